/*
 * Wraps a texture region with a display size, plus a pixmap and texture owned outright when built
 * blank at a given size. Path-based factories load through TextureManager and trim the region to
 * ImageRegion's listed size for a matching path suffix. Images made by the private constructor
 * each get their own Graphics. recycle disposes that Graphics first, then releases the texture
 * once: disposing owned resources, or handing the path back to TextureManager.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.TextureManager;

import java.io.IOException;

public class Image {

	public Pixmap pixmap;
	public Texture texture;
	public TextureRegion region;
	public String path;
	public Graphics g;
	public boolean useOwnGraphics;

	private boolean loaded = true;
	private boolean needRecycle = true;
	private boolean ownsResources;
	private int width;
	private int height;

	
	public Image() {
		
	}
	
	/**
	 * Creates a blank RGBA8888 pixmap and texture of w by h that this image owns, so recycle
	 * disposes them itself.
	 */
	public Image(int w, int h) {
		pixmap = new Pixmap(w, h, Format.RGBA8888);
		texture = new Texture(w, h, Format.RGBA8888);
		region = new TextureRegion(texture);
		ownsResources = true;
	}
	
	private Image(Texture tex, TextureRegion region, String strPath) {
		this.texture = tex;
		this.region = region;
		this.path = strPath;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		loaded = true;
		setUseOwnGraphics(true);
	}
	
	/**
	 * Gets no own Graphics and no path; vital sets needRecycle, and with it whether recycle calls
	 * TextureManager.
	 */
	public Image(TextureRegion tRegion,boolean vital) {
		this.region = tRegion;
		texture = region.getTexture();
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		loaded = true;
		needRecycle = vital;
	}

	/**
	 * Each true call builds a new Graphics.
	 */
	public void setUseOwnGraphics(boolean useOwnGraphics) {
		this.useOwnGraphics = useOwnGraphics;
		if(useOwnGraphics){
			g = new Graphics(true);
		}else{
			g = null;
		}
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void setNeedRecycle(boolean needRecycle) {
		this.needRecycle = needRecycle;
	}

	public void recycle() {
		// The own Graphics (a SpriteBatch) is this image's alone, even where the texture is shared.
		if (g != null) {
			g.dispose();
			g = null;
		}
		// Owned resources are disposed directly; loaded ones go back through TextureManager by
		// path. Clearing the flag makes a second call skip this block.
		if (needRecycle) {
			if (ownsResources) {
				texture.dispose();
				pixmap.dispose();
			} else {
				TextureManager.unloadTexture(path);
			}
			needRecycle = false;
		}
	}

	public boolean needRecycle() {
		return needRecycle;
	}

	public static Image createImage(String strPath) throws IOException {
		return Image.createImage(strPath, 0);
	}

	public static Image createImage(FileHandle fh) throws IOException {
		Texture tex = TextureManager.loadTexture(fh);
		TextureRegion region = new TextureRegion(tex);
		// Uses the file handle's path as the key recycle hands back.
		return new Image(tex, region, fh.path());
	}

	public static Image createImage(String strPath, int chk) throws IOException {
		Texture tex = TextureManager.loadTexture(strPath, chk);
		int[] info = getRect(strPath);

		TextureRegion region = null;
		if (info == null) {
			region = new TextureRegion(tex);
		} else {
			region = new TextureRegion(tex, 0, 0, info[0], info[1]);
		}
		Image fImg = new Image(tex, region, strPath);
		return fImg;
	}

	public static Image createImage(String strPath, Format fmt) throws IOException {
		Texture tex = TextureManager.loadTexture(strPath, 0, fmt);
		int[] info = getRect(strPath);

		TextureRegion region = null;
		if (info == null) {
			region = new TextureRegion(tex);
		} else {
			region = new TextureRegion(tex, 0, 0, info[0], info[1]);
		}
		return new Image(tex, region, strPath);
	}

	public static Image createImage(Texture texture) throws IOException {
		// Path is null for images wrapped around a texture or region.
		return new Image(texture,new TextureRegion(texture), null);
	}

	public static Image createImage(TextureRegion region) throws IOException {
		return new Image(region.getTexture(),region, null);
	}

	public static Image createImage(String strPath, int w, int h) throws IOException {
		Texture tex = TextureManager.loadTexture(strPath);
		int[] info = getRect(strPath);

		TextureRegion region = null;
		if (info == null) {
			region = new TextureRegion(tex);
		} else {
			region = new TextureRegion(tex, 0, 0, info[0], info[1]);
		}
		Image fImg = new Image(tex, region, strPath);
		return fImg.setScaleTo(w, h);
	}

	public static Image createImageRegion(String path, int width, int height) throws IOException {
		Texture tex = TextureManager.loadTexture(path);

		TextureRegion region = new TextureRegion(tex, 0, 0, width, height);
		return new Image(tex, region, path);
	}

	/**
	 * Returns the width and height of the first ImageRegion entry whose path ends strPath, or
	 * null, leaving the region the whole texture.
	 */
	private static int[] getRect(String strPath) throws IOException {
		for (int i = 0; i < ImageRegion.paths.length; i++) {
			if (strPath.endsWith(ImageRegion.paths[i])) {
				return new int[] { ImageRegion.widths[i], ImageRegion.heights[i] };
			}
		}
		return null;
	}

	/**
	 * Shares the source texture and path but never unloads it; it still gets its own Graphics,
	 * which recycle disposes.
	 */
	public static Image createImage(Image src, int x, int y, int w, int h, int trans) {
		TextureRegion region = new TextureRegion(src.texture, x, y, w, h);
		Image img = new Image(src.texture, region, src.path);
		img.setNeedRecycle(false);
		return img;
	}

	public void setScale(float sx, float sy) {
		// Truncates toward zero: a 64 pixel region at 1.5 gives 96, at 0.3 gives 19.
		this.width = (int) (region.getRegionWidth() * sx);
		this.height = (int) (region.getRegionHeight() * sy);
	}

	/**
	 * Sets only the display size; the region and texture keep their own size.
	 */
	public Image setScaleTo(int w, int h) {
		this.width = w;
		this.height = h;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The filter belongs to the texture, so images sharing it change too.
	 */
	public Image setLinear() {
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return this;
	}
}
