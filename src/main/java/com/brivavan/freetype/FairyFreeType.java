/*
 * Builds a bitmap font at runtime from a FreeType face. Glyphs are rendered on demand and packed
 * left to right, row by row, into one RGBA texture, and a CatBitmapFont is created or updated to
 * use the grown glyph table. init sets the metrics and clears the atlas. addString and addChar add
 * missing glyphs, falling back to a backup FairyFreeType or to EMPTY_CHAR when the face renders
 * nothing, and expandBuff wipes or enlarges the atlas when it is full. The draw methods map
 * top-down lcdui-style coordinates to the font's coordinates, apply anchor bits, layer offset
 * copies for outlines, shadows and bold text, and parse inline '#RRGGBB' colour markup with line
 * wrapping; size changes are done by scaling rather than re-rendering.
 */
package com.brivavan.freetype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.brivavan.engine.Global;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.j2me.lcdui.Graphics;

public class FairyFreeType extends FairyFreeTypeFontGenerator {
	/**
	 * Drawn in place of a character whose own bitmap comes out zero pixels wide when no backup
	 * font is set; init packs it every time, and getWidth uses its advance when a glyph cannot be
	 * added.
	 */
	public static final char EMPTY_CHAR = '\u25A1';
	/**
	 * Blank image of the atlas size that init clears and uploads to wipe the texture; glyph
	 * bitmaps are drawn straight into texture, so this pixmap never holds glyphs.
	 */
	public Pixmap pixmap;
	public Texture texture;
	public int buffWidth = 512;
	public int buffHeight = 512;
	/**
	 * Packing cursor, the top-left corner of the next glyph slot; init resets both values to 2
	 * before any use.
	 */
	private int currX = 1, currY = 1;
	private FairyFreeTypeBitmapFontData data;
	/**
	 * Packed on every init, so 'A' and the fallback glyph exist right after each reset.
	 */
	private StringBuffer defaultCharacters = new StringBuffer("A" + EMPTY_CHAR);
	/**
	 * Characters packed since the last init, in order; returned by getFreeTypeString.
	 */
	private StringBuffer characters = new StringBuffer();
	public CatBitmapFont bitmapFont;
	/**
	 * Scale last set through setSize; it is reapplied to the new bitmapFont after reloadBuff or
	 * expandBuff.
	 */
	private float currScale=1f;
	private int size;
	private boolean linear;
	private boolean flip;
	/**
	 * Face ascender in pixels, taken before init subtracts the cap height; glyph y offsets are
	 * measured from it.
	 */
	private float baseLine;
	/**
	 * Time of the last expandBuff; an overflow within 300 ms of it makes the atlas grow.
	 * reloadBuff sets it to 0, so the next overflow only wipes the atlas.
	 */
	private long lastInitTime;
	/**
	 * Consulted when this face renders a character as a zero-width bitmap; addChar adds
	 * backupOffx/backupOffy when it draws such glyphs.
	 */
	public FairyFreeType backup;
	public int backupOffx,backupOffy;

	/**
	 * init reads flip, linear and the atlas size, so they are stored first. baseSize is the
	 * reference that setSize uses to compute the scale.
	 */
	public FairyFreeType(FileHandle font, int size, boolean flip, int buffWidth, int buffHeight, boolean linear) {
		super(font);
		this.flip = flip;
		this.linear = linear;
		this.buffWidth = buffWidth;
		this.buffHeight = buffHeight;
		baseSize=size;
		init(size);
		registerReloadListener();
	}

