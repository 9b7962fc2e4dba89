/*
 * A full-screen workout screen that redraws a P2_LSD_data view every half second. A background
 * thread polls the static CONNECTSTATE and RUNSTATE fields of BT_Service and posts message codes
 * to a main-thread Handler. The Handler swaps the mode image between run, pause and cool-down,
 * shows a one-time disconnect dialog, or attaches a Report_Image and moves on to the Report
 * activity. Bitmaps are decoded as RGB_565 and scaled against a 720x1280 design. Scaling needs the
 * layout's real size, so nothing is scaled until set_parms runs after the first layout pass.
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

public class Run_P2_LSD extends Activity implements View.OnClickListener {

	private RelativeLayout layout;
	private LinearLayout RunData;
	private LinearLayout HideImage;
	public static int width;
	public static int height;
	private ImageView mode;
	/**
	 * These bitmaps are static. background, pause and cold are decoded only while null, so later
	 * instances reuse them at the size of the first layout. mode_b and warmUp are decoded again on
	 * every set_parms.
	 */
	private static Bitmap mode_b = null;
	private static Bitmap background = null;
	private static Bitmap pause = null;
	private static Bitmap cold = null;
	private static Bitmap warmUp = null;
	private P2_LSD_data RunView;
	private VIEW_INVALIDATE view_change;
	public static int speed_avg;
	public static int speed_add;
	/**
	 * Counts back presses. The first press only shows a toast, and any later press leaves for the
	 * report.
	 */
	private int END = 0;
	/**
	 * Both the polling thread and case 500 can post code 400, so this flag keeps the disconnect
	 * dialog to a single showing.
	 */
	private boolean disconnectShown = false;

	/**
	 * The Handler is built during construction on the main thread, so all view work asked for by
	 * VIEW_INVALIDATE runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 500 is a tick. The connection is checked again because it may have dropped
			// between posting and handling. If it has, the service is stopped and 400 is posted
			// instead of redrawing.
			case 500:
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent stopservice = new Intent(Run_P2_LSD.this,
							BT_Service.class);
					stopService(stopservice);
					Message msg1 = new Message();
					msg1.what = 400;
					handler.sendMessage(msg1);
				} else {
					RunView.invalidate();
				}
				break;
			// Codes 900, 700 and 800 rely on set_parms having already decoded mode_b, pause and
			// cold.
			case 900:
				mode.setImageBitmap(mode_b);
				break;
			case 700:
				mode.setImageBitmap(pause);
				break;
			case 800:
				mode.setImageBitmap(cold);
				break;
			case 400:
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
			// Code 600 ends the workout. It stops the poller, adds the Report_Image to the hidden
			// container, opens Report and finishes. The dialog button and the back key repeat the
			// same sequence.
			case 600:
				if (view_change.isAlive())
					view_change.interrupt();
				Report_Image Image = new Report_Image(Run_P2_LSD.this);
				HideImage.addView(Image);
				Intent intent = new Intent();
				intent.setClass(Run_P2_LSD.this, Report.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread is created here but started last, after RunView and mode are assigned,
		// because the handler dereferences both.
		view_change = new VIEW_INVALIDATE();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.manual_run);
		// Resets the calorie counters kept on BT_Service so this session starts from zero.
		BT_Service.CALORIES_GET = 0;
		BT_Service.CALORIES_GET_1 = 0;
		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new P2_LSD_data(this);
		RunData.addView(RunView);

		/* Turn off Hardware accelerate */
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);
		// Layout width and height are zero before layout, so sizing waits for the first global
		// layout. The listener removes itself so set_parms runs only once.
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
		view_change.start();
	}

	Drawable bitmapToDrawable(Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/**
	 * Margins are scaled from a 1080x1920 reference with integer division. For example, a 720-wide
	 * layout gives RunData a left margin of 27*720/1080 = 18 px and mode a left margin of
	 * 555*720/1080 = 370 px.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams runDataParams = (RelativeLayout.LayoutParams) RunData
				.getLayoutParams();
		runDataParams.leftMargin = (width * 27) / 1080;
		runDataParams.topMargin = (height * 0) / 1920;
		RunData.setLayoutParams(runDataParams);

		RelativeLayout.LayoutParams modeParams = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		modeParams.leftMargin = (width * 555) / 1080;
		modeParams.topMargin = (height * 98) / 1920;
		mode.setLayoutParams(modeParams);

		// PROGRAM 2 selects the interval image, and any other value selects the LSD image.
		if (BT_Service.PROGRAM == 2) {
			mode_b = scale(decodeFile(R.drawable.interval_run));
		} else {
			mode_b = scale(decodeFile(R.drawable.lsd_run));
		}
		warmUp = scale(decodeFile(R.drawable.warm_up));
		// RUNSTATE 555 starts with the warm-up image. The poller has no 555 case here, so that
		// image stays until another state posts a swap.
		if (BT_Service.RUNSTATE == 555) {
			mode.setImageBitmap(warmUp);
		} else {
			mode.setImageBitmap(mode_b);
		}

		RelativeLayout.LayoutParams hideImageParams = (RelativeLayout.LayoutParams) HideImage
				.getLayoutParams();
		// width/1080 and height/1920 are 0 for any layout smaller than 1080x1920.
		hideImageParams.leftMargin = width / 1080;
		hideImageParams.topMargin = height / 1920;
		HideImage.setLayoutParams(hideImageParams);

		// pause and cold are decoded together whenever either one is missing.
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}

	/**
	 * Only state 1 shows anything. Its OK button runs the same report hand-off as code 600.
	 */
	public void showdialog(int state) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (view_change.isAlive())
					view_change.interrupt();
				Report_Image Image = new Report_Image(Run_P2_LSD.this);
				HideImage.addView(Image);
				Intent intent = new Intent();
				intent.setClass(Run_P2_LSD.this, Report.class);
				startActivity(intent);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		if (state == 1) {
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.setMessage(R.string.common_blueTooth_Disconnected);
			builder.show();
		}
	}

	/**
	 * Scales against a 720x1280 design using the static width and height, so it must follow their
	 * assignment in set_parms. For example, a 1080x1920 layout gives a factor of 1.5, and a 100x40
	 * image becomes 150x60.
	 */
	private Bitmap scale(Bitmap bit) {
		int Bitmap_width = bit.getWidth();
		int Bitmap_height = bit.getHeight();
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(((float) width / 720f), ((float) height / 1280f));
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bit, 0, 0, Bitmap_width,
				Bitmap_height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha. The stream is closed in finally even if
	 * decoding throws, and a failed close is only printed.
	 */
	public Bitmap decodeFile(int ID) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(ID);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private void showToast(int ID) {
		Toast mToast = Toast.makeText(this, ID, Toast.LENGTH_LONG);
		mToast.show();
	}

	/**
	 * The back key is always consumed here. Every other key returns false so it passes on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (END == 0) {
				showToast(R.string.common_back_report);
				END++;
			} else if (END == 1) {
				if (view_change.isAlive())
					view_change.interrupt();
				Report_Image Image = new Report_Image(this);
				HideImage.addView(Image);
				Intent intent = new Intent();
				intent.setClass(this, Report.class);
				startActivity(intent);
				finish();
			} else {
				if (view_change.isAlive())
					view_change.interrupt();
				Report_Image Image = new Report_Image(this);
				HideImage.addView(Image);
				Intent intent = new Intent();
				intent.setClass(this, Report.class);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}

	/**
	 * Each pass sends 500 and sleeps 500 ms while connected; on disconnect it stops the service,
	 * posts 400 and exits. It then maps RUNSTATE: 222 and 111/444 to 900, 333 to 700 and 666 to
	 * 800. An interrupt during sleep ends the thread through the catch.
	 */
	private class VIEW_INVALIDATE extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					if (BT_Service.CONNECTSTATE != 2222) {
						Message msg = new Message();
						msg.what = 500;
						handler.sendMessage(msg);
						sleep(500);
					} else {
						Log.d("TAG", "disConnect in handler");
						Intent stopservice = new Intent(Run_P2_LSD.this,
								BT_Service.class);
						stopService(stopservice);
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						break;
					}
					if (BT_Service.RUNSTATE == 222) {
						Message msg = new Message();
						msg.what = 900;
						handler.sendMessage(msg);
					} else if (BT_Service.RUNSTATE == 333) {
						Message msg = new Message();
						msg.what = 700;
						handler.sendMessage(msg);
					} else if (BT_Service.RUNSTATE == 666) {
						Message msg = new Message();
						msg.what = 800;
						handler.sendMessage(msg);
					} else if (BT_Service.RUNSTATE == 111
							|| BT_Service.RUNSTATE == 444) {
						Message msg = new Message();
						msg.what = 900;
						handler.sendMessage(msg);
						// The half-second wait lets the run image show before the report message
						// follows.
						sleep(500);
						msg = new Message();
						msg.what = 600;
						handler.sendMessage(msg);
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The interrupt ends the poller at its next sleep, which stops messages to this destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (view_change.isAlive())
			view_change.interrupt();
	}

	@Override
	public void onClick(View v) {
	};
}
