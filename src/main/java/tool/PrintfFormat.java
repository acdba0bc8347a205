/*
 * Splits a format string at its first '%' into the text before it, the flags, the width and
 * precision, one conversion letter and the text after it. It then rebuilds a Java String.format
 * pattern for a single value. C length modifiers such as "l" are skipped, since Java's formatter
 * has none. A string without '%' comes back unchanged and ignores the value, because spec stays
 * null.
 */
package tool;

/**
 * A C printf-style formatter for one conversion and the text around it,
 * as the event texts use it: "%d", "%02d", "%s", "%x", "%lu" and the like.
 */
public class PrintfFormat
{
    private String prefix;
    private String spec;
    private String flags;
    private String width;
    private char conversion;
    private String suffix;

    public PrintfFormat(String fmt)
    {
        int start = fmt.indexOf('%');
        if (start < 0) {
            prefix = fmt;
            suffix = "";
            return;
        }
        prefix = fmt.substring(0, start);
        int i = start + 1;
        while (i < fmt.length() && "-+ 0#".indexOf(fmt.charAt(i)) >= 0)
            i++;
        flags = fmt.substring(start + 1, i);
        int w = i;
        while (i < fmt.length() && (Character.isDigit(fmt.charAt(i)) || fmt.charAt(i) == '.'))
            i++;
        width = fmt.substring(w, i);
        while (i < fmt.length() && "hlLqjzt".indexOf(fmt.charAt(i)) >= 0)
            i++;
        // A '%' at the very end, with no letter after it, is treated as 's'.
        conversion = i < fmt.length() ? fmt.charAt(i++) : 's';
        spec = "%" + flags + width;
        suffix = fmt.substring(i);
    }

    public String sprintf(int x)
    {
        // For u, x and X the int is widened as unsigned. For example, -1 becomes 4294967295, and
        // "%x" prints ffffffff.
        return sprintf(new Long("uxX".indexOf(conversion) >= 0 ? x & 0xFFFFFFFFL : x));
    }

    public String sprintf(Object x)
    {
        if (spec == null)
            return prefix + suffix;
        String out;
        switch (conversion) {
            case 'd': case 'i': case 'u':
                out = String.format(spec + "d", new Object[] { toLong(x) });
                break;
            case 'x': case 'X':
                out = String.format(spec + conversion, new Object[] { toLong(x) });
                break;
            case 'c':
                out = String.format(spec + "c", new Object[] { new Character((char) toLong(x).longValue()) });
                break;
            default:
                // Any other letter prints the value as text with the width. Of the flags only '-'
                // is kept, and a precision part still applies, so "%.3s" cuts the text to 3
                // characters.
                out = String.format((flags.indexOf('-') >= 0 ? "%-" : "%") + width + "s", new Object[] { x });
        }
        return prefix + out + suffix;
    }

    private static Long toLong(Object x)
    {
        if (x instanceof Number)
            return new Long(((Number) x).longValue());
        // Values that are not numbers are parsed as decimal text; text that is not numeric throws
        // NumberFormatException.
        return Long.valueOf(x.toString().trim());
    }
}
