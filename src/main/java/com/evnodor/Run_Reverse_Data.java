/*
 * Paints a workout dashboard on a custom Android View: elapsed time, current and average speed,
 * distance, pulse, calories and a stepped incline graph. On each onDraw it reads live values from
 * static fields and methods on BT_Service and from COMMON.getAvgSpeed(). Every position and size
 * is laid out on a 720x1280 reference grid and multiplied by the ratio of Run_Reverse.width/height
 * to that grid. Bitmaps are decoded through decodeFile, resized by scale the first time they are
 * needed, and then kept in static fields, so later frames and later instances reuse them.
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

/**
 * The paints get their colours and typefaces once in the constructor. Only their text sizes are
 * reset on each frame, from the current horizontal scale.
 */
public class Run_Reverse_Data extends View {

	/**
	 * These static bitmaps are shared by every instance and are built only while they are null.
	 * They keep the scale that was in effect at their first decode, even if Run_Reverse's size
	 * changes later.
	 */
	static Bitmap time ;
	static Bitmap time_bg ;
	static Bitmap calories ;
	static Bitmap calories_bg ;
	static Bitmap Incline ;
	static Bitmap Incline_bg ;
	static Bitmap pulse ;
	static Bitmap pulse_bg ;
	static Bitmap speed ;
	static Bitmap speed_bg ;
	static Bitmap speed_avg ;
	static Bitmap speed_avg_bg ;
	static Bitmap distance ;
	static Bitmap distance_bg ;
	static Bitmap heart ;
	static Bitmap heart2 ;
	/**
	 * These are the horizontal and vertical ratios of the Run_Reverse size to the 720x1280 grid.
	 * For example, a width of 1080 gives mx = 1.5, so a grid x of 270 lands at 405 pixels.
	 */
	float mx = 0 , my = 0 ;
	/**
	 * These hold the zero-padded clock parts and are rebuilt on every frame from BT_Service.MINUTE
	 * and SECOND.
	 */
	String HR , MIN , SEC ;

	/**
	 * This is the average speed from COMMON.getAvgSpeed(), shown with one implied decimal. A value
	 * of 57 prints as "5.7".
	 */
	static int Speed_avg ;
	/**
	 * This is the incline used for both the bar graph and the label, after the PT10 division.
	 */
	int INCLINE = 0 ;
	boolean hr = true ;
	Path dis_path = new Path();
	Path cal_path = new Path();
	/**
	 * These paths are rewound and refilled on every frame. Each one gathers the rectangles that
	 * share one fill paint.
	 */
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();
	/**
	 * Going by their use below: 1 is calories, 2 is the numeric readouts, 3 is the unit labels, 4
	 * is the clock and 5 is the pulse. Paints 6 to 8 are the three incline band colours, and 9 is
	 * the "bpm" label.
	 */
	Paint paint1 = new Paint() ;
	Paint paint2 = new Paint() ;
	Paint paint3 = new Paint() ;
	Paint paint4 = new Paint() ;
	Paint paint5 = new Paint() ;
	Paint paint6 = new Paint() ;
	Paint paint7 = new Paint() ;
	Paint paint8 = new Paint() ;
	Paint paint9 = new Paint() ;

