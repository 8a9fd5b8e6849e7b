/*
 * Loads a tower-defense map from a binary stream and draws it each frame on top of BlankMap.
 * loadBaseMap reads, in order, the tileset names, tile size, grid size, per-layer tile indices,
 * rotations, the passability grid, optional enemy spawns and three CrackableBlock sprite lists.
 * paint layers a fill colour, drawBg, tiled bg image, tile layers, a pulsing highlight, turrets,
 * sprites, path arrows and a grid overlay in a fixed order. Turrets and enemies come from
 * LSDefenseMapManager.instance, while level, pause and selection state come from lsmm. clear
 * releases images and sets cleared, and reload rebuilds them only while cleared is set.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.BlankMap;
import com.brivavan.engine.map.perspective.MapTile;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.littlecommander2.enemy.PathArrow;
import com.brivavan.littlecommander2.tower.BaseTurret;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class LSDefenseMap extends BlankMap {
	
	private MapLayer layer0;
	private LSDefenseMapManager lsmm;
	
	public Image[] mapImg;
	private Playerr misc;
	private int bgIndex;
	private Frame tile0, tile1, tile2, tile3;
	/**
	 * Stepped once per drawLayer0 call; its value is the alpha of the placement highlight, so the
	 * highlight pulses frame by frame.
	 */
	private CycleNumF tileAhpha = new CycleNumF(true,true,0f,0f,1f,.03f);
	/**
	 * Blocks from all three sprite lists whose crackProp is nonzero; emptied and refilled by every
	 * loadBaseMap, and drawn after the turrets in paint.
	 */
	public Vector<CrackableBlock> crackSprList = new Vector<CrackableBlock>();

	public LSDefenseMap(LSDefenseMapManager norm) {
		super(norm);
		lsmm = norm;
	}

	public LSDefenseMap(LSDefenseMapManager norm, String mapName, int bornX, int bornY, boolean movieMode,
			boolean executeAutoScript, int pIndex) {
		super(norm, mapName, bornX, bornY, movieMode, executeAutoScript, pIndex);
		lsmm = norm;
	}

	/**
	 * Chosen by bgIndex when initStaticSprites runs, so bgIndex must be set first; drawNormalTile
	 * repeats it across the whole map.
	 */
	private Image bg;
	
	/**
	 * Takes frames 5 to 8 of action 19 of the Effects sprite: tile0 and tile1 for the inner and
	 * border grid overlay, tile2 and tile3 for the two highlight colours.
	 */
	private void initStaticSprites() {
		misc = new Playerr(Sys.spriteRoot + "Effects", true, true);
		tile0 = misc.getAction(19).getFrame(5);
		tile1 = misc.getAction(19).getFrame(6);
		tile2 = misc.getAction(19).getFrame(7);
		tile3 = misc.getAction(19).getFrame(8);
		
		bg = Tool.getImage(Sys.addPngRoot + "bg"+bgIndex+".png");
	}

	/**
	 * Each block is null-checked, so calling this twice is harmless; leaving tile0 null is what
	 * makes loadBaseMap and reload call initStaticSprites again.
	 */
	private void clearStaticSprites() {
		if (misc != null) {
			misc.clear();
			misc = null;

			tile0 = null;
			tile1 = null;
			tile2 = null;
			tile3 = null;
		}
		if (bg != null) {
			bg.recycle();
			bg=null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy, boolean paintmask) {
		g.setRenderColor(bgColor);
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);

		g.setRenderColor(0xffffffff);
		
		drawBg(g, true);
		
		drawNormalTile(g, offx, offy);
		drawLayer0(g, offx, offy);
		drawLayer1(g, offx, offy);
		
		drawTowerBeforeBody(g,offx,offy);
		
		// The bottom and top lists are sorted only when their flags are set, and the flags are
		// cleared here; needSortSpr below is set on every frame instead.
		if (this.needSortBottomSpr) {
			sort(this.mapSprite_bottom);
			this.needSortBottomSpr = false;
		}
		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}
		drawSprites(this.mapSprite_bottom, g, offx - viewX,
				offy - viewY, false);

		// Path arrows appear only while paused; drawArrows builds them on first use.
		if (lsmm.isPaused) drawArrows(g, offx - viewX, offy - viewY);
		
		// The placement grid shows when the debug flag is on, the game is paused, a tower is
		// selected or the manager is in state 6.
		if (Statics.showTile || lsmm.isPaused || lsmm.selectedTowerIndex!=-1 || lsmm.state==6) drawTiles(g,offx-viewX,offy-viewY);
		
		needSortSpr = true;

		drawSprites(this.roleList, mapSprite, g, offx - viewX,
				offy - viewY, paintmask);

		drawTowerAfterBody(g,offx,offy);
		
		drawCrackableBlockAfterBody(g,offx,offy);
		
		drawSprites(mapSprite_top, g, offx - viewX, offy - viewY, true);
		
		drawBg(g, false);
	}
	
	/**
	 * Two full passes over the turrets, so every turret's first pre-body layer lies beneath every
	 * turret's second layer. View scrolling is removed here by subtracting viewX and viewY from
	 * the offsets paint passes in.
	 */
	private void drawTowerBeforeBody(Graphics g, float offx, float offy) {
		LSDefenseMapManager mm=LSDefenseMapManager.instance;
		for (BaseTurret turret:mm.turrets) {
			turret.drawBeforeBody0(g, offx - viewX, offy - viewY);
		}
		
		for (BaseTurret turret:mm.turrets) {
			turret.drawBeforeBody1(g, offx - viewX, offy - viewY);
		}
	}
	
	/**
	 * Same two-pass order as drawTowerBeforeBody, run after roles and the middle sprite list have
	 * been drawn.
	 */
	private void drawTowerAfterBody(Graphics g, float offx, float offy) {
		LSDefenseMapManager mm=LSDefenseMapManager.instance;
		for (BaseTurret turret:mm.turrets) {
			turret.drawAfterBody(g, offx - viewX, offy - viewY);
		}
		
		for (BaseTurret turret:mm.turrets) {
			turret.drawAfterBody1(g, offx - viewX, offy - viewY);
		}
	}
	
	/**
	 * Draws each crackable block's after-body part once everything else except the top sprites is
	 * on screen.
	 */
	private void drawCrackableBlockAfterBody(Graphics g, float offx, float offy) {
		Iterator<CrackableBlock> itr=crackSprList.iterator();
		while (itr.hasNext()) {
			CrackableBlock cb=itr.next();
			cb.drawAfterBody(g,offx-viewX,offy-viewY);
		}
	}
	
	/**
	 * Marks only cells whose pass value is 0, each frame centred on its cell. The outer two rows
	 * and columns use tile1 with stronger alpha; for example with tileXSum 20, columns 0, 1, 18
	 * and 19 are border. Within each zone, alternating alpha by the parity of i + j gives a
	 * checkerboard, and the colour is reset to opaque afterwards.
	 */
	private void drawTiles(Graphics g, float offx, float offy) {
		for (int i = 0; i < tileXSum; i++) {
			for (int j = 0; j < tileYSum; j++) {
				if (pass[j][i] == 0) {
					// inner tiles use a lighter checkerboard than the border rows/columns
					if (i > 1 && i < tileXSum - 2 && j > 1 && j < tileYSum - 2) {
						if ((i + j) % 2 == 0) {
							g.setColor(1f, 1f, 1f, 0.1f);
						} else {
							g.setColor(1f, 1f, 1f, 0.2f);
						}

						tile0.paintFrame(g, PMap.tileWH * i + PMap.tileWH * .5f,
								PMap.tileWH * j + PMap.tileWH * .5f);
					} else {
						if ((i + j) % 2 == 0) {
							g.setColor(1f, 1f, 1f, 0.25f);
						} else {
							g.setColor(1f, 1f, 1f, 0.4f);
						}
						tile1.paintFrame(g, PMap.tileWH * i + PMap.tileWH * .5f,
								PMap.tileWH * j + PMap.tileWH * .5f);
					}

				}
			}
		}
		g.setColor(1f, 1f, 1f, 1f);
	}
	
	/**
	 * One row per path of the current level and one arrow per path segment; null until drawArrows
	 * first runs or after clear.
	 */
	private PathArrow[][] arrows;
	
	public void setArrows(PathArrow[][] arrows) {
		this.arrows=arrows;
	}
	
	/**
	 * On first call, builds arrows from Paths.getExactPaths2 for each path of lsmm.level. A path
	 * with n points gets n - 1 arrows, each given the whole path and its own start index. Each
	 * arrow is painted and then moved, so arrows keep travelling while the game is paused.
	 */
	private void drawArrows(Graphics g, float offx, float offy) {

		if (arrows==null) {
			arrows = new PathArrow[Paths.pathsSum[lsmm.level]][];
			for (int i=0;i<arrows.length;i++) {
				float[][] paths=Paths.getExactPaths2(lsmm.level,i);
				arrows[i]=new PathArrow[paths.length-1];
				for (int j=0;j<arrows[i].length;j++) {
					arrows[i][j]=new PathArrow();
					arrows[i][j].pathId=i;
					arrows[i][j].setPath(paths);
					arrows[i][j].setPathIndex(j);
				}
			}
			
			setArrows(arrows);
		}
		
		g.setColor(1f,1f,1f,1f);
		for (int i=0;i<arrows.length;i++) {
			for (int j=0;j<arrows[i].length;j++) {
				if (arrows[i][j]!=null) { 
					arrows[i][j].paint(g,offx,offy);
					arrows[i][j].move(this);
				}
			}
		}
		
	}
	
	

	@Override
	public void paintBlock(Block mapBlock, Graphics g, float offx, float offy) {
		Role start = roleList.start;

		mapBlock.paint(g, offx, offy);
	}

	

	/**
	 * Draws only enemies that report isPlane, shifting by the view position; paint does not call
	 * it.
	 */
	public void drawPlane(Graphics g, float offx, float offy) {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		Iterator<BaseEnemy> iterator = mm.enemies.iterator();
		while (iterator.hasNext()) {
			BaseEnemy enemy = iterator.next();
			if (enemy.isPlane()) {
				enemy.drawPlane(g, offx - viewX, offy - viewY);
			}
		}
	}

	@Override
	public void drawNormalTile(Graphics g, float offx, float offy) {
		for (int i=0;i<mapRealWidth;i+=bg.getWidth()) {
			for (int j=0;j<mapRealHeight;j+=bg.getHeight()) {
				g.drawImage(bg,i,j,Graphics.TOP|Graphics.LEFT);
			}
		}
		
		for (int id = 0; id < tileLayer; id++) {
			for (int y = 0; y < tileYSum; y++) {
				for (int x = 0; x < tileXSum; x++) {
					if (mapArray[id][y][x] != null) {
						mapArray[id][y][x].drawCell(g, x * tileWH
								+ offx, y * tileWH + offy);
					}
				}
			}
		}
	}

	public void setLayer0(MapLayer layer0) {
		this.layer0=layer0;
	}
	
	/**
	 * Draws layer0 if set, then the highlight at tileAhpha's alpha. With area 1 the frame is
	 * centred on tile (llX, llY); with area 2 it is scaled 2x and centred on that tile's
	 * bottom-right corner, covering a 2x2 block. Only the two exact colour values chosen by
	 * setLightLine pick a frame; any other colour draws nothing. Alpha is restored to 1
	 * afterwards.
	 */
	public void drawLayer0(Graphics g, float offx, float offy) {
		tileAhpha.step();
		if (layer0!=null)layer0.draw(g,offx,offy);
		g.setAlpha(tileAhpha.value);
		if (area==1) {
			if (color==0x8867CD00) {
				tile2.paintFrame(g, llX*PMap.tileWH + PMap.tileWH*.5f, llY*PMap.tileWH + PMap.tileWH*.5f);
			} else if (color==0x88FF0000) {
				tile3.paintFrame(g, llX*PMap.tileWH + PMap.tileWH*.5f, llY*PMap.tileWH + PMap.tileWH*.5f);
			}
		} else if (area==2) {
			if (color==0x8867CD00) {
				tile2.paintFrame(g, llX*PMap.tileWH + PMap.tileWH, llY*PMap.tileWH+ PMap.tileWH,0f,false,2f,2f);
			} else if (color==0x88FF0000) {
				tile3.paintFrame(g, llX*PMap.tileWH+ PMap.tileWH, llY*PMap.tileWH+ PMap.tileWH,0f,false,2f,2f);
			}
		}
		g.setAlpha(1f);
	}
	
	/**
	 * Start at -1 until setLightLine is called.
	 */
	private int llX = -1, llY = -1;
	private int area;
	private int color;
	public void setLightLine(int llX,int llY, int area, int color) {
		this.llX=llX;
		this.llY=llY;
		this.area=area;
		this.color=color;
	}
	
	public void drawLayer1(Graphics g, float offx, float offy) {
	}

	@Override
	public void loadBaseMap(DataInputStream din) throws IOException {
		imgName = new String[din.readByte()];
		for (int idx = 0; idx < imgName.length; idx++) {
			imgName[idx] = din.readUTF();
		}
		mapPlace = din.readUTF();

		int tileW = din.readInt();
		int tileH = din.readInt();
		PMap.tileWH = tileW;
		PMap.tileWH = tileH;
		this.mapImg = new Image[imgName.length];
		int[] endIndex = new int[imgName.length];
		int total = 0;
		for (int idx = 0; idx < mapImg.length; idx++) {
			mapImg[idx] = Tool.getImage(Sys.imgRoot + imgName[idx]);
			// The first of "0", "1", "2" found in the name sets bgIndex; for example a name
			// containing both "1" and "2" gives 1.
			if (imgName[idx].contains("0")) {
				bgIndex=0;
			} else if (imgName[idx].contains("1")) {
				bgIndex=1;
			} else if (imgName[idx].contains("2")) {
				bgIndex=2;
			}
			// Runs only while tile0 is null, so on a fresh load it runs during the first image and
			// bg is chosen from that image's bgIndex.
			if (tile0==null) {
				initStaticSprites();
			}
			
			// Counts whole tiles per image and keeps a running end index; for example a 256x128
			// image with 32-pixel tiles gives 8 * 4 = 32 cells, endIndex 32, and a following 64x64
			// image ends at 36.
			int tileSum = (mapImg[idx].getWidth() / tileW)
					* (mapImg[idx].getHeight() / tileH);

			total += tileSum;
			endIndex[idx] = total;
		}
		String s = ((LSDefenseMapManager) mm).level + "";
		if (((LSDefenseMapManager) mm).level < 10)
			s = "0" + s;
		tileXSum = din.readInt();
		tileYSum = din.readInt();
		tileLayer = din.readByte();
		this.mapRealWidth = PMap.tileWH * tileXSum;
		this.mapRealHeight = PMap.tileWH * tileYSum;
		Gdx.app.debug("lc2", "mapRealWidth=" + mapRealWidth);
		this.viewWidth = Global.scrWidth;
		this.viewHeight = Global.scrHeight;
		mapArray = new MapTile[tileLayer][tileYSum][tileXSum];
		// cut each tileset image into tile-sized cells, indexed consecutively across images
		Image[] imgCell = new Image[total];
		for (int idx = 0; idx < endIndex.length; idx++) {
			int imgWidth = mapImg[idx].getWidth() / PMap.tileWH;
			int startIndex = (idx == 0 ? 0 : endIndex[idx - 1]);
			for (int k = startIndex; k < endIndex[idx]; k++) {
				// Cells are numbered row by row within each image; with imgWidth 8 and 32-pixel
				// tiles, local index 10 is column 2, row 1, cut at (64, 32).
				int tilex = ((k - startIndex) % imgWidth) * PMap.tileWH;
				int tiley = ((k - startIndex) / imgWidth) * PMap.tileWH;
				imgCell[k] = Image.createImage(mapImg[idx], tilex, tiley,
						PMap.tileWH, PMap.tileWH, 0);
			}
		}
		// Indices are stored column by column (x outer, y inner); a negative index leaves the cell
		// empty.
		for (int layer = 0; layer < tileLayer; layer++) {
			for (int i = 0; i < tileXSum; i++) {
				for (int j = 0; j < tileYSum; j++) {

					int no = din.readInt();
					if (no >= 0)
						mapArray[layer][j][i] = new MapTile(imgCell[no], no);
				}
			}
		}
		// Each MapTile already holds its own cell image, so the lookup array is dropped.
		for (int i = 0; i < total; i++) {
			imgCell[i] = null;
		}
		imgCell = null;

		Image[] images = imgCell;
		// A rotation byte is read for every cell, empty ones included, to keep the stream aligned.
		for (int layer = 0; layer < tileLayer; layer++) {
			for (int i = 0; i < tileXSum; i++) {
				for (int j = 0; j < tileYSum; j++) {
					byte rotate = din.readByte();
					if (mapArray[layer][j][i] != null) {
						mapArray[layer][j][i].setRotate(rotate);
					}

				}
			}
		}
		// Passability is also stored column by column; drawTiles treats 0 as a placeable cell.
		pass = new byte[tileYSum][tileXSum];
		for (int i = 0; i < tileXSum; i++) {
			for (int j = 0; j < tileYSum; j++) {
				pass[j][i] = din.readByte();
			}
		}
		
		// load units
		if (din.readBoolean()) {
			// Each spawn is an id and a tile position handed to ScFuncLib.loadEnemy.
			int size = din.readInt();
			for (int idx = 0; idx < size; idx++) {
				int id = din.readInt();
				int xTile = din.readInt();
				int yTile = din.readInt();
				ScFuncLib.loadEnemy(mm, id,0,xTile,yTile);
			}
		}
		
		// Cleared before the three sprite sections re-add their crackable blocks, so a second load
		// does not keep old blocks.
		crackSprList.clear();
		
		// Each of the three sections holds a count followed by records of animation number,
		// location, position, size, tile span, crack property and value, hurt value and depth. The
		// id is the index within its own section, so ids repeat across the bottom, middle and top
		// lists.
		int annaSum = din.readInt();
		mapSprite_bottom = new Block[annaSum];
		for (int idx = 0; idx < annaSum; idx++) {
			int aniNo = din.readInt();

			String location = din.readUTF();

			CrackableBlock sprite = new CrackableBlock(this);
			sprite.setAni(location, aniNo);
			sprite.id = idx;
			sprite.x = din.readInt();
			sprite.y = din.readInt();
			sprite.width = din.readInt();
			sprite.height = din.readInt();
			sprite.tileXSum = din.readInt();
			sprite.tileYSum = din.readInt();
			sprite.crackProp = din.readInt();
			sprite.crackValue = din.readInt();
			sprite.hurtValue = din.readShort();
			sprite.depth = din.readShort();

			sprite.initProperties();
			mapSprite_bottom[idx] = sprite;
			
			if (!(sprite.crackProp==0)) {
				crackSprList.add(sprite);
			}

		}
		// Second section fills the middle list, drawn together with roles in paint.
		annaSum = din.readInt();
		mapSprite = new Block[annaSum];
		for (int idx = 0; idx < annaSum; idx++) {
			int aniNo = din.readInt();

			String location = din.readUTF();

			CrackableBlock sprite = new CrackableBlock(this);
			sprite.setAni(location, aniNo);
			sprite.id = idx;
			sprite.x = din.readInt();
			sprite.y = din.readInt();
			sprite.width = din.readInt();
			sprite.height = din.readInt();
			sprite.tileXSum = din.readInt();
			sprite.tileYSum = din.readInt();
			sprite.crackProp = din.readInt();
			sprite.crackValue = din.readInt();
			sprite.hurtValue = din.readShort();
			sprite.depth = din.readShort();

			sprite.initProperties();
			mapSprite[idx] = sprite;
			
			if (!(sprite.crackProp==0)) {
				crackSprList.add(sprite);
			}
		}
		
		// Third section fills the top list, drawn last before the closing drawBg.
		annaSum = din.readInt();
		mapSprite_top = new Block[annaSum];
		for (int idx = 0; idx < annaSum; idx++) {
			int aniNo = din.readInt();

			String location = din.readUTF();

			CrackableBlock sprite = new CrackableBlock(this);
			sprite.setAni(location, aniNo);
			sprite.id = idx;
			sprite.x = din.readInt();
			sprite.y = din.readInt();
			sprite.width = din.readInt();
			sprite.height = din.readInt();
			sprite.tileXSum = din.readInt();
			sprite.tileYSum = din.readInt();
			sprite.crackProp = din.readInt();
			sprite.crackValue = din.readInt();
			sprite.hurtValue = din.readShort();
			sprite.depth = din.readShort();

			sprite.initProperties();
			mapSprite_top[idx] = sprite;
			
			if (!(sprite.crackProp==0)) {
				crackSprList.add(sprite);
			}
		}

	}

	@Override
	public void reload() {
		if (cleared) {
			Gdx.app.debug("lc2","=================map reload=================");
			Image[] mapImg;
			mapImg = new Image[imgName.length];
			for (int idx = 0; idx < mapImg.length; idx++) {
				mapImg[idx] = Tool.getImage(Sys.imgRoot + imgName[idx]);
			}
			this.mapImg = mapImg;
			if (tile0 == null) {
				initStaticSprites();
			}
			int[] endIndex = new int[imgName.length];
			int total = 0;
			for (int idx = 0; idx < mapImg.length; idx++) {
				mapImg[idx].recycle();
				mapImg[idx] = Tool.getImage(Sys.imgRoot
						+ imgName[idx]);

				int tileSum = (mapImg[idx].getWidth() / getCellWidth())
						* (mapImg[idx].getHeight() / getCellHeight());

				endIndex[idx] = (idx == 0 ? tileSum : endIndex[idx - 1]
						+ tileSum);
				total += tileSum;

			}
			Image[] imgCell = new Image[total];
			for (int idx = 0; idx < endIndex.length; idx++) {
				int imgWidth = mapImg[idx].getWidth() / PMap.tileWH;
				int startIndex = (idx == 0 ? 0 : endIndex[idx - 1]);
				for (int k = startIndex; k < endIndex[idx]; k++) {
					int tilex = ((k - startIndex) % imgWidth) * PMap.tileWH;
					int tiley = ((k - startIndex) / imgWidth) * PMap.tileWH;
					imgCell[k] = Image.createImage(mapImg[idx], tilex, tiley,
							PMap.tileWH, PMap.tileWH, 0);
				}
			}

			for (int layer = 0; layer < mapArray.length; layer++) {
				for (int j = 0; j < mapArray[layer].length; j++) {
					for (int k = 0; k < mapArray[layer][j].length; k++) {
						// Empty cells and negative indices have no cell to reattach.
						if (mapArray[layer][j][k] == null
								|| mapArray[layer][j][k].no < 0)
							continue;
						((MapTile) mapArray[layer][j][k]).img = imgCell[mapArray[layer][j][k].no];
					}
				}
			}
			for (int i = 0; i < total; i++) {
				imgCell[i] = null;
			}
			imgCell = null;
			Image[] images = imgCell;
			String s = ((LSDefenseMapManager) mm).level + "";
			if (((LSDefenseMapManager) mm).level < 10)
				s = "0" + s;
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				CrackableBlock s2 = (CrackableBlock) mapSprite_bottom[i];
				s2.reload();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				CrackableBlock s2 = (CrackableBlock) mapSprite[i];
				s2.reload();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				CrackableBlock s2 = (CrackableBlock) mapSprite_top[i];
				s2.reload();
			}
			Role start = roleList.start;
			while (start != null) {
				start.reload();
				start = start.next;
			}

			this.adjustViewPort();

			cleared = false;
		}
	}

	@Override
	public void clear() {
		Gdx.app.debug("lc2","=========================================TDMap.clear()");
		if (mapImg != null) {
			for (int i = 0; i < mapImg.length; i++) {
				mapImg[i].recycle();
				mapImg[i] = null;
			}
			mapImg = null;
		}

		if (arrows !=null) {
			for (int i=0;i<arrows.length;i++) {
				for (int j=0;j<arrows[i].length;j++) {
					arrows[i][j].clear();
					arrows[i][j]=null;
				}
				arrows[i]=null;
			}
			arrows=null;
		}
		
		if (mapArray != null) {
			for (int layer = 0; layer < mapArray.length; layer++) {
				for (int j = 0; j < mapArray[layer].length; j++) {
					for (int k = 0; k < mapArray[layer][j].length; k++) {
						if (mapArray[layer][j][k] == null
								|| ((MapTile) mapArray[layer][j][k]).img == null)
							continue;
						((MapTile) mapArray[layer][j][k]).img.recycle();
						((MapTile) mapArray[layer][j][k]).img = null;
					}
				}
			}
		}

		if (mapSprite_bottom != null) {
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				mapSprite_bottom[i].clear();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				mapSprite[i].clear();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				mapSprite_top[i].clear();
			}
			for (int i = 0; i < layer.length; i++) {
				layer[i].clear();
			}

			Role start = roleList.start;
			while (start != null) {
				start.clear();
				start = start.next;
			}
		}

		clearHash();

		clearStaticSprites();

		cleared = true;

	}
	
	/**
	 * Callback that drawLayer0 draws before the highlight.
	 */
	static interface MapLayer {
		void draw(Graphics g,float offx,float offy);
	}
}
