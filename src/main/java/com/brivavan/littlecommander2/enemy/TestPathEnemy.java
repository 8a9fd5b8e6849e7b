package com.brivavan.littlecommander2.enemy;

/**
 * Invisible walker used to test a tower placement: set its entity and location at an entrance,
 * then walkTo the target tells whether a way is left through the passable tiles.
 */
public class TestPathEnemy extends TDRole {

	/** Asks the path finder (entity) for a way from here to (x, y) in pixels. */
	public boolean walkTo(float x, float y) {
		return canWalkTo((int) x, (int) y);
	}
}
