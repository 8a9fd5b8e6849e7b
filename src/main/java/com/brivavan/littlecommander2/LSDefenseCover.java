/*
 * Runs the game's cover and menu screens as one subsystem driven by an integer state. paintHUD
 * draws the frame and labels for the current state. Pointer events go first to the newest
 * notification, then to the open dialog, and only then to the screen's button areas. A press
 * records the area under the finger, and the action fires on release only if the finger is still
 * inside that same area. Navigation pushes states onto a small stack that back() pops. Player data
 * lives in client.user and is saved through saveUserRMS after each change. Server requests set
 * fetching and hand their results back to the render thread.
 */
package com.brivavan.littlecommander2;

import java.io.IOException;
import java.util.Vector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.littlecommander2.bean.TowerModule;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.entity.TileForces;
import com.brivavan.littlecommander2.entity.UserInfo;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.net.LSClient;
import com.brivavan.littlecommander2.notify.About;
import com.brivavan.littlecommander2.notify.DailyRewardNotification;
import com.brivavan.littlecommander2.notify.Dialog;
import com.brivavan.littlecommander2.notify.Gifts1_Novice;
import com.brivavan.littlecommander2.notify.Gifts3_TowerPackage1;
import com.brivavan.littlecommander2.notify.Gifts4_TowerPackage2;
import com.brivavan.littlecommander2.notify.Gifts5_DoublePackage_Credits;
import com.brivavan.littlecommander2.notify.Gifts6_DoublePackage_Crystals;
import com.brivavan.littlecommander2.notify.Gifts7_Senior;
import com.brivavan.littlecommander2.notify.KnowledgeNotification;
import com.brivavan.littlecommander2.notify.LoginDialog;
import com.brivavan.littlecommander2.notify.LoginRegDialog;
import com.brivavan.littlecommander2.notify.MedalNotification;
import com.brivavan.littlecommander2.notify.Notification;
import com.brivavan.littlecommander2.notify.ProWorldWarDialog;
import com.brivavan.littlecommander2.notify.SelectServerDialog;
import com.brivavan.littlecommander2.notify.TextNotification;
import com.brivavan.littlecommander2.notify.TowerHelpNotification;
import com.brivavan.littlecommander2.notify.UnlockContestNotification;
import com.brivavan.littlecommander2.ui.LC2Item;
import com.brivavan.littlecommander2.ui.LC2List;

/**
 * 封面：主菜单、战役选关、炮塔科技与模块、勋章、商店、设置、天梯与世界大战。
 * <p>
 * Every screen is a frame of UI_Cover whose collision areas are its buttons and text boxes:
 * F0 background, F1 main menu (C0..7 campaign, ladder, world war, towers, medals, shop, account,
 * settings; C8..10 menuFunction[3..5]; C11 credits, C12 crystals, C13 player, C14 commander), F2/F3 button up and
 * down, F4 level select (C0..14 levels, C15/16 page, C17 back, C18..20 difficulty, C21 next, C22
 * title), F5/F6 level open/locked, F7 star, F8 tower loadout (C0..15 towers, C16..21 chosen, C22
 * start, C23 back), F9 towers (C0..15 towers, C16 upgrade, C17 modules, C18 help, C19 back, C20
 * info), F10 modules (C0..7 slots, C8 back, C9..28 owned modules, C29/30 page), F11 medals (C0..23,
 * C24 back), F12 settings (C0 sound, C1 music, C2 server, C3 about, C4 back, C5 account), F13 shop
 * panel (C0..5 packs, C6 close, C7 title), F14 chapters (C0..3, C4 back), F15 cell, F16 ladder (C0
 * opponent, C1 fight, C2 back, C3 rewards, C4 energy), F17 world war (C0..59 tiles, C60 back, C61
 * info), F18 tile, F20 commander (C0..2 skills, C3 back, C4 stars left, C5 help), F21 rankings (C0
 * list, C1 power, C2 honor, C3 back, C4 my rank; reached by F1 C15), F22..24 tile held by force
 * 0..2. F19, 40, 53, 54, 71..79 belong to the notifications.
 */
public class LSDefenseCover extends BaseSystem {

	/**
	 * Set by the constructor, so it refers to the most recently built cover.
	 */
	public static LSDefenseCover instance;
	/**
	 * Static and shared. Only the last element receives input; every element is painted in order,
	 * and logic() drops the finished ones.
	 */
	public static Vector<Notification> notifications = new Vector<Notification>();

	/**
	 * Values up to 13 index the frames table in currentAreas; STATE_BATTLE (21) lies past that
	 * table and is looked up on its own.
	 */
	public static final int STATE_TITLE = 0, STATE_MAIN = 1, STATE_LEVEL = 4, STATE_LOADOUT = 5, STATE_LADDER = 6,
			STATE_TOWERS = 7, STATE_MEDALS = 8, STATE_MODULES = 9, STATE_SETTINGS = 10, STATE_CHAPTER = 11,
			STATE_COMMANDER = 12, STATE_RANK = 13, STATE_BATTLE = 21;

	/** 炮塔每级科技的威力、射程加成，及各科技等级的加成比例 */
	public static final int[] TOWER_POWER_ADD = { 4, 6, 5, 8, 2, 6, 5, 3, 7, 6, 8, 5, 9, 10, 12, 8 };
	/**
	 * One entry per tower, in the same order as towerConfigs and Lan.towerName.
	 */
	public static final int[] TOWER_RANGE_ADD = { 2, 2, 3, 2, 4, 2, 3, 3, 2, 2, 1, 2, 3, 3, 2, 2 };
	/**
	 * Length DEF_MAX_TECH + 1, so every tech level from 0 to the maximum indexes it directly.
	 */
	public static final float[] TOWER_LEVEL_ADD_PERCENT = new float[Statics.DEF_MAX_TECH + 1];
	static {
		for (int i = 0; i < TOWER_LEVEL_ADD_PERCENT.length; i++) {
			// Grows faster than linearly: level 0 gives 0, level 2 gives 2 * 1.1 = 2.2, level 4
			// gives 4 * 1.2 = 4.8.
			TOWER_LEVEL_ADD_PERCENT[i] = i * (1f + i * 0.05f);
		}
	}

	public LSDefenseGame game;
	public ILSDefenseHandler handler;
	public LSClient client;
	/**
	 * Entries 3..5 are keys such as "feedback" or "about" for main-menu areas C8..10. An unknown
	 * key gives a null label, and that button is not drawn.
	 */
	public String[] menuFunction = new String[6];
	/** 军衔分数线，升序；rankScore[0] 不高于任何分数 */
	public long[] rankScore = new long[92];

	/**
	 * setState always sets both to the same value.
	 */
	public int state, pendingState;
	/**
	 * Holds at most eight states. setState skips the push when the stack is full, so back() then
	 * jumps past the states it did not record.
	 */
	private int[] stateStack = new int[8];
	private int stateStackSize;
	private Callback resetCallback;

