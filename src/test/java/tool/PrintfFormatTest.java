/*
 * Checks PrintfFormat on single conversions with text after them: zero padding, %lu beyond the int
 * range, upper-case hex, eight-digit hex of an int with its top bit set, string width, and %d
 * given a String.
 */
package tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrintfFormatTest
{
    @Test
    public void formatsCConversionsWithTheTextAfterThem()
    {
        assertEquals("07:", new PrintfFormat("%02d:").sprintf(7));
        assertEquals("4294967295 sectors", new PrintfFormat("%lu sectors").sprintf(4294967295L));
        assertEquals("Slot 1F", new PrintfFormat("Slot %X").sprintf(31));
        // 0x8000001A is a negative int, yet it must print as its unsigned hex digits.
        assertEquals("LD 8000001A", new PrintfFormat("LD %08X").sprintf(0x8000001A));
        assertEquals("  CPU, ", new PrintfFormat("%5s, ").sprintf("CPU"));
        assertEquals("12 C", new PrintfFormat("%d C").sprintf("12"));
    }
}
