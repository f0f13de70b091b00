/*
 * Tray of three block pieces under the board, with the drag-and-drop flow that places them. Touch
 * down picks an unused piece, enlarges it and lifts it. Move events drag it. Release asks the map
 * for a landing cell and flies the piece there (flag 2) or back to its slot (flag 1). run is
 * called each frame: it advances the held piece, scores it when it lands, runs map eliminations
 * and counts usable pieces. When no piece fits, it saves and returns false. GameInfo holds the
 * score and pause state.
 */
package com.example.gameframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.example.entity.BaseShape;
import com.example.entity.Block;
import com.example.entity.BlockShapeFour;
import com.example.entity.BlockShapeSix;
import com.example.util.GameConfig;
import com.example.util.SpriteMoveUtil;
import com.example.view.MainActivity;

public class BlockBar {
	/**
	 * The three slot centres span a 696 by View_Scale board width centred on screen.
	 */
	public float[] block_x = new float[3];
	public float block_y = 0;
	BaseShape[] blockShapeS = new BaseShape[3];
	public BaseShape curBlockShape = null;
	public GameInfo gameInfo;
	int shapeNum = 0;
	BaseGameView gameView;
	public boolean isEliminate = false;
	Map gameMap;
	public String modePre = "";

	float touchDown_x, touchDown_y;
	Bitmap[] blockBmps;
	int mode = 0;
	long downtime = 0;

	public BlockBar(Bitmap[] blockBmps, Map gameMap, BaseGameView gameview,
			int mode) {
		this.blockBmps = blockBmps;
		this.gameMap = gameMap;
		this.gameView = gameview;
		this.mode = mode;
		initdata();
	}

	public void initdata() {
		// For example, with width 1080 and View_Scale 1: (1080-696)/2 = 192, so slot 0 is at
		// 192+116 = 308, slot 1 at 540 and slot 2 at 192+580 = 772.
		block_x[0] = (MainActivity.width - MainActivity.View_Scale * 696) / 2
				+ (MainActivity.View_Scale * 696) / 6f;
		block_x[1] = MainActivity.width / 2f;
		block_x[2] = (MainActivity.width - MainActivity.View_Scale * 696) / 2
				+ (MainActivity.View_Scale * 696) / 6f * 5;
		if (mode == BaseShape.TYPE_FOUR) {
			// The tray row is centred in the space between the board and a margin of 100 *
			// View_Scale at the bottom; TYPE_SIX uses a board height of 624.
			block_y = Block.dy + MainActivity.View_Scale * 696
					+ (MainActivity.height - Block.dy
							- MainActivity.View_Scale * 696 - MainActivity.View_Scale * 100) / 2f;
		} else {
			block_y = Block.dy + MainActivity.View_Scale * 624
					+ (MainActivity.height - Block.dy - MainActivity.View_Scale
							* 624 - MainActivity.View_Scale * 100) / 2f;
		}
		gameInfo = new GameInfo(gameView, mode);

	}

	/**
	 * Replaces only the middle slot with a fixed tutorial shape for steps 0 to 2; any later step
	 * leaves the tray unchanged. shapeNum becomes 1, so only that piece counts as remaining.
	 */
	public void setTutorial(int step, int tutorialType) {
		if (tutorialType == BaseShape.TYPE_FOUR) {
			if (step == 0) {
				blockShapeS[1] = new BlockShapeFour(blockBmps, 2, 2);
			} else if (step == 1) {
				blockShapeS[1] = new BlockShapeFour(blockBmps, 4, 4);
			} else if (step == 2) {
				blockShapeS[1] = new BlockShapeFour(blockBmps, 13, 4);
			} else {
				return;
			}
		} else {
			if (step == 0) {
				blockShapeS[1] = new BlockShapeSix(blockBmps, 18, 2);
			} else if (step == 1) {
				blockShapeS[1] = new BlockShapeSix(blockBmps, 20, 4);
			} else if (step == 2) {
				blockShapeS[1] = new BlockShapeSix(blockBmps, 19, 4);
			} else {
				return;
			}
		}
		blockShapeS[1].setCenterPosition(block_x[1], block_y);
		blockShapeS[1].setBlockScale(1f);
		blockShapeS[1].setRunScale(.1f, .6f, 0.72f);
		shapeNum = 1;
	}

