/*
 * Holds the selected language code and the UI strings that other code reads directly as static
 * fields. The fields start with English text, and the init of EN or CN_ZH overwrites every one of
 * them. getAllStrs joins the current values into one string.
 */
package com.brivavan.promotion.lan;

public class Lan {

	/**
	 * Language codes stored in TYPE; EN.init and CN_ZH.init set it to EN and CN_ZH respectively.
	 */
	public static final int EN = 0;
	public static final int CN_ZH = 1;
	public static final int CN_TW = 2;
	public static final int JP = 3;
	public static final int KR = 4;
	public static final int RU = 5;

	/**
	 * Starts at EN to match the English defaults below, before any language init has run.
	 */
	public static int TYPE = EN;

	public static String getCoins = "download to get * ";
	public static String moregame = "More Featured Games";
	public static String featuredgame = "Featured Games";
	public static String exitcontent = "Are you sure you want to exit?";
	public static String yes = "Yes";
	public static String no = "No";
	public static String more = "More";

	public static String expiredTitle = "Game Expired!";
	public static String expiredContent = "    This version of the game is expired!\n    To continue playing this game, you must upgrade the game to the new version.\n    The new version is published with a new link, so you could delete this version after you installed the new one. All your archives will remain.\n\nGood Luck & Have Fun! - Maple Games Team.";
	public static String expiredContent2 = "    This version of the game is expired!\n    To continue playing this game, you must upgrade the game to the new version.\n\n\n\n\nGood Luck & Have Fun! - Maple Games Team.";
	public static String expiredConfirm = "Press Yes to download new version.";

	public static String feedbackTitle = "Join our feedback plan!";
	public static String feedbackContent = "We are working hard to improve this game, if you can leave your valuable feedback, we will be grateful. And we will reward you some coins of the game in return.\n\n\n\n\n\nGood Luck & Have Fun! - Maple Games Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";

	public static String paid = "Paid";
	public static String free = "Free";

	/**
	 * Appends the current values back to back with no separator, so the result is one string
	 * holding every character those fields use; with the English defaults, yes followed by no
	 * contributes "YesNo".
	 */
	public static String getAllStrs() {
		String ALL_STRS = "";
		ALL_STRS += Lan.getCoins;
		ALL_STRS += Lan.moregame;
		ALL_STRS += Lan.featuredgame;
		ALL_STRS += Lan.exitcontent;
		ALL_STRS += Lan.yes;
		ALL_STRS += Lan.no;
		ALL_STRS += Lan.more;
		ALL_STRS += Lan.expiredTitle;
		ALL_STRS += Lan.expiredContent;
		ALL_STRS += Lan.expiredConfirm;
		ALL_STRS += Lan.feedbackTitle;
		ALL_STRS += Lan.feedbackContent;
		ALL_STRS += Lan.feedbackConfirm;
		ALL_STRS += Lan.paid;
		ALL_STRS += Lan.free;
		return ALL_STRS;
	}

}
