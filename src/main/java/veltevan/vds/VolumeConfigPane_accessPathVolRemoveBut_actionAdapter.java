/*
 * ActionListener that passes each event it gets, unchanged, to the
 * accessPathVolRemoveBut_actionPerformed handler of the VolumeConfigPane it holds.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class VolumeConfigPane_accessPathVolRemoveBut_actionAdapter implements java.awt.event.ActionListener {
    VolumeConfigPane adaptee;

    VolumeConfigPane_accessPathVolRemoveBut_actionAdapter(VolumeConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.accessPathVolRemoveBut_actionPerformed(e);
    }
}
