/*
 * Describes one frame as a list of modules from the owning TActionGroup, each with a position,
 * paint mode, rotation, transparency and scale, plus frame-wide values and collision rectangles.
 * read fills these parallel arrays from the stream and needs the group's modules already loaded,
 * since it looks them up by index. The paint methods draw modules in stored order and skip any
 * whose transparency is zero or less. The collision helpers return filtered arrays or shifted
 * clone() results.
 */
package com.brivavan.engine.animation.avatar;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class TFrame {
	public int id;

	public TModule[] modules;

	/**
	 * locx, locy and the module* arrays are parallel to modules: entry i applies to modules[i].
	 */
	public float[] locx, locy;
	public float[] moduleFreeRotate;
	public float[] moduleTransparency;
	public float[] moduleScaleX;
	public float[] moduleScaleY;
	public float transparency = 1f;
	public float frameScaleX = 1f;
	public float frameScaleY = 1f;
	public float rotateAngle;

	public TActionGroup ag;

	private TActionGroup datas;

	public CollisionArea[] collides;

	public int[] paintMode;

	public int buffOffx, buffOffy;

	public TFrame() {

	}

	public TFrame(TActionGroup ag) {
		this.ag = ag;
	}

	/**
	 * Reads each module entry as index, x, y, paint mode, rotation, transparency, scale x and
	 * scale y, so the stream must follow that order.
	 */
	protected void read(int id, DataInputStream din, TActionGroup datas) {
		this.id = id;
		this.datas = datas;
		try {
			din.readUTF();
			rotateAngle = din.readFloat();
			transparency = din.readFloat();
			frameScaleX = din.readFloat();
			frameScaleY = din.readFloat();
			int sum = din.readInt();
			locx = new float[sum];
			locy = new float[sum];
			paintMode = new int[sum];
			moduleFreeRotate = new float[sum];
			moduleTransparency = new float[sum];
			moduleScaleX = new float[sum];
			moduleScaleY = new float[sum];
			modules = new TModule[sum];
			for (int i = 0; i < sum; i++) {
				int mid = din.readInt();
				TModule m = datas.modules[mid];
				locx[i] = din.readFloat();
				locy[i] = din.readFloat();
				paintMode[i] = din.readInt();
				moduleFreeRotate[i] = din.readFloat();
				moduleTransparency[i] = din.readFloat();
				moduleScaleX[i] = din.readFloat();
				moduleScaleY[i] = din.readFloat();
				modules[i] = m;
			}
			int colliSum = din.readInt();
			collides = new CollisionArea[colliSum];
			for (int i = 0; i < colliSum; i++) {
				CollisionArea colli = new CollisionArea();
				colli.type = din.readInt();
				colli.x = din.readInt();
				colli.y = din.readInt();
				colli.width = din.readInt();
				colli.height = din.readInt();
				collides[i] = colli;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a read error, the frame falls back to no modules and no collision areas, so
			// painting it draws nothing.
			modules = new TModule[0];
			collides = new CollisionArea[0];
		}
	}

	public void paintFrame(Graphics g, float offx, float offy) {
		paintFrame(g, offx, offy, 0, false, 1, 1);
	}

	/**
	 * Draws each module at the offset plus its position times the scale, with its own scale
	 * multiplied in. Position (10, -4), scale 2 and offset (100, 50) give (120, 42).
	 */
	public void paintFrame(Graphics g, float offx, float offy, float rotateAngle, boolean centerRotate, float scaleX, float scaleY) {
		for (int i = 0; i < modules.length; i++) {
			TModule module = modules[i];
			if (moduleTransparency[i] > 0) {
				 module.paint(g, offx + locx[i] * scaleX, offy + locy[i] *
				 scaleY,
				 scaleX * moduleScaleX[i], scaleY * moduleScaleY[i],
				 moduleFreeRotate[i]);
			}
		}
	}

	public void paintFrameFlipX(Graphics g, float offx, float offy, float rotateAngle, boolean centerRotate, float scaleX, float scaleY) {
		for (int i = 0; i < modules.length; i++) {
			TModule module = modules[i];
			if (moduleTransparency[i] > 0) {
				// Mirrors around offx by subtracting the scaled x position, negating the x scale
				// and negating the rotation; position 10 with scale 2 and offset 100 lands at 80.
				module.paint(g, offx - locx[i] * scaleX, offy + locy[i] * scaleY, moduleScaleX[i] * -scaleX, moduleScaleY[i] * scaleY, -moduleFreeRotate[i]);
			}
		}
	}

	public CollisionArea getCollisionArea(int id) {
		return collides[id];
	}

	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * Counts matches first, then fills an array of exactly that size in stored order; no match
	 * gives an empty array.
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		int sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				sum++;
			}
		}
		CollisionArea[] area = new CollisionArea[sum];
		sum = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				area[sum] = collides[i];
				sum++;
			}
		}
		return area;
	}

	public CollisionArea[] getReformedCollisionAreas(int offx, int offy) {
		CollisionArea[] area = getCollisionAreas();
		CollisionArea[] newArea = new CollisionArea[area.length];
		for (int i = 0; i < area.length; i++) {
			// The offsets are added to the clone() results rather than to the stored areas.
			newArea[i] = area[i].clone();
			newArea[i].x += offx;
			newArea[i].y += offy;
		}
		return newArea;
	}

	public CollisionArea[] getReformedCollisionAreas() {
		// Uses Global.halfScrW and Global.halfScrH as the offsets.
		return getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
	}

	public CollisionArea getReformedCollisionArea(int id, int offx, int offy) {
		CollisionArea area = getCollisionArea(id);
		CollisionArea newArea = area.clone();
		newArea.x += offx;
		newArea.y += offy;
		return newArea;
	}
}
