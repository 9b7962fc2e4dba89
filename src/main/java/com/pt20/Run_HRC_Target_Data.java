/*
 * Draws a heart-rate-control workout screen: elapsed time, distance, calories, incline, speed,
 * current and peak pulse read from static fields of BT_Service, then a line chart of the recorded
 * pulse samples. Each chart stretch is coloured by whether it lies above, within or below a band
 * of ±19 around the target pulse. All positions are laid out for a 720×1280 design and multiplied
 * by ratios taken from Run_HRC_Target.width and height, both in onDraw and in scale for bitmaps.
 * Images are decoded by decodeFile, scaled, and cached on first draw. Each draw also copies
 * Set_HRC_Target.pulse_num into BT_Service.PULSE_TARGET and writes clamped values back into
 * BT_Service.record_hrc_pulse.
 */
package com.pt20;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.main.BT_Service;
import com.steelflex.R;

public class  Run_HRC_Target_Data extends View {
	/**
	 * Static, so the four scaled images are decoded once and shared by every instance; they are
	 * only built when still null.
	 */
	static Bitmap time_bg = null;
	static Bitmap time = null;
	static Bitmap pulse_bg = null;
	static Bitmap pulse_run = null;
	int INCLINE = 0;
	String HR , MIN , SEC;
	/**
	 * Horizontal and vertical ratios of the current screen to the 720×1280 layout, recomputed on
	 * every draw.
	 */
	float mx = 0 ,my = 0;
	float  p1  = 0 , p2 = 0;
	/**
	 * Highest pulse seen by this instance across draws; it never decreases.
	 */
	int max_pulse = 0;
	int condition = 0;
	boolean hr = false ;
	/**
	 * paint1, paint2 and paint3 are the chart colours red, green and blue, used for stretches
	 * above, within and below the target band.
	 */
	Paint paint1 = new Paint();	
	Paint paint2 = new Paint();	
	Paint paint3 = new Paint();	
	Paint paint4 = new Paint();	
	Paint paint5 = new Paint();	
	Paint paint6 = new Paint();		
	Paint paint7 = new Paint();	
	Paint paint8 = new Paint();	
  
