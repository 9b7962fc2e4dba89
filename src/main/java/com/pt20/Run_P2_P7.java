/*
 * Runs the live workout screen for the selected program. It draws a Run_Data_P2_P7 view and a
 * status image, and a background thread polls the shared BT_Service fields CONNECTSTATE and
 * RUNSTATE. The thread sends only "what" codes to the main-thread handler, and the handler does
 * all view work: a redraw every half second, swapping the status bitmap, and moving to the Report
 * screen. Images can only be decoded after the first layout pass, because scale() reads the static
 * width and height that set_parms() fills in. The Report screen is reached from the run-state
 * codes, from the disconnect dialog and from a second back press.
 */
package com.pt20;

import static com.main.BT_Service.CONNECTSTATE;
import static com.main.BT_Service.PROGRAM;
import static com.main.BT_Service.RUNSTATE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_P2_P7 extends Activity implements View.OnClickListener {
    private RelativeLayout layout;
    private LinearLayout RunData;
    private Run_Data_P2_P7 RunView;
    /**
     * Started once in onCreate. A Thread object can be started only once, so each new activity
     * instance gets its own thread from this initialiser.
     */
    private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
    /**
     * Counts back presses. It is 0 before any press and 1 after the toast; any press at 1 or above
     * leaves for the report.
     */
    private int END = 0;
    /**
     * Set by the first 400 message so the dialog appears once, even though both the polling thread
     * and the 500 case can post 400.
     */
    private boolean disconnectShown = false;

    private LinearLayout HideImage;
    /**
     * Layout size in pixels, recorded by set_parms. Being static, scale() reads these values, so
     * they must hold the real size before any bitmap is scaled.
     */
    public static int width;
    public static int height;

    private ImageView mode;
    /**
     * The bitmaps are static, so they outlive this instance. pause, cold, warmup and background
     * are decoded only while null, so they keep the size of the first layout that built them.
     * mode_b is rebuilt on each set_parms call.
     */
    private static Bitmap mode_b;
    private static Bitmap pause;
    private static Bitmap cold;
    private static Bitmap background;
    private static Bitmap warmup;
    /**
     * Indexed by PROGRAM - 1, so PROGRAM 1 picks manual_run and PROGRAM 3 picks cardio_run. With
     * 24 entries, a PROGRAM outside 1 to 24 throws ArrayIndexOutOfBoundsException in set_parms.
     */
    private int[] pmode = new int[]{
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
     * Built during activity construction on the main thread, so every case runs on the UI thread
     * and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1000, 900, 800 and 700 choose the warm-up, program, cool-down and pause
                // image for the mode view.
                case 1000:
                    mode.setImageBitmap(warmup);
                    break;
                case 900:
                    mode.setImageBitmap(mode_b);
                    break;
                case 800:
                    mode.setImageBitmap(cold);
                    break;
                case 700:
                    mode.setImageBitmap(pause);
                    break;
                // Ends the run. It stops the polling thread, attaches a Report_Image view to
                // HideImage, starts Report and finishes this activity. The dialog button and the
                // back key repeat this same sequence.
                case 600:
                    if (view_change.isAlive()) {
                        view_change.interrupt();
                    }
                    Report_Image report = new Report_Image(Run_P2_P7.this);
                    HideImage.addView(report);
                    Intent intent1 = new Intent();
                    intent1.setClass(Run_P2_P7.this, Report.class);
                    startActivity(intent1);
                    finish();
                    break;
                case 500:
                    // CONNECTSTATE is read again because it can change between the thread posting
                    // 500 and this case running. If it now equals 2222, the service is stopped and
                    // 400 is posted instead of a redraw.
                    if (CONNECTSTATE == 2222) {
                        Intent intent = new Intent(Run_P2_P7.this, BT_Service.class);
                        stopService(intent);
                        Message message = new Message();
                        message.what = 400;
                        handler.sendMessage(message);
                    } else {
                        RunView.invalidate();
                    }
                    break;
                case 400:
                    if (!disconnectShown) {
                        disconnectShown = true;
                        showdialog(1);
                    }
                    break;
            }
        }
    };

    // Polls the connection and run state and posts the matching UI updates to the handler.
    private class VIEW_INVALIDATE extends Thread {
        /**
         * Each pass posts 500, sleeps 500 ms, then posts one image code chosen from RUNSTATE, so
         * the data view redraws about twice a second. A RUNSTATE that matches none of the listed
         * values posts no image code that pass. The loop exits only on CONNECTSTATE 2222, on
         * RUNSTATE 111 or 444, or on an exception.
         */
        public void run() {
            try {
                while (true) {
                    if (CONNECTSTATE == 2222) {
                        Intent intent = new Intent(Run_P2_P7.this, BT_Service.class);
                        stopService(intent);
                        Message message = new Message();
                        message.what = 400;
                        handler.sendMessage(message);
                        break;
                    } else {
                        Message message = new Message();
                        message.what = 500;
                        handler.sendMessage(message);
                    }
                    // An interrupt() from onDestroy or from a report path lands here as
                    // InterruptedException. The outer catch prints it, and the thread ends.
                    sleep(500);
                    if (RUNSTATE == 222) {
                        Message mode = new Message();
                        mode.what = 900;
                        handler.sendMessage(mode);
                    } else if (RUNSTATE == 333) {
                        Message mode = new Message();
                        mode.what = 700;
                        handler.sendMessage(mode);
                    } else if (RUNSTATE == 666) {
                        Message mode = new Message();
                        mode.what = 800;
                        handler.sendMessage(mode);
                    } else if (RUNSTATE == 555) {
                        Message mode = new Message();
                        mode.what = 1000;
                        handler.sendMessage(mode);
                    } else if (RUNSTATE == 111 || RUNSTATE == 444) {
                        Message md = new Message();
                        md.what = 900;
                        handler.sendMessage(md);
                        Message message2 = new Message();
                        message2.what = 600;
                        handler.sendMessage(message2);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.interval_lsd);

        layout = (RelativeLayout) findViewById(R.id.layout);
        RunData = (LinearLayout) findViewById(R.id.Run_data);
        RunView = new Run_Data_P2_P7(this);
        RunData.addView(RunView);
        RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        HideImage = (LinearLayout) findViewById(R.id.Report_image);
        mode = (ImageView) findViewById(R.id.Mode);
        // Width and height are still 0 during onCreate. The listener waits for the first layout
        // pass and removes itself at once, so set_parms runs a single time with real sizes.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }
        });
        COMMON.PageNow = COMMON.StartPage;
        // Polling starts right away; its first message asks for a redraw without waiting for the
        // layout listener.
        view_change.start();
    }

    Drawable bitmapToDrawable(Bitmap b) {
        return new BitmapDrawable(b);
    }

    /**
     * Records the layout size before anything else, because every scale() call below depends on
     * it. Margins are written against a 1080 by 1920 reference: the mode image lands at 570, 80 on
     * a 1080 by 1920 layout and at 380, 53 on 720 by 1280 after integer division.
     */
    private void set_parms() {
        width = layout.getWidth();
        height = layout.getHeight();
        if (background == null) {
            background = scale(decodeFile(R.drawable.bg));
        }
        layout.setBackground(bitmapToDrawable(background));
        @SuppressWarnings("static-access")
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) RunData.getLayoutParams();
        // Integer division: a width of 1080 gives a margin of 1, and any width under 1080 gives 0.
        param.leftMargin = width / 1080;
        param.topMargin = height / 1920;
        RunData.setLayoutParams(param);

        @SuppressWarnings("static-access")
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) mode.getLayoutParams();
        param2.leftMargin = width * 570 / 1080;
        param2.topMargin = height * 80 / 1920;
        mode.setLayoutParams(param2);
        // Decoded on every call, without a null guard, so the image follows the current PROGRAM.
        mode_b = scale(decodeFile(pmode[PROGRAM - 1]));
        mode.setImageBitmap(mode_b);
        @SuppressWarnings("static-access")
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) HideImage.getLayoutParams();
        param3.leftMargin = width / 1080;
        param3.topMargin = height / 1920;
        HideImage.setLayoutParams(param3);
        // If any one of the three is null, all three are decoded again, keeping them scaled to one
        // layout size.
        if (pause == null || cold == null || warmup == null) {
            pause = scale(decodeFile(R.drawable.pause));
            cold = scale(decodeFile(R.drawable.cool_down));
            warmup = scale(decodeFile(R.drawable.warm_up));
        }
    }

    /**
     * Only intshow 1 builds and shows a dialog; any other value shows nothing. The neutral OK
     * button runs the same report sequence as the 600 message.
     */
    public void showdialog(int intshow) {
        Builder dialog = new AlertDialog.Builder(this);
        OnClickListener btn = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image report = new Report_Image(Run_P2_P7.this);
                HideImage.addView(report);
                Intent intent1 = new Intent();
                intent1.setClass(Run_P2_P7.this, Report.class);
                startActivity(intent1);
                finish();
            }
        };

        dialog.setTitle(R.string.his_Notice);
        if (intshow == 1) {
            dialog.setNeutralButton(R.string.common_ok, btn);
            dialog.setMessage(R.string.common_blueTooth_Disconnected);
            dialog.show();
        }
    }

    /**
     * Stretches a bitmap from the 720 by 1280 reference to the current layout, scaling each axis
     * on its own. On a 1080 by 1920 layout both factors are 1.5, so a 720 by 1280 image becomes
     * 1080 by 1920. It needs width and height to be set first.
     */
    private Bitmap scale(Bitmap old) {
        Bitmap backgroundBitmap = old;
        final int bwidth = 720;
        final int bheight = 1280;
        int width_i = backgroundBitmap.getWidth();
        int height_i = backgroundBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) Run_P2_P7.width / bwidth);
        float scaleHeight = ((float) Run_P2_P7.height / bheight);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(backgroundBitmap, 0, 0, width_i,
                height_i, matrix, true);
    }

    /**
     * Decodes a raw drawable resource as RGB_565, which stores 2 bytes per pixel and no alpha. The
     * finally block closes the stream even if decoding throws, and a failed close is only printed.
     */
    public Bitmap decodeFile(int ID) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream in = getResources().openRawResource(ID);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the back key is consumed. The first press shows a toast and moves END to 1; the next
     * press runs the report sequence. Other keys return false, so they count as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (END == 0) {
                showToast(R.string.common_back_report);
                END++;
            } else if (END == 1) {
                if (view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image report = new Report_Image(Run_P2_P7.this);
                HideImage.addView(report);
                Intent intent1 = new Intent();
                intent1.setClass(Run_P2_P7.this, Report.class);
                startActivity(intent1);
                finish();
            } else {
                if (view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image report = new Report_Image(Run_P2_P7.this);
                HideImage.addView(report);
                Intent intent1 = new Intent();
                intent1.setClass(Run_P2_P7.this, Report.class);
                startActivity(intent1);
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Interrupts the polling thread so it stops posting to a finished activity. If the thread is
     * between sleeps, the interrupt flag makes its next sleep throw at once.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (view_change.isAlive()) {
            view_change.interrupt();
        }
    }

    /**
     * Empty, so any click routed here has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
