/*
 * Renders a full-screen workout readout of elapsed time, speed, average speed, distance, pulse,
 * calories and incline, laid out on a 720 by 1280 design grid and stretched to the size held in
 * Run_P1.width and Run_P1.height. Each onDraw reads the current values from static fields on
 * BT_Service and from COMMON.getAvgSpeed, formats them, and paints them over background tiles and
 * icons. On the first draw that finds a tile null, the tile is loaded through decodeFile and
 * resized by scale, then kept in a static field shared by every instance. Incline is shown both as
 * a number and as a stepped bar graph built from rectangular paths. Nothing here triggers a
 * redraw, so new values appear only when the view is invalidated from outside.
 */
package com.tf35;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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

public class Run_Data_P1 extends View
{
	/**
	 * Static, so each image is decoded once and reused by every instance; the images keep the
	 * scale of the first draw, so a later change to Run_P1.width or height leaves them at the old
	 * size.
	 */
	static Bitmap time_bg, time, calories_bg, calories, distance_bg, distance, Incline_bg, Incline, heart, heart2, pulse_bg, pulse, speed_bg, speed, speed_avg_bg, speed_avg;
	
	/**
	 * Incline after the wrap to negative in onDraw; it also gives the bar length in steps.
	 */
	int INCLINE = 0;
	/**
	 * Average speed in tenths, refreshed from COMMON.getAvgSpeed on every draw.
	 */
	static int Speed_avg;
	/**
	 * Factors from the 720 by 1280 design grid to the real screen; both stay zero until the first
	 * onDraw sets them.
	 */
	float mx = 0, my = 0;
	boolean hr = true;
	
	/**
	 * Incline_path holds the first two bar columns, Incline_path1 the third and fourth,
	 * Incline_path2 the fifth; all three are rewound before each frame's bars are built.
	 */
	Path dis_path = new Path(), cal_path = new Path(), Incline_path = new Path(), Incline_path1 = new Path(), Incline_path2 = new Path();
	/**
	 * Only colour and face are set up front; text sizes depend on mx and are set in onDraw. paint1
	 * is orange for calories, paint2 black bold values, paint3 black unit labels, paint4 cyan
	 * time, paint5 red pulse, paint6 to paint8 three greens for the bar columns, paint9 red for
	 * the bpm label.
	 */
	Paint paint1= new Paint(), paint2= new Paint(), paint3= new Paint(), paint4= new Paint(), paint5 = new Paint(), 
			paint6= new Paint(), paint7= new Paint(), paint8= new Paint(), paint9 = new Paint();
	
	String HR, MIN, SEC;
	
	/**
	 * Sets typefaces and colours only; no sizes or bitmaps are prepared here, because the scale
	 * factors come from Run_P1 and are read at draw time.
	 */
	@SuppressWarnings("deprecation")
	public Run_Data_P1(Context context)	
	{
		super(context);
		
		Typeface NORMAL = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface BOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		paint1.setTypeface(BOLD);
		paint1.setARGB(255, 255, 115, 0);
		
		paint2.setTypeface(BOLD);
		paint2.setColor(Color.BLACK);
		
		paint3.setTypeface(NORMAL);
		paint3.setColor(Color.BLACK);
		
		paint4.setTypeface(BOLD);
		paint4.setARGB(255, 0, 217, 255);
		
		paint5.setTypeface(BOLD);
		paint5.setColor(Color.RED);
		
		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);
		
		paint9.setTypeface(NORMAL);
		paint9.setColor(Color.RED);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDraw(Canvas canvas) 
	{
		// Recomputed on every frame; a 1080 by 1920 screen gives mx = my = 1.5, so a 65-unit font
		// becomes 97.5 pixels.
		mx = Run_P1.width/720f;
		my = Run_P1.height/1280f;
		
		// Each null check decodes and scales its image once; later frames skip straight to
		// drawing.
		if(time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_run));
		
		if(time == null)
			time = scale(decodeFile(R.drawable.time_image));
		
		if(calories_bg == null)
			calories_bg = scale(decodeFile(R.drawable.calories_run));
		
