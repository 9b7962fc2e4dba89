/*
 * Runs the workout screen: it places a data view and a mode icon scaled to the screen size, and a
 * background thread polls the static state of BT_Service every half second. The thread posts
 * messages to a handler on the main thread, which repaints the data view and switches the icon
 * between the program, pause and cool-down images. When the run state ends the run, the connection
 * state becomes 2222, or the back key is pressed twice, the screen interrupts the thread, adds a
 * Report_Image to HideImage, opens Report and finishes. set_parms has to wait for the first
 * layout, because the static width and height it stores are what scale works from.
 */
package com.evnodor;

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

import com.main.BT_Service;
import com.main.Report;
import com.main.Report_Image;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;

public class Run_Manual extends Activity implements View.OnClickListener {

    private RelativeLayout   layout;

    /**
     * These static bitmaps outlive the activity, so background, pause and cold are decoded only
     * while they are still null, but mode_b is decoded again on every set_parms because the
     * program can differ between runs.
     */
    private static Bitmap           background;
    private static Bitmap           mode_b;
    private static Bitmap           pause,cold;
    public  static int              speed_avg, speed_add;

    private Run_Manual_Data             RunView;
    private VIEW_INVALIDATE 		    view_change=new VIEW_INVALIDATE();

    /**
     * Zero until set_parms copies the laid-out size of the root layout, and scale divides by these
     * values.
     */
    public  static int              width,height;

    /**
     * Counts back presses: at 0 the first press only shows a toast, and the next press leaves for
     * the report.
     */
    private int                     END=0;
    /**
     * Message 400 can come both from the polling thread and from case 500, so this flag keeps the
     * disconnect dialog from opening twice.
     */
    private boolean                 disconnectShown=false;

    private LinearLayout            RunData;
    private LinearLayout            HideImage;
    private ImageView               mode;

    /**
     * Indexed by BT_Service.PROGRAM-1, so program 1 gives manual_run, programs 2 to 4 all give
     * goal_run and program 13 gives reverse_run, while a program outside 1 to 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] pmode={
            R.drawable.manual_run,
            R.drawable.goal_run,
            R.drawable.goal_run,
            R.drawable.goal_run,
            R.drawable.target_run,
            R.drawable.hill_run,
            R.drawable.interval_run,
            R.drawable.cardio_run,
            R.drawable.fat_burn_run,
            R.drawable.interval_run,
            R.drawable.gerkin_run,
            R.drawable.custom_run,
            R.drawable.reverse_run
    };

    /**
     * Created in a field initializer on the main thread, so every view change the polling thread
     * asks for runs on the thread that owns the views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 400:
                    if(!disconnectShown) {
                        disconnectShown=true;
                        showdialog(1);
                    }
                    break;

                // The connection state is checked again here, because it can change between the
                // thread's loop test and this message being handled, and in that case the service
                // is stopped and 400 is sent instead of a repaint.
                case 500	: 		// View Repaint
                    if(BT_Service.CONNECTSTATE==2222){
                        Intent i= new Intent(Run_Manual.this, BT_Service.class);
                        stopService(i);
                        Message msg2 = new Message();
                        msg2.what = 400;
                        handler.sendMessage(msg2);
                    }else{
                        RunView.invalidate();
                    }
                    break;

                // Posted once by the thread after run state 111 or 444, and it follows the same
                // exit steps as the dialog button and the back key.
                case 600		:
                    if(view_change.isAlive()) {
                        view_change.interrupt();
                    }

                    Report_Image vi = new Report_Image(Run_Manual.this);
                    HideImage.addView(vi);
                    Intent t = new Intent();
                    t.setClass(Run_Manual.this, Report.class);
                    startActivity(t);
                    finish();
                    break;

                // Before set_parms has run, pause, cold and mode_b are still null, so these cases
                // clear the icon.
                case 700	:
                    mode.setImageBitmap(pause);
                    break;

                case 800	:
                    mode.setImageBitmap(cold);
                    break;

                case 900	:
                    mode.setImageBitmap(mode_b);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);			// Title bar hide
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	// Status bar hide
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );


        setContentView		(R.layout.manual_run);

        layout				=(RelativeLayout)findViewById(R.id.layout);
        RunData				=(LinearLayout)	 findViewById(R.id.Run_data);

        RunView				=new Run_Manual_Data(this);
        RunData   .addView				(RunView);
        // The custom view is built in code and drawn on a software layer inside the Run_data
        // container.
        RunView   .setLayerType			(View.LAYER_TYPE_SOFTWARE	,null);

        HideImage			=(LinearLayout)	findViewById(R.id.Report_image);

        mode  				=(ImageView)    findViewById(R.id.Mode);

        // Views report zero size until the first layout pass, so the sizing work waits for this
        // callback and the listener removes itself, which makes set_parms run once.
        ViewTreeObserver vto=layout.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }
        });
        // Started before layout finishes, so the first repaint messages can arrive before
        // set_parms has sized anything.
        view_change.start();

    }

    Drawable bitmapToDrawable(Bitmap bitmap) {
        return (Drawable) new BitmapDrawable(bitmap);
    }

    /**
     * Margins are given in units of a 1080x1920 reference screen; on a 720x1280 layout, RunData's
     * left margin is 27*720/1080 = 18 and the mode icon's is 555*720/1080 = 370.
     */
    private void set_parms() {

        width				=layout.getWidth();
        height				=layout.getHeight();

        if(background==null) {
            background			=scale(decodeFile(R.drawable.bg));
        }
        layout				.setBackground(bitmapToDrawable(background));

        RelativeLayout.LayoutParams lay	 = (RelativeLayout.LayoutParams)RunData.getLayoutParams();
        lay					.leftMargin =width	*27	    /1080;
        lay					.topMargin  =height	*0	/1920;
        RunData				.setLayoutParams(lay);

        lay					 = (RelativeLayout.LayoutParams)mode.getLayoutParams();
        lay					.leftMargin =width  *555	/1080;
        lay					.topMargin  =height *98		/1920;
        mode				.setLayoutParams(lay);

        // PROGRAM picks the icon through pmode, for example program 5 gives target_run.
        mode_b				=scale(decodeFile(pmode[BT_Service.PROGRAM-1]));
        mode                .setImageBitmap(mode_b);

        lay					 = (RelativeLayout.LayoutParams)HideImage.getLayoutParams();
        // Integer division makes these margins 0 on a 720-wide screen and 1 on a 1080-wide one.
        lay					.leftMargin =width	/1080;
        lay					.topMargin  =height	/1920;
        HideImage			.setLayoutParams(lay);

        if(pause==null||cold==null) {
            pause				=scale(decodeFile(R.drawable.pause));
            cold				=scale(decodeFile(R.drawable.cool_down));
        }
    }

