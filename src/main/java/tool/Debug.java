package tool;

/**
 * The program-wide debug switch: when set, the SDK and the GUI print
 * what they send and receive.
 */
public class Debug
{
    public static boolean debug = false;
}
