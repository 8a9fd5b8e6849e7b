/*
 * Steers the map camera instead of acting as a visible body. It does not collide and draws
 * nothing. Each move call shifts the map view by 5 pixels, then places the watcher at the centre
 * of the screen in map coordinates.
 */
package com.brivavan.littlecommander2;

import com.brivavan.engine.Global;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;

public class Watcher extends Role {

	public Watcher(int pid, Role role, Entity charge, PMap map) {
		super(pid, role, charge, map);
		// Collision is off so other roles are never hit or blocked by it.
		this.setCollidable(false);
	}

	@Override
	public void init() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void drawBody(Graphics g, float offX, float offY) {

	}

	protected void playAniState(PMap gMap) {

	}

	public void moveDown(PMap map, boolean d) {
		// The location is read from viewX and viewY after setMapOffset, so it follows whatever
		// offset the map actually kept; with viewX 100 and scrWidth 480, moveRight leaves x at 105
		// + 240 = 345 when the map takes the full step.
		map.setMapOffset(map.viewX, map.viewY + 5);
		setLocation(map.viewX + Global.scrWidth / 2, map.viewY + Global.scrHeight / 2);
	}

	public void moveUp(PMap map, boolean d) {
		map.setMapOffset(map.viewX, map.viewY - 5);
		setLocation(map.viewX + Global.scrWidth / 2, map.viewY + Global.scrHeight / 2);
	}

	public void moveLeft(PMap map, boolean d) {
		map.setMapOffset(map.viewX - 5, map.viewY);
		setLocation(map.viewX + Global.scrWidth / 2, map.viewY + Global.scrHeight / 2);
	}

	public void moveRight(PMap map, boolean d) {
		map.setMapOffset(map.viewX + 5, map.viewY);
		setLocation(map.viewX + Global.scrWidth / 2, map.viewY + Global.scrHeight / 2);
	}

	protected boolean extraMove(PMap map) {
		return true;
	}

}
