/*
 * Shows a screen for picking the Gerkin program's duration in minutes, using two endless,
 * scroll-driven digit lists (tens 1–9, units 0–9), and publishes the choice as BT_Service.MIN_SEN
 * = TenMin*10+MIN. onCreate finds the views and adds a Gerkin_Data view. It registers a one-shot
 * layout listener that runs set_parms once the root has real pixel sizes, attaches the
 * snap-on-idle scroll listeners, then starts RunThread. set_parms positions everything against a
 * 1080x1920 reference and caches scaled bitmaps in static fields shared by every instance.
 * RunThread polls BT_Service every 500 ms and leaves for MainActivity, shows a dialog through the
 * handler, or moves on to Run_Manual, depending on which state it sees first.
 */
package com.tf35;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Gerkin extends Activity implements View.OnClickListener {

    /**
     * Polling thread started at the end of onCreate and interrupted in onDestroy, so it stops
     * without calling start_run.
     */
    private RunThread START = new RunThread();

    private RelativeLayout layout;
    private ImageView mode;
    private ImageView Logo_Image;
    private ImageView time_bg;
    private ImageView set_min_ten;
    private ImageView set_min;
    private ImageView run_img;
    private ImageView notice_bg;
    private ImageView notice;
    private TextView colon;
    private TextView ten, num;

    private LinearLayout BGData;
    private Gerkin_Data DataView;
    private Min_Ten_Adapter min_ten_adapter = null;
    private Min_Num_Adapter min_num_adapter = null;
    private ListView Ten_Min, Num_Min;

    /**
     * Static, so each bitmap is decoded and scaled once, using the width and height of the
     * instance that first ran set_parms; later instances reuse it as is.
     */
    private static Bitmap background, Logo;
    private static Bitmap run_b;
    private static Bitmap mode_b;
    private static Bitmap time_bg_b;
    private static Bitmap set_min_b;
    private static Bitmap notice_bg_b;
    private static Bitmap notice_b;

    /**
     * Units-digit labels; Min_Num_Adapter cycles through them by position % 10.
     */
    private String[] string ={"0","1","2","3","4","5","6","7","8","9"};
    /**
     * Tens-digit labels have no "0", so the tens value runs from 1 to 9 and the selectable total
     * is 10 to 99.
     */
    private String[] ten_string ={"1","2","3","4","5","6","7","8","9"};
    /**
     * Current digits, combined as TenMin*10+MIN each time either list settles; the defaults give
     * 20.
     */
    private int MIN = 0;
    private int TenMin = 2;
    private int densityDPI = 0;
    private int DPI_Multipule = 0;

    /**
     * Static, so a screen 1280 px high or less keeps whatever value an earlier instance computed
     * (0 if none has).
     */
    public static int time_move;
    public static int width, height;


    /**
     * Indexed by TF35_Program.id to pick the mode image, so that id must stay within 0..8.
     */
    private int pmode[]={
            R.drawable.manual_run,
            R.drawable.goal_run,
            R.drawable.cardio_run,
            R.drawable.fat_burn_run,
            R.drawable.interval_run,
            R.drawable.lsd_run,
            R.drawable.gerkin_run,
            R.drawable.custom_run,
            R.drawable.hrc_run
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.set_time);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDPI = dm.densityDpi;
        layout = (RelativeLayout) findViewById(R.id.layout);
        mode = (ImageView) findViewById(R.id.Mode);
        Logo_Image = (ImageView) findViewById(R.id.Logo);
        BGData=(LinearLayout) findViewById(R.id.Run_data);
        DataView=new Gerkin_Data(this);
        BGData.addView(DataView);
        // Forces software rendering for the container that holds the Gerkin_Data view.
        BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        time_bg = (ImageView) findViewById(R.id.Time_bg);
        set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
        set_min = (ImageView) findViewById(R.id.set_min_num);
        run_img = (ImageView) findViewById(R.id.Run);
        notice_bg = (ImageView) findViewById(R.id.Notice_bg);
        notice = (ImageView) findViewById(R.id.Notice);
        colon = (TextView) findViewById(R.id.Colon);
        Ten_Min = (ListView) findViewById(R.id.ten_min);
        Num_Min = (ListView) findViewById(R.id.num_min);
        // Before the first layout pass, getWidth and getHeight return 0, so set_parms waits for
        // this callback.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs once; otherwise the setLayoutParams calls
                // inside set_parms would trigger new layouts and call it again.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }
        });
        // Countdown mode and stTime are set only when clearParam returns true.
        if (BT_Service.clearParam()) {
            BT_Service.IsCountDown_Time = true;
            BT_Service.stTime = 1200;
        }
        // Listeners are attached before set_parms gives the lists their adapters, so only later
        // scrolls reach them.
        onTouchActive();
        START.start();
    }

    Drawable bitmapToDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Every margin and size is the reference value scaled by width/1080 or height/1920. For
     * example, on a 720x1280 layout the logo's left margin is 66*720/1080 = 44 and its top margin
     * is 97*1280/1920 = 64, after integer truncation.
     */
    private void set_parms() {
        width = layout.getWidth();
        height = layout.getHeight();
        if (background == null) {
            background = decodeFile(R.drawable.bg);
            background = scale(background);
        }
        layout.setBackground(bitmapToDrawable(background));

        LayoutParams params = (LayoutParams) Logo_Image.getLayoutParams();
        params.leftMargin = 66 * width / 1080;
        params.topMargin = 97 * height / 1920;
        Logo_Image.setLayoutParams(params);
        if (Logo == null) {
            Logo = decodeFile(R.drawable.program_logo);
            Logo = scale(Logo);
        }
        Logo_Image.setImageBitmap(Logo);

        LayoutParams mode_params = (LayoutParams) mode.getLayoutParams();
        mode_params.leftMargin = 555 * width / 1080;
        mode_params.topMargin = 97 * height / 1920;
        mode.setLayoutParams(mode_params);
        if (mode_b == null) {
            // Decoded only while mode_b is null, so the image picked from the TF35_Program.id seen
            // first stays in use while the static field holds it.
            mode_b = decodeFile(pmode[TF35_Program.id]);
            mode_b = scale(mode_b);
        }
        mode.setImageBitmap(mode_b);

        LayoutParams time_params = (LayoutParams) time_bg.getLayoutParams();
        time_params.leftMargin = width / 1080;
        time_params.topMargin = 450 * height / 1920;
        time_bg.setLayoutParams(time_params);
        // The returned params object is changed in place, then passed back through setLayoutParams
        // so the new width and height take effect.
        time_bg.getLayoutParams().width = 933 * width / 1080;
        time_bg.getLayoutParams().height = 372 * height / 1920;
        time_bg.setLayoutParams(time_bg.getLayoutParams());
        if (time_bg_b == null) {
            time_bg_b = decodeFile(R.drawable.bg_time_set);
            time_bg_b = scale(time_bg_b);
        }
        time_bg.setImageBitmap(time_bg_b);

        LayoutParams time_ten_params = (LayoutParams) set_min_ten.getLayoutParams();
        time_ten_params.leftMargin = 207 * width / 1080;
        time_ten_params.topMargin = 528 * height / 1920;
        set_min_ten.setLayoutParams(time_ten_params);
        if (set_min_b == null) {
            set_min_b = decodeFile(R.drawable.bg_time_set_number);
            set_min_b = scale(set_min_b);
        }
        set_min_ten.setImageBitmap(set_min_b);

        LayoutParams time_params_1 = (LayoutParams) set_min.getLayoutParams();
        time_params_1.leftMargin = 352 * width / 1080;
        time_params_1.topMargin = 528 * height / 1920;
        set_min.setLayoutParams(time_params_1);
        if (set_min_b == null) {
            set_min_b = decodeFile(R.drawable.bg_time_set_number);
            set_min_b = scale(set_min_b);
        }
        set_min.setImageBitmap(set_min_b);

        LayoutParams NoticeBG = (LayoutParams) notice_bg.getLayoutParams();
        NoticeBG.leftMargin = width / 1080;
        NoticeBG.bottomMargin = height / 1920;
        notice_bg.setLayoutParams(NoticeBG);
        if (notice_bg_b == null) {
            notice_bg_b = decodeFile(R.drawable.bg_set_notice);
            notice_bg_b = scale(notice_bg_b);
        }
        notice_bg.setImageBitmap(notice_bg_b);

        LayoutParams noticebg = (LayoutParams) notice.getLayoutParams();
        noticebg.leftMargin = width / 1080;
        noticebg.bottomMargin = height * 15 / 1920;
        notice.setLayoutParams(noticebg);
        if (notice_b == null) {
            notice_b = decodeFile(R.drawable.notice_word);
            notice_b = scale(notice_b);
        }
        notice.setImageBitmap(notice_b);

        LayoutParams colon_params = (LayoutParams) colon.getLayoutParams();
        colon_params.leftMargin = width * 525 / 1080;
        colon_params.topMargin = height * 530 / 1920;
        colon.setLayoutParams(colon_params);
        colon.setTextColor(Color.WHITE);
        // Fixed text; only the two minute lists change while the user picks.
        colon.setText(":  0" + " " + "0");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150 * width / 1080);


        LayoutParams ten_min = (LayoutParams) Ten_Min.getLayoutParams();
        ten_min.leftMargin = width * 234 / 1080;
        ten_min.topMargin = height * 450 / 1920;
        Ten_Min.setLayoutParams(ten_min);
        Ten_Min.getLayoutParams().width = width * 225 / 1080;
        Ten_Min.getLayoutParams().height = height * 367 / 1920;
        Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());


        LayoutParams num_min = (LayoutParams) Num_Min.getLayoutParams();
        num_min.leftMargin = width * 380 / 1080;
        num_min.topMargin = height * 450 / 1920;
        Num_Min.setLayoutParams(num_min);
        Num_Min.getLayoutParams().width = width * 225 / 1080;
        Num_Min.getLayoutParams().height = height * 367 / 1920;
        Num_Min.setLayoutParams(Num_Min.getLayoutParams());

        LayoutParams BGData_params = (LayoutParams) BGData.getLayoutParams();
        BGData_params.leftMargin=width*30/1080;
        BGData_params.topMargin=height*450/1920;
        BGData.setLayoutParams(BGData_params);

        LayoutParams run_img_param = (LayoutParams) run_img.getLayoutParams();
        run_img_param.leftMargin = width / 1080;
        run_img_param.topMargin = height * 1407 / 1920;
        run_img.setLayoutParams(run_img_param);
        if (run_b == null) {
            run_b = decodeFile(R.drawable.gerkin_led);
            run_b = scale(run_b);
        }
        run_img.setImageBitmap(run_b);

        // Adapters are created only here, once the width used for row height and text size is
        // known.
        min_ten_adapter=new Min_Ten_Adapter(this);
        min_num_adapter =new Min_Num_Adapter(this);

        // Round the height ratio (relative to 1280) times two to the nearest integer
        if (height >1280) {
            if ((height*2/1280.0f*10.0f)%10.0f>=5.0f) {
                time_move = (int)(height*2/1280.0f)+1;
            }else {
                time_move = (int)(height*2/1280.0f);
            }
        }

        // With densityDpi 320, 320/160 = 2, so a screen under 1280 px high gets 12/2 = 6. Heights
        // strictly between 1280 and 1920 get -12, and any other case leaves 0.
        if (densityDPI/160 ==2 && height<1280) {
            DPI_Multipule = 12/(densityDPI/160);
        } else if (height < 1920 && height >1280){
            DPI_Multipule = -12;
        }

        Ten_Min.setAdapter(min_ten_adapter);
        Ten_Min.setDividerHeight(0);
        Ten_Min.setVerticalScrollBarEnabled(false);
        Ten_Min.setEnabled(false);
        // Both adapters report Integer.MAX_VALUE rows, so starting near position 1000 lets the
        // wheel scroll both ways. With time_move 3, this is position 997 at 999 px from the top,
        // and 997 % 9 = 7 shows "8".
        Ten_Min.setSelectionFromTop(999+1-time_move, 1002-time_move);
        // Shifts the list content by a small vertical offset. With DPI_Multipule 0, the offset is
        // -41 px.
        Ten_Min.scrollTo(0, DPI_Multipule-41);

        Num_Min.setAdapter(min_num_adapter);
        Num_Min.setDividerHeight(0);
        Num_Min.setVerticalScrollBarEnabled(false);
        Num_Min.setEnabled(false);
        Num_Min.setSelectionFromTop(998+1-time_move, 1001-time_move);
        Num_Min.scrollTo(0, DPI_Multipule-41);
        // Publishes the starting value (20 with the default digits) before the user scrolls.
        BT_Service.MIN_SEN = TenMin*10+MIN;
    }

    /**
     * Scales by the ratio of the layout to a 720x1280 reference. On a 1080x1920 layout, both
     * factors are 1.5, so a 100x100 bitmap becomes 150x150, filtered.
     */
    private Bitmap scale(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap newbmp;
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / 720, (float) height / 1280);
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }

    /**
     * RGB_565 uses two bytes per pixel and keeps no alpha. The finally block closes the stream
     * whether decoding returns or throws.
     */
    public Bitmap decodeFile(int resid) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(resid);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Presents a practically endless list in which row n shows ten_string[n % 9], so it wraps from
     * 9 back to 1.
     */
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

            // Inflates a fresh row on every call and ignores convertView. The shared field ten
            // therefore holds only the most recently built row.
            convertView = myInflater.inflate(R.layout.time_set, null);
            ten = (TextView) convertView.findViewById(R.id.Min);
            ten.setTextColor(Color.WHITE);
            // Row height 165 px and text size 150 px on a 1080-wide layout, scaled in proportion
            // to width elsewhere.
            ten.getLayoutParams().height = width * 165 / 1080;
            ten.setLayoutParams(ten.getLayoutParams());
            ten.setText(ten_string[position % ten_string.length]);
            ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150 * width / 1080);
            return convertView;
        }
    }

    /**
     * Same as Min_Ten_Adapter but cycles the ten labels 0–9, so row n shows n % 10.
     */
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

            convertView = myInflater.inflate(R.layout.time_set, null);
            num = (TextView) convertView.findViewById(R.id.Min);
            num.setTextColor(Color.WHITE);
            num.getLayoutParams().height = width * 165 / 1080;
            num.setLayoutParams(num.getLayoutParams());
            num.setText(string[position % string.length]);
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150 * width / 1080);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * When a list stops moving, each listener snaps it back by an offset chosen from the first
     * child's top, then derives the digit from the first visible position.
     */
    public void onTouchActive() {

        Ten_Min.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // With time_move 3, the thresholds are -150 and -103. A top below -150
                        // scrolls by top + 268 and counts three rows ahead. Otherwise the list
                        // scrolls by top + 103 and counts two rows ahead.
                        if (Ten_Min.getChildAt(0).getTop() < -(105 + time_move * 15)) {
                            Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop())  + (105 + 58 + time_move * 35));
                            // For example, first visible 997 gives (7+3)%9 = 1. With +2 instead,
                            // it gives (7+2)%9 = 0, which the zero check below maps to 9.
                            TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
                        } else if (Ten_Min.getChildAt(0).getTop() > -(105 + time_move * 15)
                                && Ten_Min.getChildAt(0).getTop() < -(58 + time_move * 15)) {
                            Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop())  + (58 + time_move * 15));
                            TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
                        } else {
                            Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop())  + (58 + time_move * 15));
                            TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;

                        }
                        // The modulo can yield 0, but ten_string has no "0", so 0 stands for the
                        // row labelled "9".
                        if (TenMin == 0) {
                            TenMin = 9;
                        }
                        // Updated on every settle of either list, so BT_Service always holds the
                        // pair most recently chosen.
                        BT_Service.MIN_SEN = TenMin*10+MIN;
                        break;
                }
            }
        });

        Num_Min.setOnScrollListener(new OnScrollListener() {


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // Same snapping as the tens list, with one extra pixel in the deep case, a
                        // modulus of 10, and one fewer row of lookahead. For example, first
                        // visible 996 gives (6+1)%10 = 7.
                        if (Num_Min.getChildAt(0).getTop() < -(105 + time_move * 15)) {
                            Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop())  + (105 + 1 + 58 + time_move * 35));
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
                        } else if (Num_Min.getChildAt(0).getTop() > -(105 + time_move * 15)
                                && Num_Min.getChildAt(0).getTop() < -(58 + time_move * 15)) {
                            Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop())  + (58 + time_move * 15));
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
                        } else {
                            Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop())  + (58 + time_move * 15));
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
                        }
                        BT_Service.MIN_SEN = TenMin*10+MIN;
                        break;
                }
            }
        });


    }
    
    /**
     * Only id 1 builds and shows a dialog; any other id does nothing. Pressing its button opens
     * MainActivity and finishes this screen.
     */
    public void showdialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listenner = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.setClass(Set_Gerkin.this, MainActivity.class);
                startActivity(intent);
                Set_Gerkin.this.finish();
            }
        };
        builder.setTitle(R.string.his_Notice);

        switch (id) {

            case 1:
                builder.setNeutralButton(R.string.common_ok, listenner);
                builder.setMessage(R.string.common_safety_key);
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Called from RunThread once BT_Service.RUNSTATE reaches 222; it replaces this screen with
     * Run_Manual.
     */
    public void start_run() {
        Intent intent = new Intent();
        intent.setClass(Set_Gerkin.this, Run_Manual.class);
        startActivity(intent);
        finish();
    }


    /**
     * Created with the activity, so handleMessage runs on the main thread. This lets RunThread ask
     * for the dialog by sending message 400 instead of building it on its own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    showdialog(1);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is consumed and ignored. Back returns explicitly to TF35_Program instead of relying
        // on the back stack. Any other key keeps default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(Set_Gerkin.this, TF35_Program.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting makes the pending or next sleep throw InterruptedException, which ends
        // run() without reaching start_run.
        if (START.isAlive()) {
            START.interrupt();
        }
    }

    /**
     * Each 500 ms poll checks, in this order, that RUNSTATE is not 222, then CONNECTSTATE 2222,
     * then RUNSTATE 777. The first two checks leave immediately, and only leaving the loop
     * normally leads to start_run.
     */
    private class RunThread extends Thread {

        @Override
        public void run() {

            try {
                while (BT_Service.RUNSTATE != 222) {

                    // Checked before RUNSTATE 777, so if both hold in the same poll, the screen
                    // goes to MainActivity instead of showing the dialog.
                    if (BT_Service.CONNECTSTATE == 2222) {
                        Intent intent = new Intent();
                        intent.setClass(Set_Gerkin.this, MainActivity.class);
                        startActivity(intent);
                        Set_Gerkin.this.finish();
                        return;

                    } else if (BT_Service.RUNSTATE == 777) {
                        // The dialog cannot be shown from this thread, so the request goes through
                        // the main-thread handler, and polling ends here.
                        Message msg = new Message();
                        msg.what = 400;
                        handler.sendMessage(msg);
                        return;

                    }
                    sleep(500);
                }

               start_run();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
    ;
}
