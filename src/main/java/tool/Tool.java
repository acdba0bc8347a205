package tool;

/**
 * Auxiliary class converting between bytes and int, long, String
 */
public class Tool{
	
	/**
	 * to get the bytes 
	 * @param b the original bytes
	 * @param offset the begin offset
	 * @param len the length of the bytes
	 * @return the bytes from offset to offset+len
	 */
	public static byte[] getByte(byte[] b,int offset,int len){
	    byte[] rc=new byte[len];
	    System.arraycopy(b,offset,rc,0,len);
	    return rc;
	}
	
	/**
	 * changing bytes to hexadecimal string
	 * @param b original bytes
	 * @return hexadecimal string with upper char
	 */
	public static String getBytesString(byte[] b){
	    if(b==null) return "null";	    	
	    StringBuffer sb=new StringBuffer();
	    for(int i=b.length-1;i>=0;i--)
		{
			// Digits are added low nibble first, from the last byte back, so the reverse below
			// gives high nibble first with bytes in their original order: {0x1A,0x2B} builds
			// "b2a1" and returns "1A2B".
			sb.append(Integer.toHexString(b[i]&0x0f));
			sb.append(Integer.toHexString((b[i]&0xf0)>>4));
	    }
		sb.reverse();
	    return sb.toString().toUpperCase();
	}
    
	/**
	 * to get hexadecimal string without any character among bytes
	 * @param b original bytes
	 * @return hexadecimal string with upper char
	 */
	public static String getHexBytesString(byte[] b){
	    StringBuffer sb=new StringBuffer();
	    for(int i=b.length-1;i>=0;i--)
		{
			sb.append(Integer.toHexString(b[i]&0x0f));
			sb.append(Integer.toHexString((b[i]&0xf0)>>4));
	    }
	    sb.reverse();
		return sb.toString().toUpperCase();
    }

    /**
     * to change 4 bytes into dotted decimal form.
	 * @param data original bytes
	 * @param offset offset
     * @return IP, or null if fewer than 4 bytes follow offset
     */
    public static String getIPString(byte[] data,int offset){
        String rc=null;
        StringBuffer buf=new StringBuffer();
        // Fewer than 4 bytes after offset give null, not a partial address.
        if(data.length-offset>=4)
        {
            for(int i=0;i<4;i++)
            {
            	if(i!=3) buf.append((data[i+offset]&0xFF)+".");
            	else buf.append((data[i+offset]&0xFF));
            }
            rc=buf.toString();
        }
        return rc;
    }	

	/**
	 * to get integer from bytes
	 * @param b original bytes
	 * @param offset offset
	 * @param len the number of bytes of getting integer
	 * @return the integer composed from bytes(little endian)
	 */
	public static int getInt(byte[] b,int offset,int len){
	    int v=0;
		if(b==null){
		    v=0;
		}else if(b.length<len || b.length<offset+len){
			if (Debug.debug)
	            System.err.println("getInt:bad input-array.length="+b.length+" len="+len+" offset="+offset);
			v=0;
		}else{
		    int i=0;
		    // Only the first 4 bytes count when len is above 4; the first byte is the lowest, so
		    // {0x01,0x02} gives 0x0201, or 513.
		    for(i=0;i<4&&i<len;i++)
			v|=((b[offset+i]&0xff)<<(8*i));
	}
	return v;
    }
    
	/**
	 * to get integer from bytes
	 * @param b original bytes
	 * @param offset offset
	 * @param len the number of bytes of getting integer
	 * @return the integer composed from bytes(big endian)
	 */
	public static int getIntInLittle(byte[] b,int offset,int len){
	    int v=0;
		if(b==null){
		    v=0;
		}else if(b.length<len || b.length<offset+len){
			if(Debug.debug)
	            System.err.println("getInt:bad input-array.length="+b.length+" len="+len+" offset="+offset);
			v=0;
		}else{
		    int i=0;
		    // Each byte shifts the earlier ones up, so the first byte is the highest: {0x01,0x02}
		    // gives 0x0102, or 258; with len above 4, only the first 4 bytes are read.
		    for(i=0;i<4&&i<len;i++)
			v=(v<<8)|(b[offset+i]&0xff);
	}
	return v;
    }
	
	/**
	 * to change the string of IP to a 4-bytes array
	 *@param ip The string of IP 
	 *@return the 4-bytes array of the IP, or null if it has not 4 parts
	 */	
	public static byte[] getIpByte(String ip){
		byte[]ipByte=new byte[4];
		String ipStr[]={"","","",""};
		int count=0;
		// A fifth part raises ArrayIndexOutOfBoundsException, and an empty part makes parseInt
		// below throw NumberFormatException.
		for(int i=0;i<ip.length();i++){
			if(ip.charAt(i)!='.')
				ipStr[count]=ipStr[count]+ip.charAt(i);
			else
				count++;
		}
		if(count!=3){
			return null;
		}
		for(int i=0;i<4;i++){
			int  ipInt=Integer.parseInt(ipStr[i]);
			// Either branch stores the low 8 bits, so 200 is held as -56 and 10 as 10.
			if(ipInt>127)
				ipByte[i]=(byte)ipInt;
			else
				ipByte[i]=(byte)(ipInt-256);
		}
		return ipByte;
	}
	
