/*
 * Starts the program by constructing a DesktopFrame; main does nothing else.
 */
package veltevan;

public class RaidWatch
{
    public static void main(String[] args)
    {
        new DesktopFrame();
    }
}