		if(calories == null)
			calories = scale(decodeFile(R.drawable.calories_image));
		
		if(Incline_bg == null)
			Incline_bg = scale(decodeFile(R.drawable.incline_run));
		
		if(Incline == null)
			Incline = scale(decodeFile(R.drawable.incline_image));
		
		if(pulse_bg == null)
			pulse_bg = scale(decodeFile(R.drawable.pulse_run));
		
		if(pulse == null)
			pulse = scale(decodeFile(R.drawable.pulse_image));
		
		if(heart == null)
			heart = scale(decodeFile(R.drawable.heart));
		
		if(heart2 == null)
			heart2 = scale(decodeFile(R.drawable.heart_2));
		
		if(speed_bg == null)
			speed_bg = scale(decodeFile(R.drawable.speed_run));
		
		if(speed == null)
			speed = scale(decodeFile(R.drawable.speed_image));
		
		if(speed_avg_bg == null)
			speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));
		
		if(speed_avg == null)
			speed_avg = scale(decodeFile(R.drawable.speed_avg_image));
		
		if(distance_bg == null)
			distance_bg = scale(decodeFile(R.drawable.distance_run));
		
		if(distance == null)
			distance = scale(decodeFile(R.drawable.distance_image));
		
		// Fonts follow mx only, so text scales with screen width; they are set here because mx is
		// zero before the first draw.
		paint1.setTextSize(65f * mx);
		paint2.setTextSize(65f * mx);
		paint3.setTextSize(35f * mx);
		paint4.setTextSize(65f * mx);
		paint5.setTextSize(65f * mx);
		paint9.setTextSize(35f * mx);
		
		
		canvas.drawBitmap(time_bg, 0 * mx, 50 * my, null);
		canvas.drawBitmap(time, 90 * mx, 110 * my, null);
		
		// Whole minutes split into hours and two-digit minutes: MINUTE 75 gives "1" and "15",
		// MINUTE 7 gives "0" and "07". Hours are never padded.
		if(BT_Service.MINUTE >= 60)
		{
			HR = "" + String.valueOf(BT_Service.MINUTE/60);
			
			if(BT_Service.MINUTE%60 <10)	MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			else MIN = "" + String.valueOf(BT_Service.MINUTE%60);

		}
		else
		{
			HR = "0";
			
			if(BT_Service.MINUTE%60 <10)	MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			else MIN = "" + String.valueOf(BT_Service.MINUTE%60);
		}
		
		if(BT_Service.SECOND < 10)	SEC = "0" + String.valueOf(BT_Service.SECOND);
		else SEC = "" + String.valueOf(BT_Service.SECOND);
		
		canvas.drawText(HR + " : " + MIN + " : " + SEC, 30 * mx, 320 * my, paint4);
		
		canvas.drawBitmap(speed_bg, 0 * mx, 380 * my, null);
		canvas.drawBitmap(speed, 25 * mx, 460 * my, null);
		
		// A UNIT of 0x55 selects the mph label; any other value falls through to kph.
		if(BT_Service.UNIT == 0x55)				canvas.drawText("mph", 270 * mx, 570 * my, paint3);
		else									canvas.drawText("kph", 270 * mx,  570 * my, paint3);
		
		// SPEED_GET is in tenths: 57 draws "5.7", 123 draws "12.3" shifted 30 units left for the
		// extra digit, and zero draws a bare "0" ten units lower.
		if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0)
		{
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET%10), 205 * mx, 520 * my, paint2);;
		}
		else if(BT_Service.SPEED_GET >= 100)
		{
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET%10),  175 * mx, 520* my, paint2);
		}
		else if(BT_Service.SPEED_GET == 0)
		{
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 205 * mx, 530 * my, paint2);
		}
		
		canvas.drawBitmap(speed_avg_bg, 345 * mx, 380 * my, null);
		canvas.drawBitmap(speed_avg, 370 * mx, 460 * my, null);
		
		if(BT_Service.UNIT == 0x55)				canvas.drawText("mph", 615 * mx, 570 * my, paint3);
		else									canvas.drawText("kph", 615 * mx, 570 * my, paint3);
		
		// The average is also in tenths; zero shows as "0.0".
		Speed_avg = COMMON.getAvgSpeed();
		// The x position moves from 545 to 525 once the value reaches 100, so 123 draws "12.3"
		// with room for the third digit.
		canvas.drawText(String.valueOf(Speed_avg / 10) + "." + String.valueOf(Speed_avg % 10), (Speed_avg >= 100 ? 525 : 545) * mx, 520 * my, paint2);
		
		canvas.drawBitmap(distance_bg, 0 * mx, 640 * my, null);
		canvas.drawBitmap(distance, 25 * mx, 720 * my, null);
		
		// DISTANCE_GET is in hundredths: 345 draws "3.45", 7 draws "0.07" because the ".0" pad
		// keeps two decimals, and 1205 draws "12.05" ten units further left.
		if(BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0)
		{
			if(BT_Service.DISTANCE_GET%100 < 10)	canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100), 175 * mx, 780 * my, paint2);
			else									canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100),  175 * mx, 780 * my, paint2);
		}
		else if(BT_Service.DISTANCE_GET >= 1000)
		{
			if(BT_Service.DISTANCE_GET%100 < 10)	canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100),  165 * mx, 780 * my, paint2);
			else									canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100),  165 * mx, 780 * my, paint2);
		}
		else if(BT_Service.DISTANCE_GET == 0)
		{
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET),  205 * mx, 780 * my, paint2);
		}
		
		// The same UNIT test switches the distance label between mile and km.
		if(BT_Service.UNIT == 0x55)				canvas.drawText("mile", 270 * mx, 830 * my, paint3);
		else									canvas.drawText("km", 270 * mx, 830 * my, paint3);
		
		canvas.drawBitmap(pulse_bg, 345 * mx, 640 * my, null);
		canvas.drawBitmap(pulse, 370 * mx, 720 * my, null);
		
		// The x position shifts left as digits are added: 540 for one digit, 530 for two, 520 for
		// three. Values below 10, zero included, take the last branch.
		if(BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 530 * mx, 780 * my, paint5);
		else if(BT_Service.PULSE_GET >= 100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 520 * mx, 780 * my, paint5);
		else
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 540 * mx, 780 * my, paint5);
		
		canvas.drawText("bpm", 610 * mx, 830 * my, paint9);
		
		canvas.drawBitmap(calories_bg, 0 * mx, 900 * my, null);
		canvas.drawBitmap(calories, 35 * mx, 1100 * my, null);
		
		// Calories combine two fields, with CALORIES_GET_1 counted in thousands: 234 and 1 give
		// 1234, drawn at x 45 by the second branch.
		if(BT_Service.CALORIES_GET + BT_Service.CALORIES_GET_1*1000 >= 10 && BT_Service.CALORIES_GET + BT_Service.CALORIES_GET_1*1000 < 100)
		{
			canvas.drawText(String.valueOf(BT_Service.CALORIES_GET + BT_Service.CALORIES_GET_1*1000), 
					60 * mx, 1045 * my, paint1);
		}
		else if(BT_Service.CALORIES_GET + BT_Service.CALORIES_GET_1*1000 >= 100)
		{
			canvas.drawText(String.valueOf(BT_Service.CALORIES_GET + BT_Service.CALORIES_GET_1*1000), 
					45 * mx, 1045 * my, paint1);
		}
		else
		{
			canvas.drawText(String.valueOf(BT_Service.CALORIES_GET + BT_Service.CALORIES_GET_1*1000), 
					75 * mx, 1045 * my, paint1);
		}
				
		canvas.drawBitmap(Incline_bg, 220 * mx, 900 * my, null);
		canvas.drawBitmap(Incline, 250 * mx, 1100 * my, null);
		
		// Rewinding clears last frame's rectangles while keeping the path objects; without it,
		// shapes from earlier frames would pile up.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();
		
		INCLINE = BT_Service.INCLINE_GET;
		// Raw values of 129 and above fold to negatives through 128 - raw, so 130 becomes -2; a
		// raw 128 stays 128.
		if(INCLINE >= 129)	INCLINE = 128 - INCLINE;
		
		// A negative incline builds a zero-width rectangle, so no bar shows, while the number
		// below still prints the negative value.
		if(INCLINE < 0)
		{
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 0 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 0 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}
		else if(INCLINE <= 3 && INCLINE >=0)
		{
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + INCLINE*27 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + INCLINE*27 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}
		else if(INCLINE > 3 && INCLINE <= 6)
		{
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
					
			// Incline_path still holds the first rectangle, so this drawPath paints both
			// rectangles in paint6.
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + (INCLINE-3)*27 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + (INCLINE-3)*27 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}
		else if(INCLINE > 6 && INCLINE <= 9)
		{
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
					
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			
			Incline_path1.moveTo(412 * mx, 1264 * my);
			Incline_path1.lineTo(412 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + (INCLINE-6)*27 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + (INCLINE-6)*27 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		}
		else if(INCLINE > 9 && INCLINE <= 12)
		{
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
					
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			
			Incline_path1.moveTo(412 * mx, 1264 * my);
			Incline_path1.lineTo(412 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + 81 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + 81 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
			
			Incline_path1.moveTo(493 * mx, 1264 * my);
			Incline_path1.lineTo(493 * mx, 1264 * my - 134 * my);
			Incline_path1.lineTo(493 * mx + (INCLINE-9)*27 * mx, 1264 * my - 134 * my);
			Incline_path1.lineTo(493 * mx + (INCLINE-9)*27 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		}
		else if(INCLINE > 12 && INCLINE <= 15)
		{
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
					
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			
			Incline_path1.moveTo(412 * mx, 1264 * my);
			Incline_path1.lineTo(412 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + 81 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + 81 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
			
			Incline_path1.moveTo(493 * mx, 1264 * my);
			Incline_path1.lineTo(493 * mx, 1264 * my - 134 * my);
			Incline_path1.lineTo(493 * mx + 81 * mx, 1264 * my - 134 * my);
			Incline_path1.lineTo(493 * mx + 81 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
			
			Incline_path2.moveTo(574 * mx, 1264 * my);
			Incline_path2.lineTo(574 * mx, 1264 * my - 162 * my);
			Incline_path2.lineTo(574 * mx + (INCLINE-12)*27 * mx, 1264 * my - 162 * my);
			Incline_path2.lineTo(574 * mx + (INCLINE-12)*27 * mx, 1264 * my);
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);
		}
		
		// Two-digit values start at x 415 and everything else, negatives included, at 430.
		if(INCLINE >= 10)	canvas.drawText(String.valueOf(INCLINE), 415 * mx, 1045 * my, paint2);
		else 				canvas.drawText(String.valueOf(INCLINE), 430 * mx, 1045 * my, paint2);
	}
	
	/**
	 * Returns a new bitmap resized by the same factors as mx and my, with filtering on; a 200 by
	 * 100 tile at factor 1.5 becomes 300 by 150. The argument must be non-null, since getWidth is
	 * called on it.
	 */
	private Bitmap scale(Bitmap bitmap)
	{
		int bitmapWidth, bitmapHeight;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(Run_P1.width/720f, Run_P1.height/1280f);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}
	
	/**
	 * Decodes a raw resource with RGB_565 pixels, which store no alpha and take half the memory of
	 * ARGB_8888; decodeStream returns null when the data cannot be decoded.
	 */
	public Bitmap decodeFile(int Rsc_id)
	{
		Options opts = new Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565; 
		opts.inPurgeable = true; 
		opts.inInputShareable = true;
		
		// Get the resources of the application 
		Resources res = this.getResources(); 
		// Create the input stream to read from the resources 
		InputStream is = res.openRawResource(Rsc_id); 
		// Decode it to get the bitmap 
		Bitmap r;
		try
		{
			// Any exception from decoding still passes through the finally block, so the stream is
			// closed either way.
			r = BitmapFactory.decodeStream(is, null, opts); 
		}
		finally
		{
			// An IOException from close is swallowed, so a decoded bitmap is still returned.
			try { is.close(); } catch (IOException e) { }
		}

		return r; 
	}
}
