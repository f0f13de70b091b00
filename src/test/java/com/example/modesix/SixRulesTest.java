/*
 * Opens a hexagon game past its tutorial and works on GameSixMap and GameSixView directly: the
 * board's shape, clearing along each of three line directions, refilling the tray and restoring or
 * resetting a saved game. elimNum is read by reflection from com.example.gameframe.Map, where it
 * is declared, and the tray array from the bar's class.
 */
package com.example.modesix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.entity.BaseShape;
import com.example.entity.BlockShapeSix;
import com.example.gameframe.GameInfo;
import com.example.util.GameConfig;
import com.example.view.Host;
import com.example.view.SplashView;

import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The hexagon board's rules: its shape, its three line directions, refills and saved games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SixRulesTest {
	Host host = new Host().open();
	GameSixView game;
	GameSixMap map;

	void open() {
		// Step 4 under "new" in the six mode's config opens a game past the tutorial.
		GameConfig.getInstance().put("new", 4, "six-mode-");
		host.tap(360, 800);
		game = (GameSixView) host.activity.splashView.curView;
		map = game.gameMap;
	}

	/** Drops a one-cell shape on (i, j) after filling the given cells. */
	boolean dropOnLine(int i, int j, int[][] filled) {
		for (int[] c : filled)
			map.gameBlock[c[0]][c[1]].state = 1;
		BlockShapeSix one = new BlockShapeSix(game.blockBmps, 17, 1);
		one.x = map.gameBlock[i][j].x;
		one.y = map.gameBlock[i][j].y;
		// checkResult fills the cell and returns true when the drop clears a line.
		return map.checkResult(one);
	}

	int[] elimNum() throws Exception {
		java.lang.reflect.Field f = com.example.gameframe.Map.class.getDeclaredField("elimNum");
		f.setAccessible(true);
		return (int[]) f.get(map);
	}

	@Test
	public void boardIsAHexagonWithoutItsCorners() {
		open();
		// The 9x9 array holds null where the hexagon has no cell, such as (5, 0) and (0, 5).
		assertNull(map.gameBlock[5][0]);
		assertNull(map.gameBlock[0][5]);
		assertTrue(map.gameBlock[4][0] != null && map.gameBlock[8][8] != null && map.gameBlock[0][4] != null);
	}

	@Test
	public void eachDirectionClearsWhenItsExistingCellsAreFull() throws Exception {
		open();
		// a row of five (j = 0): the missing corner cells do not block it
		assertTrue(dropOnLine(4, 0, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 } }));
		assertEquals(1, elimNum()[0]);
		assertTrue(map.gameBlock[0][0].isEliminate);
		// the line of fixed i = 6 (cells j = 2..8)
		assertTrue(dropOnLine(6, 8, new int[][] { { 6, 2 }, { 6, 3 }, { 6, 4 }, { 6, 5 }, { 6, 6 }, { 6, 7 } }));
		// Fixed-i lines count at elimNum[10 + i], as on the square board; index 8, the line j = 8,
		// is not cleared and stays -1.
		assertEquals(1, elimNum()[16]);
		assertEquals(-1, elimNum()[8]);
		// the diagonal i - j = 2: (2,0) (3,1) (4,2) (5,3) (6,4) (7,5) (8,6)
		assertTrue(dropOnLine(5, 3, new int[][] { { 2, 0 }, { 3, 1 }, { 4, 2 }, { 6, 4 }, { 7, 5 }, { 8, 6 } }));
		// The diagonal i - j = 2 counts at index 27; the line j = 3 through (5, 3) is not full and
		// reads -1.
		assertEquals(1, elimNum()[27]);
		assertEquals(-1, elimNum()[3]);
		assertTrue(map.gameBlock[8][6].isEliminate);
	}

	@Test
	public void usedShapesAreRefilledOneAtATimeOrAllThree() throws Exception {
		open();
		java.lang.reflect.Field f = game.blockBar.getClass().getDeclaredField("blockShapeS");
		f.setAccessible(true);
		BaseShape[] tray = (BaseShape[]) f.get(game.blockBar);
		BaseShape used = tray[0], kept = tray[1];
		used.isUsed = true;
		// With only slot 0 used, the call returns false and replaces just that slot with an unused
		// shape; slot 1 keeps its shape.
		assertFalse(game.doShapeNum(2, false));
		assertTrue(tray[0] != used && !tray[0].isUsed && tray[1] == kept);
		for (BaseShape s : tray)
			s.isUsed = true;
		kept = tray[1];
		// With all three used, the middle slot too gets a new, unused shape.
		assertFalse(game.doShapeNum(0, false));
		assertTrue(tray[1] != kept && !tray[1].isUsed);
	}

	@Test
	public void nothingFitsSendsTheBestScoreToTheHexagonBoard() {
		open();
		game.blockBar.gameInfo.addScore(55);
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				if (map.gameBlock[i][j] != null)
					map.gameBlock[i][j].state = 1;
		// Every existing cell is filled, so no tray shape fits: run returns false, submits 55 to
		// the hexagon board and stores it as the six mode's best.
		assertFalse(game.blockBar.run());
		assertEquals(55, LeaderboardsClient.getScore("YOUR_LEADERBOARD_ID_2"));
		assertEquals(55, GameConfig.getInstance().get("BestScore", 0, "six-mode-"));
	}

	@Test
	public void savedGameRoundTripsAndAnEndedOneComesBackFresh() {
		open();
		map.gameBlock[4][4].state = 1;
		map.gameBlock[4][4].color_real = 5;
		game.blockBar.gameInfo.addScore(21);
		host.activity.splashView.changeView(SplashView.VIEW_MENU);
		// Going to the menu and back restores the cell, its colour and the score.
		host.activity.splashView.changeView(SplashView.VIEW_GAMESIX);
		GameSixView back = (GameSixView) host.activity.splashView.curView;
		assertEquals(1, back.gameMap.gameBlock[4][4].state);
		assertEquals(5, back.gameMap.gameBlock[4][4].color_real);
		assertEquals(21, GameInfo.curScore);
		back.saveState(GameConfig.getInstance());
		// Writing state 1 after the save marks the saved game as ended, so the next opening starts
		// empty and keeps 21 as the best score.
		GameConfig.getInstance().put("state", 1, "six-mode-");
		host.activity.splashView.changeView(SplashView.VIEW_GAMESIX);
		back = (GameSixView) host.activity.splashView.curView;
		assertEquals(0, back.gameMap.gameBlock[4][4].state);
		assertEquals(0, GameInfo.curScore);
		assertEquals(21, GameInfo.BestScore);
	}
}
