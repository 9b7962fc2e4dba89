/*
 * Shows the running screen of a heart-rate program. Once the layout is measured, it scales a
 * background, a mode badge and two caption views to the screen. Meanwhile a background thread
 * reads the static state fields of BT_Service every half second and posts numbered messages to a
 * main-thread Handler. The Handler redraws the Run_HRC_Data view and swaps the badge between the
 * program, pause and cool-down bitmaps. A finish state, the disconnect dialog's OK button or a
 * second back press adds a Report_Image view and moves on to the Report activity.
 */
package com.tf35;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class Run_HRC extends Activity implements View.OnClickListener {
	private boolean disconnectShown = false;
	/**
	 * Polling thread, started at the end of onCreate and interrupted whenever the screen leaves
	 * for the report or is destroyed.
	 */
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	private RelativeLayout layout;

	/**
	 * Static, so the scaled background is decoded once and then reused by later instances of this
	 * activity.
	 */
	private static Bitmap background;

	private LinearLayout RunData;
	private LinearLayout HideImage;
	private ImageView mode;

	/**
	 * Measured size of the root layout, set in set_parms; scale() and every margin formula read
	 * it, so they give real values only after the first layout pass.
	 */
	public static int width, height;

	private Bitmap pause;
	private Bitmap cold;
	public static int s;
	/**
	 * Static program badge, decoded only while null; later instances reuse whatever bitmap was
	 * decoded first.
	 */
	private static Bitmap mode_b;
	private Run_HRC_Data RunView;

	public static int add_x, add;
	public static int i;

	private TextView Max;
	private TextView Min;

	/**
	 * Back-press counter: at 0 a press only shows a hint toast and raises it to 1, and at 1 a
	 * press ends the run.
	 */
	private int END = 0;

	/**
	 * Run-screen badges picked by TF35_Program.id in set_parms, so that id has to fall in 0..8.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run,
			R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.interval_run, R.drawable.lsd_run, R.drawable.gerkin_run,
			R.drawable.custom_run, R.drawable.hrc_run };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target_run);

		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		
		RunView = new Run_HRC_Data(this);
		
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);//영상

		Max = (TextView) findViewById(R.id.Max);
		Min = (TextView) findViewById(R.id.Min);

		// Layout sizes are only known after the first layout pass
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed before set_parms runs so the sizing happens once, not on every
						// later layout pass.
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						set_parms();
					}
				});

		view_change.start();
	}
	
	Drawable bitmapToDrawable(Bitmap src) {

        Drawable drawable = new BitmapDrawable(src);

        return drawable;

	}

	/**
	 * Places each child as a fraction of a 1080x1920 reference with integer division; for example,
	 * a 720-pixel-wide layout gives the badge a left margin of 720*555/1080 = 370.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		if (background == null)
			background = scale(decodeFile(R.drawable.bg));

		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mode
				.getLayoutParams();
		layoutParams.leftMargin = width * 555 / 1080;
		layoutParams.topMargin = height * 97 / 1920;
		mode.setLayoutParams(layoutParams);

		if (mode_b == null)
			mode_b = scale(decodeFile(pmode[TF35_Program.id]));
		mode.setImageBitmap(mode_b);

		RelativeLayout.LayoutParams layoutParams_RunData = (RelativeLayout.LayoutParams) RunData
				.getLayoutParams();
		layoutParams_RunData.leftMargin = width * 18 / 1080;
		layoutParams_RunData.topMargin = height * 1 / 1920;

		RunData.setLayoutParams(layoutParams_RunData);

		RelativeLayout.LayoutParams layoutParams_img = (RelativeLayout.LayoutParams) HideImage
				.getLayoutParams();
		layoutParams_img.leftMargin = width * 1 / 1080;
		layoutParams_img.topMargin = height * 1 / 1920;

		HideImage.setLayoutParams(layoutParams_img);

		RelativeLayout.LayoutParams layoutParams_Max = (RelativeLayout.LayoutParams) Max
				.getLayoutParams();
		layoutParams_Max.leftMargin = width * 75 / 1080;
		layoutParams_Max.topMargin = height * 1350 / 1920;

		Max.setLayoutParams(layoutParams_Max);

		Max.setText("(+19)");
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is 45 pixels scaled by the same
		// width ratio.
		Max.setTextSize(0, width * 45 / 1080);

		RelativeLayout.LayoutParams layoutParams_Min = (RelativeLayout.LayoutParams) Min
				.getLayoutParams();
		layoutParams_Min.leftMargin = width * 75 / 1080;
		layoutParams_Min.topMargin = height * 1785 / 1920;

		Min.setLayoutParams(layoutParams_Min);

		Min.setText("(-19)");
		Min.setTextSize(0, width * 45 / 1080);

		// pause and cold are instance fields, so each new activity decodes them again, unlike the
		// static bitmaps.
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}

	}

	/**
	 * Scales against a 720x1280 reference; on a 1080x1920 layout both factors are 1.5 and a
	 * 100x100 bitmap becomes 150x150.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int iWidth = bitmap.getWidth();
		int iHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(width / 720f, height / 1280f);

		Bitmap new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, iWidth, iHeight,
				matrix, true);

		return new_bitmap;
	}

	public Bitmap decodeFile(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, at the cost of any alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream is = getResources().openRawResource(resId);
		// The stream is closed in finally whether or not decoding succeeds; a failure to close is
		// only logged.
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
	 * Only type 1 builds and shows a dialog; any other type shows nothing. Its OK button ends the
	 * run the same way message 600 does.
	 */
	public void showdialog(int type) {

		AlertDialog.Builder ad = new AlertDialog.Builder(Run_HRC.this);

		DialogInterface.OnClickListener mClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (view_change.isAlive())
					view_change.interrupt();

				Report_Image image = new Report_Image(Run_HRC.this);

				HideImage.addView(image);

				Intent intent = new Intent();
				intent.setClass(Run_HRC.this, Report.class);
				startActivity(intent);
				finish();

			}
		};

		ad.setTitle(R.string.his_Notice);

		if (type == 1) {
			ad.setNeutralButton(R.string.common_ok, mClick);

			ad.setMessage(R.string.common_blueTooth_Disconnected);
			ad.show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		
			// Posted by the thread every half second; it repeats the connection check on the main
			// thread, and otherwise redraws the data view.
			case 500:
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent i = new Intent(Run_HRC.this, BT_Service.class);
					stopService(i);
					Message message = new Message();
					message.what = 400;
					handler.sendMessage(message);
				} else {
					RunView.invalidate();
				}
				break;

			case 600:
				if (view_change.isAlive())
					view_change.interrupt();

				// The Report_Image view is attached before the Report activity starts and this one
				// finishes.
				Report_Image image = new Report_Image(Run_HRC.this);

				HideImage.addView(image);


				Intent intent = new Intent();
				intent.setClass(Run_HRC.this, Report.class);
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

			case 400:
				// disconnectShown keeps both the thread and case 500 from opening more than one
				// disconnect dialog.
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
			}
		};
	};
	
	private class VIEW_INVALIDATE extends Thread {

		@Override
		public void run() {

			try {

				// Each pass checks the connection, requests a redraw, sleeps 500 ms, then maps
				// RUNSTATE to a badge: 222 shows the program badge, 333 pause, 666 cool-down. 111
				// or 444 shows the program badge, waits another 500 ms, asks for the report and
				// leaves the loop. Any other value posts nothing extra.
				while (true) {
					
					if (BT_Service.CONNECTSTATE == 2222) {
						Intent i = new Intent(Run_HRC.this, BT_Service.class);
						stopService(i);
						Message message = new Message();
						message.what = 400;
						handler.sendMessage(message);

						// Returning after a single 400 keeps the dialog request from being posted
						// again on later passes.
						return;
					}
					
					Message message = new Message();
					message.what = 500;
					handler.sendMessage(message);
					
					Thread.sleep(500);
					
					if (BT_Service.RUNSTATE == 222) {
						message = new Message();
						message.what = 900;
						handler.sendMessage(message);
							
					} else if (BT_Service.RUNSTATE == 333) {
						message = new Message();
						message.what = 700;
						handler.sendMessage(message);
							
					} else if (BT_Service.RUNSTATE == 666) {
						message = new Message();
						message.what = 800;
						handler.sendMessage(message);
							
					} else if (BT_Service.RUNSTATE == 111 || BT_Service.RUNSTATE == 444) {
						
						message = new Message();
						message.what = 900;
						handler.sendMessage(message);
							
						Thread.sleep(500);
						
						message = new Message();
						message.what = 600;
						handler.sendMessage(message);

						break;
					}
				}
			} catch (InterruptedException e) {
				// An interrupt from the activity lands here while the thread sleeps, which ends
				// run().
				e.printStackTrace();
			}
		}
	}
	
	private void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first press only warns and arms the counter; the next press, with END at 1, goes
			// to the report.
			if(END == 0) {
				showToast(R.string.common_back_report);
				END++;
				
			} else if (END == 1) {
				
				if (view_change.isAlive())
					view_change.interrupt();
	
				Report_Image image = new Report_Image(Run_HRC.this);
	
				HideImage.addView(image);
	
				Intent intent = new Intent();
				intent.setClass(Run_HRC.this, Report.class);
				startActivity(intent);
				finish();
			} else {
				if (view_change.isAlive())
					view_change.interrupt();
	
				Report_Image image = new Report_Image(Run_HRC.this);
	
				HideImage.addView(image);
	
				Intent intent = new Intent();
				intent.setClass(Run_HRC.this, Report.class);
				startActivity(intent);
				finish();
			}
			
			// Back is always consumed, while any other key returns false so default handling still
			// runs.
			return true;

		}
		
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting here lets a sleeping thread end instead of posting more messages to this
		// finished activity's Handler.
		if (view_change.isAlive())
			view_change.interrupt();
	}
	
	@Override
	public void onClick(View v) {
	}
}
