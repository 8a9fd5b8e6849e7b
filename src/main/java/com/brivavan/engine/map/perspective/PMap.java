package com.brivavan.engine.map.perspective;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 瓦片地图: tiles, pass table, map sprites, roles, events, background/foreground layers and the
 * view. Coordinates are map pixels; viewX/viewY is the map point at the screen's top-left.
 *
 * <pre>
 * .map file (mapRoot + name + ".map", DataInputStream, big-endian), read in this order:
 * loadBaseMap (LSDefenseMap reads the same layout):
 *   s8 imageCount, imageCount x UTF tileset image (imgRoot + name, ".png" added if no suffix)
 *   UTF mapPlace
 *   s32 tileW, s32 tileH           (cells are square: tileWH = tileH)
 *   s32 tileXSum, s32 tileYSum, s8 tileLayer
 *   tileLayer x tileXSum x tileYSum x s32 tileNo   (x outer, y inner; -1 = empty; cells are cut
 *                                   row by row from each image in turn, numbered on across images)
 *   tileLayer x tileXSum x tileYSum x s8 rotation  (same order; one per cell, empty or not)
 *   tileXSum x tileYSum x s8 pass  (x outer, y inner; pass[y][x]; 0 = walkable/buildable)
 *   bool units; if true: s32 n, n x (s32 id, s32 xTile, s32 yTile)   (ScFuncLib.loadEnemy)
 *   3 sprite groups (bottom, middle, top), each: s32 n, n x (s32 aniNo, UTF sprite,
 *       s32 x, s32 y, s32 width, s32 height, s32 tileXSum, s32 tileYSum, s32 crackProp,
 *       s32 crackValue, s16 hurtValue, s16 depth)
 * loadNpc / skipNpc:
 *   s32 n, n x (s32 npcId (Global.npcList index), s32 xTile, s32 yTile)   role at the tile centre
 * loadEvent / skipEvent:
 *   s32 n, n x (s32 x, s32 y, s32 width, s32 height, s32 style (Event.*_EVENT), bool passable,
 *       UTF script, s32 npcId, bool quick)   (ScFuncLib.loadEvent)
 * loadBgAndFg:
 *   s32 bgColor (ARGB)
 *   s32 n, n x (UTF image, s32 x, s32 y)   background layers, drawn under the tiles
 *   s32 n, n x (UTF image, s32 x, s32 y)   foreground layers, drawn over everything
 * </pre>
 */
public class PMap {

	public static int tileWH = 32;

	public MapManager mm;
	public Vector evtList = new Vector();
	public RoleList roleList = new RoleList();

	public String mapName, mapPlace;
	public String[] imgName;
	/** 图块图片(按名字), released by clearHash */
	public Hashtable imgHash = new Hashtable();
	public int tileXSum, tileYSum, tileLayer;
	public int mapRealWidth, mapRealHeight;
	public MapTile[][][] mapArray;
	public byte[][] pass;
	public Block[] mapSprite_bottom, mapSprite, mapSprite_top;
	public Block[] sortedSprite;
	private int sortedSum;
	/** background layers first, then foreground ones from index bgSum */
	public StillBlock[] layer;
	public int bgSum;
	public int bgColor;

	public int viewX, viewY, viewWidth, viewHeight;
	public int viewportX, viewportY, viewportWidth, viewportHeight;
	public boolean forceMinRect;

	public boolean cleared, needResetOffset, needSortSpr, needSortBottomSpr, needSortTopSpr;

	public PMap(MapManager mm) {
		this.mm = mm;
	}

	/**
	 * Roles on the map: a doubly linked list through Role.pre/next. A removed role keeps its next
	 * link, so a loop over the list goes on when a role removes itself.
	 */
	public class RoleList {
		public Role start;
		public int size;

		public void add(Role role) {
			role.pre = null;
			role.next = null;
			if (start == null) {
				start = role;
			} else {
				Role last = start;
				while (last.next != null) {
					last = last.next;
				}
				last.next = role;
				role.pre = last;
			}
			size++;
			needSortSpr = true;
		}

		public void remove(Role role) {
			if (start == role) {
				start = role.next;
			} else if (role.pre != null && role.pre.next == role) {
				role.pre.next = role.next;
			} else {
				return;// not in the list
			}
			if (role.next != null) {
				role.next.pre = role.pre;
			}
			role.pre = null;
			size--;
			needSortSpr = true;
		}

