/*
 * Shows a full-screen list of thirteen workout-program images and, when a row is tapped, records
 * the chosen program in the shared static state of BT_Service, highlights that row and posts to
 * the ShowPageHeader handler. The handler reads BT_Service.PROGRAM and RUNSTATE, sets program_name
 * and program_num, then opens the matching setup activity and finishes this one. Manual mode is
 * the exception: until RUNSTATE reaches 222, a background WaitThread polls and posts again once it
 * does. Sizing and image decoding wait for the first layout pass, because every margin and bitmap
 * scale is computed from the measured size of the root layout.
 */
package com.evnodor;

import java.io.InputStream;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;
import java.io.IOException;

public class PT7_Program extends Activity implements View.OnClickListener
{
	private RelativeLayout layout;
	private ImageView BgTop,program_top,mode_photo;
	private ListView listview;
	private MyAdapter adapter = null;;
	/**
	 * List position of the last tapped row. getView compares each position to it to decide which
	 * row shows its cover image.
	 */
	public static int id;
	/**
	 * click becomes true on the first tap and switches getView from plain images to highlight
	 * mode.
	 */
	public boolean click = false, start = false;
	/**
	 * Measured size of the root layout, set in set_parms. scale() divides these by 720 and 1280,
	 * so they must be set before any bitmap is decoded.
	 */
	private int width = 0, height = 0;
	/**
	 * Set by WaitThread when it starts and never reset, so each instance starts at most one poller
	 * once the first one has begun.
	 */
	private boolean IS_START_THREAD = false;
	/**
	 * Written on the UI thread in onDestroy and read in WaitThread's loop. volatile makes the
	 * write visible so the loop can end.
	 */
	private volatile boolean destroyed = false;
	//-----bitmap
	private static Bitmap background, bgtop_b, program_top_b, program;
	private static Bitmap manual, goal, target, hrc_title, hill, interval, classic_title, cardio,
	fat_burn,training_title,gerkin,custom;
	
	/**
	 * One slot per list position, in the same order as mode_all. The private statics it copies are
	 * never assigned in this class, so every slot starts null and getView fills it lazily.
	 */
	private Bitmap array_all[] = {manual, goal, hrc_title, target, hill, interval, 
			classic_title, cardio, fat_burn, interval,training_title,gerkin,custom};
	
	private int mode_all[] = {R.drawable.manual, R.drawable.goal, R.drawable.hrc_title, R.drawable.target, R.drawable.hill, 
			R.drawable.interval, R.drawable.classic_title, R.drawable.cardio, R.drawable.fat_burn, R.drawable.interval,
			R.drawable.training_title, R.drawable.gerkin, R.drawable.custom};
	
	/**
	 * Selected-row images, indexed like mode_all. The three title rows (positions 2, 6, 10) use
	 * the same image as unselected.
	 */
	private int modeselect_all[] = {R.drawable.manual_cover, R.drawable.goal_cover, R.drawable.hrc_title, R.drawable.target_cover,
			R.drawable.hill_cover, R.drawable.interval_cover, R.drawable.classic_title, R.drawable.cardio_cover, R.drawable.fat_burn_cover,
			R.drawable.interval_cover, R.drawable.training_title, R.drawable.gerkin_cover, R.drawable.custom_cover};
	
	
	
	public static final int MANUAL = 1;//手動
	public static final int GOAL_TIME = 2;//目標-時間
	public static final int GOAL_CAL = 3;//目標-卡洛里
	public static final int GOAL_DIS = 4;//目標-距離
	public static final int HRC_TARGET = 5;//心跳目標
	public static final int HRC_HILL = 6;//心跳小丘
	public static final int HRC_INTERVAL = 7;//心跳間歇
	public static final int CLASSIC_CARDIO = 8;//健身-有氧訓練
	public static final int CLASSIC_FATBURN = 9;//健身-燃脂
	public static final int CLASSIC_INTERVAL = 10;//健身-間歇
	public static final int TRAINING_GERKIN = 11;//魔鬼訓練
	public static final int TRAINING_CUSTOM = 12;//自訂訓練
	
	public static int program_num;//等於模式
	public static String program_name;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		setContentView(R.layout.program);	
		
		//-----初始參數值
		if(BT_Service.RUNSTATE == 444 || BT_Service.RUNSTATE == 111)
			initial();
		
