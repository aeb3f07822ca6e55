// Stand-in for the Tencent open API: keeps the access tokens that the sign-in stand-in (TAuthView)
// grants, and answers the openid request off the main thread with the openid of the token's
// account (derived from the account, so it is the same on every sign-in).
package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TencentOpenAPI {
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>(); // token -> account

	private TencentOpenAPI() {
	}

	/** A fresh access token for a signed-in account. */
	static String grant(String account) {
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(java.util.Locale.ROOT);
		TOKENS.put(token, account);
		return token;
	}

	/** On a new thread: cb.onSuccess(OpenId) for a granted token, cb.onFail(-1, ...) otherwise. */
	public static void openid(final String accessToken, final Callback cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Answers from the tokens granted here, with no network call, unlike the Tencent
				// SDK, which asks QQ's server for the openid of the token.
				String account = accessToken == null ? null : TOKENS.get(accessToken);
				if (account == null) {
					cb.onFail(-1, "invalid access token");
					return;
				}
				String openid;
				try {
					openid = md5Hex("qq:" + account);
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
