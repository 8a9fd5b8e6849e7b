/*
 * Pairs a texture with a region and a display width and height that scaling changes without
 * touching the region. Path-based factories load the texture through TextureManager and trim the
 * region to the size listed in ImageRegion when the path ends with a listed entry. recycle hands
 * the path back to TextureManager and clears its flag. Sub-images share the source texture and
 * path but are marked not to recycle, so releasing stays with the source.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.TextureManager;

import java.io.IOException;

public class FakeImage {

	public String path;
	private boolean loaded = true;
	private boolean needRecycle = true;
	public TextureRegion fakeRegion;
	public TextureRegion region;
	public Texture texture;

	private int width;
	private int height;

	private FakeImage(Texture tex, TextureRegion region, String path) {
		this.texture = tex;
		this.region = region;
		this.path = path;
		this.width = region.getRegionWidth();
		this.height = region.getRegionHeight();
		loaded = true;
	}

	public void setNeedRecycle(boolean needRecycle) {
		this.needRecycle = needRecycle;
	}

	/**
	 * Clears the flag after unloading, so a second call does nothing.
	 */
	public void recycle() {
		if (needRecycle) {
			TextureManager.unloadTexture(path);
			needRecycle = false;
		}
	}

	public boolean needRecycle() {
		return needRecycle;
	}

	public static FakeImage createImage(String strPath) throws IOException {
		return createImage(strPath, 0);
	}

	public static FakeImage createImage(final String strPath, final int mip) throws IOException {
		final Texture tex = TextureManager.loadTexture(strPath, mip);
		int[] info = getRect(strPath);

		TextureRegion region = null;
		if (info == null) {
			region = new TextureRegion(tex);
		} else {
			region = new TextureRegion(tex, 0, 0, info[0], info[1]);
		}
		FakeImage fImg = new FakeImage(tex, region, strPath);
		return fImg;
	}

	public static FakeImage createImage(Texture texture) throws IOException {
		final Texture tex = texture;
		TextureRegion region = new TextureRegion(tex);
		// Uses "texture." plus the texture's hash code as the path, which recycle passes to
		// TextureManager.
		return new FakeImage(tex, region, "texture." + tex.hashCode());
	}

	public static FakeImage createImage(TextureRegion region) throws IOException {
		final TextureRegion reg = region;
		final Texture tex = reg.getTexture();
		return new FakeImage(tex, region, "texture." + tex.hashCode());
	}

	public static FakeImage createImage(String strPath, int w, int h) throws IOException {
		Texture tex = TextureManager.loadTexture(strPath);
		int[] info = getRect(strPath);

		TextureRegion region = null;
		if (info == null) {
			region = new TextureRegion(tex);
		} else {
			region = new TextureRegion(tex, 0, 0, info[0], info[1]);
		}
		FakeImage fImg = new FakeImage(tex, region, strPath);
		return fImg.setScaleTo(w, h);
	}

	public static FakeImage createImageRegion(String path, int width, int height) throws IOException {
		Texture tex = TextureManager.loadTexture(path);

		TextureRegion region = new TextureRegion(tex, 0, 0, width, height);
		return new FakeImage(tex, region, path);
	}

	/**
	 * Returns the width and height of the first ImageRegion entry whose path ends the given path,
	 * or null when none matches.
	 */
	private static int[] getRect(String strPath) throws IOException {
		for (int i = 0; i < ImageRegion.paths.length; i++) {
			if (strPath.endsWith(ImageRegion.paths[i])) {
				return new int[] { ImageRegion.widths[i], ImageRegion.heights[i] };
			}
		}
		return null;
	}

	public static FakeImage createImage(FakeImage src, int x, int y, int w, int h, int trans) {
		TextureRegion region = new TextureRegion(src.texture, x, y, w, h);
		FakeImage img = new FakeImage(src.texture, region, src.path);
		// The source owns the texture's release, so the sub-image does not unload it.
		img.setNeedRecycle(false);
		return img;
	}

	public void setScale(float sx, float sy) {
		// Truncates toward zero: a 100 pixel region at 0.333 gives 33.
		this.width = (int) (region.getRegionWidth() * sx);
		this.height = (int) (region.getRegionHeight() * sy);
	}

	public FakeImage setScaleTo(int w, int h) {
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
	 * The filter is set on the texture, so every image sharing it is affected.
	 */
	public FakeImage setLinear() {
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return this;
	}
}
