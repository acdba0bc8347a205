/*
 * Draws the partitions of one logical drive or volume as a row of coloured boxes. The width of
 * each box follows the partition's size, with small partitions enlarged so they stay visible. The
 * user can select a partition by clicking it or with the previous and next buttons. In editable
 * mode the user can split or merge partitions through a popup menu or the Edit menu. setPartition
 * loads DriveSize and partList, SetPartitionPanel lays out the boxes from a pool built once in
 * jbInit, and setSelectedIndex keeps the selection, info label, arrow buttons and menus
 * consistent; the shared state is selected, partCnt, modifiable and ldlv.
 */
package veltevan.partition;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

public class PartitionPanel extends JPanel {
    JPanel panePartitionBox = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel paneTitle = new JPanel();
    FlowLayout layoutTitle = new FlowLayout();

    /**
     * Set only by the two-argument constructor; when it is non-null it is cast to InternalDialog
     * so the Edit menu bar can be installed on it and later hidden.
     */
    Object parent = null;
    /**
     * The DummyLD or DummyLV currently shown. Later instanceof checks choose which object receives
     * the split, merge and mapping calls; any other value makes those calls do nothing.
     */
    Object ldlv;

    MainFrame mainFrame;
    JOptionPanel msg;

    /**
     * Pixel width available for the boxes. pMainPanel_componentResized recomputes it, and
     * SetPartitionPanel divides it among the partitions.
     */
    int pMainPanelWidth = 550;
    /**
     * Minimum box width in the same fixed-point scale that SetPartitionPanel uses, where 10000
     * units make one pixel, so 200000 is 20 pixels.
     */
    int minPartitionWidth = 200000;
    int modifiable = 0; //0: read-only, 1: selectable, 2: editable through the menus
    /**
     * Negative means no drive is loaded; the setPartition methods then clear the panel instead of
     * drawing it.
     */
    long DriveSize = -1;
    String DriveInfo = "";
    int partCnt = -1;
    /**
     * Index of the highlighted partition, or -1 when none is highlighted.
     */
    int selected = -1;
    ArrayList partList;

    /**
     * Parallel pools, one box and one label per possible partition. Entry i of each array belongs
     * to partition i.
     */
    JPanel[] pPanel = null;
    JLabel[] pLabel = null;
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel pMainPanel = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();

    FlowLayout flowLayout4 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JLabel pInfoLabel = new JLabel();
    JPanel pInfoPanel = new JPanel();
    JPopupMenu pMenu = new JPopupMenu();
    JMenuItem pMenuItem1 = new JMenuItem();
    JMenuItem pMenuItem2 = new JMenuItem();

    JButton btn_next = new JButton();
    JButton btn_prevoius = new JButton();
    JPanel jPanel1 = new JPanel();
    JMenu mnuEdit = new JMenu();
    JMenuItem mnuAddPartition = new JMenuItem();
    JMenuItem mnuDelPartition = new JMenuItem();
    JMenuBar menuBar = new JMenuBar();
    FlowLayout flowLayout5 = new FlowLayout();

    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane scpCenter = new JScrollPane();
    JLabel labTitle = new JLabel();

