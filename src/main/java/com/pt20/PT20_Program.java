/*
 * Shows a full-screen list of workout program images built from the program codes that
 * COMMON.getPT20 returns, and turns a tap into a jump to that program's setup or run screen.
 * onCreate builds parallel arrays of codes and image resources and resets the shared BT_Service
 * fields. Sizing waits for the first layout pass in set_parms, which supplies real dimensions; the
 * adapter then decodes and scales row images on demand. A tap stores the code in
 * BT_Service.PROGRAM, redraws the list with the tapped row's cover image and posts the code to the
 * ShowPageHeader handler, which picks the next activity and finishes this one. The manual program
 * instead waits on a background poller until BT_Service.RUNSTATE reaches 222.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.MainActivity;
import com.steelflex.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.io.IOException;

/**
 * The View.OnClickListener interface is implemented by an empty onClick; list taps go through the
 * item-click listener registered in onCreate instead.
 */
public class PT20_Program extends Activity implements View.OnClickListener {
    /**
     * Program codes. The same integer is the entry in COMMON.getPT20's list, the value stored in
     * BT_Service.PROGRAM, and the what field of messages posted to ShowPageHeader.
     */
    public final static int MANUAL = 1;
    public final static int GOAL = 2;
    public final static int CARDIO = 3;
    public final static int FATBURN = 4;
    public final static int HeartRateControl = 5;
    public final static int LongSlowDistance = 6;
    public final static int INTERVAL = 7;
    public final static int GERKIN = 8;
    public final static int CUSTOM = 9;
    public final static int WEIGHTLOSS = 10;
    public final static int WALKING = 11;
    public final static int RUNNING = 12;
    public final static int ROLLINGHILLS = 13;
    public final static int TRAINING = 14;
    public final static int ENDURANCE = 15;
    public final static int CARDIO_INCLINE = 16;
    public final static int CARDIO_SPEED = 17;
    public final static int FATBURN_INCLINE = 18;
    public final static int FATBURN_SPEED = 19;
    public final static int WEIGHTLOSS_INCLINE = 20;
    public final static int WEIGHTLOSS_SPEED = 21;
    public final static int ROLLINGHILLS_INCLINE = 22;
    public final static int ROLLINGHILLS_SPEED = 23;
    /**
     * Highest code; AddParameter and the handler have no branch for any value above it.
     */
    public final static int K_10K_15K_20K = 24;


    /**
     * Views found in onCreate; mode_photo is overwritten by every getView call, so it holds only
     * the most recently built row's image view.
     */
    private ListView listview;
    private RelativeLayout layout;
    private ImageView mode_photo, program_top, BgTop;


    /**
     * program_top_b, bgtop_b and background are decoded once in set_parms and reused by later
     * instances of this activity in the same process; the per-program fields below are copied into
     * array_all by AddParameter.
     */
    private static Bitmap program_top_b;
    private static Bitmap bgtop_b;
    private static Bitmap hrc_title;
    private static Bitmap manual;
    private static Bitmap goal;
    private static Bitmap cardio;
    private static Bitmap fat_burn;
    private static Bitmap target;
    private static Bitmap hill;
    private static Bitmap interval;
    private static Bitmap gerkin;
    private static Bitmap custom;
    private static Bitmap weight_loss;
    private static Bitmap walking;
    private static Bitmap running;
    private static Bitmap rolling_hills;
    private static Bitmap training;
    private static Bitmap endurance;
    private static Bitmap cardio_incling;
    private static Bitmap cardio_speed;
    private static Bitmap fat_burn_incling;
    private static Bitmap fat_burn_speed;
    private static Bitmap weight_loss_incling;
    private static Bitmap weight_loss_speed;
    private static Bitmap rolling_hills_incling;
    private static Bitmap rolling_hills_speed;
    private static Bitmap lsd;

