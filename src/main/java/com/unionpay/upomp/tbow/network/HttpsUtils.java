/*
 * Sends one XML request per connection over HttpURLConnection. connection records the request and
 * prepares a POST; send writes the request and stores the reply in the object; isCurrent lets the
 * result handler drop replies to requests that were replaced or reset. serverUrl and timeout are
 * read when connection is called, so changes apply only to the next request. A process-wide cookie
 * manager keeps session cookies between requests.
 */
package com.unionpay.upomp.tbow.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 自定义 http 连接: connection 在 UI 线程准备连接, send 在工作线程发送并读取应答.
 */
public class HttpsUtils {

	/* 支付服务器地址, 由商户应用在启动插件前设置 */
	public static String serverUrl = "http://localhost:8089/";
	public static int timeout = 30000;

	private HttpURLConnection conn;
	private MyUPayObject request;

	static {
		// Installed only if no handler exists, so a default that is already set is kept.
		// HttpURLConnection then stores and resends cookies for every request in the process.
		if (CookieHandler.getDefault() == null)
			CookieHandler.setDefault(new CookieManager());
	}

	public void connection(MyUPayObject myUPayObject) throws IOException {
		request = myUPayObject;
		conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
	}

	public void send(MyUPayObject myUPayObject) throws IOException {
		// The local copy keeps a concurrent closedConnection from nulling the field mid-send. With
		// no prepared connection, the IOException is reported as a connection error.
		HttpURLConnection c = conn;
		if (c == null)
			throw new IOException("no connection");
		// Opening the output stream makes the network connection, so the connect and read timeouts
		// apply from here on.
		OutputStream out = c.getOutputStream();
		out.write(myUPayObject.getRequest().getBytes(StandardCharsets.UTF_8));
		out.close();
		// For an HTTP error status getInputStream throws IOException, so such replies also count
		// as connection errors.
		InputStream in = c.getInputStream();
		myUPayObject.setResponse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
	}

	/* 只有仍在进行的请求才交付结果 */
	public boolean isCurrent(MyUPayObject myUPayObject) {
		return myUPayObject == request;
	}

	public void restartHttpsState() {
		// Makes every reply still in flight stale, since isCurrent then matches no request.
		request = null;
	}

	public void closedConnection() {
		if (conn != null) {
			conn.disconnect();
			conn = null;
		}
	}
}
