// Stand-in for the JPush SDK's message status reporting: records the last status
// code of each message and logs every report.
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ServiceInterface {
	private static final String TAG = "ServiceInterface";
	private static final Map<String, Integer> statuses = new HashMap<String, Integer>();

	private ServiceInterface() {
	}

	public static void a(String msgId, int code, Context context) {
		record(msgId, code);
		Log.i(TAG, "message " + msgId + " status " + code);
	}

	public static void a(String msgId, int code, String detail, Context context) {
		record(msgId, code);
		Log.i(TAG, "message " + msgId + " status " + code + ": " + detail);
	}

	/** The last status code reported for msgId, or null when none was. */
	public static synchronized Integer lastStatus(String msgId) {
		return statuses.get(msgId);
	}

	private static synchronized void record(String msgId, int code) {
		statuses.put(msgId, Integer.valueOf(code));
	}
}