	public Playerr cover, titles, selectMap, selectServer;
	/**
	 * Indexed by frame number. Index 0 stays null because init fills only frames 1..21; frames 22
	 * and up are painted but never hit-tested.
	 */
	private CollisionArea[][] areas = new CollisionArea[22][];
	public Image avatar, mapThumb;
	public Dialog dialog;
	public boolean dialogIn;
	public int dialogOffsetIndex;
	/**
	 * Vertical offsets of the shop panel: it slides between -600 and 0 in steps of 100, one step
	 * per paint.
	 */
	private int[] dialogOffset = { -600, -500, -400, -300, -200, -100, 0 };
	public boolean showBuyCredits, showBuyCrystals, showUnlock;

	public int selectedLevel, diff, selectedNetMap;
	private int levelPage, selectedTower, modulePage;
	/**
	 * Index into currentAreas() of the area under the current press, or -1 for none; it is also
	 * drawn as the pressed button.
	 */
	private int pressedArea = -1;

	public AntiCrackNumF battleCreditReward = new AntiCrackNumF(), battleCrystalReward = new AntiCrackNumF(),
			battlePowerReward = new AntiCrackNumF();
	public int battleHonorReward;
	public AntiCrackNumF ladderCreditReward = new AntiCrackNumF(), ladderCrystalReward = new AntiCrackNumF(),
			ladderHonorReward = new AntiCrackNumF();
	public int ladderModuleId;
	private User ladderEnemy;
	/**
	 * fetching replaces the ladder, ranking and world-war texts with a loading line.
	 * autoAccountTried limits the automatic account attempt to once per cover instance.
	 */
	private boolean fetching, autoAccountTried;
	/** 排行榜：0 战力，1 荣誉 */
	private LC2List rankList;
	/**
	 * Compared with the requested type when a ranking reply arrives, so a late reply for the other
	 * tab is dropped.
	 */
	private int rankType;

	public LSDefenseCover(LSDefenseGame game) {
		instance = this;
		this.game = game;
		handler = LSDefenseMain.instance.handler;
		// Index 0 keeps its default of 0. Worked values: i = 1 gives 1,002,000; i = 10 gives
		// 1,200,000; i = 91 gives 1,000,000 + 2000 * 8281 = 17,562,000.
		for (int i = 1; i < rankScore.length; i++) {
			rankScore[i] = 1000000L + 2000L * i * i;
		}
		// 读档时就会播放势力音乐，所以声音先初始化
		LSDefenseMain.instance.initSound();
		client = new LSClient(this);
		client.loadUserData();
		// 没有本地存档时先给一个新玩家，登录后会被服务器数据替换；每日签到由 LSClient 在注册、登录后发
		if (client.user == null) {
			client.user = new User();
		}
		client.user.clockStart();
		client.init();
		state = STATE_TITLE;
	}

