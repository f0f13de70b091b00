/*
 * Replays a script of commands, one per line, on the app opened through Host, and after each
 * command prints a one-line status of what is on screen. Blank lines and lines starting with # are
 * skipped. Any other line is split on whitespace and sent to command by its first word. Without
 * -Dscript it renders 25 frames and saves start.png. Screenshots go to the -Dshots directory,
 * which defaults to "shots".
 */
package com.example.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.example.gameframe.GameInfo;
import com.example.util.GameConfig;

import free.game.hexapuzzle.block.puzzlegame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device stand-in: runs the app on Host's 720x1280 phone, replays a script of touches and keys
 * (-Dscript=FILE) and saves screenshots into -Dshots=DIR, printing after each command what a person
 * would see. Run: mvn -q test -Dtest=Phone -Dscript=moves.txt -Dshots=shots (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
	Host host = new Host();
	File shots;

	@Test
	public void run() throws Exception {
		shots = new File(System.getProperty("shots", "shots"));
		// The directory is created if missing; an existing one is reused.
		shots.mkdirs();
		String script = System.getProperty("script");
		List<String> lines = script == null ? Arrays.asList("frames 25", "shot start.png")
				: Files.readAllLines(new File(script).toPath());
		host.open();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			// A command given too few arguments throws ArrayIndexOutOfBoundsException, which ends
			// the run.
			command(line.split("\\s+"));
			System.out.println("> " + line + " | " + status());
		}
	}

	void command(String[] c) throws Exception {
		switch (c[0]) {
		case "frames":
			host.frames(Integer.parseInt(c[1]));
			break;
		case "down":
			host.touch(MotionEvent.ACTION_DOWN, f(c[1]), f(c[2]));
			break;
		case "move":
			host.touch(MotionEvent.ACTION_MOVE, f(c[1]), f(c[2]));
			break;
		case "up":
			host.touch(MotionEvent.ACTION_UP, f(c[1]), f(c[2]));
			break;
		case "tap":
			host.tap(f(c[1]), f(c[2]));
			break;
		case "drag":
			host.drag(f(c[1]), f(c[2]), f(c[3]), f(c[4]));
			break;
		case "key":
			// Any key name other than back or volume_up becomes volume down.
			host.key(c[1].equals("back") ? KeyEvent.KEYCODE_BACK
					: c[1].equals("volume_up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
			break;
		case "shot":
			// One more frame is rendered so the saved bitmap shows the effect of the last command.
			host.frames(1);
			try (FileOutputStream out = new FileOutputStream(new File(shots, c[1]))) {
				host.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		case "leave":
			// Closing and reopening stands for a restart, so saved preferences can be checked in a
			// new activity.
			host.leave();
			host.open();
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

	void prefs() {
		// The TreeMap sorts entries by key, so the printed order is stable.
		Map<String, ?> all = new TreeMap<>(host.activity.getSharedPreferences(GameConfig.PREF_ROOT, 0).getAll());
		int[] filled = new int[2];
		for (Map.Entry<String, ?> e : all.entrySet()) {
			String k = e.getKey();
			// Board-cell keys are counted, not printed. For example, "four-mode-2-3-state" holding
			// Integer 1 adds to filled[0], and a matching key not starting with "four" adds to
			// filled[1].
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
		MainActivity activity = host.activity;
		StringBuilder s = new StringBuilder();
		s.append("view=").append(activity.splashView.curView == null ? "none"
				: activity.splashView.curView.getClass().getSimpleName());
		Dialog d = host.dialog();
		s.append(" dialog=").append(d == null ? "none"
				: d.findViewById(R.id.GameOverView) != null ? "GameOverView"
						: d.findViewById(R.id.GamePauseView) != null ? "GamePauseView" : "GameExitView");
		s.append(" music=").append(host.musicPlaying() ? "playing" : "off");
		s.append(" sound=").append(MainActivity.isSound ? "on" : "off");
		// Score and best are only shown off the menu.
		if (!(activity.splashView.curView instanceof MenuView)) {
			s.append(" score=").append(GameInfo.curScore).append(" best=").append(GameInfo.BestScore);
		}
		s.append(" banner=").append(activity.findViewById(R.id.main_adv_banner_layout1).getVisibility() == View.VISIBLE
				? "shown" : "hidden");
		s.append(" volume=").append(host.audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		// The next started intent is taken from the queue, so each started activity is reported
		// once, after the command that started it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			s.append(" opened=").append(started.getAction());
		}
		s.append(" finished=").append(activity.isFinishing());
		return s.toString();
	}
}
