/*
 * Draws a single pulse image at design position 20 by 256 in a 720 by 1280 space, scaled to the
 * screen size in Set_HRC.width and height. Two black bold paints are created and resized on each
 * draw.
 */
package com.pridetro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.steelflex.R;
import java.io.IOException;
import java.io.InputStream;

public class HRC_data extends View{
	/**
	 * Static, so it is decoded once and shared by every instance.
	 */
	static Bitmap image;
	float mx=0;	
	float my=0;
	Paint paint1=new Paint();
	Paint paint2=new Paint();

	public HRC_data(Context context) {
		super(context);
		Typeface Century=Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		paint1.setTypeface(Century);
		paint1.setColor(Color.BLACK);
		Typeface Century2=Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		paint2.setTypeface(Century2);
		paint2.setColor(Color.BLACK);
	}
    /**
     * Scales by Set_HRC.width over 720 and height over 1280, with filtering; a 720 by 1280 screen
     * keeps the original size.
     */
    private Bitmap scale(Bitmap set){
        int width=set.getWidth();
        int height=set.getHeight();
        Matrix matrix =new Matrix();
        matrix.postScale((float) Set_HRC.width/720f,(float)Set_HRC.height/1280f);

        return Bitmap.createBitmap(set, 0, 0, width, height, matrix, true);
    }

	/**
	 * Decodes as RGB_565 and closes the stream in finally, ignoring a failed close.
	 */
	public Bitmap decodeFile(int id) {
    	BitmapFactory.Options options=new BitmapFactory.Options();
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	options.inPurgeable=true;
    	options.inInputShareable=true;
    	InputStream in=getResources().openRawResource(id);
    	try {
    		return BitmapFactory.decodeStream(in,null,options);
    	} finally {
    		try {
    			in.close();
    		} catch (IOException e) {
    		}
    	}
    }
	
	public void onDraw(Canvas canvas)
	{
		mx=Set_HRC.width/720f;
		my=Set_HRC.height/1280f;

		if(image==null)
			image=scale(decodeFile(R.drawable.hrc_pulse_image));

		
		paint1.setTextSize(60*mx);
		paint2.setTextSize(35*mx);
	    canvas.drawBitmap(image, 20*mx, 256*my, null);
	  }

}
