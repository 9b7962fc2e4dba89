/*
 * Draws a live workout screen: elapsed time, distance, calories, incline, speed, current and peak
 * pulse, and a heart-rate chart. The chart is colored by whether each stretch lies above, inside
 * or below a band around the target pulse. Each onDraw reads the shared statics from BT_Service
 * and Set_P10 and sizes everything from Run_P10.width and height against a 720 by 1280 layout. It
 * loads its four background bitmaps once into static fields shared by all instances. Before
 * plotting, onDraw edits BT_Service.record_hrc_pulse and hrc_count in place, so other readers of
 * that buffer see the removed and clamped samples.
 */
package com.xt8000;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

import static com.main.BT_Service.*;

public class Run_Data_P10 extends View {
	int INCLINE = 0;
	String  HR, MIN, SEC;
	float   mx = 0, my = 0;
	float   p1 = 0, p2 = 0;
	/**
	 * max_pulse only ever rises, so it holds the peak pulse this view instance has seen since it
	 * was created; condition holds the zone code of the chart segment being drawn.
	 */
	int     max_pulse = 0, condition = 0;
	boolean hr = false;
	
	Paint   paint1   = new Paint();
	Paint   paint2   = new Paint();
	Paint   paint3   = new Paint();
	Paint   paint4   = new Paint();
	Paint   paint5   = new Paint();
	Paint   paint6   = new Paint();
	Paint   paint7   = new Paint();
	Paint   paint8   = new Paint();
	Paint   paint9   = new Paint();
	/**
	 * Static, so the decoded and scaled images are made on the first draw and reused by every
	 * instance; they keep the size computed then, because later draws never rescale them.
	 */
	static Bitmap	time_bg = null;
	static Bitmap	time = null;
	static Bitmap   pulse_bg = null;
	static Bitmap   pulse_run = null;
	
	public Run_Data_P10(Context context) {
		super(context);
		
		Typeface PlayerType1 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface PlayerType2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(PlayerType1);
		paint1.setARGB(255, 0, 217, 255);
		// paint2 (red), paint3 (green) and paint4 (blue) stroke the chart pieces that lie above,
		// inside and below the target band.
		paint2.setARGB(255, 255, 0, 0);
		paint2.setStrokeWidth(4);
		paint2.setAntiAlias(true);
		paint3.setARGB(255, 136, 189, 31);
		paint3.setStrokeWidth(4);
		paint3.setAntiAlias(true);
		paint4.setARGB(255, 0, 158, 255);
		paint4.setStrokeWidth(4);
		paint4.setAntiAlias(true);
		
		paint5.setTypeface(PlayerType1);
		paint5.setColor(Color.WHITE);
		// paint6 and paint7 get no color here, so they keep Paint's default black.
		paint6.setTypeface(PlayerType1);
		paint7.setTypeface(PlayerType1);
		paint8.setTypeface(PlayerType2);
		paint8.setColor(Color.BLUE);
		paint9.setTypeface(PlayerType1);
		paint9.setColor(Color.WHITE);
	}
	
