/*
 * LABELS and COLORS are parallel arrays, so the index getColorId returns for a label character
 * selects its colour.
 */
package com.brivavan.engine.script.bean;

/**
 * 消息文本中的颜色标签。标签字符之后的文字用对应颜色（ARGB）绘制，'D' 为默认颜色。
 */
public class Msg {
	public static char[] LABELS = { 'D', 'R', 'G', 'B', 'Y' };
	public static int[] COLORS = { 0xffffffff, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00 };

	/**
	 * 返回标签在 LABELS 中的序号，不是标签时返回 -1。
	 */
	public static int getColorId(char c) {
		// Example: 'G' gives 2, which selects COLORS[2]; a lowercase 'g' gives -1.
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == c)
				return i;
		}
		return -1;
	}
}
