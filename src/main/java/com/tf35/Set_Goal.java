/*
 * Shows a goal-setting screen where the user picks a time, distance or calorie target, and writes
 * the choice into static fields of BT_Service. Once the first layout pass gives the screen size,
 * set_parms places every view as a fraction of a 1080x1920 design and loads bitmaps. The bitmaps
 * are scaled from a 720x1280 base and cached in static fields. Two endless ListViews act as tens
 * and units minute wheels: each snaps when scrolling stops and turns the shown digit into minutes
 * and seconds. A background RunThread polls BT_Service every 500 ms and leaves for Run_Manual,
 * MainActivity or a notice dialog, depending on the state values it finds.
 */
package com.tf35;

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
import android.widget.Button;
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

public class Set_Goal extends Activity implements View.OnClickListener {
	/**
	 * Filled from the root layout size in set_parms; scale and both adapters read them, so they
	 * are 0 until the first layout pass has run.
	 */
	public static int width, height;
	/**
	 * Extra pixel offset used when the wheels are snapped and first positioned; it grows with
	 * screen height above 1280 and stays unchanged on shorter screens.
	 */
	public static int time_move;// 畫面位移
	private RelativeLayout layout;
	private ListView Ten_Min;
	private ListView Num_Min;
	private LinearLayout BGData;
	private ImageView Logo_Image, mode, time_bg, set_min, set_min_ten, notice, notice_bg;
	private ImageButton tick_time, tick_dis, tick_cal, cal_add, cal_res, dis_add,dis_res;// tick = 下方勾選按鈕
	private Goal_Data DataView;
	private TextView num,ten,colon;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy if still running.
	 */
	private RunThread START = new RunThread();// 等待執行緒
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Static caches shared by every instance; each is decoded only while null, so later launches
	 * reuse the bitmaps scaled for the screen size seen at first decode.
	 */
	private static Bitmap background, Logo, mode_b, time_bg_b, set_min_b,
	cal_add_up, cal_add_press, cal_down_up, cal_down_press, dis_add_up,
	dis_add_press, dis_down_up, dis_down_press, tick_b, tick_non_b, time_bg_b_non,
	notice_bg_b,notice_b;
	/**
	 * After set_parms or any tick click, exactly one of these is true.
	 */
	public static boolean choice_time = true, choice_dis, choice_cal;
	/**
	 * Current wheel digits; the defaults 3 and 0 mean 30 minutes, matching the 30 * 60 seconds set
	 * in onCreate.
	 */
	private int MIN = 0, TenMin = 3;
	/**
	 * Units wheel labels 0 to 9; the adapter picks one by position % 10.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Tens wheel labels start at 1, so the label at position p is p % 9 + 1 and the wheel never
	 * shows 0.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private int densityDPI = 0, DPI_Multipule = 0;

	/**
	 * Indexed by TF35_Program.id, so that value must lie in 0..8.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run, R.drawable.interval_run,
			R.drawable.lsd_run, R.drawable.gerkin_run, R.drawable.custom_run,
			R.drawable.hrc_run };
	/**
	 * Wraps a scaled bitmap so it can be set as the layout background.
	 */
	Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 無title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隱藏狀態欄
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 螢幕長亮

		setContentView(R.layout.choice_time_dis_cal);// 設定layout
		DisplayMetrics dm = new DisplayMetrics();// DPI
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;

		layout = (RelativeLayout) findViewById(R.id.layout);
		mode = (ImageView) findViewById(R.id.Mode);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		// Custom view that draws the goal values; every onClick branch invalidates it after
		// changing BT_Service values.
		DataView = new Goal_Data(Set_Goal.this);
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
		
		// Hides the stock button backgrounds so only the bitmaps set later are visible.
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

