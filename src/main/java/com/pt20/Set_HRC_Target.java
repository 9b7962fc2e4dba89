/*
 * Shows a setup screen where the user picks a target pulse and a minute count, and publishes both
 * through static fields of BT_Service: HR, PULSE_TARGET and MIN_SEN. The pulse starts at 70% of
 * 220 minus the age, where the age comes from a stored birth year. The user then changes it by
 * dragging the point image or by tapping the up and down arrows. Two endless list wheels set the
 * tens and units of the minutes. Layout positions are computed once the first layout pass has
 * given the screen size. A background thread polls BT_Service and, depending on its state, starts
 * Run_HRC_Target, shows a notice dialog, or returns to MainActivity.
 */
package com.pt20;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Set_HRC_Target extends Activity implements View.OnClickListener{
	private RelativeLayout layout;
	private ImageButton up,down;
	private ImageView Logo,mode,BG_notice,notice,TimeBG,Point,TenMin_BG,NumMin_BG;
	private TextView colon;
	private TextView Pulse;
	private ListView Ten_Min;//十分鐘選擇列
	private ListView Num_Min;//分鐘選擇列
	/**
	 * Drag state: x and y hold the touch-down position, and my is the point's current top margin
	 * in pixels, which the drag, the arrows and set_parms all rewrite.
	 */
	public static float x,y,mx,my;
	/**
	 * Pulse computed by the most recent drag event, already rounded to a whole number.
	 */
	public static int value = 0;//回傳結果
	
	private RunThread START = new RunThread();
	
	private HRC_Target_data  DataView;
	
	private LinearLayout P30_data;
	
	/**
	 * Measured size of the root layout, set in set_parms; scale() and both adapters read it, so
	 * they give sizes of zero if used before the first layout.
	 */
	public static float width,height;
	private Min_Ten_Adapter min_ten_adapter =null;
	private Min_Num_Adapter min_num_adapter =null;
	private String string[]={"0","1","2","3","4","5","6","7","8","9"};
	
	private TextView num,ten;
	
	private String ten_string[]={"1","2","3","4","5","6","7","8","9"};
	/**
	 * MIN holds the units digit of the minutes and TenMin the tens digit; together they form
	 * BT_Service.MIN_SEN.
	 */
	private int MIN = 0;
	private int TenMin = 3;
	
	private SharedPreferences user;
	private int Year = 0;
	private int THISYEAR = 0;
	
	public static int AGE = 0;
	public static float Percentage = 0;
	public static int pulse_num = 0;
	
	/**
	 * Extra wheel rows for tall screens; as a static field it is only assigned in set_parms when
	 * height is above 1280.
	 */
	public static int time_move = 0;//如果螢幕超過1280則加多餘的行數
	private int densityDPI = 0;
	private int DPI_Multipule = 0;
	public static int check_program = 0;
	
	private float temp = 0;
	
	/**
	 * Static caches, so every bitmap except mode_BM is decoded and scaled once and then reused by
	 * later instances of this screen.
	 */
	private static Bitmap Logo_BM,mode_BM,BG_BM,BG_notice_BM,notice_BM,Point_BM,NumMin_BM,TimeBG_BM;
	private static Bitmap down_up=null,down_press=null,up_up=null,up_press=null;
	
	/**
	 * Program badges indexed by BT_Service.PROGRAM minus one, so PROGRAM must be between 1 and the
	 * 23 entries listed here.
	 */
	private int pmode[] = {
			R.drawable.manual_run,
			R.drawable.goal_run,
			R.drawable.cardio_run,
			R.drawable.fat_burn_run,
			R.drawable.hrc_run,
			R.drawable.lsd_run,
			R.drawable.interval_run,
			R.drawable.gerkin_run,
			R.drawable.custom_run,
			R.drawable.weight_loss_run,
			R.drawable.walking_run,
			R.drawable.running_run,
			R.drawable.rolling_hills_run,
			R.drawable.training_run,
			R.drawable.endruance_incline_run,
			R.drawable.cardio_incline_run,
			R.drawable.cardio_speed_run,
			R.drawable.fatbrun_incline_run,
			R.drawable.fatbrun_speed_run,
			R.drawable.weight_loss_incline_run,
			R.drawable.weight_loss_speed_run,
			R.drawable.rolling_hills_incline_run,
			R.drawable.rolling_hills_speed_run,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消標題
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//螢幕滿版
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,//螢幕不會暗
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hrc_target);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDPI = dm.densityDpi;
		
		//==========================計算年齡==============================
		Calendar rightNow = Calendar.getInstance();//現在時間
		user = getSharedPreferences("USER", 0);//設定檔
		// A stored year of zero is treated like a missing one, so both fall back to 1985.
		if(user.getInt("YEAR", 1985)==0){
			Year = 1985;
		}else{
			Year = user.getInt("YEAR", 1985);
		}
		
		THISYEAR = rightNow.get(Calendar.YEAR);
		
		AGE = THISYEAR-Year;
		
		// Worked example for age 40: 220-40 = 180, and 180*70/100 = 126 bpm with integer division,
		// so Percentage = 126/180*100 = 70.0.
		pulse_num = (220-AGE)*70/100;
		Percentage = (float)pulse_num/(220-AGE)*100;
		check_program = BT_Service.PROGRAM;
		
		layout = (RelativeLayout)findViewById(R.id.layout);
		Logo = (ImageView)findViewById(R.id.Logo);
		mode = (ImageView)findViewById(R.id.Mode);
		
		P30_data = (LinearLayout)findViewById(R.id.P10_data);
		DataView = new HRC_Target_data(this);
		P30_data.addView(DataView);
		P30_data.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//解除Hardware Canvas
		
		TimeBG = (ImageView)findViewById(R.id.Time_bg);
		Point = (ImageView)findViewById(R.id.Point);
		TenMin_BG = (ImageView)findViewById(R.id.set_min_ten);
		NumMin_BG = (ImageView)findViewById(R.id.set_min_num);
		up = (ImageButton)findViewById(R.id.UP);
		down = (ImageButton)findViewById(R.id.Down);
		BG_notice = (ImageView)findViewById(R.id.Notice_bg);
		notice = (ImageView)findViewById(R.id.Notice);
		colon = (TextView)findViewById(R.id.Colon);
		Pulse = (TextView)findViewById(R.id.Pulse_num);
		
		Ten_Min = (ListView)findViewById(R.id.ten_min);
		Num_Min = (ListView)findViewById(R.id.num_min);
		
		up.getBackground().setAlpha(0);//透明
		up.setOnClickListener(this);
		down.getBackground().setAlpha(0);//透明
		down.setOnClickListener(this);
		
		//===============偵測螢幕長度==============
		ViewTreeObserver vto0 = layout.getViewTreeObserver(); 
		// Views have no size during onCreate, so positioning waits for the first global layout;
		// the listener removes itself so set_parms runs only once.
		vto0.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			
			public void onGlobalLayout() { 
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			} 
			
		});
		
		// The touch listeners only read width and height when an event arrives, so they can be
		// attached before set_parms has measured them.
		onTouchActive();
		
		START.start();
	}
	/**
	 * 將Bitmap圖片,轉成Drawable
	 * @param bitmap	Bitmap圖片
	 */
	Drawable bitmapToDrawable(Bitmap bitmap){
		// Wraps the bitmap without passing Resources, so no density scaling is applied on top of
		// the scaling already done by scale().
		BitmapDrawable bd= new BitmapDrawable(bitmap);
		return bd;
	}
	
	
	/**
	 * Places every view by scaling coordinates from a 1080x1920 design to the measured layout, so
	 * that 555*width/1080 becomes 555 px on a 1080-wide screen and 370 px on a 720-wide one, and
	 * sets the starting wheel positions.
	 */
	private void set_parms(){//設定長寬位置
		width = layout.getWidth();
		height = layout.getHeight();
		
		// Maps the pulse range 95 to 190 onto 5 steps of 170 design pixels: 95 sits at 1685 and
		// 190 at 1685-850 = 835, the same limits the drag uses. For pulse 126 on a 1920-high
		// screen, temp = 31/19 = 1.63 and my = 1685 - (int)277.4 = 1408.
		temp = (float)(pulse_num-95)/19;
		
		my =  ((height*1685/1920)-(int)(temp*170*height/1920));
		
		// HR is the target as a whole percentage of 220 minus the age; for 126 against 180 that is
		// 70.
		BT_Service.HR = (int)((float)pulse_num/(220-AGE)*100);
		BT_Service.PULSE_TARGET = pulse_num;
		
		if(BG_BM==null){
			BG_BM = scale(decodeFile(R.drawable.bg));
		}
		layout.setBackground(bitmapToDrawable(BG_BM));//設定背景圖
		
		RelativeLayout.LayoutParams Logo_Params = (RelativeLayout.LayoutParams) Logo.getLayoutParams();
		Logo_Params.leftMargin = (int)(66*width/1080);
		Logo_Params.topMargin = (int)(97*height/1920);
		Logo.setLayoutParams(Logo_Params);
		if(Logo_BM==null){
			Logo_BM = scale(decodeFile(R.drawable.program_logo));
		}
		Logo.setImageBitmap(Logo_BM);
		
		RelativeLayout.LayoutParams mode_Params = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		mode_Params.leftMargin = (int)(555*width/1080);
		mode_Params.topMargin = (int)(97*height/1920);
		mode.setLayoutParams(mode_Params);
		// Decoded on every call rather than cached, so the badge follows the current program.
		mode_BM = scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
		mode.setImageBitmap(mode_BM);
		
		RelativeLayout.LayoutParams BG_notice_Params = (RelativeLayout.LayoutParams) BG_notice.getLayoutParams();
		BG_notice_Params.leftMargin = (int)(1*width/1080);
		BG_notice_Params.bottomMargin = (int)(1*height/1920);
		BG_notice.setLayoutParams(BG_notice_Params);
		if(BG_notice_BM==null){
			BG_notice_BM = scale(decodeFile(R.drawable.bg_set_notice));
		}
		BG_notice.setImageBitmap(BG_notice_BM);
		
		RelativeLayout.LayoutParams notice_Params = (RelativeLayout.LayoutParams) notice.getLayoutParams();
		notice_Params.leftMargin = (int)(1*width/1080);
		notice_Params.bottomMargin = (int)(15*height/1920);
		notice.setLayoutParams(notice_Params);
		if(notice_BM==null){
			notice_BM = scale(decodeFile(R.drawable.notice_word));
		}
		notice.setImageBitmap(notice_BM);
		
		RelativeLayout.LayoutParams Point_Params = (RelativeLayout.LayoutParams) Point.getLayoutParams();
		Point_Params.leftMargin = (int)(202*width/1080);
		Point_Params.topMargin = (int)my;
		Point.setLayoutParams(Point_Params);
		if(Point_BM==null){
			Point_BM = scale(decodeFile(R.drawable.p10_point));
		}
		Point.setImageBitmap(Point_BM);
		
		RelativeLayout.LayoutParams P30_data_Params = (RelativeLayout.LayoutParams) P30_data.getLayoutParams();
		P30_data_Params.leftMargin = (int)(30*width/1080);
		P30_data_Params.topMargin = (int)(460*height/1920);
		P30_data.setLayoutParams(P30_data_Params);
		
		RelativeLayout.LayoutParams Pulse_Params = (RelativeLayout.LayoutParams) Pulse.getLayoutParams();
		Pulse_Params.leftMargin = (int)(435*width/1080);
		Pulse_Params.topMargin = (int)my+(int)height*3/1920;
		Pulse.setLayoutParams(Pulse_Params);
		// Shows the pulse and its percentage, for example "126(70%)".
		Pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int) (Percentage))+"%)");
		Pulse.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*52/1080);
		
		RelativeLayout.LayoutParams Up_Params = (RelativeLayout.LayoutParams) up.getLayoutParams();
		Up_Params.leftMargin = (int)(922*width/1080);
		Up_Params.topMargin = (int)(960*height/1920);
		up.setLayoutParams(Up_Params);
		// The normal and pressed images are cached together and reloaded together if either is
		// missing.
		if(up_up==null||up_press==null){
			up_up = scale(decodeFile(R.drawable.btn_distance_up));
			up_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		up.setImageBitmap(up_up);
		
		RelativeLayout.LayoutParams Down_Params = (RelativeLayout.LayoutParams) down.getLayoutParams();
		Down_Params.leftMargin = (int)(922*width/1080);
		Down_Params.topMargin = (int)(1567*height/1920);
		down.setLayoutParams(Down_Params);
		if(down_up==null||down_press==null){
			down_up = scale(decodeFile(R.drawable.btn_distance_down));
			down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		down.setImageBitmap(down_up);
		
		RelativeLayout.LayoutParams Colon_Params = (RelativeLayout.LayoutParams) colon.getLayoutParams();
		Colon_Params.leftMargin = (int)(525*width/1080);
		Colon_Params.topMargin = (int)(522*height/1920);
		colon.setLayoutParams(Colon_Params);
		colon.setText(":  0 0");
		colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
		
		RelativeLayout.LayoutParams Ten_Sel_Params = (RelativeLayout.LayoutParams) Ten_Min.getLayoutParams();
		Ten_Sel_Params.leftMargin = (int)(234*width/1080);
		Ten_Sel_Params.topMargin = (int)(450*height/1920);
		Ten_Min.setLayoutParams(Ten_Sel_Params);
		Ten_Min.getLayoutParams().width = (int)(150*width/1080);
		Ten_Min.getLayoutParams().height = (int)(367*height/1920);
		Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());
		
		RelativeLayout.LayoutParams Num_Sel_Params = (RelativeLayout.LayoutParams) Num_Min.getLayoutParams();
		Num_Sel_Params.leftMargin = (int)(380*width/1080);
		Num_Sel_Params.topMargin = (int)(450*height/1920);
		Num_Min.setLayoutParams(Num_Sel_Params);
		Num_Min.getLayoutParams().width = (int)(150*width/1080);
		Num_Min.getLayoutParams().height = (int)(367*height/1920);
		Num_Min.setLayoutParams(Num_Min.getLayoutParams());
		
		RelativeLayout.LayoutParams Time_BG_Params = (RelativeLayout.LayoutParams) TimeBG.getLayoutParams();
		Time_BG_Params.leftMargin = (int)(1*width/1080);
		Time_BG_Params.topMargin = (int)(450*height/1920);
		TimeBG.setLayoutParams(Time_BG_Params);
		TimeBG.getLayoutParams().width = (int)(933*width/1080);
		TimeBG.getLayoutParams().height = (int)(372*height/1920);
		TimeBG.setLayoutParams(TimeBG.getLayoutParams());
		if(TimeBG_BM==null){
			TimeBG_BM=scale(decodeFile(R.drawable.bg_time_set));
		}
		TimeBG.setImageBitmap(TimeBG_BM);
		
		RelativeLayout.LayoutParams TenMin_BG_Params = (RelativeLayout.LayoutParams) TenMin_BG.getLayoutParams();
		TenMin_BG_Params.leftMargin = (int)(207*width/1080);
		TenMin_BG_Params.topMargin = (int)(533*height/1920);
		TenMin_BG.setLayoutParams(TenMin_BG_Params);
		if(NumMin_BM==null){
			NumMin_BM = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		// Both digit backgrounds share the one NumMin_BM bitmap, so the second null check only
		// decodes if the first did not.
		TenMin_BG.setImageBitmap(NumMin_BM);
		
		RelativeLayout.LayoutParams NumMin_BG_Params = (RelativeLayout.LayoutParams) NumMin_BG.getLayoutParams();
		NumMin_BG_Params.leftMargin = (int)(352*width/1080);
		NumMin_BG_Params.topMargin = (int)(533*height/1920);
		NumMin_BG.setLayoutParams(NumMin_BG_Params);
		if(NumMin_BM==null){
			NumMin_BM = scale(decodeFile(R.drawable.bg_time_set_number));
		}
		NumMin_BG.setImageBitmap(NumMin_BM);
		
		min_ten_adapter = new Min_Ten_Adapter(this);
		min_num_adapter = new Min_Num_Adapter(this);
		// Rounds height/1280*2 to the nearest integer: height 1920 gives 3.0, so 3, and height
		// 1600 gives 2.5, where the digit after the point is 5, so 3.
		if(height>1280){//修正超過1280螢幕停留的項目
			if(((height/1280)*2*10)%10>=5){
				time_move = (int)((height/1280)*2)+1;
			}else{
				time_move = (int)((height/1280)*2);
			}
		}
		// With densityDpi 320, 320/160 is 2, so the offset is 12/2 = 6 on screens under 1280 high;
		// between 1280 and 1920 it is -12, and otherwise it stays 0.
		if((densityDPI/160==2)&&height<1280){//修正低於1280螢幕停留的項目
			DPI_Multipule = 12/(densityDPI/160);
		}else if(height<1920&&height>1280){//修正超過1280螢幕停留的項目
			DPI_Multipule = -12;
		}
		
		Ten_Min.setAdapter(min_ten_adapter);//十分鐘選擇列
		Ten_Min.setDividerHeight(0);//移除分隔線
		Ten_Min.setVerticalScrollBarEnabled(false);//scrollbar
		// Starts both wheels about a thousand rows into their practically endless adapters so they
		// can be scrolled in either direction. With time_move 0, the tens wheel opens on position
		// 1001, labelled ten_string[1001 % 9] = "3", which matches the initial TenMin of 3.
		Ten_Min.setSelectionFromTop(1001-time_move, 1003-time_move);//設定起始項目位置
		Ten_Min.scrollTo(0,DPI_Multipule-41);
		
		Num_Min.setAdapter(min_num_adapter);//分鐘選擇列
		Num_Min.setDividerHeight(0);//移除分隔線
		Num_Min.setVerticalScrollBarEnabled(false);//scrollbar
		Num_Min.setSelectionFromTop(999-time_move, 1001-time_move);//設定起始項目位置
		Num_Min.scrollTo(0,DPI_Multipule-41);
	}
	
	/**
	 * Attaches every touch and scroll listener; each of them writes its result straight to
	 * BT_Service.
	 */
	public void onTouchActive(){
		Point.setOnTouchListener(new View.OnTouchListener() {//點控制
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
					{
						// y is the touch offset inside the point image; subtracting it from the
						// raw Y keeps the image from jumping so that its top sits under the
						// finger.
						x = v.getX();
						y = event.getY();
						// 繼續執行移動處理
					}
					case MotionEvent.ACTION_MOVE:
					{				
						if((event.getRawX()-x)!=0){//X軸移動
							mx = x;
						}else{
							mx = event.getRawX()-x;
						}
						my = event.getRawY()-y;
						// Clamping my to the 835..1685 design band keeps the derived pulse between
						// 95 and 190.
						if(my >= (height*1685/1920))//最小值
						{
							my = (height*1685/1920);
						}
						else if(my <= (height*835/1920))//最大值
						{
							my = (height*835/1920);
						}
						// Inverts the pulse-to-position mapping: temp counts how many 170-pixel
						// steps the point sits above the bottom limit.
						temp = (float)(((height*1685/1920))-my)/(float)((height*170/1920));//先將起始值移至0並除以總誤差比例
						// Rounds half up: for my = 1408 at height 1920, temp*19+95 = 125.96. Times
						// 10 that is 1259.6, whose remainder modulo 10 is 9.6, which is 5 or more,
						// so value becomes 126.
						if(((temp*19)+95)*10%10>=5){//第一計算結果取整數<四捨五入>
							value= (int) ((temp*19)+95)+1;
						}else{
							value=(int)((temp*19)+95);
						}
						
						pulse_num = value;
						BT_Service.HR = (int)((float)pulse_num/(220-AGE)*100);
						BT_Service.PULSE_TARGET = pulse_num;
						
						RelativeLayout.LayoutParams P_Num_Params = (RelativeLayout.LayoutParams) Pulse.getLayoutParams();
						P_Num_Params.leftMargin = (int)(435*width/1080);
						P_Num_Params.topMargin = (int)my+(int)height*3/1920;
						Pulse.setLayoutParams(P_Num_Params);
						Pulse.setText(String.valueOf(value)+"("+String.valueOf((int) ((float)value/(220-AGE)*100))+"%)");
						
						RelativeLayout.LayoutParams Point_Params = (RelativeLayout.LayoutParams) Point.getLayoutParams();
						Point_Params.leftMargin = (int)(202*width/1080);
						Point_Params.topMargin = (int)my;
						Point.setLayoutParams(Point_Params);
						
						DataView.invalidate();
						break;
					}
					default:
					{
						DataView.invalidate();
						break;
					}
				}
				return true;
			}
		});
		up.setOnTouchListener(new View.OnTouchListener() {//上箭頭
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN ){
					up.setImageBitmap(up_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP ){
					up.setImageBitmap(up_up);
				}
				// Returning false lets the click still reach onClick, which does the actual step;
				// this listener only swaps the pressed image.
				return false;
			}
		});
		down.setOnTouchListener(new View.OnTouchListener() {//下箭頭
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN ){
					down.setImageBitmap(down_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP ){
					down.setImageBitmap(down_up);
				}
				return false;
			}
		});
		Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {//十分鐘選單列監看
			//當SCROLL完成後
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			 switch (scrollState) {
				// When the wheel stops, snaps it so a whole row is aligned and then reads the
				// chosen digit.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滾動
				{
					boolean Change = false;
					// 當移動到屏幕第一項
					if(Ten_Min.getChildAt(0).getTop() < -(105+15*time_move))
					{
						Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+105+58+35*time_move);
						Change = true;
					}
					else if((Ten_Min.getChildAt(0).getTop() > -(105+15*time_move))&&(Ten_Min.getChildAt(0).getTop() < -(58+15*time_move)))//當移動到螢幕第二項
					{
						Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+15*time_move);
						
					}
					else//當移動到螢幕第三項
					{
						Ten_Min.scrollTo(0,Ten_Min.getChildAt(0).getTop()+58+15*time_move);
					}
					
					// TenMin is the label of the row one or two below the first visible row,
					// because ten_string holds the digits 1 to 9 at index position%9. For example,
					// a first position with remainder 0 gives (0+2)%9 = 2, which is the label of
					// the next row.
					if(Change){
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9)+3)%9;
					}else{
						TenMin = ((Ten_Min.getFirstVisiblePosition() % 9)+2)%9;
					}
					
					// A result of 0 in the modulo-9 arithmetic stands for the label "9", because
					// this wheel has no 0.
					if(TenMin == 0)
					{
						TenMin = 9;
					}
					// MIN_SEN ranges over 10..99; for example, TenMin 3 with MIN 0 gives 30.
					BT_Service.MIN_SEN = TenMin*10+MIN;
					break;
				}
			 }
			}
			//當SCROLL時
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
			});
		Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {//分鐘選單列監看
			//當SCROLL完成後
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			 switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滾動
				{
					boolean Change = false;
					// 當移動到屏幕第一項
					if(Num_Min.getChildAt(0).getTop() < -(105+15*time_move))
					{
						Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+106+58+35*time_move);
						Change = true;
					}
					else if((Num_Min.getChildAt(0).getTop() > -(105+15*time_move))&&(Num_Min.getChildAt(0).getTop() < -(58+15*time_move)))//當移動到螢幕第二項
					{
						
						Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+15*time_move);
						
					}
					else//當移動到螢幕第三項
					{
						Num_Min.scrollTo(0,Num_Min.getChildAt(0).getTop()+58+15*time_move);
					}
					
					// Same snapping as the tens wheel, but the labels are 0 to 9 at position%10.
					// For example, a first visible position of 999 gives (9+1)%10 = 0.
					if(Change){
						MIN = ((Num_Min.getFirstVisiblePosition() % 10)+2)%10;
					}else{
						MIN = ((Num_Min.getFirstVisiblePosition() % 10)+1)%10;
					}
					
					BT_Service.MIN_SEN = TenMin*10+MIN;
					break;
				}
			 }
			}
			//當SCROLL時
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
			});
		
	}
	
	/**
	 * Only MSG 1 builds and shows a dialog; its single OK button goes back to MainActivity and
	 * closes this screen.
	 */
	public void showdialog(int MSG)
	{
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			Intent it = new Intent();
			it.setClass(Set_HRC_Target.this, MainActivity.class);
			Set_HRC_Target.this.startActivity(it);
			Set_HRC_Target.this.finish();
			}
			};
			dialog.setTitle(R.string.his_Notice);
			
			switch (MSG)
			{
				case 1:
				{
					dialog.setNeutralButton(R.string.common_ok, listener);
			        dialog.setMessage(R.string.common_safety_key);
			        dialog.show();
			        
			        break;
				}
			}

	}
	
	/**
	 * Reads the values that the controls have already written to BT_Service and hands over to the
	 * run screen, closing this one. It is called from RunThread rather than from the main thread.
	 */
	public void start_run()
	{
			Log.v("ABC", "PULSE_TARGET "+BT_Service.PULSE_TARGET);
			Intent it = new Intent();
			it.setClass(Set_HRC_Target.this, Run_HRC_Target.class);
			Set_HRC_Target.this.startActivity(it);
			Set_HRC_Target.this.finish();
		
	}
	
	//===================================================
	private Bitmap scale(Bitmap scaleBm){//改變BITMAP圖片長寬
		int srcWidth=scaleBm.getWidth();//原圖寬度
		int srcHeight=scaleBm.getHeight();//原圖高度
		float fscaleWidth;
		float fscaleHeight;
		fscaleWidth = ((float)width/720);//要設定的圖片大小
		fscaleHeight = ((float)height/1280);//要設定的圖片大小
		
		Matrix matrix=new Matrix();
		matrix.postScale(fscaleWidth, fscaleHeight);//縮放比例
		Bitmap bitmapSource=Bitmap.createBitmap(scaleBm,
												0,
												0,
												srcWidth,
												srcHeight,
												matrix,
												true);
		return bitmapSource;
	}
	//===================================================
	public Bitmap decodeFile(int path) {//優化讀取圖檔至MEMORY
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig=Bitmap.Config.RGB_565;//色彩模式調整
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(path);
		Bitmap src;
		try {
			src = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return src;
	}	
	//===================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//實體按鍵偵測
		// The menu key is consumed and does nothing; back returns to PT20_Program; any other key
		// returns false so it is not treated as handled.
		if (keyCode == KeyEvent.KEYCODE_MENU ){
			return true;
		} 
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent it = new Intent();
			it.setClass(Set_HRC_Target.this, PT20_Program.class);
			Set_HRC_Target.this.startActivity(it);
			Set_HRC_Target.this.finish();
			return true;
		}
		
		return false;
		
	}
	
	//==================================================
	private class RunThread extends Thread
	{

			@Override
			public void run() {

					try {
						while(BT_Service.RUNSTATE != 222 )//等待中
						{
							if(BT_Service.CONNECTSTATE == 2222)
							{
								Intent it = new Intent();
								it.setClass(Set_HRC_Target.this, MainActivity.class);
								Set_HRC_Target.this.startActivity(it);
								Set_HRC_Target.this.finish();
								return;
							}
							else
							{
								if(BT_Service.RUNSTATE == 777)
								{
									Message msg = new Message();
									msg.what = 400;
									handler.sendMessage(msg);
									return;
								}
								else
								{
									sleep(500);
								}
							}
						
						}
						start_run();
					} catch (InterruptedException e) {
						e.printStackTrace();
				}

			}

	}
	//===================================================
	private Handler handler = new Handler()
			{

				@Override
				public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what)
						{
						    case 400://離開
						    {
						        showdialog(1);
						        break;
						    }
						}
					}
			
			};
	//===================================================
	@Override
	public void onClick(View v) {
		// Each tap moves the pulse by 1 bpm, clamped to 95..190, and recomputes my with the same
		// mapping as set_parms. One bpm is about 170/19 = 8.9 design pixels.
		if(v == up){//上
			pulse_num+=1;
			if(pulse_num >= 190){
				pulse_num = 190;
			}
			temp = (float)(pulse_num-95)/19;
			my =  ((height*1685/1920)-(temp*170*height/1920));
			
			BT_Service.HR = (int)((float)pulse_num/(220-AGE)*100);
			BT_Service.PULSE_TARGET = pulse_num;
			
			RelativeLayout.LayoutParams P_Num_Params = (RelativeLayout.LayoutParams) Pulse.getLayoutParams();
			P_Num_Params.leftMargin = (int)(435*width/1080);
			P_Num_Params.topMargin = (int)my+(int)height*3/1920;
			Pulse.setLayoutParams(P_Num_Params);
			Pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int) ((float)pulse_num/(220-AGE)*100))+"%)");

			RelativeLayout.LayoutParams Point_Params = (RelativeLayout.LayoutParams) Point.getLayoutParams();
			Point_Params.leftMargin = (int)(202*width/1080);
			Point_Params.topMargin = (int)my;
			Point.setLayoutParams(Point_Params);
		}else if(v == down){//下
			pulse_num-=1;
			if(pulse_num <= 95){
				pulse_num = 95;
			}
			temp = (float)(pulse_num-95)/19;
			my =  ((height*1685/1920)-(temp*170*height/1920));
			
			BT_Service.HR = (int)((float)pulse_num/(220-AGE)*100);
			BT_Service.PULSE_TARGET = pulse_num;
			
			RelativeLayout.LayoutParams P_Num_Params = (RelativeLayout.LayoutParams) Pulse.getLayoutParams();
			P_Num_Params.leftMargin = (int)(435*width/1080);
			P_Num_Params.topMargin = (int)my+(int)height*3/1920;
			Pulse.setLayoutParams(P_Num_Params);
			Pulse.setText(String.valueOf(pulse_num)+"("+String.valueOf((int) ((float)pulse_num/(220-AGE)*100))+"%)");

			RelativeLayout.LayoutParams Point_Params = (RelativeLayout.LayoutParams) Point.getLayoutParams();
			Point_Params.leftMargin = (int)(202*width/1080);
			Point_Params.topMargin = (int)my;
			Point.setLayoutParams(Point_Params);
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
	 	super.onDestroy();
	 	if(START.isAlive()){
	 		START.interrupt();
	 	}
	}
	//================================數字===============================
	public class Min_Num_Adapter extends BaseAdapter {
		
		private LayoutInflater myInflater;
		
		public Min_Num_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused. num is left
			// pointing at the most recently bound row.
			convertView = myInflater.inflate(R.layout.time_set, null);
			
			num = (TextView)convertView.findViewById(R.id.Min);

			// The row height of 165 design pixels, scaled by width, is the step that the snapping
			// offsets in onTouchActive align to.
			num.getLayoutParams().height = (int)(width*165/1080);
			num.setLayoutParams(num.getLayoutParams());
			num.setText(string[position%string.length]);
	    	num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
			
			return convertView;
			
		}

	}
	//=============================数字===========================
	public class Min_Ten_Adapter extends BaseAdapter {
	
		private LayoutInflater myInflater;
		
		public Min_Ten_Adapter(Context context) {
			myInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = myInflater.inflate(R.layout.time_set, null);
			
			 ten = (TextView)convertView.findViewById(R.id.Min);

			 ten.getLayoutParams().height = (int)(width*165/1080);
			 ten.setLayoutParams(ten.getLayoutParams());
			 ten.setText(ten_string[position%ten_string.length]);
			 ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*150/1080);
			
			return convertView;
			
		}

	}
	
	
}
