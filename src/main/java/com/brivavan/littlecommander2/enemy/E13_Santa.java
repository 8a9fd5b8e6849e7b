/*
 * Scatters coin pickups whenever it is hurt: both hurt and hurtByPercent apply the base damage and
 * then call dropCoins, which allows at most one pickup per 100 ms of wall-clock time. drawBody
 * paints a full-opacity ground unit with shadow, status overlays, hurt tint and hp bar.
 */
package com.brivavan.littlecommander2.enemy;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.EnemyHandler;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.PickableHUD;
import com.brivavan.littlecommander2.tower.BaseTurret;

public class E13_Santa extends BaseEnemy {
	/**
	 * Wall-clock time of the last drop; because it starts at 0, the first hit always drops.
	 */
	private long lastDropTime;

	public E13_Santa(LSDefenseMap map) {
		super(map);
	}

	public E13_Santa(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
	}

	@Override
	public void hurt(float power, boolean phyHurt, BaseTurret t) {
		super.hurt(power, phyHurt, t);
		dropCoins();
	}

	@Override
	public void hurtByPercent(float percent, BaseTurret t) {
		super.hurtByPercent(percent, t);
		dropCoins();
	}

	private void dropCoins() {
		// Two hits 60 ms apart yield one pickup; hits 150 ms apart yield two.
		if (System.currentTimeMillis() - lastDropTime > 100) {
			lastDropTime = System.currentTimeMillis();
			// The pickup lives in HUD space, so the enemy's map position is converted first.
			Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			LSDefenseMapManager mm = (LSDefenseMapManager) this.map.mm;
			CollisionArea controlArea = mm.controlArea[0];
			// The first coordinate pair is the converted position and the second is the centre of
			// the first control area, each offset randomly by -20 to 20 on both axes.
			PickableHUD p = new PickableHUD(Sys.spriteRoot + "Effects", 20, pt.x + Tool.getRandomIn(-20, 20), pt.y + Tool.getRandomIn(-20, 20), controlArea.centerX() + Tool.getRandomIn(-20, 20), controlArea.centerY() + Tool.getRandomIn(-20, 20), 1);
			p.ani.setScale(0.3f);
			LSDefenseMapManager.animHUD.add(p);
		}

	}

	@Override
	public void drawBody(Graphics g, float offx, float offy) {
		if (anim == null || isPlane()) return;
		if (die) {
			// Death fade: with dieLimit 30 and dieStep 15, alpha is 0.5.
			float a = (float) (dieLimit - dieStep) / dieLimit;
			if (isPeople()) {
				g.setColor(1, 1, 1, a);
			} else {
				g.setColor(0.1f, 0.1f, 0.1f, a);
			}
			anim.paint(g, x + offx, y + offy);
			if (smoke != null) {
				g.setColor(1, 1, 1, a);
				for (int i = 0; i < smoke.length; i++) {
					smoke[i].paint(g, x + smokePt[i].x + offx, y + smokePt[i].y + offy);
				}
			}
			g.setColor(1, 1, 1, 1);
		} else {
			g.setAlpha(0.5f);
			// Vehicle shadows turn with the action: action 2 gives an angle of 2 * 15 + 90 = 120.
			if (isVehicle())
				shadow.getFrame(0).paintFrame(g, x + offx, 10 + y + offy, anim.currActionId * 15 + 90, false, 1, 1);
			else
				shadow.getFrame(0).paintFrame(g, x + offx, y + offy + 10);
			g.setAlpha(1f);
			anim.paint(g, x + offx, y + offy);
			if (aimed) {
				g.setColor(1, 1, 1, 0.5f);
				g.setFilter(true);
				anim.paint(g, x + offx, y + offy);
				g.setFilter(false);
				g.setColor(1, 1, 1, 1);
				wmm.aim.playAction(0, -1);
				wmm.aim.paint(g, x + offx, y - height + offy);
			}
			if (EnemyHandler.plunderTime > 0) {
				plunderCycle.step();
				float val = plunderCycle.value;
				g.setColor(1, 1, 0, val);
				g.setFilter(true);
				anim.paint(g, x + offx, y + offy);
				g.setFilter(false);
				g.setColor(1, 1, 1, 1);
			}
			if (onFire > 0) {
				onFireAnim.playAction(getFireAction(), -1);
				onFireAnim.paint(g, x + offx, y + offy);
			}
			if (onPoison > 0) {
				// The poison overlay always uses action 8.
				onPoisonAnim.playAction(8, -1);
				onPoisonAnim.paint(g, x + offx, y + offy);
			}
			if (onOil > 0) {
				// Oil darkening ramps as onOil * 0.04 below 20, then holds at 0.8; onOil 10 gives
				// 0.4.
				if (onOil < 20f) g.setColor(0, 0, 0, onOil * 0.05f * 0.8f);
				else g.setColor(0, 0, 0, 0.8f);
				anim.paint(g, x + offx, y + offy);
				g.setColor(1, 1, 1, 1);
			}
			if (superEnemy) {
				rank.getFrame(2).paintFrame(g, x + offx + 15, y + offy + 15);
			}
		}
		if (hurtColor != 0 && hp > 0) {
			// The tint uses the packed ARGB alpha directly.
			float aa = ((hurtColor >>> 24) & 0xff) / 255f;
			float rr = ((hurtColor >>> 16) & 0xff) / 255f;
			float gg = ((hurtColor >>> 8) & 0xff) / 255f;
			float bb = ((hurtColor) & 0xff) / 255f;
			g.setColor(rr, gg, bb, aa);
			if (hurtFilterColor) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			anim.paint(g, x + offx, y + offy);
			if (hurtFilterColor) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
			g.setColor(1, 1, 1, 1);
		}
		if (hp > 0) {
			// Bar fill is hp over maxHp, and the fill frame is shifted left by (1 - percent) *
			// 12.5.
			float percent = hp / (float) maxHp;
			hpAni.getFrame(1).paintFrame(g, x + offx - (1 - percent) * 12.5f, y + offy - hpHeight, 0, true, percent, 1);

			hpAni.getFrame(0).paintFrame(g, x + offx, y + offy - hpHeight);
		}

	}

}
