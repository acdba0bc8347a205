package veltevan.vds;

import veltevan.view.ProgressDialog;

// A change to the volumes of the host: the host is read again and the pane shown anew.
abstract class VolumeConfigPaneJob extends VdsPaneJob
{
    final VolumeConfigPane pane;

    VolumeConfigPaneJob(VolumeConfigPane pane, ProgressDialog dlgProgress, String titleKey)
    {
        super(pane.parent, dlgProgress, titleKey);
        this.pane = pane;
    }

    abstract void changeVolumes() throws Exception;

    void change() throws Exception
    {
        changeVolumes();
        pane.host.refresh();
    }

    void showAgain()
    {
        pane.initView();
    }
}
