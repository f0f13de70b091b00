/*
 * Decorative sprite that drifts upward across the screen while spinning. The constructor places it
 * anywhere on screen, and initOfRandom respawns it up to a fifth of the screen width below the
 * bottom edge. Horizontal speed falls between -1 and +1 times View_Scale, and upward speed between
 * 2 and 4 times. Each draw paints the sprite at alpha 180, then advances its position and angle.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.view.MainActivity;

import java.util.Random;

public class Planet {
	Bitmap plane;
	float x, y;
	float angle;
	float speed_x, speed_y;
	float speed_angle;

	public Planet(Bitmap plane) {
		super();
		this.plane = plane;
		Random rand = new Random();
		x = rand.nextInt((int) MainActivity.width);
		y = rand.nextInt((int) MainActivity.height);
		angle = rand.nextFloat() * 10;
		speed_x = rand.nextFloat() * 2 * MainActivity.View_Scale - 1
				* MainActivity.View_Scale;
		speed_y = rand.nextFloat() * 2 * MainActivity.View_Scale + 2
				* MainActivity.View_Scale;
		speed_angle = rand.nextFloat() * 2;

	}

	public void init(float x, float y, float angle, float speed_x,
			float speed_y, float speed_angle) {
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.speed_x = speed_x;
		this.speed_y = speed_y;
		this.speed_angle = speed_angle;
	}

	public void initOfRandom() {
		Random rand = new Random();
		x = rand.nextInt((int) MainActivity.width);
		y = MainActivity.height
				+ rand.nextInt((int) MainActivity.width / 5);
		angle = rand.nextFloat() * 10;
		speed_x = rand.nextFloat() * 2 * MainActivity.View_Scale - 1
				* MainActivity.View_Scale;
		speed_y = rand.nextFloat() * 2 * MainActivity.View_Scale + 2
				* MainActivity.View_Scale;
		speed_angle = rand.nextFloat() * 2;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		paint.setAlpha(180);
		canvas.rotate(angle, x + plane.getWidth() / 2, y + plane.getHeight()
				/ 2);
		canvas.drawBitmap(plane, x, y, paint);
		canvas.restore();
		paint.setAlpha(255);

		x += speed_x;
		// Speed is subtracted from y, so a positive speed_y always moves the sprite up.
		y -= speed_y;
		angle += speed_angle;
		// The sprite respawns once it is fully above the top, more than two widths past the left
		// edge, or one width past the right edge.
		if (y < 0 - plane.getHeight() || x < -plane.getWidth() * 2
				|| x > MainActivity.width + plane.getWidth()) {
			initOfRandom();
		}
	}

	public void cleanUp() {
		if (null != plane) {
			plane.recycle();
			plane = null;
		}
	}
}
