/*
 * Draws a heart-rate-target workout dashboard as a custom view, redrawn from the static readings
 * held in BT_Service. Each onDraw lays out elapsed time, distance, calories, incline, speed and
 * current and peak pulse on a 720x1280 design grid, which is scaled to the screen size stored in
 * Run_HRC_Target. It then plots the recorded pulse samples as a line chart whose segments are red,
 * green or blue depending on whether they lie above, inside or below a band 19 beats either side
 * of the target. The four background bitmaps are static, so all instances share them, and this
 * class decodes and scales each one only while it is null. onDraw also writes
 * BT_Service.PULSE_TARGET from Set_HRC_Target.pulse_num and clamps entries of
 * BT_Service.record_hrc_pulse in place.
 */
package com.evnodor;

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

public class Run_HRC_Target_Data extends View {
	/**
	 * paint1 (red), paint2 (green) and paint3 (blue) draw chart segments above, inside and below
	 * the target band; paint4 to paint8 draw text, and their sizes are set on every draw.
	 */
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	Paint paint4 = new Paint();
	Paint paint5 = new Paint();
	Paint paint6 = new Paint();
	Paint paint7 = new Paint();
	Paint paint8 = new Paint();
	/**
	 * Static, so a bitmap scaled for the first instance's screen size is reused by later
	 * instances.
	 */
	static Bitmap time_bg=null;
	static Bitmap time=null;
	static Bitmap pulse_bg=null;
	static Bitmap pulse_run=null;
	float scaleX=0;
	float scaleY=0;
	/**
	 * Working values for the chart loop, overwritten with chart units partway through each
	 * iteration.
	 */
	float prevPulse=0,currPulse=0;
	/**
	 * Highest PULSE_GET this instance has seen across draws; it only ever rises, and a new
	 * instance starts again from 0.
	 */
	int max_pulse=0;
	int condition=0;
	boolean hr=false;
	String HR,MIN,SEC;
	
