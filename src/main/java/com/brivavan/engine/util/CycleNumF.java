/*
 * Float form of CycleNum that clamps value to min or max. With cycle true it reverses at a bound;
 * with cycle false it stays there until setAdd, startAdd or startSub sets a direction that can
 * move.
 */
package com.brivavan.engine.util;

/**
 * 循环数类
 * 
 */
public class CycleNumF {
	public boolean add;
	public float value;
	private float min;
	private float max;
	private float step;
	public boolean cycle;

	public CycleNumF(boolean add, boolean cycle, float value, float min, float max, float step) {
		this.add = add;
		this.cycle = cycle;
		this.value = value;
		this.min = min;
		this.max = max;
		this.step = step;
	}

	/**
	 * Example: min 0, max 1, step 0.4 from 0 gives 0.4, then 0.8, then 1 after clamping.
	 */
	public void step() {
		if (add) {
			if (value < max) {
				value += step;
				if (value >= max) {
					value = max;
					if (cycle)
						add = false;
				}
			}
		} else {
			if (value > min) {
				value -= step;
				if (value <= min) {
					value = min;
					if (cycle)
						add = true;
				}
			}
		}
	}

	public float getValue() {
		return value;
	}

	public void startAdd() {
		add = true;
		value = min;
	}

	public void startSub() {
		add = false;
		value = max;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;

	}
}
