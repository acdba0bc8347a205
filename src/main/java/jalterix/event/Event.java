/*
 * Wraps one raw event record held as a byte array, made of a 24-byte header (state, severity,
 * protocol bytes, controller index, source, date and time) and a body whose first byte is the
 * event type. Both constructors copy the bytes and resolve type code 127 by reading a 2-byte
 * offset at byte 30, then re-reading the type at 24 plus that offset. They then fill the EventTime
 * fields and build evtString through an EventHandler. The typed getters read body fields at fixed
 * positions shifted by that same offset, and the vector methods turn the parsed fields into
 * display rows.
 */
package jalterix.event;

import jalterix.Agent;
import jalterix.data.EIObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import tool.Tool;

/**
 *
 * <p>Description:
 * This class describes the event occurring in the raidbox.
 * There are four types of event, LD logical event, LD physical event, drive event and controller event.
 * This class provides some methods to parse the source byte data to human readable form.
 * </p>
 *
 */
public class Event extends EIObject
{
  /** The header length, relative to data body.*/
  public static final int HEADLEN = 24;
  /** Points to the Agent object to which the event associates.
   */
  Agent agent;
  /** human readable description.*/
  public String evtString;
  /** Descripes the time when event happened.*/
  public EventTime evtTime;
  /** Event type, controller, LD or drive event.*/
  public int evtType;
  /** The number of events fetched from controller. It's index in agent's event array.*/
  public long index;
  /** If this event is new one or not.*/
  public boolean newMark = false;
  /** Offset value related to header length.*/
  int offset;
  /** Data source array.*/
  byte[] source;

  protected Event()
  {
    evtTime = new EventTime();
    offset = 0;
  }

  /**
   * Reads the header fields itself instead of calling parseHead, so it needs no Agent; the serial
   * and ip fields of evtTime stay unset. If EvtMsgCompose throws, evtString becomes empty instead
   * of the exception propagating.
   */
  protected Event(byte[] source, EventHandler evtParsing, long index)
  {
    evtTime = new EventTime();
    offset = 0;
    this.index = index;
    // The array clone means later writes by appendEvtString change this copy, not the caller's
    // array.
    this.source = (byte[]) source.clone();
    this.evtType = Tool.getInt(source, 24, 1);
    // Example: byte 24 holds 127 and bytes 30-31 give 16, so the type is read from byte 40, and
    // every getter below adds 16 to its position.
    if( evtType == 127 )
    {
      offset = Tool.getInt(source, 30, 2);
      evtType = Tool.getInt(source, 24 + offset, 1);
    }
    evtTime.state = Tool.getInt(source, 0, 1);
    evtTime.severity = Tool.getInt(source, 1, 1);
    evtTime.proMaj = Tool.getInt(source, 2, 1);
    evtTime.proMin = Tool.getInt(source, 3, 1);
    evtTime.controllerIndex = Tool.getLong(source, 4, 4);
    evtTime.source = Tool.getInt(source, 12, 2);
    evtTime.year = Tool.getInt(source, 16, 2);
    evtTime.month = Tool.getInt(source, 18, 1);
    evtTime.day = Tool.getInt(source, 19, 1);
    evtTime.hour = Tool.getInt(source, 20, 1);
    evtTime.minute = Tool.getInt(source, 21, 1);
    evtTime.second = Tool.getInt(source, 22, 1);
    try
    {
      evtString = evtParsing.EvtMsgCompose(source, HEADLEN, evtTime);
    }
    catch (Exception ex)
    {
      evtString = "";
    }

  }

  /**
   * Delegates header parsing to parseHead, which dereferences agent, so agent must not be null
   * here.
   */
  protected Event(byte[] source, Agent agent, long index)
  {
    evtTime = new EventTime();
    offset = 0;
    this.index = index;
    this.agent = agent;
    this.source = (byte[]) source.clone();
    this.evtType = Tool.getInt(source, 24, 1);
    if( evtType == 127 )
    {
      offset = Tool.getInt(source, 30, 2);
      evtType = Tool.getInt(source, 24 + offset, 1);
    }
    parseHead();

  }

