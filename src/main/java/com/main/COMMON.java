/*
 * Holds app-wide static state: page ids, the current page, distance and average speed, localized
 * text slots and the program number constants 1 to 24. AddPT20List fills a program list from a
 * received byte frame, and getPT20 and setClear read or empty it. The average speed methods read
 * BT_Service's sample arrays, count, MineSec and distance. Both cache the result in AvgSpeed, so a
 * call that does not recompute returns the previous value.
 */
package com.main;

import android.util.Log;

import java.util.ArrayList;

public class COMMON
{
	//共用變數
	
	public static String      Lang                      = "en";
	/**
	 * Page ids 1 to 8; PageNow starts at the home page.
	 */
	public static int         HomePage                  = 1;
	public static int         SettingPage               = 2;
	public static int         ListPage                  = 3;
	public static int         HistoryPage               = 4;
	public static int         ProgramPage               = 5;
	public static int         StartPage                 = 6;
	public static int         ReportPage                = 7;
	public static int         ManualPage                = 8;
	
	public static int         PageNow               = HomePage;
	
	public static int         AvgSpeed				= 0;
	public static int         Distance				= 0;
	
	public static int 		  SCal					= 0;
	public static int         SDist					= 0;
	
	public static String common_warmUp 			    = "";
	public static String common_set_break 			= "";
	public static String common_repeat_break 		= "";
	public static String common_break_mile 			= "";
	public static String common_break_km 			= "";
	public static String common_min 				= "";
	public static String common_running 	        = "";
	public static String common_hr 			        = "";
	public static String common_coolDown	        = "";
	
	public static boolean IS_NEW_Agreement   		= false;
	
	public static int PROM_NUM                      = 0;
	
	public final static int MANUAL					= 1;
	public final static int GOAL					= 2;
	public final static int CARDIO					= 3;
	public final static int FATBURN					= 4;
	public final static int HeartRateControl		= 5;
	public final static int LongSlowDistance		= 6;
	public final static int INTERVAL				= 7;
	public final static int GERKIN					= 8;
	public final static int CUSTOM					= 9;
		public final static int WEIGHTLOSS					= 10;
		public final static int WALKING						= 11;
		public final static int RUNNING						= 12;
		public final static int ROLLINGHILLS				= 13;
		public final static int TRAINING					= 14;
		public final static int ENDURANCE					= 15;
		public final static int CARDIO_INCLINE				= 16;
		public final static int CARDIO_SPEED				= 17;
		public final static int FATBURN_INCLINE				= 18;
		public final static int FATBURN_SPEED				= 19;
		public final static int WEIGHTLOSS_INCLINE			= 20;
		public final static int WEIGHTLOSS_SPEED			= 21;
		public final static int ROLLINGHILLS_INCLINE		= 22;
		public final static int ROLLINGHILLS_SPEED			= 23;
		public final static int K_10K_15K_20K				= 24;
		public static boolean getProgramList		= false;
	
	/**
	 * Shared list returned by getPT20 itself, so callers see later additions and clears.
	 */
	private static ArrayList<Integer> PT20 = new ArrayList<Integer>();
	
	/**
	 * Bytes from index 3 up to the checksum, the last byte, are appended. Only values 1 to 24, the
	 * same range as the program constants above, are kept; any other value, including negative
	 * bytes, is dropped. With clr true the list is emptied first, otherwise new values add to the
	 * old ones.
	 */
	public static void AddPT20List(byte[] array, boolean clr)
	{
		if(clr)
		{
			PT20.clear();
		}
		
		for(int i = 3 ; i <array.length - 1 ; i++)
		{
			String s = null;
			int a = 0;
			// Going through decimal text gives the same signed value as widening the byte; for
			// example, byte 0xF0 becomes -16 and is dropped.
			s = String.valueOf(array[i]);
			a = Integer.parseInt(s);
			if(a == 1)
			 PT20.add(1);
			else if(a == 2)
			 PT20.add(2);
			else if(a == 3)
			 PT20.add(3);
			else if(a == 4)
			 PT20.add(4);
			else if(a == 5)
			 PT20.add(5);
			else if(a == 6)
			 PT20.add(6);				
			else if(a == 7)
			 PT20.add(7);
			else if(a == 8)
			 PT20.add(8);
			else if(a == 9)
			 PT20.add(9);
			else if(a == 10)
			 PT20.add(10);
			else if(a == 11)
			 PT20.add(11);
			else if(a == 12)
			 PT20.add(12);
			else if(a == 13)
			 PT20.add(13);
			else if(a == 14)
			 PT20.add(14);
			else if(a == 15)
			 PT20.add(15);
			else if(a == 16)
			 PT20.add(16);
			else if(a == 17)
			 PT20.add(17);
			else if(a == 18)
			 PT20.add(18);
			else if(a == 19)
			 PT20.add(19);
			else if(a == 20)
			 PT20.add(20);
			else if(a == 21)
			 PT20.add(21);
			else if(a == 22)
			 PT20.add(22);
			else if(a == 23)
			 PT20.add(23);
			else if(a == 24)
			 PT20.add(24);
		}
	}
	
