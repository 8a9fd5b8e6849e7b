package com.brivavan.littlesoldiers2xmas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.def.ModuleBeans;
import com.brivavan.littlecommander2.net.LSClient;
import com.brivavan.promotion.lan.Lan;

/** LSActivity under Robolectric: onCreate and initialize run; the game itself needs GL and does not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LSActivityTest {

	@Test
	public void startsTheGameAndAnswersItsCalls() {
		LSActivity a = Robolectric.buildActivity(LSActivity.class).setup().get();
		assertSame(a, LSDefenseMain.instance.handler);
		assertSame(a, LSDefenseMain.instance.promoHandler);
		assertSame(a, LSActivity.getInstance_2());
		assertEquals("1.6.2", a.getVersionName());

		a.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		a.showExitDialog();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Lan.exitcontent, shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	/** The exit dialog speaks the game's language; a device without an id reports "00000000". */
	@Test
	public void exitDialogFollowsTheGameLanguage() {
		RuntimeEnvironment.setQualifiers("zh-rCN");
		LSActivity a = Robolectric.buildActivity(LSActivity.class).setup().get();
		LSDefenseMain.instance.initLanguages();
		a.showExitDialog();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认退出游戏？", shadowOf(d).getMessage());
		assertEquals("是", d.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		RuntimeEnvironment.setQualifiers("en-rUS");
		LSDefenseMain.instance.initLanguages();
		a.showExitDialog();
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(d).getMessage());
		assertEquals("No", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

		shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				"android.permission.READ_PRIVILEGED_PHONE_STATE");
		assertEquals("00000000", a.getIMEI());
	}

	@Test
	public void systemLanguageFollowsTheLocale() {
		LSActivity a = Robolectric.buildActivity(LSActivity.class).setup().get();
		String[] q = { "en-rUS", "zh-rCN", "zh-rTW", "ja-rJP" };
		for (int i = 0; i < q.length; i++) {
			RuntimeEnvironment.setQualifiers(q[i]);
			assertEquals(q[i], i, a.getSystemLanguage());
		}
	}

	/** Both stores end unpaid and grant nothing; only a paid sku (onPurchaseOK) grants. */
	@Test
	public void purchasesEndUnpaid() throws Exception {
		LSActivity a = Robolectric.buildActivity(LSActivity.class).setup().get();
		User u = coverWithUser(a);
		float credits = u.credits.getValue();

		a.buy(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertEquals(credits, u.credits.getValue(), 0);

		LSActivity.channel = LSActivity.CHANNEL_AIYOUXI_DEMO;
		try {
			a.buy(0);
		} finally {
			LSActivity.channel = LSActivity.CHANNEL_GP;
		}
		// the coins plugin is not installed: the game offers to install it
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(credits, u.credits.getValue(), 0);

		a.onPurchaseOK("credit_0");
		assertEquals(credits + 10000, u.credits.getValue(), 0);
	}

	/** The cover needs GL to be built; its user and client are all a purchase touches. */
	private static User coverWithUser(LSActivity a) throws Exception {
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		LSDefenseCover c = (LSDefenseCover) ((sun.misc.Unsafe) f.get(null)).allocateInstance(LSDefenseCover.class);
		c.handler = a;
		c.rankScore = new long[92];
		System.setProperty("lc2.host", "127.0.0.1:1");// no server is contacted
		c.client = new LSClient(c);
		ModuleBeans.datas = new ModuleBeans.ModuleBean[160];
		c.client.user = new User();
		LSDefenseCover.instance = c;
		return c.client.user;
	}
}
