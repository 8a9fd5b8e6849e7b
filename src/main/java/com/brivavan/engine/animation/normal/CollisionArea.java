package com.brivavan.engine.animation.normal;

/**
 * A rectangle of a frame (relative to the paint point, y downward). type 0 = collision, 1 = hurt.
 */
public class CollisionArea {
	public int type;
	public float x, y, width, height;

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public float right() {
		return x + width;
	}

	public float bottom() {
		return y + height;
	}

	/** Edges count as inside. */
	public boolean contains(float px, float py) {
		return px >= x && px <= right() && py >= y && py <= bottom();
	}

	@Override
	public CollisionArea clone() {
		CollisionArea c = new CollisionArea();
		c.type = type;
		c.x = x;
		c.y = y;
		c.width = width;
		c.height = height;
		return c;
	}
}