  public int Controller_getCode()
  {
    return Tool.getInt(source, 28 + offset, 1);
  }

  /**
   * Drive and LD events both keep the LD id at body bytes 4-7 but place the code and the channel,
   * SCSI id and LUN bytes at different positions.
   */
  public int Drive_getCode()
  {
    return Tool.getInt(source, 36 + offset, 1);
  }

  public int Drive_getLDId()
  {
    return Tool.getInt(source, 28 + offset, 4);
  }

  public int Drive_getLogicalChlNum()
  {
    return Tool.getInt(source, 32 + offset, 1);
  }

  public int Drive_getScsiID()
  {
    return Tool.getInt(source, 33 + offset, 1);
  }

  public int Drive_getScsiLun()
  {
    return Tool.getInt(source, 34 + offset, 1);
  }

  public int Event_getSource()
  {
    // Shifting right by 7 leaves only the top bit of the byte, so a value in 0..255 yields 0 or 1.
    return (Tool.getInt(source, 27 + offset, 1) >> 7);
  }
  // LD event fields
  public int LD_getCode()
  {
    return Tool.getInt(source, 32 + offset, 1);
  }

  public int LD_getExtcode()
  {
    // Keeps the top two bits of the byte, giving 0..3 for a value in 0..255.
    return (Tool.getInt(source, 33 + offset, 1) >> 6);
  }

  public int LD_getLDId()
  {
    return Tool.getInt(source, 28 + offset, 4);
  }

  public int LD_getLogicalChlNum()
  {
    return Tool.getInt(source, 36 + offset, 1);
  }

  public int LD_getScsiID()
  {
    return Tool.getInt(source, 37 + offset, 1);
  }

  public int LD_getScsiLun()
  {
    return Tool.getInt(source, 38 + offset, 1);
  }

  public int LD_getSubcode()
  {
    int x = Tool.getInt(source, 33 + offset, 1);
    // Keeps the low three bits, for example 0x4D & 7 = 5.
    return (x & 7);
  }

  public boolean LD_isLV()
  {
    // Tests the same top bit that Event_getSource returns.
    return (Tool.getInt(source, 27 + offset, 1) >> 7) == 1;
  }

  /**
   * This method parses the multiple name shildren event's name and append it with special information.
   * @param appd String
   */
  public void appendEvtString(String appd)
  {
    // Tests the type byte at HEADLEN itself, without the offset redirection, so only records of
    // type 127 are changed. The name length sits at HEADLEN+8 and its start position at
    // HEADLEN+10.
    if( Tool.getInt(source, HEADLEN, 1) == 127 )
    {
      int slen = Tool.getInt(source, HEADLEN + 8, 2);
      int soffset = Tool.getInt(source, HEADLEN + 10, 2);
      String old = new String(Tool.getByte(source, soffset + HEADLEN, slen)).trim();
      evtString = old + appd;
      // The length field takes the full new string length even when the copy below is cut short.
      Tool.setValue(source, evtString.length(), HEADLEN + 8, 2);
      int copyLen = evtString.length();
      // Caps the copy at the end of the array; for example, with a 100-byte source and soffset 40,
      // at most 36 bytes are written.
      if( copyLen > source.length - soffset - HEADLEN ) copyLen = source.length
          - soffset - HEADLEN;
      System.arraycopy(evtString.getBytes(), 0, this.source, soffset + HEADLEN,
                       copyLen);
    }
  }

  public long getControllerEvtIndex()
  {
    return Tool.getLong(source, 4, 4);
  }

  public String getDate()
  {
    // The year is not padded, while month and day go through twoDigit.
    return evtTime.year + "/" + twoDigit(evtTime.month) + "/"
        + twoDigit(evtTime.day);
  }

  public static Event getEvent(byte[] source, EventHandler parsing, long index)
  {
    Event rc = null;
    rc = new Event(source, parsing, index);
    return rc;

  }

