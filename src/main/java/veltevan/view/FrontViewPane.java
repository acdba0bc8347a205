/*
 * Shows a storage device's drive slots as one tab per enclosure, each tab holding a JTable whose
 * cells are the DummyDrive objects laid out on a grid and drawn as tray icons. Construction runs
 * init, which builds four rotated direction icons, loads the drives into the shared disks grid and
 * builds one table per tab; setDriveGroup then colours drives for the current mode, and jbInit
 * places the tab pane. The table models hold the same DummyDrive objects as disks, so the
 * selection and colour flags that the select and unselect methods write show up on the next
 * repaint. Clicking the direction label turns the current tab by 90 degrees, and
 * frontPane_ancestorAdded rebuilds any table whose stored angle no longer matches the device.
 */
package veltevan.view;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import veltevan.DummyDrive;
import veltevan.MainFrame;

/**
 * Panel of drive tables, one tab per enclosure, with optional rear views and a rotate icon per
 * tab.
 */
public class FrontViewPane extends JPanel {
	JTabbedPane jTabbedPane = new JTabbedPane();
	PaneLayout paneLayout1 = new PaneLayout();
	/**
	 * Per tab, the panel that holds that tab's drive table; initTableModel swaps the table into
	 * it.
	 */
	JPanel[] frontPanes;
	JPanel[] rearviewPane;
	JLabel[] labDir;
	TitledBorder titledBorder1;
	String[] tabTitle;
	JTable[] driveTables;
	/**
	 * Quarter-turn index of the last tab handled by transferToDisksArray.
	 */
	int diskDirection;
	MyTableCellRender tableRender;
	MyTableModel[] tableModels;
	MouseInputAdapter mouseInputAdapter;
	/**
	 * Rotation angle last applied to each tab's table; it starts at zero and is compared with the
	 * device's angle to see whether a tab needs a rebuild.
	 */
	int[] angel;
	FlowLayout flayViewPane = new FlowLayout();
	/**
	 * Drives indexed as [tab][row][column]; every cell holds a drive, with placeholders filling
	 * unused positions.
	 */
	DummyDrive[][][] disks;
	/**
	 * Grouping mode, using the values listed above selectGroup.
	 */
	int mode = 0;
	/**
	 * Maps a logical drive or volume ID to the colour index given to that group.
	 */
	HashMap groupMap = new HashMap();
	MainFrame parent;
	boolean rearVisible = false;
	public int preWidth = 360;
	public boolean showSelected = true;
	public boolean multiSelected = true;
	/**
	 * Highest colour index in imgTray; group colours cycle through 1..maxColor, leaving 0 for
	 * ungrouped drives.
	 */
	int maxColor = 0;
	/**
	 * Direction icons rotated by 0, 90, 180 and 270 degrees, indexed by quarter turns.
	 */
	BufferedImage[] biDir = new BufferedImage[4];
	myMouseInputAdapter mAdapter;

	public FrontViewPane(MainFrame parent) {
		this(parent, false);
	}

