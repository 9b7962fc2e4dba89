/*
 * Lets the user pick a target heart rate and a workout length in minutes, then waits for the
 * treadmill service to start the run. onCreate works out age from the stored birth year and
 * proposes 70% of (220 − age) as the target. It then defers all sizing to set_parms, which runs
 * once after the first layout, when the root size is known. The pulse changes by dragging a marker
 * or tapping up/down, and two endless digit lists set the minutes; every change is written
 * straight into static fields of BT_Service. A background thread polls BT_Service every 500 ms and
 * moves on to the run screen, the main screen, or a notice dialog.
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
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

public class Set_HRC_Target extends Activity implements OnClickListener
{    
	private TextView pulse;
	/**
	 * Touch state shared with the drag handler: x is the marker's X when the press starts, and y
	 * is where the finger touched inside the marker.
	 */
	public static float x;
	public static float y;
	/**
	 * my is the marker's top margin in pixels; it encodes the pulse (see set_parms and the drag
	 * handler).
	 */
	public static float mx;
	public static float my; 
	
	/**
	 * Pulse computed by the most recent drag, already rounded and inside 95..190.
	 */
	public static int value;
	private ImageView point;	
	 
	/**
	 * Custom view hosted in BGData; the drag handler redraws it on every touch event.
	 */
	private HRC_Target_data DataView;
	private LinearLayout BGData;
	/**
	 * Share of (220 − AGE) that the starting pulse_num represents, as a percent. It is set once in
	 * onCreate and only used for the first label.
	 */
	public static float Percentage;
	
	/**
	 * Polling thread started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();	
	
	private ListView Ten_Min;		
	private Min_Ten_Adapter min_ten_adapter = null;
	
	private ListView Num_Min; 	
	private Min_Num_Adapter min_num_adapter = null;
	
	private TextView ten;
	private TextView num;
	
	private TextView colon;
	/**
	 * Digits shown by the units-of-minutes list; row p shows string[p % 10].
	 */
	private String[] string = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Digits for the tens-of-minutes list; there is no "0", so the tens digit is always 1..9.
	 */
	private String[] ten_string = {"1", "2", "3", "4", "5", "6", "7", "8", "9" };
	
	/**
	 * Current minute digits. The defaults 3 and 0 give 30 minutes, matching the 1800 s countdown
	 * set in onCreate.
	 */
	private int MIN = 0;
	private int TenMin = 3;

	private ImageButton add;
	private ImageButton down;
	
	
	public static int check_program;
	
	
	private SharedPreferences user;
	private int Year = 0,THISYEAR=0;
	/**
	 * Age in whole years, which is the current calendar year minus the stored birth year; static,
	 * so other screens can read it.
	 */
	public static int AGE;
	
	/**
	 * Current target pulse in bpm; buttons and dragging keep it within 95..190.
	 */
	public static int pulse_num;
	
	
	private int densityDPI = 0;
	private int DPI_Multipule = 0;
	/**
	 * Row offset used to position and snap both minute lists. It is about twice height/1280,
	 * rounded, and is only recomputed when height > 1280.
	 */
	public static int time_move;
	
	private RelativeLayout layout;
	/**
	 * Root layout size in pixels, read in set_parms. These are static, so until set_parms runs
	 * they keep the values from any earlier instance (0 at first).
	 */
	public static float height;
	public static float width;
	
	
	private ImageView Logo_Image;
	private ImageView mode;	
    private ImageView notice_bg;
	private ImageView notice;
	private ImageView set_min;
	private ImageView set_min_ten;
	private ImageView time_bg;
	
	
    /**
     * Scaled bitmaps cached in static fields, so later instances reuse them. They keep the scale
     * of the layout size that was current when they were first decoded.
     */
    private static Bitmap add_up;
    private static Bitmap down_up;
    private static Bitmap add_press;
    private static Bitmap down_press;
	private static Bitmap point_image;
	private static Bitmap background;
	private static Bitmap Logo;
	private static Bitmap mode_b;
	private static Bitmap notice_bg_b;	
	private static Bitmap notice_b;
	private static Bitmap set_min_b;
	private static Bitmap time_bg_b;
	
	
	
	/**
	 * Mode badge for each program, indexed by BT_Service.PROGRAM − 1, so PROGRAM must be 1..13.
	 */
	private int[] pmode = {R.drawable.manual_run, 
			   			   R.drawable.goal_run,
			   			   R.drawable.goal_run,
			   			   R.drawable.goal_run,
			   			   R.drawable.target_run,
			   			   R.drawable.hill_run,
			   			   R.drawable.interval_run,
			   			   R.drawable.cardio_run,
			   			   R.drawable.fat_burn_run,
			   			   R.drawable.interval_run,
			   			   R.drawable.gerkin_run,
			   			   R.drawable.custom_run,
			   			   R.drawable.reverse_run};
	
	/**
	 * Scratch value: the pulse's distance above 95 bpm in steps of 19 bpm, where each step is 170
	 * reference pixels of marker travel.
	 */
	private float temp = 0;
    @Override 
	protected void onCreate(Bundle savedInstanceState) 
	{        
    	
		// Window flags and the title feature must be set before setContentView, which is why they
		// come first.
		super.onCreate(savedInstanceState);
		//去除標題列
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//隱藏狀態列
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//螢幕恆亮
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	
        setContentView(R.layout.hrc_target);
        		
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDPI = dm.densityDpi;
        
        
		///計算年齡///
		final Calendar c = Calendar.getInstance(); 
		// A stored YEAR of 0 and a missing YEAR both fall back to 1985.
		user=getSharedPreferences("USER",MODE_PRIVATE);	
		if(user.getInt("YEAR",1985)==0)
		{
			Year=1985;	
		}
		else
		{
			Year=user.getInt("YEAR",1985);
		}
		THISYEAR=c.get(Calendar.YEAR);		
		AGE=(THISYEAR-Year);
				
		
		// Integer arithmetic truncates. For example, AGE 40 gives 180*70 = 12600, /100 = 126 bpm.
		pulse_num = (220-AGE)*70/100;
		
		// Done in float, so the result is about 70 (e.g. 126/180*100 = 70.0), shown later as
		// "126(70%)".
		Percentage = (float)pulse_num/(220-AGE)*100F;
		
		check_program=BT_Service.PROGRAM;
		
		
		layout = (RelativeLayout) findViewById(R.id.layout);		
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);		
		BGData = (LinearLayout) findViewById(R.id.P10_data);						
		DataView = new HRC_Target_data(this);		
		BGData.addView(DataView);
		// 1 is View.LAYER_TYPE_SOFTWARE, which makes the data panel draw in software.
		BGData.setLayerType(1, null);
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
		add.getBackground().setAlpha(0);
		add.setOnClickListener(this);
		down.getBackground().setAlpha(0);
		down.setOnClickListener(this);
		
		
		
		///背景設定///
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			
			 @SuppressWarnings("deprecation") 
			 @Override 
			 public void onGlobalLayout() { 
				             
                 // Removing the listener makes set_parms run only once. At this point the layout
                 // has been measured, so getWidth/getHeight are non-zero.
                 layout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
                                                          
                set_parms();
               }
        });		
      
        
		// When BT_Service.clearParam() reports true, the default becomes a 30-minute countdown,
		// matching the initial list digits 3 and 0.
		if (BT_Service.clearParam() == true) 
		{
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800; // 30min
		}
               
		
		onTouchActive();

		// Starts polling for run or connection state; the thread keeps running until it starts a
		// new screen or is interrupted.
		START.start();
	} 
    
    /**
     * Wraps a bitmap so it can be passed to setBackground.
     */
    Drawable bitmapToDrawable(Bitmap map){
 	   
 	   return new BitmapDrawable(map);
    }
    
    /**
     * Runs once after the first layout. It positions and sizes every widget as a fraction of a
     * 1080×1920 reference, so a value like width*555/1080 is the same relative spot on any screen.
     * It loads and scales the images, seeds the target pulse into BT_Service, and sets the start
     * rows of both minute lists.
     */
    private void set_parms()
    {
        width = layout.getWidth();
        height = layout.getHeight();
    	
        
        // Maps pulse to marker position: 95 bpm sits at 1685/1920 of the height and each 19 bpm is
        // 170/1920 higher. For height 1920 and pulse 126, temp ≈ 1.63 and my = 1685 − (int)277.4 =
        // 1408.
        temp = (float)(pulse_num-95)/19;
    	my = (height*1685/1920) - (int)(temp*170*height/1920);
        
    	// The float cast keeps the ratio from truncating to 0; 126/180 gives HR 70.
    	BT_Service.HR = (int)(((float)pulse_num/(220-AGE))*100F);
    	
    	BT_Service.PULSE_TARGET = pulse_num;
        
    	// Decoded and scaled only on the first instance; later ones reuse the static bitmap.
    	if(background == null)
    		background = scale(decodeFile(R.drawable.bg));        
    	
    	layout.setBackground(bitmapToDrawable(background));  	
		
		
		RelativeLayout.LayoutParams logo_img_param = (RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();
		logo_img_param.leftMargin = (int)(width*66)/1080;
		logo_img_param.topMargin = (int)(height*97)/1920;
		Logo_Image.setLayoutParams(logo_img_param);			
		if(Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);

       
		RelativeLayout.LayoutParams mode_param = (RelativeLayout.LayoutParams)mode.getLayoutParams();
		mode_param.leftMargin = (int)(width*555)/1080;
		mode_param.topMargin = (int)(height*97)/1920;
		mode.setLayoutParams(mode_param);
		// Decoded every time, since the badge depends on the current program.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
		mode.setImageBitmap(mode_b);
		
		
		RelativeLayout.LayoutParams notice_bg_param = (RelativeLayout.LayoutParams)notice_bg.getLayoutParams();
		notice_bg_param.leftMargin = (int)(width*1)/1080;
		notice_bg_param.bottomMargin = (int)(height*1)/1920;
		notice_bg.setLayoutParams(notice_bg_param);
		if(notice_bg_b == null)
			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
		notice_bg.setImageBitmap(notice_bg_b);
		
		
		RelativeLayout.LayoutParams notice_param = (RelativeLayout.LayoutParams)notice.getLayoutParams();
		notice_param.leftMargin = (int)(width*1)/1080;
		notice_param.bottomMargin = (int)(height*15)/1920;
		notice.setLayoutParams(notice_param);
		if(notice_b == null)
			notice_b = scale(decodeFile(R.drawable.notice_word));
		notice.setImageBitmap(notice_b);
		
		
		RelativeLayout.LayoutParams point_param = (RelativeLayout.LayoutParams)point.getLayoutParams();
		point_param.leftMargin = (int)(width*202)/1080;
		point_param.topMargin = (int)my;
		point.setLayoutParams(point_param);
		if(point_image == null)
			point_image = scale(decodeFile(R.drawable.p10_point));
		point.setImageBitmap(point_image);
		
		
		RelativeLayout.LayoutParams Data_param = (RelativeLayout.LayoutParams)BGData.getLayoutParams();
		Data_param.leftMargin = (int)(width*30)/1080;
		Data_param.topMargin = (int)(height*460)/1920;
		BGData.setLayoutParams(Data_param);
		
		
		RelativeLayout.LayoutParams PulseNum_param = (RelativeLayout.LayoutParams)pulse.getLayoutParams();
		PulseNum_param.leftMargin = (int)(width*435)/1080;
		// The pulse label tracks the marker vertically, 3 reference pixels below its top.
		PulseNum_param.topMargin = (int)my+(int)(height*3)/1920;
		pulse.setLayoutParams(PulseNum_param);				
		pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)Percentage)+"%)");
		pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(width*52)/1080);
		
		
		RelativeLayout.LayoutParams up_param = (RelativeLayout.LayoutParams)add.getLayoutParams();		
		up_param.leftMargin = (int)(width*922)/1080;
		up_param.topMargin = (int)(height*960)/1920;
		add.setLayoutParams(up_param);
		if(add_up==null || add_press==null){
			add_up = scale(decodeFile(R.drawable.btn_distance_up));
			add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		add.setImageBitmap(add_up);
		
		RelativeLayout.LayoutParams down_param = (RelativeLayout.LayoutParams)down.getLayoutParams();		
		down_param.leftMargin = (int)(width*922)/1080;
		down_param.topMargin = (int)(height*1567)/1920;
		down.setLayoutParams(down_param);
		if(down_up==null || down_press==null){
			down_up = scale(decodeFile(R.drawable.btn_distance_down));
			down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		down.setImageBitmap(down_up);
		
		
		RelativeLayout.LayoutParams colon_param = (RelativeLayout.LayoutParams)colon.getLayoutParams();
		colon_param.leftMargin = (int)(width*525)/1080;
		colon_param.topMargin = (int)(height*522)/1920;
		colon.setLayoutParams(colon_param);
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(width*150)/1080);
				
		RelativeLayout.LayoutParams TenMin_param = (RelativeLayout.LayoutParams)Ten_Min.getLayoutParams();		
		TenMin_param.leftMargin = (int)(width*234)/1080;
		TenMin_param.topMargin = (int)(height*450)/1920;
		Ten_Min.setLayoutParams(TenMin_param);		
		// Each list is 150×367 reference pixels, so roughly two rows of 165 show at once.
		Ten_Min.getLayoutParams().width = (int)(width*150)/1080;    
		Ten_Min.getLayoutParams().height = (int)(height*367)/1920;    
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());			
		
		RelativeLayout.LayoutParams NumMin_param = (RelativeLayout.LayoutParams)Num_Min.getLayoutParams();		
		NumMin_param.leftMargin = (int)(width*380)/1080;
		NumMin_param.topMargin = (int)(height*450)/1920;
		Num_Min.setLayoutParams(NumMin_param);		
		Num_Min.getLayoutParams().width = (int)(width*150)/1080;    
		Num_Min.getLayoutParams().height = (int)(height*367)/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		
		RelativeLayout.LayoutParams TimeBG_param = (RelativeLayout.LayoutParams)time_bg.getLayoutParams();		
		TimeBG_param.leftMargin = (int)(width*1)/1080;
		TimeBG_param.topMargin = (int)(height*450)/1920;
		time_bg.setLayoutParams(TimeBG_param);		
		time_bg.getLayoutParams().width = (int)(width*933)/1080;    
		time_bg.getLayoutParams().height = (int)(height*372)/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		if(time_bg_b == null)
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
		time_bg.setImageBitmap(time_bg_b);		
		
		
		RelativeLayout.LayoutParams set_ten_param = (RelativeLayout.LayoutParams)set_min_ten.getLayoutParams();
		set_ten_param.leftMargin = (int)(width*207)/1080;
		set_ten_param.topMargin = (int)(height*533)/1920;
		set_min_ten.setLayoutParams(set_ten_param);
		if(set_min_b == null)
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min_ten.setImageBitmap(set_min_b);
		
		
		RelativeLayout.LayoutParams set_min_param = (RelativeLayout.LayoutParams)set_min.getLayoutParams();
		set_min_param.leftMargin = (int)(width*352)/1080;
		set_min_param.topMargin = (int)(height*533)/1920;
		set_min.setLayoutParams(set_min_param);
		// set_min_b was already filled for set_min_ten above, so both digit frames share one
		// bitmap.
		if(set_min_b == null)
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
		set_min.setImageBitmap(set_min_b);
						
		
		min_ten_adapter = new Min_Ten_Adapter(Set_HRC_Target.this);
		min_num_adapter = new Min_Num_Adapter(Set_HRC_Target.this);
		
		
		// Rounds height/1280*2 half-up using the first decimal. Height 1920 gives 3.0 → 3; height
		// 1800 gives 2.8125, whose tenths digit 8 ≥ 5 → 3.
		if(height>1280)
		{	
			if( (((height/1280)*2)*10)%10 >= 5)
			{
				time_move = (int)((height/1280)*2)+1;
			}
			else
			{
				time_move = (int)((height/1280)*2);
			}
		}
		
				
		// densityDpi/160 is integer division, so this branch covers 320–479 dpi screens shorter
		// than 1280 px and gives 12/2 = 6. Screens between 1280 and 1920 px get −12, and the rest
		// keep 0.
		if((densityDPI/160 == 2) && (height<1280))
		{
			DPI_Multipule = 12/(densityDPI/160);	
		}
		else if((height < 1920) && (height>1280)){DPI_Multipule =-12;}		
		
		
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);		
		// Starts both lists about a thousand rows into their near-endless adapters so they can
		// scroll in either direction. For example, with time_move 3 the tens list starts at row
		// 998, which shows ten_string[998 % 9] = "9".
		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
		Ten_Min.scrollTo(0, DPI_Multipule-41);
		
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);		
		Num_Min.scrollTo(0, DPI_Multipule-41);			
    }
    
    /**
     * Wires up every input: dragging the marker, press images for the two buttons, and the
     * snap-and-read logic for the minute lists. Must run after the views are found in onCreate.
     */
    public void onTouchActive()
    {
    	
    	point.setOnTouchListener(new OnTouchListener()
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event)
    		{    			
    			switch(event.getAction())
    			{
    				// ACTION_DOWN has no break, so the initial press also runs the move logic and
    				// the marker jumps to follow the finger immediately.
    				case MotionEvent.ACTION_DOWN:
    					x = v.getX();   	    				
    					y = event.getY();    					
    				case MotionEvent.ACTION_MOVE:    					
    						if((event.getRawX()-x)!=0){
    							mx = x;
    		    			}
    		    			else{
    		    				mx = (event.getRawX()-x);
    		    			}
    		    				
			    				// Subtracting the grab offset y keeps the marker's top the same
			    				// distance from the finger as at the press.
			    				my = (event.getRawY()-y);
			    					// Limits travel to 835..1685 reference pixels, i.e. 5 steps of
			    					// 170, which is exactly 95..190 bpm.
			    					if(my>=(height*1685/1920))
			    					{
			    						my = (height*1685/1920);    								
			    					}    	    					
			    					else if(my<=(height*835/1920))
			    					{
			    						my = (height*835/1920);    								
			    					}	    					    			                    
		    					// Inverts the mapping from set_parms. For height 1920 and my 1408,
		    					// temp = 277/170 ≈ 1.629, so temp*19 + 95 ≈ 125.96, which rounds
		    					// below to 126.
		    					temp = (float)((height*1685/1920)-my)/(height*170/1920);
		    			         
		    					// Rounds half-up by testing the tenths digit; the value is always
		    					// positive, so truncation plus one is correct.
		    					if((((temp*19)+95)*10)%10 >= 5)
		    						value = (int)((temp*19)+95)+1;
		    			    	else
		    			    		value = (int)((temp*19)+95);

		    			         pulse_num = value;
		    			         
		    			         
		    			         BT_Service.HR = (int)(((float)pulse_num/(220-AGE))*100F);
		    			     	
		    			         BT_Service.PULSE_TARGET = pulse_num;
		    			     	

		    			        RelativeLayout.LayoutParams pulse_param = (RelativeLayout.LayoutParams)pulse.getLayoutParams();	 
		    					pulse_param.leftMargin = (int)(width*435)/1080;
		    			    	pulse_param.topMargin = (int)my+(int)(height*3)/1920;
		    			    	pulse.setLayoutParams(pulse_param);	
		    			    	pulse.setText(String.valueOf(value)+"("+String.valueOf((int)(((float)value/(220-AGE)*100F)))+"%)");
		    					
		    					
			    				RelativeLayout.LayoutParams sd = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
			    		    	sd.leftMargin = (int)(width*202)/1080;
			    		    	sd.topMargin = (int)my;
			    		    	point.setLayoutParams(sd);			    		    	
			    		    	
		    					// Redraws the data panel so it reflects the new target.
		    					DataView.invalidate();	    					
		    			                
		    					break;
		    					
		    				default:
		    					DataView.invalidate();
		    					
		    					break;
		    			}    	    	    	   				
		    			
				
		    			
		    			// Consuming every event keeps this view receiving the whole move sequence.
		    			return true;
		           }		
    	  });
    	
    	add.setOnTouchListener(new OnTouchListener() {
   		@Override
   			public boolean onTouch(View v, MotionEvent event){
   				if(event.getAction() == MotionEvent.ACTION_DOWN){
   					add.setImageBitmap(add_press);
   				}
   				else if(event.getAction() == MotionEvent.ACTION_UP)

   				{    						    						
   					add.setImageBitmap(add_up);
   				}			
    		// Returning false lets the button's own click handling proceed, so onClick still runs
    		// after the press image is swapped back.
    		return false;
       }});
    	
    	down.setOnTouchListener(new OnTouchListener() {
       		@Override
       			public boolean onTouch(View v, MotionEvent event){
       				if(event.getAction() == MotionEvent.ACTION_DOWN){
       					down.setImageBitmap(down_press);
       				}
       				else if(event.getAction() == MotionEvent.ACTION_UP)

       				{    						    						
       					down.setImageBitmap(down_up);
       				}			
        		return false;
           }});
    	
    	Ten_Min.setOnScrollListener(new OnScrollListener() 
		{		
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				switch(scrollState)
				{
					case OnScrollListener.SCROLL_STATE_IDLE:
						
						boolean part_scroll = false;
						
						// On idle, the list is snapped by scrolling relative to the first child's
						// top. If that child is scrolled past −(15*time_move + 105), the rows have
						// shifted one further, which is recorded in part_scroll.
						if(Ten_Min.getChildAt(0).getTop()<-(15*time_move+105)) 
						{
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+58+ 35*time_move);				
							part_scroll = true;
						}
						else if( (Ten_Min.getChildAt(0).getTop()) > -(15*time_move+105) && (Ten_Min.getChildAt(0).getTop()) < -(15*time_move+58))
						{
							Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+15*time_move);
						}
						else 					
						{
							Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+15*time_move);
						}						
						
						// Row p shows digit (p % 9) + 1, so this formula yields the digit of the
						// second visible row, or the third when part_scroll is set. 0 maps to 9.
						// For example, first row 998 gives (8 + 2) % 9 = 1, which is row 999's
						// "1".
						if(part_scroll){ TenMin =  ( (Ten_Min.getFirstVisiblePosition() % 9)+3  )%9;}
						else{TenMin =  ( (Ten_Min.getFirstVisiblePosition() % 9)+2  )%9;}
						
						if(TenMin==0)
						{
							TenMin=9;
						}
						
						// Total minutes from both digits, stored in seconds as the countdown.
						// TenMin 3 and MIN 5 give 35 min, i.e. 2100 s.
						BT_Service.MIN_SEN = (TenMin)*10+MIN;
						BT_Service.stTime =  BT_Service.MIN_SEN*60;
						
						break;
						
					case OnScrollListener.SCROLL_STATE_FLING:
						break;
						
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

		});
		
		Num_Min.setOnScrollListener(new OnScrollListener() 
		{		
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{		
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				boolean part_scroll = false;
				switch(scrollState)
				{
					case OnScrollListener.SCROLL_STATE_IDLE:
						
						
											
						// Same snapping as the tens list, with 106 in place of 105 for the far
						// case.
						if(Num_Min.getChildAt(0).getTop()<-(15*time_move+105)) 
						{
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+106+58+ 35*time_move);				
							part_scroll = true;
						}
						else if( (Num_Min.getChildAt(0).getTop()) > -(15*time_move+105) && (Num_Min.getChildAt(0).getTop()) < -(15*time_move+58))
						{
							Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+15*time_move);
						}
						else 					
						{
							Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+15*time_move);
						}						
						
						
						// Row p shows p % 10, so this is the digit of the second visible row, or
						// the third when part_scroll is set. The digit can be 0.
						if(part_scroll){ MIN =  ( (Num_Min.getFirstVisiblePosition() % 10)+2  )%10;}
						else{ MIN =  ( (Num_Min.getFirstVisiblePosition() % 10)+1  )%10;}
						
						
						BT_Service.MIN_SEN = (TenMin)*10+MIN;
						BT_Service.stTime =  BT_Service.MIN_SEN*60;
						
						break;
						
					case OnScrollListener.SCROLL_STATE_FLING:
						break;
						
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

		});
		 
		
	} 	    	
    
    /**
     * Near-endless list of tens digits 1..9, repeating every 9 rows.
     */
    public class Min_Ten_Adapter extends BaseAdapter
	{
		private LayoutInflater myInflater;
		
		public Min_Ten_Adapter(Context mContext)
		{
			myInflater = LayoutInflater.from(mContext);		
		}
		
		@Override
		public int getCount() 
		{
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

				
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{					
			// A new row is inflated on every call and convertView is never reused; the field ten
			// ends up holding the last inflated row's text.
			convertView = myInflater.inflate(R.layout.time_set, null);	
			
			ten = (TextView) convertView.findViewById(R.id.Min);
			// Row height and text size scale with width, matching the 165-pixel row the snap
			// offsets assume.
			ten.getLayoutParams().height = (int)(width*165)/1080;  
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position%(ten_string.length)]);  
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(width*150)/1080);
			   		
			return convertView;
		}
	}
    
    /**
     * Near-endless list of units digits 0..9, repeating every 10 rows.
     */
    public class Min_Num_Adapter extends BaseAdapter
	{
		private LayoutInflater myInflater;
		
		public Min_Num_Adapter(Context mContext) 
		{
			myInflater = LayoutInflater.from(mContext);		
		}
		
		@Override
		public int getCount()
		{
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

				
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{					
			convertView = myInflater.inflate(R.layout.time_set, null);		
		
			num = (TextView) convertView.findViewById(R.id.Min);
			num.getLayoutParams().height = (int)(width*165)/1080;  
			num.setLayoutParams(num.getLayoutParams()); 
			num.setText(string[position%(string.length)]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(width*150)/1080);
		   
			
			return convertView;
		}
	}
    
    /**
     * Only id 1 builds a dialog: the safety notice, whose OK button returns to MainActivity and
     * closes this screen. Other ids do nothing.
     */
    public void showdialog(int id)
    {
    	AlertDialog.Builder alertdialog = new AlertDialog.Builder(Set_HRC_Target.this);
    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    	{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent =new Intent();
				intent.setClass(Set_HRC_Target.this, MainActivity.class);
	    	    Set_HRC_Target.this.startActivity(intent);
	    	    Set_HRC_Target.this.finish();
			}
		};
		alertdialog.setTitle(R.string.his_Notice);
		
		if(id == 1)
		{
			alertdialog.setNeutralButton(R.string.common_ok, listener);
			alertdialog.setMessage(R.string.common_safety_key);
			alertdialog.show();
		}
    }
    
    
    /**
     * Called from RunThread once BT_Service.RUNSTATE reaches 222. It opens Run_HRC_Target, which
     * reads the PULSE_TARGET and stTime set here.
     */
    public void start_run()
    {
    	Log.v("ABC", "PULSE_TARGET "+BT_Service.PULSE_TARGET);
	    Intent intent = new Intent();
	    intent.setClass(Set_HRC_Target.this, Run_HRC_Target.class);
	    startActivity(intent);
	    finish(); 
    }

    
    /**
     * Polls BT_Service every 500 ms until RUNSTATE is 222, then starts the run. CONNECTSTATE 2222
     * sends the user back to MainActivity instead. RUNSTATE 777 posts message 400 so the dialog is
     * shown on the UI thread.
     */
    private class RunThread extends Thread 
	{
    	@Override
    	public void run() 
		{
			try 
			{
				while(BT_Service.RUNSTATE!=222)
				{
					if(BT_Service.CONNECTSTATE==2222)
					{
						Intent intent =new Intent();
						intent.setClass(Set_HRC_Target.this, MainActivity.class);
			    	    Set_HRC_Target.this.startActivity(intent);
			    	    Set_HRC_Target.this.finish();
						
						return;
					}
					else if(BT_Service.RUNSTATE==777)
					{
						Message message = new Message();
		    			message.what = 400;				
		    			handler.sendMessage(message);
						return;
					}
				// An interrupt from onDestroy lands here or in this sleep. It jumps to the catch,
				// so start_run is skipped and the thread ends.
				sleep(500);
				}
				
				
				
				start_run();
				
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	
	} 
    
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there, where showing a dialog is allowed.
     */
    private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			super.handleMessage(message);
			if(message.what == 400)
			{
				showdialog(1);
			}
		}
	};
	
	@Override
	public void onClick(View v) 
	{	
		if(v==add)
		{			
			// Each tap moves 1 bpm and is capped at 190. The marker, label and BT_Service are then
			// updated with the same mapping as set_parms.
			pulse_num+=1;			
			if(pulse_num>=190){pulse_num=190;}
			
			temp = (float)(pulse_num-95)/19;
	    	my = (height*1685/1920) - (temp*170*height/1920);
			
			BT_Service.HR = (int)(((float)pulse_num/(220-AGE))*100F);
	    	
	    	BT_Service.PULSE_TARGET = pulse_num;
			
			
	   		RelativeLayout.LayoutParams pulse_param = (RelativeLayout.LayoutParams)pulse.getLayoutParams();	 
			pulse_param.leftMargin = (int)(width*435)/1080;
	    	pulse_param.topMargin = (int)my+(int)(height*3)/1920;
	    	pulse.setLayoutParams(pulse_param);	
	    	pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf( (int)(    ((float)pulse_num/(220-AGE)*100F)    ) )+"%)");
			
			
			RelativeLayout.LayoutParams sd = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
	    	sd.leftMargin = (int)(width*202)/1080;
	    	sd.topMargin = (int)my;
	    	point.setLayoutParams(sd);			
			
			
		}
		else if(v==down)
		{				
			// Each tap moves 1 bpm down, with a floor of 95, the marker's lowest position.
			pulse_num-=1;			
			if(pulse_num<=95){pulse_num=95;} 
			
			temp = (float)(pulse_num-95)/19;
	    	my = (height*1685/1920) - (temp*170*height/1920);
			
			BT_Service.HR = (int)(((float)pulse_num/(220-AGE))*100F);
	    	
	    	BT_Service.PULSE_TARGET = pulse_num;
			
			
	   		RelativeLayout.LayoutParams pulse_param = (RelativeLayout.LayoutParams)pulse.getLayoutParams();	 
			pulse_param.leftMargin = (int)(width*435)/1080;
	    	pulse_param.topMargin = (int)my+(int)(height*3)/1920;
	    	pulse.setLayoutParams(pulse_param);	
	    	pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf( (int)(    ((float)pulse_num/(220-AGE)*100F)    ) )+"%)");
			
			
			RelativeLayout.LayoutParams sd = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
	    	sd.leftMargin = (int)(width*202)/1080;
	    	sd.topMargin = (int)my;
	    	point.setLayoutParams(sd);			
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The menu key is swallowed. The back key returns to the program list for the product
		// reported by BT_Service ("PT7" or "PT10"). Any other case returns false, so the system
		// default applies.
		if(keyCode==KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(BT_Service.product().equals("PT7"))
			{
				Intent intent = new Intent();
				intent.setClass(Set_HRC_Target.this, PT7_Program.class);
				startActivity(intent);
				finish();
				return true;
			}
		    else if(BT_Service.product().equals("PT10"))
		    {
		    	Intent intent = new Intent();
				intent.setClass(Set_HRC_Target.this, PT10_Program.class);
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
		// Interrupting wakes RunThread from its sleep so it exits instead of starting another
		// screen.
		if(START.isAlive())
		{
			START.interrupt();
		}
	}
	
	/**
	 * Scales from a 720×1280 design to the current layout size. On a 1080×1920 layout both factors
	 * are 1.5. Depends on width and height, so it is only valid after set_parms has read them.
	 */
	private Bitmap scale(Bitmap bitmap){
	  	 
	  	 int Bitmapwidth = bitmap.getWidth();   
	  	 int Bitmapheight = bitmap.getHeight();   // 获取这个图片的宽和高 
	  	 
	  	 Matrix matrix = new Matrix();   
	  	 
	  	 matrix.postScale(width/720, height/1280);  
	     
	  	 return Bitmap.createBitmap(   
	    		 	bitmap,    
	    		 	0,    
	    		 	0,  
	    		 	Bitmapwidth,    
	    		 	Bitmapheight,    
	    		 	matrix,    
	    		 	true); 
	    }
	
	/**
	 * Decodes a raw drawable as RGB_565, which uses 2 bytes per pixel instead of 4 and has no
	 * alpha. The stream is closed in finally even when decoding throws. BitmapFactory returns null
	 * if the data can't be decoded.
	 */
	public Bitmap decodeFile(int resId)
    {
    	Options option = new Options();
 		option.inPreferredConfig = Bitmap.Config.RGB_565;
 		option.inPurgeable = true;
 		option.inInputShareable = true;
 		InputStream is = getResources().openRawResource(resId);
 		try
 		{
 			return BitmapFactory.decodeStream(is, null, option);
 		}
 		finally
 		{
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

    
}
