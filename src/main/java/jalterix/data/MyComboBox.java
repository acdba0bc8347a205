package jalterix.data;

import javax.swing.JComboBox;

/**
 * A combo box whose items stand for the values of valueList, item n for
 * valueList[n]. Subclasses fill valueList and itemStrings and add the items
 * in makeItemStrings().
 */
public class MyComboBox extends JComboBox {
    protected int[] valueList;
    protected String[] itemStrings;
    protected int defValue = -1;
    protected int baseIndex = 0;

    public void makeItemStrings() {
    }

    /** Takes the values of a valid value list and makes the items. */
    public void setData(ValidValueList list) {
        valueList = list.getValueList();
        defValue = list.getDefaultValue();
        baseIndex = list.getBaseIndex();
        makeItemStrings();
    }

    public int getSelectedValue() {
        int index = getSelectedIndex();
        if (valueList == null || index < 0 || index >= valueList.length) {
            return -1;
        }
        return valueList[index];
    }

    /** The index of the selected value as the controller counts it. */
    public int getSelectedValueListIndex() {
        return baseIndex + getSelectedIndex();
    }

    public void setSelectedByValue(int value) {
        for (int i = 0; valueList != null && i < valueList.length; i++) {
            if (valueList[i] == value) {
                if (i < getItemCount()) {
                    setSelectedIndex(i);
                }
                break;
            }
        }
    }
}