		// The full reset in initial() runs only when RUNSTATE is 444 or 111. clearParam runs on
		// every creation.
		BT_Service.clearParam();
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		BgTop = (ImageView) findViewById(R.id.Background_top);
		program_top = (ImageView) findViewById(R.id.Program_top);
		listview = (ListView) findViewById(R.id.Program_list);
        listview.setVerticalScrollBarEnabled(false);
        listview.setDividerHeight(0); //設定每個item之間的高度
        
		// Before the first layout pass, getWidth and getHeight return 0, so sizing is deferred
		// until the layout has been measured.
		final ViewTreeObserver viewTree = layout.getViewTreeObserver();
		viewTree.addOnGlobalLayoutListener
		(
			new ViewTreeObserver.OnGlobalLayoutListener() 
			{
				@Override
				public void onGlobalLayout() 
				{
					// Removing the listener makes it fire once. Otherwise set_parms would rerun on
					// every layout and replace the adapter each time.
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					set_parms();
				}
			}
		);

 	    listview.setOnItemClickListener
        (
			new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{	
					// The position indexes mode_all and modeselect_all directly. For example,
					// position 3 is the HRC target row and maps to HRC_TARGET (5).
					PT7_Program.id = position;					
					switch(PT7_Program.id)//點選相對應的運動項目
					{
						case 0: BT_Service.PROGRAM = MANUAL;			
							// The notice appears only while manual mode is not yet running. The
							// message below is still sent, so the handler can start waiting.
							if(BT_Service.RUNSTATE != 222 )
							{	
								showdialog(0);
							}								
							break;
						case 1: BT_Service.PROGRAM = GOAL_TIME; 		break;
						case 3: BT_Service.PROGRAM = HRC_TARGET;		break;
						case 4: BT_Service.PROGRAM = HRC_HILL;			break;
						case 5: BT_Service.PROGRAM = HRC_INTERVAL;		break;
						case 7: BT_Service.PROGRAM = CLASSIC_CARDIO;	break;
						case 8: BT_Service.PROGRAM = CLASSIC_FATBURN;	break;
		                case 9: BT_Service.PROGRAM = CLASSIC_INTERVAL;	break;
			    		case 11: BT_Service.PROGRAM = TRAINING_GERKIN;	break;
						case 12: BT_Service.PROGRAM = TRAINING_CUSTOM;	break;
						// Positions 2, 6 and 10 are title rows and leave PROGRAM unchanged, so the
						// handler sees whatever value it held before. After initial(), that value
						// is 0, which matches no handler case.
						default:			
							break;
					}
					
					BT_Service.ChoiceProgram = true;
					click = true;
	            	// Redraws every row so getView can swap in the cover image for the tapped
	            	// position.
	            	adapter.notifyDataSetChanged();
	            	
	            	// The handler reads BT_Service.PROGRAM itself. message.what only carries the
	            	// same number.
	            	Message message = new Message();
	        		message.what = BT_Service.PROGRAM;
	        		ShowPageHeader.sendMessage(message);
				}
			}
		);
	}
	
	
	public void initial()
	{
		BT_Service.HR = 70;
		BT_Service.PULSE_TARGET = 0;
		
		BT_Service.PROGRAM = 0; 	
		BT_Service.SetGoal_PROGRAM = 0;
		BT_Service.MIN_SEN = 30;
		BT_Service.SEC_SEN = 0;
		BT_Service.MINUTE = 0;
		BT_Service.SECOND = 0;
		BT_Service.PULSE_GET = 0;
		BT_Service.DISTANCE_GET = 0;
		BT_Service.F_DISTANCE_GET = 0;
		BT_Service.DISTANCE = 0;
		BT_Service.CALORIES_GET = 0;
		BT_Service.CALORIES_GET_1 = 0;
		BT_Service.F_CAL_GET = 0;		
		BT_Service.CALORIES = 0;
		BT_Service.SPEED_GET = 0;
		BT_Service.INCLINE_GET = 0;
		BT_Service.hrc_count = -1;
		BT_Service.count = -1;
		BT_Service.datacount = -1;
		BT_Service.SPEED = 0;
		BT_Service.DISTANCE = 0;
		BT_Service.CALORIES = 0;
				
		BT_Service.SEC_COUNT = 0;
		BT_Service.end_count = 0;
		BT_Service.PULSE_MAX = 0;
		// Clears the first 12000 entries of each record array. The arrays must be at least that
		// long.
		for(int i=0 ; i<12000 ; i++)
		{
			BT_Service.record_calories[i] = 0;
			BT_Service.record_distence[i] = 0;
			BT_Service.record_speed[i] = 0;
			BT_Service.record_pulse[i] = 0;
			BT_Service.record_rpm[i] = 0;
			BT_Service.record_watt[i] = 0;
			BT_Service.record_incline[i] = 0;
			BT_Service.record_hrc_pulse[i] = 0;
		}
		
		//初始化目標值參數
		com.evnodor.Set_Goal.choice_cal = false;
		com.evnodor.Set_Goal.choice_dis = false;
		// Time becomes the preselected goal type, with calories and distance cleared.
		com.evnodor.Set_Goal.choice_time = true;
	}
	
	
	Drawable bitmapToDrawable(Bitmap b) 
	{  
	    return (Drawable)(new BitmapDrawable(b));  
	}
	
	
	private void set_parms()
	{
		// Margins and scale() both depend on these two values.
		width=layout.getWidth();
		height=layout.getHeight();

		// The adapter is created only now, because its getView calls scale(), which needs width
		// and height.
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		
		//----------定位
		RelativeLayout.LayoutParams  LP_0 = (RelativeLayout.LayoutParams)layout.getLayoutParams();
    	// width*0 and height*0 are always 0, so the root layout gets no offset.
    	LP_0.rightMargin = (width*0)/1080;
    	LP_0.topMargin = (height*0)/1920;
		layout.setLayoutParams(LP_0);
		
		//----------bg
		if(background == null)
			background = scale(decodeFile(R.drawable.bg));
		
		// The background is decoded once per process into a static field and scaled to the size
		// measured the first time. Later instances reuse it even if their layout size differs.
		layout.setBackground(bitmapToDrawable(background));
		
		//----------bg_top
		RelativeLayout.LayoutParams  LP = (RelativeLayout.LayoutParams)BgTop.getLayoutParams();
		// Integer division against a 1080×1920 reference gives 1 px on a 1080-wide layout and 0 on
		// a 720-wide one.
		LP.leftMargin = width/1080;
		LP.topMargin = height/1920;
		BgTop.setLayoutParams(LP);
		
		if(bgtop_b == null)
		bgtop_b = scale(decodeFile(R.drawable.bg_program_top));
		BgTop.setImageBitmap(bgtop_b);
		
		
		//-----------program_top
		RelativeLayout.LayoutParams LP1 = (RelativeLayout.LayoutParams)program_top.getLayoutParams();
		LP1.leftMargin = width/1080;
		// The title sits 230/1920 of the height down. On a 1280-high layout, that is 230*1280/1920
		// = 153 px.
		LP1.topMargin = (height*230)/1920;
		program_top.setLayoutParams(LP1);
		
		if(program_top_b == null)
		program_top_b = scale(decodeFile(R.drawable.program_title));
		program_top.setImageBitmap(program_top_b);
		
		//----------listview
		RelativeLayout.LayoutParams LP2 = (RelativeLayout.LayoutParams)listview.getLayoutParams();
		LP2.leftMargin = width/1080;
		LP2.topMargin = (height*350)/1920;
		listview.setLayoutParams(LP2);
		// The list takes 939/1080 of the width: 939 px on a 1080-wide layout, 626 on a 720-wide
		// one.
		listview.getLayoutParams().width = (width*939)/1080;
		listview.setLayoutParams(listview.getLayoutParams());
	}
	
	private Bitmap scale(Bitmap b)
	{
		int width_b = b.getWidth();
        int height_b = b.getHeight();
        Matrix matrix = new Matrix();
        // Images are scaled against a 720×1280 reference, each axis separately. A 1080×1800 layout
        // gives factors 1.5 and 1.40625, so the aspect ratio changes when the screen's ratio
        // differs.
        matrix.postScale(width/720.0f, height/1280.0f);
        b = Bitmap.createBitmap(b, 0, 0, width_b, height_b, matrix, true);
        return b;
	}
        
	
	public Bitmap decodeFile(int resource_id) 
    {
  		Bitmap bitmap = null;
  		InputStream is = getResources().openRawResource(resource_id);
  				
  		BitmapFactory.Options options = new BitmapFactory.Options();
  		// RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
  		// ARGB_8888.
  		options.inPreferredConfig = Bitmap.Config.RGB_565;
  		options.inPurgeable = true;
  		options.inInputShareable = true;
  		bitmap = BitmapFactory.decodeStream(is, null, options);
  		// A failed close is ignored, since the bitmap has already been decoded.
  		try {
  			is.close();
  		} catch (IOException e) {
  		}
  			
  		return bitmap;
    }
	
	/**
	 * Polls continuously with no pause. It stops when PROGRAM leaves MANUAL or the screen is destroyed, or posts one message
	 * and stops once RUNSTATE becomes 222 while PROGRAM is still MANUAL.
	 */
	private class WaitThread implements Runnable
	{
		@Override
		public void run() 
		{
			// The flag is set inside the thread rather than before start(), so it becomes true
			// only once the thread runs.
			IS_START_THREAD = true;
			while(!destroyed)
			{
				if (BT_Service.PROGRAM == MANUAL)
				{
					// The loop has no sleep, so it keeps a core busy until one of its exits is
					// reached.
					if(BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == MANUAL )
					{
						Message message = new Message();
				 		message.what = BT_Service.PROGRAM;
				 		// The handler runs on the UI thread. With RUNSTATE at 222, it opens
				 		// Run_Manual.
				 		ShowPageHeader.sendMessage(message);
					 	break;
					}					
				}
				else 
				{
					// Another row was tapped, so manual waiting is abandoned.
					break;
				}
			}
		}
	}
	
 
	public class MyAdapter extends BaseAdapter 
	{  
		private LayoutInflater myInflater;  
		
		public MyAdapter(Context c)
		{  
			myInflater = LayoutInflater.from(c);  
		}  
		
	    @Override  
	    public int getCount() 
	    {  
	    	// One row per entry in mode_all, thirteen in all.
	    	return mode_all.length;  
	    }  
	    
	    @Override  
	    public Object getItem(int position) 
	    {  
	      return mode_all[position];  
	    }  
	    
	    @Override  
	    public long getItemId(int position) 
	    {  
	      return position;  
	    }  
	    
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	// A new row is inflated on every call and convertView is not reused. The mode_photo
	    	// field ends up pointing at the last row built.
	    	convertView =  myInflater.inflate(R.layout.program_list, null);
	    	mode_photo = (ImageView)convertView.findViewById(R.id.Mode_photo);
	    	if(click)
	    	{
	  			if(id == position)
	  			{
	  				// The selected cover is decoded and scaled again on every redraw and is not
	  				// cached. The static program field holds only the latest one.
	  				program = scale(decodeFile(modeselect_all[position]));
	  				mode_photo.setImageBitmap(program);
	  			}
	  			else
	  			{
	  				// Unselected images are decoded once per position and kept in array_all for
	  				// later redraws.
	  				if(array_all[position] == null)
	  				{
	  					array_all[position] = scale(decodeFile(mode_all[position]));
	  					mode_photo.setImageBitmap(array_all[position]);
	  				}
	  				else
	  				{
	 		    		mode_photo.setImageBitmap(array_all[position]);
	  				}
	  			}	
	    	}
	    	else
	    	{
	    		if(array_all[position] == null)
	    		{
	    			array_all[position] = scale(decodeFile(mode_all[position]));
	    			mode_photo.setImageBitmap(array_all[position]);
	    		}
	    		else
	    		{
	    			mode_photo.setImageBitmap(array_all[position]);
	    		}
	    	}
	      return convertView;  
	    }
	}
	
	private String getResourcesIntToString(int id) 
	{
		return getResources().getString(id);
	}
	
	/**
	 * Private and called in this class only with 0, the manual-mode notice. Identifier 1 shows the
	 * safe-key notice, and any other value shows nothing.
	 */
	private void showdialog(int identifier)//彈出提示框
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		DialogInterface.OnClickListener ClickListener=new DialogInterface.OnClickListener() 
		{
			// The OK button has no action beyond the dialog closing itself.
			@Override
			public void onClick(DialogInterface dialog, int witch) 
			{}
		};
	
		switch(identifier)
		{
			case 0:{
				dialog.setTitle(R.string.his_Notice);
				dialog.setMessage(R.string.common_manual);
				dialog.setNeutralButton(R.string.common_ok,ClickListener );
				dialog.show();
			}break;
			case 1:{
				dialog.setTitle(R.string.his_Notice);
				dialog.setMessage(R.string.common_safe_key);
				dialog.setNeutralButton(R.string.common_ok,ClickListener );
				dialog.show();
			}break;
		}
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
		// Back returns to MainActivity by starting it explicitly and finishing this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK)//返回鍵回到主畫面
		{	
			Intent intent = new Intent();
			intent.setClass(PT7_Program.this, MainActivity.class);
			startActivity(intent);
			finish();

			return true;  
		}  
 
		else if(keyCode == KeyEvent.KEYCODE_MENU)//menu  
		{ 
			// Menu is consumed so it does nothing. Other keys return false without calling super.
			return true;
		}
		return false;
	}
	
	
	@Override  
	protected void onDestroy()  
	{  
		super.onDestroy();
		// Ends any running WaitThread on its next loop check.
		destroyed = true;
	}
	
	
	@Override
	public void onClick(View view)
	{}
	
	
	/**
	 * Created in a field initializer on the UI thread, this Handler is bound to that thread's
	 * looper, so messages from WaitThread are handled on the UI thread.
	 */
	private Handler	ShowPageHeader = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{	
			Intent intent = new Intent();
			// RUNSTATE 777 takes precedence over any selection and returns to the main screen.
			if(BT_Service.RUNSTATE == 777)
			{
				intent.setClass(PT7_Program.this, MainActivity.class);
				startActivity(intent);
				finish();
				return;
			}				
						
			// Values 0, 3 and 4 (GOAL_CAL, GOAL_DIS) match no case, so the screen stays open with
			// nothing started.
			switch (BT_Service.PROGRAM)
			{
				case 1: 
				{		
					// Manual mode goes straight to the run screen only once RUNSTATE is 222.
					// Otherwise a poller waits for that state.
					if(BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == MANUAL)
					{
						program_name = getResourcesIntToString(R.string.ma_01);
						program_num = 1;
						
						intent.setClass(PT7_Program.this, Run_Manual.class);
						startActivity(intent);
						finish();
					}
					else
					{
						// 等待手動模式進入運行狀態
						if(!IS_START_THREAD)
			        	{
			        		// Started at most once per instance, guarded by IS_START_THREAD.
			        		Thread WaitThread = new Thread(new WaitThread());
			        		WaitThread.start();
			        	}
					}						
				}break;
				// GOAL_TIME opens the goal setup. program_num always equals the PROGRAM value
				// handled.
				case 2: 
					{
						program_name = getResourcesIntToString(R.string.ma_02);
						program_num = 2;
						
						intent.setClass(PT7_Program.this, Set_Goal.class);
						startActivity(intent);
						finish();
					}
					break;
				case 5: 
					{
						program_name = getResourcesIntToString(R.string.ma_pt7_05);
						program_num = 5;
						
						intent.setClass(PT7_Program.this, Set_HRC_Target.class);
						startActivity(intent);
						finish();
					}
					break;
				// Hill (6) and interval (7) share Set_HRC_Hill_Interval. program_num and
				// program_name tell them apart.
				case 6: 
					{	
						program_name = getResourcesIntToString(R.string.ma_pt7_06);
						program_num = 6;
						
						intent.setClass(PT7_Program.this, Set_HRC_Hill_Interval.class);
						startActivity(intent);
						finish();
					}
					break;
				case 7: 
					{
						program_name = getResourcesIntToString(R.string.ma_pt7_07);
						program_num = 7;
						
						intent.setClass(PT7_Program.this, Set_HRC_Hill_Interval.class);
						startActivity(intent);
						finish();
					}
					break;
				// Cardio, fat burn and classic interval (8 to 10) all open Set_Classic,
				// distinguished again by program_num.
				case 8: 
					{
						program_name = getResourcesIntToString(R.string.ma_03);
						program_num = 8;
						
						intent.setClass(PT7_Program.this, Set_Classic.class);
						startActivity(intent);
						finish();
					}
					break;
				case 9: 
					{
						program_name = getResourcesIntToString(R.string.ma_04);
						program_num = 9;
						
						intent.setClass(PT7_Program.this, Set_Classic.class);
						startActivity(intent);
						finish();
					}
					break;		
				case 10: 
					{
						program_name = getResourcesIntToString(R.string.ma_07);
						program_num = 10;
						
						intent.setClass(PT7_Program.this, Set_Classic.class);
						startActivity(intent);
						finish();
					}
					break;
				// Gerkin and custom training each have their own setup activity.
				case 11: 
					{
						program_name = getResourcesIntToString(R.string.ma_08);
						program_num = 11;
						
						intent.setClass(PT7_Program.this, Set_Training_Gerkin.class);
						startActivity(intent);
						finish();
					}
					break;
				case 12: 
					{
						program_name = getResourcesIntToString(R.string.ma_09);
						program_num = 12;
						
						intent.setClass(PT7_Program.this, Set_Training_Custom.class);
						startActivity(intent);
						finish();
					}
					break;
			}
				
			if(BT_Service.PROGRAM == MANUAL && BT_Service.RUNSTATE != 222)
			{}
			else if(BT_Service.PROGRAM == MANUAL && BT_Service.RUNSTATE == 222)
			{}
			else if(BT_Service.PROGRAM == MANUAL || BT_Service.PROGRAM == 0)
			{}
			else
			{}
		}
	};
}
