/*
 * Wraps one FairyFreeType glyph renderer and forwards drawing and measuring to it, keeping a size
 * and scale state on top. Every constructor ends in the one that records the base size and builds
 * the renderer with a glyph buffer, 512 by 512 unless one is given. setSize and the draw overloads
 * that take a size change the renderer's size, and that size stays for later calls. Width
 * measuring and the two line-cutting methods skip a '#' together with the six characters after it,
 * so marked text is measured without those markers.
 */
package com.brivavan.freetype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.ArrayList;

public class FairyFont {
	public String fontName = "/system/fonts/DroidSansFallback.ttf";
	public FairyFreeType freeType;
	/**
	 * Size chosen by setSize; it stays 0 until then, so a setScale call made first sets the
	 * renderer to size 0.
	 */
	public int currSize;
	public float currScale;
	/**
	 * Size the renderer was built with; setScale(float, float) divides by it.
	 */
	public int size;

	/**
	 * Leaves freeType null, so any method that reaches the renderer needs it assigned first.
	 */
	public FairyFont() {
	}

	public FairyFont(FileHandle fontFile, int size, int buffWidth, int buffHeight, boolean usePixmap) {
		this.size = size;
		freeType = new FairyFreeType(fontFile, size, false, buffWidth, buffHeight, usePixmap);
	}

	public FairyFont(String fontName, int size) {
		this(Gdx.files.internal(fontName), size);
	}

	public FairyFont(int size) {
		this(Gdx.files.absolute("/system/fonts/DroidSansFallback.ttf"), size);
	}

	public FairyFont(int size, int buffWidth, int buffHeight) {
		this(Gdx.files.absolute("/system/fonts/DroidSansFallback.ttf"), size, buffWidth, buffHeight, true);
	}

	public FairyFont(FileHandle fontFile, int size) {
		this(fontFile, size, 512, 512, true);
	}

	public FairyFont(String fontName, int size, int buffWidth, int buffHeight) {
		this(Gdx.files.internal(fontName), size, buffWidth, buffHeight, true);
	}

	public FairyFont(String fontName, int size, int buffWidth, int buffHeight, boolean usePixmap) {
		this(Gdx.files.internal(fontName), size, buffWidth, buffHeight, usePixmap);
	}

	/**
	 * Resets the scale to 1, so the renderer gets exactly this size.
	 */
	public void setSize(int size) {
		currSize = size;
		setScale(1);
	}

	/**
	 * The renderer gets the chosen size times the scale, e.g. size 20 at scale 1.5 becomes 30.
	 */
	public void setScale(float scale) {
		currScale = scale;
		freeType.setSize(currSize * currScale);
	}

	/**
	 * Passes scales relative to the base size: base 24, chosen size 12 and scaleX 2 give 12*2/24 =
	 * 1.0. Only scaleX is kept in currScale.
	 */
	public void setScale(float scaleX, float scaleY) {
		currScale = scaleX;
		freeType.setScale(currSize * scaleX / size, currSize * scaleY / size);
	}

