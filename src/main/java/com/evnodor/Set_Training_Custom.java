/*
 * Shows a minute-setting screen with two endlessly scrolling digit wheels, tens 1–9 and units 0–9.
 * When a wheel snaps, its position is turned into a workout length written to BT_Service.MIN_SEN
 * in minutes and BT_Service.stTime in seconds. onCreate builds the views and leaves all sizing to
 * set_parms, which runs after the first layout pass so real dimensions are known. Views are placed
 * as fractions of a 1080x1920 reference, and bitmaps are scaled from a 720x1280 base. A background
 * RunThread polls BT_Service every half second and then opens the run screen, returns to
 * MainActivity, or posts to the UI handler for a safety-key notice.
 */
package com.evnodor;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

public class Set_Training_Custom extends Activity implements View.OnClickListener {

	/**
	 * Polling thread started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	private RelativeLayout layout;
	private ImageView Logo_Image, mode, time_bg, set_min_ten, set_min;
	private TextView colon;
	private ListView Ten_Min, Num_Min;
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	
	/**
	 * Labels for the units wheel; rows cycle through them by position modulo 10.
	 */
	private String[] string = {"0","1","2","3","4","5","6","7","8","9"};
	/**
	 * Labels for the tens wheel; it has no zero, so the tens digit is always 1–9 and the shortest
	 * length this screen can produce is 10 minutes.
	 */
	private String[] ten_string = { "1","2","3","4","5","6","7","8","9"};
	
	private TextView num, ten;
	private LinearLayout BGData;
	private Training_Custom_Data DataView;
	/**
	 * Last snapped digit of each wheel, combined as TenMin * 10 + MIN; the start values give 30
	 * minutes, matching the default stTime set in onCreate.
	 */
	private int MIN = 0, TenMin = 3;
	private int densityDPI = 0, DPI_Multipule = 0; 
	
	public static SharedPreferences user;
	public static SharedPreferences.Editor Editor;
	/**
	 * Public statics refreshed by each set_parms call (and by the touch listener for x, y);
	 * time_move keeps its previous value when the layout height is 1280 or less.
	 */
	public static int width, height, time_move;
	public static float x, y;

