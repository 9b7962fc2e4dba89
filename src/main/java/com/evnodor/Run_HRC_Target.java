/*
 * Shows the screen for a running program: after the first layout pass it places its views and
 * scales its bitmaps to the screen size. A background thread polls the static `BT_Service` state
 * every 500 ms. It posts numbered messages to a main-thread handler, which repaints the data view
 * and swaps the mode image between the program picture, pause and cool-down. When `CONNECTSTATE`
 * equals 2222 the service is stopped and a disconnect dialog leads to the `Report` activity.
 * `RUNSTATE` 111 or 444 also ends the run and opens `Report`, as does a second back press.
 */
package com.evnodor;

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
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_HRC_Target extends Activity implements View.OnClickListener{

	private ImageView mode;
	private LinearLayout RunData;
	private Run_HRC_Target_Data RunView;
	private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
	private LinearLayout HideImage;
	private RelativeLayout layout;
	private TextView Max;
	private TextView Min;
	/**
	 * Counts back presses: the first only shows a toast and moves this to 1, and any later press
	 * ends the run.
	 */
	private int END = 0;
	/**
	 * The 400 message can be posted by both the polling thread and the 500 handler case, so this
	 * flag keeps the dialog to a single showing.
	 */
	private boolean disconnectShown = false;

	/**
	 * These bitmaps are static, so they outlive this activity. `background`, `pause` and `cold`
	 * are decoded only while null, but `mode_b` is decoded again on every `set_parms` because
	 * `BT_Service.PROGRAM` may differ.
	 */
	private static Bitmap pause = null;
	private static Bitmap cold = null;
	private static Bitmap background = null;
	private static Bitmap mode_b = null;

	/**
	 * Set from the root layout in `set_parms` and read by `scale`; both stay 0 until the first
	 * layout pass has run.
	 */
	public static int width;
	public static int height;


	 /**
	  * Indexed by `BT_Service.PROGRAM - 1`, so `PROGRAM` 1 picks `manual_run` and only values 1 to
	  * 13 have an entry.
	  */
	 private int pmode[]    ={
		    R.drawable.manual_run,
		    R.drawable.goal_run,
		    R.drawable.goal_run,
		    R.drawable.goal_run,
		    R.drawable.target_run,
		    R.drawable.hill_run,
		    R.drawable.interval_run,
		    R.drawable.cardio_run,
		    R.drawable.fat_burn_run,
		    R.drawable.interval_run,
		    R.drawable.gerkin_run,
		    R.drawable.custom_run,
		    R.drawable.reverse_run
	 };
	 
	
	public static int add;
	public static int i;
	public static int s;
	public static int  add_x;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setContentView(R.layout.hrc_target_run);
		layout = (RelativeLayout)findViewById(R.id.layout);

		RunData = (LinearLayout)   findViewById(R.id.Run_data);
		RunView = new Run_HRC_Target_Data(this);
		RunData.addView(RunView);
		RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 

		HideImage =(LinearLayout)   findViewById(R.id.Report_image);

		mode = (ImageView) findViewById(R.id.Mode);
		Max = (TextView) findViewById(R.id.Max);
		Min = (TextView) findViewById(R.id.Min);

		// sizes are only known after the first layout pass
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// The listener is removed before `set_parms` runs because `set_parms` changes
				// layout params, which triggers further layout passes that would otherwise call it
				// again.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();

			}
		});


		// The thread posts its first 500 message at once, possibly before `set_parms` has run.
		view_change.start();
	}

	Drawable bitmapToDrawable(Bitmap bitmap){
		BitmapDrawable TmpDrawable = new BitmapDrawable(bitmap);
		return TmpDrawable;
	}


	private void set_parms(){
		width = layout.getWidth();
		height = layout.getHeight();

		if(background == null){
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams mode_p=(RelativeLayout.LayoutParams) mode.getLayoutParams();
		// Margins are proportional to a 1080x1920 design; for a 720-wide screen the left margin is
		// 720*555/1080 = 370 px.
		mode_p.leftMargin = width*555/1080;
		mode_p.topMargin = height*97/1920;
		mode.setLayoutParams(mode_p);
		mode_b =  scale(decodeFile(pmode[(BT_Service.PROGRAM)-1]));
		mode.setImageBitmap(mode_b);

		RelativeLayout.LayoutParams Run_data_p=(RelativeLayout.LayoutParams) RunData.getLayoutParams();
		Run_data_p.leftMargin = width*28/1080;
		// Integer division makes this 0 for any height under 1920 and 1 at exactly 1920.
		Run_data_p.topMargin = height/1920;
		RunData.setLayoutParams(Run_data_p);

		RelativeLayout.LayoutParams image_p=(RelativeLayout.LayoutParams) HideImage.getLayoutParams();
		image_p.leftMargin = width/1080;
		image_p.topMargin = height/1920;
		HideImage.setLayoutParams(image_p);

		RelativeLayout.LayoutParams Max_p=(RelativeLayout.LayoutParams) Max.getLayoutParams();
		Max_p.leftMargin = width*75/1080;
		Max_p.topMargin = height*1350/1920;
		Max.setLayoutParams(Max_p);
		Max.setText("(+19)");
		// Unit 0 is `TypedValue.COMPLEX_UNIT_PX`, so the text is 45 px on a 1080-wide screen and
		// 30 px on a 720-wide one.
		Max.setTextSize(0, width*45/1080);

		RelativeLayout.LayoutParams Min_p=(RelativeLayout.LayoutParams) Min.getLayoutParams();
		Min_p.leftMargin = width*75/1080;
		Min_p.topMargin = height*1785/1920;
		Min.setLayoutParams(Min_p);
		Min.setText("(-19)");
		Min.setTextSize(0, width*45/1080);

		if(pause == null || cold == null){
			pause = scale(decodeFile(R.drawable.pause));
			cold = scale(decodeFile(R.drawable.cool_down));
		}
	}
	
   /**
    * Stretches the bitmap independently on each axis against a 720x1280 base, with filtering. A
    * 1080x1920 layout scales both axes by 1.5, while a 1080x1800 one gives 1.5 by about 1.41.
    */
   private Bitmap scale(Bitmap bitmap){ 
    int w = bitmap.getWidth(); 
    int h = bitmap.getHeight(); 
    Matrix matrix = new Matrix(); 
    float scaleW = ((float)width)/720; 
    float scaleH = ((float)height)/1280; 
    matrix.postScale(scaleW,scaleH); 
    bitmap = Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true); 
    return bitmap; 
   }

	 public Bitmap decodeFile(int id) {       
		 BitmapFactory.Options opt = new BitmapFactory.Options();
			// `RGB_565` stores two bytes per pixel and has no alpha channel, so transparent areas
			// in these drawables are not kept.
			opt.inPreferredConfig = Bitmap.Config.RGB_565; 

			opt.inPurgeable = true;
			opt.inInputShareable = true;

			InputStream is = this.getResources().openRawResource(id);  
			Bitmap image1 = BitmapFactory.decodeStream(is,null,opt);
			try {
				// A failure to close is only printed; the decoded bitmap is still returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return image1; 
	  }


    @Override
    public void onClick(View arg0) {

    }

	 //////////////////change view/////////////////////////
	 private class VIEW_INVALIDATE extends Thread{
		 /**
		  * Each pass posts 500 to repaint before sleeping, then maps `RUNSTATE` to an image
		  * message: 222 gives the program image, 333 pause and 666 cool-down. 111 or 444 restores
		  * the program image, waits another 500 ms, posts 600 and returns without stopping the
		  * service. Any other `RUNSTATE` posts nothing beyond the repaint. Interrupting the thread
		  * during a sleep exits through the catch.
		  */
		 public void run(){
		  try {
		  while(BT_Service.CONNECTSTATE != 2222)
		  {
		    Message msg = new Message();
		    msg.what = 500;
		    handler.sendMessage(msg);   
		    
		    sleep(500);
		    
		    if( BT_Service.RUNSTATE == 222){
		    	msg = new Message();
			    msg.what = 900;
			    handler.sendMessage(msg);
		    }
		    else if( BT_Service.RUNSTATE == 333){
		    	msg = new Message();
			    msg.what = 700;
			    handler.sendMessage(msg);
		    }
		    else if(BT_Service.RUNSTATE == 666){
		    	msg = new Message();
			    msg.what = 800;
			    handler.sendMessage(msg);
		    }
		    else if(BT_Service.RUNSTATE == 111 || BT_Service.RUNSTATE == 444){
		    	msg = new Message();
			    msg.what = 900;
			    handler.sendMessage(msg);
			    
			    sleep(500);
			    
			    msg = new Message();
			    msg.what = 600;
			    handler.sendMessage(msg);
			    return;
		    }
		  }
		   // Reached only when `CONNECTSTATE` equals 2222; the service is stopped before the
		   // disconnect message is posted.
		   Intent serviceintent = new Intent(Run_HRC_Target.this, BT_Service.class);  
		   stopService(serviceintent);
		   Message msg1 = new Message();
		   msg1.what = 400;
		   handler.sendMessage(msg1); 
		  } catch (InterruptedException e) {
		    e.printStackTrace();
		  } 
		  return;
		 }
	 };
	 
	 ////////////////handler////////////////////////////
	 
	 private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {   
			   super.handleMessage(msg);   
			   switch(msg.what)   
			   {
			    case 500: 
			    	// The connection is checked again here as well as in the loop, so either side
			    	// may post 400 first.
			    	if(BT_Service.CONNECTSTATE == 2222)
			    	{
			    		Intent serviceintent = new Intent(Run_HRC_Target.this, BT_Service.class);  
			    		stopService(serviceintent);
			    		Message msg1 = new Message();
					    msg1.what = 400;
					    handler.sendMessage(msg1);
			    	}
			    	else{
			    	   RunView.invalidate();
			    	}
			    break;   
			    case 400:
			    	if(!disconnectShown){
			    		disconnectShown = true;
			    		showdialog(1);
			    	}
			    	break;
			    case 600:
			    	// The interrupt takes effect at the thread's next `sleep`, which keeps it from
			    	// posting to this handler after the activity finishes.
			    	if(view_change.isAlive()){
						view_change.interrupt();
					}
			    	Report_Image HView =new Report_Image(Run_HRC_Target.this);
			    	HideImage.addView(HView);
			    	Intent intentEnd = new Intent();      
					intentEnd.setClass(Run_HRC_Target.this, Report.class);     
					startActivity(intentEnd);
					finish();
					break;
				case 700:
					 // If a state message arrives before `set_parms` has decoded `pause` or
					 // `cold`, this passes null and clears the image.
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
	 //////////////////activity over dialog///////////////////////////////
	 
	 public void showdialog(int id) {   
	     // Only id 1 sets a message and shows the dialog; any other id builds nothing visible.
	     AlertDialog.Builder b = new AlertDialog.Builder(this);   
	     DialogInterface.OnClickListener d = null;
	     d = new DialogInterface.OnClickListener() { 
		      // The OK button follows the same end-of-run steps as message 600: stop polling, add
		      // the `Report_Image` view, open `Report` and finish.
		      public void onClick(DialogInterface dialog, int whichButton) {    
		      if(view_change.isAlive()){
		       view_change.interrupt(); 
		      }
		      Report_Image HView =new Report_Image(Run_HRC_Target.this);
		      HideImage.addView(HView);
		      
		      Intent intentEnd = new Intent();      
		      intentEnd.setClass(Run_HRC_Target.this, Report.class);     
		      startActivity(intentEnd);
		      
		      finish();
		     }  
	     };
	     b.setTitle(R.string.his_Notice);
	     if(id == 1){
	     b.setNeutralButton(R.string.common_ok, d);   
	     b.setMessage(R.string.common_blueTooth_Disconnected);   
	     b.show();
	     }
	 }
	 
		private void showToast(int res) {
			Toast.makeText(this, res, Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			// Back is always consumed here, so the default back handling never closes the activity
			// directly.
			if (keyCode == KeyEvent.KEYCODE_BACK){
				if(END == 0){
					showToast(R.string.common_back_report);
					END++;
				}
				else if(END == 1){
						// The `END` 1 branch and the later `else` branch run identical steps.
						if(view_change.isAlive()){
							view_change.interrupt();
						}
						Report_Image HView =new Report_Image(Run_HRC_Target.this);
						HideImage.addView(HView);
						Intent intentEnd = new Intent();      
						intentEnd.setClass(Run_HRC_Target.this, Report.class);     
						startActivity(intentEnd);
						finish();
				}
				else{
					if(view_change.isAlive()){
						view_change.interrupt();
					}
					Report_Image HView =new Report_Image(Run_HRC_Target.this);
					HideImage.addView(HView);
					Intent intentEnd = new Intent();      
					intentEnd.setClass(Run_HRC_Target.this, Report.class);     
					startActivity(intentEnd);
					finish();
				}
				return true; 
			} 
			// Other keys return false so the default key handling still applies.
			return false;
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops the polling thread at its next sleep when the activity is destroyed by any
			// route other than the end-of-run paths.
			if(view_change.isAlive())  
			{  
			  view_change.interrupt();
			}
		}

 
}
