/*
 * Plays a short two-frame explosion whose bitmaps are shared by every instance. init loads and
 * scales the frames once into a static Digit, and each instance keeps its own frame and delay
 * counters. update advances one frame every third call and reports false after the last frame,
 * while paintExplosion draws the current frame at a top-left point. init must run before getWidth,
 * getHeight or paintExplosion, and cleanUp releases the shared frames for all instances.
 */
package com.example.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.util.Digit;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class ElimEffect {
	/**
	 * Frame count shared by all instances; it is 0 until init runs, so paintExplosion draws
	 * nothing before then.
	 */
	static int length = 0;

	private static Digit explosion;

	private int frame = 0;

	private int delay = 2;

	public static void init() {
		if (explosion == null) {
			int[] bmpR = new int[] { R.drawable.special11, R.drawable.special22 };
			Bitmap[] sdbmp = new Bitmap[bmpR.length];
			length = bmpR.length;
			for (int i = 0; i < bmpR.length; i++) {
				sdbmp[i] = ScreenUtil.scaleToFit(bmpR[i], MainActivity.View_Scale, MainActivity.View_Scale);
			}
			explosion = new Digit(sdbmp, null, sdbmp[0].getWidth(), sdbmp[0].getHeight());
		}
	}

	public float getWidth() {
		return explosion.getCellWidth();
	}

	public float getHeight() {
		return explosion.getCellHeight();
	};

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	/**
	 * With delay starting at 2, calls one and two only count down and call three shows frame 1.
	 * Call six pushes frame to 2, which equals length, so frame resets to 0 and false is returned.
	 */
	public boolean update() {
		if (delay > 0) {
			delay--;
		} else {
			delay = 2;
			frame++;
			if (frame >= length) {
				frame = 0;
				return false;
			}
		}
		return true;
	}

	public void paintExplosion(Canvas canvas, float x, float y) {
		if (frame <= length - 1) {
			explosion.initPosition(x, y);
			explosion.drawImageFrame(canvas, frame, null);
		}
	}

	public static void cleanUp() {
		if (explosion != null) {
			explosion.clearRes();
			explosion = null;
		}
	}

}
