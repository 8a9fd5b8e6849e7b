/*
 * Semi-hidden aircraft: it is drawn at alpha 0.45 until found, with a shadow painted 80 pixels
 * below it. init sets the found state from seeInvisible, and drawPlane applies the visibility
 * alpha to the body, hurt flash and hp bar, and while dying drops the body toward its shadow.
 * setAimed and getDistance refuse aiming and hide the true distance from non-radar turrets until
 * found.
 */
package com.brivavan.littlecommander2.enemy;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.EnemyHandler;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.tower.T04_RadarTurret;

public class E11 extends BaseEnemy {

	private CollisionArea[] somkeArea;
	private float baseAlpha = 0.45f;
	private float foundAlpha = 1.0f;

	public E11(LSDefenseMap map) {
		super(map);
	}

	public E11(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
	}

	@Override
	public void die() {
		super.die();
	}

	@Override
	public void init() {
		super.init();
		setFounded(false);
		if (seeInvisible) {
			setFounded(true);
		}

	}

	@Override
	public void drawPlane(Graphics g, float offx, float offy) {
		if (anim == null) {
			return;
		}
		float a = 1.0f;
		if (die) {
			a = foundAlpha * (dieLimit - (float) dieStep) / dieLimit;
		}
		// Local copy of the visibility alpha that shadows the field; the dying branch forces it to
		// 1.
		float baseAlpha = founded ? foundAlpha : this.baseAlpha;
		if (die) {
			baseAlpha = 1.0f;
			// The dying shadow's alpha is the fade value capped at 0.5.
			g.setColor(0, 0, 0, (a < 0.5f ? a : 0.5f) * baseAlpha);
			// Shrinks from 1.0 at dieStep 0 to 0.8 at dieLimit; halfway gives 0.9.
			float scale = 0.8f + 0.2f * (dieLimit - (float) dieStep) / dieLimit;
			// When the frame's first rotate value is 2, the sprite is mirrored with a negative x
			// scale and tilted -15 instead of 15.
			if (anim.getCurrFrame().rotate[0] == 2) {
				anim.getCurrFrame().paintFrame(g, x + offx, y + 80 + offy, -15, false, true, -scale, scale);
			} else {
				anim.getCurrFrame().paintFrame(g, x + offx, y + 80 + offy, 15, false, true, scale, scale);
			}

			g.setColor(1, 1, 1, 1);
			if (aimed) {
				wmm.aim.playAction(0, -1);
				wmm.aim.paint(g, x + offx, y - height + offy);
			}

			g.setColor(0.5f, 0.5f, 0.5f, 1);
			scale = 0.8f + 0.2f * (dieLimit - (float) dieStep) / dieLimit;
			// The body falls by dieStep * 80 / dieLimit, reaching the shadow's 80-pixel offset
			// when dieStep equals dieLimit.
			if (anim.getCurrFrame().rotate[0] == 2)
				anim.getCurrFrame().paintFrame(g, x + offx, y + dieStep * 80 / dieLimit + offy, -15, false, true, -scale, scale);
			else
				anim.getCurrFrame().paintFrame(g, x + offx, y + dieStep * 80 / dieLimit + offy, 15, false, true, scale, scale);
			if (smoke != null) {
				g.setColor(1, 1, 1, a);
				for (int i = 0; i < smoke.length; i++) {
					// Smoke follows the falling body by the same offset.
					smoke[i].paint(g, x + smokePt[i].x + offx, y + smokePt[i].y + dieStep * 80 / dieLimit + offy);
				}
			}
			g.setColor(1, 1, 1, 1);
		} else {
			// While alive, a is 1, so the shadow alpha becomes 0.2 times the visibility alpha:
			// 0.09 while hidden.
			if (a >= 0.2f) a = 0.2f;
			g.setColor(0, 0, 0, a * baseAlpha);
			anim.paint(g, x + offx, y + 80 + offy);

			g.setColor(1, 1, 1, 1);
			if (aimed) {
				wmm.aim.playAction(0, -1);
				wmm.aim.paint(g, x + offx, y - height + offy);
			}

			g.setColor(1, 1, 1, founded ? foundAlpha : baseAlpha);
			anim.paint(g, x + offx, y + offy);
			if (EnemyHandler.plunderTime > 0) {
				plunderCycle.step();
				float val = plunderCycle.value;
				g.setColor(1, 1, 0, (founded ? foundAlpha : baseAlpha) * val);
				g.setFilter(true);
				anim.paint(g, x + offx, y + offy);
				g.setFilter(false);
				g.setColor(1, 1, 1, 1);
			}

			// Aim highlight is a half-alpha filtered pass plus an additive pass, after which
			// normal blending is restored.
			if (aimed) {
				g.setColor(1, 1, 1, (founded ? foundAlpha : baseAlpha) * 0.5f);
				g.setFilter(true);
				anim.paint(g, x + offx, y + offy);
				g.setFilter(false);

				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				anim.paint(g, x + offx, y + offy);
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
			if (superEnemy) {
				// The rank badge sits beside the shadow rather than the body.
				rank.getFrame(2).paintFrame(g, x + offx + 15, y + 80 + offy + 15);
			}
		}
		if (hurtColor != 0 && hp > 0) {
			// The flash lasts hurtColorDelay draws; the alpha of the packed ARGB color is scaled
			// by visibility.
			hurtColorDelay--;
			float aa = ((hurtColor >>> 24) & 0xff) / 255f * (founded ? foundAlpha : baseAlpha);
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
			if (hurtColorDelay <= 0) hurtColor = 0;
		}
		if (hp > 0) {
			if (founded) {
				baseAlpha = foundAlpha;

			}
			g.setColor(1, 1, 1, baseAlpha);
			float percent = hp / (float) maxHp;
			hpAni.getFrame(1).paintFrame(g, x + offx - (1 - percent) * 12.5f, y + offy - hpHeight, 0, true, percent, 1);
			hpAni.getFrame(0).paintFrame(g, x + offx, y + offy - hpHeight);
		}
		g.setColor(1, 1, 1, 1);
	}

	public void setAimed(boolean aimed) {
		if (founded) this.aimed = aimed;
		else this.aimed = false;

	}

	public float getDistance(Role t) {
		if (founded) return super.getDistance(t);
		else {
			if (t instanceof T04_RadarTurret) {
				return (float) Math.sqrt((x - t.x) * (x - t.x) + (y - t.y) * (y - t.y));
			}
		}
		// Reached only for an unfound enemy and a non-radar turret.
		return 100000;
	}
}
