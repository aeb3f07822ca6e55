/*
 * Downloads an APK on a background thread into the root of external storage, named after the last
 * path segment of the URL, then launches the package installer on the file. If the connection or
 * the copy fails, the thread ends without an install prompt.
 */
package com.dorvevan.radar.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dorvevan.radar.service.LinkWebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 软件升级：后台下载apk到SD卡，下载完成后打开安装程序
 */
public class ApkInstall {
	private Context context;

	public ApkInstall(Context context) {
		this.context = context;
	}

	public void start(final String url) {
		new Thread() {
			@Override
			public void run() {
				// The file name is everything after the last '/': for example, a URL ending in
				// /radar.apk is saved as radar.apk.
				File apk = new File(Environment.getExternalStorageDirectory(),
						url.substring(url.lastIndexOf('/') + 1));
				InputStream in = LinkWebService.resdInputStreamFromInternet(url);
				if (in == null) {
					return;
				}
				try {
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int n;
					// read returns -1 at the end of the stream, so the > 0 test ends the loop
					// there.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					Debug.LLog.v("ApkInstall", e.toString());
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// NEW_TASK is needed because the stored context may not be an Activity, and the
				// start happens off the main thread.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.start();
	}
}
