/*
 * Runs a live workout screen: a Run_Data view is drawn inside the layout, and a mode image shows
 * the session state. A background thread polls BT_Service.CONNECTSTATE and BT_Service.RUNSTATE and
 * posts codes to a main-thread Handler. The handler redraws the view, swaps the mode bitmap, shows
 * a single disconnect dialog, or opens the Report activity and finishes. Layout-dependent work
 * waits for the first global layout, because margins and bitmap scaling come from the measured
 * root size. Back must be pressed twice to leave for the report.
 */
package com.cytenex;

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

public class Run extends Activity implements View.OnClickListener {
	/**
	 * Ensures the disconnect dialog appears once, because both the thread and the handler's 500
	 * case can post 400.
	 */
	private boolean disconnectShown = false;

	private RelativeLayout layout;
	private LinearLayout RunData;
	private ImageView mode;
	private Run_Data RunView;
	/**
	 * Static, so these bitmaps outlive this activity and are shared by later instances;
	 * background, pause and cold are decoded only while null, so they keep the scale of the first
	 * measured layout.
	 */
	private static Bitmap mode_b, cold, pause;
	private static Bitmap background;
	/**
	 * A Thread can be started only once, so each activity instance needs its own object, started
	 * at the end of onCreate.
	 */
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();	
	private LinearLayout Hideimage;
	
