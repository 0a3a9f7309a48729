package cn.com.zalteno.syh;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserBean;

import static org.junit.Assert.assertTrue;

/** The tests' side of the shop server stand-in: members made through its API, and waiting for answers. */
public final class Shop {
	private static int serial;

	/** Posts act/op and the other name/value pairs to the shop and returns its JSON answer. */
	public static JSONObject call(String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://shop.example/mobile/index.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return new JSONObject(bytes.toString("UTF-8"));
		}
	}

	/** The last SMS code the server sent to this number (its log stands in for the SMS gateway). */
	public static String smsCode(String mobile) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("run.dir"), "server.log"));
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith("SMS to " + mobile + ": code ")) {
				return lines.get(i).substring(lines.get(i).lastIndexOf(' ') + 1);
			}
		}
		throw new AssertionError("no SMS sent to " + mobile);
	}

	/** How many lines the server has logged so far; {@link #cleartextPosts(int)} reads what came after. */
	public static int logged() throws Exception {
		return Files.readAllLines(Paths.get(System.getProperty("run.dir"), "server.log")).size();
	}

	/** The POSTs (calls that carry data) that reached the server over plain HTTP after its first lines. */
	public static List<String> cleartextPosts(int from) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("run.dir"), "server.log"));
		lines = lines.subList(from, lines.size());
		lines.removeIf(line -> !line.startsWith("80 \"POST"));
		return lines;
	}

	/** A mobile number no member has yet. */
	public static synchronized String newMobile() {
		return String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++serial);
	}

	/** Registers a new member with password 123456 and logs it in to the app; returns its mobile. */
	public static String newMember() throws Exception {
		String mobile = newMobile();
		call("act", "login", "op", "get_code", "member_name", mobile);
		JSONObject r = call("act", "login", "op", "registerforapp", "username", mobile, "code", smsCode(mobile),
				"password", "123456", "password_confirm", "123456", "client", "android");
		withKey(mobile, r.getJSONObject("datas").getString("key"));
		return mobile;
	}

	/** Logs a seed member in to the app, as a finished login leaves it. */
	public static void logIn(String name, String password) throws Exception {
		JSONObject r = call("act", "login", "username", name, "password", password, "client", "android");
		withKey(name, r.getJSONObject("datas").getString("key"));
	}

	private static void withKey(String name, String key) {
		UserBean user = new UserBean();
		user.setUserName(name);
		user.setKey(key);
		MyApplication.app.setUser(user);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("waited ten seconds", condition.call());
	}
}
