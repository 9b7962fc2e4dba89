/*
 * Places the distance and calories panels on a screen sized by Set_Gerkin. Both images are decoded
 * from raw resources and scaled once into static fields shared by all instances. Each draw first
 * recomputes mx and my from Set_Gerkin and then paints both panels at design y 266.
 */
package com.tf35;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the distance and calories panels side by side, scaled from the 720x1280 layout to the size
 * of Set_Gerkin.
 */
@SuppressLint("ViewConstructor")
public class Gerkin_Data extends View {

	// Bitmap
	static Bitmap cal_bg, distance_bg;

	/**
	 * Screen-to-design ratios; a 1080 width gives mx = 1.5.
	 */
	float mx = 0, my = 0;

	public Gerkin_Data(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {

		mx = Set_Gerkin.width / 720.0f;
		my = Set_Gerkin.height / 1280.0f;

		// 位圖
		if (cal_bg == null)
			cal_bg = scale(decodeFile(R.drawable.calories_non));
		// Each field is decoded and scaled only while it is null, so later draws reuse it.
		if (distance_bg == null)
			distance_bg = scale(decodeFile(R.drawable.distance_non));


		// Distance sits at design x 32 and calories at x 360.
		canvas.drawBitmap(distance_bg, 32 * mx, 266 * my, null);
		canvas.drawBitmap(cal_bg, 360 * mx, 266 * my, null);

	}

	private Bitmap scale(Bitmap bm) {

		int bWidth = bm.getWidth();
		int bHeight = bm.getHeight();

		Matrix matrix = new Matrix();

		matrix.postScale((float) Set_Gerkin.width / 720.0f, (float) Set_Gerkin.height / 1280.0f);// 按長寬縮放
		// Example: a factor of 1.5 turns a 300x200 bitmap into 450x300, with filtering on.
		Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bWidth, bHeight, matrix, true);

		return resizeBitmap;
	}

	/**
	 * inPurgeable and inInputShareable are deprecated Android options, hence the warning
	 * suppression.
	 */
	@SuppressWarnings("deprecation")
	public Bitmap decodeFile(int id) {

		Bitmap bm;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel and drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		InputStream is = this.getResources().openRawResource(id);
		// The finally block closes the stream even when decoding throws; a failed close is
		// ignored.
		try {
			bm = BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return bm;
	}

}
