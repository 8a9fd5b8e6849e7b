package com.brivavan.engine.trailer;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * 过场动画: shows a map loaded in movie mode (no NPCs, no events) as its own sub-system until
 * the player taps; playing stays true until then, so blocking scripts wait for it.
 */
public class Movie extends BaseSystem {

	public SimpleGame game;
	public boolean playing;

	public Movie(SimpleGame game) {
		this.game = game;
	}

	/**
	 * Loads the map of the movie into the game's map without switching to it.
	 */
	public void read(String name) {
		game.mm.map.loadMap(name, 0, 0, true, false);
	}

	public void start() {
		playing = true;
		game.setCurrSys(this, false, false);
	}

	public void paint(Graphics g, float offx, float offy) {
		PMap map = game.mm.map;
		map.paint(g, offx, offy, false);
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		playing = false;
		game.setCurrSys(game.lastSubSys, false, false);
	}
}
