/*
 * Scans for Bluetooth Low Energy devices, lists those whose names match a fixed filter, and starts
 * BT_Service against the one the user taps. Scan results arrive on a callback and are moved onto
 * the main thread, where two parallel collections are filled: the device list and RSSI_List. After
 * a tap, the chosen address goes into the static DEVICE_ADDRESS and GET_DATA_THREAD polls
 * BT_Service's static fields every 500 ms. It posts status codes 0 to 3 to a main-thread Handler,
 * and then either opens MainActivity or stops the service. The layout is sized in code from the
 * screen size against a 720 by 1280 design.
 */
package com.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/* 스캔하는 클래스 */
public class Connect extends Activity implements View.OnClickListener {

    /**
     * Cleared in onCreate and set on each list tap, so other classes reading it statically see
     * only the most recently chosen device.
     */
    public static String DEVICE_ADDRESS = "";

    private MyAdapter mLeDeviceListAdapter = null;
    /**
     * Kept in step with RSSI_List: position i in this list and index i in that array describe the
     * same device.
     */
    private ArrayList<BluetoothDevice> mLeDevices = null;        // 장치 검색시 검색된 장치 리스트
    private int[] RSSI_List = new int[50];                        // 장치 리스트에 해당하는 신호 세기 정보

    private BluetoothAdapter BluetoothAdapter = null;
    private boolean Scanning;
    // Stops scanning after 20 seconds.
    private static final long SCAN_PERIOD = 20000;

    private Intent gattServiceIntent = null;

    private Handler Handler = null;
    private ListView DevicesListView;
    private LinearLayout linear;
    /**
     * Static, so the scaled background is built once, for the screen size seen on first use, and
     * reused by later instances.
     */
    private static Bitmap background;
    public static TextView text;
    private RelativeLayout layout;

