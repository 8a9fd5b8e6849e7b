/*
 * Role for a unit on an LSDefenseMap, with a target cell and a ground or sky walk type. Its own
 * methods always allow walking and on-screen status, report no tile in the path, return direction
 * 0 and draw nothing.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMap;

public class TDRole extends Role {

	public static final int WALK_GROUND = 0;
	public static final int WALK_SKY = 1;
	public LSDefenseMap map;
	public int targetX, targetY;
	/**
	 * Holds WALK_GROUND or WALK_SKY.
	 */
	public int walkType;

	public boolean walkTo(float x, float y) {

		return true;
	}

	public boolean canWalkTo(float xx, float yy) {

		return true;
	}

	public boolean pathInTile(int x, int y) {
		return false;
	};

	public void drawBody(Graphics g, float offx, float offy) {

	}

	public int getDirect() {
		return 0;
	}

	public boolean inScreen(float viewx, float viewy, float scrWidth,
			float scrHeight) {
		return true;
	}

}
