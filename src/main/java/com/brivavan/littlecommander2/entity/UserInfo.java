/*
 * Local snapshot of a player's profile, copied from a User by loadInfoFrom. It derives rank-based
 * costs and rewards from the stored counters. Medals are kept as a bit set in medal_unlock.
 */
package com.brivavan.littlecommander2.entity;

import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.bean.User;

import java.io.Serializable;

public  class UserInfo implements Serializable {
	private static final long serialVersionUID = 0L;
	
	public int user_id;
	public String user_account = "";
	public String user_email = "";
	public String user_password = "";
	public String user_imei = "";
	public String user_nick = "";
	public int  user_sex;
	public int  user_power;
	public int  user_honor;
	public int  user_force;
	public int  user_m_rank;
	public int  win_sum;
	public int  lose_sum;
	public int  kill_total;
	public long  score_total;
	public int credits;
    public int crystals;
    public int curr_reward;
    public int user_global_rank;
	public int tileforce_reward_day;
	
	public UserInfo() {

	}
	
	public int getCost(){
		return user_m_rank * 3 + 50;
	}
	public int getPowerValue(){
		// Wins add 8 and losses take 4, with a floor of 1000. For example, rank 2, 10 wins and 5
		// losses give 1000 + 200 + 80 - 20 = 1260.
		float power = 1000 + user_m_rank * 100 + win_sum * 8 - lose_sum * 4;
		if (power < 1000) power = 1000;
		return (int) power;
	}
	public int getHonorReward(User enemy){
		int honor = 0;
		// Beating a player of the same force costs 10 honor.
		if (user_force == enemy.user_force) return -10;
		// One tenth of the honor gap, clamped to 1..20. For example, 250 against 100 gives 15, and
		// a weaker opponent still gives 1.
		honor = (user_honor - enemy.user_honor.getValue())/10;
		if (honor < 1) honor = 1;
		if (honor > 20) honor = 20;
		return honor;
	}
	public int getModulesLevelReward(){
		return user_m_rank / 10;
	}
	public int getPointsReward(){
		return getPowerValue() / 10;
	}
	public int getModuleReward(){
		int mId = 0;
		// Only slots 0..9 are filled, falling from 100 to 10. Levels 10 and up read 0.
		int[] module_prob  = new int[20];
		module_prob[0] = 100;
		module_prob[1] = 90;
		module_prob[2] = 80;
		module_prob[3] = 70;
		module_prob[4] = 60;
		module_prob[5] = 50;
		module_prob[6] = 40;
		module_prob[7] = 30;
		module_prob[8] = 20;
		module_prob[9] = 10;
		int level = getModulesLevelReward();
		boolean get = Tool.getProb(module_prob[level], 100);
		if (get) {
			// The result encodes the level in the remainder and a random variant in multiples of
			// 20. For example, level 2 with variant 3 gives 62.
			mId = level + Tool.getRandom(7) * 20;
		} else {
			// On a miss, each lower level is tried in turn with its own chance until one hits. If
			// none hits, the method returns 0.
			while (level > 0 && !get) {
				level--;
				get = Tool.getProb(module_prob[level], 100);
			}
			if (get) {
				mId = level + Tool.getRandom(7) * 20;
			}
		}
		return mId;
	}
	public int getMRankId(){
		// For example, rank 37 gives 7. Results are capped to 0..18.
		int id = user_m_rank / 5;
		if(id<0)id=0;
		else if(id>=18)id=18;
		return id;
	}
	
	public int getCrystalsReward(){
		return user_m_rank * 3 + 100;
	}
	public int arvhive_no;
	public int medal_unlock;
	public void unlockMedal(int location){
		// Medal n is bit n, e.g. location 3 sets the value 8.
		int value = 0x01 << location;
		medal_unlock |= value;
	}
	public boolean isMedalUnlock(int location){
		int value = 0x01 << location;
		return (medal_unlock & value) == value;
	}
	public int last_checkin_time;
	
	public void loadInfoFrom(User user){
		user_id=user.user_id;
		user_account=user.user_account;
		user_password=user.user_password;
		user_email=user.user_email;
		user_nick=user.user_nick;
		user_sex=user.user_sex;
		user_imei=user.user_imei;
		user_force=user.user_force;
		user_power=user.getPowerValue();
		user_honor=user.user_honor.getValue();
		user_m_rank=user.user_m_rank;
		win_sum=user.ladderWin;
		lose_sum=user.ladderLose;
		kill_total=user.allKilled;
		score_total=user.allScore.getValue();
		// The bit set is rebuilt from scratch, so medals no longer finished in the User are
		// cleared.
		medal_unlock=0;
		for(int i=0;i<user.MedalUnlock.length;i++){
			if(user.MedalUnlock[i].finished){
				unlockMedal(i);
			}
		}
		credits=user.credits.getIntValue();
		crystals=user.crystals.getIntValue();
		curr_reward=user.currReward;
		last_checkin_time=user.lastCheckinTime;
		arvhive_no=user.archive_no;
		tileforce_reward_day=user.tileforce_reward_day;
	}
	
}
