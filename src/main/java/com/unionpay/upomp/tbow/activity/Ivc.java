/*
 * Bank-card screen that fetches an image verify code when it opens and again on each tap of the
 * image, showing a loading view in place of the image while the request runs. The request goes
 * through the verify-code network path that Ivc inherits. Success, connection error and timeout
 * all end by running VerifyCodeImageTask, and both error paths first clear imageCheckCode.
 * getImageDrawable is the download helper and turns any failure into null.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.unionpay.upomp.tbow.network.upay.UPay_5_10_Image_Checkout_Code;

import java.io.InputStream;
import java.net.URL;

/* 标签 3: 银行卡, 带图片验证码 */
public class Ivc extends Pr {

	ImageView verifyCodeImage;
	View verifyCodeLoading;
	UPay_5_10_Image_Checkout_Code imageCheckCode;

	public Ivc() {
		super(State_BankCard);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_bankcard"));
		bankCardNumAddSpace1((EditText) findViewById(getResourceId("id", "cardNum")));
		verifyCodeLoading = findViewById(getResourceId("id", "verifyCodeLoading"));
		verifyCodeImage = (ImageView) findViewById(getResourceId("id", "verifyCodeImage"));
		verifyCodeImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getVerifyCode();
			}
		});
		getVerifyCode();
	}

	/**
	 * The request is kept and the loading view shown only when the request actually starts;
	 * otherwise the current image stays visible.
	 */
	private void getVerifyCode() {
		UPay_5_10_Image_Checkout_Code request = new UPay_5_10_Image_Checkout_Code();
		if (startNetConnect_NetVerifyCode(request)) {
			imageCheckCode = request;
			verifyCodeImage.setVisibility(View.GONE);
			verifyCodeLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void netConnectFinish_NetVerifyCode() {
		super.netConnectFinish_NetVerifyCode();
		new VerifyCodeImageTask(this).execute();
	}

	@Override
	protected void connectErrorManage_NetVerifyCode() {
		// Cleared before the image task runs, so imageCheckCode never holds a request that failed.
		imageCheckCode = null;
		new VerifyCodeImageTask(this).execute();
	}

	@Override
	protected void timeoutManage_NetVerifyCode() {
		// A timeout is handled exactly like a connection error.
		connectErrorManage_NetVerifyCode();
	}

	/* 下载图片, 任何失败都返回 null */
	Drawable getImageDrawable(String url) {
		// try-with-resources closes the stream on both the decode path and the failure path.
		try (InputStream in = new URL(url).openStream()) {
			return Drawable.createFromStream(in, "verifyCode");
		} catch (Exception ex) {
			return null;
		}
	}
}
