/*
 * Draws a full-screen workout dashboard as an Android View. On every onDraw call it repaints time,
 * speed, distance, pulse, calories and incline from the static fields of BT_Service, placing
 * everything on a 720×1280 reference grid scaled by mx and my. Background and icon bitmaps are
 * decoded by decodeFile, resized by scale and cached in static fields, so they load once and are
 * shared by every instance. For programs 2 and 6 the bottom strip is a progress bar driven by the
 * flags run, rep_break, set_break and cooldown, which step through runs, short breaks, set breaks
 * and cool-down as the reported distance reaches computed boundaries. Program 7 instead shows an
 * average-speed panel and a three-part warm-up, run and cool-down bar, and all phase changes
 * happen inside onDraw.
 */
package com.tf35;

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
import com.steelflex.R;

public class Run_Interval_LSD_Data extends View {
	/**
	 * Runner strip images for programs 2 and 6, indexed by BT_Service.REPEAT - 2, so REPEAT 2
	 * picks the first entry and REPEAT 8 the seventh; REPEAT must lie between 2 and 8 whenever
	 * these are read.
	 */
	private int image[] = { R.drawable.p2_run_image_2, R.drawable.p2_run_image_3,
			R.drawable.p2_run_image_4, R.drawable.p2_run_image_5,
			R.drawable.p2_run_image_6, R.drawable.p2_run_image_7,
			R.drawable.p2_run_image_8 };
	/**
	 * Cool-down versions of the same strips with the same indexing, swapped in once program 6
	 * enters cool-down.
	 */
	private int image_cool[] = { R.drawable.p2_run_image_2_cool,
			R.drawable.p2_run_image_3_cool, R.drawable.p2_run_image_4_cool,
			R.drawable.p2_run_image_5_cool, R.drawable.p2_run_image_6_cool,
			R.drawable.p2_run_image_7_cool, R.drawable.p2_run_image_8_cool };

	/**
	 * Incline read from BT_Service.INCLINE_GET each frame; raw values of 129 and up are turned
	 * into negatives before drawing.
	 */
	int INCLINE = 0;

	/**
	 * Per-frame scale factors from the 720×1280 reference layout to the real view size.
	 */
	float mx = 0;
	float my = 0;
	/**
	 * Leftward scroll of the progress strip and its image, in screen pixels. It grows so the tip
	 * of the current bar stays at the right edge, and is reset to 0 when a set break ends.
	 */
	float move = 0;
	float x_scale = 1, y_scale = 1;
	int calories_num = 0;
	int distance_num = 0;
	/**
	 * Loading stage of image_run: 1 means the program image still has to be loaded, 0 means it is
	 * loaded, and 2 means the cool-down image has replaced it.
	 */
	int scale_count = 1;
	/**
	 * 1-based number of the run now in progress within the current set; it goes back to 1 after
	 * each set break.
	 */
	int run_count = 1;
	/**
	 * 1-based number of the current set, shown as sets_count/SET and used to compute where the set
	 * ends.
	 */
	int sets_count = 1;
	/**
	 * Static, so a bitmap decoded and scaled once is reused by later instances too, at the size of
	 * the screen known when it was first drawn.
	 */
	static Bitmap time, time_bg, calories, calories_bg, Incline, Incline_bg,
			pulse_bg, pulse, speed, speed_bg, set_bg, distance_bg, distance,
			speed_avg_bg, speed_avg;
	static Bitmap heart, heart2;
	static Bitmap image_run;
	/**
	 * Copy of BT_Service.DISTANCE_GET taken once per frame, so every comparison within one frame
	 * uses the same value.
	 */
	int DISTANCE_GET = 0;
	String HR, MIN, SEC;
	/**
	 * Lengths of one run (dis), one short break (rep) and one set break (set), in the units of
	 * BT_Service.DISTANCE_GET, plus warm-up and cool-down lengths in seconds. All are reassigned
	 * from BT_Service.DISTANCE on every frame.
	 */
	int dis = 0, rep = 0, warm = 0, coold = 0, set = 0;// 一次跑环
	/**
	 * Widths on the 720-wide reference grid of one run segment, one short-break segment, the set
	 * break, the cool-down and the warm-up segment, chosen per REPEAT.
	 */
	int run_par = 0, break_par = 0, set_par = 0, coold_par = 0, warm_par = 0;
	int i = 0, j = 0;
	/**
	 * Elapsed seconds when cool-down began for programs 2 and 6; cool-down progress is measured
	 * from this point.
	 */
	int break_start = 0;
	/**
	 * warm_time is the elapsed seconds last sampled during warm-up, and cool_time is the elapsed
	 * seconds when program 7's cool-down began.
	 */
	int warm_time = 0, cool_time = 0;
	/**
	 * Average speed in tenths, kept between frames so the last value can be shown again when no
	 * new sample has arrived.
	 */
	int Speed_avg = 0;

	/**
	 * hr alternates the heart icon. After warm-up, run, rep_break, set_break and cooldown are
	 * tested in that order to pick the phase drawn. start turns true once distance passes
	 * distance_num, and Isset turns true after the first set break.
	 */
	boolean hr = true, temp = true, Isset = false, run = true,
			set_break = false, rep_break = false, cooldown = false,
			start = false;// set_break是组间歇

	/**
	 * Path objects are kept as fields so none are allocated while drawing.
	 */
	Path Run_path = new Path();
	Path Run_path_break = new Path();
	Path Run_path_warm = new Path();
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();
	/**
	 * paint1 is orange bold for calories, paint2 black bold for most numbers, paint3 black regular
	 * for unit labels, paint4 cyan bold for the clock, paint5 red bold for pulse and paint9 red
	 * regular for "bpm". paint6, paint7 and paint8 are three greens for the incline steps and the
	 * progress bars.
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
	 * Only typefaces and colours are set here. Text sizes depend on mx, which comes from the
	 * screen size, so onDraw sets them on every frame.
	 */
	public Run_Interval_LSD_Data(Context context) {
		super(context);

		Typeface typeface2 = Typeface.create(Typeface.SANS_SERIF,
				Typeface.NORMAL);
		Typeface typeface3 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		paint1.setTypeface(typeface3);
		paint1.setARGB(255, 255, 115, 0);
		paint2.setTypeface(typeface3);
		paint2.setColor(Color.BLACK);
		paint3.setTypeface(typeface2);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(typeface3);
		paint4.setARGB(255, 0, 217, 255);
		paint5.setTypeface(typeface3);
		paint5.setColor(Color.RED);
		paint6.setARGB(255, 136, 189, 31);
		paint7.setARGB(255, 70, 145, 0);
		paint8.setARGB(255, 0, 89, 0);
		paint9.setTypeface(typeface2);
		paint9.setColor(Color.RED);

	}

