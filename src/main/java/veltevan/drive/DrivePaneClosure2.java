/*
 * Clears the drive's clone source and updates its status fields and logical-drive membership;
 * unless the parent is in dummy mode, it first asks the real drive to delete the clone.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veltevan.DummyDrive;
import veltevan.DummyLD;

// Deletes the clone on a cloned drive: the drive returns to being a spare.
class DrivePaneClosure2 implements ActionListener
{
    private final DrivePane.MouseListenerOnDrives owner;
    private final DummyDrive _drv;

    DrivePaneClosure2(DrivePane.MouseListenerOnDrives pa,DummyDrive drv)
    {
        owner = pa;
        _drv = drv;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (!owner.owner.parent.dummyMode)
                _drv.realDrive.deleteClone();
            // -1 marks the clone source's channel, SCSI ID and LUN as unset.
            _drv.CloneSrcChNo = -1;
            _drv.CloneSrcScsiId = -1;
            _drv.CloneSrcScsiLun = -1;
            if (_drv.logicalDriveID != 0)
            {
                DummyLD ld = owner.owner.device.getLd(_drv.logicalDriveID);
                // The drive stays in its logical drive when that logical drive allows the "spare"
                // operation; otherwise it is removed from the drive list and its logicalDriveID is
                // reset to 0.
                if (ld.canDoOp("spare"))
                {
                    _drv.status = 3;
                    _drv.diskStatus = 3;
                }
                else
                {
                    // the drive leaves the logical drive
                    _drv.status = 3;
                    _drv.diskStatus = 9;
                    ld.drives.remove(_drv);
                    _drv.logicalDriveID = 0;
                }
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        // The selection is cleared and the front view repainted even when the deletion failed.
        owner.owner.frontView.unSelectedAllDrives();
        owner.owner.frontView.repaint();
    }
}
