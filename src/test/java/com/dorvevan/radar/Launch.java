/*
 * Runs the app end to end under Robolectric. It starts LogoActivity, lets the splash timeout pass,
 * and starts the intent it fired as MainActivityGroup. It then waits for the rolling bulletin to
 * arrive from the local backend, prints the bulletin and the login state, and writes a PNG of the
 * home screen to target/home.png.
 */
package com.dorvevan.radar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.ui.LogoActivity;
import com.dorvevan.radar.ui.MainActivityGroup;
import com.dorvevan.radar.ui.R;
import com.dorvevan.radar.util.Define;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric against the backend stand-in, from the splash to the
 * home screen, prints what the home screen shows and saves a screenshot as target/home.png.
 * Run it with: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
	@Test
	public void start() throws Exception {
		TestSupport.setUp();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Three seconds of looper time covers the 2000 ms splash delay, so openMain has already
		// queued its intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(logo).getNextStartedActivity();
		MainActivityGroup home = Robolectric.buildActivity(MainActivityGroup.class, next).setup().get();
		// RollMsg is filled by a background request; waitFor keeps the main looper running until
		// it arrives.
		TestSupport.waitFor(() -> Define.RollMsg.length() > 0);
		// One more second lets posted UI updates put the bulletin into the view before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The login state is read from the same preferences file the app writes.
		boolean loggedIn = new MySharedPreferences(home).getDataByKey("isLanding", false);
		System.out.println("Bulletin: " + ((TextView) home.findViewById(R.id.rollText)).getText());
		System.out.println("Login state: " + (loggedIn ? "logged in" : "not logged in"));

		View root = home.getWindow().getDecorView();
		// The bitmap takes the laid-out decor view size, which with 360x640 dp at xhdpi is
		// 720x1280.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
