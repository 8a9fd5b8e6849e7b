package com.brivavan.coupon;

/**
 * Result of CouponClient.checkCode, called from its worker thread.
 */
public interface CouponCallback {
	/** id[i] is a currency id (0 credits, 1 crystals), sum[i] the amount added. */
	public void onSuccess(int[] id, int[] sum);

	/** 101 invalid code, 102 cannot connect to the server. */
	public void onFail(int code);
}
