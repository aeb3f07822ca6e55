// Stand-in for the Sina Weibo sign-in screen: signs in the Weibo stand-in account at once
// and returns RESULT_OK to the Login screen that started it.
package com.dorvevan.radar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.util.UUID;

public class SinaWebViewActivity extends Activity {
	private static final String TAG = "SinaWebViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String token = UUID.randomUUID().toString().replace("-", "");
		Weibo.getInstance().setAccessToken(new AccessToken(token));
		if (Login.login != null) {
			Login.login.mUOpenId = Weibo.ACCOUNT_UID;
		} else {
			Log.w(TAG, "no running Login to receive the uid");
		}
		Log.i(TAG, "signed in Weibo account " + Weibo.ACCOUNT_UID);
		setResult(RESULT_OK);
		finish();
	}
}
