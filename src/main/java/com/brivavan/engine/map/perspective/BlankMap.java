/*
 * Loads a map file into a PMap subclass and paints it in layers. The second constructor loads the
 * map and then sets the view size to the map's real size. loadMap resets scripts, roles and
 * events, then reads the base map, NPCs, events and background or foreground from one stream in
 * that order. It then focuses on a role, makes the map manager the current system and runs auto
 * events. paint fills the background colour, then draws background, tiles, bottom sprites, roles
 * with map sprites, top sprites and foreground.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class BlankMap extends PMap {

	public BlankMap(MapManager norm) {
		super(norm);
	}

	public BlankMap(MapManager norm, String mapName, int bornX, int bornY,
			boolean movieMode, boolean executeAutoScript, int pIndex) {
		this(norm);
		this.loadMap(mapName, bornY, bornY, movieMode, executeAutoScript);
		// View size is taken from mapRealWidth and mapRealHeight after loadMap has run, so the
		// view covers the whole map.
		viewWidth = mapRealWidth;
		viewHeight = mapRealHeight;
	}

	public void loadMap(String mapName, int bornX, int bornY,
			boolean movieMode, boolean executeAutoScript) {
		SimpleGame.setLoadingProgress(0);
		((MapManager) mm).game.repaint();
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		this.release();
		roleList.removeAll();
		evtList.removeAllElements();
		roleList.removeAll();
		cleared = false;
		// The suffix is added only when missing, so "town" and "town.map" open the same file under
		// Sys.mapRoot.
		if (!mapName.endsWith(".map")) {
			mapName += ".map";
		}
		this.mapName = mapName;
		DataInputStream din = Tool.getDataInputStream(Sys.mapRoot + mapName);
		try {

			// The stream is read in sequence, so these steps must follow the file layout. In movie
			// mode NPCs and events are skipped rather than read, so the stream still reaches the
			// background section.
			this.loadBaseMap(din);
			this.adjustViewPort();
			if (movieMode) {
				skipNpc(din);
				this.skipEvent(din);
			} else {
				this.loadNpc(din);
				this.loadEvent(din, executeAutoScript);
			}
			this.loadBgAndFg(din);
			// The sort buffer holds every role plus every map sprite, and needSortSpr asks the
			// next draw to sort it.
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			if (!movieMode) {
				needResetOffset = true;
				this.setFocusByRole();

			}
			if (!movieMode) {
				// If the manager is already the current subsystem, setCurrSys gets both flags
				// false; otherwise both are true.
				if (mm.equals(((MapManager) mm).game.currSubSys)) {
					((MapManager) mm).game.setCurrSys(mm, false, false);
				} else {
					((MapManager) mm).game.setCurrSys(mm, true, true);
				}
			}
			if (executeAutoScript) {
				this.runAutoEvent();
			}

		} catch (IOException e) {
			// A read failure is only logged, leaving the map partly loaded; the stream is still
			// closed in finally.
			e.printStackTrace();
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void paint(Graphics g, float offx, float offy, boolean withNpc) {
		g.setRenderColor(bgColor);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		drawBg(g, true);
		drawNormalTile(g, offx, offy);
		// Bottom and top sprite lists are sorted only when flagged, and each flag is cleared so
		// the sort runs once per change.
		if (needSortBottomSpr) {
			this.sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}
		if (needSortTopSpr) {
			this.sort(mapSprite_top);
			needSortTopSpr = false;
		}
		// Subtracting the view origin turns sprite world coordinates into screen coordinates.
		drawSprites(mapSprite_bottom, g, offx - viewX, offy - viewY, false);
		drawSprites(roleList, mapSprite, g, offx - viewX, offy - viewY,
				withNpc);
		drawSprites(mapSprite_top, g, offx - viewX, offy - viewY, true);
		drawBg(g, false);
	}

}
