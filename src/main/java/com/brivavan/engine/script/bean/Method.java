/*
 * One entry of a script's method table; entranceLine is the index into the script's line arrays
 * where a call starts.
 */
package com.brivavan.engine.script.bean;

/**
 * 脚本方法表的一项：方法名、参数个数、入口行。
 */
public class Method {
	public String name;
	public int paramCount;
	public int entranceLine;

	public Method(String name, int paramCount, int entranceLine) {
		this.name = name;
		this.paramCount = paramCount;
		this.entranceLine = entranceLine;
	}
}
