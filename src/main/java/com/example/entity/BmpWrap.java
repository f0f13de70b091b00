/*
 * Wraps a bitmap with the top-left point where paint draws it; clear recycles the bitmap.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BmpWrap{
	Bitmap bmp;
	float x,y;
	
	public BmpWrap(Bitmap bmp, float x, float y) {
		this.bmp = bmp;
		this.x = x;
		this.y = y;
	}
	
	public BmpWrap(Bitmap bmp, float x, float y, boolean isCenter) {
		this.bmp = bmp;
		// Here x and y are area sizes: an area 300 wide with a 100-wide bitmap gives x=100.
		this.x = (x-this.bmp.getWidth())/2f;
		this.y = (y-this.bmp.getHeight())/2f;
		
	}

	public void paint(Canvas c) {
		c.drawBitmap(this.bmp, x, y, null);
	}
	
	public void clear(){
		bmp.recycle();
		bmp = null;
	}

}
