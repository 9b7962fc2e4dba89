/*
 * Renders a goal panel whose content depends on Set_Goal's choice flags: no goal, a calorie goal
 * or a distance goal. Images are decoded and scaled once into static fields, then placed in a
 * 720x1280 design space scaled by mx and my. For the calorie and distance goals it fills a
 * vertical bar in proportion to the value read from BT_Service, draws a background image after the
 * bar, and prints the value as text. Distance is printed with two decimals and a unit label.
 */
package com.evnodor;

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

public class Goal_Data extends View{
	float mx = 0;
	float my = 0;	
	
	/**
	 * paint1 and paint2 fill the calorie and distance bars, paint3 and paint5 draw the distance
	 * and calorie numbers, and paint4 draws the unit label; colours and typeface are set in the
	 * constructor.
	 */
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	Paint paint4 = new Paint();
	Paint paint5 = new Paint();
	
	Path cal_path = new Path();
	Path dis_path = new Path();
 
	/**
	 * Static caches shared by all instances, filled on the first draw and scaled to Set_Goal's
	 * size at that moment.
	 */
	static Bitmap cal_non;
	static Bitmap distance_non;
	static Bitmap choice_bg;
	
	static Bitmap cal_title;	
	static Bitmap cal_bg;	
	static Bitmap cal_image;	
	
	static Bitmap distance_title;	
	static Bitmap distance_bg;	
	static Bitmap distance_image;	
				
