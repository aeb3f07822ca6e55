// Stand-in for the JPush SDK's message folder helper: where a message's files go.
package cn.jpush.android.c;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class k {
	private k() {
	}

	/** The message's folder in the app's files dir, created if missing, ending with "/". */
	public static String a(Context context, String msgId) {
		return folder(context.getFilesDir(), msgId);
	}

	/** The message's folder on external storage, created if missing, ending with "/". */
	public static String b(Context context, String msgId) {
		return folder(Environment.getExternalStorageDirectory(), msgId);
	}

	private static String folder(File root, String msgId) {
		String path = root.getAbsolutePath() + "/rich/" + msgId + "/";
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.w("JPush.k", "could not create " + path);
		}
		return path;
	}
}
