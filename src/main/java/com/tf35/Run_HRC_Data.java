/*
 * A View that draws a heart-rate-controlled workout screen on each onDraw: elapsed time, distance,
 * calories, incline, speed, current and peak pulse, and a line graph of recorded pulse samples. It
 * reads the live values as statics on BT_Service and the pulse target from Set_HRC. Before
 * graphing, it edits BT_Service.record_hrc_pulse and hrc_count in place. Background bitmaps are
 * decoded once into static fields and scaled from a 720x1280 design layout to Run_HRC.width and
 * Run_HRC.height. Every design coordinate is multiplied by scaleX or scaleY. Each graph segment is
 * split where it crosses the target band's edges and colored red above the band, green inside it
 * and blue below it.
 */
package com.tf35;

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

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

public class Run_HRC_Data extends View {
	/**
	 * Shared by every instance and loaded lazily on first draw; they are scaled with the screen
	 * size at that moment and are not rescaled afterwards.
	 */
	static Bitmap time, time_bg, pulse_bg, pulse_run;
	int INCLINE = 0;
	float scaleX = 0, scaleY = 0;
	/**
	 * Each starts as a raw pulse value and is then overwritten with its position in graph units.
	 */
	float prevPoint = 0, curPoint = 0;
	/**
	 * Kept per instance and only ever raised, so it is the highest pulse seen since this view was
	 * built.
	 */
	int max_pulse = 0;
	/**
	 * Two-digit zone code for a segment: the tens digit is the previous sample's zone and the ones
	 * digit is the current sample's zone (1 above the band, 2 below it, 3 inside it).
	 */
	int condition = 0;
	String HR, MIN, SEC;
	boolean hr = false;
	Paint paint1 = new Paint(), paint2 = new Paint(), paint3 = new Paint();
	Paint paint4 = new Paint(), paint5 = new Paint(), paint6 = new Paint();
	Paint paint7 = new Paint(), paint8 = new Paint();
	
	public Run_HRC_Data(Context context) {
		super(context);
		Typeface serif = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface bold_serif = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		// paint1 (red), paint2 (green) and paint3 (blue) stroke the above, inside and below parts
		// of the pulse graph; the text paints get their sizes in onDraw.
		paint1.setARGB(255, 255, 0, 0);
		paint1.setStrokeWidth(4);
		paint1.setAntiAlias(true);
		paint2.setARGB(255, 136, 189, 31);
		paint2.setStrokeWidth(4);
		paint2.setAntiAlias(true);
		paint3.setARGB(255, 0, 158, 255);
		paint3.setStrokeWidth(4);
		paint3.setAntiAlias(true);
		
		paint4.setTypeface(serif);
		paint4.setColor(Color.WHITE);
		
		paint5.setTypeface(serif);
		paint6.setTypeface(serif);
		paint7.setTypeface(bold_serif);
		paint7.setColor(Color.BLUE);
		paint8.setTypeface(serif);
		
		paint8.setColor(Color.WHITE);
	}
	
	private Bitmap scale(Bitmap img) {
		
		int width = img.getWidth();
		int height = img.getHeight();
		Matrix matrix = new Matrix();
		// Maps the 720x1280 design to the real screen, so a 1080x1920 screen scales both axes by
		// 1.5.
		matrix.postScale(Run_HRC.width / 720.f, Run_HRC.height / 1280.f);
		Bitmap resizedBitmap = Bitmap.createBitmap(img, 0, 0,
				width, height, matrix, true);
		
		return resizedBitmap;
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		// Recomputed on every draw, whereas the cached bitmaps keep their first-draw scaling.
		scaleX = Run_HRC.width / 720.f;
		scaleY = Run_HRC.height / 1280.f;
		if (time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_run));
		if (time == null)
			time = scale(decodeFile(R.drawable.time_image));
		
		if (pulse_bg == null)
			pulse_bg = scale(decodeFile(R.drawable.p10_data_list));
		if (pulse_run == null)
			pulse_run = scale(decodeFile(R.drawable.bg_pulse_show));
		
		// Copies the target set on the setup screen into BT_Service on every frame, before the
		// band and clamp values below are derived from it.
		BT_Service.PULSE_TARGET = Set_HRC.pulse_num;
		
		// xpoint is design pixels per sample step, ypoint is design pixels per graph unit, and
		// (x_bar, y_bar) is the graph origin.
		float xpoint = 8.6f ;
		float ypoint = 11.5f ;
		float x_bar = 115.f * scaleX;
		float y_bar = 1185 * scaleY;
		
