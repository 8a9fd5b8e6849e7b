/*
 * Represents one image region as a Sprite, in two kinds. A base module holds alternative extend
 * modules in scheme and paints whichever one currScheme selects; an extend module draws its own
 * texture region. read parses a base module and, inline, each of its scheme entries, giving those
 * entries texture regions from the group's already loaded imgSource.
 */
package com.brivavan.engine.animation.avatar;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class TModule extends Sprite {
	public static final int MODULE_BASE = 0;
	public static final int MODULE_EXTEND = 1;

	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public float halfH, halfW;
	public int currScheme;
	public int refX;
	public int refY;
	public int type;
	public int boneParentNodeID;
	public TModule schemeParentModule;
	public String path;

	public TModule[] scheme;

	public TActionGroup ag;

	public int imgIndex;

	public boolean visible = true;

	int i = 0;

	public TModule() {
	}

	public void paint(Graphics g, float locx, float locy, float scaleX, float scaleY, float rotateAngle) {
		if (visible) {
			if (type == MODULE_BASE) {
				// A currScheme of -1 makes this base module draw nothing.
				if (currScheme != -1) {
					scheme[currScheme].paint(g, locx, locy, scaleX, scaleY, rotateAngle);
				}
			} else {
				// Draws shifted by the reference point, passing the rotation negated.
				g.draw(this, locx - refX, locy - refY, refX, height - refY, width, height, scaleX, scaleY, -rotateAngle);
			}

		}
	}

	public void read(int id, DataInputStream din, TActionGroup data) {
		this.ag = data;
		try {
			this.id = id;
			x = din.readInt();
			y = din.readInt();
			width = din.readInt();
			height = din.readInt();
			refX = din.readInt();
			refY = din.readInt();
			imgIndex = din.readInt();
			boneParentNodeID = din.readInt();
			// Top-level modules still have the default type MODULE_BASE here. Children are set to
			// MODULE_EXTEND before their read, so they read no scheme list of their own, and each
			// child reuses the parent's id.
			if (type == MODULE_BASE) {
				int size = din.readInt();
				scheme = new TModule[size];
				for (int i = 0; i < size; i++) {
					TModule m = new TModule();
					m.type = MODULE_EXTEND;
					m.read(id, din, data);
					m.schemeParentModule = this;
					scheme[i] = m;
					m.setRegion(new TextureRegion(data.imgSource[m.imgIndex].texture, m.x, m.y, m.width, m.height));
				}
			}
			halfW = width / 2f;
			halfH = height / 2f;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
