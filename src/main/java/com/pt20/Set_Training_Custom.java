/*
 * Lets the user pick a countdown time in whole minutes on two scrolling digit wheels, stores it in
 * BT_Service, and then waits for the run to start. onCreate binds the views, attaches the
 * listeners and starts a polling thread. set_parms runs once after the first layout pass: it
 * places each view with margins taken from a 1080x1920 design and scales bitmaps from a 720x1280
 * design. When either wheel stops, its listener snaps it into place and rebuilds
 * BT_Service.MIN_SEN and stTime from both digits, which are kept in TenMin and MIN. RunThread
 * checks BT_Service state every half second and then returns to MainActivity, shows the safety-key
 * dialog through the handler, or opens Run_Manual.
 */
package com.pt20;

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
 * The static fields (width, height, x, y, time_move and the cached bitmaps) outlive each instance,
 * so a later visit reuses bitmaps decoded earlier and keeps the last time_move.
 */
public class Set_Training_Custom extends Activity implements
		View.OnClickListener {
	private RelativeLayout layout;
	/**
	 * Polling thread tied to this instance; it is started once at the end of onCreate and
	 * interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	private ListView Ten_Min;
	private ListView Num_Min;
	private ImageView Logo_Image;
	public static SharedPreferences user;
	public static SharedPreferences.Editor Editor;
	/**
	 * Root layout size in pixels, set in set_parms; scale, the adapters and the touch test all
	 * read it.
	 */
	public static int width, height;
	private TextView num, ten;
	private TextView colon;
	/**
	 * Decoded only while null, so one copy serves every later instance.
	 */
	private static Bitmap background;
	private ImageView time_bg, set_min_ten, mode, set_min;
	/**
	 * Logo, time_bg_b and set_min_b are decoded only while null, but mode_b is decoded again on
	 * each set_parms because it follows BT_Service.PROGRAM.
	 */
	private static Bitmap mode_b, Logo, time_bg_b, set_min_b;
	/**
	 * Ones-wheel labels, cycled by position % 10.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Tens-wheel labels 1 to 9 with no 0, cycled by position % 9.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	private LinearLayout BGData;
	private Training_Custom_Data DataView;
	/**
	 * Last touch point on BGData in BGData's own coordinates, updated on down and move events
	 * before DataView is redrawn.
	 */
	public static float x = 0, y = 0;
	/**
	 * Digits last settled on each wheel; TenMin 3 and MIN 0 give the same 30 minutes that onCreate
	 * sets when clearParam returns true.
	 */
	private int MIN = 0;
	private int TenMin = 3;
	private int densityDPI = 0;
	/**
	 * Pixel offset added to both wheels' starting scroll in set_parms.
	 */
	private int DPI_Multipule = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.set_time);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;
		
		// Mode 0 is Context.MODE_PRIVATE.
		user = getSharedPreferences("USER", 0);

		layout = (RelativeLayout) findViewById(R.id.layout);

		// Logo_Image is bound to the Mode id and mode to the Logo id; set_parms gives Logo_Image
		// the program_logo bitmap and mode the per-program picture.
		Logo_Image = (ImageView) findViewById(R.id.Mode);
		mode = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Training_Custom_Data(Set_Training_Custom.this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		time_bg = (ImageView) findViewById(R.id.Time_bg);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);

		colon = (TextView) findViewById(R.id.Colon);
		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);

		// Views report a size of 0 until layout, so sizing waits for the first global layout;
		// removing the listener first stops set_parms from running again on later passes.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});
		// When clearParam returns false, the previous countdown settings are left unchanged.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;// count down from 30 minutes by default
			BT_Service.stTime = 30 * 60;
		}
		
		onTouchActive();

		COMMON.PageNow = COMMON.ProgramPage;

		START.start();
	}

	/**
	 * Wraps a bitmap so it can be passed to View.setBackground.
	 */
	Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable d = new BitmapDrawable(bitmap);
		return d;
	}

	@SuppressWarnings("deprecation")
	private void set_parms() {
		// These must be set before any scale call below, because scale reads them.
		width = layout.getWidth();
		height = layout.getHeight();

		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) Logo_Image
				.getLayoutParams();
		// On a 720x1280 layout this gives leftMargin 720*66/1080 = 44 and topMargin 1280*97/1920 =
		// 64.
		mLayoutParams.leftMargin = width * 66 / 1080;
		mLayoutParams.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(mLayoutParams);
		if (Logo == null) {
			Logo = scale(decodeFile(R.drawable.program_logo));
		}
		Logo_Image.setImageBitmap(Logo);

		RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		mLayoutParams1.leftMargin = width * 555 / 1080;
		mLayoutParams1.topMargin = height * 97 / 1920;
		mode.setLayoutParams(mLayoutParams1);
		// PROGRAM is 1-based and must be between 1 and 24, the length of pmode.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode.setImageBitmap(mode_b);

		RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) time_bg
				.getLayoutParams();
		// Integer division: this is 1 for widths from 1080 to 2159 and 0 below 1080.
		mLayoutParams2.leftMargin = width / 1080;
		mLayoutParams2.topMargin = height * 450 / 1920;
		time_bg.setLayoutParams(mLayoutParams2);
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if (time_bg_b == null) {
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		}
		time_bg.setImageBitmap(time_bg_b);

		RelativeLayout.LayoutParams mLayoutParams3 = (RelativeLayout.LayoutParams) set_min_ten
				.getLayoutParams();
		mLayoutParams3.leftMargin = width * 207 / 1080;
		mLayoutParams3.topMargin = height * 528 / 1920;
		set_min_ten.setLayoutParams(mLayoutParams3);
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min_ten.setImageBitmap(set_min_b);

		RelativeLayout.LayoutParams mLayoutParams4 = (RelativeLayout.LayoutParams) set_min
				.getLayoutParams();
		mLayoutParams4.leftMargin = width * 352 / 1080;
		mLayoutParams4.topMargin = height * 528 / 1920;
		set_min.setLayoutParams(mLayoutParams4);
		// Already filled for set_min_ten above, so both digit backgrounds share one bitmap.
		if (set_min_b == null) {
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		set_min.setImageBitmap(set_min_b);

		RelativeLayout.LayoutParams mLayoutParams5 = (RelativeLayout.LayoutParams) colon
				.getLayoutParams();
		mLayoutParams5.leftMargin = width * 525 / 1080;
		mLayoutParams5.topMargin = height * 522 / 1920;
		colon.setLayoutParams(mLayoutParams5);
		// The seconds always show 0 0; only whole minutes can be chosen.
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

		RelativeLayout.LayoutParams mLayoutParams6 = (RelativeLayout.LayoutParams) Ten_Min
				.getLayoutParams();
		mLayoutParams6.leftMargin = width * 234 / 1080;
		mLayoutParams6.topMargin = height * 450 / 1920;
		Ten_Min.setLayoutParams(mLayoutParams6);
		Ten_Min.getLayoutParams().width = width * 225 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		RelativeLayout.LayoutParams mLayoutParams7 = (RelativeLayout.LayoutParams) Num_Min
				.getLayoutParams();
		mLayoutParams7.leftMargin = width * 380 / 1080;
		mLayoutParams7.topMargin = height * 450 / 1920;
		Num_Min.setLayoutParams(mLayoutParams7);
		Num_Min.getLayoutParams().width = width * 225 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		RelativeLayout.LayoutParams mLayoutParams8 = (RelativeLayout.LayoutParams) BGData
				.getLayoutParams();
		mLayoutParams8.leftMargin = width * 30 / 1080;
		mLayoutParams8.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(mLayoutParams8);

		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		// time_move is twice height/1280, rounded half up: 1920 gives 3.0 and so 3, and 1600 gives
		// 2.5 and so 3. For heights up to 1280 the static field keeps its last value, which starts
		// at 0.
		if (height > 1280) {
			/* 计算用于判断位置 */
			if ((((float) height / 1280) * 2 * 10) % 10f >= 5) {
				time_move = (int) (((float) height / 1280) * 2) + 1;
			} else {
				time_move = (int) (((float) height / 1280) * 2);
			}
		}
		// densityDpi/160 uses integer division, so 320 to 479 dpi with a height below 1280 gives
		// 12/2 = 6, heights strictly between 1280 and 1920 give -12, and anything else keeps 0.
		if(densityDPI/160==2&&height<1280) {
			DPI_Multipule = 12/(densityDPI/160);
		} else if(height<1920&&height>1280) {
			DPI_Multipule = -12;
		}
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near row 1000 of an Integer.MAX_VALUE list lets the wheel scroll both ways.
		// With time_move 0 it selects row 1001, whose label is ten_string[1001 % 9] = "3", and
		// scrollTo then offsets the content by DPI_Multipule - 41, for example -41.
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule-41);
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// With time_move 0 the ones wheel starts at row 999, whose label is string[9]; both the
		// row and its offset shift with time_move.
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule-41);
	}

	public void onTouchActive() {
		// Returns true, which keeps the gesture, only when y is past 330/1280 of the layout
		// height, for example 495 px on a 1920 layout. A false result on ACTION_DOWN means BGData
		// gets no more events from that gesture.
		BGData.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					x = event.getX();
					y = event.getY();
					break;
				}
				if (y > 330f * height / 1280) {
					DataView.invalidate();
					return true;
				} else {
					DataView.invalidate();
					return false;
				}
			}

		});

		// Only SCROLL_STATE_IDLE does any work; the fling and touch-scroll states are ignored.
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_IDLE:
					boolean Index = false;
					// The first child's top is 0 or negative while it is partly off screen. With
					// time_move 0, a top below -105 sets the scroll offset to top+163 and sets
					// Index so one more row is counted. Any other top, including exactly -105 or
					// -58, sets it to top+58.
					if (Ten_Min.getChildAt(0).getTop() < -(time_move * 15 + 105)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 105
								+ 58 + time_move * 35);
						Index = true;
					} else if (Ten_Min.getChildAt(0).getTop() > -(time_move * 15
							+ 105)
							&& Ten_Min.getChildAt(0).getTop() < -(time_move * 15
									+ 58)) {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
						Index = false;
					} else {
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
					}

					if (Index) {
						// Example: first visible row 1005 gives 1005 % 9 = 6, so TenMin is 8, or
						// (6+3) % 9 = 0 when Index is set. The next step turns 0 into 9, which
						// keeps the tens digit between 1 and 9.
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
					}
					if (TenMin == 0) {
						TenMin = 9;
					}
					BT_Service.MIN_SEN = TenMin * 10 + MIN;// selected minutes, converted to seconds below
					// Example: TenMin 4 and MIN 5 give MIN_SEN 45 and stTime 2700. Both wheels
					// rebuild these values from the shared digits, so moving one wheel keeps the
					// other's choice.
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;

				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_IDLE:
					boolean Index = false;
					// Same snapping as the tens wheel, except the Index case adds 106 instead of
					// 105.
					if (Num_Min.getChildAt(0).getTop() < -(time_move * 15 + 105)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 106
								+ 58 + time_move * 35);
						Index = true;
					} else if (Num_Min.getChildAt(0).getTop() > -(time_move * 15
							+ 105)
							&& Num_Min.getChildAt(0).getTop() < -(time_move * 15
									+ 58)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
						Index = false;
					} else {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);
					}
					if (Index) {
						// Ones digit from 0 to 9: first visible row 1005 gives (5+1) % 10 = 6, or
						// 7 when Index is set.
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					} else {
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					}
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

	}

	/**
	 * RunThread calls this from its own thread once RUNSTATE reaches 222.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_Training_Custom.this, Run_Manual.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Scales by width/720 and height/1280 with filtering, so a 1080x1920 layout enlarges each
	 * bitmap 1.5 times on both axes.
	 */
	private Bitmap scale(Bitmap BitM) {
		int w = BitM.getWidth();
		int h = BitM.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width) / 720;
		float scaleHeight = ((float) height) / 1280;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap b = Bitmap.createBitmap(BitM, 0, 0, w, h, matrix, true);
		return b;
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha; the stream is closed
	 * afterwards, and a failure to close is only logged.
	 */
	public Bitmap decodeFile(int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(id);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Pictures indexed by BT_Service.PROGRAM - 1; there are 24 entries, and lsd_run appears at
	 * both index 5 and index 23.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run, R.drawable.hrc_run,
			R.drawable.lsd_run, R.drawable.interval_run, R.drawable.gerkin_run,
			R.drawable.custom_run, R.drawable.weight_loss_run,
			R.drawable.walking_run, R.drawable.running_run,
			R.drawable.rolling_hills_run, R.drawable.training_run,
			R.drawable.endruance_incline_run, R.drawable.cardio_incline_run,
			R.drawable.cardio_speed_run, R.drawable.fatbrun_incline_run,
			R.drawable.fatbrun_speed_run, R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run, R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run,R.drawable.lsd_run };
	/**
	 * Static, so the value carries over between instances; set_parms and both snap listeners read
	 * it.
	 */
	public static int time_move = 0;
	private static final int DIALOG_SET_KEY = 1;

	/**
	 * Only DIALOG_SET_KEY shows a dialog; its OK listener is empty, so the button just closes it.
	 */
	private void showdialog(int RunState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Set_Training_Custom.this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		builder.setTitle(R.string.his_Notice);
		switch (RunState) {
		case DIALOG_SET_KEY:
			builder.setMessage(R.string.common_safety_key);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks CONNECTSTATE before RUNSTATE on each pass: 2222 returns to MainActivity and 777 posts
	 * message 400, and both end the thread. Leaving the loop because RUNSTATE is 222 calls
	 * start_run. An interrupt during the sleep throws InterruptedException, and the thread then
	 * ends without navigating.
	 */
	private class RunThread extends Thread {

		@Override
		public void run() {
			try {
				while (BT_Service.RUNSTATE != 222) {
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_Training_Custom.this,
								MainActivity.class);
						startActivity(intent);
						finish();
						return;
					} else if (BT_Service.RUNSTATE == 777) {
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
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
	 * Integer.MAX_VALUE rows make the list practically endless, and position % 9 repeats the
	 * labels 1 to 9.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated for each position; its height and text size follow width, giving
		 * 165 px and 150 px on a 1080-wide layout.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertView.findViewById(R.id.Min);
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
			return convertView;
		}
	}

	/**
	 * Same endless list as the tens wheel, with position % 10 cycling the labels 0 to 9.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// swallow the menu key
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_Training_Custom.this, PT20_Program.class);
			startActivity(intent);
			finish();
		} else {
			return false;
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt takes effect at the thread's next sleep, or ends the sleep it is in.
		if (START.isAlive()) {
			START.interrupt();
		}
	}
	/**
	 * Built while the activity is created, so it runs showdialog on that thread when RunThread
	 * sends message 400.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 400) {
				showdialog(DIALOG_SET_KEY);
			}
		}

	};

	@Override
	public void onClick(View v) {

	}

}
