/*
 * Turns a raw event record into readable text, using message templates that this object holds as
 * properties loaded by init from a definition file. EvtMsgCompose reads the type byte from the
 * event image and builds dotted hex keys such as "21.0.1" for that type. For each key,
 * getFormatString fetches the template, and handleMsgHeader fills any placeholders from bytes of
 * the image, from EventTime fields or from Device lookups. checkSubCode adds extra text for
 * logical disk events. Until init succeeds the table is empty, so every lookup yields an empty
 * string.
 */
package jalterix.event;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.data.EIObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import tool.PrintfFormat;
import tool.Tool;

/**
 * Keys are dotted lower-case hex ids, and values are either plain text or a printf-style header
 * followed by a parameter list in angle brackets.
 */
public class EventHandler extends Properties{

	  /**
	   * The device serves channel, disk slot and redundancy lookups while events are composed;
	   * init returns false when it is null.
	   */
	  public EventHandler(Device device)
	  {
	    this.device = device;
	  }
	
	/**
	 * Compose a description string for a single event.
	 * @param out_buffer Buffer holding the event image
	 * @param image_len Offset of the event image in out_buffer
	 * @return String
	 */
	public String EvtMsgCompose(byte[] out_buffer, int image_len, EventTime evtTime){

		//-------------------------------------------------
		byte[] pt  = new byte[out_buffer.length - image_len];
		// pt holds everything from image_len to the end of out_buffer, so every index below counts
		// from the start of the event. For example, image_len 16 in a 64-byte buffer gives a
		// 48-byte pt whose pt[0] is out_buffer[16].
		System.arraycopy(out_buffer,image_len, pt, 0, pt.length);
		//-------------------------------------------------
		int		evt_type, sectionID, errcode;
		String	buf;
		String		pbBuf = new String("");
		
		// Keys use hex, so type 17 becomes "11", 18 becomes "12", 33 becomes "21" and 63 becomes
		// "3f".
		evt_type = pt[0] & 0xFF;
		
		// "0.0" is a prefix looked up for every type, including unrecognised ones; an absent key
		// adds nothing.
		pbBuf+=getFormatString("0.0", pt, evtTime);
		
		if(evt_type == 1) {	// SCSI Sense Data event 
			errcode   = pt[4] & 0xFF;
			sectionID = pt[8] & 0xFF;
					
			pbBuf+=getFormatString("1.0",pt, evtTime);
			
			// Each code is looked up under both "1.0.<code>" and "<type>.<code>". With errcode
			// 0x12 these are "1.0.12" and "1.12".
			buf = "1.0."+Integer.toHexString(errcode);
			pbBuf += getFormatString(buf, pt, evtTime);
			
			
			buf = Integer.toHexString(evt_type)+"."+Integer.toHexString(errcode);
			pbBuf += getFormatString(buf, pt, evtTime);
			
			
			// Detail text is keyed by code and section byte. Codes 4 and 0x12 also append a type
			// or cause looked up under a "-1" key from byte 9 or byte 12, and the whole detail is
			// parenthesised only when non-empty.
			buf = "1."+Integer.toHexString(errcode)+"."+Integer.toHexString(sectionID);
			String temp = "";
			temp = getFormatString(buf, pt, evtTime);
			
			if ( errcode == 4) {	// Not Ready Event
				buf = "1.4.-1."+Integer.toHexString(pt[9] & 0xFF);
				temp += " type="+getFormatString(buf, pt, evtTime);
			}
			else if ( errcode == 0x12) {	// Adapter Hardware Error Event
				buf = "1.12.-1."+Integer.toHexString(pt[12] & 0xFF);
				temp += " cause="+(getFormatString(buf, pt, evtTime));
			}
			if(temp.length() != 0) 
				pbBuf += ("("+temp+")");
		}
		else if ( evt_type == 17) {	// SCSI Operation event
			int chl_no;
			Channel chl;
			errcode   = pt[12] & 0xFF;
			chl_no = pt[8] & 0xFF;
			chl = device.getChannelObject(chl_no,Channel.DRIVE);
			// Only the low six bits of the channel type are compared, so drive channels of the
			// PATA or SATA kind get the "11.x" header instead of "11.0".
			if((chl.getChannelType()&0x3F) == Channel.PATA || (chl.getChannelType()&0x3F) == Channel.SATA){
				pbBuf+=getFormatString("11.x", pt, evtTime);
			}else{
			pbBuf+=getFormatString("11.0", pt, evtTime);
			}
			
			buf = "11.0."+Integer.toHexString(errcode);
			pbBuf += getFormatString(buf, pt, evtTime);
			
			
			buf = Integer.toHexString(evt_type)+"."+Integer.toHexString(errcode);
			pbBuf += (getFormatString(buf, pt, evtTime));
			
		}
		else if ( evt_type == 18) {  // Device Operation Event		
			errcode   = pt[8] & 0xFF;
			
			pbBuf+=getFormatString("12.0", pt, evtTime);
			
			buf = "12.0."+Integer.toHexString(errcode);
			pbBuf += (getFormatString(buf, pt, evtTime));		
			
			buf = Integer.toHexString(evt_type)+"."+Integer.toHexString(errcode);
			pbBuf += (getFormatString(buf, pt, evtTime));
		}
		else if ( evt_type == 33) {  // Logical Disk Operation Event
			int nLV, subcode, subcode2;	          
			
			// nLV keeps only bit 7 of byte 3. subcode is the low three bits of byte 9, and
			// subcode2 its top two bits; byte 9 = 0xC5 gives subcode 5 and subcode2 3.
			nLV      = pt[3] & 0x80;
			errcode    = pt[8] & 0xFF;	  		// Event code
			subcode  = pt[9] & 0x07;		  // Subcode
			subcode2 = (pt[9] & 0xFF) >> 6;	          
		
			if ( nLV != 0) {
				pbBuf += (getFormatString("21.x", pt, evtTime));
			}
			else {
				pbBuf += (getFormatString("21.0", pt, evtTime));
			}
			
			// Only code 1 consults the drive channel at byte 12 to choose between "21.x.1" and
			// "21.0.1"; other codes use "21.0.<code>".
			if (errcode == 1) {
				int chl_no;
				Channel chl;
				chl_no = pt[12] & 0xFF;
				chl = device.getChannelObject(chl_no,Channel.DRIVE);
				if((chl.getChannelType()&0x3F) == Channel.PATA || (chl.getChannelType()&0x3F) == Channel.SATA){
					buf="21.x.1";
				}else{
				buf="21.0.1";
				}
			}else{
				buf = "21.0."+Integer.toHexString(errcode);
			}
			
			pbBuf = pbBuf + (getFormatString(buf, pt, evtTime));
			
			buf = Integer.toHexString(evt_type)+"."+Integer.toHexString(errcode);
			pbBuf += (getFormatString(buf, pt, evtTime));
			
			pbBuf+=(checkSubCode(errcode, subcode, subcode2, pt, evtTime));
		}
		else if ( evt_type == 63) {	// Misc event
			int    lu_class;
			int    lu_subclass;
			int    tmp1;
						
			
			// These fields are little-endian two-byte values at offsets 12, 14 and 16.
			lu_class = byte2Int(pt, 12, 2);
			lu_subclass = byte2Int(pt, 14, 2);
			tmp1 = byte2Int(pt, 16, 2);
						
			
			errcode = pt[18] & 0xFF;
			pbBuf+=(getFormatString("3f.0", pt, evtTime));
			// Code 63 marks the event critical right after the "3f.0" header, before the code
			// text.
			if (errcode == 63) {
				pbBuf+="[Critical]";
			}
						
			
			buf = "3f.0."+Integer.toHexString(errcode);
			pbBuf += getFormatString(buf, pt, evtTime);			

			
			// Key order matters here: subclass text, then "3f.-1.<tmp1>", then the code-specific
			// text after a colon.
			buf = "3f."+Integer.toHexString(lu_subclass);
			pbBuf += (" "+getFormatString(buf, pt, evtTime));
			buf = "3f.-1."+Integer.toHexString(tmp1);
			pbBuf += (" "+getFormatString(buf, pt, evtTime));
			
		
			buf = "3f.-1."+Integer.toHexString(tmp1)+"."+Integer.toHexString(errcode);
			pbBuf+=(": "+getFormatString(buf, pt, evtTime));
			
			// Bit 0 of byte 28 enables state text. When bit 1 is also set a fixed phrase is used;
			// otherwise the two-byte bitmap at offset 34 selects a template under the tmp1 key.
			if ( (pt[28] & 1) == 1) {
				if ( (pt[28] & 2) == 2)
					pbBuf+=(" Original device-dependent State Bitmap");
			    else {
					int stateBitmap = byte2Int(pt, 34, 2);
					buf = "3f.-1."+Integer.toHexString(tmp1)+".-1."+Integer.toHexString(stateBitmap);
					pbBuf+=(" "+getFormatString(buf, pt, evtTime));
				}
			}
								
		}
		else if ( evt_type == 127){
			// Type 127 carries its own text: a length and offset read from bytes 8 and 10 locate
			// it inside pt, and the slice is decoded with the platform charset and trimmed.
			int len = Tool.getInt(pt, 8, 2);
			int off = Tool.getInt(pt, 10, 2);
			pbBuf = pbBuf + new String(Tool.getByte(pt,off,len)).trim();
		}
		
		// The slot suffix is added only when the low three bits of the redundancy config are
		// neither 0 nor 7. Bit 7 of byte 3 marks the secondary board; with controller slot 0
		// primary reads A and secondary B, and any other slot swaps them.
		if (device!=null&&(device.getRedundantCfg() & 0x07) != 0x07 && (device.getRedundantCfg() & 0x07) != 0){
		  if ((pt[3] & 0x80) > 0){ //Secondary mboard
		    pbBuf += " (Secondary in slot " ;
		    if (device.getControllerSlot() == 0){ //A node
		      pbBuf += "B)";
		    }
		    else{
		      pbBuf += "A)";
		    }
		  }
		  else{
		    pbBuf += " (Primary in slot " ;
		    if (device.getControllerSlot() == 0){ //A node
		      pbBuf += "A)";
		    }
		    else{
		      pbBuf += "B)";
		    }
		  }
		}
		
		return pbBuf;
	}
	/**
	 * 取old为值, 从begin开始，取len个字节，组成int 值
	 */
	public static int byte2Int(byte[] old, int begin, int len){
		// Little-endian: the byte at begin is least significant, so {0x34, 0x12} gives 0x1234.
		int ret = 0;
		for(int i=begin,j = 0;i<begin+len;i++,j++){
			ret += ((old[i] & 0xFF)<<(j*8));
		}
		return ret;
	}
	public static long byte2Long(byte[] old, int begin, int len){
		long ret = 0;
		for(int i=begin,j = 0;i<begin+len;i++,j++){
			// Each byte is widened to long before shifting, so a four-byte FF FF FF FF stays
			// positive as 0xFFFFFFFFL, the value sector_num tests for.
			ret += ((long)(old[i] & 0xFF)<<(j*8));
		}
		return ret;
	}
	/**
	 * This function is to construct secondary informaton of
	 * an event.
	 * @return String
	 */
	String checkSubCode(int errcode, int subcode, int subcode2, byte[] pt, EventTime evtTime){
		String		buf = "";
		String		out = new String("");
		String 		str = "", str2 = "";
		int		group;
		int		nFlag = 1;

		if ( errcode == 0x01 ) {
			buf = "21."+Integer.toHexString(errcode)+"."+Integer.toHexString(subcode);
			str = getFormatString(buf, pt, evtTime);
			out+=(str);
			return out;
		}

		if ( subcode == 0)
			return out;

 		if ( errcode == 0x42 || errcode == 0x43 || errcode == 0x44 ) {
			buf = "21."+Integer.toHexString(errcode)+"."+Integer.toHexString(subcode);
 			str = getFormatString(buf, pt, evtTime);
 			if (str.length() != 0)
 				out+=("("+str+")");
			return out;
		}

		if (subcode != 0 || subcode2 != 0) {

			// Codes 0x81/0x82 and 0x87/0x88 look up subcode2 under tables "103" and "104"; either
			// one leaves nFlag at 1.
			if ( errcode == 0x81 || errcode == 0x82 ) {
				buf = "103."+Integer.toHexString(subcode2);
				str2= getFormatString( buf, pt, evtTime);
				if (str2.length() != 0)
					out+="("+str2+")";
			}
			else if ( errcode == 0x87 || errcode == 0x88 ) {
				buf = "104."+Integer.toHexString(subcode2);
				str2= getFormatString( buf, pt, evtTime);
				if (str2.length() != 0)
					out+="("+str2+")";
			}
			else
				nFlag = 0;	// no extended text yet, so wrap the subcode text in parentheses
			
			group = -1;

			// Odd codes in the list map to group 0, which uses table "100", and even codes to
			// group 1, which uses table "101". A code in neither list adds no subcode text.
			switch ( errcode ) {
			case 0x81:
			case 0x83:
			case 0x85:
			case 0x87:
			case 0x89:
			case 0x8b:
			case 0xa1:	group = 0;
						break;
			case 0x82:	
			case 0x84:	
			case 0x86:	
			case 0x88:	
			case 0x8a:	
			case 0x8c:	
			case 0xa2:	group = 1;		
			}

			// When no subcode2 text was added, the subcode text is wrapped in its own parentheses,
			// giving "( text)" because of the leading space.
			if ( group == 1 ) {
				if ( nFlag == 0 )
					out += ("(");

				buf = "101."+Integer.toHexString(subcode);
				out+=(" ")+getFormatString( buf, pt, evtTime );
				
				
				if ( nFlag == 0 )
					out+=(")");
			}
			else if ( group == 0 ) {
				if ( nFlag == 0 )
					out+=("(");

				buf = "100."+Integer.toHexString(subcode);
				out+=(" ")+getFormatString( buf, pt, evtTime );
				
				if ( nFlag == 0 )
					out+=(")");

			}
		}

		return out;
	}
	
