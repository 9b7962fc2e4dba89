/*
 * Draws a ten-column chart in two parts, with incline bars on top and speed bars below, and turns
 * the bar heights into values stored in BT_Service. Each onDraw reads the touch position that
 * Set_Custom keeps in its static x and y fields. It picks a column from x and moves that column's
 * incline or speed bar to y within fixed bands. It then draws every bar with Incline_Draw and
 * Speed_Draw between two background bitmaps. The bar tops persist in incline_num and speed_num
 * across frames, so each redraw keeps earlier edits.
 */
package com.tf35;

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

public class Custom_Data extends View {
	/**
	 * Scale from the 720 by 1280 layout grid to the screen, recomputed on every draw;
	 * width/1080*1.5 equals width/720, so a 1080-wide screen gives mx = 1.5.
	 */
	float mx = 0, my = 0;
	/**
	 * Per-instance flag so the bar heights and the touch y are reset only on the first draw of
	 * this view.
	 */
	boolean first = true;
	/**
	 * Static, so the two backgrounds are decoded and scaled once, at the screen size seen on the
	 * first draw, and are then shared by every instance.
	 */
	static Bitmap set,set_2;

	Paint paint1 = new Paint();
	/**
	 * Three shades per chart, one for each height band, from the lowest band (1) to the highest
	 * (3).
	 */
	Paint incline_paint1 = new Paint(),incline_paint2 = new Paint(),incline_paint3 = new Paint();
	Paint speed_paint1 = new Paint(),speed_paint2 = new Paint(),speed_paint3 = new Paint();
	/**
	 * One path per column and band: A holds the lowest band of a bar, B the middle band and C the
	 * top band.
	 */
	Path Incline_A1 = new Path(), Incline_A2 = new Path(), Incline_A3 = new Path(), Incline_A4 = new Path(), Incline_A5 = new Path(), Incline_A6 = new Path(), Incline_A7 = new Path(), Incline_A8 = new Path(),Incline_A9 = new Path(),Incline_A10 = new Path();
	Path Incline_B1 = new Path(), Incline_B2 = new Path(), Incline_B3 = new Path(), Incline_B4 = new Path(), Incline_B5 = new Path(), Incline_B6 = new Path(), Incline_B7 = new Path(), Incline_B8 = new Path(),Incline_B9 = new Path(),Incline_B10 = new Path();
	Path Incline_C1 = new Path(), Incline_C2 = new Path(), Incline_C3 = new Path(), Incline_C4 = new Path(), Incline_C5 = new Path(), Incline_C6 = new Path(), Incline_C7 = new Path(), Incline_C8 = new Path(),Incline_C9 = new Path(),Incline_C10 = new Path();
	Path Speed_A1 = new Path(), Speed_A2 = new Path(), Speed_A3 = new Path(), Speed_A4 = new Path(), Speed_A5 = new Path(), Speed_A6 = new Path(), Speed_A7 = new Path(), Speed_A8 = new Path(),Speed_A9 = new Path(),Speed_A10 = new Path();
	Path Speed_B1 = new Path(), Speed_B2 = new Path(), Speed_B3 = new Path(), Speed_B4 = new Path(), Speed_B5 = new Path(), Speed_B6 = new Path(), Speed_B7 = new Path(), Speed_B8 = new Path(),Speed_B9 = new Path(),Speed_B10 = new Path();
	Path Speed_C1 = new Path(), Speed_C2 = new Path(), Speed_C3 = new Path(), Speed_C4 = new Path(), Speed_C5 = new Path(), Speed_C6 = new Path(), Speed_C7 = new Path(), Speed_C8 = new Path(),Speed_C9 = new Path(),Speed_C10 = new Path();
	
