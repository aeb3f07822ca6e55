// Stand-in for the JPush SDK's file writer.
package cn.jpush.android.c;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class m {
	private m() {
	}

	/** Writes text to path as UTF-8, creating parent folders; true on success. */
	public static boolean a(String path, String text, Context context) {
		if (path == null || text == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			Log.w("JPush.m", "could not create " + parent);
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Log.w("JPush.m", "could not write " + path, e);
			return false;
		}
	}
}
