/*
 * Holds the engine's shared static state: touch positions in world and HUD space, and the screen,
 * HUD and design sizes with their halves and scale factors. It also keeps script constants, the
 * notice queue that SimpleGame drains, the frame counters, and a device class picked from the
 * display size when the class loads.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.rpg.beans.Npc;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 游戏引擎全局信息存储
 */
public class Global extends Sys {
	/**
	 * -1 marks a coordinate not yet set by any touch.
	 */
	public static float pressX = -1;
	public static float pressY = -1;
	public static float currX = -1;
	public static float currY = -1;
	public static float releaseX = -1;
	public static float releaseY = -1;
	public static float lastX = -1;
	public static float lastY = -1;
	public static float HUDpressX = -1;
	public static float HUDpressY = -1;
	public static float HUDcurrX = -1;
	public static float HUDcurrY = -1;
	public static float HUDReleasedX = -1;
	public static float HUDReleasedY = -1;
	public static float HUDlastX = -1;
	public static float HUDlastY = -1;
	public static boolean pointerPressed;
	public static boolean pointerDragged;
	// ---------------屏幕需要
	public static int scrWidth = 800;
	public static int scrHeight = 480;
	/**
	 * Halves are computed once here from the defaults, 800 >> 1 = 400 and 480 >> 1 = 240; the
	 * setters below recompute them whenever a size changes.
	 */
	public static int halfScrW = scrWidth >> 1;
	public static int halfScrH = scrHeight >> 1;
	// ---------------HUD需要
	public static int HUDWidth = 800;
	public static int HUDHeight = 480;
	public static int halfHUDW = HUDWidth >> 1;
	public static int halfHUDH = HUDHeight >> 1;
	// -------------------开发屏幕
	public static int DEV_WIDTH;
	public static int DEV_HEIGHT;
	public static float SCALE_WIDTH;
	public static float SCALE_HEIGHT;

	public static int focusNpc;// 光点起始模式指向对象
	public static int focusMoveX;
	public static int focusMoveY;

	public static Hashtable sconst = new Hashtable();// 注册脚本中的常量，比如地图常量|任务常量....
	public static boolean needFont;
	public static boolean needBoldFont;
	public static boolean needItalicFont;
	public static boolean cacheFont;
	public static boolean noneActiveScript;
	public static Notify currNotify;
	public static boolean notifing;
	public static Vector notify = new Vector();
	public static long MAIN_LOOP;
	public static long MAIN_LOOP_N;
	public static long MAIN_LOOP_N2;
	public static Npc[] npcList;

	public static final int IP4S = 0;
	public static final int IP5 = 1;
	public static final int IPAD = 2;
	public static final int ANDROID = 3;
	public static int deviceType;

	public static void setFrameDuration(int ms) {
		Sys.FRAME_PER_MM = ms;
	}

	public static void setScreenResolution(int w, int h) {
		scrWidth = w;
		scrHeight = h;
		halfScrW = scrWidth >> 1;
		halfScrH = scrHeight >> 1;
	}

	public static void setHUDResolution(int w, int h) {
		HUDWidth = w;
		HUDHeight = h;
		halfHUDW = HUDWidth >> 1;
		halfHUDH = HUDHeight >> 1;
	}

	public static void setDevSize(int w, int h) {
		DEV_WIDTH = w;
		DEV_HEIGHT = h;
		// Divides by the current screen size, so setScreenResolution should run first; with
		// scrWidth 800 and DEV_WIDTH 1136 the scale is 1.42.
		SCALE_WIDTH = DEV_WIDTH / (float) scrWidth;
		SCALE_HEIGHT = DEV_HEIGHT / (float) scrHeight;
	}

	public static void setFps(int fps){
		StageApplicationAdapter.instance.setFps(fps);
	}
	

	static{
		// Runs when the class is first used, so the libGDX application and its graphics must
		// already exist by then.
		Gdx.app.debug("cat-engine", "==========================screen resolution "+ Gdx.graphics.getWidth()+ "-"+ Gdx.graphics.getHeight());
		if(Gdx.graphics.getWidth()==1136 || Gdx.graphics.getHeight()==1136){
			deviceType=IP5;
		}else if(Gdx.graphics.getWidth()==960 || Gdx.graphics.getHeight()==960 || Gdx.graphics.getWidth()==480 || Gdx.graphics.getHeight()==480){
			deviceType=IP4S;
		}else if(Gdx.graphics.getWidth()==2048 || Gdx.graphics.getHeight()==2048 || Gdx.graphics.getWidth()==1024 || Gdx.graphics.getHeight()==1024){
			deviceType=IPAD;
		}else{
			deviceType=ANDROID;
		}
		
	}
}
