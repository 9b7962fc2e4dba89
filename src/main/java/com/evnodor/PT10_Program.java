/*
 * Shows the list of workout programs and, once one is picked, opens the matching setup or run
 * screen. onCreate may reset the shared BT_Service workout state, then waits for the first layout
 * pass so set_parms can size the views and attach MyAdapter. A row tap stores a program code in
 * BT_Service.PROGRAM, redraws the list with that row highlighted and posts to the ShowPageHeader
 * handler, which chooses the next activity. Manual and reverse only move on once
 * BT_Service.RUNSTATE is 222; for manual, a WaitThread polls until then. Decoded bitmaps are
 * cached in static fields, so they are shared across instances.
 */
package com.evnodor;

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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class PT10_Program extends Activity implements View.OnClickListener {
	private ListView listview;
	private ImageView mode_photo ;
	private MyAdapter adapter = null ;
	private RelativeLayout layout;	
	private ImageView BgTop ;
	/**
	 * Top banner bitmap, decoded and scaled once and then reused by later instances at the size of
	 * the first layout measured.
	 */
	private static Bitmap bgtop_b;
	private ImageView program_top;
	private static Bitmap program_top_b;
	public boolean click = false ;
	public boolean start = false ;
	private int width = 0 ;
	private int height = 0 ;
	private static Bitmap background;
	private static Bitmap manual, goal, hrc_title ,target ,hill , interval, classic_title,
	                      cardio, fat_burn, training_title , gerkin , custom,reverse;
	/**
	 * Highlighted image of the selected row; it is decoded again on every getView call for that
	 * row and is never cached.
	 */
	private static Bitmap program;
	/**
	 * Display name and number of the chosen program, both set by the handler just before the next
	 * activity starts.
	 */
	public static String program_name ;
	public static int program_num ;
	public static final int MANUAL = 1 ;
	public static final int GOAL_TIME = 2 ; 
	public static final int GOAL_CAL = 3 ;
	public static final int GOAL_DIS = 4 ;
	public static final int HRC_TARGET = 5 ;
	public static final int HRC_HILL = 6 ;
	public static final int HRC_INTERVAL = 7 ;
	public static final int CLASSIC_CARDIO = 8 ;
	public static final int CLASSIC_FATBURN = 9 ; 
	public static final int CLASSIC_INTERVAL = 10 ;
	public static final int TRAINING_GERKIN = 11;
	public static final int TRAINING_CUSTOM = 12;
	public static final int REVERSE = 13;
	/**
	 * Position of the last tapped row; MyAdapter compares it with each position to decide which
	 * row gets its cover image.
	 */
	public static int id = 0;

	/**
	 * Per-position cache of decoded row images, filled lazily by getView; the order must match
	 * mode_all and modeselect_all index for index.
	 */
	private Bitmap array_all[] = { manual, goal, hrc_title, target, hill, interval, classic_title,
			                       cardio, fat_burn, interval, training_title, gerkin,custom,reverse };
	/**
	 * Normal row images, fourteen in all. Positions 2, 6 and 10 are section titles, and position 9
	 * reuses the interval image from position 5.
	 */
	private int mode_all[] = { R.drawable.manual , R.drawable.goal , R.drawable.hrc_title ,R.drawable.target ,
			                R.drawable.hill ,R.drawable.interval , R.drawable.classic_title , R.drawable.cardio ,
			                R.drawable.fat_burn , R.drawable.interval , R.drawable.training_title , R.drawable.gerkin,R.drawable.custom,R.drawable.reverse  };
	
	/**
	 * Highlighted images, indexed like mode_all; the title rows use the same image in both arrays,
	 * so they look no different when selected.
	 */
	private int modeselect_all[] = { R.drawable.manual_cover , R.drawable.goal_cover , R.drawable.hrc_title ,R.drawable.target_cover ,
			                R.drawable.hill_cover ,R.drawable.interval_cover , R.drawable.classic_title , R.drawable.cardio_cover ,
			                R.drawable.fat_burn_cover , R.drawable.interval_cover , R.drawable.training_title , 
			                R.drawable.gerkin_cover,R.drawable.custom_cover,R.drawable.reverse_cover  };

	/**
	 * Routes to the next screen. It switches on the current BT_Service.PROGRAM rather than on
	 * msg.what, so a later change to PROGRAM wins over the value that was posted.
	 */
	private Handler ShowPageHeader = new Handler(){
        public void handleMessage(Message msg){
        	Intent intent =new Intent();
	        // A RUNSTATE of 777 sends the user back to MainActivity whatever program was chosen.
	        if(BT_Service.RUNSTATE==777){
	        	intent.setClass(PT10_Program.this, com.main.MainActivity.class);
	    		PT10_Program.this.startActivity(intent);
	    		PT10_Program.this.finish();
	
	        }else{
	        	switch(BT_Service.PROGRAM){
	        	case MANUAL:
	        		// Manual opens Run_Manual only when RUNSTATE is already 222; otherwise a
	        		// waiter is started that posts back here once it is.
	        		if(BT_Service.RUNSTATE==222&&BT_Service.PROGRAM==MANUAL){
	        		program_name = getResourcesIntToString(R.string.ma_01);
	 	        	program_num = 1 ;
		        	intent.setClass(PT10_Program.this, Run_Manual.class);
		        	PT10_Program.this.startActivity(intent);
		        	PT10_Program.this.finish();
	        		}else{
	        		// IS_START_THREAD is set by the thread itself while it runs, so at most one
	        		// waiter runs at a time.
	        		if (!IS_START_THREAD) {
						new Thread(new WaitThread()).start();
					}
					}
	        		break;	
	        	case GOAL_TIME:
	        		program_name = getResourcesIntToString(R.string.ma_02);
	 	        	program_num = 2 ;
		        	intent.setClass(PT10_Program.this, Set_Goal.class);
		        	PT10_Program.this.startActivity(intent);
		        	
		        	PT10_Program.this.finish();
	        		break;	        		
	        	case HRC_TARGET:
	        		program_name = getResourcesIntToString(R.string.ma_pt7_05);
	        		program_num = 5 ;        		
	        		intent.setClass(PT10_Program.this, Set_HRC_Target.class);
	        		PT10_Program.this.startActivity(intent);
	        		PT10_Program.this.finish();
	        		break;
	        	case HRC_HILL:
	        		program_name = getResourcesIntToString(R.string.ma_pt7_06);
		        	program_num = 6 ;
			        intent.setClass(PT10_Program.this, Set_HRC_Hill_Interval.class);
			        PT10_Program.this.startActivity(intent);
			        PT10_Program.this.finish();
	        		break;
	        	case HRC_INTERVAL:
	        		program_name = getResourcesIntToString(R.string.ma_pt7_07);
		        	program_num = 7 ;
			        intent.setClass(PT10_Program.this, Set_HRC_Hill_Interval.class);
			        PT10_Program.this.startActivity(intent);
			        PT10_Program.this.finish();
	        		break;
	        	case CLASSIC_CARDIO:
	        		program_name = getResourcesIntToString(R.string.ma_03);	        		
	        		program_num = 8 ;        		
	        		intent.setClass(PT10_Program.this, Set_Classic.class);
	        		PT10_Program.this.startActivity(intent);
	        		PT10_Program.this.finish();
	        		break;
	        	case CLASSIC_FATBURN:
	        		program_name = getResourcesIntToString(R.string.ma_04);	        		
	        		program_num = 9 ;        		
	        		intent.setClass(PT10_Program.this, Set_Classic.class);
	        		PT10_Program.this.startActivity(intent);
	        		PT10_Program.this.finish();
	        		break;
	        	case CLASSIC_INTERVAL:
	        		program_name = getResourcesIntToString(R.string.ma_07);	        		
	        		program_num = 10 ;        		
	        		intent.setClass(PT10_Program.this, Set_Classic.class);
	        		PT10_Program.this.startActivity(intent);
	        		PT10_Program.this.finish();
	        		break;	  
	        	case TRAINING_GERKIN:
	        		program_name = getResourcesIntToString(R.string.ma_08);	        		
	        		program_num = 11 ;        		
	        		intent.setClass(PT10_Program.this, Set_Training_Gerkin.class);
	        		PT10_Program.this.startActivity(intent);
	        		PT10_Program.this.finish();
	        		break;
	        	case TRAINING_CUSTOM:
	        		program_name = getResourcesIntToString(R.string.ma_09);	        		
	        		program_num = 12 ;        		
	        		intent.setClass(PT10_Program.this, Set_Training_Custom.class);
	        		PT10_Program.this.startActivity(intent);
	        		PT10_Program.this.finish();
	        		break;
	        	case REVERSE:
	        		// Reverse also needs RUNSTATE 222, but no waiter is started, so nothing
	        		// happens until another message arrives.
	        		if(BT_Service.RUNSTATE==222&&BT_Service.PROGRAM==REVERSE){
	        		program_name = getResourcesIntToString(R.string.ma_pt10_0D);
	 	        	program_num = 13 ;
		        	intent.setClass(PT10_Program.this, Run_Reverse.class);
		        	PT10_Program.this.startActivity(intent);
		        	PT10_Program.this.finish();
	        		}
	        		break;	
	        	}
	        	if((BT_Service.PROGRAM==MANUAL||BT_Service.PROGRAM==REVERSE)&&BT_Service.RUNSTATE!=222){
	        	}else if((BT_Service.PROGRAM==MANUAL||BT_Service.PROGRAM==REVERSE)&&BT_Service.RUNSTATE==222){
	        		
	        	}else if(BT_Service.PROGRAM!=0){
	        	}
	
	        	
	        }
        }
	};

	private boolean IS_START_THREAD = false;
	/**
	 * Set in onDestroy and read by WaitThread from another thread, hence volatile, so the polling
	 * loop sees it and stops.
	 */
	private volatile boolean destroyed = false;

	// Waits until the manual program is running, then reposts it to the handler.
	private class WaitThread implements Runnable{
		public void run() {
			IS_START_THREAD = true;
			// Spins without sleeping; it ends when the program changes away from manual, when the
			// screen is destroyed or when RUNSTATE reaches 222, posting once in the latter case.
			while(BT_Service.PROGRAM==MANUAL && !destroyed){
				if(BT_Service.RUNSTATE==222&&BT_Service.PROGRAM==MANUAL){
				Message msg = new Message();
				msg.what = BT_Service.PROGRAM;
				ShowPageHeader.sendMessage(msg);
				break;
				}
			}
			IS_START_THREAD = false;
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The title feature has to be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.program);
		
		// Workout counters and records are reset only when RUNSTATE is 444 or 111, while
		// clearParam below runs on every creation.
		if(BT_Service.RUNSTATE == 444||BT_Service.RUNSTATE == 111){
			initial();
		}
		BT_Service.clearParam();
		

		layout = (RelativeLayout) findViewById(R.id.layout);
		BgTop = (ImageView) findViewById(R.id.Background_top);
		program_top = (ImageView) findViewById(R.id.Program_top);
		listview = (ListView) findViewById(R.id.Program_list);
		
		ViewTreeObserver viewTree = layout.getViewTreeObserver();
		// The layout has no size during onCreate, so sizing is deferred to the first global layout
		// callback.
		viewTree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so that set_parms, and the adapter it creates,
				// runs only once.
				layout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				
				set_parms();

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				id = position;		
				// Maps the row position to a program code. Title rows 2, 6 and 10 match no case,
				// so PROGRAM keeps its earlier value and the handler routes on that.
				switch (id) {
				case 0:
					BT_Service.PROGRAM = MANUAL;
					if(BT_Service.RUNSTATE != 222)
					showdialog(0);
					break;
				case 1:
					BT_Service.PROGRAM = GOAL_TIME;
					break;
				case 3:
					BT_Service.PROGRAM = HRC_TARGET;
					break;
				case 4:
					BT_Service.PROGRAM = HRC_HILL;
					break;
				case 5:
					BT_Service.PROGRAM = HRC_INTERVAL;
					break;
				case 7:
					BT_Service.PROGRAM = CLASSIC_CARDIO;
					break;
				case 8:
					BT_Service.PROGRAM = CLASSIC_FATBURN;
					break;
				case 9:
					BT_Service.PROGRAM = CLASSIC_INTERVAL;
					break;
				case 11:
					BT_Service.PROGRAM = TRAINING_GERKIN;
					break;
				case 12:
					BT_Service.PROGRAM = TRAINING_CUSTOM;
					break;
				case 13:
					BT_Service.PROGRAM = REVERSE;
					if(BT_Service.RUNSTATE != 222)
					showdialog(0);
					break;
				}
				// These steps run for every tap, including title rows and manual or reverse after
				// the notice dialog.
				BT_Service.ChoiceProgram = true; 	
				click = true;
				adapter.notifyDataSetChanged();
				// msg.what carries the program code, but the handler reads BT_Service.PROGRAM
				// itself.
				Message msg = new Message();
				msg.what = BT_Service.PROGRAM;
				ShowPageHeader.sendMessage(msg);
				
			}
		});

	}
	/**
	 * Clears the shared workout state: heart rate back to 70, minutes setting to 30, the counters
	 * hrc_count, count and datacount to -1, and goal selection back to time.
	 */
	public void initial(){
        BT_Service.HR = 70;
    	BT_Service.PULSE_TARGET = 0;
    	BT_Service.PROGRAM = 0;
    	BT_Service.SetGoal_PROGRAM = 0;
        BT_Service.MIN_SEN = 30;
        BT_Service.SEC_SEN    = 0 ;
		BT_Service.MINUTE     = 0 ;
        BT_Service.SECOND     = 0 ;
        BT_Service.PULSE_GET = 0 ;
		BT_Service.DISTANCE_GET = 0;
		BT_Service.DISTANCE = 0 ;
		BT_Service.F_DISTANCE_GET = 0 ;
		BT_Service.CALORIES_GET = 0 ;
		BT_Service.CALORIES_GET_1 = 0 ;
		BT_Service.F_CAL_GET = 0 ;
		BT_Service.CALORIES = 0 ;
		BT_Service.SPEED_GET = 0 ;
        BT_Service.INCLINE_GET = 0 ;
        BT_Service.hrc_count = -1;
        BT_Service.count  = -1;
        BT_Service.datacount = -1;
        BT_Service.SPEED = 0;
    	BT_Service.DISTANCE = 0;
    	BT_Service.CALORIES = 0;
    	BT_Service.SEC_COUNT = 0 ;
    	BT_Service.end_count = 0;
    	BT_Service.PULSE_MAX = 0;
    	// Zeroes the first 12000 entries of each of the eight record arrays, which therefore must
    	// hold at least that many.
    	for(int i=0;i<12000;i++){
    		BT_Service.record_calories[i] = 0;
			BT_Service.record_distence[i] = 0;
			BT_Service.record_speed[i] = 0;
			BT_Service.record_pulse[i] = 0;
			BT_Service.record_rpm[i] = 0;
			BT_Service.record_watt[i]= 0;
			BT_Service.record_incline[i]= 0;
			BT_Service.record_hrc_pulse[i]= 0;
    	}
    	com.evnodor.Set_Goal.choice_cal = false ;
        com.evnodor.Set_Goal.choice_dis = false ;    	 	   	                    
        com.evnodor.Set_Goal.choice_time = true ;
    }
	Drawable bitmapToDrawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}
	/**
	 * Positions the views from the measured layout size, using a 1080x1920 design frame for
	 * margins and widths.
	 */
	private void set_parms(){
		width = layout.getWidth();
		height = layout.getHeight();
		
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDividerHeight(0);
		
		// Cached in a static field, so the background keeps the scale of the first layout measured
		// for as long as it stays cached.
		if (background == null) {
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) BgTop.getLayoutParams();
		// Integer division: any width below 1080 gives a margin of 0, e.g. 720/1080 = 0.
		params.leftMargin = width / 1080;
		params.topMargin = height / 1920;
		BgTop.setLayoutParams(params);
		if (bgtop_b == null) bgtop_b = scale(decodeFile(R.drawable.bg_program_top));
		BgTop.setImageBitmap(bgtop_b);
		
		params = (RelativeLayout.LayoutParams) program_top.getLayoutParams();
		params.leftMargin = width / 1080;
		// With a layout height of 1280: 1280*230/1920 = 153 pixels down.
		params.topMargin = height * 230 / 1920;
		program_top.setLayoutParams(params);
		if (program_top_b == null) program_top_b = scale(decodeFile(R.drawable.program_title));
		program_top.setImageBitmap(program_top_b);
		
		params = (RelativeLayout.LayoutParams) listview.getLayoutParams();
		params.leftMargin = width / 1080;
		params.topMargin = height * 350 / 1920;
		listview.setLayoutParams(params);
		
		// The list takes 939/1080 of the layout width, e.g. 720*939/1080 = 626 pixels.
		listview.getLayoutParams().width = width * 939 / 1080;
		listview.setLayoutParams(listview.getLayoutParams());

	}

	/**
	 * Scales a bitmap from a 720x1280 design frame to the measured layout, using separate x and y
	 * factors. For example, a 1080x1920 layout gives 1.5 on both axes.
	 */
	private Bitmap scale(Bitmap tmp) {
		int width = tmp.getWidth();
		int height = tmp.getHeight();
		Matrix matrix = new Matrix();
		// this.width and this.height are the layout fields set in set_parms; the locals above
		// shadow them. Called before set_parms, both factors are 0.
		matrix.postScale((float) this.width / 720, (float) this.height / 1280 );
		Bitmap newSmallBmp = Bitmap.createBitmap(tmp, 0, 0, width, height, matrix, true);
		return newSmallBmp;
	}

	public Bitmap decodeFile(int bitmap) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores no alpha and uses two bytes per pixel, so transparent parts of the
		// resources are lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(bitmap);
		try {
			return BitmapFactory.decodeStream(is, null,
					options);
		} finally {
			// The stream is closed even if decoding throws, and any error from close is ignored.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	
	private String getResourcesIntToString(int id){
		String str_total_time = getResources().getString(id);
		return str_total_time;
	}

	/**
	 * Shows a notice with one OK button whose listener does nothing, so the button only dismisses
	 * it. 0 selects the manual notice and 1 the safe-key notice; any other value shows nothing.
	 */
	private void showdialog(int temp) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				
			} 
		};
        switch(temp){
            case 0:			    
	   		        builder.setTitle(R.string.his_Notice);
	   		        builder.setMessage(R.string.common_manual);
	   		        builder.setNeutralButton(R.string.common_ok, listener); 
	   		        builder.show();
   		            break;
            case 1:
        	        builder.setTitle(R.string.his_Notice);
    		        builder.setMessage(R.string.common_safe_key);
    		        builder.setNeutralButton(R.string.common_ok, listener); 
    		        builder.show();
    		        break; 		     		    	    
        	}	
	}

