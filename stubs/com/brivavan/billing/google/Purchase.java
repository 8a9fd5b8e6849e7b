package com.brivavan.billing.google;

/**
 * Stand-in for the purchase record of Google's in-app billing helper (see IabHelper). The stand-in
 * helper never makes one.
 */
public class Purchase {
	public String mOrderId;
	public String mSku;
	public String mDeveloperPayload;

	public String getSku() {
		return mSku;
	}

	public String toString() {
		return "Purchase: " + mOrderId + " " + mSku;
	}
}
