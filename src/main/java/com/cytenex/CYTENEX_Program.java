/*
 * Shows a full-screen list of eight workout program images and, on a tap, records the choice in
 * BT_Service's static state and opens the matching setup screen. onCreate resets shared workout
 * values when RUNSTATE is 444 or 111, then waits for the first layout pass so set_parms can size
 * views and images from the real layout size. A tap sets BT_Service.PROGRAM, redraws the list with
 * that row highlighted, and posts to ShowPageHeader, which opens Set or Set_HRC, or MainActivity
 * when RUNSTATE is 777. Decoded bitmaps are cached in static fields and shared across instances.
 */
package com.cytenex;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.content.Context;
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

public class CYTENEX_Program extends Activity implements View.OnClickListener{
	
	/**
	 * Values written to BT_Service.PROGRAM and matched in ShowPageHeader; list position p maps to
	 * CONST_P(p+1).
	 */
	public static final int CONST_P1 = 1;
	public static final int CONST_P2 = 2;
	public static final int CONST_P3 = 3;
	public static final int CONST_P4 = 4;
	public static final int CONST_P5 = 5;
	public static final int CONST_P6 = 6;
	public static final int CONST_P7 = 7;
	public static final int CONST_P8 = 8;
	
	private RelativeLayout layout;
	private ListView listview;
	private MyAdapter adapter = null;
	private ImageView mode_photo;
	private static Bitmap bgtop_b,program_top_b,program,program1,program2,program3,program4,program5,program6,
	program7,program8,background;
	private ImageView BgTop;
	private ImageView program_top;
	/**
	 * Built when the class loads, while every listed static field is still null, so all eight
	 * slots start empty and getView fills each one on first draw.
	 */
	private static Bitmap[] program_array = {program1,program2,program3,program4,program5,program6,program7,program8};
	public boolean click = false;
	public boolean start = false;
	private int width = 0;
	private int height = 0;
	public static int id = 0;
	public static String program_name;
	public static int program_num = 0;
	/**
	 * Row images, one per program in list order; the index matches the list position, and
	 * modeselect holds the highlighted version at the same index.
	 */
	private int[] mode = new int[] {R.drawable.manual,R.drawable.weight_loss,R.drawable.constant_load,R.drawable.interval,R.drawable.cv_workout,
    		R.drawable.fat_burn,R.drawable.hrc,R.drawable.rolling_hills};
	private int[] modeselect = new int[] {R.drawable.manual_cover,R.drawable.weight_loss_cover,R.drawable.constant_load_cover,R.drawable.interval_cover,R.drawable.cv_workout_cover,
			R.drawable.fat_burn_cover,R.drawable.hrc_cover,R.drawable.rolling_hills_cover};
	/**
	 * Runs on the thread that created the activity and branches on BT_Service.PROGRAM rather than
	 * msg.what, though both callers set the two to the same value.
	 */
	private Handler ShowPageHeader = new Handler()
	{
		//******************************************//
		// Description:  根据所选程序切换界面
		// Parameters: Message msg 消息
		// Return: None
		@Override
		public void handleMessage(Message msg) {			
			Intent intent = new Intent();
				if(BT_Service.RUNSTATE == 777)
				{
					intent.setClass(CYTENEX_Program.this, MainActivity.class);
					startActivity(intent);
					finish();				
				}else
				{
					// Each case stores the program title and its number 1 to 8 in static fields,
					// which stay readable after finish() closes this screen; a PROGRAM outside
					// 1..8 starts nothing and the screen stays open.
					switch(BT_Service.PROGRAM)
					{
					case CYTENEX_Program.CONST_P1:
						program_name = getResourcesIntToString(R.string.ma_01);
						CYTENEX_Program.program_num = 1;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P2:
						program_name = getResourcesIntToString(R.string.ma_0A);
						CYTENEX_Program.program_num = 2;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P3:
						program_name = getResourcesIntToString(R.string.ma_cb_03);
						CYTENEX_Program.program_num = 3;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P4:
						program_name = getResourcesIntToString(R.string.ma_65_04);
						CYTENEX_Program.program_num = 4;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P5:
						program_name = getResourcesIntToString(R.string.ma_cb_05);
						CYTENEX_Program.program_num = 5;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P6:
						program_name = getResourcesIntToString(R.string.ma_65_03);
						CYTENEX_Program.program_num = 6;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P7:
						program_name = getResourcesIntToString(R.string.ma_05);
						CYTENEX_Program.program_num = 7;
						// Program 7 is the only one routed to Set_HRC instead of Set.
						intent.setClass(CYTENEX_Program.this, Set_HRC.class);
						startActivity(intent);
						finish();
						break;
					case CYTENEX_Program.CONST_P8:
						program_name = getResourcesIntToString(R.string.ma_0D);
						CYTENEX_Program.program_num = 8;
						intent.setClass(CYTENEX_Program.this, Set.class);
						startActivity(intent);
						finish();
						break;
					}
				}
			if(BT_Service.PROGRAM!=0){
				return;
			}
		}
	};
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   
	    setContentView(R.layout.program);
	    // Counters are reset only in these two run states, while BT_Service.clearParam() below
	    // runs on every create.
	    if(BT_Service.RUNSTATE == 444||BT_Service.RUNSTATE == 111)
	    {
	    	initial();
	    }
		BT_Service.clearParam();		
		layout = (RelativeLayout) findViewById(R.id.layout);	
		BgTop = (ImageView) findViewById(R.id.Background_top);
		program_top = (ImageView) findViewById(R.id.Program_top);
		listview = (ListView) findViewById(R.id.Program_list);
		// getWidth and getHeight return 0 before the first layout pass, so set_parms waits for it;
		// removing the listener first keeps this to one run even though later layouts would fire
		// the callback again.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // execute your code when layout is being fulfilled
                	set_parms();
            }
        });
		
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
            	// Stores the row index in the static id for getView's highlight; rows 0 to 7 map
            	// to PROGRAM 1 to 8, e.g. tapping the fourth row (position 3) sets CONST_P4.
            	id = position;
            	switch(id){
            	case 0: BT_Service.PROGRAM = CONST_P1;
            		break;
            	case 1: BT_Service.PROGRAM = CONST_P2;
        			break;
            	case 2: BT_Service.PROGRAM = CONST_P3;
        			break;
            	case 3: BT_Service.PROGRAM = CONST_P4;
        			break;
            	case 4: BT_Service.PROGRAM = CONST_P5;
        			break;
            	case 5: BT_Service.PROGRAM = CONST_P6;
        			break;
            	case 6: BT_Service.PROGRAM = CONST_P7;
        			break;
            	case 7: BT_Service.PROGRAM = CONST_P8;
        			break;
            	}
            	BT_Service.ChoiceProgram = true;
                // click makes getView draw the tapped row from modeselect; the message is queued,
                // so this redraw is requested before the handler leaves the screen.
                click = true;
                adapter.notifyDataSetChanged();
                Message msg = new Message();//用于发送消息，以便接受线程更新界面
                msg.what=BT_Service.PROGRAM;
				ShowPageHeader.sendMessage(msg);
			}
        }); 
		
	}
    
    /**
     * Resets BT_Service's workout values to a start state: MIN_SEN 30, HR 70, the three counts -1,
     * and the rest 0. The loop assumes each record array holds at least 12000 entries.
     */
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
		BT_Service.CALORIES_GET = 0;
		BT_Service.CALORIES_GET_1 = 0;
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
		for(int i=0;i<12000;i++ )
		{
			BT_Service.record_calories[i]= 0;
			BT_Service.record_distence[i]= 0;
			BT_Service.record_speed[i]= 0;
			BT_Service.record_pulse[i]= 0;
			BT_Service.record_rpm[i]= 0;
			BT_Service.record_watt[i]= 0;
			BT_Service.record_incline[i]= 0;
			BT_Service.record_hrc_pulse[i]=0;
			
		}
	}
    
    Drawable bitmapToDrawable(Bitmap bm)
    {
    	Drawable img = new BitmapDrawable(bm);
        return img;
    }
    private void set_parms()
    {
		// These fields are read by scale(), so they must be set before any bitmap is scaled,
		// including by the adapter created next.
		width = layout.getWidth();
		height = layout.getHeight();
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDividerHeight(0);
		// Each static cache decodes its image once per process; later instances reuse the bitmap
		// scaled to the layout size of the first instance.
		if(background == null){	
			background = this.decodeFile(R.drawable.bg);
			background = scale(background);
		}
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams list = (RelativeLayout.LayoutParams) BgTop.getLayoutParams();
		// Margins are scaled from a 1080x1920 reference; for a 720x1280 layout the title's top
		// margin below is 1280*230/1920 = 153 after integer division, and the list width is
		// 720*939/1080 = 626.
		list.leftMargin = width*1/1080;
		list.topMargin = height*1/1920;
		BgTop.setLayoutParams(list);
		if(bgtop_b == null){	
			bgtop_b = this.decodeFile(R.drawable.bg_program_top);
			bgtop_b = scale(bgtop_b);
		}
		BgTop.setImageBitmap(bgtop_b);
		RelativeLayout.LayoutParams list1 = (RelativeLayout.LayoutParams) program_top.getLayoutParams();
		list1.leftMargin = width*1/1080;
		list1.topMargin = height*230/1920;
		program_top.setLayoutParams(list1);
		if(program_top_b == null){	
			program_top_b = this.decodeFile(R.drawable.program_title);
			program_top_b = scale(program_top_b);
		}
		program_top.setImageBitmap(program_top_b);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) listview.getLayoutParams();	       
        layoutParams2.leftMargin = width*1/1080;
        layoutParams2.topMargin = height*350/1920;
        listview.setLayoutParams(layoutParams2);
        listview.getLayoutParams().width = width*939/1080;
        listview.setLayoutParams(listview.getLayoutParams());	
    }
    /**
     * Scales each axis independently by layout size over a 720x1280 reference, so the aspect ratio
     * changes when the layout ratio differs; with a 1080x1920 layout both factors are 1.5 and a
     * 720x1280 bitmap becomes 1080x1920.
     */
    private Bitmap scale(Bitmap bitmap)
    {
    	int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float)this.width/720,(float)this.height/1280);
        Bitmap resizeBitPmap=Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix,true);
        return resizeBitPmap;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
	private boolean IS_START_THREAD = false;
	/**
	 * Set in onDestroy and polled by WaitThread on its own thread; volatile so that loop sees the
	 * change.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Loops while PROGRAM is 1 and sends a single message once RUNSTATE becomes 222. It also stops
	 * without sending if PROGRAM changes or the screen is destroyed first.
	 */
	private class WaitThread extends Thread
	{
		@Override
		public void run() {
			// IS_START_THREAD is true only while run() is executing.
			IS_START_THREAD = true;
			while(BT_Service.PROGRAM == 1 && !destroyed)
			{   
				if(BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == 1)
				{
					Message msg = new Message();//用于发送消息，以便接受线程更新界面
					msg.what=BT_Service.PROGRAM;
					ShowPageHeader.sendMessage(msg);
					break;					
				}
			}
			IS_START_THREAD = false;
		}
	}
	
	/**
	 * Feeds the ListView one image row per entry in mode; item ids are the positions themselves.
	 */
	public class MyAdapter extends BaseAdapter{
	    private LayoutInflater myInflater;
	    public MyAdapter(Context context){
	        myInflater = LayoutInflater.from(context);
	    }
	    public int getCount() {
	        return mode.length;
	    }
	    public Object getItem(int position) {
	        return mode[position];
	    }
	    public long getItemId(int position) {
	        return position;
	    }
	    public View getView(int position, View convertView, ViewGroup parent) {
		    // A new row view is inflated on every call.
		    View local = myInflater.inflate(R.layout.program_list, null);
	        mode_photo = (ImageView) local.findViewById(R.id.Mode_photo);
	        if(click){
		        if(id == position)
			    {
			    	// The highlighted cover is decoded and scaled again on each redraw of that
			    	// row, and the result replaces the program field.
			    	program = scale(decodeFile(modeselect[position]));
			    	mode_photo.setImageBitmap(program);			    	
			    }
			    else
		        	mode_photo.setImageBitmap(program_array[position]);    	
	        }
	        else  
	        {
	        	// The first draw of a row decodes and scales its plain image into the static
	        	// cache; later draws reuse it.
	        	if(program_array[position] == null){
	        		program_array[position] = decodeFile(mode[position]);
	        		program_array[position] = scale(program_array[position]);
	        		mode_photo.setImageBitmap(program_array[position]); 
	        	}
	        	else
	        		mode_photo.setImageBitmap(program_array[position]);
	        }
	        return local;
	    }
	}
	public Bitmap decodeFile(int drawable)
	{
	    Bitmap b = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving bitmap memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = null;
		is = this.getResources().openRawResource(
				drawable);
		// decodeStream returns null if the data cannot be decoded, so b can be null; the finally
		// block closes the stream whether or not decoding throws, and close failures are ignored.
		try {
			b = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	    return b;
	}
	
	private String getResourcesIntToString( int nId ){
		
		return getResources().getString( nId );
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to MainActivity and finishes; menu is consumed with no action; any
		// other key is reported as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(CYTENEX_Program.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;			
		}
		return false;
	}
}
