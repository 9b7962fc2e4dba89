/*
 * Shows the live screen for a running session and keeps it in step with the static state of
 * BT_Service. After the first layout pass, set_parms reads the layout size, scales the bitmaps to
 * it and places the views. A background thread polls BT_Service about every 500 ms and posts
 * message codes to a main-thread handler. The handler redraws the data view, swaps the mode image
 * between the program, pause and cool-down images, or opens the Report activity. A disconnect
 * stops the service and shows a dialog once, and its OK button also leads to the report.
 */
package com.evnodor;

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
import android.widget.Toast;

import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;
import java.io.IOException;
import java.io.InputStream;

public class Run_Reverse extends Activity implements View.OnClickListener{
	/**
	 * Set when the disconnect dialog is first shown, so later 400 messages do not open it again.
	 */
	private boolean disconnectShown = false;
	private RelativeLayout layout;
	
	/**
	 * Layout size in pixels, set in set_parms; scale and all margin math read these, so both stay
	 * zero until the first layout pass.
	 */
	public  static  int width, height;
	private ImageView mode; 
	private LinearLayout  RunData;
	private Run_Reverse_Data RunView;
	/**
	 * These bitmaps are static, so they outlive one instance; background, pause and cool-down are
	 * decoded only while null, but mode_b is rebuilt on each set_parms.
	 */
	private static Bitmap background, mode_b, pause, cold;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE(); 
	public static int speed_add, speed_avg;
	/**
	 * Counts back presses: the first only shows a hint toast, and any later press opens the
	 * report.
	 */
	private int END = 0;
	/**
	 * Indexed by BT_Service.PROGRAM minus one, so PROGRAM must lie in 1..13; program 1 gives
	 * manual_run and program 13 gives reverse_run.
	 */
	private int[] pmode =  { R.drawable.manual_run, R.drawable.goal_run, R.drawable.goal_run,
			R.drawable.goal_run, R.drawable.target_run, R.drawable.hill_run, R.drawable.interval_run, R.drawable.cardio_run,
			R.drawable.fat_burn_run, R.drawable.interval_run, R.drawable.gerkin_run, R.drawable.custom_run, R.drawable.reverse_run};
	private LinearLayout HideImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//show in full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// keep the screen from locking
        setContentView(R.layout.manual_run);
        
        layout = (RelativeLayout) findViewById(R.id.layout);
        
        RunData = (LinearLayout) findViewById(R.id.Run_data);
        RunView =new  Run_Reverse_Data(this);       
        RunData.addView(RunView);
        RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        HideImage= (LinearLayout) findViewById(R.id.Report_image);
        
        mode =  (ImageView) findViewById(R.id.Mode);//mode of running
        
        // The layout has no size until it is laid out, so set_parms waits for this callback;
        // removing the listener first keeps later layouts from rerunning it.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
                 
            }
        });
        // Polling begins now and ends on finish, on disconnect, or when interrupted.
        view_change.start();
	}

	Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
	
	private void set_parms(){
		width = layout.getWidth();
        height = layout.getHeight();
        if (background==null){
        background = scale(decodeFile(R.drawable.bg));
        }
        layout.setBackground(bitmapToDrawable(background));
        
        RelativeLayout.LayoutParams params5 =(RelativeLayout.LayoutParams) RunData.getLayoutParams();
        // Margins are given in a 1080x1920 frame and scaled to the real size; on a 720-wide
        // layout, 555/1080 gives a left margin of 370.
        params5.leftMargin=  width*27/1080;
		params5.topMargin = height*0/1920;
		RunData.setLayoutParams(params5);
        
		RelativeLayout.LayoutParams params6 =(RelativeLayout.LayoutParams) mode.getLayoutParams();
		params6.leftMargin=  width*555/1080;
		params6.topMargin = height*98/1920;
		mode.setLayoutParams(params6);
        mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
        mode.setImageBitmap(mode_b);
        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) HideImage.getLayoutParams();
		// This is integer division, giving 1 on a 1080-wide layout and 0 on a 720-wide one.
		params7.leftMargin=  width/1080;
		params7.topMargin = height/1920;
		HideImage.setLayoutParams(params7);
        
		if(pause==null||cold==null){
		pause=  scale(decodeFile(R.drawable.pause));        
		cold=  scale(decodeFile(R.drawable.cool_down));
		}
		
	}
	
	public void showdialog(int id){
 	       DialogInterface.OnClickListener dialog_suc = new DialogInterface.OnClickListener() {
 		     	   
  			   public void onClick(DialogInterface dialog, int which) 
  			   {
  				 if(view_change.isAlive()){
 					  view_change.interrupt();
 				 }
 				   
 				 Report_Image image = new Report_Image(Run_Reverse.this);
 				 HideImage.addView(image);
  				 Intent intent = new Intent();
 		         intent.setClass(Run_Reverse.this, Report.class);
 		         startActivity(intent);  
 		         finish();
  			   }
  		   };		
  		   AlertDialog.Builder dlg = new AlertDialog.Builder(this);
  		   dlg.setTitle(R.string.his_Notice);
  	     if(id==1){
  	    	 dlg.setNeutralButton(R.string.common_ok, dialog_suc);
  	    	dlg.setMessage(R.string.common_blueTooth_Disconnected);
	    	 dlg.show();
 	       }
        	 
	    }

	/**
	 * Scales against a 720x1280 frame, so a 1080x1920 layout enlarges every bitmap by 1.5 on both
	 * axes; width and height must already hold the layout size.
	 */
	private Bitmap scale (Bitmap b){
		 int bw = b.getWidth(); 
		 int bh = b.getHeight(); 
		// create a matrix for the manipulation 
		 Matrix matrix = new Matrix(); 
		 // resize the bit map 
		 matrix.postScale(((float)width/(float)720), ((float)height/(float)1280)); 
		 // recreate the new Bitmap 
		 Bitmap resizedBitmap = null;
		 	
		    	
		resizedBitmap = Bitmap.createBitmap(b, 0, 0, bw, bh, matrix, true); 
		return resizedBitmap;
	}	
	
