/*
 * Runs one prepared request through HttpsUtils.send and reports the outcome to a handler,
 * classifying failures by exception type. The one-argument constructor snapshots the owner's
 * current httpsUtils, request and handler, so later changes to those fields do not affect a
 * runnable already created.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Handler;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 工作线程: 发送已准备的请求, 把结果投递给 UI handler (what: 0 应答, 1 连接错误, 2 超时).
 */
class NetConnectRunnable implements Runnable {
	private HttpsUtils httpsUtils;
	private MyUPayObject myUPayObject;
	private Handler handler;

	NetConnectRunnable(Na owner) {
		this(owner.httpsUtils, owner.myUPayObject, owner.myUI_Handler);
	}

	NetConnectRunnable(HttpsUtils httpsUtils, MyUPayObject myUPayObject, Handler handler) {
		this.httpsUtils = httpsUtils;
		this.myUPayObject = myUPayObject;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int what = 0;
		try {
			httpsUtils.send(myUPayObject);
		} catch (SocketTimeoutException e) {
			what = 2;
		} catch (IOException e) {
			what = 1;
		}
		// The request object travels with the message so the handler can check that it is still
		// current. Any exception other than an IOException escapes run and posts nothing.
		handler.obtainMessage(what, myUPayObject).sendToTarget();
	}
}