	public void onDraw(Canvas canvas) {
		// These factors map the 720 by 1280 design coordinates used below onto the real screen;
		// the text sizes are set here rather than in the constructor because they depend on them.
		mx = (float) Run_P10.width / (float) 720.0;
		my = (float) Run_P10.height / (float) 1280.0;

		if(time_bg == null)time_bg = scale(decodeFile(R.drawable.time_run));
		if(time == null)time = scale(decodeFile(R.drawable.time_image));
		if(pulse_bg == null)pulse_bg = scale(decodeFile(R.drawable.p10_data_list));
		if(pulse_run == null)pulse_run = scale(decodeFile(R.drawable.bg_pulse_show));
		
		// Writes the shared target into BT_Service on every frame, so the band follows any change
		// to Set_P10.pulse_num.
		PULSE_TARGET = Set_P10.pulse_num;
		// Each sample advances 8.6 design pixels to the right and each mapped unit rises 11.5; the
		// origin at (115, 1185) is mapped level 0, the lower band edge, so the upper edge at level
		// 20 sits 230 design pixels higher.
		float scale_x = mx * 8.6f, scale_y = my * 11.5f;
		float x0 = mx * 115.0f, y0 = my * 1185.0f;
		
		paint1.setTextSize(mx * 82.0f);
		paint5.setTextSize(mx * 50.0f);
		paint6.setTextSize(mx * 35.0f);
		paint7.setTextSize(mx * 55.0f);
		paint8.setTextSize(mx * 50.0f);
		paint9.setTextSize(mx * 35.0f);
		
		// The in-band zone is PULSE_TARGET plus or minus 19; with a target of 130 it spans 111 to
		// 149.
		int line1 = PULSE_TARGET + 19;
		int line2 = PULSE_TARGET - 19;
		
		// Drops every non-positive sample by shifting the later samples down one place and
		// shrinking hrc_count; j-- makes the next pass recheck the sample that moved into slot j.
		for(int j = 0; j < hrc_count; j++) { //hr
			if(BT_Service.record_hrc_pulse[j] <= 0) {
				for(int k = j; k < hrc_count; k++) {
					BT_Service.record_hrc_pulse[k] = BT_Service.record_hrc_pulse[k + 1];
				}
				hrc_count--;
				j--;
			}
		}
		
		// Clamps samples to the range target-42 to target+49, which the mapping below turns into a
		// chart range of about -7.7 to 30 units.
		for(int j = 0; j < hrc_count; j++) {
			if(BT_Service.record_hrc_pulse[j] >= PULSE_TARGET + 49)BT_Service.record_hrc_pulse[j] = PULSE_TARGET + 49;
			if(BT_Service.record_hrc_pulse[j] <= PULSE_TARGET - 42)BT_Service.record_hrc_pulse[j] = PULSE_TARGET - 42;
		}
		
		canvas.drawBitmap(time_bg, mx * 15.0f, my * 50.0f, null);
		canvas.drawBitmap(time, mx * 110.0f, my * 110.0f, null);
		
		// MINUTE 75 gives HR "1" and MIN "15", and SECOND 5 gives SEC "05", so the text reads 1 :
		// 15 : 05; under an hour HR is "0".
		if(MINUTE >= 60) {
			HR = "" + String.valueOf(MINUTE / 60);
			if(MINUTE % 60 < 10) MIN = "0" + String.valueOf(MINUTE % 60);
			else MIN = "" + String.valueOf(MINUTE % 60);
		}
		else {
			HR = "0";
			if(MINUTE % 60 < 10) MIN = "0" + String.valueOf(MINUTE % 60);
			else MIN = "" + String.valueOf(MINUTE % 60);
		}
		
		if(SECOND < 10) SEC = "0" + String.valueOf(SECOND);
		else SEC = "" + String.valueOf(SECOND);
		
		canvas.drawText(HR + " : " + MIN + " : " + SEC, mx * 90.0f, my * 320.0f, paint8);
		
		canvas.drawBitmap(pulse_bg, mx * 28.0f, my * 340.0f, null);
		
		// DISTANCE_GET counts hundredths and is printed with two decimals: 305 shows 3.05 and 1234
		// shows 12.34. Values of 1000 or more start 20 design pixels further left, and zero prints
		// as a bare 0.
		if(DISTANCE_GET < 1000 && DISTANCE_GET != 0) {
			if(DISTANCE_GET % 100 < 10) canvas.drawText(String.valueOf(DISTANCE_GET / 100) + ".0" + String.valueOf(DISTANCE_GET % 100), mx * 470.0f, my * 400.0f, paint7);
			else canvas.drawText(String.valueOf(DISTANCE_GET / 100) + "." + String.valueOf(DISTANCE_GET % 100), mx * 470.0f, my * 400.0f, paint7);
		}
		else if(DISTANCE_GET >= 1000) {
			if(DISTANCE_GET % 100 < 10) canvas.drawText(String.valueOf(DISTANCE_GET / 100) + ".0" + String.valueOf(DISTANCE_GET % 100), mx * 450.0f, my * 400.0f, paint7);
			else canvas.drawText(String.valueOf(DISTANCE_GET / 100) + "." + String.valueOf(DISTANCE_GET % 100), mx * 450.0f, my * 400.0f, paint7);
		}
		else if(DISTANCE_GET == 0) {
			canvas.drawText(String.valueOf(DISTANCE_GET), mx * 540.0f, my * 400.0f, paint7);
		}
		// A UNIT value of 85 selects the mile labels; any other value shows km.
		if(UNIT == 85)canvas.drawText("mile", mx * 580.0f, my * 400.0f, paint6);
		else canvas.drawText("km", mx * 590.0f, my * 400.0f, paint6);
		
		int calorie = getCalories();
		// The x position steps left as the value gains digits (546 for one digit, 518 for two, 492
		// for three or more), so the numbers end near the same spot before the unit label.
		if(calorie >= 10 && calorie < 100) {
			canvas.drawText(String.valueOf(calorie), mx * 518.0f, my * 485.0f, paint7);
		}
		else if(calorie >= 100) canvas.drawText(String.valueOf(calorie), mx * 492.0f, my * 485.0f, paint7);
		else canvas.drawText(String.valueOf(calorie), mx * 546.0f, my * 485.0f, paint7);
		canvas.drawText("Cal", mx * 590.0f, my * 485.0f, paint6);
		
		INCLINE = INCLINE_GET;
		if(INCLINE >= 10) canvas.drawText(String.valueOf(INCLINE), mx * 530.0f, my * 560.0f, paint7);
		else canvas.drawText(String.valueOf(INCLINE), mx * 546.0f, my * 560.0f, paint7);
		
		// SPEED_GET counts tenths: 125 shows 12.5 and 85 shows 8.5, while zero prints as 0.
		if(SPEED_GET < 100 && SPEED_GET != 0) {
			canvas.drawText(String.valueOf(SPEED_GET / 10) + "." + String.valueOf(SPEED_GET % 10), mx * 455.0f, my * 640.0f, paint5);
		}
		else if(SPEED_GET >= 100) canvas.drawText(String.valueOf(SPEED_GET / 10) + "." + String.valueOf(SPEED_GET % 10), mx * 430.0f, my * 640.0f, paint5);
		else if(SPEED_GET == 0)canvas.drawText(String.valueOf(SPEED_GET), mx * 520.0f, my * 640.0f, paint5);
		
		if(UNIT == 85)canvas.drawText("mile/h", mx * 540.0f, my * 640.0f, paint9);
		else canvas.drawText("km/h", mx * 540.0f, my * 640.0f, paint9);
		
		COMMON.getAvgSpeed();
		
		if(PULSE_GET >= 10 && PULSE_GET < 100)canvas.drawText(String.valueOf(PULSE_GET), mx * 518.0f, my * 725.0f, paint7);
		else if(PULSE_GET >= 100)canvas.drawText(String.valueOf(PULSE_GET), mx * 492.0f, my * 725.0f, paint7);
		else canvas.drawText(String.valueOf(PULSE_GET), mx * 546.0f, my * 725.0f, paint7);
		
		// Updated before drawing, so the peak reading never shows less than the current pulse.
		if(max_pulse < PULSE_GET)max_pulse = PULSE_GET;
		if(max_pulse >= 10 && max_pulse < 100)canvas.drawText(String.valueOf(max_pulse), mx * 518.0f, my * 815.0f, paint7);
		else if(max_pulse >= 100)canvas.drawText(String.valueOf(max_pulse), mx * 492.0f, my * 815.0f, paint7);
		else canvas.drawText(String.valueOf(max_pulse), mx * 546.0f, my * 815.0f, paint7);
		
		canvas.drawBitmap(pulse_run, mx * 10.0f, my * 820.0f, null);
		
		if(hrc_count >= 0) {
			// Each pass draws one segment from sample i-1 to sample i, so fewer than two samples
			// draw nothing; sample i sits at x0 + i * scale_x.
			for(int i = 1; i < hrc_count; i++) {
				
				if(BT_Service.record_hrc_pulse[i] <= PULSE_TARGET - 42) {
					BT_Service.record_hrc_pulse[i] = PULSE_TARGET - 42;
				}
				
				p1 = BT_Service.record_hrc_pulse[i - 1];
				p2 = BT_Service.record_hrc_pulse[i];
				
				// tens digit: zone of the start point, units digit: zone of the end point
				// (1 = above target band, 2 = below, 3 = inside)
				condition = 0;
				if(p1 > line1) condition = 10;
				else if(p1 < line2) condition = 20;
				else condition = 30;
				
				if(p2 > line1) condition += 1;
				else if(p2 < line2) condition += 2;
				else condition += 3;
				
				// Maps a pulse to chart units piecewise. Inside the band it runs linearly from 0
				// at line2 to 20 at line1; beyond those edges it is compressed by a factor of 3.
				// With target 130, a pulse of 140 maps to 10 + 10 * 10/19 ≈ 15.3 and 160 maps to
				// 20 + 11/3 ≈ 23.7; an exact target maps to 10.
				if(p2 < line2) p2 = 0 - (line2 - p2) / 3.f;
				else if(p2 > line1) p2 = 20.f + (p2 - line1) / 3.f;
				else if(p2 == PULSE_TARGET) p2 -= PULSE_TARGET - 10;
				else p2 = 10.f + (p2 - PULSE_TARGET) * 10.f / 19.f;
				if(p1 < line2) p1 = 0 - (line2 - p1) / 3.f;
				else if(p1 > line1) p1 = 20.f + (p1 - line1) / 3.f;
				else if(p1 == PULSE_TARGET) p1 -= PULSE_TARGET - 10;
				else p1 = 10.f + (p1 - PULSE_TARGET) * 10.f / 19.f;
				
				// A segment that crosses a band edge is split where the straight line between
				// mapped p1 and p2 meets level 20 or level 0, and each piece is drawn in its
				// zone's color. The crossing lies at fraction (level - p1)/(p2 - p1) of one sample
				// step; for p1 = 25 and p2 = 15 in case 13 that is (25 - 20)/10 = 0.5, halfway.
				switch(condition) {
					case 11:
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint2);
						break;
					case 12:
						// Falling from above the band to below it crosses level 20 and then level
						// 0, so the segment becomes three pieces: red, green, then blue.
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + (i - 1) * scale_x + ((20 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 20 * scale_y, paint2);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((20 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 20 * scale_y, x0 + (i - 1) * scale_x + ((0 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 0 * scale_y, paint3);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((0 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 0 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint4);
						break;
					case 13:
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + (i - 1) * scale_x + ((p1 * scale_x - 20 * scale_x) / (p1 - p2)), y0 - 20 * scale_y, paint2);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((p1 * scale_x - 20 * scale_x) / (p1 - p2)), y0 - 20 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint3);
						break;
					case 21:
						// Rising from below the band to above it crosses level 0 and then level
						// 20, giving blue, green and red pieces.
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + (i - 1) * scale_x + ((0 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 0 * scale_y, paint4);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((0 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 0 * scale_y, x0 + (i - 1) * scale_x + ((20 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 20 * scale_y, paint3);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((20 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 20 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint2);
						break;
					case 22:
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint4);
						break;
					case 23:
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + (i - 1) * scale_x + ((0 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 0 * scale_y, paint4);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((0 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 0 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint3);
						break;
					case 31:
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + (i - 1) * scale_x + ((20 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 20 * scale_y, paint3);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((20 * scale_x - p1 * scale_x) / (p2 - p1)), y0 - 20 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint2);
						break;
					case 32:
						// p1/(p1 - p2) is the same crossing fraction written out for level 0.
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + (i - 1) * scale_x + ((p1 * scale_x) / (p1 - p2)), y0 - 0 * scale_y, paint3);
						canvas.drawLine(x0 + (i - 1) * scale_x + ((p1 * scale_x) / (p1 - p2)), y0 - 0 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint4);
						break;
					case 33:
						canvas.drawLine(x0 + (i - 1) * scale_x, y0 - p1 * scale_y, x0 + i * scale_x, y0 - p2 * scale_y, paint3);
						break;
				}
			}
		}
	}
	
	/**
	 * Resizes a bitmap with filtering by the same factors as mx and my, so artwork drawn for 720
	 * by 1280 fits the actual Run_P10 size.
	 */
	private Bitmap scale(Bitmap bmpOriginal) {
		int width = bmpOriginal.getWidth();
		int height = bmpOriginal.getHeight();
		float scale_x = (float) Run_P10.width / (float) 720.0;
		float scale_y = (float) Run_P10.height / (float) 1280.0;
		
		Matrix newMatrix = new Matrix();
		newMatrix.postScale(scale_x, scale_y);
		Bitmap resizedBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, width, height, newMatrix, true);
		return resizedBitmap;
	}
	
	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel and has no alpha channel,
	 * and closes the stream whether or not decoding succeeds; a failure to close is ignored.
	 */
	public Bitmap decodeFile(int res) {
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inPreferredConfig = Bitmap.Config.RGB_565;
		
		o2.inPurgeable = true;
		o2.inInputShareable = true;
		InputStream is = getResources().openRawResource(res);
		try {
			return BitmapFactory.decodeStream(is, null, o2);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
}
