/*
 * Shows the full-screen manual run screen, drawing a Run_Manual_Data view that a background thread
 * refreshes while BT_Service's static states are polled. The VIEW_INVALIDATE thread posts a redraw
 * code every 500 ms plus an image code chosen from RUNSTATE, and the UI-thread handler redraws or
 * shows the program, pause or cool-down bitmap. set_parms runs after the first layout to place the
 * views and scale the bitmaps. Back, the dialog button and the closing run states all lead to
 * Report.
 */
package com.tf35;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_Manual extends Activity implements View.OnClickListener {
	private RelativeLayout layout;
	private LinearLayout RunData;		//顯示跑步
	/**
	 * Filled by set_parms from the layout and used by scale(); they are 0 before the first layout
	 * pass.
	 */
	public static int width,height;		//螢幕寬度
	public static int speed_add,speed_avg;
	/**
	 * All four are static, so they are decoded once per process, except mode_b, which is decoded
	 * again on each set_parms.
	 */
	private static Bitmap mode_b,pause,cold,background;
	private ImageView mode;
	private Run_Manual_Data RunView;
	private LinearLayout HideImage;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	private int END=0;
	/**
	 * Stops the two sources of code 0x0190 from opening two dialogs.
	 */
	private boolean disconnectShown=false;
	private int[] pmode={R.drawable.manual_run,R.drawable.goal_run,R.drawable.cardio_run,R.drawable.fat_burn_run,R.drawable.interval_run,R.drawable.lsd_run,R.drawable.gerkin_run,R.drawable.custom_run,R.drawable.hrc_run};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.manual_run);
		layout = (RelativeLayout)findViewById(R.id.layout);
		RunData=(LinearLayout)findViewById(R.id.Run_data);
		RunView = new Run_Manual_Data(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		HideImage = (LinearLayout)findViewById(R.id.Report_image);
		
		mode=(ImageView)findViewById(R.id.Mode);
		// Runs set_parms once, at the first point where the layout has a real size.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {	
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		view_change.start();
	}
	Drawable bitmapToDrawable(Bitmap bit){
		Drawable drawable =new BitmapDrawable(bit);
		return drawable;
	}
	private void set_parms(){
		width =layout.getWidth();
		height=layout.getHeight();
		if(background==null)
			background=scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) RunData.getLayoutParams();
		// Scaled from a 1080-wide design: on a 720-wide layout the left margin is 27*720/1080 = 18
		// px, and the top margin is always 0.
		params.leftMargin=width*27/1080;
		params.topMargin=height*0/1920;
		RunData.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params3=(RelativeLayout.LayoutParams) mode.getLayoutParams();
		params3.leftMargin=width*555/1080;
		params3.topMargin=height*120/1920;
		mode.setLayoutParams(params3);
		mode_b=scale(decodeFile(pmode[TF35_Program.id]));
		mode.setImageBitmap(mode_b);
				
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) HideImage.getLayoutParams();
		// Integer division: the margins are 1 px on a 1080x1920 layout and 0 on any smaller one.
		params2.leftMargin=width/1080;
		params2.topMargin=height/1920;
		HideImage.setLayoutParams(params2);
		
		if(pause==null||cold==null){
			pause=scale(decodeFile(R.drawable.pause));
			cold=scale(decodeFile(R.drawable.cool_down));
		}
	}
	/**
	 * Nothing is shown unless x is 1; OK interrupts the poller and swaps this activity for Report.
	 */
	public void showdialog(int x) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			// 點選 Dialog 中的按鈕事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(view_change.isAlive())
					view_change.interrupt();
				Report_Image View = new Report_Image(Run_Manual.this);
				HideImage.addView(View);
				Intent intent=new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		if(x==1){
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.setMessage(R.string.common_blueTooth_Disconnected);
			builder.show();
		}
	}
	/**
	 * Each axis has its own factor against 720x1280; a 540x960 layout halves a 200x100 bitmap to
	 * 100x50.
	 */
	private Bitmap scale(Bitmap src)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		Matrix m = new Matrix();
		m.postScale(((float) width) / 720,((float) height) / 1280);
		return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
	}
	/**
	 * The finally block closes the stream even if decoding throws; decodeStream returns null on
	 * unreadable data, which scale() cannot take.
	 */
	public Bitmap decodeFile(int resource_id)
	{
		BitmapFactory.Options  o1 = new BitmapFactory.Options();
		o1.inPreferredConfig = Bitmap.Config.RGB_565;
		o1.inPurgeable = true;
		o1.inInputShareable = true;
		Resources       r = getResources();
		InputStream     is = r.openRawResource(resource_id);
		Bitmap hMap;
		try {
			hMap = BitmapFactory.decodeStream(is, null, o1);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return hMap;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(END==0){
				showToast(R.string.common_back_report);
				END++;
			}
			else if(END==1){
				if(view_change.isAlive())
					view_change.interrupt();
				Report_Image View = new Report_Image(Run_Manual.this);
				HideImage.addView(View);
				Intent intent=new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
			}
			else{
				if(view_change.isAlive())
					view_change.interrupt();
				Report_Image View = new Report_Image(Run_Manual.this);
				HideImage.addView(View);
				Intent intent=new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}
	private void showToast(int res_id)
	{
		Toast.makeText(this, res_id, Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(view_change.isAlive())
			view_change.interrupt();
	}
	@Override
	public void onClick(View v) {}
	/**
	 * The loop runs until CONNECTSTATE equals 0x08AE, posting a redraw and then an image code for
	 * RUNSTATE every 500 ms.
	 */
	private class VIEW_INVALIDATE extends Thread{
		public void run(){
			try {
				while(BT_Service.CONNECTSTATE != 0x08AE){
					Message message=new Message();
					message.what=0x01F4;
					handler.sendMessage(message);
					sleep(500);
					if(BT_Service.RUNSTATE==0xDE){
						message=new Message();
						message.what=0x0384;
						handler.sendMessage(message);
					}
					else if(BT_Service.RUNSTATE==0x14D){
						message=new Message();
						message.what=0x02BC;
						handler.sendMessage(message);
					}
					else if(BT_Service.RUNSTATE==0x29A){
						message=new Message();
						message.what=0x0320;
						handler.sendMessage(message);
					}
					else if(BT_Service.RUNSTATE==0x6F||BT_Service.RUNSTATE==0x1BC){
						message=new Message();
						message.what=0x0384;
						handler.sendMessage(message);
						// The extra 500 ms sleep keeps the program image on screen for about half
						// a second before 0x0258 opens the report.
						sleep(500);
						message=new Message();
						message.what=0x0258;
						handler.sendMessage(message);
						return;
					}
				}
				// Reached only when the loop test fails; the service is stopped before the dialog
				// code is posted.
				Intent intent = new Intent(Run_Manual.this, BT_Service.class);
				stopService(intent);
				Message message=new Message();
				message.what=0x0190;
				handler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Created on the main thread, so these cases run on the UI thread and may touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message message){
			super.handleMessage(message);
			switch (message.what) {
			case 0x0190:
				if(!disconnectShown){
					disconnectShown=true;
					showdialog(1);
				}
				break;
			case 0x01F4:
				// CONNECTSTATE is checked again here in case it changed after the thread tested
				// it.
				if(BT_Service.CONNECTSTATE == 0x08AE){
						Intent intent = new Intent(Run_Manual.this, BT_Service.class);
						stopService(intent);
						Message message2=new Message();
						message2.what=0x0190;
						handler.sendMessage(message2);
				}
				else
					RunView.invalidate();
				break;
			// Same exit as Back and the dialog: interrupt the poller, add Report_Image, start
			// Report, finish.
			case 0x0258:
				if(view_change.isAlive())
					view_change.interrupt();
				Report_Image View = new Report_Image(Run_Manual.this);
				HideImage.addView(View);
				Intent intent=new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
				break;
			case 0x02BC:
				mode.setImageBitmap(pause);
				break;
			case 0x0320:
				mode.setImageBitmap(cold);
				break;
			case 0x0384:
				mode.setImageBitmap(mode_b);
				break;
			}
		}
	};
}
