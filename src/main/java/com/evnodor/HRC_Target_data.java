/*
 * Draws a single pulse image at design position (20, 256). That position is scaled from a 720x1280
 * layout to Set_HRC_Target's size. The bitmap is decoded once through decodeFile, scaled with the
 * same ratios, and cached statically.
 */
package com.evnodor;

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

public class HRC_Target_data extends View{
	float mx = 0;
	float my = 0;	
	
	/**
	 * These brushes are created here but never set up or used by this class's drawing code.
	 */
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
 
	/**
	 * Static cache shared by all instances; it is scaled with the Set_HRC_Target size read on the
	 * first draw.
	 */
	static Bitmap image;
	
			
	@Override
	public void onDraw(Canvas canvas) {			
		mx = Set_HRC_Target.width/720.0f;
		my = Set_HRC_Target.height/1280.0f;    // 기본 해상도 표준화 
		        
		if(image == null){
			image = scale(decodeFile(R.drawable.hrc_pulse_image));
		}
			
		canvas.drawBitmap(image, 20*mx, 256*my, null);
	}
	
	private Bitmap scale(Bitmap source) {
		int width = source.getWidth(); 
        int height = source.getHeight(); 

        Matrix matrix = new Matrix(); 
        // Scaling the bitmap by the same ratios as mx and my keeps its size consistent with its
        // scaled position.
        matrix.postScale((float)Set_HRC_Target.width/720, (float)Set_HRC_Target.height/1280);  // 가로, 세로
        
		return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
	}
	
	public Bitmap decodeFile(int image){
		BitmapFactory.Options bfo = new BitmapFactory.Options();  // 이미지옵션설정
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
		bfo.inPurgeable = true;
		bfo.inInputShareable = true;
		// The stream is closed in finally, and any error from close is ignored.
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
	
	public HRC_Target_data(Context context)
	{
		super(context);
	}
}
