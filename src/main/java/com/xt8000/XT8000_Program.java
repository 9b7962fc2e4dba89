/*
 * Lists ten workout programs as image rows; a tap stores the choice in BT_Service's static fields
 * and posts to the ShowPageHeader Handler, which opens the matching setup screen and finishes this
 * one. onCreate resets the session values when RUNSTATE is 444 or 111, then waits for the first
 * layout pass so set_parms can size the list and images from the measured layout. For the first
 * row, unless RUNSTATE is already 222, a notice dialog appears and a WaitThread polls BT_Service
 * until RUNSTATE turns 222, after which the Handler opens Run_P1. Scaled backgrounds and
 * unselected row images are cached in static fields, so later instances reuse them.
 */
package com.xt8000;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class XT8000_Program extends Activity implements View.OnClickListener {

	private RelativeLayout layout;
	private ListView listview;
	private ImageView BgTop, program_top, mode_photo;

	private MyAdapter adapter = null;
	private int width = 0, height = 0;
	/**
	 * Stays false until the first tap; after that getView draws the row at id with its cover
	 * image.
	 */
	private boolean click = false; // 是否按下螢幕

	/**
	 * Scaled once, to the layout size measured by whichever instance first decodes them; later
	 * instances reuse that scaling even if their layout size differs.
	 */
	private static Bitmap background, bgtop_b, program_top_b;

	private static Bitmap program, program1, program2, program3, program4,
			program5, program6, program7, program8, program9, program10,
			program11;
	/**
	 * The initializer copies the values program1..program11 hold at class load, which are null, so
	 * every slot starts null and getView fills it lazily; the named fields themselves stay null.
	 * The array has 11 slots, but only the first 10 are used because mode has 10 entries.
	 */
	private static Bitmap[] program_array = { program1, program2, program3,
			program4, program5, program6, program7, program8, program9,
			program10, program11 };

	/**
	 * Last tapped list position; getView compares each row against it to pick the cover image.
	 */
	public static int id = 0;
	public static int program_num = 0;
	/**
	 * Set by the Handler just before it launches the next screen; being static, program_name and
	 * program_num stay set after this activity finishes.
	 */
	public static String program_name = "";

	// 課表
	public static final int PRPGRAM_1 = 1 // 馬上跑
			, PRPGRAM_2 = 2
			, PRPGRAM_3 = 3
			, PRPGRAM_4 = 4
			, PRPGRAM_5 = 5
			, PRPGRAM_6 = 6
			, PRPGRAM_7 = 7 // LSD
			, PRPGRAM_8 = 8 // 設定目標
			, PRPGRAM_9 = 9 // 自訂課表
			, PRPGRAM_10 = 10; // 心率控制

	/**
	 * Row order of the list. Positions do not follow the constant numbers: onItemClick maps
	 * position 2 to PRPGRAM_7 and positions 3 to 6 to PRPGRAM_3 to PRPGRAM_6.
	 */
	private int[] mode = { 
		R.drawable.manual, R.drawable.interval, R.drawable.lsd,
		R.drawable.walking, R.drawable.running, R.drawable.weight_loss,
		R.drawable.cardio, R.drawable.set_calories, R.drawable.custom,
	    R.drawable.hrc
	};

	/**
	 * Highlighted images in the same row order as mode, shown for the tapped row.
	 */
	private int[] modeselect = { R.drawable.manual_cover,
			R.drawable.interval_cover, R.drawable.lsd_cover,
			R.drawable.walking_cover, R.drawable.running_cover,
			R.drawable.weight_loss_cover, R.drawable.cardio_cover,
			R.drawable.set_calories_cover, R.drawable.custom_cover,
			R.drawable.hrc_cover
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 螢幕恆亮
		setContentView(R.layout.program);

		// Session values are reset only when RUNSTATE is 444 or 111; in any other state they keep
		// their values, while clearParam below runs every time.
		if ((BT_Service.RUNSTATE == 444)
				|| BT_Service.RUNSTATE == 111) {
			initial();
		}
		BT_Service.clearParam();

		layout = (RelativeLayout) findViewById(R.id.layout);
		BgTop = (ImageView) findViewById(R.id.Background_top);
		program_top = (ImageView) findViewById(R.id.Program_top);
		listview = (ListView) findViewById(R.id.Program_list);

		// Before the first layout pass the layout's width and height are 0, which would make every
		// scale factor zero. The listener removes itself, so set_parms runs once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long rowid) {
				id = position;

				switch (id) {
				case 0:
					BT_Service.PROGRAM = PRPGRAM_1;
					// The manual program shows a notice unless RUNSTATE is already 222. Either way
					// the message below is sent, and the Handler either opens Run_P1 or starts the
					// WaitThread.
					if (BT_Service.RUNSTATE != 222) {
						showdialog(0); 
					}
					break;
				case 1:
					BT_Service.PROGRAM = PRPGRAM_2;
					break;
				case 2:
					BT_Service.PROGRAM = PRPGRAM_7;
					break;
				case 3:
					BT_Service.PROGRAM = PRPGRAM_3;
					break;
				case 4:
					BT_Service.PROGRAM = PRPGRAM_4;
					break;
				case 5:
					BT_Service.PROGRAM = PRPGRAM_5;
					break;
				case 6:
					BT_Service.PROGRAM = PRPGRAM_6;
					break;
				case 7:
					BT_Service.PROGRAM = PRPGRAM_8;
					break;
				case 8:
					BT_Service.PROGRAM = PRPGRAM_9;
					break;
				case 9:
					BT_Service.PROGRAM = PRPGRAM_10;
					break;

				}
				// click plus notifyDataSetChanged makes getView redraw every row so the tapped one
				// shows its cover.
				BT_Service.ChoiceProgram = true;
				click = true;
				adapter.notifyDataSetChanged();

				// msg.what carries the program, but the Handler branches on BT_Service.PROGRAM
				// itself, so the two must agree when it runs.
				Message msg = new Message();
				msg.what = BT_Service.PROGRAM;
				ShowPageHeader.sendMessage(msg);

			};
		});
	}

	/**
	 * The loop assumes every BT_Service record array holds at least 12000 entries; a shorter one
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public void initial() {
		// 0.初始化
		BT_Service.HR = 70; // 使用者目前脈搏
		BT_Service.PULSE_TARGET = 0; // (課表)使用者目前要的推薦心率
		BT_Service.PROGRAM = 0; // 設定目前使用者所選的課表
		BT_Service.SetGoal_PROGRAM = 0; // 設定目標類別
	
		BT_Service.MIN_SEN = 30; // (課表)使用者所選的課表分鐘數
		BT_Service.SEC_SEN = 0; // (課表)使用者所選的課表秒數

		BT_Service.MINUTE = 0; // 累計的分鐘
		BT_Service.SECOND = 0; // 累計的秒數
		BT_Service.PULSE_GET = 0; // 目前收到的脈搏值
		BT_Service.DISTANCE_GET = 0; // 目前收到的里程數

		BT_Service.CALORIES_GET = 0; // 目前記錄到的卡路里
		BT_Service.CALORIES_GET_1 = 0;
		BT_Service.SPEED_GET = 0; // 目前記錄到的速度
		BT_Service.INCLINE_GET = 0; // 目前記錄到的斜度

		BT_Service.hrc_count = -1;
		BT_Service.count = -1;
		BT_Service.datacount = -1;
		BT_Service.SPEED = 0; // 使用者現在的速度
		BT_Service.DISTANCE = 0; // 使用者現在的距離數
		BT_Service.CALORIES = 0; // 使用者現在的卡路里
		BT_Service.SEC_COUNT = 0; // 開始同步資料的計數
		BT_Service.end_count = 0; // endsport的計數

		BT_Service.PULSE_MAX = 0; // 最大脈搏
		// 陣列資料歸零
		for (int i = 0; i < 12000; i++) {
			BT_Service.record_calories[i] = 0;
			BT_Service.record_distence[i] = 0;
			BT_Service.record_speed[i] = 0;
			BT_Service.record_pulse[i] = 0;
			BT_Service.record_rpm[i] = 0;
			BT_Service.record_watt[i] = 0;
			BT_Service.record_incline[i] = 0;
			BT_Service.record_hrc_pulse[i] = 0;
		}
	}

	Drawable bitmapToDrawable(Bitmap photo) {
		Drawable drawable = (Drawable) new BitmapDrawable(photo);
		return drawable;
	}

	/**
	 * Runs on the main thread. RUNSTATE 777 overrides any choice and returns to MainActivity.
	 * Every program other than PRPGRAM_1 sets program_name and program_num, starts its setup
	 * screen and finishes this one. PRPGRAM_1 opens Run_P1 only when RUNSTATE is 222.
	 */
	private Handler ShowPageHeader = new Handler() {
		public void handleMessage(Message msg) {

			Intent intent = new Intent();

			if (BT_Service.RUNSTATE == 777) {
				intent.setClass(XT8000_Program.this, MainActivity.class);
				startActivity(intent);
				finish();
				return;
			}

			switch (BT_Service.PROGRAM) {
			case PRPGRAM_1:

				if ((BT_Service.RUNSTATE == 222)
						&& (BT_Service.PROGRAM == PRPGRAM_1)) {
					program_name = getResourcesIntToString(R.string.ma_01);
					program_num = 1;
					intent.setClass(XT8000_Program.this, Run_P1.class);
					startActivity(intent);
					finish();
					break;
				}
				// 開啟等待game ready的thread
				if (!IS_START_THREAD) {
					new Thread(new WaitThread()).start();
				}
				break;
			case PRPGRAM_2:

				program_name = getResourcesIntToString(R.string.ma_65_04);
				program_num = 2;
				intent.setClass(XT8000_Program.this, Set_P2.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_7:
				program_name = getResourcesIntToString(R.string.ma_06);
				program_num = 7;
				intent.setClass(XT8000_Program.this, Set_P7.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_3:
				program_name = getResourcesIntToString(R.string.ma_35_12);
				program_num = 3;
				intent.setClass(XT8000_Program.this, Set_P3_to_P6.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_4:
				program_name = getResourcesIntToString(R.string.ma_35_13);
				program_num = 4;
				intent.setClass(XT8000_Program.this, Set_P3_to_P6.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_5:
				program_name = getResourcesIntToString(R.string.ma_0A);
				program_num = 5;
				intent.setClass(XT8000_Program.this, Set_P3_to_P6.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_6:
				program_name = getResourcesIntToString(R.string.ma_65_02);
				program_num = 6;
				intent.setClass(XT8000_Program.this, Set_P3_to_P6.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_8:
				program_name = getResourcesIntToString(R.string.ma_x8_08);
				program_num = 8;
				intent.setClass(XT8000_Program.this, Set_P8.class);
				startActivity(intent);
				finish();				
				break;
			case PRPGRAM_9:
				program_name = getResourcesIntToString(R.string.ma_x8_09);
				program_num = 9;
				intent.setClass(XT8000_Program.this, Set_P9.class);
				startActivity(intent);
				finish();
				break;
			case PRPGRAM_10:
				program_name = getResourcesIntToString(R.string.ma_05);
				program_num = 10;
				intent.setClass(XT8000_Program.this, Set_P10.class);
				startActivity(intent);
				finish();
				break;

			}

			if ((BT_Service.PROGRAM == PRPGRAM_1)
					&& BT_Service.RUNSTATE != 222) {
				return;
			} else if ((BT_Service.PROGRAM == PRPGRAM_1)
					&& (BT_Service.RUNSTATE == 222)) {
				return;
			} else if ((BT_Service.PROGRAM != PRPGRAM_1)
					&& (BT_Service.PROGRAM != 0)) {
				return;
			}
		}

	};

	private boolean IS_START_THREAD = false;
	/**
	 * Volatile because onDestroy writes it on the main thread while WaitThread reads it in its
	 * loop.
	 */
	private volatile boolean destroyed = false;

	/**
	 * Ends when PROGRAM moves away from PRPGRAM_1 or the screen is destroyed. If RUNSTATE becomes 222 while PROGRAM is still
	 * PRPGRAM_1, it re-posts PROGRAM so the Handler opens Run_P1.
	 */
	private class WaitThread implements Runnable {
		public void run() {
			IS_START_THREAD = true;

			while (true) {
				// 課表已不是馬上跑時結束等待
				if (BT_Service.PROGRAM != PRPGRAM_1 || destroyed) {
					break;
				}
				//******* 判別是否收到開始指令 *******//
				if ((BT_Service.RUNSTATE == 222)
						&& (BT_Service.PROGRAM == PRPGRAM_1)) {
					Message msg = new Message();
					msg.what = BT_Service.PROGRAM;
					ShowPageHeader.sendMessage(msg);
					break;
				}
				//******* 判別是否收到開始指令 *******//
			}

		}

	}

	/**
	 * Positions are fractions of a 1080x1920 design. Example: for a 720x1280 layout the list top
	 * margin is 350*1280/1920 = 233 and its width is 939*720/1080 = 626. The left margins
	 * width/1080 are 0 for any width below 1080 and 1 at 1080.
	 */
	private void set_parms() {
		// **** Get the size of screen ****//
		width = layout.getWidth();
		height = layout.getHeight();
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDividerHeight(0);

		// Decoded and scaled only when the static cache is empty.
		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams lp_Background_top = (RelativeLayout.LayoutParams) BgTop
				.getLayoutParams();
		lp_Background_top.leftMargin = width / 1080;
		lp_Background_top.topMargin = height / 1920;
		BgTop.setLayoutParams(lp_Background_top);
		if (bgtop_b == null)
			bgtop_b = scale(decodeFile(R.drawable.bg_program_top));
		BgTop.setImageBitmap(bgtop_b);

		RelativeLayout.LayoutParams lp_Program_top = (RelativeLayout.LayoutParams) program_top
				.getLayoutParams();
		lp_Program_top.leftMargin = width / 1080;
		lp_Program_top.topMargin = height * 230 / 1920;
		program_top.setLayoutParams(lp_Program_top);
		if (program_top_b == null)
			program_top_b = scale(decodeFile(R.drawable.program_title));
		program_top.setImageBitmap(program_top_b);

		RelativeLayout.LayoutParams lp_listview = (RelativeLayout.LayoutParams) listview
				.getLayoutParams();
		lp_listview.leftMargin = width / 1080;
		lp_listview.topMargin = height * 350 / 1920;
		listview.setLayoutParams(lp_listview);
		listview.getLayoutParams().width = width * 939 / 1080;
		listview.setLayoutParams(listview.getLayoutParams());
	}

	/**
	 * The scale factors come from the layout size relative to a 720x1280 design, not from the
	 * bitmap's own size. Example: a 1080x1920 layout gives 1.5 on both axes, so a 600x100 image
	 * becomes 900x150. It must run after set_parms has recorded width and height.
	 */
	private Bitmap scale(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Matrix matrix = new Matrix();
		//原本720*1280
		matrix.postScale((float) width / 720, (float) height / 1280);
		Bitmap resize = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		return resize;
	}

	public Bitmap decodeFile(int resId) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and keeps no alpha channel.
		o.inPreferredConfig = Bitmap.Config.RGB_565; // 更省記憶体
		o.inPurgeable = true; // 和下面合用，可邊讀邊存，不至於記體不足
		o.inInputShareable = true;
		InputStream inputStream = getResources().openRawResource(resId);
		Bitmap bmp;
		// The finally block closes the stream even if decoding throws; a failure on close is
		// ignored, and the decoded bitmap is still returned.
		try {
			bmp = BitmapFactory.decodeStream(inputStream, null, o);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return bmp;
	}

	/**
	 * One row per entry of mode. Each row's image depends on click and id.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater;

		public MyAdapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			return mode.length;
		}

		public Object getItem(int position) {
			return mode[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = myInflater.inflate(R.layout.program_list, null);
			mode_photo = (ImageView) view.findViewById(R.id.Mode_photo);
			if (click) {
				if (id == position) {
					// The cover image is decoded and scaled again on each call, and only the
					// latest result is kept in program; the other rows use the cached array
					// entries.
					program = scale(decodeFile(modeselect[position]));
					mode_photo.setImageBitmap(program);
				} else {
					if (program_array[position] == null)
						program_array[position] = scale(decodeFile(mode[position]));
					mode_photo.setImageBitmap(program_array[position]);
				}
			} else {
				// Before any tap, each row shows its normal image, decoding it only the first
				// time.
				if (program_array[position] == null) {
					program_array[position] = scale(decodeFile(mode[position]));
					mode_photo.setImageBitmap(program_array[position]);
				} else
					mode_photo.setImageBitmap(program_array[position]);
			}
			return view;
		}

	}

	public void onClick(View arg0) {
	}

	private String getResourcesIntToString(int i) {
		Resources res = getResources();
		return res.getString(i);
	}
	/**
	 * Only case 0 is called in this class. The button listener does nothing, so pressing OK just
	 * closes the dialog.
	 */
	private void showdialog(final int i) {
		AlertDialog.Builder b = new AlertDialog.Builder(XT8000_Program.this);
		DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		
		switch (i) {
		case 0: 
			b.setTitle(R.string.his_Notice);
			b.setMessage(R.string.common_manual);
			b.setNeutralButton(R.string.common_ok, lis);
			b.show();
			break;

		case 1: 
			b.setTitle(R.string.his_Notice);
			b.setMessage(R.string.common_safe_key);
			b.setNeutralButton(R.string.common_ok, lis);
			b.show();
			break;
		}
	}
	/**
	 * The menu key is consumed and does nothing. Back returns to MainActivity and finishes this
	 * screen. Other keys return false, so the default handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(XT8000_Program.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		} 
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		ShowPageHeader.removeCallbacksAndMessages(null);
	}

}
