package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * libGDX's NinePatch over one region, which resetPatch cuts again with other border sizes.
 * Draws in GL coordinates (y up), tinted by the Graphics colour.
 */
public class CatNinePatch {
	private TextureRegion region;
	private NinePatch patch;

	public CatNinePatch(TextureRegion region, int left, int right, int top, int bottom) {
		this.region = region;
		resetPatch(left, right, top, bottom);
	}

	public void resetPatch(int left, int right, int top, int bottom) {
		patch = new NinePatch(region, left, right, top, bottom);
	}

	public void draw(Graphics g, float x, float y, float width, float height) {
		patch.draw(g, x, y, width, height);
	}

	public float getTotalWidth() {
		return patch.getTotalWidth();
	}

	public float getTotalHeight() {
		return patch.getTotalHeight();
	}

	public float getPadTop() {
		return patch.getPadTop();
	}

	public float getPadRight() {
		return patch.getPadRight();
	}

	public float getPadBottom() {
		return patch.getPadBottom();
	}

	public float getPadLeft() {
		return patch.getPadLeft();
	}
}
