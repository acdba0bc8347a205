package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Creates a LUN of the size (MB) and type given on the drives picked, with the unmasking list and hints set.
class CreateLunPaneClosure extends SwingWorker
{
    private final CreateLunPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    CreateLunPaneClosure(CreateLunPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            long size = Long.parseLong(pane.sizeTxt.getText().trim()) << 20;
            int type = pane.getSelLunTypeValue(pane.typeCbx.getSelectedItem().toString());
            pane.selVds.createLun(pane.driveSelPane.getSelectedList(), size, type,
                    pane.maskListPane.getUnmaskString(), pane.getHintByte());
            pane.selVds.refresh();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        return error;
    }

    public void finished()
    {
        dlgProgress.dispose();
        pane.parent.updateView();
        pane.systemCbx_actionPerformed(null);
        if (error != null)
            pane.msg.showMessageDialog(pane.parent.getProperty("CreateLunPane_RootNode") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("CreateLunPane_RootNode"), JOptionPane.ERROR_MESSAGE);
    }
}
