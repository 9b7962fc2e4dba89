/*
 * Opens USER.db at version 1 and, on first creation, builds two tables: "user" for workout records
 * and "map" for saved routes. Map_List reads YEAR, MONTH, DAY, TIME, DISTANCES and Description
 * from the map table, ordered by id.
 */
package com.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Action_Log_Helper extends SQLiteOpenHelper
{
	private static final String DB_FILE = "USER.db";
	private static final int DB_VERSION	= 1;
	public static final String TABLE_NAME = "user_log";
	public static String TABLE_NAME1 = "data_log";
	
	public Action_Log_Helper(Context context)
	{
		// The version number passed here decides whether onUpgrade runs when the database is
		// opened.
		super(context, DB_FILE, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(
				"create table user" +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"YEAR integer," +
				"MONTH integer," +
				"DAY integer," +
				"TIME text," +
				"PRODUCT_CODE text," +
				"PROGRAM_NAME text," +
				"PROGRAM_NUM integer," +
				"CAL integer," +
				"PULSE integer," +
				"DISTANCE integer," +
				"SPEED_AVG integer," +
				"RPM integer," +
				"WATT integer," +
				"MINUTE text," +
				"UNIT integer," +
				"PACE_AVG text," +
				"PULSE_AVG integer," +
				"MAX_PULSE integer," +
				"ISQR integer," +
				"ISQR_UNIT integer," +
				"PRODUCT_TYPE)"
		);
		// DISTANCES and PRODUCT_TYPE have no declared type, which SQLite accepts, so any value
		// type can be stored in them.
		db.execSQL(
				"create table map" +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Description text," +
				"Image text," +
				"YEAR integer," +
				"MONTH integer," +
				"DAY integer," +
				"TIME text," +
				"POINT integer," +
				"DISTANCES)"
		);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{	
		Log.d("ABC", "onUpgrade");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);	// 刪除舊的資料表
	}
	
	public synchronized void close()
	{
		super.close();
	}
}
