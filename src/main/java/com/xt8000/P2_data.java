/*
 * Draws a data panel laid out on a 720×1280 design grid and stretched to Set_P2.width by
 * Set_P2.height, with repeat and set menus on top, a distance gauge at lower left and a speed
 * gauge at lower right. Each onDraw recomputes the scale factors, loads and scales any missing
 * static bitmap, then draws a filled bar whose height follows BT_Service.DISTANCE and a pointer
 * whose height follows BT_Service.SPEED, with their values and unit labels. When either value is
 * zero, onDraw first writes a default into that BT_Service field, so later readers of the field
 * see the default.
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

public class P2_data extends View {
	/**
	 * Scale factors from the 720×1280 design grid to the current panel size; every coordinate and
	 * text size in onDraw is multiplied by one of them.
	 */
	float mx = 0, my = 0;
	Paint pathPaint, valuePaint, unitPaint;
	Path dis_path;

	/**
	 * The bitmaps are static, so each is decoded and scaled once and shared by every instance; its
	 * size follows the panel dimensions at the first draw that loads it.
	 */
	static Bitmap distance_bg = null;
	static Bitmap speed_point = null;
	static Bitmap set_bg = null;
	static Bitmap repeat_bg = null;

	static Bitmap speed_title = null;
	static Bitmap distance_title = null;

	static Bitmap distance_image = null;
	static Bitmap speed_image = null;

	public P2_data(Context context) {
		super(context);
		pathPaint = new Paint();
		pathPaint.setARGB(255, 121, 193, 228);
		dis_path = new Path();

		valuePaint = new Paint();
		unitPaint = new Paint();

		Typeface mf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface bf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		valuePaint.setTypeface(bf);
		valuePaint.setColor(0xff000000);
		unitPaint.setTypeface(mf);
		unitPaint.setColor(0xff000000);
	}

	public void onDraw(Canvas canvas) {
		// Recomputed on every draw, while the cached bitmaps keep the scale from when they were
		// loaded.
		mx = Set_P2.width / 720.0f;
		my = Set_P2.height / 1280.0f;

		// Each image loads only while its static slot is null; decodeFile reads the raw resource
		// and scale stretches it by the same factors as mx and my.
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

		if (set_bg == null) {
			set_bg = decodeFile(R.drawable.sets_set);
			set_bg = scale(set_bg);
		}

		if (repeat_bg == null) {
			repeat_bg = decodeFile(R.drawable.repeat_set);
			repeat_bg = scale(repeat_bg);
		}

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

		// Text sizes scale with the width factor only, so a value is 60 design units tall whatever
		// the height ratio.
		valuePaint.setTextSize(mx * 60);
		unitPaint.setTextSize(mx * 30);


		// 상단 repeat, sets메뉴
		canvas.drawBitmap(repeat_bg, mx * 32, my * 0, null);
		canvas.drawBitmap(set_bg, mx * 360, my * 0, null);

		// 하단 distance, speed메뉴
		dis_path.rewind();

		canvas.drawBitmap(distance_title, mx * 32, my * 235, null);
		canvas.drawBitmap(distance_image, mx * 95, my * 380, null);

		// The bar spans x 95 to 192 and grows up from y 563 by at most 178 units, clamped at full
		// height. With UNIT 170 a DISTANCE of 80 fills it, otherwise 50 does; DISTANCE 40 at UNIT
		// 170 gives 40*178/80 = 89, half the bar.
		if (BT_Service.DISTANCE != 0) {
			if (BT_Service.UNIT == 170) {
				dis_path.moveTo(mx * 95, my * 563);
				dis_path.lineTo(mx * 192, my * 563);

				if (BT_Service.DISTANCE / 80 >= 1) {
					dis_path.lineTo(mx * 192, my * 563 - my * 178);
					dis_path.lineTo(mx * 95, my * 563 - my * 178);
				} else {
					dis_path.lineTo(mx * 192,
							my * 563 - ((BT_Service.DISTANCE * 178 / 80) * my));
					dis_path.lineTo(mx * 95,
							my * 563 - ((BT_Service.DISTANCE * 178 / 80) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			} else {
				dis_path.moveTo(mx * 95, my * 563);
				dis_path.lineTo(mx * 192, my * 563);

				if (BT_Service.DISTANCE / 50 >= 1) {
					dis_path.lineTo(mx * 192, my * 563 - my * 178);
					dis_path.lineTo(mx * 95, my * 563 - my * 178);
				} else {
					dis_path.lineTo(mx * 192,
							my * 563 - ((BT_Service.DISTANCE * 178 / 50) * my));
					dis_path.lineTo(mx * 95,
							my * 563 - ((BT_Service.DISTANCE * 178 / 50) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			}
		} else {
			// A zero DISTANCE is replaced in BT_Service with 40 for UNIT 170 or 24 otherwise, then
			// drawn with the same scaling; the label below reads the replaced value.
			if (BT_Service.UNIT == 170) {
				BT_Service.DISTANCE = 40;
				
				dis_path.moveTo(mx * 95, my * 563);
				dis_path.lineTo(mx * 192, my * 563);

				if (BT_Service.DISTANCE / 80 >= 1) {
					dis_path.lineTo(mx * 192, my * 563 - my * 178);
					dis_path.lineTo(mx * 95, my * 563 - my * 178);
				} else {
					dis_path.lineTo(mx * 192,
							my * 563 - ((BT_Service.DISTANCE * 178 / 80) * my));
					dis_path.lineTo(mx * 95,
							my * 563 - ((BT_Service.DISTANCE * 178 / 80) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			} else {
				BT_Service.DISTANCE = 24;
				
				dis_path.moveTo(mx * 95, my * 563);
				dis_path.lineTo(mx * 192, my * 563);

				if (BT_Service.DISTANCE / 50 >= 1) {
					dis_path.lineTo(mx * 192, my * 563 - my * 178);
					dis_path.lineTo(mx * 95, my * 563 - my * 178);
				} else {
					dis_path.lineTo(mx * 192,
							my * 563 - ((BT_Service.DISTANCE * 178 / 50) * my));
					dis_path.lineTo(mx * 95,
							my * 563 - ((BT_Service.DISTANCE * 178 / 50) * my));
				}
				dis_path.close();
				canvas.drawPath(dis_path, pathPaint);
			}
		}

		// The frame is drawn after the bar so it sits on top of it.
		canvas.drawBitmap(distance_bg, mx * 32, my * 258, null);

		// The values 12 and 24 print their two digits after "0." and start further left, at x 85;
		// any other value prints DISTANCE divided by ten after "0.".
		if (BT_Service.DISTANCE != 12 && BT_Service.DISTANCE != 24) {
			canvas.drawText("0." + String.valueOf(BT_Service.DISTANCE / 10),
					mx * 95, my * 365, valuePaint);
		} else {
			canvas.drawText("0." + String.valueOf(BT_Service.DISTANCE % 100),
					mx * 85, my * 365, valuePaint);
		}

		canvas.drawBitmap(speed_title, mx * 360, my * 235, null);
		canvas.drawBitmap(speed_image, mx * 500, my * 390, null);

		// The pointer sits at x 415 and rises from y 542 by SPEED*170 over 200 for UNIT 170 or
		// over 125 otherwise; SPEED 100 at UNIT 170 lifts it 85 units. Unlike the bar, its height
		// is not clamped.
		if (BT_Service.SPEED != 0) {
			if (BT_Service.UNIT == 170) {
				canvas.drawBitmap(
						speed_point,
						mx * 415,
						my * 542 - ((BT_Service.SPEED * 170 / 200) * my), null);
			} else {
				canvas.drawBitmap(
						speed_point,
						mx * 415,
						my * 542 - ((BT_Service.SPEED * 170 / 125) * my), null);
			}
			// SPEED is read in tenths, so 100 prints "10.0"; values of 100 or more start at x 440,
			// 20 units left of shorter ones, to fit the extra digit.
			if (BT_Service.SPEED >= 100) {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 440, my * 365, valuePaint);
			} else {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 460, my * 365, valuePaint);
			}
		} else {
			// A zero SPEED is replaced in BT_Service with 100 for UNIT 170 or 80 otherwise, then
			// drawn the same way as a live value.
			if (BT_Service.UNIT == 170) {
				BT_Service.SPEED = 100;
				canvas.drawBitmap(
						speed_point,
						mx * 415,
						my * 542 - ((BT_Service.SPEED * 170 / 200) * my), null);
			} else {
				BT_Service.SPEED = 80;
				canvas.drawBitmap(
						speed_point,
						mx * 415,
						my * 542 - ((BT_Service.SPEED * 170 / 125) * my), null);
			}
			if (BT_Service.SPEED >= 100) {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 440, my * 365, valuePaint);
			} else {
				canvas.drawText(String.valueOf((int) (BT_Service.SPEED / 10))
						+ "."
						+ String.valueOf((int) (BT_Service.SPEED % 10)),
						mx * 460, my * 365, valuePaint);
			}
		}

		// Only UNIT 85 gives mile and mph; every other UNIT, including 170, is labelled km and
		// kph.
		if (BT_Service.UNIT == 85) {
			canvas.drawText("mile", mx * 207, my * 365, unitPaint);
			canvas.drawText("mph", mx * 570, my * 365, unitPaint);
		} else {
			canvas.drawText("km", mx * 207, my * 365, unitPaint);
			canvas.drawText("kph", mx * 570, my * 365, unitPaint);
		}
	}

	/**
	 * Returns a new bitmap stretched by the panel's width/720 and height/1280 with filtering, so a
	 * 1080×1920 panel gives 1.5 on both axes. The input bitmap is not recycled here.
	 */
	private Bitmap scale(Bitmap bitmap) {
		Bitmap dstBmp = null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newWidth = Set_P2.width;
		int newHeight = Set_P2.height;

		float scaleX = newWidth / 720.0f;
		float scaleY = newHeight / 1280.0f;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		dstBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return dstBmp;
	}

	/**
	 * Decodes a raw drawable resource as RGB_565, two bytes per pixel with no alpha channel. The
	 * stream is closed in finally whether or not decoding succeeds, and a failed close is ignored;
	 * decodeStream returns null for data it cannot decode.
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
