/*
 * Shows a screen where the user picks a run length in whole minutes on two endless wheel lists,
 * one for the tens digit and one for the ones digit, and writes the result to BT_Service.MIN_SEN
 * (minutes) and BT_Service.stTime (seconds). onCreate binds the views, resets the count-down to
 * 1800 s when BT_Service.clearParam() returns true, installs the touch and scroll listeners and
 * starts a polling thread. Once the first layout pass has run, set_parms places and sizes every
 * view as a fraction of the layout, using a 1080x1920 design, and seeds both lists. The polling
 * thread checks BT_Service every 500 ms and either opens Run_Goal, returns to MainActivity, or
 * posts a message so the handler shows a notice on the UI thread.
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
import android.widget.BaseAdapter;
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

/**
 * Custom.java : custom running 
 */
public class Set_Custom extends Activity implements View.OnClickListener {

	/**
	 * The background layout.
	 */
	private RelativeLayout layout;

	/**
	 * The {@link ImageView} contains the logo image.
	 */
	private ImageView Logo_Image;

	/**
	 * The {@link ImageView} for the program mode image.
	 */
	private ImageView mode;

	/**
	 * The {@link ImageView} for the time setting background.
	 */
	private ImageView time_bg;

	/**
	 * The {@link ImageView} behind the minutes tens digit.
	 */
	private ImageView set_min_ten;

	/**
	 * The {@link TextView} showing the ":" and seconds
	 */
	private TextView colon;

	/**
	 * The {@link LinearLayout} that contains the run data view.
	 */
	private LinearLayout BGData;

	/**
	 * The {@link Custom_data} for draw path.
	 */
	private Custom_data DataView;

	/**
	 * The last touch position on the {@link Custom_data}
	 */
	public static float x;
	public static float y;

	/**
	 * The set Minutes number
	 */
	private ImageView set_min;

	/** The Run mode counter */
	private RunThread START = new RunThread();

	/**
	 * The {@link ListView} for the minutes in ten digit
	 */
	private ListView Ten_Min;

	/**
	 * The {@link Min_Ten_Adapter} for the minutes in ten digit adapter
	 */
	private Min_Ten_Adapter min_ten_adapter = null;
	/**
	 * The {@link ListView} for the minutes in num digit
	 */
	private ListView Num_Min;

	/**
	 * The {@link Min_Num_Adapter} for the minutes in num digit adapter
	 */
	private Min_Num_Adapter min_num_adapter = null;

	/**
	 * The {@link TextView} for the minutes in tens digit
	 */
	private TextView ten;

	/**
	 * Labels for the ones-digit wheel; getView picks string[position % 10], so the rows repeat 0
	 * to 9 without end.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * The {@link TextView} for the minutes in num digit
	 */
	private TextView num;

