package veltevan.job;

import jalterix.message.SystemFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import veltevan.MainFrame;

/**
 * Carries out a firmware or NVRAM function of the controller, shows its
 * progress in the function's row of the job pool, takes the row out when the
 * function has ended and then reports through jobFinish().
 */
public abstract class SystemFunctionThread extends Thread {
    static final int RECORD_SIZE = 4096;

    // the functions, named by the action types of their jobs (JobKeyObject)
    public static final int DOWNLOAD_FW = 48;
    public static final int DOWNLOAD_FWBR = 49;
    public static final int DOWNLOAD_NVRAM = 50;
    public static final int UPLOAD_NVRAM = 51;
    public static final int SAVE_NVRAM = 52;
    public static final int RESTORE_NVRAM = 53;

    protected MainFrame mainFrame;
    // the key of the function's job in the job pool
    protected Object sender;
    // DOWNLOAD_FW ... RESTORE_NVRAM
    protected int operation;
    protected File firmware;
    protected File bootRecord;
    // the NVRAM file to download, or to upload the NVRAM into
    protected File nvram;
    // status and additional status of the controller's last answer;
    // status[0] is -1 when the function could not be carried out
    protected int[] status = new int[2];

    // f1 the firmware, f2 the boot record, f4 the NVRAM file; f3 is not used
    // by these functions
    public SystemFunctionThread(MainFrame mainFrame, Object sender,
                                Object[] params, int operation, File f1,
                                File f2, File f3, File f4) {
        this.mainFrame = mainFrame;
        this.sender = sender;
        this.operation = operation;
        firmware = f1;
        bootRecord = f2;
        nvram = f4;
    }

    public abstract void jobFinish();

    public void run() {
        try {
            if (mainFrame.device.realDevice == null) {
                // the demo controller does it in two seconds
                for (int i = 1; i <= 10; i++) {
                    sleep(200);
                    setProgress(i * 10);
                }
            } else {
                execute(mainFrame.device.realDevice.systemFunction);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = new int[] {-1, -1};
        }
        mainFrame.device.JobPool.removeJob(sender);
        jobFinish();
    }

    private void execute(SystemFunction function) throws Exception {
        switch (operation) {
        case DOWNLOAD_FW:
        case DOWNLOAD_FWBR: {
            byte[] br = new byte[0];
            if (operation == DOWNLOAD_FWBR) {
                br = readFile(bootRecord);
            }
            byte[] fw = readFile(firmware);
            byte[] image = new byte[br.length + fw.length];
            System.arraycopy(br, 0, image, 0, br.length);
            System.arraycopy(fw, 0, image, br.length, fw.length);
            status = function.DownloadFirmwareBootRecordFirstRecord(br.length,
                    fw.length, 0);
            for (int offset = 0; offset < image.length; offset += RECORD_SIZE) {
                int length = Math.min(RECORD_SIZE, image.length - offset);
                byte[] record = new byte[length];
                System.arraycopy(image, offset, record, 0, length);
                status = function.DownloadFirmwareBootRecordSubsequentRecord(
                        record, offset, length);
                setProgress((offset + length) * 100 / image.length);
            }
            break;
        }
        case DOWNLOAD_NVRAM: {
            byte[] data = readFile(nvram);
            function.InitDownloadCfgData(data.length);
            for (int offset = 0; offset < data.length; offset += RECORD_SIZE) {
                int length = Math.min(RECORD_SIZE, data.length - offset);
                byte[] record = new byte[length];
                System.arraycopy(data, offset, record, 0, length);
                status = function.DownloadCfgDataRecord(record, offset, length);
                setProgress((offset + length) * 100 / data.length);
            }
            break;
        }
        case UPLOAD_NVRAM: {
            int total = function.InitUploadCfgData();
            FileOutputStream out = new FileOutputStream(nvram);
            try {
                int offset = 0;
                while (offset < total) {
                    byte[] record = function.GetUploadCfgDataRecord(
                            Math.min(RECORD_SIZE, total - offset), offset);
                    if (record == null || record.length == 0) {
                        break;
                    }
                    out.write(record);
                    offset += record.length;
                    setProgress(offset * 100 / total);
                }
            } finally {
                out.close();
            }
            break;
        }
        case SAVE_NVRAM:
            status = function.SaveRestoreCfgData(1);
            break;
        case RESTORE_NVRAM:
            status = function.SaveRestoreCfgData(2);
            break;
        }
    }

    private void setProgress(int percentage) {
        mainFrame.device.JobPool.setProgressValue(sender, percentage);
    }

    private static byte[] readFile(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
