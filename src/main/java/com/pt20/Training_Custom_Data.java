/*
 * Renders an editor for a ten-column custom training program and publishes the chosen values
 * through static fields of BT_Service. Each onDraw reads the current touch point and screen size
 * from static fields of Set_Training_Custom. It maps x to a column and y to a bar top stored in
 * incline_num or speed_num, then draws the background bitmap, the stacked bars through
 * Incline_Draw and Speed_Draw, and an overlay bitmap on top. Finally it turns every bar top back
 * into a number, draws it under its column and writes it to BT_Service, while the two arrays keep
 * the bar tops between redraws.
 */
package com.pt20;

import android.annotation.SuppressLint;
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

/**
 * The two bitmaps are static, so they are decoded and scaled once, with the screen size seen by
 * the first instance that draws, and then shared by every later instance.
 */
@SuppressLint("ViewConstructor")
public class Training_Custom_Data extends View {
	// Bitmap setting
	static Bitmap set, set_2;

	/**
	 * Factors from the 720x1280 design layout to the current screen, recomputed at the start of
	 * every onDraw; every coordinate below is a design value multiplied by one of these.
	 */
	float mx = 0, my = 0;
	/**
	 * Cleared after the first draw has put every bar at its default top; separate from IS_First,
	 * which governs the first numeric update.
	 */
	boolean first = true;
	/**
	 * paint1 draws all text; the incline paints run from light to dark green and the speed paints
	 * from light to dark blue, one per stacked band of a bar.
	 */
	Paint paint1 = new Paint(), incline_paint1 = new Paint(), incline_paint2 = new Paint(),
			incline_paint3 = new Paint(), speed_paint1 = new Paint(), speed_paint2 = new Paint(),
			speed_paint3 = new Paint();

	// Incline A 段
	Path Incline_A1 = new Path(), Incline_A2 = new Path(), Incline_A3 = new Path(), Incline_A4 = new Path(),
			Incline_A5 = new Path(), Incline_A6 = new Path(), Incline_A7 = new Path(), Incline_A8 = new Path(),
			Incline_A9 = new Path(), Incline_A10 = new Path();
	// Incline B 段
	Path Incline_B1 = new Path(), Incline_B2 = new Path(), Incline_B3 = new Path(), Incline_B4 = new Path(),
			Incline_B5 = new Path(), Incline_B6 = new Path(), Incline_B7 = new Path(), Incline_B8 = new Path(),
			Incline_B9 = new Path(), Incline_B10 = new Path();
	// Incline C 段
	Path Incline_C1 = new Path(), Incline_C2 = new Path(), Incline_C3 = new Path(), Incline_C4 = new Path(),
			Incline_C5 = new Path(), Incline_C6 = new Path(), Incline_C7 = new Path(), Incline_C8 = new Path(),
			Incline_C9 = new Path(), Incline_C10 = new Path();

	// Speed A 段
	Path Speed_A1 = new Path(), Speed_A2 = new Path(), Speed_A3 = new Path(), Speed_A4 = new Path(),
			Speed_A5 = new Path(), Speed_A6 = new Path(), Speed_A7 = new Path(), Speed_A8 = new Path(),
			Speed_A9 = new Path(), Speed_A10 = new Path();
	// Speed B 段
	Path Speed_B1 = new Path(), Speed_B2 = new Path(), Speed_B3 = new Path(), Speed_B4 = new Path(),
			Speed_B5 = new Path(), Speed_B6 = new Path(), Speed_B7 = new Path(), Speed_B8 = new Path(),
			Speed_B9 = new Path(), Speed_B10 = new Path();
	// Speed C 段
	Path Speed_C1 = new Path(), Speed_C2 = new Path(), Speed_C3 = new Path(), Speed_C4 = new Path(),
			Speed_C5 = new Path(), Speed_C6 = new Path(), Speed_C7 = new Path(), Speed_C8 = new Path(),
			Speed_C9 = new Path(), Speed_C10 = new Path();

