/*
 * Keeps engine-wide settings as mutable statics: debug flags, the animation time multiplier,
 * fonts, the current and default language, the supported-language table and the resource root
 * paths. The roots are first built from the default rootSuffix, and setRootSuffix rebuilds them
 * all. Only that rebuild adds the current language's folder suffix to the font root, so the
 * language has to be set before calling it for fontRoot to follow.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Font;

public class Sys {
	public static boolean ENABLE_LOG = false;
	public static boolean RENDER_DEBUG = false;

	public static int ASTAR_DIRECT = 0;
	/**
	 * Scales the counter passed to TAction.getFrame into the units of the stored frame durations:
	 * with 50, a counter of 3 is compared as 150 against the summed durations.
	 */
	public static int FRAME_PER_MM = 50;
	public static boolean spriteAntiAlias = false;
	public static boolean avatarAntiAlias = false;
	public static final boolean ENABLE_AVATAR = false;
	public static String imageSuffix = ".png";

	/**
	 * 默认启用自由旋转(角度)
	 */
	public static final boolean DEFAULT_ENABLE_FREE_ROTATE = false;

	public static final int DIR4 = 0;
	public static final int DIR8 = 1;

	/** 字体 **/
	public static Font fontFree = Font.getFont(0, 0, 32);
	public static Font fontBoldFree = Font.getFont(0, 1, 32);
	public static Font fontItalicFree = Font.getFont(0, 2, 32);

	public static int cameraMoveStep = 10;

	/** 语言相关 **/
	public static int lan = 0;
	public static int defaultLanguage = 0;

	public static void setLanguage(int lan) {
		Sys.lan = lan;
	}

	/**
	 * Marks each given language constant as supported. Entries already set stay set, and a value
	 * outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static void setSupportedLanguage(int... lan) {
		for (int i = 0; i < lan.length; i++) {
			lanSupport[lan[i]] = true;
		}
	}

	/**
	 * Uses the same index range as setSupportedLanguage; only EN is true until other languages are
	 * added.
	 */
	public static boolean isSupported(int lan) {
		return lanSupport[lan];
	}

	public static void setDefaultLanguage(int defaultLanguage) {
		Sys.defaultLanguage = defaultLanguage;
	}

	public static int getDefaultLanguage() {
		return defaultLanguage;
	}

	public static final int EN = 0;
	public static final int CN_ZH = 1;
	public static final int CN_TW = 2;
	public static final int JA = 3;
	public static final int KO = 4;
	public static final int DE = 5;
	public static final int RU = 6;
	public static final int FR = 7;
	public static final int ES = 8;
	public static final int IT = 9;

	/**
	 * Both suffix tables and lanSupport are indexed by the language constants above, so a new
	 * language needs an entry in each. For CN_TW (2) the folder suffix is "_cntw" and the file
	 * suffix "_TW", while EN adds nothing.
	 */
	public static String[] lanFolderSuffix = new String[] { "", "_cnzh", "_cntw", "_ja", "_ko", "_de", "_ru", "_fr", "_es", "_it" };
	public static String[] lanFileSuffix = new String[] { "", "_CN", "_TW", "_JA", "_KO", "_DE", "_RU", "_FR", "_ES", "_IT" };
	public static boolean[] lanSupport = new boolean[10];
	static {
		lanSupport[EN] = true;
	}

	public static String rootSuffix = "td/rpg/";

	/**** resource roots ****/
	public static String modelRoot = rootSuffix + "model/";
	public static String avatarRoot = rootSuffix + "timothy/";
	public static String scriptRoot = rootSuffix + "script/";
	public static String spriteRoot = rootSuffix + "sprite/";
	public static String spineRoot = rootSuffix + "spine/";
	public static String fontRoot = rootSuffix + "font/";
	public static String imgRoot = rootSuffix + "img/";
	public static String mapRoot = rootSuffix + "map/";
	public static String defRoot = rootSuffix + "def/";
	public static String soundRoot = rootSuffix + "sound/";
	public static String physicsRoot = rootSuffix + "physics/";
	public static String particleRoot = rootSuffix + "particle/";
	public static String sceneRoot = rootSuffix + "scene/";
	public static String addPngRoot = rootSuffix + "add/";
	public static String uiRoot = rootSuffix + "ui/";
	public static String xmlRoot = rootSuffix + "xml/";
	public static String setting = rootSuffix + "settings/";

	/**
	 * Reassigns every root from the new prefix in one pass. For example, with "game/" and lan set
	 * to JA, fontRoot becomes "game/font_ja/" while the other roots get no language suffix.
	 */
	public static void setRootSuffix(String rootSuffix) {
		Sys.rootSuffix = rootSuffix;
		modelRoot = rootSuffix + "model/";
		avatarRoot = rootSuffix + "timothy/";
		scriptRoot = rootSuffix + "script/";
		spriteRoot = rootSuffix + "sprite/";
		spineRoot = rootSuffix + "spine/";
		fontRoot = rootSuffix + "font" + lanFolderSuffix[lan] + "/";
		imgRoot = rootSuffix + "img/";
		mapRoot = rootSuffix + "map/";
		defRoot = rootSuffix + "def/";
		soundRoot = rootSuffix + "sound/";
		physicsRoot = rootSuffix + "physics/";
		particleRoot = rootSuffix + "particle/";
		sceneRoot = rootSuffix + "scene/";
		addPngRoot = rootSuffix + "add/";
		uiRoot = rootSuffix + "ui/";
		xmlRoot = rootSuffix + "xml/";
		setting = rootSuffix + "settings/";
	}
}
