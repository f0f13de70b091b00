/*
 * A tappable image button drawn with its top-left corner at a fixed point. It holds one or more
 * bitmap frames and shows the one at the current index. A hit test sets a pressed flag, and while
 * the flag is set, draw enlarges the image by 10% about its centre. Only update clears the flag,
 * so callers test touches, draw, then call update each frame.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ButtonBmp {
	public boolean isTouch = false;
	float x, y;
	Bitmap bmp[];
	int index = 0;

	public ButtonBmp(Bitmap bmp, float x, float y) {
		super();
		this.bmp = new Bitmap[1];
		this.bmp[0] = bmp;
		this.x = x;
		this.y = y;
	}

	public ButtonBmp(Bitmap bmp[], float x, float y) {
		super();
		this.bmp = bmp;
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas, Paint paint) {

		if (isTouch) {
			canvas.save();
			canvas.scale(1.1f, 1.1f, x + bmp[index].getWidth() / 2, y
					+ bmp[index].getHeight() / 2);
			canvas.drawBitmap(bmp[index], x, y, paint);
			canvas.restore();
		} else {
			canvas.drawBitmap(bmp[index], x, y, paint);
		}
	}

	public boolean isTouch(float tx, float ty) {
		if (tx > x && tx < x + bmp[index].getWidth() && ty > y
				&& ty < y + bmp[index].getHeight()) {
			this.isTouch = true;
			return true;
		}
		return false;
	}

	public void changeState() {
		// XOR with 1 flips index 0 to 1 and 1 to 0, so the array needs at least two frames before
		// this is called.
		index = index ^ 1;
	}

	public void setState(boolean flag) {
		index = flag ? 0 : 1;
	}

	public void update() {
		isTouch = false;
	}

	public void cleanUp() {
		for (int i = 0; i < bmp.length; i++) {
			if (null != bmp[i]) {
				bmp[i].recycle();
				bmp[i] = null;
			}
		}
	}

}
