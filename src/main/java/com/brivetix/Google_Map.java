/*
 * Shows a route either as a live web map page where points are picked or as a saved picture with
 * stored elevations, and turns the route's elevations into BT_Service.DISTANCE and per-point
 * map_incline values. The page calls back through JavaScriptInterface, which fills the static
 * Elevation array and posts codes 200 or 300 to resize the views. A background thread polls
 * BT_Service.RUNSTATE and posts 500 while running and 600 at the end, which saves the route and
 * opens Report. Much state is static and shared with other screens, including Map_List's selection
 * and its loadMap flag. set_parms runs once, after the first layout, and sizes views from the
 * display width read in onCreate.
 */
package com.brivetix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.main.Action_Log_Helper;
import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;
import com.tf35.TF35_Program;

public class Google_Map extends Activity implements View.OnClickListener{
	
	public static int Distance;
	/**
	 * Display size in pixels, read in onCreate; sizes below scale against a 1080-wide or 720x1280
	 * base.
	 */
	public static float width, height;
	
	private Map_Data DataView;
	private WebView GoogleMap;
	private RelativeLayout layout;
	private TextView title;
	private LinearLayout HideImage,Data;
	/**
	 * Static, so decoded bitmaps outlive this instance; background is decoded only the first time.
	 */
	private static Bitmap map_image,background;
	
