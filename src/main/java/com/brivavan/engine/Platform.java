package com.brivavan.engine;

/**
 * 运行游戏的平台: 退出程序, 请求重画.
 */
public interface Platform {

	void exit();

	void repaint();
}
