/*
 * Decodes fields of a raw byte record by name, using a layout read from a text definition file on
 * the classpath. Each constructor stores the bytes and one context object, then calls initKeys to
 * fill keys and values. initKeys parses def/defFile only the first time a given dataIndex is seen
 * and reuses the cached layout after that. The key-based accessors find a key by case-insensitive
 * search and take its offset and length from values. They add an optional shift and read the bytes
 * through Tool as an int, long, byte array or string.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import tool.Tool;

public class EIObject {
    /**
     * Type codes passed as dataIndex; the layout cache is keyed by this code, and Disk, for
     * example, passes DISK.
     */
    public static final int CHANNEL = 10;
    public static final int CONTROLLER_EVENT = 31;
    public static final int DISK = 11;
    public static final int DRIVE_EVENT = 32;
    public static final int EXTENDED_LUN_MAP_DESCRIPTOR = 20;
    public static final int GENERALIZED_TARGET_EVENT = 35;
    public static final int GENERAL_EVENT = 36;
    public static final int HOST_EVENT = 33;
    public static final int HOST_WWN_NAME_LABEL_DESCRIPTOR = 21;
    public static final int LD_EVENT = 34;
    public static final int LOGICAL_DRIVE = 12;
    public static final int LOGICAL_VOLUME = 13;
    public static final int NETWORK_PROTOCAL = 81;
    public static final int PAGE00 = 1;
    public static final int PAGE18 = 2;
    public static final int PAGE19 = 18;
    public static final int PAGE21 = 3;
    public static final int PAGE24 = 17;
    public static final int PAGE31 = 4;
    public static final int PAGE41 = 5;
    public static final int PAGE51 = 6;
    public static final int PAGE52 = 7;
    public static final int PAGE61 = 8;
    public static final int PAGE62 = 9;
    public static final int PAGE69 = 19;
    public static final int PERIPHERAL_DEVICE_STATUS = 14;
    public static final int RS232 = 16;
    public static final int SCHEDULE_DESCRIPTOR = 51;
    public static final int SCHEDULE_DESCRIPTOR_MEDIA_SCAN = 52;
    public static final int STATISTICS_CACHE = 61;
    public static final int STATISTICS_HOST_BLOCK_IO_REQUEST_SECTOR_COUNT = 62;
    public static final int VALID_VALUE_LIST = 22;
    public static final int VDS_CONTROLLER = 97;
    public static final int VDS_DISK = 100;
    public static final int VDS_DISK_EXTENT = 104;
    public static final int VDS_DRIVE = 93;
    public static final int VDS_EXTENT = 95;
    public static final int VDS_HINT = 98;
    public static final int VDS_LUN = 94;
    public static final int VDS_LUN_PLEX = 96;
    public static final int VDS_PACK = 99;
    public static final int VDS_PARTITION = 101;
    public static final int VDS_PROVIDER = 91;
    public static final int VDS_SUB_SYSTEM = 92;
    public static final int VDS_VOLUME = 102;
    public static final int VDS_VOLUME_PLEX = 103;
    /**
     * Loaded lazily in initKeys and used only to locate the definition resources.
     */
    static Class eiObjectClass;
    /**
     * Shared by all instances: maps an Integer dataIndex to its parsed EIObjectDef. The key is the
     * index alone, so once it is cached, a later object with the same index never reads its own
     * defFile.
     */
    static HashMap dataDef = new HashMap();
    public int dataIndex;
    public String defFile;
    public Device device;
    public VdsHostSystem hostSys;
    /**
     * Key names in definition-file order. The array is the cached one, shared with every object of
     * the same dataIndex.
     */
    String[] keys;
    public byte[] source;
    /**
     * Parallel to keys: row i holds the offset, length and set index of keys[i]. It is shared
     * through the cache like keys.
     */
    int[][] values;
    public VdsSystem vds;

    public EIObject(byte[] source, int dataIndex, String defFile, VdsHostSystem hostSys) {
        this.source = source;
        this.defFile = defFile;
        this.dataIndex = dataIndex;
        this.hostSys = hostSys;
        initKeys();
    }

    public EIObject(byte[] source, int dataIndex, String defFile, VdsSystem vds) {
        this.source = source;
        this.defFile = defFile;
        this.dataIndex = dataIndex;
        this.vds = vds;
        initKeys();
    }

    /**
     * Only this constructor sets device, which refreshData needs. The other two leave it null
     * unless setDevice is called.
     */
    public EIObject(byte[] source, int dataIndex, String defFile, Device device) {
        this.source = source;
        this.defFile = defFile;
        this.dataIndex = dataIndex;
        this.device = device;
        initKeys();
    }

    /**
     * Skips initKeys, so keys and values stay null here.
     */
    public EIObject() {
    }

    /**
     * Turns a missing class into a NoClassDefFoundError carrying the same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public byte[] getByteValue(int offset, int len) {
        byte[] rc = new byte[len];
        rc = Tool.getByte(source, offset, len);
        return rc;
    }

    /**
     * shift is added to the stored offset, so the same field can be read at another position in
     * source.
     */
    public byte[] getByteValue(String key, int shift) {
        byte[] rc = null;
        int index = getKeyIndex(key);
        int offset = values[index][0];
        int len = values[index][1];
        rc = Tool.getByte(source, offset + shift, len);
        return rc;
    }

    public byte[] getByteValue(String key) {
        return getByteValue(key, 0);
    }

    public int getIntValue(int offset, int len) {
        int rc = 0;
        rc = Tool.getInt(source, offset, len);
        return rc;
    }

    public int getIntValue(String key, int shift) {
        int rc = 0;
        int index = getKeyIndex(key);
        int offset = values[index][0];
        int len = values[index][1];
        rc = Tool.getInt(source, offset + shift, len);
        return rc;
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    /**
     * Linear, case-insensitive scan that returns the first match, or -1 when the key is absent.
     */
    public int getKeyIndex(String key) {
        int rc = -1;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equalsIgnoreCase(key)) {
                rc = i;
                break;
            }
        }
        return rc;
    }

    /**
     * type selects the column of values: 0 is offset, 1 is length and 2 is set index.
     */
    public int getKeyValue(String key, int type) {
        int index = getKeyIndex(key);
        return values[index][type];
    }

    public long getLongValue(String key, int shift) {
        long rc = 0;
        int index = getKeyIndex(key);
        int offset = values[index][0];
        int len = values[index][1];
        rc = Tool.getLong(source, offset + shift, len);
        return rc;
    }

    public long getLongValue(String key) {
        return getLongValue(key, 0);
    }

    public int getSetIndex(String key) {
        return values[getKeyIndex(key)][2];
    }

    public String getStringValue(int offset, int len) {
        String rc = null;
        // Decodes with the platform default charset and keeps any padding bytes in the field.
        rc = new String(Tool.getByte(source, offset, len));
        return rc;
    }

    public String getStringValue(String key, int shift) {
        String rc = null;
        int index = getKeyIndex(key);
        int offset = values[index][0];
        int len = values[index][1];
        rc = new String(Tool.getByte(source, offset + shift, len));
        return rc;
    }

    public String getStringValue(String key) {
        return getStringValue(key, 0);
    }

    public void initKeys() {
        EIObjectDef def;
        // Cache hit: reuses the layout parsed earlier for this dataIndex without opening the file.
        if ((def = (EIObjectDef) dataDef.get(new Integer(dataIndex))) != null) {
            keys = def.keys;
            values = def.values;
            return;
        }
        // At most 100 entries fit these temporary arrays. Once the file is read they are trimmed
        // to the real count.
        String[] tempKeys = new String[100];
        int[][] tempValues = new int[100][3];
        try {
            // The resource name is relative to this class's package, so the files come from
            // jalterix/data/def/ on the classpath.
            BufferedReader in = new BufferedReader(new InputStreamReader(((eiObjectClass == null) ? (eiObjectClass = loadClass("jalterix.data.EIObject"))
                    : eiObjectClass)
                    .getResource("def/" + defFile)
                    .openStream()));
            int sIndex = 0;
            int index = 0;
            String s;
            // each definition line: [* setIndex] offset length key
            while ((s = in.readLine()) != null) {
                // Lines starting with // are skipped. A default StreamTokenizer also treats / as a
                // comment start, and a line with no tokens is skipped below.
                if (s.startsWith("//")) {
                    continue;
                }
                StreamTokenizer tokens = new StreamTokenizer(new StringReader(s));
                // Making the star ordinary lets an optional star-and-number prefix carry a set
                // index.
                tokens.ordinaryChar('*');
                int type;
                if ((type = tokens.nextToken()) == -1) {
                    continue;
                }
                // For a line such as * 3 16 4 Key, the set index is 3. Without the star, the token
                // is pushed back and read again as the offset.
                if (type == '*') {
                    if (tokens.nextToken() == -1) {
                        continue;
                    }
                    sIndex = (int) tokens.nval;
                } else {
                    tokens.pushBack();
                }
                if (tokens.nextToken() == -1) {
                    continue;
                }
                int offset = (int) tokens.nval;
                if (tokens.nextToken() == -1) {
                    continue;
                }
                int len = (int) tokens.nval;
                if (tokens.nextToken() == -1) {
                    continue;
                }
                // The fourth token is the key word. Offset and length are the two numbers before
                // it, cast from the tokenizer's double.
                String key = tokens.sval.trim();
                tempKeys[index] = key;
                tempValues[index][0] = offset;
                tempValues[index][1] = len;
                tempValues[index][2] = sIndex;
                index++;
                // Reset so a set index applies only to the line it prefixes; lines without a
                // prefix get 0.
                sIndex = 0;
            }
            keys = new String[index];
            values = new int[index][3];
            System.arraycopy(tempKeys, 0, keys, 0, index);
            System.arraycopy(tempValues, 0, values, 0, index);
            // Only a fully read file is cached. On an IOException the stack trace is printed and
            // keys and values keep their previous values.
            dataDef.put(new Integer(dataIndex), new EIObjectDef(keys, values));
            in.close();
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public EIObject refreshData() throws AgentException, EIException {
        // Needs device to be set; the device returns the refreshed object.
        return device.refreshEIObjectData(this);
    }

    public void setDevice(Device dev) {
        this.device = dev;
    }

    public Vector toTableVector() {
        return null;
    }
}
