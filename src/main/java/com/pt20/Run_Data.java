/*
 * Draws a full-screen workout readout as a custom View: each onDraw reads live values from static
 * fields of BT_Service, plus the average speed from COMMON.getAvgSpeed(), formats them and paints
 * them over tile images in a fixed two-column grid. Every position and text size is written for a
 * 720 by 1280 layout and multiplied by mx and my, the ratios of Run.width and Run.height to that
 * layout. Tile images are decoded by decodeFile, resized by scale with the same ratios and kept in
 * static fields. They load on the first draw and are reused by later draws and later instances.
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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

public class Run_Data extends View {
	/**
	 * Scale factors from the 720 by 1280 reference layout to the real screen. They are recomputed
	 * at the top of every onDraw, before any coordinate or text size uses them.
	 */
	float mx = 0, my = 0;	
	
	/**
	 * paint1 is orange for calories, paint2 is black for most values, paint3 is black for unit
	 * labels, paint4 is cyan for the time, and paint5 and paint9 are red for the pulse and "bpm".
	 * paint6, paint7 and paint8 are the three greens of the level staircase.
	 */
	Paint paint1 = new Paint(),		paint2 = new Paint(),		paint3 = new Paint(),		paint4 = new Paint(), 
				paint5 = new Paint(),		paint6 = new Paint(),		paint7 = new Paint(),		paint8 = new Paint(),
				paint9 = new Paint();
    
	/**
	 * Rebuilt on every draw from BT_Service.MINUTE and BT_Service.SECOND. Minutes and seconds are
	 * always two digits, and hours are unpadded.
	 */
	String HR;
	String MIN;
	String SEC;
	
	boolean hr = true;
	
	Path dis_path = new Path();
	Path cal_path = new Path();
	/**
	 * Rewound and refilled on every draw rather than reallocated. Level_path holds staircase steps
	 * one and two, Level_path1 holds steps three and four, and Level_path2 holds step five.
	 */
	Path Level_path = new Path(); 
	Path Level_path1 = new Path();
	Path Level_path2 = new Path();
	
	/**
	 * These are static, so each image is decoded once and shared by every instance. Each keeps the
	 * scale that was in effect when it was first loaded.
	 */
	static Bitmap time_bg;	
	static Bitmap time;
	static Bitmap distance_bg;	
	static Bitmap distance;
	static Bitmap calories_bg;	
	static Bitmap calories;
	static Bitmap Level_bg;	
	static Bitmap Level;
	static Bitmap speed_bg;	
	static Bitmap speed;
	static Bitmap speed_avg_bg;	
	static Bitmap speed_avg;
	static Bitmap pulse_bg;	
	static Bitmap pulse;
	static Bitmap heart;
	static Bitmap heart2;
	static Bitmap rpm_bg;	
	static Bitmap rpm;
	static Bitmap watt_bg;	
	static Bitmap watt;	

	/**
	 * Average speed in tenths, taken from COMMON.getAvgSpeed() on each draw. Because it is static,
	 * all instances share it.
	 */
	static int Speed_avg;
	
	/**
	 * Only typefaces and colours are set here, because text sizes depend on mx, which is known
	 * only once onDraw runs.
	 */
	public Run_Data(Context context) {
		super(context);
		
		Typeface normal = Typeface.create(Typeface.SANS_SERIF,	Typeface.NORMAL);
		Typeface bold = Typeface.create(Typeface.SANS_SERIF,	Typeface.BOLD);
		
		paint1.setTypeface(bold);			paint1.setARGB(255, 255, 115, 0);
		paint2.setTypeface(bold);			paint2.setColor(Color.BLACK);
		paint3.setTypeface(normal);		paint3.setColor(Color.BLACK);	
		paint4.setTypeface(bold);			paint4.setARGB(255, 0, 217, 255);	
		paint5.setTypeface(bold);			paint5.setColor(Color.RED);
		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);
		paint9.setTypeface(normal);		paint9.setColor(Color.RED);	
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		mx = Run.width/720f;
		my = Run.height/1280f;

		// Each bitmap is loaded only while its field is null, so the decode and resize cost falls
		// on the first frame. Later frames only draw the cached images.
		if(time_bg == null)				{time_bg = scale(decodeFile(R.drawable.time_run));}						if(time == null)			{time = scale(decodeFile(R.drawable.time_image));}
		if(calories_bg == null)			{calories_bg = scale(decodeFile(R.drawable.p2_p7_calories_run));}				if(calories == null)		{calories = scale(decodeFile(R.drawable.p2_p7_calories_image));}
		if(Level_bg == null)			{Level_bg = scale(decodeFile(R.drawable.level_run));}					if(Level == null)		{Level = scale(decodeFile(R.drawable.p2_p7_incline_image));}
		if(pulse_bg == null)			{pulse_bg = scale(decodeFile(R.drawable.pulse_run));}						if(pulse == null)		{pulse = scale(decodeFile(R.drawable.pulse_image));}
		if(heart == null)				{heart = scale(decodeFile(R.drawable.heart));}							if(heart2 == null)		{heart2 = scale(decodeFile(R.drawable.heart_2));}
		if(speed_bg == null)			{speed_bg = scale(decodeFile(R.drawable.speed_run));}					if(speed == null)		{speed = scale(decodeFile(R.drawable.speed_image));}
		if(speed_avg_bg == null)		{speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));}			if(speed_avg == null)	{speed_avg = scale(decodeFile(R.drawable.speed_avg_image));}
		if(distance_bg == null)			{distance_bg = scale(decodeFile(R.drawable.distance_run));}				if(distance == null)	{distance = scale(decodeFile(R.drawable.distance_image));}
		if(rpm_bg == null)				{rpm_bg = scale(decodeFile(R.drawable.rpm_run));}						if(rpm == null)			{rpm = scale(decodeFile(R.drawable.rpm_image));}
		if(watt_bg == null)				{watt_bg = scale(decodeFile(R.drawable.watt_run));}						if(watt == null)		{watt = scale(decodeFile(R.drawable.watt_image));}
		
	    
		// Text sizes follow the horizontal factor only, so glyphs keep their proportions on
		// screens whose aspect ratio differs from 720 by 1280.
		paint1.setTextSize(65*mx); 
		paint2.setTextSize(60*mx); //speed
		paint3.setTextSize(35*mx); 
		paint4.setTextSize(65*mx); //time
		paint5.setTextSize(65*mx); //pulse
		paint9.setTextSize(35*mx); 
		
		
		canvas.drawBitmap(time_bg,0*mx,30*my,null);
		canvas.drawBitmap(time,90*mx,90*my,null);
		// Splits the total minutes into hours and minutes. For example, MINUTE 75 and SECOND 7
		// give HR "1", MIN "15" and SEC "07", shown as "1 : 15 : 07". Below 60 minutes the hour is
		// fixed at "0".
		if(BT_Service.MINUTE >= 60){
			HR = ""+String.valueOf(BT_Service.MINUTE/60);
			if((BT_Service.MINUTE%60) < 10){MIN = "0"+String.valueOf(BT_Service.MINUTE%60);}
			else{MIN = ""+String.valueOf(BT_Service.MINUTE%60);}
		}else{
			HR = "0";
			if((BT_Service.MINUTE%60) < 10){MIN = "0"+String.valueOf(BT_Service.MINUTE%60);}
			else{MIN = ""+String.valueOf(BT_Service.MINUTE%60);}	
		}
		if(BT_Service.SECOND < 10){SEC = "0"+String.valueOf(BT_Service.SECOND);}
		else{SEC = ""+String.valueOf(BT_Service.SECOND);}
		
		canvas.drawText(""+HR+" : "+MIN+" : "+SEC+"", 30*mx, 300*my, paint4);		

		canvas.drawBitmap(speed_bg,0*mx,330*my,null);
		canvas.drawBitmap(speed,32*mx,410*my,null);
		// When BT_Service.UNIT equals 0x55 the label is "mph"; any other value gives "kph".
		if(BT_Service.UNIT == 0x55){canvas.drawText("mph", 270*mx, 520*my, paint3);}else{canvas.drawText("kph", 270*mx, 520*my, paint3);}
		// SPEED_GET is in tenths and is split into whole and tenth digits. For example, 57 prints
		// "5.7" at x 205, and 123 prints "12.3" at x 175, shifted left for the extra digit. Zero
		// prints a bare "0" at x 225. A negative value matches none of these branches and draws
		// nothing.
		if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10),205*mx, 480*my, paint2);
		}else if(BT_Service.SPEED_GET >= 100){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10),175*mx, 480*my, paint2);
		}else if(BT_Service.SPEED_GET == 0){canvas.drawText(String.valueOf(BT_Service.SPEED_GET),225*mx, 480*my, paint2);}	
		
		canvas.drawBitmap(speed_avg_bg,345*mx,330*my,null);
		canvas.drawBitmap(speed_avg,377*mx,410*my,null);
		if(BT_Service.UNIT == 0x55){canvas.drawText("mph", 615*mx, 520*my, paint3);}else{canvas.drawText("kph", 615*mx, 520*my, paint3);}
		// Uses the same tenths format as the current speed, so 5 prints "0.5". The x position
		// moves from 545 to 525 once the value reaches 10.0.
		Speed_avg = COMMON.getAvgSpeed();
		if(Speed_avg >= 100){canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),525*mx, 480*my, paint2);}
		else{canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10),545*mx, 480*my, paint2);}	

		canvas.drawBitmap(distance_bg,0*mx,570*my,null);
		canvas.drawBitmap(distance,32*mx,650*my,null);
		// DISTANCE_GET is in hundredths. When the remainder is a single digit, a "0" is inserted
		// after the point, so 305 prints "3.05" instead of "3.5". 1234 prints "12.34" at x 160
		// instead of x 180.
		if(BT_Service.DISTANCE_GET < 1000  && BT_Service.DISTANCE_GET != 0){
			if((BT_Service.DISTANCE_GET % 100) < 10){canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100),180*mx, 720*my, paint2);}
			else{canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100),180*mx, 720*my, paint2);}
		}else if(BT_Service.DISTANCE_GET >= 1000){
			if((BT_Service.DISTANCE_GET % 100) < 10){canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100),160*mx, 720*my, paint2);}
			else{canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100),160*mx, 720*my, paint2);}
		}else if(BT_Service.DISTANCE_GET == 0){canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET),225*mx, 720*my, paint2);}
		// The distance unit follows the same UNIT test as speed. "mile" starts 10 units further
		// left than "km" to fit the longer word.
		if(BT_Service.UNIT == 0x55){canvas.drawText("mile", 260*mx, 760*my, paint3);}else{canvas.drawText("km", 270*mx, 760*my, paint3);}	

		canvas.drawBitmap(pulse_bg,345*mx,570*my,null);
		canvas.drawBitmap(pulse,370*mx,650*my,null);
		// The x position steps left as the digit count grows: 550 for one digit, 540 for two and
		// 530 for three. The last branch also catches zero and negative values.
		if(BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100){canvas.drawText(String.valueOf(BT_Service.PULSE_GET),540*mx, 720*my, paint5);}
		else if(BT_Service.PULSE_GET >= 100){canvas.drawText(String.valueOf(BT_Service.PULSE_GET),530*mx, 720*my, paint5);}
		else{canvas.drawText(String.valueOf(BT_Service.PULSE_GET),550*mx, 720*my, paint5);}
		canvas.drawText("bpm",610*mx, 760*my, paint9);

		canvas.drawBitmap(calories_bg,0*mx,810*my,null);
		canvas.drawBitmap(calories,32*mx,875*my,null);
		// The calorie total comes from BT_Service.getCalories() and is right-aligned by hand with
		// the same digit-count shifts: 220, 200 and 160.
		int Calorie = BT_Service.getCalories();
		if(Calorie >= 10 && Calorie < 100){ canvas.drawText(String.valueOf(Calorie),200*mx, 965*my, paint1);}
		else if(Calorie >= 100){ canvas.drawText(String.valueOf(Calorie),160*mx, 965*my, paint1);}
		else{ canvas.drawText(String.valueOf(Calorie),220*mx, 965*my, paint1);}		

		canvas.drawBitmap(Level_bg,345*mx,810*my,null);
		canvas.drawBitmap(Level,345*mx,900*my,null);
		// The level number moves left by 15 units once it has two digits.
		if(BT_Service.LEVEL_GET >= 10){canvas.drawText(String.valueOf(BT_Service.LEVEL_GET),575*mx, 965*my, paint2);}
		else{canvas.drawText(String.valueOf(BT_Service.LEVEL_GET),590*mx, 965*my, paint2);}
		
		// The paths persist between frames, so they must be cleared first. Otherwise the old
		// contours would be drawn again with the new ones.
		Level_path.rewind();
		Level_path1.rewind();
		Level_path2.rewind();
		// The level is shown as a staircase of up to five bars that rise from y 982, 25, 40, 54,
		// 67 and 82 units tall. Earlier bars are drawn full, and only the current bar grows. For
		// example, level 3 gives a first bar 3 times 7.8, which is 23.4 units wide, and level 5
		// fills it to 39. Zero and negative levels also land here and give a zero-width bar.
		if(BT_Service.LEVEL_GET <= 5){
			Level_path.moveTo(345*mx,982*my); 					Level_path.lineTo(345*mx,982*my-25*my);		
			Level_path.lineTo(345*mx + ((BT_Service.LEVEL_GET)*7.8f)*mx,982*my-25*my); Level_path.lineTo(345*mx + ((BT_Service.LEVEL_GET)*7.8f)*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);

		}else if(BT_Service.LEVEL_GET > 5 && BT_Service.LEVEL_GET <=10){
			
			Level_path.moveTo(345*mx,982*my); 					Level_path.lineTo(345*mx,982*my-25*my);		
			Level_path.lineTo(345*mx+39*mx,982*my-25*my); 		Level_path.lineTo(345*mx+39*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path.moveTo(384*mx,982*my); 					Level_path.lineTo(384*mx,982*my-40*my);		
			// The second bar grows 8.4 units per level above 5, so level 10 reaches its full
			// 42-unit width, which ends at x 426 where the third bar starts.
			Level_path.lineTo(384*mx+((BT_Service.LEVEL_GET-5)*8.4f)*mx,982*my-40*my); Level_path.lineTo(384*mx+((BT_Service.LEVEL_GET-5)*8.4f)*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
		}else if(BT_Service.LEVEL_GET > 10 && BT_Service.LEVEL_GET <= 15){
			
			Level_path.moveTo(345*mx,982*my); 					Level_path.lineTo(345*mx,982*my-25*my);		
			Level_path.lineTo(345*mx+39*mx,982*my-25*my); 			Level_path.lineTo(345*mx+39*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path.moveTo(384*mx,982*my); 					Level_path.lineTo(384*mx,982*my-40*my);		
			Level_path.lineTo(384*mx+42*mx,982*my-40*my);		Level_path.lineTo(384*mx+42*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path1.moveTo(426*mx,982*my); 					Level_path1.lineTo(426*mx,982*my-54*my);		
			// The third bar, in the middle green, grows 7.8 units per level above 10, so level 15
			// fills it to 39 units.
			Level_path1.lineTo(426*mx+((BT_Service.LEVEL_GET-10)*7.8f)*mx,982*my-54*my); Level_path1.lineTo(426*mx+((BT_Service.LEVEL_GET-10)*7.8f)*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);

		}else if(BT_Service.LEVEL_GET > 15 && BT_Service.LEVEL_GET <=20){
			
			Level_path.moveTo(345*mx,982*my); 					Level_path.lineTo(345*mx,982*my-25*my);		
			Level_path.lineTo(345*mx+39*mx,982*my-25*my); 			Level_path.lineTo(345*mx+39*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path.moveTo(384*mx,982*my); 					Level_path.lineTo(384*mx,982*my-40*my);		
			Level_path.lineTo(384*mx+42*mx,982*my-40*my);		Level_path.lineTo(384*mx+42*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path1.moveTo(426*mx,982*my); 					Level_path1.lineTo(426*mx,982*my-54*my);		
			Level_path1.lineTo(426*mx+39*mx,982*my-54*my);			Level_path1.lineTo(426*mx+39*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);

			Level_path1.moveTo(465*mx,982*my); 					Level_path1.lineTo(465*mx,982*my-67*my);		
			// The fourth bar grows 7.8 units per level above 15 and ends at x 504 at level 20.
			Level_path1.lineTo(465*mx+((BT_Service.LEVEL_GET-15)*7.8f)*mx,982*my-67*my); Level_path1.lineTo(465*mx+((BT_Service.LEVEL_GET-15)*7.8f)*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);
			
		}else if(BT_Service.LEVEL_GET > 20 && BT_Service.LEVEL_GET <= 24){
			
			Level_path.moveTo(345*mx,982*my); 					Level_path.lineTo(345*mx,982*my-25*my);		
			Level_path.lineTo(345*mx+39*mx,982*my-25*my); 			Level_path.lineTo(345*mx+39*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path.moveTo(384*mx,982*my); 					Level_path.lineTo(384*mx,982*my-40*my);		
			Level_path.lineTo(384*mx+42*mx,982*my-40*my);		Level_path.lineTo(384*mx+42*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path1.moveTo(426*mx,982*my); 					Level_path1.lineTo(426*mx,982*my-54*my);		
			Level_path1.lineTo(426*mx+39*mx,982*my-54*my);			Level_path1.lineTo(426*mx+39*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);

			Level_path1.moveTo(465*mx,982*my); 					Level_path1.lineTo(465*mx,982*my-67*my);		
			Level_path1.lineTo(465*mx+39*mx,982*my-67*my);			Level_path1.lineTo(465*mx+39*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);
			
			Level_path2.moveTo(504*mx,982*my); 					Level_path2.lineTo(504*mx,982*my-82*my);		
			// The fifth, darkest bar grows 10.5 units per level above 20, so level 24 fills its 42
			// units.
			Level_path2.lineTo(504*mx+((BT_Service.LEVEL_GET-20)*10.5f)*mx,982*my-82*my); Level_path2.lineTo(504*mx+((BT_Service.LEVEL_GET-20)*10.5f)*mx,982*my);
			Level_path2.close();
			canvas.drawPath(Level_path2, paint8);

		}else{
			
			// Any level above 24 draws all five bars at full width.
			Level_path.moveTo(345*mx,982*my); 					Level_path.lineTo(345*mx,982*my-25*my);		
			Level_path.lineTo(345*mx+39*mx,982*my-25*my); 			Level_path.lineTo(345*mx+39*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path.moveTo(384*mx,982*my); 					Level_path.lineTo(384*mx,982*my-40*my);		
			Level_path.lineTo(384*mx+42*mx,982*my-40*my);		Level_path.lineTo(384*mx+42*mx,982*my);
			Level_path.close();
			canvas.drawPath(Level_path, paint6);
			
			Level_path1.moveTo(426*mx,982*my); 					Level_path1.lineTo(426*mx,982*my-54*my);		
			Level_path1.lineTo(426*mx+39*mx,982*my-54*my);			Level_path1.lineTo(426*mx+39*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);

			Level_path1.moveTo(465*mx,982*my); 					Level_path1.lineTo(465*mx,982*my-67*my);		
			Level_path1.lineTo(465*mx+39*mx,982*my-67*my);			Level_path1.lineTo(465*mx+39*mx,982*my);
			Level_path1.close();
			canvas.drawPath(Level_path1, paint7);
			
			Level_path2.moveTo(504*mx,982*my); 					Level_path2.lineTo(504*mx,982*my-82*my);		
			Level_path2.lineTo(504*mx+42*mx,982*my-82*my);			Level_path2.lineTo(504*mx+42*mx,982*my);
			Level_path2.close();
			canvas.drawPath(Level_path2, paint8);
		}

		canvas.drawBitmap(rpm_bg,0*mx,1050*my,null);
		canvas.drawBitmap(rpm,20*mx,1135*my,null);
		// RPM uses the same three-step right alignment as calories: x 220, 200 or 160 by digit
		// count.
		if(BT_Service.RPM_GET >= 10 && BT_Service.RPM_GET < 100){canvas.drawText(String.valueOf(BT_Service.RPM_GET),200*mx, 1205*my, paint2);}
		else if(BT_Service.RPM_GET >= 100){canvas.drawText(String.valueOf(BT_Service.RPM_GET),160*mx, 1205*my, paint2);}
		else{canvas.drawText(String.valueOf(BT_Service.RPM_GET),220*mx, 1205*my, paint2);}

		canvas.drawBitmap(watt_bg,345*mx,1050*my,null);
		canvas.drawBitmap(watt,365*mx,1135*my,null);
		// Watts are aligned the same way at x 535, 525 or 515. The "w" label below is drawn for
		// every value.
		if(BT_Service.WATT_GET >= 10 && BT_Service.WATT_GET < 100){canvas.drawText(String.valueOf(BT_Service.WATT_GET),525*mx, 1205*my, paint2);}
		else if(BT_Service.WATT_GET >= 100){canvas.drawText(String.valueOf(BT_Service.WATT_GET),515*mx, 1205*my, paint2);}
		else{canvas.drawText(String.valueOf(BT_Service.WATT_GET),535*mx, 1205*my, paint2);}
	
		canvas.drawText("w",615*mx, 1245*my, paint3);			
		
	}
	
	/**
	 * Resizes a bitmap by the same ratios used for drawing positions, so a tile drawn for the 720
	 * by 1280 layout covers the same fraction of the screen. The filter flag in createBitmap
	 * smooths the resized pixels.
	 */
	private Bitmap scale(Bitmap bm){
		 int bmwidth = bm.getWidth();
		 int bmheight = bm.getHeight();
		 
		 Matrix matrix = new Matrix();
		 float scalewidth = Run.width/720f;
		 float scaleheight = Run.height/1280f;
	
		 matrix.postScale(scalewidth, scaleheight); 
	
		 Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight, matrix, true);

		 return resizeBitmap;
	}
	/**
	 * Opens the raw resource stream and decodes it with the options below. The stream is closed in
	 * the finally block whether or not decoding succeeds, and a failure to close is ignored.
	 */
	public Bitmap decodeFile(int resource_ID) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four and has no alpha channel. This suits
		// these opaque tiles and halves the memory used by the static cache.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable= true;
		o.inInputShareable= true;
		Bitmap b = null;
		InputStream is = getResources().openRawResource(resource_ID);
		try {
			b =BitmapFactory.decodeStream(is, null, o);
		} finally {
			try { is.close(); } catch (IOException e) {}
		}
		return b;
	}
}
