/*
 * Drives the screens through their views. It covers tab highlighting and navigation, the quit
 * dialog that finishes every screen and hands the order result to the merchant activity, and the
 * SMS button countdown. It also covers the verify-code image and its fallback, card-number
 * spacing, and alert titles and toasts. Views are found by resource name, and background colours
 * are read from the first pixel of a bitmap drawable.
 */
package com.unionpay.upomp.tbow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreenTest extends PlugInTestBase {

	/**
	 * Assumes the drawable is a BitmapDrawable and reads pixel (0, 0) as its colour.
	 */
	static int color(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	static View view(Activity screen, String id) {
		return screen.getWindow().getDecorView().findViewById(MyBaseActivity.getResourceId("id", id));
	}

	@Test
	public void startShowsTabFrameAndTabsOpenTheirScreens() {
		Pq pq = startPq(Pq.class, null);
		View tab1 = view(pq, "tab1_transaction");
		// The current tab has the highlight colour and the others the plain one.
		assertEquals(0xFF1565C0, color(tab1.getBackground()));
		assertEquals(0xFF616161, color(view(pq, "tab2_user").getBackground()));

		tab1.performClick();
		// Clicking the current tab starts nothing.
		assertNull(shadowOf(pq).getNextStartedActivity());
		view(pq, "tab2_user").performClick();
		Intent intent = shadowOf(pq).getNextStartedActivity();
		assertEquals(Um.class.getName(), intent.getComponent().getClassName());
		// Creating the user screen from the started intent moves the highlight to its own tab.
		Um um = Robolectric.buildActivity(Um.class, intent).setup().get();
		assertTrue(Um.Tab2UserMainIsLive);
		assertEquals(0xFF1565C0, color(view(um, "tab2_user").getBackground()));
		assertEquals(0xFF616161, color(view(um, "tab1_transaction").getBackground()));

		// The view id is used as it stands in the layout.
		view(um, "tab3_bakcard").performClick();
		assertEquals(Ivc.class.getName(), shadowOf(um).getNextStartedActivity().getComponent().getClassName());
	}

	static AlertDialog quit(Pq pq) {
		view(pq, "quitapp").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗?", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void quitHandsTheOrderBackAndClosesEveryScreen() {
		Pq pq = startPq(Pq.class, ScreenTest.class.getName());
		// Both screens are registered, so quitting from one must finish the other too.
		Um um = Robolectric.buildActivity(Um.class).setup().get();

		// The negative button keeps the screen open.
		quit(pq).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(pq.isFinishing());

		quit(pq).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pq.isFinishing());
		assertTrue(um.isFinishing());
		// The result goes to the activity named by packageName, with the order's merchant fields
		// copied into the response xml.
		Intent result = shadowOf(pq).getNextStartedActivity();
		assertEquals(ScreenTest.class.getName(), result.getComponent().getClassName());
		String xml = result.getStringExtra("xml");
		assertTrue(xml.contains("<application>UpPay.Rsp</application>"));
		assertTrue(xml.contains("<merchantId>898000000000001</merchantId><merchantOrderId>20261215001</merchantOrderId>"));

		// Cleared so the next assertions prove that the result is produced again.
		Na.PayResult = "";
		// A class name that cannot be started still puts the result in Na.PayResult and still
		// finishes the screen.
		Pq missing = startPq(Pq.class, "com.example.NoSuchActivity");
		quit(missing).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(Na.PayResult.contains("<merchantOrderId>20261215001</merchantOrderId>"));
		assertTrue(missing.isFinishing());

		// Without packageName the result is only kept in Na.PayResult and no activity starts.
		Pq alone = startPq(Pq.class, null);
		quit(alone).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(Na.PayResult.contains("<merchantOrderId>20261215001</merchantOrderId>"));
		assertNull(shadowOf(alone).getNextStartedActivity());
	}

	@Test
	public void sendCountsDownThenEnablesTheButtonAgain() throws Exception {
		// Shortened so the countdown ends within waitFor's limit.
		CountDownTask.seconds = 2;
		Pq pq = startPq(Pq.class, null);
		((EditText) view(pq, "mobileNum")).setText("13800138000");
		Button send = (Button) view(pq, "btnSend");
		send.performClick();
		assertFalse(send.isEnabled());
		// The button stays disabled while the count is above zero and is re-enabled, showing 重新获取,
		// only after zero.
		waitFor(() -> send.getText().toString().equals("1秒"));
		assertFalse(send.isEnabled());
		waitFor(send::isEnabled);
		assertEquals("重新获取", send.getText().toString());

		((EditText) view(pq, "mobileNum")).setText("123");
		send.performClick();
		assertTrue(send.isEnabled());
	}

	@Test
	public void verifyCodeImageLoadsAndFallsBackWhenServerIsDown() throws Exception {
		Ivc ivc = Robolectric.buildActivity(Ivc.class).setup().get();
		// The loading view shows as soon as the screen opens.
		assertEquals(View.VISIBLE, ivc.verifyCodeLoading.getVisibility());
		waitFor(() -> ivc.verifyCodeImage.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ivc.verifyCodeLoading.getVisibility());
		// The served image is 80 pixels wide.
		assertEquals(80, ((BitmapDrawable) ivc.verifyCodeImage.getDrawable()).getBitmap().getWidth());

		// With the server gone, the tap still starts a request and hides the image. The connection
		// error then shows the image again with the fallback background.
		server.stop();
		ivc.verifyCodeImage.performClick();
		assertEquals(View.GONE, ivc.verifyCodeImage.getVisibility());
		waitFor(() -> ivc.verifyCodeImage.getVisibility() == View.VISIBLE);
		assertEquals(0xFFEF6C00, color(ivc.verifyCodeImage.getBackground()));
	}

	@Test
	public void cardNumbersGetASpaceEveryFourDigitsAsTyped() {
		Pq pq = startPq(Pq.class, null);
		Ivc ivc = Robolectric.buildActivity(Ivc.class).setup().get();
		for (Activity screen : new Activity[] { pq, ivc }) {
			EditText card = (EditText) view(screen, "cardNum");
			// Digits go in one at a time at the cursor, as typing does, so the spacing is applied
			// while typing: nine digits become 1234 5678 9.
			for (char digit : "123456789".toCharArray())
				card.getText().insert(card.getSelectionStart(), String.valueOf(digit));
			assertEquals("1234 5678 9", card.getText().toString());
		}
	}

	@Test
	public void alertsAndToasts() {
		Pq pq = startPq(Pq.class, null);
		// The first byte picks the title: 0 gives the error title and 1 the success title.
		Tm.showErrorAlert(pq, (byte) 0, (byte) 1);
		assertEquals("错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Tm.showErrorAlert(pq, (byte) 1, (byte) 1);
		assertEquals("成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		pq.ToastInfo("已发送");
		idle();
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		// An empty message shows no toast, so the count stays at one.
		pq.ToastInfo("");
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
