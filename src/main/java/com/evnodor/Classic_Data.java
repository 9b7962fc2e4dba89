/*
 * Draws the calorie and distance placeholder images side by side. onDraw first recomputes the
 * scale factors from Set_Classic's size. It then decodes and scales each image once, through
 * decodeFile and then scale. Finally it paints them at positions from a 720x1280 design space,
 * multiplied by mx and my.
 */
package com.evnodor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.steelflex.R;

public class Classic_Data extends View{
	
	float mx = 0;
	float my = 0;
		
 
	/**
	 * Static, so every instance shares the scaled bitmap once it exists; it keeps the size taken
	 * from the first draw, even if Set_Classic's size later changes.
	 */
	static Bitmap cal_bg;
	static Bitmap distance_bg;	
			
	@Override
	public void onDraw(Canvas canvas) {			
		// For example, a width of 1080 gives mx 1.5, so design x 360 lands at pixel 540.
		mx = Set_Classic.width/720.0f;
		my = Set_Classic.height/1280.0f;    // 기본 해상도 표준화 
		        
		if(cal_bg == null){
			cal_bg = scale(decodeFile(R.drawable.calories_non));
		}
		if(distance_bg == null){
			distance_bg = scale(decodeFile(R.drawable.distance_non));
		}
		
				
		canvas.drawBitmap(distance_bg, 32*mx, 266*my, null);
		canvas.drawBitmap(cal_bg, 360*mx, 266*my, null);
		
	}
	
	private Bitmap scale(Bitmap source) {
		int width = source.getWidth(); 
        int height = source.getHeight(); 

        Matrix matrix = new Matrix(); 
        matrix.postScale((float)Set_Classic.width/720, (float)Set_Classic.height/1280);  // 가로, 세로
        
		return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
	}
	
	public Bitmap decodeFile(int image){
		BitmapFactory.Options bfo = new BitmapFactory.Options();  // 이미지옵션설정
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
		bfo.inPurgeable = true;
		bfo.inInputShareable = true;
		// The stream is closed in finally even when decoding throws, and any error from close is
		// ignored.
		InputStream is = getResources().openRawResource(image);
		try {
			return BitmapFactory.decodeStream(
					is,
					null, bfo);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	public Classic_Data(Context context)
	{
		super(context);
	}
}