	/**
	 * Paints one frame in order: cache any missing bitmaps, draw the stat panels, then advance and
	 * draw the program's progress strip. The phase flags change only here, so the strip state
	 * advances only as often as the view is redrawn.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// For example, a 1080×1920 screen gives mx = my = 1.5. These are recomputed every frame,
		// while the cached bitmaps were scaled only once.
		mx = Run_Interval_LSD.width / 720.0F;
		my = Run_Interval_LSD.height / 1280.0F;

		// Each asset is decoded and scaled only while its static cache is empty, so later frames
		// and later views skip this work.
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

		// Loads the runner strip once per view. Programs 2 and 6 pick the image for the current
		// REPEAT, and program 7 uses its own image. For any other program image_run keeps whatever
		// it held, and scale_count still drops to 0, so the load is not retried.
		if (scale_count == 1) {
			if (BT_Service.PROGRAM == 6 || BT_Service.PROGRAM == 2) {
				image_run = decodeFile(image[BT_Service.REPEAT - 2]);
				image_run = scale(image_run);
			} else if (BT_Service.PROGRAM == 7) {
				image_run = decodeFile(R.drawable.p7_run_image);
				image_run = scale(image_run);
			}
			scale_count = 0;
		}

		// On the first frame of program 6's cool-down, swaps in the cool-down strip. Setting
		// scale_count to 2 keeps this from repeating. Program 2 keeps its normal image.
		if (scale_count == 0 && cooldown == true && BT_Service.PROGRAM == 6) {
			image_run = decodeFile(image_cool[BT_Service.REPEAT - 2]);
			image_run = scale(image_run);
			scale_count = 2;
		}

		// Text sizes follow mx so fonts stay proportional; for example, 60 units become 90 px when
		// mx is 1.5.
		paint1.setTextSize(60 * mx);
		paint2.setTextSize(60 * mx);
		paint3.setTextSize(28 * mx);
		paint4.setTextSize(60 * mx);
		paint5.setTextSize(60 * mx);
		paint9.setTextSize(28 * mx);


		canvas.drawBitmap(time_bg, 12 * mx, 0 * my, null);
		canvas.drawBitmap(time, 90 * mx, 60 * my, null);

		// Splits elapsed time into H : MM : SS, padding minutes and seconds but not hours. For
		// example, MINUTE 75 and SECOND 7 give "1 : 15 : 07".
		if (BT_Service.MINUTE >= 60) {
			HR = "" + (BT_Service.MINUTE / 60);
			if (BT_Service.MINUTE % 60 < 10) {
				MIN = "0" + (BT_Service.MINUTE % 60);
			} else {
				MIN = "" + (BT_Service.MINUTE % 60);
			}
		} else {
			HR = "0";
			if (BT_Service.MINUTE % 60 < 10) {
				MIN = "0" + (BT_Service.MINUTE % 60);
			} else {
				MIN = "" + (BT_Service.MINUTE % 60);
			}
		}

		if (BT_Service.SECOND < 10) {
			SEC = "0" + BT_Service.SECOND;
		} else {
			SEC = "" + BT_Service.SECOND;
		}

		canvas.drawText(HR + " : " + MIN + " : " + SEC, 52 * mx, 280 * my,
				paint4);

		canvas.drawBitmap(speed_bg, 12 * mx, 310 * my, null);
		canvas.drawBitmap(speed, 32 * mx, 390 * my, null);

		// UNIT 0x55 selects imperial labels; any other value shows metric.
		if (BT_Service.UNIT == 0x55) {
			canvas.drawText("mph", 282 * mx, 500 * my, paint3);
		} else {
			canvas.drawText("kph", 282 * mx, 500 * my, paint3);
		}

		// SPEED_GET is in tenths: 85 prints "8.5" and 123 prints "12.3", drawn 30 units further
		// left to fit the extra digit. Zero prints a bare "0".
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0) {
			canvas.drawText((BT_Service.SPEED_GET / 10) + "."
					+ BT_Service.SPEED_GET % 10, 217 * mx, 460 * my, paint2);
		} else if (BT_Service.SPEED_GET >= 100) {
			canvas.drawText((BT_Service.SPEED_GET / 10) + "."
					+ BT_Service.SPEED_GET % 10, 187 * mx, 460 * my, paint2);
		} else if (BT_Service.SPEED_GET == 0) {
			canvas.drawText(BT_Service.SPEED_GET + "", 217 * mx, 460 * my,
					paint2);
		}

		canvas.drawBitmap(distance_bg, 12 * mx, 560 * my, null);
		canvas.drawBitmap(distance, 32 * mx, 640 * my, null);

		// DISTANCE_GET is shown with two decimals, padding the hundredths: 507 gives "5.07", 1234
		// gives "12.34" shifted left for width, and 0 gives "0".
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0) {
			if (BT_Service.DISTANCE_GET % 100 < 10) {
				canvas.drawText(
						(BT_Service.DISTANCE_GET / 100) + ".0"
								+ (BT_Service.DISTANCE_GET % 100), 187 * mx,
						710 * my, paint2);
			} else {
				canvas.drawText(
						(BT_Service.DISTANCE_GET / 100) + "."
								+ (BT_Service.DISTANCE_GET % 100), 187 * mx,
						710 * my, paint2);
			}
		} else if (BT_Service.DISTANCE_GET >= 1000) {
			if (BT_Service.DISTANCE_GET % 100 < 10) {
				canvas.drawText(
						(BT_Service.DISTANCE_GET / 100) + ".0"
								+ (BT_Service.DISTANCE_GET % 100), 167 * mx,
						710 * my, paint2);
			} else {
				canvas.drawText(
						(BT_Service.DISTANCE_GET / 100) + "."
								+ (BT_Service.DISTANCE_GET % 100), 167 * mx,
						710 * my, paint2);
			}
		} else if (BT_Service.DISTANCE_GET == 0) {
			canvas.drawText(BT_Service.DISTANCE_GET + "", 237 * mx, 710 * my,
					paint2);
		}

		if (BT_Service.UNIT == 0x55) {
			canvas.drawText("mile", 282 * mx, 750 * my, paint3);
		} else {
			canvas.drawText("km", 282 * mx, 750 * my, paint3);
		}

		canvas.drawBitmap(pulse_bg, 365 * mx, 560 * my, null);

		// With a pulse present, hr flips every frame, so heart and heart2 alternate and the icon
		// appears to beat. Without a pulse, hr stays true and only heart is drawn.
		if (hr == true) {
			if (BT_Service.PULSE_GET > 0) {
				hr = false;
				canvas.drawBitmap(heart, 390 * mx, 650 * my, null);

			} else {
				canvas.drawBitmap(heart, 390 * mx, 650 * my, null);
			}
		} else {
			hr = true;
			canvas.drawBitmap(heart2, 390 * mx, 650 * my, null);
		}

		// The x position moves left as the digit count grows, keeping the number roughly
		// right-aligned; calories and incline follow the same pattern.
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100) {
			canvas.drawText(BT_Service.PULSE_GET + "", 550 * mx, 710 * my,
					paint5);
		} else if (BT_Service.PULSE_GET >= 100) {
			canvas.drawText(BT_Service.PULSE_GET + "", 540 * mx, 710 * my,
					paint5);
		} else {
			canvas.drawText(BT_Service.PULSE_GET + "", 560 * mx, 710 * my,
					paint5);
		}
		canvas.drawText("bpm", 635 * mx, 750 * my, paint9);

		canvas.drawBitmap(calories_bg, 12 * mx, 810 * my, null);
		canvas.drawBitmap(calories, 32 * mx, 875 * my, null);

		// Calories are fetched from BT_Service.getCalories() every frame, and this local value is
		// the one drawn.
		int calories_num = BT_Service.getCalories();

		if (calories_num >= 10 && calories_num < 100) {
			canvas.drawText(calories_num + "", 212 * mx, 965 * my, paint1);
		} else if (calories_num >= 100) {
			canvas.drawText(calories_num + "", 182 * mx, 965 * my, paint1);
		} else {
			canvas.drawText(calories_num + "", 232 * mx, 965 * my, paint1);
		}

		INCLINE = BT_Service.INCLINE_GET;

		// Values from 129 up become negatives; for example, 130 maps to -2. A negative incline
		// prints with its sign and takes the first bar branch, whose rectangle has zero width.
		if (INCLINE >= 129) {
			INCLINE = 128 - INCLINE;
		}

		canvas.drawBitmap(Incline_bg, 365 * mx, 810 * my, null);
		canvas.drawBitmap(Incline, 365 * mx, 905 * my, null);

		if (INCLINE >= 10) {
			canvas.drawText(INCLINE + "", 595 * mx, 965 * my, paint2);
		} else {
			canvas.drawText(INCLINE + "", 610 * mx, 965 * my, paint2);
		}

		// The incline bar is a staircase of up to five steps of 3 incline units each, with heights
		// rising from 25 to 82. Full steps are drawn whole and the last step is partial. For
		// example, INCLINE 5 draws a full 39-wide first step and a second step (5 - 3) × 14 = 28
		// wide. Values above 15 match no branch, so no bar is drawn.
		Incline_path.rewind();
		Incline_path1.rewind();
		Incline_path2.rewind();

		if (INCLINE < 0) {
			Incline_path.moveTo(250 * mx, (1264 * my));
			Incline_path.lineTo(250 * mx, (1264 * my) - (48 * my));
			Incline_path.lineTo(250 * mx + 0 * mx, (1264 * my) - (48 * my));
			Incline_path.lineTo(250 * mx + 0 * mx, (1264 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);
		} else if (INCLINE <= 3 && INCLINE >= 0) {

			Incline_path.moveTo(365 * mx, (987 * my));
			Incline_path.lineTo(365 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + INCLINE * 13 * mx, (987 * my)
					- (25 * my));
			Incline_path.lineTo(365 * mx + INCLINE * 13 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

		} else if (INCLINE > 3 && INCLINE <= 6) {

			Incline_path.moveTo(365 * mx, (987 * my));
			Incline_path.lineTo(365 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(404 * mx, (987 * my));
			Incline_path.lineTo(404 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + (INCLINE - 3) * 14 * mx, (987 * my)
					- (40 * my));
			Incline_path.lineTo(404 * mx + (INCLINE - 3) * 14 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

		} else if (INCLINE > 6 && INCLINE <= 9) {

			Incline_path.moveTo(365 * mx, (987 * my));
			Incline_path.lineTo(365 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(404 * mx, (987 * my));
			Incline_path.lineTo(404 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + 42 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + 42 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			// The third and fourth steps use Incline_path1 and paint7, a darker green.
			Incline_path1.moveTo(446 * mx, (987 * my));
			Incline_path1.lineTo(446 * mx, (987 * my) - (54 * my));
			Incline_path1.lineTo(446 * mx + (INCLINE - 6) * 13 * mx, (987 * my)
					- (54 * my));
			Incline_path1
					.lineTo(446 * mx + (INCLINE - 6) * 13 * mx, (987 * my));
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

		} else if (INCLINE > 9 && INCLINE <= 12) {

			Incline_path.moveTo(365 * mx, (987 * my));
			Incline_path.lineTo(365 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(404 * mx, (987 * my));
			Incline_path.lineTo(404 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + 42 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + 42 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(446 * mx, (987 * my));
			Incline_path1.lineTo(446 * mx, (987 * my) - (54 * my));
			Incline_path1.lineTo(446 * mx + 39 * mx, (987 * my) - (54 * my));
			Incline_path1.lineTo(446 * mx + 39 * mx, (987 * my));
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(485 * mx, (987 * my));
			Incline_path1.lineTo(485 * mx, (987 * my) - (67 * my));
			Incline_path1.lineTo(485 * mx + (INCLINE - 9) * 13 * mx, (987 * my)
					- (67 * my));
			Incline_path1
					.lineTo(485 * mx + (INCLINE - 9) * 13 * mx, (987 * my));
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

		} else if (INCLINE > 12 && INCLINE <= 15) {

			Incline_path.moveTo(365 * mx, (987 * my));
			Incline_path.lineTo(365 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my) - (25 * my));
			Incline_path.lineTo(365 * mx + 39 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path.moveTo(404 * mx, (987 * my));
			Incline_path.lineTo(404 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + 42 * mx, (987 * my) - (40 * my));
			Incline_path.lineTo(404 * mx + 42 * mx, (987 * my));
			Incline_path.close();
			canvas.drawPath(Incline_path, paint6);

			Incline_path1.moveTo(446 * mx, (987 * my));
			Incline_path1.lineTo(446 * mx, (987 * my) - (54 * my));
			Incline_path1.lineTo(446 * mx + 39 * mx, (987 * my) - (54 * my));
			Incline_path1.lineTo(446 * mx + 39 * mx, (987 * my));
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			Incline_path1.moveTo(485 * mx, (987 * my));
			Incline_path1.lineTo(485 * mx, (987 * my) - (67 * my));
			Incline_path1.lineTo(485 * mx + 39 * mx, (987 * my) - (67 * my));
			Incline_path1.lineTo(485 * mx + 39 * mx, (987 * my));
			Incline_path1.close();
			canvas.drawPath(Incline_path1, paint7);

			// The fifth and tallest step uses paint8, the darkest green.
			Incline_path2.moveTo(524 * mx, (987 * my));
			Incline_path2.lineTo(524 * mx, (987 * my) - (82 * my));
			Incline_path2.lineTo(524 * mx + (INCLINE - 12) * 14 * mx,
					(987 * my) - (82 * my));
			Incline_path2
					.lineTo(524 * mx + (INCLINE - 12) * 14 * mx, (987 * my));
			Incline_path2.close();
			canvas.drawPath(Incline_path2, paint8);
		}

		// Programs 2 and 6 show the set counter. A SET value outside 1 to 6 leaves the panel
		// without text.
		if (BT_Service.PROGRAM == 2 || BT_Service.PROGRAM == 6) {
			canvas.drawBitmap(set_bg, 365 * mx, 310 * my, null);

			switch (BT_Service.SET) {
			case 1:
				canvas.drawText(sets_count + "/1", 490 * mx, 460 * my, paint2);
				break;
			case 2:
				canvas.drawText(sets_count + "/2", 490 * mx, 460 * my, paint2);
				break;
			case 3:
				canvas.drawText(sets_count + "/3", 490 * mx, 460 * my, paint2);
				break;
			case 4:
				canvas.drawText(sets_count + "/4", 490 * mx, 460 * my, paint2);
				break;
			case 5:
				canvas.drawText(sets_count + "/5", 490 * mx, 460 * my, paint2);
				break;
			case 6:
				canvas.drawText(sets_count + "/6", 490 * mx, 460 * my, paint2);
				break;
			}

		} else if (BT_Service.PROGRAM == 7) {
			canvas.drawBitmap(speed_avg_bg, 365 * mx, 310 * my, null);
			canvas.drawBitmap(speed_avg, 385 * mx, 400 * my, null);

			if (BT_Service.UNIT == 0x55) {
				canvas.drawText("mph", 635 * mx, 500 * my, paint3);
			} else {
				canvas.drawText("kph", 635 * mx, 500 * my, paint3);
			}

			// Average speed in tenths, recomputed only when the newest record's distance differs
			// from the live distance. With more than 10 samples it averages the last ten, so count
			// 15 uses indices 6 to 15. With 1 to 10 samples it averages indices 1 to count, so
			// index 0 is never read. Otherwise the previous Speed_avg is drawn again. Integer
			// division truncates: samples 84, 85 and 85 give 84, shown as "8.4".
			if (BT_Service.count > 10) {

				if (BT_Service.record_distence[BT_Service.count] != BT_Service.DISTANCE_GET) {
					Speed_avg = 0;
					for (int i = (BT_Service.count - 10 + 1); i <= BT_Service.count; i++) {
						Speed_avg = Speed_avg + BT_Service.record_speed[i];
					}
					Speed_avg = Speed_avg / 10;

					// Three-digit averages are shifted 20 units left to fit.
					if (Speed_avg >= 100) {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 545 * mx, 460 * my, paint2);
					} else {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 565 * mx, 460 * my, paint2);
					}

				} else {
					if (Speed_avg >= 100) {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 545 * mx, 460 * my, paint2);
					} else {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 565 * mx, 460 * my, paint2);
					}
				}
			} else if (BT_Service.count <= 10 && BT_Service.count > 0) {
				if (BT_Service.record_distence[BT_Service.count] != BT_Service.DISTANCE_GET) {
					Speed_avg = 0;
					for (int i = 1; i <= BT_Service.count; i++) {
						Speed_avg = Speed_avg + BT_Service.record_speed[i];
					}

					Speed_avg = Speed_avg / BT_Service.count;

					if (Speed_avg >= 100) {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 545 * mx, 460 * my, paint2);
					} else {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 565 * mx, 460 * my, paint2);
					}
				} else {
					if (Speed_avg >= 100) {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 545 * mx, 460 * my, paint2);
					} else {
						canvas.drawText((Speed_avg / 10) + "."
								+ Speed_avg % 10, 565 * mx, 460 * my, paint2);
					}
				}
			} else {
				if (Speed_avg >= 100) {
					canvas.drawText((Speed_avg / 10) + "." + Speed_avg % 10, 545
							* mx, 460 * my, paint2);
				} else {
					canvas.drawText((Speed_avg / 10) + "." + Speed_avg % 10, 565
							* mx, 460 * my, paint2);
				}
			}
		}

		if (BT_Service.PROGRAM == 2 || BT_Service.PROGRAM == 6) {
			DISTANCE_GET = BT_Service.DISTANCE_GET;// 从蓝牙得到的实时距离数值

			// Segment widths depend on the runs per set. For example, REPEAT 3 gives a warm-up of
			// 86 + 3 runs × 110 + 2 breaks × 80 = 576 units before the set break. A REPEAT outside
			// 2 to 8 keeps the previous values, which start at 0.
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

			// Phase lengths for the chosen distance setting. Every listed case makes a short break
			// half a run and a set break two runs. An unlisted value falls back to 40/20/80 when
			// UNIT is 0xaa and 24/12/48 otherwise. Warm-up is always 720 s and cool-down 480 s
			// here.
			switch (BT_Service.DISTANCE) // 系统设置的psw显示出来的距离数字
			{
			default:

				if (BT_Service.UNIT == 0xaa) { // 公制

					dis = 40;
					rep = 20;
					set = 80;
					warm = 12 * 60;
					coold = 8 * 60;

				} else {
					dis = 24;
					rep = 12;
					set = 48;
					warm = 12 * 60;
					coold = 8 * 60;
				}
				break;
			case 12:
				dis = 12;
				rep = 6;
				set = 24;
				warm = 12 * 60;
				coold = 8 * 60;
				break;
			case 20:
				dis = 20;
				rep = 10;
				set = 40;
				warm = 12 * 60;
				coold = 8 * 60;
				break;
			case 24:
				dis = 24;
				rep = 12;
				set = 48;
				warm = 12 * 60;
				coold = 8 * 60;
				break;

			case 40:
				dis = 40;
				rep = 20;
				set = 80;
				warm = 12 * 60;
				coold = 8 * 60;
				break;
			case 50:
				dis = 50;
				rep = 25;
				set = 100;
				warm = 12 * 60;
				coold = 8 * 60;
				break;

			case 80:
				dis = 80;
				rep = 40;
				set = 160;
				warm = 12 * 60;
				coold = 8 * 60;
				break;

			}

			// A warm-up state from the device takes priority over every flag. The bar grows with
			// elapsed time, with the integer product taken before dividing; for example, warm_par
			// 142 after 360 s of a 720 s warm-up gives 142 × 360 / 720 = 71.
			if (BT_Service.RUNSTATE == 0x22b) { // 暖身

				canvas.drawBitmap(image_run, 0 * mx - move, 1045 * my, null);

				// warm_time is updated only here, so later phases draw the warm segment at its
				// last sampled width.
				warm_time = BT_Service.MINUTE * 60 + BT_Service.SECOND;

				Run_path_warm.moveTo(0 * mx, 1276 * my);
				Run_path_warm.lineTo(0 * mx, 1276 * my - 98 * my);
				Run_path_warm.lineTo(0 * mx + (warm_par * warm_time / warm)
						* mx, 1276 * my - 98 * my);
				Run_path_warm.lineTo(0 * mx + (warm_par * warm_time / warm)
						* mx, 1276 * my);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);

			} else if (run == true) { // 跑步

				// First run of a set, drawn unscrolled from x = warm_par. The bar grows as run_par
				// × (distance since distance_num) / dis; for example, run_par 135 and dis 40 with
				// 20 covered give 135 × 20 / 40 = 67.
				if (run_count == 1) { // 单次

					canvas.drawBitmap(image_run, 0 * mx - move, 1045 * my, null);

					Run_path_warm.rewind();
					Run_path.rewind();
					Run_path_break.rewind();

					Run_path_warm.moveTo(0 * mx, 1276 * my);
					Run_path_warm.lineTo(0 * mx, 1276 * my - 98 * my);
					Run_path_warm.lineTo(0 * mx + (warm_par * warm_time / warm)
							* mx, 1276 * my - 98 * my);
					Run_path_warm.lineTo(0 * mx + (warm_par * warm_time / warm)
							* mx, 1276 * my);
					Run_path_warm.close();
					canvas.drawPath(Run_path_warm, paint7);

					Run_path.moveTo(warm_par * mx, 1276 * my);
					Run_path.lineTo(warm_par * mx, 1276 * my - 194 * my);
					Run_path.lineTo(warm_par * mx + run_par
							* (DISTANCE_GET - distance_num) / dis * mx, 1276
							* my - 194 * my);
					Run_path.lineTo(warm_par * mx + run_par
							* (DISTANCE_GET - distance_num) / dis * mx, 1276
							* my);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);

					// Ends the first run once the covered distance is a positive multiple of dis.
					// Once Isset is true, this check is skipped and the boundary tests further
					// down decide.
					if (DISTANCE_GET > 0
							&& ((DISTANCE_GET - distance_num) % dis) == 0
							&& !Isset) {
						rep_break = true;
						run = false;
						set_break = false;
						start = false;
						distance_num = DISTANCE_GET;
					}

				} else {
					// For later runs, the strip may need scrolling. When the tip of the current
					// run bar would reach past the view width, move is set so the tip lands
					// exactly on the right edge. For example, run_count 3 with warm 86, run 110
					// and break 80 puts this run's left edge at 86 + 220 + 160 = 466 units.
					if (DISTANCE_GET >= distance_num && run_count > 1) {

						if (((((warm_par + run_par * (run_count - 1) + break_par
								* (run_count - 1)) * mx) - move))
								+ (run_par * (DISTANCE_GET - distance_num)
										/ dis * mx) >= Run_Interval_LSD.width) {

							move = ((warm_par + run_par * (run_count - 1) + break_par
									* (run_count - 1)))
									* mx
									+ (run_par
											* (DISTANCE_GET - distance_num)
											/ dis * mx)
									- Run_Interval_LSD.width;
						}

						canvas.drawBitmap(image_run, 0 * mx - move, 1045 * my,
								null);

						Run_path_warm.rewind();
						Run_path.rewind();
						Run_path_break.rewind();

						Run_path_warm.moveTo(0 * mx - move, 1276 * my);
						Run_path_warm.lineTo(0 * mx - move, 1276 * my - 98
								* my);
						Run_path_warm.lineTo(0 * mx - move
								+ (warm_par * warm_time / warm) * mx, 1276 * my
								- 98 * my);
						Run_path_warm.lineTo(0 * mx - move
								+ (warm_par * warm_time / warm) * mx,
								1276 * my);
						Run_path_warm.close();
						canvas.drawPath(Run_path_warm, paint7);

						// Redraws each finished run i and the short break after it. Run i spans
						// from warm + (run + break) × (i - 1) to warm + run × i + break × (i - 1),
						// and its break continues to warm + (run + break) × i, all shifted by
						// move.
						for (int i = 1; i < run_count; i++) {

							j = i - 1;
							Run_path_break.moveTo((((warm_par + run_par * i
									+ break_par * j) * mx)) - move, 1276 * my);
							Run_path_break.lineTo((((warm_par + run_par * i
									+ break_par * j) * mx)) - move, 1276 * my
									- 98 * my);
							Run_path_break.lineTo((((warm_par + run_par * i
									+ break_par * i) * mx)) - move, 1276 * my
									- 98 * my);
							Run_path_break.lineTo((((warm_par + run_par * i
									+ break_par * i) * mx)) - move, 1276 * my);
							Run_path_break.close();
							canvas.drawPath(Run_path_break, paint7);

							Run_path.moveTo((((warm_par + run_par * j + break_par
									* j) * mx)) - move, 1276 * my);
							Run_path.lineTo((((warm_par + run_par * j + break_par
									* j) * mx)) - move, 1276 * my - 194 * my);
							Run_path.lineTo((((warm_par + run_par * i + break_par
									* j) * mx)) - move, 1276 * my - 194 * my);
							Run_path.lineTo((((warm_par + run_par * i + break_par
									* j) * mx)) - move, 1276 * my);
							Run_path.close();
							canvas.drawPath(Run_path, paint7);

						}

						// Partial bar of the current run, starting where the last finished break
						// ends.
						Run_path.moveTo((((warm_par + run_par * (run_count - 1) + break_par
								* (run_count - 1)) * mx)) - move, 1276 * my);
						Run_path.lineTo(
								(((warm_par + run_par * (run_count - 1) + break_par
										* (run_count - 1)) * mx)) - move, 1276
										* my - 194 * my);
						Run_path.lineTo(
								(((warm_par + run_par * (run_count - 1) + break_par
										* (run_count - 1)) * mx))
										- move
										+ (run_par
												* (DISTANCE_GET - distance_num)
												/ dis * mx), 1276 * my - 194
										* my);
						Run_path.lineTo(
								(((warm_par + run_par * (run_count - 1) + break_par
										* (run_count - 1)) * mx))
										- move
										+ (run_par
												* (DISTANCE_GET - distance_num)
												/ dis * mx), 1276 * my);
						Run_path.close();
						canvas.drawPath(Run_path, paint7);

						Run_path_warm.moveTo(0 * mx - move, 1276 * my);
					}
				}

				// start turns true once distance has moved past distance_num, and the run-end test
				// below requires it.
				if (DISTANCE_GET > distance_num) {
					start = true;
				}

				if (DISTANCE_GET > 0) {

					// The current set's last run ends at (dis × REPEAT + rep × (REPEAT - 1)) ×
					// sets_count + set × (sets_count - 1). For example, with dis 40, rep 20, set
					// 80 and REPEAT 3, set 1 ends at 160 and set 2 at 2 × 160 + 80 = 400. Reaching
					// distance_num + dis before that boundary starts a short break.
					if ((start == true)
							&& (DISTANCE_GET != ((dis * BT_Service.REPEAT) + (rep * (BT_Service.REPEAT - 1)))
									* sets_count + (set * (sets_count - 1)))
							&& DISTANCE_GET == distance_num + dis) {
						rep_break = true;
						run = false;
						set_break = false;
						start = false;
						distance_num = DISTANCE_GET;

					} else if (DISTANCE_GET == ((dis * BT_Service.REPEAT) + (rep * (BT_Service.REPEAT - 1)))
							* sets_count + (set * (sets_count - 1))
							&& BT_Service.RUNSTATE != 0x29a) {
						set_break = true;
						run = false;
						start = false;
						rep_break = false;
						Isset = false;
						distance_num = DISTANCE_GET;

					} else if (DISTANCE_GET == ((dis * BT_Service.REPEAT) + (rep * (BT_Service.REPEAT - 1)))
							* sets_count + (set * (sets_count - 1))
							&& BT_Service.RUNSTATE == 0x29a) {
						set_break = false;
						run = false;
						cooldown = true;
						rep_break = false;
						start = false;

						// Cool-down is measured by time rather than distance, so its start time is
						// stored and distance_num is left unchanged.
						break_start = BT_Service.MINUTE * 60 + BT_Service.SECOND;
					}
				}
			} else if (rep_break == true) { // 短间歇
				// Short break: scrolls as for runs so the tip of the growing break bar stays at
				// the right edge. Its width is break_par × (distance since distance_num) / rep.
				if (((warm_par + run_par * run_count + break_par
						* (run_count - 1))
						* mx - move)
						+ (break_par * (DISTANCE_GET - distance_num) / rep * mx) > Run_Interval_LSD.width) {

					move = (warm_par + run_par * run_count + break_par
							* (run_count - 1))
							* mx
							+ (break_par * (DISTANCE_GET - distance_num) / rep * mx)
							- Run_Interval_LSD.width;
				}

				canvas.drawBitmap(image_run, 0 * mx - move, 1045 * my, null);

				Run_path_warm.rewind();
				Run_path.rewind();
				Run_path_break.rewind();

				Run_path_warm.moveTo(0 * mx - move, 1276 * my);
				Run_path_warm.lineTo(0 * mx - move, 1276 * my - 98 * my);
				Run_path_warm.lineTo(0 * mx - move
						+ (warm_par * warm_time / warm) * mx, 1276 * my - 98
						* my);
				Run_path_warm.lineTo(0 * mx - move
						+ (warm_par * warm_time / warm) * mx, 1276 * my);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);

				// Redraws all run_count runs in full, then the earlier breaks, then the break now
				// in progress after the current run.
				for (int i = 1; i <= run_count; i++) {
					j = i - 1;
					Run_path.moveTo((((warm_par + run_par * j + break_par * j) * mx)) - move, 1276 * my);
					Run_path.lineTo((((warm_par + run_par * j + break_par * j) * mx)) - move, 1276 * my - 194 * my);
					Run_path.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my - 194 * my);
					Run_path.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
				}

				for (int i = 1; i < run_count; i++) {
					j = i - 1;
					Run_path_break.moveTo((((warm_par + run_par * i + break_par
							* j) * mx))
							- move, 1276 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par
							* j) * mx))
							- move, 1276 * my - 98 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par
							* i) * mx))
							- move, 1276 * my - 98 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par
							* i) * mx)) - move, 1276 * my);
					Run_path_break.close();
					canvas.drawPath(Run_path_break, paint7);
				}

				Run_path_break.moveTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move, 1276 * my);
				Run_path_break.lineTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move, 1276 * my - 98 * my);
				Run_path_break.lineTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move
						+ (break_par * (DISTANCE_GET - distance_num) / rep * mx), 1276 * my - 98 * my);
				Run_path_break.lineTo(
						(((warm_par + run_par * run_count + break_par
								* (run_count - 1)) * mx))
								- move
								+ (break_par
										* (DISTANCE_GET - distance_num) / rep * mx),
						1276 * my);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);

				// After rep more distance the break ends, run_count advances, and the next run
				// starts measuring from here.
				if (DISTANCE_GET == distance_num + rep) {
					start = false;
					run = true;
					rep_break = false;
					set_break = false;
					run_count = run_count + 1;
					distance_num = DISTANCE_GET;
				}
			} else if (set_break == true) { // 组间歇

				// Set break: the same scrolling and redrawing as a short break, with the growing
				// bar scaled by set_par / set instead.
				if (((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx)
						- move
						+ (set_par * (DISTANCE_GET - distance_num) / set * mx) > Run_Interval_LSD.width) {

					move = (warm_par + run_par * run_count + break_par
							* (run_count - 1))
							* mx
							+ (set_par * (DISTANCE_GET - distance_num) / set * mx)
							- Run_Interval_LSD.width;
				}

				canvas.drawBitmap(image_run, 0 * mx - move, 1045 * my, null);

				Run_path_warm.rewind();
				Run_path.rewind();
				Run_path_break.rewind();

				Run_path_warm.moveTo(0 * mx - move, 1276 * my);
				Run_path_warm.lineTo(0 * mx - move, 1276 * my - 98 * my);
				Run_path_warm.lineTo(0 * mx - move
						+ (warm_par * warm_time / warm) * mx, 1276 * my - 98
						* my);
				Run_path_warm.lineTo(0 * mx - move
						+ (warm_par * warm_time / warm) * mx, 1276 * my);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);

				for (int i = 1; i <= run_count; i++) {
					j = i - 1;
					Run_path.moveTo((((warm_par + run_par * j + break_par * j) * mx)) - move, 1276 * my);
					Run_path.lineTo((((warm_par + run_par * j + break_par * j) * mx)) - move, 1276 * my - 194 * my);
					Run_path.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my - 194 * my);
					Run_path.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
				}

				for (int i = 1; i < run_count; i++) {
					j = i - 1;
					Run_path_break.moveTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my - 98 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par * i) * mx)) - move, 1276 * my - 98 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par * i) * mx)) - move, 1276 * my);
					Run_path_break.close();
					canvas.drawPath(Run_path_break, paint7);
				}

				Run_path_break.moveTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move, 1276 * my);
				Run_path_break.lineTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move, 1276 * my - 98 * my);
				Run_path_break
						.lineTo(
								(((warm_par + run_par * run_count + break_par
										* (run_count - 1)) * mx))
										- move
										+ (set_par
												* (DISTANCE_GET - distance_num)
												/ set * mx), 1276 * my - 98
										* my);
				Run_path_break
						.lineTo(
								(((warm_par + run_par * run_count + break_par
										* (run_count - 1)) * mx))
										- move
										+ (set_par
												* (DISTANCE_GET - distance_num)
												/ set * mx), 1276 * my);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);

				// After set more distance the next set begins. run_count returns to 1 and move to
				// 0, so the new set's strip starts unscrolled at the left edge.
				if (DISTANCE_GET == distance_num + set) {
					set_break = false;
					rep_break = false;
					cooldown = false;
					run = true;
					start = false;
					Isset = true;
					sets_count = sets_count + 1;
					run_count = 1;
					distance_num = DISTANCE_GET;
					move = 0;
				}
			} else if (cooldown == true) {

				// The cool-down bar grows with seconds since break_start as coold_par × elapsed /
				// coold; for example, 195 × 240 / 480 = 97 halfway through a 480 s cool-down.
				// Scrolling works as in the other phases.
				if (((warm_par + run_par * run_count + break_par
						* (run_count - 1))
						* mx - move)
						+ (coold_par
								* ((BT_Service.MINUTE * 60 + BT_Service.SECOND) - break_start) / coold * mx) > Run_Interval_LSD.width) {

					move = (warm_par + run_par * run_count + break_par
							* (run_count - 1))
							* mx
							+ (coold_par
									* ((BT_Service.MINUTE * 60 + BT_Service.SECOND) - break_start) / coold * mx)
							- Run_Interval_LSD.width;
				}

				canvas.drawBitmap(image_run, 0 * mx - move, 1045 * my, null);

				Run_path_warm.rewind();
				Run_path.rewind();
				Run_path_break.rewind();

				Run_path_warm.moveTo(0 * mx - move, 1276 * my);
				Run_path_warm.lineTo(0 * mx - move, 1276 * my - 98 * my);
				Run_path_warm.lineTo(0 * mx - move
						+ (warm_par * warm_time / warm) * mx, 1276 * my - 98
						* my);
				Run_path_warm.lineTo(0 * mx - move
						+ (warm_par * warm_time / warm) * mx, 1276 * my);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);

				for (int i = 1; i <= run_count; i++) {
					j = i - 1;
					Run_path.moveTo((((warm_par + run_par * j + break_par * j) * mx)) - move, 1276 * my);
					Run_path.lineTo((((warm_par + run_par * j + break_par * j) * mx)) - move, 1276 * my - 194 * my);
					Run_path.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my - 194 * my);
					Run_path.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);
				}

				for (int i = 1; i < run_count; i++) {
					j = i - 1;
					Run_path_break.moveTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par * j) * mx)) - move, 1276 * my - 98 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par * i) * mx)) - move, 1276 * my - 98 * my);
					Run_path_break.lineTo((((warm_par + run_par * i + break_par * i) * mx)) - move, 1276 * my);
					Run_path_break.close();
					canvas.drawPath(Run_path_break, paint7);
				}

				Run_path_break.moveTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move, 1276 * my);
				Run_path_break.lineTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move, 1276 * my - 98 * my);
				Run_path_break.lineTo((((warm_par + run_par * run_count + break_par
						* (run_count - 1)) * mx))
						- move
						+ (coold_par
								* ((BT_Service.MINUTE * 60 + BT_Service.SECOND) - break_start) / coold * mx), 1276 * my - 98 * my);
				Run_path_break.lineTo(
						(((warm_par + run_par * run_count + break_par
								* (run_count - 1)) * mx))
								- move
								+ (coold_par
										* ((BT_Service.MINUTE * 60 + BT_Service.SECOND) - break_start)
										/ coold * mx), 1276 * my);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);

			}

		} else if (BT_Service.PROGRAM == 7) {
			// Program 7 draws its strip image unscrolled and uses fixed segment widths: warm-up
			// 114, run 488 starting at x 113, and cool-down 120 starting at x 601.
			canvas.drawBitmap(image_run, 0 * mx, 1045 * my, null);

			// Lengths per distance setting, with warm and coold in seconds. Unlisted settings fall
			// back to 300 when UNIT is 0x55 and 500 otherwise, both with 360/240 s.
			switch (BT_Service.DISTANCE) { // 系统设置的psw显示出来的距离数字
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

			case 600:
				dis = 600;
				warm = 720;
				coold = 480;
				break;

			case 900:
				dis = 900;
				warm = 1080;
				coold = 720;
				break;
			case 1000:
				dis = 1000;
				warm = 720;
				coold = 480;
				break;
			case 1200:
				dis = 1200;
				warm = 1440;
				coold = 960;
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
			}

			// During warm-up the bar tracks elapsed seconds; for example, 180 of 360 gives 180 ×
			// 114 / 360 = 57. run is also forced true, so the run phase draws as soon as warm-up
			// ends.
			if (BT_Service.RUNSTATE == 0x22b) { // 暖身

				warm_time = BT_Service.MINUTE * 60 + BT_Service.SECOND;

				Run_path_warm.moveTo(0 * mx, 1276 * my);
				Run_path_warm.lineTo(0 * mx, 1276 * my - 95 * my);
				Run_path_warm.lineTo(0 * mx + ((warm_time * 114 / warm)) * mx,
						1276 * my - 95 * my);
				Run_path_warm.lineTo(0 * mx + ((warm_time * 114 / warm)) * mx,
						1276 * my);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);

				run = true;
			}

			// The run bar grows as DISTANCE_GET falls from the set distance toward zero; for
			// example, DISTANCE 500 with 250 left gives (500 - 250) × 488 / 500 = 244. Reaching
			// zero switches to cool-down and stores the clock as its start.
			if (cooldown == false && BT_Service.RUNSTATE != 0x22b) {
				if (run == true) { // 跑步

					Run_path_warm.moveTo(0 * mx, 1276 * my);
					Run_path_warm.lineTo(0 * mx, 1276 * my - 95 * my);
					Run_path_warm.lineTo(0 * mx + (((warm_time * 114 / warm)) * mx), 1276 * my - 95 * my);
					Run_path_warm.lineTo(0 * mx + (((warm_time * 114 / warm)) * mx), 1276 * my);
					Run_path_warm.close();
					canvas.drawPath(Run_path_warm, paint7);

					Run_path.moveTo(113 * mx, 1276 * my);
					Run_path.lineTo(113 * mx, 1276 * my - 207 * my);
					Run_path.lineTo(113 * mx + (((BT_Service.DISTANCE - BT_Service.DISTANCE_GET) * 488 / dis)) * mx, 1276 * my - 207 * my);
					Run_path.lineTo(113 * mx + (((BT_Service.DISTANCE - BT_Service.DISTANCE_GET) * 488 / dis)) * mx, 1276 * my);
					Run_path.close();
					canvas.drawPath(Run_path, paint7);

					if (BT_Service.DISTANCE_GET == 0) {

						run = false;
						cooldown = true;
						cool_time = BT_Service.MINUTE * 60 + BT_Service.SECOND;
					}
				}
			}

			// Cool-down draws the warm and run bars as they stand, plus a third bar that grows
			// with seconds since cool_time; for example, 120 s of 240 gives 120 × 120 / 240 = 60.
			if (cooldown == true) { // 冷身
				Run_path_warm.moveTo(0 * mx, 1276 * my);
				Run_path_warm.lineTo(0 * mx, 1276 * my - 95 * my);
				Run_path_warm.lineTo(0 * mx	+ (((warm_time * 114 / warm)) * mx), 1276 * my - 95 * my);
				Run_path_warm.lineTo(0	* mx
						+ (((warm_time * 114 / warm)) * mx), 1276 * my);
				Run_path_warm.close();
				canvas.drawPath(Run_path_warm, paint7);

				Run_path.moveTo(113 * mx, 1276 * my);
				Run_path.lineTo(113 * mx, 1276 * my - 207 * my);
				Run_path.lineTo(113	* mx
						+ (((BT_Service.DISTANCE - BT_Service.DISTANCE_GET) * 488 / dis)) * mx, 1276 * my - 207 * my);
				Run_path.lineTo(113	* mx
						+ (((BT_Service.DISTANCE - BT_Service.DISTANCE_GET) * 488 / dis)) * mx, 1276 * my);
				Run_path.close();
				canvas.drawPath(Run_path, paint7);

				Run_path_break.moveTo(601 * mx, 1276 * my);
				Run_path_break.lineTo(601 * mx, 1276 * my - 95 * my);
				Run_path_break.lineTo(601 * mx + ((BT_Service.MINUTE * 60 + BT_Service.SECOND) - cool_time) * 120 / coold * mx, 1276 * my - 95 * my);
				Run_path_break.lineTo(601 * mx + ((BT_Service.MINUTE * 60 + BT_Service.SECOND) - cool_time) * 120 / coold * mx, 1276 * my);
				Run_path_break.close();
				canvas.drawPath(Run_path_break, paint7);
			}
		}
	}

	/**
	 * Decodes a raw resource into an RGB_565 bitmap, which has no alpha and uses two bytes per
	 * pixel. The stream is closed in finally even if decoding throws, and a failure while closing
	 * is ignored. BitmapFactory returns null when it cannot decode, and scale requires a non-null
	 * bitmap.
	 */
	public Bitmap decodeFile(int fid) {
		Bitmap b = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		InputStream image = this.getResources().openRawResource(fid);
		try {
			b = BitmapFactory.decodeStream(image, null, opts);
		} finally {
			try {
				image.close();
			} catch (IOException e) {
			}
		}

		return b;
	}

	/**
	 * Returns a new filtered bitmap resized by the ratio of the view size to the 720×1280
	 * reference; for example, a 200×100 image becomes 300×150 on a 1080×1920 screen. It uses
	 * Run_Interval_LSD's size at the time of the call, so cached results keep that size.
	 */
	private Bitmap scale(Bitmap bitMapFromResource) {
		int orgW = bitMapFromResource.getWidth();
		int orgH = bitMapFromResource.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float) Run_Interval_LSD.width / 720, (float) Run_Interval_LSD.height / 1280);

		Bitmap scaledBitMap;
		scaledBitMap = Bitmap.createBitmap(bitMapFromResource, 0, 0, orgW, orgH, matrix, true);

		return scaledBitMap;
	}
}
