/*
 * Ends a workout by averaging the recorded speed, showing Report_Data full-screen and writing one
 * summary row plus its samples to the database. When History.is_QRCode is set, the row takes the
 * imported values from Set_import_history. Otherwise it takes the live BT_Service counters and the
 * record_* arrays, indexed 0 through BT_Service.count. The program name and number come from the
 * program class that BT_Service.MachineCode selects. Finishing the activity clears is_QRCode, and
 * the back key returns to MainActivity.
 */
package com.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cytenex.CYTENEX_Program;
import com.evnodor.PT10_Program;
import com.evnodor.PT7_Program;
import com.pridetro.Six_Five_Program;
import com.pt20.PT20_Program;
import com.pt20.Set_import_history;
import com.steelflex.R;
import com.tf35.TF35_Program;
import com.xt8000.XT8000_Program;

import java.util.Calendar;

/**
 * The end of every workout: shows the finished run with Report_Data and saves it once for History,
 * as a row of the user table and its samples in data_<row id>.
 */
public class Report extends Activity {
	public static int width, height;
	/** Average speed in tenths, from the recorded samples as History_Report computes it. */
	public static int speed_avg;
	/** History_Report holds at most this many samples. */
	private static final int MAX_SAMPLES = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		COMMON.PageNow = COMMON.ReportPage;
		int speed_add = 0;
		// Samples 0 through count inclusive are summed, so count+1 values. For count=2 with speeds
		// 100, 120 and 140 the sum is 360 and the average is 120, shown as 12.0.
		for (int i = 0; i <= BT_Service.count; i++) {
			speed_add = speed_add + BT_Service.record_speed[i];
		}
		// A negative count skips the loop, and this guard returns 0 instead of dividing by
		// count+1, which would be zero at count=-1.
		speed_avg = BT_Service.count >= 0 ? speed_add / (BT_Service.count + 1) : 0;

		setContentView(R.layout.report);
		LinearLayout report = (LinearLayout) findViewById(R.id.Report);
		report.addView(new Report_Data(this));
		report.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Saved state is non-null only when the activity is recreated, for example after rotation,
		// so the workout is inserted once and not again with each new instance.
		if (savedInstanceState == null) {
			save();
		}
	}

	/** Writes the finished workout, or the imported one, where History and History_Report read it. */
	private void save() {
		Calendar c = Calendar.getInstance();
		ContentValues row = new ContentValues();
		row.put("YEAR", c.get(Calendar.YEAR));
		// Calendar months start at 0, so 1 is added to store January as 1.
		row.put("MONTH", c.get(Calendar.MONTH) + 1);
		row.put("DAY", c.get(Calendar.DATE));
		// Hours and minutes are zero-padded, so 7:05 in the morning is stored as "07:05".
		row.put("TIME", String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		if (History.is_QRCode) {
			row.put("PRODUCT_CODE", Set_import_history.product);
			row.put("PROGRAM_NAME", Set_import_history.program);
			row.put("PROGRAM_NUM", 0);
			row.put("CAL", Set_import_history.calories);
			row.put("DISTANCE", Set_import_history.distance);
			row.put("SPEED_AVG", Set_import_history.speed_avg);
			row.put("MINUTE", Set_import_history.time);
			row.put("UNIT", BT_Service.UNIT);
			row.put("PACE_AVG", Set_import_history.pace_avg);
			row.put("PULSE_AVG", Set_import_history.pulse_avg);
			row.put("MAX_PULSE", Set_import_history.max_pulse);
			row.put("ISQR", 1);
			row.put("ISQR_UNIT", Set_import_history.distance_unit.startsWith("km") ? 1 : 0);
			row.put("PRODUCT_TYPE", 0);
		} else {
			// A negative counter is clamped to 0. For 3725 seconds the format gives "1:02:05":
			// hours are not padded, while minutes and seconds are.
			int sec = Math.max(BT_Service.SEC_COUNT, 0);
			row.put("PRODUCT_CODE", BT_Service.Machine);
			row.put("PROGRAM_NAME", programName());
			row.put("PROGRAM_NUM", programNum());
			row.put("CAL", BT_Service.ShowCalories());
			row.put("DISTANCE", Report_Data.shownDistance());
			row.put("SPEED_AVG", speed_avg);
			row.put("MINUTE", String.format("%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60));
			row.put("UNIT", BT_Service.UNIT);
			row.put("PULSE_AVG", pulseAverage());
			row.put("MAX_PULSE", BT_Service.PULSE_MAX);
			row.put("ISQR", 0);
			row.put("PRODUCT_TYPE", BT_Service.ProductType.equals("Bike") ? 1 : 0);
		}
		Action_Log_Helper helper = new Action_Log_Helper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The new row id names this workout's own sample table, so each saved workout gets a
		// separate data_<id> table.
		long id = db.insert("user", null, row);
		db.execSQL("create table if not exists data_" + id + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "INCLINE integer, PULSE integer, SPEED integer, DISTANCE integer, RPM integer, WATT integer)");
		// Imported workouts carry no samples, so their data table is created but stays empty.
		if (!History.is_QRCode) {
			// The bound stops at index 799, so at most MAX_SAMPLES rows are written even when
			// count is larger.
			for (int i = 0; i <= Math.min(BT_Service.count, MAX_SAMPLES - 1); i++) {
				ContentValues sample = new ContentValues();
				sample.put("INCLINE", BT_Service.record_incline[i]);
				sample.put("PULSE", BT_Service.record_pulse[i]);
				sample.put("SPEED", BT_Service.record_speed[i]);
				sample.put("DISTANCE", BT_Service.record_distence[i]);
				sample.put("RPM", BT_Service.record_rpm[i]);
				sample.put("WATT", BT_Service.record_watt[i]);
				db.insert("data_" + id, null, sample);
			}
		}
		helper.close();
	}

	/** The mean of the non-zero pulse samples, 0 without any. */
	private static int pulseAverage() {
		int sum = 0, n = 0;
		for (int i = 0; i <= BT_Service.count; i++) {
			// Zero readings are skipped, so samples 0, 120 and 130 average to 125 rather than 83.
			if (BT_Service.record_pulse[i] > 0) {
				sum += BT_Service.record_pulse[i];
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	/** The program list of the connected machine, chosen by MachineCode as Report_Image does. */
	private static String programName() {
		switch (BT_Service.MachineCode) {
		case 1: return XT8000_Program.program_name;
		case 2: return PT7_Program.program_name;
		case 3: return PT10_Program.program_name;
		case 4: return TF35_Program.program_name;
		case 5: return Six_Five_Program.program_name;
		case 6: return CYTENEX_Program.program_name;
		case 7: return PT20_Program.program_name;
		default: return "";
		}
	}

	/**
	 * Uses the same MachineCode mapping as programName and returns 0 for any other code.
	 */
	private static int programNum() {
		switch (BT_Service.MachineCode) {
		case 1: return XT8000_Program.program_num;
		case 2: return PT7_Program.program_num;
		case 3: return PT10_Program.program_num;
		case 4: return TF35_Program.program_num;
		case 5: return Six_Five_Program.program_num;
		case 6: return CYTENEX_Program.program_num;
		case 7: return PT20_Program.program_num;
		default: return 0;
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is cleared only when finishing, so a recreated instance still sees the import
		// flag it was started with.
		if (isFinishing()) {
			History.is_QRCode = false;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed and does nothing. Back opens MainActivity and finishes this
		// page. Other keys return false for default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Report.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}
}
