package com.example.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Keeps the application's context and loads drawables at their own pixel size; every coordinate in
 * the game is in the images' pixels, scaled by the factors the callers pass.
 */
public class ScreenUtil {
	public static Context context;

	public static void init(Context c) {
		// Must run before readBitMap, which reads resources through this context.
		context = c;
	}

	public static Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Without this, decoding scales the image by screen density, and the image-pixel
		// coordinates would no longer match.
		opt.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	public static Bitmap scaleToFit(Bitmap bmp, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		// Returns a new bitmap with filtering on; bmp is not recycled here.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	public static Bitmap scaleToFit(int resId, float scaleX, float scaleY) {
		// The decoded bitmap is passed on and never recycled here.
		return scaleToFit(readBitMap(resId), scaleX, scaleY);
	}
}