	private Path[] Incline_A = new Path[]{Incline_A1,Incline_A2,Incline_A3,Incline_A4,Incline_A5,Incline_A6,Incline_A7,Incline_A8,Incline_A9,Incline_A10};
	private Path[] Incline_B = new Path[]{Incline_B1,Incline_B2,Incline_B3,Incline_B4,Incline_B5,Incline_B6,Incline_B7,Incline_B8,Incline_B9,Incline_B10};
	private Path[] Incline_C = new Path[]{Incline_C1,Incline_C2,Incline_C3,Incline_C4,Incline_C5,Incline_C6,Incline_C7,Incline_C8,Incline_C9,Incline_C10};
	private Path[] Speed_A = new Path[]{Speed_A1,Speed_A2,Speed_A3,Speed_A4,Speed_A5,Speed_A6,Speed_A7,Speed_A8,Speed_A9,Speed_A10};
	private Path[] Speed_B = new Path[]{Speed_B1,Speed_B2,Speed_B3,Speed_B4,Speed_B5,Speed_B6,Speed_B7,Speed_B8,Speed_B9,Speed_B10};
	private Path[] Speed_C = new Path[]{Speed_C1,Speed_C2,Speed_C3,Speed_C4,Speed_C5,Speed_C6,Speed_C7,Speed_C8,Speed_C9,Speed_C10};
	/**
	 * Screen y of each bar's top; a smaller y means a taller bar, and the bottom edges sit at 586
	 * (incline) and 930 (speed) grid units.
	 */
	private float[] incline_num = new float[10];
	private float[] speed_num = new float[10];

	public Custom_Data(Context context) {
		super(context);
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(tf);
		paint1.setColor(Color.BLACK);
		
		incline_paint1.setARGB(255, 136, 189, 31);
		incline_paint2.setARGB(255, 70, 145, 0);
		incline_paint3.setARGB(255, 0, 89, 0);
		
		speed_paint1.setARGB(255,63,188,239);
		speed_paint2.setARGB(255,4,131,183);
		speed_paint3.setARGB(255,1,90,129);
	}

