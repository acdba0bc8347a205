/*
 * Rebuild and verify page: its getters give the current and default rebuild priority indexes and
 * the write-verify mode flags, all plain int reads.
 */
package jalterix.data;

public class PAGE41 extends EIObject {
    public PAGE41() {
        defFile = "page41.def";
        dataIndex = EIObject.PAGE41;
        initKeys();
    }

    public int getCurrentRebuildPriIndex() {
        return getIntValue("CurrentRebuildPriorityIndex");
    }

    public int getDefaultRebuildPriIndex() {
        return getIntValue("DefaultRebuildPriorityIndex");
    }

    public int getWriteVeriMode() {
        return getIntValue("WriteVerifyModeFlags");
    }
}
