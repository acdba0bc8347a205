/*
 * Controller identity page: names, unique ID and the maximum length of the controller name; the
 * string getters trim surrounding whitespace from their fields.
 */
package jalterix.data;

public class PAGE18 extends EIObject {
    public PAGE18() {
        defFile = "page18.def";
        dataIndex = EIObject.PAGE18;
        initKeys();
    }

    public String getControllerName() {
        return getStringValue("ControllerName").trim();
    }

    public int getControllerNameMaxLength() {
        // Read from the page, not derived from the length of the current name.
        return getIntValue("ControllerNameMaximumLength");
    }

    public String getLogoName() {
        return getStringValue("LogoName").trim();
    }

    public String getModelName() {
        return getStringValue("ModelName").trim();
    }

    public long getUID() {
        return getLongValue("UniqueID");
    }

    public String getUIDName() {
        return getStringValue("UniqueIDName").trim();
    }

    public String getVendorName() {
        return getStringValue("VendorName").trim();
    }
}