    /**
     * Only the value 1 builds and shows a dialog, and any other value returns without showing
     * anything.
     */
    public void showdialog(int what)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Pressing OK leaves the screen with the same exit steps as the handler's 600 case.
        DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if(view_change.isAlive()) {
                    view_change.interrupt();
                }

                Report_Image vi = new Report_Image(Run_Manual.this);
                HideImage.addView(vi);
                Intent t = new Intent();
                t.setClass(Run_Manual.this, Report.class);
                startActivity(t);
                finish();
            }
        };

        builder.setTitle(R.string.his_Notice);
        switch (what)
        {
            case 1:
                builder.setNeutralButton(R.string.common_ok, myClickListener);
                builder.setMessage(R.string.common_blueTooth_Disconnected);
                builder.show();
                break;
        }
    }

    /**
     * The artwork is sized for a 720x1280 screen, so each axis is stretched by the ratio of the
     * real size: on 1080x1920 both factors are 1.5 and a 100x100 bitmap becomes 150x150; width and
     * height must already be set or the result has zero size.
     */
    private Bitmap scale(Bitmap bitmat) {
        int width =bitmat.getWidth		();
        int height=bitmat.getHeight		();
        Matrix matrix = new Matrix();

        float scaleWidth=Run_Manual.width/720f		;
        float scaleHeight=Run_Manual.height/1280f	;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap=Bitmap.createBitmap(bitmat, 0, 0,
                width, height, matrix, true);

        return resizedBitmap;
    }

    public Bitmap decodeFile(int id){
        BitmapFactory.Options o = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha channel.
        o.inPreferredConfig=Bitmap.Config.RGB_565;
        o.inPurgeable=true;
        o.inInputShareable=true;
        // The raw resource stream is closed in finally whether or not decoding succeeds, and
        // decodeStream returns null for data it can't decode.
        InputStream is = getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, o);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with true so the system does not close the activity on its own; leaving
        // always goes through the report.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(END==0){
                showToast(R.string.common_back_report);
                END++;
            }else if(END==1){
                if(view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image vi = new Report_Image(Run_Manual.this);
                HideImage.addView(vi);
                Intent t = new Intent();
                t.setClass(Run_Manual.this, Report.class);
                startActivity(t);
                finish();
            }else{
                if(view_change.isAlive()) {
                    view_change.interrupt();
                }
                Report_Image vi = new Report_Image(Run_Manual.this);
                HideImage.addView(vi);
                Intent t = new Intent();
                t.setClass(Run_Manual.this, Report.class);
                startActivity(t);
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Interrupting the thread breaks its sleep, so it stops posting messages to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(view_change.isAlive()) {
            view_change.interrupt();
        }
    }

    /**
     * Each pass posts a repaint, sleeps 500 ms and then maps the run state to an icon message: 222
     * gives the program icon, 333 pause and 666 cool-down.
     */
    private class VIEW_INVALIDATE extends Thread {
        @Override
        public void run() {
            try {
                // The connection state is tested only at the top of each pass, so a change is seen
                // up to one sleep later.
                while(BT_Service.CONNECTSTATE!=2222) {

                    Message msg= new Message();
                    msg.what=500;
                    handler.sendMessage(msg);
                    sleep	(500);
                    if(BT_Service.RUNSTATE==222) {
                        Message msg2 = new Message();
                        msg2.what = 900;
                        handler.sendMessage(msg2);
                    }
                    else if(BT_Service.RUNSTATE==333) {
                        Message msg2 = new Message();
                        msg2.what	=700;
                        handler.sendMessage(msg2);
                    }
                    else if(BT_Service.RUNSTATE==666) {
                        Message msg2 = new Message();
                        msg2.what	=800;
                        handler.sendMessage(msg2);
                    }
                    else if(BT_Service.RUNSTATE==111||BT_Service.RUNSTATE==444) {
                        Message msg2 = new Message();
                        msg2.what	=900;
                        handler.sendMessage(msg2);
                        sleep(500);
                        Message msg3 = new Message();
                        msg3.what=600;
                        handler.sendMessage(msg3);
                        return;
                    }
                }
                // Reached only when the loop sees CONNECTSTATE equal to 2222; the service is
                // stopped and 400 opens the disconnect dialog.
                Intent i= new Intent(Run_Manual.this, BT_Service.class);
                stopService(i);
                Message msg2 = new Message();
                msg2.what = 400;
                handler.sendMessage(msg2);
            }catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
