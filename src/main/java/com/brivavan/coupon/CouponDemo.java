/*
 * Checks one coupon code from the command line, using the first argument or "CAT" when none is
 * given, and prints each granted currency id with its amount, or a failure.
 */
package com.brivavan.coupon;

public class CouponDemo {
	public static void main(String[] args) {
		CouponClient client = new CouponClient(0);
		client.checkCode(args.length > 0 ? args[0] : "CAT", new CouponCallback() {
			@Override
			public void onSuccess(int[] id, int[] sum) {
				System.out.print("使用成功！增加");
				for (int i = 0; i < id.length; i++) {
					System.out.print("【游戏币" + id[i] + "数量" + sum[i] + "】");
				}
				System.out.println("");
			}

			@Override
			public void onFail(int code) {
				// Code 102 is reported as a server connection failure; every other code is
				// reported as an invalid code.
				if (code == 102) {
					System.out.println("无法连接到服务器！请检查网络！");
				} else {
					System.out.println("激活码无效！");
				}
			}
		});
	}
}
