/*
 * Runs the app's home screen. It loads saved user settings, caches localized strings into COMMON,
 * lays out four image buttons plus a notice overlay scaled to the screen, and sends each tap to
 * another activity. Layout and bitmaps are set once, after the first layout pass, in set_parms,
 * and the bitmaps are kept in static fields so later visits reuse them. Connection and run state
 * come from static fields of BT_Service, which decide what the connect and program buttons do.
 * Back and Home stop BT_Service and end the process after a one-second delay, and location,
 * storage and camera permissions are requested at startup.
 */
package com.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.cytenex.CYTENEX_Program;
import com.pt20.PT20_Program;
import com.evnodor.PT10_Program;
import com.evnodor.PT7_Program;
import com.pridetro.Six_Five_Program;
import com.steelflex.R;
import com.tf35.TF35_Program;
import com.xt8000.XT8000_Program;

/**
 * The activity is the click listener for all five image buttons, so onClick tells them apart by
 * comparing the View reference it receives.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	private RelativeLayout layout;
	private ImageButton userinfo, connect, program, history, OK;
	private TextView notice_text,version;
	private ImageView notice_bg;
	/**
	 * Screen size in pixels, set in onCreate before set_parms and scale use it; both are public
	 * static, so other classes can read them without a reference to this activity.
	 */
	public static int width, height;
	private SharedPreferences user;
	/**
	 * Loaded from the "USER" preferences in onCreate; an empty string means nothing has been saved
	 * under that key yet.
	 */
	public static String Name;
	public static String FinishTime;
	public static String Machine;
	/*** 藍芽  ***/
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Request code passed to the system enable-Bluetooth prompt and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		setContentView(R.layout.activity_main);
		// These strings are copied into static COMMON fields once here, so code elsewhere can read
		// localized text without holding a Context.
		COMMON.Lang = getResources().getString(R.string.lang);
		COMMON.common_warmUp = getResIntToString(R.string.common_warmUp);
		COMMON.common_set_break = getResIntToString(R.string.common_set_break);
        COMMON.common_repeat_break = getResIntToString(R.string.common_repeat_break);
        COMMON.common_break_km = getResIntToString(R.string.common_break_km);
        COMMON.common_break_mile = getResIntToString(R.string.common_break_mile);
        COMMON.common_min = getResIntToString(R.string.common_min);
        COMMON.common_running = getResIntToString(R.string.common_running);
        COMMON.common_hr = getResIntToString(R.string.common_hr);
        COMMON.common_coolDown = getResIntToString(R.string.common_coolDown);
        
		// Both program selectors are reset to 0 on every home-screen visit.
		BT_Service.SetGoal_PROGRAM = 0x00;
		BT_Service.PROGRAM = 0;
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		
		user = this.getSharedPreferences("USER", Activity.MODE_PRIVATE);
		Name = user.getString("USERNAME", "");
		Machine = user.getString("MACHINE", "");
		// Falls back to 170 when no UNIT has been stored yet.
		UserData.UNIT = user.getInt("UNIT", 170);
		
		version = (TextView)findViewById(R.id.version);
		// If the package lookup fails, the error is only logged and the version label keeps the
		// text from the layout.
		try {
			PackageInfo packageInfo=getPackageManager().getPackageInfo(getPackageName(), 0);
			version.setText("v."+packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		layout = (RelativeLayout)findViewById(R.id.layout);
		notice_text = (TextView)findViewById(R.id.Notice_Text);
		notice_bg = (ImageView)findViewById(R.id.Notice_Bg);
		userinfo = (ImageButton)findViewById(R.id.User);
		connect = (ImageButton)findViewById(R.id.Connect);
		program = (ImageButton)findViewById(R.id.Program);
		history = (ImageButton)findViewById(R.id.History);
		OK = (ImageButton)findViewById(R.id.OK);
		
		// Making the button backgrounds fully transparent leaves only the bitmap set with
		// setImageBitmap visible, so the pressed and released images carry the whole look.
		userinfo.getBackground().setAlpha(0);
		connect.getBackground().setAlpha(0);
		program.getBackground().setAlpha(0);
		history.getBackground().setAlpha(0);
		OK.getBackground().setAlpha(0);
		// The notice overlay (background, text and OK button) starts hidden; the OK branch of
		// onClick hides it again and re-enables the other four buttons.
		notice_bg.setVisibility(View.GONE);
		notice_text.setVisibility(View.GONE);
		OK.setVisibility(View.GONE);
		
		userinfo.setOnClickListener(this);
		connect.setOnClickListener(this);
		history.setOnClickListener(this);
		program.setOnClickListener(this);
		OK.setOnClickListener(this);
		
		// set_parms runs after the first global layout pass. The listener removes itself at once,
		// so later layout passes do not rerun set_parms and reset the button images.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		// Touch listeners only swap pressed and released images and return false, so the same taps
		// still reach onClick.
		onTouchActive();
		COMMON.PageNow = COMMON.HomePage;
        askPermission_read();
	}
	/**
     * 取得資源字串
     * @param needToString 字串資源 id
     * @return 字串內容
     */
    public String getResIntToString(int needToString) {
        // Thin wrapper over Resources.getString; an unknown id makes getString throw, not return
        // null.
        return this.getResources().getString(needToString);
    }
    Drawable bitmapToDrawable(Bitmap bitmap){
        // Wraps the bitmap with the single-argument BitmapDrawable constructor, which takes no
        // Resources and so applies no density scaling.
        return new BitmapDrawable(bitmap);
    }
	/**
	 * Places every view with margins taken from a 1080x1920 reference screen and gives each button
	 * its released bitmap. Each button follows the same steps: read its layout params, set the
	 * margins, write them back, decode the bitmaps if the static cache is empty, then set the
	 * image.
	 */
	private void set_parms() {
		// Bitmaps are static, so they are decoded and scaled only the first time in a process;
		// later instances reuse them, even though they were scaled for the width and height read
		// at that first decode.
		if(background==null){
			background = scale(decodeFile(R.drawable.bg_home));
		}
		layout.setBackground(bitmapToDrawable(background));
		
		RelativeLayout.LayoutParams btn_history = (RelativeLayout.LayoutParams)history.getLayoutParams();
		// Multiplying before dividing keeps integer precision: on a 720-pixel-wide screen
		// 720*120/1080 = 80, while 120/1080 would truncate to 0 first.
		btn_history.rightMargin = width*120/1080;
		btn_history.topMargin = height*1212/1920;
		history.setLayoutParams(btn_history);
		if(history_up==null||history_down==null){
			history_up = scale(decodeFile(R.drawable.btn_history_report));
			history_down = scale(decodeFile(R.drawable.btn_history_report_press));
		}
		history.setImageBitmap(history_up);
		
		RelativeLayout.LayoutParams btn_connect = (RelativeLayout.LayoutParams)connect.getLayoutParams();
		btn_connect.rightMargin = width*120/1080;
		btn_connect.topMargin = height*825/1920;
		connect.setLayoutParams(btn_connect);
		// Only con_up and con_down are tested here; the two disconnect bitmaps are decoded in the
		// same block, so all four load together.
		if(con_up==null||con_down==null){
			dis_con_up = scale(decodeFile(R.drawable.disconnect));
			dis_con_down = scale(decodeFile(R.drawable.disconnect_press));
			con_up = scale(decodeFile(R.drawable.btn_connect));
			con_down = scale(decodeFile(R.drawable.btn_connect_press));
		}
		// The released image follows BT_Service.CONNECTSTATE: 3333 selects the con_ pair, and any
		// other value selects the dis_con_ pair.
		if(BT_Service.CONNECTSTATE==3333){
    		connect.setImageBitmap(con_up);
    	}else{
    		connect.setImageBitmap(dis_con_up);
    	}
		
		RelativeLayout.LayoutParams btn_userinfo = (RelativeLayout.LayoutParams)userinfo.getLayoutParams();
		btn_userinfo.leftMargin = width*120/1080;
		btn_userinfo.topMargin = height*825/1920;
		userinfo.setLayoutParams(btn_userinfo);
		if(userinfo_up==null||userinfo_down==null){
			userinfo_up = scale(decodeFile(R.drawable.btn_user_info));
			userinfo_down = scale(decodeFile(R.drawable.btn_user_info_press));
		}
		userinfo.setImageBitmap(userinfo_up);
		
		RelativeLayout.LayoutParams btn_program = (RelativeLayout.LayoutParams)program.getLayoutParams();
		btn_program.leftMargin = width*120/1080;
		btn_program.topMargin = height*1212/1920;
		program.setLayoutParams(btn_program);
		if(pro_up==null||pro_down==null){
			pro_up = scale(decodeFile(R.drawable.btn_program));
			pro_down = scale(decodeFile(R.drawable.btn_program_press));
		}
		program.setImageBitmap(pro_up);
		
		RelativeLayout.LayoutParams param_img = (RelativeLayout.LayoutParams)notice_bg.getLayoutParams();
		param_img.leftMargin = width*0/1080;
		param_img.topMargin = height*0/1920;
		notice_bg.setLayoutParams(param_img);
		if(notice==null){
			notice = scale(decodeFile(R.drawable.bg_windows));
		}
		notice_bg.setImageBitmap(notice);
		
		RelativeLayout.LayoutParams param_ok = (RelativeLayout.LayoutParams)OK.getLayoutParams();
		param_ok.leftMargin = width*0/1080;
		param_ok.topMargin = height*1755/1920;
		OK.setLayoutParams(param_ok);
		if(OK_up==null||OK_down==null){
			OK_up = scale(decodeFile(R.drawable.btn_ok_userinfo));
			OK_down = scale(decodeFile(R.drawable.btn_press_ok_userinfo));
		}
		OK.setImageBitmap(OK_up);
		
		RelativeLayout.LayoutParams param_text = (RelativeLayout.LayoutParams)notice_text.getLayoutParams();
		param_text.leftMargin = width*0/1080;
		param_text.topMargin = height*675/1920;
		notice_text.setLayoutParams(param_text);
		// Text size is set in raw pixels, proportional to width: 150 px on a 1080-wide screen, 100
		// px on a 720-wide one.
		notice_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
		
		RelativeLayout.LayoutParams version_param = (RelativeLayout.LayoutParams)version.getLayoutParams();
		version_param.leftMargin = width*15/1080;
		version_param.topMargin = height*15/1920;
		version.setLayoutParams(version_param);
		version.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*45/1080);
	}
	private static Bitmap  background,history_down,con_down,dis_con_down,pro_down;
	private static Bitmap history_up,con_up,dis_con_up,notice,userinfo_up,pro_up;
	private static Bitmap userinfo_down,OK_up,OK_down;
	/**
	 * Scales a bitmap from a 720x1280 reference to the current screen, stretching each axis on its
	 * own. Example: on a 1080x1920 screen sx = sy = 1.5, so a 200x100 image becomes 300x150; on a
	 * non-16:9 screen the two factors differ and the image changes shape.
	 */
	private Bitmap scale(Bitmap a){
		int w = a.getWidth();
        int h = a.getHeight();
        Matrix matrix = new Matrix();
        float sx = (float) width / 720;
        float sy = (float) height / 1280;
        matrix.postScale(sx, sy);
        // The filter flag true turns on bilinear filtering while resampling; the result is a new
        // Bitmap that replaces the local reference.
        a = Bitmap.createBitmap(a, 0, 0, w, h, matrix, true);
        return a;
	}
	/**
	 * Decodes a resource as a raw stream, so BitmapFactory applies no density scaling and scale
	 * alone sets the final size. RGB_565 uses two bytes per pixel and stores no alpha.
	 */
	public Bitmap decodeFile(int sur) {//讀圖片
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    InputStream is = getResources().openRawResource(sur);
	    try {
	        // BitmapFactory.decodeStream returns null if the data cannot be decoded; the finally
	        // block closes the stream whether decoding returns or throws.
	        return BitmapFactory.decodeStream(is, null, options);
	    } finally {
	        // A failure while closing is only logged, so it never hides the decoded bitmap.
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
    }
	@SuppressLint("ClickableViewAccessibility")
	public void onTouchActive() {
		userinfo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN shows the pressed image and ACTION_UP restores the released one;
				// ACTION_CANCEL changes neither.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					userinfo.setImageBitmap(userinfo_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					userinfo.setImageBitmap(userinfo_up);
				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// runs and fires onClick on release.
				return false;
			}
		});
		history.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					history.setImageBitmap(history_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					history.setImageBitmap(history_up);
				}
				return false;
			}
		});
		// The connect button's released image depends on connection state, so both the down and up
		// branches check CONNECTSTATE for 3333.
		connect.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BT_Service.CONNECTSTATE==3333){
	            		connect.setImageBitmap(con_down);
	            	}else{
	            		connect.setImageBitmap(dis_con_down);
	            	}
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					// This touch listener runs before the view performs its click, so on release
					// these resets in BT_Service and COMMON happen before onClick handles the
					// connect button.
					BT_Service.PT20_Status = BT_Service.PT20_Standby;
					COMMON.IS_NEW_Agreement = false;
		            COMMON.getProgramList = false;
		            COMMON.setClear();
					if(BT_Service.CONNECTSTATE==3333){
	            		connect.setImageBitmap(con_up);
	            	}else{
	            		connect.setImageBitmap(dis_con_up);
	            	}
				}
				return false;
			}
		});
		program.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					program.setImageBitmap(pro_down);
					
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					program.setImageBitmap(pro_up);
				}
				return false;
			}
		});
		OK.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					OK.setImageBitmap(OK_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					OK.setImageBitmap(OK_up);
				}
				return false;
			}
		});
	}

	
	/**
	 * One request code is used for every permission request in askPermission_read and matched in
	 * onRequestPermissionsResult.
	 */
	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
	@Override
	public void onClick(View v) {
		// Each navigation branch starts the next activity and then calls finish, so the home
		// screen is closed rather than kept behind it.
		if(v==userinfo){
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, UserData.class);
			startActivity(intent);
			finish();
		}else if(v==connect){
			// When CONNECTSTATE is 1111 and a machine name is set, a tap disconnects, but only if
			// the adapter and GATT objects in BT_Service both exist; otherwise the tap does
			// nothing.
			if(BT_Service.CONNECTSTATE==1111&&BT_Service.Machine!=null){
				if(BT_Service.BT_Adapter!= null && BT_Service.BluetoothGatt!=null){
					BT_Service.mServer.SendDisConnect();
					// The image is set to con_up right after the disconnect call, before
					// BT_Service clears its connection fields.
					connect.setImageBitmap(con_up);
					BT_Service.ClearParam_Disconnect();
				}
			}else {
				// Without Bluetooth Low Energy support, a toast is shown and the connect screen is
				// never opened.
				if(this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false){
					//判斷裝置是否支援藍芽
					Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
				}else {
					/**初始化藍芽Adapter**/
					final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
					mBluetoothAdapter = bluetoothManager.getAdapter();//取得本機藍芽裝置
					// getAdapter returns null when the device has no Bluetooth adapter; the early
					// return stops the enable check from dereferencing it.
					if (mBluetoothAdapter == null) {
						Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
						Log.d("TAG", getResources().getString(R.string.error_bluetooth_not_supported));
						return;
					}
					// If Bluetooth is off, the system enable prompt is started for a result;
					// onActivityResult opens Connect only when the user accepts, and the home
					// screen stays open meanwhile.
					if (!mBluetoothAdapter.isEnabled()) {//判斷是否有開啟藍芽
						Log.d("TAG", "BluetoothAdapter is not enabled");
				        //詢問使用者是否開啟
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					} else {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, Connect.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}else if(v==program){
			// A RUNSTATE of 777 takes precedence over every other case and only shows the dialog
			// with the common_safety_key message.
			if(BT_Service.RUNSTATE==777){
				showdialog(4);
			}else if(BT_Service.CONNECTSTATE==1111){
				// Branches are tested in order and the first match wins. A non-empty
				// COMMON.getPT20() list sends the user to PT20_Program whatever the machine name
				// is. A name that matches no branch starts nothing.
				if(BT_Service.Machine.equals("PT20") || COMMON.getPT20().size()>0){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, PT20_Program.class);
					startActivity(intent);
					finish();
				}else if(BT_Service.Machine.equals("XT8000")){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, XT8000_Program.class);
					startActivity(intent);
					finish();
				}else if(BT_Service.Machine.equals("PT10")){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, PT10_Program.class);
					startActivity(intent);
					finish();
				}else if(BT_Service.Machine.equals("PT7")){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, PT7_Program.class);
					startActivity(intent);
					finish();
				}else if(BT_Service.Machine.equals("TF35")||BT_Service.Machine.equals("T80")||
						 BT_Service.Machine.equals("T65")||BT_Service.Machine.equals("TF36")){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, TF35_Program.class);
					startActivity(intent);
					finish();
				}else if(BT_Service.Machine.equals("U65") || BT_Service.Machine.equals("R65") ||
						 BT_Service.Machine.equals("E65") || BT_Service.Machine.equals("PB10")||
						 BT_Service.Machine.equals("PE10")){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, Six_Five_Program.class);
					startActivity(intent);
					finish();
				}else if(BT_Service.Machine.equals("CB1") || BT_Service.Machine.equals("CR1") ||
						 BT_Service.Machine.equals("CBSG") || BT_Service.Machine.equals("CRSG")){
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, CYTENEX_Program.class);
					startActivity(intent);
					finish();
				}
			}else{
				// When not connected, UserData.TestProduct picks the program screen instead; an
				// empty value shows dialog 3 (common_notice1) and navigates nowhere.
				if(UserData.TestProduct.equals("")){
					showdialog(3);
				}else{
					// As in the connected branch, a non-empty PT20 list is checked before any
					// TestProduct name.
					if(COMMON.getPT20().size()>0){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, PT20_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("XT8000")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, XT8000_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("PT10")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, PT10_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("PT20")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, PT20_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("PT7")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, PT7_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("TF35")||UserData.TestProduct.equals("T80")||
							 UserData.TestProduct.equals("T65")||UserData.TestProduct.equals("TF36")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, TF35_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("U65") || UserData.TestProduct.equals("R65") ||
							 UserData.TestProduct.equals("E65") || UserData.TestProduct.equals("PB10")||
							 UserData.TestProduct.equals("PE10")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, Six_Five_Program.class);
						startActivity(intent);
						finish();
					}else if(UserData.TestProduct.equals("CB1") || UserData.TestProduct.equals("CR1") ||
							 UserData.TestProduct.equals("CBSG") || UserData.TestProduct.equals("CRSG")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, CYTENEX_Program.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}else if(v==history){
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, History.class);
			startActivity(intent);
			finish();
		}else if(v==OK){
			// Dismissing the notice overlay hides all three of its views and re-enables the four
			// main buttons.
			notice_bg.setVisibility(View.GONE);
			notice_text.setVisibility(View.GONE);
			OK.setVisibility(View.GONE);
			userinfo.setEnabled(true);
			connect.setEnabled(true);
			program.setEnabled(true);
			history.setEnabled(true);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an accepted enable-Bluetooth request opens Connect; a refusal, or any other request
		// code, leaves the home screen as it is.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, Connect.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * A message with what == 400 stops BT_Service and then shows dialog 1; any other code only
	 * goes to the base Handler.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==400){
				Intent serviceIntent = new Intent(MainActivity.this,BT_Service.class);
				stopService(serviceIntent);
				// The isFinishing check keeps the dialog from being shown on an activity that is
				// being torn down, where adding its window would fail.
				if (!isFinishing()){
					showdialog(1);
				} 
			}
		}
	};
	/**
	 * Builds a notice dialog from the case number: 1 to 4 each pick a message string and a neutral
	 * OK button. Any other value, 5 included, shows nothing.
	 */
	private void showdialog(int cases) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		mOnClickListener listener = new mOnClickListener();
		builder.setTitle(R.string.his_Notice);
		switch (cases) {
		case 1:
			builder.setMessage(R.string.common_notice3);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		case 2:
			builder.setMessage(R.string.common_notice2);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		case 3:
			builder.setMessage(R.string.common_notice1);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		case 4:
			builder.setMessage(R.string.common_safety_key);
			builder.setNeutralButton(R.string.common_ok, listener);
			builder.show();
			break;
		case 5:
			break;
		}
	}
	/**
	 * The listener does nothing, so the OK button only dismisses the dialog, which AlertDialog
	 * does by itself for its buttons.
	 */
	class mOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	
	/**
	 * Background thread that sleeps one second and then kills this app's process; if it is
	 * interrupted, the stack trace is logged and the process is not killed.
	 */
	private class END_SENSOR extends Thread{
		public void run(){
			try {
				sleep(1000);
				start_END();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * killProcess on the app's own pid ends the process at once, skipping the usual activity
	 * lifecycle callbacks.
	 */
	private void start_END(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Menu key so no default menu handling runs.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stops BT_Service and schedules the process kill. Returning true keeps the
			// default Back handling from finishing the activity during the one-second delay.
			try {
				Intent serviceIntent = new Intent(MainActivity.this,BT_Service.class);
				stopService(serviceIntent);
				new END_SENSOR().start();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Intent serviceIntent = new Intent(MainActivity.this,BT_Service.class);
			stopService(serviceIntent);
			new END_SENSOR().start();
			return true;
		}
		// Keys not handled above return false, so the system handles them as usual.
		return false;
	}
	/**
	 * Everything here depends on coarse location: once it is granted, the method requests nothing.
	 * Otherwise the first permission the system says needs a rationale (location, then storage,
	 * then camera) gets an explanation dialog that requests only that group if the user agrees. If
	 * none needs a rationale, all four permissions are requested in one call.
	 */
	private void askPermission_read(){
        if (ContextCompat.checkSelfPermission(this , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(this).setMessage(getResIntToString(R.string.permission_ble))
                        .setPositiveButton(getResIntToString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //請求權限
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                            }
                        }).setNegativeButton(getResIntToString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Agreeing here requests both read and write storage, even though only the read
                // permission was checked for a rationale.
                new AlertDialog.Builder(this).setMessage(getResIntToString(R.string.permission_rw))
                        .setPositiveButton(getResIntToString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //請求權限
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                            }
                        }).setNegativeButton(getResIntToString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(this).setMessage(getResIntToString(R.string.permission_camera))
                        .setPositiveButton(getResIntToString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //請求權限
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                            }
                        }).setNegativeButton(getResIntToString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }else{
                //請求權限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
				// grantResults can be empty when the request is interrupted, so the length is
				// checked before index 0 is read; only that first result is looked at.
				if (grantResults.length > 0) {
					int grantResult = grantResults[0];
					/**
					 *  grantResult == PackageManager.PERMISSION_GRANTED 表示同意權限 , PERMISSION_DENIED 表示拒絕權限
					 */
				}

				break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

}
