/*
 * Draws the goal-selection panel for the goal screen, scaling every position from a 720×1280
 * design layout by the static width and height of Set_Goal. onDraw lazily decodes and scales the
 * bitmaps into static fields through decodeFile and scale, then draws the calorie block, the
 * distance block, or both blocks unselected, according to the Set_Goal choice flags. For the
 * selected goal it fills a bar proportional to the live BT_Service value, capped at a full height,
 * and prints that value beside its unit label. Set_Goal.width and Set_Goal.height must be set
 * before the first draw, because the bitmaps are scaled only once.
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
import com.steelflex.R;

/**
 * A custom View that holds no goal state of its own; each frame reads Set_Goal flags and
 * BT_Service values.
 */
public class Goal_Data extends View{
    /**
     * Static, so all instances share one decoded copy of each image; a null field is the signal
     * for onDraw to decode and scale it, and it is never rescaled later, even if the screen size
     * changes.
     */
    static Bitmap  cal_bg,choice_bg;	
    static Bitmap  cal_title;	
    static Bitmap  cal_non;	
    static Bitmap  distance_title;	
    static Bitmap  cal_image;	
    static Bitmap  distance_non;	
    static Bitmap  distance_image;	
    static Bitmap  distance_bg;	
    /**
     * paint1 fills the calorie bar and paint2 the distance bar; paint3 and paint5 draw the large
     * numbers and paint4 the small unit label.
     */
    Paint paint1,paint2,paint3,paint4,paint5;
    /**
     * Horizontal and vertical factors from design units to pixels, recomputed at the start of each
     * onDraw.
     */
    float my=0.0f,mx=0.0f;
    /**
     * Reused across frames and rewound before each use, so no path object is allocated while
     * drawing.
     */
    Path cal_path = new Path(),dis_path = new Path();;

	/**
	 * Sets only colours and typefaces here; text sizes depend on the scale factors, so onDraw sets
	 * them each frame.
	 */
	public Goal_Data(Context context) {
		super(context);
		Typeface  face;
		paint1 = new Paint();
		paint2 = new Paint();
		paint3 = new Paint();
		paint4 = new Paint();
		paint5 = new Paint();
    	paint1.setARGB(255, 255, 133, 0);
    	paint2.setARGB(255, 121,193,228);
    	face = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
    	paint3.setTypeface(face);
    	paint3.setColor(Color.BLACK);
    	paint4.setTypeface(face);
    	paint4.setColor(Color.BLACK);
    	face = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
    	paint5.setTypeface(face);
    	paint5.setARGB(255, 255, 115, 0);
	}

