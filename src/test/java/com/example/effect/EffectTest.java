/*
 * Checks three animation helpers: the overshoot and settle of a scale effect, the frame timing of
 * the explosion effect, and whether a copied digit font keeps the sizes set by its original's
 * scale.
 */
package com.example.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.example.util.Digit;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
	@Test
	public void scaleGoesPastTheOvershootThenSettlesOnTheGoal() {
		ScaleEffect e = new ScaleEffect();
		// The expected values show the scale rising by .11 per run, capped at 1.2, then falling by
		// .05 per run back to 1; each is what run returns while isRun is still true.
		e.setScale(1f, 1f, 1.2f, .11f, .05f, true);
		// float steps leave 1.0000002 after the fourth step back, so a fifth one lands on the goal
		float[] expected = { 1.11f, 1.2f, 1.15f, 1.1f, 1.05f, 1f, 1f };
		for (float f : expected) {
			assertTrue(e.isRun);
			assertEquals(f, e.run(), 1e-4);
		}
		assertFalse(e.isRun);
		assertEquals(1f, e.run(), 0);
	}

	@Test
	public void explosionHoldsEachOfItsTwoFramesForThreeUpdates() {
		ScreenUtil.init(RuntimeEnvironment.getApplication());
		MainActivity.View_Scale = 1;
		ElimEffect.init();
		ElimEffect e = new ElimEffect();
		// getFrame is read after each of five updates that return true; the sixth update returns
		// false and the frame is back at 0.
		int[] frames = { 0, 0, 1, 1, 1 };
		for (int f : frames) {
			assertTrue(e.update());
			assertEquals(f, e.getFrame());
		}
		assertFalse(e.update());
		assertEquals(0, e.getFrame());
	}

	@Test
	public void aCopyOfAScaledDigitKeepsItsScaledGlyphs() {
		ScreenUtil.init(RuntimeEnvironment.getApplication());
		Bitmap glyph = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		Digit d = new Digit(new Bitmap[] { glyph, glyph }, null, 20, 30);
		// Scale 2 should turn the 20x30 glyphs into 40 wide and 60 high, and the copy made
		// afterwards must report those sizes.
		d.setScale(2);
		Digit copy = new Digit(d);
		assertEquals(40, copy.getFrameWidth(1));
		assertEquals(60, copy.getCellHeight());
	}
}
