/*
 * Draws a full-screen workout readout of time, speed, average speed, distance, pulse, calories and
 * incline, laid out on a 720 by 1280 design grid and scaled to the width and height read from
 * Run_P1. Each onDraw reads live values from static fields of BT_Service, plus COMMON.getAvgSpeed
 * and BT_Service.getCalories. It formats them as text and shifts each number's x position by its
 * digit count. Background and icon bitmaps go through decodeFile and then scale, and are cached in
 * static fields on the first draw, so every instance shares them. Incline is also shown as a
 * stepped bar graph built from Path fields that are rewound each frame.
 */
package com.xt8000;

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
	 * Incline value for the current frame after the sign conversion in onDraw; it drives both the
	 * bar graph and the number text.
	 */
	int INCLINE = 0;
	/**
	 * Horizontal and vertical factors from the 720 by 1280 design grid to the real size; every
	 * coordinate and text size in onDraw is multiplied by one of them.
	 */
	float mx = 0, my = 0;
	
	/**
	 * Static, so they are decoded once per class rather than per view; they keep the scale that
	 * was in effect on the first draw.
	 */
	static Bitmap time, time_bg, calories, calories_bg,
			Incline, Incline_bg, distance, distance_bg, pulse, pulse_bg, heart,
			heart2, speed, speed_bg, speed_avg, speed_avg_bg;
	/**
	 * Rebuilt from BT_Service.MINUTE and SECOND on every draw.
	 */
	String MIN, SEC, HR;
	/**
	 * Holds the latest COMMON.getAvgSpeed result, written on each draw.
	 */
	static int Speed_avg;
	boolean hr = true;
	Path dis_path = new Path();
	Path cal_path = new Path();
	/**
	 * Reused every frame; onDraw rewinds them before adding shapes, otherwise rectangles from
	 * earlier frames would pile up.
	 */
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();
	/**
	 * Typeface and colour are fixed in the constructor, while text sizes are set in onDraw because
	 * they depend on mx.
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
	 * Sets typefaces and colours only. Bold orange, black, cyan and red are used for the large
	 * numbers, regular black and red for unit labels, and three greens for the incline bars.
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
		// Recomputed each frame so layout follows the current Run_P1 size.
		mx = Run_P1.width / 720F;
		my = Run_P1.height / 1280F;
		// Each bitmap is loaded only while its static slot is still null, so decoding and scaling
		// happen on the first frame only.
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

		// Sizes are in design units, so a 65-unit font on a 1440-wide screen (mx = 2) becomes 130
		// pixels.
		paint1.setTextSize(65 * mx);
		paint2.setTextSize(65 * mx);
		paint3.setTextSize(35 * mx);
		paint4.setTextSize(65 * mx);
		paint5.setTextSize(65 * mx);
		paint9.setTextSize(35 * mx);


		canvas.drawBitmap(time_bg, 0 * mx, 50 * my, null);
		canvas.drawBitmap(time, 90 * mx, 110 * my, null);

		// Minutes of an hour or more split into hours and minutes: MINUTE 75 gives HR "1" and MIN
		// "15". Minutes are zero-padded and hours are not, so MINUTE 5 gives "0 : 05".
		if (BT_Service.MINUTE >= 60) {
			HR = "" + String.valueOf(BT_Service.MINUTE / 60);
			if (BT_Service.MINUTE % 60 < 10) {
				MIN = "0" + String.valueOf(BT_Service.MINUTE % 60);
			} else {
				MIN = "" + String.valueOf(BT_Service.MINUTE % 60);
			}
		} else {
			HR = "0";
			if (BT_Service.MINUTE % 60 < 10) {
				MIN = "0" + String.valueOf(BT_Service.MINUTE % 60);
			} else {
				MIN = "" + String.valueOf(BT_Service.MINUTE % 60);
			}
		}

		// Pads seconds to two digits, so SECOND 7 gives "07".
		if (BT_Service.SECOND < 10) {
			SEC = "0" + String.valueOf(BT_Service.SECOND);
		} else {
			SEC = "" + String.valueOf(BT_Service.SECOND);
		}

		canvas.drawText(HR + " : " + MIN + " : " + SEC, 30 * mx, 320 * my,
				paint4);

		canvas.drawBitmap(speed_bg, 0 * mx, 380 * my, null);
		canvas.drawBitmap(speed, 25 * mx, 460 * my, null);
		// The unit labels for speed, average speed and distance all switch on the same UNIT value,
		// choosing mph and mile when it equals 0x55, otherwise kph and km.
		if (BT_Service.UNIT == 0x55) {
			canvas.drawText("mph", 270 * mx, 570 * my, paint3);
		} else {
			canvas.drawText("kph", 270 * mx, 570 * my, paint3);
		}

		// SPEED_GET is split into whole and tenths by /10 and %10: 85 prints "8.5" at x 205.
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), 205 * mx,
					520 * my, paint2);
		} else if (BT_Service.SPEED_GET >= 100) {
			// Three or more digits, such as 123 giving "12.3", start further left at x 175 to fit
			// the extra character.
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), 175 * mx,
					520 * my, paint2);
		} else if (BT_Service.SPEED_GET == 0) {
			// Zero prints as a bare "0" without a decimal, and slightly lower.
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 205 * mx,
					530 * my, paint2);
		}

		canvas.drawBitmap(speed_avg_bg, 345 * mx, 380 * my, null);
		canvas.drawBitmap(speed_avg, 370 * mx, 460 * my, null);
		if (BT_Service.UNIT == 0x55) {
			canvas.drawText("mph", 615 * mx, 570 * my, paint3);
		} else {
			canvas.drawText("kph", 615 * mx, 570 * my, paint3);
		}

		// Uses the same tenths format as speed, but zero still prints "0.0". Values of 100 or more
		// move left from x 545 to 525.
		Run_Data_P1.Speed_avg = COMMON.getAvgSpeed();
		if (Run_Data_P1.Speed_avg >= 100) {
			canvas.drawText(String.valueOf(Run_Data_P1.Speed_avg / 10) + "."
					+ String.valueOf(Run_Data_P1.Speed_avg % 10), 525 * mx,
					520 * my, paint2);
		} else {
			canvas.drawText(String.valueOf(Run_Data_P1.Speed_avg / 10) + "."
					+ String.valueOf(Run_Data_P1.Speed_avg % 10), 545 * mx,
					520 * my, paint2);
		}

		canvas.drawBitmap(distance_bg, 0 * mx, 640 * my, null);
		canvas.drawBitmap(distance, 25 * mx, 720 * my, null);

		// DISTANCE_GET is read as hundredths: 250 prints "2.50" and 1234 prints "12.34".
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0) {
			// Pads the fraction with a zero so 5 prints "0.05" rather than "0.5".
			if (BT_Service.DISTANCE_GET % 100 < 10) {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "." + "0"
						+ String.valueOf(BT_Service.DISTANCE_GET % 100),
						175 * mx, 780 * my, paint2);
			} else {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "." + String.valueOf(BT_Service.DISTANCE_GET % 100),
						175 * mx, 780 * my, paint2);
			}
		} else if (BT_Service.DISTANCE_GET >= 1000) {
			// Four or more digits start at x 165 instead of 175 to leave room.
			if (BT_Service.DISTANCE_GET % 100 < 10) {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "." + "0"
						+ String.valueOf(BT_Service.DISTANCE_GET % 100),
						165 * mx, 780 * my, paint2);
			} else {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "." + String.valueOf(BT_Service.DISTANCE_GET % 100),
						165 * mx, 780 * my, paint2);
			}
		} else if (BT_Service.DISTANCE_GET == 0) {
			// Zero prints as a bare "0", like speed.
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 205 * mx,
					780 * my, paint2);
		}

		if (BT_Service.UNIT == 0x55) {
			canvas.drawText("mile", 270 * mx, 830 * my, paint3);
		} else {
			canvas.drawText("km", 270 * mx, 830 * my, paint3);
		}

		canvas.drawBitmap(pulse_bg, 345 * mx, 640 * my, null);
		canvas.drawBitmap(pulse, 370 * mx, 720 * my, null);

		// Right-aligns pulse by hand: one digit at x 540, two at 530, three or more at 520.
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100) {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 530 * mx,
					780 * my, paint5);
		} else if (BT_Service.PULSE_GET >= 100) {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 520 * mx,
					780 * my, paint5);
		} else {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 540 * mx,
					780 * my, paint5);
		}

		canvas.drawText("bpm", 610 * mx, 830 * my, paint9);

		canvas.drawBitmap(calories_bg, 0 * mx, 900 * my, null);
		canvas.drawBitmap(calories, 35 * mx, 1100 * my, null);
		// Calories are placed by digit count the same way, moving left from x 75 to 60 to 45.
		int cal = 0;
		cal = BT_Service.getCalories();
		if (cal >= 10 && cal < 100) {
			canvas.drawText(String.valueOf(cal), 60 * mx, 1045 * my, paint1);
		} else if (cal >= 100) {
			canvas.drawText(String.valueOf(cal), 45 * mx, 1045 * my, paint1);
		} else {
			canvas.drawText(String.valueOf(cal), 75 * mx, 1045 * my, paint1);
		}

		canvas.drawBitmap(Incline_bg, 220 * mx, 900 * my, null);
		canvas.drawBitmap(Incline, 250 * mx, 1100 * my, null);

		// Clears the shapes added last frame while keeping the path objects.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();

		// Raw values of 0x81 and above are turned negative with 0x80 minus the value, so 0x83
		// (131) becomes -3. Values up to 0x80 pass through.
		INCLINE = BT_Service.INCLINE_GET;

		if (INCLINE >= 0x81) {
			INCLINE = 0x80 - INCLINE;
		}

		// A negative incline gets a rectangle of zero width, so only the number text below shows
		// the value.
		if (INCLINE < 0) {
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 0 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 0 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE <= 3 && INCLINE >= 0) {
			// The graph is five blocks of 81 design units, each holding three steps of 27. Blocks
			// start at x 250, 331, 412, 493 and 574 and rise to heights 48, 78, 106, 134 and 162
			// above y 1264. Here incline 2 gives a first block 54 wide.
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + INCLINE * 27 * mx, 1264 * my - 48
					* my);
			Incline_path.lineTo(250 * mx + INCLINE * 27 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 3 && INCLINE <= 6) {
			// For 4 to 6, the first block is full and the second is (INCLINE - 3) steps wide.
			// Incline_path is not rewound between the two drawPath calls, so the second call
			// repaints the first rectangle in the same colour.
			Incline_path.moveTo(250 * mx, 1264 * my);
			Incline_path.lineTo(250 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my - 48 * my);
			Incline_path.lineTo(250 * mx + 81 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(331 * mx, 1264 * my);
			Incline_path.lineTo(331 * mx, 1264 * my - 78 * my);
			Incline_path.lineTo(331 * mx + (INCLINE - 3) * 27 * mx, 1264 * my
					- 78 * my);
			Incline_path.lineTo(331 * mx + (INCLINE - 3) * 27 * mx, 1264 * my);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 6 && INCLINE <= 9) {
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

			// The third and fourth blocks use paint7, a darker green. Incline 8 fills the first
			// two blocks and draws 54 units of this one.
			Incline_path1.moveTo(412 * mx, 1264 * my);
			Incline_path1.lineTo(412 * mx, 1264 * my - 106 * my);
			Incline_path1.lineTo(412 * mx + (INCLINE - 6) * 27 * mx, 1264 * my
					- 106 * my);
			Incline_path1.lineTo(412 * mx + (INCLINE - 6) * 27 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		} else if (INCLINE > 9 && INCLINE <= 12) {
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

			// Fourth block, (INCLINE - 9) steps wide for values 10 to 12.
			Incline_path1.moveTo(493 * mx, 1264 * my);
			Incline_path1.lineTo(493 * mx, 1264 * my - 134 * my);
			Incline_path1.lineTo(493 * mx + (INCLINE - 9) * 27 * mx, 1264 * my
					- 134 * my);
			Incline_path1.lineTo(493 * mx + (INCLINE - 9) * 27 * mx, 1264 * my);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		} else if (INCLINE > 12 && INCLINE <= 15) {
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

			// The fifth block uses the darkest green, paint8. Values above 15 match no branch, so
			// no bars are drawn and only the number appears.
			Incline_path2.moveTo(574 * mx, 1264 * my);
			Incline_path2.lineTo(574 * mx, 1264 * my - 162 * my);
			Incline_path2.lineTo(574 * mx + (INCLINE - 12) * 27 * mx, 1264 * my
					- 162 * my);
			Incline_path2.lineTo(574 * mx + (INCLINE - 12) * 27 * mx, 1264 * my);
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);
		}

		// Two-digit values start at x 415 and single digits at 430. Negative values such as -3
		// fall in the single-digit case.
		if (INCLINE >= 10) {
			canvas.drawText(String.valueOf(INCLINE), 415 * mx, 1045 * my, paint2);
		} else {
			canvas.drawText(String.valueOf(INCLINE), 430 * mx, 1045 * my, paint2);
		}
	}

	/**
	 * Returns a new bitmap resized by the same factors as mx and my, with filtering on for
	 * smoother edges.
	 */
	private Bitmap scale(Bitmap bm) {
		int w = bm.getWidth(), h = bm.getHeight();
		Matrix mtx = new Matrix();
		// Reads Run_P1 directly rather than mx and my, so it does not depend on onDraw having set
		// those fields first.
		mtx.postScale(Run_P1.width / 720F, Run_P1.height / 1280F);
		return Bitmap.createBitmap(bm, 0, 0, w, h, mtx, true);
	}

	/**
	 * Decodes a raw resource by id into a bitmap.
	 */
	public Bitmap decodeFile(int res) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel, so transparent areas of the
		// images are not preserved.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = getResources().openRawResource(res);
		try {
			return BitmapFactory.decodeStream(is, null, o);
		} finally {
			// The stream is closed whether or not decoding throws, and a failure to close is
			// ignored so it cannot replace the decode result.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
