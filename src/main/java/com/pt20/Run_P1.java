/*
 * Shows a running-program screen whose Run_Data_P1 view is redrawn while a background thread polls
 * BT_Service's static CONNECTSTATE and RUNSTATE fields. The thread posts numbered messages to a
 * main-thread handler. The handler invalidates the view, swaps the mode image between the program,
 * pause and cool-down bitmaps, or moves to the Report activity. Margins and bitmap scaling are
 * computed once, after the first layout pass, from the measured root size. The run-end message,
 * the second back press and the disconnect dialog's button each interrupt the thread, attach a
 * Report_Image to HideImage, start Report and finish.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_P1 extends Activity implements OnClickListener {
	/**
	 * Both the thread and the handler's 500 case can post 400 more than once, so this flag keeps
	 * the disconnect dialog to a single showing.
	 */
	private boolean disconnectShown = false;

	private Run_Data_P1 RunView;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	private RelativeLayout layout;
	private LinearLayout RunData, HideImage;
	/**
	 * These are static, so they outlive this activity; background, pause and cold are decoded only
	 * while null and so keep the scale of the screen they were first decoded on.
	 */
	private static Bitmap background, mode_b, pause, cold;
	/**
	 * Written by set_parms and read by scale; they hold zero, or a previous instance's values,
	 * until the first layout pass.
	 */
	public static int width, height;
	public static int speed_add, speed_avg;
	/**
	 * Counts back presses: at 0 the press only shows a toast and moves it to 1, and at 1 the next
	 * press leaves the screen.
	 */
	private int END = 0;
	private ImageView mode;
	/**
	 * Indexed with BT_Service.PROGRAM - 1, so PROGRAM 1 gives manual_run and 23 gives
	 * rolling_hills_speed_run; a value outside 1..23 throws ArrayIndexOutOfBoundsException in
	 * set_parms.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.hrc_run, R.drawable.lsd_run, R.drawable.interval_run,
			R.drawable.gerkin_run, R.drawable.custom_run,
			R.drawable.weight_loss_run, R.drawable.walking_run,
			R.drawable.running_run, R.drawable.rolling_hills_run,
			R.drawable.training_run, R.drawable.endruance_incline_run,
			R.drawable.cardio_incline_run, R.drawable.cardio_speed_run,
			R.drawable.fatbrun_incline_run, R.drawable.fatbrun_speed_run,
			R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run,
			R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run };

	// Polls the connection and run state every 500 ms and posts updates to the handler
	private class VIEW_INVALIDATE extends Thread {
		public void run() {
			try {
				// Each pass posts a refresh before sleeping, then reads RUNSTATE once; RUNSTATE
				// values other than those tested below leave the image unchanged.
				while (BT_Service.CONNECTSTATE != 2222) {
					Message m = new Message();
					m.what = 500;
					handler.sendMessage(m);
					VIEW_INVALIDATE.sleep(500);
					if (BT_Service.RUNSTATE == 222) {
						Message mm = new Message();
						mm.what = 900;
						handler.sendMessage(mm);
					} else if (BT_Service.RUNSTATE == 333) {
						Message mmm = new Message();
						mmm.what = 700;
						handler.sendMessage(mmm);
					} else if (BT_Service.RUNSTATE == 666) {
						Message mmmm = new Message();
						mmmm.what = 800;
						handler.sendMessage(mmmm);
					} else if (BT_Service.RUNSTATE == 111
							|| BT_Service.RUNSTATE == 444) {
						// RUNSTATE 111 or 444 ends polling: the program image is restored, the
						// half-second sleep lets it show, then 600 opens the report, and the
						// return skips the stop-service path below.
						Message b = new Message();
						b.what = 900;
						handler.sendMessage(b);
						VIEW_INVALIDATE.sleep(500);
						m = new Message();
						m.what = 600;
						handler.sendMessage(m);
						return;
					}
				}
				// Reached only when CONNECTSTATE becomes 2222; the service is stopped and 400
				// brings up the disconnect dialog.
				Intent stopIntent = new Intent(Run_P1.this,
						BT_Service.class);
				Run_P1.this.stopService(stopIntent);
				Message m = new Message();
				m.what = 400;
				handler.sendMessage(m);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// 500: refresh, 600: open report, 400: connection lost, 700/800/900: mode image
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				// The state is checked again on the main thread because it may have changed since
				// the message was posted.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent stopIntent = new Intent(Run_P1.this,
							BT_Service.class);
					Run_P1.this.stopService(stopIntent);
					Message m = new Message();
					m.what = 400;
					handler.sendMessage(m);
				} else
					RunView.invalidate();
				break;
			case 600:
				// Stops the poller first so it does not keep posting to an activity that is
				// finishing.
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(Run_P1.this);
				HideImage.addView(RI);
				final Intent i = new Intent();
				i.setClass(Run_P1.this, Report.class);
				startActivity(i);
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

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.manual_run);

		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Data_P1(Run_P1.this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);

		// Widths are zero until layout, so sizing waits for this callback; the listener removes
		// itself first so set_parms runs once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});

		COMMON.PageNow = COMMON.StartPage;
		// Polling starts before set_parms; image messages handled before it runs use the static
		// bitmaps as they are at that moment, possibly null.
		view_change.start();
	}

	Drawable bitmapToDrawable(Bitmap bImg) {
		return new BitmapDrawable(bImg);
	}

	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		LayoutParams lp;

		lp = (LayoutParams) RunData.getLayoutParams();
		// Margins are scaled from a 1080x1920 design: on a 720x1280 root, 28 * 720 / 1080 gives 18
		// and 120 * 1280 / 1920 gives 80.
		lp.leftMargin = width * 28 / 1080;
		lp.topMargin = height * 0 / 1920;
		RunData.setLayoutParams(lp);

		lp = (LayoutParams) mode.getLayoutParams();
		lp.leftMargin = width * 555 / 1080;
		lp.topMargin = height * 120 / 1920;
		mode.setLayoutParams(lp);
		// Unlike the other bitmaps, mode_b is decoded and scaled again on every call, replacing
		// the static value.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode.setImageBitmap(mode_b);

		lp = (LayoutParams) HideImage.getLayoutParams();
		lp.leftMargin = width * 0 / 1080;
		lp.topMargin = height * 0 / 1920;
		HideImage.setLayoutParams(lp);

		// Both are decoded again when either one is null.
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Only id 1 builds and shows a dialog; its OK button takes the same exit path as message 600.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder fail = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener fail_dl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(Run_P1.this);
				HideImage.addView(RI);
				final Intent i = new Intent();
				i.setClass(Run_P1.this, Report.class);
				startActivity(i);
				finish();
			}
		};
		fail.setTitle(R.string.his_Notice);
		if (id == 1) {
			fail.setNeutralButton(R.string.common_ok, fail_dl);
			fail.setMessage(R.string.common_blueTooth_Disconnected);
			fail.show();
		}
	}

	/**
	 * Scales relative to a 720x1280 design: on a 1080x1920 root both factors are 1.5, so a 200x100
	 * bitmap becomes 300x150.
	 */
	private Bitmap scale(Bitmap bm) {
		int wid = bm.getWidth();
		int hei = bm.getHeight();
		float scaleWidth = (float) this.width / 720;
		float scaleHeight = (float) this.height / 1280;
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);
		bm = bm.createBitmap(bm, 0, 0, wid, hei, m, true);
		return bm;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel with no alpha; the stream is closed in finally even when
	 * decoding throws, and a null result would make scale fail at getWidth.
	 */
	public Bitmap decodeFile(int picture) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(picture);
		try {
			return BitmapFactory.decodeStream(is, null, newOpts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void showToast(int stringId) {
		Toast.makeText(Run_P1.this, stringId, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (END == 0) {
				showToast(R.string.common_back_report);
				END = END + 1;
			} else if (END == 1) {
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(this);
				HideImage.addView(RI);

				final Intent i = new Intent();
				i.setClass(Run_P1.this, Report.class);
				startActivity(i);
				finish();
			} else {
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(this);
				HideImage.addView(RI);
				final Intent i = new Intent();
				i.setClass(Run_P1.this, Report.class);
				startActivity(i);
				finish();
			}
			// Returning true consumes the back key, so the default back handling does not close
			// the screen; other keys return false and get the default handling.
			return true;
		} else
			return false;
	}

	@Override
	protected void onDestroy() {
		// Without this the polling thread would keep running after the activity is destroyed.
		super.onDestroy();
		if (view_change.isAlive())
			view_change.interrupt();
	}

}
