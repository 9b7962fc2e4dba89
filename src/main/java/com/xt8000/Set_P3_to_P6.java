/*
 * Shows a screen for picking a countdown length in whole minutes on two endless, snapping ListView
 * wheels: a tens digit from 1 to 9 and a units digit from 0 to 9. Each settled wheel writes the
 * total to BT_Service.MIN_SEN in minutes and to BT_Service.stTime in seconds. The screen is sized
 * only after the first layout pass, when set_parms scales 1080x1920 reference coordinates and
 * 720x1280 reference bitmaps to the measured root layout. A background RunThread polls BT_Service
 * every 500 ms. Depending on that state it opens Run_P1, returns to MainActivity, or asks the
 * handler to show a dialog that leads back to MainActivity.
 */
package com.xt8000;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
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

public class Set_P3_to_P6 extends Activity implements View.OnClickListener {

    private LinearLayout BGData;
    private ImageView mode, logo_img, run_img;
    private TextView num, ten, colon;
    private ListView Ten_Min, Num_Min;
    private Bitmap background, mode_b, logo, time_bg_b, run_b, set_min_b,
            notice_bg_b, notice_b;
    private P3_to_P6_data DataView;

    /**
     * Measured size of the root layout, set in set_parms; the adapters and scale read it, so both
     * stay 0 until the first layout pass has run.
     */
    public static int width, height;

    private ImageView time_bg, set_min_ten, set_min, notice, notice_bg;

    private RelativeLayout layout;

    private Min_Ten_Adapter min_ten_adapter = null;

    private Min_Num_Adapter min_num_adapter = null;

    /**
     * Polling thread started at the end of onCreate and interrupted in onDestroy.
     */
    private RunThread START = new RunThread();

    /**
     * Unit-wheel labels; row p shows string[p % 10], so the digits cycle endlessly.
     */
    private String[] string = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Tens-wheel labels without 0; row p shows ten_string[p % 9], that is the digit p % 9 + 1, so
     * the tens digit is never below 1.
     */
    private String[] ten_string = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * MIN and TenMin hold the last settled units and tens digits; the starting 3 and 0 give 30
     * minutes, which matches the 1800 seconds set in onCreate.
     */
    private int MIN = 0, TenMin = 3, densityDPI = 0, DPI_Multipule = 0;
    /**
     * Height-derived correction used both in the initial wheel positions and in the snap
     * thresholds of onTouchActive; it stays 0 for layouts 1280 px high or less.
     */
    public static int time_move = 0;

    /**
     * Indexed by XT8000_Program.id in set_parms, so that id must lie in 0..9.
     */
    private int[] pmode = {R.drawable.manual_run, R.drawable.interval_run,
            R.drawable.lsd_run, R.drawable.walking_run, R.drawable.running_run,
            R.drawable.weight_loss_run, R.drawable.cardio_run,
            R.drawable.set_calories_run, R.drawable.custom_run,
            R.drawable.hrc_run};

