/*
 * Shrinks the selected volume by the megabytes typed in, as a VolumeConfigPaneJob.
 */
package veltevan.vds;

import veltevan.view.ProgressDialog;

// Shrinks the selected volume by the size given (MB).
class VolumeConfigPaneClosure15 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure15(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Shrink_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        // A shift by 20 turns MB into bytes, e.g. 5 becomes 5242880; text that is no number throws
        // and is reported as a failure.
        long size = Long.parseLong(pane.shrinkVolSizeTxt.getText().trim()) << 20;
        pane.host.shrinkVolume(pane.selVol, size);
    }
}
