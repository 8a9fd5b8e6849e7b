/*
 * A named integer kept in a script's variable lists; Script.getTempVar finds it by name.
 */
package com.brivavan.engine.script.bean;

/**
 * 脚本变量：名字和整数值。
 */
public class Const implements Calcable {
	public String name;
	private int value;

	public Const(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
