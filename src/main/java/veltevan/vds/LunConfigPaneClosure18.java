package veltevan.vds;

import jalterix.data.VdsLunPlex;

import veltevan.view.ProgressDialog;

// Removes the plex picked in the plex table from the selected LUN.
class LunConfigPaneClosure18 extends LunConfigPaneJob
{
    LunConfigPaneClosure18(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Remove_Plex_Pane");
    }

    void changeLun() throws Exception
    {
        VdsLunPlex plex = (VdsLunPlex)pane.selLun.plexs.get(pane.removeLunPlexTable.getSelectedRow());
        pane.selVds.removeLunPlex(pane.selLun, plex);
    }
}
