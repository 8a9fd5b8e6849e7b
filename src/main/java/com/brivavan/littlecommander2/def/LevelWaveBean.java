package com.brivavan.littlecommander2.def;

/**
 * One group of a wave: sum enemies of enemyId with hp each, leaving entrance every divide ticks
 * after delay, and the group's money. A row of LevelWaves (read in its field order).
 */
public class LevelWaveBean {
	public int wave;
	public int enemyId;
	public int sum;
	public int divide;
	public float hp;
	public int entrance;
	public int delay;
	public int money;
}
