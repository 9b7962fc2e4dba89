/*
 * Draws the distance and calorie background images side by side, cached in static fields and
 * scaled from a 720x1280 design grid to the size held in Set_P3_to_P6.
 */
package com.pt20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.steelflex.R;

public class P3_to_P6_data extends View {
	
	/**
	 * Shared by every instance and loaded only once, on the first onDraw, so later size changes do
	 * not rescale them.
	 */
	static Bitmap cal_bg;
	static Bitmap distance_bg;
	
	float mx = 0;
	float my = 0;
	
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	
	
	
	public P3_to_P6_data(Context context) {
		super(context);
		
		Typeface mTypeface1 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(mTypeface1);
		paint1.setColor(Color.BLACK);
		
		paint2.setTypeface(mTypeface1);
		paint2.setColor(Color.BLACK);
	}


	@Override
	public void onDraw(Canvas canvas) {
		
		// Scale factors from the 720x1280 reference; a 1080x1920 size gives mx = my = 1.5, placing
		// the calorie image at x = 540.
		mx = (float)Set_P3_to_P6.width/(float)720;
		my = (float)Set_P3_to_P6.height/(float)1280;
		
		
		if(cal_bg == null){
			
			cal_bg = decodeFile(R.drawable.calories_non);
			
			cal_bg = scale(cal_bg);
		}
		
		if(distance_bg == null){
			
			distance_bg = decodeFile(R.drawable.distance_non);
			
			distance_bg = scale(distance_bg);
		}

		
		paint1.setTextSize(mx*60);
		paint2.setTextSize(mx*20);
		
		canvas.save();
		canvas.drawBitmap(distance_bg, mx*30, my*266, null);
		canvas.drawBitmap(cal_bg, mx*360, my*266, null);
		canvas.restore();
	}

	
	private Bitmap scale(Bitmap bitmap){
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float)Set_P3_to_P6.width/(float)720, (float)Set_P3_to_P6.height/(float)1280);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
	}	
	
	public Bitmap decodeFile(int id){
	
		// RGB_565 stores two bytes per pixel with no alpha channel; the stream is closed in
		// finally even when decoding throws, and a close failure is ignored.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inPurgeable = true;
		op.inInputShareable = true;
		
		InputStream is = null;
		is = getResources().openRawResource(id);
		 
		try {
			return BitmapFactory.decodeStream(is,null,op);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	
	
}
