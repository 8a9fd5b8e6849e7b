/*
 * Bridge the game calls to reach the platform: device facts (version, distribution channel,
 * language, IMEI, carrier), ads, dialogs, purchases, event reporting, sharing and startup hooks.
 * The integer constants grouped here are the values these methods exchange. Channel ids come back
 * from getChannel, carrier ids from getSpInChina and login types from SNSLoginType. Banner
 * positions are passed as the location argument of setEnableAdRequest.
 */
package com.brivavan.littlecommander2;

import com.brivavan.engine.util.Callback;

import java.util.HashMap;

public interface ILSDefenseHandler {

	public int getVersionCode();

	public String getVersionName();

	public int getChannel();

	public int getSystemLanguage();

	public String getSign();

	public boolean isAdEnabled();

	public void setEnableAdRequest(boolean enable);

	/**
	 * location takes one of the TOP_ or BOTTOM_ position constants declared below.
	 */
	public void setEnableAdRequest(boolean enable, int location);

	public void showToast(String str);

	public void showConfirmDialog(String... str);

	public void enterTapJoyOffers();

	public void showDetails(String url);

	public void buy(int i);

	public void notifyEvents(String msg, HashMap<String, String> map);

	public void notifyEvents(String... strs);

	public void shareGame();

	public void makeScreenShot(String str);

	public void showExitDialog();

	public void feedback();

	public void getGift2();

	public void init();

	public void init360AfterLoadUserData(Callback callback);

	public void laterInit();

	public void hideSplash();

	public void showInterstitialAd();

	/**
	 * Channel ids are not contiguous; no constant here uses 3.
	 */
	public static final int CHANNEL_GP = 0;
	public static final int CHANNEL_AIYOUXI_DEMO = 1;
	public static final int CHANNEL_MM_DEMO = 2;
	public static final int CHANNEL_MM = 4;
	public static final int CHANNEL_AMAZON = 5;
	public static final int CHANNEL_IOS = 6;
	public static final int CHANNEL_360 = 7;
	public static final int CHANNEL_BAIDU = 8;
	public static final int CHANNEL_AIYOUXI = 9;
	public static final int CHANNEL_LIANTONG = 10;
	public static final int CHANNEL_JIDI = 11;
	public static final int CHANNEL_CHINA_COMBINE = 12;
	public static final int CHANNEL_CHINA_PPS = 13;

	/**
	 * Carrier values returned by getSpInChina; LSDefenseGame compares against SP_LIAN_TONG to fix
	 * the gift price.
	 */
	public static final int SP_YI_DONG = 0;
	public static final int SP_LIAN_TONG = 1;
	public static final int SP_DIAN_XIN = 2;

	/**
	 * Values returned by SNSLoginType.
	 */
	public static final int NONE = 0;
	public static final int SNS_360 = 1;

	/**
	 * Banner positions 0 to 5, stored by the adapter and matched in LSDefenseGame.renderHUD to
	 * place the desktop banner.
	 */
	public static final int TOP_LEFT = 0;
	public static final int TOP_CENTER = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;
	public static final int BOTTOM_CENTER = 4;
	public static final int BOTTOM_RIGHT = 5;

	public void selectAvatar(Callback callback);

	public int SNSLoginType();

	public String getAutoUser();

	public String getIMEI();

	public int getSpInChina();

}
