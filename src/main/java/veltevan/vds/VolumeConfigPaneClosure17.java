package veltevan.vds;

import veltevan.view.ProgressDialog;

// Gives the selected volume the access paths of the path list: removes the others, adds the new ones.
class VolumeConfigPaneClosure17 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure17(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Access_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        for (int i = 0; i < pane.selVolPath.size(); i++)
        {
            if (!pane.accessPathVolListData.contains(pane.selVolPath.get(i)))
                pane.host.delAccessPath(pane.selVol, pane.selVolPath.get(i).toString(), 0);
        }
        for (int i = 0; i < pane.accessPathVolListData.size(); i++)
        {
            if (!pane.selVolPath.contains(pane.accessPathVolListData.get(i)))
                pane.host.addAccessPath(pane.selVol, pane.accessPathVolListData.get(i).toString());
        }
    }
}
