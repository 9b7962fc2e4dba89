/*
 * Shows a list of thirteen workout programs as images and stores the chosen one in BT_Service's
 * static fields, then opens the matching setup or run screen. onCreate may reset the shared
 * BT_Service state through initial(), then waits for the first layout pass before set_parms sizes
 * the views and attaches MyAdapter, because all image scaling depends on the measured layout size.
 * A tap maps the row position to a program constant and redraws the list so the tapped row shows
 * its cover image. It then posts a message to ShowPageHeader, which starts the next activity and
 * finishes this one. For the manual program that hand-off waits until BT_Service.RUNSTATE is 222,
 * which WaitThread polls for. Decoded bitmaps are cached in static fields, so later instances of
 * this screen reuse them.
 */
package com.tf35;

import android.annotation.SuppressLint;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import android.widget.TextView;

import com.brivetix.Google_Map;
import com.brivetix.Map_List;
import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;
import java.io.IOException;
import java.io.InputStream;

public class TF35_Program extends Activity implements View.OnClickListener {

	private ListView listview;
	private ImageView mode_photo, program_top, BgTop;
	private MyAdapter adapter = null;
	/**
	 * Static, so both values outlast this activity after finish(). ShowPageHeader sets them just
	 * before it starts the next screen.
	 */
	public static String program_name;
	public boolean click = false, start = false;
	/**
	 * id holds the last tapped list position, and getView compares rows against it to pick the
	 * cover image. Being static, it keeps its value into later instances of this screen.
	 */
	public static int id = 0, program_num = 0;

	/**
	 * Each bitmap is decoded and scaled once, then reused by every later instance. Its size
	 * therefore follows the layout size measured at the first decode.
	 */
	private static Bitmap background, bgtop_b, program_top_b, program;

	private int width = 0, height = 0;

	private RelativeLayout layout;

	private static Bitmap program1, program2, program3, program4, program5, program6, program7, program8, program9,
			program10, program11, program12, program13;

	/**
	 * The initializer copies the current values of program1..program13, which are still null
	 * during class initialization. The array therefore starts as thirteen nulls and getView fills
	 * it lazily. Writes to the array do not change program1..program13.
	 */
	private static Bitmap[] program_array = { program1, program2, program3, program4, program5, program6, program7,
			program8, program9, program10, program11, program12, program13 };

	/**
	 * mode and modeselect run in parallel: index i in both is list row i, in the same order as the
	 * positions in onItemClick. The length of mode sets the row count.
	 */
	private int[] mode = { R.drawable.manual, R.drawable.goal, R.drawable.cardio, R.drawable.fat_burn,
			R.drawable.interval, R.drawable.lsd, R.drawable.gerkin, R.drawable.custom, R.drawable.hrc,
			R.drawable.weight_loss, R.drawable.walking, R.drawable.running, R.drawable.google_map };

	private int[] modeselect = { R.drawable.manual_cover, R.drawable.goal_cover, R.drawable.cardio_cover,
			R.drawable.fat_burn_cover, R.drawable.interval_cover, R.drawable.lsd_cover, R.drawable.gerkin_cover,
			R.drawable.custom_cover, R.drawable.hrc_cover, R.drawable.weight_loss_cover, R.drawable.walking_cover,
			R.drawable.running_cover, R.drawable.google_map_cover };

