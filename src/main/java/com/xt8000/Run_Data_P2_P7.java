/*
 * Draws a full-screen treadmill workout dashboard for two programs, chosen by BT_Service.PROGRAM
 * being 2 or 7, and reads live values from static BT_Service fields on every onDraw. Each pass
 * places tiles for elapsed time, speed, distance, pulse, calories and incline on a 720 by 1280
 * reference grid. The factors mx and my, taken from Run_P2_P7.width and height, scale that grid to
 * the screen. After the tiles it draws a program panel and a progress strip along the bottom.
 * Bitmaps are decoded and scaled through decodeFile and scale on first use and kept in static
 * fields. For program 2 the instance flags run, rep_break, set_break and cooldown form a state
 * machine; its transitions test exact equality of distance values, so each step depends on onDraw
 * running while that boundary value is current.
 */
package com.xt8000;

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
import com.steelflex.R;

/**
 * All progress-strip state lives in instance fields, so a new instance starts again at rep 1 of
 * set 1. Decoded bitmaps live in static fields and persist across instances.
 */
public class Run_Data_P2_P7 extends View{

	/**
	 * Text and fill paints are set up once in the constructor. Text sizes are reapplied on every
	 * onDraw because they depend on mx.
	 */
	Paint paint1,paint2,paint3,paint4,paint5,paint6,paint7,paint8,paint9;
	
	/**
	 * These fields are static, so every instance shares them. Each is decoded only while null, so
	 * it keeps the scale of the screen size seen at first decode.
	 */
	static Bitmap time_bg,calories_bg,Incline_bg,distance_bg,pulse_bg,speed_bg,time,calories,Incline,heart,heart2,speed_avg;
	static Bitmap set_bg,distance,pulse,speed,speed_avg_bg;
	/**
	 * Strip background for the active program. In program 2 it is replaced once by its cooldown
	 * variant.
	 */
	static Bitmap image_run;
	
	/**
	 * INCLINE holds the incline reading after the signed conversion in onDraw.
	 */
	int INCLINE = 0,calories_num = 0;  	
	/**
	 * mx and my are this frame's ratios of the screen to the 720 by 1280 reference layout. move is
	 * the leftward scroll offset applied to the program 2 strip so its growing edge stays on
	 * screen.
	 */
	float mx = 0,my = 0,move = 0,x_scale = 1,y_scale = 1;
	/**
	 * Clock parts rebuilt each frame. MIN and SEC are zero-padded to two digits; HR is not padded.
	 */
	String HR,MIN,SEC;
	
	/**
	 * Program 2 strip images, indexed by REPEAT minus 2. REPEAT must be 2 to 8 to pick one of the
	 * seven entries; for example REPEAT 4 picks the third entry.
	 */
	private int[] image = {
			R.drawable.p2_run_image_2,
            R.drawable.p2_run_image_3,R.drawable.p2_run_image_4,
            R.drawable.p2_run_image_5,R.drawable.p2_run_image_6,
            R.drawable.p2_run_image_7,R.drawable.p2_run_image_8
    };
	/**
	 * Cooldown variants in the same order as image, chosen with the same REPEAT minus 2 index.
	 */
	private int[] image_cool = {
		R.drawable.p2_run_image_2_cool,
        R.drawable.p2_run_image_3_cool,R.drawable.p2_run_image_4_cool,
        R.drawable.p2_run_image_5_cool,R.drawable.p2_run_image_6_cool,
        R.drawable.p2_run_image_7_cool,R.drawable.p2_run_image_8_cool
	};
	
	/**
	 * Paths are reused across frames. The incline graph and the program 2 branches after warm-up
	 * rewind them before rebuilding, so shapes from earlier frames are not redrawn.
	 */
	Path Run_path = new Path(),Run_path_break = new Path(),Run_path_warm = new Path(),
		Incline_path = new Path(),Incline_path1 = new Path(),Incline_path2 = new Path();
	
	/**
	 * distance_num is the distance reading at which the current rep, break or set segment began.
	 * run_count is the rep within the current set, starting at 1, and sets_count is the set shown
	 * as sets_count/SET. scale_count tracks the strip image: 1 means not yet loaded, 0 means
	 * normal image, 2 means cooldown image.
	 */
	int distance_num = 0,scale_count = 1,run_count = 1,sets_count = 1,DISTANCE_GET = 0,dis = 0,rep = 0,warm = 0,coold = 0,set = 0;
	/**
	 * The _par values are segment widths in reference pixels, chosen by REPEAT. dis, rep, set,
	 * warm and coold are the distance units or seconds that fill those widths. break_start and
	 * cool_time hold the clock seconds at which cooldown began.
	 */
	int run_par = 0,break_par = 0,set_par = 0 ,coold_par = 0,warm_par= 0,i = 0,j = 0,break_start = 0 ,warm_time = 0,cool_time = 0;
	int Speed_avg = 0 ;
	