/**
 * Decodes as RGB_565, two bytes per pixel and no alpha, to save memory; the stream is always
 * closed in finally, and a failure to close is ignored.
 */
public Bitmap decodeFile(int resource_num){
        BitmapFactory.Options options;
		
     options =new BitmapFactory.Options();        	
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable =true;
        options.inInputShareable =true;
       
	InputStream is = this.getResources().openRawResource(resource_num);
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
	 * Each pass asks for a redraw, waits 500 ms, then maps RUNSTATE to an image message: 222 gives
	 * the program image, 333 gives pause, 666 gives cool-down. 111 or 444 shows the program image,
	 * waits another 500 ms, then sends 600 to open the report and ends the thread.
	 */
	private class VIEW_INVALIDATE extends Thread{
		@Override
		public void run() {
			Message message;
			try{
				// 2222 is the value the handler also treats as disconnected.
				while (BT_Service.CONNECTSTATE!=2222){
				message = new Message();
				message.what = 500;
				handler.sendMessage(message);
				sleep(500);
					
					if (BT_Service.RUNSTATE==222){
						message = new Message();
						message.what = 900;
						handler.sendMessage(message);
					}else if (BT_Service.RUNSTATE==333){
						message = new Message();
						message.what = 700;
						handler.sendMessage(message);
					}else if (BT_Service.RUNSTATE==666){
						message = new Message();
						message.what = 800;
						handler.sendMessage(message);
					}else if (BT_Service.RUNSTATE==111||BT_Service.RUNSTATE==444){
						message = new Message();
						message.what = 900;
						handler.sendMessage(message);
						sleep(500);
						message = new Message();
						message.what = 600;
						handler.sendMessage(message);
						return;
					}
				}

				// Reached only once CONNECTSTATE is 2222; the service is stopped and message 400
				// asks for the dialog.
				Intent BT_run = new Intent(Run_Reverse.this, BT_Service.class); 
				stopService(BT_run ); 
				message = new Message();
				message.what = 400;
				handler.sendMessage(message);

			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				// The state is checked again on delivery, since it may have changed after the
				// message was posted.
				if(BT_Service.CONNECTSTATE==2222){ // disconnected
					Intent BT_run = new Intent(Run_Reverse.this, BT_Service.class); 
					stopService(BT_run ); 
					 Message message = new Message();
					 message.what = 400;
					handler.sendMessage(message);
				}else{
					RunView.invalidate();
				}
				break;
			case 600:
				// Stops polling so no more messages arrive while the report opens.
				if(view_change.isAlive())
					view_change.interrupt();

				 Report_Image image = new Report_Image(Run_Reverse.this);
				 HideImage.addView(image);
				Intent intent = new Intent();
		         intent.setClass(Run_Reverse.this, Report.class);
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
			// Sent both by the thread and by case 500, so the guard below keeps the dialog to one
			// showing.
			case 400:
				//confirm with user
				if (!disconnectShown) {
					disconnectShown = true;
					showdialog(1);
				}
				break;
			}
		}
	};	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so it never runs the default finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK )) {
			if (END==0){
				showToast(R.string.common_back_report);
				END++;
			}else if (END==1){
			
				if(view_change.isAlive()){
					view_change.interrupt();
				}
				 Report_Image image = new Report_Image(Run_Reverse.this);
				 HideImage.addView(image);
				Intent intent = new Intent();
		        intent.setClass(Run_Reverse.this, Report.class);
		        startActivity(intent);
		        finish();
			}else{
				if(view_change.isAlive()){
					view_change.interrupt();
				}
				 Report_Image image = new Report_Image(Run_Reverse.this);
				 HideImage.addView(image);
				Intent intent = new Intent();
		        intent.setClass(Run_Reverse.this, Report.class);
		        startActivity(intent);
		        finish();
			}

			return true;
		}

		// Other keys are left unhandled.
		return false;
	}

	private void showToast(int message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the thread so it does not keep posting to this activity's handler after it is
		// gone.
		if(view_change.isAlive()){
			view_change.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
	}
	   

}
