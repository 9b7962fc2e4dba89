/*
 * Shows an import screen that reads a scanned workout record from History's parsed JSON into
 * static fields. It then opens Run_import_history, or returns to History with a toast if the
 * scanned text does not start with '{'. A background TimeThreat thread sets the pace by posting
 * messages to mHandler about once a second. The handler updates the label, calls show() and counts
 * num down from 4; when num reaches 0 the thread posts message 2 and the handler calls close().
 * The shared run flag ends the thread loop and makes the handler ignore late messages.
 */
package com.pt20;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.main.BT_Service;
import com.main.History;
import com.steelflex.R;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;

public class Set_import_history extends Activity {

    public static int[] Import_History_Data={0};

    /**
     * Filled by show(): distance and speed_avg hold hundredths, so "4.10 km" is stored as 410,
     * while calories, pulse_avg and max_pulse are whole numbers.
     */
    public static int distance=0;        //距離
    public static int calories=0;        //熱量
    public static int speed_avg=0;        //平均速度
    public static int pulse_avg=0;        //平均
    public static int max_pulse=0;        //最大心率
    public static String time="";        //時間
    public static String pace_avg="";        //平均配速

    /**
     * Layout size in pixels, set in set_parms once layout is done and read by scale(); both are 0
     * before that.
     */
    public static int width=0;
    public static int height=0;

    /**
     * Lower-cased second word of each field, so "KM" gives "km"; empty when the value has no
     * space.
     */
    public static String distance_unit="";        //距離
    public static String calories_unit="";        //熱量
    public static String speed_avg_unit="";        //平均速度
    public static String pulse_avg_unit="";        //平均

    public static String max_pulse_unit="";        //最大心率

    public static String product="";
    public static String program="";

    /**
     * Static, so once background is scaled it is reused by later launches of this screen.
     */
    private static Bitmap background;
    private static Bitmap mode_b;
    private static Bitmap pause;
    private static Bitmap cold;
    private static Bitmap warmup;

    private RelativeLayout layout;

    TextView txv,txv2;

    /**
     * Ticks left before closing; each message 1 decrements it, and at 0 the thread switches to
     * sending message 2.
     */
    int num=4;
    /**
     * Shared by TimeThreat and mHandler; close() and the back key set it false so the loop ends
     * and queued messages are dropped.
     */
    boolean run=true;
    String str="";

