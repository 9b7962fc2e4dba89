/*
 * Runs the screen where the user sets the workout time in minutes with two scrolling digit wheels:
 * a tens wheel showing 1 to 9 and a units wheel showing 0 to 9. Once the first layout pass gives
 * the screen size, set_parms positions every view from a 1080×1920 reference and scales each
 * bitmap from a 720×1280 reference. When a wheel stops scrolling, its listener snaps the wheel,
 * reads the digit and writes the total to BT_Service.MIN_SEN and BT_Service.stTime in seconds. A
 * background RunThread polls BT_Service state and then opens the run screen, returns to
 * MainActivity, or shows a notice dialog through the UI-thread handler.
 */
package com.pt20;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;
import com.steelflex.R.drawable;

public class Set_P3_to_P6 extends Activity implements View.OnClickListener{

	/*
	 * P6 運動時間設置
	 */

	private RelativeLayout layout; 
	private LinearLayout BGData;
	private ImageView set_min_ten,set_min,notice_bg,mode,logo_img,notice;
	private Bitmap notice_bg_b,time_bg_b,set_min_b,mode_b,logo,run_b,background,notice_b;
	private TextView colon,num,ten;
	private ImageView time_bg,run_img;
	private ListView Ten_Min,Num_Min; 
	private Min_Ten_Adapter  min_ten_adapter=null;
	private Min_Num_Adapter min_num_adapter=null;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy; it ends by itself after it acts
	 * on one state change.
	 */
	private RunThread START = new RunThread();
	/**
	 * Units wheel labels, indexed by position % 10, so the wheel repeats 0 to 9.
	 */
	private String[] string = new String[]{"0","1","2","3","4","5","6","7","8","9"};
	/**
	 * Tens wheel labels, indexed by position % 9, so the tens wheel never yields 0.
	 */
	private String[] ten_string = new String[]{"1","2","3","4","5","6","7","8","9"};
	/**
	 * The picked digits. They start at 3 and 0, which is 30 minutes and matches the 1800 seconds
	 * set in onCreate.
	 */
	private int MIN=0,TenMin=3;
	private int densityDPI = 0,DPI_Multipule = 0;
	/**
	 * Static, so the values carry over between instances; time_move is only set when the height
	 * exceeds 1280 and otherwise keeps its earlier value, which starts at zero.
	 */
	public static int height,width,time_move; 
	private P3_to_P6_data DataView;

	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM is 1-based and must lie in 1..24 for these 24
	 * entries.
	 */
	private int [] pmode =new int[]{
			drawable.manual_run,
			drawable.goal_run,
			drawable.cardio_run,
			drawable.fat_burn_run,
			drawable.hrc_run,
			drawable.lsd_run,
			drawable.interval_run,
			drawable.gerkin_run,
			drawable.custom_run,
			drawable.weight_loss_run,
			drawable.walking_run,
			drawable.running_run,
			drawable.rolling_hills_run,
			drawable.training_run,
			drawable.endruance_incline_run,
			drawable.cardio_incline_run,
			drawable.cardio_speed_run,
			drawable.fatbrun_incline_run,
			drawable.fatbrun_speed_run,
			drawable.weight_loss_incline_run,
			drawable.weight_loss_speed_run,
			drawable.rolling_hills_incline_run,
			drawable.rolling_hills_speed_run,
			drawable.lsd_run
	};

