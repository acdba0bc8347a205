/*
 * Modal About dialog over the desktop frame that shows the program icon, the product name and the
 * version, all taken from DesktopFrame's settings and language properties. The constructor builds
 * the dialog, sizes it, centers it and shows it. Because the dialog is modal, the constructor
 * returns only after the OK button disposes it.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutFrame extends JDialog
{
    DesktopFrame desk;
    JLabel labIcon = new JLabel();
    JLabel labProduct = new JLabel();
    JLabel labVersion = new JLabel();
    JButton butOk = new JButton();
    JPanel panText = new JPanel();
    JPanel panButton = new JPanel();

    public AboutFrame(DesktopFrame desk)
    {
        // The title comes from the language property; true makes the dialog modal.
        super(desk, desk.getProperty("menuAbout"), true);
        this.desk = desk;
        try {
            jbInit();
            pack();
            setLocationRelativeTo(desk);
            // Being modal, this call blocks until the dialog closes.
            setVisible(true);
        }
        catch(Exception e) {
            // If building fails, the error is printed and the dialog is never shown.
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        setResizable(false);
        labIcon.setIcon(desk.getImageIcon("mainFrameIcon"));
        labIcon.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        labProduct.setText(desk.getSets("productName"));
        labProduct.setFont(labProduct.getFont().deriveFont(Font.BOLD, 16f));
        // For example, mainVer "2" and subVer "10" show as "2.10".
        labVersion.setText(desk.getSets("mainVer") + "." + desk.getSets("subVer"));
        panText.setLayout(new GridLayout(2, 1));
        panText.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
        panText.add(labProduct);
        panText.add(labVersion);

        butOk.setText(desk.getProperty("ButOk"));
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        panButton.setLayout(new FlowLayout(FlowLayout.CENTER));
        panButton.add(butOk);

        getContentPane().add(labIcon, BorderLayout.WEST);
        getContentPane().add(panText, BorderLayout.CENTER);
        getContentPane().add(panButton, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(butOk);
    }
}
