/*
 * An Android screen that lets the user set a target pulse and a workout length in minutes before a
 * run starts. On creation it works out an age from a stored birth year and the current year, and
 * sets a default target of 70% of 220 minus that age. Once the root layout has been measured, it
 * places every view in proportion to a 1080x1920 reference and scales shared static bitmaps from a
 * 720x1280 reference. Dragging a marker or pressing the up/down buttons changes the target pulse,
 * and two endless list wheels pick the tens and units of minutes; each change is written into
 * static BT_Service fields. A background thread polls BT_Service every 500 ms and either moves on
 * to Run_P10, goes back to MainActivity, or shows a notice dialog through the handler.
 */
package com.xt8000;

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
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Implements OnClickListener so that taps on the add and down buttons arrive in onClick.
 */
public class Set_P10 extends Activity implements View.OnClickListener{
	private Min_Ten_Adapter min_ten_adapter=null;
	private Min_Num_Adapter min_num_adapter=null;
	private RunThread START=new RunThread();
	private ListView Ten_Min;
	private ListView Num_Min;
	/**
	 * Digits for the units wheel; a row at list position p shows string[p % 10].
	 */
	private String [] string={"0","1","2","3","4","5","6","7","8","9"};
	/**
	 * The tens wheel has no zero, so one full cycle is 9 rows and the shortest length it can
	 * express is 10 minutes.
	 */
	private String [] ten_string={"1","2","3","4","5","6","7","8","9"};
	/**
	 * MIN and TenMin hold the digits read from the wheels; BT_Service minutes are written only
	 * once a wheel stops scrolling.
	 */
	private int MIN=0;
	private int TenMin=3;
	private int mYear=0,THISYEAR=0;
	private SharedPreferences user; 
	private int densityDPI=0;
	/**
	 * Extra vertical scroll added to the -41 offset when the wheels are first positioned; it stays
	 * 0 outside the two cases set in set_parms.
	 */
	private int DPI_Multipule=0;
	private TextView ten;
	private TextView num;
	private TextView colon;
	private TextView pulse;
	private P10_data DataView;
	/**
	 * Position of the pulse inside the 95..190 range, in steps of 19 beats, so it runs from 0 at
	 * 95 to 5 at 190.
	 */
	private float temp=0;
	private ImageButton add;
	private ImageButton down;
	private ImageView set_min;
	private ImageView set_min_ten;
	private ImageView time_bg;
	private ImageView point;
	private ImageView logo_img;
	private ImageView mode;
	private ImageView notice_bg;
	private ImageView notice;
	private LinearLayout BGData;
	/**
	 * Indexed by XT8000_Program.id, so that id must stay within these ten entries.
	 */
	private int [] pmode={R.drawable.manual_run,R.drawable.interval_run,R.drawable.lsd_run,R.drawable.walking_run,R.drawable.running_run,
			R.drawable.weight_loss_run,R.drawable.cardio_run,R.drawable.set_calories_run,R.drawable.custom_run,R.drawable.hrc_run};
	public static int check_program;
	private RelativeLayout layout;
	/**
	 * The bitmaps are static, so they are decoded and scaled at the first layout and reused by
	 * every later instance of this screen.
	 */
	private static Bitmap add_up;
	private static Bitmap add_press;
	private static Bitmap down_up;
	private static Bitmap down_press;
	private static Bitmap time_bg_b;
	private static Bitmap background;
	private static Bitmap point_image;
	private static Bitmap set_min_b;
	private static Bitmap logo;
	private static Bitmap mode_b;
	private static Bitmap notice_bg_b;
	private static Bitmap notice_b;
	public static int AGE=0;
	public static int pulse_num=0;
	public static float Percentage=0F;
	/**
	 * width and height are the root layout size in pixels, filled in by set_parms; my is the
	 * marker's top margin; y is the touch offset inside the marker at press time.
	 */
	public static float height=0,width=0,my,y;
	/**
	 * Stays 0 on layouts 1280 px tall or less; it shifts the wheel start rows and the snap
	 * thresholds.
	 */
	public static int time_move;
	public static int value=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDPI=metrics.densityDpi;
		Calendar c = Calendar.getInstance(); 
		user=getSharedPreferences("USER",Activity.MODE_PRIVATE);
		// A stored year of 0 counts as unset and falls back to 1985.
		if(user.getInt("YEAR",0)==0){
			mYear=1985;
		}
		else{
			mYear=user.getInt("YEAR",1985);
		}
		THISYEAR=c.get(Calendar.YEAR);
		// Example: AGE 39 gives 181*70/100 = 126 (integer division), and Percentage 126/181*100 is
		// about 69.6.
		AGE=THISYEAR-mYear;
		pulse_num=(220-AGE)*70/100;
		Percentage=(float)pulse_num/(float)(220-AGE)*100.0F;
		check_program=BT_Service.PROGRAM;
		layout=(RelativeLayout)findViewById(R.id.layout);
		logo_img=(ImageView)findViewById(R.id.Logo);
		mode=(ImageView)findViewById(R.id.Mode);
		BGData=(LinearLayout)findViewById(R.id.P10_data);
		DataView=new P10_data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		time_bg=(ImageView)findViewById(R.id.Time_bg);
		point=(ImageView)findViewById(R.id.Point);
		set_min_ten=(ImageView)findViewById(R.id.set_min_ten);
		set_min=(ImageView)findViewById(R.id.set_min_num);
		add=(ImageButton)findViewById(R.id.UP);
		down=(ImageButton)findViewById(R.id.Down);
		notice_bg=(ImageView)findViewById(R.id.Notice_bg);
		notice=(ImageView)findViewById(R.id.Notice);
		colon=(TextView)findViewById(R.id.Colon);
		pulse=(TextView)findViewById(R.id.Pulse_num);
		Ten_Min=(ListView)findViewById(R.id.ten_min);
        Num_Min=(ListView)findViewById(R.id.num_min);
		add.getBackground().setAlpha(0);
        add.setOnClickListener(this);
        down.getBackground().setAlpha(0);
        down.setOnClickListener(this);
        // The layout size is still zero at this point, so set_parms waits for the first global
        // layout; the listener removes itself so it runs only once.
        ViewTreeObserver vto2 = layout.getViewTreeObserver(); 
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            public void onGlobalLayout() { 
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
                set_parms();
            } 
        }); 
        // When clearParam returns true, countdown mode starts with stTime 15*60*2 = 1800, the same
        // value the wheels would give for 30 minutes (30*60).
        if(BT_Service.clearParam()){
    		BT_Service.IsCountDown_Time=true;
            BT_Service.stTime=15*60*2;
    	}
        // Touch handlers are installed now, but the sizes they use are only valid after set_parms
        // has run.
        onTouchActive();
        START.start();
	}
	/**
	 * Wraps a cached bitmap so it can be set as the root layout background.
	 */
	Drawable bitmapToDrawable(Bitmap bm) {  
        @SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(bm);  
        return bd;  
	}
	/**
	 * Maps the pulse to the marker position: 95 sits at 1685/1920 of the height and every 19 beats
	 * moves up 170/1920. Example at height 1920 and pulse 126: temp = 31/19 ≈ 1.63, so my = 1685 -
	 * (int)277.4 = 1408; pulse 190 gives 835, the drag's upper limit.
	 */
	private void set_parms(){
		RelativeLayout.LayoutParams mPara;
		width=layout.getWidth();
		height=layout.getHeight();
		temp=((float)pulse_num-95F)/19F;
		my=height*1685F/1920F-(int)(temp*170F*height/1920F);
		// The same percentage formula as onCreate, truncated to an int for BT_Service.
		BT_Service.HR=(int)((float)pulse_num/(float)(220-AGE)*100.0F);
		BT_Service.PULSE_TARGET=pulse_num;
		// Decode and scale only when nothing is cached yet; scale() needs width and height, which
		// were set above.
		if(background==null){
			background=decodeFile(R.drawable.bg);
			background=scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));
		mPara = (RelativeLayout.LayoutParams)logo_img.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*66F)/1080F);
	    mPara.topMargin=(int)((height*97F)/1920F);
	    logo_img.setLayoutParams(mPara); 
	   	if(logo==null){
  			logo=decodeFile(R.drawable.program_logo);
  			logo=scale(logo);
		}
	   	logo_img.setImageBitmap(logo);
	    mPara = (RelativeLayout.LayoutParams)mode.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*555F)/1080F);
	    mPara.topMargin=(int)((height*97F)/1920F);
	    mode.setLayoutParams(mPara); 
	  	if(mode_b==null){
  			// The program icon is picked by XT8000_Program.id but is cached after the first decode
  			// like the other bitmaps.
  			mode_b=decodeFile(pmode[XT8000_Program.id]);
  			mode_b=scale(mode_b);
		}
	  	mode.setImageBitmap(mode_b);
	  	mPara = (RelativeLayout.LayoutParams)notice_bg.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*1F)/1080F);
	    mPara.bottomMargin=(int)((height*1F)/1920F);
	    notice_bg.setLayoutParams(mPara); 
	    if(notice_bg_b==null){
	    	notice_bg_b=decodeFile(R.drawable.bg_set_notice);
	    	notice_bg_b=scale(notice_bg_b); 
	    }
	    notice_bg.setImageBitmap(notice_bg_b);
	    mPara = (RelativeLayout.LayoutParams)notice.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*1F)/1080F);
	    mPara.bottomMargin=(int)((height*15F)/1920F);
	    notice.setLayoutParams(mPara); 
	    if(notice_b==null){
	    	notice_b=decodeFile(R.drawable.notice_word);
	    	notice_b=scale(notice_b); 
	    }
	    notice.setImageBitmap(notice_b);
	    mPara = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*202F)/1080F);
	    mPara.topMargin=(int)my;
	    point.setLayoutParams(mPara); 
	    if(point_image==null){
	    	point_image=decodeFile(R.drawable.p10_point);
	    	point_image=scale(point_image);
		}
	    point.setImageBitmap(point_image);
	  	mPara = (RelativeLayout.LayoutParams)pulse.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*435F)/1080F);
	    // The cast applies to height before the integer multiply and divide; height 1920 gives an
	    // extra 3 px.
	    mPara.topMargin=(int)my+(int)height*3/1920;
	    pulse.setLayoutParams(mPara); 
	    // Produces a label such as "126(69%)", using the truncated Percentage.
	    pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf(((int)Percentage))+"%)");
	    pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX,(width*52F)/1080F);
	    mPara = (RelativeLayout.LayoutParams)add.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*922F)/1080F);
	    mPara.topMargin=(int)((height*960F)/1920F);
	    add.setLayoutParams(mPara); 
	    if(add_up==null||add_press==null){
	    	add_up=decodeFile(R.drawable.btn_distance_up);
	    	add_up=scale(add_up);
	    	add_press=decodeFile(R.drawable.btn_distance_up_press);
	    	add_press=scale(add_press);
	    }
	    add.setImageBitmap(add_up);
	    mPara = (RelativeLayout.LayoutParams)down.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*922F)/1080F);
	    mPara.topMargin=(int)((height*1567F)/1920F);
	    down.setLayoutParams(mPara); 
	    if(down_up==null||down_press==null){
	    	down_up=decodeFile(R.drawable.btn_distance_down);
	    	down_up=scale(down_up);	
	        down_press=decodeFile(R.drawable.btn_distance_down_press);
	        down_press=scale(down_press);
	    }
	    down.setImageBitmap(down_up);
	    mPara = (RelativeLayout.LayoutParams)colon.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*525F)/1080F);
	    mPara.topMargin=(int)((height*522F)/1920F);
	    colon.setLayoutParams(mPara); 
	    colon.setText(":  0 0");
	    colon.setTextSize(TypedValue.COMPLEX_UNIT_PX,(width*150F)/1080F);
	    mPara = (RelativeLayout.LayoutParams)Ten_Min.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*234F)/1080F);
	    mPara.topMargin=(int)((height*450F)/1920F);
	    Ten_Min.setLayoutParams(mPara); 
	    Ten_Min.getLayoutParams().width=(int)((width * 150F)/1080F);
	    Ten_Min.getLayoutParams().height=(int)((height * 367F)/1920F);
	    Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
	    mPara = (RelativeLayout.LayoutParams)Num_Min.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*380F)/1080F);
	    mPara.topMargin=(int)((height*450F)/1920F);
	    Num_Min.setLayoutParams(mPara); 
	    Num_Min.getLayoutParams().width=(int)((width * 150F)/1080F);
	    Num_Min.getLayoutParams().height=(int)((height * 367F)/1920F);
	    Num_Min.setLayoutParams(Num_Min.getLayoutParams());
	    mPara = (RelativeLayout.LayoutParams)time_bg.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*1F)/1080F);
	    mPara.topMargin=(int)((height*450F)/1920F);
	    time_bg.setLayoutParams(mPara); 
	    time_bg.getLayoutParams().width=(int)((width * 933F)/1080F);
	    time_bg.getLayoutParams().height=(int)((height * 372F)/1920F);
	    time_bg.setLayoutParams(time_bg.getLayoutParams());
	    if(time_bg_b==null){
	    	time_bg_b=decodeFile(R.drawable.bg_time_set);
	    	time_bg_b=scale(time_bg_b);
	    }
	    time_bg.setImageBitmap(time_bg_b);
	    mPara = (RelativeLayout.LayoutParams)set_min_ten.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*207F)/1080F);
	    mPara.topMargin=(int)((height*533F)/1920F);
	    set_min_ten.setLayoutParams(mPara); 
	    if(set_min_b==null){
	    	set_min_b=decodeFile(R.drawable.bg_time_set_number);
	    	set_min_b=scale(set_min_b);
	    }
	    set_min_ten.setImageBitmap(set_min_b);
	    mPara = (RelativeLayout.LayoutParams)set_min.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*352F)/1080F);
	    mPara.topMargin=(int)((height*533F)/1920F);
	    set_min.setLayoutParams(mPara); 
	    if(set_min_b==null){
	    	set_min_b=decodeFile(R.drawable.bg_time_set_number);
	    	set_min_b=scale(set_min_b);
	    }
	    set_min.setImageBitmap(set_min_b);
	    mPara = (RelativeLayout.LayoutParams)BGData.getLayoutParams(); 
	  	mPara.leftMargin=(int)((width*30F)/1080F);
	    mPara.topMargin=(int)((height*460F)/1920F);
	    BGData.setLayoutParams(mPara); 
	    // The adapters are built here because their getView uses width, which is known only after
	    // layout.
	    min_ten_adapter=new Min_Ten_Adapter(Set_P10.this);
	    min_num_adapter=new Min_Num_Adapter(Set_P10.this);
	    // Rounds 2*height/1280 to the nearest whole number by looking at the first decimal digit.
	    // Height 1920 gives 3.0, so 3; height 1600 gives 2.5, whose digit 5 rounds up to 3.
	    if(height>1280){
			 if((((height/1280F)*2F)*10F)%10>=5)
				 time_move=(int)((height/1280F)*2F)+1;
			 else
				time_move=(int)((height/1280F)*2F);
		}
		// densityDpi/160 equals 2 for densities 320 to 479, which gives 12/2 = 6 on shorter
		// layouts; layouts strictly between 1280 and 1920 px tall get -12.
		if((densityDPI/160)==2&&height<1280){
			DPI_Multipule=12/(densityDPI/160);
	  	}
	  	else if(height<1920&&height>1280){
	  		DPI_Multipule=-12;
	  	}
	    Ten_Min.setAdapter(min_ten_adapter);
	    Ten_Min.setDividerHeight(0);
	    Ten_Min.setVerticalScrollBarEnabled(false);
	    // The adapter count is Integer.MAX_VALUE, so the wheels start near position 1000 and can
	    // scroll both ways. With time_move 0, row 1001 shows ten_string[1001 % 9 = 2] = "3", in
	    // line with TenMin's default.
	    Ten_Min.setSelectionFromTop(1001-time_move,1003-time_move);
	    Ten_Min.scrollTo(0,DPI_Multipule-41);
	    Num_Min.setAdapter(min_num_adapter);
	    Num_Min.setDividerHeight(0);
	    Num_Min.setVerticalScrollBarEnabled(false);
	    // With time_move 0, row 999 shows "9", and the row after it (1000) shows "0", in line with
	    // MIN's default.
	    Num_Min.setSelectionFromTop(999-time_move,1001-time_move);
	    Num_Min.scrollTo(0,DPI_Multipule-41);
	    
	}
	 /**
	  * Installs the marker drag handler, the press images for the two buttons, and the scroll-stop
	  * readers for both wheels.
	  */
	 public void onTouchActive() {
        point.setOnTouchListener(new View.OnTouchListener(){
        	@Override
   	        public boolean onTouch(View v, MotionEvent event) {
 		            // ACTION_DOWN records the grab offset and then, like ACTION_MOVE, falls
 		            // through to the repositioning below; any other action only redraws and
 		            // returns.
 		            switch(event.getAction()){
 			              case MotionEvent.ACTION_DOWN:  
 			            	y=event.getY();
 			              break;   
 			              case MotionEvent.ACTION_MOVE:  
 			            	break;  
 			              default:
 			            	 DataView.invalidate();
 			            	 return true;
 			        }
 		            // Dragging the point maps its vertical position to a target pulse of 95..190
 		            my=event.getRawY()-y;
 		            // Clamps the marker between the positions for 190 (835/1920) and 95
 		            // (1685/1920) of the height.
 		            if(my>=height*1685F/1920F)
						my=height*1685F/1920F;
				    else if(my<=height*835F/1920F)
				    	my=height*835F/1920F;
				    // The inverse of the set_parms mapping, giving temp from 0 to 5.
				    temp=(height*1685F/1920F-my)/(height*170F/1920F);
		            // Rounds half up by checking the tenths digit: temp*19+95 = 126.35 gives 126,
		            // and 126.6 gives 127.
		            if(((temp*19.0F+95.0F)*10.0F)%10>=5.0F)
	      			      value=(int)(temp*19+95)+1;
	      			  else
	      			      value=(int)(temp*19+95);
		            pulse_num=value;
		            BT_Service.HR=(int)((float)pulse_num/(float)(220-AGE)*100.0F);
		            BT_Service.PULSE_TARGET=pulse_num;
		    		RelativeLayout.LayoutParams mPara;
		    		mPara = (RelativeLayout.LayoutParams)pulse.getLayoutParams(); 
		       		mPara.leftMargin=(int)((width*435F)/1080F);
		    	    mPara.topMargin=(int)my+(int)height*3/1920;
		    	    pulse.setLayoutParams(mPara); 
		    	    // The percentage is based on 220 minus AGE, as in the button handler.
		    	    pulse.setText(String.valueOf(value)+"("+String.valueOf((int)(((float)value/(float)(220-AGE))*100.0F))+"%)");
		    	    mPara = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
		    	  	mPara.leftMargin=(int)((width*202F)/1080F);
		    	    mPara.topMargin=(int)my;
		    	    point.setLayoutParams(mPara); 
	            // Redraws the data view so it follows the new target.
	            DataView.invalidate();
	            return true;
   	        }
        });
        // Swaps in the pressed image while touched; returning false lets the tap still reach
        // onClick.
        add.setOnTouchListener(new View.OnTouchListener(){
        	@Override
			public boolean onTouch(View v, MotionEvent event) {
	             if(event.getAction()==MotionEvent.ACTION_DOWN){
	            	add.setImageBitmap(add_press);
	             }else if(event.getAction()==MotionEvent.ACTION_UP){
	            	add.setImageBitmap(add_up);
	             }
	             
	             return false;
	        }
		});
        down.setOnTouchListener(new View.OnTouchListener(){
        	@Override
			public boolean onTouch(View v, MotionEvent event) {
	             if(event.getAction()==MotionEvent.ACTION_DOWN){
	            	down.setImageBitmap(down_press);
	             }else if(event.getAction()==MotionEvent.ACTION_UP){
	            	down.setImageBitmap(down_up);
	             }
	             return false;
	        }
		});
        // The wheels read their selection only when scrolling becomes idle; onScroll does nothing.
        Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener(){
        	@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, snap to the nearest row and read the selected tens digit
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// If the first row's top is above -(time_move*15+105), that row is mostly off
				// screen and the selected digit is two rows further down; otherwise it is the next
				// row down.
				if(Ten_Min.getChildAt(0).getTop()<-(time_move*15+105)){
					Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+105+58+time_move*35);
					// Example: with first visible 1001 (showing "3"), the normal case gives
					// (2+2)%9 = 4, the "4" in row 1002.
					TenMin=(Ten_Min.getFirstVisiblePosition()%9+3)%9;
					
				}
				else if(Ten_Min.getChildAt(0).getTop()>-(time_move*15+105)&&Ten_Min.getChildAt(0).getTop()<-(time_move*15+58)){
					Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+time_move*15);
					TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9;
				}
				else{
					Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+time_move*15);
					TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9;
				}
				// The modulus gives 0 for the row showing "9", so 0 is mapped back to 9.
				if(TenMin==0){
					TenMin=9;
				}
				// Example: TenMin 4 and MIN 0 give MIN_SEN 40 and stTime 2400.
				BT_Service.MIN_SEN=TenMin*10+MIN;
				BT_Service.stTime=BT_Service.MIN_SEN*60;
				break;
				default:
				break;
				}
			}
        });
        Num_Min.setOnScrollListener(new AbsListView.OnScrollListener(){
        	@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
        		
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, snap to the nearest row and read the selected units digit
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// The same snap rule as the tens wheel, but over 10 digits; with first visible 999
				// the normal case gives (9+1)%10 = 0.
				if(Num_Min.getChildAt(0).getTop()<-(time_move*15+105)){
					Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+106+58+time_move*35);
					MIN=(Num_Min.getFirstVisiblePosition()%10+2)%10;
					
				}
				else if(Num_Min.getChildAt(0).getTop()>-(time_move*15+105)&&Num_Min.getChildAt(0).getTop()<-(time_move*15+58)){
					Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+time_move*15);
					MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
				}
				else{
					Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+time_move*15);
					MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
				}
				BT_Service.MIN_SEN=TenMin*10+MIN;
				BT_Service.stTime=BT_Service.MIN_SEN*60;
				break;
				default:
				break;
				}
			}
        });
        
     }
	/**
	 * Only id 1 builds a dialog; its OK button opens MainActivity and closes this screen.
	 */
	public void showdialog(int id){   
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        android.content.DialogInterface.OnClickListener o=new android.content.DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface dialog,int which){ 
        		Intent intent=new Intent();
   				intent.setClass(Set_P10.this,MainActivity.class);
   				startActivity(intent);
   				Set_P10.this.finish();
	        } 
        }; 
        builder.setTitle(R.string.his_Notice);
        switch(id){   
        case 1:  
			builder.setNeutralButton(R.string.common_ok,o);  
        	builder.setMessage(R.string.common_safety_key); 
        	builder.show();
        break;  
        default:  
        	break;   
           }      
         } 
	/**
	 * Each tap moves the target by one beat within 95..190 and repeats the set_parms mapping to
	 * move the marker and label; the offset here is not cast to int before the subtraction.
	 */
	@Override
	public void onClick(View v) {
		RelativeLayout.LayoutParams mPara;
 		if(v==add){
 			pulse_num+=1;
 			 if(pulse_num>=190){
 		  		 pulse_num=190;
 		  	 }
 		  	temp=((float)pulse_num-95F)/19F;
 		  	my=height*1685F/1920F-temp*170F*height/1920F;
 		  	BT_Service.HR=(int)((float)pulse_num/(float)(220-AGE)*100.0F);
 		  	BT_Service.PULSE_TARGET=pulse_num;
 		  	mPara = (RelativeLayout.LayoutParams)pulse.getLayoutParams(); 
 	     	mPara.leftMargin=(int)((width*435F)/1080F);
 	        mPara.topMargin=(int)my+(int)height*3/1920;
 	        pulse.setLayoutParams(mPara); 
 	        pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)(((float)pulse_num/(float)(220-AGE))*100.0F))+"%)");
 	        mPara = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
 	      	mPara.leftMargin=(int)((width*202F)/1080F);
 	        mPara.topMargin=(int)my;
 	        point.setLayoutParams(mPara);
 		}
 		else if(v==down){
 			pulse_num-=1;
 			 if(pulse_num<=95){
 		  		 pulse_num=95;
 		  	 }
 		  	temp=((float)pulse_num-95F)/19F;
 		  	my=height*1685F/1920F-temp*170F*height/1920F;
 		  	BT_Service.HR=(int)((float)pulse_num/(float)(220-AGE)*100.0F);
 		  	BT_Service.PULSE_TARGET=pulse_num;
 		  	mPara = (RelativeLayout.LayoutParams)pulse.getLayoutParams(); 
 	     	mPara.leftMargin=(int)((width*435F)/1080F);
 	        mPara.topMargin=(int)my+(int)height*3/1920;
 	        pulse.setLayoutParams(mPara); 
 	        pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int)(((float)pulse_num/(float)(220-AGE))*100.0F))+"%)");
 	        mPara = (RelativeLayout.LayoutParams)point.getLayoutParams(); 
 	      	mPara.leftMargin=(int)((width*202F)/1080F);
 	        mPara.topMargin=(int)my;
 	        point.setLayoutParams(mPara);
 		}
	}
	/**
	 * The menu key is swallowed; the back key returns to XT8000_Program and closes this screen.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU){
            return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent intent=new Intent();
	        intent.setClass(Set_P10.this,XT8000_Program.class);
        	startActivity(intent); 
        	Set_P10.this.finish();
            return true;
            }
        return false;
	}
	
	
	/**
	 * Interrupting wakes the polling thread from sleep, and the resulting InterruptedException
	 * ends its loop.
	 */
	protected void onDestroy() {
	      super.onDestroy();
	      if(START.isAlive()){
	    	  START.interrupt();
	      }
	      
	    }
	 /**
	  * Polls BT_Service every 500 ms until one of three states appears, acts on the first match
	  * and stops.
	  */
	 private class RunThread extends Thread{
	    	public void run(){
	    		try {
	    	        while(true){
	    	        	if(BT_Service.RUNSTATE==222){
	    	        		start_run();
	    	        		break;
	    	        	}
	    	        	else if(BT_Service.CONNECTSTATE==2222){
	    	        		Intent intent=new Intent();
	         				intent.setClass(Set_P10.this,MainActivity.class);
	         				startActivity(intent);
	         				Set_P10.this.finish();
	    	        		break;
	    	        	}
	    	        	else if(BT_Service.RUNSTATE==777){
	    	        		// The dialog has to be built on the main thread, so the request goes
	    	        		// through the handler as message 400.
	    	        		Message msg = new Message();
							msg.what=400;
	    	        		handler.sendMessage(msg);
	    	        		break;
	    	        	}
	    	        	Thread.sleep(500); 
	    	        }
	    	    } catch (InterruptedException e) {
	    	        e.printStackTrace();
	    	    }
	    	}
		}
	 /**
	  * Created as a field while the activity is constructed on the main thread, so handleMessage
	  * runs there.
	  */
	 private Handler handler = new Handler(){
  	    @Override
  	    public void handleMessage(Message msg) {
  	        super.handleMessage(msg); 
  	        if(msg.what==400){
          		showdialog(1);
			} 
  	        
  	    }
  	};
	/**
	 * Opens Run_P10 and closes this screen so that back does not return here.
	 */
	public void start_run(){
		Intent i=new Intent();
		i.setClass(this,Run_P10.class);
		startActivity(i);
		finish();
	}
	/**
	 * Scales by width/720 and height/1280. On a 1080x1920 layout both factors are 1.5, so a
	 * 100x100 image becomes 150x150.
	 */
	private Bitmap scale(Bitmap bm){
		  int w =bm.getWidth();
		  int h =bm.getHeight();
		  Matrix matrix = new Matrix();
	      float scaleWidht = ((float)width/720);
	      float scaleHeight =((float)height/1280);
	      matrix.postScale(scaleWidht, scaleHeight);
	      return Bitmap.createBitmap(bm, 0, 0, w,h,matrix,true);
	}
	/**
	 * RGB_565 uses 2 bytes per pixel and has no alpha; the stream is closed in finally, and errors
	 * on close are ignored. decodeStream returns null when decoding fails.
	 */
	public Bitmap decodeFile(int c) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig=Bitmap.Config.RGB_565;
        	    options.inPurgeable = true; 
        	    options.inInputShareable = true;
                InputStream is=getResources().openRawResource(c);
                try{
                	return BitmapFactory.decodeStream(is, null, options);
                }finally{
                	try{
                		is.close();
                	}catch(IOException e){
                	}
                }
       }
	/**
	 * A count of Integer.MAX_VALUE makes the list effectively endless, and position % 10 cycles
	 * the digits; each getView inflates a new row sized to 165/1080 of the width.
	 */
	public class Min_Num_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		public Min_Num_Adapter(Context context){ 
	        myInflater = LayoutInflater.from(context);
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
	        num = (TextView)convertView.findViewById(R.id.Min);
	        num.getLayoutParams().height=(int)((width * 165F)/1080F);
	    	num.setLayoutParams(num.getLayoutParams());
	    	num.setText(string[position%string.length]);
	    	num.setTextSize(TypedValue.COMPLEX_UNIT_PX,(width * 150F)/1080F);
	    	return convertView;
		}
		
	}
	/**
	 * The same as the units adapter, but it cycles the nine entries "1" to "9", so row p shows
	 * ten_string[p % 9].
	 */
	public class Min_Ten_Adapter extends BaseAdapter {
		private LayoutInflater myInflater;
		public Min_Ten_Adapter(Context context){ 
	        myInflater = LayoutInflater.from(context);
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
	        ten = (TextView)convertView.findViewById(R.id.Min);
	        ten.getLayoutParams().height=(int)((width * 165F)/1080F);
			ten.setLayoutParams(ten.getLayoutParams());
			ten.setText(ten_string[position%ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX,(width * 150F)/1080F);
	        return convertView;
		}
	}
}
