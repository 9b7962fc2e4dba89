/*
 * Lets the user pick a workout length in whole minutes on two endlessly scrolling digit wheels, a
 * tens wheel showing 1–9 and a units wheel showing 0–9, and writes the choice to BT_Service as
 * MIN_SEN minutes and stTime seconds. onCreate finds the views, attaches the wheel scroll
 * listeners and starts a polling thread. Once the first layout pass gives the root its size,
 * set_parms places every view as a fraction of a 1080×1920 design and loads bitmaps, scaled from
 * 720×1280 artwork, into static caches. The polling thread checks BT_Service every 500 ms and then
 * opens Run_Manual, returns to MainActivity, or has the UI thread show a notice dialog. Back
 * returns to TF35_Program.
 */
package com.tf35;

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

public class Set_Cardio extends Activity implements View.OnClickListener{

	private RelativeLayout layout;
	private ImageView mode;
	/**
	 * The bitmap fields are static, so they outlive this activity; each is decoded only while it
	 * is still null, and later instances reuse the cached image.
	 */
	private static Bitmap mode_b = null;
	private ImageView Logo_Image;
	private static Bitmap Logo = null;

	private LinearLayout BGData;
	private Cardio_Data DataView;
	private static Bitmap background = null;
	private ImageView time_bg, set_min_ten, set_min, run_img, notice_bg, notice;
	private static Bitmap time_bg_b = null, set_min_b = null, run_b = null, notice_bg_b = null, notice_b = null;
	private ListView Ten_Min, Num_Min;

	private Min_Ten_Adapter min_ten_adapter = null;
	private TextView ten;
	private Min_Num_Adapter min_num_adapter = null;
	private TextView num, colon;
	/**
	 * Units-wheel labels; the row at list position p shows string[p % 10].
	 */
	private String string[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * Tens-wheel labels start at 1, so the tens digit is never 0 and the chosen time spans 10 to
	 * 99 minutes; row p shows ten_string[p % 9].
	 */
	private String ten_string[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

	/**
	 * Root layout size in pixels, written in set_parms and read by scale and both adapters; it is
	 * 0 until the first layout pass.
	 */
	public static int height;
	public static int width;

	/**
	 * Step count that shifts the wheels' start position and their snap thresholds on screens
	 * taller than 1280 px; being static, it keeps the last computed value across instances.
	 */
	public static int time_move = 0;
	/**
	 * Last digit read from each wheel; the defaults 3 and 0 match the 30-minute default set in
	 * onCreate.
	 */
	private int MIN = 0;
	private int TenMin = 3;

	private int densityDPI = 0;
	/**
	 * Pixel correction added to the initial scroll of both wheels; it stays 0 unless set_parms
	 * picks one of its two cases.
	 */
	private int DPI_Multipule = 0;


	/**
	 * Indexed by TF35_Program.id to choose the mode badge image.
	 */
	private int pmode[] = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.interval_run, R.drawable.lsd_run,
			R.drawable.gerkin_run, R.drawable.custom_run, R.drawable.hrc_run
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** remove title bar */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** remove notify bar */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/** When screen on, it does not be turned off until be off manually */
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.set_time);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDPI = metrics.densityDpi;
		layout = (RelativeLayout) findViewById(R.id.layout);

		mode = (ImageView) findViewById(R.id.Mode);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Cardio_Data(Set_Cardio.this);
		BGData.addView(DataView);

		// Renders the data panel and its Cardio_Data child in software rather than on a hardware
		// layer.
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

		// View sizes are unknown before layout, so all sizing waits for the global layout
		// listener.
		ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(global_layout_listener);
		
		//默认30分钟
		if (BT_Service.clearParam()) {
			// stTime is in seconds (30 * 60 = 1800); when clearParam returns false, the values
			// already in BT_Service are kept.
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 30 * 60;
		}
		
		onTouchActive();
		// The poller runs until it leaves on its own or onDestroy interrupts it.
		START.start();
	}

