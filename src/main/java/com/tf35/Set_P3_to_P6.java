/*
 * Lets the user pick a workout length in minutes on two scrolling digit wheels, a tens wheel
 * showing 1–9 and a units wheel showing 0–9, and stores the choice in static fields of BT_Service.
 * onCreate binds the views and adds a one-shot layout listener that places and scales everything
 * from the measured screen size. It then attaches the wheel scroll listeners and starts a polling
 * thread. Each time a wheel comes to rest, its listener snaps it and rewrites BT_Service.MIN_SEN
 * and stTime (minutes times 60). The thread checks BT_Service state every 500 ms and then opens
 * Run_P1, returns to MainActivity, or shows a dialog through a UI-thread Handler.
 */
package com.tf35;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_P3_to_P6 extends Activity implements View.OnClickListener{

	private RelativeLayout layout;
	/**
	 * width and height are static and stay 0 until set_parms runs after the first layout; scale()
	 * and both adapters read them. time_move is a row offset derived from height over 1280, also
	 * used by the snap thresholds.
	 */
	static public int width,height,time_move;
	private LinearLayout BGData;
	private ListView Ten_Min;
	private ListView Num_Min;
	private Min_Ten_Adapter min_ten_adapter=null;
	private Min_Num_Adapter min_num_adapter=null;
	private RunThread START=new RunThread();
	private ImageView time_bg;
	private ImageView set_min_ten;
	private ImageView set_min;
	private ImageView notice_bg;
	private ImageView notice;
	private ImageView mode;
	private ImageView logo_img;
	private ImageView run_img;
	private TextView ten;
	private TextView num;
	private TextView colon;
	private String[] string = { "0", "1", "2", "3","4","5","6","7","8","9" };
	/**
	 * The tens wheel has no "0", so the chosen time is always between 10 and 99 minutes.
	 */
	private String[] ten_string = { "1", "2", "3","4","5","6","7","8","9" };
	/**
	 * Start as 3 and 0, giving the same 30 minutes as the stTime of 1800 set in onCreate; each
	 * wheel listener then updates only its own digit.
	 */
	private int MIN=0;
	private int TenMin=3;
	private Bitmap time_bg_b;
	private Bitmap set_min_b;
	private Bitmap notice_bg_b;
	private Bitmap notice_b;
	private Bitmap background;
	private Bitmap mode_b;
	private Bitmap logo;
	private Bitmap run_b;
	private int densityDPI=0;
	/**
	 * Vertical correction passed to scrollTo for both wheels; it stays 0 unless set_parms matches
	 * one of its screen cases.
	 */
	private int DPI_Multipule=0;
	private P3_to_P6_data DataView;
	/**
	 * Indexed by TF35_Program.id, so that id must be 0 to 11.
	 */
	private int[] pmode={R.drawable.interval_run,R.drawable.lsd_run,R.drawable.walking_run,R.drawable.running_run,R.drawable.weight_loss_run,R.drawable.cardio_run,R.drawable.set_calories_run,
			R.drawable.custom_run,R.drawable.hrc_run,R.drawable.weight_loss_run,R.drawable.walking_run,R.drawable.running_run};
	/**
	 * Indexed by BT_Service.PROGRAM-11, so PROGRAM must be 11 to 14 here.
	 */
	private int[] run={R.drawable.weight_loss_led,R.drawable.walking_led,R.drawable.running_led,R.drawable.cardio_led};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//設置全螢幕顯示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮螢幕
		setContentView(R.layout.set_time);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDPI=metrics.densityDpi;
		layout=(RelativeLayout) findViewById(R.id.layout);
		mode=(ImageView) findViewById(R.id.Mode);
		logo_img=(ImageView) findViewById(R.id.Logo);
		BGData=(LinearLayout)findViewById(R.id.Run_data);
		DataView=new P3_to_P6_data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		time_bg=(ImageView) findViewById(R.id.Time_bg);
		set_min_ten=(ImageView) findViewById(R.id.set_min_ten);
		set_min=(ImageView) findViewById(R.id.set_min_num);
		run_img=(ImageView) findViewById(R.id.Run);
		notice_bg=(ImageView) findViewById(R.id.Notice_bg);
		notice=(ImageView) findViewById(R.id.Notice);
		colon=(TextView) findViewById(R.id.Colon);
		Ten_Min=(ListView) findViewById(R.id.ten_min);
		Num_Min=(ListView) findViewById(R.id.num_min);
		
		// Placement needs the real layout size, which is 0 before layout. Removing the listener
		// first keeps set_parms to a single run instead of repeating on every later layout pass.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		
		// Only when clearParam returns true does the screen start from a 30-minute countdown (1800
		// s); otherwise the existing stTime is kept.
		if(BT_Service.clearParam())
		{
			BT_Service.IsCountDown_Time=true;
			BT_Service.stTime=1800;
		}

		// Must come after the findViewById calls, because it attaches listeners to Ten_Min and
		// Num_Min.
		onTouchActive();

		// The thread starts right away and can leave this screen even before set_parms has run.
		START.start();
	}	
	Drawable bitmapToDrawable(Bitmap bitmap){
		Drawable drawable = new BitmapDrawable(bitmap);

		return drawable;
	}
	
	/**
	 * Each margin and size is a coordinate on a 1080x1920 reference scaled to the real size,
	 * multiplied before dividing so it truncates once. On a 720x1280 screen the logo's leftMargin
	 * is 720*66/1080 = 44 and its topMargin 1280*97/1920 = 64.
	 */
	private void set_parms()
	{
		width=layout.getWidth();
		height=layout.getHeight();
		//背景設置  ------------------------------------->
		if(background== null)
		{
			// Cached bitmaps are decoded and scaled only when still null; mode_b below is decoded
			// again on every run.
			background=scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		//---------------------------------------------------->
		//logo 座標設置-------------------------------------->
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) logo_img.getLayoutParams();
		layoutParams.leftMargin=width*66/1080;
		layoutParams.topMargin=height*97/1920;
		logo_img.setLayoutParams(layoutParams);
		//---------------------------------------------------->
		//logo圖片設置--------------------------------------->
		if(logo == null)
			logo = scale(decodeFile(R.drawable.program_logo));
		logo_img.setImageBitmap(logo);
		//----------------------------------------------------->
		//mode 座標設置--------------------------------------->
		RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) mode.getLayoutParams();
		layoutParams1.leftMargin=width*555/1080;
		layoutParams1.topMargin=height*97/1920;
		mode.setLayoutParams(layoutParams1);
		//----------------------------------------------------->
		//mode圖片設置----------------------------------------->
		mode_b=scale(decodeFile(pmode[TF35_Program.id]));
		mode.setImageBitmap(mode_b);
		//----------------------------------------------------->
		//time_bg 座標設置------------------------------------>
		RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) time_bg.getLayoutParams();
		layoutParams2.leftMargin=width*1/1080;
		layoutParams2.topMargin=height*450/1920;
		time_bg.setLayoutParams(layoutParams2);
		//----------------------------------------------------->
		//time_bg 尺寸設置------------------------------------>
		time_bg.getLayoutParams().width=width*933/1080;
		time_bg.getLayoutParams().height=height*372/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		//----------------------------------------------------->
		//time_bg 圖片設置-------------------------------------->
		if(time_bg_b==null)
			time_bg_b=scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);
		//----------------------------------------------------->
		//set_min_ten 座標設置-------------------------------------->
		RelativeLayout.LayoutParams layoutParams3 = (LayoutParams) set_min_ten.getLayoutParams();
		layoutParams3.leftMargin=width*207/1080;
		layoutParams3.topMargin=height*528/1920;
		set_min_ten.setLayoutParams(layoutParams3);
		//----------------------------------------------------->
		//set_min_ten 圖片設置-------------------------------------->
		if(set_min_b==null)
			set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);
		//----------------------------------------------------->
		//set_min 座標設置-------------------------------------->
		RelativeLayout.LayoutParams layoutParams4 = (LayoutParams) set_min.getLayoutParams();
		layoutParams4.leftMargin=width*352/1080;
		layoutParams4.topMargin=height*528/1920;
		set_min.setLayoutParams(layoutParams4);
		//----------------------------------------------------->
		//set_min 圖片設置-------------------------------------->
		if(set_min_b==null)
			set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);
		//--------------------------------------------------->
		//notice_bg 座標設置----------------------------------->
		RelativeLayout.LayoutParams layoutParams5 = (LayoutParams) notice_bg.getLayoutParams();
		layoutParams5.leftMargin=width*1/1080;
		layoutParams5.bottomMargin=height*1/1920;
		notice_bg.setLayoutParams(layoutParams5);
		//----------------------------------------------------->
		//notice_bg 圖片設置-------------------------------------->
		if(notice_bg_b==null)
			notice_bg_b=scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);
		//--------------------------------------------------->
		//notice 座標設置----------------------------------->
		RelativeLayout.LayoutParams layoutParams6 = (LayoutParams) notice.getLayoutParams();
		layoutParams6.leftMargin=width*1/1080;
		layoutParams6.bottomMargin=height*15/1920;
		notice.setLayoutParams(layoutParams6);
		//----------------------------------------------------->
		//notice 圖片設置-------------------------------------->
		if(notice_b==null)
			notice_b=scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);
		//--------------------------------------------------->
		//colon 座標設置-------------------------------------->
		RelativeLayout.LayoutParams layoutParams7 = (LayoutParams) colon.getLayoutParams();
		layoutParams7.leftMargin=width*525/1080;
		layoutParams7.topMargin=height*522/1920;
		colon.setLayoutParams(layoutParams7);
		//----------------------------------------------------->
		//colon 內容設置-------------------------------------->
		colon.setText(":  0 0");
		//---------------------------------------------------->
		//colon 字體設置-------------------------------------->
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*150/1080);
		//---------------------------------------------------->
		//Ten_Min 座標設置------------------------------------->
		RelativeLayout.LayoutParams layoutParams8 = (LayoutParams) Ten_Min.getLayoutParams();
		layoutParams8.leftMargin=width*234/1080;
		layoutParams8.topMargin=height*450/1920;
		Ten_Min.setLayoutParams(layoutParams8);
		//-------------------------------------------------------->
		//Ten_Min 尺寸設置--------------------------------------->
		Ten_Min.getLayoutParams().width=width*150/1080;
		Ten_Min.getLayoutParams().height=height*367/1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		//--------------------------------------------------------->
		//Num_Min 座標設置------------------------------------->
		RelativeLayout.LayoutParams layoutParams9 = (LayoutParams) Num_Min.getLayoutParams();
		layoutParams9.leftMargin=width*380/1080;
		layoutParams9.topMargin=height*450/1920;
		Num_Min.setLayoutParams(layoutParams9);
		//-------------------------------------------------------->
		//Num_Min 尺寸設置--------------------------------------->
		Num_Min.getLayoutParams().width=width*150/1080;
		Num_Min.getLayoutParams().height=height*367/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		//--------------------------------------------------------->
		//run_img 座標設置------------------------------------->
		RelativeLayout.LayoutParams layoutParams10 = (LayoutParams) run_img.getLayoutParams();
		layoutParams10.leftMargin=width*1/1080;
		layoutParams10.topMargin=height*1407/1920;
		run_img.setLayoutParams(layoutParams10);
		//-------------------------------------------------------->
		//run_img 圖片設置--------------------------------------->
		if(run_b == null)
		{
			Log.d("TAG","BT_Service.PROGRAM: "+String.valueOf(BT_Service.PROGRAM));			
			// For example, PROGRAM 13 selects run[2].
			run_b = scale(decodeFile(run[BT_Service.PROGRAM-11]));
			Log.d("TAG","BT_Service.PROGRAM: "+String.valueOf(BT_Service.PROGRAM-1));			

		}
		run_img.setImageBitmap(run_b);
		//--------------------------------------------------------->
		//BGData 座標設置----------------------------------------->
		RelativeLayout.LayoutParams layoutParams11 = (LayoutParams) BGData.getLayoutParams();
		layoutParams11.leftMargin=width*30/1080;
		layoutParams11.topMargin=height*450/1920;
		BGData.setLayoutParams(layoutParams11);
		//-----------------------------------------------------------> 
		
		min_ten_adapter=new Min_Ten_Adapter(this);
		min_num_adapter=new Min_Num_Adapter(this);
		// Rounds height/1280*2 to the nearest whole number by testing its first decimal digit.
		// Height 1920 gives 3.0, digit 0, so time_move is 3. Height 1600 gives 2.5, digit 5, so
		// time_move is 2+1 = 3. At 1280 or below, time_move keeps its current static value.
		if(height>1280)
		{
			if((float)(height/1280.0f)*2*10%10<5)
				time_move=(int) (height/1280.0f*2);
			else
				time_move=(int) (height/1280.0f*2)+1;
		}
		// densityDPI/160 is integer division, so 320–479 dpi gives 2 and, below 1280 px height, a
		// correction of 12/2 = 6. Heights strictly between 1280 and 1920 get -12; any other screen
		// keeps 0.
		if(densityDPI/160==2&&height<1280)
			DPI_Multipule=12/(densityDPI/160);
		else if(height<1920&&height>1280)
			DPI_Multipule=-12;
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);//設置listview item之間的距離
		Ten_Min.setVerticalScrollBarEnabled(false);//將listview的垂直捲動桿隱藏
		// Starting near position 1000 of an almost endless list lets the wheel scroll both ways.
		// Position p shows ten_string[p%9], so 1001 shows "3"; time_move shifts that start up by a
		// few rows.
		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
		Ten_Min.scrollTo(0,DPI_Multipule-41);//判斷螢幕解析度來做listview的位置修正
		

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);//設置listview item之間的距離
		Num_Min.setVerticalScrollBarEnabled(false);//將listview的垂直捲動桿隱藏
		// Position p shows string[p%10], so 999 shows "9" and the row after it, 1000, shows "0".
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);
		Num_Min.scrollTo(0,DPI_Multipule-41);//判斷螢幕解析度來做listview的位置修正
}

	/**
	 * getCount returns Integer.MAX_VALUE, so the digits repeat as a practically endless wheel.
	 * getView inflates a new row on every call without reusing convertView, and it overwrites the
	 * outer field ten each time.
	 */
	public class Min_Ten_Adapter extends BaseAdapter{
		private LayoutInflater myInflater;
		public Min_Ten_Adapter(Context context)
		{
			myInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView=myInflater.inflate(R.layout.time_set, null);
			
			ten=(TextView) convertView.findViewById(R.id.Min);
			
			// Row height follows screen width: 165 px at 1080, 110 px at 720.
			ten.getLayoutParams().height=width*165/1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position%ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*150/1080);
			
			return convertView;
		}

	}
	public class Min_Num_Adapter extends BaseAdapter{
		private LayoutInflater myInflater;
		public Min_Num_Adapter(Context context)
		{
			myInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView=myInflater.inflate(R.layout.time_set, null);
			
			num=(TextView) convertView.findViewById(R.id.Min);
			
			num.getLayoutParams().height=width*165/1080;
			num.setLayoutParams(num.getLayoutParams());
			// Cycles through 0–9 so that the digit shown at position p is p%10, the mapping the
			// units scroll listener reads back.
			num.setText(string[position%string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*150/1080);
			
			return convertView;
		}

	}
	/**
	 * Scales by width/720 and height/1280, so drawables are enlarged by 1.5 on a 1080x1920 screen.
	 * It depends on set_parms having set width and height first.
	 */
	private Bitmap scale(Bitmap bitmap)
	{
		int w=bitmap.getWidth(),h=bitmap.getHeight();
		Matrix matrix=new Matrix();
		matrix.postScale(((float)width/720), ((float)height/1280));
		bitmap=Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return bitmap;
	}
	/**
	 * RGB_565 stores 2 bytes per pixel with no alpha channel. The stream is closed in finally even
	 * if decoding throws, and decodeStream returns null when the data cannot be decoded.
	 */
	public Bitmap decodeFile(int resId){
		final BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inPreferredConfig=Bitmap.Config.RGB_565;//設置圖片解碼之後像素輔助空間
		options.inPurgeable=true;//允許可清除
		options.inInputShareable=true;//以上options的設定，使bimp物件可以被GC      	
		InputStream is = this.getResources().openRawResource(resId);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(is,null,options);
		} finally {
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return bmp;
	}
	/**
	 * Both listeners act only when a fling or drag ends (SCROLL_STATE_IDLE). They snap the list by
	 * the first row's offset and read the selected digit from getFirstVisiblePosition.
	 */
	public void onTouchActive()
	{
		Ten_Min.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
	            case OnScrollListener.SCROLL_STATE_IDLE: 
	            	boolean Top_Checked_false=false;
	            	// getTop of the first row is negative by the amount scrolled off. With
	            	// time_move 0, a top below -105 snaps by top+163 and reads the third visible
	            	// row; anything else snaps by top+58 and reads the second. With time_move 3
	            	// the threshold becomes -150.
	            	if(Ten_Min.getChildAt(0).getTop()<-(15*time_move+105))
	            	{
	            		Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+58+35*time_move);
	            		Top_Checked_false=true;
	            	}
	            	else if(Ten_Min.getChildAt(0).getTop()>-(15*time_move+105)&&Ten_Min.getChildAt(0).getTop()<-(15*time_move+58))
	            		Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+15*time_move);
	            	else
	            		Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+15*time_move);
	            	// Row p shows digit p%9+1, so (p%9+2)%9 is the digit one row below the first
	            	// visible one, and +3 is two rows below. When the row below shows "9", p%9 is
	            	// 7 and (7+2)%9 gives 0, which the next check turns back into 9.
	            	if(Top_Checked_false)
	            		TenMin=(Ten_Min.getFirstVisiblePosition()%9+3)%9;
	            	else
	            		TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9;
	        		if(TenMin==0)
	        			TenMin=9;
					// Example: TenMin 4 and MIN 5 give MIN_SEN 45 and stTime 2700 seconds.
					BT_Service.MIN_SEN=TenMin*10+MIN;  
					BT_Service.stTime=BT_Service.MIN_SEN*60;
	            
	                break; 
				}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
			}
		});
		Num_Min.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
	            case OnScrollListener.SCROLL_STATE_IDLE: 
	            	boolean Top_Checked_false=false;
	            	if(Num_Min.getChildAt(0).getTop()<-(15*time_move+105))
	            	{
	            		Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+106+58+35*time_move);
	            		Top_Checked_false=true;
	            	}
	            	else if(Num_Min.getChildAt(0).getTop()>-(15*time_move+105)&&Num_Min.getChildAt(0).getTop()<-(15*time_move+58))
	            		Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+15*time_move);
	            	else
	            		Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+15*time_move);
	            	if(Top_Checked_false)
	            		MIN=(Num_Min.getFirstVisiblePosition()%10+2)%10;
	            	else
	            		MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
					// Combines the new units digit with the tens digit last read by the other
					// listener.
					BT_Service.MIN_SEN=TenMin*10+MIN;
					BT_Service.stTime=BT_Service.MIN_SEN*60;
	            
	                break; 
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	/**
	 * Required by View.OnClickListener but does nothing.
	 */
	@Override
	public void onClick(View arg0) {
		
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread; RunThread cannot show a dialog directly, so it posts message 400 here.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==400)
				showdialog(1);
		}
	};
	/**
	 * Only dlgid 1 builds and shows a dialog; other ids do nothing. Its OK button opens
	 * MainActivity and finishes this screen.
	 */
	public void showdialog(int dlgid)
	{
		final Builder builder;
		builder=new AlertDialog.Builder(this);
		final DialogInterface.OnClickListener filelistener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent=new Intent();
				intent.setClass(Set_P3_to_P6.this, MainActivity.class);
				startActivity(intent);
        		finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		switch(dlgid)
		{
		case 1:
			builder.setNeutralButton(R.string.common_ok, filelistener);
	    	builder.setMessage(R.string.common_safety_key);
	    	builder.show();
	    	break;
		}
	}
	/**
	 * Polls shared BT_Service state every 500 ms. RUNSTATE 222 is checked first, so it wins over a
	 * CONNECTSTATE of 2222 seen in the same pass.
	 */
	private class RunThread extends Thread
	{
		@Override
		public void run()						
		{
			try
			{	// 輪詢運行狀態，直到可開始運動或連線中斷
				while(true)
				{	
					if(BT_Service.RUNSTATE==222)	
					{
						break;
					}
					else if(BT_Service.CONNECTSTATE==2222)
					{
						// startActivity and finish are called from this background thread, not the
						// UI thread.
						Intent intent=new Intent();
						intent.setClass(Set_P3_to_P6.this, MainActivity.class);
						startActivity(intent);
		        		finish();
						return;
					}
					else if(BT_Service.RUNSTATE==777)
					{
						Message msg=new Message();
						msg.what=400;
						handler.sendMessage(msg);
						return;
					} 
					else
						sleep(500);
				}//while
				// Reached only through the break, when RUNSTATE is 222; the other exits return
				// before this point.
				start_run();	    	  				
			}//try
			catch (InterruptedException e) 
			{
				// An interrupt from onDestroy lands here during sleep, ending the thread without
				// opening any screen.
				e.printStackTrace();
			}
		}//public void run	       	       	
	}//RunThread	
	
	/**
	 * Opens the running screen and closes this one; it is called from RunThread.
	 */
	public void start_run()
	{
		Intent intent=new Intent();
		intent.setClass(Set_P3_to_P6.this, Run_P1.class);
		startActivity(intent);
		finish();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Swallows the menu key. Back goes to TF35_Program and finishes this screen; other keys
        // return false so default handling applies.
        if(keyCode == KeyEvent.KEYCODE_MENU)
        	return true;
        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
           	Intent intent=new Intent();
           	intent.setClass(Set_P3_to_P6.this, TF35_Program.class);
           	startActivity(intent);
           	finish();
        	return true;
        }
        return false;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting stops the poll at its current or next sleep, so a destroyed screen does not
		// later launch another activity.
		if(START.isAlive()){START.interrupt();}
	}
	
}
