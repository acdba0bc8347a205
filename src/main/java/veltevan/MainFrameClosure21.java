/*
 * Runs a full data refresh as a SwingWorker task: the device reloads all data, then each panel
 * that exists is refreshed, and the clock and text are updated last. Any failure is printed and
 * ends the refresh there.
 */
package veltevan;

import tool.SwingWorker;

class MainFrameClosure21 extends SwingWorker
{
    private final MainFrame frame;

    MainFrameClosure21(MainFrame frame)
    {
        this.frame = frame;
    }

    /**
     * Panels that were never created are null and are skipped. initAllData comes first so that
     * every panel reads fresh device data.
     */
    public Object construct()
    {
        try
        {
            frame.device.initAllData();
            if (frame.envi != null)
                frame.envi.refresh();

            if (frame.panLdInfo != null)
                frame.panLdInfo.refresh();

            if (frame.systemInfoNode != null)
                frame.systemInfoNode.setTableData();

            if (frame.ldPane != null)
                frame.ldPane.refresh();

            if (frame.drivePane != null)
                frame.drivePane.refresh();

            if (frame.panScheduleList != null)
            {
                // A failure in the schedule list is ignored so the remaining panels still refresh.
                try
                {
                    frame.panScheduleList.refresh();
                }
                catch (Exception ex)
                {

                }
            }
            if (frame.ldPane1 != null)
                frame.ldPane1.refresh();

            if (frame.ldCfgPane1 != null)
                frame.ldCfgPane1.refresh();

            if (frame.lvPane1 != null)
                frame.lvPane1.refresh();

            if (frame.lvPane != null)
                frame.lvPane.refresh();

            if (frame.chlNode != null)
                frame.chlNode.refresh();

            if (frame.hostlunpanel != null)
                frame.hostlunpanel.refresh();

            frame.updateTime();
            frame.setText();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The returned value is the worker itself; no refresh result is carried back.
        return this;
    }
}
