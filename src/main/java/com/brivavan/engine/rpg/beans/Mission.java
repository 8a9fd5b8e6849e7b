package com.brivavan.engine.rpg.beans;

/**
 * 任务。state: 0 未领取, 1 进行中, 2 已完成；脚本的跳转命令可比较 state。
 */
public class Mission {
	public int state;

	public void putMission() {
		state = 1;
	}

	public void finishMission() {
		state = 2;
	}

	/** 放弃后回到未领取，可再次领取 */
	public void dropMission() {
		state = 0;
	}
}