	public Run_HRC_Target_Data(Context context) {
		super(context);
		
		Typeface typeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface typeFace1 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		paint1.setARGB(255, 255, 0, 0);
		paint1.setStrokeWidth(4);
		paint1.setAntiAlias(true);
		
		paint2.setARGB(255, 136, 189, 31);
		paint2.setStrokeWidth(4);
		paint2.setAntiAlias(true);
		
		paint3.setARGB(255, 0, 158, 255);
		paint3.setStrokeWidth(4);
		paint3.setAntiAlias(true);
		
		paint4.setTypeface(typeFace);
		paint4.setColor(Color.WHITE);
		paint5.setTypeface(typeFace);
		paint6.setTypeface(typeFace);
		
		paint7.setTypeface(typeFace1);
		paint7.setColor(Color.BLUE);
		
		paint8.setTypeface(typeFace);
		paint8.setColor(Color.WHITE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Ratio of the real view size to the 720x1280 design grid, e.g. a width of 1080 gives
		// scaleX 1.5; every coordinate below is multiplied by one of these.
		scaleX=(float)Run_HRC_Target.width/(float)720;
		scaleY=(float)Run_HRC_Target.height/(float)1280;
		if(time_bg==null){
			time_bg=decodeFile(R.drawable.time_run);
			time_bg=scale(time_bg);
		}
		if(time==null){
			time=decodeFile(R.drawable.time_image);
			time=scale(time);
		}
		if(pulse_bg==null){
			pulse_bg=decodeFile(R.drawable.p10_data_list);
			pulse_bg=scale(pulse_bg);
		}
		if(pulse_run==null){
			pulse_run=decodeFile(R.drawable.bg_pulse_show);
			pulse_run=scale(pulse_run);
		}
		
		// Copied on every draw, so the band and the chart follow the latest value set on the
		// target screen.
		BT_Service.PULSE_TARGET = Set_HRC_Target.pulse_num;
		
		// w is the horizontal step per sample and h the height of one chart unit; (lx, ly) is the
		// chart's bottom-left origin, so sample i sits at x = lx + w*i.
		float w=(float)(8.6F*scaleX);
		float h=(float)(11.5F*scaleY);
		float lx=(float)(115*scaleX),ly=(float)(1185*scaleY);
		paint4.setTextSize((float)(50*scaleX));
		paint5.setTextSize((float)(35*scaleX));
		paint6.setTextSize((float)(55*scaleX));
		paint7.setTextSize((float)(50*scaleX));
		paint8.setTextSize((float)(35*scaleX));
		
		int up=0,down=0;

		// Band limits, e.g. a target of 120 gives up 139 and down 101.
		up = BT_Service.PULSE_TARGET + 19;
		down = BT_Service.PULSE_TARGET - 19;
		
		
		canvas.drawBitmap(time_bg,(float)(15 * scaleX), (float)(50 * scaleY), null);
		canvas.drawBitmap(time,(float)(110 * scaleX),(float)(110 * scaleY), null);
		
		// MINUTE 75 gives "1 : 15 : ss"; below 60 the hour shows as "0" and the minutes are
		// zero-padded to two digits.
		if(BT_Service.MINUTE >= 60){
			HR = "" + String.valueOf(BT_Service.MINUTE/60);
			if(BT_Service.MINUTE%60 < 10){
				MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			}else {
				MIN = "" + String.valueOf(BT_Service.MINUTE%60);
			}		
		} else {
			HR = "0";
			if(BT_Service.MINUTE%60 < 10){
				MIN = "0" + String.valueOf(BT_Service.MINUTE%60);
			}else {
				MIN = "" + String.valueOf(BT_Service.MINUTE%60);
			}
		}
		
		// Seconds are zero-padded, e.g. 7 becomes "07".
		if(BT_Service.SECOND < 10){
			SEC = "0" + String.valueOf(BT_Service.SECOND);
		}else {
			SEC = "" + String.valueOf(BT_Service.SECOND);
		}
		canvas.drawText(HR + " : " + MIN + " : " + SEC, (float)(90 * scaleX), (float)(320 * scaleY), paint7);

		canvas.drawBitmap(pulse_bg, (float)(28 * scaleX),(float)(340 * scaleY), null);
		
		// Distance is held in hundredths, e.g. 305 shows "3.05" and 1234 shows "12.34", moved 20
		// units left to fit the extra digit; zero shows a bare "0", and negative values draw
		// nothing.
		if(BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0){
			if(BT_Service.DISTANCE_GET%100 < 10){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100), (float)(470 * scaleX), (float)(400 * scaleY) , paint6);
			}else {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100), (float)(470 * scaleX), (float)(400 * scaleY) , paint6);
			}
		}else if(BT_Service.DISTANCE_GET >= 1000) {
			if(BT_Service.DISTANCE_GET%100 < 10){
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + ".0" + String.valueOf(BT_Service.DISTANCE_GET%100), (float)(450 * scaleX), (float)(400 * scaleY) , paint6);
			}else {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100) + "." + String.valueOf(BT_Service.DISTANCE_GET%100), (float)(450 * scaleX), (float)(400 * scaleY) , paint6);
			}
		} else if(BT_Service.DISTANCE_GET == 0) {
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), (float)(540 * scaleX), (float)(400 * scaleY) , paint6);
		}

		// 'U' selects miles; any other unit value shows km.
		if(BT_Service.UNIT == 'U'){
			canvas.drawText("mile",(float)(580 * scaleX), (float)(400 * scaleY) , paint5);
		}else {
			canvas.drawText("km",(float)(590 * scaleX), (float)(400 * scaleY) , paint5);
		}
		
		int cal;
		cal = BT_Service.getCalories();
		
		// The x position steps left as the digit count grows (one digit 546, two 518, three or
		// more 492), keeping the number's right edge near the unit label.
		if(cal >= 10 && cal < 100){
			canvas.drawText(String.valueOf(cal), (float)(518 * scaleX), (float)(485 * scaleY) , paint6);
		}else if(cal >= 100){
			canvas.drawText(String.valueOf(cal), (float)(492 * scaleX), (float)(485 * scaleY) , paint6);
		}else {
			canvas.drawText(String.valueOf(cal), (float)(546 * scaleX), (float)(485 * scaleY) , paint6);
		}
		canvas.drawText("Cal", (float)(590 * scaleX), (float)(485 * scaleY), paint5);
		
		// Rounded up to the next step for display only; the shared reading stays as received.
		int incline = BT_Service.INCLINE_GET;
		// On PT10 the reading is in tenths and rounded up to a whole step, e.g. 35 becomes 45 and
		// shows "4", while 30 shows "3"; other machines show the value as received.
		if(BT_Service.Machine.equals("PT10")){
			if(incline%10  > 0) incline += 10;
			if(incline >= 100){
				canvas.drawText(String.valueOf(incline/10), (float)(518 * scaleX),(float)(560 * scaleY), paint6);
			}else {
				canvas.drawText(String.valueOf(incline/10), (float)(546 * scaleX), (float)(560 * scaleY), paint6);
			}
		}else {
			if(incline >= 10){
				canvas.drawText(String.valueOf(incline), (float)(518 * scaleX),(float)(560 * scaleY), paint6);
			}else {
				canvas.drawText(String.valueOf(incline), (float)(546 * scaleX), (float)(560 * scaleY), paint6);
			}
		}
		
		
		// Speed is held in tenths, e.g. 85 shows "8.5" and 123 shows "12.3"; zero shows "0" and
		// negative values draw nothing.
		if(BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0){
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET%10),(float)(455 * scaleX), (float)(640 * scaleY), paint4);
		}else if(BT_Service.SPEED_GET >= 100) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10) + "." + String.valueOf(BT_Service.SPEED_GET%10),(float)(430 * scaleX), (float)(640 * scaleY), paint4);
		}else if(BT_Service.SPEED_GET ==  0) {
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET),(float)(520 * scaleX), (float)(640 * scaleY), paint4);
		}

		if(BT_Service.UNIT == 'U'){
			canvas.drawText("mile/h", (float)(540 * scaleX),(float)(640 * scaleY), paint8);
		}else {
			canvas.drawText("km/h", (float)(540 * scaleX), (float)(640 * scaleY), paint8);
		}
		
		COMMON.getAvgSpeed();
		if(BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET),(float)(518 * scaleX),(float)(725 * scaleY), paint6);
		}else if(BT_Service.PULSE_GET >= 100){
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET),(float)(492 * scaleX),(float)(725 * scaleY), paint6);
		}else {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET),(float)(546 * scaleX),(float)(725 * scaleY), paint6);
		}
		
		// The peak is updated before drawing, so it is never below the pulse shown just above it.
		if(max_pulse < BT_Service.PULSE_GET){
			max_pulse = BT_Service.PULSE_GET;
		}
		if(max_pulse >= 10 && max_pulse < 100){
			canvas.drawText(String.valueOf(max_pulse),(float)(518 * scaleX),(float)(815 * scaleY), paint6);
		}else if(max_pulse >= 100){
			canvas.drawText(String.valueOf(max_pulse),(float)(492 * scaleX),(float)(815 * scaleY), paint6);			
		}else {
			canvas.drawText(String.valueOf(max_pulse),(float)(546 * scaleX),(float)(815 * scaleY), paint6);
		}
		
	
		canvas.drawBitmap(pulse_run,(float)(10 * scaleX),(float)(820 * scaleY), null);
		
		float prev=0;
		int i=0;

		if(BT_Service.hrc_count >= 0){
			// Each segment joins sample i-1 to sample i, so hrc_count samples give hrc_count-1
			// segments, and nothing is drawn while there are fewer than two.
			for(i=1;i<BT_Service.hrc_count;i++){
				// Raises low samples to target-42 in the shared array, which maps to about -7.67
				// chart units and is the lowest point the chart reaches; index 0 is only read,
				// never clamped.
				if(BT_Service.record_hrc_pulse[i] <= BT_Service.PULSE_TARGET - 42){
					BT_Service.record_hrc_pulse[i] = BT_Service.PULSE_TARGET - 42;
				}
				prevPulse = BT_Service.record_hrc_pulse[i-1];
				currPulse = BT_Service.record_hrc_pulse[i];
				// The band code must be worked out from the raw pulses, because the steps below
				// overwrite both values with chart units.
				condition = 0;

				// Tens digit: band of the previous sample, units digit: band of the current one
				// (1 = above target zone, 2 = below, 3 = inside)
				if(prevPulse > up){
					condition = 10;
				}else if(prevPulse < down){
					condition = 20;
				}else {
					condition = 30;
				}
				if(currPulse > up){
					condition +=1;
				}else if(currPulse < down){
					condition +=2;
				}else {
					condition +=3;
				}
				// Map pulse values to chart units relative to the target zone
				if(currPulse < down){
					// Below the band, each 3 beats under down is one unit under 0; above it, each
					// 3 beats over up is one unit over 20. Inside, the scale is linear, so down
					// maps to 0, the target to 10 and up to 20; with target 120, pulse 130 gives
					// 15.26 and pulse 150 gives 23.67.
					currPulse=0-((down-currPulse)/3);
				}else if(currPulse > up){
					currPulse=20+((currPulse-up)/3);
				}else if(currPulse == BT_Service.PULSE_TARGET){
					currPulse=currPulse-(BT_Service.PULSE_TARGET-10);
				}else {
					currPulse=10+(currPulse-BT_Service.PULSE_TARGET)*10/19;
				}
				
				if(prevPulse < down){
					prevPulse=0-((down-prevPulse)/3);
				}else if(prevPulse > up){
					prevPulse=20+((prevPulse-up)/3);
				}else if(prevPulse == BT_Service.PULSE_TARGET){
					prevPulse=prevPulse-(BT_Service.PULSE_TARGET-10);
				}else {
					prevPulse=10+(prevPulse-BT_Service.PULSE_TARGET)*10/19;
				}
				
				// Chart unit 20 is the top of the band and 0 its bottom. A segment that crosses a
				// boundary is split where straight-line interpolation meets it, at the fraction
				// (boundary - prev) / (curr - prev) of w, and each piece gets its band's colour.
				// The two samples always fall in different bands, so the denominator is never
				// zero. For example, prev 23 and curr -3 cross 20 at 0.115 w and 0 at 0.885 w.
				switch(condition){
					case 11:
						// Both samples are above the band, so the line is drawn as one red
						// segment.
						canvas.drawLine((float)(lx+w*(i-1)), (float)(ly-h*prevPulse), (float)(lx+w*i), (float)(ly-h*currPulse), paint1);
						break;
					case 12:
						prev = lx+w*(i-1);
						canvas.drawLine(prev, (float)(ly-h*prevPulse), prev+(float)(w * (20-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *20), paint1);
						canvas.drawLine(prev+(float)(w * (20-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *20),
								prev+(float)(w * (0-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *0), paint2);
						canvas.drawLine(prev+(float)(w * (0-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *0),
								lx+w*i, (float)(ly-h*currPulse), paint3);
						break;
					case 13:
						prev = lx+w*(i-1);
						// The same crossing point as in case 12, with the numerator and
						// denominator both negated.
						canvas.drawLine(prev, (float)(ly-h*prevPulse), prev+(float)(w * (prevPulse-20)/(prevPulse-currPulse)),(float)(ly - h *20), paint1);
						canvas.drawLine(prev+(float)(w * (prevPulse-20)/(prevPulse-currPulse)),(float)(ly - h *20),
								lx+w*i, (float)(ly-h*currPulse), paint2);
						break;
					case 21:
						prev = lx+w*(i-1);
						canvas.drawLine(prev, (float)(ly-h*prevPulse), prev+(float)(w * (0-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *0), paint3);
						canvas.drawLine(prev+(float)(w * (0-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *0),
								prev+(float)(w * (20-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *20), paint2);
						canvas.drawLine(prev+(float)(w * (20-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *20),
								lx+w*i, (float)(ly-h*currPulse), paint1);
						break;
					case 22:
						canvas.drawLine((float)(lx+w*(i-1)), (float)(ly-h*prevPulse), (float)(lx+w*i), (float)(ly-h*currPulse), paint3);
						break;
					case 23:
						prev = lx+w*(i-1);
						canvas.drawLine(prev, (float)(ly-h*prevPulse), prev+(float)(w * (0-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *0), paint3);
						canvas.drawLine(prev+(float)(w * (0-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *0),
								lx+w*i, (float)(ly-h*currPulse), paint2);
						break;
					case 31:
						prev = lx+w*(i-1);
						canvas.drawLine(prev, (float)(ly-h*prevPulse), prev+(float)(w * (20-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *20), paint2);
						canvas.drawLine(prev+(float)(w * (20-prevPulse)/(currPulse-prevPulse)),(float)(ly - h *20),
								lx+w*i, (float)(ly-h*currPulse), paint1);
						break;
					case 32:
						prev = lx+w*(i-1);
						// Crosses the bottom edge going down; prevPulse / (prevPulse - currPulse)
						// is the fraction of w at which the line reaches 0.
						canvas.drawLine(prev, (float)(ly-h*prevPulse), prev+(float)(w * (prevPulse-0)/(prevPulse-currPulse)),(float)(ly - h *0), paint2);
						canvas.drawLine(prev+(float)(w * (prevPulse-0)/(prevPulse-currPulse)),(float)(ly - h *0),
								lx+w*i, (float)(ly-h*currPulse), paint3);
						break;
					case 33:
						// Both samples are inside the band, so the line is drawn as one green
						// segment.
						canvas.drawLine((float)(lx+w*(i-1)), (float)(ly-h*prevPulse), (float)(lx+w*i), (float)(ly-h*currPulse), paint2);
						break;
				}
			}
		}
	}

	/**
	 * Applies the same width and height factors as onDraw and returns a new filtered bitmap, so
	 * the images line up with the scaled coordinates.
	 */
	private Bitmap scale(Bitmap dBitmap){
        int dWidth = dBitmap.getWidth();
        int dHeight = dBitmap.getHeight();
        
        Matrix sMatrix = new Matrix();
        sMatrix.postScale((float)Run_HRC_Target.width/(float)720, (float)Run_HRC_Target.height/(float)1280);
        
        Bitmap result = Bitmap.createBitmap(dBitmap, 0, 0, dWidth, dHeight, sMatrix, true); 
        return result;
	}

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel, so the images are drawn fully
	 * opaque.
	 */
	public Bitmap decodeFile(int resId){
        
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inPreferredConfig = Bitmap.Config.RGB_565;
        bfo.inPurgeable = true;
        bfo.inInputShareable = true;
        
        // The stream is closed in the finally block whether or not decoding succeeds, and a
        // failure while closing is ignored.
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, bfo);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
	}
}
