/*
 * Semi-hidden ground enemy: until found it is drawn at alpha 0.25, cannot be aimed at, and reports
 * its true distance only to radar turrets. init sets the found state from seeInvisible, drawBody
 * scales body, hurt flash and hp bar by the visibility alpha, and setAimed and getDistance gate
 * targeting on the same flag.
 */
package com.brivavan.littlecommander2.enemy;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.EnemyHandler;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.tower.T04_RadarTurret;

public class E06 extends BaseEnemy {

	/**
	 * Draw alpha while not yet found; foundAlpha replaces it once found.
	 */
	private float baseAlpha = 0.25f;
	private float foundAlpha = 1.0f;

	public E06(LSDefenseMap map) {
		super(map);
	}

	public E06(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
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
	public void drawBody(Graphics g, float offx, float offy) {
		// Enemies that are planes return here without being painted.
		if (anim == null || isPlane())
			return;
		if (die) {
			// Fade over the death: with dieLimit 20 and dieStep 5, a = 1 * 15 / 20 = 0.75.
			float a = foundAlpha * (dieLimit - (float) dieStep) / dieLimit;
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
			g.setColor(1, 1, 1, founded ? foundAlpha : baseAlpha);
            shadow.getFrame(enemyId).paintFrame(g,x+offx,y+offy);
            anim.paint(g,x+offx,y+offy);
            if(aimed){
                g.setColor(1, 1, 1, (founded?foundAlpha:baseAlpha)*0.5f);
                g.setFilter(true);
                anim.paint(g,x+offx,y+offy);
                g.setFilter(false);
                g.setColor(1, 1, 1, 1);
                wmm.aim.playAction(0,-1);
                wmm.aim.paint(g,x+offx,y-height+offy);
            }
            if(EnemyHandler.plunderTime>0){
                plunderCycle.step();
                g.setColor(1, 1, 0, plunderCycle.value);
                g.setFilter(true);
                anim.paint(g,x+offx,y+offy);
                g.setFilter(false);
                g.setColor(1, 1, 1, 1);
            }
            g.setColor(1, 1, 1, 1);
            if(superEnemy)
                rank.getFrame(2).paintFrame(g,x+offx+15,y+offy+15);
		}
		if (hurtColor != 0 && hp > 0) {
			// Counts down once per draw; the flash is cleared when it reaches zero.
			hurtColorDelay--;
			// hurtColor is packed ARGB; its alpha is scaled by visibility, so an alpha byte of
			// 0x80 on a hidden enemy gives about 0.5 * 0.25 = 0.125.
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
			if (hurtColorDelay <= 0) {

				hurtColor = 0;
			}

		}
		if (hp > 0) {
			g.setColor(1, 1, 1, founded ? foundAlpha : baseAlpha);
			float percent = hp / (float) maxHp;
			// Fill frame is scaled horizontally by percent and shifted left by (1 - percent) *
			// 12.5: at half hp it shifts 6.25.
			hpAni.getFrame(1).paintFrame(g, x + offx - (1 - percent) * 12.5f, y + offy - hpHeight, 0, true, percent, 1);
			hpAni.getFrame(0).paintFrame(g, x + offx, y + offy - hpHeight);
			g.setColor(1, 1, 1, 1);
		}

	}

	public void setAimed(boolean aimed) {
		if (founded) this.aimed = aimed;
		else this.aimed = false;

	}

	public float getDistance(Role t) {
		if (founded) return super.getDistance(t);
		else {
			// Unfound enemies give 100000 to every non-radar turret, so only radar turrets measure
			// their real distance.
			if (t instanceof T04_RadarTurret) {
				return (float) Math.sqrt((x - t.x) * (x - t.x) + (y - t.y) * (y - t.y));
			} else return 100000.0f;
		}
	}
}
