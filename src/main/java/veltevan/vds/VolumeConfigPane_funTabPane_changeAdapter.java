/*
 * ChangeListener that passes each change event it gets to the funTabPane_stateChanged handler of
 * the VolumeConfigPane it holds.
 */
package veltevan.vds;

import javax.swing.event.ChangeEvent;

class VolumeConfigPane_funTabPane_changeAdapter implements javax.swing.event.ChangeListener {
    VolumeConfigPane adaptee;

    VolumeConfigPane_funTabPane_changeAdapter(VolumeConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.funTabPane_stateChanged(e);
    }
}