    public PartitionPanel(MainFrame mainFrame) {
        super();
        this.mainFrame = mainFrame;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PartitionPanel(Object parent, MainFrame mainFrame) {
        super();
        this.parent = parent;
        this.mainFrame = mainFrame;
        msg = this.mainFrame.msg;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        // The pools are sized once from the device's maximum partition count. SetPartitionPanel
        // reuses only the first partCnt entries and never reallocates them.
        pPanel = new JPanel[mainFrame.device.getMaxPartition()];
        pLabel = new JLabel[mainFrame.device.getMaxPartition()];

        for (int i = 0; i < mainFrame.device.getMaxPartition(); i++) {
            pLabel[i] = new JLabel();
            pPanel[i] = new JPanel();
            pPanel[i].add(pLabel[i], null);
            pPanel[i].setBorder(BorderFactory.createLineBorder(Color.GRAY));
            pLabel[i].setBorder(BorderFactory.createRaisedBevelBorder());

            // The adapter receives the panel itself, and the panel's name carries its index.
            // jPanel1_mouseClicked parses that name back to the partition number.
            pPanel[i].addMouseListener(new veltevan.partition.
                                       PartitionPanel_Panel_mouseAdapter(this, pPanel[i]));
            pPanel[i].setName(Integer.toString(i));
        }

        // Label Title
        layoutTitle.setAlignment(FlowLayout.LEFT);
        paneTitle.setLayout(layoutTitle);
        paneTitle.setBackground(mainFrame.mainBackground);
        paneTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
        paneTitle.setForeground(Color.black);
        labTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
        labTitle.setForeground(SystemColor.textHighlight);

        panePartitionBox.setBackground(mainFrame.mainBackground);
        pMainPanel.setBackground(mainFrame.mainBackground);
        pInfoPanel.setBackground(mainFrame.mainBackground);
        jPanel1.setBackground(mainFrame.mainBackground);
        menuBar.setBackground(mainFrame.mainBackground);
        this.setBackground(mainFrame.mainBackground);
        mnuEdit.setBackground(mainFrame.mainBackground);

        scpCenter.setBorder(null);
        scpCenter.setPreferredSize(new Dimension(560, 50));
        flowLayout1.setAlignment(FlowLayout.LEFT);
        paneTitle.add(labTitle);

        panePartitionBox.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
        panePartitionBox.setForeground(SystemColor.activeCaption);
        panePartitionBox.setLayout(verticalFlowLayout2);
        this.setLayout(flowLayout1);
        this.setMaximumSize(new Dimension(620, 133));
        this.setMinimumSize(new Dimension(620, 133));
        this.setPreferredSize(new Dimension(620, 133));
        this.setRequestFocusEnabled(true);
        // Rebuilds the layout each time the panel is added to a visible hierarchy, through
        // this_ancestorAdded.
        this.addAncestorListener(new veltevan.partition.
                                 PartitionPanel_this_ancestorAdapter(this));
        flowLayout2.setAlignment(FlowLayout.CENTER);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        pMainPanel.setDebugGraphicsOptions(0);
        // Resizing the scrolled content recomputes pMainPanelWidth and redraws the boxes.
        pMainPanel.addComponentListener(new veltevan.partition.
                                        PartitionPanel_pMainPanel_componentAdapter(this));
        pMainPanel.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        flowLayout4.setAlignment(FlowLayout.CENTER);
        flowLayout4.setHgap(0);
        flowLayout4.setVgap(0);
        pInfoPanel.setMaximumSize(new Dimension(580, 35));
        pInfoPanel.setMinimumSize(new Dimension(580, 35));
        pInfoPanel.setPreferredSize(new Dimension(580, 35));
        pInfoPanel.setLayout(borderLayout1);

        pInfoLabel.setMaximumSize(new Dimension(260, 20));
        pInfoLabel.setMinimumSize(new Dimension(260, 20));
        pInfoLabel.setPreferredSize(new Dimension(260, 20));
        pInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pInfoLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        pMenuItem2.addActionListener(new veltevan.partition.
                                     PartitionPanel_pMenuItem2_actionAdapter(this));
        pMenuItem1.addActionListener(new veltevan.partition.
                                     PartitionPanel_pMenuItem1_actionAdapter(this));
        // The Edit menu entries share the popup's action adapters, so both paths run
        // pMenuItem1_actionPerformed and pMenuItem2_actionPerformed.
        mnuAddPartition.addActionListener(new veltevan.partition.
                                          PartitionPanel_pMenuItem1_actionAdapter(this));
        mnuDelPartition.addActionListener(new veltevan.partition.
                                          PartitionPanel_pMenuItem2_actionAdapter(this));
        // The arrow buttons stay hidden until SetPartitionPanel sees a modifiable level above 0.
        btn_next.setVisible(false);
        btn_next.setMaximumSize(new Dimension(43, 25));
        btn_next.setMinimumSize(new Dimension(43, 25));
        btn_next.setPreferredSize(new Dimension(43, 25));
        btn_next.setIcon(mainFrame.getImageIcon("partitionRightArrowIcon"));
        btn_next.addActionListener(new veltevan.partition.
                                   PartitionPanel_btn_next_actionAdapter(this));
        btn_prevoius.setVisible(false);
        btn_prevoius.setMaximumSize(new Dimension(43, 25));
        btn_prevoius.setMinimumSize(new Dimension(43, 25));
        btn_prevoius.setPreferredSize(new Dimension(43, 25));
        btn_prevoius.setHorizontalTextPosition(SwingConstants.TRAILING);
        btn_prevoius.setIcon(mainFrame.getImageIcon("partitionLeftArrowIcon"));
        btn_prevoius.addActionListener(new veltevan.partition.
                                       PartitionPanel_btn_prevoius_actionAdapter(this));

        verticalFlowLayout2.setVerticalFill(true);
        jPanel1.setMaximumSize(new Dimension(135, 20));
        jPanel1.setMinimumSize(new Dimension(135, 30));
        jPanel1.setPreferredSize(new Dimension(135, 30));
        jPanel1.setLayout(flowLayout5);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(0);
        flowLayout5.setVgap(0);

        panePartitionBox.add(scpCenter, null);
        scpCenter.getViewport().add(pMainPanel, null);
        panePartitionBox.add(paneTitle, null);
        panePartitionBox.add(pInfoPanel, null);
        pInfoPanel.add(pInfoLabel, BorderLayout.CENTER);
        pInfoPanel.add(jPanel1, BorderLayout.EAST);
        jPanel1.add(btn_prevoius, null);
        jPanel1.add(btn_next, null);
        pMenu.add(pMenuItem1);
        pMenu.add(pMenuItem2);
        this.add(panePartitionBox, BorderLayout.CENTER);

        pMenuItem1.setText(mainFrame.getProperty("partitionPanelAddPart"));
        pMenuItem2.setText(mainFrame.getProperty("partitionPanelDelPart"));
        mnuEdit.add(mnuAddPartition);
        mnuEdit.add(mnuDelPartition);
        mnuAddPartition.setText(mainFrame.getProperty("partitionPanelAddPart"));
        mnuDelPartition.setText(mainFrame.getProperty("partitionPanelDelPart"));
        mnuEdit.setText(mainFrame.getProperty("partitionPanelMnuEdit"));
        menuBar.add(mnuEdit);
        // Only a panel hosted in an InternalDialog shows the Edit menu bar.
        if (parent != null) {
            ((InternalDialog) parent).setJMenuBar(menuBar);
        }
    }

    /**
     * Clears and refills pMainPanel with one box per entry of partList. Each width is proportional
     * to the partition's size and then square-root compressed so small partitions remain
     * clickable. All widths are kept ×10000 as fixed point until they are converted to pixels.
     * Returns without any change when no partition list is loaded.
     */
    private void SetPartitionPanel() {
        if (partList == null || partList.size() <= 0) {
            return;
        }
        pMainPanel.removeAll();
        labTitle.setText(mainFrame.getProperty("partitionPanelInfo_2").replaceAll("#LDLV_ID#", DriveInfo));

        partCnt = partList.size();
        int usedSize = 0;
        int i = 0;
        long partSize = 0;
        if (modifiable > 0) {
            btn_next.setVisible(true);
            btn_prevoius.setVisible(true);
        }
        // Larger counts get wider minimums so the labels "P10" or "P100" still fit: 20, 35 or 45
        // pixels.
        minPartitionWidth = 200000;
        if (partCnt >= 100) {
            minPartitionWidth = 450000;
        } else if (partCnt >= 10) {
            minPartitionWidth = 350000;
        }
        double widths[] = new double[partCnt];
        double total_1 = 0, total_2 = 0;
        boolean rewidth = false;

        for (i = 0; i < partCnt; i++) {
            partSize = ((Long) partList.get(i)).longValue();
            // A zero size counts as the whole drive for the width. The tooltip still reports the
            // raw size of 0.
            if (partSize == 0) {
                partSize = DriveSize;
            }
            // Proportional width in fixed point. For example, a 990 MB partition of a 1000 MB
            // drive at width 550 gives 5445000 (544 pixels), and a 10 MB partition gives 55000 (5
            // pixels), which is below the minimum and sets rewidth.
            widths[i] = partSize * 10000L * pMainPanelWidth / DriveSize;
            total_1 += Math.sqrt(widths[i]);
            if (widths[i] < minPartitionWidth) {
                rewidth = true;
            }
        }
        int minIdx = 0;
        double minWidth = widths[0];

        // Runs at most nine passes. Each pass replaces every width with its square root, scaled so
        // that the widths again sum to 10000 × pMainPanelWidth. Continuing the example, the square
        // roots 2333.5 and 234.5 sum to 2568.0, so the new widths are about 4997700 and 502300
        // (500 and 50 pixels). Both now pass the minimum, so the loop stops.
        for (int j = 1; rewidth && j < 10; j++) {
            total_2 = 0;
            rewidth = false;
            for (i = 0; i < partCnt; i++) {
                widths[i] = Math.sqrt(widths[i]) * 10000.0 * pMainPanelWidth /
                            total_1;
                total_2 += Math.sqrt(widths[i]);
                if (widths[i] < minPartitionWidth) {
                    rewidth = true;
                }
                if (minWidth > widths[i]) {
                    minIdx = i;
                    minWidth = widths[i];
                }
            }
            // The sum of the new square roots becomes the divisor for the next pass.
            total_1 = total_2;
        }
        // If the minimum is still not met after the passes, every width is multiplied by the same
        // ratio so the recorded smallest box reaches minPartitionWidth. The row may then be wider
        // than pMainPanelWidth and scroll.
        if (rewidth) {
            double ratio = minPartitionWidth / widths[minIdx];
            for (i = 0; i < partCnt; i++) {
                widths[i] *= ratio;
            }
        }
        for (i = 0; i < partCnt; i++) {
            partSize = ((Long) partList.get(i)).longValue();
            // Converts from fixed point to pixels. Preferred, maximum and minimum are all set so
            // FlowLayout cannot shrink the label.
            pLabel[i].setPreferredSize(new Dimension((int) (widths[i] / 10000),
                    28));
            pLabel[i].setMaximumSize(new Dimension((int) (widths[i] / 10000),
                    28));
            pLabel[i].setMinimumSize(new Dimension((int) (widths[i] / 10000),
                    28));
            pLabel[i].setText("P" + i);
            pLabel[i].setLayout(flowLayout4);
            pPanel[i].setToolTipText(mainFrame.getProperty("partitionPanelPartIndex") +
                                     ": " + i + ", " +
                                     mainFrame.getProperty("partitionPanelPartOffset") +
                                     ": " + usedSize + "MB" + ", " +
                                     mainFrame.getProperty("SpaceMbSize") + ": " +
                                     partSize + "MB");

            // Running offset shown in the next partition's tooltip, so partition i reports the
            // total size of partitions 0 to i-1.
            usedSize += partSize;

            // Colours cycle every six partitions, so adjacent boxes always differ.
            if (i % 6 == 0) {
                pPanel[i].setBackground(Color.pink);
            } else if (i % 6 == 1) {
                pPanel[i].setBackground(Color.green);
            } else if (i % 6 == 2) {
                pPanel[i].setBackground(Color.lightGray);
            } else if (i % 6 == 3) {
                pPanel[i].setBackground(Color.orange);
            } else if (i % 6 == 4) {
                pPanel[i].setBackground(Color.yellow);
            } else {
                pPanel[i].setBackground(Color.red);
            }
            pPanel[i].setLayout(flowLayout2);
            pMainPanel.add(pPanel[i], null);
        }
        // Because setSelectedIndex toggles, passing the current index clears the highlight.
        // Callers that must keep the selection save it before the rebuild and select it again
        // afterwards.
        setSelectedIndex(selected);
        pMainPanel.revalidate();
        pMainPanel.repaint();
        // The outer panel's preferred width follows the content width plus 100 pixels for the
        // borders and buttons.
        this.setPreferredSize(new Dimension(
                (int) pMainPanel.getSize().getWidth() + 100, 133));
        this.revalidate();
        this.repaint();
    }

    /**
     * From no selection, -1 + 1 selects partition 0. setSelectedIndex enables this button whenever
     * nothing is selected.
     */
    void btn_next_actionPerformed(ActionEvent e) {
        setSelectedIndex(selected + 1);
    }

    void btn_prevoius_actionPerformed(ActionEvent e) {
        setSelectedIndex(selected - 1);
    }

    // The mapping state is queried but never blocks an edit.
    private boolean getIsMapped(int i) {
        if (ldlv instanceof DummyLD) {
            DummyLD myLD = (DummyLD) ldlv;
            myLD.isPartitionMapped(i);
        } else if (ldlv instanceof DummyLV) {
            DummyLV myLV = (DummyLV) ldlv;
            myLV.isPartitionMapped(i);
        }
        return false;
    }

    int getModifiable() {
        return modifiable;
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Acts only when modifiable is above 0. A left click toggles the clicked partition. A right
     * click selects it without toggling it off and then asks for the popup, which popupMenu shows
     * only in editable mode.
     */
    void jPanel1_mouseClicked(MouseEvent e, JPanel panel) {
        if (e.getButton() == MouseEvent.BUTTON1 ||
            e.getButton() == MouseEvent.BUTTON3) {
            if (modifiable > 0 && e.getButton() == MouseEvent.BUTTON1) {
                setSelectedIndex(Integer.parseInt(panel.getName()));
            }
            if (modifiable > 0 && e.getButton() == MouseEvent.BUTTON3) {
                if (selected != Integer.parseInt(panel.getName())) {
                    setSelectedIndex(Integer.parseInt(panel.getName()));
                }
                popupMenu(panel, e.getX(), e.getY());
            }
        }

    }

    /**
     * Above 580 pixels the usable width is fixed at 550. Otherwise 20 pixels are kept free, so 400
     * gives 380.
     */
    void pMainPanel_componentResized(ComponentEvent e) {
        pMainPanelWidth = (int) (pMainPanel.getSize().getWidth() > 580 ? 550 :
                                 pMainPanel.getSize().getWidth() - 20);
        SetPartitionPanel();
    }

    /**
     * Applies the size typed for the selected partition: 0 merges it and a smaller size splits it
     * at that size. A value equal to or larger than the current size is rejected before any
     * change, and so is a cancelled dialog. A negative value also returns without a change.
     */
    void pMenuItem1_actionPerformed(ActionEvent e) {
        if (getIsMapped(selected) == true) {
            msg.
                    showMessageDialog(mainFrame.getProperty(
                            "partitionPanelWarnMsg_1"));
            return;
        }
        // The dialog is pre-filled with the partition's current size in MB.
        String size = msg.showInputDialog(mainFrame.getProperty(
                "partitionPanelConfirm_1"),
                                          ((Long) partList.get(selected)).longValue());
        if (size == null) {
            return;
        } else if (Long.parseLong(size) >= ((Long) partList.get(selected)).longValue()) {
            msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_2") + " " +
                                  ((Long) partList.get(selected)).longValue() + " MB",
                                  mainFrame.getProperty("partitionPanelLabel"),
                                  JOptionPane.ERROR_MESSAGE);
            return;
        }
        int sizeValue = -1;
        try {
            sizeValue = Integer.parseInt(size);
        } catch (Exception ec) {}
        if (sizeValue < 0) {
            return;
        }
        if (ldlv instanceof DummyLD) {
            DummyLD myLD = (DummyLD) ldlv;
            // A drive with a non-zero logicalVolumeId only gets a warning and is not changed here.
            if (myLD.logicalVolumeId != 0) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_1"),
                                      mainFrame.getProperty("MessageTitleNotify"),
                                      JOptionPane.WARNING_MESSAGE);
            } else if (sizeValue == 0) {
                myLD.mergePartition(selected);
                mainFrame.device.initLun();
            } else if (sizeValue < ((Long) partList.get(selected)).longValue()) {
                myLD.splitPartition(selected, sizeValue);
                mainFrame.device.initLun();
            } else {
                msg.showMessageDialog(mainFrame.getProperty(
                        "partitionPanelWarnMsg_2") +
                                      ((Long) partList.get(selected)).longValue(),
                                      mainFrame.getProperty(
                                              "MessageTitleNotify"),
                                      JOptionPane.WARNING_MESSAGE);
            }
        } else if (ldlv instanceof DummyLV) {
            DummyLV myLV = (DummyLV) ldlv;
            if (sizeValue == 0) {
                myLV.mergePartition(selected);
                mainFrame.device.initLun();
            } else if (sizeValue < ((Long) partList.get(selected)).longValue()) {
                myLV.splitPartition(selected, sizeValue);
                mainFrame.device.initLun();
            } else {
                msg.
                        showMessageDialog(mainFrame.getProperty(
                                "partitionPanelWarnMsg_2") +
                                          ((Long) partList.get(selected)).longValue(),
                                          mainFrame.getProperty(
                                                  "MessageTitleNotify"),
                                          JOptionPane.WARNING_MESSAGE);
            }
        }

