/*
 * Draws one block piece for types 17 to 35 on a staggered grid: each row sits half a cell further
 * left and 0.78 of a cell lower than the row above. Because of that offset, initData measures the
 * piece in pixels rather than whole cells. Placement, movement, hit testing and saving work the
 * same way as in the square-grid piece, and drawing applies the same row shift and 0.78 step.
 */
package com.example.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.util.GameConfig;

import java.util.Random;

public class BlockShapeSix extends BaseShape {
	
	public BlockShapeSix(Bitmap[] bmp){
		super(bmp);
		this.bmp = bmp;
		Random rand = new Random();
		// nextInt(19)+17 gives 17 to 35, so type 17 can come from either piece class.
		shape = rand.nextInt(19)+17;//随机生成17~35
		color = rand.nextInt(6);
		initData();
	}
	
	public BlockShapeSix(Bitmap[] bmp,int shape,int color){
		super(bmp,shape,color);
		this.bmp = bmp;
		this.shape = shape;
		this.color = color;
		initData();
	}
	@Override
	public void initData() {
		curData = BlockData.total[shape];
		float minx=0;
		float maxx = 0;
		minY = 0;
		int miny = 0;
		int maxy=0;
		
		// each row is shifted left by half a block
		for (int i = 0; i < curData.length;i++){
			// getWidth returns an int, so width/2 truncates. With 100-pixel cells, data20 puts its
			// cells at x = 0, 50, 100 and 150, giving minx 0 and maxx 150.
			minx = Math.min(minx, curData[i][0]*bmp[0].getWidth()-bmp[0].getWidth()/2*curData[i][1]);
			maxx = Math.max(maxx, curData[i][0]*bmp[0].getWidth()-bmp[0].getWidth()/2*curData[i][1]);
			if (curData[i][1] < miny){
				miny = curData[i][1];
			}else if (curData[i][1] > maxy){
				maxy = curData[i][1];
			}
		}
		PY = maxy-miny+1;
		// minX is kept in pixels here, which is why getXfromCenter subtracts it directly instead
		// of multiplying it by block_width.
		minX = (int)minx;
		minY = miny;
		block_width = bmp[0].getWidth();
		block_height = bmp[0].getHeight();
		// Width is the span of the cell left edges plus one cell: for data20 that is 100+150-0 =
		// 250. Height adds 0.78 of a cell for each extra row: 100+78*3 = 334.
		width = Math.abs(block_width+maxx-minx);
		height = block_height+block_height*0.78f*(PY-1);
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
		return y - height / 2 - minY * block_height;
	}

	@Override
	public float getXfromCenter(float x) {
		// Centres the measured pixel width on x, then moves back by the leftmost cell's pixel
		// offset.
		return x - width / 2 - minX;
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
		c.scale(shapeScale,shapeScale,center_x,center_y);
		
		Paint paint1 = new Paint();
		// Pieces that cannot be used are drawn at alpha 100.
		if(canUse == false){
			paint1.setAlpha(100);
		}
		for (int i = 0; i < curData.length;i++){
			c.save();
			// Each cell is scaled about its own centre, on the same 0.78 row step it is placed with.
			c.scale(blockScale,blockScale,x+(curData[i][0]+0.5f)*bmp[color].getWidth()-bmp[color].getWidth()/2*curData[i][1],
					y+(curData[i][1]*0.78f+0.5f)*bmp[color].getHeight());
			
			// This uses the same x formula as initData, so drawn cells line up with the measured
			// width, and rows step by 0.78 of the bitmap height.
			c.drawBitmap(bmp[color], x+curData[i][0]*bmp[color].getWidth()-bmp[color].getWidth()/2*curData[i][1],
					y+curData[i][1]*bmp[color].getHeight()*0.78f,paint1);
			c.restore();
		}
		
		paint1.setAlpha(255);
		c.restore();
	}

	@Override
	public boolean isTouch(float x, float y) {
		// The hit box extends at least 1.5 cells either way from the centre; a hit sets isTouching
		// and a miss leaves it unchanged.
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
		// Start, goal and current values are all equal and the last flag is false, unlike
		// setRunScale, which passes true.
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
			str += "{"+curData[i][0]+","+curData[i][1]+"}";
			
		}
		return str;
		
	}
	
	@Override
	public void restoreState(GameConfig map,int index,String pre){
		// Keys must match those in saveState; after loading, initData recomputes the pixel bounds
		// for the restored type.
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
