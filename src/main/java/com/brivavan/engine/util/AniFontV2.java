/*
 * Draws text by painting one animation frame per character: chrAniStr maps a character to a frame
 * index and chrAniWidth holds each glyph's advance. drawString anchors the measured string and
 * paints frames at glyph centres. drawStringWithSplit lays glyphs out from their left edge, with
 * line wrapping and inline colour codes. getWidth measures without scale. drawString, getWidth and
 * getIndex lower-case the text first, so upper-case entries in chrAniStr never match there.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class AniFontV2 {

	public float scale = 1;

	/**
	 * The action needs a frame 0 with at least one module, since realWidth and realHeight are read
	 * from it.
	 */
	public AniFontV2(Playerr ani, int actionId, char chrAniStr[], int chrAniWidth, int chrAniHeight) {
		this.ani = ani;
		realWidth = ani.getAction(actionId).frames[0].modules[0].width;
		realHeight = ani.getAction(actionId).frames[0].modules[0].height;
		this.actionId = actionId;
		this.chrAniStr = chrAniStr;
		this.chrAniWidth = new float[chrAniStr.length];
		for (int i = 0; i < this.chrAniWidth.length; i++) {
			this.chrAniWidth[i] = chrAniWidth;
		}

		this.chrAniHeight = chrAniHeight;
	}

	public AniFontV2(Playerr ani, int actionId, char chrAniStr[], int chrAniWidth[], int chrAniHeight) {
		this.ani = ani;
		realWidth = ani.getAction(actionId).frames[0].modules[0].width;
		realHeight = ani.getAction(actionId).frames[0].modules[0].height;
		this.actionId = actionId;
		this.chrAniStr = chrAniStr;
		this.chrAniWidth = new float[chrAniStr.length];
		for (int i = 0; i < this.chrAniWidth.length; i++) {
			this.chrAniWidth[i] = chrAniWidth[i];
		}

		this.chrAniHeight = chrAniHeight;
	}

	/**
	 * Each advance comes from frame i's first module, or from frame 0's when frame i has none, so
	 * the action needs at least chrAniStr.length frames.
	 */
	public AniFontV2(Playerr ani, int actionId, char chrAniStr[], int chrAniHeight) {
		this.ani = ani;
		realWidth = ani.getAction(actionId).frames[0].modules[0].width;
		realHeight = ani.getAction(actionId).frames[0].modules[0].height;
		this.actionId = actionId;
		this.chrAniStr = chrAniStr;
		chrAniWidth = new float[chrAniStr.length];
		for (int i = 0; i < this.chrAniWidth.length; i++) {
			if (ani.getAction(actionId).frames[i].modules.length > 0) {
				this.chrAniWidth[i] = ani.getAction(actionId).frames[i].modules[0].width;
			} else {
				this.chrAniWidth[i] = ani.getAction(actionId).frames[0].modules[0].width;
			}
		}
		this.chrAniHeight = chrAniHeight;
	}

	/**
	 * Example: advances of 12 with size 2 become 10, which tightens the spacing.
	 */
	public void subWidth(int size) {
		realWidth -= size;
		for (int j = 0; j < chrAniWidth.length; j++) {
			chrAniWidth[j] -= size;
		}
	}

	public float realWidth;
	public float realHeight;

	/**
	 * Line height; drawStringWithSplit moves down by this times scale on each new line.
	 */
	public float chrAniHeight;
	public float[] chrAniWidth;
	public char[] chrAniStr;

	public int actionId;
	public Playerr ani;

	// @V2未来会被废弃
	@Deprecated
	public static int SPLIT_NONE = 0;
	// @V2未来会被废弃
	@Deprecated
	public static int SPLIT_CHAR = 1;
	// @V2未来会被废弃
	@Deprecated
	public static int SPLIT_WORD = 2;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		drawString(g, str, x, y, anchor, scale);
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor, float scale) {
		float chrAniHeight = this.chrAniHeight * scale;
		float realwidth = realWidth * scale;
		float realheight = this.realHeight * scale;

		char chrs[] = str.toCharArray();
		// This is an int, so each compound addition truncates the total; unknown characters count
		// with entry 0's width through getIndex.
		int strWidth = 0;
		for (int i = 0; i < chrs.length; i++) {
			strWidth += chrAniWidth[getIndex(chrs[i])] * scale;
		}
		float paintx = x;
		// Frames are painted about their vertical centre. TOP puts that centre half a line below
		// y, VCENTER puts it at y, and BOTTOM or BASELINE put it half a line above y.
		float painty = y + realheight * 0.5f;
		// 首字符宽度的一半，右对齐时不加
		float firstWidth = 0;
		// Example, HCENTER with two glyphs of advance 10 at scale 2: strWidth is 40, paintx
		// becomes x - 20 and firstWidth 10, so the frames are centred at x - 10 and x + 10.
		// Reading chrs[0] needs a non-empty string.
		if ((anchor & Graphics.HCENTER) != 0) {
			paintx -= strWidth * 0.5f;
			firstWidth = chrAniWidth[getIndex(chrs[0])] * scale * 0.5f;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintx -= strWidth;

		} else {
			firstWidth = chrAniWidth[getIndex(chrs[0])] * scale * 0.5f;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			painty -= realheight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			painty -= realheight;

		}

		float xAdd = firstWidth;
		float width = 0;
		float widthNext = 0;
		int pos = 0;
		for (int i = 0; i < chrs.length; i++) {
			char c;
			c = Character.toLowerCase(chrs[i]);

			for (int j = 0; j < chrAniStr.length; j++) {
				// A character is painted only when it is found and ani.getFrameSum() exceeds j +
				// 1; otherwise it neither paints nor advances xAdd.
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					pos = j;
					ani.getAction(actionId).getFrame(pos).paintFrame(g, paintx + xAdd, painty, false, scale);
					width = chrAniWidth[getIndex(chrs[i])] * scale * 0.5f;
					widthNext = 0;
					if (i < chrs.length - 1)
						widthNext = chrAniWidth[getIndex(chrs[i + 1])] * scale * 0.5f;
					xAdd = xAdd + width + widthNext;
					break;
				}
			}
		}
	}

	/**
	 * Sums the unscaled advances of the characters drawString would paint; multiply by scale to
	 * get the drawn width.
	 */
	public float getWidth(String str) {
		char chrs[] = str.toCharArray();
		float width = 0;
		for (int i = 0; i < chrs.length; i++) {
			char c;
			c = Character.toLowerCase(chrs[i]);

			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					width += chrAniWidth[j];
					break;
				}
			}
		}
		return width;
	}

	/**
	 * 获得当前字符下标
	 */
	private int getIndex(char chr) {
		// Returns 0 when the character is absent, so unknown characters take the first entry's
		// width.
		for (int i = 0; i < chrAniStr.length; i++) {
			if (chrAniStr[i] == Character.toLowerCase(chr)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 
	 * @param spaceWidth
	 *            超过此宽度就换行
	 * @param splitType
	 *            拆分方式
	 */
	public void drawStringWithSplit(Graphics g, String str, float x, float y, int anchor, float scale, float spaceWidth,
			int splitType, boolean withColorSuffix) {
		float chrAniHeight = this.chrAniHeight * scale;
		float realwidth = this.realWidth * scale;
		float realheight = this.realHeight * scale;
		char chrs[] = str.toCharArray();

		// 位移x的距离
		float xAdd = 0;
		// 位移y的距离
		float yAdd = 0;

		int strWidth = 0;
		for (int i = 0; i < chrs.length; i++) {
			strWidth += chrAniWidth[getIndex(chrs[i])] * scale;
		}
		float paintx = x;
		// There is no first-glyph offset here: the start moves right by half realWidth, and xAdd
		// counts from the left edge and resets to 0 on each new line.
		paintx += realwidth * 0.5f;
		float painty = y + realheight * 0.5f;

		if ((anchor & Graphics.HCENTER) != 0) {
			paintx -= strWidth * 0.5f;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintx -= strWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			painty -= realheight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			painty -= realheight;
		}

		for (int i = 0; i < chrs.length; i++) {
			char c = chrs[i];
			// 判断是否用了#号的颜色后缀
			if (withColorSuffix && c == '#' && chrAniStr.length > 0) {
				// With withColorSuffix, a '#' reads the next six characters as hex RGB, sets that
				// colour with the current alpha and skips them. Six hex digits must follow.
				// Example: #FF8000 gives r 1.0, g about 0.502, b 0.
				StringBuffer sbNum = new StringBuffer();
				sbNum.append(chrs[i + 1]).append(chrs[i + 2]).append(chrs[i + 3]).append(chrs[i + 4]).append(chrs[i + 5])
						.append(chrs[i + 6]);
				int rgb = Integer.parseInt(sbNum.toString(), 16);
				i += 6;
				float r = (rgb >> 16 & 0xFF) / 255.0f;
				float _g = (rgb >> 8 & 0xFF) / 255.0f;
				float b = (rgb >> 0 & 0xFF) / 255.0f;
				g.setColor(r, _g, b, g.a);
				continue;
			}

			for (int j = 0; j < chrAniStr.length; j++) {
				if (splitType != SPLIT_NONE) {
					if (splitType == SPLIT_CHAR) {
						// Wraps when the glyph would pass spaceWidth. The xAdd != 0 guard lets a
						// glyph wider than the line still be drawn at a line start, and i-- makes
						// the outer loop redo that character on the new line.
						if (chrAniWidth[j] * scale + xAdd > spaceWidth && xAdd != 0) {
							xAdd = 0;
							yAdd += chrAniHeight;
							i--;
							break;
						}
					} else if (splitType == SPLIT_WORD) {// 单词为拆分单位
						if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {// 排除白字符
							float wordWidth = chrAniWidth[j] * scale;// 一个单词的宽度
							int perWordTmp = (int) (spaceWidth / chrAniWidth[j]);// 每个单词和单词之间不隔字符的最多的字符个数
							for (int l = i + 1; l < chrs.length && chrs[l] != ' ' && chrs[l] != '\t' && chrs[l] != '\n'
									&& chrs[l] != '\r'; l++) {
								wordWidth += chrAniWidth[j] * scale;
							}
							// wordWidth is chrAniWidth[j] times the count of this and the
							// following non-whitespace characters. A word wider than the line is
							// tested one glyph at a time. Example: spaceWidth 100, advance 10,
							// xAdd 70, a four-letter word gives 40 + 70 > 100, so it wraps.
							if ((wordWidth > spaceWidth ? chrAniWidth[j] * scale : wordWidth) + xAdd > spaceWidth && xAdd != 0) {
								xAdd = 0;
								yAdd += chrAniHeight;
								i--;
								break;
							}
						}
					}
				}

				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(actionId + j).paintFrame(g, paintx + xAdd, painty + yAdd, 0, false, scale, scale);
					xAdd += chrAniWidth[j] * scale;
					break;
				}

				// Reached only when c did not match chrAniStr[j]. A tab adds four entry-0 widths,
				// and a space adds one entry-0 width except at a line start.
				if (c == '\n' || c == '\r') {
					xAdd = 0;
					yAdd += chrAniHeight;
					break;
				} else if (c == '\t') {
					xAdd += chrAniWidth[0] * scale * 4;
					break;
				} else if (c == ' ') {
					if (xAdd != 0)
						xAdd += chrAniWidth[0] * scale;
					break;
				}

			}
		}
		g.setColor(1, 1, 1, g.a);
	}

	/**
	 * Calls ani.clear() and drops the references, so drawing afterwards fails on null.
	 */
	public void clear() {
		ani.clear();
		ani = null;
		chrAniStr = null;
	}
}