	public Run_HRC_Target_Data(Context context) {
		super(context);
		Typeface mTextFont1 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface mTextFont2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setARGB(0xff, 0xff, 0, 0);
		paint1.setStrokeWidth(4);
		paint1.setAntiAlias(true);		
		paint2.setARGB(0xff, 0x88, 0xbd, 0x1f);
		paint2.setStrokeWidth(4);
		paint2.setAntiAlias(true);	
		paint3.setARGB(0xff, 0x00, 0x9e, 0xff);
		paint3.setStrokeWidth(4);
		paint3.setAntiAlias(true);

		paint4.setTypeface(mTextFont1);
		paint4.setColor(0xffffffff);

		paint5.setTypeface(mTextFont1);
		
		paint6.setTypeface(mTextFont1);
		
		paint7.setTypeface(mTextFont2);
		paint7.setColor(0xff0000ff);	
		
		paint8.setTypeface(mTextFont1);
		paint8.setColor(0xffffffff);		
	}
	@Override
    public void onDraw(Canvas canvas) {
		// Example: a 1080×1920 screen gives mx = my = 1.5, so every coordinate below is scaled by
		// 1.5.
		mx = Run_HRC_Target.width / 720f;
        my = Run_HRC_Target.height / 1280f;  
        // Xplus is the horizontal distance between consecutive samples and Yplus the height of one
        // chart unit; the chart origin sits at (115, 1185) in layout units.
        float Xplus =  8.6f * mx,Yplus = 11.5f * my ;
        float X0plus = 115 * mx, Y0plus = 1185f * my;  
        
        // Lazy decoding here means the images are scaled with the ratios of the first draw only.
        if(time_bg == null){time_bg = scale(decodeFile(R.drawable.time_run));}
        if(time == null){time = scale(decodeFile(R.drawable.time_image));}
        if(pulse_bg == null){pulse_bg = scale(decodeFile(R.drawable.p10_data_list));}
        if(pulse_run == null){pulse_run = scale(decodeFile(R.drawable.bg_pulse_show));}
        
        BT_Service.PULSE_TARGET = Set_HRC_Target.pulse_num;
		paint4.setTextSize(50 * mx); 	
		paint5.setTextSize(35 * mx); 
		paint6.setTextSize(55 * mx); 	
		paint7.setTextSize(50 * mx); 	
	    paint8.setTextSize(35 * mx); 	
	    
	    
	    
	    // The target band runs from 19 below to 19 above the target; with a target of 140 it is
	    // 121..159, and a pulse exactly on either line still counts as within.
	    int HR_Hi_line = BT_Service.PULSE_TARGET  +19 ;
	    int HR_Low_line = BT_Service.PULSE_TARGET  -19 ;
	    
		canvas.drawBitmap(time_bg, 15 * mx,  50 * my, null);
		canvas.drawBitmap(time, 110 * mx, 110 * my, null);
		
		
		// MINUTE holds total minutes; 75 becomes HR "1" and MIN "15", while 5 becomes HR "0" and
		// MIN "05".
		if(BT_Service.MINUTE >= 60 ){
			HR = "" + String.valueOf(BT_Service.MINUTE / 60);
			if(BT_Service.MINUTE % 60 < 10){
			MIN = "0" + String.valueOf( BT_Service.MINUTE % 60);
			}else{
			MIN = "" + String.valueOf( BT_Service.MINUTE % 60);	
			}
		}else{
			HR = "0";
			if(BT_Service.MINUTE % 60 < 10){
			MIN = "0" + String.valueOf(BT_Service.MINUTE %60);
			}else{
			MIN = "" + String.valueOf(BT_Service.MINUTE %60);	
			} 
		}
		// Seconds get a leading zero so 7 shows as "07".
		if(BT_Service.SECOND<10){
		SEC = "0" + String.valueOf(BT_Service.SECOND);	
		}else{
		SEC = "" + String.valueOf(BT_Service.SECOND);		
		}
		canvas.drawText(HR + " : " + MIN + " : " + SEC, 90* mx, 320 * my, paint7);
	
	    canvas.drawBitmap(pulse_bg, 28* mx, 340 * my, null); 
		
		
		
		
		
		// distance
		if(BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0){
		   // DISTANCE_GET is in hundredths: 305 splits into 3 and 5 and, because 5 is below 10, is
		   // shown as "3.05"; values of 1000 or more start further left to fit the extra digit.
		   if(BT_Service.DISTANCE_GET % 100 < 10){
	  	     canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + ".0"
			     + String.valueOf(BT_Service.DISTANCE_GET % 100), 480 * mx, 400 * my, paint6);   		    
		   }else{
		     canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + "."
			     + String.valueOf(BT_Service.DISTANCE_GET % 100), 480 * mx, 400 * my, paint6);   		   
		   }
		}else if(BT_Service.DISTANCE_GET >= 1000 ){
		   if(BT_Service.DISTANCE_GET % 100 < 10){
			 canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + ".0"
				     + String.valueOf(BT_Service.DISTANCE_GET % 100), 450 * mx, 400 * my, paint6);   		     
		   }else{
			 canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + "."
				     + String.valueOf(BT_Service.DISTANCE_GET % 100), 450 * mx, 400 * my, paint6);   		   	   
		   }			
		}else if(BT_Service.DISTANCE_GET == 0){
		     canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 540 * mx, 400 * my, paint6);   		   
		}

		

		
		// A UNIT value of 0x55 selects the "mile" label; any other value shows "km".
		if(BT_Service.UNIT == 0x55){
			canvas.drawText("mile", 580 * mx, 400 * my, paint5);	
		}else{
			canvas.drawText("km", 590 * mx, 400 * my, paint5);	
		}


		
		
		//Calories
		int cal  = BT_Service.getCalories(); 
		// The x position moves left as the number gains digits, so one-, two- and three-digit
		// values end near the same spot.
		if(cal>= 10 && cal <100)canvas.drawText(String.valueOf(cal),518 * mx, 485 * my, paint6);
		else if(cal>=100)canvas.drawText(String.valueOf(cal),492 * mx, 485 * my, paint6);
		else canvas.drawText(String.valueOf(cal), 546 * mx, 485 * my, paint6);
		
		
		canvas.drawText("Cal",590 * mx, 485 * my, paint5);	
		

		//incline
		INCLINE = BT_Service.INCLINE_GET;
		// Values of 129 and above are turned negative by subtracting from 128, so 130 becomes -2.
		if(INCLINE >= 129) INCLINE = (128 - INCLINE) ;
		if(BT_Service.Machine.equals("PT10")){
			// For this machine the value is in tenths and is rounded up to a whole number: 35
			// becomes 45 and then 4 after the division below.
			if(INCLINE % 10 > 0) INCLINE = INCLINE + 10;
			if(INCLINE >= 100){
				canvas.drawText(String.valueOf(INCLINE / 10), 518 * mx, 560 * my, paint6);
			}else{
				canvas.drawText(String.valueOf(INCLINE / 10), 546 * mx, 560 * my, paint6);
			}		
		}else{
			if(INCLINE >= 10){
				canvas.drawText(String.valueOf(INCLINE), 518 * mx, 560 * my, paint6);
			}else{
				canvas.drawText(String.valueOf(INCLINE), 546 * mx, 560 * my, paint6);
			}					
		}


		// speed
		if(BT_Service.SPEED_GET <100 && BT_Service.SPEED_GET != 0){
			// SPEED_GET is in tenths: 123 is shown as "12.3", and values of 100 or more start
			// further left.
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) +"."+ String.valueOf(BT_Service.SPEED_GET%10), 485 * mx, 640 * my, paint4); 
		}else if(BT_Service.SPEED_GET >=100){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) +"."+ String.valueOf(BT_Service.SPEED_GET%10), 460 * mx, 640 * my, paint4); 
		}else if(BT_Service.SPEED_GET == 0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 520 * mx, 640 * my, paint4); 
		}		
		canvas.drawText("Km/h", 560 * mx, 640 * my, paint8);
		

		// heart rate
    	if(BT_Service.PULSE_GET >=10 && BT_Service.PULSE_GET <100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET),518 * mx, 725 * my, paint6);   		
    	}else if(BT_Service.PULSE_GET >=100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET),492 * mx, 725 * my, paint6);   		   		
    	}else{
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET),546 * mx, 725 * my, paint6);   		   		
    	}

		// Updating before drawing means the peak shown is never below the current pulse.
		if(max_pulse < BT_Service.PULSE_GET)max_pulse = BT_Service.PULSE_GET;
    	if(max_pulse >=10 && max_pulse <100){
			canvas.drawText(String.valueOf(max_pulse),518 * mx, 815 * my, paint6);   		
    	}else if(max_pulse >=100){
			canvas.drawText(String.valueOf(max_pulse),492 * mx, 815 * my, paint6);   		   		
    	}else{
			canvas.drawText(String.valueOf(max_pulse),546 * mx, 815 * my, paint6);   		   		
    	}
    	
	    // The chart background is drawn after the text and before the lines, so the lines sit on
	    // top of it.
	    canvas.drawBitmap(pulse_run, 10 * mx, 820 * my, null); 

	    
	    // The loop joins sample i-1 to sample i, so nothing is drawn until at least two samples
	    // exist.
	    if(BT_Service.hrc_count >= 0){
		   for(int i = (1) ; i < BT_Service.hrc_count; i++){
              // Clamping writes back into the shared array, which caps the chart at target-42,
              // about -7.7 chart units. Sample 0 is never clamped here.
              if( BT_Service.record_hrc_pulse[i]  <= BT_Service.PULSE_TARGET  - 42 ) BT_Service.record_hrc_pulse[i] = BT_Service.PULSE_TARGET - 42;
              // Zones are taken from the raw pulses before p1 and p2 are overwritten with chart
              // units, so this order must stay.
              p1 = BT_Service.record_hrc_pulse[i-1]; 
		      p2 = BT_Service.record_hrc_pulse[i]; 		     
		      condition = 0;		      
		      
		      // tens digit: zone of the previous sample, ones digit: zone of the current one
		      // (1 = above the target band, 2 = below it, 3 = within it)
		      if(p1 > (HR_Hi_line))condition = 10;
		      else if(p1 < HR_Low_line)condition = 20;
		      else condition = 30;
		      
		      if(p2 > (HR_Hi_line))condition += 1;
		      else if(p2 < HR_Low_line)condition += 2;
		      else condition += 3;
		      
		      // map pulses to chart units: the target band spans 0..20, outside it is compressed by 3
		      if(p2 < HR_Low_line ) p2 = 0 - (HR_Low_line - p2) / 3;
		      else if(p2 > HR_Hi_line) p2 = (p2 - HR_Hi_line) / 3 + 20;
		      else if(p2 == BT_Service.PULSE_TARGET) p2 = p2 - ( BT_Service.PULSE_TARGET - 10);
		      else p2 = ((p2 - BT_Service.PULSE_TARGET) * 10) / 19 +10;
		      
		      // Worked example with a target of 140: a pulse of 165 maps to (165-159)/3+20 = 22,
		      // 130 maps to (-10*10)/19+10 ≈ 4.7, and 110 maps to -(121-110)/3 ≈ -3.7.
		      if(p1 < HR_Low_line) p1 = 0 - (HR_Low_line - p1) / 3;
		      else if(p1 > HR_Hi_line) p1 = (p1 - HR_Hi_line) / 3 + 20;
		      else if(p1 == BT_Service.PULSE_TARGET) p1 = p1 - ( BT_Service.PULSE_TARGET - 10);
		      else p1 = ((p1 - BT_Service.PULSE_TARGET) * 10) / 19 +10;



				// A segment is drawn at x = X0plus + i*Xplus and y = Y0plus - units*Yplus. When it
				// crosses a band line it is split where the line meets chart level 20 or 0, at
				// fraction (level - p1)/(p2 - p1) of Xplus. Each piece then takes its zone's
				// colour. The divisor is never zero in split cases because the two samples lie in
				// different zones.
				switch (condition) {
				case 11:// above to above
					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, X0plus + (i) * Xplus, Y0plus - p2
							* Yplus, paint1);
					break;
				case 12:// above to below
					
					
					// Example for a fall from 24 to -4: the upper line is met after (20-24)/(-28)
					// ≈ 0.14 of the step and the lower after (0-24)/(-28) ≈ 0.86; the segment is
					// red, then green, then blue.
					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, 
							X0plus + (i - 1) * Xplus + Xplus * (20 - p1) / (float) (p2 - p1), Y0plus - 20 * Yplus,
							paint1);

					canvas.drawLine(X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (20 - p1)) / (float) (p2 - p1),
							Y0plus - 20 * Yplus, X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (0 - p1))
									/ (float) (p2 - p1), Y0plus - 0 * Yplus, paint2);

					canvas.drawLine(X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (0 - p1)) / (float) (p2 - p1),
							Y0plus - 0 * Yplus, X0plus + (i) * Xplus, Y0plus - p2 * Yplus, paint3);

					break;
				// (p1 - 20)/(p1 - p2) is the same crossing fraction as (20 - p1)/(p2 - p1),
				// written with both signs flipped.
				case 13:// above to within

					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, 
							X0plus + (i - 1) * Xplus + (p1 - 20) * Xplus / (float) (p1 - p2), Y0plus - 20 * Yplus,
							paint1);

					canvas.drawLine(
							X0plus + (i - 1) * Xplus + (p1 - 20) * Xplus / (float) (p1 - p2), 
							Y0plus - 20 * Yplus,
							X0plus + (i) * Xplus,
							Y0plus - p2 * Yplus, paint2);

					break;
				// A rise from below to above mirrors case 12: blue up to level 0, green between 0
				// and 20, red beyond 20.
				case 21:// below to above
					
					
					
					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, 
							X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (0 - p1)) / (float) (p2 - p1), Y0plus
									- 0 * Yplus, paint3);

					canvas.drawLine(
							X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (0 - p1))
									/ (float) (p2 - p1), Y0plus - 0 * Yplus,
							X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (20 - p1))
									/ (float) (p2 - p1), Y0plus - 20 * Yplus, paint2);

					canvas.drawLine(
							X0plus + (i - 1) * Xplus	+ ((float) Xplus * (float) (20 - p1))/ (float) (p2 - p1),
							Y0plus - 20 * Yplus, X0plus + (i) * Xplus, Y0plus - p2 * Yplus, paint1);

					break;
				case 22:// below to below
					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, X0plus + (i) * Xplus, Y0plus - p2
							* Yplus, paint3);

					break;
				// Only the lower line is crossed, so the segment is split once at level 0.
				case 23:// below to within
					
					
					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, 
							X0plus + (i - 1) * Xplus + Xplus * (0 - p1) / (float) (p2 - p1), Y0plus - 0 * Yplus,
							paint3);

					canvas.drawLine(X0plus + (i - 1) * Xplus + ((float) Xplus * (float) (0 - p1)) / (float) (p2 - p1),
							Y0plus - 0 * Yplus, X0plus + (i) * Xplus, Y0plus - p2 * Yplus, paint2);


					break;
				// Only the upper line is crossed: green up to level 20, then red to the current
				// sample.
				case 31:// within to above
					
					
					

					canvas.drawLine(X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, 
							X0plus + (i - 1) * Xplus 
										+ ((float) Xplus * (float) (20 - p1))
										/ (float) (p2 - p1),
							Y0plus - 20 * Yplus, paint2);

					canvas.drawLine(
							X0plus + (i - 1) * Xplus
									+ ((float) Xplus * (float) (20 - p1))
									/ (float) (p2 - p1), Y0plus - 20 * Yplus,
							X0plus + (i) * Xplus, Y0plus - p2 * Yplus, paint1);

					break;
				// Only the lower line is crossed: green down to level 0, then blue to the current
				// sample.
				case 32:// within to below

					canvas.drawLine(
							X0plus + (i - 1) * Xplus, Y0plus - p1 * Yplus, 
							X0plus + (i - 1) * Xplus
									+ ((float) Xplus * (float) (0 - p1))
									/ (float) (p2 - p1), Y0plus - 0 * Yplus,
							paint2);

					canvas.drawLine(
							X0plus + (i - 1) * Xplus
									+ ((float) Xplus * (float) (0 - p1))
									/ (float) (p2 - p1), Y0plus - 0 * Yplus,
							X0plus + (i) * Xplus, Y0plus - p2 * Yplus, paint3);

					break;
				case 33:// within to within

					canvas.drawLine(
							X0plus + (i - 1) * Xplus, 
							Y0plus - p1 * Yplus,
							X0plus + (i) * Xplus, 
							Y0plus - p2 * Yplus, 
							paint2);

					break;
				}
		
		      
					
		   }
	    }
	    
	    
	    
	    
	     
		
     
	}
    
    /**
     * Scales a bitmap by the same width/720 and height/1280 ratios used for drawing, so images
     * line up with the scaled text and chart.
     */
    private Bitmap scale(Bitmap Pic_big){
  	  Bitmap Pic_small = null;
  	  float mx;
  	  float my;
  	  int w = Pic_big.getWidth();
  	  int h = Pic_big.getHeight();
  	  mx = (float)Run_HRC_Target.width/720;
  	  my = (float)Run_HRC_Target.height/1280;
  	  Matrix matrix = new Matrix();
  	  matrix.postScale(mx,my); 
  	  Pic_small =  Bitmap.createBitmap(Pic_big,0,0,w,h,matrix,true);
  	  return Pic_small;
    }
    
    /**
     * Decodes a raw drawable resource by its id into a new Bitmap, closing the stream before
     * returning.
     */
    public Bitmap decodeFile(int photo) {
        
    	Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(photo);
    	bitmap = BitmapFactory.decodeStream(is,null,options);
    	// A failure to close the stream is ignored; the decoded bitmap is still returned.
    	try { is.close(); } catch (IOException e) { }
    	return bitmap;
    }
    
	
}
