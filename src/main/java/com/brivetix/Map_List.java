/*
 * Shows the saved map routes from the "map" table of the local database as a list, newest first,
 * for at most 50 rows. onCreate copies each row into static parallel arrays, closes the cursor,
 * and the adapter then draws rows only from those arrays. A tap stores the chosen row's date and
 * time in static fields and sets click, which a background thread polls every 500 ms before it
 * opens Google_Map and finishes this screen. After the first layout, the title bitmap is scaled to
 * the measured screen size.
 */
package com.brivetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.widget.TextView;

import com.main.Action_Log_Helper;
import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;
import com.tf35.TF35_Program;

import java.io.IOException;
import java.io.InputStream;

public class Map_List extends Activity {
	/**
	 * Parallel arrays indexed by list position, where index 0 is the newest row. They are static,
	 * so they outlive this activity and stay visible to other classes.
	 */
	public static int[] year = new int[50];
	public static int[] month = new int[50];
	public static int[] day = new int[50];
	public static float[] dis = new float[50];
	public static String[] time = new String[50];
	public static String[] discriptions = new String[50];
	/**
	 * Cleared in every onCreate and set true only when a row is tapped.
	 */
	public static boolean loadMap = false;
	public static boolean useLoadMap = false;
	public static int height = 0;		//螢幕高
	public static int width = 0;		//螢幕寬
	public static int id = 0;
	/**
	 * Counts from the oldest row: with count 5, the top row gives 5 and the bottom row gives 1.
	 */
	public static int choice = 0;
	/**
	 * The full row count of the query, which may be above 50; the adapter caps what it shows.
	 */
	public static int count = 0;
	public static String TIME ;
	public static int YEAR = 0;
	public static int MONTH = 0;
	public static int DAY = 0;
	
