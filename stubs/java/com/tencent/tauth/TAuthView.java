// Stand-in for the Tencent (QQ) sign-in screen: signs in the one stand-in QQ account at once with
// a fresh token and sends the "com.tencent.auth.BROWSER" broadcast the real screen sends after sign-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class TAuthView extends Activity {
	private static final String TAG = "TAuthView";
	public static final String AUTH_BROADCAST = "com.tencent.auth.BROWSER";
	public static final String EXPIRES_IN = "7776000";

	/** The stand-in QQ account that this screen signs in. */
	public static final String ACCOUNT = "1860000002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads no sign-in page, unlike the Tencent SDK's screen, which shows QQ's authorization
		// page; a token is granted at once.
		Intent start = getIntent();
		String clientId = start == null ? null : start.getStringExtra("client_id");
		String accessToken = TencentOpenAPI.grant(ACCOUNT);
		String raw = "access_token=" + accessToken + "&expires_in=" + EXPIRES_IN;
		Log.i(TAG, "signed in QQ account " + ACCOUNT + " for client " + clientId);

		Intent result = new Intent(AUTH_BROADCAST);
		result.putExtra("access_token", accessToken);
		result.putExtra("expires_in", EXPIRES_IN);
		result.putExtra("raw", raw);
		result.setPackage(getPackageName());
		sendBroadcast(result);
		finish();
	}
}
