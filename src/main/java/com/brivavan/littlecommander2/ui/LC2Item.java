/*
 * Base class for rows drawn by LC2List. Subclasses must draw themselves and may override the empty
 * pointer hooks that the list forwards to them.
 */
package com.brivavan.littlecommander2.ui;

import com.brivavan.j2me.lcdui.Graphics;

public abstract class LC2Item {
    
    public LC2Item() {
    
    }
	
	public int id;

    public abstract void drawItem(Graphics g, float x, float y);
    public void pointerPressed(float x, float y)
    {
    }
    public void pointerDragged(float x, float y)
    {
    }
    public void pointerReleased(float x, float y, boolean clicked)
    {
    }
}
