/*
 * Holds the text tables the rest of the game reads, as public static fields that start out
 * pointing at EN's English arrays. A language class's init() changes TYPE and reassigns these
 * fields, so code that keeps an old array reference goes on seeing the old language, while code
 * that reads through Lan each time gets the current one. Two static helpers build the 120 map
 * names and 141 module names from a language's own word lists.
 */
package com.brivavan.littlecommander2.lan;

/**
 * Active text tables read all over the game. They start as English (the same arrays as EN), and a
 * language class's init() replaces them, as LSDefenseMain.initLanguages picks by Sys.lan.
 */
public class Lan {
	/** Language codes, equal to Sys.lan: 0 English, 1 Simplified Chinese, 2 Traditional Chinese, 3 Japanese. */
	public static int TYPE_EN = 0;
	/**
	 * These codes are not final, so they are not compile-time constants and cannot be used as case
	 * labels in a switch.
	 */
	public static int TYPE_CN_ZH = 1;//简体中文
	public static int TYPE_CN_TW = 2;//繁體中文
	public static int TYPE_JP = 3;

	/** Active language code; each init() sets it. */
	public static int TYPE = TYPE_EN;

	// English defaults: the same arrays as EN (see EN for what each holds and its placeholders).
	public static String ok = EN.ok;
	public static String yes = EN.yes;
	public static String no = EN.no;
	public static String always = EN.always;
	public static String back = EN.back;
	public static String login = EN.login;
	public static String loginTitle = EN.loginTitle;
	public static String selectServer = EN.selectServer;
	public static String information = EN.information;
	public static String option = EN.option;
	public static String menuTitle = EN.menuTitle;
	public static String damage = EN.damage;
	public static String slowEffect = EN.slowEffect;
	public static String range = EN.range;
	public static String speed = EN.speed;
	public static String effect = EN.effect;
	public static String effectSum = EN.effectSum;
	public static String headshot = EN.headshot;
	public static String hp = EN.hp;
	public static String fly = EN.fly;
	public static String lv = EN.lv;
	public static String exp = EN.exp;
	public static String getModule = EN.getModule;
	public static String buyCrystalsTitle = EN.buyCrystalsTitle;
	public static String noEnoughPower = EN.noEnoughPower;
	public static String credits4Power0 = EN.credits4Power0;
	public static String youdonthavecrystals = EN.youdonthavecrystals;
	public static String needMoreCredits = EN.needMoreCredits;
	public static String needMoreCrystals = EN.needMoreCrystals;
	public static String youneedmoreactive = EN.youneedmoreactive;
	public static String willLostActivePts = EN.willLostActivePts;
	public static String yougetstarforpassblock = EN.yougetstarforpassblock;
	public static String tutSuperWeapon = EN.tutSuperWeapon;
	public static String radarsupport = EN.radarsupport;
	public static String winTips = EN.winTips;
	public static String missionReward = EN.missionReward;
	public static String missionnotavailable = EN.missionnotavailable;
	public static String illegalInput = EN.illegalInput;
	public static String pleaseinputnick = EN.pleaseinputnick;
	public static String dontModifyArchive = EN.dontModifyArchive;
	/**
	 * The same array objects as PP_EN's English account tables, passed on through EN.
	 */
	public static String[] loginInfo = EN.loginInfo;
	public static String[] registerInfo = EN.registerInfo;
	public static String[] changeInfo = EN.changeInfo;
	public static String[] accErrInfo = EN.accErrInfo;
	public static String[] pwdErrInfo = EN.pwdErrInfo;
	public static String[] loadingInfo = EN.loadingInfo;
	public static String[] dialogTitle = EN.dialogTitle;
	public static String[] register = EN.register;
	public static String[] serverInfo = EN.serverInfo;
	public static String[] serverStatus = EN.serverStatus;
	public static String[] ladderInfo = EN.ladderInfo;
	public static String[] tip = EN.tip;
	public static String[] towerName = EN.towerName;
	public static String[] towerDesc2 = EN.towerDesc2;
	public static String[][] towerMode = EN.towerMode;
	public static String[] towerAI = EN.towerAI;
	public static String[] towerInfo = EN.towerInfo;
	public static String[] enhance = EN.enhance;
	public static String[] enemyName = EN.enemyName;
	public static String[] weaponName = EN.weaponName;
	/**
	 * These defaults are read during Lan's class initialization; if Lan starts first, reading EN
	 * triggers EN's initialization, which calls back into mapNames and moduleNames, and that works
	 * mid-initialization because both helpers use only their arguments.
	 */
	public static String[] moduleName = EN.moduleName;
	public static String[] mapName = EN.mapName;
	public static String[] rankName = EN.rankName;
	public static String[] medalName = EN.medalName;
	public static String[] medalDescript = EN.medalDescript;
	public static String[] medalInfo = EN.medalInfo;
	public static String[] gameMenu = EN.gameMenu;
	public static String[] optionStrs = EN.optionStrs;
	public static String[] defenseWaves = EN.defenseWaves;
	public static String[] missionTitle = EN.missionTitle;
	public static String[] missionNames = EN.missionNames;
	public static String[] extraMissions0 = EN.extraMissions0;
	public static String[] extraMissions1 = EN.extraMissions1;
	/**
	 * Rows 0, 1 and 4 are the enemyName and towerName arrays themselves, so assigning a new
	 * Lan.towerName alone leaves these rows on the old arrays unless this field is assigned too,
	 * as EN.init() does.
	 */
	public static String[][] extraMissionsType = EN.extraMissionsType;
	public static String[][] extraMissionsBuildingName = EN.extraMissionsBuildingName;
	public static String[] scoreListName = EN.scoreListName;
	public static String[] tut = EN.tut;
	public static String[] knowledge = EN.knowledge;
	public static String[] informationName = EN.informationName;
	public static String[] informationTitle0 = EN.informationTitle0;
	public static String[] informationTitle1 = EN.informationTitle1;
	public static String[] informationTitle2 = EN.informationTitle2;
	public static String[] textTitle = EN.textTitle;
	public static String[] textInfo = EN.textInfo;
	public static String[] dailyReward = EN.dailyReward;
	public static String[] getReward = EN.getReward;
	public static String[] buyPoints = EN.buyPoints;
	public static String[] buyPointsPrice = EN.buyPointsPrice;
	public static String[] buyCrystals = EN.buyCrystals;
	public static String[] buyCrystalsPrice = EN.buyCrystalsPrice;
	public static String[] sales = EN.sales;
	public static String[] lc1Package = EN.lc1Package;
	public static String[][] packages = EN.packages;
	public static String[] battleRate = EN.battleRate;
	public static String[] countryInfo = EN.countryInfo;
	public static String[] forceNameWithColor = EN.forceNameWithColor;

