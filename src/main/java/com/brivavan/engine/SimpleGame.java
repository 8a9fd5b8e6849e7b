/*
 * Runs the game loop around one active subsystem: logic, both render passes and all input go to
 * currSubSys, which setCurrSys swaps. Around it, the class shows a loading percentage that holds
 * back logic and world input, and pulls queued notices from Global one at a time. It also applies
 * screen shake and color flashes, driven by static counters that other code sets.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class SimpleGame extends BaseGame {

	public SubSys lastSubSys;// 最后所属的子系统（处理切换）
	public SubSys currSubSys;// 当前子系统（处理切换）
	public Vector subSys = new Vector();
	// ----------------------------------
	public static final int loadingMax = 100;
	public static int loadingProgress = loadingMax;
	public static int loadingStop = 0;
	public static boolean showLoading;

	public static SimpleGame instance;
	public static int splashColor, splashColor2;
	public static int splashRemain;
	// -----------------SHOCK----------------
	public static final int shockType_I = 0;
	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;
	public static final int shockType_Ran = 3;
	public static int[] shockLimit = { 10, 2, 10, 2 };
	public static int shockType = 0;
	public static int shockRemain;// 剩余震屏时间:针对持续性的震屏模拟时使用 0 不震
	public static int shock_displace = 2;
	public static int shockX;
	public static int shockY;
	public boolean shockUp = true;
	public boolean shockLeft = true;

	// ============================
	public MapManager mm;
	public Movie movie;
	public ScInterPreter parser;

	public SimpleGame() {
		instance = this;
		// The placeholder lets every forwarding call work before the first setCurrSys.
		currSubSys = new NullSystem();// 防止NULL
		mm = new MapManager(this);
		movie = new Movie(this);
		parser = new ScInterPreter(this);
		onLoadFinish();
	}

	public void onLoadFinish() {
		subSys.addElement(mm);
		subSys.addElement(movie);
	}

	public void addSubSys(SubSys sub) {
		subSys.addElement(sub);
	}

	@Override
	public void render(Graphics g) {
		g.setRenderColor(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (!showLoading) {
			if (shockRemain > 0) {
				drawShock(g);
				// The horizontal type reuses the vertical bounce with x and y swapped, so the
				// shake runs sideways.
				if (shockType == shockType_Hor) {// y和x调换
					currSubSys.paint(g, shockY, shockX);
				} else {
					currSubSys.paint(g, shockX, shockY);
				}
				endShock(g);
			} else {
				currSubSys.paint(g, 0, 0);
			}
		}
	}

	public void renderHUD(Graphics g) {
		if (showLoading) {
			drawLoading(g);
		} else {
			currSubSys.paintHUD(g);
			drawScript(g);
			// Starts the next queued notice when none is active, moves on once the active one
			// times out, and otherwise draws it; on an empty queue nextNotify clears notifing and
			// currNotify.
			if (!Global.notifing) {
				if (Global.notify.size() > 0) {
					nextNotify();
				}
			} else {
				if (Global.currNotify.isTimeout()) {
					nextNotify();
				} else {
					Global.currNotify.paint(g);
				}
			}
			if (splashRemain > 0) {
				drawSplash(g);
			}
		}
	}

	public void nextNotify() {
		if (Global.notify.size() != 0) {
			Global.notifing = true;
			Notify n = (Notify) Global.notify.elementAt(0);
			n.sendNotify();
			Global.notify.removeElement(n);
		} else {
			Global.notifing = false;
			Global.currNotify = null;
		}
	}

	public void drawShock(Graphics g) {
		shockRemain--;
		if (shockType == shockType_Ran) {// 随机震屏
			// Gives an offset of roughly -5 to 5 on each axis, chosen anew every frame.
			shockX = Tool.getRandomIn(0, 10) - 5;
			shockY = Tool.getRandomIn(0, 10) - 5;
		} else {
			// With shock_displace 2 and limit 10, shockY runs 0, -2 ... -12, turns at -12, climbs
			// to 12 and turns again, bouncing until shockRemain reaches zero.
			if (shockUp) {
				shockY -= shock_displace;
				if (shockY < -shockLimit[shockType]) {// 往上震的最高点
					shockUp = false;
					shockLeft = !shockLeft;
				}
			} else {// 往下震
				shockY += shock_displace;
				// The V type turns back up at 0 instead, so with limit 2 shockY runs -2, -4, -2, 0
				// and never goes above zero.
				if (shockType == shockType_V) {
					if (shockY >= 0) {
						shockUp = true;
					}
				} else {
					if (shockY > shockLimit[shockType]) {// 往下震的最低点
						shockUp = true;
					}
				}
			}
			// Only the V type moves x, mirroring shockY with a sign set by the direction and by
			// shockLeft, which flips at each top, so the screen moves diagonally.
			if (shockType == shockType_V) {
				if (shockLeft) {
					shockX = shockUp ? shockY : -shockY;
				} else {
					shockX = shockUp ? -shockY : shockY;
				}
			}
		}
	}

	public void endShock(Graphics g) {
		if (shockType == shockType_Hor) {
			// Undoes this frame's offset, swapped the same way as in render, so the HUD pass and
			// the next frame start at the origin.
			g.translate(-shockY, -shockX);// 还原震屏，继续画hud或者下一帧用
		} else {
			g.translate(-shockX, -shockY);// 还原震屏，继续画hud或者下一帧用
		}
	}

	public void drawSplash(Graphics g) {
		// Alternates colors by parity, so splashRemain 4 flashes splashColor, splashColor2,
		// splashColor, splashColor2 over four frames.
		if (splashRemain % 2 == 0) {
			g.setRenderColor(splashColor);
		} else {
			g.setRenderColor(splashColor2);
		}
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		splashRemain--;
	}

	public static void setLoadingProgress(int progress) {
		// Progress only rises; a lower value is ignored.
		if (loadingProgress < progress) {
			loadingProgress = progress;
		}
	}

	public void drawLoading(Graphics g) {
		if (showLoading) {
			// Progress creeps one step per frame toward loadingStop; with loadingStop 100 and
			// progress 40 it reaches loadingMax after 60 frames, which resets loadingStop and
			// hides the loading screen.
			if (loadingProgress < loadingStop) {
				loadingProgress++;
			}
			g.setRenderColor(0xffffffff);
			// 写loading字样
			Painter.drawString(g, "载入中" + loadingProgress + "%",
					Global.scrWidth >> 1, Global.scrHeight >> 1, 17);
			if (loadingProgress == loadingMax) {
				loadingStop = 0;
				showLoading = false;
			}
		}
	}

	/**
	 * 设置当前游戏状态 [新状态，清除上一个状态的资源，对新状态做初始化]
	 * 
	 * @param newSys
	 * @param lastClearMem
	 * @param thsInit
	 */
	public void setCurrSys(final SubSys newSys, boolean lastClearMem, boolean thsInit) {
		setCurrSys(newSys, lastClearMem, thsInit, new Callback());
	}

	public void setCurrSys(final SubSys newSys, boolean lastClearMem, boolean thsInit, final Callback callback) {
		Gdx.app.debug("cat-engine", "====SimpleGame.setGameState from" + currSubSys + " ");
		// The outgoing system is remembered before the switch so it can be cleared, and clearing
		// runs before the new system's init.
		lastSubSys = currSubSys;
		currSubSys = newSys;
		Gdx.app.debug("cat-engine", "====to " + currSubSys);
		if (lastClearMem) {
			Gdx.app.debug("cat-engine", "====" + lastSubSys + " clear");
			lastSubSys.clear();
		}
		if (thsInit) {
			Gdx.app.debug("cat-engine", "====" + currSubSys + " init");
			currSubSys.init();
		}
	}

	private void drawScript(Graphics main) {
	}

	@Override
	public void logic() {
		// Each tick one counter rises by one while the other two fall by one and by two.
		Global.MAIN_LOOP++;
		Global.MAIN_LOOP_N--;
		Global.MAIN_LOOP_N2 -= 2;
		// Logic is held while paused or while progress lags loadingStop; the script parser also
		// waits while a blocking notice is shown.
		if (!isPaused() && loadingProgress >= loadingStop) {
			logicScriptAgent();
			if (!Global.notifing || !Global.currNotify.blocking) {
				parser.run();
			}
			checkLogic();
		}
	}

	public void checkLogic() {
		if (loadingProgress >= loadingMax) {
			// A blocking notice is closed in place of running the subsystem's logic for that
			// frame.
			if (Global.notifing && Global.currNotify.blocking) {
				Global.currNotify.notifyClose();
			} else {
				currSubSys.logic();
			}
		}
	}

	public void logicScriptAgent() {
	}

	private Platform platform;
	private boolean paused;
	
	@Override
	public void stop() {
		// Needs setPlatform to have run first; repaint checks for a null platform but stop does
		// not.
		platform.exit();
	}
	
	@Override
	public void setPlatform(Platform platform) {
		this.platform = platform;
	}
	
	@Override
	public void repaint() {
		if (platform != null){
			platform.repaint();
		}
	}
	
	@Override
	public void pause() {
		currSubSys.pause();
		paused = true;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void resume() {
		currSubSys.resume();
		paused = false;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void init() {
	}

	// ------------------------------相应触屏|键盘事件

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		super.pointerPressed(x, y, pointer);
		// World touches are dropped while loading catches up; the HUD handlers below forward
		// without that check.
		if (loadingProgress >= loadingStop) {
			currSubSys.pointerPressed(x, y, pointer);
		}
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		super.pointerReleased(x, y, pointer);
		if (loadingProgress >= loadingStop) {
			currSubSys.pointerReleased(x, y, pointer);
		}
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {
		super.pointerDragged(x, y, pointer);
		if (loadingProgress >= loadingStop) {
			currSubSys.pointerDragged(x, y, pointer);
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		super.HUDPointerPressed(x, y, pointer);
		currSubSys.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		super.HUDPointerReleased(x, y, pointer);
		currSubSys.HUDPointerReleased(x, y, pointer);
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		super.HUDPointerDragged(x, y, pointer);
		currSubSys.HUDPointerDragged(x, y, pointer);
	}

	public void keyTyped(char character) {
		currSubSys.keyTyped(character);
	}

	public void keyDown(int keycode) {
		currSubSys.keyDown(keycode);
	}

	public void keyUp(int keycode) {
		currSubSys.keyUp(keycode);
	}

}
