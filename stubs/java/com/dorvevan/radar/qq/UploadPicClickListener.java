// Stand-in for the QQ photo upload helper: the upload is not available, so it says so.
package com.dorvevan.radar.qq;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class UploadPicClickListener {
	private UploadPicClickListener() {
	}

	public static void uploadPic(Activity activity, Uri photoUri) {
		String message = "QQ photo upload is not available in this stand-in";
		Log.i("UploadPicClickListener", message + ": " + photoUri);
		if (activity != null) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