	public static String[] coverMenu = EN.coverMenu;
	public static String[] coverInfo = EN.coverInfo;
	public static String[] coverChapter = EN.coverChapter;
	public static String[] coverLevel = EN.coverLevel;
	public static String[] coverLoadout = EN.coverLoadout;
	public static String[] coverTowers = EN.coverTowers;
	public static String[] coverSettings = EN.coverSettings;
	public static String[] coverLadder = EN.coverLadder;
	public static String[] coverFunction = EN.coverFunction;
	/** Rankings screen: title, power tab, honor tab, "my rank", and the cover's "server unreachable" toast. */
	public static String[] coverRank = EN.coverRank;
	public static String[] coverCommander = EN.coverCommander;
	/**
	 * Map names by level: the 60 campaign names, then the ladder and world-war levels 60..119 as
	 * area numbers 000..059, the way the loading screen names them.
	 */
	static String[] mapNames(String[] campaign, String area) {
		// One slot per level 0..119, matching the 120 levels of Paths.paths.
		String[] s = new String[120];
		// Throws ArrayIndexOutOfBoundsException if campaign holds more than 120 names.
		System.arraycopy(campaign, 0, s, 0, campaign.length);
		for (int i = campaign.length; i < s.length; i++) {
			// Pads i - 60 to three digits: i = 60 gives area + "000", i = 75 gives area + "015", i
			// = 119 gives area + "059"; the padding holds for 0..59, which is the range reached
			// when campaign has 60 names.
			s[i] = area + (i < 70 ? "00" : "0") + (i - 60);
		}
		return s;
	}

	/**
	 * Module names by module id = type * 20 + grade (7 types, 20 grades each), then id 140, the
	 * crystals a mission pays (ModuleOnShow(140, n)).
	 */
	static String[] moduleNames(String[] types, String crystals) {
		// 140 module ids plus one slot for the crystal reward; types needs at least 7 entries,
		// since i / 20 runs from 0 to 6.
		String[] s = new String[141];
		for (int i = 0; i < 140; i++) {
			// For example, with EN's list, i = 47 gives types[2] and grade 47 % 20 + 1 = 8, so
			// "Speed Module Lv8", and i = 139 gives "Core Module Lv20"; the " Lv" suffix is the
			// same in every language because it is fixed here.
			s[i] = types[i / 20] + " Lv" + (i % 20 + 1);
		}
		// Id 140 names the crystal reward rather than a module.
		s[140] = crystals;
		return s;
	}
}
