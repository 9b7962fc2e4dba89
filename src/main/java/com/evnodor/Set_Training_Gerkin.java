/*
 * Screen that lets the user pick a workout length in whole minutes from two endlessly scrolling
 * digit wheels, then waits for shared BT_Service state to decide where to go next. After the first
 * layout pass, set_parms places every image and list as fractions of a 1080x1920 reference and
 * scales bitmaps against 720x1280, keeping most of them in static fields. When a wheel stops, its
 * scroll listener snaps it into line, reads the chosen digit and writes the minutes and seconds
 * back into BT_Service. A background RunThread polls BT_Service every half second and either
 * returns to MainActivity, asks the UI-thread handler to show a notice dialog, or opens
 * Run_Manual.
 */
package com.evnodor;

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
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Training_Gerkin extends Activity implements
		View.OnClickListener {
	/**
	 * Root layout size in pixels, captured in set_parms; scale and both adapters divide these by
	 * reference sizes, so they stay 0 until the first layout pass has run.
	 */
	public static int width = 0, height = 0;
	/**
	 * Height-based step used in the wheel snap thresholds and the starting list positions; set in
	 * set_parms only when the layout is taller than 1280 px, otherwise it keeps its previous
	 * value, which starts at 0.
	 */
	public static int time_move = 0;
	private RelativeLayout layout;
	private ImageView mode, Logo_Image, time_bg, set_min, set_min_ten, notice,
			notice_bg, run_img;
	private LinearLayout BGData;
	private TextView num, ten, colon;
	private Training_Gerkin_Data DataView;
	private ListView Ten_Min, Num_Min;
	/**
	 * Polling thread created with the activity, started at the end of onCreate and interrupted in
	 * onDestroy.
	 */
	private RunThread START = new RunThread();
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;

	/**
	 * Units wheel labels, ten entries 0 to 9.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Tens wheel labels have nine entries, 1 to 9, so the tens digit is never 0 and the shortest
	 * choice is 10 minutes.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Currently selected units and tens digits; 0 and 3 mean 30 minutes, matching the 1800 seconds
	 * set in onCreate.
	 */
	private int MIN = 0;
	private int TenMin = 3;

	private int densityDPI = 0;
	/**
	 * Added to -41 to give the initial vertical scroll of both wheels; see the cases in set_parms.
	 */
	private int DPI_Multipule = 0;

	/**
	 * Static so the decoded bitmaps are reused by later instances of this screen; each is decoded
	 * only while its field is still null.
	 */
	private static Bitmap time_bg_b, set_min_b, notice_bg_b, notice_b, run_b;
	private static Bitmap background, Logo;
	private static Bitmap mode_b;
	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM must be 1 to 13; several programs share the
	 * same picture.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.goal_run, R.drawable.goal_run, R.drawable.target_run,
			R.drawable.hill_run, R.drawable.interval_run, R.drawable.cardio_run,
			R.drawable.fat_burn_run, R.drawable.interval_run,
			R.drawable.gerkin_run, R.drawable.custom_run, R.drawable.reverse_run  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_time);
		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDPI = metrics.densityDpi;

		layout = (RelativeLayout) findViewById(R.id.layout);
		mode = (ImageView) findViewById(R.id.Mode);
		Logo_Image = (ImageView) findViewById(R.id.Logo);

		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Training_Gerkin_Data(this);
		BGData.addView(DataView);
		// The container holding the Training_Gerkin_Data view is drawn with a software layer
		// rather than hardware acceleration.
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		time_bg = (ImageView) findViewById(R.id.Time_bg);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);
		run_img = (ImageView) findViewById(R.id.Run);
		notice_bg = (ImageView) findViewById(R.id.Notice_bg);
		notice = (ImageView) findViewById(R.id.Notice);
		colon = (TextView) findViewById(R.id.Colon);

		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);

		// View sizes are still 0 inside onCreate, so all sizing waits for the first global layout
		// callback.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// Global layout fires on every layout pass; removing the listener keeps
						// set_parms to one run, so the adapters and wheel positions are not
						// rebuilt and reset later.
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						set_parms(); // set_parms() 為需要用到取得VIEW寬高之程式碼
					}
				});
		// Only when clearParam returns true does the screen start in countdown mode with 1800
		// seconds, the same 30 minutes the wheels default to.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		onTouchActive();
		START.start();

	}

	Drawable bitmapToDrawable(Bitmap bgBitmap) {
		BitmapDrawable bd = new BitmapDrawable(bgBitmap);
		return (Drawable) bd;
	}

	/**
	 * Margins are fractions of 1080x1920, e.g. on a 720x1280 layout the logo's leftMargin is
	 * 720*66/1080 = 44 px; integer division makes width / 1080 equal 0 on screens narrower than
	 * 1080 px.
	 */
	private void set_parms() {

		width = layout.getWidth();
		height = layout.getHeight();
		// 背景圖片
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		// LOGO圖片
		RelativeLayout.LayoutParams Logo_Image_layoutParams = (RelativeLayout.LayoutParams) Logo_Image
				.getLayoutParams();
		Logo_Image_layoutParams.leftMargin = width * 66 / 1080;
		Logo_Image_layoutParams.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(Logo_Image_layoutParams);
		if (Logo == null) {
			Logo = scale(decodeFile(R.drawable.program_logo));
		}
		Logo_Image.setImageBitmap(Logo);

		// MODE圖片
		RelativeLayout.LayoutParams mode_layoutParams = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		mode_layoutParams.leftMargin = width * 555 / 1080;
		mode_layoutParams.topMargin = height * 97 / 1920;
		mode.setLayoutParams(mode_layoutParams);
		// Decoded again on every run because the picture depends on the current
		// BT_Service.PROGRAM.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode.setImageBitmap(mode_b);

		// 背景SET_TIME圖片
		RelativeLayout.LayoutParams time_bg_layoutParams = (RelativeLayout.LayoutParams) time_bg
				.getLayoutParams();
		time_bg_layoutParams.leftMargin = width / 1080;
		time_bg_layoutParams.topMargin = height * 450 / 1920;
		time_bg.setLayoutParams(time_bg_layoutParams);
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if (time_bg_b == null) {
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		}
		time_bg.setImageBitmap(time_bg_b);

		// set_min_ten圖片
		RelativeLayout.LayoutParams set_min_ten_layoutParams = (RelativeLayout.LayoutParams) set_min_ten
				.getLayoutParams();
		set_min_ten_layoutParams.leftMargin = width * 207 / 1080;
		set_min_ten_layoutParams.topMargin = height * 528 / 1920;
		set_min_ten.setLayoutParams(set_min_ten_layoutParams);
		// set_min_b backs both digit boxes; the later check for set_min finds it already decoded.
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min_ten.setImageBitmap(set_min_b);

		// set_minum圖片
		RelativeLayout.LayoutParams set_min_layoutParams = (RelativeLayout.LayoutParams) set_min
				.getLayoutParams();
		set_min_layoutParams.leftMargin = width * 352 / 1080;
		set_min_layoutParams.topMargin = height * 528 / 1920;
		set_min.setLayoutParams(set_min_layoutParams);
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);

		// Notice背景圖片
		RelativeLayout.LayoutParams notice_bg_layoutParams = (RelativeLayout.LayoutParams) notice_bg
				.getLayoutParams();
		notice_bg_layoutParams.leftMargin = width / 1080;
		notice_bg_layoutParams.bottomMargin = height / 1920;
		notice_bg.setLayoutParams(notice_bg_layoutParams);
		if (notice_bg_b == null) {
			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		}
		notice_bg.setImageBitmap(notice_bg_b);

		// Notice圖片
		RelativeLayout.LayoutParams notice_layoutParams = (RelativeLayout.LayoutParams) notice
				.getLayoutParams();
		notice_layoutParams.leftMargin = width / 1080;
		notice_layoutParams.bottomMargin = height * 15 / 1920;
		notice.setLayoutParams(notice_layoutParams);
		if (notice_b == null) {
			notice_b = scale(decodeFile(R.drawable.notice_word));
		}
		notice.setImageBitmap(notice_b);

		// Colon字圖
		RelativeLayout.LayoutParams colon_layoutParams = (RelativeLayout.LayoutParams) colon
				.getLayoutParams();
		colon_layoutParams.leftMargin = width * 525 / 1080;
		colon_layoutParams.topMargin = height * 530 / 1920;
		colon.setLayoutParams(colon_layoutParams);
		colon.setText(":  0 0");
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels: 150 px on a 1080 px
		// wide layout.
		colon.setTextSize(0, width * 150 / 1080);

		RelativeLayout.LayoutParams mListTen_layoutParams = (RelativeLayout.LayoutParams) Ten_Min
				.getLayoutParams();
		mListTen_layoutParams.leftMargin = width * 234 / 1080;
		mListTen_layoutParams.topMargin = height * 450 / 1920;
		Ten_Min.setLayoutParams(mListTen_layoutParams);
		Ten_Min.getLayoutParams().width = width * 225 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		RelativeLayout.LayoutParams mListNum_layoutParams = (RelativeLayout.LayoutParams) Num_Min
				.getLayoutParams();
		mListNum_layoutParams.leftMargin = width * 380 / 1080;
		mListNum_layoutParams.topMargin = height * 450 / 1920;
		Num_Min.setLayoutParams(mListNum_layoutParams);
		Num_Min.getLayoutParams().width = width * 225 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		RelativeLayout.LayoutParams BGData_layoutParams = (RelativeLayout.LayoutParams) BGData
				.getLayoutParams();
		BGData_layoutParams.leftMargin = width * 30 / 1080;
		BGData_layoutParams.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(BGData_layoutParams);

		RelativeLayout.LayoutParams run_imgLayoutParams = (RelativeLayout.LayoutParams) run_img
				.getLayoutParams();
		run_imgLayoutParams.leftMargin = width * 1 / 1080;
		run_imgLayoutParams.topMargin = height * 1407 / 1920;
		run_img.setLayoutParams(run_imgLayoutParams);

		if (run_b == null) {
			run_b = scale(decodeFile(R.drawable.gerkin_led));
		}
		run_img.setImageBitmap(run_b);

		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		// Rounds height/640 half up, e.g. 1920 gives 3.0 so 3, 1800 gives 2.8125 so 3, 1600 gives
		// 2.5 so 3; the check multiplies by 10 and looks at the tenths digit.
		if (height > 1280) {
			if ((((height / 1280f * (float) 2) * 10) % 10) >= 5) {
				time_move = (int) (height / 1280f * (float) 2) + 1;
			} else {
				time_move = (int) (height / 1280f * (float) 2);
			}
		}

		// densityDpi 320 to 479 with height under 1280 gives 12/2 = 6; heights strictly between
		// 1280 and 1920 give -12; any other case keeps 0, so the wheels scroll to -35, -53 or -41.
		if (densityDPI / 160 == 2 && height < 1280) {
			DPI_Multipule = 12 / (densityDPI / 160);
		} else if (height < 1920 && height > 1280) {
			DPI_Multipule = -12;
		}

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near position 1000 lets the wheel scroll both ways; row k shows ten_string[k %
		// 9], e.g. row 1001 shows "3" and row 998 (time_move 3) shows "9".
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule - 41);

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// Units row k shows string[k % 10], e.g. row 999 shows "9" and row 1000 shows "0".
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);

	}

	private Bitmap scale(Bitmap bitmap) {// 縮放圖片
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Scale factors follow the layout against 720x1280, e.g. a 1080x1920 layout gives 1.5 on
		// both axes, turning a 100x50 bitmap into 150x75; filtering is on.
		matrix.postScale((width / 720f), (height / 1280f)); // 長和寬放大縮小的比例

		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);

		return resizeBmp;
	}

	// 以 RGB_565 及可回收設定解碼圖片，降低記憶體用量
	public Bitmap decodeFile(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream is = getResources().openRawResource(resId);
		// The finally block closes the stream whether decoding returns or throws; a failed close
		// is only printed.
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

		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state, after a fling or drag ends, triggers snapping and reading
				// the digit.
				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					boolean Lscroll_Part2 = false;
					// With time_move 0: a first row whose top is above -105 is shifted by top +
					// 163 and the digit is read two rows below it; any other top is shifted by top
					// + 58 and read one row below. The middle and last branches do the same.
					if (Ten_Min.getChildAt(0).getTop() < -(105 + 15 * time_move)) {

						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()
								+ (58 + 35 * time_move + 105));

						Lscroll_Part2 = true;

					} else if (Ten_Min.getChildAt(0).getTop() > -(105 + 15
							* time_move)
							&& Ten_Min.getChildAt(0).getTop() < -(58 + 15
									* time_move)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()
								+ (58 + 15 * time_move));
					} else {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()
								+ (58 + 15 * time_move));
					}

					if (Lscroll_Part2) {
						// Row k is labelled (k % 9) + 1, so (k % 9 + 2) % 9 is the label of row k
						// + 1: first visible 1001 ("3") gives 4. The +3 form reads row k + 2.
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
					}
					// 0 here stands for the label 9, reached when the row read is labelled 9.
					if (TenMin == 0) {
						TenMin = 9;
					}

					// Combines both wheels, e.g. tens 3 and units 0 give 30 minutes and 1800
					// seconds; values run from 10 to 99 minutes.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;

					break;

				default:
					break;

				}
			}
		});

		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					boolean Rscroll_Part2 = false;
					// Same snapping as the tens wheel, except the far case adds 106 instead of
					// 105.
					if (Num_Min.getChildAt(0).getTop() < -(105 + 15 * time_move)) {

						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()
								+ (58 + 35 * time_move + 106));

						Rscroll_Part2 = true;

					} else if (Num_Min.getChildAt(0).getTop() > -(105 + 15
							* time_move)
							&& Num_Min.getChildAt(0).getTop() < -(58 + 15
									* time_move)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()
								+ (58 + 15 * time_move));

					} else {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()
								+ (58 + 15 * time_move));
					}

					if (Rscroll_Part2) {
						// Row k shows k % 10, so (k % 10 + 1) % 10 is the digit of row k + 1:
						// first visible 999 ("9") gives 0. The +2 form reads row k + 2.
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					} else {
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					}

					// Each listener uses the other wheel's last stored digit, so the total stays
					// in step whichever wheel moves last.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;

					break;

				default:
					break;

				}
			}
		});

	}

	/**
	 * Only item 1 builds and shows a dialog; any other value does nothing. Its OK button opens
	 * MainActivity and closes this screen. It is reached through the handler so it runs on the UI
	 * thread.
	 */
	public void showdialog(int item) {
		AlertDialog.Builder BUILD = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener ONCLICK = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set_Training_Gerkin.this, MainActivity.class);
				startActivity(intent);
				finish();
			}

		};
		BUILD.setTitle(R.string.his_Notice);

		if (item == 1) {

			BUILD.setNeutralButton(R.string.common_ok, ONCLICK);
			BUILD.setMessage(R.string.common_safety_key);
			BUILD.show();
		}

	}

	public void start_run() {

		Intent intent = new Intent();
		// Reached from RunThread once RUNSTATE becomes 222; finish() removes this screen so going
		// back does not return here.
		intent.setClass(this, Run_Manual.class);
		startActivity(intent);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// MENU 鍵不做任何處理
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true consumes MENU so nothing else reacts to it.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACK opens the program list for PT7 or PT10; for any other product the key falls
			// through to return false.
			if (BT_Service.product().equals("PT7")) {
				Intent intent = new Intent();
				intent.setClass(this, PT7_Program.class);
				startActivity(intent);
				finish();
				return true;
			} else if (BT_Service.product().equals("PT10")) {
				Intent intent = new Intent();
				intent.setClass(this, PT10_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
		}
		// 將監聽事件交由系統後續執行
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Interrupting wakes the thread from sleep; the InterruptedException is caught and run
		// ends without changing screens.
		if (START.isAlive()) {
			START.interrupt();

		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reporting Integer.MAX_VALUE rows makes the list effectively endless while labels repeat by
	 * modulo. getView inflates a fresh row each time without using convertView, and leaves the
	 * last row's TextView in the outer field ten.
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
			// Fill the item according to the number it represents

			View v = myInflater.inflate(R.layout.time_set, null);

			ten = (TextView) v.findViewById(R.id.Min);
			// Row height is width*165/1080, e.g. 165 px on a 1080 px wide layout, matching the
			// 165-row arithmetic the snapping relies on.
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(0, width * 150 / 1080);
			return v;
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
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Fill the item according to the number it represents

			View v = myInflater.inflate(R.layout.time_set, null);

			// Stores the last inflated TextView in the outer field num; each call overwrites it.
			num = (TextView) v.findViewById(R.id.Min);

			num.getLayoutParams().height = width * 165 / 1080;
			num.setLayoutParams(num.getLayoutParams());

			num.setText(string[position % string.length]);
			num.setTextSize(0, width * 150 / 1080);
			return v;
		}

	}

	private class RunThread extends Thread {
		@Override
		public void run() {

			try {
				// The loop condition is tested first, so if RUNSTATE is already 222 the run screen
				// opens at once. Each pass checks CONNECTSTATE before RUNSTATE 777, so the
				// connection check takes priority.
				while (BT_Service.RUNSTATE != 222) {
					// 斷BT_state 回首頁
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_Training_Gerkin.this,
								MainActivity.class);
						startActivity(intent);
						Set_Training_Gerkin.this.finish();
						return;
					} else if (BT_Service.RUNSTATE == 777) {

						// A dialog must be shown from the UI thread, so the thread hands message
						// 400 to the handler and then ends without reaching start_run.
						Message message = new Message();
						message.what = 400;
						handler.sendMessage(message);
						return;
					}

					Thread.sleep(500);

				}
				start_run();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper; only message 400 is acted on.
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


}
