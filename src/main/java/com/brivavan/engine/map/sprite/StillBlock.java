/*
 * Draws a map block from a fixed image region of width by height at its position, with a rotation.
 * In render-debug mode a line marks the block's bottom edge.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class StillBlock extends Block {
	public Image img;
	public byte rotate;
	public String name;

	public StillBlock() {
	
	}

	public StillBlock(Image img) {
		this.img = img;
	}
	
	
	public StillBlock(Image img,float x,float y) {
		this.img=img;
		this.x=x;
		this.y=y;
	}
	
	

	public void paint(Graphics g, float offx, float offy) {
		if (isVisible()) {
			Painter.drawRegion(g, img, x + offx, y + offy, 0.0F, 0.0F, width, height,rotate
					);
		}
		if (Sys.RENDER_DEBUG) {
			
			
			g.setRenderColor(0x8800FF00);
			g.drawLine(x + offx, this.getBottomY() + offy, x + width + offx,
					this.getBottomY() + offy);
		}
	}

	
	public void setRotate(byte rotate){
		this.rotate=rotate;
	}
	
	/**
	 * The image is released here, and reload does not restore it.
	 */
	public void clear() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
	

	public void reload() {
		
	}

}
