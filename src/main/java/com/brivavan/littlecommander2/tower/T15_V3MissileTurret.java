/*
 * Drives a V3 missile turret that does not rotate, with two attack modes. In normal mode it starts
 * an attack animation on a target in sight. In the other mode it arms itself with action 7 and
 * waits for att(x, y) to give it a map point. In both modes the missile is launched from move when
 * frame 4 of action 1 or 3 reaches Global.FRAME_PER_MM, so the launch follows the animation rather
 * than the att call. Level changes add health, swap the level animation and recompute delaySub.
 * Overload drain, death cleanup and anger healing follow the same per-tick pattern as the cannon
 * turret.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.V3MissileBullet;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class T15_V3MissileTurret extends BaseTurret {
	
	private static final String CannonBllet1 = null;
	
	private int cannonBulletSpeed = 60;
	private Playerr misc;
	
	public Frame laserAim;
	
	/**
	 * Ground target stored by att(float, float) and used by fireMissile in the point-target mode.
	 */
	private float attX, attY;

	
	public T15_V3MissileTurret(int id, LSDefenseMap map) {
		super(id, map, false);
		
		misc = new Playerr(Sys.spriteRoot + "Effects", true, true);
		laserAim = misc.getAction(19).getFrame(0);
		
		initAttr(id);
		setLevel(0);
		// Turned off after setLevel(0), so rotate() presumably passes without turning and inSight
		// alone gates normal attacks.
		this.setNeedRotate(false);
	}
	
	@Override
	public void clear() {
		super.clear();
		
		if(misc!=null){
			misc.clear();
			misc = null;
			laserAim = null;
		}
	}
	
	@Override
	public void initAttr(int id) {
		int levelAdd = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		float allPowerAdd = LSDefenseCover.TOWER_POWER_ADD[id] * (LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[levelAdd]);
		powerAdd = (int) allPowerAdd;
		float commanderStarlPowerAdd = (getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue()) * 0.02f;
		float aiAdd = getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent();
		powerAdd = (int) (allPowerAdd + commanderStarlPowerAdd + aiAdd);
		float allRangeAdd = rangeAdd = (LSDefenseCover.TOWER_RANGE_ADD[id] * levelAdd);
		float commanderStarRangAdd = getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
		rangeAdd = (int) (commanderStarRangAdd + allRangeAdd);
		
		float speadAdd = 30.0f / getDelay(0) * (1f + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - (30.0f / speadAdd));
	}

	/**
	 * super.setLevel is not called; the level change, health bonus and animation swap are all done
	 * here.
	 */
	public void setLevel(int level) {
		int lastLevel = this.level;
		this.level = level;
		// Health grows only on an upgrade: +500 for area 1 and +1000 for area 2. The setLevel(0)
		// in the constructor, with level already 0, adds nothing.
		if (level > lastLevel) {
			if (bean.area == 1) {
				hp += 500;
				maxHp += 500;
			} else if (bean.area == 2) {
				hp += 1000;
				maxHp += 1000;
			}
			hpAlpha = 1;
		}
		// The new level animation keeps the current action id, so an attack or arming animation
		// continues across the upgrade.
		Playerr lastlevel = anim;
		anim = lvAnim[level];
		anim.setAction(lastlevel.currActionId, -1);
		if (level == 2)
			mm.maxLvTowerBuild[towerId]++;
		
		// Uses super.getDelay, so the delay is not doubled here even in the other mode, whereas
		// initAttr goes through the doubling override.
		float speadAdd = 30.0f / super.getDelay(level) * (1f + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (super.getDelay(level) - (30.0f / speadAdd));
	}
	
	public void changeAttMode(){
		
		super.changeAttMode();
		// Entering normal mode drops the armed state so the next switch to the other mode plays
		// the arming action 7 again.
		if(isNormalMode()){
			anim.setAction(0, -1);
			weaponsReady = false;
		}
	}
	
	public int getDelay(int level) {
		// Outside normal mode the attack delay doubles, e.g. 20 becomes 40.
		return isNormalMode() ? super.getDelay(level) : super.getDelay(level) * 2;
	}
	
	public void move(PMap map) {
		if (cleared)
			return;
		if (die) {
			dieStep++;
			if (dieStep >= dieLimit) {
				if (this.equals(LSDefenseMapManager.instance.selectedTurret)) {
					LSDefenseMapManager.instance.selectedTurret = null;
				}
				this.setVisible(false);
				map.roleList.remove(this);
				map.pass[yTile][xTile] = 0;
				map.pass[yTile + 1][xTile] = 0;
				map.pass[yTile][xTile + 1] = 0;
				map.pass[yTile + 1][xTile + 1] = 0;
			}
			return;
		}
		newBuildTower = false;
		anim.playAction();
		// Actions 5 and 7 each hand over to their follow-up action, 6 and 8, when they finish.
		if (anim.currActionId == 5 && anim.isEnd()) {
			anim.playAction(6, -1);
		} else if (anim.currActionId == 7 && anim.isEnd()) {
			anim.playAction(8, -1);
		}
		// Launch trigger: frame 4 of action 1 or 3 when currLast equals Global.FRAME_PER_MM, so a
		// missile is fired once per attack animation.
		if ((anim.currActionId == 1 || anim.currActionId == 3) && anim.currentFrameID == 4 && anim.currLast == Global.FRAME_PER_MM) {
			fireMissile();
		}
		if (anim.isEnd()) {
			attking = false;
			anim.setAction(0, -1);
			anim.playAction();
		}
		
		if (isNormalMode()) {
			if (canAtt() && inSight() && rotate()) {
				att();
			}
		} else {
			// In point-target mode, readiness only plays the arming animation; the shot waits for
			// att(float, float).
			if (canAtt() && !weaponsReady) {
				anim.setAction(7, 1);
				weaponsReady = true;
			}
		}
		if (isOverload()) {// 过载
			float lasthp = hp;
			hurt(maxHp / 2000.0f);
			if (lasthp > maxHp / 4 && hp <= maxHp / 4) {
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
			} else if (lasthp > maxHp / 2 && hp <= maxHp / 2) {
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
			} else if (lasthp > maxHp / 4 * 3 && hp <= maxHp / 4 * 3) {
				LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
			}
		}
		if (hp <= 0)
			die();
		
		// Same end-of-death cleanup as the early branch, but the tiles are found from x and y
		// divided by PMap.tileWH.
		if (die) {
			dieStep++;
			if (dieStep >= dieLimit) {
				this.setVisible(false);
				map.roleList.remove(this);
				if (bean.area == 1) {
					map.pass[(int) y / PMap.tileWH][(int) x / PMap.tileWH] = 0;
				} else if (bean.area == 2) {
					map.pass[(int) y / PMap.tileWH][(int) x / PMap.tileWH] = 0;
					map.pass[(int) y / PMap.tileWH + 1][(int) x / PMap.tileWH] = 0;
					map.pass[(int) y / PMap.tileWH][(int) x / PMap.tileWH + 1] = 0;
					map.pass[(int) y / PMap.tileWH + 1][(int) x / PMap.tileWH + 1] = 0;
				}
				// 回复选择状态
				if (this.equals(LSDefenseMapManager.instance.selectedTurret)) {
					LSDefenseMapManager.instance.selectedTurret = null;
				}
			}
		}
		// Each tick of angerTime restores 1 hp while hp is below maxHp.
		if(angerTime>0){
			angerTime--;
			if(hp<maxHp){
				hp+=1;
				hpAlpha=1;
			}
		}
	}
	
	public void att() {
		canAtt = false;
		attking = true;
		anim.setAction(1, 1);
	}
	
	/**
	 * Called with a map point; it skips frames 0 to 3 of action 1 so the launch check in move can
	 * be met right away.
	 */
	public void att(float attX, float attY) {
		this.attX = attX;
		this.attY = attY;
		canAtt = false;
		attking = true;
		anim.setAction(1, 1);
		anim.currActionId = 1;
		anim.currentFrameID = 4;
		// Resetting currLast starts frame 4's timing from zero, so the launch waits until currLast
		// reaches Global.FRAME_PER_MM.
		anim.currLast = 0;
		// Clearing weaponsReady makes the next canAtt in point-target mode arm again with action
		// 7.
		weaponsReady = false;
	}
	
	public int getMaxAtt(int level) {
		
		return attMode == 0 ? super.getMaxAtt(level) : super.getMaxAtt(level) / 2;
	}
	
	private void fireMissile() {
		float x = this.x;
		float y = this.y;
		int hurtRange = bean.hurtRange[level];
		float bulletSpd = 10;
		// Point-target mode fires with no enemy target toward attX/attY and doubles the
		// mode-adjusted damage; sprite index is 47 + 2·level, e.g. 51 at level 2.
		if (!isNormalMode()) {
			V3MissileBullet blt = V3MissileBullet.newObject(map, level, false, 47 + level * 2, hurtRange, this.x, this.y, bulletSpd, 2 * this.getMaxAtt(level), null);
			blt.setFrom(this);
			blt.setTargetPos(attX, attY);
			LSDefenseMapManager.addBullet(blt);
		} else {
			// Normal mode fires only when a target still exists at the launch frame, since the
			// target may have gone during the animation.
			if (target != null) {
				V3MissileBullet blt = V3MissileBullet.newObject(map, level, false, 47 + level * 2, hurtRange, this.x, this.y, bulletSpd, this.getMaxAtt(level), (BaseEnemy) target);
				blt.setFrom(this);
				LSDefenseMapManager.addBullet(blt);
			}
		}
		// The launch sound plays in both modes, even when normal mode creates no missile.
		SoundPlayer.play(Sys.soundRoot + "t15_v3");
		
	}
	
	
}
