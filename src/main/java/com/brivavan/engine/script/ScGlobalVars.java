/*
 * The array is empty, so any loop over it registers nothing.
 */
package com.brivavan.engine.script;

/**
 * 解释器启动时注册（值为 0）的脚本全局变量名。本游戏不用脚本，没有预设变量。
 */
public class ScGlobalVars {
	public static String[] vars = {};
}
