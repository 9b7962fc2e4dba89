/*
 * Runs the screen for a target-style program: a Run_Data_P10 view is redrawn as a background
 * thread polls BT_Service's static CONNECTSTATE and RUNSTATE and posts numbered messages to a
 * main-thread handler. The handler refreshes the view, switches the mode image to the program,
 * pause or cool-down bitmap, shows a one-time disconnect dialog, or opens Report. After the first
 * layout pass set_parms positions every child relative to a 1080x1920 design and fills two fixed
 * labels. The program bitmap is cached statically with the program number it was made for.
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
import android.util.TypedValue;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_P10 extends Activity implements OnClickListener {

	private Run_Data_P10 RunView;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	private RelativeLayout layout;
	private LinearLayout RunData, HideImage;
	private static Bitmap mode_b, pause, cold, background;
	/**
	 * Program number mode_b was last decoded for; it is compared with BT_Service.PROGRAM in
	 * set_parms.
	 */
	private static int mode_p;
	public static int width, height;
	public static int i, add, add_x, s;
	private int END = 0;
	/**
	 * Keeps the disconnect dialog to one showing, as 400 can be queued both by the thread and by
	 * the handler's 500 case.
	 */
	private boolean disconnectShown = false;
	private ImageView mode;
	private TextView Max, Min;
	/**
	 * Read at position BT_Service.PROGRAM - 1, so valid program numbers run from 1 to 23; any
	 * other value throws ArrayIndexOutOfBoundsException.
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
				// Loops while CONNECTSTATE is not 2222, refreshing first on each pass and then
				// acting on RUNSTATE after a 500 ms sleep.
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
				// Only reached after CONNECTSTATE turns 2222: the service is stopped and 400 is
				// posted for the dialog.
				Intent stopIntent = new Intent(Run_P10.this,
						BT_Service.class);
				Run_P10.this.stopService(stopIntent);
				Message m = new Message();
				m.what = 400;
				handler.sendMessage(m);
			} catch (Exception e) {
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
				// Checked again here because the state can change between the post and its
				// handling on the main thread.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent stopIntent = new Intent(Run_P10.this,
							BT_Service.class);
					Run_P10.this.stopService(stopIntent);
					Message m = new Message();
					m.what = 400;
					handler.sendMessage(m);
				} else
					RunView.invalidate();
				break;
			case 600:
				// Interrupting first stops further posts before the activity finishes.
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(Run_P10.this);
				HideImage.addView(RI);
				final Intent i = new Intent();
				i.setClass(Run_P10.this, Report.class);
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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target_run);

		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Data_P10(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);
		Max = (TextView) findViewById(R.id.Max);
		Min = (TextView) findViewById(R.id.Min);

		// Sizes are only known after layout; removing the listener before calling set_parms keeps
		// it to one run.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});

		// The thread starts before set_parms, so the first 700/800/900 messages may use bitmaps
		// that are still null or left from an earlier instance.
		COMMON.PageNow = COMMON.StartPage;
		view_change.start();
	}

	Drawable bitmapToDrawable(Bitmap bImg) {
		return new BitmapDrawable(bImg);
	}

	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		// Decoded once per process; a later screen of another size reuses this scaled copy.
		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		LayoutParams lp;

		lp = (LayoutParams) mode.getLayoutParams();
		// Design coordinates of 1080x1920: on a 720x1280 root, 555 * 720 / 1080 gives 370 and 97 *
		// 1280 / 1920 gives 64.
		lp.leftMargin = width * 555 / 1080;
		lp.topMargin = height * 97 / 1920;
		mode.setLayoutParams(lp);
		// Static; decoded again when null or when the selected program has changed.
		if (mode_b == null || mode_p != BT_Service.PROGRAM) {
			mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
			mode_p = BT_Service.PROGRAM;
		}
		mode.setImageBitmap(mode_b);

		lp = (LayoutParams) RunData.getLayoutParams();
		lp.leftMargin = width * 28 / 1080;
		// Integer division: any height below 1920 gives a margin of 0.
		lp.topMargin = height / 1920;
		RunData.setLayoutParams(lp);

		lp = (LayoutParams) HideImage.getLayoutParams();
		lp.leftMargin = width / 1080;
		lp.topMargin = height / 1920;
		HideImage.setLayoutParams(lp);

		lp = (LayoutParams) Max.getLayoutParams();
		lp.leftMargin = width * 75 / 1080;
		// On a 1280-high root, 1350 * 1280 / 1920 places Max at 900 px and Min below at 1190 px.
		lp.topMargin = height * 1350 / 1920;
		Max.setLayoutParams(lp);
		Max.setText("(+19)");
		// Text size in raw pixels scaled with width: 45 * 720 / 1080 gives 30 px on a 720-wide
		// root.
		Max.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 45 / 1080);

		lp = (LayoutParams) Min.getLayoutParams();
		lp.leftMargin = width * 75 / 1080;
		lp.topMargin = height * 1785 / 1920;
		Min.setLayoutParams(lp);
		Min.setText("(-19)");
		Min.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 45 / 1080);

		// Decoded together whenever either one is missing.
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}

	}

	/**
	 * Scales by root size over 720x1280, so on a 720x1280 root bitmaps keep their decoded size.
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
	 * Decodes a raw resource as RGB_565, 2 bytes per pixel with no alpha, closing the stream in
	 * finally whether or not decoding succeeds.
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

	/**
	 * Only id 1 builds and shows a dialog; pressing OK leaves for Report as the run-end path does.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder fail = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener fail_dl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(Run_P10.this);
				HideImage.addView(RI);
				final Intent i = new Intent();
				i.setClass(Run_P10.this, Report.class);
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

	private void showToast(int stringId) {
		Toast.makeText(Run_P10.this, stringId, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press only warns with a toast; END then stays at 1, so the next press
			// opens the report.
			if (END == 0) {
				showToast(R.string.common_back_report);
				END = END + 1;
			} else if (END == 1) {
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(this);
				HideImage.addView(RI);

				final Intent i = new Intent();
				i.setClass(Run_P10.this, Report.class);
				startActivity(i);
				finish();
			} else {
				if (view_change.isAlive())
					view_change.interrupt();
				final Report_Image RI = new Report_Image(this);
				HideImage.addView(RI);
				final Intent i = new Intent();
				i.setClass(Run_P10.this, Report.class);
				startActivity(i);
				finish();
			}
			// Consuming the back key keeps the default back handling from finishing the activity
			// without the report.
			return true;
		} else
			return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling so the thread does not outlive the destroyed activity.
		if (view_change.isAlive())
			view_change.interrupt();
	}

	@Override
	public void onClick(View arg0) {

	}

}
