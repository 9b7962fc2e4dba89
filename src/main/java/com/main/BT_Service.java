/*
 * Keeps a Bluetooth LE GATT link to an exercise machine and holds its state in static fields that
 * other classes read and write. onCreate resets state and calls connect. GattCallback discovers
 * services, and displayGattServices picks the two characteristics and starts the APP_SEND thread.
 * That thread enables notifications, repeats a pairing frame until a reply arrives and asks for
 * the product name. It then loops, sending profile, program and polling frames chosen by
 * MachineCode, PROGRAM, PT20_Status and COMMON.PageNow. Each notification goes through getData,
 * which decodes frames into counters and sample arrays and stops or restarts the thread;
 * END_SENSOR and CloseHandler close the link.
 */
package com.main;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.brivetix.Google_Map;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Almost all state is static, so the screens, the GATT callback thread and the APP_SEND thread
 * share one copy. mServer gives static methods a way back to the live instance's handler and
 * preferences.
 */
public class BT_Service extends Service {
	/**
	 * Found by displayGattServices inside the profile service by exact UUID match. read() reads it
	 * once and turns on its notifications, which feed onCharacteristicChanged and so getData.
	 */
	private BluetoothGattCharacteristic read_Characteristic = null;
	/**
	 * Set by displayGattServices to every characteristic of the profile service other than the
	 * read one, so the last such characteristic in discovery order wins. SendData sends nothing
	 * while it is null.
	 */
	private BluetoothGattCharacteristic write_Characteristic = null;
	private String BluetoothDeviceAddress = null;
	private BluetoothManager BluetoothManager = null;
	/**
	 * Filled in by connect. setCharacteristicNotification, writeCustomCharacteristic and
	 * disconnect return early while it is null.
	 */
	public static BluetoothAdapter BT_Adapter;// 第一步transfer
	/**
	 * Assigned in onCreate before anything else runs. ItDisConnect and the descriptor and
	 * write-characteristic error paths reach CloseHandler through it, so they need onCreate to
	 * have run.
	 */
	public static BT_Service mServer;
	/**
	 * The sending thread. A Java Thread object can be started only once, so getData and
	 * SecondConnect build a new APP_SEND before starting one again, and isAlive checks keep a
	 * running thread from being started twice.
	 */
	private APP_SEND APP_send = null;
	/**
	 * Preferences file USER. APP_SEND reads WEIGHT, YEAR and UNIT from it, and getData stores the
	 * decoded machine name under MACHINE through editor.
	 */
	private SharedPreferences user = null;// share使用者
	public static final UUID UUID_Simple_Profile_Read = UUID
			.fromString(SampleGattAttributes.Simple_Profile_Read);
	public static final UUID UUID_Simple_Profile_Write = UUID
			.fromString(SampleGattAttributes.Simple_Profile_Write);
	/**
	 * Holds the Simple_Profile_Service UUID; writeCustomCharacteristic uses it to look up the
	 * service that holds the write characteristic.
	 */
	public static UUID UUID_HEART_RATE_MEASUREMENT = UUID
			.fromString(SampleGattAttributes.Simple_Profile_Service);
	private SharedPreferences.Editor editor = null;// share editor值
	/**
	 * Set by read() when the read characteristic supports notification; it is the characteristic
	 * whose client configuration descriptor then gets written.
	 */
	public static BluetoothGattCharacteristic NotifyCharacteristic;
	/**
	 * The single shared GATT client. connect closes any previous one before replacing it, and
	 * close and CloseHandler close it and set it to null, which SendData and
	 * writeCustomCharacteristic check before writing.
	 */
	public static BluetoothGatt BluetoothGatt;
	/**
	 * Created once per service instance, so its YEAR field is the year at creation; APP_SEND
	 * subtracts the stored birth year from it to get AGE.
	 */
	private Calendar calendar = Calendar.getInstance();// 使用者年齡
	/**
	 * RUNSTATE values, taken from byte 3 of console frames by getData. initialize turns a running
	 * START, WARMUP or COOLDOWN into END rather than INIT.
	 */
	public static final int INIT = 111;// 初始化
	public static final int START = 222;// 開始
	public static final int PAUSE = 333;// 暫停
	public static final int END = 444;// 結束
	public static final int COOLDOWN = 666;// 緩和狀態
	public static final int WARMUP = 555;// 暖身狀態
	public static final int SAFEKEY = 777;// 安全鎖
	private String uuid_service = null;
	private String uuid_read = null;
	private String uuid_write = null;
	private String uuid = null;
	String str = "";

	/**
	 * CONNECTSTATE values. NOT_CONNECT holds until getData sees a reply frame. A GATT disconnect
	 * writes DIS_CONNECT, and then initialize at once overwrites it with NOT_CONNECT, which ends
	 * APP_SEND's main loop.
	 */
	public static final int CONNECT = 1111, DIS_CONNECT = 2222,
			NOT_CONNECT = 3333;

	/**
	 * ProductType values, set by getData from the product name; TREADMILL is the value before any
	 * machine is named.
	 */
	public static final String BIKE = "Bike", TREADMILL = "TreadMill";
	/**
	 * Substrings looked for in the product name, tested in a fixed order in getData; the first one
	 * found decides MachineCode.
	 */
	public static final String XT8000 = "XT8000", PT7 = "PT7", PT10 = "PT10",
			PT20 = "PT20", TF35 = "TF35", T80 = "T80", U65 = "U65",
			R65 = "R65", E65 = "E65", PB10 = "PB10", PE10 = "PE10",
			T65 = "T65", TF36 = "TF36", CBSG = "CBSG", CRSG = "CRSG",
			CB1 = "CB1", CR1 = "CR1";

	/**
	 * Holds the latest accepted characteristic value. The callbacks replace the array itself, so
	 * its length is the frame length that getData checks, not 120.
	 */
	public static byte buffer[] = new byte[120];
	/**
	 * Per-sample history arrays sharing the index count. getData adds one entry each time the
	 * distance enters a new block of 10, with room for 12000 entries.
	 */
	public static int record_speed[] = new int[12000];
	public static int record_pulse[] = new int[12000];
	public static int record_incline[] = new int[12000];
	/**
	 * Only entries 0 to 59 are used, as a window of the last 60 per-second pulse readings kept by
	 * the shift loop in getData.
	 */
	public static int record_hrc_pulse[] = new int[12000];
	public static int record_calories[] = new int[12000];
	public static int record_distence[] = new int[12000];
	public static int record_rpm[] = new int[12000];// 踩踏頻率
	public static int record_watt[] = new int[12000];// 瓦特數
	public static int gradient[] = new int[10];
	/**
	 * Incline values for the map program. PROGRAM 15 on MachineCode 4 sends them ten per frame, so
	 * the 200 values fill 20 frames.
	 */
	public static int map_incline[] = new int[200];// level
	/**
	 * Volatile because the GATT callback thread, APP_SEND and other threads read and write these
	 * two fields, and each thread must see the others' latest writes.
	 */
	public static volatile int RUNSTATE = INIT;
	public static volatile int CONNECTSTATE = NOT_CONNECT;

	/**
	 * MachineCode 1 to 7 picks the frame sets in APP_SEND. getData sets it from the product name,
	 * and sets 7 also from a program-list frame. PaireTime and MachineTime count retry rounds;
	 * getData zeroes them when replies arrive, so only silence lets them reach the limits in
	 * APP_SEND.
	 */
	public static int MachineCode = 0, PaireTime = 0, MachineTime = 0;

	/*--- 參數設定 ---*/
	public static int PROGRAM = 0, weight = 0, AGE = 0, TEM_SEC = -1,
			TEM_SEC2 = -1, TEM_SEC3 = -1, UNIT = 170, MIN_SEN = 30,
			SEC_SEN = 0, HOUR = 0, MINUTE = 0, Find_MIN = 0, SECOND = 0,
			Find_SEC = 0, PULSE_GET = 0, PULSE_MAX = 0, PULSE_TARGET = 0,
			DISTANCE = 0, DISTANCE_GET = 0, DISTANCE_GET_1 = 0,
			DISTANCE_GET_2 = 0, F_DISTANCE_GET = 0, CALORIES = 0,
			CALORIES_GET = 0, CALORIES_GET_1 = 0, F_CAL_GET = 0, SPEED = 0,
			SPEED_GET = 0, INCLINE_GET = 0, LEVEL_GET = 0, REPEAT = 2, SET = 1,
			WATT_GET = 0, RPM_GET = 0;

	/**
	 * Sent in frames whose second byte is 0x04, with checksum PROFILE + 0xFA; for example, PROFILE
	 * 1 gives 0xFB.
	 */
	public static int PROFILE = 1;

	/**
	 * Is -1 before the first reading, climbs to 59 while the window fills, then stays at 60 while
	 * older readings are shifted out.
	 */
	public static int hrc_count = -1;
	/**
	 * Index of the last stored sample. -1 means none yet, and the first new second after that
	 * writes index 0 and resets MineSec and COMMON.AvgSpeed.
	 */
	public static int count = -1;
	public static int datacount = -1;
	/**
	 * SEC_COUNT rises once per new SECOND value, and MineSec does too except in warm-up and
	 * cool-down. MineAvgSpeed sums the speeds of stored samples after the first, and end_count is
	 * zeroed by standby, start and warm-up frames.
	 */
	public static int HR = 70, SEC_COUNT = -1, MineSec = 0, MineAvgSpeed = 0,
			end_count = 0;
	/**
	 * Machine is the console's trimmed product name and stays null until getData decodes it. While
	 * it is null, the callbacks accept only 10- or 11-byte frames once connected, and APP_SEND
	 * keeps asking for the name.
	 */
	public static String Machine = null, ProductType = TREADMILL;

	/**
	 * Sent in the frame whose second byte is 0x04 on several program paths, with checksum dis_num
	 * + 0xFA.
	 */
	public static int dis_num = 0;
	/**
	 * Ten values sent together in one 13-byte frame, with second byte 0x14 or 0x13, followed by
	 * their checksum.
	 */
	public static int incline_1 = 0, incline_2 = 0, incline_3 = 0,
			incline_4 = 0, incline_5 = 0, incline_6 = 0, incline_7 = 0,
			incline_8 = 0, incline_9 = 0, incline_10 = 0;
	/**
	 * Each defaults to 50, and all ten are sent in the 13-byte frame with second byte 0x12. With
	 * all ten at 50 the checksum is 500 + 264 = 764, whose low byte 0xFC goes out.
	 */
	public static int speed_1 = 50, speed_2 = 50, speed_3 = 50, speed_4 = 50,
			speed_5 = 50, speed_6 = 50, speed_7 = 50, speed_8 = 50,
			speed_9 = 50, speed_10 = 50;
	/**
	 * ChoiceProgram asks APP_SEND for one program-select frame and is cleared after it is sent.
	 * state_ is set true at each thread start and cleared once the profile has gone out. FirstData
	 * stays true until the first start or warm-up data frame records the baseline time, distance
	 * and calories.
	 */
	public static boolean ChoiceProgram = false, state_ = true,
			FirstData = true;// 資料判定
	/**
	 * Chooses the 10-byte profile frame for the first send of a thread run and the 7-byte frame
	 * afterwards.
	 */
	private static boolean IS_First = true;
	private static boolean getList = false;
	private static int ProgramList1 = 0;
	/**
	 * Each value equals the low-four-bit state code that getData reads from byte 3, so code 5 maps
	 * to PT20_CoolDown and code 6 to PT20_WarmUp.
	 */
	public static int PT20_Standby = 0, PT20_Start = 1, PT20_Pause = 2,
			PT20_END = 3, PT20_SafeKey = 4, PT20_CoolDown = 5,
			PT20_WarmUp = 6;
	/**
	 * Is -1 until a 14-byte data frame records COMMON.SDist and COMMON.SCal, then 0. 5- and
	 * 18-byte frames set it back to -1 unless PT20_Status is PT20_Start.
	 */
	private static int StartDist = -1;
	/**
	 * Value 3 switches getCalories and ShowCalories to goal figures. Value 4, or 3 when
	 * COMMON.IS_NEW_Agreement is set, switches ShowDistance the same way.
	 */
	public static int SetGoal_PROGRAM = 2;

	/**
	 * Set by getData from console frames and by APP_SEND on page changes: to END on the report
	 * page, and back to Standby on the program page after END.
	 */
	public static int PT20_Status = PT20_Standby;
	/**
	 * Set once onCreate or SecondConnect has started a connection attempt.
	 */
	public static boolean IS_Create = false;
	/**
	 * Elapsed seconds, MINUTE * 60 + SECOND, taken from the last 14-byte warm-up or start frame; 3
	 * minutes 25 seconds gives 205.
	 */
	public static int warmUp_Sec = 0;
	public static int realSec = 0;

	public static int stTime = 0;// 上次按下start的時間
	public static int stDist = 0;// 上次start的距離
	public static int stCal = 0;// 上次start的卡路里

	/**
	 * Cleared together with the st fields by clearParam.
	 */
	public static boolean IsCountDown_Time = false;
	public static boolean IsCountDown_Dist = false;
	public static boolean IsCountDown_Cal = false;

