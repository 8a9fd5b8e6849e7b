/*
 * Holds one map tile cell and draws it as a PMap.tileWH square at a screen position. It uses its
 * image region with its rotation, or, when no image is set, fills the square with a flat colour
 * from setColor2D.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class MapTile {
	public int no = -1;
	public Image img;
	public byte rotate;
	private int color;

	public MapTile() {

	}

	public MapTile(Image img, int no) {
		this.img = img;
		this.no = no;
	}

	public void setColor2D(int color) {
		this.color = color;
	}

	public void drawCell(Graphics g, float paintx, float painty) {
		if (this.img != null) {
			Painter.drawRegion(g, this.img, paintx, painty, 0.0F, 0.0F, PMap.tileWH,
					PMap.tileWH, (byte) this.rotate);
		} else {
			g.setRenderColor(color);
			g.fillRect(paintx, painty, PMap.tileWH, PMap.tileWH);
		}
	}

	public void setRotate(byte rotate) {
		this.rotate = rotate;
	}
}
