/*
 * Presents the setup screen for an interval program and hands off to the run screen when a start
 * is reported. Once the root layout has a size, it places the scaled images and controls. It then
 * restores or defaults the distance, speed, repeat and set choices from the USER preferences and
 * writes every change straight into static fields of BT_Service. onClick steps distance by
 * doubling or halving and speed by 5, clamped per unit, then redraws the P2_data view. A
 * background RunThread polls BT_Service every 500 ms: run state 222 or 555 saves the choices and
 * opens Run_Manual, connect state 2222 returns to MainActivity, and run state 777 asks the main
 * thread to show a notice.
 */
package com.pt20;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_P2 extends Activity implements View.OnClickListener {
    /**
     * Preferences file "USER": holds the username, the run counter USERID_P2 and the last saved
     * program-2 choices (REPEAT_P2, SET_P2, DISTANCE_P2, DIS_NUM_P2, SPEED_P2, UNIT_P2).
     */
    private SharedPreferences user;	
    /**
     * Shared editor reused for each write; both writers call commit, which stores synchronously
     * before returning.
     */
    private SharedPreferences.Editor Editor_P2;
    private RelativeLayout layout;
    private LinearLayout BGData,User;
    private ImageView LogoImage, mode, Run, distance_add, distance_res, speed_add, speed_down,UserID_Image;
    private TextView Time,UserID_Text,UserID;
    private Spinner RepSpinner, SetSpinner;
    private ArrayAdapter RepAdapter = null;
    private ArrayAdapter SetAdapter = null;
    /**
     * Copied from USERID_P2 and incremented when a run starts, so each started run is saved under
     * the next number.
     */
    private int serial_number = 0;
    /**
     * Spinner positions, saved as REPEAT_P2 and SET_P2; position p means p + 2 repeats or sets.
     */
    private int RepIndex = 0;
    private int SetIndex = 0;
    /**
     * Warm-up and cool-down minutes are fixed and appear only in the summary text.
     */
    private int warm_time = 12;
    /**
     * Set and repeat break distances in hundredths: the summary divides by 100, so 80 shows as
     * 0.8. Every branch that assigns them keeps set_dis = 2 × DISTANCE and repeat_dis = DISTANCE /
     * 2.
     */
    private int set_dis = 80;
    private int cooldown_time = 8;
    private int repeat_dis = 20;
    /**
     * Root layout size in pixels, filled by set_parms; scale and every margin read it, so nothing
     * should be scaled before the first layout has run.
     */
    public static int width, height;
    /**
     * Normal and pressed images for the four step buttons. The null checks in set_parms decode and
     * scale them once, and later instances of this screen reuse them.
     */
    private static Bitmap speed_add_up, speed_add_press;
    private static Bitmap speed_down_up, speed_down_press;
    private static Bitmap distance_add_up, distance_add_press;
    private static Bitmap distance_down_up, distance_down_press;
    private HorizontalScrollView RunImage;
    private P2_data DataView;
    /**
     * Rebuilt on every repeat selection; unlike the other bitmaps it is not kept behind a null
     * check.
     */
    private static Bitmap run_b;
    private static Bitmap background, UserID_Bitmap;
    private static Bitmap Logo;
    private static Bitmap mode_b;
    /**
     * Polling thread started at the end of onCreate and interrupted in onDestroy.
     */
    private RunThread START = new RunThread();
    /**
     * Spinner labels; position p selects p + 2, matching the REPEAT and SET values written by the
     * listeners.
     */
    private String[] repeat = {"Repeat 2", "Repeat 3", "Repeat 4", "Repeat 5", "Repeat 6", "Repeat 7", "Repeat 8"};
    private String[] set = {"2 Sets", "3 Sets", "4 Sets", "5 Sets", "6 Sets"};   
    
    /**
     * Mode images indexed by BT_Service.PROGRAM - 1, so PROGRAM must lie between 1 and 24, the
     * number of entries here.
     */
    private int[] pmode = {
    		        R.drawable.manual_run,R.drawable.goal_run,R.drawable.cardio_run,R.drawable.fat_burn_run,R.drawable.hrc_run,R.drawable.lsd_run,R.drawable.interval_run,R.drawable.gerkin_run,R.drawable.custom_run,
    		        R.drawable.weight_loss_run, R.drawable.walking_run, R.drawable.running_run, R.drawable.rolling_hills_run, R.drawable.training_run,
    		        R.drawable.endruance_incline_run, R.drawable.cardio_incline_run, R.drawable.cardio_speed_run, R.drawable.fatbrun_incline_run, R.drawable.fatbrun_speed_run,
    		        R.drawable.weight_loss_incline_run, R.drawable.weight_loss_speed_run, R.drawable.rolling_hills_incline_run, R.drawable.rolling_hills_speed_run,R.drawable.lsd_run
    
    };
	/**
	 * Builds the screen in a fixed order: window flags before setContentView, then view lookup,
	 * the P2_data view added into its container, button and spinner wiring, and finally the
	 * polling thread. Sizing is deferred to the first global layout because layout.getWidth() is 0
	 * until then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.interval);		
		layout = (RelativeLayout) findViewById(R.id.layout);
		BGData = (LinearLayout) findViewById(R.id.P2_data);
		DataView = new P2_data(this);
        BGData.addView(DataView);
        BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		LogoImage = (ImageView) findViewById(R.id.Logo);
		mode = (ImageView) findViewById(R.id.Mode);
		User=(LinearLayout)findViewById(R.id.User);
        UserID_Image = (ImageView) findViewById(R.id.User_ID_Image);	
        UserID_Text=(TextView)findViewById(R.id.User_ID_text);
        UserID=(TextView)findViewById(R.id.User_ID);
		RepSpinner = (Spinner) findViewById(R.id.Cyc_spinner);
		SetSpinner = (Spinner) findViewById(R.id.Set_spinner);
		SetSpinner.setVisibility(View.INVISIBLE);
		distance_add = (ImageButton) findViewById(R.id.dis_up);
		distance_res = (ImageButton) findViewById(R.id.dis_down);
		speed_add = (ImageButton) findViewById(R.id.speed_up);
		speed_down = (ImageButton) findViewById(R.id.speed_down);
		RunImage = (HorizontalScrollView) findViewById(R.id.Run_Image_Horizontal);
		Run = (ImageView) findViewById(R.id.Image);
		Time = (TextView) findViewById(R.id.Time);
		Time.setVisibility(View.INVISIBLE);
		// Alpha 0 hides the buttons' default backgrounds so only the bitmaps assigned in set_parms
		// show.
		distance_add.getBackground().setAlpha(0);
		distance_res.getBackground().setAlpha(0);
		speed_add.getBackground().setAlpha(0);
		speed_down.getBackground().setAlpha(0);
		// Clicks go to onClick, which compares the view against these fields to choose which value
		// to step.
		speed_add.setOnClickListener(this);
		distance_res.setOnClickListener(this);
		distance_add.setOnClickListener(this);
		speed_down.setOnClickListener(this);
		RepAdapter = new ArrayAdapter(this,R.layout.spinner,repeat);
		RepAdapter.setDropDownViewResource(R.layout.drop_down);
		RepSpinner.setAdapter(RepAdapter);
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so set_parms runs only for the first layout pass, not on every
				// later relayout.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		
		// Touch and spinner listeners are attached here, before set_parms can set spinner
		// selections, so restored positions go through the same listeners as a user pick.
		onTouchActive();
		// Must be assigned before set_parms runs on first layout and before the thread starts,
		// since both read it.
		user  = getSharedPreferences("USER", 0);
		// Marks this screen as the current program page in the shared COMMON state.
		COMMON.PageNow = COMMON.ProgramPage;
		START.start();
	}
	//      Bitmap to Drawable
	 Drawable bitmapToDrawable(Bitmap b)
	{
	 return new BitmapDrawable(b);
	}

	/**
	 * Runs once on first layout. It records the layout size, positions each view by margins on a
	 * 1080 × 1920 design grid and assigns the scaled bitmaps. It then restores or defaults the
	 * program values and writes the summary. Example: a 720 × 1280 layout puts the logo at left 66
	 * × 720 / 1080 = 44 and top 97 × 1280 / 1920 = 64, using integer division.
	 */
	private void set_parms() {
	    width = layout.getWidth(); 
	    height = layout.getHeight();
	    // Decoded only while the static cache is empty.
	    if(background == null) background = scale(decodeFile(R.drawable.bg));
	    layout.setBackground(bitmapToDrawable(background));
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) LogoImage.getLayoutParams();
	    params.leftMargin = (width * 66) / 1080;
	    params.topMargin = (height * 97) / 1920;
	    LogoImage.setLayoutParams(params);
	    if(Logo == null) Logo = scale(decodeFile(R.drawable.program_logo));
	    LogoImage.setImageBitmap(Logo);
	    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mode.getLayoutParams();
	    params1.leftMargin = (width * 555) / 1080;
	    params1.topMargin = (height * 97) / 1920;
	    mode.setLayoutParams(params1);
	    // Cached statically like the other images, so the first mode image decoded in the process
	    // is the one reused.
	    if(mode_b == null) mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));
	    mode.setImageBitmap(mode_b);
	    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) RepSpinner.getLayoutParams();
	    params2.leftMargin = (width * 150) / 1080;
	    params2.topMargin = (height * 705) / 1920;
	    RepSpinner.setLayoutParams(params2);
	    // Width and height are set on the same params object and reapplied, so the spinner's size
	    // also follows the design grid.
	    RepSpinner.getLayoutParams().width = (width * 285) / 1080;
	    RepSpinner.getLayoutParams().height = (height * 135) / 1920;
	    RepSpinner.setLayoutParams(RepSpinner.getLayoutParams());
	    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) SetSpinner.getLayoutParams();
	    params3.leftMargin = (width * 660) / 1080;
	    params3.topMargin = (height * 705) / 1920;
	    SetSpinner.setLayoutParams(params3);
	    SetSpinner.getLayoutParams().width = (width * 247) / 1080;
	    SetSpinner.getLayoutParams().height = (height * 135) / 1920;
	    SetSpinner.setLayoutParams(SetSpinner.getLayoutParams());
	    RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) distance_add.getLayoutParams();
	    params4.leftMargin = (width * 325) / 1080;
	    params4.topMargin = (height * 1162) / 1920;
	    distance_add.setLayoutParams(params4);
	    if(distance_add_up == null || distance_add_press == null)
	    {
	    	distance_add_up = scale(decodeFile(R.drawable.btn_distance_up));
	        distance_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
	    }
	    distance_add.setImageBitmap(distance_add_up);
	    
	    RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) distance_res.getLayoutParams();
	    params5.leftMargin = (width * 325) / 1080;
	    params5.topMargin = (height * 1342) / 1920;
	    distance_res.setLayoutParams(params5);
	    if(distance_down_up == null || distance_down_press == null)
	    {
	    	distance_down_up = scale(decodeFile(R.drawable.btn_distance_down));
	    	distance_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
	    }
	    distance_res.setImageBitmap(distance_down_up);
	    RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) speed_add.getLayoutParams();
	    params6.leftMargin = (width * 855) / 1080;
	    params6.topMargin = (height * 1162) / 1920;
	    speed_add.setLayoutParams(params6);
	    if(speed_add_up == null || speed_add_press == null)
	    {
	     speed_add_up = scale(decodeFile(R.drawable.btn_speed_up)); 
	     speed_add_press = scale(decodeFile(R.drawable.btn_speed_up_press)); 
	    }
	    speed_add.setImageBitmap(speed_add_up);
	    
	    RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) speed_down.getLayoutParams();
	    params7.leftMargin = (width * 855) / 1080;
	    params7.topMargin = (height * 1342) / 1920;
	    speed_down.setLayoutParams(params7);
	    if(speed_down_up == null || speed_down_press == null)
	    {
	    	speed_down_up = scale(decodeFile(R.drawable.btn_speed_down));
	        speed_down_press = scale(decodeFile(R.drawable.btn_speed_down_press));
	    }
	    speed_down.setImageBitmap(speed_down_up);
	    

	    RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) RunImage.getLayoutParams();
	    // width / 1080 is 1 for widths 1080–2159 and 0 below, so the scroll view sits at or next
	    // to the left edge.
	    params8.leftMargin = width / 1080;
	    params8.topMargin = (height * 1485) / 1920;
	    RunImage.setLayoutParams(params8);
        RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
	    params9.leftMargin = (width * 30) / 1080;
	    params9.topMargin = (height * 588) / 1920;
	    BGData.setLayoutParams(params9);
	    RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) Time.getLayoutParams();
	    params10.leftMargin = width / 1080;
	    params10.topMargin = (height * 1852) / 1920;
	    Time.setLayoutParams(params10);
	    // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so text is sized in raw pixels scaled from
	    // the 1080-wide design: 45 px at 1080, 30 px at 720.
	    Time.setTextSize(0, (width * 45) / 1080);       
        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) UserID_Image.getLayoutParams();
        params11.leftMargin = (width * 90) / 1080;
        params11.topMargin = (height * 465) / 1920;
        UserID_Image.setLayoutParams(params11);
        if(UserID_Bitmap == null)
        	UserID_Bitmap = scale(decodeFile(R.drawable.bg_user_id));
        UserID_Image.setImageBitmap(UserID_Bitmap);
        
        RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) User.getLayoutParams();
        params12.leftMargin = (width * 105) / 1080;
        params12.topMargin = (height * 465) / 1920;
        User.setLayoutParams(params12);        
        
        UserID_Text.setTextSize(0, (width * 60) / 1080);        
        UserID.setTextSize(0, (width * 60) / 1080);
        UserID.setText("User & Version : ");
        
	    // An empty or missing USERNAME is replaced by "User" and stored, so the ID text below
	    // always has a name.
	    if (user.getString("USERNAME", "").equals("")){
			Editor_P2 = user.edit();
			Editor_P2.putString("USERNAME", "User");				
			Editor_P2.commit();
	    }
        
	    // The counter is padded to three digits: 7 gives "User-007", 42 gives "User - 042" and 123
	    // gives "User - 123"; only the first form has no spaces around the dash.
	    if (user.getInt("USERID_P2", 0)<10){
	    	UserID_Text.setText(user.getString("USERNAME", "")+"-"+"00"+user.getInt("USERID_P2", 0));
	    }
	    else if (user.getInt("USERID_P2", 0)<100){
	    	UserID_Text.setText(user.getString("USERNAME", "")+" - "+"0"+user.getInt("USERID_P2", 0));
	    }
	    else{
	    	UserID_Text.setText(user.getString("USERNAME", "")+" - "+user.getInt("USERID_P2", 0));	
	    }        

	    // A nonzero counter means a program-2 run was saved before, so stored values can be used;
	    // 0 means unit defaults are applied.
	    if (user.getInt("USERID_P2", 0)!=0)//if program2 has ever been run, use the previous value
	    {
	    	// When EXIST is set and the saved unit differs from the current UNIT, the saved
	    	// distance and speed are dropped for that unit's defaults and both spinners go to
	    	// position 1, which is 3 repeats and 3 sets.
	    	if (user.getBoolean("EXIST", false)==true && user.getInt("UNIT_P2", 170)!=user.getInt("UNIT", 170)){
	    		// Only 85 is tested here; any other UNIT takes the 170 defaults.
	    		if ( user.getInt("UNIT", 170)==85){        
	    			BT_Service.DISTANCE = 24;
	    			BT_Service.SPEED = 80;
	    			BT_Service.UNIT = 85;
	    			set_dis =48;
	    			repeat_dis =12;
	    		}
	    		else{
	    			BT_Service.DISTANCE = 40;
	    			BT_Service.SPEED = 100;
	    			BT_Service.UNIT = 170;
	    			set_dis =80;
	    			repeat_dis =20;	   
	           }
	    		BT_Service.dis_num = 1 ;	            
	           RepSpinner.setSelection(1, false);
	           SetSpinner.setSelection(1, false);
	    	}
	    	else{	 
    	        // Restores the saved values; the getInt defaults differ by unit but apply only
    	        // when a key is missing.
    	        if (user.getInt("UNIT_P2", 170)==85){        
        		    BT_Service.DISTANCE = user.getInt("DISTANCE_P2", 24);
        		    BT_Service.SPEED = user.getInt("SPEED_P2", 80);
        		    BT_Service.dis_num = user.getInt("DIS_NUM_P2", 1);
        		    BT_Service.UNIT = user.getInt("UNIT_P2", 85);
    	        }
    	        else{
    	        	 BT_Service.DISTANCE = user.getInt("DISTANCE_P2", 40);
    	        	 BT_Service.SPEED = user.getInt("SPEED_P2", 100);
               	     BT_Service.dis_num = user.getInt("DIS_NUM_P2", 1);
               	     BT_Service.UNIT = user.getInt("UNIT_P2", 170); 
    	        }
    	        
			    // Recomputes the break distances from the restored DISTANCE; an unlisted value
			    // leaves set_dis and repeat_dis as they were (80 and 20 from the field
			    // initializers).
			    switch(BT_Service.DISTANCE)
			    {
			            case 12:
			                    set_dis = BT_Service.DISTANCE * 2;
			                    repeat_dis = BT_Service.DISTANCE / 2;
			            break;
			            case 20:
			                    set_dis =40;
			                    repeat_dis =10;
			            break;
			            case 24:
			                    set_dis =48;
			                    repeat_dis =12;
			            break;
			            case 40:            
			                    set_dis = BT_Service.DISTANCE * 2;
			                    repeat_dis = BT_Service.DISTANCE / 2;   
			            break;
			            case 50:
			                    set_dis = BT_Service.DISTANCE *2;
			                    repeat_dis = BT_Service.DISTANCE / 2;     
			            break;
			            case 80:
			                    set_dis = BT_Service.DISTANCE * 2;
			                    repeat_dis = BT_Service.DISTANCE / 2;
			            break;  
			            default:
			            break;
			    }
			    // Saved positions are restored without animation; the spinner listeners then set
			    // REPEAT and SET from them.
			    RepSpinner.setSelection(user.getInt("REPEAT_P2", 0), false);
			    SetSpinner.setSelection(user.getInt("SET_P2", 0), false);
	    	}	
	    }
	    else
	    {
	    	// First program-2 run: defaults by unit. A UNIT other than 170 or 85 leaves speed and
	    	// distance unchanged but still resets dis_num and the spinners.
	    	if(BT_Service.UNIT == 170)
	    	{
	    		BT_Service.SPEED = 100;
	    		BT_Service.DISTANCE = 40;
	    		set_dis = 80;
	    		repeat_dis = 20;
	    	}
	    	else if(BT_Service.UNIT == 85)
	    	{
	    		BT_Service.SPEED =80;
	    		BT_Service.DISTANCE = 24;
	    		set_dis = 48;
	    		repeat_dis = 12;
	    	}
	    	BT_Service.dis_num = 1;
	    	RepSpinner.setSelection(1, false);
	    	SetSpinner.setSelection(1, false);   
	    }
	    	
	    // Distances are in hundredths, so set_dis 80 shows 0.8 with the km label and 48 shows 0.48
	    // with the mile label; no text is set for any other unit.
	    if(BT_Service.UNIT == 170)
	    	Time.setText(
	            COMMON.common_warmUp + warm_time + COMMON.common_min + "     "
	            + COMMON.common_set_break + set_dis / 100.0F + COMMON.common_break_km + "     "
	            + COMMON.common_repeat_break+ repeat_dis / 100.0F + COMMON.common_break_km + "     "
	            + COMMON.common_coolDown + cooldown_time + COMMON.common_min);
	    else if(BT_Service.UNIT == 85)
	    	Time.setText(
	            COMMON.common_warmUp + warm_time + COMMON.common_min + "     "
	            + COMMON.common_set_break + set_dis / 100.0F + COMMON.common_break_mile + "     "
	            + COMMON.common_repeat_break+ repeat_dis / 100.0F + COMMON.common_break_mile + "     "
	            + COMMON.common_coolDown + cooldown_time + COMMON.common_min);
	}
	
	/**
	 * Scales a bitmap from a 720 × 1280 design to the current layout size, so a 1080 × 1920 layout
	 * multiplies both axes by 1.5. It needs width and height set first, since otherwise both
	 * factors are 0. Returns a new filtered bitmap and leaves the input as is.
	 */
	private Bitmap scale(Bitmap b)
    {
		int w = b.getWidth();
        int h = b.getHeight();
        Matrix m = new Matrix();
        m.postScale((float)width/720, (float)height/1280);
        b = Bitmap.createBitmap(b, 0, 0, w, h, m,true);
        
        return b;
    }
 	/**
 	 * Decodes a raw resource as RGB_565, two bytes per pixel instead of four for ARGB_8888, so
 	 * images carry no alpha. The stream is closed in finally even if decoding throws, and a
 	 * failure to close is only printed.
 	 */
 	public Bitmap decodeFile(int f){
 	        BitmapFactory.Options o = new BitmapFactory.Options();
 	        o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inPurgeable = true;
            o.inInputShareable = true;
 	        InputStream is = getResources().openRawResource(f);
 	        try {
 	            return BitmapFactory.decodeStream(is,null,o);
 	        } finally {
 	            try {
 	                is.close();
 	            } catch (IOException e) {
 	                e.printStackTrace();
 	            }
 	        }
 	}
 	/**
 	 * Each touch listener swaps to the pressed bitmap on ACTION_DOWN and back on ACTION_UP. It
 	 * returns false so the event is not consumed and the click still reaches onClick.
 	 */
 	public void onTouchActive()
 	{
 		distance_add.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					distance_add.setImageBitmap(distance_add_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					distance_add.setImageBitmap(distance_add_up);
				}
				return false;
			}
		});
	    distance_res.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					distance_res.setImageBitmap(distance_down_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					distance_res.setImageBitmap(distance_down_up);
				}
				return false;
			}
		});
	    speed_add.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					speed_add.setImageBitmap(speed_add_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					speed_add.setImageBitmap(speed_add_up);
				}
				return false;
			}
	    });
	    speed_down.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						speed_down.setImageBitmap(speed_down_press);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						speed_down.setImageBitmap(speed_down_up);
					}
					return false;
				}
		});
	    
		RepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {
					// Position 0–6 sets REPEAT 2–8 and shows the matching run image, which is
					// decoded and scaled anew on each selection.
					RepIndex = RepSpinner.getSelectedItemPosition();
					switch(RepIndex)
					{
					case 0:
						BT_Service.REPEAT = 2;
						run_b = scale(decodeFile(R.drawable.p2_run_image_2));
	                    Run.setImageBitmap(run_b);
					break;
					case 1:
						BT_Service.REPEAT = 3;
						run_b = scale(decodeFile(R.drawable.p2_run_image_3));
	                    Run.setImageBitmap(run_b);
					break;
					case 2:
						BT_Service.REPEAT = 4;
						run_b = scale(decodeFile(R.drawable.p2_run_image_4));
	                    Run.setImageBitmap(run_b);
					break;
					case 3:
						BT_Service.REPEAT = 5;
						run_b = scale(decodeFile(R.drawable.p2_run_image_5));
	                    Run.setImageBitmap(run_b);
					break;
					case 4:
						BT_Service.REPEAT = 6;
						run_b = scale(decodeFile(R.drawable.p2_run_image_6));
	                    Run.setImageBitmap(run_b);
					break;
					case 5:
						BT_Service.REPEAT = 7;
						run_b = scale(decodeFile(R.drawable.p2_run_image_7));
	                    Run.setImageBitmap(run_b);
					break;
					case 6:
						BT_Service.REPEAT = 8;
						run_b = scale(decodeFile(R.drawable.p2_run_image_8));
	                    Run.setImageBitmap(run_b);
					break;
					default:
					break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView arg0) {
				}
         });
		SetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {
					SetIndex = SetSpinner.getSelectedItemPosition();
					// Position 0 gives 2 sets and 4 gives 6, matching the set labels.
					BT_Service.SET = SetIndex + 2;
				}

				@Override
				public void onNothingSelected(AdapterView arg0) {
				}
         });
 		
 	}
 	
	 /**
	  * Created on the main thread, so handleMessage runs there; RunThread posts what = 400 here so
	  * the dialog is built on the UI thread. Other codes are ignored.
	  */
	 private Handler handler = new Handler() 
	    { 
	    @Override 
	    public void handleMessage(Message msg) 
	    { 
	        super.handleMessage(msg);
	        switch(msg.what)
	        {
	        case 400:
	        	showdialog(1);
	        break;
	        }
	    } 
	    }; 
 	
 	/**
 	 * Only who = 1 shows anything: a notice with the safety-key message whose single OK button
 	 * opens MainActivity and finishes this screen.
 	 */
 	public void showdialog(int who) {
 		AlertDialog.Builder alert = new AlertDialog.Builder(this);
 		DialogInterface.OnClickListener RealClickListener = new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent();
						i.setClass(Set_P2.this, MainActivity.class);
						startActivity(i);
						Set_P2.this.finish();
 			}
 		};
 		alert.setTitle(R.string.his_Notice);
 		switch (who) {
 		case 1:
 			alert.setNeutralButton(R.string.common_ok, RealClickListener);
 			alert.setMessage(R.string.common_safety_key);
 			alert.show();
 			break;
 		default:
 			break;
 		}
 	}
 	
	 /**
	  * Opens Run_Manual and finishes this screen; RunThread calls it only after the current
	  * choices have been committed to the preferences.
	  */
	 public void start_run()
	{
    	Intent run_now = new Intent();							 	
        run_now.setClass(Set_P2.this, Run_Manual.class);
        Set_P2.this.startActivity(run_now);
        Set_P2.this.finish();
	}
	/**
	 * Steps one value in BT_Service and redraws DataView. Distance moves through fixed steps by
	 * doubling or halving: 20, 40 and 80 for UNIT 170 (km labels), and 12, 24 and 50 for UNIT 85
	 * (mile labels). Speed moves by 5, clamped to 80–200 for 170 and other units and to 50–125 for
	 * 85.
	 */
	@Override
	public void onClick(View v) {
		if(v == distance_add)
		{
			// Doubling then clamping: at 170, 40 becomes 80 and 80 doubles to 160, which is capped
			// to 80. At 85, 24 doubles to 48 and is raised to 50, and 12 becomes 24. dis_num is
			// the step index 0, 1 or 2.
			BT_Service.DISTANCE = BT_Service.DISTANCE * 2;
			if(BT_Service.UNIT == 170)
			{
				if (BT_Service.DISTANCE >= 80)
	            { 
	                BT_Service.DISTANCE = 80;
	                BT_Service.dis_num = 2;
	                set_dis = 160;
	                repeat_dis = 40;
	             }
				if (BT_Service.DISTANCE == 20)
	            {
	                    BT_Service.dis_num = 0;
	                    set_dis = 40;
	                    repeat_dis = 10;
	            }
	            else if (BT_Service.DISTANCE == 40)
	            {
	                    BT_Service.dis_num = 1;
	                    set_dis = 80;
	                    repeat_dis = 20;
	            }
	            Time.setText(
	                    COMMON.common_warmUp + warm_time + COMMON.common_min + "     "
	                    + COMMON.common_set_break + set_dis / 100.0F + COMMON.common_break_km + "     "
	                    + COMMON.common_repeat_break+ repeat_dis / 100.0F + COMMON.common_break_km + "     "
	                    + COMMON.common_coolDown + cooldown_time + COMMON.common_min);
			}
			else if(BT_Service.UNIT == 85)
			{
				// 48 or more becomes 50, the top step, so both 24 and 50 doubled land on 50.
				if (BT_Service.DISTANCE >= 48)
	            { 
	                BT_Service.DISTANCE = 50;
	                BT_Service.dis_num = 2;
	                set_dis = 100;
	                repeat_dis = 25;
	             }
				if (BT_Service.DISTANCE == 24)
	            {
	                    BT_Service.dis_num = 1;
	                    set_dis = 48;
	                    repeat_dis = 12;
	            }
	            else if (BT_Service.DISTANCE == 12)
	            {
	                    BT_Service.dis_num = 0;
	                    set_dis = 24;
	                    repeat_dis = 6;
	            }
	            Time.setText(
	                    COMMON.common_warmUp + warm_time + COMMON.common_min + "     "
	                    + COMMON.common_set_break + set_dis / 100.0F + COMMON.common_break_mile + "     "
	                    + COMMON.common_repeat_break+ repeat_dis / 100.0F + COMMON.common_break_mile + "     "
	                    + COMMON.common_coolDown + cooldown_time + COMMON.common_min);
			}
	            // Redraws the data view so it shows the new distance.
	            DataView.invalidate();
		}
		else if (v == distance_res){
			// Integer halving: at 170, 80 becomes 40 and 40 becomes 20, while 20 halves to 10 and
			// is raised back to 20. At 85, 50 halves to 25 and is mapped to 24, 24 becomes 12, and
			// anything at or below 12 is held at 12.
			BT_Service.DISTANCE = BT_Service.DISTANCE / 2 ;
			if(BT_Service.UNIT == 170)
			{
				if (BT_Service.DISTANCE <= 20)
	            {
	                    BT_Service.DISTANCE = 20;
	                    BT_Service.dis_num = 0;
	                    set_dis = 40;
	                    repeat_dis = 10;
	            } 

	            if (BT_Service.DISTANCE == 40)
	            {
	                    BT_Service.dis_num = 1;
	                    set_dis = 80;
	                    repeat_dis = 20;
	            }
	            else if (BT_Service.DISTANCE == 80)
	            {	
	                    BT_Service.dis_num = 2;
	                    set_dis = 160;
	                    repeat_dis = 40;
	            }
	            Time.setText(
	                    COMMON.common_warmUp + warm_time + COMMON.common_min + "     "
	                    + COMMON.common_set_break + set_dis / 100.0F + COMMON.common_break_km + "     "
	                    + COMMON.common_repeat_break+ repeat_dis / 100.0F + COMMON.common_break_km + "     "
	                    + COMMON.common_coolDown + cooldown_time + COMMON.common_min);
		    }
			else if(BT_Service.UNIT == 85)
			{
				if (BT_Service.DISTANCE <= 12)
	            {
	                    BT_Service.DISTANCE = 12;
	                    BT_Service.dis_num = 0;
	                    set_dis = 24;
	                    repeat_dis = 6;
	            }

	            // 25 is not a step, so half of 50 is moved to the 24 step.
	            if (BT_Service.DISTANCE == 25)
	            {
	            		BT_Service.DISTANCE = 24;
	                    BT_Service.dis_num = 1;
	                    set_dis = 48;
	                    repeat_dis = 12;
	            }
	            else if (BT_Service.DISTANCE == 50)
	            {	
	                    BT_Service.dis_num = 2;
	                    set_dis = 100;
	                    repeat_dis = 25;
	            }
	            Time.setText(
	                    COMMON.common_warmUp + warm_time + COMMON.common_min + "     "
	                    + COMMON.common_set_break + set_dis / 100.0F + COMMON.common_break_mile + "     "
	                    + COMMON.common_repeat_break+ repeat_dis / 100.0F + COMMON.common_break_mile + "     "
	                    + COMMON.common_coolDown + cooldown_time + COMMON.common_min);
		    }
			DataView.invalidate();
		}
		else if (v == speed_add)
		{
			// At 85 the check is > 125, so 125 itself is kept and 130 becomes 125; the other units
			// cap at 200.
			BT_Service.SPEED = BT_Service.SPEED + 5;
			if(BT_Service.UNIT == 170)
			{
				 if (BT_Service.SPEED >= 200)
	             {
				      BT_Service.SPEED = 200;
				 }  
			}
			else if(BT_Service.UNIT == 85)
			{
				 if (BT_Service.SPEED > 125)
	             {
				      BT_Service.SPEED = 125;
				 }  
			}
			else{
				if (BT_Service.SPEED >= 200)
	            {
				     BT_Service.SPEED = 200;
			    }
			}
            DataView.invalidate();
		}
		else if (v == speed_down){
			// Lower bounds are 80 for 170 and other units and 50 for 85, so 75 becomes 80 and 45
			// becomes 50.
			BT_Service.SPEED = BT_Service.SPEED - 5 ;
			if(BT_Service.UNIT == 170)
			{
				if (BT_Service.SPEED < 80)
                {
					BT_Service.SPEED = 80;
				}
			}
			else if(BT_Service.UNIT == 85)
			{
				if (BT_Service.SPEED < 50)
                {
					BT_Service.SPEED = 50;
				}
			}
			else{
				 if (BT_Service.SPEED < 80)
                 {
                    BT_Service.SPEED = 80;
                 }   
			}
			DataView.invalidate();
		}
	}
	
	  /**
	   * Menu is consumed and does nothing. Back opens PT20_Program and finishes this screen
	   * instead of the default back action. Other keys return false and are not marked handled.
	   */
	  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU){
          return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    	    Intent back_intent = new Intent();
		    back_intent.setClass(Set_P2.this,PT20_Program.class);
		    startActivity(back_intent); 
		    Set_P2.this.finish();
            return true;
        }
        return false;
    }
    

    
    /**
     * Polls the shared BT_Service state twice a second until one of three states appears, then
     * acts once and ends. The checks run in order, so run state 222 or 555 wins over connect state
     * 2222 in the same pass.
     */
    private class RunThread extends Thread
    {
    	public RunThread()
    	{}
    	@Override
		public void run() {
    		try{				 	
                while(true){
                	// Logged on every poll, twice per second.
                	Log.v("ASAS","RUNSTATE : " + BT_Service.RUNSTATE);
                	if (BT_Service.RUNSTATE == 222 || BT_Service.RUNSTATE == 555){
                		// Saves the choices before starting the run so the next visit restores
                		// them; this counter is the value set_parms tests for nonzero.
                		serial_number = user.getInt("USERID_P2", 0);
                		serial_number ++;
    			        Editor_P2 = user.edit();
    			        Editor_P2.putInt("USERID_P2", serial_number);				
		                Editor_P2.putInt("REPEAT_P2", RepIndex);
  			            Editor_P2.putInt("SET_P2", SetIndex);
      			        Editor_P2.putInt("DISTANCE_P2", BT_Service.DISTANCE);
      			        Editor_P2.putInt("DIS_NUM_P2", BT_Service.dis_num);
      			        Editor_P2.putInt("SPEED_P2", BT_Service.SPEED);
        		       	Editor_P2.putInt("UNIT_P2", BT_Service.UNIT);
      			        Editor_P2.commit();
                		start_run();
                		return;        	    
        	    }
        		else if (BT_Service.CONNECTSTATE == 2222) {
            	    Intent i = new Intent();
    			    i.setClass(Set_P2.this, MainActivity.class);
    			    startActivity(i);
    			    Set_P2.this.finish();
                    return;
                }    
        		
                else if (BT_Service.RUNSTATE == 777){
                    Message msg = new Message();
                    msg.what = 400;
                    handler.sendMessage(msg);
                    return;        	             	    
        	    }
        		// A sleep interrupted by onDestroy throws InterruptedException, which ends the
        		// loop.
        		Thread.sleep(500);	    	
                }
            }
            catch(InterruptedException e){
                e.printStackTrace();
            }
		}
    }
    

    
    /**
     * Interrupts the polling thread if it is still running, so it stops at its next sleep instead
     * of acting on a destroyed screen.
     */
    @Override
    protected void onDestroy() {               		    	
        super.onDestroy();
        if(START.isAlive())
        	START.interrupt();
    } 
    
}
