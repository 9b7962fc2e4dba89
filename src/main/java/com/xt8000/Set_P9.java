/*
 * Shows a screen where the user picks a countdown length in whole minutes on two endlessly
 * scrolling digit wheels: tens 1 to 9 and units 0 to 9. Each settled wheel writes the value to
 * BT_Service.MIN_SEN and its seconds to BT_Service.stTime. After the first layout pass, set_parms
 * sizes and places every view against a 1080x1920 reference and loads the shared bitmaps; only
 * then does onTouchActive attach the wheel listeners. Meanwhile RunThread polls the service state
 * and leaves for the run screen, leaves for the main screen, or asks the handler to show a notice.
 */
package com.xt8000;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_P9 extends Activity implements View.OnClickListener {

	private RelativeLayout layout;
	private ImageView Logo_Image;
	private ImageView set_min_ten;
	private ImageView set_min;
	private ImageView mode;
	/**
	 * Last touch coordinates inside BGData; they are static and public, so they can be read
	 * without a reference to this activity.
	 */
	public static float x, y;
	private LinearLayout BGData;

	private P9_data DataView;
	private ImageView time_bg;

	/**
	 * Layout size in pixels, set in set_parms; it stays 0 until the first layout pass, so scale
	 * and the adapters depend on set_parms having run.
	 */
	public static int width = 0;
	public static int height = 0;
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;

	private ListView Ten_Min;
	private ListView Num_Min;
	/**
	 * Created with the activity and started at the end of onCreate.
	 */
	private RunThread START = new RunThread();
	private String[] string = new String[] { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9" };

	/**
	 * The tens wheel has no "0", so a minute count below 10 cannot be picked.
	 */
	private String[] ten_string = new String[] { "1", "2", "3", "4", "5", "6",
			"7", "8", "9" };

	private TextView num;
	private TextView ten;
	private TextView colon;
	/**
	 * Extra row shift for screens taller than 1280px, computed in set_parms; it is static, so a
	 * later instance on a shorter screen keeps the old value.
	 */
	public static int time_move = 0;

	/**
	 * Selected units and tens digits; the defaults 3 and 0 match the 1800-second preset in
	 * onCreate.
	 */
	private int MIN = 0;
	private int TenMin = 3;
	private int densityDPI = 0;

	/**
	 * Pixel correction added to the initial wheel scroll; it stays 0 unless a case in set_parms
	 * matches.
	 */
	private int DPI_Multipule = 0;

	public static SharedPreferences user;
	public static SharedPreferences.Editor editor;
	/**
	 * These are static, so they are decoded once per process and reused by later instances of this
	 * screen.
	 */
	private static Bitmap background, Logo, mode_b, time_bg_b, set_min_b;
	/**
	 * Records which program id mode_b was decoded for; -1 forces the first decode.
	 */
	private static int mode_b_id = -1;
	
	/**
	 * Indexed by XT8000_Program.id, so that id must be between 0 and 9.
	 */
	private int[] pmode = new int[] { R.drawable.manual_run,
			R.drawable.interval_run, R.drawable.lsd_run,
			R.drawable.walking_run, R.drawable.running_run,
			R.drawable.weight_loss_run, R.drawable.cardio_run,
			R.drawable.set_calories_run, R.drawable.custom_run,
			R.drawable.hrc_run };

	Drawable bitmapToDrawable(Bitmap b) {
		return new BitmapDrawable(b);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.set_time);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;

		user = Set_P9.this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Mode);
		mode = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new P9_data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg = (ImageView) findViewById(R.id.Time_bg);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);
		colon = (TextView) findViewById(R.id.Colon);

		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);
		// The layout has no size until it is measured, so sizing waits for the first global layout
		// callback.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		// 注册OnGlobalLayoutListener接口的监测器
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 一个监测，看更到视图树中有布局
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
				onTouchActive();

			}
		});

		// When clearParam returns true, a 30-minute countdown is preset (1800 s = 30 × 60),
		// matching the initial wheel digits 3 and 0.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}

		// Polling starts at once, before the first layout, so the screen can be left before the
		// wheels are set up.
		START.start();
	}

 

	@SuppressWarnings("deprecation")
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		// These bitmaps are static, so they are decoded and scaled only once per process, using
		// the width and height in effect at that time. The mode image is decoded again when the
		// program id changes.
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}

		layout.setBackground(bitmapToDrawable(background));

		LayoutParams Main_buttonpos = (LayoutParams) Logo_Image
				.getLayoutParams();
		// Margins scale the reference coordinates to the actual layout; for example, a width of
		// 720 gives 66 × 720 / 1080 = 44 px.
		Main_buttonpos.leftMargin = width * 66 / 1080;
		Main_buttonpos.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(Main_buttonpos);

		if (Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));

		Logo_Image.setImageBitmap(Logo);

		LayoutParams modepos = (LayoutParams) mode.getLayoutParams();
		modepos.leftMargin = width * 555 / 1080;
		modepos.topMargin = height * 97 / 1920;
		mode.setLayoutParams(modepos);

		if (mode_b == null || mode_b_id != XT8000_Program.id) {
			mode_b = scale(decodeFile(pmode[XT8000_Program.id]));
			mode_b_id = XT8000_Program.id;

		}

		mode.setImageBitmap(mode_b);

		LayoutParams timebgpos = (LayoutParams) time_bg.getLayoutParams();
		// There is no multiplier here: a 1080px width gives a margin of 1 px.
		timebgpos.leftMargin = width / 1080;
		timebgpos.topMargin = height * 450 / 1920;
		time_bg.setLayoutParams(timebgpos);
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if (time_bg_b == null) {

			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		}
		time_bg.setImageBitmap(time_bg_b);

		LayoutParams set_min_ten_pos = (LayoutParams) set_min_ten
				.getLayoutParams();
		set_min_ten_pos.leftMargin = width * 207 / 1080;
		set_min_ten_pos.topMargin = height * 528 / 1920;
		set_min_ten.setLayoutParams(set_min_ten_pos);
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}

		set_min_ten.setImageBitmap(set_min_b);

		LayoutParams set_min_pos = (LayoutParams) set_min.getLayoutParams();
		set_min_pos.leftMargin = width * 352 / 1080;
		set_min_pos.topMargin = height * 528 / 1920;
		set_min.setLayoutParams(set_min_pos);

		if (set_min_b == null) {

			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);

		LayoutParams Colon_param = (LayoutParams) colon.getLayoutParams();
		Colon_param.leftMargin = width * 525 / 1080;
		Colon_param.topMargin = height * 522 / 1920;
		colon.setLayoutParams(Colon_param);
		// The seconds part is fixed text, because only whole minutes can be chosen.
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
		LayoutParams data_param = (LayoutParams) Ten_Min.getLayoutParams();
		data_param.leftMargin = width * 234 / 1080;
		data_param.topMargin = height * 450 / 1920;
		Ten_Min.setLayoutParams(data_param);
		Ten_Min.getLayoutParams().width = width * 150 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		data_param = (LayoutParams) Num_Min.getLayoutParams();
		data_param.leftMargin = width * 380 / 1080;
		data_param.topMargin = height * 450 / 1920;
		Num_Min.setLayoutParams(data_param);
		Num_Min.getLayoutParams().width = width * 150 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		data_param = (LayoutParams) BGData.getLayoutParams();
		data_param.leftMargin = width * 30 / 1080;
		data_param.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(data_param);

		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);

		// Row offset for screens taller than 1280px, rounded to the nearest integer
		if (height > 1280) {
			// Tracing a height of 1920: 1920/1280 × 2 = 3.0 and coord = 30, so 30 % 10 = 0 and
			// time_move = 3. A height of 1600 gives 2.5, so coord = 25 falls in the rounding-up
			// branch, giving 3.
			float coord = (((float) height / (float) 1280) * 2) * 10;
			if ((coord % 10) >= 5) {
				time_move = (int) (((float) height / (float) 1280) * 2) + 1;
			} else {
				time_move = (int) (((float) height / (float) 1280) * 2);
			}
		}

		// At 320 dpi, 320 / 160 = 2, so a layout under 1280px gives 12 / 2 = 6 and the wheels
		// scroll to 6 - 41 = -35. Heights strictly between 1280 and 1920 give -12 and a scroll of
		// -53.
		if (((densityDPI / 160) == 2) && (height < 1280)) {
			DPI_Multipule = 12 / (densityDPI / 160);
		} else if ((height < 1920) && (height > 1280)) {
			DPI_Multipule = -12;
		}

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// This starts the wheel about a thousand rows in, so it can be scrolled both up and down;
		// with time_move 0, row 1001 is 1001 % 9 = 2, which displays "3".
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule - 41);

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// Row 999 shows "9" (999 % 10 = 9); the MIN formula below adds 1 and maps it to digit 0.
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);

	}

	/**
	 * Must run after set_parms, because the listeners read time_move and the adapters read width.
	 */
	public void onTouchActive() {
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_TOUCH_SCROLL:

					break;
				case SCROLL_STATE_IDLE:

					// Snap the wheel to a row and read the selected tens digit
					int alignTop = 0;
					// Snapping uses the top of the first visible row. With time_move 0, a top
					// below -105 shifts the wheel by top + 163 and marks it as one row further.
					// Any other top, including exactly -105, shifts it by top + 58.
					if (Ten_Min.getChildAt(0).getTop() < -(105 + (15 * time_move))) {
						Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop()
								+ 105 + 58 + (35 * time_move)));
						alignTop = 1;
					} else if ((Ten_Min.getChildAt(0).getTop()) > -(105 + (15 * time_move))
							&& (Ten_Min.getChildAt(0).getTop()) < -(58 + (15 * time_move))) {

						Ten_Min.scrollTo(0,
								((Ten_Min.getChildAt(0).getTop() + 58) + (15 * time_move)));
					} else {

						Ten_Min.scrollTo(0,
								(Ten_Min.getChildAt(0).getTop() + 58 + (15 * time_move)));
					}

					if (alignTop != 0) {
						// Example: first visible position 1000 gives 1000 % 9 = 1, so an unshifted
						// wheel yields (1 + 2) % 9 = 3 and a shifted one yields 4. A result of 0
						// means "9", because the tens wheel has no zero.
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;

					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
					}
					if (TenMin == 0) {
						TenMin = 9;
					}
					// Both wheel listeners store the combined minutes and seconds, so the last
					// settled wheel sets the final value: tens 3 and units 5 give 35 min and 2100
					// s.
					BT_Service.MIN_SEN = 10 * TenMin + MIN;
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
				case SCROLL_STATE_FLING:

					break;
				case SCROLL_STATE_TOUCH_SCROLL:

					Num_Min.setFocusable(true);
					break;
				case SCROLL_STATE_IDLE:

					// Snap the wheel to a row and read the selected units digit
					int alignTop2 = 0;

					if (Num_Min.getChildAt(0).getTop() < -(105 + (15 * time_move))) {
						Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop()
								+ 106 + 58 + (35 * time_move)));
						alignTop2 = 1;
					} else if ((Num_Min.getChildAt(0).getTop()) > -(105 + (15 * time_move))
							&& (Num_Min.getChildAt(0).getTop()) < -(58 + (15 * time_move))) {

						Num_Min.scrollTo(0,
								((Num_Min.getChildAt(0).getTop() + 58) + (15 * time_move)));
					} else {

						Num_Min.scrollTo(0,
								((Num_Min.getChildAt(0).getTop() + 58) + (15 * time_move)));
					}

					if (alignTop2 != 0) {
						// Example: first visible position 999 gives 999 % 10 = 9, so an unshifted
						// wheel yields (9 + 1) % 10 = 0 and a shifted one yields 1.
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;

					} else {
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					}
					BT_Service.MIN_SEN = 10 * TenMin + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		View.OnTouchListener DataViewListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					x = event.getX();
					y = event.getY();
					break;
				}

				// With a height of 1920, the cut-off is 1920 × 330 / 1280 = 495 px. A false return
				// on ACTION_DOWN means the rest of that gesture is not delivered to this listener,
				// though the data view is redrawn either way.
				if (y > (height * 330.0F / 1280.0F)) {
					DataView.invalidate();
					return true;
				} else {
					DataView.invalidate();
					return false;
				}
			}
		};

		BGData.setOnTouchListener(DataViewListener);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Only type 1 builds and shows a dialog; the OK button just closes it. It has to run on the
	 * main thread, so RunThread reaches it through the handler.
	 */
	private void showdialog(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener OnClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		builder.setTitle(R.string.his_Notice);

		if (type == 1) {
			builder.setMessage(R.string.common_safety_key);
			builder.setNeutralButton(R.string.common_ok, OnClick);
			builder.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed, and Back returns to the program list and closes this screen.
		// Any other key returns false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_P9.this, XT8000_Program.class);
			startActivity(intent);
			this.finish();
			return true;

		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the thread out of Thread.sleep with InterruptedException, which ends
		// run without calling start_run.
		if (START.isAlive()) {
			START.interrupt();
		}

	}

	// Polls the service state until the run starts, the connection drops or the safety key is pulled
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					// RUNSTATE 222 breaks the loop to open the run screen; CONNECTSTATE 2222
					// returns to MainActivity; RUNSTATE 777 posts message 400. Any other state
					// sleeps 500 ms and checks again.
					if (BT_Service.RUNSTATE == 222) {
						break;
					} else if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_P9.this, MainActivity.class);
						startActivity(intent);
						finish();
						return;
					} else if (BT_Service.RUNSTATE == 777) {
						// Message 400 is handled by the handler field below, which shows dialog
						// type 1.
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						return;
					} else {
						Thread.sleep(500);
					}
				}
				start_run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is called from RunThread, not the main thread, and it replaces this screen with Run_P1.
	 */
	public void start_run() {
		Intent start_intent = new Intent();
		start_intent.setClass(this, Run_P1.class);
		startActivity(start_intent);
		this.finish();
	}

	/**
	 * Created in a field initializer without a Looper, so it handles messages on the thread that
	 * builds the activity.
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

	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// An effectively endless count lets the wheel keep scrolling, and getView wraps the
			// index into the nine digits.
			return Integer.MAX_VALUE;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call without reusing convertView, and the shared ten
			// field ends up pointing at the most recently built row.
			View view = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) view.findViewById(R.id.Min);
			// Row height is 165/1080 of the layout width, so it also depends on set_parms having
			// stored width first.
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			// The digit is index modulo 9, so row 1001 shows ten_string[2], which is "3".
			ten.setText(ten_string[index % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return view;
		}
	}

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
		public long getItemId(int index) {
			return index;
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			View view = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) view.findViewById(R.id.Min);
			num.getLayoutParams().height = width * 165 / 1080;
			num.setLayoutParams(num.getLayoutParams());
			// The digit is index modulo 10, so row 999 shows "9".
			num.setText(string[index % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return view;
		}
	}

	private Bitmap scale(Bitmap bitmap) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Bitmaps are scaled against a 720x1280 reference, unlike the 1080x1920 reference used for
		// margins; a 1080x1920 layout enlarges them 1.5 times on each axis.
		matrix.postScale((float) (width) / (float) 720,
				(float) (height) / (float) 1280);
		return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix,
				true);

	}

	public Bitmap decodeFile(int f) {
		Bitmap bitmap = null;
		Options options = new Options();
		// RGB_565 uses 2 bytes per pixel and drops the alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// The stream is closed in the finally block, whether or not decoding throws.
		final InputStream is = getResources().openRawResource(f);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// BitmapFactory.decodeStream returns null when the data cannot be decoded.
		return bitmap;
	}

}
