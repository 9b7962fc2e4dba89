/*
 * Draws a heart-rate-controlled run screen: elapsed time, distance, calories, level, speed,
 * current and peak pulse, and a colored pulse history chart. Each onDraw reads live values from
 * static fields of BT_Service, copies Set_HRC.pulse_num into BT_Service.PULSE_TARGET, and edits
 * the shared record_hrc_pulse buffer in place before plotting it. Positions and bitmap sizes come
 * from a 720 by 1280 layout scaled by Run_HRC.width and Run_HRC.height, so those must be set
 * before the first draw. The four background bitmaps are static: decoded and scaled on the first
 * draw, then reused by every instance.
 */
package com.cytenex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.main.BT_Service;
import com.main.COMMON;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class Run_HRC_Data  extends View{
	/**
	 * Shared by all instances and built once, so they keep the scale of the draw that created them
	 * even if Run_HRC's size changes later.
	 */
	static Bitmap time_bg=null;
	static Bitmap time=null;
	static Bitmap pulse_bg=null;
	static Bitmap pulse_run=null;
	/**
	 * Factors from the 720x1280 layout to the real size; for example a width of 1080 gives mx 1.5.
	 */
	float mx=0.0f;
	float my=0.0f;
	String HR;
	String MIN;
	String SEC;
	/**
	 * Scratch values for the current chart segment: raw pulses first, then the same values
	 * converted to chart units.
	 */
	float p1=0.0f;
	float p2=0.0f;
	/**
	 * Highest pulse seen by this view; it only grows and is not reset here, so it lasts for the
	 * view's life.
	 */
	int max_pulse=0;
	/**
	 * Two-digit code classifying the current segment against the target band; see the chart loop.
	 */
	int condition=0;
	boolean hr=false;
	// 基本画笔
	Paint   redPaint = new Paint();
	Paint   greenPaint = new Paint();
	Paint   bluePaint= new Paint();
	Paint   whitePaint = new Paint();
	Paint  unitPaint=new Paint();
	Paint   valuePaint = new Paint();
	Paint   timePaint= new Paint();
	Paint   labelPaint = new Paint();

	/**
	 * Sets only colors, typefaces and stroke widths; text sizes depend on the scale factors and
	 * are set on each draw. Red, green and blue draw chart pieces above, inside and below the
	 * target band.
	 */
	public Run_HRC_Data(Context context) {
		super(context);
		Typeface Tface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		
		// 设置基本画笔
		redPaint.setARGB(255, 255,0, 0); //红色
		redPaint.setStrokeWidth(4f);
		redPaint.setAntiAlias(true);
		greenPaint.setARGB(255, 136,189, 31); //绿色
		greenPaint.setStrokeWidth(4f);
		greenPaint.setAntiAlias(true);
		bluePaint.setARGB(255, 0,158, 255); //蓝色
		bluePaint.setStrokeWidth(4f);
		bluePaint.setAntiAlias(true);
		whitePaint.setTypeface(Tface);
		whitePaint.setColor(0xFFFFFFFF);
		unitPaint.setTypeface(Tface);
		valuePaint.setTypeface(Tface);
		Typeface boldFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		timePaint.setTypeface(boldFace);
		timePaint.setColor(0xFF0000FF);
		labelPaint.setTypeface(Tface);
		labelPaint.setColor(0xFFFFFFFF);
	}
	@Override
    public void onDraw(Canvas canvas) {
		mx=Run_HRC.width/720f;
		my=Run_HRC.height/1280f;
		// Decoding happens only on a draw that finds the shared bitmap still null.
		if (time_bg==null) time_bg=scale(decodeFile(R.drawable.time_run));
		if (time==null) time=scale(decodeFile(R.drawable.time_image));
		if (pulse_bg==null) pulse_bg=scale(decodeFile(R.drawable.p10_data_list));
		if (pulse_run==null) pulse_run=scale(decodeFile(R.drawable.bg_pulse_show));
		BT_Service.PULSE_TARGET=Set_HRC.pulse_num;
		// Chart geometry: muX is the horizontal step per sample, muY the height of one chart unit,
		// and (bX, bY) the origin; y is bY minus value times muY, so higher pulses are drawn
		// higher.
		float muX=8.6f*mx;
		float muY=11.5f*my;
		float bX=115f*mx;
		float bY=1185f*my;
		
		whitePaint.setTextSize(50f*mx);
		unitPaint.setTextSize(35f*mx);
		valuePaint.setTextSize(55f*mx);
		timePaint.setTextSize(50f*mx);
		labelPaint.setTextSize(35f*mx);
		// Target band is the target plus or minus 19 bpm; a target of 130 gives 111 to 149.
		int n_max=BT_Service.PULSE_TARGET+19; 
		int n_min=BT_Service.PULSE_TARGET-19; 
		// drop non-positive pulse samples
		for(int iL=0;iL<BT_Service.hrc_count;iL++){
			if (BT_Service.record_hrc_pulse[iL]<=0){
				// Shifts later samples left over the dropped one; count and index are then
				// decreased so the sample moved into slot iL is checked too, which handles runs of
				// bad samples.
				for(int i=iL;i<BT_Service.hrc_count;i++) BT_Service.record_hrc_pulse[i]=BT_Service.record_hrc_pulse[i+1];
				BT_Service.hrc_count--;
				iL--;
			}	
		}
		// Clamps each sample to target-42 through target+49, bounding the chart to about -7.7 to
		// 30 units; a target of 130 limits samples to 88 through 179.
		for(int iL=0;iL<BT_Service.hrc_count;iL++){
			if (BT_Service.record_hrc_pulse[iL]>=BT_Service.PULSE_TARGET+49)
				BT_Service.record_hrc_pulse[iL]=BT_Service.PULSE_TARGET+49;
			if (BT_Service.record_hrc_pulse[iL]<=BT_Service.PULSE_TARGET-42)
				BT_Service.record_hrc_pulse[iL]=BT_Service.PULSE_TARGET-42;
		}
		
		canvas.drawBitmap(time_bg, mx*15f, 50f*my, null);
		canvas.drawBitmap(time, mx*110f, 110f*my, null);
		// Builds h : mm : ss from the minute and second counters; MINUTE 75 and SECOND 7 give 1 :
		// 15 : 07, while MINUTE 9 gives 0 : 09 for the first two parts.
		if (BT_Service.MINUTE>=60){ 
			HR=""+String.valueOf(BT_Service.MINUTE/60);
			if (BT_Service.MINUTE%60<10) MIN=""+"0"+String.valueOf(BT_Service.MINUTE%60);
			else MIN=""+String.valueOf(BT_Service.MINUTE%60);			
		}
		else
		{
			HR="0";
			if (BT_Service.MINUTE%60<10) MIN=""+"0"+String.valueOf(BT_Service.MINUTE%60);
			else MIN=""+String.valueOf(BT_Service.MINUTE%60);
		}
		if (BT_Service.SECOND<10) SEC=""+"0"+String.valueOf(BT_Service.SECOND);
		else SEC=""+String.valueOf(BT_Service.SECOND);
		canvas.drawText(HR+" : "+MIN+" : "+SEC, 90f*mx, 310f*my, timePaint);
		
		canvas.drawBitmap(pulse_bg, mx*28f, 340f*my, null);
		// DISTANCE_GET is in hundredths; 305 prints 3.05 and 1234 prints 12.34, with the remainder
		// zero-padded. Values of 1000 and more start further left to fit the extra digit, and zero
		// prints a bare 0.
		if (BT_Service.DISTANCE_GET<1000&&BT_Service.DISTANCE_GET!=0){
			if ((BT_Service.DISTANCE_GET%100)<10) {
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 470f*mx, 400f*my, valuePaint);
			}	
			else 
				canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 470f*mx, 400f*my, valuePaint);
		}
		else{
			if (BT_Service.DISTANCE_GET>=1000){
				if ((BT_Service.DISTANCE_GET%100)<10) {
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+".0"+String.valueOf(BT_Service.DISTANCE_GET%100), 450f*mx, 400f*my, valuePaint);
				}	
				else 
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET/100)+"."+String.valueOf(BT_Service.DISTANCE_GET%100), 450f*mx, 400f*my, valuePaint);
			}
			else
			{
				if (BT_Service.DISTANCE_GET==0)
					canvas.drawText(String.valueOf(BT_Service.DISTANCE_GET), 540f*mx, 400f*my, valuePaint);
			}
			
		}
		// UNIT equal to 85 selects mile labels; any other value selects km.
		if (BT_Service.UNIT==85){
			canvas.drawText("mile", 580f*mx, 400f*my, unitPaint);
		}
		else{
			canvas.drawText("km", 590f*mx, 400f*my, unitPaint);
		}
		int cal=BT_Service.getCalories();
		// The x position steps left as the number gains digits so right edges stay roughly lined
		// up: one digit at 546, two at 518, three or more at 492. Level, pulse and peak pulse use
		// the same scheme.
		if (cal>=10&&cal<100){
			canvas.drawText(String.valueOf(cal), 518f*mx, 485f*my, valuePaint);
		}	
		else {
			if (cal>=100){
				canvas.drawText(String.valueOf(cal), 492f*mx, 485f*my, valuePaint);
			}
			else
				canvas.drawText(String.valueOf(cal), 546f*mx, 485f*my, valuePaint);
		}
		canvas.drawText("Cal", 590f*mx, 485f*my, unitPaint);	
		if (BT_Service.LEVEL_GET>=10)
			canvas.drawText(String.valueOf(BT_Service.LEVEL_GET), 518f*mx, 560f*my, valuePaint);
		else
			canvas.drawText(String.valueOf(BT_Service.LEVEL_GET), 546f*mx, 560f*my, valuePaint);
		// SPEED_GET is in tenths; 125 prints 12.5 and 95 prints 9.5.
		if (BT_Service.SPEED_GET<100&&BT_Service.SPEED_GET!=0)
			canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 455f*mx, 640f*my, whitePaint);
		else
		{
			if (BT_Service.SPEED_GET>=100)
				canvas.drawText(String.valueOf(BT_Service.SPEED_GET/10)+"."+String.valueOf(BT_Service.SPEED_GET%10), 430f*mx, 640f*my, whitePaint);
			else
			{
				if (BT_Service.SPEED_GET==0)
					canvas.drawText(String.valueOf(BT_Service.SPEED_GET), 520f*mx, 640f*my, whitePaint);
			}
		}
		if (BT_Service.UNIT==85){
			canvas.drawText("mile/h", 540f*mx, 640f*my, labelPaint);
		}
		else{
			canvas.drawText("km/h", 540f*mx, 640f*my, labelPaint);
		}
		COMMON.getAvgSpeed();
		if (BT_Service.PULSE_GET>=10&&BT_Service.PULSE_GET<100)
			canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 518f*mx, 725f*my, valuePaint);
		else
		{
			if (BT_Service.PULSE_GET>=100) canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 492f*mx, 725f*my, valuePaint);
			else canvas.drawText(String.valueOf(BT_Service.PULSE_GET), 546f*mx, 725f*my, valuePaint);
		}
		// Updated before drawing so the shown peak includes the current reading.
		if (max_pulse<BT_Service.PULSE_GET) max_pulse=BT_Service.PULSE_GET;
		if (max_pulse>=10&&max_pulse<100)
			canvas.drawText(String.valueOf(max_pulse), 518f*mx, 815f*my, valuePaint);
		else
		{
			if (max_pulse>=100)	canvas.drawText(String.valueOf(max_pulse), 492f*mx, 815f*my, valuePaint);			
			else canvas.drawText(String.valueOf(max_pulse), 546f*mx, 815f*my, valuePaint);
		}		
		canvas.drawBitmap(pulse_run, 10f*mx, 820f*my, null);
		if (BT_Service.hrc_count>=0){
			// Each pass draws one segment from sample ind-1 to sample ind, so n samples give n-1
			// segments and fewer than two samples draw nothing.
			for(int ind=1;ind<BT_Service.hrc_count;ind++){
				if (BT_Service.record_hrc_pulse[ind]<=BT_Service.PULSE_TARGET-42) BT_Service.record_hrc_pulse[ind]=BT_Service.PULSE_TARGET-42;
				p1=BT_Service.record_hrc_pulse[ind-1];p2=BT_Service.record_hrc_pulse[ind];
				// tens: previous point above (10), below (20) or inside (30) the target band; units: same for current point (1/2/3)
				condition=0;
				// Classification must use the raw bpm values, before the conversion below
				// overwrites p1 and p2.
				if (p1>n_max) condition=10;
				else
				{
					if (p1<n_min) condition=20;
					else
						condition=30;
				}
				if (p2>n_max) condition++;
				else
				{
					if (p2<n_min) condition+=2;
					else
						condition+=3;
				}
				
				// map pulse to chart units: the target band spans 0..20, values outside it are compressed by 3
				if (p2<n_min) p2=0f-(n_min-p2)/3f;
				else{
					// With a target of 130: 149 maps to 20, 111 to 0, 140 to about 15.3, 179 to 30
					// and 88 to about -7.7.
					if (p2>n_max) p2=20f+(p2-n_max)/3f;
					else
					{
						// A pulse equal to the target maps to 10, the middle of the band, the same
						// value the general formula gives.
						if (p2==BT_Service.PULSE_TARGET) p2=p2-(BT_Service.PULSE_TARGET-10);					
						else p2=(p2-BT_Service.PULSE_TARGET)*10f/19f+10f;
					}
				}
				if (p1<n_min) p1=0f-(n_min-p1)/3f;
				else
				{
					if (p1>n_max) p1=20f+(p1-n_max)/3f;
					else
					{
						if (p1==BT_Service.PULSE_TARGET) p1=p1-(BT_Service.PULSE_TARGET-10);
						else p1=(p1-BT_Service.PULSE_TARGET)*10f/19f+10f;
					}
				}
				// Green marks the band, red above it, blue below. A segment crossing a band edge
				// is split where it crosses, found by linear interpolation; p1 15 and p2 25 cross
				// 20 half a step along. The two points lie on opposite sides of that edge, so the
				// divisor is not zero.
				switch (condition){
				    case 33://白 白
				    	canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY, bX+ind*muX, bY-p2*muY, greenPaint);
				    	break;
				    case 31://白 高
				    	float x=bX+(ind-1)*muX+(20f-p1)*muX/(p2-p1);
				    	float y=bY-20f*muY;
				    	canvas.drawLine(bX+(ind-1)*muX,bY-p1*muY,x, y, greenPaint);
				    	canvas.drawLine(x, y,bX+(ind)*muX, bY-p2*muY, redPaint);
				    	break;
				    case 32://白 低
				    	x=bX+(ind-1)*muX+(p1-0f)*muX/(p1-p2);
				    	y=bY-0f*muY;
				    	canvas.drawLine(bX+(ind-1)*muX,bY-p1*muY,x, y, greenPaint);
				    	canvas.drawLine(x, y,bX+(ind)*muX, bY-p2*muY, bluePaint);
				    	break;			    
				    case 23: //低 白
				    	x=bX+(ind-1)*muX+(0f-p1)*muX/(p2-p1);
				    	y=bY-0f*muY;
				    	canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY, x, y, bluePaint);
				    	canvas.drawLine(x, y,bX+(ind)*muX, bY-p2*muY, greenPaint);
				    	break;			    	
				    case 22: //低 低
				    	canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY, bX+(ind)*muX, bY-p2*muY, bluePaint);
				    	break;
				    // A rise from below to above crosses both edges and gives three pieces: blue
				    // up to 0, green from 0 to 20, red above 20.
				    case 21: //低 高
				    	x=bX+(ind-1)*muX+(0f-p1)*muX/(p2-p1);
				    	y=bY-0f*muY;
				    	canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY,x, y, bluePaint);
				    	float  xx=bX+(ind-1)*muX+(0f-p1)*muX/(p2-p1);
					    float  yy=bY-0f*muY;	
					    float  x1=bX+(ind-1)*muX+(20f-p1)*muX/(p2-p1);
					    float  y1=bY-20f*muY;	
				    	canvas.drawLine(xx,yy, x1,y1, greenPaint);
				    	canvas.drawLine(x1, y1,bX+(ind)*muX, bY-p2*muY, redPaint);	
				    	break;
				    case 13://高 白
				    	x1=bX+(ind-1)*muX+(p1-20f)*muX/(p1-p2);
				    	y1=bY-20f*muY;	
				    	canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY,x1, y1, redPaint);
				    	canvas.drawLine(x1, y1,bX+(ind)*muX, bY-p2*muY, greenPaint);
				    	break;
				    // Mirrors the rise case: red down to 20, green from 20 to 0, blue below 0.
				    case 12://高 低
					    float  x2=bX+(ind-1)*muX+(20f-p1)*muX/(p2-p1);
					    float  y2=bY-20f*muY;	
					    float  x3=bX+(ind-1)*muX+(0f-p1)*muX/(p2-p1);
					    float  y3=bY-0f*muY;	
					    canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY,x2, y2, redPaint);
				    	canvas.drawLine(x2, y2,x3,y3, greenPaint);
				    	canvas.drawLine(x3,y3, bX+(ind)*muX, bY-p2*muY, bluePaint);
				    	break;
				    case 11://高 高
				    	canvas.drawLine(bX+(ind-1)*muX, bY-p1*muY, bX+ind*muX, bY-p2*muY, redPaint);
				    	break;
				      } 
			}
		}
	}	

	
	/**
	 * Resizes a bitmap by the same factors as mx and my with a filtered copy, so artwork made for
	 * 720x1280 matches the real view size.
	 */
	private Bitmap scale(Bitmap mbm){
        int width=mbm.getWidth();
        int height=mbm.getHeight();
        Matrix matrix=new Matrix();
        matrix.postScale(Run_HRC.width/720f, Run_HRC.height/1280f);
        Bitmap resizeBmp=Bitmap.createBitmap(mbm,0,0,width,height,matrix,true);
        return resizeBmp;
    }
	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha channel, to cut memory;
	 * a failure on close is ignored because the bitmap is already decoded.
	 */
	public Bitmap decodeFile(int idResource) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream is = getResources().openRawResource(idResource);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
}
