/*
 * Draws a CatNinePatch as a scene2d drawable, taking its minimum size and paddings from the patch.
 */
package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class CatNinePatchDrawable extends BaseDrawable {
	
	private CatNinePatch patch;
	
	public CatNinePatchDrawable() {
		
	}
	
	public CatNinePatchDrawable(CatNinePatch patch) {
		setPatch(patch);
	}
	
	public CatNinePatchDrawable(CatNinePatchDrawable drawable) {
		super(drawable);
		setPatch(drawable.patch);
	}

	/**
	 * Adds the graphics translation, then flips y to a bottom-left origin: screen height 480, y
	 * 100 and height 50 give 330.
	 */
	public void draw (Graphics gfx, float x, float y, float width, float height) {
		x += gfx.transx;
		y += gfx.transy;
		y = Global.scrHeight - y - height;
		patch.draw(gfx, x, y, width, height);
	}

	public void setPatch(CatNinePatch patch) {
		this.patch = patch;
		setMinWidth(patch.getTotalWidth());
		setMinHeight(patch.getTotalHeight());
		setTopHeight(patch.getPadTop());
		setRightWidth(patch.getPadRight());
		setBottomHeight(patch.getPadBottom());
		setLeftWidth(patch.getPadLeft());
	}
	
	public CatNinePatch getPatch() {
		return this.patch;
	}

}
