/*
 * Shows a time-setting screen for a workout program. Two endless digit wheels choose whole
 * minutes, tens from 1 to 9 and units from 0 to 9, and each time a wheel comes to rest the choice
 * is written to BT_Service as MIN_SEN and as stTime, which is the minutes times 60. Views are
 * found in onCreate, but set_parms sizes and places them only after the first global layout, as
 * fractions of a 1080 by 1920 reference, and scales images against a 720 by 1280 reference,
 * caching most of them in static fields. A background thread polls shared BT_Service state every
 * 500 ms. Depending on that state it leaves for the run screen or the main screen, or posts to a
 * handler that shows a notice dialog on the UI thread.
 */
package com.pt20;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

public class Set_Classic extends Activity implements View.OnClickListener {

    private LinearLayout BGData;
    private Classic_Data DataView;
    /**
     * Polling thread, started at the end of onCreate and interrupted in onDestroy; it is one
     * instance per activity, so it can be started only once.
     */
    private RunThread START = new RunThread();

    /**
     * Root layout size in pixels, set in set_parms. Being static, scale and both adapters read the
     * same values, and they stay 0 until the first layout has run.
     */
    public static int width;
    public static int height;
    /**
     * Row offset used to place both wheels and to widen the snap thresholds, derived from the
     * screen height in set_parms. Being static, it keeps its value across instances, and a screen
     * 1280 pixels high or less leaves it unchanged.
     */
    public static int time_move = 0;
    private RelativeLayout layout;
    private ListView              Ten_Min, Num_Min;
    private ImageView             Logo_Image, mode;
    private ImageView             run_img, notice_bg, time_bg, notice, set_min, set_min_ten;
    private TextView              colon;
    private TextView              num, ten;
    private Min_Ten_Adapter       min_ten_adapter = null;
    private Min_Num_Adapter       min_num_adapter = null;
    /**
     * Labels for the units wheel; a row at position p shows string[p % 10], so the endless list
     * cycles 0 to 9.
     */
    private String[]              string     = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Labels for the tens wheel, which has no zero: a row at position p shows ten_string[p % 9].
     */
    private String[]              ten_string = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Current wheel choices. The defaults 3 and 0 give 30 minutes, which matches the 1800 set in
     * onCreate when no program extra is given.
     */
    private int                   MIN        = 0;
    private int                   TenMin     = 3;
    /**
     * Screen density in dpi, read in onCreate; integer division by 160 gives the density scale
     * that set_parms uses to pick DPI_Multipule.
     */
    private int                   densityDPI = 0;
    /**
     * Extra vertical scroll for both wheels, added to -41 in set_parms; it stays 0 unless one of
     * the two screen cases there applies.
     */
    private int                   DPI_Multipule=0;
    /**
     * Program number copied into BT_Service.PROGRAM after each polling sleep; it is 3 unless the
     * intent carried a PROGRAM extra other than "3".
     */
    private int                   myPROGRAM=3;

    //  Bitmap
    private static Bitmap  background, Logo, mode_b, run_b, notice_b, notice_bg_b,
            time_bg_b, set_min_b;
    /**
     * Resource id that run_b was decoded from, so set_parms can tell when the cached run image
     * belongs to another program.
     */
    private static int run_b_id = 0;

