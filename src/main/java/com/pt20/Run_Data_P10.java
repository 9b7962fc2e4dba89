/*
 * Draws a live run screen as a custom View. On each draw it scales a 720x1280 design layout to the
 * size held in Run_P10 and decodes four bitmaps, scales them and caches them in static fields. It
 * then paints elapsed time, distance, calories, incline, speed, current pulse and peak pulse from
 * BT_Service's static fields. It also edits BT_Service's recorded heart-rate samples in place,
 * removing non-positive values and clamping the rest to a band around the Set_P10 target. It then
 * plots those samples as a line chart whose colour shows each sample's zone relative to that
 * target.
 */
package com.pt20;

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

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;
import java.io.IOException;

public class Run_Data_P10 extends View{
	
	int INCLINE = 0;
	
	/**
	 * Static, so all instances share them; each is decoded only while null, so it keeps the size
	 * that was current when it was first drawn.
	 */
	static Bitmap time_bg;
	static Bitmap time;
	static Bitmap pulse_bg;
	static Bitmap pulse_run;
	
	String HR,MIN,SEC;
	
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
	
	
	/**
	 * Previous and current sample of the segment being plotted, first in bpm and then converted to
	 * chart units, where the target band spans roughly 0 to 20.
	 */
	float p1 = 0,p2 =0;
	/**
	 * Highest PULSE_GET this instance has seen; nothing in this class resets it.
	 */
	int max_pulse = 0;
	/**
	 * Two-digit zone code for a segment: the tens digit is the previous sample's zone and the
	 * units digit is the current sample's zone.
	 */
	int condition = 0;
	
