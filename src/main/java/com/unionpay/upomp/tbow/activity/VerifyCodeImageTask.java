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
		// When owner.e is null an empty URL is passed, otherwise the fixed verification-code URL.
		String getSessionSBuffer = owner.e == null ? "" :UPay_5_10_Image_Checkout_Code.verifyNum_Url;
		return owner.getImageDrawable(getSessionSBuffer);
	}
	
	@Override
	protected final void onPostExecute(Object view) {
		Drawable content = (Drawable) view;
		super.onPostExecute(content);
		// This runs on the UI thread; d is hidden and c shown whether or not a drawable arrived.
		owner.d.setVisibility(View.GONE);
		owner.c.setVisibility(View.VISIBLE);
		// A null drawable falls back to the named resource, set as background instead.
		if (content == null) {
			int resId = MyBaseActivity.getResourceId("drawable",
					"upomp_tbow_input_btn_hq_click");
			owner.c.setBackgroundResource(resId);
		} else
			owner.c.setImageDrawable(content);
		Common.logE("onPostExecute", "imageView_verify_code VISIBLE");
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
