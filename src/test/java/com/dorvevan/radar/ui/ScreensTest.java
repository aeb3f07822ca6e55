/*
 * Robolectric tests drive the app's screens through clicks, key presses and the WebViewClient and
 * WebChromeClient callbacks. Each test then checks what a step leaves behind: the next started
 * intent, the latest toast or dialog, view visibility and the values stored in
 * MySharedPreferences. Steps that wait on background loading or on BackendServer poll with
 * TestSupport.waitFor, and every test starts from TestSupport.setUp. Started intents are read from
 * the shadow activity's queue, so each getNextStartedActivity call takes the oldest unread intent,
 * and the checks must follow the order in which the screen starts them. Some tests change static
 * Define fields, which later tests in the same run also see.
 */
package com.dorvevan.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.backend.BackendServer;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.LinkWebService_lh;
import com.dorvevan.radar.util.WebViewPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/**
	 * Gives the class name for an explicit intent and the action for an implicit one, so both
	 * kinds compare against one string. When no activity was started, the null intent makes it
	 * throw NullPointerException.
	 */
	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	@Test
	public void registerTabsSmsAndInputChecksThenServerReplies() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View normal = register.findViewById(R.id.register_center);
		// The two tab buttons switch panels: the normal one shows register_center and hides
		// sms_center, and the mobile one hides register_center.
		register.findViewById(R.id.BT_reg_normal).performClick();
		assertEquals(View.VISIBLE, normal.getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.sms_center).getVisibility());
		register.findViewById(R.id.BT_reg_mobile).performClick();
		assertEquals(View.GONE, normal.getVisibility());
		register.findViewById(R.id.sms_send).performClick();
		Intent sms = shadowOf(register).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("sms:12345"), sms.getData());
		assertEquals("uus reg(chc=@Main_Id@;apk=YOUR_APP_KEY)", sms.getStringExtra("sms_body"));

		ImageView captcha = (ImageView) register.findViewById(R.id.register_imageview);
		// The captcha image is fetched in the background, and the test waits for it before the
		// submits that read the captcha from BackendServer by LinkWebService_lh.authCodeCookie.
		TestSupport.waitFor(() -> captcha.getDrawable() != null);
		// A value below 10^9 has at most six base-36 digits, so the name has at most seven
		// characters, under the 30-character limit. It also changes between runs, unlike demo,
		// which the backend reports as taken.
		String name = "r" + Long.toString(System.nanoTime() % 1000000000L, 36);
		// A three-character name, and then a five-character password, each get their own length
		// message although the captcha is only 1.
		assertEquals("请输入用户名在4~30个字符之间", fill(register, "abc", "123456", "1"));
		assertEquals("请输入密码在6~16个字符之间", fill(register, name, "12345", "1"));
		assertEquals("用户名已存在!", fill(register, "demo", "123456", BackendServer.captchaOf(LinkWebService_lh.authCodeCookie)));
		// Before the successful submit the test waits until BackendServer has a captcha for the
		// current cookie, so the value read on the next line is not null.
		TestSupport.waitFor(() -> BackendServer.captchaOf(LinkWebService_lh.authCodeCookie) != null);
		assertEquals("注册成功！", fill(register, name, "123456", BackendServer.captchaOf(LinkWebService_lh.authCodeCookie)));
		// Success finishes the activity and leaves the user signed in: the new name, the current
		// Define.ACCESSKEY and isLanding true are stored.
		assertTrue(register.isFinishing());
		MySharedPreferences prefs = new MySharedPreferences(register);
		assertEquals(name, prefs.getDataByKey("username", ""));
		assertEquals(Define.ACCESSKEY, prefs.getDataByKey("accesskey", ""));
		assertTrue(prefs.getDataByKey("isLanding", false));
	}

	/**
	 * Fills name, password and captcha, presses register_imageview1 and returns the latest toast
	 * text. If the press shows no toast, the previous text comes back, so consecutive expected
	 * messages must differ for each check to prove its press answered.
	 */
	private static String fill(RegisterActivity register, String name, String password, String captcha) {
		((EditText) register.findViewById(R.id.register_edittext1)).setText(name);
		((EditText) register.findViewById(R.id.register_edittext2)).setText(password);
		((EditText) register.findViewById(R.id.register_edittext3)).setText(captcha);
		register.findViewById(R.id.register_imageview1).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void recommendListsAppsWithIconsAndOpensThem() throws Exception {
		Recommend recommend = Robolectric.buildActivity(Recommend.class).setup().get();
		ListView list = (ListView) recommend.findViewById(R.id.tuijianlistview);
		// The recommend reply loads in the background; the checks start once the adapter holds all
		// three rows.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		ListAdapter adapter = list.getAdapter();
		// Each getView call with a null view builds a fresh row, and the test waits until row 2's
		// fresh row shows an icon before comparing the icons.
		TestSupport.waitFor(() -> ((ImageView) adapter.getView(2, null, list).findViewById(R.id.tuijian_sub_img)).getDrawable() != null);
		View row = adapter.getView(0, null, list);
		assertEquals("掌上书城", ((TextView) row.findViewById(R.id.tuijian_sub_text1)).getText().toString());
		assertEquals("海量图书免费读", ((TextView) row.findViewById(R.id.tuijian_sub_text2)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tuijian_sub_text3)).getText().toString());
		// Icons are told apart by their top-left pixel: rows 0 and 1 must differ from icom, and
		// row 2 must match it.
		int icom = BitmapFactory.decodeResource(recommend.getResources(), R.drawable.icom).getPixel(0, 0);
		assertTrue(icom != iconColour(adapter.getView(0, null, list)));
		assertTrue(icom != iconColour(adapter.getView(1, null, list)));
		assertEquals(icom, iconColour(adapter.getView(2, null, list)));// 图标下载失败时用icom
		assertTrue(Define.F_uu);

		// With only another browser for http links, choosing row 0 must give an implicit
		// ACTION_VIEW intent, with no component, to the redirect URL carrying the row's id 1.
		onlyAnotherBrowser();
		recommend.onItemClick(list, row, 0, 0);
		Intent browser = shadowOf(recommend).getNextStartedActivity();
		assertNull(browser.getComponent());
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://ebook.quotes-app.example/feedback/quotesad/redirect?id=1", browser.getDataString());
		// Back is not consumed: onKeyDown returns false and MainActivityGroup is started.
		assertFalse(recommend.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(MainActivityGroup.class.getName(), started(recommend));
	}

	/** Leaves the device without the stock browser, with another one for http links. */
	private static void onlyAnotherBrowser() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		pm.addActivityIfNotPresent(browser);
		// The added activity takes ACTION_VIEW with CATEGORY_DEFAULT, which implicit startActivity
		// calls require, and only the http scheme.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		pm.addIntentFilterForActivity(browser, filter);
		// With checkActivities on, starting an intent that no registered activity resolves throws
		// ActivityNotFoundException. An explicit intent to the unregistered stock browser
		// therefore fails, while implicit http views reach the added activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void recommendWithABadReplyTakesTheSpinnerDown() throws Exception {
		String list = Define.F_RECOMMEND;
		// Points the list at a URL that gives no usable list; the test passes once the loading
		// dialog is dismissed instead of staying up. F_RECOMMEND is static, so it is restored in
		// finally for the tests that run next.
		Define.F_RECOMMEND = "http://ebook.quotes-app.example/feedback/none";
		try {
			Robolectric.buildActivity(Recommend.class).setup();
			TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Define.F_RECOMMEND = list;
		}
	}

	private static int iconColour(View row) {
		// Reads pixel (0, 0) of a row's icon; a drawable that is not a BitmapDrawable makes the
		// cast throw ClassCastException.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.tuijian_sub_img)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void moreShowsTheUserAndOpensItsRowsThenSignsOut() {
		MySharedPreferences prefs = new MySharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
		prefs.update("username", "demo");
		TestSupport.logIn(org.robolectric.RuntimeEnvironment.getApplication());
		// Written after TestSupport.logIn, so k1 is the stored value whatever logIn stores, and
		// the keylogin URL below carries it.
		prefs.update("accesskey", "k1");
		More more = Robolectric.buildActivity(More.class).setup().get();
		assertEquals("demo", ((TextView) more.findViewById(R.id.more_use_name)).getText().toString());
		more.findViewById(R.id.product_us_textview).performClick();
		assertEquals(about.class.getName(), started(more));
		more.findViewById(R.id.product_zhibiao_textview).performClick();
		Intent web = shadowOf(more).getNextStartedActivity();
		// The path /stock/study/quota?from=android goes into the url parameter URL-encoded: /
		// becomes %2F, ? becomes %3F and = becomes %3D.
		assertEquals("http://m.quotes-app.example/api/user/keylogin?accesskey=k1&url=%2Fstock%2Fstudy%2Fquota%3Ffrom%3Dandroid", web.getStringExtra("url"));
		more.findViewById(R.id.more_use_name).performClick();
		assertEquals("http://m.quotes-app.example/user/settings/pinfo", shadowOf(more).getNextStartedActivity().getStringExtra("url"));
		more.findViewById(R.id.more_register).performClick();
		assertEquals(RegisterActivity.class.getName(), started(more));

		// The defaults passed below (true, x) differ from the expected results, so each check
		// proves that sign-out wrote an empty or false value rather than removing the key.
		more.findViewById(R.id.cancel).performClick();
		assertFalse(prefs.getDataByKey("isLanding", true));
		assertEquals("", prefs.getDataByKey("accesskey", "x"));
		assertEquals("", prefs.getDataByKey("uid", "x"));
		assertEquals("", prefs.getDataByKey("username", "x"));
		assertEquals("", ((TextView) more.findViewById(R.id.more_use_name)).getText().toString());
		assertEquals("", Define.ACCESSKEY);
		assertFalse(Define.isAutoLoginOk);
		assertFalse(Define.LOGIN_API_CALLED);
	}

	@Test
	public void aboutShowsTheVersion() {
		about page = Robolectric.buildActivity(about.class).setup().get();
		assertEquals("优股雷达 版本 1.0", ((TextView) page.findViewById(R.id.about_msg)).getText().toString());
	}

	@Test
	public void webViewActivityLoadsTheUrlOrTellsWhatWentWrong() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://m.quotes-app.example/getpass_mode");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.radar_alert_wv);
		// The page loads in the background, so the test waits until the WebView has been given the
		// intent's url.
		TestSupport.waitFor(() -> "http://m.quotes-app.example/getpass_mode".equals(shadowOf(web).getLastLoadedUrl()));
		shadowOf(web).setCanGoBack(true);
		// With a back history, the back key is consumed and goes back once in the WebView.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The failed load is replaced by the bundled asset
		// page, and a toast starting with the error code appears.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", "http://m.quotes-app.example/getpass_mode");
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oh no! -2"));
		// After the error page, the back key opens an exit AlertDialog, and its positive button
		// finishes the activity.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are delivered through a Handler message, so the main looper
		// must run before the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());

		// A url that is not a web address is refused: a URL错误 toast appears and nothing is loaded.
		WebViewActivity bad = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "abc")).setup().get();
		TestSupport.waitFor(() -> "URL错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf((WebView) bad.findViewById(R.id.radar_alert_wv)).getLastLoadedUrl());
	}

	@Test
	public void webViewPlusHandlesSpecialLinks() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout body = new LinearLayout(host);
		View error = new View(host);
		// The WebView is put into body so that a load error can put the error view into the same
		// parent, as the last checks require.
		WebViewPlus plus = new WebViewPlus(host, body, error);
		plus.CreateWebView(0, "http://m.quotes-app.example/s/android");
		WebView web = plus.getWebView();
		body.addView(web);
		assertEquals("http://m.quotes-app.example/s/android", shadowOf(web).getLastLoadedUrl());
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

		// Special links are handled by the client and return true: tel opens the dialer, and
		// mailto opens a mail composer with the same address.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		Intent dial = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.example"));
		Intent mail = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:a@b.example", mail.getDataString());
		// For an sms link, the number and body in the link are dropped, and the intent goes to
		// sms:12345 instead of 999.
		assertTrue(client.shouldOverrideUrlLoading(web, "sms:999?body=x"));
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:12345", sms.getDataString());
		// Other schemes such as market are consumed with a URL错误 toast and no started activity. An
		// ordinary http link returns false, so the WebView loads it itself.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details"));
		assertEquals("URL错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
		assertFalse(client.shouldOverrideUrlLoading(web, "http://m.quotes-app.example/stock/recharge?x=1"));

		Define.ACCESSKEY = "k1";
		// A new-window request with no hit-test link opens the recharge link passed to
		// shouldOverrideUrlLoading above, wrapped in keylogin with k1, in the stock browser named
		// by explicit component. Returning false means the WebView makes no window of its own.
		assertFalse(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, null));
		Intent browser = shadowOf(host).getNextStartedActivity();
		assertEquals("com.android.browser.BrowserActivity", browser.getComponent().getClassName());
		assertEquals("http://m.quotes-app.example/api/user/keylogin?accesskey=k1&url=%2Fstock%2Frecharge%3Fx%3D1", browser.getDataString());

		// loadurl sorts by target: a web page loads in the view, an .apk link goes to another
		// activity, and tel goes to the dialer. Unlike in shouldOverrideUrlLoading, sms gives the
		// URL错误 toast and starts nothing.
		plus.loadurl(web, "http://m.quotes-app.example/news/1");
		assertEquals("http://m.quotes-app.example/news/1", shadowOf(web).getLastLoadedUrl());
		plus.loadurl(web, "http://m.quotes-app.example/app.apk");
		assertEquals("http://m.quotes-app.example/app.apk", shadowOf(host).getNextStartedActivity().getDataString());
		plus.loadurl(web, "tel:10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
		plus.loadurl(web, "sms:1");
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals("URL错误", ShadowToast.getTextOfLatestToast());

		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://m.quotes-app.example/news/2"));
		assertFalse(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, null));
		assertEquals("http://m.quotes-app.example/news/2", shadowOf(host).getNextStartedActivity().getDataString());// 新窗口打开点击的链接
		// Without a startable stock browser, the new-window link goes out as an implicit intent
		// with no component, while an .apk link still starts an activity.
		onlyAnotherBrowser();
		shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, null);
		assertNull(shadowOf(host).getNextStartedActivity().getComponent());
		plus.loadurl(web, "http://m.quotes-app.example/app.apk");
		assertEquals("http://m.quotes-app.example/app.apk", shadowOf(host).getNextStartedActivity().getDataString());

		// A load error puts the error view first in body.
		client.onReceivedError(web, -2, "down", "http://m.quotes-app.example/s/android");
		assertEquals(error, body.getChildAt(0));
		assertNotNull(error.getParent());
	}
}