	public void onDraw(Canvas canvas) {
		mx = ((float) Set_Custom.width / 1080) * 1.5f;
		my = ((float) Set_Custom.height / 1920) * 1.5f;
		// Background drawn under the bars; set_2 is drawn over them later to frame the chart.
		if (set == null)
			set = scale(decodeFile(R.drawable.custom_bg));
		if (set_2 == null)
			set_2 = scale(decodeFile(R.drawable.custom_bg_2));
		
		if(first){
			// Clears any stale touch y; 0 lies outside every band test below, so the first frame
			// changes no bar.
			Set_Custom.y = 0;
			for(int i=0;i<=9;i++){
				incline_num[i] = 586 * my;
				// Speed bars start at 915 rather than the 930 base, so each starts 15 units tall
				// and reads as 1.
				speed_num[i] = 915 * my;
			}
			first = false;
		}
		
		paint1.setTextSize(30 * mx);
		
		canvas.drawBitmap(set, 5 * mx, 268 * my, null);
		
		// Column from the touch x: columns start at 37 grid units and repeat every 63. With mx = 1
		// and x = 200, (200-37)/63 = 2; results outside 0..9 are clamped.
		int n = (int)(Set_Custom.x - 37*mx)/(int)(63*mx);
		
		if(n > 9)
			n = 9;
		else if(n < 0)
			n = 0;
		
		// A touch just above the incline chart (320..344) snaps to the top; one just below its
		// base (586..600) snaps to empty.
		if(Set_Custom.y < 344*my && Set_Custom.y > 320*my)
			incline_num[n] = 344 * my;
		if(Set_Custom.y <= 586*my && Set_Custom.y >= 344*my)
			incline_num[n] = Set_Custom.y;
		if(Set_Custom.y <= 600*my && Set_Custom.y > 586*my)
			incline_num[n] = 586 * my;
		
		Incline_Draw(canvas,n);
		
		// The speed range 905..930 is first taken as y and then overridden to 905, so a speed bar
		// can never go below its 25-unit minimum; these two tests must stay in this order.
		if(Set_Custom.y < 690*my && Set_Custom.y > 670*my)
			speed_num[n] = 690 * my;
		if(Set_Custom.y <= 930*my && Set_Custom.y >= 690*my)
			speed_num[n] = Set_Custom.y;
		if(Set_Custom.y <= 930*my && Set_Custom.y >= 905*my)
			speed_num[n] =  905 * my;
		
		Speed_Draw(canvas,n);
		
		// Overlay drawn after the bars so its artwork sits on top of them.
		canvas.drawBitmap(set_2, 5 * mx, 268 * my, null);
		
		// Text x positions for each column; cen2 is 10 units left of cen1 so that two-digit
		// numbers stay centred.
		int[] cen1 = new int[] { 50, 114, 175, 235, 301, 365, 425, 490, 555, 615 };
		int[] cen2 = new int[] { 40, 104, 165, 225, 291, 355, 415, 480, 545, 605 };
		for (int i = 0; i <= 9; i++) {
			// Incline value from bar height on a 0..15 scale over 241 units. A top at 465 gives
			// 15*121/241 = 7.53, which truncates to 7; a full bar of 242 units gives 15.06, which
			// becomes 15.
			int k = (int)(15*BigDecimal(586 * my - incline_num[i]) / (241 * my));
			if (k >= 10)
				canvas.drawText(k + "", cen2[i] * mx, 616 * my, paint1);
			else
				canvas.drawText(k + "", cen1[i] * mx, 616 * my, paint1);
			// Publishes each column's value into its own BT_Service field on every redraw.
			switch (i) {
			case 0: BT_Service.incline_1 = k; break;
			case 1:	BT_Service.incline_2 = k; break;
			case 2:	BT_Service.incline_3 = k; break;
			case 3:	BT_Service.incline_4 = k; break;
			case 4:	BT_Service.incline_5 = k; break;
			case 5:	BT_Service.incline_6 = k; break;
			case 6:	BT_Service.incline_7 = k; break;
			case 7:	BT_Service.incline_8 = k; break;
			case 8:	BT_Service.incline_9 = k; break;
			case 9:	BT_Service.incline_10 = k; break;
			}
		}
		// UNIT 170 maps the 239-unit speed range to 0..20 and is labelled km/h. Any other UNIT
		// value falls through to the mile/h label below.
		if (UserData.UNIT == 170) {
			for (int i = 0; i <= 9; i++) {
				float temp = (20 * (930 * my - speed_num[i]) / (239 * my));
				int k = 0;
				// Any positive value below 0.9 is raised to 1. For example, the starting 15-unit
				// bar gives 20*15/239 = 1.26, which truncates to 1.
				if(temp < 0.9 && temp > 0)
					k = 1;
				else
					k = (int)temp;
				if (k >= 10)
					canvas.drawText(k + "", cen2[i] * mx, 960 * my, paint1);
				else
					canvas.drawText(k + "", cen1[i] * mx, 960 * my, paint1);
				switch (i) {
				// Speed values are sent ten times larger than the number shown.
				case 0: BT_Service.speed_1 = k*10; break;
				case 1: BT_Service.speed_2 = k*10; break;
				case 2: BT_Service.speed_3 = k*10; break;
				case 3: BT_Service.speed_4 = k*10; break;
				case 4: BT_Service.speed_5 = k*10; break;
				case 5: BT_Service.speed_6 = k*10; break;
				case 6: BT_Service.speed_7 = k*10; break;
				case 7: BT_Service.speed_8 = k*10; break;
				case 8: BT_Service.speed_9 = k*10; break;
				case 9: BT_Service.speed_10 = k*10; break;
				}
			}
		} else if (UserData.UNIT == 85) {
			// UNIT 85 uses a 0..12 scale over the same height. The starting bar gives 12*15/239 =
			// 0.75, which is raised to 1.
			for (int i = 0; i <= 9; i++) {
				float temp = (12 * (930 * my - speed_num[i]) / (239 * my));
				int k = 0;
				if(temp < 0.9 && temp > 0)
					k = 1;
				else
					k = (int)temp;
				if (k >= 10)
					canvas.drawText(k + "", cen2[i] * mx, 960 * my, paint1);
				else
					canvas.drawText(k + "", cen1[i] * mx, 960 * my, paint1);
				switch (i) {
				case 0: BT_Service.speed_1 = k*10; break;
				case 1: BT_Service.speed_2 = k*10; break;
				case 2: BT_Service.speed_3 = k*10; break;
				case 3: BT_Service.speed_4 = k*10; break;
				case 4: BT_Service.speed_5 = k*10; break;
				case 5: BT_Service.speed_6 = k*10; break;
				case 6: BT_Service.speed_7 = k*10; break;
				case 7: BT_Service.speed_8 = k*10; break;
				case 8: BT_Service.speed_9 = k*10; break;
				case 9: BT_Service.speed_10 = k*10; break;
				}
			}
		}
		// The unit label moves right, from 360 to 410, when the language is not English.
		if (UserData.UNIT == 170)
			if (COMMON.Lang.contentEquals("en"))
				canvas.drawText("(km/h)", 360 * mx, 668 * my, paint1);
			else canvas.drawText("(km/h)", 410 * mx, 668 * my, paint1);
		else if (COMMON.Lang.contentEquals("en"))
			canvas.drawText("(mile/h)", 360 * mx, 668 * my, paint1);
		else canvas.drawText("(mile/h)", 410 * mx, 668 * my, paint1);
	}
	
