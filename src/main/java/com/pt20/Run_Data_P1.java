/*
 * Draws a full-screen workout dashboard as a custom View: elapsed time, speed, average speed,
 * distance, pulse, calories and incline, each over its own background tile and icon. Every onDraw
 * reads the current values straight from static fields and methods of BT_Service and COMMON,
 * formats them and paints them, so the view keeps no workout state of its own between frames. All
 * coordinates are written for a 720 by 1280 layout and multiplied by mx and my, which come from
 * Run_P1.width and Run_P1.height. Bitmaps are loaded by decodeFile, resized by scale and cached in
 * static fields on the first draw, so Run_P1 must already hold the screen size by then.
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

public class Run_Data_P1 extends View {
	/**
	 * Rebuilt on every draw from BT_Service.MINUTE and BT_Service.SECOND; only used to build the
	 * time string.
	 */
	String HR,MIN,SEC;
	/**
	 * Average speed in tenths of a unit, overwritten on every draw from COMMON.getAvgSpeed().
	 */
	static int Speed_avg;
	/**
	 * Incline after the negative-value decoding in onDraw; it drives both the bar graph and the
	 * printed number.
	 */
	int INCLINE=0;
	/**
	 * Horizontal and vertical ratios of the real screen to the 720 by 1280 reference layout.
	 */
	float mx=0,my=0;
	boolean hr = true;
	/**
	 * Static, so every instance shares one decoded copy; each field stays null until the first
	 * onDraw fills it.
	 */
	static Bitmap pulse, speed, calories, heart, heart2, time, speed_avg, distance;
	static Bitmap Incline, time_bg, calories_bg, Incline_bg, pulse_bg, speed_bg,
			speed_avg_bg, distance_bg;
	Path dis_path = new Path(), cal_path = new Path();
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();
	/**
	 * paint4 draws the time in cyan, paint2 the main values in black, paint3 the unit labels,
	 * paint5 and paint9 the pulse and "bpm" in red, and paint1 the calories in orange. paint6,
	 * paint7 and paint8 fill the incline bars in three greens.
	 */
	Paint paint1 = new Paint(), paint2 = new Paint(), paint3 = new Paint(),
			paint4 = new Paint(), paint5 = new Paint(), paint6 = new Paint(),
			paint7 = new Paint(),paint8 = new Paint(),paint9 = new Paint();

	/**
	 * Only sets typefaces and colours; text sizes wait for onDraw because they depend on mx.
	 */
	public Run_Data_P1(Context context) {
		super(context);
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface tf1 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(tf1);
		paint1.setARGB(255, 255, 115, 0);

		paint2.setTypeface(tf1);
		paint2.setColor(Color.BLACK);

		paint3.setTypeface(tf);
		paint3.setColor(Color.BLACK);

		paint4.setTypeface(tf1);
		paint4.setARGB(255, 0, 217, 255);

		paint5.setTypeface(tf1);
		paint5.setColor(Color.RED);

		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);

		paint9.setTypeface(tf);
		paint9.setColor(Color.RED);

	}

	public void onDraw(Canvas canvas) {

		// Recomputed every frame, so text and positions follow the current Run_P1 size, while
		// cached bitmaps keep the scale of the first draw.
		mx = Run_P1.width / 720.0f;
		my = Run_P1.height / 1280.0f;

		// bitmaps are decoded and scaled once, then shared by all instances
		if (time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_run));
		if (time == null)
			time = scale(decodeFile(R.drawable.time_image));
		if (calories_bg == null)
			calories_bg = scale(decodeFile(R.drawable.calories_run));
		if (calories == null)
			calories = scale(decodeFile(R.drawable.calories_image));
		if (Incline_bg == null)
			Incline_bg = scale(decodeFile(R.drawable.incline_run));
		if (Incline == null)
			Incline = scale(decodeFile(R.drawable.incline_image));

		if (pulse_bg == null)
			pulse_bg = scale(decodeFile(R.drawable.pulse_run));
		if (pulse == null)
			pulse = scale(decodeFile(R.drawable.pulse_image));
		if (heart == null)
			heart = scale(decodeFile(R.drawable.heart));
		if (heart2 == null)
			heart2 = scale(decodeFile(R.drawable.heart_2));

		if (speed_bg == null)
			speed_bg = scale(decodeFile(R.drawable.speed_run));
		if (speed == null)
			speed = scale(decodeFile(R.drawable.speed_image));

		if (speed_avg_bg == null)
			speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));
		if (speed_avg == null)
			speed_avg = scale(decodeFile(R.drawable.speed_avg_image));

		if (distance_bg == null)
			distance_bg = scale(decodeFile(R.drawable.distance_run));
		if (distance == null)
			distance = scale(decodeFile(R.drawable.distance_image));

		// Sizes are given in reference pixels, so 65 on a 1080-wide screen becomes 97.5.
		paint1.setTextSize(65 * mx);
		paint2.setTextSize(65 * mx);
		paint3.setTextSize(35 * mx);
		paint4.setTextSize(65 * mx);
		paint5.setTextSize(65 * mx);
		paint9.setTextSize(35 * mx);		

		// time
		canvas.drawBitmap(time_bg, 0 * mx, 50 * my, null);
		canvas.drawBitmap(time, 90 * mx, 110 * my, null);

		// MINUTE is a running total of minutes; for example, 75 minutes and 7 seconds gives HR
		// "1", MIN "15" and SEC "07", which is drawn as "1 : 15 : 07".
		if (BT_Service.MINUTE >= 60) {
			HR = "" + String.valueOf(BT_Service.MINUTE / 60);
			if (BT_Service.MINUTE % 60 < 10)
				MIN = "0" + String.valueOf(BT_Service.MINUTE % 60);
			else
				MIN = "" + String.valueOf(BT_Service.MINUTE % 60);
		} else {
			HR = "0";
			if (BT_Service.MINUTE % 60 < 10)
				MIN = "0" + String.valueOf(BT_Service.MINUTE % 60);
			else
				MIN = "" + String.valueOf(BT_Service.MINUTE % 60);
		}
		// Pads single-digit seconds so the clock keeps a fixed width.
		if (BT_Service.SECOND < 10)
			SEC = "0" + String.valueOf(BT_Service.SECOND);
		else
			SEC = "" + String.valueOf(BT_Service.SECOND);

		canvas.drawText(HR + " : " + MIN + " : " + SEC, 30 * mx, 320 * my,
				paint4);

		// speed
		canvas.drawBitmap(speed_bg, 0 * mx, 380 * my, null);
		canvas.drawBitmap(speed, 25 * mx, 460 * my, null);

		// 'U' selects the mile-based labels; any other unit code shows the metric labels.
		if (BT_Service.UNIT == 'U')
			canvas.drawText("mph", 270 * mx, 570 * my, paint3);
		else
			canvas.drawText("kph", 270 * mx, 570 * my, paint3);

		// SPEED_GET is in tenths, so 45 prints "4.5" and 123 prints "12.3". Three-digit values
		// start 30 reference pixels further left, so the number stays roughly in place. Zero
		// prints a bare "0", drawn slightly lower.
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), 205 * mx,
					520 * my, paint2);
		} else if (BT_Service.SPEED_GET >= 100) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), 175 * mx,
					520 * my, paint2);
		} else if (BT_Service.SPEED_GET == 0) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 205 * mx,
					530 * my, paint2);
		}

		// Speed AVG
		canvas.drawBitmap(speed_avg_bg, 345 * mx, 380 * my, null);
		canvas.drawBitmap(speed_avg, 370 * mx, 460 * my, null);

		if (BT_Service.UNIT == 'U')
			canvas.drawText("mph", 615 * mx, 570 * my, paint3);
		else
			canvas.drawText("kph", 615 * mx, 570 * my, paint3);

		Speed_avg = COMMON.getAvgSpeed();

		// Unlike current speed, zero is still printed with a decimal, as "0.0".
		if (Speed_avg >= 100) {
			canvas.drawText(String.valueOf(Speed_avg / 10) + "."
					+ String.valueOf(Speed_avg % 10), 525 * mx, 520 * my, paint2);
		} else
			canvas.drawText(String.valueOf(Speed_avg / 10) + "."
					+ String.valueOf(Speed_avg % 10), 545 * mx, 520 * my, paint2);

		// Distance

		canvas.drawBitmap(distance_bg, 0 * mx, 640 * my, null);
		canvas.drawBitmap(distance, 25 * mx, 720 * my, null);
		// DISTANCE_GET is in hundredths, so 123 prints "1.23" and 1234 prints "12.34". The larger
		// values shift left by 10 reference pixels.
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0) {
			// Pads the fraction to two digits, so 5 prints "0.05" rather than "0.5".
			if (BT_Service.DISTANCE_GET % 100 < 10)
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ ".0" + String.valueOf(BT_Service.DISTANCE_GET % 100),
						175 * mx, 780 * my, paint2);
			else
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "." + String.valueOf(BT_Service.DISTANCE_GET % 100),
						175 * mx, 780 * my, paint2);
		} else if (BT_Service.DISTANCE_GET >= 1000) {
			if (BT_Service.DISTANCE_GET % 100 < 10)
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ ".0" + String.valueOf(BT_Service.DISTANCE_GET % 100),
						165 * mx, 780 * my, paint2);
			else
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "." + String.valueOf(BT_Service.DISTANCE_GET % 100),
						165 * mx, 780 * my, paint2);
		} else if (BT_Service.DISTANCE_GET == 0)
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 205 * mx,
					780 * my, paint2);

		if (BT_Service.UNIT == 'U')
			canvas.drawText("mile", 270 * mx, 830 * my, paint3);
		else
			canvas.drawText("km", 270 * mx, 830 * my, paint3);

		// pulse
		canvas.drawBitmap(pulse_bg, 345 * mx, 640 * my, null);
		canvas.drawBitmap(pulse, 370 * mx, 720 * my, null);

		// Moves the x position left as the digit count grows: 540 for one digit, 530 for two and
		// 520 for three.
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100) {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 530 * mx,
					780 * my, paint5);
		} else if (BT_Service.PULSE_GET >= 100) {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 520 * mx,
					780 * my, paint5);
		} else
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 540 * mx,
					780 * my, paint5);

		canvas.drawText("bpm", 610 * mx, 830 * my, paint9);

		// calories

		canvas.drawBitmap(calories_bg, 0 * mx, 900 * my, null);
		canvas.drawBitmap(calories, 35 * mx, 1100 * my, null);

		int cal = BT_Service.getCalories();
		// Uses the same one-, two- or three-digit offset scheme as pulse, here at 75, 60 and 45.
		if (cal >= 10 && cal < 100)
			canvas.drawText(String.valueOf(cal), 60 * mx,
					1045 * my, paint1);
		else if (cal >= 100)
			canvas.drawText(String.valueOf(cal), 45 * mx,
					1045 * my, paint1);
		else
			canvas.drawText(String.valueOf(cal), 75 * mx,
					1045 * my, paint1);
		
		// Incline
		canvas.drawBitmap(Incline_bg, 220 * mx, 900 * my, null);
		canvas.drawBitmap(Incline, 250 * mx, 1100 * my, null);

		// Clears the shapes added on the previous frame; otherwise each draw would keep adding
		// rectangles to the same paths.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();

		INCLINE = BT_Service.INCLINE_GET;
		// values from 129 up encode a negative incline
		if(INCLINE>=129){
			// The raw value is read as a signed reading, so 131 becomes -3. Values of 128 and
			// below pass through unchanged.
			INCLINE=128-INCLINE;
		}
		
		// A negative incline draws a rectangle of zero width, so no bar shows and only the number
		// below is printed.
		if (INCLINE < 0) {
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 0 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 0 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}
		else if (INCLINE <= 3 && INCLINE >= 0) {
			// Up to five stepped bars, each 81 reference pixels wide, which is 3 incline units at
			// 27 pixels each. Their heights are 48, 78, 106, 134 and 162. Bars below the current
			// one are drawn full, and the current bar is partly filled; for example, an incline of
			// 2 gives a first bar 54 pixels wide.
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + INCLINE * 27 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + INCLINE * 27 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 3 && INCLINE <= 6) {
			// first

			Incline_path.moveTo(250 * mx, 1264 * my);
			// From an incline of 4 to 6, the first bar is full and the second is partly filled;
			// for example, 5 gives a second bar (5-3)*27 = 54 pixels wide.
			Incline_path.lineTo(250 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// second

			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + (INCLINE-3) * 27 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + (INCLINE-3) * 27 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 6 && INCLINE <= 9) {
			// first
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// second
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// third
			
			Incline_path1.moveTo(412 * mx, 1264 * my);
			// The third and fourth bars use paint7 through Incline_path1, so they take a darker
			// green than the first two. For example, an incline of 8 gives a third bar (8-6)*27 =
			// 54 pixels wide.
			Incline_path1.lineTo(412 * mx, 1264 * my -106*my);
			Incline_path1.lineTo(412 * mx + (INCLINE-6)* 27 * mx, 1264 * my -106*my);
			Incline_path1.lineTo(412 * mx + (INCLINE-6)* 27 * mx, 1264 * my);	
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		} else if (INCLINE > 9 && INCLINE <= 12) {
			// first
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// second
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			
			// third
			Incline_path1.moveTo(412 * mx, 1264 * my);
			Incline_path1.lineTo(412 * mx, 1264 * my -106*my);
			Incline_path1.lineTo(412 * mx + 81* mx, 1264 * my -106*my);
			Incline_path1.lineTo(412 * mx + 81* mx, 1264 * my);	
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			// fourth
			Incline_path1.moveTo(493 * mx, 1264 * my);
			Incline_path1.lineTo(493 * mx, 1264 * my -134*my);
			Incline_path1.lineTo(493 * mx + (INCLINE-9)* 27 * mx, 1264 * my -134*my);
			Incline_path1.lineTo(493 * mx + (INCLINE-9)* 27 * mx, 1264 * my);	
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

		} else if (INCLINE > 12 && INCLINE <= 15) {
			// first
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my -48*my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// second
			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my -78*my);
			Incline_path.lineTo(331 * mx + 81 * mx, 1264 * my);	
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			
			// third
			Incline_path1.moveTo(412 * mx, 1264 * my);
			Incline_path1.lineTo(412 * mx, 1264 * my -106*my);
			Incline_path1.lineTo(412 * mx + 81* mx, 1264 * my -106*my);
			Incline_path1.lineTo(412 * mx + 81* mx, 1264 * my);	
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			// fourth
			Incline_path1.moveTo(493 * mx, 1264 * my);
			Incline_path1.lineTo(493 * mx, 1264 * my -134*my);
			Incline_path1.lineTo(493 * mx + 81 * mx, 1264 * my -134*my);
			Incline_path1.lineTo(493 * mx + 81 * mx, 1264 * my);	
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			// fifth
			Incline_path2.moveTo(574 * mx, 1264 * my);
			// The fifth bar uses paint8, the darkest green, and is 27 pixels wide per unit above
			// 12. Inclines above 15 match no branch, so no bars are drawn, but the number is still
			// printed.
			Incline_path2.lineTo(574 * mx, 1264 * my -162*my);
			Incline_path2.lineTo(574 * mx + (INCLINE-12)* 27 * mx, 1264 * my -162*my);
			Incline_path2.lineTo(574 * mx + (INCLINE-12)* 27 * mx, 1264 * my);	
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);

		}

		// Two-digit values start 15 reference pixels further left; negative values such as -3 also
		// take the one-digit position.
		if (INCLINE >= 10)
			canvas.drawText(String.valueOf(INCLINE), 415 * mx, 1045 * my,
					paint2);
		else
			canvas.drawText(String.valueOf(INCLINE), 430 * mx, 1045 * my,
					paint2);

	}

	/**
	 * Applies the same width and height ratios as mx and my to the bitmap, with filtering on, so
	 * images line up with the scaled coordinates.
	 */
	private Bitmap scale(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Run_P1.width / 720.0f, Run_P1.height / 1280.0f);
		Bitmap res = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return res;
	}

	/**
	 * Opens the resource as a raw stream, decodes it and closes the stream in a finally block, so
	 * the stream is closed even when decoding throws.
	 */
	public Bitmap decodeFile(int resource) {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// RGB_565 stores each pixel in two bytes with no alpha channel, which halves memory
		// compared with ARGB_8888.
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
		bfo.inPurgeable = true;
		bfo.inInputShareable = true;
		InputStream is = getResources().openRawResource(resource);
		try {
			return BitmapFactory.decodeStream(is, null, bfo);
		} finally {
			// A failure while closing is ignored, so the decoded bitmap is still returned.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
