/*
 * Sets up a View for a run-history screen. The constructor configures its paints, and onDraw only
 * updates the mx and my scale factors from the size held in Run_import_history. The scale and
 * decodeFile helpers use the same 720x1280 design ratios and RGB_565 decoding as the live run
 * view, for bitmaps kept in static fields shared by all instances.
 */
package com.pt20;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class Run_Data_import_history extends View{
	
	static Bitmap image_run;
	static Bitmap set_bg;
	static Bitmap heart;
	static Bitmap heart2;
	static Bitmap calories;
	static Bitmap calories_bg;
	static Bitmap speed;
	static Bitmap speed_bg;
	static Bitmap speed_avg;
	static Bitmap speed_avg_bg;
	static Bitmap distance;
	static Bitmap distance_bg;
	static Bitmap Incline;
	static Bitmap Incline_bg;
	static Bitmap time;
	static Bitmap time_bg;
	static Bitmap pulse;
	static Bitmap pulse_bg;

	String MIN;
	
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	Paint paint4 = new Paint();
	Paint paint5 = new Paint();
	Paint paint6 = new Paint();
	Paint paint7 = new Paint();
	Paint paint8 = new Paint();
	Paint paint9 = new Paint();
	float mx = 0,my = 0;
	
	int i =0, j = 0;
	boolean run = true, set_break = false, rep_break = false, cooldown = false, start = false;
	boolean hr = true;
	
	boolean temp = true;
	boolean Isset = false;
	
	public Run_Data_import_history(Context context) {
		super(context);
		
		Typeface tf = Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL);
		Typeface tfB = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		
		// paint6, paint7 and paint8 are set up as three shades of green, and no typeface is set on
		// them.
		paint1.setTypeface(tfB);
		paint1.setARGB(255, 255, 115, 0);
		paint2.setTypeface(tfB);
		paint2.setColor(Color.BLACK);
		
		paint3.setTypeface(tf);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(tfB);
		paint4.setARGB(255, 0, 217, 255);
		paint5.setTypeface(tfB);
		paint5.setColor(Color.RED);		
		
		paint9.setTypeface(tf);
		paint9.setColor(Color.RED);		
		
		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);
		
	}

	@Override
	public void onDraw(Canvas canvas) 
	{
		// These convert design coordinates to the view's size, e.g. a 720-wide screen gives mx =
		// 1.
		mx = Run_import_history.width/720f;
		my = Run_import_history.height/1280f;
	}
	
	/**
	 * Uses the same width/720 and height/1280 ratios as mx and my, so a bitmap placed at design
	 * coordinates times mx and my matches the text layout.
	 */
	private Bitmap scale(Bitmap original)
	{
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		
		matrix.postScale((float)Run_import_history.width / (float)720,
							(float)Run_import_history.height / (float)1280);
		return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * Decodes as RGB_565 and closes the resource stream in finally, even when decoding throws; any
	 * IOException from close is ignored.
	 */
	public Bitmap decodeFile(int resId)   
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
 	    opts.inPurgeable = true;
 	    opts.inInputShareable = true;
 	    InputStream is = this.getResources().openRawResource(resId);
 	    try {
 	    	return BitmapFactory.decodeStream(is, null, opts);
 	    } finally {
 	    	try { is.close(); } catch (IOException e) { }
 	    }
	} 
	
}
