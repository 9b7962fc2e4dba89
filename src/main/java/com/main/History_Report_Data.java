/*
 * Draws a workout report as a custom View. The report has a summary table of time, distance,
 * calories and average speed over a scaled table image, followed by three filled area graphs
 * chosen by History_Report.product_type: speed, incline and pulse for 0, and rpm, watt and pulse
 * for 1. All inputs come from static fields of History_Report, which onDraw reads on every draw.
 * onDraw rescales the shared position fields and paints, then hands off to treadmillCurve or
 * bikeCurve, or to Draw_QR instead when IsQR is 1. Positions are written in a 720x1280 design
 * space and multiplied by mx and my, which equal width/720 and height/1280, the same factors
 * scale() applies to the bitmaps. Long recordings are thinned to about ten columns, each a
 * trapezoid between two sampled rows, with the row's distance printed under it.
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
import android.util.Log;
import android.view.View;

import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class History_Report_Data extends View{
	/**
	 * Static, so the decoded and scaled images are shared by every instance and decoded only while
	 * null; data_list_qr is cleared at the end of each Draw_QR and so is rebuilt on the next one.
	 */
	static Bitmap data_list,image,data_list_qr;
	int time,time_1,time_2;
	int time_arrary[]=new int[11];
	/**
	 * Horizontal design-to-screen factor, set on each draw to width*1.5/1080, which is width/720,
	 * e.g. 1.5 on a 1080-wide screen.
	 */
	float mx=0;//图片长宽比例
	/**
	 * Vertical factor, set on each draw to height*1.5/1920, which is height/1280, e.g. 1.0 on a
	 * 1280-tall screen.
	 */
	float my=0;
	/**
	 * Offset subtracted from the table rows, recomputed as 322*my, so a design row at 360 lands at
	 * 38*my.
	 */
	float y=322;
	/**
	 * Lift subtracted from the graph baselines, recomputed as 310*my on each draw.
	 */
	float y1=310;
	float new_x=0;
	/**
	 * Extra upward shift subtracted from most table and graph positions; it starts at 0 and is
	 * only read in this class.
	 */
	float new_y=0;
	int count=1;
	int FIRST_TIME=0;
	int END_TIME=0;
	int TOTAL_TIME=0;
	//波形图起始坐标
	float 
	Pluse_Y=791,
	Speed_Y=1098,Rpm_Y=1098,
	Incline_Y=1409, Watt_Y=1409,
	P_X = 81,
	S_X = 82,
	R_X = 82,
	I_X = 88,
	W_X = 88;// X轴坐标

	int
	SEC=0,MIN=0,
	SPEED_1=0,SPEED_2=0;
	
	/**
	 * Scratch value reused by every distance-label loop; it holds a row's recorded distance
	 * divided by 10 twice.
	 */
	float dis=0;
	String Dis="";
	/**
	 * paint1 to paint5 draw the table text, paint6 to paint8 fill the speed or rpm, incline or
	 * watt, and pulse graphs, paint9 to paint11 draw the matching axis numbers in darker shades of
	 * the same hues, and paint12 draws the distance ticks; text sizes are set on each draw because
	 * they depend on mx.
	 */
	Paint paint1=new Paint();
	Paint paint2=new Paint();
	Paint paint3=new Paint();
	Paint paint4=new Paint();
	Paint paint5=new Paint();
	Paint paint6=new Paint();
	Paint paint7=new Paint();
	Paint paint8=new Paint();
	Paint paint9=new Paint();
	Paint paint10=new Paint();
	Paint paint11=new Paint();
	Paint paint12 = new Paint();
	/**
	 * These are fields and keep their contents between draws, so each curve method resets the ones
	 * it uses before adding trapezoids; without that the previous draw's shapes would be painted
	 * again.
	 */
	Path 
	Speed_path=new Path(),
	Pluse_path=new Path(),
	Incline_path=new Path(),
	Rpm_path=new Path(),Watt_path =new Path();
	
	/**
	 * Sets fonts, colours and antialiasing once; text sizes are left to the draw methods because
	 * they follow the current scale.
	 */
	public History_Report_Data(Context context) {
		super(context);
		//让View执行onDraw
		this.setWillNotDraw(false);
		
		Typeface font1=Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);//加粗字体
		Typeface font2=Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);//常规字体
		paint1.setTypeface(font1);
		paint1.setColor(Color.BLUE);
		paint2.setTypeface(font1);
		// Orange, used only for the calories value.
		paint2.setARGB(255,255,127,0);
		paint3.setTypeface(font2);
		paint4.setTypeface(font1);
		paint5.setTypeface(font1);
		// Fill of the speed graph, or of the rpm graph on a bike.
		paint6.setARGB(255, 0, 158, 255);
		paint6.setAntiAlias(true);
		// Fill of the incline graph, or of the watt graph on a bike.
		paint7.setARGB(255, 0, 196, 0);
		paint7.setAntiAlias(true);
		// Fill of the pulse graph.
		paint8.setARGB(255, 224, 00, 18);
		paint8.setAntiAlias(true);
		// Axis numbers of the speed or rpm graph, a darker blue than its fill.
		paint9.setARGB(255, 52, 116, 216);
		paint9.setAntiAlias(true);
		paint9.setTypeface(font1);
		// Axis numbers of the incline or watt graph.
		paint10.setARGB(255, 0, 92, 0);
		paint10.setAntiAlias(true);
		paint10.setTypeface(font1);
		// Axis numbers of the pulse graph.
		paint11.setARGB(255, 196, 40, 21);
		paint11.setAntiAlias(true);
		paint11.setTypeface(font1);
		// Black, for the distance ticks under each graph.
		paint12.setARGB(255, 0, 0, 0);
		paint12.setAntiAlias(true);
		paint12.setTypeface(font2);
	}
	
	/**
	 * Asks for a fixed size without reading the parent's specs: width*720/1080*1.5 comes to about
	 * History_Report.width, and height*1150/1920*1.5 to 1150*my, the report's design height, e.g.
	 * about 1150 px when the height is 1280.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension((int)(History_Report.width*720/1080*1.5f), (int)(History_Report.height*1150/1920*1.5f));
	}
	
	
	/**
	 * Looks up a string resource by id, so every label follows the device's current locale.
	 */
	private String getResourcesIntToString(int str){
		return getResources().getString(str);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// True only when COMMON.Lang is exactly "en"; it moves the x of a few unit and value
		// strings and nothing else.
		boolean flag = COMMON.Lang.contentEquals("en");
		// When IsQR is 1 the QR summary replaces the whole report, graphs included.
		if(History_Report.IsQR == 1){
			Draw_QR(canvas);
		}else{
			//比例
			mx=((float)History_Report.width/1080*1.5f);
			my=((float)History_Report.height/1920*1.5f);
			// Decoded and scaled only while the static field is null, so later draws and later
			// instances reuse the same bitmap.
			if(data_list==null)data_list=scale(decodeFile(R.drawable.report_data_list));
			// The picture is picked by product_type only when first loaded, so a later instance
			// with another type keeps the first one; with a type other than 0 or 1 it stays null,
			// which the draw below checks for.
			if(image==null){
				if(History_Report.product_type==0) image=scale(decodeFile(R.drawable.report_image_treadmill));
				else if(History_Report.product_type==1) image=scale(decodeFile(R.drawable.report_image_bike));
			}
			
			// These fields are rebuilt from their design values and scaled on each draw. The
			// graph baselines are also lifted by y1 and new_y to line up with the scaled table
			// image.
			y=322*my;
			y1=310*my;
			// With y1 at 310*my the pulse baseline comes to 481*my, the speed or rpm baseline to
			// 788*my and the incline or watt baseline to 1099*my; the distance ticks are later
			// drawn at 500, 807 and 1116 times my, just below each.
			Pluse_Y=791*my-y1-new_y;
			Speed_Y=1098*my-y1-new_y;
			Incline_Y=1409*my-y1-new_y;
			Rpm_Y=1098*my-y1-new_y;
			Watt_Y=1409*my-y1-new_y;
			// Left edge of each graph's first column; columns step right by 46*mx from here.
			P_X=81*mx;
			S_X=82*mx;
			I_X=88*mx;
			R_X=82*mx;
			W_X=88*mx;
			// Text sizes scale with mx only, so fonts follow the screen width, not its height.
			paint1.setTextSize(40*mx);
			paint2.setTextSize(40*mx);
			paint3.setTextSize(40*mx);
			paint4.setTextSize(40*mx);
			paint5.setTextSize(30*mx);
			paint9.setTextSize(19*mx);
			paint10.setTextSize(19*mx);
			paint11.setTextSize(19*mx);
			paint12.setTextSize(15*mx);
			
			// Here y equals 322*my, so the table image's top lands at 0.
			canvas.drawBitmap(data_list,55*mx,322*my-y, null);
			// Because y is 322*my, the product picture's top lands at 248*my.
			if(image!=null) canvas.drawBitmap(image,25*mx, 570*my-y-new_y, null);
			// Table rows are 55 design units apart, from 360 for time down to 525 for average
			// speed.
			canvas.drawText(getResourcesIntToString(R.string.his_total_time),60*mx,360*my-y-new_y,paint3);
			if(flag) {
				canvas.drawText(History_Report.Time,480*mx,365*my-y-new_y,paint1);
			}else{
				canvas.drawText(History_Report.Time,480*mx,365*my-y-new_y,paint1);
			}
			canvas.drawText(getResourcesIntToString(R.string.his_total_distance),60*mx,415*my-y-new_y,paint3);
			// Distance is in hundredths and the remainder is zero-padded by hand, so 1205 shows as
			// 12.05 and 1234 as 12.34.
			if(History_Report.Distance%100<10) {
				canvas.drawText(""+History_Report.Distance/100+".0"+History_Report.Distance%100,480*mx,415*my-y-new_y,paint4);
			}else{
				canvas.drawText(""+History_Report.Distance/100+"."+History_Report.Distance%100,480*mx,415*my-y-new_y,paint4);
			}
			// Unit 85 picks the mile strings and 170 the km strings; any other value draws no
			// distance unit.
			if(History_Report.Unit==85){
				if(flag){
					canvas.drawText(getResourcesIntToString(R.string.common_mile),590*mx,415*my-y-new_y,paint5);
				}else{
					canvas.drawText(getResourcesIntToString(R.string.common_mile),590*mx,415*my-y-new_y,paint5);
				}
			}else if(History_Report.Unit==170){
				if(flag){
					canvas.drawText(getResourcesIntToString(R.string.common_km),600*mx,415*my-y-new_y,paint5);
				}else{
					canvas.drawText(getResourcesIntToString(R.string.common_km),590*mx,415*my-y-new_y,paint5);
				}
			}
			canvas.drawText(getResourcesIntToString(R.string.his_total_calores),60*mx,470*my-y-new_y,paint3);
			// Calories of 100000 or more start at 430 instead of 480, leaving room before the kcal
			// label at 590.
			if(History_Report.Calories<100000){
				canvas.drawText(""+History_Report.Calories, 480*mx, 470*my-y-new_y, paint2);
			}else{
				canvas.drawText(""+History_Report.Calories, 430*mx, 470*my-y-new_y, paint2);
			}
			canvas.drawText(getResourcesIntToString(R.string.common_kcal), 590*mx, 470*my-y-new_y, paint5);
			canvas.drawText(getResourcesIntToString(R.string.his_Speed_avg),60*mx,525*my-y-new_y,paint3);
			// Average speed is shown divided by 10, e.g. 125 as 12.5; the tests on Speed_avg/100
			// and flag only move its x between 470 and 490.
			if(History_Report.Speed_avg/100>0){
				if(flag){
					canvas.drawText(""+((float)History_Report.Speed_avg/10),470*mx,525*my-y-new_y,paint4);
				}else{
					canvas.drawText(""+((float)History_Report.Speed_avg/10),480*mx,525*my-y-new_y,paint4);
				}
			}else{
				if(flag){
					canvas.drawText(""+((float)History_Report.Speed_avg/10),480*mx,525*my-y-new_y,paint4);
				}else{
					canvas.drawText(""+((float)History_Report.Speed_avg/10),490*mx,525*my-y-new_y,paint4);
				}
			}
			// The speed unit sits at 590 for other languages and moves left for "en", to 570 for
			// km/h and 560 for mile/h.
			if(History_Report.Unit==170){
				if(flag){
					canvas.drawText(getResourcesIntToString(R.string.his_km_h),570*mx,525*my-y-new_y,paint5);
				}else{
					canvas.drawText(getResourcesIntToString(R.string.his_km_h),590*mx,525*my-y-new_y,paint5);
				}
			}else if(History_Report.Unit==85){
				if(flag){
					canvas.drawText(getResourcesIntToString(R.string.his_mile_h),560*mx,525*my-y-new_y,paint5);
				}else{
					canvas.drawText(getResourcesIntToString(R.string.his_mile_h),590*mx,525*my-y-new_y,paint5);
				}
			}
			
			// Type 0 draws speed, incline and pulse graphs, type 1 rpm, watt and pulse; any other
			// type draws none, though the distance unit labels below are still drawn.
			switch (History_Report.product_type) {
			case 0://跑步机
				treadmillCurve(canvas);
				break;
			case 1://自行车
				bikeCurve(canvas);
				break;
			default:
				break;
			}
			// Unit names for the distance ticks of the pulse, speed or rpm, and incline or watt
			// graphs, each in its graph's label colour, at the ticks' rows and to the right of
			// them at 630*mx.
			if(History_Report.Unit==85){
				canvas.drawText(getResourcesIntToString(R.string.common_mile), 630*mx, 500*my-new_y, paint11);
				canvas.drawText(getResourcesIntToString(R.string.common_mile), 630*mx, 807*my-new_y, paint9);
				canvas.drawText(getResourcesIntToString(R.string.common_mile), 630*mx, 1117*my-new_y, paint10);
			}else if(History_Report.Unit==170){
				canvas.drawText(getResourcesIntToString(R.string.common_km_L), 630*mx, 500*my-new_y, paint11);
				canvas.drawText(getResourcesIntToString(R.string.common_km_L), 630*mx, 807*my-new_y, paint9);
				canvas.drawText(getResourcesIntToString(R.string.common_km_L), 630*mx, 1117*my-new_y, paint10);
			}
		}
	}

    /**
     * Plots speed, incline and pulse for rows 0 to data_row_count-1 of History_Report's Record_
     * arrays: it finds each series' maximum, rounds it up to a multiple of 5 and turns it into
     * pixels per unit, then picks sampled rows from n = data_row_count-1. Each pair of consecutive
     * samples becomes one filled trapezoid per graph with the row's distance below, and five axis
     * numbers per graph finish the job. It reads the baselines, origins, mx and my that onDraw
     * sets just before calling it.
     */
    private void treadmillCurve(Canvas canvas) {
		int m = 0, n = 0;
		// The paths still hold the previous draw's trapezoids, so they are emptied before any
		// segment is added.
		Speed_path.reset();
		Incline_path.reset();
		Pluse_path.reset();
		// Only the exact name "PT20" changes anything visible, the offset incline axis labels
		// further down; the PT20 branches for incline_max and incline_add compute the same values
		// as the others.
		boolean isPT20 = History_Report.Machine.contentEquals("PT20");
		float speed_max = 0, pluse_max = 0;
		//因为坡度有负坡度，所以float incline_max初始要为负的，这样如果全部零坡度的话，就为负的3的样子。
		float incline_max = -3; 
		// One pass finds all three maxima; with no rows they stay 0, 0 and -3.
		for(n=0;n<History_Report.data_row_count;n++){
			if(History_Report.Record_speed[n]>speed_max){//这是求出全部速度状态中的最大值。
				speed_max=History_Report.Record_speed[n];
			}
			Log.d("canvasY", "speed_max: " + speed_max);
			if(History_Report.Record_incline[n]>incline_max){//这是求出全部坡度状态中的最大值。
				if(isPT20){
					if(History_Report.Record_incline[n]>incline_max)
						incline_max=History_Report.Record_incline[n];
				}else{
					incline_max=History_Report.Record_incline[n];
				}
			}
			if(History_Report.Record_pulse[n]>pluse_max){
				pluse_max=History_Report.Record_pulse[n];
			}
		}
		// Rounding up to a multiple of 5 makes the five axis steps whole fifths: 123 becomes 125,
		// while 125 stays as it is.
		if((speed_max%5)!=0){
			speed_max=speed_max+(5-(speed_max%5));//这是求出最大值，为5的倍数中较高的一个数。
		}
		// Java's % keeps the dividend's sign, so a maximum still at -3 gives -3%5 = -3 and rounds
		// to -3+8 = 5; a maximum of exactly 0 stays 0.
		if((incline_max%5)!=0){
			incline_max=incline_max+(5-(incline_max%5));//这是求出最大值，为5的倍数中较高的一个数。
		}
		if((pluse_max%5)!=0){
			pluse_max=pluse_max+(5-(pluse_max%5));
		}
		// Pixels per unit: the maximum reaches 160*my above the baseline for speed and 165*my for
		// incline and pulse, e.g. speed_max 125 at my 1.0 gives 1.28 px per unit. A zero maximum
		// gives 0, which flattens that graph onto its baseline.
		float speed_add=0,incline_add=0,pluse_add=0;
		speed_add = speed_max!=0 ? my*160/(speed_max) : 0;
		if(isPT20){
			incline_add = incline_max!=0 ? (my*165)/(incline_max) : 0;
		}else{
			incline_add = incline_max!=0 ? my*165/(incline_max) : 0;
		}
		pluse_add = pluse_max!=0 ? my*165/(pluse_max) : 0;
		//纵向的方块
		float lenth_pluse = 46*mx;
		// Every distance tick shows exactly one decimal, e.g. 12.3 or 0.0.
		DecimalFormat df = new DecimalFormat("0.0");   
		// n = data_row_count-1 is the last row index. Above 20, when n%10 is 5 or more, rows are
		// sampled every n/10+2: for n=35 the step is 5, segments end at rows 5, 10 and so on up to
		// 35, seven columns, and no tail is needed since 35%5 is 0.
		if((History_Report.data_row_count-1)>20){
			if(((History_Report.data_row_count-1)%10)>=5){//如果是最后一个有5个不同点
				// m is the row a segment ends at; it starts one step earlier, at m minus the same
				// step.
				m = (History_Report.data_row_count-1)/10+2;
				int mmm = 1;
				while(m<=((History_Report.data_row_count-1))){
					// Each segment runs from the earlier sample's height to the later one's across
					// one 46*mx column, then down to the baseline and back, so the series reads as
					// a filled area; heights are subtracted because canvas y grows downward.
					Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-((History_Report.data_row_count-1)/10+2)]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
					Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
					Speed_path.close();
					// The path also keeps every earlier trapezoid, so each drawPath repaints those
					// in the same place too.
					canvas.drawPath(Speed_path,paint6);
					// Incline uses the same rows and column at I_X and Incline_Y; a negative
					// incline puts the top edge below the baseline, so that trapezoid hangs
					// downward.
					Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-((History_Report.data_row_count-1)/10+2)]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
					Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
					Incline_path.close();
					canvas.drawPath(Incline_path,paint7);
					// Pulse fills the same column in the top graph, at P_X and Pluse_Y.
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+2)]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					// mmm counts columns from 1; column mmm spans x from (mmm-1) to mmm times
					// 46*mx past the origin.
					mmm=mmm+1;
					m=m+(((History_Report.data_row_count-1)/10)+2);//因为29/10+2就自动舍弃小数点了,即m=m+4
					// Once m passes n, a last segment joins the last sampled row to row n when the
					// step skipped it: for n=29 the step is 4, segments end at 4 to 28, and this
					// tail adds 28 to 29 as an eighth column.
					if(m>(History_Report.data_row_count-1)&&((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+2))>0){
						Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-((History_Report.data_row_count-1)/10+2)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[(History_Report.data_row_count-1)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
						Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
						Speed_path.close();
						canvas.drawPath(Speed_path,paint6);
						Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-((History_Report.data_row_count-1)/10+2)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[(History_Report.data_row_count-1)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
						Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
						Incline_path.close();
						canvas.drawPath(Incline_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+2)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
					}
				}
				// Distance ticks walk the same sampled rows, one per column edge, starting with
				// row 0 at the first column's left edge.
				m=0;n=0;
				while(m <= (History_Report.data_row_count-1)){
					// Divided by 10 twice, so a recorded 1234 prints as 12.3.
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					// The 8 px shift to the left is in screen pixels and does not scale with mx.
					canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+(((History_Report.data_row_count-1)/10)+2);//因为29/10+2就自动舍弃小数点了,即m=m+4
					n++;
					// After the last sampled row, row n gets its own tick only when the step
					// skipped it, matching the tail segment; either way the loop ends here.
					if(m > (History_Report.data_row_count-1)){
						if(((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+2))>0){
							dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
							dis = (float)dis / 10;
							dis_str = df.format(dis);
							canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
							canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
							canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
							break;
						}else{
							break;
						}
					}
				}
				
			}else if(((History_Report.data_row_count-1)%10)<5){//如果是最后一个只有4个不同点
				// The same thinning with a step of n/10+1 when n%10 is below 5: for n=23 the step
				// is 3, segments end at 3 to 21 and the tail adds 21 to 23; for n=32 the step is 4
				// and row 32 is reached exactly, giving eight columns and no tail.
				m = (History_Report.data_row_count-1)/10+1;
				int mmm = 1;
				while(m<=((History_Report.data_row_count-1))){
					Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-((History_Report.data_row_count-1)/10+1)]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
					Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
					Speed_path.close();
					canvas.drawPath(Speed_path,paint6);
					Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-((History_Report.data_row_count-1)/10+1)]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
					Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
					Incline_path.close();
					canvas.drawPath(Incline_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					if(m>(History_Report.data_row_count-1)&&((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
						Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-((History_Report.data_row_count-1)/10+1)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[(History_Report.data_row_count-1)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
						Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
						Speed_path.close();
						canvas.drawPath(Speed_path,paint6);
						Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-((History_Report.data_row_count-1)/10+1)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[(History_Report.data_row_count-1)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
						Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
						Incline_path.close();
						canvas.drawPath(Incline_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
					}
				}
				m=0;n=0;
				// Ticks follow the same n/10+1 step and the same rule for an extra tick at row n.
				while(m <= (History_Report.data_row_count-1)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					n++;
					if(m > (History_Report.data_row_count-1)){
						if(((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
							dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
							dis = (float)dis / 10;
							dis_str = df.format(dis);
							canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
							canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
							canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
							break;
						}else{
							break;
						}
					}
				}
			}
		}else if((History_Report.data_row_count-1)>9&&(History_Report.data_row_count-1)<=20){
			// For n from 15 to 19, n/10+1 is 2: with n=17, segments end at rows 2 to 16 and the
			// tail joins 16 to 17, nine columns in all.
			if(((History_Report.data_row_count-1)%10)>=5){//如果是最后一个有5个不同点
				m = (History_Report.data_row_count-1)/10+1;
				int mmm = 1;
				while(m<=((History_Report.data_row_count-1))){
					Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-((History_Report.data_row_count-1)/10+1)]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
					Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
					Speed_path.close();
					canvas.drawPath(Speed_path,paint6);
					Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-((History_Report.data_row_count-1)/10+1)]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
					Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
					Incline_path.close();
					canvas.drawPath(Incline_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					if(m>(History_Report.data_row_count-1)&&((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
						Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-((History_Report.data_row_count-1)/10+1)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[(History_Report.data_row_count-1)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
						Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
						Speed_path.close();
						canvas.drawPath(Speed_path,paint6);
						Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-((History_Report.data_row_count-1)/10+1)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[(History_Report.data_row_count-1)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
						Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
						Incline_path.close();
						canvas.drawPath(Incline_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
					}
				}
				m=0;n=0;
				while(m <= (History_Report.data_row_count-1)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					n++;
					if(m > (History_Report.data_row_count-1)){
						if(((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
							dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
							dis = (float)dis / 10;
							dis_str = df.format(dis);
							canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
							canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
							canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
							break;
						}else{
							break;
						}
					}
				}
			}else if(((History_Report.data_row_count-1)%10)<5&&(History_Report.data_row_count-1)!=20&&(History_Report.data_row_count-1)!=10){//如果是最后一个只有4个不同点
				// For n from 11 to 14, rows 0 to 9 get one column each and the tenth column jumps
				// from row 9 straight to row n, so rows 10 to n-1 appear in no graph; n=13 leaves
				// out rows 10 to 12.
				m = 1;
				int mmm = 1;
				while(m<(History_Report.data_row_count-1)){
					Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-1]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
					Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
					Speed_path.close();
					canvas.drawPath(Speed_path,paint6);
					Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-1]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
					Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
					Incline_path.close();
					canvas.drawPath(Incline_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-1]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+1;
					// m passes 9 after the ninth column, so the jump segment is drawn as the tenth
					// and the loop stops there even though m is still below n.
					if(m>9){
						Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[9]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[(History_Report.data_row_count-1)]*speed_add);
						Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
						Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
						Speed_path.close();
						canvas.drawPath(Speed_path,paint6);
						Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[9]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[(History_Report.data_row_count-1)]*incline_add);
						Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
						Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
						Incline_path.close();
						canvas.drawPath(Incline_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[9]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
						break;
					}
				}
				m=0;n=0;
				// Ticks for rows 0 to 9, then row n's distance pinned at column edge 10, the right
				// end of the jump segment.
				while(m <= (9)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+1;
					n++;
					if(m > 9){
						dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
						dis = (float)dis / 10;
						dis_str = df.format(dis);
						canvas.drawText(dis_str, P_X+lenth_pluse*10-8, 500*my-new_y, paint12);
						canvas.drawText(dis_str, S_X+lenth_pluse*10-8, 807*my-new_y, paint12);
						canvas.drawText(dis_str, I_X+lenth_pluse*10-8, 1116*my-new_y, paint12);
						break;
					}
				}
			}else if((History_Report.data_row_count-1) == 10){
				m = 1;
				int mmm = 1;
				while(m<(11)){
					Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-1]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
					Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
					Speed_path.close();
					canvas.drawPath(Speed_path,paint6);
					Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-1]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
					Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
					Incline_path.close();
					canvas.drawPath(Incline_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-1]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+1;
				}
				m=0;n=0;
				while(m <= (10)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+1;
					n++;
				}
			}else if((History_Report.data_row_count-1) == 20){
				m = 2;
				int mmm = 1;
				while(m<(21)){
					Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-2]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
					Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
					Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
					Speed_path.close();
					canvas.drawPath(Speed_path,paint6);
					Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-2]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
					Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
					Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
					Incline_path.close();
					canvas.drawPath(Incline_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-2]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+2;
				}
				m=0;n=0;
				while(m <= (20)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+2;
					n++;
				}
			}
		}else if((History_Report.data_row_count-1)<=9&&History_Report.data_row_count>0){
			m = 1;
			int mmm = 1;
			while(m<=((History_Report.data_row_count-1))){
				Speed_path.moveTo(S_X+lenth_pluse*(mmm-1),Speed_Y-History_Report.Record_speed[m-1]*speed_add);
				Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y-History_Report.Record_speed[m]*speed_add);
				Speed_path.lineTo(S_X+lenth_pluse*mmm,Speed_Y);
				Speed_path.lineTo(S_X+lenth_pluse*(mmm-1),Speed_Y);
				Speed_path.close();
				canvas.drawPath(Speed_path,paint6);
				Incline_path.moveTo(I_X+lenth_pluse*(mmm-1),Incline_Y-History_Report.Record_incline[m-1]*incline_add);
				Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y-History_Report.Record_incline[m]*incline_add);
				Incline_path.lineTo(I_X+lenth_pluse*mmm,Incline_Y);
				Incline_path.lineTo(I_X+lenth_pluse*(mmm-1),Incline_Y);
				Incline_path.close();
				canvas.drawPath(Incline_path,paint7);
				Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-1]*pluse_add);
				Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
				Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
				Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
				Pluse_path.close();
				canvas.drawPath(Pluse_path,paint8);
				mmm=mmm+1;
				m=m+1;
			}
			m=0;n=0;
			while(m <= (History_Report.data_row_count-1)){
				dis = History_Report.Record_distance[m] / 10;
				dis = (float)dis / 10;
				String dis_str = df.format(dis);
				canvas.drawText(dis_str, S_X+lenth_pluse*n-8, 807*my-new_y, paint12);
				canvas.drawText(dis_str, I_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
				canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
				m=m+1;
				n++;
			}
		}
		
		// Speed axis numbers are the axis values divided by 10, built one of two ways depending on
		// how large speed_max is.
		ArrayList speed = new ArrayList();
		// jiaodu is the top speed label, speed_max/10. Above 5 the labels are whole numbers spaced
		// jiaodu/5 apart: speed_max 125 gives 12.5 and a spacing of 2.5, and the five labels
		// truncate to 2, 5, 7, 10 and 12.
		float jiaodu = speed_max/10;
		double speed_double = 1;
		if(jiaodu > 5){
			speed_double = jiaodu/5;
		}else{
			//从最大值到0选5个刻度
			speed_double = speed_max/5;
			// At 5 or below, the list holds speed_max times 1/5 up to 5/5 in ascending order,
			// printed later with at most one decimal: speed_max 50 gives the labels 1, 2, 3, 4 and
			// 5.
			for(int i = 5;i>=1;i--){
				double pp = speed_max - (i-1)*speed_double;
				Log.d("canvasY", "pp:" + pp);
				speed.add(pp);
			}
			speed_double = 1;
		}
		
		DecimalFormat df2 = new DecimalFormat("#.#");
		// Five ticks per graph. A speed tick sits (int)(speed_max/5)*speed_i units above the
		// baseline, e.g. 25*i*1.28 = 32*i px for speed_max 125 at my 1.0, topping out at 160 px;
		// the 7*my added to every tick lowers its text below the tick height.
		for(float speed_i = 1;speed_i <= 5 ;speed_i++){
			int speed_num = (int)(jiaodu-(5-speed_i)*speed_double);
			String speed_result = "";
			if(speed.size() > 0){
				double pp = (Double) speed.get((int)speed_i-1)/10;
				Log.d("canvasY", "fuck:" + pp);
				speed_result = df2.format(pp);
			}else{
				speed_result = String.valueOf(speed_num);
			}
			if(speed.size() > 0){
				// The x steps left as the text gets longer, 60, 50 or 40 times mx for one, two or
				// three characters, so the numbers end near the same edge.
				if(speed_result.length() == 3){
					canvas.drawText(speed_result, 40*mx, Speed_Y+my*7-(int)(speed_max/5)*speed_i*speed_add, paint9);
				}else if(speed_result.length() == 2){
					canvas.drawText(speed_result, 50*mx, Speed_Y+my*7-(int)(speed_max/5)*speed_i*speed_add, paint9);
				}else{
					canvas.drawText(speed_result, 60*mx, Speed_Y+my*7-(int)(speed_max/5)*speed_i*speed_add, paint9);
				}
			}else{
				// Whole-number labels only tell one digit from more.
				if(speed_num<10){
					canvas.drawText(speed_result, 60*mx, Speed_Y+my*7-(int)(speed_max/5)*speed_i*speed_add, paint9);
				}else{
					canvas.drawText(speed_result, 50*mx, Speed_Y+my*7-(int)(speed_max/5)*speed_i*speed_add, paint9);
				}
			}
			
			Log.d("canvasY", "Speed_Y:"+Speed_Y+"  my:"+my+" speed_add:"+speed_add);
			// For PT20 each label reads 3 less than its tick's value: incline_max 15 puts ticks at
			// 3, 6, 9, 12 and 15 units but prints 0, 3, 6, 9 and 12.
			if(isPT20){
				float incline_add_count = incline_max/5;//坡度
				int incline_num = (int)(speed_i*incline_add_count-3);
				if(incline_num<10){
					canvas.drawText(String.valueOf(incline_num), 65*mx, Incline_Y+my*7-(int)(incline_add_count)*speed_i*incline_add, paint10);
				}else{
					canvas.drawText(String.valueOf(incline_num), 55*mx, Incline_Y+my*7-(int)(incline_add_count)*speed_i*incline_add, paint10);
				}
			}else{
				// Otherwise the labels are whole fifths of incline_max, 3 to 15 for a maximum of
				// 15, each drawn at its own value's height.
				int incline_num = (int)(incline_max/5)*(int)(speed_i);//坡度
				if(incline_num<10){
					canvas.drawText(""+incline_num, 65*mx, Incline_Y+my*7-(incline_num)*incline_add, paint10);
				}else{
					canvas.drawText(""+incline_num, 55*mx, Incline_Y+my*7-(incline_num)*incline_add, paint10);
				}
			}
			
			// pluse_max 145 gives 29, 58, 87, 116 and 145; the top one lands 165*my above the
			// baseline, level with the tallest possible trapezoid.
			int pulse_num = (int)(pluse_max/5)*(int)(speed_i);//心率也按照自然数，不是float
			if(pulse_num<100){
				canvas.drawText(""+pulse_num, 50*mx, Pluse_Y+my*7-(pulse_num)*pluse_add, paint11);
			}else{
				canvas.drawText(""+pulse_num, 40*mx, Pluse_Y+my*7-(pulse_num)*pluse_add, paint11);
			}
		}
	}
    
    /**
     * Draws the bike graphs with the same layout and row sampling as treadmillCurve, rpm taking
     * the speed graph's place at R_X and Rpm_Y and watt taking incline's at W_X and Watt_Y. All
     * three maxima start at 0, and every axis number is a whole fifth of its rounded maximum.
     */
    private void bikeCurve(Canvas canvas) {
		float rpm_max = 0, pluse_max = 0, watt_max = 0;
		int i;
		int m = 0, n = 0;
		// Pluse_path is shared with treadmillCurve, so it is emptied here as well as the two bike
		// paths.
		Rpm_path.reset();
		Watt_path.reset();
		Pluse_path.reset();
		
		for(n=0;n<History_Report.data_row_count;n++){
			if(History_Report.Record_rpm[n]>rpm_max){
				rpm_max=History_Report.Record_rpm[n];
			}
			if(History_Report.Record_watt[n]>watt_max){
				watt_max=History_Report.Record_watt[n];
			}
			if(History_Report.Record_pulse[n]>pluse_max){
				pluse_max=History_Report.Record_pulse[n];
			}
		}
		// Each maximum rounds up to a multiple of 5, e.g. an rpm peak of 87 becomes 90; all-zero
		// data stays 0 and then gives a scale of 0.
		if((rpm_max%5)!=0){
			rpm_max=rpm_max+(5-(rpm_max%5));
		}
		if((watt_max%5)!=0){
			watt_max=watt_max+(5-(watt_max%5));
		}
		if((pluse_max%5)!=0){
			pluse_max=pluse_max+(5-(pluse_max%5));
		}
		float rpm_add=0,watt_add=0,pluse_add=0;
		// rpm peaks at 160*my above its baseline, watt and pulse at 165*my; watt_max 200 at my 1.0
		// gives 0.825 px per watt.
		rpm_add = rpm_max!=0 ? my*160/(rpm_max) : 0;
		watt_add = watt_max!=0 ? my*165/(watt_max) : 0;
		pluse_add = pluse_max!=0 ? my*165/(pluse_max) : 0;
		float lenth_pluse = 46*mx;
		DecimalFormat df = new DecimalFormat("0.0");   
			
		// Sampling matches treadmillCurve case for case: for n=47, 47%10 is 7, so the step is 6,
		// segments end at rows 6 to 42, and a tail joins 42 to 47.
		if((History_Report.data_row_count-1)>20){//如果是20个点以上
			if(((History_Report.data_row_count-1)%10)>=5){//如果是最后一个有5个不同点
				m = (History_Report.data_row_count-1)/10+2;
				int mmm = 1;
				while(m<=((History_Report.data_row_count-1))){
					Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-((History_Report.data_row_count-1)/10+2)]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
					Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
					Rpm_path.close();
					canvas.drawPath(Rpm_path,paint6);
					Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-((History_Report.data_row_count-1)/10+2)]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
					Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
					Watt_path.close();
					canvas.drawPath(Watt_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+2)]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+(((History_Report.data_row_count-1)/10)+2);//因为29/10+2就自动舍弃小数点了,即m=m+4
					if(m>(History_Report.data_row_count-1)&&((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+2))>0){
						Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-((History_Report.data_row_count-1)/10+2)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[(History_Report.data_row_count-1)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
						Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
						Rpm_path.close();
						canvas.drawPath(Rpm_path,paint6);
						Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-((History_Report.data_row_count-1)/10+2)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[(History_Report.data_row_count-1)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
						Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
						Watt_path.close();
						canvas.drawPath(Watt_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+2)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
					}
				}
				m=0;n=0;
				while(m <= (History_Report.data_row_count-1)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+(((History_Report.data_row_count-1)/10)+2);//因为29/10+2就自动舍弃小数点了,即m=m+4
					n++;
					if(m > (History_Report.data_row_count-1)){
						if(((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+2))>0){
							dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
							dis = (float)dis / 10;
							dis_str = df.format(dis);
							canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
							canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
							canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
							break;
						}else{
							break;
						}
					}
				}
				
			}else if(((History_Report.data_row_count-1)%10)<5){//如果是最后一个只有4个不同点
				// Here the step is n/10+1: n=40 gives 5, and eight columns end exactly at row 40
				// with no tail.
				m = (History_Report.data_row_count-1)/10+1;
				int mmm = 1;
				while(m<=((History_Report.data_row_count-1))){
					Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-((History_Report.data_row_count-1)/10+1)]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
					Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
					Rpm_path.close();
					canvas.drawPath(Rpm_path,paint6);
					Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-((History_Report.data_row_count-1)/10+1)]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
					Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
					Watt_path.close();
					canvas.drawPath(Watt_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					if(m>(History_Report.data_row_count-1)&&((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
						Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-((History_Report.data_row_count-1)/10+1)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[(History_Report.data_row_count-1)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
						Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
						Rpm_path.close();
						canvas.drawPath(Rpm_path,paint6);
						Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-((History_Report.data_row_count-1)/10+1)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[(History_Report.data_row_count-1)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
						Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
						Watt_path.close();
						canvas.drawPath(Watt_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
					}
				}
				m=0;n=0;
				while(m <= (History_Report.data_row_count-1)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					n++;
					if(m > (History_Report.data_row_count-1)){
						if(((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
							dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
							dis = (float)dis / 10;
							dis_str = df.format(dis);
							canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
							canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
							canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
							break;
						}else{
							break;
						}
					}
				}
			}
		}else if((History_Report.data_row_count-1)>9&&(History_Report.data_row_count-1)<=20){
			// n=17 gives a step of 2, segments ending at rows 2 to 16, and a tail from 16 to 17.
			if(((History_Report.data_row_count-1)%10)>=5){//如果是最后一个有5个不同点
				m = (History_Report.data_row_count-1)/10+1;
				int mmm = 1;
				while(m<=((History_Report.data_row_count-1))){
					Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-((History_Report.data_row_count-1)/10+1)]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
					Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
					Rpm_path.close();
					canvas.drawPath(Rpm_path,paint6);
					Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-((History_Report.data_row_count-1)/10+1)]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
					Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
					Watt_path.close();
					canvas.drawPath(Watt_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					if(m>(History_Report.data_row_count-1)&&((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
						Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-((History_Report.data_row_count-1)/10+1)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[(History_Report.data_row_count-1)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
						Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
						Rpm_path.close();
						canvas.drawPath(Rpm_path,paint6);
						Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-((History_Report.data_row_count-1)/10+1)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[(History_Report.data_row_count-1)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
						Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
						Watt_path.close();
						canvas.drawPath(Watt_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-((History_Report.data_row_count-1)/10+1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
					}
				}
				m=0;n=0;
				while(m <= (History_Report.data_row_count-1)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+(((History_Report.data_row_count-1)/10)+1);//因为29/10+1就自动舍弃小数点了,即m=m+3
					n++;
					if(m > (History_Report.data_row_count-1)){
						if(((History_Report.data_row_count-1)%(((History_Report.data_row_count-1)/10)+1))>0){
							dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
							dis = (float)dis / 10;
							dis_str = df.format(dis);
							canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
							canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
							canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
							break;
						}else{
							break;
						}
					}
				}
			}else if(((History_Report.data_row_count-1)%10)<5&&(History_Report.data_row_count-1)!=20&&(History_Report.data_row_count-1)!=10){//如果是最后一个只有4个不同点
				// For n from 11 to 14, rows 0 to 9 get a column each and the tenth column joins
				// row 9 to row n; n=12 leaves rows 10 and 11 out.
				m = 1;
				int mmm = 1;
				while(m<(History_Report.data_row_count-1)){
					Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-1]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
					Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
					Rpm_path.close();
					canvas.drawPath(Rpm_path,paint6);
					Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-1]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
					Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
					Watt_path.close();
					canvas.drawPath(Watt_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-1]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+1;
					// The jump segment always starts at row 9 whatever n is, and it ends the loop.
					if(m>9){
						Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[9]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[(History_Report.data_row_count-1)]*rpm_add);
						Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
						Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
						Rpm_path.close();
						canvas.drawPath(Rpm_path,paint6);
						Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[9]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[(History_Report.data_row_count-1)]*watt_add);
						Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
						Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
						Watt_path.close();
						canvas.drawPath(Watt_path,paint7);
						Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[9]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[(History_Report.data_row_count-1)]*pluse_add);
						Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
						Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
						Pluse_path.close();
						canvas.drawPath(Pluse_path,paint8);
						break;
					}
				}
				m=0;n=0;
				// Ticks for rows 0 to 9, then row n's distance pinned at column edge 10.
				while(m <= (9)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+1;
					n++;
					if(m > 9){
						dis = History_Report.Record_distance[(History_Report.data_row_count-1)] / 10;
						dis = (float)dis / 10;
						dis_str = df.format(dis);
						canvas.drawText(dis_str, P_X+lenth_pluse*10-8, 500*my-new_y, paint12);
						canvas.drawText(dis_str, R_X+lenth_pluse*10-8, 807*my-new_y, paint12);
						canvas.drawText(dis_str, W_X+lenth_pluse*10-8, 1116*my-new_y, paint12);
						break;
					}
				}
			}else if((History_Report.data_row_count-1) == 10){
				// Exactly 11 rows: ten one-row columns and eleven ticks.
				m = 1;
				int mmm = 1;
				while(m<(11)){
					Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-1]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
					Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
					Rpm_path.close();
					canvas.drawPath(Rpm_path,paint6);
					Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-1]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
					Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
					Watt_path.close();
					canvas.drawPath(Watt_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-1]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+1;
				}
				m=0;n=0;
				while(m <= (10)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+1;
					n++;
				}
			}else if((History_Report.data_row_count-1) == 20){
				// Exactly 21 rows: columns join every other row, 0 to 2 up to 18 to 20.
				m = 2;
				int mmm = 1;
				while(m<(21)){
					Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-2]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
					Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
					Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
					Rpm_path.close();
					canvas.drawPath(Rpm_path,paint6);
					Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-2]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
					Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
					Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
					Watt_path.close();
					canvas.drawPath(Watt_path,paint7);
					Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-2]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
					Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
					Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
					Pluse_path.close();
					canvas.drawPath(Pluse_path,paint8);
					mmm=mmm+1;
					m=m+2;
				}
				m=0;n=0;
				while(m <= (20)){
					dis = History_Report.Record_distance[m] / 10;
					dis = (float)dis / 10;
					String dis_str = df.format(dis);
					canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
					canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
					canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
					m=m+2;
					n++;
				}
			}
		}else if((History_Report.data_row_count-1)<=9&&History_Report.data_row_count>0){
			// Up to ten rows, one column per row; a single row draws one tick and no trapezoid.
			m = 1;
			int mmm = 1;
			while(m<=((History_Report.data_row_count-1))){
				Rpm_path.moveTo(R_X+lenth_pluse*(mmm-1),Rpm_Y-History_Report.Record_rpm[m-1]*rpm_add);
				Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y-History_Report.Record_rpm[m]*rpm_add);
				Rpm_path.lineTo(R_X+lenth_pluse*mmm,Rpm_Y);
				Rpm_path.lineTo(R_X+lenth_pluse*(mmm-1),Rpm_Y);
				Rpm_path.close();
				canvas.drawPath(Rpm_path,paint6);
				Watt_path.moveTo(W_X+lenth_pluse*(mmm-1),Watt_Y-History_Report.Record_watt[m-1]*watt_add);
				Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y-History_Report.Record_watt[m]*watt_add);
				Watt_path.lineTo(W_X+lenth_pluse*mmm,Watt_Y);
				Watt_path.lineTo(W_X+lenth_pluse*(mmm-1),Watt_Y);
				Watt_path.close();
				canvas.drawPath(Watt_path,paint7);
				Pluse_path.moveTo(P_X+lenth_pluse*(mmm-1),Pluse_Y-History_Report.Record_pulse[m-1]*pluse_add);
				Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y-History_Report.Record_pulse[m]*pluse_add);
				Pluse_path.lineTo(P_X+lenth_pluse*mmm,Pluse_Y);
				Pluse_path.lineTo(P_X+lenth_pluse*(mmm-1),Pluse_Y);
				Pluse_path.close();
				canvas.drawPath(Pluse_path,paint8);
				mmm=mmm+1;
				m=m+1;
			}
			m=0;n=0;
			while(m <= (History_Report.data_row_count-1)){
				dis = History_Report.Record_distance[m] / 10;
				dis = (float)dis / 10;
				String dis_str = df.format(dis);
				canvas.drawText(dis_str, R_X+lenth_pluse*n-8, 807*my-new_y, paint12);
				canvas.drawText(dis_str, W_X+lenth_pluse*n-8, 1116*my-new_y, paint12);
				canvas.drawText(dis_str, P_X+lenth_pluse*n-8, 500*my-new_y, paint12);
				m=m+1;
				n++;
			}
		}
		// Five ticks per graph at whole fifths of each rounded maximum, each drawn at its own
		// value's height; since the maximum is a multiple of 5, dividing by 5 and casting loses
		// nothing.
		for(i = 1;i <= 5;i++){
			// rpm_max 90 gives 18, 36, 54, 72 and 90; one- and two-digit rpm labels share x 60,
			// three-digit ones move to 50.
			int rpm_num = (int)(rpm_max/5)*i;//转速
			if(rpm_num<10){
				canvas.drawText(""+rpm_num, 60*mx, Rpm_Y+my*7-(int)(rpm_num)*rpm_add, paint9);
			}else if(rpm_num<100&&rpm_num>=10){
				canvas.drawText(""+rpm_num, 60*mx, Rpm_Y+my*7-(int)(rpm_num)*rpm_add, paint9);
			}else{
				canvas.drawText(""+rpm_num, 50*mx, Rpm_Y+my*7-(int)(rpm_num)*rpm_add, paint9);
			}
			// watt_max 200 gives 40 to 200; labels step left from 65 to 55 to 45 times mx as they
			// grow from one to three digits.
			int watt_num = (int)(watt_max/5)*i;//瓦特
			if(watt_num<10){
				canvas.drawText(""+watt_num, 65*mx, Watt_Y+my*7-(int)(watt_num)*watt_add, paint10);
			}else if(watt_num<100&&watt_num>=10){
				canvas.drawText(""+watt_num, 55*mx, Watt_Y+my*7-(int)(watt_num)*watt_add, paint10);
			}else{
				canvas.drawText(""+watt_num, 45*mx, Watt_Y+my*7-(int)(watt_num)*watt_add, paint10);
			}
			// Pulse labels use 60, 50 and 40 times mx for one, two and three digits.
			int pulse_num = (int)(pluse_max/5)*i;//心率
			if(pulse_num<10){
				canvas.drawText(""+pulse_num, 60*mx, Pluse_Y+my*7-(int)(pulse_num)*pluse_add, paint11);
			}else if(pulse_num<100&&pulse_num>=10){
				canvas.drawText(""+pulse_num, 50*mx, Pluse_Y+my*7-(int)(pulse_num)*pluse_add, paint11);
			}else{
				canvas.drawText(""+pulse_num, 40*mx, Pluse_Y+my*7-(int)(pulse_num)*pluse_add, paint11);
			}
		}
	}

	/**
	 * Resizes a bitmap by width/720 and height/1280, the same factors as mx and my, so a picture
	 * laid out for 720x1280 keeps its place relative to the scaled text; the true filter argument
	 * smooths the resampling.
	 */
	private Bitmap scale(final Bitmap original){
		int bitmapWidth = original.getWidth();
		int bitmapHeight = original.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((History_Report.width)/720f, (History_Report.height)/1280f);//长和宽放大缩小的比例
		return Bitmap.createBitmap(original, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}

	/**
	 * 运用图片解码器使图片流变成bitmap
	 */
	public Bitmap decodeFile(int drawable){
		// RGB_565 stores two bytes per pixel and no alpha, so these images always draw opaque.
		BitmapFactory.Options option=new BitmapFactory.Options();
		option.inPreferredConfig=Bitmap.Config.RGB_565;
		option.inPurgeable=true;option.inInputShareable=true;
		// openRawResource yields the drawable's raw bytes for BitmapFactory to decode;
		// decodeStream returns null when the bytes can't be decoded.
		InputStream is = getResources().openRawResource(drawable);
		try {
			return BitmapFactory.decodeStream(is, null, option);
		} finally {
			// The stream is closed even if decoding throws, and an error from close is ignored.
			try { is.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * This draws the summary table used when IsQR is 1, adding rows for average pace, average
	 * pulse and maximum pulse. It applies the same scaling of the shared fields as
	 * onDraw.
	 */
	public void Draw_QR(Canvas canvas){
		// flag true selects the mile strings and false the km ones; unlike onDraw, the choice
		// comes from IsQR_UNIT and not from the language.
		boolean flag = true;
		if(History_Report.IsQR_UNIT == 1){
			flag = false;
		}
		//比例
		mx=((float)History_Report.width/1080*1.5f);
		my=((float)History_Report.height/1920*1.5f);
		// Decoded anew whenever null, and the method nulls it at the end, so every QR draw decodes
		// and scales this image again.
		if(data_list_qr==null) data_list_qr=scale(decodeFile(R.drawable.i_m_report_data_list));
		
		// Graph baselines and origins are recomputed as in onDraw, though nothing here draws a
		// graph.
		y=322*my;
		y1=310*my;
		Pluse_Y=791*my-y1-new_y;
		Speed_Y=1098*my-y1-new_y;
		Incline_Y=1409*my-y1-new_y;
		Rpm_Y=1098*my-y1-new_y;
		Watt_Y=1409*my-y1-new_y;
		P_X=81*mx;
		S_X=82*mx;
		I_X=88*mx;
		R_X=82*mx;
		W_X=88*mx;
		paint1.setTextSize(40*mx);
		paint2.setTextSize(40*mx);
		paint3.setTextSize(40*mx);
		paint4.setTextSize(40*mx);
		paint5.setTextSize(30*mx);
		paint9.setTextSize(19*mx);
		paint10.setTextSize(19*mx);
		paint11.setTextSize(19*mx);
		paint12.setTextSize(15*mx);
		
		// 322*my - y is 0, so this table image sits at the top, like data_list in onDraw.
		canvas.drawBitmap(data_list_qr,55*mx,322*my-y, null);
		canvas.drawText(getResourcesIntToString(R.string.his_total_time),60*mx,360*my-y-new_y,paint3);
		if(flag) {
			canvas.drawText(History_Report.Time,480*mx,365*my-y-new_y,paint1);
		}else{
			canvas.drawText(History_Report.Time,480*mx,365*my-y-new_y,paint1);
		}
		canvas.drawText(getResourcesIntToString(R.string.his_total_distance),60*mx,415*my-y-new_y,paint3);
		// Same hundredths formatting as onDraw: 907 prints as 9.07.
		if(History_Report.Distance%100<10) {
			canvas.drawText(""+History_Report.Distance/100+".0"+History_Report.Distance%100,480*mx,415*my-y-new_y,paint4);
		}else{
			canvas.drawText(""+History_Report.Distance/100+"."+History_Report.Distance%100,480*mx,415*my-y-new_y,paint4);
		}
		if(flag){
			canvas.drawText(getResourcesIntToString(R.string.common_mile),590*mx,415*my-y-new_y,paint5);
		}else{
			canvas.drawText(getResourcesIntToString(R.string.common_km),590*mx,415*my-y-new_y,paint5);
		}
		canvas.drawText(getResourcesIntToString(R.string.his_total_calores),60*mx,470*my-y-new_y,paint3);
		if(History_Report.Calories<100000){
			canvas.drawText(""+History_Report.Calories, 480*mx, 470*my-y-new_y, paint2);
		}else{
			canvas.drawText(""+History_Report.Calories, 430*mx, 470*my-y-new_y, paint2);
		}
		canvas.drawText(getResourcesIntToString(R.string.common_kcal), 590*mx, 470*my-y-new_y, paint5);
		
		System.out.println("History_Report.Speed_avg : " + History_Report.Speed_avg);
		// The cast drops any fraction, and the value is printed as hundredths with two padded
		// decimals, 1234 as 12.34 and 705 as 7.05, unlike onDraw, which divides by 10.
		int qr_speed_avg = (int)History_Report.Speed_avg;
		System.out.println("Speed_avg : " + qr_speed_avg);
		canvas.drawText(getResourcesIntToString(R.string.his_Speed_avg),60*mx,525*my-y-new_y,paint3);
		// The test on Speed_avg/100 and flag only moves the value between 470 and 490; flag true
		// shifts it 10 units to the left.
		if(History_Report.Speed_avg/100>0){
			if(flag){
				canvas.drawText(String.format("%d.%02d", qr_speed_avg/100, qr_speed_avg%100),470*mx,525*my-y-new_y,paint4);
			}else{
				canvas.drawText(String.format("%d.%02d", qr_speed_avg/100, qr_speed_avg%100),480*mx,525*my-y-new_y,paint4);
			}
		}else{
			if(flag){
				canvas.drawText(String.format("%d.%02d", qr_speed_avg/100, qr_speed_avg%100),480*mx,525*my-y-new_y,paint4);
			}else{
				canvas.drawText(String.format("%d.%02d", qr_speed_avg/100, qr_speed_avg%100),490*mx,525*my-y-new_y,paint4);
			}
		}
		if(flag){
			canvas.drawText(getResourcesIntToString(R.string.qr_his_mile_h),590*mx,525*my-y-new_y,paint5);
		}else{
			canvas.drawText(getResourcesIntToString(R.string.qr_his_km_k),590*mx,525*my-y-new_y,paint5);
		}
		// Pace_avg is drawn as a ready-made string; the two pulse rows that follow add a bpm unit
		// at 580.
		canvas.drawText(getResourcesIntToString(R.string.his_Pace_avg),60*mx,580*my-y-new_y,paint3);
		canvas.drawText(History_Report.Pace_avg,480*mx,580*my-y-new_y,paint4);
		canvas.drawText(getResourcesIntToString(R.string.his_Pulse_avg),60*mx,635*my-y-new_y,paint3);
		canvas.drawText(String.valueOf(History_Report.Pulse_avg),480*mx,635*my-y-new_y,paint4);
		canvas.drawText(getResourcesIntToString(R.string.his_bpm),580*mx,635*my-y-new_y,paint5);
		canvas.drawText(getResourcesIntToString(R.string.his_Max_pulse),60*mx,690*my-y-new_y,paint3);
		canvas.drawText(String.valueOf(History_Report.Max_pulse),480*mx,690*my-y-new_y,paint4);
		canvas.drawText(getResourcesIntToString(R.string.his_bpm),580*mx,690*my-y-new_y,paint5);
		
		data_list_qr = null;//回收内存
	}
}
