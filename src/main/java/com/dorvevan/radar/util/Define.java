/*
 * Central store of server addresses and shared app state in static fields, plus helpers that build
 * page URLs. Page getters return a plain URL once the shared LOGIN_API_CALLED flag is set. The
 * first call of any of them instead wraps its page in the keylogin URL with ACCESSKEY and sets the
 * flag, so ACCESSKEY and UID should be filled before that call. Redirect helpers wrap pages
 * without touching the flag, and NetWorkStatus checks connectivity.
 */
package com.dorvevan.radar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorvevan.radar.ui.LogoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Define {

	public static final String APPKEY = "YOUR_APP_KEY";

	public static final String ApiServer = "http://api.quotes-app.example";
	/**
	 * Page addresses below are built from WebServer and API endpoints from ApiServer, and each is
	 * fixed when the class initialises.
	 */
	public static final String WebServer = "http://m.quotes-app.example";

	/* 验证码URL */
	public static final String VALIDATE = String.format("%s/verificationCode",
			ApiServer);

	/* 登录URL */
	public static final String LOGIN = String.format("%s/api/user/login",
			ApiServer);

	/* 注册URL */
	public static final String REGIST = String.format("%s/api/user/register",
			ApiServer);

	/* 推荐广告 */
	public static String F_RECOMMEND = "http://ebook.quotes-app.example/feedback/quotesad?type=android&ran=0&ad=0";
	public static String F_CLICK = "http://ebook.quotes-app.example/feedback/quotesad/redirect?id=";
	/* 登录 */
	private static String LOGIN_API = String.format(
			"%s/api/user/keylogin?accesskey=%%s&url=%%s", WebServer);
	private static String REDIRECT_API = String.format(
			"%s/api/user/redirect?url=%%s&from=android", WebServer);
	public static String POLICYENGINE_EASILY = String.format(
			"%s/stock/radar/engine_simple", WebServer);// 易用侧略url
	public static String POLICYENGINE_SPECIALTY = String.format(
			"%s/stock/radar/engine", WebServer);// 专长侧略url
	public static String SMSCODE = "sms:12345";// 注册发送的号码
	/**
	 * Built once when Define is first initialised, so it holds LogoActivity.CHANNEL_MAIN_ID1 as it
	 * was at that moment.
	 */
	public static String SMS_REG_CODE = String.format(
			"uus reg(chc=%s;apk=%s)", LogoActivity.CHANNEL_MAIN_ID1, APPKEY);
	public static String SMS_GETPASS_CODE = "";
	public static String UID = "";
	public static String ACCESSKEY = "";
	public static String RollMsg = "";
	/**
	 * Both stay zero until their setters are called; nothing here fills them from the display.
	 */
	public static int widthPixels = 0;
	public static int heightPixels = 0;

	public static int getWidthPixels() {
		return widthPixels;
	}

	public static void setWidthPixels(int widthPixels) {
		Define.widthPixels = widthPixels;
	}

	public static int getHeightPixels() {
		return heightPixels;
	}

	public static void setHeightPixels(int heightPixels) {
		Define.heightPixels = heightPixels;
	}

	private static String GET_PASS_URL = String.format("%s/getpass_mode",
			WebServer);

	public static String getGET_PASS_URL() {
		return GET_PASS_URL;
	}


	/**
	 * Starts as a template that still holds %s. setALL_MSG_URL replaces it with a filled address,
	 * so until then the getter returns the template.
	 */
	private static String ALL_MSG_URL = String.format("%s/u/%%s", WebServer);

	public static String getALL_MSG_URL() {
		return ALL_MSG_URL;
	}

	/**
	 * Writes the static field, so every later caller of getALL_MSG_URL sees this user's address
	 * until it is set again.
	 */
	public static void setALL_MSG_URL(String uid) {
		Define.ALL_MSG_URL = String.format("%s/u/%s", WebServer, uid);
	}

	/* 已登录的url */
	private static String getLOGIN_API(String accesskey, String url) {
		String loginApiUrl = "";
		try {
			String s = DeleteHttpHead(url);
			String s1 = (s.indexOf("?") >= 0) ? URLEncoder.encode(s+"&from=android","utf-8")
					: URLEncoder.encode(s+"?from=android", "utf-8");
			loginApiUrl = String.format(LOGIN_API, accesskey, s1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return loginApiUrl;
	}

	/* 登录的url */
	private static String getLOGIN_API_TO_SYS(String accesskey, String url) {
		String loginApiUrl = "";
		try {
			String s = DeleteHttpHead(url);
			// Unlike getLOGIN_API, this appends no from=android parameter before encoding.
			String s1 = URLEncoder.encode(s, "utf-8");
			loginApiUrl = String.format(LOGIN_API, accesskey, s1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return loginApiUrl;
	}

	/**
	 * Uses the current ACCESSKEY and leaves LOGIN_API_CALLED unchanged, so it does not affect the
	 * page getters.
	 */
	public static String getLoginJumpUrl(String url) {
		return getLOGIN_API_TO_SYS(ACCESSKEY, url);
	}

	/* 获取未登录跳转地址 */
	public static String getNoLoginJumpUrl(String url) {
		String NologinApiUrl = "";
		try {
			// Pages go through the redirect API with no access key, whatever the login state.
			String s = DeleteHttpHead(url);
			String s1 = URLEncoder.encode(s, "utf-8");
			NologinApiUrl = String.format(REDIRECT_API, s1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return NologinApiUrl;
	}

	private static String DeleteHttpHead(String Url) {
		String regEx = "http://.*?/";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(Url);
		String s = m.replaceAll("/");
		return s;
	}

	public static boolean isAutoLoginOk = false;

	private static String PINFO_URL = String.format("%s/user/settings/pinfo",
			WebServer);
	/**
	 * Shared by every page getter below. Once any of them has wrapped a page in the login URL, all
	 * later calls of all of them return plain addresses.
	 */
	public static boolean LOGIN_API_CALLED = false;

	private static String RADAR_ALERT_SELL_BT_URL = String.format(
			"%s/stock/radar/leida_alert?type=1", WebServer);
	private static String RADAR_ALERT_BUY_BT_URL = String.format(
			"%s/stock/radar/leida_alert?type=2", WebServer);
	private static String GOLD_STOCK_POOL_BT_URL = String.format(
			"%s/stock/radar/golden_stock", WebServer);
	private static String MY_ACCOUNT_BT_URL = String.format(
			"%s/account/my_account", WebServer);
	private static String MY_STOCK_BT_URL = String.format("%s/u/%%s/my_stock",
			WebServer);
	private static String Customize_Radar = String.format("%s/u/%%s/radar",
			WebServer);
	private static String QUOTATIONS_BT_URL = String.format("%s/square/stock",
			WebServer);
	private static String TARGET_BT_URL = String.format(
			"%s/stock/study/quota", WebServer);
	private static String MKED_BT_URL = String.format(
			"%s/stock/radar/meikai_stock", WebServer);
	private static String JNTT_BT_URL = String.format(
			"%s/stock/radar/jinniu_stock", WebServer);
	private static String KZJY_BT_URL = String.format(
			"%s/stock/radar/kongzhong_stock", WebServer);
	private static String GDCP_BT_URL = String.format("%s/s/android", WebServer);
	private static String KXXT_BT_URL = String.format(
			"%s/stock/radar/kline_stock", WebServer);
	private static String KXXT_XD_BT_URL = String.format(
			"%s/stock/radar/kline_sell_stock", WebServer);
	private static String ZIXUN_BT_URL = String.format("%s/news/column/1",
			WebServer);
	private static String USER_HOME_PAGE_URL = String.format("%s/u/%%s",
			WebServer);
	public static String GET_ROLL_MSG_URL = String.format(
			"%s/api/bulletin/newest", ApiServer);


	public static boolean F_uu = true;

	public static String getPINFO_URL() {
		// The first call of any getter sends the page through getLOGIN_API with ACCESSKEY. The
		// flag is set before the URL is built, so even an empty result from a failed encoding is
		// not retried.
		if (LOGIN_API_CALLED) {
			return PINFO_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, PINFO_URL);
		}
	}
	public static String getRadarAlertSellBtUrl() {
		if (LOGIN_API_CALLED) {
			return RADAR_ALERT_SELL_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, RADAR_ALERT_SELL_BT_URL);
		}
	}

	public static String getTARGET_BT_URL() {
		if (LOGIN_API_CALLED) {
			return TARGET_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, TARGET_BT_URL);
		}
	}

	public static String getRadarAlertBuyBtUrl() {
		if (LOGIN_API_CALLED) {
			return RADAR_ALERT_BUY_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, RADAR_ALERT_BUY_BT_URL);
		}
	}

	public static String getMyAccountBtUrl() {
		if (LOGIN_API_CALLED) {
			return MY_ACCOUNT_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, MY_ACCOUNT_BT_URL);
		}
	}

	public static String getMyStockBtUrl() {
		if (LOGIN_API_CALLED) {
			// UID fills the template, so while UID is still empty the address ends in
			// /u//my_stock.
			return String.format(MY_STOCK_BT_URL, UID);
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, String.format(MY_STOCK_BT_URL, UID));
		}
	}

	public static String getMyRadarUrl() {
		if (LOGIN_API_CALLED) {
			return String.format(Customize_Radar, UID);
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, String.format(Customize_Radar, UID));
		}
	}

	public static String getUSER_HOME_PAGE() {
		if (LOGIN_API_CALLED) {
			return String.format(USER_HOME_PAGE_URL, UID);
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, String.format(USER_HOME_PAGE_URL, UID));
		}
	}

	public static String getQuotationsBtUrl() {
		if (LOGIN_API_CALLED) {
			return QUOTATIONS_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, QUOTATIONS_BT_URL);
		}
	}

	public static String getGOLD_STOCK_POOL_BT_URL() {
		if (LOGIN_API_CALLED) {
			return GOLD_STOCK_POOL_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, GOLD_STOCK_POOL_BT_URL);
		}
	}

	public static String getMKED_BT_URL() {
		if (LOGIN_API_CALLED) {
			return MKED_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, MKED_BT_URL);
		}
	}

	public static String getJNTT_BT_URL() {
		if (LOGIN_API_CALLED) {
			return JNTT_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, JNTT_BT_URL);
		}
	}

	public static String getKZJY_BT_URL() {
		if (LOGIN_API_CALLED) {
			return KZJY_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, KZJY_BT_URL);
		}
	}

	public static String getKXXT_BT_URL() {
		if (LOGIN_API_CALLED) {
			return KXXT_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, KXXT_BT_URL);
		}
	}

	public static String getKXXT_XD_BT_URL() {
		if (LOGIN_API_CALLED) {
			return KXXT_XD_BT_URL;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, KXXT_XD_BT_URL);
		}
	}

	public static String getcelueyiqingBT_URL() {
		if (LOGIN_API_CALLED) {
			return POLICYENGINE_SPECIALTY;
		} else {
			LOGIN_API_CALLED = true;
			return getLOGIN_API(ACCESSKEY, POLICYENGINE_SPECIALTY);
		}
	}



	/**
	 * These two never use the login flag or the access key, and each call builds a new redirect
	 * address.
	 */
	public static String getGDCP_BT_URL() {
		return getNoLoginJumpUrl(GDCP_BT_URL);
	}

	public static String getZIXUN_BT_URL() {
		return getNoLoginJumpUrl(ZIXUN_BT_URL);
	}

	/**
	 * This overload always shows the toast when the network is down.
	 */
	public static boolean NetWorkStatus(Context context) {
		return NetWorkStatus(context, true);
	}

	public static boolean NetWorkStatus(Context context,
										boolean show) {
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means false; otherwise the result is whether that network reports
		// itself available.
		if (cwjManager.getActiveNetworkInfo() != null) {
			netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
		}

		if (!netSataus && show) {
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
		return netSataus;
	}

	// 子Widget保存每个板块的WebView。
	public static Hashtable<Integer, WebView> ViewData = new Hashtable<Integer, WebView>();
	// 9个板块的索引
	public static final int INDEX_HJGC = 0;
	public static final int INDEX_MKED = 1;
	public static final int INDEX_JNTT = 2;
	public static final int INDEX_KZJY = 3;
	public static final int INDEX_CPJS = 4;
	public static final int INDEX_CMCM = 5;
	public static final int INDEX_GYWM = 6;
	public static final int INDEX_ZBSM = 7;
	public static final int INDEX_GDCP = 8;
	// 用于判断点击哪个按钮
	public static final int RADAR_ALERT_BT_VIEW = 0;
	/**
	 * RADAR_ALERT_BT_VIEW1 takes 6, so the button values 0 to 6 stay distinct. They reuse numbers
	 * from the section indices, so the two sets must not be mixed as keys of one map.
	 */
	public static final int RADAR_ALERT_BT_VIEW1 = 6;
	public static final int MY_ACCOUNT_BT_VIEW = 1;
	public static final int MY_STOCK_BT_VIEW = 2;
	public static final int QUOTATIONS_BT_VIEW = 3;
	public static final int TARGET_BT_VIEW = 4;
	public static final int MY_RADAR = 5;
}
