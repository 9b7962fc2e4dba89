/*
 * Screen for setting a calories target before a run: it starts the shared BT_Service.CALORIES at
 * 200, the two arrow buttons step it, and DataView redraws after each change. onCreate inflates
 * the views and starts a polling thread; once the root layout has a size, set_parms places every
 * view from a 1080x1920 reference and scales the images. Bitmaps sit in static fields, so the
 * first decoded copy is reused by later instances. The polling thread then opens Run_P1, returns
 * to MainActivity, or asks the handler to show the notice dialog.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_P8 extends Activity implements View.OnClickListener
{
	private ImageView Logo_Image,mode,notice_bg,notice;
	private ImageButton cal_add,cal_res;
	private ImageView Run_Image;
	private RelativeLayout layout;	
	private LinearLayout BGData;
    private P8_data DataView;
    
	/**
	 * Shared by every instance of this activity and scaled to whatever width and height held when
	 * each was first decoded.
	 */
	private static Bitmap background;
	private static Bitmap mode_b;
	private static Bitmap Logo;
	private static Bitmap run;
	
	private static Bitmap notice_bg_b;
	private static Bitmap notice_b;
	private static Bitmap cal_add_up;
	private static Bitmap cal_add_press;
	private static Bitmap cal_down_up;
	private static Bitmap cal_down_press;
	
	/**
	 * Measured size of the root layout, written in set_parms; scale divides by these, so they must
	 * be set before any bitmap is scaled.
	 */
	public static int width,height;	
	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START=new RunThread();
	
    /**
     * Indexed by XT8000_Program.id, so that id must be in 0..9 for the ten entries here.
     */
    private int[]	pmode = {R.drawable.manual_run,R.drawable.interval_run,R.drawable.lsd_run,R.drawable.walking_run,
    						 R.drawable.running_run,R.drawable.weight_loss_run,R.drawable.cardio_run,R.drawable.set_calories_run,
    						 R.drawable.custom_run,R.drawable.hrc_run};
  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	                   
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.set_calories);        
        
        layout=(RelativeLayout)findViewById(R.id.layout);
        Logo_Image=(ImageView)findViewById(R.id.Logo);
        mode=(ImageView)findViewById(R.id.Mode);
        
        BGData=(LinearLayout)findViewById(R.id.Run_data);      

        DataView=new P8_data(this);        
        BGData.addView(DataView);   
        BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);            
        Run_Image=(ImageView)findViewById(R.id.Run);
        notice_bg=(ImageView)findViewById(R.id.Notice_bg);
        notice=(ImageView)findViewById(R.id.Notice);
        
        cal_add=(ImageButton)findViewById(R.id.cal_up);
        cal_res=(ImageButton)findViewById(R.id.cal_down);
        // Makes the button background transparent so only the bitmap set in set_parms and the
        // touch listener shows.
        cal_add.getBackground().setAlpha(0);
        cal_add.setOnClickListener(this);
        cal_res.getBackground().setAlpha(0);
        cal_res.setOnClickListener(this);
       
                        
        // Views have no size yet inside onCreate, so layout work waits for the first layout pass;
        // the listener removes itself so set_parms runs only once.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {          
            @Override
            public void onGlobalLayout() 
            {
            	layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);                          
                set_parms();
            }
        });
        
        // Every visit to this screen resets the target to 200, whatever an earlier visit left.
        BT_Service.CALORIES=200;    
        
        // The touch listeners return false, so onClick still fires after the pressed image is
        // swapped in.
        onTouchActive();   
        
        START.start();
	}
	
	Drawable bitmapToDrawable(Bitmap bitmap)
	{
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}
	
	/**
	 * Margins are proportional to a 1080x1920 reference with integer division; on a 720x1280
	 * layout cal_add gets left 832*720/1080 = 554 and top 1050*1280/1920 = 700.
	 */
	private void set_parms()
	{
        width=layout.getWidth();
        height=layout.getHeight();
        
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)layout.getLayoutParams();  
        lp.rightMargin=width*0/1080;
        lp.topMargin=height*0/1920;
        layout.setLayoutParams(lp);        
        if(background==null)
        {
        	background=scale(decodeFile(R.drawable.bg));
        }        
        layout.setBackground(bitmapToDrawable(background));   
                
        lp=(RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();  
        lp.leftMargin=width*66/1080;
        lp.topMargin=height*97/1920;
        Logo_Image.setLayoutParams(lp);
        if(Logo==null)
        {
        	Logo=scale(decodeFile(R.drawable.program_logo));
        }      
        Logo_Image.setImageBitmap(Logo);
        
        lp=(RelativeLayout.LayoutParams)mode.getLayoutParams();  
        lp.leftMargin=width*555/1080;
        lp.topMargin=height*97/1920;
        mode.setLayoutParams(lp);
         if(mode_b==null)
        {
        	mode_b=scale(decodeFile(pmode[XT8000_Program.id]));
        }
        
        mode.setImageBitmap(mode_b);
        
        lp=(RelativeLayout.LayoutParams)notice_bg.getLayoutParams();  
        lp.leftMargin=width*1/1080;
        lp.bottomMargin=height*1/1920;
        notice_bg.setLayoutParams(lp);   
         if(notice_bg_b==null)
        {
        	notice_bg_b=scale(decodeFile(R.drawable.bg_set_notice));
        }
        
        notice_bg.setImageBitmap(notice_bg_b);
        
        lp=(RelativeLayout.LayoutParams)notice.getLayoutParams();  
        lp.leftMargin=width*1/1080;
        lp.bottomMargin=height*15/1920;
        notice.setLayoutParams(lp); 
         if(notice_b==null)
        {
        	notice_b=scale(decodeFile(R.drawable.notice_word));
        }
        notice.setImageBitmap(notice_b);
        
        lp=(RelativeLayout.LayoutParams)cal_add.getLayoutParams();  
        lp.leftMargin=width*832/1080;
        lp.topMargin=height*1050/1920;
        cal_add.setLayoutParams(lp); 
         // The pressed and unpressed images are decoded together if either is missing, so a touch
         // never swaps in a null bitmap.
         if(cal_add_up==null||cal_add_press==null)
        {
        	cal_add_up=scale(decodeFile(R.drawable.btn_calories_up));
        	cal_add_press=scale(decodeFile(R.drawable.btn_calories_up_press));
        }
        cal_add.setImageBitmap(cal_add_up);
        
        lp=(RelativeLayout.LayoutParams)cal_res.getLayoutParams();  
        lp.leftMargin=width*832/1080;
        lp.topMargin=height*1257/1920;
        cal_res.setLayoutParams(lp); 
         if(cal_down_up==null||cal_down_press==null)
        {
        	cal_down_up=scale(decodeFile(R.drawable.btn_calories_down));
        	cal_down_press=scale(decodeFile(R.drawable.btn_calories_down_press));
        }
        cal_res.setImageBitmap(cal_down_up);
        
        lp=(RelativeLayout.LayoutParams)BGData.getLayoutParams();  
        lp.leftMargin=width*30/1080;
        lp.topMargin=height*450/1920;
        BGData.setLayoutParams(lp);
        
        lp=(RelativeLayout.LayoutParams)Run_Image.getLayoutParams();  
        lp.leftMargin=width*0/1080;
        lp.topMargin=height*1407/1920;        
        Run_Image.setLayoutParams(lp);
        
        if(run==null)
        {
        	 run=scale(decodeFile(R.drawable.manual_setcalories_led));
        }   
        Run_Image.setImageBitmap(run);    
	}
	
	/**
	 * Scales by layout size over a 720x1280 design size with filtering; on a 1080x1920 layout both
	 * factors are 1.5, so a 100x40 image becomes 150x60.
	 */
	private Bitmap scale(Bitmap bitmap)
	{
		int w=(int) bitmap.getWidth();
        int h=(int) bitmap.getHeight();       
        Matrix matrix = new Matrix();
         // scale from the 720x1280 design size to the current layout size
        matrix.postScale((float)width/720, (float)height/1280);            
		return Bitmap.createBitmap(bitmap,0, 0, w, h, matrix, true);
	}
	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha, and asks for a
	 * purgeable, input-shared decode; BitmapFactory returns null if the data cannot be decoded.
	 */
	public Bitmap decodeFile(int id)
    {
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is=getResources().openRawResource(id);
		try
		{
			return BitmapFactory.decodeStream(is, null, options);
		}
		finally
		{
			// The stream is closed even when decoding throws; a failed close is only printed and
			// the decoded bitmap is still returned.
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * Each button shows its pressed bitmap on ACTION_DOWN and its normal one on ACTION_UP;
	 * returning false leaves the event to the click handling.
	 */
	public void onTouchActive()
	{
		cal_add.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					cal_add.setImageBitmap(cal_add_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					cal_add.setImageBitmap(cal_add_up);
				}
				return false;
			}
		});	
		
		cal_res.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					cal_res.setImageBitmap(cal_down_press);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					cal_res.setImageBitmap(cal_down_up);
				}
				return false;
			}
		});	
	}
	
	/**
	 * Only p == 1 builds and shows a dialog; any other value does nothing.
	 */
	public void showdialog(int p)
    {
    	AlertDialog.Builder dialog=new AlertDialog.Builder(this);
    	
    	DialogInterface.OnClickListener ClickListener=new DialogInterface.OnClickListener()
    	{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent MainIntent=new Intent();
				MainIntent.setClass(Set_P8.this, MainActivity.class);
				startActivity(MainIntent);
				finish();
			}    		
    	};
    	
    	dialog.setTitle(R.string.his_Notice);
    	if(p==1)
		{
    		dialog.setNeutralButton(R.string.common_ok,ClickListener);
			dialog.setMessage(R.string.common_safety_key);
			dialog.show();
		}    	
    }
	
	 // Polls the service state until the run starts, the connection drops or the safety key is pulled
	 private class RunThread extends Thread
	    {
	    	@Override
	    	public void run()
	    	{
	    		try 
	        	{
	        		// Checks the shared state every 500 ms until RUNSTATE reaches 222, then falls
	        		// through to start_run.
	        		while(BT_Service.RUNSTATE!=222)
	        		{
		        		// Checked before RUNSTATE 777 on each pass, so if both hold, the thread
		        		// returns to MainActivity without showing the dialog.
		        		if(BT_Service.CONNECTSTATE==2222)
		        		{
		        			Intent MainIntent=new Intent();
		    				MainIntent.setClass(Set_P8.this, MainActivity.class);
		    				startActivity(MainIntent);
		    				finish();	
		    				return;
		        		}

		        		// The dialog must be built on the main thread, so the worker posts message
		        		// 400 to the handler and stops polling.
		        		if(BT_Service.RUNSTATE==777)
		        		{
		        			Message MS=new Message();
			    			MS.what=400;
			    			handler.sendMessage(MS);
			    			return;
		        		}
		        		Thread.sleep(500);
	        		}
	        		
	        		start_run();
	    			
	    		} 
	        	catch (InterruptedException e) 
	        	{
					e.printStackTrace();
				}
	    	}
	    }
	 
	 /**
	  * Created during construction on the main thread, so its messages run there; only code 400 is
	  * acted on.
	  */
	 private Handler handler=new Handler()
	    {
	    	@Override
			public void handleMessage(Message msg)  
	    	{
	    		super.handleMessage(msg);
	    		int flag=msg.what;
	    		
	    		if(flag==400)
    			{
    				showdialog(1);
    			}
	    	}
	    };
	 
	/**
	 * Called from RunThread once the wait loop ends; it opens Run_P1 and finishes this screen.
	 */
	public void start_run()
	{
		Intent RunIntent=new Intent();
		RunIntent.setClass(Set_P8.this, Run_P1.class);
		startActivity(RunIntent);    				
		finish();	
	}
	@Override
	public void onClick(View v) 
	{
		// Adds 50 and clamps at 990: from 200 the steps run 250, 300 … 950, then 1000 clamps to
		// 990.
		if(v==cal_add)
		{
			BT_Service.CALORIES+=50;
			if(BT_Service.CALORIES>990)
			{
				BT_Service.CALORIES=990;
			}
			
			DataView.invalidate();
		}
		else if(v==cal_res)
		{
			// From the 990 cap the step is 40, landing on 950 so later steps stay on multiples of
			// 50.
			if(BT_Service.CALORIES==990)
			{
				BT_Service.CALORIES-=40;
			}
			else
			{
				// Otherwise subtracts 50 with a floor of 50: 100 goes to 50, and 50 goes to 0,
				// then back to 50.
				BT_Service.CALORIES-=50;
				if(BT_Service.CALORIES<50)
				{
					BT_Service.CALORIES=50;
				}
			}			
			// Asks DataView to redraw after the shared value changes.
			DataView.invalidate();
		}		
		
	}
	
	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
         // The menu key is consumed and does nothing.
         if (keyCode == KeyEvent.KEYCODE_MENU) 
         {
             return true;
         }
         // Back returns to XT8000_Program instead of the default finish; other keys return false
         // without calling super.
         if (keyCode == KeyEvent.KEYCODE_BACK) 
         {
        	 Intent RunIntent=new Intent();
 			 RunIntent.setClass(Set_P8.this, XT8000_Program.class);
 			 startActivity(RunIntent);    				
 			 finish();
             return true;
         }
         return false;
    }

	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		// The interrupt wakes the polling thread from its sleep so it exits through the catch
		// block instead of navigating after this screen is gone.
		if(START.isAlive())
        {
            START.interrupt();          
        }
	}
	
	
}
