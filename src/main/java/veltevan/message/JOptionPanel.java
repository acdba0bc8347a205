/*
 * Wraps the static JOptionPane calls so each dialog is placed relative to the component given at
 * construction. Results pass through unchanged, so the confirm calls return JOptionPane's option
 * constants such as YES_OPTION.
 */
package veltevan.message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message boxes of one window: each shows over the window it was made for.
 */
public class JOptionPanel
{
    Component parent;

    public JOptionPanel(Component parent)
    {
        this.parent = parent;
    }

    public int showConfirmDialog(Object message, String title, int optionType)
    {
        return JOptionPane.showConfirmDialog(parent, message, title, optionType);
    }

    public int showConfirmDialog(Object message, String title, int optionType, int messageType)
    {
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }

    public String showInputDialog(Object message, long initialValue)
    {
        // The long is shown as decimal text in the input field; the reply comes back as text, or
        // null if the user cancels.
        return JOptionPane.showInputDialog(parent, message, Long.toString(initialValue));
    }

    public void showMessageDialog(Object message)
    {
        JOptionPane.showMessageDialog(parent, message);
    }

    public void showMessageDialog(Object message, String title, int messageType)
    {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }
}
