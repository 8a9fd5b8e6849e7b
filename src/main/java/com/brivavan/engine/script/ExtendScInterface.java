package com.brivavan.engine.script;

/**
 * 游戏对脚本扩展命令（ExtendCmd）的处理，参数从 script 当前行读取。
 */
public interface ExtendScInterface {
	public void execute(Script script);
}
