/*
 * Checks MainActivity on a 720x1280 mdpi screen with native graphics: startup lands on the menu,
 * plays background music and starts PushService; each background MediaPlayer reaches END once a
 * pause and resume replaces it or the activity is destroyed; the music toggle survives a restart
 * through shared preferences; and Back on the menu opens the exit dialog, whose two buttons close
 * it or finish the activity.
 */
package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.example.push.PushService;
import com.example.util.GameConfig;

import free.game.hexapuzzle.block.puzzlegame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own Host.
	 */
	Host host = new Host();

	@Test
	public void startShowsMenuPlaysMusicAndStartsReminder() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.splashView.curView instanceof MenuView);
		assertTrue(activity.mpBack.isPlaying());
		assertEquals(PushService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void eachMusicPlayerIsReleasedWhenReplacedOrAtDestroy() {
		host.open();
		MediaPlayer first = host.activity.mpBack;
		// Resuming puts a new player in mpBack, so the old one must already be in END.
		host.controller.pause().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = host.activity.mpBack;
		assertTrue(second.isPlaying());
		host.leave();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void musicToggleIsStoredAndAppliesAfterRestart() {
		host.open();
		// The toggle is hit by screen position, so this point must stay on the menu's music
		// button.
		host.tap(450, 1020);
		assertFalse(host.musicPlaying());
		assertFalse(host.activity.getSharedPreferences(GameConfig.PREF_ROOT, 0).getBoolean("main-mode-music", true));
		host.leave();
		host.open();
		// isMusic is static, so this checks it was reloaded from the stored false.
		assertFalse(MainActivity.isMusic);
		assertFalse(host.musicPlaying());
	}

	@Test
	public void backOnMenuOpensExitDialogNoClosesYesFinishes() {
		host.open();
		host.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(host.dialog().findViewById(R.id.GameExitView));
		// The point at x 524 closes the dialog only, and the point at x 196 below also finishes
		// the activity.
		host.tap(524, 800);
		assertNull(host.dialog());
		assertFalse(host.activity.isFinishing());
		host.key(KeyEvent.KEYCODE_BACK);
		host.tap(196, 800);
		assertNull(host.dialog());
		assertTrue(host.activity.isFinishing());
	}
}
