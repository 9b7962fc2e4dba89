/*
 * Draws a live workout screen as an Android View, scaling every position from a 720x1280 design
 * layout to the size held in Run_HRC.width and Run_HRC.height. Each onDraw decodes and scales four
 * static background bitmaps while they are still null, then reads the static fields of BT_Service
 * and draws time, distance, calories, level, speed, pulse and peak pulse as text. It then plots
 * record_hrc_pulse as a line graph, coloured by whether each stretch lies above, inside or below a
 * band around the target pulse. Drawing also writes to BT_Service: it copies Set_HRC.pulse_num
 * into PULSE_TARGET, removes non-positive samples and clamps the rest.
 */
package com.pridetro;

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

public class Run_HRC_Data extends View
{
	/**
	 * Level shown on screen, copied from BT_Service.LEVEL_GET and remapped on every draw.
	 */
	int						INCLINE		= 0;
	String HR, MIN, SEC;
	/**
	 * Scale factors from design units to pixels; every literal coordinate in onDraw is multiplied
	 * by one of these.
	 */
	float					mx			= 0.0f;
	float					my			= 0.0f;

	/**
	 * Endpoints of the graph segment being drawn, first in bpm and then remapped to graph units
	 * where 0 and 20 are the band's lower and upper edges.
	 */
	float					p1			= 0f;
	float					p2			= 0f;
	/**
	 * Highest PULSE_GET this view has seen; it starts at 0 and is never reset by the shown code.
	 */
	int						max_pulse	= 0;

	/**
	 * Two-digit zone code for a segment: the tens digit is p1's zone and the units digit is p2's,
	 * with 1 above the band, 2 below it and 3 inside it.
	 */
	int						condition	= 0;

	boolean hr					= false;

	
	
	Paint					paint1		= new Paint();
	Paint					paint2		= new Paint();
	Paint  					paint3 		= new Paint();
	Paint 					paint4 = new Paint();
	Paint 					paint5 = new Paint();
	Paint 					paint6 = new Paint();
	Paint					paint7 = new Paint();
	Paint					paint8 = new Paint();
	
	/**
	 * Static bitmaps are shared by all instances and decoded only while null, so their size is
	 * fixed by the screen size at the first draw.
	 */
	static Bitmap			pulse_bg;
	static Bitmap			pulse_run;
	
	static Bitmap  time;
	static Bitmap  time_bg;
	

	public Run_HRC_Data ( Context context )
	{
		super(context);
		
		Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface typeface2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		
		// Graph colours: paint1 red for above the band, paint2 green for inside, paint3 blue for
		// below.
		paint1.setARGB(255, 255, 0, 0);
		paint1.setStrokeWidth(4);
		paint1.setAntiAlias(true);
		paint2.setARGB(255, 136, 189, 31);
		paint2.setStrokeWidth(4);
		paint2.setAntiAlias(true);
		paint3.setARGB(255, 0, 158, 255);
		paint3.setStrokeWidth(4);
		paint3.setAntiAlias(true);
		
		// Text sizes for paint4 to paint8 are set in onDraw because they depend on mx.
		paint4.setTypeface(typeface);
		paint4.setColor(Color.WHITE);
		
		paint5.setTypeface(typeface);
		
		paint6.setTypeface(typeface);		
		
		//time
		paint7.setTypeface(typeface2);
		paint7.setColor(Color.BLUE);
		
		paint8.setTypeface(typeface);
		paint8.setColor(Color.WHITE);

	}
	
