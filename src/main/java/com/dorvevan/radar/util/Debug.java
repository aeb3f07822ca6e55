/*
 * Verbose logging that reaches Log.v only while the constant FLAG is true.
 */
package com.dorvevan.radar.util;

import android.util.Log;

public class Debug {
	public static final boolean FLAG = true;
	public static class LLog {
		public static void v(String TAG, String msg) {
			if (FLAG)
				Log.v(TAG, msg);
		}
	}
}
