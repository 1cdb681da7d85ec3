/*
 * decryptDES ignores both of its arguments and ends every call with an Exception.
 */
package com.unionpay.upomp.tbow.utils;

/**
 * Stand-in for the decoder of the hidden text in TextAll: it decodes nothing and always throws,
 * which every caller catches.
 */
public class DES3 {

	public static String decryptDES(String decryptString, String decryptKey)
			throws Exception {
		throw new Exception("hidden text is not decoded");
	}
}
