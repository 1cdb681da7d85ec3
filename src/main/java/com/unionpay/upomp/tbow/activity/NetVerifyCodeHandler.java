/*
 * Reuses NetConnectHandler's dispatch for the verify-code request of an Nvc. It redirects the
 * staleness check and the four outcome hooks to their _NetVerifyCode counterparts, so this request
 * never triggers the main request's callbacks.
 */
package com.unionpay.upomp.tbow.activity;

import com.unionpay.upomp.tbow.network.HttpsUtils;

final class NetVerifyCodeHandler extends NetConnectHandler {
	private Nvc owner;

	NetVerifyCodeHandler(Nvc owner) {
		super(owner);
		this.owner = owner;
	}

	HttpsUtils httpsUtils() {
		return owner.httpsUtils;
	}

	void finish() {
		owner.netConnectFinish_NetVerifyCode();
	}

	void cancel() {
		owner.netConnectProgressCancel_NetVerifyCode();
	}

	void connectError() {
		owner.connectErrorManage_NetVerifyCode();
	}

	void timeout() {
		owner.timeoutManage_NetVerifyCode();
	}
}
