/*
 * Handles the action on one drive: aborts its media scan if it belongs to no logical drive, calls
 * setSpare(-1), sets status 1 and colour 0, and, if it belongs to a logical drive, removes it from
 * that drive's list and lowers that drive's spare count. The front view is then unselected and
 * repainted, even if one of these steps threw.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veltevan.DummyDrive;
import veltevan.DummyLD;

class DrivePaneClosure4 implements ActionListener
{
    private final DrivePane.MouseListenerOnDrives owner;
    private final DummyDrive _drv;

    DrivePaneClosure4(DrivePane.MouseListenerOnDrives pa,DummyDrive drv)
    {
        owner = pa;
        _drv = drv;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (_drv.isMediaScan() && _drv.logicalDriveID == 0)
            {
                try
                {
                    _drv.setMediaScanAbort();
                }
                catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
            _drv.setSpare(-1);
            _drv.status = 1;
            _drv.color = 0;
            if (_drv.logicalDriveID != 0)
            {
                DummyLD ddrld = owner.owner.device.getLd(_drv.logicalDriveID);
                ddrld.drives.remove(_drv);
                ddrld.spareCount--;
                // Cleared only after getLd has used the old ID to find the logical drive.
                _drv.logicalDriveID = 0;
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        owner.owner.frontView.unSelectedAllDrives();
        owner.owner.frontView.repaint();
    }
}