    /**
     * Holds the cover bitmap for the selected row; each getView of that row replaces it with a
     * fresh decode.
     */
    private static Bitmap program;
    /**
     * Parallel arrays indexed by list position, all sized by AddParameter to the length of
     * COMMON.getPT20(): mode_all holds the normal image resource, modeselect_all the cover image
     * resource, PROGRAM_List the program code.
     */
    private int[] mode_all;
    private int[] modeselect_all;
    private int[] PROGRAM_List;

    private static Bitmap background;

    /**
     * Position of the last tapped row; static, so it keeps its value across instances, but getView
     * reads it only once click is true.
     */
    public static int id;

    /**
     * Decoded normal image per position; a null slot is decoded and filled the first time getView
     * shows that row.
     */
    private Bitmap[] array_all;

    /**
     * Created in set_parms, so it is null until the first layout pass; the list has no rows to tap
     * before then, which lets the click listener call it without a check.
     */
    private MyAdapter adapter = null;
    /**
     * Set by the first tap; until then every row shows its normal image.
     */
    public boolean click = false;
    public boolean start = false;

    /**
     * Measured size of the root layout, set in set_parms; scale reads them, so no image may be
     * scaled before set_parms has stored them.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Name and number of the chosen program, set by the handler just before it opens the next
     * screen; being static they keep their values after this activity finishes.
     */
    public static String program_name;

