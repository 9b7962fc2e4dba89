/*
 * Paints a workout dashboard of time, speed, average speed, distance, pulse, calories and an
 * incline bar chart from static fields and methods of BT_Service and COMMON. All drawing happens
 * in onDraw, which first derives scale factors from Run_Manual.width and height against a 720x1280
 * layout. It then decodes and scales each panel bitmap the first time it is needed and draws every
 * panel's background, icon and formatted value at scaled layout coordinates. The bitmaps live in
 * static fields shared by all instances, so they keep the size Run_Manual had at their first draw.
 * decodeFile loads a raw resource and scale resizes it by the same ratios that onDraw uses.
 */
package com.tf35;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

public class Run_Manual_Data extends View {


	/**
	 * paint1 is orange bold (calories), paint2 black bold (speed, distance, incline values),
	 * paint3 black regular (unit labels), paint4 cyan bold (time), paint5 red bold (pulse), paint6
	 * to paint8 three greens for incline bars, paint9 small black (mph on the speed panel) and
	 * paint10 red ("bpm").
	 */
	Paint paint1,paint2,paint3;
	Paint paint4,paint5,paint6,paint7,paint8;
	Paint paint9,paint10;

	/**
	 * Holds the last value returned by COMMON.getAvgSpeed() in tenths; being static, it is shared
	 * by every instance.
	 */
	static int Speed_avg;
	/**
	 * Rebuilt as zero-padded strings on every draw from BT_Service.MINUTE and SECOND.
	 */
	String HR,MIN,SEC;

	/**
	 * Signed incline after the raw BT_Service value has been converted, reused by the bar chart
	 * and the number label.
	 */
	int INCLINE = 0;

	Path dis_path =new Path();
    Path cal_path =new Path();

	/**
	 * Reused on every draw and rewound first. Incline_path holds the first two steps,
	 * Incline_path1 the third and fourth, and Incline_path2 the fifth.
	 */
	Path Incline_path=new Path();
	Path Incline_path1=new Path();
	Path Incline_path2=new Path();

	/**
	 * Static and null until the first onDraw decodes them, after which every instance reuses the
	 * same scaled images.
	 */
	static Bitmap time_bg;
	static Bitmap time;

    static Bitmap calories_bg;
    static Bitmap calories;



    static Bitmap Incline_bg;
    static Bitmap Incline;



    static Bitmap pulse_bg;
    static Bitmap pulse;

	static Bitmap heart,heart2;


    static Bitmap speed_bg;
    static Bitmap speed;

    static Bitmap speed_avg_bg;
    static Bitmap speed_avg;



    static Bitmap distance_bg;
    static Bitmap distance;



    /**
     * Ratios of the current screen to the 720x1280 layout, recomputed on each draw.
     */
    float scaleX=0,scaleY=0;

	boolean   heartRateVisible=true;
	
