/*
 * Logs into the demo device and opens its frame, then switches the language to Japanese and back,
 * checking that the desktop's menu, the frame's tree and the frame's menu all follow each switch.
 */
package veltevan;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class DesktopTest
{
    DesktopFrame desk;

    @After
    public void closeAll() throws Exception
    {
        // Gui.close disposes every open window, not only the desktop.
        Gui.close(desk);
    }

    @Test
    public void switchesTheDesktopAndAnOpenFrameToJapaneseAndBack() throws Exception
    {
        desk = Gui.start();
        // Port 0 selects the demo device, so no agent list appears.
        final MainFrame frame = Gui.open(desk, 0, false);
        final javax.swing.tree.TreeNode info = frame.rootNode.getChildAt(0);
        assertEquals("Information", info.toString());

        // clickAndWait returns only after the click's action has run on the event thread, so the
        // texts can be read at once.
        Gui.clickAndWait(desk.langJapanMenuItem);
        assertEquals("\u30b7\u30b9\u30c6\u30e0", desk.getJMenuBar().getMenu(0).getText());   // System
        assertEquals("\u60c5\u5831", frame.rootNode.getChildAt(0).toString());                // Information
        assertEquals("\u64cd\u4f5c", frame.getJMenuBar().getMenu(1).getText());               // Action

        Gui.clickAndWait(desk.langEnglishMenuItem);
        assertEquals("System", desk.getJMenuBar().getMenu(0).getText());
        assertEquals("Information", frame.rootNode.getChildAt(0).toString());
    }
}
