package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Test;

public class DesktopTest
{
    DesktopFrame desk;

    @After
    public void closeAll() throws Exception
    {
        Gui.close(desk);
    }

    @Test
    public void startsWithItsMenusInEnglishAndTheLogin() throws Exception
    {
        desk = Gui.start();
        JMenuBar bar = desk.getJMenuBar();
        assertEquals("System", bar.getMenu(0).getText());
        assertEquals("Window", bar.getMenu(1).getText());
        assertEquals("Help", bar.getMenu(2).getText());
    }

    @Test
    public void opensTheDemoDeviceFromTheLogin() throws Exception
    {
        desk = Gui.start();
        MainFrame frame = Gui.open(desk, 0, false);
        assertTrue(frame.dummyMode);
        assertTrue(frame.getTitle().startsWith("ES F16F-R2A2A"));
        assertTrue(frame.device.drives.size() > 0);
        assertTrue(frame.device.LDs.size() > 0);
    }
}