public class MyAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	public MyAdapter(Context context) {
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Title rows count as items, so they get tapped and highlighted like program rows.
		return mode_all.length ;
	}

	@Override
	public Object getItem(int position) {

		return mode_all[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored. mode_photo is a
			// shared field that gets overwritten for each row.
			View view = myInflater.inflate(R.layout.program_list, null);
			mode_photo = (ImageView) view.findViewById(R.id.Mode_photo);
			// click stays false until the first tap, so until then every row shows its cached
			// normal image.
			if (click) {
				if(id == position){
					program = scale(decodeFile(modeselect_all[position]));
					mode_photo.setImageBitmap(program);
				}else if(array_all[position] == null){
					array_all[position] = scale(decodeFile(mode_all[position]));
					mode_photo.setImageBitmap(array_all[position]);
				}else{
					mode_photo.setImageBitmap(array_all[position]);
				}

			} else {
				if(array_all[position] == null){
					array_all[position] = scale(decodeFile(mode_all[position]));
					mode_photo.setImageBitmap(array_all[position]);
				}else{
					mode_photo.setImageBitmap(array_all[position]);
				}
			}

			

		return view;

		
	}

}

 


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back returns to MainActivity and finishes this screen. Menu is consumed so that it does
	// nothing.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent intent =new Intent();
    	intent.setClass(PT10_Program.this, com.main.MainActivity.class);
    	PT10_Program.this.startActivity(intent  );
		PT10_Program.this.finish();
		return true;    		
	} else if (keyCode == KeyEvent.KEYCODE_MENU) {
		return true;    		
	}
	// Any other key reports unhandled without calling the superclass.
	return false;
}
@Override
protected void onDestroy() {
	super.onDestroy();
	// Lets a running WaitThread leave its loop after the screen is gone.
	destroyed = true;
	
}

@Override
public void onClick(View v) {
	
	
}




}
