/*
 * Runs a touch editor for a ten-column custom program, with an incline chart above and a speed
 * chart below. Each onDraw reads the touch point from Set_P9.x and Set_P9.y and picks a column
 * from x. A y inside one chart's band sets that column's bar top, and all bars are then redrawn in
 * three colour bands. Each bar top is then turned back into an integer level. That level is drawn
 * as a label and written to BT_Service.incline_1..10 and speed_1..10 on every draw, so those
 * fields always reflect what is on screen. Bar tops are kept in screen pixels in per-instance
 * arrays, and the background bitmaps are static caches.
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

import com.main.BT_Service;
import com.main.COMMON;
import com.main.UserData;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class P9_data extends View {

	float mx = 0;
	float my = 0;
	/**
	 * Set until the first onDraw, which needs mx and my to seed the bar arrays in screen pixels.
	 */
	boolean first = true;
	Paint paint1 = new Paint();
	Paint incline_paint1 = new Paint();
	Paint incline_paint2 = new Paint();
	Paint incline_paint3 = new Paint();
	Paint speed_paint1 = new Paint();
	Paint speed_paint2 = new Paint();
	Paint speed_paint3 = new Paint();
	static Bitmap set, set_2;

	/**
	 * Screen-pixel y of each incline bar's top; 586*my is level 0 and 344*my is the top of the
	 * chart.
	 */
	private float incline_num[] = new float[10];
	/**
	 * Screen-pixel y of each speed bar's top; the seed of 915*my gives 20*15/239 ≈ 1.26 for UNIT
	 * 170 and 0.75 for UNIT 85, and both come out as speed 1.
	 */
	private float speed_num[] = new float[10];

	Path Incline_A1 = new Path();
	Path Incline_A2 = new Path();
	Path Incline_A3 = new Path();
	Path Incline_A4 = new Path();
	Path Incline_A5 = new Path();
	Path Incline_A6 = new Path();
	Path Incline_A7 = new Path();
	Path Incline_A8 = new Path();
	Path Incline_A9 = new Path();
	Path Incline_A10 = new Path();

	Path Incline_B1 = new Path();
	Path Incline_B2 = new Path();
	Path Incline_B3 = new Path();
	Path Incline_B4 = new Path();
	Path Incline_B5 = new Path();
	Path Incline_B6 = new Path();
	Path Incline_B7 = new Path();
	Path Incline_B8 = new Path();
	Path Incline_B9 = new Path();
	Path Incline_B10 = new Path();

	Path Incline_C1 = new Path();
	Path Incline_C2 = new Path();
	Path Incline_C3 = new Path();
	Path Incline_C4 = new Path();
	Path Incline_C5 = new Path();
	Path Incline_C6 = new Path();
	Path Incline_C7 = new Path();
	Path Incline_C8 = new Path();
	Path Incline_C9 = new Path();
	Path Incline_C10 = new Path();

	Path Speed_A1 = new Path();
	Path Speed_A2 = new Path();
	Path Speed_A3 = new Path();
	Path Speed_A4 = new Path();
	Path Speed_A5 = new Path();
	Path Speed_A6 = new Path();
	Path Speed_A7 = new Path();
	Path Speed_A8 = new Path();
	Path Speed_A9 = new Path();
	Path Speed_A10 = new Path();

	Path Speed_B1 = new Path();
	Path Speed_B2 = new Path();
	Path Speed_B3 = new Path();
	Path Speed_B4 = new Path();
	Path Speed_B5 = new Path();
	Path Speed_B6 = new Path();
	Path Speed_B7 = new Path();
	Path Speed_B8 = new Path();
	Path Speed_B9 = new Path();
	Path Speed_B10 = new Path();

	Path Speed_C1 = new Path();
	Path Speed_C2 = new Path();
	Path Speed_C3 = new Path();
	Path Speed_C4 = new Path();
	Path Speed_C5 = new Path();
	Path Speed_C6 = new Path();
	Path Speed_C7 = new Path();
	Path Speed_C8 = new Path();
	Path Speed_C9 = new Path();
	Path Speed_C10 = new Path();

	/**
	 * These arrays group the paths by column so the draw methods can index them by column number.
	 */
	private Path Incline_A[] = { Incline_A1, Incline_A2, Incline_A3, Incline_A4, Incline_A5, Incline_A6, Incline_A7, Incline_A8, Incline_A9, Incline_A10 };
	private Path Incline_B[] = { Incline_B1, Incline_B2, Incline_B3, Incline_B4, Incline_B5, Incline_B6, Incline_B7, Incline_B8, Incline_B9, Incline_B10 };
	private Path Incline_C[] = { Incline_C1, Incline_C2, Incline_C3, Incline_C4, Incline_C5, Incline_C6, Incline_C7, Incline_C8, Incline_C9, Incline_C10 };

	private Path Speed_A[] = { Speed_A1, Speed_A2, Speed_A3, Speed_A4, Speed_A5, Speed_A6, Speed_A7, Speed_A8, Speed_A9, Speed_A10 };
	private Path Speed_B[] = { Speed_B1, Speed_B2, Speed_B3, Speed_B4, Speed_B5, Speed_B6, Speed_B7, Speed_B8, Speed_B9, Speed_B10 };
	private Path Speed_C[] = { Speed_C1, Speed_C2, Speed_C3, Speed_C4, Speed_C5, Speed_C6, Speed_C7, Speed_C8, Speed_C9, Speed_C10 };

	public P9_data(Context context) {
		super(context);
		Typeface plain = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(plain);
		paint1.setColor(Color.BLACK);

		incline_paint1.setARGB(255, 136, 189, 31);
		incline_paint2.setARGB(255, 70, 145, 0);
		incline_paint3.setARGB(255, 0, 89, 0);

		speed_paint1.setARGB(255, 63, 188, 239);
		speed_paint2.setARGB(255, 4, 131, 183);
		speed_paint3.setARGB(255, 1, 90, 129);
	}

	public void onDraw(Canvas canvas) {
		mx = Set_P9.width / 720f;
		my = Set_P9.height / 1280f;

		if (set == null)
			set = scale(decodeFile(R.drawable.custom_bg));
		if (set_2 == null)
			set_2 = scale(decodeFile(R.drawable.custom_bg_2));

		if (first) {
			// Clearing y puts it outside every band below, so a leftover touch cannot move a bar
			// on the first frame.
			Set_P9.y = 0;
			for (int l = 0; l <= 9; l++) {
				incline_num[l] = 586 * my;
				speed_num[l] = 915 * my;
			}
			first = false;
		}

		paint1.setTextSize(30 * mx);


		canvas.drawBitmap(set, 5 * mx, 268 * my, null);

		// column index under the touch point
		int temp = (int) (Set_P9.x - 37 * mx);
		// Columns are 63 design units apart from x = 37. For example, with mx = 1.5 and x = 300:
		// temp = (int)(300 - 55.5) = 244, btn = 94, and 244/94 gives column 2, which is then
		// clamped to 0..9.
		int btn = (int) (63 * mx);
		temp = temp / btn;
		if (temp > 9)
			temp = 9;
		else if (temp < 0)
			temp = 0;

		// Touches a little above the chart (320–344) snap to the top, and touches just below the
		// baseline (586–600) snap to level 0. A y outside 320–600 leaves every incline bar
		// unchanged.
		if (Set_P9.y < 344 * my && Set_P9.y > 320 * my) {
			incline_num[temp] = 344 * my;
		}
		if (Set_P9.y <= 586 * my && Set_P9.y >= 344 * my) {
			incline_num[temp] = Set_P9.y;
		}
		if (Set_P9.y <= 600 * my && Set_P9.y > 586 * my) {
			incline_num[temp] = my * 586;
		}
		Incline_Draw(canvas, temp);

		// The speed bands do not overlap the incline bands, so one touch edits only one chart.
		if (Set_P9.y < 690 * my && Set_P9.y > 670 * my) {
			speed_num[temp] = 690 * my;
		}

		if (Set_P9.y <= 930 * my && Set_P9.y >= 690 * my) {
			speed_num[temp] = Set_P9.y;
		}
		// This overrides the line above for 905–930, so the lowest bar top a touch can set is 905.
		// That gives 20*25/239 ≈ 2.09, which is 2, for UNIT 170, and 1 for UNIT 85.
		if (Set_P9.y <= 930 * my && Set_P9.y >= 905 * my) {
			speed_num[temp] = my * 905;
		}
		Speed_Draw(canvas, temp);

		// The second background is drawn over the bars as an overlay.
		canvas.drawBitmap(set_2, 5 * mx, 268 * my, null);

		// Label x positions per column: one-digit values use single, and two-digit values use dbl,
		// which sits 10 units further left.
		int single[] = { 50, 114, 175, 235, 301, 365, 425, 490, 555, 615 };
		int dbl[] = { 40, 104, 165, 225, 291, 355, 415, 480, 545, 605 };

		int incline_moveY = 0;
		int incline_height = 241;

		for (int l = 0; l <= 9; l++) {
			// Level = 15 times the bar height over 241 units, with the pixel height first rounded
			// to 3 decimals and the result truncated. A top at 465 gives 15*121/241 ≈ 7.53, so 7.
			// The top at 344 gives 15.06, so 15.
			int result = (int) (15 * BigDecimal(586 * my - incline_num[l]) / (incline_height * my));
			if (result >= 10)
				canvas.drawText("" + result, dbl[l] * mx, (616 - incline_moveY) * my, paint1);
			else
				canvas.drawText("" + result, single[l] * mx, (616 - incline_moveY) * my, paint1);
			// The column's level is pushed to its BT_Service field every frame, including columns
			// the user never touched.
			switch (l) {
			case 0:
				BT_Service.incline_1 = result;
				break;
			case 1:
				BT_Service.incline_2 = result;
				break;
			case 2:
				BT_Service.incline_3 = result;
				break;
			case 3:
				BT_Service.incline_4 = result;
				break;
			case 4:
				BT_Service.incline_5 = result;
				break;
			case 5:
				BT_Service.incline_6 = result;
				break;
			case 6:
				BT_Service.incline_7 = result;
				break;
			case 7:
				BT_Service.incline_8 = result;
				break;
			case 8:
				BT_Service.incline_9 = result;
				break;
			case 9:
				BT_Service.incline_10 = result;
				break;
			}
		}

		int speed_moveY = 0;
		int speed_height = 239;

		// UNIT 170 maps the full 240-unit bar to 0..20, and UNIT 85 maps it to 0..12. Any other
		// UNIT value draws no speed labels and writes no speed fields. The stored value is the
		// level times ten.
		if (UserData.UNIT == 170) {
			for (int l = 0; l <= 9; l++) {
				float value = 20 * (930 * my - speed_num[l]) / (speed_height * my);
				int i;
				// any small non-zero bar counts as speed 1
				if (value < 0.9 && value > 0)
					i = 1;
				else
					i = (int) value;
				if (i >= 10)
					canvas.drawText("" + i, dbl[l] * mx, (960 - speed_moveY) * my, paint1);
				else
					canvas.drawText("" + i, single[l] * mx, (960 - speed_moveY) * my, paint1);
				switch (l) {
				case 0:
					BT_Service.speed_1 = (i * 10);
					break;
				case 1:
					BT_Service.speed_2 = (i * 10);
					break;
				case 2:
					BT_Service.speed_3 = (i * 10);
					break;
				case 3:
					BT_Service.speed_4 = (i * 10);
					break;
				case 4:
					BT_Service.speed_5 = (i * 10);
					break;
				case 5:
					BT_Service.speed_6 = (i * 10);
					break;
				case 6:
					BT_Service.speed_7 = (i * 10);
					break;
				case 7:
					BT_Service.speed_8 = (i * 10);
					break;
				case 8:
					BT_Service.speed_9 = (i * 10);
					break;
				case 9:
					BT_Service.speed_10 = (i * 10);
					break;
				}
			}
		} else if (UserData.UNIT == 85) {
			for (int l = 0; l <= 9; l++) {
				// The same conversion on the 0..12 scale; the top at 690 gives 12*240/239 ≈ 12.05,
				// so 12.
				float value = 12 * (930 * my - speed_num[l]) / (speed_height * my);
				int i;
				if (value < 0.9 && value > 0)
					i = 1;
				else
					i = (int) value;
				if (i >= 10)
					canvas.drawText("" + i, dbl[l] * mx, (960 - speed_moveY) * my, paint1);
				else
					canvas.drawText("" + i, single[l] * mx, (960 - speed_moveY) * my, paint1);
				switch (l) {
				case 0:
					BT_Service.speed_1 = (i * 10);
					break;
				case 1:
					BT_Service.speed_2 = (i * 10);
					break;
				case 2:
					BT_Service.speed_3 = (i * 10);
					break;
				case 3:
					BT_Service.speed_4 = (i * 10);
					break;
				case 4:
					BT_Service.speed_5 = (i * 10);
					break;
				case 5:
					BT_Service.speed_6 = (i * 10);
					break;
				case 6:
					BT_Service.speed_7 = (i * 10);
					break;
				case 7:
					BT_Service.speed_8 = (i * 10);
					break;
				case 8:
					BT_Service.speed_9 = (i * 10);
					break;
				case 9:
					BT_Service.speed_10 = (i * 10);
					break;
				}
			}
		}

		// The unit label sits further right for any language but "en"; every UNIT other than 170
		// is labelled mile/h.
		if (UserData.UNIT == 170) {
			if (COMMON.Lang.contentEquals("en"))
				canvas.drawText("(km/h)", 360 * mx, 668 * my, paint1);
			else
				canvas.drawText("(km/h)", 410 * mx, 668 * my, paint1);
		} else {

			if (COMMON.Lang.contentEquals("en"))
				canvas.drawText("(mile/h)", 360 * mx, 668 * my, paint1);
			else
				canvas.drawText("(mile/h)", 410 * mx, 668 * my, paint1);
		}
	}

	/**
	 * Rounds half-up to 3 decimal places. The float is widened to double first, so its exact
	 * binary value is what gets rounded.
	 */
	public float BigDecimal(float value) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	/**
	 * Each column is a bar 41 units wide at x = 37 + 63m. The bar is stacked from band A (586–497)
	 * in light green, band B (497–406) and band C (406–344) in dark green. Lower bands are filled
	 * completely once the top rises past them, and a top outside 344–586 draws nothing.
	 */
	public void Incline_Draw(Canvas canvas, int num) {
		Incline_A[num].rewind();
		Incline_B[num].rewind();
		Incline_C[num].rewind();

		for (int m = 0; m <= 9; m++) {
			if (incline_num[m] <= 586 * my && incline_num[m] >= 497 * my) {
				Incline_A[m].moveTo((37 + m * 63) * mx, 586 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx, incline_num[m]);
				Incline_A[m].lineTo((37 + m * 63) * mx + 41 * mx, incline_num[m]);
				Incline_A[m].lineTo((37 + m * 63) * mx + 41 * mx, 586 * my);
				Incline_A[m].close();
				canvas.drawPath(Incline_A[m], incline_paint1);
			} else if (incline_num[m] < 497 * my && incline_num[m] >= 406 * my) {
				Incline_A[m].moveTo((37 + m * 63) * mx, 586 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx, 497 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx + 41 * mx, 497 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx + 41 * mx, 586 * my);
				Incline_A[m].close();
				canvas.drawPath(Incline_A[m], incline_paint1);

				Incline_B[m].moveTo((37 + m * 63) * mx, 497 * my);
				Incline_B[m].lineTo((37 + m * 63) * mx, incline_num[m]);
				Incline_B[m].lineTo((37 + m * 63) * mx + 41 * mx, incline_num[m]);
				Incline_B[m].lineTo((37 + m * 63) * mx + 41 * mx, 497 * my);
				Incline_B[m].close();
				canvas.drawPath(Incline_B[m], incline_paint2);
			} else if (incline_num[m] < 406 * my && incline_num[m] >= 344 * my) {
				Incline_A[m].moveTo((37 + m * 63) * mx, 586 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx, 497 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx + 41 * mx, 497 * my);
				Incline_A[m].lineTo((37 + m * 63) * mx + 41 * mx, 586 * my);
				Incline_A[m].close();
				canvas.drawPath(Incline_A[m], incline_paint1);

				Incline_B[m].moveTo((37 + m * 63) * mx, 497 * my);
				Incline_B[m].lineTo((37 + m * 63) * mx, 406 * my);
				Incline_B[m].lineTo((37 + m * 63) * mx + 41 * mx, 406 * my);
				Incline_B[m].lineTo((37 + m * 63) * mx + 41 * mx, 497 * my);
				Incline_B[m].close();
				canvas.drawPath(Incline_B[m], incline_paint2);

				Incline_C[m].moveTo((37 + m * 63) * mx, 406 * my);
				Incline_C[m].lineTo((37 + m * 63) * mx, incline_num[m]);
				Incline_C[m].lineTo((37 + m * 63) * mx + 41 * mx, incline_num[m]);
				Incline_C[m].lineTo((37 + m * 63) * mx + 41 * mx, 406 * my);
				Incline_C[m].close();
				canvas.drawPath(Incline_C[m], incline_paint3);
			}
		}
	}

	/**
	 * Uses the same stacking as the incline chart, with speed bands at 930–842, 842–751 and
	 * 751–690 from light to dark blue.
	 */
	public void Speed_Draw(Canvas canvas, int num) {
		Speed_A[num].rewind();
		Speed_B[num].rewind();
		Speed_C[num].rewind();

		for (int n = 0; n <= 9; n++) {
			if (speed_num[n] <= 930 * my && speed_num[n] >= 842 * my) {
				Speed_A[n].moveTo((37 + n * 63) * mx, 930 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx, speed_num[n]);
				Speed_A[n].lineTo((37 + n * 63) * mx + 41 * mx, speed_num[n]);
				Speed_A[n].lineTo((37 + n * 63) * mx + 41 * mx, 930 * my);
				Speed_A[n].close();
				canvas.drawPath(Speed_A[n], speed_paint1);
			} else if (speed_num[n] < 842 * my && speed_num[n] >= 751 * my) {
				Speed_A[n].moveTo((37 + n * 63) * mx, 930 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx, 842 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx + 41 * mx, 842 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx + 41 * mx, 930 * my);
				Speed_A[n].close();
				canvas.drawPath(Speed_A[n], speed_paint1);

				Speed_B[n].moveTo((37 + n * 63) * mx, 842 * my);
				Speed_B[n].lineTo((37 + n * 63) * mx, speed_num[n]);
				Speed_B[n].lineTo((37 + n * 63) * mx + 41 * mx, speed_num[n]);
				Speed_B[n].lineTo((37 + n * 63) * mx + 41 * mx, 842 * my);
				Speed_B[n].close();
				canvas.drawPath(Speed_B[n], speed_paint2);
			} else if (speed_num[n] < 751 * my && speed_num[n] >= 690 * my) {
				Speed_A[n].moveTo((37 + n * 63) * mx, 930 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx, 842 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx + 41 * mx, 842 * my);
				Speed_A[n].lineTo((37 + n * 63) * mx + 41 * mx, 930 * my);
				Speed_A[n].close();
				canvas.drawPath(Speed_A[n], speed_paint1);

				Speed_B[n].moveTo((37 + n * 63) * mx, 842 * my);
				Speed_B[n].lineTo((37 + n * 63) * mx, 751 * my);
				Speed_B[n].lineTo((37 + n * 63) * mx + 41 * mx, 751 * my);
				Speed_B[n].lineTo((37 + n * 63) * mx + 41 * mx, 842 * my);
				Speed_B[n].close();
				canvas.drawPath(Speed_B[n], speed_paint2);

				Speed_C[n].moveTo((37 + n * 63) * mx, 751 * my);
				Speed_C[n].lineTo((37 + n * 63) * mx, speed_num[n]);
				Speed_C[n].lineTo((37 + n * 63) * mx + 41 * mx, speed_num[n]);
				Speed_C[n].lineTo((37 + n * 63) * mx + 41 * mx, 751 * my);
				Speed_C[n].close();
				canvas.drawPath(Speed_C[n], speed_paint3);
			}
		}
	}

	/**
	 * Uses the same design-to-screen factors as mx and my in onDraw.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int original_width = bitmap.getWidth();
		int original_height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Set_P9.width / 720f, Set_P9.height / 1280f);
		return Bitmap.createBitmap(bitmap, 0, 0, original_width, original_height, matrix, true);
	}

	/**
	 * The finally block closes the stream even when decoding throws, and any failure on close is
	 * ignored.
	 */
	public Bitmap decodeFile(int idx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(idx);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bmp;
	}
}
