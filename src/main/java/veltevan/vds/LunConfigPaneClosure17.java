/*
 * Finds the subsystem LUN whose text matches the add-LUN combo box and adds it as a plex of the
 * selected LUN.
 */
package veltevan.vds;

import jalterix.data.VdsLun;

import veltevan.view.ProgressDialog;

// Adds the LUN picked as a plex of the selected LUN.
class LunConfigPaneClosure17 extends LunConfigPaneJob
{
    LunConfigPaneClosure17(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Add_Plex_Pane");
    }

    void changeLun() throws Exception
    {
        VdsLun addLun = null;
        for (int i = 0; i < pane.selVds.luns.size(); i++)
        {
            VdsLun lun = (VdsLun)pane.selVds.luns.get(i);
            // Matched by toString; if several match, the last one is used, and with no match
            // addLun stays null.
            if (lun.toString().equals(pane.addLunCbx.getSelectedItem()))
                addLun = lun;
        }
        pane.selVds.addLunPlex(pane.selLun, addLun);
    }
}
