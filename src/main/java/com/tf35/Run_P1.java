/*
 * Runs the workout screen that shows live run data while a Bluetooth service is connected.
 * onCreate builds a full-screen layout, sizes it once after the first layout pass, and starts a
 * background thread that polls the static state of BT_Service about every 500 ms. The thread never
 * touches views: it posts numeric codes to a main-thread Handler, which redraws the data view,
 * swaps the mode image or shows the disconnect dialog. Program end, the disconnect dialog's button
 * and a second back press all lead to the report screen the same way. Each of them stops the
 * thread, attaches a Report_Image, starts Report and finishes this activity.
 */
package com.tf35;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

public class Run_P1 extends Activity implements View.OnClickListener {
    private RelativeLayout layout;
    private LinearLayout RunData, HideImage;
    /**
     * Layout size in pixels, set once the first layout pass completes and 0 before that; public
     * and static, so it can be read without an instance.
     */
    public static int width;
    public static int height;
    private Run_Data_P1 RunView;
    private ImageView mode;
    private VIEW_INVALIDATE view_change = new VIEW_INVALIDATE();
    /**
     * Counts back-key presses: at 0 the next press only warns, and at 1 the next press leaves for
     * the report.
     */
    private int END = 0;
    /**
     * Makes the disconnect dialog appear at most once, since code 400 can be posted both by the
     * handler's case 500 and by the polling thread when its loop exits.
     */
    private boolean disconnectShown = false;

    public static int speed_avg = 0, speed_add = 0;
    /**
     * Program artwork indexed by TF35_Program.id, so that id must be 0 to 11; several programs
     * share one image.
     */
    private int[] pmode = {R.drawable.interval_run, R.drawable.lsd_run,
            R.drawable.walking_run, R.drawable.running_run,
            R.drawable.weight_loss_run, R.drawable.cardio_run,
            R.drawable.set_calories_run, R.drawable.custom_run,
            R.drawable.hrc_run, R.drawable.weight_loss_run,
            R.drawable.walking_run, R.drawable.running_run};

    /**
     * Scaled bitmaps shared by every instance of this activity; background, pause and cool-down
     * are decoded only while still null, but mode_b is decoded again on every set_parms call.
     */
    private static Bitmap pause = null;
    private static Bitmap background = null;
    private static Bitmap cold = null;
    private static Bitmap mode_b = null;

