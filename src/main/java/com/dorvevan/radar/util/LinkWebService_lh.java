/*
 * Account requests: login, captcha login, registration and third-party account binding are all
 * posted as UTF-8 forms through post, which also reads the reply and the session cookie. The
 * captcha flow depends on call order. resdInputStreamFromInternet must fetch the captcha image
 * first, so that authCodeCookie holds its session, and the captcha-bearing posts then send that
 * cookie back. Posts made with no cookie store any session the server sets in loginCookie. Both
 * cookies are static and shared by the whole process.
 */
package com.dorvevan.radar.util;

import com.dorvevan.radar.service.MyReader;
import com.dorvevan.radar.service.MyWriter;
import com.dorvevan.radar.ui.Login;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 用户接口的网络请求：登录、注册、第三方帐号绑定、验证码与推荐应用图标。
 * 验证码属于服务器的会话cookie：取验证码时保存cookie(authCodeCookie)，带验证码的请求再把它发回去。
 */
public class LinkWebService_lh {
	/** 取验证码时得到的会话cookie */
	public static String authCodeCookie = "";
	/** 不带验证码登录时得到的会话cookie */
	public static String loginCookie = "";

	public static String getJson(String httpUrl) {
		return Login.getJson(httpUrl);
	}

	/**
	 * 取验证码图片，并保存服务器的会话cookie
	 */
	public static InputStream resdInputStreamFromInternet(String httpUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			// Once a cookie is known, it goes out with later captcha fetches. A new Set-Cookie in
			// the reply replaces it; otherwise the old one stays.
			if (authCodeCookie.length() > 0) {
				conn.setRequestProperty("Cookie", authCodeCookie);
			}
			// getInputStream sends the request, so the response headers read next are only
			// available after this call.
			InputStream in = conn.getInputStream();
			String cookie = sessionCookie(conn);
			if (cookie != null) {
				authCodeCookie = cookie;
			}
			return in;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取推荐应用的图标，失败时置Define.F_uu为false并返回null
	 */
	public static InputStream resdInputStreamFromInternet2(String httpUrl) {
		try {
			return new URL(httpUrl).openConnection().getInputStream();
		} catch (IOException e) {
			// Failure is reported both by returning null and by clearing the shared Define.F_uu
			// flag. Nothing in this class sets the flag back to true.
			Define.F_uu = false;
			return null;
		}
	}

	/** 登录 */
	public static String httppost(String httpUrl, String username, String password,
			String appkey, String sign, String vv) {
		return post(httpUrl, null, "username", username, "password", password,
				"appkey", appkey, "sign", sign, "vv", vv);
	}

	/** 带验证码登录 */
	public static String httppostimage(String httpUrl, String username, String password,
			String validate, String appkey, String sign, String vv) {
		// authCodeCookie has to come from the captcha fetch that showed this validate code. If the
		// cookie is empty, no Cookie header is sent.
		return post(httpUrl, authCodeCookie, "username", username, "password", password,
				"validate", validate, "appkey", appkey, "sign", sign, "vv", vv);
	}

	/** 注册(带验证码和渠道号) */
	public static String httppostregister(String httpUrl, String username, String password,
			String validate, String appkey, String sign, String vv, String channel) {
		return post(httpUrl, authCodeCookie, "username", username, "password", password,
				"validate", validate, "appkey", appkey, "sign", sign, "vv", vv,
				"channel", channel);
	}

	/** 第三方帐号绑定已有帐号 */
	public static String httppostimagebd(String httpUrl, String openid, String nickname,
			String gender, String appkey, String channelcode, String username, String password) {
		// The openid goes out under the field name tui. Because the cookie is null, this post can
		// replace loginCookie.
		return post(httpUrl, null, "tui", openid, "nickname", nickname, "gender", gender,
				"appkey", appkey, "channelcode", channelcode, "username", username,
				"password", password);
	}

	/** 第三方帐号绑定已有帐号(带验证码) */
	public static String httppostimagebdimg(String httpUrl, String openid, String nickname,
			String gender, String appkey, String channelcode, String username, String password,
			String validate) {
		return post(httpUrl, authCodeCookie, "tui", openid, "nickname", nickname, "gender", gender,
				"appkey", appkey, "channelcode", channelcode, "username", username,
				"password", password, "validate", validate);
	}

	/**
	 * POST表单(字段名与值成对给出)，返回回复文本，失败时返回""
	 */
	private static String post(String httpUrl, String cookie, String... fields) {
		StringBuilder form = new StringBuilder();
		try {
			// Fields are read as name/value pairs: a trailing name without a value is dropped, and
			// a null value is sent as empty. Only values are URL-encoded. For example,
			// ("username","a b","vv","1.0") becomes username=a+b&vv=1.0.
			for (int i = 0; i + 1 < fields.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "utf-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (cookie != null && cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// The whole form is written and the writer closed before the reply is read.
			MyWriter writer = new MyWriter(conn.getOutputStream(), "utf-8");
			writer.write(form.toString());
			writer.close();
			MyReader reader = new MyReader(conn.getInputStream(), "utf-8");
			StringBuilder result = new StringBuilder();
			String line;
			// Lines are joined with no separator, so line breaks in the reply do not survive.
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
			String session = sessionCookie(conn);
			// Only calls with a null cookie update loginCookie. The captcha posts pass
			// authCodeCookie, which is never null, so they leave loginCookie alone even when the
			// server sets a new session.
			if (cookie == null && session != null) {
				loginCookie = session;
			}
			return result.toString();
		} catch (IOException e) {
			// Any I/O failure, including an error status that getInputStream turns into an
			// IOException, yields an empty string.
			e.printStackTrace();
			return "";
		}
	}

	/** 回复中的会话cookie("名=值")，没有时返回null */
	private static String sessionCookie(HttpURLConnection conn) {
		// Reads a single Set-Cookie value and keeps only the part before the first ';'. For
		// example, "sid=abc; Path=/" gives "sid=abc".
		String setCookie = conn.getHeaderField("Set-Cookie");
		if (setCookie == null) {
			return null;
		}
		int end = setCookie.indexOf(';');
		return end < 0 ? setCookie : setCookie.substring(0, end);
	}
}