	Device device;
	
	/**
	 * This is the default definition file name, which init uses when it is given null.
	 */
	String m_evtStrFile = "evtmsg.def";
	public String getEventStringFilename(){
		return m_evtStrFile;
	}

	/**
	 * An absent key yields "" and a template without '%' is returned verbatim, so only templates
	 * containing '%' are parsed.
	 */
	String getFormatString(String bufStr, byte[] pt, EventTime evtTime){
		String tempStr = getProperty(bufStr,"");
		if (tempStr.length() == 0) //x.0.x
			return "";
		else if (tempStr.indexOf("%") == -1)
		  return tempStr;

		return handleMsgHeader(tempStr, pt, evtTime);
	}

	
	/**
	 * The text before the first '<' is split on '%'. Piece 0 is a literal prefix, and piece i+1,
	 * with '%' restored, formats parameter i, so the header needs at least as many '%' as there
	 * are parameters. For example, "Chl %d ID %d<logical_chl_no,scsi_id>" splits into "Chl ", "d
	 * ID " and "d", giving "Chl 2 ID 5". Text after '>' is dropped.
	 */
	String handleMsgHeader(String tempStr, byte[] pt, EventTime evtTime) {
		String out = "";
		int i = 0;
		int evt_type = pt[0] & 0xFF;
		
		String buf = tempStr;
		if(buf.length() == 0) 
			return "";

		// no parameter list: return the text unchanged
		if( buf.indexOf("<") == -1 || buf.indexOf(">") == -1)
			return tempStr;
		
		int pos = buf.indexOf("<");
		
		String header = buf.substring(0,pos);
		
		
		int pos_end = buf.indexOf(">");
		
		String[] pParam;
		// If '>' comes before '<', only the header text is returned, unformatted.
		if(pos_end > pos){
			String strParam = buf.substring(pos+1,pos_end);
			pParam = strtok(strParam,',');
		}else 
			return header;
		
		
		PrintfFormat fo = null;
		String[] format = strtok(header, '%');
		out+=(format[0]);
		for(i = 0; i< pParam.length; i++) {
			fo= new PrintfFormat("%"+format[i+1]);
			
			if(pParam[i].compareTo("code") == 0){//xxx.code.x
				if(evt_type == 1){
					buf = fo.sprintf(pt[4] & 0xFF);
				}else if(evt_type == 17){
					buf = fo.sprintf(pt[12] & 0xFF);
				}else if(evt_type == 18){
					buf = fo.sprintf(pt[8] & 0xFF);
				}else if(evt_type == 33){
					buf = fo.sprintf(pt[8] & 0xFF);
				}else if(evt_type == 63){
					buf = fo.sprintf(pt[18] & 0xFF);
				}
			}else if(pParam[i].compareTo("_host_ip") == 0){
				buf = fo.sprintf(evtTime.ip);
			}else if(pParam[i].compareTo("_serial") == 0){
				buf = fo.sprintf(evtTime.serial);
			}else if(pParam[i].compareTo("_severity") == 0){
				buf = fo.sprintf(evtTime.severity);
			}else if(pParam[i].compareTo("_tm_year") == 0){
				buf = fo.sprintf(evtTime.year);
			}else if(pParam[i].compareTo("_tm_month") == 0){
				buf = fo.sprintf(evtTime.month);
			}else if(pParam[i].compareTo("_tm_day") == 0){
				buf = fo.sprintf(evtTime.day);
			}else if(pParam[i].compareTo("_tm_hour") == 0){
				buf = fo.sprintf(evtTime.hour);
			}else if(pParam[i].compareTo("_tm_minute") == 0){
				buf = fo.sprintf(evtTime.minute);
			}else if(pParam[i].compareTo("_tm_second") == 0){	
				buf = fo.sprintf(evtTime.second);
			}else if(pParam[i].compareTo("node_id") == 0){
				buf = fo.sprintf(pt[9] & 0xFF);
			}else if(pParam[i].compareTo("lun") == 0){
				buf = fo.sprintf(pt[10] & 0xFF);
			}else if(pParam[i].compareTo("slot_id") == 0){
				if(evt_type == 17){
					buf = fo.sprintf(device.getDiskSlotNum(pt[8] & 0xFF, pt[9] & 0xFF));
				}else if(evt_type == 33){
					buf = fo.sprintf(device.getDiskSlotNum(pt[12] & 0xFF, pt[13] & 0xFF));
				}
			}else if(pParam[i].compareTo("scsi_chl_no") == 0){
				if(evt_type == 18){
					buf = fo.sprintf(device.transferLogicalChannelToPhysical(pt[4] & 0xFF,1));
				}else if(evt_type == 33){
					buf = fo.sprintf(device.transferLogicalChannelToPhysical(pt[12] & 0xFF,0));
				}
			}else if(pParam[i].compareTo("host_scsi_id") == 0){
				buf = fo.sprintf(pt[5] & 0xFF);
			}else if(pParam[i].compareTo("target_lun") == 0){
				buf = fo.sprintf(pt[7] & 0xFF);
			}else if(pParam[i].compareTo("logical_drv_id") == 0){
				buf = fo.sprintf(byte2Int(pt, 4, 4));
			}else if(pParam[i].compareTo("logical_chl_no") == 0){
				buf = fo.sprintf(pt[8] & 0xFF);
			}else if(pParam[i].compareTo("physical_chl_no") == 0){
				buf = fo.sprintf(device.transferLogicalChannelToPhysical(pt[8] & 0xFF,0));
			}else if(pParam[i].compareTo("scsi_id") == 0){
				buf = fo.sprintf(pt[13] & 0xFF);
			}else if(pParam[i].compareTo("scsi_lun") == 0){
				buf = fo.sprintf(pt[14] & 0xFF);
			}else if(pParam[i].compareTo("lu_desc") == 0){
				buf = fo.sprintf(byte2Int(pt, 4, 4));
			}else if(pParam[i].compareTo("device_desc") == 0){
				buf = fo.sprintf(byte2Int(pt, 8, 4));
			}else if(pParam[i].compareTo("lu_class") == 0){
				buf = fo.sprintf(byte2Int(pt, 12, 2));
			}else if(pParam[i].compareTo("lu_subclass") == 0){
				buf = fo.sprintf(byte2Int(pt, 14, 2));
			}else if(pParam[i].compareTo("fan_id") == 0){
				buf = fo.sprintf(pt[9] & 0xFF);
			}else if(pParam[i].compareTo("sector_num") == 0){
				// All ones in the four bytes at offset 16 is printed as "Invalid" instead of a
				// number.
				long sectorNum = byte2Long(pt, 16, 4);
				if (sectorNum != 0xFFFFFFFFL)
					buf = fo.sprintf(Long.toString(sectorNum));
				else
					buf = fo.sprintf("Invalid");
			}else if(pParam[i].compareTo("temperature") == 0){
				// The stored value is halved with integer division, so 91 prints as 45.
				int temperature = byte2Int(pt, 12, 4);
				temperature /= 2;
				buf = fo.sprintf(temperature);
			}else if(pParam[i].compareTo("detect_source") == 0){
				int detectSource = pt[9] & 0xFF;
				if (detectSource == 0)
					buf = fo.sprintf("3.3v");
				else if (detectSource == 1)
					buf = fo.sprintf("5v");
				else if (detectSource == 2)
					buf = fo.sprintf("12v");
				else
					buf = fo.sprintf("Unknown");
			}else if(pParam[i].compareTo("temp_sensor_source") == 0){
				int sensor = pt[9] & 0xFF;
				if (sensor == 0)
					buf = fo.sprintf("CPU");
				else if (sensor == 1)
					buf = fo.sprintf("Board1");
				else if (sensor == 2)
					buf = fo.sprintf("Board2");
				else
					buf = fo.sprintf("Unknown");
			}else if(pParam[i].compareTo("battery_detect_source") == 0){
				int sensor = (int)pt[9] & 0xFF;
				if (sensor == 0)
					buf = fo.sprintf("Primary Controller");
				else if (sensor == 1)
					buf = fo.sprintf("Secondary Controller");
				else
					buf = fo.sprintf("Unknown");
			}
			out+=(buf);
		}
		
		return out;
	}
	
