// Stand-in for the Umeng update SDK: logs each call, never offers an update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateOnlyWifi = true;

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
		// Only logs; the Umeng SDK checks its server for updates.
		Log.i(TAG, "update check from " + (context == null ? "null" : context.getClass().getName())
				+ " (only on wifi: " + updateOnlyWifi + "): no update in this stand-in");
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
		Log.i(TAG, "setUpdateOnlyWifi " + onlyWifi);
	}
}