	/**
	 * On resume, reloadBuff is queued with postRunnable so it runs on the rendering thread. It
	 * rebuilds the atlas from scratch, and earlier glyphs are packed again only when they are
	 * asked for.
	 */
	private void registerReloadListener() {
		Gdx.app.addLifecycleListener(new LifecycleListener() {
			@Override
			public void dispose() {
			}

			@Override
			public void pause() {
			}

			@Override
			public void resume() {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						reloadBuff();
					}
				});
			}

		});
	}

	/**
	 * Replaces pixmap and texture with a new pair of the given size, disposing the old pair first.
	 * Glyph data and the cursor are not touched, so both callers follow this with init, which
	 * drops all glyphs whose coordinates refer to the old texture.
	 */
	public void setBuffSize(int buffWidth, int buffHeight) {
		this.buffWidth = buffWidth;
		this.buffHeight = buffHeight;
		if (pixmap != null)
			pixmap.dispose();
		if (texture != null)
			texture.dispose();
		System.out.println("set buffer size " + buffWidth + "x" + buffHeight);
		pixmap = new Pixmap(buffWidth, buffHeight, Pixmap.Format.RGBA8888);
		texture = new Texture(pixmap);
		if (linear) // 重建buff后设置filter
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Gdx.app.debug("cat-engine", "=============buff size = " + buffWidth + "x" + buffHeight);
	}

	/**
	 * Only stores the flag; it takes effect at the next setBuffSize or init.
	 */
	public void setLinear(boolean linear) {
		this.linear = linear;
	}

	/**
	 * Sets the face to size pixels and rebuilds everything that depends on size: a new glyph
	 * table, the metrics, the space glyph, an empty atlas and the cursor at (2,2). Earlier glyphs
	 * are discarded and only defaultCharacters is rendered again.
	 */
	public CatBitmapFont init(int size) {
		this.size = size;
		data = new FairyFreeTypeBitmapFontData();
		// A width of 0 tells FreeType to take the width from the height, so size is the pixel em
		// size.
		if (!face.setPixelSizes(0, size)) {
			throw new GdxRuntimeException("Couldn't set size for font");
		}
		FreeType.SizeMetrics fontMetrics = face.getSize().getMetrics();
		data.flipped = flip;
		// FreeType metrics are 26.6 fixed-point values; toInt converts them to pixels.
		data.ascent = FreeType.toInt(fontMetrics.getAscender());
		data.descent = FreeType.toInt(fontMetrics.getDescender());
		data.lineHeight = FreeType.toInt(fontMetrics.getHeight());
		baseLine = data.ascent;
		// determine space width for fonts that are not fixed width
		if (face.loadChar(' ', FreeType.FT_LOAD_DEFAULT)) {
			// Advance of the space character; if the space cannot be loaded, the face's maximum
			// advance is used instead.
			data.spaceWidth = FreeType.toInt(face.getGlyph().getMetrics().getHoriAdvance());
		} else {
			data.spaceWidth = face.getMaxAdvanceWidth();
		}
		// register the space glyph
		CatBitmapFont.Glyph spaceGlyph = new CatBitmapFont.Glyph();
		// The space glyph has an advance but no bitmap, and because it already exists, addString
		// never renders ' '.
		spaceGlyph.xadvance = (int) data.spaceWidth;
		data.setGlyph(' ', spaceGlyph);
		// determine x-height
		for (char xChar : CatBitmapFont.xChars) {
			// The first character in xChars that the face can load sets xHeight; if none loads,
			// xHeight stays 0 and init throws.
			if (face.loadChar(xChar, FreeType.FT_LOAD_DEFAULT)) {
				data.xHeight = FreeType.toInt(face.getGlyph().getMetrics().getHeight());
				break;
			}
		}
		if (data.xHeight == 0) {
			throw new GdxRuntimeException("No x-height character found in font");
		}
		// determine cap height
		for (char capChar : CatBitmapFont.capChars) {
			if (face.loadChar(capChar, FreeType.FT_LOAD_DEFAULT)) {
				data.capHeight = FreeType.toInt(face.getGlyph().getMetrics().getHeight());
				break;
			}
		}
		if (data.capHeight == 1) {
			throw new GdxRuntimeException("No cap character found in font");
		}
		// For example, an ascender of 22 and a cap height of 16 give an ascent of 6. down is minus
		// the line height, so lines step downward in y-up space; flip swaps both signs for a
		// y-down system.
		data.ascent -= data.capHeight;
		data.down = -data.lineHeight;
		if (flip) {
			data.ascent = -data.ascent;
			data.down = -data.down;
		}
		// The first init creates the pixmap; later calls clear it to transparent so the upload
		// below erases every old glyph.
		if (pixmap == null) {
			pixmap = new Pixmap(buffWidth, buffHeight, Pixmap.Format.RGBA8888);
		} else {
			pixmap.setColor(0, 0, 0, 0);
			pixmap.fill();
		}
		if (texture == null) {
			texture = new Texture(pixmap);
		} else {
			// The cleared pixmap has the same size as the texture (setBuffSize keeps them equal),
			// so this upload covers the whole texture.
			texture.draw(pixmap, 0, 0);
		}
		if (linear) // 设置filter
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		characters = new StringBuffer();
		// With bitmapFont null, addString builds a new CatBitmapFont around the fresh data instead
		// of updating the old font.
		bitmapFont = null;
		currX = 2;
		currY = 2;
		return addString(defaultCharacters.toString());
	}
	
	/**
	 * Rebuilds the atlas at the current size and puts the old font's colour and scale back onto
	 * the font that init creates. Zeroing lastInitTime keeps the next overflow from growing the
	 * atlas.
	 */
	public void reloadBuff() {
		System.out.println("=============================reset buf=====================");
		Color currColor = bitmapFont.getColor();
		setBuffSize(buffWidth, buffHeight);
		lastInitTime = 0;
		init(size);
		bitmapFont.setScale(currScale);
		bitmapFont.setColor(currColor);
	}

	/**
	 * Called when the atlas has no room for another row. init then drops all glyphs, so the caller
	 * packs its characters again.
	 */
	private void expandBuff() {
		Gdx.app.debug("cat-engine", "=============================reset buf=====================");
		Color currColor = bitmapFont.getColor();
		// The atlas grows only when it refills within 300 ms of the previous wipe. An overflow
		// after a quiet period just clears the atlas and keeps its size.
		if (System.currentTimeMillis() - lastInitTime < 300) { // 短期内超过1次重置缓冲
			if (buffWidth < 2048 || buffHeight < 2048) {
				// Doubles the smaller side, and the height on a tie: 512x512 becomes 512x1024,
				// then 1024x1024, 1024x2048 and 2048x2048, after which the atlas is only wiped.
				if (buffWidth < buffHeight) {
					buffWidth *= 2;
				} else {
					buffHeight *= 2;
				}
				setBuffSize(buffWidth, buffHeight);
				System.out.println("bigger! now "+buffWidth+"x"+buffHeight);
			}
		}
		lastInitTime = System.currentTimeMillis();
		init(size);
		bitmapFont.setScale(currScale);
		bitmapFont.setColor(currColor);
	}
	
	/**
	 * Packs a glyph for each character of chs that has none, stores kerning among the characters
	 * of chs and updates the font. Returns bitmapFont whether or not anything was added.
	 */
	public CatBitmapFont addString(String chs) {
		boolean findNewChar = false;
		char[] chars = chs.toCharArray();
		// Scale is held at 1 while packing and restored from lastScale at the end; a font built on
		// the first call starts at scale 1.
		float lastScale = 1;
		if (bitmapFont != null) {
			lastScale = bitmapFont.getScaleX();
			bitmapFont.setScale(1f);
		}
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			// Characters that already have a glyph are skipped, so a character repeated in chs is
			// packed once.
			if (data.getGlyph(c) == null) {
				findNewChar = true;
				int glyphWidth = 0, glyphHeight = 0;
				// Row height is 1.5 times the cap height plus a 4-pixel gap; for example, a cap
				// height of 16 gives 28.
				int capHeight = (int) (data.capHeight * 3f / 2f) + 4;
				FreeType.GlyphSlot slot = null;
				FreeType.GlyphMetrics metrics = null;
				FreeType.Bitmap bitmap = null;
				// This local shadows the pixmap field, so disposing it frees only this glyph's
				// bitmap.
				Pixmap pixmap = null;

				face.loadChar(c, FreeType.FT_LOAD_DEFAULT);
				face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
				slot = face.getGlyph();
				metrics = slot.getMetrics();
				bitmap = slot.getBitmap();

				{
					// The coverage bitmap becomes white RGBA pixels whose alpha carries the
					// coverage.
					pixmap = bitmap.getPixmap(Pixmap.Format.RGBA8888, Color.WHITE, 1f);
				}
				// A zero width means the face drew nothing for c. The glyph from the backup font,
				// or this face's fallback glyph, is then stored under c.
				if (pixmap.getWidth() == 0) {
					pixmap.dispose();
					if(backup!=null) {
						// prepare gives the backup font a scale that matches getSize() and leaves
						// c rendered in the backup face's glyph slot, which the next lines read.
						backup.prepare(getSize(), c);
						slot = backup.face.getGlyph();
						metrics = slot.getMetrics();
						bitmap = slot.getBitmap();
						pixmap = bitmap.getPixmap(Pixmap.Format.RGBA8888, Color.WHITE, 1f);
					}else {
						face.loadChar(EMPTY_CHAR, FreeType.FT_LOAD_DEFAULT);
						face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
						slot = face.getGlyph();
						metrics = slot.getMetrics();
						bitmap = slot.getBitmap();
						pixmap = bitmap.getPixmap(Pixmap.Format.RGBA8888, Color.WHITE, 1f);
					}
				}
				glyphWidth = pixmap.getWidth();
				glyphHeight = pixmap.getHeight();

				// The cursor wraps when the glyph plus one pixel reaches the right edge. For
				// example, with a width of 512, currX 500 and a 12-pixel glyph, 500 + 12 + 1 = 513
				// ≥ 512, so the cursor moves to x = 2 on the next row.
				if (currX + pixmap.getWidth() + 1 >= buffWidth) {
					currX = 2;
					currY += capHeight;
					// With no room for another row, expandBuff resets every glyph, and a recursive
					// call packs the whole of chs again; its result is returned.
					if (currY + capHeight >= buffHeight) {
						expandBuff();
						addString(chs);
						return bitmapFont;
					}
				}
				
				// The glyph goes straight into the GPU texture at the cursor, and x then advances
				// by the glyph width plus 4 pixels.
				texture.draw(pixmap, currX, currY);
				Rectangle rect = new Rectangle(currX, currY, pixmap.getWidth(), pixmap.getHeight());
				currX += pixmap.getWidth() + 4;

				CatBitmapFont.Glyph glyph = new CatBitmapFont.Glyph();
				glyph.width = glyphWidth;
				glyph.height = glyphHeight;
				// xoffset is the bitmap's left bearing. With baseLine 22 and a glyph 16 pixels
				// tall with top 16, the unflipped yoffset is -(16-16)-22 = -22 and the flipped one
				// is -16+22 = 6.
				glyph.xoffset = (int) slot.getBitmapLeft();
				glyph.yoffset = flip ? (-slot.getBitmapTop() + (int) baseLine)
						: (-(glyph.height - slot.getBitmapTop()) - (int) baseLine);
				glyph.xadvance = FreeType.toInt(metrics.getHoriAdvance());

				// srcX/srcY record the top-left corner of the glyph's slot in the atlas.
				glyph.srcX = (int) rect.x;
				glyph.srcY = (int) rect.y;

				data.setGlyph(c, glyph);
				characters.append(c);

				pixmap.dispose();
			}
		}
		// Every ordered pair from chs is checked, including a character paired with itself, so n
		// characters cost n² lookups. Only non-zero kerning is stored on u's glyph, keyed by v.
		if (findNewChar) {
			for (int i = 0; i < chs.length(); i++) {
				for (int j = 0; j < chs.length(); j++) {
					char u = chs.charAt(i);
					CatBitmapFont.Glyph ch = data.getGlyph(u);
					if (ch == null) {
						continue;
					}
					char v = chs.charAt(j);
					if (data.getGlyph(v) == null) {
						continue;
					}
					int kerning = face.getKerning(face.getCharIndex(u),
							face.getCharIndex(v), 0);
					if (kerning != 0) {
						ch.setKerning(v, FreeType.toInt(kerning));
					}
				}
			}
			// The region covers the whole texture; setTexture points it at the new texture after
			// setBuffSize replaces it.
			if (data.region == null) {
				data.region  = new TextureRegion(texture);
			} else {
				data.region.setTexture(texture);
			}

			// The first pack builds the font and registers this object with it through
			// setFreeTypehandler. Later packs pass the grown glyph table through update and
			// restore the caller's scale.
			if (bitmapFont == null) {
				bitmapFont = new CatBitmapFont(data,data.getTextureRegion(), false);
				bitmapFont.setFreeTypehandler(this);
				bitmapFont.setScale(1);
			} else {
				bitmapFont.update(data, data.getTextureRegion(), false);
				bitmapFont.setScale(lastScale);
			}
		} else if (bitmapFont != null) {
			bitmapFont.setScale(lastScale);
		}
		return bitmapFont;
	}
	
	/**
	 * Called on a backup font. setSize changes only its bitmapFont scale, not the face's pixel
	 * size, so the glyph is rendered at the size of that font's last init.
	 */
	private void prepare(float size,char c) {
		this.setSize(size);
		face.loadChar(c, FreeType.FT_LOAD_DEFAULT);
		face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
	}
	
	/**
	 * addChar adds offx/offy to the atlas position where it draws a backup glyph; addString draws
	 * backup glyphs without them.
	 */
	public void setBackupFreeType(FairyFreeType font,int offx,int offy) {
		this.backup = font;
		this.backupOffx = offx;
		this.backupOffy = offy;
	}
	
	/**
	 * Single-character form of addString with the same fallback and packing. It does not compute
	 * kerning and always updates bitmapFont. A character that already has a glyph returns at once.
	 */
	public CatBitmapFont addChar(char c) {
		if(data.getGlyph(c)!=null) {
			return this.bitmapFont;
		}
		{
			
			float lastScale = 1f;
			if (bitmapFont != null) {
				lastScale = bitmapFont.getScaleX();
				bitmapFont.setScale(1f);
			}
			
			int glyphWidth = 0, glyphHeight = 0;
			// Here the row height is 1.5 times the cap height, and the 4-pixel gap is added where
			// it is used; a cap height of 16 gives 24 + 4 = 28, the same step as in addString.
			int capHeight = (int)(data.capHeight * 3f / 2f);
			FreeType.GlyphSlot slot = null;
			FreeType.GlyphMetrics metrics = null;
			FreeType.Bitmap bitmap = null;
			Pixmap pixmap = null;

			face.loadChar(c, FreeType.FT_LOAD_DEFAULT);
			face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
			slot = face.getGlyph();
			metrics = slot.getMetrics();
			bitmap = slot.getBitmap();

			{
				pixmap = bitmap.getPixmap(Pixmap.Format.RGBA8888, Color.WHITE, 1f);
			}
			// Marks a glyph taken from the backup font, so it is drawn with the backup offsets.
			boolean isFrontChar = false;
			if (pixmap.getWidth() == 0) {
				pixmap.dispose();
				if (backup != null) {
					isFrontChar = true;
					backup.prepare(getSize(), c);
					slot = backup.face.getGlyph();
					metrics = slot.getMetrics();
					bitmap = slot.getBitmap();
					pixmap = bitmap.getPixmap(Pixmap.Format.RGBA8888, Color.WHITE, 1f);
				} else {
					isFrontChar = false;
					face.loadChar(EMPTY_CHAR, FreeType.FT_LOAD_DEFAULT);
					face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
					slot = face.getGlyph();
					metrics = slot.getMetrics();
					bitmap = slot.getBitmap();
					pixmap = bitmap.getPixmap(Pixmap.Format.RGBA8888, Color.WHITE, 1f);
				}
			}
			glyphWidth = pixmap.getWidth();
			glyphHeight = pixmap.getHeight();

			if (currX + pixmap.getWidth() + 1 >= buffWidth) {
				currX = 2;
				currY += capHeight + 4;
				if (currY + capHeight + 4 >= buffHeight) {
					// After expandBuff only c is packed again; every other glyph was dropped and
					// comes back when it is next asked for.
					expandBuff();
					addChar(c);
					return bitmapFont;
				}
			}
			if (isFrontChar) {
				// The offsets move only the pixels. srcX/srcY still record the unshifted slot, so
				// the backup glyph appears shifted inside its cell.
				texture.draw(pixmap, currX + backupOffx, currY + backupOffy);
			} else {
				texture.draw(pixmap, currX, currY);
			}
			
			Rectangle rect = new Rectangle(currX, currY, pixmap.getWidth(), pixmap.getHeight());
			currX += pixmap.getWidth() + 4;

			CatBitmapFont.Glyph glyph = new CatBitmapFont.Glyph();
			glyph.width = glyphWidth;
			glyph.height = glyphHeight;
			glyph.xoffset = (int) slot.getBitmapLeft();
			glyph.yoffset = flip ? (-slot.getBitmapTop() + (int) baseLine)
					: (-(glyph.height - slot.getBitmapTop()) - (int) baseLine);
			glyph.xadvance = FreeType.toInt(metrics.getHoriAdvance());

			glyph.srcX = (int) rect.x;
			glyph.srcY = (int) rect.y;

			data.setGlyph(c, glyph);
			characters.append(c);

			pixmap.dispose();

			if (data.region == null) {
				data.region = new TextureRegion(texture);
			} else {
				data.region.setTexture(texture);
			}

			if (bitmapFont == null) {
				bitmapFont = new CatBitmapFont(data, data.getTextureRegion(), false);
				bitmapFont.setFreeTypehandler(this);
				bitmapFont.setScale(1);
			} else {
				bitmapFont.update(data, data.getTextureRegion(), false);
				bitmapFont.setScale(lastScale);
			}
		}
		return bitmapFont;
	}
	/**
	 * Pixel size given to the constructor. setSize and getSize express other sizes as a scale of
	 * it, while glyphs stay rendered at the size given to init.
	 */
	private float baseSize;
	public void setSize(float size) {
		// For example, baseSize 24 and setSize(36) give a scale of 1.5, and getSize then returns
		// 36.
		currScale = size/baseSize;
		bitmapFont.setScale(currScale);
	}

	public float getSize() {
		return currScale * baseSize;
	}
	
	/**
	 * Scales bitmapFont without updating currScale, so reloadBuff and expandBuff restore the
	 * setSize scale instead of this one.
	 */
	public void setScale(float scaleX ,float scaleY) {
		bitmapFont.setScale(scaleX, scaleY);
	}
	
	public String getFreeTypeString() {
		return characters.toString();
	}

	public FairyFreeTypeBitmapFontData getFairyFreeTypeBitmapFontData() {
		return data;
	}

	/**
	 * Glyph data plus a TextureRegion that covers the whole atlas; the same instance is given to
	 * CatBitmapFont both when it is built and when it is updated.
	 */
	public class FairyFreeTypeBitmapFontData extends CatBitmapFont.BitmapFontData {
		TextureRegion region;

		public TextureRegion getTextureRegion() {
			return region;
		}
	}
	
	/**
	 * Draws an outline from offset copies in borderColor, then the text in color, and then
	 * restores g's saved colour. The width and cap height are measured once, so every copy gets
	 * the same anchor shift.
	 */
	public void drawBorderedStringWidth(Graphics g, String str, float x, float y,
			int anchor, int borderColor, int color, int width) {
		float rr = g.r;
		float gg = g.g;
		float bb = g.b;
		float aa = g.a;
		
		g.setColor(borderColor, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		final float a = g.a;
		
		float strWidth = bitmapFont.getBounds(str).width;
		float strHeight = bitmapFont.getCapHeight();
		// Width 1: the diagonal neighbours are drawn at half alpha and the four orthogonal
		// neighbours at full alpha.
		if(width==1) {
			g.setAlpha(0.5f * a);
			drawString(g, str, x + 1.0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 1.0f, anchor, strWidth, strHeight);

			drawString(g, str, x + 1.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y + 1.0f, anchor, strWidth, strHeight);

			g.setAlpha(a);
			drawString(g, str, x + 0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 0f, anchor, strWidth, strHeight);
		}else if (width == 2) {
			float alphaScale = 0.3f;
			g.setAlpha(0.25f * a * alphaScale);
			drawString(g, str, x + 2.0f, y + 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 2.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y + 2.0f, anchor, strWidth, strHeight);
			g.setAlpha(a);
			
			g.setAlpha(0.5f * a * alphaScale);
			drawString(g, str, x + 1.0f, y + 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y + 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 2.0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 2.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y + 1.0f, anchor, strWidth, strHeight);
			
			g.setAlpha(0.5f * a * alphaScale);
			drawString(g, str, x + 1.0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y + 1.0f, anchor, strWidth, strHeight);
			
			
			g.setAlpha(a * alphaScale);
			drawString(g, str, x + 2.0f, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y - 0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y + 2.0f, anchor, strWidth, strHeight);
			
			drawString(g, str, x + 0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 0f, anchor, strWidth, strHeight);
		} else {
			// Other widths use eight copies at distance width with the alpha left by setColor;
			// width 3 puts them at (±3,±3), (±3,0) and (0,±3).
			drawString(g, str, x + width, y + width, anchor, strWidth, strHeight);
			drawString(g, str, x + 0f, y + width, anchor, strWidth, strHeight);
			drawString(g, str, x + width, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x + width, y - width, anchor, strWidth, strHeight);
			drawString(g, str, x - width, y - width, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y - width, anchor, strWidth, strHeight);
			drawString(g, str, x - width, y - 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - width, y + width, anchor, strWidth, strHeight);
		}

		g.setAlpha(a);
		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		// Drawing the text twice at the same spot blends it over itself, so its edges are denser
		// than after one pass.
		drawString(g, str, x, y, anchor, strWidth, strHeight);
		drawString(g, str, x, y, anchor, strWidth, strHeight);
		g.setColor(rr, gg, bb, aa);
	}
	
	/**
	 * Uses the one-argument g.setColor and multiplies the alpha it leaves by the caller's alpha
	 * aa; for example, 0.8 and 0.5 give a = 0.4. The width-2 ring has no 0.3 factor here.
	 */
	public void drawBorderedStringWidthRGBA(Graphics g, String str, float x, float y, int anchor,
			int borderColor, int color, int width) {
		float rr = g.r;
		float gg = g.g;
		float bb = g.b;
		float aa = g.a;
		
		g.setColor(borderColor);
		bitmapFont.setColor(g.r, g.g, g.b, g.a * aa);
		final float a = g.a * aa;
		
		float strWidth = bitmapFont.getBounds(str).width;
		float strHeight = bitmapFont.getCapHeight();
		if(width==1) {
			g.setAlpha(0.5f * a);
			drawString(g, str, x + 1.0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 1.0f, anchor, strWidth, strHeight);

			drawString(g, str, x + 1.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y + 1.0f, anchor, strWidth, strHeight);

			g.setAlpha(a);
			drawString(g, str, x + 0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 0f, anchor, strWidth, strHeight);
		}else if (width == 2) {
			g.setAlpha(0.25f * a);
			drawString(g, str, x + 2.0f, y + 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 2.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y + 2.0f, anchor, strWidth, strHeight);
			g.setAlpha(a);
			
			g.setAlpha(0.5f * a);
			drawString(g, str, x + 1.0f, y + 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y + 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 2.0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 2.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y + 1.0f, anchor, strWidth, strHeight);
			
			g.setAlpha(0.5f * a);
			drawString(g, str, x + 1.0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y + 1.0f, anchor, strWidth, strHeight);
			
			
			g.setAlpha(a);
			drawString(g, str, x + 2.0f, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 2.0f, y - 0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 0f, y - 2.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y + 2.0f, anchor, strWidth, strHeight);
			
			drawString(g, str, x + 0f, y + 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x + 1.0f, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y - 1.0f, anchor, strWidth, strHeight);
			drawString(g, str, x - 1.0f, y - 0f, anchor, strWidth, strHeight);
		} else {
			drawString(g, str, x + width, y + width, anchor, strWidth, strHeight);
			drawString(g, str, x + 0f, y + width, anchor, strWidth, strHeight);
			drawString(g, str, x + width, y + 0f, anchor, strWidth, strHeight);
			drawString(g, str, x + width, y - width, anchor, strWidth, strHeight);
			drawString(g, str, x - width, y - width, anchor, strWidth, strHeight);
			drawString(g, str, x - 0f, y - width, anchor, strWidth, strHeight);
			drawString(g, str, x - width, y - 0f, anchor, strWidth, strHeight);
			drawString(g, str, x - width, y + width, anchor, strWidth, strHeight);
		}

		// The text alpha is multiplied by aa on both the font and g.
		g.setColor(color);
		bitmapFont.setColor(g.r, g.g, g.b, g.a * aa);
		g.setAlpha(g.a * aa);
		drawString(g, str, x, y, anchor, strWidth, strHeight);
		drawString(g, str, x, y, anchor, strWidth, strHeight);
		g.setColor(rr, gg, bb, aa);
	}

	/**
	 * Thickens the strokes with four copies offset diagonally by half a pixel; no copy is drawn at
	 * (x, y) itself. g is left white with its alpha.
	 */
	public void drawBoldString(Graphics g, String str, float x, float y,
			int anchor, int color) {
		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float a = g.a;

		float strWidth = bitmapFont.getBounds(str).width;
		float strHeight = bitmapFont.getCapHeight();
		
		drawString(g, str, x + 0.5f, y + 0.5f, anchor, strWidth, strHeight);
		drawString(g, str, x - 0.5f, y - 0.5f, anchor, strWidth, strHeight);
		drawString(g, str, x + 0.5f, y - 0.5f, anchor, strWidth, strHeight);
		drawString(g, str, x - 0.5f, y + 0.5f, anchor, strWidth, strHeight);

		g.setColor(1f, 1f, 1f, g.a);
	}

	/**
	 * The same one-pixel outline as width 1 above, but g ends white with its alpha instead of
	 * getting its old colour back.
	 */
	public void drawBorderedString(Graphics g, String str, float x, float y,
			int anchor, int borderColor, int color) {
		g.setColor(borderColor, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		final float a = g.a;

		float strWidth = bitmapFont.getBounds(str).width;
		float strHeight = bitmapFont.getCapHeight();
		
		g.setAlpha(0.5f * a);
		drawString(g, str, x + 1.0f, y + 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 1.0f, y - 1.0f, anchor, strWidth, strHeight);

		drawString(g, str, x + 1.0f, y - 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 1.0f, y + 1.0f, anchor, strWidth, strHeight);

		g.setAlpha(a);
		drawString(g, str, x + 0f, y + 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x + 1.0f, y + 0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 0f, y - 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 1.0f, y - 0f, anchor, strWidth, strHeight);

		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor, strWidth, strHeight);
		drawString(g, str, x, y, anchor, strWidth, strHeight);

		g.setColor(1f, 1f, 1f, g.a);
	}

	/**
	 * Uses the one-argument setColor for both colours and ends with g opaque white.
	 */
	public void drawBorderedStringRGBA(Graphics g, String str, float x, float y,
			int anchor, int borderColor, int color) {
		g.setColor(borderColor);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		final float a = g.a;
		float strWidth = bitmapFont.getBounds(str).width;
		float strHeight = bitmapFont.getCapHeight();

		g.setAlpha(0.5f * a);
		drawString(g, str, x + 1.0f, y + 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 1.0f, y - 1.0f, anchor, strWidth, strHeight);

		drawString(g, str, x + 1.0f, y - 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 1.0f, y + 1.0f, anchor, strWidth, strHeight);

		g.setAlpha(a);
		drawString(g, str, x + 0f, y + 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x + 1.0f, y + 0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 0f, y - 1.0f, anchor, strWidth, strHeight);
		drawString(g, str, x - 1.0f, y - 0f, anchor, strWidth, strHeight);

		g.setColor(color);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor, strWidth, strHeight);
		drawString(g, str, x, y, anchor, strWidth, strHeight);

		g.setColor(1f, 1f, 1f, 1f);
	}

	/**
	 * The shadow is one copy offset 2 pixels right and down, drawn before the text.
	 */
	public void drawShadowString(Graphics g, String str, float x, float y,
			int anchor, int shadowColor, int color) {
		g.setColor(shadowColor, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x + 2, y + 2, anchor);

		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);

		g.setColor(1f, 1f, 1f, g.a);
	}

	public void drawString(Graphics g, String str, float x, float y,
			int anchor, int color) {
		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);

		g.setColor(1f, 1f, 1f, g.a);
	}
	

	public void drawStringRGBA(Graphics g, String str, float x, float y,
			int anchor, int color) {
		g.setColor(color);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);

		g.setColor(1f, 1f, 1f, 1f);
	}

	/**
	 * Reads color as 0xAARRGGBB, and a zero alpha byte counts as opaque, so six-digit markup
	 * colours are opaque. For example, 0xFF3366 gives r = 1, g = 0.2, b = 0.4 and a = 1.
	 */
	public void setColor(int color) {
		float r = (color >> 16 & 255) / 255.0F;
		float g = (color >> 8 & 255) / 255.0F;
		float b = (color >> 0 & 255) / 255.0F;
		float a = (color >> 24 & 255) / 255.0F;
		if (a == 0)
			a = 1;
		bitmapFont.setColor(r, g, b, a);
	}
	
	/**
	 * Adds g's translation and flips y: _y = scrHeight + capHeight - y, so scrHeight 480,
	 * capHeight 20 and y 100 give 400. Anchor bit 0x10 subtracts the full cap height (380),
	 * otherwise bit 2 subtracts half of it (390); bit 8 moves x left by the full width, otherwise
	 * bit 1 by half.
	 */
	public void drawString(Graphics g,String str, float x, float y, int anchor) {
		x = x + g.transx;
		y = y + g.transy;
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float _y = Global.scrHeight + bitmapFont.getCapHeight() - y;
		float strWidth = bitmapFont.getBounds(str).width;
		float strHeight = bitmapFont.getCapHeight();
		if ((anchor & 0x10) != 0) {
			_y -= strHeight;
		} else if ((anchor & 2) != 0) {
			_y -= strHeight * 0.5f;
		}
		if((anchor&8)!=0) {
			x-=strWidth;
		}else if((anchor&1)!=0) {
			x-=strWidth*0.5f;
		}
		bitmapFont.draw(g, str, x, _y);
	}
	
	/**
	 * Same placement as the public drawString, but the width and height are given, so outline
	 * passes do not measure the string again.
	 */
	private void drawString(Graphics g,String str, float x, float y, int anchor,float strWidth,float strHeight) {
		x = x + g.transx;
		y = y + g.transy;
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float _y = Global.scrHeight + bitmapFont.getCapHeight() - y;
		if ((anchor & 0x10) != 0) {
			_y -= strHeight;
		} else if ((anchor & 2) != 0) {
			_y -= strHeight * 0.5f;
		}
		if ((anchor & 8) != 0) {
			x -= strWidth;
		} else if ((anchor & 1) != 0) {
			x -= strWidth * 0.5f;
		}
		bitmapFont.draw(g, str, x, _y);
	}
	
	/**
	 * One-pixel outline for wrapped text. width is the wrap width, and the unwrapped width from
	 * getWidth, which also packs missing glyphs, sets the anchor shift.
	 */
	public void drawBorderedStringMulti(Graphics g, String txt, float x, float y,
			int anchor, int borderColor, int color, float width) {
		g.setColor(borderColor, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		final float a = g.a;
		float strWidth = getWidth(txt);
		float strHeight = bitmapFont.getCapHeight();
		
		g.setAlpha(0.5f * a);
		drawStringMulti(g, txt, x + 1.0f, y + 1.0f, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x + 1.0f, y - 1.0f, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x - 1.0f, y - 1.0f, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x - 1.0f, y + 1.0f, anchor, width,strWidth,strHeight);

		g.setAlpha(a);
		drawStringMulti(g, txt, x + 0f, y + 1.0f, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x + 1.0f, y + 0f, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x - 0f, y - 1.0f, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x - 1.0f, y - 0f, anchor, width,strWidth,strHeight);

		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, txt, x, y, anchor, width,strWidth,strHeight);
		drawStringMulti(g, txt, x, y, anchor, width,strWidth,strHeight);

		g.setColor(1f, 1f, 1f, g.a);
	}
	
	public void drawShadowStringMulti(Graphics g, String txt, float x, float y,
			int anchor, int shadowColor, int color, float width) {
		g.setColor(shadowColor, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, txt, x + 2, y + 2, anchor, width);

		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, txt, x, y, anchor, width);

		g.setColor(1f, 1f, 1f, g.a);
	}

	public void drawStringMulti(Graphics g, String txt, float x, float y,
			int anchor, int color, float width) {
		g.setColor(color, g.a);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, txt, x, y, anchor, width);

		g.setColor(1f, 1f, 1f, g.a);
	}

	/**
	 * @param len 换行宽度
	 */
	public void drawStringMulti(Graphics g,String str, float x, float y, int anchor,float len) {
		// Same placement as drawString, except the width comes from getWidth; drawWrapped then
		// breaks lines at len.
		x = x + g.transx;
		y = y + g.transy;
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float _y = Global.scrHeight + bitmapFont.getCapHeight() - y;
		float strWidth = getWidth(str);
		float strHeight = bitmapFont.getCapHeight();
		if ((anchor & 0x10) != 0) {
			_y -= strHeight;
		} else if ((anchor & 2) != 0) {
			_y -= strHeight * 0.5f;
		}
		if ((anchor & 8) != 0) {
			x -= strWidth;
		} else if ((anchor & 1) != 0) {
			x -= strWidth * 0.5f;
		}
		bitmapFont.drawWrapped(g, str, x, _y, len);
	}

	private void drawStringMulti(Graphics g, String txt, float x, float y, int anchor,float width,float strWidth,float strHeight){
		x = x + g.transx;
		y = y + g.transy;
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float _y = Global.scrHeight + bitmapFont.getCapHeight() - y;
		if ((anchor & 0x10) != 0) {
			_y -= strHeight;
		} else if ((anchor & 2) != 0) {
			_y -= strHeight * 0.5f;
		}
		if ((anchor & 8) != 0) {
			x -= strWidth;
		} else if ((anchor & 1) != 0) {
			x -= strWidth * 0.5f;
		}
		bitmapFont.drawWrapped(g, txt, x, _y, width);
	}
	
	/**
	 * Uses -data.down as the text height (the line height when the font is not flipped) and moves
	 * y down by a quarter of it; a line height of 30 adds 7.5.
	 */
	public void drawStringWithColor(Graphics g, String txt, float x, float y,int anchor) {
		float strHeight = -bitmapFont.data.down;
		drawStringWithColor(g, txt, x, y + 0.25f * strHeight, anchor, strHeight);
	}
	
	/**
	 * Draws each character on its own with anchor 20, so no kerning applies between characters.
	 * Anchor bit 0x20 moves y up by strHeight and bit 2 by half of it; horizontal anchoring uses
	 * the width of the text with its markup removed.
	 */
	public void drawStringWithColor(Graphics g,String str, float x, float y, int anchor,float strHeight) {
		
		float strWidth ;
		strWidth = getWidth(removeColor(str));
		if((anchor&0x20)!=0) {
			y-=strHeight;
		}else if((anchor&2)!=0) {
			y-=0.5f * strHeight;
		}
		if((anchor&8)!=0) {
			x-=strWidth;
		}else if((anchor&1)!=0) {
			x-=0.5f * strWidth;
		}
		char[] strChrs = str.toCharArray();
		for (int i = 0; i < strChrs.length; i++) {
			char c = strChrs[i];
			// A '#' must be followed by six hex digits, such as "#FF0000". Fewer remaining
			// characters throw ArrayIndexOutOfBoundsException, and non-hex digits throw
			// NumberFormatException. The colour holds for the rest of the string.
			if(c=='#') {
				// '#' followed by a 6-digit hex color
				StringBuffer buf = new StringBuffer();
				buf.append(strChrs[i+1]).append(strChrs[i+2]).append(strChrs[i+3]).append(strChrs[i+4]).append(strChrs[i+5]).append(strChrs[i+6]);
				int color = Integer.parseInt(buf.toString(), 16);
				i+=6;
				g.setColor(color,g.a);
				setColor(color);
			}else {
				String temp = ""+c;
				strWidth = getWidth(temp);
				drawString(g,temp, x, y,20);
				x+=(strWidth);
			}
		}
		// g ends white, so the last markup colour does not carry over to later drawing.
		g.setColor(1f, 1f, 1f,g.a);
	}
	
	public int drawStringMultiWithColor(Graphics g, String txt, float x,
			float y, int anchor, float width) {
		float strHeight = -bitmapFont.data.down;
		// 9999999 as maxLine leaves the line count effectively unlimited.
		return drawStringMultiWithColor(g, txt, x, y + 0.25f * strHeight, anchor, width, strHeight,9999999);
	}

	public int drawStringMultiWithColor(Graphics g, String txt, float x,
			float y, int anchor, float width, int maxLine) {
		float strHeight = -bitmapFont.data.down;
		return drawStringMultiWithColor(g, txt, x, y + 0.25f * strHeight, anchor, width, strHeight, maxLine);
	}
	
	/**
	 * Like drawStringWithColor, but a newline, or a character that would pass width measured from
	 * startX, starts a new line strHeight lower. Returns the number of breaks, so one-line text
	 * returns 0. Reaching maxLine breaks stops drawing before the next line starts.
	 */
	public int drawStringMultiWithColor(Graphics g,String str, float x, float y, int anchor,float width,float strHeight,int maxLine) {
		int drawLine = 0;
		float strWidth ;
		strWidth = getWidth(removeColor(str));
		if((anchor&0x20)!=0) {
			y-=strHeight;
		}else if((anchor&2)!=0) {
			y-=0.5f * strHeight;
		}
		if((anchor&8)!=0) {
			x-=strWidth;
		}else if((anchor&1)!=0) {
			// Centring uses the smaller of the text width and the wrap width; 350-pixel text in a
			// 200-pixel box moves x left by 100.
			if(strWidth<width) {
				x-=0.5f * strWidth;
			}else {
				x-=0.5f * width;
			}
		}
		final float startX = x;
		char[] strChrs = str.toCharArray();
		for (int i = 0; i < strChrs.length; i++) {
			char c = strChrs[i];
			if(c=='\n'){
				drawLine++;
				x=startX;
				y+=strHeight;
				if(drawLine>=maxLine) {
					break;
				}
			}else if(c=='#') {
				StringBuffer buf = new StringBuffer();
				buf.append(strChrs[i+1]).append(strChrs[i+2]).append(strChrs[i+3]).append(strChrs[i+4]).append(strChrs[i+5]).append(strChrs[i+6]);
				int color = Integer.parseInt(buf.toString(), 16);
				i+=6;
				g.setColor(color,g.a);
				setColor(color);
			}else {
				String temp = ""+c;
				strWidth = getWidth(c);
				// Wrapping is per character: with startX 10, width 100, x 95 and a 20-pixel
				// character, 95 + 20 - 10 = 105 > 100, so the character moves to the next line.
				if(x+strWidth-startX>width) {
					drawLine++;
					x = startX;
					y+=strHeight;
					if(drawLine>=maxLine) {
						break;
					}
					drawString(g,temp, x, y,20);
					x+=(strWidth);
				}else {
					drawString(g,temp, x, y,20);
					x+=(strWidth);
				}
			}
		}
		g.setColor(1f, 1f, 1f,g.a);
		return drawLine;
	}
	
	/**
	 * Word wrapping: characters gather into a token that ends with, and includes, a space. A whole
	 * token moves to a new line if it would end more than width + 5 past startX. Returns the
	 * number of line breaks; there is no line limit.
	 */
	public int drawTokenMultiWithColor(Graphics g,String str, float x, float y, int anchor,float width,float strHeight) {
		int drawLine = 0;
		float strWidth ;
		strWidth = getWidth(removeColor(str));
		if((anchor&0x20)!=0) {
			y-=strHeight;
		}else if((anchor&2)!=0) {
			y-=0.5f * strHeight;
		}
		if((anchor&8)!=0) {
			x-=strWidth;
		}else if((anchor&1)!=0) {
			if(strWidth<width) {
				x-=0.5f * strWidth;
			}else {
				x-=0.5f * width;
			}
		}
		final float startX = x;
		char[] strChrs = str.toCharArray();
		String temp;
		StringBuffer token = new StringBuffer();
		for (int i = 0; i < strChrs.length; i++) {
			char c = strChrs[i];
			if(c=='\n'){
				drawLine++;
				x=startX;
				y+=strHeight;
			}else if(c=='#') {
				StringBuffer buf = new StringBuffer();
				buf.append(strChrs[i+1]).append(strChrs[i+2]).append(strChrs[i+3]).append(strChrs[i+4]).append(strChrs[i+5]).append(strChrs[i+6]);
				int color = Integer.parseInt(buf.toString(), 16);
				i+=6;
				g.setColor(color,g.a);
				setColor(color);
			}else {
				token.append(c);
				// Only a space closes a token; until then the characters wait in token.
				if(c==' ') {
					temp = token.toString();
					token = new StringBuffer();
					strWidth = getWidth(temp);
					if(x+strWidth-startX>width+5) {
						drawLine++;
						x = startX;
						y+=strHeight;
						drawString(g,temp, x, y,20);
						x+=(strWidth);
					}else {
						drawString(g,temp, x, y,20);
						x+=(strWidth);
					}
				}
			}
		}
		// Draws what remains after the loop against width alone; a string that ends with a space
		// leaves an empty token here.
		temp = token.toString();
		strWidth = getWidth(temp);
		if(x+strWidth-startX>width) {
			drawLine++;
			x = startX;
			y+=strHeight;
			drawString(g,temp, x, y,20);
			x+=(strWidth);
		}else {
			drawString(g,temp, x, y,20);
			x+=(strWidth);
		}
		g.setColor(1f, 1f, 1f,g.a);
		return drawLine;
	}
	
	/**
	 * Drops each '#' and the six characters after it, so "#FF0000Hi" gives "Hi" and widths count
	 * only the visible text. A short tail after '#' just ends the loop.
	 */
	private String removeColor(String txt) {
		StringBuffer buf = new StringBuffer();
		char[] strChrs = txt.toCharArray();
		for (int i = 0; i < strChrs.length; i++) {
			if(strChrs[i]=='#') {
				i+=6;
			}else {
				buf.append(strChrs[i]);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Sums xadvance times the font's scaleX, without kerning. A missing glyph is first packed with
	 * addChar; if it is still missing, the fallback glyph's advance is used. addChar may rebuild
	 * the font, so bitmapFont is read afresh at each step.
	 */
	public float getWidth(String str){
		float w = 0;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if (bitmapFont.data.getGlyph(ch)!=null) {
				w += bitmapFont.data.getGlyph(ch).xadvance * bitmapFont.data.scaleX;
			} else {
				addChar(ch);
				if (bitmapFont.data.getGlyph(ch)==null) {
					w += bitmapFont.data.getGlyph(EMPTY_CHAR).xadvance * bitmapFont.data.scaleX;
				}else {
					w += bitmapFont.data.getGlyph(ch).xadvance * bitmapFont.data.scaleX;
				}
			}
		}
		return w;
	}

	/**
	 * Single-character form of getWidth(String), used by the per-character wrap loop.
	 */
	public float getWidth(char c) {
		float w = 0;
		char ch = c;
		if (bitmapFont.data.getGlyph(ch)!=null) {
			w += bitmapFont.data.getGlyph(ch).xadvance * bitmapFont.data.scaleX;
		} else {
			addChar(ch);
			if (bitmapFont.data.getGlyph(ch)==null) {
				w += bitmapFont.data.getGlyph(EMPTY_CHAR).xadvance * bitmapFont.data.scaleX;
			}else {
				w += bitmapFont.data.getGlyph(ch).xadvance * bitmapFont.data.scaleX;
			}
		}
		return w;
	}
	
	/**
	 * Region of the current bitmapFont; init replaces that font, so the result can change after
	 * reloadBuff or expandBuff.
	 */
	public TextureRegion getRegion() {
		return bitmapFont.getRegion();
	}

}