	/**
	 * Rounds f half-up to three decimals. The BigDecimal constructor takes the exact binary value
	 * of the float, so the rounding acts on that value.
	 */
	public float BigDecimal(float f) {
		BigDecimal bd = new  BigDecimal(f);
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}
	
	/**
	 * Builds and draws the incline bars in up to three stacked bands: 586..497, 497..406 and
	 * 406..344. A bar fills each lower band completely and the top band only up to its own height.
	 * Only column n's paths are rewound before rebuilding.
	 */
	public void Incline_Draw(Canvas canvas,int n) {
		Incline_A[n].rewind();
		Incline_B[n].rewind();
		Incline_C[n].rewind();
		for (int i = 0; i <= 9; i++) {
			// Each bar is 41 units wide at x = 37 + 63*i; a top of exactly 586 yields a
			// zero-height rectangle.
			if(incline_num[i] <= 586 * my && incline_num[i] >= 497 * my){
				Incline_A[i].moveTo((37+i*63) * mx, 586 * my);
				Incline_A[i].lineTo((37+i*63) * mx, incline_num[i]);
				Incline_A[i].lineTo((37+i*63) * mx + 41 * mx, incline_num[i]);
				Incline_A[i].lineTo((37+i*63) * mx + 41 * mx, 586 * my);
				Incline_A[i].close();
				
				canvas.drawPath(Incline_A[i], incline_paint1);
			}else if(incline_num[i] < 497 * my && incline_num[i] >= 406 * my){
				Incline_A[i].moveTo((37+i*63) * mx, 586 * my);
				Incline_A[i].lineTo((37+i*63) * mx, 497 * my);
				Incline_A[i].lineTo((37+i*63) * mx + 41 * mx, 497 * my);
				Incline_A[i].lineTo((37+i*63) * mx + 41 * mx, 586 * my);
				Incline_A[i].close();
				
				Incline_B[i].moveTo((37+i*63) * mx, 497 * my);
				Incline_B[i].lineTo((37+i*63) * mx, incline_num[i]);
				Incline_B[i].lineTo((37+i*63) * mx + 41 * mx, incline_num[i]);
				Incline_B[i].lineTo((37+i*63) * mx + 41 * mx, 497 * my);
				Incline_B[i].close();
				
				canvas.drawPath(Incline_A[i], incline_paint1);
				canvas.drawPath(Incline_B[i], incline_paint2);
			}else if(incline_num[i] < 406 * my && incline_num[i] >= 344 * my){
				Incline_A[i].moveTo((37+i*63) * mx, 586 * my);
				Incline_A[i].lineTo((37+i*63) * mx, 497 * my);
				Incline_A[i].lineTo((37+i*63) * mx + 41 * mx, 497 * my);
				Incline_A[i].lineTo((37+i*63) * mx + 41 * mx, 586 * my);
				Incline_A[i].close();
				
				Incline_B[i].moveTo((37+i*63) * mx, 497 * my);
				Incline_B[i].lineTo((37+i*63) * mx, 406 * my);
				Incline_B[i].lineTo((37+i*63) * mx + 41 * mx, 406 * my);
				Incline_B[i].lineTo((37+i*63) * mx + 41 * mx, 497 * my);
				Incline_B[i].close();
				
				Incline_C[i].moveTo((37+i*63) * mx, 406 * my);
				Incline_C[i].lineTo((37+i*63) * mx, incline_num[i]);
				Incline_C[i].lineTo((37+i*63) * mx + 41 * mx, incline_num[i]);
				Incline_C[i].lineTo((37+i*63) * mx + 41 * mx, 406 * my);
				Incline_C[i].close();
				
				canvas.drawPath(Incline_A[i], incline_paint1);
				canvas.drawPath(Incline_B[i], incline_paint2);
				canvas.drawPath(Incline_C[i], incline_paint3);
			}
		}
		
	}
	