		public void removeAll() {
			while (start != null) {
				remove(start);
			}
			size = 0;
		}

		public Role getRole(int id) {
			for (Role r = start; r != null; r = r.next) {
				if (r.id == id) {
					return r;
				}
			}
			return null;
		}
	}

	// ---------------------------------------------------------------- loading

	/**
	 * Reads the map file (layout above) without switching sub-systems; movieMode skips its NPCs and
	 * events and leaves the view where it is.
	 */
	public void loadMap(String mapName, int bornX, int bornY, boolean movieMode, boolean executeAutoScript) {
		release();
		roleList.removeAll();
		evtList.removeAllElements();
		cleared = false;
		if (!mapName.endsWith(".map")) {
			mapName += ".map";
		}
		this.mapName = mapName;
		DataInputStream din = Tool.getDataInputStream(Sys.mapRoot + mapName);
		try {
			loadBaseMap(din);
			adjustViewPort();
			if (movieMode) {
				skipNpc(din);
				skipEvent(din);
			} else {
				loadNpc(din);
				loadEvent(din, executeAutoScript);
			}
			loadBgAndFg(din);
			needSortSpr = true;
			if (!movieMode) {
				needResetOffset = true;
				setFocusByRole();
			}
			if (executeAutoScript) {
				runAutoEvent();
			}
		} catch (IOException e) {
			e.printStackTrace();
			clearLoaded();
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Leaves an empty map after a failed load, so painting and releasing still work. */
	private void clearLoaded() {
		imgName = new String[0];
		tileLayer = tileXSum = tileYSum = mapRealWidth = mapRealHeight = 0;
		mapArray = new MapTile[0][0][0];
		pass = new byte[0][0];
		mapSprite_bottom = mapSprite = mapSprite_top = new Block[0];
		layer = new StillBlock[0];
		bgSum = 0;
	}

	public void loadBaseMap(DataInputStream din) throws IOException {
		imgName = new String[din.readByte()];
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = din.readUTF();
		}
		mapPlace = din.readUTF();
		din.readInt();// tile width: cells are square, the height is used
		tileWH = din.readInt();
		tileXSum = din.readInt();
		tileYSum = din.readInt();
		tileLayer = din.readByte();
		mapRealWidth = tileWH * tileXSum;
		mapRealHeight = tileWH * tileYSum;
		viewWidth = Global.scrWidth;
		viewHeight = Global.scrHeight;
		Image[] cells = loadCells();
		mapArray = new MapTile[tileLayer][tileYSum][tileXSum];
		for (int l = 0; l < tileLayer; l++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					int no = din.readInt();
					if (no >= 0) {
						mapArray[l][y][x] = new MapTile(cells[no], no);
					}
				}
			}
		}
		for (int l = 0; l < tileLayer; l++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					byte rotate = din.readByte();
					if (mapArray[l][y][x] != null) {
						mapArray[l][y][x].setRotate(rotate);
					}
				}
			}
		}
		pass = new byte[tileYSum][tileXSum];
		for (int x = 0; x < tileXSum; x++) {
			for (int y = 0; y < tileYSum; y++) {
				pass[y][x] = din.readByte();
			}
		}
		if (din.readBoolean()) {
			int n = din.readInt();
			for (int i = 0; i < n; i++) {
				int id = din.readInt();
				int xTile = din.readInt();
				int yTile = din.readInt();
				ScFuncLib.loadEnemy(mm, id, 0, xTile, yTile);
			}
		}
		mapSprite_bottom = readSprites(din);
		mapSprite = readSprites(din);
		mapSprite_top = readSprites(din);
	}

	private Block[] readSprites(DataInputStream din) throws IOException {
		Block[] blocks = new Block[din.readInt()];
		for (int i = 0; i < blocks.length; i++) {
			int aniNo = din.readInt();
			AnimatedBlock b = new AnimatedBlock();
			b.setAni(din.readUTF(), aniNo);
			b.id = i;
			b.x = din.readInt();
			b.y = din.readInt();
			b.width = din.readInt();
			b.height = din.readInt();
			b.tileX = din.readInt();
			b.tileY = din.readInt();
			b.crackProp = din.readInt();
			b.crackValue = din.readInt();
			b.hurtValue = din.readShort();
			b.depth = din.readShort();
			blocks[i] = b;
		}
		return blocks;
	}

	/**
	 * Cuts the tileset images into tileWH cells, row by row, numbered on across the images.
	 */
	private Image[] loadCells() {
		Image[] imgs = new Image[imgName.length];
		int total = 0;
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = (Image) imgHash.get(imgName[i]);
			if (imgs[i] == null) {
				imgs[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
				imgHash.put(imgName[i], imgs[i]);
			}
			total += (imgs[i].getWidth() / tileWH) * (imgs[i].getHeight() / tileWH);
		}
		Image[] cells = new Image[total];
		int k = 0;
		for (int i = 0; i < imgs.length; i++) {
			for (int y = 0; y + tileWH <= imgs[i].getHeight(); y += tileWH) {
				for (int x = 0; x + tileWH <= imgs[i].getWidth(); x += tileWH) {
					cells[k++] = Image.createImage(imgs[i], x, y, tileWH, tileWH, 0);
				}
			}
		}
		return cells;
	}

	public void loadNpc(DataInputStream din) throws IOException {
		int n = din.readInt();
		for (int i = 0; i < n; i++) {
			Role role = new Role(din.readInt(), null, mm.entity, this);
			int xTile = din.readInt();
			int yTile = din.readInt();
			role.setLocation(xTile * tileWH + (tileWH >> 1), yTile * tileWH + (tileWH >> 1));
			addRole(role);
		}
	}

	public void skipNpc(DataInputStream din) throws IOException {
		din.skipBytes(din.readInt() * 12);
	}

	/**
	 * Auto events are left out unless executeAutoScript, as they would run on the first check.
	 */
	public void loadEvent(DataInputStream din, boolean executeAutoScript) throws IOException {
		int n = din.readInt();
		for (int i = 0; i < n; i++) {
			int x = din.readInt(), y = din.readInt(), w = din.readInt(), h = din.readInt();
			int style = din.readInt();
			boolean passable = din.readBoolean();
			String script = din.readUTF();
			int npcId = din.readInt();
			boolean quick = din.readBoolean();
			if (style != Event.AUTO_EVENT || executeAutoScript) {
				ScFuncLib.loadEvent(this, x, y, w, h, style, passable, script, npcId, quick);
			}
		}
	}

	public void skipEvent(DataInputStream din) throws IOException {
		int n = din.readInt();
		for (int i = 0; i < n; i++) {
			din.skipBytes(20);
			din.readBoolean();
			din.readUTF();
			din.skipBytes(4);
			din.readBoolean();
		}
	}

	public void loadBgAndFg(DataInputStream din) throws IOException {
		bgColor = din.readInt();
		bgSum = din.readInt();
		StillBlock[] bg = readLayers(din, bgSum);
		StillBlock[] fg = readLayers(din, din.readInt());
		layer = new StillBlock[bg.length + fg.length];
		System.arraycopy(bg, 0, layer, 0, bg.length);
		System.arraycopy(fg, 0, layer, bg.length, fg.length);
	}

	private StillBlock[] readLayers(DataInputStream din, int n) throws IOException {
		StillBlock[] blocks = new StillBlock[n];
		for (int i = 0; i < n; i++) {
			blocks[i] = new StillBlock();
			blocks[i].name = din.readUTF();
			blocks[i].x = din.readInt();
			blocks[i].y = din.readInt();
			loadLayerImage(blocks[i]);
		}
		return blocks;
	}

	private void loadLayerImage(StillBlock b) {
		b.img = Tool.getImage(Sys.imgRoot + b.name);
		b.width = b.img.getWidth();
		b.height = b.img.getHeight();
	}

	/**
	 * Runs the auto events now (each one loads its script and leaves the list).
	 */
	public void runAutoEvent() {
		for (int i = 0; i < evtList.size(); i++) {
			Event evt = (Event) evtList.elementAt(i);
			if (evt.type == Event.AUTO_EVENT) {
				evt.checkEvent(mm);
				i--;
			}
		}
	}

	// ---------------------------------------------------------------- roles and sprites

	public void addRole(Role role) {
		roleList.add(role);
	}

	/**
	 * Adds an animation to the bottom (0), middle (1) or top (2) sprites.
	 */
	public void insertSprite(AnimatedBlock block, int level) {
		switch (level) {
		case 0:
			mapSprite_bottom = append(mapSprite_bottom, block);
			needSortBottomSpr = true;
			break;
		case 1:
			mapSprite = append(mapSprite, block);
			needSortSpr = true;
			break;
		case 2:
			mapSprite_top = append(mapSprite_top, block);
			needSortTopSpr = true;
			break;
		}
	}

	private static Block[] append(Block[] blocks, Block block) {
		Block[] a = new Block[blocks.length + 1];
		System.arraycopy(blocks, 0, a, 0, blocks.length);
		a[blocks.length] = block;
		return a;
	}

	/**
	 * The role moved (down: to a larger y), so the middle layer is sorted again.
	 */
	public void sortSpr(Role role, boolean down) {
		needSortSpr = true;
	}

	/** Sorts by getBottomY, top of the screen first (stable). */
	public void sort(Block[] blocks) {
		sort(blocks, blocks.length);
	}

	private static void sort(Block[] blocks, int n) {
		for (int i = 1; i < n; i++) {
			Block b = blocks[i];
			float by = b.getBottomY();
			int j = i - 1;
			while (j >= 0 && blocks[j].getBottomY() > by) {
				blocks[j + 1] = blocks[j];
				j--;
			}
			blocks[j + 1] = b;
		}
	}

	// ---------------------------------------------------------------- drawing

	public void paint(Graphics g, float offx, float offy, boolean withNpc) {
		g.setRenderColor(bgColor);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		drawBg(g, true);
		drawNormalTile(g, offx, offy);
		drawSprites(mapSprite_bottom, g, offx - viewX, offy - viewY, false);
		drawSprites(roleList, mapSprite, g, offx - viewX, offy - viewY, withNpc);
		drawSprites(mapSprite_top, g, offx - viewX, offy - viewY, true);
		drawBg(g, false);
	}

	/**
	 * Draws the background layers (back) or the foreground ones.
	 */
	public void drawBg(Graphics g, boolean back) {
		int from = back ? 0 : bgSum, to = back ? bgSum : layer.length;
		for (int i = from; i < to; i++) {
			layer[i].paint(g, -viewX, -viewY);
		}
	}

	public void drawNormalTile(Graphics g, float offx, float offy) {
		for (int l = 0; l < tileLayer; l++) {
			for (int y = 0; y < tileYSum; y++) {
				for (int x = 0; x < tileXSum; x++) {
					if (mapArray[l][y][x] != null) {
						mapArray[l][y][x].drawCell(g, x * tileWH - viewX + offx, y * tileWH - viewY + offy);
					}
				}
			}
		}
	}

	/**
	 * Draws a sorted sprite group (top: the group over the roles; both draw alike).
	 */
	public void drawSprites(Block[] blocks, Graphics g, float offx, float offy, boolean top) {
		for (int i = 0; i < blocks.length; i++) {
			paintBlock(blocks[i], g, offx, offy);
		}
	}

	/**
	 * Draws the roles (if withNpc) and the sprites together, sorted by getBottomY when
	 * needSortSpr is set.
	 */
	public void drawSprites(RoleList roles, Block[] blocks, Graphics g, float offx, float offy, boolean withNpc) {
		if (needSortSpr) {
			int n = blocks.length + (withNpc ? roles.size : 0);
			if (sortedSprite == null || sortedSprite.length < n) {
				sortedSprite = new Block[n];
			}
			sortedSum = 0;
			if (withNpc) {
				for (Role r = roles.start; r != null; r = r.next) {
					sortedSprite[sortedSum++] = r;
				}
			}
			for (int i = 0; i < blocks.length; i++) {
				sortedSprite[sortedSum++] = blocks[i];
			}
			sort(sortedSprite, sortedSum);
			needSortSpr = false;
		}
		for (int i = 0; i < sortedSum; i++) {
			paintBlock(sortedSprite[i], g, offx, offy);
		}
	}

	public void paintBlock(Block block, Graphics g, float offx, float offy) {
		block.paint(g, offx, offy);
	}

	public void logic() {
		// roles may have moved
		needSortSpr = true;
	}

	// ---------------------------------------------------------------- view

	public int getCellWidth() {
		return tileWH;
	}

	public int getCellHeight() {
		return tileWH;
	}

	/**
	 * Limits the view to the rectangle set by setViewport while forceMinRect is set.
	 */
	public void setViewport(int x, int y, int width, int height) {
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
	}

	public void setForceMinRect(boolean forceMinRect) {
		this.forceMinRect = forceMinRect;
	}

	/**
	 * Keeps the view inside the map (or the viewport); a map smaller than the view is shown from
	 * its top-left.
	 */
	public void adjustViewPort() {
		int minX = 0, minY = 0, maxX = mapRealWidth, maxY = mapRealHeight;
		if (forceMinRect) {
			minX = viewportX;
			minY = viewportY;
			maxX = viewportX + viewportWidth;
			maxY = viewportY + viewportHeight;
		}
		if (viewX > maxX - viewWidth) {
			viewX = maxX - viewWidth;
		}
		if (viewX < minX) {
			viewX = minX;
		}
		if (viewY > maxY - viewHeight) {
			viewY = maxY - viewHeight;
		}
		if (viewY < minY) {
			viewY = minY;
		}
	}

	public void setMapOffset(int x, int y) {
		viewX = x;
		viewY = y;
		adjustViewPort();
	}

	/**
	 * When needResetOffset, centres the view on the role Global.focusNpc, or on the hero.
	 */
	public void setFocusByRole() {
		if (needResetOffset) {
			Role role = roleList.getRole(Global.focusNpc);
			if (role == null) {
				role = mm.hero;
			}
			if (role != null) {
				setMapOffset((int) role.x - (viewWidth >> 1), (int) role.y - (viewHeight >> 1));
			}
			needResetOffset = false;
		}
	}

	// ---------------------------------------------------------------- pass table

	public int getPassType(int x, int y) {
		return pass[y][x];
	}

	public boolean isPassType(int x, int y, int type) {
		return pass[y][x] == type;
	}

	// ---------------------------------------------------------------- resources

	/**
	 * Frees the images and animations; reload brings them back.
	 */
	public void clear() {
		if (mapArray != null) {
			for (int l = 0; l < mapArray.length; l++) {
				for (int y = 0; y < mapArray[l].length; y++) {
					for (int x = 0; x < mapArray[l][y].length; x++) {
						if (mapArray[l][y][x] != null) {
							mapArray[l][y][x].img = null;
						}
					}
				}
			}
			clearBlocks(mapSprite_bottom);
			clearBlocks(mapSprite);
			clearBlocks(mapSprite_top);
			clearBlocks(layer);
		}
		for (Role r = roleList.start; r != null; r = r.next) {
			r.clear();
		}
		clearHash();
		cleared = true;
	}

	private static void clearBlocks(Block[] blocks) {
		for (int i = 0; i < blocks.length; i++) {
			blocks[i].clear();
		}
	}

	/** Releases the tileset images. */
	public void clearHash() {
		for (Enumeration e = imgHash.elements(); e.hasMoreElements();) {
			((Image) e.nextElement()).recycle();
		}
		imgHash.clear();
	}

	public void reload() {
		if (cleared) {
			Image[] cells = loadCells();
			for (int l = 0; l < mapArray.length; l++) {
				for (int y = 0; y < mapArray[l].length; y++) {
					for (int x = 0; x < mapArray[l][y].length; x++) {
						if (mapArray[l][y][x] != null) {
							mapArray[l][y][x].img = cells[mapArray[l][y][x].no];
						}
					}
				}
			}
			reloadBlocks(mapSprite_bottom);
			reloadBlocks(mapSprite);
			reloadBlocks(mapSprite_top);
			for (int i = 0; i < layer.length; i++) {
				loadLayerImage(layer[i]);
			}
			for (Role r = roleList.start; r != null; r = r.next) {
				r.reload();
			}
			adjustViewPort();
			cleared = false;
		}
	}

	private static void reloadBlocks(Block[] blocks) {
		for (int i = 0; i < blocks.length; i++) {
			blocks[i].reload();
		}
	}

	/**
	 * Frees the map for good before another one is loaded.
	 */
	public void release() {
		clear();
		mapArray = null;
		pass = null;
		mapSprite_bottom = mapSprite = mapSprite_top = sortedSprite = null;
		sortedSum = 0;
		layer = null;
	}
}