	/**
	 * Counts Back presses: 0 shows a hint and increments, any later value opens the report.
	 */
	private int END = 0;
	/**
	 * Indexed by CYTENEX_Program.id, so the order must match those ids. An id outside
	 * 0..7 throws ArrayIndexOutOfBoundsException in set_parms.
	 */
	private int[] pmode = {R.drawable.manual_run,R.drawable.weight_loss_run,R.drawable.constant_load_run,R.drawable.interval_run,R.drawable.cv_workout_run,R.drawable.fat_burn_run,R.drawable.hrc_run,R.drawable.rolling_hills_run};
	/**
	 * Public and static; width and height are written from the measured layout in set_parms and
	 * read by scale, so scale is only valid after set_parms has set them.
	 */
	public static int width, height, speed_avg, speed_add;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.manual_run);
		layout = (RelativeLayout) findViewById(R.id.layout);
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Data(this);
		RunData.addView(RunView);
		// A software layer renders this view through a software bitmap instead of hardware
		// acceleration.
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		Hideimage = (LinearLayout) findViewById(R.id.Report_image);

		mode = (ImageView) findViewById(R.id.Mode);

		
		// Before the first layout pass the root reports width and height of 0; waiting for
		// onGlobalLayout gives set_parms real sizes.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed first so set_parms runs once; later layout passes neither
						// rescale nor reposition anything.
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});
		
		// The thread can post 700, 800 or 900 before set_parms has filled the bitmaps, so early
		// messages may pass a null bitmap to the ImageView.
		view_change.start();
	}
	Drawable bitmapToDrawable(Bitmap b) {
		return (new BitmapDrawable(b));
	}

	/**
	 * Positions children on a 1080x1920 design grid with integer math; on a 720x1280 layout the
	 * mode margins become 720*555/1080 = 370 and 1280*98/1920 = 65 (65.33 truncated).
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		if(background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams Img_ours = (RelativeLayout.LayoutParams) RunData.getLayoutParams();
		Img_ours.leftMargin = width * 27 / 1080;
		Img_ours.topMargin = height * 0 / 1920;
		RunData.setLayoutParams(Img_ours);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		layoutParams.leftMargin = width * 555 / 1080;
		layoutParams.topMargin = height * 98 / 1920;
		mode.setLayoutParams(layoutParams);
		// Decoded on every call, unlike the cached bitmaps, so it follows the current
		// CYTENEX_Program.id.
		mode_b = scale(decodeFile(this.pmode[CYTENEX_Program.id]));
		mode.setImageBitmap(mode_b);
		
		RelativeLayout.LayoutParams hide = (RelativeLayout.LayoutParams) Hideimage.getLayoutParams();
		// Integer division gives 0 for widths below 1080 and 1 at exactly 1080.
		hide.leftMargin = width / 1080;
		hide.topMargin = height / 1920;
		Hideimage.setLayoutParams(hide);

		// If either bitmap is missing, both are decoded again.
		if ( (pause == null) || (cold == null) ) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		} 
	}

	/**
	 * Created with the activity on the main thread, so messages sent from VIEW_INVALIDATE run on
	 * the UI thread, where views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:

				if (BT_Service.CONNECTSTATE == 2222) {
					/* Stop the service when the bluetooth is disconnected */
					Intent intent = new Intent(Run.this, BT_Service.class);
					stopService(intent);
					Message msg1 = new Message();
					msg1.what = 400;
					handler.sendMessage(msg1);
				} else {
					/* Draw line */
					RunView.invalidate();
				}

				break;
			case 700:
				/* Pause */
				mode.setImageBitmap(pause);
				break;
			case 900:
				/* Running */
				mode.setImageBitmap(mode_b);
				break;
			case 600:
				/* Report */
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image forget_image = new Report_Image(Run.this);
				Hideimage.addView(forget_image);
				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				// finish removes this screen from the back stack, so leaving Report does not
				// return here.
				finish();
				break;
			case 800:
				/* Cool down */
				mode.setImageBitmap(cold);
				break;
			case 400:
				/* Notice */
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
			}
		}
	};

	private class VIEW_INVALIDATE extends Thread {
		public void run() {
			try {
				// Each pass posts 500 for a redraw, sleeps 500 ms, then posts one message chosen
				// by RUNSTATE; other RUNSTATE values post nothing extra and the loop repeats.
				while (true) {
					if (BT_Service.CONNECTSTATE == 2222) {
						// Stop the service when the bluetooth is disconnected.
						Intent intent = new Intent(Run.this, BT_Service.class);
						stopService(intent);
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						// After a disconnect the thread ends, so no further redraw or state
						// messages are posted.
						return;
					} else {
						// Draw line.
							Message msg1 = new Message();
							msg1.what = 500;
							handler.sendMessage(msg1);
						sleep(500);
					}
					if (BT_Service.RUNSTATE == 222) {
						Message msg2 = new Message();
						// Running
						msg2.what = 900;
						handler.sendMessage(msg2);
					} else if (BT_Service.RUNSTATE == 333) {
						Message msg2 = new Message();
						// Pause
						msg2.what = 700;
						handler.sendMessage(msg2);
					} else if (BT_Service.RUNSTATE == 666) {
						Message msg2 = new Message();
						// Cool down
						msg2.what = 800;
						handler.sendMessage(msg2);
					} else if ((BT_Service.RUNSTATE == 111)
							|| (BT_Service.RUNSTATE == 444)) {
						// RUNSTATE 111 or 444 ends the session: the running image is posted, then
						// after 500 ms the report message 600, and the thread exits.
						Message msg2 = new Message();
						// Running
						msg2.what = 900;
						handler.sendMessage(msg2);
						sleep(500);
                        
						Message msg1 = new Message();
						// Open the report.
						msg1.what = 600;
						handler.sendMessage(msg1);
						return;
					}
				}
			} catch (InterruptedException e) {
				// An interrupt from onDestroy, Back or a report path ends the thread here; if it
				// arrives between sleeps, the flag stays set and the next sleep throws at once.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only id 1 builds and shows a dialog; any other id does nothing.
	 */
	public void showdialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				
				Report_Image forget_image = new Report_Image(Run.this);
				Hideimage.addView(forget_image);
				
				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		switch (id) {
		case 1:
			// The OK button takes the same route to Report as message 600.
			builder.setNeutralButton(R.string.common_ok, positiveListener);
			builder.setMessage(R.string.common_blueTooth_Disconnected);
			builder.show();
			break;
		}
	}

	/**
	 * Stretches each axis by the layout size over 720x1280; on a 1080x1920 layout both factors are
	 * 1.5, so a 200x100 bitmap becomes 300x150. Requires a non-null bitmap.
	 */
	private Bitmap scale(Bitmap mBit) {

		int width_b, height_b;
		width_b = mBit.getWidth();
		height_b = mBit.getHeight();

		float scaleWidth = (float) width / 720;
		float scaleHeight = (float) height / 1280;
		
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);
		mBit = Bitmap.createBitmap(mBit, 0, 0, width_b, height_b, m, true);

		return mBit;
	}

	public Bitmap decodeFile(int resId) {
		Bitmap sm;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel and drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = this.getResources().openRawResource(resId);
		try {
			sm = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sm;
	}

	@Override
	public void onClick(View v) {
	}

	private void showToast(int txId) {
		Toast mToast = Toast.makeText(this, txId, Toast.LENGTH_LONG);
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true; other keys return false so default handling
		// continues.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			if(END == 0) {
				showToast(R.string.common_back_report);
				END ++;
			}else if( END == 1) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image forget_image = new Report_Image(Run.this);
				Hideimage.addView(forget_image);
				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				finish();
			}else {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image forget_image = new Report_Image(Run.this);
				Hideimage.addView(forget_image);
				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				finish();
			}
			
		return true;
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the thread so it stops posting to a destroyed activity.
		if(view_change.isAlive()){
			view_change.interrupt();
		}
	}
}
