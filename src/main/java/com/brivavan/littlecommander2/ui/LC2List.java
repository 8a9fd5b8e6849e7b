/*
 * A vertically scrolling list that draws an array of LC2Item rows inside a CollisionArea and turns
 * pointer input into dragging, flinging and taps on items. listPosY is the shared scroll offset:
 * at 0 the first row sits at the top, and it goes negative as the list scrolls down, with its
 * lowest stop at listArea.height minus itemSum*itemHeight. The pointer methods set the offset and
 * a fling speed. paint both draws the rows and decays that speed, so the fling advances once per
 * paint call. setListItems must run before paint or the pointer methods, because they read the
 * item array and itemHeight.
 */
package com.brivavan.littlecommander2.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;

public class LC2List
{

    private LC2Item item[];
    /**
     * Screen y of the first row before scrolling. setListItems copies it from listArea.y, and
     * setLocation does not update it.
     */
    public float listY;
    private float speedY;
    private boolean released;
    private float pressY;
    private float dragY;
    private float releaseY;
    private float tempBufferPosY;
    /**
     * Index of the row under the current press, or -1. It decides which item receives the
     * forwarded pointer calls.
     */
    private int selectedItem;
    public int itemSum;
    public int itemHeight;
    public CollisionArea listArea;
    private boolean clipRectX;
    private boolean clipRectY;
    private boolean scrollable;
    /**
     * When true, the list may be pulled past either end and then eases back. When false, the
     * offset is clamped to its bounds.
     */
    private boolean scrollBack;
    public float listPosY;
    private long pressDownTime;
    private long pressUpTime;

    public LC2List(CollisionArea listArea)
    {
        listY = 0.0F;
        speedY = 0.0F;
        selectedItem = -1;
        itemSum = 0;
        itemHeight = 0;
        clipRectX = true;
        clipRectY = true;
        scrollBack = false;
        listPosY = 0.0F;
        pressDownTime = 0L;
        pressUpTime = 0L;
        this.listArea = listArea;
    }

    public void setClipRect(boolean i)
    {
        clipRectX = i;
        clipRectY = i;
    }

    public void setClipRect(boolean x, boolean y)
    {
        clipRectX = x;
        clipRectY = y;
    }

    public void setLocation(CollisionArea listArea)
    {
        this.listArea = listArea;
    }

    public void setListItems(LC2Item ltItem[], int itemHeight, boolean scrollable)
    {
        item = ltItem;
        itemSum = ltItem.length;
        this.itemHeight = itemHeight;
        listY = listArea.y;
        this.scrollable = scrollable;
    }

    public LC2Item[] getListItems()
    {
        return item;
    }

    public void paint(Graphics g, float offx, float offy)
    {
        boolean scroll = true;
        // Scrolling is turned off when all rows fit in the area (for example 5 rows of 50 in a
        // 300-high area) or when the list was built as not scrollable. In that case rows are drawn
        // without the offset.
        if(listArea.height > itemSum * itemHeight || !scrollable)
            scroll = false;
        // Once the pointer is released and the fling has stopped, the offset is pulled back into
        // range.
        if(released && speedY == 0.0F)
            if(scrollBack)
            {
                if(listPosY > 0.0F)
                {
                    float outside = listPosY;
                    // The overshoot shrinks by 20% each frame, so 50 becomes 40 and then 32, and
                    // the list settles instead of snapping.
                    outside *= 0.19999999F;
                    listPosY -= outside;
                    if(listPosY < 0.0F)
                        listPosY = 0.0F;
                } else
                if(listPosY < (float)(-itemSum * itemHeight) + listArea.height)
                {
                    float outside = listPosY - ((float)(-itemSum * itemHeight) + listArea.height);
                    outside *= 0.19999999F;
                    listPosY -= outside;
                }
            } else
            if(listPosY > 0.0F)
                listPosY = 0.0F;
            else
            if(listPosY < Math.min(0.0F, (float)(-itemSum * itemHeight) + listArea.height))
                listPosY = Math.min(0.0F, (float)(-itemSum * itemHeight) + listArea.height);
        paint(g, scroll, offx, offy);
    }