	/**
	 * Copies the text without each '#' and the six characters after it, then measures the copy
	 * with the renderer. A '#' within the last six characters ends the copy there.
	 */
	public float getWidth(String str) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '#') {
				i += 6;
			} else {
				buf.append(str.charAt(i));
			}
		}
		return freeType.getWidth(buf.toString());
	}

	public void drawBoldString(Graphics g, String string, float x, float y, int anchor, int color) {
		freeType.drawBoldString(g, string, x, y, anchor, color);
	}

	public void drawBorderedString(Graphics g, String string, float x, float y, int anchor, int bordercolor,
			int fillcolor) {
		freeType.drawBorderedString(g, string, x, y, anchor, bordercolor, fillcolor);
	}

	public void drawBorderedStringWidth(Graphics g, String string, float x, float y, int anchor, int bordercolor,
			int fillcolor, int width) {
		freeType.drawBorderedStringWidth(g, string, x, y, anchor, bordercolor, fillcolor, width);
	}

	public void drawBorderedStringWidthRGBA(Graphics g, String string, float x, float y, int anchor, int bordercolor,
			int fillcolor, int width) {
		freeType.drawBorderedStringWidthRGBA(g, string, x, y, anchor, bordercolor, fillcolor, width);
	}

	public void drawBorderedStringRGBA(Graphics g, String string, float x, float y, int anchor, int bordercolor,
			int fillcolor) {
		freeType.drawBorderedStringRGBA(g, string, x, y, anchor, bordercolor, fillcolor);
	}

	@Deprecated
	public void drawString(Graphics g, String string, float x, float y, int anchor, int bordercolor, int fillcolor,
			int size) {
		// The size is set before drawing and stays set for later draws.
		setSize(size);
		freeType.drawBorderedString(g, string, x, y, anchor, bordercolor, fillcolor);
	}

	public void drawShadowString(Graphics g, String string, float x, float y, int anchor, int shadowcolor,
			int fillcolor) {
		freeType.drawShadowString(g, string, x, y, anchor, shadowcolor, fillcolor);
	}

	public void drawString(Graphics g, String string, float x, float y, int anchor, int color, int size) {
		setSize(size);
		freeType.drawString(g, string, x, y, anchor, color);
	}

	public void drawStringRGBA(Graphics g, String string, float x, float y, int anchor, int color, int size) {
		setSize(size);
		freeType.drawStringRGBA(g, string, x, y, anchor, color);
	}

	public void drawString(Graphics g, String string, float x, float y, int anchor, int color) {
		freeType.drawString(g, string, x, y, anchor, color);
	}

	public void drawStringRGBA(Graphics g, String string, float x, float y, int anchor, int color) {
		freeType.drawStringRGBA(g, string, x, y, anchor, color);
	}

	public void drawString(Graphics g, String string, float x, float y, int anchor) {
		freeType.drawString(g, string, x, y, anchor);
	}

	public void drawBorderedStringMulti(Graphics g, String str, float x, float y, int anchor, int bordercolor,
			int fillcolor, float width) {
		freeType.drawBorderedStringMulti(g, str, x, y, anchor, bordercolor, fillcolor, width);
	}

	public void drawShadowStringMulti(Graphics g, String str, float x, float y, int anchor, int color1, int color2,
			float width) {
		freeType.drawShadowStringMulti(g, str, x, y, anchor, color1, color2, width);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, int fillcolor, float width) {
		freeType.drawStringMulti(g, str, x, y, anchor, fillcolor, width);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, int fillcolor, float width,
			int size) {
		setSize(size);
		freeType.drawStringMulti(g, str, x, y, anchor, fillcolor, width);
	}

	public void drawStringMulti(Graphics g, String string, float x, float y, int anchor, float width) {
		freeType.drawStringMulti(g, string, x, y, anchor, width);
	}

	public void drawStringWithColor(Graphics g, String string, float x, float y, int anchor, float width) {
		freeType.drawStringMultiWithColor(g, string, x, y, anchor, width);
	}

	public int drawStringMultiWithColor(Graphics g, String string, float x, float y, int anchor, float width) {
		return freeType.drawStringMultiWithColor(g, string, x, y, anchor, width);
	}

	public int drawStringMultiWithColorMaxLine(Graphics g, String string, float x, float y, int anchor, float width,
			int maxLines) {
		return freeType.drawStringMultiWithColor(g, string, x, y, anchor, width, maxLines);
	}

	public int drawTokenMultiWithColor(Graphics g, String string, float x, float y, int anchor, float width) {
		// The line height is the negated vertical step of the font data; y grows by a quarter of
		// it, e.g. height 20 adds 5, and the full height is passed on.
		float h = -freeType.bitmapFont.data.down;
		return freeType.drawTokenMultiWithColor(g, string, x, y + h * 0.25f, anchor, width,
				h);
	}

	public int drawStringMultiWithColor(Graphics g, String string, float x, float y, int anchor, float width,
			float height) {
		return freeType.drawStringMultiWithColor(g, string, x, y, anchor, width, height, 9999999);
	}

	public int drawTokenMultiWithColor(Graphics g, String string, float x, float y, int anchor, float width,
			float height) {
		return freeType.drawTokenMultiWithColor(g, string, x, y, anchor, width, height);
	}

	public String getMemInfo() {
		// Counts four bytes for each pixel of the glyph buffer, in MB: a 512 by 512 buffer gives
		// 512*512*4/1024/1024 = 1.
		return "占用内存" + Tool.scaleNum(2, freeType.buffWidth * freeType.buffHeight / 1024f / 1024f * 4f) + "MB";
	}

	public float getHeight() {
		float h = -freeType.bitmapFont.data.down;
		return h;
	}

	public CatBitmapFont.Glyph getFontRect(char c) {
		// Adds the character to the renderer before looking up its glyph in the font data.
		freeType.addChar(c);
		CatBitmapFont.Glyph g = freeType.bitmapFont.data.getGlyph(c);
		return g;
	}

	public void setBackup(FairyFont ff, int offx, int offy) {
		freeType.setBackupFreeType(ff.freeType, offx, offy);
	}
	
	/**
	 * Splits text into lines no wider than needWidth, breaking after whole words where it can. A
	 * newline ends a line; a space is dropped and marks the text before it as lastWord. When a
	 * character makes the line too wide, lastWord becomes a line and is cut from the front of the
	 * buffer; with no lastWord the character moves to a new line. E.g. "ab cd" where "abcd" is too
	 * wide gives "ab" then "cd". A trailing empty line is not added.
	 */
	public ArrayList<String> cutToken(String s,float needWidth,boolean useBoldMark){
		ArrayList<String> out = new ArrayList<String>();
		getWidth(s);
		char[] string = s.toCharArray();
		String lastWord = "";
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < string.length; i++) {
			char c = string[i];
			if (c == '\n') {
				out.add(buff.toString());
				buff = new StringBuffer();
				lastWord = "";
				continue;
			}
			if (useBoldMark && c=='#') {
				i+=6;
				continue;
			}
			if(c == ' '){
				lastWord = buff.toString();
				continue;
			}
			buff.append(c);
			if (getWidth(buff.toString()) >  needWidth) {
				
				if(lastWord.equals("")){
					buff.deleteCharAt(buff.length()-1);
					out.add(buff.toString());
					buff = new StringBuffer();
					buff.append(c);
					lastWord = "";
				}else{
					out.add(lastWord);
					buff.replace(0, lastWord.length(), "");
					lastWord = "";
				}
			}
		}
		String lastLine = buff.toString();
		if (!lastLine.equals("")) {
			out.add(lastLine);
		}
		return out;
	}

	/**
	 * Splits text character by character into lines no wider than width; a newline ends a line
	 * and, when b is set, a '#' and the six characters after it are skipped. The character that
	 * overflows starts the next line, e.g. with room for three characters "abcd" gives "abc" and
	 * "d". The last buffer is always added, even when empty, so text ending in a newline yields a
	 * final empty line.
	 */
	public ArrayList<String> cutLine(String s, float width, boolean b) {
		ArrayList<String> out = new ArrayList<String>();
		getWidth(s);
		char[] string = s.toCharArray();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < string.length; i++) {
			char c = string[i];
			if (c == '\n') {
				out.add(buff.toString());
				buff = new StringBuffer();
				continue;
			}
			if (b && c=='#') {
				i+=6;
				continue;
			}
			buff.append(c);
			if (getWidth(buff.toString()) > width) {
				buff.deleteCharAt(buff.length()-1);
				out.add(buff.toString());
				buff = new StringBuffer();
				buff.append(c);
			}
		}
		out.add(buff.toString());
		return out;
	}
}
