/*
 * Shows the minute-setting screen for the selected program and writes the chosen time to
 * BT_Service. onCreate finds the views, resets BT_Service's time fields when clearParam() allows
 * it, and starts a 500 ms poll on the main thread. After the root layout has been measured,
 * set_parms places every view as a fraction of a 1080 by 1920 reference, loads scaled bitmaps and
 * fills two endless ListViews that act as wheels for the tens and units digits. When a wheel
 * stops, its listener snaps it and stores the combined minutes. The poll watches BT_Service's
 * states and then opens Run_Manual, returns to MainActivity or shows the safety-key dialog.
 */
package com.pt20;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Training_Gerkin extends Activity implements OnClickListener {

	private RelativeLayout layout;
	private LinearLayout BGData;
	private Training_Gerkin_Data DataView;
	private ImageView Logo_Image, mode, notice, notice_bg, run_img, set_min,
			set_min_ten, time_bg;
	private TextView num, ten, colon;

	/**
	 * Set in set_parms from the root layout's measured size, not from the display metrics; scale
	 * and both adapters read them, so they stay zero until the first layout pass.
	 */
	public static int width, height; // 螢幕的大小
	/**
	 * Static, so each bitmap guarded by a null check is decoded and scaled once per process and
	 * reused by later instances at the size chosen on the first visit.
	 */
	private static Bitmap background, Logo, mode_b, run_b, notice_b,
			notice_bg_b, set_min_b, time_bg_b;

	/* 這裡開始為 時/分 */
	public static int time_move;
	private RunThread START = new RunThread();
	/**
	 * Wheels for the tens digit and the units digit of the minutes.
	 */
	private ListView Ten_Min, Num_Min;
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Units wheel labels; a row shows string[position % 10].
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Tens wheel labels run from 1 to 9 with no zero, which is why a computed tens value of 0 is
	 * turned into 9 in the scroll listener.
	 */
	private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Last digits picked on each wheel; each listener combines its own new digit with the other's
	 * stored one, so the defaults 3 and 0 stand for 30 minutes until a wheel is moved.
	 */
	private int MIN = 0, TenMin = 3;
	/**
	 * densityDPI holds the display's dots per inch and DPI_Multipule a pixel offset derived from
	 * it and the height in set_parms.
	 */
	private int densityDPI = 0, DPI_Multipule = 0;
	/* 這裡結束為 時/分 */

	/* 這裡開始為 模式顯示變換 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run, R.drawable.hrc_run,
			R.drawable.lsd_run, R.drawable.interval_run, R.drawable.gerkin_run,
			R.drawable.custom_run, R.drawable.weight_loss_run,
			R.drawable.walking_run, R.drawable.running_run,
			R.drawable.rolling_hills_run, R.drawable.training_run,
			R.drawable.endruance_incline_run, R.drawable.cardio_incline_run,
			R.drawable.cardio_speed_run, R.drawable.fatbrun_incline_run,
			R.drawable.fatbrun_speed_run, R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run,
			R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run, R.drawable.lsd_run };

	/* 這裡結束為 模式顯示變換 */


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口没有标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 常亮
		/*------------------------------------*/
		setContentView(R.layout.set_time);
		/*------------------------------------------------------------------*/
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDPI = metrics.densityDpi;
		/*------------------------------------------------------------------*/
		layout = (RelativeLayout) findViewById(R.id.layout);
		mode = (ImageView) findViewById(R.id.Mode);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		// The data view is added in code rather than in the layout file; the software layer makes
		// it draw without hardware acceleration.
		BGData.addView(DataView = new Training_Gerkin_Data(this));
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

		// The layout's width and height are still zero in onCreate, so set_parms waits for the
		// first global layout.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes set_parms run only once, even though placing
				// views triggers further layout passes.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 这里面取高度
				set_parms();
			}
		});
		/*---------------------------------------以下為Pt-20----------------------------------------*/
		if(BT_Service.clearParam())
		{
			// The defaults are set only when clearParam() returns true: program 8 gets MIN_SEN
			// 1200, which set_parms later overwrites with 20, and every other program gets stTime
			// 1800 seconds, the same 30 minutes that TenMin 3 and MIN 0 stand for.
			BT_Service.IsCountDown_Time = true;
			if ( BT_Service.PROGRAM==8) {
				BT_Service.MIN_SEN = 1200;
			}else
			{
				BT_Service.stTime = 30 * 60;
			}
		}
		/*---------------------------------------以上為Pt-20----------------------------------------*/
		onTouchActive();
		// Marks this screen as the program page in the shared COMMON state.
		COMMON.PageNow = COMMON.ProgramPage;

		// Starts the main-thread poll in RunThreads; it reposts itself every 500 ms until a state
		// matches.
		RunHandler.postDelayed(RunThreads, 500);
	}

	@Override
	public void onClick(View v) {

	}

	// 設定參數
	private void set_parms() {

		/*------------------------------------------------------------------*/

		width = layout.getWidth();
		// Every margin below is scaled from a 1080 by 1920 design; on a 720 pixel wide layout, for
		// example, the logo's left margin is 720 * 66 / 1080 = 44.
		height = layout.getHeight();
		/*------------------------------------------------------------------*/

		if (background == null)
		{
			// scale reads the static width and height, so these bitmaps can only be built after
			// the two lines above.
			background = (decodeFile(R.drawable.bg));
			background =scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));

		LayoutParams lp_logo_image = (LayoutParams) Logo_Image
				.getLayoutParams();
		lp_logo_image.leftMargin = width * 66 / 1080;
		lp_logo_image.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(lp_logo_image);

		if (Logo == null)
		{
			Logo = (decodeFile(R.drawable.program_logo));
			Logo = scale(Logo);
		}

		Logo_Image.setImageBitmap(Logo);

		LayoutParams lp_mode = (LayoutParams) mode.getLayoutParams();
		lp_mode.leftMargin = width * 555 / 1080;
		lp_mode.topMargin = height * 97 / 1920;
		mode.setLayoutParams(lp_mode);
		// PROGRAM is used one-based against the 24-entry pmode array, so a value outside 1 to 24
		// throws here; this bitmap is decoded on every visit because it depends on PROGRAM.
		mode_b = (decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode_b = scale(mode_b);
		mode.setImageBitmap(mode_b);

		LayoutParams lp_time_bg = (LayoutParams) time_bg.getLayoutParams();

		lp_time_bg.leftMargin = width * 1 / 1080;
		lp_time_bg.topMargin = height * 450 / 1920;

		time_bg.setLayoutParams(lp_time_bg);
		time_bg.getLayoutParams().width = width * 933 / 1080; // x
		time_bg.getLayoutParams().height = height * 372 / 1920; // y
		time_bg.setLayoutParams(time_bg.getLayoutParams());

		if (time_bg_b == null)
		{
			time_bg_b = (decodeFile(R.drawable.bg_time_set));
			time_bg_b = scale(time_bg_b);
		}
		time_bg.setImageBitmap(time_bg_b);

		LayoutParams lp_set_min_ten = (LayoutParams) set_min_ten
				.getLayoutParams();
		lp_set_min_ten.leftMargin = width * 207 / 1080;
		lp_set_min_ten.topMargin = height * 528 / 1920;

		set_min_ten.setLayoutParams(lp_set_min_ten);

		if (set_min_b == null)
		{
			set_min_b = (decodeFile(R.drawable.bg_time_set_number));
			set_min_b = scale(set_min_b);
		}
		set_min_ten.setImageBitmap(set_min_b);

		LayoutParams lp_set_min = (LayoutParams) set_min.getLayoutParams();
		lp_set_min.leftMargin = width * 352 / 1080;
		lp_set_min.topMargin = height * 528 / 1920;

		set_min.setLayoutParams(lp_set_min);

		if (set_min_b == null)
		{
			set_min_b = (decodeFile(R.drawable.bg_time_set_number));
			set_min_b = scale(set_min_b);
		}
		set_min.setImageBitmap(set_min_b);

		LayoutParams lp_notice_bg = (LayoutParams) notice_bg.getLayoutParams();

		lp_notice_bg.leftMargin = width * 1 / 1080;
		lp_notice_bg.bottomMargin = height * 1 / 1920;

		notice_bg.setLayoutParams(lp_notice_bg);

		if (notice_bg_b == null)
		{
			notice_bg_b = (decodeFile(R.drawable.bg_set_notice));
			notice_bg_b = scale(notice_bg_b);
		}
		notice_bg.setImageBitmap(notice_bg_b);

		LayoutParams lp_notice = (LayoutParams) notice.getLayoutParams();
		lp_notice.leftMargin = width * 1 / 1080;
		lp_notice.bottomMargin = height * 15 / 1920;

		notice.setLayoutParams(lp_notice);

		if (notice_b == null)
		{
			notice_b = (decodeFile(R.drawable.notice_word));
			notice_b = scale(notice_b);
		}
		notice.setImageBitmap(notice_b);

		LayoutParams lp_colon = (LayoutParams) colon.getLayoutParams();
		lp_colon.leftMargin = width * 525 / 1080;
		lp_colon.topMargin = height * 530 / 1920;

		colon.setLayoutParams(lp_colon);
		colon.setText(":  0 0");
		// Unit 0 means pixels, so the text grows with the layout width; the seconds are always
		// shown as zero.
		colon.setTextSize(0, width * 150 / 1080);

		/* -------這裡開始為Ten_Min與Num_Min------------ */
		LayoutParams lp_ten = (LayoutParams) Ten_Min.getLayoutParams();
		lp_ten.leftMargin = width * 234 / 1080;
		lp_ten.topMargin = height * 450 / 1920;

		Ten_Min.setLayoutParams(lp_ten);
		Ten_Min.getLayoutParams().width = width * 225 / 1080; // x
		Ten_Min.getLayoutParams().height = height * 367 / 1920; // y
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		LayoutParams lp_num = (LayoutParams) Num_Min.getLayoutParams();
		lp_num.leftMargin = width * 380 / 1080;
		lp_num.topMargin = height * 450 / 1920;

		Num_Min.setLayoutParams(lp_num);
		Num_Min.getLayoutParams().width = width * 225 / 1080; // x
		Num_Min.getLayoutParams().height = height * 367 / 1920; // y
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		/*------------------------------------------------------------------*/
		LayoutParams lp_DataView = (LayoutParams) BGData.getLayoutParams();
		lp_DataView.leftMargin = width * 30 / 1080;
		lp_DataView.topMargin = height * 450 / 1920;

		BGData.setLayoutParams(lp_DataView);
		/*------------------------------------------------------------------*/
		LayoutParams lp_run = (LayoutParams) run_img.getLayoutParams();

		lp_run.leftMargin = width * 1 / 1080;
		lp_run.topMargin = height * 1407 / 1920;

		run_img.setLayoutParams(lp_run);

		// run_b is picked by PROGRAM on every visit, since several programs share this screen.
		if (BT_Service.PROGRAM == 18 || BT_Service.PROGRAM == 19
				|| BT_Service.PROGRAM == 22 || BT_Service.PROGRAM == 23
				|| BT_Service.PROGRAM == 16 || BT_Service.PROGRAM == 17
				|| BT_Service.PROGRAM == 20 || BT_Service.PROGRAM == 21) {
			run_b = (decodeFile(R.drawable.cardio_led));
		} else {
			run_b = (decodeFile(R.drawable.gerkin_led));
		}
		run_b = scale(run_b);
		run_img.setImageBitmap(run_b);
		/*------------------------------------------------------------------*/
		/* 這裡開始為 時/分 */
		min_ten_adapter = new Min_Ten_Adapter(Set_Training_Gerkin.this);
		// The block after the adapters rounds height / 1280 * 2 to the nearest whole number; at
		// height 1776 that is 2.775, the tenths digit 7 is at least 5, so time_move becomes 3,
		// while at 1920 it is exactly 3. When height is 1280 or less, the static time_move keeps
		// its earlier value, 0 on a first run.
		min_num_adapter = new Min_Num_Adapter(Set_Training_Gerkin.this);

		if (height > 1280) {
			// 除10的餘數有無超過五

			if (((float) height / 1280f * 2f * 10f) % 10f >= 5f)
				time_move = (int) ((float) height / 1280f * 2f) + 1;
			else
				time_move = (int) ((float) height / 1280f * 2f);

		}

		// Integer division puts DPI 320 to 479 in the 2 bucket, giving 12 / 2 = 6 on shorter
		// screens; heights strictly between 1280 and 1920 get -12, and every other case keeps 0.
		if (densityDPI / 160 == 2 && height < 1280)
			DPI_Multipule = 12 / (densityDPI / 160);
		else if (height < 1920 && height > 1280) {
			DPI_Multipule = -12;
		}

		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Program 8 fixes the time at 20 and disables both wheels, so the scroll listeners never
		// run for it.
		if (BT_Service.PROGRAM == 8) {
			BT_Service.MIN_SEN = 20;
			// Starting near position 1000 in a list of Integer.MAX_VALUE rows lets the wheel
			// scroll both ways; with time_move 0, 1001 % 9 = 2 lands on label "3" and program 8's
			// 1000 % 9 = 1 on "2", the preset tens digits.
			Ten_Min.setSelectionFromTop((1000 - time_move),
					(1002 - time_move)); // 依手機高度來自動設置時間起始點
			Ten_Min.setEnabled(false);
			Num_Min.setEnabled(false);

		} else {
			Ten_Min.setSelectionFromTop((1001 - time_move),
					(1003 - time_move)); // 依手機高度來自動設置時間起始點
		}
		// Sets the list's own scroll offset by the density correction so the digits line up with
		// the background frame.
		Ten_Min.scrollTo(0, (DPI_Multipule - 41));

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// With time_move 0, 999 is the row that the listener's +1 rule maps to digit 0, the
		// default MIN.
		Num_Min.setSelectionFromTop((999 - time_move), (1001 - time_move)); // 依手機高度來自動設置時間起始點
		Num_Min.scrollTo(0, (DPI_Multipule - 41));

		/* 這裡結束為 時/分 */
	}

	Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/**
	 * Stretches a bitmap drawn for a 720 by 1280 screen to the current layout; on 1080 by 1920
	 * both factors are 1.5. A null bitmap from decodeFile makes getWidth throw here.
	 */
	private Bitmap scale(Bitmap drawable) {
		int width = drawable.getWidth();
		int height = drawable.getHeight();
		Matrix matrix = new Matrix(); // 创建操作图片用的matrix对象
		matrix.postScale(Set_Training_Gerkin.width / 720f,
		Set_Training_Gerkin.height / 1280f);
		
		Bitmap resizeBmp = Bitmap.createBitmap(drawable, 0, 0, width, height,
				matrix, true);
		return resizeBmp;

	}

	/**
	 * RGB_565 stores each pixel in 2 bytes without alpha; the purgeable and shareable flags are
	 * deprecated hints that newer platforms ignore.
	 */
	@SuppressWarnings("deprecation")
	public Bitmap decodeFile(int rsc_id) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream inputStream = this.getResources().openRawResource(rsc_id);
		try {
			// decodeStream returns null if the resource cannot be decoded, and that null reaches
			// scale.
			return BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			// The finally block closes the raw stream whether decoding returns or throws; a close
			// failure is only printed.
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending callback stops the poll from starting another activity after this
		// one has been destroyed.
		RunHandler.removeCallbacks(RunThreads);
	}

	public void onTouchActive() {
		Ten_Min.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// On idle the wheel is snapped from its first child's top. A top above
					// -(time_move * 15 + 105) pixels counts as more than one row scrolled, flags
					// Different and shifts by 163 + 35 * time_move; otherwise the shift is 58 + 15
					// * time_move.
					int Different = 0;
					/*---------------------------------------以下為Pt-20----------------------------------------*/
					if (BT_Service.PROGRAM == 8) {
						BT_Service.MIN_SEN = 20;
					} else {
					/*---------------------------------------以上為Pt-20----------------------------------------*/
						if (Ten_Min.getChildAt(0).getTop() < (-(time_move * 15 + 105))) {
							Different = 1;
							Ten_Min.scrollTo(
									0,
									Ten_Min.getChildAt(0).getTop()
											+ ((3 * 35) + 58 + (time_move * 35)));
						}
						else if (Ten_Min.getChildAt(0).getTop() > (-(time_move * 15 + 105))
								&& Ten_Min.getChildAt(0).getTop() < (-(time_move * 15 + 58)))
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()
									+ (58 + (time_move * 15)));
						else
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()
									+ (58 + (time_move * 15)));
						if (Different != 0) {
							// Maps the first visible row to the centred digit; for example, first
							// position 1006 gives 1006 % 9 = 7, then (7 + 2) % 9 = 0, which the
							// next check turns into 9.
							TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 3) % 9;
						} else
							TenMin = ((Ten_Min.getFirstVisiblePosition() % 9) + 2) % 9;

						if (TenMin == 0)
							TenMin = 9;

						// stTime is seconds, so tens 4 and units 5 give MIN_SEN 45 and stTime
						// 2700.
						BT_Service.MIN_SEN = (TenMin * 10) + MIN;
						BT_Service.stTime = BT_Service.MIN_SEN * 60;

					}

					break;
				}
			}

		});

		Num_Min.setOnScrollListener(new OnScrollListener() {

			@Override
			// 滑動中
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			// 觸控
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					/*---------------------------------------以下為Pt-20----------------------------------------*/
					if (BT_Service.PROGRAM == 8) {
						BT_Service.MIN_SEN = 20;
					} else {
						/*---------------------------------------以上為Pt-20----------------------------------------*/
						int Different = 0;
						// Same snapping as the tens wheel, except the long shift is 164 + 35 *
						// time_move.
						if (Num_Min.getChildAt(0).getTop() < (-(time_move * 15 + 105))) {
							Different = 1;
							Num_Min.scrollTo(
									0,
									Num_Min.getChildAt(0).getTop()
											+ (106 + 58 + (time_move * 35)));
						}
						else if (Num_Min.getChildAt(0).getTop() > (-(time_move * 15 + 105))
								&& Num_Min.getChildAt(0).getTop() < (-(time_move * 15 + 58)))
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()
									+ (58 + (time_move * 15)));
						else
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()
									+ (58 + (time_move * 15)));
						// The units wheel has ten labels, so the first visible position is taken
						// modulo 10; 999 gives (9 + 1) % 10 = 0.
						if (Different != 0)
							MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 2) % 10;
						else
							MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 1) % 10;
						BT_Service.MIN_SEN = (TenMin * 10) + MIN;
						BT_Service.stTime = BT_Service.MIN_SEN * 60;
					}
					break;
				}
			}

		});
	}

	// dialog訊息
	public void showdialog(int n) {
		// The OK button opens MainActivity and finishes this screen; only n equal to 1 builds and
		// shows the dialog, and any other n shows nothing.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener c = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set_Training_Gerkin.this, MainActivity.class);
				startActivity(intent);
				Set_Training_Gerkin.this.finish();
			}
		};
		ad.setTitle(R.string.his_Notice);

		switch (n) {

		case 1:
			ad.setNeutralButton(R.string.common_ok, c);
			ad.setMessage(R.string.common_safety_key);
			ad.show();
			break;
		}
	}

	/* 這裡開始為 時/分 */
	public class Min_Ten_Adapter extends BaseAdapter {

		private LayoutInflater myInflater;

		public Min_Ten_Adapter(Context c) {
			// 數字ListView
			myInflater = LayoutInflater.from(c);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call and convertView is ignored; the activity field ten
		 * ends up holding the last row built.
		 */
		public View getView(int inner_position, View convertView,
				ViewGroup parent) {
			// 實體化出此ListView當中的每一項(Item)
			convertView = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView) convertView.findViewById(R.id.Min);
			// Row height follows the layout width (165 of 1080) rather than the height, matching
			// the text size set below.
			ten.getLayoutParams().height = width * 165 / 1080; // y值
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[(inner_position % ten_string.length)]);
			ten.setTextSize(0, width * 150 / 1080);
			return convertView;
		}

		/**
		 * The huge count together with position % length makes the list look endless.
		 */
		public int getCount() {
			return Integer.MAX_VALUE;
		}

	}

	public class Min_Num_Adapter extends BaseAdapter {

		private LayoutInflater myInflater;

		public Min_Num_Adapter(Context c) {
			// 數字ListView
			myInflater = LayoutInflater.from(c);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int inner_position, View convertView,
				ViewGroup parent) {
			// 實體化出此ListView當中的每一項(Item)
			convertView = myInflater.inflate(R.layout.time_set, null);
			num = (TextView) convertView.findViewById(R.id.Min);
			num.getLayoutParams().height = width * 165 / 1080; // y值
			num.setLayoutParams(num.getLayoutParams());
			// Same row building as the tens adapter, but with labels 0 to 9; the field num holds
			// the last row built.
			num.setText(string[(inner_position % string.length)]);
			num.setTextSize(0, width * 150 / 1080);
			return convertView;
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

	}

	/**
	 * Opens Run_Manual and closes this screen so Back does not return here.
	 */
	public void start_run() {
		Intent intent = new Intent();

		intent.setClass(Set_Training_Gerkin.this, Run_Manual.class);
		Set_Training_Gerkin.this.startActivity(intent);
		Set_Training_Gerkin.this.finish();
	}

	private class RunThread extends Thread {
		@Override
		public void run() {
			while (true) {
				if (BT_Service.RUNSTATE == 222) {
					start_run();
					break;
				}
				else if (BT_Service.CONNECTSTATE == 2222) {
					Intent intent = new Intent();
					intent.setClass(Set_Training_Gerkin.this, MainActivity.class);
					Set_Training_Gerkin.this.startActivity(intent);
					Set_Training_Gerkin.this.finish();
					break;
				}
				else if (BT_Service.RUNSTATE == 777) {
					Message message = new Message();
					message.what = 400;
					handler.sendMessage(message);
					break;
				}


				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created on the main thread, so RunThreads runs there and can start activities and touch
	 * views directly.
	 */
	private Handler RunHandler = new Handler();
	/**
	 * Checks in order: RUNSTATE 222 starts the run, CONNECTSTATE 2222 returns to MainActivity, and
	 * RUNSTATE 777 asks handler for the safety-key dialog; the first match wins and stops the
	 * polling.
	 */
	private Runnable RunThreads = new Runnable() {
		@Override
		public void run() {
			Log.d("TAG_MSG1","local 0");

			if (BT_Service.RUNSTATE == 222) {
				Log.d("TAG_MSG1","local 1");
				start_run();
				Log.d("TAG_MSG1","local 2");

			}
			else if (BT_Service.CONNECTSTATE == 2222) {
				Log.d("TAG_MSG1","local 3");
				Intent intent = new Intent();
				intent.setClass(Set_Training_Gerkin.this, MainActivity.class);
				Set_Training_Gerkin.this.startActivity(intent);
				Log.d("TAG_MSG1","local 4");
				Set_Training_Gerkin.this.finish();
			}
			else if (BT_Service.RUNSTATE == 777) {
				Log.d("TAG_MSG1","local 5");
				Message message = new Message();
				message.what = 400;
				handler.sendMessage(message);
				Log.d("TAG_MSG1","local 6");

			}else
			{
				Log.d("TAG_MSG1","local 7");
				// No state matched, so the check is queued again for 500 ms later.
				RunHandler.postDelayed(RunThreads, 500);

			}
		}
	};


	/**
	 * Message 400 is the only code handled, and it shows the dialog built by showdialog(1).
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is swallowed, Back goes to PT20_Program and finishes this screen, and other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, PT20_Program.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return false;
		}
	}

}
