/*
 * SMS verify-code request whose body carries mobile, tradeType and umpMobile, in that order, after
 * the application element.
 */
package com.unionpay.upomp.tbow.network.upay;

import android.content.Context;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.UPay_User;

/* 5.9 获取短信验证码 */
public class UPay_5_9_Message_Checkout_Code extends MyUPayObject {

	public UPay_5_9_Message_Checkout_Code(Context context, String mobile,
			String tradeType, String umpMobile, UPay_User user) {
		super("MessageCheckCode.Req");
		add("mobile", mobile);
		add("tradeType", tradeType);
		add("umpMobile", umpMobile);
	}
}
