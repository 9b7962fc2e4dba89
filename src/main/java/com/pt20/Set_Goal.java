/*
 * Shows a goal-setting screen where the user chooses a workout goal of time, distance or calories,
 * and writes each choice into static fields of BT_Service and COMMON before redrawing the
 * Goal_Data view. Once the root layout has its first size, set_parms positions every view from
 * 1080x1920 design coordinates and shows bitmaps that are decoded once into static caches. Two
 * endless ListViews act as minute wheels: when a scroll stops, each snaps its rows and turns the
 * first visible position into the tens or units digit. From onCreate, a Handler checks BT_Service
 * every 500 ms and leaves for Run_Manual, MainActivity or a safety-key dialog once a matching
 * state shows up.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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

/**
 * One onClick serves all seven image buttons that onCreate registers, and it tells them apart by
 * comparing view references.
 */
public class Set_Goal extends Activity implements View.OnClickListener{
	private RelativeLayout layout;
	private ImageView mode;
	private ImageView Logo_Image;
	private LinearLayout BGData;
	private Goal_Data DataView;
	
	private ImageView time_bg;

	private ImageView set_min_ten;
	private ImageView set_min;
	/**
	 * Shared by both digit backgrounds, so the second null check in set_parms finds it already
	 * decoded.
	 */
	private static Bitmap set_min_b;
	
	private ImageButton tick_time;
	private ImageButton tick_dis;
	private ImageButton tick_cal;
	
	private ImageButton cal_add;
	private ImageButton cal_res;
	
	private ImageButton dis_add;
	private ImageButton dis_res;


	/**
	 * The static bitmaps outlive this activity and are reused while non-null, so they keep the
	 * scale of the width and height that held when they were first decoded.
	 */
	private static Bitmap Logo;

	private static Bitmap background;

	private static Bitmap mode_b;
	private static Bitmap time_bg_b;
	private static Bitmap time_bg_b_non;
	
	
	private static Bitmap tick_b;
	private static Bitmap tick_non_b;

	private static Bitmap cal_add_up;
	private static Bitmap cal_add_press;
	private static Bitmap cal_down_up;
	private static Bitmap cal_down_press;
	
	private static Bitmap dis_add_up;
	private static Bitmap dis_add_press;
	private static Bitmap dis_down_up;
	private static Bitmap dis_down_press;	

	private ImageView notice_bg;
	private ImageView notice;
	private static Bitmap notice_bg_b;
	private static Bitmap notice_b;

	private TextView colon;
	private TextView num;
	private TextView ten; 
	private ListView Num_Min; //min list  0 - 9
	private ListView Ten_Min; //ten min list 1 - 9
	/**
	 * Its loop repeats the Handler poll on a background thread; onDestroy interrupts it if it is
	 * alive.
	 */
	private RunThread START=new RunThread();

	
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;

	/**
	 * Set from the root layout's measured size in set_parms; scale, the wheel rows and every
	 * margin use them as the screen size.
	 */
	public static int width;
	public static int height;
	/**
	 * Exactly one of the three flags is set to true by each tick click; time is the default goal.
	 */
	public static boolean choice_time = true;
	public static boolean choice_dis = false;
	public static boolean choice_cal = false;
	private String string[] = {"0","1","2","3","4","5","6","7","8","9"};
	/**
	 * Has no "0", so the tens wheel gives 10 to 90 and the total goal is at least 10 minutes.
	 */
	private String ten_string[] = {"1","2","3","4","5","6","7","8","9"};
	/**
	 * Current wheel digits; the starting 3 and 0 give (3*10+0)*60 = 1800 seconds in onCreate.
	 */
	private int MIN = 0;
	private int TenMin = 3;
	
	private int densityDPI = 0;
	/**
	 * Extra vertical pixel offset for both wheels' initial scrollTo, chosen in set_parms from
	 * density and height.
	 */
	private int DPI_Multipule=0;
	/**
	 * Rounded height/1280*2, set only when height is above 1280; the snapping thresholds and the
	 * initial selection position of the wheels scale with it.
	 */
	public static int time_move = 0;
	
