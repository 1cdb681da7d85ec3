/*
 * Thin wrappers over android.util.Log. log writes at debug level under the fixed tag upomp; the
 * others use the caller's tag at debug, error or info level.
 */
package com.unionpay.upomp.tbow.utils;

import android.util.Log;

public class Common {

	private static final String TAG = "upomp";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void logD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, msg);
	}
}
