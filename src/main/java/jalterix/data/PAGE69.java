/*
 * Page 69 read through its definition file; getMode returns its mode flags as an int.
 */
package jalterix.data;

public class PAGE69 extends EIObject {
    public PAGE69() {
        defFile = "page69.def";
        dataIndex = EIObject.PAGE69;
        initKeys();
    }

    public int getMode() {
        return getIntValue("ModeFlags");
    }
}
