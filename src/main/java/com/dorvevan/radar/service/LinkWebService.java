/*
 * Static helpers for GET requests. The two text variants both go through Login.getJson and differ
 * only in how failure is reported. The stream variant opens its own HttpURLConnection.
 */
package com.dorvevan.radar.service;

import com.dorvevan.radar.ui.Login;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络数据读取(行情、滚动消息、版本检测等的GET请求)
 */
public class LinkWebService {

	/**
	 * GET请求，返回内容文本，失败时返回""
	 */
	public static String getJson(String httpUrl) {
		return Login.getJson(httpUrl);
	}

	/**
	 * GET请求，返回内容文本，请求失败时返回null
	 */
	public static String resdStringFromInternet(String httpUrl) {
		String result = Login.getJson(httpUrl);
		// Any empty text from Login.getJson becomes null here, whether the request failed or the
		// body was simply empty.
		return result.length() == 0 ? null : result;
	}

	/**
	 * GET请求，返回内容的输入流，请求失败时返回null
	 */
	public static InputStream resdInputStreamFromInternet(String httpUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			// The caller owns the returned stream and has to close it.
			return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
