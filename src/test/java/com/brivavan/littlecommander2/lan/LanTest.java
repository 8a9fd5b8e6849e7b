/*
 * Checks that the desktop language start-up fills the static tables of Lan from each language
 * class, by driving the real LSDefenseMain.initLanguages with a chosen system language code.
 * initLanguage sets up Gdx.app and a handler, then runs the start-up; each test then reads Lan
 * directly. Lan is shared static state that every initLanguage call overwrites, so each check only
 * holds for the language set just before it.
 */
package com.brivavan.littlecommander2.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.passport.lan.PP_Lan;

public class LanTest {

	/** LSDefenseMain.initLanguages on the desktop, with the handler answering system language lan. */
	private static void initLanguage(final int lan) {
		// The proxy answers getType with Desktop and returns null for every other method, so any
		// other call whose return type is a primitive would throw a NullPointerException when
		// unboxed.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, m, args) -> m.getName().equals("getType") ? Application.ApplicationType.Desktop : null);
		ILSDefenseHandlerAdapter handler = new ILSDefenseHandlerAdapter() {
			@Override
			public int getSystemLanguage() {
				return lan;
			}
		};
		new LSDefenseMain(handler, handler).initLanguages();
	}

	/** Least lengths the game's highest indices need (enemy 0..13, towers 0..15, modules 0..140, ...). */
	private static final Object[][] MIN = { { "accErrInfo", 1 }, { "pwdErrInfo", 1 }, { "battleRate", 3 },
		{ "buyPoints", 6 }, { "buyPointsPrice", 6 }, { "buyCrystals", 6 }, { "buyCrystalsPrice", 6 }, { "changeInfo", 4 },
		{ "loginInfo", 4 }, { "registerInfo", 4 }, { "countryInfo", 6 }, { "dailyReward", 4 }, { "defenseWaves", 4 },
		{ "dialogTitle", 2 }, { "enemyName", 14 }, { "enhance", 3 }, { "extraMissions0", 5 }, { "extraMissions1", 5 },
		{ "forceNameWithColor", 3 }, { "gameMenu", 4 }, { "getReward", 6 }, { "informationName", 3 },
		{ "informationTitle0", 8 }, { "informationTitle1", 8 }, { "informationTitle2", 8 }, { "knowledge", 15 },
		{ "ladderInfo", 1 }, { "lc1Package", 4 }, { "loadingInfo", 2 }, { "mapName", 120 }, { "medalName", 24 },
		{ "medalDescript", 24 }, { "medalInfo", 3 }, { "missionNames", 3 }, { "missionTitle", 3 }, { "moduleName", 141 },
		{ "optionStrs", 3 }, { "rankName", 19 }, { "register", 3 }, { "sales", 4 }, { "scoreListName", 6 },
		{ "serverInfo", 1 }, { "serverStatus", 1 }, { "textTitle", 10 }, { "textInfo", 10 }, { "tip", 1 },
		{ "towerAI", 4 }, { "towerDesc2", 16 }, { "towerInfo", 4 }, { "towerMode", 16 }, { "towerName", 16 },
		{ "tut", 12 }, { "weaponName", 9 }, { "extraMissionsType", 5 }, { "extraMissionsBuildingName", 4 },
		{ "packages", 5 } };

