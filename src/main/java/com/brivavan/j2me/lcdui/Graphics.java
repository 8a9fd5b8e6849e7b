/*
 * Emulates a canvas with a top-left origin and anchor flags on top of a libGDX SpriteBatch. Every
 * overridden draw adds the current translation (transx/transy) and flips y with scrHeight - y -
 * height before handing off to the batch. Shapes are drawn by ending the batch, rendering with a
 * ShapeRenderer under camera.combined, and beginning the batch again. Clipping is stored as a
 * bottom-up rectangle and applied through the GL scissor test, which setClip enables and end()
 * disables. Text uses static CatBitmapFont instances shared by all instances and scaled by
 * setFont. Callers set the screen size and camera, then call begin(), which resets translation and
 * clip, before drawing.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont.HAlignment;

import java.util.Vector;

public class Graphics extends SpriteBatch {
	public static boolean needFontExtra1;

	public static CatBitmapFont bitmapFont_normal;
	public static CatBitmapFont bitmapFont_italic;
	public static CatBitmapFont bitmapFont_bold;
	public static CatBitmapFont bitmapFontExtra1;
	private static String normalFnt = "font";
	private static String boldFnt = "font_bold";
	private static String italicFnt = "font_italic";
	private static String extraFnt1 = "font1";
	/**
	 * Anchor bit flags, combined with |. BOTTOM is tested before VCENTER and RIGHT before HCENTER,
	 * so when both of a pair are set, the edge wins. CENTER equals HCENTER | VCENTER.
	 */
	public static final int HCENTER = 1 << 0;
	public static final int VCENTER = 1 << 1;
	public static final int LEFT = 1 << 2;
	public static final int RIGHT = 1 << 3;
	public static final int TOP = 1 << 4;
	public static final int BOTTOM = 1 << 5;
	public static final int CENTER = 1 | 2;
	public static final int BASELINE = 1 << 6;
	public static final int LEFT_TOP = LEFT | TOP;
	public static final int TOP_HCENTER = HCENTER | TOP;
	public static final int RIGHT_TOP = RIGHT | TOP;
	public static final int LEFT_VCENTER = LEFT | VCENTER;
	public static final int RIGHT_VCENTER = RIGHT | VCENTER;
	public static final int LEFT_BOTTOM = LEFT | BOTTOM;
	public static final int BOTTOM_HCENTER = BOTTOM | HCENTER;
	public static final int RIGHT_BOTTOM = RIGHT | BOTTOM;
	/**
	 * Logical screen size used for every y flip and for the full-screen clip. It starts at 0, so
	 * setScreen must run before drawing.
	 */
	public int scrWidth;
	public int scrHeight;

	/**
	 * Current paint color in 0..1 channels, read by every shape and text call. setRenderColor
	 * changes only these fields, while the setColor overloads also change the batch tint applied
	 * to images.
	 */
	public float r = 1.0f, g = 1.0f, b = 1.0f, a = 1.0f;
	/**
	 * Holds the repacked RGBA8888 value after setRenderColor, but the raw ARGB argument after
	 * setColor(int) or setColor(int, float).
	 */
	public int hexColor;

	/**
	 * Its combined matrix is the projection for every ShapeRenderer call, so setCamera must run
	 * before any fill, arc, rect, line or polygon call.
	 */
	public OrthographicCamera camera;

	public static Matrix4 defaultTransformMatrix = new Matrix4();

	/**
	 * Offset set by setOffset. begin() copies it into transx/transy and uses its negation as the
	 * clip origin, so it takes effect at the next begin().
	 */
	public int offx, offy;
	/**
	 * Running translation added to every coordinate. translate() accumulates into it and begin()
	 * resets it to the offset.
	 */
	public int transx;
	public int transy;

	private ShapeRenderer shapeRenderer;

	/**
	 * Solid 2x2 texture and its pixmap. On iOS, fillRect repaints the pixmap with the current
	 * color, uploads it into the texture and stretches it to draw a rectangle through the batch.
	 */
	private Texture rect;
	private Pixmap pixmap;
	/**
	 * Set when the normal .fnt file cannot be read. The two String drawString overloads then only
	 * log an error and draw nothing.
	 */
	private boolean noFontFile;
	private Font font;

	public Graphics() {
		shapeRenderer = new ShapeRenderer();

		rect = new Texture(2, 2, Format.RGBA8888);
		pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.fillRectangle(0, 0, 2, 2);
		rect.draw(pixmap, 0, 0);

		if (Global.needFont) {
			// A null result from the reader for the normal .fnt file disables string drawing and
			// logs an error, instead of failing here.
			if (CatFileReader.read(Sys.fontRoot + normalFnt + ".fnt") == null) {
				noFontFile = true;
				Gdx.app.error("cat-engine", "Warning! no font file! unable to drawString");
			} else {
				// The fonts are static, so only the first instance with no normal font yet loads
				// them, and later instances reuse them. Each font pairs a .fnt file with a texture
				// of the same base name plus Sys.imageSuffix, filtered linearly so scaled text is
				// smoothed.
				if (bitmapFont_normal == null
						&& CatFileReader.read(Sys.fontRoot + normalFnt + ".fnt").exists()) {
					Texture fontize = new Texture(CatFileReader.read(Sys.fontRoot + normalFnt
							+ Sys.imageSuffix));

					fontize.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					bitmapFont_normal = new CatBitmapFont(CatFileReader.read(Sys.fontRoot
							+ normalFnt + ".fnt"), new TextureRegion(fontize), false);
					if (Global.needItalicFont) {
						// If the italic font fails to load, or was not requested, the normal font
						// stands in. Once the normal font loads, bitmapFont_italic is therefore
						// set. Bold follows the same pattern below.
						try {
							Texture fontize1 = new Texture(CatFileReader.read(Sys.fontRoot
									+ italicFnt + Sys.imageSuffix));
							fontize1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
							bitmapFont_italic = new CatBitmapFont(CatFileReader.read(Sys.fontRoot
									+ italicFnt + ".fnt"), new TextureRegion(fontize1), false);
						} catch (Exception e) {
							bitmapFont_italic = bitmapFont_normal;
						}
					} else {
						bitmapFont_italic = bitmapFont_normal;
					}
					if (Global.needBoldFont) {
						try {
							Texture fontize2 = new Texture(CatFileReader.read(Sys.fontRoot
									+ boldFnt + Sys.imageSuffix));
							fontize2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
							bitmapFont_bold = new CatBitmapFont(CatFileReader.read(Sys.fontRoot
									+ boldFnt + ".fnt"), new TextureRegion(fontize2), false);
						} catch (Exception e) {
							bitmapFont_bold = bitmapFont_normal;
						}
					} else {
						bitmapFont_bold = bitmapFont_normal;
					}
				}
				// This branch runs even when the normal font was already present. When the extra
				// font is not requested, it aliases the normal font, so setFont can scale all four
				// references.
				if (Graphics.needFontExtra1) {
					if (bitmapFontExtra1 == null) {
						Texture fontize_extra1 = new Texture(CatFileReader.read(Sys.fontRoot
								+ extraFnt1 + Sys.imageSuffix));
						fontize_extra1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						bitmapFontExtra1 = new CatBitmapFont(CatFileReader.read(Sys.fontRoot
								+ extraFnt1 + ".fnt"), new TextureRegion(fontize_extra1),
								false);
					}
				} else {
					bitmapFontExtra1 = bitmapFont_normal;
				}
			}
		}
	}

	/**
	 * Keeps only the inner flag. No shape renderer, fill texture or fonts are created here, and
	 * dispose skips the missing ones through its null checks.
	 */
	Graphics(boolean inner) {
		this.inner = inner;
	}

	/**
	 * Current clip in bottom-up screen space: clipx includes the translation, and clipy is
	 * measured from the bottom. The last* fields hold the clip from before the most recent setClip
	 * or clipRectF, and clipBack restores them. Only one level is kept.
	 */
	private int clipx, clipy;
	private int clipw, cliph;
	private int lastClipx, lastClipy;
	private int lastClipw, lastCliph;

	public void setScreen(int w, int h) {
		this.scrWidth = w;
		this.scrHeight = h;
	}

	/**
	 * Takes effect only for fonts not yet loaded, because the constructor reads these names and
	 * loads the normal font once.
	 */
	public static void setFontName(String normalFnt, String boldFnt, String italicFnt,
			String fontExtra1) {
		Graphics.normalFnt = normalFnt;
		Graphics.boldFnt = boldFnt;
		Graphics.italicFnt = italicFnt;
		Graphics.extraFnt1 = fontExtra1;
	}

	@Override
	public void setShader(ShaderProgram shader) {
		// Flushing first draws the sprites already queued under the previous shader, and the
		// overridden flush counts it.
		flush();
		super.setShader(shader);
	}

	@Override
	public void dispose() {
		// Disposes the batch, then the shape renderer, texture and pixmap this instance created.
		super.dispose();
		if (shapeRenderer != null)
			shapeRenderer.dispose();
		if (rect != null)
			rect.dispose();
		if (pixmap != null)
			pixmap.dispose();
	}

	// Coordinates are top-left based; they are flipped to the bottom-left origin of GL here.
	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY,
			float width, float height, float scaleX, float scaleY, float rotation) {
		x = x + transx;
		y = y + transy;
		// Subtracting the height makes (x, y) the top-left corner. With scrHeight 480, y 100 and
		// height 32, the batch gets y 348, which is the bottom edge in GL space.
		super.draw(region, x, scrHeight - y - height, originX, originY, width, height, scaleX,
				scaleY, rotation);
	}

	@Override
	public void draw(Texture texture, float x, float y) {
		x = x + transx;
		y = y + transy;
		// The texture is drawn at its natural size, so its own height is what the flip subtracts.
		float rectH = scrHeight - y - texture.getHeight();
		float w = texture.getWidth();
		float h = texture.getHeight();
		super.draw(texture, x, rectH, w, h);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height) {
		x = x + transx;
		y = y + transy;
		super.draw(texture, x, scrHeight - y - height, width, height);
	}

	@Override
	public void draw(TextureRegion region, float x, float y) {
		x = x + transx;
		y = y + transy;
		float rectH = scrHeight - y - region.getRegionHeight();
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		super.draw(region, x, rectH, w, h);
	}

	/**
	 * An anchor of 0 means LEFT_TOP. The anchor moves (x, y) from the named point to the top-left
	 * corner: a 64x32 region anchored CENTER at (100, 100) is drawn from (68, 84). Halving uses
	 * >>> 1, so odd sizes round down.
	 */
	public void draw(TextureRegion r, float x, float y, int anchor) {
		if (anchor == 0)
			anchor = LEFT_TOP;
		if ((anchor & BOTTOM) != 0) {
			y -= r.getRegionHeight();
		} else if ((anchor & VCENTER) != 0) {
			y -= r.getRegionHeight() >>> 1;
		}

		if ((anchor & RIGHT) != 0) {
			x -= r.getRegionWidth();
		} else if ((anchor & HCENTER) != 0) {
			x -= r.getRegionWidth() >>> 1;
		}

		draw(r, x, y, 0, 0, r.getRegionWidth(), r.getRegionHeight(), 1, 1, 0);
	}

	/**
	 * The given w and h place the anchor, and h sets the drawn height, but the drawn width stays
	 * the region's own width.
	 */
	public void draw(TextureRegion r, float x, float y, int w, int h, int anchor) {
		if (anchor == 0)
			anchor = LEFT_TOP;
		if ((anchor & BOTTOM) != 0) {
			y -= h;
		} else if ((anchor & VCENTER) != 0) {
			y -= h >>> 1;
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= w >>> 1;
		}

		draw(r, x, y, 0, 0, r.getRegionWidth(), h, 1, 1, 0);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		x = x + transx;
		y = y + transy;
		super.draw(region, x, scrHeight - y - height, width, height);
	}

	@Override
	public void draw(Texture texture, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation, int srcX, int srcY,
			int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		x = x + transx;
		y = y + transy;
		super.draw(texture, x, scrHeight - y - height, originX, originY, width, height, scaleX,
				scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	/**
	 * This overload and the clockwise one below forward their arguments unchanged, so their
	 * coordinates are in the batch's own bottom-up space, with no translation or flip.
	 */
	@Override
	public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
		super.draw(texture, spriteVertices, offset, count);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY,
			float width, float height, float scaleX, float scaleY, float rotation,
			boolean clockwise) {
		super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation,
				clockwise);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, int srcX,
			int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		x = x + transx;
		y = y + transy;
		super.draw(texture, x, scrHeight - y - height, width, height, srcX, srcY, srcWidth,
				srcHeight, flipX, flipY);
	}

	@Override
	public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth,
			int srcHeight) {
		x = x + transx;
		y = y + transy;
		// srcHeight is both the source height and the drawn height, so the flip subtracts it.
		super.draw(texture, x, scrHeight - y - srcHeight, srcX, srcY, srcWidth, srcHeight);
	}


	/**
	 * Reads color as 0xAARRGGBB. An alpha byte of 0 counts as fully opaque, so 0x00FF0000 and
	 * 0xFFFF0000 both give solid red, while 0x80FF0000 gives alpha 128/255, about 0.5. The batch
	 * tint is left alone, so this colors only shapes and text.
	 */
	public void setRenderColor(int color) {
		this.r = ((color >> 16) & 0xFF) / 255.0f;
		this.g = ((color >> 8) & 0xFF) / 255.0f;
		this.b = ((color >> 0) & 0xFF) / 255.0f;
		this.a = ((color >> 24) & 0xFF) / 255.0f;
		if (this.a == 0) {
			this.a = 1;
		}
		hexColor = Color.rgba8888(r, g, b, a);
	}

	public void setRenderColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		hexColor = Color.rgba8888(r, g, b, a);
	}

	/**
	 * Same decoding as setRenderColor, including alpha 0 becoming 1, but it also sets the batch
	 * tint, so images drawn afterwards are tinted too.
	 */
	public void setColor(int color) {
		this.hexColor = color;
		this.r = ((color >> 16) & 0xFF) / 255.0f;
		this.g = ((color >> 8) & 0xFF) / 255.0f;
		this.b = ((color >> 0) & 0xFF) / 255.0f;
		this.a = ((color >> 24) & 0xFF) / 255.0f;
		if (this.a == 0) {
			this.a = 1;
		}
		super.setColor(this.r, this.g, this.b, this.a);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		super.setColor(r, g, b, a);
	}

	/**
	 * Unlike the single-int form, alpha comes from the argument, and 0 stays 0, which is fully
	 * transparent.
	 */
	public void setColor(int color, float alpha) {
		this.hexColor = color;
		this.r = ((color >> 16) & 0xFF) / 255.0f;
		this.g = ((color >> 8) & 0xFF) / 255.0f;
		this.b = ((color >> 0) & 0xFF) / 255.0f;
		this.a = alpha;

		super.setColor(this.r, this.g, this.b, this.a);
	}

	/**
	 * Changes only the alpha, keeping the current r, g and b for both the tint and the paint
	 * color.
	 */
	public void setAlpha(float a) {
		super.setColor(this.r, this.g, this.b, a);
		this.a = a;
	}

	/**
	 * Rescales all four shared fonts by font.getSize(): 16 gives 1.5, 0 gives 1 and 8 gives 0.5.
	 * For 32, each font is scaled so its initial cap height matches getTrueTypeSize(): a true-type
	 * size of 24 over a cap height of 16 gives 1.5. Any other size keeps the current scales. The
	 * scales are static, so they apply to every instance.
	 */
	public void setFont(Font font) {
		this.font = font;
		if (font.getSize() == 16) {
			bitmapFont_normal.setScale(1.5f);
			bitmapFont_italic.setScale(1.5f);
			bitmapFont_bold.setScale(1.5f);
			bitmapFontExtra1.setScale(1.5f);
		} else if (font.getSize() == 0) {
			bitmapFont_normal.setScale(1f);
			bitmapFont_italic.setScale(1f);
			bitmapFont_bold.setScale(1f);
			bitmapFontExtra1.setScale(1f);
		} else if (font.getSize() == 8) {
			bitmapFont_normal.setScale(.5f);
			bitmapFont_italic.setScale(.5f);
			bitmapFont_bold.setScale(.5f);
			bitmapFontExtra1.setScale(.5f);
		} else if (font.getSize() == 32) {
			float scalex = font.getTrueTypeSize() / bitmapFont_normal.getInitCapHeight();
			bitmapFont_normal.setScale(scalex);
			float scalix = font.getTrueTypeSize() / bitmapFont_italic.getInitCapHeight();
			bitmapFont_italic.setScale(scalix);
			float scaleb = font.getTrueTypeSize() / bitmapFont_bold.getInitCapHeight();
			bitmapFont_bold.setScale(scaleb);
			float scale = font.getTrueTypeSize() / bitmapFontExtra1.getInitCapHeight();
			bitmapFontExtra1.setScale(scale);
		}
	}

	/**
	 * Applies the same scale mapping as setFont without making f this instance's current font. The
	 * fonts must already be loaded.
	 */
	public static void initFont(Font f) {
		if (f.getSize() == 16) {
			bitmapFont_normal.setScale(1.5f);
			bitmapFont_italic.setScale(1.5f);
			bitmapFont_bold.setScale(1.5f);
			bitmapFontExtra1.setScale(1.5f);
		} else if (f.getSize() == 0) {
			bitmapFont_normal.setScale(1f);
			bitmapFont_italic.setScale(1f);
			bitmapFont_bold.setScale(1f);
			bitmapFontExtra1.setScale(1f);
		} else if (f.getSize() == 8) {
			bitmapFont_normal.setScale(.5f);
			bitmapFont_italic.setScale(.5f);
			bitmapFont_bold.setScale(.5f);
			bitmapFontExtra1.setScale(.5f);
		} else if (f.getSize() == 32) {
			float scalex = f.getTrueTypeSize() / bitmapFont_normal.getInitCapHeight();
			bitmapFont_normal.setScale(scalex);
			float scalix = f.getTrueTypeSize() / bitmapFont_italic.getInitCapHeight();
			bitmapFont_italic.setScale(scalix);
			float scaleb = f.getTrueTypeSize() / bitmapFont_bold.getInitCapHeight();
			bitmapFont_bold.setScale(scaleb);
			float scale = f.getTrueTypeSize() / bitmapFontExtra1.getInitCapHeight();
			bitmapFontExtra1.setScale(scale);
		}
	}

	/**
	 * Falls back to Font.getDefaultFont() until setFont has been called.
	 */
	public Font getFont() {
		return font != null ? font : Font.getDefaultFont();
	}

	/**
	 * Each begin restores the translation to the offset and the clip to the full screen.
	 * Translations and clips therefore last only until the next begin, including the begin run
	 * inside setClip.
	 */
	@Override
	public void begin() {
		super.begin();
		transx = offx;
		transy = offy;
		clipx = -offx;
		clipy = -offy;
		clipw = scrWidth;
		cliph = scrHeight;
	}

	@Override
	public void flush() {
		super.flush();
		// Every flush is counted in a shared counter, including flushes from setShader, setClip
		// and the shape methods that end the batch.
		StageApplicationAdapter.renderTimes++;
	}

	@Override
	public void end() {
		super.end();
		// Turning the scissor test off here keeps a clip from applying to drawing done after the
		// batch ends.
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	/**
	 * Translations accumulate until the next begin(). The float form truncates each part toward
	 * zero, so 1.9 adds 1.
	 */
	public void translate(int x, int y) {
		transx += x;
		transy += y;
	}

	public void translate(float x, float y) {
		transx += (int) x;
		transy += (int) y;
	}

	/**
	 * Same anchoring as the region draw, using the image's size, and the image is drawn at that
	 * size.
	 */
	public void drawImage(Image image, float x, float y, int anchorV) {
		if (anchorV == 0)
			anchorV = LEFT_TOP;
		if ((anchorV & BOTTOM) != 0) {
			y -= image.getHeight();
		} else if ((anchorV & VCENTER) != 0) {
			y -= image.getHeight() >>> 1;
		}

		if ((anchorV & RIGHT) != 0) {
			x -= image.getWidth();
		} else if ((anchorV & HCENTER) != 0) {
			x -= image.getWidth() >>> 1;
		}

		draw(image.getRegion(), x, y, 0, 0, image.getWidth(), image.getHeight(), 1, 1, 0);
	}

	/**
	 * Halving here uses float math, so odd sizes center exactly: a width of 5 moves x by 2.5.
	 */
	public void drawImage(Image image, float x, float y, float w, float h, int anchorV) {
		if (anchorV == 0)
			anchorV = LEFT_TOP;
		if ((anchorV & BOTTOM) != 0) {
			y -= h;
		} else if ((anchorV & VCENTER) != 0) {
			y -= (0.5f * h);
		}

		if ((anchorV & RIGHT) != 0) {
			x -= w;
		} else if ((anchorV & HCENTER) != 0) {
			x -= (0.5f * w);
		}

		draw(image.getRegion(), x, y, 0, 0, w, h, 1, 1, 0f);
	}

	public void drawImage(TextureRegion tr, float x, float y, float w, float h, int anchorV) {
		if (anchorV == 0)
			anchorV = LEFT_TOP;
		if ((anchorV & BOTTOM) != 0) {
			y -= h;
		} else if ((anchorV & VCENTER) != 0) {
			y -= (0.5f * h);
		}

		if ((anchorV & RIGHT) != 0) {
			x -= w;
		} else if ((anchorV & HCENTER) != 0) {
			x -= (0.5f * w);
		}

		draw(tr, x, y, 0, 0, w, h, 1, 1, 0);
	}

	public void drawImageWithRotation(Image im, float x, float y, float scale, float rot) {
		TextureRegion region = im.region;
		// (x, y) is the image center. The region is offset by half its size and rotated and scaled
		// about its middle. The halves use integer division, so a width of 33 gives 16.
		draw(region, x - region.getRegionWidth() / 2, y - region.getRegionHeight() / 2,
				region.getRegionWidth() / 2, region.getRegionHeight() / 2,
				region.getRegionWidth(), region.getRegionHeight(), scale, scale, rot);
	}

	public void resetClip() {
		// Clips to the whole logical screen, placed relative to the offset, as setClip does.
		setClip(0, 0, scrWidth, scrHeight);
	}

	public void clipBack() {
		// Rebuilds the saved clip in top-down caller coordinates: with scrHeight 480, a saved
		// clipy of 410 and a height of 50 give y 20. setClip then saves the current clip in turn,
		// so two calls in a row swap between the last two clips.
		setClip(lastClipx - offx, scrHeight - lastCliph - lastClipy - offy, lastClipw, lastCliph);
	}

	public void setClipF(float x, float y, float w, float h) {
		setClip((int) x, (int) y, (int) w, (int) h);
	}

	/**
	 * Compares the rectangle with the stored clip as given, without adding the translation. ty
	 * turns the bottom-up clipy back into a top-down y. Edges that only touch count as
	 * overlapping, and a zero or negative size returns false.
	 */
	public boolean inClipArea(float x, float y, float w, float h) {
		if (w <= 0 || h <= 0)
			return false;

		boolean flag = true;
		int ty = scrHeight - cliph - clipy;
		if (clipx + clipw < x) {
			flag = false;
		} else if (x + w < clipx) {
			flag = false;
		} else if (cliph + ty < y) {
			flag = false;
		} else if (y + h < ty) {
			flag = false;
		}
		return flag;
	}

	public void clipRectF(CollisionArea r) {
		clipRectF(r.x, r.y, r.width, r.height);
	}

	// Intersects the given rectangle with the current clip; nothing changes if they do not overlap.
	public void clipRectF(float x, float y, float w, float h) {
		// Intersection trace: with a clip spanning x 0..100 and a rectangle at x 50 of width 100,
		// x stays 50 and w is cut to 50, giving 50..100. The dx/dy checks keep the result from
		// reaching past the rectangle's own far edge.
		int ty = scrHeight - cliph - clipy;

		// The previous clip is saved even when there is no overlap, so clipBack after a miss
		// restores an unchanged clip.
		lastClipx = clipx;
		lastClipy = clipy;
		lastClipw = clipw;
		lastCliph = cliph;
		if (clipx + clipw < x) {

		} else if (x + w < clipx) {

		} else if (cliph + ty < y) {
		} else if (y + h < ty) {
		} else {
			float dx = x + w, dy = y + h;
			if (clipx > x)
				x = clipx;
			if (clipx + clipw < x + w)
				w = clipx + clipw - x;
			if (x + w > dx)
				w = dx - x;
			if (ty > y)
				y = ty;
			if (cliph + ty < y + h)
				h = cliph + ty - y;
			if (y + h > dy)
				h = dy - y;
			// setClipF goes through setClip, which treats these values as caller coordinates and
			// adds the current translation.
			setClipF(x, y, w, h);
		}
	}

	public void setClipF(CollisionArea r) {
		setClip((int) r.x, (int) r.y, (int) r.width, (int) r.height);
	}


	/**
	 * Saves the current clip, then ends and restarts the batch so queued sprites are drawn under
	 * the old scissor. The restart runs begin(), which resets transx/transy to the offset. The
	 * clip is stored flipped: with scrHeight 480 and no offset, setClip(10, 20, 100, 50) stores
	 * clipx 10 and clipy 410, and getClipY returns 20 again.
	 */
	public void setClip(int x, int y, int w, int h) {
		lastClipx = clipx;
		lastClipy = clipy;
		lastClipw = clipw;
		lastCliph = cliph;
		end();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		begin();
		int ox = x + transx;
		int oy = y + transy;
		oy = scrHeight - oy - h;

		clipx = ox;
		clipy = oy;
		clipw = w;
		cliph = h;
		// A clip that covers the whole screen turns the scissor test off instead of setting a
		// scissor rectangle.
		if (ox <= -offx && oy <= -offy && w >= scrWidth && h >= scrHeight) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		} else {
			// Scissor rectangles are in physical pixels. Logical values are multiplied by
			// Global.SCALE_WIDTH or SCALE_HEIGHT times the clip scale, then shifted by the clip
			// offset: x 10 with SCALE_WIDTH 2, clip scale 1 and offset 0 becomes 20.
			int clipX = clipOffsetX + (int) (ox * Global.SCALE_WIDTH * clipScaleX);
			int clipY = clipOffsetY + (int) (oy * Global.SCALE_HEIGHT * clipScaleY);
			int clipW = (int) (w * Global.SCALE_WIDTH * clipScaleX);
			int clipH = (int) (h * Global.SCALE_HEIGHT * clipScaleY);
			Gdx.gl.glScissor(clipX, clipY, clipW, clipH);
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		}
	}

	/**
	 * Set by setClipScale and used only when setClip converts a logical clip into scissor pixels.
	 */
	private float clipScaleX = 1.0f, clipScaleY = 1.0f;
	private int clipOffsetX, clipOffsetY;

	/**
	 * Covers the whole logical screen with the paint color. The batch is ended so the shape
	 * renderer can draw, and blending is enabled so an alpha below 1 lets what is beneath show
	 * through.
	 */
	public void fill() {
		super.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);

		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.rect(0, 0, scrWidth, scrHeight);
		shapeRenderer.end();
		super.begin();
	}

	public void fill(int color) {
		float orR = r;
		float orG = g;
		float orB = b;
		float orA = a;
		// Paints with color temporarily, then restores the earlier r, g, b, a and tint. hexColor
		// keeps the fill color afterwards.
		setColor(color);
		super.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);

		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.rect(0, 0, scrWidth, scrHeight);
		shapeRenderer.end();
		super.begin();
		setColor(orR, orG, orB, orA);
	}

	/**
	 * (x, y) is the top-left corner in caller coordinates, before translation.
	 */
	public void fillRect(float x, float y, float w, float h) {
		// On iOS the rectangle is drawn through the batch with the recolored texture, so the batch
		// keeps running.
		if (Gdx.app.getType() == ApplicationType.iOS) {
			x = x + transx;
			y = y + transy;
			pixmap.setColor(this.r, this.g, this.b, this.a);
			pixmap.fillRectangle(0, 0, 2, 2);
			rect.draw(pixmap, 0, 0);
			super.setColor(this.r, this.g, this.b, this.a);
			super.draw(rect, x, scrHeight - y - h, w, h);
			// The tint is reset to opaque white afterwards, not to the value from an earlier
			// setColor.
			super.setColor(1f, 1f, 1f, 1f);
		} else {
			// On other platforms the batch is ended, and the shape renderer draws the rectangle
			// with the batch's transform matrix.
			super.end();
			x = x + transx;
			y = y + transy;
			y = scrHeight - y - h;
			Gdx.gl.glEnable(GL20.GL_BLEND);

			shapeRenderer.setTransformMatrix(getTransformMatrix());
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(this.r, this.g, this.b, this.a);
			shapeRenderer.rect(x, y, w, h);
			shapeRenderer.end();
			super.begin();
		}
	}

	/**
	 * One shared Font. getTempFont swaps its bitmap font on each call, so a Font returned earlier
	 * changes when getTempFont is called again.
	 */
	private Font tempFont = new Font(null);

	public Font getTempFont(CatBitmapFont font) {
		tempFont.setBitmapFont(font);
		return tempFont;
	}

	/**
	 * Draws with the given font and does not check noFontFile; an anchor of 0 is not replaced
	 * here. (x, y) moves by the translation and the font's offsets, then y is flipped and lifted
	 * by the font height. With scrHeight 480, y 100 and height 20, TOP gives 400, VCENTER 410 and
	 * no vertical flag 420, so by default y marks the text's bottom.
	 */
	public void drawString(Font f, String str, float x, float y, int anchor) {

		x += transx;
		y += transy;
		x += f.getOffX();
		y += f.getOffY();

		f.bitmapFont.setColor(r, g, b, a);
		float w = f.stringWidth(str);
		float h = f.getHeight();

		y = scrHeight - y + h;
		if ((anchor & TOP) != 0) {
			y -= h;
		} else if ((anchor & VCENTER) != 0) {
			y -= (0.5f * h);
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= (0.5f * w);
		}

		// The font receives y plus h minus its cap height, along with f.splitWidth.
		f.bitmapFont.draw(this, str, x, y + h - f.bitmapFont.getCapHeight(), f.splitWidth);
	}

	/**
	 * Same layout as the overload above, using getFont(). When the normal font file was missing,
	 * it only logs an error.
	 */
	public void drawString(String str, float x, float y, int anchor) {
		if (noFontFile) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
		} else {
			Font f = getFont();

			x += transx;
			y += transy;
			x += f.getOffX();
			y += f.getOffY();

			f.bitmapFont.setColor(r, g, b, a);
			float w = f.stringWidth(str);
			float h = f.getHeight();

			y = scrHeight - y + h;
			if ((anchor & TOP) != 0) {
				y -= h;
			} else if ((anchor & VCENTER) != 0) {
				y -= (0.5f * h);
			}

			if ((anchor & RIGHT) != 0) {
				x -= w;
			} else if ((anchor & HCENTER) != 0) {
				x -= (0.5f * w);
			}

			f.bitmapFont.draw(this, str, x, y + h - f.bitmapFont.getCapHeight(), f.splitWidth);
		}

	}

	/**
	 * Frames the rectangle (x, y, w, h) with four bands len thick. The left and right columns span
	 * h + 2·len and the top and bottom rows span w + 2·len, so both cover the corners. Passing
	 * 0x00000000 paints opaque black, because setRenderColor turns alpha 0 into 1.
	 */
	public void drawOverlay(float x, float y, float w, float h, int len) {

		setRenderColor(0x00000000);
		fillRect(x - len, y - len, len, len + h + len);
		fillRect(x + w, y - len, len, h + len + len);
		fillRect(x - len, y - len, len + w + len, len);
		fillRect(x - len, y + h, len + w + len, len);

	}

	/**
	 * Draws only the left and right bands of the frame, in opaque black.
	 */
	public void drawOverlayLR(float x, float y, float w, float h, int len) {

		setRenderColor(0xff000000);
		fillRect(x - len, y - len, len, len + h + len);
		fillRect(x + w, y - len, len, h + len + len);
	}

	/**
	 * Draws only the top and bottom bands of the frame, in opaque black.
	 */
	public void drawOverlayUD(float x, float y, float w, float h, int len) {
		setRenderColor(0xff000000);
		fillRect(x - len, y - len, len + w + len, len);
		fillRect(x - len, y + h, len + w + len, len);
	}

	/**
	 * (x, y) is the arc's center and w its radius. Angles are in degrees: start is brought into
	 * 0..360 and end into start..start+360, so start -90 and end 90 become 270 and 450, a
	 * 180-degree sweep. A start of exactly 360 is kept, and equal start and end give a zero sweep.
	 */
	public void fillArc(float x, float y, float w, float h, int start, int end) {
		super.end();
		while (start > 360)
			start -= 360;
		while (start < 0)
			start += 360;
		while (end < start)
			end += 360;
		while (end > start + 360)
			end -= 360;
		x = x + transx;
		y = y + transy;
		y = this.scrHeight - y;
		Gdx.gl.glEnable(GL20.GL_BLEND);

		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(this.camera.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.arc(x, y, w, start, Math.abs(end - start));
		shapeRenderer.end();
		super.begin();
	}

	/**
	 * Same as fillArc, with sg passed as the arc's segment count.
	 */
	public void fillArc(float x, float y, float w, float h, int start, int end, int sg) {
		super.end();
		while (start > 360)
			start -= 360;
		while (start < 0)
			start += 360;
		while (end < start)
			end += 360;
		while (end > start + 360)
			end -= 360;
		x = x + transx;
		y = y + transy;
		y = this.scrHeight - y;
		Gdx.gl.glEnable(GL20.GL_BLEND);

		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(this.camera.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.arc(x, y, w, start, Math.abs(end - start), sg);
		shapeRenderer.end();
		super.begin();
	}

	/**
	 * Outlines the arc. Unlike fillArc, the flip also subtracts h, so for the same y the center
	 * lands h lower on screen.
	 */
	public void drawArc(float x, float y, float w, float h, int start, int end) {
		super.end();
		while (start > 360)
			start -= 360;
		while (start < 0)
			start += 360;
		while (end < start)
			end += 360;
		while (end > start + 360)
			end -= 360;
		x = x + transx;
		y = y + transy;
		y = this.scrHeight - y - h;
		Gdx.gl.glEnable(GL20.GL_BLEND);

		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(this.camera.combined);
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.arc(x, y, w, start, Math.abs(end - start));
		shapeRenderer.end();
		super.begin();
	}

	/**
	 * Outlines the rectangle with (x, y) as its top-left corner, flipped like fillRect.
	 */
	public void drawRect(float x, float y, float w, float h) {

		super.end();
		x = x + transx;
		y = y + transy;
		y = this.scrHeight - y - h;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.rect(x, y, w, h);
		shapeRenderer.end();
		super.begin();
	}

	/**
	 * Both ends are translated and flipped without any height term, so each end point is placed
	 * exactly.
	 */
	public void drawLine(float x1, float y1, float x2, float y2) {
		super.end();
		x1 = x1 + transx;
		y1 = y1 + transy;
		x2 = x2 + transx;
		y2 = y2 + transy;

		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.line(x1, scrHeight - y1, x2, scrHeight - y2);
		shapeRenderer.end();
		super.begin();
	}

	public void drawChar(char c, int x, int y, int anchor) {
		// Draws a one-character string, so it follows drawString's anchoring and missing-font
		// handling.
		drawString(c + "", x, y, anchor);
	}

	/**
	 * Includes the translation that was in effect when the clip was set.
	 */
	public int getClipX() {
		return clipx;
	}

	public int getClipY() {
		// Converts the bottom-up clipy back into a top-down y.
		return scrHeight - clipy - cliph;
	}

	public int getClipWidth() {
		return clipw;
	}

	public int getClipHeight() {
		return cliph;
	}

	private TextureRegion tempRegion = new TextureRegion();

	/**
	 * Draws a width x height piece of src, starting x_src, y_src inside the image's region,
	 * through the single reused tempRegion, so each call overwrites the previous call's region.
	 * Anchoring follows the same rules as draw, with 0 meaning LEFT_TOP.
	 */
	public void drawRegion(Image src, float x_src, float y_src, int width, int height,
			int transform, float x_dest, float y_dest, int anchor) {
		tempRegion.setTexture(src.texture);
		tempRegion.setRegion((int) (src.region.getRegionX() + x_src), (int) (src.region.getRegionY()
				+ y_src), width, height);


		if (anchor == 0)
			anchor = LEFT_TOP;
		if ((anchor & BOTTOM) != 0) {
			y_dest -= height;
		} else if ((anchor & VCENTER) != 0) {
			y_dest -= (height >>> 1);
		}

		if ((anchor & RIGHT) != 0) {
			x_dest -= width;
		} else if ((anchor & HCENTER) != 0) {
			x_dest -= (width >>> 1);
		}

		// Each transform code picks a mirror (scaleX -1) and a rotation of 0, 90, 180 or 270
		// degrees about the corner origin (0, 0). The added width or height offsets move the
		// result back over the anchored rectangle: mirroring about the corner shifts the image
		// left by its width, which case 2 undoes by adding width to x. Codes outside 0..7 draw
		// nothing.
		switch (transform) {
		case 0:
			draw(tempRegion, x_dest, y_dest, 0, 0, width, height, 1, 1, 0f);
			break;
		case 1:
			draw(tempRegion, x_dest, y_dest - height, 0, 0, width, height, -1, 1, 180f);
			break;
		case 2:
			draw(tempRegion, width + x_dest, y_dest, 0, 0, width, height, -1, 1, 0f);
			break;
		case 3:
			draw(tempRegion, width + x_dest, y_dest - height, 0, 0, width, height, 1, 1, 180f);
			break;
		case 4:
			draw(tempRegion, height + x_dest, y_dest - height, 0, 0, width, height, -1, 1, 90f);
			break;
		case 5:
			draw(tempRegion, x_dest, y_dest - height, 0, 0, width, height, 1, 1, 270f);
			break;
		case 6:
			draw(tempRegion, height + x_dest, width + y_dest - height, 0, 0, width, height, 1, 1,
					90f);
			break;
		case 7:
			draw(tempRegion, x_dest, width + y_dest - height, 0, 0, width, height, -1, 1, 270f);
			break;
		default:
			break;
		}
	}

	/**
	 * Translates and flips the caller's arrays in place, so x and y hold screen-space values
	 * afterwards; the two arrays must have the same length. The loop at the end covers a convex
	 * polygon exactly: four vertices give triangles 0-1-2 and 0-2-3, and fewer than three vertices
	 * draw nothing.
	 */
	public void fillPolygon(float[] x, float[] y) {
		super.end();
		int n = 0;
		float[] vert = new float[x.length * 2];
		for (int i = 0; i < y.length; i++) {
			x[i] += transx;
			y[i] += transy;
			y[i] = this.scrHeight - y[i];
			vert[n++] = x[i];
			vert[n++] = y[i];
		}

		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(this.camera.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		// triangle fan around the first vertex
		for (int i = 2; i <= vert.length - 4; i += 2) {
			shapeRenderer.triangle(vert[0], vert[1], vert[i], vert[i + 1], vert[i + 2], vert[i + 3]);
		}
		shapeRenderer.end();
		super.begin();
	}

	/**
	 * Copies the points into new arrays, so the in-place changes in fillPolygon leave the Vector2
	 * objects untouched.
	 */
	public void fillPolygon(Vector<Vector2> pts) {
		float[] x = new float[pts.size()];
		float[] y = new float[pts.size()];
		for (int i = 0; i < pts.size(); i++) {
			Vector2 point = pts.get(i);
			x[i] = point.x;
			y[i] = point.y;
		}
		fillPolygon(x, y);
	}

	/**
	 * Uses the polygon's local vertices from getVertices, so its position, rotation and scale are
	 * not applied. The copies protect the polygon's own array from the in-place changes.
	 */
	public void fillPolygon(Polygon polygon) {
		float[] vert = polygon.getVertices();
		float[] x = new float[vert.length / 2];
		float[] y = new float[vert.length / 2];
		for (int i = 0; i < x.length; i++) {
			x[i] = vert[i * 2];
			y[i] = vert[i * 2 + 1];
		}
		fillPolygon(x, y);
	}

	public void setCamera(OrthographicCamera camera) {
		this.camera = camera;
	}

	public void setOffset(int offx, int offy) {
		this.offx = offx;
		this.offy = offy;
	}

	/**
	 * In setClip, a scissor pixel equals this offset plus the logical value times the global scale
	 * times this scale, for each axis.
	 */
	public void setClipScale(int ox, int oy, float sclx, float scly) {
		this.clipOffsetX = ox;
		this.clipOffsetY = oy;
		this.clipScaleX = sclx;
		this.clipScaleY = scly;
	}

	/**
	 * Lays the text out like drawString, then draws one character at a time with colors[j] read as
	 * 0xAARRGGBB. colors needs at least str.length() entries, and an alpha byte of 0 stays
	 * transparent here. Each character moves x by its width truncated to int and sits at y + h
	 * minus its own bound height. The font keeps the last character's color afterwards.
	 */
	public void drawString(String str, float x, float y, int anchor, int[] colors) {
		if (noFontFile) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
		} else {
			Font f = getFont();

			x += transx;
			y += transy;
			x += f.getOffX();
			y += f.getOffY();

			f.bitmapFont.setColor(this.r, this.g, this.b, this.a);
			float w = f.stringWidth(str);

			float h = f.getHeight();

			y = scrHeight - y + h;

			if ((anchor & TOP) != 0) {
				y -= h;
			} else if ((anchor & VCENTER) != 0) {
				y -= (0.5f * h);
			}

			if ((anchor & RIGHT) != 0) {
				x -= w;
			} else if ((anchor & HCENTER) != 0) {
				x -= (0.5f * w);
			}

			// each character is drawn with its own ARGB color
			for (int j = 0; j < str.length(); j++) {
				int color = colors[j];
				float r = ((color >> 16) & 0xFF) / 255.0f;
				float g = ((color >> 8) & 0xFF) / 255.0f;
				float b = ((color >> 0) & 0xFF) / 255.0f;
				float a = ((color >> 24) & 0xFF) / 255.0f;
				f.bitmapFont.setColor(r, g, b, a);

				int regular_w = (int) f.substringWidth(str, j, 1);
				int sub_h = (int) f.bitmapFont.getBounds(str, j, j + 1).height;

				f.bitmapFont.draw(this, str.subSequence(j, j + 1), x, y + h - sub_h);
				x += regular_w;
			}
		}
	}


	/**
	 * true switches to additive blending, adding the source times its alpha to the destination.
	 * false restores standard alpha blending. The batch flushes when the blend function changes.
	 */
	public void setFilter(boolean pplus) {
		if (pplus) {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * true gives multiply blending: source times destination, plus the destination weighted by 1
	 * minus the source alpha.
	 */
	public void setMultiply(boolean plus) {
		if (plus) {
			setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * true adds source times destination color to the unchanged destination, which brightens the
	 * destination.
	 */
	public void setDstColor(boolean plus) {
		if (plus) {
			setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * true adds the source, weighted by the destination alpha, to the unchanged destination.
	 */
	public void setLinearDodge(boolean plus) {
		if (plus) {
			setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	private boolean inner;

	public void setPaintType() {
	}

	/**
	 * Returns a new {x, y}, with x moved by the horizontal flags as in drawString. Vertically,
	 * BOTTOM subtracts and TOP adds half the cap height. No translation or flip is applied.
	 */
	public float[] changeToCenter(String str, float x, float y, int anchor, Font f) {
		float w = f.stringWidth(str);

		float h = f.bitmapFont.getCapHeight();
		if ((anchor & BOTTOM) != 0) {
			y -= (0.5f * h);
		} else if ((anchor & TOP) != 0) {
			y += (0.5f * h);
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= (0.5f * w);
		}
		return new float[] { x, y };
	}

	public void drawWrapString(String str, float x, float y, float w, HAlignment anchor, Color c) {
		// Uses the font field directly, so setFont must have run first. x and y go to the font
		// unchanged, in the batch's bottom-up space, and color c stays set on the font afterwards.
		font.bitmapFont.setColor(c);
		font.bitmapFont.drawWrapped(this, str, x, y, w, anchor);

	}

	/**
	 * Like fillArc with 360 segments, but the flip uses Global.scrHeight instead of this
	 * instance's scrHeight and subtracts h, so (x, y) lies h above the center on screen.
	 */
	public void fillArc360(float x, float y, float w, float h, int start, int end) {
		super.end();
		while (start > 360)
			start -= 360;
		while (start < 0)
			start += 360;
		while (end < start)
			end += 360;
		while (end > start + 360)
			end -= 360;
		x = x + transx;
		y = y + transy;
		y = Global.scrHeight - y - h;
		Gdx.gl.glEnable(GL20.GL_BLEND);

		shapeRenderer.setTransformMatrix(getTransformMatrix());
		shapeRenderer.setProjectionMatrix(this.camera.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(this.r, this.g, this.b, this.a);
		shapeRenderer.arc(x, y, w, start, Math.abs(end - start), 360);
		shapeRenderer.end();
		super.begin();
	}
}
