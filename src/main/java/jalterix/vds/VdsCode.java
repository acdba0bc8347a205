/*
 * Integer codes used by the VDS layer: command codes, such as those VdsMain writes into
 * pass-through request buffers, plus drive operation and maintenance codes and drive and disk
 * status values. Codes are distinct within each group, but the small operation, maintenance and
 * status values overlap across groups, so a value only has meaning together with the command that
 * carries it.
 */
package jalterix.vds;

public interface VdsCode {
  //the virtual disk software get commands
  public final static int CMD_GET_SW_PROVIDER = 0x400;
  /**
   * The 0x4xx get codes are not kept in numeric order (0x403 sits below 0x409, 0x413 after 0x411),
   * so search the whole interface for a free value before adding one.
   */
  public final static int CMD_GET_PACKS       = 0x401;
  public final static int CMD_GET_DISKS       = 0x402;
  public final static int CMD_GET_PARTITIONS  = 0x404;
  public final static int CMD_CREATE_PARTITION= 0x405;
  public final static int CMD_DELETE_PARTITION= 0x406;
  public final static int CMD_FORMAT_PARTITION= 0x407;
  public final static int CMD_DISK_CLEAN      = 0x408;
  public final static int CMD_DISK_CONVERT_STYLE = 0x403;
  public final static int CMD_GET_DISK_EXTENT    = 0x409;
  public final static int CMD_DISK_SET_FLAGS     = 0x410;
  public final static int CMD_DISK_CLEAR_FLAGS   = 0x411;
  public final static int CMD_CREATE_PACK        = 0x416;
  public final static int CMD_GET_DRIVE_LETTER   = 0x417;
  public final static int CMD_ASSIGN_DRIVE_LETTER= 0x418;
  public final static int CMD_DELETE_DRIVE_LETTER= 0x419;
  public final static int CMD_PACK_MIGRATE_DISKS = 0x413;
  
  //the virtual disk software set commands
  public final static int CMD_CREATE_VOLULME = 0x508;
  /**
   * Volume create and delete take 0x508 and 0x509, while mount, dismount and access-path codes sit
   * in the 0x6xx range; no constant here takes 0x601 or 0x604.
   */
  public final static int CMD_DELETE_VOLULME = 0x509;
  public final static int CMD_MOUNT_VOLUME   = 0x606;
  public final static int CMD_DISMOUNT_VOLUME= 0x607;
  public final static int CMD_ADD_ACCESS_PATH= 0x602;
  public final static int CMD_QUERY_ACCESS_PATHS = 0x603;
  public final static int CMD_DELETE_ACCESS_PATH = 0x605;
  
  
  //the request field code
  public final static int CMD_HW_PROVIDER_REFRESH = 0x1000;
  /**
   * The 0x10xx request field codes lie outside every other command range in this interface.
   */
  public final static int CMD_GET_VOLUME_FREE_SPACE = 0x1001;
  public final static int CMD_REENUMERATE = 0x1002;
  
  /**
   * Drive flag codes use 0x300 and 0x301, while volume flag codes extend the 0x5xx volume range at
   * 0x511 and 0x512, just after CMD_VOLUME_SHRINK at 0x510.
   */
  public final static int CMD_DRV_SET_FLAGS = 0x300;
  public final static int CMD_DRV_CLEAR_FLAGS = 0x301;
  public final static int CMD_VOLUME_SET_FLAGS = 0x511;
  public final static int CMD_VOLUME_CLEAR_FLAGS = 0x512;
  
