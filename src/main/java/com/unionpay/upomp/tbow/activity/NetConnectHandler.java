/*
 * Receives NetConnectRunnable's outcome on the handler's looper and drops it unless HttpsUtils
 * still treats that request as current. It then routes the outcome to the owner's hooks: an answer
 * goes to finish plus a toast of the response description, and anything else goes to cancel
 * followed by the connection-error or timeout hook. The four hook methods are the points that
 * NetVerifyCodeHandler overrides.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;

/**
 * Na 的 UI handler; 取消了的请求不交付结果.
 */
class NetConnectHandler extends Handler {
	private Na owner;

	NetConnectHandler(Na owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		MyUPayObject myUPayObject = (MyUPayObject) msg.obj;
		// Identity check against the last request given to HttpsUtils.connection. A request that
		// was replaced, or reset by restartHttpsState, is ignored, and
		// RequestTest.cancelledRequestDeliversNothing relies on this.
		if (!httpsUtils().isCurrent(myUPayObject))
			return;
		if (msg.what == 0) {
			// A session timeout or a login elsewhere suppresses the toast; RequestTest expects a
			// non-cancelable exit dialog in those cases.
			boolean exit = myUPayObject.isSessionId
					|| myUPayObject.isOtherPhoneLogin;
			finish();
			if (!exit)
				owner.ToastInfo(myUPayObject.getRespDesc());
		} else {
			cancel();
			if (msg.what == 1)
				connectError();
			else
				timeout();
		}
	}

	HttpsUtils httpsUtils() {
		return owner.httpsUtils;
	}

	void finish() {
		owner.netConnectFinish();
	}

	void cancel() {
		owner.netConnectProgressCancel();
	}

	void connectError() {
		owner.connectErrorManage();
	}

	void timeout() {
		owner.timeoutManage();
	}
}
