/*
 * Shows a live run screen from the hrc_target_run layout: a Run_Data_P10 view, a mode image, and
 * two labels fixed at "(+19)" and "(-19)". A background thread checks BT_Service.CONNECTSTATE and
 * BT_Service.RUNSTATE every 500 ms. It posts numbered messages to the handler, which redraws the
 * data view, swaps the mode image between program, pause and cool-down pictures, shows a one-time
 * disconnect dialog or ends the run. Each way out interrupts the thread, adds a Report_Image view
 * to the Report_image container, starts Report and finishes. Placement and bitmap scaling wait for
 * the first layout pass, because both depend on the measured width and height.
 */
package com.xt8000;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_P10 extends Activity implements View.OnClickListener {
	/**
	 * Becomes true on the first 400 message, so repeated 400s from the thread and from the 500
	 * case show only one dialog.
	 */
	private boolean disconnectShown = false;

	private RelativeLayout layout;
	private LinearLayout RunData,HideImage;
	private ImageView mode;
	/**
	 * Set in set_parms from the root layout; scale divides by them, so they must be assigned
	 * before any bitmap is decoded and scaled.
	 */
	public static int width, height;
	/**
	 * Static, so these bitmaps survive this activity; each is decoded only while null and reused
	 * by later instances.
	 */
	private static Bitmap background, mode_b;
	private static Bitmap pause, cold;
	/**
	 * Labels placed and filled in set_parms; their text is fixed there and not changed elsewhere
	 * in this class.
	 */
	private TextView Max, Min;
	
	private Run_Data_P10 RunView;
	private VIEW_INVALIDATE view_change=new VIEW_INVALIDATE();
	/**
	 * Back-press counter: the first press shows a toast and moves it to 1, and the second opens
	 * the report.
	 */
	private int END=0;/////for double click backkey
	public static int add_x;
	public static int i, s;
	public static int add;

	//////view_change
	private class VIEW_INVALIDATE extends Thread{
		/**
		 * Loop pass: post 500 to redraw, sleep 500 ms, then post an image message for RUNSTATE
		 * (222 gives 900, 333 gives 700, 666 gives 800). For 111 or 444 it posts 900, sleeps 500
		 * ms more, posts 600 and returns. A CONNECTSTATE of 2222 ends the loop, stops BT_Service
		 * and posts 400.
		 */
		public void run() {
			try {
				while(BT_Service.CONNECTSTATE!=2222) {
					Message message = new Message();
					message.what = 500;
					handler.sendMessage(message);
					Thread.sleep(500);
					if(BT_Service.RUNSTATE==222) {
						Message m = new Message();
						m.what = 900;
						handler.sendMessage(m);
					}else if(BT_Service.RUNSTATE==333) {
						Message m = new Message();
						m.what = 700;
						handler.sendMessage(m);
					}else if(BT_Service.RUNSTATE==666) {
						Message m = new Message();
						m.what = 800;
						handler.sendMessage(m);
					}else if(BT_Service.RUNSTATE==111||BT_Service.RUNSTATE==444) {
						Message m = new Message();
						m.what = 900;
						handler.sendMessage(m);
						Thread.sleep(500);
						Message message_end = new Message();
						message_end.what = 600;
						handler.sendMessage(message_end);
						return;
					}
				}
				Intent in = new Intent(Run_P10.this, BT_Service.class);
				stopService(in);
				Message mess = new Message();
				mess.what = 400;
				handler.sendMessage(mess);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Ten images selected by XT8000_Program.id in set_parms; an id outside 0..9 would fail at that
	 * lookup.
	 */
	private int[] pmode = {R.drawable.manual_run, R.drawable.interval_run,
			R.drawable.lsd_run, R.drawable.walking_run, R.drawable.running_run,
			R.drawable.weight_loss_run, R.drawable.cardio_run,
			R.drawable.set_calories_run, R.drawable.custom_run,
			R.drawable.hrc_run };

	//////handler
	private Handler handler = new Handler() {
		// This handler belongs to the main thread, so view changes are made here rather than on
		// the poll thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				// Tests the connection on every redraw tick, so a drop can stop the service and
				// queue 400 before the thread's loop check sees it.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent mIntent=new Intent(Run_P10.this,BT_Service.class);
					stopService(mIntent);
					Message m=new Message();
					m.what=400;
					handler.sendMessage(m);
				}else {
					RunView.invalidate();
				}
				break;
			case 600:
				// Stopping the poll thread first keeps it from posting more messages while the
				// report is opened.
				if(view_change.isAlive()) {
					view_change.interrupt();
				}
				
				///////////end report image
				Report_Image Image=new Report_Image(Run_P10.this);
				HideImage.addView(Image);
				/////////////
				
				Intent intent=new Intent();
				intent.setClass(Run_P10.this, Report.class);
				startActivity(intent);
				finish();
				break;
			case 400:
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
			// These three cases only change which bitmap the mode image shows.
			case 700:
				mode.setImageBitmap(pause);
				break;
			case 800:
				mode.setImageBitmap(cold);
				break;
			case 900:
				mode.setImageBitmap(mode_b);
				break;
			}
		}
	};

	///////////////////////////////
	//// Create
	///////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target_run);

		layout=(RelativeLayout)findViewById(R.id.layout);
		RunData=(LinearLayout)findViewById(R.id.Run_data);
		RunView=new Run_Data_P10(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		HideImage=(LinearLayout)findViewById(R.id.Report_image);
		/////////////hide image
		
		mode = (ImageView) findViewById(R.id.Mode);
		Max=(TextView)findViewById(R.id.Max);
		Min=(TextView)findViewById(R.id.Min);

		// Before the first layout pass the layout reports zero size, so sizing waits for it; the
		// listener removes itself so set_parms runs once.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				layout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		view_change.start();
	}

	Drawable bitmapToDrawable(Bitmap bmp) {
		return new BitmapDrawable(bmp);
	}

	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		// Positions use a 1080x1920 design grid with integer division: on a 720x1280 layout,
		// 97*1280/1920 = 64 px from the top.
		params.leftMargin = (width * 555) / 1080;
		params.topMargin = (height * 97) / 1920;
		mode.setLayoutParams(params);
        
		// Decoded only while null, so the program image chosen by the first instance is reused by
		// later ones.
		if(mode_b==null) {
		    mode_b=scale(decodeFile(pmode[XT8000_Program.id]));		    
		}
		mode.setImageBitmap(mode_b);


		params = (RelativeLayout.LayoutParams) RunData.getLayoutParams();
		params.leftMargin = (width * 28) / 1080;
		params.topMargin = (height * 1) / 1920;
		RunData.setLayoutParams(params);
        
		RelativeLayout.LayoutParams PHideImage = (RelativeLayout.LayoutParams) HideImage.getLayoutParams();
        PHideImage.leftMargin = width * 1 / 1080;
        PHideImage.topMargin = height * 1 / 1920;
        HideImage.setLayoutParams(PHideImage);

		params = (RelativeLayout.LayoutParams) Max.getLayoutParams();
		params.leftMargin = (width * 75) / 1080;
		params.topMargin = (height * 1350) / 1920;
		Max.setLayoutParams(params);
		Max.setText("(+19)");
		// Text size in pixels grows with layout width: 45 px on a 1080-wide layout and 30 px on a
		// 720-wide one.
		Max.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*45/1080);	

		params = (RelativeLayout.LayoutParams) Min.getLayoutParams();
		params.leftMargin = (width * 75) / 1080;
		params.topMargin = (height * 1785) / 1920;
		Min.setLayoutParams(params);
		Min.setText("(-19)");
		Min.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*45/1080);	

		// The cool-down and pause pictures are decoded together whenever either one is missing.
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}

	/**
	 * Scales the x and y axes separately from a 720x1280 base. For example, a 1080x1920 layout
	 * gives 1.5 on each axis, so a 200x100 image becomes 300x150.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale((float) width / 720, (float) height / 1280);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
	}

	/**
	 * Decodes a raw resource at 2 bytes per pixel (RGB_565). The finally block closes the stream
	 * even when decoding throws, and only logs a failed close.
	 */
	public Bitmap decodeFile(int r_id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable=true;
		opts.inInputShareable=true;
		InputStream is = getResources().openRawResource(r_id);
		try {
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * OK on the disconnect dialog leaves through the same path as message 600.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			if(view_change.isAlive()) {
				view_change.interrupt();
			}
			
			////////////////////////end report image
			Report_Image Image=new Report_Image(Run_P10.this);
			HideImage.addView(Image);
			/////////////////////////////
			
			Intent intent = new Intent();
			intent.setClass(Run_P10.this, Report.class);
			startActivity(intent);
			finish();
		}
	};

	public void showdialog(int p) {
		AlertDialog.Builder build = new AlertDialog.Builder(Run_P10.this);
		build.setTitle(R.string.his_Notice);
		// Any p other than 1 returns without showing a dialog.
		if (p == 1) {
			build.setNeutralButton(R.string.common_ok, listener);
			build.setMessage(R.string.common_blueTooth_Disconnected);
			build.show();
		}
	}
	
	private void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_LONG).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; the method returns true to consume the back key, and false
		// for other keys so they get default handling.
		if (keyCode == 4) {
			if(END==0) {

				showToast(R.string.common_back_report);
				END++;
			}else if(END==1){

				if(view_change.isAlive()) {
					view_change.interrupt();
				}

				////////////////////////end report image
				Report_Image Image=new Report_Image(Run_P10.this);
				HideImage.addView(Image);
				/////////////////////////////

				Intent intent = new Intent();
				intent.setClass(Run_P10.this, Report.class);
				startActivity(intent);
				finish();
			}else {
				if(view_change.isAlive()) {
					view_change.interrupt();
				}

				////////////////////////end report image
				Report_Image Image=new Report_Image(Run_P10.this);
				HideImage.addView(Image);
				/////////////////////////////
				Intent intent = new Intent();
				intent.setClass(Run_P10.this, Report.class);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
		// The interrupt makes the poll thread's sleep throw, which ends the thread once the
		// activity is destroyed.
		if(view_change.isAlive()) {
			view_change.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
