/*
 * Application key, secret and redirect address for the Sina Weibo open platform, kept as
 * constants.
 */
package com.dorvevan.radar.sina;

/**
 * 新浪微博开放平台的应用参数
 */
public class WeiboConstParam {
	public static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String CONSUMER_SECRET = "YOUR_WEIBO_APP_SECRET";
	public static final String REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";
}
