package veltevan.vds;

import jalterix.data.VdsVolume;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Adds the volume picked to the selected volume.
class VolumeConfigPaneClosure10 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure10(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            VdsVolume addVol = null;
            for (int i = 0; i < pane.host.vols.size(); i++)
            {
                VdsVolume vol = (VdsVolume)pane.host.vols.get(i);
                if (vol.toString().equals(pane.addVolCbx.getSelectedItem()))
                    addVol = vol;
            }
            pane.host.addVolume(pane.selVol, addVol);
            pane.host.refresh();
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
        pane.initView();
        if (error != null)
            pane.msg.showMessageDialog(pane.parent.getProperty("Add_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Add_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