	/**
	 * No constant is defined for 3 or 14. The list maps its thirteen rows onto these values.
	 */
	public final static int CONST_P1 = 1, CONST_P2 = 2, CONST_P4 = 4, CONST_P5 = 5, CONST_P6 = 6, CONST_P7 = 7,
			CONST_P8 = 8, CONST_P9 = 9, CONST_P10 = 10, CONST_P11 = 11, CONST_P12 = 12, CONST_P13 = 13, CONST_P15 = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.program);

		// initial() only runs when RUNSTATE is 444 or 111. clearParam runs on every creation.
		if (BT_Service.RUNSTATE == 444 || BT_Service.RUNSTATE == 111) {
			initial();
		}
		BT_Service.clearParam();

		layout = (RelativeLayout) findViewById(R.id.layout);
		BgTop = (ImageView) findViewById(R.id.Background_top);
		program_top = (ImageView) findViewById(R.id.Program_top);

		listview = (ListView) this.findViewById(R.id.Program_list);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDividerHeight(0);

		// The layout's width and height are zero until it is measured, so set_parms waits for the
		// first global layout. The listener removes itself first, because set_parms changes layout
		// params and triggers further layout passes that would otherwise call it again.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});

		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id_get) {
				// This writes the static id field. The listener's own id parameter is named id_get
				// so that it does not shadow the field.
				id = position;

				// Positions do not equal program numbers. No position maps to 3, positions 2..11
				// map to 4..13, and position 12, the Google map, to CONST_P15.
				switch (id) {
				case 0:
					BT_Service.PROGRAM = CONST_P1;
					// For manual, the notice dialog only appears while RUNSTATE is not yet 222.
					// The handler then either starts the run screen or starts waiting.
					if (BT_Service.RUNSTATE != 222) {
						TF35_Program.this.showdialog(0);
					}
					break;
				case 1:
					BT_Service.PROGRAM = CONST_P2;
					break;
				case 2:
					BT_Service.PROGRAM = CONST_P4;
					break;
				case 3:
					BT_Service.PROGRAM = CONST_P5;
					break;
				case 4:
					BT_Service.PROGRAM = CONST_P6;
					break;
				case 5:
					BT_Service.PROGRAM = CONST_P7;
					break;
				case 6:
					BT_Service.PROGRAM = CONST_P8;
					break;
				case 7:
					BT_Service.PROGRAM = CONST_P9;
					break;
				case 8:
					BT_Service.PROGRAM = CONST_P10;
					break;
				case 9:
					BT_Service.PROGRAM = CONST_P11;
					break;
				case 10:
					BT_Service.PROGRAM = CONST_P12;
					break;
				case 11:
					BT_Service.PROGRAM = CONST_P13;
					break;
				case 12:
					BT_Service.PROGRAM = CONST_P15;
					BT_Service.SetGoal_PROGRAM = 4; // the console counts the route's distance down
					break;
				default:
					break;
				}
				// click switches getView into highlight mode, and notifyDataSetChanged redraws the
				// rows so the tapped one shows its cover. Only positions 0..12 exist, because
				// getCount is mode.length.
				BT_Service.ChoiceProgram = true;
				click = true;
				adapter.notifyDataSetChanged();
				Message m = new Message();
				m.what = BT_Service.PROGRAM;
				ShowPageHeader.sendMessage(m);
			}
		});
	}

	/**
	 * Resets the workout values and counters shared in BT_Service to their starting values, such
	 * as a 30-minute set time, a heart rate of 70, and counters at -1. It also makes time the
	 * default goal in Set_Goal.
	 */
	public void initial() {
		Map_List.loadMap = false;
		BT_Service.HR = 70;
		BT_Service.PULSE_TARGET = 0;
		BT_Service.PROGRAM = 0;
		BT_Service.SetGoal_PROGRAM = 0;
		BT_Service.MIN_SEN = 30;
		BT_Service.SEC_SEN = 0;
		BT_Service.MINUTE = 0;
		BT_Service.SECOND = 0;
		BT_Service.PULSE_GET = 0;
		BT_Service.DISTANCE_GET = 0;
		BT_Service.F_DISTANCE_GET = 0;
		BT_Service.DISTANCE = 0;
		BT_Service.CALORIES_GET = 0;
		BT_Service.CALORIES_GET_1 = 0;
		BT_Service.F_CAL_GET = 0;
		BT_Service.CALORIES = 0;
		BT_Service.SPEED_GET = 0;
		BT_Service.INCLINE_GET = 0;
		BT_Service.hrc_count = -1;
		BT_Service.count = -1;
		BT_Service.datacount = -1;
		BT_Service.SPEED = 0;
		BT_Service.DISTANCE = 0;
		BT_Service.CALORIES = 0;
		BT_Service.SEC_COUNT = 0;
		BT_Service.end_count = 0;
		BT_Service.PULSE_MAX = 0;

		// Assumes each BT_Service record array holds at least 12000 entries, and zeroes the first
		// 12000 of each.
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

		Set_Goal.choice_cal = false;
		Set_Goal.choice_dis = false;
		Set_Goal.choice_time = true;

	}

	/**
	 * True while a WaitThread is running. ShowPageHeader checks it so that a repeated manual
	 * selection does not start another poller.
	 */
	private boolean IS_START_THREAD = false;
	/**
	 * volatile, so the write made by onDestroy on the main thread is seen by the WaitThread loop
	 * on its own thread.
	 */
	private volatile boolean destroyed = false;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, including the message WaitThread posts. It ignores msg.what and reads
	 * BT_Service.PROGRAM directly.
	 */
	private Handler ShowPageHeader = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Intent intent = new Intent();

			// RUNSTATE 777 overrides any selection and returns to MainActivity.
			if (BT_Service.RUNSTATE == 777) {
				intent.setClass(TF35_Program.this, MainActivity.class);
				TF35_Program.this.startActivity(intent);
				TF35_Program.this.finish();

			} else {
				switch (BT_Service.PROGRAM) {
				case CONST_P1:
					// 手動運動
					if (BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == CONST_P1) {
						program_name = getResourcesIntToString(R.string.ma_01);
						program_num = 1;
						intent.setClass(TF35_Program.this, Run_Manual.class);
						TF35_Program.this.startActivity(intent);
						TF35_Program.this.finish();
					} else if (!IS_START_THREAD) {
						new Thread(new WaitThread()).start();
					}
					break;

				case CONST_P2:
					// 設定目標
					program_name = getResourcesIntToString(R.string.ma_02);
					program_num = 2;
					intent.setClass(TF35_Program.this, Set_Goal.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P4:
					// 固定心跳率
					program_name = getResourcesIntToString(R.string.ma_65_02);
					program_num = 4;
					intent.setClass(TF35_Program.this, Set_Cardio.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P5:
					// 減肥(脂肪燃燒)
					program_name = getResourcesIntToString(R.string.ma_65_03);
					program_num = 5;
					intent.setClass(TF35_Program.this, Set_Fat_Burn.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P6:
					// 間歇訓練
					program_name = getResourcesIntToString(R.string.ma_65_04);
					program_num = 6;
					intent.setClass(TF35_Program.this, Set_Interval.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P7:
					// 長時間 (低強度)
					program_name = getResourcesIntToString(R.string.ma_06);
					program_num = 7;
					intent.setClass(TF35_Program.this, Set_LSD.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P8:
					// 葛金
					program_name = getResourcesIntToString(R.string.ma_35_08);
					program_num = 8;
					intent.setClass(TF35_Program.this, Set_Gerkin.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P9:
					// 自訂訓練
					program_name = getResourcesIntToString(R.string.ma_65_06);
					program_num = 9;
					intent.setClass(TF35_Program.this, Set_Custom.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P10:
					program_name = getResourcesIntToString(R.string.ma_05);
					program_num = 10;
					intent.setClass(TF35_Program.this, Set_HRC.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;

				case CONST_P11:
					// 減重
					program_name = getResourcesIntToString(R.string.ma_0A);
					program_num = 11;
					// Programs 11, 12 and 13 all open Set_P3_to_P6, and only program_num and
					// program_name tell them apart.
					intent.setClass(TF35_Program.this, Set_P3_to_P6.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;
				case CONST_P12:
					// 散步
					program_name = getResourcesIntToString(R.string.ma_35_12);
					program_num = 12;
					intent.setClass(TF35_Program.this, Set_P3_to_P6.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;
				case CONST_P13:
					// 跑步
					program_name = getResourcesIntToString(R.string.ma_35_13);
					program_num = 13;
					intent.setClass(TF35_Program.this, Set_P3_to_P6.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					break;
				case CONST_P15:
					// google map
					program_name = getResourcesIntToString(R.string.ma_35_15);
					// program_num is set before the network check, so it is already 15 if the
					// dialog then opens Map_List.
					program_num = 15;
					// Without a connected network the map can't load: the dialog offers the saved routes.
					if(isNetworkAvailable()){
						intent.setClass(TF35_Program.this, Google_Map.class);
						TF35_Program.this.startActivity(intent);
						TF35_Program.this.finish();
					}else{
						showdialog(2);
					}
					break;
				}
				if (BT_Service.PROGRAM == CONST_P1 && BT_Service.RUNSTATE != 222) {

				} else if (BT_Service.PROGRAM == CONST_P1 && BT_Service.RUNSTATE == 222) {

				} else if (BT_Service.PROGRAM != CONST_P1 && BT_Service.PROGRAM != 0){

				}
			}
		}
	};

	/**
	 * Runs off the UI thread and only talks back through ShowPageHeader.sendMessage, since views
	 * may only be touched on the UI thread.
	 */
	private class WaitThread implements Runnable {

		@Override
		public void run() {
			IS_START_THREAD = true;
			boolean isready = true;
			// This polls without sleeping. It posts exactly one message when RUNSTATE reaches 222
			// while Manual is still selected. It exits without posting as soon as PROGRAM changes
			// away from CONST_P1 or the screen is destroyed.
			while (isready && !destroyed) {
				if (BT_Service.PROGRAM == CONST_P1) {
					if (BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == CONST_P1) {
						Message m = new Message();
						m.what = BT_Service.PROGRAM;
						ShowPageHeader.sendMessage(m);
						isready = false;
						break;
					}
				} else {
					break;
				}
			}
			IS_START_THREAD = false;

		}

	}

	// bitmap 轉圖片
	Drawable bitmapToDrawable(Bitmap image) {
		return new BitmapDrawable(image);
	}

	/**
	 * Margins are scaled from a 1080x1920 reference. At a 720x1280 layout, program_top's top
	 * margin is 230*1280/1920 = 153 (integer division drops .33), the list's top margin is 233,
	 * and the list width is 939*720/1080 = 626. Every left margin is 0 below a width of 1080.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		// The adapter is attached only here, after width and height are known, so that the scale()
		// calls in getView use the measured size.
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDividerHeight(0);

		// Static caches are only filled when null, so a later instance with a different layout
		// size reuses the bitmaps scaled for the first size.
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) BgTop.getLayoutParams();
		p3.leftMargin = width * 1 / 1080;
		p3.topMargin = height * 1 / 1920;
		BgTop.setLayoutParams(p3);

		if (bgtop_b == null) {
			bgtop_b = scale(decodeFile(R.drawable.bg_program_top));
		}
		BgTop.setImageBitmap(bgtop_b);

		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) program_top.getLayoutParams();
		p.leftMargin = width * 1 / 1080;
		p.topMargin = height * 230 / 1920;
		program_top.setLayoutParams(p);

		if (program_top_b == null) {
			program_top_b = scale(decodeFile(R.drawable.program_title));
		}
		program_top.setImageBitmap(program_top_b);

		RelativeLayout.LayoutParams listview_cal = (RelativeLayout.LayoutParams) listview.getLayoutParams();
		listview_cal.leftMargin = width * 1 / 1080;
		listview_cal.topMargin = height * 350 / 1920;
		listview.setLayoutParams(listview_cal);

		// 設定LIST寬度
		listview.getLayoutParams().width = width * 939 / 1080;
		listview.setLayoutParams(listview.getLayoutParams());
	}

	/**
	 * Scales relative to a 720x1280 reference. A 1080x1920 layout gives 1.5 on both axes, so a
	 * 100x50 image becomes 150x75. The two axes scale independently, so a layout with a different
	 * aspect ratio stretches the image. background2 must not be null.
	 */
	private Bitmap scale(Bitmap background2) {
		int w = background2.getWidth();
		int h = background2.getHeight();
		Matrix matrix = new Matrix();
		float scaleW = (float) width / 720;
		float scaleH = (float) height / 1280;
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(background2, 0, 0, w, h, matrix, true);
	}

	@Override
	public void onClick(View v) {

	}

	// 文字轉換
	private String getResourcesIntToString(int Resources_int) {
		String input = getResources().getString(Resources_int);
		return input;
	}

	@SuppressLint("InflateParams")
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater;

		/**
		 * Takes the inflater from the given context, which is the activity itself as passed in
		 * set_parms.
		 */
		public MyAdapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mode.length;
		}

		@Override
		public Object getItem(int position) {
			return mode[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call and convertView is not reused. mode_photo
			// therefore always points at the row built last.
			convertView = myInflater.inflate(R.layout.program_list, null);

			mode_photo = (ImageView) convertView.findViewById(R.id.Mode_photo);

			// After a click, the selected row decodes its cover image again on each call and keeps
			// only the latest in the static field program. Other rows show their image from
			// program_array, decoded there first if the row was never drawn.
			if (click) {
				if (id == position) {

					program = scale(decodeFile(modeselect[position]));
					mode_photo.setImageBitmap(program);
				} else {
					if (program_array[position] == null)
						program_array[position] = scale(decodeFile(mode[position]));
					mode_photo.setImageBitmap(program_array[position]);
				}

			} else {

				if (program_array[position] == null) {
					program_array[position] = scale(decodeFile(mode[position]));
					mode_photo.setImageBitmap(program_array[position]);
				} else {

					mode_photo.setImageBitmap(program_array[position]);
				}
			}

			return convertView;
		}

	}

	/**
	 * Decodes a raw drawable resource without density scaling, because it reads the stream
	 * directly. RGB_565 uses two bytes per pixel and has no alpha. The id parameter shadows the
	 * static id field inside this method. A failed close is ignored, and the bitmap is still
	 * returned.
	 */
	public Bitmap decodeFile(int id) {
		Bitmap bitmap = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;

		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = getResources().openRawResource(id);
		bitmap = BitmapFactory.decodeStream(is, null, o);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Returns true as soon as any reported network is CONNECTED. It returns false if the service
	 * is missing, if the list is null, or if none is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (con == null) {
			return false;
		} else {
			NetworkInfo[] name = con.getAllNetworkInfo();
			if (name != null) {
				for (int i = 0; i < name.length; i++) {
					if (name[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Dialogs 0 and 1 only show a notice, and their OK button's empty listener just lets the
	 * dialog close. Dialog 2 offers the route list when no network is available.
	 */
	private void showdialog(int dialogId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		switch (dialogId) {
		case 0:
			builder.setTitle(R.string.his_Notice);
			builder.setMessage(R.string.common_manual);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		case 1:
			builder.setTitle(R.string.his_Notice);
			builder.setMessage(R.string.common_safe_key);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		case 2:
			AlertDialog.Builder builder_error = new AlertDialog.Builder(this);
			builder_error.setMessage(R.string.common_mapError);

			// OK opens Map_List and finishes this screen. Cancel only dismisses the dialog,
			// leaving the program list in place with PROGRAM still set to CONST_P15.
			builder_error.setNeutralButton(R.string.common_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(TF35_Program.this, Map_List.class);
					TF35_Program.this.startActivity(intent);
					TF35_Program.this.finish();
					dialog.dismiss();
				}
			});
			builder_error.setPositiveButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert1 = builder_error.show();
			// The message view only exists once the dialog has been shown, so the gravity is set
			// after show().
			TextView messageTextView = (TextView) alert1.findViewById(android.R.id.message);
			messageTextView.setGravity(Gravity.CENTER);

			break;
		}
	}

	/**
	 * Back goes explicitly to MainActivity instead of simply finishing, and Menu is consumed with
	 * no action. Returning false for other keys leaves them unhandled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(TF35_Program.this, MainActivity.class);
			TF35_Program.this.startActivity(intent);
			TF35_Program.this.finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return false;
	}

	/**
	 * Setting destroyed lets a running WaitThread leave its loop without posting to the finished
	 * screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;

	}
}