	/**
	 * Labels for the tens-digit wheel; there is no "0", so the tens digit is always 1 to 9 and the
	 * chosen time can only be 10 to 99 minutes.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };

	/**
	 * Ones digit last read from Num_Min; it starts at 0.
	 */
	private int MIN = 0;
	/**
	 * Tens digit last read from Ten_Min; the start value 3 with MIN 0 gives 3*10+0 = 30 minutes,
	 * which matches the 1800 s set in onCreate.
	 */
	private int TenMin = 3;
	/**
	 * densityDpi API
	 */
	private int densityDPI = 0;
	/**
	 * Scroll offset for the minute lists
	 */
	private int DPI_Multipule = 0;


private int[] pmode = { R.drawable.manual_run, R.drawable.cardio_run,
		R.drawable.fat_burn_run, R.drawable.interval_run,
		R.drawable.training_run, R.drawable.custom_run, R.drawable.hrc_run };

/**
 * Row correction derived from the layout height in set_parms and used in the snap thresholds; it
 * stays 0 for heights up to 1280.
 */
public static int time_move;
/**
 * The width of the background layout.
 */
public static int width;

/**
 * The height of the background layout.
 */
public static int height;

/** Background of the pattern. */
private static Bitmap background;
/** logo of the pattern. */
private static Bitmap Logo;

/** mode of the pattern. */
private static Bitmap mode_b;

/** time_bg of the pattern. */
private static Bitmap time_bg_b;

/** set min 1  ~ 10 of the pattern. */
private static Bitmap set_min_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these calls
		// must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_time);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Kept for set_parms, which picks the list scroll offset from density and height.
		densityDPI = metrics.densityDpi;
		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Mode);
		mode = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Custom_data(Set_Custom.this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg = (ImageView) findViewById(R.id.Time_bg);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);
		colon = (TextView) findViewById(R.id.Colon);
		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);

		/**
		 * Observe the view tree changes. The layout size is only known
		 * after the first layout pass, so the views are placed here.
		 */
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// set_parms itself calls setLayoutParams, which requests new layout
						// passes, so without this removal it would run again on each later pass.
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this); // remove for future OnGlobal calls
						set_parms();
					}
				});
		// Default count-down of 1800 s = 30 minutes, the same value that TenMin 3 and MIN 0
		// produce.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		// Must follow the findViewById calls above, since the listeners are attached to BGData,
		// Ten_Min and Num_Min.
		onTouchActive();
		START.start();
	}

	/**
	 * Wraps a bitmap so it can be set as a view background.
	 */
	Drawable bitmapToDrawable(final Bitmap mBitmap) {
		return new BitmapDrawable(mBitmap);
	}

	/**
	 * Runs once after the first layout pass, when the layout size is known; each margin and size
	 * is a design pixel value times width/1080 or height/1920, multiplied before dividing so ints
	 * only truncate at the end, e.g. width 720 gives a logo left margin of 66*720/1080 = 44.
	 */
	private void set_parms() {
		/* set full screen to layout base */
		width = layout.getWidth();
		height = layout.getHeight();

		// Bitmaps are static and decoded only when null, so later instances reuse them; scale()
		// reads width and height, so these lines must follow the two assignments above.
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		/* set Logo and Mode */
		/* Logo_Image */
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) Logo_Image
				.getLayoutParams();
		params1.leftMargin = (int) (width * 66 / 1080);
		params1.topMargin = (int) (height * 97 / 1920);
		Logo_Image.setLayoutParams(params1);
		if (Logo == null) {
			Logo = scale(decodeFile(R.drawable.program_logo));
		}
		Logo_Image.setImageBitmap(Logo);
		/* mode */
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		params2.leftMargin = (int) (width * 555 / 1080);
		params2.topMargin = (int) (height * 97 / 1920);
		mode.setLayoutParams(params2);
		if (mode_b == null) {
			// Six_Five_Program.id indexes pmode and must be in 0..6.
			mode_b = scale(decodeFile(pmode[Six_Five_Program.id]));
		}
		mode.setImageBitmap(mode_b);
		
		/* time_bg */
		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) time_bg
				.getLayoutParams();
		params8.leftMargin = (int) (width / 1080);
		params8.topMargin = (int) (450 * height / 1920);
		time_bg.setLayoutParams(params8);
		time_bg.getLayoutParams().width = (int) (width * 933 / 1080);
		time_bg.getLayoutParams().height = (int) (height * 372 / 1920);
		time_bg.setLayoutParams(time_bg.getLayoutParams());

		if (time_bg_b == null) {
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		}
		time_bg.setImageBitmap(time_bg_b);
		
		// bg_time_set_number
		
		//min_ten

		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) set_min_ten
				.getLayoutParams();
		params6.leftMargin = (int) (width * 207 / 1080);
		params6.topMargin = (int) (height * 528 / 1920);
		set_min_ten.setLayoutParams(params6);
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min_ten.setImageBitmap(set_min_b);


		// set_min_num
		
		
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) set_min
				.getLayoutParams();
		params7.leftMargin = (int) (width * 352 / 1080);
		params7.topMargin = (int) (height * 528 / 1920);
		set_min.setLayoutParams(params7);
		// Already set by the tens digit block just above, so both digit backgrounds share one
		// bitmap.
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);

		// Colon

		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) colon
				.getLayoutParams();
		params10.leftMargin = (int) (width * 525 / 1080);
		params10.topMargin = (int) (height * 522 / 1920);
		colon.setLayoutParams(params10);
		// Seconds are shown as a fixed "0 0", since only whole minutes are picked.
		colon.setText(":  " + "0" + " " + "0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 150 / 1080));
		

		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) Ten_Min
				.getLayoutParams();
		params12.leftMargin = (int) (width * 234 / 1080);
		params12.topMargin = (int) (height * 450 / 1920);
		Ten_Min.setLayoutParams(params12);

		Ten_Min.getLayoutParams().width = (int) (width * 150 / 1080);
		Ten_Min.getLayoutParams().height = (int) (height * 367 / 1920);
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		// num_min

		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) Num_Min
				.getLayoutParams();
		params13.leftMargin = (int) (width * 380 / 1080);
		params13.topMargin = (int) (height * 450 / 1920);
		Num_Min.setLayoutParams(params13);

		Num_Min.getLayoutParams().width = (int) (width * 150 / 1080);
		Num_Min.getLayoutParams().height = (int) (height * 367 / 1920);
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		// Run_data
		
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) BGData
				.getLayoutParams();
		params14.leftMargin = (int) (width * 30 / 1080);
		params14.topMargin = (int) (height * 450 / 1920);
		BGData.setLayoutParams(params14);
		
		
		// Created here, after width is known, because each adapter's getView sizes its rows from
		// width.
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);

		// time_move is height/640 rounded half up, e.g. height 1920 gives 3.0, so 3; height 1600
		// gives 2.5, whose tenths digit is 5, so 2+1 = 3.
		if (height > 1280){
			if ((height/1280.f)*2*10%10>=5){
				time_move = (int) ((height/1280.f)*2)+1;
			}
			else{
				time_move = (int) ((height/1280.f)*2);
			}
			
		}
        // densityDpi/160 is integer division, so it equals 2 for 320 to 479 dpi, giving 12/2 = 6;
        // heights strictly between 1280 and 1920 give -12; all other cases keep 0.
        if(densityDPI/160==2&&(height<1280)){
        	DPI_Multipule = (int) (12/(densityDPI/160));
        }
        else if(height<1920&&height>1280){
        	DPI_Multipule = -12;
        }
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starts near row 1000 so the endless list can be scrolled both ways; with time_move 0 the
		// first row is 1001, labelled ten_string[1001 % 9] = "2", and the row below it, 1002, is
		// "4"... wait, 1002 % 9 = 3, so that row is ten_string[3] = "4".
		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
		// Shifts the list content by DPI_Multipule-41 pixels, e.g. -41 when the offset is 0 and
		// -53 when it is -12.
		Ten_Min.scrollTo(0, DPI_Multipule-41);		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// With time_move 0 the first row is 999 ("9") and the row below it, 1000, shows "0".
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);
		Num_Min.scrollTo(0, DPI_Multipule-41);
	}


	/**
	 * Attaches the touch handler for the path view and, for each wheel, an idle-scroll handler
	 * that snaps the list and turns its position into a digit.
	 */
	public void onTouchActive() {
		BGData.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stores the touch point in the static x and y fields.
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
				// The threshold is 330/1280 of the height, e.g. 495 px at height 1920; a touch
				// below it is consumed, so later move events of that gesture keep arriving, while
				// returning false on ACTION_DOWN stops them; either way the path view redraws.
				if (y > (height * 330.0f / 1280.0f)) {
					DataView.invalidate();
					return true;
				} else {
					DataView.invalidate();
					return false;
				}
			}

		});
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// snap the list to the nearest row and read the selected value
					boolean in = false;
					// The first child's top is negative once it is partly scrolled off; with
					// time_move 0, a top below -105 snaps by top+163 and counts the next row as
					// selected, while any other top snaps by top+58.
					if ( Ten_Min.getChildAt(0).getTop() < -(105+(15*time_move))){
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58+105
								+ (35 * time_move));
						in = true;
					} 
					else if (Ten_Min.getChildAt(0).getTop() > -(105+(15*time_move))
							&& Ten_Min.getChildAt(0).getTop() < -(58+(15*time_move))) {
						Ten_Min.scrollTo(
								0,
								Ten_Min.getChildAt(0).getTop() + 58
										+ (15 * time_move));
					} else {
						Ten_Min.scrollTo(
								0,
								Ten_Min.getChildAt(0).getTop() + 58
										+ (15 * time_move));
					}
					if (in) {
						// The result is the label of the row one below the first visible row, or
						// two below when in is set, e.g. position 1001 gives (2+2)%9 = 4, and row
						// 1002 is labelled "4".
						TenMin = (Ten_Min.getFirstVisiblePosition()%9+3)%9;
					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition()%9+2)%9;
					}

					// A raw 0 comes from the row labelled "9", since (pos+1)%9 == 8 gives label 9
					// and 9%9 is 0.
					if (TenMin == 0) {
						TenMin = 9;
					}

					// Both listeners write both fields, so whichever wheel settles last stores its
					// own digit together with the other's latest one, e.g. TenMin 4 and MIN 5 give
					// 45 minutes and 2700 s.
					BT_Service.MIN_SEN = (TenMin * 10) + MIN;
					BT_Service.stTime = (BT_Service.MIN_SEN) * 60;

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
					// snap the list to the nearest row and read the selected value
					boolean in = false;
					if (Num_Min.getChildAt(0).getTop() < -(105+(15*time_move))) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58+106
								+ (35 * time_move));
						in = true;
					} 
					else if (Num_Min.getChildAt(0).getTop() > -(105+(15*time_move))
							&& Num_Min.getChildAt(0).getTop() < -(58+(15*time_move))) {
						Num_Min.scrollTo(
								0,
								Num_Min.getChildAt(0).getTop() + 58
										+ (15 * time_move));
					} else {
						Num_Min.scrollTo(
								0,
								Num_Min.getChildAt(0).getTop() + 58
										+ (15 * time_move));
					}
					if (in) {
						// Label of the row one below the first visible row, or two below when in
						// is set, e.g. position 999 gives (1+9)%10 = 0, which is row 1000's "0"; 0
						// is a valid ones digit, so there is no remap.
						MIN = (2+Num_Min.getFirstVisiblePosition()%10)%10;
					} else {
						MIN = (1+Num_Min.getFirstVisiblePosition()%10)%10;
					}
					BT_Service.MIN_SEN = (TenMin * 10) + MIN;
					BT_Service.stTime = (BT_Service.MIN_SEN) * 60;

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
	 * Called from RunThread once a run starts; opens Run_Goal and closes this screen.
	 */
	public void start_run()
	{
		Intent mIntent = new Intent();
		mIntent.setClass(Set_Custom.this, Run_Goal.class);
		Set_Custom.this.startActivity(mIntent);
		Set_Custom.this.finish();
	}
	/**
	 * Adapter for the ones wheel; a count of Integer.MAX_VALUE makes the list effectively endless
	 * while the labels cycle through string.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		/**
		 * The {@link LayoutInflater} for the {@link ListView}
		 */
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
			convertView = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) convertView.findViewById(R.id.Min);
			// Row height scales with width (165 of 1080 design pixels).
			num.getLayoutParams().height = (int) (width * 165 / 1080);
			num.setLayoutParams(num.getLayoutParams());
			num.setText((String) string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 150 / 1080));
			return convertView;
		}
	}

	/**
	 * Adapter for the tens wheel; its labels cycle through the nine entries of ten_string.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		/**
		 * The {@link LayoutInflater} for the {@link ListView}
		 */
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context context) {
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
			convertView = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertView.findViewById(R.id.Min);
			ten.getLayoutParams().height = (int) (width * 165 / 1080);
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText((String) ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 150 / 1080));
			return convertView;
		}
	}


	@Override
	public void onClick(View v) {

	}

	/**
	 * Polls BT_Service every 500 ms and stops after the first matching state, checking RUNSTATE
	 * 222, then CONNECTSTATE 2222, then RUNSTATE 777, in that order.
	 */
	private class RunThread extends Thread {
		public void run() {
			try {
				while (true) {
					if (BT_Service.RUNSTATE == 222) {
						start_run();
						break;
					} else if (BT_Service.CONNECTSTATE == 2222) {
						Intent mIntent = new Intent();
						mIntent.setClass(Set_Custom.this, MainActivity.class);
						Set_Custom.this.startActivity(mIntent);
						Set_Custom.this.finish();
						break;
					} else if (BT_Service.RUNSTATE == 777) 
					{
						// Posted to handler because the dialog must be built on the UI thread.
						Message mm = new Message();
						mm.what = 400;
						handler.sendMessage(mm);	
						break;
					}
					// An interrupt from onDestroy makes this sleep throw InterruptedException,
					// which ends the loop.
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Scales a bitmap from a 720x1280 base to the layout size, e.g. width 1080 gives an x factor
	 * of 1.5.
	 */
	private Bitmap scale(Bitmap bm) {
		int bmWidth = bm.getWidth();
		int bmHeight = bm.getHeight();

		Matrix m = new Matrix();
		m.postScale(width / 720.0f, height / 1280.0f);
		bm = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, m, true);
		return bm;
	}
	public Bitmap decodeFile(int drawable_img) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(drawable_img);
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
	 * Only type 1 shows anything: the safety-key notice with an OK button that just closes it.
	 */
	private void showdialog(int type) {
		AlertDialog.Builder b = new AlertDialog.Builder(Set_Custom.this);
		DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		b.setTitle(R.string.his_Notice);
		if (type == 1) {
			b.setMessage(R.string.common_safety_key);
			b.setNeutralButton(R.string.common_ok, positive);
			b.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The menu key is swallowed, back returns to Six_Five_Program, and other keys return false
		// so the system handles them.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();
			mIntent.setClass(Set_Custom.this, Six_Five_Program.class);
			Set_Custom.this.startActivity(mIntent);
			Set_Custom.this.finish();
			return true;
		} else
			return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling thread so it cannot start another screen after this one is gone.
		if (START.isAlive())
			START.interrupt();
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; message 400 from
	 * RunThread shows the notice.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		     if (msg.what == 400) 
		     {
		    	 showdialog(1);
			 }
		}
	};

}
