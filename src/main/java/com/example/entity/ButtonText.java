/*
 * Extends the image button with a centred white bold label, taken from a string resource or a
 * literal, and a shared background bitmap. The background is scaled by screen height over 1280, so
 * a 1920-pixel screen gives 1.5. drawbg centres it horizontally on the first frame, at 47% of that
 * frame's height. draw repeats the parent's pressed scaling but also draws the label at 60% of the
 * frame height. The label is drawn inside the same save and restore, so it grows with the image.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class ButtonText extends ButtonBmp {
	String text = "";
	float textSize = 0;
	static Bitmap bg;

	public ButtonText(Bitmap bmp, float x, float y, int text, float textsize) {
		super(bmp, x, y);
		this.text = ScreenUtil.context.getString(text);
		textSize = textsize;
		// The background is static and shared by every instance, so only the first constructor
		// call loads it.
		if (bg == null)
			bg = ScreenUtil.scaleToFit(R.drawable.bigbuttonbg, MainActivity.height / 1280f,
					MainActivity.height / 1280f);
	}

	public ButtonText(Bitmap bmp, float x, float y, String text, float textsize) {
		super(bmp, x, y);
		this.text = text;
		textSize = textsize;
		if (bg == null)
			bg = ScreenUtil.scaleToFit(R.drawable.bigbuttonbg, MainActivity.height / 1280f,
					MainActivity.height / 1280f);
	}

	public void drawbg(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bg, x + bmp[0].getWidth() / 2 - bg.getWidth() / 2,
				y + bmp[0].getHeight() * .47f - bg.getHeight() / 2, paint);
	}

	public void draw(Canvas canvas, Paint paint) {
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(Color.WHITE);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(font);
		if (isTouch) {
			canvas.save();
			canvas.scale(1.1f, 1.1f, x + bmp[index].getWidth() / 2, y
					+ bmp[index].getHeight() / 2);
			canvas.drawBitmap(bmp[index], x, y, paint);
			canvas.drawText(text, x + bmp[index].getWidth() / 2, y
					+ bmp[index].getHeight() * .60f, paint);
			canvas.restore();
		} else {
			canvas.drawBitmap(bmp[index], x, y, paint);
			canvas.drawText(text, x + bmp[index].getWidth() / 2, y
					+ bmp[index].getHeight() * .60f, paint);
		}
	}
}
