/*
 * Tracks the two extra missions of one level, read from Missions.datas at indices level*2 and
 * level*2+1. The constructor copies the level from the map manager and calls init, which builds
 * both description strings and rewards, so the default description texts are always replaced.
 * logic re-evaluates both mission states against counters on the map manager, but only when
 * mm.diff is 2. finishCheck then grants each finished mission's crystal reward once, and records
 * and saves the level when both missions are finished.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.brivavan.littlecommander2.def.Missions;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.ModuleOnShow;

public class MissionChecker {
	
	/**
	 * Mission states; every mission starts at NOT_FINISHED because int fields default to 0.
	 */
	public static final int NOT_FINISHED = 0;
	public static final int FINISHED = 1;
	public static final int FAILED = 2;
	
	public int reward0;
	public int reward1;
	
	public int mission0State;
	public int mission1State;
	
	public String description0 = "1. 没有额外任务。";
	public String description1 = "2. 没有额外任务。";
	
	public LSDefenseMapManager mm;
	public int level;
	
	public MissionChecker(LSDefenseMapManager mm){
		this.mm=mm;
		this.level=mm.level;
		init();
	}
	
	/**
	 * Both missions follow the same steps. A timed mission (time not -1) that is not yet finished
	 * becomes FAILED once time*60000 is below gameStepMM, and its completion check is then
	 * skipped; for example, time 3 fails after gameStepMM passes 180000. Otherwise it becomes
	 * FINISHED when the counter chosen by missionType, indexed by type1, reaches sum. FINISHED is
	 * never reset here, even if the counter later drops, and a missionType outside 0 to 4 never
	 * finishes.
	 */
	public void logic(){
		if(mm.diff!=2)return;
		Missions.MIssionsBean bean=Missions.datas[level*2];
		boolean failed=false;
		if(bean.time!=-1){//限时任务
			if(mission0State!=FINISHED){
				if(bean.time*60000<mm.gameStepMM){
					failed=true;
					mission0State=FAILED;
				}
			}
		}
		if(!failed){
			if(bean.missionType==0){//击杀怪物
				if(mm.kills[bean.type1]>=bean.sum){
					mission0State=FINISHED;
				}
			}else if(bean.missionType==1){//建造塔
				if(mm.maxLvTowerBuild[bean.type1]>=bean.sum){
					mission0State=FINISHED;
				}
			}else if(bean.missionType==2){//拆楼
				if(mm.tearDowns[bean.type1]>=bean.sum){
					mission0State=FINISHED;
				}
			}else if(bean.missionType==3){//挣钱
				// Compares the current money, so spending can delay finishing.
				if(mm.money.getIntValue()>=bean.sum){
					mission0State=FINISHED;
				}
			}else if(bean.missionType==4){//击杀塔
				if(mm.killsByTower[bean.type1]>=bean.sum){
					mission0State=FINISHED;
				}
			}
		}
	
		Missions.MIssionsBean bean1=Missions.datas[level*2+1];
		failed=false;
		if(bean1.time!=-1){//限时任务
			if(mission1State!=FINISHED){
				if(bean1.time*60000<mm.gameStepMM){
					failed=true;
					mission1State=FAILED;
				}
			}
		}
		if(!failed){
			if(bean1.missionType==0){//击杀怪物
				if(mm.kills[bean1.type1]>=bean1.sum){
					mission1State=FINISHED;
				}
			}else if(bean1.missionType==1){//建造塔
				if(mm.maxLvTowerBuild[bean1.type1]>=bean1.sum){
					mission1State=FINISHED;
				}
			}else if(bean1.missionType==2){//拆楼
				if(mm.tearDowns[bean1.type1]>=bean1.sum){
					mission1State=FINISHED;
				}
			}else if(bean1.missionType==3){//挣钱
				if(mm.money.getIntValue()>=bean1.sum){
					mission1State=FINISHED;
				}
			}else if(bean1.missionType==4){//击杀塔
				if(mm.killsByTower[bean1.type1]>=bean1.sum){
					mission1State=FINISHED;
				}
			}
		}
	}
	
	/**
	 * The rewarded flags make each crystal reward, HUD popup and flash happen once per checker,
	 * even though this method may run repeatedly. The extraMissionFinished flag and the save run
	 * on every call while both states are FINISHED.
	 */
	public void finishCheck(){
		if(mission0State==FINISHED){
			if(!rewarded0){
				rewarded0=true;
				LSDefenseCover.instance.client.user.crystals.addValue(reward0);
				LSDefenseMapManager.animHUD.add(new ModuleOnShow(140, reward0));
				LSDefenseMapManager.instance.setFlashs(0, 80);
			}
		}
		
		if(mission1State==FINISHED){
			if(!rewarded1){
				rewarded1=true;
				LSDefenseCover.instance.client.user.crystals.addValue(reward1);
				LSDefenseMapManager.animHUD.add(new ModuleOnShow(140, reward1));
				LSDefenseMapManager.instance.setFlashs(0, 80);
			}
		}
		
		if(mission0State==FINISHED&&mission1State==FINISHED){
			mm.game.cover.client.user.extraMissionFinished[mm.level]=true;
			mm.game.cover.saveUserRMS();
		}
	}
	
	public boolean rewarded0;
	public boolean rewarded1;
	
	/**
	 * Each description is built from a template: extraMissions0 when the mission has no time
	 * limit, otherwise extraMissions1 with '*' replaced by the time. '#' becomes sum and '%'
	 * becomes a type name. For missionType 2 the name comes from a tier chosen by level: below 16
	 * is 0, 16 to 34 is 1, 35 to 47 is 2, and 48 or more is 3, so level 20 uses tier 1.
	 */
	private void init(){
		Missions.MIssionsBean bean=Missions.datas[level*2];
		if(bean.time==-1){
			description0=Lan.extraMissions0[bean.missionType].replace("#", ""+bean.sum);
			if(bean.missionType==2){
				int c=0;
				if(level<16){
					c=0;
				}else if(level<35){
					c=1;
				}else if(level<48){
					c=2;
				}else{
					c=3;
				}
				description0 = description0.replace("%", Lan.extraMissionsBuildingName[c][bean.type1]);
			}else{
				description0 = description0.replace("%", Lan.extraMissionsType[bean.missionType][bean.type1]);
			}
		}else{
			description0=Lan.extraMissions1[bean.missionType].replace("#", ""+bean.sum).replace("*",""+bean.time);
			if(bean.missionType==2){
				int c=0;
				if(level<16){
					c=0;
				}else if(level<35){
					c=1;
				}else if(level<48){
					c=2;
				}else{
					c=3;
				}
				description0 = description0.replace("%", Lan.extraMissionsBuildingName[c][bean.type1]);
			}else{
				description0 = description0.replace("%", Lan.extraMissionsType[bean.missionType][bean.type1]);
			}
		}
		
		Missions.MIssionsBean bean1=Missions.datas[level*2+1];
		if(bean1.time==-1){
			description1=Lan.extraMissions0[bean1.missionType].replace("#", ""+bean1.sum);
			if(bean1.missionType==2){
				int c=0;
				if(level<16){
					c=0;
				}else if(level<35){
					c=1;
				}else if(level<48){
					c=2;
				}else{
					c=3;
				}
				description1 = description1.replace("%", Lan.extraMissionsBuildingName[c][bean1.type1]);
			}else{
				description1 = description1.replace("%", Lan.extraMissionsType[bean1.missionType][bean1.type1]);
			}
		}else{
			Gdx.app.debug("lc2", "bean1.type1="+bean1.type1);
			description1=Lan.extraMissions1[bean1.missionType].replace("#", ""+bean1.sum).replace("*",""+bean1.time);
			if(bean1.missionType==2){
				int c=0;
				if(level<16){
					c=0;
				}else if(level<35){
					c=1;
				}else if(level<48){
					c=2;
				}else{
					c=3;
				}
				description1 = description1.replace("%", Lan.extraMissionsBuildingName[c][bean1.type1]);
			}else{
				description1 = description1.replace("%", Lan.extraMissionsType[bean1.missionType][bean1.type1]);
			}
		}
		
		reward0 = bean.reward;
		reward1 = bean1.reward;
	}
}
