/*
 * Part of the stand-in for a RAID controller: a record laid out by one of the
 * project's definition files (jalterix/data/def/*.def, read from the class
 * path; line form "[* setIndex] offset length key"), the bytes that the
 * jalterix.data classes read. The controller keeps its objects as records
 * and writes them by key or by set index.
 */
package raidagent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import tool.Tool;

class Record
{
    static HashMap layouts = new HashMap();

    /** keys, offsets, lengths and set indexes of the definition file */
    String[] keys;
    int[][] fields;
    byte[] bytes;

    /** A record as long as its definition file reaches. */
    Record(String def)
    {
        this(def, 0);
    }

    /** A record of at least size bytes. */
    Record(String def, int size)
    {
        Object[] layout = layout(def);
        keys = (String[]) layout[0];
        fields = (int[][]) layout[1];
        int extent = 0;
        for (int i = 0; i < fields.length; i++)
            extent = Math.max(extent, fields[i][0] + fields[i][1]);
        bytes = new byte[Math.max(size, extent)];
    }

    /** A record over the given bytes. */
    Record(String def, byte[] bytes)
    {
        this(def, 0);
        this.bytes = bytes;
    }

    static synchronized Object[] layout(String def)
    {
        Object[] layout = (Object[]) layouts.get(def);
        if (layout != null)
            return layout;
        ArrayList keys = new ArrayList();
        ArrayList fields = new ArrayList();
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    Record.class.getResourceAsStream("/jalterix/data/def/" + def)));
            String s;
            while ((s = in.readLine()) != null)
            {
                String[] t = s.trim().split("\\s+");
                if (s.trim().startsWith("//") || t.length < 3)
                    continue;
                int index = 0, i = 0;
                if (t[0].equals("*"))
                {
                    index = Integer.parseInt(t[1]);
                    i = 2;
                }
                if (t.length < i + 3)
                    continue;
                keys.add(t[i + 2]);
                fields.add(new int[] { Integer.parseInt(t[i]), Integer.parseInt(t[i + 1]), index });
            }
            in.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("definition file " + def + ": " + e);
        }
        layout = new Object[] { keys.toArray(new String[0]), fields.toArray(new int[0][]) };
        layouts.put(def, layout);
        return layout;
    }

    int field(String key)
    {
        for (int i = 0; i < keys.length; i++)
            if (keys[i].equalsIgnoreCase(key))
                return i;
        throw new IllegalArgumentException("no field " + key);
    }

    int offset(String key)
    {
        return fields[field(key)][0];
    }

    int length(String key)
    {
        return fields[field(key)][1];
    }

    long get(String key)
    {
        int[] f = fields[field(key)];
        return Tool.getLong(bytes, f[0], Math.min(f[1], 8));
    }

    int getInt(String key)
    {
        return (int) get(key);
    }

    String str(String key)
    {
        int[] f = fields[field(key)];
        return new String(bytes, f[0], f[1]).trim();
    }

    Record set(String key, long value)
    {
        int[] f = fields[field(key)];
        Tool.setValue(bytes, value, f[0], Math.min(f[1], 8));
        return this;
    }

    /** Writes the bytes into the field, the rest of the field zero. */
    Record set(String key, byte[] value)
    {
        int[] f = fields[field(key)];
        for (int i = 0; i < f[1]; i++)
            bytes[f[0] + i] = i < value.length ? value[i] : 0;
        return this;
    }

    Record set(String key, String value)
    {
        return set(key, value.getBytes());
    }

    /** The key of the field with the set index, or null. */
    String keyOf(int setIndex)
    {
        for (int i = 0; i < fields.length; i++)
            if (fields[i][2] == setIndex && setIndex != 0)
                return keys[i];
        return null;
    }

    /**
     * Writes a value by the set index of its field: of a number only the
     * bits of mask change (mask 0 changes all); a longer field takes the
     * bytes. Returns the key written, null if no field has the index.
     */
    String write(int setIndex, long mask, byte[] value)
    {
        String key = keyOf(setIndex);
        if (key == null)
            return null;
        if (length(key) > 8)
        {
            set(key, value);
            return key;
        }
        long v = Tool.getLong(value, 0, Math.min(value.length, 8));
        set(key, mask == 0 ? v : (get(key) & ~mask) | (v & mask));
        return key;
    }
}
