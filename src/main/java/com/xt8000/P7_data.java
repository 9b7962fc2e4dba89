/*
 * Draws a workout panel on a 720×1280 design grid scaled to Set_P7.width by Set_P7.height:
 * calories and pace on top, a distance bar gauge and a speed pointer gauge in the middle, and a
 * run image below. Each onDraw recomputes the scale factors, loads any missing static bitmap once,
 * derives pace from BT_Service.SPEED, and draws the gauges and labels from BT_Service.DISTANCE,
 * SPEED and UNIT. A zero DISTANCE or SPEED is overwritten in BT_Service with a default before it
 * is drawn.
 */
package com.xt8000;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.steelflex.R;

public class P7_data extends View {
	float mx = 0, my = 0;
	int run_time = 0;
	float pace_time = 0;
	/**
	 * Minutes and seconds of pace per unit of distance, recomputed on each draw from SPEED.
	 */
	float pace_time_min = 0;
	float pace_time_sec = 0;

	Paint pathPaint, valuePaint, unitPaint;
	Path dis_path;

	/**
	 * Static, so each image is decoded and scaled once and shared by all instances, at the panel
	 * size of the first draw that loads it.
	 */
	static Bitmap distance_bg = null;

	static Bitmap speed_point = null;
	static Bitmap calories = null;
	static Bitmap pace = null;

	static Bitmap distance_image = null;
	static Bitmap speed_image = null;

	static Bitmap distance_title = null;
	static Bitmap speed_title = null;

	static Bitmap run_image = null;

	public P7_data(Context context) {
		super(context);

		pathPaint = new Paint();
		valuePaint = new Paint();
		unitPaint = new Paint();
		dis_path = new Path();

		Typeface mf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface bf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		pathPaint.setARGB(255, 121, 193, 228);
		
		valuePaint.setTypeface(bf);
		valuePaint.setColor(0xff000000);
		unitPaint.setTypeface(mf);
		unitPaint.setColor(0xff000000);
	}

