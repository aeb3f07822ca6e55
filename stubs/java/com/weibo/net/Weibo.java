// Stand-in for the Sina Weibo SDK: keeps the app key and the signed-in token, and answers
// "users/show.json" locally for the one stand-in account below.
package com.weibo.net;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Weibo {
	private static final String TAG = "Weibo";

	public static String SERVER = "https://api.weibo.com/2/";

	/** The stand-in account that the stand-in sign-in screen signs in. */
	public static final String ACCOUNT_UID = "1860000001";
	public static final String ACCOUNT_SCREEN_NAME = "微博用户1860000001";
	public static final String ACCOUNT_GENDER = "m";

	private static Weibo instance = null;
	private static String appKey = null;

	private AccessToken accessToken = null;

	private Weibo() {
	}

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public static synchronized String getAppKey() {
		return appKey;
	}

	public static synchronized void setAppKey(String key) {
		appKey = key;
	}

	public synchronized AccessToken getAccessToken() {
		return accessToken;
	}

	public synchronized void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	/** Answers "users/show.json" for the stand-in account; anything else throws. */
	public String request(Context context, String url, WeiboParameters params, String httpMethod,
			AccessToken token) throws Exception {
		Log.i(TAG, httpMethod + " " + url);
		// The SDK's own request sends the call over HTTP and returns the server's reply, but this
		// stub sends nothing: for the one URL it knows, it builds the answer itself from the
		// constants above.
		if (url == null || !url.equals(SERVER + "users/show.json")) {
			throw new Exception("not available in the Weibo stand-in: " + url);
		}
		if (!"GET".equalsIgnoreCase(httpMethod)) {
			throw new Exception("users/show.json takes GET, not " + httpMethod);
		}
		AccessToken stored = getAccessToken();
		if (token == null || token.getToken() == null || stored == null
				|| !token.getToken().equals(stored.getToken())) {
			throw new Exception("invalid access token");
		}
		String paramToken = params == null ? null : params.getValue("access_token");
		if (paramToken != null && !paramToken.equals(stored.getToken())) {
			throw new Exception("invalid access token");
		}
		String uid = params == null ? null : params.getValue("uid");
		if (uid != null && !uid.equals(ACCOUNT_UID)) {
			throw new Exception("user does not exist: " + uid);
		}
		JSONObject user = new JSONObject();
		user.put("id", ACCOUNT_UID);
		user.put("screen_name", ACCOUNT_SCREEN_NAME);
		user.put("gender", ACCOUNT_GENDER);
		return user.toString();
	}
}
