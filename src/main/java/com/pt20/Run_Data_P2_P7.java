/*
 * Draws a workout dashboard from static BT_Service fields, read afresh on each redraw: elapsed
 * time, speed, distance, pulse, calories and incline, plus a set counter under PROGRAM 7 or a
 * rolling average speed under PROGRAM 24. Below these it paints a progress strip, which is a
 * picture with filled rectangles whose widths are scaled from distance or elapsed seconds. For
 * PROGRAM 7 the flags run, rep_break, set_break and cooldown form a state machine that each onDraw
 * both draws and advances when DISTANCE_GET reaches a segment boundary. The field move scrolls
 * that strip left once it passes the screen's right edge. All positions are given in a 720 by 1280
 * design space and multiplied by mx and my, while bitmaps are resized by scale with the same
 * factors.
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
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.steelflex.R;

/**
 * A plain View painted entirely in onDraw, with its sizes taken from Run_P2_P7.width and height.
 * Progress state lives in instance fields, so a new instance starts the strip again from the first
 * run. The decoded bitmaps are static and outlive any one instance.
 */
public class Run_Data_P2_P7 extends View {
	/**
	 * Incline as drawn. Values from INCLINE_GET of 129 and above become 128 - value, so 130
	 * becomes -2.
	 */
	int INCLINE = 0;
	/**
	 * mx and my are the screen-to-design scale factors, recomputed every frame. move is the
	 * current leftward shift of the PROGRAM 7 strip in screen pixels. It is set when the growing
	 * end of a bar would pass the right edge, and it returns to 0 when a set break ends.
	 */
	float mx = 0, my = 0, move = 0;
	float x_scale = 1, y_scale = 1;
	int calories_num = 0;
	/**
	 * DISTANCE_GET value at which the current segment began. Each segment's fill is measured as
	 * DISTANCE_GET minus this.
	 */
	int distance_num = 0;
	/**
	 * 1 means this instance still has to load image_run, 0 means the workout picture is loaded,
	 * and 2 means the cooldown picture has replaced it. Because of this, each load happens once
	 * per instance.
	 */
	int scale_count = 1;
	/**
	 * run_count is the 1-based number of the run in progress within the current set. sets_count is
	 * the 1-based set number, shown as sets_count/SET and used in the set-end distance formula.
	 */
	int run_count = 1, sets_count = 1;
	int DISTANCE_GET = 0;
	/**
	 * Under PROGRAM 7, dis, rep and set are the DISTANCE_GET spans that end a run, a break after a
	 * run and a break after a set. warm and coold divide elapsed seconds. Under PROGRAM 24 they
	 * serve only as divisors for bar widths.
	 */
	int dis = 0, rep = 0, warm = 0, coold = 0, set = 0;
	/**
	 * Design-pixel widths of the warm-up bar, each run, each break, the set break and the cooldown
	 * bar, chosen by BT_Service.REPEAT. For example, REPEAT 2 gives run 135, warm 142 and break
	 * 113.
	 */
	int run_par = 0, break_par = 0, set_par = 0, coold_par = 0, warm_par = 0;
	int i = 0, j = 0;
	/**
	 * break_start and cool_time hold the elapsed seconds (MINUTE * 60 + SECOND) at which cooldown
	 * began, under PROGRAM 7 and PROGRAM 24 respectively. warm_time holds the elapsed seconds last
	 * seen while RUNSTATE was 555 and stays fixed afterwards. Speed_avg keeps the last average in
	 * tenths, so frames that skip the computation still show it.
	 */
	int break_start = 0, warm_time = 0, cool_time = 0, Speed_avg = 0;
	String HR, MIN, SEC;
	/**
	 * Phase flags of the strip. onDraw tests them in the order run, rep_break, set_break,
	 * cooldown, and the first true one decides what is drawn and which transitions are checked.
	 */
	boolean run = true, set_break = false, rep_break = false, cooldown = false;
	/**
	 * start is set while DISTANCE_GET is past distance_num and cleared on every phase change. hr
	 * alternates the two heart images. Isset becomes true when a set break ends, which turns off
	 * the modulo boundary test of a set's first run until the next set break begins.
	 */
	boolean start = false, hr = true, temp = true, Isset = false;
	/**
	 * Static, so each bitmap is decoded and scaled once per process and shared by every instance.
	 * The scale is fixed at the first decode, so a later change in Run_P2_P7 size does not rescale
	 * them.
	 */
	static Bitmap calories, calories_bg, distance, distance_bg;
	static Bitmap speed, speed_bg, set_bg, time_bg, speed_avg, speed_avg_bg;
	static Bitmap Incline, Incline_bg, pulse, pulse_bg, heart, heart2;
	/**
	 * image_run is static like the others but is loaded again by each new instance, because
	 * scale_count starts at 1. The choice of picture depends on PROGRAM and REPEAT.
	 */
	static Bitmap time, image_run;
	/**
	 * Strip pictures indexed by REPEAT - 2, so REPEAT 2 to 8 maps to entries 0 to 6. With a
	 * program other than 24, any other REPEAT throws ArrayIndexOutOfBoundsException on the first
	 * draw.
	 */
	private int image[] = { R.drawable.p2_run_image_2,
			R.drawable.p2_run_image_3, R.drawable.p2_run_image_4,
			R.drawable.p2_run_image_5, R.drawable.p2_run_image_6,
			R.drawable.p2_run_image_7, R.drawable.p2_run_image_8 };
	/**
	 * Cooldown variants in the same REPEAT - 2 order, swapped in once PROGRAM 7 enters cooldown.
	 */
	private int image_cool[] = { R.drawable.p2_run_image_2_cool,
			R.drawable.p2_run_image_3_cool, R.drawable.p2_run_image_4_cool,
			R.drawable.p2_run_image_5_cool, R.drawable.p2_run_image_6_cool,
			R.drawable.p2_run_image_7_cool, R.drawable.p2_run_image_8_cool };
	/**
	 * Run_path holds the tall run rectangles, topped at design y 1082. Run_path_break holds the
	 * lower break, set-break and cooldown rectangles, and Run_path_warm the lower warm-up
	 * rectangle, both topped at 1178 in PROGRAM 7.
	 */
	Path Run_path = new Path();
	Path Run_path_break = new Path();
	Path Run_path_warm = new Path();
	/**
	 * Incline_path carries the first two incline bars in paint6, Incline_path1 the third and
	 * fourth in paint7, and Incline_path2 the fifth in paint8. All three are rewound every frame
	 * before use.
	 */
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();
	/**
	 * paint1 is bold orange for calories, paint2 bold black for the main figures, paint3 regular
	 * black for unit labels and paint4 bold cyan for the time. paint5 and paint9 are red for the
	 * pulse and bpm. paint6 to paint8 are light, mid and dark green fills.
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
	 * Sets only typefaces and colours. Text sizes depend on mx and are set in onDraw, and no
	 * bitmap is loaded here, so the first onDraw does all the decoding.
	 */
	public Run_Data_P2_P7(Context context) {
		super(context);
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface tf2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(tf2);
		paint1.setARGB(255, 255, 115, 0);
		paint2.setTypeface(tf2);
		paint2.setColor(Color.BLACK);
		paint3.setTypeface(tf);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(tf2);
		paint4.setARGB(255, 0, 217, 255);
		paint5.setTypeface(tf2);
		paint5.setColor(Color.RED);
		paint9.setTypeface(tf);
		paint9.setColor(Color.RED);
		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);

	}

	/**
	 * Recomputes mx and my, loads any missing bitmaps, draws the number panels, then draws the
	 * progress strip for PROGRAM 7 or 24. Strip state advances only inside this method, so a
	 * boundary is noticed only in a frame drawn while DISTANCE_GET sits on it.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// A 1080 by 1920 screen gives mx = my = 1.5, so the design point (12, 310) lands at (18,
		// 465).
		mx = Run_P2_P7.width / 720f;
		my = Run_P2_P7.height / 1280f;
		// Each bitmap is decoded only while its static field is still null, then replaced by its
		// screen-sized copy.
		if (time_bg == null) {
			time_bg = decodeFile(R.drawable.time_run);
			time_bg = scale(time_bg);
		}
		if (time == null) {
			time = decodeFile(R.drawable.time_image);
			time = scale(time);
		}
		if (calories_bg == null) {
			calories_bg = decodeFile(R.drawable.p2_p7_calories_run);
			calories_bg = scale(calories_bg);
		}
		if (calories == null) {
			calories = decodeFile(R.drawable.p2_p7_calories_image);
			calories = scale(calories);
		}
		if (Incline_bg == null) {
			Incline_bg = decodeFile(R.drawable.p2_p7_incline_run);
			Incline_bg = scale(Incline_bg);
		}
		if (Incline == null) {
			Incline = decodeFile(R.drawable.p2_p7_incline_image);
			Incline = scale(Incline);
		}
		if (pulse_bg == null) {
			pulse_bg = decodeFile(R.drawable.pulse_run);
			pulse_bg = scale(pulse_bg);
		}
		if (pulse == null) {
			pulse = decodeFile(R.drawable.pulse_image);
			pulse = scale(pulse);
		}
		if (heart == null) {
			heart = decodeFile(R.drawable.heart);
			heart = scale(heart);
		}
		if (heart2 == null) {
			heart2 = decodeFile(R.drawable.heart_2);
			heart2 = scale(heart2);
		}
		if (speed_bg == null) {
			speed_bg = decodeFile(R.drawable.speed_run);
			speed_bg = scale(speed_bg);
		}
		if (speed == null) {
			speed = decodeFile(R.drawable.speed_image);
			speed = scale(speed);
		}
		if (set_bg == null) {
			set_bg = decodeFile(R.drawable.set_run);
			set_bg = scale(set_bg);
		}
		if (speed_avg_bg == null) {
			speed_avg_bg = decodeFile(R.drawable.speed_avg_run);
			speed_avg_bg = scale(speed_avg_bg);
		}
		if (speed_avg == null) {
			speed_avg = decodeFile(R.drawable.speed_avg_image);
			speed_avg = scale(speed_avg);
		}
		if (distance_bg == null) {
			distance_bg = decodeFile(R.drawable.distance_run);
			distance_bg = scale(distance_bg);
		}
		if (distance == null) {
			distance = decodeFile(R.drawable.distance_image);
			distance = scale(distance);
		}
		// Runs once per instance. PROGRAM 24 uses its own picture, and every other program picks
		// one by REPEAT. The index is logged before the lookup.
		if (scale_count == 1) {
			if (BT_Service.PROGRAM != 24) {
				Log.d("TAG", "BT_Service.REPEAT: " + (BT_Service.REPEAT - 2));
				image_run = decodeFile(image[BT_Service.REPEAT - 2]);
				image_run = scale(image_run);
			} else if (BT_Service.PROGRAM == 24) {
				image_run = decodeFile(R.drawable.p7_run_image);
				image_run = scale(image_run);
			}
			scale_count = 0;
		}

		// Once PROGRAM 7 is in cooldown, the picture switches to its cooldown variant. Setting
		// scale_count to 2 stops this from repeating and stops the block above from reloading.
		if (scale_count == 0 && cooldown && BT_Service.PROGRAM == 7) {
			image_run = decodeFile(image_cool[BT_Service.REPEAT - 2]);
			image_run = scale(image_run);
			scale_count = 2;
		}
		// Text sizes follow mx alone, so they track screen width whatever the height.
		paint1.setTextSize(mx * 60);
		paint2.setTextSize(mx * 60);
		paint3.setTextSize(mx * 28);
		paint4.setTextSize(mx * 60);
		paint5.setTextSize(mx * 60);
		paint9.setTextSize(mx * 28);
		// 時間
		canvas.drawBitmap(time_bg, mx * 12, my * 0, null);
		canvas.drawBitmap(time, mx * 90, my * 60, null);
		if (BT_Service.MINUTE >= 60) {
			HR = "" + (BT_Service.MINUTE / 60);
			if (BT_Service.MINUTE % 60 < 10)
				MIN = "0" + (BT_Service.MINUTE % 60);
			else
				MIN = "" + (BT_Service.MINUTE % 60);
		} else {
			HR = "0";
			if (BT_Service.MINUTE % 60 < 10)
				MIN = "0" + (BT_Service.MINUTE % 60);
			else
				MIN = "" + (BT_Service.MINUTE % 60);
		}
		if (BT_Service.SECOND < 10)
			SEC = "0" + (BT_Service.SECOND);
		else
			SEC = "" + (BT_Service.SECOND);
		canvas.drawText(HR + " : " + MIN + " : " + SEC, mx * 52, my * 280,
				paint4);
		// 速度
		canvas.drawBitmap(speed_bg, mx * 12, my * 310, null);
		canvas.drawBitmap(speed, mx * 32, my * 390, null);
		// UNIT 0x55 selects mph and any other value selects kph. The same test chooses mile or km
		// for the distance label.
		if (BT_Service.UNIT == 0x55)
			canvas.drawText("mph", mx * 282, my * 500, paint3);
		else
			canvas.drawText("kph", mx * 282, my * 500, paint3);
		// SPEED_GET is in tenths, so 85 shows 8.5. A value of 123 shows 12.3, starting 30 design
		// pixels further left to fit the extra digit. 0 shows a bare 0 without a decimal.
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0)
			canvas.drawText(String.valueOf((BT_Service.SPEED_GET / 10)) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), mx * 217,
					my * 460, paint2);
		else if (BT_Service.SPEED_GET >= 100) {
			canvas.drawText(String.valueOf((BT_Service.SPEED_GET / 10)) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), mx * 187, my * 460,
					paint2);
		} else if (BT_Service.SPEED_GET == 0)
			canvas.drawText(String.valueOf((BT_Service.SPEED_GET)), mx * 217,
					my * 460, paint2);
		// 距離
		canvas.drawBitmap(distance_bg, mx * 12, my * 560, null);
		canvas.drawBitmap(distance, mx * 32, my * 640, null);
		// DISTANCE_GET is in hundredths with the remainder padded to two digits, so 305 shows 3.05
		// and 1234 shows 12.34. Values of 1000 and more start 20 design pixels further left, and 0
		// shows alone.
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0) {
			if (BT_Service.DISTANCE_GET % 100 < 10)
				canvas.drawText(String.valueOf((BT_Service.DISTANCE_GET / 100))
						+ ".0" + String.valueOf((BT_Service.DISTANCE_GET % 100)), mx * 187,
						my * 710, paint2);
			else
				canvas.drawText(String.valueOf((BT_Service.DISTANCE_GET / 100))
						+ "." + String.valueOf(BT_Service.DISTANCE_GET % 100),
						mx * 187, my * 710, paint2);
		} else if (BT_Service.DISTANCE_GET >= 1000) {
			if (BT_Service.DISTANCE_GET % 100 < 10)
				canvas.drawText(String.valueOf((BT_Service.DISTANCE_GET / 100))
						+ ".0" + String.valueOf(BT_Service.DISTANCE_GET % 100), mx * 167,
						my * 710, paint2);
			else
				canvas.drawText(String.valueOf((BT_Service.DISTANCE_GET / 100))
						+ "." + String.valueOf(BT_Service.DISTANCE_GET % 100),
						mx * 167, my * 710, paint2);
		} else if (BT_Service.DISTANCE_GET == 0)
			canvas.drawText(String.valueOf((BT_Service.DISTANCE_GET)), mx * 237,
					my * 710, paint2);
		if (BT_Service.UNIT == 0x55)
			canvas.drawText("mile", mx * 282, my * 750, paint3);
		else
			canvas.drawText("km", mx * 282, my * 750, paint3);
		// 脈搏
		canvas.drawBitmap(pulse_bg, mx * 365, my * 560, null);
		// When hr is true and a pulse is present, the plain heart is drawn and hr is cleared, so
		// the next frame draws heart2 and sets hr again. This makes the heart alternate per frame
		// while PULSE_GET is above 0 and stay plain otherwise.
		if (hr) {
			if (BT_Service.PULSE_GET > 0) {
				hr = false;
				canvas.drawBitmap(heart, mx * 390, my * 650, null);
			} else
				canvas.drawBitmap(heart, mx * 390, my * 650, null);
		} else {
			hr = true;
			canvas.drawBitmap(heart2, mx * 390, my * 650, null);
		}
		// The start x moves left 10 design pixels per extra digit: 560 for one digit, 550 for two
		// and 540 for three or more.
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 550, my
					* 710, paint5);
		else if (BT_Service.PULSE_GET >= 100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 540, my
					* 710, paint5);
		else
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 560, my
					* 710, paint5);
		canvas.drawText("bpm", mx * 635, my * 750, paint9);
		// calories
		canvas.drawBitmap(calories_bg, mx * 12, my * 810, null);
		canvas.drawBitmap(calories, mx * 32, my * 875, null);
		// This local hides the static calories bitmap for the rest of onDraw; the bitmap was
		// already drawn just above. The text starts at 232, 212 or 182 for one, two, or three or
		// more digits.
		int calories = BT_Service.getCalories();
		if (calories >= 10 && calories < 100)
			canvas.drawText(String.valueOf(calories), mx * 212, my * 965, paint1);
		else if (calories >= 100)
			canvas.drawText(String.valueOf(calories), mx * 182, my * 965, paint1);
		else
			canvas.drawText(String.valueOf(calories), mx * 232, my * 965, paint1);
		// 128 and below pass through unchanged; 131 becomes -3.
		INCLINE = BT_Service.INCLINE_GET;
		if (INCLINE >= 129) {
			INCLINE = 128 - INCLINE;
		}
		// incline
		canvas.drawBitmap(Incline_bg, mx * 365, my * 810, null);
		canvas.drawBitmap(Incline, mx * 365, my * 905, null);
		if (INCLINE >= 10)
			canvas.drawText(String.valueOf(INCLINE), mx * 595, my * 965, paint2);
		else
			canvas.drawText(String.valueOf(INCLINE), mx * 610, my * 965, paint2);
		// The gauge is up to five stepped bars, 25, 40, 54, 67 and 82 design pixels tall. Each
		// full bar stands for 3 units, and the last bar widens by 13 or 14 pixels per unit past
		// its start. INCLINE 8 gives full bars 39 and 42 wide plus a third bar (8 - 6) * 13 = 26
		// wide. INCLINE above 15 matches no branch and draws no bars.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();
		if (INCLINE < 0) {
			Incline_path.moveTo(mx * 250, my * 1264);
			Incline_path.lineTo(mx * 250, my * 1264 - my * 48);
			Incline_path.lineTo(mx * 250 + mx * 0, my * 1264 - my * 48);
			Incline_path.lineTo(mx * 250 + mx * 0, my * 1264);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		}

		else if (INCLINE <= 3 && INCLINE >= 0) {
			Incline_path.moveTo(mx * 365, my * 987);
			Incline_path.lineTo(mx * 365, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + INCLINE * 13 * mx, my * 987 - my
					* 25);
			Incline_path.lineTo(mx * 365 + INCLINE * 13 * mx, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 3 && INCLINE <= 6) {
			Incline_path.moveTo(mx * 365, my * 987);
			Incline_path.lineTo(mx * 365, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			// Adding a second contour to the same path makes this drawPath repaint the first bar
			// too, in the same colour.
			Incline_path.moveTo(mx * 404, my * 987);
			Incline_path.lineTo(mx * 404, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + (INCLINE - 3) * 14 * mx, my * 987
					- my * 40);
			Incline_path.lineTo(mx * 404 + (INCLINE - 3) * 14 * mx, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE > 6 && INCLINE <= 9) {
			Incline_path.moveTo(mx * 365, my * 987);
			Incline_path.lineTo(mx * 365, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			Incline_path.moveTo(mx * 404, my * 987);
			Incline_path.lineTo(mx * 404, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + mx * 42, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + mx * 42, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			Incline_path1.moveTo(mx * 446, my * 987);
			Incline_path1.lineTo(mx * 446, my * 987 - my * 54);
			Incline_path1.lineTo(mx * 446 + (INCLINE - 6) * 13 * mx, my * 987
					- my * 54);
			Incline_path1.lineTo(mx * 446 + (INCLINE - 6) * 13 * mx, my * 987);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		} else if (INCLINE > 9 && INCLINE <= 12) {
			Incline_path.moveTo(mx * 365, my * 987);
			Incline_path.lineTo(mx * 365, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			Incline_path.moveTo(mx * 404, my * 987);
			Incline_path.lineTo(mx * 404, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + mx * 42, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + mx * 42, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			Incline_path1.moveTo(mx * 446, my * 987);
			Incline_path1.lineTo(mx * 446, my * 987 - my * 54);
			Incline_path1.lineTo(mx * 446 + mx * 39, my * 987 - my * 54);
			Incline_path1.lineTo(mx * 446 + mx * 39, my * 987);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
			Incline_path1.moveTo(mx * 485, my * 987);
			Incline_path1.lineTo(mx * 485, my * 987 - my * 67);
			Incline_path1.lineTo(mx * 485 + (INCLINE - 9) * 13 * mx, my * 987
					- my * 67);
			Incline_path1.lineTo(mx * 485 + (INCLINE - 9) * 13 * mx, my * 987);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
		} else if (INCLINE > 12 && INCLINE <= 15) {
			Incline_path.moveTo(mx * 365, my * 987);
			Incline_path.lineTo(mx * 365, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987 - my * 25);
			Incline_path.lineTo(mx * 365 + mx * 39, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			Incline_path.moveTo(mx * 404, my * 987);
			Incline_path.lineTo(mx * 404, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + mx * 42, my * 987 - my * 40);
			Incline_path.lineTo(mx * 404 + mx * 42, my * 987);
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
			Incline_path1.moveTo(mx * 446, my * 987);
			Incline_path1.lineTo(mx * 446, my * 987 - my * 54);
			Incline_path1.lineTo(mx * 446 + mx * 39, my * 987 - my * 54);
			Incline_path1.lineTo(mx * 446 + mx * 39, my * 987);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
			Incline_path1.moveTo(mx * 485, my * 987);
			Incline_path1.lineTo(mx * 485, my * 987 - my * 67);
			Incline_path1.lineTo(mx * 485 + mx * 39, my * 987 - my * 67);
			Incline_path1.lineTo(mx * 485 + mx * 39, my * 987);
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);
			Incline_path2.moveTo(mx * 524, my * 987);
			Incline_path2.lineTo(mx * 524, my * 987 - my * 82);
			Incline_path2.lineTo(mx * 524 + (INCLINE - 12) * 14 * mx, my * 987
					- my * 82);
			Incline_path2.lineTo(mx * 524 + (INCLINE - 12) * 14 * mx, my * 987);
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);
		}
		// Shows sets_count/SET for SET 1 to 6; any other SET leaves the panel without text.
		if (BT_Service.PROGRAM == 7) {
			canvas.drawBitmap(set_bg, mx * 365, my * 310, null);
			switch (BT_Service.SET) {
			case 1:
				canvas.drawText(String.valueOf(sets_count) + "/1", mx * 490,
						my * 460, paint2);
				break;

			case 2:
				canvas.drawText(String.valueOf(sets_count) + "/2", mx * 490,
						my * 460, paint2);
				break;

			case 3:
				canvas.drawText(String.valueOf(sets_count) + "/3", mx * 490,
						my * 460, paint2);
				break;

			case 4:
				canvas.drawText(String.valueOf(sets_count) + "/4", mx * 490,
						my * 460, paint2);
				break;

			case 5:
				canvas.drawText(String.valueOf(sets_count) + "/5", mx * 490,
						my * 460, paint2);
				break;

			case 6:
				canvas.drawText(String.valueOf(sets_count) + "/6", mx * 490,
						my * 460, paint2);
				break;
			}
		} else if (BT_Service.PROGRAM == 24) {
			canvas.drawBitmap(speed_avg_bg, mx * 365, my * 310, null);
			canvas.drawBitmap(speed_avg, mx * 385, my * 400, null);
			if (BT_Service.UNIT == 0x55)
				canvas.drawText("mph", mx * 635, my * 500, paint3);
			else
				canvas.drawText("kph", mx * 635, my * 500, paint3);
			// The average is recomputed only when record_distence[count] differs from
			// DISTANCE_GET; otherwise the stored Speed_avg is drawn again. Above 10 samples it
			// averages the last ten, so count 12 sums record_speed[3] through record_speed[12] and
			// divides by 10.
			if (BT_Service.count > 10) {
				if (BT_Service.record_distence[BT_Service.count] != BT_Service.DISTANCE_GET) {
					Speed_avg = 0;
					for (int i = (BT_Service.count - 10) + 1; i <= BT_Service.count; i++)
						Speed_avg += BT_Service.record_speed[i];
					Speed_avg = Speed_avg / 10;
					if (Speed_avg >= 100)
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 545, my * 460, paint2);
					else
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 565, my * 460, paint2);
				} else {
					if (Speed_avg >= 100)
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 545, my * 460, paint2);
					else
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 565, my * 460, paint2);
				}

			} else if (BT_Service.count <= 10 && BT_Service.count > 0) {
				// With 1 to 10 samples it averages indices 1 to count, so index 0 is never read.
				// Speeds 80, 90 and 100 at count 3 give 90, shown as 9.0.
				if (BT_Service.record_distence[BT_Service.count] != BT_Service.DISTANCE_GET) {
					Speed_avg = 0;
					for (int i = 1; i <= BT_Service.count; i++)
						Speed_avg += BT_Service.record_speed[i];
					Speed_avg = Speed_avg / BT_Service.count;
					if (Speed_avg >= 100)
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 545, my * 460, paint2);
					else
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 565, my * 460, paint2);
				} else {
					if (Speed_avg >= 100)
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 545, my * 460, paint2);
					else
						canvas.drawText(
								String.valueOf((Speed_avg / 10)) + "."
										+ String.valueOf(Speed_avg % 10),
								mx * 565, my * 460, paint2);
				}
			} else {
				// With count at 0 or below nothing is computed, and the last Speed_avg is shown;
				// it starts at 0, which shows as 0.0.
				if (Speed_avg >= 100)
					canvas.drawText(
							String.valueOf((Speed_avg / 10)) + "."
									+ String.valueOf(Speed_avg % 10), mx * 545,
							my * 460, paint2);
				else
					canvas.drawText(
							String.valueOf((Speed_avg / 10)) + "."
									+ String.valueOf(Speed_avg % 10), mx * 565,
							my * 460, paint2);

			}
		}
		// Geometry is rebuilt from REPEAT and DISTANCE every frame. Then exactly one phase branch
		// draws, and it may change the phase for the next frame.
		if (BT_Service.PROGRAM == 7) {
			DISTANCE_GET = BT_Service.DISTANCE_GET;
			// REPEAT 2 lays out warm-up 0 to 142, run 142 to 277, break 277 to 390 and run 390 to
			// 525. A REPEAT outside 2 to 8 keeps the previous widths, which start at 0.
			switch (BT_Service.REPEAT) {
			case 2:
				run_par = 135;
				warm_par = 142;
				break_par = 113;
				set_par = 195;
				coold_par = 195;
				break;

			case 3:
				run_par = 110;
				warm_par = 86;
				break_par = 80;
				set_par = 144;
				coold_par = 144;
				break;

			case 4:
				run_par = 84;
				warm_par = 76;
				break_par = 65;
				set_par = 113;
				coold_par = 113;
				break;
			case 5:
				run_par = 105;
				warm_par = 91;
				break_par = 86;
				set_par = 140;
				coold_par = 140;
				break;
			case 6:
				run_par = 108;
				warm_par = 91;
				break_par = 84;
				set_par = 140;
				coold_par = 140;
				break;
			case 7:
				run_par = 84;
				warm_par = 74;
				break_par = 65;
				set_par = 110;
				coold_par = 110;
				break;
			case 8:
				run_par = 85;
				warm_par = 73;
				break_par = 65;
				set_par = 110;
				coold_par = 110;
				break;
			}
			// Every branch, default included, assigns dis, rep, set, warm and coold, so the
			// divisions below never see their initial zero. In each row rep is half of dis and set
			// is twice dis. Unlisted DISTANCE values take the 40 row when UNIT is 0xAA and the 24
			// row otherwise.
			switch (BT_Service.DISTANCE) {
			case 12:
				dis = 12;
				rep = 6;
				set = 24;
				warm = 720;
				coold = 480;
				break;

			case 20:
				dis = 20;
				rep = 10;
				set = 40;
				warm = 720;
				coold = 480;
				break;

			case 24:
				dis = 24;
				rep = 12;
				set = 48;
				warm = 720;
				coold = 480;
				break;

			case 40:
				dis = 40;
				rep = 20;
				set = 80;
				warm = 720;
				coold = 480;
				break;
			case 50:
				dis = 50;
				rep = 25;
				set = 100;
				warm = 720;
				coold = 480;
				break;
			case 80:
				dis = 80;
				rep = 40;
				set = 160;
				warm = 720;
				coold = 480;
				break;
			default:
				if (BT_Service.UNIT == 0xAA) {
					dis = 40;
					rep = 20;
					set = 80;
					warm = 720;
					coold = 480;
				} else {
					dis = 24;
					rep = 12;
					set = 48;
					warm = 720;
					coold = 480;
				}
				break;
			}
			// Only the warm-up bar grows here, at warm_par * seconds / warm. It is computed in int
			// arithmetic before the float multiply by mx, so REPEAT 2 after 360 s gives 142 * 360
			// / 720 = 71 design pixels. Once RUNSTATE changes, warm_time and thus this width stay
			// fixed.
			if (BT_Service.RUNSTATE == 555) {
				canvas.drawBitmap(image_run, mx * 0 - move, my * 1045, null);
				warm_time = BT_Service.MINUTE * 60 + BT_Service.SECOND;
				Run_path_warm.moveTo(mx * 0, my * 1276);
				Run_path_warm.lineTo(mx * 0, my * 1178);
				Run_path_warm.lineTo(mx * 0 + warm_par * warm_time / warm * mx,
						my * 1178);
				Run_path_warm.lineTo(mx * 0 + warm_par * warm_time / warm * mx,
						my * 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
			} else if (run) {
				// First run of a set. The shapes here ignore move, which is 0 at the start of
				// every set. The fill is run_par * covered / dis, so run_par 135 and dis 24 with
				// 12 covered give 67 design pixels, placed right after the full warm_par width
				// rather than after the drawn warm bar.
				if (run_count == 1) {
					canvas.drawBitmap(image_run, mx * 0 - move, my * 1045, null);
					Run_path_warm.rewind();
					Run_path.rewind();
					Run_path_break.rewind();
					Run_path_warm.moveTo(mx * 0, my * 1276);
					Run_path_warm.lineTo(mx * 0, my * 1178);
					Run_path_warm.lineTo(mx * 0 + warm_par * warm_time / warm
							* mx, my * 1178);
					Run_path_warm.lineTo(mx * 0 + warm_par * warm_time / warm
							* mx, my * 1276);
					Run_path_warm.close();
					canvas.drawPath(Run_path_warm, paint7);
					Run_path.moveTo(warm_par * mx, my * 1276);
					Run_path.lineTo(warm_par * mx, my * 1082);
					Run_path.lineTo(warm_par * mx + run_par
							* (DISTANCE_GET - distance_num) / dis * mx, my
							* 1082);
					Run_path.lineTo(warm_par * mx + run_par
							* (DISTANCE_GET - distance_num) / dis * mx, my
							* 1276);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
					// In the first set, reaching any positive multiple of dis past distance_num
					// starts a break. In later sets Isset disables this test, leaving only the
					// exact-boundary test further down.
					if (DISTANCE_GET > 0
							&& (DISTANCE_GET - distance_num) % dis == 0
							&& Isset == false) {
						rep_break = true;
						run = false;
						set_break = false;
						start = false;
						distance_num = DISTANCE_GET;
					}
				} else if (DISTANCE_GET >= distance_num && run_count > 1) {
					if ((warm_par + run_par * (run_count - 1) + break_par
							* (run_count - 1))
							* mx
							- move
							+ run_par * (DISTANCE_GET - distance_num) / dis
							* mx >= Run_P2_P7.width)
						move = (warm_par + run_par * (run_count - 1)
								+ break_par * (run_count - 1)) * mx
								+ run_par * (DISTANCE_GET - distance_num)
								/ dis * mx - Run_P2_P7.width;
					canvas.drawBitmap(image_run, mx * 0 - move, my * 1045,
							null);
					Run_path_warm.rewind();
					Run_path.rewind();
					Run_path_break.rewind();
					Run_path_warm.moveTo(mx * 0 - move, my * 1276);
					Run_path_warm.lineTo(mx * 0 - move, my * 1178);
					Run_path_warm.lineTo(mx * 0 - move + warm_par
							* warm_time / warm * mx, my * 1178);
					Run_path_warm.lineTo(mx * 0 - move + warm_par
							* warm_time / warm * mx, my * 1276);
					Run_path_warm.close();
					canvas.drawPath(Run_path_warm, paint7);
					// Repaints each finished run i and the break after it. j = i - 1 counts the
					// runs and breaks before run i, which fixes its left edge.
					for (int i = 1; i < run_count; i++) {
						j = i - 1;
						Run_path_break.moveTo(
								(warm_par + run_par * i + break_par * j)
										* mx - move, my * 1276);
						Run_path_break.lineTo(
								(warm_par + run_par * i + break_par * j)
										* mx - move, my * 1178);
						Run_path_break.lineTo(
								(warm_par + run_par * i + break_par * i)
										* mx - move, my * 1178);
						Run_path_break.lineTo(
								(warm_par + run_par * i + break_par * i)
										* mx - move, my * 1276);
						Run_path_break.close();
						canvas.drawPath(Run_path_break, paint7);
						Run_path.moveTo(
								(warm_par + run_par * j + break_par * j)
										* mx - move, my * 1276);
						Run_path.lineTo(
								(warm_par + run_par * j + break_par * j)
										* mx - move, my * 1082);
						Run_path.lineTo(
								(warm_par + run_par * i + break_par * j)
										* mx - move, my * 1082);
						Run_path.lineTo(
								(warm_par + run_par * i + break_par * j)
										* mx - move, my * 1276);
						Run_path.close();
						canvas.drawPath(Run_path, paint7);
					}
					Run_path.moveTo(
							(warm_par + run_par * (run_count - 1)
									+ break_par * (run_count - 1)) * mx
									- move, my * 1276);
					Run_path.lineTo(
							(warm_par + run_par * (run_count - 1)
									+ break_par * (run_count - 1)) * mx
									- move, my * 1082);
					Run_path.lineTo(
							(warm_par + run_par * (run_count - 1)
									+ break_par * (run_count - 1)) * mx
									- move
									+ run_par
									* (DISTANCE_GET - distance_num) / dis
									* mx, my * 1082);
					Run_path.lineTo(
							(warm_par + run_par * (run_count - 1)
									+ break_par * (run_count - 1)) * mx
									- move
									+ run_par
									* (DISTANCE_GET - distance_num) / dis
									* mx, my * 1276);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
					Run_path_warm.moveTo(mx * 0 - move, my * 1276);
				}
				// start is raised whenever DISTANCE_GET is past distance_num, and every transition
				// below clears it again.
				if (DISTANCE_GET > distance_num)
					start = true;
				if (DISTANCE_GET > 0) {
					// The set ends at (dis * REPEAT + rep * (REPEAT - 1)) * sets_count + set *
					// (sets_count - 1). With dis 24, rep 12, set 48 and REPEAT 3 one set is 96, so
					// set 2 ends at 240. Before that point, reaching distance_num + dis starts a
					// break. At that point the state moves to a set break, or to cooldown when
					// RUNSTATE is 666. Every test is an exact equality.
					if (start
							&& DISTANCE_GET != (dis * BT_Service.REPEAT + rep
									* (BT_Service.REPEAT - 1))
									* sets_count
									+ set
									* (sets_count - 1)
							&& DISTANCE_GET == distance_num + dis) {
						rep_break = true;
						run = false;
						set_break = false;
						start = false;
						distance_num = DISTANCE_GET;
					} else if (DISTANCE_GET == (dis * BT_Service.REPEAT + rep
							* (BT_Service.REPEAT - 1))
							* sets_count
							+ set
							* (sets_count - 1)
							&& BT_Service.RUNSTATE != 666) {
						set_break = true;
						run = false;
						start = false;
						rep_break = false;
						Isset = false;
						distance_num = DISTANCE_GET;

					} else if (DISTANCE_GET == (dis * BT_Service.REPEAT + rep
							* (BT_Service.REPEAT - 1))
							* sets_count
							+ set
							* (sets_count - 1)
							&& BT_Service.RUNSTATE == 666) {
						set_break = false;
						run = false;
						cooldown = true;
						rep_break = false;
						start = false;
						// From here the cooldown bar measures seconds since break_start rather
						// than distance; distance_num is not updated.
						break_start = BT_Service.MINUTE * 60
								+ BT_Service.SECOND;
					}
				}
			} else if (rep_break) {
				// The break after run run_count starts where that run ends, at warm_par + run_par
				// * run_count + break_par * (run_count - 1). It fills break_par * covered / rep
				// and scrolls like the run phase.
				if ((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx - move + break_par
							* (DISTANCE_GET - distance_num) / rep * mx > Run_P2_P7.width) {
					move = (warm_par + run_par * run_count + break_par
							* (run_count - 1)) * mx + break_par
							* (DISTANCE_GET - distance_num) / rep * mx
							- Run_P2_P7.width;
				}
				canvas.drawBitmap(image_run, mx * 0 - move, my * 1045, null);
				Run_path_warm.rewind();
				Run_path.rewind();
				Run_path_break.rewind();
				Run_path_warm.moveTo(mx * 0 - move, my * 1276);
				Run_path_warm.lineTo(mx * 0 - move, my * 1178);
				Run_path_warm
						.lineTo(mx * 0 - move + warm_par * warm_time / warm
								* mx, my * 1178);
				Run_path_warm
						.lineTo(mx * 0 - move + warm_par * warm_time / warm
								* mx, my * 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
				// All runs up to run_count are complete here, so this loop includes run_count. The
				// loop of finished breaks stops one short, and the growing break is added after
				// it.
				for (int i = 1; i <= run_count; i++) {
					j = i - 1;
					Run_path.moveTo((warm_par + run_par * j + break_par * j)
							* mx - move, my * 1276);
					Run_path.lineTo((warm_par + run_par * j + break_par * j)
							* mx - move, my * 1082);
					Run_path.lineTo((warm_par + run_par * i + break_par * j)
							* mx - move, my * 1082);
					Run_path.lineTo((warm_par + run_par * i + break_par * j)
							* mx - move, my * 1276);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
				}
				for (int i = 1; i < run_count; i++) {
					j = i - 1;
					Run_path_break.moveTo((warm_par + run_par * i + break_par
							* j)
							* mx - move, my * 1276);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* j)
							* mx - move, my * 1178);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* i)
							* mx - move, my * 1178);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* i)
							* mx - move, my * 1276);
					Run_path_break.close();
					canvas.drawPath(Run_path_break, paint7);
				}
				Run_path_break.moveTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move, my * 1276);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move, my * 1178);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move
								+ break_par
								* (DISTANCE_GET - distance_num) / rep * mx,
						my * 1178);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move
								+ break_par
								* (DISTANCE_GET - distance_num) / rep * mx,
						my * 1276);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);
				// Covering exactly rep since the run ended returns to the run phase with the next
				// run number and a new distance_num.
				if (DISTANCE_GET == distance_num + rep) {
					start = false;
					run = true;
					rep_break = false;
					set_break = false;
					run_count++;
					distance_num = DISTANCE_GET;
				}
			} else if (set_break) {
				// Same placement as a run break, but filled by set_par * covered / set.
				if ((warm_par + run_par * run_count + break_par
						* (run_count - 1))
						* mx
						- move
						+ set_par * (DISTANCE_GET - distance_num) / set * mx > Run_P2_P7.width) {
					move = (warm_par + run_par * run_count + break_par
							* (run_count - 1)) * mx
							+ set_par * (DISTANCE_GET - distance_num) / set
							* mx - Run_P2_P7.width;
				}
				canvas.drawBitmap(image_run, mx * 0 - move, my * 1045, null);
				Run_path_warm.rewind();
				Run_path.rewind();
				Run_path_break.rewind();
				Run_path_warm.moveTo(mx * 0 - move, my * 1276);
				Run_path_warm.lineTo(mx * 0 - move, my * 1178);
				Run_path_warm
						.lineTo(mx * 0 - move + warm_par * warm_time / warm
								* mx, my * 1178);
				Run_path_warm
						.lineTo(mx * 0 - move + warm_par * warm_time / warm
								* mx, my * 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
				for (int i = 1; i <= run_count; i++) {
					j = i - 1;
					Run_path.moveTo((warm_par + run_par * j + break_par * j)
							* mx - move, my * 1276);
					Run_path.lineTo((warm_par + run_par * j + break_par * j)
							* mx - move, my * 1082);
					Run_path.lineTo((warm_par + run_par * i + break_par * j)
							* mx - move, my * 1082);
					Run_path.lineTo((warm_par + run_par * i + break_par * j)
							* mx - move, my * 1276);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
				}
				for (int i = 1; i < run_count; i++) {
					j = i - 1;
					Run_path_break.moveTo((warm_par + run_par * i + break_par
							* j)
							* mx - move, my * 1276);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* j)
							* mx - move, my * 1178);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* i)
							* mx - move, my * 1178);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* i)
							* mx - move, my * 1276);
					Run_path_break.close();
					canvas.drawPath(Run_path_break, paint7);
				}
				Run_path_break.moveTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move, my * 1276);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move, my * 1178);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move
								+ set_par * (DISTANCE_GET - distance_num) / set
								* mx, my * 1178);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move
								+ set_par * (DISTANCE_GET - distance_num) / set
								* mx, my * 1276);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);
				// After set distance the strip starts over: run_count goes back to 1, move to 0
				// and distance_num to the current distance. The warm bar is redrawn from the left,
				// and Isset keeps the first-run modulo test off.
				if (DISTANCE_GET == distance_num + set) {
					set_break = false;
					rep_break = false;
					cooldown = false;
					run = true;
					start = false;
					Isset = true;
					sets_count++;
					run_count = 1;
					distance_num = DISTANCE_GET;
					move = 0;
				}
			} else if (cooldown) {
				if ((warm_par + run_par * run_count + break_par
						* (run_count - 1))
						* mx
						- move
						+ coold_par
								* (BT_Service.MINUTE * 60 + BT_Service.SECOND - break_start)
								/ coold * mx > Run_P2_P7.width)
					move = (warm_par + run_par * run_count + break_par
							* (run_count - 1))
							* mx
							+ coold_par
							* (BT_Service.MINUTE * 60 + BT_Service.SECOND - break_start)
							/ coold * mx - Run_P2_P7.width;
				canvas.drawBitmap(image_run, mx * 0 - move, my * 1045, null);
				Run_path_warm.rewind();
				Run_path.rewind();
				Run_path_break.rewind();
				Run_path_warm.moveTo(mx * 0 - move, my * 1276);
				Run_path_warm.lineTo(mx * 0 - move, my * 1178);
				Run_path_warm
						.lineTo(mx * 0 - move + warm_par * warm_time / warm
								* mx, my * 1178);
				Run_path_warm
						.lineTo(mx * 0 - move + warm_par * warm_time / warm
								* mx, my * 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
				for (int i = 1; i <= run_count; i++) {
					j = i - 1;
					Run_path.moveTo((warm_par + run_par * j + break_par * j)
							* mx - move, my * 1276);
					Run_path.lineTo((warm_par + run_par * j + break_par * j)
							* mx - move, my * 1082);
					Run_path.lineTo((warm_par + run_par * i + break_par * j)
							* mx - move, my * 1082);
					Run_path.lineTo((warm_par + run_par * i + break_par * j)
							* mx - move, my * 1276);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
				}
				for (int i = 1; i < run_count; i++) {
					j = i - 1;
					Run_path_break.moveTo((warm_par + run_par * i + break_par
							* j)
							* mx - move, my * 1276);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* j)
							* mx - move, my * 1178);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* i)
							* mx - move, my * 1178);
					Run_path_break.lineTo((warm_par + run_par * i + break_par
							* i)
							* mx - move, my * 1276);
					Run_path_break.close();
					canvas.drawPath(Run_path_break, paint7);
				}
				Run_path_break.moveTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move, my * 1276);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move, my * 1178);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx - move
								+ coold_par
								* (BT_Service.MINUTE * 60 + BT_Service.SECOND - break_start)
								/ coold * mx, my * 1178);
				Run_path_break.lineTo(
						(warm_par + run_par * run_count + break_par
								* (run_count - 1))
								* mx
								- move
								+ coold_par
								* (BT_Service.MINUTE * 60 + BT_Service.SECOND - break_start)
								/ coold * mx, my * 1276);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);

			}
		} else if (BT_Service.PROGRAM == 24) {
			// The picture stays unscrolled, and the bar widths are fixed: warm-up 114 from x 0,
			// run 488 from x 113 and cooldown 120 from x 601, all in design pixels.
			canvas.drawBitmap(image_run, mx * 0, my * 1032, null);
			// Every branch assigns dis, warm and coold. Unlisted DISTANCE values fall back to 300
			// when UNIT is 0x55 and to 500 otherwise.
			switch (BT_Service.DISTANCE) {
			case 300:
				dis = 300;
				warm = 360;
				coold = 240;
				break;
			case 500:
				dis = 500;
				warm = 360;
				coold = 240;
				break;
			case 1000:
				dis = 1000;
				warm = 720;
				coold = 480;
				break;
			case 1500:
				dis = 1500;
				warm = 1080;
				coold = 720;
				break;
			case 2000:
				dis = 2000;
				warm = 1440;
				coold = 960;
				break;
			case 1200:
				dis = 1200;
				warm = 1440;
				coold = 960;
				break;
			case 900:
				dis = 900;
				warm = 1080;
				coold = 720;
				break;
			case 600:
				dis = 600;
				warm = 720;
				coold = 480;
				break;
			default:
				if (BT_Service.UNIT == 0x55) {
					dis = 300;
					warm = 360;
					coold = 240;
				} else {
					dis = 500;
					warm = 360;
					coold = 240;
				}
				break;
			}
			// warm_time * 114 / warm sets the warm-up width, so 180 s of a 360 warm gives 57. run
			// is raised so the run bar follows once RUNSTATE changes.
			if (BT_Service.RUNSTATE == 555) {
				warm_time = BT_Service.MINUTE * 60 + BT_Service.SECOND;
				Run_path_warm.moveTo(mx * 0, my * 1276);
				Run_path_warm.lineTo(mx * 0, my * 1181);
				Run_path_warm.lineTo(mx * 0 + warm_time * 114 / warm * mx, my
						* 1181);
				Run_path_warm.lineTo(mx * 0 + warm_time * 114 / warm * mx, my
						* 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
				run = true;
			}
			// The run bar is (DISTANCE - DISTANCE_GET) * 488 / dis wide, so it grows as
			// DISTANCE_GET falls; DISTANCE 500 with 250 left gives 244. When DISTANCE_GET reaches
			// 0, cooldown starts and cool_time records the elapsed seconds.
			if (!cooldown && BT_Service.RUNSTATE != 555 && run) {
				Run_path_warm.moveTo(mx * 0, my * 1276);
				Run_path_warm.lineTo(mx * 0, my * 1181);
				Run_path_warm.lineTo(mx * 0 + warm_time * 114 / warm * mx, my
						* 1181);
				Run_path_warm.lineTo(mx * 0 + warm_time * 114 / warm * mx, my
						* 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
				Run_path.moveTo(mx * 113, my * 1276);
				Run_path.lineTo(mx * 113, my * 1069);
				Run_path.lineTo(mx * 113 + (BT_Service.DISTANCE - BT_Service.DISTANCE_GET)
						* 488 / dis * mx, my * 1069);
				Run_path.lineTo(mx * 113 +
						(BT_Service.DISTANCE - BT_Service.DISTANCE_GET) * 488 / dis * mx, my * 1276);
				Run_path.close();
				canvas.drawPath(Run_path, paint7);
				if (BT_Service.DISTANCE_GET == 0) {
					cooldown = true;
					run = false;
					cool_time = BT_Service.MINUTE * 60 + BT_Service.SECOND;
				}
			}
			// Redraws the fixed warm-up and run bars and adds a bar from x 601 that grows by
			// (seconds since cool_time) * 120 / coold, so 120 s of a 240 coold gives 60.
			if (cooldown) {
				Run_path_warm.moveTo(mx * 0, my * 1276);
				Run_path_warm.lineTo(mx * 0, my * 1181);
				Run_path_warm.lineTo(mx * 0 + warm_time * 114 / warm * mx, my
						* 1181);
				Run_path_warm.lineTo(mx * 0 + warm_time * 114 / warm * mx, my
						* 1276);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);
				Run_path.moveTo(mx * 113, my * 1276);
				Run_path.lineTo(mx * 113, my * 1069);
				Run_path.lineTo(mx * 113 + (BT_Service.DISTANCE - BT_Service.DISTANCE_GET)
						* 488 / dis * mx, my * 1069);
				Run_path.lineTo(mx * 113 +
						(BT_Service.DISTANCE - BT_Service.DISTANCE_GET) * 488 / dis * mx, my * 1276);
				Run_path.close();
				canvas.drawPath(Run_path, paint7);
				Run_path_break.moveTo(mx * 601, my * 1276);
				Run_path_break.lineTo(mx * 601, my * 1181);
				Run_path_break.lineTo(mx * 601
						+ (BT_Service.MINUTE * 60 + BT_Service.SECOND - cool_time)
						* 120 / coold * mx, my * 1181);
				Run_path_break.lineTo(mx * 601
						+ (BT_Service.MINUTE * 60 + BT_Service.SECOND - cool_time)
						* 120 / coold * mx, my * 1276);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);
			}
		}
	}

	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel and has no alpha, so every
	 * image is opaque. The stream is closed in finally, and a failure to close is ignored.
	 * BitmapFactory returns null for undecodable data, and that null is returned as is. Inside
	 * this method the parameter R hides the resource class R.
	 */
	public Bitmap decodeFile(int R) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(R);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bitmap;

	}

	/**
	 * Returns a copy resized by width / 720 and height / 1280, the same factors as mx and my, with
	 * filtering on. Callers keep only the returned bitmap in their fields.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int width;
		int height;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		Matrix matrix2 = new Matrix();
		matrix2.postScale(Run_P2_P7.width / 720f, Run_P2_P7.height / 1280f);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix2, true);
	}
}
