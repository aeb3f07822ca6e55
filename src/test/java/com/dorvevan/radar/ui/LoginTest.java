/*
 * Tests Login's form checks, the server's answers, the captcha and the third-party sign-in and
 * binding flows under Robolectric. setUp builds a fresh Login and keeps its controller for tests
 * that destroy it. submit fills the user and password fields, clicks a button and returns the
 * latest toast, which is how most results are read. Third-party paths run either through the
 * started auth activity (sinaSignIn, qqSignIn) or by setting Login's fields directly
 * (signedInWith). Tests that count failed passwords use the name returned by TestSupport.register.
 */
package com.dorvevan.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.backend.BackendServer;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.util.Define;
import com.dorvevan.radar.util.LinkWebService_lh;
import com.tencent.tauth.TAuthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private ActivityController<Login> controller;
	private Login login;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		controller = Robolectric.buildActivity(Login.class).setup();
		login = controller.get();
	}

	private String submit(int button, String user, String password) {
		((EditText) login.findViewById(R.id.login_edittext1)).setText(user);
		((EditText) login.findViewById(R.id.login_edittext2)).setText(password);
		login.findViewById(button).performClick();
		// This is the latest toast overall. A click that shows none returns the earlier text, so
		// two equal results in a row do not prove a second toast appeared.
		return ShadowToast.getTextOfLatestToast();
	}

	private String saved(String key) {
		// Reads Login's saved preferences and gives "" when the key is missing.
		return new MySharedPreferences(login).getDataByKey(key, "");
	}

	private void typeCaptcha() throws Exception {
		ImageView captcha = (ImageView) login.findViewById(R.id.login_imageview);
		// Waits until the image has loaded, the cookie matches Login.seid and the server holds a
		// captcha for that session, then types the server's answer.
		TestSupport.waitFor(() -> captcha.getDrawable() != null && LinkWebService_lh.authCodeCookie.equals(Login.seid)
				&& BackendServer.captchaOf(Login.seid) != null);
		((EditText) login.findViewById(R.id.login_edittext3)).setText(BackendServer.captchaOf(Login.seid));
	}

	/** Signs in with the Sina stand-in account, as the Sina button does, and returns to Login. */
	private Login sinaSignIn() {
		login.findViewById(R.id.sinaloginbutton).performClick();
		// The auth activity is built from the same intent and must set RESULT_OK. The result is
		// then handed back to Login by hand.
		Intent auth = shadowOf(login).getNextStartedActivity();
		assertEquals(SinaWebViewActivity.class.getName(), auth.getComponent().getClassName());
		Activity sina = Robolectric.buildActivity(SinaWebViewActivity.class, auth).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(sina).getResultCode());
		shadowOf(login).receiveResult(auth, Activity.RESULT_OK, null);
		return login;
	}

	@Test
	public void inputChecksThenLoginSavesTheAccount() {
		// The checks, in order: empty name, a name over 30 characters (31 here), and a password
		// outside 6 to 16 characters (5 and 17 here).
		assertEquals("用户名不能为空", submit(R.id.loginbutton, "", "123456"));
		assertEquals("请输入用户名小于30个字符", submit(R.id.loginbutton, "abcdefghijabcdefghijabcdefghijk", "123456"));
		assertEquals("请输入密码在6~16个字符之间", submit(R.id.loginbutton, "demo", "12345"));
		assertEquals("请输入密码在6~16个字符之间", submit(R.id.loginbutton, "demo", "12345678901234567"));

		assertEquals("登录成功！", submit(R.id.loginbutton, "demo", "123456"));
		assertTrue(login.isFinishing());
		assertTrue(Define.isAutoLoginOk);
		assertEquals("10001", saved("uid"));
		assertEquals(Define.ACCESSKEY, saved("accesskey"));
		assertEquals("demo", saved("username"));
		assertTrue(new MySharedPreferences(login).getDataByKey("isLanding", false));
	}

	@Test
	public void serverCodesWrongPasswordNoUserThenCaptcha() throws Exception {
		String name = TestSupport.register("123456");
		// Appending "x" makes a name the server does not know.
		assertEquals("用户不存在", submit(R.id.loginbutton, name + "x", "123456"));
		for (int i = 0; i < 3; i++) {
			assertEquals("密码错误", submit(R.id.loginbutton, name, "654321"));
		}
		View captchaRow = login.findViewById(R.id.login_authcodelinearlayout);
		assertEquals(View.GONE, captchaRow.getVisibility());
		// After three wrong passwords, the fourth attempt asks for a captcha and shows the captcha
		// row.
		assertEquals("请输入验证码!", submit(R.id.loginbutton, name, "654321"));
		assertEquals(View.VISIBLE, captchaRow.getVisibility());

		typeCaptcha();
		((EditText) login.findViewById(R.id.login_edittext3)).setText("0000".equals(BackendServer.captchaOf(Login.seid)) ? "1111" : "0000");
		assertEquals("验证码输入错误", submit(R.id.loginbutton, name, "123456"));
		// Each submit needs a new captcha, and a right captcha with a wrong password still gives
		// the password error.
		typeCaptcha();
		assertEquals("密码错误", submit(R.id.loginbutton, name, "654321"));
		typeCaptcha();
		assertEquals("登录成功！", submit(R.id.loginbutton, name, "123456"));
		assertEquals(name, saved("username"));
	}

	@Test
	public void forgottenPasswordOpensItsPage() {
		login.findViewById(R.id.GetPass).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://m.quotes-app.example/getpass_mode", intent.getStringExtra("url"));
		login.findViewById(R.id.login_bottomtextview).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sinaAccountNotBoundThenBoundToAnAccountThenLogsInDirectly() {
		String name = TestSupport.register("123456");
		sinaSignIn();
		// The openid comes from the auth result. An unbound openid shows the binding layout and
		// hides the normal login button.
		assertEquals("1860000001", login.mUOpenId);
		assertEquals(View.VISIBLE, login.findViewById(R.id.ublayout).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.loginbutton).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.logintoptxt).getVisibility());

		assertEquals("登录成功！", submit(R.id.bound, name, "123456"));
		assertTrue(login.isFinishing());
		// After binding, the saved username is built from the openid, not from the bound account's
		// name.
		assertEquals("微博用户1860000001", saved("username"));

		login = Robolectric.buildActivity(Login.class).setup().get();
		ShadowToast.reset();
		// The same openid now logs in directly and is saved under uids.
		sinaSignIn();
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("1860000001", saved("uids"));
	}

	/** Sets what a third-party sign-in leaves on Login: the openid, the nickname and the gender. */
	private void signedInWith(String openid, String nickname) throws Exception {
		// third and mUOpenId are set directly, while the private name and xb are set by
		// reflection. Login then acts as after a third-party sign-in without launching one.
		login.third = "qq";
		login.mUOpenId = openid;
		TestSupport.setField(Login.class, login, "name", nickname);
		TestSupport.setField(Login.class, login, "xb", "男");
	}

	@Test
	public void immediateLoginMakesAnAccountUnlessTheNameIsTaken() throws Exception {
		// nanoTime suffixes keep openids and nicknames distinct between calls.
		String nickname = "昵称" + System.nanoTime();
		signedInWith("OPENID" + System.nanoTime(), nickname);
		login.findViewById(R.id.immediate).performClick();
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(nickname, saved("username"));

		login = Robolectric.buildActivity(Login.class).setup().get();
		// A new openid with an existing nickname is refused, and Login stays open.
		signedInWith("OTHER" + System.nanoTime(), nickname);
		login.findViewById(R.id.immediate).performClick();
		assertEquals("用户名已经存在！", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());

		login = Robolectric.buildActivity(Login.class).setup().get();
		// An empty nickname gets another return code, and the waiting dialog must still close.
		signedInWith("NONAME" + System.nanoTime(), "");
		login.findViewById(R.id.immediate).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());// 其他返回码也收起等待框
	}

	@Test
	public void bindWithCaptchaOnceTheServerAsksForIt() throws Exception {
		String name = TestSupport.register("123456");
		for (int i = 0; i < 3; i++) {
			submit(R.id.loginbutton, name, "654321");
		}
		// Three failed passwords make the next login ask for a captcha, and binding then needs one
		// too.
		assertEquals("请输入验证码!", submit(R.id.loginbutton, name, "654321"));
		signedInWith("BIND" + System.nanoTime(), "绑定" + System.nanoTime());
		typeCaptcha();
		assertEquals("登录成功！", submit(R.id.bound, name, "123456"));
		assertEquals(name, saved("username"));
	}

	/** Signs in with the QQ stand-in account, as the QQ button does, and waits until Login has its answer. */
	private void qqSignIn() throws Exception {
		login.findViewById(R.id.qqoginbutton).performClick();
		Intent auth = shadowOf(login).getNextStartedActivity();
		assertEquals(TAuthView.class.getName(), auth.getComponent().getClassName());
		// Building TAuthView with the auth intent completes the sign-in asynchronously. The wait
		// ends once Login either finishes or shows the binding layout.
		Robolectric.buildActivity(TAuthView.class, auth).setup();
		TestSupport.waitFor(() -> login.isFinishing() || login.findViewById(R.id.ublayout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void qqSignInMakesAnAccountThenLogsInDirectly() throws Exception {
		qqSignIn();
		assertTrue(!login.isFinishing());
		// On a first sign-in, Login stays open and hides this button. immediate then makes an
		// account whose name has the prefix checked below.
		assertEquals(View.GONE, login.findViewById(R.id.qqoginbutton).getVisibility());
		login.findViewById(R.id.immediate).performClick();
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertTrue(new MySharedPreferences(login).getDataByKey("isLanding", false));
		assertEquals(Define.UID, saved("uid"));
		assertTrue(saved("username").startsWith("QQ用户"));
		controller.destroy();

		controller = Robolectric.buildActivity(Login.class).setup();
		login = controller.get();
		ShadowToast.reset();
		// The same account signing in again logs in directly and finishes Login.
		qqSignIn();
		assertTrue(login.isFinishing());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqTokenRefusedTakesTheSpinnersDown() throws Exception {
		// Sends an expired token scoped to this package. Both waiting dialogs must have been shown
		// and then closed.
		login.sendBroadcast(new Intent(TAuthView.AUTH_BROADCAST).putExtra("access_token", "EXPIRED").setPackage(login.getPackageName()));
		TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
