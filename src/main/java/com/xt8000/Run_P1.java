/*
 * Shows a live workout screen: a Run_Data_P1 view inside the Run_data container and a mode image
 * that switches between the program picture, a pause picture and a cool-down picture. A background
 * thread polls BT_Service.CONNECTSTATE and BT_Service.RUNSTATE every 500 ms and reaches the UI
 * only by posting messages to the handler. The handler redraws the data view, swaps the mode
 * image, shows a disconnect dialog or ends the run. The run end state, the dialog's OK and a
 * second back press each interrupt the thread, add a Report_Image view, start Report and finish.
 * Sizes and bitmaps are set in set_parms only after the first layout pass, because scale needs
 * width and height.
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

public class Run_P1 extends Activity implements View.OnClickListener {
	/**
	 * Set on the first 400 message so the dialog appears once, even though both the poll thread
	 * and the 500 case can post 400.
	 */
	private boolean disconnectShown = false;

	private RelativeLayout layout;
	private LinearLayout RunData,HideImage;
	private ImageView mode;
	/**
	 * Filled from the laid-out root in set_parms and shared by every instance; scale reads them,
	 * so they must be set before any bitmap is scaled.
	 */
	public static int width, height;
	/**
	 * Static caches that outlive the activity; background, pause and cold are decoded only while
	 * null, so later instances reuse them.
	 */
	private static Bitmap background, mode_b;
	private static Bitmap pause, cold;

	private Run_Data_P1 RunView;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	/**
	 * Counts back presses: at 0 a hint toast is shown and it becomes 1, and the next press leaves
	 * for the report.
	 */
	private int END=0;/////for double click backkey
	public static int speed_add, speed_avg;
	
	private class VIEW_INVALIDATE extends Thread{
		/**
		 * Each pass posts 500, sleeps 500 ms, then maps RUNSTATE to an image message: 222 to 900,
		 * 333 to 700, 666 to 800. For 111 or 444 it posts 900, waits another 500 ms, posts 600 and
		 * returns. If the loop ends because CONNECTSTATE became 2222, it stops BT_Service and
		 * posts 400. An interrupt during a sleep lands in the catch and ends the thread.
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
				Intent in = new Intent(Run_P1.this, BT_Service.class);
				stopService(in);
				Message mess = new Message();
				mess.what = 400;
				handler.sendMessage(mess);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Indexed by XT8000_Program.id in set_parms, so that id must lie in 0..9 for these ten images.
	 */
	private int[] pmode = {R.drawable.manual_run, R.drawable.interval_run,
			R.drawable.lsd_run, R.drawable.walking_run, R.drawable.running_run,
			R.drawable.weight_loss_run, R.drawable.cardio_run,
			R.drawable.set_calories_run, R.drawable.custom_run,
			R.drawable.hrc_run };

	//////handler
	private Handler handler = new Handler() {
		// The handler is built with the activity on the main thread, so these cases run on the UI
		// thread where views may be touched.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				// Checks the connection here as well, so a drop seen on this pass stops the
				// service and queues 400 without waiting for the thread.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent mIntent = new Intent(Run_P1.this, BT_Service.class);
					stopService(mIntent);
					Message m = new Message();
					m.what = 400;
					handler.sendMessage(m);
				}else {
					RunView.invalidate();
				}
				break;
			case 600:
				// Polling is stopped before the report view is added and Report is started.
				if(view_change.isAlive()) {
					view_change.interrupt();
				}

				///////////end report image
				Report_Image Image=new Report_Image(Run_P1.this);
				HideImage.addView(Image);
				/////////////
				
				Intent intent=new Intent();
				intent.setClass(Run_P1.this, Report.class);
				startActivity(intent);
				finish();
				break;
			case 400:
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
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
		setContentView(R.layout.manual_run);

		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Data_P1(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        HideImage=(LinearLayout)findViewById(R.id.Report_image);

		mode = (ImageView) findViewById(R.id.Mode);

		// Sizes are zero until the first layout pass, so set_parms waits for it; removing the
		// listener first makes it run only once.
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

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RunData
				.getLayoutParams();
		// Margins are given on a 1080x1920 design and scaled with integer division: on a 720-wide
		// layout, 28 becomes 28*720/1080 = 18 (18.67 truncated).
		params.leftMargin = (width * 28) / 1080;
		params.topMargin = (height * 0) / 1920;
		RunData.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		params.leftMargin = (width * 555) / 1080;
		params.topMargin = (height * 120) / 1920;
		mode.setLayoutParams(params);

		// Unlike the other cached bitmaps, this one is decoded on every call, so it follows the
		// current program id.
		mode_b = scale(decodeFile(pmode[XT8000_Program.id]));
		mode.setImageBitmap(mode_b);
		
		RelativeLayout.LayoutParams PHideImage = (RelativeLayout.LayoutParams) HideImage.getLayoutParams();
        PHideImage.leftMargin = width * 0 / 1080;
        PHideImage.topMargin = height * 0 / 1920;
        HideImage.setLayoutParams(PHideImage);
        
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}


	/**
	 * Takes the same exit path as message 600 when OK is pressed on the disconnect dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			if(view_change.isAlive()) {
				view_change.interrupt();
			}
			
			////////////////////////end report image
			Report_Image Image=new Report_Image(Run_P1.this);
			HideImage.addView(Image);
			/////////////////////////////
			
			Intent intent = new Intent();
			intent.setClass(Run_P1.this, Report.class);
			startActivity(intent);
			finish();
		}
	};

	public void showdialog(int p) {
		AlertDialog.Builder build = new AlertDialog.Builder(Run_P1.this);
		build.setTitle(R.string.his_Notice);
		// Only p == 1 builds and shows a dialog; any other value shows nothing.
		if (p == 1) {
			build.setNeutralButton(R.string.common_ok, listener);
			build.setMessage(R.string.common_blueTooth_Disconnected);
			build.show();
		}
	}
	
	/**
	 * Scales each axis on its own from a 720x1280 base: a 1080x1920 layout gives 1.5 on both axes,
	 * so a 100x100 image becomes 150x150.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale((float) width / 720, (float) height / 1280);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The stream is closed in finally
	 * even if decoding throws, and a failure to close is only logged.
	 */
	public Bitmap decodeFile(int r_id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(r_id);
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
	
	private void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_LONG).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; any other key returns false and is left to the system.
		if (keyCode == 4) {
			if(END==0) {

				showToast(R.string.common_back_report);
				END++;
			}else if(END==1){

				if(view_change.isAlive()) {
					view_change.interrupt();
				}

				////////////////////////end report image
				Report_Image Image=new Report_Image(Run_P1.this);
				HideImage.addView(Image);
				/////////////////////////////

				Intent intent = new Intent();
				intent.setClass(Run_P1.this, Report.class);
				startActivity(intent);
				finish();
			}else {
				if(view_change.isAlive()) {
					view_change.interrupt();
				}

				////////////////////////end report image
				Report_Image Image=new Report_Image(Run_P1.this);
				HideImage.addView(Image);
				/////////////////////////////

				Intent intent = new Intent();
				intent.setClass(Run_P1.this, Report.class);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
		// The interrupt ends the poll thread at its sleep, so it stops posting to a finished
		// activity.
		if(view_change.isAlive()) {
			view_change.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
