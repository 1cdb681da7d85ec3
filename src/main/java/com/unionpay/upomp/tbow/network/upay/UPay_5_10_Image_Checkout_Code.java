/*
 * Verify-code image request whose body is only its application name. Each construction also
 * recomputes the static verifyNum_Url from the current serverUrl, so the URL follows the server of
 * the latest request.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;

/* 5.10 获取图片验证码 */
public class UPay_5_10_Image_Checkout_Code extends MyUPayObject {

	/* 验证码图片地址 */
	public static String verifyNum_Url;

	public UPay_5_10_Image_Checkout_Code() {
		super("ImageCheckCode.Req");
		verifyNum_Url = HttpsUtils.serverUrl + "verifyCode.png";
	}
}
