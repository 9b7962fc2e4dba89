/*
 * Draws a distance_non image on the left and a calories_non image on the right at the same height,
 * on a 720x1280 design grid stretched to the size in Set_HRC_Hill_Interval. Each image is decoded
 * once by decodeFile, resized by scale and cached in a static field shared by all instances, so
 * that size must be known before the first onDraw.
 */
package com.pt20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.steelflex.R;

public class HRC_Hill_Interval_Data extends View 
{

	static Bitmap cal_bg;
	static Bitmap distance_bg;
	
    float mx=0.0f, my=0.0f;
	
    public HRC_Hill_Interval_Data(Context context) 
	{
		super(context);
	}  
	
	private Bitmap scale( Bitmap Bitmap1 )
	{
		 int width = Bitmap1.getWidth();
	     int height = Bitmap1.getHeight();
         Matrix matrix = new Matrix();
	     // Maps the 720x1280 design grid onto the target size; a 540x960 screen gives factors of
	     // 0.75 on both axes.
	     matrix.postScale(Set_HRC_Hill_Interval.width/720.0f, Set_HRC_Hill_Interval.height/1280.0f);
         
         return Bitmap.createBitmap(Bitmap1, 0, 0, width, height, matrix, true);
	}
	
	public Bitmap decodeFile(int ID)
    {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		   options.inPreferredConfig = Bitmap.Config.RGB_565;
		   options.inPurgeable = true;
		   options.inInputShareable = true;
           InputStream is = getResources().openRawResource(ID);
           try {
               return BitmapFactory.decodeStream(is, null, options);
           } finally {
               // The stream is closed even when decoding throws; a failure to close is ignored.
               try { is.close(); } catch (IOException e) { }
           }
    }
	
	@Override
	public void onDraw(final Canvas c) 
	{	      
	   mx=(float)Set_HRC_Hill_Interval.width/720.0f;
       my=(float)Set_HRC_Hill_Interval.height/1280.0f;
       
       if(cal_bg==null){
     	 cal_bg=scale(decodeFile(R.drawable.calories_non)); 
        }
     
       if(distance_bg==null){
     	 distance_bg=scale(decodeFile(R.drawable.distance_non)); 
        }
       
	   
	   // At factor 0.75, design x 32 and y 266 become 24 and 199.5.
	   c.drawBitmap(distance_bg, 32*mx, 266*my,null);    
	   c.drawBitmap(cal_bg, 360*mx, 266*my,null);    

	}
	
}
