/*
 * Draws a workout dashboard on a custom View, laid out on a 720x1280 grid and scaled to the size
 * in Google_Map.width and height. Each onDraw first decodes and scales any bitmap that is not
 * loaded yet, through decodeFile and then scale. Unless BT_Service.RUNSTATE is 111, it paints six
 * tiles (time, distance, speed, average speed, calories and pulse) from BT_Service's static
 * fields. On every draw it also paints an elevation graph from Google_Map's Elevation samples and
 * a vertical line marking the covered distance.
 */
package com.brivetix;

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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

public class Map_Data extends View
{
	/**
	 * Horizontal and vertical scale factors, recomputed on each draw; every coordinate and text
	 * size below is in 720x1280 units multiplied by them.
	 */
	float mx=0, my=0;
	int count=1;
	/**
	 * Pieces of the time readout, rebuilt on each draw.
	 */
	String HR,MIN,SEC;
	
	/**
	 * Configured once in the constructor; text sizes are set in onDraw because they depend on mx.
	 */
	Paint paint1=new Paint(), paint2=new Paint(), paint3=new Paint(),
	paint4=new Paint(), paint5=new Paint(), paint6=new Paint(),
	paint7=new Paint(), paint8=new Paint(), paint9=new Paint(),
	paint10=new Paint();
	/**
	 * Static, so one copy is shared by all instances; each is built only while null, so it keeps
	 * the scale of the first draw that loaded it.
	 */
	static Bitmap time_bg,calories_bg,calories,pulse_bg,pulse,
	heart,heart2,speed_bg,speed,speed_avg_bg,speed_avg,distance_bg,
	distance,elevation,time;
	
	/**
	 * Reused on each draw; rewind clears it before the graph is built.
	 */
	Path path = new Path();
	/**
	 * Latest average speed in tenths, refreshed on every draw of the tiles.
	 */
	static int Speed_avg;
	