	/**
	 * run, rep_break, set_break and cooldown select which program 2 branch draws the strip. start
	 * becomes true once distance moves past distance_num in a rep. Isset becomes true after a set
	 * break and blocks the multiple-of-dis check used while run_count is 1. hr alternates the
	 * heart icon.
	 */
	boolean run = true,set_break = false,rep_break = false,cooldown = false,start = false, hr = true,temp = true, Isset = false; 
	/**
	 * Builds only the paints here. Bitmaps are loaded in onDraw, where the scale factors are read.
	 */
	public  Run_Data_P2_P7(Context context) {
		super(context);	
			
		// Regular sans-serif is used for unit labels and bold sans-serif for numeric readings.
		Typeface font = Typeface.create( Typeface.SANS_SERIF, Typeface.NORMAL );				
		Typeface font_bold = Typeface.create( Typeface.SANS_SERIF, Typeface.BOLD );
		
		paint1 = new Paint();
		paint1.setTypeface(font_bold);
		// Orange paint, used for the calorie number.
		paint1.setARGB(255, 255, 115, 0);
		paint2 = new Paint();
		paint2.setTypeface(font_bold);
		paint2.setColor(Color.BLACK);
		paint3 = new Paint();
		paint3.setTypeface(font);
		paint3.setColor(Color.BLACK);
		
		paint4 = new Paint();
		paint4.setTypeface(font_bold);
		// Cyan paint, used for the elapsed-time text.
		paint4.setARGB(255, 0, 217, 255);
		paint5 = new Paint();
		paint5.setTypeface(font_bold);
		// Red bold paint for the pulse number; paint9 below is the regular red used for the bpm
		// label.
		paint5.setColor(Color.RED);
		paint9 = new Paint();
		paint9.setTypeface(font);
		paint9.setColor(Color.RED);
		

		paint6 = new Paint();
		// Three greens: paint6 fills the first two incline blocks, paint7 the middle two blocks
		// and every progress strip, and paint8 the top incline block.
		paint6.setARGB(255, 136, 189, 31);
		paint7 = new Paint();
		paint7.setARGB(255, 70, 145, 0);
		paint8 = new Paint();
		paint8.setARGB(255, 0, 89, 0);
		

    }
	/**
	 * Draws the whole screen in one pass, in this order: lazy bitmap loading, tile readings,
	 * incline graph, program panel, then program strip. Later drawings cover earlier ones where
	 * they overlap.
	 */
	@Override
	public void onDraw(Canvas canvas) 
    {
		        // Example: a 1080 by 1920 screen gives mx = my = 1.5, so reference x 12 lands at
		        // 18 pixels.
		        mx = Run_P2_P7.width/720f;
		        my = Run_P2_P7.height/1280f;
		        
		        // Each bitmap is decoded and scaled only while its static field is null; every
		        // later frame reuses it.
		        if(time_bg == null){
		        	time_bg = scale(decodeFile(R.drawable.time_run));
		        }
		        if(time == null){
		        	time = scale(decodeFile(R.drawable.time_image));
			    }
		        if(calories_bg == null){
			        calories_bg = scale(decodeFile(R.drawable.p2_p7_calories_run));
		        }
		        if(calories == null){
		        	calories = scale(decodeFile(R.drawable.p2_p7_calories_image));
		        }
		        if(Incline_bg == null){
			        Incline_bg = scale(decodeFile(R.drawable.p2_p7_incline_run));
		        }
		        if(Incline == null){
		        	Incline = scale(decodeFile(R.drawable.p2_p7_incline_image));
		        }
		        if(pulse_bg == null){
			        pulse_bg = scale(decodeFile(R.drawable.pulse_run));
		        }
		        if(pulse == null){
		        	pulse = scale(decodeFile(R.drawable.pulse_image));
		        }
		        if(heart == null){
		        	heart = scale(decodeFile(R.drawable.heart));
			    }
		        if(heart2 == null){
		        	heart2 = scale(decodeFile(R.drawable.heart_2));
			    }
		        
		        if(speed_bg == null){
			        speed_bg = scale(decodeFile(R.drawable.speed_run));
		        }
		        if(speed == null){
		        	speed = scale(decodeFile(R.drawable.speed_image));
		        }
		        
		        if(set_bg == null){
			        set_bg = scale(decodeFile(R.drawable.set_run));
		        }
		        if(speed_avg_bg == null){
			        speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));
		        }
		        if(speed_avg == null){
		        	speed_avg = scale(decodeFile(R.drawable.speed_avg_image));
		        }
		        if(distance_bg == null){
			        distance_bg = scale(decodeFile(R.drawable.distance_run));
		        }
		        if(distance == null){
		        	distance = scale(decodeFile(R.drawable.distance_image));
		        }
		        
		        // scale_count 1 means no strip image is loaded yet. A PROGRAM other than 2 or 7
		        // leaves image_run unchanged.
		        if(scale_count == 1){
		        	
		        	if(BT_Service.PROGRAM == 2){
		        		image_run = decodeFile(image[ BT_Service.REPEAT-2]);
		        		image_run = scale(image_run);
		        	}else if(BT_Service.PROGRAM == 7){
		        		image_run = decodeFile(R.drawable.p7_run_image);
		        		image_run = scale(image_run);
		        	}
		        	scale_count = 0;
		        }		        
			// Once cooldown turns on in program 2, the strip image is swapped for its cool variant
			// exactly once. Setting scale_count to 2 stops this swap from repeating and stops the
			// first-load block from running again.
			if(scale_count == 0 && cooldown && BT_Service.PROGRAM == 2){
				image_run = decodeFile(image_cool[BT_Service.REPEAT-2]);
        		image_run = scale(image_run);
        		
				scale_count = 2;
			}
		        
		        // Text sizes scale with mx only, so text follows the screen width while positions
		        // use both axes.
		        paint1.setTextSize(60f*mx);
		        paint2.setTextSize(60f*mx);
		        paint3.setTextSize(28f*mx);
		        paint4.setTextSize(60f*mx);
		        paint5.setTextSize(60f*mx);
		        paint9.setTextSize(28f*mx);
		        
				
				// Tile backgrounds sit at fixed reference positions, with the left column at x 12
				// and the right column at x 365.
				canvas.drawBitmap(time_bg, 12f*mx, 0f*my, null);
				
			    canvas.drawBitmap(time, 90f*mx, 60f*my, null);				
			    
			    // Example: MINUTE 75 and SECOND 5 give HR 1, MIN 15 and SEC 05, drawn as 1 : 15 :
			    // 05. Below 60 minutes HR is 0.
			    if(BT_Service.MINUTE >= 60){
					HR = "" + String.valueOf(BT_Service.MINUTE/60);
					if((BT_Service.MINUTE%60) < 10)
						MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
					else
						MIN = "" + String.valueOf(BT_Service.MINUTE%60);
				}else{
					HR = "0";
					if((BT_Service.MINUTE%60) < 10)
						MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
					else
						MIN = "" + String.valueOf(BT_Service.MINUTE%60);
				}
				
				if(BT_Service.SECOND < 10)
				SEC = "0" + String.valueOf(BT_Service.SECOND);
				else
				SEC = "" + String.valueOf(BT_Service.SECOND);

				canvas.drawText(HR+" : "+MIN+" : "+SEC,52f*mx,280f*my,paint4);
			    
				canvas.drawBitmap(speed_bg, 12f*mx, 310f*my, null);
            
				canvas.drawBitmap(speed, 32f*mx, 390f*my, null);
				
				// UNIT 85 selects the mph and mile labels; any other value shows kph and km.
				if(BT_Service.UNIT == 85){
					canvas.drawText("mph",282f*mx, 500f*my,paint3);
				}else{
					canvas.drawText("kph",282f*mx, 500f*my,paint3);
				}
				
				// SPEED_GET is read in tenths. 85 draws 8.5 at x 217, and 123 draws 12.3 further
				// left at x 187 to fit the extra digit. 0 draws a bare 0, and values below zero
				// match no branch and draw nothing.
				if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0)
					canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10),217f*mx,460f*my,paint2);
				else if(BT_Service.SPEED_GET >= 100)
					canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10),187f*mx,460f*my,paint2);
				else if(BT_Service.SPEED_GET == 0)
					canvas.drawText(String.valueOf(BT_Service.SPEED_GET),217f*mx,460f*my,paint2);
						
				canvas.drawBitmap(distance_bg, 12f*mx,560f*my, null);
			    
				canvas.drawBitmap(distance,32f*mx,640f*my, null);

				// DISTANCE_GET is read in hundredths. 305 has remainder 5, so it is padded to
				// 3.05. 1234 draws 12.34 shifted left to x 167.
				if(BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0){	// < 10 (m or km)				
					if(BT_Service.DISTANCE_GET%100 < 10)				
						canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100),187f*mx, 710f*my,paint2);
				    else
				    	canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100),187f*mx, 710f*my,paint2);
				}else if(BT_Service.DISTANCE_GET >= 1000){		// >= 10 (m or km)
					if(BT_Service.DISTANCE_GET%100 < 10)				
						canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100),167f*mx, 710f*my,paint2);
				    else
						canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100),167f*mx, 710f*my,paint2);
				}else if(BT_Service.DISTANCE_GET == 0)
						canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET),237f*mx, 710f*my,paint2);

				if(BT_Service.UNIT == 85){
					canvas.drawText("mile",282f*mx, 750f*my,paint3);
				}else{
					canvas.drawText("km",282f*mx, 750f*my,paint3);
				}
				
				// The pulse and incline tiles share the right column at x 365.
				canvas.drawBitmap(pulse_bg, 365f*mx,560f*my, null);
				
				// While a pulse is present, hr toggles each frame. A frame with pulse above 0
				// draws heart and clears hr; the next frame draws heart2 and sets hr again. With
				// pulse 0, hr stays true and only heart is drawn.
				if(hr == true){
					if(BT_Service.PULSE_GET > 0){
						hr = false;
						canvas.drawBitmap(heart, 390f*mx,650f*my, null);
					}else{
						canvas.drawBitmap(heart, 390f*mx,650f*my, null);
					}
				}else{
					hr = true;
					canvas.drawBitmap(heart2, 390f*mx,650f*my, null);
				}
				
                // The pulse x shifts by digit count: 72 is drawn at x 550, 145 at x 540, and
                // single digits at x 560.
                if(BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100)
                	canvas.drawText(String.valueOf(BT_Service.PULSE_GET),550f*mx, 710f*my,paint5);
                else if(BT_Service.PULSE_GET >= 100)
                	canvas.drawText(String.valueOf(BT_Service.PULSE_GET),540f*mx, 710f*my,paint5);
                else
                	canvas.drawText(String.valueOf(BT_Service.PULSE_GET),560f*mx, 710f*my,paint5);
                
                
                
                canvas.drawText("bpm",635f*mx, 750f*my,paint9);
    			
                canvas.drawBitmap(calories_bg, 12f*mx,810f*my, null);
                
				canvas.drawBitmap(calories,32f*mx, 875f*my,null);
					
				// Read once per frame into a local that shadows the calories bitmap field for the
				// rest of this method.
				int calories = BT_Service.getCalories();

				// Values 10 to 99 start at x 212, values from 100 at 182, and values below 10 at
				// 232.
				if(calories >= 10 && calories < 100)
					canvas.drawText(String.valueOf(calories),212f*mx, 965f*my,paint1);
				else if(calories >= 100)
					canvas.drawText(String.valueOf(calories),182f*mx, 965f*my,paint1);
				else
					canvas.drawText(String.valueOf(calories),232f*mx, 965f*my,paint1);
									
				INCLINE = BT_Service.INCLINE_GET;
				


				// Readings of 129 and above become negative through 128 minus the reading, so 130
				// becomes -2. Values up to 128 are used as read.
				if(INCLINE >= 129)
					INCLINE = 128 - INCLINE;
					
				canvas.drawBitmap(Incline_bg, 365f*mx,810f*my, null);
					
				canvas.drawBitmap(Incline, 365f*mx,905f*my,null);
				
				// Two-digit values start 15 reference pixels left of single digits. Negatives such
				// as -2 take the single-digit position.
				if(INCLINE >= 10)
                	canvas.drawText(String.valueOf(INCLINE),595f*mx, 965f*my,paint2);
				else
					canvas.drawText(String.valueOf(INCLINE),610f*mx, 965f*my,paint2);
				
				// Cleared each frame so subpaths from the previous incline do not pile up.
				Incline_path.rewind();
				Incline_path1.rewind();
				Incline_path2.rewind();
				
				// For a negative incline the rectangle has zero width, so no bar area is filled.
				if(INCLINE < 0){
					Incline_path.moveTo(250f*mx,1264f*my);
					Incline_path.lineTo(250f*mx,1264f*my - 48f*my);
					Incline_path.lineTo(250f*mx+0f*mx,1264f*my - 48f*my);
					Incline_path.lineTo(250f*mx+0f*mx,1264f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
				}else if(INCLINE <= 3 && INCLINE >= 0){
					Incline_path.moveTo(365f*mx,987f*my);
					Incline_path.lineTo(365f*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+INCLINE*13*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+INCLINE*13*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
				}else if( INCLINE > 3 && INCLINE <= 6){
					Incline_path.moveTo(365f*mx,987f*my);
					Incline_path.lineTo(365f*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path.moveTo(404f*mx,987f*my);
					Incline_path.lineTo(404f*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+(INCLINE-3)*14*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+(INCLINE-3)*14*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
				}else if(INCLINE > 6 && INCLINE <= 9){
					Incline_path.moveTo(365f*mx,987f*my);
					Incline_path.lineTo(365f*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path.moveTo(404f*mx,987f*my);
					Incline_path.lineTo(404f*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+42*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+42*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path1.moveTo(446f*mx,987f*my);
					Incline_path1.lineTo(446f*mx,987f*my - 54f*my);
					Incline_path1.lineTo(446f*mx+(INCLINE - 6)*13*mx,987f*my - 54f*my);
					Incline_path1.lineTo(446f*mx+(INCLINE - 6)*13*mx,987f*my);
					Incline_path1.close();
					canvas.drawPath(Incline_path1, paint7);
				}else if(INCLINE > 9 && INCLINE <= 12){
					Incline_path.moveTo(365f*mx,987f*my);
					Incline_path.lineTo(365f*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path.moveTo(404f*mx,987f*my);
					Incline_path.lineTo(404f*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+42*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+42*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path1.moveTo(446f*mx,987f*my);
					Incline_path1.lineTo(446f*mx,987f*my - 54f*my);
					Incline_path1.lineTo(446f*mx+39*mx,987f*my - 54f*my);
					Incline_path1.lineTo(446f*mx+39*mx,987f*my);
					Incline_path1.close();
					canvas.drawPath(Incline_path1, paint7);
					Incline_path1.moveTo(485f*mx,987f*my);
					Incline_path1.lineTo(485f*mx,987f*my - 67f*my);
					Incline_path1.lineTo(485f*mx+(INCLINE-9)*13*mx,987f*my - 67f*my);
					Incline_path1.lineTo(485f*mx+(INCLINE-9)*13*mx,987f*my);
					Incline_path1.close();
					canvas.drawPath(Incline_path1, paint7);
				}else if(INCLINE > 12 && INCLINE <= 15){
					Incline_path.moveTo(365f*mx,987f*my);
					Incline_path.lineTo(365f*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my - 25f*my);
					Incline_path.lineTo(365f*mx+39*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path.moveTo(404f*mx,987f*my);
					Incline_path.lineTo(404f*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+42*mx,987f*my - 40f*my);
					Incline_path.lineTo(404f*mx+42*mx,987f*my);
					Incline_path.close();
					canvas.drawPath(Incline_path, paint6);
					Incline_path1.moveTo(446f*mx,987f*my);
					Incline_path1.lineTo(446f*mx,987f*my - 54f*my);
					Incline_path1.lineTo(446f*mx+39*mx,987f*my - 54f*my);
					Incline_path1.lineTo(446f*mx+39*mx,987f*my);
					Incline_path1.close();
					canvas.drawPath(Incline_path1, paint7);
					Incline_path1.moveTo(485f*mx,987f*my);
					Incline_path1.lineTo(485f*mx,987f*my - 67f*my);
					Incline_path1.lineTo(485f*mx+39*mx,987f*my - 67f*my);
					Incline_path1.lineTo(485f*mx+39*mx,987f*my);
					Incline_path1.close();
					canvas.drawPath(Incline_path1, paint7);
					Incline_path2.moveTo(524f*mx,987f*my);
					Incline_path2.lineTo(524f*mx,987f*my - 82f*my);
					Incline_path2.lineTo(524f*mx+(INCLINE-12)*14*mx,987f*my - 82f*my);
					Incline_path2.lineTo(524f*mx+(INCLINE-12)*14*mx,987f*my);
					Incline_path2.close();
					canvas.drawPath(Incline_path2, paint8);
				}
				
				// Program 2 shows the set counter in this tile; program 7 shows the rolling
				// average speed in the same place.
				if(BT_Service.PROGRAM == 2){
					canvas.drawBitmap(set_bg, 365f*mx,310f*my, null);
					
		            // Shows sets_count over SET for SET 1 to 6, for example 2/4. Other SET values
		            // leave the tile without a counter.
		            switch(BT_Service.SET){
		            case 1:canvas.drawText(String.valueOf(sets_count)+"/1",490f*mx, 460f*my,paint2);
		            	break;
		            case 2:canvas.drawText(String.valueOf(sets_count)+"/2",490f*mx, 460f*my,paint2);
		            	break;
		            case 3:canvas.drawText(String.valueOf(sets_count)+"/3",490f*mx, 460f*my,paint2);
		            	break;
		            case 4:canvas.drawText(String.valueOf(sets_count)+"/4",490f*mx, 460f*my,paint2);
		            	break;
		            case 5:canvas.drawText(String.valueOf(sets_count)+"/5",490f*mx, 460f*my,paint2);
		            	break;
		            case 6:canvas.drawText(String.valueOf(sets_count)+"/6",490f*mx, 460f*my,paint2);
		            	break;
		            }
				}else if(BT_Service.PROGRAM == 7){
					canvas.drawBitmap(speed_avg_bg, 365f*mx,310f*my, null);
					
					canvas.drawBitmap(speed_avg, 385f*mx,400f*my, null);
					
					if(BT_Service.UNIT == 85){
						canvas.drawText("mph",635f*mx, 500f*my,paint3);
					}else{
						canvas.drawText("kph",635f*mx, 500f*my,paint3);
					}
					
					// The average is recomputed only when the newest record_distence entry differs
					// from the live distance; otherwise the previous Speed_avg is redrawn.
					// Example: ten speeds summing to 850 give 85, drawn as 8.5.
					if(BT_Service.count > 10){
						if(BT_Service.record_distence[BT_Service.count] != BT_Service.DISTANCE_GET){						
							Speed_avg = 0;							
							// average of the last 10 recorded speeds
							for(int i = BT_Service.count-10+1 ; i <= BT_Service.count ; i++){
								Speed_avg += BT_Service.record_speed[i];
							}
							// Integer division truncates, so a sum of 857 also gives 85.
							Speed_avg = Speed_avg/10;
							if(Speed_avg >= 100)						
								canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),545f*mx, 460f*my,paint2);
							else
								canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),565f*mx, 460f*my,paint2);
						}else if(Speed_avg >= 100)						
							canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),545f*mx, 460f*my,paint2);
						else
							canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),565f*mx, 460f*my,paint2);
					}else if(BT_Service.count <= 10 && BT_Service.count > 0){
						// With ten or fewer records, every entry from index 1 to count is
						// averaged. Index 0 is not read by either branch.
						if(BT_Service.record_distence[BT_Service.count] != BT_Service.DISTANCE_GET){							
							Speed_avg = 0;							
							for(int i = 1 ; i <= BT_Service.count ; i++){
								Speed_avg += BT_Service.record_speed[i];
							}
							// count is at least 1 in this branch, so the divisor is never zero.
							Speed_avg = Speed_avg/BT_Service.count;
							if(Speed_avg >= 100)						
								canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),545f*mx, 460f*my,paint2);
							else
								canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),565f*mx, 460f*my,paint2);
						}else if(Speed_avg >= 100)						
							canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),545f*mx, 460f*my,paint2);
						else
							canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),565f*mx, 460f*my,paint2);					
					}else if(Speed_avg >= 100)	
						canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),545f*mx, 460f*my,paint2);
					else
						canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),565f*mx, 460f*my,paint2);		
				}
				
				// The program 2 strip has a warm-up block, then alternating tall run blocks and
				// short break blocks. Each block has a fixed reference width and fills in
				// proportion to distance or time.
				if(BT_Service.PROGRAM == 2){
					
					// Copied once; every rep, break and set test below compares this copy.
					DISTANCE_GET = BT_Service.DISTANCE_GET;
					// Example: REPEAT 4 starts rep 2 at 76 + 84 + 65 = 225. Other REPEAT values
					// keep the previous widths, which start at 0.
					switch(BT_Service.REPEAT){
					case 2:
							run_par = 135;
							warm_par = 142;
							break_par = 113;
							set_par = 195;
							coold_par = 195;		
					break;
					case 3:
							run_par = 110;
							warm_par = 86;
							break_par = 80;
							set_par = 144;
							coold_par = 144;		
					break;
					case 4:
							run_par = 84;
							warm_par = 76;
							break_par = 65;
							set_par = 113;
							coold_par = 113;		
					break;
					case 5:
							run_par = 105;
							warm_par = 91;
							break_par = 86;
							set_par = 140;
							coold_par = 140;		
					break;
					case 6:
							run_par = 108;
							warm_par = 91;
							break_par = 84;
							set_par = 140;
							coold_par = 140;		
					break;
					case 7:
							run_par = 84;
							warm_par = 74;
							break_par = 65;
							set_par = 110;
							coold_par = 110;		
					break;		
					case 8:
							run_par = 85;
							warm_par = 73;
							break_par = 65;
							set_par = 110;
							coold_par = 110;		
					break;
					}
					
					// dis is the distance per run, rep the distance per rep break and set the
					// distance per set break, all in DISTANCE_GET units. warm and coold are in
					// seconds. Unlisted values fall back on UNIT: 170 picks the 40 table, and
					// anything else picks the 24 table.
					switch(BT_Service.DISTANCE){
						case 12:dis = 12;
								rep = 6;
								set = 24;
								warm = 720;
								coold = 480;
						break;
						case 20:dis = 20;
								rep = 10;
								set = 40;
								warm = 720;
								coold = 480;
						break;
						case 24:dis = 24;
								rep = 12;
								set = 48;
								warm = 720;
								coold = 480;
						break;
						case 40:dis = 40;
								rep = 20;
								set = 80;
								warm = 720;
								coold = 480;
						break;
						case 50:dis = 50;
								rep = 25;
								set = 100;
								warm = 720;
								coold = 480;
						break;
						case 80:dis = 80;
								rep = 40;
								set = 160;
								warm = 720;
								coold = 480;
						break;
						default:
							if(BT_Service.UNIT == 170){
								dis = 40;
								rep = 20;
								set = 80;
								warm = 720;
								coold = 480;
							}else{
								dis = 24;
								rep = 12;
								set = 48;
								warm = 720;
								coold = 480;
							}
							break;
					}
					
					if(BT_Service.RUNSTATE == 555){	// warm-up is checked first
		        		canvas.drawBitmap(image_run, 0*mx-move,1045f*my, null);
		        		
		        		// Elapsed seconds; the value is kept after warm-up so later frames redraw
		        		// the warm block at its final width. Example: warm_par 76 and 360 s of 720
		        		// give 76*360/720 = 38.
		        		warm_time = BT_Service.MINUTE*60+BT_Service.SECOND;
		        		
		        		Run_path_warm.moveTo(0f*mx,1276f*my);
		        		Run_path_warm.lineTo(0f*mx,1178f*my);
		        		Run_path_warm.lineTo(0f*mx+warm_par*warm_time/warm*mx,1178f*my);	        		
		        		Run_path_warm.lineTo(0f*mx+warm_par*warm_time/warm*mx,1276f*my);
		        		Run_path_warm.close();
		        		canvas.drawPath(Run_path_warm, paint7);
					}else if(run){
						if(run_count == 1){
							
				            canvas.drawBitmap(image_run, 0*mx-move,1045f*my, null);
		            		
		            		Run_path_warm.rewind();
		            		Run_path.rewind();
		            		Run_path_break.rewind();
		            		
		            		// Rewound so each frame rebuilds the strip from nothing.
		            		Run_path_warm.moveTo(0f*mx,1276f*my);
		            		Run_path_warm.lineTo(0f*mx,1178f*my);
		            		Run_path_warm.lineTo(0f*mx+warm_par*warm_time/warm*mx,1178f*my);
		            		Run_path_warm.lineTo(0f*mx+warm_par*warm_time/warm*mx,1276f*my);
		            		Run_path_warm.close();
		            		canvas.drawPath(Run_path_warm, paint7);
		            		
		            		Run_path.moveTo(warm_par*mx,1276f*my);
		            		Run_path.lineTo(warm_par*mx,1082f*my);
		            		// The fill uses integer maths before multiplying by mx. Example:
		            		// run_par 84, dis 24 and 12 units past distance_num give 84*12/24 = 42
		            		// reference pixels.
		            		Run_path.lineTo(warm_par*mx+run_par*(DISTANCE_GET-distance_num)/dis*mx,1082f*my);
		            		Run_path.lineTo(warm_par*mx+run_par*(DISTANCE_GET-distance_num)/dis*mx,1276f*my);
		            		Run_path.close();
		            		canvas.drawPath(Run_path, paint7);

							// Ends the first rep when the distance since distance_num is a whole
							// multiple of dis. Isset keeps this check from firing in the first rep
							// of later sets.
							if(DISTANCE_GET>0&&((DISTANCE_GET-distance_num)%dis) == 0&&!Isset){
								rep_break = true;
								run = false;
								set_break = false;								
								start = false;								
								distance_num = DISTANCE_GET;				
							}							
						}else if(DISTANCE_GET >= distance_num && run_count > 1){
							
							// Rep n starts at warm_par + (n-1)*(run_par + break_par). When its
							// growing edge passes the screen width, move is set so the edge sits
							// exactly at the right border. Example: an edge at 800 on a 720-wide
							// screen gives move 80.
							if((warm_par+run_par*(run_count-1)+break_par*(run_count-1))*mx-move+run_par*(DISTANCE_GET-distance_num)/dis*mx>=Run_P2_P7.width)
								move=(warm_par+run_par*(run_count-1)+break_par*(run_count-1))*mx+run_par*(DISTANCE_GET-distance_num)/dis*mx-Run_P2_P7.width;
										
							canvas.drawBitmap(image_run, 0*mx-move,1045f*my, null);

							Run_path_warm.rewind();
		            		Run_path.rewind();
		            		Run_path_break.rewind();
		            		
		            		Run_path_warm.moveTo(0f*mx-move,1276f*my);
		            		Run_path_warm.lineTo(0f*mx-move,1178f*my);
		            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1178f*my);
		            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1276f*my);
		            		Run_path_warm.close();
		            		canvas.drawPath(Run_path_warm, paint7);
							
							// Redraws each finished rep i and the break after it. Break i spans
							// from warm_par + i*run_par + (i-1)*break_par to warm_par + i*(run_par
							// + break_par).
							for(int i = 1 ; i < run_count ; i++){
								j = i-1; //0 1 2
								Run_path_break.moveTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
								Run_path_break.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1178f*my);
								Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1178f*my);
								Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1276f*my);
								Run_path_break.close();
								canvas.drawPath(Run_path_break, paint7);
								
								Run_path.moveTo((warm_par+run_par*j+break_par*j)*mx-move,1276f*my);
			            		Run_path.lineTo((warm_par+run_par*j+break_par*j)*mx-move,1082f*my);
								Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1082f*my);
								Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
			            		Run_path.close();
			            		canvas.drawPath(Run_path, paint7);
							}
							
							// The current rep grows from its start by run_par for every dis units
							// travelled.
							Run_path.moveTo((warm_par+run_par*(run_count-1)+break_par*(run_count-1))*mx-move,1276f*my);
		            		Run_path.lineTo((warm_par+run_par*(run_count-1)+break_par*(run_count-1))*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*(run_count-1)+break_par*(run_count-1))*mx-move+run_par*(DISTANCE_GET-distance_num)/dis*mx,1082f*my);		            		
		            		Run_path.lineTo((warm_par+run_par*(run_count-1)+break_par*(run_count-1))*mx-move+run_par*(DISTANCE_GET-distance_num)/dis*mx,1276f*my);
		            		Run_path.close();
		            		canvas.drawPath(Run_path, paint7);
							
							Run_path_warm.moveTo(0f*mx-move,1276f*my);
						}						
						
						// start records that the rep has moved past its starting distance, so the
						// end-of-rep test below cannot fire on the frame the rep begins.
						if(DISTANCE_GET > distance_num)
							start = true;

						if(DISTANCE_GET > 0){
							// Set target = (dis*REPEAT + rep*(REPEAT-1))*sets_count +
							// set*(sets_count-1). Example: dis 24, rep 12, REPEAT 4, set 48 end
							// set 1 at 132 and set 2 at 312. Reaching distance_num + dis before
							// that target ends the rep with a rep break.
							if(start&&DISTANCE_GET != (dis*BT_Service.REPEAT+rep*(BT_Service.REPEAT-1))*sets_count+set*(sets_count-1)&&DISTANCE_GET == distance_num+dis){			
							rep_break = true;
							run = false;
							set_break = false;
							start = false;							
							distance_num = DISTANCE_GET;		
						}else if (DISTANCE_GET == (dis*BT_Service.REPEAT+rep*(BT_Service.REPEAT-1))*sets_count+set*(sets_count-1)&&BT_Service.RUNSTATE != 666){
							set_break = true;
							run = false;							
							start = false;	
							rep_break = false;		
							Isset = false;
							distance_num = DISTANCE_GET;	
						}else if (DISTANCE_GET == (dis*BT_Service.REPEAT+rep*(BT_Service.REPEAT-1))*sets_count+set*(sets_count-1)&&BT_Service.RUNSTATE == 666){
							set_break = false;
							run = false;
							cooldown = true;
							rep_break = false;
							start = false;
							break_start = BT_Service.MINUTE*60+BT_Service.SECOND;
						}
					}
					}else if(rep_break){	// rest between reps
						
						// The break after rep run_count starts at warm_par + run_count*run_par +
						// (run_count-1)*break_par and grows by break_par for every rep units.
						if((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+break_par*(DISTANCE_GET-distance_num)/rep*mx>Run_P2_P7.width)
							move = (warm_par+run_par*(run_count)+break_par*(run_count-1))*mx+break_par*(DISTANCE_GET-distance_num)/rep*mx-Run_P2_P7.width;
						
						canvas.drawBitmap(image_run, 0*mx-move,1045f*my, null);

						Run_path_warm.rewind();
	            		Run_path.rewind();
	            		Run_path_break.rewind();
	            		
	            		Run_path_warm.moveTo(0f*mx-move,1276f*my);
	            		Run_path_warm.lineTo(0f*mx-move,1178f*my);
	            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1178f*my);
	            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1276f*my);
	            		Run_path_warm.close();
	            		canvas.drawPath(Run_path_warm, paint7);
	            		
	            		// During a break all run_count reps are complete, so runs loop with i <=
	            		// run_count while earlier breaks loop with i < run_count.
	            		for(int i = 1 ; i <= run_count ; i++){
							j = i-1;
							Run_path.moveTo((warm_par+run_par*j+break_par*j)*mx-move,1276f*my);
		            		Run_path.lineTo((warm_par+run_par*j+break_par*j)*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
		            		Run_path.close();
		            		canvas.drawPath(Run_path, paint7);
						}
	            		
	            		for(int i = 1 ; i < run_count ; i++){
							j = i-1; //0 1 2
							Run_path_break.moveTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1178f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1178f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1276f*my);
							Run_path_break.close();
							canvas.drawPath(Run_path_break, paint7);
						}
						
	            		Run_path_break.moveTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move,1276f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move,1178f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+break_par*(DISTANCE_GET-distance_num)/rep*mx,1178f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+break_par*(DISTANCE_GET-distance_num)/rep*mx,1276f*my);
	            		Run_path_break.close();
	            		canvas.drawPath(Run_path_break, paint7);
				 		
	            		// After rep units of rest, the next rep begins from this distance with
	            		// run_count one higher.
	            		if(DISTANCE_GET == distance_num+rep){
	            			start = false;
	            			run = true;
							rep_break = false;
							set_break = false;
							run_count++;
							distance_num = DISTANCE_GET;
						}
					
					}else if(set_break){	// rest between sets
						
						// Same layout as a rep break, but the current block grows by set_par for
						// every set units.
						if((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+set_par*(DISTANCE_GET-distance_num)/set*mx>Run_P2_P7.width)
							move=(warm_par+run_par*(run_count)+break_par*(run_count-1))*mx+set_par*(DISTANCE_GET-distance_num)/set*mx-Run_P2_P7.width;
						
						canvas.drawBitmap(image_run, 0*mx-move,1045f*my, null);
						
						Run_path_warm.rewind();
	            		Run_path.rewind();
	            		Run_path_break.rewind();
	            		
	            		Run_path_warm.moveTo(0f*mx-move,1276f*my);
	            		Run_path_warm.lineTo(0f*mx-move,1178f*my);
	            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1178f*my);
	            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1276f*my);
	            		Run_path_warm.close();
	            		canvas.drawPath(Run_path_warm, paint7);
	            		
	            		for(int i = 1 ; i <= run_count ; i++){
							j = i-1;
							Run_path.moveTo((warm_par+run_par*j+break_par*j)*mx-move,1276f*my);
		            		Run_path.lineTo((warm_par+run_par*j+break_par*j)*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
		            		Run_path.close();
		            		canvas.drawPath(Run_path, paint7);
						}
	            		
	            		for(int i = 1 ; i < run_count ; i++){
							j = i-1; //0 1 2
							Run_path_break.moveTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1178f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1178f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1276f*my);
							Run_path_break.close();
							canvas.drawPath(Run_path_break, paint7);
						}
						
	            		Run_path_break.moveTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move,1276f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move,1178f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+set_par*(DISTANCE_GET-distance_num)/set*mx,1178f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+set_par*(DISTANCE_GET-distance_num)/set*mx,1276f*my);
	            		Run_path_break.close();
	            		canvas.drawPath(Run_path_break, paint7);
				 		
	            		// After set units the counter moves to the next set and rep numbering
	            		// restarts at 1. Isset then blocks the first-rep multiple test.
	            		if(DISTANCE_GET == distance_num+set){
	            			set_break = false;
	            			rep_break = false;
	            			cooldown = false;
	            			run = true;
	            			start = false;
	            			Isset = true;
	            			sets_count++;
	            			run_count = 1;
	    					distance_num = DISTANCE_GET;
	    					move = 0;//防止畫面跳到下一個set時已經在移動的位置						
						}
					}else if(cooldown){		//Cooldown					
						
						// The cooldown fill is timed as coold_par * (seconds since break_start) /
						// coold. Example: coold_par 113 with 240 s of 480 gives 56.
						if((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+coold_par*(BT_Service.MINUTE*60+BT_Service.SECOND-break_start)/coold*mx>Run_P2_P7.width)
							move=(warm_par+run_par*(run_count)+break_par*(run_count-1))*mx+coold_par*(BT_Service.MINUTE*60+BT_Service.SECOND-break_start)/coold*mx-Run_P2_P7.width;
						
						canvas.drawBitmap(image_run, 0*mx-move,1045f*my, null);
						
						Run_path_warm.rewind();
	            		Run_path.rewind();
	            		Run_path_break.rewind();
	            		
	            		Run_path_warm.moveTo(0f*mx-move,1276f*my);
	            		Run_path_warm.lineTo(0f*mx-move,1178f*my);
	            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1178f*my);
	            		Run_path_warm.lineTo(0f*mx-move+warm_par*warm_time/warm*mx,1276f*my);
	            		Run_path_warm.close();
	            		canvas.drawPath(Run_path_warm, paint7);
	            		
	            		for(int i = 1 ; i <= run_count ; i++){
							j = i-1;
							Run_path.moveTo((warm_par+run_par*j+break_par*j)*mx-move,1276f*my);
		            		Run_path.lineTo((warm_par+run_par*j+break_par*j)*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1082f*my);
		            		Run_path.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
		            		Run_path.close();
		            		canvas.drawPath(Run_path, paint7);
						}
	            		
	            		for(int i = 1 ; i < run_count ; i++){
							j = i-1; //0 1 2
							Run_path_break.moveTo((warm_par+run_par*i+break_par*j)*mx-move,1276f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*j)*mx-move,1178f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1178f*my);
							Run_path_break.lineTo((warm_par+run_par*i+break_par*i)*mx-move,1276f*my);
							Run_path_break.close();
							canvas.drawPath(Run_path_break, paint7);
						}
						
	            		Run_path_break.moveTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move,1276f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move,1178f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+coold_par*(BT_Service.MINUTE*60+BT_Service.SECOND-break_start)/coold*mx,1178f*my);
	            		Run_path_break.lineTo((warm_par+run_par*(run_count)+break_par*(run_count-1))*mx-move+coold_par*(BT_Service.MINUTE*60+BT_Service.SECOND-break_start)/coold*mx,1276f*my);
	            		Run_path_break.close();
	            		canvas.drawPath(Run_path_break, paint7);
					}

				}else if(BT_Service.PROGRAM == 7){
					
	        		// The program 7 strip is fixed, not scrolled. The warm block starts at x 0 and
	        		// is 114 wide, the distance block starts at x 113 and is 488 wide, and the
	        		// cooldown block starts at x 601 and is 120 wide.
	        		canvas.drawBitmap(image_run, 0f*mx,1032f*my, null);
	        		
	        		// dis is the full distance that fills the 488-wide block; warm and coold are
	        		// the seconds that fill the warm and cooldown blocks. Unlisted DISTANCE values
	        		// fall back on UNIT.
	        		switch(BT_Service.DISTANCE){
					case 300:dis = 300;
							 warm = 360;
							 coold = 240;
					break;
					case 500:dis = 500;
							 warm = 360;
							 coold = 240;
					break;
					case 600:dis = 600;
							 warm = 720;
							 coold = 480;
					break;
					case 900:dis = 900;
							 warm = 1080;
							 coold = 720;
					break;
					case 1000:dis = 1000;
							warm = 720;
							coold = 480;
					break;
					case 1200:dis = 1200;
							  warm = 1440;
							  coold = 960;
					break;
					case 1500:dis = 1500;
							  warm = 1080;
							  coold = 720;
					break;
					case 2000:dis = 2000;
							  warm = 1440;
							  coold = 960;
					break;
					default:
						if(BT_Service.UNIT == 85){	// imperial
							dis = 300;
							warm = 360;
							coold = 240;
						}else{					// metric
							dis = 500;
							warm = 360;
							coold = 240;
						}
					break;
	        		}
	        		
	        		if(BT_Service.RUNSTATE == 555){//OnWarmUp
	        			// Example: warm 360 and 180 s elapsed give 180*114/360 = 57 reference
	        			// pixels.
	        			warm_time = BT_Service.MINUTE*60+BT_Service.SECOND;
	    				
	        			Run_path_warm.moveTo(0f*mx,1276f*my);
	            		Run_path_warm.lineTo(0f*mx,1181f*my);
	            		Run_path_warm.lineTo(0f*mx+(warm_time*114)/warm*mx,1181f*my);
	            		Run_path_warm.lineTo(0f*mx+(warm_time*114)/warm*mx,1276f*my);
	            		Run_path_warm.close();
	            		canvas.drawPath(Run_path_warm, paint7);
	            		
	            		// run is set during RUNSTATE 555 so the distance block is drawn once
	            		// RUNSTATE changes.
	            		run = true;
	            		
	        		}
	        		// The distance fill is DISTANCE minus DISTANCE_GET, so it grows as
	        		// DISTANCE_GET falls. Example: DISTANCE 500 with 250 left gives 250*488/500 =
	        		// 244.
	        		if(!cooldown && BT_Service.RUNSTATE != 555 && run){

        				Run_path_warm.moveTo(0f*mx,1276f*my);
	            		Run_path_warm.lineTo(0f*mx,1181f*my);
	            		Run_path_warm.lineTo(0f*mx+(warm_time*114)/warm*mx,1181f*my);
	            		Run_path_warm.lineTo(0f*mx+(warm_time*114)/warm*mx,1276f*my);
	            		Run_path_warm.close();
	            		canvas.drawPath(Run_path_warm, paint7);
	            		
	        			Run_path.moveTo(113f*mx,1276f*my);
	            		Run_path.lineTo(113f*mx,1069f*my);
	            		Run_path.lineTo(113f*mx+(BT_Service.DISTANCE-BT_Service.DISTANCE_GET)*488/dis*mx,1069f*my);
	            		Run_path.lineTo(113f*mx+(BT_Service.DISTANCE-BT_Service.DISTANCE_GET)*488/dis*mx,1276f*my);
	            		Run_path.close();
	            		canvas.drawPath(Run_path, paint7);
	            		
	            		// DISTANCE_GET reaching 0 switches to cooldown and records cool_time as
	            		// the start of the timed cooldown fill.
	            		if(BT_Service.DISTANCE_GET == 0){
	            			cooldown = true;
	            			run = false;
	            			cool_time = BT_Service.MINUTE*60+BT_Service.SECOND;
	            		}
	        		}
	        		if(cooldown){	//OnCoolDown
	        			Run_path_warm.moveTo(0f*mx,1276f*my);
	            		Run_path_warm.lineTo(0f*mx,1181f*my);
	            		Run_path_warm.lineTo(0f*mx+(warm_time*114)/warm*mx,1181f*my);
	            		Run_path_warm.lineTo(0f*mx+(warm_time*114)/warm*mx,1276f*my);
	            		Run_path_warm.close();
	            		canvas.drawPath(Run_path_warm, paint7);
	            		
	        			Run_path.moveTo(113f*mx,1276f*my);
	            		Run_path.lineTo(113f*mx,1069f*my);
	            		Run_path.lineTo(113f*mx+(BT_Service.DISTANCE-BT_Service.DISTANCE_GET)*488/dis*mx,1069f*my);
	            		Run_path.lineTo(113f*mx+(BT_Service.DISTANCE-BT_Service.DISTANCE_GET)*488/dis*mx,1276f*my);
	            		Run_path.close();
	            		canvas.drawPath(Run_path, paint7);
	            		Run_path_break.moveTo(601f*mx,1276f*my);
	               		Run_path_break.lineTo(601f*mx,1181f*my);
	               		// Example: coold 240 and 120 s since cool_time give 120*120/240 = 60
	               		// reference pixels.
	               		Run_path_break.lineTo(601f*mx+(BT_Service.MINUTE*60+BT_Service.SECOND-cool_time)*120/coold*mx,1181f*my);
	               		Run_path_break.lineTo(601f*mx+(BT_Service.MINUTE*60+BT_Service.SECOND-cool_time)*120/coold*mx,1276f*my);
	               		Run_path_break.close();
	               		canvas.drawPath(Run_path_break, paint7);
	        		}
					
				}
    }

	/**
	 * Returns a filtered copy scaled by the same screen-to-720x1280 ratios as mx and my. For
	 * example, a 100 by 50 bitmap on a 1080 by 1920 screen becomes 150 by 75. The input bitmap is
	 * not changed.
	 */
	private Bitmap scale(Bitmap bitmap){
		int w = bitmap.getWidth(),h=bitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale(Run_P2_P7.width/720f,Run_P2_P7.height/1280f);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap,0,0,w,h,m,true);
		return resizedBitmap;
	}
	/**
	 * Decodes a raw drawable resource as RGB_565, which uses two bytes per pixel and has no alpha
	 * channel. The stream is closed whether or not decoding succeeds, and a failed close is
	 * ignored. BitmapFactory returns null for data it cannot decode. The parameter named R shadows
	 * the resource class inside this method.
	 */
	public Bitmap decodeFile(int R) {
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable=true;
        options.inInputShareable=true;
		InputStream is = this.getResources().openRawResource(R);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
}
