package com.example.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.example.push.PushService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Collection;

/**
 * The phone's part, for the device stand-in (Phone) and the tests: a 720x1280 screen and touch
 * panel. It starts MainActivity, runs the services it starts, calls SplashView's surface callbacks,
 * draws frames through SplashView#draw (40 ms each) and sends touches and keys to the activity or,
 * while a GameDialog shows, to the dialog, placed as Android places it.
 */
public class Host {
	/**
	 * 40 ms per frame is 25 frames a second of looper time.
	 */
	public static final int W = 720, H = 1280, FRAME_MS = 40;
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public ServiceController<PushService> push;
	/**
	 * One screen bitmap, drawn over on every frame.
	 */
	public final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	long downTime;

	public Host() {
		// The fake player gets media info, as a real file has; an hour, so the looping music does
		// not flood the main looper with completions.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
	}

	/** Starts the app as the launcher does, with its services and its surface. */
	public Host open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		runServices();
		for (SurfaceHolder.Callback cb : callbacks()) {
			// There is no real surface, so the view's callbacks are called by hand with the fake
			// holder.
			cb.surfaceCreated(holder());
			cb.surfaceChanged(holder(), PixelFormat.RGBA_8888, W, H);
		}
		frames(1);
		return this;
	}

	/** Closes the app: pause, the surface goes, stop, destroy. */
	public void leave() {
		// Same order as on a phone: pause, surface destroyed, then stop and destroy.
		controller.pause();
		for (SurfaceHolder.Callback cb : callbacks()) {
			cb.surfaceDestroyed(holder());
		}
		controller.stop().destroy();
		// Runs whatever the shutdown posted, so the next open starts from a quiet looper.
		idle(0);
	}

	ShadowSurfaceView.FakeSurfaceHolder holder() {
		return shadowOf(activity.splashView).getFakeSurfaceHolder();
	}

	Collection<SurfaceHolder.Callback> callbacks() {
		return holder().getCallbacks();
	}

	/** The services the activity asked for run in this process, one instance, as on a phone. */
	void runServices() {
		Application app = (Application) activity.getApplicationContext();
		Intent intent;
		// Drains every start request, including ones made while an earlier one ran.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (push == null) {
				// Only the first request creates the service; later ones reach the same instance
				// as start commands.
				push = Robolectric.buildService(PushService.class, intent).create();
			}
			push.withIntent(intent).startCommand(0, 1);
		}
	}

	public Dialog dialog() {
		Dialog d = activity.gameDialog;
		return d != null && d.isShowing() ? d : null;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			Canvas canvas = new Canvas(screen);
			activity.splashView.draw(canvas);
			Dialog d = dialog();
			if (d != null) {
				// dimAmount, from 0 to 1, becomes black at that alpha. For example, 0.5 gives 127
				// << 24.
				canvas.drawColor((int) (255 * d.getWindow().getAttributes().dimAmount) << 24);
				View decor = layoutDialog(d);
				// The dialog is drawn where dialogTop places it, over the dimmed game.
				canvas.translate(0, dialogTop(decor));
				decor.draw(canvas);
			}
			idle(FRAME_MS);
		}
	}

	void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		runServices();
	}

	/** Android places the dialog full width, at its own height, centred vertically. */
	View layoutDialog(Dialog d) {
		View decor = d.getWindow().getDecorView();
		// Exact width, and height up to the screen, so the dialog wraps its content as a window
		// does.
		decor.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.AT_MOST));
		decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
		return decor;
	}

	int dialogTop(View decor) {
		// For example, a dialog 400 tall sits at (1280 - 400) / 2 = 440.
		return (H - decor.getHeight()) / 2;
	}

	public void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			// Moves and the up keep the down's time, as within one gesture.
			downTime = SystemClock.uptimeMillis();
		}
		Dialog d = dialog();
		if (d != null) {
			// The dialog receives coordinates relative to its own window.
			y -= dialogTop(layoutDialog(d));
		}
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		if (d != null) {
			d.dispatchTouchEvent(ev);
		} else {
			activity.dispatchTouchEvent(ev);
		}
		ev.recycle();
		idle(0);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up lets a pressed state draw before the release.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Press, hold until a held shape has lifted, move in steps with frames between, release. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Six frames (240 ms) give a held shape time to lift before it moves.
		frames(6);
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			// Ten evenly spaced moves. For example, from y 1039 to 830 the first move is at
			// 1018.1.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void key(int code) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent ev = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0);
			Dialog d = dialog();
			boolean handled = d != null ? d.dispatchKeyEvent(ev) : activity.dispatchKeyEvent(ev);
			// What the app leaves of a volume key, the phone takes: the music stream's volume moves.
			if (!handled && action == KeyEvent.ACTION_DOWN && code != KeyEvent.KEYCODE_BACK) {
				int v = audio().getStreamVolume(AudioManager.STREAM_MUSIC)
						+ (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
				// Clamped to 0..max, as the phone keeps the stream volume.
				audio().setStreamVolume(AudioManager.STREAM_MUSIC,
						Math.max(0, Math.min(v, audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC))), 0);
			}
			idle(0);
		}
	}

	public AudioManager audio() {
		return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	public boolean musicPlaying() {
		// mpBack is null until music is first created, which counts as not playing.
		return activity.mpBack != null && activity.mpBack.isPlaying();
	}
}
