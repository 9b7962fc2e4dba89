/*
 * Sets up an interval workout before a run: it positions and scales the screen's views, restores
 * the last saved interval settings, and lets the user change distance, speed, repeat count and set
 * count. Settings are stored in static BT_Service fields, which are shared with the rest of the
 * app. A background RunThread polls BT_Service state every 500 ms and leaves this screen in one of
 * three ways: it saves the settings and opens Run_Manual, shows a notice dialog through the
 * handler, or returns to MainActivity. Sizing waits for the first layout pass, because every
 * margin and bitmap scale is derived from the root layout's measured width and height.
 */
package com.tf35;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Interval extends Activity implements OnClickListener{
	
	private RelativeLayout layout;
	private ImageView Logo_Image;
	private ImageView mode;
	private LinearLayout User;
	private ImageView UserID_Image;
	private TextView UserID_text;
	private TextView UserID;
	private LinearLayout BGData;
	private Interval_Data DataView;
	private Spinner RepSpinner,SetSpinner;
	private ImageView distance_add,distance_res,speed_add,speed_res;
	private HorizontalScrollView RunImage;
	private ImageView Run;
	private TextView time;
	/**
	 * Measured size of the root layout, filled in by set_parms. scale() reads these, so no bitmap
	 * may be scaled before the first layout pass has run.
	 */
	public static int width,height;
	
	/**
	 * Static caches, so each image is decoded and scaled once per process and then reused by later
	 * instances of this screen. The size it was scaled to is the screen size seen when it was
	 * first decoded.
	 */
	private static Bitmap background,Logo,mode_b,run_b,user_id;
	private static Bitmap distance_add_up,distance_add_press;
	private static Bitmap distance_down_up,distance_down_press;
	private static Bitmap speed_add_up,speed_add_press;
	private static Bitmap speed_down_up,speed_down_press;
	
	private ArrayAdapter adapter1 = null;
	private ArrayAdapter adapter2 = null;
	
	private SharedPreferences.Editor Editor;
	/**
	 * The "USER" preferences, which hold the user name and the saved interval settings. It is
	 * assigned in onCreate before any layout callback or RunThread code reads it.
	 */
	public static SharedPreferences user;
	
	/**
	 * Workout counter read from USERID_TF35_INTERVAL, increased by one and written back when a run
	 * starts.
	 */
	private int serial_number = 0;
	
	/**
	 * Spinner positions, not the counts themselves. They are persisted as REPEAT_TF35_INTERVAL and
	 * SET_TF35_INTERVAL and later handed straight back to setSelection.
	 */
	private int index1 = 0;
	private int index2 = 0;
	
	/**
	 * Polling thread, started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();

	private int warm_time = 12;
	/**
	 * Paired with BT_Service.DISTANCE. In the restore switch and in onClick, set_dis is twice
	 * DISTANCE and repeat_dis is half of it; for example, 40 gives 80 and 20.
	 */
	private int set_dis = 80;
	private int cooldown_time = 8;
	private int repeat_dis = 20;
	/**
	 * Spinner positions 0 to 6 map to BT_Service.REPEAT values 2 to 8 in the RepSpinner listener.
	 */
	private String[] repeat = { "repeat 2","repeat 3","repeat 4","repeat 5","repeat 6","repeat 7","repeat 8",};
	private String[] set = { "2 sets","3 sets","4 sets","5 sets","6 sets"};
	/**
	 * Mode icons indexed by TF35_Program.id. The order of entries must match those ids.
	 */
	private int[] pmode = {
			R.drawable.manual_run,
			R.drawable.goal_run,
    		R.drawable.cardio_run,
    		R.drawable.fat_burn_run,
    		R.drawable.interval_run,
    		R.drawable.lsd_run,
    		R.drawable.gerkin_run,
    		R.drawable.custom_run,
    		R.drawable.hrc_run,
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除標題列
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除狀態列
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//繼續亮燈
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.interval);
		
		layout = (RelativeLayout)findViewById(R.id.layout);
		BGData = (LinearLayout)findViewById(R.id.P2_data);
		DataView = new Interval_Data(this);
		BGData.addView(DataView);
		BGData.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
		
		Logo_Image = (ImageView)findViewById(R.id.Logo);
		mode = (ImageView)findViewById(R.id.Mode);
		User = (LinearLayout)findViewById(R.id.User);
		UserID_Image = (ImageView)findViewById(R.id.User_ID_Image);
		UserID_text = (TextView)findViewById(R.id.User_ID_text);
		UserID = (TextView)findViewById(R.id.User_ID);
		RepSpinner = (Spinner)findViewById(R.id.Cyc_spinner);
		SetSpinner = (Spinner)findViewById(R.id.Set_spinner);
		distance_add = (ImageButton)findViewById(R.id.dis_up);
		distance_res = (ImageButton)findViewById(R.id.dis_down);
		speed_add = (ImageButton)findViewById(R.id.speed_up);
		speed_res = (ImageButton)findViewById(R.id.speed_down);
		RunImage = (HorizontalScrollView)findViewById(R.id.Run_Image_Horizontal);
		Run = (ImageView)findViewById(R.id.Image);
		time = (TextView)findViewById(R.id.Time);
		
		distance_add.getBackground().setAlpha(0);
		distance_res.getBackground().setAlpha(0);
		speed_add.getBackground().setAlpha(0);
		speed_res.getBackground().setAlpha(0);
		
		
		distance_add.setOnClickListener(this);
		distance_res.setOnClickListener(this);
		speed_add.setOnClickListener(this);
		speed_res.setOnClickListener(this);
		
		adapter1 = new ArrayAdapter(this,R.layout.spinner, repeat);
		adapter1.setDropDownViewResource(R.layout.drop_down);
		RepSpinner.setAdapter(adapter1);
		
		adapter2 = new ArrayAdapter(this,R.layout.spinner, set);
		adapter2.setDropDownViewResource(R.layout.drop_down);
		SetSpinner.setAdapter(adapter2);
		
		// Width and height are still zero during onCreate, so sizing is deferred to the first
		// global layout. The listener removes itself so that set_parms runs only once.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		// Touch and spinner listeners are attached before the spinners get their selections in
		// set_parms. This lets the restored selections drive BT_Service.REPEAT, BT_Service.SET and
		// the run image.
		onTouchActive();	
		
		user = getSharedPreferences("USER",MODE_PRIVATE);
		
		// The thread starts polling immediately, even before set_parms has restored the settings.
		START.start();
	}
	
	//Bitmap  轉成drawable Function
	Drawable bitmapToDrawable (Bitmap b) {  
		return new BitmapDrawable(b);  
	} 
	
	/**
	 * Lays out every view relative to a 1080x1920 design, then loads the shown user ID and
	 * restores the distance, speed, unit and spinner state into BT_Service.
	 */
	private void set_parms(){
		width = layout.getWidth();
		height = layout.getHeight();
		//Background
		if(background == null) background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		//Logo
		RelativeLayout.LayoutParams P1 = (LayoutParams) Logo_Image.getLayoutParams();
		// Design pixels are multiplied before they are divided, which keeps integer precision. On
		// a 720-wide layout, 66*720/1080 gives 44.
		P1.leftMargin = 66*width/1080;
		P1.topMargin = 97*height/1920;
		Logo_Image.setLayoutParams(P1);
		if(Logo == null) Logo = scale(decodeFile(R.drawable.program_logo));
		Logo_Image.setImageBitmap(Logo);
		//mode
		RelativeLayout.LayoutParams P2 = (LayoutParams) mode.getLayoutParams();
		P2.leftMargin = 555*width/1080;
		P2.topMargin = 97*height/1920;
		mode.setLayoutParams(P2);
		if(mode_b == null) mode_b = scale(decodeFile(pmode[TF35_Program.id]));
		mode.setImageBitmap(mode_b);
		//spinner1
		RelativeLayout.LayoutParams P5 = (LayoutParams) RepSpinner.getLayoutParams();
		P5.leftMargin = 150*width/1080;
		P5.topMargin = 705*height/1920;
		RepSpinner.setLayoutParams(P5);
		RepSpinner.getLayoutParams().width = 285*width/1080;
		RepSpinner.getLayoutParams().height = 135*height/1920;
		RepSpinner.setLayoutParams(RepSpinner.getLayoutParams());
		//spinner2
		RelativeLayout.LayoutParams P5_2 = (LayoutParams) SetSpinner.getLayoutParams();
		P5_2.leftMargin = 660*width/1080;
		P5_2.topMargin = 705*height/1920;
		SetSpinner.setLayoutParams(P5_2);
		SetSpinner.getLayoutParams().width = 247*width/1080;
		SetSpinner.getLayoutParams().height = 135*height/1920;
		SetSpinner.setLayoutParams(SetSpinner.getLayoutParams());
		//Distance_up
		RelativeLayout.LayoutParams P6 = (LayoutParams) distance_add.getLayoutParams();
		P6.leftMargin = 325*width/1080;
		P6.topMargin = 1162*height/1920;
		distance_add.setLayoutParams(P6);
		if(distance_add_up == null || distance_add_press == null){
			distance_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			distance_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		distance_add.setImageBitmap(distance_add_up);
		//distance_down
		RelativeLayout.LayoutParams P7 = (LayoutParams) distance_res.getLayoutParams();
		P7.leftMargin = 325*width/1080;
		P7.topMargin = 1342*height/1920;
		distance_res.setLayoutParams(P7);
		if(distance_down_up == null || distance_down_press == null){
			distance_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			distance_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		distance_res.setImageBitmap(distance_down_up);
		//speed_up
		RelativeLayout.LayoutParams P15 = (LayoutParams) speed_add.getLayoutParams();
		P15.leftMargin = 855*width/1080;
		P15.topMargin = 1162*height/1920;
		speed_add.setLayoutParams(P15);
		if(speed_add_up == null || speed_add_press == null){
			speed_add_up = scale(decodeFile(R.drawable.btn_speed_up));
			speed_add_press = scale(decodeFile(R.drawable.btn_speed_up_press));
		}
		speed_add.setImageBitmap(speed_add_up);
		//speed_res
		RelativeLayout.LayoutParams P16 = (LayoutParams) speed_res.getLayoutParams();
		P16.leftMargin = 855*width/1080;
		P16.topMargin = 1342*height/1920;
		speed_res.setLayoutParams(P16);
		if(speed_down_up == null || speed_down_press == null){
			speed_down_up = scale(decodeFile(R.drawable.btn_speed_down));
			speed_down_press = scale(decodeFile(R.drawable.btn_speed_down_press));
		}
		speed_res.setImageBitmap(speed_down_up);
		//Image
		RelativeLayout.LayoutParams P19 = (LayoutParams) RunImage.getLayoutParams();
		P19.leftMargin = width/1080;
		P19.topMargin = 1485*height/1920;
		RunImage.setLayoutParams(P19);
		//Data
		RelativeLayout.LayoutParams P18 = (LayoutParams) BGData.getLayoutParams();
		P18.leftMargin = 30*width/1080;
		P18.topMargin = 588*height/1920;
		BGData.setLayoutParams(P18);
		//time
		RelativeLayout.LayoutParams P20 = (LayoutParams) time.getLayoutParams();
		P20.leftMargin = 1*width/1080;
		P20.topMargin = 1852*height/1920;
		time.setLayoutParams(P20);
		// Text size is given in raw pixels and derived from the width, so it shrinks with the
		// screen. At 720 wide, 45 design pixels become 30 px.
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX,45*width/1080);
		//user ID
		RelativeLayout.LayoutParams P21 = (LayoutParams) UserID_Image.getLayoutParams();
		P21.leftMargin = 90*width/1080;
		P21.topMargin = 465*height/1920;
		UserID_Image.setLayoutParams(P21);
		if(user_id==null) user_id = scale(decodeFile(R.drawable.bg_user_id));
		UserID_Image.setImageBitmap(user_id);
		//NAME & ID
		RelativeLayout.LayoutParams P22 = (LayoutParams) User.getLayoutParams();
		P22.leftMargin = 105*width/1080;
		P22.topMargin = 465*height/1920;
		User.setLayoutParams(P22);
		UserID_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,60*width/1080);
		UserID.setTextSize(TypedValue.COMPLEX_UNIT_PX,60*width/1080);
		UserID.setText("User & Version : ");
		
		// Gives a default name of "User" when none is stored, so the ID label always starts with a
		// name.
		if(user.getString("USERNAME", "").equals("")){
			Editor = user.edit();
			Editor.putString("USERNAME", "User");
			Editor.commit();
		}
		// Pads the counter to three digits. A counter of 7 shows as "User-007" and 42 shows as
		// "User － 042". The padded branches use different separators.
		if(user.getInt("USERID_TF35_INTERVAL", 0)<10){
			UserID_text.setText(user.getString("USERNAME", "")+"-"+"00"+user.getInt("USERID_TF35_INTERVAL", 0));
		}else if(user.getInt("USERID_TF35_INTERVAL", 0)<100){
			UserID_text.setText(user.getString("USERNAME", "")+" － "+"0"+user.getInt("USERID_TF35_INTERVAL", 0));
		}else{
			UserID_text.setText(user.getString("USERNAME", "")+" － "+user.getInt("USERID_TF35_INTERVAL", 0));
		}
		
		// A nonzero counter means settings were saved by an earlier run.
		if(user.getInt("USERID_TF35_INTERVAL", 0) != 0){
			// When the stored UNIT differs from the unit saved with the interval settings, the
			// saved distance and speed are dropped. The defaults for the current unit are used
			// instead, and both spinners are set to position 1 (repeat 3, 3 sets).
			if(user.getBoolean("EXIST", false) && user.getInt("UNIT", 170) != user.getInt("UNIT_TF35_INTERVAL", 170)){
				if(user.getInt("UNIT", 170) == 85){
					BT_Service.DISTANCE = 24;
					BT_Service.SPEED = 80;
					BT_Service.UNIT = 85;
					set_dis = 24;
					repeat_dis = 12;
				}else{
					BT_Service.DISTANCE = 40;
					BT_Service.SPEED = 100;
					BT_Service.UNIT = 170;
					set_dis = 80;
					repeat_dis = 20;
				}
				// Resets to the middle distance step, matching the default distances chosen above.
				BT_Service.dis_num = 1;
				RepSpinner.setSelection(1,false);
				SetSpinner.setSelection(1,false);
			}else{
				if(user.getInt("UNIT_TF35_INTERVAL", 170) == 85){
					BT_Service.DISTANCE = user.getInt("DISTANCE_TF35_INTERVAL", 24);
					BT_Service.SPEED = user.getInt("SPEED_TF35_INTERVAL", 80);
					BT_Service.dis_num = user.getInt("DIS_NUM_TF35_INTERVAL", 1);
					BT_Service.UNIT = user.getInt("UNIT_TF35_INTERVAL", 85);
				}else{
					BT_Service.DISTANCE = user.getInt("DISTANCE_TF35_INTERVAL", 40);
					BT_Service.SPEED = user.getInt("SPEED_TF35_INTERVAL", 100);
					BT_Service.dis_num = user.getInt("DIS_NUM_TF35_INTERVAL", 1);
					BT_Service.UNIT = user.getInt("UNIT_TF35_INTERVAL", 170);
				}
				
				// Rebuilds set_dis and repeat_dis from the restored distance. A DISTANCE outside
				// these six values leaves them at their field defaults.
				switch(BT_Service.DISTANCE){
				case 12:
					set_dis = 24;
					repeat_dis = 6;
					break;
				case 20:
					set_dis = 40;
					repeat_dis = 10;
					break;
				case 24:
					set_dis = 48;
					repeat_dis = 12;
					break;
				case 40:
					set_dis = 80;
					repeat_dis = 20;
					break;
				case 50:
					set_dis = 100;
					repeat_dis = 25;
					break;
				case 80:
					set_dis = 160;
					repeat_dis = 40;
					break;
				}
				
				// Passing false selects without animation. The item-selected listener still
				// applies the restored position to BT_Service.
				RepSpinner.setSelection(user.getInt("REPEAT_TF35_INTERVAL", 0),false);					
				SetSpinner.setSelection(user.getInt("SET_TF35_INTERVAL", 0),false);
			}
		}else{
			// With no saved run, the defaults follow BT_Service.UNIT. For a unit other than 170 or
			// 85, SPEED and DISTANCE are left as they are.
			if(BT_Service.UNIT == 170){
				BT_Service.SPEED = 100;
				BT_Service.DISTANCE = 40;
				set_dis = 80;
				repeat_dis = 20;
			}else if(BT_Service.UNIT == 85){
				BT_Service.SPEED = 80;
				BT_Service.DISTANCE = 24;
				set_dis = 48;
				repeat_dis = 12;
			}
			BT_Service.dis_num = 1;
			RepSpinner.setSelection(1,false);
			SetSpinner.setSelection(1,false);
		}
		
	}
	
	/**
	 * Stretches a bitmap from a 720x1280 base to the measured layout size, with width and height
	 * scaled separately. On a 1080x1920 layout, both factors are 1.5, so a 100x40 image becomes
	 * 150x60.
	 */
	private Bitmap scale(Bitmap picture){
		int bmWidth = picture.getWidth();
		int bmHeight = picture.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(width / (float)720, height / (float)1280);
		picture = Bitmap.createBitmap(picture, 0, 0, bmWidth, bmHeight, matrix, true);
		return picture ;
	}
	
	//獲取圖片
	public Bitmap decodeFile(int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();		
		opt.inPreferredConfig = Bitmap.Config.RGB_565;    
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(resId);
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
	
	/**
	 * Swaps each button's image between its up and pressed bitmaps while it is held. It also maps
	 * spinner choices onto BT_Service.
	 */
	public void onTouchActive(){
		distance_add.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					distance_add.setImageBitmap(distance_add_press);
		        } else if (event.getAction() == MotionEvent.ACTION_UP) {
		        	distance_add.setImageBitmap(distance_add_up);
		        }
				// Returning false leaves the event unconsumed, so the view still performs its
				// click and onClick runs.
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
		
		RepSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){   
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int index, long id) {
				index1 = RepSpinner.getSelectedItemPosition();
				// Each repeat count has its own run image. The new bitmap replaces run_b, so only
				// the latest one stays cached.
				switch(index1){
				case 0:
					BT_Service.REPEAT = 2;
					run_b = scale(decodeFile(R.drawable.p2_run_image_2));
					Run.setImageBitmap(run_b);			
					break;
				case 1:
					BT_Service.REPEAT = 3;
					run_b = scale(decodeFile(R.drawable.p2_run_image_3));
					Run.setImageBitmap(run_b);
					break;

				case 2:
					BT_Service.REPEAT = 4;
					run_b = scale(decodeFile(R.drawable.p2_run_image_4));
					Run.setImageBitmap(run_b);
					break;

				case 3:
					BT_Service.REPEAT = 5;
					run_b = scale(decodeFile(R.drawable.p2_run_image_5));
					Run.setImageBitmap(run_b);
					break;

				case 4:
					BT_Service.REPEAT = 6;
					run_b = scale(decodeFile(R.drawable.p2_run_image_6));
					Run.setImageBitmap(run_b);
					break;

				case 5:
					BT_Service.REPEAT = 7;
					run_b = scale(decodeFile(R.drawable.p2_run_image_7));
					Run.setImageBitmap(run_b);
					break;

				case 6:
					BT_Service.REPEAT = 8;
					run_b = scale(decodeFile(R.drawable.p2_run_image_8));
					Run.setImageBitmap(run_b);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		SetSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){   
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int index, long id) {
				index2 = SetSpinner.getSelectedItemPosition();
				// Positions 0 to 4 become 2 to 6 sets. For example, position 1 gives SET = 3.
				BT_Service.SET = index2+2;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Builds a notice dialog. Only id 1 is handled; its OK button returns to MainActivity and
	 * closes this screen.
	 */
	public void showdialog(int id){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	DialogInterface.OnClickListener OK = new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
				intent.setClass(Set_Interval.this,MainActivity.class);			
				startActivity(intent);
				finish();
			}
		};
    	builder.setTitle(R.string.his_Notice);
    	switch(id){
    	case 1:
    		builder.setNeutralButton(R.string.common_ok, OK);
    		builder.setMessage(R.string.common_safety_key);
    		builder.show();
    		break;
    	}
    }
	
	/**
	 * Opens Run_Manual and finishes this screen, so pressing back from the run does not return
	 * here.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_Interval.this, Run_Manual.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Distance buttons double or halve BT_Service.DISTANCE within fixed steps for each unit. Speed
	 * buttons move it by 5 within limits for each unit. DataView is redrawn after each change.
	 */
	@Override
	public void onClick(View v) {
		if(v == distance_add){
			// For unit 170, the steps go 20, 40, 80. Doubling 40 gives 80, which is clamped and
			// sets dis_num 2, set_dis 160 and repeat_dis 40.
			BT_Service.DISTANCE = BT_Service.DISTANCE*2;
			if(BT_Service.UNIT == 170){
				// This clamp runs before the equality checks, so any value of 80 or more lands on
				// the top step.
				if(BT_Service.DISTANCE >= 80){
					BT_Service.DISTANCE = 80;
					BT_Service.dis_num = 2;
					set_dis = 160;
					repeat_dis = 40;
				}
				if(BT_Service.DISTANCE == 20){
					BT_Service.dis_num = 0;
					set_dis = 40;	
					repeat_dis = 10;
				}else if(BT_Service.DISTANCE == 40){
					BT_Service.dis_num = 1;
					set_dis = 80;	
					repeat_dis = 20;
				}
			}else if(BT_Service.UNIT == 85){
				// For unit 85, the steps go 12, 24, 50. Doubling 24 gives 48, which is raised to
				// 50, so the top step holds 50 instead of 48.
				if(BT_Service.DISTANCE >= 48){
					BT_Service.DISTANCE = 50;
					BT_Service.dis_num = 2;
					set_dis = 100;
					repeat_dis = 25;
				}
				if(BT_Service.DISTANCE == 24){
					BT_Service.dis_num = 1;
					set_dis = 48;	
					repeat_dis = 12;
				}else if(BT_Service.DISTANCE == 12){
					BT_Service.dis_num = 0;
					set_dis = 24;	
					repeat_dis = 6;
				}
			}
			DataView.invalidate();
		}else if(v == distance_res){
			// Halving uses integer division. For unit 170, 40 becomes 20 and 20 becomes 10, which
			// is raised back to 20 with dis_num 0.
			BT_Service.DISTANCE = BT_Service.DISTANCE/2;
			if(BT_Service.UNIT == 170){
				if(BT_Service.DISTANCE <= 20){
					BT_Service.DISTANCE = 20;
					BT_Service.dis_num = 0;
					set_dis = 40;
					repeat_dis = 10;
				}
				if(BT_Service.DISTANCE == 40){
					BT_Service.dis_num = 1;
					set_dis = 80;	
					repeat_dis = 20;
				}else if(BT_Service.DISTANCE == 80){
					BT_Service.dis_num = 2;
					set_dis = 160;	
					repeat_dis = 40;
				}
			}else if(BT_Service.UNIT == 85){
				if(BT_Service.DISTANCE <= 12){
					BT_Service.DISTANCE = 12;
					BT_Service.dis_num = 0;
					set_dis = 24;
					repeat_dis = 6;
				}
				// For unit 85, halving 50 gives 25, which is mapped back down to the 24 step.
				// Halving 24 gives 12, the bottom step.
				if(BT_Service.DISTANCE == 25){
					BT_Service.DISTANCE = 24;
					BT_Service.dis_num = 1;
					set_dis = 48;	
					repeat_dis = 12;
				}else if(BT_Service.DISTANCE == 50){
					BT_Service.dis_num = 2;
					set_dis = 100;
					repeat_dis = 25;
				}
			}
			DataView.invalidate();
		}else if(v == speed_add){
			// Maximum is 200 for unit 170 and for any other unit value, and 125 for unit 85. From
			// 125 at unit 85, adding 5 gives 130, which is capped back to 125.
			BT_Service.SPEED += 5;
			if(BT_Service.UNIT == 170){
				if(BT_Service.SPEED >= 200){
					BT_Service.SPEED = 200;
				}
			}else if(BT_Service.UNIT == 85){
				if(BT_Service.SPEED>125){
					BT_Service.SPEED = 125;
				}
			}else{
				if(BT_Service.SPEED>=200){
					BT_Service.SPEED = 200;
				}
			}
			DataView.invalidate();
		}else if(v == speed_res){
			// Minimum is 50 for unit 170 and for any other unit value, and 30 for unit 85. At 50
			// on unit 170, subtracting 5 gives 45, which is raised to 50.
			BT_Service.SPEED -= 5;
			if(BT_Service.UNIT == 170){
				if(BT_Service.SPEED<50){
					BT_Service.SPEED = 50;
				}
			}else if(BT_Service.UNIT == 85){
				if(BT_Service.SPEED<30){
					BT_Service.SPEED = 30;
				}
			}else{
				if(BT_Service.SPEED<50){
					BT_Service.SPEED = 50;
				}
			}			
			DataView.invalidate();
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The menu key is consumed and does nothing.
		case KeyEvent.KEYCODE_MENU:
			return true;
		// Back returns to TF35_Program and finishes this screen instead of using the default back
		// behaviour.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(Set_Interval.this, TF35_Program.class);
			startActivity(intent);
			finish();
			return true;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Interrupting wakes the thread out of sleep(500) with InterruptedException, which ends
		// run().
		if(START.isAlive()){
			START.interrupt();
		}
	}
	
	/**
	 * Polls the static BT_Service state until RUNSTATE becomes 222 or one of the exits below is
	 * taken. It never touches views directly.
	 */
	private class RunThread extends Thread{
		public void run(){
			int startcode = 0;
			try {
				while(BT_Service.RUNSTATE != 222){
					// When CONNECTSTATE is 2222, the thread returns to MainActivity and stops
					// polling.
					if(BT_Service.CONNECTSTATE == 2222){
						Intent intent = new Intent();
						intent.setClass(Set_Interval.this,MainActivity.class);			
						startActivity(intent);
						finish();
						break;
					}else if(BT_Service.RUNSTATE == 777){
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						break;
					}else if(BT_Service.RUNSTATE == 555){
						// startcode ensures that the counter is incremented, the settings are
						// saved and Run_Manual is started only once, even while RUNSTATE stays
						// 555.
						if(startcode == 0){
							startcode = 1;
							// The current spinner positions and the BT_Service distance, dis_num,
							// speed and unit are saved. set_parms uses them to restore this screen
							// next time.
							serial_number = user.getInt("USERID_TF35_INTERVAL", 0);
							serial_number++;
							Editor = user.edit();
							Editor.putInt("USERID_TF35_INTERVAL", serial_number);
							Editor.putInt("REPEAT_TF35_INTERVAL", index1);
							Editor.putInt("SET_TF35_INTERVAL", index2);
							Editor.putInt("DISTANCE_TF35_INTERVAL", BT_Service.DISTANCE);
							Editor.putInt("DIS_NUM_TF35_INTERVAL", BT_Service.dis_num);
							Editor.putInt("SPEED_TF35_INTERVAL", BT_Service.SPEED);
							Editor.putInt("UNIT_TF35_INTERVAL", BT_Service.UNIT);
							Editor.commit();
							start_run();
						}
					}else{
						// Only states other than the ones above wait 500 ms before checking again.
						sleep(500);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();					
			}
		}
	};
	
	/**
	 * Created as a field while the activity is built on the main thread, so messages from
	 * RunThread are handled on that thread. Message 400 shows dialog 1.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 400:
				showdialog(1);
				break;
			}
		}
	};
}
