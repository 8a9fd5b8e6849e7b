/*
 * Runs one cannon turret per game tick: it computes stat bonuses from the user's tower config and
 * commander stars, and switches animations between two attack modes. Each tick it fires a
 * BigCannonBullet at its target when it can attack, the target is in sight and it has turned to
 * face it. It also drains its own health while overloaded, resets its map tiles after death, and
 * heals while angerTime lasts. The constructor must run initAttr before setLevel(0), and clear
 * releases the extra Effects sprite set.
 */
package com.brivavan.littlecommander2.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMap;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bullet.BigCannonBullet;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class T14_KineticCannonTurret extends BaseTurret {
	
	private static final String CannonBllet1 = null;
	
	private int cannonBulletSpeed = 60;
	private Playerr misc;
	
	/**
	 * First frame of action 19 of the Effects sprite set; it is released together with misc.
	 */
	public Frame laserAim;
	
	public T14_KineticCannonTurret(int id, LSDefenseMap map) {
		super(id, map, false);
		
		misc = new Playerr(Sys.spriteRoot + "Effects", true, true);
		laserAim = misc.getAction(19).getFrame(0);
		
		// setLevel(0) runs after initAttr and recomputes delaySub from the level delay, so the
		// delaySub that initAttr computed is replaced.
		initAttr(id);
		setLevel(0);
	}
	
	@Override
	public void clear() {
		super.clear();
		
		// misc and laserAim are nulled together, so a repeated clear skips the release.
		if(misc!=null){
			misc.clear();
			misc = null;
			laserAim = null;
		}
	}
	
	@Override
	public void initAttr(int id) {
		// Power bonus is the table bonus scaled by the tower's upgrade level, plus 2% of base
		// attack per commander star, plus the config's power percent of base attack; getMaxAtt
		// goes through this class's override, so the current attMode affects it.
		int levelAdd = LSDefenseCover.instance.client.user.towerConfigs[id].level;
		float allPowerAdd = LSDefenseCover.TOWER_POWER_ADD[id] * (LSDefenseCover.TOWER_LEVEL_ADD_PERCENT[levelAdd]);
		powerAdd = (int) allPowerAdd;
		float commanderStarlPowerAdd = (getMaxAtt(0) * LSDefenseCover.instance.client.user.commanderUsedStars[0].getValue()) * 0.02f;
		float aiAdd = getMaxAtt(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getPowerAddPercent();
		powerAdd = (int) (allPowerAdd + commanderStarlPowerAdd + aiAdd);
		// The chained assignment briefly stores the level-based range in rangeAdd before the
		// config's range percent of base sight is added and the sum truncated.
		float allRangeAdd = rangeAdd = (LSDefenseCover.TOWER_RANGE_ADD[id] * levelAdd);
		float commanderStarRangAdd = getMaxSight(0) * LSDefenseCover.instance.client.user.towerConfigs[id].getRangeAddPercent();
		rangeAdd = (int) (commanderStarRangAdd + allRangeAdd);
		
		// Rate is 30 divided by the delay, raised by the speed percent and turned back into a
		// delay reduction; with delay 10 and 50% speed, rate is 3 times 1.5 = 4.5, new delay is
		// 30/4.5 ≈ 6.67, so delaySub is (int) 3.33 = 3.
		float speadAdd = 30.0f / getDelay(0) * (1f + LSDefenseCover.instance.client.user.towerConfigs[id].getSpeedAddPercent());
		delaySub = (int) (getDelay(0) - (30.0f / speadAdd));
	}
	
	
	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		// Same delay formula as initAttr, applied to the delay of the new level.
		float speadAdd = 30.0f / super.getDelay(level) * (1f + LSDefenseCover.instance.client.user.towerConfigs[towerId].getSpeedAddPercent());
		delaySub = (int) (super.getDelay(level) - (30.0f / speadAdd));
	}
	
	public void changeAttMode(){
		
		super.changeAttMode();
		// Idle action is 0 in normal mode and 2 in the other mode; att picks 1 or 3 to match.
		anim.setAction(isNormalMode() ? 0 : 2, -1);
	}
	
	public void move(PMap map) {
		if (cleared)
			return;
		if (die) {
			dieStep++;
			if (dieStep >= dieLimit) {
				if (equals(LSDefenseMapManager.instance.selectedTurret))
					LSDefenseMapManager.instance.selectedTurret = null;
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
		// Wraps action and frame ids back into range by subtracting the totals once.
		if (anim.currActionId >= aniSum)
			anim.currActionId -= aniSum;
		if (anim.currentFrameID >= anim.getCurrActionFrameSum())
			anim.currentFrameID -= anim.getCurrActionFrameSum();
		// When an attack animation ends, the tower returns to the idle action of its current mode,
		// and attking is cleared so a new attack can start.
		if (anim.isEnd()) {
			attking = false;
			anim.setAction(isNormalMode() ? 0 : 2, -1);
			anim.playAction();
		}
		
		// rotate() is checked last, so the tower only turns while it can attack and has a target
		// in sight; the shot is created in the same tick as the attack animation starts.
		if (canAtt() && inSight() && rotate()) {
			att();
			fireMissile();
			
		}
		
		
		// Each overloaded tick costs maxHp/2000; the else-if chain spawns at most one explosion
		// per tick, when hp crosses a quarter, half or three-quarter mark, e.g. 76% to 74% of
		// maxHp triggers the three-quarter case.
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
		
		// After dieStep reaches dieLimit, the pass cells under the tower are reset to 0: one cell
		// for area 1, a 2x2 block for area 2.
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
	
	public int getMaxAtt(int level) {
		// In any mode other than 0, damage is halved with integer division, e.g. 101 becomes 50.
		return attMode == 0 ? super.getMaxAtt(level) : super.getMaxAtt(level) / 2;
	}
	
	public void att() {
		canAtt = false;
		attking = true;
		anim.setAction(isNormalMode() ? 1 : 3, 1);
	}
	
	private void fireMissile() {
		// The bullet starts at the centre of collision area 0 of the current frame, offset by the
		// tower position, so it follows the barrel as drawn.
		float xx = x + anim.getCurrFrame().getCollisionArea(0).centerX();
		float yy = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		int hurtRange = bean.hurtRange[level];
		// Sprite index is 35 + 2·level in normal mode and 41 + 2·level otherwise, e.g. level 1
		// gives 37 or 43; speed is 10 and damage is the mode-adjusted attack.
		BigCannonBullet blt = BigCannonBullet.newObject(map, isNormalMode(), level, isNormalMode() ? 35 + level * 2 : 41 + level * 2, hurtRange, xx, yy, 10, this.getMaxAtt(level), (BaseEnemy) target);
		blt.setFrom(this);
		LSDefenseMapManager.addBullet(blt);
		SoundPlayer.play(Sys.soundRoot + "t14_cannon");
		
	}
	
	
}
