/*
 * Robolectric tests that run UpdateTask directly on h messages and check what it leaves behind.
 * They look at the status ServiceInterface records for the message id, the saved page for rich
 * messages, and the text queued in SmallActivity.content. The first test also follows the queued
 * text through MainActivityGroup into SmallActivity. TestSupport.setUp runs before each test so
 * the shared list and the backend start fresh.
 */
package cn.jpush.android.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.service.ServiceInterface;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.ui.MainActivityGroup;
import com.dorvevan.radar.ui.R;
import com.dorvevan.radar.ui.jpush.SmallActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/**
	 * Only the fields these tests vary are filled in on the new h.
	 */
	private h message(String id, String text, String url, boolean rich) {
		h holder = new h();
		holder.c = id;
		holder.e = text;
		holder.ac_2.i = rich;
		holder.ac_2.j = url;
		return holder;
	}

	@Test
	public void richMessageIsSavedAndShownBySmallActivity() throws Exception {
		h holder = message("m1", "雷达早报", "http://push.quotes-app.example/push/1.html", true);
		// run is called on the test thread. Idling the main looper afterwards lets any work it
		// posted there finish before the asserts.
		new UpdateTask(new h(), holder, app, 1000).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(1000), ServiceInterface.lastStatus("m1"));
		// For a rich message the page is saved at the path left in holder.ac_2.n, and its text
		// must contain what the backend served.
		String page = new String(Files.readAllBytes(new File(holder.ac_2.n).toPath()), StandardCharsets.UTF_8);
		assertTrue(page.contains("今日大盘震荡"));
		assertEquals("雷达早报", SmallActivity.content.get(0));

		MainActivityGroup home = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		Intent[] next = new Intent[1];
		// MainActivityGroup picks up the queued message in the background, so the test polls until
		// it starts the next activity.
		TestSupport.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(SmallActivity.class.getName(), next[0].getComponent().getClassName());
		SmallActivity small = Robolectric.buildActivity(SmallActivity.class, next[0]).setup().get();
		assertEquals("雷达早报", ((TextView) small.findViewById(R.id.jpushlistview)).getText().toString());
		// Pressing main2button must finish SmallActivity.
		small.findViewById(R.id.main2button).performClick();
		assertTrue(small.isFinishing());
		// Joining myThread keeps the home screen's background thread from running on into the next
		// test.
		home.myThread.join();
	}

	@Test
	public void plainMessageIsHandedOnAndBadPagesAreReported() {
		// A non-rich message passes its text straight to SmallActivity.content, and the status it
		// was given, 1001, is the one recorded.
		new UpdateTask(new h(), message("m2", "系统通知", "http://push.quotes-app.example/push/2.html", false), app, 1001).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(1001), ServiceInterface.lastStatus("m2"));
		assertEquals("系统通知", SmallActivity.content.get(0));

		// A page path with no scheme records 996, and a page missing on the server records 1021.
		// Neither run adds to SmallActivity.content, which still holds only the m2 text.
		h notUrl = message("m3", "x", "push/1.html", true);
		new UpdateTask(new h(), notUrl, app, 1000).run();
		assertEquals(Integer.valueOf(996), ServiceInterface.lastStatus("m3"));
		new UpdateTask(new h(), message("m4", "x", "http://push.quotes-app.example/push/99.html", true), app, 1000).run();
		assertEquals(Integer.valueOf(1021), ServiceInterface.lastStatus("m4"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, SmallActivity.content.size());
	}
}
