/*
 * Base activity that publishes the application context statically, so getResourceId can look up
 * resources by type and name from anywhere. It routes the back key through the overridable
 * onMyBackPressed, which finishes the activity by default.
 */
package com.unionpay.upomp.tbow.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class MyBaseActivity extends Activity {

	private static Context context;
	/* 接收支付结果的商户 Activity 类名 */
	public static String packageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
	}

	/**
	 * Needs some instance's onCreate to have run first, since context is null before then.
	 * Resources.getIdentifier returns 0 for an unknown name.
	 */
	public static int getResourceId(String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	@Override
	public void onBackPressed() {
		onMyBackPressed();
	}

	public void onMyBackPressed() {
		finish();
	}
}
