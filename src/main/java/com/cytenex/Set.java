/*
 * Lets the user choose a run length in whole minutes on two endlessly scrolling digit wheels and
 * step a profile level up or down, then waits for shared service state before moving to the run
 * screen. onCreate wires views and listeners, but all sizing, bitmap scaling and wheel setup is
 * deferred to set_parms, which runs once after the first layout pass so that the static width and
 * height hold real pixel sizes. The scroll listeners read those sizes and the time_move offset
 * computed in set_parms, snap each wheel when it stops, and write the chosen minutes and seconds
 * into BT_Service statics. A background thread polls that service every 500 ms and decides whether
 * to open the run screen, show a notice or return to the main screen.
 */
package com.cytenex;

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

public class Set extends Activity implements View.OnClickListener {

	// 화면 사이즈
	public static int width, height;
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Wheel offset derived from screen height in set_parms and used by both snap listeners;
	 * static, so it keeps its last value when height is 1280 or less.
	 */
	public static int time_move;

	/************* Time list를 위한 String Array ***************/
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Labels for the tens wheel: nine entries with no zero, so the tens digit is always 1 to 9.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Current tens and units digits; the defaults 3 and 0 give 30 minutes, matching the 1800
	 * seconds set in onCreate.
	 */
	private int MIN = 0, TenMin = 3;

