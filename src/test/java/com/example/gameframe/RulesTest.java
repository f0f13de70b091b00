/*
 * Opens a square game through Host and then calls the board, tray and score objects directly, with
 * shapes placed by hand on chosen cells, to check fitting, counting fits, clearing, hints, scoring
 * and game end. shapeAt puts a shape on a cell's pixel position, fillAllBut fills the board but
 * for the given cells, and tray swaps in three shapes.
 */
package com.example.gameframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.example.entity.BaseShape;
import com.example.entity.BlockShapeFour;
import com.example.util.GameConfig;
import com.example.util.SpriteMoveUtil;
import com.example.view.Host;

import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The square game's rules: the board (Map, GameMap), the tray (BlockBar) and the score bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	Host host = new Host().open();
	GameView game;
	GameMap map;
	BlockBar bar;

	/**
	 * The step written under "new" sets where the tutorial stands: the tests use 3 for a game past
	 * it and 0 for its start.
	 */
	void open(int tutorialStep) {
		GameConfig.getInstance().put("new", tutorialStep, "four-mode-");
		host.tap(360, 600);
		game = (GameView) host.activity.splashView.curView;
		map = game.gameMap;
		bar = game.blockBar;
	}

	/**
	 * The shape takes cell (i, j)'s position, and the board maps it to cells from there: type 2 at
	 * (5, 0) covers (5, 0), (6, 0) and (7, 0).
	 */
	BlockShapeFour shapeAt(int type, int i, int j) {
		BlockShapeFour shape = new BlockShapeFour(game.blockBmps, type, 2);
		shape.x = map.gameBlock[i][j].x;
		shape.y = map.gameBlock[i][j].y;
		return shape;
	}

	/** Fills every cell but the given {i, j} pairs. */
	void fillAllBut(int[]... open) {
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				map.gameBlock[i][j].state = 1;
		for (int[] c : open)
			map.gameBlock[c[0]][c[1]].state = 0;
	}

	void tray(BaseShape... shapes) {
		for (int i = 0; i < 3; i++) {
			bar.blockShapeS[i] = shapes[i];
		}
	}

	@Test
	public void doCheckFitsOnEmptyCellsInsideTheBoardOnly() {
		open(3);
		assertArrayEquals(new int[][] { { 5, 0 }, { 6, 0 }, { 7, 0 } }, map.doCheck(shapeAt(2, 5, 0)));
		// From (6, 0) type 2 would need i = 8, off the 8x8 board, so doCheck returns null; the
		// filled (1, 1) likewise blocks type 1 placed at (0, 1).
		assertNull(map.doCheck(shapeAt(2, 6, 0)));
		map.gameBlock[1][1].state = 1;
		assertNull(map.doCheck(shapeAt(1, 0, 1)));
	}

	@Test
	public void doCheckUseCountsPlacesAndKeepsTheLast() {
		open(3);
		// On the empty board type 2 fits in 48 places, 8 values of j times 6 starting values of i,
		// and the last one tried is (5, 7).
		assertArrayEquals(new int[] { 48, 5, 7 }, map.doCheckUse(shapeAt(2, 0, 0)));
		fillAllBut(new int[] { 3, 4 }, new int[] { 4, 4 }, new int[] { 5, 4 });
		// With only (3, 4) to (5, 4) open there is one place, starting at (3, 4); the 2x2 type 13
		// fits nowhere and all three values are 0.
		assertArrayEquals(new int[] { 1, 3, 4 }, map.doCheckUse(shapeAt(2, 0, 0)));
		assertArrayEquals(new int[] { 0, 0, 0 }, map.doCheckUse(shapeAt(13, 0, 0)));
	}

	@Test
	public void checkResultFillsCellsAndRecordsTheClearedLine() {
		open(3);
		assertFalse(map.checkResult(shapeAt(2, 6, 0)));
		for (int j = 1; j < 8; j++)
			map.gameBlock[0][j].state = 1;
		// Line i = 0 already has j = 1..7 filled, so filling (0, 0) completes it; type 1 also
		// fills (1, 0), which is not cleared because its line is not full.
		assertTrue(map.checkResult(shapeAt(1, 0, 0)));
		assertEquals(1, map.gameBlock[0][0].state);
		assertTrue(map.gameBlock[0][5].isEliminate);
		assertFalse(map.gameBlock[1][0].isEliminate);
		// Lines of fixed i are counted at elimNum[10 + i] and lines of fixed j at elimNum[j]: 1
		// marks a cleared line, -1 one that is not, and elimPoint holds the drop's cell.
		assertEquals(1, map.elimNum[10]);
		assertEquals(-1, map.elimNum[0]);
		assertArrayEquals(new int[] { 0, 0 }, map.elimPoint);
	}

	@Test
	public void hoverPreviewsThenDropClearsRowAndColumnTogether() {
		open(3);
		for (int k = 0; k < 8; k++) {
			map.gameBlock[3][k].state = 1;
			map.gameBlock[k][2].state = 1;
		}
		// Line i = 3 and line j = 2 are full except their shared cell (3, 2), so the one-cell
		// shape there completes both.
		map.gameBlock[3][2].state = 0;
		BlockShapeFour shape = shapeAt(0, 3, 2);
		// doCheckWarn only previews: the target cell warns and the cells that would clear show the
		// shape's colour without being marked; initCheck undoes it.
		map.doCheckWarn(shape);
		assertTrue(map.gameBlock[3][2].isWarning);
		assertEquals(shape.color, map.gameBlock[0][2].color_show);
		assertFalse(map.gameBlock[0][2].isEliminate);
		map.initCheck();
		assertFalse(map.gameBlock[3][2].isWarning);
		assertEquals(map.gameBlock[0][2].color_real, map.gameBlock[0][2].color_show);
		assertTrue(map.checkResult(shape));
		// Both lines clear in one drop: index 10 + 3 for i = 3 and index 2 for j = 2.
		assertEquals(1, map.elimNum[13]);
		assertEquals(1, map.elimNum[2]);
		assertTrue(map.gameBlock[3][7].isEliminate && map.gameBlock[7][2].isEliminate);
	}

	@Test
	public void placementScoresTriangularLinesTimesTenPlusCells() {
		open(3);
		for (int j = 2; j < 8; j++) {
			map.gameBlock[0][j].state = 1;
			map.gameBlock[1][j].state = 1;
		}
		BlockShapeFour square = shapeAt(13, 0, 0);
		// A move that starts and ends on the same spot, with flag 2, ends on the first run, and
		// bar.run is expected to place the shape then.
		square.moveUtil = new SpriteMoveUtil(square.x, square.y, square.x, square.y, 1, 2);
		bar.blockShapeS[0] = square;
		bar.curBlockShape = square;
		bar.run();
		// Lines i = 0 and 1 had j = 2..7 filled; the 2x2 square at (0, 0) completes both, giving
		// (1 + 2) * 10 = 30 for two lines plus 4 cells, 34.
		assertEquals(34, GameInfo.curScore);
		assertTrue(square.isUsed);
		assertNull(bar.curBlockShape);
	}

	@Test
	public void theOnlyShapeThatFitsOnceIsHintedAndTheOthersFaded() {
		open(3);
		fillAllBut(new int[] { 2, 3 }, new int[] { 3, 3 }, new int[] { 4, 3 });
		tray(shapeAt(15, 0, 0), shapeAt(2, 0, 0), shapeAt(4, 0, 0));
		// Only (2, 3) to (4, 3) are open: type 2 fits there once and its cells are hinted, type 15
		// fits nowhere and is marked unusable, and run returns true as a shape can still be
		// placed.
		assertTrue(bar.run());
		assertTrue(map.gameBlock[2][3].isTishi && map.gameBlock[3][3].isTishi && map.gameBlock[4][3].isTishi);
		assertFalse(map.gameBlock[5][3].isTishi);
		assertFalse(bar.blockShapeS[0].canUse);
		assertTrue(bar.blockShapeS[1].canUse);
	}

	@Test
	public void nothingFitsEndsTheGameAndSendsTheBestScore() {
		open(3);
		bar.gameInfo.addScore(77);
		fillAllBut(new int[] { 0, 0 });
		tray(shapeAt(1, 0, 0), shapeAt(3, 0, 0), shapeAt(2, 0, 0));
		// Only (0, 0) is open and no tray shape fits there, so run returns false, storing 77 as
		// the mode's best and submitting it to the square board.
		assertFalse(bar.run());
		assertEquals(77, GameConfig.getInstance().get("BestScore", 0, "four-mode-"));
		assertEquals(77, LeaderboardsClient.getScore("YOUR_LEADERBOARD_ID_1"));
		// the first submission cleared the connection: the next one signs in again, then submits
		bar.gameInfo.addScore(10);
		assertFalse(bar.run());
		assertEquals(87, LeaderboardsClient.getScore("YOUR_LEADERBOARD_ID_1"));
	}

	@Test
	public void tutorialSendsAFittingDropOffItsTargetBack() {
		open(0);
		BaseShape shape = bar.blockShapeS[1];
		shape.x = map.gameBlock[5][0].x;
		shape.y = map.gameBlock[5][0].y;
		bar.curBlockShape = shape;
		// In tutorial step 0 the middle shape dropped on (5, 0) fits but is not the tutorial's
		// target, so on release it moves back: its move ends at start_y with flag 1.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(1, shape.moveUtil.method_flag);
		assertEquals(shape.start_y, shape.moveUtil.getEnd_y(), 0);
	}

	@Test
	public void bestScoreIsKeptAndStoredUnderTheModeAndTheShownScoreCountsUp() {
		open(3);
		GameInfo info = bar.gameInfo;
		GameInfo.BestScore = 50;
		info.addScore(30);
		// A score of 30 under a best of 50 changes neither the best nor the stored value; at 60 it
		// passes and is stored under the mode's key.
		assertEquals(50, GameInfo.BestScore);
		assertEquals(0, GameConfig.getInstance().get("BestScore", 0, "four-mode-"));
		info.addScore(30);
		assertEquals(60, GameConfig.getInstance().get("BestScore", 0, "four-mode-"));
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 200, Bitmap.Config.ARGB_8888));
		for (int k = 0; k < 3; k++)
			info.draw(canvas, new Paint());
		// Three draws have counted the shown score up to 3, one per draw.
		assertEquals(3, info.showScore);
	}
}
