/*
 * Grows an icon like the fanaticism effect, then runs a countdown in logic ticks while the game is
 * not paused. Every 30 ticks it pays goldSum/10 into the manager's money and shows a coin. A panel
 * from UI frame 74 slides in along offsetX and shows the seconds left. When the count passes below
 * zero, the panel slides back out and execute marks the effect dead.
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

public class SW_Money extends BaseBullet {
	public Playerr ani;
	public Playerr ui;
	public float x, y;
	public int dotTime;
	public int goldSum;
	public float scale;
	public int startTimeMM;
	public int countDown;

	private float[] offsetX = { -200f, -190f, -180f, -170f, -160f, -150f, -140f, -130f, -120f,
			-110f, -100f, -90f, -80f, -70f, -60f, -50f, -40f, -30f, -20f, -10f, 0, 5f, 10f,
			15f, 20f, 15f, 10f, 5f, 0 };
	private int offXIndex;
	public CollisionArea area;

	public SW_Money(float x, float y, SpecialWeapon sw, CollisionArea area, int time) {
		ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
		ani.setAction(1, -1);
		ui = new Playerr(Sys.spriteRoot + "UI_Control", true, true);
		dotTime = sw.getDOTTime();
		scale = 0.5f;
		ani.setScale(scale);
		this.x = x;
		this.y = y;
		// goldSum is the truncated damage, and payouts use integer division, so 95 pays 9 each
		// time.
		this.goldSum = (int) sw.getDamage();
		this.area = area;
		startTimeMM = time;
		// With dotTime 300, payouts fall at 270, 240 and so on down to 0, which is ten payouts of
		// goldSum/10.
		countDown = dotTime;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {

		if (scale < 10) {
			ani.paint(g, x + offx, y + offy);
		} else {
			ui.getFrame(74).paintFrame(g, area.centerX() + offx + offsetX[offXIndex],
					area.centerY() + offy);
			// Minutes are always shown as "00", so the text reads seconds only.
			int left = countDown / 30;
			LSDefenseGame.instance.font.setSize(11);
			FairyFont font = LSDefenseGame.instance.font;
			font.drawString(
					g,
					"00:" + (left < 10 ? "0" : "") + left,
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
		} else {
			// Pausing freezes the countdown and the panel slide, but the icon keeps animating.
			if (!LSDefenseMapManager.instance.isPaused) {
				countDown--;
				if (countDown >= 0 && countDown % 30 == 0) {
					LSDefenseMapManager.instance.money.addValue(goldSum / 10);
					LSDefenseMapManager.addUIObj(Coins.newObject(Sys.spriteRoot + "Bullet00", 1,
							area.centerX(), area.centerY(), false, goldSum / 10));
				}
				// After the count ends, the panel takes one tick per offsetX step to slide out
				// before execute runs.
				if (countDown < 0) {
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
