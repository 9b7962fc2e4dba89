/*
 * Draws a live workout dashboard as a custom Android View by painting bitmaps, text and filled
 * paths onto the Canvas in onDraw. Each draw computes scale factors from Run_Manual.width and
 * Run_Manual.height against a 720x1280 design layout. It decodes and scales the panel bitmaps once
 * into static fields, using decodeFile followed by scale. It then reads the current readings from
 * static fields and methods of BT_Service and COMMON: time, speed, average speed, distance, pulse,
 * calories and incline. Run_Manual.width and Run_Manual.height must be set before the first draw,
 * because both onDraw and scale divide them by the design size.
 */
package com.pt20;

import android.content.Context;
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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

public class Run_Manual_Data extends View {
	/**
	 * Ratio of the real screen to the 720x1280 design, recomputed on every draw. For example, a
	 * 1080-pixel-wide screen gives scaleX = 1.5, so a design x of 270 lands at 405 pixels.
	 */
	float scaleX = 0;
	float scaleY = 0;

	/**
	 * The bitmaps are static, so every instance shares them. Each is decoded and scaled only on
	 * the first draw that finds it null, so it keeps the scale factors in force at that moment.
	 */
	static Bitmap time;
	static Bitmap time_bg;
	static Bitmap speed;
	static Bitmap speed_bg;
	static Bitmap distance;
	static Bitmap distance_bg;
	static Bitmap Incline;
	static Bitmap Incline_bg;
	static Bitmap pulse;
	static Bitmap pulse_bg;
	static Bitmap calories;
	static Bitmap calories_bg;
	static Bitmap speed_avg;
	static Bitmap speed_avg_bg;
	static Bitmap heart;
	static Bitmap heart2;

	/**
	 * Zero-padded time parts, rebuilt from BT_Service.MINUTE and BT_Service.SECOND on each draw.
	 */
	String HR, MIN, SEC;
	/**
	 * Signed incline after the wrap-around decoding in onDraw. It drives both the bar chart and
	 * the printed number.
	 */
	int INCLINE = 0;
	/**
	 * Average speed in tenths of a unit, as returned by COMMON.getAvgSpeed.
	 */
	static int Speed_avg;

	boolean hr = true;
	Path dis_path = new Path();
	Path cal_path = new Path();

	/**
	 * Incline_path holds bars one and two (paint6). Incline_path1 holds bars three and four
	 * (paint7). Incline_path2 holds bar five (paint8).
	 */
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();

	/**
	 * paint1 is orange bold (calories), paint2 black bold (values), paint3 black regular (units),
	 * paint4 cyan bold (time) and paint5 red bold (pulse). paint6 to paint8 are darkening greens
	 * for the incline bars, and paint9 is red regular (bpm).
	 */
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	Paint paint4 = new Paint();
	Paint paint5 = new Paint();
	Paint paint6 = new Paint();
	Paint paint7 = new Paint();
	Paint paint8 = new Paint();
	Paint paint9 = new Paint();

	/**
	 * Only typefaces and colours are set here. Text sizes depend on the screen scale, so onDraw
	 * sets them.
	 */
	public Run_Manual_Data(Context context) {
		super(context);

		Typeface font1 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface font2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		paint1.setTypeface(font2);
		paint1.setARGB(255, 255, 115, 0);

		paint2.setTypeface(font2);
		paint2.setColor(Color.BLACK);

		paint3.setTypeface(font1);
		paint3.setColor(Color.BLACK);

		paint4.setTypeface(font2);
		paint4.setARGB(255, 0, 217, 255);

		paint5.setTypeface(font2);
		paint5.setColor(Color.RED);

		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);

