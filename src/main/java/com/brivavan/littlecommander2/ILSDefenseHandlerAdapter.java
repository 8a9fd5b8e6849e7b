/*
 * Default implementation of all four device interfaces. Most methods are empty or only log through
 * Gdx.app.debug, device queries return fixed values, and exit requests close the Gdx application
 * at once. Ad settings are written to two static fields, which LSDefenseGame.renderHUD reads to
 * draw a desktop banner. Only getGift2 and buy change game state: they add rewards to the user
 * held by LSDefenseCover.instance.client and then persist it with saveUserRMS(true).
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.notify.Gifts3_TowerPackage1;
import com.brivavan.littlecommander2.notify.Gifts4_TowerPackage2;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

import java.util.HashMap;

public class ILSDefenseHandlerAdapter implements ILSDefenseHandler,
		IPromoSystemDeviceHandler, UMGameHandler, IAmazonGameCircleHandler {

	/**
	 * Read by LSDefenseGame.renderHUD, which draws the desktop banner only while this is true;
	 * isAdEnabled does not read it and returns false.
	 */
	public static boolean enableAd = false;
	/**
	 * Holds a TOP_ or BOTTOM_ position constant; the one-argument setEnableAdRequest leaves it
	 * unchanged.
	 */
	public static int adLocation;

	public String getAutoUser() {
		// MD5-hashes the IMEI, Base64-encodes the hash and appends "#auto", so equal IMEIs always
		// produce equal strings.
		return CatBase64.encode(CatMD5.getMD5(getIMEI())) + "#auto";
	}

	public String getIMEI() {
		// Fixed value, so getAutoUser returns the same string on every device.
		return "1234567891234240";
	}

	public void init360AfterLoadUserData(Callback callback) {

	}

	public int SNSLoginType() {
		return NONE;
	}

	public void showExitDialog() {
		// Closes the app directly with no confirmation, just like exitGame.
		Gdx.app.exit();
	}

	public void feedback() {
		System.out.println("ILSDefenseHandlerAdapter.feedback()");
	}

	public String getSign() {
		return "+v8y3Fhrlvvds4XVhjSSUg==";
	}

	public int getVersionCode() {
		return 62;
	}

	public String getVersionName() {
		return "1.6.2";
	}

	public int getChannel() {
		return CHANNEL_GP;
	}

	public void hideSplash() {

	}

	public void selectAvatar(Callback callback) {
	}

	public boolean isGooglePlayUser() {
		return true;
	}

	public void showInterstitialAd(){

	}

	public void laterInit() {
	}

	public void showConfirmDialog(String... str) {
		// Each string is only logged; no dialog appears and the caller gets no answer.
		for (int i = 0; i < str.length; i++) {
			Gdx.app.debug("lc2", str[i]);
		}

	}

	public void getGift2() {
		// Grants a fixed bundle: 3000 credits, 300 crystals and one each of modules 0, 20, 40, 60,
		// 80, 100 and 120. It then sets gift1Getted and saves.
		User u = LSDefenseCover.instance.client.user;
		u.credits.addValue(3000.0F);
		u.crystals.addValue(300.0F);
		for (int i = 0; i < 7; i++) {
			u.modules[i * 20].sum.addValue(1);
		}
		u.gift1Getted = true;
		LSDefenseCover.instance.saveUserRMS(true);
	}

	/**
	 * Ids 0–5 are credit packs and 6–11 crystal packs, both priced from table a. Ids 12 and 13 are
	 * fixed bundles, and 14 and 15 hand off to the tower-package notifiers.
	 */
	public void buy(int id) {
		int a[] = { 10000, 20000, 45000, 100000, 270000, 600000, 1000, 2000,
				4500, 10000, 27000, 60000 };
		User u = LSDefenseCover.instance.client.user;
		// Example: id 2 adds a[2] = 45000 credits, or 90000 when Statics.TWO_FOR_ONE is set; id 8
		// adds a[8] = 4500 crystals.
		if (id < 6) {
			int s = a[id];
			if (Statics.TWO_FOR_ONE)
				s = s * 2;
			u.giftsGetted[5] = true;
			u.credits.addValue(s);
		} else if (id < 12) {
			int s = a[id];
			if (Statics.TWO_FOR_ONE)
				s = s * 2;
			u.giftsGetted[6] = true;
			u.crystals.addValue(s);
		} else if (id == 12) {
			// This bundle reuses the table: a[0] gives 10000 credits and a[6] gives 1000 crystals.
			// The loop adds modules i*20 and i*20+1 for i 0 to 6, which is 0, 1, 20, 21 up to 120,
			// 121.
			u.credits.addValue(a[0]);
			u.crystals.addValue(a[6]);
			for (int i = 0; i < 7; i++) {
				u.modules[i * 20].sum.addValue(1);
				u.modules[i * 20 + 1].sum.addValue(1);
			}
			u.gift0Getted = true;
		} else if (id == 13) {
			u.credits.addValue(100000.0F);
			u.crystals.addValue(10000.0F);
			for (int i = 0; i < 7; i++) {
				// Adds modules i*20+4, +5 and +6, so 21 modules across the seven steps.
				u.modules[i * 20 + 4].sum.addValue(1);
				u.modules[i * 20 + 5].sum.addValue(1);
				u.modules[i * 20 + 6].sum.addValue(1);
			}
			u.giftsGetted[3] = true;
		} else if (id == 14) {
			Gifts3_TowerPackage1.addPkg();
		} else if (id == 15) {
			Gifts4_TowerPackage2.addPkg();
		}
		// Cleared after every id, including 12–15 and ids that grant nothing, so one doubling
		// offer covers at most one purchase; the doubling only affects ids 0–11.
		Statics.TWO_FOR_ONE = false;
		// Saves after any id, even one that granted nothing.
		LSDefenseCover.instance.saveUserRMS(true);
	}

	public void shareGame() {

	}

	public void notifyEvents(String... strs) {

	}

	public void exitGame() {
		Gdx.app.exit();
	}

	public void makeScreenShot(String str) {

	}

	public void setEnableAdRequest(boolean enable, int location) {
		enableAd = enable;
		adLocation = location;
		Gdx.app.debug("lc2", "set ad enable = " + enable);
	}

	public void setEnableAdRequest(boolean enable) {
		enableAd = enable;
		Gdx.app.debug("lc2", "set ad enable = " + enable);
	}

	public void showToast(String str) {
		Gdx.app.debug("lc2", str);
	}

	public void enterTapJoyOffers() {

	}

	public int getSystemLanguage() {
		return 0;
	}

	public String getPackageName() {
		return "com.brivavan.littlesoldiers2";
	}

	public String[] getInstalledPackages() {
		return new String[] { "com.brivavan.game1", "com.brivavan.game2" };
	}

	public void showDetails(String url) {
		Gdx.app.debug("lc2", "enterURL====" + url);

	}

	public boolean isAdEnabled() {
		// Returns false whatever enableAd holds.
		return false;
	}

	public void addRewardPoints(int coins) {

	}

	public void prepareFeedbackReward() {

	}

	public void init() {

	}

	public void bonus(double coin, int trigger) {

	}

	public void bonus(String item, int num, double price, int trigger) {

	}

	public void buy(String item, int number, double price) {

	}

	public void failLevel(String level) {

	}

	public void finishLevel(String level) {

	}

	public void pay(double money, double coin, int source) {

	}

	public void pay(double money, String item, int number, double price,
			int source) {

	}

	public void setPlayerInfo(String id, int age, int gender, String source) {

	}

	public void setPlayerLevel(String level) {

	}

	public void startLevel(String level) {

	}

	public void use(String item, int number, double price) {

	}

	public void notifyEvents(String msg, HashMap<String, String> map) {

	}

	public void submitHiScore(long score) {

	}

	public void enterHiScoreScreen() {

	}

	public int getSpInChina() {
		// 0 equals SP_YI_DONG, so the SP_LIAN_TONG price override in LSDefenseGame does not fire
		// when this adapter is the handler.
		return 0;
	}

}
