/*
 * Ties a script to a map area, or to no condition at all, and fires it from checkEvent, which
 * MapManager.logic calls each frame while no script is running. AUTO and MONITOR events fire on
 * their first check, MAP events fire when the hero is inside the rectangle, and all three then
 * remove themselves from the map's event list. DRAMA events fire when the hero has changed tile
 * and stands inside the rectangle, and they stay on the list. NPC events do nothing here.
 */
package com.brivavan.engine.map.event;

import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class Event {
    public static final int AUTO_EVENT = 1;
    public static final int DRAMA_EVENT = 0;
	public static final int MAP_EVENT = 4;
	public static final int MONITOR_EVENT = 3;
    public static final int NPC_EVENT = 2;
    public int type;
    public boolean passable;
    boolean isQuick;// 0 asynchronous / 1 quick
    public Rectangle rect;
    public String scriptName;
    public Role npc;

    @Override
    public String toString() {
        return "event[script=" + this.scriptName + " npc=" + this.npc.id + " rect=" + this.rect + " stype=" + this.type + "]";
    }

    public Event(boolean pass, Role npc) {
        this.passable = pass;
        this.npc = npc;
    }

    public void setLoacation(PMap map, int x, int y, int w, int h) {
        this.rect = new Rectangle(x, y, w, h);
    }

    /**
     * Returns true only when a DRAMA or MAP event fires, which makes MapManager skip the events
     * after it for this frame. AUTO and MONITOR firings return false.
     */
    public boolean checkEvent(MapManager mm) {
    	boolean happened = true;
        Role hero = mm.getHero();
        PMap map = mm.map;

        if (this.type == AUTO_EVENT) {
            Script script = ScInterPreter.LoadScript(this.scriptName, this.npc,this.isQuick);
            ScInterPreter.regScript(script);
            this.releaseEvent(map);
        } else if (this.type == DRAMA_EVENT && hero.notifyChangedTile) {
            if (this.rect.inside(hero.x, hero.y)) {
                Script script = ScInterPreter.LoadScript(this.scriptName, this.npc,this.isQuick);
                ScInterPreter.regScript(script);
                return happened;
            }
        } else if(this.type== MAP_EVENT){
        	if (this.rect.inside(hero.x, hero.y)) {
                Script script = ScInterPreter.LoadScript(this.scriptName, this.npc,this.isQuick);
                ScInterPreter.regScript(script);
                this.releaseEvent(map);
                return happened;
            }
        } else if (this.type == NPC_EVENT) {
            // nothing
        } else if (this.type == MONITOR_EVENT) {
            Script script = ScInterPreter.LoadScript(this.scriptName, this.npc,this.isQuick);
            // The script is flagged as a monitor script before it is registered.
            script.isMonitorScript = true;
            ScInterPreter.regScript(script);
            this.releaseEvent(map);
        }
        return false;
    }

    public synchronized void releaseEvent(PMap map) {
        // Removes this event from the same list that MapManager.logic walks by index.
        map.evtList.removeElement(this);
    }

    public void setQuick(boolean isquick) {
        this.isQuick = isquick;
    }

    public void setEventStyle(MapManager mm, int style) {
        this.type = style;
    }

    public void paint(Graphics g, int vx, int vy) {
        g.setRenderColor(0x880000FF);
        // Debug outline of the trigger area, moved from map coordinates to screen coordinates by
        // subtracting the view position.
        g.drawRect(this.rect.x - vx, this.rect.y - vy, this.rect.width, this.rect.height);
    }
}
