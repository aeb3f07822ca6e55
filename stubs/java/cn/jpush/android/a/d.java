// Stand-in for the JPush SDK's rich-message resource downloader: fetches each extra
// file a rich page needs into the message's folder.
package cn.jpush.android.a;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

final class d {
	private static final String TAG = "JPush.d";
	private static final int TRIES = 3;
	private static final int TIMEOUT_MILLIS = 5000;

	private d() {
	}

	/**
	 * Downloads baseUrl + name for each name into the message's folder (external
	 * storage when external is true). true when all succeeded, also for no names.
	 */
	static boolean a(ArrayList<String> names, Context context, String baseUrl, String msgId, boolean external) {
		if (names == null || names.isEmpty()) {
			return true;
		}
		String folder = external ? cn.jpush.android.c.k.b(context, msgId) : cn.jpush.android.c.k.a(context, msgId);
		File dir = new File(folder);
		for (String name : names) {
			if (name == null || name.trim().length() == 0) {
				Log.w(TAG, "empty resource name for message " + msgId);
				return false;
			}
			File target = new File(dir, name);
			if (!download(baseUrl + name, target)) {
				Log.w(TAG, "could not download " + baseUrl + name);
				return false;
			}
		}
		return true;
	}

	private static boolean download(String url, File target) {
		for (int attempt = 0; attempt < TRIES; attempt++) {
			if (fetchTo(url, target)) {
				return true;
			}
		}
		return false;
	}

	private static boolean fetchTo(String url, File target) {
		HttpURLConnection connection = null;
		try {
			File parent = target.getParentFile();
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
				return false;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			target.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
