/*
 * Drives the live screen of a workout: a background thread polls the shared BT_Service state about
 * every 500 ms and posts numbered messages to a main-thread Handler, which redraws the data view,
 * swaps the mode image, or ends the run. Sizes and bitmaps are set once after the first layout
 * pass, scaling design coordinates to the real layout size. The run ends through the thread, the
 * disconnect dialog or the back key, and each path adds a Report_Image to the hidden container,
 * opens Report and finishes this activity.
 */
package com.pt20;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class Run_Manual extends Activity implements View.OnClickListener {
	/**
	 * Set on the first 400 message, so the dialog shows only once even though both the thread and
	 * case 500 can post 400.
	 */
	private boolean disconnectShown = false;

	private RelativeLayout layout;
	private LinearLayout RunData, HideImage;
	private ImageView mode;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	/**
	 * Static, so these bitmaps outlive this activity; background is decoded and scaled only while
	 * it is still null.
	 */
	private static Bitmap background, mode_b;
	/**
	 * Counts back-key presses; see onKeyDown.
	 */
	private int END = 0;
	private static Bitmap pause, cold,warmUp;
	private Run_Manual_Data RunView;
	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM 1 picks manual_run and PROGRAM must lie in
	 * 1..24 for the 24 entries.
	 */
	private int pmode[] = {R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.goal_run, R.drawable.goal_run, R.drawable.hrc_run,
			R.drawable.lsd_run, R.drawable.interval_run,
			R.drawable.gerkin_run, R.drawable.custom_run,
			R.drawable.weight_loss_run, R.drawable.walking_run,
			R.drawable.running_run, R.drawable.rolling_hills_run,
			R.drawable.training_run, R.drawable.endruance_incline_run,
			R.drawable.cardio_incline_run, R.drawable.cardio_speed_run,
			R.drawable.fatbrun_incline_run, R.drawable.fatbrun_speed_run,
			R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run,
			R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run, R.drawable.k_5_10_15_20_run

	};
	public static int speed_avg, speed_add;
	/**
	 * Filled in by set_parms from the laid-out root and read by scale; both stay 0 until the first
	 * layout pass.
	 */
	public static int width = 0, height = 0;
	
	Drawable bitmapToDrawable(Bitmap output) {
		return (Drawable) new BitmapDrawable(output);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.manual_run);
		
		// Clears both calorie counters on the service before this run starts.
		BT_Service.CALORIES_GET=0;
		BT_Service.CALORIES_GET_1=0;
		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Manual_Data(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);

		// The root has no real size during onCreate, so set_parms waits for the first global
		// layout; the listener removes itself so resizing happens once.
		final ViewTreeObserver observer = layout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		COMMON.PageNow = COMMON.StartPage;
		// The poller starts here, so its messages may arrive before set_parms has loaded the mode
		// bitmaps.
		view_change.start();
	}



	private void set_parms() {

		width = layout.getWidth();
		height = layout.getHeight();
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}

		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) RunData
				.getLayoutParams();
		// Margins are given in 1080x1920 design units; on a 720-wide layout 27 * 720 / 1080 gives
		// 18 px.
		params1.leftMargin = width * 27 / 1080;
		params1.topMargin = height * 0 / 1920;
		RunData.setLayoutParams(params1);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		params2.leftMargin = width * 555 / 1080;
		params2.topMargin = height * 98 / 1920;
		mode.setLayoutParams(params2);
		// The program image is kept in mode_b so message 900 can restore it; warmUp replaces it on
		// screen only while the status is warm-up.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		warmUp=scale(decodeFile(R.drawable.warm_up));
		if(BT_Service.PT20_Status==BT_Service.PT20_WarmUp){
			mode.setImageBitmap(warmUp);
		}else{
			mode.setImageBitmap(mode_b);
		}
		

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) HideImage
				.getLayoutParams();
		// Here the margins are one design unit, so 1 px on a 1080x1920 layout and 0 px on 720x1280
		// after integer division.
		params3.leftMargin = width / 1080;
		params3.topMargin = height / 1920;
		HideImage.setLayoutParams(params3);
		// Both images are decoded again if either one is missing, keeping the pair consistent.
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}

	}

	/**
	 * Bound to the thread that builds the activity, so every case below runs on the UI thread and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 400:
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;

			case 500:
				// Checks the connection again on the UI thread; on 2222 it stops the service and
				// hands over to case 400 instead of redrawing.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent i = new Intent(Run_Manual.this, BT_Service.class);
					stopService(i);

					Message msgreturn = new Message();
					msgreturn.what = 400;
					handler.sendMessage(msgreturn);
				} else {
					RunView.invalidate();
				}
				break;

			// Ending the run: the poller is interrupted first so it posts nothing to a finished
			// activity.
			case 600:
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image chart = new Report_Image(Run_Manual.this);
				HideImage.addView(chart);
				Intent intent = new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();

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

	/**
	 * An interrupt takes effect at the next Thread.sleep, whose InterruptedException leaves the
	 * loop and ends the thread.
	 */
	private class VIEW_INVALIDATE extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					if(BT_Service.CONNECTSTATE == 2222){
						Log.d("TAG", "disConnect in handler");
						Intent i = new Intent(Run_Manual.this, BT_Service.class);
						stopService(i);
						Message msgreturn = new Message();
						msgreturn.what = 400;
						handler.sendMessage(msgreturn);
						return;
					}else{
						// Each pass asks for a redraw, then waits 500 ms before reading RUNSTATE,
						// so the image reflects the state after the pause.
						Message msg = new Message();
						msg.what = 500;
						handler.sendMessage(msg);
						Thread.sleep(500);
						// RUNSTATE 222 restores the program image, 333 shows pause and 666 shows
						// cool-down; continue starts the next poll.
						if (BT_Service.RUNSTATE == 222) {
							Message msgreturn = new Message();
							msgreturn.what = 900;
							handler.sendMessage(msgreturn);
							continue;
						}
						if (BT_Service.RUNSTATE == 333) {
							Message msgreturn = new Message();
							msgreturn.what = 700;
							handler.sendMessage(msgreturn);
							continue;
						}
						if (BT_Service.RUNSTATE == 666) {
							Message msgreturn = new Message();
							msgreturn.what = 800;
							handler.sendMessage(msgreturn);
							continue;
						}
						// For 111 or 444 the program image is restored, then after another 500 ms
						// message 600 ends the run and break stops the thread.
						if (BT_Service.RUNSTATE == 111 || BT_Service.RUNSTATE == 444) {
	
							Message msgreturn = new Message();
							msgreturn.what = 900;
							handler.sendMessage(msgreturn);
	
							Thread.sleep(500);
							Message msg2 = new Message();
							msg2.what = 600;
							handler.sendMessage(msg2);
							break;
						}
	
					}
				
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Only id 1 is handled; any other id builds a dialog that is never shown.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The OK button ends the run the same way as message 600.
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image chart = new Report_Image(Run_Manual.this);
				HideImage.addView(chart);
				Intent intent = new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);

		switch (id) {
		case 1:
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.setMessage(R.string.common_blueTooth_Disconnected);
			builder.show();
			break;
		}

	}

	@Override
	public void onClick(View v) {

	}



	/**
	 * Scales from a 720x1280 design to the laid-out size, with filtering; on 1080x1920 both
	 * factors are 1.5, so a 100x100 bitmap becomes 150x150.
	 */
	private Bitmap scale(Bitmap bm) {
		int w = bm.getWidth();
		int h = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(width / 720f, height / 1280f);
		return Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
	}

	public Bitmap decodeFile(int bg) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4, at the cost of the alpha channel.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream is = getResources().openRawResource(bg);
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

	private void showToast(int text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)// back key: first press shows a hint, next press opens the report
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press only shows a hint and raises END to 1; the second press ends the
			// run.
			if (END == 0) {
				showToast(R.string.common_back_report);

				END++;
			} else if (END == 1) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image chart = new Report_Image(Run_Manual.this);
				HideImage.addView(chart);
				Intent intent = new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
			} else {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image chart = new Report_Image(Run_Manual.this);
				HideImage.addView(chart);
				Intent intent = new Intent();
				intent.setClass(Run_Manual.this, Report.class);
				startActivity(intent);
				finish();
			}

			// Returning true consumes the back key so the default handling does not close the
			// activity; other keys return false and pass on.
			return true;

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poller so it no longer posts to the handler of a destroyed activity.
		if (view_change.isAlive()) {
			view_change.interrupt();
		}
	}
}