	/**
	 * Speed counterpart of Incline_Draw, with bands 930..842, 842..751 and 751..690 and the blue
	 * shades.
	 */
	public void Speed_Draw(Canvas canvas,int n) {
		Speed_A[n].rewind();
		Speed_B[n].rewind();
		Speed_C[n].rewind();
		for (int i = 0; i <= 9; i++) {
			if(speed_num[i] <= 930 * my && speed_num[i] >= 842 * my){
				Speed_A[i].moveTo((37+i*63) * mx, 930 * my);
				Speed_A[i].lineTo((37+i*63) * mx, speed_num[i]);
				Speed_A[i].lineTo((37+i*63) * mx + 41 * mx, speed_num[i]);
				Speed_A[i].lineTo((37+i*63) * mx + 41 * mx, 930 * my);
				Speed_A[i].close();
				
				canvas.drawPath(Speed_A[i], speed_paint1);
			}else if(speed_num[i] < 842 * my && speed_num[i] >= 751 * my){
				Speed_A[i].moveTo((37+i*63) * mx, 930 * my);
				Speed_A[i].lineTo((37+i*63) * mx, 842 * my);
				Speed_A[i].lineTo((37+i*63) * mx + 41 * mx, 842 * my);
				Speed_A[i].lineTo((37+i*63) * mx + 41 * mx, 930 * my);
				Speed_A[i].close();
				
				Speed_B[i].moveTo((37+i*63) * mx, 842 * my);
				Speed_B[i].lineTo((37+i*63) * mx, speed_num[i]);
				Speed_B[i].lineTo((37+i*63) * mx + 41 * mx, speed_num[i]);
				Speed_B[i].lineTo((37+i*63) * mx + 41 * mx, 842 * my);
				Speed_B[i].close();
				
				canvas.drawPath(Speed_A[i], speed_paint1);
				canvas.drawPath(Speed_B[i], speed_paint2);
			}else if(speed_num[i] < 751 * my && speed_num[i] >= 690 * my){
				Speed_A[i].moveTo((37+i*63) * mx, 930 * my);
				Speed_A[i].lineTo((37+i*63) * mx, 842 * my);
				Speed_A[i].lineTo((37+i*63) * mx + 41 * mx, 842 * my);
				Speed_A[i].lineTo((37+i*63) * mx + 41 * mx, 930 * my);
				Speed_A[i].close();
				
				Speed_B[i].moveTo((37+i*63) * mx, 842 * my);
				Speed_B[i].lineTo((37+i*63) * mx, 751 * my);
				Speed_B[i].lineTo((37+i*63) * mx + 41 * mx, 751 * my);
				Speed_B[i].lineTo((37+i*63) * mx + 41 * mx, 842 * my);
				Speed_B[i].close();
				
				Speed_C[i].moveTo((37+i*63) * mx, 751 * my);
				Speed_C[i].lineTo((37+i*63) * mx, speed_num[i]);
				Speed_C[i].lineTo((37+i*63) * mx + 41 * mx, speed_num[i]);
				Speed_C[i].lineTo((37+i*63) * mx + 41 * mx, 751 * my);
				Speed_C[i].close();
				
				canvas.drawPath(Speed_A[i], speed_paint1);
				canvas.drawPath(Speed_B[i], speed_paint2);
				canvas.drawPath(Speed_C[i], speed_paint3);
			}
		}
		
	}

	/**
	 * Scales by width/720 and height/1280, the same factors as mx and my. The backgrounds
	 * therefore line up with bars drawn at grid positions times mx and my.
	 */
	private Bitmap scale(Bitmap bm) {
		int bmpWidth = bm.getWidth();
		int bmpHeight = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) Set_Custom.width / 720, (float) Set_Custom.height / 1280);
		return Bitmap.createBitmap(bm, 0, 0, bmpWidth, bmpHeight, matrix, true);

	}

	/**
	 * Decodes a raw resource with RGB_565 preferred, which uses two bytes per pixel instead of
	 * four.
	 */
	public Bitmap decodeFile(int resource) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(resource);
		Bitmap bit;
		try {
			bit = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bit;
	}
}
