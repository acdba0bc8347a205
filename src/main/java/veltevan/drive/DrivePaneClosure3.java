/*
 * Swaps the clone's source drive for the cloned drive when the action fires, then clears the front
 * view's drive selection and repaints it. It first tells the controller, unless the program is in
 * dummy mode. It then removes the drive from its logical drive's list and hands setReplaceClone
 * both addresses.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veltevan.DummyDrive;
import veltevan.DummyLD;

// Replaces the clone's source drive by the cloned drive in its logical drive.
class DrivePaneClosure3 implements ActionListener
{
    private final DrivePane.MouseListenerOnDrives owner;
    private final DummyDrive _drv;

    DrivePaneClosure3(DrivePane.MouseListenerOnDrives pa,DummyDrive drv)
    {
        owner = pa;
        _drv = drv;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // In dummy mode the controller is skipped and only the in-memory logical drive
            // changes.
            if (!owner.owner.parent.dummyMode)
                _drv.realDrive.setReplaceClone();
            DummyLD ld = owner.owner.device.getLd(_drv.logicalDriveID);
            ld.drives.remove(_drv);
            ld.setReplaceClone(_drv.CloneSrcChNo, _drv.CloneSrcScsiId,
                               _drv.CloneSrcScsiLun, _drv.logicalChlNum,
                               _drv.scsiID, _drv.lun);
            // The clone source fields are reset only here, after setReplaceClone has read them.
            _drv.CloneSrcChNo = -1;
            _drv.CloneSrcScsiId = -1;
            _drv.CloneSrcScsiLun = -1;
        }
        catch (Exception ee)
        {
            // A failure is only printed, and the view below is still unselected and repainted.
            ee.printStackTrace();
        }
        owner.owner.frontView.unSelectedAllDrives();
        owner.owner.frontView.repaint();
    }
}
