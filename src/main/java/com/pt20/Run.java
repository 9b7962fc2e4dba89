/*
 * Hosts the run screen: it lays out a Run_Data view and a mode image over a scaled background,
 * then keeps them in step with BT_Service from a polling thread. The thread checks the connection
 * and run state every 500 ms and posts numbered messages to the main-thread handler, which redraws
 * the view, swaps the mode image, shows a disconnect dialog or moves to the Report activity.
 * Layout values and bitmaps are computed in set_parms once the first layout pass has measured the
 * root. Each exit path stops the thread, adds a Report_Image view, starts Report and finishes.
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
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run extends Activity implements View.OnClickListener {

	private RelativeLayout layout;
	private LinearLayout RunData;
	private LinearLayout Hideimage;

	private ImageView mode;

	/**
	 * Measured root size, static so scale can read it; zero until set_parms runs.
	 */
	public static int width;
	public static int height;

	public static int speed_add;

	public static int speed_avg;

	private Run_Data RunView;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();

	private static Bitmap background;

	private static Bitmap mode_b;
	private static Bitmap pause;
	private static Bitmap cold;

	/**
	 * Counts Back presses: the first shows a toast, a later one leaves for the report.
	 */
	private int END = 0;

	/**
	 * Guards the disconnect dialog, since both the thread and the 500 handler case can post 400.
	 */
	private boolean disconnectShown = false;

	/**
	 * Indexed by BT_Service.PROGRAM - 1, so PROGRAM 1 picks manual_run; PROGRAM must lie in 1 to
	 * 24 or set_parms throws ArrayIndexOutOfBoundsException.
	 */
	private int[] pmode = { R.drawable.manual_run, R.drawable.goal_run, R.drawable.cardio_run, R.drawable.fat_burn_run,
			R.drawable.hrc_run, R.drawable.lsd_run, R.drawable.interval_run, R.drawable.gerkin_run,
			R.drawable.custom_run, R.drawable.weight_loss_run, R.drawable.walking_run, R.drawable.running_run,
			R.drawable.rolling_hills_run, R.drawable.training_run, R.drawable.endruance_incline_run,
			R.drawable.cardio_incline_run, R.drawable.cardio_speed_run, R.drawable.fatbrun_incline_run,
			R.drawable.fatbrun_speed_run, R.drawable.weight_loss_incline_run, R.drawable.weight_loss_speed_run,
			R.drawable.rolling_hills_incline_run, R.drawable.rolling_hills_speed_run ,R.drawable.lsd_run };

	/**
	 * Runs on the main thread, so all view changes requested by VIEW_INVALIDATE happen here: 500
	 * redraws, 400 warns of disconnection, 700, 800 and 900 select the pause, cool-down or program
	 * image, and 600 opens the report.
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

				// CONNECTSTATE 2222 is handled as a lost link: the service is stopped and a 400 is
				// queued instead of redrawing.
				if (BT_Service.CONNECTSTATE == 2222) {

					Intent service = new Intent(Run.this, BT_Service.class);
					stopService(service);
					Message blue_message = new Message();
					blue_message.what = 400;
					handler.sendMessage(blue_message);
				} else { // 블루투스가 끊기지 않았을때

					RunView.invalidate();
				}
				break;

			case 600:

				// Interrupt makes the thread's current or next sleep throw, ending its loop before
				// the activity finishes.
				if (view_change.isAlive()) {
					view_change.interrupt();
				}

				Report_Image ris = new Report_Image(Run.this);
				Hideimage.addView(ris);

				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.manual_run);

		layout = (RelativeLayout) findViewById(R.id.layout);

		RunData = (LinearLayout) findViewById(R.id.Run_data);
		RunView = new Run_Data(this);
		RunData.addView(RunView);
		// The software layer type makes this view draw without hardware acceleration.
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		Hideimage = (LinearLayout) findViewById(R.id.Report_image);

		mode = (ImageView) findViewById(R.id.Mode);

		// Sizes are zero before the first layout, so set_parms waits for this callback; the
		// listener removes itself so it runs once.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				set_parms();
			}
		});

		COMMON.PageNow = COMMON.StartPage;
		// 동작중인 Activity를 가르킴

		view_change.start();

	}

	@SuppressWarnings("deprecation")
	Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable d = new BitmapDrawable(bitmap);

		return d;
	}

	@SuppressWarnings("deprecation")
	private void set_parms() {

		width = layout.getWidth();
		height = layout.getHeight();
		
		
		if(background == null){
			background = decodeFile(R.drawable.bg);
			
			background = scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) RunData.getLayoutParams();
		// Margins use a 1080x1920 grid while bitmaps scale against 720x1280; a 1080-wide layout
		// gives a left margin of 27 for the data view and 555 for the mode image.
		lp.leftMargin = width * 27 / 1080;
		lp.topMargin = height * 0 / 1920;
		RunData.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		lpp.leftMargin = width * 555 / 1080;
		lpp.topMargin = height * 98 / 1920;
		mode.setLayoutParams(lpp);

		// Not cached, so each call decodes the image for the current PROGRAM.
		mode_b = decodeFile(pmode[BT_Service.PROGRAM - 1]);
		mode_b = scale(mode_b);
		mode.setImageBitmap(mode_b);
		
		
		RelativeLayout.LayoutParams mLp = (RelativeLayout.LayoutParams) Hideimage.getLayoutParams();
		mLp.leftMargin = width * 1 / 1080;
		mLp.topMargin = height * 1 / 1920;
		Hideimage.setLayoutParams(mLp);
		
		// Both are reloaded if either is missing, so the pair is scaled together.
		if(pause == null || cold==null){
			
			pause = decodeFile(R.drawable.pause);
			cold = decodeFile(R.drawable.cool_down);
			
			pause = scale(pause);
			cold = scale(cold);
			
		}
		
		
	}
	
	
	
	public void showdialog(int num){
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
								
				if (view_change.isAlive()) {
					view_change.interrupt();
				}

				Report_Image ris = new Report_Image(Run.this);
				Hideimage.addView(ris);

				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				finish();
				
			}
		};
		
		dialog.setTitle(R.string.his_Notice);
		
		// Only num 1 builds and shows a dialog; any other value returns without showing anything.
		if(num == 1){
			
			dialog.setNeutralButton(R.string.common_ok, onclick);
			dialog.setMessage(R.string.common_blueTooth_Disconnected);
			dialog.show();
		}
		
	}
	
	
	
	private Bitmap scale(Bitmap bitmap){

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Reads the static Run size, so it must run after set_parms records width and height; a
		// zero size gives an empty target that createBitmap rejects.
		matrix.postScale((float) Run.width / (float) 720, (float) Run.height / (float) 1280);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public Bitmap decodeFile(int id) {

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inPurgeable = true;
		op.inInputShareable = true;

		InputStream is = null;
		is = getResources().openRawResource(id);

		// The stream closes in finally whether or not decoding throws.
		try {
			return BitmapFactory.decodeStream(is, null, op);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	private void showToast(int id){
		
		Toast.makeText(this, id, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onKeyDown(int KeyCode,KeyEvent msg){
		if(KeyCode == KeyEvent.KEYCODE_BACK){
			
			
			// END only moves from 0 to 1, so a second Back press takes the exit path.
			if(END == 0){
				showToast(R.string.common_back_report);
				END++;
				
			}
			else if(END == 1){
								
				if (view_change.isAlive()) {
					view_change.interrupt();
				}

				Report_Image ris = new Report_Image(Run.this);
				Hideimage.addView(ris);

				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				finish();
			}
			
			else{
				
				if (view_change.isAlive()) {
					view_change.interrupt();
				}

				Report_Image ris = new Report_Image(Run.this);
				Hideimage.addView(ris);

				Intent intent = new Intent();
				intent.setClass(Run.this, Report.class);
				startActivity(intent);
				finish();
			}
			
			// Consuming Back stops the default finish; other keys return false for normal
			// handling.
			return true;
		}
		return false;
	}
	
	
	/**
	 * Polls BT_Service about every 500 ms. The connection check comes first, so a lost link ends
	 * the loop before the run state is read; RUNSTATE 111 or 444 shows the program image, waits
	 * another 500 ms and posts 600, which leaves the screen.
	 */
	private class VIEW_INVALIDATE extends Thread {

		@Override
		public void run() {

			try {
				
				while (true) {

					if (BT_Service.CONNECTSTATE == 2222) {

						Intent service = new Intent(Run.this, BT_Service.class);
						stopService(service);
						Message blue_message = new Message();
						blue_message.what = 400;
						handler.sendMessage(blue_message);
						break;
					}
					else { // 블루투스가 끊기지 않았을때

						Message message_ = new Message();
						message_.what = 500;
						handler.sendMessage(message_);									

						sleep(500);
						
					}

					
					// Run states map to mode images: 222 to the program image, 333 to pause, 666
					// to cool-down.
					if (BT_Service.RUNSTATE == 222) {

						Message run = new Message();
						run.what = 900;
						handler.sendMessage(run);

					} else if (BT_Service.RUNSTATE == 333) {

						Message run = new Message();
						run.what = 700;
						handler.sendMessage(run);

					} else if (BT_Service.RUNSTATE == 666) {

						Message run = new Message();
						run.what = 800;
						handler.sendMessage(run);

					} else if (BT_Service.RUNSTATE == 111 || BT_Service.RUNSTATE == 444) {

						Message run__ = new Message();
						run__.what = 900;
						handler.sendMessage(run__);

						sleep(500);

						Message message_ = new Message();
						message_.what = 600;
						handler.sendMessage(message_);						
						break;

					}
					

				}
			} catch (InterruptedException e) {
			
				// Reached when the activity interrupts the thread, ending polling.
				e.printStackTrace();
			}

		}
	}
	
	
	
	@Override
	protected void onDestroy(){
	
		super.onDestroy();
		// Stops polling so the thread does not keep posting to the handler after destruction.
		if(view_change.isAlive()){
			view_change.interrupt();
		}
		
		
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
