/*
 * Plays the hexagon mode's tutorial through Host: with "new" at 1 the tap at (360, 800) opens the
 * hexagon game, and the drag places the tutorial shape, after which the score, the cleared
 * diagonal and the tutorial step are checked.
 */
package com.example.modesix;

import static org.junit.Assert.assertEquals;

import com.example.gameframe.GameInfo;
import com.example.util.GameConfig;
import com.example.view.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSixViewTest {
	@Test
	public void tutorialDropClearsTheDiagonalAndScores() {
		Host host = new Host().open();
		GameConfig.getInstance().put("new", 1, "six-mode-");
		host.tap(360, 800);
		GameSixView game = (GameSixView) host.activity.splashView.curView;
		host.drag(360, 1003, 380, 811);
		host.frames(3);
		// one line: 10, plus the shape's 4 cells
		assertEquals(14, GameInfo.curScore);
		// After 30 more frames every cell of the diagonal i = j is empty and the tutorial stands
		// at step 3.
		host.frames(30);
		for (int i = 0; i < 9; i++) {
			assertEquals(0, game.gameMap.gameBlock[i][i].state);
		}
		assertEquals(3, game.tutorialStep);
	}
}