		paint4.setTextSize(50 * scaleX);
		paint5.setTextSize(35 * scaleX);
		paint6.setTextSize(55 * scaleX);
		paint7.setTextSize(50 * scaleX);
		paint8.setTextSize(35 * scaleX);
		// Bounds of the target band: a target of 130 gives 111 to 149, and both edges count as
		// inside.
		int puset=BT_Service.PULSE_TARGET+19;
		int pusel=BT_Service.PULSE_TARGET-19;
		
		//delete error data of pulse
		for(int a=0;a<BT_Service.hrc_count;a=a+1){
			// Removes non-positive samples by shifting the tail left and shrinking the count;
			// stepping a back rechecks the value just shifted into the same index, so runs of bad
			// samples are all removed, and the shared buffer stays changed.
			if(BT_Service.record_hrc_pulse[a]<=0){
				for(int b=a;b<BT_Service.hrc_count-1;b=b+1){
					BT_Service.record_hrc_pulse[b]=BT_Service.record_hrc_pulse[b+1];
				}
				BT_Service.hrc_count=BT_Service.hrc_count-1;
				a=a-1;
			}
		}
		//hrc pulse limit 
		for(int a=0;a<BT_Service.hrc_count;a=a+1){
			// Clamps stored samples to target-42 through target+49, so a target of 130 keeps them
			// within 88 to 179.
			if(BT_Service.record_hrc_pulse[a]>=BT_Service.PULSE_TARGET+49){
				BT_Service.record_hrc_pulse[a]=BT_Service.PULSE_TARGET+49;
			}
			if(BT_Service.record_hrc_pulse[a]<=BT_Service.PULSE_TARGET-42){
				BT_Service.record_hrc_pulse[a]=BT_Service.PULSE_TARGET-42;
			}
			
		}
		
			//draw time
		canvas.drawBitmap(time_bg, 15*scaleX, 50*scaleY, null);
		canvas.drawBitmap(time, 110*scaleX, 110*scaleY, null);
		// MINUTE is split into hours and zero-padded minutes, so 125 shows as "2 : 05"; below 60,
		// the hour is always "0".
		if(BT_Service.MINUTE>=60){
			 HR = "" + String.valueOf(BT_Service.MINUTE / 60);
			 if(BT_Service.MINUTE%60<10){
				 MIN = "0" + String.valueOf(BT_Service.MINUTE % 60);
			 }else {
				 MIN = "" + String.valueOf(BT_Service.MINUTE % 60);
			 }
		}
		else {
			 HR = "0";
			 if(BT_Service.MINUTE%60<10){
				 MIN = "0" + String.valueOf(BT_Service.MINUTE % 60);
			 }else{
				 MIN = "" + String.valueOf(BT_Service.MINUTE % 60);
			 }
			 
		}
			 
		
		// Seconds are zero-padded to two digits.
		if(BT_Service.SECOND<10){
			
			SEC = "0" + String.valueOf(BT_Service.SECOND);
			
		}else{
			SEC = "" + String.valueOf(BT_Service.SECOND);
			
		}
		 canvas.drawText(HR+ " : " + MIN + " : " + SEC,
		 90 * scaleX, 320 * scaleY , paint7);
		
		
		//draw data list background
		canvas.drawBitmap(pulse_bg, 28*scaleX, 340*scaleY, null);
		