	public Map_Data(Context context) 
	{
		super(context);
		// Bold is used for the values and normal for the unit labels; paint2 is the green graph
		// fill and paint10 the cyan 4-pixel marker stroke.
		Typeface tf1 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		Typeface tf2 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		
		paint1.setTypeface(tf1);
		paint2.setARGB(255, 0, 196, 0);
		paint2.setAntiAlias(true);
		paint3.setTypeface(tf1);
		paint3.setARGB(255, 0, 217, 255);
		paint3.setAntiAlias(true);
		paint4.setTypeface(tf1);
		paint4.setColor(Color.BLACK);
		paint4.setAntiAlias(true);
		paint5.setTypeface(tf1);
		paint5.setColor(Color.RED);
		paint5.setAntiAlias(true);
		paint6.setTypeface(tf1);
		paint6.setARGB(255, 255, 115, 0);
		paint6.setAntiAlias(true);
		paint7.setTypeface(tf2);
		paint7.setColor(Color.BLACK);
		paint7.setAntiAlias(true);
		paint8.setTypeface(tf2);
		paint8.setColor(Color.RED);
		paint8.setAntiAlias(true);
		paint9.setTypeface(tf2);
		paint9.setARGB(255, 255, 115, 0);
		paint9.setAntiAlias(true);
		paint10.setARGB(255, 0, 217, 255);
		paint10.setStrokeWidth(4.0f);
		paint10.setAntiAlias(true);
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{	
		// With a 1080x1920 view, mx and my are both 1.5.
		mx = Google_Map.width/720f;
		my = Google_Map.height/1280f;
		
		// Each bitmap is decoded and scaled only while still null, so this cost is paid on the
		// first draw only.
		if(time_bg==null)
			time_bg = scale(decodeFile(R.drawable.time_run));
		if(time==null)
			time = scale(decodeFile(R.drawable.time_image));
		if(calories_bg==null)
			calories_bg = scale(decodeFile(R.drawable.p2_p7_calories_run));
		if(calories==null)
			calories = scale(decodeFile(R.drawable.p2_p7_calories_image));
		if(pulse_bg==null)
			pulse_bg = scale(decodeFile(R.drawable.pulse_run));
		if(pulse==null)
			pulse = scale(decodeFile(R.drawable.pulse_image));
		if(heart==null)
			heart = scale(decodeFile(R.drawable.heart));
		if(heart2==null)
			heart2 = scale(decodeFile(R.drawable.heart_2));
		if(speed_bg==null)
			speed_bg = scale(decodeFile(R.drawable.speed_run));
		if(speed==null)
			speed = scale(decodeFile(R.drawable.speed_image));
		if(speed_avg_bg==null)
			speed_avg_bg = scale(decodeFile(R.drawable.speed_avg_run));
		if(speed_avg==null)
			speed_avg = scale(decodeFile(R.drawable.speed_avg_image));
		if(distance_bg==null)
			distance_bg = scale(decodeFile(R.drawable.distance_run));
		if(distance==null)
			distance = scale(decodeFile(R.drawable.distance_image));
		if(elevation==null)
			elevation = scale(decodeFile(R.drawable.elevation_bg));
		
		paint1.setTextSize(25f*mx);
		paint3.setTextSize(65f*mx);
		paint4.setTextSize(65f*mx);
		paint5.setTextSize(65f*mx);
		paint6.setTextSize(65f*mx);
		paint7.setTextSize(35f*mx);
		paint8.setTextSize(35f*mx);
		paint9.setTextSize(35f*mx);
		
		
		// A RUNSTATE of 111 hides all six tiles, but the elevation graph below is still drawn.
		if(BT_Service.RUNSTATE!=111){
		
		// TIME
		canvas.drawBitmap(time_bg, 15*mx, 50*my, null);
		canvas.drawBitmap(time, 105*mx, 110*my, null);
		// MINUTE holds total minutes: 135 gives "2 : 15", and 65 gives "1 : 05" because minutes
		// below 10 get a leading zero.
		if(BT_Service.MINUTE>=60){
			HR = ""+String.valueOf(BT_Service.MINUTE/60);
			if(BT_Service.MINUTE%60<10) MIN = "0"+String.valueOf(BT_Service.MINUTE%60);
			else MIN = ""+String.valueOf(BT_Service.MINUTE%60);
		}
		else {
			HR = "0";
			if(BT_Service.MINUTE%60<10) MIN = "0"+String.valueOf(BT_Service.MINUTE%60);
			else MIN = ""+String.valueOf(BT_Service.MINUTE%60);
		}
		// Seconds are padded the same way, so 7 becomes "07".
		if(BT_Service.SECOND<10) SEC = "0"+String.valueOf(BT_Service.SECOND);
		else SEC = ""+String.valueOf(BT_Service.SECOND);
		canvas.drawText(HR+" : "+MIN+" : "+SEC, 45*mx, 320*my, paint3);
		
		// DISTANCE
		canvas.drawBitmap(distance_bg, 365*mx, 50*my, null);
		canvas.drawBitmap(distance, 390*mx, 130*my, null);
		// DISTANCE_GET is in hundredths and the fraction is padded to two digits: 705 shows
		// "7.05", and 1234 shows "12.34" 20*mx further left to fit the extra digit. Zero shows a
		// plain "0".
		if(BT_Service.DISTANCE_GET<1000&&BT_Service.DISTANCE_GET!=0){
			if(BT_Service.DISTANCE_GET%100<10)
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 535*mx, 190*my, paint4);
			else
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 535*mx, 190*my, paint4);
		} 
		else if(BT_Service.DISTANCE_GET>=1000){
			if(BT_Service.DISTANCE_GET%100<10)
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 515*mx, 190*my, paint4);
			else
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 515*mx, 190*my, paint4);
		}
		else if(BT_Service.DISTANCE_GET==0)
			canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 580*mx, 190*my, paint4);
		// A UNIT of 85 selects imperial labels; any other value shows metric ones.
		if(BT_Service.UNIT==85) canvas.drawText("mile",640*mx,245*my,paint7);
		else canvas.drawText("km",640*mx,245*my,paint7);
		
		// SPEED
		canvas.drawBitmap(speed_bg, 15*mx, 380*my, null);
		canvas.drawBitmap(speed, 40*mx, 460*my, null);
		// SPEED_GET is in tenths: 125 shows "12.5" and 85 shows "8.5", with three-digit values
		// shifted left.
		if(BT_Service.SPEED_GET<100&&BT_Service.SPEED_GET!=0)
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 220*mx, 520*my, paint4);	
		else if(BT_Service.SPEED_GET>=100)
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 190*mx, 520*my, paint4);
		else if(BT_Service.SPEED_GET==0)
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 220*mx, 530*my, paint4);
		if(BT_Service.UNIT==85) canvas.drawText("mph",285*mx,570*my,paint7);
		else canvas.drawText("kph",285*mx,570*my,paint7);
		
		// AVG SPEED
		canvas.drawBitmap(speed_avg_bg, 365*mx, 380*my, null);
		canvas.drawBitmap(speed_avg, 390*mx, 460*my, null);
		if(BT_Service.UNIT==85) canvas.drawText("mph",625*mx,570*my,paint7);
		else canvas.drawText("kph",625*mx,570*my,paint7);
		// The average is also in tenths; zero shows as "0.0".
		Speed_avg = COMMON.getAvgSpeed();
		canvas.drawText(String.valueOf(Speed_avg/10)+"."+String.valueOf(Speed_avg%10), (Speed_avg>=100 ? 545 : 565)*mx, 520*my, paint4);
		
		// CALORIES
		canvas.drawBitmap(calories_bg, 15*mx, 640*my, null);
		canvas.drawBitmap(calories, 50*mx, 695*my, null);
		// The x position steps left as the value gains digits, so the number stays aligned next to
		// its unit.
		int CAL = BT_Service.getCalories();
		// Values below 10 use the two-digit position.
		if(CAL>=10 && CAL<100)
			canvas.drawText(String.valueOf(CAL), 220*mx, 780*my, paint6);
		else if(CAL>=100)
			canvas.drawText(String.valueOf(CAL), 190*mx, 780*my, paint6);
		else canvas.drawText(String.valueOf(CAL), 220*mx, 780*my, paint6);
		canvas.drawText("cal", 285*mx, 830*my, paint9);
		
		// PULSE
		canvas.drawBitmap(pulse_bg, 365*mx, 640*my, null);
		canvas.drawBitmap(pulse, 390*mx, 720*my, null);
		// Pulse uses three x positions: one digit, two digits and three or more digits.
		if(BT_Service.PULSE_GET>=10&&BT_Service.PULSE_GET<100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 555*mx, 780*my, paint5);
		else if(BT_Service.PULSE_GET>=100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 545*mx, 780*my, paint5);
		else canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 565*mx, 780*my, paint5);
		canvas.drawText("bpm", 630*mx, 830*my, paint8);
		
		}
		
		
		
		// Elevation graph
		// Total Height : 290
		
		canvas.drawBitmap(elevation, 70*mx, 940*my, null);
		
		// Integer division rounds LOW down to a multiple of 10 (toward zero for negatives), and
		// HIGH always rises to the next multiple above heightest: 47.3 gives 40 and 80 gives 90.
		int LOW = (int)Google_Map.lowtest/10*10;
		int HIGH = ((int)Google_Map.heightest/10+1)*10;
		
		// term is the vertical span in elevation units; for lowtest 40 and heightest 83 it is 50.
		int term = HIGH-LOW;
		
		// Each axis label is shifted right by 15*mx per missing digit, up to four digits, so all
		// labels end near the graph edge.
		if(HIGH>=1000) canvas.drawText(HIGH+"", 5*mx, 950*my, paint1);
		else if(HIGH<1000&&HIGH>=100) canvas.drawText(HIGH+"",20*mx,950*my,paint1);
		else if(HIGH<100&&HIGH>=10) canvas.drawText(HIGH+"",35*mx,950*my,paint1);
		else if(HIGH<10) canvas.drawText(HIGH+"",50*mx,950*my,paint1);
		
		// The middle label sits halfway up and shows LOW plus half the span, 65 for LOW 40 and
		// term 50.
		if((term/2+LOW)>=1000) canvas.drawText((term/2+LOW)+"", 5*mx,1100*my,paint1);
		else if((term/2+LOW)<1000&&(term/2+LOW)>=100) canvas.drawText((term/2+LOW)+"",20*mx,1100*my,paint1);
		else if((term/2+LOW)<100&&(term/2+LOW)>=10) canvas.drawText((term/2+LOW)+"",35*mx,1100*my,paint1);
		else if((term/2+LOW)<10) canvas.drawText((term/2+LOW)+"",50*mx,1100*my,paint1);
		
		if(LOW>=1000) canvas.drawText(LOW+"", 5*mx, 1235*my, paint1);
		else if(LOW<1000&&LOW>=100) canvas.drawText(LOW+"",20*mx,1235*my,paint1);
		else if(LOW<100&&LOW>=10) canvas.drawText(LOW+"",35*mx,1235*my,paint1);
		else if(LOW<10) canvas.drawText(LOW+"",50*mx,1235*my,paint1);

		
		// points-1 segments share 620*mx of width and term spans 290*my of height: 32 points give
		// dx of 20*mx, and term 50 gives dy of 5.8*my.
		float dx = 620f*mx/(Google_Map.points-1);
		float dy = 290f*my/term;
		float x=75*mx;
		float y=1235*my;
		float stX=x,stY=y;
		
		this.path.rewind();
		// Each step adds a closed trapezoid from sample i to sample i+1 down to the baseline at y;
		// moveTo starts a separate contour for each one.
		for(int i=0; i<Google_Map.points-1; i++)
		{
			this.path.moveTo(i*dx+x, y-(Google_Map.Elevation[i]-LOW)*dy);
			this.path.lineTo((i+1)*dx+x, y-(Google_Map.Elevation[i+1]-LOW)*dy);
			this.path.lineTo((i+1)*dx+x, y);
			this.path.lineTo(i*dx+x, y);
			
			this.path.close();
			canvas.drawPath(this.path, paint2);
		}
		
		float DISdx = 0;
		// Above 100, DISTANCE maps straight onto 620*mx of width; otherwise it is multiplied by
		// 1000 first.
		if(BT_Service.DISTANCE>100)
			DISdx = 620f*mx/(BT_Service.DISTANCE);
		else 
			DISdx = 620f*mx/(BT_Service.DISTANCE*1000);
		
		// Vertical marker at the covered distance, DISTANCE minus DISTANCE_GET. With DISTANCE 500
		// and DISTANCE_GET 200, DISdx is 1.24*mx and the marker sits 372*mx right of stX.
		canvas.drawLine((BT_Service.DISTANCE-BT_Service.DISTANCE_GET)*DISdx+stX, stY, (BT_Service.DISTANCE-BT_Service.DISTANCE_GET)*DISdx+stX, stY-290*my, paint10 );
		
		// temp is DISTANCE in hundreds: 500 labels the midpoint "2.5" and the end "5".
		if(BT_Service.DISTANCE>100){
			float temp = (float)BT_Service.DISTANCE/100f;
			canvas.drawText((temp/2f)+"", 365*mx,stY+30*my,paint1);
			canvas.drawText((int)temp+"",685*mx,stY+30*my,paint1);
			canvas.drawText("m/km",40*mx,stY+30*my,paint1);
		}
		else{
			// For small distances the midpoint shows three decimals: DISTANCE 50 gives "0.250" and
			// an end label of "0.5".
			float temp = (float)BT_Service.DISTANCE/100f;
			canvas.drawText(String.format("%.3f", temp/2f)+"", 330*mx,stY+30*my,paint1);
			canvas.drawText(temp+"",650*mx,stY+30*my,paint1);
			canvas.drawText("m/m",40*mx,stY+30*my,paint1);
		}
	}

	/**
	 * Applies the same factors as mx and my with bilinear filtering, so a 200x100 image becomes
	 * 300x150 on a 1080x1920 view.
	 */
	private Bitmap scale(Bitmap bitmap)
	{
		int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        
        Matrix matrix = new Matrix();
        matrix.postScale(Google_Map.width/720f, Google_Map.height/1280f);
        
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}
	
	/**
	 * Decodes as RGB_565, two bytes per pixel with no alpha. The stream is closed in finally, and
	 * close failures are ignored. decodeStream returns null when the data cannot be decoded.
	 */
	public Bitmap decodeFile(int ResID)
	{
        BitmapFactory.Options options = new BitmapFactory.Options();
        
        // The purgeable and input-shareable flags are deprecated and ignored on newer Android
        // versions.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
		options.inInputShareable = true;
		
		InputStream is = getResources().openRawResource(ResID);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try { is.close(); } catch (IOException e) { }
		}
	}
}
