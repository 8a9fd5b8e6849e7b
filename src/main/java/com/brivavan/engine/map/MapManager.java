/*
 * Runs the map side of the game loop and draws the map plus a rain, snow or fog overlay. Each
 * logic call advances the map, lets the camera follow roles unless a manual focus shift is
 * pending, moves every role, and, only while no script is running, checks map events in order and
 * then updates the hero. Weather state is a set of per-particle arrays filled by one init method
 * per effect and advanced inside its render method, so particles move once per painted frame. The
 * counter sum is shared by all three effects and is rewritten by whichever init ran last.
 */
package com.brivavan.engine.map;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/** 管理整个游戏进行的所有实体.
 */
public class MapManager extends BaseSystem{
	public Role hero;
	public PMap map;
	public SimpleGame game;
	public static final int DOWN = 1, UP = 0, LEFT = 2, RIGHT = 3;
	public static final int RAIN = 1;
	public static final int SNOW = 2;
	public static final int FOG = 3;
	public int blur = -1;
	public int[] amount = {100, 103, 106, 109, 112, 114, 116};

	public int blurIndex;
	public Entity entity;
	/**
	 * Direction of the current snow gust, one of UP, DOWN, LEFT or RIGHT, picked at random in
	 * renderSnow when a gust starts.
	 */
	private int direct;
	// 1表示地图雨 2表示地图雪 3表示地图雾
	public int weatherType;// 天气效果
	/** 1,2,3 */
	public int wLevel;// 雨,雪,雾(吹雪) 的状态
	public int wWind;// 风的级别
	/**
	 * Frames left in the current snow gust; zero means no gust is blowing.
	 */
	private int randomWind;// 随机吹风

	/****************************************************************************/
	public MapManager(SimpleGame game) {
		this.game = game;
		// The entity is built before the map and the hero after it, so the hero receives the map
		// that initMap just created.
		this.entity = new Entity(this);
		initMap();
		hero = new Role(-1, null, entity, map);
	}

	/**
	 * Protected so a subclass can supply its own map; it is called from the constructor before the
	 * hero exists.
	 */
	protected void initMap() {
		map = new PMap(this);
	}

	public void serHero(Role hero) {
		this.hero = hero;
	}

	public Role getHero() {
		return hero;
	}

	@Override
	public void logic() {
		map.logic();
		// The camera is recentred on the role only when Global reports no pending focus offset on
		// either axis.
		if ((Global.focusMoveX == 0) && (Global.focusMoveY == 0)) {
			map.setFocusByRole();
		}
		roleMove();

		// Events and the hero are frozen while a script runs; the loop stops at the first event
		// whose check returns true.
		if (Global.noneActiveScript) {
			for (int i = 0; i < map.evtList.size(); i++) {
				Event evt = (Event) map.evtList.elementAt(i);
				boolean happen = evt.checkEvent(this);
				if (happen)break;
			}

			if (hero != null) {
				hero.logic();
			}
		}
	}

	public void roleMove() {
		for (Role role = map.roleList.start; role != null; role = role.next) {
			role.move(map);
		}
	}

	@Override
	public void paint(Graphics g,float offx,float offy) {
		map.paint(g,offx,offy, true);
		if (weatherType > 0) {
			drawWeatherEffect(g);
		}
		if(Sys.RENDER_DEBUG){
			for (int i = 0; i < map.evtList.size(); i++) {
				Event evt = (Event) map.evtList.elementAt(i);
				evt.paint(g, map.viewX, map.viewY);
			}
		}
	}

	@Override
	public void paintHUD(Graphics g) {
	}

	/****************************************************************************/
	public void setEffect(int weatherType, int wLevel, int wWind)// 设置效果
	{
		// This runs before the new type is stored, so the switch still sees the old effect and
		// frees its arrays.
		releaseEffect(this.weatherType);// 释放前一个效果
		this.weatherType = weatherType;
		this.wLevel = wLevel;
		this.wWind = wWind;
		switch (this.weatherType) {
			case RAIN:
				initRain();
				break;
			case SNOW:
				initSnow();
				break;
			case FOG:
				initFog();
				break;
		}
	}

	private void releaseEffect(int effectState) {
		switch (weatherType) {
			case RAIN:
				releaseRain();
				break;
			case SNOW:
				releaseSnow();
				break;
			case FOG:
				releaseFog();
				break;
		}
	}

// 雨*********************************************************************************************************************************************
	int min;// 雨线的最小长度
	int ranLen;// 雨线长度的随机范围
	int slope;// 倾斜度
	int sum;// 雨线的条数，流感值越高，天气就越恶劣
	int[] dotx, doty;// 溶解点的坐标
	int[] dotr;// 溶解点扩散的半径

	private void releaseRain() {
		dotx = null;
		doty = null;
		dotr = null;
	}

