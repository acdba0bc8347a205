/*
 * Part of the stand-in for the RAID agent: one event queue of the agent, the
 * records of 152 bytes (protocol 3.4) that it keeps for a device, with the
 * indexes that REGISTER, GET_EVENT and CLEAR_LOG answer.
 */
package raidagent;

import java.util.LinkedList;

import tool.Tool;

class EventLog
{
    static final int RECORD_SIZE = 152;
    /** the most records kept; older ones leave the queue */
    static final int KEPT = 1000;

    /** index of the earliest record kept */
    long earliest = 0;
    LinkedList records = new LinkedList();

    /** index that the next record gets */
    long next()
    {
        return earliest + records.size();
    }

    /** Appends a record; returns its index. */
    long add(byte[] record)
    {
        records.add(record);
        if (records.size() > KEPT)
        {
            records.removeFirst();
            earliest++;
        }
        return next() - 1;
    }

    /**
     * Count, index of the first record and the records from index first on,
     * as many as outSize bytes hold; records no longer kept are skipped.
     */
    byte[] read(long first, int outSize)
    {
        if (first < earliest)
            first = earliest;
        int count = (int) Math.max(0, Math.min(next() - first, (outSize - 8) / RECORD_SIZE));
        byte[] data = new byte[8 + count * RECORD_SIZE];
        Tool.setValue(data, count, 0, 4);
        Tool.setValue(data, first, 4, 4);
        for (int i = 0; i < count; i++)
            System.arraycopy((byte[]) records.get((int) (first - earliest) + i), 0, data, 8 + i * RECORD_SIZE, RECORD_SIZE);
        return data;
    }

    /** Drops the records before index before; 0 drops all and counts again from 0. */
    void clear(long before)
    {
        if (before == 0)
        {
            records.clear();
            earliest = 0;
            return;
        }
        while (earliest < before && records.size() > 0)
        {
            records.removeFirst();
            earliest++;
        }
    }
}
