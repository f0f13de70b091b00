/*
 * Tutorial pointer that animates a hand from a start point to an end point and back, over and
 * over. The constructor lifts both y values by 80% of the scaled bitmap height, then starts the
 * forward leg. Each paint call advances the scale effect. Once the effect reports it is no longer
 * running, paint steps the mover. When the mover arrives, its flag picks the next leg: 1, set by
 * doGO, leads to doBack, and 2, set by doBack, leads to doGO, which makes the loop endless.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.example.effect.ScaleEffect;
import com.example.util.ScreenUtil;
import com.example.util.SpriteMoveUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class Hand {
	Bitmap hand;
	double sx, sy, ex, ey;
	float scale;
	ScaleEffect scaleEffect;
	SpriteMoveUtil moveUtil;

	public Hand(float scale, double sx, double sy, double ex, double ey) {
		this.hand = ScreenUtil.scaleToFit(R.drawable.hand, scale * .8f, scale * .8f);
		this.sx = sx;
		this.sy = sy - hand.getHeight() * .8f;
		this.ex = ex;
		this.ey = ey - hand.getHeight() * .8f;
		this.scaleEffect = new ScaleEffect();
		doGO();
	}

	public void paintLine(Canvas canvas, Paint paint, float minx, float miny,
			float maxx, float maxy) {
		// The outline is drawn only while the hand is shrunk to 0.8 or less, that is, at the
		// pressed end of the scale animation.
		if (scale <= .8f) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			canvas.drawLine(minx, miny, maxx, miny, paint);
			canvas.drawLine(minx, miny, minx, maxy, paint);
			canvas.drawLine(maxx, miny, maxx, maxy, paint);
			canvas.drawLine(minx, maxy, maxx, maxy, paint);
		}
	}

	public void paint(Canvas canvas, Paint paint) {
		scale = scaleEffect.run();
		if (!this.scaleEffect.isRun) {
			if (!moveUtil.updatePosition()) {
				doMethodFlag(moveUtil.method_flag);
			}
		}
		if (scale < 1) {
			canvas.save();
			// The ripple grows as the hand shrinks: at scale 0.9 it is drawn at 0.4 of its size,
			// and at 0.8 it is drawn at 0.8.
			canvas.scale((1 - scale) * 4, (1 - scale) * 4,
					(float) moveUtil.getCur_x(),
					(float) moveUtil.getCur_y() + hand.getHeight() * .6f);
			paint.setColor(Color.WHITE);
			paint.setAlpha(160);
			canvas.drawCircle((float) moveUtil.getCur_x(),
					(float) moveUtil.getCur_y() + hand.getHeight() * .6f, hand
							.getWidth() / 4, paint);
			paint.setAlpha(255);
			canvas.restore();
		}
		canvas.save();
		canvas.scale(scale, scale, (float) moveUtil.getCur_x() - hand.getWidth()
				* .3f, (float) moveUtil.getCur_y());
		canvas.drawBitmap(hand, (float) moveUtil.getCur_x(), (float) moveUtil
				.getCur_y(), paint);
		canvas.restore();

	}

	private void doMethodFlag(int flag) {
		if (flag == 1) {
			doBack();
		} else if (flag == 2) {
			doGO();
		}
	}

	/**
	 * The return leg travels at 25 times MainActivity.Scale, faster than the forward leg's 13.
	 */
	private void doBack() {
		scaleEffect.setScale(0.8f, 1f, 1f, 0.02f, 0, true);
		moveUtil = new SpriteMoveUtil(ex, ey, sx, sy,
				MainActivity.Scale * 25, 2);
	}

	private void doGO() {
		scaleEffect.setScale(1f, 0.8f, 0.8f, 0.02f, 0, true);
		moveUtil = new SpriteMoveUtil(sx, sy, ex, ey,
				MainActivity.Scale * 13, 1);
	}

	public void cleanUp() {
		if (null != hand) {
			hand.recycle();
			hand = null;
		}
	}

}
