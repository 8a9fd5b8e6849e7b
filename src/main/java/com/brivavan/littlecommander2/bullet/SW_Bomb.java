/*
 * Pooled special-weapon bomb that falls under constant acceleration while drifting sideways, and
 * explodes when it reaches startY + height. On impact it spawns a row of effects and hurts enemies
 * in range by a percentage of health plus a burn. It also takes a fifth of maxHp from visible
 * crackable blocks in range. Its pool flag is inUsing, set by set and cleared only by clear.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;

public class SW_Bomb extends BaseBullet {

	public float height;
	public float vy;

	/**
	 * Downward acceleration added to vy each tick; set restores it to 0.3.
	 */
	public float a = 0.3f;

	public Playerr ani;

	private static int currIndex = 0;
	public static SW_Bomb[] nodes = new SW_Bomb[32];

	public static SW_Bomb newObject(PMap map, float x, float y, float height, float speed, float radius,
			SpecialWeapon sw) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new SW_Bomb(map, x, y, height, speed, radius, sw);
				return nodes[i];
			} else if (!nodes[i].inUsing) {
				return nodes[i].set(map, x, y, height, speed, radius, sw);
			}
		}
		int newSize = nodes.length * 2;
		SW_Bomb[] newNodes = new SW_Bomb[newSize];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, x, y, height, speed, radius, sw);
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	private boolean inUsing;
	/**
	 * These x and y hide the inherited fields of the same name, so code in BaseBullet that uses x
	 * or y sees the inherited ones, not these.
	 */
	public float x, y, startY;
	public float r2;
	public SpecialWeapon sw;

	public SW_Bomb(PMap map, float x, float y, float height, float speed, float radius, SpecialWeapon sw) {
		ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
		set(map, x, y, height, speed, radius, sw);
	}

	public SW_Bomb set(PMap map, float x, float y, float height, float speed, float radius, SpecialWeapon sw) {
		this.map = map;
		this.x = x;
		this.y = y;
		startY = y;
		this.height = height;
		lineSpeed = speed;
		r2 = radius * radius;
		this.sw = sw;
		vy = 0.0f;
		a = 0.3f;
		angleSet = 0;

		dead = false;
		inUsing = true;

		ani.setAction(3, 1);
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (dead)
			return;
		g.setColor(0, 0, 0, 0.5f);
		// The shadow is drawn half-transparent on the landing line startY + height, under the
		// bomb's current x.
		ani.paint(g, x + offx, startY + height + offy);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + offx, y + offy);
	}

	private int angleSet;
	private static long lastBombPlay;

	@Override
	public void logic() {
		if (dead)
			return;
		// Exact equality works because the clamp below sets y to exactly startY + height. With
		// height 150, the fall of 0.3·n(n+1)/2 passes 150 after 32 ticks (158.4) and is clamped,
		// so the explosion runs on the next tick.
		if (y == startY + height) {
			dead = true;

			// lastBombPlay is static, so the sound plays at most once per 3000 ms across all
			// bombs, not per bomb.
			if (System.currentTimeMillis() - lastBombPlay > 3000) {
				lastBombPlay = System.currentTimeMillis();
				SoundPlayer.play(Sys.soundRoot + "sw_fire_bomb");
			}
			// Three columns 66 apart, each with a scale-1 effect at ground level and a scale-2
			// effect 50 above it.
			Animation explo = Animation.newObject(Sys.spriteRoot + "Effects", 15, true, x, y);
			explo.ani.setScale(1.0f);
			LSDefenseMapManager.addExplo(explo);

			explo = Animation.newObject(Sys.spriteRoot + "Effects", 14, true, x, y - 50);
			explo.ani.setScale(2.0f);
			LSDefenseMapManager.addExplo(explo);

			explo = Animation.newObject(Sys.spriteRoot + "Effects", 15, true, x - 66 * 1.0f, y);
			explo.ani.setScale(1.0f);
			LSDefenseMapManager.addExplo(explo);

			explo = Animation.newObject(Sys.spriteRoot + "Effects", 14, true, x - 66 * 1.0f, y - 50.0f);
			explo.ani.setScale(2.0f);
			LSDefenseMapManager.addExplo(explo);

			explo = Animation.newObject(Sys.spriteRoot + "Effects", 15, true, x + 66 * 1.0f, y);
			explo.ani.setScale(1.0f);
			LSDefenseMapManager.addExplo(explo);

			explo = Animation.newObject(Sys.spriteRoot + "Effects", 14, true, x + 66 * 1.0f, y - 50.0f);
			explo.ani.setScale(2.0f);
			LSDefenseMapManager.addExplo(explo);

			// The lingering effect is registered through addMine rather than addExplo.
			LSDefenseMapManager.addMine(Animation.newObject(Sys.spriteRoot + "Effects", 17, true, x, y));

			LSDefenseMapManager mm = LSDefenseMapManager.instance;
			for (BaseEnemy e : mm.enemies) {
				if (((x - e.x) * (x - e.x) + (y - e.y) * (y - e.y)) < r2 && e.fit(0)) {
					// Enemies for which isPeople is true take double: with getDamage 30 the
					// percent is 0.3, or 0.6 for them.
					float multi = e.isPeople() ? 2 : 1;
					float percent = sw.getDamage() / 100f;
					e.hurtByPercent(percent * multi, from);
					// The burn rate spreads maxHp × getDOTDamage over getDOTTime. For example,
					// maxHp 1000, getDOTDamage 0.5 and getDOTTime 100 give 5, or 10 doubled.
					float fireHurt = (e.maxHp * sw.getDOTDamage()) / sw.getDOTTime();
					e.setOnFire(sw.getDOTTime(), fireHurt * multi, from);
					e.setHurtColor(0x88ff0000, sw.getDOTTime(), false);
				}
			}

			for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
				CrackableBlock e = LSDefenseMapManager.instance.map.crackSprList.get(i);
				if (e.isVisible()) {
					if (((x - e.getCenterX()) * (x - e.getCenterX()) + (y - e.getCenterY()) * (y - e.getCenterY())) < r2) {
						// noCredits is true only around this hurt call, which passes a null source
						// and takes a fifth of maxHp; the flag is false again afterwards.
						e.noCredits = true;
						e.hurt(e.maxHp / 5.0f, false, null);
						e.noCredits = false;
					}
				}
			}
		}
		// The motion update still runs on the detonation tick; the dead check stops it from the
		// next tick on.
		vy += a;
		y += vy;

		x += lineSpeed;
		angleSet++;
		ani.setRotate(-angleSet);
		if (y > startY + height) {
			y = startY + height;
		}
		ani.playAction();
	}

	@Override
	public void clear() {
		inUsing = false;
	}
}