	public FrontViewPane(MainFrame parent, boolean rearVisible) {
		try {
			this.parent = parent;
			this.rearVisible = rearVisible;
			maxColor = parent.imgTray.length - 1;
			// Created before init because initTableModel attaches this adapter to every table.
			mAdapter = new myMouseInputAdapter(this);
			init();
			// Runs after init because it walks the disks grid that init fills.
			setDriveGroup(mode);
			jbInit();
		} catch (Exception ex) {
			// Failures are only printed, so the panel can be left partly built.
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the adapter so that refresh and rotation rebuilds can attach it again; removing
	 * before adding keeps it registered once. AWT ignores a null listener, so calls made before an
	 * adapter is set do nothing.
	 */
	public void addMouseListenerOnDrives(MouseInputAdapter ada, int i) {
		this.mouseInputAdapter = ada;
		if (driveTables[i] != null) {
			driveTables[i].removeMouseListener(ada);
			driveTables[i].addMouseListener(ada);
		}

	}

	public void addMouseListenerOnDrives(MouseInputAdapter ada) {
		for (int i = 0; i < driveTables.length; i++) {
			addMouseListenerOnDrives(ada, i);
		}
	}

	/**
	 * Re-syncs every tab with the device's rotation; it runs when a front panel gains an ancestor
	 * and after each rotate click, which passes a null event that this method never reads.
	 */
	void frontPane_ancestorAdded(AncestorEvent e) {
		for (int i = 0; i < disks.length; i++) {
			// Only tabs whose angle changed get their table model rebuilt, and the mouse adapter
			// is attached again to that tab.
			if (parent.device.rotate_angel[i] != angel[i]) {
				angel[i] = parent.device.rotate_angel[i];
				initTableModel(i);
				addMouseListenerOnDrives(mouseInputAdapter, i);
			}
			// Integer division gives the quarter-turn count, for example 270 / 90 = 3, which picks
			// the matching rotated icon.
			int idx = (int) Math.floor(parent.device.rotate_angel[i] / 90);
			if (labDir[i] != null) {
				labDir[i].setIcon(new ImageIcon(biDir[idx]));
			}
			rearviewPane[i].revalidate();
			rearviewPane[i].repaint();
		}
		revalidate();
		repaint();
	}

	public int getNumOfViews() {
		return disks.length;
	}

	private void init() {
		// Builds the four direction icons from one source image.
		for (int i = 0; i < 4; i++) {
			ImageIcon icon = this.parent.getImageIcon("enclosureRotate");
			BufferedImage bi = new BufferedImage(icon.getIconWidth(), icon
					.getIconHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = bi.createGraphics();
			g2d.drawImage(icon.getImage(), 0, 0, null);
			g2d.setBackground(this.parent.secondBackground);
			// Rotate Direction Icon
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(bi);
			pb.add(0.0F);
			pb.add(0.0F);
			// The Rotate operation takes an origin of (0,0), an angle in radians and an
			// interpolation; for i = 1 the angle is 90 degrees, or π/2.
			pb.add((float) (i * 90 * Math.PI / 180.0));
			pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
			RenderedOp rOp = JAI.create("Rotate", pb, null);
			biDir[i] = rOp.getAsBufferedImage();
		}

		// Fills disks and angel; every array below is sized from disks.length.
		transferToDisksArray(parent.device.drives.values());
		tableRender = new MyTableCellRender(this);
		tableModels = new MyTableModel[disks.length];
		rearviewPane = new JPanel[disks.length];
		labDir = new JLabel[disks.length];
		// Tab titles: tab 0 is "RAID", and tab i takes channel and ID from JBODs entry i-1, for
		// example channel 2, ID 5 gives "JBOD(Chl:2,ID:5)", while 0/0 gives plain "JBOD".
		Vector vv = new Vector(disks.length);
		vv.addElement("RAID");
		for (int i = 1; i < disks.length; i++) {
			int chl = Integer.parseInt(((Vector) parent.device.JBODs.get(i - 1))
					.get(0).toString());
			int id = Integer.parseInt(((Vector) parent.device.JBODs.get(i - 1))
					.get(1).toString());
			if (chl == 0 && id == 0)
				vv.addElement("JBOD");
			else
				vv.addElement("JBOD(Chl:" + chl + ",ID:" + id + ")");
		}
		tabTitle = new String[vv.size()];
		vv.toArray(tabTitle);
		// Clears old tabs so that reInit does not add them twice.
		jTabbedPane.removeAll();
		driveTables = new JTable[disks.length];
		frontPanes = new JPanel[disks.length];
		for (int i = 0; i < disks.length; i++) {
			JPanel pane = new JPanel();
			pane.setBackground(parent.secondBackground);
			pane.setLayout(new BorderLayout(5, 5));

			JPanel frontPane = new JPanel();
			frontPanes[i] = frontPane;
			frontPane.setLayout(new VerticalFlowLayout(1, false,
					false));
			frontPane.setBackground(parent.frontViewBackground);

			// Needs frontPanes[i], set just above, because it puts the table into that panel.
			initTableModel(i);

			pane.add(frontPane, BorderLayout.WEST);
			// Showing the tab fires frontPane_ancestorAdded, which applies any rotation made since
			// the table was built.
			frontPane.addAncestorListener(new FrontViewPane_frontPane_ancestorAdapter(this));

			rearviewPane[i] = new JPanel();
			rearviewPane[i].setBackground(parent.frontViewBackground);
			rearviewPane[i].setLayout(new VerticalFlowLayout(1,
					false, false));
			pane.add(rearviewPane[i], BorderLayout.CENTER);

			// rear view
			RearViewPane rearView = null;
			// A rear view is built when rear views are requested or the model name has this
			// prefix.
			if (rearVisible || parent.device.getModelName().startsWith("ER2510FS")) {
				rearView = new RearViewPane(parent, rearviewPane[i], i);
				rearviewPane[i].add(rearView, BorderLayout.CENTER);
				// For this model on tab 0, the rear panel moves to the front (WEST) slot, and a
				// new rear panel built from a second definition file takes the CENTER slot.
				if (i == 0 && parent.device.getModelName().startsWith("ER2510FS")) {
					pane.remove(frontPane);
					pane.remove(rearviewPane[i]);
					frontPane = rearviewPane[i];
					pane.add(frontPane, BorderLayout.WEST);
					rearView = new RearViewPane(parent, rearviewPane[i], 0, "ER2510_rear.def");
					rearviewPane[i] = new JPanel();
					rearviewPane[i].setVisible(rearVisible);
					rearviewPane[i].setBackground(parent.frontViewBackground);
					rearviewPane[i].setLayout(new VerticalFlowLayout(
							1, false, false));
					rearviewPane[i].add(rearView, BorderLayout.CENTER);
					pane.add(rearviewPane[i], BorderLayout.CENTER);
				}
			}

			// rotate direction
			labDir[i] = new JLabel();
			labDir[i].setBackground(parent.secondBackground);
			labDir[i].setIcon(new ImageIcon(biDir[0]));
			labDir[i].addMouseListener(new FrontViewPaneClosure2(this));
			jTabbedPane.add(pane, tabTitle[i]);
		}
		// Places the rear panels and direction labels in their slots according to the flag.
		setRearViewVisible(rearVisible);
	}

	/**
	 * Builds or refreshes tab i's table from disks[i], turned by the device angle for that tab.
	 */
	void initTableModel(int i) {
		int colWidth = parent.imgTrayEmpty[0].getIconWidth();
		int rowHeight = parent.imgTrayEmpty[0].getIconHeight();
		// Tray image direction is the model's base direction plus quarter turns, mod 4; for
		// example base 1 with 90 degrees gives 2.
		int dir = (parent.device.modelDef[i].getDiskDirection()
				+ parent.device.rotate_angel[i] / 90) % 4; // correct
		// direction
		if (dir != 0 && dir != 2) {
			int tmp = colWidth;
			colWidth = rowHeight;
			rowHeight = tmp;
		}
		if (disks[i] != null && disks[i].length > 0) {
			DummyDrive[][] rotateDisks = null;
			// Each case moves cells of the rectangular grid: for 90 degrees old (j,k) goes to (k,
			// rows-1-j), so a 2x3 grid becomes 3x2 and old (0,0) lands at (0,1). Every drive's
			// diskDirection is set to dir so the renderer picks the turned icon.
			switch ((int) Math.floor(parent.device.rotate_angel[i] / 90)) {
			case 1:
				rotateDisks = new DummyDrive[disks[i][0].length][disks[i].length];
				for (int j = 0; j < disks[i].length; j++) {
					for (int k = 0; k < disks[i][j].length; k++) {
						rotateDisks[k][disks[i].length - 1 - j] = disks[i][j][k];
						disks[i][j][k].diskDirection = dir;
					}
				}
				break;
			case 2:
				rotateDisks = new DummyDrive[disks[i].length][disks[i][0].length];
				for (int j = 0; j < disks[i].length; j++) {
					for (int k = 0; k < disks[i][j].length; k++) {
						rotateDisks[disks[i].length - 1 - j][disks[i][0].length
								- 1 - k] = disks[i][j][k];
						disks[i][j][k].diskDirection = dir;
					}
				}
				break;
			case 3:
				rotateDisks = new DummyDrive[disks[i][0].length][disks[i].length];
				for (int j = 0; j < disks[i].length; j++) {
					for (int k = 0; k < disks[i][j].length; k++) {
						rotateDisks[disks[i][0].length - 1 - k][j] = disks[i][j][k];
						disks[i][j][k].diskDirection = dir;
					}
				}
				break;
			case 0:
				rotateDisks = disks[i];
				for (int j = 0; j < disks[i].length; j++) {
					for (int k = 0; k < disks[i][j].length; k++) {
						disks[i][j][k].diskDirection = dir;
					}
				}
				break;
			}

			// An existing model is refilled in place, which keeps the same JTable; otherwise the
			// model and table are created together.
			if (tableModels[i] != null) {
				// The first row only supplies the column count.
				tableModels[i].setDataVector(rotateDisks, rotateDisks[0]);
				tableModels[i].fireTableDataChanged();
			} else {
				tableModels[i] = new MyTableModel(this, rotateDisks, rotateDisks[0]);
				driveTables[i] = new JTable(tableModels[i]);
			}
			driveTables[i].setCellSelectionEnabled(true);
			driveTables[i].setRowHeight(rowHeight);
			// Remove then add so repeated rebuilds leave one click handler.
			driveTables[i].removeMouseListener(mAdapter);
			driveTables[i].addMouseListener(mAdapter);
			DefaultTableColumnModel tcm = (DefaultTableColumnModel) driveTables[i]
					.getColumnModel();
			// Fixed width equal to the tray icon keeps each cell exactly one image wide.
			for (int j = 0; j < tcm.getColumnCount(); j++) {
				TableColumn tm = tcm.getColumn(j);
				tm.setCellRenderer(tableRender);
				tm.setPreferredWidth(colWidth);
				tm.setMaxWidth(colWidth);
				tm.setMinWidth(colWidth);
			}
		}
		// A tab with no drive rows may have no table, and then its panel is left untouched.
		if (driveTables[i] != null) {
			frontPanes[i].removeAll();
			frontPanes[i].add(driveTables[i]);
		}
	}

	/**
	 * Puts the tab pane as the single root of the PaneLayout.
	 */
	void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		this.setLayout(paneLayout1);
		jTabbedPane.setBackground(parent.secondBackground);
		jTabbedPane.setFont(new java.awt.Font("SansSerif", Font.BOLD, 15));
		jTabbedPane.setForeground(SystemColor.textHighlight);
		jTabbedPane.setAlignmentY((float) 0.5);
		this.setBackground(parent.mainBackground);
		this.add(jTabbedPane, new PaneConstraints("jTabbedPane", "jTabbedPane",
				"Root", (float) 0.5));
	}

	void labRotate_mouseClicked(MouseEvent e) {
		int i = jTabbedPane.getSelectedIndex();
		// Adds 90 degrees modulo 360, so 270 wraps to 0.
		parent.device.rotate_angel[i] = (parent.device.rotate_angel[i] + 90) % 360;
		frontPane_ancestorAdded(null);
	}

	/**
	 * Rebuilds all tabs, tables and icons from the device's current drive map, then refreshes
	 * them.
	 */
	public void reInit() {
		init();
		refresh();
		revalidate();
		repaint();
	}

	public void refresh() {
		for (int i = 0; i < tableModels.length; i++) {
			try {
				// A tab whose model was never created throws here; the exception is swallowed so
				// the other tabs still refresh.
				tableModels[i].fireTableDataChanged();
			} catch (NullPointerException nullEx) {
			}
			addMouseListenerOnDrives(mouseInputAdapter, i);
		}
		revalidate();
		repaint();
	}

	// GROUP by mode (All(0), LDLV(1,2), LogicalDrive(3), LogicalVolume(4),
	// Spare(5), Usable(6))
	private void selectGroup(DummyDrive one, int mode) {
		// Toggles the clicked drive, then copies its new state to every present drive (status
		// above 0) with the same logical drive ID in mode 1 or logical volume ID otherwise; for
		// example, clicking an unselected drive of drive group 4 selects all present drives of
		// group 4.
		one.selected = !one.selected;
		int id1;
		if (mode == 1)
			id1 = one.logicalDriveID;
		else
			id1 = one.logicalVolumeID; // mode==2
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					int id2;
					if (mode == 1)
						id2 = disks[i][j][k].logicalDriveID;
					else
						id2 = disks[i][j][k].logicalVolumeID;
					if (id1 == id2 && disks[i][j][k].status > 0)
						disks[i][j][k].selected = one.selected;
				}
			}
		}
	}

	/**
	 * Recomputes each drive's colour for the mode and returns the number of distinct groups. Modes
	 * 3 to 6 use colour 1 for matching drives and may set them selected, but never clear
	 * selection; modes 1 and 2 give each distinct ID its own colour; any other mode leaves the ID
	 * at 0, so every drive gets colour 0.
	 */
	private int setDriveGroup(int mode) {
		groupMap.clear();
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					if (mode == 0) {
						disks[i][j][k].color = 0;
					} else if (mode == 3) {
						if (disks[i][j][k].logicalDriveID != 0) {
							disks[i][j][k].color = 1;
							if (showSelected)
								disks[i][j][k].selected = true;
						} else
							disks[i][j][k].color = 0;
					} else if (mode == 4) {
						if (disks[i][j][k].logicalVolumeID != 0) {
							disks[i][j][k].color = 1;
							if (showSelected)
								disks[i][j][k].selected = true;
						} else
							disks[i][j][k].color = 0;
					} else if (mode == 5) {
						if (disks[i][j][k].status == 3
								&& disks[i][j][k].logicalDriveID == 0) {
							disks[i][j][k].color = 1;
							if (showSelected)
								disks[i][j][k].selected = true;
						} else
							disks[i][j][k].color = 0;
					} else if (mode == 6) {
						if ((disks[i][j][k].status == 1 && disks[i][j][k].logicalDriveID != 0)
								|| disks[i][j][k].status == 3) {
							disks[i][j][k].color = 1;
							if (showSelected)
								disks[i][j][k].selected = true;
						} else
							disks[i][j][k].color = 0;
					} else {
						int id = 0;
						if (mode == 1)
							id = disks[i][j][k].logicalDriveID;
						else if (mode == 2)
							id = disks[i][j][k].logicalVolumeID;
						if (id != 0 && disks[i][j][k].status != 0) {
							Integer color = ((Integer) groupMap.get(new Integer(id)));
							if (color == null) {
								// Colours go in order of first sighting (tab, row, column): the
								// first ID gets 1, the second 2, and with maxColor 3 the fourth
								// wraps back to 1.
								color = new Integer((groupMap.size() % maxColor) + 1);
								groupMap.put(new Integer(id), color);
							}
							disks[i][j][k].color = color.intValue();
						} else {
							disks[i][j][k].color = 0;
						}
					}
				}
			}
		}
		return groupMap.size();
	}

	/**
	 * Shown: the rear panel takes CENTER and the direction label EAST. Hidden: the rear panel is
	 * removed and the label moves to CENTER. Tab index i must match disks index i.
	 */
	public void setRearViewVisible(boolean isVisible) {
		for (int i = 0; i < disks.length; i++) {
			rearviewPane[i].setVisible(isVisible);
			JPanel pane = (JPanel) jTabbedPane.getComponentAt(i);
			if (isVisible) {
				pane.add(rearviewPane[i], BorderLayout.CENTER);
				pane.add(labDir[i], BorderLayout.EAST);
			} else {
				pane.remove(rearviewPane[i]);
				pane.add(labDir[i], BorderLayout.CENTER);
			}
		}
		revalidate();
	}

	public void setSelectedByLDLVID(int ldlvID) {
		// Walks backwards so the last setViewTab call is the lowest tab holding a match; drives
		// matching neither ID are cleared and uncoloured.
		for (int i = disks.length - 1; i >= 0; i--) {
			for (int j = disks[i].length - 1; j >= 0; j--) {
				for (int k = disks[i][j].length - 1; k >= 0; k--) {
					if (disks[i][j][k].logicalDriveID == ldlvID
							|| disks[i][j][k].logicalVolumeID == ldlvID) {
						disks[i][j][k].selected = true;
						disks[i][j][k].color = 1;
						setViewTab(i);
					} else {
						disks[i][j][k].selected = false;
						disks[i][j][k].color = 0;
					}
				}
			}
		}
	}

	/**
	 * Selects and colours only drives in the given slot; all others are cleared.
	 */
	public void setSelectedBySlot(int slotId) {
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					if (disks[i][j][k].slot == slotId) {
						disks[i][j][k].selected = true;
						disks[i][j][k].color = 1;
					} else {
						disks[i][j][k].selected = false;
						disks[i][j][k].color = 0;
					}
				}
			}
		}
	}

	/**
	 * Stores the mode and recolours at once; the renderer reapplies it on every cell paint.
	 */
	public void setViewMode(int mode) {
		this.mode = mode;
		setDriveGroup(mode);
	}

	public void setViewTab(int index) {
		jTabbedPane.setSelectedIndex(index);
	}

	/**
	 * Parse array of Collection(DummyDrive) to the array of DummyDrive-array
	 */
	private void transferToDisksArray(Collection drives) {
		// Drives are sorted by ascending slot and then placed row by row.
		ArrayList list = new ArrayList(drives);

		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return (((DummyDrive) o1).slot - ((DummyDrive) o2).slot);
			}

		});

		Iterator rs = list.iterator();
		// New zeroed angles, so the next ancestor event rebuilds every tab whose device angle is
		// not zero.
		angel = new int[parent.device.numOfTab];
		disks = new DummyDrive[parent.device.numOfTab][][];
		for (int i = 0; i < disks.length; i++) {
			diskDirection = (int) Math
					.floor((double) parent.device.rotate_angel[i] / 90);
			// For 90 or 270 degrees the grid is created with rows and columns swapped.
			if (diskDirection != 0 && diskDirection != 2) {
				disks[i] = new DummyDrive[parent.device.numOfCol[i]][parent.device.numOfRow[i]];
			} else {
				disks[i] = new DummyDrive[parent.device.numOfRow[i]][parent.device.numOfCol[i]];
			}
			boolean next = true; // get next DummyDrive
			DummyDrive disk = null;
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					if (next) {
						disk = (DummyDrive) rs.next();
						next = false;
					}
					disk.diskDirection = diskDirection;
					// Positions whose idMap ID is negative are skipped; the same drive carries
					// over to the next used position, because next stays false.
					if (parent.device.idMap[i][j][k].id < 0)
						continue; // Not used
					disks[i][j][k] = disk;
					next = true;
				}
			}
		}

		// set Not used DummyDrive
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					if (disks[i][j][k] == null) {
						disks[i][j][k] = new DummyDrive(-1, parent.device, -1);
					}
				}
			}
		}
	}

	/**
	 * Clears selection only; colours stay as they are.
	 */
	public void unSelectedAllDrives() {
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					disks[i][j][k].selected = false;
				}
			}
		}
	}

	/**
	 * Slots are matched as Integer values through equals.
	 */
	public void unSelectedDrives(ArrayList slots) {
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					Integer slot = new Integer(disks[i][j][k].slot);
					if (slots.contains(slot)) {
						disks[i][j][k].selected = false;
					}
				}
			}
		}
	}

	/**
	 * Deselects drives whose logical drive ID is in the list.
	 */
	public void unSelectedLogicalDrives(ArrayList lds) {
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					Integer ldId = new Integer(disks[i][j][k].logicalDriveID);
					if (lds.contains(ldId)) {
						disks[i][j][k].selected = false;
					}
				}
			}
		}
	}

	/**
	 * Deselects drives whose logical volume ID is in the list.
	 */
	public void unSelectedLogicalVolumes(ArrayList lvs) {
		for (int i = 0; i < disks.length; i++) {
			for (int j = 0; j < disks[i].length; j++) {
				for (int k = 0; k < disks[i][j].length; k++) {
					Integer lvId = new Integer(disks[i][j][k].logicalVolumeID);
					if (lvs.contains(lvId)) {
						disks[i][j][k].selected = false;
					}
				}
			}
		}
	}

	/**
	 * Forwards only ancestorAdded; the other events are ignored.
	 */
	class FrontViewPane_frontPane_ancestorAdapter implements AncestorListener {
		FrontViewPane adaptee;

		FrontViewPane_frontPane_ancestorAdapter(FrontViewPane adaptee) {
			this.adaptee = adaptee;
		}

		public void ancestorAdded(AncestorEvent e) {
			adaptee.frontPane_ancestorAdded(e);
		}

		public void ancestorRemoved(AncestorEvent e) {
		}

		public void ancestorMoved(AncestorEvent e) {
		}
	}

	/**
	 * Handles left clicks on a drive table.
	 */
	static class myMouseInputAdapter extends MouseInputAdapter {
		private final FrontViewPane frontViewPane;

		myMouseInputAdapter(FrontViewPane frontViewPane) {
			this.frontViewPane = frontViewPane;
		}

		public void mouseClicked(final MouseEvent e) {
			JTable table = (JTable) e.getSource();
			if (e.getButton() == MouseEvent.BUTTON1) {
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
				int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
				// When multi-selection is off, all drives are cleared first, so the toggle below
				// always leaves the clicked drive selected.
				DummyDrive value = (DummyDrive) table.getValueAt(row, col);
				// deselect all other drives when multi-selection is off
				if (!frontViewPane.multiSelected)
					frontViewPane.unSelectedAllDrives();
				// In modes 1 and 2, a drive in a group toggles its whole group; otherwise only the
				// clicked drive toggles.
				if ((frontViewPane.mode == 1 && value.logicalDriveID > 0)
						|| (frontViewPane.mode == 2 && value.logicalVolumeID > 0)) {
					frontViewPane.selectGroup(value, frontViewPane.mode);
				} else {
					boolean tmp = value.selected;
					value.selected = !tmp;
				}
				table.repaint();
			}
		}
	}

	/**
	 * Table model whose cells can never be edited.
	 */
	static class MyTableModel extends DefaultTableModel {
		private final FrontViewPane frontViewPane;

		public MyTableModel(FrontViewPane frontViewPane, Object[][] data, Object[] col) {
			super(data, col);
			this.frontViewPane = frontViewPane;
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	static class MyTableCellRender extends DefaultTableCellRenderer {
		private final FrontViewPane frontViewPane;

		MyTableCellRender(FrontViewPane frontViewPane) {
			this.frontViewPane = frontViewPane;
		}

		/**
		 * Copies the icon and draws two cyan rectangles inset by 2 and 3 pixels; for a 40x30 icon
		 * they are 35x25 at (2,2) and 33x23 at (3,3).
		 */
		ImageIcon drawSelected(ImageIcon image) {
			int w = image.getIconWidth();
			int h = image.getIconHeight();
			BufferedImage buf = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			final Graphics g = buf.getGraphics();
			g.drawImage(image.getImage(), 0, 0, null);
			g.setColor(Color.CYAN);
			g.drawRect(2, 2, w - 5, h - 5);
			g.drawRect(3, 3, w - 7, h - 7);
			return new ImageIcon(buf);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
			DummyDrive d = (DummyDrive) value;

			// Recolours every drive on each cell paint, so colours follow the current mode and
			// drive data.
			frontViewPane.setViewMode(frontViewPane.mode);

			// Status -1 marks a placeholder and 0 an empty slot; for other values status-1 picks
			// the third index of imgTray, after colour and direction.
			if (d.status == -1) { // Not used
				setIcon(frontViewPane.parent.imgTrayEmpty[d.diskDirection]);
				setToolTipText("Not Used");
			} else if (d.status == 0) { // Disk Not Presence
				if (d.selected && frontViewPane.showSelected)
					setIcon(drawSelected(frontViewPane.parent.imgTrayEmpty[d.diskDirection]));
				else
					setIcon(frontViewPane.parent.imgTrayEmpty[d.diskDirection]);
				setToolTipText("Slot:"+d.slot+", Empty");
			} else if (d.selected && frontViewPane.showSelected) {
				setIcon(drawSelected(frontViewPane.parent.imgTray[d.color][d.diskDirection][d.status - 1]));
				setToolTipText(d.getInfoString());
			} else if (d.status == 3) {
				// A status-3 drive in no drive or volume group is always drawn with colour 0.
				if (d.logicalVolumeID == 0 && d.logicalDriveID == 0) {
					setIcon(frontViewPane.parent.imgTray[0][d.diskDirection][d.status - 1]);
					setToolTipText(d.getInfoString());
				} else {
					setIcon(frontViewPane.parent.imgTray[d.color][d.diskDirection][d.status - 1]);
					setToolTipText(d.getInfoString());
				}
			} else {
				setIcon(frontViewPane.parent.imgTray[d.color][d.diskDirection][d.status - 1]);
				setToolTipText(d.getInfoString());
			}

			// The superclass call applies the value and table colours and returns this label,
			// which carries the icon and tooltip set above.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		}
	}
}