	private void initRain() {
		// Example: wLevel 2 and wWind 2 give 20 drops, each 10 plus up to 19 pixels long (ranLen
		// 20), leaning by the wind value.
		sum = wLevel * 10;
		min = 10;
		ranLen = 30 - Math.abs(wWind) * 5;
		slope = wWind;
		dotx = new int[sum];
		doty = new int[sum];
		dotr = new int[sum];
		for (int i = 0; i < sum; i++) {
			// Splash countdowns start staggered so the splashes do not all restart in the same
			// frame.
			dotr[i] = Tool.getRandom() % 3;
		}
	}

// 雪*********************************************************************************************************************************************
	int cycle;
	// 风向,摇摆
	int[] snowx, snowy;
	boolean[] left;
	int[] speed, speedy, size;

	private void releaseSnow() {
		snowx = null;
		snowy = null;
		speed = null;
		speedy = null;
		size = null;
	}

	private void initSnow() {
		// Flake count grows with the level: level 1 gives 64 flakes, level 3 gives 192.
		sum = wLevel * 64;
		snowx = new int[sum];
		snowy = new int[sum];
		left = new boolean[sum];
		speed = new int[sum];
		speedy = new int[sum];
		size = new int[sum];
		for (int i = 0; i < snowx.length; i++) {
			snowx[i] = Tool.getRandom() % Global.scrWidth;
			snowy[i] = Tool.getRandom() % Global.scrHeight;
			left[i] = (Tool.random.nextInt() % 2 == 0);
			// Horizontal drift is the wind level plus a random 0 or 1; the side of drift comes
			// from left[i].
			speed[i] = Tool.getRandom() % 2 + wWind;
			speedy[i] = Tool.getRandom() % 2 + 1;
			size[i] = (Tool.getRandom() % 3 < 1 ? 1 : 0);
		}
	}

	// 雾*********************************************************************************************************************************************
	private Image imgFog;
	private Image imgFog1, imgFog2;
	private int[] fogx, fogy;
	private boolean[] fogType;
	private int fogSpeed;

	private void releaseFog() {
		fogx = null;
		fogy = null;
		fogType = null;
		imgFog = null;
		imgFog1 = null;
		imgFog2 = null;
	}

	private void initFog() {
		imgFog = Tool.getImage(Sys.addPngRoot + "fog.png");
		imgFog1 = Tool.getImage(Sys.addPngRoot + "fog01.png");
		imgFog2 = Tool.getImage(Sys.addPngRoot + "fog02.png");
		// Level 2 gives four drifting fog clouds, each drawn with one of the two cloud images.
		sum = wLevel * 2;
		fogSpeed = wWind;
		fogx = new int[sum];
		fogy = new int[sum];
		fogType = new boolean[sum];
		for (int i = 0; i < sum; i++) {
			fogx[i] = Tool.getRandom(Global.scrWidth);
			fogy[i] = Tool.getRandom(Global.scrHeight);
			fogType[i] = Tool.getRandomBoolean();
		}
	}

	// **************************************************************************************************************************************************************************************************************************************
	// 绘制天气
	public void drawWeatherEffect(Graphics g) {
		switch (this.weatherType) {
			case SNOW:
				renderSnow(g);
				break;
			case RAIN:
				renderRain(g);
				break;
			case FOG:
				renderFog(g);
				break;
		}
	}

	private void renderFog(Graphics g) {
		// Full-screen tiling: with a 240-pixel screen and a 100-pixel tile, 240/100+1 gives 3
		// columns, so the last partial column is still covered.
		for (int i = 0; i < Global.scrWidth / imgFog.getWidth() + 1; i++)
			for (int j = 0; j < Global.scrHeight / imgFog.getHeight() + 1; j++)
				g.drawImage(imgFog, imgFog.getWidth() * i, imgFog.getHeight() * j, 0x14);

		for (int i = 0; i < sum; i++) {
			g.drawImage(fogType[i] ? imgFog1 : imgFog2, fogx[i], fogy[i], 0x14);
			// Clouds move by the wind value each frame; one that leaves the right edge comes back
			// just off the left edge, and one fully past the left edge comes back at the right
			// edge, each time at a new random height.
			fogx[i] += fogSpeed;
			if (fogx[i] > Global.scrWidth) {
				fogx[i] = -(fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth());
				fogy[i] = Tool.getRandom(Global.scrHeight);
			} else {
				if (fogx[i] + (fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth()) < 0) {
					fogx[i] = Global.scrWidth;
					fogy[i] = Tool.getRandom(Global.scrHeight);
				}
			}

		}
	}

