/*
 * Drives the whole app through Host taps, drags, keys and frames to check the square game as a
 * player meets it: the tutorial drop, saving and restoring on leaving, the pause dialog, the
 * game-over dialog, sounds after a release and the volume key. Scores are read from GameInfo's
 * static fields and board state from the view's fields, so each test relies on the fresh Host
 * launched for it.
 */
package com.example.gameframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.example.util.GameConfig;
import com.example.util.RankGoogleServer;
import com.example.view.Host;
import com.example.view.MainActivity;

import com.google.android.gms.games.LeaderboardsClient;

import free.game.hexapuzzle.block.puzzlegame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewTest {
	/**
	 * Each test gets a new Host that has already launched MainActivity, run its services and drawn
	 * one frame.
	 */
	Host host = new Host().open();

	GameView openSquareGame(boolean tutorialDone) {
		if (tutorialDone) {
			// Writing 3 under "new" in the square mode's config marks the tutorial as done; with
			// false nothing is written, so the stored step decides.
			GameConfig.getInstance().put("new", 3, "four-mode-");
		}
		// The tap at (360, 600) on the menu opens the square game, which then becomes splashView's
		// current view.
		host.tap(360, 600);
		return (GameView) host.activity.splashView.curView;
	}

	@Test
	public void tutorialDropClearsThreeColumnsAndScores() {
		GameView game = openSquareGame(false);
		host.drag(360, 1039, 319, 830);
		host.frames(3);
		// three lines: (1 + 2 + 3) * 10, plus the shape's 3 cells
		assertEquals(63, GameInfo.curScore);
		// The lines i = 2, 3 and 4 are all empty once the drop has cleared them.
		for (int i = 2; i <= 4; i++) {
			for (int j = 0; j < 8; j++) {
				assertEquals(0, game.gameMap.gameBlock[i][j].state);
			}
		}
		// After 30 more frames the clearing has run out and the tutorial has moved to step 1.
		host.frames(30);
		assertEquals(1, game.tutorialStep);
	}

	@Test
	public void leavingSavesTheGameAndAnEndedGameComesBackFresh() {
		GameView game = openSquareGame(true);
		game.gameMap.gameBlock[1][2].state = 1;
		game.blockBar.gameInfo.addScore(42);
		String tray = game.blockBar.blockShapeS[2].toString();
		// Leaving after setting a cell, a score and reading the tray, then reopening with nothing
		// written, must bring all three back.
		host.leave();
		host.open();
		game = openSquareGame(false);
		assertEquals(1, game.gameMap.gameBlock[1][2].state);
		assertEquals(42, GameInfo.curScore);
		assertEquals(tray, game.blockBar.blockShapeS[2].toString());

		// Marking the game over before leaving makes the reopened game start empty, while the 42
		// survives as the best score.
		game.state = BaseGameView.state_over;
		host.leave();
		host.open();
		game = openSquareGame(false);
		assertEquals(0, game.gameMap.gameBlock[1][2].state);
		assertEquals(0, GameInfo.curScore);
		assertEquals(42, GameInfo.BestScore);
	}

	@Test
	public void pauseDialogOpensFromButtonAndBackAndContinueResumes() {
		openSquareGame(true);
		// (667, 55) is the pause button; the pause dialog stops the music and hides the banner
		// layout.
		host.tap(667, 55);
		assertNotNull(host.dialog().findViewById(R.id.GamePauseView));
		assertFalse(host.musicPlaying());
		assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.main_adv_banner_layout1).getVisibility());
		// The first Back closes the dialog; the second, with no dialog showing, opens it again
		// from the game.
		host.key(KeyEvent.KEYCODE_BACK);
		assertNull(host.dialog());
		host.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(host.dialog().findViewById(R.id.GamePauseView));
		// (525, 800) is the dialog's continue button: the dialog closes, the music plays again and
		// splashView's isBlack is false.
		host.tap(525, 800);
		assertNull(host.dialog());
		assertTrue(host.musicPlaying());
		assertFalse(host.activity.splashView.isBlack);
	}

	@Test
	public void gameOverDialogCountsUpShowsNewBestAndRestarts() {
		GameView game = openSquareGame(true);
		GameInfo.curScore = 30;
		GameInfo.BestScore = 30;
		host.activity.myHandler.sendEmptyMessage(MainActivity.Dialog_Over);
		host.frames(1);
		GameOverView over = (GameOverView) host.dialog().findViewById(R.id.GameOverView);
		Bitmap firstTitle = Bitmap.createBitmap(720, 120, Bitmap.Config.ARGB_8888);
		over.draw(new Canvas(firstTitle));
		// The top 120 rows, drawn one frame and 36 frames after the dialog opens, must match, so
		// that band stays still while the score counts up.
		host.frames(35);
		Bitmap laterTitle = Bitmap.createBitmap(720, 120, Bitmap.Config.ARGB_8888);
		over.draw(new Canvas(laterTitle));
		assertTrue(firstTitle.sameAs(laterTitle));
		// By then the shown score has counted up to 30 and, with the score equal to the best, the
		// new-best mark has a positive scale.
		assertEquals(30, over.showCurScore);
		assertTrue(over.newScale > 0);
		RankGoogleServer.isConnect = false; // as after the game over's submission: signs in, then opens
		// (594, 787) is the leaderboard button: with isConnect false, RankGoogleServer signs in
		// first and then starts the leaderboards screen.
		host.tap(594, 787);
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS,
				shadowOf(host.activity).getNextStartedActivity().getAction());
		// (360, 787) restarts: the dialog closes and a new game begins with score 0 in state_game.
		host.tap(360, 787);
		assertNull(host.dialog());
		assertEquals(0, GameInfo.curScore);
		assertEquals(BaseGameView.state_game, game.state);
	}

	@Test
	public void soundsPlayAgainOnceTheAppReopensAfterTheSoundsWereReleased() {
		// After the sounds are released and the app reopens, playSound must work and the game must
		// still open.
		SoundManager.getInstance().cleanUp();
		host.leave();
		host.open();
		SoundManager.getInstance().playSound(SoundManager.Sound_Click);
		assertTrue(openSquareGame(true) instanceof GameView);
	}

	@Test
	public void volumeKeySetsSoundVolumeFromTheMusicStream() {
		SoundManager.instance = null; // made anew, as in a new process, on this test's audio service
		AudioManager audio = host.audio();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// With music volume 5, the expected sound volume is that level over the stream's maximum,
		// as read when the key arrives.
		assertEquals(5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), SoundManager.getInstance().volume, 1e-6);
	}
}