		paint9.setTypeface(font1);
		paint9.setColor(Color.RED);


	}

	@Override
	public void onDraw(Canvas canvas) {
		// The scale is computed before any bitmap loads, so text and positions use the same ratios
		// that scale() applies to the images.
		this.scaleX = Run_Manual.width / 720f;
		this.scaleY = Run_Manual.height / 1280f;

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

		// Every text size is multiplied by scaleX alone, so text grows with screen width and
		// ignores height.
		paint1.setTextSize(65 * scaleX);
		paint2.setTextSize(60 * scaleX);
		paint3.setTextSize(35 * scaleX);
		paint4.setTextSize(65 * scaleX);
		paint5.setTextSize(65 * scaleX);
		paint9.setTextSize(35 * scaleX);


		canvas.drawBitmap(time_bg, 0 * scaleX, 50 * scaleY, null);
		canvas.drawBitmap(time, 90 * scaleX, 110 * scaleY, null);
		// MINUTE is a total minute count that gets split into hours and minutes. For example, 75
		// gives HR "1" and MIN "15", while 7 gives HR "0" and MIN "07".
		if ((BT_Service.MINUTE/60) >= 1){
			HR = "" + String.valueOf(BT_Service.MINUTE/60);
			if((BT_Service.MINUTE%60) < 10)
			MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			else 
				MIN = "" + String.valueOf(BT_Service.MINUTE%60);
		}
		
		else{
			HR = "0";
			if((BT_Service.MINUTE%60) < 10)
				MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
				else 
					MIN = "" + String.valueOf(BT_Service.MINUTE%60);
		}
		
		// Seconds are padded to two digits, so 5 becomes "05" and the line reads "1 : 15 : 05".
		if((BT_Service.SECOND) < 10 )
		SEC = "0" + String.valueOf(BT_Service.SECOND);
		else 
			SEC = "" + String.valueOf(BT_Service.SECOND);
		canvas.drawText(HR+" : "+MIN+" : "+SEC, 30 * scaleX, 320 * scaleY, paint4);

		canvas.drawBitmap(speed_bg, 0 * scaleX, 380 * scaleY, null);
		canvas.drawBitmap(speed, 25 * scaleX, 460 * scaleY, null);
		// A UNIT value of 0x55 picks the mph label, and any other value picks kph. The same test
		// chooses mile or km further down.
		if (BT_Service.UNIT == 0x55)
			canvas.drawText("mph", 270 * scaleX, 570 * scaleY, paint3);
		else
			canvas.drawText("kph", 270 * scaleX, 570 * scaleY, paint3);

		// SPEED_GET is in tenths, so 85 prints "8.5" at x 205. At 100 or more, such as 123
		// printing "12.3", the text starts 30 design pixels further left to fit the extra digit.
		// Zero prints as a plain "0" with no decimal.
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0 )
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), 205 * scaleX,
					520 * scaleY, paint2);
		else if (BT_Service.SPEED_GET >= 100)
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), 175 * scaleX,
					520 * scaleY, paint2);
		else if (BT_Service.SPEED_GET == 0)
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET) ,
					205 * scaleX, 520 * scaleY, paint2);

		canvas.drawBitmap(speed_avg_bg, 345 * scaleX, 380 * scaleY, null);
		canvas.drawBitmap(speed_avg, 370 * scaleX, 460 * scaleY, null);

		if (BT_Service.UNIT == 0x55)
			canvas.drawText("mph", 615 * scaleX, 570 * scaleY, paint3);
		else
			canvas.drawText("kph", 615 * scaleX, 570 * scaleY, paint3);
		// The average speed is also in tenths. Values of 100 and up start 20 design pixels further
		// left.
		Speed_avg = COMMON.getAvgSpeed();
		if (Speed_avg >= 100)
			canvas.drawText(String.valueOf(Speed_avg / 10) + "."
					+ String.valueOf(Speed_avg % 10), 525 * scaleX, 520 * scaleY,
					paint2);
		else
			canvas.drawText(String.valueOf(Speed_avg / 10) + "."
					+ String.valueOf(Speed_avg % 10), 545 * scaleX, 520 * scaleY,
					paint2);

		canvas.drawBitmap(distance_bg, 0 * scaleX, 640 * scaleY, null);
		canvas.drawBitmap(distance, 25 * scaleX, 720 * scaleY, null);
		// DISTANCE_GET is in hundredths. A remainder below 10 gets a ".0" pad, so 5 prints "0.05"
		// and 345 prints "3.45". From 1000 up, such as 1203 printing "12.03", the text starts at x
		// 165 instead of 175.
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0){
			if (BT_Service.DISTANCE_GET % 100 < 10)
				canvas.drawText(String
						.valueOf(BT_Service.DISTANCE_GET / 100)
						+ ".0"
						+ String.valueOf(BT_Service.DISTANCE_GET % 100),
						175 * scaleX, 780 * scaleY, paint2);
			else
				canvas.drawText(String
						.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "."
						+ String.valueOf(BT_Service.DISTANCE_GET % 100),
						175 * scaleX, 780 * scaleY, paint2);
		}
		else if (BT_Service.DISTANCE_GET >= 1000) {
			if (BT_Service.DISTANCE_GET % 100 < 10)
				canvas.drawText(String
						.valueOf(BT_Service.DISTANCE_GET / 100)
						+ ".0"
						+ String.valueOf(BT_Service.DISTANCE_GET % 100),
						165 * scaleX, 780 * scaleY, paint2);
			else
				canvas.drawText(String
						.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "."
						+ String.valueOf(BT_Service.DISTANCE_GET % 100),
						165 * scaleX, 780 * scaleY, paint2);
		}
		
		else if (BT_Service.DISTANCE_GET == 0)
		canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET) ,
				205 * scaleX, 780 * scaleY, paint2);
		// The unit label is drawn after the value, using the same UNIT test as the speed labels.
		if (BT_Service.UNIT == 0x55)
			canvas.drawText("mile", 270 * scaleX, 830 * scaleY, paint3);
		else
			canvas.drawText("km", 270 * scaleX, 830 * scaleY, paint3);

		canvas.drawBitmap(pulse_bg, 345 * scaleX, 640 * scaleY, null);
		canvas.drawBitmap(pulse, 370 * scaleX, 720 * scaleY, null);
		// The pulse x position depends on digit count. Two digits draw at 540, three or more at
		// 530, and anything else, including 0 to 9, at 550.
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 540 * scaleX,
					780 * scaleY, paint5);
		else if(BT_Service.PULSE_GET >= 100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 530 * scaleX,
					780 * scaleY, paint5);
		else 
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 550 * scaleX,
					780 * scaleY, paint5);
		
			
		canvas.drawText("bpm", 610 * scaleX, 830 * scaleY, paint9);

		canvas.drawBitmap(calories_bg, 0 * scaleX, 900 * scaleY, null);
		canvas.drawBitmap(calories, 35 * scaleX, 1100 * scaleY, null);
		// Calories use the same digit-based positioning: two digits at 60, three or more at 45,
		// otherwise 75.
		int cal = BT_Service.getCalories();
		if (cal >= 10 && cal < 100)
			canvas.drawText(String.valueOf(cal)
					, 60 * scaleX, 1045 * scaleY,
					paint1);
		else if (cal >= 100)
			canvas.drawText(String.valueOf(cal)
					, 45 * scaleX, 1045 * scaleY,
					paint1);
		else 
			canvas.drawText(String.valueOf(cal)
					, 75 * scaleX, 1045 * scaleY,
					paint1);
		canvas.drawBitmap(Incline_bg, 220 * scaleX, 900 * scaleY, null);
		canvas.drawBitmap(Incline, 250 * scaleX, 1100 * scaleY, null);

		// For example, a raw 129 becomes -1 and 130 becomes -2. A raw 128 stays 128, matches none
		// of the bar branches and is printed as is.
		INCLINE = BT_Service.INCLINE_GET;
		// values above 128 encode negative inclines
		if (INCLINE >= 129) {
			INCLINE = 128 - INCLINE;
		}

		// The paths are fields reused across frames. Without rewind, each frame would add its
		// rectangles on top of the previous geometry.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();
		// For a negative incline, the first bar is built with zero width (offset 0), so no visible
		// fill appears.
		if (INCLINE < 0) {
			Incline_path.moveTo(250 * scaleX, 1264 * scaleY);
			Incline_path.lineTo(250 * scaleX, 1264 * scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + 0 * scaleX, 1264 * scaleY
					- (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + 0 * scaleX, 1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE <= 3 && INCLINE >= 0) {
			Incline_path.moveTo(250 * scaleX, 1264 * scaleY);
			Incline_path.lineTo(250 * scaleX, 1264 * scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + INCLINE * 27 * scaleX, 1264
					* scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + INCLINE * 27 * scaleX, 1264
					* scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 3 && INCLINE <= 6) {

			Incline_path.moveTo(250 * scaleX, 1264 * scaleY);
			Incline_path.lineTo(250 * scaleX, 1264 * scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264
					* scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// The second bar is added to the same Incline_path that already holds the full first
			// bar. The next drawPath therefore paints both. For example, INCLINE 5 gives a full
			// 81-wide first bar and a 54-wide second bar.
			Incline_path.moveTo(331 * scaleX, 1264
					* scaleY);
			Incline_path.lineTo(331 * scaleX, 1264
					* scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX
					+ (INCLINE - 3) * 27 * scaleX, 1264 * scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX
					+ (INCLINE - 3) * 27 * scaleX, 1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 6 && INCLINE <= 9) {

			Incline_path.moveTo(250 * scaleX, 1264 * scaleY);
			Incline_path.lineTo(250 * scaleX, 1264 * scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264
					* scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(331 * scaleX, 1264
					* scaleY);
			Incline_path.lineTo(331 * scaleX, 1264
					* scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX + (27 * 3 * scaleX),
					1264 * scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX + (27 * 3 * scaleX),
					1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// The third bar switches to Incline_path1 and the darker paint7. Its width is (INCLINE
			// - 6) * 27, so INCLINE 8 gives 54 design pixels.
			Incline_path1.moveTo(412 * scaleX, 1264 * scaleY);
			Incline_path1.lineTo(412 * scaleX, 1264 * scaleY - (53 * 2 * scaleY));
			Incline_path1.lineTo(412 * scaleX + (INCLINE - 6) * 27 * scaleX,
					1264 * scaleY - (53 * 2 * scaleY));
			Incline_path1.lineTo(412 * scaleX + (INCLINE - 6) * 27 * scaleX,
					1264 * scaleY);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		} else if (INCLINE > 9 && INCLINE <= 12) {
			Incline_path.moveTo(250 * scaleX, 1264 * scaleY);
			Incline_path.lineTo(250 * scaleX, 1264 * scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264
					* scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(331 * scaleX, 1264
					* scaleY);
			Incline_path.lineTo(331 * scaleX, 1264
					* scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX + (27 * 3 * scaleX),
					1264 * scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX + (27 * 3 * scaleX),
					1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(412 * scaleX, 1264 * scaleY);
			Incline_path1.lineTo(412 * scaleX, 1264 * scaleY - (53 * 2 * scaleY));
			Incline_path1.lineTo(412 * scaleX + (27 * 3 * scaleX), 1264 * scaleY
					- (53 * 2 * scaleY));
			Incline_path1.lineTo(412 * scaleX + (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			// Bar four is added to Incline_path1 after bar three has been drawn, so the following
			// drawPath repaints bar three along with it.
			Incline_path1.moveTo(493 * scaleX,
					1264 * scaleY);
			Incline_path1.lineTo(493 * scaleX,
					1264 * scaleY - (67 * 2 * scaleY));
			Incline_path1.lineTo(493 * scaleX + (INCLINE - 9)
					* 27 * scaleX, 1264 * scaleY - (67 * 2 * scaleY));
			Incline_path1.lineTo(493 * scaleX + (INCLINE - 9)
					* 27 * scaleX, 1264 * scaleY);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

		} else if (INCLINE > 12 && INCLINE <= 15) {

			Incline_path.moveTo(250 * scaleX, 1264 * scaleY);
			Incline_path.lineTo(250 * scaleX, 1264 * scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264
					* scaleY - (24 * 2 * scaleY));
			Incline_path.lineTo(250 * scaleX + (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(331 * scaleX, 1264
					* scaleY);
			Incline_path.lineTo(331 * scaleX, 1264
					* scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX + (27 * 3 * scaleX),
					1264 * scaleY - (39 * 2 * scaleY));
			Incline_path.lineTo(331 * scaleX + (27 * 3 * scaleX),
					1264 * scaleY);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(412 * scaleX, 1264 * scaleY);
			Incline_path1.lineTo(412 * scaleX, 1264 * scaleY - (53 * 2 * scaleY));
			Incline_path1.lineTo(412 * scaleX + (27 * 3 * scaleX), 1264 * scaleY
					- (53 * 2 * scaleY));
			Incline_path1.lineTo(412 * scaleX + (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(493 * scaleX,
					1264 * scaleY);
			Incline_path1.lineTo(493 * scaleX,
					1264 * scaleY - (67 * 2 * scaleY));
			Incline_path1.lineTo(493 * scaleX
					+ (27 * 3 * scaleX), 1264 * scaleY - (67 * 2 * scaleY));
			Incline_path1.lineTo(493 * scaleX
					+ (27 * 3 * scaleX), 1264 * scaleY);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			// Bar five uses its own path and the darkest paint8. Values above 15 match no branch,
			// so no bars are drawn but the number still prints.
			Incline_path2.moveTo(574 * scaleX,
					1264 * scaleY);
			Incline_path2.lineTo(574 * scaleX,
					1264 * scaleY - (81 * 2 * scaleY));
			Incline_path2.lineTo(574 * scaleX + (INCLINE - 12)
					* 27 * scaleX, 1264 * scaleY - (81 * 2 * scaleY));
			Incline_path2.lineTo(574 * scaleX + (INCLINE - 12)
					* 27 * scaleX, 1264 * scaleY);
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);

		}

		// Two-digit inclines start at x 415. Everything else, including negatives such as -1,
		// starts at 430.
		if (INCLINE >= 10)
			canvas.drawText(String.valueOf(INCLINE), 415 * scaleX, 1045
					* scaleY, paint2);
		else
			canvas.drawText(String.valueOf(INCLINE), 430 * scaleX, 1045
					* scaleY, paint2);

	}

	/**
	 * Resizes a decoded bitmap with a Matrix that uses the same screen-to-design ratios as onDraw.
	 * The filter flag passed to createBitmap smooths the result.
	 */
	private Bitmap scale(Bitmap source) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		// Scale from the 720x1280 design layout to the actual screen size.
		Matrix matrix = new Matrix();
		matrix.postScale((Run_Manual.width / 720f), (Run_Manual.height / 1280f));

		Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth,
				sourceHeight, matrix, true);

		return scaledBitmap;
	}

	/**
	 * Opens the raw resource stream, decodes it as RGB_565 and closes the stream in a finally
	 * block, ignoring any close error. RGB_565 uses two bytes per pixel and keeps no alpha. The
	 * purgeable and input-shareable options only apply on platform versions that honour them. If
	 * decoding fails, decodeStream returns null, and scale would then throw when it reads the
	 * width.
	 */
	public Bitmap decodeFile(int resource) {

		Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(resource);
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return b;

	}

}