	/**
	 * Resets the last-start time, distance and calories and the three countdown flags, and always
	 * returns true.
	 */
	public static boolean clearParam() {
		stTime = 0;
		stDist = 0;
		stCal = 0;
		IsCountDown_Time = false;
		IsCountDown_Dist = false;
		IsCountDown_Cal = false;
		return true;
	}

	/**
	 * Zeroes both second counters and forces RUNSTATE to INIT and PT20_Status to PT20_END. With
	 * END set, most PT20 program cases in APP_SEND send no setup frames until the program page
	 * moves the status back to Standby.
	 */
	public static void clearSec() {
		warmUp_Sec = 0;
		realSec = 0;
		RUNSTATE = INIT;
		PT20_Status = PT20_END;
	}

	/**
	 * Binding is not offered. The service is started, and other code reaches it through mServer
	 * and the static fields.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("TAG", "Create Service");// create

		// mServer goes first because error paths reached during connect call mServer.CloseHandler.
		// The preferences are opened before APP_SEND can run, because it reads user. initialize
		// clears state before connect can trigger callbacks.
		mServer = this;
		user = getSharedPreferences("USER", 0);
		editor = user.edit();

		APP_send = new APP_SEND();
		initialize();
		connect(Connect.DEVICE_ADDRESS);

		IS_Create = true;

	}

	/**
	 * Resets link state at start and after a disconnect. A running workout (START, WARMUP or
	 * COOLDOWN) becomes END and keeps Machine and the retry counters, so results can still be
	 * shown. Otherwise the counters and Machine are cleared and RUNSTATE goes to INIT.
	 * CONNECTSTATE always drops to NOT_CONNECT, which ends APP_SEND's main loop at its next check.
	 */
	public boolean initialize() {
		// 如果不是開始、暖身或緩和狀態
		if (RUNSTATE != START && RUNSTATE != WARMUP && RUNSTATE != COOLDOWN) {
			PaireTime = 0;
			MachineTime = 0;
			RUNSTATE = INIT;
			Machine = null;
		} else
			RUNSTATE = END;
		CONNECTSTATE = NOT_CONNECT;
		return true;
	}

	/**
	 * Static entry point for code without an instance. It uses mServer, so it needs onCreate to
	 * have run.
	 */
	public static void ItDisConnect() {
		mServer.initialize();
	}
	// Connects to the GATT server hosted on the
	// Bluetooth LE device.

	public boolean connect(final String address) {

		// Looks up the manager, the adapter and the device in turn, and returns false at the first
		// one missing or on a null address. True only means a connection attempt was started; the
		// outcome arrives later in GattCallback.
		BluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (BluetoothManager == null) {
			return false;
		}

		BT_Adapter = BluetoothManager.getAdapter();// 第二步transfer
		if (BT_Adapter == null) {
			return false;
		}
		if (address == null) {
			return false;
		}
		final BluetoothDevice device = BT_Adapter.getRemoteDevice(address);// 第三步transfer
		if (device == null) {
			return false;
		}
		Log.d("TAG", String.valueOf(device.getName()));
		// Keeps the device's name in str; BluetoothDevice.getName() returns null when the name is
		// not known.
		str = device.getName();
		// Clears the new-protocol flag so that each connection detects it again, from a PT20 name
		// or a program-list frame in getData.
		COMMON.IS_NEW_Agreement = false;

		// 第四步transfer
		if (BluetoothGatt != null)
			BluetoothGatt.close();
		// Any previous client was closed just above, so only one GATT client exists. autoConnect
		// false asks for a direct connection attempt to this device now.
		BluetoothGatt = device.connectGatt(this, false, GattCallback);

		BluetoothDeviceAddress = address;

		return true;
	}

	/**
	 * Walks the discovered services and, inside the one whose UUID string equals
	 * Simple_Profile_Service, sorts its characteristics. The one matching Simple_Profile_Read
	 * becomes the read characteristic, and every other one the write characteristic. Once both
	 * have been seen, it starts APP_SEND unless the thread is already running. The match uses
	 * UUID.toString(), which is lowercase, so the constants match only in lowercase form.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			uuid_service = gattService.getUuid().toString();

			if (uuid_service.equals(SampleGattAttributes.Simple_Profile_Service)) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				// Loops through available Characteristics.
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					uuid = gattCharacteristic.getUuid().toString();
					if (uuid.equals(SampleGattAttributes.Simple_Profile_Read)) {
						read_Characteristic = gattCharacteristic;
						uuid_read = uuid;
					} else {
						write_Characteristic = gattCharacteristic;
						uuid_write = uuid;
					}
				}
			}
		}
		if (uuid_read != null && uuid_write != null) {

			// isAlive keeps a running thread from being started a second time.
			if (APP_send.isAlive() == false)
			{
				APP_send.start();// 啟動執行緒
			}
		}
	}// 讀到這邊的目的是能夠了解要選用那和service 和向哪個UUID 做特徵化

	/**
	 * Forgets the identified machine and resets the retry counters and the COMMON protocol flags,
	 * so the next connection repeats naming and program-list detection.
	 */
	public static void ClearParam_Disconnect() {
		PaireTime = 0;
		MachineTime = 0;
		Machine = null;
		getList = false;
		COMMON.IS_NEW_Agreement = false;
		COMMON.getProgramList = false;
	}

