/*
 * A special weapon that first grows its sprite from scale 0.5 by a factor of 1.2 per tick. Once
 * the scale reaches 10, it starts the plunder effect on EnemyHandler and becomes a countdown
 * panel. The panel slides in, shows the time left, and slides out before the bullet dies. paint
 * and logic both derive the time left from LSDefenseMapManager's gameStepMM minus startTime, so
 * startTime must come from that same clock.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.EnemyHandler;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;

public class SW_Plunder extends BaseBullet {

	public Playerr ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);

	public int dotTime;
	public int goldSum;
	public int startTime;

	public float scale;
	public float x;
	public float y;

	private int offXIndex;

	/**
	 * Stepping up the table slides the panel in from -200, overshoots it to 20 and settles it at
	 * 0; stepping back down reverses the motion.
	 */
	private float[] offsetX = { -200, -190, -180, -170, -160, -150, -140, -130, -120, -110, -100, -90, -80, -70, -60, -50, -40, -30, -20, -10, 0, 5, 10, 15, 20, 15, 10, 5, 0 };

	public CollisionArea area;

	public Playerr ui;

	public SW_Plunder(float x, float y, SpecialWeapon sw, CollisionArea area, int startTime) {

		ani.setAction(7, -1);

		ui = new Playerr(Sys.spriteRoot + "UI_Control", true, true);

		this.dotTime = sw.getDOTTime();

		scale = 0.5f;

		ani.setScale(scale);

		this.x = x;
		this.y = y;

		this.goldSum = (int) sw.getDamage();

		this.area = area;
		this.startTime = startTime;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (scale < 10) {
			ani.paint(g, x + offx, y + offy);
		} else {
			ui.getFrame(76).paintFrame(g, area.centerX() + offx + offsetX[offXIndex], area.centerY() + offy);
			// Example: dotTime 1800 over 30 is 60 seconds; minus 45000 elapsed over 1000, that
			// leaves 15, shown as 00:15. A value of 90 becomes 01:30 through the minute loop.
			int temp = dotTime / 30 - (LSDefenseMapManager.instance.gameStepMM - this.startTime) / 1000;
			int min = 0;
			while (temp >= 60) {
				temp -= 60;
				min++;
			}
			LSDefenseGame.instance.font.setSize(12);
			LSDefenseGame.instance.font.drawString(g, "0" + min + ":" + (temp < 10 ? "0" : "") + temp, area.centerX() + offx + offsetX[offXIndex], area.centerY() + 20 + offy, 0x00FFFF00);
		}

	}

	public void logic() {
		ani.playAction();

		// Growing from 0.5 by 1.2 per tick reaches 10 on the 17th tick, since 0.5 × 1.2^17 is
		// about 11.1.
		if (scale < 10) {
			scale *= 1.2f;
			ani.setScale(scale);
			if (scale >= 10) {
				EnemyHandler.setOnPlunder(dotTime);
			}
		} else {
			// The elapsed difference over 33 is subtracted from dotTime. At zero the panel slides
			// back one step per tick, and execute runs only once it is back at index 0.
			if (dotTime - (LSDefenseMapManager.instance.gameStepMM - this.startTime) / 33 <= 0) {
				if (offXIndex > 0) {
					offXIndex-- ;
				} else {
					execute();
				}

			} else {
				if (offXIndex < offsetX.length - 1) {
					offXIndex++ ;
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
