package com.pack;

import android.app.Activity;

/**
 * Holds channel id constants and static hooks: both lifecycle hooks do nothing, and both checks
 * return true unconditionally.
 */
public class Modific {
	/**
	 * 默认渠道ID(main是主APP)
	 */
	public static final String CHANNEL_MAIN_ID = "@Main_Id@";
	/**
	 * 其他渠道号
	 */
	public static final String CHANNEL_OTHER_ID = "000";

	/**
	 * OnResume
	 */
	public static void onResume(Activity act) {
	}

	/**
	 * OnPause
	 */
	public static void onPause(Activity act) {
	}
	/**
	 * 检查更新
	 */
	public static boolean checkUpdate() {
		return true;
	}

	/**
	 * 检查显示推荐APP
	 */
	public static boolean showRecommend() {
		return true;
	}
}
