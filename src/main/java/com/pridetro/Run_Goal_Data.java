/*
 * Draws a full-screen workout dashboard showing elapsed time, current and average speed, distance,
 * pulse, calories, a stepped level bar, RPM and watts. Each value is read on every draw from
 * static fields of BT_Service, from BT_Service.getCalories() or from COMMON.getAvgSpeed(). Layout
 * uses a 720x1280 design grid, and every coordinate is multiplied by per-axis factors taken from
 * Run_Goal.width and Run_Goal.height. Background and icon bitmaps are decoded from resources,
 * scaled by the same factors on the first draw, and cached in static fields that every instance of
 * the view shares.
 */
package com.pridetro;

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

/**
 * Holds no data of its own, so a new frame only appears when something outside this view triggers
 * a redraw.
 */
public class Run_Goal_Data extends View {

	/**
	 * Ratios of the screen size to the 720x1280 design size. They are recomputed at the start of
	 * each onDraw, so they are zero until the first draw.
	 */
	float mx=0, my=0;

	/**
	 * Roles by use in onDraw: paint1 is calories (orange bold), paint2 is most values (black
	 * bold), paint3 is unit labels (black regular), paint4 is the clock (cyan bold) and paint5 is
	 * pulse (red bold). paint6 to paint8 are the three greens of the level bar, and paint9 is the
	 * red "bpm" label.
	 */
	Paint paint1, paint2, paint3, paint4, paint5, paint6, paint7, paint8, paint9;
	/**
	 * Reused every frame, and rewound before the level bar is rebuilt.
	 */
	Path dis_path, cal_path, Level_path, Level_path1, Level_path2;
	/**
	 * The bitmaps are static, so once loaded they keep the scale computed from the first screen
	 * size, even for later instances.
	 */
	static Bitmap time_bg;
	static Bitmap calories_bg;
	static Bitmap Level_bg;
	static Bitmap pulse_bg;
	static Bitmap speed_bg;
	static Bitmap speed_avg_bg;
	static Bitmap distance_bg;
	static Bitmap time;
	static Bitmap calories;
	static Bitmap Level;
	static Bitmap pulse;
	static Bitmap heart;
	static Bitmap heart2;
	static Bitmap speed;
	static Bitmap speed_avg;
	static Bitmap distance;
	static Bitmap rpm_bg;
	static Bitmap rpm;
	static Bitmap watt_bg;
	static Bitmap watt;
	/**
	 * Zero-padded parts of the clock string, rebuilt on each draw.
	 */
	String HR, MIN, SEC;
	/**
	 * Average speed in tenths, as COMMON.getAvgSpeed() returns it.
	 */
	static int Speed_avg;
	boolean hr = true;

