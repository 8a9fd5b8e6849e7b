package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/** The root actor of a Stage. */
public class Group extends Actor {

	/**
	 * Converts (x, y) from the parent's coordinates into child's: undoes its position, its
	 * rotation and scale about its origin. For an unmoved child the point is unchanged.
	 */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		float dx = x - child.x - child.originX;
		float dy = y - child.y - child.originY;
		float cos = MathUtils.cosDeg(-child.rotation);
		float sin = MathUtils.sinDeg(-child.rotation);
		out.x = (dx * cos - dy * sin) / child.scaleX + child.originX;
		out.y = (dx * sin + dy * cos) / child.scaleY + child.originY;
	}
}
