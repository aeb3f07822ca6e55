// Stand-in for the JPush SDK's URL check.
package cn.jpush.android.a;

import java.net.MalformedURLException;
import java.net.URL;

final class l {
	private l() {
	}

	/** true when s is an http or https URL that parses and names a host. */
	static boolean a(String s) {
		if (s == null) {
			return false;
		}
		String lower = s.trim().toLowerCase(java.util.Locale.ROOT);
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			return false;
		}
		try {
			URL url = new URL(s.trim());
			return url.getHost() != null && url.getHost().length() > 0;
		} catch (MalformedURLException e) {
			return false;
		}
	}
}
