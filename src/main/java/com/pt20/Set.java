/*
 * Shows a profile-setup screen where the user picks a workout length in whole minutes on two
 * endlessly scrolling digit wheels and steps a profile level with up and down buttons. Once the
 * root layout has its size, every view is placed on a 1080x1920 design grid and every bitmap is
 * scaled from a 720x1280 base. Choices go straight into static fields of BT_Service: MIN_SEN,
 * stTime and PROFILE. A background thread polls BT_Service every 500 ms and leaves for Run or
 * MainActivity, or asks the UI thread through a Handler to show a notice dialog. The back key
 * returns to PT20_Program.
 */
package com.pt20;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

/**
 * The activity is its own click listener for the two profile buttons; the pressed-image swaps come
 * from separate touch listeners set in onTouchActive.
 */
public class Set extends Activity implements OnClickListener {
	/**
	 * Root layout size in pixels, set by set_parms and read by scale and both adapters; it stays
	 * zero until the first layout pass.
	 */
	public static int width = 0;
	public static int height = 0;
	private LinearLayout BGData;	
	private Set_Data DataView;
	private ImageView notice_bg, notice, logo_img, run_img, set_min,
			set_min_ten, time_bg;
	private TextView colon, num, ten;
	private ImageView mode;
	private ImageButton pro_add, pro_res;
	private Bitmap pro_up;
	private Bitmap pro_down;
	private Bitmap background;
	private Bitmap notice_bg_b;
	private Bitmap notice_b;
	private Bitmap logo;
	private Bitmap mode_b;
	private Bitmap pro_up_press;
	private Bitmap pro_down_press;
	private Bitmap run_b;
	private Bitmap set_min_b;
	private Bitmap time_bg_b;
	private RelativeLayout layout;
	/**
	 * Created with the activity but only started at the end of onCreate, after the views and
	 * listeners exist.
	 */
	private RunThread START = new RunThread();
	private ListView Ten_Min, Num_Min;
	/**
	 * Pixel correction that shifts the wheels' start rows and snap thresholds; it is only assigned
	 * for heights above 1280, so otherwise this static field keeps whatever it already held.
	 */
	public static int time_move = 0;
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Units-minute wheel labels, cycled by position modulo 10.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Tens-minute wheel labels; there is no "0", so the tens digit is 1 to 9.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Current wheel digits, combined as TenMin * 10 + MIN minutes; the starting 3 and 0 give 30
	 * minutes, which matches the 1800 s default set in onCreate.
	 */
	private int MIN = 0;
	private int TenMin = 3;
	private int densityDPI = 0;
	/**
	 * Extra vertical offset for the units wheel only; it stays 0 unless one of the density or
	 * height cases in set_parms matches.
	 */
	private int DPI_Multipule = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.set_profile);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;
		layout = (RelativeLayout) findViewById(R.id.layout);
		mode = (ImageView) findViewById(R.id.Mode);
		logo_img = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Set_Data(Set.this);
		BGData.addView(DataView);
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
		// Fully transparent backgrounds leave only the button bitmaps visible.
		pro_add.getBackground().setAlpha(0);
		pro_add.setOnClickListener(this);
		pro_res.getBackground().setAlpha(0);
		pro_res.setOnClickListener(this);
		// View sizes are zero until layout has run, so sizing waits for the first global layout;
		// the listener removes itself so set_parms runs once instead of on every later layout.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});
		// A fresh start defaults to a 1800 s countdown, which is 30 min, the same value the wheel
		// fields TenMin = 3 and MIN = 0 represent.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		onTouchActive();
		COMMON.PageNow = COMMON.ProgramPage;
		START.start();

	} // onCreate

	Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	@SuppressLint("NewApi")
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		// Fixed artwork is decoded only while its field is null, so later calls reuse it; mode_b
		// and run_b are decoded on every call because they depend on BT_Service.PROGRAM.
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams logo_para = (RelativeLayout.LayoutParams) logo_img
				.getLayoutParams();
		logo_para.leftMargin = 66 * width / 1080;
		logo_para.topMargin = 97 * height / 1920;
		logo_img.setLayoutParams(logo_para);
		if (logo == null) {
			logo = scale(decodeFile(R.drawable.program_logo));
		}
		logo_img.setImageBitmap(logo);
		RelativeLayout.LayoutParams mode_para = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		mode_para.leftMargin = 555 * width / 1080;
		mode_para.topMargin = 97 * height / 1920;
		mode.setLayoutParams(mode_para);
		// Indexed by PROGRAM - 1, so PROGRAM has to be 1 to 23 here; pmode has 23 entries, while
		// run has 31.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode.setImageBitmap(mode_b);
		RelativeLayout.LayoutParams pro_add_para = (RelativeLayout.LayoutParams) pro_add
				.getLayoutParams();
		pro_add_para.leftMargin = 832 * width / 1080;
		pro_add_para.topMargin = 1050 * height / 1920;
		pro_add.setLayoutParams(pro_add_para);
		if (pro_up == null || pro_up_press == null) {
			pro_up = scale(decodeFile(R.drawable.btn_profile_up));
			pro_up_press = scale(decodeFile(R.drawable.btn_profile_up_press));
		}
		pro_add.setImageBitmap(pro_up);
		RelativeLayout.LayoutParams pro_res_para = (RelativeLayout.LayoutParams) pro_res
				.getLayoutParams();
		pro_res_para.leftMargin = 832 * width / 1080;
		pro_res_para.topMargin = 1257 * height / 1920;
		pro_res.setLayoutParams(pro_res_para);
		if (pro_down == null || pro_down_press == null) {
			pro_down = scale(decodeFile(R.drawable.btn_profile_down));
			pro_down_press = scale(decodeFile(R.drawable.btn_profile_down_press));
		}
		pro_res.setImageBitmap(pro_down);
		RelativeLayout.LayoutParams run_img_para = (RelativeLayout.LayoutParams) run_img
				.getLayoutParams();
		run_img_para.leftMargin = 1 * width / 1080;
		run_img_para.topMargin = 1407 * height / 1920;
		run_img.setLayoutParams(run_img_para);
		run_b = scale(decodeFile(run[BT_Service.PROGRAM - 1]));
		run_img.setImageBitmap(run_b);
		RelativeLayout.LayoutParams notice_bg_para = (RelativeLayout.LayoutParams) notice_bg
				.getLayoutParams();
		notice_bg_para.leftMargin = 1 * width / 1080;
		notice_bg_para.bottomMargin = 1 * height / 1920;
		notice_bg.setLayoutParams(notice_bg_para);
		if (notice_bg_b == null) {
			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		}
		notice_bg.setImageBitmap(notice_bg_b);
		RelativeLayout.LayoutParams notice_para = (RelativeLayout.LayoutParams) notice
				.getLayoutParams();
		notice_para.leftMargin = 1 * width / 1080;
		notice_para.bottomMargin = 15 * height / 1920;
		notice.setLayoutParams(notice_para);
		if (notice_b == null) {
			notice_b = scale(decodeFile(R.drawable.notice_word));
		}
		notice.setImageBitmap(notice_b);
		RelativeLayout.LayoutParams dataview_para = (RelativeLayout.LayoutParams)BGData.getLayoutParams();
		dataview_para.leftMargin = 30 * width / 1080;
		dataview_para.topMargin = 450*height/1920;
		BGData.setLayoutParams(dataview_para);
		RelativeLayout.LayoutParams colon_para = (RelativeLayout.LayoutParams) colon
				.getLayoutParams();
		colon_para.leftMargin = 525 * width / 1080;
		colon_para.topMargin = 522 * height / 1920;
		colon.setLayoutParams(colon_para);
		// Only the minutes are chosen, so the seconds are drawn as fixed text after the colon.
		colon.setText(":  0 0");
		// Text size is given in raw pixels at 150/1080 of the width, the same size the wheel rows
		// use, so the digits line up.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
		RelativeLayout.LayoutParams tenmin_para = (RelativeLayout.LayoutParams) Ten_Min
				.getLayoutParams();
		tenmin_para.leftMargin = 234 * width / 1080;
		tenmin_para.topMargin = 450 * height / 1920;
		Ten_Min.setLayoutParams(tenmin_para);
		// Width and height are written into the params object just passed to setLayoutParams, then
		// set again so the list picks up the new size.
		Ten_Min.getLayoutParams().width = 150 * width / 1080;
		Ten_Min.getLayoutParams().height = 367 * height / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		RelativeLayout.LayoutParams numtime_para = (RelativeLayout.LayoutParams) Num_Min
				.getLayoutParams();
		numtime_para.leftMargin = 380 * width / 1080;
		numtime_para.topMargin = 450 * height / 1920;
		Num_Min.setLayoutParams(numtime_para);
		Num_Min.getLayoutParams().width = 150 * width / 1080;
		Num_Min.getLayoutParams().height = 367 * height / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		RelativeLayout.LayoutParams time_bg_para = (RelativeLayout.LayoutParams) time_bg
				.getLayoutParams();
		time_bg_para.leftMargin = 1 * width / 1080;
		time_bg_para.topMargin = 450 * height / 1920;
		time_bg.setLayoutParams(time_bg_para);
		time_bg.getLayoutParams().width = 933 * width / 1080;
		time_bg.getLayoutParams().height = 372 * height / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if(time_bg_b == null){
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		}
		time_bg.setImageBitmap(time_bg_b);
		RelativeLayout.LayoutParams set_ten_para = (RelativeLayout.LayoutParams) set_min_ten
				.getLayoutParams();
		set_ten_para.leftMargin = 207 * width / 1080;
		set_ten_para.topMargin = 528 * height / 1920;
		set_min_ten.setLayoutParams(set_ten_para);
		if(set_min_b == null){
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min_ten.setImageBitmap(set_min_b);
		RelativeLayout.LayoutParams set_min_para = (RelativeLayout.LayoutParams) set_min
				.getLayoutParams();
		set_min_para.leftMargin = 352 * width / 1080;
		set_min_para.topMargin = 528 * height / 1920;
		set_min.setLayoutParams(set_min_para);
		if(set_min_b == null){
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		// time_move is height / 1280 * 2, rounded half up. For height 1920: 3.0, so 3. For height
		// 1600: 2.5, whose tenths digit is 5, so 2 + 1 = 3.
		if (height > 1280) {
			if (((((float) height / 1280f) * 2f) * 10 % 10) >= 5) {
				time_move = (int) ((float) height / 1280f * 2f) + 1;
			} else {
				time_move = (int) ((float) height / 1280f * 2f);
			}
		}
		/* check device DPI */
		if ((densityDPI / 160) == 2 && height < 1280) {
			DPI_Multipule = 12 / (densityDPI / 160);
		} else if (height < 1920 && height > 1280) {
			DPI_Multipule = -12;
		}
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// The adapter reports Integer.MAX_VALUE rows, so starting near row 1000 leaves room to
		// scroll up as well as down; the second argument is the pixel offset of that row from the
		// list top.
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, -41);
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		// The units wheel starts two rows earlier than the tens wheel and also gets the DPI
		// offset.
		Num_Min.scrollTo(0, DPI_Multipule - 41);
	}

	/**
	 * Width and height are scaled independently, by width / 720 and height / 1280, so aspect ratio
	 * follows the screen; on 1080x1920 both factors are 1.5. A new bitmap is returned.
	 */
	private Bitmap scale(Bitmap des) {
		int w = des.getWidth();
		int h = des.getHeight();
		float scaleWidth = ((float) width) / 720f;
		float scaleHeight = ((float) height) / 1280f;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(des, 0, 0, w, h, matrix, true);
		return newBM;
	}// scale
	/**
	 * RGB_565 uses 2 bytes per pixel and drops alpha. The stream is closed in finally whether
	 * decoding succeeds or throws; a failed close is only printed.
	 */
	public Bitmap decodeFile(int resourceId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Start decoding bitmap object
		InputStream iStream = this.getResources().openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(iStream, null, opt);
		} finally {
			try {
				iStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// OnTouchListener
	public void onTouchActive() {
		pro_add.setOnTouchListener(new OnTouchListener() {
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
		pro_res.setOnTouchListener(new OnTouchListener() {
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
		// Snaps the tens wheel when scrolling stops and reads the digit. The first child's top is
		// negative by how far it has scrolled off. With time_move 3 the thresholds are -150 and
		// -103; a top below -150 is scrolled by top + 163 + 105 and flags one extra row.
		Ten_Min.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					boolean eq_time_move = false;
					if (Ten_Min.getChildAt(0).getTop() < -(15 * time_move + 105)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()
								+ 105 + 58 + time_move * 35);
						eq_time_move = true;
					} else if (Ten_Min.getChildAt(0).getTop() > -(15
							* time_move + 105)
							&& Ten_Min.getChildAt(0).getTop() < -(15
									* time_move + 58)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
					} else {
						Ten_Min.scrollTo(0,
								Ten_Min.getChildAt(0).getTop() + 58 + time_move
										* 15);
					}
					if (eq_time_move) {
						// The flagged case moves a further row, so the index adds 3 instead of 2.
						// Example: first visible 998 gives 998 % 9 = 8, then (8 + 2) % 9 = 1.
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 3) % 9;
					} else {
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 2) % 9;
					}
					// Modulo 9 can give 0, which stands for the ninth label, "9", so the tens
					// digit always falls in 1 to 9.
					if (TenMin == 0) {
						TenMin = 9;
					}
					// MIN_SEN holds minutes and stTime seconds; tens 4 with units 5 gives 45 min
					// and 2700 s.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
		});
		// Works like the tens handler, but the deep case adds 106 instead of 105, and digits cycle
		// modulo 10 with an offset of 1 or 2.
		Num_Min.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					boolean eq_time_move = false;
					if (Num_Min.getChildAt(0).getTop() < -(15 * time_move + 105)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()
								+ 106 + 58 + time_move * 35);
						eq_time_move = true;
					} else if (Num_Min.getChildAt(0).getTop() > -(15
							* time_move + 105)
							&& Num_Min.getChildAt(0).getTop() < -(15
									* time_move + 58)) {
						Num_Min.scrollTo(0,
								Num_Min.getChildAt(0).getTop() + 58 + 15
										* time_move);
					} else {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58
								+ 15 * time_move);
					}
					if (eq_time_move) {
						// Example: first visible 997 gives 997 % 10 = 7, then (7 + 1) % 10 = 8.
						// Zero is a valid units digit, so no remapping is needed.
						MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 2) % 10;
					} else {
						MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 1) % 10;
					}
					// Recomputed from both digits whichever wheel stopped, so MIN_SEN always
					// reflects the latest pair.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
		});
	}

	// showdialog
	public void showdialog(int notice) {
		Builder builder = new Builder(this);
		DialogInterface.OnClickListener linen = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		if (notice == 1) {
			builder.setNeutralButton(R.string.common_ok, linen);
			builder.setMessage(R.string.common_safety_key);
			builder.show();
		}
	}

	// Handler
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
	 * Checks the three BT_Service conditions in this order every 500 ms, and each match ends the
	 * loop, so at most one action happens. The interrupt from onDestroy ends the thread through
	 * sleep's InterruptedException.
	 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					if (BT_Service.RUNSTATE == 222) {
						start_run();
						break;
					} else if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set.this, MainActivity.class);
						startActivity(intent);
						finish();
						break;
					} else if (BT_Service.RUNSTATE == 777) {
						Message messg = new Message();
						messg.what = 400;
						handler.sendMessage(messg);
						break;
					}
					sleep(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finishing here takes this screen off the back stack once Run is open.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set.this, Run.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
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

	// KeyDown
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(Set.this, PT20_Program.class);
			startActivity(intent);
			finish();
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (START.isAlive()) {
			START.interrupt();
		}
	}

	/**
	 * Endless tens wheel: position modulo 9 cycles the labels 1 to 9. A new row is inflated on
	 * every call, convertView is not used, and each row's TextView is stored in the shared field
	 * ten.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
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
			View view = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) view.findViewById(R.id.Min);
			// Row height is 165/1080 of the width, 165 px on a 1080 px wide layout.
			ten.getLayoutParams().height = 165 * width / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return view;
		}
	}

	/**
	 * Same as the tens adapter but with ten labels, 0 to 9, chosen by position modulo 10 and
	 * stored in num.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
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
			View view = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) view.findViewById(R.id.Min);
			num.getLayoutParams().height = 165 * width / 1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return view;
		}
	}

	/**
	 * Indicator artwork indexed by PROGRAM - 1 in set_parms.
	 */
	private int[] run = { R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.gerkin_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.cardio_led, R.drawable.cardio_led,
			R.drawable.manual_setcalories_led,
			R.drawable.weight_loss_led,
			R.drawable.manual_setcalories_led, R.drawable.interval_led,
			R.drawable.cardio_led, R.drawable.fat_burn_led,
			R.drawable.manual_setcalories_led, R.drawable.cardio_led };
	/**
	 * Mode title artwork indexed by PROGRAM - 1; its 23 entries set the upper limit for PROGRAM on
	 * this screen.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.hrc_run, R.drawable.lsd_run, R.drawable.interval_run,
			R.drawable.gerkin_run, R.drawable.custom_run,
			R.drawable.weight_loss_run, R.drawable.walking_run,
			R.drawable.running_run, R.drawable.rolling_hills_run,
			R.drawable.training_run, R.drawable.endruance_incline_run,
			R.drawable.cardio_incline_run, R.drawable.cardio_speed_run,
			R.drawable.fatbrun_incline_run, R.drawable.fatbrun_speed_run,
			R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run,
			R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run };

}