    /**
     * Mode title images indexed by BT_Service.PROGRAM - 1. There are 23 entries, so PROGRAM must
     * be 1 to 23 when set_parms runs.
     */
    private int pmode[] = {
            R.drawable.manual_run, R.drawable.goal_run,
            R.drawable.cardio_run, R.drawable.fat_burn_run,
            R.drawable.hrc_run, R.drawable.lsd_run,
            R.drawable.interval_run, R.drawable.gerkin_run,
            R.drawable.custom_run,R.drawable.weight_loss_run,
            R.drawable.walking_run,R.drawable.running_run,
            R.drawable.rolling_hills_run,R.drawable.training_run,
            R.drawable.endruance_incline_run,R.drawable.cardio_incline_run,
            R.drawable.cardio_speed_run,R.drawable.fatbrun_incline_run,
            R.drawable.fatbrun_speed_run,R.drawable.weight_loss_incline_run,
            R.drawable.weight_loss_speed_run,R.drawable.rolling_hills_incline_run,
            R.drawable.rolling_hills_speed_run};
    /**
     * Run images in the same program order as pmode; PROGRAM 8 uses gerkin_led and every other
     * program uses cardio_led.
     */
    private int run[] = {R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.gerkin_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led, R.drawable.cardio_led,
            R.drawable.cardio_led};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.set_time);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDPI = dm.densityDpi;
        layout = (RelativeLayout) findViewById(R.id.layout);
        mode = (ImageView) findViewById(R.id.Mode);
        Logo_Image = (ImageView) findViewById(R.id.Logo);
        BGData = (LinearLayout) findViewById(R.id.Run_data);
        DataView = new Classic_Data(this);
        BGData.addView(DataView);
        // Layer type 1 is the software layer in the View API, so the chart drawn by Classic_Data
        // is rendered without hardware acceleration.
        BGData.setLayerType(1, null);
        time_bg = (ImageView) findViewById(R.id.Time_bg);
        set_min_ten = (ImageView) findViewById(R.id.set_min_ten);
        set_min = (ImageView) findViewById(R.id.set_min_num);
        run_img = (ImageView) findViewById(R.id.Run);
        notice_bg = (ImageView) findViewById(R.id.Notice_bg);
        notice = (ImageView) findViewById(R.id.Notice);
        colon = (TextView) findViewById(R.id.Colon);
        Ten_Min = (ListView) findViewById(R.id.ten_min);
        Num_Min = (ListView) findViewById(R.id.num_min);
        // Sizes are not known until the first layout pass, so set_parms waits for it. The listener
        // removes itself first, so later layouts don't rebuild the views and adapters.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }

        });
        // The program extra is read only when BT_Service.clearParam returns true. Any non-null
        // value other than "3" selects 4. A missing extra keeps 3 and sets a countdown of 1800,
        // the default 30 on the wheels times 60.
        if (BT_Service.clearParam()) {
            String tmp = getIntent().getStringExtra("PROGRAM");
            if (tmp != null) {
                if (tmp.contentEquals("3")) {
                    myPROGRAM = 3;
                } else {
                    myPROGRAM = 4;
                }
            }else {
                BT_Service.IsCountDown_Time = true;
                BT_Service.stTime = 1800;
            }
        }
        // The scroll listeners attach to the wheels found above, so this call must follow the
        // findViewById calls.
        onTouchActive();
        COMMON.PageNow = COMMON.ProgramPage;
        // The thread starts before set_parms has run, so its first check of BT_Service can act
        // before the wheels are laid out.
        START.start();
    }

    @SuppressWarnings("deprecation")
    Drawable bitmapToDrawable(Bitmap source) {
        Drawable drawable = new BitmapDrawable(source);
        return drawable;
    }

    /**
     * Every margin and size is the measured root size times a fraction of the 1080 by 1920
     * reference, using integer division; on a 720 wide screen the logo's left margin is 66 * 720 /
     * 1080 = 44. After placing the views, the method builds the wheel adapters and positions both
     * wheels deep inside their endless lists.
     */
    private void set_parms() {

        width = layout.getWidth();
        height = layout.getHeight();
        // The bitmaps are static and decoded only on the first set_parms in the process, except the
        // run image, which is decoded again for another program. They keep the size scaled for the
        // screen measured then.
        if (background == null) {
            background = decodeFile(R.drawable.bg);
            background = scale(background);
        }
        layout.setBackground(bitmapToDrawable(background));

        LayoutParams l_Logo = (LayoutParams) Logo_Image.getLayoutParams();
        l_Logo.leftMargin = width * 66 / 1080;
        l_Logo.topMargin = height * 98 / 1920;
        Logo_Image.setLayoutParams(l_Logo);

        if (Logo == null) {
            Logo = decodeFile(R.drawable.program_logo);
            Logo = scale(Logo);
        }
        Logo_Image.setImageBitmap(Logo);

        LayoutParams mode_layout = (LayoutParams) mode.getLayoutParams();
        mode_layout.leftMargin = width * 555 / 1080;
        mode_layout.topMargin = height * 98 / 1920;
        mode.setLayoutParams(mode_layout);
        // Unlike the other images, the mode image is decoded and scaled on every call, from the
        // entry for the current program.
        mode_b = decodeFile(pmode[BT_Service.PROGRAM - 1]);
        mode_b = scale(mode_b);
        mode.setImageBitmap(mode_b);

        LayoutParams time = (LayoutParams) time_bg.getLayoutParams();
        time.leftMargin = 1 * width / 1080;
        time.topMargin = height * 450 / 1920;
        time_bg.setLayoutParams(time);
        time_bg.getLayoutParams().width = width * 933 / 1080;
        time_bg.getLayoutParams().height = height * 372 / 1920;
        time_bg.setLayoutParams(time_bg.getLayoutParams());
        if (time_bg_b == null) {
            time_bg_b = decodeFile(R.drawable.bg_time_set);
            time_bg_b = scale(time_bg_b);
        }
        time_bg.setImageBitmap(time_bg_b);

        LayoutParams set_ten = (LayoutParams) set_min_ten.getLayoutParams();
        set_ten.leftMargin = width * 207 / 1080;
        set_ten.topMargin = height * 528 / 1920;
        set_min_ten.setLayoutParams(set_ten);
        if (set_min_b == null) {
            set_min_b = decodeFile(R.drawable.bg_time_set_number);
            set_min_b = scale(set_min_b);
        }
        set_min_ten.setImageBitmap(set_min_b);
        LayoutParams set_min_n = (LayoutParams) set_min.getLayoutParams();
        set_min_n.leftMargin = width * 352 / 1080;
        set_min_n.topMargin = height * 528 / 1920;
        set_min.setLayoutParams(set_min_n);
        if (set_min_b == null) {
            set_min_b = decodeFile(R.drawable.bg_time_set_number);
            set_min_b = scale(set_min_b);
        }
        set_min.setImageBitmap(set_min_b);

        LayoutParams run_layout = (LayoutParams) run_img.getLayoutParams();
        run_layout.leftMargin = 1 * width / 1080;
        run_layout.topMargin = height * 1407 / 1920;
        run_img.setLayoutParams(run_layout);
        // Switching to or from PROGRAM 8 changes the id between gerkin_led and cardio_led, which
        // forces a new decode.
        if (run_b == null || run_b_id != run[BT_Service.PROGRAM - 1]) {
            run_b_id = run[BT_Service.PROGRAM - 1];
            run_b = decodeFile(run[BT_Service.PROGRAM - 1]);
            run_b = scale(run_b);
        }
        run_img.setImageBitmap(run_b);

        LayoutParams notice_layout = (LayoutParams) notice_bg.getLayoutParams();
        notice_layout.leftMargin = 1 * width / 1080;
        notice_layout.bottomMargin = 1 * height / 1920;
        notice_bg.setLayoutParams(notice_layout);
        if (notice_bg_b == null) {
            notice_bg_b = decodeFile(R.drawable.bg_set_notice);
            notice_bg_b = scale(notice_bg_b);
        }
        notice_bg.setImageBitmap(notice_bg_b);

        LayoutParams notice_word = (LayoutParams) notice.getLayoutParams();
        notice_word.leftMargin = 1 * width / 1080;
        notice_word.bottomMargin = height * 15 / 1920;
        notice.setLayoutParams(notice_word);
        if (notice_b == null) {
            notice_b = decodeFile(R.drawable.notice_word);
            notice_b = scale(notice_b);
        }

        notice.setImageBitmap(notice_b);

        LayoutParams colon_id = (LayoutParams) colon.getLayoutParams();
        colon_id.leftMargin = width * 525 / 1080;
        colon_id.topMargin = height * 530 / 1920;
        colon.setLayoutParams(colon_id);
        // The seconds part is fixed text, since the wheels choose whole minutes only.
        colon.setText(":  0 0");
        // Text size in pixels scales with width: 150 px at 1080 wide and 100 px at 720.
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

        LayoutParams diagram = (LayoutParams) BGData.getLayoutParams();
        diagram.leftMargin = width * 30 / 1080;
        diagram.topMargin = height * 450 / 1920;
        BGData.setLayoutParams(diagram);

        min_ten_adapter = new Min_Ten_Adapter(this);
        min_num_adapter = new Min_Num_Adapter(this);
        // time_move is height / 1280 * 2 rounded half up. A height of 1920 gives 3.0, so 3; 1600
        // gives 2.5, whose tenths digit is 5, so 3; 1400 gives 2.1875, so 2.
        if (height > 1280) {
            if ((float) height / 1280 * 2 * 10 % 10 >= 5) {
                time_move = (int) ((float) height / 1280 * 2) + 1;
            } else {
                time_move = (int) ((float) height / 1280 * 2);
            }
        }
        // At 320 to 479 dpi the integer scale is 2, and below 1280 high this gives 12 / 2 = 6. A
        // height strictly between 1280 and 1920 gives -12, and any other screen keeps 0.
        if (densityDPI/160 == 2 && height < 1280 ){
            DPI_Multipule= 12/(densityDPI/160);
        } else if (height < 1920 && height > 1280){
            DPI_Multipule= -12;
        }
        //Min_Set
        Ten_Min.setAdapter(min_ten_adapter);
        Ten_Min.setDividerHeight(0);
        Ten_Min.setVerticalScrollBarEnabled(false);
        // Starting near position 1000 of an endless list leaves room to scroll both ways. With
        // time_move 3, the tens wheel selects position 998 at 1000 pixels from the top. The
        // scrollTo then shifts the content by DPI_Multipule - 41, for example -53 when
        // DPI_Multipule is -12.
        Ten_Min.setSelectionFromTop(1001 - time_move, 1003 - time_move);
        Ten_Min.scrollTo(0, DPI_Multipule - 41);
        //Min_Num_Set
        Num_Min.setAdapter(min_num_adapter);
        Num_Min.setDividerHeight(0);
        Num_Min.setVerticalScrollBarEnabled(false);
        // With time_move 3 this selects position 996 at 998 pixels from the top, two positions
        // earlier than the tens wheel.
        Num_Min.setSelectionFromTop(999 - time_move, 1001 - time_move);
        Num_Min.scrollTo(0, DPI_Multipule - 41);
    }

    /**
     * Scales each axis separately by the screen size over a 720 by 1280 reference; on a 1080 by
     * 1920 screen both factors are 1.5, so a 100 by 50 image becomes 150 by 75. It relies on width
     * and height already being set, which holds because set_parms is its only caller.
     */
    private Bitmap scale(Bitmap BR) {

        int w = BR.getWidth();
        int h = BR.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (((float) width / 720));
        float scaleHeight = (((float) (height) / 1280));

        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(BR, 0, 0, w, h, matrix, true);

        return newbm;
    }

    /**
     * Decodes a raw resource as RGB_565, two bytes a pixel with no alpha. The stream is closed
     * even when decoding throws, and a failure to close is only logged. BitmapFactory returns null
     * when the data can't be decoded.
     */
    public Bitmap decodeFile(int ID) {

        Bitmap value = null;
        BitmapFactory.Options bitoption = new BitmapFactory.Options();
        bitoption.inPreferredConfig = Config.RGB_565;
        bitoption.inPurgeable = true;
        bitoption.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(ID);
        try {
            value = BitmapFactory.decodeStream(is, null, bitoption);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Installs the snap-and-read logic on both wheels. It acts only when a wheel becomes idle; the
     * touch and fling states are ignored.
     */
    public void onTouchActive() {

        Ten_Min.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // The first row's top offset decides the snap; with time_move 3 the limits
                        // are -150 and -103. Below -150 the wheel scrolls by top + 268 and counts
                        // as moved up a row; otherwise it scrolls by top + 103. A top of exactly
                        // -150 or -103 takes the last branch, which scrolls the same amount.
                        boolean move_top = false;
                        // snap the wheel so that one item sits in the window
                        if (Ten_Min.getChildAt(0).getTop() < -(105 + time_move * 15)) {
                            Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 105 + 58 + time_move * 35);
                            move_top = true;

                        } else if (Ten_Min.getChildAt(0).getTop() > -(105 + time_move * 15) && Ten_Min.getChildAt(0).getTop() < -(58 + time_move * 15)) {
                            Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58 + time_move * 15);
                            move_top = false;
                        } else {
                            Ten_Min.scrollTo(0, Ten_Min.getChildAt(0).getTop() + 58 + time_move * 15);
                        }

                        // The tens digit comes from the first visible position modulo 9, plus 3
                        // after an upward snap or 2 otherwise, and a result of 0 becomes 9. For
                        // first visible position 998 without an upward snap this gives (8 + 2) % 9
                        // = 1.
                        if (move_top) {
                            TenMin = (((Ten_Min.getFirstVisiblePosition() % 9) + 3) % 9);
                        } else {
                            TenMin = (((Ten_Min.getFirstVisiblePosition() % 9) + 2) % 9);
                        }
                        if (TenMin == 0) {
                            TenMin = 9;
                        }
                        // Both wheels write the same pair, each using the other wheel's last
                        // stored digit; TenMin 4 and MIN 5 give 45 and stTime 2700.
                        BT_Service.MIN_SEN = TenMin * 10 + MIN;
                        BT_Service.stTime = BT_Service.MIN_SEN * 60;
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        Num_Min.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        boolean move_top = false;
                        // snap the wheel so that one item sits in the window
                        if (Num_Min.getChildAt(0).getTop() < -(105 + time_move * 15)) {
                            // Same snap as the tens wheel, except this branch adds 106, one more
                            // than the 105 used there.
                            Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 106 + 58 + time_move * 35);
                            move_top = true;

                        } else if (Num_Min.getChildAt(0).getTop() > -(105 + time_move * 15) && Num_Min.getChildAt(0).getTop() < -(58 + time_move * 15)) {
                            Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58 + time_move * 15);
                            move_top = false;
                        } else {
                            Num_Min.scrollTo(0, Num_Min.getChildAt(0).getTop() + 58 + time_move * 15);
                        }

                        // The units digit comes from the first visible position modulo 10, plus 2
                        // after an upward snap or 1 otherwise; position 995 without a snap gives
                        // (5 + 1) % 10 = 6. Zero is a valid units digit, so no remap follows as it
                        // does on the tens wheel.
                        if (move_top) {
                            MIN = (Num_Min.getFirstVisiblePosition() % 10 + 2) % 10;
                        } else {
                            MIN = ((Num_Min.getFirstVisiblePosition() % 10) + 1) % 10;
                        }
                        BT_Service.MIN_SEN = TenMin * 10 + MIN;
                        BT_Service.stTime = BT_Service.MIN_SEN * 60;
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Tens-wheel adapter. getCount returns Integer.MAX_VALUE, so the list behaves as an endless
     * loop of the nine labels.
     */
    public class Min_Ten_Adapter extends BaseAdapter {

        private LayoutInflater myInflater;

        public Min_Ten_Adapter(Context c) {
            myInflater = LayoutInflater.from(c);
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

            // A new row is inflated on each call and convertView is not reused, and the outer
            // field ten is left pointing at the last row built. Each row is 165 px high at 1080
            // wide, scaled with width.
            View view = myInflater.inflate(R.layout.time_set, null);
            ten = (TextView) view.findViewById(R.id.Min);
            ten.getLayoutParams().height = width * 165 / 1080;
            ten.setLayoutParams(ten.getLayoutParams());
            ten.setText(ten_string[position % ten_string.length]);
            ten.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150 * width / 1080);

            return view;
        }

    }

    /**
     * Units-wheel adapter, built the same way over the ten labels 0 to 9; the outer field num ends
     * up holding the last row's text view.
     */
    public class Min_Num_Adapter extends BaseAdapter {

        private LayoutInflater myInflater;

        public Min_Num_Adapter(Context c) {
            myInflater = LayoutInflater.from(c);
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

            View view = myInflater.inflate(R.layout.time_set, null);
            num = (TextView) view.findViewById(R.id.Min);
            num.getLayoutParams().height = width * 165 / 1080;
            num.setLayoutParams(num.getLayoutParams());
            num.setText(string[position % string.length]);
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150 * width / 1080);

            return view;
        }

    }

    /**
     * Created during field initialisation on the UI thread, so messages from RunThread are handled
     * there, where a dialog may be shown.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Message 400 is the one RunThread posts when RUNSTATE is 777.
            if (msg.what == 400) {
                showdialog(1);
            }
        }

    };

    /**
     * Only id 1 shows anything: a notice whose OK button uses ListenerCancel. Any other id builds
     * nothing visible.
     */
    public void showdialog(int id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Set_Classic.this);

        builder.setTitle(R.string.his_Notice);
        if (id == 1) {
            builder.setNeutralButton(R.string.common_ok, ListenerCancel);
            builder.setMessage(R.string.common_safety_key);
            builder.show();
        }
    }

    /**
     * Pressing OK on the notice closes this screen and opens MainActivity.
     */
    android.content.DialogInterface.OnClickListener ListenerCancel = new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent intent = new Intent();
            intent.setClass(Set_Classic.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Polls BT_Service every 500 ms and leaves after the first matching state, checked in this
     * order: RUNSTATE 222 opens the run screen, CONNECTSTATE 2222 returns to MainActivity, and
     * RUNSTATE 777 posts message 400 for the dialog. The states are checked once before the first
     * sleep. An interrupt from onDestroy makes sleep throw, which ends the loop.
     */
    private class RunThread extends Thread {

        @Override
        public void run() {

            try {
                while (true) {
                    if (BT_Service.RUNSTATE == 222) {
                        start_run();
                        break;
                    }
                    if (BT_Service.CONNECTSTATE == 2222) {
                        Intent intent = new Intent();
                        intent.setClass(Set_Classic.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    if (BT_Service.RUNSTATE == 777) {
                        Message msg = new Message();
                        msg.what = 400;
                        handler.sendMessage(msg);
                        break;
                    }
                    sleep(500);
                    // Writes this screen's program back after every sleep, so any other value in
                    // BT_Service.PROGRAM is overwritten within 500 ms while the screen waits.
                    BT_Service.PROGRAM=myPROGRAM;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens Run_Manual and closes this screen. It is called from RunThread, not from the UI
     * thread.
     */
    public void start_run() {
        Intent intent = new Intent();
          intent.setClass(Set_Classic.this, Run_Manual.class);
        startActivity(intent);
        finish();

    }

    /**
     * Menu is consumed and does nothing, and back opens PT20_Program and closes this screen. Every
     * other key returns false, so the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(Set_Classic.this, PT20_Program.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Interrupting ends the polling loop at its next sleep, so the thread stops watching
     * BT_Service once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (START.isAlive()) {
            START.interrupt();
        }
    }

}
