/*
 * Drives the splash and the home group under Robolectric. It checks what the group loads into its
 * body, which pages need a login, and how the back key, the update dialog and notifications
 * behave. openHome builds a fresh group and caches its body and list. The helpers then read the
 * URL last loaded by the WebView in the body, or the next started activity, so each assertion sees
 * the latest navigation. Tests that need a user call TestSupport.logIn on the group before
 * clicking. After each test the group's background thread is joined, so its work ends before the
 * next test starts.
 */
package com.dorvevan.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.ui.jpush.MyApplication;
import com.dorvevan.radar.util.Callbacks;
import com.dorvevan.radar.util.Define;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Robolectric's application records the activities that are started; nextStarted reads them
	 * from here.
	 */
	private final android.app.Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openHome or by a test directly. It stays null when a test never builds a group, which
	 * joinBackgroundThread checks.
	 */
	private MainActivityGroup home;
	private LinearLayout body;
	private ListView grid;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	@After
	public void joinBackgroundThread() throws Exception {
		if (home != null) {
			// Waiting for myThread keeps its writes to Define statics and preferences inside this
			// test.
			home.myThread.join();
		}
	}

	private void openHome() {
		home = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		body = (LinearLayout) home.findViewById(R.id.LL_body);
		grid = (ListView) home.findViewById(R.id.GridView);
	}

	private String nextStarted() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so two calls never see
		// the same intent. It gives null when nothing was started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private void clickTile(int row, int image) {
		// Builds a fresh row from the adapter instead of using a laid-out child, so the click runs
		// the listeners the adapter sets on that row's image. The adapter has 3 rows, so row is 0
		// to 2.
		grid.getAdapter().getView(row, null, grid).findViewById(image).performClick();
	}

	private String bodyUrl() {
		// Casts the first child of the body, so it throws ClassCastException while the home view
		// with guaunggaoimage is shown.
		return shadowOf((WebView) body.getChildAt(0)).getLastLoadedUrl();
	}

	/** The window of the activity that the group hosts in its body (findViewById stops at a window's root). */
	private View hosted() {
		return body.getChildAt(0);
	}

	private void click(int id) {
		// Searches the group's own window. Views inside a hosted activity need hosted() instead.
		home.findViewById(id).performClick();
	}

	@Test
	public void startShowsSplashThenHomeWithPushStarted() {
		assertTrue(app instanceof MyApplication);
		// Push init is logged when the application is created, before any activity exists.
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.startsWith("init")));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Nothing has started after 1500 ms, but the home group has started by 2100 ms, so the
		// splash delay lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(logo).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());

		// Built with the intent the splash started, as a real launch would be.
		home = Robolectric.buildActivity(MainActivityGroup.class, next).setup().get();
		assertEquals(3, ((ListView) home.findViewById(R.id.GridView)).getAdapter().getCount());
		// A logged-out home shows login and register and hides the user center.
		assertEquals(View.VISIBLE, home.findViewById(R.id.sylogin).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.syregisters).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.syusercenter).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.BT_more).getVisibility());
	}

	@Test
	public void callbackResultOpensHomeBeforeTheSplashEnds() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// getResult(1) opens the home group without waiting for the splash delay. idle runs the
		// work it posted to the main looper.
		new Callbacks().getResult(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivityGroup.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void autoLoginFromSavedCredentials() throws Exception {
		MySharedPreferences prefs = new MySharedPreferences(app);
		// With saved credentials and isLanding true, the group logs in on its own when opened.
		// waitFor polls until the background login sets the flag.
		prefs.update("isLanding", true);
		prefs.update("username", "demo");
		prefs.update("password", "123456");
		openHome();
		TestSupport.waitFor(() -> Define.isAutoLoginOk);
		assertEquals("10001", prefs.getDataByKey("uid", ""));
		assertEquals(Define.ACCESSKEY, prefs.getDataByKey("accesskey", ""));
		// The assertion expects a 32-character access key.
		assertEquals(32, Define.ACCESSKEY.length());
		assertEquals(View.VISIBLE, home.findViewById(R.id.syusercenter).getVisibility());
	}

	@Test
	public void bulletinScrollsAndOpensItsPageWhenLoggedIn() throws Exception {
		openHome();
		View roll = home.findViewById(R.id.LL_RollMsg);
		// The bulletin becomes visible only after its background load.
		TestSupport.waitFor(() -> roll.getVisibility() == View.VISIBLE);
		assertEquals("[2026-12-16]:雷达预警升级：新增均线金叉信号，请在自选股诊断中查看。",
				((TextView) home.findViewById(R.id.rollText)).getText().toString());
		click(R.id.rollText);
		// A logged-out click opens Login instead of the bulletin page.
		assertEquals(Login.class.getName(), nextStarted());

		TestSupport.logIn(home);
		click(R.id.rollText);
		// When logged in, the page goes through keylogin with the access key and the encoded
		// target path. Opening it hides the bulletin.
		assertEquals("http://m.quotes-app.example/api/user/keylogin?accesskey=k1&url=%2Fu%2F8", bodyUrl());
		assertEquals(View.GONE, roll.getVisibility());
	}

	@Test
	public void updateDialogDownloadsTheApkOrAsksForTheSdCard() throws Exception {
		// With mounted storage, the positive button downloads the apk to the root of external
		// storage, then starts an install intent with the package-archive MIME type.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openHome();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("优股雷达1.1可更新"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("radar-1.1.apk", apk.getName());
		assertTrue(apk.length() > 0);
		assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());

		// Reset so the wait below sees the new group's dialog instead of the old one.
		ShadowAlertDialog.reset();
		// With storage removed, the same button shows a toast instead of downloading.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		openHome();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请检查SD卡是否可用后重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tilesNeedLoginThenOpenTheirPagesWithOneLoginJump() {
		openHome();
		clickTile(0, R.id.img3);
		// Any tile click while logged out opens Login.
		assertEquals(Login.class.getName(), nextStarted());

		TestSupport.logIn(home);
		clickTile(0, R.id.img3);
		// Only the first tile after login goes through keylogin, which sets LOGIN_API_CALLED. The
		// tiles after it load plain URLs.
		assertEquals("http://m.quotes-app.example/api/user/keylogin?accesskey=k1&url=%2Fstock%2Fradar%2Fgolden_stock%3Ffrom%3Dandroid", bodyUrl());
		assertTrue(Define.LOGIN_API_CALLED);
		clickTile(0, R.id.img4);
		assertEquals("http://m.quotes-app.example/stock/radar/jinniu_stock", bodyUrl());
		clickTile(0, R.id.img5);
		assertEquals("http://m.quotes-app.example/stock/radar/meikai_stock", bodyUrl());
		clickTile(1, R.id.img2);
		assertEquals("http://m.quotes-app.example/stock/radar/kongzhong_stock", bodyUrl());
		clickTile(1, R.id.img5);
		assertEquals("http://m.quotes-app.example/u/10001/radar", bodyUrl());
		clickTile(2, R.id.img3);
		assertEquals("http://m.quotes-app.example/stock/study/quota", bodyUrl());

		clickTile(0, R.id.img2);// 策略引擎: 默认易操作
		// The strategy tile shows its sub-buttons and loads the base engine page; celue1 switches
		// to the simple page.
		assertEquals(View.VISIBLE, home.findViewById(R.id.celue1).getVisibility());
		assertEquals("http://m.quotes-app.example/stock/radar/engine", bodyUrl());
		click(R.id.celue1);
		assertEquals("http://m.quotes-app.example/stock/radar/engine_simple", bodyUrl());

		clickTile(1, R.id.img3);// k线形态
		// The k-line tile shows its up and down buttons; down loads the sell page and up loads the
		// first page again.
		assertEquals(View.VISIBLE, home.findViewById(R.id.BT_kline_down).getVisibility());
		assertEquals("http://m.quotes-app.example/stock/radar/kline_stock", bodyUrl());
		click(R.id.BT_kline_down);
		assertEquals("http://m.quotes-app.example/stock/radar/kline_sell_stock", bodyUrl());
		click(R.id.BT_kline_up);
		assertEquals("http://m.quotes-app.example/stock/radar/kline_stock", bodyUrl());

		clickTile(1, R.id.img4);// 雷达预警
		// The alert page starts at type=1; the buy button loads type=2 and the sell button loads
		// type=1.
		assertEquals(View.VISIBLE, home.findViewById(R.id.BT_radar_alert_buy).getVisibility());
		assertEquals("http://m.quotes-app.example/stock/radar/leida_alert?type=1", bodyUrl());
		click(R.id.BT_radar_alert_buy);
		assertEquals("http://m.quotes-app.example/stock/radar/leida_alert?type=2", bodyUrl());
		click(R.id.BT_radar_alert_sell);
		assertEquals("http://m.quotes-app.example/stock/radar/leida_alert?type=1", bodyUrl());
	}

	@Test
	public void accountAndMoreTilesHostTheUserCenterWhoseSignOutDropsTheUsersPages() {
		openHome();
		clickTile(2, R.id.img4);// 更多设置: 不需登录
		// The more-settings tile needs no login and hosts an activity, whose views are reached
		// through hosted().
		assertTrue(hosted().findViewById(R.id.more_use_name) != null);
		clickTile(2, R.id.img2);// 我的账户: 需登录
		assertEquals(Login.class.getName(), nextStarted());
		TestSupport.logIn(home);
		click(R.id.BT_quotations);
		// After login, the quotations tab URL carries the uid.
		assertTrue(bodyUrl().contains("10001"));
		clickTile(2, R.id.img2);
		// The user center's cancel button signs the user out.
		hosted().findViewById(R.id.cancel).performClick();

		String second = TestSupport.register("123456");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.login_edittext1)).setText(second);
		((EditText) login.findViewById(R.id.login_edittext2)).setText("123456");
		login.findViewById(R.id.loginbutton).performClick();
		assertTrue(!Define.UID.equals("10001") && Define.isAutoLoginOk);
		click(R.id.BT_quotations);
		// After a second account logs in, the quotations page must carry the new uid, so the first
		// user's page is not reused.
		assertTrue(bodyUrl(), bodyUrl().contains("%2Fu%2F" + Define.UID + "%2Fmy_stock"));
	}

	@Test
	public void bottomTabsOpenTheirPagesAndReuseCachedViews() {
		openHome();
		click(R.id.BT_my_stock);
		// This tab opens the news column through redirect without needing a login.
		assertEquals("http://m.quotes-app.example/api/user/redirect?url=%2Fnews%2Fcolumn%2F1&from=android", bodyUrl());
		click(R.id.BT_quotations);
		assertEquals(Login.class.getName(), nextStarted());

		TestSupport.logIn(home);
		click(R.id.BT_my_account);
		assertEquals("http://m.quotes-app.example/api/user/keylogin?accesskey=k1&url=%2Fu%2F10001%3Ffrom%3Dandroid", bodyUrl());
		click(R.id.BT_quotations);
		// Keeps the quotations WebView so the test can later check that the same instance comes
		// back.
		WebView quotations = (WebView) body.getChildAt(0);
		assertEquals("http://m.quotes-app.example/u/10001/my_stock", bodyUrl());
		click(R.id.BT_more);
		assertEquals("http://m.quotes-app.example/square/stock", bodyUrl());
		click(R.id.BT_quotations);
		// Returning to a tab reuses its cached view instead of building a new one.
		assertSame(quotations, body.getChildAt(0));
		click(R.id.BT_radar_alert);
		// This tab restores the home view with the tile grid.
		assertEquals(R.id.guaunggaoimage, body.getChildAt(0).getId());
		assertTrue(body.findViewById(R.id.GridView) != null);
	}

	@Test
	public void backKeyReturnsHomeThenConfirmsExitAndClearsLogin() {
		openHome();
		TestSupport.logIn(home);
		click(R.id.BT_more);
		// Back from a tab is consumed (it returns true), goes home and hides the k-line buttons.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(R.id.guaunggaoimage, body.getChildAt(0).getId());
		assertEquals(View.GONE, home.findViewById(R.id.BT_kline_up).getVisibility());

		// Reset so the latest dialog is the exit prompt.
		ShadowAlertDialog.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出优股雷达?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the activity open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Lets every permission check pass but turns System.exit into a SecurityException carrying
		// the status. The exit can then be observed without ending the test JVM. On Java 18 and
		// later, setSecurityManager throws unless the JVM is started with
		// java.security.manager=allow.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean exited = false;
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			// The looper may wrap the exception, so both the exception and its cause are checked
			// for the exit status.
			exited = String.valueOf(e).contains("exit 0") || String.valueOf(e.getCause()).contains("exit 0");
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(exited);
		assertTrue(home.isFinishing());
		// Confirming exit clears the access key and the auto-login flag.
		assertEquals("", Define.ACCESSKEY);
		assertFalse(Define.isAutoLoginOk);
	}

	@Test
	public void showNotificationPostsIt() {
		openHome();
		// Posted with id 7 so the shadow manager can return it by the same id.
		home.showNotification("ticker", "标题", "内容", 7, R.drawable.icom);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("标题", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("ticker", notification.tickerText.toString());
		assertTrue(notification.contentIntent != null);
	}
}