	/**
	 * Indexed by BT_Service.PROGRAM-1, so PROGRAM must be 1 to 23 (23 entries); PROGRAM 1 picks
	 * manual_run.
	 */
	private int pmode[] ={R.drawable.manual_run,R.drawable.goal_run,R.drawable.cardio_run,R.drawable.fat_burn_run,R.drawable.hrc_run,R.drawable.lsd_run,
			R.drawable.interval_run,R.drawable.gerkin_run,R.drawable.custom_run,R.drawable.weight_loss_run,R.drawable.walking_run,
			R.drawable.running_run,R.drawable.rolling_hills_run,R.drawable.training_run
			,R.drawable.endruance_incline_run,R.drawable.cardio_incline_run,R.drawable.cardio_speed_run,R.drawable.fatbrun_incline_run,
			R.drawable.fatbrun_speed_run,R.drawable.weight_loss_incline_run,R.drawable.weight_loss_speed_run,R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隱藏標題
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//設定為全螢幕 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//螢幕恆亮
		setContentView(R.layout.choice_time_dis_cal);

		DisplayMetrics metrics = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        // Screen density in dpi, used only to choose DPI_Multipule.
        densityDPI = metrics.densityDpi;
        layout = (RelativeLayout) findViewById(R.id.layout);
    	mode = (ImageView)findViewById(R.id.Mode);
    	Logo_Image = (ImageView)findViewById(R.id.Logo);
    	BGData = (LinearLayout)findViewById(R.id.Run_data);
    	DataView = new Goal_Data(this);
    	BGData.addView(DataView);
    	
    	// Forces software rendering for the data container and the Goal_Data view inside it.
    	BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	
		
    	time_bg = (ImageView) findViewById(R.id.Time_bg);

    	
    	set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
    	set_min = (ImageView) findViewById(R.id.set_min_num);
		
    	tick_time = (ImageButton) findViewById(R.id.time_tick);
    	tick_dis = (ImageButton) findViewById(R.id.dis_tick);
    	tick_cal = (ImageButton) findViewById(R.id.cal_tick);
    	
    	cal_add = (ImageButton) findViewById(R.id.cal_up);
    	cal_res = (ImageButton) findViewById(R.id.cal_down);
    	dis_add = (ImageButton) findViewById(R.id.dis_up);
    	dis_res = (ImageButton) findViewById(R.id.dis_down);
    	
    	notice_bg = (ImageView) findViewById(R.id.Notice_bg);
    	notice = (ImageView) findViewById(R.id.Notice);
		
    	colon = (TextView) findViewById(R.id.Colon);
    	Ten_Min = (ListView) findViewById(R.id.ten_min);
    	Num_Min = (ListView) findViewById(R.id.num_min);
    	
    	// Hides the buttons' own backgrounds so only the bitmaps set in set_parms are visible.
    	tick_time.getBackground().setAlpha(0);
    	tick_dis.getBackground().setAlpha(0);
    	tick_cal.getBackground().setAlpha(0);
	    	
    	cal_add.getBackground().setAlpha(0);
    	cal_res.getBackground().setAlpha(0);
    	
    	dis_add.getBackground().setAlpha(0);
    	dis_res.getBackground().setAlpha(0);
    	
    	tick_time.setOnClickListener(this);
    	tick_dis.setOnClickListener(this);
    	tick_cal.setOnClickListener(this);
    	cal_add.setOnClickListener(this);
    	cal_res.setOnClickListener(this);
    	dis_add.setOnClickListener(this);
    	dis_res.setOnClickListener(this);
    	// View sizes are 0 until the first layout pass, so set_parms waits for it; the listener
    	// removes itself first so later layouts do not run set_parms again.
    	layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
				set_parms();
			}
		});
    	// Only when BT_Service.clearParam() returns true is the countdown flag set and the
    	// 30-minute default (1800 s) stored.
    	if(BT_Service.clearParam()){
    		BT_Service.IsCountDown_Time = true;
    		BT_Service.stTime = (TenMin*10+MIN)*60;
    	}	
    	
    	// Listeners are attached before set_parms gives the lists adapters; scroll callbacks only
    	// fire later, once rows exist.
    	onTouchActive();//Touch Event
    	COMMON.PageNow = COMMON.ProgramPage;
    	

    	// Starts the 500 ms state poll; RunThreads posts itself again until a state matches.
    	RunHandler.postDelayed(RunThreads, 500);
	}
    Drawable bitmapToDrawable(Bitmap f) {    
        return new BitmapDrawable(f);    
    }
	
    /**
     * Each margin is a design coordinate scaled as value*width/1080 or value*height/1920; for
     * example, with width 720 the logo's left margin is 66*720/1080 = 44 px.
     */
    private void set_parms(){
    	 width = layout.getWidth();
    	 height = layout.getHeight();
    	 
    	 
    	 
    	 if(background==null)
    		 background = scale(decodeFile(R.drawable.bg));
 		 layout.setBackground(bitmapToDrawable(background));



 		 android.widget.RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) Logo_Image.getLayoutParams();
 		 LP.leftMargin = 66*width/1080;
 		 LP.topMargin = 97*height/1920;
 		 Logo_Image.setLayoutParams(LP);
 		 
 		 if(Logo==null)
 			 Logo = scale(decodeFile(R.drawable.program_logo));
 		 Logo_Image.setImageBitmap(Logo);
 		 
 		 
 		 LP = (RelativeLayout.LayoutParams) mode.getLayoutParams();
 		 LP.leftMargin = 555*width/1080;
 		 LP.topMargin = 97*height/1920;
 		 mode.setLayoutParams(LP);
 		 
 			// Decoded on every call without a cache check, because the program shown can differ
 			// each time the screen opens.
 			mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
 		 mode.setImageBitmap(mode_b);
 		 
 		 LP = (RelativeLayout.LayoutParams) time_bg.getLayoutParams();
 		 LP.leftMargin = 1*width/1080;
 		 LP.topMargin = 825*height/1920;
 		 time_bg.setLayoutParams(LP);
		 
 		 time_bg.getLayoutParams().width = 933*width/1080;
 		 time_bg.getLayoutParams().height = 372*height/1920;
		 time_bg.setLayoutParams(time_bg.getLayoutParams());
		 
		 // Both time backgrounds are decoded together if either one is missing; tick_dis and
		 // tick_cal switch between them.
		 if(time_bg_b == null || time_bg_b_non==null ){
     		time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
     		time_bg_b_non  = scale(decodeFile(R.drawable.time_non));
		 }

     	time_bg.setImageBitmap(time_bg_b);
 		 LP = (RelativeLayout.LayoutParams) set_min_ten.getLayoutParams();
 		 LP.leftMargin = 207*width/1080;
 		 LP.topMargin = 903*height/1920;
 		 set_min_ten.setLayoutParams(LP);
		 if(set_min_b==null)
 		 set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
     	 set_min_ten.setImageBitmap(set_min_b);
     	 		 
     	 LP = (RelativeLayout.LayoutParams) set_min.getLayoutParams();
 		 LP.leftMargin = 352*width/1080;
 		 LP.topMargin = 903*height/1920;
 		 set_min.setLayoutParams(LP);
		 if(set_min_b==null)
     		 set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
     	 set_min.setImageBitmap(set_min_b);
     	 
 		 LP = (RelativeLayout.LayoutParams) notice_bg.getLayoutParams();
 		 LP.leftMargin = 1*width/1080;
 		 LP.bottomMargin = 1*height/1920;
 		 notice_bg.setLayoutParams(LP);
		 
 		if(notice_bg_b==null)
 			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
 		
 		notice_bg.setImageBitmap(notice_bg_b);
     	 
 		 LP = (RelativeLayout.LayoutParams) notice.getLayoutParams();
 		 LP.leftMargin = 1*width/1080;
 		 LP.bottomMargin = 15*height/1920;
 		 notice.setLayoutParams(LP);
		 
	 	if(notice_b==null)
	 		 notice_b = scale(decodeFile(R.drawable.notice_word));
	     notice.setImageBitmap(notice_b);
     	
 		 LP = (RelativeLayout.LayoutParams) colon.getLayoutParams();
 		 LP.leftMargin = 525*width/1080;
 		 LP.topMargin = 903*height/1920;
 		 colon.setLayoutParams(LP);
     	
 		 // Only the minutes come from the wheels; this label draws the colon and a fixed "0 0" for
 		 // the seconds.
 		 colon.setText(":  0 0");
 		 // Text size in raw pixels, for example 150*720/1080 = 100 px on a 720-wide screen,
 		 // matching the wheel rows' text size.
 		 colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,150*width/1080);
		 
 		 
 		 LP = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
 		 LP.leftMargin = 234*width/1080;
 		 LP.topMargin = 825*height/1920;
 		 Ten_Min.setLayoutParams(LP);
 		 
 		Ten_Min.getLayoutParams().width = 225*width/1080;
 		Ten_Min.getLayoutParams().height = 367*height/1920;
 		 
 		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
 		 
 		 LP = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
 		 LP.leftMargin = 380*width/1080;
 		 LP.topMargin = 825*height/1920;
 		 Num_Min.setLayoutParams(LP);
 		 
 		Num_Min.getLayoutParams().width = 225*width/1080;
 		Num_Min.getLayoutParams().height = 367*height/1920;
 		 
 		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
 		 
		 LP = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
 		 LP.leftMargin = 30*width/1080;
 		 LP.topMargin = 450*height/1920;
 		BGData.setLayoutParams(LP);

 		 LP = (RelativeLayout.LayoutParams) tick_time.getLayoutParams();
 		 LP.leftMargin = 75*width/1080;
 		 // The three ticks are stacked 120 design pixels apart, measured up from the bottom edge
 		 // (1350, 1230, 1110).
 		 LP.bottomMargin = 1350*height/1920;
 		tick_time.setLayoutParams(LP);
 		
 		if(tick_b ==null || tick_non_b==null){
 			tick_b = scale(decodeFile(R.drawable.tick));
 			tick_non_b = scale(decodeFile(R.drawable.tick_non));
 		}
 		
 		tick_time.setImageBitmap(tick_b);
 		
 		 LP = (RelativeLayout.LayoutParams) tick_dis.getLayoutParams();
 		 LP.leftMargin = 75*width/1080;
 		 LP.bottomMargin = 1230*height/1920;
 		tick_dis.setLayoutParams(LP);
 		
 		tick_dis.setImageBitmap(tick_non_b);
 		
 		 LP = (RelativeLayout.LayoutParams) tick_cal.getLayoutParams();
 		 LP.leftMargin = 75*width/1080;
 		 LP.bottomMargin = 1110*height/1920;
 		tick_cal.setLayoutParams(LP);
 		tick_cal.setImageBitmap(tick_non_b);
 		 
 		 LP = (RelativeLayout.LayoutParams) cal_add.getLayoutParams();
 		 LP.leftMargin = 798*width/1080;
 		 LP.topMargin = 1432*height/1920;
 		cal_add.setLayoutParams(LP);

		 
 		if(cal_add_up==null || cal_add_press==null){
 			cal_add_up = scale(decodeFile(R.drawable.btn_calories_up));
 			cal_add_press = scale(decodeFile(R.drawable.btn_calories_up_press));
 		}
		cal_add.setImageBitmap(cal_add_up);
		
 		 LP = (RelativeLayout.LayoutParams) cal_res.getLayoutParams();
 		 LP.leftMargin = 798*width/1080;
 		 LP.topMargin = 1627*height/1920;
 		cal_res.setLayoutParams(LP);
		 
 		if(cal_down_up==null || cal_down_press==null){
 			cal_down_up = scale(decodeFile(R.drawable.btn_calories_down));
 			cal_down_press = scale(decodeFile(R.drawable.btn_calories_down_press));
 		}
		cal_res.setImageBitmap(cal_down_up);
		
 		 LP = (RelativeLayout.LayoutParams) dis_add.getLayoutParams();
 		 LP.leftMargin = 327*width/1080;
 		 LP.topMargin = 1425*height/1920;
 		dis_add.setLayoutParams(LP);
		 
 		if(dis_add_up==null || dis_add_press==null){
 			dis_add_up = scale(decodeFile(R.drawable.btn_distance_up));
 			dis_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
 		}
		dis_add.setImageBitmap(dis_add_up);
		 
 		 LP = (RelativeLayout.LayoutParams) dis_res.getLayoutParams();
 		 LP.leftMargin = 327*width/1080;
 		 LP.topMargin = 1627*height/1920;
 		dis_res.setLayoutParams(LP);
		 
 		if(dis_down_up==null || dis_down_press==null){
 			dis_down_up = scale(decodeFile(R.drawable.btn_distance_down));
 			dis_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
 		}
 		
		dis_res.setImageBitmap(dis_down_up);
 		// The adapters are created here and not in onCreate, because getView sizes its rows from
 		// width, which is only known now.
 		min_ten_adapter = new Min_Ten_Adapter(this);
 		min_num_adapter = new Min_Num_Adapter(this);
 		
 		// Rounds half up by looking at the first decimal; for example, height 1600 gives 2.5, and
 		// 25%10 = 5 makes time_move 3, while height 1920 gives 3.0 and time_move 3.
 		if(height>1280){
 			//round height/1280*2 to the nearest integer
	 		if(((float)height/1280*2*10)%10>=5){
	 			time_move = (int)((float)height/1280*2)+1;
	 		}else{		
	 			time_move = (int)((float)height/1280*2);
	 		}
 		}

 		// Integer division makes densityDPI/160==2 true for 320 to 479 dpi, giving 12/2 = 6;
 		// heights strictly between 1280 and 1920 give -12, and every other case keeps 0.
 		if(densityDPI/160==2 && height<1280){
 			DPI_Multipule = 12/(densityDPI/160);
 			
 		}else if(height<1920 && height>1280){  
 			DPI_Multipule = -12;
 		}

 		Ten_Min.setAdapter(min_ten_adapter);
 		Ten_Min.setDividerHeight(0);
 		Ten_Min.setVerticalScrollBarEnabled(false); 
 		
 		 				
 		 				 
 		// Starts about a thousand rows into a list of Integer.MAX_VALUE rows, so the wheel can
 		// scroll both ways; with time_move 0, row 1001 has label ten_string[1001%9] = "3".
 		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
 		// Shifts the content by DPI_Multipule-41 px, for example -41 when DPI_Multipule is 0.
 		Ten_Min.scrollTo(0, DPI_Multipule-35-6);
 		
 		Num_Min.setAdapter(min_num_adapter);
 		Num_Min.setDividerHeight(0);
 		Num_Min.setVerticalScrollBarEnabled(false);
 		
 		
	
 		// With time_move 0, row 999 has label "9" and row 1000 has "0", which matches the starting
 		// MIN of 0.
 		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move); 

 		Num_Min.scrollTo(0, DPI_Multipule-35-6);

		// Starts in the time-goal layout: wheels and colon visible, distance and calorie steppers
		// hidden.
		time_bg.setVisibility(android.widget.RelativeLayout.VISIBLE);
     	set_min_ten.setVisibility(android.widget.RelativeLayout.VISIBLE);
     	set_min.setVisibility(android.widget.RelativeLayout.VISIBLE);
     	
     	Ten_Min.setVisibility(android.widget.RelativeLayout.VISIBLE);
     	Num_Min.setVisibility(android.widget.RelativeLayout.VISIBLE);
     	colon.setVisibility(android.widget.RelativeLayout.VISIBLE);
     	
     	cal_add.setVisibility(android.widget.RelativeLayout.GONE);
     	cal_res.setVisibility(android.widget.RelativeLayout.GONE);
     	
     	dis_add.setVisibility(android.widget.RelativeLayout.GONE);
     	dis_res.setVisibility(android.widget.RelativeLayout.GONE);

    }
	
	/**
	 * Scales from a 720x1280 base with filtering; on a 1080x1920 screen both factors are 1.5.
	 * Needs a non-null bitmap and width and height already set, which set_parms does before its
	 * first call.
	 */
	private Bitmap scale(Bitmap b){
		
		int w = b.getWidth();
		int h = b.getHeight();

		Matrix matrix  = new Matrix();
		matrix.postScale((width/720f), (height/1280f));
		
		return Bitmap.createBitmap(b,0,0,w,h,matrix,true);

	}
	
	
	  /**
	   * RGB_565 uses 2 bytes per pixel and has no alpha channel. The purgeable and input-shareable
	   * options are hints that newer Android versions ignore. The stream is closed in finally even
	   * if decoding throws, and a failed close is only printed. decodeStream returns null for data
	   * it cannot decode.
	   */
	  public Bitmap decodeFile(int Drawable_ID) {
		
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmapOptions.inPurgeable = true;
			bitmapOptions.inInputShareable = true;
		   
		InputStream is = this.getResources().openRawResource(Drawable_ID);
		try {
			return BitmapFactory.decodeStream(is, null, bitmapOptions);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	  }
	
	
	public void onTouchActive(){
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
					
					// State 0 is SCROLL_STATE_IDLE, so snapping and the value update run only once
					// the wheel has stopped.
					switch(arg1){
						case 0://stop
							boolean conver = false;
							// When the first row's top is above -(time_move*15+105), it is mostly
							// out of view, so the wheel scrolls to the next row and conver makes
							// the value count one row further; for example, with time_move 0 a top
							// of -120 scrolls by -120+163 = 43.
							if(Ten_Min.getChildAt(0).getTop()<(-(time_move*15+105))){ 
								Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+35+23+time_move*(35));
								conver = true;
							}else if(Ten_Min.getChildAt(0).getTop()>(-(time_move*15+105))
									&& Ten_Min.getChildAt(0).getTop()<(-(time_move*15+105-47))){
								Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+time_move*15);
							}else{ 
								Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+time_move*15);
								conver = false;
							}
							
							if(conver){
								// Row p has label p%9+1, so (p%9+2)%9 is the label of row p+1 and
								// +3 that of row p+2; for example, p%9 = 7 gives 0, which the
								// check below turns into 9, the label of row p+1.
								TenMin = ((Ten_Min.getFirstVisiblePosition()%9)+3)%9;
							}else{
								TenMin = ((Ten_Min.getFirstVisiblePosition()%9)+2)%9;
							}
							if(TenMin == 0){
								TenMin = 9;
							}
							// Minutes combine as TenMin*10+MIN; for example, 4 and 5 give 45
							// minutes, and stTime becomes 2700 seconds.
							BT_Service.MIN_SEN = TenMin*10+MIN;
							
							Log.d("TAG","MIN_SEN: "+String.valueOf(BT_Service.MIN_SEN));
							
							BT_Service.stTime = BT_Service.MIN_SEN*60;
					}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				
			} 
		});
		
		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
					
					switch(arg1){
						case 0:
							boolean conver = false;
							// Same snapping as the tens wheel, with slightly different offsets and
							// a -(time_move*15+58) upper bound for the middle band.
							if(Num_Min.getChildAt(0).getTop()<(-(time_move*15+105))){ 
								Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+106+58+time_move*(35));
								conver = true;
							}else if(Num_Min.getChildAt(0).getTop()>(-(time_move*15+105))
									&& Num_Min.getChildAt(0).getTop()<(-(time_move*15+58))){
								Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+time_move*15+58);
							}else{ 
								Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+time_move*15+58);
								conver = false;
							}
							
							if(conver){
								// Row p has label p%10, so +1 picks the label of row p+1 and +2
								// that of row p+2; for example, p = 999 gives (9+1)%10 = 0.
								MIN = ((Num_Min.getFirstVisiblePosition()%10)+2)%10;
							}else{
								MIN = ((Num_Min.getFirstVisiblePosition()%10)+1)%10;
							}		
							BT_Service.MIN_SEN = TenMin*10+MIN;
							BT_Service.stTime = BT_Service.MIN_SEN*60;
							
					}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				
			} 
		});
		
		// Swaps in the pressed image on down and the normal image on up; returning false lets the
		// click still reach onClick.
		cal_add.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
		        if(event.getAction() == MotionEvent.ACTION_DOWN){
					 cal_add.setImageBitmap(cal_add_press);
				 }else if(event.getAction() == MotionEvent.ACTION_UP){
					 cal_add.setImageBitmap(cal_add_up);
				 } 
				return false;
			}
		});
		cal_res.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
		        if(event.getAction() == MotionEvent.ACTION_DOWN){
					 cal_res.setImageBitmap(cal_down_press);
				 }else if(event.getAction() == MotionEvent.ACTION_UP){
					 cal_res.setImageBitmap(cal_down_up);
				 } 
				return false;
			}
		});
		dis_add.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
		        if(event.getAction() == MotionEvent.ACTION_DOWN){
					 dis_add.setImageBitmap(dis_add_press);
				 }else if(event.getAction() == MotionEvent.ACTION_UP){
					 dis_add.setImageBitmap(dis_add_up);
				 } 
				return false;
			}
		});
		dis_res.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
		        if(event.getAction() == MotionEvent.ACTION_DOWN){
					 dis_res.setImageBitmap(dis_down_press);
				 }else if(event.getAction() == MotionEvent.ACTION_UP){
					 dis_res.setImageBitmap(dis_down_up);
				 } 
				return false;
			}
		});
	}
	

	
	/**
	 * Reports Integer.MAX_VALUE rows and labels row n with ten_string[n % 9], so the labels repeat
	 * 1 to 9 without end.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public View getView(int position, View convertview, ViewGroup viewgroup) {
			// Inflates a new row on every call and stores the label in the outer field ten; each
			// row is 165*width/1080 px tall, 110 px at width 720.
			convertview = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertview.findViewById(R.id.Min);


			ten.getLayoutParams().height = 165*width/1080;
			ten.setLayoutParams(ten.getLayoutParams());				

			
			ten.setText(ten_string[position % ten_string.length]);

			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,150*width/1080);
			return convertview;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Same endless wheel as the tens adapter, but with labels 0 to 9 from string[n % 10].
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public View getView(int position, View convertview, ViewGroup viewgroup) {

			convertview = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) convertview.findViewById(R.id.Min);
			
				
			num.getLayoutParams().height = 165*width/1080;
			num.setLayoutParams(num.getLayoutParams());	
			
			num.setText(string[position % string.length]);
		
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX,150*width/1080);
			return convertview;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
	}

	
	
	/**
	 * Only id 1 builds a dialog: a safety-key message whose OK button returns to MainActivity and
	 * finishes this screen. Other ids show nothing.
	 */
	public void showdialog(int id){ 
		AlertDialog.Builder builder=new AlertDialog.Builder(Set_Goal.this); 
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){  
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) { 
				Intent intent = new Intent(); 
        		intent.setClass(Set_Goal.this,MainActivity.class);
        		startActivity(intent);
        		finish();
			} 
		}; 
		builder.setTitle(R.string.his_Notice); 
		
		switch(id){
		
			case 1:
				builder.setNeutralButton(R.string.common_ok, listener); 
				builder.setMessage(R.string.common_safety_key); 
				builder.show();
				break;
		}
		
	}
	/**
	 * Opens Run_Manual and finishes this screen, so back navigation does not return here.
	 */
	public void start_run(){
        Intent intent = new Intent();
		intent.setClass(Set_Goal.this,Run_Manual.class);
		startActivity(intent);
		finish();
		
	}

	/**
	 * Created while the activity is constructed on the main thread, so its posts run on that
	 * thread's looper.
	 */
	private Handler RunHandler = new Handler();
	/**
	 * Checks RUNSTATE 222 first, then CONNECTSTATE 2222, then RUNSTATE 777. Only the final branch
	 * reposts, so polling stops after the first state that matches.
	 */
	private Runnable RunThreads = new Runnable() {
		
		@Override
		public void run() {
			
			Log.d("TAG_MSG2","local 0");
			if(BT_Service.RUNSTATE==222){
				Log.d("TAG_MSG2","local 1");
				start_run();
				Log.d("TAG_MSG2","local 2");
			}else if(BT_Service.CONNECTSTATE == 2222){
				Log.d("TAG_MSG2","local 3");
				Intent intent = new Intent(); 
				intent.setClass(Set_Goal.this,MainActivity.class);
				startActivity(intent);
				Log.d("TAG_MSG2","local 4");
				Set_Goal.this.finish();
			}else if(BT_Service.RUNSTATE==777){ //safety key 777
				Log.d("TAG_MSG2","local 5");
				Message message = new Message();
				message.what = 400;
				// Goes through the message handler, the same route RunThread uses, so the dialog
				// is always shown from the main thread.
				handler.sendMessage(message);
				Log.d("TAG_MSG2","local 6");
					
			}else{
				Log.d("TAG_MSG2","local 7");
			RunHandler.postDelayed(RunThreads, 500);
			}
				
				
				
			
		}
	}; 

	/**
	 * Message 400 is the only code handled; it opens the safety-key dialog.
	 */
	private Handler handler = new Handler(){//start dialog

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch(msg.what){
				case 400:
					showdialog(1);      
					break;
			} 
		}
	};
	
	/**
	 * Runs the same state checks as RunThreads, sleeping 500 ms between them, and calls start_run
	 * once RUNSTATE is 222. An interrupt during sleep ends it after printing the trace.
	 */
	private class RunThread extends Thread {
		
		public void run() {
				
				try {
					while(BT_Service.RUNSTATE!=222){
						
						if(BT_Service.CONNECTSTATE == 2222){
							Intent intent = new Intent(); 
							intent.setClass(Set_Goal.this,MainActivity.class);
							startActivity(intent);
							Set_Goal.this.finish();
							return;
						}else if(BT_Service.RUNSTATE==777){ //safety key 777
							Message message = new Message();
							message.what = 400;
							handler.sendMessage(message); 
							return; 
							
						}else{
							sleep(500);
						}
					}
					start_run();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Distance moves in steps of 100 and is clamped to 100 to 2000 when UNIT is 0x00AA,
		// otherwise to 100 to 1200; for example, 1950+100 = 2050 becomes 2000.
		if(v==dis_add){
			
			if(BT_Service.UNIT==0x00AA){
				BT_Service.DISTANCE = BT_Service.DISTANCE +100;
				if(BT_Service.DISTANCE >= 2000){
					BT_Service.DISTANCE =  2000;
				}	
			}else{
				BT_Service.DISTANCE =  BT_Service.DISTANCE +100;
				if(BT_Service.DISTANCE >= 1200){
					BT_Service.DISTANCE =  1200;
				}
			}
			// The new value is copied to stDist and COMMON.SDist before DataView redraws.
			BT_Service.stDist = BT_Service.DISTANCE;	
			COMMON.SDist = BT_Service.stDist;
			DataView.invalidate();
		}else if(v==dis_res){
			
			if(BT_Service.UNIT==0x00AA){
				BT_Service.DISTANCE =  BT_Service.DISTANCE - 100;
				if(BT_Service.DISTANCE <= 100){
					BT_Service.DISTANCE = 100;
				}	
			}else{
				BT_Service.DISTANCE = BT_Service.DISTANCE - 100;
				if(BT_Service.DISTANCE <= 100){
					BT_Service.DISTANCE = 100;
				}
			}
			BT_Service.stDist = BT_Service.DISTANCE;	
			COMMON.SDist = BT_Service.stDist;
			DataView.invalidate();
		}
		// Calories move in steps of 50 and are clamped to 50 to 990; for example, 950+50 = 1000
		// becomes 990, and 50-50 = 0 becomes 50.
		if(v==cal_add){
			BT_Service.CALORIES =  BT_Service.CALORIES + 50;
			if(BT_Service.CALORIES >= 990){
				BT_Service.CALORIES =  990;
			}
			BT_Service.stCal = BT_Service.CALORIES;
			COMMON.SCal = BT_Service.stCal;
			DataView.invalidate();
		}else if(v==cal_res){
			BT_Service.CALORIES = BT_Service.CALORIES - 50;
			if(BT_Service.CALORIES <= 50){
				BT_Service.CALORIES = 50;
			}
			BT_Service.stCal = BT_Service.CALORIES;
			COMMON.SCal = BT_Service.stCal;
			DataView.invalidate();
		}
		
		// Time goal: SetGoal_PROGRAM 2 is also copied into BT_Service.PROGRAM, the minutes come
		// from the current wheel digits, and distance and calories are zeroed.
		if(v==tick_time){
			choice_time = true;
			choice_dis = false;
			choice_cal = false;
			if(BT_Service.clearParam())
					BT_Service.IsCountDown_Time = true;
			BT_Service.SetGoal_PROGRAM = 2;
			BT_Service.PROGRAM = BT_Service.SetGoal_PROGRAM;
			BT_Service.MIN_SEN =TenMin*10+MIN;
			BT_Service.DISTANCE =0;
			BT_Service.CALORIES =0;
			COMMON.SCal = 0;
			COMMON.SDist = 0;
 			time_bg.setImageBitmap(time_bg_b);
 			tick_time.setImageBitmap(tick_b);
 			tick_dis.setImageBitmap(tick_non_b);
 			tick_cal.setImageBitmap(tick_non_b);
 			time_bg.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	set_min_ten.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	set_min.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	
         	Ten_Min.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	Num_Min.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	colon.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	
         	cal_add.setVisibility(android.widget.RelativeLayout.GONE);
         	cal_res.setVisibility(android.widget.RelativeLayout.GONE);
         	
         	dis_add.setVisibility(android.widget.RelativeLayout.GONE);
         	dis_res.setVisibility(android.widget.RelativeLayout.GONE);	
         	
         	DataView.invalidate();
		}else if(v==tick_dis){
			choice_time = false;	
			choice_dis = true;
			choice_cal = false;
			if(BT_Service.clearParam())
			 BT_Service.IsCountDown_Dist = true;
			BT_Service.SetGoal_PROGRAM = 4;	
			BT_Service.MIN_SEN = 0;
			BT_Service.DISTANCE =1000;
			BT_Service.CALORIES =0;
			COMMON.SCal = 0;
			COMMON.SDist = 1000;
 			time_bg.setImageBitmap(time_bg_b_non);
 			tick_time.setImageBitmap(tick_non_b);
 			tick_dis.setImageBitmap(tick_b);
 			tick_cal.setImageBitmap(tick_non_b);
         	set_min_ten.setVisibility(android.widget.RelativeLayout.GONE);
         	set_min.setVisibility(android.widget.RelativeLayout.GONE);
         	
         	Ten_Min.setVisibility(android.widget.RelativeLayout.GONE);
         	Num_Min.setVisibility(android.widget.RelativeLayout.GONE);
         	colon.setVisibility(android.widget.RelativeLayout.GONE);
         	
         	cal_add.setVisibility(android.widget.RelativeLayout.GONE);
         	cal_res.setVisibility(android.widget.RelativeLayout.GONE);
         	
         	
         	dis_add.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	dis_res.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	DataView.invalidate();
		}else if(v==tick_cal){
			choice_time = false;	
			choice_dis = false;
			choice_cal = true;
			if(BT_Service.clearParam())
			 BT_Service.IsCountDown_Cal = true;
			BT_Service.SetGoal_PROGRAM = 3;
			BT_Service.MIN_SEN = 0;
			BT_Service.DISTANCE =0;
			BT_Service.CALORIES =200;
			COMMON.SCal = 200;
			COMMON.SDist = 0;
 			time_bg.setImageBitmap(time_bg_b_non);
 			tick_time.setImageBitmap(tick_non_b);
 			tick_dis.setImageBitmap(tick_non_b);
 			tick_cal.setImageBitmap(tick_b);
 			set_min_ten.setVisibility(android.widget.RelativeLayout.GONE);
         	set_min.setVisibility(android.widget.RelativeLayout.GONE);
         	Ten_Min.setVisibility(android.widget.RelativeLayout.GONE);
         	Num_Min.setVisibility(android.widget.RelativeLayout.GONE);
         	colon.setVisibility(android.widget.RelativeLayout.GONE);
         	
         	cal_add.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	cal_res.setVisibility(android.widget.RelativeLayout.VISIBLE);
         	
         	dis_add.setVisibility(android.widget.RelativeLayout.GONE);
         	dis_res.setVisibility(android.widget.RelativeLayout.GONE);
         	DataView.invalidate();
		}

	}
	
    /**
     * Consumes Menu. Back opens PT20_Program and finishes this screen. Other keys return false so
     * the default handling applies.
     */
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		 if (keyCode == KeyEvent.KEYCODE_MENU) {
		          return true;
		 }
		 else if (keyCode == KeyEvent.KEYCODE_BACK) {
		          Intent intent = new Intent(); 
		          intent.setClass(Set_Goal.this,PT20_Program.class);
		          startActivity(intent);
		          finish();
		          
		       return true;
		 }
		 else
		 {		         
		      return false;     
		 } 		 
		
	}
    /**
     * Removes the pending poll so RunThreads cannot start an activity after this one is destroyed,
     * and interrupts RunThread if it is alive.
     */
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	RunHandler.removeCallbacks(RunThreads);
    	if(START.isAlive()){
    		START.interrupt();
    	}
     }
}
