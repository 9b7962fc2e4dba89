/*
 * Shows a heart-rate run screen around a Run_HRC_Data view, placing it, the mode image and two
 * fixed "(+19)"/"(-19)" labels once the first layout pass reports real sizes. A VIEW_INVALIDATE
 * thread checks BT_Service's static CONNECTSTATE and RUNSTATE every 500 ms and sends numeric codes
 * to handler on the UI thread. Those codes trigger a redraw, change the mode image to the program,
 * pause or cool-down bitmap, show a disconnect dialog once, or move to the Report activity. Every
 * exit path interrupts the thread, adds a Report_Image to HideImage, starts Report and finishes
 * this activity.
 */
package com.pridetro;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_HRC extends Activity implements View.OnClickListener {
	private LinearLayout RunData, HideImage;
	private RelativeLayout layout;
	private TextView Max, Min;
	private Run_HRC_Data RunView;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	/**
	 * width and height are filled from the root layout in set_parms and read by scale and every
	 * margin calculation; as statics they keep the values of the most recent layout.
	 */
	public static int height, width, s, add, add_x, i;
	private ImageView mode;
	/**
	 * background is decoded only once per process at the first layout's size; mode_b survives
	 * across instances and is refreshed only when the program id changes.
	 */
	private static Bitmap background, mode_b;
	/**
	 * -1 matches no valid index, so the first set_parms always decodes mode_b.
	 */
	private static int mode_id = -1;
	private int END = 0;
	/**
	 * Both the handler's 500 case and the thread's loop exit can queue 400; this flag limits the
	 * dialog to one.
	 */
	private boolean disconnectShown = false;
	/**
	 * Seven entries, so Six_Five_Program.id must stay within 0..6.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.cardio_run, R.drawable.fat_burn_run, R.drawable.interval_run,
			R.drawable.training_run, R.drawable.custom_run, R.drawable.hrc_run };
	/**
	 * Static, so these are decoded and scaled once per process, at the first layout's size, and
	 * reused by later instances.
	 */
	private static Bitmap pause, cold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target_run);
		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_HRC_Data(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);
		Max = (TextView) findViewById(R.id.Max);
		Min = (TextView) findViewById(R.id.Min);
		ViewTreeObserver observer = layout.getViewTreeObserver();
		// Sizes are 0 until layout completes, so set_parms waits for this callback; removing the
		// listener first keeps later layout passes from running it again.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		view_change.start();
	}
	Drawable bitmapToDrawable(Bitmap b) {
		Drawable d = new BitmapDrawable(b);
		return d;
	}

	private LayoutParams params;

	@SuppressWarnings("deprecation")
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();
		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));
		params = (LayoutParams) mode.getLayoutParams();
		// Offsets are expressed on a 1080x1920 reference with integer scaling, e.g. a 720x1280
		// layout puts the mode image at 555*720/1080 = 370, 97*1280/1920 = 64.
		params.leftMargin = 555*width/1080;
		params.topMargin = 97*height/1920;
		mode.setLayoutParams(params);
		// Static and decoded again whenever Six_Five_Program.id differs from the one last
		// decoded. That id must be within 0..6 to index pmode.
		if (mode_b == null || mode_id != Six_Five_Program.id) {
			mode_b = scale(decodeFile(pmode[Six_Five_Program.id]));
			mode_id = Six_Five_Program.id;
		}
		mode.setImageBitmap(mode_b);
		params = (LayoutParams) RunData.getLayoutParams();
		params.leftMargin = 28*width/1080 ;
		params.topMargin = height/1920;
		RunData.setLayoutParams(params);
		params = (LayoutParams) HideImage.getLayoutParams();
		// Truncating division: widths under 1080 give a margin of 0.
		params.leftMargin = width/1080;
		params.topMargin = height/1920;
		HideImage.setLayoutParams(params);
		params = (LayoutParams) Max.getLayoutParams();
		params.leftMargin = 75*width/1080;
		params.topMargin = 1350*height/1920;
		Max.setLayoutParams(params);
		Max.setText("(+19)");
		// Text size in raw pixels scales with width, e.g. 45 px at 1080 wide and 30 px at 720.
		Max.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*45/1080);
		params = (LayoutParams) Min.getLayoutParams();
		params.leftMargin = 75*width/1080;
		params.topMargin = 1785*height/1920;
		Min.setLayoutParams(params);
		Min.setText("(-19)");
		Min.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*45/1080);
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}
	/**
	 * Constructed on the main thread with the activity, so handleMessage runs there and may touch
	 * views; codes are 500 redraw or disconnect check, 400 dialog, 600 report, 700 pause, 800
	 * cool-down and 900 program image.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				// A disconnect noticed here on the UI thread stops BT_Service and queues 400
				// rather than redrawing.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent Server = new Intent(Run_HRC.this,BT_Service.class);
					stopService(Server);
					Message m = new Message();
					m.what = 400;
					handler.sendMessage(m);
				} else {
					RunView.invalidate();
				}
				break;
			case 400:
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
			case 600:
				// The thread usually returned right after posting 600; this only interrupts it if
				// it is still alive.
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_HRC.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_HRC.this, Report.class);
				startActivity(i);
				Run_HRC.this.finish();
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
	 * Nothing is shown unless id is 1; OK then leaves for Report the same way message 600 does.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener ocl_2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_HRC.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_HRC.this, Report.class);
				startActivity(i);
				Run_HRC.this.finish();
			}
		};
		b.setTitle(R.string.his_Notice);//蓝牙断开连接
		if (id == 1) {
			b.setNeutralButton(R.string.common_ok, ocl_2);
			b.setMessage(R.string.common_blueTooth_Disconnected);
			b.show();
		}
	}

	/**
	 * Scale factors are the layout size over 720x1280, e.g. 1.5 for a 1080x1920 layout; width and
	 * height must already be set by set_parms.
	 */
	private Bitmap scale(Bitmap input) {
		int old_w = input.getWidth();
		int old_h = input.getHeight();
		Matrix matrix=new Matrix();
		matrix.postScale(width/720f, height/1280f);
		input = Bitmap.createBitmap(input, 0, 0, old_w, old_h, matrix, true);
		return input;
	}

	/**
	 * RGB_565 uses two bytes per pixel and drops alpha. The stream is closed in finally even when
	 * decoding throws, and a close failure is only printed.
	 */
	public Bitmap decodeFile(int f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(f);
		try {
			return BitmapFactory.decodeStream(is, null, o);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}
	private void showToast(int resId) {
		Toast toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (END == 0) {
				showToast(R.string.common_back_report);
				END++;
			} else if (END == 1) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_HRC.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_HRC.this, Report.class);
				startActivity(i);
				Run_HRC.this.finish();
				
			} else {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_HRC.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_HRC.this, Report.class);
				startActivity(i);
				Run_HRC.this.finish();
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Per tick: post 500, sleep 500 ms, then read RUNSTATE, where 222 posts 900, 333 posts 700 and
	 * 666 posts 800; unlisted values add no message.
	 */
	private class VIEW_INVALIDATE extends Thread {
		public void run() {
			try {
				while (BT_Service.CONNECTSTATE != 2222) {
					Message m = new Message();
					m.what = 500;
					handler.sendMessage(m);
					sleep(500);
					if (BT_Service.RUNSTATE == 222 ) {
						Message m2 = new Message();
						m2.what = 900;
						handler.sendMessage(m2);
					} else if (BT_Service.RUNSTATE == 333) {
						Message m2 = new Message();
						m2.what = 700;
						handler.sendMessage(m2);
					} else if (BT_Service.RUNSTATE == 666) {
						Message m2 = new Message();
						m2.what = 800;
						handler.sendMessage(m2);
					} else if (BT_Service.RUNSTATE == 111 || BT_Service.RUNSTATE == 444) {
						Message m2 = new Message();
						m2.what = 900;
						handler.sendMessage(m2);
						sleep(500);
						Message m3 = new Message();
						m3.what = 600;
						handler.sendMessage(m3);
						return;
					}
				}
				// Runs only after the loop condition sees CONNECTSTATE equal to 2222.
				Intent Server = new Intent(Run_HRC.this, BT_Service.class);
				stopService(Server);
				Message m = new Message();
				m.what = 400;
				handler.sendMessage(m);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poller so no codes reach handler after the activity is destroyed.
		if (view_change.isAlive()) {
			view_change.interrupt();
		}
	}
}
