/*
 * Shows a setup screen for a distance and speed run, then hands off to the run screen once the
 * shared BT_Service state reports a start. After the first layout pass, set_parms positions every
 * view as a fraction of a 1080x1920 reference and loads the shared static bitmaps. It then
 * restores the last saved settings from the "USER" preferences into BT_Service's static fields.
 * The plus and minus buttons change BT_Service.DISTANCE and SPEED within fixed bounds, then
 * recompute the warm-up, cool-down and running minutes. Meanwhile RunThread polls BT_Service every
 * 500 ms and either saves the settings and starts Run_P2_LSD, returns to MainActivity, or posts to
 * the handler so the safety-key dialog is shown.
 */
package com.xt8000;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;
import java.io.IOException;

public class Set_P7 extends Activity implements OnClickListener {

	/**
	 * Started at the end of onCreate and interrupted in onDestroy; the interrupt wakes its sleep
	 * and lets run() end.
	 */
	private RunThread START=new RunThread();
	private SharedPreferences user;
	private Editor Editor_P7;
	/**
	 * Holds the saved USERID_P7 count plus one; RunThread writes it back just before starting the
	 * run screen.
	 */
	private int serial_number=0;
	private RelativeLayout layout;
	private ImageView Logo_Image,mode;
	private ImageButton distance_add,distance_res,speed_add,speed_res;
	private LinearLayout BGData,User;
	private P7_data DataView;
	
	private ImageView UserID_Image;
	private TextView UserID,time,UserID_Text;
	
	/**
	 * The defaults 12 and 8 match the 1000 or 600 distance tier; set_parms and onClick overwrite
	 * them to follow the chosen distance.
	 */
	private int warm_time=12;
    private int cooldown_time=8;
    /**
     * Running minutes derived from DISTANCE and SPEED; it is split into hours and minutes when the
     * time line is rebuilt.
     */
    private int run_time=0;
    /**
     * Indexed by XT8000_Program.id, so with ten entries that id has to lie between 0 and 9.
     */
    private int[] pmode={R.drawable.manual_run,R.drawable.interval_run,R.drawable.lsd_run,R.drawable.walking_run,R.drawable.running_run,R.drawable.weight_loss_run,R.drawable.cardio_run,R.drawable.set_calories_run,R.drawable.custom_run,R.drawable.hrc_run};
	public static int width;	// 屏幕宽度（像素）
	public static int height;	// 屏幕高度（像素）
	
	public static int SPEED=50;
	
	/**
	 * These bitmaps are static, so later instances of this screen reuse them; each is decoded and
	 * scaled only while it is still null, at the size of the first layout that loaded it.
	 */
	private static Bitmap background;
	private static Bitmap Logo;
	private static Bitmap mode_b;
	private static Bitmap distance_add_up;
	private static Bitmap distance_add_press;
	private static Bitmap distance_down_up;
	private static Bitmap distance_down_press;
	private static Bitmap speed_add_up;
	private static Bitmap speed_add_press;
	private static Bitmap speed_down_up;
	private static Bitmap speed_down_press;
	
	private static Bitmap user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		//去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉Activity顶部的状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lsd);
		layout=(RelativeLayout) findViewById(R.id.layout);
		Logo_Image=(ImageView) findViewById(R.id.Logo);
		mode=(ImageView) findViewById(R.id.Mode);
		BGData=(LinearLayout) findViewById(R.id.P7_data);
		DataView=new P7_data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		User=(LinearLayout) findViewById(R.id.User);
		UserID_Image=(ImageView) findViewById(R.id.User_ID_Image);
		
		UserID_Text=(TextView) findViewById(R.id.User_ID_text);
		UserID=(TextView) findViewById(R.id.User_ID);
		
