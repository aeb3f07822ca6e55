// Stand-in for the maker's Weibo manager: a singleton that records the app key in Weibo.
package com.weio.myweibo;

import com.weibo.net.Weibo;

public class MyWeiboManager {
	private static MyWeiboManager instance = null;

	private MyWeiboManager() {
	}

	public static synchronized MyWeiboManager getInstance(String key, String secret, String redirectUrl) {
		if (instance == null) {
			instance = new MyWeiboManager();
		}
		Weibo.setAppKey(key);
		return instance;
	}
}
