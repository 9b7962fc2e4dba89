/*
 * Shows a workout-run screen: a custom data view, a mode image that switches among the program,
 * pause and cool-down pictures, and fixed "(+19)" and "(-19)" labels. A background VIEW_INVALIDATE
 * thread reads static BT_Service fields and posts message codes to the main-thread handler. The
 * handler then redraws the data view, swaps the mode image, shows a disconnect dialog, or leaves
 * for Report. Sizing and image scaling wait for the first layout pass, because they depend on the
 * measured root width and height. Message 600, the dialog's OK button and a second back press all
 * stop the thread, add a Report_Image, start Report and finish.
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
import com.main.COMMON;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_HRC_Target extends Activity implements View.OnClickListener {
	
	private RelativeLayout layout;
	private LinearLayout HideImage;
	
	private LinearLayout RunData;
	private Run_HRC_Target_Data RunView;
	
	private TextView Max;
	private TextView Min;
	
	private ImageView mode;
	
	/**
	 * Set in set_parms from the laid-out root; until then both are 0, so scale and every margin
	 * calculation must run after the first layout.
	 */
	public static int width, height;
	
	public static int add,add_x,s,i;
	
	/**
	 * Static, so decoded images are cached on the class and reused by later instances; they are
	 * scaled with the width and height current when first decoded.
	 */
	private static Bitmap pause,cold;
	
	private static Bitmap background;
	private static Bitmap mode_b;

	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();

	/**
	 * The thread and the 500 handler can both post 400, so this flag keeps the disconnect dialog
	 * from being shown more than once.
	 */
	private boolean disconnectShown = false;
	
	/**
	 * Counts back presses: at 0 the first press only shows a toast, and the next press leaves the
	 * screen.
	 */
	private int END = 0;
	
	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM 1 picks the first entry; with 23 entries,
	 * PROGRAM outside 1 to 23 throws ArrayIndexOutOfBoundsException in set_parms.
	 */
	private int[] pmode = {R.drawable.manual_run,R.drawable.goal_run,
    						R.drawable.cardio_run,R.drawable.fat_burn_run,
    						R.drawable.hrc_run,R.drawable.lsd_run,
    						R.drawable.interval_run,R.drawable.gerkin_run,
    						R.drawable.custom_run,R.drawable.weight_loss_run,

    						R.drawable.walking_run, R.drawable.running_run,
    						R.drawable.rolling_hills_run, R.drawable.training_run,
    						R.drawable.endruance_incline_run, R.drawable.cardio_incline_run,
    						R.drawable.cardio_speed_run, R.drawable.fatbrun_incline_run,
    						R.drawable.fatbrun_speed_run, R.drawable.weight_loss_incline_run,
    						R.drawable.weight_loss_speed_run, R.drawable.rolling_hills_incline_run,
    						R.drawable.rolling_hills_speed_run};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target_run);
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		
		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_HRC_Target_Data(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		HideImage = (LinearLayout) findViewById(R.id.Report_image);
		
		mode = (ImageView) findViewById(R.id.Mode);

		Max = (TextView)findViewById(R.id.Max);
		Min = (TextView)findViewById(R.id.Min);
		
		// Positioning is deferred because getWidth and getHeight return 0 before the layout has
		// been measured.
		set_invilibale();
		
		COMMON.PageNow = COMMON.StartPage;
		
		// Started once here and stopped by interrupt on every exit path and in onDestroy.
		view_change.start();
	}
	
	/**
	 * Created on the UI thread, so view changes requested by the polling thread are applied here
	 * safely in order.
	 */
	private final Handler handler = new Handler() {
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
				// Re-checks the connection when handling a redraw, so a drop that happens after
				// the thread's own check still stops the service and raises the dialog.
				if (BT_Service.CONNECTSTATE == 2222) {
					Intent intent = new Intent(Run_HRC_Target.this,
							BT_Service.class);
					stopService(intent);
					Message msgg = new Message();
					msgg.what = 400;
					handler.sendMessage(msgg);
				} else {
					RunView.invalidate();
				}
				break;
			case 600:
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				// The Report_Image is attached to HideImage before Report starts; keep this order
				// when changing the exit sequence.
				Report_Image d = new Report_Image(Run_HRC_Target.this);
				HideImage.addView(d);
				Intent from = new Intent();
				from.setClass(Run_HRC_Target.this, Report.class);
				startActivity(from);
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
			default:
				break;
			}
		}
	};
	
	Drawable bitmapToDrawable(Bitmap input){
        return new BitmapDrawable(input);
 }
	
	private void set_invilibale() {
		ViewTreeObserver observer = layout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself so set_parms runs only once, not on every later
				// layout change.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
	}
	
	private void set_parms() {
		
		width = layout.getWidth();
		height = layout.getHeight();
		
		if(background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		
		RelativeLayout.LayoutParams mode_params =(RelativeLayout.LayoutParams)mode.getLayoutParams();
		// Margins scale from a 1080x1920 design; e.g. width 720 gives 720*555/1080 = 370 px, with
		// integer division truncating.
		mode_params.leftMargin=width*(555)/1080;
		mode_params.topMargin=height*97/1920;
		mode.setLayoutParams(mode_params);

		// Re-decoded on every creation, unlike the other cached bitmaps, so it always follows the
		// current PROGRAM.
		mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
		mode.setImageBitmap(mode_b);
		
		RelativeLayout.LayoutParams report=(RelativeLayout.LayoutParams)RunData.getLayoutParams();
		report.leftMargin=width*(28)/1080;
		report.topMargin=height*1/1920;
		RunData.setLayoutParams(report);
		
		RelativeLayout.LayoutParams d=(RelativeLayout.LayoutParams)HideImage.getLayoutParams();
		d.leftMargin=width*1/1080;
		d.topMargin=height*1/1920;
		HideImage.setLayoutParams(d);
		
		RelativeLayout.LayoutParams target_bpm_up=(RelativeLayout.LayoutParams)Max.getLayoutParams();
		target_bpm_up.leftMargin=width*75/1080;
		target_bpm_up.topMargin=height*1350/1920;
		Max.setLayoutParams(target_bpm_up);
		Max.setText("(+19)");
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in pixels: 45 on a 1080-wide
		// screen, 30 on a 720-wide one.
		Max.setTextSize(0, width*45/1080);
		
		RelativeLayout.LayoutParams target_bpm_down=(RelativeLayout.LayoutParams)Min.getLayoutParams();
		target_bpm_down.leftMargin=width*75/1080;
		target_bpm_down.topMargin=height*1785/1920;
		Min.setLayoutParams(target_bpm_down);
		Min.setText("(-19)");
		Min.setTextSize(0, width*45/1080);
		
		// If either image is missing, both are decoded again together.
		if(pause == null || cold == null) {
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}
	
	private Bitmap scale(Bitmap source) {
		
		int bmpWidth = source.getWidth();  
	    int bmpHeight = source.getHeight(); 
	    Matrix matrix = new Matrix();  
	    // Images are scaled from a 720x1280 base, which differs from the 1080x1920 base used for
	    // margins; a 1080x1920 layout gives a factor of 1.5 on both axes.
	    matrix.postScale((float)width/720, (float)height/1280);
		source = Bitmap.createBitmap(source, 0, 0, bmpWidth, bmpHeight,matrix, true);
		return source;
	}
	
	@SuppressWarnings("deprecation")
	public Bitmap decodeFile(int draw) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(draw);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Only id 1 builds and shows a dialog; any other id does nothing.
	 */
	public void showdialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener bt_disconnect_dialog = new DialogInterface.OnClickListener() {
			// The OK button takes the same exit path as message 600.
			public void onClick(DialogInterface dialog, int which) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image d = new Report_Image(Run_HRC_Target.this);
				HideImage.addView(d);
				Intent from = new Intent();
				from.setClass(Run_HRC_Target.this, Report.class);
				startActivity(from);
				finish();
			}
		};
		builder.setTitle(R.string.his_Notice);
		switch (id) {
		case 1:
			builder.setNeutralButton(R.string.common_ok, bt_disconnect_dialog);
			builder.setMessage(R.string.common_blueTooth_Disconnected);
			builder.show();
			break;
		default:
			break;
		}
	}
	
	private void showToast(int message_id) {
		Toast toast;
		toast = Toast.makeText(Run_HRC_Target.this, message_id,
				Toast.LENGTH_LONG);
		toast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
			if(END==0) {
				showToast(R.string.common_back_report);
				END++;
			} else if(END==1) {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image d = new Report_Image(Run_HRC_Target.this);
				HideImage.addView(d);
				Intent from = new Intent();
				from.setClass(Run_HRC_Target.this, Report.class);
				startActivity(from);
				finish();
			} else {
				if (view_change.isAlive()) {
					view_change.interrupt();
				}
				Report_Image d = new Report_Image(Run_HRC_Target.this);
				HideImage.addView(d);
				Intent from = new Intent();
				from.setClass(Run_HRC_Target.this, Report.class);
				startActivity(from);
				finish();
			}
			// Returning true consumes the back key so the system does not finish the activity
			// itself; other keys return false and are passed on.
			return true;
		}
		return false;

	}

	// Polls the connection and run state every half second and updates the view
	private class VIEW_INVALIDATE extends Thread {
		/**
		 * Each pass posts 500 and then sleeps 500 ms. The loop ends on a disconnect, which stops
		 * the service and posts 400, or when RUNSTATE is 111 or 444, which posts 900, waits 500 ms
		 * and posts 600. An interrupt ends the thread at its next sleep through
		 * InterruptedException.
		 */
		@Override
		public void run() {
			try {
				while (true) {
					if(BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent(Run_HRC_Target.this,
								BT_Service.class);
						stopService(intent);
						Message msgg = new Message();
						msgg.what = 400;
						handler.sendMessage(msgg);
						break;
					} else {
						Message msg = new Message();
						msg.what = 500;
						handler.sendMessage(msg);
						sleep(500);
						// RUNSTATE 222 shows the program image, 333 the pause image and 666 the
						// cool-down image; any other value leaves the image unchanged.
						if(BT_Service.RUNSTATE == 222) {
							Message msg0 = new Message();
							msg0.what = 900;
							handler.sendMessage(msg0);
						} else if(BT_Service.RUNSTATE == 333) {
							Message msg1 = new Message();
							msg1.what = 700;
							handler.sendMessage(msg1);
						} else if(BT_Service.RUNSTATE == 666) {
							Message msg2 = new Message();
							msg2.what = 800;
							handler.sendMessage(msg2);
						} else	if (BT_Service.RUNSTATE == 111 || BT_Service.RUNSTATE == 444) {
							Message msg3 = new Message();
							msg3.what = 900;
							handler.sendMessage(msg3);
							sleep(500);
							Message msg4 = new Message();
							msg4.what = 600;
							handler.sendMessage(msg4);
							break;
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this interrupt the thread would keep polling and posting messages after the
		// activity is destroyed.
		if (view_change.isAlive()) {
			view_change.interrupt();
		}
	}
	@Override
	public void onClick(View arg0) {
	}
}
