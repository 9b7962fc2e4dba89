/*
 * Shows a full-screen minute picker made of two endlessly scrolling list wheels, a tens digit from
 * 1 to 9 and a ones digit from 0 to 9, and writes their combined value to BT_Service.MIN_SEN each
 * time a wheel comes to rest. After the first layout pass, set_parms places every view as a
 * fraction of a 1080x1920 reference and decodes artwork scaled against 720x1280, most of it into
 * static bitmaps kept across instances. A thread started in onCreate polls BT_Service every 500 ms
 * and, depending on the state it sees first, opens Run_Manual or MainActivity, or has a
 * main-thread handler show a notice dialog. The back key returns to PT20_Program, and onDestroy
 * interrupts the poller.
 */
package com.pt20;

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
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class Set_HRC_Hill_Interval extends Activity implements View.OnClickListener {

    private RelativeLayout layout;
    private ImageView time_bg, run_img, set_min_ten, set_min, notice_bg, notice,
            Logo_Image, mode;
    private TextView num, ten, colon;
    private ListView Ten_Min, Num_Min;

    /**
     * Created with the activity and started at the end of onCreate; a Thread can be started only
     * once, so each activity instance owns exactly one poller.
     */
    private RunThread START = new RunThread();

    private Min_Ten_Adapter min_ten_adapter = null;
    private Min_Num_Adapter min_num_adapter = null;
    /**
     * Ones-wheel labels; row pos shows string[pos % 10], so each digit equals its index.
     */
    private String[] string = {"0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9"};

    /**
     * Tens-wheel labels start at 1, so index i shows value i + 1 and the wheel never offers 0;
     * with 9 entries a row shows ten_string[pos % 9].
     */
    private String[] ten_string = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Last digits read from each wheel when it settled; either listener recombines them as TenMin
     * * 10 + MIN, so a stop on one wheel reuses the other wheel's stored digit.
     */
    private int MIN = 0;
    private int TenMin = 3;
    /**
     * Static, so once decoded these survive across instances and keep the scale taken from the
     * width and height current at their first decode; mode_b and run_b are re-decoded in every
     * set_parms.
     */
    private static Bitmap background, Logo, mode_b, time_bg_b, set_min_b,
            notice_bg_b, notice_b, run_b;
    /**
     * Layout size in pixels captured by set_parms; scale() and both adapters read these, so they
     * must be set before any bitmap is scaled or any row is built.
     */
    public static int width;
    public static int height;
    private int densityDPI = 0;
    /**
     * Set only in set_parms: 6 when densityDpi / 160 is 2 and height is below 1280, -12 when
     * height is strictly between 1280 and 1920, otherwise left at 0; it shifts the initial wheel
     * scroll.
     */
    private int DPI_Multipule = 0;
    private HRC_Hill_Interval_Data DataView;
    private LinearLayout BGData;
    /**
     * Extra pixel step used by the snap thresholds in onTouchActive; being static and assigned
     * only when height exceeds 1280, a shorter layout keeps whatever an earlier instance left,
     * starting from 0.
     */
    public static int time_move;
    private int[] pmode = {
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
            R.drawable.lsd_run
    };
    /**
     * Indexed like pmode by BT_Service.PROGRAM - 1; it holds 26 entries, so any PROGRAM value that
     * fits pmode also fits here.
     */
    private int[] run = {
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.fat_burn_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.gerkin_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.cardio_led,
            R.drawable.fat_burn_led,
            R.drawable.interval_led
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.set_time);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Kept only for choosing DPI_Multipule in set_parms.
        densityDPI = dm.densityDpi;
        layout = (RelativeLayout) findViewById(R.id.layout);
        mode = (ImageView) findViewById(R.id.Mode);
        Logo_Image = (ImageView) findViewById(R.id.Logo);
        BGData = (LinearLayout) findViewById(R.id.Run_data);
        DataView = new HRC_Hill_Interval_Data(this);
        BGData.addView(DataView);
        // The container holding the custom data view is drawn with a software layer rather than
        // hardware acceleration.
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
        // View sizes are zero until the first layout pass, so set_parms waits for this callback;
        // the listener removes itself first because set_parms changes layout params, which
        // triggers further passes that would rerun it.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        layout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        set_parms();
                    }
                });
        onTouchActive();
        COMMON.PageNow = COMMON.ProgramPage;
        // If BT_Service already reports RUNSTATE 222, the poller skips its loop and opens
        // Run_Manual at once.
        START.start();

    }

    Drawable bitmapToDrawable(Bitmap pic) {
        Drawable draw = new BitmapDrawable(pic);
        return draw;
    }

    /**
     * Each margin is a position on a 1080x1920 reference scaled to the real layout with truncating
     * integer math, e.g. a layout width of 720 gives the mode icon a left margin of 720 * 555 /
     * 1080 = 370 px.
     */
    private void set_parms() {
        width = layout.getWidth();
        height = layout.getHeight();

        // The null check decodes the shared background only on the first layout of the process.
        if (background == null)
            background = scale(decodeFile(R.drawable.bg));

        layout.setBackground(bitmapToDrawable(background));

        LayoutParams params = (LayoutParams) Logo_Image.getLayoutParams();
        params.leftMargin = width * 66 / 1080;
        params.topMargin = height * 98 / 1920;
        Logo_Image.setLayoutParams(params);
        if (Logo == null)
            Logo = scale(decodeFile(R.drawable.program_logo));
        Logo_Image.setImageBitmap(Logo);

        LayoutParams params4 = (LayoutParams) mode.getLayoutParams();
        params4.leftMargin = width * 555 / 1080;
        params4.topMargin = height * 98 / 1920;
        mode.setLayoutParams(params4);
        // PROGRAM is 1-based and must be 1..24 to index pmode. Unlike most other bitmaps, this one
        // is decoded again on every layout.
        mode_b = scale(decodeFile(pmode[BT_Service.PROGRAM - 1]));

        mode.setImageBitmap(mode_b);

        LayoutParams params1 = (LayoutParams) time_bg.getLayoutParams();
        params1.leftMargin = width * 1 / 1080;
        params1.topMargin = height * 450 / 1920;
        time_bg.setLayoutParams(params1);

        // params1 is the same object getLayoutParams() returns, so these size writes keep the
        // margins set just above.
        time_bg.getLayoutParams().width = width * 933 / 1080;
        time_bg.getLayoutParams().height = height * 372 / 1920;
        time_bg.setLayoutParams(time_bg.getLayoutParams());
        if (time_bg_b == null)
            time_bg_b = scale(decodeFile(R.drawable.bg_time_set));
        time_bg.setImageBitmap(time_bg_b);

        LayoutParams params11 = (LayoutParams) set_min_ten.getLayoutParams();
        params11.leftMargin = width * 207 / 1080;
        params11.topMargin = height * 528 / 1920;
        set_min_ten.setLayoutParams(params11);
        if (set_min_b == null)
            set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
        set_min_ten.setImageBitmap(set_min_b);

        LayoutParams params12 = (LayoutParams) set_min.getLayoutParams();
        params12.leftMargin = width * 352 / 1080;
        params12.topMargin = height * 528 / 1920;
        set_min.setLayoutParams(params12);
        // set_min_b was filled just above, so both digit backgrounds share one bitmap and this
        // check never decodes again.
        if (set_min_b == null)
            set_min_b = scale(decodeFile(R.drawable.bg_time_set_number));
        set_min.setImageBitmap(set_min_b);

        LayoutParams params19 = (LayoutParams) notice_bg.getLayoutParams();
        params19.leftMargin = width * 1 / 1080;
        params19.bottomMargin = height * 1 / 1920;
        notice_bg.setLayoutParams(params19);
        if (notice_bg_b == null)
            notice_bg_b = scale(decodeFile(R.drawable.bg_set_notice));
        notice_bg.setImageBitmap(notice_bg_b);

        LayoutParams params20 = (LayoutParams) notice.getLayoutParams();
        params20.leftMargin = width * 1 / 1080;
        params20.bottomMargin = height * 15 / 1920;
        notice.setLayoutParams(params20);
        if (notice_b == null)
            notice_b = scale(decodeFile(R.drawable.notice_word));
        notice.setImageBitmap(notice_b);

        LayoutParams params13 = (LayoutParams) colon.getLayoutParams();
        params13.leftMargin = width * 525 / 1080;
        params13.topMargin = height * 530 / 1920;
        colon.setLayoutParams(params13);
        // Fixed text; its pixel size follows the width, 150 px on a 1080-wide layout.
        colon.setText(":  0 0");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);

        LayoutParams params2 = (LayoutParams) Ten_Min.getLayoutParams();
        params2.leftMargin = width * 234 / 1080;
        params2.topMargin = height * 450 / 1920;
        Ten_Min.setLayoutParams(params2);

        // On a 1080x1920 layout the viewport is 225 x 367 px, about 2.2 of the 165 px rows built
        // by the adapters.
        Ten_Min.getLayoutParams().width = width * 225 / 1080;
        Ten_Min.getLayoutParams().height = height * 367 / 1920;
        Ten_Min.setLayoutParams(Ten_Min.getLayoutParams());

        LayoutParams params12s = (LayoutParams) Num_Min.getLayoutParams();
        params12s.leftMargin = width * 380 / 1080;
        params12s.topMargin = height * 450 / 1920;
        Num_Min.setLayoutParams(params12s);

        Num_Min.getLayoutParams().width = width * 225 / 1080;
        Num_Min.getLayoutParams().height = height * 367 / 1920;
        Num_Min.setLayoutParams(Num_Min.getLayoutParams());

        LayoutParams paramData = (LayoutParams) BGData.getLayoutParams();
        paramData.leftMargin = width * 30/ 1080;
        paramData.topMargin = height * 450 / 1920;
        BGData.setLayoutParams(paramData);


        LayoutParams params14 = (LayoutParams) run_img.getLayoutParams();
        params14.leftMargin = width * 1 / 1080;
        params14.topMargin = height * 1407 / 1920;
        run_img.setLayoutParams(params14);
        // The run array uses the same 1-based PROGRAM index as pmode above.
        run_b = scale(decodeFile(run[BT_Service.PROGRAM - 1]));
        run_img.setImageBitmap(run_b);

        // Built here rather than in onCreate because getView reads width, which is only set at the
        // top of this method.
        min_ten_adapter = new Min_Ten_Adapter(this);
        min_num_adapter = new Min_Num_Adapter(this);

        // wheel offset grows with screens taller than 1280px, rounded to nearest
        if (height > 1280) {
            float ratio = 2;
            // With ratio 2: height 1920 gives 3.0, tenths digit 0, so time_move = 3; height 1600
            // gives 2.5, digit 5, so 3; height 1400 gives 2.1875, digit 1, so 2.
            double n = (height / 1280f * ratio * 10) % 10;
            if (n >= 5)
                time_move = (int) (height / 1280f * ratio) + 1;
            else
                time_move = (int) (height / 1280f * ratio);
        }

        // densityDpi / 160 is integer division, so it equals 2 for densities 320 through 479 and
        // gives 12 / 2 = 6; a height of exactly 1280, or 1920 and taller, leaves the value
        // unchanged.
        if (densityDPI / 160 == 2 && height < 1280)
            DPI_Multipule = 12 / (densityDPI / 160);
        else if (height < 1920 && height > 1280)
            DPI_Multipule = -12;

        Ten_Min.setAdapter(min_ten_adapter);
        Ten_Min.setDividerHeight(0);
        Ten_Min.setVerticalScrollBarEnabled(false);
        // The lists report Integer.MAX_VALUE rows, so starting near position 1000 leaves room to
        // scroll both ways; the second argument is the pixel offset of that row from the top.
        Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
        // scrollTo shifts the whole list's drawn content by a fixed amount: -35 px in the first
        // density case, -53 px in the second, -41 px otherwise.
        Ten_Min.scrollTo(0, DPI_Multipule - 41);

        Num_Min.setAdapter(min_num_adapter);
        Num_Min.setDividerHeight(0);
        Num_Min.setVerticalScrollBarEnabled(false);
        Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
        Num_Min.scrollTo(0, DPI_Multipule - 41);
    }


    /**
     * Stretches each axis separately by layout size over 720x1280, so a 1080x1920 layout turns a
     * 200x100 image into 300x150; bm must be non-null and the static width and height must already
     * be set.
     */
    private Bitmap scale(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The locals above shadow the static fields, hence the class-qualified names here.
        int newWidth = Set_HRC_Hill_Interval.width;
        int newHeight = Set_HRC_Hill_Interval.height;
        float scaleWidth = ((float) newWidth) / 720;
        float scaleHeight = ((float) newHeight) / 1280;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, true);
        return resizedBitmap;
    }

    /**
     * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha; the stream is closed
     * in finally even if decoding throws, and a close failure is only printed. BitmapFactory
     * returns null for undecodable data.
     */
    public Bitmap decodeFile(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = getResources().openRawResource(id);
        Bitmap b;
        try {
            b = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Polls twice a second until RUNSTATE equals 222, then opens Run_Manual; CONNECTSTATE 2222 is
     * tested before RUNSTATE 777 in each pass, and either one ends the thread without reaching
     * start_run.
     */
    private class RunThread extends Thread {

        @Override
        public void run() {
            try {
                while (BT_Service.RUNSTATE != 222) {
                    if (BT_Service.CONNECTSTATE == 2222) {
                        Intent intent = new Intent();
                        intent.setClass(Set_HRC_Hill_Interval.this,
                                MainActivity.class);
                        startActivity(intent);
                        Set_HRC_Hill_Interval.this.finish();
                        return;
                    } else if (BT_Service.RUNSTATE == 777) {
                        // Dialogs must be built on the main thread, so this thread only posts what
                        // = 400 and the handler calls showdialog(1).
                        Message msg = new Message();
                        msg.what = 400;
                        handler.sendMessage(msg);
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

    public void onTouchActive() {
        // Each wheel is snapped and read only when scrolling stops (SCROLL_STATE_IDLE); onScroll
        // stays empty.
        Ten_Min.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        boolean up;
                        // The first visible row's top goes negative as it slides off. Past -(105 +
                        // 15 * time_move) the content shifts by 163 + 35 * time_move and the next
                        // row counts as chosen. With time_move 3 the thresholds are -150 and -103:
                        // top -160 gives scrollTo(0, 108), top -120 gives scrollTo(0, -17).
                        if (Ten_Min.getChildAt(0).getTop() < -(105 + time_move * 15)) {
                            Ten_Min.scrollTo(
                                    0,
                                    Ten_Min.getChildAt(0).getTop() + 105 + 58
                                            + time_move * 35);
                            up = true;
                        } else if (Ten_Min.getChildAt(0).getTop() > -(105 + time_move * 15)
                                && Ten_Min.getChildAt(0).getTop() < -(58 + time_move * 15)) {
                            Ten_Min.scrollTo(
                                    0,
                                    Ten_Min.getChildAt(0).getTop() + 58
                                            + time_move * 15);
                            up = false;
                        } else {
                            Ten_Min.scrollTo(
                                    0,
                                    Ten_Min.getChildAt(0).getTop() + 58
                                            + time_move * 15);
                            up = false;
                        }
                        // ten_string index k shows k + 1, so (k + 2) % 9 is the second visible
                        // row's label: first position 1001 gives k = 2 and TenMin = 4, the label
                        // of row 1002. Up reads one row further, and a result of 0 stands for the
                        // label 9.
                        if (up)
                            TenMin = (((Ten_Min.getFirstVisiblePosition() % 9) + 3) % 9);
                        else
                            TenMin = (((Ten_Min.getFirstVisiblePosition() % 9) + 2) % 9);
                        if(TenMin==0){
                            TenMin=9;
                        }
                        // TenMin 4 with MIN 5 stores 45; stored values range from 10 to 99.
                        BT_Service.MIN_SEN = TenMin * 10 + MIN;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
        Num_Min.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        boolean up;
                        if (Num_Min.getChildAt(0).getTop() < -(105 + time_move * 15)) {
                            // Same snap as the tens wheel, except the up shift uses 106, one pixel
                            // more.
                            Num_Min.scrollTo(
                                    0,
                                    Num_Min.getChildAt(0).getTop() + 106 + 58
                                            + time_move * 35);
                            up = true;
                        } else if (Num_Min.getChildAt(0).getTop() > -(105 + time_move * 15)
                                && Num_Min.getChildAt(0).getTop() < -(58 + time_move * 15)) {
                            Num_Min.scrollTo(
                                    0,
                                    Num_Min.getChildAt(0).getTop() + 58
                                            + time_move * 15);
                            up = false;
                        } else {
                            Num_Min.scrollTo(
                                    0,
                                    Num_Min.getChildAt(0).getTop() + 58
                                            + time_move * 15);
                            up = false;
                        }
                        // A string index equals its digit, so (k + 1) % 10 is the second visible
                        // row: first position 999 gives MIN = 0. Up reads the third row, and no
                        // zero remapping is needed.
                        if (up)
                            MIN = (((Num_Min.getFirstVisiblePosition() % 10) + 2) % 10);
                        else
                            MIN = (((Num_Min.getFirstVisiblePosition() % 10) + 1) % 10);
                        BT_Service.MIN_SEN = TenMin * 10 + MIN;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    /**
     * Rows cycle through ten_string; getItem and getItemId return the position itself.
     */
    public class Min_Ten_Adapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public Min_Ten_Adapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        // effectively endless list so the wheel can keep scrolling
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // A fresh row is inflated on every call and the passed view is not reused; the
            // activity field ten ends up holding the most recently built row.
            view = myInflater.inflate(R.layout.time_set, null);
            ten = (TextView) view.findViewById(R.id.Min);
            // Row height and text size follow the width: 165 px rows with 150 px text on a
            // 1080-wide layout.
            ten.getLayoutParams().height = width * 165 / 1080;
            ten.setLayoutParams(ten.getLayoutParams());
            int num = pos % ten_string.length;
            ten.setText(ten_string[num]);
            ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
            return view;
        }

    }

    /**
     * Same as Min_Ten_Adapter but over the digits 0 to 9, writing the activity field num.
     */
    public class Min_Num_Adapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public Min_Num_Adapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            view = myInflater.inflate(R.layout.time_set, null);
            num = (TextView) view.findViewById(R.id.Min);
            num.getLayoutParams().height = width * 165 / 1080;
            num.setLayoutParams(num.getLayoutParams());
            int position = pos % string.length;
            num.setText(string[position]);
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 150 / 1080);
            return view;
        }

    }

    /**
     * Only code 1 shows anything: the common_safety_key message with one OK button that opens
     * MainActivity and finishes this screen. Other codes leave the builder unused.
     */
    public void showdialog(int dialog) {
        AlertDialog.Builder bulider = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listeners = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.setClass(Set_HRC_Hill_Interval.this,
                        MainActivity.class);
                startActivity(intent);
                Set_HRC_Hill_Interval.this.finish();
            }
        };
        bulider.setTitle(R.string.his_Notice);
        switch (dialog) {
            case 1:
                bulider.setNeutralButton(R.string.common_ok, listeners);
                bulider.setMessage(R.string.common_safety_key);
                bulider.show();
                break;
        }
    }

    /**
     * Reached from the poller thread once RUNSTATE equals 222; opens Run_Manual and finishes this
     * screen.
     */
    public void start_run() {
        Intent intent = new Intent();
        intent.setClass(Set_HRC_Hill_Interval.this, Run_Manual.class);
        startActivity(intent);
        Set_HRC_Hill_Interval.this.finish();
    }

    /**
     * Menu is consumed and ignored; back opens PT20_Program and finishes this screen; any other
     * key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(Set_HRC_Hill_Interval.this, PT20_Program.class);
            startActivity(intent);
            Set_HRC_Hill_Interval.this.finish();
            return true;
        }
        return false;
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs there; only what = 400 has an effect.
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

    /**
     * Empty body, so any click routed here does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sleeping poller wakes with InterruptedException; one between checks keeps the
        // interrupt flag and throws at its next sleep, unless a state check ends the loop first.
        if (START.isAlive()) {
            START.interrupt();
        }

    }

}
