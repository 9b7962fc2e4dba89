/*
 * Holds the 128-bit UUID strings for a Bluetooth GATT service, its read and write characteristics
 * and the client configuration descriptor, and maps the first three to readable names.
 */
package com.main;

import java.util.HashMap;

public class SampleGattAttributes {

	public static String Simple_Profile_Read = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static String Simple_Profile_Write = "0000fff2-0000-1000-8000-00805f9b34fb";
	
  private static HashMap<String, String> attributes = new HashMap<String, String>();
  public static String Simple_Profile_Service = "0000fff0-0000-1000-8000-00805f9b34fb";

  public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
  
  // Sample Characteristics.
  static {
      attributes.put(Simple_Profile_Service, "Simple Profile Service");
      attributes.put( Simple_Profile_Read, "Read Data");
      attributes.put( Simple_Profile_Write, "Write Data");
    
  }

  /**
   * Returns the name stored for uuid, or defaultName when none is; matching needs the exact
   * lowercase string.
   */
  public static String lookup(String uuid, String defaultName) {
      String name = attributes.get(uuid);
      return name == null ? defaultName : name;
  }
}
