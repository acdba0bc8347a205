/*
 * Holds one device as listed by Agent.getAllDevices: its address, IDs, SSL flag and descriptive
 * strings. Identity for equals and hashCode rests only on IP, port and UID, so entries that differ
 * in device ID or names still compare equal.
 */
package jalterix;

public class DeviceEntry
{
  public String   ip;
  public int      port;
  
  public int      deviceID;
  public int      uid;
  public boolean  useSSL       = false;
  
  public String   modelName    = null;
  public String   ctlrName     = null;
  public String   fw           = null;
  
  public DeviceEntry( String ip, int port, int deviceID, int uid, boolean useSSL, String modelName, String ctlrName, String fwVer )
  {
    this.ip       = ip;
    this.port     = port;
    this.deviceID = deviceID;
    this.uid      = uid;
    this.useSSL   = useSSL;
    this.fw       = fwVer;
    
    if( modelName != null ) this.modelName    = modelName;
    if( ctlrName  != null ) this.ctlrName     = ctlrName;
  }
  
  public DeviceEntry( String ip, int port, int deviceID, int uid, boolean useSSL, String modelName )
  {
    // Defaults the controller name to N/A and the firmware to Unknow; the five-argument form also
    // defaults the model name to Unknow.
    this( ip, port, deviceID, uid, useSSL, modelName, "N/A", "Unknow" );
  }
  
  public DeviceEntry( String ip, int port, int deviceID, int uid, boolean useSSL )
  {
    this( ip, port, deviceID, uid, useSSL, "Unknow" );
  }

  
  public boolean equals(Object o){
	DeviceEntry dev = (DeviceEntry)o;
	if(
		dev.ip.equals(ip) && 
		dev.port==port &&
		dev.uid ==uid){
		return true;
	}else
	return false;

  }
  public int hashCode(){
	// Hashes the concatenation of the same three fields equals compares, so equal entries give
	// equal hash codes.
	return (ip+""+port+uid).hashCode();
  }
  
  public String toString() {
  
    return "Device IP="+ip+", UID="+uid;
  }

  public String toString2() {
      return ip;
  }
}
