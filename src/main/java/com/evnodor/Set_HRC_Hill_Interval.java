/*
 * Shows a full-screen minute picker made of two endless digit wheels, tens and units, and writes
 * the chosen total to BT_Service as minutes and as seconds. Once the root layout has measured
 * itself, set_parms places every view on a 1080x1920 grid scaled to the real size and loads scaled
 * bitmaps, some kept in static fields across instances. When a wheel stops scrolling, its listener
 * snaps it into line and derives TenMin or MIN from the first visible row. A background thread
 * polls BT_Service every half second and, depending on what it reads, opens the run screen,
 * returns to MainActivity, or asks the main-thread handler to show a notice dialog.
 */
package com.evnodor;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_HRC_Hill_Interval extends Activity implements OnClickListener
{
	private LinearLayout BGData;
	private HRC_Hill_Interval_Data DataView;
	private RelativeLayout layout;
	private ImageView mode,Logo_Image,time_bg,set_min_ten,set_min,notice,notice_bg,run_img;
	/**
	 * Measured size of the root layout, set in set_parms before any bitmap is scaled or adapter
	 * attached; scale and both adapters read them. Being static, the last activity to lay out
	 * overwrites them for every instance.
	 */
	public static int width,height;
	/**
	 * Bitmaps guarded by a null check in set_parms are decoded and scaled once, with the width and
	 * height current at that moment, and reused by later instances; mode_b and run_b are rebuilt
	 * on each call because they depend on BT_Service.PROGRAM.
	 */
	private static Bitmap background,Logo,mode_b,time_bg_b,notice_b,notice_bg_b,set_min_b,run_b;
	private TextView ten,num,colon;
	private ListView Ten_Min,Num_Min;
	private RunThread START = new RunThread();
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Unit labels; Min_Num_Adapter cycles through them by position modulo 10.
	 */
	private String[] string = new String[] {"0","1","2","3", "4", "5", "6", "7","8","9"};
	/**
	 * The tens labels have no zero, so TenMin lies in 1 to 9 and the stored time is at least 10
	 * minutes.
	 */
	private String[] ten_string = new String[] {"1","2","3","4", "5", "6", "7","8","9"};
	/**
	 * TenMin 3 and MIN 0 make the starting pick 30 minutes. densityDPI and DPI_Multipule only feed
	 * the starting scroll offset in set_parms.
	 */
	private int MIN = 0,TenMin = 3,densityDPI = 0,DPI_Multipule = 0;
	/**
	 * Static row offset from the layout height, assigned only when the height exceeds 1280;
	 * otherwise it keeps its previous value, 0 at first. The snap thresholds in onTouchActive grow
	 * with it.
	 */
	public static int time_move = 0;
	/**
	 * Indexed by BT_Service.PROGRAM minus one, so PROGRAM must lie in 1 to 13.
	 */
	private int[] pmode = new int[]{R.drawable.manual_run,R.drawable.goal_run,R.drawable.goal_run,R.drawable.goal_run,R.drawable.target_run,R.drawable.hill_run,R.drawable.interval_run,
								R.drawable.cardio_run,R.drawable.fat_burn_run,R.drawable.interval_run,R.drawable.gerkin_run,R.drawable.custom_run,R.drawable.reverse_run};
	/**
	 * Indexed by BT_Service.PROGRAM minus six, so set_parms needs PROGRAM in 6 to 8.
	 */
	private int run[] = new int[]{R.drawable.cardio_led,R.drawable.fat_burn_led,R.drawable.interval_led};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_time);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;

		layout 		= (RelativeLayout)	findViewById(R.id.layout);
		mode 		= (ImageView) 		findViewById(R.id.Mode);
		Logo_Image 	= (ImageView)		findViewById(R.id.Logo);
		BGData		= (LinearLayout)	findViewById(R.id.Run_data);
		DataView 	= new HRC_Hill_Interval_Data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		time_bg 	= (ImageView) 		findViewById(R.id.Time_bg);
		set_min_ten = (ImageView)		findViewById(R.id.set_min_ten);
		set_min 	= (ImageView) 		findViewById(R.id.set_min_num);
		run_img 	= (ImageView) 		findViewById(R.id.Run);
		notice_bg 	= (ImageView) 		findViewById(R.id.Notice_bg);
		notice 		= (ImageView)		findViewById(R.id.Notice);
		colon 		= (TextView)		findViewById(R.id.Colon);
		Ten_Min 	= (ListView) 		findViewById(R.id.ten_min);
		Num_Min 	= (ListView) 		findViewById(R.id.num_min);
		
		// Width and height are zero until the first layout pass, so sizing waits for it; the
		// listener removes itself first so set_parms runs only once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			
			@Override
			public void onGlobalLayout()
			{
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		if(BT_Service.clearParam())
		{
			BT_Service.IsCountDown_Time = true;
			// stTime is in seconds: 30*60 = 1800.
			BT_Service.stTime = 30*60;
		}
		// Listeners are attached before the thread starts, since the thread may leave this screen
		// on its first poll.
		onTouchActive();
        START.start();
	}
	/**
	 * Wraps a bitmap as a Drawable so it can be passed to setBackground.
	 */
	Drawable bitmapToDrawable(Bitmap paramBitmap)
	{
		return new BitmapDrawable(paramBitmap);
	}
	/**
	 * Each margin is a position on a 1080x1920 design scaled to the real layout: on a 720x1280
	 * layout the mode image sits 555*720/1080 = 370 px from the left. Integer division truncates,
	 * so width/1080 alone is 0 on layouts narrower than 1080.
	 */
	private void set_parms() 
	{
		width = layout.getWidth();
		height= layout.getHeight();

		if(background==null) background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		
		LayoutParams param = (LayoutParams) Logo_Image.getLayoutParams();
		param.leftMargin = 66*width/1080;
		param.topMargin = 98*height/1920;
		Logo_Image.setLayoutParams(param);
		if(Logo==null) Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);		

		param = (LayoutParams) mode.getLayoutParams();
		param.leftMargin = 555*width/1080;
		param.topMargin = 98*height/1920;
		mode.setLayoutParams(param);
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
		mode.setImageBitmap(mode_b);
		
		param = (LayoutParams) time_bg.getLayoutParams();
		param.leftMargin = width/1080;
		param.topMargin = 450*height/1920;
		time_bg.setLayoutParams(param);
		time_bg.getLayoutParams().width = 933*width/1080;
		time_bg.getLayoutParams().height = 372*height/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if(time_bg_b==null) time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);

		param = (LayoutParams) set_min_ten.getLayoutParams();
		param.leftMargin = 207*width/1080;
		param.topMargin = 528*height/1920;
		set_min_ten.setLayoutParams(param);
		if(set_min_b==null) set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);
		
		param = (LayoutParams) set_min.getLayoutParams();
		param.leftMargin = 352*width/1080;
		param.topMargin = 528*height/1920;
		set_min.setLayoutParams(param);
		// set_min_b was filled just above, so both digit backgrounds share one bitmap.
		if(set_min_b==null) set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);
		
		param = (LayoutParams) notice_bg.getLayoutParams();
		param.leftMargin =  width/1080;
		param.bottomMargin =  height/1920;
		notice_bg.setLayoutParams(param);
		if(notice_bg_b==null) notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);
	
		param = (LayoutParams) notice.getLayoutParams();
		param.leftMargin =  width/1080;
		param.bottomMargin =  15*height/1920;
		notice.setLayoutParams(param);
		if(notice_b==null) notice_b = scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);
		
		param = (LayoutParams) colon.getLayoutParams();
		param.leftMargin =  525*width/1080;
		param.topMargin =  530*height/1920;
		colon.setLayoutParams(param);
		colon.setText(":  0 0");
		// Text size in pixels follows the width: 150 px at 1080 wide, 100 px at 720.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,150*width/1080);
	
		param = (LayoutParams) Ten_Min.getLayoutParams();
		param.leftMargin =  234*width/1080;
		param.topMargin =  450*height/1920;
		Ten_Min.setLayoutParams(param);
		Ten_Min.getLayoutParams().width =  225*width/1080;
		Ten_Min.getLayoutParams().height =  367*height/1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

		param = (LayoutParams) Num_Min.getLayoutParams();
		param.leftMargin =  380*width/1080;
		param.topMargin =  450*height/1920;
		Num_Min.setLayoutParams(param);
		Num_Min.getLayoutParams().width =  225*width/1080;
		Num_Min.getLayoutParams().height =  367*height/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());

		param = (LayoutParams) BGData.getLayoutParams();
		param.leftMargin =  30*width/1080;
		param.topMargin =  450*height/1920;
		BGData.setLayoutParams(param);
		
		param = (LayoutParams) run_img.getLayoutParams();
		param.leftMargin =  1*width/1080;
		param.topMargin =  1407*height/1920;
		run_img.setLayoutParams(param);
		run_b = scale(decodeFile(run[BT_Service.PROGRAM-6]));
		run_img.setImageBitmap(run_b);

		
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		
		// Row offset for the wheels, rounded from the screen height
		if(height > 1280)
		{	
			// Rounds height/1280*2 half up by its first decimal digit: 1920 gives 3.0, so 3; 1600
			// gives 2.5, so 3; 1400 gives about 2.19, so 2.
			if((((float)height/1280)*2)*10%10>=5)
				time_move = (int)(((float)height/1280)*2)+1;
			else
				time_move = (int) (((float)height/1280)*2);
		}	
		
		// densityDpi/160 is integer division, so the first branch covers 320 to 479 dpi with
		// height below 1280 and yields 12/2 = 6; heights strictly between 1280 and 1920 yield -12;
		// otherwise the value stays 0.
		if(densityDPI/160 == 2 && height<1280)
		{		
			DPI_Multipule = 12;
			DPI_Multipule = DPI_Multipule/(densityDPI/160);
		}
		else if(height<1920&&height>1280)
			DPI_Multipule = -12;
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near row 1000 of an Integer.MAX_VALUE-row list leaves rows above to scroll back
		// through. scrollTo then sets the content scroll to DPI_Multipule-41 px, e.g. 6-41 = -35.
		Ten_Min.setSelectionFromTop(1001-time_move,1003-time_move);
		Ten_Min.scrollTo(0,DPI_Multipule-41);

		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		// The units wheel starts at 999-time_move; with time_move 0, 999 % 10 = 9, and the idle
		// formula without FirstScroll turns that into (9+1)%10 = 0.
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);
		Num_Min.scrollTo(0,DPI_Multipule-41);
	}
	/**
	 * Scales by the ratio of the layout to a 720x1280 design, e.g. 1.5 in each direction on a
	 * 1080x1920 layout; width and height must be set first.
	 */
	private Bitmap scale(Bitmap src) 
	{
		int w = src.getWidth(),h = src.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(width/720f, height/1280f);
		Bitmap resizedBitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
		return resizedBitmap;
	}
	// Decode file
	public Bitmap decodeFile(int img)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four and drops alpha.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = getResources().openRawResource(img);
		try
		{
			return BitmapFactory.decodeStream(is, null, o);
		}
		finally
		{
			// The stream is closed whether or not decoding succeeds; a failure to close is only
			// printed.
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) 
	{

	}
	/**
	 * Both listeners act only when scrolling stops: they snap the wheel, work out its digit from
	 * the first visible position and rewrite MIN_SEN and stTime. Each keeps its own FirstScroll
	 * flag, reset after every stop. getChildAt(0) must return a row, so the wheel needs laid-out
	 * children when it goes idle.
	 */
	public void onTouchActive()
	{
		Ten_Min.setOnScrollListener(new OnScrollListener()
		{
			boolean FirstScroll = false;
			@Override
			public void onScrollStateChanged(final AbsListView view, int scrollState) 
			{
				switch(scrollState)
				{
	        		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	        			
	        			break;
				    case OnScrollListener.SCROLL_STATE_IDLE:   
			    		// The first row's top is negative once it is partly scrolled off. Past
			    		// -(105+15*time_move), e.g. -150 with time_move 3, the scroll is set to
			    		// top+58+105+35*time_move and FirstScroll marks that the digit is counted
			    		// one row further down; otherwise it is set to top+58+15*time_move.
			    		if(Ten_Min.getChildAt(0).getTop()<-(105+time_move*15))
			    		{
			    			Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+105+time_move*35);
			    			FirstScroll = true;
			    		}
			    		else if(Ten_Min.getChildAt(0).getTop()>-(105+time_move*15)&&Ten_Min.getChildAt(0).getTop()<-(58+time_move*15))
			    			Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+time_move*15);
			    		else
			    			Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+time_move*15);
			    			
			    		if(FirstScroll == true)
			    		{
			    			// Nine labels, so the position is taken modulo 9 and offset by 3 rows
			    			// here or 2 in the other case, with 0 becoming 9. Example: first
			    			// visible 1001 gives 1001%9 = 2, then (2+3)%9 = 5 or (2+2)%9 = 4.
			    			TenMin = ((Ten_Min.getFirstVisiblePosition()%9)+3)%9;
			    			if(TenMin == 0)
			    				TenMin = 9;
			    		}
			    		else 
			    		{
			    			TenMin = ((Ten_Min.getFirstVisiblePosition()%9)+2)%9;
			    			if(TenMin == 0)
			    				TenMin = 9;
			    		}
			    		FirstScroll = false;
			    	    // Minutes are TenMin*10+MIN and seconds that times 60: digits 4 and 5 give
			    	    // 45 minutes and 2700 seconds. Each listener uses the other wheel's last
			    	    // stored digit.
			    	    BT_Service.MIN_SEN = (TenMin*10)+MIN;
			    	    BT_Service.stTime = BT_Service.MIN_SEN*60;
				        break;  
				    default:
				        break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
			}
		});

		Num_Min.setOnScrollListener(new OnScrollListener()
		{
			boolean FirstScroll = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				switch(scrollState)
				{
	        		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	        			
	        			break;
				    case OnScrollListener.SCROLL_STATE_IDLE:   

			    		if(Num_Min.getChildAt(0).getTop()<-(105+time_move*15))
			    		{
			    			Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+106+time_move*35);
			    			FirstScroll = true;
			    		}
			    		else if(Num_Min.getChildAt(0).getTop()>-(105+time_move*15)&&Num_Min.getChildAt(0).getTop()<-(58+time_move*15))
			    			Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+time_move*15);
			    		else 
			    			Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+time_move*15);
			    			
			    		if(FirstScroll == true)
			    		{	
			    			// Ten labels, so modulo 10 with no remapping; 0 means zero units.
			    			// Example: first visible 1004 gives (4+1)%10 = 5, or (4+2)%10 = 6.
			    			MIN = ((Num_Min.getFirstVisiblePosition()%10)+2)%10;
			    		}
			    		else 
			    		{
			    			MIN = ((Num_Min.getFirstVisiblePosition()%10)+1)%10;
			    		}
			    		FirstScroll = false;
			    	    BT_Service.MIN_SEN = (TenMin*10)+MIN;
			    	    BT_Service.stTime = BT_Service.MIN_SEN*60;
				        break;  
				    default:
				        break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
			}
		});
	}
	/**
	 * Only type 1 adds a button and shows the dialog; its OK button returns to MainActivity and
	 * closes this screen. Other values show nothing.
	 */
	public void showdialog(int type) 
	{
		Builder builder = new AlertDialog.Builder(this);
		
		android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent = new Intent();
				intent.setClass(Set_HRC_Hill_Interval.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		switch(type)
		{
			case 1:
				builder.setNeutralButton(R.string.common_ok, listener);
				builder.setMessage(R.string.common_safety_key);
				builder.show();				
				break;
		}
	}
	/**
	 * Built during construction on the main thread, so handleMessage runs there; RunThread sends
	 * what 0x190 through it so the dialog is shown from the main thread.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(msg.what==0x190)
			{
				showdialog(1);
			}
		}
	};
	
	/**
	 * Opens Run_Manual and closes this screen; RunThread calls it after leaving its polling loop.
	 */
	public void start_run()
	{
		Intent intent = new Intent();
		intent.setClass(Set_HRC_Hill_Interval.this, Run_Manual.class);
		startActivity(intent);
		finish();	
	}
	/**
	 * Endless units wheel: getCount returns Integer.MAX_VALUE and row p shows string[p % 10], so
	 * row 1004 shows 4.
	 */
	public class Min_Num_Adapter extends BaseAdapter 
	{
		private LayoutInflater myInflater;
    	public Min_Num_Adapter(Context c) 
    	{
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public Object getItem(int arg0) 
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Inflates a new row on every call without reusing convertView; num ends up holding
			// the last row built. Rows are 165 px high at 1080 wide, 110 at 720.
			View v = myInflater.inflate(R.layout.time_set, null);
			num = (TextView)		v.findViewById(R.id.Min);
			num.getLayoutParams().height = 165*width/1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position%string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX,150*width/1080);
			return v;
		}

		@Override
		public int getCount() 
		{
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Endless tens wheel with nine labels: row p shows ten_string[p % 9], so row 1001 shows 3.
	 */
	public class Min_Ten_Adapter extends BaseAdapter 
	{
		private LayoutInflater myInflater;
    	public Min_Ten_Adapter(Context c) 
    	{
			myInflater = LayoutInflater.from(c);
		}

		@Override
		public Object getItem(int arg0) 
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Built like the units row; ten holds the last row built.
			View v = myInflater.inflate(R.layout.time_set, null);
			ten = (TextView)		v.findViewById(R.id.Min);
			ten.getLayoutParams().height = 165*width/1080;
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position%ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,150*width/1080);
			return v;			
		}
		@Override
		public int getCount() 
		{
			return Integer.MAX_VALUE;
		}
	}
	/**
	 * Menu is consumed and does nothing. Back opens the program list for PT7 or PT10 and closes
	 * this screen; for any other product false is returned and the system handles Back itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(BT_Service.product().equals("PT7"))
			{
				Intent intent = new Intent();
				intent.setClass(Set_HRC_Hill_Interval.this, PT7_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
			else if(BT_Service.product().equals("PT10"))
			{
				Intent intent = new Intent();
				intent.setClass(Set_HRC_Hill_Interval.this, PT10_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Interrupting makes the sleep in RunThread throw, ending the loop without opening another
		// screen.
		if(START.isAlive())
			START.interrupt();
	}
	/**
	 * The checks run in order, so RUNSTATE 0x00DE takes priority over the connection test and
	 * leads to start_run. CONNECTSTATE 0x8AE returns to MainActivity and RUNSTATE 0x0309 posts the
	 * dialog message; both end the thread.
	 */
	private class RunThread extends Thread
	{
		@Override
		public void run()
		{
			try 
			{
				while(true)
				{
					if(BT_Service.RUNSTATE==0x00DE)
						break;
					else if(BT_Service.CONNECTSTATE==0x8AE)
					{
						Intent intent = new Intent();
						intent.setClass(Set_HRC_Hill_Interval.this, MainActivity.class);
						startActivity(intent);
						finish();
						return;
					}
					else if(BT_Service.RUNSTATE==0x0309)
					{
						Message msg = new Message();
						msg.what= 0x190;
						handler.sendMessage(msg);
						return;
					}
					Thread.sleep(500);
				}
				// Reached only through the break, never after an interrupt.
				start_run();
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
