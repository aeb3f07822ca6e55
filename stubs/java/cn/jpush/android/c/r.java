// Stand-in for the JPush SDK's clean-up after a failed rich download. The stand-in
// downloaders hold nothing between calls (they delete partial files themselves), so
// this only logs that the task ended.
package cn.jpush.android.c;

import android.util.Log;

public final class r {
	private r() {
	}

	public static void b() {
		Log.i("JPush.r", "rich download task ended without a result; nothing held to release");
	}
}
