/*
 * One cell of the board: it holds its grid point, pixel position, fill state and two color
 * indices, and draws itself each frame as empty, filled, a warning preview, a hint or an
 * elimination. Elimination runs in stages: doAction with action_result sets isEliminate, run
 * counts delay down to zero while keeping the cell empty, and the paint methods first draw the
 * block at a scale that grows toward 1. After that they play the ElimEffect until its last frame
 * clears isEliminate. State is saved and restored per grid point in a GameConfig.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.example.effect.ElimEffect;
import com.example.gameframe.SoundManager;
import com.example.util.GameConfig;
import com.example.view.MainActivity;

public class Block {
	public static final int action_warn = 0;
	public static final int action_result = 1;
	public static final int STATE_EMPTY = 0;
	public static final int STATE_FILL = 1;
	public static final int STATE_DATE = 2;
	public static final int STATE_ELIMINATE = 3;
	public static final int STATE_OVER = 5;
	public float x, y;
	public float center_x, center_y;
	public int color_show = 0;
	public int color_real = 0;
	public int point[] = new int[2];
	public boolean isWarning = false;
	public boolean isTishi = false;
	public int overState = 255;
	public int overStep = 0;
	public int state = STATE_EMPTY;
	public Bitmap[] bmp;
	public float block_width = 0;
	public float block_height = 0;
	private float scale = 1;
	public int delay = 0;
	public boolean isEliminate = false;
	boolean isShow = false;
	ElimEffect elimeffect;
	/**
	 * Shared by all blocks, so the eliminate sound plays at most once per 60 ms even when many
	 * blocks finish their countdown in the same frame.
	 */
	static long time = 0;
	/**
	 * Board origin shared by all blocks; it is read when setPoint or setPoint2 runs, so it must be
	 * set before the blocks are positioned.
	 */
	public static float dx = 0;
	public static float dy = 0;// dx,dy为总的偏移量

	/**
	 * bmp[0] fixes the cell size. Each block gets its own ElimEffect frame counter, while
	 * ElimEffect.init loads the shared frames only on its first call.
	 */
	public Block(Bitmap[] bmp) {
		this.bmp = bmp;
		block_width = this.bmp[0].getWidth();
		block_height = this.bmp[0].getHeight();
		elimeffect = new ElimEffect();
		ElimEffect.init();
	}

	public void init() {
		isEliminate = false;
		isWarning = false;
		state = STATE_EMPTY;
		overState = 255;
		overStep = 0;
	}

	public void setPoint(int x, int y) {
		point[0] = x;
		point[1] = y;
		// For example, point (2,3) with a 40-pixel block, View_Scale 1 and a zero origin gives x =
		// 80 + 20 = 100 and y = 120 + 9 = 129.
		this.x = dx + block_width * x + 20 * MainActivity.View_Scale;
		this.y = dy + block_height * y + 9 * MainActivity.View_Scale;
		center_x = this.x + block_width / 2;
		center_y = this.y + block_height / 2;
	};

	public void setPoint2(int x, int y) {
		point[0] = x;
		point[1] = y;
		// Each row is shifted by half a block per row it sits away from row 4, right for rows
		// above and left for rows below. Row spacing is 66.8/89 of the block height, so rows
		// overlap; an 89-pixel block gives rows 66.8 pixels apart.
		this.x = dx + block_width * x + (4 - y) * block_width / 2;
		this.y = dy + block_height * 66.8f / 89 * y + 10 * MainActivity.View_Scale;
		center_x = this.x + block_width / 2;
		center_y = this.y + block_height / 2;
	};

	/**
	 * While delay is positive, this decrements it, keeps the cell empty and returns false. The
	 * sound plays on the step where delay reaches zero, and once delay is zero the method returns
	 * true.
	 */
	public boolean doEliminate() {
		if (delay > 0) {
			delay--;
			state = STATE_EMPTY;
			if (delay == 0) {
				if (System.currentTimeMillis() - time >= 60) {
					SoundManager.getInstance().playSound(SoundManager.Sound_Eliminate);
					time = System.currentTimeMillis();
				}
			}
			return false;
		}
		return true;
	}

	public void paint2(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bmp[7], x, y, null);

		if (isEliminate) {
			if (delay > 0) {
				basePaint(canvas, paint, color_show);
				updateScale();
			} else {
				// The explosion is rotated 45 degrees and shrunk to 0.8 about the cell center;
				// save and restore keep this transform off later draws.
				canvas.save();
				canvas.rotate(45, x + block_width / 2, y + block_height / 2);
				canvas.scale(0.8f, 0.8f, x + block_width / 2, y + block_height / 2);
				// Offsets the effect by half its own size so its center sits on the cell center.
				elimeffect.paintExplosion(canvas, x + block_width / 2 - elimeffect.getWidth() / 2, y + block_height / 2
						- elimeffect.getHeight() / 2);
				if (!elimeffect.update()) {
					isEliminate = false;
				}
				canvas.restore();
			}
		} else {
			if (state == STATE_EMPTY) {
				if (isWarning) {
					// The warning preview is half transparent at 0.8 scale. The caller's Paint is
					// reset to full alpha afterward so later draws are unaffected.
					paint.setAlpha(128);
					scale = 0.8f;
					basePaint(canvas, paint, color_show);
					paint.setAlpha(255);
				} else if (isTishi) {
					scale = 0.8f;
					// A hint in this layout draws bitmap 8 at 0.8 scale instead of an outline.
					basePaint(canvas, paint, 8);
				}
			} else if (state == STATE_FILL) {
				drawStateFill(canvas, paint);
			}
		}
	}

	/**
	 * Scales about the cell center by the current scale; save and restore keep the transform from
	 * reaching other draws.
	 */
	private void basePaint(Canvas canvas, Paint paint, int color) {
		canvas.save();
		canvas.scale(scale, scale, x + block_width / 2, y + block_height / 2);
		canvas.drawBitmap(bmp[color], x, y, paint);
		canvas.restore();
	}

	public void paint(Canvas canvas, Paint paint) {
		if (isEliminate) {
			drawEliminate(canvas, paint);
		} else {
			if (state == STATE_EMPTY) {
				if (isWarning) {
					paint.setAlpha(128);
					scale = 0.8f;
					basePaint(canvas, paint, color_show);
					paint.setAlpha(255);
				} else if (isTishi) {
					// The hint outline is a 3-pixel stroked rounded rectangle at 0.9 scale, and
					// the style is set back to FILL for later draws with this Paint.
					canvas.save();
					canvas.scale(0.9f, 0.9f, x + block_width / 2, y + block_height / 2);
					paint.setColor(0xfff00cff);
					paint.setStrokeWidth(3);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRoundRect(new RectF(x, y, x + block_width, y + block_height), block_width / 5,
							block_width / 5, paint);
					paint.setStyle(Paint.Style.FILL);
					canvas.restore();
				}
			} else if (state == STATE_FILL) {
				drawStateFill(canvas, paint);
			}
		}
	}

	/**
	 * Grows the scale by 0.04 per frame and stops at 1, so a block starting at 0.8 reaches full
	 * size in about five frames.
	 */
	private void updateScale() {
		if (scale < 1) {
			scale += 0.04f;
			if (scale >= 1) {
				scale = 1;
			}
		}
	}

	private void drawEliminate(Canvas canvas, Paint paint) {
		if (delay > 0) {
			basePaint(canvas, paint, color_show);
			updateScale();
		} else {
			elimeffect.paintExplosion(canvas, x + block_width / 2 - elimeffect.getWidth() / 2, y + block_height / 2
					- elimeffect.getHeight() / 2);
			if (!elimeffect.update()) {
				isEliminate = false;
			}
		}
	}

	private void drawStateFill(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.scale(scale, scale, x + block_width / 2, y + block_height / 2);

		// overState 255 draws normally. While overStep is at most 4, the block fades by alpha
		// overState. Past that it is desaturated by overState/255, so 128 gives about half
		// saturation, and below 50 bitmap 6 replaces it.
		if (overState == 255) {
			canvas.drawBitmap(bmp[color_show], x, y, paint);
		} else if (overStep > 4) {
			if (overState < 50) {
				canvas.drawBitmap(bmp[6], x, y, null);
			} else {

				ColorMatrix colorMatrix = new ColorMatrix();

				colorMatrix.setSaturation(1.0f * overState / 255);

				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

				paint.setColorFilter(colorMatrixFilter);

				canvas.drawBitmap(bmp[color_show], x, y, paint);

				// Clears the filter so later draws with the same Paint keep full color.
				paint.setColorFilter(null);
			}
		} else {
			paint.setAlpha(overState);
			canvas.drawBitmap(bmp[color_show], x, y, paint);
			paint.setAlpha(255);
		}
		canvas.restore();
		updateScale();
	}

	/**
	 * Returns true for as long as isEliminate is set, which includes the explosion after delay
	 * reaches zero, until a paint call clears the flag.
	 */
	public boolean run() {
		if (isEliminate) {
			doEliminate();
			return true;
		}
		return false;
	}

	/**
	 * A warning only changes the displayed color. A result stores the real color and starts
	 * elimination; delay is not set here, so with delay 0 the explosion starts on the next paint.
	 */
	public void doAction(int action, int color) {
		if (action == action_warn) {
			color_show = color;
		} else {
			this.color_real = color;
			isEliminate = true;
		}
	}

	/**
	 * Treats (x, y) as the top-left of a block-sized piece and tests whether its center lies
	 * strictly inside this cell. With this.x 100 and width 40, any x between 80 and 120
	 * (exclusive) passes horizontally.
	 */
	public boolean isInBlockRect(float x, float y) {
		float centerX = x + block_width / 2;
		float centerY = y + block_height / 2;
		if (centerX > this.x && centerX < this.x + block_width && centerY > this.y && centerY < this.y + block_height) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Narrows the rectangle test toward a hexagon: the horizontal offset must be under 1.6 times
	 * the half-height minus the vertical offset. With a 40-pixel block and a vertical offset of 5,
	 * offsets under 24 pass; the local dx and dy hide the static fields.
	 */
	public boolean isInSixBlock(float x, float y) {
		if (isInBlockRect(x, y)) {
			float dx = Math.abs(x - this.x);
			float dy = block_height / 2 - Math.abs(y - this.y);
			if (dx < dy * 1.6) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The keys come from the grid point, so setPoint or setPoint2 must run before this method or
	 * saveState.
	 */
	public void restoreState(GameConfig map, String pre) {
		this.state = map.get(String.format("%d-%d-state", point[0], point[1]), 0, pre);
		this.color_show = map.get(String.format("%d-%d-color_show", point[0], point[1]), 0, pre);
		this.color_real = map.get(String.format("%d-%d-color_real", point[0], point[1]), 0, pre);
	}

	public void saveState(GameConfig map, String pre) {
		map.put(String.format("%d-%d-state", point[0], point[1]), this.state, pre);
		map.put(String.format("%d-%d-color_show", point[0], point[1]), this.color_show, pre);
		map.put(String.format("%d-%d-color_real", point[0], point[1]), this.color_real, pre);
	}

}