		// Sizes are 0 during onCreate, so all placement waits for the first global layout.
		ViewTreeObserver vto = layout.getViewTreeObserver();// ViewTreeObserver是一個觀察者，他包含多種情形下的回撥
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// Removing the listener first makes set_parms run once instead of on every later
				// layout pass.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		
		// Only when clearParam returns true is the time countdown enabled, with a default of 1800
		// seconds.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 30 * 60;
		}
		// Wheel and touch listeners are attached now; the adapters they scroll are only set later,
		// in set_parms.
		onTouchActive();// 各功能呼叫
		START.start();
	}

	/**
	 * Each margin is a design coordinate times the real size over 1080 or 1920, in integer math:
	 * at width 720, a left margin of 66 becomes 66 * 720 / 1080 = 44 px.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		if (background == null) {
			// scale reads width and height, so the decode must happen after they are set above.
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		
		RelativeLayout.LayoutParams Logo_Set = (RelativeLayout.LayoutParams) Logo_Image.getLayoutParams();
		Logo_Set.leftMargin = width * 66 / 1080;
		Logo_Set.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(Logo_Set);
		if (Logo == null) {
			Logo = scale(decodeFile(R.drawable.program_logo));
		}
		Logo_Image.setImageBitmap(Logo);
		
		RelativeLayout.LayoutParams mode_Set = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		mode_Set.leftMargin = width * 555 / 1080;
		mode_Set.topMargin = height * 97 / 1920;
		mode.setLayoutParams(mode_Set);
		if (mode_b == null) {
			// The mode image is chosen by TF35_Program.id when first decoded and then reused from
			// the static cache.
			mode_b = scale(decodeFile(pmode[TF35_Program.id]));
		}
		mode.setImageBitmap(mode_b);
	
		RelativeLayout.LayoutParams time_Set = (RelativeLayout.LayoutParams) time_bg.getLayoutParams();
		// Integer division gives 1 px for widths from 1080 to 2159 and 0 px below 1080.
		time_Set.leftMargin = width / 1080;
		time_Set.topMargin = height * 825 / 1920;
		time_bg.setLayoutParams(time_Set);
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		// If either of the pair is missing, both bitmaps are decoded again, keeping the lit and
		// dimmed versions at the same scale.
		if (time_bg_b == null || time_bg_b_non == null) {
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
			time_bg_b_non = scale(decodeFile(R.drawable.time_non));
		}
		time_bg.setImageBitmap(time_bg_b);
		
		RelativeLayout.LayoutParams set_min_ten_Set = (RelativeLayout.LayoutParams) set_min_ten.getLayoutParams();
		set_min_ten_Set.leftMargin = width * 207 / 1080;
		set_min_ten_Set.topMargin = height * 903 / 1920;
		set_min_ten.setLayoutParams(set_min_ten_Set);
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min_ten.setImageBitmap(set_min_b);
		
		RelativeLayout.LayoutParams set_min_Set = (RelativeLayout.LayoutParams) set_min.getLayoutParams();
		set_min_Set.leftMargin = width * 352 / 1080;
		set_min_Set.topMargin = height * 903 / 1920;
		set_min.setLayoutParams(set_min_Set);
		// set_min_b was already set a few lines up, so both digit frames show the same bitmap
		// object.
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);
		
		// notice_bg
		RelativeLayout.LayoutParams notice_bg_Set = (RelativeLayout.LayoutParams) notice_bg.getLayoutParams();
		notice_bg_Set.leftMargin = width / 1080;
		notice_bg_Set.bottomMargin = height / 1920;
		notice_bg.setLayoutParams(notice_bg_Set);
		if (notice_bg_b == null) {
			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		}
		notice_bg.setImageBitmap(notice_bg_b);
		// notice_微語
		RelativeLayout.LayoutParams notice_Set = (RelativeLayout.LayoutParams) notice.getLayoutParams();
		notice_Set.leftMargin = width / 1080;
		notice_Set.bottomMargin = height * 15 / 1920;
		notice.setLayoutParams(notice_Set);
		if (notice_b == null) {
			notice_b = scale(decodeFile(R.drawable.notice_word));
		}
		notice.setImageBitmap(notice_b);
		
		// ：
		RelativeLayout.LayoutParams notice_Colon = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		notice_Colon.leftMargin = width * 525 / 1080;
		notice_Colon.topMargin = height * 903 / 1920;
		colon.setLayoutParams(notice_Colon);
		// The seconds are fixed at "00"; only the minutes come from the wheels.
		colon.setText(":  0 0");
		// Same pixel size as the wheel digits, 150/1080 of the width.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

		// 十分
		RelativeLayout.LayoutParams Ten_Min_Set = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
		Ten_Min_Set.leftMargin = width * 234 / 1080;
		Ten_Min_Set.topMargin = height * 825 / 1920;
		Ten_Min.setLayoutParams(Ten_Min_Set);
		// Each wheel is 225/1080 of the width wide and 367/1920 of the height tall; rows are
		// 165/1080 of the width, so at 1080x1920 about 2.2 rows fit.
		Ten_Min.getLayoutParams().width = width * 225 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		
		// 分
		RelativeLayout.LayoutParams Num_Min_Set = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
		Num_Min_Set.leftMargin = width * 380 / 1080;
		Num_Min_Set.topMargin = height * 825 / 1920;
		Num_Min.setLayoutParams(Num_Min_Set);
		Num_Min.getLayoutParams().width = width * 225 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		// data
		RelativeLayout.LayoutParams BGData_Set = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
		BGData_Set.leftMargin = width * 30 / 1080;
		BGData_Set.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(BGData_Set);

		// tick_time
		RelativeLayout.LayoutParams tick_time_Set = (RelativeLayout.LayoutParams) tick_time.getLayoutParams();
		tick_time_Set.leftMargin = width * 75 / 1080;
		tick_time_Set.bottomMargin = height * 1350 / 1920;
		tick_time.setLayoutParams(tick_time_Set);
		// Both tick bitmaps are loaded together because the time tick shows tick_b and the other
		// two show tick_non_b.
		if (tick_b == null || tick_non_b == null) {
			tick_b = scale(decodeFile(R.drawable.tick));
			tick_non_b = scale(decodeFile(R.drawable.tick_non));
		}
		tick_time.setImageBitmap(tick_b);

		// tick_dis
		RelativeLayout.LayoutParams tick_dis_Set = (RelativeLayout.LayoutParams) tick_dis.getLayoutParams();
		tick_dis_Set.leftMargin = width * 75 / 1080;
		tick_dis_Set.bottomMargin = height * 1230 / 1920;
		tick_dis.setLayoutParams(tick_dis_Set);
		tick_dis.setImageBitmap(tick_non_b);

		// tick_cal
		RelativeLayout.LayoutParams tick_cal_Set = (RelativeLayout.LayoutParams) tick_cal.getLayoutParams();
		tick_cal_Set.leftMargin = width * 75 / 1080;
		tick_cal_Set.bottomMargin = height * 1110 / 1920;
		tick_cal.setLayoutParams(tick_cal_Set);
		tick_cal.setImageBitmap(tick_non_b);

		RelativeLayout.LayoutParams cal_add_up_Set = (RelativeLayout.LayoutParams) cal_add.getLayoutParams();
		cal_add_up_Set.leftMargin = width * 798 / 1080;
		cal_add_up_Set.topMargin = height * 1432 / 1920;
		cal_add.setLayoutParams(cal_add_up_Set);
		if (cal_add_up == null || cal_add_press == null) {
			cal_add_up = scale(decodeFile(R.drawable.btn_calories_up));
			cal_add_press = scale(decodeFile(R.drawable.btn_calories_up_press));
		}
		cal_add.setImageBitmap(cal_add_up);

		RelativeLayout.LayoutParams cal_res_down_Set = (RelativeLayout.LayoutParams) cal_res.getLayoutParams();
		cal_res_down_Set.leftMargin = width * 798 / 1080;
		cal_res_down_Set.topMargin = height * 1627 / 1920;
		cal_res.setLayoutParams(cal_res_down_Set);
		if (cal_down_up == null || cal_down_press == null) {
			cal_down_up = scale(decodeFile(R.drawable.btn_calories_down));
			cal_down_press = scale(decodeFile(R.drawable.btn_calories_down_press));
		}
		cal_res.setImageBitmap(cal_down_up);

		RelativeLayout.LayoutParams dis_add_up_Set = (RelativeLayout.LayoutParams) dis_add.getLayoutParams();
		dis_add_up_Set.leftMargin = width * 327 / 1080;
		dis_add_up_Set.topMargin = height * 1425 / 1920;
		dis_add.setLayoutParams(dis_add_up_Set);
		if (dis_add_up == null || dis_add_press == null) {
			dis_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			dis_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		dis_add.setImageBitmap(dis_add_up);

		RelativeLayout.LayoutParams dis_res_down_Set = (RelativeLayout.LayoutParams) dis_res.getLayoutParams();
		dis_res_down_Set.leftMargin = width * 327 / 1080;
		dis_res_down_Set.topMargin = height * 1627 / 1920;
		dis_res.setLayoutParams(dis_res_down_Set);
		if (dis_down_up == null || dis_down_press == null) {
			dis_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			dis_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		dis_res.setImageBitmap(dis_down_up);

		
		min_ten_adapter = new Min_Ten_Adapter(Set_Goal.this);
		min_num_adapter = new Min_Num_Adapter(Set_Goal.this);
		
		// time_move is height / 1280 * 2, rounded half up by testing the first decimal. At height
		// 1600 this is 2.5, the tenths digit is 5, so time_move = 3. At height 1920 it is exactly
		// 3.0, so time_move = 3.
		if (height > 1280) {
			if (((height / (float) 1280) * (float) 2 * 10) % 10 >= 5) {
				time_move = (int) (((float) height / (float) 1280) * (float) 2) + 1;

			} else {
				time_move = (int) (((float) height / (float) 1280) * (float) 2);
			}
		}

		// densityDpi / 160 is integer math: at 320 dpi with height under 1280 this gives 12 / 2 =
		// 6. Heights strictly between 1280 and 1920 get -12. Any other case leaves the value at 0.
		if ((densityDPI / 160) == 2 && height < 1280) {
			DPI_Multipule = 12 / (densityDPI / 160);
		} else {
			if (height < 1920 && height > 1280) {
				DPI_Multipule = -12;
			}
		}
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near position 1000 of an endless list lets the user scroll either way. With
		// time_move 0, position 1001 shows 1001 % 9 + 1 = 3, the default tens digit.
		Ten_Min.setSelectionFromTop(1001 - time_move,1003 - time_move);
		// Shifts the list contents by a pixel amount that depends on density and height, so the
		// digits line up with the frame images.
		Ten_Min.scrollTo(0, DPI_Multipule - 41);
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// Position 999 shows 9 and 1000 shows 0, the default units digit.
		Num_Min.setSelectionFromTop(999 - time_move,1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);

		// The screen always opens in time mode, with only the time controls visible.
		choice_time = true;
		choice_dis = false;
		choice_cal = false;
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
	 * Assets are drawn for 720x1280, so a 1080x1920 screen gives factors of 1.5 on both axes; the
	 * aspect ratio follows the screen, not the source image.
	 */
	private Bitmap scale(Bitmap bm) {
		int w = bm.getWidth();
		int h = bm.getHeight();
		float scaleWidth = ((float) width / 720);
		float scaleHeight = ((float) height / 1280);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap reSizeBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		return reSizeBitmap;
	}
	/**
	 * RGB_565 uses half the memory of ARGB_8888 but drops alpha. The stream is closed in finally
	 * even when decoding fails, and BitmapFactory returns null for data it cannot decode.
	 */
	public Bitmap decodeFile(int bmdata) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = Set_Goal.this.getResources().openRawResource(bmdata);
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
	public void onTouchActive() {
		Ten_Min.setOnScrollListener(new OnScrollListener() {
			// Only the idle state matters: once the fling ends, the first child's top offset
			// decides which row to snap to.
			public void onScrollStateChanged(AbsListView view, int  scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					boolean move = false;
					// With time_move 0, a first row scrolled more than 105 px out of view snaps
					// forward by top + 163, and the next row counts as chosen (move = true).
					if (Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 105)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 105 + 58 + time_move * 35);
						move = true;
					} else {
						if (Ten_Min.getChildAt(0).getTop() > -(time_move * 15 + 105) &&Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 58)) {
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58 + time_move * 15);
						} else {						
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58 + time_move * 15);
						}
					}
					if (move == true) {
						// Example: first visible position 1001 gives (2 + 2) % 9 = 4, or 5 when
						// move is true. A result of 0 maps to 9 below, since this wheel has no 0.
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9);

					} else {
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9);
					}
					
					if (TenMin == 0) {
						TenMin = 9;
					} 
					// Total minutes, then seconds: tens 3 and units 5 give 35 minutes and stTime
					// 2100.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		
		Num_Min.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					boolean move = false;
					if (Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 105)) {
						Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop() + 106 + 58 + time_move * 35);
						move = true;
					} else {
						if (Num_Min.getChildAt(0).getTop() > -(time_move * 15 + 105) && Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 58)) {
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58 + time_move * 15);
						} else {						
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58 + time_move * 15);
						}
					}

					if (move == true) {
						// The units label at position p is p % 10, and the chosen row is one or
						// two rows past the first visible. For example, first position 999 without
						// move gives (9 + 1) % 10 = 0.
						MIN = ((Num_Min.getFirstVisiblePosition() % 10 + 2) % 10);
					} else {
						MIN = ((Num_Min.getFirstVisiblePosition() % 10 + 1) % 10);
					}

					// Recomputed here as well, so whichever wheel stops last writes the combined
					// value.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});

		// Shows the pressed image while the finger is down. Returning false lets the event go on,
		// so onClick still fires.
		cal_add.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_DOWN) {
					cal_add.setImageBitmap(cal_add_press);
				} else if (event.getAction() == event.ACTION_UP) {
					cal_add.setImageBitmap(cal_add_up);
				}
				return false;
			}
		});
		cal_res.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_DOWN) {
					cal_res.setImageBitmap(cal_down_press);
				} else if (event.getAction() == event.ACTION_UP) {
					cal_res.setImageBitmap(cal_down_up);
				}
				return false;
			}
		});
		dis_add.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_DOWN) {
					dis_add.setImageBitmap(dis_add_press);
				} else if (event.getAction() == event.ACTION_UP) {
					dis_add.setImageBitmap(dis_add_up);
				}
				return false;
			}
		});
		dis_res.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_DOWN) {
					dis_res.setImageBitmap(dis_down_press);
				} else if (event.getAction() == event.ACTION_UP) {
					dis_res.setImageBitmap(dis_down_up);
				}
				return false;
			}
		});
	}
	
	/**
	 * Endless tens wheel: a count of Integer.MAX_VALUE with labels repeating every 9 rows. Each
	 * getView inflates a new row and sizes it from width.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		public Min_Ten_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertView.findViewById(R.id.Min);
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			// Position modulo 9 keeps the index inside ten_string for any position.
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return convertView;
		}
	}
	/**
	 * Endless units wheel, with labels 0 to 9 repeating every 10 rows.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		public Min_Num_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) convertView.findViewById(R.id.Min);
			num.getLayoutParams().height = width * 165 / 1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return convertView;
		}
	}

	/**
	 * Polls BT_Service every 500 ms. A RUNSTATE of 222 ends the loop and calls start_run. A
	 * CONNECTSTATE of 2222 returns to MainActivity. A RUNSTATE of 777 hands message 400 to the
	 * handler and stops polling.
	 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (BT_Service.RUNSTATE != 222) {
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_Goal.this, MainActivity.class);
						Set_Goal.this.startActivity(intent);
						Set_Goal.this.finish();
						return;
					}
					if (BT_Service.RUNSTATE == 777) {
						// The thread cannot build a dialog itself, so it posts to the handler
						// instead.
						Message message = new Message();
						message.what = 400;
						handler.sendMessage(message);// 發送訊息
						return;
					}
					// An interrupt from onDestroy throws here, and the catch ends the thread
					// without starting the run.
					Thread.sleep(500);
				}
				start_run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread, where
	 * showdialog can build its AlertDialog.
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
	 * Only count 1 builds and shows a dialog. Its single button returns to MainActivity and closes
	 * this screen.
	 */
	public void showdialog(int count) {
		Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set_Goal.this, MainActivity.class);
				Set_Goal.this.startActivity(intent);
				Set_Goal.this.finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		if (count == 1) {
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.setMessage(R.string.common_safety_key);
			builder.show();
		}
	}
	
	/**
	 * Called from RunThread once the loop sees RUNSTATE 222. It opens Run_Manual and finishes this
	 * activity.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_Goal.this, Run_Manual.class);
		startActivity(intent);
		Set_Goal.this.finish();
	}

	/**
	 * Distance moves in steps of 100. When UNIT is 170 it is held to 500..2000, otherwise to
	 * 300..1200. For example, 1950 + 100 = 2050 is clamped to 2000.
	 */
	public void onClick(View view) {
		if (view == dis_add) {
			if (BT_Service.UNIT == 170) {// distance
				BT_Service.DISTANCE += 100;
				if (BT_Service.DISTANCE >= 2000) {
					BT_Service.DISTANCE = 2000;
				}
			} else {
				BT_Service.DISTANCE += 100;
				if (BT_Service.DISTANCE >= 1200) {
					BT_Service.DISTANCE = 1200;
				}
			}
			// stDist is kept equal to DISTANCE after every change.
			BT_Service.stDist = BT_Service.DISTANCE;
			DataView.invalidate();// 更新資料
		} else if (view == dis_res) {

			if (BT_Service.UNIT == 170) {// distance
				BT_Service.DISTANCE -= 100;
				if (BT_Service.DISTANCE <= 500) {
					BT_Service.DISTANCE =  500;
				}
			} else {
				BT_Service.DISTANCE -= 100;
				if (BT_Service.DISTANCE <= 300) {
					BT_Service.DISTANCE = 300;
				}
			}
			BT_Service.stDist = BT_Service.DISTANCE;
			DataView.invalidate();// 更新資料
		}
		// Calories move in steps of 50 within 50..990. For example, 960 + 50 = 1010 is clamped to
		// 990, and one step down from there gives 940.
		if (view == cal_add) {
			BT_Service.CALORIES += 50;
			if (BT_Service.CALORIES >= 990) {
				BT_Service.CALORIES = 990;
			}
			BT_Service.stCal = BT_Service.CALORIES;
			DataView.invalidate();// 更新資料
		} else if (view == cal_res) {
			BT_Service.CALORIES -= 50;
			if (BT_Service.CALORIES <= 50) {
				BT_Service.CALORIES = 50;
			}
			BT_Service.stCal = BT_Service.CALORIES;
			DataView.invalidate();// 更新資料
		}
		// Time mode sets program 2 and zeroes distance and calories. Its minutes come from the
		// current wheel digits, and only this mode shows the wheels.
		if (view == tick_time) {
			choice_time = true;
			choice_dis = false;
			choice_cal = false;
			BT_Service.SetGoal_PROGRAM = 2;
			BT_Service.DISTANCE = 0;
			BT_Service.MIN_SEN = TenMin * 10 + MIN;
			BT_Service.CALORIES = 0;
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
			// The countdown flag for the chosen goal is set only when clearParam returns true, as
			// in onCreate.
			if (BT_Service.clearParam()) {
				BT_Service.IsCountDown_Time = true;
			}
			DataView.invalidate();// 更新資料
		} else if (view == tick_dis) {
			choice_time = false;
			choice_dis = true;
			choice_cal = false;
			BT_Service.SetGoal_PROGRAM = 4;
			BT_Service.DISTANCE = 1000;
			BT_Service.MIN_SEN = 0;
			BT_Service.CALORIES = 0;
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
			if (BT_Service.clearParam()) {
				BT_Service.IsCountDown_Dist = true;
			}
			DataView.invalidate();// 更新資料
		} else if (view == tick_cal) {
			choice_time = false;
			choice_dis = false;
			choice_cal = true;
			BT_Service.SetGoal_PROGRAM = 3;
			BT_Service.CALORIES = 200;
			BT_Service.MIN_SEN = 0;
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
			if (BT_Service.clearParam()) {
				BT_Service.IsCountDown_Cal = true;
			}
			DataView.invalidate();// 更新資料
		}
	}
	
	/**
	 * Menu is swallowed, and Back opens TF35_Program and closes this screen. Other keys return
	 * false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;// 攔截MENU事件，讓他不顯示
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_Goal.this, TF35_Program.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Interrupting the polling thread makes its sleep throw, so it ends without opening another
	 * screen after this one is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (START.isAlive()) {
			START.interrupt();
		}
	}
}