	public static ArrayList<Integer> getPT20()
	{
		return PT20;
	}
	
	public static void setClear()
	{
		PT20.clear();
	}

	public static boolean setAvgSpeed()
	{
		// A PT20's LSD and 10K count down from DISTANCE, as the report reads them.
		int shown = BT_Service.PROGRAM==K_10K_15K_20K || BT_Service.PROGRAM==LongSlowDistance && BT_Service.MachineCode==7
				? BT_Service.DISTANCE-BT_Service.DISTANCE_GET : BT_Service.ShowDistance();
		// Recomputes only when the shown distance changes; otherwise AvgSpeed keeps its last
		// value.
		if(Distance != shown)
		{
			Distance = shown;
			if(Distance>0&&BT_Service.MineSec>0)
			{
				// During the first 29 seconds of these three programs, the speeds of the rows
				// recorded so far, at most MineSec of them, are averaged.
				if(BT_Service.MineSec<30&&(BT_Service.PROGRAM==K_10K_15K_20K||BT_Service.PROGRAM==LongSlowDistance||BT_Service.PROGRAM==INTERVAL))
				{
					// A count of -1 still gives one row. For example, count 4 with MineSec 10
					// gives 5 rows, indices 4 down to 0.
					int speed=0, rows=Math.min(Math.max(BT_Service.count, 0)+1, BT_Service.MineSec);
					for(int i=rows-1;i>=0;i--)
					{
						speed+=(BT_Service.record_speed[i]);
					}
					AvgSpeed=speed/rows;
				}
				else
				{
					// For example, Distance 50 and MineSec 60 give 50*360/60 = 300.
					AvgSpeed = (int)(Distance*360/((double)BT_Service.MineSec));
				}
				
			}
				
		}
		Log.d("TAG", "Distance: "+Distance+"  Sec: "+BT_Service.MineSec+"  AvgSpeed: "+AvgSpeed);
		// Always returns true, after logging the current values.
		return true;
	}
	
	/**
	 * Recomputes through setAvgSpeed, then returns the cached value.
	 */
	public static int getAvgSpeed()
	{
		setAvgSpeed();
		return AvgSpeed;
	}
	
	public static int getAvgSpeed2()
	{
		int speed=0;
		// Above 10 samples, the last ten indices are averaged: count 15 sums indices 6 to 15. If
		// record_distence[0] equals DISTANCE_GET, or count is 0 or less, the previous AvgSpeed is
		// returned unchanged.
		if (BT_Service.count>10)
		{
			if(BT_Service.record_distence[0] != BT_Service.DISTANCE_GET)
			{
				for(int i=BT_Service.count-10+1;i<=BT_Service.count;i++)
				{
					speed+=(BT_Service.record_speed[i]);
				}
				AvgSpeed = speed/10;
			}
		}
		else if(BT_Service.count<=10&&BT_Service.count>0)
		{
			if(BT_Service.record_distence[0] != BT_Service.DISTANCE_GET)
			{
				for(int i=1;i<=BT_Service.count;i++)
				{
					speed+=(BT_Service.record_speed[i]);
				}
				// For count 1 to 10, indices 1 to count are summed and divided by count. For
				// example, count 4 sums four samples and divides by 4.
				AvgSpeed = speed/BT_Service.count;
			}
		}
		
		return AvgSpeed;
	}
	
}
