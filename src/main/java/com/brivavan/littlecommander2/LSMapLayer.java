/*
 * Holds one image layer that scrolls across the map. read takes the image name, start position,
 * per-axis delays and a flag from a stream. Each paint draws the image relative to the map
 * viewport, then moves it one pixel every |delay| calls in the delay's sign direction, wrapping it
 * to the opposite edge once it leaves the map.
 */
package com.brivavan.littlecommander2;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class LSMapLayer {

	public String layerName;
	public Image layerImg;

	public int xDef;
	public int yDef;

	public int xDelay;
	public int yDelay;

	public int xDur;
	public int yDur;
	
	public boolean isBg;

	public LSDefenseMap map;
	
	public LSMapLayer(LSDefenseMap map) {
		this.map=map;
	}
	
	/**
	 * For example, with xDelay -3 every third paint decreases xDef by 1. Once the image lies fully
	 * left of 0 it jumps to mapRealWidth, and once past mapRealWidth it jumps to 0; y wraps the
	 * same way.
	 */
	public void paint(Graphics g) {
		int x=xDef-map.viewX;
		int y=yDef-map.viewY;
		g.drawImage(layerImg, x, y, Graphics.TOP | Graphics.LEFT);
		
		xDur++;
		yDur++;
		if (xDelay!=0) {
			if (xDur==Math.abs(xDelay)) {
				xDur=0;
				if (xDelay>0)
					xDef++;
				else
					xDef--;
			}
		}
		
		if (yDelay!=0) {
			if (yDur==Math.abs(yDelay)) {
				yDur=0;
				if (yDelay>0)
					yDef++;
				else
					yDef--;
			}
		}
		
		// wrap the layer around once it scrolls past the map edges
		if (xDef + layerImg.getWidth()<0) {
			xDef = map.mapRealWidth;
		} else if (xDef>map.mapRealWidth) {
			xDef=0;
		}
		

		if (yDef + layerImg.getHeight()<0) {
			yDef = map.mapRealHeight;
		} else if (yDef>map.mapRealHeight) {
			yDef=0;
		}
		
	}

	/**
	 * Reads, in order, a UTF name, two shorts for position, two signed bytes for delays and a
	 * boolean; the image loads at once.
	 */
	public void read(DataInputStream din) throws IOException {
		layerName = din.readUTF();
		layerImg = Tool.getImage(Sys.imgRoot + layerName);
		xDef = din.readShort();
		yDef = din.readShort();
		xDelay = din.readByte();
		yDelay = din.readByte();
		isBg = din.readBoolean();
	}
	
	public void clear() {
		if (layerImg != null) {
			layerImg.recycle();
			layerImg = null;
		}
	}

}
