/*
 * Android activity that hosts the libGDX game. onCreate stores the single instance, initialises
 * Google Play billing and then starts LSDefenseMain with this activity as both device handler and
 * promotion handler. Purchases branch on LSDefenseMain.instance.isChinaChannel(): China channels
 * open the Alipay plugin and collect paid items in onResume, and others go through
 * GooglePlayBilling, whose activity results are forwarded here and whose confirmed skus arrive in
 * onPurchaseOK. Either way the item is granted through a new ILSDefenseHandlerAdapter's buy with
 * the item index. Toasts and dialogs are posted with runOnUiThread, so callers need not be on the
 * UI thread.
 */
package com.brivavan.littlesoldiers2xmas;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brivavan.billing.alipay.AliPayBilling;
import com.brivavan.billing.google.GooglePlayBilling;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.littlecommander2.IAmazonGameCircleHandler;
import com.brivavan.littlecommander2.ILSDefenseHandler;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.lan.CN_ZH;
import com.brivavan.promotion.lan.EN;
import com.brivavan.promotion.lan.Lan;
import com.brivavan.util.AndroidTools;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The game's activity on Android. It starts LSDefenseMain with itself as device handler and
 * promotion handler; purchases go through Google Play billing, or on China channels through the
 * Alipay coins plugin, and are granted only once the store reports them paid.
 */