	/**
	 * Column-indexed views of the incline paths, so Incline_Draw can reach band A, B or C of
	 * column i by index.
	 */
	private Path[] Incline_A = { Incline_A1, Incline_A2, Incline_A3, Incline_A4, Incline_A5, Incline_A6, Incline_A7,
			Incline_A8, Incline_A9, Incline_A10 };
	private Path[] Incline_B = { Incline_B1, Incline_B2, Incline_B3, Incline_B4, Incline_B5, Incline_B6, Incline_B7,
			Incline_B8, Incline_B9, Incline_B10 };
	private Path[] Incline_C = { Incline_C1, Incline_C2, Incline_C3, Incline_C4, Incline_C5, Incline_C6, Incline_C7,
			Incline_C8, Incline_C9, Incline_C10 };

	/**
	 * Same column-indexed layout for the speed bands, used by Speed_Draw.
	 */
	private Path[] Speed_A = { Speed_A1, Speed_A2, Speed_A3, Speed_A4, Speed_A5, Speed_A6, Speed_A7, Speed_A8,
			Speed_A9, Speed_A10 };
	private Path[] Speed_B = { Speed_B1, Speed_B2, Speed_B3, Speed_B4, Speed_B5, Speed_B6, Speed_B7, Speed_B8,
			Speed_B9, Speed_B10 };
	private Path[] Speed_C = { Speed_C1, Speed_C2, Speed_C3, Speed_C4, Speed_C5, Speed_C6, Speed_C7, Speed_C8,
			Speed_C9, Speed_C10 };

	/**
	 * Screen y of each column's bar top, where a smaller value means a taller bar; onDraw only
	 * stores incline values in 344..586 and speed values in 690..930 design units.
	 */
	private float[] incline_num = new float[10], speed_num = new float[10];
	/**
	 * True until the first numeric update, which shows 0 for every incline and zeroes the
	 * BT_Service incline fields instead of reading the bars.
	 */
	private boolean IS_First = true;

	public Training_Custom_Data(Context context) {
		super(context);
		Typeface FontMitr = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(FontMitr);
		paint1.setColor(Color.BLACK);
		incline_paint1.setARGB(255, 136, 189, 31);// 綠1
		incline_paint2.setARGB(255, 70, 145, 0);// 綠2
		incline_paint3.setARGB(255, 0, 89, 0);// 綠3
		speed_paint1.setARGB(255, 63, 188, 239);// 藍1
		speed_paint2.setARGB(255, 4, 131, 183);// 藍2
		speed_paint3.setARGB(255, 1, 90, 129);// 藍3
	}

