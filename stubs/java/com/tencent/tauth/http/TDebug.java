// Stand-in for the Tencent SDK's debug message helper: toasts and logs.
package com.tencent.tauth.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class TDebug {
	private TDebug() {
	}

	public static void msg(String message, Context context) {
		Log.i("TDebug", String.valueOf(message));
		if (context != null) {
			Toast.makeText(context, String.valueOf(message), Toast.LENGTH_SHORT).show();
		}
	}
}