	/**
	 * Only fixes typefaces and colours here; text sizes depend on the screen scale, so onDraw sets
	 * them.
	 */
	public Run_Goal_Data(Context context) {
		super(context);

		dis_path = new Path();
		cal_path = new Path();
		Level_path = new Path();
		Level_path1 = new Path();
		Level_path2 = new Path();
		paint1 = new Paint();
		paint2 = new Paint();
		paint3 = new Paint();
		paint4 = new Paint();
		paint5 = new Paint();
		paint6 = new Paint();
		paint7 = new Paint();
		paint8 = new Paint();
		paint9 = new Paint();
		
		// The bold variant is used for the numeric readouts, and the regular one for the small
		// unit labels.
		Typeface tf = Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL);
		Typeface tf_bd = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		paint1.setTypeface(tf_bd);
		paint1.setARGB(0xff, 0xff, 0x73, 0x00);
		paint2.setTypeface(tf_bd);
		paint2.setColor(Color.BLACK);
		paint3.setTypeface(tf);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(tf_bd);
		paint4.setARGB(0xff, 0x00, 0xd9, 0xff);
		paint5.setTypeface(tf_bd);
		paint5.setColor(Color.RED);
		paint6.setARGB(0xff, 0x88, 0xbd, 0x1f);
		paint7.setARGB(0xff, 0x46, 0x91, 0x00);
		paint8.setARGB(0xff, 0x00, 0x59, 0x00);
		paint9.setTypeface(tf);
		paint9.setColor(Color.RED);
	}

	/**
	 * Runs the same fixed order on every frame: compute scale factors, lazily load bitmaps, size
	 * the fonts, then draw each tile top to bottom with its number right-aligned by hand.
	 */
	@Override
	public void onDraw(Canvas c) {

		// A 1080x1920 screen gives mx = my = 1.5, so a design point (345, 982) lands at (517.5,
		// 1473).
		mx = Run_Goal.width / 720f;
		my = Run_Goal.height / 1280f;

		// Each bitmap is decoded and scaled only while its static field is still null, so the
		// decode cost is paid on the first frame only.
		if (time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_run));

		if (time == null)
			time = scale(decodeFile(R.drawable.time_image));

		if (calories_bg == null)
			calories_bg = scale(decodeFile(R.drawable.p2_p7_calories_run));

		if (calories == null)
			calories = scale(decodeFile(R.drawable.p2_p7_calories_image));

		if (Level_bg == null)
			Level_bg = scale(decodeFile(R.drawable.level_run));

		if (Level == null)
			Level = scale(decodeFile(R.drawable.p2_p7_incline_image));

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

		if (rpm_bg == null)
			rpm_bg = scale(decodeFile(R.drawable.rpm_run));

		if (rpm == null)
			rpm = scale(decodeFile(R.drawable.rpm_image));

		if (watt_bg == null)
			watt_bg = scale(decodeFile(R.drawable.watt_run));

		if (watt == null)
			watt = scale(decodeFile(R.drawable.watt_image));

		// Text sizes follow the horizontal factor alone, so font height does not stretch with my.
		paint1.setTextSize(mx * 65);
		paint2.setTextSize(mx * 60);
		paint3.setTextSize(mx * 35);
		paint4.setTextSize(mx * 65);
		paint5.setTextSize(mx * 65);
		paint9.setTextSize(mx * 35);

		// Time tile: background, then its icon, then the clock text below them.
		c.drawBitmap(time_bg, 0 * mx, 30 * my, null);
		c.drawBitmap(time, 90 * mx, 90 * my, null);
		// MINUTE holds total minutes. For example, MINUTE = 75 and SECOND = 5 give HR "1", MIN
		// "15" and SEC "05", drawn as "1 : 15 : 05". Hours are never padded.
		if(BT_Service.MINUTE >= 60){
			HR = "" + String.valueOf(BT_Service.MINUTE/60);
			if(BT_Service.MINUTE%60 < 10)
				MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			else
				MIN = "" + String.valueOf(BT_Service.MINUTE%60);
		}else{
			HR = "0";
			if(BT_Service.MINUTE%60 < 10)
				MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			else
				MIN = "" + String.valueOf(BT_Service.MINUTE%60);
		}
		// Pads seconds to two digits so the clock width stays steady.
		if(BT_Service.SECOND < 10){
			SEC = "0" + String.valueOf(BT_Service.SECOND);
		}else{
			SEC = "" + String.valueOf(BT_Service.SECOND);
		}
		c.drawText(HR + " : " + MIN + " : " + SEC, 30 * mx, 300 * my, paint4);

		// Speed tile, at the left of the second row.
		c.drawBitmap(speed_bg, 0 * mx, 330 * my, null);
		c.drawBitmap(speed, 32 * mx, 410 * my, null);
		// Any UNIT other than 'U' is shown as metric.
		if(BT_Service.UNIT == 'U')
			c.drawText("mph", 270*mx, 520 * my, paint3);
		else
			c.drawText("kph", 270*mx, 520 * my, paint3);
		// SPEED_GET is in tenths. 57 is drawn as "5.7" at x 205, and 123 as "12.3" at x 175 to
		// make room for the extra digit. Zero is drawn as a bare "0" further right.
		if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0){
			c.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 205 * mx,
					480 * my, paint2);
		}
		else if(BT_Service.SPEED_GET >= 100){
			c.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 175 * mx,
					480 * my, paint2);
		}
		else if(BT_Service.SPEED_GET == 0)
			c.drawText(String.valueOf(BT_Service.SPEED_GET), 225 * mx, 480 * my, paint2);

		c.drawBitmap(speed_avg_bg, 345 * mx, 330 * my, null);
		c.drawBitmap(speed_avg, 377 * mx, 410 * my, null);
		if(BT_Service.UNIT == 'U')
			c.drawText("mph", 615*mx, 520 * my, paint3);
		else
			c.drawText("kph", 615*mx, 520 * my, paint3);
		// Uses the same tenths format as current speed, but without a zero branch, so 0 is shown
		// as "0.0". Values of 100 and up shift left to x 525.
		Speed_avg = COMMON.getAvgSpeed();
		if(Speed_avg >= 100){
			c.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10), 525 * mx,
					480 * my, paint2);
		}
		else{
			c.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10), 545 * mx,
					480 * my, paint2);
		}

		// Distance tile. DISTANCE_GET is in hundredths of the unit.
		c.drawBitmap(distance_bg, 0 * mx, 570 * my, null);
		c.drawBitmap(distance, 32 * mx, 650 * my, null);
		// The hundredths are padded with a leading zero when below 10. So 5 becomes "0.05", 250
		// becomes "2.50" at x 180, and 1234 becomes "12.34" at x 160.
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0) {
			if(BT_Service.DISTANCE_GET%100 < 10)
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 180 * mx,
						720 * my, paint2);
			else
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 180 * mx,
					720 * my, paint2);
		} else if (BT_Service.DISTANCE_GET >= 1000) {
			if(BT_Service.DISTANCE_GET%100 < 10)
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 160 * mx,
						720 * my, paint2);
			else
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 160 * mx,
					720 * my, paint2);
		} else if (BT_Service.DISTANCE_GET == 0) {
			c.drawText(String.valueOf(BT_Service.DISTANCE_GET), 225 * mx,
					720 * my, paint2);
		}

		// "mile" starts 10 design units left of "km" because the word is wider.
		if(BT_Service.UNIT == 'U')
			c.drawText("mile", 260 * mx, 760 * my, paint3);
		else
			c.drawText("km", 270 * mx, 760 * my, paint3);

		c.drawBitmap(pulse_bg, 345 * mx, 570 * my, null);
		c.drawBitmap(pulse, 370 * mx, 650 * my, null);
		// Picks the x position by digit count: 100+ at 530, 10 to 99 at 540, and anything else
		// (one digit, zero or negative) at 550.
		if(BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100)
			c.drawText(String.valueOf(BT_Service.PULSE_GET), 540*mx,
					720 * my, paint5);
		else if(BT_Service.PULSE_GET >= 100)
			c.drawText(String.valueOf(BT_Service.PULSE_GET), 530*mx,
			720 * my, paint5);
		else
			c.drawText(String.valueOf(BT_Service.PULSE_GET), 550*mx,
					720 * my, paint5);
		c.drawText("bpm", 610 * mx, 760 * my, paint9);

		c.drawBitmap(calories_bg, 0 * mx, 810 * my, null);
		c.drawBitmap(calories, 32 * mx, 875 * my, null);
		// Read once into a local so the range checks and the drawn text use the same value.
		int Cal = BT_Service.getCalories();
		if(Cal >= 10 && Cal < 100)
			c.drawText(String.valueOf(Cal), 200 * mx, 965 * my, paint1);
		else if(Cal >= 100)
			c.drawText(String.valueOf(Cal), 160 * mx, 965 * my, paint1);
		else
			c.drawText(String.valueOf(Cal), 220 * mx, 965 * my, paint1);

		// Level tile: the number in the top right, and a stepped bar along the baseline at design
		// y 982.
		c.drawBitmap(Level_bg, 345 * mx, 810 * my, null);
		c.drawBitmap(Level, 345 * mx, 900 * my, null);
		// Levels of 10 or more start 15 design units further left.
		if(BT_Service.LEVEL_GET >= 10)
			c.drawText(String.valueOf(BT_Service.LEVEL_GET), 575*mx, 965 * my,
					paint2);
		else
			c.drawText(String.valueOf(BT_Service.LEVEL_GET), 590*mx, 965 * my,
					paint2);
		// The paths are rewound first; otherwise shapes from earlier frames would pile up and be
		// drawn again.
		Level_path.rewind();
		Level_path1.rewind();
		Level_path2.rewind();
		// The bar has five blocks of rising height (25, 40, 54, 67, 82) and widths (39, 42, 39,
		// 39, 42), each covering a band of levels. Full blocks are drawn below the current band,
		// and the current block grows by a per-level step. For levels up to 5 the step is 7.8, so
		// level 3 fills 23.4 of the 39-wide first block, and level 0 or below gives a zero-width
		// shape.
		if (BT_Service.LEVEL_GET <= 5) {
			Level_path.moveTo((345) * mx, (982) * my);
			Level_path.lineTo((345) * mx, (982) * my - (25) * my);
			Level_path.lineTo(345 * mx + (((BT_Service.LEVEL_GET * 7.8f) * mx)),
					(982) * my - (25) * my);
			Level_path.lineTo((345) * mx + ((BT_Service.LEVEL_GET * 7.8f) * mx),
					(982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);
		} else if (BT_Service.LEVEL_GET > 5 && BT_Service.LEVEL_GET <= 10) {
			// Levels 6 to 10: the first block full, then the second block growing by 8.4 per
			// level, since 5 * 8.4 = 42.
			Level_path.moveTo((345) * mx, (982) * my);
			Level_path.lineTo((345) * mx, (982) * my - (25) * my);
			Level_path.lineTo(345 * mx + ((39) * mx), (982) * my - (25) * my);
			Level_path.lineTo((345) * mx + ((39) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			// The second rectangle is appended to the same path without a rewind, so this drawPath
			// paints both rectangles.
			Level_path.moveTo((345 + 39) * mx, (982) * my);
			Level_path.lineTo((345 + 39) * mx, (982) * my - (40) * my);
			Level_path
					.lineTo((345 + 39) * mx + (((BT_Service.LEVEL_GET - 5) * 8.4f)) * mx,
							(982) * my - (40) * my);
			Level_path.lineTo((345 + 39) * mx
					+ (((BT_Service.LEVEL_GET - 5) * 8.4f)) * mx, (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);
		} else if (BT_Service.LEVEL_GET > 10 && BT_Service.LEVEL_GET <= 15) {
			// Levels 11 to 15: two full light blocks plus the third block. For example, level 13
			// gives a width of (13 - 10) * 7.8 = 23.4 at height 54.
			Level_path.moveTo((345) * mx, (982) * my);
			Level_path.lineTo((345) * mx, (982) * my - (25) * my);
			Level_path.lineTo(345 * mx + ((39) * mx), (982) * my - (25) * my);
			Level_path.lineTo((345) * mx + ((39) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path.moveTo((345 + 39) * mx, (982) * my);
			Level_path.lineTo((345 + 39) * mx, (982) * my - (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my
					- (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			// The third and fourth blocks use their own path and the middle green, paint7.
			Level_path1.moveTo((345 + 39 + 42) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx, (982) * my - (54) * my);
			Level_path1.lineTo(
					(345 + 39 + 42) * mx + ((((BT_Service.LEVEL_GET - 10) * 7.8f)) * mx),
					(982) * my - (54) * my);
			Level_path1.lineTo(
					(345 + 39 + 42) * mx + ((((BT_Service.LEVEL_GET - 10) * 7.8f)) * mx),
					(982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);
		} else if (BT_Service.LEVEL_GET > 15 && BT_Service.LEVEL_GET <= 20) {
			// Levels 16 to 20: three full blocks, and the fourth grows at 7.8 per level from x
			// 465.
			Level_path.moveTo((345) * mx, (982) * my);
			Level_path.lineTo((345) * mx, (982) * my - (25) * my);
			Level_path.lineTo(345 * mx + ((39) * mx), (982) * my - (25) * my);
			Level_path.lineTo((345) * mx + ((39) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path.moveTo((345 + 39) * mx, (982) * my);
			Level_path.lineTo((345 + 39) * mx, (982) * my - (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my
					- (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path1.moveTo((345 + 39 + 42) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx, (982) * my - (54) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx + ((39) * mx), (982) * my
					- (54) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx + ((39) * mx), (982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);

			// The fourth block starts where the third ends: 345 + 39 + 42 + 39 = 465.
			Level_path1.moveTo((345 + 39 + 42 + 39) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx, (982) * my
					- (67) * my);
			Level_path1
					.lineTo((345 + 39 + 42 + 39) * mx
							+ (((BT_Service.LEVEL_GET - 15) * 7.8f)) * mx,
							(982) * my - (67) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx
					+ (((BT_Service.LEVEL_GET - 15) * 7.8f)) * mx, (982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);
		} else if (BT_Service.LEVEL_GET > 20 && BT_Service.LEVEL_GET <= 24) {
			// Levels 21 to 24: four full blocks, and the last block grows by 10.5 per level, so
			// level 24 reaches the full 42.
			Level_path.moveTo((345) * mx, (982) * my);
			Level_path.lineTo((345) * mx, (982) * my - (25) * my);
			Level_path.lineTo(345 * mx + ((39) * mx), (982) * my - (25) * my);
			Level_path.lineTo((345) * mx + ((39) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path.moveTo((345 + 39) * mx, (982) * my);
			Level_path.lineTo((345 + 39) * mx, (982) * my - (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my
					- (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path1.moveTo((345 + 39 + 42) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx, (982) * my - (54) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx + ((39) * mx), (982) * my
					- (54) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx + ((39) * mx), (982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);

			Level_path1.moveTo((345 + 39 + 42 + 39) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx, (982) * my
					- (67) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx + ((39) * mx), (982)
					* my - (67) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx + ((39) * mx),
					(982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);

			// The tallest block uses the darkest green, paint8, and starts at design x 504.
			Level_path2.moveTo((345 + 39 + 42 + 39 + 39) * mx, (982) * my);
			Level_path2.lineTo((345 + 39 + 42 + 39 + 39) * mx, (982) * my
					- (82) * my);
			Level_path2
					.lineTo((345 + 39 + 42 + 39 + 39) * mx
							+ (((BT_Service.LEVEL_GET - 20) * 10.5f)) * mx,
							(982) * my - (82) * my);
			Level_path2.lineTo((345 + 39 + 42 + 39 + 39) * mx
					+ (((BT_Service.LEVEL_GET - 20) * 10.5f)) * mx, (982)
					* my);
			Level_path2.close();
			c.drawPath(Level_path2, paint8);
		} else {
			// Any level above 24 draws all five blocks at full width.
			Level_path.moveTo((345) * mx, (982) * my);
			Level_path.lineTo((345) * mx, (982) * my - (25) * my);
			Level_path.lineTo(345 * mx + ((39) * mx), (982) * my - (25) * my);
			Level_path.lineTo((345) * mx + ((39) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path.moveTo((345 + 39) * mx, (982) * my);
			Level_path.lineTo((345 + 39) * mx, (982) * my - (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my
					- (40) * my);
			Level_path.lineTo((345 + 39) * mx + ((42) * mx), (982) * my);
			Level_path.close();
			c.drawPath(Level_path, paint6);

			Level_path1.moveTo((345 + 39 + 42) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx, (982) * my - (54) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx + ((39) * mx), (982) * my
					- (54) * my);
			Level_path1.lineTo((345 + 39 + 42) * mx + ((39) * mx), (982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);

			Level_path1.moveTo((345 + 39 + 42 + 39) * mx, (982) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx, (982) * my
					- (67) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx + ((39) * mx), (982)
					* my - (67) * my);
			Level_path1.lineTo((345 + 39 + 42 + 39) * mx + ((39) * mx),
					(982) * my);
			Level_path1.close();
			c.drawPath(Level_path1, paint7);

			Level_path2.moveTo((345 + 39 + 42 + 39 + 39) * mx, (982) * my);
			Level_path2.lineTo((345 + 39 + 42 + 39 + 39) * mx, (982) * my
					- (82) * my);
			Level_path2.lineTo((345 + 39 + 42 + 39 + 39) * mx + ((42) * mx),
					(982) * my - (82) * my);
			Level_path2.lineTo((345 + 39 + 42 + 39 + 39) * mx + ((42) * mx),
					(982) * my);
			Level_path2.close();
			c.drawPath(Level_path2, paint8);
		}

		// RPM tile. The x position is chosen by digit count, the same way as for pulse.
		c.drawBitmap(rpm_bg, 0 * mx, 1050 * my, null);
		c.drawBitmap(rpm, 20 * mx, 1135 * my, null);
		if(BT_Service.RPM_GET >= 10 && BT_Service.RPM_GET < 100)
			c.drawText(String.valueOf(BT_Service.RPM_GET), 200 * mx, 1205 * my, paint2);
		else if(BT_Service.RPM_GET >= 100)
			c.drawText(String.valueOf(BT_Service.RPM_GET), 160 * mx, 1205 * my, paint2);
		else
			c.drawText(String.valueOf(BT_Service.RPM_GET), 220 * mx, 1205 * my, paint2);

		// Watt tile in the bottom right, laid out like RPM but with its own offsets.
		c.drawBitmap(watt_bg, 345 * mx, 1050 * my, null);
		c.drawBitmap(watt, 365 * mx, 1135 * my, null);
		if(BT_Service.WATT_GET >= 10 && BT_Service.WATT_GET < 100)
			c.drawText(String.valueOf(BT_Service.WATT_GET), 525 * mx, 1205 * my, paint2);
		else if(BT_Service.WATT_GET >= 100)
			c.drawText(String.valueOf(BT_Service.WATT_GET), 515 * mx, 1205 * my, paint2);
		else
			c.drawText(String.valueOf(BT_Service.WATT_GET), 535 * mx, 1205 * my, paint2);
		// The unit label sits below and to the right of the number, like the other tiles.
		c.drawText("w", 615 * mx, 1245 * my, paint3);
	}

	/**
	 * Returns a copy of img resized by the same factors as mx and my. For example, a 200x100 image
	 * on a 1080x1920 screen becomes 300x150.
	 */
	private Bitmap scale(Bitmap img) {

		int w = img.getWidth();
		int h = img.getHeight();

		Matrix m = new Matrix();
		int width = Run_Goal.width;
		int height = Run_Goal.height;
		// The factors are read from Run_Goal here rather than from mx and my, though onDraw has
		// just set those fields from the same values.
		m.postScale(width / 720f, height / 1280f);
		// The true flag turns on bilinear filtering, so enlarged bitmaps come out smooth rather
		// than blocky.
		img = Bitmap.createBitmap(img, 0, 0, w, h, m, true);

		return img;
	}

	/**
	 * Decodes a raw resource by id into a bitmap with the given options, and closes the stream
	 * whether or not decoding succeeds.
	 */
	public Bitmap decodeFile(int resource) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha channel, so transparent areas in the
		// source image are not kept.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Opens the resource as a stream so the decode options can be passed to
		// BitmapFactory.decodeStream.
		InputStream is = this.getResources().openRawResource(resource);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			// A failure while closing is ignored, so the decoded bitmap, or any exception from
			// decoding, is what reaches the caller.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