	/**
	 * GATT events arrive here on a Binder thread, not the main thread, so getData also runs on
	 * that thread.
	 */
	private final BluetoothGattCallback GattCallback = new BluetoothGattCallback() {
		// 連線狀態改變
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// newState 為目前Device 連線狀態
			// 連線狀態為已連線 則透過 bluetoothGatt 搜尋BLE裝置 服務週邊裝置
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// A new link starts the pairing count over. CONNECTSTATE stays NOT_CONNECT until
				// getData sees a reply frame, even though the GATT link is up.
				PaireTime = 0;
				CONNECTSTATE = NOT_CONNECT;
				// Service discovery is asynchronous; its result arrives in onServicesDiscovered.
				BT_Service.BluetoothGatt.discoverServices();
				// 當連接中斷直接回到初始化
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// DIS_CONNECT is set first; initialize then turns it into NOT_CONNECT and keeps or
				// clears the machine depending on whether a workout was running.
				CONNECTSTATE = DIS_CONNECT;
				BT_Service.this.initialize();
			}
		}

		// 服務搜尋完成後執行
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Zero is BluetoothGatt.GATT_SUCCESS. On failure no characteristic is chosen and
			// APP_SEND is not started.
			if (status == 0) {
				BT_Service.this.displayGattServices(BT_Service.this.getSupportedGattServices());
			}
		}

		// 特徵值讀取顯示數值 至buffer
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// A read result goes through the same length check as notifications, except that
			// 5-byte frames are rejected here. It is only stored in buffer and is not passed to
			// getData.
			if (status == 0) {
				if (UUID_Simple_Profile_Read.equals(characteristic.getUuid())) {
					if (CONNECTSTATE == CONNECT && Machine != null
							&& characteristic.getValue().length != 14
							&& characteristic.getValue().length != 18)
						Log.v("Value Length Error : ", characteristic
								.getValue().length + "");
					else if (CONNECTSTATE == CONNECT && Machine == null
							&& characteristic.getValue().length != 10
							&& characteristic.getValue().length != 11)
						Log.v("Value Length Error : ", characteristic
								.getValue().length + "");
					else
						buffer = characteristic.getValue();
				}
			}
		}

		// 特徵值資料顯示至buffer
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			// The length filter depends on link state. Once connected with a named machine, only
			// 14-, 18- and 5-byte frames pass; connected without a name, only 10- and 11-byte
			// frames pass. Before CONNECT any length passes, so the first reply can set CONNECT.
			if (UUID_Simple_Profile_Read.equals(characteristic.getUuid())) {

				if (CONNECTSTATE == CONNECT && Machine != null
						&& characteristic.getValue().length != 14
						&& characteristic.getValue().length != 18
						&& characteristic.getValue().length != 5)
					Log.v("Value Length Error : ", characteristic
							.getValue().length + "");
				else if (CONNECTSTATE == CONNECT && Machine == null
						&& characteristic.getValue().length != 10
						&& characteristic.getValue().length != 11)
					Log.v("Value Length Error : ", characteristic
							.getValue().length + "");
				else {
					// buffer must be set before getData runs, because getData reads only the
					// static field.
					buffer = characteristic.getValue();
					BT_Service.this.getData();
				}

			}

		}
	};
	/**
	 * Returns null when no client exists, which displayGattServices treats as nothing found.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (BluetoothGatt == null)
			return null;

		return BluetoothGatt.getServices();
	}

	/**
	 * Needs read_Characteristic from discovery. A readable characteristic gets one read, whose
	 * result lands in onCharacteristicRead. A notifying one gets notifications turned on. Both can
	 * happen.
	 */
	public void read() {
		int charaProp = read_Characteristic.getProperties();
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			BluetoothGatt.readCharacteristic(read_Characteristic);
		}
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
			NotifyCharacteristic = read_Characteristic;
			setCharacteristicNotification(NotifyCharacteristic, true);
		}
	}

	/**
	 * Marks the link NOT_CONNECT and interrupts APP_SEND so that its sleep throws and the thread
	 * ends. It then closes and drops the GATT client; with no client, only the first two steps
	 * run.
	 */
	public void close() {
		CONNECTSTATE = NOT_CONNECT;

		if (APP_send.isAlive() == true)
		{
			APP_send.interrupt();

		}

		if (BluetoothGatt == null)
			return;
		BluetoothGatt.close();
		BluetoothGatt = null;
	}

	/**
	 * Enabling takes two steps: the local setCharacteristicNotification call, and writing
	 * ENABLE_NOTIFICATION_VALUE into the client characteristic configuration descriptor on the
	 * device. Only the read characteristic gets the descriptor write. If it lacks the descriptor,
	 * message 1 asks CloseHandler to close the link and clear the pairing.
	 */
	public static void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {

		if (BT_Adapter == null || BluetoothGatt == null)
			return;

		BluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		if (UUID_Simple_Profile_Read.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(UUID
							.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));

			if (descriptor == null) {
				Log.e("error", "descriptor is null");
				Message msg = new Message();
				msg.what = 1;
				// The message is handled on the handler's own thread, so the close does not run on
				// the caller's thread.
				mServer.CloseHandler.sendMessage(msg);
				return;
			}
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			BluetoothGatt.writeDescriptor(descriptor);
		}
	}

	// /--------Data Receive-------//
	public void getData() {

		// Parses the frame in buffer in stages that run in order on the same frame: connection
		// check, product naming while Machine is null, program-list capture, then status or data
		// decoding once a machine is named. A byte 1 of 0xF4 or 0xF6 is what first marks the link
		// CONNECT, which ends APP_SEND's pairing loop. Later stages see the changes made by
		// earlier ones.
		if (CONNECTSTATE != CONNECT
				&& (buffer[1] == (byte) 0xF4 || buffer[1] == (byte) 0xF6)) {
			CONNECTSTATE = CONNECT;
		}


		if (CONNECTSTATE == CONNECT && Machine == null) {
			// Any reply while the machine is unnamed restarts the pairing count.
			PaireTime = 0;
			if (buffer.length == 10 || buffer.length == 11) {

				// A frame whose bytes 1 and 2 are 243 and 17 carries the name in bytes 3 to 8.
				// Each signed byte is turned into decimal text and parsed back, so each char gets
				// the byte's own value, and trim drops surrounding spaces and control characters.
				// The six bytes P, T, 2, 0, space, space give PT20.
				if (buffer[1] == (byte) 243 && buffer[2] == 17) // Product Name
				{
					StringBuilder sb = new StringBuilder();
					for (int i = 3; i < 9; i++) {
						sb.append((char) Integer.parseInt(String
								.valueOf(buffer[i])));
					}

					Machine = sb.toString().trim();
					// commit writes the name synchronously on this callback thread.
					editor.putString("MACHINE", Machine);
					editor.commit();

					// Matching is by substring in this order, and the first hit wins. A name
					// matching none leaves MachineCode and ProductType as they were.
					if (Machine.contains(XT8000)) {
						MachineCode = 1;
						ProductType = TREADMILL;
					} else if (Machine.contains(PT7)) {
						MachineCode = 2;
						ProductType = TREADMILL;
					} else if (Machine.contains(PT10)) {
						MachineCode = 3;
						ProductType = TREADMILL;
					} else if (Machine.contains(PT20)) {
						// A PT20 name switches on the new protocol, which changes how getData and
						// APP_SEND treat start and end.
						COMMON.IS_NEW_Agreement = true;
						MachineCode = 7;
						ProductType = TREADMILL;
					} else if (Machine.contains(TF35) || Machine.contains(T80)
							|| Machine.contains(T65) || Machine.contains(TF36)) {
						MachineCode = 4;
						ProductType = TREADMILL;
					} else if (Machine.contains(U65) || Machine.contains(R65)
							|| Machine.contains(E65) || Machine.contains(PB10)
							|| Machine.contains(PE10)) {
						MachineCode = 5;
						ProductType = BIKE;
					} else if (Machine.contains(CB1) || Machine.contains(CR1)
							|| Machine.contains(CBSG) || Machine.contains(CRSG)) {
						MachineCode = 6;
						ProductType = BIKE;
					}
				}
			}
		}

		// With CONNECT set, the callback filter passes frames of 13 or more bytes only once
		// Machine is named, so list frames come from 14- or 18-byte notifications. Type 35 is
		// taken once, until ClearParam_Disconnect clears COMMON.getProgramList, and marks a PT20.
		// Type 36 frames are passed on each time.
		if (CONNECTSTATE == CONNECT && buffer.length >= 13) {
			if (buffer[1] == (byte) 243 && buffer[2] == 35 && !COMMON.getProgramList) {
				//PT20
				MachineCode = 7;
				ProductType = TREADMILL;
				COMMON.AddPT20List(buffer, true);
				COMMON.getProgramList = true;
				COMMON.IS_NEW_Agreement = true;
			} else if (buffer[1] == (byte) 243 && buffer[2] == 36) {
				COMMON.AddPT20List(buffer, false);
			}
		}

		// Any frame from a named machine zeroes both retry counters.
		if (CONNECTSTATE == CONNECT && Machine != null) {
			PaireTime = 0;
			MachineTime = 0;

			try {

				// Only 5-, 14- and 18-byte frames go on. The 5-byte kind carries state only; the
				// other two carry workout data as well.
				if (buffer.length != 18 && buffer.length != 14 && buffer.length != 5) {
					Log.v("AAA", "Buffer length : " + buffer.length);
					return;
				}

				if (buffer.length == 5) {

					// Type 6 frames carry the state in byte 3. Low bits 0 set INIT and restart
					// APP_SEND with a fresh thread if the old one has ended. Low bits 4 set
					// SAFEKEY and return, so PT20_Status keeps its old value. The exact-value
					// chain below updates both fields, so 0x10 sets INIT and restarts the thread
					// but leaves PT20_Status alone, and 0x11 changes nothing.
					if (buffer[1] == (byte) 243 && buffer[2] == 6) {

						if ((buffer[3] & 0x0F) == 0) {
							if (APP_send.isAlive() == false)
							{
								APP_send = new APP_SEND();
								APP_send.start();// 啟動執行緒
							}
							RUNSTATE = INIT;

						} else if ((buffer[3] & 0x0F) == 4) {
							RUNSTATE = SAFEKEY;
							return;
						}

						if (buffer[3] == 0x00) {
							RUNSTATE = INIT;
							PT20_Status = PT20_Standby;
						} else if (buffer[3] == 0x01) {
							RUNSTATE = START;
							PT20_Status = PT20_Start;
						} else if (buffer[3] == 0x02) {
							RUNSTATE = PAUSE;
							PT20_Status = PT20_Pause;
						} else if (buffer[3] == 0x03) {
							RUNSTATE = END;
							PT20_Status = PT20_END;
						} else if (buffer[3] == 0x04) {
							RUNSTATE = SAFEKEY;
							PT20_Status = PT20_SafeKey;
						} else if (buffer[3] == 0x05) {
							RUNSTATE = COOLDOWN;
							PT20_Status = PT20_CoolDown;
						} else if (buffer[3] == 0x06) {
							RUNSTATE = WARMUP;
							PT20_Status = PT20_WarmUp;
						}

					}

				}
				if (buffer.length == 18) {

					// Type 34 frames, 18 bytes. Standby (low bits 0) restarts the sending thread
					// if it has ended, and both standby and safe key (4) return before any field
					// is read.
					if (buffer[1] == (byte) 243 && buffer[2] == 34) {

						if ((buffer[3] & 0x0F) == 0) {
							if (APP_send.isAlive() == false)
							{
								APP_send = new APP_SEND();
								APP_send.start();// 啟動執行緒
							}
							RUNSTATE = INIT;
							return;
						} else if ((buffer[3] & 0x0F) == 4) {
							RUNSTATE = SAFEKEY;

							return;
						}

						// Layout, with two-byte fields big-endian: minute 4, second 5, distance
						// 6-7, calories 8-9, pulse 10, level 11, rpm 12, watts 13-14, speed 15-16.
						// Each byte is masked with 0xFF to read it unsigned, so bytes 0x01 and
						// 0x2C at 6-7 give distance 300.
						MINUTE = (buffer[4] & 0x000000ff);
						SECOND = (buffer[5] & 0x000000ff);
						DISTANCE_GET = ((buffer[6] & 0x000000ff) << 8)
								| (buffer[7] & 0x000000ff);
						CALORIES_GET = ((buffer[8] & 0x000000ff) << 8)
								| (buffer[9] & 0x000000ff);
						// Two bytes top out at 65535, so CALORIES_GET_1 counts each frame that
						// arrives with that maximum; ShowCalories adds 1000 for each count.
						if (CALORIES_GET >= 65535)// 加大卡路里
							CALORIES_GET_1++;
						PULSE_GET = (buffer[10] & 0x000000ff);
						LEVEL_GET = (buffer[11] & 0x000000ff);
						RPM_GET = (buffer[12] & 0x000000ff);// 踩踏頻率
						WATT_GET = ((buffer[13] & 0x000000ff) << 8)
								| (buffer[14] & 0x000000ff);
						SPEED_GET = ((buffer[15] & 0x000000ff) << 8)
								| (buffer[16] & 0x000000ff);

						// *以下作紀錄
						// *PULSE
						if (PULSE_GET != 0 && PULSE_GET > PULSE_MAX)
							PULSE_MAX = PULSE_GET;

						// *記錄程式開始時間
						if (TEM_SEC3 != SECOND) {
							// TEM_SEC3, TEM_SEC and TEM_SEC2 each remember the last SECOND seen by
							// one block, so each block runs once per new second however many
							// frames arrive within it. Starting them at -1 makes the first frame
							// count.
							TEM_SEC3 = SECOND;
							if (count == -1) { // a new workout's samples start
								MineSec = 0;
								COMMON.AvgSpeed = 0;
							}
							// Warm-up and cool-down seconds are left out of MineSec but still
							// counted in SEC_COUNT.
							if (RUNSTATE != WARMUP && RUNSTATE != COOLDOWN)
								MineSec++;
							SEC_COUNT++;
						}

						if (TEM_SEC != SECOND) {
							TEM_SEC = SECOND;
							// The first sample after count is reset is stored at index 0, whatever
							// the state or distance.
							if (count == -1) {
								// Distence
								record_distence[0] = DISTANCE_GET;
								// Speed
								record_speed[0] = SPEED_GET;
								// Pulse
								record_pulse[0] = PULSE_GET;
								// Incline
								record_incline[0] = LEVEL_GET;
								// Calories
								record_calories[0] = CALORIES_GET;
								// RPM 踩踏
								record_rpm[0] = RPM_GET;
								// WATT 瓦特
								record_watt[0] = WATT_GET;

								count++;
							} else {
								// A new sample needs the distance to enter a new block of 10, and
								// the state to be neither END nor INIT. Going from 123 to 129 adds
								// nothing, since both divide to 12; going to 130 adds one. Only
								// these later samples add to MineAvgSpeed.
								if (record_distence[count] / 10 != DISTANCE_GET / 10
										&& RUNSTATE != END && RUNSTATE != INIT) {
									count++;
									// Distence
									record_distence[count] = DISTANCE_GET;
									// Speed
									record_speed[count] = SPEED_GET;
									MineAvgSpeed += SPEED_GET;
									// Pulse
									record_pulse[count] = PULSE_GET;
									// Incline
									record_incline[count] = LEVEL_GET;
									// Calories
									record_calories[count] = CALORIES_GET;
									// RPM 踩踏
									record_rpm[count] = RPM_GET;
									// WATT 瓦特
									record_watt[count] = WATT_GET;
								}
							}
						}
						// --------保留最近60秒的 hrc_pulse---------
						if (TEM_SEC2 != SECOND) {
							TEM_SEC2 = SECOND;
							// The first 60 seconds fill slots 0 to 59. After that, each new
							// reading shifts the window left by one and goes into slot 59, and
							// hrc_count is held at 60.
							hrc_count++;
							if (hrc_count < 60)
								record_hrc_pulse[hrc_count] = PULSE_GET;
							else {
								hrc_count = 60;
								for (int i = 0; i < 59; i++)
									record_hrc_pulse[i] = record_hrc_pulse[i + 1];
								record_hrc_pulse[59] = PULSE_GET;
							}

						}

						//判斷程式狀況
						if ((buffer[3] & 0x0F) == 0) {// Standby
							// The state is decoded only after the sample and pulse work above, so
							// standby, pause and end frames are still recorded before the method
							// returns.
							RUNSTATE = INIT;
							end_count = 0;
							PT20_Status = PT20_Standby;
							return;
						} else if ((buffer[3] & 0x0F) == 1) {// start
							RUNSTATE = START;
							end_count = 0;
							// The first start or warm-up frame records the baseline minute,
							// second, distance and calories, which the show methods subtract.
							if (FirstData == true) {
								FirstData = false;
								Find_MIN = MINUTE;
								Find_SEC = SECOND;
								F_DISTANCE_GET = DISTANCE_GET;
								F_CAL_GET = CALORIES_GET;
							}

							// On the old protocol, a start interrupts the sending thread so that
							// its sleep throws and it ends. On the new protocol the thread keeps
							// polling, and only PT20_Status is set.
							if (APP_send.isAlive() == true) {
								if (!COMMON.IS_NEW_Agreement) {
									APP_send.interrupt();
								} else {
									PT20_Status = PT20_Start;
								}
							}
						} else if ((buffer[3] & 0x0F) == 2) {// Pause
							RUNSTATE = PAUSE;
							PT20_Status = PT20_Pause;
							return;
						} else if ((buffer[3] & 0x0F) == 3) {// END
							RUNSTATE = END;
							PT20_Status = PT20_END;
							return;
						} else if ((buffer[3] & 0x0F) == 5) {// CoolDown
							RUNSTATE = COOLDOWN;
							PT20_Status = PT20_CoolDown;
						}

						// In this frame type, warm-up interrupts the sending thread on both
						// protocols.
						if ((buffer[3] & 0x0F) == 6)// WarmUp
						{
							RUNSTATE = WARMUP;
							PT20_Status = PT20_WarmUp;
							end_count = 0;
							if (FirstData == true)// 資料判定
							{
								FirstData = false;
								Find_MIN = MINUTE;
								Find_SEC = SECOND;
								F_DISTANCE_GET = DISTANCE_GET;
								F_CAL_GET = CALORIES_GET;
							}

							if (APP_send.isAlive() == true) {
								APP_send.interrupt();
							}

						}

					}
				}

				if (buffer.length == 14) {

					// Type 33 frames, 14 bytes. Unlike the 18-byte path, end (low bits 3) also
					// returns here before any field is read, along with standby and safe key.
					if (buffer[1] == (byte) 243 && buffer[2] == 33) {
						
						if ((buffer[3] & 0x0F) == 0) {
							if (APP_send.isAlive() == false)
							{
								APP_send = new APP_SEND();
								APP_send.start();// 啟動執行緒
							}
							PT20_Status = PT20_Standby;
							RUNSTATE = INIT;
							return;
						} else if ((buffer[3] & 0x0F) == 4) {
							RUNSTATE = SAFEKEY;

							return;
						}else if((buffer[3] & 0x0F) == 3){
							RUNSTATE = END;

							return;
						}

						// Layout: minute 4, second 5, then distance 6-7 and calories 8-9
						// big-endian, then one byte each for speed 10, incline 11 and pulse 12.
						// RPM_GET and WATT_GET are not in this frame and keep their last values in
						// the records.
						MINUTE = (buffer[4] & 0x000000ff);
						SECOND = (buffer[5] & 0x000000ff);

						DISTANCE_GET = ((buffer[6] & 0x000000ff) << 8) |
								(buffer[7] & 0x000000ff);
						
						CALORIES_GET = ((buffer[8] & 0x000000ff) << 8)
								| (buffer[9] & 0x000000ff);

						if (CALORIES_GET >= 65535)// 加大卡路里
							CALORIES_GET_1++;
						
						// The first such frame after a reset stores distance and calories as
						// COMMON.SDist and COMMON.SCal, which ShowDistance and ShowCalories use
						// for MachineCode 7.
						if(StartDist == -1){
							COMMON.SDist = DISTANCE_GET;
							COMMON.SCal = CALORIES_GET;
							StartDist = 0;
						}
						
						SPEED_GET = buffer[10] & 0x000000ff;
						INCLINE_GET = buffer[11] & 0x000000ff;
						PULSE_GET = buffer[12] & 0x000000ff;

						// *以下作紀錄
						// *PULSE
						if (PULSE_GET != 0 && PULSE_GET > PULSE_MAX)
							PULSE_MAX = PULSE_GET;

						// *記錄程式開始時間
						if (TEM_SEC3 != SECOND) {
							TEM_SEC3 = SECOND;
							if (count == -1) { // a new workout's samples start
								MineSec = 0;
								COMMON.AvgSpeed = 0;
							}
							if (RUNSTATE != WARMUP && RUNSTATE != COOLDOWN)
								MineSec++;
							SEC_COUNT++;
						}

						if (TEM_SEC != SECOND) {
							TEM_SEC = SECOND;
							if (count == -1) {
								// Distence
								record_distence[0] = DISTANCE_GET;
								// Speed
								record_speed[0] = SPEED_GET;
								// Pulse
								record_pulse[0] = PULSE_GET;
								// Incline
								if (MachineCode == 3) {
									// MachineCode 3 inclines are rounded up to the next ten before
									// dividing: 25 becomes 35 and then 3, while 30 stays 30 and
									// gives 3. INCLINE_GET itself is changed, not only the stored
									// copy.
									if (INCLINE_GET % 10 > 0)
										INCLINE_GET = INCLINE_GET + 10;
									record_incline[0] = INCLINE_GET / 10;
								} else if (MachineCode >= 7) {
									// For MachineCode 7 and up, values of 129 or more become 128
									// minus the value plus 3, so 130 gives 1 and 140 gives -9.
									// Smaller values get 3 added, so 5 gives 8.
									if (INCLINE_GET >= 129)
										record_incline[0] = 128 - INCLINE_GET + 3;
									else
										record_incline[0] = INCLINE_GET + 3;
								} else
									record_incline[0] = INCLINE_GET;
								// Calories
								record_calories[0] = CALORIES_GET;
								// RPM 踩踏
								record_rpm[0] = RPM_GET;
								// WATT 瓦特
								record_watt[0] = WATT_GET;

								count++;
							} else {
								if (record_distence[count] / 10 != DISTANCE_GET / 10
										&& RUNSTATE != END && RUNSTATE != INIT) {
									count++;
									// Distence
									record_distence[count] = DISTANCE_GET;
									// Speed
									record_speed[count] = SPEED_GET;
									MineAvgSpeed += SPEED_GET;
									// Pulse
									record_pulse[count] = PULSE_GET;
									// Incline
									if (MachineCode == 3) {
										if (INCLINE_GET % 10 > 0)
											INCLINE_GET = INCLINE_GET + 10;
										record_incline[count] = INCLINE_GET / 10;
									} else if (MachineCode >= 7) {
										if (INCLINE_GET >= 129)
											record_incline[count] = 128 - INCLINE_GET + 3;
										else
											record_incline[count] = INCLINE_GET + 3;
									} else
										record_incline[count] = INCLINE_GET;
									// Calories
									record_calories[count] = CALORIES_GET;
									// RPM 踩踏
									record_rpm[count] = RPM_GET;
									// WATT 瓦特
									record_watt[count] = WATT_GET;
								}
							}
						}
						// --------保留最近60秒的 hrc_pulse---------
						if (TEM_SEC2 != SECOND) {
							TEM_SEC2 = SECOND;
							hrc_count++;
							if (hrc_count < 60)
								record_hrc_pulse[hrc_count] = PULSE_GET;
							else {
								hrc_count = 60;
								for (int i = 0; i < 59; i++)
									record_hrc_pulse[i] = record_hrc_pulse[i + 1];
								record_hrc_pulse[59] = PULSE_GET;
							}

						}

						if ((buffer[3] & 0x0F) == 0) {// Standby
							if((PT20_Status == PT20_Start) && (APP_send.isAlive() == true) && !COMMON.IS_NEW_Agreement)
								APP_send.interrupt();
							RUNSTATE = INIT;
							PT20_Status = PT20_Standby;
							end_count = 0;
							return;
						} else if ((buffer[3] & 0x0F) == 1) {// start
							RUNSTATE = START;
							PT20_Status = PT20_Start;
							end_count = 0;
							// realSec tracks elapsed seconds while started; 10 minutes 5 seconds
							// gives 605.
							realSec = MINUTE * 60 + SECOND;
							if (FirstData == true)// 資料判定
							{
								FirstData = false;
								Find_MIN = MINUTE;
								Find_SEC = SECOND;
								F_DISTANCE_GET = DISTANCE_GET;
								F_CAL_GET = CALORIES_GET;
							}

							// As in the 18-byte path, only the old protocol stops the sending
							// thread on start.
							if (APP_send.isAlive() == true && !COMMON.IS_NEW_Agreement) {
								APP_send.interrupt();
							}
						} else if ((buffer[3] & 0x0F) == 2) {// Pause
							RUNSTATE = PAUSE;
							PT20_Status = PT20_Pause;
							return;
						} else if ((buffer[3] & 0x0F) == 3) {// END
							RUNSTATE = END;
							PT20_Status = PT20_END;
							if(!COMMON.IS_NEW_Agreement && APP_send.isAlive() == true)
								APP_send.interrupt();
							return;
						} else if ((buffer[3] & 0x0F) == 5) {// CoolDown
							RUNSTATE = COOLDOWN;
							PT20_Status = PT20_CoolDown;
						}

						if ((buffer[3] & 0x0F) == 6) {// WarmUp
							RUNSTATE = WARMUP;
							PT20_Status = PT20_WarmUp;
							end_count = 0;
							// warmUp_Sec records elapsed warm-up seconds the same way realSec does
							// for start.
							warmUp_Sec = MINUTE * 60 + SECOND;
							if (FirstData == true)// 資料判定
							{
								FirstData = false;
								Find_MIN = MINUTE;
								Find_SEC = SECOND;
								F_DISTANCE_GET = DISTANCE_GET;
								F_CAL_GET = CALORIES_GET;
							}

							if (APP_send.isAlive() == true && !COMMON.IS_NEW_Agreement) {
								APP_send.interrupt();
							}
						}
					}
				} else {
					// Every 5- or 18-byte data frame comes through here as well. Outside a running
					// workout it resets the distance baseline; it holds the GATT callback thread for
					// 100 ms.
					if (PT20_Status != PT20_Start)
						StartDist = -1;
					Thread.sleep(100);
				}
				

			}
			catch (InterruptedException e) {
				
				// An interrupt of the callback thread during the 100 ms sleep lands here, and
				// getData then returns without further work.
				Log.d("getData Error", e.getMessage().toString());
				e.printStackTrace();
			}

		} // connect state

	}// End getData()

	// =================Send Data==================
	public void SendData(int[] tem, int len)
			throws java.io.IOException {

		// Each int is narrowed to its low 8 bits, so 0x10F goes out as 0x0F and 764 as 0xFC. The
		// values are copied only when tem.length equals len.
		byte[] sentdata = new byte[len];
		if (tem.length == len) {
			for (int i = 0; i < len; i++) {
				sentdata[i] = (byte) tem[i];
			}
		} else {
			Log.d("TAG", "tem length:" + tem.length + "  ; len:" + len);
		}

		// Nothing is sent before discovery has set write_Characteristic, or after the client is
		// dropped.
		if (BluetoothGatt != null && write_Characteristic != null) {
			write_Characteristic.setValue(sentdata);
			write_Characteristic
					.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			writeCustomCharacteristic(sentdata);
		}
	}

	/**
	 * Looks up the service and the write characteristic by UUID on each call, then queues the
	 * write with BluetoothGatt.writeCharacteristic. A missing service makes it return quietly. A
	 * missing characteristic posts message 1, so CloseHandler closes the link and clears the
	 * pairing.
	 */
	public void writeCustomCharacteristic(byte[] tem) {
		Log.w("BLS", "__________  writeCustomCharacteristic  __________");
		if (BT_Adapter == null || BluetoothGatt == null) {
			return;
		}
		/*
		 * check if the service is available on the device
		 */
		BluetoothGattService mCustomService = BluetoothGatt
				.getService(UUID_HEART_RATE_MEASUREMENT);
		if (mCustomService == null) {
			return;
		}
		/*
		 * get the write characteristic from the service
		 */
		BluetoothGattCharacteristic mWriteCharacteristic = mCustomService
				.getCharacteristic(UUID_Simple_Profile_Write);
		if (mWriteCharacteristic == null) {
			Log.e("error", "mWriteCharacteristic is null");
			Message msg = new Message();
			msg.what = 1;
			mServer.CloseHandler.sendMessage(msg);
			return;
		}

		mWriteCharacteristic.setValue(tem);
		BluetoothGatt.writeCharacteristic(mWriteCharacteristic);
	}

	/**
	 * Clearing Machine first makes END_SENSOR post message 1, so the link is closed and the
	 * pairing forgotten.
	 */
	public void SendDisConnect() {
		Machine = null;
		new END_SENSOR().start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// initialize clears Machine unless a workout was running, and that decides whether
		// END_SENSOR closes the link and forgets the machine, or only closes the link.
		initialize();
		Log.d("TAG", "Destroy Service");// Destroy
		new END_SENSOR().start();
	}

	/**
	 * The connected machine's name, or in demo mode (nothing connected) the product named on the
	 * profile screen.
	 */
	public static String product() {
		return Machine != null ? Machine : UserData.TestProduct;
	}

	/**
	 * Lets other code set the family code that picks APP_SEND's frame sets and the show methods'
	 * branches.
	 */
	public static void setMachineCode(int code) {
		MachineCode = code;
	}

	/**
	 * For a PT20 (MachineCode 7 or the new protocol) with goal 3, it returns the raw calorie
	 * reading. Otherwise it returns the gap between the baseline and the reading, so a count-up
	 * from 20 to 55 and a count-down from 100 to 65 both give 35.
	 */
	public static int getCalories() {
		int cal =0;
		if(MachineCode == 7 || COMMON.IS_NEW_Agreement){
			if(SetGoal_PROGRAM == 3){
				Log.d("TAG", "F_CAL_GET:"+F_CAL_GET+"  CALORIES_GET:"+CALORIES_GET+"  CALORIES:"+CALORIES);
				cal =CALORIES_GET;
			}else if(F_CAL_GET >= CALORIES_GET)
				cal = F_CAL_GET - CALORIES_GET;
			else
				cal =  CALORIES_GET - F_CAL_GET;
		}else{// ---如果非PT20機型
			if(F_CAL_GET >= CALORIES_GET)
				cal =  F_CAL_GET - CALORIES_GET;
			else
				cal =  CALORIES_GET - F_CAL_GET;
		}
		
		return cal;
	}

	/**
	 * Let T be CALORIES_GET + 1000 * CALORIES_GET_1. With goal 3 on MachineCode 2, 3, 4 or 7, or
	 * on the new protocol, the result is |COMMON.SCal - T| for MachineCode 7 and |CALORIES - T|
	 * otherwise; both outer branches give the same goal value. Without a goal the result is |T -
	 * F_CAL_GET|. Example: goal 3, MachineCode 2, CALORIES 300, T 120 gives 180; no goal,
	 * F_CAL_GET 10, T 45 gives 35.
	 */
	public static int ShowCalories() {
		return Math.abs(CALORIES_GET + CALORIES_GET_1 * 1000 > F_CAL_GET
				? MachineCode == 7 && SetGoal_PROGRAM == 3 || MachineCode == 2 && SetGoal_PROGRAM == 3
				|| MachineCode == 3 && SetGoal_PROGRAM == 3 || MachineCode == 4 && SetGoal_PROGRAM == 3
				|| SetGoal_PROGRAM == 3 && COMMON.IS_NEW_Agreement
				? MachineCode == 7 ? Math.abs(COMMON.SCal - (CALORIES_GET + CALORIES_GET_1 * 1000))
				: CALORIES - (CALORIES_GET + CALORIES_GET_1 * 1000) : CALORIES_GET + CALORIES_GET_1 * 1000 - F_CAL_GET
				: MachineCode == 7 && SetGoal_PROGRAM == 3 || MachineCode == 2 && SetGoal_PROGRAM == 3
				|| MachineCode == 3 && SetGoal_PROGRAM == 3 || MachineCode == 4 && SetGoal_PROGRAM == 3
				|| SetGoal_PROGRAM == 3 && COMMON.IS_NEW_Agreement
				? MachineCode == 7 ? Math.abs(COMMON.SCal - (CALORIES_GET + CALORIES_GET_1 * 1000))
				: CALORIES - (CALORIES_GET + CALORIES_GET_1 * 1000) : F_CAL_GET - (CALORIES_GET + CALORIES_GET_1 * 1000));
	}

	/**
	 * The goal case holds for goal 4 on MachineCode 2, 3, 4 or 7, or goal 3 on the new protocol.
	 * It gives |COMMON.SDist - DISTANCE_GET| for MachineCode 7 and |DISTANCE - DISTANCE_GET|
	 * otherwise. Without a goal, a reading above the baseline gives the difference, a reading
	 * below gives 0, and an equal reading gives DISTANCE - DISTANCE_GET on MachineCode 7 and 0
	 * otherwise. Example: no goal, baseline 50, reading 80 gives 30.
	 */
	public static int ShowDistance() {
		int dist = DISTANCE_GET > F_DISTANCE_GET
				? MachineCode == 7 && SetGoal_PROGRAM == 4 || MachineCode == 2 && SetGoal_PROGRAM == 4
				|| MachineCode == 3 && SetGoal_PROGRAM == 4 || MachineCode == 4 && SetGoal_PROGRAM == 4
				|| SetGoal_PROGRAM == 3 && COMMON.IS_NEW_Agreement
				? MachineCode == 7 ? Math.abs(COMMON.SDist - DISTANCE_GET) : DISTANCE - DISTANCE_GET
				: DISTANCE_GET - F_DISTANCE_GET
				: MachineCode == 7 && SetGoal_PROGRAM == 4 || MachineCode == 2 && SetGoal_PROGRAM == 4
				|| MachineCode == 3 && SetGoal_PROGRAM == 4 || MachineCode == 4 && SetGoal_PROGRAM == 4
				|| SetGoal_PROGRAM == 3 && COMMON.IS_NEW_Agreement
				? MachineCode == 7 ? Math.abs(COMMON.SDist - DISTANCE_GET) : DISTANCE - DISTANCE_GET
				: F_DISTANCE_GET == DISTANCE_GET
				? MachineCode == 7 ? DISTANCE - DISTANCE_GET : F_DISTANCE_GET - DISTANCE_GET : 0;
		Log.d("TAG", "F_DISTANCE_GET:" + F_DISTANCE_GET + "  DISTANCE_GET:" + DISTANCE_GET + "  DISTANCE:" + DISTANCE);
		return Math.abs(dist);
	}

	// END_SENSOR
	private class END_SENSOR extends Thread {

		@Override
		public void run() {

			// After a 600 ms pause the same frame goes out twice, 600 ms apart. Its last byte is
			// the low byte of 0xF6 + 0x10 + 0x00 = 0x106. It differs from APP_SEND's pairing frame
			// only in the third byte and the checksum.
			int tem[] = { 0xF6, 0x10, 0x00, 0x06 };

			Message msg = new Message();

			try {

				Thread.sleep(600);
				SendData(tem, tem.length);
				Thread.sleep(600);
				SendData(tem, tem.length);
				msg = new Message();
				// Message 1 closes the GATT link and clears the pairing. Message 0 closes the link
				// only, so a report after a workout still names its machine.
				if (Machine == null)
					msg.what = 1;
				else
					msg.what = 0;
				// The close itself runs on CloseHandler's thread, not on this worker thread.
				CloseHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Set even when sending fails, which ends APP_SEND's main loop at its next check.
			CONNECTSTATE = NOT_CONNECT;

		}
	}

	/**
	 * Reconnects to the same address. A fresh APP_SEND is built first because the old thread may
	 * have finished and cannot be started again; displayGattServices starts the new one after
	 * discovery.
	 */
	public void SecondConnect()// 連線
	{
		APP_send = new APP_SEND();
		connect(Connect.DEVICE_ADDRESS);

		IS_Create = true;

	}

	/**
	 * Only asks the link to drop. The outcome arrives in onConnectionStateChange, which runs
	 * initialize; the client is not closed here.
	 */
	public void disconnect() {
		if (BT_Adapter == null || BluetoothGatt == null) {
			return;
		}
		BluetoothGatt.disconnect();
	}// 第六步transfer 跳到onConnectionStateChange

	// =======close==========
	private Handler CloseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both codes disconnect and close the client and drop the reference; code 1 also
			// clears the identified machine and the COMMON protocol flags. Messages run on the
			// thread whose Looper was current when the service object was built.
			switch (msg.what) {
			case 0:
			case 1: {
				if (BluetoothGatt != null) {
					BluetoothGatt.disconnect();
					BluetoothGatt.close();
				}
				BluetoothGatt = null;
				if (msg.what == 1)
					ClearParam_Disconnect();
				break;
			}
			}
		}
	};// 第七步transfer

	/**
	 * Drives all traffic from phone to console. After enabling notifications it runs three phases
	 * in order: pairing until getData marks CONNECT, naming until Machine is set, and a loop that
	 * runs while CONNECTSTATE is not NOT_CONNECT. A pairing or naming phase that times out closes
	 * the link and clears pairing. Interrupts from getData or close end the thread through an
	 * InterruptedException thrown by a sleep.
	 */
	public class APP_SEND extends Thread {
		@Override
		public void run() {
			try {
				// Each run of the link's thread sends the profile, first in the 10-byte form.
				IS_First = true;
				state_ = true;
				// Notifications must be on before the pairing frames below are sent, because
				// replies reach getData only through onCharacteristicChanged.
				read();

				while (CONNECTSTATE != CONNECT) {
					// Thirty tries 500 ms apart give the console about 15 seconds to answer before
					// the link is closed and pairing is cleared.
					if (PaireTime >= 30) {
						close();
						ClearParam_Disconnect();
						return;
					} else {
						// The last byte is the low byte of 0xF6 + 0x10 + 0x01 = 0x107. Every frame
						// this thread builds ends with the low byte of the sum of the bytes before
						// it; the 3-byte requests follow the same rule, so 0xF3 + 0x11 = 0x104
						// gives 0x04.
						int s41[] = { 0xf6, 0x10, 0x01, 0x07 };
						SendData(s41, 4);
						Log.w("BT_SS", "----- 1 ------------------------------");
					}

					PaireTime++;

					Thread.sleep(500);
				}

				while (CONNECTSTATE == CONNECT && Machine == null) {
					// Each round sends the name request and the two list requests, each followed
					// by 500 ms, so 10 rounds last about 15 seconds. The name request's type byte
					// 0x11 is the 17 that getData looks for before setting Machine, which ends
					// this loop.
					if (MachineTime >= 10) {
						close();
						ClearParam_Disconnect();
						return;
					} else {
						int s41[] = { 0xf3, 0x11, 0x04 };
						SendData(s41, 3);
						Log.w("BT_SS", "----- 2 ------------------------------");
					}

					MachineTime++;

					Thread.sleep(500);

					{
						// The list requests use type bytes 0x23 and 0x24, the 35 and 36 that
						// getData passes to COMMON.AddPT20List.
						int s4[] = { 0xf3, 0x23, 0x16 };
						SendData(s4, 3);
						Log.w("BT_SS", "----- 3 ------------------------------");
					}
					Thread.sleep(500);

					{
						ProgramList1++;

						int s5[] = { 0xf3, 0x24, 0x17 };
						SendData(s5, 3);
						Log.w("BT_SS", "----- 4 ------------------------------");
					}
					Thread.sleep(500);
				}

				// Send user
				do {
					// Each pass first stops the thread if the link is down, the machine is unknown
					// or the client is gone, so nothing is sent into a dropped link.
					if (CONNECTSTATE != CONNECT || Machine == null
							|| BluetoothGatt == null) {
						return;
					}
					// The profile carries unit, weight split into high and low bytes, age, and
					// then the sum. With weight 80, age 30 and unit 170, the sum is 246 + 32 + 0 +
					// 80 + 30 + 170 = 558, sent as 0x2E. A weight of 300 splits into 1 and 44.
					if (state_) {
						weight = user.getInt("WEIGHT", 80);
						
						int WEIGHT_Hi_Byte = weight >> 8;
						int WEIGHT_Lo_Byte = weight & 0xFF;

						AGE = calendar.get(Calendar.YEAR)
								- user.getInt("YEAR", 1985);
						UNIT = user.getInt("UNIT", 170);

						int CheckSum = 0xf6 + 0x20 + WEIGHT_Hi_Byte
								+ WEIGHT_Lo_Byte + AGE + UNIT;

						if (IS_First == false) {
							int s2[] = { 0xf6, 0x20, UNIT, WEIGHT_Hi_Byte,
									WEIGHT_Lo_Byte, AGE, CheckSum };
							SendData(s2, s2.length);
							Log.w("BT_SSSSSS",
									"------------------------- 1 ------------------------------");
						} else {
							// The 10-byte form adds three zero bytes before the checksum, which
							// leaves the sum unchanged.
							int s2[] = { 0xf6, 0x20, UNIT, WEIGHT_Hi_Byte,
									WEIGHT_Lo_Byte, AGE, 0, 0, 0, CheckSum  };
							SendData(s2, s2.length);
							Log.w("BT_SSSSSS",
									"------------------------- 2 ------------------------------");
						}

						Thread.sleep(600);

						// Clearing state_ both stops the resend and opens the program-setup branch
						// below, which needs state_ to be false.
						state_ = false;

						IS_First = false;
					}

					// /---PT20_發送基本參數---
					if(COMMON.IS_NEW_Agreement && COMMON.PageNow != COMMON.ListPage 
							&& COMMON.PageNow != COMMON.ProgramPage && COMMON.PageNow != COMMON.StartPage
							&& COMMON.PageNow != COMMON.ManualPage){

						// On the new protocol, the profile is sent again on every pass while the
						// current page is none of list, program, start or manual.
						weight = user.getInt("WEIGHT", 80);
						
						int WEIGHT_Hi_Byte = weight >> 8;
						int WEIGHT_Lo_Byte = weight & 0xFF;

						AGE = calendar.get(Calendar.YEAR)
								- user.getInt("YEAR", 1985);
						UNIT = user.getInt("UNIT", 170);
						int CheckSum = 0xf6 + 0x20 + WEIGHT_Hi_Byte
								+ WEIGHT_Lo_Byte + AGE + UNIT;

						int s2[] = { 0xf6, 0x20, UNIT, WEIGHT_Hi_Byte,
								WEIGHT_Lo_Byte, AGE, CheckSum };
						SendData(s2, s2.length);
						Log.w("BT_SSSSSS",
								"------------------------- 3 ------------------------------");
						Thread.sleep(600);
					}
					// /---PT20_發送基本參數 end---
					// /-------------發送Manual基本參數-------------------
					if(COMMON.PageNow == COMMON.ManualPage){
						// On the manual page, each pass selects program 1 (checksum 0xF6 + 0x03 +
						// 0x01 = 0xFA) and then sends the state request whose type, 6, getData
						// matches in 5-byte frames.
						int s21[] = { 0xF6, 0x03, 0x01, 0xFA };
						SendData(s21, 4);
						Log.w("BT_SSSSSS",
								"------------------------- 4 ------------------------------");
						Thread.sleep(600);

						int s17[] = { 0xF3, 0x06, 0xF9 };
						SendData(s17, 3);
						Log.w("BT_SSSSSS",
								"------------------------- 5 ------------------------------");
						Thread.sleep(600);
					}

					if (ChoiceProgram) {
						// A requested program selection goes out twice, 600 ms apart, and the
						// request is then cleared; PROGRAM 5 gives checksum 0xF9 + 5 = 0xFE.
						int Auto_Check = 0xf9 + PROGRAM;
						int s6[] = { 0xf6, 0x03, PROGRAM, Auto_Check };
						SendData(s6, 4);
						Log.w("BT_SSSSSS",
								"------------------------- 6 ------------------------------");
						Thread.sleep(600);
						SendData(s6, 4);
						Log.w("BT_SSSSSS",
								"------------------------- 7 ------------------------------");
						Thread.sleep(600);
						ChoiceProgram = false;
					} else if (RUNSTATE == INIT && !ChoiceProgram && state_ == false) {

						// With the machine in INIT and the profile sent, each pass first sends a
						// data request chosen by family. The older treadmills always get it. The
						// PT20 path polls while started, resets the program on the list page, and
						// otherwise just waits 200 ms.
						if ((MachineCode == 1 || MachineCode == 2 || MachineCode == 3
								|| MachineCode == 4) && !COMMON.IS_NEW_Agreement) {
							// Its type byte 0x21 is the 33 that getData expects in 14-byte data
							// frames.
							int s8[] = { 0xf3, 0x21, 0x14 };
							SendData(s8, s8.length);
							Log.w("BT_SSSSSS",
									"------------------------- 8 ------------------------------");
							Thread.sleep(600);
							SendData(s8, s8.length);
							Log.w("BT_SSSSSS",
									"------------------------- 9 ------------------------------");
							Thread.sleep(600);
							Log.d("TAG", "else if(RUNSTATE == INIT && !ChoiceProgram && !state_)");
							Log.d("TAG", "IS_NEW_Agreement: "+COMMON.IS_NEW_Agreement);
						} else if (MachineCode == 7 || COMMON.IS_NEW_Agreement) {
							if(PT20_Status == PT20_Start){
								int s8[] = { 0xf3, 0x21, 0x14 };
								SendData(s8, s8.length);
								Log.w("BT_SSSSSS",
										"------------------------- 10 ------------------------------");
								Thread.sleep(600);
							}else{
								// On the PT20 list page, while not started, each pass selects
								// program 0 and sends a zero time frame.
								if(COMMON.ListPage == COMMON.PageNow){
									int p3[] = { 0XF6, 0X03, 0X00, 0XF9 };
									SendData(p3, p3.length);
									Thread.sleep(600);
									int s78[] = { 0XF6, 0X07, 0X00, 0X00, 0XFD };
									SendData(s78, s78.length);
									Thread.sleep(600);
								}else
									Thread.sleep(200);
							}
						}
						else if (MachineCode == 5 || MachineCode == 6) {

							// Bikes ask with type 0x22, the 34 that getData expects in 18-byte
							// data frames.
							int tem[] = { 0xF3, 0x22, 0x15 };
							SendData(tem, tem.length);
							Thread.sleep(600);
						}

						Log.w("PROGRAM",
								"----- " + PROGRAM + " ------------------------------");
						// Sends the chosen program's setup frames on every idle pass. By second
						// byte: 0x03 carries the program, 0x07 MIN_SEN, 0x09 and 0x08 calories and
						// distance as high and low bytes, 0x04 dis_num or PROFILE, 0x0D SPEED,
						// 0x0E REPEAT and SET, 0x05 PULSE_TARGET, and 0x14, 0x13 and 0x12 ten
						// values each. Each frame ends with the low byte of its byte sum. The 600
						// ms pauses exist because Android's GATT client handles one operation at a
						// time.
						switch (PROGRAM) {
						case 1:
							// Program 1 on the older treadmills sends a 0x07 frame of zeros, so
							// its checksum is 0xF6 + 0x07 = 0xFD.
							if (MachineCode == 1 || MachineCode == 2
									|| MachineCode == 3 || MachineCode == 4) 
							{
								int tem_D4[] = { 0xF6, 0x07, 0x00, 0x00, 0xFD };
								SendData(tem_D4, tem_D4.length);
								Thread.sleep(600);
							}
							else if (MachineCode == 7 || COMMON.IS_NEW_Agreement) {//PT20
								// On the PT20 path, program 1 only polls while started; at other
								// times this case sends nothing.
								if(PT20_Status == PT20_Start){
									if(PROGRAM == 1){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Thread.sleep(600);
									}else if(COMMON.PageNow == COMMON.ReportPage){
										PT20_Status = PT20_END;
									}else{
										int p3[] = { 0XF6, 0X03, 0X01, 0XFA };
										SendData(p3, p3.length);
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Thread.sleep(600);
									}
									
								}
								 
							} else if (MachineCode == 5) {
								// MIN_SEN 30 gives checksum 0xFD + 30 = 283, sent as 0x1B.
								// CALORIES 300 splits into 1 and 44, with checksum 0xFF + 45 =
								// 300, sent as 0x2C.
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length);
								Thread.sleep(600);
								int high1 = CALORIES >> 8;
								int low1 = CALORIES & 0xFF;
								int CHECK_SUM1 = 0xFF + high1 + low1;
								int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
								SendData(s2_D1_0, s2_D1_0.length);
								Thread.sleep(600);
								int high2 = DISTANCE >> 8;
								int low2 = DISTANCE & 0xFF;
								int CHECK_SUM_D2 = 0xFE + high2 + low2;
								int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
								SendData(s2_D2_0, s2_D2_0.length);
								Thread.sleep(600);
							} else if (MachineCode == 6) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								// This 4-byte form has no zero byte, and the same checksum still
								// equals its byte sum.
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, CHECK_SUM };
								SendData(s2_GD_1, 4);
								Thread.sleep(600);
								int CHECK_SUM3 = PROFILE + 0xFA;
								int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
								SendData(s8_D4_0, 4);
								Thread.sleep(600);
							}
							break;
						case 2:
							// Program 2 on MachineCode 1 sends four frames in a row: zero time,
							// dis_num, SPEED, and REPEAT with SET.
							if (MachineCode == 1) {
								int tem_D4[] = { 0xF6, 0x07, 0x00, 0x00, 0xFD };
								SendData(tem_D4, tem_D4.length);
								Thread.sleep(600);
								int CHECK_SUM_D4 = dis_num + 0xFA;
								int s2_D4_0[] = { 0xF6, 0x04, dis_num, CHECK_SUM_D4 };
								SendData(s2_D4_0, 4);
								Thread.sleep(600);
								// 0xF6 + 0x0D = 259, so SPEED 50 gives 309, sent as 0x35.
								int CHECK_SUM_SP = SPEED + 259;
								int s2_SP_0[] = { 0xF6, 0x0D, SPEED, CHECK_SUM_SP };
								SendData(s2_SP_0, 4);
								Thread.sleep(600);
								// 0xF6 + 0x0E = 260, so with the defaults REPEAT 2 and SET 1 the
								// sum 263 is sent as 0x07.
								int CHECK_SUM_RP = REPEAT + 260 + SET;
								int s2_RP_0[] = { 0xF6, 0x0E, REPEAT, SET, CHECK_SUM_RP };
								SendData(s2_RP_0, 5);
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								// The other old-protocol families get their own sets. MachineCode
								// 2 and 3 select the program first, 4 and 5 send time, calories
								// and distance, and 6 sends time and PROFILE.
								if (MachineCode == 2 || MachineCode == 3) {
									int p3[] = { 0XF6, 0X03, PROGRAM, PROGRAM + 0xF9 };
									SendData(p3, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 34 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 35 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 36 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 37 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 4) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 38 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 39 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 40 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 5) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 41 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 42 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 43 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 44 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM3 = PROFILE + 0xFA;
									int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
									SendData(s8_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 45 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								// This PT20 pattern is shared by most later cases. While started,
								// it only polls. Otherwise, unless END holds, being on the report
								// page sets END, and any other page gets the program selection,
								// its targets and a state request. Once END holds, reaching the
								// program page returns the status to Standby.
								if (PT20_Status == PT20_Start){
									if(PROGRAM == 2){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END) {
									if (COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else if(PROGRAM == 2){
										// The third byte is the program number, here 2, and 0xF6 +
										// 0x03 + 2 = 0xFB.
										int p3[] = { 0XF6, 0X03, 0X02, 0XFB };
										SendData(p3, p3.length);
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length);
										Thread.sleep(600);
										int high2 = DISTANCE >> 8;
										int low2 = DISTANCE & 0xFF;
										int CHECK_SUM_D2 = 0xFE + high2 + low2;
										int s2_D2_0[] = { 0xF6, 0X08, high2, low2,
												CHECK_SUM_D2 };
										SendData(s2_D2_0, s2_D2_0.length);
										Thread.sleep(600);
										int high1 = CALORIES >> 8;
										int low1 = CALORIES & 0xFF;
										int CHECK_SUM1 = 0xFF + high1 + low1;
										int s2_D1_0[] = { 0xF6, 0X09, high1, low1,
												CHECK_SUM1 };
										SendData(s2_D1_0, s2_D1_0.length);
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 3:
							// Program 3 on MachineCode 1 sends only the time frame; the other old
							// machines get the same per-family sets as in program 2.
							if (MachineCode == 1) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length);
								Log.w("BT_SSSSSS",
										"------------------------- 46 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 2 || MachineCode == 3) {
									int p3[] = { 0XF6, 0X03, PROGRAM, PROGRAM + 0xF9 };
									SendData(p3, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 53 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 54 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 55 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 56 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 5) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 57 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 58 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 59 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 60 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM3 = PROFILE + 0xFA;
									int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
									SendData(s8_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 61 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 3){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 47 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else if(PROGRAM == 3){
										// Same PT20 sequence as program 2, with program byte 3 and
										// checksum 0xFC: time, distance, calories, then the state
										// request.
										int p3[] = { 0XF6, 0X03, 0X03, 0XFC };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 48 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length);
										Log.w("BT_SSSSSS",
												"------------------------- 49 ------------------------------");
										Thread.sleep(600);
										int high2 = DISTANCE >> 8;
										int low2 = DISTANCE & 0xFF;
										int CHECK_SUM_D2 = 0xFE + high2 + low2;
										int s2_D2_0[] = { 0xF6, 0X08, high2, low2,
												CHECK_SUM_D2 };
										SendData(s2_D2_0, s2_D2_0.length);
										Log.w("BT_SSSSSS",
												"------------------------- 50 ------------------------------");
										Thread.sleep(600);
										int high1 = CALORIES >> 8;
										int low1 = CALORIES & 0xFF;
										int CHECK_SUM1 = 0xFF + high1 + low1;
										int s2_D1_0[] = { 0xF6, 0X09, high1, low1,
												CHECK_SUM1 };
										SendData(s2_D1_0, s2_D1_0.length);
										Log.w("BT_SSSSSS",
												"------------------------- 51 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 52 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 4:
							// Program 4 sends only the time frame on MachineCode 1 and 4.
							if (MachineCode == 1 || MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length);
								Log.w("BT_SSSSSS",
										"------------------------- 62 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 2 || MachineCode == 3) {
									int p3[] = { 0XF6, 0X03, PROGRAM, PROGRAM + 0xF9 };
									SendData(p3, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 69 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 70 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 71 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 72 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 5) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 73 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 74 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 75 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 76 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM3 = PROFILE + 0xFA;
									int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
									SendData(s8_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 77 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 4){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 63 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else if(PROGRAM == 4){
										// Program byte 4 gives checksum 0xFD; the rest matches
										// program 3.
										int p3[] = { 0XF6, 0X03, 0X04, 0XFD };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 64 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length);
										Log.w("BT_SSSSSS",
												"------------------------- 65 ------------------------------");
										Thread.sleep(600);
										int high2 = DISTANCE >> 8;
										int low2 = DISTANCE & 0xFF;
										int CHECK_SUM_D2 = 0xFE + high2 + low2;
										int s2_D2_0[] = { 0xF6, 0X08, high2, low2,
												CHECK_SUM_D2 };
										SendData(s2_D2_0, s2_D2_0.length);
										Log.w("BT_SSSSSS",
												"------------------------- 66 ------------------------------");
										Thread.sleep(600);
										int high1 = CALORIES >> 8;
										int low1 = CALORIES & 0xFF;
										int CHECK_SUM1 = 0xFF + high1 + low1;
										int s2_D1_0[] = { 0xF6, 0X09, high1, low1,
												CHECK_SUM1 };
										SendData(s2_D1_0, s2_D1_0.length);
										Log.w("BT_SSSSSS",
												"------------------------- 67 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 68 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 5:
							// Program 5 adds a PULSE_TARGET frame for MachineCode 2 and 3 and for
							// the PT20.
							if (MachineCode == 1 || MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length);
								Log.w("BT_SSSSSS",
										"------------------------- 78 ------------------------------");
								Thread.sleep(600);
							} else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 2 || MachineCode == 3) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 84 ------------------------------");
									Thread.sleep(600);
									// 0xF6 + 0x05 = 0xFB, so PULSE_TARGET 120 gives 371, sent as
									// 0x73.
									int CHECK_SUM_D6 = (PULSE_TARGET + 0xFB);
									int s2_D6_0[] = { 0xF6, 0x05, PULSE_TARGET, CHECK_SUM_D6 };
									SendData(s2_D6_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 85 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 5) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 86 ------------------------------");
									Thread.sleep(600);
									int high1 = CALORIES >> 8;
									int low1 = CALORIES & 0xFF;
									int CHECK_SUM1 = 0xFF + high1 + low1;
									int s2_D1_0[] = { 0xF6, 0X09, high1, low1, CHECK_SUM1 };
									SendData(s2_D1_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 87 ------------------------------");
									Thread.sleep(600);
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2, CHECK_SUM_D2 };
									SendData(s2_D2_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 88 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 89 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM3 = PROFILE + 0xFA;
									int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
									SendData(s8_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 90 ------------------------------");
									Thread.sleep(600);
								}
							} else {//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 5){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 79 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else if(PROGRAM == 5){
										// 0xF6 + 0x03 + 0x05 = 0xFE.
										int s18[] = { 0XF6, 0X03, 0X05, 0XFE };
										SendData(s18, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 80 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length);
										Log.w("BT_SSSSSS",
												"------------------------- 81 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM_D6 = (PULSE_TARGET + 0xFB);
										int s2_D6_0[] = { 0xF6, 0x05, PULSE_TARGET, CHECK_SUM_D6 };
										SendData(s2_D6_0, s2_D6_0.length);
										Log.w("BT_SSSSSS",
												"------------------------- 82 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 83 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 6:
							// Program 6 sends only the time frame on MachineCode 1, 2 and 3.
							// MachineCode 4 gets zero time, dis_num, SPEED and REPEAT frames, and
							// MachineCode 5 gets the incline frame.
							if (MachineCode == 1 || MachineCode == 2 || MachineCode == 3) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length);
								Log.w("BT_SSSSSS",
										"------------------------- 91 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 4) {
									int tem_D4[] = { 0xF6, 0x07, 0x00, 0x00, 0xFD };
									SendData(tem_D4, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 98 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM_D4 = dis_num + 0xFA;
									int s2_D4_0[] = { 0xF6, 0x04, dis_num, CHECK_SUM_D4 };
									SendData(s2_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 99 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM_SP = SPEED + 259;
									int s2_SP_0[] = { 0xF6, 0x0D, SPEED, CHECK_SUM_SP };
									SendData(s2_SP_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 100 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM_RP = REPEAT + 260 + SET;
									int s2_RP_0[] = { 0xF6, 0x0E, REPEAT, SET, CHECK_SUM_RP };
									SendData(s2_RP_0, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 101 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 5) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 102 ------------------------------");
									Thread.sleep(600);
									// 0xF6 + 0x14 = 266, so with all ten inclines at 0 the sum is
									// 266, sent as 0x0A.
									int conan = incline_1+266+incline_2+incline_3+incline_4+incline_5+incline_6+incline_7+incline_8+incline_9+incline_10;
									int y16[] = { 0XF6, 0X14, incline_1, incline_2,
											incline_3, incline_4, incline_5, incline_6,
											incline_7, incline_8, incline_9, incline_10,
											conan };
									SendData(y16, 13);
									Log.w("BT_SSSSSS",
											"------------------------- 103 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 104 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM3 = PROFILE + 0xFA;
									int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
									SendData(s8_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 105 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								// Unlike program 2, program 6 on the PT20 polls while started
								// without rechecking PROGRAM, and its setup sends a zero time
								// frame instead of MIN_SEN.
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 92 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else{
										// 0xF6 + 0x03 + 0x06 = 0xFF, the last program number whose
										// checksum fits a byte without wrapping.
										int p3[] = { 0XF6, 0X03, 0X06, 0XFF };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 93 ------------------------------");
										Thread.sleep(600);
										
										int s2_GD_1[] = { 0xF6, 0x07, 0X00, 0X00,
												0XFD };
										SendData(s2_GD_1, s2_GD_1.length);
										Log.w("BT_SSSSSS",
												"------------------------- 94 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM_D4 = dis_num + 0xFA;
										int s2_D4_0[] = { 0xF6, 0x04, dis_num, CHECK_SUM_D4 };
										SendData(s2_D4_0, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 95 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM_SP = SPEED + 259;
										int s2_SP_0[] = { 0xF6, 0x0D, SPEED, CHECK_SUM_SP };
										SendData(s2_SP_0, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 96 ------------------------------");
										Thread.sleep(600);
									
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 97 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 7:
							// Program 7 on MachineCode 1 and 4 sends zero time, dis_num and SPEED.
							// MachineCode 2 and 3 send only time, and 5 and 6 send time and
							// PULSE_TARGET.
							if (MachineCode == 1 || MachineCode == 4) {
								int tem_D4[] = { 0xF6, 0x07, 0x00, 0x00, 0xFD };
								SendData(tem_D4, 5);
								Log.w("BT_SSSSSS",
										"------------------------- 106 ------------------------------");
								Thread.sleep(600);
								int CHECK_SUM_D4 = dis_num + 0xFA;
								int s2_D4_0[] = { 0xF6, 0x04, dis_num, CHECK_SUM_D4 };
								SendData(s2_D4_0, 4);
								Log.w("BT_SSSSSS",
										"------------------------- 107 ------------------------------");
								Thread.sleep(600);
								int CHECK_SUM_SP = SPEED + 259;
								int s2_SP_0[] = { 0xF6, 0x0D, SPEED, CHECK_SUM_SP };
								SendData(s2_SP_0, 4);
								Log.w("BT_SSSSSS",
										"------------------------- 108 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 2 || MachineCode == 3) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 116 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 5 || MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 117 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM_D6 = (PULSE_TARGET + 0xFB);
									int s2_D6_0[] = { 0xF6, 0x05, PULSE_TARGET, CHECK_SUM_D6 };
									SendData(s2_D6_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 118 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 7){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 109 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else{
										// 0x100 is the full sum 0xF6 + 0x03 + 0x07; SendData keeps
										// its low byte, 0x00.
										int p3[] = { 0XF6, 0X03, 0X07, 0X100 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 110 ------------------------------");
										Thread.sleep(600);
										
										int s2_GD_1[] = { 0xF6, 0x07, 0X00, 0X00,
												0XFD };
										SendData(s2_GD_1, s2_GD_1.length);
										Log.w("BT_SSSSSS",
												"------------------------- 111 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM_D4 = dis_num + 0xFA;
										int s2_D4_0[] = { 0xF6, 0x04, dis_num, CHECK_SUM_D4 };
										SendData(s2_D4_0, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 112 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM_SP = SPEED + 259;
										int s2_SP_0[] = { 0xF6, 0x0D, SPEED, CHECK_SUM_SP };
										SendData(s2_SP_0, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 113 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM_RP = REPEAT + 260 + SET;
										int s2_RP_0[] = { 0xF6, 0x0E, REPEAT, SET, CHECK_SUM_RP };
										SendData(s2_RP_0, 5);
										Log.w("BT_SSSSSS",
												"------------------------- 114 ------------------------------");
										Thread.sleep(600);
										
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 115 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 8:
							// Program 8 on MachineCode 1 sends zero time followed by calories.
							if (MachineCode == 1) {
								int tem_D4[] = { 0xF6, 0x07, 0x00, 0x00, 0xFD };
								SendData(tem_D4, 5);
								Log.w("BT_SSSSSS",
										"------------------------- 119 ------------------------------");
								Thread.sleep(600);
								
								int high1 = CALORIES >> 8;
								int low1 = CALORIES & 0xFF;
								int CHECK_SUM1 = 0xFF + high1 + low1;
								int s2_D1_0[] = { 0xF6, 0X09, high1, low1,
										CHECK_SUM1 };
								SendData(s2_D1_0, s2_D1_0.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 120 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 2 || MachineCode == 3 || MachineCode == 4) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 125 ------------------------------");
									Thread.sleep(600);
								} else if (MachineCode == 6) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 126 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM3 = PROFILE + 0xFA;
									int s8_D4_0[] = { 0xF6, 0X04, PROFILE, CHECK_SUM3 };
									SendData(s8_D4_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 127 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 8){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 121 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else if(PROGRAM == 8){
										// 0x101 goes out as 0x01.
										int p3[] = { 0XF6, 0X03, 0X08, 0X101 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 122 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 123 ------------------------------");
										Thread.sleep(600);
										
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 124 ------------------------------");
										Thread.sleep(600);	
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 9:
							// Program 9 on MachineCode 1 and 4 sends time, then all ten inclines,
							// then all ten speeds.
							if (MachineCode == 1 || MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 128 ------------------------------");
								Thread.sleep(600);
								
								// 0xF6 + 0x13 = 265 is folded into the sum of the ten inclines.
								int conan = incline_1+265+incline_2+incline_3+incline_4+incline_5+incline_6+incline_7+incline_8+incline_9+
										incline_10;
								int y15[] = { 0XF6, 0X13, incline_1, incline_2,
										incline_3, incline_4, incline_5, incline_6,
										incline_7, incline_8, incline_9, incline_10,
										conan };
								SendData(y15, y15.length);
								Log.w("BT_SSSSSS",
										"------------------------- 129 ------------------------------");
								Thread.sleep(600);
								
								// 0xF6 + 0x12 = 264, and the ten default speeds of 50 bring the
								// sum to 764, sent as 0xFC.
								int conan2 = speed_1+264+speed_2+speed_3+speed_4+speed_5+speed_6+speed_7+speed_8+speed_9+
										speed_10;
								int y14[] = { 0XF6, 0X12, speed_1, speed_2,
										speed_3, speed_4, speed_5, speed_6,
										speed_7, speed_8, speed_9, speed_10,
										conan2 };
								SendData(y14, y14.length);
								Log.w("BT_SSSSSS",
										"------------------------- 130 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode != 7 && !COMMON.IS_NEW_Agreement) {
								if (MachineCode == 2 || MachineCode == 3) {
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00, CHECK_SUM };
									SendData(s2_GD_1, 5);
									Log.w("BT_SSSSSS",
											"------------------------- 137 ------------------------------");
									Thread.sleep(600);
								}
							}
							else {//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 9){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 131 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else{
										// Program byte 9 gives checksum 0x102, sent as 0x02. The
										// PT20 setup for this program also carries both ten-value
										// frames.
										int p3[] = { 0XF6, 0X03, 0X09, 0X102 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 132 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 133 ------------------------------");
										Thread.sleep(600);
										
										int conan = incline_1+265+incline_2+incline_3+incline_4+incline_5+incline_6+incline_7+incline_8+incline_9+
												incline_10;
										int y15[] = { 0XF6, 0X13, incline_1, incline_2,
												incline_3, incline_4, incline_5, incline_6,
												incline_7, incline_8, incline_9, incline_10,
												conan };
										SendData(y15, y15.length);
										Log.w("BT_SSSSSS",
												"------------------------- 134 ------------------------------");
										Thread.sleep(600);
										
										int conan2 = speed_1+264+speed_2+speed_3+speed_4+speed_5+speed_6+speed_7+speed_8+speed_9+
												speed_10;
										int y14[] = { 0XF6, 0X12, speed_1, speed_2,
												speed_3, speed_4, speed_5, speed_6,
												speed_7, speed_8, speed_9, speed_10,
												conan2 };
										SendData(y14, y14.length);
										Log.w("BT_SSSSSS",
												"------------------------- 135 ------------------------------");
										Thread.sleep(600);
										
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 136 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 10:
							// Program 10 sends time on MachineCode 1, 2 and 3 and adds
							// PULSE_TARGET on MachineCode 1; MachineCode 4 sends both.
							if (MachineCode == 1 || MachineCode == 2 || MachineCode == 3) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 138 ------------------------------");
								Thread.sleep(600);
								if (MachineCode == 1) {
									int CHECK_SUM_D6 = (PULSE_TARGET + 0xFB);
									int s2_D6_0[] = { 0xF6, 0x05, PULSE_TARGET, CHECK_SUM_D6 };
									SendData(s2_D6_0, 4);
									Log.w("BT_SSSSSS",
											"------------------------- 139 ------------------------------");
									Thread.sleep(600);
								}
							} 
							else if (MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 140 ------------------------------");
								Thread.sleep(600);
								int CHECK_SUM_D6 = (PULSE_TARGET + 0xFB);
								int s2_D6_0[] = { 0xF6, 0x05, PULSE_TARGET, CHECK_SUM_D6 };
								SendData(s2_D6_0, 4);
								Log.w("BT_SSSSSS",
										"------------------------- 141 ------------------------------");
								Thread.sleep(600);
							}
							else if (MachineCode == 7 || COMMON.IS_NEW_Agreement) {//PT20
								// From program 10 on, the PT20 branch is tested directly with
								// MachineCode 7 or the new-protocol flag, so MachineCode 5 and 6
								// on the old protocol get no frames for these programs.
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 10){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 142 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else{
										// 0xF6 + 0x03 + 0x0A = 0x103, sent as 0x03.
										int p3[] = { 0XF6, 0X03, 0X0A, 0X103 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 143 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 144 ------------------------------");
										Thread.sleep(600);
										
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 145 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 11:
							// Program 11 sends only the time frame on MachineCode 2, 3 and 4.
							if (MachineCode == 2 || MachineCode == 3 || MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 146 ------------------------------");
								Thread.sleep(600);
							}else if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 11){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 147 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else{
										// 0x104 goes out as 0x04.
										int p3[] = { 0XF6, 0X03, 0X0B, 0X104 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 148 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 149 ------------------------------");
										Thread.sleep(600);
										
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 150 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 12:
							// Program 12 sends time on MachineCode 4; MachineCode 2 and 3 add the
							// ten inclines and the ten speeds.
							if (MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 151 ------------------------------");
								Thread.sleep(600);
							} 
							else if (MachineCode == 2 || MachineCode == 3) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 152 ------------------------------");
								Thread.sleep(600);
								
								int conan = incline_1+265+incline_2+incline_3+incline_4+incline_5+incline_6+incline_7+incline_8+incline_9+
										incline_10;
								int y15[] = { 0XF6, 0X13, incline_1, incline_2,
										incline_3, incline_4, incline_5, incline_6,
										incline_7, incline_8, incline_9, incline_10,
										conan };
								SendData(y15, y15.length);
								Log.w("BT_SSSSSS",
										"------------------------- 153 ------------------------------");
								Thread.sleep(600);
								
								int conan2 = speed_1+264+speed_2+speed_3+speed_4+speed_5+speed_6+speed_7+speed_8+speed_9+
										speed_10;
								int y14[] = { 0XF6, 0X12, speed_1, speed_2,
										speed_3, speed_4, speed_5, speed_6,
										speed_7, speed_8, speed_9, speed_10,
										conan2 };
								SendData(y14, y14.length);
								Log.w("BT_SSSSSS",
										"------------------------- 154 ------------------------------");
								Thread.sleep(600);
							}
							else if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start) {
									if(PROGRAM == 12){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 155 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END){
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;
									else{
										int p3[] = { 0XF6, 0X03, 0X0C, 0X105 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 156 ------------------------------");
										Thread.sleep(600);
										
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 157 ------------------------------");
										Thread.sleep(600);
										
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 158 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 13:
							// Program 13 sends time on MachineCode 4, and the PT20 setup adds
							// PROFILE.
							if (MachineCode == 4) {
								int CHECK_SUM = (MIN_SEN + 0xFD);
								int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
										CHECK_SUM };
								SendData(s2_GD_1, s2_GD_1.length); 
								Log.w("BT_SSSSSS",
										"------------------------- 159 ------------------------------");
								Thread.sleep(600);
							}
							else if (MachineCode == 3) {
								// MachineCode 3 gets a zero time frame instead of MIN_SEN.
								int s2_GD_1[] = { 0xF6, 0x07, 0x00, 0X00,
										0xFD };
								SendData(s2_GD_1, s2_GD_1.length);
								Log.w("BT_SSSSSS",
										"------------------------- 160 ------------------------------");
								Thread.sleep(600);
							} 
							else if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									if(PROGRAM == 13){
										int s8[] = { 0xf3, 0x21, 0x14 };
										SendData(s8, s8.length);
										Log.w("BT_SSSSSS",
												"------------------------- 161 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X0D, 0X106 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 162 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 163 ------------------------------");
										Thread.sleep(600);
										
										// PROFILE 1 gives 0xFA + 1 = 0xFB.
										int CHECK_SUM3 = PROFILE + 0xFA;
										int s8_D4_0[] = { 0xF6, 0X04, PROFILE,
												CHECK_SUM3 };
										SendData(s8_D4_0, s8_D4_0.length);
										Log.w("BT_SSSSSS",
												"------------------------- 164 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 165 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 14:
							// Program 14 on the PT20 has no END test. When not started and not on
							// the report page, it sends its setup each pass, even after END.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 166 ------------------------------");
									Thread.sleep(600);
								}
								else if(COMMON.PageNow == COMMON.ReportPage)
									PT20_Status = PT20_END;								
								else{
									int p3[] = { 0XF6, 0X03, 0X0E, 0X107 };
									SendData(p3, p3.length);
									Log.w("BT_SSSSSS",
											"------------------------- 167 ------------------------------");
									Thread.sleep(600);
									int CHECK_SUM = (MIN_SEN + 0xFD);
									int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
											CHECK_SUM };
									SendData(s2_GD_1, s2_GD_1.length); 
									Log.w("BT_SSSSSS",
											"------------------------- 168 ------------------------------");
									Thread.sleep(600);
									int s17[] = { 0xF3, 0x06, 0xF9 };
									SendData(s17, 3);
									Log.w("BT_SSSSSS",
											"------------------------- 169 ------------------------------");
									Thread.sleep(600);
								}

							}

							break;
						case 15:
							// Program 15 on MachineCode 4 sends a distance frame only when
							// DISTANCE is above 0, then the map inclines in packets.
							if (MachineCode == 4) {
								if (DISTANCE > 0) {
									int high2 = DISTANCE >> 8;
									int low2 = DISTANCE & 0xFF;
									int CHECK_SUM_D2 = 0xFE + high2 + low2;
									int s2_D2_0[] = { 0xF6, 0X08, high2, low2,
											CHECK_SUM_D2 };
									SendData(s2_D2_0, s2_D2_0.length);
									Log.w("BT_SSSSSS",
											"------------------------- 170 ------------------------------");
									Thread.sleep(600);
								}
								// 每10點坡度為一包，點數四捨五入
								int packets = Google_Map.points % 10 >= 5 ? Google_Map.points / 10 + 1
										: Google_Map.points / 10;
								// packets is Google_Map.points divided by 10 and rounded half up:
								// 47 points give 5 packets and 43 give 4. Packet p sends
								// map_incline[10p] through [10p+9], so 20 packets reach the end of
								// the 200-entry array.
								for (int p = 0; p < packets && packets > 0; p++) {
									// The second byte numbers the packets: p 0 to 15 give 0x30 to
									// 0x3F, and from p 16 on it is 0x40 plus p mod 16, so p 17
									// gives 0x41.
									int code = (p / 16 >= 1 ? p % 16 + 0x40 : p % 16 + 0x30) & 0xFF;
									int base = p * 10;
									// The checksum starts from the code plus 0xF6 and adds all ten
									// values, matching the sum rule of the other frames.
									int checksum = code + 0xF6;
									for (int j = 0; j < 10; j++)
										checksum += map_incline[base + j];
									int map[] = { 0xF6, code, map_incline[base], map_incline[base + 1],
											map_incline[base + 2], map_incline[base + 3],
											map_incline[base + 4], map_incline[base + 5],
											map_incline[base + 6], map_incline[base + 7],
											map_incline[base + 8], map_incline[base + 9], checksum };
									SendData(map, 13);
									Log.w("BT_SSSSSS",
											"------------------------- 171 ------------------------------");
									Thread.sleep(600);
								}

							} else if (MachineCode == 7
									||COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 172 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										// Program byte 0x0F gives sum 0x108, sent as 0x08.
										int p3[] = { 0XF6, 0X03, 0X0F, 0X108 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 173 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 174 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 175 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 16:
							// Programs 16 to 23 on the PT20 follow program 2's pattern with time
							// as the only target. The checksum is the program byte plus 0xF9, so
							// 0x10 gives 0x109, sent as 0x09.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 176 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X10, 0X109 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 177 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 178 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 179 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 17:
							// Program byte 0x11 gives checksum 0x10A, sent as 0x0A.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 180 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X11, 0X10A };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 181 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 182 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 183 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 18:
							// Program byte 0x12 gives checksum 0x10B, sent as 0x0B.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 184 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X12, 0X10B };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 185 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 186 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 187 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 19:
							// Program byte 0x13 gives checksum 0x10C, sent as 0x0C.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 188 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X13, 0X10C };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 189 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 190 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 191 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 20:
							// Program byte 0x14 gives checksum 0x10D, sent as 0x0D.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 192 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X14, 0X10D };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 193 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 194 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 195 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 21:
							// Program byte 0x15 gives checksum 0x10E, sent as 0x0E.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 196 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X15, 0X10E };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 197 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 198 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 199 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 22:
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 200 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									// Only this program logs the status and page values before the
									// report-page test.
									Log.w("BT_TTTTT","------ PT20_Status = "+PT20_Status+"   PT20_END = "+PT20_END+"----");
									Log.w("BT_TTTTT","------ COMMON.PageNow = "+COMMON.PageNow+"   COMMON.ReportPage = "+COMMON.ReportPage+"----");
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;	
									else{
										int p3[] = { 0XF6, 0X03, 0X16, 0X10F };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 201 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 202 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 203 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 23:
							// Program byte 0x17 gives checksum 0x110, sent as 0x10.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 204 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X17, 0X110 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 205 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM = (MIN_SEN + 0xFD);
										int s2_GD_1[] = { 0xF6, 0x07, MIN_SEN, 0X00,
												CHECK_SUM };
										SendData(s2_GD_1, s2_GD_1.length); 
										Log.w("BT_SSSSSS",
												"------------------------- 206 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 207 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						case 24:
							// Program 24 on the PT20 sends zero time, dis_num and SPEED instead of
							// MIN_SEN. Programs 6, 7 and 24 also keep polling in warm-up and
							// cool-down, below.
							if(MachineCode == 7 || COMMON.IS_NEW_Agreement){//PT20
								if (PT20_Status == PT20_Start)
								{
									int s8[] = { 0xf3, 0x21, 0x14 };
									SendData(s8, s8.length);
									Log.w("BT_SSSSSS",
											"------------------------- 208 ------------------------------");
									Thread.sleep(600);
								}
								else if (PT20_Status != PT20_END)
								{
									if(COMMON.PageNow == COMMON.ReportPage)
										PT20_Status = PT20_END;								
									else{
										int p3[] = { 0XF6, 0X03, 0X18, 0X111 };
										SendData(p3, p3.length);
										Log.w("BT_SSSSSS",
												"------------------------- 209 ------------------------------");
										Thread.sleep(600);
										int s78[] = { 0XF6, 0X07, 0X00, 0X00, 0XFD };
										SendData(s78, s78.length);
										Log.w("BT_SSSSSS",
												"------------------------- 210 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM_D4 = dis_num + 0xFA;
										int s2_D4_0[] = { 0xF6, 0x04, dis_num, CHECK_SUM_D4 };
										SendData(s2_D4_0, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 211 ------------------------------");
										Thread.sleep(600);
										int CHECK_SUM_SP = SPEED + 259;
										int s2_SP_0[] = { 0xF6, 0x0D, SPEED, CHECK_SUM_SP };
										SendData(s2_SP_0, 4);
										Log.w("BT_SSSSSS",
												"------------------------- 212 ------------------------------");
										Thread.sleep(600);
										int s17[] = { 0xF3, 0x06, 0xF9 };
										SendData(s17, 3);
										Log.w("BT_SSSSSS",
												"------------------------- 213 ------------------------------");
										Thread.sleep(600);
									}
								}
								else if (COMMON.PageNow == COMMON.ProgramPage)
									PT20_Status = PT20_Standby;
							}
							break;
						// Any other PROGRAM value, including the initial 0, sends no setup frames.
						default:
							break;
						} // endswitch(PROGRAM)

					}
					else if (PT20_Status == PT20_Start && COMMON.IS_NEW_Agreement)
					{
						// Reached only when the idle branch did not run. On the new protocol,
						// being started means polling for data on each pass.
						int s8[] = { 0xf3, 0x21, 0x14 };
						SendData(s8, s8.length);
						Log.w("BT_SSSSSS",
								"------------------------- 214 ------------------------------");
						Thread.sleep(600);
					}
					else if (PT20_Status == PT20_END && COMMON.IS_NEW_Agreement)
					{
						// After END on the new protocol, the list page resets the program
						// selection and time, the program page asks for state, and any other page
						// gets the profile again.
						if(COMMON.PageNow == COMMON.ListPage){
							int p3[] = { 0XF6, 0X03, 0X00, 0XF9 };
							SendData(p3, p3.length);
							Log.w("BT_SSSSSS",
									"------------------------- 215 ------------------------------");
							Thread.sleep(600);
							int s78[] = { 0XF6, 0X07, 0X00, 0X00, 0XFD };
							SendData(s78, s78.length);
							Log.w("BT_SSSSSS",
									"------------------------- 216 ------------------------------");
							Thread.sleep(600);
						}
						else if(COMMON.PageNow == COMMON.ProgramPage){
							int s17[] = { 0xF3, 0x06, 0xF9 };
							SendData(s17, 3);
							Log.w("BT_SSSSSS",
									"------------------------- 217 ------------------------------");
							Thread.sleep(600);
						}else{
							weight = user.getInt("WEIGHT", 80);
							
							int WEIGHT_Hi_Byte = weight >> 8;
							int WEIGHT_Lo_Byte = weight & 0xFF;

							AGE = calendar.get(Calendar.YEAR)
									- user.getInt("YEAR", 1985);
							UNIT = user.getInt("UNIT", 170);
							int CheckSum = 0xf6 + 0x20 + WEIGHT_Hi_Byte
									+ WEIGHT_Lo_Byte + AGE + UNIT;
							int s2[] = { 0xf6, 0x20, UNIT, WEIGHT_Hi_Byte,
									WEIGHT_Lo_Byte, AGE, CheckSum };
							SendData(s2, s2.length);
							Log.w("BT_SSSSSS",
									"------------------------- 218 ------------------------------");
							Thread.sleep(600);	

						}
					}else if(PT20_Status == PT20_Pause && COMMON.IS_NEW_Agreement 
							&& !ChoiceProgram && !state_){
						// While paused on the new protocol, each pass requests the type-6 state
						// frame that getData decodes into RUNSTATE and PT20_Status.
						int s17[] = { 0xF3, 0x06, 0xF9 };
						SendData(s17, 3);
						Log.w("BT_SSSSSS",
								"------------------------- 219 ------------------------------");
						Thread.sleep(600);
					}else if(PT20_Status == PT20_WarmUp && COMMON.IS_NEW_Agreement){
						// Only programs 6, 7 and 24 poll for data during warm-up and, in the next
						// branch, cool-down.
						if(PROGRAM == 7 || PROGRAM == 24 || PROGRAM == 6){
							int s8[] = { 0xf3, 0x21, 0x14 };
							SendData(s8, s8.length);
							Log.w("BT_SSSSSS",
									"------------------------- 220 ------------------------------");
							Thread.sleep(600);
						}
					}
					else if(PT20_Status == PT20_CoolDown && COMMON.IS_NEW_Agreement
							&& (PROGRAM == 7 || PROGRAM == 24 || PROGRAM == 6)){
						int s8[] = { 0xf3, 0x21, 0x14 };
						SendData(s8, s8.length);
						Log.w("BT_SSSSSS",
								"------------------------- 221 ------------------------------");
						Thread.sleep(600);
					}

					// Ends the pass. Once RUNSTATE is START, the old protocol stops this thread,
					// and getData starts a new one on standby. The new protocol keeps polling
					// unless the link has dropped.
					if (RUNSTATE == START && APP_send.isAlive() == true) {
						if(!COMMON.IS_NEW_Agreement){
							APP_send.interrupt();
							return;
						}else{
							if(CONNECTSTATE == NOT_CONNECT){
								APP_send.interrupt();
								Log.d("TAG", "call dis connect");
								return ;
							}
						}
					}
				} while (CONNECTSTATE != NOT_CONNECT);// End Send While
				// The loop ended because CONNECTSTATE became NOT_CONNECT. The interrupt only flags
				// this thread, which then finishes.
				APP_send.interrupt();
				Log.d("TAG", "call dis connect");

			} catch (InterruptedException e) {
				// An interrupt during any sleep, from getData or close, ends the thread here.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
