/*
 * Boots and drives a libGDX defense game. The constructor stores the platform and promotion
 * handlers and publishes the instance. initGameSettings picks the language, sets the screen, frame
 * and asset-package configuration, and create builds the LSDefenseGame. After that, each render
 * call advances game logic and then draws the world and HUD passes, and every touch and key
 * callback is forwarded to the game. initSound registers music and sound effects using parallel
 * arrays whose entries must line up by index.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.lan.CN_TW;
import com.brivavan.littlecommander2.lan.CN_ZH;
import com.brivavan.littlecommander2.lan.EN;
import com.brivavan.littlecommander2.lan.JP;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

/**
 * Adapter between the stage framework and the game; it holds no game state beyond the game
 * reference and the handlers.
 */
public class LSDefenseMain extends StageApplicationAdapter {
	public LSDefenseGame game;
	/**
	 * Set to the most recently constructed object, so a second construction replaces it.
	 */
	public static LSDefenseMain instance;

	public static final String REC_PATH = "brivavan/littlecommander2/";

	public ILSDefenseHandler handler;
	protected int lastTouchX;
	protected int lastTouchY;
	public boolean soundInited;

	public IPromoSystemDeviceHandler promoHandler;

	/**
	 * handler must be non-null, because init() is called on it at once, before instance is
	 * assigned.
	 */
	public LSDefenseMain(ILSDefenseHandler handler, IPromoSystemDeviceHandler promoHandler) {
		this.handler = handler;
		this.promoHandler = promoHandler;
		handler.init();
		instance = this;
	}

	@Override
	public void initGameSettings() {
		// Runs first, so the language and the root suffix it sets are in place before the package
		// paths below are built from Sys.rootSuffix.
		initLanguages();
		Frame.debugRenderCalls = false;
		Gdx.input.setCatchMenuKey(true);
		Gdx.input.setCatchBackKey(true);
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);
		Global.needItalicFont = true;
		Global.needBoldFont = true;
		setFps(30);
		Global.setFrameDuration(50);

		setEnablePinchZoom(true);

