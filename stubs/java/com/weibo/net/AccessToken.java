// Stand-in for the Sina Weibo SDK's access token.
package com.weibo.net;

public class AccessToken {
	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
