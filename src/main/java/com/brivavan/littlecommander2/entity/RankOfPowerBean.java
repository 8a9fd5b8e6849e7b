/*
 * One leaderboard row: a user's id, name and power value. The accessors named for attack read and
 * write userPower. userName starts empty, while userId starts null.
 */
package com.brivavan.littlecommander2.entity;

import java.io.Serializable;

/**
 * 威望排行榜
 */
public class RankOfPowerBean implements Serializable{
	public int userPower;
	public String userName="";
	public Long userId;
	public int getUserAttack() {
		return userPower;
	}
	public Long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserAttack(int userAttack) {
		this.userPower = userAttack;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
