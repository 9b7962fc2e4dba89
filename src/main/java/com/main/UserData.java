/*
 * Collects a user's name, birthday and body weight with a metric or English unit, and saves them
 * to the "USER" shared preferences when the back key is pressed. onCreate finds the views and
 * wires listeners, then waits for the first layout pass to run set_parms, which places every view,
 * decodes shared static bitmaps and fills the fields from saved preferences or defaults. The date
 * dialog, unit buttons and weight field change mYear/mMonth/mDay, weight and the static UNIT, and
 * onKeyDown validates them through check before committing. A name equal to an entry of
 * ProductName skips validation and saving, while an invalid weight shows the notice overlay, whose
 * OK button re-enables the inputs.
 */
package com.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class UserData extends Activity implements View.OnClickListener {

    private RelativeLayout layout;
    private RelativeLayout rNotice;

    private TextView birthday;
    private TextView Age;
    private EditText Name_text;
    private EditText Weight_text;
    private TextView weight_unit;
    private EditText account_text;
    private EditText password_text;
    private ImageButton calendar_bt;
    private ImageButton OK_NOTICE;
    private ImageButton metric_bt;
    private ImageButton english_bt;
    private ImageView UNIT_MV;
    private ImageView UNIT_EV;
    private TextView notice_text;
    private ImageView Notice_bg;


    private ImageView userinfo;
    private ImageView mark;


    /**
     * Birthday held by this screen; mMonth is 1-based (1 to 12), so it is shifted by one when
     * passed to or read from DatePickerDialog, which counts months from 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Calendar calendar;
    /**
     * Current calendar year, read once in onCreate; age is always THISYEAR minus mYear.
     */
    private int THISYEAR = 0;
    private DatePickerDialog datePickerDialog;

    /**
     * Age in whole years, counting only the year difference between THISYEAR and mYear.
     */
    public static int AGE;
    /**
     * Last weight read or converted, in the unit given by UNIT; this is the value check validates
     * and onKeyDown saves.
     */
    private  int weight;

    /**
     * Display size in pixels, filled in onCreate and used by every layout margin, text size and
     * bitmap scale.
     */
    private int width = 0, height = 0;

    /**
     * Current unit code, either METRIC (170) or ENGLISH (85); it is stored under "UNIT" and
     * compared against these two constants everywhere.
     */
    public static int UNIT = 170;
    public static final int   ENGLISH = 85;
    public static final int   METRIC = 170;

    /**
     * If the name field holds exactly one of these strings, case-sensitive, showProduct matches
     * and the back key leaves without checking or saving.
     */
    public static String [] ProductName ={ "XT8000",
            "TF35",
            "TF36",
            "T80",
            "T65",
            "PT10",
            "PT7",
            "U65",
            "R65",
            "E65",
            "PB10",
            "CB1",
            "CR1",
            "CBSG",
            "CRSG",
            "PT20"
    };
    /**
     * Set by showProduct to the matched name and reset to empty on every set_parms run.
     */
    public static String TestProduct = "";

    public static String Name = null;
    public static String Account = null;
    public static String Password = null;
    public static String Con_pw = null;
    public static String Password_gone = null;
    public static String Con_pw_gone = null;
    public static String Weight = null;

    /**
     * Preferences file "USER"; the editor is created only when saving in onKeyDown.
     */
    public static SharedPreferences user;
    public static SharedPreferences.Editor editor;

    /**
     * Bitmaps are static so they are decoded and scaled once per process and reused by later
     * instances; they keep the scale of the screen size at their first decode.
     */
    private static Bitmap background;
    private static Bitmap login_bg_up;
    private static Bitmap login_bg_press;
    private static Bitmap regist_bg_up;
    private static Bitmap regist_bg_press;

    private static Bitmap calendar_up;
    private static Bitmap calendar_down;
    private static Bitmap Notice;

    private static Bitmap OK_up;
    private static Bitmap OK_down;

    private static Bitmap Unit_selected;
    private static Bitmap Unit_none;

    private static Bitmap mark_image;
    private static Bitmap userinfo_image;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置常亮
        setContentView(R.layout.user_data);

        // Raw display size in pixels, read before layout so set_parms and scale can use it.
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        height = this.getWindowManager().getDefaultDisplay().getHeight();

        // Mode 0 is the private mode, so only this app reads the file.
        user = getSharedPreferences("USER", 0); //load
        calendar = Calendar.getInstance();
        THISYEAR = calendar.get(Calendar.YEAR);
        // Default birthday is today's day and month thirty years back, giving a new user an age of
        // 30; Calendar months are 0-based, hence the +1.
        mYear = calendar.get(Calendar.YEAR)-30;
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        layout = (RelativeLayout) findViewById(R.id.layout);
        rNotice = (RelativeLayout) findViewById(R.id.rNotice) ;
        // Notice overlay stays hidden until a failed check on the back key shows it.
        rNotice.setVisibility(View.GONE);
        birthday = (TextView) findViewById(R.id.BitrhDayText);
        Age = (TextView) findViewById(R.id.Age);
        mark = (ImageView) findViewById(R.id.Mark);
        userinfo = (ImageView) findViewById(R.id.userinfo);
        metric_bt = (ImageButton) findViewById(R.id.Metric);
        english_bt = (ImageButton) findViewById(R.id.English);
        UNIT_MV = (ImageView) findViewById(R.id.Metric_view);
        UNIT_EV = (ImageView) findViewById(R.id.English_view);
        Name_text = (EditText) findViewById(R.id.Name);
        Name_text.setHint(R.string.use_enter_name1);
        // Cursor stays hidden until the field is clicked, which onClick handles; the editor-action
        // listener hides it again.
        Name_text.setCursorVisible(false);
        Name_text.setOnClickListener(this);
        Weight_text = (EditText) findViewById(R.id.Weight);
        Weight_text.setCursorVisible(false);
        Weight_text.setOnClickListener(this);
        weight_unit = (TextView) findViewById(R.id.Weight_unit);
        calendar_bt = (ImageButton) findViewById(R.id.Calendar);
        OK_NOTICE = (ImageButton) findViewById(R.id.OK_notice);
        notice_text = (TextView) findViewById(R.id.Notice_Text);
        Notice_bg = (ImageView) findViewById(R.id.Notice_Bg);

        // Making the default button backgrounds transparent leaves only the bitmaps set in
        // set_parms visible.
        metric_bt.getBackground().setAlpha(0);
        english_bt.getBackground().setAlpha(0);
        calendar_bt.getBackground().setAlpha(0);
        OK_NOTICE.getBackground().setAlpha(0);

        calendar_bt.setOnClickListener(this);
        metric_bt.setOnClickListener(this);
        english_bt.setOnClickListener(this);
        OK_NOTICE.setOnClickListener(this);

        // set_parms runs after the first layout pass, when the layout params of every child exist;
        // the listener removes itself first, so later layout passes do not reposition views or
        // reload preferences over the user's edits.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }
        });
        onTouchActive();
    }

    Drawable bitmapToDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Positions and sizes are given in a 1080-by-1920 reference space and scaled to the real
     * screen by width/1080 and height/1920; then the fields are filled from preferences when
     * "EXIST" is true, otherwise from defaults.
     */
    private void set_parms(){
        if (background == null) {
            background = scale(decodeFile(R.drawable.bg));
        }

        layout.setBackground(bitmapToDrawable(background));

        RelativeLayout.LayoutParams laycb = (RelativeLayout.LayoutParams) calendar_bt.getLayoutParams();
        // On a 720x1280 screen: 720*755/1080 = 503 and 1280*817/1920 = 544, using integer
        // division, which rounds down.
        laycb.leftMargin=  width*755/1080;
        laycb.topMargin=  height*817/1920;
        calendar_bt.setLayoutParams(laycb);
        // Both pressed and unpressed images are decoded together, so the touch listener can always
        // swap between them.
        if ((calendar_up == null) || (calendar_down == null)) {
            calendar_up = scale(decodeFile(R.drawable.birthday));
            calendar_down = scale(decodeFile(R.drawable.birthday_press));
        }
        calendar_bt.setImageBitmap(calendar_up);

        RelativeLayout.LayoutParams layage = (RelativeLayout.LayoutParams) Age.getLayoutParams();
        layage.leftMargin = width*300/1080;
        layage.topMargin = height*952/1920;
        Age.setLayoutParams(layage);
        // Typeface.NORMAL is 0, which setTextSize takes as the pixel unit, so this is raw pixels:
        // on a 720-wide screen 720*82/1080 = 54.
        Age.setTextSize(Typeface.NORMAL, width*82/1080);

        RelativeLayout.LayoutParams layinfo = (RelativeLayout.LayoutParams) mark.getLayoutParams();
        // width/1080 is 1 on a 1080-wide screen and 0 on narrower ones, so these views sit at the
        // left edge.
        layinfo.leftMargin = width/1080;
        layinfo.topMargin = height/1920;
        mark.setLayoutParams(layinfo);
        if(mark_image == null){
            mark_image = scale(decodeFile(R.drawable.user_info_mod));
        }
        mark.setImageBitmap(mark_image);


        RelativeLayout.LayoutParams layinfo2 = (RelativeLayout.LayoutParams) userinfo.getLayoutParams();
        layinfo2.leftMargin= width/1080;
        layinfo2.topMargin= height*555/1920;
        userinfo.setLayoutParams(layinfo2);
        if(userinfo_image == null) {
            userinfo_image = scale(decodeFile(R.drawable.bg_user_info_1));
        }
        userinfo.setImageBitmap(userinfo_image);


        RelativeLayout.LayoutParams laynot = (RelativeLayout.LayoutParams)  notice_text.getLayoutParams();
        laynot.leftMargin = width/1080;
        laynot.topMargin = height*705/1920;
        notice_text.setLayoutParams(laynot);
        notice_text.getLayoutParams().width = width*600/1080;
        notice_text.setLayoutParams(notice_text.getLayoutParams());



        RelativeLayout.LayoutParams layme = (RelativeLayout.LayoutParams) metric_bt.getLayoutParams();
        layme.leftMargin = width*490/1080;
        layme.topMargin = height*1306/1920;
        metric_bt.setLayoutParams(layme);
        // Both the maximum width and the maximum height scale with the screen width.
        metric_bt.setMaxWidth(width*183/1080);
        metric_bt.setMaxHeight(width*80/1080);

        RelativeLayout.LayoutParams layenglish = (RelativeLayout.LayoutParams) english_bt.getLayoutParams();
        layenglish.leftMargin = width*755/1080;
        layenglish.topMargin = height*1306/1920;
        english_bt.setLayoutParams(layenglish);
        english_bt.setMaxWidth(width*183/1080);
        english_bt.setMaxHeight(width*80/1080);

        RelativeLayout.LayoutParams layUNVM = (RelativeLayout.LayoutParams) UNIT_MV.getLayoutParams();
        layUNVM.leftMargin = width*490/1080;
        layUNVM.topMargin = height*1306/1920;
        UNIT_MV.setLayoutParams(layUNVM);

        RelativeLayout.LayoutParams layUNVE = (RelativeLayout.LayoutParams) UNIT_EV.getLayoutParams();
        layUNVE.leftMargin = width*755/1080;
        layUNVE.topMargin = height*1306/1920;
        UNIT_EV.setLayoutParams(layUNVE);

        RelativeLayout.LayoutParams layname = (RelativeLayout.LayoutParams) Name_text.getLayoutParams();
        layname.leftMargin = width*360/1080;
        layname.topMargin = height*717/1920;
        Name_text.setLayoutParams(layname);
        // Replaces the hint set in onCreate once layout is done.
        Name_text.setHint(R.string.use_enter_name);
        Name_text.setTextSize(Typeface.NORMAL, width*60/1080);

        RelativeLayout.LayoutParams layweight = (RelativeLayout.LayoutParams) Weight_text.getLayoutParams();
        layweight.leftMargin = width*340/1080;
        layweight.topMargin = height*1125/1920;
        Weight_text.getLayoutParams().width = width*480/1080;
        Weight_text.setLayoutParams(layweight);
        Weight_text.setLayoutParams(Weight_text.getLayoutParams());
        Weight_text.setTextSize(Typeface.NORMAL, width*82/1080);

        RelativeLayout.LayoutParams layUNi = (RelativeLayout.LayoutParams) weight_unit.getLayoutParams();
        layUNi.leftMargin = width*890/1080;
        layUNi.topMargin = height*1125/1920;
        weight_unit.setLayoutParams(layUNi);
        weight_unit.setTextSize(Typeface.NORMAL, width*82/1080);

        RelativeLayout.LayoutParams layAG = (RelativeLayout.LayoutParams) birthday.getLayoutParams();
        layAG.leftMargin = width*292/1080;
        layAG.topMargin = height*849/1920;
        birthday.setLayoutParams(layAG);
        birthday.setTextSize(Typeface.NORMAL, width*82/1080);

        RelativeLayout.LayoutParams layokno = (RelativeLayout.LayoutParams) OK_NOTICE.getLayoutParams();
        layokno.leftMargin = width/1080;
        layokno.topMargin = height*1755/1920;
        OK_NOTICE.setLayoutParams(layokno);
        if ((OK_up == null) || (OK_down == null)) {
            OK_up=scale(decodeFile(R.drawable.btn_ok_userinfo));
            OK_down=scale(decodeFile(R.drawable.btn_press_ok_userinfo));
        }
        OK_NOTICE.setImageBitmap(OK_up);

        if(Notice == null){
            // Unlike the other images, the notice background is used unscaled.
            Notice = decodeFile(R.drawable.bg_windows);
        }
        Notice_bg.setImageBitmap(Notice);
        if ((Unit_selected == null) || (Unit_none == null)) {
            Unit_selected=scale(decodeFile(R.drawable.btn_single_select));
            Unit_none=scale(decodeFile(R.drawable.btn_single_select_non));
        }

        // "EXIST" is written only by a successful save in onKeyDown, so this branch shows the
        // saved profile.
        if (user.getBoolean("EXIST", false)) {
            Name_text.setText(user.getString("USERNAME", ""));
            weight = user.getInt("WEIGHT",0);
            Weight_text.setText(String.valueOf(weight));

            // Any saved code other than 170 is shown as English units.
            UNIT = user.getInt("UNIT", 170);
            if (UNIT == 170) {
                UNIT_MV.setImageBitmap(Unit_selected);
                UNIT_EV.setImageBitmap(Unit_none);
                weight_unit.setText(R.string.use_kg);
            } else {
                UNIT_MV.setImageBitmap(Unit_none);
                UNIT_EV.setImageBitmap(Unit_selected);
                weight_unit.setText(R.string.use_lb);
            }
            // The defaults apply only if "EXIST" is set but a birthday key is missing.
            mYear = user.getInt("YEAR", 1985);
            mMonth = user.getInt("MONTH", 7);
            mDay = user.getInt("DAY", 6);
            birthday.setText(mYear + "/" + mMonth + "/" + mDay);
            // Example: with THISYEAR 2024 and a saved year of 1985, AGE is 39, whatever the month
            // and day.
            AGE = THISYEAR - mYear;
            Age.setText(Integer.toString(AGE));

        } else {
            Name_text.setText("User");
            // No saved profile, so "WEIGHT" normally falls back to 80, shown in kilograms because
            // the unit is forced to METRIC below.
            weight = user.getInt("WEIGHT",80);
            Weight_text.setText(String.valueOf(weight));

            UNIT = METRIC;
            UNIT_MV.setImageBitmap(Unit_selected);
            UNIT_EV.setImageBitmap(Unit_none);
            weight_unit.setText(R.string.use_kg);
            birthday.setText(mYear + "/" + mMonth + "/" + mDay);
            AGE = THISYEAR - mYear;
            Age.setText(Integer.toString(AGE));
        }
        // Clears any product match from an earlier instance, since the field is static.
        TestProduct = "";

    }

    /**
     * Stretches a bitmap by width/720 and height/1280, so the drawables fit a 720x1280 design; on
     * a 1080x1920 screen both factors are 1.5. Width and height may scale differently, changing
     * the aspect ratio.
     */
    private Bitmap scale(Bitmap bitmap) {
        float  scaleWidth = ((float) width) / 720;
        float  scaleHeight = ((float) height) / 1280;

        int mBitmapW = bitmap.getWidth();
        int mBitmapH = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, mBitmapW, mBitmapH, matrix, true);
        return bitmap;
    }

    public Bitmap decodeFile(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(id);
        try {
            Bitmap bitmapOrg = BitmapFactory.decodeStream(is, null, options);
            return bitmapOrg;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Wires the editor-action, focus and touch listeners, which only change cursor visibility,
     * field text and button images.
     */
    public void onTouchActive() {

        Name_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Name_text.setCursorVisible(false);
                // Returning false leaves the keyboard action's default handling in place.
                return false;
            }
        });

        Weight_text.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus empties the weight field, so the user types a new number instead
                // of editing the old one.
                if (hasFocus) {
                    Weight_text.setText("");
                    Weight_text.setCursorVisible(true);
                }
            }
        });
        Weight_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Weight_text.setCursorVisible(false);
                return false;
            }
        });


        calendar_bt.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps in the pressed image on ACTION_DOWN and restores it on ACTION_UP; other
                // actions, such as cancel, leave the image as it is.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    calendar_bt.setImageBitmap(calendar_down);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    calendar_bt.setImageBitmap(calendar_up);
                }
                // Returning false lets the click listener still receive the tap.
                return false;
            }
        });

        OK_NOTICE.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    OK_NOTICE.setImageBitmap(OK_down);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    OK_NOTICE.setImageBitmap(OK_up);
                }
                return false;
            }
        });
    }

    /**
     * Managed dialogs call this only the first time an id is shown, so the dialog keeps the start
     * date it was built with, and later openings reuse it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        datePickerDialog = new DatePickerDialog(this,new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                // DatePicker months are 0-based; the +1 keeps mMonth 1-based like the saved
                // "MONTH" value.
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                AGE = THISYEAR - mYear;
                birthday.setText(mYear+"/"+mMonth+"/"+mDay);
                birthday.setTextSize(Typeface.NORMAL, width*82/1080);
                Age.setText(Integer.toString(AGE));
                Age.setTextSize(Typeface.NORMAL, width*82/1080);
            }
        }, mYear, mMonth - 1, mDay);
        return datePickerDialog;
    }


    /**
     * Returns true only for a non-blank weight strictly between 30 and 450; on failure it writes
     * the reason into the notice text, which onKeyDown then shows.
     */
    public boolean check(){
        if("".equals(Weight_text.getText().toString().trim())){
            notice_text.setText(R.string.use_enter_wight);
            notice_text.setTextSize(Typeface.NORMAL, width*150/1080);
            return false;
        }else {
            weight = Integer.parseInt(Weight_text.getText().toString());
            // Limits are exclusive: 31 and 449 pass, while 30 and 450 fail; the same bounds apply
            // whichever unit is selected.
            if((weight <= 30) || (weight >= 450)) {
                notice_text.setText(R.string.use_enter_right_wight);
                notice_text.setTextSize(Typeface.NORMAL, width*150/1080);
                return false;
            }else {
                return true;
            }
        }
    }

    /**
     * Linear search of ProductName for an exact match of the name field; on a match it records the
     * name in TestProduct.
     */
    public boolean showProduct(){
        for(int i = 0; i < ProductName.length; i++ ){
            if(Name_text.getText().toString().equals(ProductName[i])){
                TestProduct = Name_text.getText().toString();
                return  true;
            }
        }
        return false;
    }



    /**
     * Handles clicks from all registered views by comparing the view reference, since one listener
     * serves every field and button.
     */
    @Override
    public void onClick(View v) {
        if(v == Name_text){
            Name_text.setCursorVisible(true);
        }else if(v == calendar_bt){
            Calendar c = Calendar.getInstance();
            // Builds the dialog through onCreateDialog on first use, so datePickerDialog is set
            // before the next line uses it.
            showDialog(0);//显示日期对话框
            datePickerDialog.setTitle(R.string.usr_Set_Birthday);
            // The maximum date is the current time, so a birthday in the future cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime()); //可以选择今天之前的日期;
        }else if(v == metric_bt){
            // An empty field only shows a toast; the selected unit and field stay unchanged.
            if(Weight_text.getText().toString().length() <= 0) {
                Toast.makeText(this, R.string.use_enter_wight, Toast.LENGTH_SHORT).show();
            }else {
                weight = Integer.valueOf(Weight_text.getText().toString().trim());
                // Converts only when switching from the other unit: 176 lb * 0.45359 = 79.83,
                // rounded to 80 kg; pressing the already selected unit keeps the number.
                if (UNIT == ENGLISH) {
                    weight = Math.round((float) (weight * 0.45359));
                    Weight_text.setText(""+weight);
                }
                UNIT_MV.setImageBitmap(Unit_selected);
                UNIT_EV.setImageBitmap(Unit_none);
                UNIT = METRIC;

                weight_unit.setText(R.string.use_kg);
                weight_unit.setTextSize(Typeface.NORMAL, width*82/1080);
            }
        } else if(v == english_bt){
            if(Weight_text.getText().toString().length() <= 0) {
                Toast.makeText(this, R.string.use_enter_wight, Toast.LENGTH_SHORT).show();
            }else {
                weight = Integer.valueOf(Weight_text.getText().toString().trim());
                // Example: 80 kg * 2.2046 = 176.37, rounded to 176 lb; a round trip can drift by
                // one from rounding.
                if (UNIT == METRIC) {
                    weight = Math.round((float) (weight * 2.2046));
                    Weight_text.setText("" + weight);
                }
                UNIT_MV.setImageBitmap(Unit_none);
                UNIT_EV.setImageBitmap(Unit_selected);
                UNIT = ENGLISH;

                weight_unit.setText(R.string.use_lb);
                weight_unit.setTextSize(Typeface.NORMAL, width*82/1080);
            }

        }else if (v == Weight_text) {
            Weight_text.setCursorVisible(true);
        }else if(v == OK_NOTICE){
            rNotice.setVisibility(View.GONE);
            if(UNIT == ENGLISH) {
                weight = 180;
            }else {
                weight = 80;
            }
            Weight_text.setText(String.valueOf(weight));
            Name_text.setEnabled(true);
            calendar_bt.setEnabled(true);
            metric_bt.setEnabled(true);
            english_bt.setEnabled(true);
            Weight_text.setEnabled(true);
        }
    }

    /**
     * Intercepts the back key to validate and save before moving to MainActivity, and swallows the
     * menu key; other keys return false, so default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // A product name skips check and leaves without writing preferences.
            if(showProduct()){
                Intent intent = new Intent();
                intent.setClass(UserData.this, MainActivity.class);
                startActivity(intent);
                UserData.this.finish();
                return true;
            }
            // Writes all profile keys together with "EXIST" true, which set_parms uses next time
            // to load the saved profile.
            if(check()) {
                editor = user.edit();
                editor.putBoolean("EXIST", true);
                editor.putString("USERNAME", Name_text.getText().toString());
                editor.putInt("WEIGHT", weight);
                editor.putInt("UNIT", UNIT);

                editor.putInt("YEAR", mYear);
                editor.putInt("MONTH", mMonth);
                editor.putInt("DAY", mDay);
                // commit writes synchronously, so the values are on disk before MainActivity
                // starts.
                editor.commit();
                // Copies the chosen unit code into BT_Service's static UNIT field.
                BT_Service.UNIT = UNIT;
                Intent intent = new Intent();
                intent.setClass(UserData.this,MainActivity.class);
                startActivity(intent);
                UserData.this.finish();
            }else {
                // Invalid weight: shows the notice and disables every input until OK_NOTICE is
                // pressed; the back key is still consumed, so the screen stays open.
                rNotice.setVisibility(View.VISIBLE);
                Name_text.setEnabled(false);
                calendar_bt.setEnabled(false);
                metric_bt.setEnabled(false);
                english_bt.setEnabled(false);
                Weight_text.setEnabled(false);
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            // Consuming the menu key suppresses its default behaviour on this screen.
            return true;
        }
        return false;
    }
}
