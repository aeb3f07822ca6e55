// Stand-in for the JPush SDK's network diagnostics: describes a failed download.
package cn.jpush.android.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class a {
	private a() {
	}

	/** The active network type (or "none") and the URL, for the status report. */
	public static String b(Context context, String url) {
		String network = "none";
		try {
			ConnectivityManager manager = context == null ? null
					: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				network = info.getTypeName();
			}
		} catch (SecurityException e) {
			network = "unknown";
		}
		return "network=" + network + " url=" + url;
	}
}