    /**
     * Built with the no-argument constructor on the main thread, so messages run on that thread's
     * looper. The codes are 400 for the disconnect dialog, 500 for a redraw or a disconnect check,
     * 600 to go to the report, and 700, 800 and 900 for the pause, cool-down and program images.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // 此方法在ui线程运行

            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    if (!disconnectShown) {
                        disconnectShown = true;
                        showdialog(1);
                    }
                    break;
                case 500:
                    // When the service reports state 2222, the data view is not redrawn; the
                    // service is stopped and code 400 is queued, which this handler shows as the
                    // dialog on a later pass.
                    if (BT_Service.CONNECTSTATE == 2222) {
                        Intent intent = new Intent(Run_P1.this,
                                BT_Service.class);
                        stopService(intent);
                        Message message2 = new Message();
                        message2.what = 400;
                        handler.sendMessage(message2);

                    } else {
                        RunView.invalidate();
                    }
                    break;
                case 600:

                    // The poller is stopped first so it posts no more codes to an activity that is
                    // finishing.
                    if (view_change.isAlive()) {
                        view_change.interrupt();
                    }
                    Report_Image set_image = new Report_Image(Run_P1.this);
                    HideImage.addView(set_image);
                    Intent intent = new Intent();
                    intent.setClass(Run_P1.this, Report.class);// 跳转的下个activity
                    startActivity(intent);
                    finish();
                    break;
                case 700:
                    mode.setImageBitmap(pause);
                    break;
                case 800:
                    mode.setImageBitmap(cold);
                    break;
                case 900:
                    mode.setImageBitmap(mode_b);
                    break;
                default:
                    break;

            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.manual_run);
        layout = findViewById(R.id.layout);
        RunData = findViewById(R.id.Run_data);
        RunView = new Run_Data_P1(Run_P1.this);
        RunData.addView(RunView);
        RunView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        HideImage = findViewById(R.id.Report_image);
        mode = findViewById(R.id.Mode);

        // View sizes are 0 until the first layout pass, so sizing waits for it; the listener
        // removes itself, so set_parms runs only once.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        layout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        set_parms();

                    }
                });
        // Polling starts at once; its messages are only handled on the main thread after onCreate
        // returns.
        view_change.start();
    }

    Drawable bitmapToDrawable(Bitmap bitmap) {
        @SuppressWarnings("deprecation")
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        Drawable d = (Drawable) bd;
        return d;

    }

    private void set_parms() {
        width = layout.getWidth();
        height = layout.getHeight();
        if (background == null) {
            background = scale(decodeFile(R.drawable.bg));
        }
        layout.setBackground(bitmapToDrawable(background));

        RelativeLayout.LayoutParams RunData_L = (RelativeLayout.LayoutParams) RunData
                .getLayoutParams();
        // Margins are scaled from a 1080 x 1920 reference; for a 720-pixel-wide layout the left
        // margin is 720*28/1080 = 18 px after integer division.
        RunData_L.leftMargin = width * 28 / 1080;
        RunData_L.topMargin = height * 0 / 1920;
        RunData.setLayoutParams(RunData_L);

        RelativeLayout.LayoutParams mode_L = (RelativeLayout.LayoutParams) mode
                .getLayoutParams();
        mode_L.leftMargin = width * 555 / 1080;
        mode_L.topMargin = height * 120 / 1920;
        mode.setLayoutParams(mode_L);
        // Throws ArrayIndexOutOfBoundsException if TF35_Program.id is outside 0 to 11.
        mode_b = scale(decodeFile(pmode[TF35_Program.id]));
        mode.setImageBitmap(mode_b);

        RelativeLayout.LayoutParams HideImage_L = (RelativeLayout.LayoutParams) HideImage
                .getLayoutParams();
        HideImage_L.leftMargin = width * 0 / 1080;
        HideImage_L.topMargin = height * 0 / 1920;
        HideImage.setLayoutParams(HideImage_L);

        // Pause and cool-down are decoded together whenever either one is missing.
        if (pause == null || cold == null) {
            pause = scale(decodeFile(R.drawable.pause));
            cold = scale(decodeFile(R.drawable.cool_down));
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Only dialog id 1 builds anything; any other id returns without showing a dialog.
     */
    public void showdialog(int dialogid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image set_image = new Report_Image(Run_P1.this);
                HideImage.addView(set_image);
                Intent intent = new Intent();
                intent.setClass(Run_P1.this, Report.class);// 跳转的下个activity
                startActivity(intent);
                finish();

            }
        };

        builder.setTitle(R.string.his_Notice);
        if (dialogid == 1) {
            builder.setNeutralButton(R.string.common_ok, listener);
            builder.setMessage(R.string.common_blueTooth_Disconnected);
            builder.show();
        }
    }

    /**
     * Scales against a 720 x 1280 reference rather than the 1080 x 1920 used for margins. On a
     * 1080 x 1920 layout both factors are 1.5, so a 720 x 1280 image fills it exactly. Needs width
     * and height to be set first, and filtering smooths the resize.
     */
    private Bitmap scale(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(width / 720f, height / 1280f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return resizeBmp;
    }

    public Bitmap decodeFile(int pixelsID) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; the purgeable flags take
        // effect only on older platform versions.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = getResources().openRawResource(pixelsID);
        try {
            return BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(int resid) {
        Toast.makeText(Run_P1.this, resid, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent KeyEvent) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            // The first press only shows a toast saying that another press leads to the report.
            if (END == 0) {
                showToast(R.string.common_back_report);

                END++;
            } else if (END == 1) {
                if (view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image set_image = new Report_Image(Run_P1.this);
                HideImage.addView(set_image);
                Intent intent = new Intent();
                intent.setClass(Run_P1.this, Report.class);// 跳转的下个activity
                startActivity(intent);
                finish();

            } else {
                if (view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image set_image = new Report_Image(Run_P1.this);
                HideImage.addView(set_image);
                Intent intent = new Intent();
                intent.setClass(Run_P1.this, Report.class);// 跳转的下个activity
                startActivity(intent);
                finish();
            }
            // The back key is always consumed here; other keys return false without calling super.
            return true;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An interrupt wakes the poller from sleep with InterruptedException and ends run(). An
        // interrupt that lands between sleeps stays set and makes the next sleep throw at once.
        if (view_change.isAlive()) {
            view_change.interrupt();
        }
    }

    /**
     * Polls static BT_Service state on a background thread and reaches the UI only through handler
     * messages.
     */
    private class VIEW_INVALIDATE extends Thread {
        public void run() {
            try {

                // Loops until the connection state reads 2222; each pass first asks for a redraw,
                // then waits 500 ms before checking the run state.
                while (BT_Service.CONNECTSTATE != 2222) {

                    Message message2 = new Message();
                    message2.what = 500;
                    handler.sendMessage(message2);
                    sleep(500);

                    // Run state 222 shows the program image, 333 shows pause and 666 shows
                    // cool-down.
                    if (BT_Service.RUNSTATE == 222) {
                        Message message1 = new Message();
                        message1.what = 900;

                        handler.sendMessage(message1);
                    } else if (BT_Service.RUNSTATE == 333) {
                        Message message3 = new Message();
                        message3.what = 700;
                        handler.sendMessage(message3);

                    } else if (BT_Service.RUNSTATE == 666) {
                        Message message4 = new Message();
                        message4.what = 800;
                        handler.sendMessage(message4);

                    } else if (BT_Service.RUNSTATE == 111
                            || BT_Service.RUNSTATE == 444) {
                        // States 111 and 444 end the run. The program image is restored, the
                        // report transition follows 500 ms later, and the thread returns without
                        // taking the disconnect path.
                        Message message5 = new Message();
                        message5.what = 900;
                        handler.sendMessage(message5);
                        sleep(500);

                        Message message4 = new Message();
                        message4.what = 600;
                        handler.sendMessage(message4);

                        return;
                    }

                }
                // Reached only when the loop reads state 2222: the service is stopped and the
                // disconnect dialog requested.
                Intent intent = new Intent(Run_P1.this,
                        BT_Service.class);

                stopService(intent);

                Message message3 = new Message();
                message3.what = 400;
                handler.sendMessage(message3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
