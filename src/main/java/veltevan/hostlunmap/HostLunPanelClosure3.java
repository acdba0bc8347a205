/*
 * The same read-only table as HostLunPanelClosure, adding nothing of its own.
 */
package veltevan.hostlunmap;

import javax.swing.table.DefaultTableModel;

class HostLunPanelClosure3 extends HostLunPanelClosure {
    HostLunPanelClosure3(HostLunPanel panel, DefaultTableModel model) {
        super(panel, model);
    }
}
