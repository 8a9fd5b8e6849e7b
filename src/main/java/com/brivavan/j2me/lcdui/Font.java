package com.brivavan.j2me.lcdui;

import com.brivavan.gdx.graphics.g2d.CatBitmapFont;

/**
 * J2ME-style font over the bitmap fonts that Graphics loads. Sizes: 0 medium, 8 small, 16 large,
 * 32 free (scaled to getTrueTypeSize()); styles: 0 plain, 1 bold, 2 italic. A font from getFont
 * may be made before the bitmap fonts are loaded: it takes the font of its style on first use.
 */
public class Font {
	private static Font defaultFont;

	public CatBitmapFont bitmapFont;
	/** Wrap width passed to the bitmap font when drawing (0 = no wrapping). */
	public float splitWidth;
	private int style;
	private int size;

	public Font(CatBitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
	}

	/** face is ignored: there is one face per style. */
	public static Font getFont(int face, int style, int size) {
		Font f = new Font(null);
		f.style = style;
		f.size = size;
		return f;
	}

	/** Plain, medium; takes the loaded normal font. */
	public static Font getDefaultFont() {
		if (defaultFont == null)
			defaultFont = getFont(0, 0, 0);
		defaultFont.font();
		return defaultFont;
	}

	private CatBitmapFont font() {
		if (bitmapFont == null)
			bitmapFont = style == 1 ? Graphics.bitmapFont_bold
					: style == 2 ? Graphics.bitmapFont_italic : Graphics.bitmapFont_normal;
		return bitmapFont;
	}

	public void setBitmapFont(CatBitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
	}

	public int getSize() {
		return size;
	}

	/** Cap height in pixels that a size-32 font is scaled to. */
	public float getTrueTypeSize() {
		return 16;
	}

	/** The glyphs carry their own offsets, so the font adds none. */
	public float getOffX() {
		return 0;
	}

	public float getOffY() {
		return 0;
	}

	/** Height of a line as drawn: the (scaled) cap height. */
	public float getHeight() {
		return font().getCapHeight();
	}

	public float stringWidth(String str) {
		return font().getBounds(str).width;
	}

	/** Width of len chars of str from offset. */
	public float substringWidth(String str, int offset, int len) {
		return font().getBounds(str, offset, offset + len).width;
	}

	public float charWidth(char c) {
		return font().getBounds(String.valueOf(c)).width;
	}
}