  /**
   * Subsystem, controller, LUN and drive queries occupy 0x92 to 0x99, and CMD_GET_HW_PROVIDER,
   * declared further down, takes 0x91 from the same range.
   */
  public final static int CMD_GET_ALL_SUBSYSTEM = 0x92;
  public final static int CMD_GET_CONTROLLERS = 0x96;
  public final static int CMD_GET_CONTROLLER_LUN = 0x99;
  public final static int CMD_GET_LUN_PLEXS = 0x97;
  public final static int CMD_GET_LUNS = 0x94;
  public final static int CMD_GET_ALL_SUBSYSTEM_DRIVE = 0x93;
  public final static int CMD_GET_LUN_PLEX_EXTENTS = 0x98;
  public final static int CMD_GET_DRIVE_EXTENT = 0x95;
  public final static int CMD_ADD_LUN_PLEX = 0x201;
  public final static int CMD_REMOVE_LUN_PLEX = 0x202;
  

  
  public final static int CMD_GET_VOLUME = 0x500;
  public final static int CMD_GET_VOLUME_PLEX = 0x501;
  
  public final static int CMD_VOLUME_ADD_PLEX = 0x505;
  public final static int CMD_VOLUME_BREAK_PLEX = 0x506;
  public final static int CMD_VOLUME_REMOVE_PLEX = 0x507;
  public final static int CMD_GET_HW_PROVIDER = 0x91;
  
  /**
   * LUN operations run from 0x200 to 0x215 with no constant at 0x214, and the 0x12x codes change
   * subsystem, drive and controller state.
   */
  public final static int CMD_LUNS_DELETE = 0x200;
  public final static int CMD_QUERY_MAX_LUN_EXTEND_SIZE = 0x203;
  public final static int CMD_LUN_EXTEND = 0x204;
  public final static int CMD_LUN_APPLY_HINTS = 0x206;
  public final static int CMD_LUN_QUERY_HINTS = 0x205;
  public final static int CMD_LUN_SET_STATUS = 0x207;
  public final static int CMD_LUN_SET_MASK = 0x208;
  public final static int CMD_LUN_QUERY_ACTIVE_CTRL = 0x209;

  public final static int CMD_SET_SUBSYSTEM_STATUS = 0x121;

  public final static int CMD_SET_DRIVE_STATUS = 0x122;
  public final static int CMD_QUERY_VOLUME_PLEX_EXTENT = 0x502;
  public final static int CMD_CREATE_LUN = 0x120;
  public final static int CMD_MAINTENANCE = 0x126;
  public final static int CMD_REPLACE_DRIVE = 0x124;
  public final static int CMD_RESET_CTRL = 0x125;
  public final static int CMD_SET_CONTROLLER_STATUS = 0x123;
  public final static int CMD_VOLUME_EXTEND  = 0x504;
  public final static int CMD_VOLUME_SHRINK  = 0x510;
  public final static int CMD_REPAIR_VOLUME_PLEX = 0x503;
  public final static int CMD_LUN_ASSOCIATE_CTRL = 0x210;
  public final static int CMD_LUN_GET_IDENTIFY_DATA = 0x211;
  public final static int CMD_LUN_SHRINK = 0x212;
  public final static int CMD_LUN_RECOVER = 0x213;
  public final static int CMD_LUN_SET_NAME = 0x215;
  
  //drive operations and maintenance codes.
  public final static int BlinkLight = 0x1;
  /**
   * Operation codes start at 1, so BlinkLight and BeepAlarm share values with StopMaintenance and
   * PulseMaintenance; read them only together with the command that carries them.
   */
  public final static int BeepAlarm  = 0x2;
  public final static int SpinDown   = 0x3;
  public final static int SpinUp     = 0x4;
  public final static int Ping       = 0x5;
  /**
   * Maintenance phases reuse 0 to 2 independently of the operation codes above.
   */
  public final static int StartMaintenance = 0x0;
  public final static int StopMaintenance = 0x1;
  public final static int PulseMaintenance = 0x2;
  
  //////////////////////////drive and disk status.
  public final static int STATUS_UNKNOWN   = 0;
  /**
   * Status values run from 0 to 6 with STATUS_UNKNOWN as 0, so a zero-filled status field reads as
   * unknown.
   */
  public final static int STATUS_ONLINE    = 1;
  public final static int STATUS_NOT_READY = 2;
  public final static int STATUS_NO_MEDIA  = 3;
  public final static int STATUS_OFFLINE   = 4;
  public final static int STATUS_FAILED    = 5;
  public final static int STATUS_MISSING   = 6;
}
