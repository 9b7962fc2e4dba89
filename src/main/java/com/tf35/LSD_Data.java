/*
 * Draws a fixed dashboard of calories, pace, a distance gauge and a speed needle, laid out for a
 * 720×1280 design and stretched to the Set_LSD width and height. Each onDraw reads the shared
 * BT_Service SPEED, DISTANCE and UNIT fields. On the first draw it decodes and scales its static
 * images, then paints images, a filled gauge path and text. decodeFile and scale work as a pair:
 * decode at RGB_565, then stretch by the design ratio. When SPEED or DISTANCE is zero, onDraw
 * writes a default value back into BT_Service before drawing it.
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
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.main.BT_Service;
import com.steelflex.R;

public class LSD_Data extends View {
	Path dis_path = new Path();
	Paint paint1,paint2,paint3;
	float mx=0;	
	float my=0;
	/**
	 * Static, so each image is decoded and scaled once and shared by every instance, keeping the
	 * scale taken on the first draw.
	 */
	static Bitmap speed_point;
	static Bitmap run_image;
	static Bitmap speed_image;
	static Bitmap speed_title;
	static Bitmap distance_title;
	static Bitmap distance_image;
	static Bitmap distance_bg;
	static Bitmap pace;
	static Bitmap calories;
	int run_time=0;
	/**
	 * Minutes and seconds per distance unit, recomputed from SPEED on every draw.
	 */
	float pace_time=0;
	float pace_time_min=0;
	float pace_time_sec=0;

	public LSD_Data(Context context) {
		super(context);
		Typeface boldFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface blankFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		// paint1 fills the distance gauge, paint2 uses the bold face for large values and paint3
		// the normal face for unit labels.
		paint1 = new Paint();
		paint1.setARGB(0xff, 0x79, 0xc1, 0xe4);
		paint2 = new Paint();
		paint2.setTypeface(blankFont);
		paint2.setColor(Color.BLACK);
		paint3 = new Paint();
		paint3.setTypeface(boldFont);
		paint3.setColor(Color.BLACK);
	}
	/**
	 * Decodes a resource id at RGB_565, which uses two bytes per pixel and has no alpha channel.
	 */
	public Bitmap decodeFile(int R) {
		Bitmap temp;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		InputStream imm = getResources().openRawResource( R );
		try {
			temp = BitmapFactory.decodeStream(imm, null, options);
		} finally {
			// The stream is closed in finally even if decoding throws, and a failing close is
			// ignored.
			try {
				imm.close();
			} catch (IOException e) {
			}
		}
		
		return temp;
	}
	@Override
	public void onDraw(Canvas canvas) {	
				
		// Ratio of the real size to the 720×1280 design, used for every coordinate and text size;
		// for example, 1080 wide gives 1.5.
		mx=Set_LSD.width/720f;
		my=Set_LSD.height/1280f;
		
		// Each image is loaded only while its static field is still null.
		if(speed_point ==null){
			speed_point =decodeFile(R.drawable.speed_point);
			speed_point =scale(speed_point);
			}
		if(speed_image ==null){
			speed_image =decodeFile(R.drawable.p2_p7_speed_image);
			speed_image =scale(speed_image);
		}
		if(speed_title ==null){
			speed_title =decodeFile(R.drawable.speed_set);
			speed_title =scale(speed_title);
		}
		if(distance_title ==null){
			distance_title =decodeFile(R.drawable.distance_set);
			distance_title =scale(distance_title);
		}
		if(distance_image ==null){
			distance_image =decodeFile(R.drawable.p2_p7_distance_image);
			distance_image =scale(distance_image);
		}
		if(distance_bg ==null){
			distance_bg =decodeFile(R.drawable.p2_p7_distance_bg);
			distance_bg =scale(distance_bg);
		}	
		if(run_image ==null){
			run_image =decodeFile(R.drawable.p7_run_image);
			run_image =scale(run_image);
		}	
		if(calories ==null){
			calories =decodeFile(R.drawable.p7_calories_non);
			calories =scale(calories);
		}	
		if(pace ==null){
			pace =decodeFile(R.drawable.pace_set);
			pace =scale(pace);
		}	
		
		
		
		
		paint2.setTextSize(60f*mx);
		paint3.setTextSize(30f*mx);
		/*기록*/
		canvas.drawBitmap(calories, 52f*mx, 0f*my, null);
		// The calorie value is always drawn as a fixed "0".
		canvas.drawText("0", 180f*mx, 150f*my, paint2);
		
		/*페이스*/
		canvas.drawBitmap(pace, 380f*mx, 0f*my, null);
		
		if(BT_Service.SPEED!=0){
			// SPEED is in tenths, so SPEED/10 is units per hour; for example, 100 gives 60/10 = 6
			// minutes and 3600/10 % 60 = 0 seconds, drawn as "6:00", and 80 gives 7 and 30, drawn
			// as "7:30".
			pace_time_min = ((1 / (BT_Service.SPEED/10f)) * 60);
			pace_time_sec = ((1 / (BT_Service.SPEED/10f)) * 3600)%60;
		}
		else{
			pace_time_min = 0;
			pace_time_sec = 0;
		}
		
		
		// Seconds below 10 get a leading zero so that 7 minutes 5 seconds reads "7:05".
		if(pace_time_sec<10){
			canvas.drawText(String.valueOf((int)pace_time_min) + ":0" + String.valueOf((int)pace_time_sec), 465f*mx, 150f*my, paint2);
		}
		else{
			canvas.drawText(String.valueOf((int)pace_time_min) + ":"  + String.valueOf((int)pace_time_sec), 465f*mx, 150f*my, paint2);
		}
		
		
		
		
		/*거리*/
		canvas.drawBitmap(distance_title, 52f*mx, 230f*my, null);
		canvas.drawBitmap(distance_image, 115f*mx, 372f*my, null);
			
		// Clears last frame's contours so the gauge is not drawn on top of old shapes.
		dis_path.rewind();
		
		/*거리 게이지*/
		if(BT_Service.DISTANCE!=0){
			// A DISTANCE that is a multiple of 500 is measured against a full scale of 2000, and
			// any other value against 1200; values at or above full scale clamp to the full
			// 185-unit height.
			if(BT_Service.DISTANCE%500==0){
			dis_path.moveTo(115*mx, 558*my);
			dis_path.lineTo(212*mx, 558*my);
			if(BT_Service.DISTANCE/2000>=1){
				dis_path.lineTo(212*mx, 558*my-(185*my));
				dis_path.lineTo(115*mx, 558*my-(185*my));
			}
			else{
				// The bar rises from y 558 by 185 times the fraction of full scale, so 1000
				// against 2000 fills half the height.
				dis_path.lineTo(212*mx, 558*my-(185*BT_Service.DISTANCE/2000*my));
				dis_path.lineTo(115*mx, 558*my-(185*BT_Service.DISTANCE/2000*my));	
			}
			dis_path.close();
			canvas.drawPath(dis_path, paint1);
		}
			else{
				dis_path.moveTo(115*mx, 558*my);
				dis_path.lineTo(212*mx, 558*my);
				if(BT_Service.DISTANCE/1200>=1){
					dis_path.lineTo(212*mx, 558*my-(185*my));
					dis_path.lineTo(115*mx, 558*my-(185*my));
				}
				else{
					dis_path.lineTo(212*mx, 558*my-(185*BT_Service.DISTANCE/1200*my));
					dis_path.lineTo(115*mx, 558*my-(185*BT_Service.DISTANCE/1200*my));	
				}
				dis_path.close();
				canvas.drawPath(dis_path, paint1);
			}
		}
		else{
			// A zero DISTANCE is replaced in BT_Service by 1000 for UNIT 0xaa or 600 otherwise, so
			// the gauge shows half full in both cases.
			if(BT_Service.UNIT==0xaa){
				BT_Service.DISTANCE=1000;	
				dis_path.moveTo(115*mx, 558*my);
				dis_path.lineTo(212*mx, 558*my);
				if(BT_Service.DISTANCE/2000>=1){
					dis_path.lineTo(212*mx, 558*my-(185*my));
					dis_path.lineTo(115*mx, 558*my-(185*my));
				}
				else{
					dis_path.lineTo(212*mx, 558*my-(185*BT_Service.DISTANCE/2000*my));
					dis_path.lineTo(115*mx, 558*my-(185*BT_Service.DISTANCE/2000*my));	
				}
				dis_path.close();
				canvas.drawPath(dis_path, paint1);
			}
			else{
				BT_Service.DISTANCE=600;
				dis_path.moveTo(115*mx, 558*my);
				dis_path.lineTo(212*mx, 558*my);
				if(BT_Service.DISTANCE/1200>=1){
					dis_path.lineTo(212*mx, 558*my-(185*my));
					dis_path.lineTo(115*mx, 558*my-(185*my));
				}
				else{
					dis_path.lineTo(212*mx, 558*my-(185*BT_Service.DISTANCE/1200*my));
					dis_path.lineTo(115*mx, 558*my-(185*BT_Service.DISTANCE/1200*my));	
				}
				dis_path.close();
				canvas.drawPath(dis_path, paint1);
				
			}
		}
		
		
		// Drawn after the gauge so the background image lies over the bar.
		canvas.drawBitmap(distance_bg, 52f*mx, 250f*my, null);
		/*거리 텍스트 0~100 or 1000부터*/
		if(BT_Service.DISTANCE>=100&&BT_Service.DISTANCE<1000){
			// DISTANCE is in hundredths. For example, 1234 is drawn as "12.34" and 105 as "1.05".
			// Values below 100 keep the point: 50 is drawn as "0.50".
			canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100<10?"0":"")+String.valueOf(BT_Service.DISTANCE%100), 118f*mx, 360f*my, paint2);	
		}
		else if(BT_Service.DISTANCE>=1000){
			// Same format as above, shifted left to x 90 to fit the extra digit.
			canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100<10?"0":"")+String.valueOf(BT_Service.DISTANCE%100), 90f*mx, 360f*my, paint2);	
		}
		else if(BT_Service.DISTANCE<100){
			// Values under 100 are pure hundredths, so 5 is drawn as "0.05".
			canvas.drawText("0."+(BT_Service.DISTANCE<10?"0":"")+String.valueOf(BT_Service.DISTANCE), 130f*mx, 360f*my, paint2);
		}
		
		// Only UNIT 0x55 shows miles, and any other value shows kilometres.
		if(BT_Service.UNIT==0x55){
			canvas.drawText("Mile", 222f*mx, 360f*my, paint3);	
		}
		else{
			canvas.drawText("Km", 230f*mx, 360f*my, paint3);
		}
		
		/*스피드*/
		canvas.drawBitmap(speed_title , 380f*mx, 230f*my, null);
		canvas.drawBitmap(speed_image , 520f*mx, 385f*my, null);
		
		if(BT_Service.SPEED!=0){
			if(BT_Service.UNIT==0xaa){
			// The needle rises from y 538 by SPEED×170 over a full scale of 200 for 0xaa, so 100
			// lifts it 85 units; for 0x55 the full scale is 125.
			canvas.drawBitmap(speed_point , 435f*mx, 538*my-((BT_Service.SPEED)*170/200*my), null);	
			}
			else{
				if(BT_Service.UNIT==0x55){
					canvas.drawBitmap(speed_point , 435f*mx, 538*my-((BT_Service.SPEED)*170/125*my), null);	
				}
			}
		// SPEED/10 and SPEED%10 give one decimal place, so 85 reads "8.5"; values of 100 and up
		// start at x 450 to fit the extra digit.
		if(BT_Service.SPEED<100){
			canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 470f*mx, 360f*my, paint2);		
		}
		else if(BT_Service.SPEED>=100){
			canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 450f*mx, 360f*my, paint2);	
		}
		}
		else{
			// A zero SPEED is replaced in BT_Service by 100 for 0xaa or 80 for 0x55; with any
			// other UNIT it stays 0, the needle is skipped and "0.0" is drawn.
			if(BT_Service.UNIT==0xaa){
				BT_Service.SPEED=100;
			canvas.drawBitmap(speed_point , 435f*mx, 538*my-((BT_Service.SPEED)*170/200*my), null);
			}
			else{
				if(BT_Service.UNIT==0x55){
					BT_Service.SPEED=80;	
					canvas.drawBitmap(speed_point , 435f*mx, 538*my-((BT_Service.SPEED)*170/125*my), null);
				}	
			}
			if(BT_Service.SPEED<100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 470f*mx, 360f*my, paint2);		
			}
			else if(BT_Service.SPEED>=100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 450f*mx, 360f*my, paint2);	
			}	
		}
		
		if(BT_Service.UNIT==0x55){
			canvas.drawText("MPH", 580f*mx, 360f*my, paint3);	
		}
		else{
			canvas.drawText(" KPH", 580f*mx, 360f*my, paint3);
		}
		
		
		// The run image is drawn last, below the gauges at design y 593.
		canvas.drawBitmap(run_image, 0f*mx, 593f*my, null);
		
	}
	/**
	 * Stretches a bitmap by the same ratio as mx and my, with filtering on; for example, a 100×100
	 * image on a 1080×1920 screen becomes 150×150.
	 */
	private Bitmap scale(Bitmap b){
		Bitmap resized = null;
		int width=b.getWidth();
		int height=b.getHeight();
		Matrix m= new Matrix();
		float scaleWidth=Set_LSD.width/720f;
		float scaleHeight=Set_LSD.height/1280f;
		m.postScale(scaleWidth, scaleHeight);
		resized=Bitmap.createBitmap(b,0,0,width,height,m,true);
		return resized;
	}	
}
