/*
 * Draws fixed-width text from a sprite sheet laid out in rows of xSum cells; the character at
 * index j of chrs sits in column j % xSum and row j / xSum. Each glyph is drawn by clipping to its
 * cell on screen and drawing the whole image shifted so that cell lands there. The caller's clip
 * is saved first and restored afterwards. Characters without a cell, and all characters when img
 * is null, fall back to g.drawChar in red. drawMsg reveals one more character per call.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.IOException;

public class ImgFont {
	public int fontWidth;
	public int fontHeight;
	private int xSum;
	public char[] chrs;
	public Image img;

	public ImgFont(char[] chrs, int fontWidth, int fontHeight, int xSum, Image img) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.xSum = xSum;
		this.img = img;
	}

	public ImgFont(char[] chrs, int fontWidth, int fontHeight, int xSum, String imgStr) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.xSum = xSum;
		try {
			// An IOException leaves img null, so every character then takes the red fallback.
			img = Image.createImage(imgStr);
		} catch (IOException e) {
		}
	}

	public void clear() {
		chrs = null;
		img = null;
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) {
		str = str.toLowerCase();
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		char[] chrs = str.toCharArray();
		int offy = 0;
		int clipy = y;
		if ((anchor & Graphics.HCENTER) != 0) {
			// This is integer maths: 5 characters of width 12 shift x left by 30.
			x -= chrs.length * fontWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= chrs.length * fontWidth;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			offy = fontHeight >> 1;
			clipy -= offy;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			offy = fontHeight;
			clipy -= offy;
		}
		for (int i = 0; i < chrs.length; i++) {
			char c = chrs[i];
			boolean drawed = false;
			for (int j = 0; j < this.chrs.length; j++) {
				if (img != null && this.chrs[j] == c) {
					g.setClip(fontWidth * i + x, clipy, fontWidth, fontHeight);
					// Example: xSum 10, j 13, fontWidth 8, fontHeight 16 picks column 3, row 1, so
					// the image starts 24 left of and 16 above the glyph's cell, less offy.
					g.drawImage(img, fontWidth * i + x - (j % xSum) * fontWidth, y - (j / xSum) * fontHeight - offy,
							Graphics.TOP | Graphics.LEFT);
					drawed = true;
					break;
				}
			}
			if (!drawed) {
				g.setClip(fontWidth * i + x, clipy, fontWidth, fontHeight);
				g.setRenderColor(0xFF0000);
				g.drawChar(c, fontWidth * i + x, clipy, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(ox, oy, ow, oh);
	}

	public void drawChar(Graphics g, char chr, int x, int y, int anchorX, int anchorY) {
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		int offy = 0;
		int clipy = y;
		// anchorX and anchorY are matched as single values rather than bit masks, so combined
		// flags fall through with no shift.
		switch (anchorX) {
		case Graphics.HCENTER:
			x -= fontWidth / 2;
			break;
		case Graphics.RIGHT:
			x -= fontWidth;
			break;
		}
		switch (anchorY) {
		case Graphics.VCENTER:
			offy = fontHeight >> 1;
			clipy -= offy;
		break;
		case Graphics.BOTTOM:
		case Graphics.BASELINE:
			offy = fontHeight;
			clipy -= offy;
		break;
		}
		boolean drawed = false;
		for (int j = 0; j < this.chrs.length; j++) {
			if (img != null && this.chrs[j] == chr) {
				g.setClip(x, clipy, fontWidth, fontHeight);
				g.drawImage(img, x - (j % xSum) * fontWidth, y - (j / xSum) * fontHeight - offy, Graphics.TOP | Graphics.LEFT);
				drawed = true;
				break;
			}
		}
		if (!drawed) {
			g.setClip(x, clipy, fontWidth, fontHeight);
			g.setRenderColor(0xFF0000);
			g.drawChar(chr, x, clipy, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(ox, oy, ow, oh);
	}

	public int drawNum;

	/**
	 * Each call raises drawNum and draws that many characters across the lines from
	 * Tool.cutString. It returns false when it stops early and true once everything is drawn. Set
	 * drawNum to 0 to replay.
	 */
	public boolean drawMsg(Graphics g, String str, int x, int y, int width, int height) {
		String[] infos = Tool.cutString(fontWidth, str, width);
		drawNum++;
		int offx = x;
		int offy = y;
		g.setRenderColor(0xFFFFFFFF);
		char[] cs;
		int fontHeight = this.fontHeight;
		int drawedIndex = 0;
		int drawedSum = 0;
		for (int i = 0; i < infos.length; i++) {
			cs = infos[i].toCharArray();
			for (int j = 0; j < cs.length; j++) {
				char c = cs[j];
				drawChar(g, c, offx, offy, Graphics.LEFT, Graphics.TOP);
				offx += fontWidth;
				drawedIndex++;
				drawedSum++;
				if (drawedSum == drawNum)
					return false;
			}

			offx = x;
			offy += fontHeight;
		}
		return true;
	}

}
