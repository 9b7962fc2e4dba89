/*
 * Lets the user pick a target heart rate and a workout length before a heart-rate-controlled run.
 * onCreate derives a default target of 70% of 220 minus the age from the stored birth year, then
 * waits for the first layout, when set_parms sizes every view from the screen dimensions and
 * places a draggable point on a vertical scale. Dragging the point or pressing the add and down
 * buttons changes pulse_num and writes the target to BT_Service, while two endless ListViews act
 * as wheels for the tens and units of the minutes. A background RunThread polls BT_Service and,
 * depending on its state, opens Run_HRC, returns to MainActivity, or asks the handler to show a
 * notice dialog.
 */
package com.tf35;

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

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Set_HRC extends Activity implements View.OnClickListener {
	
	private SharedPreferences user;
	/**
	 * Polling thread started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	private LinearLayout BGData;
	private ImageButton add, down;
	private TextView colon;
	private  ListView Ten_Min, Num_Min;		
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Digits of the units wheel; a row at position p shows string[p % 10].
	 */
	private String string[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * Tens digits start at 1, so the tens wheel shows ten_string[p % 9] and no minute count below
	 * 10 can be chosen.
	 */
	private String ten_string[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * MIN and TenMin hold the units and tens of the chosen minutes; their defaults give 30
	 * minutes, matching the 1800 seconds set in onCreate. DPI_Multipule is a vertical nudge
	 * applied to both wheels in set_parms.
	 */
	private int MIN = 0, TenMin = 3, Year = 0, THISYEAR = 0,
			densityDPI = 0, DPI_Multipule = 0;
	private float temp = 0;
	/**
	 * Static, so these values are shared across instances, and time_move keeps its last value when
	 * set_parms leaves it unset on screens 1280 pixels tall or less.
	 */
	public static int value, pulse_num, check_program, time_move, AGE = 0;
	/**
	 * width and height hold the measured layout size; scale() reads them, so they must be set
	 * before any bitmap is decoded. my is the top margin of the point in pixels.
	 */
	public static float x, y, mx, my, width, height, Percentage;
	private HRC_Target_data DataView;
	private ImageView Logo_Image, mode, point, time_bg, set_min_ten, set_min, notice_bg , notice;
	/**
	 * Bitmaps are cached in static fields, so each is decoded and scaled once per process, at the
	 * size of the first screen that set it.
	 */
	private static Bitmap Logo, background, mode_b, point_image,add_up, add_press, down_up, down_press, time_bg_b, set_min_b,
	notice_bg_b, notice_b;
	private RelativeLayout layout;
	private TextView pulse;
	/**
	 * Mode badges indexed by TF35_Program.id, so the id must lie between 0 and 8.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run, R.drawable.cardio_run,
			R.drawable.fat_burn_run, R.drawable.interval_run, R.drawable.lsd_run,
			R.drawable.gerkin_run, R.drawable.custom_run, R.drawable.hrc_run};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen with no title bar, and the screen stays on while this activity is shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		densityDPI = (int) outMetrics.densityDpi;
		Calendar c = Calendar.getInstance();
		user = getSharedPreferences("USER", MODE_PRIVATE);
		// A stored year of 0 is treated like a missing one, so the age falls back to one computed
		// from 1985.
		if(user.getInt("YEAR", 1985) == 0)Year = 1985;
		else Year = user.getInt("YEAR", 1985);
		THISYEAR = c.get(Calendar.YEAR);
		AGE = THISYEAR - Year;
		// The default target is 70% of 220 minus the age, with integer division; for an age of 40,
		// (180*70)/100 = 126, and Percentage is 126/180*100 = 70.
		pulse_num = (int)((220-AGE)*70 / 100);
		Percentage = ((float)pulse_num/(220-AGE))*100;
		check_program = BT_Service.PROGRAM;
		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);
		BGData = (LinearLayout) findViewById(R.id.P10_data);
		// The chart view is added now and replaced in set_parms once the layout has a size.
		DataView = new HRC_Target_data(this);
		BGData.addView(DataView);
        BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg = (ImageView) findViewById(R.id.Time_bg);
		point = (ImageView) findViewById(R.id.Point);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min  = (ImageView) findViewById(R.id.set_min_num);
		add = (ImageButton) findViewById(R.id.UP);
		down = (ImageButton) findViewById(R.id.Down);
		notice_bg = (ImageView) findViewById(R.id.Notice_bg);
		notice = (ImageView) findViewById(R.id.Notice);
		notice_b = null;
		colon = (TextView) findViewById(R.id.Colon);
		pulse = (TextView) findViewById(R.id.Pulse_num);
        Ten_Min = (ListView) findViewById(R.id.ten_min);
        Num_Min = (ListView) findViewById(R.id.num_min);		
        add.getBackground().setAlpha(0);
        down.getBackground().setAlpha(0);
        add.setOnClickListener(this);
        down.setOnClickListener(this);
  		// Views report a size of 0 until laid out, so sizing waits for the first global layout;
  		// the listener removes itself first so set_parms runs only once.
  		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
        // When BT_Service.clearParam() returns true, the run defaults to a 30-minute countdown of
        // 1800 seconds, which matches the wheels' starting TenMin of 3 and MIN of 0.
        if(BT_Service.clearParam()){
			BT_Service.IsCountDown_Time = true;
  			BT_Service.stTime = 1800;
        }	 
        onTouchActive();
		START.start();
	}

	Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable db = new BitmapDrawable(bitmap);
		return db;
	}

	/**
	 * Lays out every view from the measured size of layout. Positions and text sizes are given on
	 * a 1080 by 1920 reference and scaled by width/1080 and height/1920, while scale() sizes
	 * bitmaps from a 720 by 1280 reference. It must run after layout, since width and height feed
	 * scale() and every margin.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		// The scale runs from 95 at reference y 1685 up to 190 at y 835, 170 reference pixels per
		// 19 beats. For height 1920 and a target of 126, temp is 31/19 = 1.63, so my = 1685 - 277
		// = 1408.
		temp = (pulse_num - 95) / 19.0F;
		my = ((1685 * height / 1920)
				- (int) (temp * 170 * height / 1920));
 		// BT_Service.HR receives the target as a whole percent of 220 minus the age; PULSE_TARGET
 		// receives the rate itself.
 		BT_Service.HR = (int) ((float) ((float) pulse_num / (220 - AGE)) * 100);
		BT_Service.PULSE_TARGET = pulse_num;
		if(background == null) background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams RllParams = (RelativeLayout.LayoutParams) Logo_Image.getLayoutParams();
		RllParams.leftMargin = (int) ((66 * width )/ 1080);
		RllParams.topMargin = (int) ((97 * height) / 1920);
		Logo_Image.setLayoutParams(RllParams);
		if(Logo == null) Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		RelativeLayout.LayoutParams RlmParams = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		RlmParams.leftMargin = (int) ((555 * width )/ 1080);
		RlmParams.topMargin = (int) ((97 * height) / 1920);
		mode.setLayoutParams(RlmParams);
        mode.setLayoutParams(RlmParams);
		if(mode_b == null) mode_b = scale(decodeFile(pmode[TF35_Program.id]));
		mode.setImageBitmap(mode_b);
		RelativeLayout.LayoutParams RlnParams = (RelativeLayout.LayoutParams) notice_bg.getLayoutParams();
		RlnParams.leftMargin = (int) ((1 * width )/ 1080);
		RlnParams.bottomMargin = (int) ((1 * height) / 1920);
		notice_bg.setLayoutParams(RlnParams);
		if(notice_bg_b == null) notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);
		RelativeLayout.LayoutParams RlnParams2 = (RelativeLayout.LayoutParams) notice.getLayoutParams();
		RlnParams2.leftMargin = (int) ((1 * width )/ 1080);
		RlnParams2.bottomMargin = (int) ((15 * height) / 1920);
		notice.setLayoutParams(RlnParams2);
		// notice_b was cleared in onCreate, so this image is decoded again for each new activity
		// while the other static bitmaps are reused.
		if(notice_b == null) notice_b = scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);
		RelativeLayout.LayoutParams RlbParams = (RelativeLayout.LayoutParams) point.getLayoutParams();
		RlbParams.leftMargin = (int) ((202 * width )/ 1080);
		RlbParams.topMargin = (int) my ;
		point.setLayoutParams(RlbParams);
		if(point_image == null) point_image = scale(decodeFile(R.drawable.p10_point));
		point.setImageBitmap(point_image);
		RelativeLayout.LayoutParams RlpParams = (RelativeLayout.LayoutParams) pulse.getLayoutParams();
		RlpParams.leftMargin = (int) ((435*width) / 1080);
		// The label sits 3 reference pixels below the top of the point and moves with it.
		RlpParams.topMargin = (int) my +  (((int) (3*height) / 1920));
		pulse.setLayoutParams(RlpParams);
		// Shows the rate with its percent truncated, for example 126(70%).
		pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)Percentage)+"%)");
		pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX, (52*width)/1080);
		RelativeLayout.LayoutParams RluParams = (RelativeLayout.LayoutParams) add.getLayoutParams();
		RluParams.leftMargin = (int) ((922 * width )/ 1080);
		RluParams.topMargin = (int) ((960 * height) / 1920);
		add.setLayoutParams(RluParams);
		// Both states are decoded together so the touch listeners always have the pressed and the
		// released image.
		if(add_up == null || add_press == null){
			add_up = scale(decodeFile(R.drawable.btn_distance_up));
			add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
			}
		add.setImageBitmap(add_up);
		RelativeLayout.LayoutParams RldParams = (RelativeLayout.LayoutParams) down.getLayoutParams();
		RldParams.leftMargin = (int) ((922 * width )/ 1080);
		RldParams.topMargin = (int) ((1567 * height) / 1920);
		down.setLayoutParams(RldParams);
		if(down_up == null || down_press == null){
			down_up = scale(decodeFile(R.drawable.btn_distance_down));
			down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
			}
		down.setImageBitmap(down_up);
		RelativeLayout.LayoutParams RlcParams = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		RlcParams.leftMargin = (int) ((525 * width )/ 1080);
		RlcParams.topMargin = (int) ((522 * height) / 1920);
		colon.setLayoutParams(RlcParams);
		// The colon and two zeros form a fixed part of the time to the right of the two minute
		// wheels.
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (150*width)/1080);
        RelativeLayout.LayoutParams Rlt1Params = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
        Rlt1Params.leftMargin = (int) ((234 *width )/ 1080);
        Rlt1Params.topMargin = (int) ((450 *height) / 1920);
        Ten_Min.setLayoutParams(Rlt1Params);
        // Each wheel is sized to 150 by 367 reference pixels; its rows are 165 reference pixels
        // tall, set in the adapters.
        Ten_Min.getLayoutParams().width = (int) ((150*width)/1080);
        Ten_Min.getLayoutParams().height = (int) ((367*height) / 1920);
        Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
        RelativeLayout.LayoutParams Rlt2Params = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
        Rlt2Params.leftMargin = (int) ((380 * width )/ 1080);
        Rlt2Params.topMargin = (int) ((450 * height) / 1920);
        Num_Min.setLayoutParams(Rlt2Params);
        Num_Min.getLayoutParams().width = (int) ((150*width)/1080);
        Num_Min.getLayoutParams().height = (int) ((367*height) / 1920);
        Num_Min.setLayoutParams(Num_Min.getLayoutParams());
        RelativeLayout.LayoutParams RltbgParams = (RelativeLayout.LayoutParams) time_bg.getLayoutParams();
        RltbgParams.leftMargin = (int) ((1 * width )/ 1080);
        RltbgParams.topMargin = (int) ((450 * height) / 1920);
        time_bg.setLayoutParams(RltbgParams);
        time_bg.getLayoutParams().width = (int) ((933*width)/1080);
        time_bg.getLayoutParams().height = (int) ((372*height) / 1920);
        time_bg.setLayoutParams(time_bg.getLayoutParams());
        if(time_bg_b == null)time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
        time_bg.setImageBitmap(time_bg_b);
        RelativeLayout.LayoutParams RltnParams = (RelativeLayout.LayoutParams) set_min_ten.getLayoutParams();
        RltnParams.leftMargin = (int) ((207 * width )/ 1080);
        RltnParams.topMargin = (int) ((533 * height) / 1920);
        set_min_ten.setLayoutParams(RltnParams);
        if(set_min_b == null)set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
        set_min_ten.setImageBitmap(set_min_b);
        RelativeLayout.LayoutParams RltsParams = (RelativeLayout.LayoutParams) set_min.getLayoutParams();
        RltsParams.leftMargin = (int) ((352 * width )/ 1080);
        RltsParams.topMargin = (int) ((533 * height) / 1920);
        set_min.setLayoutParams(RltsParams);
        if(set_min_b == null)set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
        set_min.setImageBitmap(set_min_b);
        RelativeLayout.LayoutParams RlgParams = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
		RlgParams.leftMargin = (int) ((30 * width )/1080);
		RlgParams.topMargin = (int) ((460 * height )/1920);
		BGData.setLayoutParams(RlgParams);
		// The chart view is replaced by a new instance now that width and height are set.
		BGData.removeView(DataView);
		DataView = new HRC_Target_data(this);
		BGData.addView(DataView);
        min_ten_adapter = new Min_Ten_Adapter(Set_HRC.this);
        min_num_adapter = new Min_Num_Adapter(Set_HRC.this);	
        // time_move is 2*height/1280 rounded half up and shifts the wheels' start row and snap
        // thresholds; height 1920 gives exactly 3, and 1800 gives 2.81, rounded to 3. At 1280 or
        // less it is left as it was.
        if(height > 1280)
        	if(((float)(((float)height/1280)*2)*10) % 10>= 5) time_move = (int) (((float)height/1280)*2)+1;
        	else time_move = (int) (((float)height/1280)*2);
        // densityDpi/160 == 2 covers 320 to 479 dpi; on such screens under 1280 tall the nudge is
        // 12/2 = 6, between 1280 and 1920 tall it is -12, and otherwise it stays 0.
        if(densityDPI / 160 == 2 && height < 1280) DPI_Multipule = (12/ (densityDPI / 160));
        else {
        	if(height < 1920 && height > 1280)DPI_Multipule = -12;
        }
        Ten_Min.setAdapter(min_ten_adapter);
        Ten_Min.setDividerHeight(0);
        Ten_Min.setVerticalScrollBarEnabled(false);
        // Starting near row 1000 of the endless list leaves room to scroll both ways, and each
        // row's digit follows from its position modulo the digit count.
        Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
        // Shifts the content by DPI_Multipule - 41 pixels; with no nudge that is -41.
        Ten_Min.scrollTo(0, DPI_Multipule - 41);
        Num_Min.setAdapter(min_num_adapter);
        Num_Min.setDividerHeight(0);
        Num_Min.setVerticalScrollBarEnabled(false);
        Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);
        Num_Min.scrollTo(0, DPI_Multipule - 41);
	}
	
	/**
	 * Resizes a bitmap with filtering by width/720 and height/1280; on a 1080 by 1920 layout both
	 * factors are 1.5. It relies on width and height having been set by set_parms.
	 */
	private Bitmap scale(Bitmap bm) {
		int width_bk = bm.getWidth();
		int height_bk = bm.getHeight();
		float scaleWidth = Set_HRC.width / 720;
		float scaleHeight = Set_HRC.height / 1280;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap
				.createBitmap(bm, 0, 0, width_bk, height_bk, matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * Attaches the drag handler for the point, the press images for add and down, and the snap
	 * handlers that turn wheel positions into minutes.
	 */
	public void onTouchActive(){
		point.setOnTouchListener(new View.OnTouchListener() {							
			public boolean onTouch(View arg0, MotionEvent event) {
				// ACTION_DOWN has no break, so it records the grab offset and then runs the
				// ACTION_MOVE code, and a tap alone moves the point.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = arg0.getX();
					y = event.getY();
				case MotionEvent.ACTION_MOVE:
					if (event.getRawX() - x != 0)
						mx = x;
					else
						mx = event.getRawX() - x;
					// my is the finger's raw screen y minus the grab offset inside the point, then
					// clamped to the scale between 835 and 1685 reference pixels.
					my = event.getRawY() - y ;
					if (my >= (1685 * height / 1920))
						my = (1685 * height / 1920);
					else if (my <= (835 * height / 1920))
						my = (835 * height / 1920);
						// Only the second clamp is inside the else-if; the steps from here run on
						// every down and move. They invert set_parms' mapping with rounding: for
						// height 1920 and my 1408, temp is 277/170 = 1.629 and temp*19+95 =
						// 125.96, which rounds to 126. The clamp keeps value between 95 and 190.
						temp = ((1685 * height / 1920) - my) / ((170*height)/1920);
						if ((temp * 19 + 95) * 10 % 10 >= 5)
							value = (int) (temp * 19 + 95) + 1;
						else
							value = (int) (temp * 19 + 95);
						pulse_num = value;
						BT_Service.HR = (int) ((float) ((float) value / (220 - AGE)) * 100);
						BT_Service.PULSE_TARGET = pulse_num;
						RelativeLayout.LayoutParams RlpParams = (RelativeLayout.LayoutParams) pulse.getLayoutParams();
						RlpParams.leftMargin = (int) ((435*width) / 1080);
						RlpParams.topMargin = (int) my + (((int) (3*height) / 1920));
						pulse.setLayoutParams(RlpParams);
						pulse.setText(String.valueOf(value)+"("+String.valueOf((int)((float)((float)value/(220-AGE))*100))+"%)");
						RelativeLayout.LayoutParams RlbParams = (RelativeLayout.LayoutParams) point.getLayoutParams();
						RlbParams.leftMargin = (int) ((202 * width )/ 1080);
						RlbParams.topMargin = (int) my ;
						point.setLayoutParams(RlbParams);
						// The chart is redrawn after each move and for every other action.
						DataView.invalidate();			
						break;
				default:
					DataView.invalidate();
					break;
				}
				return true;
			}
		});
		
		// Returning false lets the click still reach onClick, so this listener only swaps the
		// pressed and released images.
		add.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View arg0, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						add.setImageBitmap(add_press);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						add.setImageBitmap(add_up);
					}
					return false;
			}
		});
		
		down.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View arg0, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						down.setImageBitmap(down_press);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						down.setImageBitmap(down_up);
					}
					return false;
			}
		});
		
	    // When a fling or drag ends, the wheel is snapped by scrolling according to how far the
	    // first row's top lies above the list, and the tens digit is read from the first visible
	    // position.
	    Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener(){
	        @Override
	        public void onScrollStateChanged(AbsListView absListView, int scrollState)
	        {
		        boolean touch = false;
	            switch(scrollState)
	            {
	                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
	                    break;
	                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:	
	                	// A first row more than 105 + 15*time_move pixels out gets the larger
	                	// correction, and touch records that the digit shown is one row further
	                	// along.
	                	if(Ten_Min.getChildAt(0).getTop() < -((time_move*15)+105)){	
	                		Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+58+(time_move*35));
	                		touch = true;
	                		}
	                	else if(Ten_Min.getChildAt(0).getTop() > -((time_move*15)+105) && Ten_Min.getChildAt(0).getTop() < -((time_move*15)+58))
	                		Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+(time_move*15));
	                	else Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+(time_move*15));
	                	// Row p shows ten_string[p % 9], the digit p%9+1; the digit in the window
	                	// is read 2 rows on, or 3 after the larger snap. For first row 1000:
	                	// (1+2)%9 = 3. A result of 0 stands for the last entry, 9.
	                	if(touch == true) TenMin = (Ten_Min.getFirstVisiblePosition()%9+3)%9;
	                	else TenMin = (Ten_Min.getFirstVisiblePosition()%9+2)%9;
	                	if (TenMin == 0) TenMin = 9;
	    				// Minutes are TenMin*10+MIN and stTime is that in seconds, so 3 and 0 give
	    				// 30 minutes and 1800 seconds. Each wheel writes the total using the other
	    				// wheel's last digit.
	    				BT_Service.MIN_SEN = TenMin * 10 + MIN;
	    				BT_Service.stTime = BT_Service.MIN_SEN * 60;
	                	break;
	                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:	
	                    break;
	            }
	        }
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	    });
	    
	    Num_Min.setOnScrollListener(new AbsListView.OnScrollListener(){
	        @Override
	        public void onScrollStateChanged(AbsListView absListView, int scrollState)
	        {
		        boolean touch = false;
	            switch(scrollState)
	            {
	                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:	
	                    break;
	                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:	
	                	if(Num_Min.getChildAt(0).getTop() < -((time_move*15)+105)){
	                		Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+106+58+(time_move*35));
	                		touch = true;
	                		}
	                	else if(Num_Min.getChildAt(0).getTop() > -((time_move*15)+105) && Num_Min.getChildAt(0).getTop() < -((time_move*15)+58))
	                		Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+(time_move*15));
	                	else Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+(time_move*15));
						// Row p shows string[p % 10]; the digit is read 1 row on, or 2 after the
						// larger snap, so first row 999 gives (9+1)%10 = 0.
						if(touch == true) MIN = (Num_Min.getFirstVisiblePosition()%10+2)%10;
						else MIN = (Num_Min.getFirstVisiblePosition()%10+1)%10;
	    				BT_Service.MIN_SEN = TenMin * 10 + MIN;
	    				BT_Service.stTime = BT_Service.MIN_SEN * 60;
	    				break;
	                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	                    break;
	            }
	        }
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	    });
	    
	}
    
	/**
	 * Adapter for the tens wheel: a practically endless list whose rows repeat the digits 1 to 9.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			// Integer.MAX_VALUE rows make the list practically endless; the digits repeat by
			// modulo.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Inflates a fresh row for each call and stores its text view in the shared field ten; the
		 * row height is 165 reference pixels scaled by width, and the text size 150.
		 */
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view;
			view = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) view.findViewById(R.id.Min);
			ten.getLayoutParams().height = (int) ((165*width) / 1080);
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[arg0 % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, (150*width)/1080);
			return view;
		}
	}
	
	/**
	 * Adapter for the units wheel, built like Min_Ten_Adapter but cycling the digits 0 to 9.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view;
			view = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) view.findViewById(R.id.Min);
			num.getLayoutParams().height = (int) ((165*width) / 1080);
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[arg0 % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, (150*width)/1080);
			return view;	 
		}
	}
	
    /**
     * Last rows built by the adapters; each getView call overwrites them.
     */
    private TextView num, ten;
	/**
	 * Created with the activity on the main thread, so messages from RunThread are handled there,
	 * where dialogs may be shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 400) {
				showdialog(1);
			} 
		}
	};
	
	/**
	 * Shows a notice whose only button sends the user to MainActivity and closes this screen. Only
	 * id 1 shows anything.
	 */
	public void showdialog(int id){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		android.content.DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {							
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent();
				i.setClass(Set_HRC.this, MainActivity.class);
				startActivity(i);
				Set_HRC.this.finish();
				}
		};
		dialog.setTitle(R.string.his_Notice);
		if(id == 1){
			dialog.setNeutralButton(R.string.common_ok, listener);
			dialog.setMessage(R.string.common_safety_key);
			dialog.show();	
		}
	}
	
	/**
	 * Opens Run_HRC and closes this screen; RunThread calls it once BT_Service.RUNSTATE reaches
	 * 222.
	 */
	public void start_run() {
		Intent i = new Intent();
		i.setClass(this, Run_HRC.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Polls BT_Service every 500 ms. A CONNECTSTATE of 2222 goes back to MainActivity, a RUNSTATE
	 * of 777 asks the handler for the notice dialog, and a RUNSTATE of 222 ends the loop and
	 * starts the run. Each of these ends the thread.
	 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (BT_Service.RUNSTATE != 222) {
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent i = new Intent();
						i.setClass(Set_HRC.this, MainActivity.class);
						startActivity(i);
						finish();
						return;
					}else if (BT_Service.RUNSTATE == 777) {
						Message message = new Message();
						message.what = 400;
						// Dialogs need the main thread, so the request is passed on as message 400
						// instead of being shown here.
						Set_HRC.this.handler.sendMessage(message);
						return;
					} else
						Thread.sleep(500);
				}
				start_run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Decodes a raw resource with RGB_565, at 2 bytes per pixel and with no alpha channel, half
	 * the memory of ARGB_8888. The stream is closed in finally even when decoding throws.
	 */
	public Bitmap decodeFile(int resident) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream bitmapIs = this.getResources().openRawResource(resident);
		try {
			return BitmapFactory.decodeStream(bitmapIs, null, options);
		} finally {
			try {
				bitmapIs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Steps the target by one beat per press within 95 to 190, then repeats set_parms' mapping to
	 * move the point and label and sends the new target to BT_Service.
	 */
	public void onClick(View arg0) {
		if (arg0 == add) {
				pulse_num++;
				if(pulse_num >= 190)pulse_num = 190;
				temp = (pulse_num - 95) / 19.0F;
				// Same mapping as set_parms without truncating the offset: 190 gives temp 5 and my
				// = 835 reference pixels, the top of the scale.
				my = ((1685 * height) / 1920) - (temp * 170 * height / 1920);
				BT_Service.HR = (int)((float)((float) pulse_num / (220 - AGE)) * 100);
				BT_Service.PULSE_TARGET = pulse_num;
				RelativeLayout.LayoutParams RlpParams = (RelativeLayout.LayoutParams) pulse.getLayoutParams();
				RlpParams.leftMargin = (int) ((435 * width) / 1080);
				RlpParams.topMargin = (int) my + (((int) (3 * height) / 1920));
				pulse.setLayoutParams(RlpParams);
				pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)((float)((float)pulse_num/(220-AGE))*100))+"%)");
				RelativeLayout.LayoutParams RlbParams = (RelativeLayout.LayoutParams) point.getLayoutParams();
				RlbParams.leftMargin = (int) ((202 * width) / 1080);
				RlbParams.topMargin = (int) my;
				point.setLayoutParams(RlbParams);
		} else if (arg0 == down) {
				pulse_num--;
				if(pulse_num <= 95)pulse_num = 95;	
				temp = (pulse_num - 95) / 19.0F;
				my = ((1685 * height / 1920) - (temp * 170 * height / 1920));
				BT_Service.HR = (int)((float)((float) pulse_num / (220 - AGE)) * 100);
				BT_Service.PULSE_TARGET = pulse_num;
				RelativeLayout.LayoutParams RlpParams = (RelativeLayout.LayoutParams) pulse.getLayoutParams();
				RlpParams.leftMargin = (int) ((435 * width) / 1080);
				RlpParams.topMargin = (int) my	+ (((int) (3 * height) / 1920));
				pulse.setLayoutParams(RlpParams);
				pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)((float)((float)pulse_num/(220-AGE))*100))+"%)");
				RelativeLayout.LayoutParams RlbParams = (RelativeLayout.LayoutParams) point.getLayoutParams();
				RlbParams.leftMargin = (int) ((202* width) / 1080);
				RlbParams.topMargin = (int) my;
				point.setLayoutParams(RlbParams);
		}
	}
	
	/**
	 * Menu is swallowed, back returns to TF35_Program and closes this screen, and any other key is
	 * reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent i = new Intent();
			i.setClass(this, TF35_Program.class);
			startActivity(i);
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Interrupting the thread breaks its sleep so it stops polling after the screen is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (START.isAlive())
			START.interrupt();
	}
}
