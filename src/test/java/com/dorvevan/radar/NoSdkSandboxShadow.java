/*
 * Robolectric shadow that replaces SdkSandboxActivityAuthority.isSdkSandboxActivityIntent so it
 * always returns false, letting ActivityGroup start its child activities under the test runner.
 */
package com.dorvevan.radar;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric cannot answer the SDK-sandbox check that LocalActivityManager (ActivityGroup) makes
 * on SDK 35; no intent of this app is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandboxShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