	public   Run_Reverse_Data(Context context)
	{
		super( context );

		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface font2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(font2);
		paint1.setARGB(255, 255, 115, 0);
		paint2.setTypeface(font2);
		paint2.setColor(Color.BLACK);
		paint3.setTypeface(font);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(font2);
		paint4.setARGB(255, 0, 217, 255);
		paint5.setTypeface(font2);
		paint5.setColor(Color.RED);
		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 00, 89, 00);
		paint9.setTypeface(font);
		paint9.setColor(Color.RED);


	}
	@Override
	public void onDraw(Canvas canvas) {
		// The ratios are worked out again on every frame, but they only affect text and
		// coordinates. The cached bitmaps keep the size they got when they were first scaled.
		mx  = Run_Reverse.width/720f;
		my  = Run_Reverse.height/1280f;
		// Each resource is decoded and scaled only while its static slot is empty, so the cost is
		// paid once per process.
		if(time_bg ==null){
			time_bg = scale(decodeFile(R.drawable.time_run));
		}
		if(time ==null){
			time = scale(decodeFile(R.drawable.time_image));
		}
		if(calories_bg ==null){
			calories_bg = scale(decodeFile(R.drawable.calories_run));
		}
		if(calories ==null){
			calories = scale(decodeFile(R.drawable.calories_image));
		}
		if(Incline_bg ==null){
			Incline_bg = scale(decodeFile(R.drawable.incline_run));
		}
		if(Incline ==null){
			Incline = scale(decodeFile(R.drawable.incline_image));
		}
		if(pulse_bg ==null){
			pulse_bg = scale(decodeFile(R.drawable.pulse_run));
		}
		if(pulse ==null){
			pulse = scale(decodeFile(R.drawable.pulse_image));
		}
		if(heart ==null){
			heart = scale(decodeFile(R.drawable.heart));
		}
		if(heart2 ==null){
			heart2 = scale(decodeFile(R.drawable.heart_2));
		}
		if(speed_bg ==null){
			speed_bg = scale(decodeFile(R.drawable.speed_run));
		}
		if(speed ==null){
			speed = scale(decodeFile(R.drawable.speed_image));
		}
		if(speed_avg_bg ==null){
			speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));
		}
		if(speed_avg ==null){
			speed_avg = scale(decodeFile(R.drawable.speed_avg_image));
		}
		if(distance_bg ==null){
			distance_bg = scale(decodeFile(R.drawable.distance_run));
		}
		if(distance ==null){
			distance = scale(decodeFile(R.drawable.distance_image));
		}


		// Text sizes follow mx alone, so glyph height tracks the screen width and not the height.
		paint1.setTextSize(65*mx);
		paint2.setTextSize(60*mx);
		paint3.setTextSize(35*mx);
		paint4.setTextSize(65*mx);
		paint5.setTextSize(65*mx);
		paint9.setTextSize(35*mx);

		canvas.drawBitmap(time_bg, 0*mx, 50*my, null);
		canvas.drawBitmap(time, 90*mx, 110*my, null);
		// MINUTE is split into hours and zero-padded minutes. For example, 125 gives HR "2" and
		// MIN "05". Below 60, HR is "0" and MINUTE%60 is just MINUTE for non-negative values.
		if(BT_Service.MINUTE>=60){
			HR	= ""+String.valueOf(BT_Service.MINUTE/60) ;
			if(BT_Service.MINUTE%60<10){
				MIN	= 	"0"+String.valueOf(BT_Service.MINUTE%60) ;
			}else{
				MIN	= 	""+String.valueOf(BT_Service.MINUTE%60) ;					
			}
		}else{
			HR	= 	"0";
			if(BT_Service.MINUTE%60<10){
				MIN	= "0"+String.valueOf(BT_Service.MINUTE%60) ;	
			}else{
				MIN	= "" +String.valueOf(BT_Service.MINUTE%60) ;
			}
		}
		// Seconds get the same two-digit padding, so 7 becomes "07".
		if(BT_Service.SECOND<10){
			SEC	= 	"0"+String.valueOf(BT_Service.SECOND) ;	
		}else	{
			SEC	= 	""+String.valueOf(BT_Service.SECOND) ;				
		}
		// With the values above, the clock reads "2 : 05 : 07".
		canvas.drawText(HR+" : "+MIN+" : "+SEC , 30* mx, 320*my, paint4);
		///speed//////
		canvas.drawBitmap(speed_bg, 0*mx, 380*my, null);
		canvas.drawBitmap(speed, 25*mx, 460*my, null);	

		// When UNIT equals 85, the speed, average speed and distance labels switch to imperial
		// units. Any other value shows metric labels.
		if(BT_Service.UNIT==85){
			canvas.drawText("mph", 270*mx, 570*my, paint3);
		}else{
			canvas.drawText("kph", 270*mx, 570*my, paint3);
		}

		// SPEED_GET carries one implied decimal, so 85 prints as "8.5" at x 205. From 100 upward
		// the text moves left to x 175 to fit the extra digit, so 123 prints as "12.3". Zero
		// prints as a bare "0".
		if(BT_Service.SPEED_GET<100 && BT_Service.SPEED_GET !=0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 205*mx, 520*my, paint2);
		}else if(BT_Service.SPEED_GET >=100){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 175*mx, 520*my, paint2);
		}else if(BT_Service.SPEED_GET ==0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 205*mx, 520*my, paint2);
		}
		/////speed_avg////////
		canvas.drawBitmap(speed_avg_bg, 345*mx, 380*my, null);
		canvas.drawBitmap(speed_avg, 370*mx, 460*my, null);

		if(BT_Service.UNIT==85){
			canvas.drawText("mph", 615*mx, 570*my, paint3);
		}else{
			canvas.drawText("kph", 615*mx, 570*my, paint3);
		}

		// Average speed has no zero case, so 0 prints as "0.0". At 100 and above it moves 20 units
		// left.
		Speed_avg = COMMON.getAvgSpeed() ;

		if(Speed_avg>=100){
			canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10), 525*mx, 520*my, paint2);
		}else {
			canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10), 545*mx, 520*my, paint2);
		}

		///distence////////
		canvas.drawBitmap(distance_bg, 0*mx, 640*my, null);
		canvas.drawBitmap(distance, 25*mx, 720*my, null);

		// DISTANCE_GET carries two implied decimals, and a ".0" is inserted when the remainder is
		// a single digit. So 305 prints as "3.05" and 1234 prints as "12.34", the second one 10
		// units further left. Zero prints as "0".
		if(BT_Service.DISTANCE_GET<1000 && BT_Service.DISTANCE_GET!=0){
			if(BT_Service.DISTANCE_GET%100<10){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 175*mx, 780*my, paint2);
			}else{
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 175*mx, 780*my, paint2);
			}
		}else if(BT_Service.DISTANCE_GET>=1000){
			if(BT_Service.DISTANCE_GET%100<10){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 165*mx, 780*my, paint2);
			}else{
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 165*mx, 780*my, paint2);
			}
		}else if(BT_Service.DISTANCE_GET==0){
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 205*mx, 780*my, paint2);
		}

		if(BT_Service.UNIT==85){
			canvas.drawText("mile", 270*mx, 830*my, paint3);
		}else{
			canvas.drawText("km", 270*mx, 830*my, paint3);
		}
		////pulse///////////
		canvas.drawBitmap(pulse_bg, 345*mx, 640*my, null);
		canvas.drawBitmap(pulse, 370*mx, 720*my, null);

		// The pulse text moves left as it gains digits, so its right edge stays in about the same
		// place. Values below 10, including 0, start at x 550. Two digits start at 540 and three
		// at 530.
		if(BT_Service.PULSE_GET>=10 && BT_Service.PULSE_GET<100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 540*mx, 780*my, paint5);
		}else if(BT_Service.PULSE_GET>=100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 530*mx, 780*my, paint5);
		}else{
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 550*mx, 780*my, paint5);
		}

		canvas.drawText("bpm", 610*mx, 830*my, paint9);


		///Calories////////////
		canvas.drawBitmap(calories_bg, 0*mx, 900*my, null);
		canvas.drawBitmap(calories, 35*mx, 1100*my, null);

		// Calories use the same idea of stepping left as digits are added: 75 for one digit, 60
		// for two and 45 for three or more.
		int CAL = BT_Service.getCalories() ;	
		if(CAL>=10 && CAL<100){
			canvas.drawText(String.valueOf(CAL), 60*mx, 1045*my, paint1);
		}else if(CAL>=100){
			canvas.drawText(String.valueOf(CAL), 45*mx, 1045*my, paint1);
		}else{
			canvas.drawText(String.valueOf(CAL), 75*mx, 1045*my, paint1);
		}	

		///INCLINE////////////
		canvas.drawBitmap(Incline_bg, 220*mx, 900*my, null);
		canvas.drawBitmap(Incline, 250*mx, 1100*my, null);

		// For the "PT10" machine the raw incline is divided by 10 with integer truncation, so 75
		// gives 7. Other machines use the raw value as it is.
		if(BT_Service.Machine.equals("PT10"))
		{
			INCLINE = BT_Service.INCLINE_GET/10;
		}
		else
		{
			INCLINE = BT_Service.INCLINE_GET;
		}

		// Rewinding clears the rectangles from the previous frame. Without it, the shapes would
		// pile up across redraws.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();
		// A negative incline builds a rectangle of zero width, so no bar shows.
		if(INCLINE<0){// 0%

			Incline_path.moveTo(250*mx, 1264*my);
			Incline_path.lineTo(250*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+0*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+0*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

		}else if(INCLINE<=3 && INCLINE>=0){//3%

			// From 0 to 3 a single band 48 units tall is drawn, and it widens by 27 units per
			// percent. A full band is 81 units, which is 3 × 27.
			Incline_path.moveTo(250*mx, 1264*my);
			Incline_path.lineTo(250*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+INCLINE*27*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+INCLINE*27*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

		}else if(INCLINE>3 &&INCLINE<=6 ){///6%

			// From 4 to 6 the first band is full and a second band, 78 tall, starts at x 331 with
			// width (INCLINE-3)*27. At 5 that is 54 units. The path is not rewound between its two
			// drawPath calls, so the second call repaints the first rectangle in the same colour.
			Incline_path.moveTo(250*mx, 1264*my);
			Incline_path.lineTo(250*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(250*mx+81*mx, 1264*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*mx+(INCLINE-3)*27*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*mx+(INCLINE-3)*27*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

		}else if(INCLINE >6 && INCLINE <=9){//9%

			Incline_path.moveTo(250*mx, 1264*my);
			Incline_path.lineTo(250*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(250*mx+81*mx, 1264*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*2*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*2*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(250*mx+81*2*mx, 1264*my);
			Incline_path1.lineTo(250*mx+81*2*mx, 1264*my-106*my);
			Incline_path1.lineTo(250*mx+81*2*mx+(INCLINE-6)*27*mx, 1264*my-106*my);
			Incline_path1.lineTo(250*mx+81*2*mx+(INCLINE-6)*27*mx, 1264*my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

		}else if(INCLINE >9 && INCLINE <=12){//12%
			Incline_path.moveTo(250*mx, 1264*my);
			Incline_path.lineTo(250*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(250*mx+81*mx, 1264*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*2*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*2*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(250*mx+81*2*mx, 1264*my);
			Incline_path1.lineTo(250*mx+81*2*mx, 1264*my-106*my);
			Incline_path1.lineTo(250*mx+81*3*mx, 1264*my-106*my);
			Incline_path1.lineTo(250*mx+81*3*mx,1264*my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(250*mx+81*3*mx,1264*my);
			Incline_path1.lineTo(250*mx+81*3*mx, 1264*my-134*my);
			Incline_path1.lineTo(250*mx+81*3*mx+(INCLINE-9)*27*mx, 1264*my-134*my);
			Incline_path1.lineTo(250*mx+81*3*mx+(INCLINE-9)*27*mx, 1264*my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

		}else if(INCLINE>12 && INCLINE<=15)//15%
		{
			Incline_path.moveTo(250*mx, 1264*my);
			Incline_path.lineTo(250*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-48*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(250*mx+81*mx, 1264*my);
			Incline_path.lineTo(250*mx+81*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*2*mx, 1264*my-78*my);
			Incline_path.lineTo(250*mx+81*2*mx, 1264*my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(250*mx+81*2*mx, 1264*my);
			Incline_path1.lineTo(250*mx+81*2*mx, 1264*my-106*my);
			Incline_path1.lineTo(250*mx+81*3*mx, 1264*my-106*my);
			Incline_path1.lineTo(250*mx+81*3*mx,1264*my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(250*mx+81*3*mx,1264*my);
			Incline_path1.lineTo(250*mx+81*3*mx, 1264*my-134*my);
			Incline_path1.lineTo(250*mx+81*4*mx, 1264*my-134*my);
			Incline_path1.lineTo(250*mx+81*4*mx,1264*my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path2.moveTo(250*mx+81*4*mx,1264*my);
			Incline_path2.lineTo(250*mx+81*4*mx, 1264*my-162*my);
			Incline_path2.lineTo(250*mx+81*4*mx+(INCLINE-12)*27*mx, 1264*my-162*my);
			Incline_path2.lineTo(250*mx+81*4*mx+(INCLINE-12)*27*mx, 1264*my);
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);
		}

		// Two-digit inclines start 15 units further left than single digits.
		if(INCLINE>=10){
			canvas.drawText(String.valueOf(INCLINE), 415*mx, 1045*my, paint2);


		}else{
			canvas.drawText(String.valueOf(INCLINE), 430*mx, 1045*my, paint2);
		}

	}
	/**
	 * This resizes a bitmap by the same ratios as mx/my. Passing true to createBitmap turns on
	 * filtering, which smooths the resampled pixels.
	 */
	private Bitmap scale(Bitmap input)
	{

		int width = input.getWidth();
		int height = input.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Run_Reverse.width/720f,Run_Reverse.height/1280f);
		return Bitmap.createBitmap(input , 0, 0, width,height, matrix, true);
	}
	/**
	 * This decodes a raw resource as RGB_565, which uses 2 bytes per pixel and has no alpha
	 * channel. The stream is closed in finally, and an error on close is ignored. If decodeStream
	 * fails it returns null, and scale would then throw a NullPointerException on getWidth.
	 */
	public  Bitmap decodeFile(int resId)
	{

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is ,  null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

	}
}
