/*
 * ActionListener that passes each event it gets, unchanged, to the
 * accessPathVolAddBut_actionPerformed handler of the VolumeConfigPane it holds.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class VolumeConfigPane_accessPathVolAddBut_actionAdapter implements java.awt.event.ActionListener {
    VolumeConfigPane adaptee;

    VolumeConfigPane_accessPathVolAddBut_actionAdapter(VolumeConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.accessPathVolAddBut_actionPerformed(e);
    }
}
