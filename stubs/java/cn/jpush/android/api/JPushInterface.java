// Stand-in for the JPush SDK's public interface: logs set-up calls and names the
// message broadcast (action and extras) that the app's push receiver takes.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debugMode = false;
	private static Context initialisedContext = null;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		Log.i(TAG, "setDebugMode " + debug);
	}

	/**
	 * Only stores the context and logs, unlike the JPush SDK's init, which starts its push
	 * service.
	 */
	public static synchronized void init(Context context) {
		if (context == null) {
			Log.w(TAG, "init with no context");
			return;
		}
		if (initialisedContext != null) {
			Log.i(TAG, "init: already initialised for " + initialisedContext.getPackageName());
			return;
		}
		Context app = context.getApplicationContext();
		initialisedContext = app != null ? app : context;
		Log.i(TAG, "init for " + initialisedContext.getPackageName() + " (debug: " + debugMode + ")");
	}
}
