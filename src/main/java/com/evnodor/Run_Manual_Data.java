/*
 * A custom Android View that paints a workout dashboard each time it is drawn: elapsed time,
 * current and average speed, distance, pulse, calories and incline, including a stepped incline
 * bar chart. On every onDraw it reads live values from static fields and methods of BT_Service and
 * COMMON, so redrawing is what refreshes the numbers. All positions are written on a 720x1280
 * design grid and multiplied by scale factors taken from Run_Manual.width and Run_Manual.height,
 * so those must hold the screen size before the first draw. Background and icon bitmaps are
 * decoded from raw resources and scaled once, then cached in static fields shared by every
 * instance.
 */
package com.evnodor;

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
import com.main.COMMON;
import com.steelflex.R;

public class Run_Manual_Data extends View{
	/**
	 * Static, so all instances share them; each keeps the scale computed from the screen size at
	 * the time it was first decoded.
	 */
	static Bitmap time,calories,heart,heart2,speed,speed_avg,distance,pulse,Incline,time_bg,calories_bg,speed_bg ,speed_avg_bg,
	distance_bg ,pulse_bg,Incline_bg;
	/**
	 * Horizontal and vertical factors from the 720x1280 design grid to the real screen, recomputed
	 * on every draw; a 1080x1920 screen gives 1.5 for both.
	 */
	float mx=0,my=0;
	/**
	 * Whole incline level shown on screen, after the PT10 division below.
	 */
	int INCLINE=0;
	/**
	 * Read as tenths of a unit, like the live speed: 123 is drawn as 12.3.
	 */
	static int Speed_avg;
	/**
	 * Zero-padded parts of the elapsed time, rebuilt on every draw.
	 */
	String HR,MIN,SEC;
	boolean hr=true;
	/**
	 * Reused across frames and rewound at the start of the incline section; Incline_path holds the
	 * two lowest bar steps, Incline_path1 the next two and Incline_path2 the top step.
	 */
	Path dis_path=new Path(),cal_path=new Path(),Incline_path=new Path(),Incline_path1=new Path(),Incline_path2=new Path();
	/**
	 * Colours and typefaces are fixed in the constructor, while text sizes are set in onDraw
	 * because they depend on mx; paint6, paint7 and paint8 are the three greens of the incline
	 * bar.
	 */
	Paint paint1=new Paint(),paint2=new Paint(),paint3=new Paint(),paint4=new Paint(),paint5=new Paint(),paint6=new Paint(),
	paint7=new Paint(),paint8=new Paint(),paint9=new Paint();

	/**
	 * Sets only typefaces and colours; text sizes are left to onDraw because the scale factor is
	 * not known at construction.
	 */
	public Run_Manual_Data(Context context) {
		super(context);
		
		Typeface typeface_1= Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		paint1.setTypeface(typeface);
		paint1.setARGB(255,255,115,0);
		paint2.setTypeface(typeface);
		paint2.setColor(Color.BLACK);
		paint3.setTypeface(typeface_1);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(typeface);
		paint4.setARGB(255,0,217,255);
		paint5.setTypeface(typeface);
		paint5.setColor(Color.RED);
		paint6.setARGB(255,136,189,31);
		paint7.setARGB(255,70,145,0);
		paint8.setARGB(255,0,89,0);
		paint9.setTypeface(typeface_1);
		paint9.setColor(Color.RED);
	}