	/**
	 * Decodes the raw resource with the given id R into a bitmap, closing the stream in finally
	 * even if decoding throws; an IOException from close is swallowed.
	 */
	public Bitmap decodeFile(int R) {
		 BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and stores no alpha, so any transparency in the source
		// images is lost.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		 InputStream is = this.getResources().openRawResource(R);
		 try {
		     return BitmapFactory.decodeStream(is,null,o);
		 } finally {
		     try {
		         is.close();
		     } catch (IOException e) {
		     }
		 }
	    }
	
	
	/**
	 * Returns a new bitmap resized by the same width/720 and height/1280 factors onDraw uses for
	 * positions, so images and coordinates stay aligned; for example, on a 1080×1920 screen both
	 * factors are 1.5.
	 */
	private Bitmap scale(Bitmap src){
		int sw,sh;
		float scalew,scaleh;
		sw = src.getWidth();
		sh = src.getHeight();
	    Matrix matrix = new Matrix();
	    scalew = (float)Set_Goal.width / 720;
	    scaleh = (float)Set_Goal.height / 1280;
	    matrix.postScale(scalew,scaleh);
	    Bitmap result = Bitmap.createBitmap(src, 0, 0, sw, sh, matrix, true);
	    return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// For instance, a 1080-pixel-wide view gives mx = 1.5, so the design x of 360 lands at
		// pixel 540.
		mx = (float)Set_Goal.width / 720;
		my = (float)Set_Goal.height / 1280;
		// Each image is decoded and scaled only on the first frame in which its static field is
		// still null.
		if(cal_non == null){
			cal_non = decodeFile(R.drawable.calories_non);	
			cal_non = scale(cal_non);	
		}
		if(distance_non == null){
			distance_non = decodeFile(R.drawable.distance_non);	
			distance_non = scale(distance_non);	
		}
		if(choice_bg == null){
			choice_bg = decodeFile(R.drawable.choice);	
			choice_bg = scale(choice_bg);	
		}
		if(cal_title == null){
			cal_title = decodeFile(R.drawable.p8_calories_set);	
			cal_title = scale(cal_title);	
		}
		if(cal_bg == null){
			cal_bg = decodeFile(R.drawable.p8_calories_bg);	
			cal_bg = scale(cal_bg);	
		}
		if(cal_image == null){
			cal_image = decodeFile(R.drawable.p8_calories_image);	
			cal_image = scale(cal_image);	
		}
		if(distance_title == null){
			distance_title = decodeFile(R.drawable.distance_set);	
			distance_title = scale(distance_title);	
		}
		if(distance_image == null){
			distance_image = decodeFile(R.drawable.p2_p7_distance_image);	
			distance_image = scale(distance_image);	
		}
		if(distance_bg == null){
			distance_bg = decodeFile(R.drawable.p2_p7_distance_bg);	
			distance_bg = scale(distance_bg);	
		}
		// Text sizes scale with mx only, so glyphs keep their design size relative to the screen
		// width.
		paint3.setTextSize((float)(mx*60));
		paint4.setTextSize((float)(mx*20));
		paint5.setTextSize((float)(mx*60));
		canvas.drawBitmap(choice_bg, (float)(mx*32), (float)(my*0), null);
		// The three choice flags are tested independently; when the time goal is chosen, both
		// blocks are shown in their unselected images.
		if(Set_Goal.choice_time){
			canvas.drawBitmap(cal_non, (float)(mx*360), (float)(my*516), null);
			canvas.drawBitmap(distance_non, (float)(mx*32), (float)(my*516), null);
		}
		if(Set_Goal.choice_cal){

			canvas.drawBitmap(distance_non, (float)(mx*32), (float)(my*516), null);
			canvas.drawBitmap(cal_title, (float)(mx*360), (float)(my*516), null);
			canvas.drawBitmap(cal_image, (float)(mx*433), (float)(my*677), null);
			// Clears the previous frame's bar so the shape does not accumulate.
			cal_path.rewind();
			// When the calorie value is zero, no bar is drawn.
			if(BT_Service.CALORIES != 0){
				cal_path.moveTo((float)(mx*433),(float)(my*836));             
				cal_path.lineTo((float)(mx*507),(float)(my*836));             
				// The bar is a rectangle from x 433 to 507 rising from a baseline at y 836; at 990
				// or more calories it is capped at the full 160-unit height.
				if(BT_Service.CALORIES/990 >= 1){
					cal_path.lineTo((float)(mx*507),(float)((my*836)-(my*160)));             
					cal_path.lineTo((float)(mx*433),(float)((my*836)-(my*160)));             
				}else{
					// Below the cap the height is proportional: 495 calories gives 495*160/990 =
					// 80 design units, half the full bar.
					cal_path.lineTo((float)(mx*507),(float)((my*836)-((BT_Service.CALORIES*160)/990)*my));             
					cal_path.lineTo((float)(mx*433),(float)((my*836)-((BT_Service.CALORIES*160)/990)*my));             
				}
				cal_path.close();
				canvas.drawPath(cal_path,paint1);
			}
			// Drawn after the fill bar, so this image sits over it in the paint order.
			canvas.drawBitmap(cal_bg, (float)(mx*360), (float)(my*540), null);
			// The x start moves left as the number gains digits so it stays roughly centred: 456
			// for values below 10, including negatives, 440 for two digits, and 424 for 100 and
			// above.
			if(BT_Service.CALORIES >= 10 && BT_Service.CALORIES < 100){
				canvas.drawText(String.valueOf(BT_Service.CALORIES),(float)(mx*440), (float)(my*648), paint5);
			}else if(BT_Service.CALORIES >= 100){
				canvas.drawText(String.valueOf(BT_Service.CALORIES),(float)(mx*424), (float)(my*648), paint5);
			}else{
				canvas.drawText(String.valueOf(BT_Service.CALORIES),(float)(mx*456), (float)(my*648), paint5);
			}
		}
		if(Set_Goal.choice_dis){
			canvas.drawBitmap(cal_non, (float)(mx*360), (float)(my*516), null);
			canvas.drawBitmap(distance_title, (float)(mx*32), (float)(my*516), null);
			canvas.drawBitmap(distance_image, (float)(mx*95), (float)(my*663), null);
			dis_path.rewind();
			// With a distance of zero, no bar is drawn and the text branch below prints a zero
			// reading.
			if(BT_Service.DISTANCE != 0){
				// The unit code 170 selects a full-bar cap of 2000; any other code uses 1200.
				if(BT_Service.UNIT == 170){
					dis_path.moveTo((float)(mx*95),(float)(my*844));             
					dis_path.lineTo((float)(mx*192),(float)(my*844));             
					// The bar spans x 95 to 192 above the baseline at y 844 and is capped at 177
					// units; at 1000 it reaches about half that height.
					if(BT_Service.DISTANCE/2000 >= 1){
						dis_path.lineTo((float)(mx*192),(float)((my*844)-(my*177)));             
						dis_path.lineTo((float)(mx*95),(float)((my*844)-(my*177)));             
					}else{
						dis_path.lineTo((float)(mx*192),(float)((my*844)-((BT_Service.DISTANCE*177)/2000)*my));             
						dis_path.lineTo((float)(mx*95),(float)((my*844)-((BT_Service.DISTANCE*177)/2000)*my));             
					}
					dis_path.close();
					canvas.drawPath(dis_path,paint2);
				}else{
					dis_path.moveTo((float)(mx*95),(float)(my*844));             
					dis_path.lineTo((float)(mx*192),(float)(my*844));             
					// The same bar shape as the branch above, but it fills to the cap at 1200
					// instead of 2000.
					if(BT_Service.DISTANCE/1200 >= 1){
						dis_path.lineTo((float)(mx*192),(float)((my*844)-(my*177)));             
						dis_path.lineTo((float)(mx*95),(float)((my*844)-(my*177)));             
					}else{
						dis_path.lineTo((float)(mx*192),(float)((my*844)-((BT_Service.DISTANCE*177)/1200)*my));             
						dis_path.lineTo((float)(mx*95),(float)((my*844)-((BT_Service.DISTANCE*177)/1200)*my));             
					}
					dis_path.close();
					canvas.drawPath(dis_path,paint2);
				}
			}
			// As in the calorie block, the frame is drawn after the bar and before the text.
			canvas.drawBitmap(distance_bg, (float)(mx*32), (float)(my*543), null);
			// DISTANCE is shown as a whole part DISTANCE/100 and a two-digit fractional part
			// DISTANCE%100, padded with a leading zero when below 10; four-digit values start
			// further left at x 70.
			if(BT_Service.DISTANCE >= 100 && BT_Service.DISTANCE < 1000){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100),(float)(mx*98), (float)(my*646), paint3);
			}else if(BT_Service.DISTANCE >= 1000){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100),(float)(mx*70), (float)(my*646), paint3);
			}else if(BT_Service.DISTANCE < 100){
				// Values under 100 have no whole part, so a literal "0." prefix is used and single
				// digits are zero-padded.
				canvas.drawText("0."+(BT_Service.DISTANCE < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE),(float)(mx*98), (float)(my*646), paint3);
			}
			// Only the unit code 85 labels the value "Mile"; every other code, including 170,
			// shows "Km".
			if(BT_Service.UNIT == 85){
				canvas.drawText("Mile",(float)(mx*202), (float)(my*646), paint4);
			}else{
				canvas.drawText("Km",(float)(mx*210), (float)(my*646), paint4);
			}
		}
	}
}
