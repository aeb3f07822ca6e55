/*
 * Small device queries bound to a Context: the app's own version name from PackageManager, the
 * Build.MODEL string, and whether external storage is mounted.
 */
package com.dorvevan.radar.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * 手机信息：应用版本、机型、SD卡状态
 */
public class PhoneManager {
	private Context context;

	public PhoneManager(Context context) {
		this.context = context;
	}

	/** 应用的版本名，取不到时返回"" */
	public String getAppVersionName() {
		try {
			// If the app's own package cannot be found, the catch returns "" so callers still get
			// a string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 机型 */
	public String getModel() {
		return Build.MODEL;
	}

	/** SD卡是否可用 */
	public boolean checkSDCard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
