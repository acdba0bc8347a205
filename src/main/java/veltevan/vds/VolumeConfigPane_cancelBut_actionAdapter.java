/*
 * ActionListener that passes each event it gets, unchanged, to the cancelBut_actionPerformed
 * handler of the VolumeConfigPane it holds.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class VolumeConfigPane_cancelBut_actionAdapter implements java.awt.event.ActionListener {
    VolumeConfigPane adaptee;

    VolumeConfigPane_cancelBut_actionAdapter(VolumeConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelBut_actionPerformed(e);
    }
}
