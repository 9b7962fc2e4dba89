/*
 * Shows the workout history stored in the SQLite table user, newest row first, by copying its
 * columns into parallel static lists that MyAdapter draws with a year/month header wherever the
 * month changes. A tap records the chosen row in static fields and sets click; WaitThread checks
 * that flag every 500 ms, then opens History_Report and finishes this screen. A long press asks
 * for confirmation, then delete removes the row's report image and database row and reloads every
 * list. A QR scan whose text parses as JSON is kept in static fields before Set_import_history is
 * started.
 */
package com.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.pt20.Set_import_history;
import com.steelflex.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class History extends Activity implements View.OnClickListener {
	private ListView data_list;
	private MyAdapter adapter = null;
	private Action_Log_Helper helper = null;
	private SQLiteDatabase DB;
	private Cursor cursor;

	private IntentIntegrator scanIntegrator;
	/**
	 * Filled by onActivityResult with the raw scan text and its parsed JSON just before
	 * Set_import_history is started.
	 */
	public static JSONObject jsonObject;
	public static String SCANContent;

	/**
	 * Copied from the tapped row in onItemClick, before WaitThread opens the report screen.
	 */
	public static int YEAR, MONTH, DAY;
	public static String TIME;
	public static String MINUTE;
	/**
	 * Set by a tap; WaitThread polls it to leave for History_Report, and getView uses it with id
	 * to highlight the tapped row.
	 */
	public boolean click = false;
	/**
	 * True only while the delete dialog is open; getView highlights row delete_id, and both dialog
	 * buttons clear it.
	 */
	public boolean long_click = false;

	private String imageInSD = "", imageTime = "";
	public static String minute;

	// 存放 資料的 陣列
	public static ArrayList<Integer> year = new ArrayList<Integer>();
	/**
	 * Parallel lists with year: index i in every list is the same database row, and that index is
	 * also the ListView position, newest first. They are static, so initial must clear them before
	 * each reload or rows would be duplicated.
	 */
	public static ArrayList<Integer> month = new ArrayList<Integer>();
	public static ArrayList<Integer> day = new ArrayList<Integer>();
	public static ArrayList<String> time = new ArrayList<String>();
	public static ArrayList<String> program_name = new ArrayList<String>();
	public static ArrayList<String> product_code = new ArrayList<String>();
	public static ArrayList<Integer> program_num = new ArrayList<Integer>();
	/**
	 * Database id for each list position, which maps a tapped or long-pressed position to the row
	 * to report on or delete.
	 */
	private ArrayList<Integer> userListId = new ArrayList<Integer>();
	/**
	 * id is the tapped position, delete_id the long-pressed one, count the number of rows loaded
	 * (the adapter's row count), choice_data the database id of the tapped row.
	 */
	public static int id = 0, delete_id = 0, count = 0, count_num = 0,
			choice_data = 0, data_count = 0;
	/**
	 * Display size in pixels, set in onCreate before set_parms and scale use it.
	 */
	public static int width = 0, height = 0;
	public static boolean is_QRCode = false;
	// Layout Views
	private RelativeLayout layout;
	/**
	 * Static bitmaps: background and title_image are decoded and scaled once and reused by later
	 * instances, while qr_image is decoded on every set_parms call.
	 */
	private static ImageView title_bg, qr_bg;
	private static Bitmap background, title_image, qr_image;
	/**
	 * Reassigned on every getView call, so they only point at the views of the row built most
	 * recently.
	 */
	private static TextView month_text, month_day, time_text, machine_text,
			program_text;
	public WaitThread wait = new WaitThread();

	/**
	 * Drawable ids that getItem returns by list position.
	 */
	private int[] mode = { R.drawable.manual, R.drawable.interval,
			R.drawable.lsd, R.drawable.walking, R.drawable.running,
			R.drawable.weight_loss, R.drawable.cardio,R.drawable.set_calories, R.drawable.custom, R.drawable.hrc };

	/**
	 * Request code sent with the camera permission request and matched again in
	 * onRequestPermissionsResult.
	 */
	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;

	/**
	 * Runs a MAX(id) query on user, then returns the name of every table listed in sqlite_master.
	 * The do/while reads the first row without checking moveToFirst; it finds at least one row
	 * because the earlier query on user succeeded.
	 */
	public ArrayList<Object> listTables() {
		ArrayList<Object> ret = new ArrayList<Object>();
		String sql = "SELECT MAX(id) FROM user";
		 Cursor mCur = DB.rawQuery(sql, null);
		  mCur.moveToFirst();
		 
		  mCur.getInt(0);
		  mCur.close();

		sql = "SELECT name FROM sqlite_master WHERE type='table'";
		mCur = DB.rawQuery(sql, null);
		mCur.moveToFirst();

		// .db所有表
		do {
			ret.add(mCur.getString(mCur.getColumnIndex("name")));
		} while (mCur.moveToNext());
		mCur.close();

		return ret;

	}
	
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // 設定沒有標題
  requestWindowFeature(Window.FEATURE_NO_TITLE);
   // These flags and the no-title request are applied before setContentView; requestWindowFeature
   // throws if called after content is set.
   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    WindowManager.LayoutParams.FLAG_FULLSCREEN);

   getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  // 設定為全螢幕，就是沒有狀態列
  setContentView(R.layout.history);
  width = getWindowManager().getDefaultDisplay().getWidth();
  height = getWindowManager().getDefaultDisplay().getHeight();
  
  // The lists are static and keep rows from an earlier instance, so they are emptied before this
  // load.
  initial();
  
  // 建立或開啟資料庫
  helper = new Action_Log_Helper(this);

  // Kept in DB for listTables, delete and deleteTitle.
  DB = helper.getReadableDatabase();
  
  listTables();

  // Ordered by id descending, so position 0 is the highest id.
  cursor = DB
    .rawQuery(
      "select YEAR, MONTH, DAY, TIME, PROGRAM_NAME, PROGRAM_NUM, PRODUCT_CODE, id from user order by id desc",
      null);
  count = cursor.getCount();

  // 此為 Data 顯示在 listView 上的程式
  if (cursor.moveToFirst()) {
   // Rows are copied only when the first row's YEAR is not null; the loop walks each row by count
   // with moveToNext.
   if (!cursor.isNull(0)) {
    for (int i = 0; i < cursor.getCount(); i++) {
   
     // 拿取當年月日與時間
     year.add(cursor.getInt(0));
     month.add(cursor.getInt(1));
     day.add(cursor.getInt(2));
     time.add(cursor.getString(3));
     program_name.add(cursor.getString(4));
     program_num.add(cursor.getInt(5));
     product_code.add(cursor.getString(6));
     userListId.add(cursor.getInt(7));
   
     cursor.moveToNext();
    }
   }
  }

  cursor.close();

  layout = (RelativeLayout) findViewById(R.id.layout);
  title_bg = (ImageView) findViewById(R.id.title_bg);
  qr_bg = (ImageView) findViewById(R.id.qr_bg);
  data_list = (ListView) findViewById(R.id.Data_List);

  // set_parms needs the layout measured, so it waits for the first layout pass; removing the
  // listener makes it run once.
  ViewTreeObserver vto = layout.getViewTreeObserver();
  vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
   @Override
   public void onGlobalLayout() {
    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    set_parms();
   }
  });

  adapter = new MyAdapter(this);
  data_list.setAdapter(adapter);
  data_list.setVerticalScrollBarEnabled(false);
  data_list.setDividerHeight(3);
  data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
     long rowId) {
    // The position is also an index into the parallel lists, because the adapter draws them in the
    // same order.
    id = position;

    // 取得User_id
   
    choice_data = userListId.get(id);

    YEAR = year.get(id);
    MONTH = month.get(id);
    DAY = day.get(id);
    TIME = time.get(id);

    // WaitThread sees this within about 500 ms and opens the report; the redraw highlights the row
    // first.
    click = true;
    adapter.notifyDataSetChanged();

   }
  });
   
  data_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view,
     int position, long rowId) {
    // Remembered for delete, which runs only if the dialog is confirmed.
    delete_id = position;
    long_click = true;

    adapter.notifyDataSetChanged();
    showdialog(0);

    return true;
   }
  });

  // Thread.start throws IllegalThreadStateException if the thread was already started.
  if (!wait.isAlive()) {
   wait.start();
  }
   
   // Camera permission is requested each time the screen is created.
   askPermission_read();
   
 }

 // 重設不需要重覆更改的變數值
 public void initial() {
  // Resets the position indexes and counts to 0 and empties every parallel list, userListId
  // included.
  id = 0;
  delete_id = 0;
  count = 0;
  count_num = 0;
  choice_data = 0;
  data_count = 0;
  year.clear();
  month.clear();
  day.clear();
  time.clear();
  product_code.clear();
  program_name.clear();
  program_num.clear();
  userListId.clear();
 }

 // 要砍掉的id
 public boolean deleteTitle(int user_id) {
  // Builds the WHERE clause from the int id; true when at least one row was removed.
  return DB.delete("user", "id=" + user_id, null) > 0;

 }

 /**
  * Maps delete_id to a database id, deletes the matching report image, deletes the row, then
  * reloads all lists and redraws.
  */
 public void delete() {
  String[] str;
  int str_length, user_id;
  String time_check = "";
  user_id = userListId.get(delete_id);
  DB = helper.getReadableDatabase();

  cursor = DB.rawQuery(
    "select YEAR, MONTH, DAY, TIME from user where id=" + user_id, null);

  if (cursor.moveToFirst()) {
   if (!cursor.isNull(0)) {
        
    // Removes the colons from TIME, so 08:30 becomes 0830. YEAR % 2000 keeps two digits for years
    // 2000 to 2099, so year 15, month 3, day 9 and that time give Report_15_3_9_0830.jpg.
    str = cursor.getString(3).split(":");
    str_length = str.length;
    for (int i = 0; i < str_length; i++) {
     time_check = time_check + str[i];
    }
    imageTime = String.valueOf(cursor.getInt(0) % 2000) + "_"
      + String.valueOf(cursor.getInt(1)) + "_"
      + String.valueOf(cursor.getInt(2)) + "_" + time_check;
    
    // Image path on external storage; the file is deleted only if it exists.
    imageInSD = Environment.getExternalStorageDirectory().getPath()
      + "/steelflex_fitness/Image/Report_" + imageTime + ".jpg";

    File file = new File(imageInSD);
    if (file.exists()) {
     file.delete();
    }
   }
  }

  cursor.close();

  // The row is deleted after its columns were read, because the image name is built from them.
  this.deleteTitle(user_id);

  userListId.remove(delete_id);
  // initial empties the lists and sets delete_id back to 0; the query below rebuilds them from the
  // database so positions match the rows that remain.
  initial();

  cursor = DB
    .rawQuery(
      "select YEAR, MONTH, DAY, TIME, PROGRAM_NAME, PROGRAM_NUM, PRODUCT_CODE, id from user order by id desc",
      null);
  count = cursor.getCount();

  // 此為 Data 顯示在 listView 上的程式
  if (cursor.moveToFirst()) {
   if (!cursor.isNull(0)) {
    for (int i = 0; i < cursor.getCount(); i++) {
     
     // 拿取當年月日與時間
     year.add(cursor.getInt(0));
     month.add(cursor.getInt(1));
     day.add(cursor.getInt(2));
     time.add(cursor.getString(3));
     program_name.add(cursor.getString(4));
     program_num.add(cursor.getInt(5));
     product_code.add(cursor.getString(6));
     userListId.add(cursor.getInt(7));
     
     cursor.moveToNext();
    }
   }
  }

  cursor.close();

  adapter.notifyDataSetChanged();
 }

 // dialog object
 private void showdialog(int i) {
  AlertDialog.Builder dialog = new AlertDialog.Builder(this);

  // Only i == 0 builds a dialog; any other value shows nothing.
  if (i == 0) {
   dialog.setTitle(R.string.his_Notice);
   dialog.setMessage(R.string.his_delete_ask);

   // The yes text sits on the negative button and the no text on the positive one; the handlers,
   // not the button roles, decide what happens.
   dialog.setNegativeButton(R.string.common_yes, new android.content.DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface di, int which) {
     // After delete, clearing long_click and redrawing removes the highlight.
     delete();

     long_click = false;
     di.dismiss();
     adapter.notifyDataSetChanged();
    }
   });
   dialog.setPositiveButton(R.string.common_no,
     new android.content.DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface di, int which) {
       long_click = false;
       di.dismiss();
       adapter.notifyDataSetChanged();
      }
     });

   dialog.create().show();
  }

 }

 Drawable bitmapToDrawable(Bitmap bitmap) {  
         return new BitmapDrawable(bitmap);  
 } 
 // 設定參數
 private void set_parms() {

  // Decoded and scaled only on the first call in the process, then reused.
  if (background == null) {
   background = scale(decodeFile(R.drawable.bg));
  }

  layout.setBackground(bitmapToDrawable(background));

  if (title_image == null) {
   title_image = scale(decodeFile(R.drawable.bg_title_bk_history));
  }

  title_bg.setImageBitmap(title_image);


  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qr_bg.getLayoutParams();
  // Integer division: a 1080-wide screen gives a margin of 1 pixel, a 720-wide one gives 0.
  params.leftMargin = width / 1080;
  params.topMargin = height / 1920;
  qr_bg.setLayoutParams(params);

  qr_image = scale(decodeFile(R.drawable.qrcode));
  qr_bg.setImageBitmap(qr_image);
 }

 /**
  * Scales against a 720x1280 design size; on a 1080x1920 display both factors are 1.5, so a
  * 200x100 bitmap becomes 300x150, with filtering.
  */
 private Bitmap scale(Bitmap bitmap) {
  int w = bitmap.getWidth(), h = bitmap.getHeight();

  Matrix matrix = new Matrix();
  matrix.postScale((float) width / 720, (float) height / 1280);

  return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
 }
 
 /**
  * RGB_565 stores 2 bytes per pixel and drops alpha; the stream is closed in finally even if
  * decoding throws, and an error while closing is ignored.
  */
 public Bitmap decodeFile(int id) {
  BitmapFactory.Options options = new BitmapFactory.Options();
  options.inPreferredConfig = Bitmap.Config.RGB_565;
  options.inPurgeable = true;
  options.inInputShareable = true;
  InputStream is = this.getResources().openRawResource(id);
  try {
   return BitmapFactory.decodeStream(is, null, options);
  } finally {
   try {
    is.close();
   } catch (IOException e) {
   }
  }
 }
 ///////////////////////////////authority///////////////////////////////////////

 private void askPermission_read() {
  // If not yet granted, a rationale dialog is shown first when the system asks for one; otherwise
  // the request is made directly. Cancel does nothing.
  if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

   if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

    new AlertDialog.Builder(this).setMessage(getResIntToString(R.string.permission_camera))
      .setPositiveButton(getResIntToString(R.string.common_ok), new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(History.this,
          new String[]{Manifest.permission.CAMERA},
          MY_PERMISSIONS_REQUEST_READ_CONTACTS);
       }
      }).setNegativeButton(getResIntToString(R.string.common_cancel), new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog, int which) {

     }
    }).show();

   } else {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
      MY_PERMISSIONS_REQUEST_READ_CONTACTS);
   }
  }
 }

 @Override
 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  switch (requestCode) {
   case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
    if (grantResults.length > 0
      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

    } else {

    }
    break;
    

  }
 }


 /**
  * getCount returns the static count, so count and the parallel lists must both be updated before
  * notifyDataSetChanged.
  */
 public class MyAdapter extends BaseAdapter {
  private LayoutInflater myInflater;

  public MyAdapter(Context c) {
   myInflater = LayoutInflater.from(c);
  }

  public int getCount() {
   return count;
  }

  public Object getItem(int position) {
   return mode[position];
  }

  public long getItemId(int position) {
   return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
   // A new view is inflated for every row and convertView is not reused, so a white highlight
   // never carries over from another row.
   View v = myInflater.inflate(R.layout.data_list, null);

   month_day = (TextView) v.findViewById(R.id.Month_Day);
   time_text = (TextView) v.findViewById(R.id.Time);
   machine_text = (TextView) v.findViewById(R.id.Machine);
   program_text = (TextView) v.findViewById(R.id.Program);

   // Only positions below count are filled; any other row stays an empty template.
   if (position <= (count - 1)) {
    if (position > 0) {
     // 與上一筆月份不同時 顯示年/月標題
     if (month.get(position) != month.get(position - 1)) {
      month_text = (TextView) v.findViewById(R.id.Month_text);
      month_text.setText(String.valueOf(year.get(position)) + "/"
        + String.valueOf(month.get(position)));
    
      // White marks the tapped row and the row waiting on the delete dialog.
      if (click && id == position) {
       machine_text.setBackgroundColor(Color.WHITE);
       program_text.setBackgroundColor(Color.WHITE);
       month_day.setBackgroundColor(Color.WHITE);
       time_text.setBackgroundColor(Color.WHITE);
      }

      if (long_click && delete_id == position) {
       machine_text.setBackgroundColor(Color.WHITE);
       program_text.setBackgroundColor(Color.WHITE);
       month_day.setBackgroundColor(Color.WHITE);
       time_text.setBackgroundColor(Color.WHITE);
      }

      // 資料顯示
      month_day.setText(String.valueOf(month.get(position)) + "/"
        + String.valueOf(day.get(position)));
      time_text.setText(time.get(position));
      machine_text.setText(product_code.get(position));
      program_text.setText(program_name.get(position));
     }

     // 當月 處理
     else if (month.get(position) == month.get(position - 1)) {
      month_text = (TextView) v.findViewById(R.id.Month_text);
      month_text.setVisibility(View.GONE);

      // 顯示選到的器材
      if (click && id == position) {
       machine_text.setBackgroundColor(Color.WHITE);
       program_text.setBackgroundColor(Color.WHITE);
       month_day.setBackgroundColor(Color.WHITE);
       time_text.setBackgroundColor(Color.WHITE);
      }

      if (long_click && delete_id == position) {
       machine_text.setBackgroundColor(Color.WHITE);
       program_text.setBackgroundColor(Color.WHITE);
       month_day.setBackgroundColor(Color.WHITE);
       time_text.setBackgroundColor(Color.WHITE);
      }

      // setText
      month_day.setText(String.valueOf(month.get(position)) + "/"
        + String.valueOf(day.get(position)));
      time_text.setText(time.get(position));
      machine_text.setText(product_code.get(position));
      program_text.setText(program_name.get(position));
     }

    } else if (position == 0) {
     month_text = (TextView) v.findViewById(R.id.Month_text);
     month_text.setText(String.valueOf(year.get(position)) + "/"
       + String.valueOf(month.get(position)));
      
     // 顯示選到的器材
     if (click && id == position) {
      machine_text.setBackgroundColor(Color.WHITE);
      program_text.setBackgroundColor(Color.WHITE);
      month_day.setBackgroundColor(Color.WHITE);
      time_text.setBackgroundColor(Color.WHITE);
     }

     if (long_click && delete_id == position) {
      // 顯示選到的器材
      machine_text.setBackgroundColor(Color.WHITE);
      program_text.setBackgroundColor(Color.WHITE);
      month_day.setBackgroundColor(Color.WHITE);
      time_text.setBackgroundColor(Color.WHITE);
     }

     // 資料顯示
     month_day.setText(String.valueOf(month.get(position)) + "/"
       + String.valueOf(day.get(position)));
     time_text.setText(time.get(position));
     machine_text.setText(product_code.get(position));
     program_text.setText(program_name.get(position));
    
    }
   }
   return v;
  }
 }

 /**
  * Polls click every 500 ms; when it is set, opens History_Report, finishes this activity and ends
  * the loop. An interrupt from onDestroy also ends it.
  */
 private class WaitThread extends Thread {
  public void run() {

   while (true) {
    try {
     // Either branch waits 500 ms, so a tap is acted on within about half a second.
     if (BT_Service.PROGRAM != 0) {
      sleep(500);
     } else {
      sleep(500);
     }

     if (click == true) {

      Intent intent = new Intent();

      intent.setClass(History.this, History_Report.class);

      startActivity(intent);

      finish();

      break;
     }

    } catch (InterruptedException e) {
     // 由 onDestroy 中斷時結束執行緒
     break;
    }

   }
  }
 }

 /** 轉換 String 使用 */
 public String getResIntToString(int id) {
  return getResources().getString(id);
 }

 /**
  * Handle hardware keys
  */
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Menu and home are consumed; back goes to MainActivity and finishes this screen; all other keys
  // keep default handling.
  Intent intent = new Intent();

  if (keyCode == KeyEvent.KEYCODE_MENU) {
   return true;
  } else if (keyCode == KeyEvent.KEYCODE_BACK) {
   // 按返回鍵
   intent.setClass(History.this, MainActivity.class);
   startActivity(intent);
   finish();
   return true;
  } else if (keyCode == KeyEvent.KEYCODE_HOME) {
   return true;
  }
  return false;
 }

 @Override
 protected void onDestroy() {
  if (wait.isAlive()) {
   // The interrupt breaks the sleep, and the catch in WaitThread leaves the loop.
   wait.interrupt();

  }
  super.onDestroy();
 }

 /**
  * QRcode scan
  */
 public void goto_QR(View view) {
  scanIntegrator = new IntentIntegrator(History.this);
  scanIntegrator.setPrompt(getResIntToString(R.string.qrcode_1));// 設定提示語
  // 300000 ms is five minutes.
  scanIntegrator.setTimeout(300000); // 時間限制
  scanIntegrator.initiateScan();
 }

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent
   intent) {
  // 設置掃描解析結果
  IntentResult scanningResult = IntentIntegrator
    .parseActivityResult(requestCode, resultCode, intent);

  // A null result means the result did not come from the IntentIntegrator scan. An empty scan or
  // text that is not valid JSON sets Transfornation to false and shows the qrcode_3 toast.
  if (scanningResult != null) {
   boolean Transfornation = true; // 判媒體是否轉換成物件成功

   if (scanningResult.getContents() != null) {
    SCANContent = scanningResult.getContents();
    if (SCANContent.equals("")) {
     Transfornation = false;
    } else {
	     try {
	    	 jsonObject = new JSONObject(SCANContent);
		        
	     } catch (JSONException e) {
	      e.printStackTrace();
	      Transfornation = false;
	     }
    }
   } else {
    Transfornation = false;
   }
   if (!Transfornation) { // 如果沒轉換成功
    super.onActivityResult(requestCode, resultCode, intent);
    Toast.makeText(
      getApplicationContext(),
      this.getResIntToString(R.string.qrcode_3),
      Toast.LENGTH_LONG).show();
   } else { // 已成功轉換物件 ,  轉換成功 要進行 Intent
    // Success sets is_QRCode, opens Set_import_history and finishes this screen.
    is_QRCode = true;
    startActivity(new Intent(History.this, Set_import_history.class));
    finish();
   }
  } else {
   super.onActivityResult(requestCode, resultCode, intent);
   Toast.makeText(
     getApplicationContext(),
     this.getResIntToString(R.string.qrcode_3),
     Toast.LENGTH_LONG).show();
  }
 }
 @Override
 public void onClick(View v) {
  
 }
}