	boolean hr = false;

	
	public Run_Data_P10(Context context) {
		super(context);
		
		Typeface tf = Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL);
		Typeface tfB = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);

		paint1.setTypeface(tf);
		paint1.setARGB(255, 0, 217, 255);
		
		paint2.setARGB(255, 255, 0,0);
		paint2.setStrokeWidth(4);
		paint2.setAntiAlias(true);
		
		paint3.setARGB(255, 136, 189, 31);
		paint3.setStrokeWidth(4);
		paint3.setAntiAlias(true);
		
		paint4.setARGB(255, 0, 158, 255);
		paint4.setStrokeWidth(4);
		paint4.setAntiAlias(true);


		paint5.setTypeface(tf);
		paint5.setColor(Color.WHITE);
		
		paint6.setTypeface(tf);
		paint7.setTypeface(tf);
		
		paint8.setTypeface(tfB);
		paint8.setColor(Color.BLUE);
		
		paint9.setTypeface(tf);
		paint9.setColor(Color.WHITE);
		
		
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{
		// Every design coordinate is multiplied by these, e.g. on a 1080x1920 view both are 1.5,
		// so x 470 lands at 705.
		mx = Run_P10.width/720f;
		my = Run_P10.height/1280f;
		
		if(time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_run));
		if(time == null)
			time = scale(decodeFile(R.drawable.time_image));
		if(pulse_bg == null)
			pulse_bg = scale(decodeFile(R.drawable.p10_data_list));
		if(pulse_run == null)
			pulse_run = scale(decodeFile(R.drawable.bg_pulse_show));
		
		
			// The target is re-read on every draw, so a change made in Set_P10 shows on the next
			// redraw.
			BT_Service.PULSE_TARGET = Set_P10.pulse_num;
			float backX = 8.6f * mx;	//寬: 前進的步伐  若為+則向右
			float backY = 11.5f * my;	//高: 前進的倍數  越大高度越高
			float x_space = 115 * mx;	//前進完，留左邊空間
			float y_space = 1185 * my;	//前進完，留下面空間	
			
			
			paint1.setTextSize(82 * mx);
			paint5.setTextSize(50 * mx);
			paint6.setTextSize(35 * mx);
			paint7.setTextSize(55 * mx);
			paint8.setTextSize(50 * mx);
			paint9.setTextSize(35 * mx);
			
			// Target ±19 bpm is the green zone, e.g. a target of 120 gives 101..139.
			int MAX = BT_Service.PULSE_TARGET + 19;
			int MIN_PULSE = BT_Service.PULSE_TARGET - 19;

			// drop non-positive samples by shifting the rest of the record left
			for(int i=0 ; i<BT_Service.hrc_count ; i++) {
				// Shifting pulls the next sample into index i and hrc_count shrinks, so i-- makes
				// the loop test the same index again; runs of zeros are all removed.
				if(BT_Service.record_hrc_pulse[i]<=0) {
					for(int j = i ; j<BT_Service.hrc_count; j++) {
						BT_Service.record_hrc_pulse[j] = BT_Service.record_hrc_pulse[j+1];
						
					}
					BT_Service.hrc_count-- ;
					i--;
				}
			}

			// Clamping bounds the chart height: with target 120, a 200 sample becomes 169, which
			// maps to 20+(169-139)/3 = 30 chart units.
			for(int i=0 ; i<BT_Service.hrc_count ; i++) {
				if(BT_Service.record_hrc_pulse[i]>=(BT_Service.PULSE_TARGET+49))
					BT_Service.record_hrc_pulse[i]=BT_Service.PULSE_TARGET+49;
				if(BT_Service.record_hrc_pulse[i]<=(BT_Service.PULSE_TARGET-42))
					BT_Service.record_hrc_pulse[i]=BT_Service.PULSE_TARGET-42;
			}
			
			canvas.drawBitmap(time_bg, 15*mx, 50*my, null);
			canvas.drawBitmap(time, 110*mx, 110*my, null);
			
			// Minutes are split into hours and zero-padded minutes, e.g. MINUTE 75 and SECOND 7
			// show as "1 : 15 : 07".
			if(BT_Service.MINUTE >= 60){
				HR = "" + String.valueOf(BT_Service.MINUTE/60);
				if(BT_Service.MINUTE%60 <10)
					MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
				else
					MIN = "" + String.valueOf(BT_Service.MINUTE%60);
			}
			else
			{
				HR = "0";
				if(BT_Service.MINUTE%60 <10)
					MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
				else
					MIN = "" + String.valueOf(BT_Service.MINUTE%60);
			}
			if(BT_Service.SECOND <10)
				SEC = "0" + String.valueOf(BT_Service.SECOND);
			else
				SEC = "" + String.valueOf(BT_Service.SECOND);
			
			canvas.drawText(HR + " : " + MIN + " : " +  SEC, 90*mx, 320*my, paint8);
				
			canvas.drawBitmap(pulse_bg, 28*mx, 340*my, null);
			
			// distance is given in hundredths
			if(BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0){
				// Hundredths are zero-padded, so 1005 shows "10.05" and 305 shows "3.05". Values
				// of 1000 and up start further left to leave room for the extra digit, and
				// negative values match no branch and draw nothing.
				if(BT_Service.DISTANCE_GET % 100 < 10)
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100), 470*mx, 400*my, paint7);
				else
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100), 470*mx, 400*my, paint7);
			}
			else if(BT_Service.DISTANCE_GET >= 1000){
				if(BT_Service.DISTANCE_GET % 100 < 10)
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100), 450*mx, 400*my, paint7);
				else
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100), 450*mx, 400*my, paint7);
			}
			else if(BT_Service.DISTANCE_GET == 0){
				 canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 540*mx, 400*my, paint7);
			}
			// A UNIT value of 0x55 selects mile labels; any other value selects km.
			if(BT_Service.UNIT == 0x55)
				canvas.drawText("mile", 580*mx, 400*my, paint6);
			else
				canvas.drawText("km", 590*mx, 400*my, paint6);
			
			int CAL = BT_Service.getCalories();
			// The x position moves left as the digit count grows, so numbers of different lengths
			// end near the same point.
			if(CAL >= 10 && CAL < 100)
				canvas.drawText(String.valueOf(CAL), 518*mx, 485*my, paint7);
			else if(CAL >= 100)
				canvas.drawText(String.valueOf(CAL), 492*mx, 485*my, paint7);
			else
				canvas.drawText(String.valueOf(CAL), 546*mx, 485*my, paint7);
			canvas.drawText("Cal", 590*mx, 485*my, paint6);
			
			
			// Raw values of 129 and above become negative, e.g. 130 gives 128-130 = -2.
			INCLINE = BT_Service.INCLINE_GET;
			if(INCLINE >= 129)
			{
				INCLINE = 128 - INCLINE;
			}

			if(INCLINE >= 10)
				canvas.drawText(String.valueOf(INCLINE), 530*mx, 560*my, paint7);
			else
				canvas.drawText(String.valueOf(INCLINE), 546*mx, 560*my, paint7);

			// Speed is in tenths, e.g. 125 shows "12.5". Zero is drawn as a plain "0" further
			// right.
			if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0){
				canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET % 10), 455*mx, 640*my, paint5);
			}
			else if(BT_Service.SPEED_GET >= 100){
				canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET % 10), 430*mx, 640*my, paint5);
			}
			else if(BT_Service.SPEED_GET == 0){
				canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 520*mx, 640*my, paint5);
			}
			if(BT_Service.UNIT == 0x55)
				canvas.drawText("mile/h", 540*mx, 640*my, paint9);
			else
				canvas.drawText("km/h", 540*mx, 640*my, paint9);
			
				// The return value is discarded, so only the call's side effects matter here.
				COMMON.getAvgSpeed();

			if(BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100)
				canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 518*mx, 725*my, paint7);
			else if(BT_Service.PULSE_GET >= 100)
				canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 492*mx, 725*my, paint7);
			else
				canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 546*mx, 725*my, paint7);
			
			if(max_pulse < BT_Service.PULSE_GET)
				max_pulse = BT_Service.PULSE_GET;

			if(max_pulse >= 10 &&  max_pulse < 100)
				canvas.drawText(String.valueOf(max_pulse), 518*mx, 815*my, paint7);
			else if(max_pulse >=100)
				canvas.drawText(String.valueOf(max_pulse), 492*mx, 815*my, paint7);
			else
				canvas.drawText(String.valueOf(max_pulse), 546*mx, 815*my, paint7);
	        
	        canvas.drawBitmap(pulse_run, 10*mx, 820*my, null);
	   		
			// Each segment joins sample i-1 to sample i, so the loop starts at 1 and draws nothing
			// with fewer than two samples.
			if(((BT_Service.hrc_count)>=0)){
		
		        for(int i=1 ; i<(BT_Service.hrc_count) ; i++) {
	
	        		// This lower clamp runs again on each draw.
	        		if(BT_Service.record_hrc_pulse[i]<=(BT_Service.PULSE_TARGET-42))
	        			BT_Service.record_hrc_pulse[i] = BT_Service.PULSE_TARGET-42;	        			
	        		
	        		
	        		p1 = BT_Service.record_hrc_pulse[i-1];
	        		p2 = BT_Service.record_hrc_pulse[i];
	        		this.condition = 0;

	        		// tens digit: zone of the previous sample, units digit: zone of the current one
	        		if(p1 > MAX)	this.condition = 10;
	        		else if(p1<MIN_PULSE)	this.condition = 20;
	        		else				this.condition = 30;

	        		if(p2> MAX)		this.condition = (condition + 1);
	        		else if(p2<MIN_PULSE)		this.condition = (condition + 2);
	        		else				this.condition = (condition + 3);

	        		// Inside the band, bpm maps linearly so the target sits at 10, e.g. 130 with
	        		// target 120 gives 10+10*10/19 ≈ 15.26. Outside the band each bpm counts as a
	        		// third of a unit, so 78 with MIN_PULSE 101 gives about -7.67.
	        		if(p2< MIN_PULSE)		p2 = 0 - (MIN_PULSE - p2)/3;
	        		else if(p2 > MAX)	p2 = 20 + (p2 - MAX)/3;
	        		else if(p2 == BT_Service.PULSE_TARGET)	p2 = p2 -BT_Service.PULSE_TARGET +10;
	        		else				p2 = 10+(p2 - BT_Service.PULSE_TARGET)*10/19 ;

	        		if(p1< MIN_PULSE)		p1 = 0 - (MIN_PULSE - p1)/3;
	        		else if(p1 > MAX)	p1 = 20 + (p1 - MAX)/3;
	        		else if(p1 == BT_Service.PULSE_TARGET)	p1 = p1 -BT_Service.PULSE_TARGET +10;
	        		else				p1 = 10+(p1 - BT_Service.PULSE_TARGET)*10/19 ;


	        		// A segment that crosses a zone edge is split where the line meets y=20 or
	        		// y=0, found by linear interpolation. For example, in case 13 with p1=25 and
	        		// p2=15 the crossing is halfway, at (25-20)/(25-15) = 0.5 of backX.
	        		switch(condition){
	        		case 11:
	        			// Screen y is y_space minus chart units times backY, so higher pulses plot
	        			// higher on the screen.
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint2);
	        			break;
	        		case 12:
	        			// Case 12 falls from above the band to below it, so it is split into three
	        			// pieces: red down to y=20, green through the band, and blue from y=0.
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i-1)*backX +((20-p1)*backX/(p2-p1)), y_space-(20)*backY , paint2);
	        			canvas.drawLine(x_space+(i-1)*backX +((20-p1)*backX/(p2-p1)) , y_space-(20)*backY , x_space+(i-1)*backX +((0-p1)*backX/(p2-p1)) , y_space-(0)*backY , paint3);
	        			canvas.drawLine(x_space+(i-1)*backX +((0-p1)*backX/(p2-p1)) , y_space-(0)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint4);
	        			break;
	        		case 13:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i-1)*backX +((p1-20)*backX/(p1-p2)), y_space-(20)*backY , paint2);
	        			canvas.drawLine(x_space+(i-1)*backX +((p1-20)*backX/(p1-p2)) , y_space-(20)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint3);
	        			break;
	        		case 21:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i-1)*backX +((0-p1)*backX/(p2-p1)), y_space-(0)*backY , paint4);
	        			canvas.drawLine(x_space+(i-1)*backX +((0-p1)*backX/(p2-p1)) , y_space-(0)*backY , x_space+(i-1)*backX +((20-p1)*backX/(p2-p1)) , y_space-(20)*backY , paint3);
	        			canvas.drawLine(x_space+(i-1)*backX +((20-p1)*backX/(p2-p1)) , y_space-(20)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint2);
	        			break;
	        		case 22:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint4);
	        			break;
	        		case 23:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i-1)*backX +((0-p1)*backX/(p2-p1)), y_space-(0)*backY , paint4);
	        			canvas.drawLine(x_space+(i-1)*backX +((0-p1)*backX/(p2-p1)) , y_space-(0)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint3);
	        			break;
	        		case 31:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i-1)*backX +((20-p1)*backX/(p2-p1)), y_space-(20)*backY , paint3);
	        			canvas.drawLine(x_space+(i-1)*backX +((20-p1)*backX/(p2-p1)) , y_space-(20)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint2);
	        			break;
	        		case 32:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i-1)*backX +((p1-0)*backX/(p1-p2)), y_space-(0)*backY , paint3);
	        			canvas.drawLine(x_space+(i-1)*backX +((p1-0)*backX/(p1-p2)) , y_space-(0)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint4);
	        			break;
	        		case 33:
	        			canvas.drawLine(x_space+(i-1)*backX , y_space-(p1)*backY , x_space+(i)*backX , y_space-(p2)*backY , paint3);
	        			break;


	        		}
		        	

		        }
			}



		
	    
	   
	}
	
	/**
	 * Scales by the same width/720 and height/1280 ratios as mx and my, so bitmaps stay aligned
	 * with the scaled text coordinates; the final true enables filtering.
	 */
	private Bitmap scale(Bitmap original)
	{
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		
		matrix.postScale((float)Run_P10.width / (float)720,
							(float)Run_P10.height / (float)1280);
		return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * Decodes a raw resource as RGB_565, which has no alpha and uses less memory than ARGB_8888.
	 * The finally block closes the stream even when decoding throws, and any IOException from
	 * close is ignored.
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
	        try {
	            is.close();
	        } catch (IOException e) {
	        }
	    }
	} 
	
}
