/*
 * Laser tower that charges a glow over several ticks, then hurts every enemy and visible crackable
 * block within hurtRange of a 2048-unit line along its facing. move runs the cycle with lightStep
 * and lightFallDown. A charge begins only from a faded glow, with a target in sight and rotation
 * done, and reaching lightStepLimit fires the laser and starts the fade. changeAttMode swaps
 * between a slow 15-step charge and a fast mode with an instant charge, shorter delay and lower
 * damage. init loads the frames that drawAfterBody1 and addLaser draw, so it must run first.
 */
package com.brivavan.littlecommander2.tower;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Animation;
import com.brivavan.littlecommander2.bullet.FilterImagelaser;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;

public class T13_CondenserTurret extends BaseTurret {

	private int lightStepLimit = 15;
	private int lightStep = 0;
	/**
	 * Alpha per step, a little under 1/limit, so a full charge stays below opaque: 15 steps give
	 * 0.985.
	 */
	private float lightAlpha = (1f / lightStepLimit - 0.001f);
	private float lightAngle;

	private int lockStepLimit = 20;
	private int lockStep = lockStepLimit + 1;

	private Frame laserImg, laserLight;
	private int lightLen;
	private BaseEnemy aimed;
	private boolean lightFallDown = true;

	private Playerr misc;

	public T13_CondenserTurret(int towerId, LSDefenseMap map) {
		super(towerId, map, true);
		initAttr(towerId);
		setLevel(0);
	}

