/*
 * Shows a setup screen where the user steps a distance and a speed kept in BT_Service's static
 * fields, then opens Run_Manual once BT_Service reports the state 555. onCreate binds the views,
 * wires the buttons and starts RunThread. A one-shot layout listener then runs set_parms, which
 * places views by the measured layout size, loads cached bitmaps, and restores saved or default
 * settings. onClick changes the same static fields and redraws DataView. RunThread polls
 * BT_Service every 500 ms and either leaves for MainActivity, asks the UI-thread handler for a
 * dialog, or saves the settings to the USER preferences and starts the run.
 */
package com.tf35;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_LSD extends Activity implements OnClickListener {
	private SharedPreferences.Editor Editor;
	private ImageView Logo_Image, mode;
	private LinearLayout BGData,User;
	private LSD_Data DataView;
	private RelativeLayout layout;
	private ImageButton distance_add, distance_res, speed_add, speed_res;
	private TextView time,UserID_text,UserID;
	private ImageView UserID_Image;
	/**
	 * width and height hold the measured layout size, written in set_parms and read by scale, so
	 * no bitmap may be scaled before the first layout pass.
	 */
	public static int width, height, SPEED = 50;
	public static SharedPreferences user;
	/**
	 * Bitmaps are static so they are decoded and scaled once per process and reused by later
	 * instances; each is scaled for the layout size current when it was first built.
	 */
	private static Bitmap background, mode_b, Logo,distance_add_up, distance_add_press, distance_down_up, distance_down_press;
	private static Bitmap speed_add_up, speed_add_press, speed_down_up, speed_down_press,user_id;
	private RunThread START = new RunThread();
	/**
	 * warm_time, cooldown_time and run_time follow the chosen distance and speed; the defaults 12
	 * and 8 match the 1000 or 600 distance row used in set_parms and onClick.
	 */
	private int serial_number = 0, warm_time = 12, cooldown_time = 8, run_time = 0;
	/**
	 * Indexed by TF35_Program.id in set_parms, so that id must be 0 to 8 for these nine entries.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.interval_run, R.drawable.lsd_run, R.drawable.gerkin_run,
			R.drawable.custom_run, R.drawable.hrc_run };

	/**
	 * Built on the UI thread with the activity, so RunThread can post message 400 here and have
	 * the dialog shown on the thread that owns the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 400:
				showdialog(1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lsd);
		layout = (RelativeLayout) findViewById(R.id.layout);
		Logo_Image = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);

		BGData = (LinearLayout) findViewById(R.id.P7_data);
		// DataView is redrawn through invalidate whenever onClick changes distance or speed.
		DataView = new LSD_Data(this);
		BGData.addView(DataView);
		// draw the data view with a software layer
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		User = (LinearLayout)findViewById(R.id.User);
		UserID_Image = (ImageView)findViewById(R.id.User_ID_Image);
		UserID_text = (TextView)findViewById(R.id.User_ID_text);
		UserID = (TextView)findViewById(R.id.User_ID);
		time = (TextView) findViewById(R.id.Time);

		distance_add = (ImageButton) findViewById(R.id.dis_up);
		distance_res = (ImageButton) findViewById(R.id.dis_down);
		speed_add = (ImageButton) findViewById(R.id.speed_up);
		speed_res = (ImageButton) findViewById(R.id.speed_down);
		// The button backgrounds are made fully transparent so only the bitmaps set in set_parms
		// and the touch listeners show.
		distance_add.getBackground().setAlpha(0);
		distance_res.getBackground().setAlpha(0);
		speed_add.getBackground().setAlpha(0);
		speed_res.getBackground().setAlpha(0);
		distance_add.setOnClickListener(this);
		distance_res.setOnClickListener(this);
		speed_add.setOnClickListener(this);
		speed_res.setOnClickListener(this);

		// The layout has no size until it is measured, so sizing and placement wait for the first
		// global layout pass.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener before set_parms keeps later layout passes from placing
				// views and reloading settings again.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 用來去除Listener
				set_parms();
			}
		});
		// Touch listeners only swap pressed and released images and return false, so the click
		// listeners above still receive the click.
		onTouchActive();
		// This runs within onCreate, before any layout pass, so user is always set by the time
		// set_parms reads it.
		user = getSharedPreferences("USER", 0);
		START.start();
	}

	/**
	 * Wraps a bitmap so it can serve as a view background, as for the layout background in
	 * set_parms.
	 */
	Drawable bitmapToDrawable(Bitmap bmp) {
		Drawable drawable = new BitmapDrawable(bmp);
		return drawable;
	}

	/**
	 * Placements use a 1080 by 1920 reference: a margin of 66 on a 720-wide layout becomes 720 *
	 * 66 / 1080 = 44 px. It also chooses the starting distance and speed and derives the time
	 * values from them.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		LayoutParams params = (LayoutParams) Logo_Image.getLayoutParams();
		params.leftMargin = (width * 66) / 1080;
		params.topMargin = (height * 97) / 1920;
		Logo_Image.setLayoutParams(params);
		if (Logo == null) {
			Logo = scale(decodeFile(R.drawable.program_logo));
		}
		Logo_Image.setImageBitmap(Logo);

		params = (LayoutParams) mode.getLayoutParams();
		params.leftMargin = (width * 555) / 1080;
		params.topMargin = (height * 97) / 1920;
		mode.setLayoutParams(params);
		if (mode_b == null) {
			// Decoded only while mode_b is null, so the image reflects TF35_Program.id at the
			// first call in the process.
			mode_b = scale(decodeFile(pmode[TF35_Program.id]));
		}
		mode.setImageBitmap(mode_b);

		params = (LayoutParams) distance_add.getLayoutParams();
		params.leftMargin = (width * 325) / 1080;
		params.topMargin = (height * 1147) / 1920;
		distance_add.setLayoutParams(params);
		if (distance_add_up == null || distance_add_press == null) {
			distance_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			distance_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		distance_add.setImageBitmap(distance_add_up);

		params = (LayoutParams) distance_res.getLayoutParams();
		params.leftMargin = (width * 325) / 1080;
		params.topMargin = (height * 1327) / 1920;
		distance_res.setLayoutParams(params);
		if (distance_down_up == null || distance_down_press == null) {
			distance_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			distance_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		distance_res.setImageBitmap(distance_down_up);

		params = (LayoutParams) speed_add.getLayoutParams();
		params.leftMargin = (width * 855) / 1080;
		params.topMargin = (height * 1147) / 1920;
		speed_add.setLayoutParams(params);
		if (speed_add_up == null || speed_add_press == null) {
			speed_add_up = scale(decodeFile(R.drawable.btn_speed_up));
			speed_add_press = scale(decodeFile(R.drawable.btn_speed_up_press));
		}
		speed_add.setImageBitmap(speed_add_up);

		params = (LayoutParams) speed_res.getLayoutParams();
		params.leftMargin = (width * 855) / 1080;
		params.topMargin = (height * 1327) / 1920;
		speed_res.setLayoutParams(params);
		if (speed_down_up == null || speed_down_press == null) {
			speed_down_up = scale(decodeFile(R.drawable.btn_speed_down));
			speed_down_press = scale(decodeFile(R.drawable.btn_speed_down_press));
		}
		speed_res.setImageBitmap(speed_down_up);

		params = (LayoutParams) BGData.getLayoutParams();
		// Integer division gives 0 for widths below 1080 and 1 from 1080 to 2159, so this view
		// sits at or near the left edge.
		params.leftMargin = width / 1080;
		params.topMargin = (height * 588) / 1920;
		BGData.setLayoutParams(params);

		params = (LayoutParams) time.getLayoutParams();
		params.leftMargin = width / 1080;
		params.topMargin = (height * 1852) / 1920;
		time.setLayoutParams(params);
		// Text size grows with width: 45 px at 1080 wide, 30 px at 720 wide.
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 45) / 1080);

		params = (LayoutParams)UserID_Image.getLayoutParams();
		params.leftMargin = (width * 90) / 1080;
		params.topMargin = (height * 465) / 1920;
		UserID_Image.setLayoutParams(params);
		if(user_id == null){
			user_id = scale(decodeFile(R.drawable.bg_user_id));
		}
		UserID_Image.setImageBitmap(user_id);
		
		params = (LayoutParams)User.getLayoutParams();
		params.leftMargin = (width * 105) / 1080;
		params.topMargin = (height * 465) / 1920;
		User.setLayoutParams(params);
		UserID_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 60) / 1080);
		UserID.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 60) / 1080);
		UserID.setText("User & Version : ");
		// An empty or missing name is replaced once with "User" and committed, so the label below
		// never starts with an empty name.
		if(user.getString("USERNAME", "").equals("")){
			Editor = user.edit();
			Editor.putString("USERNAME", "User");
			Editor.commit();
		}
		// Pads the saved run counter to three digits: 7 gives "User-007", 42 gives "User － 042"
		// and 123 gives "User － 123".
		if(user.getInt("USERID_TF35_LSD", 0) < 10){
			UserID_text.setText(user.getString("USERNAME", "") +"-00" + user.getInt("USERID_TF35_LSD", 0));
		}else if(user.getInt("USERID_TF35_LSD", 0) < 100){
			UserID_text.setText(user.getString("USERNAME", "") +" － 0" + user.getInt("USERID_TF35_LSD", 0));
		}else{
			UserID_text.setText(user.getString("USERNAME", "") +" － " + user.getInt("USERID_TF35_LSD", 0));
		}
		
		// A counter of 0 means no run has been saved yet, so defaults for the current
		// BT_Service.UNIT are used.
		if(user.getInt("USERID_TF35_LSD",0) != 0){
			// When EXIST is set and UNIT no longer matches the unit stored with the last run,
			// saved values are dropped and that unit's defaults are used instead.
			if(user.getBoolean("EXIST",false) && user.getInt("UNIT",170)!=user.getInt("UNIT_TF35_LSD",170)){
				if(user.getInt("UNIT",170)==85){
					BT_Service.DISTANCE = 600;
					BT_Service.SPEED = 80;
					BT_Service.UNIT=85;
				}else{
					BT_Service.DISTANCE = 1000;
					BT_Service.SPEED = 100;
					BT_Service.UNIT=170;
				}
				BT_Service.dis_num=1;
			}else{
				// Otherwise the last saved distance, speed, unit and dis_num are restored, with
				// per-unit defaults if a key is missing.
				if(user.getInt("UNIT_TF35_LSD",170)==85){
					BT_Service.DISTANCE = user.getInt("DISTANCE_TF35_LSD",600);
					BT_Service.SPEED = user.getInt("SPEED_TF35_LSD",80);
					BT_Service.UNIT=85;
				}else{
					BT_Service.DISTANCE = user.getInt("DISTANCE_TF35_LSD",1000);
					BT_Service.SPEED = user.getInt("SPEED_TF35_LSD",100);
					BT_Service.UNIT=170;
				}
				BT_Service.dis_num = user.getInt("DIS_NUM_TF35_LSD",1);
			}
		}else{
			if(BT_Service.UNIT==170){
				BT_Service.SPEED = 100;
				BT_Service.DISTANCE = 1000;
			}
			else if(BT_Service.UNIT==85){
				BT_Service.SPEED = 80;
				BT_Service.DISTANCE = 600;
			}
			BT_Service.dis_num =1;
		}
		// Maps each allowed distance of either unit to its warm and cooldown times; any other
		// distance keeps the values already in the fields.
		if(BT_Service.DISTANCE == 500 || BT_Service.DISTANCE == 300){
			warm_time = 6;
			cooldown_time = 4;
		}else if(BT_Service.DISTANCE == 1000 || BT_Service.DISTANCE == 600){
			warm_time = 12;
			cooldown_time = 8;
		}else if(BT_Service.DISTANCE == 1500 || BT_Service.DISTANCE == 900){
			warm_time = 18;
			cooldown_time = 12;
		}else if(BT_Service.DISTANCE == 2000 || BT_Service.DISTANCE == 1200){
			warm_time = 24;
			cooldown_time = 16;
		}
		// Example: DISTANCE 1000 and SPEED 100 give 10 * 1000 * 60 / (10 * 1000) = 60; the cast
		// truncates any fraction.
		run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
	}

	/**
	 * Scales against a 720 by 1280 reference: on a 1080 by 1920 layout both factors are 1.5, so a
	 * 100 by 40 image becomes 150 by 60, with filtering turned on.
	 */
	private Bitmap scale(Bitmap temp) {
		int width = temp.getWidth();
		int height = temp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Set_LSD.width / 720f, Set_LSD.height / 1280f);
		return Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true);
	}

	/**
	 * Reads a raw resource stream and decodes it in RGB_565, which uses 2 bytes per pixel instead
	 * of 4 and drops alpha; the stream is closed in finally whether decoding succeeds or not.
	 */
	public Bitmap decodeFile(int source) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// lower-memory decoding options
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(source);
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
	 * Each button shows its press image on ACTION_DOWN and its normal image on ACTION_UP.
	 */
	public void onTouchActive() {
		distance_add.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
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
			public boolean onTouch(View view, MotionEvent event) {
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
			public boolean onTouch(View view, MotionEvent event) {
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
			public boolean onTouch(View view, MotionEvent event) {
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
	 * Only id 1 builds a dialog: a notice with a single OK button that opens MainActivity and
	 * finishes this screen.
	 */
	public void showdialog(int id) {
		Builder dialog = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener dialogOnClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Set_LSD.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};
		dialog.setTitle(R.string.his_Notice);
		if (id == 1) {
			dialog.setNeutralButton(R.string.common_ok, dialogOnClick);
			dialog.setMessage(R.string.common_safety_key);
			dialog.show();
		}
	}

	/**
	 * Polls BT_Service until RUNSTATE becomes 222. A CONNECTSTATE of 2222 returns to MainActivity.
	 * RUNSTATE 777 sends message 400 to the handler. RUNSTATE 555 saves the settings and starts
	 * the run. Each of the first two also ends the loop.
	 */
	private class RunThread extends Thread {
		public void run() {
			int SET = 0;
			try {
				// State checks run in this order, so a CONNECTSTATE of 2222 wins over any RUNSTATE
				// value.
				while (BT_Service.RUNSTATE != 222) {
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_LSD.this, MainActivity.class);
						startActivity(intent);
						finish();
						break;
					} else if (BT_Service.RUNSTATE == 777) {
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						break;
					} else if (BT_Service.RUNSTATE == 555) {
						// SET keeps the counter increment and preference save to a single pass
						// even though the loop keeps going while RUNSTATE stays 555.
						if (SET == 0) {
							SET = 1;// 保證只進入一次
							// The counter goes up by one per started run; set_parms later reads it
							// back as the displayed ID and as the sign that saved settings exist.
							serial_number = user.getInt("USERID_TF35_LSD",0);
							serial_number ++;
							Editor = user.edit();
							Editor.putInt("USERID_TF35_LSD", serial_number);
							Editor.putInt("DISTANCE_TF35_LSD",BT_Service.DISTANCE);
							Editor.putInt("DIS_NUM_TF35_LSD",BT_Service.dis_num);
							Editor.putInt("SPEED_TF35_LSD",BT_Service.SPEED);
							Editor.putInt("UNIT_TF35_LSD",BT_Service.UNIT);
							Editor.commit();
							start_run();
						}
						// This branch skips the 500 ms sleep, so after the first pass the loop
						// re-checks without pausing until RUNSTATE changes.
						continue;
					}
					// Interrupting the thread during this sleep throws InterruptedException and
					// ends run.
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens Run_Manual and closes this screen; the values it uses stay in BT_Service's static
	 * fields.
	 */
	public void start_run() {
		Intent intent = new Intent();
		intent.setClass(Set_LSD.this, Run_Manual.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Distance moves in steps of 500 when UNIT is 170 and 300 otherwise, clamped to 500 to 2000 or
	 * 300 to 1200. dis_num takes 0 to 3 and warm and cooldown times follow the same table as
	 * set_parms. Speed moves by 5, clamped to 50 to 200 or 30 to 125. Every change recomputes
	 * run_time and redraws DataView.
	 */
	@Override
	public void onClick(View v) {
		if (v == distance_add) {
			if (BT_Service.UNIT == 170) {
				BT_Service.DISTANCE += 500;
				if (BT_Service.DISTANCE == 500) {
					BT_Service.dis_num = 0;
					warm_time = 6;
					cooldown_time = 4;
				} else if (BT_Service.DISTANCE == 1000) {
					BT_Service.dis_num = 1;
					warm_time = 12;
					cooldown_time = 8;
				} else if (BT_Service.DISTANCE == 1500) {
					BT_Service.dis_num = 2;
					warm_time = 18;
					cooldown_time = 12;
				} else if (BT_Service.DISTANCE >= 2000) {
					// Clamps at the top: from 2000, adding 500 gives 2500, which is set back to
					// 2000.
					BT_Service.DISTANCE = 2000;
					BT_Service.dis_num = 3;
					warm_time = 24;
					cooldown_time = 16;
				}
			} else {
				BT_Service.DISTANCE += 300;
				if (BT_Service.DISTANCE == 300) {
					BT_Service.dis_num = 0;
					warm_time = 6;
					cooldown_time = 4;
				} else if (BT_Service.DISTANCE == 600) {
					BT_Service.dis_num = 1;
					warm_time = 12;
					cooldown_time = 8;
				} else if (BT_Service.DISTANCE == 900) {
					BT_Service.dis_num = 2;
					warm_time = 18;
					cooldown_time = 12;
				} else if (BT_Service.DISTANCE >= 1200) {
					BT_Service.DISTANCE = 1200;
					BT_Service.dis_num = 3;
					warm_time = 24;
					cooldown_time = 16;
				}
			}
			run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
			DataView.invalidate();
		} else if (v == distance_res) {
			if (BT_Service.UNIT == 170) {
				BT_Service.DISTANCE -= 500;
				if (BT_Service.DISTANCE <= 500) {
					// Clamps at the bottom: from 500, subtracting 500 gives 0, which is raised
					// back to 500.
					BT_Service.DISTANCE = 500;
					BT_Service.dis_num = 0;
					warm_time = 6;
					cooldown_time = 4;
				} else if (BT_Service.DISTANCE == 1000) {
					BT_Service.dis_num = 1;
					warm_time = 12;
					cooldown_time = 8;
				} else if (BT_Service.DISTANCE == 1500) {
					BT_Service.dis_num = 2;
					warm_time = 18;
					cooldown_time = 12;
				}
			} else {
				BT_Service.DISTANCE -= 300;
				if (BT_Service.DISTANCE <= 300) {
					BT_Service.DISTANCE = 300;
					BT_Service.dis_num = 0;
					warm_time = 6;
					cooldown_time = 4;
				} else if (BT_Service.DISTANCE == 600) {
					BT_Service.dis_num = 1;
					warm_time = 12;
					cooldown_time = 8;
				} else if (BT_Service.DISTANCE == 900) {
					BT_Service.dis_num = 2;
					warm_time = 18;
					cooldown_time = 12;
				}
			}
			run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
			DataView.invalidate();
		} else if (v == speed_add) {
			if (BT_Service.UNIT == 170) {
				BT_Service.SPEED += 5;
				if (BT_Service.SPEED > 200) {
					BT_Service.SPEED = 200;
				}
				// Example: DISTANCE 1000 and SPEED 120 give 10 * 60000 / 12000 = 50.
				run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
				DataView.invalidate();
			} else {
				BT_Service.SPEED += 5;
				if (BT_Service.SPEED > 125) {
					BT_Service.SPEED = 125;
				}
				run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
				DataView.invalidate();
			}
		} else if (v == speed_res) {
			if (BT_Service.UNIT == 170) {
				BT_Service.SPEED -= 5;
				if (BT_Service.SPEED < 50) {
					BT_Service.SPEED = 50;
				}
				run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
				DataView.invalidate();
			} else {
				BT_Service.SPEED -= 5;
				if (BT_Service.SPEED < 30) {
					BT_Service.SPEED = 30;
				}
				run_time = (int)((BT_Service.DISTANCE/100.0F)*1000*60/((BT_Service.SPEED/10.0F)*1000));
				DataView.invalidate();
			}
		}
	}

	/**
	 * Menu presses are consumed and ignored; back opens TF35_Program and finishes this screen;
	 * other keys return false and are left unhandled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_LSD.this, TF35_Program.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting a live RunThread ends it while it sleeps, so it does not keep polling after
		// the activity is destroyed.
		if (START.isAlive()) {
			START.interrupt();
		}
	}
}
