package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;

import java.util.Vector;

/**
 * Shell of the kinetic cannon (T14), flying straight at the point where its target was when
 * fired. Normal mode: it bursts there, hurting everything within r. Special mode: it pierces,
 * hurting once everything it passes within r, and flies on until it leaves the map. Drawn with
 * Bullet00 action aniNo and its shadow, action aniNo + 1.
 */
public class BigCannonBullet extends BaseBullet {

	public static BigCannonBullet[] nodes = new BigCannonBullet[8];

	private static int currIndex;

	private boolean isNormalMode;

	public int level;

	public int aniNo;

	// 伤害范围
	public int r2, r;

	public Playerr ani;

	/** Height of the shell above its shadow. */
	public int cannonHeight = 30;

	private float vx, vy;

	/** Already hit by a piercing shell. */
	private Vector<BaseEnemy> hit = new Vector<BaseEnemy>();

	public BigCannonBullet(PMap map, boolean isNormalMode, int level, int aniNo, int r, float x,
			float y, float lineSpeed, float power, BaseEnemy enemy) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		set(isNormalMode, level, aniNo, r, x, y, lineSpeed, power, enemy);
	}

	public BigCannonBullet set(boolean isNormalMode, int level, int aniNo, int r, float x, float y,
			float lineSpeed, float power, BaseEnemy enemy) {
		setInUse(true);
		dead = false;
		this.isNormalMode = isNormalMode;
		this.level = level;
		this.aniNo = aniNo;
		this.r = r;
		this.r2 = r * r;
		this.x = x;
		this.y = y;
		this.lineSpeed = lineSpeed;
		this.power = power;
		tox = enemy.getCenterX();
		toy = enemy.getCenterY();
		// The direction is fixed at launch, so a piercing shell keeps it past the aim point.
		float[] speed = calcSpeed(x, y, tox, toy, lineSpeed);
		vx = speed[0];
		vy = speed[1];
		getAngle();
		hit.clear();
		ani.setAction(aniNo, -1);
		ani.setRotate(-angle);
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		g.setColor(0f, 0f, 0f, 0.8f);
		ani.getAction(aniNo + 1).getFrame(0).paintFrame(g, x + offx, y + cannonHeight + offy,
				-angle, true, 1, 1);
		g.setColor(1f, 1f, 1f, 1f);
		ani.paint(g, x + offx, y + offy);
	}

	@Override
	public void logic() {
		if (dead)
			return;
		ani.playAction();
		if (isNormalMode) {
			if ((x - tox) * (x - tox) + (y - toy) * (y - toy) < lineSpeed * lineSpeed) {
				x = tox;
				y = toy;
				execute();
				return;
			}
			x += vx;
			y += vy;
		} else {
			x += vx;
			y += vy;
			pierce();
			if (x < 0 || y < 0 || x > map.mapRealWidth || y > map.mapRealHeight) {
				dead = true;
				setInUse(false);
			}
		}
	}

	private void pierce() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			if (e.hp > 0 && e.fit(walkType) && !hit.contains(e)
					&& (e.x - x) * (e.x - x) + (e.y - y) * (e.y - y) < r2) {
				hit.add(e);
				e.hurt(power, false, from);
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_cannon1", 0,
						e.x, e.y));
			}
		}
		for (int i = mm.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock cb = mm.map.crackSprList.get(i);
			if (cb.isVisible() && !hit.contains(cb)
					&& (x - cb.getCenterX()) * (x - cb.getCenterX()) + (y - cb.getCenterY())
							* (y - cb.getCenterY()) < r2) {
				hit.add(cb);
				cb.hurt(power, false, from);
			}
		}
	}

	/** Normal mode: the burst at the aim point. Frees the pool slot at once. */
	@Override
	public void execute() {
		dead = true;
		setInUse(false);
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			if ((e.x - x) * (e.x - x) + (e.y - y) * (e.y - y) < r2 && e.fit(walkType)) {
				e.hurt(power, false, from);
			}
		}
		for (int i = mm.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock cb = mm.map.crackSprList.get(i);
			if (cb.isVisible()
					&& (x - cb.getCenterX()) * (x - cb.getCenterX()) + (y - cb.getCenterY())
							* (y - cb.getCenterY()) < r2) {
				cb.hurt(power, false, from);
			}
		}
		LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_cannon1", 0, x, y));
		SoundPlayer.play(Sys.soundRoot + "explo_cannon1");
	}

	@Override
	public void clear() {
		hit.clear();
	}

	public static BigCannonBullet newObject(PMap map, boolean isNormalMode, int level,
			int aniNo, int r, float x, float y, float lineSpeed, float power, BaseEnemy enemy) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new BigCannonBullet(map, isNormalMode, level, aniNo, r, x, y,
						lineSpeed, power, enemy);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {
				return nodes[i].set(isNormalMode, level, aniNo, r, x, y, lineSpeed, power, enemy);
			}
		}
		// pool exhausted: double its size and retry
		BigCannonBullet[] newNodes = new BigCannonBullet[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(map, isNormalMode, level, aniNo, r, x, y, lineSpeed, power, enemy);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++)
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
	}
}
