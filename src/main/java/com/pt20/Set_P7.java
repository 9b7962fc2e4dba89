/*
 * Shows the screen where the distance and speed for a run are set, and holds it until the run
 * starts. Once the root layout has a size, set_parms places every view by proportion, loads scaled
 * bitmaps into static caches, and sets BT_Service.DISTANCE, SPEED, UNIT and dis_num from the
 * "USER" preferences or from defaults. The four image buttons then change these shared values and
 * refresh the time summary. RunThread polls BT_Service every 500 ms. When RUNSTATE reaches 222 or
 * 555 it saves the settings and opens Run_Manual; CONNECTSTATE 2222 returns to MainActivity;
 * RUNSTATE 777 makes the handler show a notice dialog.
 */
package com.pt20;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_P7 extends Activity implements View.OnClickListener {
	private ImageView Logo_Image,mode;
	private LinearLayout BGData,User;
	private ImageButton distance_add,distance_res,speed_add,speed_res;
	private RelativeLayout layout;
	private TextView UserID,UserID_Text,time;
	private P7_data DataView;
	/**
	 * Polling thread. onCreate starts it and onDestroy interrupts it, so it lives no longer than
	 * this screen.
	 */
	private RunThread START = new RunThread();
	private ImageView UserID_Image;
	private SharedPreferences.Editor Editor_P7;
	private SharedPreferences user;
	

	/**
	 * Actual size of the root layout, set by set_parms. scale relies on these values, so no bitmap
	 * may be scaled before the first layout pass.
	 */
	public static int width,height;
	/**
	 * Scaled bitmaps are static, so later instances of this screen reuse them instead of decoding
	 * again. mode_b is the exception and is reloaded on every layout.
	 */
	private static Bitmap Logo,background,mode_b,user_id,distance_add_up,distance_add_press,distance_down_up,distance_down_press,speed_add_up,speed_add_press,speed_down_up,speed_down_press;
	public static int SPEED = 50;
	private int serial_number = 0;
	/**
	 * These defaults match the 1000/600 distance tier and last until set_parms picks a tier.
	 */
	private int warm_time = 12;
	private int cooldown_time = 8;
	private int run_time = 0;
	
			
	private int[] pmode = new int[]{R.drawable.manual_run,R.drawable.goal_run,R.drawable.cardio_run,R.drawable.fat_burn_run,R.drawable.hrc_run,
			R.drawable.lsd_run,R.drawable.interval_run,R.drawable.gerkin_run,R.drawable.custom_run,R.drawable.weight_loss_run,
			R.drawable.walking_run,R.drawable.running_run,R.drawable.rolling_hills_run,R.drawable.training_run,R.drawable.endruance_incline_run,
			R.drawable.cardio_incline_run,R.drawable.cardio_speed_run,R.drawable.fatbrun_incline_run,R.drawable.fatbrun_speed_run,R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run,R.drawable.rolling_hills_incline_run,R.drawable.rolling_hills_speed_run,R.drawable.k_5_10_15_20_run};
	/**
	 * Views are found and listeners attached first. Sizing waits for the global layout callback,
	 * because the layout's width and height are still zero at this point.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lsd);
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);
		
		BGData = (LinearLayout) findViewById(R.id.P7_data);
		DataView = new P7_data(this);
		BGData.addView(DataView);
		// The data view is drawn in a software layer rather than hardware-accelerated.
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		User = (LinearLayout) findViewById(R.id.User);
		UserID_Image = (ImageView) findViewById(R.id.User_ID_Image);
		UserID_Text = (TextView) findViewById(R.id.User_ID_text);
		UserID = (TextView) findViewById(R.id.User_ID);
		time = (TextView) findViewById(R.id.Time);
		time.setVisibility(View.INVISIBLE);
		
		distance_add = (ImageButton) findViewById(R.id.dis_up);
		distance_res = (ImageButton) findViewById(R.id.dis_down);
		speed_add = (ImageButton) findViewById(R.id.speed_up);
		speed_res = (ImageButton) findViewById(R.id.speed_down);
		// Making the button backgrounds transparent leaves only the bitmaps set in set_parms and
		// onTouchActive visible.
		distance_add.getBackground().setAlpha(0);
		distance_res.getBackground().setAlpha(0);
		speed_add.getBackground().setAlpha(0);
		speed_res.getBackground().setAlpha(0);
		
		distance_add.setOnClickListener(this);
		distance_res.setOnClickListener(this);
		speed_add.setOnClickListener(this);
		speed_res.setOnClickListener(this);
		
		
		ViewTreeObserver vto2 = layout.getViewTreeObserver();   
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            public void onGlobalLayout() {   
            	// The listener is removed before any work is done, so set_parms runs only on the
            	// first layout pass and not on every relayout.
            	layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            	set_parms();
            }
        });  
		onTouchActive();
		// Preferences are opened here, before the layout callback runs, because set_parms reads
		// them.
		user = getSharedPreferences("USER", 0);
		COMMON.PageNow = COMMON.ProgramPage;
		// Polling starts without waiting for set_parms. The saved values it writes later come from
		// whatever BT_Service holds at the moment of start.
		START.start(); 
	}
	
	/**
	 * Wraps a bitmap so it can be used as a view background.
	 */
	Drawable bitmapToDrawable(Bitmap bitmap)
	{
		Drawable mDrawable = new BitmapDrawable(bitmap);
		return mDrawable;
	}
	
	/**
	 * Margins are design coordinates on a 1080x1920 grid, scaled to the real size. For example,
	 * with width 720 the logo's leftMargin is 66*720/1080 = 44 px.
	 */
	private void set_parms()
	{
		RelativeLayout.LayoutParams params;
		width = layout.getWidth();
		height = layout.getHeight();
		
		// The background is decoded and scaled once per process, then reused from the static
		// field.
		if(background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		
		
		params = (RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();
		params.leftMargin = width*66/1080;
		params.topMargin = height*97/1920;
		Logo_Image.setLayoutParams(params);
		
		if(Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		
		params = (RelativeLayout.LayoutParams)mode.getLayoutParams();
		params.leftMargin = width*555/1080;
		params.topMargin = height*97/1920;
		mode.setLayoutParams(params);
		
		// The mode image follows the program each time: LSD and 10K share this screen.
		if(BT_Service.PROGRAM == 24)
			mode_b = scale(decodeFile(R.drawable.k_5_10_15_20_run));
		else
			mode_b = scale(decodeFile(R.drawable.lsd_run));
		mode.setImageBitmap(mode_b);
		
		params = (RelativeLayout.LayoutParams)distance_add.getLayoutParams();
		params.leftMargin = width*325/1080;
		params.topMargin = height*1147/1920;
		distance_add.setLayoutParams(params);
		
		if(distance_add_up == null || distance_add_press == null)
		{
			distance_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			distance_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		distance_add.setImageBitmap(distance_add_up);
		
		params = (RelativeLayout.LayoutParams)distance_res.getLayoutParams();
		params.leftMargin = width*325/1080;
		params.topMargin = height*1327/1920;
		distance_res.setLayoutParams(params);
		
		if(distance_down_up == null || distance_down_press == null)
		{
			distance_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			distance_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		distance_res.setImageBitmap(distance_down_up);
		
		params = (RelativeLayout.LayoutParams)speed_add.getLayoutParams();
		params.leftMargin = width*855/1080;
		params.topMargin = height*1147/1920;
		speed_add.setLayoutParams(params);
		
		if(speed_add_up == null || speed_add_press == null)
		{
			speed_add_up = scale(decodeFile(R.drawable.btn_speed_up));
			speed_add_press = scale(decodeFile(R.drawable.btn_speed_up_press));
		}
		speed_add.setImageBitmap(speed_add_up);
		
		params = (RelativeLayout.LayoutParams)speed_res.getLayoutParams();
		params.leftMargin = width*855/1080;
		params.topMargin = height*1327/1920;
		speed_res.setLayoutParams(params);
		
		if(speed_down_up == null || speed_down_press == null)
		{
			speed_down_up = scale(decodeFile(R.drawable.btn_speed_down));
			speed_down_press = scale(decodeFile(R.drawable.btn_speed_down_press));
		}
		speed_res.setImageBitmap(speed_down_up);
		
		params = (RelativeLayout.LayoutParams)BGData.getLayoutParams();
		params.leftMargin = width*1/1080;
		params.topMargin = height*588/1920;
		BGData.setLayoutParams(params);	
				
		params = (RelativeLayout.LayoutParams)time.getLayoutParams();
		params.leftMargin = width*1/1080;
		params.topMargin = height*1852/1920;
		time.setLayoutParams(params);
		// Text sizes are set in raw pixels proportional to the width, so a 720-wide layout gets
		// 45*720/1080 = 30 px.
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*45/1080);
		
		params = (RelativeLayout.LayoutParams)UserID_Image.getLayoutParams();
		params.leftMargin = width*90/1080;
		params.topMargin = height*465/1920;
		UserID_Image.setLayoutParams(params);
		
		if(user_id == null)
			user_id = scale(decodeFile(R.drawable.bg_user_id));
		UserID_Image.setImageBitmap(user_id);
		
		params = (RelativeLayout.LayoutParams)User.getLayoutParams();
		params.leftMargin = width*105/1080;
		params.topMargin = height*465/1920;
		User.setLayoutParams(params);
		
		UserID_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*60/1080);
		
		UserID.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*60/1080);
		UserID.setText("User & Version : ");
		
		// An empty or missing USERNAME is replaced with "User" and committed, so the label below
		// always has a name.
		if(user.getString("USERNAME", "").equals(""))
		{
			Editor_P7 = user.edit();
			Editor_P7.putString("USERNAME","User");
			Editor_P7.commit();
		}
		// Pads the run serial to three digits. A serial of 7 shows "User-007", 42 shows
		// "User-042", and 123 or more prints unpadded.
		if(user.getInt("USERID_P7", 0)<10)
		UserID_Text.setText(user.getString("USERNAME", "")+"-"+"00"+user.getInt("USERID_P7", 0));
		else if(user.getInt("USERID_P7", 0)<100)
			UserID_Text.setText(user.getString("USERNAME", "")+"-"+"0"+user.getInt("USERID_P7", 0));
		else
			UserID_Text.setText(user.getString("USERNAME", "")+"-"+user.getInt("USERID_P7", 0));
		
		// Serial 0 means no setting has ever been saved. Defaults then follow the current
		// BT_Service.UNIT. For any UNIT other than 170 or 85, DISTANCE and SPEED stay as they are
		// and only dis_num becomes 1.
		if(user.getInt("USERID_P7", 0) == 0) // first data
		{
			if(BT_Service.UNIT == 170)
			{
				BT_Service.SPEED = 100;
				BT_Service.DISTANCE = 1000;
			}
			else if(BT_Service.UNIT == 85)
			{
				BT_Service.SPEED = 80;
				BT_Service.DISTANCE = 600;
			}
			BT_Service.dis_num = 1;
		}
		else
		{
			// Saved P7 values are restored when EXIST is false, or when the unit they were saved
			// with equals the stored UNIT. Otherwise the defaults for the stored UNIT are used and
			// the old distance index is reset to 1.
			if(!(user.getBoolean("EXIST", false)) || ((user.getInt("UNIT_P7", 170)) == (user.getInt("UNIT", 170)))) // user_data
			{
				if(user.getInt("UNIT_P7", 170) == 85)
				{
					BT_Service.DISTANCE = user.getInt("DISTANCE_P7", 600);
					BT_Service.SPEED = user.getInt("SPEED_P7", 80);
					BT_Service.UNIT = 85;
				}
				else
				{
					BT_Service.DISTANCE = user.getInt("DISTANCE_P7", 1000);
					BT_Service.SPEED = user.getInt("SPEED_P7", 100);
					BT_Service.UNIT = 170;
				}
				BT_Service.dis_num = user.getInt("DIS_NUM_P7", 1);
			}
			else
			{
				if(user.getInt("UNIT", 170) == 85)
				{
					BT_Service.SPEED = 80;
					BT_Service.DISTANCE = 600;
					BT_Service.UNIT = 85;
				}
				else
				{
					BT_Service.SPEED = 100;
					BT_Service.DISTANCE = 1000;
					BT_Service.UNIT = 170;
				}
				BT_Service.dis_num = 1;
			}
		}
		
		// Each distance tier fixes the warm-up and cool-down minutes for both unit codes. A
		// distance matching no tier keeps the previous values of the fields.
		if(BT_Service.DISTANCE == 500 || BT_Service.DISTANCE == 300)
		{
			warm_time = 6;
			cooldown_time = 4;
		}
		else if(BT_Service.DISTANCE == 1000 || BT_Service.DISTANCE == 600)
		{
			warm_time = 12;
			cooldown_time = 8;
		}
		else if(BT_Service.DISTANCE == 1500 || BT_Service.DISTANCE == 900)
		{
			warm_time = 18;
			cooldown_time = 12;
		}
		else if(BT_Service.DISTANCE == 2000 || BT_Service.DISTANCE == 1200)
		{
			warm_time = 24;
			cooldown_time = 16;
		}
		
		// Reduces to DISTANCE*6/SPEED minutes, truncated. For example, DISTANCE 1000 and SPEED 80
		// give 600000/8000 = 75, shown as 1 hr and 15 min. SPEED 0 would divide by zero in float,
		// and the int cast of Infinity yields Integer.MAX_VALUE.
		run_time = (int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
	}
	/**
	 * Scales relative to a 720x1280 base, unlike the 1080x1920 grid used for margins. A 1080x1920
	 * layout scales each bitmap by 1.5 on both axes.
	 */
	private Bitmap scale(Bitmap bm)
	{	
		int bmpWidth=bm.getWidth();
		int bmpHeight=bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(width/(float)720,height/(float)1280);	
		return Bitmap.createBitmap(bm, 0, 0, bmpWidth, bmpHeight, matrix, true);
	}
	
	/**
	 * Decodes a drawable resource as RGB_565, which uses two bytes per pixel and drops alpha. The
	 * stream is closed in finally even if decoding throws; a failed close is only logged, and the
	 * decoded bitmap is still returned.
	 */
	public Bitmap decodeFile(int image) {
	    BitmapFactory.Options bitOption = new BitmapFactory.Options();
	    bitOption.inPreferredConfig = Bitmap.Config.RGB_565;
	    bitOption.inPurgeable = true;
	    bitOption.inInputShareable = true;
	    InputStream is = getResources().openRawResource(image);
	    try {
	        return BitmapFactory.decodeStream(is,null, bitOption);
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
	
	/**
	 * Swaps each button between its pressed and normal bitmap. Each listener returns false so the
	 * touch still reaches onClick. The press bitmaps are null until set_parms has run.
	 */
	public void onTouchActive()
	{
		distance_add.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
				{
					distance_add.setImageBitmap(distance_add_press);
				}else if(event.getAction()== MotionEvent.ACTION_UP)
				{
					distance_add.setImageBitmap(distance_add_up);
				}
				return false;
			}
		});
		distance_res.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
				{
					distance_res.setImageBitmap(distance_down_press);
				}else if(event.getAction()== MotionEvent.ACTION_UP){
					distance_res.setImageBitmap(distance_down_up);
				}
				return false;
			}
		});
		speed_add.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
				{
					speed_add.setImageBitmap(speed_add_press);
				}else if(event.getAction()== MotionEvent.ACTION_UP){
					speed_add.setImageBitmap(speed_add_up);
				}
				return false;
			}
		});	
		speed_res.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
				{
					speed_res.setImageBitmap(speed_down_press);
				}else if(event.getAction()== MotionEvent.ACTION_UP){
					speed_res.setImageBitmap(speed_down_up);
				}
				return false;
			}
		});
	}
	private class RunThread extends Thread {
		
	    public void run() {              
    	try {
    		// Checked every 500 ms. A disconnect is tested before the 777 state, so it wins if
    		// both are set at once.
    		while((BT_Service.RUNSTATE!=222)&&(BT_Service.RUNSTATE!=555)) //wait real start!
            {
    			if(BT_Service.CONNECTSTATE==2222)
            	{
    				Intent intent = new Intent();
    				intent.setClass(Set_P7.this, MainActivity.class);
    				startActivity(intent);
    				finish();
    				return;
            	}
    			else
    				if(BT_Service.RUNSTATE==777)
                	{
                		// The dialog has to be built on the main thread, so this background thread
                		// posts message 400 and ends instead of calling showdialog directly.
                		Message message = new Message();
        				message.what = 400;
        				handler.sendMessage(message);
        				return;
                	}
                Thread.sleep(500);
            }

    		// The serial goes up by one for each started run. The current DISTANCE, dis_num, SPEED
    		// and UNIT are stored under _P7 keys, so the next set_parms can restore them for the
    		// same unit.
    		serial_number = user.getInt("USERID_P7",0 );
			serial_number++;
			Editor_P7 = user.edit();
			Editor_P7.putInt("USERID_P7",serial_number);
			Editor_P7.putInt("DISTANCE_P7",BT_Service.DISTANCE );
			Editor_P7.putInt("DIS_NUM_P7",BT_Service.dis_num);
			Editor_P7.putInt("SPEED_P7",BT_Service.SPEED );
			Editor_P7.putInt("UNIT_P7",BT_Service.UNIT);
			Editor_P7.commit();
			
    		start_run();
    		
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	    }
	}
	/**
	 * Created during field initialisation on the main thread, so messages are handled on the UI
	 * thread. Only what == 400 does anything.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);                     
			//UI改變
			if(msg.what == 400)        
			{   
				showdialog(1);  
			}
		}
	};
	/**
	 * Only dialog number 1 builds and shows anything; other numbers just create a builder with a
	 * title. Its single button opens MainActivity and closes this screen.
	 */
	public void showdialog(int dialog){//show dialogs
		   final int dialogtest = dialog;
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   DialogInterface.OnClickListener listener1= new DialogInterface.OnClickListener() 
		   {
			public void onClick(DialogInterface arg0, int arg1){
				Intent intent = new Intent();   
				intent.setClass(Set_P7.this, MainActivity.class);   
				startActivity(intent);   
				finish();
			}
		   };
			builder.setTitle(R.string.his_Notice);
			if(dialogtest == 1)
			{
			builder.setNeutralButton(R.string.common_ok,listener1);
			builder.setMessage(R.string.common_safety_key);
			builder.show();
			} 
	   	} 
	
	/**
	 * Replaces this screen with Run_Manual. It is called from RunThread, not from the main thread.
	 */
	public void start_run()
	{	
		Intent intent = new Intent();
		intent.setClass(Set_P7.this, Run_Manual.class);
		startActivity(intent);
		finish();
	}
    @Override
    public void onClick(View v) {
    	// Each press adds 500 for unit 170, or 300 otherwise. The new distance picks the tier
    	// index dis_num 0-3 and its warm/cool minutes, and the top tier is capped at 2000 or 1200.
    	// For example, 1500+500 gives 2000, so dis_num is 3, warm-up 24 and cool-down 16.
    	if(v==(distance_add))
    	{
    		if(BT_Service.UNIT == 170)
    		{
    			BT_Service.DISTANCE+=500;
	    		if(BT_Service.DISTANCE==500)
	    		{
	    			BT_Service.dis_num = 0;
	    			warm_time = 6;
	    			cooldown_time = 4;
	    		}
	    		else if(BT_Service.DISTANCE==1000)
				{
	    			BT_Service.dis_num = 1;
	    			warm_time = 12;
	    			cooldown_time = 8;
				}		
	    		else if(BT_Service.DISTANCE==1500)
	    		{
	    			BT_Service.dis_num = 2;
	    			warm_time = 18;
	    			cooldown_time = 12;
	    		}
	    		else if(BT_Service.DISTANCE>=2000)
	    		{
	    			BT_Service.DISTANCE=2000;
	    			BT_Service.dis_num = 3;
	    			warm_time = 24;
	    			cooldown_time = 16;
	    		}
    		}
    		else
    		{
    			BT_Service.DISTANCE+=300;
	    		if(BT_Service.DISTANCE==300)
	    		{
	    			BT_Service.dis_num = 0;
	    			warm_time = 6;
	    			cooldown_time = 4;
	    		}
	    		else if(BT_Service.DISTANCE==600)
				{
	    			BT_Service.dis_num = 1;
	    			warm_time = 12;
	    			cooldown_time = 8;
				}		
	    		else if(BT_Service.DISTANCE==900)
	    		{
	    			BT_Service.dis_num = 2;
	    			warm_time = 18;
	    			cooldown_time = 12;
	    		}
	    		else if(BT_Service.DISTANCE>=1200)
	    		{
	    			BT_Service.DISTANCE=1200;
	    			BT_Service.dis_num = 3;
	    			warm_time = 24;
	    			cooldown_time = 16;
	    		}
    		}
    		run_time = (int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
    		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
    		// Redraws the data view after the shared values change.
    		DataView.invalidate();
    	}
    	else if(v==(distance_res))
    	{
    		// Each press subtracts 500 or 300. Anything at or below the lowest tier is clamped to
    		// 500 or 300 with dis_num 0. No top-tier branch is needed, because subtracting from a
    		// valid tier can't reach it.
    		if(BT_Service.UNIT == 170)
    		{
	    		BT_Service.DISTANCE-=500;
	    		if(BT_Service.DISTANCE<=500)
	    		{
	    			BT_Service.DISTANCE=500;
	    			BT_Service.dis_num = 0;
	    			warm_time = 6;
	    			cooldown_time = 4;
	    		}
	    		else if(BT_Service.DISTANCE==1000)
				{
	    			BT_Service.dis_num = 1;
	    			warm_time = 12;
	    			cooldown_time = 8;
				}		
	    		else if(BT_Service.DISTANCE==1500)
	    		{
	    			BT_Service.dis_num = 2;
	    			warm_time = 18;
	    			cooldown_time = 12;
	    		}
    		}
    		else
    		{
    			BT_Service.DISTANCE-=300;
	    		if(BT_Service.DISTANCE<=300)
	    		{
	    			BT_Service.DISTANCE=300;
	    			BT_Service.dis_num = 0;
	    			warm_time = 6;
	    			cooldown_time = 4;
	    		}
	    		else if(BT_Service.DISTANCE==600)
				{
	    			BT_Service.dis_num = 1;
	    			warm_time = 12;
	    			cooldown_time = 8;
				}		
	    		else if(BT_Service.DISTANCE==900)
	    		{
	    			BT_Service.dis_num = 2;
	    			warm_time = 18;
	    			cooldown_time = 12;
	    		}
    		}
    		run_time = (int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
    		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
    		DataView.invalidate();
    	}		    	
    	else if(v==(speed_add))
    	{
    		// Speed moves in steps of 5 and is capped at 200 for unit 170, or 125 otherwise.
    		// Warm-up and cool-down don't depend on speed, so only the run time is recomputed.
    		if(BT_Service.UNIT == 170)
    		{
	    		BT_Service.SPEED+=5;
	    		if(BT_Service.SPEED>200)
	    		{
	    			BT_Service.SPEED = 200;	
	    		}
	    		run_time = (int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
	    		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
	    		DataView.invalidate();
    		}
    		else
    		{
	    		BT_Service.SPEED+=5;
	    		if(BT_Service.SPEED>125)
	    		{
	    			BT_Service.SPEED = 125;	
	    		}
	    		run_time = (int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
	    		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
	    		DataView.invalidate();
    		}
    	}
    	else if(v==(speed_res))
    	{
    		// Speed has a floor of 80 for unit 170, or 50 otherwise. For example, 80-5 = 75 is
    		// raised back to 80.
    		if(BT_Service.UNIT == 170)
    		{
	    		BT_Service.SPEED-=5;
	    		if(BT_Service.SPEED<80)
	    		{
	    			BT_Service.SPEED = 80;	
	    		}
	    		run_time=(int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
	    		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
	    		DataView.invalidate();
    		}
    		else
    		{
	    		BT_Service.SPEED-=5;
	    		if(BT_Service.SPEED<50)
	    		{
	    			BT_Service.SPEED = 50;	
	    		}
	    		run_time=(int)((BT_Service.DISTANCE/100.0f*1000.0f*60.0f)/((BT_Service.SPEED/10.0f)*1000.0f));
	    		time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min+"     " +COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min+"     "+COMMON.common_coolDown+cooldown_time+COMMON.common_min );
	    		DataView.invalidate();
    		}
    	}
    }
    
    /**
     * The menu key is consumed and ignored. Back opens PT20_Program and closes this screen. Other
     * keys return false and get no default handling from this method.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_MENU){
        	return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
        	Intent intent = new Intent();
			intent.setClass(Set_P7.this, PT20_Program.class);
			startActivity(intent);
			finish();
        	return true;
        }
		return false;
	}
	/**
	 * Interrupting makes the thread's current or next sleep throw, so polling stops and it can't
	 * start a run for a screen that is gone.
	 */
	protected void onDestroy(){
		super.onDestroy();
		if(START.isAlive())
			START.interrupt();
	}
}
