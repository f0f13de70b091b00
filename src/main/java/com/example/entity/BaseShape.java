/*
 * Base class for a draggable puzzle piece. It holds the piece's pixel position, bounding size,
 * cell data, touch and usage flags and a ScaleEffect. It saves or restores its color, type and
 * usage flags under index-prefixed keys in a GameConfig. The constructors, initData,
 * setCenterPosition and print have empty bodies here, so width, height, bmp and curData keep their
 * defaults unless overriding code sets them.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.effect.ScaleEffect;
import com.example.util.GameConfig;
import com.example.util.SpriteMoveUtil;

public class BaseShape {
	public static final int TYPE_FOUR = 0;
	public static final int TYPE_SIX = 1;
	public float x;// 图片左上角坐标
	public float y;
	public float center_x;// 中点坐标，最后的中心点
	public float center_y;
	public int color = 1;
	Bitmap[] bmp;
	int shape = 0;
	public int minX;// 第一个方块的起始偏移量
	public int minY;
	int[][] curData;
	float width = 0;
	float height = 0;
	float block_width = 0;
	float block_height = 0;
	public int PY = 0;
	public int PX = 0;
	public float start_x = 0;
	public float start_y = 0;
	public SpriteMoveUtil moveUtil;
	protected float shapeScale = 0;
	protected float blockScale = 0;
	protected boolean isTouching = false;// 是否在使用
	public boolean isUsed = false;
	public boolean canUse = true;
	public int useCount = 0;
	public int[] useBlock = new int[2];
	public double speed = 6;
	public double speed_back = 70;
	ScaleEffect scaleEffect = new ScaleEffect();

	public BaseShape(Bitmap[] bmp) {
	}

	public BaseShape(Bitmap[] bmp, int type, int color) {
	}

	public void initData() {

	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setCenterPosition(float gw, float gh) {
	}

	/**
	 * Turns a center y into the top-left y of the first block by subtracting half the shape height
	 * and minY block widths. For example, center 300 with height 120, minY 1 and a 40-pixel block
	 * gives 300 - 60 - 40 = 200.
	 */
	public float getYfromCenter(float y) {
		return y - height / 2 - minY * bmp[0].getWidth();
	}

	public float getXfromCenter(float x) {
		return x - width / 2 - minX * bmp[0].getWidth();
	}

	public void setFirstBlockPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Advances moveUtil by one step and copies its position, truncated to whole pixels by the int
	 * casts; the result is whatever updatePosition reports.
	 */
	public boolean run() {
		boolean b = moveUtil.updatePosition();
		this.x = (int) moveUtil.getCur_x();
		this.y = (int) moveUtil.getCur_y();
		return b;
	}

	public void print(Canvas c, Paint paint) {
	}

	/**
	 * On each axis the hit area is the larger of half the shape size and 1.5 blocks, so a
	 * one-block shape 40 wide still accepts touches within 60 pixels of its center. A hit sets
	 * isTouching, but a miss leaves it unchanged; setTouching clears it.
	 */
	public boolean isTouch(float x, float y) {
		if (Math.abs(x - center_x) < Math.max(width / 2, bmp[0].getWidth() * 1.5f)
				&& Math.abs(y - center_y) < Math.max(height / 2, bmp[0].getHeight() * 1.5f)) {
			isTouching = true;
			return true;
		}
		return false;
	}

	public void setTouching(boolean isTouching) {
		this.isTouching = isTouching;
	}

	public boolean isTouching() {
		return isTouching;
	}

	/**
	 * Sets cur, goal and temp to the same value with zero steps and run off, so scaleEffect.run
	 * keeps returning this scale unchanged.
	 */
	public void setShapeScale(float scale) {
		this.shapeScale = scale;
		scaleEffect.setScale(scale, scale, scale, 0, 0, false);
	}

	/**
	 * Starts an animated scale that moves toward tempScale by 0.11 per run call, then settles on
	 * goalScale by 0.05 per call.
	 */
	public void setRunScale(float startScale, float goalScale, float tempScale) {
		scaleEffect.setScale(startScale, goalScale, tempScale, 0.11f, 0.05f, true);
	}

	public void setBlockScale(float scale) {
		this.blockScale = scale;
	}

	public void move(float x, float y) {
		this.x += x;
		this.y += y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int[][] getCurData() {
		return curData;
	}

	/**
	 * Prints the first two values of each row as {a,b}, so every row of curData needs at least two
	 * entries.
	 */
	@Override
	public String toString() {
		String str = "";
		for (int i = 0; i < curData.length; i++) {
			str += "{" + curData[i][0] + "," + curData[i][1] + "}";
		}
		return str;
	}

	/**
	 * Missing keys fall back to color 1, type 0 and false for both flags. initData runs after the
	 * fields are set, so it sees the restored type and color.
	 */
	public void restoreState(GameConfig map, int i, String pre) {
		this.color = map.get(String.format("%d-shape-color", i), 1, pre);
		this.shape = map.get(String.format("%d-shape-type", i), 0, pre);
		this.isUsed = map.get(String.format("%d-shape-isUsed", i), false, pre);
		this.canUse = map.get(String.format("%d-shape-canUsed", i), false, pre);
		initData();
	}

	/**
	 * Writes the same four keys that restoreState reads, so the key formats in both methods must
	 * stay identical.
	 */
	public void saveState(GameConfig map, int i, String pre) {
		map.put(String.format("%d-shape-color", i), color, pre);
		map.put(String.format("%d-shape-type", i), shape, pre);
		map.put(String.format("%d-shape-isUsed", i), isUsed, pre);
		map.put(String.format("%d-shape-canUsed", i), canUse, pre);
	}

}
