/*
 * Shared setup for Robolectric tests. setUp starts BackendServer and routes the app's HTTP and
 * HTTPS traffic to it through JVM proxy and trust-store properties. It then resets static state
 * that would leak between tests: Define's login and cache fields, queued push messages, the
 * captcha cookie, the StockDB singleton and MainActivityGroup's bulletin flag. register and logIn
 * build account state, and waitFor drives the main looper while background threads run.
 */
package com.dorvevan.radar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvevan.radar.backend.BackendServer;
import com.dorvevan.radar.db.StockDB;
import com.dorvevan.radar.ui.MainActivityGroup;
import com.dorvevan.radar.ui.jpush.SmallActivity;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.LinkWebService_lh;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Starts the backend stand-in behind the proxy settings (QQ's https host through a trusted tunnel) and resets the app's process-wide state. */
public final class TestSupport {
	private TestSupport() {}

	public static void setUp() throws Exception {
		int port = BackendServer.start();
		// The proxy settings are JVM system properties, so every connection opened after this, the
		// app's included, goes to the local port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		// A PKCS12 trust store from the test resources is installed so tunnelled HTTPS connections
		// accept the backend's certificate.
		System.setProperty("javax.net.ssl.trustStore", new java.io.File(BackendServer.class.getResource("/backend/qq-trust.p12").toURI()).getPath());
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
		Define.ACCESSKEY = "";
		Define.UID = "";
		Define.RollMsg = "";
		Define.LOGIN_API_CALLED = false;
		Define.isAutoLoginOk = false;
		Define.F_uu = true;
		Define.ViewData.clear();
		SmallActivity.content.clear();
		LinkWebService_lh.authCodeCookie = "";
		// The private StockDB.instance is closed and nulled through reflection, so the next test
		// does not reuse the previous test's database object.
		Field db = StockDB.class.getDeclaredField("instance");
		db.setAccessible(true);
		if (db.get(null) != null) {
			((StockDB) db.get(null)).close();
			db.set(null, null);
		}
		setStatic(MainActivityGroup.class, "bRollMsgIsSHow", false);
	}

	/** Registers a fresh account with the backend stand-in through the app's own calls; returns its name. */
	public static String register(String password) {
		// The name is "u" plus the base-36 form of the low nine decimal digits of nanoTime, which
		// keeps names short and unlikely to repeat. For example, 123456789 gives "u21i3v9".
		String name = "u" + Long.toString(System.nanoTime() % 1000000000L, 36);
		// Fetching the captcha first stores its session in authCodeCookie. The registration post
		// sends that cookie back, and BackendServer.captchaOf uses it to look up the expected
		// code.
		LinkWebService_lh.resdInputStreamFromInternet(Define.VALIDATE);
		String reply = LinkWebService_lh.httppostregister(Define.REGIST, name, password,
				BackendServer.captchaOf(LinkWebService_lh.authCodeCookie), "k", "s", "1.0", "c");
		// A reply without "code":200 fails the test with the server's text as the message.
		if (!reply.contains("\"code\":200")) {
			throw new AssertionError(reply);
		}
		return name;
	}

	/** Marks the app as logged in, as a finished login leaves it. */
	public static void logIn(android.content.Context context) {
		// Only the stored flag and the in-memory keys are set; no request reaches the backend.
		new com.dorvevan.radar.db.MySharedPreferences(context).update("isLanding", true);
		Define.isAutoLoginOk = true;
		Define.ACCESSKEY = "k1";
		Define.UID = "10001";
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		setField(type, null, name, value);
	}

	public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Background threads get up to 15 seconds. Each round idles the main looper, checks the
		// condition, then sleeps 50 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}
}
