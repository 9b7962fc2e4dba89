/*
 * Lets the user pick a workout goal of time, distance or calories, writes each choice into static
 * fields of BT_Service, and then waits for a run to begin. onCreate wires the views and starts a
 * RunThread that polls BT_Service every 500 ms; depending on the state it finds, it opens
 * Run_Manual, returns to MainActivity, or asks handler to show a key-lock dialog on the UI thread.
 * Once the first layout pass gives the screen size, set_parms places every view in proportion to a
 * 1080x1920 reference and loads bitmaps scaled against 720x1280, caching them in static fields.
 * Two endless ListViews act as minute wheels, and their snapped positions set the tens and units
 * of the time goal.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Goal extends Activity implements OnClickListener{
	/**
	 * Message code that RunThread posts and handler turns into showdialog(1).
	 */
	private static final int WARNING_KEY_LOCK = 400;

	private RelativeLayout layout;
	private LinearLayout BGData;
	private ImageView mode,Logo_Image,time_bg,notice_bg,notice,set_min_ten,set_min;
	private ImageButton tick_time,tick_dis,tick_cal,cal_add,cal_res,dis_add,dis_res;
	private ListView Ten_Min,Num_Min;
	private TextView num,ten,colon;
	/**
	 * Custom panel added to BGData in onCreate; onClick calls invalidate on it after every change
	 * to a goal value.
	 */
	private Goal_Data DataView;
	
	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	
	private Min_Ten_Adapter min_ten_adapter = null;
	private Min_Num_Adapter min_num_adapter = null;
	/**
	 * Wheel labels. The units wheel cycles through ten entries, 0 to 9. The tens wheel cycles
	 * through nine entries, 1 to 9, so the tens digit is never 0 and the shortest time goal is 10
	 * minutes.
	 */
	private String[] string = new String[]{"0","1","2","3","4","5","6","7","8","9"};
	private String[] ten_string = new String[]{"1","2","3","4","5","6","7","8","9"};

	/**
	 * Row-offset factor for tall screens: height/640 rounded half up, set only when height > 1280.
	 * Because it is static, shorter screens keep whatever value it already held, which is 0 at
	 * first load.
	 */
	public static int time_move;
	/**
	 * Root layout size in pixels, filled by set_parms. scale and both adapters read these values,
	 * so they are 0 until the first layout pass.
	 */
	public static int width = 0;
	public static int height = 0;
	
	/**
	 * Which goal tick is selected; each onClick tick branch leaves exactly one flag true. Being
	 * static, they are not reset when a new instance is created, while set_parms always shows the
	 * time controls.
	 */
	public static boolean choice_dis = false;
	public static boolean choice_cal = false;
	public static boolean choice_time = true;
	
	/**
	 * Current units and tens digits of the time goal, updated when a wheel stops. TenMin 3 and MIN
	 * 0 give 30 minutes, the 1800 s that onCreate stores.
	 */
	private int MIN = 0;
	private int TenMin = 3;
	
	private int densityDPI = 0;
	/**
	 * Vertical fine offset chosen in set_parms and added to the initial wheel scroll; it stays 0
	 * unless one of its two cases applies.
	 */
	private int DPI_Multipule = 0;
	
	/**
	 * Decoded, scaled images shared by all instances. set_parms decodes each one only when it is
	 * null, except mode_b, which is rebuilt on every call because it depends on
	 * BT_Service.PROGRAM.
	 */
	private static Bitmap background_b;	
    private static Bitmap Logo;   
    private static Bitmap mode_b;
    private static Bitmap time_bg_b;
    private static Bitmap time_bg_b_non;    
	private static Bitmap set_min_b;
    private static Bitmap notice_bg_b;
    private static Bitmap notice_b;
    private static Bitmap tick_b;
    private static Bitmap tick_non_b;
    private static Bitmap cal_add_up,cal_down_up,dis_add_up,dis_down_up;
    private static Bitmap cal_add_press,cal_down_press,dis_add_press,dis_down_press;

	
	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM must lie in 1..13 for set_parms to find an
	 * image.
	 */
	private int[] pmode = new int[]{
			R.drawable.manual_run ,    R.drawable.goal_run ,       R.drawable.goal_run, 
			R.drawable.goal_run,       R.drawable.target_run ,     R.drawable.hill_run, 
			R.drawable.interval_run ,  R.drawable.cardio_run,      R.drawable.fat_burn_run,
			R.drawable.interval_run,   R.drawable.gerkin_run,      R.drawable.custom_run,
			R.drawable.reverse_run,
	};  //按順序P1~P13
	
	
	/**
	 * Polls BT_Service twice a second until one of three states appears, acts once and exits. An
	 * interrupt during sleep lands in the catch outside the loop, which ends the thread; onDestroy
	 * relies on this.
	 */
	private class RunThread extends Thread {				
        @Override
        public void run() {
        	try{
        		while(true){
        			// RUNSTATE 222 is tested first, so it wins even if CONNECTSTATE is 2222 at the
        			// same moment.
        			if(BT_Service.RUNSTATE ==222 )				{				
        				start_run(); 	
        				break;	
                	}
        			else if (BT_Service.CONNECTSTATE == 2222){
        				Intent intent = new Intent();
				        intent.setClass(Set_Goal.this, MainActivity.class);
				        startActivity(intent);
				        finish();	
        				break;
        			}
        			else if (BT_Service.RUNSTATE == 777){
        				// Dialogs must be built on the UI thread, so this case hands off to
        				// handler instead of calling showdialog directly.
        				Message m = new Message();
		                m.what=WARNING_KEY_LOCK;
		                Set_Goal.this.handler.sendMessage(m);	
        				break;
        			}
                	else {                			
                		sleep(500);
                	}
        		}        	
        	}
        	catch(InterruptedException e){
        		e.printStackTrace();

        	}
        }
	};	
	
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so it is bound to the main looper and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            
            switch (m.what) {              
            case WARNING_KEY_LOCK:
           	 	showdialog(1);
                break;
           
            }
        }
	};
	
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);    
	    // requestWindowFeature has to come before setContentView, which adds the content.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    setContentView(R.layout.choice_time_dis_cal);
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    densityDPI= dm.densityDpi; 
 
	    layout = (RelativeLayout) findViewById(R.id.layout);
	    mode = (ImageView) findViewById(R.id.Mode);
	    Logo_Image = (ImageView) findViewById(R.id.Logo);	   
	    BGData =(LinearLayout) findViewById(R.id.Run_data);	    
	    DataView = new Goal_Data(this);
		BGData.addView(DataView);		
		// Drawing of the data panel goes through a software layer rather than hardware
		// acceleration.
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    
	    time_bg = (ImageView) findViewById(R.id.Time_bg);
	    set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
	    set_min = (ImageView) findViewById(R.id.set_min_num);
	    
	    tick_time = (ImageButton) findViewById(R.id.time_tick);
	    tick_dis = (ImageButton) findViewById(R.id.dis_tick);
	    tick_cal = (ImageButton) findViewById(R.id.cal_tick);
	    cal_add = (ImageButton) findViewById(R.id.cal_up);
	    cal_res = (ImageButton) findViewById(R.id.cal_down);
	    dis_add = (ImageButton) findViewById(R.id.dis_up);
	    dis_res = (ImageButton) findViewById(R.id.dis_down);
	    
	    notice_bg = (ImageView) findViewById(R.id.Notice_bg);
	    notice = (ImageView) findViewById(R.id.Notice);    
	    
	    colon = (TextView) findViewById(R.id.Colon); 
		Ten_Min = (ListView) findViewById(R.id.ten_min);
		Num_Min = (ListView) findViewById(R.id.num_min);
		
		// Fully transparent backgrounds leave only the bitmaps that set_parms assigns visible.
		tick_time.getBackground().setAlpha(0);
		tick_dis.getBackground().setAlpha(0);
		tick_cal.getBackground().setAlpha(0);
		cal_add.getBackground().setAlpha(0);
		cal_res.getBackground().setAlpha(0);
		dis_add.getBackground().setAlpha(0);
		dis_res.getBackground().setAlpha(0);
		tick_time.setOnClickListener(this);
		tick_dis.setOnClickListener(this);
		tick_cal.setOnClickListener(this);
		cal_add.setOnClickListener(this);
		cal_res.setOnClickListener(this);
		dis_add.setOnClickListener(this);
		dis_res.setOnClickListener(this);
		
		// View sizes are still 0 during onCreate, so set_parms waits for the first layout pass.
		// The listener removes itself before calling set_parms, so later layout passes do not
		// repeat the work.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);				
				set_parms();
			}
		});
		// The default goal is applied only when clearParam returns true: counting down by time
		// from 1800 s, which matches the wheels' initial 3 and 0.
		if(BT_Service.clearParam()){			
			BT_Service.IsCountDown_Time = true;
			BT_Service.stTime = 1800;
		}
		// Listeners are attached before set_parms gives the wheels their adapters, and polling
		// begins before the first layout.
		onTouchActive();				
        START.start();	
		
    }
   
	Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

    /**
     * Runs once, after the first layout. It sets width and height first because scale and the
     * adapters read them. It then positions each view as a fraction of 1080x1920 using integer
     * division; on a 720-wide screen, for example, the logo's leftMargin is 720*66/1080 = 44.
     * Finally it creates the wheel adapters, picks the scroll offsets and shows only the time-goal
     * controls.
     */
    private void set_parms(){
	    	
	    width = layout.getWidth();
		height = layout.getHeight();	
		
		if(background_b == null)
	    	background_b = scale(decodeFile(R.drawable.bg));   
	    layout.setBackground(bitmapToDrawable(background_b));
	    
	    LayoutParams lpLogo = (LayoutParams) Logo_Image.getLayoutParams();

		lpLogo.leftMargin = width*66/1080;
		lpLogo.topMargin = height*97/1920;
		Logo_Image.setLayoutParams(lpLogo);
		
		if(Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		
		LayoutParams lp = (LayoutParams) mode.getLayoutParams();
		
		lp.leftMargin = width*555/1080;
		lp.topMargin = height*97/1920;
		mode.setLayoutParams(lp);
		
		
		// PROGRAM 1 maps to index 0.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));	
		mode.setImageBitmap(mode_b);
		
		LayoutParams lpTimeBG = (LayoutParams) time_bg.getLayoutParams();
		
		// With integer division, any width from 1080 to 2159 gives a 1 px margin, and anything
		// narrower gives 0.
		lpTimeBG.leftMargin = width/1080;
		lpTimeBG.topMargin = height*825/1920;
		time_bg.setLayoutParams(lpTimeBG);
		
		time_bg.getLayoutParams().width = width * 933 /1080;
		time_bg.getLayoutParams().height = height * 372/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams());
		
		// If either image of the pair is missing, both are decoded again so they stay at the same
		// scale.
		if(time_bg_b == null || time_bg_b_non == null){
			time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
			time_bg_b_non = scale(decodeFile(R.drawable.time_non));	
		}
	    time_bg.setImageBitmap(time_bg_b);
	    
	    LayoutParams lpTen = (LayoutParams) set_min_ten.getLayoutParams();
		
		lpTen.leftMargin = width*207/1080;
		lpTen.topMargin = height*903/1920;
		set_min_ten.setLayoutParams(lpTen);
		
		if(set_min_b == null)			
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));	
		set_min_ten.setImageBitmap(set_min_b);

		LayoutParams lpSetNum = (LayoutParams) set_min.getLayoutParams();
		
		lpSetNum.leftMargin = width*352/1080;
		lpSetNum.topMargin = height*903/1920;
		set_min.setLayoutParams(lpSetNum);
				
		// set_min_b was filled just above, so this test is false and both minute backgrounds share
		// one bitmap.
		if(set_min_b == null)	
			set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));	
		set_min.setImageBitmap(set_min_b);
		
		LayoutParams lpNotice = (LayoutParams) notice_bg.getLayoutParams();
		
		lpNotice.leftMargin =width/1080;
		lpNotice.bottomMargin = height/1920;
		notice_bg.setLayoutParams(lpNotice);
		
		if(notice_bg_b == null)	
			notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));	
		notice_bg.setImageBitmap(notice_bg_b);
		
		LayoutParams lpNoticeTxt = (LayoutParams) notice.getLayoutParams();
		
		lpNoticeTxt.leftMargin = width/1080;

		lpNoticeTxt.bottomMargin = height*15/1920;
		notice.setLayoutParams(lpNoticeTxt);
		
		if(notice_b == null)	
			notice_b = scale(decodeFile(R.drawable.notice_word));	
		notice.setImageBitmap(notice_b);
		
		RelativeLayout.LayoutParams lpColon = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		
		lpColon.leftMargin = width*525/1080;
		lpColon.topMargin = height*903/1920;
		colon.setLayoutParams(lpColon);
		
		colon.setText(":  0 0");
		// Text size is in raw pixels tied to width: 150 px at width 1080, 100 px at 720.
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
		
		RelativeLayout.LayoutParams lpTenMin = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
		
		lpTenMin.leftMargin = width*234/1080;
		lpTenMin.topMargin = height*825/1920;
		Ten_Min.setLayoutParams(lpTenMin);
		// Each wheel is 225/1080 of the width and 367/1920 of the height; at 1080x1920 that is 225
		// by 367 px, a little over two 165 px rows.
		Ten_Min.getLayoutParams().width = width * 225 /1080;
		Ten_Min.getLayoutParams().height = height * 367/1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
				
		RelativeLayout.LayoutParams lpNumMin = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
		
		lpNumMin.leftMargin = width*380/1080;
		lpNumMin.topMargin = height*825/1920;
		Num_Min.setLayoutParams(lpNumMin);
		Num_Min.getLayoutParams().width = width * 225 /1080;
		Num_Min.getLayoutParams().height = height * 367/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		LayoutParams lpDATA = (LayoutParams) BGData.getLayoutParams();
			
		lpDATA.leftMargin = width*30/1080;
		lpDATA.topMargin = height*450/1920;
		BGData.setLayoutParams(lpDATA);
		
		
		RelativeLayout.LayoutParams lpTime_tick = (RelativeLayout.LayoutParams) tick_time.getLayoutParams();
		
		lpTime_tick.leftMargin = width*75/1080;
		lpTime_tick.bottomMargin = height*1350/1920;
		tick_time.setLayoutParams(lpTime_tick);	
		
		if(tick_b == null || tick_non_b == null ){			
			tick_b = scale(decodeFile(R.drawable.tick));		
			tick_non_b = scale(decodeFile(R.drawable.tick_non));
		}
		tick_time.setImageBitmap(tick_b);
		
		RelativeLayout.LayoutParams lpDis_tick = (RelativeLayout.LayoutParams) tick_dis.getLayoutParams();
		
		lpDis_tick.leftMargin = width*75/1080;
		lpDis_tick.bottomMargin = height*1230/1920;
		tick_dis.setLayoutParams(lpDis_tick);	
		tick_dis.setImageBitmap(tick_non_b);
		
		RelativeLayout.LayoutParams lpCal_tick = (RelativeLayout.LayoutParams) tick_cal.getLayoutParams();
		
		lpCal_tick.leftMargin = width*75/1080;
		lpCal_tick.bottomMargin = height*1110/1920;
		tick_cal.setLayoutParams(lpCal_tick);	
		tick_cal.setImageBitmap(tick_non_b);	
		
		RelativeLayout.LayoutParams lpCal_add = (RelativeLayout.LayoutParams) cal_add.getLayoutParams();
		
		lpCal_add.leftMargin = width*798/1080;
		lpCal_add.topMargin = height*1432/1920;
		cal_add.setLayoutParams(lpCal_add);		

		if(cal_add_up == null || cal_add_press == null){			
			cal_add_up = scale(decodeFile(R.drawable.btn_calories_up));	
			cal_add_press = scale(decodeFile(R.drawable.btn_calories_up_press));
		}
		cal_add.setImageBitmap(cal_add_up);	
		
		RelativeLayout.LayoutParams lpCal_res = (RelativeLayout.LayoutParams) cal_res.getLayoutParams();
		
		lpCal_res.leftMargin = width*798/1080;
		lpCal_res.topMargin = height*1627/1920;
		cal_res.setLayoutParams(lpCal_res);		
		
		if(cal_down_up == null || cal_down_press == null){		
			cal_down_up = scale(decodeFile(R.drawable.btn_calories_down));
			cal_down_press = scale(decodeFile(R.drawable.btn_calories_down_press));
		}
		cal_res.setImageBitmap(cal_down_up);	
		
		RelativeLayout.LayoutParams lpDis_add = (RelativeLayout.LayoutParams) dis_add.getLayoutParams();
		
		lpDis_add.leftMargin = width*327/1080;
		lpDis_add.topMargin = height*1425/1920;
		dis_add.setLayoutParams(lpDis_add);	
		
		if(dis_add_up == null || dis_add_press == null){		
			dis_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			dis_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		dis_add.setImageBitmap(dis_add_up);	
		
		RelativeLayout.LayoutParams lpDis_res = (RelativeLayout.LayoutParams) dis_res.getLayoutParams();
		
		lpDis_res.leftMargin = width*327/1080;
		lpDis_res.topMargin = height*1627/1920;
		dis_res.setLayoutParams(lpDis_res);	
		
		if(dis_down_up == null || dis_down_press == null){		
			dis_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			dis_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		dis_res.setImageBitmap(dis_down_up);	

		min_ten_adapter = new Min_Ten_Adapter(this);
    	min_num_adapter = new Min_Num_Adapter(this);
    	
		// Rounds height/640 half up. For a height of 1920, 1.5*2 = 3.0 and 30 % 10 = 0, so
		// time_move = 3. For 1800, 2.8125 gives 28.125 % 10 = 8.125 ≥ 5, so time_move = 2 + 1 = 3.
		if(height>1280){
    		if((height/1280f*2*10)%10 >= 5)
		    	time_move = (int) (height/1280f *2 ) +1 ;
		    else
		    	time_move = (int) (height/1280f * 2);
    	}	
		
		// Any densityDpi from 320 to 479 divides to 2, so with a height under 1280 this gives 12/2
		// = 6. Heights strictly between 1280 and 1920 give -12, and every other case leaves 0.
		if(densityDPI/160 == 2 && height< 1280){
			DPI_Multipule = 12/(densityDPI/160);
		}	
		else if(height< 1920 && height> 1280){
			DPI_Multipule = -12;
		}
		
		Ten_Min.setAdapter(min_ten_adapter);										
		Ten_Min.setDividerHeight(0);		
		Ten_Min.setVerticalScrollBarEnabled(false);
		// Starts deep in the endless list so the wheel can also scroll upward. With time_move 3,
		// position 998 is placed 1000 px from the top; the units wheel starts two positions
		// earlier.
		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);
		// Shifts the content by DPI_Multipule - 41 px, for example -41 when DPI_Multipule is 0.
		Ten_Min.scrollTo(0, 0+(DPI_Multipule-41));
		
		Num_Min.setAdapter(min_num_adapter);										
		Num_Min.setDividerHeight(0);		
		Num_Min.setVerticalScrollBarEnabled(false);
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);
		Num_Min.scrollTo(0, 0+(DPI_Multipule-41));
		
		// Time is the default goal, so only its controls are shown.
		time_bg.setVisibility(View.VISIBLE);
		set_min_ten.setVisibility(View.VISIBLE);
		set_min.setVisibility(View.VISIBLE);
		Ten_Min.setVisibility(View.VISIBLE);
		Num_Min.setVisibility(View.VISIBLE);
		colon.setVisibility(View.VISIBLE);
			
		cal_add.setVisibility(View.GONE);
		cal_res.setVisibility(View.GONE);
		dis_add.setVisibility(View.GONE);
		dis_res.setVisibility(View.GONE);
		
}	
    
    /**
     * Scales against 720x1280: at 1080x1920 both factors are 1.5, so a 100x60 image becomes
     * 150x90. width and height must already be set by set_parms.
     */
    private Bitmap scale(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float)width / 720);
		float scaleHeight = ((float)height / 1280);
	
		matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
   	 	return resizedBitmap;
	}
    
    /**
     * openRawResource hands over the raw bytes, so no density scaling is applied during decoding.
     * RGB_565 stores 2 bytes per pixel and has no alpha channel. The stream is closed in finally
     * even if decoding throws, and a failure to close is only logged.
     */
    public Bitmap decodeFile(int resId) {  
        BitmapFactory.Options options = new  BitmapFactory.Options();  
        options.inPreferredConfig = Bitmap.Config.RGB_565;  
        options.inPurgeable=true;  
        options.inInputShareable=true;  
        InputStream is=getResources().openRawResource(resId);  
      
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
     * Attaches the snap-and-read logic to both wheels and the pressed-image swaps to the four
     * plus/minus buttons.
     */
    public void onTouchActive(){    	
    	Ten_Min.setOnScrollListener(new OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {				
				switch (scrollState){
	    		case SCROLL_STATE_IDLE:
	    		{	  			
	    			boolean pixel = false;
		    		int pixel2 = 0;
		    		
		    		// When the wheel stops, the first row's top decides the snap. With time_move 3
		    		// the thresholds are -150 and -103. A top of -200 lies below -150, so the
		    		// wheel scrolls to -200 + 105 + 58 + 105 = 68, and pixel records that the
		    		// chosen row is two below the first visible one. Any other top scrolls to top
		    		// + 103, because the last two branches compute the same value.
		    		if(Ten_Min.getChildAt(0).getTop() < -(105+15*time_move)){		    			
		    			pixel2 =  Ten_Min.getChildAt(0).getTop()+105+58+35*time_move;
		    			pixel = true;
		    		}
		    		else if((Ten_Min.getChildAt(0).getTop() > -(105+15*time_move)) && (Ten_Min.getChildAt(0).getTop() < -(58+15*time_move))){
		    			pixel2 =  Ten_Min.getChildAt(0).getTop()+58+15*time_move;		    	
		    		}
		    		else{		    			
		    			pixel2 =  Ten_Min.getChildAt(0).getTop()+58+15*time_move;
		    		}
		    			    		
		    		Ten_Min.scrollTo(0, 0+pixel2);
		    		
		    		// Row p of ten_string shows digit p % 9 + 1, so (2 + p % 9) % 9 is the digit
		    		// of row p + 1, and the pixel form gives row p + 2. For p = 998, 998 % 9 = 8,
		    		// giving (2 + 8) % 9 = 1, or 2 with pixel.
		    		if(pixel)		    	
		    			TenMin = (int) (3+(Ten_Min.getFirstVisiblePosition() % 9))%9;					
					else    	
		    			TenMin = (int) (2+(Ten_Min.getFirstVisiblePosition() % 9))%9;					
		    		
		    		// A result of 0 stands for digit 9, keeping TenMin in 1..9.
		    		if(TenMin == 0)
		    			TenMin = 9;
	    			
		    		// The minutes goal is TenMin*10 + MIN, in the range 10..99, and stTime is the
		    		// same in seconds; 3 and 5 give 35 minutes and 2100 s.
		    		BT_Service.MIN_SEN = TenMin * 10 +MIN ;
	    			BT_Service.stTime = BT_Service.MIN_SEN * 60;
	    			
	    		}
	    		break;
	    		}			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {				
			}
		});
    	
    	Num_Min.setOnScrollListener(new OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {				
				switch (scrollState){
	    		case SCROLL_STATE_IDLE:
	    		{		    		
	    			boolean pixel = false;
		    		int pixel2 = 0;
		  
		    		if(Num_Min.getChildAt(0).getTop() < -(105+15*time_move)){		    			
		    			// Same snap as the tens wheel, but one pixel further in the far case.
		    			pixel2 =  Num_Min.getChildAt(0).getTop()+105+1+58+35*time_move;
		    			pixel = true;
		    		}
		    		else if((Num_Min.getChildAt(0).getTop() > -(105+15*time_move)) && (Num_Min.getChildAt(0).getTop() < -(58+15*time_move))){
		    			pixel2 =  Num_Min.getChildAt(0).getTop()+58+15*time_move;
		    	
		    		}
		    		else{		    			
		    			pixel2 =  Num_Min.getChildAt(0).getTop()+58+15*time_move;		    			
		    		}

		    		Num_Min.scrollTo(0, 0+pixel2);
		    		
		    		if(pixel){		    	
		    			// Row p of string shows p % 10, so MIN is the digit of row p + 1, or of
		    			// row p + 2 with pixel. For p = 996, (1 + 6) % 10 = 7. The range is 0..9,
		    			// so no remap is needed.
		    			MIN = (int) (2+(Num_Min.getFirstVisiblePosition() % 10))%10;					
					}
		    		else{    	
		    			MIN = (int) (1+(Num_Min.getFirstVisiblePosition() % 10))%10;					
		    		}
		    		// Uses the latest TenMin, so stopping either wheel keeps the total current.
		    		BT_Service.MIN_SEN = TenMin * 10+MIN ;
		    		BT_Service.stTime = BT_Service.MIN_SEN * 60;
		    		
	    		}
	    		break;
	    		}		
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {				
			}
		});
    	
    	// Shows the pressed image on ACTION_DOWN and the normal one on ACTION_UP. Returning false
    	// lets the click still reach onClick.
    	cal_add.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					cal_add.setImageBitmap(cal_add_press);	
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					cal_add.setImageBitmap(cal_add_up);	
				}
				return false;
			}
		});
		
		cal_res.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					cal_res.setImageBitmap(cal_down_press);	
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					cal_res.setImageBitmap(cal_down_up);	
				}
				return false;
			}
		});
		
		dis_add.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					dis_add.setImageBitmap(dis_add_press);	
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					dis_add.setImageBitmap(dis_add_up);	
				}
				return false;
			}
		});
		
		dis_res.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					dis_res.setImageBitmap(dis_down_press);	
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					dis_res.setImageBitmap(dis_down_up);	
				}
				return false;
			}
		});
    }
    
    /**
     * Only flag 1 builds and shows a dialog: the safety-key message with one button that opens
     * MainActivity and finishes this screen. Any other flag shows nothing.
     */
    public void showdialog (int flag){
		Builder builder = new AlertDialog.Builder(this);
	      
	    DialogInterface.OnClickListener clk = new DialogInterface.OnClickListener(){
          @Override
	       public void onClick(DialogInterface dialog, int which) {
		       Intent intent = new Intent();
		 	   intent.setClass(Set_Goal.this, MainActivity.class);
		 	   startActivity(intent);
		 	   finish();
	        }
	     };
		      
	    builder.setTitle(R.string.his_Notice);
	    switch (flag){
		case 1:			
			builder.setNeutralButton(R.string.common_ok, clk);
			builder.setMessage(R.string.common_safety_key);
			builder.show();
			break;
	    }
	}
    
    /**
     * Called from RunThread. It opens Run_Manual and finishes this activity, removing it from the
     * back stack.
     */
    public void start_run(){
		
		Intent intent = new Intent();
		intent.setClass(this, Run_Manual.class);

		startActivity(intent);
		finish();	
	}
	
	/**
	 * getCount returns Integer.MAX_VALUE, so the list runs on downward indefinitely, and the start
	 * near position 1000 leaves room above. Labels repeat every nine rows.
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
			// A new row is inflated on every call and convertView is not reused. Row height
			// follows width: 165 px at width 1080, 110 px at 720.
			convertView = myInflater.inflate(R.layout.time_set, null);			
			// ten ends up holding only the most recently built row.
			ten = (TextView) convertView
					.findViewById(R.id.Min);
			ten.getLayoutParams().height = width * 165/1080;
			ten.setLayoutParams(ten.getLayoutParams());			
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
				
			return convertView;			
		}

	}	
	
	/**
	 * Same endless scheme as Min_Ten_Adapter, with labels repeating every ten rows.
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
			convertView = myInflater.inflate(R.layout.time_set, null);
			
			num = (TextView) convertView
					.findViewById(R.id.Min);
			num.getLayoutParams().height = width * 165/1080;
			num.setLayoutParams(num.getLayoutParams());		
		    num.setText(string[position % string.length]);
		    num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
	        return convertView;
			
		}

	}	
	
	/**
	 * Menu is swallowed. Back opens the program screen matching BT_Service.product(), either PT7
	 * or PT10, and finishes this one. Any other product, and every other key, returns false
	 * without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){		

		if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			return true;
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(BT_Service.product().equals("PT7")){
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
	
	/**
	 * The interrupt wakes RunThread from sleep, and the exception ends its loop.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		if(START.isAlive())
		{
			START.interrupt();
		}	
	}

	@Override
	public void onClick(View src) {		
	
		// With UNIT 170 the distance ranges over 500..2000, and any other unit over 300..1200, in
		// steps of 100. At UNIT 170, 2000 + 100 clamps back to 2000. Each press also copies the
		// clamped value into stDist.
		if(src == dis_add){
			
			if(BT_Service.UNIT == 170){	
				
					BT_Service.DISTANCE += 100;
					if(BT_Service.DISTANCE >= 2000)
						BT_Service.DISTANCE=2000;			
			}
			else{	
				
					BT_Service.DISTANCE += 100;
					if(BT_Service.DISTANCE >= 1200)
						BT_Service.DISTANCE =1200;
							
			}
			BT_Service.stDist = BT_Service.DISTANCE;
			DataView.invalidate();
		}
		else if(src == dis_res){
			
			if(BT_Service.UNIT == 170){			
				
					BT_Service.DISTANCE -= 100;
					if(BT_Service.DISTANCE <= 500)
						BT_Service.DISTANCE=500;				
			}
			else{	
				
					BT_Service.DISTANCE -= 100;
					if(BT_Service.DISTANCE <= 300)
						BT_Service.DISTANCE =300;		
			}
			BT_Service.stDist = BT_Service.DISTANCE;
			DataView.invalidate();
		}
		
		// Calories move in steps of 50, clamped to 50..990. 950 + 50 = 1000 clamps to 990, and a
		// later minus then gives 940, off the 50 grid.
		if(src == cal_add){
			BT_Service.CALORIES += 50;
			if(BT_Service.CALORIES >= 990)
				BT_Service.CALORIES =990;
			BT_Service.stCal = BT_Service.CALORIES;
			DataView.invalidate();
		}
		else if(src == cal_res){
			BT_Service.CALORIES -= 50;	
			if(BT_Service.CALORIES <= 50)
				BT_Service.CALORIES =50;
			BT_Service.stCal = BT_Service.CALORIES;
			DataView.invalidate();
		}
		
		// Choosing time always sets PROGRAM to 2 and rebuilds MIN_SEN from the wheels. The
		// distance and calorie branches change PROGRAM only when ChoiceProgram is false. Each
		// branch zeroes the other goal values and switches which controls are visible.
		if(src == tick_time){

			choice_time = true;
			choice_dis = false;
			choice_cal = false;
				
			BT_Service.SetGoal_PROGRAM = 2;
			BT_Service.PROGRAM = 2;
			BT_Service.MIN_SEN = TenMin * 10 + MIN;

			BT_Service.DISTANCE = 0;
			BT_Service.CALORIES = 0;
				
			time_bg.setImageBitmap(time_bg_b);
			tick_time.setImageBitmap(tick_b);
			tick_dis.setImageBitmap(tick_non_b);
			tick_cal.setImageBitmap(tick_non_b);
				
			time_bg.setVisibility(View.VISIBLE);
			set_min_ten.setVisibility(View.VISIBLE);
			set_min.setVisibility(View.VISIBLE);
			Ten_Min.setVisibility(View.VISIBLE);
			Num_Min.setVisibility(View.VISIBLE);
			colon.setVisibility(View.VISIBLE);
				
			cal_add.setVisibility(View.GONE);
			cal_res.setVisibility(View.GONE);
			dis_add.setVisibility(View.GONE);
			dis_res.setVisibility(View.GONE);	
			
			// Only the countdown flag is set here; stTime keeps whatever onCreate or the wheels
			// last stored.
			if(BT_Service.clearParam())
				BT_Service.IsCountDown_Time = true;
			DataView.invalidate();
		}
		else if(src == tick_dis){

			choice_time = false;
			choice_dis = true;
			choice_cal = false;
				
			BT_Service.SetGoal_PROGRAM = 4;
			if((BT_Service.ChoiceProgram)== false)
				BT_Service.PROGRAM = 4;

			BT_Service.MIN_SEN = 0;
			
			// The distance goal starts at 1000; stDist follows only after a plus/minus press.
			BT_Service.DISTANCE = 1000;
			BT_Service.CALORIES = 0;
							
			time_bg.setImageBitmap(time_bg_b_non);
			tick_time.setImageBitmap(tick_non_b);
			tick_dis.setImageBitmap(tick_b);
			tick_cal.setImageBitmap(tick_non_b);
					
			set_min_ten.setVisibility(View.GONE);
			set_min.setVisibility(View.GONE);
			Ten_Min.setVisibility(View.GONE);
			Num_Min.setVisibility(View.GONE);
			colon.setVisibility(View.GONE);
				
			cal_add.setVisibility(View.GONE);
			cal_res.setVisibility(View.GONE);
			dis_add.setVisibility(View.VISIBLE);
			dis_res.setVisibility(View.VISIBLE);
			
			if(BT_Service.clearParam())
				BT_Service.IsCountDown_Dist = true;
			DataView.invalidate();
		}
		else if(src == tick_cal){

			choice_time = false;
			choice_dis = false;
			choice_cal = true;
				
			BT_Service.SetGoal_PROGRAM = 3;
			if((BT_Service.ChoiceProgram)== false)
				BT_Service.PROGRAM = 3;
			BT_Service.MIN_SEN = 0;
					
			BT_Service.DISTANCE = 0;
			// The calorie goal starts at 200; stCal follows only after a plus/minus press.
			BT_Service.CALORIES = 200;
							
			time_bg.setImageBitmap(time_bg_b_non);
			tick_time.setImageBitmap(tick_non_b);
			tick_dis.setImageBitmap(tick_non_b);
			tick_cal.setImageBitmap(tick_b);
					
			set_min_ten.setVisibility(View.GONE);
			set_min.setVisibility(View.GONE);
			Ten_Min.setVisibility(View.GONE);
			Num_Min.setVisibility(View.GONE);
			colon.setVisibility(View.GONE);
				
			cal_add.setVisibility(View.VISIBLE);
			cal_res.setVisibility(View.VISIBLE);
			dis_add.setVisibility(View.GONE);
			dis_res.setVisibility(View.GONE);
			if(BT_Service.clearParam())
				BT_Service.IsCountDown_Cal = true;
			DataView.invalidate();
		}
	}
}
