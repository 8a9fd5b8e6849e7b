package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.brivavan.freetype.FairyFreeType;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * The engine's bitmap font: libGDX's BitmapFont with the calls the engine draws text with
 * (setScale, getBounds, drawWrapped). y is the top of the cap height, in GL coordinates (y up).
 * A font made by FairyFreeType asks it for the glyphs of each string it measures or draws, so
 * new characters (CJK) are rendered into the atlas on demand.
 */
public class CatBitmapFont extends BitmapFont {
	/** Characters tried for the x-height and the cap height (libGDX's lists). */
	public static char[] xChars, capChars;
	static {
		BitmapFont.BitmapFontData d = new BitmapFont.BitmapFontData();
		xChars = d.xChars;
		capChars = d.capChars;
	}

	public BitmapFontData data;
	private FairyFreeType freeType;
	private final GlyphLayout layout = new GlyphLayout();
	private final TextBounds bounds = new TextBounds();

	/** Loads a BMFont text file (.fnt); its page image is the given region. */
	public CatBitmapFont(FileHandle fnt, TextureRegion region, boolean flip) {
		this(new BitmapFontData(fnt, flip), region, true);
	}

	public CatBitmapFont(BitmapFontData data, TextureRegion region, boolean integer) {
		super(data, region, integer);
		this.data = data;
	}

	/** Takes the glyphs FairyFreeType has added to data since, on the (possibly new) texture. */
	public void update(BitmapFontData data, TextureRegion region, boolean integer) {
		getRegions().set(0, region);
		load(data);
		setUseIntegerPositions(integer);
	}

	public void setFreeTypehandler(FairyFreeType freeType) {
		this.freeType = freeType;
	}

	/**
	 * The font that holds the glyphs of str: FairyFreeType makes the missing ones. When it had to
	 * clear its atlas for one it hands back a new font, which is filled again from the start.
	 */
	private CatBitmapFont glyphs(CharSequence str) {
		CatBitmapFont f = this;
		for (int i = 0; freeType != null && i < str.length(); i++) {
			if (f.data.getGlyph(str.charAt(i)) == null) {
				CatBitmapFont added = freeType.addChar(str.charAt(i));
				if (added != f)
					i = -1;
				f = added;
			}
		}
		return f;
	}

	public void setScale(float scale) {
		data.setScale(scale);
	}

	public void setScale(float scaleX, float scaleY) {
		data.setScale(scaleX, scaleY);
	}

	/** Cap height at scale 1. */
	public float getInitCapHeight() {
		return data.capHeight / data.scaleY;
	}

	/** Width and cap height of one line; the returned bounds are reused by the next call. */
	public TextBounds getBounds(CharSequence str) {
		return getBounds(str, 0, str.length());
	}

	public TextBounds getBounds(CharSequence str, int start, int end) {
		CatBitmapFont f = glyphs(str);
		layout.setText(f, str, start, end, f.getColor(), 0, Align.left, false, null);
		bounds.width = layout.width;
		bounds.height = layout.height;
		return bounds;
	}

	public void draw(Graphics g, CharSequence str, float x, float y) {
		draw(g, str, x, y, 0);
	}

	/** splitWidth is extra space put between every two characters. */
	public void draw(Graphics g, CharSequence str, float x, float y, float splitWidth) {
		CatBitmapFont f = glyphs(str);
		layout.setText(f, str);
		if (splitWidth != 0) {
			for (int r = 0; r < layout.runs.size; r++) {
				GlyphRun run = layout.runs.get(r);
				for (int i = 1; i < run.glyphs.size; i++)
					run.xAdvances.items[i] += splitWidth;
			}
		}
		f.draw(g, layout, x, y);
	}

	public void drawWrapped(Graphics g, CharSequence str, float x, float y, float wrapWidth) {
		drawWrapped(g, str, x, y, wrapWidth, HAlignment.LEFT);
	}

	/** Breaks lines at spaces (inside a word when it alone is too wide) and at '\n'. */
	public void drawWrapped(Graphics g, CharSequence str, float x, float y, float wrapWidth,
			HAlignment alignment) {
		glyphs(str).draw(g, str, x, y, wrapWidth, alignment.align, true);
	}

	public static class Glyph extends BitmapFont.Glyph {
	}

	public static class BitmapFontData extends BitmapFont.BitmapFontData {
		public float spaceWidth;

		public BitmapFontData() {
		}

		/** libGDX parses the file; its glyphs are taken over as CatBitmapFont glyphs. */
		public BitmapFontData(FileHandle fnt, boolean flip) {
			BitmapFont.BitmapFontData src = new BitmapFont.BitmapFontData(fnt, flip);
			flipped = src.flipped;
			padTop = src.padTop;
			padRight = src.padRight;
			padBottom = src.padBottom;
			padLeft = src.padLeft;
			lineHeight = src.lineHeight;
			capHeight = src.capHeight;
			ascent = src.ascent;
			descent = src.descent;
			down = src.down;
			xHeight = src.xHeight;
			spaceXadvance = spaceWidth = src.spaceXadvance;
			missingGlyph = src.missingGlyph;
			for (BitmapFont.Glyph[] page : src.glyphs) {
				if (page == null)
					continue;
				for (BitmapFont.Glyph s : page) {
					if (s == null)
						continue;
					Glyph g = new Glyph();
					g.srcX = s.srcX;
					g.srcY = s.srcY;
					g.width = s.width;
					g.height = s.height;
					g.xoffset = s.xoffset;
					g.yoffset = s.yoffset;
					g.xadvance = s.xadvance;
					g.kerning = s.kerning;
					g.page = s.page;
					setGlyph(s.id, g);
				}
			}
		}

		/** The id is the char: libGDX finds spaces for wrapping by it. */
		@Override
		public void setGlyph(int ch, BitmapFont.Glyph glyph) {
			glyph.id = ch;
			super.setGlyph(ch, glyph);
		}

		/** null if the font has no glyph for ch yet. */
		@Override
		public Glyph getGlyph(char ch) {
			return (Glyph) super.getGlyph(ch);
		}
	}

	public static class TextBounds {
		public float width, height;
	}

	public enum HAlignment {
		LEFT(Align.left), CENTER(Align.center), RIGHT(Align.right);

		final int align;

		HAlignment(int align) {
			this.align = align;
		}
	}
}
