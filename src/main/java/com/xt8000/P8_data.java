/*
 * Draws a calories panel laid out on a 720x1280 design grid and scaled to the Set_P8.width and
 * Set_P8.height size. onDraw first loads and caches its bitmaps through decodeFile and then scale.
 * It then draws the background images and an orange fill bar whose height follows
 * BT_Service.CALORIES. Last it draws an overlay image and the calorie number on top. The bitmaps
 * are static and shared by every instance, and they are scaled at whatever size Set_P8 reports on
 * the first draw.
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

import com.main.BT_Service;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class P8_data extends View {

	float mx = 0;
	float my = 0;
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();

	Path cal_path = new Path();
	static Bitmap time_bg, distance_bg, cal_title, cal_bg, cal_image;

	public P8_data(Context context) {
		super(context);
		Typeface plain = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		paint1.setARGB(255, 255, 133, 0);
		paint2.setTypeface(plain);
		paint2.setARGB(255, 255, 115, 0);
	}

	public void onDraw(Canvas canvas) {
		// Both factors map design units to screen pixels; for example, a width of 1080 gives mx =
		// 1.5, so the design x of 433 lands at 649.5.
		mx = Set_P8.width / 720f;
		my = Set_P8.height / 1280f;

		// Each image is decoded only while its static field is null, so a later change to the
		// Set_P8 size does not rescale images already cached.
		if (time_bg == null)
			time_bg = scale(decodeFile(R.drawable.time_non));
		if (distance_bg == null)
			distance_bg = scale(decodeFile(R.drawable.distance_non));
		if (cal_title == null)
			cal_title = scale(decodeFile(R.drawable.p8_calories_set));
		if (cal_bg == null)
			cal_bg = scale(decodeFile(R.drawable.p8_calories_bg));
		if (cal_image == null)
			cal_image = scale(decodeFile(R.drawable.p8_calories_image));

		paint2.setTextSize(60 * mx);


		canvas.drawBitmap(time_bg, 28 * mx, 0 * my, null);
		canvas.drawBitmap(distance_bg, 32 * mx, 266 * my, null);
		canvas.drawBitmap(cal_title, 360 * mx, 266 * my, null);

		canvas.drawBitmap(cal_image, 433 * mx, 427 * my, null);

		// The path is reused, so it is cleared before each frame; with zero calories no bar is
		// drawn at all.
		cal_path.rewind();
		if (BT_Service.CALORIES != 0) {
			cal_path.moveTo(433 * mx, 586 * my);
			cal_path.lineTo(507 * mx, 586 * my);

			// The bar grows up from a baseline at design y 586, and 990 calories fills the full
			// 160 units. Larger values are clamped to that height. For example, 495 calories gives
			// 495*160/990 = 80 units, so the bar top is at 506.
			if (BT_Service.CALORIES / 990 >= 1) {
				cal_path.lineTo(507 * mx, 586 * my - 160 * my);
				cal_path.lineTo(433 * mx, 586 * my - 160 * my);
			} else {
				cal_path.lineTo(507 * mx, 586 * my - (BT_Service.CALORIES * 160 / 990 * my));
				cal_path.lineTo(433 * mx, 586 * my - (BT_Service.CALORIES * 160 / 990 * my));
			}
			cal_path.close();
			canvas.drawPath(cal_path, paint1);
		}

		// The overlay is drawn after the bar so that it frames the bar.
		canvas.drawBitmap(cal_bg, 360 * mx, 290 * my, null);

		// The x start moves left as the number gains digits: 456 for one digit (and for anything
		// below 10), 440 for two digits, and 424 for three or more.
		if (BT_Service.CALORIES >= 10 && BT_Service.CALORIES < 100) {
			canvas.drawText(String.valueOf(BT_Service.CALORIES), 440 * mx, 398 * my, paint2);
		} else if (BT_Service.CALORIES >= 100) {
			canvas.drawText(String.valueOf(BT_Service.CALORIES), 424 * mx, 398 * my, paint2);
		} else
			canvas.drawText(String.valueOf(BT_Service.CALORIES), 456 * mx, 398 * my, paint2);
	}

	private Bitmap scale(Bitmap bitmap) {
		int original_width = bitmap.getWidth();
		int original_height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Set_P8.width / 720f, Set_P8.height / 1280f);
		return Bitmap.createBitmap(bitmap, 0, 0, original_width, original_height, matrix, true);
	}

	/**
	 * Decodes a raw resource as RGB_565, with no alpha channel, and closes the stream afterwards;
	 * a failure on close is ignored.
	 */
	public Bitmap decodeFile(int idx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(idx);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bmp;
	}
}
