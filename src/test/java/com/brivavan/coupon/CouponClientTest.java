/*
 * Tests CouponClient.checkCode against a StandInServer on a free port, with the client pointed at
 * it through the lc2.host property. check() turns the asynchronous callback into a return value
 * through a blocking queue: an {id, sum} pair on success, or the int code on failure.
 */
package com.brivavan.coupon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brivavan.stub.StandInServer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** CouponDemo's path against the stand-in server on a free local port. */
public class CouponClientTest {
	LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

	Object check(String code) throws InterruptedException {
		new CouponClient(0).checkCode(code, new CouponCallback() {
			public void onSuccess(int[] id, int[] sum) {
				results.add(new int[][] { id, sum });
			}

			public void onFail(int code) {
				results.add(code);
			}
		});
		// poll returns null after ten seconds without a callback, and the assertion then fails.
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void catIsRedeemedUnknownCodeIsInvalidStoppedServerCannotConnect() throws Exception {
		StandInServer server = StandInServer.start(0);
		System.setProperty("lc2.host", "127.0.0.1:" + server.port);
		try {
			assertArrayEquals(new int[][] { { 0, 1 }, { 1000, 10 } }, (int[][]) check("CAT"));
			assertEquals(101, check("DOG"));
		} finally {
			server.stop();
		}
		// The server is already stopped, so the same code now fails to connect with 102.
		assertEquals(102, check("CAT"));
	}
}
