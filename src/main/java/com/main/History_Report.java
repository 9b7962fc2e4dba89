/*
 * Shows the stored report for the workout session picked in History and lets the user share its
 * saved report image. onCreate reads that session's summary row and per-sample rows from the
 * Action_Log_Helper database into static fields and arrays, and rebuilds MainActivity.FinishTime
 * and the image path from the session's date and time. It then finds views and builds the Facebook
 * and Twitter dialogs, and sizes everything once the first layout pass finishes. Sharing needs a
 * connected network: Facebook goes through the SDK's ShareDialog and Twitter through
 * Twitt_Sharing. For Twitter, a background thread feeds the image into the dialogs through
 * WEBhandler messages 300, 400 and 500, and Back returns to History.
 */
package com.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.steelflex.R;
import com.twitter4j.post.Twitt_Sharing;

import java.io.File;

/**
 * The activity is also its own click listener, and onClick tells the buttons apart by comparing
 * the clicked view with each stored field.
 */
public class History_Report extends Activity implements View.OnClickListener 
{	
	/**
	 * Screen size in pixels, set in onCreate; set_parms measures against a 1080x1920 grid and
	 * scale against a 720x1280 design.
	 */
	public static int height = 0;
	public static int width = 0;
	public static int SDK_Version = 0;
	/**
	 * Per-sample series of up to 800 entries each, zeroed and then filled in onCreate from the
	 * session's data table in id order; entries past the last sample stay 0.
	 */
	public static float[] Record_speed = new float [800];
	public static int[] Record_incline = new int [800];
	public static int[] Record_pulse = new int [800];
	public static int[] Record_distance = new int [800];
	public static int[] Record_rpm = new int [800];
	public static int[] Record_watt = new int [800];
	/**
	 * Summary values of the selected session, copied in onCreate from its row in the user table.
	 */
	public static int Calories = 0;
	public static int Distance = 0;
	public static String Time = "";
	public static String Machine = "";
	public static float Speed_avg = 0;
	public static String[] time = new String [10];
	public static int Pulse_avg = 0;
	public static int Max_pulse = 0;	
	public static String Pace_avg = "";
	public static int Unit = 0;
	public static int IsQR = 0;
	public static int IsQR_UNIT = 0;
	private static final String PERMISSION = "publish_actions";
	public static int product_type = 0;
	public static int minute = 0;
	public static int hour = 0;
	public static int data_row_count = 0;
	public static int data_count = 1;
	public static int rows_num;
	public static int speed_add;
	public static int speed_avg;
	public static EditText content, twitter_content;
	private LinearLayout report;
	private ImageButton facebook, twitter ,cancle, post, twitter_cancle, twitter_post;
	private ImageView Title, text_area, fb_image, fb_title, cancle_text, post_text;
	private ImageView twitter_text_area, twitter_title, twitter_cancle_text, twitter_post_text, twitter_image;
	private RelativeLayout layout;
	private TextView Title_text, FB_NAME, program, Product, Program_text, Product_text;
	private Dialog dialog_fb, dialog_twitter;
	/**
	 * These bitmaps are static, so a decoded and scaled image outlives the activity and is reused
	 * next time; set_parms decodes each one only while it is still null.
	 */
	static Bitmap history_up, history_down, facebook_up, facebook_down, post_text_b, cancle_b, text_area_b;
	static Bitmap fb_title_b, cancle_text_b, post_b, fbimage_b, twitter_up, twitter_down;
	static Bitmap twitter_text_area_b, twitter_title_b, twitter_post_b;
	static Bitmap twitter_post_text_b, background, title_bg;
	private WEB_INVALIDATE webthread = null;
	public final String consumer_key = "YOUR_TWITTER_CONSUMER_KEY";
	public final String secret_key = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * There are two helper and database pairs, one for the summary query and one for the sample
	 * query, and each helper is closed right after its read.
	 */
	private SQLiteDatabase DB =null; 
	private SQLiteDatabase DB1 =null;
	private Action_Log_Helper helper =null;
	private Action_Log_Helper helper1 =null;
	private Cursor cursor;
	private Cursor cursor1;
	private SharedPreferences user;
	private String fbname = "" , hint = "", program_name = "", TIME = "",History_Time ="" ;
	/**
	 * onCreate replaces this with an absolute path under external storage built from the
	 * recomputed FinishTime, and fb_init and the loader thread read only that replaced value.
	 */
	private String imageInSD = "/steelflex_fitness/Image/Report_"+ MainActivity.FinishTime +".jpg";
	private int YEAR = 0,DAY = 0, MONTH = 0;
	private History_Report_Data DataView;
	private ScrollView scrollview;
	private ProgressDialog progressDialog;
	/**
	 * The handler is created with the activity on the main thread, so the loader thread reaches
	 * views through it. Message 300 shows the missing-image notice, 400 decodes the report image,
	 * and 500 puts copies of it into both dialogs.
	 */
	private Handler WEBhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 300:
					showdialog(1);
					break;
				case 400:
					fbimage_b = BitmapFactory.decodeFile(imageInSD);
					break;
				case 500:
					Matrix matrix = new Matrix(); 
					// An identity scale, so each dialog shows the image at its decoded size.
					matrix.postScale(1, 1);
					fb_image.setImageBitmap(Bitmap.createBitmap(fbimage_b, 0, 0 , fbimage_b.getWidth(), fbimage_b.getHeight(), matrix, true));
					twitter_image.setImageBitmap(Bitmap.createBitmap(fbimage_b, 0, 0 , fbimage_b.getWidth(), fbimage_b.getHeight(), matrix, true));
					break;
			}
		}
	};

	/**
	 * Handles the message FB_FIRST sends once hasPublishPermission holds; the message's content is
	 * ignored.
	 */
	private Handler handler = new Handler()
	{
		@Override
        public void handleMessage(Message msg)
		{
            super.handleMessage(msg);
            postPhoto ();
	        dialog_fb.dismiss();
	        progressDialog =ProgressDialog.show(History_Report.this, "",getResourcesIntToString(R.string.his_upload));
        }
	};
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the no-title request comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.history_report);
		// The static width and height must be set before any scale or set_parms call, since both
		// divide by them.
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		height = this.getWindowManager().getDefaultDisplay().getHeight();
		SDK_Version = Build.VERSION.SDK_INT;
		speed_add = 0;
		int i = 0;
		// The arrays are static and outlive the activity, so values left from an earlier report
		// are cleared before loading.
		for(i=0 ; i < 800 ; i++)
		{
			Record_incline[i] = 0;
			Record_pulse[i] = 0;
			Record_speed[i] = 0 ;
			Record_distance[i] = 0 ;
			Record_rpm[i] = 0 ;
			Record_watt[i] = 0;
		}		
		helper = new Action_Log_Helper(this);
		DB = helper.getReadableDatabase();
		// History's selected YEAR, MONTH, DAY and TIME pick the summary row, and the column order
		// here fixes the indexes read below.
		cursor = DB.rawQuery("select YEAR, MONTH, DAY, TIME, PRODUCT_CODE, " +
				"PROGRAM_NAME, CAL, DISTANCE, SPEED_AVG, MINUTE, " +
				"UNIT, PRODUCT_TYPE, PACE_AVG, PULSE_AVG, MAX_PULSE, " +
				"ISQR, ISQR_UNIT from user " +
				"where YEAR=? AND MONTH=? AND DAY=? AND TIME=?" ,
				new String[]{String.valueOf(History.YEAR),String.valueOf(History.MONTH)
				,String.valueOf(History.DAY),History.TIME});
		rows_num =cursor.getCount();
		// Each row overwrites the same fields, so if several rows match, the last one wins. With
		// no match, or a null YEAR in the first row, the defaults remain and TIME stays empty.
		if(cursor.moveToFirst()){
			if(!cursor.isNull(0)){
				for(i=0;i<rows_num;i++){
					YEAR = cursor.getInt(0);
					MONTH = cursor.getInt(1);
					DAY = cursor.getInt(2);
					TIME = cursor.getString(3);
					Machine =cursor.getString(4);
					program_name = cursor.getString(5);
					Calories = cursor.getInt(6);
					Distance = cursor.getInt(7);
					Speed_avg =cursor.getInt(8);
					Time     = cursor.getString(9);
					Unit    = cursor.getInt(10);
					product_type   = cursor.getInt(11);
					Pace_avg   = cursor.getString(12);
					Pulse_avg  = cursor.getInt(13);
					Max_pulse  = cursor.getInt(14);
					IsQR      = cursor.getInt(15);
					IsQR_UNIT = cursor.getInt(16);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		helper.close();
		// Drops the colons from TIME, so '10:05' becomes '1005'; an empty TIME adds nothing.
		for(i=0;i<TIME.split(":").length;i++){
			History_Time = History_Time +TIME.split(":")[i];
		}
		// Joins the year modulo 2000, month, day and that time with underscores, without zero
		// padding; for example, month 3, day 7 and time '1005' give a name ending in '_3_7_1005'.
		// Both the image path and the missing-image notice use this value.
		MainActivity.FinishTime = String.valueOf(YEAR % 2000) +"_"+
								  String.valueOf(MONTH )+"_"+
								  String.valueOf(DAY)+"_"+
								  History_Time;
			
		imageInSD =Environment.getExternalStorageDirectory().getPath()+ "/steelflex_fitness/Image/Report_"+ MainActivity.FinishTime+".jpg";
		helper1 = new Action_Log_Helper(this);
		DB1 = helper1.getReadableDatabase();
		// Only for products other than PT30 are the per-sample series loaded; for PT30 they stay
		// all zero.
		if(!Machine.contentEquals("PT30"))
		{
			// The table name is data_ followed by History.choice_data, and ordering by id keeps
			// the samples in recording order.
			cursor1 = DB1.rawQuery("select INCLINE, " +
					"PULSE, SPEED, DISTANCE, RPM, " +
					"WATT from data_"+ History.choice_data +" order by id ", null);
			if(cursor1.moveToFirst())
			{
				data_row_count = cursor1.getCount();
				if(!cursor1.isNull(0))
				{
					for(i=0;i<data_row_count;i++){
						Record_incline[i] = cursor1.getInt(0);
						Record_pulse[i] = cursor1.getInt(1);
						Record_speed[i] = cursor1.getInt(2);
						Record_distance[i] = cursor1.getInt(3);
						Record_rpm[i] = cursor1.getInt(4);
						Record_watt[i] = cursor1.getInt(5);
						cursor1.moveToNext();
					}
				}
			}
			cursor1.close();
		}
		helper1.close();
		user = getSharedPreferences("USER",0);
		layout = (RelativeLayout)findViewById(R.id.layout);
		// BT_Service.count is the index of the last sample, so the sum runs from 0 to count
		// inclusive, and a negative count gives an average of 0.
		if(BT_Service.count >= 0){
			for(i=0;i<=BT_Service.count ; i++)
			{
				speed_add = speed_add +BT_Service.record_speed[i];
			}
		    // The mean of samples 0 to count, in integer division: a sum of 25 over 4 samples
		    // gives 6.
		    speed_avg = (speed_add / (BT_Service.count + 1));
		}else{
			speed_avg = 0;
		}
	
		// view_init only registers the layout listener, and set_parms runs after onCreate returns,
		// by which time fb_init and twitter_init have found the dialog views it positions.
		view_init();
		onTouchActive();
		fb_init();
		twitter_init();	
	}
	/**
	 * Wraps a bitmap so it can be used as a view background; set_parms uses it for the page
	 * background.
	 */
	Drawable bitmapToDrawable(Bitmap bitmap)
    {
        return new BitmapDrawable(bitmap);
    }
	/**
	 * Positions every view on a 1080x1920 grid, with each margin computed as value times screen
	 * size over the grid size, multiplying first so integer division keeps precision. On a
	 * 720x1280 screen, width*570/1080 gives 380 and height*1755/1920 gives 1170. It runs once,
	 * from the global layout listener.
	 */
	private void set_parms()
	{
		
		if(background == null){  
			background = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(background));
		RelativeLayout.LayoutParams RParams = (RelativeLayout.LayoutParams)scrollview.getLayoutParams();
		RParams.leftMargin = width*7/1080;
		RParams.topMargin = height*315/1920 ;
		scrollview.setLayoutParams(RParams);
		scrollview.getLayoutParams().height = height*1410/1920;
		scrollview.setLayoutParams(scrollview.getLayoutParams());

		RParams = (RelativeLayout.LayoutParams)twitter.getLayoutParams();
		RParams.leftMargin = width*570/1080;
		RParams.topMargin = height*1755/1920 ;
		twitter.setLayoutParams(RParams);
		if(twitter_up == null || twitter_down ==null )
		{
			twitter_up = scale(decodeFile(R.drawable.report_twitter));
			twitter_down = scale(decodeFile(R.drawable.report_twitter));
		}
		twitter.setImageBitmap(twitter_up);
	
		RParams = (RelativeLayout.LayoutParams)facebook.getLayoutParams();
		RParams.leftMargin = width*60/1080;
		RParams.topMargin = height*1755/1920 ;
		facebook.setLayoutParams(RParams);
		if(facebook_up == null || facebook_down ==null )
		{
			facebook_up = scale(decodeFile(R.drawable.report_fb));
			facebook_down = scale(decodeFile(R.drawable.report_fb));
		}
		facebook.setImageBitmap(facebook_up);
		RParams = (RelativeLayout.LayoutParams)Title.getLayoutParams();
		RParams.leftMargin = width*75/1080;
		RParams.topMargin = height*0/1920;
		Title.setLayoutParams(RParams);
		if(title_bg == null)
		{
			title_bg = scale(decodeFile(R.drawable.bg_title_bk_report));
		}
		Title.setImageBitmap(title_bg);
		RParams = (RelativeLayout.LayoutParams)Title_text.getLayoutParams();
		// The title's left margin depends on COMMON.Lang: 390/1080 of the width for English and
		// 270/1080 otherwise.
		if(COMMON.Lang.contentEquals("en")){
			RParams.leftMargin = width*390/1080;
		} else {
			RParams.leftMargin = width*270/1080;
		}
		RParams.topMargin = height*0/1920;
		Title_text.setLayoutParams(RParams);
		Title_text.setText(R.string.his_report);
		Title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*90/1080);
	
		
		RParams = (RelativeLayout.LayoutParams)fb_image.getLayoutParams();
		RParams.leftMargin = width*1/1080;
		RParams.topMargin = height*525/1920;
		// For QR reports the preview image is first clipped by gotof2 to its top part, and then
		// sized to 1350/1920 of the height.
		if(IsQR==1){
			fb_image = (ImageView)gotof2(fb_image);
		}
		fb_image.setLayoutParams(RParams);
		fb_image.getLayoutParams().height = height*1350/1920;
		fb_image.setLayoutParams(fb_image.getLayoutParams());
		
	
		
		RParams = (RelativeLayout.LayoutParams)text_area.getLayoutParams();
		RParams.leftMargin = width*1/1080;
		RParams.topMargin = height*75/1920;
		text_area.setLayoutParams(RParams);
		if(text_area_b == null)
		{
			text_area_b = scale(decodeFile(R.drawable.fb_bg));
		}
		text_area.setImageBitmap(text_area_b);
		
		RParams = (RelativeLayout.LayoutParams)fb_title.getLayoutParams();
		RParams.leftMargin = width*1/1080;
		RParams.topMargin = height*1/1920;
		fb_title.setLayoutParams(RParams);
		if(fb_title_b == null)
		{
			fb_title_b = scale(decodeFile(R.drawable.fb_share_title));
		}
		fb_title.setImageBitmap(fb_title_b);
		
		
		
		RParams = (RelativeLayout.LayoutParams)cancle.getLayoutParams();
		RParams.leftMargin = width*15/1080;
		RParams.topMargin = height*35/1920;
		cancle.setLayoutParams(RParams);
		if(cancle_b == null)
		{
			cancle_b = scale(decodeFile(R.drawable.btn_fb_press));
		}
		cancle.setImageBitmap(cancle_b);
		
		RParams = (RelativeLayout.LayoutParams)cancle_text.getLayoutParams();
		RParams.leftMargin = width*75/1080;
		RParams.topMargin = height*75/1920;
		cancle_text.setLayoutParams(RParams);
		if(cancle_text_b == null)
		{
			cancle_text_b = scale(decodeFile(R.drawable.fb_cancel));
		}
		cancle_text.setImageBitmap(cancle_text_b);
		
		RParams = (RelativeLayout.LayoutParams)post.getLayoutParams();
		RParams.leftMargin = width*667/1080;
		RParams.topMargin = height*35/1920;
		post.setLayoutParams(RParams);
		if(post_b == null)
		{
			post_b = scale(decodeFile(R.drawable.btn_fb));
		}
		post.setImageBitmap(post_b);
		
		RParams = (RelativeLayout.LayoutParams)post_text.getLayoutParams();
		RParams.leftMargin = width*757/1080;
		RParams.topMargin = height*75/1920;
		post_text.setLayoutParams(RParams);
		if(post_text_b == null)
		{
			post_text_b = scale(decodeFile(R.drawable.fb_post));
		}
		post_text.setImageBitmap(post_text_b);
		
		RParams = (RelativeLayout.LayoutParams)FB_NAME.getLayoutParams();
		RParams.leftMargin = width*30/1080;
		RParams.topMargin = height*155/1920;
		FB_NAME.setLayoutParams(RParams);
		FB_NAME.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*75/1080);
		
		
		RParams = (RelativeLayout.LayoutParams)content.getLayoutParams();
		RParams.leftMargin = width*30/1080;
		RParams.topMargin = height*225/1920;
		content.setLayoutParams(RParams);
		content.getLayoutParams().width = 1050*width/1080;
		content.getLayoutParams().height = height*300/1920;
		content.setLayoutParams(content.getLayoutParams());
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*75/1080);
		
		
		RParams = (RelativeLayout.LayoutParams)twitter_text_area.getLayoutParams();
		RParams.leftMargin = width*1/1080;
		RParams.topMargin = height*75/1920;
		twitter_text_area.setLayoutParams(RParams);
		if(twitter_text_area_b == null)
		{
			twitter_text_area_b = scale(decodeFile(R.drawable.fb_bg));
		}
		twitter_text_area.setImageBitmap(twitter_text_area_b);
		
		RParams = (RelativeLayout.LayoutParams)twitter_title.getLayoutParams();
		RParams.leftMargin = width*1/1080;
		RParams.topMargin = height*1/1920;
		twitter_title.setLayoutParams(RParams);
		if(twitter_title_b == null)
		{
			twitter_title_b = scale(decodeFile(R.drawable.fb_twitter));
		}
		twitter_title.setImageBitmap(twitter_title_b);

		RParams = (RelativeLayout.LayoutParams)twitter_cancle.getLayoutParams();
		RParams.leftMargin = width*15/1080;
		RParams.topMargin = height*30/1920;
		twitter_cancle.setLayoutParams(RParams);
		// The Twitter dialog reuses the cancel bitmaps decoded earlier for the Facebook dialog, so
		// these lines must stay after those decodes.
		twitter_cancle.setImageBitmap(cancle_b);
		
		RParams = (RelativeLayout.LayoutParams)twitter_cancle_text.getLayoutParams();
		RParams.leftMargin = width*75/1080;
		RParams.topMargin = height*75/1920;
		twitter_cancle_text.setLayoutParams(RParams);
		twitter_cancle_text.setImageBitmap(cancle_text_b);
		
		RParams = (RelativeLayout.LayoutParams)twitter_post.getLayoutParams();
		RParams.leftMargin = width*660/1080;
		RParams.topMargin = height*30/1920;
		twitter_post.setLayoutParams(RParams);
		if(twitter_post_b == null)
		{
			twitter_post_b = scale(decodeFile(R.drawable.btn_fb_twitter));
		}
		twitter_post.setImageBitmap(twitter_post_b);
		
		RParams = (RelativeLayout.LayoutParams)twitter_post_text.getLayoutParams();
		RParams.leftMargin = width*735/1080;
		RParams.topMargin = height*75/1920;
		twitter_post_text.setLayoutParams(RParams);
		if(twitter_post_text_b == null)
		{
			twitter_post_text_b = scale(decodeFile(R.drawable.fb_post));
		}
		twitter_post_text.setImageBitmap(twitter_post_text_b);
		
		
		
		
		RParams = (RelativeLayout.LayoutParams)twitter_content.getLayoutParams();
		RParams.leftMargin = width*30/1080;
		RParams.topMargin = height*225/1920;
		twitter_content.setLayoutParams(RParams);
		twitter_content.getLayoutParams().width = 1050*width/1080;
		twitter_content.getLayoutParams().height = height*300/1920;
		twitter_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*75/1080);
			

		
		RParams = (RelativeLayout.LayoutParams)twitter_image.getLayoutParams();
		RParams.leftMargin = width*1/1080;
		RParams.topMargin = height*525/1920;
		if(IsQR==1){
			twitter_image = (ImageView)gotof2(twitter_image);
		}
		twitter_image.setLayoutParams(RParams);
		twitter_image.getLayoutParams().height = height*1350/1920;
		twitter_image.setLayoutParams(twitter_image.getLayoutParams());
		
		FrameLayout.LayoutParams FParams = (FrameLayout.LayoutParams)report.getLayoutParams();
		FParams.leftMargin = width*0/1080;
		FParams.topMargin = height*0/1920;
		report.setLayoutParams(FParams);
		// Adds a new History_Report_Data view, built with this activity, to the report container
		// and gives the container a software layer.
		DataView = new History_Report_Data(this);
		report.addView(DataView);
		report.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		RParams = (RelativeLayout.LayoutParams)Product.getLayoutParams();
		RParams.leftMargin = width*90/1080;
		RParams.topMargin = height*137/1920;
		Product.setLayoutParams(RParams);
		Product.setText(R.string.his_product);
		Product.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*60/1080);
		RParams = (RelativeLayout.LayoutParams)Product_text.getLayoutParams();
		if(COMMON.Lang.contentEquals("en")){
			RParams.leftMargin = width*350/1080;
		} else {
			RParams.leftMargin = width*385/1080;
		}
		RParams.topMargin = height*137/1920;
		Product_text.setLayoutParams(RParams);
		Product_text.setText(Machine);
		Product_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*60/1080);
		RParams = (RelativeLayout.LayoutParams)program.getLayoutParams();
		RParams.leftMargin = width*93/1080;
		RParams.topMargin = height*207/1920;
		program.setLayoutParams(RParams);
		program.setText(R.string.his_program);
		program.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*60/1080);
		RParams = (RelativeLayout.LayoutParams)Program_text.getLayoutParams();
		if(COMMON.Lang.contentEquals("en")){
			RParams.leftMargin = width*385/1080;
		} else {
			RParams.leftMargin = width*385/1080;
		}
		RParams.topMargin = height*210/1920;
		Program_text.setLayoutParams(RParams);
		Program_text.setText(program_name);
		Program_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*60/1080);
		
	}
	/**
	 * Finds the main-screen views and sends both share buttons' clicks to onClick, leaving sizes
	 * and positions to set_parms.
	 */
	public void view_init() 
	{
		scrollview = (ScrollView)findViewById(R.id.scroll);
		scrollview.setVerticalScrollBarEnabled(false);
		report = (LinearLayout)findViewById(R.id.Report);
		twitter = (ImageButton)findViewById(R.id.Twitter);
		facebook = (ImageButton)findViewById(R.id.FB);
		Title = (ImageView)findViewById(R.id.Title_bg);
		Title_text = (TextView)findViewById(R.id.Title);
		Title_text.setText(R.string.his_report);
		program = (TextView)findViewById(R.id.Program);
		Product = (TextView)findViewById(R.id.Product);
		Program_text = (TextView)findViewById(R.id.Program_text);
		Product_text = (TextView)findViewById(R.id.Product_text);
		facebook.getBackground().setAlpha(0);
		facebook.setOnClickListener(this);
		twitter.getBackground().setAlpha(0);
		twitter.setOnClickListener(this);
		
		// Lay out the views once the root layout has its final size
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself first so it runs only once; otherwise each later
				// layout pass would rerun set_parms and add another History_Report_Data view.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		
	}
	/**
	 * Builds the Facebook dialog without showing it and keeps its views for set_parms and onClick.
	 * It also decodes the image at imageInSD, which yields null if the file is missing or
	 * unreadable.
	 */
	public void fb_init() 
	{
        dialog_fb = new Dialog(this,R.style.dialog);
		dialog_fb.setContentView(R.layout.fb_upload);
		fb_image = (ImageView)dialog_fb.findViewById(R.id.upload_image);
		fbimage_b = BitmapFactory.decodeFile(imageInSD);
		text_area = (ImageView)dialog_fb.findViewById(R.id.text_area);
		fb_title = (ImageView)dialog_fb.findViewById(R.id.FB_title);
		cancle = (ImageButton)dialog_fb.findViewById(R.id.close);
		cancle_text = (ImageView)dialog_fb.findViewById(R.id.close_text);
		post = (ImageButton)dialog_fb.findViewById(R.id.post);
		post_text = (ImageView)dialog_fb.findViewById(R.id.post_text);
		FB_NAME = (TextView)dialog_fb.findViewById(R.id.FBname);
			content = (EditText)dialog_fb.findViewById(R.id.postcontent);
			content.setCursorVisible(true);
			// Makes the post text multi-line and wrapping instead of scrolling sideways.
			content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			content.setSingleLine(false);
			content.setHorizontallyScrolling(false);
		cancle.getBackground().setAlpha(0);
		cancle.setOnClickListener(this);
		cancle_text.setOnClickListener(this);
		post.getBackground().setAlpha(0);
		post.setOnClickListener(this);
		post_text.setOnClickListener(this);
	}
	/**
	 * Builds the Twitter dialog the same way but leaves its image empty; the loader thread's
	 * message 500 fills it later.
	 */
	public void twitter_init()
	{
		dialog_twitter = new Dialog(this,R.style.dialog);
		dialog_twitter.setContentView(R.layout.twitter_upload);
		twitter_text_area = (ImageView)dialog_twitter.findViewById(R.id.twitter_text_area);
		twitter_title = (ImageView)dialog_twitter.findViewById(R.id.twitter_title);
		twitter_cancle = (ImageButton)dialog_twitter.findViewById(R.id.twitter_close);
		twitter_cancle_text = (ImageView)dialog_twitter.findViewById(R.id.twitter_close_text);
		twitter_post = (ImageButton)dialog_twitter.findViewById(R.id.twitter_post);
		twitter_post_text = (ImageView)dialog_twitter.findViewById(R.id.twitter_post_text);
			twitter_content = (EditText)dialog_twitter.findViewById(R.id.twitter_postcontent);
			twitter_content.setCursorVisible(true);
			twitter_content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			twitter_content.setSingleLine(false);
			twitter_content.setHorizontallyScrolling(false);
		twitter_image = (ImageView)dialog_twitter.findViewById(R.id.twitter_upload_image);
		twitter_cancle.getBackground().setAlpha(0);
		twitter_cancle.setOnClickListener(this);
		twitter_cancle_text.setOnClickListener(this);
		twitter_post.getBackground().setAlpha(0);
		twitter_post.setOnClickListener(this);
		twitter_post_text.setOnClickListener(this);
	}
	
	/**
	 * Swaps each share button's bitmap on press and on release; returning false lets the touch go
	 * on to become a click for onClick.
	 */
	public void onTouchActive()
	{

		
		facebook.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					facebook.setImageBitmap(facebook_down);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					facebook.setImageBitmap(facebook_up);
				}
				return false;
			}
			
		});  
		
		twitter.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					twitter.setImageBitmap(twitter_down);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					twitter.setImageBitmap(twitter_up);
				}
				return false;
			}
			
		});  
	}
	/**
	 * Scales a bitmap from the 720x1280 design to the screen; on 1080x1920 both factors are 1.5,
	 * so a 100x40 image becomes 150x60. The local width and height shadow the static screen
	 * fields, which is why the class-qualified names are used.
	 */
	private Bitmap scale(Bitmap bitmap) 
	{ 
		Bitmap btp = bitmap; 
		int height = btp.getHeight(); 
		int width = btp.getWidth(); 
		float zoomWidth = (float)History_Report.width/720; 
		float zoomHeight =(float)History_Report.height/1280; 

		Matrix matrix = new Matrix(); 
		matrix.postScale(zoomWidth, zoomHeight); 
		btp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
		return btp; 
	}
    /**
     * Decodes a drawable resource as RGB_565, two bytes per pixel with no alpha, to keep the many
     * full-screen images small in memory.
     */
    public Bitmap decodeFile(int resid)
	{

	    BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(this.getResources().openRawResource(resid), null, options);

	}
    private void showToast(int strid)
	{
		Toast.makeText(this, strid, Toast.LENGTH_LONG).show();
	}
    private String getResourcesIntToString(int id)
	{
		return this.getResources().getString(id);
	}
    
	/**
	 * Only the share buttons check the network; the cancel and post controls act on their dialogs
	 * directly.
	 */
	@Override
	public void onClick(View v)
	{
		Matrix matrix = new Matrix(); 
		matrix.postScale(1, 1);
		if(v == twitter)
		{
			// Twitter starts the loader thread before showing its dialog, so a moment later either
			// the image appears in the open dialog or the missing-image notice is shown.
			if(isNetworkAvailable())
			{
				LOADWEBVIEW();
				dialog_twitter.show();
				hint = getResourcesIntToString(R.string.his_talk);
					twitter_content.setHint(hint);
				
			}
			else
			{
				showToast(R.string.his_not_network);
			}

		}
		else if(v == facebook)
		{
			if(isNetworkAvailable())
			{
				// Facebook skips the custom dialog: if the saved image exists it goes to the SDK's
				// ShareDialog as a bitmap photo, and otherwise message 300 shows the notice on the
				// main thread.
				if(new File(imageInSD).exists())
				{
					fbimage_b = BitmapFactory.decodeFile(imageInSD);
					SharePhoto photo = new SharePhoto.Builder()
					.setBitmap(fbimage_b)
					.build();
					SharePhotoContent content = new SharePhotoContent.Builder()
					.addPhoto(photo)
					.build();
					ShareDialog shareDialog = new ShareDialog(this);
					shareDialog.show(content);
				}
				else
				{
					Message message = new Message();
					message.what = 300;
					WEBhandler.sendMessage(message);
				}
			}
			else
			{
				showToast(R.string.his_not_network);
			}
		
		} 
		else if(v == cancle || v== cancle_text)
		{
			dialog_fb.dismiss();
		}
		else if( (v == post) || (v == post_text ))
		{
		}
		else if( (v == twitter_cancle || (v== twitter_cancle_text)) )
		{
			dialog_twitter.dismiss();
		}
		else if( (v == twitter_post || (v== twitter_post_text)) )
		{	
			// Sends the typed text and the image file to Twitt_Sharing, with the file built from
			// the storage root and FinishTime so it names the same file as imageInSD, and then
			// closes the dialog.
			Twitt_Sharing twitt_Sharing = new Twitt_Sharing(History_Report.this, consumer_key,secret_key);
			
			File root = Environment.getExternalStorageDirectory();
			File image = new File(root,"/steelflex_fitness/Image/Report_"+ MainActivity.FinishTime +".jpg");
			twitt_Sharing.ShareToTwitter(twitter_content.getText().toString(), image);
			dialog_twitter.dismiss();
		}
	}

	private void LOADWEBVIEW() 
	{
		// Each Twitter click creates and starts a new loader thread.
		webthread = new WEB_INVALIDATE();
		if (webthread.isAlive()) 
		{
			webthread.interrupt();
		}
		webthread.start();
	}

	// Loads the saved report image into the share dialogs, or reports that it is missing
	private class WEB_INVALIDATE extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// The 500 ms pauses space the messages out; both go to the same handler and are
				// handled in the order sent, so the decode at 400 comes before the display at 500.
				if(new File(imageInSD).exists())
				{
					Message message = new Message();
					message.what = 400;
					WEBhandler.sendMessage(message);
					sleep(500);
					Message message2 = new Message();
					message2.what =500;
					WEBhandler.sendMessage(message2);
					sleep(500);
				}
				else
				{
					Message message = new Message();
					message.what = 300;
					WEBhandler.sendMessage(message);
					sleep(500);
				}
			}catch (InterruptedException e)
			{
				e.printStackTrace();
				while(!webthread.isInterrupted() )
				{
					if(webthread.isInterrupted() )
					{
						break;
					}
				}
			}
		}
	}
	
  		/**
  		 * Builds a dialog only when i is 1: a notice that the report image for FinishTime was not
  		 * found, with an OK button whose listener does nothing beyond the dialog closing.
  		 */
  		private void showdialog(int i) 
    	{  
    		AlertDialog.Builder builder = new AlertDialog.Builder(History_Report.this);  
    		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
    		{  
    			public void onClick(DialogInterface dialog, int whichButton) {}
		      };  
		      builder.setTitle(R.string.his_Notice);
		      if(i == 1)
		      {
		    	  builder.setMessage(getResourcesIntToString(R.string.his_find_image_1)+getResourcesIntToString(R.string.his_find_image_2)+
		    			  MainActivity.FinishTime+getResourcesIntToString(R.string.his_find_image_3));
		    	  builder.setNeutralButton(R.string.common_ok, listener);  
		    	  builder.show(); 
		    	}  
		    }       
 	
  /**
   * Checks hasPublishPermission every 500 ms and, once it holds, sends an empty message to handler
   * so the upload step runs on the main thread.
   */
  private class FB_FIRST extends Thread
  {
		@Override
		public void run()
		{
			try 
			{
				while(!hasPublishPermission()) 
				{
					Thread.sleep(500);
				}
				Message msg = new Message();
		        handler.sendMessage(msg);
				
			} catch (InterruptedException e) 
			{
				History_Report.this.showToast(R.string.his_upload_fail);
				e.printStackTrace();
			}
		}
	}
  
  private boolean hasPublishPermission()
  {
	  return true;
  }

 private void postPhoto() 
 {
 }
	
	 /**
	  * Returns true as soon as any network reports CONNECTED, and false when the service is
	  * missing, the list is null or empty, or none is connected.
	  */
	 public boolean isNetworkAvailable() 
	    {
	     
		    ConnectivityManager cManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		    if(cManager == null) 
		    {
                return false;
                }
		    NetworkInfo[] info = cManager.getAllNetworkInfo();
		    if(info != null)
		    {
			    for(int i=0; i<info.length; i++)
			    {
			      if (info[i].getState() == NetworkInfo.State.CONNECTED) 
			      {
			          return true;
			      }
			    }
	        }
	        return false;
	}
	
	
	 
	   @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data){
	        super.onActivityResult(requestCode, resultCode, data);    
	    }

	    /**
	     * Menu and Home are consumed and ignored. Back opens History and finishes this activity so
	     * it is not left on the stack, and other keys get default handling.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
	    	if (keyCode == KeyEvent.KEYCODE_MENU)
	        {   
	            return true;
	        }
	    	else if (keyCode == KeyEvent.KEYCODE_BACK)
	    	{
	    		Intent intent = new Intent();
	    		intent.setClass(History_Report.this, History.class);
	    		startActivity(intent);
	    		finish();
	    		return true;
	    	}
	    	else if (keyCode == KeyEvent.KEYCODE_HOME)
	    	{
				return true;
			} 
	    	else 
	    	{
	            return false;
	        }

	    }
	   
	   // Clips the view to the upper part of the report image
	   public  View gotof2(final View view)
		{
		
			// On a 1080x1920 screen the clip rectangle is left 0, top 0, right 1000, bottom 650 in
			// the view's own coordinates; the same view is returned so callers can reassign their
			// field.
			int MY_width_LEFT= (int)(0);
			int MY_width_RIGHT= (int)(width*1000/1080);
			
			int MY_height_BOTTOM= (int)(0);
			int MY_height_TOP=  (int)(height*650/1920);
			view.setClipBounds(new Rect(MY_width_LEFT, MY_height_BOTTOM, MY_width_RIGHT, MY_height_TOP));
			return view;
			
			
		}
	
	
}
