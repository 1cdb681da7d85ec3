/*
 * Stand-in for the payment server, which is not part of this code. It answers the plug-in's XML
 * requests over HTTP on this machine and does the work for real: a session per client in a
 * cookie, the SMS code (5.9) printed on its output as the SMS gateway, the image code (5.10)
 * served as a PNG.
 *
 * Run: java stubs/PayServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class PayServer implements HttpHandler {

	private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
	/* mobile number -> the session it was last asked for from */
	private final Map<String, String> owners = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private final PrintStream out;

	public PayServer(int port, PrintStream out) throws IOException {
		this.out = out;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		PayServer s = new PayServer(Integer.parseInt(args[0]), System.out);
		System.out.println("PayServer on http://localhost:" + s.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("SID=([\\w-]+)").matcher(cookie == null ? "" : cookie);
		String sid = m.find() ? m.group(1) : null;
		Map<String, String> session = sid == null ? null : sessions.get(sid);
		if (ex.getRequestMethod().equals("GET")) {
			String code = session == null ? null : session.get("image");
			if (code == null)
				reply(ex, 404, "text/plain", new byte[0]);
			else
				reply(ex, 200, "image/png", png(code));
			return;
		}
		String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String app = value(req, "application");
		if (sid == null) {
			sid = UUID.randomUUID().toString();
			sessions.put(sid, session = new ConcurrentHashMap<>());
			ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
		}
		String code = "0000", desc = "";
		String bound = session == null ? null : session.get("mobile");
		if (session == null) {
			code = "6001";
			desc = "会话超时";
		} else if (bound != null && !sid.equals(owners.get(bound))) {
			code = "6002";
			desc = "该手机号已在其他手机登录";
		} else if ("MessageCheckCode.Req".equals(app)) {
			String mobile = value(req, "mobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				code = "1001";
				desc = "手机号码错误";
			} else {
				String sms = String.format("%06d", random.nextInt(1000000));
				session.put("sms", sms);
				session.put("mobile", mobile);
				owners.put(mobile, sid);
				out.println("SMS to " + mobile + ": " + sms);
				desc = "短信验证码已发送";
			}
		} else if ("ImageCheckCode.Req".equals(app)) {
			session.put("image", String.format("%04d", random.nextInt(10000)));
		} else {
			code = "9999";
			desc = "未知的请求";
		}
		String rsp = "<?xml version=\"1.0\" encoding=\"utf-8\"?><upomp><application>"
				+ (app == null ? "" : app.replace(".Req", ".Rsp")) + "</application><respCode>" + code
				+ "</respCode><respDesc>" + desc + "</respDesc></upomp>";
		reply(ex, 200, "text/xml; charset=utf-8", rsp.getBytes(StandardCharsets.UTF_8));
	}

	private static String value(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] png(String code) throws IOException {
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 8, 22);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