	@Override
	public void onDraw(Canvas canvas) {

		mx = Set_Training_Custom.width / 720.0f;
		my = Set_Training_Custom.height / 1280.0f;

		// Decoded here rather than in the constructor because scaling needs
		// Set_Training_Custom.width and height.
		if (set == null)
			set = scale(decodeFile(R.drawable.custom_bg));
		if (set_2 == null)
			set_2 = scale(decodeFile(R.drawable.custom_bg_2));

		int i;
		// 第一次進來預設位置
		if (first == true) {
			// Default tops: incline 539 gives 18*(586-539)/241 = 3.51, truncated to 3 and shown as
			// 0; speed 915 gives 20*15/239 = 1.26 in the km/h branch, shown as 1.
			for (i = 0; i <= 9; i++) {
				incline_num[i] = 539 * my;
				speed_num[i] = 915 * my;
			}
			first = false;
		}

		paint1.setTextSize(30 * mx);


		canvas.drawBitmap(set, 5 * mx, 268 * my, null);

		// 移動圖塊
		int range = ((int) (Set_Training_Custom.x - 37 * mx) / (int) (63 * mx));

		// range is the column under the touch; both operands are cast to int before dividing, so
		// with mx = 1 and x = 200 it is 163 / 63 = 2. Touches left of the first column or right of
		// the last clamp to 0 or 9.
		if (range > 9) {
			range = 9;
		} else if (range < 0) {
			range = 0;
		}

		// A touch just above the incline area snaps to 345, near the top; one inside 344..586 sets
		// the top directly; one just below snaps to 586, an empty bar. Outside 320..600 the
		// column's incline is left unchanged.
		if (Set_Training_Custom.y < 344 * my && Set_Training_Custom.y > 320 * my)
			incline_num[range] = 345 * my;
		// 不可超出上下界線
		if (Set_Training_Custom.y <= 586 * my && Set_Training_Custom.y >= 344 * my)
			incline_num[range] = Set_Training_Custom.y;
		if (Set_Training_Custom.y <= 600 * my && Set_Training_Custom.y > 586 * my)
			incline_num[range] = 586 * my;

		// Both arrays are updated at the same column, but the incline band 320..600 and the speed
		// band 670..930 do not overlap, so one touch changes at most one of them.
		Incline_Draw(canvas, range);

		// Speed works the same way, except that the later check moves anything in 905..930 to 920,
		// overriding the direct value; 920 gives 20*10/239 = 0.84, which the 0..0.9 rule below
		// raises to 1.
		if (Set_Training_Custom.y < 690 * my && Set_Training_Custom.y > 670 * my)
			speed_num[range] = 691 * my;
		if (Set_Training_Custom.y <= 930 * my && Set_Training_Custom.y >= 690 * my)
			speed_num[range] = Set_Training_Custom.y;
		if (Set_Training_Custom.y <= 930 * my && Set_Training_Custom.y >= 905 * my)
			speed_num[range] = 920 * my;

		Speed_Draw(canvas, range);

		// The overlay is drawn after the bars so its artwork sits on top of them, and the labels
		// come after it so they stay visible.
		canvas.drawBitmap(set_2, 5 * mx, 268 * my, null);

		// Label x positions per column in design units; the second table shifts labels 10 units
		// left and is used when the computed level is two digits.
		int[] scale_text_zero_pos_x = { 50, 114, 175, 235, 301, 365, 425, 490, 555, 615 };
		int[] scale_text_ten_pos_x = { 40, 104, 165, 225, 291, 355, 415, 480, 545, 605 };

		// 更新數值
		if (IS_First == true) {
			// On this pass the bars are not read: each column shows 0 and all ten BT_Service
			// incline fields are set to 0.
			IS_First = false;
			for (i = 0; i <= 9; i++)
				canvas.drawText("0", scale_text_zero_pos_x[i] * mx, 616 * my, paint1);

			BT_Service.incline_1 = 0;
			BT_Service.incline_2 = 0;
			BT_Service.incline_3 = 0;
			BT_Service.incline_4 = 0;
			BT_Service.incline_5 = 0;
			BT_Service.incline_6 = 0;
			BT_Service.incline_7 = 0;
			BT_Service.incline_8 = 0;
			BT_Service.incline_9 = 0;
			BT_Service.incline_10 = 0;
		} else {
			for (i = 0; i <= 9; i++) {
				// Maps the bar top onto 0..18 over the 241-unit height, rounding to three decimals
				// first; above 17.3 counts as a full 18, anything else truncates. The shown and
				// sent value is this minus 3, so -3..15; a top at 345 gives 18*241/241 = 18, shown
				// as 15.
				float temp = 18 * BigDecimal(586 * my - incline_num[i]) / (241 * my);
				int temp2;
				if (temp > 17.3) {
					temp2 = 18;
				} else {
					temp2 = (int) temp;
				}

				if (temp2 >= 10)
					canvas.drawText("" + (temp2 - 3), scale_text_ten_pos_x[i] * mx, 616 * my, paint1);
				else
					canvas.drawText("" + (temp2 - 3), scale_text_zero_pos_x[i] * mx, 616 * my, paint1);
				
				
				// checkReturnUInt8 packs a negative result into one byte with its sign in bit 7.
				switch (i) {
				case 0:
					BT_Service.incline_1 = checkReturnUInt8(temp2 - 3);
					break;
				case 1:
					BT_Service.incline_2 = checkReturnUInt8(temp2 - 3);
					break;
				case 2:
					BT_Service.incline_3 = checkReturnUInt8(temp2 - 3);
					break;
				case 3:
					BT_Service.incline_4 = checkReturnUInt8(temp2 - 3);
					break;
				case 4:
					BT_Service.incline_5 = checkReturnUInt8(temp2 - 3);
					break;
				case 5:
					BT_Service.incline_6 = checkReturnUInt8(temp2 - 3);
					break;
				case 6:
					BT_Service.incline_7 = checkReturnUInt8(temp2 - 3);
					break;
				case 7:
					BT_Service.incline_8 = checkReturnUInt8(temp2 - 3);
					break;
				case 8:
					BT_Service.incline_9 = checkReturnUInt8(temp2 - 3);
					break;
				case 9:
					BT_Service.incline_10 = checkReturnUInt8(temp2 - 3);
					break;
				}
			}
		}

		// The speed scale depends on UserData.UNIT: 170 maps the full 239-unit bar to 20 and 85
		// maps it to 12; with any other value no speed labels are drawn and the BT_Service speed
		// fields keep their earlier values.
		if (UserData.UNIT == 170) {
			for (i = 0; i <= 9; i++) {
				// A top at 690 gives 20*240/239 = 20.08, truncated to 20; results between 0 and
				// 0.9 become 1, so any raised bar reads at least 1, while a bar at 930 reads 0.
				float temp_1 = 20 * (930 * my - speed_num[i]) / (239 * my);
				int temp2_1;
				if (temp_1 < 0.9 && temp_1 > 0)
					temp2_1 = 1;
				else
					temp2_1 = (int) temp_1;
				if (temp2_1 >= 10)
					canvas.drawText("" + temp2_1, scale_text_ten_pos_x[i] * mx, 960 * my, paint1);
				else
					canvas.drawText("" + temp2_1, scale_text_zero_pos_x[i] * mx, 960 * my, paint1);
				
				// Each speed is stored as ten times the whole displayed value, e.g. 12 becomes
				// 120.
				switch (i) {
				case 0:
					BT_Service.speed_1 = temp2_1 * 10;
					break;
				case 1:
					BT_Service.speed_2 = temp2_1 * 10;
					break;
				case 2:
					BT_Service.speed_3 = temp2_1 * 10;
					break;
				case 3:
					BT_Service.speed_4 = temp2_1 * 10;
					break;
				case 4:
					BT_Service.speed_5 = temp2_1 * 10;
					break;
				case 5:
					BT_Service.speed_6 = temp2_1 * 10;
					break;
				case 6:
					BT_Service.speed_7 = temp2_1 * 10;
					break;
				case 7:
					BT_Service.speed_8 = temp2_1 * 10;
					break;
				case 8:
					BT_Service.speed_9 = temp2_1 * 10;
					break;
				case 9:
					BT_Service.speed_10 = temp2_1 * 10;
					break;
				}
			}
		} else if (UserData.UNIT == 85) {
			for (i = 0; i <= 9; i++) {
				// Same conversion on a 12 scale: a top at 690 gives 12*240/239 = 12.05, truncated
				// to 12.
				float temp_1 = 12 * (930 * my - speed_num[i]) / (239 * my);
				int temp2_1;
				if (temp_1 < 0.9 && temp_1 > 0)
					temp2_1 = 1;
				else
					temp2_1 = (int) temp_1;
				if (temp2_1 >= 10)
					canvas.drawText("" + temp2_1, scale_text_ten_pos_x[i] * mx, 960 * my, paint1);
				else
					canvas.drawText("" + temp2_1, scale_text_zero_pos_x[i] * mx, 960 * my, paint1);
				
				switch (i) {
				case 0:
					BT_Service.speed_1 = temp2_1 * 10;
					break;
				case 1:
					BT_Service.speed_2 = temp2_1 * 10;
					break;
				case 2:
					BT_Service.speed_3 = temp2_1 * 10;
					break;
				case 3:
					BT_Service.speed_4 = temp2_1 * 10;
					break;
				case 4:
					BT_Service.speed_5 = temp2_1 * 10;
					break;
				case 5:
					BT_Service.speed_6 = temp2_1 * 10;
					break;
				case 6:
					BT_Service.speed_7 = temp2_1 * 10;
					break;
				case 7:
					BT_Service.speed_8 = temp2_1 * 10;
					break;
				case 8:
					BT_Service.speed_9 = temp2_1 * 10;
					break;
				case 9:
					BT_Service.speed_10 = temp2_1 * 10;
					break;
				}
			}
		}

		// km/h is shown only for UNIT 170 and mile/h for any other value; when COMMON.Lang is "en"
		// the label is drawn 50 design units further left.
		if (UserData.UNIT == 170)

		{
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
	 * Encodes a signed value as sign and magnitude in one byte: -3 becomes 3 | 0x80 = 131, while
	 * zero and positive values come back unchanged; onDraw only passes values in -3..15.
	 */
	public int checkReturnUInt8(int neg) {
		int re;
		if (neg < 0) {
			re = Math.abs(neg);
			re = (re | 0x80);
			return re;
		}
		return neg;
	}

	/**
	 * Rounds half up to three decimals, starting from the float's exact binary value, and returns
	 * a float again.
	 */
	public float BigDecimal(float a) {// 小數三位進位
		BigDecimal b = new BigDecimal(a).setScale(3, BigDecimal.ROUND_HALF_UP);
		return b.floatValue();
	}

	/**
	 * Fills each column's incline bar as up to three stacked rectangles, 41 units wide at x = 37 +
	 * 63*i: band A from the base 586 up to 497, B from 497 to 406, C from 406 to 344, light to
	 * dark green. Lower bands are drawn at full height and only the highest reached band stops at
	 * incline_num[i]; a top outside 344..586 draws nothing. The paths of column count are rewound
	 * before the loop rebuilds them.
	 */
	public void Incline_Draw(Canvas canvas, int count) {
		int i;

		Incline_A[count].rewind();
		Incline_B[count].rewind();
		Incline_C[count].rewind();

		// Example: a top at 450 falls in 406..497, so A is drawn full height and B runs from 497
		// up to 450.
		for (i = 0; i <= 9; i++) {

			// A 段
			if (incline_num[i] <= 586 * my && incline_num[i] >= 497 * my) {
				Incline_A[i].moveTo((37 + 63 * i) * mx, 586 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx, incline_num[i]);
				Incline_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, incline_num[i]);
				Incline_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 586 * my);
				Incline_A[i].close();
				canvas.drawPath(Incline_A[i], incline_paint1);
			} else if (incline_num[i] < 497 * my && incline_num[i] >= 406 * my) {// A+B 段
				Incline_A[i].moveTo((37 + 63 * i) * mx, 586 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx, 497 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 497 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 586 * my);
				Incline_A[i].close();
				canvas.drawPath(Incline_A[i], incline_paint1);

				Incline_B[i].moveTo((37 + 63 * i) * mx, 497 * my);
				Incline_B[i].lineTo((37 + 63 * i) * mx, incline_num[i]);
				Incline_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, incline_num[i]);
				Incline_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, 497 * my);
				Incline_B[i].close();
				canvas.drawPath(Incline_B[i], incline_paint2);
			} else if (incline_num[i] < 406 * my && incline_num[i] >= 344 * my) { // A+B+C段
				Incline_A[i].moveTo((37 + 63 * i) * mx, 586 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx, 497 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 497 * my);
				Incline_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 586 * my);
				Incline_A[i].close();
				canvas.drawPath(Incline_A[i], incline_paint1);

