/*
 * Renders the calorie, pace, distance and speed panels from values in BT_Service, mapping
 * coordinates from a 720x1280 design grid to the size in Set_P7. Nine static bitmaps are decoded
 * and scaled lazily on the first draw and reused by later instances. Each onDraw recomputes the
 * scale factors, fills the distance bar with a Path, places the speed pointer and writes formatted
 * numbers. When distance or speed reads zero, onDraw stores a fixed value back into the shared
 * BT_Service field, so drawing changes that field.
 */
package com.pt20;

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

import java.io.InputStream;

import com.main.BT_Service;
import com.steelflex.R;

public class P7_data extends View {
	
	/**
	 * Static so the decoded images outlive any one instance; once non-null they are never reloaded
	 * or rescaled.
	 */
	static Bitmap speed_point;
	static Bitmap speed_title;
	static Bitmap speed_image;
	static Bitmap run_image;
	static Bitmap distance_title;
	static Bitmap distance_image;
	static Bitmap distance_bg;
	static Bitmap calories;
	static Bitmap pace;
	
	float mx = 0;
	float my = 0;
	
	int run_time = 0;
	
	float pace_time = 0;
	float pace_time_min = 0;
	float pace_time_sec = 0;
	
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	
	Path dis_path = new Path();
	
	
	
	public P7_data(Context context) {
		super(context);
		
		Typeface mTypeface1 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface mTypeface2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		paint1.setARGB(255,  121, 193, 228);
		
		paint2.setTypeface(mTypeface2);
		paint2.setColor(Color.BLACK);
		
		paint3.setTypeface(mTypeface1);
		paint3.setColor(Color.BLACK);
	}


