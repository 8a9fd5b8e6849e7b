/*
 * Static drawing helpers that forward to Graphics, adding outlined text and clipped image parts.
 * The outlined forms draw eight background copies, each offset one pixel, and then the foreground
 * copy on top. The clipped forms save the clip, narrow it to the target rectangle and restore it
 * afterwards.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public final class Painter {
	public static void drawString(Graphics g, String str, float x, float y, int anchor) {
		g.drawString(str, x, y, anchor);
	}

	public static void drawString(Graphics g, String str, float x, float y, int anchor, int foreColor) {

		g.setRenderColor(foreColor);
		g.drawString(str, x, y, anchor);

	}

	/**
	 * The eight offsets cover the ring around (x, y), so the outline adds one pixel on every side.
	 */
	public static void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int foreColor) {
		g.setRenderColor(bgColor);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setRenderColor(foreColor);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * Splits each 0xRRGGBB int into float channels for setColor; for example, 0xFF8000 gives 1.0,
	 * about 0.502 and 0. Bits above 24 are ignored, and both passes use alpha.
	 */
	public static void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int foreColor, float alpha) {
		float r = (bgColor >> 16 & 0xFF) / 255.0f;
		float _g = (bgColor >> 8 & 0xFF) / 255.0f;
		float b = (bgColor >> 0 & 0xFF) / 255.0f;
		g.setColor(r, _g, b, alpha);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);

		r = (foreColor >> 16 & 0xFF) / 255.0f;
		_g = (foreColor >> 8 & 0xFF) / 255.0f;
		b = (foreColor >> 0 & 0xFF) / 255.0f;
		g.setColor(r, _g, b, alpha);
		g.drawString(str, x, y, anchor);
	}

	public static void drawChar(Graphics g, char chr, int x, int y, int anchor, int bgColor, int foreColor) {

		g.setRenderColor(bgColor);
		g.drawChar(chr, x - 1, y - 1, anchor);
		g.drawChar(chr, x, y - 1, anchor);
		g.drawChar(chr, x + 1, y - 1, anchor);
		g.drawChar(chr, x - 1, y, anchor);
		g.drawChar(chr, x + 1, y, anchor);
		g.drawChar(chr, x - 1, y + 1, anchor);
		g.drawChar(chr, x, y + 1, anchor);
		g.drawChar(chr, x + 1, y + 1, anchor);
		g.setRenderColor(foreColor);
		g.drawChar(chr, x, y, anchor);
	}

	/**
	 * Always anchors at TOP | LEFT; the argument order differs from Graphics.drawRegion, which
	 * takes the source rectangle first.
	 */
	public static void drawRegion(Graphics g, int id, Image img, int paintx, int painty, int srcX, int srcY, int w, int h, int rotate) {
		g.drawRegion(img, srcX, srcY, w, h, rotate, paintx, painty, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawRegion(Graphics g, Image img, float paintx, float painty, float srcX, float srcY, int w, int h, int rotate) {
		g.drawRegion(img, srcX, srcY, w, h, rotate, paintx, painty, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawRegion(Graphics g, Image img, int dstX, int dstY, int anchor, int srcX, int srcY, int w, int h, int rotate) {
		g.drawRegion(img, srcX, srcY, w, h, rotate, dstX, dstY, anchor);
	}

	/**
	 * Here imgX and imgY place the image itself with the given anchor, and the clip x, y, w, h
	 * decides what part shows.
	 */
	public static void drawPartImg(Graphics g, Image img, int x, int y, int imgX, int imgY, int w, int h, int anchor) {

		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		g.setClip(x, y, w, h);
		g.drawImage(img, imgX, imgY, anchor);
		g.setClip(ox, oy, ow, oh);
	}

	/**
	 * Draws the image at paintx - srcX, painty - srcY so that source point (srcX, srcY) lands on
	 * (paintx, painty). Example: source 32,16 painted at 100,50 puts the image at 68,34 and shows
	 * source columns 32 to 32 + w.
	 */
	public static void drawPartImg(Graphics g, Image img, int paintx, int painty, int srcX, int srcY, int w, int h) {
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		g.setClip(paintx, painty, w, h);
		g.drawImage(img, paintx - srcX, painty - srcY, 0);
		g.setClip(ox, oy, ow, oh);

	}

	/**
	 * Forwards to Graphics.drawWrapString, wrapping to width with a CatBitmapFont alignment and a
	 * libGDX Color.
	 */
	public static void drawWrapString(Graphics g, String string, float x, float y, float width, CatBitmapFont.HAlignment anchor, Color color) {
		g.drawWrapString(string, x, y, width, anchor, color);
	}
}