	public boolean init(String evtStrFile){
		if(evtStrFile==null)
			evtStrFile = m_evtStrFile;
		try {
			if(device==null){
				return false;
			}
			if (Device.codeBase.equals(""))
		      {
	          if(new File(evtStrFile).exists())
	            load(new FileInputStream(evtStrFile));
	          else
	            load(EIObject.class.getResource("def/" + evtStrFile).openStream());
		      }
		      else
		      {
		        try
		        {
		          load(new URL("http", Device.codeBase.toLowerCase().replaceAll("http:",
		              "").replaceAll("/", ""), "/" + evtStrFile).openStream());
		        }
		        catch (Exception e)
		        {
		          load(EIObject.class.getResource("def/" + evtStrFile).openStream());
		        }
		      }
		} catch (Exception localIOException1) {
			localIOException1.printStackTrace();
			return false;
		}
		return true;
	}
	public boolean reloadEvtStringFile(String evtStrFile){
		// This reuses init unchanged, including its null-name fallback and its merge into the
		// existing table.
		return init(evtStrFile);
	}
	/*----------------------------------------------
	 * function : strtok()
	 * change the strtok function of c to java
	 * input	: s1 is need parsing string;s2 is parser
	 * output	: string List
	 * -----------------------------------------------*/
	String[] strtok(String s1,char s2){
		// Splits on every separator, in the manner of C strtok. Unlike C, it keeps a leading empty
		// token and empty tokens between adjacent separators, but drops a trailing empty one:
		// "a,,b," gives "a", "" and "b".
		ArrayList strList= new ArrayList();
		int i=0;
		String str="",temp=s1;
		
		while((i=temp.indexOf(s2)) != -1){
			try{
				str=temp.substring(0,i);
				temp=temp.substring(i+1);					
			}
			catch(IndexOutOfBoundsException ee){
				strList.add(str);str=temp="";
			}
			strList.add(str);
			str="";
		}
		if(!temp.equals("")) strList.add(temp);
		String[] s = new String[strList.size()];
		for(i=0;i<strList.size();i++){
			s[i]=(String)strList.get(i);
		}
		return s;
	}
	
	
	/**
	 * Writes len bytes of value into old, starting at begin,
	 * least significant byte first.
	 * @param old
	 * @param value
	 * @param begin
	 * @param len
	 */
	public static void writeInt2Byte(byte[] old, int value, int begin, int len){
    // This is the inverse of byte2Int: it writes value least significant byte first, so 0x1234
    // with len 2 becomes 0x34, 0x12.
    for(int i=begin,j = 0;i<begin+len;i++,j++){
      old[i] = (byte)((value>>(j*8))&0xFF) ;
    }
  }
	
	
	
}
