/*
 * Models a moving map character that follows a waypoint path, tracks its tile cell and keeps a
 * short trail of recent positions. setPath puts the role on the first waypoint and starts
 * movement. Each move call steps toward the next waypoint at the current speed, advances the index
 * when within one step, and stops at the last point. setLocation and updateTile keep xTile, yTile
 * and notifyChangedTile in step with the pixel position. init loads the animation for the
 * Global.npcList entry given by id.
 */
package com.brivavan.engine.map.sprite;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class Role extends Block {
	// for path-find
	public float[][] path;
	public int[] tempPath;
	protected float baseX;
	protected float baseY;

	public float angle;
	public Playerr anim;
	public String name;
	public boolean onTheMove;
	public int pIndex;
	public Role target;
	public boolean targeted;
	public int xTile, yTile;
	public Entity entity;
	public boolean notifyChangedTile = true;
	public Role pre;
	public Role next;
	public float speed;
	public int DEFAULT_PATH_SIZE = 4;
	/**
	 * Holds recent positions, newest last, capped at DEFAULT_PATH_SIZE entries by move; a role
	 * that targets this one replaces both lists.
	 */
	public Vector<Float> lastLocX = new Vector<Float>();
	public Vector<Float> lastLocY = new Vector<Float>();
	private boolean collidable = true;
	public PMap map;

	protected Role() {
	}

	public Role(int id, Role target, Entity entity, PMap map) {
		setTarget(target);
		this.entity = entity;
		this.map = map;
		this.id = id;
		// The base location records x and y as they stand at construction, and init loads an
		// animation only when id is at least 0.
		this.setBaseLoc(x, y);
		init();
	}

	public final void paint(Graphics g, float offx, float offy) {
		if (Sys.RENDER_DEBUG) {
			g.setRenderColor(0x8800FF00);
			g.fillRect(xTile * PMap.tileWH + offx - 2, yTile * PMap.tileWH
					+ offy - 2, PMap.tileWH + 4, PMap.tileWH + 4);
			if (path != null) {
				g.setColor(0f, 1f, 0f, 1f);
				for (int i = 0; i < path.length - 1; i++) {
					g.drawLine(path[i][0], path[i][1], path[i + 1][0],
							path[i + 1][1]);
				}
				g.setColor(1f, 1f, 1f, 1f);
			}
		}
		if (isVisible()) {
			drawBody(g, offx, offy);
		}
	}

	public void drawBody(Graphics g, float offx, float offy) {
		anim.paint(g, x + offx, getBottomY() + offy);
	}

	public float getBottomY() {
		return y + depth;
	}

	public void logic() {

	}

	public void move(PMap map) {
		if (onTheMove) {
			// This needs a waypoint after pIndex, which onTheMove being true implies while the
			// path is being walked.
			float[] nextPath = path[pIndex + 1];
			float[] speeds = calcSpeed(x, y, nextPath[0], nextPath[1],
					getSpeed());
			angle = Tool.getAngle(x, y, nextPath[0], nextPath[1], 180f);
			x += speeds[0];
			y += speeds[1];
			// When closer than one step to the waypoint, the index advances; reaching the last
			// index ends the move, so a 3-point path stops once pIndex becomes 2.
			if (Tool.getDistanceF(x, y, nextPath[0], nextPath[1]) < getSpeed()) {
				pIndex++;
				if (pIndex == path.length - 1) {
					onTheMove = false;
				}
			}
		}
		lastLocX.addElement(x);
		lastLocY.addElement(y);
		// A fifth entry drops the oldest one, keeping the trail at DEFAULT_PATH_SIZE.
		if (lastLocX.size() > DEFAULT_PATH_SIZE) {
			lastLocX.removeElementAt(0);
			lastLocY.removeElementAt(0);
		}
		// When the camera follows this NPC, the map must recompute its view offset.
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		this.updateTile();

	}

	public boolean couldMove() {
		return true;
	}

	public float[] calcSpeed(float x, float y, float tox, float toy,
			float lineSpeed) {
		// 指定角色 当前位置?和 要去的位置p的 线性速度
		float[] speed = new float[2];
		float xdis = tox - x;
		float ydis = toy - y;
		// The step is scaled by the Manhattan distance, so the x and y parts sum in size to
		// lineSpeed: from (0,0) to (3,4) at speed 7 gives (3,4). Equal points give 0/0, which is
		// NaN in float.
		float tdis = (float) (Math.abs(xdis) + Math.abs(ydis));
		speed[0] = ((xdis / tdis) * lineSpeed);
		speed[1] = ((ydis / tdis) * lineSpeed);
		return speed;
	}

	public void init() {
		// An id below 0 means no NPC entry, so no animation is loaded.
		if (id > -1) {
			name = Global.npcList[id].name;
			if (anim != null) {
				anim.clear();
				
				
				Gdx.app.debug("cat-engine", "============clear while init");
				
			}
			anim = new Playerr(Sys.spriteRoot + Global.npcList[id].aniFile);
			Gdx.app.debug("cat-engine", "==================================================Role.init()");
			setRect();
		}
	}

	public void setRect() {
		Rectangle rect = anim.getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	public boolean collidable() {
		return isVisible() && collidable;
	}

	public void clearFollowPath() {
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
		}
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public void reload() {
		this.init();

	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Gives the target fresh, empty trail lists and marks it as targeted.
	 */
	public void setTarget(Role target) {
		this.target = target;
		if (target != null) {
			target.lastLocX = new Vector<Float>();
			target.lastLocY = new Vector<Float>();
			target.targeted = true;
		}
	}

	public boolean canWalkTo(int x, int y) {
		return entity.testRequest(this, x, y) != null;
	}

	public void clearWayPoint() {
		path = null;
		pIndex = 0;
	}

	public void setMoveStyle(int moveStyle) {
		clearWayPoint();
	}

	protected void setBaseLoc(float x, float y) {
		this.baseX = x;
		this.baseY = y;
	}

	public void setLocation(float x, float y) {
		super.setLocation(x, y);
		updateTile();
		// The trail is reset to only the new point, so positions from before the jump are dropped.
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
			lastLocX.addElement(x);
			lastLocY.addElement(y);
		}
		this.setBaseLoc(x, y);
	}

	/**
	 * Predicts the position after a number of move steps without changing state, using local
	 * copies of x, y and pIndex. It stops early at the final waypoint; any failure, such as no
	 * path, is logged and the position reached so far is returned.
	 */
	public float[] getLocationNextStep(int steps) {
		float speed = getSpeed();
		float x = this.x;
		float y = this.y;
		try {
			int pIndex = this.pIndex;
			for (int i = 0; i < steps; i++) {
				float[] nextPath = path[pIndex + 1];
				float[] speeds = calcSpeed(x, y, nextPath[0], nextPath[1],
						speed);
				x += speeds[0];
				y += speeds[1];
				if (Tool.getDistanceF(x, y, nextPath[0], nextPath[1]) < speed) {
					pIndex++;
					if (pIndex == path.length - 1) {
						return new float[] { x, y };
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new float[] { x, y };
	}

	protected void updateTile() {
		// Casting comes before division: with a tile size of 32, x=95.7 gives 95 / 32 = 2.
		int xtile = (int) x / PMap.tileWH;
		int ytile = (int) y / PMap.tileWH;
		// notifyChangedTile is true only on calls where the cell changed.
		if (xTile == xtile && yTile == ytile) {
			notifyChangedTile = false;
			return;
		}
		notifyChangedTile = true;
		xTile = xtile;
		yTile = ytile;
	}

	public void setPath(float[][] path) {
		this.path = path;
		pIndex = 0;
		onTheMove = true;
		// The role jumps to the first waypoint and heads for the second one.
		setLocation(path[0][0], path[0][1]);
	}

	public boolean inPath() {
		return path != null && pIndex < path.length && onTheMove;
	}

	public float getDistance(Role t) {
		return (float) Math.sqrt((x - t.x) * (x - t.x) + (y - t.y) * (y - t.y));
	}

	public float getDistance(float tx, float ty) {
		return (float) Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
	}

	public boolean inScreen(float viewX, float viewY, float scrWidth,
			float scrHeight) {
		// The role is off screen when its horizontally centred body lies wholly left or right of
		// the view. It is also off screen when the band from getBottomY()-depth up by height lies
		// wholly above or below the view.
		if (x + (width >> 1) < viewX || x - (width >> 1) > viewX + scrWidth
				|| getBottomY() - depth < viewY
				|| getBottomY() - depth - height > viewY + scrHeight)
			return false;
		return true;
	}

	public float getCenterX() {

		return x;
	}

	public float getCenterY() {

		return y;
	}

}
