/*
 * Robolectric tests cover the app's helpers: number formatting and string replacement in Tools,
 * text read from raw resources and assets, and parsing of the recommend reply. They also cover
 * form posts with PostOnce, the DataFreightStation hand-over between threads, the URLs Define
 * builds and its network check. Several tests reach BackendServer through the real request code
 * and compare its replies with fixtures from ParsersTest. Some set static Define fields that stay
 * set for later tests.
 */
package com.dorvevan.radar.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.service.LinkWebService;
import com.dorvevan.radar.service.ParsersTest;
import com.dorvevan.radar.service.PostOnce;
import com.dorvevan.radar.ui.R;

import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	@Test
	public void numbersRoundHalfUpAndFormatPercent() {
		// formatPreclose gives two decimals and rounds half up at the third: 3.146 gives 3.15,
		// 3.144 gives 3.14 and 3 gives 3.00.
		assertEquals(asList("2.50", "3.15", "3.14", "3.00", "10.10", "-1.01"),
				asList(Tools.formatPreclose(2.5), Tools.formatPreclose(3.146), Tools.formatPreclose(3.144),
						Tools.formatPreclose(3), Tools.formatPreclose(10.1), Tools.formatPreclose(-1.006)));
		// getPercent multiplies by 100 and drops trailing zeros: 0.1234 gives 12.34% and 0.5 gives
		// 50%, not 50.00%.
		assertEquals(asList("12.34%", "50%", "234.5%"),
				asList(Tools.getPercent(0.1234), Tools.getPercent(0.5), Tools.getPercent(12.345)));
	}

	@Test
	public void replaceDoesNotRescanInsertedText() {
		// Each match is replaced once and the search goes on after the inserted text, so aaa with
		// a replaced by aa gives six a's instead of looping. A null replacement deletes matches,
		// null input gives an empty string, and an empty or null pattern leaves the input as it
		// is.
		assertEquals("a..b..c", Tools.replace("a.b.c", ".", ".."));
		assertEquals("aaaaaa", Tools.replace("aaa", "a", "aa"));
		assertEquals("xxc", Tools.replace("ababc", "ab", "x"));
		assertEquals("", Tools.replace("abab", "ab", null));
		assertEquals("", Tools.replace(null, "a", "b"));
		assertEquals("abc", Tools.replace("abc", "", "x"));
		assertEquals("abc", Tools.replace("abc", null, "x"));
	}

	@Test
	public void rawAndAssetTextIsJoinedLines() throws Exception {
		// Both readers drop line breaks: the expected text is the file's lines joined with nothing
		// between them, read from the source tree relative to the working directory of the test
		// run. A missing asset or resource id 0 gives an empty string, not an exception.
		assertEquals(String.join("", Files.readAllLines(Paths.get("src/main/res/raw/stockinfo.xml"))),
				Tools.getFromRaw(app, R.raw.stockinfo));
		assertEquals(String.join("", Files.readAllLines(Paths.get("src/main/assets/index.html"))),
				Tools.getFromAssets(app, "index.html"));
		assertEquals("", Tools.getFromAssets(app, "missing.html"));
		assertEquals("", Tools.getFromRaw(app, 0));
	}

	@Test
	public void jsonAnalysisReadsRecommendedApps() throws Exception {
		// The reply comes live from Define.F_RECOMMEND and is checked against the app fixture
		// rows, whose columns 1 to 4 are compared below. The logo is expected as the icon URL
		// built from column 1.
		String reply = LinkWebService.getJson(Define.F_RECOMMEND);
		List<String[]> apps = ParsersTest.data("app"), rows = JsonAnalysis.recommendAnalysis(reply), ad = JsonAnalysis.ad(reply);
		assertEquals(apps.size(), rows.size());
		assertEquals(apps.size(), ad.size());
		String[] a = apps.get(0);
		String logo = "http://ebook.quotes-app.example/feedback/icon/" + a[1] + ".png";
		// recommendAnalysis fills four of its five entries, the fourth joining fixture columns 3
		// and 4 with a hyphen; ad fills only the first three.
		assertEquals(asList(a[1], a[2], logo, a[3] + "-" + a[4], null), asList(rows.get(0)));
		assertEquals(asList(a[1], a[2], logo, null, null), asList(ad.get(0)));
		// ad needs id, link and logo, and takes logo as given. recommendAnalysis also needs the
		// fields noName leaves out and throws JSONException without them, and ad throws once logo
		// is missing too.
		String noName = "[{\"id\":\"1\",\"link\":\"l\",\"logo\":\"g\"}]";
		assertEquals(asList("1", "l", "g", null, null), asList(JsonAnalysis.ad(noName).get(0)));
		assertThrows(JSONException.class, () -> JsonAnalysis.recommendAnalysis(noName));
		assertThrows(JSONException.class, () -> JsonAnalysis.ad("[{\"id\":\"1\",\"link\":\"l\"}]"));
	}

	@Test
	public void postOnceSendsFormAndReadsReply() throws Exception {
		String login = "http://api.quotes-app.example/api/user/login";
		String form = "username=demo&password=123456&appkey=x&sign=x&vv=1.0";
		String uid = ParsersTest.data("account").get(0)[1];
		// A good login must answer code 200 and end with the uid from the account fixture.
		String reply = new PostOnce(login, form).response();
		assertTrue(reply, reply.startsWith("{\"code\":200,") && reply.endsWith("\"uid\":\"" + uid + "\"}"));
		// wrong is a form for a newly registered user, with a password other than the one it
		// registered with.
		String name = TestSupport.register("123456");
		String wrong = "username=" + name + "&password=654321&appkey=x&sign=x&vv=1.0";
		// Each of three wrong-password posts with the boolean argument true must give null, and a
		// fourth without it must give a reply with code 72117.
		for (int i = 0; i < 3; i++) {
			assertNull(new PostOnce(login, wrong, true).response());
		}
		assertTrue(new PostOnce(login, wrong).response().startsWith("{\"code\":72117,"));
		// An unknown path gives null rather than an error page.
		assertNull(new PostOnce("http://api.quotes-app.example/none", form).response());

		String page = "http://api.quotes-app.example/push/1.html";
		String whole = ParsersTest.fetch("/push/1.html");
		// Without a charset, response() keeps only the page's first line; with UTF-8 it keeps the
		// whole text, line breaks included.
		assertEquals(whole.split("\n")[0], new PostOnce(page, "x").response());
		assertEquals(whole, new PostOnce(page, "x", "UTF-8").response());
	}

	@Test
	public void freightStationHandsOneDrawableOver() throws Exception {
		// The consumer starts first and must block in getBitmapDrawable until the producer sets a
		// drawable. get with a 10-second limit fails the test instead of hanging if the hand-over
		// never happens.
		DataFreightStation station = DataFreightStation.getDataFreightStation();
		Thread producer = new Thread(
				() -> station.setBitmapDrawable(app.getResources().openRawResource(R.drawable.icom)));
		// A daemon producer cannot keep the JVM alive if setBitmapDrawable never returns; join and
		// isAlive then require it to have returned within 10 seconds.
		producer.setDaemon(true);
		FutureTask<BitmapDrawable> consumer = new FutureTask<>(station::getBitmapDrawable);
		new Thread(consumer).start();
		producer.start();
		BitmapDrawable d = consumer.get(10, TimeUnit.SECONDS);
		producer.join(10000);
		assertFalse(producer.isAlive());
		DataInputStream png = new DataInputStream(app.getResources().openRawResource(R.drawable.icom));
		// Skipping the 8-byte PNG signature and the IHDR chunk's 4-byte length and 4-byte type
		// leaves the big-endian width and height, which the decoded bitmap must match.
		png.skipBytes(16);
		assertEquals(asList(png.readInt(), png.readInt()), asList(d.getBitmap().getWidth(), d.getBitmap().getHeight()));
	}

	@Test
	public void loginJumpUrlOnlyOnTheFirstCall() throws Exception {
		Define.ACCESSKEY = "k1";
		Define.UID = "10001";
		String web = "http://m.quotes-app.example", key = web + "/api/user/keylogin?accesskey=k1&url=";
		// The first call wraps the page in keylogin, with from=android inside the encoded path;
		// the second returns the plain page without from.
		assertEquals(key + "%2Fu%2F10001%2Fmy_stock%3Ffrom%3Dandroid", Define.getMyStockBtUrl());
		assertEquals(web + "/u/10001/my_stock", Define.getMyStockBtUrl());
		assertEquals(web + "/stock/radar/leida_alert?type=1", Define.getRadarAlertSellBtUrl());
		// With LOGIN_API_CALLED back to false, the next call wraps again, and because the page
		// already has a query, from is added as &from=android, encoded as %26from%3Dandroid.
		Define.LOGIN_API_CALLED = false;
		assertEquals(key + "%2Fstock%2Fradar%2Fleida_alert%3Ftype%3D1%26from%3Dandroid",
				Define.getRadarAlertSellBtUrl());

		// getLoginJumpUrl drops the host and wraps the rest without adding from. The no-login form
		// puts the encoded path in redirect and adds from=android outside it.
		assertEquals(key + "%2Fa%3Fb%3D1", Define.getLoginJumpUrl(web + "/a?b=1"));
		assertEquals(web + "/api/user/redirect?url=%2Fs%2Fandroid&from=android", Define.getGDCP_BT_URL());
		assertEquals(web + "/api/user/redirect?url=%2Fnews%2Fcolumn%2F1&from=android",
				Define.getNoLoginJumpUrl(web + "/news/column/1"));
		// The last setALL_MSG_URL call wins: 8 and then 9 gives /u/9.
		Define.setALL_MSG_URL("8");
		Define.setALL_MSG_URL("9");// 另一条公告的用户
		assertEquals(web + "/u/9", Define.getALL_MSG_URL());
	}

	@Test
	public void netWorkStatusFollowsActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric starts with a connected active network, so the check passes.
		assertTrue(Define.NetWorkStatus(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		// A disconnected network fails the check. The two-argument form with false shows no toast,
		// while the one-argument form below shows one when there is no active network at all.
		assertFalse(Define.NetWorkStatus(app, false));
		assertNull(ShadowToast.getLatestToast());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Define.NetWorkStatus(app));
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}
}
