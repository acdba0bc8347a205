package veltevan.vds;

import veltevan.view.ProgressDialog;

// A change to the selected LUN: the subsystem is read again and the pane shown anew.
abstract class LunConfigPaneJob extends VdsPaneJob
{
    final LunConfigPane pane;

    LunConfigPaneJob(LunConfigPane pane, ProgressDialog dlgProgress, String titleKey)
    {
        super(pane.parent, dlgProgress, titleKey);
        this.pane = pane;
    }

    abstract void changeLun() throws Exception;

    void change() throws Exception
    {
        changeLun();
        pane.selVds.refresh();
    }

    void showAgain()
    {
        pane.initSysSelView(pane.systemCbx.getSelectedIndex());
    }
}
