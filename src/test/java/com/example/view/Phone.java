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

import com.example.gameframe.GameInfo;
import com.example.push.PushService;

import free.game.hexapuzzle.block.puzzlegame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device stand-in: Robolectric is the host, with a 720x1280 screen and touch panel. It starts
 * MainActivity, runs the services it starts, calls SplashView's surface callbacks, draws frames
 * through SplashView#draw and replays a script of touches and keys (-Dscript=FILE), saving
 * screenshots into -Dshots=DIR. Run: mvn -q test -Dtest=Phone -Dscript=moves.txt -Dshots=shots
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
	static final int W = 720, H = 1280, FRAME_MS = 40;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	ServiceController<PushService> push;
	Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	File shots;
	long downTime;

	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		shots = new File(System.getProperty("shots", "shots"));
		shots.mkdirs();
		String script = System.getProperty("script");
		List<String> lines = script == null ? Arrays.asList("frames 25", "shot start.png")
				: Files.readAllLines(new File(script).toPath());
		open();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			command(line.split("\\s+"));
			System.out.println("> " + line + " | " + status());
		}
	}

	void command(String[] c) throws Exception {
		switch (c[0]) {
		case "frames":
			frames(Integer.parseInt(c[1]));
			break;
		case "down":
			downTime = SystemClock.uptimeMillis();
			touch(MotionEvent.ACTION_DOWN, c);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, c);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, c);
			break;
		case "tap":
			command(new String[] { "down", c[1], c[2] });
			frames(1);
			command(new String[] { "up", c[1], c[2] });
			frames(1);
			break;
		case "drag":
			drag(f(c[1]), f(c[2]), f(c[3]), f(c[4]));
			break;
		case "key":
			key(c[1]);
			break;
		case "shot":
			frames(1);
			try (FileOutputStream out = new FileOutputStream(new File(shots, c[1]))) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		case "leave":
			leave();
			open();
			break;
		case "prefs":
			prefs();
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + c[0]);
		}
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}

	/** Starts the app as the launcher does, with its services and its surface. */
	void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		runServices();
		for (SurfaceHolder.Callback cb : callbacks()) {
			cb.surfaceCreated(holder());
			cb.surfaceChanged(holder(), PixelFormat.RGBA_8888, W, H);
		}
		frames(1);
	}

	/** Closes the app: pause, the surface goes, stop, destroy. */
	void leave() {
		controller.pause();
		for (SurfaceHolder.Callback cb : callbacks()) {
			cb.surfaceDestroyed(holder());
		}
		controller.stop().destroy();
		idle(0);
	}

	SurfaceHolder holder() {
		return shadowOf(activity.splashView).getFakeSurfaceHolder();
	}

	java.util.Collection<SurfaceHolder.Callback> callbacks() {
		return shadowOf(activity.splashView).getFakeSurfaceHolder().getCallbacks();
	}

	/** The services the activity asked for run in this process, one instance each, as on a phone. */
	void runServices() {
		Application app = (Application) activity.getApplicationContext();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (push == null) {
				push = Robolectric.buildService(PushService.class, intent).create();
			}
			push.withIntent(intent).startCommand(0, 1);
		}
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			Canvas canvas = new Canvas(screen);
			activity.splashView.draw(canvas);
			Dialog d = activity.gameDialog;
			if (d != null && d.isShowing()) {
				canvas.drawColor((int) (255 * d.getWindow().getAttributes().dimAmount) << 24);
				View decor = layoutDialog(d);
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
		decor.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.AT_MOST));
		decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
		return decor;
	}

	int dialogTop(View decor) {
		return (H - decor.getHeight()) / 2;
	}

	void touch(int action, String[] c) {
		float x = f(c[1]), y = f(c[2]);
		Dialog d = activity.gameDialog;
		boolean toDialog = d != null && d.isShowing();
		if (toDialog) {
			y -= dialogTop(layoutDialog(d));
		}
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		if (toDialog) {
			d.dispatchTouchEvent(ev);
		} else {
			activity.dispatchTouchEvent(ev);
		}
		ev.recycle();
		idle(0);
	}

	/** Press, hold until a held shape has lifted, move in steps with frames between, release. */
	void drag(float x1, float y1, float x2, float y2) throws Exception {
		command(new String[] { "down", "" + x1, "" + y1 });
		frames(6);
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			command(new String[] { "move", "" + (x1 + (x2 - x1) * i / steps), "" + (y1 + (y2 - y1) * i / steps) });
			frames(1);
		}
		command(new String[] { "up", "" + x2, "" + y2 });
	}

	void key(String name) {
		int code = name.equals("back") ? KeyEvent.KEYCODE_BACK
				: name.equals("volume_up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN;
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent ev = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0);
			Dialog d = activity.gameDialog;
			boolean handled = d != null && d.isShowing() ? d.dispatchKeyEvent(ev) : activity.dispatchKeyEvent(ev);
			// What the app leaves of a volume key, the phone takes: the music stream's volume moves.
			if (!handled && action == KeyEvent.ACTION_DOWN && code != KeyEvent.KEYCODE_BACK) {
				int v = audio().getStreamVolume(AudioManager.STREAM_MUSIC) + (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
				audio().setStreamVolume(AudioManager.STREAM_MUSIC,
						Math.max(0, Math.min(v, audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC))), 0);
			}
			idle(0);
		}
	}

	AudioManager audio() {
		return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	void prefs() {
		Map<String, ?> all = new TreeMap<>(activity.getSharedPreferences("com.block.config", 0).getAll());
		int[] filled = new int[2];
		for (Map.Entry<String, ?> e : all.entrySet()) {
			String k = e.getKey();
			if (k.matches(".*-mode-\\d+-\\d+-.*")) {
				if (k.endsWith("-state") && Integer.valueOf(1).equals(e.getValue()))
					filled[k.startsWith("four") ? 0 : 1]++;
			} else {
				System.out.println("  pref " + k + " = " + e.getValue());
			}
		}
		System.out.println("  pref board cells filled: four-mode- " + filled[0] + ", six-mode- " + filled[1]);
	}

	String status() {
		StringBuilder s = new StringBuilder();
		s.append("view=").append(activity.splashView.curvView == null ? "none"
				: activity.splashView.curvView.getClass().getSimpleName());
		Dialog d = activity.gameDialog;
		String dialog = "none";
		if (d != null && d.isShowing()) {
			dialog = d.findViewById(R.id.GameOverView) != null ? "GameOverView"
					: d.findViewById(R.id.GamePauseView) != null ? "GamePauseView" : "GameExitView";
		}
		s.append(" dialog=").append(dialog);
		s.append(" music=").append(activity.mpBack != null && activity.mpBack.isPlaying() ? "playing" : "off");
		s.append(" sound=").append(MainActivity.isSound ? "on" : "off");
		if (!(activity.splashView.curvView instanceof MenuView)) {
			s.append(" score=").append(GameInfo.curScore).append(" best=").append(GameInfo.BestScore);
		}
		s.append(" banner=").append(activity.findViewById(R.id.main_adv_banner_layout1).getVisibility() == View.VISIBLE
				? "shown" : "hidden");
		s.append(" volume=").append(audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			s.append(" opened=").append(started.getAction());
		}
		s.append(" finished=").append(activity.isFinishing());
		return s.toString();
	}
}
