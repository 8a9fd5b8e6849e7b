/*
 * Moves value between min and max by step on each step() call and reverses once it reaches or
 * passes a bound, without clamping. Example: min 0, max 10, step 4 from 2 gives 6, 10, 6, 2, -2,
 * 2.
 */
package com.brivavan.engine.util;

/**
 * 循环数类
 * 
 */
public class CycleNum {
	public boolean add;
	public int value;
	private int min;
	private int max;
	private int step;

	public CycleNum(boolean add, int value, int min, int max, int step) {
		this.add = add;
		this.value = value;
		this.min = min;
		this.max = max;
		this.step = step;
	}

	public void step() {
		if (add) {
			if (value < max) {
				value += step;
				if (value >= max) {
					add = false;
				}
			}
		} else {
			if (value > min) {
				value -= step;
				if (value <= min) {
					add = true;
				}
			}
		}
	}

	public int getValue() {
		return value;
	}
}