    /**
	 * to get long integer from bytes
	 * @param b original bytes
	 * @param offset offset
	 * @param len the number of bytes of getting integer (len&lt;=8)
	 * @return the long integer composed from bytes(little endian)
	 */
	public static long getLong(byte[] b,int offset,int len){
	    long v=0;
		if(b==null){
		    v=0;
		}else if(b.length<len || b.length<offset+len){
			if (Debug.debug)
	            System.err.println("getInt:bad input-array.length="+b.length+" len="+len+" offset="+offset);
			v=0;
		}else{
		    int i=0;
		    for(i=0;i<8&&i<len;i++)
			v|=(((long)(b[offset+i]&0xff))<<(8*i));
	}
	return v;
    }

	/**
	 * to get long integer from bytes
	 * @param b original bytes
	 * @param offset offset
	 * @param len the number of bytes of getting integer (len&lt;=8)
	 * @return the long integer composed from bytes(big endian)
	 */
	public static long getLongInLittle(byte[] b,int offset,int len){
	    long v=0;
		if(b==null){
		    v=0;
		}else if(b.length<len || b.length<offset+len){
			if (Debug.debug)
	            System.err.println("getInt:bad input-array.length="+b.length+" len="+len+" offset="+offset);
			v=0;
		}else{
		    int i=0;
		    for(i=0;i<8&&i<len;i++)
			v=(v<<8)|(b[offset+i]&0xff);
	}
	return v;
    }
	
	/**
	 * to print hexdecimal form of bytes
	 * @param b original bytes
	 * @param length printed length
	 */
	public static void printHexBytes(byte[] b,int length){
	    StringBuffer sb=new StringBuffer();
	    // Only the first length bytes are printed.
	    for(int i=length-1;i>=0;i--)
		{
			sb.append(Integer.toHexString(b[i]&0x0f));
			sb.append(Integer.toHexString((b[i]&0xf0)>>4));
	    }
		sb.reverse();
	    System.out.println(sb.toString().toUpperCase());
	}
	
	/**
	 * to print hexdecimal form of bytes
	 * @param b original bytes
	 * @param description print description
	 */
	public static void printHexBytes(byte[] b,String description){
	    StringBuffer sb=new StringBuffer();
	    for(int i=b.length-1;i>=0;i--)
		{
			sb.append(Integer.toHexString(b[i]&0x0f));
			sb.append(Integer.toHexString((b[i]&0xf0)>>4));
	    }
		sb.reverse();
	    System.out.println(description+" "+sb.toString().toUpperCase());
	}
	
	/**
	 * to print hexdecimal form of bytes
	 * @param b original bytes
	 */
	public static void printHexBytes(byte[] b){
		printHexBytes(b,"");
	}
	
    /**
     * to reverse source array
     * @param source original array
     */
    public static byte[] reverse(byte[] source){
    	byte[] rc=new byte[source.length];
    	for(int i=0;i<rc.length;i++)
    		rc[i]=(byte)source[rc.length-i-1];
            	return rc;
    }

	/**
	 * to set value into the buffer
	 * @param buf original bytes
	 * @param value the value planed being set
	 * @param offset offset
	 * @param len the number of bytes setting value
	 */
        public static void setValue(byte[] buf,byte[] value,int offset,int len){
                System.arraycopy(value,0,buf,offset,len);
	}
		
	/**
	 * to set value into the buffer
	 * @param buf original bytes
	 * @param value the value planed being set
	 * @param offset offset
	 * @param len the number of bytes setting value
	 */
        public static void setValue(byte[] buf,long value,int offset,int len){
                // Writes the lowest byte first, matching getLong; the shift keeps the sign, so a
                // negative value fills high bytes with 0xFF.
                for(int i=0;i<len;i++){
                        buf[offset+i]=(byte)(value&0xffL);
			value=value>>8;
		}
	}

	/**
	 * to set value into the buffer
	 * @param buf original bytes
	 * @param value the value planed being set
	 * @param offset offset
	 * @param len the number of bytes setting value
	 */ 
	public static void setValue(byte[] buf,int value,int offset,int len){
                // Writes the lowest byte first, so this with getInt round-trips values; 0x0102
                // with len 2 stores {0x02,0x01}.
                for(int i=0;i<len;i++){
                        buf[offset+i]=(byte)(value&0xff);
			value=value>>8;
		}
	}
	
	/**
	 * to shift some count bytes<p>
	 * such as:
	 * <br> from 123456789 to 3456789 
	 */ 	
	public static byte[] shiftByte(byte[] source,int shift){
                // A shift larger than the array length throws NegativeArraySizeException.
                byte[] rc=new byte[source.length-shift];
                System.arraycopy(source,shift,rc,0,rc.length);
        	return rc;
    	}
}
