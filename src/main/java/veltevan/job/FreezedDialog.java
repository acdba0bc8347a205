/*
 * Modal dialog, owned by mainFrame.desk, that shows a large message above Reset and Close buttons,
 * both disabled at first and Reset also hidden. Callers turn the buttons on through
 * setCloseButtonState and setResetButtonState and change the text through setMsg. Pressing Reset
 * closes the dialog and, outside dummy mode, starts a FreezedDialogClosure worker, interrupts
 * mainFrame.threadTime and starts a MainFrameCloser that later disposes the main frame.
 */
package veltevan.job;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

import tool.SwingWorker;

public class FreezedDialog extends JDialog
{
    FlowLayout flowLayout1 ;
    VerticalFlowLayout verticalFlowLayout1 ;
    JPanel jPanel2 ;
    JLabel l_info ;
    JButton btn_reset ;
    JButton btn_close ;
    FlowLayout flowLayout2 ;
    JPanel jPanel3 ;
    String msg ;
    JPanel jPanel1 ;
    Dimension frameSize ;
    MainFrame mainFrame ;
    /**
     * Creates reference to MainFrame and builds GUI
     *
     * @param mainFrame indicates current MainFrame
     */
    public FreezedDialog(MainFrame mainFrame, String phsMsg)
    {
        // Third argument true makes the dialog modal; the title is empty.
        super(mainFrame.desk, "", true) ;
        jPanel2 = new JPanel() ;
        jPanel1 = new JPanel() ;
        l_info = new JLabel() ;
        flowLayout1 = new FlowLayout() ;
        verticalFlowLayout1 = new VerticalFlowLayout() ;
        jPanel3 = new JPanel() ;
        btn_close = new JButton() ;
        btn_reset = new JButton() ;
        flowLayout2 = new FlowLayout() ;
        this.mainFrame = mainFrame ;
        msg = phsMsg ;
        try
        {
            // jbInit must run before pack so that the packed size, used for centring below, covers
            // the built layout.
            jbInit() ;
            pack() ;
            setResizable(false) ;
            repaint() ;

            // Center the dialog on the screen
            Dimension localDimension = Toolkit.getDefaultToolkit().getScreenSize() ;
            frameSize = getSize() ;
            // Clamping the size to the screen keeps the offsets from going negative; for example,
            // a 400x200 dialog on a 1280x1024 screen is placed at (440, 412).
            if (frameSize.height > localDimension.height)
            {
                frameSize.height = localDimension.height ;
            }
            if (frameSize.width > localDimension.width)
            {
                frameSize.width = localDimension.width ;
            }
            setLocation((localDimension.width - frameSize.width) / 2,
                        (localDimension.height - frameSize.height) / 2) ;
            // The window's close box does nothing, so only the buttons or setDispose can close the
            // dialog.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE) ;
        }
        catch (Exception localException)
        {
            // Errors while building or placing the dialog are only printed, and construction still
            // completes.
            localException.printStackTrace() ;
        }
    }

    /**
     * Function closed this window
     *
     * @param e indicates pressing button "Close"
     */
    void btn_close_actionPerformed(ActionEvent e)
    {
        setDispose() ;
    }

    /**
     * Function handles pressing of button "Reset"
     *
     * @param e indicates pressing "Reset" button
     */
    void btn_reset_actionPerformed(ActionEvent e)
    {
        // The dialog is closed first; in dummy mode that is all Reset does.
        this.dispose() ;
        if (!mainFrame.dummyMode)
        {
            SwingWorker worker = new FreezedDialogClosure(this) ;
            worker.start() ;
            // The closer is started after threadTime is interrupted and waits five seconds before
            // disposing the main frame.
            mainFrame.threadTime.interrupt() ;
            SwingWorker closer = new MainFrameCloser(this) ;
            closer.start() ;

        }
    }

    /**
     * Builds GUI
     */
    private void jbInit() throws Exception
    {
        jPanel1.setLayout(verticalFlowLayout1) ;
        jPanel1.setBackground(MainFrame.mainBackground) ;
        jPanel3.setAlignmentX((float) 0.5) ;
        jPanel3.setLayout(flowLayout2) ;
        jPanel1.add(jPanel2, null) ;
        jPanel1.add(jPanel3, null) ;
        jPanel2.setLayout(flowLayout1) ;
        jPanel2.setBackground(MainFrame.mainBackground) ;
        jPanel2.add(l_info, null) ;
        jPanel3.setBackground(MainFrame.mainBackground) ;
        jPanel3.add(btn_reset, null) ;
        jPanel3.add(btn_close, null) ;
        // Style 1 is Font.BOLD, at size 18.
        l_info.setFont(new Font("Dialog", 1, 18)) ;
        l_info.setText(msg) ;
        l_info.setForeground(MainFrame.mainForeground) ;
        btn_close.setText(mainFrame.getProperty("ButClose")) ;
        btn_close.setBackground(MainFrame.buttonColor) ;
        btn_close.addActionListener(new FreezedDialog_btn_close_actionAdapter(this)) ;
        // Close starts disabled and Reset starts hidden and disabled until the matching
        // set...ButtonState method turns them on.
        btn_close.setEnabled(false) ;
        btn_reset.setSelectedIcon(null) ;
        btn_reset.addActionListener(new FreezedDialog_btn_reset_actionAdapter(this)) ;
        btn_reset.setText(mainFrame.getProperty("ButReset")) ;
        btn_reset.setBackground(MainFrame.buttonColor) ;
        btn_reset.setVisible(false) ;
        btn_reset.setEnabled(false) ;
        // The whole panel sits in the NORTH area of the content pane.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH) ;
        setBackground(MainFrame.mainBackground) ;
    }

    /**
     * Function enables button "Close"
     *
     * @param flag indicates enabling
     */
    public void setCloseButtonState(boolean flag)
    {
        btn_close.setEnabled(flag) ;
        // pack re-fits the dialog to the changed button but does not re-centre it.
        pack() ;
    }

    /**
     * Function close this window
     */
    public void setDispose()
    {
        this.dispose() ;
    }

    /**
     * Function set modal
     *
     * @param flag indicates modality
     */
    public void setModel(boolean flag)
    {
        super.setModal(flag) ;
    }

    /**
     * Function set information on this window
     *
     * @param phsMsg indicaets information
     */
    public void setMsg(String phsMsg)
    {
        l_info.setText(phsMsg) ;
        // The dialog is not re-packed here, so its size stays as it was when the text changes.
        l_info.invalidate() ;
        repaint() ;
    }

    /**
     * Function set visibility of button "Reset"
     *
     * @param flag indicates visibilitu and enabling
     */
    public void setResetButtonState(boolean flag)
    {
        btn_reset.setVisible(flag) ;
        btn_reset.setEnabled(flag) ;
        // Visibility and enabled state always change together; pack resizes the dialog as the
        // button appears or disappears.
        pack() ;
    }
}
