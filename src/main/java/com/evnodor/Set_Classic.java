/*
 * Lets the user pick a countdown of 10 to 99 minutes on two endlessly scrolling digit wheels, tens
 * 1–9 and units 0–9, and writes the choice into BT_Service's static MIN_SEN and stTime fields.
 * onCreate defers sizing to a one-shot layout listener, so set_parms can place and scale each view
 * from a 1080x1920 reference once the real size is known. The wheel listeners read the snapped
 * wheel positions and share the TenMin and MIN fields. RunThread polls BT_Service every 500 ms,
 * then either opens Run_Manual or MainActivity or hands off to the Handler to show a dialog.
 */
package com.evnodor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Classic extends Activity implements OnClickListener{

	/**
	 * Filled in by set_parms from the measured root layout and read by scale and both adapters;
	 * they stay 0 until the first layout pass has run.
	 */
	public static int width = 0, height = 0;

	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();

	private RelativeLayout layout;
	private ImageView Logo_Image, run_img, set_min, set_min_ten, notice_bg, notice, mode, time_bg;
	/**
	 * Static, so they outlive this activity: most are decoded and scaled only once, at the size
	 * seen on the first visit, while mode_b and run_b are rebuilt on every visit because they
	 * depend on BT_Service.PROGRAM.
	 */
	private static Bitmap background,Logo,mode_b,time_bg_b,set_min_b,notice_bg_b,notice_b,run_b;
	private LinearLayout BGData=null;
	private TextView colon = null, ten = null, num = null;
	private Classic_Data DataView;

	private ListView Ten_Min = null, Num_Min = null;

	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;

	/**
	 * The units wheel cycles through all ten digits, while the tens wheel has no zero, so the
	 * chosen time never drops below 10 minutes.
	 */
	private String[] string = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"},
			ten_string = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * TenMin starts at 3, matching the 1800-second (30-minute) default that onCreate may set.
	 * pmode has 13 entries indexed by PROGRAM-1, so PROGRAM must be 1..13.
	 */
	private int MIN = 0, TenMin = 3,densityDPI = 0,DPI_Multipule=0,
			pmode[]={R.drawable.manual_run,R.drawable.goal_run,R.drawable.goal_run,R.drawable.goal_run,
			R.drawable.target_run,R.drawable.hill_run,R.drawable.interval_run,R.drawable.cardio_run,
			R.drawable.fat_burn_run,R.drawable.interval_run,R.drawable.gerkin_run,R.drawable.custom_run,
			R.drawable.reverse_run};
	/**
	 * Static row-offset correction derived from screen height in set_parms and used by the
	 * snapping thresholds in onTouchActive.
	 */
	public static int time_move=0;
	private int run[]={R.drawable.cardio_led,R.drawable.fat_burn_led,R.drawable.interval_led};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_time);

		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		mode = (ImageView) findViewById(R.id.Mode);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		BGData = (LinearLayout) findViewById(R.id.Run_data);
		DataView = new Classic_Data(this);
		BGData.addView(DataView);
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

		// Width and height are 0 during onCreate, so the sizing waits for the first layout pass;
		// the listener removes itself so set_parms runs only once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						set_parms();
					}
				});

		// Only when clearParam reports true is the countdown reset to its 30-minute default (1800
		// s); otherwise the earlier values in BT_Service are kept.
		if(BT_Service.clearParam())
		{
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		// Wheel listeners are attached here, before the adapters exist; they only act when a
		// scroll settles.
		onTouchActive();
		START.start();		
	}

	Drawable bitmapToDrawable(Bitmap map) {
		@SuppressWarnings("deprecation")
		BitmapDrawable bmpDraw = new BitmapDrawable(map);
		return ((Drawable) (bmpDraw));
	}

	@SuppressLint("NewApi")
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		
		if(background==null)
			background=scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Logo_Image
				.getLayoutParams();
		// Margins are scaled from a 1080x1920 design with integer division, e.g. width 720 gives
		// 720*66/1080 = 44 px. Terms like width/1080 give 0 below 1080 px and 1 at 1080.
		layoutParams.leftMargin = width * 66 / 1080;
		layoutParams.topMargin = height * 98 / 1920;
		Logo_Image.setLayoutParams(layoutParams);		
		if(Logo==null)
			Logo=scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		
		layoutParams = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		layoutParams.leftMargin = width * 555 / 1080;
		layoutParams.topMargin = height * 98 / 1920;
		mode.setLayoutParams(layoutParams);	
		
		// The mode icon is decoded on every call because it follows the current program, unlike
		// the cached static bitmaps.
		mode_b=scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
		mode.setImageBitmap(mode_b);
		
		layoutParams = (RelativeLayout.LayoutParams) time_bg
				.getLayoutParams();
		layoutParams.leftMargin = width / 1080;
		layoutParams.topMargin = height * 450 / 1920;
		time_bg.setLayoutParams(layoutParams);
		time_bg.getLayoutParams().width = width * 933 / 1080;
		time_bg.getLayoutParams().height = height * 372 / 1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		
		if(time_bg_b==null)
			time_bg_b=scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);

		layoutParams = (RelativeLayout.LayoutParams) set_min_ten
				.getLayoutParams();
		layoutParams.leftMargin = width * 207 / 1080;
		layoutParams.topMargin = height * 528 / 1920;
		set_min_ten.setLayoutParams(layoutParams);
		
		if(set_min_b==null)
			set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);

		layoutParams = (RelativeLayout.LayoutParams) set_min
				.getLayoutParams();
		layoutParams.leftMargin = width * 352 / 1080;
		layoutParams.topMargin = height * 528 / 1920;
		set_min.setLayoutParams(layoutParams);
		if(set_min_b==null)
			set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);

		layoutParams = (RelativeLayout.LayoutParams) notice_bg
				.getLayoutParams();
		layoutParams.leftMargin = width / 1080;
		layoutParams.bottomMargin = height / 1920;
		notice_bg.setLayoutParams(layoutParams);
		if(notice_bg_b==null)
			notice_bg_b=scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);

		layoutParams = (RelativeLayout.LayoutParams) notice
				.getLayoutParams();
		layoutParams.leftMargin = width / 1080;
		layoutParams.bottomMargin = height * 15 / 1920;
		notice.setLayoutParams(layoutParams);
		if(notice_b==null)
			notice_b=scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);

		layoutParams = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		layoutParams.leftMargin = width * 525 / 1080;
		layoutParams.topMargin = height * 530 / 1920;
		colon.setLayoutParams(layoutParams);
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

		layoutParams = (RelativeLayout.LayoutParams) Ten_Min
				.getLayoutParams();
		layoutParams.leftMargin = width * 234 / 1080;
		layoutParams.topMargin = height * 450 / 1920;
		Ten_Min.setLayoutParams(layoutParams);
		Ten_Min.getLayoutParams().width = width * 225 / 1080;
		Ten_Min.getLayoutParams().height = height * 367 / 1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		layoutParams = (RelativeLayout.LayoutParams) Num_Min
				.getLayoutParams();
		layoutParams.leftMargin = width * 380 / 1080;
		layoutParams.topMargin = height * 450 / 1920;
		Num_Min.setLayoutParams(layoutParams);
		Num_Min.getLayoutParams().width = width * 225 / 1080;
		Num_Min.getLayoutParams().height = height * 367 / 1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		layoutParams = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
		layoutParams.leftMargin = width * 30 / 1080;
		layoutParams.topMargin = height * 450 / 1920;
		BGData.setLayoutParams(layoutParams);
		
		layoutParams = (RelativeLayout.LayoutParams) run_img
				.getLayoutParams();
		layoutParams.leftMargin = width / 1080;
		layoutParams.topMargin = height * 1407 / 1920;
		run_img.setLayoutParams(layoutParams);
		// Requires PROGRAM 8..10 for run[PROGRAM-8]; run_b follows the program on every visit.
		run_b=scale(decodeFile(run[BT_Service.PROGRAM-8]));
		run_img.setImageBitmap(run_b);


		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);

		// time_move is height/640 rounded half up: height 1920 gives 3.0 and so 3, and 1600 gives
		// 2.5, also 3. At 1280 or less the static keeps whatever value it already had.
		if(height>1280)
		{
			if((float)((float)(height/1280f)*2f*10f)%10f>=5f)
				time_move=(int)((float)(height/1280f)*2f)+1;
			else
				time_move=(int)((float)(height/1280f)*2f);
		}
		// A 320 dpi screen shorter than 1280 px gives 12/2 = 6. Heights strictly between 1280 and
		// 1920 give -12, and any other screen leaves 0.
		if(densityDPI/160==2&&height<1280)
			DPI_Multipule=12/(densityDPI/160);
		else if(height<1920&&height>1280)
			DPI_Multipule=-12;
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near position 1000 in an Integer.MAX_VALUE-long list lets the wheel scroll in
		// both directions; scrollTo then nudges the rows by DPI_Multipule-41 pixels.
		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
		Ten_Min.scrollTo(0, DPI_Multipule-41);
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);
		Num_Min.scrollTo(0, DPI_Multipule-41);
	}
	
	/**
	 * Scales from an assumed 720x1280 source, e.g. a 1080-px-wide screen gives a factor of 1.5. It
	 * reads the static width and height, so it needs set_parms to have set them first.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int scaleWidth = bitmap.getWidth();
		int scaleHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float SW = width / 720f;
		float SH = height / 1280f;		
		matrix.postScale(SW, SH);
		bitmap = Bitmap
				.createBitmap(bitmap, 0, 0, scaleWidth, scaleHeight,
							  matrix, true);
	    return bitmap;
	}
	
	/**
	 * Decodes to RGB_565, two bytes per pixel with no alpha. The finally block closes the stream
	 * even when decoding throws.
	 */
	public Bitmap decodeFile(int resource) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(resource);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onTouchActive() {
		Ten_Min.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean IsOver = false;
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// When the wheel stops, the first child's top decides the snap. With time_move
					// 0, a top below -105 scrolls by top+163 and counts the next row as centred
					// (IsOver). Otherwise it scrolls by top+58.
					if (Ten_Min.getChildAt(0).getTop() < -(105+time_move*15)) { 
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop()+105+58+35*time_move)
									);	
						IsOver = true;
					}	
					else if(Ten_Min.getChildAt(0).getTop() > -(105+time_move*15)
							&&Ten_Min.getChildAt(0).getTop() < -(58+time_move*15) )
					{
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop()+58+15*time_move)
									);
						
					}
					else {
						Ten_Min.scrollTo(
								0,
								(Ten_Min.getChildAt(0).getTop()+58+15*time_move)
									);
					}
					// The centred digit is ten_string[(first+1)%9], or first+2 after an
					// over-scroll. Its value is that index plus one, which the modulo gives,
					// except that 9 comes out as 0.
					if(IsOver)
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
					else
						TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;

					// The 0 maps back to 9, since the tens wheel has no zero.
					if (TenMin == 0)TenMin=9;

					// Minutes combine both wheels and stTime is in seconds, e.g. tens 4 and units
					// 5 give 45 minutes and 2700 s.
					BT_Service.MIN_SEN = (TenMin * 10)+MIN;
					BT_Service.stTime =  BT_Service.MIN_SEN * 60;
					break;

				// Fling and touch-scroll states are ignored, so values change only when the wheel
				// comes to rest.
				case OnScrollListener.SCROLL_STATE_FLING:

					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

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
				boolean IsOver = false;
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (Num_Min.getChildAt(0).getTop() < -(105+time_move*15)) { 
						Num_Min.scrollTo(0,
								(Num_Min.getChildAt(0).getTop()+106+58+35*time_move)
									);	
						IsOver = true;
					}
					else if(Num_Min.getChildAt(0).getTop() > -(105+time_move*15)
							&&Num_Min.getChildAt(0).getTop() < -(58+time_move*15) )
					{
						Num_Min.scrollTo(0,
								(Num_Min.getChildAt(0).getTop()+58+15*time_move)
									);
						
					}
					else
						Num_Min.scrollTo(0,
								(Num_Min.getChildAt(0).getTop()+58+15*time_move)
									);
						
					// Here the centred row's digit is string[(first+1)%10], or first+2 after an
					// over-scroll, and it is used directly as the units value.
					if(IsOver)
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
					else
						MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
					// Recomputed here as well so a change on either wheel updates the total, using
					// the last TenMin the other wheel stored.
					BT_Service.MIN_SEN = (TenMin * 10)+MIN;
					BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;
				}
			}
		});
	}

	private class RunThread extends Thread {
		public void run() {
			try {
				// The checks run in order, so RUNSTATE 222 wins over CONNECTSTATE 2222 when both
				// hold. Each exit returns and ends polling for good.
				while (true) {
					if (BT_Service.RUNSTATE == 222) {
						start_run();
						return;
					} else if(BT_Service.CONNECTSTATE==2222){
						Intent intent = new Intent();
	    				intent.setClass(Set_Classic.this, MainActivity.class);
	    				Set_Classic.this.startActivity(intent);
	    				Set_Classic.this.finish();
	    				return;
					}
					else if(BT_Service.RUNSTATE == 777)
					{
						// The dialog is built on the main thread through the Handler rather than
						// from this background thread.
						Message m = new Message();
						m.what=400;
						handler.sendMessage(m);
						return;
					}
					else {
						// An interrupt during this sleep, sent from onDestroy, lands in the catch
						// and ends the loop.
						Thread.sleep(500);
					}
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only id 1 builds and shows a dialog. Its single button returns to MainActivity and finishes
	 * this screen.
	 */
	public void showdialog(int id) {
		final Builder builder=new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
				Intent intent = new Intent();
				intent.setClass(Set_Classic.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};

		builder.setTitle(R.string.his_Notice);

		switch(id)
		{
			case 1:
				builder.setNeutralButton(R.string.common_ok, listener);
				builder.setMessage(R.string.common_safety_key);
				builder.show();
				break;
		}
	}
	
	/**
	 * Finishing after the launch keeps this screen from returning when the user goes back from
	 * Run_Manual.
	 */
	public void start_run(){
		Intent intent = new Intent();
		intent.setClass(Set_Classic.this, Run_Manual.class);
		Set_Classic.this.startActivity(intent);
		Set_Classic.this.finish();
	}

	/**
	 * Reports Integer.MAX_VALUE rows so the wheel never reaches an end, and maps each position to
	 * a digit with a modulo.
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
			// A fresh row is inflated on every call. Its height is width*165/1080, e.g. 165 px on
			// a 1080-px-wide screen, and the ten field ends up holding the last row built.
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
	 * Same endless scheme as the tens adapter, cycling 0–9 through string.
	 */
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
			// Like the tens adapter, it inflates a new row each call and leaves num pointing at
			// the last row built.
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
		// Menu is consumed. Back opens the program screen for a PT7 or PT10 product, and any other
		// product falls through to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BT_Service.product().equals("PT7")) {
				Intent intent = new Intent();
				intent.setClass(this, PT7_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
			else if(BT_Service.product().equals("PT10")){
				Intent intent = new Intent();
				intent.setClass(this, PT10_Program.class);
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
		if(START.isAlive())START.interrupt();;
	}

	@Override
	public void onClick(View v) {
	
	}
	
	/**
	 * Created with the activity, so messages are handled on its thread. Message 400 from RunThread
	 * shows the safety notice dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 400:
				showdialog(1);break;
			}
		}
	};
}