	/**
	 * Uses the same PROGRAM - 1 indexing as pmode; only the gerkin entry differs.
	 */
	private int[] run= new int[]{
			drawable.cardio_led,//free
			drawable.cardio_led,//goal
			drawable.cardio_led,//cardio
			drawable.cardio_led,//fat burn
			drawable.cardio_led,//hrc
			drawable.cardio_led,//lsd
			drawable.cardio_led,//interval
			drawable.gerkin_led,//gerkin
			drawable.cardio_led,//custom
			drawable.cardio_led,//weight loss
			drawable.cardio_led,//walking
			drawable.cardio_led,//running
			drawable.cardio_led,//rolling hills
			drawable.cardio_led,//training
			drawable.cardio_led,//endurance incline
			drawable.cardio_led,//cardio incline
			drawable.cardio_led,//cardio speed
			drawable.cardio_led,//fatburn incline
			drawable.cardio_led,//fatburn speed
			drawable.cardio_led,//weight loss incline
			drawable.cardio_led,//weight loss speed
			drawable.cardio_led,//rolling hills incline
			drawable.cardio_led,//rolling hills speed
			drawable.cardio_led,//lsd
	};

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there; RunThread sends
	 * what = 400 so the dialog is built on the UI thread rather than on the worker thread.
	 */
	private Handler handler = new Handler(){			
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 400){
				showdialog(1);
			}
		};
	};

	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().setFlags(
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_time);	
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi; 
		
		layout = (RelativeLayout) findViewById(R.id.layout);  
		mode = (ImageView) findViewById(R.id.Mode);
		logo_img = (ImageView) findViewById(R.id.Logo);
		BGData=(LinearLayout)findViewById(R.id.Run_data); 
		DataView=new P3_to_P6_data(Set_P3_to_P6.this);
		BGData.addView(DataView);
		// Draws the data view with a software layer instead of hardware acceleration.
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg=(ImageView)findViewById(R.id.Time_bg);
		set_min_ten=(ImageView)findViewById(R.id.set_min_ten);
		set_min=(ImageView)findViewById(R.id.set_min_num);
		run_img=(ImageView)findViewById(R.id.Run);
		notice_bg=(ImageView)findViewById(R.id.Notice_bg);
		notice=(ImageView)findViewById(R.id.Notice);
		colon=(TextView)findViewById(R.id.Colon);
		Ten_Min=(ListView)findViewById(R.id.ten_min);
		Num_Min=(ListView)findViewById(R.id.num_min);


		// View sizes are zero until the first layout pass, so set_parms waits for it; the listener
		// removes itself, so set_parms runs only once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(   
				new ViewTreeObserver.OnGlobalLayoutListener() {  
					@Override  

					public void onGlobalLayout() {  
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);   					       					
						set_parms();
					}   
				}  
				);

		/*-------- 清空上次運動資料---------*/
	
		if(BT_Service.clearParam()){
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime=1800;
		}	
		
		
		/*--------- 觸控畫面選擇鈕---------*/
		onTouchActive();
		COMMON.PageNow = COMMON.ProgramPage;
		// Started last, after the listeners and the default time are in place.
		START.start();
	}	

	Drawable bitmapToDrawable(Bitmap bmp)
	{

		return   new BitmapDrawable(bmp);

	}
	
	/**
	 * Margins are scaled from a 1080×1920 reference with integer math; for example, on a 720-wide
	 * screen the logo's left margin is 720*66/1080 = 44 px.
	 */
	private void set_parms(){
		width=layout.getWidth();
		height=layout.getHeight();
		// Each cached bitmap is decoded only when it is still null, so repeat calls reuse it.
		if(background == null)
		background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)logo_img.getLayoutParams();
		params.leftMargin=width*66/1080;
		params.topMargin=height*97/1920;
		logo_img.setLayoutParams(params);
		if(logo == null)
		logo = scale(decodeFile(R.drawable.program_logo));
		logo_img.setImageBitmap(logo);
		
		RelativeLayout.LayoutParams par=(RelativeLayout.LayoutParams)mode.getLayoutParams();
		par.leftMargin=width*555/1080;
		par.topMargin=height*97/1920;
		mode.setLayoutParams(par);
		// Not cached, so it is decoded again on every call; PROGRAM - 1 selects the mode image.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
		mode.setImageBitmap(mode_b);


		RelativeLayout.LayoutParams paramter=(RelativeLayout.LayoutParams)time_bg.getLayoutParams();
		paramter.leftMargin=width*1/1080;
		paramter.topMargin=height*450/1920;
		time_bg.setLayoutParams(paramter);
		time_bg.getLayoutParams().width=width*933/1080;
		time_bg.getLayoutParams().height=height*372/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if(time_bg_b == null)
		time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);

		RelativeLayout.LayoutParams ten_params=(RelativeLayout.LayoutParams)set_min_ten.getLayoutParams();
		ten_params.leftMargin=width*207/1080;
		ten_params.topMargin=height*528/1920;
		set_min_ten.setLayoutParams(ten_params);
		if(set_min_b == null)
		set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);

		RelativeLayout.LayoutParams num_params=(RelativeLayout.LayoutParams)set_min.getLayoutParams();
		num_params.leftMargin=width*352/1080;
		num_params.topMargin=height*528/1920;
		set_min.setLayoutParams(num_params);
		// set_min_b was already decoded for the tens frame just above, so both frames share one
		// bitmap.
		if(set_min_b == null)
		set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);

		RelativeLayout.LayoutParams parameter=(RelativeLayout.LayoutParams)notice_bg.getLayoutParams();
		parameter.leftMargin=width*1/1080;
		parameter.bottomMargin=height*1/1920;
		notice_bg.setLayoutParams(parameter);
		if(notice_bg_b == null)
		notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);

		RelativeLayout.LayoutParams pars=(RelativeLayout.LayoutParams)notice.getLayoutParams();
		pars.leftMargin=width*1/1080;
		pars.bottomMargin=height*15/1920;
		notice.setLayoutParams(pars);
		if(notice_b == null)
		notice_b = scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);


		RelativeLayout.LayoutParams pa=(RelativeLayout.LayoutParams)colon.getLayoutParams();
		pa.leftMargin=width*525/1080;
		pa.topMargin=height*522/1920;

		colon.setLayoutParams(pa);
		// The seconds part is fixed text; only the minutes come from the wheels.
		colon.setText(": "+" "+"0"+" "+"0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*150/1080);
		
		RelativeLayout.LayoutParams tem_par=(RelativeLayout.LayoutParams)Ten_Min.getLayoutParams();
		tem_par.leftMargin=width*234/1080;
		tem_par.topMargin=height*450/1920;
		Ten_Min.setLayoutParams(tem_par);
		Ten_Min.getLayoutParams().width=width*150/1080;
		Ten_Min.getLayoutParams().height=height*367/1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		
		
		RelativeLayout.LayoutParams nu_mpar=(RelativeLayout.LayoutParams)Num_Min.getLayoutParams();
		nu_mpar.leftMargin=width*380/1080;
		nu_mpar.topMargin=height*450/1920;
		Num_Min.setLayoutParams(nu_mpar);
		Num_Min.getLayoutParams().width=width*150/1080;
		Num_Min.getLayoutParams().height=height*367/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		RelativeLayout.LayoutParams u=(RelativeLayout.LayoutParams)run_img.getLayoutParams();
		u.leftMargin=width*1/1080;
		u.topMargin=height*1407/1920;
		run_img.setLayoutParams(u);
		if(run_b == null)
		run_b = scale(decodeFile(run[BT_Service.PROGRAM-1]));
		run_img.setImageBitmap(run_b);
		
		
		RelativeLayout.LayoutParams B=(RelativeLayout.LayoutParams)BGData.getLayoutParams();
		B.leftMargin=width*30/1080;
		B.topMargin=height*450/1920;
		BGData.setLayoutParams(B);
		
		
		// Created after width is set, because each adapter's getView sizes its rows from width.
		min_ten_adapter=new Min_Ten_Adapter(this);
		min_num_adapter=new Min_Num_Adapter(this);
		
		// time_move is height/1280*2 rounded half up, using the first decimal digit: at 1920, 3.0
		// gives 3; at 1800, 2.8125 has first decimal 8 ≥ 5, giving 3.
		if(height>1280){
			if(height/1280.0f*2*10%10>=5.0f){
				time_move=(int) (height/1280.0f*2)+1;
			}else{
				time_move=(int) (height/1280.0f*2);
			}
		}
		// densityDpi/160 uses integer division, so this branch covers densities 320..479 below
		// 1280 px and gives 12/2 = 6; heights strictly between 1280 and 1920 give -12, and any
		// other case leaves 0.
		if(densityDPI/160 == 2  && height < 1280){
			DPI_Multipule = 12/(densityDPI/160);
		}else if(height < 1920 && height > 1280){
			DPI_Multipule = -12;
		}
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near position 1000 of a near-endless list lets the wheel scroll both ways; with
		// time_move 3 the tens wheel starts at position 998.
		Ten_Min.setSelectionFromTop((1000+1)-time_move, (1000+3)-time_move);
		// Shifts the list content by a fixed pixel amount, for example -41 when DPI_Multipule is 0
		// or -35 when it is 6.
		Ten_Min.scrollTo(0, DPI_Multipule-41);
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop((1000-1)-time_move,(1000+1)-time_move);
		Num_Min.scrollTo(0, DPI_Multipule-41);
		
	}
	
	/**
	 * Needs width and height to be set already, so it is only called from set_parms after they are
	 * read; at 1080×1920 both factors are 1.5.
	 */
	private Bitmap scale(Bitmap bmap){
		int bmapWidth = bmap.getWidth();  
	    int bmapHeight = bmap.getHeight();  
        Matrix m = new Matrix();  
        m.postScale((float)width/720, (float)height/1280);  
        return Bitmap.createBitmap(bmap, 0, 0, bmapWidth, bmapHeight,  
                m, true); 
	}
	
	public Bitmap decodeFile(int resid) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 decodes without an alpha channel at two bytes per pixel; the purgeable flags are
		// only decoding hints.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(resid);
		// The finally block closes the stream even when decoding throws; a failed close is only
		// printed.
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}


	/**
	 * Each listener acts only when scrolling stops. It shifts the content by the first child's top
	 * plus constants to line the rows up, then reads the chosen digit from the first visible
	 * position.
	 */
	public void onTouchActive(){
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
					// With time_move 3 the thresholds are -150 and -103: a first child scrolled
					// above -150 means the digit two rows down is centred, and otherwise the digit
					// one row down is.
					if (Ten_Min.getChildAt(0).getTop() < -(15*time_move+105)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+58+(35*time_move));  
						// This is the label of position first+2 (or first+1 in the other
						// branches), with 0 mapped to 9. Example: first 997, 997 % 9 = 7, (7 + 2)
						// % 9 = 0, which becomes 9, the label of position 998.
						TenMin=(Ten_Min.getFirstVisiblePosition()%9+3)%9;
						if(TenMin == 0) TenMin=9; 
					} else if(Ten_Min.getChildAt(0).getTop()>-(15*time_move+105)&& Ten_Min.getChildAt(0).getTop()< -(15*time_move+58)){
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+(15*time_move));  
						TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9;
						if(TenMin == 0) TenMin=9; 
					}else{
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+(15*time_move));  
						TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9;
						if(TenMin == 0) TenMin=9; 
					}
					// The two digits form the minutes and stTime converts them to seconds, for
					// example 4 and 5 give 45 and 2700.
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

		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
					if (Num_Min.getChildAt(0).getTop() < -(15*time_move+105)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+105+1+58+(35*time_move));  
						// The label of position first+2; the other branches use first+1. Example:
						// first 999 gives (9 + 1) % 10 = 0, the label of position 1000.
						MIN=(Num_Min.getFirstVisiblePosition()%10+2)%10;
					} else if(Num_Min.getChildAt(0).getTop()>-(15*time_move+105)&& Num_Min.getChildAt(0).getTop()< -(15*time_move+58)){
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+(15*time_move));
						MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
					}else{

						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+(15*time_move));
						MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
					}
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
	 * Only dialogId 1 builds and shows a dialog; any other id shows nothing.
	 */
	public void showdialog(int dialogId) {			
		AlertDialog.Builder bulider = new AlertDialog.Builder(Set_P3_to_P6.this); 
		// Pressing OK leaves for MainActivity and finishes this screen.
		DialogInterface.OnClickListener mOnClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent=new Intent();
				intent.setClass(Set_P3_to_P6.this, MainActivity.class);
				startActivity(intent);							
				finish();
			}
		};			


		bulider.setTitle(R.string.his_Notice);
		if(dialogId == 1){		
			bulider.setNeutralButton(R.string.common_ok, mOnClick);
			bulider.setMessage(R.string.common_safety_key);									
			bulider.show();									
		}									
	}// end of showDialog

	/**
	 * Polls every 500 ms and checks the states in order: RUNSTATE 222 opens the run screen,
	 * CONNECTSTATE 2222 returns to MainActivity, RUNSTATE 777 asks the handler for the dialog.
	 * Each of these ends the loop.
	 */
	private class RunThread extends Thread{
		@Override
		public void run() {
			try{				
				while(true){
					if(BT_Service.RUNSTATE == 222){
						start_run();
						break;
					}else if(BT_Service.CONNECTSTATE == 2222){	
						Intent intent=new Intent();
						intent.setClass(Set_P3_to_P6.this, MainActivity.class);
						startActivity(intent);							
						finish();
						break;
					}else if(BT_Service.RUNSTATE==777){
						// The dialog has to be shown on the UI thread, so the thread posts a
						// message to the handler instead.
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						break;
					}else{
						sleep(500);
					}
				};  
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void start_run(){
		Intent intent=new Intent();
		intent.setClass(Set_P3_to_P6.this, Run_P1.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Menu is consumed and does nothing; Back goes to PT20_Program and finishes this screen; other
	 * keys return false as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.setClass(Set_P3_to_P6.this, PT20_Program.class);
			startActivity(intent);							
			finish();
			return true;
		}else{
			return false;
		}
	}

	public class Min_Ten_Adapter extends BaseAdapter{	
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c){			
			this.myInflater=LayoutInflater.from(c);				
		}

		@Override
		public int getCount() {
			// A near-endless count lets the wheel scroll as if circular; labels repeat through the
			// modulo in getView.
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
			// Inflates a fresh row on every call, with the row height and text size tied to width,
			// for example 165 px rows and 150 px text at width 1080.
			View view=myInflater.inflate(R.layout.time_set, null);
			ten=(TextView)view.findViewById(R.id.Min);
			ten.getLayoutParams().height=width*165/1080;
			ten.setLayoutParams(ten.getLayoutParams());
			// position % 9 indexes ten_string, so position 998 shows ten_string[8], which is "9".
			ten.setText(ten_string[position%ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*150/1080);
			return view;
		}							

	}

	public class Min_Num_Adapter extends BaseAdapter{
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context c){			
			this.myInflater=LayoutInflater.from(c);				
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
			View view=myInflater.inflate(R.layout.time_set, null);
			num=(TextView)view.findViewById(R.id.Min);
			num.getLayoutParams().height=width*165/1080;
			num.setLayoutParams(num.getLayoutParams());
			// position % 10 indexes string, so the label is the last decimal digit of the
			// position.
			num.setText(string[position%string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*150/1080);
			return view;
		}

	}

	/**
	 * Interrupting the poller stops it from switching screens after this activity is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if(START.isAlive()){
			START.interrupt();
		}

	};

	public void onClick(View view){

	}

}