				Incline_B[i].moveTo((37 + 63 * i) * mx, 497 * my);
				Incline_B[i].lineTo((37 + 63 * i) * mx, 406 * my);
				Incline_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, 406 * my);
				Incline_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, 497 * my);
				Incline_B[i].close();
				canvas.drawPath(Incline_B[i], incline_paint2);

				Incline_C[i].moveTo((37 + 63 * i) * mx, 406 * my);
				Incline_C[i].lineTo((37 + 63 * i) * mx, incline_num[i]);
				Incline_C[i].lineTo((37 + 63 * i) * mx + 41 * mx, incline_num[i]);
				Incline_C[i].lineTo((37 + 63 * i) * mx + 41 * mx, 406 * my);
				Incline_C[i].close();
				canvas.drawPath(Incline_C[i], incline_paint3);
			}
		}
	}

	/**
	 * Mirrors Incline_Draw for speed, with base 930, band edges at 842 and 751 and a highest top
	 * of 690, filled in blues; a top outside 690..930 draws no bar.
	 */
	public void Speed_Draw(Canvas canvas, int count) {
		int i;

		Speed_A[count].rewind();
		Speed_B[count].rewind();
		Speed_C[count].rewind();

		for (i = 0; i <= 9; i++) {

			// A 段
			if (speed_num[i] <= 930 * my && speed_num[i] >= 842 * my) {
				Speed_A[i].moveTo((37 + 63 * i) * mx, 930 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx, speed_num[i]);
				Speed_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, speed_num[i]);
				Speed_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 930 * my);
				Speed_A[i].close();
				canvas.drawPath(Speed_A[i], speed_paint1);
			} else if (speed_num[i] < 842 * my && speed_num[i] >= 751 * my) { // A+B段
				Speed_A[i].moveTo((37 + 63 * i) * mx, 930 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx, 842 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 842 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 930 * my);
				Speed_A[i].close();
				canvas.drawPath(Speed_A[i], speed_paint1);

				Speed_B[i].moveTo((37 + 63 * i) * mx, 842 * my);
				Speed_B[i].lineTo((37 + 63 * i) * mx, speed_num[i]);
				Speed_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, speed_num[i]);
				Speed_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, 842 * my);
				Speed_B[i].close();
				canvas.drawPath(Speed_B[i], speed_paint2);
			} else if (speed_num[i] < 751 * my && speed_num[i] >= 690 * my) { // A+B+C段
				Speed_A[i].moveTo((37 + 63 * i) * mx, 930 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx, 842 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 842 * my);
				Speed_A[i].lineTo((37 + 63 * i) * mx + 41 * mx, 930 * my);
				Speed_A[i].close();
				canvas.drawPath(Speed_A[i], speed_paint1);

				Speed_B[i].moveTo((37 + 63 * i) * mx, 842 * my);
				Speed_B[i].lineTo((37 + 63 * i) * mx, 751 * my);
				Speed_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, 751 * my);
				Speed_B[i].lineTo((37 + 63 * i) * mx + 41 * mx, 842 * my);
				Speed_B[i].close();
				canvas.drawPath(Speed_B[i], speed_paint2);

				Speed_C[i].moveTo((37 + 63 * i) * mx, 751 * my);
				Speed_C[i].lineTo((37 + 63 * i) * mx, speed_num[i]);
				Speed_C[i].lineTo((37 + 63 * i) * mx + 41 * mx, speed_num[i]);
				Speed_C[i].lineTo((37 + 63 * i) * mx + 41 * mx, 751 * my);
				Speed_C[i].close();
				canvas.drawPath(Speed_C[i], speed_paint3);
			}
		}
	}

	/**
	 * Uses the same factors as mx and my, with filtering, so artwork laid out for 720x1280 gets
	 * its proportional size on this screen.
	 */
	private Bitmap scale(Bitmap bm) {

		int bWidth = bm.getWidth();
		int bHeight = bm.getHeight();

		Matrix matrix = new Matrix();

		matrix.postScale(Set_Training_Custom.width / 720.0f, Set_Training_Custom.height / 1280.0f);// 按長寬縮放
		Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bWidth, bHeight, matrix, true);

		return resizeBitmap;
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha channel, and closes the
	 * stream even when decoding throws; an error while closing is ignored.
	 */
	@SuppressWarnings("deprecation")
	public Bitmap decodeFile(int id) {

		Bitmap bm;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		InputStream is = this.getResources().openRawResource(id);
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
