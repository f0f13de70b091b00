/*
 * Draws one block piece on a square grid. initData measures the bounding box of the chosen
 * BlockData layout, and setCenterPosition uses that box to place the anchor cell so the box is
 * centred. run copies the animated position from moveUtil, and print draws each cell under a
 * whole-shape scale and a per-cell scale. saveState and restoreState keep the type, colour and
 * flags under index-based keys.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.util.GameConfig;

import java.util.Random;

public class BlockShapeFour extends BaseShape {
	
	public BlockShapeFour(Bitmap[] bmp){
		super(bmp);
		this.bmp = bmp;
		Random rand = new Random();
		// Picks types 0 to 17; color indexes bmp, so the array needs at least six bitmaps.
		shape = rand.nextInt(18);//随机生成0~17
		color = rand.nextInt(6);
		initData();
	}
	
	public BlockShapeFour(Bitmap[] bmp,int shape,int color){
		super(bmp,shape,color);
		this.bmp = bmp;
		this.shape = shape;
		this.color = color;
		initData();
	}
	@Override
	public void initData() {
		curData = BlockData.total[shape];
		// The bounds start at 0 because every layout contains the anchor {0,0}; data6 spans x 0..2
		// and y -1..0, giving PX=3, PY=2, minY=-1.
		int minx=0;
		int miny = 0;
		int maxx = 0;
		int maxy=0;
		
		for (int i = 0; i < curData.length;i++){
			if (curData[i][0] < minx){
				minx = curData[i][0];
			}else if (curData[i][0] > maxx){
				maxx = curData[i][0];
			}
			if (curData[i][1] < miny){
				miny = curData[i][1];
			}else if (curData[i][1] > maxy){
				maxy = curData[i][1];
			}
		}
		PX = maxx-minx+1;
		PY = maxy-miny+1;
		minX = minx;
		minY = miny;
		block_width = bmp[0].getWidth();
		block_height = bmp[0].getHeight();
		width = block_width * PX;
		height = block_height * PY;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return  height;
	}

	@Override
	public void setCenterPosition(float x, float y) {
		center_x = x;
		center_y = y;
		this.x = getXfromCenter(x);
		this.y = getYfromCenter(y);
		start_x = this.x;
		start_y = this.y;
	}

	@Override
	public float getYfromCenter(float y) {
		// Subtracting minY*block_height centres the box rather than the anchor: for data6, height
		// is 2 cells, so y - block_height + block_height leaves the anchor row at y with the upper
		// row above it.
		return y - height / 2 - minY * block_height;
	}

	@Override
	public float getXfromCenter(float x) {
		return x - width / 2 - minX * block_width;
	}

	@Override
	public void setFirstBlockPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean run() {
		boolean f =  moveUtil.updatePosition();
		// Positions are truncated to whole pixels.
		x = (int)moveUtil.getCur_x();
		y = (int)moveUtil.getCur_y();
		return f;
	}

	@Override
	public void print(Canvas c, Paint paint) {
		shapeScale = scaleEffect.run();
		c.save();
		// The whole shape is scaled about its stored centre, then each cell about its own centre;
		// the nested save/restore pairs keep one cell's scale from carrying over to the next.
		c.scale(shapeScale,shapeScale,center_x,center_y);
		
		Paint paint1 = new Paint();
		if(canUse == false){
			paint1.setAlpha(100);
		}
		for (int i = 0; i < curData.length;i++){
			c.save();
			c.scale(blockScale,blockScale,x+(curData[i][0]+0.5f)*bmp[color].getWidth(),
					y+(curData[i][1]+0.5f)*bmp[color].getHeight());
			
			c.drawBitmap(bmp[color], x+curData[i][0]*bmp[color].getWidth(),
					y+curData[i][1]*bmp[color].getHeight(),paint1);
			c.restore();
		}
		
		paint1.setAlpha(255);
		c.restore();
	}

	@Override
	public boolean isTouch(float x, float y) {
		// The hit box reaches at least 1.5 cells from the centre each way, so a one-cell piece
		// still gets a 3-by-3 cell target; a miss does not clear isTouching.
		if(Math.abs(x - center_x)<Math.max(width/2,bmp[0].getWidth()*1.5f)){
			if(Math.abs(y - center_y)<Math.max(height/2,bmp[0].getHeight()*1.5f)){
				isTouching = true;
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public void setTouching(boolean isTouching) {
		this.isTouching = isTouching;
	}

	@Override
	public boolean isTouching() {
		return isTouching;
	}
	
	@Override
	public void setShapeScale(float shapeScale){
		this.shapeScale = shapeScale;
		// Start, goal and current values are all equal and the last flag is false; setRunScale
		// passes the flag as true with its own start and goal.
		scaleEffect.setScale(shapeScale,shapeScale,shapeScale,0,0,false);
		
	}

	@Override
	public void setRunScale(float startScale,float goalScale,float tempScale) {
		scaleEffect.setScale(startScale,goalScale,tempScale,0.11f,0.05f,true);
		
	}
	
	@Override
	public void setBlockScale(float blockScale){
		this.blockScale = blockScale;
	}

	@Override
	public void move(float x, float y) {
		this.x+=x;
		this.y+=y;
		
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public int[][] getCurData() {
		return curData;
	}
	
	@Override
	public String toString(){
		String str ="";
		for(int i = 0; i < curData.length;i++){
			// Example: data1 gives "{0,0}{1,0}".
			str += "{"+curData[i][0]+","+curData[i][1]+"}";
			
		}
		return str;
		
	}
	
	@Override
	public void restoreState(GameConfig map,int index,String pre){
		// Keys must match those in saveState, and 1, 0 and false are passed as the defaults;
		// initData then rebuilds the size for the restored type.
		color = map.get(String.format("%d-shape-color", index), 1, pre);
		shape = map.get(String.format("%d-shape-type", index), 0, pre);
		isUsed = map.get(String.format("%d-shape-isUsed", index), false, pre);
		canUse = map.get(String.format("%d-shape-canUsed", index), false, pre);
		initData();
	}
	
	@Override
	public void saveState(GameConfig map,int index,String pre){
		// Only the colour, type and the two flags are stored; position and scale are not saved.
		map.put(String.format("%d-shape-color", index), color,pre);
		map.put(String.format("%d-shape-type", index), shape,pre);
		map.put(String.format("%d-shape-isUsed", index), isUsed,pre);
		map.put(String.format("%d-shape-canUsed", index), canUse,pre);
	}
}
