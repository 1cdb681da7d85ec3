/*
 * Base for the Robolectric tests. Before each test it starts a PayServer, points HttpsUtils at it
 * and resets the process-wide state that earlier tests may have changed; after each test it stops
 * the countdown timer and the server. Helpers launch a Pq the way a merchant would and pump the
 * main looper, since results posted from worker threads run only when the test idles it.
 */
package com.unionpay.upomp.tbow.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unionpay.upomp.tbow.network.HttpsUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.PayServer;

/* Starts the payment server's stand-in for each test and the plug-in as a merchant does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlugInTestBase {

	/**
	 * Carries the four merchant tags that Pq parses; ScreenTest checks that they come back in the
	 * quit result.
	 */
	static final String ORDER = "<?xml version=\"1.0\" encoding=\"utf-8\"?><upomp><application>SubmitOrder.Req</application>"
			+ "<merchantId>898000000000001</merchantId><merchantOrderId>20261215001</merchantOrderId>"
			+ "<merchantOrderTime>20261215101010</merchantOrderTime><merchantOrderAmt>100</merchantOrderAmt></upomp>";

	PayServer server;
	ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed and the real port is read back with getPort. Whatever the server
		// prints, such as the SMS codes it sends, lands in serverOutput.
		server = new PayServer(0, new PrintStream(serverOutput, true, "UTF-8"));
		HttpsUtils.serverUrl = "http://localhost:" + server.getPort() + "/";
		HttpsUtils.timeout = 30000;
		// The cookie store is process-wide, so session cookies left by a previous test are cleared
		// here.
		if (CookieHandler.getDefault() != null)
			((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		// Static state shared across tests: the screen registry, and the countdown length that one
		// test shortens.
		Tm.m_ActivityManager.clear();
		CountDownTask.seconds = 60;
	}

	@After
	public void stopServer() {
		// Stops countdown tasks so that none keeps posting into the next test.
		Tm.time.cancel();
		server.stop();
	}

	static <T extends Pq> T startPq(Class<T> screen, String packageName) {
		Intent intent = new Intent().putExtra("xml", ORDER).putExtra("packageName", packageName);
		// setup runs create, start and resume, so the screen is ready for clicks.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of a 10 ms sleep plus a looper idle, about four seconds, before the
		// final assertion fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