	/************************************************************************ 
	 * 
	 * DRAW HRC Graph
	 * 
	 * ***********************************************************************/
	@Override
	public void onDraw ( Canvas canvas )
	{
		// Recomputed on every draw so that the layout follows the current Run_HRC dimensions.
		mx = Run_HRC.width / 720.0f;
		my = Run_HRC.height / 1280.0f;
		if (time_bg == null) {
			time_bg = scale(decodeFile(R.drawable.time_run));
		}
		if (time == null) {
			time = scale(decodeFile(R.drawable.time_image));
		}
		if (pulse_bg == null) {
			pulse_bg = scale(decodeFile(R.drawable.p10_data_list));
		}
		if (pulse_run == null){
			pulse_run= scale(decodeFile(R.drawable.bg_pulse_show));
		}
		
		// xp is the horizontal step between samples and yp is the pixel height of one graph unit;
		// graph unit 0 sits on startP_y, design point (115, 1185).
		float xp = mx * 8.6f;	//Pulse_x
		float yp = my * 11.5f;
		float startP_x = mx * 115f;
		float startP_y = my * 1185f;
		
		
		paint4.setTextSize(50 * mx);					//male 3
		paint5.setTextSize(35 * mx);					//male 4
		paint6.setTextSize(55 * mx);					//male 1
		paint7.setTextSize(50 * mx);					//time 1
		paint8.setTextSize(35 * mx);
		
		BT_Service.PULSE_TARGET = Set_HRC.pulse_num;

		// proper pulse range: target +/- 19
		int ptg1 = BT_Service.PULSE_TARGET + 42 - 23;
		int ptg2 = BT_Service.PULSE_TARGET - 42 + 23;

		// Removes each sample that is 0 or less by shifting the later samples left and shrinking
		// hrc_count; i-- re-checks the value that moved into slot i. For example [0, 90, 95]
		// becomes [90, 95] with a count of 2.
		for (int i = 0; i < BT_Service.hrc_count; i++){
			if(BT_Service.record_hrc_pulse[i] <= 0){
				for (int j = i; j < BT_Service.hrc_count - 1; j++){
					BT_Service.record_hrc_pulse[j] = BT_Service.record_hrc_pulse[j+1];
				}
				BT_Service.hrc_count--;
				i--;
			}
		}
		
		// Clamps samples to [target-42, target+49], which bounds the graph height. For a target of
		// 120 the range is 78 to 169, which maps to about -7.7 to 30 graph units.
		for (int i = 0; i < BT_Service.hrc_count; i++) {
			
				
			if (BT_Service.record_hrc_pulse[i] >= BT_Service.PULSE_TARGET + 49) {
				BT_Service.record_hrc_pulse[i] = BT_Service.PULSE_TARGET + 49;
			}

			if (BT_Service.record_hrc_pulse[i] <= BT_Service.PULSE_TARGET - 42) {
				BT_Service.record_hrc_pulse[i] = BT_Service.PULSE_TARGET - 42;
			}
		}// for i

		canvas.drawBitmap(time_bg, mx * 15,  my * 50,null);    //time area
		canvas.drawBitmap(time, mx * 110, my * 110, null);

		//time
		if ((int) BT_Service.MINUTE >= 60) {
			// MINUTE is split into hours and zero-padded minutes, and SECOND is padded the same
			// way. MINUTE 75 with SECOND 7 is drawn as "1 : 15 : 07".
			HR = "" + String.valueOf((int)(BT_Service.MINUTE / 60));
			if (((int) BT_Service.MINUTE % 60) < 10) 
				MIN = "0"+ String.valueOf((int) BT_Service.MINUTE % 60);
			else
				MIN = "" + String.valueOf((int) BT_Service.MINUTE % 60);
		} else {
			HR = "0";
			if (((int) BT_Service.MINUTE % 60) < 10)
				MIN = "0" + String.valueOf((int) BT_Service.MINUTE % 60);
			else
				MIN = "" + String.valueOf((int) BT_Service.MINUTE % 60);

		}
		
		

		if (BT_Service.SECOND < 10)
			SEC = "0" + String.valueOf((int) BT_Service.SECOND);
		else
			SEC = "" + String.valueOf((int) BT_Service.SECOND);

		canvas.drawText(HR + " : " +MIN + " : "+SEC, mx * 90, my * 310, paint7);
		canvas.drawBitmap(pulse_bg, mx * 28,  my * 340,null);    //Time Data(Pulase)


		// DISTANCE_GET is in hundredths: 1234 shows "12.34" and 505 shows "5.05". Values of 1000
		// or more start further left to fit four digits.
		if (BT_Service.DISTANCE_GET < 1000 && BT_Service.DISTANCE_GET != 0)
		{			
			if ((int) BT_Service.DISTANCE_GET % 100 < 10) {
			canvas.drawText("" + (int) BT_Service.DISTANCE_GET / 100 + ".0" + (int) BT_Service.DISTANCE_GET % 100,
					mx *470, my * 400, paint6);
			} else {
			canvas.drawText("" + (int) BT_Service.DISTANCE_GET / 100 + "." + (int) BT_Service.DISTANCE_GET % 100,
					mx *470, my * 400, paint6);
			}
				} else if (BT_Service.DISTANCE_GET >= 1000) 			// 10.00 >=
		{
			if ((int) BT_Service.DISTANCE_GET % 100 < 10) {
			canvas.drawText("" + (int) BT_Service.DISTANCE_GET / 100 + ".0" + (int) BT_Service.DISTANCE_GET % 100,
					 mx * 450, my * 400, paint6);
			} else {
			canvas.drawText("" + (int) BT_Service.DISTANCE_GET / 100 + "." + (int) BT_Service.DISTANCE_GET % 100,
					 mx * 450, my * 400, paint6);
			}
				} else if (BT_Service.DISTANCE_GET == 0) 				// 0.00 == 0
		{
			canvas.drawText("" + BT_Service.DISTANCE_GET, mx * 540, my * 400, paint6);
		}

		// A UNIT of 85 selects mile labels; any other value selects km.
		if (BT_Service.UNIT == 85)
			canvas.drawText("mile", mx * 580, my * 400, paint5);
		else
			canvas.drawText("km", mx * 590, my * 400, paint5);
		
		// CALORIES spend (KCal)
		int calories = BT_Service.getCalories();
		
		// The x position shifts by digit count so that numbers line up on the right: 492 for three
		// digits, 518 for two and 546 for one.
		if (calories >= 10 && calories < 100) {
			canvas.drawText(String.valueOf(calories), mx * 518, my * 485, paint6);
		} else if (calories >= 100) {
			canvas.drawText(String.valueOf(calories), mx * 492, my * 485, paint6);
		} else {
			canvas.drawText(String.valueOf(calories), mx * 546, my * 485, paint6);
		}
		canvas.drawText("Cal", mx * 590, my * 485, paint5);

		//Incline Data: a bike sends its level
		INCLINE=BT_Service.LEVEL_GET;
		
		// Levels of 129 or more become negative: 130 gives -2.
		if (INCLINE >= 129) {
			INCLINE = 128 - (INCLINE);
		}
		
		if (INCLINE >= 10) 	{
			canvas.drawText(String.valueOf(INCLINE), mx * 518, my * 560, paint6);
		} else {
			canvas.drawText(String.valueOf(INCLINE), mx * 546, my * 560, paint6);
		}
		//	Speed Data
		if (BT_Service.SPEED_GET < 100 && BT_Service.SPEED_GET != 0) {			
			// SPEED_GET is in tenths: 125 shows "12.5" and 85 shows "8.5".
			canvas.drawText(String.valueOf((int) (BT_Service.SPEED_GET / 10)) + "."
					+ String.valueOf((int) BT_Service.SPEED_GET % 10), mx * 455, my * 640, paint4);
		} else if (BT_Service.SPEED_GET >= 100) {
			canvas.drawText(String.valueOf((int) (BT_Service.SPEED_GET / 10)) + "."	+ String.valueOf((int) BT_Service.SPEED_GET % 10), mx * 430, my * 640, paint4);
		} else if (BT_Service.SPEED_GET == 0) {
			canvas.drawText(String.valueOf((int)BT_Service.SPEED_GET), mx
					* 520, my * 640, paint4);
		}
		if (BT_Service.UNIT == 85) 
			canvas.drawText("mile/h", mx * 540, my * 640, paint8);	
		else 
			canvas.drawText("km/h", mx * 540, my * 640, paint8);

		// Average speed
		COMMON.getAvgSpeed();

		// Heart Rate (bpm)
		if (BT_Service.PULSE_GET >= 10 && BT_Service.PULSE_GET < 100) {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 518,  my * 725, paint6); //P2
		} else if (BT_Service.PULSE_GET >= 100) {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 492,  my * 725, paint6); //P2
		} else {
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), mx * 546,  my * 725, paint6); //P2
		}

		// Max heart rate (bpm)
		if (max_pulse < BT_Service.PULSE_GET)
			max_pulse = (BT_Service.PULSE_GET);

		if (max_pulse >= 10 && max_pulse < 100) {
			canvas.drawText(String.valueOf(max_pulse), mx * 518,  my * 815, paint6); //P2
		} else if (max_pulse >= 100) {
			canvas.drawText(String.valueOf(max_pulse), mx * 492,  my * 815, paint6); //P2
		} else {
			canvas.drawText(String.valueOf(max_pulse), mx * 546,  my * 815, paint6); //P2
		}

		canvas.drawBitmap(pulse_run, mx * 10,  my * 820, null);
		
		// HRC graph: red above the pulse range, green inside, blue below
		if (BT_Service.hrc_count >= 0) {
			// Each pass draws the segment from sample i-1 to sample i at x = startP_x + xp*index;
			// with fewer than two samples nothing is drawn.
			for (int i = 1; i < BT_Service.hrc_count; i++) {
				if(BT_Service.record_hrc_pulse[i] <= BT_Service.PULSE_TARGET - 42){
					BT_Service.record_hrc_pulse[i] = BT_Service.PULSE_TARGET - 42;
				}
				int ptp1 = i - 1;	//Pulse point 1
				int ptp2 = i;		//Pulse point 2
				
				p1 = BT_Service.record_hrc_pulse[ptp1];
				p2 = BT_Service.record_hrc_pulse[ptp2];
				
				condition = 0;	
				
				// Zones are chosen from the raw bpm against ptg1 (target+19) and ptg2 (target-19),
				// before the remapping below changes p1 and p2.
				if (p1 > ptg1) 				condition = 10;
				else if (p1 < ptg2) 		condition = 20;
				else 						condition = 30;
				
				if (p2 > ptg1) 				condition += 1;
				else if (p2 < ptg2) 		condition += 2;
				else 						condition += 3;

				// Inside the band the value maps linearly, so ptg2 gives 0, the target gives 10
				// and ptg1 gives 20. Outside the band the distance is compressed by 3. For a
				// target of 120, 130 gives about 15.3 and 90 gives -(101-90)/3, about -3.7.
				if(p2 < ptg2){
					p2 = 0 - ((ptg2 - p2) / 3);
				}else if(p2 > ptg1){
					p2 = 20 + ((p2 - ptg1) / 3);
				}	else if (p2 == BT_Service.PULSE_TARGET) {
					p2 = p2 - (BT_Service.PULSE_TARGET - 10);
				} else {
					p2 = 10 + ((p2 - BT_Service.PULSE_TARGET) * 10) / 19;
				}
				
				if(p1 < ptg2){
					p1 = 0 - ((ptg2 - p1) / 3);
				}else if(p1 > ptg1){
					p1 = 20 + ((p1 - ptg1) / 3);
				}	else if (p1 == BT_Service.PULSE_TARGET) {
					p1 = p1 - (BT_Service.PULSE_TARGET - 10);
				} else {
					p1 = 10 + ((p1 - BT_Service.PULSE_TARGET) * 10) / 19;
				}			
				
				// A segment that crosses a band edge is split where its mapped value equals 20 or
				// 0, at x offset (edge - p1) * xp / (p2 - p1). Because p1 and p2 lie in different
				// zones, the divisor is never zero.
				switch (condition) {
				case 11:
					canvas.drawLine(startP_x + xp * ptp1, startP_y - p1 * yp, startP_x + xp * ptp2 ,
						 		startP_y	- p2 * yp, paint1);
						break;
				// Falls from above to below: red down to the 20 line, green across the band, then
				// blue below the 0 line.
				case 12:
							canvas.drawLine(startP_x + xp * ptp1,	startP_y - p1 * yp,
									startP_x + xp * ptp1 + (20 -p1) * xp /	(p2 - p1),
										 startP_y -  20 * yp,paint1);
							canvas.drawLine(startP_x + xp * ptp1 + (20 -p1) * xp /	(p2 - p1),
											startP_y - 20 * yp, 
										startP_x + xp * ptp1 + (0 - p1) * xp /	(p2 - p1),
													startP_y - 0 * yp, paint2);
							canvas.drawLine(startP_x + xp * ptp1 + (0 - p1) * xp /	(p2 - p1),
										startP_y - 0 * yp, startP_x + xp * ptp2, startP_y  - p2 * yp, paint3);
							
							break;
				// Above to inside. For p1 = 26 and p2 = 15, the 20 line is crossed at
				// (26-20)/(26-15), about 0.55 of xp.
				case 13:
								canvas.drawLine(startP_x + xp * ptp1, startP_y  - p1 * yp,
										startP_x + xp * ptp1 + (p1 - 20) * xp /	(p1 - p2),startP_y - 20 * yp,paint1);
								canvas.drawLine(startP_x + xp * ptp1 + (p1 - 20) * xp /	(p1 - p2),startP_y - 20 * yp,
													startP_x + xp * ptp2 ,startP_y- p2* yp,	paint2);
								break;
					// Below to above: blue, then green, then red, mirroring case 12.
					case 21:
									canvas.drawLine(startP_x + xp * ptp1, startP_y  - p1 * yp,
														startP_x + xp * ptp1 + (0 -p1) * xp /	(p2 - p1),startP_y - 0 * yp,
																paint3);
									canvas.drawLine(startP_x + xp * ptp1 + (0 -p1) * xp /	(p2 - p1),startP_y - 0  * yp,
																	startP_x + xp * ptp1 + (20 - p1) * xp /	(p2 - p1),startP_y - 20 * yp,
																				paint2);
									canvas.drawLine(startP_x + xp * ptp1 + (20 - p1) * xp /	(p2 - p1),startP_y - 20 * yp,
														startP_x + xp * ptp2 ,startP_y- p2* yp,	
																paint1);
									break;
					// Segments that stay in one zone (cases 11, 22 and 33) are one straight line
					// in that zone's colour.
					case 22:
										canvas.drawLine(startP_x + xp * ptp1, startP_y  - p1 * yp,
													startP_x + xp * ptp2 ,startP_y- p2* yp,	
																	paint3);
										break;
					case 23:
										canvas.drawLine(startP_x + xp * ptp1, startP_y  - p1 * yp,
														startP_x + xp * ptp1 + (0	- p1) * xp /	(p2 - p1),startP_y - 0 * yp,
																paint3);
										canvas.drawLine(startP_x + xp * ptp1 + (0	- p1) * xp /	(p2 - p1),startP_y - 0 * yp,
																startP_x + xp * ptp2 ,startP_y- p2* yp,	
																				paint2);
										break;
					// Inside to above: green up to the 20 line, then red.
					case 31:
										canvas.drawLine(startP_x + xp * ptp1, startP_y  - p1 * yp,
																startP_x + xp * ptp1 + (20 -p1) * xp /	(p2 - p1),startP_y - 20 * yp,paint2);
										canvas.drawLine(startP_x + xp * ptp1 + (20 -p1) * xp /	(p2 - p1),startP_y - 20 * yp,
												startP_x + xp * ptp2 ,startP_y  - p2 * yp,paint1);
										break;
					// Inside to below: green down to the 0 line, then blue.
					case 32:
										canvas.drawLine(startP_x + xp * ptp1, startP_y - p1 * yp, 
												startP_x + xp * ptp1 + (p1 - 0) * xp /	(p1 - p2), startP_y - 0 * yp, 
												paint2);
										canvas.drawLine(startP_x + xp * ptp1 + (p1 - 0) * xp /	(p1 - p2), 
												startP_y - 0 * yp, startP_x + xp * ptp2 ,startP_y  - p2 * yp,
												paint3);
										break;
					case 33:
										canvas.drawLine(startP_x + xp * ptp1, startP_y - p1	* yp, startP_x + xp * ptp2, 
																startP_y - p2 * yp, paint2);
										break;
					
					default:
							break;
				}
			}
		}
	}
	
	/**
	 * Uses the same factors as mx and my, so an image drawn for the 720x1280 layout lines up with
	 * the scaled coordinates; the final true asks for filtered scaling.
	 */
	private Bitmap scale (Bitmap map)
	{
		int w = map.getWidth();
		int h = map.getHeight();
		float sx = Run_HRC.width / 720.0f;
		float sy = Run_HRC.height / 1280.0f;
		Matrix m = new Matrix();
		m.postScale(sx, sy);
		Bitmap tmp = Bitmap.createBitmap(map, 0, 0, w, h, m, true);
		return tmp;
	}
	
	/**
	 * Decodes a raw resource as RGB_565, which stores no alpha and uses two bytes per pixel. The
	 * bitmap is returned whether or not closing the stream succeeds.
	 */
	public Bitmap decodeFile ( int resid )
	{
		Bitmap bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		InputStream fis = getResources().openRawResource(resid);
		bitmap = BitmapFactory.decodeStream(fis, null, options);
		try {
			fis.close();
		} catch (IOException e) {
		}
		
		return bitmap;
	}

}