        // SetPartitionPanel clears the selection through its toggling call, so the index is saved
        // first and selected again afterwards.
        int tempIdx = selected;
        SetPartitionPanel();
        setSelectedIndex(tempIdx);
    }

    /**
     * After confirmation, merges the selected partition. A drive with a non-zero logicalVolumeId
     * gets a warning instead. The view is then rebuilt and the first partition selected.
     */
    void pMenuItem2_actionPerformed(ActionEvent e) {
        if (getIsMapped(selected) == true) {
            msg.
                    showMessageDialog(mainFrame.getProperty(
                            "partitionPanelWarnMsg_1"));
            return;
        }
        // A result of 0 is JOptionPane.YES_OPTION.
        if (0 ==
            msg.showConfirmDialog(mainFrame.getProperty("partitionPanelDelPart") +
                                  " " + selected + " ?",
                                  mainFrame.getProperty("MessageTitleQuestion"),
                                  JOptionPane.YES_NO_OPTION)) {

            if (ldlv instanceof DummyLD) {
                DummyLD myLD = (DummyLD) ldlv;
                if (myLD.logicalVolumeId != 0) {
                    msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_1"),
                                          mainFrame.getProperty(
                                                  "MessageTitleNotify"),
                                          JOptionPane.WARNING_MESSAGE);
                } else {
                    myLD.mergePartition(selected);
                    mainFrame.device.initLun();
                }
            } else if (ldlv instanceof DummyLV) {
                DummyLV myLV = (DummyLV) ldlv;
                myLV.mergePartition(selected);
                mainFrame.device.initLun();
            }
            SetPartitionPanel();
            // The rebuild has already cleared the selection, so this always highlights partition 0
            // rather than toggling it off.
            setSelectedIndex(0);
        }
    }

    /**
     * The popup appears only at level 2, editable; level 1 allows selection only.
     */
    private void popupMenu(Component c, int x, int y) {
        if (modifiable > 1) {
            pMenu.show(c, x, y);
        }
    }

    public void setModifiable(int modifiable) {
        this.modifiable = modifiable;
    }

    /**
     * Loads the sizes and partition list from a DummyLD or DummyLV. The partition box is added
     * back because an earlier clear may have removed it. With null, a DriveSize below 0 or an
     * object of another type, the panel is cleared instead of drawn.
     */
    public void setPartition(Object obj) {
        ldlv = obj;
        if (obj instanceof DummyLD) {
            DummyLD myLD = (DummyLD) obj;
            DriveInfo = mainFrame.getProperty("LD") + ": " + myLD.getIdString();
            DriveSize = myLD.getSize();
            partList = myLD.getPartition();
            // On a RAID 0 drive whose first partition size is 0, DriveSize becomes 1. The zero
            // entry is then treated as size 1 in SetPartitionPanel, so that box spans the full
            // width.
            if (myLD.getRaidLv() == 0 &&
                ((Long) partList.get(0)).longValue() == 0) {
                DriveSize = 1;
            }
            partCnt = partList.size();
            this.add(panePartitionBox, null);
        } else if (obj instanceof DummyLV) {
            DummyLV myLV = (DummyLV) obj;
            DriveInfo = mainFrame.getProperty("LV") + ": " + myLV.getIdString();
            DriveSize = myLV.getSize();
            partList = myLV.getPartition();
            partCnt = partList.size();
            this.add(panePartitionBox, null);
        }
        if (obj == null || DriveSize < 0) {
            this.removeAll();
            this.revalidate();
            this.repaint();
        } else {
            SetPartitionPanel();
        }
    }

    /**
     * Variant that sets only the caption and size and reuses the current partList. The box is
     * added again only when the panel changes from no drive to a valid drive, so it is not added
     * twice. A negative size records the state and empties the panel.
     */
    public void setPartition(String DriveInfo, int DriveSize) {
        if (this.DriveSize < 0 && DriveSize >= 0) {
            this.add(panePartitionBox, null);
        }
        if (DriveSize < 0) {
            this.DriveSize = DriveSize;
            this.removeAll();
            return;
        }
        this.DriveInfo = DriveInfo;
        this.DriveSize = DriveSize;
        SetPartitionPanel();
    }

    /**
     * Rebuilds both menus for the current selection. The add or split entry is always present but
     * is disabled when the partition count has reached the device maximum or the partition is
     * mapped. The delete or merge entry is added only when more than one partition exists and the
     * selected one is not mapped.
     */
    private void setPopupMenu() {
        int maxParCount = mainFrame.device.getMaxPartition();
        pMenu.removeAll();
        mnuEdit.removeAll();
        boolean canDo = false;

        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            canDo = !ld.isPartitionMapped(selected);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            canDo = !lv.isPartitionMapped(selected);
        }
        pMenu.add(pMenuItem1);
        if (partCnt < maxParCount && canDo) {
            pMenuItem1.setEnabled(true);
            mnuAddPartition.setEnabled(true);
        } else {
            pMenuItem1.setEnabled(false);
            mnuAddPartition.setEnabled(false);
        }
        mnuEdit.add(mnuAddPartition);
        if (partCnt > 1 && canDo) {
            pMenu.add(pMenuItem2);
            mnuEdit.add(mnuDelPartition);
        }
    }

    /**
     * Highlights partition i by removing its raised border and copying its tooltip into the info
     * label. Passing the index that is already selected clears the highlight instead. A negative i
     * clears the highlight and label but leaves selected as it was. Always returns true.
     */
    public boolean setSelectedIndex(int i) {
        boolean ret = true;

        // Previous is enabled only above index 0, and next only below the last index.
        if (i <= 0) {
            btn_prevoius.setEnabled(false);
        } else if (i > 0) {
            btn_prevoius.setEnabled(true);
        }
        if (i < (partCnt - 1)) {
            btn_next.setEnabled(true);
        } else if (i >= (partCnt - 1)) {
            btn_next.setEnabled(false);
        }
        if (i < 0) {
            if (selected >= 0) {
                pLabel[selected].setBorder(BorderFactory.
                                           createRaisedBevelBorder());
            }
            pInfoLabel.setText("");
        } else if (i >= 0 && i == selected) {
            selected = -1;
            pLabel[i].setBorder(BorderFactory.createRaisedBevelBorder());
            pInfoLabel.setText("");
        } else {
            if (selected >= 0) {
                pLabel[selected].setBorder(BorderFactory.
                                           createRaisedBevelBorder());
            }
            pLabel[i].setBorder(null);
            pInfoLabel.setText(pPanel[i].getToolTipText());
            selected = i;
        }
        if (selected >= 0) {
            // Scrolls so the selected box's top-left corner is visible when it lies outside the
            // current view.
            if (!scpCenter.getViewport().getViewRect().contains(pPanel[selected].
                    getLocation())) {
                scpCenter.getViewport().setViewPosition(pPanel[selected].
                        getLocation());
            }
        }
        // With nothing selected, next stays usable so it can start at partition 0.
        if (selected < 0) {
            btn_next.setEnabled(true);
        }
        // The Edit menu is enabled, and both menus refreshed, only in editable mode with a
        // partition selected.
        if (modifiable > 1 && selected != -1) {
            mnuEdit.setEnabled(true);
            setPopupMenu();
        } else {
            mnuEdit.setEnabled(false);
        }
        pInfoPanel.setMaximumSize(new Dimension(300, 20));
        pInfoPanel.setMinimumSize(new Dimension(300, 20));
        pInfoPanel.setPreferredSize(new Dimension(300, 20));

        return ret;
    }

    /**
     * Shows or hides only the inner partition box; the panel keeps its own visibility, so its
     * layout space stays reserved.
     */
    public void setVisible(boolean isVisible) {
        if (panePartitionBox != null) {
            panePartitionBox.setVisible(isVisible);
        }
    }

    void this_ancestorAdded(AncestorEvent e) {
        SetPartitionPanel();
    }

    /**
     * Hides the dialog's Edit menu bar when this panel leaves a hierarchy. Nothing in this class
     * makes it visible again.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        if (parent != null) {
            menuBar.setVisible(false);
        }
    }

}
