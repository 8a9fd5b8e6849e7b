/*
 * Connects the game to a separately installed payment plugin app. enterPlugin checks whether the
 * plugin package is installed and recent enough. If not, it offers to install or update it from a
 * copy bundled in the assets; if so, it launches the plugin with the product catalog and the
 * player's balance. Later, checkResult reads a record file that the plugin shares on external
 * storage. It credits each unclaimed record for this game through the callback, reports it on a
 * background thread, and zeroes it so it is credited once. The static activity must be set, as
 * enterPlugin does, before any dialog, install or package lookup runs.
 */
package com.brivavan.billing.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlesoldiers2xmas.LSActivity;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class AliPayBilling {

	public static final int TYPE_CHOOSE_UI = 0;
	public static final int TYPE_APP_STORE = 1;
	public static final int TYPE_ZHI_FU_BAO = 2;
	public static final int TYPE_WANG_YIN = 3;
	public static final int TYPE_CAI_FU_TONG = 4;
	public static final int TYPE_YI_DONG = 5;
	public static final int TYPE_LIAN_TONG = 6;
	public static final int TYPE_DIAN_XIN = 7;
	public static final int TYPE_PAYPAL = 8;

	/**
	 * Reassigned on every enterPlugin call; the dialogs, asset copy, intent launches and package
	 * lookups below all go through it.
	 */
	public static Activity activity = null;
	/**
	 * Sent to the plugin as "app-id" and compared with each record's appId in checkResult, so
	 * records belonging to other apps are kept but never credited here.
	 */
	public static String appId = "小小指挥官2";
	public static String coinsName = "点券";
	public static String coinsName1 = "晶体";

	private static int laseRequestId = 0;

	/**
	 * name, price, description, amount and priceValue are parallel arrays: index i describes one
	 * product. Ids 0–5 are 点券 packs, 6–11 are 晶体 packs and 12–15 are gift packs; for example, id 7
	 * is 2000 crystals at 12.0.
	 */
	static final String[] name = { "10000点券（小小指挥官2）", "20000点券（小小指挥官2）",
		"45000点券（小小指挥官2）", "100000点券（小小指挥官2）", "270000点券（小小指挥官2）",
		"600000点券（小小指挥官2）", "1000晶体（小小指挥官2）", "2000晶体（小小指挥官2）",
		"4500晶体（小小指挥官2）", "10000晶体（小小指挥官2）", "27000晶体（小小指挥官2）",
		"60000晶体（小小指挥官2）", "新手大礼包！", "进阶大礼包", "初级炮塔大礼包", "高级炮塔大礼包" };
	
	static final String[] price = { "一口价:6.0",
		"一口价:12.0", "一口价:20.0", "一口价:40.0", "一口价:100.0", "一口价:200.0",
		"一口价:6.0", "一口价:12.0", "一口价:20.0", "一口价:40.0", "一口价:100.0",
		"一口价:200.0", "一口价:1.0", "一口价:20.0", "一口价:10.0", "一口价:20.0" };
	
	static String[] description = { "购买10000点券", "购买20000点券",
			"购买45000点券", "购买100000点券", "购买270000点券", "购买600000点券",
			"购买1000晶体", "购买2000晶体", "购买4500晶体", "购买10000晶体", "购买27000晶体",
			"购买60000晶体", "新手大礼包！", "进阶大礼包", "初级炮塔大礼包", "高级炮塔大礼包" };
	static final int[] amount = { 10000, 20000, 45000, 100000,
			270000, 600000, 1000, 2000, 4500, 10000, 27000, 60000, 10000,
			20000, 45000, 100000 };
	/**
	 * Numeric form of the price strings, used when reporting a credited purchase.
	 */
	public static double priceValue[] = { 6.0, 12.0, 20.0, 40.0, 100.0,
			200.0, 6.0, 12.0, 20.0, 40.0, 100.0, 200.0, 1, 20.0, 10.0, 20.0 };

	/**
	 * The file holds an int count followed by that many records of (UTF appId, int value, int
	 * itemId, UTF tradeNo). Any exception, including an itemId outside 0–15, is only printed and
	 * ends processing.
	 */
	public static void checkResult(AliPayCallback callback) {
		try {
			File file = new File("/sdcard/brivavan/coins_plugin_v1");

			if (file.exists()) {

				DataInputStream din = new DataInputStream(
						new FileInputStream(file));
				int len = din.readInt();
				Vector<KeyPair> pairs = new Vector<KeyPair>();
				boolean changedCoins = false;
				for (int i = 0; i < len; i++) {
					final KeyPair p = new KeyPair();
					p.appId = din.readUTF();
					p.value = din.readInt();
					p.itemId = din.readInt();
					p.tradeNo = din.readUTF();

					// A positive value marks an unclaimed purchase. The callback receives the
					// catalog amount rather than value: a record with itemId 2 yields callback(2,
					// 45000).
					if (p.appId.equals(appId) && p.value > 0) {
						p.value = 0;
						changedCoins = true;
						callback.callback(p.itemId, amount[p.itemId]);
						// Each claimed record gets its own thread, which captures p, so reporting
						// does not block the caller.
						new Thread(new Runnable() {
							@Override
							public void run() {
								LSActivity.getInstance_2().pay(priceValue[p.itemId],
										amount[p.itemId], 2);
								PromotionSystem.getInstance().promoProtrol
										.sendOrderFeedback("小小指挥官2（支付宝）",
												p.tradeNo, name[p.itemId]
														+ price[p.itemId],
												System.currentTimeMillis());
							}
						}).start();
					}
					// Every record is kept in read order, claimed or not, so the rewrite preserves
					// entries for other apps.
					pairs.add(p);
				}

				din.close();

				// The file is rewritten, and truncated first by FileOutputStream, only when at
				// least one record was zeroed. The layout is the same as the one read.
				if (changedCoins) {
					DataOutputStream dou = new DataOutputStream(
							new FileOutputStream(file));

					dou.writeInt(pairs.size());

					for (int i = 0; i < pairs.size(); i++) {
						dou.writeUTF(pairs.get(i).appId);
						dou.writeInt(pairs.get(i).value);
						dou.writeInt(pairs.get(i).itemId);
						dou.writeUTF(pairs.get(i).tradeNo);
					}

					dou.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread.
	 */
	private static void showToast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * There are three outcomes: launch, offer an update, or offer an install. getVersionCode
	 * returns 0 for a missing package, so only versionCode 1 or higher launches directly.
	 */
	public static void enterPlugin(Activity activity, int id) {
		AliPayBilling.activity = activity;

		int minVersionCode = 1;

		if (checkInstalledPackage("com.brivavan.plugin")) {
			if (getVersionCode("com.brivavan.plugin") >= minVersionCode) {
				_enterPlugin(id);
			} else {
				updatePlugin(id);
			}
		} else {
			installPlugin();
		}
	}

	/**
	 * Starts the plugin's Launcher by explicit component in a new task. It passes the whole
	 * catalog plus the chosen id as "purchase-id". It reads the balance from
	 * LSDefenseCover.instance, which must already be initialised.
	 */
	static void _enterPlugin(int id) {
		laseRequestId = id;

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setComponent(new ComponentName(new String("com.brivavan.plugin"), 
				new String("com.brivavan.plugin.Launcher")));

		// Ids below 6 show the credit balance, ids 6–11 show crystals, and the gift packs (12 and
		// above) fall back to credits.
		if (id < 6) {

			bundle.putInt("coins", LSDefenseCover.instance.client.user.credits.getIntValue());
			bundle.putString("coins-name", coinsName);

		} else if (id < 12) {

			bundle.putInt("coins", LSDefenseCover.instance.client.user.crystals.getIntValue());
			bundle.putString("coins-name", coinsName1);

		} else {// 活动包，默认显示点券

			bundle.putInt("coins", LSDefenseCover.instance.client.user.credits.getIntValue());
			bundle.putString("coins-name", coinsName);
		}
		bundle.putString("app-id", appId);
		bundle.putStringArray("product-name", name);
		bundle.putStringArray("product-price", price);
		bundle.putStringArray("product-description", description);
		bundle.putIntArray("product-amount", amount);

		bundle.putInt("purchase-id", id);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * The confirm button reinstalls from the assets. The second button skips the update and
	 * launches the existing plugin with the same id, so the purchase still proceeds.
	 */
	private static void updatePlugin(final int id) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog dlg = new AlertDialog.Builder(activity).create();

				dlg.setTitle("点击确定更新游戏币充值插件");

				dlg.setMessage("    发现游戏币充值插件新版本，需要更新；\n"
						+ "    本次更新软件包已经包含在游戏中，不会耗费额外流量；\n"
						+ "    更新后付费充值功能将更加稳定。");

				DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						installApk();
					}
				};

				dlg.setButton("确定", lis);

				DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						_enterPlugin(id);
					}
				};

				dlg.setButton2("暂不更新", lis2);

				dlg.show();
			}
		});
	}

	/**
	 * Unlike updatePlugin, declining here only closes the dialog, and no purchase is started.
	 */
	private static void installPlugin() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog dlg = new AlertDialog.Builder(activity).create();

				dlg.setTitle("点击确定安装游戏币充值插件");

				dlg.setMessage("    游戏币充值插件用于为 Nimbus Games 出品的各种精品游戏充值金币、点券、升级点数等游戏币。\n"
						+ "    本插件为支付宝认证插件，安全绿色环保，不会额外产生隐藏费用，请放心安装。\n"
						+ "    选择取消安装本插件不会对游戏产生任何影响；但如果不安装此插件，您将无法购买游戏币。");

				DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						installApk();
					}
				};

				dlg.setButton("确定", lis);

				DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				};

				dlg.setButton2("以后安装", lis2);

				dlg.show();
			}
		});
	}

	/**
	 * Deletes any earlier copy, writes the asset to external storage, and then hands the file to
	 * the system package installer. A failed copy is only printed, and the installer is still
	 * launched.
	 */
	static void installApk() {
		String filePath = "/sdcard/brivavan/Z_Cat_Plugin.apk";

		String pathdir = "/sdcard/brivavan/";

		File dir = new File(pathdir);
		if (!dir.exists()) {
			try {
				// 创建目录
				dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		File sdcardFile = new File("/sdcard/brivavan/Z_Cat_Plugin.apk");

		if (sdcardFile.exists()) {
			sdcardFile.delete();
		}

		try {
			sdcardFile.createNewFile();

			DataInputStream din = new DataInputStream(activity.getAssets().open(
					"Z_Cat_Plugin"));

			DataOutputStream dou = new DataOutputStream(new FileOutputStream(
					sdcardFile));

			// Each pass writes up to 2048 bytes and then drops the following byte. When every read
			// fills the buffer, a 4098-byte asset produces 2048 + 2048 = 4096 written bytes.
			while (din.available() > 0) {
				byte[] b = new byte[2048];
				int len = din.read(b);

				dou.write(b, 0, len);

				// 每块之后跳过一个字节
				din.readByte();
			}

			dou.close();
			System.out.println("write finish============================");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	private static boolean checkPackage(String packName, String actvityName) {
		boolean flag = false;

		PackageManager manager = activity.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);

		Iterator iter = apps.iterator();

		while (iter.hasNext()) {
			ResolveInfo app = (ResolveInfo) iter.next();

			String pkg = app.activityInfo.packageName;
			String cls = app.activityInfo.name;
			if (pkg.equals(packName) || cls.equals(actvityName)) {
				flag = true;
				break;
			}

		}

		return flag;
	}

	/**
	 * Scans every installed package for an exact name match and stops at the first hit.
	 */
	private static boolean checkInstalledPackage(String packName) {
		boolean flag = false;

		PackageManager manager = activity.getPackageManager();

		List<PackageInfo> apps = manager.getInstalledPackages(0);

		Iterator iter = apps.iterator();

		while (iter.hasNext()) {
			PackageInfo app = (PackageInfo) iter.next();

			String pkg = app.packageName;

			if (pkg.equals(packName)) {
				flag = true;
				break;
			}

		}

		return flag;
	}

	/**
	 * Returns the versionCode of the matching package, or 0 when it is absent.
	 */
	private static int getVersionCode(String packName) {
		int i = 0;

		PackageManager manager = activity.getPackageManager();

		List<PackageInfo> apps = manager.getInstalledPackages(0);

		Iterator iter = apps.iterator();

		while (iter.hasNext()) {

			PackageInfo app = (PackageInfo) iter.next();

			String pkg = app.packageName;

			if (pkg.equals(packName)) {
				i = app.versionCode;
				break;
			}
		}

		return i;
	}

	/**
	 * One record of the shared purchase file. value greater than 0 means not yet credited;
	 * checkResult sets it to 0 once it is claimed.
	 */
	public static class KeyPair {
		public String appId = "";
		public int value = 0;
		public int itemId = 0;
		public String tradeNo = "000000000000000";
	}

	/**
	 * Both methods do nothing by default, so callers override the ones they need. checkResult
	 * calls only the (int, int) form, passing the item id and its amount.
	 */
	public static class AliPayCallback {
		public void callback(int item, Object userData) {
		}

		public void callback(int item, int sum) {
		}
	}
}