	@Override
	public void initAttr(int towerId) {
		int level = LSDefenseCover.instance.client.user.towerConfigs[towerId].level;
		float a = LSDefenseCover.TOWER_POWER_ADD[towerId] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[level];
		powerAdd = (int) a;

		// powerAdd sums the tower-level bonus, 2% of base attack per point of
		// commanderUsedStars[0]'s value, and the config's percentage of base attack.
		float b = getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue() * 0.02f;
		float c = getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[towerId].getPowerAddPercent();
		powerAdd = (int) (a + b + c);

		float a1 = rangeAdd = LSDefenseCover.TOWER_RANGE_ADD[towerId] * level;
		float b1 = getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[towerId].getRangeAddPercent();
		rangeAdd = (int) (a1 + b1);

		float fps = 30.f / (super.getDelay(0)) * ((LSDefenseCover.instance.client.user.towerConfigs[towerId]
				.getSpeedAddPercent()) + 1);
		// delaySub is figured from super.getDelay, so the fast mode's division by 15 plays no part
		// in it.
		delaySub = (int) (super.getDelay(0) - 30.f / fps);
	}

	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		float fps = 30.f / (super.getDelay(level)) * ((LSDefenseCover.instance.client.user.towerConfigs[towerId]
				.getSpeedAddPercent()) + 1);
		delaySub = (int) (super.getDelay(level) - 30.f / fps);
	}

	public void init() {
		super.init();
		misc = new Playerr(Sys.spriteRoot + "Effects", true, true);
		laserImg = misc.getAction(19).getFrame(3);
		laserLight = misc.getAction(19).getFrame(4);
		lightLen = laserLight.modules[0].width;
	}

	public void clear() {
		super.clear();
		if (misc != null) {
			misc.clear();
			misc = null;
			laserImg = null;
			laserLight = null;
		}
	}

	public void changeAttMode() {
		super.changeAttMode();
		if (attMode == 0) {
			lightStepLimit = 15;
			lightAlpha = (1f / lightStepLimit - 0.001f);
			lockStepLimit = 20;
			lockStep = lockStepLimit + 1;
		} else {
			lightStepLimit = 10;
			lightAlpha = (1f / lightStepLimit - 0.001f);
			lockStepLimit = 2;
			lockStep = lockStepLimit + 1;
		}
		// Any charge in progress is dropped on a mode switch.
		lightStep = 0;
		lightFallDown = true;
	}

	/**
	 * In any mode other than 0, the delay is divided by 15 here and the attack by 10 in getMaxAtt:
	 * delay 45 becomes 3 and attack 300 becomes 30.
	 */
	public int getDelay(int level) {
		if (attMode == 0) {
			return super.getDelay(level);
		}
		return super.getDelay(level) / 15;
	}

	public int getMaxAtt(int level) {
		if (attMode == 0) {
			return super.getMaxAtt(level);
		}
		return super.getMaxAtt(level) / 10;
	}

	public void move(PMap map) {
		super.move(map);
		if (!cleared) {

			if (lightFallDown && lightStep == 0 && canAtt() && inSight()) {
				if (rotate()) {
					att();
					lightFallDown = false;
					lightAngle = Tool.getRandom(360);
					aimed = (BaseEnemy) target;

				}

			}
			if (lightFallDown) {
				if (lightStep > 0) {
					lightStep--;
				}
			} else {
				if (isNormalMode()) {
					if (lightStep < lightStepLimit) {
						lightStep++;
					}
				} else {
					// Outside normal mode the charge completes in the same tick.
					if (lightStep < lightStepLimit) {
						lightStep = lightStepLimit;
					}
				}
			}
			// After firing, lightStep counts down one per tick, so a 15-step charge is followed by
			// 15 ticks of fade before the next can start.
			if (lightStep == lightStepLimit) {
				if (isNormalMode()) {
					SoundPlayer.play(Sys.soundRoot + "t13_laser0");
				} else {
					SoundPlayer.play(Sys.soundRoot + "t13_laser1");
				}
				lightFallDown = true;
				lockStep = 0;
				float rotateX = anim.getCurrFrame().getCollisionArea(0).centerX();
				float rotateY = anim.getCurrFrame().getCollisionArea(0).centerY();

				// The beam ends 2048 units away; 0.0174532925 converts degrees to radians, and
				// cos/-sin of 90° - angle point angle 0 up and 90 to the right, with y growing
				// downward.
				float centerX1 = MathUtils.cos((float) Math.PI / 2 - angle * 0.0174532925f) * 2048;
				float centerY1 = -MathUtils.sin((float) Math.PI / 2 - angle * 0.0174532925f) * 2048;
				// Comparing squared range with squared point-to-line distance avoids a square
				// root.
				float hrange = bean.hurtRange[level] * bean.hurtRange[level];
				for (BaseEnemy enemy : LSDefenseMapManager.instance.enemies) {
					if (Tool.pointToLineSq(x + rotateX, y + rotateY, x + centerX1, y + centerY1, enemy.x,
							enemy.y) < hrange) {
						enemy.hurt(getMaxAtt(level), false, this);
						LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Explo_Ion", 0, true,
								enemy.x, enemy.y, true));
					}
				}
				// Walking from the end keeps unvisited indexes valid if a block leaves the list
				// during hurt.
				for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
					CrackableBlock crack = LSDefenseMapManager.instance.map.crackSprList.get(i);
					if (crack.isVisible()) {
						if (Tool.pointToLineSq(x + rotateX, y + rotateY, x + centerX1, y + centerY1,
								crack.getCenterX(), crack.getCenterY()) < hrange) {
							crack.hurt(getMaxAtt(level), false, this);
							LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Explo_Ion", 0,
									true, crack.getCenterX(), crack.getCenterY(), true));
						}
					}
				}

				addLaser(x + rotateX, y + rotateY, x + centerX1, y + centerY1, attMode == 0 ? 32 : 8, null);
				aimed = null;
				target = null;
				lightAngle = 0;
			}
		}
	}

	public void drawAfterBody1(Graphics g, float offx, float offy) {
		if (!cleared) {
			float scale = 1;
			if (!isNormalMode()) {
				scale = .5f;
			}
			if (lightStep > 0) {
				lightAngle++;
				// Additive blending brightens with the charge level; the state is restored below
				// so later sprites draw normally.
				g.setColor(1, 1, 1, lightStep * lightAlpha);
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				float rotateX = anim.getCurrFrame().getCollisionArea(0).centerX();
				float rotateY = anim.getCurrFrame().getCollisionArea(0).centerY();
				// Two copies sit on the muzzle center, one spinning a degree per drawn frame and
				// one fixed, both pivoting on their middle; fast mode halves their size.
				g.draw(laserLight.modules[0].textureRegion, x + rotateX - lightLen / 2, y + rotateY - lightLen / 2,
						lightLen / 2, lightLen / 2, lightLen, lightLen, scale, scale, lightAngle);
				g.draw(laserLight.modules[0].textureRegion, x + rotateX - lightLen / 2, y + rotateY - lightLen / 2,
						lightLen / 2, lightLen / 2, lightLen, lightLen, scale, scale, 0);
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				g.setColor(1, 1, 1, 1);
			}
		}
	}

	/**
	 * The beam is shown by adding it to the manager's effect list, and laserImg must already be
	 * loaded.
	 */
	private void addLaser(float fromx, float fromy, float tox, float toy, int saborder, BaseEnemy aim) {
		FilterImagelaser ls = new FilterImagelaser(fromx, fromy, tox, toy, saborder, laserImg.modules[0].textureRegion,
				aim);
		LSDefenseMapManager.addExplo(ls);
	}

}
