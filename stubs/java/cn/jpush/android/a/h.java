// Stand-in for the JPush SDK's push message holder: the fields UpdateTask uses and
// the hand-over of a message to the app as the MESSAGE_RECEIVED broadcast.
package cn.jpush.android.a;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class h {
	private static final String TAG = "JPush.h";

	/** Message id. */
	public String c = null;
	/** Message text. */
	public String e = null;
	/** true: save the message's files on external storage; false: in the app's files dir. */
	public boolean saveExternal = false;
	/** Rich-message part. */
	public g ac_2 = new g();

	public h() {
	}

	public boolean f() {
		return saveExternal;
	}

	/** Hands holder's message on to the app as the MESSAGE_RECEIVED broadcast. */
	static void access$100(h owner, h holder, Context context) {
		if (holder == null || context == null) {
			Log.w(TAG, "nothing to hand on");
			return;
		}
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, holder.e);
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, holder.c);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, holder.ac_2 == null ? null : holder.ac_2.n);
		intent.setPackage(context.getPackageName());
		Log.i(TAG, "message " + holder.c + " handed on to " + context.getPackageName());
		context.sendBroadcast(intent);
	}
}