	/**
	 * Only the typeface and colour are set here, because text sizes depend on scaleX and are set
	 * in onDraw.
	 */
	public Run_Manual_Data(Context context) {
		   super(context);

		   paint1 = new Paint();
		   paint2 = new Paint();
		   paint3 = new Paint();
		   paint4 = new Paint();
		   paint5 = new Paint();
		   paint6 = new Paint();
		   paint7 = new Paint();
		   paint8 = new Paint();
		   paint9 = new Paint();
		   paint10 = new Paint();

		   Typeface font=  Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		   Typeface font1=  Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		   paint1.setTypeface(font1);
		   paint1.setARGB(255, 255, 115, 0);
		   paint2.setTypeface(font1);
		   paint2.setColor(Color.BLACK);
		   paint3.setTypeface(font);
		   paint3.setColor(Color.BLACK);
		   paint4.setTypeface(font1);
		   paint4.setARGB(255, 0, 217, 255);
		   paint5.setTypeface(font1);
		   paint5.setColor(Color.RED);
		   paint6.setARGB(255, 136, 189, 31);
		   paint7.setARGB(255, 70, 145, 0);
		   paint8.setARGB(255, 0, 89, 0);
		   paint9.setTypeface(font);
		   paint9.setColor(Color.BLACK);
		   paint10.setTypeface(font);
		   paint10.setColor(Color.RED);
		
		
	   }

	   
	   @Override
	   public void onDraw(Canvas canvas) {
           // Float division keeps the fraction, for example a 1080-pixel width gives scaleX 1.5.
           scaleX = ( Run_Manual.width  / 720f);
           scaleY = ( Run_Manual.height  / 1280f);
        
        
	      // Each bitmap is decoded and scaled only while its static field is null, so a later
	      // change in screen size does not reload it.
	      if(time_bg == null){time_bg = scale(decodeFile(R.drawable.time_run));}
	      if(time == null){time = scale(decodeFile(R.drawable.time_image));}
        
          if(calories_bg == null){calories_bg = scale(decodeFile(R.drawable.calories_run));}
          if(calories == null){calories = scale(decodeFile(R.drawable.calories_image));}


         
         
          if(Incline_bg == null){Incline_bg = scale(decodeFile(R.drawable.incline_run));}
          if(Incline == null){Incline = scale(decodeFile(R.drawable.incline_image));}

          
         
         
          if(pulse_bg == null){pulse_bg = scale(decodeFile(R.drawable.pulse_run));}
          if(pulse == null){pulse = scale(decodeFile(R.drawable.pulse_image));}
	    
        
        
            if(heart == null){heart = scale(decodeFile(R.drawable.heart));}
            if(heart2 == null){heart2 = scale(decodeFile(R.drawable.heart_2));}
         
         
            if(speed_bg == null){speed_bg = scale(decodeFile(R.drawable.speed_run));}
            if(speed == null){speed = scale(decodeFile(R.drawable.speed_image));}

            if(speed_avg_bg == null){speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));}
            if(speed_avg == null){speed_avg = scale(decodeFile(R.drawable.speed_avg_image));}



            if(distance_bg == null){distance_bg = scale(decodeFile(R.drawable.distance_run));}
            if(distance == null){distance = scale(decodeFile(R.drawable.distance_image));}


        
         // Text sizes follow scaleX only, so glyph size tracks screen width rather than height.
         paint1.setTextSize(65*scaleX);
         paint2.setTextSize(65*scaleX);
         paint3.setTextSize(35*scaleX);
         paint4.setTextSize(65*scaleX);

         paint5.setTextSize(65*scaleX);
         paint9.setTextSize(25*scaleX);
         paint10.setTextSize(35*scaleX);



         // Every coordinate is written in 720x1280 layout units and multiplied by the matching
         // scale factor.
         canvas.drawBitmap(time_bg, 0*scaleX,50*scaleY , null);
         canvas.drawBitmap(time, 90*scaleX, 110*scaleY, null);

         
        // MINUTE is a total minute count split into hours and minutes, for example 125 gives HR
        // "2" and MIN "05". Hours are never padded, and below 60 HR is "0".
        if(BT_Service.MINUTE >= 60){
        	HR = "" + BT_Service.MINUTE/60;
        	if( (BT_Service.MINUTE % 60) < 10){
        		MIN = "0" + (BT_Service.MINUTE % 60);
        	}else{
        		MIN = "" + (BT_Service.MINUTE % 60);
        	}
        }else{
        	HR = "0";
        	if((BT_Service.MINUTE  % 60) < 10){
        		MIN = "0" + (BT_Service.MINUTE % 60);
        	}else{
        		MIN = "" + (BT_Service.MINUTE % 60);
        	}
        }

	    // Seconds below 10 get a leading zero, so 7 is drawn as "07".
	    if(BT_Service.SECOND < 10){
	    	SEC = "0" + ( BT_Service.SECOND);
	    }else{
	      	SEC = "" + ( BT_Service.SECOND);
	    }
        
        canvas.drawText(HR + " : " + MIN + " : " + SEC,  30*scaleX,  320*scaleY, paint4);




        
        
        canvas.drawBitmap(speed_bg, 0*scaleX, 380*scaleY, null);
        canvas.drawBitmap(speed, 25*scaleX, 460*scaleY, null);
        // A unit code of 0x55 selects imperial labels and any other value selects metric. Here mph
        // uses the smaller paint9 while kph uses paint3.
        if(BT_Service.UNIT == 0x55){
        	canvas.drawText("mph", 270*scaleX, 570*scaleY, paint9);
        }else{
        	canvas.drawText("kph", 270*scaleX, 570*scaleY, paint3);
        }

        // SPEED_GET is in tenths, for example 57 is drawn as "5.7". Values of 100 and above, such
        // as 123 drawn as "12.3", start 30 units further left to fit the extra digit. Zero is
        // drawn as a bare "0" without a decimal.
        if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0){
        	canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "." + String.valueOf(BT_Service.SPEED_GET % 10),   205*scaleX,  520*scaleY, paint2);

        }else if(BT_Service.SPEED_GET >= 100){
            canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "." + String.valueOf(BT_Service.SPEED_GET % 10) ,   175*scaleX,  520*scaleY, paint2);

		}else if(BT_Service.SPEED_GET == 0){
        	canvas.drawText(String.valueOf(BT_Service.SPEED_GET),   205*scaleX,  520*scaleY, paint2);
        }

        

        // Both unit labels on the average-speed panel use paint3.
        canvas.drawBitmap(speed_avg_bg, 345*scaleX, 380*scaleY, null);
        canvas.drawBitmap(speed_avg, 370*scaleX, 460*scaleY, null);
        if(BT_Service.UNIT == 0x55){
        	canvas.drawText("mph", 615*scaleX, 570*scaleY, paint3);
        }else{
            canvas.drawText("kph", 615*scaleX, 570*scaleY, paint3);
        }

		// Uses the same tenths format as current speed, except that zero falls into the lower
		// branch and is drawn as "0.0".
		Speed_avg = COMMON.getAvgSpeed();

		if(Speed_avg >= 100){
			canvas.drawText(String.valueOf(Speed_avg / 10) + "." + String.valueOf(Speed_avg % 10) ,   525*scaleX,  520*scaleY, paint2);

		}else{
			canvas.drawText(String.valueOf(Speed_avg / 10) + "." + String.valueOf(Speed_avg % 10) ,   545*scaleX,  520*scaleY, paint2);
        }


        canvas.drawBitmap(distance_bg, 0*scaleX, 640*scaleY, null);
        canvas.drawBitmap(distance, 25*scaleX, 720*scaleY, null);
        // DISTANCE_GET is in hundredths, for example 345 is drawn as "3.45". A remainder under 10
        // gets an extra "0", so 305 becomes "3.05" rather than "3.5".
        if(BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0){
        	if(BT_Service.DISTANCE_GET % 100 < 10){

        		canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + ".0"+String.valueOf(BT_Service.DISTANCE_GET % 100),   175*scaleX,  780*scaleY, paint2);
        	}else{
        		canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + "." + String.valueOf(BT_Service.DISTANCE_GET % 100), 175*scaleX,  780*scaleY, paint2);
        	}
            
        }else if(BT_Service.DISTANCE_GET >= 1000){
            if(BT_Service.DISTANCE_GET % 100 < 10){

                canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + ".0"+String.valueOf(BT_Service.DISTANCE_GET % 100),   165*scaleX,  780*scaleY, paint2);

            }else{
                canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100) + "." + String.valueOf(BT_Service.DISTANCE_GET % 100),  165*scaleX,  780*scaleY, paint2);

            }

		}else if(BT_Service.DISTANCE_GET == 0){
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET),   205*scaleX,  780*scaleY, paint2);
		}
		
        // The distance label follows the same 0x55 test as the speed panels.
        if(BT_Service.UNIT == 0x55){
            canvas.drawText("mile", 270*scaleX, 830*scaleY, paint3);
        }else{
            canvas.drawText("km", 270*scaleX, 830*scaleY, paint3);
        }

        
        

        canvas.drawBitmap(pulse_bg, 345*scaleX, 640*scaleY, null);
        canvas.drawBitmap(pulse, 370*scaleX, 720*scaleY, null);

        // The x position shifts left as digits grow: two digits at 540, three at 530, and anything
        // else, including 0 to 9, at 550.
        if(( BT_Service.PULSE_GET >= 10) && ( BT_Service.PULSE_GET < 100 )){
            canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 540*scaleX, 780*scaleY, paint5);

        }else if(BT_Service.PULSE_GET >= 100){
            canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 530*scaleX, 780*scaleY, paint5);

        }else{
            canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 550*scaleX, 780*scaleY, paint5);

        }

        canvas.drawText("bpm", 610*scaleX, 830*scaleY, paint10);





        canvas.drawBitmap(calories_bg, 0*scaleX, 900*scaleY, null);
        canvas.drawBitmap(calories, 35*scaleX, 1100*scaleY, null);

		// From here on, the name calories refers to this local int, which hides the static bitmap
		// field of the same name drawn just above.
		int calories = BT_Service.getCalories();

		// Calories use the same digit-based x shift. A value of exactly 100 takes the three-digit
		// position.
		if (calories >= 10 && calories < 100) {
            canvas.drawText(String.valueOf(calories), 60*scaleX, 1045*scaleY, paint1);
        } else if (calories >= 100) {
            canvas.drawText(String.valueOf(calories), 45*scaleX, 1045*scaleY, paint1);
        } else {
            canvas.drawText(String.valueOf(calories), 75*scaleX, 1045*scaleY, paint1);
        }


        canvas.drawBitmap(Incline_bg, 220*scaleX, 900*scaleY, null);
        canvas.drawBitmap(Incline, 250*scaleX, 1100*scaleY, null);
        // Rewinding clears the previous frame's rectangles, otherwise each draw would add more
        // shapes to the same paths.
        Incline_path.rewind();
        Incline_path1.rewind();
        Incline_path2.rewind();
        // For example a raw 130 becomes 128 - 130 = -2, while 128 stays positive.
        INCLINE = BT_Service.INCLINE_GET;
        // values from 129 upwards are shown as negative incline
        if(INCLINE >= 129){
        	INCLINE = 128 - INCLINE;
        }
        
        
        // A negative incline builds a zero-width rectangle, so no bar area shows and only the
        // signed number below is visible.
        if(INCLINE < 0){
        	Incline_path.moveTo( 250 *scaleX, 1264 *scaleY);
        	Incline_path.lineTo( 250 *scaleX, 1264 *scaleY -48*scaleY);
        	Incline_path.lineTo( 250 *scaleX + 0 *scaleX, 1264 *scaleY -48*scaleY);
        	Incline_path.lineTo( 250 *scaleX + 0 *scaleX, 1264 *scaleY);
        	Incline_path.close();
        	canvas.drawPath(Incline_path, paint6);
        }else{
	        // The chart has up to five steps of 81 units each, which is 3 levels times 27,
	        // starting at x 250, 331, 412, 493 and 574. The steps rise to heights 48, 78, 106, 134
	        // and 162 above a baseline at 1264. Full steps are drawn for the lower levels and the
	        // last step gets width (INCLINE - base) * 27.
	        if(INCLINE <= 3 && INCLINE >= 0){
	        	
	        	
	        	
	        	Incline_path.moveTo( 250 *scaleX, 1264 *scaleY);
	        	Incline_path.lineTo( 250 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + INCLINE*27 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + INCLINE*27 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	

	        	
	        }else if(INCLINE > 3 && INCLINE <= 6){
	        	
	        	
	        	Incline_path.moveTo( 250 *scaleX, 1264 *scaleY);
	        	Incline_path.lineTo( 250 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path.moveTo( 331 *scaleX, 1264 *scaleY);
	        	Incline_path.lineTo( 331 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + (INCLINE-3)*27 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + (INCLINE-3)*27 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	

	        	
	        }else if(INCLINE > 6 && INCLINE <= 9){
	        	
	        	
	        	Incline_path.moveTo( 250 *scaleX, 1264 *scaleY);
	        	Incline_path.lineTo( 250 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path.moveTo( 331 *scaleX, 1264*scaleY);
	        	Incline_path.lineTo( 331 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + 81 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path1.moveTo( 412 *scaleX, 1264*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX, 1264 *scaleY -106*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX + (INCLINE-6)*27 *scaleX, 1264 *scaleY -106*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX + (INCLINE-6)*27 *scaleX, 1264 *scaleY);
	        	Incline_path1.close();
	        	canvas.drawPath(Incline_path1, paint7);
	        	

	        	
	        }else if(INCLINE > 9 && INCLINE <= 12){

	        	
	        	
	        	Incline_path.moveTo( 250 *scaleX, 1264 *scaleY);
	        	Incline_path.lineTo( 250 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path.moveTo( 331 *scaleX, 1264*scaleY);
	        	Incline_path.lineTo( 331 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + 81 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path1.moveTo( 412 *scaleX, 1264*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX, 1264 *scaleY -106*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX + 81 *scaleX, 1264 *scaleY -106*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path1.close();
	        	canvas.drawPath(Incline_path1, paint7);
	        	
	        	Incline_path1.moveTo( 493 *scaleX, 1264*scaleY);
	        	Incline_path1.lineTo( 493 *scaleX, 1264 *scaleY -134*scaleY);
	        	Incline_path1.lineTo( 493 *scaleX + (INCLINE-9)*27 *scaleX, 1264 *scaleY -134*scaleY);
	        	Incline_path1.lineTo( 493 *scaleX + (INCLINE-9)*27 *scaleX, 1264 *scaleY);
	        	Incline_path1.close();
	        	canvas.drawPath(Incline_path1, paint7);
	        	
	        	
	        }else if(INCLINE > 12 && INCLINE <= 15){

	        	
	        	
	        	Incline_path.moveTo( 250 *scaleX, 1264 *scaleY);
	        	Incline_path.lineTo( 250 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY -48*scaleY);
	        	Incline_path.lineTo( 250 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path.moveTo( 331 *scaleX, 1264*scaleY);
	        	Incline_path.lineTo( 331 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + 81 *scaleX, 1264 *scaleY -78*scaleY);
	        	Incline_path.lineTo( 331 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path.close();
	        	canvas.drawPath(Incline_path, paint6);
	        	
	        	Incline_path1.moveTo( 412 *scaleX, 1264*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX, 1264 *scaleY -106*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX + 81 *scaleX, 1264 *scaleY -106*scaleY);
	        	Incline_path1.lineTo( 412 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path1.close();
	        	canvas.drawPath(Incline_path1, paint7);
	        	
	        	Incline_path1.moveTo( 493 *scaleX, 1264*scaleY);
	        	Incline_path1.lineTo( 493 *scaleX, 1264 *scaleY -134*scaleY);
	        	Incline_path1.lineTo( 493 *scaleX + 81 *scaleX, 1264 *scaleY -134*scaleY);
	        	Incline_path1.lineTo( 493 *scaleX + 81 *scaleX, 1264 *scaleY);
	        	Incline_path1.close();
	        	canvas.drawPath(Incline_path1, paint7);
	        	
	        	Incline_path2.moveTo( 574 *scaleX, 1264*scaleY);
	        	Incline_path2.lineTo( 574 *scaleX, 1264 *scaleY -162*scaleY);
	        	Incline_path2.lineTo( 574 *scaleX + (INCLINE-12)*27 *scaleX, 1264 *scaleY -162*scaleY);
	        	Incline_path2.lineTo( 574 *scaleX + (INCLINE-12)*27 *scaleX, 1264 *scaleY);
	        	Incline_path2.close();
	        	canvas.drawPath(Incline_path2, paint8);

	        	
	        }
        }
        // Values of 10 and above start 15 units further left. A negative value such as -2 is below
        // 10 and keeps the 430 position.
        if(INCLINE >= 10){
        	canvas.drawText(String.valueOf(INCLINE),   415*scaleX,  1045*scaleY, paint2);	
        }else{
            canvas.drawText(String.valueOf(INCLINE),   430*scaleX,  1045*scaleY, paint2);
        }
	      

	   }
	   
	 

	   /**
	    * Builds a new filtered bitmap scaled by the same screen-to-layout ratios as onDraw, so the
	    * images line up with the scaled coordinates.
	    */
	   private Bitmap scale(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = (Run_Manual.width  / 720f);
		float scaleHeight = (Run_Manual.height  / 1280f);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

	}
	
    /**
     * RGB_565 stores each pixel in 16 bits with no alpha channel. The stream is closed in finally,
     * an error on close is ignored, and whatever decodeStream returns, null included, is passed
     * back.
     */
    public Bitmap decodeFile(int resource){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        InputStream image = this.getResources().openRawResource(resource);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(image, null, options);
        } finally {
            try {
                image.close();
            } catch (IOException e) {
            }
        }

        return bitmap;
    }
}
