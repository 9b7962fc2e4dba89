/*
 * Drives a full-screen, keep-screen-on run display built around a Run_Goal_Data view, whose sizes
 * and images are set once the first layout pass gives real dimensions. A VIEW_INVALIDATE thread
 * polls BT_Service's static CONNECTSTATE and RUNSTATE every 500 ms and posts numeric codes to
 * handler. handler runs on the UI thread and redraws the data view, swaps the mode image between
 * the program, pause and cool-down bitmaps, or leaves the screen. Each exit (RUNSTATE 111 or 444,
 * OK on the disconnect dialog, or a second Back press) interrupts the thread, adds a Report_Image
 * to HideImage, starts Report and finishes.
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
import android.view.KeyEvent;
import android.view.View;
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
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_Goal extends Activity implements View.OnClickListener {
	private LinearLayout RunData, HideImage;
	private Run_Goal_Data RunView;
	private ImageView mode;
	private RelativeLayout layout;
	/**
	 * width and height are written by set_parms from the laid-out root and then drive every margin
	 * and the scale factor in scale; being static, they hold whichever screen was laid out last.
	 */
	public static int height, width, speed_avg, speed_add;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	/**
	 * Static, so background is decoded and scaled only once per process, at the size of the first
	 * layout that ran set_parms; mode_b is replaced on every set_parms call.
	 */
	private static Bitmap background, mode_b;
	private int END = 0;
	/**
	 * Message 400 can come from both the handler's 500 case and the thread's loop exit, so this
	 * flag keeps the dialog from being built twice.
	 */
	private boolean disconnectShown = false;
	/**
	 * Indexed by Six_Five_Program.id in set_parms, so that id must be within 0..6.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.cardio_run, R.drawable.fat_burn_run, R.drawable.interval_run,
			R.drawable.training_run, R.drawable.custom_run, R.drawable.hrc_run };
	/**
	 * Instance fields, so each new activity decodes these once in its own set_parms.
	 */
	private Bitmap pause, cold;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.manual_run);
		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Goal_Data(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		mode = (ImageView) findViewById(R.id.Mode);
		ViewTreeObserver observer = layout.getViewTreeObserver();
		// getWidth and getHeight return 0 before the first layout pass, so sizing waits for this
		// callback; the listener removes itself first so later layouts do not rerun set_parms.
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
		params = (LayoutParams) RunData.getLayoutParams();
		// Margins are given against a 1080x1920 reference and scaled with integer math, e.g. on a
		// 720-wide layout 27*720/1080 = 18.
		params.leftMargin = 27*width/1080;
		params.topMargin = 0*height/1920;
		RunData.setLayoutParams(params);
		params = (LayoutParams) mode.getLayoutParams();
		params.leftMargin = 555*width/1080;
		params.topMargin = 98*height/1920;
		mode.setLayoutParams(params);
		mode_b = scale(decodeFile(pmode[Six_Five_Program.id]));
		mode.setImageBitmap(mode_b);
		params = (LayoutParams) HideImage.getLayoutParams();
		// Integer division truncates: any width below 1080 gives 0 here, and 1080 to 2159 gives 1.
		params.leftMargin = width/1080;
		params.topMargin =height/1920;
		HideImage.setLayoutParams(params);
		if (pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there; the polling thread only posts codes and never touches views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				// Rechecks the connection on the UI thread, so a disconnect seen here stops
				// BT_Service and queues 400 instead of redrawing.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent Server = new Intent(Run_Goal.this,BT_Service.class);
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
				// After posting 600 the thread has normally returned already; the interrupt only
				// matters if it is still sleeping.
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_Goal.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_Goal.this, Report.class);
				startActivity(i);
				Run_Goal.this.finish();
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
	 * Only id 1 builds and shows anything; its OK button takes the same exit path as message 600.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener ocl_2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_Goal.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_Goal.this, Report.class);
				startActivity(i);
				Run_Goal.this.finish();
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
	 * Scales against a 720x1280 reference, e.g. a 1080x1920 layout gives a factor of 1.5 on both
	 * axes; width and height must already be set, so this is only useful after set_parms has read
	 * them.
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
	 * RGB_565 stores two bytes per pixel with no alpha. The finally block closes the stream even
	 * if decoding throws, and any close failure is ignored.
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
				Report_Image report_layout = new Report_Image(Run_Goal.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_Goal.this, Report.class);
				startActivity(i);
				Run_Goal.this.finish();
				
			} else {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image report_layout = new Report_Image(Run_Goal.this);
				HideImage.addView(report_layout);
				Intent i = new Intent();
				i.setClass(Run_Goal.this, Report.class);
				startActivity(i);
				Run_Goal.this.finish();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each tick posts 500, sleeps 500 ms, then maps RUNSTATE to an image code: 222 gives 900, 333
	 * gives 700 and 666 gives 800, while other values post nothing extra.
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
				// Reached only when the loop condition finds CONNECTSTATE equal to 2222.
				Intent Server = new Intent(Run_Goal.this, BT_Service.class);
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
		// Interrupting the poller stops it from posting to handler once the activity is gone.
		super.onDestroy();
		if (view_change.isAlive()) {
			view_change.interrupt();
		}
	}
}