    public void paint(Graphics g, boolean scroll, float offx, float offy)
    {
        if(clipRectX && clipRectY)
            g.setClipF(listArea.x + offx, listArea.y + offy, listArea.width, listArea.height);
        else
        if(clipRectX)
            g.setClipF(listArea.x + offx, 0.0F, listArea.width, Global.scrHeight);
        else
        if(clipRectY)
            g.setClipF(0.0F, listArea.y + offy, Global.scrWidth, listArea.height);
        
        // Rows are drawn from last to first, each itemHeight below the one before. Rows lying
        // wholly above or below the area are skipped, and the rest are drawn at the area's
        // horizontal centre.
        for(int i = itemSum - 1; i >= 0; i--)
        {
            float listY = this.listY + (float)(itemHeight * i);
            listY += (scroll ? listPosY : 0.0F);
            if((float)itemHeight + listY < listArea.y || listY > listArea.bottom())
                continue;
            item[i].drawItem(g, listArea.centerX() + offx, listY + offy);
        }

        if(clipRectX || clipRectY)
            g.resetClip();
        // Fling decay runs here, once per paint. Speeds above 3 lose 10% a frame; slower ones lose
        // 20% and drop to 0 below 1, for example 2.5, 2, 1.6, 1.28, 1.02, 0.82, then 0.
        if(scroll && speedY != 0.0F)
        {
        	if(speedY > 3.0F) {
        		speedY *= 0.9F;
        	} else if(speedY < -3.0F) {
        		speedY *= 0.9F;
        	} else {
        		speedY *= 0.8F;
        		if(Math.abs(speedY) < 1F) {
        			speedY = 0;
        		}
        	}
            if(scrollBack)
            {
                if(listPosY > 0.0F)
                {
                    // Past the top, the fling moves at half speed and stops once it overshoots by
                    // half the area height.
                    listPosY += speedY * 0.5F;
                    if(listPosY > listArea.height * 0.5F)
                        speedY = 0.0F;
                } else
                if(listPosY < (float)(-itemSum * itemHeight) + listArea.height)
                {
                    listPosY += speedY * 0.5F;
                    if(listPosY < ((float)(-itemSum * itemHeight) + listArea.height) - listArea.height * 0.5F)
                        speedY = 0.0F;
                } else
                {
                    listPosY += speedY;
                }
            } else
            {
                // Without scroll-back, the fling is clamped at both ends.
                listPosY += speedY;
                if(listPosY > 0.0F)
                    listPosY = 0.0F;
                else
                if(listPosY < (float)(-itemSum * itemHeight) + listArea.height)
                    listPosY = (float)(-itemSum * itemHeight) + listArea.height;
            }
        }
    }

    public void toBegin()
    {
        listPosY = 0.0F;
        tempBufferPosY = 0.0F;
    }

    public void toEnd()
    {
        // Places the last row at the area's bottom edge. For example, 10 rows of 50 in a 300-high
        // area give -200.
        listPosY = (float)(-itemSum * itemHeight) + listArea.height;
        tempBufferPosY = 0.0F;
    }

    public void pointerPressed(float x, float y)
    {
        // A press cancels any fling and records where and when it started, so pointerReleased can
        // measure the gesture.
        released = false;
        pressY = y;
        speedY = 0.0F;
        if(scrollable)
        {
            dragY = y;
            tempBufferPosY = listPosY;
        }
        pressDownTime = System.currentTimeMillis();
        // Only presses inside the area select a row, and a 20-pixel strip at the area's right edge
        // is excluded.
        if(x > listArea.x && x < listArea.right() - 20F && y > listArea.y && y < listArea.bottom())
        {
            // The row index comes from the press position relative to the scrolled list top. For
            // example, listY 100, listPosY -60 and y 230 give 190/50, which is row 3.
            float ty = y - listY - listPosY;
            int click = (int)ty / itemHeight;
            if(click < itemSum)
            {
                selectedItem = click;
                if(selectedItem >= 0 && selectedItem < itemSum)
                    item[selectedItem].pointerPressed(x, y);
            }
        }
    }

    public void pointerDragged(float x, float y)
    {
        if(scrollable)
        {
            // The list follows the finger by the movement since the last drag event. With
            // scroll-back, past either end it moves at half rate.
            float move = y - dragY;
            dragY = y;
            if(scrollBack)
            {
                if(listPosY > 0.0F)
                    listPosY += move / 2.0F;
                else
                if(listPosY < (float)(-itemSum * itemHeight) + listArea.height)
                    listPosY += move / 2.0F;
                else
                    listPosY += move;
            } else
            {
                listPosY += move;
                if(listPosY > 0.0F)
                    listPosY = 0.0F;
                else
                if(listPosY < Math.min(0.0F, (float)(-itemSum * itemHeight) + listArea.height))
                    listPosY = Math.min(0.0F, (float)(-itemSum * itemHeight) + listArea.height);
            }
        }
        if(selectedItem >= 0 && selectedItem < itemSum)
            item[selectedItem].pointerDragged(x, y);
    }

    public void pointerReleased(float x, float y)
    {
        released = true;
        pressUpTime = System.currentTimeMillis();
        releaseY = y;
        // speed is measured in pixels per millisecond over the whole press.
        float dis = releaseY - pressY;
        int time = (int)(pressUpTime - pressDownTime);
        float speed = dis / (float)time;
        // A move of more than 10 pixels counts as a drag. A fast, short drag (over 0.8 px/ms and
        // under 1.8 s) becomes a fling, and in both cases the item is told it was not a click.
        if(Math.abs(dis) > 10F)
            if(Math.abs(speed) > 0.8F && time < 1800)
            {
                // For example, a 200-pixel move in 150 ms gives 200/28 times 1000/151. Integer
                // division makes the second factor 6, so the fling starts at about 42.9 pixels a
                // frame.
                speedY = (dis / 28F) * (1000 / (time + 1));
                if(selectedItem >= 0 && selectedItem < itemSum)
                    item[selectedItem].pointerReleased(x, y, false);
            } else
            {
                speedY = 0.0F;
                if(selectedItem >= 0 && selectedItem < itemSum)
                    item[selectedItem].pointerReleased(x, y, false);
            }
        else
        if(Math.abs(pressY - releaseY) < 10F && selectedItem >= 0)
        {
            float ty = y - listY - listPosY;
            selectedItem = (int)ty / itemHeight;
            if(selectedItem >= 0 && selectedItem < itemSum)
                item[selectedItem].pointerReleased(x, y, true);
        }
        // Clearing the selection stops later drags from reaching the old item.
        selectedItem = -1;
    }
}