	private RelativeLayout layout;
	private ImageView Title;
	private ListView MapList;
	private Cursor cursor;
	private TextView month_day;
	private TextView discription;
	private TextView dis_text;
	private TextView month_text;
	private Bitmap title = null;
	private MyAdapter adapter = null;
	private Action_Log_Helper helper = null;
	private boolean click = false;
	/**
	 * Started at the end of onCreate; destroyed is volatile so that the thread sees onDestroy's
	 * write.
	 */
	private WaitThread wait = new WaitThread();
	private volatile boolean destroyed = false;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//設定Title Bar
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN );	//設定全螢幕顯示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);						//設定為不休眠
		setContentView(R.layout.map_list);
		
		// The arrays are static, so a new query that fills fewer slots would otherwise leave rows
		// from an earlier visit in place.
		for(int i=0;i<50;i++)
		{
			year[i]=0;
			month[i]=0;
			day[i]=0;
			time[i]="";
			dis[i]=0;
			discriptions[i]="";
		}
		
		TF35_Program.program_num = 15;
		TF35_Program.program_name = "Google Map";
		BT_Service.PROGRAM=15;
		useLoadMap=false;
		loadMap=false;
				
		helper = new Action_Log_Helper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordered by id descending so that position 0 is the latest route; the column order
		// matches the getters 0 to 5 below.
		cursor = db.rawQuery("select YEAR, MONTH, DAY, TIME, DISTANCES, Description from map order by id desc", null);
		count = cursor.getCount();
		
		// If the first row's YEAR is null, nothing is copied, but count still holds the row count.
		if(cursor.moveToFirst() && !cursor.isNull(0))
		{	
			for(int i = 0 ; i < cursor.getCount() && i < year.length ; i++)
			{
				year[i] = cursor.getInt(0);
				month[i] = cursor.getInt(1);
				day[i] = cursor.getInt(2);
				time[i] = cursor.getString(3);
				dis[i] = cursor.getFloat(4);
				discriptions[i]= cursor.getString(5);
				cursor.moveToNext();
			}
		}
		// Closed at once, because the adapter reads only the arrays and never the cursor.
		cursor.close();
		db.close();
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		Title = (ImageView) findViewById(R.id.Title);
		MapList = (ListView) findViewById(R.id.MapList);
		adapter = new MyAdapter(this);
		MapList.setAdapter(adapter);
		MapList.setVerticalScrollBarEnabled(false);		//隱藏右側滾動軸
		MapList.setDividerHeight(8);
		MapList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Map_List.id = position;
				Map_List.choice = Map_List.count - position;
				Map_List.loadMap = true;
				Map_List.useLoadMap = true;
				click = true;
				Map_List.YEAR=year[Map_List.id];
				Map_List.MONTH=month[Map_List.id];
				Map_List.DAY=day[Map_List.id];
				Map_List.TIME=""+time[Map_List.id];
				
				adapter.notifyDataSetChanged();
			}
		});
		
		// Width and height are zero until layout, so scaling waits for the first layout pass; the
		// listener removes itself so that this runs once.
		ViewTreeObserver vto = layout.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			public void onGlobalLayout() {  
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);						
				set_parms();				
			}  
		}); 
		wait.start();
	}
	
	private void set_parms()
	{
		width=layout.getWidth();
		height=layout.getHeight();
		
		if(title==null)
		{
			title = decodeFile(R.drawable.maps_list_title);
			title = scale(title);
		}
		Title.setImageBitmap(title);
	}
	
	/**
	 * The factors are the layout size divided by 720x1280. For a 1080x1920 layout both are 1.5, so
	 * a bitmap 400 px wide becomes 600 px.
	 */
	private Bitmap scale(Bitmap src)
	{
		int bmWidth		= src.getWidth();
		int bmHeight	= src.getHeight();
		float scaleX	= 720f;				//被縮放的座標系永遠是UI編輯器上的解析度
		float scaleY	= 1280f;
		float sWidth	= width/scaleX;
		float sHeight	= height/scaleY;
		Matrix matrix = new Matrix();
		matrix.postScale(sWidth, sHeight);
		return Bitmap.createBitmap(src, 0, 0, bmWidth, bmHeight, matrix, true);
	}
	
	public Bitmap decodeFile(int f)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, and the stream is closed in finally even
		// when decoding throws.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		InputStream is = getResources().openRawResource(f);
		try
		{
			return BitmapFactory.decodeStream(is, null, o);
		}
		finally
		{
			try { is.close(); } catch (IOException e) { }
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Makes WaitThread leave its loop without starting Google_Map.
		destroyed = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Menu is consumed. Back and home both open MainActivity and finish; other keys return
		// false for default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.setClass(Map_List.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            Intent intent = new Intent();
            intent.setClass(Map_List.this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
		
		return false;
	}
	
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater myInflater;
		 
		public MyAdapter(Context c)
		{
			myInflater = LayoutInflater.from(c);
		}
		
		public int getCount()
		{
			// Keeps positions inside the 50-slot arrays when the table has more rows.
			return Math.min(count, year.length);
		}
		
		public Object getItem(int arg0)
		{
			return arg0;
		}
		
		public long getItemId(int arg0)
		{
			return arg0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new view is inflated on every call and convertView is not reused, so the TextView
			// fields always point at the last row drawn.
			convertView = myInflater.inflate(R.layout.map_data_list,null);		//設定item畫面套用map_data_list.xml檔
			month_day = (TextView) convertView.findViewById(R.id.Month_Day);
			discription = (TextView) convertView.findViewById(R.id.Discription);
			dis_text = (TextView) convertView.findViewById(R.id.Dis);
			
			// The year/month header shows on the first row and wherever the month differs from the
			// row above; otherwise it is hidden. Months 5, 5, 4 put headers on rows 0 and 2.
			if (position <= count-1)
			{
				if(position == 0)
				{
					month_text = (TextView) convertView.findViewById(R.id.Month_text);
					month_text.setText(year[position]+"/"+month[position]);
				}
				else if(month[position]!=month[position-1])
				{
					month_text = (TextView) convertView.findViewById(R.id.Month_text);
					month_text.setText(year[position]+"/"+month[position]);
				}
				else if(month[position]==month[position-1])
				{
					month_text = (TextView) convertView.findViewById(R.id.Month_text);
					month_text.setVisibility(View.GONE);
				}
					
				month_day.setText("Date : " + month[position] + "/" + day[position]);
				discription.setText(discriptions[position]+"");
				// Values above 20 are cut to an integer with " m", and others print as the float
				// with " km". So 35.7 shows "Dis : 35 m" and 12.5 shows "Dis : 12.5 km".
				if(dis[position]>20)
					dis_text.setText("Dis : " + (int)dis[position] + " m");
				else
					dis_text.setText("Dis : " + dis[position] + " km");
			}
			
			return convertView;
		}
	}
	
	private class WaitThread extends Thread		//等待使用者點選地圖後開啟地圖畫面
	{
		public WaitThread()
		{
			
		}

		@Override
		public void run()   
		{
			// Both branches sleep 500 ms. The loop ends when a row is tapped or the activity is
			// destroyed.
			do
			{
		        try
		        {
		            if(BT_Service.PROGRAM!=0)
		            	Thread.sleep(500);		//每 500 毫秒檢查一次
		            else
		            	Thread.sleep(500);	
		        }
		        catch (InterruptedException e)
		        {
		        	
		        }
		    }while(click==false && !destroyed);
			if(destroyed)
				return;
			
			Intent intent = new Intent();
			intent.setClass(Map_List.this, Google_Map.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Message 100 opens Google_Map and finishes, the same step WaitThread takes after a tap.
	 */
	private Handler handler = new Handler()
	{
	    public void handleMessage (Message msg)			//當執行handler.sendEmptyMessage()時會接收到此訊息
	    {
	    	super.handleMessage(msg);
	    	switch(msg.what)
	    	{
	    	    case 100:
		    		    Intent intent = new Intent();
		    	        intent.setClass(Map_List.this, Google_Map.class);
		    	        startActivity(intent);
		    	        Map_List.this.finish();
		    	        
	    		break;
	    		
	    	}
	    }
    };
}
