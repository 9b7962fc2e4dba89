/*
 * Lets the user pick a workout goal (time, distance or calories) before a run and writes the
 * choice into static fields of BT_Service, then redraws the Goal_Data view. onCreate wires the
 * views and starts RunThread; after the root layout is measured, set_parms sizes every view
 * against a 1080x1920 reference and decodes scaled bitmaps that stay cached in static fields. Time
 * is picked on two endless ListView wheels whose idle handlers snap the wheel and recompute the
 * minutes; distance and calories use up/down buttons handled in onClick. RunThread polls
 * BT_Service every half second and leaves for Run_Goal, MainActivity or a dialog.
 */
package com.pridetro;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Goal extends Activity implements View.OnClickListener{
	private RelativeLayout layout;
	private ImageView mode;
	private ImageView Logo_Image;
	private LinearLayout BGData;
	private Goal_Data DataView;
	private ImageView set_min_ten;
	private ImageView set_min;
	private ImageButton tick_time;
	private ImageButton tick_dis;
	private ImageButton tick_cal;
	private ImageButton cal_add;
	private ImageButton cal_res;
	private ImageButton dis_add;
	private ImageButton dis_res;
	private ImageView time_bg;
	private ImageView notice_bg;
	private ImageView notice;
	private TextView colon;
	private ListView Ten_Min;
	private ListView Num_Min;
	/**
	 * Polling thread that watches BT_Service state; it is started at the end of onCreate and
	 * interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	private TextView ten,num;
	/**
	 * Labels for the ones-of-minutes wheel; Min_Num_Adapter cycles through these ten strings by
	 * position modulo 10.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", };
	/**
	 * Labels for the tens-of-minutes wheel, 1 to 9 with no 0, so a time goal is never below 10
	 * minutes; cycled by position modulo 9.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8", "9", };
	/**
	 * Size of the root layout, filled in by set_parms and read by scale and both adapters; both
	 * stay 0 until the first layout pass.
	 */
	public static int height = 0;
	public static int width = 0;
	/**
	 * Exactly one of these three flags is set true by each tick handler in onClick; time is the
	 * default selection.
	 */
	public static boolean choice_time = true;
	public static boolean choice_dis = false;
	public static boolean choice_cal = false;
	/**
	 * Row offset used to shift the wheels' starting position and their snap thresholds on screens
	 * taller than 1280 px; set in set_parms.
	 */
	public static int time_move = 0;
	/**
	 * MIN and TenMin hold the current wheel digits; the defaults 3 and 0 give 30 minutes, matching
	 * stTime = 1800 set in onCreate.
	 */
	private int MIN=0 ,TenMin=3,densityDPI=0,DPI_Multipule=0;
	/**
	 * Mode badges indexed by Six_Five_Program.id, so that id must lie in 0..6.
	 */
	private int[] pmode={
			R.drawable.manual_run,
			R.drawable.cardio_run,
			R.drawable.fat_burn_run,
			R.drawable.interval_run,
			R.drawable.training_run,
			R.drawable.custom_run,
			R.drawable.hrc_run
	};
	
	/**
	 * Static so decoded bitmaps survive across instances of this screen; set_parms decodes each
	 * one only while it is still null.
	 */
	private static Bitmap background ,mode_b,tick_b,tick_non_b,time_bg_b_non,time_bg_b,notice_bg_b,notice_b,
	cal_add_up,cal_add_press,cal_down_press,cal_down_up,dis_add_up,dis_add_press,
	dis_down_press,dis_down_up,Logo,set_min_b;
	
	/**
	 * The Handler is created while the activity is being built, so it runs on the main looper;
	 * RunThread sends message 400 here so the dialog is shown on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
				case 400:
					showdialog(1);
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen and keep-screen-on flags are added after the no-title request, which must
		// come before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.choice_time_dis_cal);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		mode=(ImageView) findViewById(R.id.Mode);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		BGData=(LinearLayout) findViewById(R.id.Run_data);
		// Goal_Data is added to the Run_data container in code, and each goal change in onClick
		// calls its invalidate to redraw it.
		DataView = new Goal_Data(this);
		BGData.addView(DataView);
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
		// Alpha 0 makes the button backgrounds transparent so only the bitmaps set later in
		// set_parms are visible.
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
		
		// Width and height read as 0 until the layout has been measured, so sizing waits for the
		// first global layout; the listener removes itself first so set_parms runs only once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		// Time is the default goal, so when clearParam returns true the countdown-time flag is set
		// and the start time is 1800 s, matching the 3 and 0 wheel defaults.
		if( BT_Service.clearParam() ) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		// Listeners are attached before set_parms has run, but the wheels have no adapter until
		// then, so no idle callback can arrive before sizes are known.
		onTouchActive();
		START.start();
	}
	Drawable bitmapToDrawable (Bitmap myBitmap) {
		return new BitmapDrawable(myBitmap);
	}
	/**
	 * Positions and sizes every view as a fraction of the measured layout against a 1080x1920
	 * reference, then fills the wheels and sets the initial time-goal visibility. For example, on
	 * a 720-wide screen the logo left margin is 720 * 66 / 1080 = 44 px. Multiplying before
	 * dividing keeps integer precision.
	 */
	private void set_parms()
	{
		// These statics must be set before any scale call below, because scale divides them by 720
		// and 1280.
		width = layout.getWidth();
		height = layout.getHeight();
		
		if(background==null)
		{
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams LogoSet = (RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();
		LogoSet.leftMargin = width * 66 / 1080;
		LogoSet.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(LogoSet);
		if(Logo==null)
		{
			Logo= scale(decodeFile(R.drawable.program_logo));
		}
		Logo_Image.setImageBitmap(Logo);

		RelativeLayout.LayoutParams ModeSet = (RelativeLayout.LayoutParams)mode.getLayoutParams();
		ModeSet.leftMargin = width * 555 / 1080;
		ModeSet.topMargin = height * 97 / 1920;
		mode.setLayoutParams(ModeSet);
		// The mode badge is decoded again on every call, unlike the cached bitmaps, so it follows
		// the current Six_Five_Program.id.
		mode_b = scale(decodeFile(pmode[Six_Five_Program.id]));
		mode.setImageBitmap(mode_b);

		RelativeLayout.LayoutParams Time_bgParams = (RelativeLayout.LayoutParams) time_bg.getLayoutParams();
		Time_bgParams.leftMargin = width * 1 / 1080;
		Time_bgParams.topMargin = height * 825 / 1920;
		time_bg.setLayoutParams(Time_bgParams);
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		// Paired bitmaps are decoded together whenever either is missing, so both are non-null
		// afterwards.
		if(time_bg_b==null||time_bg_b_non==null)
		{
			time_bg_b=scale(decodeFile(R.drawable.bg_time_set));
			time_bg_b_non=scale(decodeFile(R.drawable.time_non));
		}
		time_bg.setImageBitmap(time_bg_b);
		
		RelativeLayout.LayoutParams SetTen_MinParams = (RelativeLayout.LayoutParams) set_min_ten.getLayoutParams();
		SetTen_MinParams.leftMargin = width * 207 / 1080;
		SetTen_MinParams.topMargin = height * 903 / 1920;
		set_min_ten.setLayoutParams(SetTen_MinParams);
		
		if(set_min_b==null)
		{
			set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min_ten.setImageBitmap(set_min_b);
		
		RelativeLayout.LayoutParams SetMinParams = (RelativeLayout.LayoutParams) set_min.getLayoutParams();
		SetMinParams.leftMargin = width * 352 / 1080;
		SetMinParams.topMargin = height * 903 / 1920;
		set_min.setLayoutParams(SetMinParams);
		if(set_min_b==null)
		{
			set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);
		
		RelativeLayout.LayoutParams Notice_bgParams = (RelativeLayout.LayoutParams) notice_bg.getLayoutParams();
		Notice_bgParams.leftMargin = width * 1 / 1080;
		Notice_bgParams.bottomMargin = height * 1 / 1920;
		notice_bg.setLayoutParams(Notice_bgParams);
		if(notice_bg_b==null)
		{
			notice_bg_b=scale(decodeFile(R.drawable.bg_set_notice));
		}
		notice_bg.setImageBitmap(notice_bg_b);
		
		RelativeLayout.LayoutParams NoticeParams = (RelativeLayout.LayoutParams) notice.getLayoutParams();
		NoticeParams.leftMargin = width * 1 / 1080;
		NoticeParams.bottomMargin = height * 15 / 1920;
		notice.setLayoutParams(NoticeParams);
		if(notice_b==null){
			notice_b=scale(decodeFile(R.drawable.notice_word));
		}
		notice.setImageBitmap(notice_b);
		
		RelativeLayout.LayoutParams ColonParams = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		ColonParams.leftMargin = width * 525 / 1080;
		ColonParams.topMargin = height * 903 / 1920;
		colon.setLayoutParams(ColonParams);
		colon.setText(":  0 0");
		// Text size is in raw pixels, 150 px at 1080 wide, the same size the adapters use for
		// wheel digits so the colon lines up with them.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
		
		RelativeLayout.LayoutParams TenParams = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
		TenParams.leftMargin = width * 234 / 1080;
		TenParams.topMargin = height * 825 / 1920;
		Ten_Min.setLayoutParams(TenParams);
		Ten_Min.getLayoutParams().width = width * 150 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		RelativeLayout.LayoutParams NumParams = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
		NumParams.leftMargin = width * 380 / 1080;
		NumParams.topMargin = height * 825 / 1920;
		Num_Min.setLayoutParams(NumParams);
		Num_Min.getLayoutParams().width= width * 150 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		RelativeLayout.LayoutParams BgDataParams = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
		BgDataParams.leftMargin = width * 30 / 1080;
		BgDataParams.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(BgDataParams);
		

		// The tick buttons are placed with bottom margins, stacked 120 px apart at the reference
		// height.
		RelativeLayout.LayoutParams TickTimeParams = (RelativeLayout.LayoutParams) tick_time.getLayoutParams();
		TickTimeParams.leftMargin = width * 75 / 1080;
		TickTimeParams.bottomMargin = height * 1350 / 1920;
		tick_time.setLayoutParams(TickTimeParams);
		if(tick_b==null||tick_non_b==null){
			tick_b = scale(decodeFile(R.drawable.tick));
			tick_non_b = scale(decodeFile(R.drawable.tick_non));
		}
		tick_time.setImageBitmap(tick_b);
		
		RelativeLayout.LayoutParams TickDisParams = (RelativeLayout.LayoutParams) tick_dis.getLayoutParams();
		TickDisParams.leftMargin = width * 75 / 1080;
		TickDisParams.bottomMargin = height * 1230 / 1920;
		tick_dis.setLayoutParams(TickDisParams);
		tick_dis.setImageBitmap(tick_non_b);
		
		RelativeLayout.LayoutParams TickCalParams = (RelativeLayout.LayoutParams) tick_cal.getLayoutParams();
		TickCalParams.leftMargin = width * 75 / 1080;
		TickCalParams.bottomMargin = height * 1110 / 1920;
		tick_cal.setLayoutParams(TickCalParams);
		tick_cal.setImageBitmap(tick_non_b);

		RelativeLayout.LayoutParams CalAddParams = (RelativeLayout.LayoutParams) cal_add.getLayoutParams();
		CalAddParams.leftMargin = width * 798 / 1080;
		CalAddParams.topMargin = height * 1432 / 1920;
		cal_add.setLayoutParams(CalAddParams);
		if(cal_add_up==null||cal_add_press==null)
		{
			cal_add_up = scale(decodeFile(R.drawable.btn_calories_up));
			cal_add_press = scale(decodeFile(R.drawable.btn_calories_up_press));
		}
		cal_add.setImageBitmap(cal_add_up);
		
		RelativeLayout.LayoutParams CalResParams = (RelativeLayout.LayoutParams) cal_res.getLayoutParams();
		CalResParams.leftMargin = width * 798 / 1080;
		CalResParams.topMargin = height * 1627 / 1920;
		cal_res.setLayoutParams(CalResParams);
		if(cal_down_up==null||cal_down_press==null)
		{
			cal_down_up = scale(decodeFile(R.drawable.btn_calories_down));
			cal_down_press = scale(decodeFile(R.drawable.btn_calories_down_press));
		}
		cal_res.setImageBitmap(cal_down_up);
		
		RelativeLayout.LayoutParams DisAddParams = (RelativeLayout.LayoutParams) dis_add.getLayoutParams();
		DisAddParams.leftMargin = width * 327/ 1080;
		DisAddParams.topMargin = height * 1425 / 1920;
		dis_add.setLayoutParams(DisAddParams);
		if(dis_add_up==null||dis_add_press==null)
		{
			dis_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			dis_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		dis_add.setImageBitmap(dis_add_up);
		
		RelativeLayout.LayoutParams DisResParams = (RelativeLayout.LayoutParams) dis_res.getLayoutParams();
		DisResParams.leftMargin = width * 327/ 1080;
		DisResParams.topMargin = height * 1627 / 1920;
		dis_res.setLayoutParams(DisResParams);
		if(dis_down_up==null||dis_down_press==null)
		{
			dis_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			dis_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		dis_res.setImageBitmap(dis_down_up);

		// Adapters are built only here, after width is known, because their getView sizes rows
		// from it.
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);

		// time_move is height / 1280 * 2 rounded to the nearest integer by checking the first
		// decimal digit. At 1920 px: 1.5 * 2 = 3.0, count = 30, 30 % 10 = 0, so time_move = 3. At
		// 1600 px: 2.5, count = 25, 25 % 10 = 5, so time_move = 2 + 1 = 3. At 1280 px or below it
		// keeps its current value, 0 at first.
		if (height > 1280) {
			int count;
			count = (int) (10 * (height / 1280.0f) * 2);
			if (count % 10 >= 5) {
				time_move = (int) ((height / 1280.0f) * 2) + 1;
			} else {
				time_move = (int) ((height / 1280.0f) * 2);
			}
		}
		
		// For densityDpi from 320 to 479 on screens under 1280 px this gives 12 / 2 = 6; between
		// 1280 and 1920 px it is -12; otherwise it stays 0. The wheels are then scrolled by that
		// value minus 41, for example 6 - 41 = -35.
		if(((densityDPI/160)==2)&&height<1280)
		{
			DPI_Multipule=12/(densityDPI/160);
		}
		else if(height<1920&&height>1280)
		{
			DPI_Multipule=-12;
		}

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Both wheels start near position 1000 of an effectively endless list so they can be spun
		// far in either direction; time_move moves the start back by the same number of rows on
		// tall screens.
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule-41);
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule-41);

		time_bg.setVisibility(View.VISIBLE);
		set_min_ten.setVisibility(View.VISIBLE);
		set_min.setVisibility(View.VISIBLE);
		Ten_Min.setVisibility(View.VISIBLE);
		Num_Min.setVisibility(View.VISIBLE);
		colon.setVisibility(View.VISIBLE);

		cal_add.setVisibility(View.GONE);
		cal_res.setVisibility(View.GONE);
		dis_add.setVisibility(View.GONE);
		dis_res.setVisibility(View.GONE);

	}
	/**
	 * Stretches a bitmap from the 720x1280 design size to the measured layout, scaling each axis
	 * on its own, so aspect ratio follows the screen; 1080x1920 gives 1.5 on both axes. Filtering
	 * is on for smoother resampling.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int bN_Width=bitmap.getWidth();
		int bN_Height=bitmap.getHeight();
		float scaleW = (float)Set_Goal.width/720;
		float scaleH = (float)Set_Goal.height/1280;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(bitmap, 0, 0, bN_Width, bN_Height, matrix, true);	
	}
	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel instead of four for ARGB_8888, at the
	 * cost of any alpha channel. The stream is closed in finally even if decoding throws.
	 * BitmapFactory returns null when the data cannot be decoded.
	 */
	public Bitmap decodeFile(int id) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is, null, o);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Installs the wheel idle handlers and the pressed-image swaps for the four distance and
	 * calorie buttons.
	 */
	public void onTouchActive() {
		Ten_Min.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:			
						//滚轮滚动终止时执行此方法
						int a = 0; 
						// Snaps the wheel from how far the first visible row has scrolled off the
						// top. With time_move 0: a top of -120 is past -105, so the view scrolls
						// to -120 + 163 = 43 and the pick moves one row further (a = 1); a top of
						// -80 lies between -105 and -58 and scrolls to -22.
						if (Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 105)) {
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() +105 +58 + time_move * 35);
							a = 1;
						} else if (Ten_Min.getChildAt(0).getTop() > -(time_move* 15 + 105)&& Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 58)) {
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() +58+ time_move * 15);
						} else {
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+ (time_move*15));
						}
						if (a != 0) {
							// The digit is the label on the row after the first visible one, or
							// two rows after when a is set. Example: first visible 1001, 1001 % 9
							// = 2, (2 + 2) % 9 = 4, which is ten_string[1002 % 9] = "4". A result
							// of 0 means the wrapped row showing "9", fixed just below.
							TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 3) % 9;
						} else {
							TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 2) % 9;
						}
						
						if(TenMin==0)
						{
							TenMin=9;
						}
						// Minutes and seconds are recomputed from both digits on every stop, so
						// turning either wheel keeps the goal consistent; 3 and 0 give 30 minutes
						// and 1800 s.
						BT_Service.MIN_SEN=TenMin * 10 + MIN;
						BT_Service.stTime = BT_Service.MIN_SEN* 60;
					default:
						break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		Num_Min.setOnScrollListener(new OnScrollListener() {
			@SuppressWarnings("static-access")
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:			
					//滚轮滚动终止时执行此方法
					int a = 0; 
					// Same snapping as the tens wheel, except the first branch adds 106 instead of
					// 105.
					if (Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 105)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() +106+ 58 + time_move * 35);
						a = 1;
					} else if (Num_Min.getChildAt(0).getTop() > -(time_move* 15 + 105)&& Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 58)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() +58+ time_move * 15);
					} else {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+ (time_move*15));
					}
					if (a != 0) {
						// Picks the label of the row after the first visible one, or two after
						// when a is set. Example: first visible 999, (9 + 1) % 10 = 0, the "0" on
						// row 1000.
						MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 2) % 10;
					} else {
						MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 1) % 10;
					}
					BT_Service.MIN_SEN=TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN* 60;
				default:
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Each button shows its press bitmap on ACTION_DOWN and its normal bitmap on ACTION_UP.
		// Returning false lets the event go on so onClick still fires.
		cal_add.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {				 
					cal_add.setImageBitmap(cal_add_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					cal_add.setImageBitmap(cal_add_up);
				}
				return false;
			}
		});
		
		cal_res.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {				 
					cal_res.setImageBitmap(cal_down_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					cal_res.setImageBitmap(cal_down_up);
				}
				return false;
			}
		});
		
		dis_add.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {				 
					dis_add.setImageBitmap(dis_add_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					dis_add.setImageBitmap(dis_add_up);
				}
				return false;
			}
		});
		
		dis_res.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {				 
					dis_res.setImageBitmap(dis_down_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					dis_res.setImageBitmap(dis_down_up);
				}
				return false;
			}
		});
	}
	/**
	 * Builds a notice dialog only for num 1; any other value shows nothing. Its single button
	 * opens MainActivity and closes this screen.
	 */
	public void showdialog(int num) {
		AlertDialog.Builder builder=new AlertDialog.Builder(Set_Goal.this);
		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
		 		intent.setClass(Set_Goal.this, MainActivity.class);
		 		startActivity(intent);
		        finish();
	
			}
		}; 
		
		builder.setTitle(R.string.his_Notice);
		switch (num) {
			case 1:
				builder.setNeutralButton(R.string.common_ok, listener);
				builder.setMessage(R.string.common_safety_key);
				builder.show();
			break;
			default:
			break;
		} 
	}
	/**
	 * Checks every 500 ms, in this order: the run state that starts Run_Goal, the connection state
	 * that returns to MainActivity, and the run state that shows the notice dialog through
	 * handler. Each match ends the thread. An interrupt from onDestroy breaks the sleep and also
	 * ends it.
	 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					if (BT_Service.RUNSTATE==0x00DE){
						start_run();
						return;
					}
					if (BT_Service.CONNECTSTATE==0x08AE){
						Intent intent_Setting=new Intent();
						intent_Setting.setClass(Set_Goal.this,MainActivity.class);
						startActivity(intent_Setting);
						Set_Goal.this.finish();
						return;
					}
					if (BT_Service.RUNSTATE==0x0309){			
						Message msg = new Message();					
						msg.what = 400;				
						handler.sendMessage(msg);			
						return;		
					}
					sleep(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Opens Run_Goal and finishes this screen; called from RunThread.
	 */
	public void start_run() {
		Intent intent_start = new Intent();
		intent_start.setClass(this, Run_Goal.class);
		startActivity(intent_start);
		this.finish();
	}
	/**
	 * Endless wheel of tens digits: getCount returns Integer.MAX_VALUE and each position shows
	 * ten_string[position % 9]. Every getView inflates a new row rather than reusing convertView,
	 * and it stores the label in the activity field ten.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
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

			convertView = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertView.findViewById(R.id.Min);
			// Row height is 165 px at 1080 wide, 110 px at 720, scaled from the same reference as
			// the layout.
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return convertView;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
	}
	/**
	 * Endless wheel of ones digits, the same scheme as Min_Ten_Adapter but cycling the ten labels
	 * in string and storing into the field num.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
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
			convertView = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) convertView.findViewById(R.id.Min);
			num.getLayoutParams().height = width * 165 / 1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return convertView;
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
	}
	/**
	 * Views are matched by identity. Distance and calories move in fixed steps and are clamped,
	 * then copied into the st fields and redrawn. Each tick button picks one goal type, zeroes the
	 * other two and shows only its own controls.
	 */
	@Override
	public void onClick(View v) {
		if(v==dis_add){
			// When UNIT equals 0x00AA distance runs 500..2000, otherwise 300..1200, in steps of
			// 100.
			if(BT_Service.UNIT==0x00AA){
				BT_Service.DISTANCE +=100;
				if(BT_Service.DISTANCE>=2000){
					BT_Service.DISTANCE =2000;
				}
			}else {
				BT_Service.DISTANCE +=100;
				if(BT_Service.DISTANCE>=1200){
					BT_Service.DISTANCE=1200;
				}
			} 
			BT_Service.stDist = BT_Service.DISTANCE;
			DataView.invalidate();
		}else if(v==dis_res){
			if(BT_Service.UNIT==0x00AA){
				BT_Service.DISTANCE -=100;
				if(BT_Service.DISTANCE<=500){
					BT_Service.DISTANCE=500;
				}
			}else {
				BT_Service.DISTANCE -=100;
				if(BT_Service.DISTANCE<=300){
					BT_Service.DISTANCE=300;
				}
			}
			BT_Service.stDist = BT_Service.DISTANCE;
			DataView.invalidate();
		}
		
		if(v==cal_add){
			// Calories run 50..990 in steps of 50. From 950 one step gives 1000, clamped to 990,
			// and the next step down gives 940, so values leave the multiples of 50 once the cap
			// is hit.
			BT_Service.CALORIES +=50;
			
			if(BT_Service.CALORIES>=990){
				BT_Service.CALORIES=990;
			}
			BT_Service.stCal = BT_Service.CALORIES;
			DataView.invalidate();
		}else if(v==cal_res){
			BT_Service.CALORIES -=50;	
			if(BT_Service.CALORIES<=50){
				BT_Service.CALORIES=50;
			}
			BT_Service.stCal = BT_Service.CALORIES;
			DataView.invalidate();
		}
		
		
		if(v==tick_time){
			choice_time = true;
			choice_dis = false;
			choice_cal = false;
			BT_Service.DISTANCE = 0;
			// The time goal is rebuilt from the wheel digits the user last chose rather than a
			// fixed default.
			BT_Service.MIN_SEN=TenMin * 10 + MIN;
			BT_Service.CALORIES =0;
			time_bg.setImageBitmap(time_bg_b);
			tick_time.setImageBitmap(tick_b);
			tick_dis.setImageBitmap(tick_non_b);
			tick_cal.setImageBitmap(tick_non_b);
			time_bg.setVisibility(View.VISIBLE);
			set_min_ten.setVisibility(View.VISIBLE);
			set_min.setVisibility(View.VISIBLE);
			Ten_Min.setVisibility(View.VISIBLE);
			Num_Min.setVisibility(View.VISIBLE);
			colon.setVisibility(View.VISIBLE);
			cal_add.setVisibility(View.GONE);
			cal_res.setVisibility(View.GONE);
			dis_add.setVisibility(View.GONE);
			dis_res.setVisibility(View.GONE);
			
			// Like the other two tick handlers, it sets its countdown flag only when clearParam
			// returns true.
			if( BT_Service.clearParam() ) {
				BT_Service.IsCountDown_Time = true;
			}
			DataView.invalidate();
		}else if(v==tick_dis){
			choice_time = false;
			choice_dis = true;
			choice_cal = false;
			// A distance goal starts at 1000 and a calorie goal at 200. Both lie inside the
			// clamping ranges used by the up and down buttons.
			BT_Service.DISTANCE = 1000;
			BT_Service.MIN_SEN =0;
			BT_Service.CALORIES =0;
			time_bg.setImageBitmap(time_bg_b_non);
			tick_time.setImageBitmap(tick_non_b);
			tick_dis.setImageBitmap(tick_b);
			tick_cal.setImageBitmap(tick_non_b);
			set_min_ten.setVisibility(View.GONE);
			set_min.setVisibility(View.GONE);
			Ten_Min.setVisibility(View.GONE);
			Num_Min.setVisibility(View.GONE);
			colon.setVisibility(View.GONE);
			cal_add.setVisibility(View.GONE);
			cal_res.setVisibility(View.GONE);
			dis_add.setVisibility(View.VISIBLE);
			dis_res.setVisibility(View.VISIBLE);
			if( BT_Service.clearParam() ) {
				BT_Service.IsCountDown_Dist = true;
			}
			DataView.invalidate();
		}else if(v==tick_cal){
			choice_time = false;
			choice_dis = false;
			choice_cal = true;
			BT_Service.CALORIES =200;
			BT_Service.MIN_SEN =0;
			BT_Service.DISTANCE = 0;
			time_bg.setImageBitmap(time_bg_b_non);
			tick_time.setImageBitmap(tick_non_b);
			tick_dis.setImageBitmap(tick_non_b);
			tick_cal.setImageBitmap(tick_b);
			set_min_ten.setVisibility(View.GONE);
			set_min.setVisibility(View.GONE);
			Ten_Min.setVisibility(View.GONE);
			Num_Min.setVisibility(View.GONE);
			colon.setVisibility(View.GONE);
			cal_add.setVisibility(View.VISIBLE);
			cal_res.setVisibility(View.VISIBLE);
			dis_add.setVisibility(View.GONE);
			dis_res.setVisibility(View.GONE);
			if( BT_Service.clearParam() ) {
				BT_Service.IsCountDown_Cal = true;
			}
			DataView.invalidate();
		}
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		
		// Menu is consumed and does nothing. Back opens Six_Five_Program and closes this screen.
		// Other keys return false and get the default handling.
		if(keycode==KeyEvent.KEYCODE_MENU){
			return true;
		}
		if(keycode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(Set_Goal.this, Six_Five_Program.class);
			startActivity(intent);
	        finish();
	        return true;
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes RunThread from sleep, so it stops instead of opening another screen
		// after this one is destroyed.
		if (START != null ) {
			if (START.isAlive()) {
				START.interrupt();
			}
		}
	}
	


}