public class LSActivity extends UMGameAgentLayer implements ILSDefenseHandler,
		IPromoSystemDeviceHandler, IAmazonGameCircleHandler {

	/**
	 * Set in onCreate; getInstance_2 returns null until then.
	 */
	private static LSActivity instance;
	/** Sales channel of this build, one of ILSDefenseHandler.CHANNEL_*. */
	public static int channel = CHANNEL_GP;

	public static LSActivity getInstance_2() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before billing and the game are set up, so getInstance_2 already returns this
		// activity while they initialise.
		instance = this;
		GooglePlayBilling.init(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;
		// The same object is passed twice, once as ILSDefenseHandler and once as
		// IPromoSystemDeviceHandler.
		initialize(new LSDefenseMain(this, this), config);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从充值插件返回：领取插件记下的已付款项
		if (LSDefenseMain.instance.isChinaChannel()) {
			AliPayBilling.checkResult(new AliPayBilling.AliPayCallback() {
				public void callback(int item, int sum) {
					// item is the index that was passed to enterPlugin; sum is not used here.
					new ILSDefenseHandlerAdapter().buy(item);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on unfiltered, whatever its request code.
		GooglePlayBilling.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Nothing is granted here: the Alipay route grants in onResume after returning from the
	 * plugin, and the Google Play route grants in onPurchaseOK.
	 */
	public void buy(int i) {
		if (LSDefenseMain.instance.isChinaChannel()) {
			AliPayBilling.enterPlugin(this, i);
		} else {
			GooglePlayBilling.purchase(i);
		}
	}

	/** A paid and consumed Google Play sku: grants what the desktop handler's buy() grants for its index. */
	public void onPurchaseOK(String sku) {
		// The sku's position in GooglePlayBilling.skus is the item index. An unknown sku grants
		// nothing, and a sku listed at two positions would grant both.
		for (int i = 0; i < GooglePlayBilling.skus.length; i++) {
			if (GooglePlayBilling.skus[i].equals(sku)) {
				new ILSDefenseHandlerAdapter().buy(i);
			}
		}
	}

	public void showToast(final String str) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(LSActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showExitDialog() {
		// 推广库的文字表按游戏语言选：简繁中文用中文表，其余用英文表
		if (Sys.lan == 1 || Sys.lan == 2) {
			CN_ZH.init();
		} else {
			EN.init();
		}
		// The positive button leaves the game through exitGame; the negative button has no
		// listener and only dismisses the dialog.
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(LSActivity.this).setMessage(Lan.exitcontent)
						.setPositiveButton(Lan.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								exitGame();
							}
						}).setNegativeButton(Lan.no, null).show();
			}
		});
	}

	public void showConfirmDialog(final String... str) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Arguments are joined with newlines, so ("A", "B") gives "A\nB" and no arguments
				// gives an empty message.
				String s = "";
				for (int i = 0; i < str.length; i++) {
					s += (i > 0 ? "\n" : "") + str[i];
				}
				new AlertDialog.Builder(LSActivity.this).setMessage(s)
						.setPositiveButton(Lan.yes, null).show();
			}
		});
	}

	/** en 0, zh-CN 1, zh-TW (and zh-HK) 2, ja 3; any other language 0. */
	public int getSystemLanguage() {
		java.util.Locale l = getResources().getConfiguration().locale;
		// Only language and country are compared, so zh with no country or with SG gives 1.
		if (l.getLanguage().equals("zh")) {
			return l.getCountry().equals("TW") || l.getCountry().equals("HK") ? 2 : 1;
		}
		return l.getLanguage().equals("ja") ? 3 : 0;
	}

	public int getChannel() {
		return channel;
	}

	/**
	 * The lookup is for this app's own package, so the checked exception is rethrown unchecked
	 * instead of being declared by every caller.
	 */
	private PackageInfo packageInfo(int flags) {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public int getVersionCode() {
		return packageInfo(0).versionCode;
	}

	public String getVersionName() {
		return packageInfo(0).versionName;
	}

	/** Base64 of the MD5 of the signing certificate. */
	public String getSign() {
		// Only the first signature is hashed.
		return CatBase64.encode(CatMD5.getMD5(packageInfo(PackageManager.GET_SIGNATURES).signatures[0].toByteArray()));
	}

	public String getAutoUser() {
		return AndroidTools.getAutoUser(this);
	}

	/** The device id; "00000000" where the system no longer hands it out (API 29+). */
	public String getIMEI() {
		try {
			String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// A null id gets the same fallback as an exception.
			return id == null ? "00000000" : id;
		} catch (Exception e) {
			return "00000000";
		}
	}

	/** SP_YI_DONG too where the system no longer hands out the subscriber id (API 29+). */
	public int getSpInChina() {
		try {
			return AndroidTools.getSP(this);
		} catch (SecurityException e) {
			return SP_YI_DONG;
		}
	}

	/** A package name opens its store page, anything else as a link. */
	public void showDetails(String url) {
		Uri uri = Uri.parse(url.contains(":") ? url : "market://details?id=" + url);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// If no activity can open the URI, the text itself is shown as a toast instead.
			showToast(url);
		}
	}

	/** Feedback goes to the game's store page (reviews). */
	public void feedback() {
		showDetails(getPackageName());
	}

	public void shareGame() {
		Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
		// Shares the Play Store page of this package through a chooser that has no title.
		startActivity(Intent.createChooser(i, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void makeScreenShot(String str) {
		try {
			AndroidTools.makeCapture(str);
		} catch (IOException e) {
			// A failed capture is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}

	public void getGift2() {
		new ILSDefenseHandlerAdapter().getGift2();
	}

	public void notifyEvents(String msg, HashMap<String, String> map) {
		Log.d("lc2", "event " + msg + " " + map);
	}

	public void notifyEvents(String... strs) {
		Log.d("lc2", "event " + Arrays.toString(strs));
	}

	public String[] getInstalledPackages() {
		// Flags 0 is enough because only package names are read.
		List<PackageInfo> l = getPackageManager().getInstalledPackages(0);
		String[] s = new String[l.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = l.get(i).packageName;
		}
		return s;
	}

	public boolean isGooglePlayUser() {
		return channel == CHANNEL_GP;
	}

	/** Credits won by installing a promoted game. */
	public void addRewardPoints(int coins) {
		// The credits are saved at once, so the reward is not lost if the game ends before the
		// next save.
		LSDefenseCover.instance.client.user.credits.addValue(coins);
		LSDefenseCover.instance.saveUserRMS(true);
	}

	public void exitGame() {
		// exit() comes from AndroidApplication and ends the libGDX application.
		exit();
	}

	public int SNSLoginType() {
		// Returns NONE, so no social login type is offered.
		return NONE;
	}

	// No ad, offer-wall, 360, GameCircle or splash service in this build: these do nothing.
	public boolean isAdEnabled() {
		return false;
	}

	public void setEnableAdRequest(boolean enable) {
	}

	public void setEnableAdRequest(boolean enable, int location) {
	}

	public void showInterstitialAd() {
	}

	public void enterTapJoyOffers() {
	}

	public void init() {
	}

	public void init360AfterLoadUserData(Callback callback) {
	}

	public void laterInit() {
	}

	public void hideSplash() {
	}

	public void selectAvatar(Callback callback) {
	}

	public void prepareFeedbackReward() {
	}

	public void submitHiScore(long score) {
	}

	public void enterHiScoreScreen() {
	}
}
