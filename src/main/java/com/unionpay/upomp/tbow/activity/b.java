package com.unionpay.upomp.tbow.activity;

final class b extends aB {

	b(Nvc owner) {
		super(owner.httpsUtils, owner.myUPayObject_NetVerifyCode,
				owner.myUI_Handler_NetVerifyCode);
	}
}