	public void onDraw(Canvas canvas) {
		mx = Set_P7.width / 720.0f;
		my = Set_P7.height / 1280.0f;

		// Each missing image is decoded from its raw resource and stretched by the same factors as
		// mx and my.
		if (speed_point == null) {
			speed_point = decodeFile(R.drawable.speed_point);
			speed_point = scale(speed_point);
		}

		if (speed_image == null) {
			speed_image = decodeFile(R.drawable.p2_p7_speed_image);
			speed_image = scale(speed_image);
		}

		if (speed_title == null) {
			speed_title = decodeFile(R.drawable.speed_set);
			speed_title = scale(speed_title);
		}

		// distance_title
		if (distance_title == null) {
			distance_title = decodeFile(R.drawable.distance_set);
			distance_title = scale(distance_title);
		}

		// distance_image
		if (distance_image == null) {
			distance_image = decodeFile(R.drawable.p2_p7_distance_image);
			distance_image = scale(distance_image);
		}

		if (distance_bg == null) {
			distance_bg = decodeFile(R.drawable.p2_p7_distance_bg);
			distance_bg = scale(distance_bg);
		}

		// run_img
		if (run_image == null) {
			run_image = decodeFile(R.drawable.p7_run_image);
			run_image = scale(run_image);
		}

		// cal
		if (calories == null) {
			calories = decodeFile(R.drawable.p7_calories_non);
			calories = scale(calories);
		}

		// pace
		if (pace == null) {
			pace = decodeFile(R.drawable.pace_set);
			pace = scale(pace);
		}

		// Text size follows the width factor only.
		valuePaint.setTextSize(mx * 60);
		unitPaint.setTextSize(mx * 30);


		// cal
		canvas.drawBitmap(calories, mx * 52, my * 0, null);
		// The calories value is drawn as a fixed "0".
		canvas.drawText("0", mx * 180, my * 150, valuePaint);

		// pace
		canvas.drawBitmap(pace, mx * 360, my * 0, null);
		// SPEED is in tenths, so SPEED/10 is speed per hour and its inverse is hours per unit of
		// distance. SPEED 80 gives 1/8 hour, which is 7.5 minutes printed as 7, and 450 seconds
		// mod 60 = 30, so the label reads "7:30".
		if (BT_Service.SPEED != 0) {
			pace_time_min = (float) ((1.0f / ((BT_Service.SPEED) / 10.0f)) * 60.0f);
			pace_time_sec = (float) (((1.0f / ((BT_Service.SPEED) / 10.0f)) * 3600.0f) % 60);
		} else {
			pace_time_min = 0;
			pace_time_sec = 0;
		}

		// Seconds under ten get a leading zero, so SPEED 100 reads "6:00" rather than "6:0".
		if (pace_time_sec < 10) {
			canvas.drawText(String.valueOf((int) pace_time_min) + ":0"
					+ String.valueOf((int) pace_time_sec), mx * 465, my * 150,
					valuePaint);
		} else {
			canvas.drawText(String.valueOf((int) pace_time_min) + ":"
					+ String.valueOf((int) pace_time_sec), mx * 465, my * 150,
					valuePaint);
		}

		// distance_title
		canvas.drawBitmap(distance_title, mx * 52, my * 232, null);
		canvas.drawBitmap(distance_image, mx * 115, my * 370, null);

		// Clears the last frame's bar shape while keeping its storage.
		dis_path.rewind();

		// The bar spans x 115 to 212 and grows up from y 558 by at most 185 units, clamped at full
		// height. A DISTANCE that is a multiple of 500 is scaled against 2000 and any other
		// against 1200, whatever UNIT is. 2000 fills the bar on the first scale, and 600 fills
		// about half on the second.
		if (BT_Service.DISTANCE != 0) {
			if (BT_Service.DISTANCE % 500 == 0) {
				dis_path.moveTo(mx * 115, my * 558);
				dis_path.lineTo(mx * 212, my * 558);

				if (BT_Service.DISTANCE / 2000 >= 1) {
					dis_path.lineTo(mx * 212, my * 558 - my * 185);
					dis_path.lineTo(mx * 115, my * 558 - my * 185);
				} else {
					dis_path.lineTo(mx * 212,
							my * 558 - ((BT_Service.DISTANCE * 185 / 2000) * my));
					dis_path.lineTo(mx * 115,
							my * 558 - ((BT_Service.DISTANCE * 185 / 2000) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			} else {
				dis_path.moveTo(mx * 115, my * 558);
				dis_path.lineTo(mx * 212, my * 558);

				if (BT_Service.DISTANCE / 1200 >= 1) {
					dis_path.lineTo(mx * 212, my * 558 - my * 185);
					dis_path.lineTo(mx * 115, my * 558 - my * 185);
				} else {
					dis_path.lineTo(mx * 212,
							my * 558 - ((BT_Service.DISTANCE * 185 / 1200) * my));
					dis_path.lineTo(mx * 115,
							my * 558 - ((BT_Service.DISTANCE * 185 / 1200) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			}
		} else {
			// A zero DISTANCE becomes 1000 in BT_Service for UNIT 170, a multiple of 500 that
			// later draws also scale against 2000, or 600 otherwise, scaled against 1200; both
			// fill about half the bar.
			if (BT_Service.UNIT == 170) {
				BT_Service.DISTANCE = 1000;

				dis_path.moveTo(mx * 115, my * 558);
				dis_path.lineTo(mx * 212, my * 558);

				if (BT_Service.DISTANCE / 2000 >= 1) {
					dis_path.lineTo(mx * 212, my * 558 - my * 185);
					dis_path.lineTo(mx * 115, my * 558 - my * 185);
				} else {
					dis_path.lineTo(mx * 212,
							my * 558 - ((BT_Service.DISTANCE * 185 / 2000) * my));
					dis_path.lineTo(mx * 115,
							my * 558 - ((BT_Service.DISTANCE * 185 / 2000) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			} else {
				BT_Service.DISTANCE = 600;

				dis_path.moveTo(mx * 115, my * 558);
				dis_path.lineTo(mx * 212, my * 558);

				if (BT_Service.DISTANCE / 1200 >= 1) {
					dis_path.lineTo(mx * 212, my * 558 - my * 185);
					dis_path.lineTo(mx * 115, my * 558 - my * 185);
				} else {
					dis_path.lineTo(mx * 212,
							my * 558 - ((BT_Service.DISTANCE * 185 / 1200) * my));
					dis_path.lineTo(mx * 115,
							my * 558 - ((BT_Service.DISTANCE * 185 / 1200) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			}
		}

		// The frame goes over the bar.
		canvas.drawBitmap(distance_bg, mx * 52, my * 250, null);

		// The casts give whole digits: 650 reads "6.50" and 1000 reads "10.00", drawn 28 units
		// further left for the extra digit. 50 reads "0.50".
		if (BT_Service.DISTANCE >= 100 && BT_Service.DISTANCE < 1000) {
			canvas.drawText(String.valueOf((int) (BT_Service.DISTANCE / 100))
					+ "."
					+ ((int) (BT_Service.DISTANCE % 100) < 10 ? "0" : "")
					+ String.valueOf((int) (BT_Service.DISTANCE % 100)),
					mx * 118, my * 360, valuePaint);
		} else if (BT_Service.DISTANCE >= 1000) {
			canvas.drawText(String.valueOf((int) (BT_Service.DISTANCE / 100))
					+ "."
					+ ((int) (BT_Service.DISTANCE % 100) < 10 ? "0" : "")
					+ String.valueOf((int) (BT_Service.DISTANCE % 100)),
					mx * 90, my * 360, valuePaint);
		} else if (BT_Service.DISTANCE < 100) {
			// Values under ten get an extra zero after "0." so they keep two places.
			canvas.drawText("0." + (BT_Service.DISTANCE < 10 ? "0" : "") + String.valueOf(BT_Service.DISTANCE), mx * 110, my * 360,
					valuePaint);
		}

		// Only UNIT 85 shows Mile; any other value shows Km.
		if (BT_Service.UNIT == 85) {
			canvas.drawText("Mile", mx * 222, my * 360, unitPaint);
		} else {
			canvas.drawText("Km", mx * 230, my * 360, unitPaint);
		}

		// speed_title
		canvas.drawBitmap(speed_title, mx * 380, my * 230, null);
		canvas.drawBitmap(speed_image, mx * 520, my * 385, null);

		// The pointer rises from y 538 by SPEED*170 over 200 for UNIT 170 or over 125 for UNIT 85,
		// with no clamping, so SPEED 100 at UNIT 170 lifts it 85 units. Any other UNIT draws no
		// pointer but still prints the value.
		if (BT_Service.SPEED != 0) {
			if (BT_Service.UNIT == 170) {
				canvas.drawBitmap(speed_point, mx * 435, my * 538
						- ((BT_Service.SPEED * 170 / 200) * my), null);

			} else if (BT_Service.UNIT == 85) {
				canvas.drawBitmap(speed_point, mx * 435, my * 538
						- ((BT_Service.SPEED * 170 / 125) * my), null);
			}

			// SPEED is in tenths, so 100 prints "10.0", starting 20 units further left than values
			// under 100.
			if (BT_Service.SPEED < 100) {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 470, my * 360, valuePaint);
			} else if (BT_Service.SPEED >= 100) {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 450, my * 360, valuePaint);
			}
		} else {
			// A zero SPEED becomes 100 for UNIT 170 or 80 for UNIT 85; with any other UNIT it
			// stays zero and prints "0.0".
			if (BT_Service.UNIT == 170) {
				BT_Service.SPEED = 100;
				canvas.drawBitmap(speed_point, mx * 435, my * 538
						- ((BT_Service.SPEED * 170 / 200) * my), null);
			} else if (BT_Service.UNIT == 85) {
				BT_Service.SPEED = 80;
				canvas.drawBitmap(speed_point, mx * 435, my * 538
						- ((BT_Service.SPEED * 170 / 125) * my), null);
			}

			if (BT_Service.SPEED < 100) {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 470, my * 360, valuePaint);
			} else if (BT_Service.SPEED >= 100) {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 450, my * 360, valuePaint);
			}
		}

		if (BT_Service.UNIT == 85) {
			canvas.drawText("MPH", mx * 580, my * 360, unitPaint);
		} else {
			canvas.drawText(" KPH", mx * 580, my * 360, unitPaint);
		}

		// The run image starts at x 0 and design y 593, below both gauges.
		canvas.drawBitmap(run_image, mx * 0, my * 593, null);
	}

	/**
	 * Stretches a bitmap by width/720 and height/1280 with filtering, the same factors as mx and
	 * my; a 1440×2560 panel doubles each image.
	 */
	private Bitmap scale(Bitmap bitmap) {
		Bitmap dstBmp = null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newWidth = Set_P7.width;
		int newHeight = Set_P7.height;

		float scaleX = newWidth / 720.0f;
		float scaleY = newHeight / 1280.0f;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		dstBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return dstBmp;
	}

	/**
	 * Decodes a raw resource as RGB_565, dropping alpha, and closes the stream in finally even
	 * when decoding throws; a failed close is ignored.
	 */
	public Bitmap decodeFile(int bg_res) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream is = getResources().openRawResource(bg_res);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