	@Override
	public void onDraw(Canvas canvas) {			
		mx = Set_Goal.width/720.0f;
		my = Set_Goal.height/1280.0f;    // 기본 해상도 표준화 
		        
		if(cal_non == null){
			cal_non = scale(decodeFile(R.drawable.calories_non));
		}
		if(distance_non == null){
			distance_non = scale(decodeFile(R.drawable.distance_non));
		}
		
		if(choice_bg == null){
			choice_bg = scale(decodeFile(R.drawable.choice));
		}
		
		if(cal_title == null){
			cal_title = scale(decodeFile(R.drawable.p8_calories_set));
		}
		if(cal_bg == null){
			cal_bg = scale(decodeFile(R.drawable.p8_calories_bg));
		}
		if(cal_image == null){
			cal_image = scale(decodeFile(R.drawable.p8_calories_image));
		}
		

		if(distance_title == null){
			distance_title = scale(decodeFile(R.drawable.distance_set));
		}
		
		if(distance_image == null){
			distance_image = scale(decodeFile(R.drawable.p2_p7_distance_image));
		}	
		
		if(distance_bg == null){
			distance_bg = scale(decodeFile(R.drawable.p2_p7_distance_bg));
		}	
		
		 // Text sizes are reset on every draw because they depend on mx, which is recomputed from
		 // Set_Goal.width.
		 paint3.setTextSize(60*mx);		
		 paint4.setTextSize(20*mx);
		 paint5.setTextSize(60*mx);
		
		canvas.save();
				
		canvas.drawBitmap(choice_bg, 32*mx, 0*my, null);
		
		// The three flags are tested independently, so if more than one is set, each matching
		// branch draws over the same area in turn.
		if(Set_Goal.choice_time){
			canvas.drawBitmap(cal_non, 360*mx, 516*my, null);
			canvas.drawBitmap(distance_non, 32*mx, 516*my, null);
		}
		if(Set_Goal.choice_cal){
			canvas.drawBitmap(distance_non, 32*mx, 516*my, null);
			canvas.drawBitmap(cal_title, 360*mx, 516*my, null);
			canvas.drawBitmap(cal_image, 433*mx, 677*my, null);
			
		    // rewind empties the path left from the previous frame so the bar does not accumulate
		    // outlines.
		    cal_path.rewind();
					
			// At zero calories no bar is drawn, only the image and the number.
			if(BT_Service.CALORIES != 0){
				cal_path.moveTo(433*mx,836*my); 
				cal_path.lineTo(507*mx,836*my);		
				
				// the bar is full at 990 calories
				if(BT_Service.CALORIES/990 >= 1){				
					// At or above the cap, the bar fills its full height of 160 design units.
					cal_path.lineTo(507*mx,836*my - 160*my);	
					cal_path.lineTo(433*mx,836*my - 160*my); 
				}
				else{
					// Height scales linearly: 495 calories gives 495*160/990 = 80, so the bar's
					// top sits at 756*my.
					cal_path.lineTo(507*mx, 836*my- BT_Service.CALORIES*160/990*my);
					cal_path.lineTo(433*mx, 836*my- BT_Service.CALORIES*160/990*my);	
				}			
				cal_path.close(); 				
				canvas.drawPath(cal_path, paint1);    //path, brush
			}
			
			// Drawn after the bar, so it paints over any part of the bar it overlaps.
			canvas.drawBitmap(cal_bg, 360*mx, 540*my, null);
			
			// The x start moves left as the number gets longer: 456 for one digit, 440 for two,
			// 424 for three or more.
			if(BT_Service.CALORIES >= 10 && BT_Service.CALORIES < 100){
				canvas.drawText(String.valueOf(BT_Service.CALORIES), 440*mx, 648*my, paint5);
			}
			else if(BT_Service.CALORIES >= 100){
				canvas.drawText(String.valueOf(BT_Service.CALORIES), 424*mx, 648*my, paint5);
			}
			else{
				canvas.drawText(String.valueOf(BT_Service.CALORIES), 456*mx, 648*my, paint5);
			}
		}
		
		if(Set_Goal.choice_dis){
			canvas.drawBitmap(cal_non, 360*mx, 516*my, null);
			canvas.drawBitmap(distance_title, 32*mx, 516*my, null);
			canvas.drawBitmap(distance_image, 95*mx, 663*my, null);
			
		    dis_path.rewind();
					
			if(BT_Service.DISTANCE != 0){

				// Km
				if(BT_Service.UNIT == 0xAA){
					dis_path.moveTo(95*mx,844*my); 
					dis_path.lineTo(192*mx,844*my);
					if(BT_Service.DISTANCE/2000 >= 1){
						dis_path.lineTo(192*mx,844*my - 177*my);
						dis_path.lineTo(95*mx,844*my - 177*my); 
					}
					else{
						dis_path.lineTo(192*mx, 844*my- BT_Service.DISTANCE*177/2000*my);
						dis_path.lineTo(95*mx, 844*my- BT_Service.DISTANCE*177/2000*my);
					}
					dis_path.close(); 
					canvas.drawPath(dis_path, paint2);    //path, brush
				}
				// Mile
				else{
					// Any UNIT other than 0xAA uses this branch, where the bar is full at 1200
					// hundredths; 600 gives a height of about 88.
					dis_path.moveTo(95*mx,844*my); 
					dis_path.lineTo(192*mx,844*my);
					if(BT_Service.DISTANCE/1200 >= 1){
						dis_path.lineTo(192*mx,844*my - 177*my);
						dis_path.lineTo(95*mx,844*my - 177*my); 
					}
					else{
						dis_path.lineTo(192*mx, 844*my- BT_Service.DISTANCE*177/1200*my);
						dis_path.lineTo(95*mx, 844*my- BT_Service.DISTANCE*177/1200*my);
					}
					dis_path.close(); 
					canvas.drawPath(dis_path, paint2);    //path, brush					
				}				
			}
			
			// Like cal_bg, this is drawn after the bar, so it covers any overlap.
			canvas.drawBitmap(distance_bg, 32*mx, 543*my, null);
			
			// DISTANCE is in hundredths: 1234 shows as "12.34", and 50 as "0.50".
			if(BT_Service.DISTANCE >= 100 && BT_Service.DISTANCE < 1000){
				// A remainder under 10 gets a padding zero, so 1205 prints as 12.05 rather than
				// 12.5.
				canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100), 98*mx, 646*my, paint3);
			}
			else if(BT_Service.DISTANCE >= 1000){
				// Four or more digits start further left, at x 70, than the three-digit case at
				// 98.
				canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100), 70*mx, 646*my, paint3);
			}
			else if(BT_Service.DISTANCE < 100){		
				// Values under 100 get a "0." prefix, plus a padding zero below 10, so 7 prints as
				// 0.07.
				canvas.drawText("0."+(BT_Service.DISTANCE < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE), 110*mx, 646*my, paint3);
			}	
				
			// Mile
			if(BT_Service.UNIT == 0x55)
				canvas.drawText("Mile", 202*mx, 646*my, paint4);
			// Km 
			else				
				canvas.drawText("Km", 210*mx, 646*my, paint4);
		}		
		canvas.restore();
	}
	
	/**
	 * Scales by the same ratios as mx and my, so the image keeps its design size relative to the
	 * view; passing true to createBitmap filters while scaling.
	 */
	private Bitmap scale(Bitmap source) {
		int width = source.getWidth(); 
        int height = source.getHeight(); 

        Matrix matrix = new Matrix(); 
        matrix.postScale((float)Set_Goal.width/720, (float)Set_Goal.height/1280);  // 가로, 세로
        
		return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * RGB_565 stores 2 bytes per pixel and no alpha channel. decodeStream returns null for data it
	 * cannot decode, and scale cannot handle null. The stream is closed in finally, and errors
	 * from close are ignored.
	 */
	public Bitmap decodeFile(int image){
		BitmapFactory.Options bfo = new BitmapFactory.Options();  // 이미지옵션설정
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
		bfo.inPurgeable = true;
		bfo.inInputShareable = true;
		InputStream is = getResources().openRawResource(image);
		try {
			return BitmapFactory.decodeStream(is, null, bfo);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Only colours and typeface are set here; text sizes wait for onDraw because they need mx.
	 */
	public Goal_Data(Context context)
	{
		super(context);
		
		// Orange fill for the calorie bar, matching the orange calorie number in paint5.
		paint1.setARGB(255, 255, 133, 0);
		paint2.setARGB(255, 121, 193, 228);
		
		Typeface typeSample = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint3.setTypeface(typeSample);
		paint3.setColor(Color.BLACK);
		
		paint4.setTypeface(typeSample);
		paint4.setColor(Color.BLACK);
		
		paint5.setTypeface(typeSample);
		paint5.setARGB(255, 255, 115, 0);
	}
}
