/*
 * Shows a screen for choosing a workout length in minutes with two endlessly scrolling digit
 * columns, one for tens and one for units. It writes the result into the static BT_Service fields.
 * onCreate inflates the layout and defers sizing to a one-shot global-layout callback, set_parms,
 * which positions every view as a fraction of a 1080x1920 reference and scales bitmaps against
 * 720x1280. After that, onTouchActive wires the touch and scroll-snap listeners, which derive
 * TenMin and MIN. A background RunThread polls BT_Service every 500 ms and leaves the screen, or
 * asks the handler for a dialog, once a watched state value appears.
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

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class Set_Custom  extends Activity implements View.OnClickListener{

	
	/**
	 * Measured size of the root layout, filled in by set_parms; scale, the adapters and the touch
	 * threshold all read these, so they are zero until the first layout pass completes.
	 */
	public static int width, height;

	/**
	 * Last touch coordinates on BGData, written by the touch listener in onTouchActive before
	 * DataView is invalidated.
	 */
	public static float x, y;

	/**
	 * Polling thread, started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();

    
    /**
     * The static bitmaps below are decoded only while null and then reused by every later instance
     * of this activity while the class stays loaded.
     */
    private static Bitmap set_min_b = null;

    private static Bitmap time_bg_b = null;
    
    private static Bitmap Logo = null;
    
    private static Bitmap mode_b = null;
    
    private static Bitmap background = null;
    
    private RelativeLayout layout;
    
    private ImageView Logo_Image,mode,time_bg,set_min_ten,set_min;
    
    private TextView ten,num,colon;
    
    private ListView Ten_Min,Num_Min;
    
	private Min_Ten_Adapter min_ten_adapter = null;
	
	private Min_Num_Adapter min_num_adapter = null;
	
	/**
	 * Extra scroll step for tall screens; it stays 0 unless set_parms sees a height above 1280,
	 * and it feeds both the initial selection and the snap thresholds.
	 */
	public static int time_move;
	
	private LinearLayout BGData;

	private Custom_Data DataView;
	
	/**
	 * Units column labels; adapter row p shows string[p % 10], so rows cycle 0 to 9.
	 */
	private String[] string = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * Tens column labels with no 0; adapter row p shows the digit p % 9 + 1.
	 */
	private String[] ten_string = {"1", "2", "3", "4", "5", "6", "7", "8", "9" };
	
	/**
	 * Current units and tens digits; 3 and 0 agree with the 30-minute default set in onCreate.
	 */
	private int MIN = 0,TenMin = 3;
	
	/**
	 * densityDPI comes from the display metrics; DPI_Multipule is a pixel offset added to the
	 * initial scroll of both columns.
	 */
	private int densityDPI = 0, DPI_Multipule = 0;
	
	// Mode images, indexed by the selected program
    private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run, R.drawable.cardio_run, R.drawable.fat_burn_run, R.drawable.interval_run,
     			R.drawable.lsd_run, R.drawable.gerkin_run, R.drawable.custom_run, R.drawable.hrc_run};
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The window feature and flags above are set before setContentView, which
		// requestWindowFeature requires.
		setContentView(R.layout.set_time);

		DisplayMetrics metric = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		densityDPI = metric.densityDpi;

		layout= (RelativeLayout)this.findViewById(R.id.layout);
		Logo_Image = (ImageView)this.findViewById(R.id.Mode);
		mode =  (ImageView)this.findViewById(R.id.Logo);
		BGData = (LinearLayout)this.findViewById(R.id.Run_data);
		DataView = new Custom_Data(Set_Custom.this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		time_bg= (ImageView)this.findViewById(R.id.Time_bg);
		set_min_ten =  (ImageView)this.findViewById(R.id.set_min_ten);
		set_min =  (ImageView)this.findViewById(R.id.set_min_num);
		colon =  (TextView)this.findViewById(R.id.Colon);
		Ten_Min = (ListView)this.findViewById(R.id.ten_min);
		Num_Min = (ListView)this.findViewById(R.id.num_min);
		
		// View sizes are zero until layout, so set_parms waits for this callback; the listener
		// removes itself so positioning runs only once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			} 
		});

		// When clearParam returns true, a 30-minute countdown is preset: 30 * 60 = 1800 seconds.
		if(BT_Service.clearParam())	{
			BT_Service.IsCountDown_Time=true;
			BT_Service.stTime = 30*60;
		}

		onTouchActive();
		START.start();
	}
	@SuppressWarnings("deprecation")
	Drawable bitmapToDrawable(Bitmap spacePressedBit) {
		Drawable spacePressed = new BitmapDrawable(spacePressedBit);
		return spacePressed;
	}
	/**
	 * Margins and sizes scale a 1080x1920 design with integer division; on a 720-wide screen the
	 * logo's left margin is 66 * 720 / 1080 = 44 px. width and height must be assigned first,
	 * because scale reads them.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		//背景
		if(background == null)	background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		
		//Logo
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();
		params.leftMargin = width*66/1080;
		params.topMargin = height*97/1920;
		Logo_Image.setLayoutParams(params);	
		if(Logo ==null)	Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		
		//Mode
		RelativeLayout.LayoutParams Mode_pramas = (RelativeLayout.LayoutParams)mode.getLayoutParams();
		Mode_pramas.leftMargin = width*555/1080;
		Mode_pramas.topMargin = height*97/1920;
		mode.setLayoutParams(Mode_pramas);		
		// This image is not scaled, and TF35_Program.id must lie from 0 to 8 to index pmode.
		if(mode_b ==null) mode_b = decodeFile(pmode[TF35_Program.id]);
		mode.setImageBitmap(mode_b);
		
		//Time_bg
		RelativeLayout.LayoutParams bg_pramas = (RelativeLayout.LayoutParams)time_bg.getLayoutParams();
		bg_pramas.leftMargin = width*1/1080;
		bg_pramas.topMargin = height*450/1920;
		time_bg.setLayoutParams(bg_pramas);
		
		time_bg.getLayoutParams().width= width*933/1080;
		time_bg.getLayoutParams().height= height*372/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if(time_bg_b ==null)  time_bg_b= scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);
		
		//set_min_ten
		RelativeLayout.LayoutParams Set_ten_pramas = (RelativeLayout.LayoutParams)set_min_ten.getLayoutParams();
		Set_ten_pramas.leftMargin = width*207/1080;
		Set_ten_pramas.topMargin = height*528/1920;
		set_min_ten.setLayoutParams(Set_ten_pramas);
		if(set_min_b ==null)  set_min_b= scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);
		
		//set_min
		RelativeLayout.LayoutParams Set_num_pramas = (RelativeLayout.LayoutParams)set_min.getLayoutParams();
		Set_num_pramas.leftMargin = width*352/1080;
		Set_num_pramas.topMargin = height*528/1920;
		set_min.setLayoutParams(Set_num_pramas);
		if(set_min_b ==null)  set_min_b= scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);
		
		//colon
		RelativeLayout.LayoutParams Colon_pramas = (RelativeLayout.LayoutParams)colon.getLayoutParams();
		Colon_pramas.leftMargin = width*525/1080;
		Colon_pramas.topMargin = height*522/1920;
		colon.setLayoutParams(Colon_pramas);	
		// Only the minutes are chosen here, so the seconds part of the label is fixed text.
		colon.setText(""+":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
		
		//Ten_Min
		RelativeLayout.LayoutParams Ten_pramas = (RelativeLayout.LayoutParams)Ten_Min.getLayoutParams();
		Ten_pramas.leftMargin = width*234/1080;
		Ten_pramas.topMargin = height*450/1920;
		Ten_Min.setLayoutParams(Ten_pramas);
		
		Ten_Min.getLayoutParams().width= width*150/1080;
		Ten_Min.getLayoutParams().height= height*367/1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		
		//Num_Min
		RelativeLayout.LayoutParams Num_pramas = (RelativeLayout.LayoutParams)Num_Min.getLayoutParams();
		Num_pramas.leftMargin = width*380/1080;
		Num_pramas.topMargin = height*450/1920;
		Num_Min.setLayoutParams(Num_pramas);
		Num_Min.getLayoutParams().width= width*150/1080;
		Num_Min.getLayoutParams().height= height*367/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		
		//BGData
		RelativeLayout.LayoutParams Data_pramas = (RelativeLayout.LayoutParams)BGData.getLayoutParams();
		Data_pramas.leftMargin = width*30/1080;
		Data_pramas.topMargin = height*450/1920;
		BGData.setLayoutParams(Data_pramas);
		
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		
		// Rounded scroll step for screens taller than 1280 px
		if(height>1280){
			// Rounds height / 1280 * 2 to the nearest integer: 1920 gives 3.0, so 3; 1600 gives
			// 2.5, whose tenths digit 5 rounds it up to 3.
			if(((height/1280.0f*2.0f)*10.0f)%10.0f>=5.0f)	time_move=(int)(height/1280.0f*2.0f)+1; 
			else	time_move=(int)(height/1280.0f*2.0f); 
		}
		// densityDPI / 160 is integer division, so densities 320 to 479 compare equal to 2 and
		// give 12 / 2 = 6. Heights strictly between 1280 and 1920 give -12; otherwise the value
		// stays 0.
		if(densityDPI/160==2.0f && height<1280)
			DPI_Multipule = 12/(densityDPI/160);
		else if(height<1920 && height>1280)
			DPI_Multipule = -12;
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starts the wheel about a thousand rows into the near-endless list so the user can scroll
		// both ways; row 1001 shows ten_string[1001 % 9] = ten_string[2] = "3".
		Ten_Min.setSelectionFromTop(1001-time_move,1003-time_move); 
		// scrollTo shifts the list content by a fixed pixel offset after the selection is placed.
		Ten_Min.scrollTo(0, DPI_Multipule-41); 
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999-time_move,1001-time_move); 
		Num_Min.scrollTo(0, DPI_Multipule-41); 
	}
	/**
	 * Stretches width and height independently by the screen-to-720x1280 ratio, for example 1.5 on
	 * both axes at 1080x1920, with filtering on.
	 */
	private Bitmap scale(Bitmap bit){
		float scaleWidth = 1.0f;
		float scaleHeight = 1.0f;
		
		Bitmap resizedBitmap = null;
		
		int bgwidth = bit.getWidth();
		int bgheight = bit.getHeight();
		
		Matrix matrix = new Matrix();
		
		scaleWidth = (float)width / 720.0f;
		scaleHeight = (float)height / 1280.0f;;
		matrix.postScale(scaleWidth, scaleHeight);

		resizedBitmap = Bitmap.createBitmap(bit, 0, 0, bgwidth, bgheight, matrix, true);
		
		return resizedBitmap;
	}
	/**
	 * The BGData touch handler consumes events only below 330/1280 of the screen height, which is
	 * 495 px at a height of 1920, but it redraws DataView in both cases.
	 */
	public void onTouchActive()
	{
		 BGData.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				if(y>height*(float)330/(float)1280){
					DataView.invalidate();
					return true;
				}else{
					DataView.invalidate();
					return false;
				}
			}
		});
		 
		 Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener()
		 {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					boolean Down;
					// Snaps the wheel when scrolling stops, using the first child's top offset. At
					// time_move 0, a top below -105 scrolls forward and counts as Down, and
					// anything else is aligned by top + 58. The list must have at least one child
					// here.
					if ((Ten_Min.getChildAt(0).getTop() < -(time_move*15+105)) ){
				   			Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop()+105+58+time_move*35)); 
				   			Down = true;
					}else if( (Ten_Min.getChildAt(0).getTop() > -(time_move*15+105)) && (Ten_Min.getChildAt(0).getTop() < -(time_move*15+58)))
				   		{	
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+time_move*15); 
							Down = false;
						    
				   	}else
				   		{
				   			Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+time_move*15); 
				   			Down = false;
				   	}
					
					if(Down){
					 	 // Row p shows p % 9 + 1, so this picks the digit of row p + 2 when Down
					 	 // and of row p + 1 otherwise; with first visible 1001, (2 + 2) % 9 = 4,
					 	 // which is row 1002's digit.
					 	 TenMin = ((Ten_Min.getFirstVisiblePosition())%9+3)%9;
					}else
					{
						 TenMin = ((Ten_Min.getFirstVisiblePosition())%9+2)%9;
					}
					// A result of 0 here is the row labelled "9"; for example p % 9 = 7 gives (7 +
					// 2) % 9 = 0.
					if(TenMin==0)
				 		TenMin = 9;
				 	
				 	// Minutes from both digits, then seconds: TenMin 4 and MIN 5 give 45 and 2700.
				 	BT_Service.MIN_SEN =  (TenMin*10 + MIN);
				 	
				 	BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}
	   });
		 Num_Min.setOnScrollListener(new AbsListView.OnScrollListener()
		 {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					boolean Down;
					// Same snap as the tens wheel, applied to the units column.
					if ((Num_Min.getChildAt(0).getTop() < -(time_move*15+105)) ){
				   			Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop()+106+58+time_move*35)); 
				   			Down = true;
					}else if( (Num_Min.getChildAt(0).getTop() > -(time_move*15+105)) && (Num_Min.getChildAt(0).getTop() < -(time_move*15+58)))
				   		{	
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+time_move*15); 
							Down = false;
                          
				   	}else
				   		{
				   			Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+time_move*15); 
				   			Down = false;
				   	}
					
					if(Down){
					 	 // Units row p shows p % 10, so with first visible 999 and no Down this
					 	 // gives (9 + 1) % 10 = 0, the digit of row 1000.
					 	 MIN =  ((Num_Min.getFirstVisiblePosition())%10+2)%10;
					}else
						{
						 MIN =  ((Num_Min.getFirstVisiblePosition())%10+1)%10;
					}
				 	// Recomputed with the current TenMin, so either wheel settling updates the
				 	// total.
				 	BT_Service.MIN_SEN =  (TenMin*10 + MIN);
				 	
				 	BT_Service.stTime = BT_Service.MIN_SEN * 60;
					break;
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}
	   });
	}
	 /**
	  * Reports Integer.MAX_VALUE rows to imitate an endless wheel. getView inflates a new row on
	  * every call instead of reusing contentView, and sizes both row height and text to fractions
	  * of the screen width.
	  */
	 public class Min_Ten_Adapter extends BaseAdapter {
	 	
		 private LayoutInflater myInflater; 

		 public Min_Ten_Adapter(Context context)
		 { 	myInflater = LayoutInflater.from(context);
        }
        @Override
		public int getCount() {return Integer.MAX_VALUE;}
		@Override
		public Object getItem(int position) {return position;}
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(int position, View contentView, ViewGroup viewgroup)  {
			contentView = myInflater.inflate(R.layout.time_set, null); 
			
			ten  = (TextView)contentView.findViewById(R.id.Min);
			ten.getLayoutParams().height= width*165/1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(""+ten_string[position%ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
			return contentView;
		}
	 }
	 
	 /**
	  * Same endless-wheel adapter as the tens column, but cycling over ten labels.
	  */
	 public class Min_Num_Adapter extends BaseAdapter {
	 
		 private LayoutInflater myInflater; 

		 public Min_Num_Adapter(Context context)
		 { 	myInflater = LayoutInflater.from(context);
       }
     @Override
		public int getCount() {return Integer.MAX_VALUE;}
		@Override
		public Object getItem(int position) {return position;}
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(int position, View contentView, ViewGroup viewgroup)  {
			contentView = myInflater.inflate(R.layout.time_set, null); 

			num  = (TextView)contentView.findViewById(R.id.Min);
			num.getLayoutParams().height= width*165/1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(""+string[position%string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
			
			return contentView;
		}
	 }
	    /**
	     * Opens the run screen and finishes this one; it is called from RunThread.
	     */
	    public void start_run() {
			Intent intent = new Intent();

			intent.setClass(Set_Custom.this, Run_Manual.class);
			startActivity(intent);
			finish();
	    }
	    
	    /**
	     * Decodes as RGB_565 to use two bytes per pixel, and closes the stream in finally even
	     * when decoding throws, only logging a failed close.
	     */
	    public Bitmap decodeFile(int rawnum)	{
	        BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			InputStream is = getResources().openRawResource(rawnum);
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
	     * Only id 1 shows a dialog; the OK listener is empty, so pressing it just dismisses. It
	     * runs on the main thread because it is reached through the handler.
	     */
	    private void showdialog(int id) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Set_Custom.this);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			};
			
			builder.setTitle(R.string.his_Notice);
			
			switch (id) {
			case 1:
				builder.setMessage(R.string.common_safety_key);
				builder.setNeutralButton(R.string.common_ok, listener);
				builder.show();
				break;
			
			default:
				break;
			}
	    }
	    
	    /**
	     * Polls every 500 ms and stops at the first match. RUNSTATE 222 starts the run,
	     * CONNECTSTATE 2222 returns to MainActivity, and RUNSTATE 777 posts message 400. An
	     * interrupt from onDestroy ends the loop through InterruptedException at the next sleep.
	     */
	    private class RunThread extends Thread {
			/**
			 * 构造方法1
			 */
			public RunThread() {
				
			}
			
			@Override
			public void run() {
			
				try{
					while(true) {
						if (BT_Service.RUNSTATE == 222) {    //确认运动模式，是运动模式才可继续。
							
							start_run();
							break;
						} else if (BT_Service.CONNECTSTATE == 2222) {
							Intent intent = new Intent();
							intent.setClass(Set_Custom.this, MainActivity.class);
							startActivity(intent);
							finish();
							break;
							
						} else if (BT_Service.RUNSTATE == 777) {
							
							// The dialog must be built on the main thread, so the request goes
							// through the handler.
							Message msg = new Message();
							msg.what = 400;
							handler.sendMessage(msg);
							
							break;
						}
						sleep(500);
					}
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		
		/**
		 * Menu is swallowed and Back returns to the program list and finishes; any other key
		 * returns false without calling super.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				Intent intent = new Intent();
				intent.setClass(Set_Custom.this, TF35_Program.class);
				startActivity(intent);
				finish();
				
				return true;
				
			}

			return false;
		}
	    
		@Override
		public void onClick(View v) {
			// No view ids are handled, so clicks do nothing.
			switch (v.getId()) {
			default:
				break;
			}
		}
		
		/**
		 * Created during activity construction on the main thread, so handleMessage runs there;
		 * message 400 shows the safety-key dialog.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 400:
					showdialog(1);
					break;
				}
			}
		};
		
		/**
		 * Stops the polling thread so it does not keep launching screens after this activity is
		 * gone.
		 */
		protected void onDestroy() {
			super.onDestroy();
			if(START.isAlive()){
				START.interrupt();
			}
		}
}
