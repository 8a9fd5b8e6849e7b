/*
 * Wraps an in-app billing helper for the game. init binds it to an activity and starts setup, and
 * purchase launches a buy flow for the product picked by its index into skus. The hosting activity
 * must forward its results through onActivityResult. A finished purchase is consumed and its
 * developer payload is checked against the one made for the latest launch; only then is the game
 * told of the item and the order reported on a background thread. All state is static and shared,
 * so init must run before any other call.
 */
package com.brivavan.billing.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.brivavan.littlesoldiers2xmas.LSActivity;
import com.brivavan.promotion.ui.PromotionSystem;

public abstract class GooglePlayBilling {

	private static Activity activity;
	// The helper object
	private static IabHelper mHelper;
	/**
	 * purchase selects from this array by index; an index outside 0..15 throws inside purchase,
	 * where the generic catch only prints it.
	 */
	public static String[] skus = { "credit_0", "credit_1", "credit_2",
			"credit_3", "credit_4", "credit_5", "crystals_0", "crystals_1",
			"crystals_2", "crystals_3", "crystals_4", "crystals_5",
			"gift_0", "gift_senior", "gift_tower1", "gift_tower2" };

	// (arbitrary) request code for the purchase flow
	private static final int RC_REQUEST = 10001;

	private static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * Becomes true only when helper setup reports success; a failed setup leaves it false.
	 */
	public static boolean IAP_OK = false;
	/**
	 * Holds only the payload of the most recent launch, so a purchase finished for an earlier
	 * launch no longer matches it in the consume check.
	 */
	public static String payload = "";
	private static final SecureRandom payloadRandom = new SecureRandom();
	public static void init(Activity activity) {
		GooglePlayBilling.activity = activity;
		mHelper = new IabHelper(activity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					IAP_OK = true;
				}
			}
		});
	}



	public static void purchase(int index) {
		try {
			// Clears the helper's in-progress marker so a flow left unfinished does not block this
			// launch; a conflict still raised as IllegalStateException is shown to the player as a
			// dialog.
			mHelper.flagEndAsync();
			// 130 random bits printed in base 32 give a string of at most 26 characters.
			payload = new BigInteger(130, payloadRandom).toString(32);
			mHelper.launchPurchaseFlow(activity, skus[index], RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} catch (IllegalStateException e) {
			showMessage(
					"",
					"Can't start async operation because another async operation is in progress, please restart the game.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	// Callback for when a purchase is finished
	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("BrivaVan", "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				showToast("Error purchasing: " + result);
				return;
			}

			Log.d("BrivaVan", "Purchase successful.");
			// With syncPurchase true the item is consumed first, and crediting happens in the
			// consume callback after the payload check.
			if (syncPurchase) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else {
				recordPurchase(purchase);
			}
		}
	};

	private static void recordPurchase(final Purchase purchase) {
		new Thread(new Runnable() {
			// Runs off the calling thread, so any dialog raised here goes through showMessage,
			// which posts it to the UI thread.
			public void run() {
				try {
					String orderId = purchase.mOrderId;
					String itemId = purchase.getSku();
					if (itemId.equals("android.test.purchased")) {
						showMessage("", "Test purchase passed!");
					}

					if (itemId.equals("credit_0")) {
					} else if (itemId.equals("credit_1")) {
					} else if (itemId.equals("credit_2")) {
					} else if (itemId.equals("credit_3")) {
					} else if (itemId.equals("credit_4")) {
					} else if (itemId.equals("credit_5")) {

					} else if (itemId.equals("crystals_0")) {
					} else if (itemId.equals("crystals_1")) {
					} else if (itemId.equals("crystals_2")) {
					} else if (itemId.equals("crystals_3")) {
					} else if (itemId.equals("crystals_4")) {
					} else if (itemId.equals("crystals_5")) {

					} else if (itemId.equals("gift_0")) {
					} else if (itemId.equals("gift_senior")) {
					} else if (itemId.equals("gift_tower1")) {
					} else if (itemId.equals("gift_tower2")) {
					} else {

					}
					LSActivity.getInstance_2().notifyEvents("buy_points_legal",
							"Google Play Purchase[" + itemId + "]- quantity = 1");
					// Any exception from these reporting calls is printed, and the report is not
					// retried.
					PromotionSystem.getInstance().promoProtrol.sendOrderFeedback("Little Commander 2 [v3]", orderId,itemId,System.currentTimeMillis());
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Called when consumption is complete
	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("BrivaVan", "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (result.isSuccess()) {
				// On a payload mismatch the player gets an error dialog, and neither onPurchaseOK
				// nor recordPurchase runs for this purchase.
				if (purchase.mDeveloperPayload.equals(payload)) {
					LSActivity.getInstance_2().onPurchaseOK(purchase.getSku());
					recordPurchase(purchase);
				} else {
					showMessage("Illegal Order!",
							"Your order is illegal, if you have any question, please contact us.");
				}
			} else {
				showToast("Error while consuming: " + result);
			}
		}
	};

	/**
	 * When true, a purchase is consumed and credited after the payload check; when false, it is
	 * recorded straight away, with no consume and no payload check.
	 */
	private static boolean syncPurchase = true;

	/**
	 * Must be called from the hosting activity's own result handler after init, so the helper can
	 * finish the flow it started with RC_REQUEST.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// pass on the activity result to the helper for handling
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	private static void showToast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * A null or empty title gives an untitled dialog whose single OK button just closes it.
	 */
	private static void showMessage(final String title, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(activity);
				bld.setMessage(message);
				if (title != null && !title.equals("")) {
					bld.setTitle(title);
				}
				bld.setNeutralButton("OK", null);
				Log.d("BrivaVan", "Showing alert dialog: " + message);
				bld.create().show();
			}
		});
	}
}