	@Override
	public void onDraw(Canvas canvas) {
		
		// Recomputed every frame, while the cached bitmaps keep the scale of their first load.
		mx = (float)Set_P7.width/(float)720;
		my = (float)Set_P7.height/(float)1280;
		
		if(speed_point == null){
			speed_point = decodeFile(R.drawable.speed_point);
			speed_point = scale(speed_point);
		}
		
		if(speed_image == null){
			speed_image = decodeFile(R.drawable.p2_p7_speed_image);
			speed_image = scale(speed_image);
		}
		
		if(speed_title == null){
			speed_title = decodeFile(R.drawable.speed_set);
			speed_title = scale(speed_title);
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
		
		if(run_image == null){
			run_image = decodeFile(R.drawable.p7_run_image);
			run_image = scale(run_image);
		}
		
		if(calories == null){
			calories = decodeFile(R.drawable.p7_calories_non);
			calories = scale(calories);
		}
		
		if(pace == null){
			pace = decodeFile(R.drawable.pace_set);
			pace = scale(pace);
		}

		paint2.setTextSize(mx*60);
		paint3.setTextSize(mx*30);
		
		
		canvas.drawBitmap(calories, mx*52, my*0, null);
		canvas.drawText("0", mx*180, my*150, paint2);
		
		canvas.drawBitmap(pace, mx*380, my*0, null);

		// SPEED is read as tenths, so SPEED/10 is the rate per hour and pace is its inverse: SPEED
		// 70 gives 7.0, 60/7 = 8.57 minutes and 3600/7 = 514.3 seconds, whose remainder mod 60 is
		// 34, shown as 8:34. Zero speed yields 0:00 instead of dividing by zero.
		pace_time_min = BT_Service.SPEED != 0 ? (1/((float)BT_Service.SPEED/(float)10))*60 : 0;
		pace_time_sec = BT_Service.SPEED != 0 ? ((1/((float)BT_Service.SPEED/(float)10))*3600)%60 : 0;
		
		// Pads single-digit seconds, so 8 minutes 5 seconds prints as 8:05 rather than 8:5.
		if(pace_time_sec < 10){
			
			canvas.drawText(String.valueOf((int)pace_time_min)+":0"+String.valueOf((int)pace_time_sec), mx*465, my*150, paint2);
		}
		
		else{
			
			canvas.drawText(String.valueOf((int)pace_time_min)+":"+String.valueOf((int)pace_time_sec), mx*465, my*150, paint2);
		}
		
		
		
		canvas.drawBitmap(distance_title, mx*52, my*232, null);
		
		canvas.drawBitmap(distance_image, mx*115, my*370, null);
		// Clears the previous frame's rectangle while keeping the path's storage for reuse.
		dis_path.rewind();
		
		
		if(BT_Service.DISTANCE != 0){ //주행거리가 0이 아닐 때
		
			// Multiples of 500 use a full scale of 2000, other distances 1200; the bar is 97 wide,
			// grows up from y 558 and is capped at 185 high, so 600 on the 1200 scale fills about
			// half.
			if(BT_Service.DISTANCE%500 == 0){//주행거리가 500의 배수일때
			
				dis_path.moveTo(mx*115, my*(558));
				dis_path.lineTo(mx*212, my*(558));
				
				if(BT_Service.DISTANCE/2000>=1){
					dis_path.lineTo(mx*212, my*(558)-my*185);
					dis_path.lineTo(mx*115, my*(558)-my*185);
				}
				else{
					dis_path.lineTo(mx*212, my*(558)-(((BT_Service.DISTANCE*185)/2000))*my);
					dis_path.lineTo(mx*115, my*(558)-(((BT_Service.DISTANCE*185)/2000))*my);
				}
				
				dis_path.close();
				
				canvas.drawPath(dis_path, paint1);
			
			}
			else{
					
				dis_path.moveTo(mx*115, my*(558));
				dis_path.lineTo(mx*212, my*(558));
					
				if(BT_Service.DISTANCE/1200>=1){
					dis_path.lineTo(mx*212, my*(558)-my*185);
					dis_path.lineTo(mx*115, my*(558)-my*185);
				}
				else{
					dis_path.lineTo(mx*212, my*(558)-(((BT_Service.DISTANCE*185)/1200))*my);
					dis_path.lineTo(mx*115, my*(558)-(((BT_Service.DISTANCE*185)/1200))*my);
				}	
					
				dis_path.close();
					
				canvas.drawPath(dis_path, paint1);
					
			}
		}
		else{//주행거리가 0일때
			
			// UNIT 170 takes the 2000 scale with a stored distance of 1000, any other unit the
			// 1200 scale with 600, so both fill about half the bar.
			if(BT_Service.UNIT == 170){
				BT_Service.DISTANCE = 1000;
				dis_path.moveTo(mx*115, my*(558));
				dis_path.lineTo(mx*212, my*(558));
					
				if(BT_Service.DISTANCE/2000>=1){
					dis_path.lineTo(mx*212, my*(558)-my*185);
					dis_path.lineTo(mx*115, my*(558)-my*185);
				}
				else{
					dis_path.lineTo(mx*212, my*(558)-(((BT_Service.DISTANCE*185)/2000))*my);
					dis_path.lineTo(mx*115, my*(558)-(((BT_Service.DISTANCE*185)/2000))*my);
				}
				
				dis_path.close();
				
				canvas.drawPath(dis_path, paint1);
				
			}
			else{
				BT_Service.DISTANCE = 600;
				
				dis_path.moveTo(mx*115, my*(558));
				dis_path.lineTo(mx*212, my*(558));
				
				if(BT_Service.DISTANCE/1200>=1){
					dis_path.lineTo(mx*212, my*(558)-my*185);
					dis_path.lineTo(mx*115, my*(558)-my*185);
				}
				else{
					dis_path.lineTo(mx*212, my*(558)-(((BT_Service.DISTANCE*185)/1200))*my);
					dis_path.lineTo(mx*115, my*(558)-(((BT_Service.DISTANCE*185)/1200))*my);
				}
				
				dis_path.close();
				
				canvas.drawPath(dis_path, paint1);
				
			}
		}
		
		// Drawn after the bar so this image lies on top of the filled rectangle.
		canvas.drawBitmap(distance_bg, mx*52, my*250, null);
		
		// DISTANCE is read as hundredths: 1234 prints 12.34, 105 prints 1.05 with the padding
		// zero, and 7 prints 0.07; values of 1000 or more start further left at x 90.
		if(BT_Service.DISTANCE>=100 && BT_Service.DISTANCE<1000){

			canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100), mx*118, my*360, paint2);
			
		}
		else if(BT_Service.DISTANCE>=1000){

			canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100), mx*90, my*360, paint2);
		}
		else if(BT_Service.DISTANCE<100){
			
			canvas.drawText("0."+(BT_Service.DISTANCE < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE), mx*110, my*360, paint2);
		}
		
		
		
		// Only UNIT 85 selects the mile labels; every other value, not just 170, falls to the
		// kilometre labels.
		if(BT_Service.UNIT == 85){
			canvas.drawText("Mile", mx*222, my*360, paint3);
		}
		else{
			canvas.drawText("Km", mx*230, my*360, paint3);
		}
		
		
		canvas.drawBitmap(speed_title, mx*380, my*230, null);
		
		canvas.drawBitmap(speed_image, mx*520, my*385, null);	
		
		// The pointer starts at y 538 and rises 170 units at full scale, which is 200 tenths for
		// UNIT 170 and 125 for UNIT 85; SPEED 100 at UNIT 170 rises 85. Any other UNIT draws no
		// pointer.
		if(BT_Service.SPEED != 0){ //속도가 0이 아닐때
			
			
			if(BT_Service.UNIT == 170){//속도 kph 일때	
				canvas.drawBitmap(speed_point, mx*435, my*(538)-((BT_Service.SPEED*170)/200)*my, null);
			}
			else if(BT_Service.UNIT == 85){//속도 mph 일때
				canvas.drawBitmap(speed_point, mx*435, my*(538)-((BT_Service.SPEED*170)/125)*my, null);
			}
			
			// One decimal from tenths, so 85 prints 8.5; three-digit values start further left at
			// x 450.
			if(BT_Service.SPEED<100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), mx*470, my*360, paint2);
			}
			else if(BT_Service.SPEED >= 100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), mx*450, my*360, paint2);
			}
			
		}
		else{
			
			// Stores 100 or 80 into the shared SPEED for UNIT 170 or 85, so the text shows 10.0 or
			// 8.0; other units keep zero and print 0.0.
			if(BT_Service.UNIT == 170){//속도 kph일때
				BT_Service.SPEED = 100;
				canvas.drawBitmap(speed_point, mx*435, my*(538)-((BT_Service.SPEED*170)/200)*my, null);
				
			}
			else if(BT_Service.UNIT == 85){//속도 mph 일때
				BT_Service.SPEED = 80;
				canvas.drawBitmap(speed_point, mx*435, my*(538)-((BT_Service.SPEED*170)/125)*my, null);
				
			}
			
			if(BT_Service.SPEED<100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), mx*470, my*360, paint2);
			}
			else if(BT_Service.SPEED >= 100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), mx*450, my*360, paint2);
			}
			
		}
		
		if(BT_Service.UNIT == 85){
			canvas.drawText("MPH", mx*580, my*360, paint3);
		}
		else{
			canvas.drawText(" KPH", mx*580, my*360, paint3);
		}
		
		canvas.drawBitmap(run_image, mx*0, my*593, null);
		
	}

	
	/**
	 * Multiplies both axes by the current Set_P7 size over 720x1280 with bilinear filtering;
	 * 1080x1920 yields a bitmap 1.5 times larger.
	 */
	private Bitmap scale(Bitmap bitmap){
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float)Set_P7.width/(float)720, (float)Set_P7.height/(float)1280);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
	}	
	
	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel without alpha.
	 */
	public Bitmap decodeFile(int id){
	
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inPurgeable = true;
		op.inInputShareable = true;
		
		InputStream is = null;
		is = getResources().openRawResource(id);
		 
		return BitmapFactory.decodeStream(is,null,op);
	}

	


}
