/*
 * Starts the app through Host, which also runs the PushService the activity asks for, moves the
 * service's start time back and waits until its own thread posts a notification, then checks that
 * notification's content and the service's message index.
 */
package com.example.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.example.view.Host;
import com.example.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushServiceTest {
	/** The service's own thread wakes every three minutes: this test waits for one wake. */
	@Test(timeout = 240_000)
	public void postsTheFirstMessageOnceADayHasPassed() throws Exception {
		Host host = new Host().open();
		PushService service = host.push.get();
		// 25 hours is 90,000,000 ms, more than a day, so the service's next wake finds the day
		// passed.
		service.startTime -= 25 * 60 * 60 * 1000;
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
		while (notifications.size() == 0) {
			Thread.sleep(500);
		}
		// The notification has id 1000: its title is the app name, its text the first message, its
		// tap opens MainActivity, and the index has moved to 1.
		Notification n = notifications.getNotification(1000);
		assertEquals(service.getString(free.game.hexapuzzle.block.puzzlegame.R.string.app_name),
				shadowOf(n).getContentTitle());
		assertEquals("It's time to relax your brain!", shadowOf(n).getContentText());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, service.index);
	}
}
