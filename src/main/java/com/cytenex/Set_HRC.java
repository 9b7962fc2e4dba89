/*
 * Lets the user pick a target heart rate and a workout length in minutes, then waits for the
 * shared BT_Service state to move it on to another screen. onCreate derives age from the stored
 * birth year and a default target of 70% of (220 − age). After the first layout pass, set_parms
 * places every view in a 1080×1920 reference frame scaled to the real layout size, and sets up two
 * endless ListViews as minute wheels. The draggable point and the add/down buttons change
 * pulse_num and write BT_Service.HR and PULSE_TARGET; each wheel that stops scrolling writes
 * BT_Service.MIN_SEN and stTime. A RunThread polls BT_Service every 500 ms and opens the run
 * screen, returns to the main screen, or posts to a handler so the UI thread shows a dialog.
 */
package com.cytenex;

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

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Clicks on add and down are routed to onClick through this interface; other touches use the
 * listeners set in onTouchActive.
 */
public class Set_HRC extends Activity implements OnClickListener {
	private LinearLayout BGData;
	private RelativeLayout layout; // 背景圖
	private ImageView Logo_Image; // 第一排左的Logo跟文字
	private ImageView mode; // 第一排右的文字
	private TextView num; // 時間數字
	private TextView ten; // 時間十位數
	private TextView colon;
	private ListView Num_Min;
	private ListView Ten_Min;
	private TextView pulse;
	private ImageButton add; // 增加鈕
	private ImageButton down; // 減少鈕
	/**
	 * Created with the activity, started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	private ImageView time_bg;
	private ImageView set_min;
	private ImageView set_min_ten;
	private ImageView point;
	private ImageView notice;
	private ImageView notice_bg;
	/**
	 * Added inside BGData in onCreate and invalidated after each drag of the point, so it redraws
	 * with the new target.
	 */
	private HRC_Data DataView; // 畫圖用的

	private Min_Ten_Adapter min_ten_adapter = null; // 10位數時間列表
	private Min_Num_Adapter min_num_adapter = null; // 1位數時間列表

	/**
	 * Digits for the units wheel; a row's digit is its position mod 10.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * The tens wheel has no 0, so a row at position p shows digit p % 9 + 1, from 1 to 9.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };

	/**
	 * Together these default to 30 minutes, the same value onCreate writes to BT_Service.stTime
	 * when clearParam returns true.
	 */
	private int MIN = 0;
	private int TenMin = 3;

	private int Year = 0;
	private int THISYEAR = 0;
	public static int AGE;

	/**
	 * Only used in set_parms, where densityDpi / 160 is integer division, so 320 to 479 dpi all
	 * give 2.
	 */
	private int densityDPI = 0; // 為了尋找是不是1280的2倍
	public static float width;
	public static float height;
	public static float x;
	private int DPI_Multipule = 0;
	public static float mx;
	public static float y;
	public static float my;

	/**
	 * Pixel correction for the minute wheels, derived in set_parms from height / 1280 * 2 and
	 * rounded half up; it stays 0 when the layout height is 1280 or less.
	 */
	public static int time_move;
	private float temp = 0;
	private SharedPreferences user;
	/**
	 * Target beats per minute; onClick and the drag handler keep it between 95 and 190.
	 */
	public static int pulse_num;// 撥了心跳率
	public static float Percentage;
	public static int value;
	public static int check_program;

	private static Bitmap background;
	private static Bitmap Logo; // Logo及文字
	private static Bitmap mode_b; // 第一排右邊的文字
	private static Bitmap set_min_b;
	private int[] pmode = { R.drawable.manual_run,
			R.drawable.weight_loss_run, R.drawable.constant_load_run,
			R.drawable.interval_run, R.drawable.cv_workout_run,
			R.drawable.fat_burn_run, R.drawable.hrc_run, R.drawable.rolling_hills_run };
	private static Bitmap time_bg_b;
	private static Bitmap point_image;
	private static Bitmap down_press, down_up;
	private static Bitmap add_press, add_up;
	private static Bitmap notice_b;
	private static Bitmap notice_bg_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;
		Calendar calendar = Calendar.getInstance();
		user = getSharedPreferences("USER", MODE_PRIVATE);
		// A stored year of 0 is treated like a missing one, so both fall back to 1985.
		if (user.getInt("YEAR", 1985) == 0)
			Year = 1985;
		else
			Year = user.getInt("YEAR", 1985);
		THISYEAR = calendar.get(Calendar.YEAR);
		AGE = THISYEAR - Year;
		// Integer arithmetic truncates; for AGE 40 the target is 180 * 70 / 100 = 126, and
		// Percentage is 126 / 180 * 100 = 70.0. The 95–190 clamp is not applied here.
		pulse_num = (220 - AGE) * 70 / 100;
		Percentage = (float) pulse_num / (220 - AGE) * 100;