		//draw distance
		if((BT_Service.DISTANCE_GET<1000) && (BT_Service.DISTANCE_GET!=0)) {
			// DISTANCE_GET holds hundredths, so 1205 shows "12.05" and 734 shows "7.34"; values of
			// 1000 and up start 20 design px further left to fit the extra digit, and zero is
			// drawn as a bare "0".
			if(BT_Service.DISTANCE_GET%100<10){
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0"+ String.valueOf(BT_Service.DISTANCE_GET%100),470*scaleX, 400*scaleY, paint6);
			}
			else{
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100),470*scaleX, 400*scaleY, paint6);
			}
		}
		else if(BT_Service.DISTANCE_GET>=1000) {
			if(BT_Service.DISTANCE_GET%100<10){
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100),450*scaleX, 400*scaleY, paint6);
		}
			else{
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100),450*scaleX, 400*scaleY, paint6);
			}
			}
		else if(BT_Service.DISTANCE_GET==0){
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET),540*scaleX, 400*scaleY, paint6);	
		}
        //unit
		if(BT_Service.UNIT==85)
		canvas.drawText("mile", 580*scaleX, 400*scaleY, paint5);
		else
		canvas.drawText("km", 590*scaleX, 400*scaleY, paint5);
		//calories
		int calories = BT_Service.getCalories();
		// Moves the text left as the digit count grows (546, 518, then 492 design px) so numbers
		// end at about the same place.
		if(calories >= 10 && calories < 100)
			canvas.drawText(String.valueOf(calories), 518 * scaleX, 485 * scaleY, paint6);
		else if(calories >= 100)
			canvas.drawText(String.valueOf(calories), 492 * scaleX, 485 * scaleY, paint6);
		else
			canvas.drawText(String.valueOf(calories), 546 * scaleX, 485 * scaleY, paint6);
		
		canvas.drawText("Cal", 590 * scaleX, 485 * scaleY, paint5);
		
		INCLINE=BT_Service.INCLINE_GET;
		// Readings of 129 and above are shown as 128 minus the value, so 131 displays as -3.
		if(INCLINE >= 129)
			INCLINE = 128 - INCLINE;
		if(INCLINE >= 10)
			canvas.drawText(String.valueOf(INCLINE), 530 * scaleX, 560 * scaleY, paint6);
		else
			canvas.drawText(String.valueOf(INCLINE), 546 * scaleX, 560 * scaleY, paint6);
		// SPEED_GET holds tenths, so 85 shows "8.5" and 125 shows "12.5".
		if((BT_Service.SPEED_GET<100)&&(BT_Service.SPEED_GET != 0)) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)  + "." + String.valueOf(BT_Service.SPEED_GET%10),455*scaleX, 640*scaleY, paint4);
		}
		else if(BT_Service.SPEED_GET>=100) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET%10),430*scaleX, 640*scaleY, paint4);
			
		}
		else if(BT_Service.SPEED_GET == 0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET),520*scaleX, 640*scaleY, paint4);	
		} 
		// A UNIT value of 85 selects mile labels, and any other value selects km.
		if(BT_Service.UNIT==85)
		canvas.drawText("mile/h" , 540*scaleX, 640*scaleY, paint8);
		else
		canvas.drawText("km/h" , 540*scaleX, 640*scaleY, paint8);
		
		COMMON.getAvgSpeed();
			
		//draw pulse
		if(BT_Service.PULSE_GET>=10 && BT_Service.PULSE_GET<100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 518*scaleX, 725*scaleY, paint6);
		}else if(BT_Service.PULSE_GET>=100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 492*scaleX, 725*scaleY, paint6);
		}else{
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 546*scaleX, 725*scaleY, paint6);
		}
		// Updated before drawing, so the peak shown includes the current reading.
		if(max_pulse < BT_Service.PULSE_GET)
			max_pulse = BT_Service.PULSE_GET;
		if(max_pulse >=10 && max_pulse < 100){
			canvas.drawText(String.valueOf(max_pulse), 518*scaleX, 815*scaleY, paint6);
		}else if(max_pulse >=100){
			canvas.drawText(String.valueOf(max_pulse), 492*scaleX, 815*scaleY, paint6);
		}else{
			canvas.drawText(String.valueOf(max_pulse), 546*scaleX, 815*scaleY, paint6);
		}
		
		
		
		// Drawn before the graph so the segments appear on top of this background.
		canvas.drawBitmap(pulse_run, 10*scaleX, 820*scaleY, null);
		
		
		
		// pulse graph: red above target zone, green inside, blue below
		if(BT_Service.hrc_count>=0){
			// Starts at 1 because each segment joins sample a-1 to sample a, so fewer than two
			// samples draws nothing; sample a sits xpoint*a design px right of x_bar.
			for(int a=1;a<BT_Service.hrc_count;a=a+1){
				if(BT_Service.record_hrc_pulse[a]<=BT_Service.PULSE_TARGET-42){
					BT_Service.record_hrc_pulse[a]=BT_Service.PULSE_TARGET-42;
				}
				
			   prevPoint = BT_Service.record_hrc_pulse[a-1];
			   curPoint = BT_Service.record_hrc_pulse[a];
                
                
				condition=0;
				// Zones are judged on raw pulse values, before they are mapped to graph units
				// below.
				if(prevPoint > puset){
					condition = 10;
				} else if(prevPoint < pusel){
					condition = 20;
				} else {
					condition = 30;
				}
				
				if(curPoint > puset){
					condition = condition + 1;
				} else if(curPoint < pusel){
					condition = condition + 2;
				} else {
					condition = condition + 3;
				}
				
				// Maps a pulse to graph units: the band is stretched to 0..20 with the target at
				// 10, and values outside it move one unit per 3 beats. With target 130: 140 gives
				// about 15.26, 160 gives (160-149)/3+20 = 23.67, and 100 gives -(111-100)/3 =
				// -3.67.
				if(curPoint<pusel){
					curPoint = 0-(pusel-curPoint)/3.0f;
				}
				else if(curPoint>puset){
					curPoint = (curPoint-puset)/3.0f+20;
				}
				else if(curPoint==BT_Service.PULSE_TARGET){
				// Gives 10, the same result as the general in-band formula.
				curPoint =curPoint-(BT_Service.PULSE_TARGET-10);
				}
				else{
					curPoint = (curPoint-BT_Service.PULSE_TARGET)*10/19+10;
				}
				if(prevPoint<pusel){
					prevPoint = 0-(pusel-prevPoint)/3.0f;
				}
				else if(prevPoint>puset){
					prevPoint = (prevPoint-puset)/3.0f+20;
				}
				else if(prevPoint==BT_Service.PULSE_TARGET){
					prevPoint =prevPoint-(BT_Service.PULSE_TARGET-10);
					}
				else{
					prevPoint = (prevPoint-BT_Service.PULSE_TARGET)*10/19+10;
				}
				 // Where a segment crosses graph level 20 or 0, it is cut at the crossing found by
				 // linear interpolation and each piece takes its zone's color. A zone change
				 // implies that curPoint and prevPoint differ, so these divisions never divide by
				 // zero.
				 switch (condition) {
		            case 11:
		            	
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY
		                		, x_bar + a * xpoint  * scaleX, y_bar - curPoint * ypoint * scaleY, paint1);
		                break;
		            case 12:
		                // Horizontal offset of the crossing at level 20: if prev is 25 and cur is
		                // 15, (20-25)/(15-25) = 0.5, halfway across one sample step.
		                float newPoint = (20 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint);
		                // Above to below: red down to level 20, then green down to level 0, then
		                // blue to the current sample.
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 20 * ypoint * scaleY, paint1);
		                
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 20 * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + (0 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint),
		                		y_bar - 0.0f * ypoint * scaleY, paint2);
		                
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + (0 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint),
		                		y_bar - 0.0f * ypoint * scaleY, x_bar + a * xpoint  * scaleX,
		                		y_bar - curPoint * ypoint * scaleY, paint3);
		                break;
		            case 13:
		                // Same interpolation written with both differences negated; the segment is
		                // red above level 20 and green below it.
		                newPoint = (prevPoint - 20) * xpoint * scaleX / (prevPoint - curPoint);
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 20 * ypoint * scaleY, paint1);
		                
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 20 * ypoint * scaleY,
		                		x_bar + a * xpoint  * scaleX, y_bar - curPoint * ypoint * scaleY, paint2);
		                break;
		            case 21:
		                // Below to above: blue up to level 0, then green up to level 20, then red
		                // to the current sample.
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + (0 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint),
		                		y_bar - 0.0f * ypoint * scaleY, paint3);
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + (0 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint),
		                		y_bar - 0.0f * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + (20 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint),
		                		y_bar - 20 * ypoint * scaleY, paint2);
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + (20 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint),
		                		y_bar - 20 * ypoint * scaleY, x_bar + a * xpoint * scaleX,
		                		y_bar - curPoint * ypoint * scaleY, paint1);
		                break;
		            case 22:
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + a * xpoint * scaleX, y_bar - curPoint * ypoint * scaleY, paint3);
		                break;
		            case 23:
		                // The crossing at level 0 for a rise out of the low zone into the band.
		                newPoint = (0 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint);
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 0 * ypoint * scaleY, paint3);
		                
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 0 * ypoint * scaleY,
		                		x_bar + a * xpoint * scaleX, y_bar - curPoint * ypoint * scaleY, paint2);
		                break;
		            case 31:
		                newPoint = (20 - prevPoint) * xpoint * scaleX / (curPoint - prevPoint);
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 20 * ypoint * scaleY, paint2);
		                
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 20 * ypoint * scaleY,
		                		x_bar + a * xpoint * scaleX, y_bar - curPoint * ypoint * scaleY, paint1);
		                break;
		            case 32:
		                // The crossing at level 0 for a drop from the band into the low zone.
		                newPoint = (prevPoint - 0) * xpoint * scaleX / (prevPoint - curPoint);
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 0 * ypoint * scaleY, paint2);
		                
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX + newPoint, y_bar - 0 * ypoint * scaleY,
		                		x_bar + a * xpoint * scaleX, y_bar - curPoint * ypoint * scaleY, paint3);
		                break;
		            case 33:
		                canvas.drawLine(x_bar + (a - 1) * xpoint * scaleX, y_bar - prevPoint * ypoint * scaleY,
		                		x_bar + a * xpoint * scaleX, y_bar - curPoint * ypoint * scaleY, paint2);
		                break;
		        }
			}
		}
	}
	
	
	public Bitmap decodeFile(int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops any alpha channel from the drawable.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

}
