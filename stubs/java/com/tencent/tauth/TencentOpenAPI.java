// Stand-in for the Tencent open API: answers the openid request off the main thread
// with an openid derived from the access token.
package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TencentOpenAPI {
	private TencentOpenAPI() {
	}

	/** On a new thread: cb.onSuccess(OpenId) for a token, cb.onFail(-1, ...) for none. */
	public static void openid(final String accessToken, final Callback cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || accessToken.length() == 0) {
					cb.onFail(-1, "no access token");
					return;
				}
				String openid;
				try {
					openid = md5Hex(accessToken);
				} catch (Exception e) {
					cb.onFail(-1, "could not derive openid: " + e);
					return;
				}
				cb.onSuccess(new OpenId(openid));
			}
		}, "TencentOpenAPI.openid").start();
	}

	private static String md5Hex(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
