/*
 * Moves an arrow sprite along a polyline of points, one step per move call. It steps toward the
 * next point at speed 4 and turns to face it. When it arrives at the last point it jumps back to
 * the first, so it loops. drawBody picks the arrow's frame by pathId.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public class PathArrow extends Role {

	public int pathId;

	public PathArrow() {
		super();
		anim = new Playerr(Sys.spriteRoot + "Arrow", true, true);
		setSpeed(4);
	}

	@Override
	public void drawBody(Graphics g, float offx, float offy) {
		anim.getFrame(pathId).paintFrame(g, x + offx, y + offy, angle, false, 1, 1);
	}

	@Override
	public void move(PMap map) {
		// Always targets the point after pIndex, so pIndex must stay below path.length - 1 when
		// move runs.
		float[] nextPath = path[pIndex + 1];
		float[] speeds = calcSpeed(x, y, nextPath[0], nextPath[1], getSpeed());
		angle = Tool.getAngle(x, y, nextPath[0], nextPath[1], 180);
		x += speeds[0];
		y += speeds[1];
		// Arriving means being closer than one step; x and y are not snapped onto the point.
		if (Tool.getDistanceF(x, y, nextPath[0], nextPath[1]) < getSpeed()) {
			pIndex++;
			// The final point is never a starting index. For a 3-point path pIndex goes 0, 1, then
			// reaching point 2 resets it to 0 and places the arrow back at point 0.
			if (pIndex == path.length - 1) {
				setPathIndex(0);
			}
		}

	}

	public void setPathIndex(int pIndex) {
		this.pIndex = pIndex;
		x = path[pIndex][0];
		y = path[pIndex][1];
	}

}