	@Override
	public void init() {
		// 战斗的暂停、结算画面会打开广告，回到封面时关掉
		handler.setEnableAdRequest(false);
		// Both simplified and traditional Chinese use the same localized cover sprite.
		boolean cn = Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW;
		cover = new Playerr(Sys.spriteRoot + (cn ? "UI_Cover_CN" : "UI_Cover"), true, true);
		titles = new Playerr(Sys.spriteRoot + "UI_Titles", true, true);
		selectMap = new Playerr(Sys.spriteRoot + "UI_SelectMap", true, true);
		selectServer = new Playerr(Sys.spriteRoot + "UI_SelectServer", true, true);
		// Rebuilt on every init because clear() drops the players, and the area arrays have to
		// come from the cover that was just loaded.
		for (int i = 1; i < areas.length; i++) {
			areas[i] = cover.getFrame(i).getReformedCollisionAreas();
		}
		try {
			// Picks bg0, bg1 or bg2 by selectedLevel % 3; if the load fails, mapThumb keeps its
			// earlier value.
			mapThumb = Image.createImage(Sys.addPngRoot + "bg" + (selectedLevel % 3) + Sys.imageSuffix);
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileHandle af = Gdx.files.external(LSDefenseMain.REC_PATH + "avatar.jpg");
		// Loaded only once, since clear() does not drop the avatar.
		if (avatar == null && af.exists()) {
			try {
				avatar = Image.createImage(new Texture(af));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// One-shot flag: it is cleared here so the notice appears on just one return to the cover.
		if (showUnlock) {
			showUnlock = false;
			notifications.add(new UnlockContestNotification());
		}
		// The field is cleared before the call, so a callback that calls resetInit again queues a
		// new callback for the next init instead of having it wiped.
		if (resetCallback != null) {
			Callback c = resetCallback;
			resetCallback = null;
			c.callback(0);
			// 第一场战斗之后，讲敌人掉的信用点和水晶
			showCard(User.K_UPRADEPOINTS_ENEMY, 2, false);
			showCard(User.K_CRYSTAL_ENEMY, 3, false);
		}
	}

	@Override
	public void clear() {
		// Null checks let clear() run before init() or twice in a row.
		Playerr[] ps = { cover, titles, selectMap, selectServer };
		for (Playerr p : ps) {
			if (p != null) {
				p.clear();
			}
		}
		// paintHUD checks cover for null and draws nothing until init runs again.
		cover = titles = selectMap = selectServer = null;
	}

	/** 从战斗返回：回调在下一次 init() 结束时执行 */
	public void resetInit(Callback callback) {
		resetCallback = callback;
	}

	/**
	 * pressedArea is reset so a press that began on the old screen cannot fire the button with the
	 * same index on the new one.
	 */
	public void setState(int s, boolean push) {
		if (push && stateStackSize < stateStack.length) {
			stateStack[stateStackSize++] = state;
		}
		state = s;
		pendingState = s;
		pressedArea = -1;
	}

	/**
	 * Replaces the whole stack; more than eight states do not fit into stateStack.
	 */
	public void setStateStack(int... states) {
		stateStackSize = states.length;
		System.arraycopy(states, 0, stateStack, 0, states.length);
	}

	/**
	 * Order: pop a pushed state if there is one; on the main or title screen with an empty stack
	 * ask to exit; otherwise fall back to the main menu.
	 */
	private void back() {
		if (stateStackSize > 0) {
			setState(stateStack[--stateStackSize], false);
		} else if (state == STATE_MAIN || state == STATE_TITLE) {
			handler.showExitDialog();
		} else {
			setState(STATE_MAIN, false);
		}
	}

	@Override
	public void logic() {
		// Finished notifications are removed before their logic runs, and i-- keeps the index on
		// the element that moved into the freed slot. One that finishes during its own logic stays
		// until the next frame.
		for (int i = 0; i < notifications.size(); i++) {
			Notification n = notifications.elementAt(i);
			if (n.finished) {
				notifications.removeElement(n);
				i--;
			} else {
				n.logic();
			}
		}
		if (dialog != null) {
			dialog.logic();
		}
		// 没有账号的玩家：取得服务器信息后自动登录，不成再自动注册（LSClient.execAtuoLogin）
		if (!autoAccountTried && client.lastDayInfo != null && Statics.AUTO_REGISTER && client.user.user_account.equals("")) {
			autoAccountTried = true;
			client.execAtuoLogin();
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
	}

	@Override
	public void paintHUD(Graphics g) {
		if (cover == null) {
			return;
		}
		// The background frame is painted before every screen, centred on the HUD.
		cover.getFrame(0).paintFrame(g, Global.halfHUDW, Global.halfHUDH);
		User u = client.user;
		// drawText switches the font to 16, so this size only holds for the title line and
		// anything drawn before the first button.
		LSDefenseGame.instance.font.setSize(20);
		if (state == STATE_TITLE) {
			LSDefenseGame.instance.font.drawBorderedString(g, Lan.coverInfo[0], Global.halfHUDW, Global.HUDHeight - 60, 3, 0xaa000000,
					0xffffffff);
		} else if (state == STATE_MAIN) {
			// Slots 0..7 are the fixed menu entries and 8..10 come from menuFunction[3..5]; null
			// labels are skipped by drawButtons.
			String[] labels = new String[11];
			System.arraycopy(Lan.coverMenu, 0, labels, 0, 8);
			for (int i = 0; i < 3; i++) {
				labels[8 + i] = functionName(menuFunction[3 + i]);
			}
			drawButtons(g, areas[1], 0, labels);
			// Starting at index 14 with a single label draws only the commander button.
			drawButtons(g, areas[1], 14, new String[] { Lan.coverCommander[4] });
			drawText(g, areas[1][11], Lan.coverInfo[1] + (int) getCredits());
			drawText(g, areas[1][12], Lan.coverInfo[2] + (int) getCrystals());
			drawText(g, areas[1][13], u.user_nick + " " + Lan.rankName[u.getMRankId()]);
			drawButtons(g, areas[1], 15, new String[] { Lan.coverRank[0] });
			CollisionArea pa = areas[1][13];
			if (avatar != null) {
				g.drawImage(avatar, pa.x - 20, pa.centerY(), 32, 32, 3);
			}
			if (client.currServer != null) {
				LSDefenseGame.instance.font.drawString(g, client.currServer.server_name, pa.centerX(), pa.bottom() + 12, 3, 0xffff00);
			}
		} else if (state == STATE_RANK) {
			cover.getFrame(21).paintFrame(g, Global.halfHUDW, Global.halfHUDH);
			if (rankList != null) {
				rankList.paint(g, 0, 0);
			}
			// Areas 1..3 are the power tab, honor tab and back; selected = 1 + rankType highlights
			// the current tab.
			drawButtons(g, areas[21], 1, new String[] { Lan.coverRank[1], Lan.coverRank[2], Lan.coverLevel[2] }, 1 + rankType);
			// A rank of 0 or less is shown as "-".
			int my = rankType == 0 ? u.user_rank : u.user_honor_rank;
			drawText(g, areas[21][4], fetching ? Lan.loadingInfo[0] : Lan.coverRank[3] + (my > 0 ? "" + my : "-"));
		} else if (state == STATE_CHAPTER) {
			drawButtons(g, areas[14], 0, Lan.coverChapter);
			drawButtons(g, areas[14], 4, new String[] { Lan.coverLevel[2] });
		} else if (state == STATE_LEVEL) {
			CollisionArea[] a = areas[4];
			for (int i = 0; i < 15; i++) {
				// Page p shows levels 15p..15p+14. Each level's stars are drawn 16 pixels apart
				// along the bottom of its cell.
				int lv = levelPage * 15 + i;
				cover.getFrame(levelOpen(lv) ? 5 : 6).paintFrame(g, a[i]);
				for (int s = 0; s < u.stars[lv]; s++) {
					cover.getFrame(7).paintFrame(g, a[i].x + 12 + s * 16, a[i].bottom() - 8);
				}
				drawText(g, a[i], (lv + 1) + (lv == selectedLevel ? "*" : ""));
			}
			// Labels start at area 15, and selected = 18 + diff highlights the current difficulty
			// button (areas 18..20).
			drawButtons(g, a, 15, Lan.coverLevel, 18 + diff);
			drawText(g, a[22], Lan.mapName[selectedLevel]);
		} else if (state == STATE_LOADOUT || state == STATE_TOWERS) {
			// The loadout uses frame 8 and the tower screen frame 9; in both, areas 0..15 are the
			// towers.
			CollisionArea[] a = areas[state == STATE_LOADOUT ? 8 : 9];
			for (int i = 0; i < 16; i++) {
				// Order of choice: the selected tower on the tower screen gets F3, then a tower in
				// the loadout gets F2, else the plain cell F15. This also applies on the tower
				// screen.
				cover.getFrame(state == STATE_TOWERS && i == selectedTower ? 3 : chosen(i) ? 2 : 15).paintFrame(g, a[i]);
				drawText(g, a[i], u.towerConfigs[i].available ? Lan.towerName[i] + " " + u.towerConfigs[i].level : "-");
			}
			if (state == STATE_LOADOUT) {
				for (int i = 0; i < 6; i++) {
					int t = u.selectedTowers[i];
					cover.getFrame(15).paintFrame(g, a[16 + i]);
					drawText(g, a[16 + i], t < 0 ? "" : Lan.towerName[t]);
				}
				drawButtons(g, a, 22, Lan.coverLoadout);
			} else {
				drawButtons(g, a, 16, Lan.coverTowers);
				if (selectedTower >= 0) {
					// The "#" in the info text is replaced by the upgrade cost of the selected
					// tower.
					drawText(g, a[20], Lan.coverInfo[3].replace("#", "" + upgradeCost(selectedTower)));
				}
			}
		} else if (state == STATE_MODULES) {
			CollisionArea[] a = areas[10];
			int[] slots = u.towerConfigs[selectedTower].modules;
			for (int i = 0; i < slots.length; i++) {
				// A slot the tower cannot use is drawn with the locked frame F6.
				cover.getFrame(TowerModule.posAvailable[selectedTower][i] ? 15 : 6).paintFrame(g, a[i]);
				drawText(g, a[i], slots[i] < 0 ? "" : Lan.moduleName[slots[i]]);
			}
			for (int i = 0; i < 20; i++) {
				// Twenty module ids per page. Only modules the player owns (count above 0) are
				// drawn, so the page can have empty cells.
				int id = modulePage * 20 + i;
				if (id < u.modules.length && u.modules[id].sum.getValue() > 0) {
					cover.getFrame(15).paintFrame(g, a[9 + i]);
					drawText(g, a[9 + i], Lan.moduleName[id] + " x" + u.modules[id].sum.getValue());
				}
			}
			drawButtons(g, a, 8, new String[] { Lan.coverLevel[2] });
			drawButtons(g, a, 29, new String[] { Lan.coverLevel[0], Lan.coverLevel[1] });
		} else if (state == STATE_MEDALS) {
			for (int i = 0; i < 24; i++) {
				cover.getFrame(u.MedalUnlock[i].finished ? 3 : 15).paintFrame(g, areas[11][i]);
				drawText(g, areas[11][i], Lan.medalName[i]);
			}
			drawButtons(g, areas[11], 24, new String[] { Lan.coverLevel[2] });
		} else if (state == STATE_COMMANDER) {
			String[] labels = new String[3];
			for (int i = 0; i < 3; i++) {
				labels[i] = Lan.coverCommander[i] + " " + u.commanderUsedStars[i].getValue() + "/" + Statics.COMMANDER_STAR_LIMIT[i];
			}
			drawButtons(g, areas[20], 0, labels);
			drawButtons(g, areas[20], 3, new String[] { Lan.coverLevel[2] });
			drawButtons(g, areas[20], 5, new String[] { Lan.coverCommander[5] });
			drawText(g, areas[20][4], Lan.coverCommander[3] + freeStars());
		} else if (state == STATE_SETTINGS) {
			drawButtons(g, areas[12], 0, new String[] { Lan.coverSettings[SoundPlayer.enableSound ? 0 : 1],
					Lan.coverSettings[MusicPlayer.enableMusic ? 2 : 3], Lan.coverSettings[4], Lan.coverSettings[5],
					Lan.coverLevel[2], Lan.coverMenu[6] });
		} else if (state == STATE_LADDER) {
			CollisionArea[] a = areas[16];
			drawText(g, a[0], fetching ? Lan.loadingInfo[0] : ladderEnemy == null ? Lan.coverInfo[4] : ladderEnemy.user_nick + " "
					+ Lan.rankName[ladderEnemy.user_m_rank / 5] + " " + ladderEnemy.getPowerValue());
			int honor = ladderHonorReward.getIntValue();
			// A negative honor reward already carries its minus sign, so "+" is added only for
			// zero or more.
			drawText(g, a[3], ladderEnemy == null ? "" : "+" + ladderCreditReward.getIntValue() + " / +" + ladderCrystalReward.getIntValue()
					+ " / " + (honor < 0 ? "" : "+") + honor + " / " + Lan.moduleName[ladderModuleId]);
			drawText(g, a[4], Lan.coverInfo[5] + u.activeSumLadder);
			drawButtons(g, a, 1, Lan.coverLadder);
		} else if (state == STATE_BATTLE) {
			CollisionArea[] a = areas[17];
			for (int i = 0; i < 60; i++) {
				TileForces t = client.tilesForce[i];
				// 领地按领先的势力着色（F22..24），写上编号、该势力的战力与占领者
				cover.getFrame(t == null || t.power0 + t.power1 + t.power2 <= 0 ? 18 : 22 + t.force).paintFrame(g, a[i]);
				// The inline array picks the power of the force t.force, truncated to an int.
				drawText(g, a[i], (i + 1) + (t == null ? "" : ":" + (int) new float[] { t.power0, t.power1, t.power2 }[t.force]));
				if (t != null && t.user_nick.length() > 0) {
					// The next drawText sets size 16 again, so the smaller nick size does not
					// carry over.
					LSDefenseGame.instance.font.setSize(12);
					LSDefenseGame.instance.font.drawString(g, t.user_nick, a[i].centerX(), a[i].bottom() - 7, 3, 0xffff00);
				}
			}
			drawText(g, a[61], fetching ? Lan.loadingInfo[0] : Lan.coverInfo[5] + u.activeSumBattle);
			drawButtons(g, a, 60, new String[] { Lan.coverLevel[2] });
		}
		// Painted over the current screen but under the dialog and notifications.
		if (showBuyCredits || showBuyCrystals) {
			paintShop(g);
		}
		if (dialog != null) {
			dialog.paint(g, 0, 0);
		}
		for (int i = 0; i < notifications.size(); i++) {
			notifications.elementAt(i).paint(g, 0, 0);
		}
	}

	/**
	 * Each paint moves one step, so sliding in takes six frames (the first paint goes from index 0
	 * to 1, offset -500).
	 */
	private void paintShop(Graphics g) {
		if (dialogIn && dialogOffsetIndex < dialogOffset.length - 1) {
			dialogOffsetIndex++;
		} else if (!dialogIn && dialogOffsetIndex > 0) {
			dialogOffsetIndex--;
		}
		// Reaching index 0 while sliding out is what closes the shop. Until then both flags stay
		// set, and the panel keeps capturing input.
		if (!dialogIn && dialogOffsetIndex == 0) {
			showBuyCredits = showBuyCrystals = false;
			return;
		}
		int off = dialogOffset[dialogOffsetIndex];
		// Half-transparent black over the whole screen dims the menu behind the panel.
		g.setColor(0f, 0f, 0f, 0.5f);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);
		CollisionArea[] a = areas[13];
		// Areas 0..5 are the packs and 6 is close; all are drawn shifted down by the slide offset.
		for (int i = 0; i < 7; i++) {
			cover.getFrame(i == pressedArea ? 3 : 2).paintFrame(g, a[i], 0, off);
			// If both flags are set, the credits labels win.
			String s = i == 6 ? Lan.coverLevel[2] : showBuyCredits ? Lan.buyPoints[i] + " " + Lan.buyPointsPrice[i]
					: Lan.buyCrystals[i] + " " + Lan.buyCrystalsPrice[i];
			LSDefenseGame.instance.font.drawString(g, s, a[i].centerX(), a[i].centerY() + off, 3, 0xffffff);
		}
		LSDefenseGame.instance.font.drawString(g, Lan.coverMenu[5], a[7].centerX(), a[7].centerY() + off, 3, 0xffff00);
	}

	private void drawButtons(Graphics g, CollisionArea[] a, int from, String[] labels) {
		drawButtons(g, a, from, labels, -1);
	}

	/** 按下的或选中的按钮用 F3 */
	private void drawButtons(Graphics g, CollisionArea[] a, int from, String[] labels, int selected) {
		for (int i = 0; i < labels.length; i++) {
			// A null or empty label skips both the frame and the text, so that area shows nothing.
			if (labels[i] == null || labels[i].length() == 0) {
				continue;
			}
			cover.getFrame(from + i == pressedArea || from + i == selected ? 3 : 2).paintFrame(g, a[from + i]);
			drawText(g, a[from + i], labels[i]);
		}
	}

	private void drawText(Graphics g, CollisionArea a, String s) {
		LSDefenseGame.instance.font.setSize(16);
		LSDefenseGame.instance.font.drawString(g, s, a.centerX(), a.centerY(), 3, 0xffffff);
	}

	private String functionName(String f) {
		// Key order matches the indices of Lan.coverFunction; an unknown key returns null.
		String[] keys = { "feedback", "about", "coins", "share", "more" };
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(f)) {
				return Lan.coverFunction[i];
			}
		}
		return null;
	}

	private void runFunction(String f) {
		if ("feedback".equals(f)) {
			handler.feedback();
		} else if ("about".equals(f)) {
			notifications.add(new About());
		} else if ("coins".equals(f)) {
			handler.enterTapJoyOffers();
		} else if ("share".equals(f)) {
			handler.shareGame();
		} else if ("more".equals(f)) {
			// "more" only shows its own label as a toast.
			handler.showToast(Lan.coverFunction[4]);
		}
	}

	private boolean levelOpen(int lv) {
		// A level is open only if its first difficulty is available and the player's total stars
		// reach Statics.levelStar for it.
		return client.user.availableDiff[lv][0] && client.user.allStars() >= Statics.levelStar[lv];
	}

	private boolean chosen(int t) {
		for (int s : client.user.selectedTowers) {
			if (s == t) {
				return true;
			}
		}
		return false;
	}

	/** 科技升级价格随等级上升 */
	public int upgradeCost(int tower) {
		// 500 * (level + 1)^2: level 0 costs 500, level 2 costs 4500, level 4 costs 12,500.
		return 500 * (client.user.towerConfigs[tower].level + 1) * (client.user.towerConfigs[tower].level + 1);
	}

	/** 升级科技：花费信用点，等级加一，上限 Statics.DEF_MAX_TECH */
	public boolean upgradeTower(int tower) {
		int cost = upgradeCost(tower);
		// Locked towers and towers already at the maximum tech fail silently, without an error
		// sound.
		if (!client.user.towerConfigs[tower].available || client.user.towerConfigs[tower].level >= Statics.DEF_MAX_TECH) {
			return false;
		}
		if (getCredits() < cost) {
			handler.showToast(Lan.needMoreCredits);
			// Too few credits opens the credits shop and starts its slide-in from the top.
			showBuyCredits = dialogIn = true;
			dialogOffsetIndex = 0;
			return false;
		}
		subCredits(cost);
		client.user.towerConfigs[tower].level++;
		// Saved as key data, because credits were spent.
		saveUserRMS(true);
		return true;
	}

	/** 把模块装进它那一类的位置，或从位置 slot 上取下（moduleId &lt; 0） */
	public boolean fitModule(int tower, int slot, int moduleId) {
		int[] m = client.user.towerConfigs[tower].modules;
		// Removal returns the module to stock and empties the slot; removing from an empty slot
		// changes nothing but still saves.
		if (moduleId < 0) {
			if (m[slot] >= 0) {
				client.user.modules[m[slot]].sum.addValue(1);
				m[slot] = -1;
			}
		} else {
			// 位置 j 装 j 类模块，位置 7 也装第 6 类；已有模块时换下来放回库存
			slot = moduleId / 20;
			// Example: module 47 goes to slot 47 / 20 = 2. Module 125 goes to slot 6, or to slot 7
			// if 6 is taken and 7 is empty; if both are taken, the module in 6 is swapped out.
			if (slot == 6 && m[6] >= 0 && m[7] < 0) {
				slot = 7;
			}
			// The slot argument is ignored when fitting; the slot is worked out from the module id
			// alone.
			if (client.user.modules[moduleId].sum.getValue() <= 0 || !TowerModule.available[moduleId]
					|| !TowerModule.posAvailable[tower][slot]) {
				playError();
				return false;
			}
			// The displaced module goes back to stock before the new one is taken out, so the
			// total count of each module is unchanged.
			if (m[slot] >= 0) {
				client.user.modules[m[slot]].sum.addValue(1);
			}
			m[slot] = moduleId;
			client.user.modules[moduleId].sum.subValue(1);
		}
		saveUserRMS();
		return true;
	}

	/** 开始战役：先设关卡，再读地图（会切换子系统），再显示读取画面 */
	public void startLevel() {
		LSDefenseMapManager mm = game.mm;
		mm.gameType = LSDefenseMapManager.GTYPE_LOCAL;
		// Sets the game type before startMap, which loads the map and begins the loading screen.
		startMap(selectedLevel, client.user.selectedTowers);
	}

	private void startMap(int level, int[] towers) {
		LSDefenseMapManager mm = game.mm;
		// 远程设定的难度系数在每场开始时生效
		LevelData.baseDiff = LevelData.baseDiffOrg;
		// Order: setLevel, then loadMap, then gamePreInit; the loading screen starts at 0 and
		// stops at 100.
		mm.setLevel(level, 0, diff, towers);
		mm.map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
		mm.gamePreInit();
		game.showLoading = true;
		game.loadingProgress = 0;
		game.loadingStop = 100;
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		// 通知画在对话框上面（账号面板打开的选服窗口），先给它；它不要的触摸才给对话框
		if (notifications.size() > 0 && (notifications.lastElement().HUDPointerPressed(x, y, pointer) || dialog == null)) {
			return;
		}
		if (dialog != null) {
			dialog.HUDPointerPressed(x, y, pointer);
			return;
		}
		CollisionArea[] a = currentAreas();
		pressedArea = -1;
		// The first area containing the point wins, so where areas overlap, the lower index is
		// chosen.
		for (int i = 0; a != null && i < a.length; i++) {
			if (a[i].contains(x, y)) {
				pressedArea = i;
				break;
			}
		}
		// The ranking list receives every press on that screen, whether or not a button was hit.
		if (state == STATE_RANK && rankList != null) {
			rankList.pointerPressed(x, y);
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		// Same routing as for presses: the newest notification first, then the dialog, then the
		// ranking list.
		if (notifications.size() > 0 && (notifications.lastElement().HUDPointerDragged(x, y, pointer) || dialog == null)) {
			return;
		} else if (dialog != null) {
			dialog.HUDPointerDragged(x, y, pointer);
		} else if (state == STATE_RANK && rankList != null) {
			rankList.pointerDragged(x, y);
		}
	}

	private CollisionArea[] currentAreas() {
		// Checked first, so the shop panel takes all taps over whatever screen is behind it.
		if (showBuyCredits || showBuyCrystals) {
			return areas[13];
		}
		// Frame for each state number: 1 to F1, 4 to F4, 5 to F8, 6 to F16, 7 to F9, 8 to F11, 9
		// to F10, 10 to F12, 11 to F14, 12 to F20, 13 to F21. A 0 means the state has no buttons.
		int[] frames = { 0, 1, 0, 0, 4, 8, 16, 9, 11, 10, 12, 14, 20, 21 };
		if (state == STATE_BATTLE) {
			return areas[17];
		}
		return state < frames.length && frames[state] > 0 ? areas[frames[state]] : null;
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (notifications.size() > 0 && (notifications.lastElement().HUDPointerReleased(x, y, pointer) || dialog == null)) {
			return;
		}
		if (dialog != null) {
			dialog.HUDPointerReleased(x, y, pointer);
			return;
		}
		if (state == STATE_TITLE) {
			// Any release on the title goes to the main menu without a push, so back() on the main
			// menu shows the exit dialog.
			setState(STATE_MAIN, false);
			playBtn();
			return;
		}
		CollisionArea[] a = currentAreas();
		// The pressed index is taken and cleared before acting, so the new screen does not draw a
		// button as pressed.
		int p = pressedArea;
		pressedArea = -1;
		if (state == STATE_RANK && rankList != null) {
			rankList.pointerReleased(x, y);
		}
		// Fires only when press and release fall in the same area; a release outside it cancels
		// the tap.
		if (a == null || p < 0 || !a[p].contains(x, y)) {
			return;
		}
		playBtn();
		if (showBuyCredits || showBuyCrystals) {
			if (p == 6) {
				dialogIn = false;
			} else if (p < 6) {
				// Credit packs are numbered 0..5 and crystal packs 6..11.
				handler.buy(showBuyCredits ? p : p + 6);
			}
			return;
		}
		User u = client.user;
		switch (state) {
		case STATE_MAIN:
			// Buttons 0..4 push their target state first, so the ladder and world-war screens show
			// the loading line while their data is fetched.
			int[] targets = { STATE_CHAPTER, STATE_LADDER, STATE_BATTLE, STATE_TOWERS, STATE_MEDALS };
			if (p < 5) {
				setState(targets[p], true);
				if (p == 3) {
					showCard(User.K_UI_LAB, 5, false);
				}
				if (p == 1) {
					enterLadder();
				} else if (p == 2) {
					enterBattle(false);
				}
			} else if (p == 5) {
				showBuyCredits = dialogIn = true;
				dialogOffsetIndex = 0;
			} else if (p == 6) {
				openAccount(new LoginRegDialog());
			} else if (p == 7) {
				setState(STATE_SETTINGS, true);
			} else if (p < 11) {
				runFunction(menuFunction[p - 5]);
			} else if (p == 14) {
				setState(STATE_COMMANDER, true);
				showCard(45, 5, true);
			} else if (p == 15) {
				setState(STATE_RANK, true);
				enterRank(0);
			}
			break;
		case STATE_RANK:
			if (p == 1 || p == 2) {
				enterRank(p - 1);
			} else if (p == 3) {
				back();
			}
			break;
		case STATE_COMMANDER:
			if (p < 3) {
				addCommanderStar(p);
			} else if (p == 3) {
				back();
			} else if (p == 5) {
				notifications.add(new TextNotification(5));
			}
			break;
		case STATE_CHAPTER:
			// A chapter opens only if its first level, p * 15, is open.
			if (p < 4 && !levelOpen(p * 15)) {
				playError();
			} else if (p < 4) {
				levelPage = p;
				selectedLevel = p * 15;
				setState(STATE_LEVEL, true);
				showCard(User.K_UI_STAR, 4, false);
			} else {
				back();
			}
			break;
		case STATE_LEVEL:
			if (p < 15) {
				int lv = levelPage * 15 + p;
				if (levelOpen(lv)) {
					selectedLevel = lv;
					// Choosing a level resets the difficulty to the first one.
					diff = 0;
				} else {
					playError();
				}
			} else if (p == 15 || p == 16) {
				// Adding 3 modulo 4 steps back one page: page 0 goes to page 3, and page 3 with +1
				// goes to page 0.
				levelPage = (levelPage + (p == 15 ? 3 : 1)) % 4;
			} else if (p == 17) {
				back();
			} else if (p < 21) {
				// Areas 18..20 are difficulties 0..2 of the selected level.
				if (u.availableDiff[selectedLevel][p - 18]) {
					diff = p - 18;
					if (diff == 2) {
						showCard(7, 7, false);
					}
				} else {
					playError();
				}
			} else if (p == 21) {
				if (levelOpen(selectedLevel)) {
					setState(STATE_LOADOUT, true);
				} else {
					playError();
				}
			}
			break;
		case STATE_LOADOUT:
			if (p < 16) {
				toggleTower(p);
			} else if (p < 22) {
				// Areas 16..21 clear the matching loadout slot.
				u.selectedTowers[p - 16] = -1;
			} else if (p == 22) {
				// 至少带一座炮塔上阵
				boolean any = false;
				for (int t : u.selectedTowers) {
					any |= t >= 0;
				}
				if (!any) {
					playError();
					break;
				}
				// The loadout is saved before the battle starts.
				saveUserRMS();
				startLevel();
			} else {
				back();
			}
			break;
		case STATE_TOWERS:
			if (p < 16) {
				selectedTower = p;
			} else if (p == 16) {
				upgradeTower(selectedTower);
			} else if (p == 17 && u.towerConfigs[selectedTower].available) {
				setState(STATE_MODULES, true);
				showCard(43, 3, true);
			} else if (p == 18) {
				notifications.add(new TowerHelpNotification(selectedTower));
			} else if (p == 19) {
				back();
			}
			break;
		case STATE_MODULES:
			if (p < 8) {
				fitModule(selectedTower, p, -1);
			} else if (p == 8) {
				back();
			} else if (p < 29) {
				// Module id = page * 20 + (p - 9): on page 2, area 12 gives id 43.
				fitModule(selectedTower, 0, modulePage * 20 + p - 9);
			} else {
				// Wraps over 7 pages; area 29 adds 6 modulo 7, which is one page back.
				modulePage = (modulePage + (p == 29 ? 6 : 1)) % 7;
			}
			break;
		case STATE_MEDALS:
			if (p < 24) {
				notifications.add(new MedalNotification(p, u.MedalUnlock[p].map, u.MedalUnlock[p].time, u.MedalUnlock[p].rank,
						u.MedalUnlock[p].finished));
			} else {
				back();
			}
			break;
		case STATE_SETTINGS:
			if (p == 0) {
				SoundPlayer.enableSound = !SoundPlayer.enableSound;
			} else if (p == 1) {
				MusicPlayer.enableMusic = !MusicPlayer.enableMusic;
				if (MusicPlayer.enableMusic) {
					// Turning music on restarts the current force's track; turning it off stops
					// the same path.
					playBGM(u.user_force);
				} else {
					MusicPlayer.stop(Sys.soundRoot + "force" + u.user_force);
				}
			} else if (p == 2) {
				notifications.add(new SelectServerDialog());
			} else if (p == 3) {
				notifications.add(new About());
			} else if (p == 4) {
				back();
			} else {
				// Area 5 opens the login panel.
				openAccount(new LoginDialog());
			}
			break;
		case STATE_LADDER:
			if (p == 1) {
				startLadder();
			} else if (p == 2) {
				back();
			}
			break;
		case STATE_BATTLE:
			if (p < 60) {
				// 对话框先收档次的价钱再开战，所以体力与领地数据在打开前就要有
				if (client.tilesForce[p] == null) {
					playError();
				} else if (u.activeSumBattle <= 0) {
					handler.showToast(Lan.coverInfo[6]);
				} else {
					selectedNetMap = p;
					selectedLevel = p;
					// selectedNetMap is the tile that startBattle later loads.
					dialog = new ProWorldWarDialog();
				}
			} else {
				back();
			}
			break;
		}
	}

	private void toggleTower(int t) {
		int[] s = client.user.selectedTowers;
		if (!client.user.towerConfigs[t].available) {
			playError();
			return;
		}
		// A tower already in the loadout is removed; otherwise it takes the first empty slot. When
		// all slots are full, the tap does nothing.
		for (int i = 0; i < s.length; i++) {
			if (s[i] == t) {
				s[i] = -1;
				return;
			}
		}
		for (int i = 0; i < s.length; i++) {
			if (s[i] < 0) {
				s[i] = t;
				return;
			}
		}
	}

	/** 第一次到某个画面时的说明卡：计数 counter 为正才显示，显示一次减一 */
	private void showCard(int counter, int id, boolean text) {
		User u = client.user;
		// The counter is decremented and saved, so each card shows as many times as its starting
		// count.
		if (u.tutorialNotificationTime[counter] > 0) {
			u.tutorialNotificationTime[counter]--;
			notifications.add(text ? new TextNotification(id) : new KnowledgeNotification(id, getRankLevel()));
			saveUserRMS();
		}
	}

	/** 未分配的指挥官之星 */
	public int freeStars() {
		User u = client.user;
		// Total stars minus the stars spent on every skill.
		int free = u.commanderStar.getValue();
		for (int i = 0; i < u.commanderUsedStars.length; i++) {
			free -= u.commanderUsedStars[i].getValue();
		}
		return free;
	}

	/** 把一颗指挥官之星加到技能 i 上，每个技能以 Statics.COMMANDER_STAR_LIMIT 为上限 */
	public boolean addCommanderStar(int i) {
		User u = client.user;
		if (freeStars() <= 0 || u.commanderUsedStars[i].getValue() >= Statics.COMMANDER_STAR_LIMIT[i]) {
			playError();
			return false;
		}
		u.commanderUsedStars[i].addValue(1);
		// Saved as key data, like other spending.
		saveUserRMS(true);
		return true;
	}

	@Override
	public void keyUp(int c) {
		if (c == Keys.BACK || c == Keys.ESCAPE) {
			// Back is ignored while a dialog or notification is open; with the shop open, it only
			// starts the slide-out.
			if (dialog != null || notifications.size() > 0) {
				return;
			}
			if (showBuyCredits || showBuyCrystals) {
				dialogIn = false;
			} else {
				back();
			}
		}
	}

	/** 天梯：取对手，按双方计算奖励 */
	public void enterLadder() {
		final User u = client.user;
		ladderEnemy = null;
		// ladderEnemy is cleared first, so the fight button errors until a new opponent arrives.
		fetching = true;
		client.getLadderData(u.user_id, u.getPowerValue(), new Callback() {
			@Override
			public void callback(final int code) {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						fetching = false;
						// 800 is the success code here; all paths clear fetching on the render
						// thread.
						if (code != 800) {
							handler.showToast(Lan.coverRank[4]);
						} else if (client.ladderBean.size() > 0) {
							// A random opponent from the list is copied into a fresh User, and its
							// rewards are computed from that copy.
							UserInfo info = client.ladderBean.get((int) (Math.random() * client.ladderBean.size()));
							User e = new User();
							e.user_nick = info.user_nick;
							e.user_force = info.user_force;
							e.user_m_rank = info.user_m_rank;
							e.user_honor.setValue(info.user_honor);
							e.ladderWin = info.win_sum;
							e.ladderLose = info.lose_sum;
							setLadderEnemy(e);
						} else {
							handler.showToast(Lan.coverInfo[4]);
						}
					}
				});
			}
		});
	}

	/** 天梯奖励由对手算出：对手战力越高信用点越多，军衔越高水晶与模块等级越高，荣誉按双方之差（同势力扣 10） */
	public void setLadderEnemy(User e) {
		ladderEnemy = e;
		ladderCreditReward.setValue(e.getPointsReward());
		ladderCrystalReward.setValue(e.getCrystalsReward());
		ladderHonorReward.setValue(e.getHonorReward(client.user));
		// Module id = random category 0..6 times 20 plus a level capped at 19: category 3 with
		// level reward 25 gives 60 + 19 = 79.
		ladderModuleId = (int) (Math.random() * 7) * 20 + Math.min(19, e.getModulesLevelReward(client.user));
	}

	private void startLadder() {
		User u = client.user;
		if (ladderEnemy == null) {
			playError();
		} else if (u.activeSumLadder <= 0) {
			handler.showToast(Lan.coverInfo[6]);
		} else {
			// 每场天梯花 1 点体力（与战斗中重来的规则相同）；网络图是关卡 60..119，selectedLevel 是显示的区号
			u.activeSumLadder--;
			saveUserRMS();
			game.mm.gameType = LSDefenseMapManager.GTYPE_LADDER;
			// Random in [0, TOTAL_LV - LOCAL_LV); the map loaded is LOCAL_LV + that number, and
			// the difficulty is always 1.
			selectedLevel = (int) (Math.random() * (Statics.TOTAL_LV - Statics.LOCAL_LV));
			diff = 1;
			startMap(Statics.LOCAL_LV + selectedLevel, u.selectedTowers);
		}
	}

	/** 世界大战：取 60 块领地的势力 */
	public void enterBattle(boolean reset) {
		fetching = true;
		client.getTilesForce_V2(new Callback() {
			@Override
			public void callback(int code) {
				fetching = false;
				// This request reports success with 500, not 800, and its callback updates the
				// fields without posting to the render thread.
				if (code != 500) {
					handler.showToast(Lan.coverRank[4]);
				}
			}
		}, reset, 3);
	}

	/**
	 * ProWorldWarDialog 已收过档次的价钱（体力在打开对话框前查过）。档次 0..3 的战力奖励为基础的 1、2、3、5 倍，
	 * 与对话框显示的一致；信用点、水晶、荣誉不随档次变。
	 */
	public void startBattle(int tier) {
		User u = client.user;
		float[] mul = { 1, 2, 3, 5 };
		// Example: military rank 20 and a factor of 1 give (20 + 10) * 0.1 = 3.0, so tier 3 gives
		// 15. tier must be 0..3.
		float base = (u.user_m_rank + 10) * 0.1f * client.values.getFloatValue("force_add_base", 1f);
		battlePowerReward.setValue(base * mul[tier]);
		battleCreditReward.setValue(u.getPointsReward());
		battleCrystalReward.setValue(u.getCrystalsReward());
		battleHonorReward = 10;
		u.activeSumBattle--;
		saveUserRMS();
		game.mm.gameType = LSDefenseMapManager.GTYPE_BATTLE;
		diff = 1;
		startMap(Statics.LOCAL_LV + selectedNetMap, u.selectedTowers);
	}

	/** 排行榜：0 按战力（client.getRankData），1 按荣誉（getRankHonorData），名单放进 LC2List（F21 C0） */
	public void enterRank(final int type) {
		rankType = type;
		rankList = null;
		fetching = true;
		Callback cb = new Callback() {
			@Override
			public void callback(final int code) {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						fetching = false;
						if (code != 800) {
							handler.showToast(Lan.coverRank[4]);
						} else if (rankType == type) {
							rankList = makeRankList(type == 0 ? client.leaderboardBean : client.honorBean, type);
						}
					}
				});
			}
		};
		if (type == 0) {
			client.getRankData(cb);
		} else {
			client.getRankHonorData(cb);
		}
	}

	private LC2List makeRankList(java.util.List<UserInfo> infos, final int type) {
		LC2Item[] items = new LC2Item[infos.size()];
		for (int i = 0; i < items.length; i++) {
			final UserInfo info = infos.get(i);
			items[i] = new LC2Item() {
				public void drawItem(Graphics g, float x, float y) {
					// The player's own row is drawn in yellow, matched by nick without regard to
					// case.
					boolean me = info.user_nick.equalsIgnoreCase(client.user.user_nick);
					LSDefenseGame.instance.font.setSize(16);
					LSDefenseGame.instance.font.drawString(g, info.user_global_rank + ". " + info.user_nick + "  "
							+ Lan.rankName[Math.min(info.user_m_rank / 5, Lan.rankName.length - 1)] + "  "
							+ (type == 0 ? info.user_power : info.user_honor), x, y + 20, 3, me ? 0xffff00 : 0xffffff);
				}
			};
		}
		LC2List l = new LC2List(areas[21][0]);
		l.setListItems(items, 36, true);
		return l;
	}

	/** 账号面板（LoginDialog 或 LoginRegDialog）：选项 1 登录，2 注册 */
	public void openAccount(final Dialog d) {
		d.setCallback(new Dialog.DialogCallBack() {
			public void callback(int option) {
				boolean l = d instanceof LoginDialog;
				// Account and password are read when the option is chosen, not when the panel
				// opens; options other than 1 and 2 do nothing.
				String account = l ? ((LoginDialog) d).account : ((LoginRegDialog) d).account;
				String password = l ? ((LoginDialog) d).password : ((LoginRegDialog) d).password;
				if (option == 1) {
					login(d, account, password);
				} else if (option == 2) {
					register(account, password);
				}
			}
		});
		dialog = d;
	}

	/** 登录：换账号时存档号为 0，好让服务器送回那个账号的存档；成功后关面板，失败由 LSClient 提示 */
	public void login(final Dialog d, String account, String password) {
		User u = client.user;
		// The archive number is kept only when logging in again to the same account.
		int archiveNo = account.equals(u.user_account) ? u.archive_no : 0;
		// The avatar is sent as the MD5 of its bytes.
		client.login(account, password, archiveNo, CatMD5.getMD5ofStr(getAvatarByte()), true, new Callback() {
			@Override
			public void callback(final int status) {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// 100 is success: the panel closes, and music restarts for the force of
						// the now logged-in user.
						if (status == 100) {
							if (d instanceof LoginDialog) {
								((LoginDialog) d).doClose();
							} else {
								((LoginRegDialog) d).doClose();
							}
							playBGM(client.user.user_force);
						} else if (status == 102) {
							// 连不上服务器时 LSClient 只回 102，不提示
							handler.showToast(Lan.loginInfo[2]);
						}
					}
				});
			}
		});
	}

	/** 注册：账号、密码取自面板，再问昵称；注册不成时恢复原来的账号 */
	public void register(final String account, final String password) {
		final User u = client.user;
		if (account.length() == 0 || password.length() == 0) {
			handler.showToast(Lan.illegalInput);
			playError();
			return;
		}
		input(Lan.pleaseinputnick, u.user_nick, new Callback() {
			@Override
			public void callback(Object obj) {
				final String nick = obj.toString();
				if (nick.length() == 0 || !u.nickLegal(nick)) {
					handler.showToast(Lan.illegalInput);
					playError();
					return;
				}
				// The old account, password and nick are kept so a failed registration can restore
				// them; the IMEI is not restored.
				final String[] old = { u.user_account, u.user_password, u.user_nick };
				u.user_account = account;
				u.user_password = password;
				u.user_nick = nick;
				u.user_imei = handler.getIMEI();
				client.register(getAvatarByte(), new Callback() {
					@Override
					public void callback(int status) {
						// 200 is success, saved as key data.
						if (status == 200) {
							saveUserRMS(true);
						} else {
							u.user_account = old[0];
							u.user_password = old[1];
							u.user_nick = old[2];
						}
					}
				}, false, false);
			}
		});
	}

	/** 按礼包开关与领取记录，挑一个礼包 */
	public void initGiftType() {
		User u = client.user;
		// Checked in a fixed order, and at most one gift notification is added per call.
		if (Statics.show_gift_novice && !u.gift0Getted) {
			notifications.add(new Gifts1_Novice());
		} else if (Statics.show_gift_tower1 && !u.giftsGetted[User.GIFT_TOWER_PKG_1]) {
			notifications.add(new Gifts3_TowerPackage1());
		} else if (Statics.show_gift_senior && !u.giftsGetted[User.GIFT_SENIOR_PKG]) {
			notifications.add(new Gifts7_Senior());
		} else if (Statics.show_gift_tower2 && !u.giftsGetted[User.GIFT_TOWER_PKG_2]) {
			notifications.add(new Gifts4_TowerPackage2());
		} else if (!u.giftsGetted[User.GIFT_CREDITS]) {
			notifications.add(new Gifts5_DoublePackage_Credits());
		} else if (!u.giftsGetted[User.GIFT_CRYSTALS]) {
			notifications.add(new Gifts6_DoublePackage_Crystals());
		}
	}

	/** 每日登入：连续天数 currReward，隔天登入则从 0 重新开始 */
	public void checkCheckInReward() {
		User u = client.user;
		// Whole days since the epoch in UTC. Example: last check-in on day 100, today 101
		// continues the streak; today 103 resets it to 0.
		int today = (int) (System.currentTimeMillis() / 86400000L);
		if (u == null || u.lastCheckinTime == today) {
			return;
		}
		u.currReward = u.lastCheckinTime == today - 1 ? u.currReward + 1 : 0;
		u.lastCheckinTime = today;
		saveUserRMS();
		// Copied into a final local so the posted task uses the value from this call.
		final int day = u.currReward;
		// 客户端的网络线程也会调用这里，通知要在绘图线程里建
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				notifications.add(new DailyRewardNotification(day, 1));
				showCard(47, 7, true);
			}
		});
	}

	/** 在封面上取得勋章 */
	public void getAchieve(int id) {
		User u = client.user;
		// Each medal is awarded once; it also grants one commander star.
		if (u.MedalUnlock[id].finished) {
			return;
		}
		u.commanderStar.addValue(1);
		u.MedalUnlock[id].finished = true;
		u.MedalUnlock[id].map = selectedLevel;
		u.MedalUnlock[id].time = System.currentTimeMillis();
		// Stores the rank level divided by 5, the same grouping used for rank names.
		u.MedalUnlock[id].rank = getRankLevel() / 5;
		saveUserRMS();
		notifications.add(new MedalNotification(id, selectedLevel, u.MedalUnlock[id].time, u.MedalUnlock[id].rank, true));
		SoundPlayer.play(Sys.soundRoot + "ui_achievement");
	}

	/** 评分提示：每个玩家只问一次 */
	public boolean showRate() {
		// The flag is set and saved on the first call, so later calls return false.
		if (client.user.giftsGetted[User.GIFT_RATE]) {
			return false;
		}
		client.user.giftsGetted[User.GIFT_RATE] = true;
		saveUserRMS();
		return true;
	}

	public int getRankLevel() {
		return client.user.getRankLevel();
	}

	public float getCredits() {
		return client.user.credits.getValue();
	}

	public float getCrystals() {
		return client.user.crystals.getValue();
	}

	public void subCredits(int v) {
		client.user.credits.subValue(v);
		saveUserRMS(true);
	}

	public void subCrystals(int v) {
		client.user.crystals.subValue(v);
		saveUserRMS(true);
	}

	public void saveUserRMS() {
		client.saveUserData(false);
	}

	public void saveUserRMS(boolean keyData) {
		// 关键数据（战斗结果等）马上上传，先按总分存好军衔
		client.user.getMRankId();
		client.saveUserData(keyData);
	}

	public void playBGM(int force) {
		MusicPlayer.play(Sys.soundRoot + "force" + force);
	}

	public static void playError() {
		SoundPlayer.play(Sys.soundRoot + "ui_error");
	}

	private void playBtn() {
		SoundPlayer.play(Sys.soundRoot + "ui_btn");
	}

	/** 头像：外部存储的 avatar.jpg，没有时为空头像 */
	public byte[] getAvatarByte() {
		FileHandle f = Gdx.files.external(LSDefenseMain.REC_PATH + "avatar.jpg");
		// Reads the whole file; without it, returns a new array of eight bytes.
		return f.exists() ? f.readBytes() : new byte[8];
	}

	public void input(String title, String orgTxt, final Callback callback) {
		Gdx.input.getTextInput(new TextInputListener() {
			public void input(String text) {
				// Text goes to callback(Object); cancel goes to callback(int) with -1.
				callback.callback(text);
			}

			public void canceled() {
				callback.callback(-1);
			}
		}, title, orgTxt, "");
	}
}
