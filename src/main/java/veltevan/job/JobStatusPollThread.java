package veltevan.job;

import jalterix.data.LogicalDrive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyJobPool;
import veltevan.DummyLD;
import veltevan.MainFrame;

/**
 * Follows the jobs of the job pool of a controller window: asks the
 * controller how far each job is (the demo controller's jobs advance with the
 * time), shows it in the job's row and takes the job out of the pool when it
 * has ended. One such thread runs per window: a new one stops the one before.
 */
class JobStatusPollThread extends Thread {
    static final long POLL_PERIOD = 2000;
    // how long a job of the demo controller takes if it has no predicted end
    static final long DEMO_JOB_TIME = 20000;
    static HashMap running = new HashMap();

    MainFrame parent;
    volatile boolean stop = false;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    JobStatusPollThread(MainFrame parent) {
        this.parent = parent;
        setDaemon(true);
        JobStatusPollThread before;
        synchronized (running) {
            before = (JobStatusPollThread) running.put(parent, this);
        }
        if (before != null) {
            before.setThreadStop();
        }
    }

    public void setThreadStop() {
        stop = true;
    }

    public void run() {
        try {
            while (!stop && !parent.isClosed()) {
                try {
                    DummyJobPool pool = parent.device.JobPool;
                    ArrayList keys = new ArrayList(pool.getJobList().keySet());
                    for (int i = 0; i < keys.size() && !stop; i++) {
                        if (keys.get(i) instanceof JobKeyObject) {
                            poll((JobKeyObject) keys.get(i), pool);
                        }
                    }
                } catch (RuntimeException ex) {
                    // the pool changed meanwhile: look again next time
                    ex.printStackTrace();
                }
                sleep(POLL_PERIOD);
            }
        } catch (InterruptedException ex) {
        }
        synchronized (running) {
            if (running.get(parent) == this) {
                running.remove(parent);
            }
        }
    }

    private void poll(JobKeyObject key, DummyJobPool pool) {
        DummyDevice device = parent.device;
        if (key.targetType == 0) {
            // firmware and NVRAM functions report their progress themselves
            return;
        }
        if (device.realDevice == null) {
            int percentage = getTimedProgress(key, pool);
            if (percentage >= 100) {
                finish(key, pool);
            } else if (percentage >= 0) {
                pool.setProgressValue(key, percentage);
            }
            return;
        }

        int percentage = -1; // the job runs no more
        try {
            switch (key.getActionType()) {
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                DummyLD ld = device.getLd(key.getLogicalDriveID());
                if (ld == null || ld.getRealLogicalDrive() == null) {
                    // the model is being read again: ask next time
                    return;
                }
                LogicalDrive realLD = ld.getRealLogicalDrive();
                if (key.getActionType() == 16) {
                    percentage = device.realDevice
                            .getLogicalDriveInitializationCompletedStatus(realLD);
                } else if (key.getActionType() == 17) {
                    percentage = device.realDevice
                            .getLogicalDriveRebuildingCompletedStatus(realLD);
                } else if (key.getActionType() == 18) {
                    percentage = device.realDevice
                            .getLogicalDriveRegenerateParityCompletedStatus(realLD);
                } else if (key.getActionType() == 19) {
                    percentage = device.realDevice
                            .getLogicalDriveExpandCompletedStatus(realLD);
                } else {
                    percentage = device.realDevice
                            .getLogicalDriveAddDisksCompletedStatus(realLD);
                }
                break;
            case 21:
                percentage = device.realDevice.getLogicalMediaScanCompletedStatus(
                        key.getScsiChannelNumber(), key.getScsiID(),
                        key.getScsiLun())[1];
                break;
            case 22:
                percentage = device.realDevice.getLogicalDriveCloneCompletedStatus(
                        key.getScsiChannelNumber(), key.getScsiID(),
                        key.getScsiLun());
                break;
            default:
                return;
            }
        } catch (Exception ex) {
            // no answer this time: ask again next time
            ex.printStackTrace();
            return;
        }
        if (percentage < 0 || percentage >= 100) {
            finish(key, pool);
        } else {
            pool.setProgressValue(key, percentage);
        }
    }

    // the share of the time from the job's start to its predicted end that
    // has passed, -1 if the job is no more in the pool
    private int getTimedProgress(JobKeyObject key, DummyJobPool pool) {
        Vector row = (Vector) pool.getJobList().get(key);
        if (row == null) {
            return -1;
        }
        long start = ((JobProgressPanel) row.get(3)).getStartTime();
        long end = start + DEMO_JOB_TIME;
        if (row.get(4) != null) {
            try {
                end = sdf.parse((String) row.get(4)).getTime();
            } catch (ParseException ex) {
            }
        }
        if (end <= start) {
            return 100;
        }
        return (int) ((System.currentTimeMillis() - start) * 100 / (end - start));
    }

    private void finish(final JobKeyObject key, DummyJobPool pool) {
        pool.removeJob(key);
        DummyDevice device = parent.device;
        try {
            if (key.getUserObject() instanceof DummyDrive[]) {
                DummyDrive[] disks = (DummyDrive[]) key.getUserObject();
                for (int i = 0; i < disks.length; i++) {
                    if (disks[i] != null && disks[i].realDrive != null) {
                        disks[i].update();
                    }
                }
            } else if (key.getLogicalDriveID() != 0) {
                DummyLD ld = device.getLd(key.getLogicalDriveID());
                if (ld != null) {
                    ld.update();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (key.creater != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    key.creater.jobFinish(key);
                }
            });
        }
    }
}
