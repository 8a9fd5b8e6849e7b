/*
 * A cannon tower that, on each move, fires once its cooldown allows, the target is in sight and
 * the turret has turned to face it. Firing restarts a muzzle-flash animation, which drawBody
 * paints over the barrel. It also spawns an explosion sprite and launches a CannonBullet at a
 * jittered, predicted target position, with damage scaled by difficulty and enemy type. Upgrade
 * bonuses come from the user's tower config in initAttr and setLevel.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.CannonBullet;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class T06_CannonTurret extends BaseTurret {

	private Playerr gunFire;

	/**
	 * Passed to every bullet and also divides sight range to decide how far ahead the target is
	 * led.
	 */
	private int cannonBulletSpeed = 60;

	public T06_CannonTurret(int id, LSDefenseMap map) {
		super(id, map, true);
		initAttr(id);
		this.setLevel(0);
	}

	@Override
	public void initAttr(int id) {
		int l = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		float levelPowerAdd = LSDefenseCover.TOWER_POWER_ADD[id] * LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[l];
		this.powerAdd = (int) levelPowerAdd;
		// Overwrites the previous line: level bonus plus 2% of level-0 attack per star in
		// commander slot 0, plus the config's percent of level-0 attack.
		this.powerAdd = (int) (levelPowerAdd
				+ this.getMaxAtt(0)
				* LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue()
				* 0.02f
				+ this.getMaxAtt(0)
				* LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent());

		this.rangeAdd = (int) (LSDefenseCover.TOWER_RANGE_ADD[id] * l);
		this.rangeAdd = (int) (this.rangeAdd
				+ this.getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent());

		// Treats 30/delay as a fire rate, speeds it up by the config percent, and stores the delay
		// reduction. For example, delay 30 with 0.5 gives rate 1 → 1.5, new delay 20, delaySub 10.
		float cFrameTime = 30.f / this.getDelay(0);
		cFrameTime *= (1 + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
		this.delaySub = (int) (this.getDelay(0) - (30.f / cFrameTime));

	}

	@Override
	public void init() {
		super.init();
		gunFire = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (gunFire != null) {
			gunFire.clear();
			gunFire = null;
		}
	}

	@Override
	public void move(PMap map) {
		super.move(map);
		if (!cleared && canAtt()) {
			if (inSight() && rotate()) {
				att();
				fireMissile();
			}
		}
	}

	@Override
	public void setLevel(int level) {
		super.setLevel(level);

		// Recomputed here because the base delay changes with level.
		float cFrameTime = 30.f / this.getDelay(level);
		cFrameTime *= (1 + LSDefenseCover.instance.client.user.towerConfigs[this.towerId].getSpeedAddPercent());
		this.delaySub = (int) (this.getDelay(level) - (30.f / cFrameTime));
	}

	@Override
	public void drawBody(Graphics g, float offx, float offy) {
		if (cleared)
			return;
		super.drawBody(g, offx, offy);
		// The flash is painted only while its animation runs, at collision area 0's center,
		// rotated by the current direction action to match the barrel.
		if (!gunFire.isEnd()) {
			g.setFilter(true);
			CollisionArea c = anim.getCurrFrame().collides[0];
			Frame currFrame = this.gunFire.getCurrFrame();
			currFrame.paintFrame(g, x + offx + c.centerX(), y + offy + c.centerY(), -anim.currActionId
					* angleStep, true, 1, 1);
			g.setFilter(false);
			gunFire.playAction();
		}
	}

	private void fireMissile() {
		gunFire.playAction(10, 1);

		float mx = x + anim.getCurrFrame().getCollisionArea(0).centerX();
		float my = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		float targetOffx = 0;
		float targetOffy = 0;
		// Random jitter so consecutive shells spread around the target.
		targetOffx = Tool.getRandom(30) - 15;
		targetOffy = Tool.getRandom(30) - 15;

		int i = bean.hurtRange[level];
		BaseEnemy enemy = (BaseEnemy) target;
		// lead the target by the bullet's flight time, capped at 40 steps
		int step = this.getMaxSight(level) / cannonBulletSpeed;
		if (step > 40)
			step = 40;
		// For example, sight 300 at speed 60 gives a 5-step lead.
		float[] tempLoc = target.getLocationNextStep(step);
		float targetx = tempLoc[0] + targetOffx;
		float targety = tempLoc[1] + targetOffy;

		int hurt = this.getMaxAtt(level);
		// Infantry damage falls to 75%, 50% or 25% at difficulty 0, 1 or 2, and vehicles take
		// double. Any other difficulty or enemy type keeps full damage; e.g. 100 against a person
		// at difficulty 1 gives 50.
		if (LSDefenseMapManager.instance.diff == 0) {
			if (enemy.isPeople()) {
				hurt = (int) (hurt * 0.75f);
			} else if (enemy.isVehicle()) {
				hurt *= 2;
			}
		} else if (LSDefenseMapManager.instance.diff == 1) {
			if (enemy.isPeople()) {
				hurt = (int) (hurt * 0.5f);
			} else if (enemy.isVehicle()) {
				hurt *= 2;
			}
		} else if (LSDefenseMapManager.instance.diff == 2) {
			if (enemy.isPeople()) {
				hurt = (int) (hurt * 0.25f);
			} else if (enemy.isVehicle()) {
				hurt *= 2;
			}
		}

		LSDefenseMapManager
				.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_cannon" + 1, 0, mx, my));

		CannonBullet bullet = CannonBullet.newObject(map, level + 13, bean.hurtRange[level], mx, my,
				cannonBulletSpeed, hurt, targetx, targety, angle);
		// Records this turret as the bullet's source.
		bullet.setFrom(this);
		LSDefenseMapManager.addBullet(bullet);

		SoundPlayer.play(Sys.soundRoot + "t06_cannon");
	}

}