	/** Each language's init() puts all of its own tables into Lan, with its texts and every index the game reads. */
	@Test
	public void eachLanguageFillsLan() throws Exception {
		Class<?>[] classes = { CN_ZH.class, CN_TW.class, JP.class, EN.class };
		// The arrays are parallel by index l: code 1 pairs with CN_ZH, its type, OK and Skip
		// texts, and code 0 with EN.
		int[] codes = { 1, 2, 3, 0 };
		int[] types = { Lan.TYPE_CN_ZH, Lan.TYPE_CN_TW, Lan.TYPE_JP, Lan.TYPE_EN };
		String[] ok = { "\u786E\u5B9A", "\u78BA\u5B9A", "OK", "OK" };
		String[] skip = { "\u8DF3\u8FC7", "\u8DF3\u904E", "\u30B9\u30AD\u30C3\u30D7", "Skip" };
		for (int l = 0; l < classes.length; l++) {
			initLanguage(codes[l]);
			assertEquals(types[l], Lan.TYPE);
			assertEquals(ok[l], Lan.ok);
			assertEquals(skip[l], Lan.tut[0]);
			for (Field f : Lan.class.getFields()) {
				// int fields are skipped because get boxes them into Integer objects, and
				// assertSame would then compare boxes, not the table itself.
				if (f.getType() == int.class) continue;
				Object v = f.get(null);
				assertNotNull(f.getName(), v);
				// assertSame demands the very object the language class holds, so an equal copy
				// placed into Lan would fail.
				assertSame(classes[l].getSimpleName() + "." + f.getName(), classes[l].getField(f.getName()).get(null), v);
			}
			for (Object[] m : MIN) {
				// Each name in MIN must be an array field whose elements are objects; a nested
				// array such as String[][] also casts to Object[].
				Object[] a = (Object[]) Lan.class.getField((String) m[0]).get(null);
				assertTrue(m[0] + " too short", a.length >= (Integer) m[1]);
			}
			// MIN only requires at least 141 module names; this requires exactly 141.
			assertEquals(141, Lan.moduleName.length);
			for (int i = 0; i < 16; i++) assertEquals(2, Lan.towerMode[i].length);
			for (int i = 0; i < 4; i++) assertEquals(30, Lan.extraMissionsBuildingName[i].length);
			assertTrue(Lan.extraMissionsType[0].length >= 14 && Lan.extraMissionsType[1].length >= 16
				&& Lan.extraMissionsType[4].length >= 16 && Lan.extraMissionsType[3].length >= 1);
			// For example, packages[0] and packages[1] need at least 5 entries, and packages[2] to
			// packages[4] need at least 4.
			for (int i = 0; i < 5; i++) assertTrue(Lan.packages[i].length >= (i < 2 ? 5 : 4));
		}
		// the passport texts are shared, not copied
		assertSame(com.brivavan.passport.lan.PP_EN.loginInfo, Lan.loginInfo);
		// This runs after the loop, so the EN language (code 0) is the one set.
		assertTrue(PP_Lan.registerInfo.length >= 5);
	}

	/** The placeholders the callers replace are present in every language. */
	@Test
	public void placeholdersArePresent() {
		// Codes 0 to 3 cover all four languages, in the order EN, CN_ZH, CN_TW, JP.
		for (int lan = 0; lan < 4; lan++) {
			initLanguage(lan);
			assertTrue(Lan.sales[1].contains("*"));
			assertTrue(Lan.tut[3].contains("*") && Lan.tut[7].contains("*"));
			assertTrue(Lan.missionTitle[0].contains("*") && Lan.missionReward.contains("*") && Lan.credits4Power0.contains("*"));
			assertTrue(Lan.countryInfo[4].contains("*") && Lan.countryInfo[4].contains("%"));
			assertTrue(Lan.countryInfo[5].contains("*") && Lan.countryInfo[5].contains("%"));
			assertTrue(Lan.getReward[0].contains("#") && Lan.getReward[1].contains("#"));
			for (int i = 0; i < 3; i++) assertTrue(Lan.missionNames[i].contains("*"));
			for (int i = 0; i < 5; i++) {
				assertTrue(Lan.extraMissions0[i].contains("#") && Lan.extraMissions0[i].contains("%"));
				assertTrue(Lan.extraMissions1[i].contains("#") && Lan.extraMissions1[i].contains("%") && Lan.extraMissions1[i].contains("*"));
			}
			// Gifts5/6 strip " " + the unit to show the bare bonus amount
			for (int i = 0; i < 6; i++) {
				// Each amount text must end with a space followed by the matching unit word from
				// informationTitle0, so that stripping exactly that suffix leaves only the number.
				assertTrue(Lan.buyPoints[i].endsWith(" " + Lan.informationTitle0[2]));
				assertTrue(Lan.buyCrystals[i].endsWith(" " + Lan.informationTitle0[3]));
			}
		}
		// The loop ends on code 3 (JP); this call leaves Lan holding the English tables instead.
		EN.init();
	}
}
