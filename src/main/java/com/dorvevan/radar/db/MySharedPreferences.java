/*
 * Wraps one private SharedPreferences file so callers read and write single boolean, String or int
 * values by key. Every update commits synchronously, so a read right after an update already sees
 * the new value.
 */
package com.dorvevan.radar.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储(登录状态、accesskey、uid等)，全部保存在同一个SharedPreferences文件中
 */
public class MySharedPreferences {
	private static final String FILE_NAME = "dorvevan_radar";
	private SharedPreferences preferences;

	public MySharedPreferences(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reading a key that was stored with a different type makes SharedPreferences throw
	 * ClassCastException instead of returning the default.
	 */
	public boolean getDataByKey(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public String getDataByKey(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int getDataByKey(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void update(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void update(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void update(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
