/*
 * Two fixed tables, 59 toast texts and 3 title names, filled with empty strings when the class
 * loads so that no entry is null.
 */
package com.unionpay.upomp.tbow.utils;

import java.util.Arrays;

/**
 * The code's table of hidden (encrypted) messages and titles. Their text is not part of this
 * code: the entries are left empty, so these messages and titles show nothing.
 */
public class TextAll {

	public static final String[] ToastInfoText = new String[59];
	public static final String[] Text_TitleName = new String[3];

	static {
		Arrays.fill(ToastInfoText, "");
		Arrays.fill(Text_TitleName, "");
	}
}
