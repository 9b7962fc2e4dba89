/*
 * On the first draw it decodes and scales the image into a static cache shared by every instance,
 * using Set_HRC's width and height. Later draws reuse the cache, recompute the factors and place
 * the image.
 */
package com.tf35;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.steelflex.R;

/**
 * Draws the single hrc_pulse_image at (20, 256) on the 720x1280 layout, scaled to Set_HRC's
 * size.
 */
public class HRC_Target_data extends View 
{
	/**
	 * Null until the first onDraw, then kept for all instances.
	 */
	static Bitmap image;

	float mx=0.0f, my=0.0f;
	Paint paint1=new Paint();
	Paint paint2=new Paint();
	
    public HRC_Target_data(Context context) 
	{
		super(context);
	}  
	
	private Bitmap scale( Bitmap Bitmap1 )
	{
		int width = Bitmap1.getWidth();
	    int height = Bitmap1.getHeight();
        Matrix matrix = new Matrix();
	    // A 1080x1920 Set_HRC gives 1.5 on both axes, so a 100x40 image becomes 150x60.
	    matrix.postScale(Set_HRC.width/720.0f, Set_HRC.height/1280.0f);
        
        return Bitmap.createBitmap(Bitmap1, 0, 0, width, height, matrix, true);
	}
	
	public Bitmap decodeFile(int ID)
    {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		   // RGB_565 stores two bytes per pixel with no alpha.
		   options.inPreferredConfig = Bitmap.Config.RGB_565;
		   options.inPurgeable = true;
		   options.inInputShareable = true;
           InputStream in = getResources().openRawResource(ID);
           // The finally block closes the stream whether decoding returns or throws; close errors
           // are ignored.
           try {
               return BitmapFactory.decodeStream(in, null, options);
           } finally {
               try { in.close(); } catch (IOException e) { }
           }
    }
	
	@Override
	public void onDraw(final Canvas c) 
	{	      
	   // Recomputed every draw, so the offsets follow Set_HRC even though the cached size does not
	   // change.
	   mx=(float)Set_HRC.width/720.0f;
       my=(float)Set_HRC.height/1280.0f;
       
       if(image==null){
     	 image=scale(decodeFile(R.drawable.hrc_pulse_image)); 
        }
     
       
	   // At factor 1.5, design (20, 256) lands at (30, 384) pixels.
	   c.drawBitmap(image, 20*mx, 256*my,null);        

	}
	
}
