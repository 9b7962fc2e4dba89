/*
 * Paints a workout dashboard showing elapsed time, current and average speed, distance, pulse,
 * calories and an incline bar graph. Each onDraw reads live values from static fields of
 * BT_Service and from COMMON. It works out scale factors from Run_P2_LSD.width and height against
 * a 720x1280 reference layout. On first use it decodes and scales each drawable into static fields
 * shared by every instance, then draws backgrounds, icons and text at scaled coordinates.
 * Run_P2_LSD.width and height must be set before the first draw, because cached bitmaps keep the
 * scale of the draw that created them. Speeds arrive as tenths and distance as hundredths, and are
 * printed as fixed-point text.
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

public class P2_LSD_data extends View {

	/**
	 * Static, so the decoded and scaled images live across instances and redraws; each is decoded
	 * only while its field is still null.
	 */
	static Bitmap time, speed, speed_avg, distance, pulse, calories,Incline, time_bg,heart,heart2;
	static Bitmap speed_bg, speed_avg_bg, distance_bg, pulse_bg,
			calories_bg,Incline_bg;
	/**
	 * Horizontal and vertical scale from the 720x1280 reference layout to the real view size,
	 * recomputed on every draw.
	 */
	float mx = 0, my = 0;

	/**
	 * Average speed in tenths, as returned by COMMON.getAvgSpeed.
	 */
	static int Speed_avg;
	/**
	 * Incline after decoding the raw byte, so it can be negative.
	 */
	int INCLINE = 0;
	
	String HR, MIN, SEC;
	
	boolean hr = true;
	
	Path dis_path = new Path();
	Path cal_path = new Path();
	/**
	 * Reused paths are rewound each draw instead of being allocated, which keeps allocation out of
	 * onDraw.
	 */
	Path Incline_path = new Path();
	Path Incline_path1 = new Path();
	Path Incline_path2 = new Path();
	/**
	 * Colours and typefaces are set once in the constructor, and text sizes are set in onDraw
	 * because they depend on mx.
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

	public P2_LSD_data(Context c) {
		super(c);
		Typeface lightFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface boldFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		paint1.setTypeface(boldFont);
		paint1.setARGB(255, 255, 115, 0);
		paint2.setTypeface(boldFont);
		paint2.setColor(Color.BLACK);

		paint3.setTypeface(lightFont);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(boldFont);
		paint4.setARGB(255, 0, 217, 255);

		paint5.setTypeface(boldFont);
		paint5.setColor(Color.RED);
		
		paint6.setARGB(255,136, 189, 31);
		
		paint7.setARGB(255, 70, 145, 0);
	
		paint8.setARGB(255, 0, 89, 0);
		
		paint9.setTypeface(lightFont);
		paint9.setColor(Color.RED);
	}

	@Override
	public void onDraw(Canvas c) {
		// For example, a 1080x1920 screen gives mx = 1.5 and my = 1.5, so a reference x of 270
		// lands at 405 pixels.
		mx = Run_P2_LSD.width / 720f;
		my = Run_P2_LSD.height / 1280f;

		// Each image is checked on its own, so only images still null are decoded, then scaled by
		// the current factors.
		if (time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_run));

		if (time == null)
			time = scale(decodeFile(R.drawable.time_image));

		if (calories_bg == null)
			calories_bg = scale(decodeFile(R.drawable.calories_run));

		if (calories == null)
			calories = scale(decodeFile(R.drawable.calories_image));
		
		if(Incline_bg == null)
			Incline_bg = scale(decodeFile(R.drawable.incline_run));
		
		if(Incline == null)
			Incline = scale(decodeFile(R.drawable.incline_image));
		
		if (pulse_bg == null)
			pulse_bg = scale(decodeFile(R.drawable.pulse_run));

		if (pulse == null)
			pulse = scale(decodeFile(R.drawable.pulse_image));
		
		if(heart==null)
			heart = scale(decodeFile(R.drawable.heart));
		if(heart2==null)
			heart2 =scale(decodeFile(R.drawable.heart_2));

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
	
		
		// Text sizes scale with width only, so glyphs stay the same shape when the height ratio
		// differs.
		paint1.setTextSize(mx * 65f);
		paint2.setTextSize(mx * 60f);
		
		paint3.setTextSize(mx * 35f);
		
		paint4.setTextSize(mx * 65f);
		paint5.setTextSize(mx * 65f);
		
		paint9.setTextSize(mx * 35f);


		c.drawBitmap(time_bg, mx * 0f, my * 50f, null);
		c.drawBitmap(time, mx * 90f, my * 110f, null);

		// MINUTE is total minutes and is split into hours and zero-padded minutes: 75 gives "1"
		// and "15", and 5 gives "0" and "05".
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

		// Seconds are padded to two digits, so 7 becomes "07".
		if (BT_Service.SECOND < 10) {
			SEC = "0" + String.valueOf(BT_Service.SECOND);
		} else {
			SEC = "" + String.valueOf(BT_Service.SECOND);
		}

		c.drawText(HR + " : " + MIN + " : " + SEC , mx * 30f, my * 320f, paint4);

		c.drawBitmap(speed_bg, mx * 0f, my * 380f, null);
		c.drawBitmap(speed, mx * 25f, my * 460f, null);

		// A UNIT of 0x55 selects imperial labels, and any other value selects metric.
		if (BT_Service.UNIT == 0x55) {
			c.drawText("mph", mx * 270f, my * 570f, paint3);
		} else {
			c.drawText("kph", mx * 270f, my * 570f, paint3);
		}

		// 速度值
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0) {
			// SPEED_GET is in tenths, so 85 prints "8.5". Values of 100 or more start 30 reference
			// pixels further left to make room for the extra digit, and exactly zero prints a bare
			// "0".
			c.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), mx * 205f, my * 520f,
					paint2);
		} else if (BT_Service.SPEED_GET >= 100) {
			c.drawText(String.valueOf(BT_Service.SPEED_GET / 10) + "."
					+ String.valueOf(BT_Service.SPEED_GET % 10), mx * 175f, my * 520f,
					paint2);
		} else if (BT_Service.SPEED_GET == 0) {
			c.drawText(String.valueOf(BT_Service.SPEED_GET), mx * 205f, my * 520f,
					paint2);
		}

		c.drawBitmap(speed_avg_bg, mx * 345f, my * 380f, null);
		c.drawBitmap(speed_avg, mx * 370f, my * 460f, null);

		if (BT_Service.UNIT == 0x55) {
			c.drawText("mph", mx * 615f, my * 570f, paint3);
		} else {
			c.drawText("kph", mx * 615f, my * 570f, paint3);
		}
		// Formatted like current speed, but zero has no special case, so it prints "0.0".
		Speed_avg=COMMON.getAvgSpeed();
		if(Speed_avg>=100){
			c.drawText(String.valueOf(Speed_avg / 10) + "."
					+ String.valueOf(Speed_avg % 10), mx * 525f, my * 520f,
					paint2);
		}
			
		else
			c.drawText(String.valueOf(Speed_avg / 10) + "."
					+ String.valueOf(Speed_avg % 10), mx * 545f, my * 520f,
					paint2);

		c.drawBitmap(distance_bg, mx * 0f, my * 640f, null);
		c.drawBitmap(distance, mx * 25f, my * 720f, null);

		// DISTANCE_GET is in hundredths. A remainder below 10 is padded, so 305 prints "3.05"
		// rather than "3.5". Four-digit values such as 1234 print "12.34", shifted 10 reference
		// pixels left.
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0) {
			if (BT_Service.DISTANCE_GET % 100 < 10) {
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ ".0"
						+ String.valueOf(BT_Service.DISTANCE_GET % 100), mx * 175f,
						my * 780f, paint2);
			} else {
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "."
						+ String.valueOf(BT_Service.DISTANCE_GET % 100), mx * 175f,
						my * 780f, paint2);
			}
		} else if (BT_Service.DISTANCE_GET >= 1000) {
			if (BT_Service.DISTANCE_GET % 100 < 10) {
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ ".0"
						+ String.valueOf(BT_Service.DISTANCE_GET % 100), mx * 165f,
						my * 780f, paint2);
			} else {
				c.drawText(String.valueOf(BT_Service.DISTANCE_GET / 100)
						+ "."
						+ String.valueOf(BT_Service.DISTANCE_GET % 100), mx * 165f,
						my * 780f, paint2);
			}
		} else if (BT_Service.DISTANCE_GET == 0) {
			c.drawText(String.valueOf(BT_Service.DISTANCE_GET), mx * 205f, my * 780f,
					paint2);
		}

		if (BT_Service.UNIT == 0x55) {
			c.drawText("mile", mx * 270f, my * 830f, paint3);
		} else {
			c.drawText("km", mx * 270f, my * 830f, paint3);
		}

		c.drawBitmap(pulse_bg, mx * 345f, my * 640f, null);
		c.drawBitmap(pulse, mx * 370f, my * 720f, null);

		// The x position moves left as the digit count grows, which keeps pulse values visually
		// aligned; values below 10, zero included, sit furthest right.
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100) {
			c.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 540f, my * 780f,
					paint5);
		} else if (BT_Service.PULSE_GET >= 100) {
			c.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 530f, my * 780f,
					paint5);
		} else {
			c.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 550f, my * 780f,
					paint5);
		}
		c.drawText("bpm", mx * 610f, my * 830f, paint9);

		c.drawBitmap(calories_bg, mx * 0f, my * 900f, null);
		// The qualified name picks the static bitmap; from the next line on, the local int named
		// calories hides that field for the rest of the method.
		c.drawBitmap(P2_LSD_data.calories, mx * 35f, my * 1100f, null);
		int calories = BT_Service.getCalories();
		// Calories are placed by digit count, like pulse, with values below 10 furthest right.
		if (calories >= 10 && calories < 100) {
			c.drawText(String.valueOf(calories), mx * 60f, my * 1045f, paint1);
		} else if (calories >= 100) {
			c.drawText(String.valueOf(calories), mx * 45f, my * 1045f, paint1);
		} else {
			c.drawText(String.valueOf(calories), mx * 75f, my * 1045f, paint1);
		}
		
		c.drawBitmap(Incline_bg,mx * 220f,my * 900f,null);
		c.drawBitmap(Incline,mx * 250f,my * 1100f,null);
		
		INCLINE = BT_Service.INCLINE_GET;
		
		// values of 129 and above encode a negative incline
		if (INCLINE >= 129) {
			
			// Maps the raw byte to a negative value: 130 becomes -2. A raw 128 is left as 128,
			// matches no bar branch, and is printed as is.
			INCLINE = 128 - INCLINE;
		} 
		
		{
			// Rewinding drops last frame's contours while keeping the paths' storage.
			Incline_path.rewind();
			Incline_path1.rewind();
			Incline_path2.rewind();
			// A negative incline builds a zero-width rectangle, so no bar is visible.
			if (INCLINE < 0) {
				
				Incline_path.moveTo(mx * 250f, my * 1264f);
				Incline_path.lineTo(mx * 250f, my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 0f), my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 0f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);
			} else if (INCLINE <= 3 && INCLINE >= 0) {
				
				Incline_path.moveTo(mx * 250f, my * 1264f);
				Incline_path.lineTo(mx * 250f, my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + INCLINE * 27 * mx), my * 1264f
						- my * 48f);
				Incline_path.lineTo((mx * 250f + INCLINE * 27 * mx), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);
			} else if (INCLINE > 3 && INCLINE <= 6) {
				
				Incline_path.moveTo(mx * 250f, my * 1264f);
				Incline_path.lineTo(mx * 250f, my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);

				// The path is not rewound here, so it holds both contours and this drawPath
				// repaints the first rectangle together with the second, in the same colour.
				Incline_path.moveTo(mx * 331f, my * 1264f);
				Incline_path.lineTo(mx * 331f, my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + (INCLINE - 3) * 27 * mx),
						my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + (INCLINE - 3) * 27 * mx),
						my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);
			} else if (INCLINE > 6 && INCLINE <= 9) {
				
				Incline_path.moveTo(mx * 250f, my * 1264f);
				Incline_path.lineTo(mx * 250f, my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);

				Incline_path.moveTo(mx * 331f, my * 1264f);
				Incline_path.lineTo(mx * 331f, my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + mx * 81f), my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);
				
				// The third and fourth steps use Incline_path1 and the darker paint7, so the
				// colour deepens with height.
				Incline_path1.moveTo(mx * 412f, my * 1264f);
				Incline_path1.lineTo(mx * 412f, my * 1264f - my * 106f);
				Incline_path1.lineTo((mx * 412f + ((INCLINE - 6) * 27 * mx)),
						my * 1264f - my * 106f);
				Incline_path1.lineTo((mx * 412f + ((INCLINE - 6) * 27 * mx)),
						my * 1264f);
				Incline_path1.close();
				c.drawPath(Incline_path1, paint7);
			} else if (INCLINE > 9 && INCLINE <= 12) {
				
				Incline_path.moveTo(mx * 250f, my * 1264f);
				Incline_path.lineTo(mx * 250f, my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);

				Incline_path.moveTo(mx * 331f, my * 1264f);
				Incline_path.lineTo(mx * 331f, my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + mx * 81f), my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);
				
				Incline_path1.moveTo(mx * 412f, my * 1264f);
				Incline_path1.lineTo(mx * 412f, my * 1264f - my * 106f);
				Incline_path1.lineTo((mx * 412f + mx * 81f), my * 1264f - my * 106f);
				Incline_path1.lineTo((mx * 412f + mx * 81f), my * 1264f);
				Incline_path1.close();
				c.drawPath(Incline_path1, paint7);
				
				Incline_path1.moveTo(mx * 493f, my * 1264f);
				Incline_path1.lineTo(mx * 493f, my * 1264f - my * 134f);
				Incline_path1.lineTo((mx * 493f + (INCLINE - 9) * 27 * mx),
						my * 1264f - my * 134f);
				Incline_path1.lineTo((mx * 493f + (INCLINE - 9) * 27 * mx),
						my * 1264f);
				Incline_path1.close();
				c.drawPath(Incline_path1, paint7);
			} else if (INCLINE > 12 && INCLINE <= 15) {
				
				Incline_path.moveTo(mx * 250f, my * 1264f);
				Incline_path.lineTo(mx * 250f, my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f - my * 48f);
				Incline_path.lineTo((mx * 250f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);

				Incline_path.moveTo(mx * 331f, my * 1264f);
				Incline_path.lineTo(mx * 331f, my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + mx * 81f), my * 1264f - my * 78f);
				Incline_path.lineTo((mx * 331f + mx * 81f), my * 1264f);
				Incline_path.close();
				c.drawPath(Incline_path, paint6);
				
				Incline_path1.moveTo(mx * 412f, my * 1264f);
				Incline_path1.lineTo(mx * 412f, my * 1264f - my * 106f);
				Incline_path1.lineTo((mx * 412f + mx * 81f), my * 1264f - my * 106f);
				Incline_path1.lineTo((mx * 412f + mx * 81f), my * 1264f);
				Incline_path1.close();
				c.drawPath(Incline_path1, paint7);
				
				Incline_path1.moveTo(mx * 493f, my * 1264f);
				Incline_path1.lineTo(mx * 493f, my * 1264f - my * 134f);
				Incline_path1.lineTo((mx * 493f + mx * 81f), my * 1264f - my * 134f);
				Incline_path1.lineTo((mx * 493f + mx * 81f), my * 1264f);
				Incline_path1.close();
				c.drawPath(Incline_path1, paint7);
				
				// The fifth step alone uses Incline_path2 and the darkest paint8.
				Incline_path2.moveTo(mx * 574f, my * 1264f);
				Incline_path2.lineTo(mx * 574f, my * 1264f - my * 162f);
				Incline_path2.lineTo((mx * 574f + (INCLINE - 12) * 27 * mx),
						my * 1264f - my * 162f);
				Incline_path2.lineTo((mx * 574f + (INCLINE - 12) * 27 * mx),
						my * 1264f);
				Incline_path2.close();
				c.drawPath(Incline_path2, paint8);
				
			}
		}
		// Two-digit values start 15 reference pixels left; negative values print with their minus
		// sign at the single-digit position.
		if (INCLINE >= 10) {
			c.drawText(String.valueOf(INCLINE), mx * 415f, my * 1045f, paint2);
		} else
			c.drawText(String.valueOf(INCLINE), mx * 430f, my * 1045f, paint2);

	}

	/**
	 * Scales each axis independently by the same factors as onDraw, so images stretch if the
	 * screen is not 9:16. The true flag enables bilinear filtering. A null input throws at
	 * getWidth.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mx = new Matrix();
		mx.postScale(Run_P2_LSD.width / 720f, Run_P2_LSD.height / 1280f);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mx, true);
	}

	/**
	 * RGB_565 stores two bytes per pixel with no alpha channel, so transparent areas of these
	 * drawables render opaque. The stream is closed in finally whether decoding succeeds or
	 * throws, and a failure to close is ignored. decodeStream returns null for undecodable data,
	 * which scale does not accept.
	 */
	public Bitmap decodeFile(int id) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is, null, o);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

}