		time=(TextView) findViewById(R.id.Time);
		distance_add=(ImageButton) findViewById(R.id.dis_up);
		distance_res=(ImageButton) findViewById(R.id.dis_down);
		speed_add=(ImageButton) findViewById(R.id.speed_up);
		speed_res=(ImageButton) findViewById(R.id.speed_down);
		// Making the button backgrounds fully transparent leaves only the bitmaps set in set_parms
		// visible.
		distance_add.getBackground().setAlpha(0);
		distance_res.getBackground().setAlpha(0);
		speed_add.getBackground().setAlpha(0);
		speed_res.getBackground().setAlpha(0);
		distance_add.setOnClickListener(this);
		distance_res.setOnClickListener(this);
		speed_add.setOnClickListener(this);
		speed_res.setOnClickListener(this);
		
		// The layout reports a width and height of zero until it has been measured, so set_parms
		// waits for this callback; removing the listener first keeps later layout passes from
		// running set_parms again.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {//加载完毕后，获取正确的分辨率
				// 完成这个技巧之后，这个观察者实例就会被废弃
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 设置后要执行的代码
				set_parms();
			}
		});
		onTouchActive();
		
		// user has to be assigned before START begins, because the thread reads and writes these
		// preferences once a run starts.
		user=getSharedPreferences("USER", 0);
		START.start();
	}
	
	Drawable bitmapToDrawable(Bitmap bm) {
		BitmapDrawable db = new BitmapDrawable(bm);
		return db;
	}
	
	/**
	 * Runs once, after the first layout; it caches the screen size in the static width and height
	 * before any call to scale, which divides by those values.
	 */
	private void set_parms(){
		width=layout.getWidth();
		height=layout.getHeight();
		
////////////////layout背景////////////////////		
		if(background==null){
			background=decodeFile(R.drawable.bg);
			background=scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));
///////////////////////////////////////////////////////
		
