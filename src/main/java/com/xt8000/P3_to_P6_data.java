/*
 * Draws a lower panel of two fixed images, distance on the left and calories on the right, on a
 * 720×1280 design grid scaled to Set_P3_to_P6.width by Set_P3_to_P6.height. The images are decoded
 * and scaled once into static fields and reused by every instance and every draw.
 */
package com.xt8000;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.steelflex.R;

public class P3_to_P6_data extends View {
	/**
	 * Scale factors from the 720×1280 grid to the panel size, recomputed on each draw; the cached
	 * images keep the factors from when they were loaded.
	 */
	float mx = 0, my = 0;
	Paint valuePaint, unitPaint;

	static Bitmap cal_bg = null;
	static Bitmap distance_bg = null;

	public P3_to_P6_data(Context context) {
		super(context);

		valuePaint = new Paint();
		unitPaint = new Paint();

		Typeface mf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		Typeface bf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		valuePaint.setTypeface(bf);
		valuePaint.setColor(0xff000000);
		unitPaint.setTypeface(mf);
		unitPaint.setColor(0xff000000);
	}

	/**
	 * Both images start at design y 266 and split at x 360, the middle of the 720-wide grid.
	 */
	public void onDraw(Canvas canvas) {
		mx = Set_P3_to_P6.width / 720.0f;
		my = Set_P3_to_P6.height / 1280.0f;
		
		if (cal_bg == null) {
			cal_bg = decodeFile(R.drawable.calories_non);
			cal_bg = scale(cal_bg);
		}

		if (distance_bg == null) {
			distance_bg = decodeFile(R.drawable.distance_non);
			distance_bg = scale(distance_bg);
		}

		valuePaint.setTextSize(mx * 60);
		unitPaint.setTextSize(mx * 20);


		// 하단 distance, cal메뉴
		canvas.drawBitmap(distance_bg, mx * 30, my * 266, null);
		canvas.drawBitmap(cal_bg, mx * 360, my * 266, null);
	}

	/**
	 * Stretches a bitmap by width/720 and height/1280 with filtering, the same factors as mx and
	 * my.
	 */
	private Bitmap scale(Bitmap bitmap) {
		Bitmap dstBmp = null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newWidth = Set_P3_to_P6.width;
		int newHeight = Set_P3_to_P6.height;

		float scaleX = newWidth / 720.0f;
		float scaleY = newHeight / 1280.0f;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		dstBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return dstBmp;
	}

	/**
	 * Decodes a raw resource as RGB_565 without alpha and closes the stream in finally, ignoring a
	 * failed close.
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
