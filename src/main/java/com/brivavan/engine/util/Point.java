/*
 * A mutable float pair for a position, with both coordinates zero on creation.
 */
package com.brivavan.engine.util;

public class Point {
	public float x, y;
}
