/*
 * Top-level game object. Its static block loads the definition tables once; the constructor sets
 * up the promotion overlay, font and remote config; onLoadFinish builds the cover and map-manager
 * subsystems and switches to the cover. Each frame, logic and render defer to the current
 * subsystem unless the loading screen is up. renderHUD then draws the subsystem HUD, splash,
 * promotion overlay and, on desktop, an ad banner. Touch input goes to the promotion system first
 * and reaches the game only if not consumed. drawLoading steps progress toward loadingStop, feeds
 * it to the subsystem, and at 100 hides the screen and starts music.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.def.Missions;
import com.brivavan.littlecommander2.def.ModuleBeans;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.remote.servervars.RemoteClient;

public class LSDefenseGame extends SimpleGame {

	/**
	 * Gets touch events before the game and paints on top of the HUD.
	 */
	public PromotionSystem promoSystem;
	public FairyFont font;
	/**
	 * Index into Lan.tip for the loading-screen tip; a new one is rolled each time loading ends.
	 */
	private int tipNo;

	static {
		// Runs once when the class loads, before any instance exists, so the definition tables are
		// ready before the first subsystem is built.
		TowerDef.load();
		Enemys.load();
		ModuleBeans.load();
		Missions.load();
		Level.load();
		showAds = false;
	}

	public static LSDefenseGame instance;
	/**
	 * Remote config client; its callback reruns initRemoteVars whenever it fires.
	 */
	public static RemoteClient values;
	public static boolean showAds;

	public LSDefenseGame() {
		instance = this;
		// Picks the tip for the first loading screen.
		tipNo = Tool.getRandom(Lan.tip.length);
		// Statics.useSysFont chooses between the system font and the bundled font.ttf, here and
		// again for the game font below.
		if (Statics.useSysFont) {
			promoSystem = new PromotionSystem(LSDefenseMain.instance.promoHandler, true);
		} else {
			promoSystem = new PromotionSystem(LSDefenseMain.instance.promoHandler, "font.ttf", true);
		}
		promoSystem.setStateListener(new IPromotionSystemStateListener() {
			private boolean lastAdEnable = false;

			// -1 is the closed state. Entering any of states 0–3 from -1 records whether ads were
			// on, then turns them off. Returning to -1 turns them back on only if they were on.
			// Moves among 0–3 keep the first recorded value.
			public void stateChanged(int fromState, int toState) {
				// ads are paused while the promotion system is showing and restored when it closes
				if (toState == -1) {
					if (lastAdEnable)
						LSDefenseMain.instance.handler.setEnableAdRequest(true);
				} else if (toState == 1 || toState == 0 || toState == 2
						|| toState == 3) {
					if (fromState == -1) {
						lastAdEnable = LSDefenseMain.instance.handler.isAdEnabled();
					}
					LSDefenseMain.instance.handler.setEnableAdRequest(false);
				}
			}
		});
		// Default size 24, reduced to 16 on the AIYOUXI channel.
		int fontSize = 24;
		if (cover.handler.getChannel() == ILSDefenseHandler.CHANNEL_AIYOUXI) {
			fontSize = 16;
		}
		if (Statics.useSysFont) {
			font = new FairyFont(fontSize);
		} else {
			font = new FairyFont(Sys.rootSuffix + "font.ttf", fontSize);
		}

		// The callback covers later updates; the direct call below fills the fields straight away,
		// with each lookup falling back to the default given beside its key.
		values = new RemoteClient("lc2.htm", new Callback() {

			public void callback(int code) {
				initRemoteVars();
			}
		});
		initRemoteVars();
	}

	/**
	 * Blanks menu slots 0–2, then fills slots 3–5 and the Statics gift flags and price from remote
	 * keys. China channels read the _cn keys, and Baidu uses its own slot-6 key; other channels
	 * read the plain keys.
	 */
	private void initRemoteVars() {
		cover.menuFunction[0] = "";
		cover.menuFunction[1] = "";
		cover.menuFunction[2] = "";
		if (LSDefenseMain.instance.isChinaChannel()) {
			cover.menuFunction[3] = values.getStringValue("menu_4_cn", "feedback");
			cover.menuFunction[4] = values.getStringValue("menu_5_cn", "about");
			if (cover.handler.getChannel() == ILSDefenseHandler.CHANNEL_BAIDU) {
				cover.menuFunction[5] = values.getStringValue("menu_6_cn_baidu", "null");
			} else {
				cover.menuFunction[5] = values.getStringValue("menu_6_cn", "null");
			}
			Statics.show_gift_novice = values.getBoolean("show_gift_novice_cn", true);
			Statics.show_gift_senior = values.getBoolean("show_gift_senior_cn", true);
			Statics.show_gift_tower1 = values.getBoolean("show_gift_tower1_cn", true);
			Statics.show_gift_tower2 = values.getBoolean("show_gift_tower2_cn", true);
			Statics.gift_price = values.getStringValue("gift_price_cn", "4");
			// The LIAN_TONG carrier replaces the remote price with "1".
			if(LSDefenseMain.instance.handler.getSpInChina()==ILSDefenseHandler.SP_LIAN_TONG)
				Statics.gift_price = "1";
		} else {
			cover.menuFunction[3] = values.getStringValue("menu_4", "coins");
			cover.menuFunction[4] = values.getStringValue("menu_5", "share");
			cover.menuFunction[5] = values.getStringValue("menu_6", "more");

			Statics.show_gift_novice = values.getBoolean("show_gift_novice", true);
			Statics.show_gift_senior = values.getBoolean("show_gift_senior", true);
			Statics.show_gift_tower1 = values.getBoolean("show_gift_tower1", true);
			Statics.show_gift_tower2 = values.getBoolean("show_gift_tower2", true);
			Statics.gift_price = values.getStringValue("gift_price", "2.99");
			Statics.gift_price = "0.99";
		}
		// replace swaps every '*' in the string. Once the result is stored, later reruns find no
		// '*' and leave the text as it is.
		Lan.sales[1] = Lan.sales[1].replace("*", "" + Statics.gift_price);
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		// The subsystems exist only from here on; cover and mm stay null until load finishes.
		cover = new LSDefenseCover(this);
		mm = new LSDefenseMapManager(this);
		setCurrSys(cover, true, true, new Callback());
	}

	@Override
	public void setCurrSys(SubSys newSys, boolean lastClearMem, boolean thsInit, Callback callback) {
		if (currSubSys.equals(mm) && newSys.equals(cover)) {
			cover.resetInit(callback);
		}
		super.setCurrSys(newSys, lastClearMem, thsInit, new Callback());
	}

	/**
	 * setCurrSys compares against these to detect a return from the map to the cover.
	 */
	public LSDefenseCover cover;
	public LSDefenseMapManager mm;

	/**
	 * renderTimes captured at the last paint without shake; hudRender is captured at each HUD
	 * paint outside loading.
	 */
	public int gameRender;
	public int hudRender;

	@Override
	public void render(Graphics g) {
		// Clears the screen to opaque black before any subsystem drawing.
		g.setRenderColor(0xff000000);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		if (!showLoading) {
			// While a shock is active, the paint is wrapped by drawShock and endShock and offset
			// by the shock values; x and y are swapped when shockType is 2.
			if (shockRemain > 0) {
				drawShock(g);
				if (shockType == 2) {
					currSubSys.paint(g, shockY, shockX);
				} else {
					currSubSys.paint(g, shockX, shockY);
				}
				endShock(g);

			} else {
				currSubSys.paint(g, 0.0F, 0.0F);
				gameRender = StageApplicationAdapter.renderTimes;
			}
		}
	}

	@Override
	public void logic() {
		// Logic is frozen while the loading screen shows; drawLoading drives progress instead.
		if (!showLoading) {
			super.logic();
		}
	}

	@Override
	public void renderHUD(Graphics g) {
		if (showLoading) {
			drawLoading(g);
		} else {
			currSubSys.paintHUD(g);
			hudRender = StageApplicationAdapter.renderTimes;
			if (splashRemain > 0) {
				drawSplash(g);
			}

			// Exceptions from the promotion overlay are swallowed so the rest of the HUD frame
			// still completes.
			try {
				promoSystem.paintHUD(g);
			} catch (Exception e) {
			}

			// placeholder banner drawn on desktop builds where no real ad view exists
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (ILSDefenseHandlerAdapter.enableAd) {
					g.setColor(0xff8800);
					// The banner is 480 by 75, with its label centred 240 across and 37 down.
					// Example: on a 1280-wide HUD, TOP_RIGHT fills x 800 to 1280 and centres the
					// label at 1040.
					int width = 480, height = 75;
					if (ILSDefenseHandlerAdapter.adLocation == ILSDefenseHandler.TOP_LEFT) {
						g.fillRect(0, 0, width, height);
						LSDefenseGame.instance.font.drawBorderedString(g, "Banner 320*50", 0 + 240, 0 + 37, 3, 0,
								0xffffff);

					} else if (ILSDefenseHandlerAdapter.adLocation == ILSDefenseHandler.TOP_CENTER) {
						g.fillRect(Global.halfHUDW - 480 / 2, 0, width, height);
						LSDefenseGame.instance.font.drawBorderedString(g, "Banner 320*50", Global.halfHUDW - 480 / 2 + 240, 0 + 37, 3, 0, 0xffffff);

					} else if (ILSDefenseHandlerAdapter.adLocation == ILSDefenseHandler.TOP_RIGHT) {
						g.fillRect(Global.HUDWidth - width, 0, width, height);
						LSDefenseGame.instance.font.drawBorderedString(g, "Banner 320*50", Global.HUDWidth - width + 240, 0 + 37, 3, 0, 0xffffff);

					} else if (ILSDefenseHandlerAdapter.adLocation == ILSDefenseHandler.BOTTOM_LEFT) {
						g.fillRect(0, Global.HUDHeight - height, width, height);
						LSDefenseGame.instance.font.drawBorderedString(g, "Banner 320*50", 0 + 240, Global.HUDHeight - height + 37, 3, 0,
								0xffffff);

					} else if (ILSDefenseHandlerAdapter.adLocation == ILSDefenseHandler.BOTTOM_CENTER) {
						g.fillRect(Global.halfHUDW - 480 / 2, Global.HUDHeight - height, width, height);
						LSDefenseGame.instance.font.drawBorderedString(g, "Banner 320*50", Global.halfHUDW - 480 / 2 + 240, Global.HUDHeight - height + 37, 3, 0, 0xffffff);

					} else if (ILSDefenseHandlerAdapter.adLocation == ILSDefenseHandler.BOTTOM_RIGHT) {
						g.fillRect(Global.HUDWidth - width, Global.HUDHeight - height, width, height);
						LSDefenseGame.instance.font.drawBorderedString(g, "Banner 320*50", Global.HUDWidth - width + 240, Global.HUDHeight - height + 37, 3, 0, 0xffffff);

					}
				}
			}
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		// Presses during loading are dropped; otherwise a true return from the promotion system
		// keeps the press from the game.
		if (!showLoading) {
			boolean block = promoSystem.HUDPointerPressed(x, y, pointer);
			if (!block) {
				super.HUDPointerPressed(x, y, pointer);
			}
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		// Unlike press and release, drags are forwarded even while loading.
		boolean block = promoSystem.HUDPointerDragged(x, y, pointer);
		if (!block) {
			super.HUDPointerDragged(x, y, pointer);
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (!showLoading) {
			boolean block = promoSystem.HUDPointerReleased(x, y, pointer);
			if (!block) {
				super.HUDPointerReleased(x, y, pointer);
			}
		}
	}

	/**
	 * Loading-screen sprite, built on the first drawLoading and cleared when loading ends. rect
	 * holds its frame-2 areas: [0] bounds the progress fill, [1] centres the title and [2] holds
	 * the tip.
	 */
	private Playerr load;
	private CollisionArea[] rect;
	/**
	 * Opacity of frame 0: it stays at 1 below 100% and then fades by 0.05 per call, reaching zero
	 * after about 20 calls.
	 */
	private float loadingAlpha;

	@Override
	public void drawLoading(Graphics g) {
		if (showLoading) {
			// Progress advances one step per call and halts at loadingStop.
			if (loadingProgress < loadingStop) {
				loadingProgress++;
			}

			if (load == null) {
				load = new Playerr(Sys.spriteRoot + "UI_Loading", true, true);
				rect = load.getFrame(2).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			}
			// The subsystem gets the current progress every call, so resource loading is spread
			// across frames.
			currSubSys.loadResource(loadingProgress);
			load.getFrame(2).paintFrame(g);

			if (loadingProgress >= 100) {
				if (loadingAlpha > 0) {
					loadingAlpha -= 0.05f;
				}
			} else {
				loadingAlpha = 1f;
			}
			g.setColor(1, 1, 1, loadingAlpha);
			load.getFrame(0).paintFrame(g);

			if (loadingProgress < loadingStop) {
				// Clip width is the bar width scaled by progress; a 400-wide bar at 25% shows 100
				// pixels of frame 1. When progress has reached loadingStop, no clip is set and the
				// whole bar shows.
				g.setClip((int) rect[0].x, (int) rect[0].y, (int) rect[0].width * loadingProgress / 100, (int) rect[0].height);
			}
			load.getFrame(1).paintFrame(g);
			g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(1, 1, 1, 1);

			if (loadingProgress < 100) {

				g.setFilter(true);
				// Frame 4 rides the leading edge of the fill at the same percentage and is hidden
				// once progress reaches 100.
				load.getFrame(4).paintFrame(g, rect[0].x + (rect[0].width * loadingProgress / 100f), rect[0].centerY());
				g.setFilter(false);

			}
			if (Lan.TYPE == Lan.TYPE_EN) {
				LSDefenseGame.instance.font.setSize(32);
			} else if (Lan.TYPE == Lan.TYPE_JP) {
				LSDefenseGame.instance.font.setSize(36);
			} else {
				LSDefenseGame.instance.font.setSize(44);
			}

			// A non-zero gameType shows a zero-padded area number: level 7 becomes "Area 007", 42
			// becomes "Area 042" and 150 becomes "Area 150". Type 0 shows the map name instead.
			if (mm.gameType != 0) {
				String areaName = null;
				if (cover.selectedLevel < 10) {
					areaName = "Area 00" + cover.selectedLevel;
				} else if (cover.selectedLevel < 100) {
					areaName = "Area 0" + cover.selectedLevel;
				} else {
					areaName = "Area " + cover.selectedLevel;
				}

				LSDefenseGame.instance.font.drawBorderedString(g, areaName, rect[1].centerX(), rect[1].centerY(), 3, 0xaa000000,
						0xffffffff);
			} else {

				LSDefenseGame.instance.font.drawBorderedString(g, Lan.mapName[cover.selectedLevel], rect[1].centerX(), rect[1].centerY(), 3, 0xaa000000, 0xffffffff);
			}

			if (mm.gameType == 0) {
				// Type 0 shows the difficulty badge, frame cover.diff + 5; other types use frame
				// 7.
				load.getFrame(cover.diff + 5).paint(g);
			} else {
				load.getFrame(7).paint(g);
			}

			LSDefenseGame.instance.font.setSize(20);
			int lineHeight = 20;
			float len = LSDefenseGame.instance.font.getWidth(Lan.tip[tipNo]);
			// shift the tip up by one line for every extra line it wraps onto
			int lines = (int) (len / rect[2].width - 1);
			// Example: a 700-wide tip in a 300-wide box gives lines = (int)(2.33 - 1) = 1, so the
			// tip rises 20.
			float yUp = (lines) * lineHeight;
			if (Lan.TYPE == Lan.TYPE_EN) {
				LSDefenseGame.instance.font.drawStringMulti(g, Lan.tip[tipNo], rect[2].x, rect[2].centerY() - yUp, 36, 0xffffff, rect[2].width);
			} else {
				LSDefenseGame.instance.font.drawStringMulti(g, Lan.tip[tipNo], rect[2].x, rect[2].centerY() - yUp, 36, 0xffffff, rect[2].width);
			}

			// Loading finishes only at exactly 100. This resets loadingStop, hides the screen,
			// rolls the next tip, frees the sprite so it is rebuilt next time and starts the map
			// music.
			if (loadingProgress == 100) {
				loadingStop = 0;
				showLoading = false;
				tipNo = Tool.getRandom(Lan.tip.length);
				if (load != null) {
					load.clear();
					load = null;
				}

				mm.playBGM();
			}
		}
	}
}
