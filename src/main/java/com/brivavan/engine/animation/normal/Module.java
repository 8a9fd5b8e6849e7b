/*
 * Holds one rectangle of a sprite image, read from the group's stream or wrapped around a whole
 * Image, and draws it as a texture region. read fills only position, size and image index; the
 * owning group then sets textureRegion from that image, so paint works only after that step.
 * Geometry is read, and drawing happens, only for TYPE_IMG.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.gdx.graphics.g2d.CatNinePatchDrawable;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;

public class Module {
	public static final int TYPE_IMG = 0;

	public byte level;
	public int type;
	public String path;
	public Image image;
	public TextureRegion textureRegion;
	public CatNinePatchDrawable ninePatch;
	public int width, height;
	public float halfW, halfH;
	/**
	 * When false, paint draws nothing; ActionGroup.resetModulesVisible turns it back on for every
	 * module.
	 */
	public boolean visible = true;
	public ActionGroup ag;
	public int id, imgIndex;
	public int x, y;

	public void paint(Graphics g, float locx, float locy, int anchor) {
		if (!visible)
			return;
		switch (type) {
		case TYPE_IMG:
			g.draw(textureRegion, locx, locy, anchor);
			break;
		}
	}

	/**
	 * Defaults to one-byte image indices.
	 */
	public void read(int id, DataInputStream din, ActionGroup data) {
		read(id, din, data, false);
	}

	public void read(int id, DataInputStream din, ActionGroup data, boolean longImageArray) {
		ag = data;
		try {
			this.id = id;
			type = din.readByte();
			switch (type) {
			case TYPE_IMG:
				x = din.readShort();
				y = din.readShort();
				width = din.readShort();
				height = din.readShort();

				if (longImageArray) {
					imgIndex = din.readInt();
				} else {
					// The index is stored as a signed byte; adding 256 reads it as unsigned, e.g.
					// -1 becomes 255.
					imgIndex = din.readByte();
					if (imgIndex < 0) {
						imgIndex += 256;
					}
				}
				break;
			}
			// Half sizes are computed for any type; for a non-image type width and height stay 0
			// on a fresh module.
			halfW = width / 2.0F;
			halfH = height / 2.0F;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextureRegion(TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void clear() {
		image = null;
		ninePatch = null;
		ag = null;
		textureRegion = null;
		path = null;
	}

	/**
	 * Takes the image's existing region and full size, leaving x, y and imgIndex at 0 and ag
	 * unset.
	 */
	public static Module create(Image image) {
		Module m = new Module();
		m.image = image;
		m.textureRegion = image.region;
		m.width = image.getWidth();
		m.height = image.getHeight();
		m.halfW = image.getWidth() / 2.0F;
		m.halfH = image.getHeight() / 2.0F;
		return m;
	}

}
