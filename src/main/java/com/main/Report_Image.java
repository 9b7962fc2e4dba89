/*
 * Renders a workout report into an off-screen bitmap laid out on a 720 x 1280 design grid, scaled
 * by mx and my, and saves it as a JPEG under external storage; the Canvas handed to onDraw is not
 * drawn on. onDraw takes live session values from BT_Service and COMMON, while Draw_QR, chosen
 * when History.is_QRCode is set, takes its header values from Set_import_history. Both pick the
 * scale, load and scale the shared static background, draw the header rows, then call
 * treadmillCurve or bikeCurve by BT_Service.ProductType to plot three filled band charts from the
 * BT_Service record arrays. The chart methods read mx, my and the baseline fields that the calling
 * draw method sets just before, so they must run after that setup. Each draw method ends by
 * clearing the background, so the next draw decodes it again.
 */
package com.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.cytenex.CYTENEX_Program;
import com.cytenex.Run;
import com.brivetix.Google_Map;
import com.pt20.PT20_Program;
import com.pt20.Run_import_history;
import com.pt20.Set_import_history;
import com.evnodor.PT10_Program;
import com.evnodor.PT7_Program;
import com.evnodor.Run_HRC_Target;
import com.evnodor.Run_Manual;
import com.evnodor.Run_Reverse;
import com.pridetro.Run_Goal;
import com.pridetro.Six_Five_Program;
import com.steelflex.R;
import com.tf35.Run_HRC;
import com.tf35.Set_HRC;
import com.tf35.TF35_Program;
import com.xt8000.Run_P1;
import com.xt8000.Run_P10;
import com.xt8000.Run_P2_LSD;
import com.xt8000.Set_P10;
import com.xt8000.XT8000_Program;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Report_Image extends View 
{
	/**
	 * Static, so every instance shares it; null means the next draw must decode and scale it
	 * again. Both draw methods set it back to null when they finish, so a background scaled for
	 * one screen is not reused by a later draw.
	 */
	static Bitmap BackGround;
	public static String PATH;
	
	/**
	 * Captured once when the view is built and never refreshed here, so the date, the clock text
	 * and the file-name stamp all show the construction time, however late the draw runs.
	 */
	Calendar C = Calendar.getInstance(); 
	/**
	 * Used only as a pair. While FIRST_TIME is not below END_TIME, which holds for the initial
	 * zeros, the total time comes from BT_Service.SEC_COUNT; otherwise it is END_TIME minus
	 * FIRST_TIME in seconds.
	 */
	int FIRST_TIME=0,END_TIME=0;
	int[] time_arrary= new int[11];
	/**
	 * Colours and typefaces are fixed in the constructor, but text sizes depend on mx and are set
	 * again by each draw method before any text is drawn. paint1 to paint5 and paint13 to paint15
	 * serve the header rows, paint6 to paint8 fill the chart bands, paint9 to paint11 draw Y-axis
	 * numbers and unit labels, and paint12 draws the distance ticks.
	 */
	Paint paint1 = new Paint(),paint2 = new Paint(),paint3 = new Paint(),paint4 = new Paint(); 
	Paint paint5 = new Paint(),paint6 = new Paint(),paint7 = new Paint(),paint8 = new Paint(); 
	Paint paint9 = new Paint(),paint10 = new Paint(),paint11 = new Paint(),paint12 = new Paint(); 
	Paint paint13 = new Paint(),paint14 = new Paint(),paint15 = new Paint(); 

	/**
	 * These paths are fields, reset at the start of each chart draw. Every column is appended as
	 * one more closed quad, and each drawPath call then paints every quad appended so far. The
	 * fill colour comes from the paint: paint6 for the first band, paint7 for the second, paint8
	 * for the pulse band.
	 */
	Path Speed_path = new Path(),
	Pluse_path = new Path(),
	Incline_path = new Path(),Rpm_path = new Path(),Watt_path = new Path();
	
	/**
	 * Hours and minutes with a colon, shown after the date on the top row. treadmillCurve and
	 * bikeCurve each declare a local DecimalFormat with this same name, which hides the field
	 * inside them.
	 */
	SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	/**
	 * The same clock time without the colon, used as the last part of MainActivity.FinishTime and
	 * so of the saved file name.
	 */
	SimpleDateFormat df1 = new SimpleDateFormat("HHmm");
	
	/**
	 * Scale factors from the 720 x 1280 design grid to the chosen screen: each design x is
	 * multiplied by mx and each design y by my. They keep their last values when no branch in
	 * onDraw matches, and are 0 before the first draw.
	 */
	float mx = 0;
	float my = 0;
	int count = 1;
	/**
	 * Chart baselines in design pixels: the pulse band sits on 665, the speed or RPM band on 940
	 * and the incline or watt band on 1217. Each draw method overwrites them with the design value
	 * times my, and the chart methods plot upward from them.
	 */
	float P_Y = 665;
	float S_Y = 940;
	float R_Y = 940;
	float I_Y = 1217;
	float W_Y = 1217;
	
	/**
	 * Left edge of all three bands, 87 design pixels, replaced by 87 times mx before any chart is
	 * drawn.
	 */
	float P_X = 87;
	float S_X = 87;
	float R_X = 87;
	float I_X = 87;
	float W_X = 87;
	
	int SEC=0;
	int MIN=0;
	/**
	 * Scratch value for one distance tick label at a time inside the chart loops.
	 */
	float dis=0;
	String Dis = "";
	/**
	 * Average speed in tenths, copied from COMMON.AvgSpeed on each live draw; 85 is printed as
	 * "8.5".
	 */
	int speed_avg=0;
	int speed_add=0;
	/**
	 * Sets only typefaces, colours and anti-aliasing. Text sizes are left to the draw methods
	 * because they depend on mx, which is not known until a draw picks the target screen.
	 */
	public Report_Image(Context context) 
	{
		super(context);

		Typeface TITLE_font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		Typeface CONTENT_font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		
		paint1.setTypeface(TITLE_font);
		paint1.setColor(Color.BLUE);
		
		paint2.setTypeface(TITLE_font);
		paint2.setARGB(255, 255, 127, 0);
		
		paint3.setTypeface(CONTENT_font);

		paint4.setTypeface(TITLE_font);
		
		paint5.setTypeface(TITLE_font);
		
		paint6.setARGB(255, 0, 158, 255);//no.1 line: blue
		paint6.setAntiAlias(true);
		
		paint7.setARGB(255, 0, 196, 0);//no.2 line: green
		paint7.setAntiAlias(true);
		
		paint8.setARGB(255, 224, 0, 18);//no.3 line: red
		paint8.setAntiAlias(true);

		// Darker shades for the Y-axis numbers and unit labels of each band: paint9 for the middle
		// band, paint10 for the bottom band and paint11 for the pulse band on top.
		paint9.setARGB(255, 52, 116, 216);
		paint9.setAntiAlias(true);
		paint9.setTypeface(TITLE_font);
		
		paint10.setARGB(255, 0, 92, 0);
		paint10.setAntiAlias(true);
		paint10.setTypeface(TITLE_font);
		
		paint11.setARGB(255, 196, 40, 21);
		paint11.setAntiAlias(true);
		paint11.setTypeface(TITLE_font);
		
		// Small black text for the distance ticks under every band.
		paint12.setARGB(255, 0, 0, 0);
		paint12.setAntiAlias(true);
		paint12.setTypeface(CONTENT_font);
		
		paint13.setTypeface(CONTENT_font);
		paint13.setARGB(255, 7, 120, 9);
		
		paint14.setTypeface(CONTENT_font);
		
		// Used for the date, the clock time and the user name along the top row.
		paint15.setARGB(255, 0, 224, 255);
		paint15.setAntiAlias(true);
		paint15.setTypeface(CONTENT_font);
	}

	/**
	 * Looks up a string resource through this view's Context, so every label follows the app's
	 * localized resources.
	 */
	private String getResourcesIntToString(int id){
    	String str = getResources().getString(id);
    	return str;
    }	
	
	/**
	 * The report image and the canvas that draws into it. Both are replaced on every draw, so the
	 * bitmap holds only the latest report, sized 720 times mx by 1280 times my.
	 */
	Canvas canvas = null;
	Bitmap bitmap = null;
	/**
	 * Builds the report for the live session. Order matters: mx and my must be chosen before the
	 * background is scaled, the baselines are moved and the bitmap is sized; the background is
	 * drawn first so text and charts land on top; saving comes last so the JPEG holds every layer.
	 * The Canvas argument is only passed on to Draw_QR, which does not draw on it either.
	 */
	@Override
	public void onDraw(Canvas canvas_Val)
	{
		// True only when COMMON.Lang is exactly "en". Where it matters it shifts x positions, for
		// example the km label sits at 590 design pixels in English and 580 otherwise; several
		// branches draw the same in both languages.
		boolean CheckLanguage = COMMON.Lang.contentEquals("en");
		
		// Imported history takes a separate path: Draw_QR sizes, draws and saves its own report,
		// then the background is cleared and the live header and charts are skipped.
		if(History.is_QRCode == true)
		{
			Draw_QR(canvas_Val);
			BackGround = null;
			return;
		}
		
		// Picks which screen's size scales the report. Each branch divides that screen's width by
		// 720 and its height by 1280, so a 1080 x 1920 screen gives mx = my = 1.5. scale() repeats
		// the same selection, and the two must agree or the background would not match the
		// bitmap's size.
		if(BT_Service.MachineCode == 1)
		{
			if(BT_Service.PROGRAM == 7 || BT_Service.PROGRAM == 2)
			{
				mx = Run_P2_LSD.width / 720.0f;
				my = Run_P2_LSD.height / 1280.0f;
			}
			else if(Set_P10.check_program == 10)
			{
				mx = Run_P10.width / 720.0f;
				my = Run_P10.height / 1280.0f;
			}
			else
			{
				mx = Run_P1.width / 720.0f;
				my = Run_P1.height / 1280.0f;
			}
		}
		else if(BT_Service.MachineCode == 2)
		{
			if(BT_Service.PROGRAM == 5)
			{
				mx = Run_HRC_Target.width / 720.0f;
				my = Run_HRC_Target.height / 1280.0f;
			}
			else
			{
				mx = Run_Manual.width / 720.0f;
				my = Run_Manual.height / 1280.0f;
			}
		}
		else if(BT_Service.MachineCode == 3)
		{
			if(BT_Service.PROGRAM == 5)
			{
				mx = Run_HRC_Target.width / 720.0f;
				my = Run_HRC_Target.height / 1280.0f;
			}
			else if(BT_Service.PROGRAM == 13)
			{
				mx = Run_Reverse.width / 720.0f;
				my = Run_Reverse.height / 1280.0f;
			}
			else
			{
				mx = Run_Manual.width / 720.0f;
				my = Run_Manual.height / 1280.0f;
			}
		}
		else if(BT_Service.MachineCode == 4)
		{
			if(Set_HRC.check_program == 10)
			{
				mx = Run_HRC.width / 720.0f;
				my = Run_HRC.height / 1280.0f;
			}
			else if(BT_Service.PROGRAM == 15)
			{
				mx = Google_Map.width / 720.0f;
				my = Google_Map.height / 1280.0f;
			}
			else if(BT_Service.PROGRAM == 11 || BT_Service.PROGRAM == 12 || BT_Service.PROGRAM == 13)
			{
				mx = com.tf35.Run_P1.width / 720.0f;
				my = com.tf35.Run_P1.height / 1280.0f;
			}
			else
			{
				mx = com.tf35.Run_Manual.width / 720.0f;
				my = com.tf35.Run_Manual.height / 1280.0f;
			}
		}
		else if(BT_Service.MachineCode == 5)//65 Series
		{
			if(BT_Service.PROGRAM == 7)
			{
				mx = com.pridetro.Run_HRC.width / 720.0f;
				my = com.pridetro.Run_HRC.height / 1280.0f;
			}
			else
			{
				mx = Run_Goal.width / 720.0f;
				my = Run_Goal.height / 1280.0f;
			}
		}
		else if(BT_Service.MachineCode == 6)//cbsg
		{
			if(BT_Service.PROGRAM == 7)
			{
				mx = com.cytenex.Run_HRC.width / 720.0f;
				my = com.cytenex.Run_HRC.height / 1280.0f;
			}
			else
			{
				mx = Run.width / 720.0f;
				my = Run.height / 1280.0f;
			}
		}
		else if(BT_Service.MachineCode == 7)
		{
			if(BT_Service.PROGRAM == 5)
			{
				mx = com.pt20.Run_P10.width / 720.0f;
				my = com.pt20.Run_P10.height / 1280.0f;
			}
			else if(BT_Service.PROGRAM == 13)
			{
				mx = com.pt20.Run.width / 720.0f;
				my = com.pt20.Run.height / 1280.0f;
			}
			else if ( BT_Service.PROGRAM == 10 || BT_Service.PROGRAM == 11 || BT_Service.PROGRAM == 12)
			{
				mx = com.pt20.Run_P1.width / 720.0f;
				my = com.pt20.Run_P1.height / 1280.0f;
			}
			else
			{
				mx = com.pt20.Run_Manual.width / 720.0f;
				my = com.pt20.Run_Manual.height / 1280.0f;
			}
		}

		
		// Decoded only when null; since both draw methods clear it at the end, this runs on every
		// draw. Only the TreadMill and Bike product types load a background here.
		if(BackGround == null ) 
		{
			if(BT_Service.ProductType.equals("TreadMill"))
			{
				BackGround = decodeFile(R.drawable.report_bg_treadmill);
				BackGround = scale(BackGround);
			}
			else if(BT_Service.ProductType.equals("Bike"))
			{
				BackGround = decodeFile(R.drawable.report_bg_bike);
				BackGround = scale(BackGround);
			}
		}	
		
		/** 更改位置與大小 **/
		P_Y = my * 665;
		// Baselines and left edges move with the scale: with my = 1.5 the pulse baseline moves
		// from 665 to 997.5 pixels.
		S_Y = my * 940;
		I_Y = my * 1217;
		R_Y = my * 940;
		W_Y = my * 1217;
		
		P_X = mx * 87;
		S_X = mx * 87;
		I_X = mx * 87;
		R_X = mx * 87;
		W_X = mx * 87;		

		// The size is truncated to whole pixels, so 720 times 1.4 gives 1008 and 720 times 1.333
		// gives 959.
		bitmap = Bitmap.createBitmap((int) (720 * mx), (int) (1280 * my), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		
		// All text sizes scale with mx alone, the width ratio, so on a screen whose shape differs
		// from 9:16 text follows the width while positions follow both ratios.
		paint1.setTextSize(40 * mx);
		paint2.setTextSize(40 * mx);
		paint3.setTextSize(40 * mx);
		paint4.setTextSize(40 * mx);
		paint5.setTextSize(30 * mx);
		paint9.setTextSize(19 * mx);
		paint10.setTextSize(19 * mx);
		paint11.setTextSize(19 * mx);
		paint12.setTextSize(15 * mx);

		paint13.setTextSize(42 * mx);
		paint14.setTextSize(42 * mx);
		paint15.setTextSize(40 * mx);
		
		// Drawn at the origin without further scaling; scale() has already resized it to the
		// target screen.
		canvas.drawBitmap(BackGround, 0, 0, null);
		
		/*****************	SET DATE AND TIME		*******************/
		canvas.drawText(C.get(Calendar.YEAR) + "/" + (C.get(Calendar.MONTH)+1) + "/" + C.get(Calendar.DATE) + "  " + df.format(C.getTime()), 100 * mx, 45 * my, paint15);
		// Builds the stamp as year mod 2000, month, day and HHmm joined by underscores.
		// Calendar.MONTH counts from 0, hence the +1; month and day are not zero padded. Reports
		// built with the same stamp write to the same file, and the later save replaces the
		// earlier one.
		MainActivity.FinishTime = (C.get(Calendar.YEAR)%2000) + "_" + (C.get(Calendar.MONTH)+1) + "_" + C.get(Calendar.DATE)+ "_" + df1.format(C.getTime());
		// The user name from MainActivity goes on the right of the top row, in the same paint as
		// the date.
		canvas.drawText(MainActivity.Name, 480 * mx, 45 * my, paint15);
		
		/*****************	SET MACHINE TYPE		*******************/
		canvas.drawText(getResourcesIntToString(R.string.his_product), 50 * mx, 110 * my, paint14);
		// Both language branches draw BT_Service.Machine at the same spot in the same paint.
		if(CheckLanguage == true)
		{
			canvas.drawText(BT_Service.Machine, 235 * mx, 110 * my, paint13);
		}
		else
		{
			canvas.drawText(BT_Service.Machine, 235 * mx, 110 * my, paint13);		
		}
		

		/*****************	SET PROGRAM NAME		*******************/
		canvas.drawText(getResourcesIntToString(R.string.his_program), 50 * mx, 163 * my, paint14);
		String Program = "";
		// The program name comes from the program class matching the current MachineCode; for a
		// code outside 1 to 7 the text stays empty and nothing visible is drawn.
		if(BT_Service.MachineCode == 1)
		{
			Program = XT8000_Program.program_name;
		}
		else if(BT_Service.MachineCode == 2)
		{
			Program = PT7_Program.program_name;
		}
		else if(BT_Service.MachineCode == 3)
		{
			Program = PT10_Program.program_name;
		}
		else if(BT_Service.MachineCode == 4)
		{
			Program = TF35_Program.program_name;
		}
		else if(BT_Service.MachineCode == 5)//65 Series
		{
			Program = Six_Five_Program.program_name;
		}
		else if(BT_Service.MachineCode == 6)//cbsg
		{
			Program = CYTENEX_Program.program_name;
		}
		else if(BT_Service.MachineCode == 7)
		{
			Program = PT20_Program.program_name;
		}
		canvas.drawText(Program, 245 * mx, 163 * my, paint13);

		/*****************	SET TOTAL TIME			*******************/
		canvas.drawText(getResourcesIntToString(R.string.his_total_time), 50 * mx, 235 * my, paint3);
		// The time is shown as h:mm:ss built from a count of seconds. The two checks decide zero
		// padding from the minutes within the hour and the leftover seconds, so 125 s shows "0:02:05".
		if(FIRST_TIME >= END_TIME)
		{
			// Reached when FIRST_TIME is not below END_TIME, including the initial zeros, and
			// reads BT_Service.SEC_COUNT. Hours have no modulo and no padding, so 90000 s shows
			// "25:00:00".
			if((BT_Service.SEC_COUNT / 60 % 60) < 10)
			{
				if((BT_Service.SEC_COUNT % 60) < 10)
				{
					canvas.drawText(BT_Service.SEC_COUNT/3600+":0"+BT_Service.SEC_COUNT/60%60+":0"+BT_Service.SEC_COUNT%60, 475 * mx, 235 * my, paint1);
					// The tag and the number 1 to 8 mark which formatting branch ran; every branch
					// logs SEC_COUNT, even the four that format END_TIME minus FIRST_TIME.
					Log.w("YYYYY","1 "+BT_Service.SEC_COUNT);
				}
				else
				{
					canvas.drawText(BT_Service.SEC_COUNT/3600+":0"+BT_Service.SEC_COUNT/60%60+":"+BT_Service.SEC_COUNT%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","2 "+BT_Service.SEC_COUNT);
				}
			}
			else
			{
				if((BT_Service.SEC_COUNT % 60) < 10)
				{
					canvas.drawText(BT_Service.SEC_COUNT/3600+":"+BT_Service.SEC_COUNT/60%60+":0"+BT_Service.SEC_COUNT%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","3 "+BT_Service.SEC_COUNT);
				}
				else
				{
					canvas.drawText(BT_Service.SEC_COUNT/3600+":"+BT_Service.SEC_COUNT/60%60+":"+BT_Service.SEC_COUNT%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","4 "+BT_Service.SEC_COUNT);
				}
			}
		}
		else
		{
			// Formats the elapsed seconds END_TIME minus FIRST_TIME, positive in this branch: 3900
			// s gives 1 hour, 65 % 60 = 5 minutes and 0 seconds, shown as "1:05:00".
			if(((END_TIME - FIRST_TIME)/60%60) < 10)
			{
				if(((END_TIME - FIRST_TIME)%60) < 10)
				{
					canvas.drawText((END_TIME - FIRST_TIME)/3600+":0"+(END_TIME - FIRST_TIME)/60%60+":0"+(END_TIME - FIRST_TIME)%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","5 "+BT_Service.SEC_COUNT);
				}
				else
				{
					canvas.drawText((END_TIME - FIRST_TIME)/3600+":0"+(END_TIME - FIRST_TIME)/60%60+":"+(END_TIME - FIRST_TIME)%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","6 "+BT_Service.SEC_COUNT);
				}
			}
			else
			{
				if(((END_TIME - FIRST_TIME)%60) < 10)
				{
					canvas.drawText((END_TIME - FIRST_TIME)/3600+":"+(END_TIME - FIRST_TIME)/60%60+":0"+(END_TIME - FIRST_TIME)%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","7 "+BT_Service.SEC_COUNT);
				}
				else
				{
					canvas.drawText((END_TIME - FIRST_TIME)/3600+":"+(END_TIME - FIRST_TIME)/60%60+":"+(END_TIME - FIRST_TIME)%60, 475 * mx, 235 * my, paint1);
					Log.w("YYYYY","8 "+BT_Service.SEC_COUNT);
				}
			}
		}

		/*****************	SET TOTAL DISTANCE		*******************/
		canvas.drawText(getResourcesIntToString(R.string.his_total_distance), 50 * mx, 290 * my, paint3);
		// b is in hundredths of the distance unit and is printed as whole part, a dot, then the
		// remainder, so 305 shows "3.05".
		int b = BT_Service.ShowDistance();
		// For programs 24 and 6 the distance is the absolute gap between BT_Service.DISTANCE_GET
		// and BT_Service.DISTANCE, or 0 when both DISTANCE_GET and MineSec are 0. For example 150
		// and 420 give 270, shown as "2.70".
		if(BT_Service.PROGRAM == 24 || BT_Service.PROGRAM == 6) 
		{ 
			if(BT_Service.DISTANCE_GET == 0 && BT_Service.MineSec == 0) { b=0; }
			else b =  Math.abs(BT_Service.DISTANCE_GET-BT_Service.DISTANCE); 
		}
		if((b % 100) < 10)
			canvas.drawText(b / 100 + ".0" + b %100, 475 * mx, 290 * my, paint4);
		else 
			canvas.drawText(b / 100 + "." + b %100, 475 * mx, 290 * my, paint4);
		
		// A UNIT of 85 selects the mile label; every other value, including 0, selects km. Only
		// the km label moves with the language, to 590 in English.
		if(BT_Service.UNIT == 85)
		{
			if(CheckLanguage == true)
				canvas.drawText(getResourcesIntToString(R.string.common_mile), 580 * mx, 290 * my, paint5);
			else
				canvas.drawText(getResourcesIntToString(R.string.common_mile), 580 * mx, 290 * my, paint5);
		}
		else
		{
			if(CheckLanguage == true)
				canvas.drawText(getResourcesIntToString(R.string.common_km), 590 * mx, 290 * my, paint5);
			else
				canvas.drawText(getResourcesIntToString(R.string.common_km), 580 * mx, 290 * my, paint5);
		}
		

		/*****************	SET TOTAL CALORIES		*******************/
		canvas.drawText(getResourcesIntToString(R.string.his_total_calores), 50 * mx, 347 * my, paint3);
		
		// Calories are the absolute difference of F_CAL_GET and CALORIES_GET, so 120 and 45 show
		// 75 whichever of them is larger.
		if(BT_Service.F_CAL_GET >= BT_Service.CALORIES_GET)
		{
			canvas.drawText("" +(BT_Service.F_CAL_GET - BT_Service.CALORIES_GET), 475 * mx, 347 * my, paint2);
		}
		else
		{
			canvas.drawText("" +(BT_Service.CALORIES_GET - BT_Service.F_CAL_GET), 475 * mx, 347 * my, paint2);
		}
		canvas.drawText(getResourcesIntToString(R.string.common_kcal), 580 * mx, 347 * my, paint5);

		
		/*****************	SET SPEED AVERAGES		*******************/
		speed_avg = COMMON.AvgSpeed;
		
		canvas.drawText(getResourcesIntToString(R.string.his_Speed_avg), 50 * mx, 405 * my, paint3);
		
		// speed_avg is in tenths: 85 shows "8.5" and 123 shows "12.3". Whether the whole part has
		// one digit picks the x position; in English a two-digit value starts 10 px further left
		// (455 against 465), in other languages 15 px further right (485 against 470).
		if((speed_avg / 10) < 10)
		{    
			if(CheckLanguage == true)
				canvas
				.drawText(
						String.valueOf(speed_avg / 10) + "."
								+ String.valueOf((speed_avg % 10)), 465 * mx,
						405 * my, paint4);
			else
				canvas
				.drawText(
						String.valueOf(speed_avg / 10) + "."
								+ String.valueOf((speed_avg % 10)), 470 * mx,
						405 * my, paint4);
		} 
		else
		{
			if(CheckLanguage == true)
				canvas
				.drawText(
						String.valueOf(speed_avg / 10) + "."
								+ String.valueOf((speed_avg % 10)), 455 * mx,
						405 * my, paint4);
			else
				canvas
				.drawText(
						String.valueOf(speed_avg / 10) + "."
								+ String.valueOf((speed_avg % 10)), 485 * mx,
						405 * my, paint4);		
		}
		
		// Speed unit, chosen by the same UNIT test as the distance unit; English places it at 560,
		// other languages at 580.
		if(BT_Service.UNIT == 85)
		{
			if(CheckLanguage == true)
				canvas.drawText(getResourcesIntToString(R.string.his_mile_h), 560 * mx, 405 * my, paint5);
			else
				canvas.drawText(getResourcesIntToString(R.string.his_mile_h), 580 * mx, 405 * my, paint5);
		}
		else
		{
			if(CheckLanguage == true)
				canvas.drawText(getResourcesIntToString(R.string.his_km_h), 560 * mx, 405 * my, paint5);
			else
				canvas.drawText(getResourcesIntToString(R.string.his_km_h), 580 * mx, 405 * my, paint5);
		}

		
		/*****************	SET CHART		*******************/
		if(BT_Service.ProductType.equals("TreadMill"))	{ treadmillCurve(canvas); }   /* TREAD MILL */
		else if(BT_Service.ProductType.equals("Bike")) { bikeCurve(canvas); }    	 /* BIKE */


		/*****************	SET COEFFICIENT			*******************/
		if(BT_Service.UNIT == 85)
		{
			// Unit names for the distance ticks under each band, each in that band's label paint:
			// 685 under the pulse band, 960 under the middle band and 1240 under the bottom band.
			canvas.drawText(getResourcesIntToString(R.string.common_mile), 620 * mx, 685 * my, paint11);
			canvas.drawText(getResourcesIntToString(R.string.common_mile), 620 * mx, 960 * my, paint9);
			canvas.drawText(getResourcesIntToString(R.string.common_mile), 620 * mx, 1240 * my, paint10);
		}
		else
		{
			canvas.drawText(getResourcesIntToString(R.string.common_km_L), 620 * mx, 685 * my, paint11);
			canvas.drawText(getResourcesIntToString(R.string.common_km_L), 620 * mx, 960 * my, paint9);
			canvas.drawText(getResourcesIntToString(R.string.common_km_L), 620 * mx, 1240 * my, paint10);
		}
        
		/****** SAVE TO STORAGE *********/
		File folder;
		String path;
		try {
			// The file is saved as steelflex_fitness/Image/Report_<FinishTime>.jpg under external
			// storage. Each mkdir creates only one level, so the parent folder is created first.
			// If the file cannot be opened, the report is then not written, and drawing
			// carries on normally.
			path = Environment.getExternalStorageDirectory().getPath() ;
			// The results of mkdir are not checked; if a folder cannot be made, opening the stream
			// below fails and the catch prints the exception.
			folder = new File(path + "/steelflex_fitness/");
     		  if(!folder.exists()){
     		   folder.mkdir();
     		  }
     		  folder = new File(path + "/steelflex_fitness/Image");
    		  if(!folder.exists()){
    		   folder.mkdir();
    		  }
    		  // FileOutputStream truncates and rewrites any existing file with this stamp.
    		  folder = new File(path + "/steelflex_fitness/Image/" + "Report_"+MainActivity.FinishTime + ".jpg" );

			  FileOutputStream fos = new FileOutputStream(folder);
			  // Quality 100 is the highest JPEG setting; the whole bitmap is written, background,
			  // header and charts together.
			  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			  // A failing close is printed and does not stop the draw.
			  try { fos.close(); } catch (IOException e) { e.printStackTrace(); }

		 } catch (FileNotFoundException e) {
			   e.printStackTrace();
		  }
		
		  // Clearing the shared background here makes the next draw, in either mode, decode and
		  // scale its own image at that draw's screen size.
		  BackGround = null;
	}
	

	/**
	 * Plots pulse, speed and incline as three filled bands, one quad per column 46 design pixels
	 * wide. It finds each series' maximum over samples 0 to BT_Service.count, rounds it up to a
	 * multiple of 5 and turns it into pixels per unit, then picks a sampling step from count so
	 * long sessions fit in about ten columns (count 37 gives 8, count 100 gives 10), draws a
	 * distance tick under every column edge and labels the Y axes in fifths. Each record array
	 * must hold at least count + 1 entries.
	 */
	private void treadmillCurve(Canvas canvas)
	{
		// The paths are fields and would otherwise still hold the quads of the previous draw,
		// which each drawPath below would paint again.
		Speed_path.reset(); Incline_path.reset(); Pluse_path.reset();
		/*****************	Speed	****************/
		float Speed_gap = 0;
		float MAX_speed = 0;
		
		/*****************	Incline	****************/
		float Incline_gap = 0;
		float MAX_incline = 0;
		
		/*****************	Pluse	****************/
		float Pulse_gap = 0;
		float MAX_pulse = 0;
		
		// The loop includes index count, so count + 1 samples are scanned; a series whose samples
		// are all 0 or below keeps a maximum of 0 until the rounding below lifts it to 5.
		for(int i = 0;i<=BT_Service.count;i++)
		{
			if(BT_Service.record_speed[i] > MAX_speed)
				MAX_speed = BT_Service.record_speed[i] ;
			
			if(BT_Service.record_incline[i] > MAX_incline)
			{
				// For MachineCode 7 the inner test repeats the outer one, so both branches end
				// with MAX_incline set to the larger sample.
				if(BT_Service.MachineCode == 7)//PT20
				{
					if(BT_Service.record_incline[i] > MAX_incline)
						MAX_incline = BT_Service.record_incline[i];
				}
				else
				{
					MAX_incline = BT_Service.record_incline[i];
				}
				
			}
			
			
			if(BT_Service.record_pulse[i] > MAX_pulse)
				MAX_pulse = BT_Service.record_pulse[i];
		}
		
		
		/*****************	Y軸: round the maxima up to a multiple of 5	****************/
		if(MAX_speed % 5  != 0 || MAX_speed == 0)
			MAX_speed += (5 - (MAX_speed % 5));
		// For example, 123 becomes 125 and 125 stays 125; a maximum of 0 becomes 5.
		if(MAX_incline % 5  != 0 || MAX_incline == 0)
			MAX_incline += (5 - (MAX_incline % 5));
		if(MAX_pulse % 5  != 0 || MAX_pulse == 0)
			MAX_pulse += (5 - (MAX_pulse % 5));
		
		
		// These are pixels per unit of value. The speed and pulse plots are 150 design px tall and
		// the incline plot is 145. With MAX_speed 125 and my 1, the gap is 1.2 px per unit, so the
		// top sample sits 150 px above S_Y.
		Speed_gap = (float)150/MAX_speed * my;
		// Both branches use a 145 px incline plot; MAX_incline 15 with my 1 gives about 9.67 px
		// per unit.
		if(BT_Service.MachineCode == 7)
		{
			Incline_gap = (float)145/MAX_incline * my ;
		}
		else
		{
			Incline_gap = (float)145/MAX_incline * my ;
		}
		
		// Pulse uses a 150 px plot; MAX_pulse 160 gives 0.9375 px per unit, so a pulse of 80
		// stands 75 px above P_Y.
		Pulse_gap = (float)150/MAX_pulse  * my ;
				
		// Column width in design pixels. Quads multiply Digit by mx while ticks use the prescaled
		// Digit_width, and both give the same x. Ten columns span 460 design pixels, from 87 to
		// 547.
		int Digit = 46;
		float Digit_width = mx * Digit;
		
		// One decimal place for the distance ticks; this local name hides the clock format field
		// df inside this method.
		DecimalFormat df = new DecimalFormat("0.0"); 
		
		// Column index shared by the chart loops. The short-session branch for count up to 9 never
		// sets it, so its tick loop starts from 0.
		int k = 0;
	
		// Above 20 samples only every step-th sample is plotted: the step is count / 10 + 2 when
		// the last digit of count is 5 or more, else count / 10 + 1.
		if(BT_Service.count > 20)/*****  count > 20    *****/
		{
			if(BT_Service.count%10 >= 5)
			{
				/**** SPEED / INCLINE / PULSE *****/
				int i=0;
				// Example: count 37 has step 5; i runs 5, 10 up to 35 with k from 0 to 6, each
				// quad joining sample i - 5 to sample i. At i = 35 the next step, 40, passes 37
				// and 37 % 5 is 2, so a tail quad from sample 35 to sample 37 fills column 7,
				// eight columns in all.
				for(i = BT_Service.count/10 + 2, k=0; i <= BT_Service.count; i+=BT_Service.count/10 + 2, k++ )
				{
					//stroke
					Speed_path.moveTo(S_X + (k * Digit) * mx, S_Y - BT_Service.record_speed[i - (BT_Service.count/10 +2)]* Speed_gap);	//STROKE起
					Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i] * Speed_gap);	//STROKE止
					//		fill
					Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);				//FILL起點
					Speed_path.lineTo(S_X + (k * Digit) * mx, S_Y);					//FILL止
					Speed_path.close();
					// Every drawPath here repaints all quads added so far, so the final picture
					// matches one drawPath per band at the end.
					canvas.drawPath(Speed_path, paint6);
					
					//stroke
					Incline_path.moveTo(I_X + (k * Digit) * mx, I_Y - BT_Service.record_incline[i - (BT_Service.count/10 +2)]* Incline_gap);	//STROKE起
					Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i] * Incline_gap);	//STROKE止
					//		fill
					Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);				//FILL起點
					Incline_path.lineTo(I_X + (k * Digit) * mx, I_Y);					//FILL止
					Incline_path.close();
					canvas.drawPath(Incline_path, paint7);
					
					//stroke
					Pluse_path.moveTo(P_X + (k * Digit) * mx, P_Y - BT_Service.record_pulse[i - (BT_Service.count/10 +2)]* Pulse_gap);	//STROKE起
					Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
					//		fill
					Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL起點
					Pluse_path.lineTo(P_X + (k * Digit ) * mx, P_Y);				//FILL止
					Pluse_path.close();
					canvas.drawPath(Pluse_path, paint8);
					
					// last, shorter interval up to the final sample
					if (!(i + BT_Service.count/10 + 2 <= BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 2) != 0)
					{
						//stroke
						Speed_path.moveTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i]* Speed_gap);	//STROKE起
						Speed_path.lineTo(S_X + ((k + 2) * Digit) * mx, S_Y - BT_Service.record_speed[BT_Service.count]* Speed_gap);	//STROKE止
						//		fill
						Speed_path.lineTo(S_X + ((k + 2) * Digit) * mx, S_Y);				//FILL起點
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);					//FILL止
						Speed_path.close();
						canvas.drawPath(Speed_path, paint6);
						
						//stroke
						Incline_path.moveTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i]* Incline_gap);	//STROKE起
						Incline_path.lineTo(I_X + ((k + 2) * Digit) * mx, I_Y - BT_Service.record_incline[BT_Service.count]* Incline_gap);	//STROKE止
						//		fill
						Incline_path.lineTo(I_X + ((k + 2) * Digit) * mx, I_Y);				//FILL起點
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);					//FILL止
						Incline_path.close();
						canvas.drawPath(Incline_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + ((k + 2) * Digit) * mx, P_Y - BT_Service.record_pulse[BT_Service.count]* Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + ((k + 2) * Digit) * mx, P_Y);				//FILL起點
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						break;
					}
				}
			
				/*****    DISTANCE    *****/
				for(i = 0, k = 0;i<=BT_Service.count; i+=BT_Service.count/10 + 2 , k++ )			
				{
					// Two divisions by 10 turn the stored value into the shown number; 1234
					// becomes 12.3 under the "0.0" format.
					dis = BT_Service.record_distence[i] / 10;
					dis /= 10;
					// Ticks sit 8 design pixels left of each column edge and about 20 px below
					// each baseline: 960 under the middle band, 1240 under the bottom band and 685
					// under the pulse band.
					canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
					canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
					canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
					// Same tail test as the quad loop, so the extra tick at column k + 1 shows the
					// final sample; for count 37 the ticks show samples 0, 5 to 35 and then 37,
					// nine in all.
					if(!(i+BT_Service.count/10 + 2<=BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 2) != 0)
					{
						dis = BT_Service.record_distence[BT_Service.count] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", S_X + Digit_width * (k+1) - 8 * mx, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", I_X + Digit_width * (k+1) - 8 * mx, 1240 * my, paint12);
						canvas.drawText(df.format(dis)+"", P_X + Digit_width * (k+1) - 8 * mx, 685* my, paint12);
						break;
					}
				}
			}					
			
			else if(BT_Service.count%10 < 5)
			{
				/**** SPEED / INCLINE / PULSE *****/
				int i=0;
				// Example: count 23 ends in 3, so the step is 2 + 1 = 3; quads join samples 0 to
				// 21 in seven columns and a tail from 21 to 23 fills the eighth. Count 30 has step
				// 4 and a tail from 28 to 30.
				for(i = BT_Service.count/10 + 1, k=0; i <= BT_Service.count; i+=BT_Service.count/10 + 1, k++ )
				{
					//stroke
					Speed_path.moveTo(S_X + (k * Digit ) * mx, S_Y - BT_Service.record_speed[i - (BT_Service.count/10 +1)]* Speed_gap);	//STROKE起
					Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i] * Speed_gap);	//STROKE止
					//		fill
					Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);				//FILL起點
					Speed_path.lineTo(S_X + (k * Digit) * mx, S_Y);					//FILL止
					Speed_path.close();
					canvas.drawPath(Speed_path, paint6);
					
					//stroke
					Incline_path.moveTo(I_X + (k * Digit ) * mx,  I_Y - BT_Service.record_incline[i - (BT_Service.count/10 +1)]* Incline_gap);	//STROKE起
					Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i] * Incline_gap);	//STROKE止
					//		fill
					Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);				//FILL起點
					Incline_path.lineTo(I_X + (k * Digit ) * mx, I_Y);					//FILL止
					Incline_path.close();
					canvas.drawPath(Incline_path, paint7);
					
					//stroke
					Pluse_path.moveTo(P_X + (k * Digit ) * mx, P_Y - BT_Service.record_pulse[i - (BT_Service.count/10 +1)]* Pulse_gap);	//STROKE起
					Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
					//		fill
					Pluse_path.lineTo(P_X + ((k + 1) * Digit ) * mx, P_Y);					//FILL起點
					Pluse_path.lineTo(P_X + (k * Digit ) * mx, P_Y);				//FILL止
					Pluse_path.close();
					canvas.drawPath(Pluse_path, paint8);
					
					// last, shorter interval up to the final sample
					if (!(i + BT_Service.count/10 + 1 <= BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
					{
						//stroke
						Speed_path.moveTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i]* Speed_gap);	//STROKE起
						Speed_path.lineTo(S_X + ((k + 2) * Digit) * mx, S_Y - BT_Service.record_speed[BT_Service.count]* Speed_gap);	//STROKE止
						//		fill
						Speed_path.lineTo(S_X + ((k + 2) * Digit) * mx, S_Y);				//FILL起點
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);					//FILL止
						Speed_path.close();
						canvas.drawPath(Speed_path, paint6);
						
						//stroke
						Incline_path.moveTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i]* Incline_gap);	//STROKE起
						Incline_path.lineTo(I_X + ((k + 2) * Digit) * mx, I_Y - BT_Service.record_incline[BT_Service.count]* Incline_gap);	//STROKE止
						//		fill
						Incline_path.lineTo(I_X + ((k + 2) * Digit) * mx, I_Y);				//FILL起點
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);					//FILL止
						Incline_path.close();
						canvas.drawPath(Incline_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + ((k + 2) * Digit) * mx, P_Y - BT_Service.record_pulse[BT_Service.count]* Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + ((k + 2) * Digit) * mx, P_Y);				//FILL起點
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						break;
					}
				}
			
				/*****    DISTANCE    *****/
				for(i = 0, k = 0;i<=BT_Service.count; i+=BT_Service.count/10 + 1 , k++ )			
				{
					dis = BT_Service.record_distence[i] / 10;
					dis /= 10;
					canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
					canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
					canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
					if(!(i+BT_Service.count/10 + 1<=BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
					{
						dis = BT_Service.record_distence[BT_Service.count] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", S_X + Digit_width * (k+1) - 8 * mx, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", I_X + Digit_width * (k+1) - 8 * mx, 1240 * my, paint12);
						canvas.drawText(df.format(dis)+"", P_X + Digit_width * (k+1) - 8 * mx, 685* my, paint12);
						break;
					}
				}
			}
		}  /* count >20 */
		
		
		  else if(BT_Service.count > 9 && BT_Service.count <=20 )
		  {
			  // Counts 15 to 19 use a step of 2, with a tail to the last sample exactly when count
			  // is odd; count 17 gives eight columns up to sample 16 and a ninth from 16 to 17.
			  if(BT_Service.count%10 >= 5)
				{
					/**** SPEED / INCLINE / PULSE *****/
					int i=0;
					for(i = BT_Service.count/10 + 1, k=0; i <= BT_Service.count; i+=BT_Service.count/10 + 1, k++ )
					{
						//stroke
						Speed_path.moveTo(S_X + (k * Digit) * mx, S_Y - BT_Service.record_speed[i - (BT_Service.count/10 +1)]* Speed_gap);	//STROKE起
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i] * Speed_gap);	//STROKE止
						//		fill
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);				//FILL起點
						Speed_path.lineTo(S_X + (k * Digit) * mx, S_Y);					//FILL止
						Speed_path.close();
						canvas.drawPath(Speed_path, paint6);
						
						//stroke
						Incline_path.moveTo(I_X + (k * Digit) * mx, I_Y - BT_Service.record_incline[i - (BT_Service.count/10 +1)]* Incline_gap);	//STROKE起
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i] * Incline_gap);	//STROKE止
						//		fill
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);				//FILL起點
						Incline_path.lineTo(I_X + (k * Digit) * mx, I_Y);					//FILL止
						Incline_path.close();
						canvas.drawPath(Incline_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k * Digit) * mx, P_Y - BT_Service.record_pulse[i - (BT_Service.count/10 +1)]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k * Digit ) * mx, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						
						// last, shorter interval up to the final sample
						if (!(i + BT_Service.count/10 + 1 <= BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
						{
							//stroke
							Speed_path.moveTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i]* Speed_gap);	//STROKE起
							Speed_path.lineTo(S_X + ((k + 2) * Digit) * mx, S_Y - BT_Service.record_speed[BT_Service.count]* Speed_gap);	//STROKE止
							//		fill
							Speed_path.lineTo(S_X + ((k + 2) * Digit) * mx, S_Y);				//FILL起點
							Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);					//FILL止
							Speed_path.close();
							canvas.drawPath(Speed_path, paint6);
							
							//stroke
							Incline_path.moveTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i]* Incline_gap);	//STROKE起
							Incline_path.lineTo(I_X + ((k + 2) * Digit) * mx, I_Y - BT_Service.record_incline[BT_Service.count]* Incline_gap);	//STROKE止
							//		fill
							Incline_path.lineTo(I_X + ((k + 2) * Digit) * mx, I_Y);				//FILL起點
							Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);					//FILL止
							Incline_path.close();
							canvas.drawPath(Incline_path, paint7);
							
							//stroke
							Pluse_path.moveTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
							Pluse_path.lineTo(P_X + ((k + 2) * Digit) * mx, P_Y - BT_Service.record_pulse[BT_Service.count]* Pulse_gap);	//STROKE止
							//		fill
							Pluse_path.lineTo(P_X + ((k + 2) * Digit) * mx, P_Y);				//FILL起點
							Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL止
							Pluse_path.close();
							canvas.drawPath(Pluse_path, paint8);
							break;
						}
					}
				
					/*****    DISTANCE    *****/
					for(i = 0, k = 0;i<=BT_Service.count; i+=BT_Service.count/10 + 1 , k++ )			
					{
						dis = BT_Service.record_distence[i] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
						if(!(i+BT_Service.count/10 + 1<=BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
						{
							dis = BT_Service.record_distence[BT_Service.count] / 10;
							dis /= 10;
							canvas.drawText(df.format(dis)+"", S_X + Digit_width * (k+1) - 8 * mx, 960 * my, paint12);
							canvas.drawText(df.format(dis)+"", I_X + Digit_width * (k+1) - 8 * mx, 1240 * my, paint12);
							canvas.drawText(df.format(dis)+"", P_X + Digit_width * (k+1) - 8 * mx, 685* my, paint12);
							break;
						}
					}
				}				
				
				else if(BT_Service.count%10 < 5 && BT_Service.count != 20 && BT_Service.count !=10) 
				{
					/**** SPEED / INCLINE / PULSE *****/
					int i=0;
					// Counts 11 to 14 plot every sample for the first nine columns; the test below
					// stops the loop after the quad that ends at sample 9.
					for(i = 1, k=0; i <= BT_Service.count; i+=1, k++ )
					{
						//stroke
						Speed_path.moveTo(S_X + (k * Digit ) * mx, S_Y - BT_Service.record_speed[i - (1)]* Speed_gap);	//STROKE起
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i] * Speed_gap);	//STROKE止
						//		fill
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);				//FILL起點
						Speed_path.lineTo(S_X + (k * Digit) * mx, S_Y);					//FILL止
						Speed_path.close();
						canvas.drawPath(Speed_path, paint6);
						
						//stroke
						Incline_path.moveTo(I_X + (k * Digit ) * mx,  I_Y - BT_Service.record_incline[i - (1)]* Incline_gap);	//STROKE起
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i] * Incline_gap);	//STROKE止
						//		fill
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);				//FILL起點
						Incline_path.lineTo(I_X + (k * Digit ) * mx, I_Y);					//FILL止
						Incline_path.close();
						canvas.drawPath(Incline_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k * Digit ) * mx, P_Y - BT_Service.record_pulse[i - (1)]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + ((k + 1) * Digit ) * mx, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k * Digit ) * mx, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						
						// after nine intervals, one last interval jumps to the final sample
						if(i>=9)
						{
							//stroke
							Speed_path.moveTo(S_X + (9 * Digit ) * mx, S_Y - BT_Service.record_speed[9]* Speed_gap);	//STROKE起
							// The tenth column jumps from sample 9 straight to sample count, so
							// samples 10 to count - 1 are not plotted; with count 13 that leaves
							// out 10, 11 and 12.
							Speed_path.lineTo(S_X + (10 * Digit ) * mx, S_Y - BT_Service.record_speed[BT_Service.count]* Speed_gap);	//STROKE止
							//		fill
							Speed_path.lineTo(S_X + (10 * Digit) * mx, S_Y);				//FILL起點
							Speed_path.lineTo(S_X + (9 * Digit ) * mx, S_Y);					//FILL止
							Speed_path.close();
							canvas.drawPath(Speed_path, paint6);
							
							//stroke
							Incline_path.moveTo(I_X + (9 * Digit ) * mx, I_Y - BT_Service.record_incline[9]* Incline_gap);	//STROKE起
							Incline_path.lineTo(I_X + (10 * Digit ) * mx, I_Y - BT_Service.record_incline[BT_Service.count]* Incline_gap);	//STROKE止
							//		fill
							Incline_path.lineTo(I_X + (10 * Digit) * mx, I_Y);				//FILL起點
							Incline_path.lineTo(I_X + (9 * Digit) * mx, I_Y);					//FILL止
							Incline_path.close();
							canvas.drawPath(Incline_path, paint7);
							
							//stroke
							Pluse_path.moveTo(P_X + (9 * Digit ) * mx, P_Y - BT_Service.record_pulse[9]* Pulse_gap);	//STROKE起
							Pluse_path.lineTo(P_X + (10 * Digit ) * mx, P_Y - BT_Service.record_pulse[BT_Service.count]* Pulse_gap);	//STROKE止
							//		fill
							Pluse_path.lineTo(P_X + (10 * Digit ) * mx, P_Y);				//FILL起點
							Pluse_path.lineTo(P_X + (9 * Digit) * mx, P_Y);					//FILL止
							Pluse_path.close();
							canvas.drawPath(Pluse_path, paint8);
							
							break;	
						}
					}
					
					/*****    DISTANCE    *****/
					for(k = 0;k<=9; k++)
					{
						// Ticks for samples 0 to 9 land at columns 0 to 9; after the loop k is 10,
						// where the final sample's tick goes.
						dis = BT_Service.record_distence[k] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
					}
					dis = BT_Service.record_distence[BT_Service.count] / 10;
					dis /= 10;
					canvas.drawText(df.format(dis)+"", S_X + Digit_width * k - 8 * mx, 960 * my, paint12);
					canvas.drawText(df.format(dis)+"", I_X + Digit_width * k - 8 * mx, 1240 * my, paint12);
					canvas.drawText(df.format(dis)+"", P_X + Digit_width * k - 8 * mx, 685* my, paint12);
				}
				  else if(BT_Service.count == 10)
				{
					/**** SPEED / INCLINE / PULSE *****/
					int i=0;
					// Exactly ten samples after the first: one column per sample, no tail, and
					// eleven ticks from sample 0 to sample 10.
					for(i = 1, k=0; i <= BT_Service.count; i+=1, k++ )
					{
						//stroke
						Speed_path.moveTo(S_X + (k * Digit) * mx, S_Y - BT_Service.record_speed[i - (1)]* Speed_gap);	//STROKE起
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i] * Speed_gap);	//STROKE止
						//		fill
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);				//FILL起點
						Speed_path.lineTo(S_X + (k * Digit) * mx, S_Y);					//FILL止
						Speed_path.close();
						canvas.drawPath(Speed_path, paint6);
						
						//stroke
						Incline_path.moveTo(I_X + (k * Digit) * mx,  I_Y - BT_Service.record_incline[i - (1)]* Incline_gap);	//STROKE起
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i] * Incline_gap);	//STROKE止
						//		fill
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);				//FILL起點
						Incline_path.lineTo(I_X + (k * Digit) * mx, I_Y);					//FILL止
						Incline_path.close();
						canvas.drawPath(Incline_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k * Digit) * mx, P_Y - BT_Service.record_pulse[i - (1)]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k * Digit) * mx, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
					}
					
					/*****    DISTANCE    *****/
					for(k = 0;k<=BT_Service.count; k++ )
					{
						dis = BT_Service.record_distence[k] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
					}
				}
				
				else if(BT_Service.count == 20)
				{
					/**** SPEED / INCLINE / PULSE *****/
					int i=0;
					// Count 20 uses a step of count / 10 = 2: ten columns joining samples 0, 2 up
					// to 20, with ticks at those same eleven samples.
					for(i = BT_Service.count/10, k=0; i <= BT_Service.count; i+=BT_Service.count/10, k++ )
					{
						//stroke
						Speed_path.moveTo(S_X + (k * Digit) * mx, S_Y - BT_Service.record_speed[i - BT_Service.count/10]* Speed_gap);	//STROKE起
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y - BT_Service.record_speed[i] * Speed_gap);	//STROKE止
						//		fill
						Speed_path.lineTo(S_X + ((k + 1) * Digit) * mx, S_Y);				//FILL起點
						Speed_path.lineTo(S_X + (k * Digit) * mx, S_Y);					//FILL止
						Speed_path.close();
						canvas.drawPath(Speed_path, paint6);
						
						//stroke
						Incline_path.moveTo(I_X + (k * Digit) * mx,  I_Y - BT_Service.record_incline[i - BT_Service.count/10]* Incline_gap);	//STROKE起
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y - BT_Service.record_incline[i] * Incline_gap);	//STROKE止
						//		fill
						Incline_path.lineTo(I_X + ((k + 1) * Digit) * mx, I_Y);				//FILL起點
						Incline_path.lineTo(I_X + (k * Digit) * mx, I_Y);					//FILL止
						Incline_path.close();
						canvas.drawPath(Incline_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k * Digit) * mx, P_Y - BT_Service.record_pulse[i - BT_Service.count/10]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + ((k + 1) * Digit) * mx, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k * Digit) * mx, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
					}
					
					/*****    DISTANCE    *****/
					for(i = 0,k = 0;i<=BT_Service.count; i+=BT_Service.count/10 , k++ )			
					{
						dis = BT_Service.record_distence[i] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
					}
				}
		  }	/* count > 9 && count <= 20*/
		  
		  else if(BT_Service.count <= 9) 
		  {
			// Short sessions draw one column per pair of neighbouring samples, so count samples
			// after the first give count columns; count 0 draws no column and a single tick.
			for (int i = 0, j = 1; i < BT_Service.count; i+=1, j++ )
				{
					/**** Speed_path *****/
					//stroke
					Speed_path.moveTo(S_X + (j - 1) * Digit_width, S_Y - BT_Service.record_speed[i]* Speed_gap);	//STROKE起
					// Reads sample i + 1 up to index count, so the arrays need count + 1 entries
					// here as in every other branch.
					Speed_path.lineTo(S_X + j * Digit_width, S_Y - BT_Service.record_speed[i+1] * Speed_gap);	//STROKE止
					//		fill
					Speed_path.lineTo(S_X + j * Digit_width, S_Y);				//FILL起點
					Speed_path.lineTo(S_X + (j - 1) * Digit_width, S_Y);					//FILL止
					Speed_path.close();
					canvas.drawPath(Speed_path, paint6);
					
					/** Incline_path 坡度 **/
					Incline_path.moveTo(I_X + (j - 1) * Digit_width, I_Y - BT_Service.record_incline[i]* Incline_gap);	//STROKE起
					Incline_path.lineTo(I_X + j * Digit_width, I_Y - BT_Service.record_incline[i+1] * Incline_gap);	//STROKE止							
					//	fill
					Incline_path.lineTo(I_X + j * Digit_width, I_Y);				//FILL起點
					Incline_path.lineTo(I_X + (j - 1) * Digit_width, I_Y);					//FILL止
					Incline_path.close();
					canvas.drawPath(Incline_path, paint7);
					
					/** Pulse_path 心律 **/
					Pluse_path.moveTo(P_X + (j - 1) * Digit_width, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
					Pluse_path.lineTo(P_X + j * Digit_width, P_Y - BT_Service.record_pulse[i+1] * Pulse_gap);	//STROKE止
					//		fill
					Pluse_path.lineTo(P_X + j * Digit_width, P_Y);					//FILL起點
					Pluse_path.lineTo(P_X + (j - 1) * Digit_width, P_Y);				//FILL止
					Pluse_path.close();
					canvas.drawPath(Pluse_path, paint8);
				}	
						
			/*****    DISTANCE    *****/
			for(int i = 0;i<=BT_Service.count; i++ , k++)			
			{
				// k is still 0 here because only the longer branches move it.
				dis = BT_Service.record_distence[i] / 10;
				dis /= 10;
				canvas.drawText(df.format(dis)+"", S_X + k * Digit_width - 8 * mx, 960 * my, paint12);
				canvas.drawText(df.format(dis)+"", I_X + k * Digit_width - 8 * mx, 1240 * my, paint12);
				canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8 * mx, 685* my, paint12);
			}
		  }
		  
		  
		  /****** Y axis labels ******/
		  double speed_step = 1.0;
		  // Speed labels count in tenths of the stored maximum: MAX_speed 125 gives a top value of
		  // 12.5.
		  float MAX_speed10 = MAX_speed / 10;
		  if (MAX_speed10 > 5)
		  {
			  // The label step stays 1 unless the top value passes 5, and then it is a fifth of
			  // that value: 12.5 gives 2.5.
			  speed_step = MAX_speed10 / 5;
		  }
			
		  for(int a=1; a<=5 ; a++)
		   {
			 // Labels count down from the top value: 12.5 with step 2.5 gives 2.5, 5, 7.5, 10 and
			 // 12.5, truncated to 2, 5, 7, 10 and 12. With step 1 and a top value of 3 they run
			 // -1, 0, 1, 2 and 3.
			 int speed_label = (int) (MAX_speed10 - (double) (5 - a) * speed_step);
			 if(speed_label < 10 )
			 {
				 // Each label sits at a fifth of the plot height: (int)(125 / 5) = 25 units times
				 // 1.2 px is 30 px per step above S_Y, moved down 7 px. Single-digit labels start
				 // 10 px further right.
				 canvas.drawText( speed_label + "", mx * 60, S_Y + 7 * my - (int) (MAX_speed / 5) * a * Speed_gap, paint9);
			 }
			 else
			 {
				 canvas.drawText( speed_label + "", mx * 50 , S_Y + 7 * my - (int) (MAX_speed / 5) * a * Speed_gap, paint9);
			 }
			 
			 
			 if(BT_Service.MachineCode == 7)//PT20
			 {
				// For MachineCode 7 the incline labels are fifths of MAX_incline minus 3:
				// MAX_incline 15 gives 0, 3, 6, 9 and 12, while their positions still step by a
				// fifth of the plot height.
				float incline_step = MAX_incline / 5;
				int ss = (int) (a * incline_step - 3);
				if(ss < 10 )
				{
					canvas.drawText(String.valueOf(ss), mx*65, I_Y + 7 * my - (int)incline_step*a * Incline_gap, paint10);
				}
				else
				{
					canvas.drawText(String.valueOf(ss), mx*55, I_Y + 7 * my - (int)incline_step*a * Incline_gap, paint10);
				}
			 }
			 else
			 {
				 // Other machines label fifths of MAX_incline directly: 15 gives 3, 6, 9, 12 and
				 // 15, each placed at its own value times Incline_gap, so 15 sits at the plot top.
				 int incline_label = (int)(MAX_incline / 5) * a;
				 if(incline_label < 10 ) 
				 {
					 canvas.drawText(incline_label + "", mx*65, I_Y + 7 * my - incline_label * Incline_gap, paint10);
				 }
				 else 
				 {
					 canvas.drawText(incline_label + "", mx*55, I_Y + 7 * my - incline_label * Incline_gap, paint10);
				 }
			 }
			 
			 
			 // Pulse labels work the same way: MAX_pulse 160 gives 32, 64, 96, 128 and 160, and
			 // three-digit labels start 10 px further left.
			 int pulse_label = (int)(MAX_pulse / 5) * a;
			 if(pulse_label < 100 ) 
			 {
				 canvas.drawText(pulse_label + "", mx*50, P_Y + 7 * my - pulse_label * Pulse_gap, paint11);
			 }
			 else 
			 {
				 canvas.drawText(pulse_label + "", mx*40, P_Y + 7 * my - pulse_label * Pulse_gap, paint11);
			 }
		 } 
		
	}


	/**
	 * Bike counterpart of treadmillCurve: RPM takes the middle band on R_Y, watts the bottom band
	 * on W_Y, and pulse stays on top. Sampling steps, tails and tick rules follow the same count
	 * cases; most quad loops here count columns from k = 1 and draw between k - 1 and k, which
	 * lands on the same x positions.
	 */
	private void bikeCurve(Canvas canvas)
	{
		Rpm_path.reset(); Watt_path.reset(); Pluse_path.reset();
		/*****************	RPM		****************/
		float RPM_gap = 0;
		float MAX_RPM = 0;
		
		/*****************	WATT	****************/
		float WATT_gap = 0;
		float MAX_WATT = 0;
		
		/*****************	Pluse	****************/
		float Pulse_gap = 0;
		float MAX_pulse = 0;
		
		// Same scan as for the treadmill, over count + 1 samples of RPM, watts and pulse.
		for(int i = 0;i<=BT_Service.count;i++)
		{
			if(BT_Service.record_rpm[i] > MAX_RPM)
				MAX_RPM = BT_Service.record_rpm[i] ;
			
			if(BT_Service.record_watt[i] > MAX_WATT)
				MAX_WATT = BT_Service.record_watt[i];
			
			
			if(BT_Service.record_pulse[i] > MAX_pulse)
				MAX_pulse = BT_Service.record_pulse[i];
		}
		
		/*****************	Y軸: round the maxima up to a multiple of 5	****************/
		if(MAX_RPM % 5  != 0 || MAX_RPM == 0)
			MAX_RPM += (5 - (MAX_RPM % 5));
		if(MAX_WATT % 5  != 0 || MAX_WATT == 0)
			MAX_WATT += (5 - (MAX_WATT % 5));
		if(MAX_pulse % 5  != 0 || MAX_pulse == 0)
			MAX_pulse += (5 - (MAX_pulse % 5));
		
		// Same scaling as treadmillCurve: MAX_RPM 120 with my 1 gives 1.25 px per unit.
		RPM_gap = (float)150/MAX_RPM * my ;
		// Watts use a 145 px plot like incline; MAX_WATT 200 with my 1 gives 0.725 px per unit.
		WATT_gap = (float)145/MAX_WATT * my ;
		Pulse_gap = (float)150/MAX_pulse * my ;
				
		int Digit = 46;
		float Digit_width = mx * Digit;
		
		DecimalFormat df = new DecimalFormat("0.0"); 
		
		int k = 0;
		
		if(BT_Service.count > 20)/*****  count > 20    *****/
		{
			if(BT_Service.count%10 >= 5)
			{
				/**** RPM / WATT / PULSE *****/
				int i=0;
				// Same step rule as treadmillCurve; column k spans k - 1 to k and the tail takes k
				// to k + 1, so count 37 still fills eight columns.
				for(i = BT_Service.count/10 + 2, k=1; i <= BT_Service.count; i+=BT_Service.count/10 + 2, k++ )
				{
					//stroke
					Rpm_path.moveTo(R_X + (k - 1) * Digit_width, R_Y - BT_Service.record_rpm[i - (BT_Service.count/10 + 2)]* RPM_gap);	//STROKE起
					Rpm_path.lineTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i] * RPM_gap);	//STROKE止
					//		fill
					Rpm_path.lineTo(R_X + k * Digit_width, R_Y);				//FILL起點
					Rpm_path.lineTo(R_X + (k - 1) * Digit_width, R_Y);					//FILL止
					Rpm_path.close();
					canvas.drawPath(Rpm_path, paint6);
					
					//stroke
					Watt_path.moveTo(W_X + (k - 1) * Digit_width, W_Y - BT_Service.record_watt[i - (BT_Service.count/10 + 2)]* WATT_gap);	//STROKE起
					Watt_path.lineTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i] * WATT_gap);	//STROKE止
					//		fill
					Watt_path.lineTo(W_X + k * Digit_width, W_Y);				//FILL起點
					Watt_path.lineTo(W_X + (k - 1) * Digit_width, W_Y);					//FILL止
					Watt_path.close();
					canvas.drawPath(Watt_path, paint7);
					
					//stroke
					Pluse_path.moveTo(P_X + (k - 1) * Digit_width, P_Y - BT_Service.record_pulse[i - (BT_Service.count/10 +2)]* Pulse_gap);	//STROKE起
					Pluse_path.lineTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
					//		fill
					Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL起點
					Pluse_path.lineTo(P_X + (k - 1) * Digit_width, P_Y);				//FILL止
					Pluse_path.close();
					canvas.drawPath(Pluse_path, paint8);
					
					// last, shorter interval up to the final sample
					if (!(i + BT_Service.count/10 + 2 <= BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 2) != 0)
					{
						//stroke
						Rpm_path.moveTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i]* RPM_gap);	//STROKE起
						Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y - BT_Service.record_rpm[BT_Service.count]* RPM_gap);	//STROKE止
						//		fill
						Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y);				//FILL起點
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y);					//FILL止
						Rpm_path.close();
						canvas.drawPath(Rpm_path, paint6);
						
						//stroke
						Watt_path.moveTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i]* WATT_gap);	//STROKE起
						Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y - BT_Service.record_watt[BT_Service.count] * WATT_gap);	//STROKE止
						//		fill
						Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y);				//FILL起點
						Watt_path.lineTo(W_X + k * Digit_width, W_Y);					//FILL止
						Watt_path.close();
						canvas.drawPath(Watt_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y - BT_Service.record_pulse[BT_Service.count] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y);				//FILL起點
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						break;
					}
				}
			
				/*****    DISTANCE    *****/
				for(i = 0, k = 0;i<=BT_Service.count; i+=BT_Service.count/10 + 2 , k++ )			
				{
					dis = BT_Service.record_distence[i] / 10;
					dis /= 10;
					// Ticks sit 8 px left of each column edge, at the same three heights as in
					// treadmillCurve.
					canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8, 685 * my, paint12);
					canvas.drawText(df.format(dis)+"", R_X + k * Digit_width - 8, 960 * my, paint12);
					canvas.drawText(df.format(dis)+"", W_X + k * Digit_width - 8, 1240 * my, paint12);
					if(!(i+BT_Service.count/10 + 2<=BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 2) != 0)
					{
						dis = BT_Service.record_distence[BT_Service.count] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", P_X + Digit_width * (k+1) - 8, 685 * my, paint12);
						canvas.drawText(df.format(dis)+"", R_X + Digit_width * (k+1) - 8, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", W_X + Digit_width * (k+1) - 8, 1240 * my, paint12);
						break;
					}
				}
			}					
			
			else if(BT_Service.count%10 < 5)
			{
				/**** RPM / WATT / PULSE *****/
				int i=0;
				// For counts above 20 whose last digit is 0 to 4 the step is count / 10 + 1, as in
				// treadmillCurve.
				for(i = BT_Service.count/10 + 1, k=1; i <= BT_Service.count; i+=BT_Service.count/10 + 1, k++ )
				{
					//stroke
					Rpm_path.moveTo(R_X + (k - 1) * Digit_width, R_Y - BT_Service.record_rpm[i - (BT_Service.count/10 +1)]* RPM_gap);	//STROKE起
					Rpm_path.lineTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i] * RPM_gap);	//STROKE止
					//		fill
					Rpm_path.lineTo(R_X + k * Digit_width, R_Y);				//FILL起點
					Rpm_path.lineTo(R_X + (k - 1) * Digit_width, R_Y);					//FILL止
					Rpm_path.close();
					canvas.drawPath(Rpm_path, paint6);
					
					//stroke
					Watt_path.moveTo(W_X + (k - 1) * Digit_width, W_Y - BT_Service.record_watt[i - (BT_Service.count/10 +1)]* WATT_gap);	//STROKE起
					Watt_path.lineTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i] * WATT_gap);	//STROKE止
					//		fill
					Watt_path.lineTo(W_X + k * Digit_width, W_Y);				//FILL起點
					Watt_path.lineTo(W_X + (k - 1) * Digit_width, W_Y);					//FILL止
					Watt_path.close();
					canvas.drawPath(Watt_path, paint7);
					
					//stroke
					Pluse_path.moveTo(P_X + (k - 1) * Digit_width, P_Y - BT_Service.record_pulse[i - (BT_Service.count/10 +1)]* Pulse_gap);	//STROKE起
					Pluse_path.lineTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
					//		fill
					Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL起點
					Pluse_path.lineTo(P_X + (k - 1) * Digit_width, P_Y);				//FILL止
					Pluse_path.close();
					canvas.drawPath(Pluse_path, paint8);
					
					// last, shorter interval up to the final sample
					if (!(i + BT_Service.count/10 + 1 <= BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
					{
						//stroke
						Rpm_path.moveTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i]* RPM_gap);	//STROKE起
						Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y - BT_Service.record_rpm[BT_Service.count] * RPM_gap);	//STROKE止
						//		fill
						Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y);				//FILL起點
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y);					//FILL止
						Rpm_path.close();
						canvas.drawPath(Rpm_path, paint6);
						
						//stroke
						Watt_path.moveTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i]* WATT_gap);	//STROKE起
						Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y - BT_Service.record_watt[BT_Service.count] * WATT_gap);	//STROKE止
						//		fill
						Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y);				//FILL起點
						Watt_path.lineTo(W_X + k * Digit_width, W_Y);					//FILL止
						Watt_path.close();
						canvas.drawPath(Watt_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y - BT_Service.record_pulse[BT_Service.count] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y);				//FILL起點
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						break;
					}
				}
			
				/*****    DISTANCE    *****/
				for(i = 0, k = 0;i<=BT_Service.count; i+=BT_Service.count/10 + 1 , k++ )			
				{
					dis = BT_Service.record_distence[i] / 10;
					dis /= 10;
					canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8, 685 * my, paint12);
					canvas.drawText(df.format(dis)+"", R_X + k * Digit_width - 8, 960 * my, paint12);
					canvas.drawText(df.format(dis)+"", W_X + k * Digit_width - 8, 1240 * my, paint12);
					if(!(i+BT_Service.count/10 + 1<=BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
					{
						dis = BT_Service.record_distence[BT_Service.count] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", P_X + Digit_width * (k+1) - 8, 685 * my, paint12);
						canvas.drawText(df.format(dis)+"", R_X + Digit_width * (k+1) - 8, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", W_X + Digit_width * (k+1) - 8, 1240 * my, paint12);
						break;
					}
				}
			}
		}  /* count >20 */
		
		
		  else if(BT_Service.count > 9 && BT_Service.count <=20 )
		  {
			  if(BT_Service.count%10 >= 5)
				{
					/**** RPM / WATT / PULSE *****/
					int i=0;
					// Counts 15 to 19 step by 2, with a tail to the last sample exactly when count
					// is odd.
					for(i = BT_Service.count/10 + 1, k=1; i <= BT_Service.count; i+=BT_Service.count/10 + 1, k++ )
					{
						//stroke
						Rpm_path.moveTo(R_X + (k - 1) * Digit_width, R_Y - BT_Service.record_rpm[i - (BT_Service.count/10 +1)]* RPM_gap);	//STROKE起
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i] * RPM_gap);	//STROKE止
						//		fill
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y);				//FILL起點
						Rpm_path.lineTo(R_X + (k - 1) * Digit_width, R_Y);					//FILL止
						Rpm_path.close();
						canvas.drawPath(Rpm_path, paint6);
						
						//stroke
						Watt_path.moveTo(W_X + (k - 1) * Digit_width, W_Y - BT_Service.record_watt[i - (BT_Service.count/10 +1)]* WATT_gap);	//STROKE起
						Watt_path.lineTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i] * WATT_gap);	//STROKE止
						//		fill
						Watt_path.lineTo(W_X + k * Digit_width, W_Y);				//FILL起點
						Watt_path.lineTo(W_X + (k - 1) * Digit_width, W_Y);					//FILL止
						Watt_path.close();
						canvas.drawPath(Watt_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k - 1) * Digit_width, P_Y - BT_Service.record_pulse[i - (BT_Service.count/10 +1)]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k - 1) * Digit_width, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						
						// last, shorter interval up to the final sample
						if (!(i + BT_Service.count/10 + 1 <= BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
						{
							//stroke
							Rpm_path.moveTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i]* RPM_gap);	//STROKE起
							Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y - BT_Service.record_rpm[BT_Service.count]* RPM_gap);	//STROKE止
							//		fill
							Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y);				//FILL起點
							Rpm_path.lineTo(R_X + k * Digit_width, R_Y);					//FILL止
							Rpm_path.close();
							canvas.drawPath(Rpm_path, paint6);
							
							//stroke
							Watt_path.moveTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i]* WATT_gap);	//STROKE起
							Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y - BT_Service.record_watt[BT_Service.count]* WATT_gap);	//STROKE止
							//		fill
							Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y);				//FILL起點
							Watt_path.lineTo(W_X + k * Digit_width, W_Y);					//FILL止
							Watt_path.close();
							canvas.drawPath(Watt_path, paint7);
							
							//stroke
							Pluse_path.moveTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
							Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y - BT_Service.record_pulse[BT_Service.count]* Pulse_gap);	//STROKE止
							//		fill
							Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y);				//FILL起點
							Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL止
							Pluse_path.close();
							canvas.drawPath(Pluse_path, paint8);
							break;
						}
					}
				
					/*****    DISTANCE    *****/
					for(i = 0, k = 0;i<=BT_Service.count; i+=BT_Service.count/10 + 1 , k++ )			
					{
						dis = BT_Service.record_distence[i] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8, 685 * my, paint12);
						canvas.drawText(df.format(dis)+"", R_X + k * Digit_width - 8, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", W_X + k * Digit_width - 8, 1240 * my, paint12);
						if(!(i+BT_Service.count/10 + 1<=BT_Service.count) && BT_Service.count % (BT_Service.count/10 + 1) != 0)
						{
							dis = BT_Service.record_distence[BT_Service.count] / 10;
							dis /= 10;
							canvas.drawText(df.format(dis)+"", P_X + Digit_width * (k+1) - 8, 685 * my, paint12);
							canvas.drawText(df.format(dis)+"", R_X + Digit_width * (k+1) - 8, 960 * my, paint12);
							canvas.drawText(df.format(dis)+"", W_X + Digit_width * (k+1) - 8, 1240 * my, paint12);
							break;
						}
					}
				}				
				
				else if(BT_Service.count%10 < 5 && BT_Service.count != 20 && BT_Service.count != 10) 
				{
					/**** RPM / WATT / PULSE *****/
					int i=0;
					// Counts 11 to 14: nine one-sample columns, then a tenth from sample 9 to the
					// final sample.
					for(i = 1, k=1; i <= BT_Service.count; i+=1, k++ )
					{
						//stroke
						Rpm_path.moveTo(R_X + (k - 1) * Digit_width, R_Y - BT_Service.record_rpm[i - (1)]* RPM_gap);	//STROKE起
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i] * RPM_gap);	//STROKE止
						//		fill
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y);				//FILL起點
						Rpm_path.lineTo(R_X + (k - 1) * Digit_width, R_Y);					//FILL止
						Rpm_path.close();
						canvas.drawPath(Rpm_path, paint6);
						
						//stroke
						Watt_path.moveTo(W_X + (k - 1) * Digit_width, W_Y - BT_Service.record_watt[i - (1)]* WATT_gap);	//STROKE起
						Watt_path.lineTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i] * WATT_gap);	//STROKE止
						//		fill
						Watt_path.lineTo(W_X + k * Digit_width, W_Y);				//FILL起點
						Watt_path.lineTo(W_X + (k - 1) * Digit_width, W_Y);					//FILL止
						Watt_path.close();
						canvas.drawPath(Watt_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k - 1) * Digit_width, P_Y - BT_Service.record_pulse[i - (1)]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k - 1) * Digit_width, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
						
						// after nine intervals, one last interval jumps to the final sample
						if(i>=9)
						{
							//stroke
							Rpm_path.moveTo(R_X + 9 * Digit_width, R_Y - BT_Service.record_rpm[9]* RPM_gap);	//STROKE起
							Rpm_path.lineTo(R_X + Digit_width * 10, R_Y - BT_Service.record_rpm[BT_Service.count]* RPM_gap);	//STROKE止
							//		fill
							Rpm_path.lineTo(R_X + Digit_width * 10, R_Y);				//FILL起點
							Rpm_path.lineTo(R_X + 9 * Digit_width, R_Y);					//FILL止
							Rpm_path.close();
							canvas.drawPath(Rpm_path, paint6);
							
							//stroke
							Watt_path.moveTo(W_X + 9 * Digit_width, W_Y - BT_Service.record_watt[9]* WATT_gap);	//STROKE起
							Watt_path.lineTo(W_X + Digit_width * 10, W_Y - BT_Service.record_watt[BT_Service.count]* WATT_gap);	//STROKE止
							//		fill
							Watt_path.lineTo(W_X + Digit_width * 10, W_Y);				//FILL起點
							Watt_path.lineTo(W_X + 9 * Digit_width, W_Y);					//FILL止
							Watt_path.close();
							canvas.drawPath(Watt_path, paint7);
							
							//stroke
							Pluse_path.moveTo(P_X + 9 * Digit_width, P_Y - BT_Service.record_pulse[9]* Pulse_gap);	//STROKE起
							Pluse_path.lineTo(P_X + Digit_width * 10, P_Y - BT_Service.record_pulse[BT_Service.count]* Pulse_gap);	//STROKE止
							//		fill
							Pluse_path.lineTo(P_X + Digit_width * 10, P_Y);				//FILL起點
							Pluse_path.lineTo(P_X + 9 * Digit_width, P_Y);					//FILL止
							Pluse_path.close();
							canvas.drawPath(Pluse_path, paint8);
							
							break;	
						}
					}
					
					/*****    DISTANCE    *****/
					int k2 = 0;
					// k2 ends at 10, so the final sample's tick lands at column 10 after the loop.
					for(k2 = 0;k2<=9; k2++)
					{
						dis = BT_Service.record_distence[k2] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", P_X + k2 * Digit_width - 8, 685 * my, paint12);
						canvas.drawText(df.format(dis)+"", R_X + k2 * Digit_width - 8, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", W_X + k2 * Digit_width - 8, 1240 * my, paint12);
					}
					dis = BT_Service.record_distence[BT_Service.count] / 10;
					dis /= 10;
					canvas.drawText(df.format(dis)+"", P_X + Digit_width * k2 - 8, 685 * my, paint12);
					canvas.drawText(df.format(dis)+"", R_X + Digit_width * k2 - 8, 960 * my, paint12);
					canvas.drawText(df.format(dis)+"", W_X + Digit_width * k2 - 8, 1240 * my, paint12);
				}
				  else if(BT_Service.count == 10)
				{
					/**** RPM / WATT / PULSE *****/
					int i=0;
					// k starts at 0 here and quads span k to k + 1, the same x positions the other
					// branches reach with k - 1 to k.
					for(i = 1, k=0; i <= BT_Service.count; i+=1, k++ )
					{
						//stroke
						Rpm_path.moveTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i - (1)]* RPM_gap);	//STROKE起
						Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y - BT_Service.record_rpm[i] * RPM_gap);	//STROKE止
						//		fill
						Rpm_path.lineTo(R_X + (k + 1) * Digit_width, R_Y);				//FILL起點
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y);					//FILL止
						Rpm_path.close();
						canvas.drawPath(Rpm_path, paint6);
						
						//stroke
						Watt_path.moveTo(W_X + k * Digit_width,  W_Y - BT_Service.record_watt[i - (1)]* WATT_gap);	//STROKE起
						Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y - BT_Service.record_watt[i] * WATT_gap);	//STROKE止
						//		fill
						Watt_path.lineTo(W_X + (k + 1) * Digit_width, W_Y);				//FILL起點
						Watt_path.lineTo(W_X + k * Digit_width, W_Y);					//FILL止
						Watt_path.close();
						canvas.drawPath(Watt_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i - (1)]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + (k + 1) * Digit_width, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
					}
					
					/*****    DISTANCE    *****/
					for(k = 0;k<=BT_Service.count; k++ )		
					{
						dis = BT_Service.record_distence[k] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8, 685 * my, paint12);
						canvas.drawText(df.format(dis)+"", R_X + k * Digit_width - 8, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", W_X + k * Digit_width - 8, 1240 * my, paint12);
					}
				}
				
				else if(BT_Service.count == 20)
				{
					/**** RPM / WATT / PULSE *****/
					int i=0;
					// The literal step 2 equals count / 10 for count 20, which the start index i -
					// count / 10 relies on.
					for(i = 2, k=1; i <= BT_Service.count; i+=2, k++ )
					{
						//stroke
						Rpm_path.moveTo(R_X + (k - 1) * Digit_width, R_Y - BT_Service.record_rpm[i - BT_Service.count/10]* RPM_gap);	//STROKE起
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y - BT_Service.record_rpm[i] * RPM_gap);	//STROKE止
						//		fill
						Rpm_path.lineTo(R_X + k * Digit_width, R_Y);				//FILL起點
						Rpm_path.lineTo(R_X + (k - 1) * Digit_width, R_Y);					//FILL止
						Rpm_path.close();
						canvas.drawPath(Rpm_path, paint6);
						
						//stroke
						Watt_path.moveTo(W_X + (k - 1) * Digit_width,  W_Y - BT_Service.record_watt[i - BT_Service.count/10]* WATT_gap);	//STROKE起
						Watt_path.lineTo(W_X + k * Digit_width, W_Y - BT_Service.record_watt[i] * WATT_gap);	//STROKE止
						//		fill
						Watt_path.lineTo(W_X + k * Digit_width, W_Y);
						Watt_path.lineTo(W_X + (k - 1) * Digit_width, W_Y);					//FILL止
						Watt_path.close();
						canvas.drawPath(Watt_path, paint7);
						
						//stroke
						Pluse_path.moveTo(P_X + (k - 1) * Digit_width, P_Y - BT_Service.record_pulse[i - BT_Service.count/10]* Pulse_gap);	//STROKE起
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y - BT_Service.record_pulse[i] * Pulse_gap);	//STROKE止
						//		fill
						Pluse_path.lineTo(P_X + k * Digit_width, P_Y);					//FILL起點
						Pluse_path.lineTo(P_X + (k - 1) * Digit_width, P_Y);				//FILL止
						Pluse_path.close();
						canvas.drawPath(Pluse_path, paint8);
					}
					
					/*****    DISTANCE    *****/
					for(i = 0,k = 0;i<=BT_Service.count; i+=2, k++ )			
					{
						dis = BT_Service.record_distence[i] / 10;
						dis /= 10;
						canvas.drawText(df.format(dis)+"", P_X + k * Digit_width - 8, 685 * my, paint12);
						canvas.drawText(df.format(dis)+"", R_X + k * Digit_width - 8, 960 * my, paint12);
						canvas.drawText(df.format(dis)+"", W_X + k * Digit_width - 8, 1240 * my, paint12);
					}
				}
		  }	/* count > 9 && count <= 20*/
		  
		  else if(BT_Service.count <= 9) 
		  {
			// Short sessions: one column per neighbouring pair of samples, as in treadmillCurve.
			for (int i = 0, j = 1; i < BT_Service.count; i+=1, j++ )
				{
					/**** RPM_path *****/
					//stroke
					Rpm_path.moveTo(R_X + (j - 1) * Digit_width, R_Y - BT_Service.record_rpm[i]* RPM_gap);	//STROKE起
					Rpm_path.lineTo(R_X + j * Digit_width, R_Y - BT_Service.record_rpm[i+1] * RPM_gap);	//STROKE止
					//		fill
					Rpm_path.lineTo(R_X + j * Digit_width, R_Y);				//FILL起點
					Rpm_path.lineTo(R_X + (j - 1) * Digit_width, R_Y);					//FILL止
					Rpm_path.close();
					canvas.drawPath(Rpm_path, paint6);
					
					/** WATT_path **/
					Watt_path.moveTo(W_X + (j - 1) * Digit_width, W_Y - BT_Service.record_watt[i]* WATT_gap);	//STROKE起
					Watt_path.lineTo(W_X + j * Digit_width, W_Y - BT_Service.record_watt[i+1] * WATT_gap);	//STROKE止							
					//	fill
					Watt_path.lineTo(W_X + j * Digit_width, W_Y);				//FILL起點
					Watt_path.lineTo(W_X + (j - 1) * Digit_width, W_Y);					//FILL止
					Watt_path.close();
					canvas.drawPath(Watt_path, paint7);
					
					/** Pulse_path 心律 **/
					Pluse_path.moveTo(P_X + (j - 1) * Digit_width, P_Y - BT_Service.record_pulse[i]* Pulse_gap);	//STROKE起
					Pluse_path.lineTo(P_X + j * Digit_width, P_Y - BT_Service.record_pulse[i+1] * Pulse_gap);	//STROKE止
					//		fill
					Pluse_path.lineTo(P_X + j * Digit_width, P_Y);					//FILL起點
					Pluse_path.lineTo(P_X + (j - 1) * Digit_width, P_Y);				//FILL止
					Pluse_path.close();
					canvas.drawPath(Pluse_path, paint8);
				}	
						
			/*****    DISTANCE    *****/
			for(int i = 0,i2 = 0;i<=BT_Service.count; i++ , i2++)						
			{
				// i2 mirrors i, so the tick for sample i sits at column i.
				dis = BT_Service.record_distence[i] / 10;
				dis /= 10;
				canvas.drawText(df.format(dis)+"", R_X + i2 * Digit_width - 8, 960 * my, paint12);
				canvas.drawText(df.format(dis)+"", W_X + i2 * Digit_width - 8, 1240 * my, paint12);
				canvas.drawText(df.format(dis)+"", P_X + i2 * Digit_width - 8, 685* my, paint12);
			}
		  }
		  
		  
		  /****** Y axis labels ******/
		  for(int a=1; a<=5 ; a++)
		   {
				 // Labels are fifths of the rounded maximum, so MAX_RPM 120 gives 24, 48, 72, 96
				 // and 120 at 30 px steps with my 1. Two-digit labels start at 60, one- and
				 // three-digit labels at 50.
				 int rpm_label = (int) (MAX_RPM / 5) * a;
				 if(rpm_label < 10 )
				 {
					 canvas.drawText( rpm_label + "", mx * 50, R_Y + 7 * my - rpm_label * RPM_gap, paint9);
				 }
				 else if(rpm_label < 100 && rpm_label >= 10)
				 {
					 canvas.drawText( rpm_label + "", mx * 60 , R_Y + 7 * my - rpm_label * RPM_gap, paint9);
				 }
				 else
				 {
					 canvas.drawText( rpm_label + "", mx * 50 , R_Y + 7 * my - rpm_label * RPM_gap, paint9);
				 }
				 
				 // Watt labels move left as they grow: 62 for one digit, 52 for two, 42 for three
				 // or more. MAX_WATT 200 gives 40 to 200 in steps of 40.
				 int watt_label = (int) (MAX_WATT / 5) * a;
				 if(watt_label < 10 ) 
				 {
					 canvas.drawText(watt_label + "", mx*62, W_Y + 7 * my - watt_label * WATT_gap, paint10);
				 }
				 else if(watt_label < 100 && watt_label >= 10)
				 {
					 canvas.drawText(watt_label + "", mx*52, W_Y + 7 * my - watt_label * WATT_gap, paint10);
				 }
				 else
				 {
					 canvas.drawText(watt_label + "", mx*42, W_Y + 7 * my - watt_label * WATT_gap, paint10);
				 }
				 
				 // Pulse labels start at 60, 50 and 40 for one, two and three or more digits.
				 int pulse_label = (int) (MAX_pulse / 5) * a;
				 if(pulse_label < 10 ) 
				 {
					 canvas.drawText(pulse_label + "", mx*60, P_Y + 7 * my - pulse_label * Pulse_gap, paint11);
				 }
				 else if(pulse_label < 100 && pulse_label >=10) 
				 {
					 canvas.drawText(pulse_label + "", mx*50, P_Y + 7 * my - pulse_label * Pulse_gap, paint11);
				 }
				 else
				 {
					 canvas.drawText(pulse_label + "", mx*40, P_Y + 7 * my - pulse_label * Pulse_gap, paint11);
				 }
		 } 
		
	}
	
	
	/**********************************/
    private Bitmap scale(Bitmap bmp)
    {		
		// Resizes the decoded background by the same width and height ratios that onDraw picks for
		// mx and my, so a background stored at 720 x 1280 comes out at the target screen's size. A
		// MachineCode outside 1 to 7 leaves the matrix at identity and the bitmap at its stored
		// size.
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		
		// postScale on a fresh identity matrix gives a plain scale about the origin, matching how
		// the background is drawn at 0, 0.
		Matrix matrix = new Matrix();
		if(BT_Service.MachineCode == 1)
		{
			if(BT_Service.PROGRAM == 7 || BT_Service.PROGRAM == 2)
			{
				matrix.postScale(Run_P2_LSD.width / 720.0f, Run_P2_LSD.height / 1280.0f);
			}
			else if(Set_P10.check_program == 10)
			{
				matrix.postScale(Run_P10.width / 720.0f, Run_P10.height / 1280.0f);
			}
			else
			{
				matrix.postScale(Run_P1.width / 720.0f, Run_P1.height / 1280.0f);
			}
		}
		else if(BT_Service.MachineCode == 2)
		{
			if(BT_Service.PROGRAM == 5)
			{
				matrix.postScale(Run_HRC_Target.width / 720.0f, Run_HRC_Target.height / 1280.0f);
			}
			else
			{
				matrix.postScale(Run_Manual.width / 720.0f, Run_Manual.height / 1280.0f);
			}
		}
		else if(BT_Service.MachineCode == 3)
		{
			if(BT_Service.PROGRAM == 5)
			{
				matrix.postScale(Run_HRC_Target.width / 720.0f, Run_HRC_Target.height / 1280.0f);
			}
			else if(BT_Service.PROGRAM == 13)
			{
				matrix.postScale(Run_Reverse.width / 720.0f, Run_Reverse.height / 1280.0f);
			}
			else
			{
				matrix.postScale(Run_Manual.width / 720.0f, Run_Manual.height / 1280.0f);
			}
		}
		else if(BT_Service.MachineCode == 4)
		{
			if(Set_HRC.check_program == 10)
			{
				matrix.postScale(Run_HRC.width / 720.0f, Run_HRC.height / 1280.0f);
			}
			else if(BT_Service.PROGRAM == 15)
			{
				matrix.postScale(Google_Map.width / 720.0f, Google_Map.height / 1280.0f);
			}
			else if(BT_Service.PROGRAM == 11 || BT_Service.PROGRAM == 12 || BT_Service.PROGRAM == 13)
			{
				matrix.postScale(com.tf35.Run_P1.width / 720.0f, com.tf35.Run_P1.height / 1280.0f);
			}
			else
			{
				matrix.postScale(com.tf35.Run_Manual.width / 720.0f, com.tf35.Run_Manual.height / 1280.0f);
			}
		}
		else if(BT_Service.MachineCode == 5)//65 series
		{
			if(BT_Service.PROGRAM == 7)
			{
				matrix.postScale(com.pridetro.Run_HRC.width / 720.0f, com.pridetro.Run_HRC.height / 1280.0f);
			}
			else
			{
				matrix.postScale(Run_Goal.width / 720.0f, Run_Goal.height / 1280.0f);
			}
		}
		else if(BT_Service.MachineCode == 6)//cbsg
		{
			if(BT_Service.PROGRAM == 7)
			{
				matrix.postScale(com.cytenex.Run_HRC.width / 720.0f, com.cytenex.Run_HRC.height / 1280.0f);
			}
			else
			{
				matrix.postScale(Run.width / 720.0f, Run.height / 1280.0f);
			}
		}
		else if(BT_Service.MachineCode == 7)//pt20
		{
			if(BT_Service.PROGRAM == 5)
			{
				matrix.postScale(com.pt20.Run_P10.width / 720.0f, com.pt20.Run_P10.height / 1280.0f);
			}
			else if(BT_Service.PROGRAM == 13)
			{
				matrix.postScale(com.pt20.Run.width / 720.0f, com.pt20.Run.height / 1280.0f);
			}
			else if ( BT_Service.PROGRAM == 10 || BT_Service.PROGRAM == 11 || BT_Service.PROGRAM == 12)
			{
				matrix.postScale(com.pt20.Run_P1.width / 720.0f, com.pt20.Run_P1.height / 1280.0f);
			}	
			else
			{
				// Only here does QR mode change the choice: for MachineCode 7 outside the listed
				// programs, History.is_QRCode switches to the import-history screen size that
				// Draw_QR uses for mx and my.
				if(History.is_QRCode == true)
				{
					matrix.postScale(Run_import_history.width / 720.0f, Run_import_history.height / 1280.0f);
				}
				else
				{
					matrix.postScale(com.pt20.Run_Manual.width / 720.0f, com.pt20.Run_Manual.height / 1280.0f);
				}
				
			}
		}
		// The last argument turns on filtering, so the resized background is smoothed rather than
		// sampled pixel by pixel.
		Bitmap bmpNew = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);	
		return bmpNew;		
    }
    
    /**
     * Decodes a raw resource into an ARGB_8888 bitmap and returns whatever
     * BitmapFactory.decodeStream gives, which is null when the data cannot be decoded.
     */
    public Bitmap decodeFile(int name_img) {
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = getResources().openRawResource(name_img);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            // Closing in finally releases the stream even when decodeStream throws.
            try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }
	/**
	 * Builds the report for an imported history record. It scales from the import-history screen,
	 * uses the i_m_report_bg_treadmill background for every product type, takes each header value
	 * from Set_import_history, adds pace, average pulse and maximum pulse rows below average
	 * speed, and still draws the charts from the BT_Service record arrays. Output goes to the
	 * canvas and bitmap fields, not to the Canvas argument, and is saved the same way as onDraw's
	 * report.
	 */
	public void Draw_QR(Canvas canvas)
	{
		Log.w("3", "...Draw_import_history...");
		// mx and my come from the import-history screen whatever MachineCode or PROGRAM is set.
		mx = Run_import_history.width / 720.0f ;
		my = Run_import_history.height / 1280.0f;
		
		Log.w("3", "***  Draw_QR " + " mx = " + mx + " my = " + my + " ***");
		Log.w("3", "*** MainActivity.FinishTime = " + MainActivity.FinishTime + " ***");
		// Same lazy load as onDraw, but with one background for every product type.
		if(BackGround == null ) 
		{
			Log.w("3", "*** 444 ***");
			Log.w("3", "*** report_bg_treadmill = " + R.drawable.i_m_report_bg_treadmill + " ***");
			BackGround = decodeFile(R.drawable.i_m_report_bg_treadmill);
			BackGround = scale(BackGround);
		}
		P_Y = my * 665;
		S_Y = my * 940;
		I_Y = my * 1217;
		R_Y = my * 940;
		W_Y = my * 1217;
		
		P_X = mx * 87;
		S_X = mx * 87;
		I_X = mx * 87;
		R_X = mx * 87;
		W_X = mx * 87;
		
		Log.w("3", "..... mx = " + mx + " my = " + my + " .....");
		
		bitmap = Bitmap.createBitmap((int) (720 * mx), (int) (1280 * my), Bitmap.Config.ARGB_8888);
		// this. is needed because the parameter named canvas hides the field; all drawing below
		// goes to the field and so to the bitmap.
		this.canvas = new Canvas(bitmap);
		
		paint1.setTextSize(40 * mx);
		paint2.setTextSize(40 * mx);
		paint3.setTextSize(40 * mx);
		paint4.setTextSize(40 * mx);
		paint5.setTextSize(30 * mx);
		paint9.setTextSize(19 * mx);
		paint10.setTextSize(19 * mx);
		paint11.setTextSize(19 * mx);
		paint12.setTextSize(15 * mx);

		paint13.setTextSize(42 * mx);
		paint14.setTextSize(42 * mx);
		paint15.setTextSize(40 * mx);
		
		this.canvas.drawBitmap(BackGround, 0, 0, null);
		
		/*****************	SET DATE AND TIME		*******************/
		this.canvas.drawText(C.get(Calendar.YEAR) + "/" + (C.get(Calendar.MONTH)+1) + "/" + C.get(Calendar.DATE) + "  " + df.format(C.getTime()), 100 * mx, 45 * my, paint15);
		MainActivity.FinishTime = (C.get(Calendar.YEAR)%2000) + "_" + (C.get(Calendar.MONTH)+1) + "_" + C.get(Calendar.DATE)+ "_" + df1.format(C.getTime());
		this.canvas.drawText(MainActivity.Name, 480 * mx, 45 * my, paint15);
		Log.w("3", "*** MainActivity.FinishTime = " + MainActivity.FinishTime + " ***");
		
		/*****************	SET MACHINE TYPE		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_product), 50 * mx, 110 * my, paint14);

		// Product and program names are drawn as stored in the imported record, not taken from
		// BT_Service.
		this.canvas.drawText( Set_import_history.product , 235 * mx, 110 * my, paint13);		
		

		/*****************	SET PROGRAM NAME		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_program), 50 * mx, 163 * my, paint14);
		
		this.canvas.drawText( Set_import_history.program , 245 * mx, 163 * my, paint13);

		/*****************	SET TOTAL TIME			*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_total_time), 50 * mx, 235 * my, paint3);
		
		// The imported time is drawn as stored, with no h:mm:ss formatting here.
		this.canvas.drawText(  Set_import_history.time  , 475 * mx, 235 * my, paint1);
		

		/*****************	SET TOTAL DISTANCE		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_total_distance), 50 * mx, 290 * my, paint3);
		
		int b = Set_import_history.distance;
		// Distance is in hundredths and %02d pads the remainder to two digits: 305 prints "3.05"
		// and 7 prints "0.07".
		this.canvas.drawText(String.format("%d.%02d", b / 100, b % 100), 475 * mx, 290 * my, paint4);
		
		// The unit text comes from the record as well, so the UNIT setting has no effect on this
		// report.
		this.canvas.drawText(Set_import_history.distance_unit, 580 * mx, 290 * my, paint5);
		
		

		/*****************	SET TOTAL CALORIES		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_total_calores), 50 * mx, 347 * my, paint3);
		// Calories are printed as stored, followed by the record's own unit text.
		this.canvas.drawText( Set_import_history.calories + ""  , 475 * mx, 347 * my, paint2);
		
		this.canvas.drawText(Set_import_history.calories_unit, 580 * mx, 347 * my, paint5);

		
		/*****************	SET SPEED AVERAGES		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_Speed_avg), 50 * mx, 405 * my, paint3);
		// Imported average speed is in hundredths, unlike the live tenths: 1234 prints "12.34" and
		// starts 10 px left of where a single-digit value starts.
		if((Set_import_history.speed_avg / 100) < 10)
		{    
			this.canvas.drawText(String.format("%d.%02d", Set_import_history.speed_avg / 100, Set_import_history.speed_avg % 100), 465 * mx, 405 * my, paint4);
		} 
		else
		{  
			this.canvas.drawText(String.format("%d.%02d", Set_import_history.speed_avg / 100, Set_import_history.speed_avg % 100), 455 * mx, 405 * my, paint4);		
		}
		
		this.canvas.drawText(Set_import_history.speed_avg_unit, 570 * mx, 405 * my, paint5);
		
		/*****************	SET Pace AVERAGES		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_Pace_avg), 50 * mx, 463 * my, paint3);
		// Pace, average pulse and maximum pulse rows appear only in the imported report, at 463,
		// 520 and 577 design pixels; pace is printed as its plain value.
		this.canvas.drawText(String.valueOf(Set_import_history.pace_avg), 465 * mx, 463 * my, paint4);
		
		/*****************	SET Pulse AVERAGES		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_Pulse_avg), 50 * mx, 520 * my, paint3);
		this.canvas.drawText(String.valueOf(Set_import_history.pulse_avg),  465 * mx, 520 * my, paint4);
		this.canvas.drawText(getResourcesIntToString(R.string.his_bpm), 580 * mx, 520 * my, paint5);
		
		/*****************	SET Max Pulse		*******************/
		this.canvas.drawText(getResourcesIntToString(R.string.his_Max_pulse), 50 * mx, 577 * my, paint3);
		this.canvas.drawText(String.valueOf(Set_import_history.max_pulse), 465 * mx, 577 * my, paint4);
		this.canvas.drawText(getResourcesIntToString(R.string.his_bpm), 580 * mx, 577 * my, paint5); 
		
		
		/*****************	SET CHART		*******************/
		if(BT_Service.ProductType.equals("TreadMill"))	{ treadmillCurve(this.canvas); }   /* TREAD MILL */
		else if(BT_Service.ProductType.equals("Bike")) { bikeCurve(this.canvas); }    	 /* BIKE */
        
		/****** SAVE TO STORAGE *********/
		File folder;
		String path;
		try {
			path = Environment.getExternalStorageDirectory().getPath() ;
			folder = new File(path + "/steelflex_fitness/");
     		  if(!folder.exists()){
     		   folder.mkdir();
     		  }
     		  folder = new File(path + "/steelflex_fitness/Image");
    		  if(!folder.exists()){
    		   folder.mkdir();
    		  }
    		  // Uses the stamp set at the top of this method, built from the same
    		  // construction-time Calendar as onDraw's stamp.
    		  folder = new File(path + "/steelflex_fitness/Image/" + "Report_"+MainActivity.FinishTime + ".jpg" );

			  FileOutputStream fos = new FileOutputStream(folder);
			  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			  try { fos.close(); } catch (IOException e) { e.printStackTrace(); }

		 } catch (FileNotFoundException e) {
			   e.printStackTrace();
		  }
		
		  // Cleared as in onDraw; onDraw clears it once more after this method returns.
		  BackGround = null;
	}

}
