/*
 * Fires an EMP shell that flies toward row toy while its one-shot animation plays over a shadow
 * drawn at (tox, toy). On the tick that animation ends, a sound plays and the shell switches to an
 * explosion at the target. The explosion grows and then fades over 30 ticks. execute then damages
 * every enemy in the manager's list and clears the selected weapon.
 */
package com.brivavan.littlecommander2.bullet;

import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class SW_Electric extends BaseBullet {
	public Playerr ani;
	public Playerr bomb;
	public Playerr shadow;
	public SpecialWeapon sw;

	public float speedX, speedY;
	private int remain;
	/**
	 * Starts at 0, so the first explosion tick sets 0.2, and reaching 8 takes about 40 ticks.
	 */
	private float scale;

	public SW_Electric(PMap map, float x, float y, float tox, float toy, float speedX,
			float speedY, SpecialWeapon sw) {
		ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
		ani.setAction(0, 1);
		bomb = new Playerr(Sys.spriteRoot + "Explo_emp", true, true);
		bomb.setLinear();
		bomb.setAction(0, -1);
		bomb.setScale(0.1f);
		shadow = new Playerr(Sys.spriteRoot + "E_Shadow", true, true, false, Pixmap.Format.RGBA4444);
		shadow.setAction(0, -1);
		remain = 30;

		this.map = map;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.speedX = speedX;
		this.speedY = speedY;
		this.sw = sw;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (ani.isEnd()) {
			// Alpha follows the fade counter, so remain=15 draws the explosion at half opacity.
			g.setAlpha(remain / 30f);
			bomb.paint(g, tox + offx, toy + offy);
			g.setAlpha(1f);
		} else {
			shadow.paint(g, tox + offx, toy + offy);
			ani.paint(g, x + offx, y + offy);
		}
	}

	@Override
	public void logic() {
		if (dead)
			return;
		if (ani.isEnd()) {
			bomb.playAction();
			if (scale < 8)
				scale += 0.2f;
			else {
				if (remain > 0) {
					remain--;
				} else {
					execute();
				}
			}
			bomb.setScale(scale);
		} else {// 还在飞
			// The shell moves only while it is above the target row and is clamped so y never
			// passes toy.
			if (y < toy) {
				x += speedX;
				y += speedY;
				if (y > toy) {
					y = toy;
				}
			}
			ani.playAction();
			// This branch runs only while the animation had not ended, so the sound plays once.
			if (ani.isEnd()) {
				SoundPlayer.play(Sys.soundRoot + "sw_emp");
			}
		}
	}

	@Override
	public void execute() {
		dead = true;
		LSDefenseMapManager.instance.selectedWeapon = null;
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			// Electric planes take 110 unless diff is 2. On diff 2 a coin flip picks either 110 or
			// the weapon's percentage.
			if (e.isElectricPlane()) {
				if (mm.diff == 2) {
					if (Tool.getRandomBoolean()) {
						e.hurtByPercent(110f, from);
					} else {
						// For example, a damage of 50 becomes 0.5.
						float f = sw.getDamage() / 100f;
						e.hurtByPercent(f, from);
					}
				} else {
					e.hurtByPercent(110f, from);
				}
			} else {
				// Other enemies take the weapon's percentage unless isPeople is true.
				if (!e.isPeople()) {
					float f = sw.getDamage() / 100f;
					e.hurtByPercent(f, from);
				}
			}
			// Machines and enemy id 12 also get a near-zero speed buff and a tint for the weapon's
			// DOT time.
			if (e.isMachine() || e.enemyId == 12) {
				int time = sw.getDOTTime();
				e.addBuffSpeed(0.00001f, time);
				e.setHurtColor(0x88000000, time, false);
			}
		}
	}

	@Override
	public void clear() {
		ani.clear();
		ani = null;
		bomb.clear();
		bomb = null;
		shadow.clear();
		shadow = null;

	}

}
