/*
 * Exercises the request path against the PayServer. It covers the progress dialog and reply toast
 * of an SMS-code request, the dropping of a cancelled reply, the exit dialog for an expired
 * session and for a number used on another phone, and the error and timeout hooks when the server
 * is down or silent. Probe counts calls to the two failure hooks instead of running their normal
 * handling.
 */
package com.unionpay.upomp.tbow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RequestTest extends PlugInTestBase {

	/**
	 * Counts hook calls so tests can assert which failure path ran and how often.
	 */
	public static class Probe extends Pq {
		int errors, timeouts;

		@Override
		protected void connectErrorManage() {
			errors++;
		}

		@Override
		protected void timeoutManage() {
			timeouts++;
		}
	}

	@Test
	public void smsCodeIsAskedWithProgressAndTheAnswerIsShown() throws Exception {
		Pq pq = startPq(Pq.class, null);
		// A 10-digit number is rejected before any request is made, so no dialog appears.
		assertFalse(pq.getMessage_Checkout_Code("1380013800", "01", ""));
		assertNull(ShadowDialog.getLatestDialog());

		assertTrue(pq.getMessage_Checkout_Code("13800138000", "01", ""));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A second call is refused while the first request is still running.
		assertFalse(pq.getMessage_Checkout_Code("13800138000", "01", ""));
		waitFor(() -> !pq.isMessageRuning);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The toast shows the server's response description.
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		// The server's printout shows the SMS went to the given number with a six-digit code.
		assertTrue(serverOutput.toString("UTF-8").matches("SMS to 13800138000: \\d{6}\\s*"));
	}

	@Test
	public void cancelledRequestDeliversNothing() throws Exception {
		Probe pq = startPq(Probe.class, null);
		pq.getMessage_Checkout_Code("13800138000", "01", "");
		Dialog progress = ShadowDialog.getLatestDialog();
		// The cancel button inside the progress dialog, found by its resource name.
		progress.findViewById(MyBaseActivity.getResourceId("id", "btn_progressBar_dialog")).performClick();
		assertFalse(progress.isShowing());
		assertFalse(pq.isMessageRuning);
		// Gives the worker time to finish; the late reply must then produce neither a toast nor an
		// error-hook call.
		Thread.sleep(300);
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, pq.errors);
	}

	static AlertDialog exitDialogOf(Pq pq) throws Exception {
		pq.getMessage_Checkout_Code("13800138000", "01", "");
		waitFor(() -> !pq.isMessageRuning);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Exit dialogs cannot be dismissed with the back key.
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	@Test
	public void unknownSessionTimesOutAndQuits() throws Exception {
		Pq pq = startPq(Pq.class, null);
		// Version 0 keeps the cookie in plain name=value form, and path / sends it with every
		// request, so the server sees a session it does not know.
		HttpCookie expired = new HttpCookie("SID", "expired");
		expired.setPath("/");
		expired.setVersion(0);
		((CookieManager) CookieHandler.getDefault()).getCookieStore().add(URI.create(HttpsUtils.serverUrl), expired);
		AlertDialog dialog = exitDialogOf(pq);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("超时"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pq.isFinishing());
		// Accepting the dialog finishes the screen and leaves a pay response in Na.PayResult.
		assertTrue(Na.PayResult.contains("<application>UpPay.Rsp</application>"));
	}

	@Test
	public void numberAskedFromAnotherPhoneEndsThisSession() throws Exception {
		Pq pq = startPq(Pq.class, null);
		pq.getMessage_Checkout_Code("13800138000", "01", "");
		waitFor(() -> !pq.isMessageRuning);
		// A separate HttpClient has none of the plug-in's cookies, so the server treats this as a
		// second phone asking for the same number. The plug-in's next request is then answered
		// with the login-elsewhere response.
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(HttpsUtils.serverUrl))
				.POST(HttpRequest.BodyPublishers.ofString("<upomp><application>MessageCheckCode.Req</application>"
						+ "<mobile>13800138000</mobile></upomp>")).build(), HttpResponse.BodyHandlers.discarding());

		AlertDialog dialog = exitDialogOf(pq);
		assertEquals("该手机号已在其他手机登录，将退出支付~", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void serverDownOrSlowRunsTheErrorHooks() throws Exception {
		Probe pq = startPq(Probe.class, null);
		// With the server stopped, the request still starts and then fails with an IOException,
		// which counts as one connection error.
		server.stop();
		assertTrue(pq.getMessage_Checkout_Code("13800138000", "01", ""));
		waitFor(() -> pq.errors == 1);
		assertFalse(pq.isMessageRuning);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A socket that is never accepted still completes connections through its backlog but
		// never replies, so the 200 ms read timeout fires.
		try (ServerSocket silent = new ServerSocket(0)) {
			HttpsUtils.serverUrl = "http://localhost:" + silent.getLocalPort() + "/";
			HttpsUtils.timeout = 200;
			pq.getMessage_Checkout_Code("13800138000", "01", "");
			waitFor(() -> pq.timeouts == 1);
		}
		assertFalse(pq.isMessageRuning);
		// The timeout was not also counted as a connection error.
		assertEquals(1, pq.errors);
	}
}
