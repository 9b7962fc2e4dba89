/*
 * Draws two fixed bitmaps side by side, each scaled from a 720x1280 design by
 * Set_Training_Gerkin.width and height. Nothing besides the view size affects what is drawn.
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

public class Training_Gerkin_Data extends View
{
	float mx=0, my=0;
	/**
	 * Static, so each bitmap is decoded and scaled once, at the size current during the first
	 * draw, and shared by every instance.
	 */
	static Bitmap cal_bg = null;
	static Bitmap distance_bg = null;
	
	public Training_Gerkin_Data(Context context)
	{
		super(context);
		
	}

	private Bitmap scale(Bitmap bit) 
	{
		int w=bit.getWidth();
		int h=bit.getHeight();
		Matrix matrix = new Matrix();
		// Scales by the view size over 720x1280 with filtering on, matching mx and my in onDraw.
		float sx = (float) Set_Training_Gerkin.width/720;
		float sy = (float) Set_Training_Gerkin.height/1280;
		matrix.postScale(sx, sy);
	    return Bitmap.createBitmap(bit, 0, 0, w, h, matrix, true);
	}
	
	public Bitmap decodeFile(int img)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inPreferredConfig = Bitmap.Config.RGB_565;  
        options.inPurgeable = true;  
        options.inInputShareable = true; 
        InputStream in = Training_Gerkin_Data.this.getResources().openRawResource(img);
        Bitmap images;
        try {
            images = BitmapFactory.decodeStream(in,null,options);
        } finally {
            try { in.close(); } catch (IOException e) { }
        }
        return images;  
    }
	
	public void onDraw(Canvas canvas)
	{
		mx=Set_Training_Gerkin.width/720f;//横轴缩放比例
        my=Set_Training_Gerkin.height/1280f;//纵轴缩放比例
        
        if(cal_bg==null)
        	cal_bg=scale(decodeFile(R.drawable.calories_non));
        if(distance_bg==null)
        	distance_bg=scale(decodeFile(R.drawable.distance_non));
        

		// The images are placed at design points (32, 266) and (360, 266), multiplied by mx and
		// my.
		canvas.drawBitmap(distance_bg,mx*32,my*266,null);
		canvas.drawBitmap(cal_bg,mx*360,my*266,null);
	}
}