    /**
     * Set by show() when the scanned text is not JSON; close() reads it to choose the next screen.
     */
    boolean wrong_QR=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_set_import_history);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        txv=(TextView)findViewById(R.id.txv);
        txv2=(TextView)findViewById(R.id.txv2);
        layout=(RelativeLayout)findViewById(R.id.layout);

        // Width and height are 0 until the first layout pass, so scaling waits for this callback.
        final ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so set_parms runs once and not on every later layout.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                set_parms();
            }
        });

        // Started after the views are found, since the first tick writes to txv.
        new TimeThreat().start();
    }

    public void show(){

        // Only text starting with '{' counts as a workout record; anything else sets wrong_QR so
        // close() goes back to History.
        if(History.SCANContent.toString().charAt(0)=='{'){

            if(History.is_QRCode){

                BT_Service.MachineCode=7;

                try {

                    product= History.jsonObject.getString("PRODUCT"); //取得此運動機型

                    program= History.jsonObject.getString("PROGRAM"); //運動完成編號

                    //取得運動時間
                    time= History.jsonObject.getString("DURATION");

                    //取得運動距離
                    String[] Distance=(History.jsonObject.getString("DISTANCE")).split(" ");

                    // Distance keeps two decimals: "4.10 km" splits into "4.10" and "km", giving
                    // 410 and "km".
                    distance=StringToDoubleToInt(Distance[0],100);

                    distance_unit=Distance.length>1 ? Distance[1].toLowerCase() : "";

                    //取得卡路里消耗
                    String[] Calories=(History.jsonObject.getString("CALORIES")).split(" ");
                    // Scale 1 truncates, so "250.7 kcal" gives 250.
                    calories=StringToDoubleToInt(Calories[0],1);
                    calories_unit=Calories.length>1 ? Calories[1].toLowerCase() : "";

                    //取得平均速度
                    String[] AVG_Speed=(History.jsonObject.getString("AVG_SPEED")).split(" ");
                    speed_avg=StringToDoubleToInt(AVG_Speed[0],100);

                    speed_avg_unit=AVG_Speed.length>1 ? AVG_Speed[1].toLowerCase() : "";

                    //平均配速
                    pace_avg= History.jsonObject.getString("AVG_PACE");

                    //取得平均心率
                    String[] str=(History.jsonObject.getString("AVG_PULSE")).split(" ");
                    // Whole numbers only: "120 bpm" gives 120, but "120.5" fails to parse and
                    // gives 0.
                    pulse_avg=StringToInt(str[0]);

                    //取得最大心率
                    String[] mstr=(History.jsonObject.getString("MAX_PULSE")).split(" ");
                    max_pulse=StringToInt(mstr[0]);

                } catch (JSONException e) {
                    // A missing key stops parsing here; fields assigned before it keep their new
                    // values and the rest keep what they held.
                    e.printStackTrace();
                }

            }

        }
        else{
            wrong_QR = true;
        }

    }


    private String getResourcesIntToString(int x) {

        return getResources().getString(x);

    }

    /**
     * Returns 0 for null or any text Integer.valueOf rejects, such as a decimal or an empty
     * string.
     */
    private int StringToInt(String str){

        int x=0;

        try{

            x=Integer.valueOf(str);

        }catch(Exception e){

            x=0;

        }

        return x;

    }

    /**
     * Multiplies the trimmed decimal text by scale and truncates toward zero with intValue; null
     * or non-numeric text returns 0.
     */
    private int StringToDoubleToInt(String str, int scale){

        int x=0;

        try{

            // In decimal, so "4.10" gives 410 where a double gives 409.
            java.math.BigDecimal y=new java.math.BigDecimal(str.trim());

            y=y.multiply(java.math.BigDecimal.valueOf(scale));

            x=y.intValue();

        }catch(Exception e){

            x=0;

        }

        return x;
    }

    /**
     * Created on the UI thread, so its messages run there and may touch views that TimeThreat must
     * not.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Messages posted before run went false can still arrive; this drops them so close()
            // does not run again.
            if(!run){
                return;
            }

            switch(msg.what)
            {
                case 1:

                    txv.setText(R.string.qrcode_4);

                    // show() reparses on every tick, so the static fields hold the result of the
                    // last read.
                    show();

                    num--;

                    break;

                default:

                    // Reached for message 2, which the thread sends once num is 0.
                    close();

                    break;

            }

        }

    };

    /**
     * Loops until run is false, sending message 1 while num is nonzero and message 2 after,
     * sleeping a second after each.
     */
    public class TimeThreat extends Thread{

        @Override
        public void run() {

            while(run){

                if(num==0){

                    try {

                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);

                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                if(num!=0) {

                    try {

                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

    }

    /**
     * run is cleared first so the thread's loop ends after its current sleep.
     */
    public void close(){

        run=false;
        if(wrong_QR) {

            Another_Machine();

        }
        else {

            // Finishing here means back from Run_import_history does not return to this screen.
            Intent it=new Intent(this,Run_import_history.class);
            startActivity(it);

            finish();

        }

        wrong_QR=false;

    }

    private void set_parms(){

        Log.w("S_I_H", "..........  Class name : onCreate ..........");

        width=layout.getWidth();
        height=layout.getHeight();

        // Scaled only the first time; later instances reuse the cached bitmap.
        if(background==null) {
            background = scale(R.drawable.bg);
        }
        layout.setBackground(bitmapToDrawable(background));

    }

    private Bitmap scale(int id) {

        Bitmap original=decodeFile(id);

        int w=original.getWidth();
        int h=original.getHeight();

        // With the 720x1280 base, a 1080x1920 layout gives 1.5 on each axis, so an image drawn for
        // the base fills the layout.
        Matrix matrix = new Matrix();

        // scale from the 720x1280 base layout to the actual layout size
        matrix.postScale((float)width/720.0F, (float)height/1280.0F);

        return Bitmap.createBitmap(original, 0, 0, w, h, matrix, true);

    }

    public Bitmap decodeFile(int id) {

        BitmapFactory.Options localOptions = new BitmapFactory.Options();

        // RGB_565 uses two bytes per pixel and has no alpha.
        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        localOptions.inPurgeable = true;
        localOptions.inInputShareable = true;
        InputStream in = getResources().openRawResource(id);
        Bitmap img;
        try {
            img = BitmapFactory.decodeStream(in, null, localOptions);
        } finally {
            // The stream is closed even if decoding throws.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return img;

    }

    Drawable bitmapToDrawable(Bitmap bit) {

        BitmapDrawable drawable = new BitmapDrawable(bit);

        return drawable;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;

        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Stops the thread before leaving for PT20_Program.
            run=false;

            Intent intent = new Intent();

            intent.setClass(Set_import_history.this, PT20_Program.class);

            startActivity(intent);

            finish();

            return true;

        }

        // Other keys are reported as not handled.
        return false;

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Wrong-scan path: shows a long toast, reopens History and finishes this screen.
     */
    public void Another_Machine(){

        Toast.makeText(getApplicationContext(),"掃錯了...... ", Toast.LENGTH_LONG).show();

        Intent intent = new Intent();

        intent.setClass(Set_import_history.this, History.class);

        startActivity(intent);

        finish();

    }
}