////////////////Control//////////////////////////////
		LayoutParams params=(LayoutParams) Logo_Image.getLayoutParams();
		// Each margin keeps the reference proportion; on a 720-pixel-wide layout 720*66/1080 gives
		// a left margin of 44 pixels.
		params.leftMargin=width*66/1080;
		params.topMargin=height*97/1920;
		Logo_Image.setLayoutParams(params);
		if(Logo==null){
			Logo=decodeFile(R.drawable.program_logo);
			Logo=scale(Logo);	
		}
		Logo_Image.setImageBitmap(Logo);
		
		params=(LayoutParams) mode.getLayoutParams();
		params.leftMargin=width*555/1080;
		params.topMargin=height*97/1920;
		mode.setLayoutParams(params);
		if(mode_b==null){
			mode_b=decodeFile(pmode[XT8000_Program.id]);
			mode_b=scale(mode_b);	
		}
		mode.setImageBitmap(mode_b);
		
		params=(LayoutParams) distance_add.getLayoutParams();
		params.leftMargin=width*325/1080;
		params.topMargin=height*1147/1920;
		distance_add.setLayoutParams(params);
		if(distance_add_up==null||distance_add_press==null){
			distance_add_up=decodeFile(R.drawable.btn_distance_up);
			distance_add_up=scale(distance_add_up);	
			distance_add_press=decodeFile(R.drawable.btn_distance_up_press);
			distance_add_press=scale(distance_add_press);	
		}
		distance_add.setImageBitmap(distance_add_up);
		
		params=(LayoutParams) distance_res.getLayoutParams();
		params.leftMargin=width*325/1080;
		params.topMargin=height*1327/1920;
		distance_res.setLayoutParams(params);
		if(distance_down_up==null||distance_down_press==null){
			distance_down_up=decodeFile(R.drawable.btn_distance_down);
			distance_down_up=scale(distance_down_up);	
			distance_down_press=decodeFile(R.drawable.btn_distance_down_press);
			distance_down_press=scale(distance_down_press);	
		}
		distance_res.setImageBitmap(distance_down_up);
		
		params=(LayoutParams) speed_add.getLayoutParams();
		params.leftMargin=width*855/1080;
		params.topMargin=height*1147/1920;
		speed_add.setLayoutParams(params);
		if(speed_add_up==null||speed_add_press==null){
			speed_add_up=decodeFile(R.drawable.btn_speed_up);
			speed_add_up=scale(speed_add_up);	
			speed_add_press=decodeFile(R.drawable.btn_speed_up_press);
			speed_add_press=scale(speed_add_press);	
		}
		speed_add.setImageBitmap(speed_add_up);
		
		params=(LayoutParams) speed_res.getLayoutParams();
		params.leftMargin=width*855/1080;
		params.topMargin=height*1327/1920;
		speed_res.setLayoutParams(params);
		if(speed_down_up==null||speed_down_press==null){
			speed_down_up=decodeFile(R.drawable.btn_speed_down);
			speed_down_up=scale(speed_down_up);	
			speed_down_press=decodeFile(R.drawable.btn_speed_down_press);
			speed_down_press=scale(speed_down_press);
		}
		speed_res.setImageBitmap(speed_down_up);
		
		params=(LayoutParams) BGData.getLayoutParams();
		params.leftMargin=width/1080;
		params.topMargin=height*588/1920;
		BGData.setLayoutParams(params);
		
		params=(LayoutParams) time.getLayoutParams();
		params.leftMargin=width/1080;
		params.topMargin=height*1852/1920;
		time.setLayoutParams(params);
		
		params=(LayoutParams) UserID_Image.getLayoutParams();
		params.leftMargin=width*90/1080;
		params.topMargin=height*465/1920;
		UserID_Image.setLayoutParams(params);
		if(user_id==null){
			user_id=decodeFile(R.drawable.bg_user_id);
			user_id=scale(user_id);	
		}
		UserID_Image.setImageBitmap(user_id);

		params=(LayoutParams) User.getLayoutParams();
		params.leftMargin=width*105/1080;
		params.topMargin=height*465/1920;
		User.setLayoutParams(params);
		
		// Text is sized in raw pixels at 60/1080 of the width, which is 40 px on a 720-pixel-wide
		// layout.
		UserID_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*60/1080);
		UserID.setTextSize(TypedValue.COMPLEX_UNIT_PX,width*60/1080);
		UserID.setText("User & Version : ");
		// Stores "User" as the name when none is saved, so the label below never begins with an
		// empty name.
		if(user.getString("USERNAME", "").equals("")){
			Editor_P7 = user.edit();
			Editor_P7.putString("USERNAME", "User");
			Editor_P7.commit();
		}
		// Pads the saved run count to three digits: 7 shows as "User-007", 42 as "User-042" and
		// 123 as "User-123".
		if(user.getInt("USERID_P7", 0)<10){
			UserID_Text.setText(user.getString("USERNAME", "")+"-00"+user.getInt("USERID_P7", 0));
		}else if(user.getInt("USERID_P7", 0)<100){
			UserID_Text.setText(user.getString("USERNAME", "")+"-0"+user.getInt("USERID_P7", 0));
		}else{
			UserID_Text.setText(user.getString("USERNAME", "")+"-"+user.getInt("USERID_P7", 0));
		}
		
		// A count of zero means no run has been saved yet, so the defaults for the current unit
		// are used. Unit 170 gets speed 100 and distance 1000, unit 85 gets speed 80 and distance
		// 600, and any other unit leaves both values as they are.
		if(user.getInt("USERID_P7",0)==0){
			if(BT_Service.UNIT==170){
				BT_Service.SPEED=100;
				BT_Service.DISTANCE=1000;
			}else if(BT_Service.UNIT==85){
				BT_Service.SPEED=80;
				BT_Service.DISTANCE=600;
			}
			BT_Service.dis_num=1;
		}else{
			// If EXIST is set and the unit saved with the last run differs from the current UNIT,
			// the saved values are dropped and the defaults for the current unit are applied
			// instead.
			if(user.getBoolean("EXIST", false)&&user.getInt("UNIT_P7", 170)!=user.getInt("UNIT", 170)){
				if(user.getInt("UNIT", 170)==85){
					BT_Service.DISTANCE=600;
					BT_Service.SPEED=80;
					BT_Service.UNIT=85;
				}else{
					BT_Service.DISTANCE=1000;
					BT_Service.SPEED=100;
					BT_Service.UNIT=170;
				}
				BT_Service.dis_num=1;
			}else{
				// Otherwise the last run's distance, speed, unit and tier index are restored, with
				// the unit's defaults used for any missing key.
				if(user.getInt("UNIT_P7", 170)==85){
					BT_Service.DISTANCE=user.getInt("DISTANCE_P7", 600);
					BT_Service.SPEED=user.getInt("SPEED_P7", 80);
					BT_Service.UNIT=85;
				}else{
					BT_Service.DISTANCE=user.getInt("DISTANCE_P7", 1000);
					BT_Service.SPEED=user.getInt("SPEED_P7", 100);
					BT_Service.UNIT=170;
				}
				BT_Service.dis_num=user.getInt("DIS_NUM_P7", 1);
			}
		}
		
		// Each distance tier gives a fixed warm-up and cool-down, for both units. A distance
		// outside these eight values keeps the times it already had.
		if(BT_Service.DISTANCE==500||BT_Service.DISTANCE==300){
			warm_time=6;
            cooldown_time=4;
		}else if(BT_Service.DISTANCE==1000||BT_Service.DISTANCE==600){
			warm_time=12;
			cooldown_time=8;
		}else if(BT_Service.DISTANCE==1500||BT_Service.DISTANCE==900){
			warm_time=18;
			cooldown_time=12;
		}else if(BT_Service.DISTANCE==2000||BT_Service.DISTANCE==1200){
			warm_time=24;
			cooldown_time=16;
		}
		// For example, distance 1000 and speed 100 give (1000/100)*60000/(10*1000) = 60, and
		// distance 600 at speed 80 give 6*60000/8000 = 45; the float result is cut to an int.
		run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));
	}
	
	/**
	 * Scales against a 720x1280 reference rather than the bitmap's own size. On a 1080x1920 layout
	 * both factors are 1.5, so a 100x40 image becomes 150x60.
	 */
	private Bitmap scale(Bitmap bm){
//	     获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
//	     设置想要的大小
		int newWidth = Set_P7.width;
		int newHeight = Set_P7.height;
//	     计算缩放比例
		float scaleWidth = ((float) newWidth) / 720;
		float scaleHeight = ((float) newHeight) / 1280;
//	     取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
//	     得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}
	
	/**
	 * Decodes with RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888. Any error
	 * from closing the stream is ignored.
	 */
	public Bitmap decodeFile(int resId) {  
        BitmapFactory.Options options=new BitmapFactory.Options();   
        options.inPreferredConfig = Bitmap.Config.RGB_565;   //表示16位位图 565代表对应三原色占的位数   
        options.inPurgeable = true;   
        options.inInputShareable = true; 
        InputStream is = getResources().openRawResource(resId);
        Bitmap bitmap =  BitmapFactory.decodeStream(is,null,options);
        try {
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }  
	
	/**
	 * Swaps in the pressed bitmap on ACTION_DOWN and restores the normal one on ACTION_UP.
	 * Returning false leaves the event unconsumed, so onClick still fires for the same tap.
	 */
	public void onTouchActive() {//虚拟按键事件
		distance_add.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					distance_add.setImageBitmap(distance_add_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					distance_add.setImageBitmap(distance_add_up);
				}
				return false;
			}
		});
		distance_res.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					distance_res.setImageBitmap(distance_down_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					distance_res.setImageBitmap(distance_down_up);
				}
				return false;
			}
		});
		speed_add.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					speed_add.setImageBitmap(speed_add_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					speed_add.setImageBitmap(speed_add_up);
				}
				return false;
			}
		});
		speed_res.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					speed_res.setImageBitmap(speed_down_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					speed_res.setImageBitmap(speed_down_up);
				}
				return false;
			}
		});
	}
	
	/**
	 * Only dialogid 1 builds a dialog, the safety-key notice. Its single button returns to
	 * MainActivity and finishes this screen.
	 */
	public void showdialog(int dialogid){//提示弹出框
		//创建一个AlertDialog.Builder对象
    		Builder builder = new AlertDialog.Builder(Set_P7.this);
		
		//定义按钮被点击时发生的事件
		DialogInterface.OnClickListener clickListener =
				new DialogInterface.OnClickListener(){
 			//which参数代表用户单击的是哪一个菜单项
			public void onClick(DialogInterface dialog, int which){
				Intent intent= new Intent();
    				intent.setClass(Set_P7.this, MainActivity.class);
    				startActivity(intent);
    				finish();
			}
		};
		
		builder.setTitle(R.string.his_Notice);
		switch (dialogid){
		case 1:
			builder.setNeutralButton(R.string.common_ok, clickListener);
			builder.setMessage(R.string.common_safety_key);
			builder.show();
			break;
		}
	}
	
	/**
	 * Finishing after startActivity removes this setup screen from the back stack once the run
	 * screen opens.
	 */
	public void start_run(){
		Intent intent=new Intent();
		intent.setClass(Set_P7.this,Run_P2_LSD.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// With unit 170 the distance steps by 500 and dis_num follows as 0 to 3; for example
		// 1000+500 gives 1500, tier 2, warm-up 18 and cool-down 12. Other units step by 300.
		if(v==distance_add){
			if(BT_Service.UNIT==170){
				BT_Service.DISTANCE+=500;
				if(BT_Service.DISTANCE==500){
					BT_Service.dis_num=0;
					warm_time=6;
			        cooldown_time=4;
				}else if(BT_Service.DISTANCE==1000){
					BT_Service.dis_num=1;
					warm_time=12;
					cooldown_time=8;
				}else if(BT_Service.DISTANCE==1500){
					BT_Service.dis_num=2;
					warm_time=18;
					cooldown_time=12;
				}else if(BT_Service.DISTANCE>=2000){
					BT_Service.DISTANCE=2000;
					BT_Service.dis_num=3;
					warm_time=24;
					cooldown_time=16;
				}
			}else{
				BT_Service.DISTANCE+=300;
				if(BT_Service.DISTANCE==300){
					BT_Service.dis_num=0;
					warm_time=6;
			        cooldown_time=4;
				}else if(BT_Service.DISTANCE==600){
					BT_Service.dis_num=1;
					warm_time=12;
					cooldown_time=8;
				}else if(BT_Service.DISTANCE==900){
					BT_Service.dis_num=2;
					warm_time=18;
					cooldown_time=12;
				}else if(BT_Service.DISTANCE>=1200){
					BT_Service.DISTANCE=1200;
					BT_Service.dis_num=3;
					warm_time=24;
					cooldown_time=16;
				}
			}
			run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));	
			DataView.invalidate();
		}
		else if(v==distance_res){
			if(BT_Service.UNIT==170){
				BT_Service.DISTANCE-=500;
				if(BT_Service.DISTANCE<=500){
					BT_Service.DISTANCE=500;
					BT_Service.dis_num=0;
					warm_time=6;
			        cooldown_time=4;
				}else if(BT_Service.DISTANCE==1000){
					BT_Service.dis_num=1;
					warm_time=12;
					cooldown_time=8;
				}else if(BT_Service.DISTANCE==1500){
					BT_Service.dis_num=2;
					warm_time=18;
					cooldown_time=12;
				}
			}else{
				BT_Service.DISTANCE-=300;
				if(BT_Service.DISTANCE<=300){
					BT_Service.DISTANCE=300;
					BT_Service.dis_num=0;
					warm_time=6;
			        cooldown_time=4;
				}else if(BT_Service.DISTANCE==600){
					BT_Service.dis_num=1;
					warm_time=12;
					cooldown_time=8;
				}else if(BT_Service.DISTANCE==900){
					BT_Service.dis_num=2;
					warm_time=18;
					cooldown_time=12;
				}
			}
			run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));
			DataView.invalidate();
		}
		else if(v==speed_add){
			// Speed moves in steps of 5 and is bounded to 80–200 for unit 170 and 50–125
			// otherwise; run_time is recomputed each time because it divides by speed.
			if(BT_Service.UNIT==170){
				BT_Service.SPEED+=5;
				if(BT_Service.SPEED>200)
					BT_Service.SPEED=200;
				run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));
				time.setText(COMMON.common_warmUp+warm_time+COMMON.common_min +"     "+
				             COMMON.common_running+String.valueOf(run_time/60)+COMMON.common_hr+String.valueOf(run_time%60)+COMMON.common_min +"     "+
						     COMMON.common_coolDown+cooldown_time+COMMON.common_min);
				DataView.invalidate();
			}else{
				BT_Service.SPEED+=5;
				if(BT_Service.SPEED>125)
					BT_Service.SPEED=125;
				run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));
				DataView.invalidate();
			}
		}
		else if(v==speed_res){
			if(BT_Service.UNIT==170){
				BT_Service.SPEED-=5;
				if(BT_Service.SPEED<80)
					BT_Service.SPEED=80;
				run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));
				DataView.invalidate();
			}else{
				BT_Service.SPEED-=5;
				if(BT_Service.SPEED<50)
					BT_Service.SPEED=50;
				run_time=(int) ((((float)BT_Service.DISTANCE)*1.0f/100)*1000*60/((BT_Service.SPEED/10f)*1000));
				DataView.invalidate();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_MENU){
			
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent= new Intent();
			intent.setClass(Set_P7.this, XT8000_Program.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {//析构函数
		super.onDestroy();
		//关闭时停止
		if(START.isAlive()){
			START.interrupt();
		 }
	}
	
	/**
	 * Polls the shared BT_Service state until one of three outcomes occurs. A loop exit saves the
	 * settings and starts the run, while the other two branches return without saving anything.
	 */
	private class RunThread extends Thread{
		@Override
		public void run() {
			try {
				while(true){
					// RUNSTATE 222 or 555 ends polling and leads to the save below. The checks run
					// in this order, so those states take priority over CONNECTSTATE 2222 and
					// RUNSTATE 777.
					if((BT_Service.RUNSTATE==222)||(BT_Service.RUNSTATE==555)){
						break;
					}else if(BT_Service.CONNECTSTATE==2222){//连接失败
						Intent intent=new Intent();
						intent.setClass(Set_P7.this, MainActivity.class);
						startActivity(intent);
						finish();
						return;
					}else if(BT_Service.RUNSTATE==777){//安全钥匙提示
						// The dialog has to be built on the thread that owns the UI, so this
						// thread sends message 400 to the handler instead of calling showdialog
						// itself.
						Message msg=new Message();
						msg.what=400;
						handler.sendMessage(msg);
						return;
					}
					sleep(500);
				}
				
				// The run count is incremented and saved together with the chosen distance, tier,
				// speed and unit. set_parms reads these keys to restore the same setup the next
				// time this screen opens.
				serial_number=user.getInt("USERID_P7", 0);
				serial_number++;
				Editor_P7= user.edit();
				Editor_P7.putInt("USERID_P7", serial_number);
				Editor_P7.putInt("DISTANCE_P7", BT_Service.DISTANCE);
				Editor_P7.putInt("DIS_NUM_P7", BT_Service.dis_num);
				Editor_P7.putInt("SPEED_P7", BT_Service.SPEED);
				Editor_P7.putInt("UNIT_P7", BT_Service.UNIT);
				Editor_P7.commit();
				start_run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created while the activity is being constructed, so it handles messages on that thread's
	 * looper. Only message 400 is handled, and it opens the safety-key dialog.
	 */
	private Handler handler=new Handler(){//处理返回数据。

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 400:
				showdialog(1);
				break;
			}
		}};
}
