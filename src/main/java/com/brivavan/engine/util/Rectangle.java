/*
 * A float rectangle whose point test is delegated to Tool.inside.
 */
package com.brivavan.engine.util;

/** Top-left based rectangle (y downward). */
public class Rectangle {
	public float x, y, width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean inside(float px, float py) {
		// How edges count is decided by Tool.inside, not here.
		return Tool.inside(px, py, this);
	}
}