    public static int program_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws when
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.program);
        COMMON.PageNow = COMMON.ListPage;
        // Must run before the adapter exists, because getCount and getView read the arrays it
        // builds.
        AddParameter();
        BT_Service.clearParam();
        // PROGRAM and SetGoal_PROGRAM return to 0, so no program counts as chosen when the list
        // opens.
        BT_Service.PROGRAM = 0;
        BT_Service.SetGoal_PROGRAM = 0;
        // The full session reset runs only when RUNSTATE is 444 or 111; in any other state the
        // stored counters and records are left as they are.
        if (BT_Service.RUNSTATE == 444 || BT_Service.RUNSTATE == 111) {
            initial();
        }


        layout = (RelativeLayout) findViewById(R.id.layout);
        BgTop = (ImageView) findViewById(R.id.Background_top);
        program_top = (ImageView) findViewById(R.id.Program_top);
        listview = (ListView) findViewById(R.id.Program_list);
        listview.setVerticalScrollBarEnabled(false);
        listview.setDividerHeight(0);


        // View sizes are 0 until the first layout pass, so sizing waits for it; the listener
        // removes itself first so later layouts don't rebuild the adapter and reposition the views
        // again.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Stored statically so getView can draw this row with its cover image. Example:
                // with getPT20 returning [1, 3, 5], tapping the second row sets id to 1 and
                // PROGRAM to 3.
                id = position;
                BT_Service.PROGRAM = PROGRAM_List[id];


                Log.d("TAG", "I click: " + BT_Service.PROGRAM);

                switch (BT_Service.PROGRAM) {
                    case MANUAL:

                        // Only the manual program gets extra work here: unless RUNSTATE is already
                        // 222, the page marker switches to ManualPage and notice 0 is shown, while
                        // the handler starts waiting for 222.
                        if (BT_Service.RUNSTATE != 222) {
                            COMMON.PageNow = COMMON.ManualPage;
                            showdialog(0);
                        }
                        break;
                    case GOAL:
                        BT_Service.PROGRAM = GOAL;
                        break;
                    case CARDIO:
                        BT_Service.PROGRAM = CARDIO;
                        break;
                    case FATBURN:
                        BT_Service.PROGRAM = FATBURN;
                        break;
                    case HeartRateControl:
                        BT_Service.PROGRAM = HeartRateControl;
                        break;
                    case LongSlowDistance:
                        BT_Service.PROGRAM = LongSlowDistance;
                        break;
                    case INTERVAL:
                        BT_Service.PROGRAM = INTERVAL;
                        break;
                    case GERKIN:
                        BT_Service.PROGRAM = GERKIN;
                        break;
                    case CUSTOM:
                        BT_Service.PROGRAM = CUSTOM;
                        break;
                    case WEIGHTLOSS:
                        BT_Service.PROGRAM = WEIGHTLOSS;
                        break;
                    case WALKING:
                        BT_Service.PROGRAM = WALKING;
                        break;
                    case RUNNING:
                        BT_Service.PROGRAM = RUNNING;
                        break;
                    case ROLLINGHILLS:
                        BT_Service.PROGRAM = ROLLINGHILLS;
                        break;
                    case TRAINING:
                        BT_Service.PROGRAM = TRAINING;
                        break;
                    case ENDURANCE:
                        BT_Service.PROGRAM = ENDURANCE;
                        break;
                    case CARDIO_INCLINE:
                        BT_Service.PROGRAM = CARDIO_INCLINE;
                        break;
                    case CARDIO_SPEED:
                        BT_Service.PROGRAM = CARDIO_SPEED;
                        break;
                    case FATBURN_INCLINE:
                        BT_Service.PROGRAM = FATBURN_INCLINE;
                        break;
                    case FATBURN_SPEED:
                        BT_Service.PROGRAM = FATBURN_SPEED;
                        break;
                    case WEIGHTLOSS_INCLINE:
                        BT_Service.PROGRAM = WEIGHTLOSS_INCLINE;
                        break;
                    case WEIGHTLOSS_SPEED:
                        BT_Service.PROGRAM = WEIGHTLOSS_SPEED;
                        break;
                    case ROLLINGHILLS_INCLINE:
                        BT_Service.PROGRAM = ROLLINGHILLS_INCLINE;
                        break;
                    case ROLLINGHILLS_SPEED:
                        BT_Service.PROGRAM = ROLLINGHILLS_SPEED;
                        break;
                    case K_10K_15K_20K:
                        BT_Service.PROGRAM = K_10K_15K_20K;
                        break;
                }
                BT_Service.ChoiceProgram = true;

                click = true;
                // Redraws the visible rows so the tapped one switches to its cover image and any
                // earlier selection reverts to its normal image.
                adapter.notifyDataSetChanged();


                // Handing the code over as a queued message means screen switching runs after this
                // callback returns, on the main thread that owns the handler.
                Message m = new Message();
                m.what = BT_Service.PROGRAM;
                ShowPageHeader.sendMessage(m);
            }
        });
        COMMON.PageNow = COMMON.ListPage;
    }

    /**
     * Translates each program code into its row data. Example: for the list [2, 9], position 0
     * gets goal, R.drawable.goal and R.drawable.goal_cover, and position 1 gets custom,
     * R.drawable.custom and R.drawable.custom_cover.
     */
    private void AddParameter() {
        ArrayList<Integer> program_total = COMMON.getPT20();
        // An empty list from getPT20 gives zero-length arrays and an empty list view.
        array_all = new Bitmap[program_total.size()];
        mode_all = new int[program_total.size()];
        modeselect_all = new int[program_total.size()];
        PROGRAM_List = new int[program_total.size()];
        for (int i = 0; i < program_total.size(); i++) {
            int program = program_total.get(i);
            PROGRAM_List[i] = program;
            // A code with no matching branch leaves its slots at null and 0 and its code in
            // PROGRAM_List.
            if (program == MANUAL) {
                array_all[i] = manual;
                mode_all[i] = R.drawable.manual;
                modeselect_all[i] = R.drawable.manual_cover;
            } else if (program == GOAL) {
                array_all[i] = goal;
                mode_all[i] = R.drawable.goal;
                modeselect_all[i] = R.drawable.goal_cover;
            } else if (program == CARDIO) {
                array_all[i] = cardio;
                mode_all[i] = R.drawable.cardio;
                modeselect_all[i] = R.drawable.cardio_cover;
            } else if (program == FATBURN) {
                array_all[i] = fat_burn;
                mode_all[i] = R.drawable.fat_burn;
                modeselect_all[i] = R.drawable.fat_burn_cover;
            } else if (program == HeartRateControl) {
                array_all[i] = hrc_title;
                mode_all[i] = R.drawable.hrc;
                modeselect_all[i] = R.drawable.hrc_cover;
            } else if (program == LongSlowDistance) {
                array_all[i] = hill;
                mode_all[i] = R.drawable.lsd;
                modeselect_all[i] = R.drawable.lsd_cover;
            } else if (program == INTERVAL) {
                array_all[i] = interval;
                mode_all[i] = R.drawable.interval;
                modeselect_all[i] = R.drawable.interval_cover;
            } else if (program == GERKIN) {
                array_all[i] = gerkin;
                mode_all[i] = R.drawable.gerkin;
                modeselect_all[i] = R.drawable.gerkin_cover;
            } else if (program == CUSTOM) {
                array_all[i] = custom;
                mode_all[i] = R.drawable.custom;
                modeselect_all[i] = R.drawable.custom_cover;
            } else if (program == WEIGHTLOSS) {
                array_all[i] = weight_loss;
                mode_all[i] = R.drawable.weight_loss;
                modeselect_all[i] = R.drawable.weight_loss_cover;
            } else if (program == WALKING) {
                array_all[i] = walking;
                mode_all[i] = R.drawable.walking;
                modeselect_all[i] = R.drawable.walking_cover;
            } else if (program == RUNNING) {
                array_all[i] = running;
                mode_all[i] = R.drawable.running;
                modeselect_all[i] = R.drawable.running_cover;
            } else if (program == ROLLINGHILLS) {
                array_all[i] = rolling_hills;
                mode_all[i] = R.drawable.rolling_hills;
                modeselect_all[i] = R.drawable.rolling_hills_cover;
            } else if (program == TRAINING) {
                array_all[i] = training;
                mode_all[i] = R.drawable.training;
                modeselect_all[i] = R.drawable.training_cover;
            } else if (program == ENDURANCE) {
                array_all[i] = endurance;
                mode_all[i] = R.drawable.endruance_incline;
                modeselect_all[i] = R.drawable.endruance_incline_cover;
            } else if (program == CARDIO_INCLINE) {
                array_all[i] = cardio_incling;
                mode_all[i] = R.drawable.cardio_incline;
                modeselect_all[i] = R.drawable.cardio_incline_cover;
            } else if (program == CARDIO_SPEED) {
                array_all[i] = cardio_speed;
                mode_all[i] = R.drawable.cardio_speed;
                modeselect_all[i] = R.drawable.cardio_speed_cover;
            } else if (program == FATBURN_INCLINE) {
                array_all[i] = fat_burn_incling;
                mode_all[i] = R.drawable.fatbrun_incline;
                modeselect_all[i] = R.drawable.fatbrun_incline_cover;
            } else if (program == FATBURN_SPEED) {
                array_all[i] = fat_burn_speed;
                mode_all[i] = R.drawable.fatbrun_speed;
                modeselect_all[i] = R.drawable.fatbrun_speed_cover;
            } else if (program == WEIGHTLOSS_INCLINE) {
                array_all[i] = weight_loss_incling;
                mode_all[i] = R.drawable.weight_loss_incline;
                modeselect_all[i] = R.drawable.weight_loss_incline_cover;
            } else if (program == WEIGHTLOSS_SPEED) {
                array_all[i] = weight_loss_speed;
                mode_all[i] = R.drawable.weight_loss_speed;
                modeselect_all[i] = R.drawable.weight_loss_speed_cover;
            } else if (program == ROLLINGHILLS_INCLINE) {
                array_all[i] = rolling_hills_incling;
                mode_all[i] = R.drawable.rolling_hills_incline;
                modeselect_all[i] = R.drawable.rolling_hills_incline_cover;
            } else if (program == ROLLINGHILLS_SPEED) {
                array_all[i] = rolling_hills_speed;
                mode_all[i] = R.drawable.rolling_hills_speed;
                modeselect_all[i] = R.drawable.rolling_hills_speed_cover;
            } else if (program == K_10K_15K_20K) {
                array_all[i] = lsd;
                mode_all[i] = R.drawable.k_5_10_15_20;
                modeselect_all[i] = R.drawable.k_5_10_15_20_cover;
            }


        }


    }

    /**
     * Resets shared session state in BT_Service: readings, totals, timers and most counters go to
     * 0, HR starts at 70, MIN_SEN at 30 and SEC_SEN at 0, and hrc_count, count and datacount go to
     * -1.
     */
    public void initial() {
        BT_Service.HR = 70;
        BT_Service.PULSE_TARGET = 0;
        BT_Service.PROGRAM = 0;
        BT_Service.MIN_SEN = 30;
        BT_Service.SEC_SEN = 0;
        BT_Service.MINUTE = 0;
        BT_Service.SECOND = 0;
        BT_Service.PULSE_GET = 0;
        BT_Service.DISTANCE_GET = 0;
        BT_Service.F_DISTANCE_GET = 0;
        BT_Service.CALORIES_GET = 0;
        BT_Service.CALORIES_GET_1 = 0;
        BT_Service.F_CAL_GET = 0;
        BT_Service.SPEED_GET = 0;
        BT_Service.INCLINE_GET = 0;
        BT_Service.hrc_count = -1;
        BT_Service.count = -1;
        BT_Service.datacount = -1;
        BT_Service.SPEED = 0;
        BT_Service.DISTANCE = 0;
        BT_Service.CALORIES = 0;
        BT_Service.SEC_COUNT = 0;
        BT_Service.end_count = 0;
        BT_Service.PULSE_MAX = 0;

        // Clears the first 12000 entries of each record array; each array must hold at least that
        // many entries or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 12000; i++) {
            BT_Service.record_calories[i] = 0;
            BT_Service.record_distence[i] = 0;
            BT_Service.record_speed[i] = 0;
            BT_Service.record_pulse[i] = 0;
            BT_Service.record_rpm[i] = 0;
            BT_Service.record_watt[i] = 0;
            BT_Service.record_incline[i] = 0;
            BT_Service.record_hrc_pulse[i] = 0;
        }
        // Goal selection defaults to time, with calories and distance turned off.
        Set_Goal.choice_cal = false;
        Set_Goal.choice_dis = false;
        Set_Goal.choice_time = true;
    }

    /**
     * Uses the BitmapDrawable constructor that takes no Resources, which is deprecated; hence the
     * warning suppression.
     */
    @SuppressWarnings("deprecation")
    Drawable bitmapToDrawable(Bitmap paramBitmap) {
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(paramBitmap);
        return localBitmapDrawable;
    }

    /**
     * Runs once after the first layout. Margins and widths come from a 1080×1920 grid with integer
     * division: on a 720×1280 layout the title's top margin is 230*1280/1920 = 153 and the list
     * width is 939*720/1080 = 626.
     */
    private void set_parms() {
        width = layout.getWidth();
        height = layout.getHeight();
        // Width and height are stored before the adapter is attached, because getView scales every
        // row image by them.
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Both margins evaluate to 0 for any size.
        param.rightMargin = 0 * width / 1080;
        param.topMargin = 0 * height / 1920;
        layout.setLayoutParams(param);

        // Decoded only by the first instance in the process, so the scale factor comes from that
        // instance's layout size and later instances reuse it unchanged.
        if (background == null)
            background = scale(decodeFile(R.drawable.bg));
        // View.setBackground exists from API level 16.
        layout.setBackground(bitmapToDrawable(background));

        param = (RelativeLayout.LayoutParams) BgTop.getLayoutParams();
        param.leftMargin = 1 * width / 1080;
        param.topMargin = 1 * height / 1920;
        BgTop.setLayoutParams(param);

        if (bgtop_b == null)
            bgtop_b = scale(decodeFile(R.drawable.bg_program_top));
        BgTop.setImageBitmap(bgtop_b);

        param = (RelativeLayout.LayoutParams) program_top.getLayoutParams();
        param.leftMargin = 1 * width / 1080;
        param.topMargin = 230 * height / 1920;
        program_top.setLayoutParams(param);

        if (program_top_b == null)
            program_top_b = scale(decodeFile(R.drawable.program_title));
        program_top.setImageBitmap(program_top_b);

        param = (RelativeLayout.LayoutParams) listview.getLayoutParams();
        param.leftMargin = 1 * width / 1080;
        param.topMargin = 350 * height / 1920;
        listview.setLayoutParams(param);

        listview.getLayoutParams().width = 939 * width / 1080;
        listview.setLayoutParams(listview.getLayoutParams());


    }

    /**
     * Scales by layout width/720 horizontally and height/1280 vertically, so artwork drawn for a
     * 720×1280 screen fills the layout. Example: on a 1080×1920 layout both factors are 1.5 and a
     * 600×200 image becomes 900×300.
     */
    private Bitmap scale(Bitmap fileName) {
        Bitmap bitmap = fileName;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) width / (float) 720), ((float) height / (float) 1280));
        // Passing true filters the resampled pixels, smoothing the enlarged or reduced image.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        return bitmap;
    }


    /**
     * Reads the resource's raw bytes and decodes them with BitmapFactory.decodeStream, which
     * applies no density scaling with these options, so scale alone decides the on-screen size.
     */
    public Bitmap decodeFile(int pic) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, so
        // transparent areas of an image are not kept.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        InputStream is = this.getResources().openRawResource(pic);
        // decodeStream returns null when the bytes can't be decoded.
        Bitmap myBitmap = BitmapFactory.decodeStream(is, null, opts);
        // A failure while closing is ignored; the bitmap has already been decoded by then.
        try {
            is.close();
        } catch (IOException e) {
        }
        return myBitmap;
    }


    private String getResourcesIntToString(int resources_id) {
        return this.getResources().getString(resources_id);
    }


    /**
     * Supplies one row per program code; getItem returns the normal image's resource id, and
     * getItemId the position, which the click listener receives as rowId.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public MyAdapter(Context c) {
            myInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return mode_all.length;
        }

        @Override
        public Object getItem(int position) {
            return mode_all[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, so each call starts from a fresh image view.
            View view = myInflater.inflate(R.layout.program_list, null);


            mode_photo = (ImageView) view.findViewById(R.id.Mode_photo);

            // After a tap, the row whose position equals id shows its cover image, decoded and
            // scaled anew each time into the static program field; other rows, and every row
            // before any tap, show the normal image. Example: after tapping position 2, getView(2)
            // decodes modeselect_all[2] while getView(0) reuses array_all[0].
            if (click) {
                if (id == position) {
                    program = scale(decodeFile(modeselect_all[position]));
                    mode_photo.setImageBitmap(program);
                } else {
                    // A missing normal image is decoded and cached once, so later calls for this
                    // position skip the decode.
                    if (array_all[position] == null) {
                        array_all[position] = scale(decodeFile(mode_all[position]));
                        mode_photo.setImageBitmap(array_all[position]);
                    } else {
                        mode_photo.setImageBitmap(array_all[position]);
                    }
                }
            } else {
                if (array_all[position] == null) {
                    array_all[position] = scale(decodeFile(mode_all[position]));
                    mode_photo.setImageBitmap(array_all[position]);
                } else {
                    mode_photo.setImageBitmap(array_all[position]);
                }
            }


            return view;
        }
    }

    /**
     * Created with the activity on the main thread, so messages arrive there in the order posted.
     * Each message carries a program code and selects the next screen; every branch except the
     * waiting manual case opens an activity and finishes this one.
     */
    private Handler ShowPageHeader = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            // When RUNSTATE is 777 the selection is dropped and the main screen opens instead,
            // before PROGRAM is written.
            if (BT_Service.RUNSTATE == 777) {
                intent.setClass(PT20_Program.this, MainActivity.class);
                startActivity(intent);
                PT20_Program.this.finish();
                return;
            }

            BT_Service.PROGRAM = msg.what;
            switch (msg.what) {
                case MANUAL:
                    // Run_Manual opens only once RUNSTATE is 222. Otherwise a WaitThread starts,
                    // unless one is already running, and it posts the code again when RUNSTATE
                    // reaches 222; that second message then takes this branch.
                    if (BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == 1) {
                        program_name = getResourcesIntToString(R.string.ma_01);
                        program_num = 1;
                        Log.d("TAG", program_name);
                        intent.setClass(PT20_Program.this, Run_Manual.class);
                        startActivity(intent);
                        PT20_Program.this.finish();
                        break;
                    }

                    if (!IS_START_THREAD)
                        new Thread(new WaitThread()).start();

                    break;
                case GOAL:
                    program_name = getResourcesIntToString(R.string.ma_02);
                    program_num = 2;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Goal.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case CARDIO:
                    program_name = getResourcesIntToString(R.string.ma_03);
                    program_num = 3;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Classic.class);
                    // The code travels as a string extra, "3" here, so the receiving screen gets
                    // text rather than an int.
                    intent.putExtra("PROGRAM", "" + CARDIO);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case FATBURN:
                    program_name = getResourcesIntToString(R.string.ma_04);
                    program_num = 4;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Classic.class);
                    intent.putExtra("PROGRAM", "" + FATBURN);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case HeartRateControl:
                    program_name = getResourcesIntToString(R.string.ma_05);
                    program_num = 5;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_P10.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case LongSlowDistance:
                    program_name = getResourcesIntToString(R.string.ma_06);
                    program_num = 6;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_P7.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case INTERVAL:
                    program_name = getResourcesIntToString(R.string.ma_07);
                    program_num = 7;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_P2.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case GERKIN:
                    program_name = getResourcesIntToString(R.string.ma_08);
                    program_num = 8;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case CUSTOM:
                    program_name = getResourcesIntToString(R.string.ma_09);
                    program_num = 9;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Custom.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                // WEIGHTLOSS, WALKING and RUNNING all open Set_P3_to_P6; in this handler only
                // program_name, program_num and BT_Service.PROGRAM differ between them.
                case WEIGHTLOSS:
                    program_name = getResourcesIntToString(R.string.ma_0A);
                    program_num = 10;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_P3_to_P6.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case WALKING:
                    program_name = getResourcesIntToString(R.string.ma_0B);
                    program_num = 11;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_P3_to_P6.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case RUNNING:
                    program_name = getResourcesIntToString(R.string.ma_0C);
                    program_num = 12;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_P3_to_P6.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case ROLLINGHILLS:
                    program_name = getResourcesIntToString(R.string.ma_0D);
                    program_num = 13;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                // Opens Set_Goal, the same screen as GOAL.
                case TRAINING:
                    program_name = getResourcesIntToString(R.string.ma_0E);
                    program_num = 14;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Goal.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                // ENDURANCE and the eight incline and speed variants below open
                // Set_Training_Gerkin, the same screen as GERKIN, told apart here only by
                // program_name, program_num and BT_Service.PROGRAM.
                case ENDURANCE:
                    program_name = getResourcesIntToString(R.string.ma_0F);
                    program_num = 15;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case CARDIO_INCLINE:
                    program_name = getResourcesIntToString(R.string.ma_10);
                    program_num = 16;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case CARDIO_SPEED:
                    program_name = getResourcesIntToString(R.string.ma_11);
                    program_num = 17;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case FATBURN_INCLINE:
                    program_name = getResourcesIntToString(R.string.ma_12);
                    program_num = 18;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case FATBURN_SPEED:
                    program_name = getResourcesIntToString(R.string.ma_13);
                    program_num = 19;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case WEIGHTLOSS_INCLINE:
                    program_name = getResourcesIntToString(R.string.ma_14);
                    program_num = 20;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case WEIGHTLOSS_SPEED:
                    program_name = getResourcesIntToString(R.string.ma_15);
                    program_num = 21;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case ROLLINGHILLS_INCLINE:
                    program_name = getResourcesIntToString(R.string.ma_16);
                    program_num = 22;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                case ROLLINGHILLS_SPEED:
                    program_name = getResourcesIntToString(R.string.ma_17);
                    program_num = 23;
                    Log.d("TAG", program_name);
                    intent.setClass(PT20_Program.this, Set_Training_Gerkin.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
                // This code sets program_num to 7, not 24, and opens Set_P7, the same screen as
                // LongSlowDistance, while BT_Service.PROGRAM still holds 24; it writes no log
                // line.
                case K_10K_15K_20K:
                    program_name = getResourcesIntToString(R.string.ma_18);
                    program_num = 7;
                    intent.setClass(PT20_Program.this, Set_P7.class);
                    startActivity(intent);
                    PT20_Program.this.finish();
                    break;
            }
            // These logs run after finish() has been requested; finish only schedules the
            // activity's teardown, so this code still executes.
            if (BT_Service.PROGRAM == 1 && BT_Service.RUNSTATE != 222)
                Log.d("TAG", "It continue");
            else if (BT_Service.PROGRAM == 1 && BT_Service.RUNSTATE == 222)
                Log.d("TAG", "It start");
            else if (BT_Service.PROGRAM != 1 && BT_Service.PROGRAM != 0)
                Log.d("TAG", "PROGRAM " + BT_Service.PROGRAM);
        }
    };

    /**
     * Raises destroyed so a running WaitThread leaves its loop instead of posting to a finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Set by WaitThread while it runs; the handler checks it so a second MANUAL message does not
     * start another poller.
     */
    private boolean IS_START_THREAD = false;
    /**
     * volatile so the write made in onDestroy on the main thread is seen by the polling thread's
     * loop test.
     */
    private volatile boolean destroyed = false;

    // Polls until the manual program may start, then re-posts it to the handler
    private class WaitThread implements Runnable {
        public void run() {
            IS_START_THREAD = true;
            // The loop ends without posting if PROGRAM leaves 1 or the screen is destroyed first.
            // The flag is cleared on either path, so a later MANUAL message can start a new poller.
            while (BT_Service.PROGRAM == 1 && !destroyed) {
                if (BT_Service.RUNSTATE == 222 && BT_Service.PROGRAM == 1) {

                    // The message is handled on the main thread, where the MANUAL branch now finds
                    // RUNSTATE 222 and opens Run_Manual.
                    Message m = new Message();
                    m.what = BT_Service.PROGRAM;
                    ShowPageHeader.sendMessage(m);
                    break;
                }
            }
            IS_START_THREAD = false;
        }
    }

    /**
     * Records which dialog was last shown; the OK listeners read it when pressed, not when built.
     */
    private int Dialog_i = 1;

    /**
     * Shows a notice chosen by num: 0 shows the common_manual message, 1 the common_safe_key
     * message, 2 nothing. On OK, PageNow returns to ListPage unless Dialog_i is 1. The only call
     * here passes 0, right after the item listener set PageNow to ManualPage, so pressing OK
     * restores ListPage.
     */
    private void showdialog(int num) {
        Dialog_i = num;
        AlertDialog.Builder alert = new AlertDialog.Builder(PT20_Program.this);
        switch (num) {
            case 0:
                alert.setTitle(R.string.his_Notice);
                alert.setMessage(R.string.common_manual);
                alert.setNeutralButton(R.string.common_ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Dialog_i != 1)
                            COMMON.PageNow = COMMON.ListPage;
                    }
                });
                alert.show();
                break;
            case 1:
                alert.setTitle(R.string.his_Notice);
                alert.setMessage(R.string.common_safe_key);
                alert.setNeutralButton(R.string.common_ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Dialog_i != 1)
                            COMMON.PageNow = COMMON.ListPage;

                    }
                });
                alert.show();
                break;
            case 2:
                break;
        }

    }

    /**
     * Back opens MainActivity explicitly and finishes this screen, whatever screen started it;
     * Menu is consumed and does nothing; every other key is reported unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(PT20_Program.this, MainActivity.class);
            startActivity(intent);
            PT20_Program.this.finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    /**
     * Left empty; list taps are handled by the item-click listener set in onCreate.
     */
    @Override
    public void onClick(View v) {

    }


}