	/**
	 * Resets GameInfo, then fills all three slots with shapes for the current mode.
	 */
	public void init() {
		gameInfo.init();
		if (mode == BaseShape.TYPE_FOUR) {
			getThreeBlock_Four();
		} else {
			getThreeBlock_Six();
		}

	}

	/**
	 * Called once a piece has finished flying to the board. The map decides whether it fits. The
	 * score is the elimination bonus plus the piece's cell count: a 4-cell piece with two elimNum
	 * entries at 1 scores 30 + 4 = 34.
	 */
	private void checkResult() {
		if (curBlockShape == null)
			return;
		if (gameMap.checkResult(curBlockShape)) {
			SoundManager.getInstance().playSound(SoundManager.Sound_Put);
			int addscore = getAddScore() + curBlockShape.getCurData().length;
			gameInfo.addScore(addscore);
			gameMap.showAddScore(addscore);

			curBlockShape.isUsed = true;
			shapeNum--;
		}
	}

	/**
	 * Flag 1 means the piece returned to its slot, so it is released. Flag 2 means it reached the
	 * board, so it is scored and released. Any other flag, as with the lift started on touch down,
	 * only drops the mover, so the piece stays held and can be dragged.
	 */
	private void doMethod_flag(int flag) {
		if (flag == 1) {
			curBlockShape.moveUtil = null;
			curBlockShape = null;

		} else if (flag == 2) {
			checkResult();
			curBlockShape.moveUtil = null;
			curBlockShape = null;
		} else {
			curBlockShape.moveUtil = null;
		}
	}

	/**
	 * Returns true while play continues. It returns false only when no remaining piece fits
	 * anywhere, after saving and committing GameInfo.
	 */
	public boolean run() {
		gameMap.initCheck();
		doCurBlockShape();
		isEliminate = gameMap.run();
		if (gameView.doShapeNum(shapeNum, isEliminate)) {
			return true;
		}
		if (isEliminate) {
			return true;
		}
		if (doCheckUseShape() == 0) {
			gameInfo.save();
			gameInfo.commit();
			// A held piece is put straight back at its start position, with no animation, before
			// being released.
			if (curBlockShape != null) {
				curBlockShape.x = curBlockShape.start_x;
				curBlockShape.y = curBlockShape.start_y;

				curBlockShape = null;
			}
			return false;
		}
		return true;

	}

	/**
	 * The map's warning check runs each frame while the piece is dragged (no mover) or flying to
	 * the board (flag 2). A false result from run means the motion has ended.
	 */
	private void doCurBlockShape() {
		if (curBlockShape != null) {
			if (curBlockShape.moveUtil != null) {
				if (curBlockShape.moveUtil.method_flag == 2) {
					gameMap.doCheckWarn(curBlockShape);
				}
				if (!curBlockShape.run()) {
					doMethod_flag(curBlockShape.moveUtil.method_flag);
				}
			} else {
				gameMap.doCheckWarn(curBlockShape);
			}
		}

	}

	/**
	 * Jumps every moving piece to its mover's end point and drops the mover.
	 */
	public void setBlockShapeSPoint() {
		for (int i = 0; i < 3; i++) {
			if (blockShapeS[i] != null) {
				if (blockShapeS[i].moveUtil != null) {
					blockShapeS[i].x = (float) blockShapeS[i].moveUtil
							.getEnd_x();
					blockShapeS[i].y = (float) blockShapeS[i].moveUtil
							.getEnd_y();
					blockShapeS[i].moveUtil = null;
				}
			}
		}

	}