	@SuppressWarnings("deprecation")
	Drawable bitmapToDrawable(Bitmap bitmap) {
		// Uses the constructor without Resources, so the only size change is the one already
		// applied by scale().
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	private ViewTreeObserver.OnGlobalLayoutListener global_layout_listener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			
			// The listener is removed before the work, so set_parms runs once; later layout passes
			// would otherwise redo the margins and replace the adapters.
			layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			set_parms();
		}
	};

	/** 设置参数 */
	private void set_parms() {

		// Every margin below maps a coordinate on a 1080×1920 design to this size with truncating
		// integer division; for example, on a 720-px-wide screen the logo's left margin 66 becomes
		// 720 * 66 / 1080 = 44 px.
		width = layout.getWidth();
		height = layout.getHeight();

		if (background == null) {
			background = decodeFile(R.drawable.bg);
			background = scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams params = (LayoutParams) Logo_Image
				.getLayoutParams();
		params.leftMargin = width * 66 / 1080;
		params.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(params);
		if (Logo == null) {
			Logo = decodeFile(R.drawable.program_logo);
			Logo = scale(Logo);
		}
		Logo_Image.setImageBitmap(Logo);

		params = (LayoutParams) mode.getLayoutParams();
		params.leftMargin = width * 555 / 1080;
		params.topMargin = height * 97 / 1920;
		mode.setLayoutParams(params);
		if (mode_b == null) {
			// The mode badge is looked up only when mode_b is null, so it shows the program id
			// that was current when it was first decoded.
			mode_b = decodeFile(pmode[TF35_Program.id]);
			mode_b = scale(mode_b);
		}
		mode.setImageBitmap(mode_b);

		params = (LayoutParams) time_bg.getLayoutParams();
		params.leftMargin = width * 1 / 1080;
		params.topMargin = height * 450 / 1920;
		time_bg.setLayoutParams(params);
		// The time panel gets an explicit pixel size in addition to its margins.
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if (time_bg_b == null) {
			time_bg_b = decodeFile(R.drawable.bg_time_set);
			time_bg_b = scale(time_bg_b);
		}
		time_bg.setImageBitmap(time_bg_b);

		params = (LayoutParams) set_min_ten.getLayoutParams();
		params.leftMargin = width * 207 / 1080;
		params.topMargin = height * 528 / 1920;
		set_min_ten.setLayoutParams(params);
		if (set_min_b == null) {
			set_min_b = decodeFile(R.drawable.bg_time_set_number);
			set_min_b = scale(set_min_b);
		}
		set_min_ten.setImageBitmap(set_min_b);

		params = (LayoutParams) set_min.getLayoutParams();
		params.leftMargin = width * 352 / 1080;
		params.topMargin = height * 528 / 1920;
		set_min.setLayoutParams(params);
		// The units wheel shares the tens wheel's backing bitmap, so this check finds it already
		// loaded.
		if (set_min_b == null) {
			set_min_b = decodeFile(R.drawable.bg_time_set_number);
			set_min_b = scale(set_min_b);
		}
		set_min.setImageBitmap(set_min_b);

		params = (LayoutParams) notice_bg.getLayoutParams();
		params.leftMargin = width * 1 / 1080;
		params.bottomMargin = height * 1 / 1920;
		notice_bg.setLayoutParams(params);
		if (notice_bg_b == null) {
			notice_bg_b = decodeFile(R.drawable.bg_set_notice);
			notice_bg_b = scale(notice_bg_b);
		}
		notice_bg.setImageBitmap(notice_bg_b);

		params = (LayoutParams) notice.getLayoutParams();
		params.leftMargin = width * 1 / 1080;
		params.bottomMargin = height * 15 / 1920;
		notice.setLayoutParams(params);
		if (notice_b == null) {
			notice_b = decodeFile(R.drawable.notice_word);
			notice_b = scale(notice_b);
		}
		notice.setImageBitmap(notice_b);

		params = (LayoutParams) colon.getLayoutParams();
		params.leftMargin = width * 525 / 1080;
		params.topMargin = height * 530 / 1920;
		colon.setLayoutParams(params);
		// The seconds always read 00 because the wheels only choose whole minutes.
		colon.setText(":  0 0");
		// Pixel units make the text follow the screen width instead of the system font scale: 150
		// px at a width of 1080.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

		params = (LayoutParams) Ten_Min.getLayoutParams();
		params.leftMargin = width * 234 / 1080;
		params.topMargin = height * 450 / 1920;
		Ten_Min.setLayoutParams(params);
		Ten_Min.getLayoutParams().width = width * 150 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		params = (LayoutParams) Num_Min.getLayoutParams();
		params.leftMargin = width * 380 / 1080;
		params.topMargin = height * 450 / 1920;
		Num_Min.setLayoutParams(params);
		Num_Min.getLayoutParams().width = width * 150 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		params = (LayoutParams) BGData.getLayoutParams();
		params.leftMargin = width * 30 / 1080;
		params.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(params);


		params = (LayoutParams) run_img.getLayoutParams();
		params.leftMargin = width * 1 / 1080;
		params.topMargin = height * 1407 / 1920;
		run_img.setLayoutParams(params);
		if (run_b == null) {
			run_b = decodeFile(R.drawable.cardio_led);
			run_b = scale(run_b);
		}
		run_img.setImageBitmap(run_b);

		// The adapters are created here because their rows are sized from width, which is only
		// known now.
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);

		// time_move is height / 1280 × 2, rounded half up by testing the tenths digit; height 1920
		// gives 3.0, so 3, and height 1600 gives 2.5, whose tenths digit 5 rounds it up to 3. At
		// 1280 px or less it is not recomputed.
		if (height > 1280) {
			if ((height / 1280f) * 2f * 10 % 10 >= 5) {
				time_move = ((int) ((height / 1280f) * 2f)) + 1;
			} else {
				time_move = (int) ((height / 1280f) * 2f);
			}
		}

		// densityDpi / 160 is integer division, so any density from 320 to 479 counts as 2 and
		// gives 12 / 2 = 6 on screens under 1280 px; heights strictly between 1280 and 1920 get
		// -12.
		if (densityDPI / 160 == 2 && height < 1280) {
			DPI_Multipule = (12 / (densityDPI / 160));
		} else if (height < 1920 && height > 1280) {
			DPI_Multipule = -12;
		}

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near row 1000 of the endless list leaves room to scroll either way; rows map to
		// digits by modulo, so row 1001 shows ten_string[1001 % 9] = "3".
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule - 41);

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);

	}

	/**
	 * Artwork is drawn for 720×1280, so the scale factors are width / 720 and height / 1280; for
	 * example, 1080×1920 gives 1.5 on both axes, and other aspect ratios stretch the image. width
	 * and height must already be set, which set_parms does before calling this.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int bitmapwidth = bitmap.getWidth();
		int bitmapheight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float sx = (float) width / 720;
		float sy = (float) height / 1280;
		// 取得想要缩放的matrix参数
		matrix.postScale(sx, sy);
		// 得到新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth, bitmapheight,
				matrix, true);

		return bitmap;
	}

	// 获取图片以BITMAP形式
	public Bitmap decodeFile(int pic) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha; decodeStream returns null when the
		// resource can't be decoded, and the finally block closes the stream in either case.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream is = getResources().openRawResource(pic);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Tens-wheel adapter: Integer.MAX_VALUE rows make the list practically endless, and taking the
	 * position modulo 9 repeats the digits 1–9. Each getView call inflates a new row.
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

		public View getView(int arg0, View view, ViewGroup arg2) {

			View ten1 = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) ten1.findViewById(R.id.Min);
			// Row height and text size both scale with width, giving 165 px and 150 px at a width
			// of 1080.
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[arg0 % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

			return ten1;
		}
	}

	/**
	 * Units-wheel adapter, built like the tens adapter but cycling the digits 0–9 with modulo 10.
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

		public View getView(int arg0, View view, ViewGroup arg2) {

			View num1 = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) num1.findViewById(R.id.Min);
			num.getLayoutParams().height = width * 165 / 1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[arg0 % string.length]);

			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

			return num1;
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	public void onTouchActive() {

		// Only the IDLE state does any work: when a scroll stops, the wheel is snapped and its
		// digit is read.
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// snap the list so a whole number is centred
					boolean move_edition = false;
					// The first child's top is compared with -(105 + 15 × time_move) and -(58 + 15
					// × time_move); with time_move 3 these are -150 and -103. A top of -160 takes
					// the first branch, scrolls to -160 + 105 + 58 + 105 = 108 and marks the
					// centred row as one row further down.
					if (Ten_Min.getChildAt(0).getTop() < -((105 + 15 * time_move))) {
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop() + 105 + 58 + 35 * time_move));
						move_edition = true;
					} else if (Ten_Min.getChildAt(0).getTop() > -((105 + 15 * time_move))
							&& Ten_Min.getChildAt(0).getTop() < -((58 + 15 * time_move))) {
						Ten_Min.scrollTo(0,
								Ten_Min.getChildAt(0).getTop() + 58 + 15 * time_move);
					} else {
						Ten_Min.scrollTo(0,
								Ten_Min.getChildAt(0).getTop() + 58 + 15 * time_move);
					}
					if (move_edition) {
						// Row p shows digit p % 9 + 1, so (p % 9 + 2) % 9 is the digit of row p +
						// 1 and the +3 form is the digit of row p + 2, with 9 coming out as 0; for
						// example, p = 1000 gives (1 + 2) % 9 = 3.
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
					}
					// Turns the modulo result 0 back into the digit 9.
					if (TenMin == 0) {
						TenMin = 9;
					}
					
					// Combines this digit with the units digit last stored by the other wheel; 4
					// and 5 give 45 minutes and stTime 45 * 60 = 2700 seconds.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;

					break;
				}
			}
			@Override
			public void onScroll(AbsListView scrollView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// snap the list so a whole number is centred
					boolean move_edition = false;
					// Uses the same thresholds as the tens wheel, but its first-branch offset uses
					// 106.
					if (Num_Min.getChildAt(0).getTop() < -((105 + 15 * time_move))) {
						Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 106
								+ 58 + 35 * time_move));
						move_edition = true;
					} else if (Num_Min.getChildAt(0).getTop() > -((105 + 15 * time_move))
							&& Num_Min.getChildAt(0).getTop() < -((58 + 15 * time_move))) {
						Num_Min.scrollTo(0,
								Num_Min.getChildAt(0).getTop() + 58 + 15 * time_move);
					} else {
						Num_Min.scrollTo(0,
								Num_Min.getChildAt(0).getTop() + 58 + 15 * time_move);
					}
					if (move_edition) {
						// Row p shows digit p % 10, so the +2 form reads row p + 2 and the +1 form
						// reads row p + 1; for example, p = 999 gives (9 + 1) % 10 = 0.
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					} else {
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					}
					
					// Whichever wheel stops last writes the total, using the tens digit stored by
					// the tens wheel.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				}
			}
			@Override
			public void onScroll(AbsListView scrollView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	/**
	 * Only id 1 builds and shows a dialog; any other id shows nothing.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		// The dialog's button leaves this screen for MainActivity.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				Intent intent = new Intent();
				intent.setClass(Set_Cardio.this, MainActivity.class);
				startActivity(intent);
				Set_Cardio.this.finish();
			}
		};
		bld.setTitle(R.string.his_Notice);
		switch (id) {
		case 1:
			bld.setNeutralButton(R.string.common_ok, listener);
			bld.setMessage(R.string.common_safety_key);
			bld.show();
			break;
		}
	}

	/**
	 * Created along with the activity and started once at the end of onCreate, since a Thread can
	 * only be started once.
	 */
	private RunThread START = new RunThread();

	/** 运动线程 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					// The checks run in order on each pass, so RUNSTATE 222 wins over the
					// connection check when both hold.
					if(BT_Service.RUNSTATE == 222){
						// Leaving the loop with break is the only way to reach start_run; the
						// other two cases return.
						break;
					}else if(BT_Service.CONNECTSTATE == 2222){
						Intent intent = new Intent();
						intent.setClass(Set_Cardio.this, MainActivity.class);
						startActivity(intent);
						Set_Cardio.this.finish();
						return;
					} else if(BT_Service.RUNSTATE == 777){
						// The dialog must be built on the UI thread, so this thread only posts
						// message 400 to the handler.
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						return;
					}
					sleep(500);
				}
				start_run();

			} catch (InterruptedException e) {
				// An interrupt from onDestroy arrives here during sleep and ends the thread
				// without starting a run.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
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
	 * Called from the poller thread; the new activity opens and this one closes.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_Cardio.this, Run_Manual.class);
		startActivity(intent);
		Set_Cardio.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Menu is consumed and does nothing, Back goes to TF35_Program, and any other key is
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_Cardio.this, TF35_Program.class);
			startActivity(intent);
			Set_Cardio.this.finish();
			return true;
		}

		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt wakes the poller out of sleep so that it ends rather than keep polling
		// after this screen is destroyed.
		if (START.isAlive()) {
			START.interrupt();
		}
	}

}
