/*
 * The same read-only table under a second name, built the same way.
 */
package veltevan.logicalVolume;

import javax.swing.table.DefaultTableModel;

class LvInfoPaneClosure2 extends LvInfoPaneClosure {
    LvInfoPaneClosure2(LvInfoPane pane, DefaultTableModel model) {
        super(pane, model);
    }
}