	/**
	 * For each unused piece, the map gives a placement count and one fitting cell. When exactly
	 * one piece is usable and it fits in exactly one place, the cells that piece would cover
	 * (shape offsets plus useBlock) are marked as hints.
	 */
	private int doCheckUseShape() {
		int canUseNum = 0;
		for (int i = 0; i < 3; i++) {
			if (blockShapeS[i] == null || blockShapeS[i].isUsed) {
				continue;
			}
			int[] result = gameMap.doCheckUse(blockShapeS[i]);
			blockShapeS[i].useCount = result[0];
			blockShapeS[i].useBlock = new int[] { result[1], result[2] };
			blockShapeS[i].canUse = (blockShapeS[i].useCount > 0);
			if (blockShapeS[i].canUse) {
				canUseNum++;
			}
		}
		if (canUseNum == 1) {
			for (int i = 0; i < 3; i++) {
				if (blockShapeS[i] == null || blockShapeS[i].isUsed) {
					continue;
				}
				if (blockShapeS[i].canUse) {
					if (blockShapeS[i].useCount == 1) {
						int[][] data = blockShapeS[i].getCurData();
						for (int d = 0; d < data.length; d++) {
							gameMap.gameBlock[data[d][0]
									+ blockShapeS[i].useBlock[0]][data[d][1]
									+ blockShapeS[i].useBlock[1]].isTishi = true;
						}
					}
				}
			}
		}
		return canUseNum;
	}

	/**
	 * Triangular bonus: n entries at 1 give 10 × n(n+1)/2, so 3 entries give 60.
	 */
	private int getAddScore() {
		int num = 0;
		for (int i = 0; i < gameMap.elimNum.length; i++) {
			if (gameMap.elimNum[i] == 1) {
				num++;
			}
		}
		int score = 0;
		for (int i = 1; i <= num; i++) {
			score += i;
		}
		return score * 10;
	}

	public void onDrawcanvas(Canvas canvas, Paint paint) {
		gameInfo.draw(canvas, paint);
		for (int i = 0; i < 3; i++) {
			if (blockShapeS[i] == null || blockShapeS[i].isUsed) {
				continue;
			}
			blockShapeS[i].print(canvas, paint);
		}

	}

	public void getThreeBlock_Four() {
		for (int i = 0; i < 3; i++) {
			blockShapeS[i] = new BlockShapeFour(blockBmps);
			blockShapeS[i].setCenterPosition(block_x[i], block_y);
			blockShapeS[i].setBlockScale(1f);
			blockShapeS[i].setRunScale(.1f, .5f, 0.68f);
		}
		shapeNum = 3;
	}

	public void getThreeBlock_Six() {
		for (int i = 0; i < 3; i++) {
			blockShapeS[i] = new BlockShapeSix(blockBmps);
			blockShapeS[i].setCenterPosition(block_x[i], block_y);
			blockShapeS[i].setBlockScale(1f);
			blockShapeS[i].setRunScale(.1f, .5f, 0.68f);
		}
		shapeNum = 3;
	}

