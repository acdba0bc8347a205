package jalterix.message;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.io.ByteArrayOutputStream;

import tool.Tool;

/**
 * Collects parameters to write to one controller configuration page and
 * makes the command that writes them. Each parameter is named by the set
 * index of its field (the "* n" of the page's definition file) and goes as
 * index (4 bytes), mask (4), length (4) and value (length bytes). Only the
 * bits of the mask are changed; a mask of 0 replaces the whole value.
 */
public class SetPageData {
    int page;
    int subpage;
    ByteArrayOutputStream blocks = new ByteArrayOutputStream();

    public void addDataBlock(long index, long mask, long value) {
        addDataBlock(index, mask, 4, value);
    }

    public void addDataBlock(long index, long mask, long length, long value) {
        byte[] v = new byte[(int) length];
        Tool.setValue(v, value, 0, v.length);
        addDataBlock(index, mask, v);
    }

    public void addDataBlock(long index, long mask, String value) {
        addDataBlock(index, mask, value.getBytes());
    }

    private void addDataBlock(long index, long mask, byte[] value) {
        byte[] block = new byte[12 + value.length];
        Tool.setValue(block, index, 0, 4);
        Tool.setValue(block, mask, 4, 4);
        Tool.setValue(block, value.length, 8, 4);
        Tool.setValue(block, value, 12, value.length);
        blocks.write(block, 0, block.length);
    }

    public void clearPageData() {
        blocks.reset();
    }

    public byte[] getDataBlock() {
        return new CreateEICmd().setControllerConfig(page, subpage, blocks.toByteArray());
    }

    public int getSpecificBlockLength() {
        return blocks.size();
    }

    public void setPageNumber(int page, int subpage) {
        this.page = page;
        this.subpage = subpage;
    }

    /** Reads the written page again into the device's page object. */
    public void updatePageData(Device device) throws AgentException, EIException {
        EIObject o = null;
        try {
            o = device.dataManager.getEIObject(EIObject.class.getField("PAGE" + page + subpage).getInt(null));
        } catch (Exception ex) {
        }
        if (o != null) {
            byte[] data = new byte[device.getPageSize(page, subpage) + 12];
            device.getControllerConfiguration(page, subpage, data);
            o.source = Tool.shiftByte(data, 12);
        }
    }
}
