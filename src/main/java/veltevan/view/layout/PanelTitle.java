package veltevan.view.layout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The title bar at the head of a pane, with an optional button at its right.
 */
public class PanelTitle extends JPanel
{
    JLabel labTitle = new JLabel();
    JButton butTitle;

    public PanelTitle(MainFrame parent, String title)
    {
        this(title, false);
    }

    public PanelTitle(String title)
    {
        this(title, false);
    }

    public PanelTitle(String title, boolean withButton)
    {
        super(new BorderLayout());
        setBackground(MainFrame.titleBackground);
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        labTitle.setForeground(MainFrame.titleForeground);
        labTitle.setFont(labTitle.getFont().deriveFont(Font.BOLD));
        labTitle.setText(title);
        add(labTitle, BorderLayout.CENTER);
        if (withButton) {
            butTitle = new JButton();
            butTitle.setMargin(new Insets(0, 4, 0, 4));
            add(butTitle, BorderLayout.EAST);
        }
    }

    public void setButtonAction(ActionListener listener)
    {
        butTitle.addActionListener(listener);
    }

    public void setButtonText(String text)
    {
        butTitle.setText(text);
    }

    public void setFontSize(int size)
    {
        labTitle.setFont(labTitle.getFont().deriveFont((float)size));
    }

    public void setTitle(String title)
    {
        labTitle.setText(title);
    }
}
