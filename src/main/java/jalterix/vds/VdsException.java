package jalterix.vds;

/**
 * A VDS request that the agent answered with a failure, or whose answer
 * does not fit the objects already read.
 */
public class VdsException extends Exception {
    /** the VDS command (VdsCode.CMD_*) that failed */
    public int opcode;
    /** the error code of the failed VDS call */
    public int errorCode;

    public VdsException(int opcode, String msg) {
        super(msg);
        this.opcode = opcode;
    }

    public VdsException(int opcode, int status, int errorCode) {
        super("VDS command 0x" + Integer.toHexString(opcode) + " failed: status "
                + status + ", error code 0x" + Integer.toHexString(errorCode));
        this.opcode = opcode;
        this.errorCode = errorCode;
    }
}
