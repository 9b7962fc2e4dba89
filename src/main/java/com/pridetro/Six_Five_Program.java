/*
 * Shows a full-screen list of seven workout program images and sends the user on to the setup
 * screen for the one tapped. Sizing and bitmap scaling wait until the root layout has real
 * dimensions, because every image and margin is scaled from the layout's width and height against
 * a 720x1280 or 1080x1920 base. A tap stores the program code in BT_Service.PROGRAM, redraws the
 * list with the tapped row highlighted, and posts a message to a handler. The handler picks the
 * next activity from BT_Service.PROGRAM and finishes this one.
 */
package com.pridetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import android.widget.RelativeLayout.LayoutParams;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Six_Five_Program extends Activity implements View.OnClickListener
{
	/**
	 * Program codes written to BT_Service.PROGRAM; list position n maps to code n+1, so position 0
	 * gives CONST_P1.
	 */
	public static final int CONST_P1=0x01;
	public static final int CONST_P2=0x02;
	public static final int CONST_P3=0x03;
	public static final int CONST_P4=0x04;
	public static final int CONST_P5=0x05;
	public static final int CONST_P6=0x06;
	public static final int CONST_P7=0x07;
	
	private ImageView BgTop;

	private ImageView program_top;
	private RelativeLayout layout;
	private ListView listview;
	private MyAdapter adapter = null;

	public boolean click = false;
	public boolean start = false;
	private ImageView mode_photo;
	/**
	 * Static, so a decoded and scaled bitmap stays cached across instances of this activity;
	 * set_parms only decodes when the field is still null.
	 */
	private static Bitmap background;
	private static Bitmap bgtop_b;
	private static Bitmap program_top_b;
	private static Bitmap program;
	private static Bitmap program1;
	private static Bitmap program2;
	private static Bitmap program3;
	private static Bitmap program4;
	private static Bitmap program5;
	private static Bitmap program6;
	private static Bitmap program7;
	/**
	 * Built when the class loads, while the seven fields are still null, so every slot starts null
	 * and getView fills it on first use.
	 */
	private static Bitmap[] program_array={program1,program2,program3,program4,program5,program6,program7};
	private int width = 0;
	private int height = 0;
	public static String program_name;	
	/**
	 * Position of the last tapped row; getView compares each row against it to pick the
	 * highlighted image.
	 */
	public static int id = 0;
	public static int program_num=0;
	/**
	 * Normal row images, in list order; getCount returns this array's length, so the list has
	 * seven rows.
	 */
	private int[] mode ={ R.drawable.manual,R.drawable.cardio,
			R.drawable.fat_burn, R.drawable.interval, R.drawable.training,R.drawable.custom,
			R.drawable.hrc };
	/**
	 * Highlighted variants, indexed in the same order as mode.
	 */
	private int[] modeselect ={ R.drawable.manual_cover,R.drawable.cardio_cover,
			R.drawable.fat_burn_cover, R.drawable.interval_cover, R.drawable.training_cover,R.drawable.custom_cover,
			R.drawable.hrc_cover };
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.program);
		
		// Only when RUNSTATE is 444 or 111 are the workout counters and records reset before the
		// list is shown.
		if(BT_Service.RUNSTATE==444||BT_Service.RUNSTATE==111){
			initial();
		}
		
		BT_Service.clearParam();
		layout = (RelativeLayout) findViewById(R.id.layout);
		BgTop = (ImageView) findViewById(R.id.Background_top);
		program_top = (ImageView) findViewById(R.id.Program_top);
		listview = (ListView) findViewById(R.id.Program_list);
		listview.setVerticalScrollBarEnabled(false );
		listview.setDividerHeight(0);

		
				
		// The layout has zero width and height until it is first measured, so sizing and image
		// loading wait for the first global layout.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener first keeps set_parms to one run; otherwise it would run
				// again on each later layout pass, including those its own setLayoutParams calls
				// trigger.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				id = position;
				// Every position from 0 to 6 has a case, so PROGRAM always ends up between 1 and 7
				// here.
				switch (id) {
				case 0:
					BT_Service.PROGRAM=CONST_P1;
					break;
				case 1:
					BT_Service.PROGRAM=CONST_P2;
					break;
				case 2:
					BT_Service.PROGRAM=CONST_P3;
					break;
				case 3:
					BT_Service.PROGRAM=CONST_P4;
					break;
				case 4:
					BT_Service.PROGRAM=CONST_P5;
					break;
				case 5:
					BT_Service.PROGRAM=CONST_P6;
					break;
				case 6:
					BT_Service.PROGRAM=CONST_P7;
					break;
				}
				BT_Service.ChoiceProgram=true;
				
				click = true;
				// Makes getView run again for the visible rows, so the tapped row now shows its
				// cover image.
				adapter.notifyDataSetChanged();

				Message demo = new Message();
				// The handler switches on BT_Service.PROGRAM, not on msg.what, so PROGRAM must be
				// set before this message is sent.
				demo.what=BT_Service.PROGRAM;
				ShowPageHeader.sendMessage(demo);
			}

		});

	}
	
	 /**
	  * Puts the shared workout state back to a fresh session: counters zeroed, the three count
	  * fields set to -1, a 30:00 default time, and time chosen as the only goal.
	  */
	 public void initial(){
		 BT_Service.HR=70;
		 BT_Service.PULSE_TARGET=0;
		 BT_Service.PROGRAM=0;
		 BT_Service.SetGoal_PROGRAM=0;
		 BT_Service.MIN_SEN=30;   // 初始
		 BT_Service.SEC_SEN=0;   // 初始
		 BT_Service.MINUTE=0;   // 儲存MIN
		 BT_Service.SECOND=0;
		 BT_Service.PULSE_GET=0;   // 心跳
		 BT_Service.DISTANCE_GET=0;   // 距離
		 BT_Service.CALORIES_GET=0;   // 卡洛里
		 BT_Service.CALORIES_GET_1=0;   // 卡洛里
		 BT_Service.SPEED_GET=0;   // 速度
		 BT_Service.INCLINE_GET=0;   // 坡度
		 BT_Service.hrc_count=-1;
		 BT_Service.count=-1;
		 BT_Service.datacount=-1;
		 BT_Service.SPEED=0;
		 BT_Service.DISTANCE=0;
		 BT_Service.CALORIES=0;
		 BT_Service.SEC_COUNT=0;
		 BT_Service.end_count=0;
		 BT_Service.PULSE_MAX=0;
		 
		 // Assumes each record array has at least 12000 entries; a shorter one would throw
		 // ArrayIndexOutOfBoundsException.
		 for (int i=0;i<12000;i++){
			 BT_Service.record_calories[i]=0;
			 BT_Service.record_distence[i]=0;
			 BT_Service.record_speed[i]=0;
			 BT_Service.record_pulse[i]=0;
			 BT_Service.record_rpm[i]=0;
			 BT_Service.record_watt[i]=0;
			 BT_Service.record_incline[i]=0;
			 BT_Service.record_hrc_pulse[i]=0;
		 }
		 Set_Goal.choice_cal=false;
		 Set_Goal.choice_dis=false;
		 Set_Goal.choice_time=true;
	 }
	
	
	Drawable bitmapToDrawable(Bitmap bitmap)
	{
		return (Drawable) new BitmapDrawable(bitmap);
	}

	/**
	 * Runs once from the global layout callback, after the layout has a size, which scale and the
	 * margin math both need.
	 */
	private void set_parms()
	{
		width = layout.getWidth();
		height = layout.getHeight();

		// The adapter is attached only here, so the list stays empty until the first layout pass
		// is done.
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setVerticalScrollBarEnabled(false );
		listview.setDividerHeight(0);

		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		LayoutParams layoutParams = (LayoutParams) BgTop.getLayoutParams();
		// Integer division: a 1080-wide layout gives a margin of 1, and anything narrower than
		// 1080 gives 0.
		layoutParams.leftMargin = (int) (width / 1080);
		layoutParams.topMargin = (int) (height / 1920) ;
		BgTop.setLayoutParams(layoutParams);

		if (bgtop_b == null)
			bgtop_b = scale(decodeFile(R.drawable.bg_program_top));
		BgTop.setImageBitmap(bgtop_b);

		LayoutParams layoutParams1 = (LayoutParams) program_top
				.getLayoutParams();
		layoutParams1.leftMargin = (int) (width / 1080 );  
		// Scales a 230-pixel offset on a 1920-high design; for a 1280-high layout, 1280*230/1920 =
		// 153.
		layoutParams1.topMargin = (int) (height * 230 / 1920);
		program_top.setLayoutParams(layoutParams1);

		if (program_top_b == null)
			program_top_b = scale(decodeFile(R.drawable.program_title));
		program_top.setImageBitmap(program_top_b);

		LayoutParams layoutParams2 = (LayoutParams) listview.getLayoutParams();
		layoutParams2.leftMargin = (int) (width / 1080);  
		layoutParams2.topMargin = (int) (height * 350 / 1920);
		listview.setLayoutParams(layoutParams2);

		// On a 720-wide layout the list is 720*939/1080 = 626 pixels wide.
		listview.getLayoutParams().width = (int) (width * 939 / 1080);
		listview.setLayoutParams(listview.getLayoutParams());

	}
	
	 /**
	  * Resizes a bitmap by the layout size over a 720x1280 base; a 1080x1920 layout gives a factor
	  * of 1.5 on both axes. Needs width and height set first, because zero would give a zero
	  * scale.
	  */
	 private Bitmap scale(Bitmap src)
	    {
	    	Bitmap bit = null;
	    	int w = src.getWidth();
	        int h = src.getHeight();
	        Matrix matrix = new Matrix();
	    	matrix.postScale(((float)width/720),((float)height/1280)); //長寬縮放比例
	    	bit = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);

	    	return bit;
	    }

	/**
	 * Decodes a drawable resource as RGB_565, two bytes per pixel with no alpha, and closes the
	 * stream even when decoding throws. An IOException on close is ignored.
	 */
	public Bitmap decodeFile(int ID)

	{

		Bitmap b = null;

		Options opt = new Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;

		opt.inInputShareable = true;

		// get input stream

		InputStream is = getResources().openRawResource(ID);

		try {
			b = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return b;

	}

	@Override
	public void onClick(View Program)
	{
	}

	/**
	 * Created on the thread that builds the activity, so messages sent from the click listener run
	 * on that thread after the click callback returns.
	 */
	private Handler ShowPageHeader = new Handler(){         
		@Override          
		public void handleMessage(Message msg) {
			Intent intent = new Intent(); 
			// When RUNSTATE is 777, the user goes back to MainActivity whatever program was
			// picked.
			if(BT_Service.RUNSTATE==777){
				intent.setClass(Six_Five_Program.this, MainActivity.class);
				startActivity(intent);
				Six_Five_Program.this.finish(); 
			}else{
				// Programs 1 to 5 share Set_Goal, 6 opens Set_Custom and 7 opens Set_HRC. Each
				// case stores the program's display name and number in static fields before it
				// leaves.
				switch(BT_Service.PROGRAM){				
				case CONST_P1:
					program_name = getResourcesIntToString(R.string.ma_01);
					program_num=1;
					intent.setClass(Six_Five_Program.this, Set_Goal.class);
					startActivity(intent);
					Six_Five_Program.this.finish(); 
					 				
					break;
				case CONST_P2:
					program_name = getResourcesIntToString(R.string.ma_65_02);
					program_num=2;
					intent.setClass(Six_Five_Program.this, Set_Goal.class);
					startActivity(intent);
					Six_Five_Program.this.finish(); 
					
					break;
				case CONST_P3:
					
					program_name = getResourcesIntToString(R.string.ma_65_03);
					program_num=3;
					intent.setClass(Six_Five_Program.this, Set_Goal.class);
					startActivity(intent);
					Six_Five_Program.this.finish(); 
					
					break;
				case CONST_P4:
					program_name = getResourcesIntToString(R.string.ma_65_04);
					program_num=4;
					intent.setClass(Six_Five_Program.this, Set_Goal.class);
					startActivity(intent);
					Six_Five_Program.this.finish(); 
					
					break;

				case CONST_P5:
					program_name = getResourcesIntToString(R.string.ma_0E);
					program_num=5;
					intent.setClass(Six_Five_Program.this, Set_Goal.class);
					startActivity(intent);
					Six_Five_Program.this.finish(); 
					
					break;

				case CONST_P6:
					program_name = getResourcesIntToString(R.string.ma_65_06);	
					program_num=6;
					intent.setClass(Six_Five_Program.this, Set_Custom.class);
					startActivity(intent);
					Six_Five_Program.this.finish();
					
					break;
				case CONST_P7:
					program_name = getResourcesIntToString(R.string.ma_05);
					program_num=7;
					intent.setClass(Six_Five_Program.this, Set_HRC.class);
					startActivity(intent);
					Six_Five_Program.this.finish();
				
				break;
				}
				if(BT_Service.PROGRAM!=0){
									
				}
			}

		}};
	 
	 private String getResourcesIntToString(int id)
	    {
	    	Resources res=getResources();
	    	return res.getString(id);
	    }
	   

	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater myInflater;

		public MyAdapter(Context context)
		{
			myInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return mode.length; // ListView item count
		}

		public Object getItem(int position)
		{
			return mode[position]; // item
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a new row each time instead of reusing convertView, and points the shared
			// mode_photo field at this row's image.
			View view = myInflater.inflate(R.layout.program_list, null);
			mode_photo = (ImageView) view.findViewById(R.id.Mode_photo);

					
			// After a tap, only the tapped row is decoded again, from its cover image; the other
			// rows use the bitmaps cached in program_array.
			if (click){
				
				if (id == position ){
					program=scale(decodeFile(modeselect[position]));
					mode_photo.setImageBitmap(program);
				}else{
					mode_photo.setImageBitmap(program_array[position]);
				}
			}else{
				
				// Before any tap, each row's normal image is decoded and scaled once, then reused
				// from program_array.
				if(program_array[position]==null){
					program_array[position]=scale(decodeFile(mode[position]));
					mode_photo.setImageBitmap(program_array[position]);
				}else{
					mode_photo.setImageBitmap(program_array[position]);				
				}								
			}

			return view;
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back always returns to MainActivity and closes this screen. Menu is consumed and does
		// nothing. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.setClass(Six_Five_Program.this, MainActivity.class);
			startActivity(intent);
			Six_Five_Program.this.finish();

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}

		return false;
	}

}
