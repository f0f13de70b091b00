/*
 * Builds square and hexagon shapes and single board cells from blank bitmaps, then checks their
 * bounds, centring, touch area and drop tests against pixel values worked out by hand from the
 * cell sizes.
 */
package com.example.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shape bounds from BlockData, touch areas, and the cells' drop tests. */
@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
	/**
	 * Nine blank bitmaps of one size, since the shape and Block constructors take an array of cell
	 * images.
	 */
	static Bitmap[] cells(int w, int h) {
		Bitmap[] b = new Bitmap[9];
		for (int i = 0; i < b.length; i++)
			b[i] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		return b;
	}

	@Test
	public void squareShapeBoundsFollowNegativeOffsets() {
		BlockShapeFour l = new BlockShapeFour(cells(82, 82), 6, 0); // {0,0} {1,0} {2,0} {2,-1}
		assertEquals(3, l.PX);
		assertEquals(2, l.PY);
		assertEquals(-1, l.minY);
		// Width 3 * 82 = 246 puts the left edge at 360 - 123 = 237; height 164 puts the top at
		// 418, and the first cell, one row below the top because minY is -1, at 418 + 82 = 500.
		l.setCenterPosition(360, 500);
		assertEquals(237, l.x, 0);
		assertEquals(500, l.y, 0); // the first cell sits in the lower row
		BlockShapeFour s = new BlockShapeFour(cells(82, 82), 12, 0); // {0,0} {0,1} {-1,1} {-1,2}
		// Two columns make 164 px, so the left edge is 278 and the first cell, one column right of
		// minX -1, is at 360; three rows make 246 px, so the top is 377, the first cell's row.
		s.setCenterPosition(360, 500);
		assertEquals(360, s.x, 0);
		assertEquals(377, s.y, 0);
	}

	@Test
	public void hexagonShapeBoundsShiftEachRowByHalfACell() {
		BlockShapeSix s = new BlockShapeSix(cells(77, 89), 31, 0); // {0,0} {0,1} {0,2} {-1,1}
		// minX -115 and width 192 are 1.5 and 2.5 cell widths of 77 truncated (115.5 and 192.5);
		// the height adds two row steps of 0.78 of the 89 px cell height.
		assertEquals(-115, s.minX);
		assertEquals(192, s.getWidth(), 0);
		assertEquals(89 + 89 * 0.78f * 2, s.getHeight(), 1e-3);
		s.setCenterPosition(360, 500);
		// The left edge is 360 - 96 = 264 and the first cell lies 115 to its right, at 379.
		assertEquals(379, s.x, 0);
	}

	@Test
	public void touchAreaIsAtLeastOneAndAHalfCellsAroundTheCentre() {
		BlockShapeFour one = new BlockShapeFour(cells(82, 82), 0, 0);
		one.setCenterPosition(100, 100);
		// One and a half cells is 123 px, so the area reaches x = 223 right of the centre: 222 is
		// in, 224 is out.
		assertTrue(one.isTouch(222, 222));
		assertFalse(one.isTouch(224, 100));
		BlockShapeFour bar = new BlockShapeFour(cells(82, 82), 18, 0); // four in a row: 328 wide
		bar.setCenterPosition(300, 100);
		// The bar's half width, 164, is more than 123, so the area reaches 464 and 463 is in.
		assertTrue(bar.isTouch(463, 100));
	}

	@Test
	public void cellsTakeADropByItsFirstCellCentre() {
		ScreenUtil.init(RuntimeEnvironment.getApplication());
		MainActivity.View_Scale = 1;
		Block.dx = 0;
		Block.dy = 0;
		Block square = new Block(cells(82, 82));
		square.setPoint(0, 0); // at (20, 9)
		// The box accepted around (20, 9) reaches 40 px to the left and 40 px down: -20 and 49 are
		// on its edge, -21 is just outside.
		assertTrue(square.isInBlockRect(20, 9));
		assertTrue(square.isInBlockRect(-20, 49));
		assertFalse(square.isInBlockRect(-21, 9));
		Block hex = new Block(cells(77, 89));
		hex.setPoint2(4, 4); // at (308, 277.2)
		assertTrue(hex.isInSixBlock(318, 280));
		// (338, 306.7) is 30 right of and 29.5 below the cell at (308, 277.2).
		assertTrue(hex.isInBlockRect(338, 306.7f));
		assertFalse(hex.isInSixBlock(338, 306.7f)); // inside the box, outside the hexagon
	}
}
