package com.brivavan.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's in-app billing helper, with only what GooglePlayBilling calls. There is no
 * store behind it: setup completes, and every purchase flow ends unpaid (a failed result and no
 * purchase), so nothing is ever granted or consumed.
 */
public class IabHelper {

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful (billing stand-in)"));
	}

	void flagEndAsync() {
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		listener.onIabPurchaseFinished(new IabResult(IabResult.NOT_PAID,
				"No store (billing stand-in): " + sku + " not bought"), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(IabResult.NOT_PAID,
				"No store (billing stand-in): nothing to consume"));
	}

	/** No purchase flow is ever started, so no activity result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
