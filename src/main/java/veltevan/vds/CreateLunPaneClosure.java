package veltevan.vds;

import veltevan.view.ProgressDialog;

// Creates a LUN of the size (MB) and type given on the drives picked, with the unmasking list and hints set.
class CreateLunPaneClosure extends VdsPaneJob
{
    private final CreateLunPane pane;

    CreateLunPaneClosure(CreateLunPane pane, ProgressDialog dlgProgress)
    {
        super(pane.parent, dlgProgress, "CreateLunPane_RootNode");
        this.pane = pane;
    }

    void change() throws Exception
    {
        long size = Long.parseLong(pane.sizeTxt.getText().trim()) << 20;
        int type = pane.getSelLunTypeValue(pane.typeCbx.getSelectedItem().toString());
        pane.selVds.createLun(pane.driveSelPane.getSelectedList(), size, type,
                pane.maskListPane.getUnmaskString(), pane.getHintByte());
        pane.selVds.refresh();
    }

    void showAgain()
    {
        pane.systemCbx_actionPerformed(null);
    }
}
