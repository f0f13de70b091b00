/*
 * Draws numbers with bitmap glyphs indexed by value, cut from a horizontal strip, copied from
 * another Digit, or copied from a bitmap array. setScale and setNumScale rescale the glyphs, then
 * read the cell size back from glyph 0, which also resets numWidth, the step between glyphs. When
 * a background bitmap is set, initPosition stores the background position and drawSymbol centres
 * the text inside it; otherwise initPosition sets the text position directly. clearRes recycles
 * every bitmap, after which the object can no longer draw.
 */
package com.example.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Digit {
	Bitmap bgimg = null;
	Bitmap imgDigit = null;
	/**
	 * Top-left of the first glyph; drawNumber and drawImageFrame use it as it stands, while
	 * drawSymbol recomputes it whenever bgimg is set.
	 */
	private int position_X;
	private int position_Y;
	int row = 0;
	int col = 0;
	int cellWidth = 0;
	int cellHeight = 0;
	int numWidth = 0;
	float scale = 1f;
	int bg_x;
	int bg_y;
	/**
	 * Glyph i draws the value i; drawSymbol uses index 10 for '/', so a Digit used that way needs
	 * at least 11 glyphs.
	 */
	Bitmap[] digit;

	public Digit(Bitmap img, Bitmap bgimg, int cellW, int cellH) {
		imgDigit = img;
		this.bgimg = bgimg;
		cellHeight = cellH;
		cellWidth = cellW;
		numWidth = cellWidth;
		// Integer division drops partial cells, so a 230-pixel strip with 20-pixel cells gives 11
		// glyphs; only the top row is cut.
		col = img.getWidth() / cellWidth;
		row = img.getHeight() / cellHeight;
		digit = new Bitmap[col];
		for (int i = 0; i < col; i++) {
			digit[i] = Bitmap.createBitmap(imgDigit, i * cellWidth, 0,
					cellWidth, cellHeight, null, true);
		}
	}

	public Digit(Digit d) {
		imgDigit = d.imgDigit;
		bgimg = d.bgimg;
		cellHeight = d.cellHeight;
		cellWidth = d.cellWidth;
		numWidth = cellWidth;
		// The glyphs are copied from d, as scaled, since the strip may be unscaled or absent.
		col = d.col;
		row = d.row;
		digit = new Bitmap[col];
		for (int i = 0; i < col; i++) {
			digit[i] = Bitmap.createBitmap(d.digit[i], 0, 0, d.digit[i].getWidth(),
					d.digit[i].getHeight(), null, true);
		}
	}

	public Digit(Bitmap[] img, Bitmap bgimg, int cellW, int cellH) {
		this.bgimg = bgimg;
		cellHeight = cellH;
		cellWidth = cellW;
		numWidth = cellWidth;
		col = img.length;
		row = 1;
		digit = new Bitmap[col];
		for (int i = 0; i < col; i++) {
			digit[i] = Bitmap.createBitmap(img[i], 0, 0, img[i].getWidth(),
					img[i].getHeight(), null, true);
		}
	}

	public void setScale(float scale) {
		for (int i = 0; i < col; i++) {
			digit[i] = ScreenUtil.scaleToFit(digit[i], scale, scale);
		}
		if (bgimg != null) {
			bgimg = ScreenUtil.scaleToFit(bgimg, scale, scale);
		}
		// Cell size comes from glyph 0, which assumes every glyph shares its size.
		cellWidth = digit[0].getWidth();
		cellHeight = digit[0].getHeight();
		numWidth = cellWidth;
	}

	public void setNumScale(float scale) {
		for (int i = 0; i < col; i++) {
			digit[i] = ScreenUtil.scaleToFit(digit[i], scale, scale);
		}
		cellWidth = digit[0].getWidth();
		cellHeight = digit[0].getHeight();
		numWidth = cellWidth;
	}

	/**
	 * With a background set, this moves only the background; the text position is computed later
	 * in drawSymbol.
	 */
	public void initPosition(int x, int y) {
		if (bgimg != null) {
			bg_x = x;
			bg_y = y;
		} else {
			position_X = x;
			position_Y = y;
		}
	}

	public void initPosition(float x, float y) {
		if (bgimg != null) {
			bg_x = (int) x;
			bg_y = (int) y;
		} else {
			position_X = (int) x;
			position_Y = (int) y;
		}
	}

	public void setBgPosition(int x, int y) {
		bg_x = x;
		bg_y = y;
	}

	public void drawNumber(Canvas g, int number, Paint p) {
		int tip = 0;
		// Expects a number from 0 to 999,999,999. It walks from the 10^8 place down to the units
		// and skips leading zeros, but always draws the units digit, so 0 shows as "0". For 305,
		// i=3 draws 3, i=2 draws (305/10)%10 = 0, and i=1 draws 5, at offsets 0, numWidth and
		// 2*numWidth.
		for (int i = 9; i > 0; i--) {
			if (i == 1) {
				int n = number % 10;
				g.drawBitmap(digit[n], position_X + numWidth * tip,
						position_Y, p);
			} else {
				if (number >= Math.pow(10, i - 1)) {
					int n = (number / (int) Math.pow(10, i - 1)) % 10;
					g.drawBitmap(digit[n], position_X + numWidth * tip,
							position_Y, p);
					tip++;
				}
			}
		}
	}

	public void drawSymbol(Canvas g, String str, Paint p) {
		int tip = 0;
		if (bgimg != null) {
			g.drawBitmap(bgimg, bg_x, bg_y, p);
			// Centres using cellWidth rather than numWidth: with a 200-wide background, cellWidth
			// 20 and "12/5", the text starts 100 - 40 = 60 pixels in.
			position_X = bg_x + bgimg.getWidth() / 2 - cellWidth
					* str.length() / 2;
			position_Y = bg_y + bgimg.getHeight() / 2 - cellHeight / 2;
		}
		int length = str.length();
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				g.drawBitmap(digit[c - '0'], position_X + numWidth * tip,
						position_Y, p);
			} else if (c == '/') {
				g.drawBitmap(digit[10], position_X + numWidth * tip, position_Y,
						p);
			}
			// The step advances for every character, so a character other than a digit or '/'
			// leaves a blank gap.
			tip++;
		}
	}

	public void drawImageFrame(Canvas g, int frame, Paint p) {
		// frame indexes the glyph array directly, so the glyphs can also serve as animation
		// frames.
		g.drawBitmap(digit[frame], position_X, position_Y, p);
	}

	public void setNumWidth(int width) {
		numWidth = width;
	}

	public int getNumWidth() {
		return numWidth;
	}

	public int getFrameWidth(int frame) {
		return digit[frame].getWidth();
	}

	public int getFrameHeight(int frame) {
		return digit[frame].getHeight();
	}

	public int getStringWidth(String str) {
		return numWidth * str.length();
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getBgWidth() {
		// Only valid while a background bitmap is set.
		return bgimg.getWidth();
	}

	public void clearRes() {
		if (bgimg != null) {
			bgimg.recycle();
			bgimg = null;
		}
		if (imgDigit != null) {
			imgDigit.recycle();
			imgDigit = null;
		}
		for (int i = 0; i < digit.length; i++) {
			if (digit[i] != null) {
				digit[i].recycle();
				digit[i] = null;
			}
		}
	}
}
