/*
 * A started service that runs one background thread which wakes every three minutes and, once more
 * than 24 hours have passed since startTime, posts a notification that opens MainActivity and then
 * resets startTime. onStart resets that clock on every start request but creates the thread only
 * on the first call, so repeated starts push the next notification back without adding threads.
 * The message text rotates through content, and each notification gets a new id. onDestroy
 * interrupts the thread, which ends its loop.
 */
package com.example.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class PushService extends Service {
	/**
	 * Static, so a value set elsewhere becomes both the ticker and the content title; while it
	 * equals "" the worker substitutes a default before posting.
	 */
	public static String title = "";
	Thread myThread = null;
	/**
	 * volatile because onStart writes it on the main thread while the worker thread reads and
	 * rewrites it.
	 */
	volatile double startTime = 0;
	int nt = 0;
	String[] content = { "It's time to relax your brain!",
			"Challenge with Worldwide players!",
			"Enjoy the amazing time with block!",
			"The most addictive puzzle game are ready!" };
	/**
	 * Position in content of the next message; it wraps from 3 back to 0.
	 */
	int index = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("push_service", "push_service onCreate");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("push_service", "push_service start");
		startTime = System.currentTimeMillis();
		// Only the first onStart creates a worker; later calls just reset startTime.
		if (myThread == null) {
			myThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						while (true) {
							Thread.sleep(1000 * 60 * 3);
							// 24*60*60*1000 = 86,400,000 ms. The check runs only after each
							// 180,000 ms sleep, so a notification appears between 24 hours and
							// about 24 hours 3 minutes after startTime.
							if (System.currentTimeMillis() - startTime > 24 * 60 * 60 * 1000) {
								startTime = System.currentTimeMillis();
								NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
								Notification notification = null;
								int icon = R.drawable.icon;
								if (title == "")
									title = "Block Puzzle";
								CharSequence tickerText = title;
								long when = System.currentTimeMillis();
								notification = new Notification(icon,
										tickerText, when);
								notification.defaults = Notification.DEFAULT_ALL;
								// Tapping the notification removes it.
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								Context context = getApplicationContext();
								CharSequence contentTitle = title;
								CharSequence contentText = content[index];
								Intent notificationIntent = new Intent(
										context, MainActivity.class);
								PendingIntent contentIntent = PendingIntent
										.getActivity(context, 0,
												notificationIntent, 0);
								notification.setLatestEventInfo(context,
										contentTitle, contentText,
										contentIntent);
								// Messages repeat every four posts: 0, 1, 2, 3, 0.
								index++;
								if (index > 3)
									index = 0;
								if (notification != null) {
									Log.e("notifacation", "notifacation is ok");
									// Ids run 1000, 1001, 1002 and so on, so a new notification
									// never replaces an earlier one.
									mNotificationManager.notify(nt + 1000,
											notification);
									nt++;
								}

							}

						}
					} catch (InterruptedException e) {
						// The interrupt from onDestroy arrives here during the sleep, leaving the
						// loop so the thread ends.
						e.printStackTrace();
					}
				}
			});
			myThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("push_service", "push_service destroy");
		if (myThread != null)
			myThread.interrupt();
	}

}
