/*
 * Shows the distance and calorie panels for a screen sized by Set_Fat_Burn. On the first draw it
 * decodes both images from raw resources, scales them from the 720x1280 grid and stores them in
 * static fields. Every later instance and frame reuses those fields. Each draw recomputes mx and
 * my from Set_Fat_Burn and places both panels at design height 266. scale reads Set_Fat_Burn when
 * called, so the stored size is fixed by its value on the first draw.
 */
package com.tf35;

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

import com.steelflex.R;

/**
 * Static background panels for the distance and calorie readouts, laid out on a 720x1280 design
 * and scaled to Set_Fat_Burn dimensions.
 */
public class Fat_Burn_Data extends View {
	
	/**
	 * Bold sans-serif black paints whose text sizes track mx each frame.
	 */
	Paint paint1,paint2;
	float mx=0;	
	float my=0;
	/**
	 * Static, so one decode serves every instance of this view.
	 */
	static Bitmap cal_bg;
	static Bitmap distance_bg;

	public Fat_Burn_Data(Context context) {
		super(context);
		Typeface blankFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		paint1 = new Paint();
		paint1.setTypeface(blankFont);
		paint1.setColor(Color.BLACK);
		paint2 = new Paint();
		paint2.setTypeface(blankFont);
		paint2.setColor(Color.BLACK);
	}

	@Override
	public void onDraw(Canvas canvas) {	
				
		// For example, a 360x640 Set_Fat_Burn gives 0.5 on both axes.
		mx=Set_Fat_Burn.width/720f;
		my=Set_Fat_Burn.height/1280f;
		
		if(cal_bg ==null){
			cal_bg =decodeFile(R.drawable.calories_non);
			// The scaled copy replaces the raw decode in the same field.
			cal_bg =scale(cal_bg);
			}
		if(distance_bg ==null){
			distance_bg =decodeFile(R.drawable.distance_non);
			distance_bg =scale(distance_bg);
		}
		
		paint1.setTextSize(60f*mx);
		paint2.setTextSize(20f*mx);

		// Distance goes at design x 30 and calories at x 360, both at y 266.
		canvas.drawBitmap(distance_bg, 30f*mx, 266f*my, null);
		canvas.drawBitmap(cal_bg, 360f*mx, 266f*my, null);
		
	}
	
	/**
	 * Scales from the 720x1280 design to Set_Fat_Burn width and height.
	 */
	private Bitmap scale(Bitmap b){
		Bitmap resized = null;
		int width=b.getWidth();
		int height=b.getHeight();
		Matrix m= new Matrix();
		float scaleWidth=Set_Fat_Burn.width/720f;
		float scaleHeight=Set_Fat_Burn.height/1280f;
		// The matrix holds only the two scale factors; createBitmap filters while resizing.
		m.postScale(scaleWidth, scaleHeight);
		resized=Bitmap.createBitmap(b,0,0,width,height,m,true);
		return resized;
	}
	
	/**
	 * The parameter named R hides the imported resource class inside this method, so R is the
	 * resource id.
	 */
	public Bitmap decodeFile(int R) {
		Bitmap temp;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel without alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		InputStream imm = getResources().openRawResource( R );
		temp = BitmapFactory.decodeStream(imm, null, options);
		// The stream is closed after decoding, and any close failure is ignored.
		try { imm.close(); } catch (IOException e) { }
		
		return temp;
	}
	
}