	/**
	 * Program badge per BT_Service.PROGRAM, indexed from 1, so PROGRAM 1 selects manual_run.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.goal_run, R.drawable.goal_run, R.drawable.target_run,
			R.drawable.hill_run, R.drawable.interval_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.interval_run, R.drawable.gerkin_run,
			R.drawable.custom_run, R.drawable.reverse_run };

	/**
	 * Static so decoded bitmaps outlive the activity and are reused by later instances; each is
	 * scaled with the width and height in effect when it was first decoded.
	 */
	private static Bitmap background, set_min_b, time_bg_b, Logo, mode_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_time);

		final DisplayMetrics tDM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(tDM);
		densityDPI = tDM.densityDpi;
		
		user = getSharedPreferences("USER", 0);
		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Mode);
		mode = (ImageView) findViewById(R.id.Logo);
		
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Training_Custom_Data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		time_bg = (ImageView) findViewById(R.id.Time_bg);
		set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
		set_min = (ImageView) findViewById(R.id.set_min_num);
		colon = (TextView) findViewById(R.id.Colon);
		
		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);

		// Sizing needs the layout's measured width and height, which are zero until the first
		// layout pass; the listener removes itself so set_parms runs only once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});

		// Only when clearParam reports true is the countdown re-armed with a default of 30
		// minutes, expressed in seconds.
		if (BT_Service.clearParam()) {
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 30 * 60;
		}
		onTouchActive();
		START.start();
	}
	
	/**
	 * Wraps a bitmap using the BitmapDrawable constructor that takes no Resources.
	 */
	Drawable bitmapToDrawable(Bitmap bitmap){  
        return new BitmapDrawable(bitmap);  
    } 
	
	/**
	 * Positions and sizes every view from the measured layout size, e.g. a leftMargin of width *
	 * 66 / 1080 becomes 44 px on a 720-wide layout, then attaches the wheel adapters and scrolls
	 * both wheels to their start rows.
	 */
	private void set_parms() {  
		width = layout.getWidth();
		height = layout.getHeight();
		// Set the Background Resources And Size
		if (background == null){ 
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		
		// Set the Program Logo Resources And Size		
		android.widget.RelativeLayout.LayoutParams length1 = (RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();
		length1.leftMargin = width * 66 / 1080;
		length1.topMargin = height * 97 / 1920;
		Logo_Image.setLayoutParams(length1);
		if (Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		
		// Set the Program Mode Resources And Size
		android.widget.RelativeLayout.LayoutParams length2 = (RelativeLayout.LayoutParams)mode.getLayoutParams();
		length2.leftMargin = width * 555 / 1080;
		length2.topMargin = height * 97 / 1920;
		mode.setLayoutParams(length2);
		// Decoded on every call, unlike the cached bitmaps, because the program can differ between
		// visits.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode.setImageBitmap(mode_b);
		
		// Set the Rim Image Resources And Size
		android.widget.RelativeLayout.LayoutParams length3 = (RelativeLayout.LayoutParams)time_bg.getLayoutParams();
		length3.leftMargin = width * 1 / 1080;
		length3.topMargin = height * 450 / 1920;
		time_bg.setLayoutParams(length3);
		
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());

		if (time_bg_b == null)
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);
		
		// Set the Ten_Min And Num_Min Image Resources And Size
		android.widget.RelativeLayout.LayoutParams length4 = (RelativeLayout.LayoutParams)set_min_ten.getLayoutParams();
		length4.leftMargin = width * 207 / 1080;
		length4.topMargin = height * 528 / 1920;
		set_min_ten.setLayoutParams(length4);
		
		if (set_min_b == null)
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);
		
		android.widget.RelativeLayout.LayoutParams length5 = (RelativeLayout.LayoutParams)set_min.getLayoutParams();
		length5.leftMargin = width * 352 / 1080;
		length5.topMargin = height * 528 / 1920;
		set_min.setLayoutParams(length5);
		
		// set_min_b was filled just above, so both digit frames share one bitmap.
		if (set_min_b == null)
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);
		
		// Set the Colon Resources And Size
		android.widget.RelativeLayout.LayoutParams length6 = (RelativeLayout.LayoutParams)colon.getLayoutParams();
		length6.leftMargin = width * 525 / 1080;
		length6.topMargin = height * 522 / 1920;
		colon.setLayoutParams(length6);
		colon.setText(":  0 0");
		// Unit 0 is pixels, so the text size follows the layout width directly.
		colon.setTextSize(0, width * 150 / 1080);
		
		// Set the TenMin And MinNum Resources And Size
		android.widget.RelativeLayout.LayoutParams length7 = (RelativeLayout.LayoutParams)Ten_Min.getLayoutParams();
		length7.leftMargin = width * 234 / 1080;
		length7.topMargin = height * 450 / 1920;
		Ten_Min.setLayoutParams(length7);
		
		Ten_Min.getLayoutParams().width = width * 225 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		

		android.widget.RelativeLayout.LayoutParams length8 = (RelativeLayout.LayoutParams)Num_Min.getLayoutParams();
		length8.leftMargin = width * 380 / 1080;
		length8.topMargin = height * 450 / 1920;
		Num_Min.setLayoutParams(length8);
		
		Num_Min.getLayoutParams().width = width * 225 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		// Set the LinearLayout Resources And Size
		android.widget.RelativeLayout.LayoutParams length9 = (RelativeLayout.LayoutParams)BGData.getLayoutParams();
		length9.leftMargin = width * 30 / 1080;
		length9.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(length9);
		
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
				
		// Row offset for tall screens, rounded to the nearest integer
		if (height > 1280){
			if ( ( height / 1280.0f * 2.0f * 10.0f) % 10 >= 5){
				time_move = (int)( height / 1280.0f * 2.0f) + 1;
			}
			else
				time_move = (int)( height / 1280.0f * 2.0f);
		}
		
		// Integer division buckets densityDpi, so 320–479 counts as 2 and gives 12 / 2 = 6;
		// heights strictly between 1280 and 1920 get -12, and anything else, including exactly
		// 1280, gets 0.
		if ((densityDPI/160) == 2 && height < 1280){
			DPI_Multipule = 12/(densityDPI/160);
		}
		else if (height < 1920 && height > 1280){
			DPI_Multipule = -12;
		}
		else
			DPI_Multipule = 0;
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near row 1000 of an almost endless list lets the wheel scroll upward as well as
		// downward; time_move shifts the start row for taller screens.
		Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
		Ten_Min.scrollTo(0, DPI_Multipule - 41);
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
		Num_Min.scrollTo(0, DPI_Multipule - 41);
	}

	/**
	 * Registers the touch tracking on the data view and the snap-and-read logic on both wheels.
	 */
	public void onTouchActive() {
		BGData.setOnTouchListener(new View.OnTouchListener() {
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
				// Events below 330/1280 of the height are consumed; above that they pass on.
				// ACTION_UP keeps the last recorded y for this test.
				if (y > height * 330.0f / 1280.0f) {
					DataView.invalidate();
					return true;
				}
				DataView.invalidate();
				return false;
			}
		});
		
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
				boolean changeVelocity = false;
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Only the idle state matters: once the wheel stops, it is snapped to a row
					// and the tens digit is read from the first visible position.
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						changeVelocity = false;
						// Snap the wheel to the nearest row
						if (Ten_Min.getChildAt(0).getTop() < -(15 * time_move + 105)) {
							Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop() + 58 + 105 + 35 * time_move));
							changeVelocity = true;
						} else if (Ten_Min.getChildAt(0).getTop() > -(15 * time_move + 105) && Ten_Min.getChildAt(0).getTop() < -(15 * time_move + 58))
							Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
						else 
							Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
						// When the far-snap branch ran, the row read is one further on. Example:
						// first visible 1000 gives 1000 % 9 = 1, so TenMin = (1 + 2) % 9 = 3.
						if (changeVelocity)
							TenMin = (Ten_Min.getFirstVisiblePosition() % 9  + 3) % 9;
						else
							TenMin = (Ten_Min.getFirstVisiblePosition() % 9  + 2) % 9;
						
						// A result of 0 stands for the ninth label, so the tens digit stays in
						// 1–9.
						if (TenMin == 0)
							TenMin = 9;
						// Uses the units wheel's last MIN, so moving either wheel rewrites the
						// full total.
						BT_Service.MIN_SEN = TenMin * 10 + MIN;
						BT_Service.stTime = BT_Service.MIN_SEN * 60;
						break;
					case OnScrollListener.SCROLL_STATE_FLING:
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					default:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}

			});
		
		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean changeVelocity;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				
				case OnScrollListener.SCROLL_STATE_IDLE:
					changeVelocity = false;
					// Snap the wheel to the nearest row
					if (Num_Min.getChildAt(0).getTop() < -(15 * time_move + 105)) {
						Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 58 + 106 + 35 * time_move));
						changeVelocity = true;
					} else if (Num_Min.getChildAt(0).getTop() > -(15 * time_move + 105) && Num_Min.getChildAt(0).getTop() < -(15 * time_move + 58))
						Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
					else 
						Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
					// Example: first visible 999 gives 999 % 10 = 9, so MIN = (9 + 1) % 10 = 0, or
					// 1 after a far snap.
					if (changeVelocity)
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					else
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					
					BT_Service.MIN_SEN = TenMin * 10 + MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Opens the run screen and finishes this one so Back does not return here.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_Training_Custom.this, Run_Manual.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Checks BT_Service state every 500 ms and stops after the first matching state. Interrupting
	 * it in onDestroy breaks out of sleep and ends the loop.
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
						intent.setClass(Set_Training_Custom.this, MainActivity.class);
						startActivity(intent);
						finish();
						break;
					} else if (BT_Service.RUNSTATE == 777) {
						// This thread is not the UI thread, so the dialog is requested through the
						// handler rather than shown directly.
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						break;
					}
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Units wheel source. Integer.MAX_VALUE rows give an effectively endless wheel whose labels
	 * repeat 0–9.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		@SuppressWarnings("unchecked")
		private LayoutInflater myInflater;

		@SuppressWarnings("unchecked")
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
			// A new row is inflated for every position and convertView is not reused; the shared
			// field num ends up holding the last row built.
			convertView = myInflater.inflate(R.layout.time_set, null);

			num = (TextView) convertView.findViewById(R.id.Min);
			
			num.getLayoutParams().height = width * 165 / 1080;
			num.setLayoutParams(num.getLayoutParams());
						
			num.setText(string[position % string.length]);
			num.setTextSize(0, width * 150 / 1080);
			
			return convertView;
		}

	}
	
	/**
	 * Tens wheel source, built like the units adapter but cycling the nine labels 1–9.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		@SuppressWarnings("unchecked")
		private LayoutInflater myInflater;

		@SuppressWarnings("unchecked")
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
			
			ten.getLayoutParams().height = width * 165 / 1080;
			ten.setLayoutParams(ten.getLayoutParams());
			
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(0, width * 150 / 1080);
			
			return convertView;
		}

	}


	/**
	 * Scales by width / 720 and height / 1280, so assets are drawn for a 720x1280 base; a
	 * 1080x1920 layout enlarges them 1.5x on each axis.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width / 720), scaleHeight = ((float) height / 1280);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha, then closes the
	 * stream.
	 */
	public Bitmap decodeFile(int bg) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(bg);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	/**
	 * Created on the UI thread when the activity is built, so handleMessage runs there; message
	 * 400 comes from RunThread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 400:
				showdialog(1);
				break;
			}
		}
	};
	
	/**
	 * Only i == 1 builds a dialog, showing the safety-key notice with an OK button that does
	 * nothing beyond closing it.
	 */
	private void showdialog(int i) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        android.content.DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        };
	        builder.setTitle(R.string.his_Notice);
	        if (i == 1) {
	            builder.setMessage(R.string.common_safety_key);
	            builder.setNeutralButton(R.string.common_ok, l);
	            builder.show();
	        }
	 }

	/**
	 * Menu is swallowed. Back goes to the program list for PT7 or PT10 and finishes this screen;
	 * for any other product, false is returned without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(BT_Service.product().equals("PT7")){
				Intent intent = new Intent();
				intent.setClass(Set_Training_Custom.this, PT7_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
			else if(BT_Service.product().equals("PT10")){
				Intent intent = new Intent();
				intent.setClass(Set_Training_Custom.this, PT10_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling thread so it cannot start activities after this one is gone.
		if (START.isAlive()) {
			START.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
