/*
 * Builds a request document from an application name plus tag/value pairs. It parses the reply by
 * plain string search, keeping the response description and two session flags.
 */
package com.unionpay.upomp.tbow.network;

/**
 * 一次请求及其应答
 */
public class MyUPayObject {

	public boolean isSupportCancel = true, isProgressDialog = true;
	/* isSessionId : 会话超时(6001); isOtherPhoneLogin : 在其他手机登录(6002) */
	public boolean isSessionId = false, isOtherPhoneLogin = false;

	private String application;
	private String respDesc = "";
	private StringBuffer body = new StringBuffer();

	public MyUPayObject(String application) {
		this.application = application;
	}

	protected void add(String tag, String value) {
		// The value is appended verbatim, in call order, with no escaping.
		body.append("<" + tag + ">" + value + "</" + tag + ">");
	}

	public String getApplication() {
		return application;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public String getRequest() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><upomp><application>"
				+ application + "</application>" + body + "</upomp>";
	}

	public void setResponse(String xml) {
		// Both flags are reassigned on every response, so a later normal reply clears them. A
		// missing respDesc becomes empty, so getRespDesc never returns null.
		String respCode = getValue(xml, "respCode");
		respDesc = getValue(xml, "respDesc");
		if (respDesc == null)
			respDesc = "";
		isSessionId = "6001".equals(respCode);
		isOtherPhoneLogin = "6002".equals(respCode);
	}

	/* 取 xml 中标签的值, 没有该标签时为 null */
	public static String getValue(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">");
		// Uses the first opening and the first closing tag; a missing tag, or a close before the
		// open, gives null. The brackets keep merchantId from matching inside merchantOrderId.
		// Example: for <a>7</a> and tag a, start 0 and end 4 give substring(3, 4), which is 7.
		if (start < 0 || end < start)
			return null;
		return xml.substring(start + tag.length() + 2, end);
	}
}
