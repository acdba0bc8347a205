/*
 * The same read-only table as HostLunPanelClosure, adding nothing of its own.
 */
package veltevan.hostlunmap;

import javax.swing.table.DefaultTableModel;

class HostLunPanelClosure2 extends HostLunPanelClosure {
    HostLunPanelClosure2(HostLunPanel panel, DefaultTableModel model) {
        super(panel, model);
    }
}
