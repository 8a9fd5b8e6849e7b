package com.brivavan.freetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.brivavan.InWindow;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.j2me.lcdui.Graphics;

import org.junit.Test;

public class FairyFontTest {
	private static final String TTF = "assets/ls/rpg/font.ttf";

	/**
	 * The game's text font (LSDefenseGame: FairyFont of font.ttf, size 24): longer text measures
	 * wider, twice as wide at twice the size; CJK glyphs are made when first measured; wrapped
	 * drawing breaks at the space before the overflowing word. The glyph atlas is a texture: runs
	 * in a hidden window.
	 */
	@Test
	public void measuresScalesMakesCjkGlyphsAndWraps() throws Throwable {
		InWindow.run(() -> {
			FairyFont font = new FairyFont(Gdx.files.local(TTF), 24);
			font.setSize(24);
			CatBitmapFont bf = font.freeType.bitmapFont;
			float hello = bf.getBounds("Hello").width;
			assertTrue(hello > 24 && bf.getBounds("Hello world").width > hello);
			assertEquals(bf.getCapHeight(), bf.getBounds("Hello").height, 0.01f);

			font.setScale(2);
			assertEquals(2 * hello, bf.getBounds("Hello").width, 1);
			assertEquals(bf.getInitCapHeight() * 2, bf.getCapHeight(), 0.01f);
			font.setScale(1);

			assertNull(bf.data.getGlyph('中'));
			float cjk = bf.getBounds("中文").width;
			bf = font.freeType.bitmapFont;
			assertNotNull(bf.data.getGlyph('中'));
			assertEquals(48, cjk, 4);

			Graphics g = new Graphics();
			g.begin();
			font.drawStringMulti(g, "one two three", 0, 0, 0, bf.getBounds("one two").width + 2);
			g.end();
			GlyphLayout drawn = bf.getCache().getLayouts().peek();
			assertEquals(2, drawn.runs.size);
			assertEquals(5, drawn.runs.get(1).glyphs.size);
		});
	}
}
