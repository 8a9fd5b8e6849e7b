package com.brivavan.engine.map.sprite;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * 地图上的精灵(角色、动画布景、静态布景). The map draws blocks in order of getBottomY, so a
 * block lower on the screen covers the ones above it; depth shifts that order.
 */
public abstract class Block {
	public int id;
	public float x, y;
	public int width, height;
	public float depth;
	public int hurtValue;
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public abstract void paint(Graphics g, float offx, float offy);

	/**
	 * x, y is the top-left corner, so the bottom edge is y + height.
	 */
	public float getBottomY() {
		return y + height + depth;
	}

	/** 释放资源 */
	public abstract void clear();

	/** 重新载入 clear 释放的资源 */
	public abstract void reload();
}
