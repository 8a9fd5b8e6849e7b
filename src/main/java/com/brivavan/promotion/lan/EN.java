/*
 * Supplies the English text for the shared UI strings held in Lan. Its static init copies each of
 * these fields into the Lan field of the same name and sets Lan.TYPE to the int constant Lan.EN,
 * which is a field of Lan and not this class despite the shared name.
 */
package com.brivavan.promotion.lan;

public class EN {

	/**
	 * The * and # markers also appear in the Chinese getCoins text; keep both when editing so the
	 * two languages carry the same markers.
	 */
	public static String getCoins = "Download to get * Credits and # Crystals";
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

	/**
	 * getCoins, feedbackTitle and feedbackContent here differ from Lan's built-in defaults, so the
	 * shown text changes once init runs even though the language stays English.
	 */
	public static String feedbackTitle = "Send us the feedback";
	public static String feedbackContent = "We are working hard to improve this game, if you can leave your valuable feedback, we will be grateful. And we will reward you some credits and crystals of the game in return.\nYou can also send the feedback to support@maple-games.example.\n\nGood Luck & Have Fun! - Maple Games Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";

	public static String paid = "Paid";
	public static String free = "Free";

	public static void init() {
		Lan.TYPE = Lan.EN;
		Lan.getCoins = getCoins;
		Lan.moregame = moregame;
		Lan.featuredgame = featuredgame;
		Lan.exitcontent = exitcontent;
		Lan.yes = yes;
		Lan.no = no;
		Lan.more = more;
		Lan.expiredTitle = expiredTitle;
		Lan.expiredContent = expiredContent;
		Lan.expiredContent2 = expiredContent2;
		Lan.expiredConfirm = expiredConfirm;
		Lan.feedbackTitle = feedbackTitle;
		Lan.feedbackContent = feedbackContent;
		Lan.feedbackConfirm = feedbackConfirm;
		Lan.paid = paid;
		Lan.free = free;
	}

}