	@Override
	public void onDraw(Canvas canvas){
		// Integer width divided by a float literal, so the factor keeps its fraction.
		mx=Run_Manual.width/720f;
		my=Run_Manual.height/1280f;
	
		// Each image is decoded and scaled only while its static field is null, so the first draw
		// pays the decoding cost and later draws reuse the cached bitmaps.
		if(time_bg==null){
			time_bg=decodeFile(R.drawable.time_run);
			time_bg=scale(time_bg);
		}
		if(time==null){
			time=decodeFile(R.drawable.time_image);
			time=scale(time);
		}
		if(calories_bg==null){
			calories_bg=decodeFile(R.drawable.calories_run);
			calories_bg=scale(calories_bg);
		}
		if(calories==null){
			calories=decodeFile(R.drawable.calories_image);
			calories=scale(calories);
		}
		if(Incline_bg==null){
			Incline_bg=decodeFile(R.drawable.incline_run);
			Incline_bg=scale(Incline_bg);
		}
		if(Incline==null){
			Incline=decodeFile(R.drawable.incline_image);
			Incline=scale(Incline);
		}
		if(pulse_bg==null){
			pulse_bg=decodeFile(R.drawable.pulse_run);
			pulse_bg=scale(pulse_bg);
		}
		if(pulse==null){
			pulse=decodeFile(R.drawable.pulse_image);
			pulse=scale(pulse);
		}
		if(heart==null){
			heart=decodeFile(R.drawable.heart);
			heart=scale(heart);
		}
		if(heart2==null){
			heart2=decodeFile(R.drawable.heart_2);
			heart2=scale(heart2);
		}
		if(speed_bg==null){
			speed_bg=decodeFile(R.drawable.speed_run);
			speed_bg=scale(speed_bg);
		}
		if(speed==null){
			speed=decodeFile(R.drawable.speed_image);
			speed=scale(speed);
		}
		if(speed_avg_bg==null){
			speed_avg_bg=decodeFile(R.drawable.speed_avg_run);
			speed_avg_bg=scale(speed_avg_bg);
		}
		if(speed_avg==null){
			speed_avg=decodeFile(R.drawable.speed_avg_image);
			speed_avg=scale(speed_avg);
		}
		if(distance_bg==null){
			distance_bg=decodeFile(R.drawable.distance_run);
			distance_bg=scale(distance_bg);
		}
		if(distance==null){
			distance=decodeFile(R.drawable.distance_image);
			distance=scale(distance);
		}

		// Text sizes follow the horizontal factor only, so type grows with screen width rather
		// than height.
		paint1.setTextSize(65*mx);
		paint2.setTextSize(60*mx);
		paint3.setTextSize(35*mx);
		paint4.setTextSize(65*mx);
		paint5.setTextSize(65*mx);
		paint9.setTextSize(35*mx);

		
		/////TIME
		canvas.drawBitmap(time_bg, mx*0, my*50, null);
		canvas.drawBitmap(time, mx*90, my*110, null);
		// MINUTE is split into hours and minutes: MINUTE=75 with SECOND=7 gives "1 : 15 : 07";
		// below 60 the hour shows as "0", and both branches pad minutes to two digits.
		if(BT_Service.MINUTE>=60){
			HR= "" + String.valueOf(BT_Service.MINUTE/60);
			if(BT_Service.MINUTE%60<10){
				MIN= "0" +String.valueOf(BT_Service.MINUTE%60);
			}else{
				MIN= "" + String.valueOf(BT_Service.MINUTE%60);
			}
		}else{
			HR="0";
			if(BT_Service.MINUTE%60<10){
				MIN= "0" +String.valueOf(BT_Service.MINUTE%60);
			}else{
				MIN= "" + String.valueOf(BT_Service.MINUTE%60);
			}
		}
		if(BT_Service.SECOND<10){
			SEC= "0" + String.valueOf(BT_Service.SECOND);
		}else{
			SEC= "" + String.valueOf(BT_Service.SECOND);
		}
		canvas.drawText(HR+ " : " +MIN+" : "+SEC ,mx*30 ,my*320, paint4);

		/////SPEED
		canvas.drawBitmap(speed_bg, mx*0, my*380, null);
		canvas.drawBitmap(speed, mx*25, my*460, null);
		// A UNIT value of 0x55 selects the mph label; any other value shows kph.
		if(BT_Service.UNIT == 0x55){
			canvas.drawText("mph", mx*270, my*570, paint3);
		}else{
			canvas.drawText("kph", mx*270, my*570, paint3);
		}
		// SPEED_GET holds tenths: 85 is drawn as "8.5" at x 205, 123 as "12.3" moved left to x 175
		// for the extra digit, and 0 as a bare "0" with no decimal.
		if(BT_Service.SPEED_GET <100 && BT_Service.SPEED_GET !=0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)
					+"."+String.valueOf(BT_Service.SPEED_GET%10), mx*205, my*520, paint2);
		}else if(BT_Service.SPEED_GET >=100){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)
					+"."+String.valueOf(BT_Service.SPEED_GET%10), mx*175, my*520, paint2);
		}else if(BT_Service.SPEED_GET ==0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), mx*205, my*520, paint2);
		}
		
		/////SPEED AVG
		canvas.drawBitmap(speed_avg_bg, mx*345, my*380, null);
		canvas.drawBitmap(speed_avg, mx*370, my*460, null);
		if(BT_Service.UNIT == 0x55){
			canvas.drawText("mph", mx*615, my*570, paint3);
		}else{
			canvas.drawText("kph", mx*615, my*570, paint3);
		}
		// Unlike the live speed, zero here is drawn as "0.0" because no special case exists for
		// it.
		Speed_avg=COMMON.getAvgSpeed();
		if(Speed_avg>=100){
			canvas.drawText(String.valueOf(Speed_avg/10)
					+"."+String.valueOf(Speed_avg%10), mx*525, my*520, paint2);
		}else{
			canvas.drawText(String.valueOf(Speed_avg/10)
					+"."+String.valueOf(Speed_avg%10), mx*545, my*520, paint2);
		}
		
		/////DISTANCE
		canvas.drawBitmap(distance_bg, mx*0, my*640, null);
		canvas.drawBitmap(distance, mx*25, my*720, null);
		// DISTANCE_GET holds hundredths: 5 becomes "0.05", 250 becomes "2.50", and 1203 becomes
		// "12.03" at the left-shifted x 165; the remainder check inserts the leading zero of the
		// fraction, and 0 alone is drawn as "0".
		if(BT_Service.DISTANCE_GET <1000 && BT_Service.DISTANCE_GET !=0){
			if(BT_Service.DISTANCE_GET%100<10){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)
						+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), mx*175, my*780, paint2);
			}else{
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)
						+"."+String.valueOf(BT_Service.DISTANCE_GET%100), mx*175, my*780, paint2);
			}
		}else if(BT_Service.DISTANCE_GET >=1000){
			if(BT_Service.DISTANCE_GET%100<10){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)
						+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), mx*165, my*780, paint2);
			}else{
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)
						+"."+String.valueOf(BT_Service.DISTANCE_GET%100), mx*165, my*780, paint2);
			}
		}else if(BT_Service.DISTANCE_GET ==0){
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), mx*205, my*780, paint2);
		}
		if(BT_Service.UNIT == 0x55){
			canvas.drawText("mile", mx*270, my*830, paint3);
		}else{
			canvas.drawText("km", mx*270, my*830, paint3);
		}
		
		/////PULSE
		canvas.drawBitmap(pulse_bg, mx*345, my*640, null);
		canvas.drawBitmap(pulse, mx*370, my*720, null);
		// The x position moves left as the digit count grows, so 72 sits at 540, 120 at 530, and
		// values below 10, including 0, at 550.
		if(BT_Service.PULSE_GET >=10 && BT_Service.PULSE_GET <100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx*540, my*780, paint5);
		}else if(BT_Service.PULSE_GET >=100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx*530, my*780, paint5);
		}else{
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx*550, my*780, paint5);
		}
		canvas.drawText("bpm", mx*610, my*830, paint9);

		/////CALORIES
		canvas.drawBitmap(calories_bg, mx*0, my*900, null);
		canvas.drawBitmap(calories, mx*35, my*1100, null);
		// Placed the same way as pulse, shifting left for two and three digits.
		int cal = BT_Service.getCalories(); 
		if(cal>=10 && cal<100){
			canvas.drawText(String.valueOf(cal), mx*60, my*1045, paint1);
		}else if(cal >=100){
			canvas.drawText(String.valueOf(cal), mx*45, my*1045, paint1);
		}else{
			canvas.drawText(String.valueOf(cal), mx*75, my*1045, paint1);
		}
		
		/////INCLINE
		canvas.drawBitmap(Incline_bg, mx*220, my*900, null);
		canvas.drawBitmap(Incline, mx*250, my*1100, null);
		// Integer division drops the fraction, so a PT10 sending 45 shows level 4.
		if(BT_Service.Machine.equals("PT10")){
				INCLINE=BT_Service.INCLINE_GET/10;	// a PT10 sends its incline times ten
		}else{
				INCLINE=BT_Service.INCLINE_GET;
		}
		
		// Rewind clears the contours added on the previous frame; without it every frame would
		// append more rectangles to the same paths.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();

		// The bar is five steps on a common baseline at y 1264, each 81 units wide (three levels
		// of 27) and taller than the one before (48, 78, 106, 134, 162). Full steps are drawn
		// whole and the current step only to its partial width; INCLINE=8 gives two full steps
		// plus a third at x 412 that is 2*27=54 wide and 106 high, drawn with paint7. Levels above
		// 15 draw no bar, though the number is still shown.
		if(INCLINE<0){    //incline below 0: zero-width bar
			Incline_path.moveTo(mx*250, my*1264);
			Incline_path.lineTo(mx*250, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*0, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*0, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}else if(INCLINE<=3 && INCLINE >=0){ //incline: 0~3
			Incline_path.moveTo(mx*250, my*1264);
			Incline_path.lineTo(mx*250, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+INCLINE*27*mx, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+INCLINE*27*mx, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}else if(INCLINE>3 && INCLINE <=6){ //incline: 4~6
			Incline_path.moveTo(mx*250, my*1264);
			Incline_path.lineTo(mx*250, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// The second rectangle is appended to the same path, so this drawPath also repaints
			// the first step, with the same paint.
			Incline_path.moveTo(mx*331, my*1264);
			Incline_path.lineTo(mx*331, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+(INCLINE-3)*27*mx, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+(INCLINE-3)*27*mx, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}else if(INCLINE>6 && INCLINE <=9){ //incline: 7~9
			Incline_path.moveTo(mx*250, my*1264);
			Incline_path.lineTo(mx*250, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(mx*331, my*1264);
			Incline_path.lineTo(mx*331, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+mx*81, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			
			Incline_path1.moveTo(mx*412, my*1264);
			Incline_path1.lineTo(mx*412, (my*1264)-(my*106));
			Incline_path1.lineTo(mx*412+(INCLINE-6)*27*mx, (my*1264)-(my*106));
			Incline_path1.lineTo(mx*412+(INCLINE-6)*27*mx, my*1264);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		}else if(INCLINE>9 && INCLINE <=12){ // incline 10~12
			Incline_path.moveTo(mx*250, my*1264);
			Incline_path.lineTo(mx*250, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(mx*331, my*1264);
			Incline_path.lineTo(mx*331, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+mx*81, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(mx*412, my*1264);
			Incline_path1.lineTo(mx*412, (my*1264)-(my*106));
			Incline_path1.lineTo(mx*412+mx*81, (my*1264)-(my*106));
			Incline_path1.lineTo(mx*412+mx*81, my*1264);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(mx*493, my*1264);
			Incline_path1.lineTo(mx*493, (my*1264)-(my*134));
			Incline_path1.lineTo(mx*493+(INCLINE-9)*27*mx, (my*1264)-(my*134));
			Incline_path1.lineTo(mx*493+(INCLINE-9)*27*mx, my*1264);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		}else if(INCLINE>12 && INCLINE <=15){ // incline 13~15
			Incline_path.moveTo(mx*250, my*1264);
			Incline_path.lineTo(mx*250, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, (my*1264)-(my*48));
			Incline_path.lineTo(mx*250+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		  
			Incline_path.moveTo(mx*331, my*1264);
			Incline_path.lineTo(mx*331, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+mx*81, (my*1264)-(my*78));
			Incline_path.lineTo(mx*331+mx*81, my*1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(mx*412, my*1264);
			Incline_path1.lineTo(mx*412, (my*1264)-(my*106));
			Incline_path1.lineTo(mx*412+mx*81, (my*1264)-(my*106));
			Incline_path1.lineTo(mx*412+mx*81, my*1264);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(mx*493, my*1264);
			Incline_path1.lineTo(mx*493, (my*1264)-(my*134));
			Incline_path1.lineTo(mx*493+mx*81, (my*1264)-(my*134));
			Incline_path1.lineTo(mx*493+mx*81, my*1264);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path2.moveTo(mx*574, my*1264);
			Incline_path2.lineTo(mx*574,(my*1264)-(my*162));
			Incline_path2.lineTo(mx*574+(INCLINE-12)*27*mx, (my*1264)-(my*162));
			Incline_path2.lineTo(mx*574+(INCLINE-12)*27*mx, my*1264);
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);			
		}

		// Two-digit levels start 15 units further left, so the number keeps roughly the same
		// centre.
		if(INCLINE>=10){
			canvas.drawText(String.valueOf(INCLINE), mx*415, my*1045, paint2);
		}else{
			canvas.drawText(String.valueOf(INCLINE), mx*430, my*1045, paint2);
		}
	}
	
	/**
	 * Scales by the same width/720 and height/1280 ratios used for positions, so an image made for
	 * the 720x1280 grid fills the same share of the real screen; the true flag turns on filtering
	 * for smoother resizing.
	 */
	private Bitmap scale(Bitmap i) {
		int width = i.getWidth();
		int height = i.getHeight();

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		float w = Run_Manual.width;
		float h = Run_Manual.height;
		// RESIZE THE BIT MAP
		matrix.postScale(w / 720, h / 1280);
		Bitmap resizedBitmap = Bitmap.createBitmap(i, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}
	/**
	 * Decodes a raw resource into an RGB_565 bitmap, two bytes per pixel with no alpha, so any
	 * transparency in the image is lost. The stream is closed in finally even if decoding throws,
	 * and a failure to close is ignored; decodeStream returns null when the data can't be decoded.
	 */
	public  Bitmap decodeFile(int bg) {
		Bitmap bitmap = null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			InputStream is = getResources().openRawResource(bg);
			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} finally {
				try { is.close(); } catch (IOException e) { }
			}
		return bitmap;
	}
}