		check_program=BT_Service.PROGRAM;
		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);

		BGData = (LinearLayout) findViewById(R.id.P10_data);
		DataView = new HRC_Data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		time_bg = (ImageView) findViewById(R.id.Time_bg);
		point = (ImageView) findViewById(R.id.Point);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);
		add = (ImageButton) findViewById(R.id.UP);
		down = (ImageButton) findViewById(R.id.Down);
		notice_bg = (ImageView) findViewById(R.id.Notice_bg);
		notice = (ImageView) findViewById(R.id.Notice);
		colon = (TextView) findViewById(R.id.Colon);
		pulse = (TextView) findViewById(R.id.Pulse_num);

		Ten_Min = (ListView) findViewById(R.id.ten_min);

		Num_Min = (ListView) findViewById(R.id.num_min);
		/* 按鈕背景設為透明 */
		add.getBackground().setAlpha(0);
		add.setOnClickListener(this);
		down.getBackground().setAlpha(0);
		down.setOnClickListener(this);
		/*------------------------*/
		

		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Remove the listener, otherwise this function will be
						// called endlessly.
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});
		if (BT_Service.clearParam()) {
        	BT_Service.IsCountDown_Time = true;
        	BT_Service.stTime = 30 * 60;
        }
		// Must run after the views above are found, since it attaches listeners to point, add,
		// down and both wheels.
		onTouchActive();
		START.start();
	}

	/**
	 * Wraps a bitmap so it can be set as a view background.
	 */
	Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/**
	 * Maps the target to a vertical position: 95 bpm sits at 1685 reference px and every 19 bpm
	 * moves 170 px up, so 190 bpm sits at 835. With height 1920 and pulse 126, temp = 31 / 19 ≈
	 * 1.63, the shift truncates to 277, and my = 1408. It must run after layout, because scale()
	 * reads the static width and height assigned here.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		temp = (pulse_num - 95) / 19.0F;
		my = height * (1685) / 1920
				- (int) (temp * 170 * height / 1920);
		// Target as a truncated percentage of 220 − AGE.
		BT_Service.HR = (int) ((float) pulse_num / (220 - AGE) * 100);
		BT_Service.PULSE_TARGET = pulse_num;

		/* 背景 */
		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		/*----------*/
		/* Logo */

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) Logo_Image
				.getLayoutParams();
		lp.leftMargin = (int) (66 * width / 1080);
		lp.topMargin = (int) (97 * height / 1920);
		Logo_Image.setLayoutParams(lp);
		if (Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		/*----------*/
		/* 文字 */
		lp = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		lp.leftMargin = (int) (555 * width / 1080);
		lp.topMargin = (int) (97 * height / 1920);
		mode.setLayoutParams(lp);
		if (mode_b == null)
			mode_b = scale(decodeFile(pmode[CYTENEX_Program.id]));
		mode.setImageBitmap(mode_b);
		/*----------*/
		/* 下方Notice字 */
		lp = (RelativeLayout.LayoutParams) notice_bg.getLayoutParams();
		lp.leftMargin = (int) (1 * width / 1080);
		lp.bottomMargin = (int) (1 * height / 1920);
		notice_bg.setLayoutParams(lp);
		if (notice_bg_b == null)
			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);
		/*----------*/
		/* Notice */
		lp = (RelativeLayout.LayoutParams) notice.getLayoutParams();
		lp.leftMargin = (int) (1 * width / 1080);
		lp.bottomMargin = (int) (15 * height / 1920);
		notice.setLayoutParams(lp);
		if (notice_b == null)
			notice_b = scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);
		/*----------*/
		/* 點點 */
		lp = (RelativeLayout.LayoutParams) point.getLayoutParams();
		lp.leftMargin = (int) (202 * width / 1080);
		lp.topMargin = (int) my;
		point.setLayoutParams(lp);
		if (point_image == null)
			point_image = scale(decodeFile(R.drawable.p10_point));
		point.setImageBitmap(point_image);
		/*----------*/

		/* 心率圖 */
		lp = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
		lp.leftMargin = (int) (30 * width / 1080);
		lp.topMargin = (int) (460 * height / 1920);
		BGData.setLayoutParams(lp);

		/* 心率數字 */
		lp = (RelativeLayout.LayoutParams) pulse.getLayoutParams();
		lp.leftMargin = (int) (435 * width / 1080);
		// The number's top follows the point, 3 reference px lower.
		lp.topMargin = (int) my + (int) height * 3 / 1920;
		pulse.setLayoutParams(lp);
		pulse.setText(String.valueOf(pulse_num) + "("
				+ String.valueOf((int) Percentage) + "%)");
		pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * (52) / 1080);
		/*----------*/
		
		/* 上下按鈕 */
		lp = (RelativeLayout.LayoutParams) add.getLayoutParams();
		lp.leftMargin = (int) (width * (922) / (1080));
		lp.topMargin = (int) (height * (960) / (1920));
		add.setLayoutParams(lp);
		if (add_up == null || add_press == null) {
			add_up = scale(decodeFile(R.drawable.btn_distance_up));
			add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		add.setImageBitmap(add_up);

		lp = (RelativeLayout.LayoutParams) down.getLayoutParams();
		lp.leftMargin = (int) (width * (922) / (1080));
		lp.topMargin = (int) (height * (1567) / (1920));
		down.setLayoutParams(lp);
		if (down_up == null || down_press == null) {
			down_up = scale(decodeFile(R.drawable.btn_distance_down));
			down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		down.setImageBitmap(down_up);
		/*----------*/
		/* 中間: */
		lp = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		lp.leftMargin = (int) (525 * width / 1080);
		lp.topMargin = (int) (522 * height / 1920);
		colon.setLayoutParams(lp);
		// The seconds are always shown as zeros; only minutes are chosen.
		colon.setText(":" + "  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * (150) / 1080);
		/*----------*/
		/* 時間的ListView */
		/* 十位數ListView */
		lp = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
		lp.leftMargin = (int) (234 * width / 1080);
		lp.topMargin = (int) (450 * height / 1920);
		Ten_Min.setLayoutParams(lp);
		// Width and height are set on the same params object and then reapplied so the ListView is
		// re-laid out.
		Ten_Min.getLayoutParams().width = (int) (150 * width / 1080);
		Ten_Min.getLayoutParams().height = (int) (367 * height / 1920);
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		
		/* 個位數ListView */
		lp = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
		lp.leftMargin = (int) (380 * width / 1080);
		lp.topMargin = (int) (450 * height / 1920);
		Num_Min.setLayoutParams(lp);
		Num_Min.getLayoutParams().width = (int) (150 * width / 1080);
		Num_Min.getLayoutParams().height = (int) (367 * height / 1920);
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
	
		/*----------*/
		/* 框框 */
		lp = (RelativeLayout.LayoutParams) time_bg.getLayoutParams();
		lp.leftMargin = (int) (1 * width / 1080);
		lp.topMargin = (int) (450 * height / 1920);
		time_bg.setLayoutParams(lp);
		time_bg.getLayoutParams().width = (int) (933 * width / 1080);
		time_bg.getLayoutParams().height = (int) (372 * height / 1920);
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if (time_bg_b == null)
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);
		/*----------*/

		/* 框框數字板 */
		lp = (RelativeLayout.LayoutParams) set_min_ten.getLayoutParams();
		lp.leftMargin = (int) (207 * width / 1080);
		lp.topMargin = (int) (533 * height / 1920);
		set_min_ten.setLayoutParams(lp);
		if (set_min_b == null)
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);

		lp = (RelativeLayout.LayoutParams) set_min.getLayoutParams();
		lp.leftMargin = (int) (352 * width / 1080);
		lp.topMargin = (int) (533 * height / 1920);
		set_min.setLayoutParams(lp);
		// set_min_b was already filled for the tens plate above, so both plates share one bitmap
		// and this check no longer decodes.
		if (set_min_b == null)
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);
		/*----------*/

		min_ten_adapter = new Min_Ten_Adapter(Set_HRC.this);
		min_num_adapter = new Min_Num_Adapter(Set_HRC.this);

		// Rounds height / 1280 * 2 half up: height 1920 gives 3.0, so 3; height 1600 gives 2.5,
		// whose tenths digit 5 rounds it up to 3.
		if (height > 1280) {
			if (((height / 1280 * 2) * 10) % 10 >= 5)
				time_move = (int) (height / 1280 * 2) + 1;
			else
				time_move = (int) (height / 1280 * 2);
		}

		// With 320 dpi and height below 1280 the offset is 12 / 2 = 6; between 1280 and 1920 it is
		// −12; otherwise, including exactly 1920, it stays 0.
		if ((densityDPI / 160) == 2 && height < 1280)
			DPI_Multipule = 12 / (densityDPI / 160);
		else if (height < 1920 && height > 1280)
			DPI_Multipule = -12;

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starts around row 1000 of the effectively endless list so the wheel can be scrolled in
		// both directions, then shifts the content by DPI_Multipule − 41 px, which is −41 on a
		// 1920-high layout.
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule - 41);
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);
	}

	/**
	 * Needs point, add, down and both ListViews already found, as onCreate does before calling it.
	 */
	public void onTouchActive() {
		point.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// y is the touch offset inside the point, so rawY − y below keeps the point's
					// top at the same distance above the finger.
					x = v.getX();
					y = event.getY();
				// There is no break after ACTION_DOWN, so a press also runs this branch and moves
				// the point to the finger at once.
				case MotionEvent.ACTION_MOVE:
					// 如果 現在X減去原先X不等於0 mx就=原先X 否則就是兩者之差
					if ((event.getRawX() - x) != 0)
						mx = x;
					else
						mx = event.getRawX() - x;

					my = event.getRawY() - y;
					// 上下滑動的圓圈範圍
					if (my >= height * (1685) / 1920)
						my = (float) (height * (1685) / 1920);

					// 要注意 我們的心率公式是95+19 這個數字 所以範圍是在95~190, 差距就是95
					else if (my <= height * 835 / 1920)
						my = (float) (height * 835 / 1920);

					// Inverts the mapping in set_parms. Example with height 1920 and my = 1260:
					// temp = 425 / 170 = 2.5, so 95 + 47.5 = 142.5; the tenths digit 5 makes the
					// check below round it up to 143.
					temp = (float) (((height * (1685) / 1920) - my) / (height * 170 / 1920));

					if (((((temp * 19) + 95) * 10) % 10) >= 5)
						value = (int) ((temp * 19) + 95) + 1;
					else
						value = (int) ((temp * 19) + 95);

					pulse_num = value;
					// For AGE 40 and 143 bpm: 143 / 180 * 100 ≈ 79.4, truncated to 79.
					BT_Service.HR = (int) ((float) pulse_num / (220 - AGE) * 100);
					BT_Service.PULSE_TARGET = pulse_num;

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pulse
							.getLayoutParams();
					layoutParams.leftMargin = (int) (435 * (width) / 1080);
					layoutParams.topMargin = (int) my
							+ (int) height * 3 / 1920;
					pulse.setLayoutParams(layoutParams);
					pulse.setText(String.valueOf(value)
							+ "("
							+ String.valueOf((int) ((float) value
									/ (220 - AGE) * 100)) + "%)");
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) point
							.getLayoutParams();
					lp.leftMargin = (int) (202 * width / 1080);
					lp.topMargin = (int) my;
					point.setLayoutParams(lp);
					DataView.invalidate();
					break;
				case MotionEvent.ACTION_UP:
				default:
					DataView.invalidate();
					break;
				}
				// Returning true keeps the MOVE and UP events for this gesture coming to the
				// point.
				return true; // indicate event was handled
			}
		});

		// Only swaps the pressed and released images; returning false lets the click still reach
		// onClick.
		add.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					add.setImageBitmap(add_press);
				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					add.setImageBitmap(add_up);
				}
				return false;
			}
		});
		down.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					down.setImageBitmap(down_press);
				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					down.setImageBitmap(down_up);
				}
				return false;
			}
		});
		Ten_Min.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// A first row pulled up past −(15 * time_move + 105) px counts as up. With
					// time_move 3 the threshold is −150, and a top of −160 scrolls to −160 + 163 +
					// 105 = 108.
					boolean isUp = (Ten_Min.getChildAt(0).getTop() < -(1 * time_move * 15 + 105));
					if (isUp) {
						Ten_Min.scrollTo(
								0,
								Ten_Min.getChildAt(0).getTop() + 105 + 58
										+ time_move * 35);
					} else if ((Ten_Min.getChildAt(0).getTop() > -(1 * time_move * 15 + 105))
							&& Ten_Min.getChildAt(0).getTop() < -(1 * time_move * 15 + 58)) {
						// This branch and the else branch below compute the same offset, top + 58
						// + 15 * time_move; only isUp changes the snap.
						Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);

					} else {
						Ten_Min.scrollTo(0,
										Ten_Min.getChildAt(0).getTop()
												+ 58
												+ time_move * 15);
					}
					// Without isUp the chosen row is the second visible one, p + 1, whose digit (p
					// + 1) % 9 + 1 equals (p % 9 + 2) % 9; when up, the third row is taken
					// instead. A result of 0 is the digit 9, handled next.
					if (isUp) {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
					} else {
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
					}
					if (TenMin == 0)
						TenMin = 9;
					// MIN_SEN holds minutes and stTime seconds; tens 4 and units 5 give 45 and
					// 2700.
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				default:
					break;
				}
			}
		});

		Num_Min.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					boolean isUp = (Num_Min.getChildAt(0).getTop() < -(1 * time_move * 15 + 105));
					if (isUp) {
						// Same snapping as the tens wheel, with one extra pixel in the up case.
						Num_Min.scrollTo(
								0,
								Num_Min.getChildAt(0).getTop() + 105 + 1 + 58
										+ time_move * 35);
					} else if (Num_Min.getChildAt(0).getTop() > -(1
							* time_move * 15 + 105)
							&& Num_Min.getChildAt(0).getTop() < -(1
									* time_move * 15 + 58)) {
						Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58
								+ time_move * 15);

					} else {
						Num_Min.scrollTo(0,
										Num_Min.getChildAt(0).getTop()
												+ 58
												+ time_move * 15);
					}

					if (isUp) {
						// Units digit of row p + 1, or of row p + 2 when up: (p % 10 + 1) % 10 or
						// (p % 10 + 2) % 10.
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					} else {
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					}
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
	 * Only id 1 builds and shows a dialog; its OK button opens MainActivity and closes this
	 * screen. Any other id does nothing.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Set_HRC.this);// 創建訊息方塊
		dialog.setTitle(R.string.his_Notice);
		DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent();
				intent.setClass(Set_HRC.this, MainActivity.class);
				startActivity(intent);
				Set_HRC.this.finish();
			}
		};

		switch (id) {
		case 1:
			dialog.setNeutralButton(R.string.common_ok, ok_listener);
			dialog.setMessage(R.string.common_safety_key);
			dialog.show();
			break;
		}
	}

	/**
	 * Called from RunThread when BT_Service.RUNSTATE reads 222.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_HRC.this, Run_HRC.class);
		startActivity(intent);
		Set_HRC.this.finish();
	}

	/**
	 * Artwork is scaled by width / 720 and height / 1280, not the 1080×1920 frame used for
	 * margins. The locals shadow the static sizes, hence the Set_HRC prefix, which must already be
	 * set by set_parms.
	 */
	private Bitmap scale(Bitmap m) {
		Bitmap temp;
		int width = m.getWidth();
		int height = m.getHeight();
		float scaleWidth = Set_HRC.width / 720;
		float scaleHeight = Set_HRC.height / 1280;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		temp = Bitmap.createBitmap(m, 0, 0, width, height, matrix, true);
		return temp;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel with no alpha. The stream is closed in finally even if
	 * decoding throws, and BitmapFactory returns null for data it cannot decode.
	 */
	public Bitmap decodeFile(int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream is = getResources().openRawResource(id);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opts);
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
	 * Each click moves the target by 1 bpm within 95 to 190 and repositions the number and point
	 * with the same mapping as set_parms.
	 */
	@Override
	public void onClick(View v) {
		if (v == add) {
			pulse_num++;
			if (pulse_num >= 190)
				pulse_num = 190;
			temp = (pulse_num - 95) / 19.0F;
			my = height * (1685) / 1920
					- temp * 170 * height / 1920;
			BT_Service.HR = (int) ((float) pulse_num / (220 - AGE) * 100);
			BT_Service.PULSE_TARGET = pulse_num;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pulse
					.getLayoutParams();
			layoutParams.leftMargin = (int) (435 * width / 1080);
			layoutParams.topMargin = (int) my + (int) height * 3 / 1920;
			pulse.setLayoutParams(layoutParams);
			pulse.setText(String.valueOf(pulse_num) + "("
					+ String.valueOf((int) ((float) pulse_num / (220 - AGE)
							* 100)) + "%)");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) point
					.getLayoutParams();
			lp.leftMargin = (int) (202 * width / 1080);
			lp.topMargin = (int) my;
			point.setLayoutParams(lp);

		} else if (v == down) {
			pulse_num--;
			if (pulse_num <= 95)
				pulse_num = 95;
			temp = (pulse_num - 95) / 19.0F;
			my = height * (1685) / 1920
					- temp * 170 * height / 1920;
			BT_Service.HR = (int) ((float) pulse_num / (220 - AGE) * 100);
			BT_Service.PULSE_TARGET = pulse_num;

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pulse
					.getLayoutParams();
			layoutParams.leftMargin = (int) (435 * width / 1080);
			layoutParams.topMargin = (int) my + (int) height * 3 / 1920;
			pulse.setLayoutParams(layoutParams);
			pulse.setText(String.valueOf(pulse_num) + "("
					+ String.valueOf((int) ((float) pulse_num / (220 - AGE)
							* 100)) + "%)");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) point
					.getLayoutParams();
			lp.leftMargin = (int) (202 * width / 1080);
			lp.topMargin = (int) my;
			point.setLayoutParams(lp);

		}
	}

	/**
	 * Menu is swallowed, Back returns to CYTENEX_Program and closes this screen, and any other key
	 * returns false for default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(Set_HRC.this, CYTENEX_Program.class);
			startActivity(intent);
			Set_HRC.this.finish();
			return true;
		}

		return false;
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Interrupting makes the thread's sleep throw InterruptedException, which ends its loop;
	    // if the thread is not sleeping at that moment, the flag stays set and the next sleep
	    // throws at once.
	    if(START.isAlive()){
	    	START.interrupt();
	    }
	}
	
	/**
	 * Polls every 500 ms and stops after the first state it acts on. RUNSTATE 222 is checked
	 * before CONNECTSTATE 2222, which is checked before RUNSTATE 777.
	 */
	private class RunThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					if (BT_Service.RUNSTATE == 222)//switch next layout
					{
						start_run();
						break;
					}
					else if(BT_Service.CONNECTSTATE==2222)
					{
						Intent intent = new Intent();
						intent.setClass(Set_HRC.this, MainActivity.class);
						startActivity(intent);
						Set_HRC.this.finish();
						break;
					}
					else if(BT_Service.RUNSTATE==777)
					{
						// A dialog has to be shown on the UI thread, so this thread posts a
						// message instead of calling showdialog directly.
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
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
	 * Created with the activity, so the no-argument constructor binds it to the Looper of the
	 * thread that builds the activity, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 400) 
				showdialog(1);
		}
	};

	// 中間的數字 這邊是10位數 用listview 讓他動
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE rows make the wheel effectively endless; getView repeats the
			// digits by position mod length.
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

		/**
		 * Inflates a fresh row on every call; the shared field ten ends up pointing at the most
		 * recently built row. Row height follows the width, 165 px per 1080.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertView.findViewById(R.id.Min);
			ten.getLayoutParams().height = (int) (165 * width / 1080);
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * (150) / 1080);
			return convertView;
		}
	}

	// 中間的數字 這邊是1位數 用listview 讓他動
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

		/**
		 * Same as the tens adapter, but cycles through 0 to 9 and stores the latest row in num.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) convertView.findViewById(R.id.Min);
			num.getLayoutParams().height = (int) (165 * width / 1080);
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * (150) / 1080);
			return convertView;
		}
	}
}
