/*
 * Grows an icon from scale 0.5 by a factor of 1.2 per tick. On the tick it reaches 10, every
 * turret is put on anger for dotTime and gets an effect animation. A countdown panel then slides
 * in along the offsetX table and shows the time left as m:ss. When the time runs out, the panel
 * slides back out and execute ends the effect. The growth takes 17 ticks, because 0.5·1.2^16 is
 * about 9.2 and 0.5·1.2^17 is about 11.1.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.tower.BaseTurret;

public class SW_Fanaticism extends BaseBullet {
	public Playerr ani;
	public Playerr ui;
	public float x, y;
	public int dotTime;
	public float scale;
	public int startTime;

	/**
	 * There are 29 steps: it slides from -200 to 0, overshoots to 20 and settles back to 0.
	 */
	private float[] offsetX = { -200f, -190f, -180f, -170f, -160f, -150f, -140f, -130f, -120f,
			-110f, -100f, -90f, -80f, -70f, -60f, -50f, -40f, -30f, -20f, -10f, 0, 5f, 10f,
			15f, 20f, 15f, 10f, 5f, 0 };
	private int offXIndex;
	public CollisionArea area;

	public SW_Fanaticism(float x, float y, SpecialWeapon sw, CollisionArea area, int time) {
		ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
		ani.setAction(4, -1);
		ui = new Playerr(Sys.spriteRoot + "UI_Control", true, true);
		dotTime = sw.getDOTTime();
		scale = 0.5f;
		ani.setScale(scale);
		this.x = x;
		this.y = y;
		this.area = area;
		startTime = time;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {

		if (scale < 10) {
			ani.paint(g, x + offx, y + offy);
		} else {
			ui.getFrame(75).paintFrame(g, area.centerX() + offx + offsetX[offXIndex],
					area.centerY() + offy);
			// Seconds left are dotTime/30 minus the whole seconds elapsed. For example, dotTime
			// 900 after 5000 ms gives 25, shown as "00:25". The loop splits off minutes, so 125
			// becomes "02:05".
			int left = dotTime / 30
					- ((LSDefenseMapManager.instance.gameStepMM - startTime) / 1000);
			int m = 0;
			while (left >= 60) {
				left -= 60;
				m++;
			}
			LSDefenseGame.instance.font.setSize(12);
			FairyFont font = LSDefenseGame.instance.font;
			font.drawString(
					g,
					"0" + m + ":" + (left < 10 ? "0" : "") + left,
					area.centerX() + offx + offsetX[offXIndex],
					area.centerY() + 20 + offy,
					0xFFFF00);

		}
	}

	@Override
	public void logic() {
		ani.playAction();
		if (scale < 10f) {
			scale *= 1.2f;
			ani.setScale(scale);
			if (scale >= 10) {
				LSDefenseMapManager m = LSDefenseMapManager.instance;
				for (BaseTurret t : m.turrets) {
					t.setOnAnger(dotTime);
					LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Effects",
							12, true, t.x, t.y));
				}
			}
		} else {
			// Expiry is judged in 33 ms steps. With dotTime 900, it ends after 29700 ms of
			// gameStepMM.
			if (dotTime - (LSDefenseMapManager.instance.gameStepMM - startTime) / 33 <= 0) {
				// Once expired, the index walks back to 0, sliding the panel out, before execute
				// runs.
				if (offXIndex > 0) {
					offXIndex--;
				} else {
					execute();
				}
			} else {
				if (offXIndex < offsetX.length - 1) {
					offXIndex++;
				}
			}
		}
	}

	@Override
	public void execute() {
		dead = true;
	}

	@Override
	public void clear() {
		ani.clear();
		ani = null;
		ui.clear();
		ui = null;
	}
}
