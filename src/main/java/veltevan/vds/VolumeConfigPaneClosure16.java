package veltevan.vds;

import jalterix.data.VdsVolume;
import java.util.Vector;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Sets the flags of the flag list on the selected volume and clears the others.
class VolumeConfigPaneClosure16 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure16(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            int flag = pane.selVol.getFlag();
            Vector flags = VdsVolume.getAvailableFlag();
            for (int i = 0; i < flags.size(); i++)
            {
                int bit = VdsVolume.getFlagValueByString(flags.get(i).toString());
                if (pane.volFlag.contains(flags.get(i)) && (flag & bit) == 0)
                    pane.host.setVolumeFlag(pane.selVol, bit, 0);
                else if (!pane.volFlag.contains(flags.get(i)) && (flag & bit) != 0)
                    pane.host.clearVolumeFlag(pane.selVol, bit);
            }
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Flag_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Flag_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
