/*
 * Sends Nvc's verify-code request and posts its outcome to the verify-code handler.
 */
package com.unionpay.upomp.tbow.activity;

final class NetVerifyCodeRunnable extends NetConnectRunnable {

	NetVerifyCodeRunnable(Nvc owner) {
		super(owner.httpsUtils, owner.myUPayObject_NetVerifyCode,
				owner.myUI_Handler_NetVerifyCode);
	}
}