  public static Event getEvent(byte[] source, Agent agent, long index)
  {
    Event rc = null;
    rc = new Event(source, agent, index);

    return rc;

  }

  /**
   * Get the string just like "information" from numeral value.
   *
   * @return String Description of the Return Value
   */
  public String getSeverity()
  {
    String rc = "";
    // Any severity other than 1, 2 or 3 gives an empty string.
    switch (evtTime.severity)
    {
      case 1:
        rc = "Information";
        break;
      case 2:
        rc = "Warning";
        break;
      case 3:
        rc = "Critical";
    }
    return rc;

  }

  public byte[] getSourceByte()
  {
    return source;
  }

  public String getTime()
  {
    return twoDigit(evtTime.hour) + ":" + twoDigit(evtTime.minute) + ":"
        + twoDigit(evtTime.second);
  }

  public long getTimeInMillSecs()
  {
    long rc = 0;
    // The pattern matches the "yyyy/MM/dd HH:mm:ss" text built by getDate and getTime and is read
    // in the default time zone. If parsing fails, the stack trace is printed and 0 is returned.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    try
    {
      Date date = sdf.parse(getDate() + " "
                            + getTime());
      rc = date.getTime();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return rc;
  }

  public void parseHead()
  {
    // Only serial and ip come from the agent; every other field is read from the header bytes at
    // the same positions the byte-array constructor uses.
    evtTime.serial = agent.getDeviceUID();
    evtTime.state = Tool.getInt(source, 0, 1);
    evtTime.severity = Tool.getInt(source, 1, 1);
    evtTime.proMaj = Tool.getInt(source, 2, 1);
    evtTime.proMin = Tool.getInt(source, 3, 1);
    evtTime.controllerIndex = Tool.getLong(source, 4, 4);
    evtTime.source = Tool.getInt(source, 12, 2);
    evtTime.year = Tool.getInt(source, 16, 2);
    evtTime.month = Tool.getInt(source, 18, 1);
    evtTime.day = Tool.getInt(source, 19, 1);
    evtTime.hour = Tool.getInt(source, 20, 1);
    evtTime.minute = Tool.getInt(source, 21, 1);
    evtTime.second = Tool.getInt(source, 22, 1);
    evtTime.ip = agent.ip;
    try
    {
      // Uses the agent's own message parser; if it throws, evtString falls back to an empty
      // string.
      evtString = agent.evtParsing.EvtMsgCompose(source, HEADLEN, evtTime);
    }
    catch (Exception ex)
    {
      evtString = "";
    }
  }

  public Vector toMiniTableVector()
  {
    Vector rc = new Vector();
    String date = getDate();
    String time = getTime();
    // Row columns are severity, date, time and text; toTableVector adds the index in front of
    // these.
    rc.addElement(new Integer(evtTime.severity));
    rc.addElement(date);
    rc.addElement(time);
    rc.addElement(evtString);
    return rc;
  }

  public String toString()
  {
    return "Event(" + evtType + ")," + evtTime + ",(" + evtString + ")";
  }

  public Vector toTableVector()
  {
    Vector rc = new Vector();
    String date = getDate();
    String time = getTime();
    rc.addElement(new Long(index));
    rc.addElement(new Integer(evtTime.severity));
    rc.addElement(date);
    rc.addElement(time);
    rc.addElement(evtString);
    return rc;
  }

  public Vector toTableVector2()
  {
    Vector rc = new Vector();
    rc.addElement(new Long(index));
    rc.addElement(new Integer(evtTime.severity));
    rc.addElement(new Integer(evtType));
    // Gives the time as epoch milliseconds rather than as text, and 0 when the date does not
    // parse.
    rc.addElement(new Long(getTimeInMillSecs()));
    rc.addElement(evtString);
    return rc;
  }

  private String twoDigit(int num)
  {
    String rc = null;
    // Pads only single digits, so 7 becomes "07" and 12 stays "12".
    rc = (num > 9) ? String.valueOf(num) : ("0" + num);
    return rc;
  }
}
