/*
 * Caches parsed device data in one map keyed by page code, holding either a single EIObject or an
 * ArrayList of them, depending on the code. The caller must read a code with the getter matching
 * what was stored, or the cast fails. An unknown code returns null, and addData replaces any
 * earlier entry for the same code. The page code constants all have distinct values.
 */
package jalterix.data;

import java.util.ArrayList;
import java.util.HashMap;


public class DataManager
{
  public DataManager()
  {
  }

  HashMap database = new HashMap();

  public static int PAGE00 = 1;
  public static int PAGE18 = 2;
  public static int PAGE19 = 18;
  public static int PAGE21 = 3;
  public static int PAGE24 = 17;
  public static int PAGE31 = 4;
  public static int PAGE41 = 5;
  public static int PAGE51 = 6;
  public static int PAGE52 = 7;
  public static int PAGE61 = 8;
  public static int PAGE62 = 9;
  public static int PAGE69 = 19;
  public static int CHANNELS = 10;
  public static int DISKS = 11;
  public static int LOGICAL_DRIVES = 12;
  public static int LOGICAL_VOLUMES = 13;
  public static int PERIPHERAL_DEVICE_STATUS = 14;

  public EIObject getEIObject(int pageCode)
  {
    return (EIObject)database.get(new Integer(pageCode));
  }

  public ArrayList getEIObjects(int pageCode)
  {
    return (ArrayList)database.get(new Integer(pageCode));
  }

  public void addData(int pageCode, Object data)
  {
    if(database.containsKey(new Integer(pageCode)))
      database.remove(new Integer(pageCode));
    database.put(new Integer(pageCode),data);
  }
}
