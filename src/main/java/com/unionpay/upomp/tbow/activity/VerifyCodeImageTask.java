package com.unionpay.upomp.tbow.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_10_Image_Checkout_Code;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

final class VerifyCodeImageTask extends AsyncTask {
	private Ivc owner;

	VerifyCodeImageTask(Ivc owner) {
		this.owner = owner;
	}

	/**
	 * 下载验证码图片
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// When owner.imageCheckCode is null an empty URL is passed, otherwise the fixed
		// verification-code URL.
		String url = owner.imageCheckCode == null ? "" :UPay_5_10_Image_Checkout_Code.verifyNum_Url;
		return owner.getImageDrawable(url);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Drawable content = (Drawable) result;
		super.onPostExecute(content);
		// This runs on the UI thread; verifyCodeLoading is hidden and verifyCodeImage shown whether
		// or not a drawable arrived.
		owner.verifyCodeLoading.setVisibility(View.GONE);
		owner.verifyCodeImage.setVisibility(View.VISIBLE);
		// A null drawable falls back to the named resource, set as background instead.
		if (content == null) {
			int resId = MyBaseActivity.getResourceId("drawable",
					"upomp_tbow_input_btn_hq_click");
			owner.verifyCodeImage.setBackgroundResource(resId);
		} else
			owner.verifyCodeImage.setImageDrawable(content);
		Common.logE("onPostExecute", "imageView_verify_code VISIBLE");
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
