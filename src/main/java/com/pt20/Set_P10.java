/*
 * Lets the user set a target pulse and a two-digit minute count before a workout run, then hands
 * off to the run screen. onCreate derives a default pulse of 70 percent of 220 minus age. After
 * the first layout pass, set_parms sizes every view from a 1080x1920 reference and shows cached,
 * scaled static bitmaps. The draggable point, the up and down buttons and set_parms all map a
 * pulse of 95 to 190 onto a vertical position and write BT_Service.HR and PULSE_TARGET. Two
 * endlessly repeating ListViews act as digit wheels whose resting positions set
 * BT_Service.MIN_SEN, while RunThread polls BT_Service states every half second to open Run_P10,
 * return to MainActivity or show a notice dialog.
 */
package com.pt20;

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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Set_P10 extends Activity implements View.OnClickListener {
    private LinearLayout BGData ;
    private P10_data DataView ;
    private RelativeLayout Layout ;
    /**
     * Static, so each bitmap is decoded and scaled in set_parms only while its field is null, and
     * later instances of this activity reuse it.
     */
    private static Bitmap background,set_min_b,add_up,add_press,down_press,down_up,logo,mode_b,point_image,time_bg_b,notice_bg_b,notice_b;
    private  Drawable bitmapToDrawable(Bitmap bitmap){
    	return new BitmapDrawable(bitmap);
    }
    
    private ImageView logo_img,mode,time_bg,point,set_min_ten,set_min,notice_bg,notice;
    private ImageButton add,down;
    
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	
	private DisplayMetrics dm ;
	private ListView Ten_Min,Num_Min;
	
	/**
	 * Started at the end of onCreate and interrupted in onDestroy if it is still running.
	 */
	private RunThread START = new RunThread();

	/**
	 * y is the finger's offset inside the point view, recorded on ACTION_DOWN; my is the point's
	 * top margin in pixels, kept between 835/1920 and 1685/1920 of the layout height.
	 */
	public static float y,my;
    /**
     * Root layout size captured in set_parms; scale() and both adapters read these, so they are
     * zero until the first layout pass has run.
     */
    public static float width;
    public static int value;
    public static float height;
    public static float Percentage;
    /**
     * Target pulse; the touch clamp and the buttons keep it in 95..190, but the value computed in
     * onCreate is not clamped, so an age above 84 starts it below 95.
     */
    public static int pulse_num;
    public static int AGE;
	
    private TextView num,ten,pulse,colon;
    /**
     * Digits for the ones wheel; ten_string has no zero, so the tens wheel only offers 1 to 9.
     */
    private String[] string = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private String[] ten_string = { "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * MIN and TenMin are the ones and tens digits of the minute setting, combined into
     * BT_Service.MIN_SEN only when a wheel comes to rest, so an untouched wheel counts as its
     * start value here (0 or 3).
     */
    private int MIN = 0,TenMin = 3,mYear=0,THISYEAR=0;
    /**
     * time_move is a height-based step added to the wheels' start positions and snap thresholds;
     * as a static it keeps any value set by an earlier instance when the screen is 1280 pixels
     * high or less.
     */
    public static int time_move,check_program;
    
    private SharedPreferences user;
	private int densityDPI = 0 ,DPI_Multipule = 0;
    private float temp =0;
    /**
     * Indexed with BT_Service.PROGRAM - 1, so PROGRAM is 1-based over these 23 entries.
     */
    private int[] pmode = {
    		R.drawable.manual_run,
    		R.drawable.goal_run,
    		R.drawable.cardio_run,
    		R.drawable.fat_burn_run,
    		R.drawable.hrc_run,
    		R.drawable.lsd_run,
    		R.drawable.interval_run,
    		R.drawable.gerkin_run,
    		R.drawable.custom_run,
    		R.drawable.weight_loss_run,
    		R.drawable.walking_run,
    		R.drawable.running_run,
    		R.drawable.rolling_hills_run,
    		R.drawable.training_run,
    		R.drawable.endruance_incline_run,
    		R.drawable.cardio_incline_run,
    		R.drawable.cardio_speed_run,
    		R.drawable.fatbrun_incline_run,
    		R.drawable.fatbrun_speed_run,
    		R.drawable.weight_loss_incline_run,
    		R.drawable.weight_loss_speed_run,
    		R.drawable.rolling_hills_incline_run,
    		R.drawable.rolling_hills_speed_run
    		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
	    		                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	   	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,
	   	WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target);
	    dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    densityDPI = dm.densityDpi;
	    final Calendar c = Calendar.getInstance();
	    user = getSharedPreferences("USER", Context.MODE_PRIVATE);
	    // A missing YEAR key and a stored 0 both fall back to 1985.
	    if(user.getInt("YEAR", 0)==0){
	    	mYear = 1985;
	    }
	    else{
	    	mYear = user.getInt("YEAR", 1985);
	    }
	    THISYEAR = c.get(Calendar.YEAR);
	    AGE = THISYEAR - mYear;
	    // Integer math: for AGE 40, (220 - 40) * 70 / 100 = 12600 / 100 = 126.
	    pulse_num = (220 - AGE) * 70 / 100;
	    // Recomputes the share of 220 - AGE as a float; for 126 of 180 this gives 70.0, shown
	    // truncated in the label.
	    Percentage= ((float) pulse_num / (220 - AGE)) * 100;
	    check_program = BT_Service.PROGRAM;
	    
	    Layout = (RelativeLayout) findViewById(R.id.layout);	
	    logo_img = (ImageView) findViewById(R.id.Logo);
	    mode = (ImageView) findViewById(R.id.Mode);	    	    
	    BGData = (LinearLayout) findViewById(R.id.P10_data);
	    DataView = new P10_data(this);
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
        add.getBackground().setAlpha(0);
        add.setOnClickListener(this);
        down.getBackground().setAlpha(0);
        down.setOnClickListener(this);
        // Layout has no size before its first layout pass; the listener removes itself first so
        // set_parms runs once, with real width and height.
        Layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
            	Layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            	set_parms();
            }

        });
        // Needs point, add, down and both ListViews, which are looked up above.
        onTouchActive();
        COMMON.PageNow = COMMON.ProgramPage;
        START.start();
	}
		
	/**
	 * Runs once after layout: fixes width and height, places the point from pulse_num, then
	 * positions, sizes and fills every view with margins given as fractions of a 1080x1920 design.
	 */
	private void set_parms() {	
		width=Layout.getWidth();
		height=Layout.getHeight();
		// Each 19 bpm above 95 moves the point up 170/1920 of the height; for 126, temp = 31/19 ≈
		// 1.63, and at height 1920 my = 1685 - (int)277.4 = 1408.
		temp = (float)(pulse_num-95)/19;
		my =height *1685 / 1920 - (int)(temp*170*height/1920);
		// Percentage of 220 - AGE truncated to int, e.g. 126 / 180 * 100 = 70.
		BT_Service.HR = (int) (((float) pulse_num / (220 - AGE)) * 100);	
		BT_Service.PULSE_TARGET = pulse_num;
        // scale() reads the width and height set just above, so decoding must come after them.
        if(background==null){
        	background = scale(decodeFile(R.drawable.bg));        	
        }
        Layout.setBackground(bitmapToDrawable(background));      
        
        RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) logo_img.getLayoutParams();  
	    l2.leftMargin = (int) (width * 66 / 1080);
	    l2.topMargin = (int) (height * 97 / 1920);
	    logo_img.setLayoutParams(l2);
        if(logo==null){
        	logo = scale(decodeFile(R.drawable.program_logo));
        }
        logo_img.setImageBitmap(logo);
        
        RelativeLayout.LayoutParams l3 = (RelativeLayout.LayoutParams) mode.getLayoutParams();  
        l3.leftMargin = (int) (width * 555 / 1080);
	    l3.topMargin = (int) (height * 97 / 1920);
	    mode.setLayoutParams(l3);
	    if(mode_b==null){
	    	// The program image is chosen by the PROGRAM value current at first decode, then
	    	// reused while mode_b stays non-null.
	    	mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
	    }
        mode.setImageBitmap(mode_b);
        
        RelativeLayout.LayoutParams l4 = (RelativeLayout.LayoutParams) notice_bg.getLayoutParams();  
        l4.leftMargin = (int) (width * 1 / 1080);
	    l4.bottomMargin = (int) (height * 1 / 1920);
	    notice_bg.setLayoutParams(l4);
	    if(notice_bg_b==null){
	    	notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
	    }
	    notice_bg.setImageBitmap(notice_bg_b);
	    
	    
	    RelativeLayout.LayoutParams l5 = (RelativeLayout.LayoutParams) notice.getLayoutParams();  
        l5.leftMargin = (int) (width * 1 / 1080);
	    l5.bottomMargin = (int) (height * 15 / 1920);
	    notice.setLayoutParams(l5);
	    if(notice_b==null){
	    	notice_b = scale(decodeFile(R.drawable.notice_word));
	    }
	    notice.setImageBitmap(notice_b);
	    
	    
	    RelativeLayout.LayoutParams l6 = (RelativeLayout.LayoutParams) point.getLayoutParams();  
	    l6.leftMargin = (int) (width * 202 / 1080);
	    l6.topMargin = (int) (my);
	    point.setLayoutParams(l6);
	    if(point_image==null){
	    	point_image = scale(decodeFile(R.drawable.p10_point));
	    }
	    point.setImageBitmap(point_image);
	    
        RelativeLayout.LayoutParams pulse_parms = (RelativeLayout.LayoutParams) pulse.getLayoutParams();  
        pulse_parms.leftMargin = (int) (width * 435 / 1080);
        // The label sits 3/1920 of the height below the point; the cast binds to height alone, so
        // the rest is integer division.
        pulse_parms.topMargin = (int) (my)+(int) height*3/1920;
        pulse.setLayoutParams(pulse_parms);
        // Shows, e.g., 126(70%).
        pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)(Percentage))+"%)");
        pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 52 / 1080); 
        
        RelativeLayout.LayoutParams l7 = (RelativeLayout.LayoutParams) add.getLayoutParams();  
        l7.leftMargin = (int) (width * 922 / 1080);
        l7.topMargin = (int) (height * 960 / 1920);
        add.setLayoutParams(l7); 
        if(add_up==null||add_press==null){
            add_up = scale(decodeFile(R.drawable.btn_distance_up));
            add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
        }
        add.setImageBitmap(add_up);

        
        RelativeLayout.LayoutParams l8 = (RelativeLayout.LayoutParams) down.getLayoutParams();  
        l8.leftMargin = (int) (width * 922/ 1080);
        l8.topMargin = (int) (height * 1567 / 1920);
        down.setLayoutParams(l8); 
        if(down_up==null||down_press==null){
            down_up = scale(decodeFile(R.drawable.btn_distance_down)); 
            down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
        }
        down.setImageBitmap(down_up);

        RelativeLayout.LayoutParams l9 = (RelativeLayout.LayoutParams) colon.getLayoutParams();  
        l9.leftMargin = (int) (width * 525/ 1080);
        l9.topMargin = (int) (height * 522 / 1920);
        colon.setLayoutParams(l9); 
        // Fixed text drawn over the time background; the wheels scroll the actual digits.
        colon.setText(":"+"  "+"0"+" "+"0"    );
        colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 150 / 1080); 
        
        RelativeLayout.LayoutParams l10 = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();  
        l10.leftMargin = (int) (width * 234/ 1080);
        l10.topMargin = (int) (height * 450 / 1920);
        Ten_Min.setLayoutParams(l10); 
        // The ListView's width and height are set after its margins, and the params are then
        // reapplied so the new size takes effect.
        Ten_Min.getLayoutParams().width = (int) (width*150/ 1080); 
        Ten_Min.getLayoutParams().height =  (int) (height*367 / 1920);
        Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

        RelativeLayout.LayoutParams l11 = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();  
        l11.leftMargin = (int) (width * 380/ 1080);
        l11.topMargin = (int) (height * 450 / 1920);
        Num_Min.setLayoutParams(l11); 
        Num_Min.getLayoutParams().width = (int) (width*150/ 1080); 
        Num_Min.getLayoutParams().height =  (int) (height*367 / 1920);
        Num_Min.setLayoutParams(Num_Min.getLayoutParams());


        RelativeLayout.LayoutParams l12 = (RelativeLayout.LayoutParams) time_bg.getLayoutParams();  
        l12.leftMargin = (int) (width * 1/ 1080);
        l12.topMargin = (int) (height * 450 / 1920);
        time_bg.setLayoutParams(l12); 
        time_bg.getLayoutParams().width = (int) (width*933/ 1080); 
        time_bg.getLayoutParams().height =  (int) (height*372 / 1920);
        time_bg.setLayoutParams(time_bg.getLayoutParams());
	    if(time_bg_b==null){
	    	time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
	    }        
        time_bg.setImageBitmap(time_bg_b);

        RelativeLayout.LayoutParams l13 = (RelativeLayout.LayoutParams) set_min_ten.getLayoutParams();  
        l13.leftMargin = (int) (width*207/ 1080);
        l13.topMargin = (int) (height * 533 / 1920);
        set_min_ten.setLayoutParams(l13); 
        if(set_min_b==null)
        {
        	set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
        }
        set_min_ten.setImageBitmap(set_min_b);
        
             
        RelativeLayout.LayoutParams l14 = (RelativeLayout.LayoutParams) set_min.getLayoutParams();  
        l14.leftMargin = (int) (width*352/ 1080);
        l14.topMargin = (int) (height * 533 / 1920);
        set_min.setLayoutParams(l14); 
        // set_min_b was filled just above for set_min_ten, so both digit backgrounds share one
        // bitmap.
        if(set_min_b==null)
        {
        	set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
        }
        set_min.setImageBitmap(set_min_b);
        RelativeLayout.LayoutParams l18 = (RelativeLayout.LayoutParams) BGData.getLayoutParams();  
        l18.leftMargin = (int) (width*30/ 1080);
        l18.topMargin = (int) (height * 460/ 1920);
        BGData.setLayoutParams(l18); 
        min_ten_adapter = new Min_Ten_Adapter(this);	
		min_num_adapter = new Min_Num_Adapter(this);
		
		// Rounds height / 1280 * 2 half up by checking its first decimal: height 1920 gives 3.0,
		// so 3; height 1776 gives 2.775, decimal 7 ≥ 5, so 3.
		if (height / 1280 * 2 * 10 % 10 >= 5 && height > 1280)
			time_move = ((int) (height / 1280 * 2)) + 1;
		else if (height > 1280)
			time_move = ((int) (height / 1280 * 2));
		 // Integer division: densities 320 to 479 give 2, so screens under 1280 pixels high there
		 // get 12 / 2 = 6; heights strictly between 1280 and 1920 get -12; all others keep 0.
		 if(densityDPI/160 == 2&&height<1280)
		 {
			DPI_Multipule = 12/(densityDPI/160);
		 }
		 else if(height>1280&&height<1920)
		 {
				 DPI_Multipule=-12;
		 }
	
		Ten_Min.setAdapter(min_ten_adapter);
		Ten_Min.setDividerHeight(0);
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starting near position 1000 of an effectively endless list lets the wheel scroll both up
		// and down.
		Ten_Min.setSelectionFromTop(1001-time_move,1003-time_move);
		// Shifts the list content by a pixel offset that depends on DPI_Multipule, e.g. -41 when
		// it is 0.
		Ten_Min.scrollTo(0,DPI_Multipule-41);
     
		Num_Min.setAdapter(min_num_adapter);
		Num_Min.setDividerHeight(0);
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999-time_move,1001-time_move);
		Num_Min.scrollTo(0,DPI_Multipule-41);
        
	}
	/**
	 * Feeds the tens wheel: the count is Integer.MAX_VALUE and labels repeat through ten_string by
	 * position modulo 9, so the list behaves like an endless wheel.
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		
		public Min_Ten_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		public Object getItem(int position) {
			return position;
		}
		
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup p) {
			// Inflates a new row on every call instead of reusing v, and stores its TextView in
			// the activity field ten.
			View view = myInflater.inflate(R.layout.time_set, null);
			ten=(TextView)view.findViewById(R.id.Min);
			// Row height comes from the layout width (165/1080 of it), matching the width-based
			// text size below.
			ten.getLayoutParams().height=(int) (width*165/1080);
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position%ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 150 / 1080);
			return view;
		}
	}
	/**
	 * Same wheel as the tens adapter but cycling through the ten digits 0 to 9, by position modulo
	 * 10.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		
		public Min_Num_Adapter(Context c) {
			myInflater = LayoutInflater.from(c);
		}

		public Object getItem(int position) {
			return position;
		}
		
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup p) {
			View view = myInflater.inflate(R.layout.time_set, null);
			num=(TextView)view.findViewById(R.id.Min);
			num.getLayoutParams().height=(int) (width*165/1080);
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position%string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 150 / 1080);
			return view;
		}
	}
	/**
	 * Wires dragging of the point, pressed images for the buttons, and snapping plus digit reading
	 * for both wheels; it uses views looked up in onCreate.
	 */
	public void onTouchActive(){

		point.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {

				// No break: the press falls through to the move logic, so a tap also repositions
				// the point.
				case MotionEvent.ACTION_DOWN:
					y = event.getY();
					
				case MotionEvent.ACTION_MOVE:	
					// Raw screen Y minus the grab offset keeps the finger at the same spot on the
					// point while dragging.
					my = event.getRawY() - y;
					// Clamps to the 1685/1920 to 835/1920 band, which maps to pulses 95 to 190.
					if(my>=height*1685/1920)
					{
						my = height*1685/1920;
					}
					else if(my<=height*835/1920)
					{
						my = height*835/1920;
					}
					// Inverse of the set_parms mapping: height steps of 170/1920 above the bottom
					// line, each worth 19 bpm.
					temp = (float)((float)(height*1685/1920-my)/(float)(height*170/1920));
					// Rounds half up via the first decimal: at height 1920 and my 1408, temp ≈
					// 1.629, giving 125.96; 9.6 ≥ 5, so 126.
					if((temp*19+95)*10%10>=5){
						value=(int) (temp*19+95)+1;
					}else{
						value=(int) (temp*19+95);
					}
					pulse_num = value;
					BT_Service.HR = (int) (((float) pulse_num / (220 - AGE)) * 100);
					BT_Service.PULSE_TARGET = pulse_num;
					RelativeLayout.LayoutParams pulse_parms = (RelativeLayout.LayoutParams) pulse.getLayoutParams();  
					pulse_parms.leftMargin = (int) (width * 435 / 1080);
					pulse_parms.topMargin = (int) (my)+(int) height*3/1920;
					pulse.setLayoutParams(pulse_parms);		
					pulse.setText(String.valueOf(value)+"("+String.valueOf((int)(value/(float)(220 - AGE)*100))+"%)");
					
					RelativeLayout.LayoutParams l6 = (RelativeLayout.LayoutParams) point.getLayoutParams();  
					l6.leftMargin = (int) (width * 202 / 1080);
					l6.topMargin = (int) (my);
					point.setLayoutParams(l6);

					// Redraws the P10_data view after the target changes.
					DataView.invalidate();     				
					break;
				default:
					DataView.invalidate();
				}
				// Consuming every event keeps the move events coming to this listener during a
				// drag.
				return true;
			}
		});
		add.setOnTouchListener(new View.OnTouchListener() { 
			  public boolean onTouch(View v, MotionEvent event) { 
				  if(event.getAction()==MotionEvent.ACTION_DOWN)
				  {add.setImageBitmap(add_press);}
				  else if(event.getAction()==MotionEvent.ACTION_UP)
				  {add.setImageBitmap(add_up);}
			  // Returning false lets the click still reach onClick after the image swap.
			  return false; 
			} 
		}); 
		down.setOnTouchListener(new View.OnTouchListener() { 
			  public boolean onTouch(View v, MotionEvent event) { 
				  if(event.getAction()==MotionEvent.ACTION_DOWN)
				  {down.setImageBitmap(down_press);}
				  else if(event.getAction()==MotionEvent.ACTION_UP)
				  {down.setImageBitmap(down_up);}
			  return false; 
			} 
		});
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isslowslide;
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			// When scrolling stops, shifts the content by the first row's top offset so a row
			// lines up, then reads the tens digit from the first visible position.
			public void onScrollStateChanged(AbsListView v, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // If the first row is scrolled more than time_move*15+105 pixels above the
                    // top, the snap moves further and the digit is read one position later.
                    if(Ten_Min.getChildAt(0).getTop()<-(time_move*15+105)){
                    	Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+58+time_move*35);
                    	isslowslide = true;
                    }
                    else if(Ten_Min.getChildAt(0).getTop()>-(time_move*15+105)&&Ten_Min.getChildAt(0).getTop()<-(time_move*15+58)){
                    	Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+time_move*15);
                    	isslowslide = false;
                    }
                    else{
                    	Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+time_move*15);
                    	isslowslide = false;
                    }
                    if(isslowslide){
                        // With time_move 3 and first visible position 996 (996 % 9 = 6), the
                        // non-slow case gives (6 + 2) % 9 = 8.
                        TenMin=(Ten_Min.getFirstVisiblePosition()%9+3)%9;
                    }
                    else
                    {
                        TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9;
                    }
                    // A modulo result of 0 stands for 9, so TenMin stays in 1..9.
                    if(TenMin==0)
                    {
                    	TenMin=9;
                    }                
                    // Combines both digits, e.g. TenMin 3 and MIN 0 give 30, so MIN_SEN lies in
                    // 10..99.
                    BT_Service.MIN_SEN = TenMin*10+MIN; 
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}
		});
		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isslowslide;
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			// Same snapping as the tens wheel, but reads a digit 0 to 9 with modulo 10.
			public void onScrollStateChanged(AbsListView v, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					  if(Num_Min.getChildAt(0).getTop()<-(time_move*15+105)){
	                    	Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+106+58+time_move*35);
	                    	isslowslide = true;
	                    }
	                    else if(Num_Min.getChildAt(0).getTop()>-(time_move*15+105)&&Num_Min.getChildAt(0).getTop()<-(time_move*15+58)){
	                    	Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+time_move*15);
	                    	isslowslide = false;
	                    }
	                    else{
	                    	Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+time_move*15);
	                    	isslowslide = false;
	                    }
						if(isslowslide){
							// For first visible position 996, 996 % 10 = 6, so the slow case gives
							// 8 and the other case gives 7.
							MIN=(Num_Min.getFirstVisiblePosition()%10+2)%10;
						}
						else
						{
							MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
						}
						BT_Service.MIN_SEN = TenMin*10+MIN; 
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}
		});
		
	}
	/**
	 * Only id 1 shows a dialog; any other id builds nothing visible. Its OK button opens
	 * MainActivity and closes this screen.
	 */
	public void showdialog(int id) {  
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        DialogInterface.OnClickListener bl = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		Intent intent = new Intent();  
                intent.setClass(Set_P10.this, MainActivity.class);  
                startActivity(intent);
        		finish();
            }  
        };  
        builder.setTitle(R.string.his_Notice);
        
        if(id==1){
        	builder.setNeutralButton(R.string.common_ok, bl);
        	builder.setMessage(R.string.common_safety_key);
       		builder.show(); 
        }
    }		
	/**
	 * Called from RunThread rather than the UI thread; opens Run_P10 and finishes this activity.
	 */
	public void start_run(){
		Intent intent = new Intent();  
	    intent.setClass(this, Run_P10.class);  
	    startActivity(intent);
		finish();
	}
	/**
	 * Created with the activity on the main thread, so showdialog runs there when RunThread posts
	 * what 400.
	 */
	private Handler handler = new Handler() 
	{ 
		  public void handleMessage(Message msg)  
		  { 
		    super.handleMessage(msg); 
		    if(msg.what == 400)
		    { 		    	
		    	showdialog(1);
		    }
		  } 
	};
	/**
	 * Polls BT_Service every 500 ms until RUNSTATE becomes 222, then starts the run screen; the
	 * connection check runs before the run-state check on each pass.
	 */
	private class RunThread extends Thread {
        public void run() {	
                try {
                	while(BT_Service.RUNSTATE!=222){
						if(BT_Service.CONNECTSTATE==2222)
			            {
			                //goto main
			    	       	Intent intent = new Intent();  
			    	       	intent.setClass(Set_P10.this, MainActivity.class);  
			    	        startActivity(intent);
			    	        finish();
			            	return;   
			            }
                		// Hands off to the handler, because the dialog must be built on the UI
                		// thread, then stops polling.
                		if(BT_Service.RUNSTATE==777){
	                	    Message message = new Message(); 
		          		    message.what = 400; 
		           		    handler.sendMessage(message);  
		           		    return;
                		}
                		Thread.sleep(500);
                	}
            		
            		start_run();
            		return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        }                
    }
	/**
	 * Scales from a 720x1280 design to the current layout; the static width and height are read,
	 * not the local bitmap size, e.g. 1.5 for a 1080x1920 layout.
	 */
	private Bitmap scale(Bitmap bitmap){
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Set_P10.width/720,Set_P10.height/1280);
		// Filtering is enabled so the scaled image is smoothed.
		bitmap= Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
		return bitmap;
	}

    public Bitmap decodeFile(int id){
    	BitmapFactory.Options options = new BitmapFactory.Options();
	    // RGB_565 uses two bytes per pixel and drops alpha.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    InputStream is = this.getResources().openRawResource(id);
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
	 * Each tap moves the target by one bpm within 95..190 and repeats the set_parms placement of
	 * the point and label.
	 */
	@Override
	public void onClick(View v) {
		if(v==add)
		{
			pulse_num++;
			if(pulse_num>=190){
				pulse_num = 190;
			}
			temp = (float)(pulse_num-95)/19;
		    // Unlike set_parms, the offset is not truncated to int before subtracting.
		    my =height *1685 / 1920 - temp*170*height/1920;
		    
		    BT_Service.HR = (int) (((float) (pulse_num) / (220 - AGE)) * 100);	
		    BT_Service.PULSE_TARGET = pulse_num;
		    RelativeLayout.LayoutParams pulse_parms = (RelativeLayout.LayoutParams) pulse.getLayoutParams();  
		    pulse_parms.leftMargin = (int) (width * 435 / 1080);
		    pulse_parms.topMargin = (int) (my)+(int) height*3/1920;
		    pulse.setLayoutParams(pulse_parms);	
		    pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)((pulse_num)/(float)(220 - AGE)*100)) +"%)");
            
		    RelativeLayout.LayoutParams l6 = (RelativeLayout.LayoutParams) point.getLayoutParams();  
		    l6.leftMargin = (int) (width * 202 / 1080);
		    l6.topMargin = (int) (my);
		    point.setLayoutParams(l6);
		}
		else if(v == down)
		{
			pulse_num--;
			// Stops at 95, the lowest value the point's band maps to.
			if(pulse_num<=95){
				pulse_num = 95;
			}
			temp = (float)(pulse_num-95)/19;
		    my =height *1685 / 1920 - temp*170*height/1920;
		    
		    BT_Service.HR = (int) (((float) (pulse_num) / (220 - AGE)) * 100);	
		    BT_Service.PULSE_TARGET = pulse_num;		
		    RelativeLayout.LayoutParams pulse_parms = (RelativeLayout.LayoutParams) pulse.getLayoutParams();  
		    pulse_parms.leftMargin = (int) (width * 435 / 1080);
		    pulse_parms.topMargin = (int) (my)+(int) height*3/1920;
		    pulse.setLayoutParams(pulse_parms);
		    pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)((pulse_num)/(float)(220 - AGE)*100)) +"%)");
            
		    RelativeLayout.LayoutParams l6 = (RelativeLayout.LayoutParams) point.getLayoutParams();  
		    l6.leftMargin = (int) (width * 202 / 1080);
		    l6.topMargin = (int) (my);
		    point.setLayoutParams(l6);
		}		
	}
	/**
	 * Menu is swallowed; Back returns to PT20_Program and closes this screen; other keys get
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent nEvent) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();  
	        intent.setClass(this, PT20_Program.class);  
	        startActivity(intent);
	        finish();
			return true;
		}
		return false;
	}
	/**
	 * Interrupts RunThread so it stops polling after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(START.isAlive())START.interrupt();
	
	}
}