	private LinearLayout BGData;
	/****************** 해상도 별 사진 사용하기 위한 변수 ***************************/
	private Bitmap background, mode_b, notice_b, notice_bg_b, time_bg_b,
			run_b, logo;
	private Bitmap pro_down, pro_down_press, pro_up, pro_up_press, set_min_b;
	private ImageView mode, time_bg, run_img, notice_bg, notice, logo_img,
			set_min_ten, set_min;
	private TextView ten, num, colon;
	private Set_Data DataView;
	private ListView Ten_Min, Num_Min;
	private int densityDPI = 0, DPI_Multipule = 0;
	private RelativeLayout layout;
	private ImageButton pro_add, pro_res;
	/**
	 * Indexed by CYTENEX_Program.id, so that id must be 0 to 7.
	 */
	private int[] pmode = { R.drawable.manual_run,
			R.drawable.weight_loss_run,
			R.drawable.constant_load_run,
			R.drawable.interval_run,
			R.drawable.cv_workout_run,
			R.drawable.fat_burn_run,
			R.drawable.hrc_run,
			R.drawable.rolling_hills_run };
	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM must be 1 to 8; PROGRAM 1 selects index 0.
	 */
	private int[] run = { R.drawable.manual_setcalories_led,
			R.drawable.weight_loss_led,
			R.drawable.manual_setcalories_led,
			R.drawable.interval_led,
			R.drawable.cardio_led,
			R.drawable.fat_burn_led,
			R.drawable.manual_setcalories_led,
			R.drawable.cardio_led };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_profile);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		densityDPI = metrics.densityDpi;

		layout = (RelativeLayout) findViewById(R.id.layout);
		mode = (ImageView) findViewById(R.id.Mode);
		logo_img = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Set_Data(this);
		BGData.addView(DataView);
		// Draws the added Set_Data view in a software layer rather than with hardware
		// acceleration.
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg = (ImageView) findViewById(R.id.Time_bg);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);
		run_img = (ImageView) findViewById(R.id.Run);
		pro_add = (ImageButton) findViewById(R.id.pro_up);
		pro_res = (ImageButton) findViewById(R.id.pro_down);
		notice_bg = (ImageView) findViewById(R.id.Notice_bg);
		notice = (ImageView) findViewById(R.id.Notice);
		colon = (TextView) findViewById(R.id.Colon);
		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);

		// A zero-alpha background leaves only the bitmap set in set_parms visible on the button.
		pro_add.getBackground().setAlpha(0);
		pro_add.setOnClickListener(this);

		pro_res.getBackground().setAlpha(0);
		pro_res.setOnClickListener(this);

		// Width and height are 0 before layout. Waiting for the first global layout gives
		// set_parms real sizes, and removing the listener first makes it run only once.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				set_parms();
			}
		});

		// When clearParam returns true, the timer defaults to a countdown of 1800 seconds, which
		// is 30 minutes and matches the wheels' initial 3 and 0.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		onTouchActive();

		// The polling thread starts only after the listeners are wired.
		START.start();
	}

	Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/**
	 * Positions every view as a fraction of a 1080x1920 design, for example a logo left margin of
	 * 66 on a 1080 wide screen becomes 720*66/1080 = 44 on a 720 wide one. Bitmaps are decoded and
	 * scaled only when still null, so repeated calls reuse them; the mode and run images are
	 * always decoded again because they depend on the current program.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		/********** 배경화면 ***********/
		if (background == null) {
			background = decodeFile(R.drawable.bg);
			background = scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams logol = (RelativeLayout.LayoutParams) logo_img
				.getLayoutParams();
		logol.leftMargin = (width * 66) / 1080;
		logol.topMargin = (height * 97) / 1920;
		logo_img.setLayoutParams(logol);
		if (logo == null) {
			logo = decodeFile(R.drawable.program_logo);
			logo = scale(logo);
		}
		logo_img.setImageBitmap(logo);

		RelativeLayout.LayoutParams Model = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		Model.leftMargin = (width * 555) / 1080;
		Model.topMargin = (height * 97) / 1920;
		mode.setLayoutParams(Model);

		mode_b = decodeFile(pmode[CYTENEX_Program.id]);
		mode_b = scale(mode_b);
		mode.setImageBitmap(mode_b);

		RelativeLayout.LayoutParams prol = (RelativeLayout.LayoutParams) pro_add
				.getLayoutParams();
		prol.leftMargin = (width * 832) / 1080;
		prol.topMargin = (height * 1050) / 1920;
		pro_add.setLayoutParams(prol);
		if (pro_up == null || pro_up_press == null) {
			pro_up = decodeFile(R.drawable.btn_profile_up);
			pro_up = scale(pro_up);
			pro_up_press = decodeFile(R.drawable.btn_profile_up_press);
			pro_up_press = scale(pro_up_press);
		}
		pro_add.setImageBitmap(pro_up);

		RelativeLayout.LayoutParams subl = (RelativeLayout.LayoutParams) pro_res
				.getLayoutParams();
		subl.leftMargin = (width * 832) / 1080;
		subl.topMargin = (height * 1257) / 1920;
		pro_res.setLayoutParams(subl);
		if (pro_down == null || pro_down_press == null) {
			pro_down = decodeFile(R.drawable.btn_profile_down);
			pro_down = scale(pro_down);
			pro_down_press = decodeFile(R.drawable.btn_profile_down_press);
			pro_down_press = scale(pro_down_press);
		}
		pro_res.setImageBitmap(pro_down);

		RelativeLayout.LayoutParams runl = (RelativeLayout.LayoutParams) run_img
				.getLayoutParams();
		runl.leftMargin = width / 1080;
		runl.topMargin = (height * 1407) / 1920;
		run_img.setLayoutParams(runl);
		run_b = decodeFile(run[BT_Service.PROGRAM - 1]);
		run_b = scale(run_b);
		run_img.setImageBitmap(run_b);

		RelativeLayout.LayoutParams noticeb = (RelativeLayout.LayoutParams) notice_bg
				.getLayoutParams();
		noticeb.leftMargin = width / 1080;
		noticeb.bottomMargin = height / 1920;
		notice_bg.setLayoutParams(noticeb);
		if (notice_bg_b == null) {
			notice_bg_b = decodeFile(R.drawable.bg_set_notice);
			notice_bg_b = scale(notice_bg_b);
		}
		notice_bg.setImageBitmap(notice_bg_b);

		/** 문구 **/
		RelativeLayout.LayoutParams noticel = (RelativeLayout.LayoutParams) notice
				.getLayoutParams();
		noticel.leftMargin = width / 1080;
		noticel.bottomMargin = (height * 15) / 1920;
		notice.setLayoutParams(noticel);
		if (notice_b == null) {
			notice_b = decodeFile(R.drawable.notice_word);
			notice_b = scale(notice_b);
		}
		notice.setImageBitmap(notice_b);

		/********** 러닝 데이터 ***********/
		RelativeLayout.LayoutParams BG = (RelativeLayout.LayoutParams) BGData
				.getLayoutParams();
		BG.leftMargin = (width * 30) / 1080;
		BG.topMargin = (height * 450) / 1920;
		BGData.setLayoutParams(BG);

		RelativeLayout.LayoutParams colonl = (RelativeLayout.LayoutParams) colon
				.getLayoutParams();
		colonl.leftMargin = (width * 525) / 1080;
		colonl.topMargin = (height * 522) / 1920;
		colon.setLayoutParams(colonl);

		colon.setText(":  0 0");
		// Text size scales with width: 150 px at 1080 wide, 100 px at 720.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 150) / 1080);

		/********** 타임 리스트 ***********/
		RelativeLayout.LayoutParams tenl = (RelativeLayout.LayoutParams) Ten_Min
				.getLayoutParams();
		tenl.leftMargin = (width * 234) / 1080;
		tenl.topMargin = (height * 450) / 1920;
		Ten_Min.setLayoutParams(tenl);
		// The wheel is 150 by 367 px on a 1080x1920 screen, tall enough to show a few rows of 165
		// px.
		Ten_Min.getLayoutParams().width = (width * 150) / 1080;
		Ten_Min.getLayoutParams().height = (height * 367) / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		RelativeLayout.LayoutParams numl = (RelativeLayout.LayoutParams) Num_Min
				.getLayoutParams();
		numl.leftMargin = (width * 380) / 1080;
		numl.topMargin = (height * 450) / 1920;
		Num_Min.setLayoutParams(numl);
		Num_Min.getLayoutParams().width = (width * 150) / 1080;
		Num_Min.getLayoutParams().height = (height * 367) / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		/** Time 배경 **/
		RelativeLayout.LayoutParams timebg = (RelativeLayout.LayoutParams) time_bg
				.getLayoutParams();
		timebg.leftMargin = width / 1080;
		timebg.topMargin = (height * 450) / 1920;
		time_bg.setLayoutParams(timebg);
		time_bg.getLayoutParams().width = (width * 933) / 1080;
		time_bg.getLayoutParams().height = (height * 372) / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if (time_bg_b == null) {
			time_bg_b = decodeFile(R.drawable.bg_time_set);
			time_bg_b = scale(time_bg_b);
		}
		time_bg.setImageBitmap(time_bg_b);

		// Time 리스트 옆에 배경화면
		RelativeLayout.LayoutParams setminten = (RelativeLayout.LayoutParams) set_min_ten
				.getLayoutParams();
		setminten.leftMargin = (width * 207) / 1080;
		setminten.topMargin = (height * 528) / 1920;
		set_min_ten.setLayoutParams(setminten);
		if (set_min_b == null) {
			set_min_b = decodeFile(R.drawable.bg_time_set_number);
			set_min_b = scale(set_min_b);
		}
		set_min_ten.setImageBitmap(set_min_b);

		RelativeLayout.LayoutParams setmin = (RelativeLayout.LayoutParams) set_min
				.getLayoutParams();
		setmin.leftMargin = (width * 352) / 1080;
		setmin.topMargin = (height * 528) / 1920;
		set_min.setLayoutParams(setmin);
		if (set_min_b == null) {
			set_min_b = decodeFile(R.drawable.bg_time_set_number);
			set_min_b = scale(set_min_b);
		}
		set_min.setImageBitmap(set_min_b);

		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		// 화면 높이에 따라 리스트 위치 보정값 계산 (반올림)
		if (height > 1280) {
			if (((((height / 1280.0f) * 2.0f) * 10.0f) % 10.0f) >= 5) {
				time_move = (int) (((height / 1280.0f) * 2.0f)) + 1;
			} else {
				time_move = (int) ((height / 1280.0f) * 2.0f);
			}
		}
		// At 320 dpi, 320/160 = 2, so a short screen gets 12/2 = 6; heights strictly between 1280
		// and 1920 get -12; all others keep 0.
		if (((densityDPI / 160) == 2) && height < 1280) {
			DPI_Multipule = (12 / (densityDPI / 160));
		} else if (height < 1920 && height > 1280) {
			DPI_Multipule = -12;
		}

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starts near position 1000 of an effectively endless list so the wheel can scroll both
		// ways; the second argument is the pixel offset from the top. With time_move 0 the first
		// item is 1001, and 1001 % 9 = 2 labels it "3".
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, -41);

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		// The units wheel gets the density correction as well as the fixed -41 shift that the tens
		// wheel uses.
		Num_Min.scrollTo(0, DPI_Multipule - 41);

	}

	/**
	 * Feeds the tens wheel: an endless list whose labels repeat every nine rows.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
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
			// A fresh row is inflated on every call, and the ten field is left holding the most
			// recently built row.
			convertView = myInflater.inflate(R.layout.time_set, null);

			ten = (TextView) convertView.findViewById(R.id.Min);
			// Row height is 165 px at 1080 wide, so each row fills a fixed share of the wheel.
			ten.getLayoutParams().height = (width * 165) / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			// The modulo wraps the label, so position 1001 shows ten_string[2], which is "3".
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 150) / 1080);

			return convertView;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE rows make the wheel scroll with no visible end.
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Feeds the units wheel: the same endless list as the tens wheel, with labels 0 to 9 repeating
	 * every ten rows.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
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
			num.getLayoutParams().height = (width * 165) / 1080;
			num.setLayoutParams(num.getLayoutParams());
			// For example, position 999 gives 999 % 10 = 9, so the label is "9".
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 150) / 1080);
			return convertView;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
	}

	/********************** 화면 크기에 맞게 이미지 크기 조정 *************************/
	private Bitmap scale(Bitmap fit_Bitmap) {
		// Scales from an assumed 720x1280 asset size to the layout size; on a 1080x1920 screen
		// both factors are 1.5, so a 100x50 bitmap becomes 150x75. Width and height may scale by
		// different factors.
		int width = fit_Bitmap.getWidth();
		int height = fit_Bitmap.getHeight();
		int newWidth = Set.width;
		int newHeight = Set.height;
		float scaleWidth = ((float) newWidth) / 720;
		float scaleHeight = ((float) newHeight) / 1280;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(fit_Bitmap, 0, 0, width, height, matrix,
				true);
	}

	public Bitmap decodeFile(int resID) {
		// RGB_565 uses 2 bytes per pixel and no alpha, halving memory against ARGB_8888.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(resID);
		try {
			// Returns whatever decodeStream yields, which is null for undecodable data; the
			// finally block still closes the stream if decoding throws.
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Touch action
	public void onTouchActive() {
		// Both touch listeners swap to the pressed bitmap on down and restore it on up. They
		// return false so the event still reaches onClick.
		pro_add.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pro_add.setImageBitmap(pro_up_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					pro_add.setImageBitmap(pro_up);
				}
				return false;
			}
		});

		pro_res.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pro_res.setImageBitmap(pro_down_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					pro_res.setImageBitmap(pro_down);
				}
				return false;
			}
		});

		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, the wheel is snapped by the top offset of its first
				// visible child. With time_move 3 the limits are -150 and -103. A top below -150
				// means that row is mostly gone, so it scrolls further and the chosen index shifts
				// by one more. A top of exactly -150 falls into the last branch.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					boolean Set_overT = false;
					if (Ten_Min.getChildAt(0).getTop() < -((time_move * 15) + 105)) {
						Set_overT = true;
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop() + 105 + 58 + (time_move * 35)));
					} else if (Ten_Min.getChildAt(0).getTop() > -((time_move * 15) + 105)
							&& Ten_Min.getChildAt(0).getTop() < -((time_move * 15) + 58)) {
						Set_overT = false;
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop() + 58 + (time_move * 15)));
					} else {
						Set_overT = false;
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop() + 58 + (time_move * 15)));
					}

					if (Set_overT) {
						// With first visible position 998 and no overshoot, (998 % 9 + 2) % 9 = 1,
						// so the tens digit is 1. A result of 0 is mapped to 9 because the labels
						// run 1 to 9.
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 3) % 9;
					} else {
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 2) % 9;
					}
					if (TenMin == 0) {
						TenMin = 9;
					}
					// Both wheels write the combined value. Tens 3 and units 0 give MIN_SEN 30 and
					// stTime 1800 seconds.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					boolean Set_over = false;
					if (Num_Min.getChildAt(0).getTop() < -((time_move * 15) + 105)) {
						Set_over = true;
						Num_Min.scrollTo(
								0,
								(Num_Min.getChildAt(0).getTop() + 106 + 58 + (time_move * 35)));
					} else if (Num_Min.getChildAt(0).getTop() > -((time_move * 15) + 105)
							&& Num_Min.getChildAt(0).getTop() < -((time_move * 15) + 58)) {
						Set_over = false;
						Num_Min.scrollTo(
								0,
								(Num_Min.getChildAt(0).getTop() + 58 + (time_move * 15)));
					} else {
						Set_over = false;
						Num_Min.scrollTo(
								0,
								(Num_Min.getChildAt(0).getTop() + 58 + (time_move * 15)));
					}

					if (Set_over) {
						// The units digit uses modulo 10 and needs no zero mapping; for position
						// 999 without overshoot, (9 + 1) % 10 = 0.
						MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 2) % 10;
					} else {
						MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 1) % 10;
					}
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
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
	 * Created on the main thread, so messages sent from RunThread run here on the UI thread, where
	 * a dialog may be shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 400) {
				showdialog(1);
			}

		}
	};

	/**
	 * Only id 1 builds and shows a dialog; any other id shows nothing. Pressing OK opens
	 * MainActivity and closes this screen.
	 */
	public void showdialog(final int id) {

		AlertDialog.Builder d = new AlertDialog.Builder(this);

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};

		d.setTitle(R.string.his_Notice);

		if (id == 1) {
			d.setNeutralButton(R.string.common_ok, okListener);
			d.setMessage(R.string.common_safety_key);
			d.show();
		}
	}

	public void start_run() {// 러닝 시작
		Intent intent = new Intent();
		intent.setClass(this, Run.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {

		// Clamps PROFILE to 1 to 8; for example 8 becomes 9 and is set back to 8. invalidate
		// schedules DataView to redraw with the new value.
		if (v == pro_add) {
			BT_Service.PROFILE++;
			if (BT_Service.PROFILE >= 8) {
				BT_Service.PROFILE = 8;
			}

			DataView.invalidate();
		} else if (v == pro_res) {
			BT_Service.PROFILE--;
			if (BT_Service.PROFILE <= 1) {
				BT_Service.PROFILE = 1;
			}
			DataView.invalidate();
		}

	}

	// 백버튼 이벤트 처리(프로그램 화면으로 전환)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed and ignored. Back returns to the program screen, and other keys
		// report false as unhandled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent back = new Intent();
			back.setClass(this, CYTENEX_Program.class);
			startActivity(back);
			finish();
			return true;
		}
		return false;
	}

	private RunThread START = new RunThread();

	/**
	 * Polls every 500 ms while RUNSTATE differs from 222. CONNECTSTATE 2222 opens MainActivity.
	 * RUNSTATE 777 posts message 400 so the handler shows the notice, then the thread stops. When
	 * RUNSTATE becomes 222 the loop ends and start_run opens the run screen.
	 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (BT_Service.RUNSTATE != 222) {

					if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set.this, MainActivity.class);
						startActivity(intent);
						finish();
						return;
					}

					if (BT_Service.RUNSTATE == 777) {
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						return;

					}
					sleep(500);
				}

				start_run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting only a live thread stops the polling once the activity is gone.
		if (START.isAlive()) {
			START.interrupt();
		}
	}

}
