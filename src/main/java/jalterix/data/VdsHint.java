/*
 * Reads one VDS hint record laid out by vdsHint.def. It holds numeric tuning values and one field
 * for each boolean hint. The mask constants give a bit for each boolean field, so a caller can
 * mark which fields of a hint apply.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsHint extends EIObject {
    public static final int VDS_HINT_SIZE = 51;

    /** hint mask bits: which fields of the hint apply */
    public static final int VDS_HINT_FASTCRASHRECOVERYREQUIRED = 0x1;
    /**
     * Each mask value is a distinct power of two, so several can be combined with OR; for example,
     * MOSTLYREADS | REMAPENABLED gives 0x22.
     */
    public static final int VDS_HINT_MOSTLYREADS = 0x2;
    public static final int VDS_HINT_OPTIMIZEFORSEQUENTIALREADS = 0x4;
    public static final int VDS_HINT_OPTIMIZEFORSEQUENTIALWRITES = 0x8;
    public static final int VDS_HINT_READBACKVERIFYENABLED = 0x10;
    public static final int VDS_HINT_REMAPENABLED = 0x20;
    public static final int VDS_HINT_WRITETHROUGHCACHINGENABLED = 0x40;
    public static final int VDS_HINT_HARDWARECHECKSUMENABLED = 0x80;
    public static final int VDS_HINT_ISYANKABLE = 0x100;

    public VdsHint(byte[] source, VdsSystem vds) {
        super(source, EIObject.VDS_HINT, "vdsHint.def", vds);
    }

    public int getMaxDriveCount() {
        return getIntValue("MaximumDriveCount");
    }

    /**
     * This is read as a long, unlike the other numeric fields, so a size beyond the int range
     * stays whole.
     */
    public long getMaxSize() {
        return getLongValue("ExpectedMaximumSize");
    }

    public int getOptReadAlignment() {
        return getIntValue("OptimalReadAlignment");
    }

    public int getOptReadSize() {
        return getIntValue("OptimalReadSize");
    }

    public int getOptWriteAlignment() {
        return getIntValue("OptimalWriteAlignment");
    }

    public int getOptWriteSize() {
        return getIntValue("OptimalWriteSize");
    }

    public int getRebuildPriority() {
        return getIntValue("RebuildPriority");
    }

    public int getStripeSize() {
        return getIntValue("StripeSize");
    }

    /**
     * Each is-method tests a whole integer field against zero, not a bit of a mask, so any nonzero
     * value, such as 2, reads as true.
     */
    public boolean isFastCrashRecoveryRequired() {
        return getIntValue("FastCrashRecoveryRequired") != 0;
    }

    public boolean isHardwareChecksumEnabled() {
        return getIntValue("HardwareChecksumEnabled") != 0;
    }

    public boolean isMostlyReads() {
        return getIntValue("MostlyReads") != 0;
    }

    public boolean isOptimizeForSequentialReads() {
        return getIntValue("OptimizeForSequentialReads") != 0;
    }

    public boolean isOptimizeForSequentialWrites() {
        return getIntValue("OptimizeForSequentialWrites") != 0;
    }

    public boolean isReadBackVerifyEnabled() {
        return getIntValue("ReadBackVerifyEnabled") != 0;
    }

    public boolean isRemapEnabled() {
        return getIntValue("RemapEnabled") != 0;
    }

    public boolean isWriteThroughCachingEnabled() {
        return getIntValue("WriteThroughCachingEnabled") != 0;
    }

    public boolean isYankable() {
        return getIntValue("IsYankable") != 0;
    }
}