    private int width = 0;
    private int height = 0;
    private TextView deviceAddress;
    private TextView deviceName;
    private TextView rssi;
    private GET_DATA_THREAD data_thread;


    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * Next free slot in RSSI_List; addDevice raises it together with each append to mLeDevices, so
     * it equals the list size.
     */
    public int RSSI_Num = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.connect);

        // Resets the counter that GET_DATA_THREAD compares against 30, so a new session starts
        // with the full polling window.
        BT_Service.PaireTime = 0;
        BT_Service.RUNSTATE = 111;
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        height = this.getWindowManager().getDefaultDisplay().getHeight();

        layout = (RelativeLayout) findViewById(R.id.layout);
        linear = (LinearLayout) findViewById(R.id.LinearLayout);

        // This Handler is only used to post the delayed stop of the scan.
        Handler = new Handler();


        data_thread = new GET_DATA_THREAD();

        mLeDevices = new ArrayList<BluetoothDevice>();

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        BluetoothAdapter = bluetoothManager.getAdapter();

        DevicesListView = (ListView) findViewById(R.id.new_devices);
        text = (TextView) findViewById(R.id.Status_Text);

        // The listener removes itself before calling set_parms, because a global layout callback
        // fires on every layout pass and set_parms must run once; running it again would replace
        // the list adapter.
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                set_parms();
            }
        });
        // The scan starts here, but results are added through mLeDeviceListAdapter, which
        // set_parms creates after the first layout.
        scanLeDevice(true);

        // Sets a value other than 1111, so GET_DATA_THREAD's success check cannot match a value
        // left from an earlier session.
        BT_Service.CONNECTSTATE = 3333;
        DEVICE_ADDRESS = "";

        text.setText("Connecting...");

        askPermission_read();
    }

    Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }
    /**
     * Margins and sizes scale the 720 by 1280 design to the real screen with integer maths; for
     * 1080 by 1920, leftMargin is 1080*130/720 = 195, topMargin is 1920*545/1280 = 817 (truncated
     * from 817.5), and the panel is 690 by 825.
     */
    private void set_parms(){
        if(background==null)
            background = scale(decodeFile(R.drawable.bg_home));

        layout.setBackground(bitmapToDrawable(background));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear.getLayoutParams();
        params.leftMargin = width*130/720;
        params.topMargin = height*545/1280;
        linear.setLayoutParams(params);
        linear.getLayoutParams().width = width*460/720;
        linear.getLayoutParams().height = height*550/1280;
        linear.setLayoutParams(linear.getLayoutParams());

        text.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) text.getLayoutParams();
        params2.leftMargin = width*130/720;
        params2.topMargin = height*650/1280;
        text.setLayoutParams(params2);
        text.getLayoutParams().width = width*460/720;
        text.setLayoutParams(text.getLayoutParams());
        // Text size is in raw pixels from the width alone: 1080*70/720 gives 105 px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  width*70/720);

        // The status text was made visible only while its parameters were set; it stays hidden
        // until a device is tapped.
        text.setVisibility(View.GONE);
        mLeDeviceListAdapter = new MyAdapter(Connect.this);

        // The list height also derives from the width, not the height: 1080*300/720 gives 450 px.
        DevicesListView.getLayoutParams().height = width*300/720;
        DevicesListView.setLayoutParams(DevicesListView.getLayoutParams());
        DevicesListView.setAdapter(mLeDeviceListAdapter);

        DevicesListView.setOnItemClickListener(DeviceClickListener);
    }
    private Bitmap scale(Bitmap src){


        int w = src.getWidth();
        int h = src.getHeight();

        Matrix m = new Matrix();

        // Stretches the bitmap by the same ratios as the layout; on a 1080 by 1920 screen both
        // factors are 1.5, so a 720 by 1280 source becomes 1080 by 1920.
        m.postScale(width/720f, height/1280f);

        return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
    }
    public Bitmap decodeFile(int id){
        BitmapFactory.Options option = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of the
        // full-screen background.
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        option.inPurgeable = true;
        option.inInputShareable = true;

        InputStream is = getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, option);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private AdapterView.OnItemClickListener DeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The flag is read before startService, so it records whether the service existed
            // before this tap. If it did, startService does not create a new instance, and the
            // running service is asked to connect again through SecondConnect.
            boolean flag = BT_Service.IS_Create;
            /* 해당 장치 주소를 추출 후 연결 */

            final BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);
            // Stored before the service is started, so the address is already in place when the
            // service starts up.
            DEVICE_ADDRESS = device.getAddress();

            gattServiceIntent = new Intent(Connect.this, BT_Service.class);
            startService(gattServiceIntent);
            if (flag) // 서비스가 켜져 있었음.
                BT_Service.mServer.SecondConnect();

            LinearLayout linear = (LinearLayout) findViewById(R.id.LinearLayout);
            linear.setVisibility(View.GONE);

            TextView text = (TextView) findViewById(R.id.Status_Text);
            text.setVisibility(View.VISIBLE);
            // Starts polling the service state; the thread ends itself on success, timeout or
            // failure.
            data_thread.start();

            // The scan stops once a device is chosen rather than waiting for the 20 second timer.
            BluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    };

    @Override
    public void onClick(View v) {
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch the status TextView.
     * The worker thread sends only a what code: 0 shows connected, 1 shows BT_Service.Machine, 2
     * shows failure and 3 shows no name received.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    text.setText(R.string.con_Connect_Success);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  width*70/720);
                    break;
                case 1:
                    text.setText(BT_Service.Machine);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  width*70/720);
                    break;
                case 2:
                    text.setText(R.string.con_Connect_Failed);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  width*70/720);
                    break;
                case 3:
                    text.setText(R.string.con_NO_Receive_Name);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  width*70/720);
                    break;

            }
        }
    };
    /**
     * With true, it starts the scan and posts a stop 20 seconds later on Handler; with false, it
     * stops at once.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Scanning = false;
                    BluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);

            Scanning = true;
            BluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            Scanning = false;
            BluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /* Device scan callback. */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     final byte[] scanRecord) {
                    // The callback is not on the main thread, so adding to the list and notifying
                    // the adapter are posted to the UI thread, where the ListView reads the same
                    // list.
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          mLeDeviceListAdapter.addDevice(device, rssi);
                                          // Runs after addDevice, so a device already listed gets
                                          // its newest signal strength written over the stored
                                          // one.
                                          mLeDeviceListAdapter.changeRSSI(device, rssi);
                                          mLeDeviceListAdapter.notifyDataSetChanged();


                                      }
                                  }

                    );
                }
            };

    private void askPermission_read() {

        //권한 가지고 있는지?없으면 -1 있으면 0 값 갖는다
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // checkSelfPermission returns PERMISSION_GRANTED (0) when held, so any other value means
        // the coarse location permission is missing.
        if (permissionCheck != 0) {

            // 권한이 없거나, 없음
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //권한에 대해서 설명을 해야하는지 ?
                new AlertDialog.Builder(this)
                        .setMessage(getResIntToString(R.string.permission_ble))
                        .setPositiveButton(getResIntToString(R.string.common_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // This path asks only for coarse location, while the
                                        // first-time path below also asks for external storage
                                        // read and write.
                                        ActivityCompat.requestPermissions(
                                                Connect.this,
                                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                                    }

                                }).setNegativeButton(getResIntToString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the scan keeps running without the
                    // permission.
                    public void onClick(DialogInterface dialog, int which) {

                    }

                })
                        .show();


            } else {
                // 최초 1번 실행시 권한요청
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);


                //퍼미션은 유저만 결정할수 있다.(사용자에게 권한을 부여해달라는 묻는 창을 띄운다)
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Both outcomes return without acting; a grant does not restart the scan started in
            // onCreate.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }


    //string 가져오기
    public String getResIntToString(int res) {

        return getResources().getString(res);

    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back stops BT_Service, opens MainActivity and finishes; returning true consumes the key.
        // Any other key returns false, so it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            stopService(new Intent(this, BT_Service.class));

            Intent startIntent = new Intent();
            startIntent.setClass(this, MainActivity.class);
            startActivity(startIntent);
            this.finish();

            return true;
        }


        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is stopped here too, since it may still be running if no device was tapped
        // before the 20 second timer fired.
        BluetoothAdapter.stopLeScan(mLeScanCallback);
        // Interrupting wakes the thread from sleep with an InterruptedException, which run
        // catches, ending the loop without posting a message.
        if (data_thread.isAlive())
            data_thread.interrupt();
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflator;

        public MyAdapter(Context mContext) {
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Drops devices with no name, and compares with contains, which for BluetoothDevice
         * matches by address, so repeat reports of a listed device are not added again. A new
         * device is kept only if its name contains one of four substrings, and its first RSSI goes
         * into the slot with the same index as its list position.
         */
        public void addDevice(BluetoothDevice device, int rssi) { // 블루투스 장치 찾으면 호출되는 메소드

            if (mLeDevices != null) {
                if (device.getName() == null) {
                    return;
                }

                if (!mLeDevices.contains(device)) {
                    if (device.getName().contains("SF:") || device.getName().contains("Steelflex") || device.getName().contains("Fitnex") || device.getName().contains("AMICCOM")) {
                        Log.d("BluetoothDevice", device.toString());
                        Log.d("BluetoothDevice", device.getAddress());
                        Log.d("BluetoothDevice", device.getName());
                        Log.d("BluetoothDevice", "size: " + mLeDevices.size());
                        mLeDevices.add(device);
                        RSSI_List[RSSI_Num++] = rssi;

                    }
                    else {
                        return;
                    }
                }
            }
        }

        /**
         * Matches by address and overwrites that device's slot; if the device at index 2 first
         * reported -60 and now -55, RSSI_List[2] becomes -55.
         */
        public void changeRSSI(BluetoothDevice device, int rssi) {
            for (int i = 0; i < mLeDevices.size(); i++) {
                if (device.getAddress().equals(mLeDevices.get(i).getAddress())) {
                    RSSI_List[i] = rssi;
                }
            }
        }

        /**
         * position is the ListView row index, which equals the list index because getItemId
         * returns i unchanged.
         */
        public BluetoothDevice getDevice(int position) { // 받아온 장치 리스트에서 그 해당 위치의 Device 리턴
            return mLeDevices.get(position);
        }

        public void clear() {
            mLeDevices.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {



            // A new row is inflated on every call instead of reusing the recycled view argument.
            view = mInflator.inflate(R.layout.device, null); // layout 파일 구성
            deviceAddress = (TextView) view.findViewById(R.id.device_address);
            deviceName = (TextView) view.findViewById(R.id.device_name);
            rssi = (TextView) view.findViewById(R.id.RSSI);
            BluetoothDevice device = mLeDevices.get(i); // 각 위치에 해당하는 장치정보 추출

            final String deviceName = device.getName(); // 장치 이름 추출
            // addDevice already drops devices with null names, so this check only skips devices
            // whose name is empty; such rows keep the layout's default labels.
            if (deviceName != null && deviceName.length() > 0) { // 장치 이름이 정의 되어있는 경우
                // Written through the outer class field, since the local deviceName above, a
                // String, hides it.
                Connect.this.deviceName.setText(device.getName()); // layout에 장치 이름 출력
                deviceAddress.setText(device.getAddress()); // layout에 장치 주소 출력

                rssi.setText("RSSI : " + RSSI_List[i]); // layout에 해당 장치 신호 세기 출력
            }
            return view;
        }
    }


    private class GET_DATA_THREAD extends Thread {
        public void run() {
            try {
                // When the service reports 777, the first check is delayed by one second.
                if (BT_Service.RUNSTATE == 777) {
                    Thread.sleep(1 * 1000);

                }
                // Each pass polls the service's static fields and sleeps 500 ms. The loop ends
                // early on a name or on MachineTime reaching 10. Otherwise it ends when PaireTime
                // reaches 30, which this class only resets to 0.
                while (BT_Service.PaireTime < 30) {
                    // Checked before the name, so a MachineTime of 10, where APP_SEND gives up,
                    // ends with message 3 even if a name has arrived.
                    if (BT_Service.MachineTime >= 10) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        Intent gattServiceIntent = new Intent(Connect.this, BT_Service.class);
                        stopService(gattServiceIntent);
                        return;
                    }
                    // A 1111 connection state with no name yet posts message 0 each pass and keeps
                    // polling until a name or a timeout.
                    if (BT_Service.CONNECTSTATE == 1111 && BT_Service.Machine == null) {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);

                    } else if (BT_Service.Machine != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        // Waits one second so message 1 stays on screen before moving on, then
                        // zeroes both counters so the next session starts fresh.
                        Thread.sleep(1 * 1000);
                        BT_Service.PaireTime = 0;
                        BT_Service.MachineTime = 0;

                        Intent startIntent = new Intent();
                        startIntent.setClass(Connect.this, MainActivity.class);
                        startActivity(startIntent);
                        Connect.this.finish();
                        return;

                    }
                    Thread.sleep(500);
                }
                // Reached only when PaireTime hits 30 with no name and no MachineTime timeout: it
                // reports failure and stops the service.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
                Intent gattServiceIntent2 = new Intent(Connect.this, BT_Service.class);
                stopService(gattServiceIntent2);
                return;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


}