	private void renderSnow(Graphics g) {
		// During a gust, every flake is shifted one pixel per frame in the gust direction, on top
		// of its own motion.
		if (randomWind > 0) {
			randomWind--;
			switch (direct) {
				case UP:
					for (int i = 0; i < snowy.length; i++)
						snowy[i]--;
					break;
				case DOWN:
					for (int i = 0; i < snowy.length; i++)
						snowy[i]++;
					break;
				case LEFT:
					for (int i = 0; i < snowx.length; i++)
						snowx[i]--;
					break;
				case RIGHT:
					for (int i = 0; i < snowx.length; i++)
						snowx[i]++;
					break;
			}
		} else {
			// With no gust running there is a 1-in-100 chance per frame to start a 120-frame gust
			// in a random direction.
			randomWind = Tool.getProb(1, 100) ? 120 : 0;
			if (randomWind > 0) direct = Tool.getRandom() % 4;
		}

		g.setRenderColor(0xffffffff);
		for (int i = 0; i < snowx.length; i++) {
			g.drawRect(snowx[i], snowy[i], size[i], size[i]);
		}

		// (cycle + 20) % 19 is the same as adding 1 mod 19, so from 0 the values run 1, 2, up to
		// 18, then 0 again, and the reshuffle below runs once every 19 frames.
		cycle = (cycle + 20) % 19;
		if (cycle == 0) {
			int start = Tool.getRandom() % 10;
			int step = Tool.getRandom() % 10 + 1;
			// Only a strided subset of flakes gets a new drift side and new speeds, starting at 0
			// to 9 with a step of 1 to 10.
			for (int index = start; index < snowx.length; index += step) {
				left[index] = (Tool.getRandom() % 2 == 0);
				speed[index] = Tool.getRandom() % 2 + wWind;
				speedy[index] = Tool.getRandom() % 2 + 1;
			}
		}
		for (int i = 0; i < snowx.length; i++) {
			snowy[i] += speedy[i];
			snowx[i] = left[i] ? (snowx[i] - speed[i]) : (snowx[i] + speed[i]);
			// Wraps x into the screen width even when it is negative: x = -3 on a 240-pixel screen
			// gives (-3 + 240) % 240 = 237.
			snowx[i] = (snowx[i] % Global.scrWidth + Global.scrWidth) % Global.scrWidth;
			// A flake that falls past the bottom restarts at the top with a new column, drift,
			// speeds and size.
			if (snowy[i] >= Global.scrHeight) {
				snowy[i] = 0;
				snowx[i] = Tool.getRandom() % Global.scrWidth;
				left[i] = (Tool.getRandom() % 2 == 0);
				speed[i] = Tool.getRandom() % 2 + wWind;
				speedy[i] = Tool.getRandom() % 2 + 1;
				size[i] = (Tool.getRandom() % 3 < 1 ? 1 : 0);
			}
		}
	}

	private void renderRain(Graphics g) {
		g.setRenderColor(0xffffffff);
		for (int i = 0; i < sum; i++) {
			int x = Tool.getRandom() % Global.scrWidth;
			int y = Tool.getRandom() % Global.scrHeight;
			// Drops are redrawn at random spots each frame instead of being tracked; with len 20
			// and slope 2, slopex is 4, so the line runs from (x-4, y) to (x, y+20).
			int len = Tool.getRandom() % ranLen + min;
			int slopex = slope * len / 10;
			g.drawLine(x - slopex, y, x, y + len);
			// When a slot's countdown reaches zero, a new splash is placed at the bottom of this
			// frame's drop and the countdown restarts at 3.
			if (dotr[i] == 0) {
				dotx[i] = x;
				doty[i] = y + len;
				dotr[i] = 3;
			} else
				dotr[i]--;
		}
		for (int i = 0; i < sum; i++) {
			// Example: with dotr 3 the arc is 10 by 6 at doty+3; with dotr 1 it shrinks to 4 by 2
			// at doty+5. The side strokes are drawn only while dotr is above 1.
			if (dotr[i] > 1) {
				g.drawLine(dotx[i] - 3 - dotr[i], doty[i] - 3, dotx[i] - 3 - dotr[i], doty[i] - 3);
				g.drawLine(dotx[i] + 3 + dotr[i], doty[i] - 3, dotx[i] + 3 + dotr[i], doty[i] - 3);
			}
			g.drawArc(dotx[i] - dotr[i], doty[i] + (6 - dotr[i]), 10 - (3 - dotr[i]) * 3, 6 - (3 - dotr[i]) * 2, 0, 360);
		}
	}

	public void initDefaultStart() {
		Gdx.app.debug("cat-engine", "MapManager.initDefaultStart()");
		resetSettings();
		// Clears script constants and reloads the parser's default variables, then loads init.sc
		// bound to the hero with the quick flag set and queues it.
		Script setting = ScInterPreter.LoadScript(Sys.scriptRoot + "init.sc", this.hero,true);
		ScInterPreter.regScript(setting);
	}
	
	public void loadDefaultMap(){
		
	}

	public void resetSettings() {
		Global.sconst.clear();
		this.game.parser.loadDefaultVars();
	}

	@Override
	public void clear() {
		// The role chain is dropped by nulling its head after the map is cleared.
		map.clear();
		map.roleList.start = null;
	}

	@Override
	public void init() {
		// Reloads the current map instead of building a new one.
		map.reload();
	}
}