	public String TIME,Time="";
	/**
	 * end counts Back presses made while RUNSTATE is 222.
	 */
	private int rows_num=0,data_row_count=0,end=0;
	public static int YEAR,MONTH,DAY;
	public String imageInSD;
	public static String Image;
	/**
	 * store is set once the handler has switched to the data view; Start is set by the polling
	 * thread while running and gates saveRoute.
	 */
	public static boolean store=false,Start=false;
	private SQLiteDatabase DB;
	/**
	 * Route length, which saveRoute formats as km, and the highest and lowest elevation among the
	 * valid samples.
	 */
	public static float distance,heightest,lowtest;
	public String description;
	public static int points;
	private ImageView MapImage;
	private Cursor cursor;
	private static final String MAP_URL = "file:///android_asset/google_map.html";
	private VIEW_INVALIDATE start=new VIEW_INVALIDATE();
	private Action_Log_Helper helper = null;
	public static boolean useLoadMap=false;
	/**
	 * Holds up to 200 samples; only the first points entries are valid.
	 */
	public static float[] Elevation=new float[200];

	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.map);
		
		width=this.getWindowManager().getDefaultDisplay().getWidth();
		height=this.getWindowManager().getDefaultDisplay().getHeight();
		
		// States 444 and 111 reset the workout fields before the screen is built.
		if(BT_Service.RUNSTATE == 444 || BT_Service.RUNSTATE == 111){
			initial();
		}

		layout=(RelativeLayout)findViewById(R.id.layout);
		title=(TextView)findViewById(R.id.Title);
		MapImage=(ImageView)findViewById(R.id.MapImage);
		GoogleMap=(WebView)findViewById(R.id.Webview);
		HideImage=(LinearLayout)findViewById(R.id.Report_image);

		Data=(LinearLayout)findViewById(R.id.Data);
		DataView=new Map_Data(this);
		Data.addView(DataView);
		// DataView is drawn in software rather than on a hardware layer.
		DataView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener(){
					@Override
					public void onGlobalLayout() {
						// Global layout fires on every layout pass; removing the listener first
						// makes set_parms run only once, when view sizes are known.
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						set_parms();
					}
				});

		// Started last because the handler it posts to touches the views found above.
		start.start();
	}	
	
	public class JavaScriptInterface {
		
		@JavascriptInterface
		public void callJavaMethod(boolean load,float[] elevation,float dist,int points){
			if(!load){
				Message message = new Message();
	        	message.what = 200;
	        	handler.sendMessage(message);
			}else{
				Message message = new Message();
	        	message.what = 300;
	        	handler.sendMessage(message);
			}
			heightest=elevation[0];
			lowtest=elevation[0];
			
			for(int i=0;i<elevation.length;i++){
				Elevation[i]  = elevation[i];
				if(elevation[i]>heightest){
					heightest=elevation[i];
				}
				if(elevation[i]<lowtest){
					lowtest=elevation[i];
				}
			}
			
			// Rounds to the nearest whole unit and multiplies by 100, with 100 as the floor: 2.6
			// gives 2600%1000=600, so (int)(3.6)*100=300; 2.4 gives 200; 0.5 gives 100.
			distance=dist;
			if(dist<1) BT_Service.DISTANCE=100;
			else if((dist*1000%1000)>=500)
				BT_Service.DISTANCE=((int)(dist/1+1))*100;
			else 
				BT_Service.DISTANCE=((int)(dist/1))*100;
			Google_Map.points=points;
			// Each incline is the rise between whole-number elevations, with drops set to 0 and
			// rises capped at 15: samples 10.7, 12.2, 40 give 0, 2, then 28 capped to 15.
			BT_Service.map_incline[0]=0;
			for(int i=1;i<points;i++){
				if((int)elevation[i]-(int)elevation[i-1]<0){
					BT_Service.map_incline[i]=0;
				}else{
					BT_Service.map_incline[i]=(int)elevation[i]-(int)elevation[i-1];
					if(BT_Service.map_incline[i]>15) BT_Service.map_incline[i]=15;
				}
			}
		}
		
		@JavascriptInterface
		public void callJavaMethod(){
			Intent intent = new Intent();
			intent.setClass(Google_Map.this, Map_List.class);
			startActivity(intent);
			Google_Map.this.finish();
		}
		
		@JavascriptInterface
		public void callJavaMethod(String image){
			// Kept for saveRoute, which reads it as a data URL.
			Image=image;
		}
	}
	
    /**
     * Reports true as soon as any network is CONNECTED, and false when there is no
     * ConnectivityManager.
     */
    public boolean isNetworkAvailable() {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
    	if (cm == null) {
    		return false;
    	} else {
    		NetworkInfo[] info = cm.getAllNetworkInfo();
    		if (info != null) {
    			for (int i = 0; i < info.length; i++) {
    				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
    					return true;
    				}
    			}
    		}
    	}
		return false;
	}
	
	private void set_parms(){

		if(background==null){
			background=scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));

		// A live map when online and not opening a saved route; otherwise the saved picture and
		// data are shown.
		if(isNetworkAvailable() && !Map_List.loadMap){
			
			Data.setVisibility(View.GONE);
			MapImage.setVisibility(View.GONE);
			
			// Unit 0 is pixels, so the text is 55 px on a 1080-wide screen and scales with width.
			title.setTextSize(0, width*55/1080);
			title.setText("Add Points By Clicking On The Map !");
			GoogleMap.setVisibility(View.VISIBLE);
			GoogleMap.getSettings().setJavaScriptEnabled(true);
			/* 讓webview連結時跳到開在自己的webview，而不是開啟內建的瀏覽器 */
			GoogleMap.setWebViewClient(new WebViewClient());
			// The page reaches the callbacks above under the script name "android".
			GoogleMap.addJavascriptInterface(new JavaScriptInterface(), "android");
			GoogleMap.loadUrl(MAP_URL);
			
		}else if(Map_List.loadMap || !isNetworkAvailable()){
			GoogleMap.setVisibility(View.GONE);
			MapImage.setVisibility(View.VISIBLE);
			Data.setVisibility(View.VISIBLE);
			
			LoadMapData();
			
			ViewGroup.LayoutParams p = title.getLayoutParams();
	        // 150 px tall at 1080 width; setting the params again applies the change.
	        p.height = (int)(1.5 * (width*100/1080));

	        title.setLayoutParams(title.getLayoutParams());
			title.setTextSize(0, width*60/1080);
			title.setText(""+description);
			
			if(map_image!=null){
			
			int map_image_width = map_image.getWidth(); 
			int map_image_height = map_image.getHeight();  
			Matrix map_matrix = new Matrix();  
			
			// A uniform scale keeps the aspect ratio and makes the picture 1.5*720*(width/1080)
			// wide: a 540-wide picture on a 1080 screen gets factor 2 and ends 1080 wide.
			int factor=720;
			map_matrix.postScale(1.5f*(factor/(float)map_image_width*(width/1080)),
					1.5f*(factor/(float)map_image_width*(width/1080)));
	        
	        MapImage.setImageBitmap(Bitmap.createBitmap(map_image, 0, 0, 
	        		map_image_width, map_image_height, map_matrix, true));
			}
	        
	        // Recomputes the range over the samples loaded from the database, which DataView uses
	        // to draw.
	        heightest=Elevation[0];
			lowtest=Elevation[0];
	        
	        for(int i=0;i<points;i++){
	        	if(Elevation[i]>heightest){
					heightest=Elevation[i];
				}
				if(Elevation[i]<lowtest){
					lowtest=Elevation[i];
				}
	        }
	        
			// Same rounding to hundreds as in callJavaMethod.
			if(distance<1){
				BT_Service.DISTANCE=100;
			}else if((distance*1000%1000)>=500){
				BT_Service.DISTANCE=((int)(distance/1+1))*100;
			}else{
				BT_Service.DISTANCE=((int)(distance/1))*100;
			}

			BT_Service.map_incline[0]=0;
			for(int i=1;i<points;i++){
				if((int)Elevation[i]-(int)Elevation[i-1]<0){
					BT_Service.map_incline[i]=0;
				}else{
					BT_Service.map_incline[i]=(int)Elevation[i]-(int)Elevation[i-1];
					if(BT_Service.map_incline[i]>15) BT_Service.map_incline[i]=15;
				}
			}

			DataView.invalidate();
		}
		
		// Cleared so handler code 500 performs its one-time switch again.
		store=false;
	}
	
	/**
	 * Reads the route chosen in Map_List: its map row by date and time, its elevations from
	 * MapData_<choice> in id order, then its picture from external storage.
	 */
	public void LoadMapData(){
		helper = new Action_Log_Helper(this);
		DB = helper.getReadableDatabase();
		String sql = "select YEAR, MONTH, DAY, TIME, POINT, DISTANCES, Description"+" from map" 
				+ " where YEAR=? AND MONTH=? AND DAY=? AND TIME=?";
		cursor = DB.rawQuery(sql, new String[] { String.valueOf(Map_List.YEAR), String.valueOf(Map_List.MONTH), String.valueOf(Map_List.DAY), Map_List.TIME });
		rows_num = cursor.getCount();
		
		// When several rows match, the last one wins. TIME is set only here; without a matching row
		// there is no picture to load.
		if (cursor.moveToFirst() && !cursor.isNull(0)) {
			for(int i=0; i<rows_num; i++){
				YEAR = cursor.getInt(0);
				MONTH = cursor.getInt(1);
				DAY = cursor.getInt(2);
				TIME = cursor.getString(3);
				points = cursor.getInt(4);
				distance = cursor.getFloat(5);
				description = cursor.getString(6);
				cursor.moveToNext(); 					
			}
		}
		
		DB = helper.getReadableDatabase();//開資料庫 
		cursor.close();
		cursor = DB.rawQuery("select ELEVATIONS from MapData_"+Map_List.choice+" order by id asc", null);	//抓到紀錄資料
		data_row_count = cursor.getCount();//回傳有幾列
		
		if(cursor.moveToFirst() && !cursor.isNull(0)){
			for(int i=0;i<data_row_count;i++){
				
				// One elevation per row, in insertion order.
				Elevation[i] = cursor.getFloat(0);
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		DB.close();
		
		if(TIME==null){
			map_image=null;
			return;
		}
		
		// Drops the colons so "08:05:09" becomes "080509", which matches the name saveRoute gives
		// the picture.
		String[] date = TIME.split(":");
		for(String out : date){
			Time+=out;	
		}

		imageInSD = Environment.getExternalStorageDirectory().getPath()+"/steelflex_fitness/Map_"
				+ YEAR + "_" + MONTH + "_" + DAY + "_" + Time + ".jpg";
		
		// Returns null when the file is absent or unreadable; set_parms then shows no picture.
		map_image=BitmapFactory.decodeFile(imageInSD);
	}
	
	/**
	 * Saves the route of a map run where Map_List and LoadMapData read it: a row of the map table,
	 * the route's elevations in MapData_<row id>, and its picture as Map_<Y>_<M>_<D>_<time>.jpg.
	 * Only a route picked on the live map is saved, once per run.
	 */
	private void saveRoute() {
		// Returns for a saved route, a run not seen, or an empty route; clearing Start makes later
		// calls in the same run return here.
		if (Map_List.loadMap || !Start || points < 1) return;
		Start = false;
		Calendar c = Calendar.getInstance();
		// Zero-padded, so 9:05:03 is stored as "09:05:03".
		String time = String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		// Calendar.MONTH counts from 0, hence +1 here and in the MONTH column.
		String file = "Map_" + c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + "_" + time.replace(":", "") + ".jpg";
		ContentValues row = new ContentValues();
		row.put("Description", String.format("%.1f km route", distance));
		row.put("Image", file);
		row.put("YEAR", c.get(Calendar.YEAR));
		row.put("MONTH", c.get(Calendar.MONTH) + 1);
		row.put("DAY", c.get(Calendar.DATE));
		row.put("TIME", time);
		row.put("POINT", points);
		row.put("DISTANCES", distance);
		helper = new Action_Log_Helper(this);
		DB = helper.getWritableDatabase();
		// The new row id names the table holding this route's elevations.
		long id = DB.insert("map", null, row);
		DB.execSQL("create table if not exists MapData_" + id + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ELEVATIONS)");
		for (int i = 0; i < points; i++) {
			ContentValues sample = new ContentValues();
			sample.put("ELEVATIONS", Elevation[i]);
			DB.insert("MapData_" + id, null, sample);
		}
		DB.close();
		// The page's picture of the map is a data URL; without one, the map view is drawn.
		Bitmap picture = null;
		if (Image != null) {
			// Decodes the text after the first comma, dropping a data URL's header; with no comma,
			// indexOf gives -1 and the whole string is decoded.
			byte[] bytes = Base64.decode(Image.substring(Image.indexOf(',') + 1), Base64.DEFAULT);
			picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		if (picture == null) {
			picture = convertViewToBitmap(GoogleMap, (int) width, (int) height);
		}
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/steelflex_fitness");
		folder.mkdirs();
		// Try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(folder, file))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Draws the view's current content into a new ARGB bitmap of the given size; any area the view
	 * does not cover stays blank.
	 */
	public static Bitmap convertViewToBitmap(WebView view,int bitmapWidth,int bitmapHeight){  
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);  
        view.draw(new Canvas(bitmap));
        return bitmap;  
    }

	/**
	 * Only id 1 shows anything; its listener does nothing, so the button just dismisses the
	 * notice.
	 */
	private void showdialog(int id){
		DialogInterface.OnClickListener ClickListener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		
		builder.setTitle(R.string.his_Notice);
		
		if(id==1){
			builder.setMessage(R.string.common_safety_key);
			builder.setNeutralButton(R.string.common_ok, ClickListener);
			builder.show();
		}
	}

	Drawable bitmapToDrawable(Bitmap bm){
		Drawable drawable=new BitmapDrawable(bm);
		return drawable;
	}
	
	/**
	 * Stretches from the 720x1280 design to the screen: on 1080x1920 both factors are 1.5.
	 */
	private Bitmap scale(Bitmap bitmap){
		int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        Matrix matrix = new Matrix();  
        float scaleWidht;  
        float scaleHeight;  
        scaleWidht=Google_Map.width/720;
        scaleHeight=Google_Map.height/1280;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
        
        return resizeBmp;
	}
	
	/**
	 * RGB_565 stores two bytes per pixel, half of ARGB_8888, and keeps no alpha.
	 */
	public Bitmap decodeFile(int image){
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565; 
        options.inPurgeable = true; 
        options.inInputShareable = true; 
        InputStream is = Google_Map.this.getResources().openRawResource(image); 
        Bitmap mBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
        	is.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
		
		return mBitmap;
	}
	
	private void showToast(int IdRes) {
        Toast.makeText(this, IdRes, Toast.LENGTH_LONG).show();
    }
	
	/**
	 * Runs on the UI thread for the polling thread and the page callbacks: 200 shortens the map to
	 * width*1280/1080 px and shows the data, 300 restores full height, 400 shows the notice, 500
	 * switches once to the data view then redraws it, 600 saves and opens Report.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 200:
				GoogleMap.getLayoutParams().height = (int)(width*1280/1080);
				GoogleMap.setLayoutParams(GoogleMap.getLayoutParams());	
				Data.setVisibility(View.VISIBLE);
				DataView.invalidate();
				break;
			case 300:
				GoogleMap.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				GoogleMap.setLayoutParams(GoogleMap.getLayoutParams());	
				Data.setVisibility(View.GONE);
				break;
			case 400:
				showdialog(1);
				break;
			case 500 :	
				if(!store){
					// Asks the page to run its saveWebView script before it is hidden.
					GoogleMap.loadUrl("javascript:saveWebView()");
					title.setVisibility(View.GONE);
					GoogleMap.setVisibility(View.GONE);
					MapImage.setVisibility(View.GONE);
					Data.setVisibility(View.VISIBLE);
					store=true;
				}
				
				DataView.invalidate();
				break;
			case 600:
				saveRoute();
				Intent intent = new Intent();   
			    intent.setClass(Google_Map.this, Report.class);
			    startActivity(intent);    
			    Report_Image Image=new Report_Image(Google_Map.this);
			    HideImage.addView(Image);
			    Google_Map.this.finish();
				break;
			}
		}

	};
	
	/**
	 * Polls RUNSTATE about every 500 ms: 222 posts 500 and records that a run was seen, 444 posts
	 * 600 and ends, 111 posts 600 once after a run was seen; interrupting it during a sleep ends
	 * the loop.
	 */
	private class VIEW_INVALIDATE extends Thread {
		
		@Override
		public void run() {
			boolean condition = false;
			try {
				while (true) {
					if (BT_Service.RUNSTATE == 222) {
	                	Message message = new Message();
	                	message.what = 500;
	                	handler.sendMessage(message);
	                	
	                	Start = true;
	                	Thread.sleep(500);
	                	condition = true;
	                } else if(BT_Service.RUNSTATE == 444){
	                	Message message = new Message();
	                	message.what = 600;
	                	handler.sendMessage(message);
	                	break;
	                } else if(BT_Service.RUNSTATE == 111){
	                	Message message = new Message();
	                	// Code 0 matches no handler case, so it is ignored.
	                	if(!condition) message.what = 0;
	                	else{
	                		message.what = 600;
	                		condition = false;
	                	}
	                	handler.sendMessage(message);
	                	Thread.sleep(500);
	                } else {
	                	Thread.sleep(500);
	                }
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the route count, the run flag and BT_Service's live values; the loop assumes each
	 * record array holds at least 12000 entries.
	 */
	public void initial() {	
		
		Start=false;
		points=0;
		
		BT_Service.HR = 70;
		BT_Service.PULSE_TARGET=0;
		BT_Service.MIN_SEN=30;
		BT_Service.SEC_SEN=0;
		BT_Service.MINUTE = 0;
		BT_Service.SECOND = 0;
		BT_Service.PULSE_GET=0;
		BT_Service.DISTANCE_GET=0;
		BT_Service.CALORIES_GET=0;
		BT_Service.CALORIES_GET_1=0;
		BT_Service.SPEED_GET=0;
		BT_Service.INCLINE_GET=0;
		BT_Service.hrc_count = -1;
		BT_Service.count = -1;
		BT_Service.datacount = -1;
		BT_Service.SPEED = 0;
		BT_Service.DISTANCE = 0;
		BT_Service.CALORIES = 0;
		BT_Service.SEC_COUNT = 0;
		BT_Service.end_count = 0;
		BT_Service.PULSE_MAX = 0;

		for (int j = 0; j < 12000; j++) {
			BT_Service.record_calories[j]=0;
			BT_Service.record_distence[j]=0;
			BT_Service.record_speed[j]=0;
			BT_Service.record_pulse[j] = 0;
			BT_Service.record_rpm[j] = 0;
			BT_Service.record_watt[j] = 0;
			BT_Service.record_incline[j]=0;
			BT_Service.record_hrc_pulse[j] = 0;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While RUNSTATE is 222 (running), the first Back shows a toast and later presses open Report.
		// Otherwise PROGRAM is reset, and the app returns to TF35_Program with a network or to
		// Map_List without one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BT_Service.RUNSTATE == 222) {
				if (end == 0) {
					showToast(R.string.common_back_report);
					++end;
				} else if (end == 1){
					// Stopping the thread first keeps it from posting 600 and opening Report a
					// second time.
					if(start.isAlive()){	
						start.interrupt();
					}
					
					saveRoute();
					Report_Image Image=new Report_Image(Google_Map.this);
				    HideImage.addView(Image);
				    
					Intent intent = new Intent();
					intent.setClass(Google_Map.this, Report.class);
					startActivity(intent);
					finish();
				}else{
					if(start.isAlive()){	
						start.interrupt();
					}
					
					saveRoute();
					Report_Image Image=new Report_Image(Google_Map.this);
				    HideImage.addView(Image);
				    
					Intent intent = new Intent();
					intent.setClass(Google_Map.this, Report.class);
					startActivity(intent);
					finish();
				}
			} else {
				BT_Service.PROGRAM=0;
				Intent intent = new Intent();
				if(isNetworkAvailable()){
					intent.setClass(Google_Map.this, TF35_Program.class);
				}else{
					intent.setClass(Google_Map.this, Map_List.class);
				}
				startActivity(intent);

				finish();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu is consumed; other keys fall through as unhandled.
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the thread keeps polling and posting to the handler after the screen is
        // gone.
        if(start.isAlive()){
        	start.interrupt();
        }
    }
}
