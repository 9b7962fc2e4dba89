/*
 * Sets up a workout before the next screen is shown: a target pulse and a run length in minutes.
 * It derives a default pulse from the stored birth year and writes both choices into static fields
 * of BT_Service. The pulse can be dragged on a marker or stepped with the up and down buttons, and
 * is kept between 95 and 190. Two endlessly scrolling digit lists give the minutes. All views are
 * placed and sized once the layout has been measured, using a 1080×1920 reference grid. A
 * background thread polls BT_Service and moves on to Run_HRC, back to MainActivity, or to a notice
 * dialog.
 */
package com.pridetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Set_HRC extends Activity implements OnClickListener {
	private SharedPreferences user;
	private LinearLayout BGData;
	private HRC_data DataView;
	private ImageView Logo_Image,mode;
	private ImageView point,set_min_ten,set_min,time_bg,notice_bg,notice;
	/**
	 * Ten_Min scrolls the tens digit of the minutes (1 to 9) and Num_Min the units digit (0 to 9);
	 * together they give BT_Service.MIN_SEN.
	 */
	private ListView Ten_Min, Num_Min;
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	private TextView num, ten,colon,pulse;
	/**
	 * Digits shown by Min_Num_Adapter; a row's digit is its position modulo 10.
	 */
	private String string[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Digits shown by Min_Ten_Adapter; a row's digit is position % 9 + 1, so there is no zero tens
	 * digit.
	 */
	private String ten_string[] = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * TenMin 3 and MIN 0 match the 30-minute stTime set in onCreate when clearParam() succeeds.
	 */
	private int MIN = 0, TenMin = 3,Year=0,THISYEAR=0;
	public static int check_program;
	private ImageButton add,down;
	private static Bitmap Logo,background,add_press,add_up,
	down_press,down_up,point_image,set_min_b,time_bg_b,notice_b,notice_bg_b,mode_b;
	private static int mode_b_id = -1;
	private RelativeLayout layout;
	/**
	 * width and height are the measured size of the root layout; set_parms, scale and both
	 * adapters read them, so they must be set before those run.
	 */
	public static float width,height,mx,my,x,y,Percentage;
	/**
	 * time_move is static and only assigned when the height exceeds 1280, so otherwise it keeps
	 * its last value, zero at first.
	 */
	public static int value,time_move,AGE,pulse_num;
	private RunThread START = new RunThread();
	private int densityDPI=0, DPI_Multipule = 0;
	private float temp=0;
	/**
	 * Indexed by Six_Five_Program.id, so that id must lie in 0..6.
	 */
	private int pmode[]={R.drawable.manual_run,R.drawable.cardio_run,R.drawable.fat_burn_run,R.drawable.interval_run,R.drawable.training_run,R.drawable.custom_run,R.drawable.hrc_run};
	/**
	 * Created on the main thread, so message 400 sent from RunThread opens the dialog on the UI
	 * thread, where it is allowed to be shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 400) {
				showdialog(1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDPI = metrics.densityDpi;
		Calendar c = Calendar.getInstance();
		user = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// A stored year of 0 is treated the same as a missing one and replaced by the default
		// year.
		if (user.getInt("YEAR", 1985) == 0) {
			Year = 1985;
		} else {
			Year = user.getInt("YEAR", 1985);
		}
		THISYEAR=c.get(Calendar.YEAR);
		AGE = THISYEAR - Year;
		// 70% of 220 minus age, cut to an int; for AGE 40 this is 180*70/100 = 126, and Percentage
		// becomes 126/180*100 = 70.
		pulse_num=(220 - AGE)*70/100;
		Percentage=pulse_num/ (float) (220 - AGE)*100;
		check_program=BT_Service.PROGRAM;
		layout=(RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);
		BGData=(LinearLayout) this.findViewById(R.id.P10_data);
		DataView=new HRC_data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg=(ImageView) findViewById(R.id.Time_bg);
		point=(ImageView) findViewById(R.id.Point);
		set_min_ten=(ImageView) findViewById(R.id.set_min_ten);
		set_min=(ImageView) findViewById(R.id.set_min_num);
		add=(ImageButton) findViewById(R.id.UP);
		down=(ImageButton) findViewById(R.id.Down);
		notice_bg=(ImageView) findViewById(R.id.Notice_bg);
		notice=(ImageView) findViewById(R.id.Notice);
		colon=(TextView) findViewById(R.id.Colon);
		pulse=(TextView) findViewById(R.id.Pulse_num);
		Ten_Min=(ListView) findViewById(R.id.ten_min);
		Num_Min=(ListView) findViewById(R.id.num_min);
		add.getBackground().setAlpha(0);
		add.setOnClickListener(this);
		down.getBackground().setAlpha(0);
		down.setOnClickListener(this);
		// Width and height are zero until the first layout pass, so set_parms runs from this
		// one-shot listener; it unregisters itself first so later layouts do not run it again.
		ViewTreeObserver vto1 = layout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				layout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		// When clearParam() returns true, the run defaults to a 30-minute countdown (stTime is in
		// seconds).
		if(BT_Service.clearParam()){
			BT_Service.IsCountDown_Time=true;
			BT_Service.stTime=30*60;
		}
		onTouchActive();
		// Starts polling BT_Service at once; the thread is stopped by the interrupt in onDestroy.
		START.start();
	}
	Drawable bitmapToDrawable(Bitmap in) {
	     BitmapDrawable drawable = new BitmapDrawable(in);
	     return drawable;
	}
	/**
	 * Positions every view by scaling reference coordinates on a 1080×1920 grid to the measured
	 * layout. It also seeds BT_Service.HR and PULSE_TARGET from the default pulse, and sets the
	 * starting scroll of both minute lists.
	 */
	private void set_parms(){
		width = layout.getWidth();
		height = layout.getHeight();
		// Maps pulse to height: 95 sits at 1685/1920 of the height and each 19 beats rise
		// 170/1920. For a 1920-pixel layout and pulse 126, temp is 1.63, giving my = 1685 - 277 =
		// 1408.
		temp=(pulse_num-95)/19f;
		my = height * 1685 / 1920-(int) (temp*170f * height / 1920f);
		BT_Service.HR=(int) ((float) pulse_num/ (float) (220 - AGE)*100);;
		BT_Service.PULSE_TARGET = pulse_num;
		// The bitmaps are static. They are decoded and scaled once and reused by later instances
		// at the size measured the first time; the mode icon is decoded again when the program
		// changes.
		if(background==null){
			background=decodeFile(R.drawable.bg);
			background=scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));
		LayoutParams l = (LayoutParams) Logo_Image
				.getLayoutParams();
		// Margins are reference pixels scaled by the measured size; for a 720-wide layout the
		// logo's left margin is 66*720/1080 = 44.
		l.leftMargin = (int) (66 * width / 1080);
		l.topMargin = (int) (97 * height / 1920);
		Logo_Image.setLayoutParams(l);
		if(Logo==null){
			Logo=decodeFile(R.drawable.program_logo);
			Logo=scale(Logo);
		}
		Logo_Image.setImageBitmap(Logo);
		LayoutParams P_mode = (LayoutParams) mode.getLayoutParams();
		P_mode.leftMargin = (int) (555 * width / 1080);
		P_mode.topMargin = (int) (97 * height / 1920);
		mode.setLayoutParams(P_mode);
		// The cached mode icon is rebuilt only when the program id differs from the one it was
		// decoded for.
		if(mode_b==null||mode_b_id!=Six_Five_Program.id){
			mode_b_id=Six_Five_Program.id;
			mode_b=decodeFile(pmode[Six_Five_Program.id]);
			mode_b=scale(mode_b);
		}
		mode.setImageBitmap(mode_b);
		LayoutParams l2 = (LayoutParams) notice_bg
				.getLayoutParams();
		l2.leftMargin = (int) (1 * width / 1080);
		l2.bottomMargin = (int) (1 * height / 1920);
		notice_bg.setLayoutParams(l2);
		if(notice_bg_b==null){
			notice_bg_b=decodeFile(R.drawable.bg_set_notice);
			notice_bg_b=scale(notice_bg_b);
		}
		notice_bg.setImageBitmap(notice_bg_b);
		LayoutParams l3 = (LayoutParams) notice
				.getLayoutParams();
		l3.leftMargin = (int) (1 * width / 1080);
		l3.bottomMargin = (int) (15 * height / 1920);
		notice.setLayoutParams(l3);
		if(notice_b==null){
			notice_b=decodeFile(R.drawable.notice_word);
			notice_b=scale(notice_b);
		}
		notice.setImageBitmap(notice_b);
		LayoutParams L_point = (LayoutParams) point.getLayoutParams();
		L_point.leftMargin = (int) (202 * width / 1080);
		L_point.topMargin = (int) (my);
		point.setLayoutParams(L_point);
		if(point_image==null){
			point_image=decodeFile(R.drawable.p10_point);
			point_image=scale(point_image);				
		}
		point.setImageBitmap(point_image);
		LayoutParams l4 = (LayoutParams) BGData.getLayoutParams();
		l4.leftMargin = (int) (30f * width / 1080f);
		l4.topMargin = (int) (460f * height / 1920f);
		BGData.setLayoutParams(l4);
		LayoutParams l5= (LayoutParams) pulse.getLayoutParams();
		l5.leftMargin = (int) (435f * width / 1080f);
		l5.topMargin = (int) my+(int) height *3/ 1920;
		pulse.setLayoutParams(l5);
		pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)Percentage)+"%)");
		pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX,52f * width / 1080f);
		LayoutParams l6 = (LayoutParams) add
				.getLayoutParams();
		l6.leftMargin = (int) (922f * width / 1080f);
		l6.topMargin = (int) (960 * height / 1920);
		add.setLayoutParams(l6);
		if(add_up==null||add_press==null){
			add_up=decodeFile(R.drawable.btn_distance_up);
			add_up=scale(add_up);					
			add_press=decodeFile(R.drawable.btn_distance_up_press);
			add_press=scale(add_press);			
		}
		add.setImageBitmap(add_up);
		LayoutParams l7 = (LayoutParams) down
				.getLayoutParams();
		l7.leftMargin = (int) (922f * width / 1080f);
		l7.topMargin = (int) (1567 * height / 1920);
		down.setLayoutParams(l7);
		if(down_up==null||down_press==null){
			down_up=decodeFile(R.drawable.btn_distance_down);
			down_up=scale(down_up);				
			down_press=decodeFile(R.drawable.btn_distance_down_press);
			down_press=scale(down_press);				
		}
		down.setImageBitmap(down_up);
		LayoutParams l8=(LayoutParams) colon.getLayoutParams();
		l8.leftMargin=(int) (525 * width / 1080);
		l8.topMargin=(int) (522 * height / 1920);
		colon.setLayoutParams(l8);
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,150f * width / 1080f);
		LayoutParams l10=(LayoutParams) Ten_Min.getLayoutParams();
		l10.leftMargin=(int) (234/1080f*width);
		l10.topMargin=(int) (450*height/1920f);
		Ten_Min.setLayoutParams(l10);
		Ten_Min.getLayoutParams().width=(int) (150/1080f*width);
		Ten_Min.getLayoutParams().height=(int) (367f*height/1920f);
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		LayoutParams l9=(LayoutParams) Num_Min.getLayoutParams();
		l9.leftMargin=(int) (380/1080f*width);
		l9.topMargin=(int) (450*height/1920f);
		Num_Min.setLayoutParams(l9);
		Num_Min.getLayoutParams().width=(int) (150/1080f*width);
		Num_Min.getLayoutParams().height=(int) (367f*height/1920f);
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		LayoutParams l11=(LayoutParams) time_bg.getLayoutParams();
		l11.leftMargin=(int) (1/1080f*width);
		l11.topMargin=(int) (450*height/1920f);
		time_bg.setLayoutParams(l11);
		time_bg.getLayoutParams().width=(int) (933/1080f*width);
		time_bg.getLayoutParams().height=(int) (372f*height/1920f);
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if(time_bg_b==null){
			time_bg_b=decodeFile(R.drawable.bg_time_set);
			time_bg_b=scale(time_bg_b);
		}
		time_bg.setImageBitmap(time_bg_b);
		LayoutParams l12=(LayoutParams) set_min_ten.getLayoutParams();
		l12.leftMargin=(int) (207/1080f*width);
		l12.topMargin=(int) (533*height/1920f);
		set_min_ten.setLayoutParams(l12);
		if(set_min_b==null){
			set_min_b=decodeFile(R.drawable.bg_time_set_number);
			set_min_b=scale(set_min_b);
		}
		set_min_ten.setImageBitmap(set_min_b);
		LayoutParams l13=(LayoutParams) set_min.getLayoutParams();
		l13.leftMargin=(int) (352/1080f*width);
		l13.topMargin=(int) (533*height/1920f);
		set_min.setLayoutParams(l13);
		if(set_min_b==null){
			set_min_b=decodeFile(R.drawable.bg_time_set_number);
			set_min_b=scale(set_min_b);
		}
		set_min.setImageBitmap(set_min_b);
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		// time_move is the height ratio to 1280, doubled and rounded half up; a 1920-pixel height
		// gives 3.0, so 3. The snap offsets in the scroll listeners grow with it.
		if (height > 1280) {
			if ((height / 1280f * 2 * 10) % 10 >= 5) {
				time_move = (int) (height / 1280f * 2) + 1;
			} else {
				time_move = (int) (height / 1280f * 2);
			}
		}
		// densityDpi/160 is integer division, so the first branch covers 320 to 479 dpi and gives
		// 12/2 = 6. Heights strictly between 1280 and 1920 give -12, and every other case keeps 0.
		if(densityDPI / 160 == 2 && height < 1280){
			DPI_Multipule=12/(densityDPI / 160);
		}else if (height < 1920 && height > 1280){
			DPI_Multipule =-12;
		} 
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near position 1000 of the endless adapters leaves room to scroll both up and
		// down. The fixed scrollTo afterwards shifts the content so a digit lines up with its
		// frame.
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule - 41);
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);
	}
	/**
	 * Attaches the drag, button-image and scroll-snap listeners. It must run after the views are
	 * found in onCreate, but it does not need set_parms to have run first.
	 */
	public void onTouchActive() {
	    point.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// x is the marker's own X and y is the touch offset inside the marker.
					// Subtracting y from raw Y keeps the grabbed point under the finger as the
					// marker moves.
					x = v.getX();
					y = event.getY();
					// falls through to the move handling
				case MotionEvent.ACTION_MOVE:
					if (event.getRawX() - x != 0) {
						mx = x;
					} else {
						mx =event.getRawX()- x;
					}
					my = event.getRawY() - y;
					// The marker is kept between 835/1920 and 1685/1920 of the height, which is
					// 850 reference pixels, or 5 steps of 170, giving pulses 95 to 190.
					if (my >= 1685 * height / 1920) {
						my =1685 * height / 1920;
					} else if (my <= 835 * height / 1920) {
						my = 835 * height / 1920;
					}
					// This reverses the mapping in set_parms. For height 1920 and my 1408, temp is
					// 277/170 = 1.629, and 1.629*19 + 95 = 125.96.
					temp=((1685 * height / 1920)-my)/(170f * height / 1920f);
					// Rounds half up by testing the first decimal; 125.96 gives a first decimal of
					// 9, so value is 126.
					if (((temp*19+95)*10) % 10 >= 5) {
						value = (int) (temp*19+95) + 1;
					} else {
						value = (int) (temp*19+95);
					}
					pulse_num=value;
					BT_Service.HR=(int) ((float) pulse_num/ (float) (220 - AGE)*100);
					BT_Service.PULSE_TARGET = pulse_num;
					LayoutParams l5= (LayoutParams) pulse.getLayoutParams();
					l5.leftMargin = (int) (435f * width / 1080f);
					l5.topMargin = (int) my+(int) height *3/ 1920;
					pulse.setLayoutParams(l5);
					pulse.setText(String.valueOf(value)+"("+String.valueOf((int)((float)value/ (float) (220 - AGE)*100))+"%)");
					LayoutParams L_point = (LayoutParams) point.getLayoutParams();
					L_point.leftMargin = (int) (202 * width / 1080);
					L_point.topMargin = (int) (my);
					point.setLayoutParams(L_point);
					DataView.invalidate();
				break;
				default:
					DataView.invalidate();
				}
				return true;
			}
		});
	    // Only swaps the button image; returning false lets the event reach the button's normal
	    // handling, so onClick still fires.
	    add.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					add.setImageBitmap(add_press);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					add.setImageBitmap(add_up);
				}
				return false;
			}
		});
	    down.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					down.setImageBitmap(down_press);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					down.setImageBitmap(down_up);
				}
				return false;
			}
		});
		Ten_Min.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean isEnd = false;
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the top of the first visible row is compared with
					// thresholds that depend on time_move. For time_move 3 the outer threshold is
					// -150, and a row above it is shifted by 58 + 105 more and counted as one row
					// further on (isEnd). In every other case the list is scrolled to top + 58 +
					// time_move*15.
					if (Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 47 + 58)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 105 + 58
								+ time_move * 35);
						isEnd = true;
					}else if (Ten_Min.getChildAt(0).getTop() > -(time_move * 15 + 47 + 58) && Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 58)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()  + 58+ time_move * 15);
					} else {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
					}
					if (isEnd) {
						// The chosen digit is that of the row one below the first visible one, or
						// two below when isEnd. For first position 1004 without isEnd, (1004%9 +
						// 2)%9 = 7, the digit of row 1005.
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
					}
					// A result of 0 comes from a row whose digit is 9 (position % 9 == 7 gives
					// (7+2)%9 = 0), so it is mapped back to 9.
					if (TenMin == 0) {
						TenMin = 9;
					}
					// Minutes become TenMin*10 + MIN and stTime is in seconds; TenMin 3 and MIN 5
					// give 35 minutes and 2100 seconds. The two listeners write the same pair, so
					// either list updates the total.
					BT_Service.MIN_SEN=TenMin*10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN*60;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		Num_Min.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean isEnd = false;
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 46 + 59)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 106
								+ 58 + time_move * 35);
						isEnd = true;
					} 
					else if (Num_Min.getChildAt(0).getTop() > -(time_move * 15 + 46 + 59) && Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 58)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()  + 58+ time_move * 15);
					} else {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
					}
					if (isEnd) {
						// As for the tens list, but modulo 10 over digits 0 to 9. First position
						// 1004 gives (4+1)%10 = 5 without isEnd, and 6 with it.
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					} else {
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					}
					BT_Service.MIN_SEN=TenMin*10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN*60;
					break;
				default:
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
	 * Only id 1 builds and shows a dialog; its OK button returns to MainActivity and closes this
	 * screen.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set_HRC.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};
		build.setTitle(R.string.his_Notice);
		if (id == 1) {
			build.setNeutralButton(R.string.common_ok, listener);
			build.setMessage(R.string.common_safety_key);
			build.show();
		}
	}
	/**
	 * Polls BT_Service every 500 ms on its own thread. It leaves for MainActivity when
	 * CONNECTSTATE equals 2222, and posts message 400 when RUNSTATE equals 777. It opens Run_HRC
	 * once RUNSTATE equals 222.
	 */
	private class RunThread extends Thread {
		public void run() {
			try {
				// The condition is tested before the first pass, so if RUNSTATE already equals 222
				// the thread goes straight to start_run.
				while (BT_Service.RUNSTATE != 222) {
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_HRC.this, MainActivity.class);
						startActivity(intent);
						finish();
						return;
					} else if (BT_Service.RUNSTATE == 777) {
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						return;
					} else {
						// Interrupting the thread during this sleep throws InterruptedException,
						// which ends the loop without opening Run_HRC.
						Thread.sleep(500);
					}
				}
				start_run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	public void start_run(){
		Intent intent = new Intent();
		intent.setClass(Set_HRC.this, Run_HRC.class);
		startActivity(intent);
		finish();
	}
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A near-endless count lets the digit lists scroll in both directions without reaching
			// an end; getView cycles digits by taking the position modulo the array length.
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
			View v = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) v.findViewById(R.id.Min);
			// Row height and text size follow the width; a 1080-wide layout gives 165-pixel rows
			// with 150-pixel text.
			ten.getLayoutParams().height = (int) (165f * width / 1080f);
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position %ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,150f * width / 1080f);
			return v;
		}
	}

	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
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
			View v = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) v.findViewById(R.id.Min);
			num.getLayoutParams().height = (int) (165f * width / 1080f);
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX,150f * width / 1080f);
			return v;
		}
	}
	/**
	 * Menu is consumed and does nothing. Back opens Six_Five_Program and closes this screen. Other
	 * keys return false without reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;  
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_HRC.this,Six_Five_Program.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}
	private Bitmap scale(Bitmap src) {
	    int w = src.getWidth();
	    int h = src.getHeight();
	    Matrix mtx = new android.graphics.Matrix();
	    // Source images are scaled by the measured size over 720×1280, so a 1080×1920 layout
	    // enlarges them 1.5 times on each axis.
	    mtx.postScale(width/720, height/1280);
	    return Bitmap.createBitmap(src, 0, 0, w, h, mtx, true);
	}
	public Bitmap decodeFile(int rawid){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(rawid);  
		try {
			// BitmapFactory.decodeStream returns null when the data cannot be decoded; the stream
			// is closed in either case.
			return BitmapFactory.decodeStream(is,null,options); 
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting the poller stops it after the activity is gone, so it will not launch
		// another screen.
		if(START.isAlive())START.interrupt();
	}
	@Override
	public void onClick(View v) {
		if(v==add){
			pulse_num++;
			// Up and down keep the same 95 to 190 range as dragging, and each press moves the
			// marker 170/19 reference pixels. At pulse 190, temp is 5 and my = 1685 - 850 = 835 on
			// a 1920-pixel layout.
			if(pulse_num>=190)pulse_num=190;
			temp=(pulse_num-95)/19f;
			my = height * 1685 / 1920-temp*170f * height / 1920f;
			BT_Service.HR=(int) ((float) pulse_num/ (float) (220 - AGE)*100);;
			BT_Service.PULSE_TARGET = pulse_num;
			LayoutParams l5= (LayoutParams) pulse.getLayoutParams();
			l5.leftMargin = (int) (435f * width / 1080f);
			l5.topMargin = (int) my+(int) height *3/ 1920;
			pulse.setLayoutParams(l5);
			pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)((float)pulse_num/ (float) (220 - AGE)*100))+"%)");
			LayoutParams L_point = (LayoutParams) point.getLayoutParams();
			L_point.leftMargin = (int) (202 * width / 1080);
			L_point.topMargin = (int) (my);
			point.setLayoutParams(L_point);
		}else if(v==down){
			pulse_num--;
			if(pulse_num<=95)pulse_num=95;
			temp=(pulse_num-95)/19f;
			my = height * 1685 / 1920-temp*170f * height / 1920f;
			BT_Service.HR=(int) ((float) pulse_num/ (float) (220 - AGE)*100);
			BT_Service.PULSE_TARGET = pulse_num;
			LayoutParams l5= (LayoutParams) pulse.getLayoutParams();
			l5.leftMargin = (int) (435f * width / 1080f);
			l5.topMargin = (int) my+(int) height *3/ 1920;
			pulse.setLayoutParams(l5);
			pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)((float)pulse_num/ (float) (220 - AGE)*100))+"%)");
			LayoutParams L_point = (LayoutParams) point.getLayoutParams();
			L_point.leftMargin = (int) (202 * width / 1080);
			L_point.topMargin = (int) (my);
			point.setLayoutParams(L_point);
		}
	}
}
