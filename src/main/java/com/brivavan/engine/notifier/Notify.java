/*
 * Shows a timed on-screen message. splitMsg turns text that contains color labels into wrapped
 * lines in info, plus the parallel tables colorArray and colorLoc. paint centers those lines and
 * switches color at each recorded character position, and isTimeout measures display time from
 * construction. sendNotify makes the instance current through Global.currNotify, and notifyClose
 * asks SimpleGame.instance for the next one. splitMsg must run before the first paint, since paint
 * reads info and colorArray[0].
 */
package com.brivavan.engine.notifier;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Notify {

	/**
	 * Wrapped lines to draw, filled by splitMsg.
	 */
	public String[] info;

	public long notifyStartTime = 0;
	/**
	 * colorArray[k] is the color that starts at drawn character colorLoc[k], counted across all
	 * lines with labels removed.
	 */
	protected int[] colorArray;
	protected int[] colorLoc;
	/**
	 * Display time in milliseconds; 2000 unless setTime changes it.
	 */
	private int time = 2000;

	public boolean blocking = true;

	public Notify() {
		notifyStartTime = System.currentTimeMillis();
	}

	public void setTime(int time) {
		// -1 stands for Integer.MAX_VALUE milliseconds, about 24 days, so the message does not
		// time out in any normal session.
		if (time == -1)
			this.time = Integer.MAX_VALUE;
		else
			this.time = time;
	}

	public boolean isTimeout() {
		return System.currentTimeMillis() - notifyStartTime > time;
	}

	public void sendNotify() {
		Global.currNotify = this;
	}

	public void paint(Graphics g) {
		float len = Sys.fontFree.stringWidth(info[0]);
		float offx;
		// A single line is centered horizontally; several lines share a left margin of one eighth
		// of the screen width.
		if (info.length == 1)
			offx = (Global.scrWidth - Sys.fontFree.stringWidth(info[0])) / 2.0F;
		else
			offx = Global.scrWidth >> 3;
		// 每行开始绘制的横坐标
		float lineStartX = offx;

		float offy = (Global.scrHeight - info.length
				* Sys.fontFree.getHeight()) / 2.0F;

		// Counts the characters drawn so far over all lines, and is compared with colorLoc to
		// switch color mid-line.
		float drawedIndex = 0;
		{
			float boxLeft = offx - 5;
			float boxTop = offy - 5;
			float boxWidth = len + 10;
			float boxHeight = info.length * Sys.fontFree.getHeight() + 10;
		}

		g.setRenderColor(colorArray[0]);
		for (int i = 0; i < info.length; i++) {
			for (int j = 0; j < info[i].length(); j++) {
				for (int k = 0; k < colorLoc.length; k++) {
					if (drawedIndex == colorLoc[k]) {
						g.setRenderColor(colorArray[k]);
						break;
					}
				}
				char c = info[i].charAt(j);
				// Characters are drawn one at a time so the color can change between any two of
				// them; x advances by each character's width in the current font.
				g.drawString("" + c, offx, offy, 20);
				offx += g.getFont().charWidth(c);
				drawedIndex++;
			}
			offx = lineStartX;
			offy += Sys.fontFree.getHeight();
		}

	}

	protected void splitMsg(String param, int width) {
		param = ScFuncLib.parseParamInMsg(null, param);
		info = getMsgColor(param, width);

		// 恢复文字到没有颜色字符的状态
		boolean addColor = true;
		// 检查是否已经添加了颜色Label
		for (int i = 0; i < Msg.LABELS.length; i++) {
			// param must not be empty after parsing, since charAt(0) is read here.
			if (param.charAt(0) == Msg.LABELS[i]) {
				addColor = false;
				break;
			}
		}
		// 添加默认颜色
		if (addColor)
			param = 'D' + param;

		Gdx.app.debug("cat-engine", param);
		StringBuffer buf = new StringBuffer();

		// 去颜色标签
		for (int i = 0; i < param.length(); i++) {
			boolean remain = true;
			for (int j = 0; j < Msg.LABELS.length; j++) {
				if (param.charAt(i) == Msg.LABELS[j]) {
					remain = false;
					break;
				}
			}
			if (remain)
				buf.append(param.charAt(i));
		}

		int tempCalc = 0;
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			if (Msg.getColorId(c) != -1) {
				tempCalc++;
			}
		}
		colorArray = new int[tempCalc];
		colorLoc = new int[tempCalc];

		// These tables are rebuilt from the possibly prefixed text and replace the ones
		// getMsgColor set.
		tempCalc = 0;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			int id = Msg.getColorId(c);
			if (id != -1) {
				colorArray[tempCalc] = Msg.COLORS[id];
				// Labels at positions 0 and 3 of a five-character text give colorLoc 0 and 2, the
				// indices of the characters they precede once labels are removed.
				colorLoc[tempCalc] = i - tempCalc;
				tempCalc++;
			} else {
				buffer.append(c);
			}
		}
	}

	private String[] getMsgColor(String param, int width) {// 本函数将含有颜色标签的信息，分割成多行，并记录每个字的颜色及位置

		int tempCalc = 0;
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			if (Msg.getColorId(c) != -1) {
				tempCalc++;
			}
		}
		colorArray = new int[tempCalc];
		colorLoc = new int[tempCalc];

		tempCalc = 0;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			int id = Msg.getColorId(c);
			if (id != -1) {
				colorArray[tempCalc] = Msg.COLORS[id];
				colorLoc[tempCalc] = i - tempCalc;
				tempCalc++;
			} else {
				buffer.append(c);
			}
		}

		// The label-free text is cut by Tool.cutString into lines for the given pixel width in
		// Sys.fontFree.
		return Tool.cutString(Sys.fontFree, buffer.toString(), width);

	}

	public void notifyClose() {
		SimpleGame.instance.nextNotify();
	}

}