		// Debug logging is enabled only on desktop; every other platform logs nothing.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			Gdx.app.setLogLevel(Application.LOG_DEBUG);
		} else {
			Gdx.app.setLogLevel(Application.LOG_NONE);
		}
		TextureManager.setUseImagePackage(Sys.rootSuffix + "Little_Commander_2_Xmas.jpg");
		CatFileReader.setUseBinPackage(Sys.rootSuffix + "Little_Commander_2_Xmas.bin");
		// Only channel 9 passes the Chinese cover sprite path to TextureManager.setExcept.
		if (handler.getChannel() == 9) {
			TextureManager.setExcept(Sys.spriteRoot + "ui_cover_cn_0.png");
		}
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/** 初始化語系 */
	public void initLanguages() {
		Sys.setSupportedLanguage(0, 1, 2, 3);
		// Resolution order: the system language, then forced to 1 on a China channel, then
		// replaced by the default if unsupported; for example, a system code of 5 on channel 3
		// falls back to Sys.getDefaultLanguage().
		int lan = handler.getSystemLanguage();

		if (isChinaChannel()) {
			lan = 1;
		}

		if (!Sys.isSupported(lan)) {
			lan = Sys.getDefaultLanguage();
		}

		Sys.setLanguage(lan);

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			Global.setRootSuffix("assets/ls/rpg/");
		} else {
			Global.setRootSuffix("ls/rpg/");
		}

		// Reads Sys.lan after setLanguage and maps 0 to EN, 1 to CN_ZH, 2 to CN_TW and 3 to JP,
		// with any other value loading EN.
		if (Sys.lan == 0) {
			EN.init();
		} else if (Sys.lan == 1) {
			CN_ZH.init();
		} else if (Sys.lan == 2) {
			CN_TW.init();
		} else if (Sys.lan == 3) {
			JP.init();
		} else {
			EN.init();
		}
	}

	/**
	 * True for channels 1, 2, 4, 7, 8, 9, 10, 12 and 13; getChannel is queried again for each
	 * comparison until one matches.
	 */
	public boolean isChinaChannel() {
		return handler.getChannel() == 7 || handler.getChannel() == 9 || handler.getChannel() == 1
				|| handler.getChannel() == 8 || handler.getChannel() == 2 || handler.getChannel() == 4
				|| handler.getChannel() == 10 || handler.getChannel() == 13 || handler.getChannel() == 12;
	}

	@Override
	public void create() {
		super.create();
		game = new LSDefenseGame();
	}

	/**初始化音*/
	public void initSound() {
		String suffix;
		// Music and sound players share one extension: mp3 on iOS, ogg elsewhere.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			suffix = ".mp3";
		} else {
			suffix = ".ogg";
		}
		SoundPlayer.setSuffix(suffix);
		MusicPlayer.setSuffix(suffix);

		// 初始化音樂
		String[] MUSIC_NAME = { Sys.soundRoot + "force0",
				Sys.soundRoot + "force1",
				Sys.soundRoot + "force2",
				Sys.soundRoot + "fire",
				Sys.soundRoot + "sw_nuclear",
				Sys.soundRoot + "ui_win", // 胜利音乐
				Sys.soundRoot + "ui_lost", // 失败音乐
				Sys.soundRoot + "theme_danger", // 快失败音乐
				Sys.soundRoot + "theme0"
		};

		// Parallel to MUSIC_NAME, with 9 entries each; for example, index 4 (sw_nuclear) plays
		// once, while index 8 (theme0) loops.
		boolean[] IS_LOOPING = { true,
				true,
				true,
				true,// 火
				false, // 核弹
				false, // 胜利
				false, // 失败
				true, // 快失败
				true };
		MusicPlayer.init(MUSIC_NAME, IS_LOOPING);

		// 初始化SOUND

		String[] SOUND_NAME = { Sys.soundRoot + "die_fly", Sys.soundRoot + "die_heli", Sys.soundRoot + "die_plane", Sys.soundRoot + "die_soldier0", Sys.soundRoot + "die_soldier1",
				Sys.soundRoot + "die_soldier2", Sys.soundRoot + "die_soldier3", Sys.soundRoot + "enter_fly", Sys.soundRoot + "enter_heli", Sys.soundRoot + "enter_kirlo",
				Sys.soundRoot + "enter_plane", Sys.soundRoot + "enter_robo", Sys.soundRoot + "enter_soldier", Sys.soundRoot + "enter_tank0", Sys.soundRoot + "enter_tank2",
				Sys.soundRoot + "enter_truck", Sys.soundRoot + "explo_building0", Sys.soundRoot + "explo_building1", Sys.soundRoot + "explo_building2", Sys.soundRoot + "explo_cannon0",
				Sys.soundRoot + "explo_cannon1", Sys.soundRoot + "explo_common", Sys.soundRoot + "levelup", Sys.soundRoot + "place_tower0", Sys.soundRoot + "place_tower1",
				Sys.soundRoot + "sw_bio_explo", Sys.soundRoot + "sw_electric_fire", Sys.soundRoot + "sw_emp", Sys.soundRoot + "sw_fire_bomb", Sys.soundRoot + "sw_fire_bomber",
				Sys.soundRoot + "sw_laser0", Sys.soundRoot + "sw_laser1", Sys.soundRoot + "sw_nuclear_explo", Sys.soundRoot + "t00_gatling0", Sys.soundRoot + "t02_missile",
				Sys.soundRoot + "t04_radar", Sys.soundRoot + "t05_antiair", Sys.soundRoot + "t06_cannon", Sys.soundRoot + "t07_prism0", Sys.soundRoot + "t07_prism1",
				Sys.soundRoot + "t08_mgun0", Sys.soundRoot + "t08_mgun4", Sys.soundRoot + "t09_oil",
				Sys.soundRoot + "t10_mine",
				Sys.soundRoot + "t11_poison0",
				Sys.soundRoot + "t11_poison1",
				Sys.soundRoot + "t12_energy",
				Sys.soundRoot + "t13_laser0",
				Sys.soundRoot + "t13_laser1",
				Sys.soundRoot + "t14_cannon",
				Sys.soundRoot + "t15_v3",
				Sys.soundRoot + "tower_place0",
				Sys.soundRoot + "tower_place1",
				Sys.soundRoot + "tower_upgrade",
				Sys.soundRoot + "ui_achievement", Sys.soundRoot + "ui_btn", Sys.soundRoot + "ui_error", Sys.soundRoot + "ui_get_credits", Sys.soundRoot + "ui_get_module",
				Sys.soundRoot + "ui_pass", Sys.soundRoot + "ui_select", Sys.soundRoot + "ui_start", Sys.soundRoot + "ui_unselect", Sys.soundRoot + "ui_select_tower",
				Sys.soundRoot + "ui_deselect_tower", Sys.soundRoot + "ui_sell_tower", Sys.soundRoot + "ui_press", Sys.soundRoot + "ui_switch" };

		// SOUND_NAME and SOUND_LENGTH below both hold 68 entries, and a sound's length is found at
		// its name's index, such as die_fly at index 0 lasting 1149 ms; adding a sound means
		// adding its length at the same position.
		SoundPlayer.init(SOUND_NAME);

		// 每个SOUND之长度 单位毫秒
		long[] SOUND_LENGTH = { 1149, 2089, 1906, 940, 992,
				757, 1018, 8777, 3709, 4179, 5564, 1306, 3552, 3892, 4728, 3813, 2351, 2272, 2324, 4231, 2246, 2638,
				1097, 1828, 1358, 3030, 1044, 3030, 2455, 4832, 4911, 4571, 6373, 757, 1724, 2089, 1462, 1436, 1227,
				2403, 1044, 1384, 1018, 888, 992, 1828, 3422, 2403, 992, 2246, 2220, 1227, 1619, 1358, 6373, 1044,
				548,
				1253, 1332,
				1462, 626, 5224, 600,
				1000,
				1000, 1000, 1000, 1000,
		};

		SoundPlayer.setSndLength(SOUND_LENGTH);
		// 同时最大播放音数

		SoundPlayer.setMaxSndSum(8);
		// Starts at index 2, so minDivide[0] and minDivide[1] keep whatever values SoundPlayer
		// already gave them.
		for (int i = 2; i < SoundPlayer.minDivide.length; i++)
			SoundPlayer.minDivide[i] = 350;

		// 设定每类声音或音乐的最大随机播放数

		for (int i = 0; i < SoundPlayer.minDivide.length; i++)
			SoundPlayer.setMultiSum(i, 2);

		// Set only after every player call above has returned, so a true value means music and
		// sound lists are fully registered.
		soundInited = true;
	}

	@Override
	public void render(Graphics g) {
		// Logic advances once per frame, before drawing, so each frame shows the state after that
		// update.
		game.logic();

		// The world pass opens and closes its own batch; renderHUD does the same, so the two
		// passes never share a begin/end pair.
		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();

	}

	@Override
	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();

		game.renderHUD(g);
		g.end();
	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	/**
	 * Coordinates and pointer index go to the game unchanged, and the call returns false whatever
	 * the game does with them.
	 */
	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		game.pointerPressed(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);

		return false;
	}

	/**
	 * HUD touches go to the game's separate HUD pointer handlers rather than the world ones.
	 */
	@Override
	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void pHUDTouchDragged(float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}

	@Override
	public void pHUDTouchUp(float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}

	/**
	 * The game sees the character before the base class handles it.
	 */
	@Override
	public void pKeyTyped(char character) {
		game.keyTyped(character);
		super.pKeyTyped(character);
	}

	@Override
	public void pKeyDown(int keycode) {
		// Unlike pKeyTyped, key down and up go only to the game and do not call the base class.
		game.keyDown(keycode);
	}

	@Override
	public void pKeyUp(int keycode) {
		game.keyUp(keycode);
	}

}
