package com.example.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Bitmap font cut from a strip of glyphs '0' to '9' then '+', at the left edges given in unscaled
 * pixels (the last edge closes the last glyph).
 */
public class MyFont {
	/**
	 * Index in this string is the glyph index; characters not in it are skipped when measuring and
	 * drawing, so a minus sign from a negative number takes no room.
	 */
	static final String CHARS = "0123456789+";
	Bitmap[] glyphs;
	int SEPARATOR_WIDTH = 0;

	public MyFont(Bitmap strip, int[] edges, float scale) {
		// edges needs at least two entries. With one entry there are no glyphs and getFontHeight
		// fails; with none the array size is negative.
		glyphs = new Bitmap[edges.length - 1];
		for (int i = 0; i < glyphs.length; i++) {
			int left = (int) (edges[i] * scale);
			// Clamped so that rounding a scaled edge cannot reach past the strip. For example,
			// edge 101 at scale 1.5 gives 151, which becomes 150 on a 150-wide strip.
			int right = Math.min((int) (edges[i + 1] * scale), strip.getWidth());
			glyphs[i] = Bitmap.createBitmap(strip, left, 0, right - left, strip.getHeight());
		}
	}

	public void setSEPARATOR_WIDTH(int width) {
		SEPARATOR_WIDTH = width;
	}

	public int getFontHeight() {
		// Every glyph is cut at the full strip height, so the first glyph stands for all of them.
		return glyphs[0].getHeight();
	}

	public int getStrWidth(String str) {
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			int k = CHARS.indexOf(str.charAt(i));
			if (k >= 0) {
				// Each glyph adds its separator, the last one included. So "12" measures w1 + w2 +
				// 2 * SEPARATOR_WIDTH, the same advance print uses.
				width += glyphs[k].getWidth() + SEPARATOR_WIDTH;
			}
		}
		return width;
	}

	public int getStrWidth(int num) {
		return getStrWidth(String.valueOf(num));
	}

	/** Draws str with its top-left corner at (x, y). */
	public void print(String str, int x, int y, Canvas canvas, Paint paint) {
		for (int i = 0; i < str.length(); i++) {
			int k = CHARS.indexOf(str.charAt(i));
			if (k >= 0) {
				canvas.drawBitmap(glyphs[k], x, y, paint);
				x += glyphs[k].getWidth() + SEPARATOR_WIDTH;
			}
		}
	}

	public void cleanUp() {
		for (int i = 0; i < glyphs.length; i++) {
			// Each glyph is recycled, so the font cannot draw or measure again after this call.
			glyphs[i].recycle();
		}
	}
}