    /**
     * Indexed by BT_Service.PROGRAM - 3, so only PROGRAM values 3 to 6 fall inside these four
     * entries.
     */
    private int[] run = {R.drawable.walking_led, R.drawable.running_led,
            R.drawable.weight_loss_led, R.drawable.cardio_led};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.set_time);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDPI = dm.densityDpi;
        layout = (RelativeLayout) findViewById(R.id.layout);
        mode = (ImageView) findViewById(R.id.Mode);
        logo_img = (ImageView) findViewById(R.id.Logo);
        BGData = (LinearLayout) findViewById(R.id.Run_data);
        DataView = new P3_to_P6_data(Set_P3_to_P6.this);
        BGData.addView(DataView);
        // The custom data view is drawn in a software layer rather than a hardware one.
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
        // Sizes are zero before layout, so set_parms waits for the first global layout; the
        // listener removes itself first, so the margin and size changes made in set_parms do not
        // run it again.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        set_parms();
                    }
                });
        // When clearParam returns true, countdown mode is switched on with 1800 s (30 minutes),
        // the same value the two wheels start on.
        if (BT_Service.clearParam()) {
            BT_Service.IsCountDown_Time = true;
            BT_Service.stTime = 1800;
        }
        // Scroll listeners are attached now, although the adapters are set later in set_parms.
        onTouchActive();

        START.start();
    }

    /**
     * Wraps a bitmap so it can be passed to setBackground.
     */
    Drawable bitmapToDrawable(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        return bd;
    }

    @SuppressLint("NewApi")
    private void set_parms() {
        // Every margin below multiplies before dividing, so small factors are not truncated to 0;
        // e.g. on a 720-wide layout, 66/1080 gives 720*66/1080 = 44 px.
        width = layout.getWidth();
        height = layout.getHeight();

        // Decoded bitmaps are cached in fields, so a later call reuses them; mode_b is the one
        // bitmap decoded again on every call.
        if (background == null)
            background = scale(decodeFile(R.drawable.bg));

        layout.setBackground(bitmapToDrawable(background));
        LayoutParams params = (LayoutParams) logo_img.getLayoutParams();
        params.leftMargin = width * 66 / 1080;
        params.topMargin = height * 97 / 1920;
        logo_img.setLayoutParams(params);

        if (logo == null)
            logo = scale(decodeFile(R.drawable.program_logo));

        logo_img.setImageBitmap(logo);

        params = (LayoutParams) mode.getLayoutParams();
        params.leftMargin = width * 555 / 1080;
        params.topMargin = height * 97 / 1920;
        mode.setLayoutParams(params);
        mode_b = scale(decodeFile(pmode[XT8000_Program.id]));
        mode.setImageBitmap(mode_b);

        params = (LayoutParams) time_bg.getLayoutParams();
        params.leftMargin = width / 1080;
        params.topMargin = height * 450 / 1920;
        time_bg.setLayoutParams(params);
        // Width and height are changed on the same params object after the margins, then the
        // object is applied again.
        time_bg.getLayoutParams().width = width * 933 / 1080;
        time_bg.getLayoutParams().height = height * 372 / 1920;
        time_bg.setLayoutParams(time_bg.getLayoutParams());

        if (time_bg_b == null)
            time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
        time_bg.setImageBitmap(time_bg_b);

        params = (LayoutParams) set_min_ten.getLayoutParams();
        params.leftMargin = width * 207 / 1080;
        params.topMargin = height * 528 / 1920;
        set_min_ten.setLayoutParams(params);

        if (set_min_b == null)
            set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));

        set_min_ten.setImageBitmap(set_min_b);

        params = (LayoutParams) set_min.getLayoutParams();
        params.leftMargin = width * 352 / 1080;
        params.topMargin = height * 528 / 1920;
        set_min.setLayoutParams(params);

        // set_min_b was already filled for set_min_ten, so this check is always false and both
        // digit frames share one bitmap.
        if (set_min_b == null)
            set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));

        set_min.setImageBitmap(set_min_b);

        params = (LayoutParams) notice_bg.getLayoutParams();
        params.leftMargin = width / 1080;
        params.bottomMargin = height / 1920;
        notice_bg.setLayoutParams(params);

        if (notice_bg_b == null)
            notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));

        notice_bg.setImageBitmap(notice_bg_b);

        params = (LayoutParams) notice.getLayoutParams();
        params.leftMargin = width / 1080;
        params.bottomMargin = height * 15 / 1920;
        notice.setLayoutParams(params);

        if (notice_b == null)

            notice_b = scale(decodeFile(R.drawable.notice_word));

        notice.setImageBitmap(notice_b);

        params = (LayoutParams) colon.getLayoutParams();
        params.leftMargin = width * 525 / 1080;
        params.topMargin = height * 522 / 1920;
        colon.setLayoutParams(params);
        // The seconds part is fixed text; only whole minutes can be chosen.
        colon.setText(":" + "  " + "0" + " " + "0");
        // Text size is in raw pixels scaled with width: 150 px at 1080 wide, 100 px at 720.
        colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

        params = (LayoutParams) Ten_Min.getLayoutParams();
        params.leftMargin = width * 234 / 1080;
        params.topMargin = height * 450 / 1920;
        Ten_Min.setLayoutParams(params);
        Ten_Min.getLayoutParams().width = width * 150 / 1080;
        Ten_Min.getLayoutParams().height = height * 367 / 1920;
        Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

        params = (LayoutParams) Num_Min.getLayoutParams();
        params.leftMargin = width * 380 / 1080;
        params.topMargin = height * 450 / 1920;
        Num_Min.setLayoutParams(params);
        Num_Min.getLayoutParams().width = width * 150 / 1080;
        Num_Min.getLayoutParams().height = height * 367 / 1920;
        Num_Min.setLayoutParams(Num_Min.getLayoutParams());

        params = (LayoutParams) run_img.getLayoutParams();
        params.leftMargin = width / 1080;
        params.topMargin = height * 1407 / 1920;
        run_img.setLayoutParams(params);

        // Uses the cached bitmap if present; otherwise it picks the image from run by PROGRAM - 3.
        if (run_b == null)
            run_b = scale(decodeFile(run[BT_Service.PROGRAM - 3]));

        run_img.setImageBitmap(run_b);

        params = (LayoutParams) BGData.getLayoutParams();
        params.leftMargin = width * 30 / 1080;
        params.topMargin = height * 450 / 1920;
        BGData.setLayoutParams(params);
        min_ten_adapter = new Min_Ten_Adapter(this);
        min_num_adapter = new Min_Num_Adapter(this);
        // Rounds 2*height/1280 half up: height 1920 gives 3.0, so 3; height 1600 gives 2.5, whose
        // tenths digit 5 is at least 5, so (int)2.5 + 1 = 3.
        if (height > 1280) {
            if (((((float) height / (float) 1280) * 2) * 10) % 10 >= 5) {
                time_move = (int) (((float) height / (float) 1280) * 2) + 1;
            } else
                time_move = (int) (((float) height / (float) 1280) * 2);
        }
        // densityDpi/160 == 2 covers 320 to 479 dpi, giving 12/2 = 6 on layouts under 1280 px;
        // layouts between 1280 and 1920 get -12; all other cases keep 0.
        if (densityDPI / 160 == 2 && height < 1280) {
            DPI_Multipule = 12 / (densityDPI / 160);
        } else if (height < 1920 && height > 1280) {
            DPI_Multipule = -12;
        }

        Ten_Min.setAdapter(min_ten_adapter);
        // disable the listview divider
        Ten_Min.setDividerHeight(0);
        Ten_Min.setVerticalScrollBarEnabled(false);
        // Starts near position 1000 of an endless list so the wheel can turn both ways; the second
        // argument is the row's pixel offset from the list top.
        Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);

        // Shifts the list content by DPI_Multipule - 41 px, e.g. -41 when DPI_Multipule is 0 and
        // -53 when it is -12.
        Ten_Min.scrollTo(0, DPI_Multipule - 41);

        Num_Min.setAdapter(min_num_adapter);
        // disable the listview divider
        Num_Min.setDividerHeight(0);
        Num_Min.setVerticalScrollBarEnabled(false);
        // The units wheel starts two positions lower than the tens wheel; with time_move 0, row
        // 999 shows string[9] and the formula in onTouchActive maps that first row to MIN (9 + 1)
        // % 10 = 0.
        Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);

        Num_Min.scrollTo(0, DPI_Multipule - 41);
    }

    public class Min_Num_Adapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public Min_Num_Adapter(Context c) {
            myInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE rows make the wheel effectively endless; labels repeat through the
            // modulo in getView.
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

        // ListView of every item
        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            // A new row is inflated for every position and convertview is ignored; the row height
            // scales with width, e.g. 165 px at 1080 wide and 110 px at 720.
            convertview = myInflater.inflate(R.layout.time_set, null);
            // num is an activity field overwritten on every call, so it refers to the row built
            // last.
            num = (TextView) convertview.findViewById(R.id.Min);
            num.getLayoutParams().height = width * 165 / 1080;
            num.setLayoutParams(num.getLayoutParams());
            num.setText(string[position % string.length]);
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
            return convertview;
        }
    }

    public class Min_Ten_Adapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public Min_Ten_Adapter(Context c) {
            myInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // Same endless-wheel count as the units adapter.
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

        // ListView of every item
        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            convertview = myInflater.inflate(R.layout.time_set, null);
            ten = (TextView) convertview.findViewById(R.id.Min);
            ten.getLayoutParams().height = width * 165 / 1080;
            ten.setLayoutParams(ten.getLayoutParams());
            // Position p shows p % 9 + 1, e.g. p = 1001 gives index 2, label "3".
            ten.setText(ten_string[position % ten_string.length]);
            ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
            return convertview;
        }
    }

    private Bitmap scale(Bitmap v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Matrix mx = new Matrix();
        // Factors are relative to 720x1280, e.g. on a 1080x1920 layout both are 1.5, so a 100x40
        // bitmap becomes 150x60; the last argument of createBitmap turns on filtering.
        float sx = (float) width / 720;
        float sy = (float) height / 1280;
        mx.postScale(sx, sy);
        return Bitmap.createBitmap(v, 0, 0, w, h, mx, true);
    }

    public Bitmap decodeFile(final int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        final InputStream is = this.getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            // decodeStream returns null when the data cannot be decoded; the stream is closed in
            // finally even if decoding throws, and a failed close is only printed.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        //not define click event
    }

    public void onTouchActive() {
        // Snaps the tens wheel only once scrolling has gone idle; no work is done while it moves.
        Ten_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // scroll end and trigger move to specified position
                        if (Ten_Min.getChildAt(0).getTop() < -(105 + 15 * time_move)) {

                            // E.g. with time_move 0 and top -120, the content is scrolled to 0, 43
                            // and the digit is read from two rows past the first visible one.
                            Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop() + 105 + 58 + 35 * time_move));
                            // (p % 9 + 3) % 9 is the digit shown at row p+2, e.g. p % 9 = 4 gives
                            // 7, the label ten_string[6].
                            TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 3) % 9;
                        } else if (Ten_Min.getChildAt(0).getTop() > -(105 + 15 * time_move) && Ten_Min.getChildAt(0).getTop() < -(58 + 15 * time_move)) {
                            Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
                            // (p % 9 + 2) % 9 is the digit shown at row p+1, e.g. p = 1001 gives
                            // (2 + 2) % 9 = 4, which row 1002 shows as ten_string[3].
                            TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
                        } else {
                            Ten_Min.scrollTo(0, (Ten_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
                            TenMin = (Ten_Min.getFirstVisiblePosition() % 9 + 2) % 9;
                        }
                        // The formula yields 0 when the chosen row shows "9", e.g. p % 9 = 7 gives
                        // 9 % 9 = 0, so 9 is restored here.
                        if (TenMin == 0)
                            TenMin = 9;
                        // Combines the settled digits with the other wheel's last value, e.g.
                        // TenMin 4 and MIN 5 give 45 minutes and stTime 2700 s; the total range is
                        // 10 to 99 minutes.
                        BT_Service.MIN_SEN = TenMin * 10 + MIN;
                        BT_Service.stTime = BT_Service.MIN_SEN * 60;
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //not define on scroll event
            }
        });

        Num_Min.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Same snapping scheme as the tens wheel, but the forward snap adds 106
                        // instead of 105 and the digits use modulo 10 without a zero correction.
                        if (Num_Min.getChildAt(0).getTop() < -(105 + 15 * time_move)) {
                            Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 106 + 58 + 35 * time_move));
                            // (p % 10 + 2) % 10 is the digit of row p+2, e.g. p = 998 gives 0.
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
                        } else if (Num_Min.getChildAt(0).getTop() > -(105 + 15 * time_move) && Num_Min.getChildAt(0).getTop() < -(58 + 15 * time_move)) {
                            Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
                            // (p % 10 + 1) % 10 is the digit of row p+1, e.g. p = 999 gives 0.
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
                        } else {
                            Num_Min.scrollTo(0, (Num_Min.getChildAt(0).getTop() + 58 + 15 * time_move));
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 1) % 10;
                        }
                        BT_Service.MIN_SEN = TenMin * 10 + MIN;
                        BT_Service.stTime = BT_Service.MIN_SEN * 60;
                        break;

                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //not define on scroll event
            }
        });

    }

    /**
     * Only id 1 builds and shows a dialog; any other id does nothing.
     */
    public void showdialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener dialogclick = new DialogInterface.OnClickListener() {

            // The dialog's only button opens MainActivity and closes this screen.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(Set_P3_to_P6.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }

        };
        builder.setTitle(R.string.his_Notice);
        switch (id) {
            // 回到第一页面
            case 1:

                builder.setNeutralButton(R.string.common_ok, dialogclick);
                builder.setMessage(R.string.common_safety_key);
                builder.show();
                break;
            default:
                break;

        }
    }

    /**
     * Called from RunThread once the run state is reached; this screen is closed so it does not
     * stay in the back stack.
     */
    public void start_run() {
        Intent intent = new Intent();
        intent.setClass(Set_P3_to_P6.this,
                Run_P1.class);
        startActivity(intent);
        finish();
    }

    private class RunThread extends Thread {
        @Override
        public void run() {
            try {
                // Polls every 500 ms; the connection check runs before the run-state check on each
                // pass, and leaving the loop normally is the only path to start_run.
                while (BT_Service.RUNSTATE != 222) {
                    if (BT_Service.CONNECTSTATE == 2222) {
                        Intent intent = new Intent();
                        intent.setClass(Set_P3_to_P6.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // The UI is not touched from this thread; message 400 goes to the handler,
                    // which shows the dialog, and the thread then ends.
                    if (BT_Service.RUNSTATE == 777) {
                        Message message_exis = new Message();
                        message_exis.what = 400;
                        handler.sendMessage(message_exis);
                        return;
                    }
                    Thread.sleep(500);
                }
                start_run();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created during field initialization, so it binds to the looper of the thread building the
     * activity and runs showdialog there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 400) {
                showdialog(1);
            }

        }
    };

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 屏蔽MENU功能键
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // 返回到程序首页
                Intent intent = new Intent();
                intent.setClass(Set_P3_to_P6.this,
                        XT8000_Program.class);

                startActivity(intent);
                finish();
                return true;
        }
        // Keys other than MENU and BACK return false, reporting them as unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt only ends the thread when it is sleeping or next sleeps; a loop pass
        // already under way still finishes its checks.
        if (START.isAlive())
            START.interrupt();
    }
}
