/*
 * Lets the user pick a workout length in minutes on two endlessly repeating digit wheels, a tens
 * wheel showing 1–9 and a units wheel showing 0–9, then waits for the shared BT_Service state
 * before moving to the next screen. onCreate sets up the views and starts the RunThread poller.
 * Sizing and bitmap loading wait until the first layout pass, when set_parms can read the real
 * screen size. Scroll listeners snap each wheel when it stops and write the chosen minutes into
 * BT_Service.MIN_SEN and stTime. RunThread checks the state every 500 ms and then returns to
 * MainActivity, shows a safety dialog through the handler, or opens Run_Manual.
 */
package com.tf35;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Fat_Burn extends Activity implements View.OnClickListener
{
    /**
     * Static, so the values outlive this activity: set_parms writes width and height and may set
     * time_move, while scale() and both adapters read them.
     */
    public static  int width=0,height=0,time_move=0;
    private LinearLayout BGData ;
    private ImageView Logo_Image;
    private ImageView mode;
    private ImageView time_bg,set_min_ten,set_min;
    private ImageView run_img;  
    private ImageView notice_bg,notice;
    private TextView ten,num;
    private ListView Ten_Min,Num_Min;
    private  Fat_Burn_Data  DataView;  
    private TextView colon;
    private RelativeLayout layout;
    private RunThread START=new RunThread();
    private Min_Ten_Adapter min_ten_adapter=null;
    private Min_Num_Adapter min_num_adapter=null;
    /**
     * Labels for the units wheel (0–9) and the tens wheel (1–9); each adapter cycles through its
     * array by position modulo its length.
     */
    private String[] string={"0","1","2","3","4","5","6","7","8","9"};
    private String[] ten_string={"1","2","3","4","5","6","7","8","9"};
    /**
     * The start values 3 and 0 mean 30 minutes, the same as the 30*60-second default set in
     * onCreate.
     */
    private int MIN=0,TenMin=3;
    /**
     * Static caches: each bitmap is decoded and scaled on first use, then reused by later
     * instances at the scale it was first given.
     */
    private static Bitmap background=null,run_b=null;
    private static Bitmap mode_b=null,set_min_b=null;
    private static Bitmap time_bg_b=null,notice_bg_b=null,notice_b=null;
    private static Bitmap Logo=null;
    /**
     * DPI_Multipule is a pixel offset added to the wheels' initial scrollTo in set_parms.
     */
    private int densityDPI=0,DPI_Multipule=0;
    private int[] pmode={R.drawable.manual_run,R.drawable.goal_run,R.drawable.cardio_run,R.drawable.fat_burn_run,
            R.drawable.interval_run,R.drawable.lsd_run,R.drawable.gerkin_run,R.drawable.custom_run,
            R.drawable.hrc_run};
    
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
  		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	setContentView(R.layout.set_time);
    	
    	  DisplayMetrics metrics = new DisplayMetrics();getWindowManager().getDefaultDisplay().getMetrics(metrics);  
          densityDPI=metrics.densityDpi;  
           
          layout=(RelativeLayout)findViewById(R.id.layout);     
		  mode=(ImageView)findViewById(R.id.Mode);
		  Logo_Image=(ImageView)findViewById(R.id.Logo);
		  BGData =(LinearLayout )findViewById(R.id.Run_data);
		  DataView = new Fat_Burn_Data(this);
		  BGData.addView(DataView);
		  BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		  time_bg=(ImageView)findViewById(R.id.Time_bg);
		  set_min_ten=(ImageView)findViewById(R.id.set_min_ten);
		  set_min=(ImageView)findViewById(R.id.set_min_num);
		  run_img=(ImageView)findViewById(R.id.Run);
		  notice_bg=(ImageView)findViewById(R.id.Notice_bg);
		  notice=(ImageView)findViewById(R.id.Notice);
		  colon=(TextView)findViewById(R.id.Colon);
		  Ten_Min=(ListView)findViewById(R.id.ten_min);
		  Num_Min=(ListView)findViewById(R.id.num_min);
		  
		  // The layout has no size until it has been measured, so set_parms waits for the first
		  // global layout; removing the listener first makes it run only once.
		  layout.getViewTreeObserver().addOnGlobalLayoutListener
		  	(
		  			new ViewTreeObserver.OnGlobalLayoutListener() 
		  			{
		  				@Override
						public void onGlobalLayout()
						{
							layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							set_parms();
						}
					}
		    );   
		  
		   // When BT_Service.clearParam() returns true, countdown mode is turned on with a default
		   // of 1800 seconds, which matches the wheels' starting 3 and 0.
		   if(BT_Service.clearParam())
		   {
			   BT_Service.IsCountDown_Time=true;
			   BT_Service.stTime=30*60;
		   }
		  onTouchActive();  
		  // The poller starts now, before the wheels have been laid out; it reads only BT_Service
		  // fields.
		  START.start();  
     }
    
     /**
      * Wraps a bitmap so that it can be set as a view background.
      */
     Drawable bitmapToDrawable( Bitmap bitmap ) 
     { 
   	      Drawable drawable = new BitmapDrawable( bitmap ); 
        return drawable; 
     }
     
     /**
      * Places every child as a fraction of a 1080x1920 reference using integer math; for example,
      * on a 720-wide layout the logo's leftMargin is 720*66/1080 = 44 px.
      */
     private void set_parms()
     {    	 
    	 width=layout.getWidth();
 	  	height=layout.getHeight();
 	  	if(background==null) background=scale(decodeFile(R.drawable.bg));  
 	  	layout.setBackground(bitmapToDrawable(background));   
 	  				   
 		RelativeLayout.LayoutParams layoutParams_Logo=(RelativeLayout.LayoutParams)Logo_Image.getLayoutParams();
 		layoutParams_Logo.leftMargin =(width*66)/1080;                      
 		layoutParams_Logo.topMargin =(height*97)/1920;   
 		Logo_Image.setLayoutParams(layoutParams_Logo);  
 		if(Logo==null) Logo=scale(decodeFile(R.drawable.program_logo));  
 		Logo_Image.setImageBitmap(Logo);  
 		
		RelativeLayout.LayoutParams layoutParams_mode=(RelativeLayout.LayoutParams)mode.getLayoutParams();
		layoutParams_mode.leftMargin =(width*555)/1080;                    
		layoutParams_mode.topMargin =(height*97)/1920;   
		mode.setLayoutParams(layoutParams_mode);  
		if(mode_b==null) mode_b=scale(decodeFile(pmode[TF35_Program.id]));  
		mode.setImageBitmap(mode_b);       
		
		RelativeLayout.LayoutParams layoutParams_Time_bg=(RelativeLayout.LayoutParams)time_bg.getLayoutParams();
		// width/1080 is 1 on a 1080-px-wide layout and 0 on any narrower one, so this margin is
		// nearly zero.
		layoutParams_Time_bg.leftMargin =width/1080;                    
		layoutParams_Time_bg.topMargin =(height*450)/1920;   
		time_bg.setLayoutParams(layoutParams_Time_bg);   
		time_bg.getLayoutParams().width=(width*933)/1080;
		time_bg.getLayoutParams().height=(height*372)/1920;
		time_bg.setLayoutParams(time_bg.getLayoutParams()); 
		if(time_bg_b==null) time_bg_b=scale(decodeFile(R.drawable.bg_time_set));  
		time_bg.setImageBitmap(time_bg_b);
		
		RelativeLayout.LayoutParams layoutParams_Minten=(RelativeLayout.LayoutParams)set_min_ten.getLayoutParams();
		layoutParams_Minten.leftMargin =(width*207)/1080;                    
		layoutParams_Minten.topMargin =(height*528)/1920;   
		set_min_ten.setLayoutParams(layoutParams_Minten);   
		if(set_min_b==null) set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));  
		set_min_ten.setImageBitmap(set_min_b);    
		
		RelativeLayout.LayoutParams layoutParams_MinNum=(RelativeLayout.LayoutParams)set_min.getLayoutParams();
		layoutParams_MinNum.leftMargin =(width*352)/1080;                  
		layoutParams_MinNum.topMargin =(height*528)/1920;   
		set_min.setLayoutParams(layoutParams_MinNum);  
		// set_min_b was already decoded for the tens box just above, so both boxes share one
		// bitmap.
		if(set_min_b==null) set_min_b=scale(decodeFile(R.drawable.bg_time_set_number));  
		set_min.setImageBitmap(set_min_b);  		 
		
		RelativeLayout.LayoutParams layoutParams_Notice_bg=(RelativeLayout.LayoutParams)notice_bg.getLayoutParams();
		layoutParams_Notice_bg.leftMargin =width/1080;                    
		layoutParams_Notice_bg.bottomMargin =height/1920;   
		notice_bg.setLayoutParams(layoutParams_Notice_bg);  
		if(notice_bg_b==null) notice_bg_b=scale(decodeFile(R.drawable.bg_set_notice));  
		notice_bg.setImageBitmap(notice_bg_b);  		
		
		RelativeLayout.LayoutParams layoutParams_Notice=(RelativeLayout.LayoutParams)notice.getLayoutParams();
		layoutParams_Notice.leftMargin =width/1080;                    
		layoutParams_Notice.bottomMargin =(height*15)/1920;   
		notice.setLayoutParams(layoutParams_Notice);  
		if(notice_b==null) notice_b=scale(decodeFile(R.drawable.notice_word));  
		notice.setImageBitmap(notice_b);	
		
		RelativeLayout.LayoutParams layoutParams_Colon=(RelativeLayout.LayoutParams)colon.getLayoutParams();
		layoutParams_Colon.leftMargin =(width*525)/1080;                    
		layoutParams_Colon.topMargin =(height*530)/1920;   
		colon.setLayoutParams(layoutParams_Colon);   
		// Draws the colon with fixed zero seconds next to the two minute wheels.
		colon.setText(":"+"  "+"0"+" "+"0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width*150)/1080);
		
		RelativeLayout.LayoutParams layoutParams_Ten_Min=(RelativeLayout.LayoutParams)Ten_Min.getLayoutParams();
		layoutParams_Ten_Min.leftMargin =(width*234)/1080;                    
		layoutParams_Ten_Min.topMargin =(height*450)/1920;   
		Ten_Min.setLayoutParams(layoutParams_Ten_Min);  
		// Each wheel shows a 225x367 window on the reference screen, just wide enough for one
		// column of 165-px rows.
		Ten_Min.getLayoutParams().width=(width*225)/1080;
		Ten_Min.getLayoutParams().height=(height*367)/1920;
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams()); 
		
		RelativeLayout.LayoutParams layoutParams_Num_Min=(RelativeLayout.LayoutParams)Num_Min.getLayoutParams();
		layoutParams_Num_Min.leftMargin =(width*380)/1080;                    
		layoutParams_Num_Min.topMargin =(height*450)/1920;   
		Num_Min.setLayoutParams(layoutParams_Num_Min);  
		Num_Min.getLayoutParams().width=(width*225)/1080;
		Num_Min.getLayoutParams().height=(height*367)/1920;
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		RelativeLayout.LayoutParams layoutParams_BGData=(RelativeLayout.LayoutParams)BGData.getLayoutParams();
		layoutParams_BGData.leftMargin =(width*30)/1080;                    
		layoutParams_BGData.topMargin =(height*450)/1920;   
		BGData.setLayoutParams(layoutParams_BGData);  
		
		RelativeLayout.LayoutParams layoutParams_LED=(RelativeLayout.LayoutParams)run_img.getLayoutParams();
		layoutParams_LED.leftMargin =(width*1)/1080;                     
		layoutParams_LED.topMargin =(height*1407)/1920;   
		run_img.setLayoutParams(layoutParams_LED);   
		if(run_b==null) run_b=scale(decodeFile(R.drawable.fat_burn_led)); 
		run_img.setImageBitmap(run_b);
    	
		min_ten_adapter=new Min_Ten_Adapter(this);
		min_num_adapter=new Min_Num_Adapter(this);
		// scroll offset grows with screen height, rounded to the nearest integer
		if(height>1280)
		{
			// Worked example: at height 1600, 1600/1280*2 = 2.5, and 25 % 10 = 5 rounds up, so
			// time_move = 3; at 1920 the result is exactly 3. Because the field is static and only
			// set here, a height of 1280 or less keeps its earlier value (0 at first).
			if((int)((float)(height/1280.0f)*2*10)%10>=5) time_move=(int)((float)(height/1280.0f)*2)+1;
			else time_move=(int)((float)(height/1280.0f)*2); 
		}
		
		// At 320 dpi (densityDpi/160 == 2) with height under 1280 the offset is 12/2 = 6; for
		// heights strictly between 1280 and 1920 it is -12; otherwise it keeps its earlier value.
		if((densityDPI/160==2)&&(height<1280))  DPI_Multipule=12/(densityDPI/160);
		else if((height<1920)&&(height>1280))   DPI_Multipule=-12; 
		
    	Ten_Min.setAdapter(min_ten_adapter);     
 	    Ten_Min.setDividerHeight(0);			
 	    Ten_Min.setVerticalScrollBarEnabled(false); 
 	    // A row index near 1000 lets the endless list scroll both ways; with time_move 0, row 1001
 	    // is labelled ten_string[1001 % 9] = "3".
 	    Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);    
 	    // scrollTo sets an absolute pixel offset of the content, -41 when DPI_Multipule is 0.
 	    Ten_Min.scrollTo(0, DPI_Multipule-41);  
 	    
 	    Num_Min.setAdapter(min_num_adapter);     
	    Num_Min.setDividerHeight(0);			
	    Num_Min.setVerticalScrollBarEnabled(false);			
	    Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);  
	    Num_Min.scrollTo(0, DPI_Multipule-41);  
		
     }
     
 	/**
 	 * Scales a decoded bitmap from a 720x1280 design to the measured layout; a 1080x1920 layout
 	 * gives 1.5x on both axes. It needs width and height, so it is valid only from set_parms
 	 * onward.
 	 */
 	private Bitmap scale(Bitmap tmp)
 	{  
 		int original_w=tmp.getWidth();
 		int original_h=tmp.getHeight();
 		Matrix matrix=new Matrix();
 		matrix.postScale(width/720.0f,height/1280.0f);
 		return Bitmap.createBitmap(tmp,0,0,original_w,original_h,matrix,true);
 	}
 	
     /**
      * Decodes a raw resource as RGB_565, which uses two bytes per pixel and drops alpha, and
      * returns whatever BitmapFactory produces. The stream is closed in finally even if decoding
      * throws; an error while closing is ignored.
      */
     public  Bitmap decodeFile(int resId) 
     {    	
         BitmapFactory.Options o2 = new BitmapFactory.Options();
         o2.inPreferredConfig = Bitmap.Config.RGB_565;  
         o2.inPurgeable = true;
         o2.inInputShareable = true;          
         InputStream is = getResources().openRawResource(resId);
         Bitmap tmp;
         try { tmp = BitmapFactory.decodeStream(is, null, o2); }
         finally { try { is.close(); } catch (IOException e) { } }
         return tmp;
      }
 	
 	/**
 	 * getCount returns Integer.MAX_VALUE, so the list is in effect endless and the nine labels
 	 * repeat forever.
 	 */
 	public class Min_Ten_Adapter extends BaseAdapter
    {
    	private LayoutInflater myInflater;  	 
    	public Min_Ten_Adapter(Context context)
    	{  		  
    		myInflater = LayoutInflater.from(context);  		      		
    	}
    	
    	public Object getItem(int position)
    	{
			return position;
		}
    	
		public long getItemId(int position)
		{
			return position;
		}
		
		public int getCount()     
		{
			return Integer.MAX_VALUE;  
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Inflates a new row on every call and also stores its TextView in the activity's ten
			// field.
			View view = myInflater.inflate(R.layout.time_set,null);   
		
			ten = (TextView) view.findViewById(R.id.Min);
			// The row height scales with width: 165 px at 1080 wide and 110 px at 720.
			ten.getLayoutParams().height=(width*165)/1080;
			ten.setLayoutParams(ten.getLayoutParams());
			// Position 10 gives 10 % 9 = 1, which is label "2".
			ten.setText(ten_string[position % ten_string.length]);
			ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width*150)/1080);
			return view;
		}
    }
 	
 	/**
 	 * The units wheel works like the tens wheel, but its ten labels make the digit equal to
 	 * position % 10.
 	 */
 	public class Min_Num_Adapter extends BaseAdapter
    {
    	private LayoutInflater myInflater;  	 
    	public Min_Num_Adapter(Context context)
    	{  		  
    		myInflater = LayoutInflater.from(context);  		      		
    	}
    	
    	public Object getItem(int position)
    	{
			return position;
		}
    	
		public long getItemId(int position)
		{
			return position;
		}
		
		public int getCount()     
		{
			return Integer.MAX_VALUE;  
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = myInflater.inflate(R.layout.time_set,null);   
		
			num = (TextView) view.findViewById(R.id.Min);  
			num.getLayoutParams().height=(width*165)/1080;
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position % string.length]);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width*150)/1080);  
			return view; 
		}
    }
 	
 	/**
 	 * Created with the activity on the UI thread, so messages from RunThread are handled there;
 	 * what 400 opens the safety dialog.
 	 */
 	private   Handler   handler = new   Handler ()
 	{
 		public   void   handleMessage ( Message   msg )   
 		{
 			super.handleMessage( msg );
 			if (msg.what==400)
 			{
 				showdialog(1);
 			}          
 		}
 	};  
 		
    /**
     * Only who == 1 builds and shows a dialog. Its OK button opens MainActivity and closes this
     * screen.
     */
    public void showdialog(int who) 
    {
  		AlertDialog.Builder builder = new   AlertDialog.Builder(this);
  		DialogInterface.OnClickListener   ListenerOk  = new   DialogInterface.OnClickListener()
			{
  				public   void   onClick(DialogInterface dialogInterface, int i)
  				{
  					Intent intent=new Intent();
               		intent.setClass(Set_Fat_Burn.this,MainActivity.class);
               		startActivity(intent);
               		finish();
  				}
      		};
  		builder.setTitle(R.string.his_Notice);
  		if(who==1)
  		{
  			builder.setNeutralButton(R.string.common_ok,ListenerOk);
  			builder.setMessage(R.string.common_safety_key);
  			builder.show();
  		}
  	}
    
      /**
       * Polls shared BT_Service state until RUNSTATE reaches 222, then calls start_run. Each of
       * its exits ends the thread.
       */
      private class  RunThread extends Thread
    	 { 
    		public void run()   
    		{
    			try 
    			{ 			
    				while(BT_Service.RUNSTATE!=222)
    				{
    					// When CONNECTSTATE is 2222, this thread opens MainActivity directly and
    					// stops polling.
    					if(BT_Service.CONNECTSTATE==2222) 
						{		
	    					Intent intent=new Intent();
							intent.setClass(Set_Fat_Burn.this,MainActivity.class);
							startActivity(intent);
							finish();
							return;
						}
	    				
	    				// When RUNSTATE is 777, the thread cannot show a dialog itself, so it
	    				// hands off to the UI-thread handler and stops.
	    				if(BT_Service.RUNSTATE==777)
	    				{
	    					Message message=new Message();
			 				message.what=400;
			 				handler.sendMessage(message);
			 				return;
			 				
	    				} 
       					// The 500 ms wait is where onDestroy's interrupt lands; the
       					// InterruptedException skips start_run and ends the thread.
       					sleep(500);
    		   		}
    				// Runs on the polling thread; startActivity and finish are called from there.
    				start_run();
    			}	
    			catch (InterruptedException e) 
    			{	
    				e.printStackTrace();
    			}
    		}
    	}
      
      public void start_run()
      {
    	   Intent intent=new Intent();
   		   intent.setClass(Set_Fat_Burn.this, Run_Manual.class);
   		   startActivity(intent);
       	   finish();
      }
      
      /**
       * Registers idle-snap listeners on both wheels so that each stop aligns a row and updates
       * the chosen minutes.
       */
      public void onTouchActive()
      {
  	    	Ten_Min.setOnScrollListener(new OnScrollListener() 
  			{ 
  				  public void onScrollStateChanged(AbsListView view,int scrollState) 
  		    	  {   
  					  switch(scrollState)
  		    		  { 	
			    		    case OnScrollListener.SCROLL_STATE_IDLE:  
			    			{
			    			    	boolean temp=false;
			    			    	// getChildAt(0).getTop() is zero or negative, because it is
			    			    	// how far the top row has scrolled off. With time_move 0 and a
			    			    	// top of -120, it is below -105, so the scroll becomes
			    			    	// -120+163 = 43 and temp marks the next row as the chosen one.
			    			    	if(Ten_Min.getChildAt(0).getTop()<-(105+15*time_move)) 
			    			    	{
			    			    	     Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+105+58+35*time_move);	
			    			    	     temp=true;
			    			    	}
			    			    	else if((Ten_Min.getChildAt(0).getTop()>-(105+15*time_move))&&(Ten_Min.getChildAt(0).getTop()<-(58+15*time_move))) 
			    			    	{
			    			    	     Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+15*time_move);
			    			    	}
			    			    	else  
			    			    	{
			    			    		 Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop()+58+15*time_move);
			    			    	}
			    			    	
			    			    	// Converts the first visible row into the chosen digit. For
			    			    	// row 1000 with temp false, (1000%9+2)%9 = 3; with temp true
			    			    	// it is 4.
			    			    	if(temp) TenMin=(Ten_Min.getFirstVisiblePosition()%9+3)%9; 
			    			    	else  TenMin=(Ten_Min.getFirstVisiblePosition()%9+2)%9; 
			    			    	
			    			    	// A result of 0 means the wheel rests on label "9", since
			    			    	// ten_string has no zero; row 7 gives (7+2)%9 = 0, which
			    			    	// becomes 9.
			    			    	if(TenMin==0) TenMin=9;
			    			    	
			    			    	// Minutes combine both wheels, and stTime is in seconds: tens
			    			    	// 3 and units 5 give 35 minutes, or 2100 s.
			    			    	BT_Service.MIN_SEN=TenMin*10+MIN;   
	    						    BT_Service.stTime=BT_Service.MIN_SEN*60;
			    			}	    			
			    			break;	    	
  		    		  }
  				 }
  				 
  				 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		    	 { 
  				 } 
  		    });
  	    	
  	    	Num_Min.setOnScrollListener(new OnScrollListener() 
  			{ 
  				  public void onScrollStateChanged(AbsListView view,int scrollState) 
  		    	  {   
  					  switch(scrollState)
  		    		  { 	
			    		    case OnScrollListener.SCROLL_STATE_IDLE:  
			    			{		
			    			        boolean temp=false;
			    			    	// Same thresholds as the tens wheel, but the first branch adds
			    			    	// 164+35*time_move.
			    			    	if(Num_Min.getChildAt(0).getTop()<-(105+15*time_move)) 
			    			    	{ 
			    			    	     Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+106+58+35*time_move);	
			    			    	     temp=true;
			    			    	}
			    			    	else if((Num_Min.getChildAt(0).getTop()>-(105+15*time_move))&&(Num_Min.getChildAt(0).getTop()<-(58+15*time_move))) 
			    			    	{
			    			    	     Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+15*time_move);
			    			    	}
			    			    	else
			    			    	{
			    			    		 Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop()+58+15*time_move);
			    			    	}
			    			    	
			    			    	// Row 1000 gives (0+1)%10 = 1, or 2 when temp is set; row 999
			    			    	// gives (9+1)%10 = 0.
			    			    	if(temp) MIN=(Num_Min.getFirstVisiblePosition()%10+2)%10;
			    			    	else  MIN=(Num_Min.getFirstVisiblePosition()%10+1)%10;
			    			    	
		    						// Each listener uses the other wheel's last value, so the
		    						// total stays right whichever wheel moved last.
		    						BT_Service.MIN_SEN=TenMin*10+MIN;    
	    						    BT_Service.stTime=BT_Service.MIN_SEN*60;   						    
						    }	    			
			    			break;	    	
  		    		  }
  				 }
  				 
  				 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		    	 { 
  				 } 
  		    });  
      }
      
      /**
       * Menu is consumed, and Back goes to TF35_Program and closes this screen. Every other key,
       * the D-pad ones included, returns false for default handling.
       */
      public boolean onKeyDown(int keyCode,KeyEvent event)
      {
         switch(keyCode)
         {
		   case KeyEvent.KEYCODE_MENU:
			    return true;
		   case KeyEvent.KEYCODE_BACK:
			    Intent intent=new Intent();
				intent.setClass(Set_Fat_Burn.this,TF35_Program.class);
				startActivity(intent);	
				finish();
			  return true; 
		   case KeyEvent.KEYCODE_DPAD_CENTER:
		       break;
		   case KeyEvent.KEYCODE_DPAD_UP:
			   break;
		   case KeyEvent.KEYCODE_DPAD_DOWN:
			   break;
	     }  
			return false; 	
      }
 
      protected void onDestroy()
  	 {
  		super.onDestroy();
  		// Interrupting wakes the poller from its sleep so that it ends without opening another
  		// screen after this one is destroyed.
  		if(START.isAlive()) START.interrupt();
  	 }
      
	@Override
	public void onClick(View view)
	{
	}
}