	/**
	 * Refills only empty or used slots, always with six-sided shapes, and adds one to shapeNum per
	 * refill.
	 */
	public void getOneBlock() {
		for (int i = 0; i < 3; i++) {
			if (blockShapeS[i] == null || blockShapeS[i].isUsed) {
				blockShapeS[i] = new BlockShapeSix(blockBmps);
				blockShapeS[i].setCenterPosition(block_x[i], block_y);
				blockShapeS[i].setBlockScale(1f);
				blockShapeS[i].setRunScale(.1f, .5f, 0.68f);
				shapeNum++;
			}
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		// a touch not consumed by the info bar resumes a paused game
		if (!gameInfo.onTouchEvent(event)
				&& gameView.state == BaseGameView.state_pause) {
			gameView.state = BaseGameView.state_game;
			gameInfo.isPause = false;
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		// A new press is ignored while a piece is already held. The hit piece drops to 0.8 scale,
		// animates back to full size, and is lifted toward a point 250 × View_Scale above the
		// finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown_x = x;
			touchDown_y = y;
			if (curBlockShape != null) {
				return false;
			}
			for (int i = 0; i < 3; i++) {
				if ((blockShapeS[i] == null || blockShapeS[i].isUsed)) {
					continue;
				}
				if (blockShapeS[i].isTouch(x, y)
						&& gameView.state == BaseGameView.state_game) {
					blockShapeS[i].setBlockScale(0.8f);
					blockShapeS[i].setRunScale(.5f, 1f, 1f);
					blockShapeS[i].moveUtil = new SpriteMoveUtil(
							blockShapeS[i].x, blockShapeS[i].y,
							blockShapeS[i].x, blockShapeS[i]
									.getYfromCenter(y - 250
											* MainActivity.View_Scale),
							(blockShapeS[i].speed_back + 50.0)
									* MainActivity.View_Scale);
					curBlockShape = blockShapeS[i];
					// The down time ties later move events to this gesture, so moves from another
					// gesture do not drag the piece.
					downtime = event.getDownTime();
					SoundManager.getInstance().playSound(SoundManager.Sound_Click);
					break;
				}
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			// Both a full release and a secondary pointer release end the drag.
			downtime = 0;
			doCheckUp();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are ignored while the lift animation runs. Otherwise the piece moves by the
			// change since the last event, and the last point is tracked even when nothing is
			// held.
			if (curBlockShape != null && event.getDownTime() == downtime) {
				if (curBlockShape.moveUtil != null) {
					return false;
				}
				curBlockShape.move(x - touchDown_x, y - touchDown_y);

			}
			touchDown_x = x;
			touchDown_y = y;
		}

		return false;

	}

	/**
	 * The map returns the target cells, with list[0] as the anchor. In tutorial steps 0 and 1,
	 * only the scripted anchor is accepted, and any other anchor counts as no fit. A rejected
	 * piece flies back at speed_back with flag 1; an accepted one flies to the anchor cell at
	 * speed with flag 2.
	 */
	private void doCheckUp() {
		if (curBlockShape == null)
			return;
		int[][] list = gameMap.doCheck(curBlockShape);
		if (list != null) {
			if (mode == BaseShape.TYPE_FOUR) {
				if (gameView.tutorialStep == 0
						&& (list[0][0] != 2 || list[0][1] != 4)) {
					list = null;
				} else if (gameView.tutorialStep == 1
						&& (list[0][0] != 3 || list[0][1] != 3)) {
					list = null;
				}
			} else if (mode == BaseShape.TYPE_SIX) {
				if (gameView.tutorialStep == 0
						&& (list[0][0] != 3 || list[0][1] != 4)) {
					list = null;
				} else if (gameView.tutorialStep == 1
						&& (list[0][0] != 3 || list[0][1] != 3)) {
					list = null;
				}
			}

		}
		if (list == null) {
			curBlockShape.setBlockScale(1f);
			curBlockShape.setRunScale(1f, .6f, 0.6f);
			curBlockShape.moveUtil = new SpriteMoveUtil(curBlockShape.x,
					curBlockShape.y, curBlockShape.start_x,
					curBlockShape.start_y, curBlockShape.speed_back
							* MainActivity.View_Scale, 1);
		} else {
			curBlockShape.moveUtil = new SpriteMoveUtil(
					curBlockShape.x,
					curBlockShape.y,
					gameMap.gameBlock[list[0][0]][list[0][1]].x,
					gameMap.gameBlock[list[0][0]][list[0][1]].y,
					curBlockShape.speed * MainActivity.View_Scale, 2);

		}

	}

	/**
	 * Only slots that already hold shapes are restored, so init must run first. Each restored
	 * piece is re-centred on its slot, and the prefix is kept in modePre.
	 */
	public void restoreState(GameConfig instance, String pre) {
		shapeNum = instance.get("shapeNum", shapeNum, pre);
		for (int i = 0; i < 3; i++) {
			if (blockShapeS[i] != null) {
				blockShapeS[i].restoreState(instance, i, pre);
				blockShapeS[i].setCenterPosition(block_x[i], block_y);
			}
		}
		gameInfo.restoreState(instance, pre);
		modePre = pre;

	}

	public void saveState(GameConfig instance, String pre) {
		instance.put("shapeNum", shapeNum, pre);
		for (int i = 0; i < 3; i++) {
			if (blockShapeS[i] != null) {
				blockShapeS[i].saveState(instance, i, pre);
			}
		}
		gameInfo.saveState(instance);
	}

	/**
	 * The null check makes a repeated call harmless.
	 */
	public void cleanUp() {
		if (null != gameInfo) {
			gameInfo.cleanUp();
			gameInfo = null;
		}
	}
}
