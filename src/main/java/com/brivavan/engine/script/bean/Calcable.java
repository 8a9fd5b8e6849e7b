/*
 * Lets script arithmetic read and write any value through one pair of calls.
 */
package com.brivavan.engine.script.bean;

/**
 * 可参与脚本计算的值（变量、物品数量）。
 */
public interface Calcable {
	public int getValue();

	public void setValue(int value);
}
