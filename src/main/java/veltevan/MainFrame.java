/*
 * Builds the main window for one device session and runs it. The constructor calls connect.
 * connect reads the login dialog, creates a DummyDevice (simulated or networked), builds the whole
 * UI in jbInit and then reloads jobs into the panes. The navigation tree has three group nodes.
 * Their child panes are always created and registered as tree selection listeners, but the user
 * level decides which panes are attached to the tree and which menus reach the Action menu. Menu
 * items find and select their tree node by label, a background thread redraws the controller clock
 * about once a minute, and notifyCall reacts to device events by closing the window or refreshing
 * panes.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.NotifyHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;
import veltevan.drive.DrivePane;
import veltevan.hostlunmap.HostLunPanel;
import veltevan.job.JobStatusPane;
import veltevan.logicalDrive.LdCreatePane;
import veltevan.logicalDrive.LdInfoPane;
import veltevan.logicalDrive.LdPane;
import veltevan.logicalVolume.LvCreatePane;
import veltevan.logicalVolume.LvInfoPane;
import veltevan.logicalVolume.LvPane;
import veltevan.message.EvtPane;
import veltevan.message.InfoTreePanel;
import veltevan.message.JOptionPanel;
import veltevan.parameter.CfgParameterPane;
import veltevan.parameter.SystemInfoPane;
import veltevan.schedule.TaskScheduleListPanel;
import veltevan.statistics.StatisticsPanel;
import veltevan.view.EnvironmentPane;

import tool.SwingWorker;

/**
 * Internal frame that acts as notify handler for device events (notifyCall), re-localises itself
 * through setText, and is the Runnable for the clock thread that jbInit starts.
 */
public class MainFrame
   extends JInternalFrame implements NotifyHandler,SetTextCall,Runnable{
  /**
   * Holds the Class object used for resource lookup; it starts null and createImageIcon fills it
   * through class$ on first use.
   */
  static Class class$veltevan$MainFrame;

  JScrollPane TreeViewPane = new JScrollPane();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel configViewPane = new JPanel();
  JPanel evtViewPane = new JPanel();
  /**
   * Set in jbInit from getContentPane and given borderLayout1; the split panes sit in its centre
   * and the status bar in its south.
   */
  JPanel contentPane;
  /**
   * Right-hand side of the tree split; jbInit empties its viewport before the first tree
   * selection.
   */
  public JScrollPane actionViewPane = new JScrollPane();
  JMenuBar menuBar = new JMenuBar();

  JMenuItem mnuMapLun = new JMenuItem();
  JMenuItem mnuParameter = new JMenuItem();
  JMenuItem mnuCreateLD = new JMenuItem();
  JMenuItem mnuCreateLV = new JMenuItem();
  JMenuItem mnuLogicalVolumeCfg = new JMenuItem();
  JMenuItem mnuLogicalDriveCfg = new JMenuItem();
  JMenuItem mnuHostChannel = new JMenuItem();
  JMenuItem mnuLogicalDrive = new JMenuItem();
  JMenuItem mnuDriveView = new JMenuItem();
  JMenuItem mnuEnvironment = new JMenuItem();
  JMenuItem mnuLogicalDriveInfo = new JMenuItem();
  JMenuItem mnuLogicalVolumeInfo = new JMenuItem();
  JMenuItem mnuFibreChannelStatus = new JMenuItem();
  JMenuItem mnuSysInfo = new JMenuItem();
  JMenuItem mnuStatistics = new JMenuItem();
  JMenuItem mnuJobStatus = new JMenuItem();

  JMenuItem mnuScheduleList = new JMenuItem();
  JMenuItem mnuRefresh = new JMenuItem();

  JMenuItem mnuSysLogout = new JMenuItem();
  JMenu mnuSystem = new JMenu();
  JMenu mnuAction = new JMenu();
  /**
   * Command menu, kept hidden when it is built, again in setText, and on every tree selection
   * change by NaviTreeSelectionListener.
   */
  public JMenu mnuCmd = new JMenu();
  JMenu mnuMonitoring = new JMenu();
  JMenu mnuMaintenance = new JMenu();
  JMenu mnuConfiguration = new JMenu();

  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JSplitPane jSplitPane2 = new JSplitPane();


  JTree naviTree;
  /**
   * Registered in jbInit after every pane listener, so each selection change also hides the
   * Command menu.
   */
  NaviTreeSelectionListener myTreeSelectionListener = new NaviTreeSelectionListener();

  /**
   * Model over rootNode, whose user object is the device, so the root row shows device.toString();
   * the three group nodes hold localized strings that setText replaces.
   */
  DefaultTreeModel treeModel;
  DefaultMutableTreeNode monitorNode;
  DefaultMutableTreeNode maintainNode;
  DefaultMutableTreeNode cfgNode;
  DefaultMutableTreeNode rootNode;

  TitledBorder titledBorder1;
  /**
   * UserID and UserLevel are copied from the login panel in connect. Level 0 gets configuration,
   * levels 0 to 1 maintenance, and levels 0 to 2 monitoring; -1 is the value before login.
   */
  String UserID = "";
  int UserLevel = -1;

  /**
   * Created in connect; outside dummy mode its realDevice supplies the agent used for host queries
   * and is closed on logout or frame close.
   */
  public DummyDevice device;
  public DesktopFrame desk;
  public DialogBlocker blocker;

  /**
   * Indexed [colour][rotation][status]. Colour 0 is the unpainted original tray and 1..n are
   * palette tints; rotation 0..3 counts quarter turns; status 0..2 picks the overlay drawn in
   * initTrayImages.
   */
  public ImageIcon[][][] imgTray;
  /**
   * The empty-tray image at each of the four quarter-turn rotations.
   */
  public ImageIcon[] imgTrayEmpty = new ImageIcon[4];

  LoginDialog userLoginDlg;
  /**
   * Stays true until connect copies the login dialog's choice; refresh and logout skip device work
   * while it is true.
   */
  public boolean dummyMode = true;
  /**
   * Clock thread running run(); it is interrupted on logout, on frame close and on event 902,
   * which ends its sleep loop.
   */
  public Thread threadTime;

  HostLunPanel hostlunpanel;
  HostChannelPanel chlNode;
  CfgParameterPane paramNode;
  JobStatusPane jobStatusNode;
  SystemInfoPane systemInfoNode;
  DrivePane drivePane;
  EvtPane evtPane;
  EnvironmentPane envi;
  LdCreatePane ldPane1;
  LdPane ldCfgPane1;
   LvCreatePane lvPane1;
   LvPane lvPane;
   InfoTreePanel inforPane;
   LdPane ldPane;
   LdInfoPane panLdInfo;
   LvInfoPane panLvInfo;
   TaskScheduleListPanel panScheduleList;
   JMenuItem mnuHostDeviceInfor = new JMenuItem();
   StatisticsPanel panStatistics;
   FibreChannelStatusPanel fibreNode;
   DefaultMutableTreeNode ldInfoNode;
   DefaultMutableTreeNode lvInfoNode;
   DefaultMutableTreeNode scheduleListNode;
   DefaultMutableTreeNode statisticsNode;

   public JOptionPanel msg;

  //Background Color
  public static Color mainBackground;
  public static Color secondBackground;

  //Foreground Color
  public static Color mainForeground;
  public static Color buttonColor;

  //View Table Color
  public static Color tableHeaderBackground;
  public static Color tableHeaderForeground;
  public static Color tableRowBackground;
  public static Color tableRowForeground;

  //Navigation Tree and List Selected Color
  public static Color listSelectedForeground;
  public static Color selectedBackground;
  public static Color selectedForeground;

  //Title Area Color
  public static Color titleBackground;
  public static Color titleForeground;

  //Front View
  public static Color frontViewBackground;

  /**
   * Plain white. The static block gives every colour field this same instance, so all colours
   * start white until other code assigns them.
   */
  private static Color defaultColor = new Color(255, 255, 255);

  static {
    mainBackground = defaultColor;
    secondBackground = defaultColor;
    mainForeground = defaultColor;
    buttonColor = defaultColor;
    tableHeaderBackground = defaultColor;
    tableHeaderForeground = defaultColor;
    tableRowBackground = defaultColor;
    tableRowForeground = defaultColor;
    listSelectedForeground = defaultColor;
    selectedBackground = defaultColor;
    selectedForeground = defaultColor;
    titleBackground = defaultColor;
    titleForeground = defaultColor;
    frontViewBackground = defaultColor;
  }

  /**
   * Set when the frame closes, and after the user confirms on event 902; notifyCall then stops the
   * clock without prompting again.
   */
  boolean userClose = false;
  JLabel labDatetime = new JLabel();
  JPanel panStatusBar = new JPanel();
  BorderLayout blaySbar = new BorderLayout();
  public boolean isApplet  = false;
  public String codeBase = null;
  /**
   * Clock label format at minute precision; the clock thread wakes about once a minute to match.
   */
  SimpleDateFormat sdf = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm");
  /**
   * Desktop use: delegates with isApplet false and an empty codeBase.
   */
  public MainFrame(DesktopFrame desk,
                   LoginDialog dialog) throws Exception {
    this(desk, dialog, false, "");
  }

  /**
   * The super arguments give an empty title and make the frame resizable, closable, maximizable
   * and iconifiable. msg is created before connect because connect registers this frame as notify
   * handler, and notifyCall may then need msg for its confirm dialog.
   */
  public MainFrame(DesktopFrame desk,
                   LoginDialog dialog,boolean isApplet,String codeBase)
          throws Exception {
    super("", true, true, true, true);
    this.desk = desk;
    this.isApplet = isApplet;
    this.codeBase = codeBase;
    userLoginDlg = dialog;
    msg = new JOptionPanel(this);

    connect();

    this.setFrameIcon(getImageIcon("mainFrameIcon"));
  }

     
  /**
   * Shared handler for every Action menu item. A JMenuItem's action command defaults to its label,
   * so this looks for the tree node whose text equals the item's label. It walks the tree from the
   * root at row 0 and selects the matching row, which fires the panes' selection listeners.
   */
  public void actionPerformed_MnuAction(ActionEvent e) {

  	DefaultTreeModel rootNodeModel = (DefaultTreeModel) naviTree.getModel();
  	DefaultMutableTreeNode rootNodePath = (DefaultMutableTreeNode) rootNodeModel.
  	getRoot();
  	
  	int selRow = 0;
  	// getTreeNode expands collapsed rows as it goes, so the row it reports matches the tree's
  	// visible rows.
  	selRow = getTreeNode(rootNodePath,selRow,e.getActionCommand());
  	
  	// a negative result marks the row of the matching node
  	if(selRow<0) {
  		// The match comes back negated, so negating it again gives the row to select; for example
  		// a result of -4 selects row 4.
  		naviTree.setSelectionRow(0-selRow);
  	}
  }

  /**
   * Lists the host's SCSI devices in a dialog. It returns at once when there is no real device. An
   * AgentException from any agent query stops the listing and is only printed.
   */
  public void actionPerformed_MnuHostDeviceInfor(ActionEvent e) {
	  if(device.realDevice == null)
		  return;
  	try{
		// Each row holds three ints; the same three are passed to SCSIDevice and to the query-data
		// call for that device.
		int[][] scsi = device.realDevice.getAgent().getHostSCSIDeviceList();
		ArrayList devs = new ArrayList();
		for(int i=0;i<scsi.length;i++){
			SCSIDevice dev = new SCSIDevice(this,scsi[i][0],scsi[i][1],scsi[i][2],
					device.realDevice.getAgent().getHostSCSIDeviceQueryData(scsi[i][0],scsi[i][1],scsi[i][2]));
			devs.add(dev);
		}
		DeviceMapPanel panel = new DeviceMapPanel(this,devs);
        // The dialog is owned by the desktop frame and packed to the panel's preferred size.
        JDialog f = new JDialog(desk);
        f.setTitle("Host SCSI Device(s) Information");
        f.getContentPane().add(panel);
        f.pack();
        f.show();
	}catch(AgentException ee){
  		ee.printStackTrace();
  	}

  }


  /**
   * Menu hook for refresh(), which does nothing in dummy mode.
   */
  public void actionPerformed_MnuRefresh(ActionEvent e) {
    refresh();

  }

  /**
   * Stops the clock thread, disposes the frame, and closes the real device only outside dummy
   * mode. A failure while closing is ignored because the frame is already gone.
   */
  public void actionPerformed_MnuSysLogout(ActionEvent e) {
    threadTime.interrupt();
    dispose();
    if(dummyMode) return;
    try
    {
        device.realDevice.close();
    }
    catch(AgentException ee)
    {
    }
  }

  /**
   * Creates every configuration pane and registers its tree listener for any user level, so
   * setText and createPreviousJob always find these fields non-null. The panes' root nodes and the
   * Configuration menu are shown only at level 0.
   */
  private void addItemToConfigurationNode() {
    ldPane1 = new LdCreatePane(this);
    naviTree.addTreeSelectionListener(ldPane1.getTreeSelectionListener());

    ldCfgPane1 = new LdPane(this, 1);
    naviTree.addTreeSelectionListener(ldCfgPane1.getTreeSelectionListener());

    lvPane1 = new LvCreatePane(this);
    naviTree.addTreeSelectionListener(lvPane1.getTreeSelectionListener());

    lvPane = new LvPane(this);
    naviTree.addTreeSelectionListener(lvPane.getTreeSelectionListener());

    chlNode = new HostChannelPanel(this);
    naviTree.addTreeSelectionListener(chlNode.getTreeSelectionListener());

    hostlunpanel = new HostLunPanel(this);
    naviTree.addTreeSelectionListener(hostlunpanel.getTreeSelectionListener());

    paramNode = new CfgParameterPane(this);
    naviTree.addTreeSelectionListener(paramNode.getTreeSelectionListener());
    // Scrolls the tree to the parameter pane's root node.
    naviTree.scrollPathToVisible(new TreePath(paramNode.getRootNode().getPath()));

    // Only level 0 attaches the configuration panes under the Configuration group node.
    if(UserLevel ==0) {
    cfgNode.add(ldPane1.getRootNode());
    cfgNode.add(ldCfgPane1.getRootNode());
    cfgNode.add(lvPane1.getRootNode());
    cfgNode.add(lvPane.getRootNode());
    cfgNode.add(chlNode.getRootNode());
    cfgNode.add(hostlunpanel.getRootNode());
    cfgNode.add(paramNode.getRootNode());
    }
    if (UserLevel == 0) {
       mnuAction.add(mnuConfiguration);
     }
     // Items are always added to mnuConfiguration, but that menu reaches the Action menu only at
     // level 0. Every item routes to actionPerformed_MnuAction, which finds the node by the item's
     // label.
     mnuConfiguration.add(mnuCreateLD);
     mnuCreateLD.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            actionPerformed_MnuAction(e);
          }
        });
        
        mnuConfiguration.add(mnuLogicalDriveCfg);
        mnuLogicalDriveCfg.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
        });
        
     	mnuConfiguration.add(mnuCreateLV);
        mnuCreateLV.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
           });
        
        mnuConfiguration.add(mnuLogicalVolumeCfg);
        mnuLogicalVolumeCfg.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
           });
        
        mnuConfiguration.add(mnuHostChannel);
        mnuHostChannel.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
           });
        
        mnuConfiguration.add(mnuMapLun);
        mnuMapLun.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
           });
        
        mnuConfiguration.add(mnuParameter);
        mnuParameter.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
           });

  }

  /**
   * Creates the maintenance panes and registers their listeners at any level, then attaches their
   * root nodes for levels 0 to 1. The Maintenance menu joins the Action menu when UserLevel is at
   * most 1.
   */
  private void addItemToMaintainNode() {
    ldPane = new LdPane(this, 0);
    naviTree.addTreeSelectionListener(ldPane.getTreeSelectionListener());
    drivePane = new DrivePane(this);
    naviTree.addTreeSelectionListener(drivePane.getTreeSelectionListener());

    panScheduleList = new TaskScheduleListPanel(this);
    naviTree.addTreeSelectionListener(panScheduleList.getTreeSelectionListener());
    // Scrolls the tree to the drive pane's root node.
    naviTree.scrollPathToVisible(new TreePath(drivePane.getRootNode().getPath()));
    if (UserLevel <= 1 && UserLevel >= 0) {
      maintainNode.add(ldPane.getRootNode());
      maintainNode.add(drivePane.getRootNode());
      // The task schedule node is shown only when the device supports date and time; its pane and
      // menu item are still created either way.
      if(device.isSupportDateTime())
    	  maintainNode.add(panScheduleList.getRootNode());
    }
    if (UserLevel <= 1) {
        mnuAction.add(mnuMaintenance);
      }
      mnuMaintenance.add(mnuLogicalDrive);
      mnuLogicalDrive.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             actionPerformed_MnuAction(e);
           }
         });

      mnuMaintenance.add(mnuDriveView);
      // The schedule item gets its listener before it is added to the menu, and the drive view
      // item gets its listener after; both go to actionPerformed_MnuAction.
      mnuScheduleList.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             actionPerformed_MnuAction(e);
           }
         });
     
      mnuMaintenance.add(mnuScheduleList);
      mnuDriveView.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             actionPerformed_MnuAction(e);
           }
         }); 
  
  }

  /**
   * Creates the monitoring panes and attaches their nodes for levels 0 to 2. It then rebuilds the
   * Action menu from scratch with the Monitoring menu.
   */
  private void addItemToMonitorNode() {
    envi = new EnvironmentPane(this);
    naviTree.addTreeSelectionListener(envi.getTreeSelectionListener());

    jobStatusNode = new JobStatusPane(this);
    naviTree.addTreeSelectionListener(jobStatusNode.getTreeSelectionListener());

    panLdInfo = new LdInfoPane(this);
    naviTree.addTreeSelectionListener(panLdInfo.getTreeSelectionListener());

    panLvInfo = new LvInfoPane(this);
    naviTree.addTreeSelectionListener(panLvInfo.getTreeSelectionListener());

    // The fibre channel pane exists only when the device lists at least one fibre channel.
    // Otherwise fibreNode stays null, which setText checks.
    if(device.lstmodfibreChannelList.size()>0){
        fibreNode = new FibreChannelStatusPanel(this);
        naviTree.addTreeSelectionListener(fibreNode.getTreeSelectionListener());
        setHelpId(fibreNode,"NaviTree.arrayInfo.fibreChlStatusPanel");
    }


    systemInfoNode = new SystemInfoPane(this);
    naviTree.addTreeSelectionListener(systemInfoNode.getTreeSelectionListener());

    panStatistics = new StatisticsPanel(this);
    naviTree.addTreeSelectionListener(panStatistics.getTreeSelectionListener());

    // With an empty fibre channel list, the attached node order is environment, job status, LD
    // info, LV info, system info, statistics.
    if (UserLevel <= 2 && UserLevel >= 0) {
      monitorNode.add(envi.getRootNode());
      monitorNode.add(jobStatusNode.getRootNode());
      monitorNode.add(panLdInfo.getRootNode());
      monitorNode.add(panLvInfo.getRootNode());
      if(device.lstmodfibreChannelList.size()>0)
          monitorNode.add(fibreNode.getRootNode());
      monitorNode.add(systemInfoNode.getRootNode());
      monitorNode.add(panStatistics.getRootNode());
    }
    // Scrolls the tree to the system info pane's root node.
    naviTree.scrollPathToVisible(new TreePath(systemInfoNode.getRootNode().getPath()));
    // Clears the Action menu. jbInit calls this method before the maintenance and configuration
    // methods, so their menus are added after Monitoring; calling it later would drop them.
    mnuAction.removeAll();
    mnuAction.add(mnuMonitoring);

    mnuMonitoring.add(mnuEnvironment);
    mnuEnvironment.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           actionPerformed_MnuAction(e);
         }
       });

    mnuMonitoring.add(mnuJobStatus);
    mnuJobStatus.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           actionPerformed_MnuAction(e);
         }
       });

    mnuMonitoring.add(mnuLogicalDriveInfo);
    mnuLogicalDriveInfo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           actionPerformed_MnuAction(e);
         }
       });

    mnuMonitoring.add(mnuLogicalVolumeInfo);
    mnuLogicalVolumeInfo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           actionPerformed_MnuAction(e);
         }
       });
       
           // The fibre item is added to the menu only when fibre channels exist, but it gets its
           // listener in every case.
           if(device.lstmodfibreChannelList.size()>0 ){
		   		mnuMonitoring.add(mnuFibreChannelStatus);
		    }
           mnuFibreChannelStatus.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuAction(e);
             }
           });

    mnuMonitoring.add(mnuSysInfo);
    mnuSysInfo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           actionPerformed_MnuAction(e);
         }
       });
       

    mnuMonitoring.add(mnuStatistics);
    mnuStatistics.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      actionPerformed_MnuAction(e);
      }
      });


  }


  /**
   * Loads a class by name for createImageIcon and rethrows ClassNotFoundException as
   * NoClassDefFoundError, so the caller needs no checked-exception handling.
   */
  static Class class$(String x0){
	try {
		return (Class.forName(x0));
	} catch (ClassNotFoundException x1) {
		throw new NoClassDefFoundError(x1.getMessage());
	}
}



  /**
   * Copies the login results, creates the device, then builds the UI. createPreviousJob has to
   * come after jbInit because it uses panes that jbInit creates. An exception from jbInit is
   * printed and connect carries on.
   */
  public void connect() throws Exception {
    dummyMode = userLoginDlg.dummyMode;
    int uid = userLoginDlg.uid;
    int deviceId = userLoginDlg.deviceId;
    UserID = userLoginDlg.userLoginPanel.getUsername();
    UserLevel = userLoginDlg.userLoginPanel.getUsetLevel();

    // Dummy mode builds a simulated device from a fixed name string instead of connecting.
    if (dummyMode) {
      device = new DummyDevice(this, "ES F16F-R2A2A");
    }
    else {
      device = new DummyDevice(this,
                               userLoginDlg.ipTxt.getIp(),
                               userLoginDlg.portTxt.getText(),
                               userLoginDlg.SSLCheckBox.isSelected(),
                               userLoginDlg.userLoginPanel.getPassword(),
                               codeBase,
                               uid,deviceId);
      // This frame becomes the agent's notify handler before jbInit runs. Events can therefore
      // arrive while panes are still null, which is why notifyCall checks them.
      device.realDevice.getAgent().setNotifyHandler(this);
      userLoginDlg.initscreenpanel.setProgress(desk.getProperty(
          "OpenDeviceInitialize"));
    }
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Marks the login dialog's initial screen as finished.
    userLoginDlg.initShow = false;
    createPreviousJob();

    // set Main Frame  title
    setTitle(device.toString());
    // set Main Frame height
    Dimension screenSize = desk.getContentPane().getSize();
    // Sizes the frame to the desktop's current content area.
    setSize(screenSize);
    
    setThisHelp();
  }

  /**
   * Resolves the path through the class's resource lookup. A relative path is taken from this
   * class's package, an absolute one from the classpath root. A missing resource is reported on
   * stderr and returns null, so callers must handle null.
   */
  public static  ImageIcon createImageIcon(String path) {

    URL imgURL = ((class$veltevan$MainFrame == null) ? (class$veltevan$MainFrame =
        class$("veltevan.MainFrame")) : class$veltevan$MainFrame)
        .getResource(path);
    if (imgURL != null) {
      return new ImageIcon(imgURL);
    }
    else {
      System.err.println("Couldn't find file: " + path);
      return null;
    }
  }

  /**
   * Empties the device job pool first so the panes start from a clean pool. Then the drive pane
   * and both logical drive views re-create their jobs, and the job status panel is rebuilt from
   * the result.
   */
  public  void createPreviousJob(){
    device.JobPool.removeAllJob();
    drivePane.createPreviousJob();
    ldPane.ldView.createPreviousJob();
    ldCfgPane1.ldView.createPreviousJob();
    jobStatusNode.reInitJobPanel();
  }

  /**
   * Uses type 0 when the device assigns by controller role and type 1 otherwise; the desktop turns
   * type and idx into the item text.
   */
  public String getCtlrAssignItem(int idx) {
    int type = 0;
    if (device.isAssignByCtlrRole() == false)
      type = 1;
    return desk.getCtlrAssignItem(type, idx);
  }

  public ImageIcon getImageIcon(String propName, String iconPath) {
    return desk.getImageIcon(propName, iconPath);
  }

  /**
   * Same as the two-argument form with a null icon path.
   */
  public ImageIcon getImageIcon(String propName) {
    return desk.getImageIcon(propName, null);
  }

  /**
   * Expands layout markers in the desktop's text: "#P#" becomes a blank line and "#BR#" a single
   * line break. For example, "A#P#B#BR#C" becomes A, empty line, B, C.
   */
  public String getProperty(String propName) {
    return desk.getProperty(propName).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
  }

  public String getSets(String propName) {
    return desk.getSets(propName);
  }

  /** Returns the negated row of the node named targetName, or the last visited row if not found. */
  private int getTreeNode(DefaultMutableTreeNode node,int selRow,String targetName){

  // A match returns the negated row; a positive result means nothing matched, and the last row
  // visited is passed back to the caller.
  if(node.toString().equals(targetName)){
	  return (0-selRow);
  }
  boolean isExpand = true;
  // Collapsed rows are expanded before their children are counted, so the computed numbers match
  // the rows the tree really shows.
  if(naviTree.isCollapsed(selRow)){
	  naviTree.expandRow(selRow);
	  isExpand = false;
  }
  int childCount = node.getChildCount();
  for(int i=0;i<childCount;i++){
    DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
    selRow = selRow +1;
    selRow = getTreeNode(child,selRow,targetName);
    if(selRow<0)
    	return selRow;
  }
  return selRow;
}
  public int getUserLevel() {
    return UserLevel;
  }



  /**
   * Converts between RGB and HSL. Both conversions leave their results in the shared static fields
   * R, G, B, H, S and L, so read them straight after the call and before another call overwrites
   * them.
   */
  static class MyColorTool {

	  public static float R, G, B, H, S, L;

	  /**
	   * Helper for HSLtoRGB that works in degrees. It wraps hue by at most one turn and returns a
	   * ramp up over 0 to 60, the high value over 60 to 180, a ramp down over 180 to 240, and the
	   * low value from there on.
	   */
	  static float
	    FindRGB (float q1, float q2, float hue)
	  {
	    if(hue > 360) hue -= 360;
	    if (hue < 0) hue += 360;

	    if (hue < 60)
	      return q1 + (q2 - q1) * hue / 60;
	    else if (hue < 180)
	      return q2;
	    else if (hue < 240)
	      return q1 + (q2 - q1) * (240 - hue) / 60;
	    else
	      return q1;
	  }

	  /**
	   * Takes hue in degrees and saturation and lightness in percent, and sets R, G and B in 0 to
	   * 255, rounded. The parameters hide the static fields, so the divisions below change only
	   * the locals. Example: HSL(0,100,50) gives p2=1 and p1=0, so R is the value at hue 120,
	   * which is 1; G at hue 0 is 0; B at hue -120 wraps to 240, giving 0. The result is
	   * (255,0,0).
	   */
	  public static void
	    HSLtoRGB (float H, float S, float L)
	  {
	    float p2, p1;

	    L=L/100;
	    S=S/100;

	    if (L <= 0.5)
	      p2 = L * (1 + S);
	    else
	      p2 = (L + S) - (L * S);

	    p1 = 2 * L - p2;
	    // With zero saturation all three channels equal the lightness, giving a grey.
	    if (S == 0)
	    {
	      R = L;
	      G = L;
	      B = L;
	    }
	    else
	    {
	      R = FindRGB(p1, p2, H + 120);
	      G = FindRGB(p1, p2, H);
	      B = FindRGB(p1, p2, H - 120);
	    }

	R=R*255;
	G=G*255;
	B=B*255;

	R=Math.round(R);
	G=Math.round(G);
	B=Math.round(B);

	}

	  /**
	   * Takes channels in 0 to 255 and sets H in degrees 0 to 359, and S and L in percent, all
	   * rounded. Example: (255,0,0) gives Max=1 and Min=0, so L=0.5 and S=1/(2-1)=1, red is the
	   * max so H=0, and the result is (0,100,50).
	   */
	  public static void
	    RGBtoHSL(float r, float g, float b)
	  {
	    float Min=0, Max=0;
	    // 0.2/51 equals 1/255, so each channel is scaled into 0 to 1.
	    r=r*0.2f/51;
	    g=g*0.2f/51;
	    b=b*0.2f/51;

	    if (r >= g)
	      Max = r;
	    else
	      Max = g;

	    if (b > Max)
	      Max = b;

	    if (r <= g)
	      Min = r;
	    else
	      Min = g;

	    if (b < Min)
	      Min = b;

	    L = (Max + Min) / 2;

	    if (Max == Min)
	    {
	      S = 0;
	      H = 0;
	    }
	    else
	    {
	      if (L < 0.5)
	    	  S = (Max - Min) / (Max + Min);

	      if (L >= 0.5)
	    	  S = (Max - Min) / (2 - Max - Min);

	      // When two channels tie for the max, the later test wins, so blue beats green and green
	      // beats red.
	      if (r == Max)
	    	  H = (g - b) / (Max - Min);

	      if (g == Max)
	    	  H = 2 + (b - r) / (Max - Min);
	    	
	      if (b == Max)
	    	  H = 4 + (r - g) / (Max - Min);
	    }
	    // The hue sector is multiplied by 60 to give degrees and then wrapped into 0 to 359.
	    H = Math.round(H*60);
	    if (H < 0) {
	    	H = H + 360;
	    }
	    if (H >= 360) {
	    	H = H - 360;
	    }
	    S = Math.round(S*100);
	    L = Math.round(L*100);
	 }


	  /**
	   * Returns a fixed palette whose keys and values are the same colours; the count argument is
	   * not read. Color equality compares RGB values, so a repeated colour would collapse into one
	   * entry.
	   */
	  public static HashMap getColorList(int count) {

		  HashMap colors = new HashMap();
		  colors.put(new Color(255,0,0),new Color(255,0,0));
		  colors.put(new Color(255,158,96),new Color(255,158,96));
		  colors.put(new Color(255,170,0),new Color(255,170,0));
		  colors.put(new Color(255,255,0),new Color(255,255,0));
		  colors.put(new Color(255,255,170),new Color(255,255,170));
		  colors.put(new Color(159,123,0),new Color(159,123,0));
		  colors.put(new Color(100,0,0),new Color(100,0,0));
		  colors.put(new Color(159,62,0),new Color(159,62,0));
		  colors.put(new Color(0,255,0),new Color(0,255,0));
		  colors.put(new Color(200,255,0),new Color(200,255,0));
		  colors.put(new Color(200,255,200),new Color(200,255,200));
		  colors.put(new Color(8,127,0),new Color(8,127,0));
		  colors.put(new Color(0,191,105),new Color(0,191,105));
		  colors.put(new Color(107,191,0),new Color(107,191,0));
		  colors.put(new Color(96,255,158),new Color(96,255,158));
		  colors.put(new Color(0,84,96),new Color(0,84,96));
		  colors.put(new Color(0,0,255),new Color(0,0,255));
		  colors.put(new Color(127,163,255),new Color(127,163,255));
		  colors.put(new Color(96,245,255),new Color(96,245,255));
		  colors.put(new Color(135,127,255),new Color(135,127,255));
		  colors.put(new Color(67,0,159),new Color(67,0,159));
		  colors.put(new Color(32,143,255),new Color(32,143,255));
		  colors.put(new Color(0,139,159),new Color(0,139,159));
		  colors.put(new Color(159,255,243),new Color(159,255,243));
		  colors.put(new Color(154,0,191),new Color(154,0,191));
		  colors.put(new Color(255,32,199),new Color(255,32,199));
		  colors.put(new Color(127,0,91),new Color(127,0,91));
		  colors.put(new Color(255,87,117),new Color(255,87,117));
		  colors.put(new Color(255,96,151),new Color(255,96,151));
		  colors.put(new Color(255,182,93),new Color(255,182,93));
		  colors.put(new Color(81,0,96),new Color(81,0,96));
		  colors.put(new Color(163,96,255),new Color(163,96,255));

		  return colors;
	  }

	}
  
  
  /**
   * Prepares every tray icon in imgTray and imgTrayEmpty. Each image is drawn into an RGB buffer,
   * given its overlay, and rotated through JAI in quarter turns about its top-left corner with
   * nearest-neighbour sampling. The resource and setting names must exist, or the icon and parse
   * calls fail.
   */
  private void initTrayImages(int count){
	  
	  HashMap hashColors = MyColorTool.getColorList(count);
	  
	  // The table size follows the palette's real size, not the argument.
	  count = hashColors.size(); //override it !
	  
	  // HashMap iteration order is not insertion order, so which palette colour ends up at each
	  // index c is decided by the map.
	  Iterator colors = hashColors.values().iterator();
	  ParameterBlock pb = null;
	  PlanarImage image = null;
	  int r,c,s;
	  ImageIcon imgEmpty;
	  BufferedImage bi;
	  Graphics2D g2d;
	  
	  imgEmpty = getImageIcon("disktray_Empty");
	  // Four rotations of the empty tray; r=1 turns it by 90 degrees, which is pi/2 radians.
	  for(r =0; r<4;r++){
		  bi = new BufferedImage(imgEmpty.getIconWidth(), imgEmpty.getIconHeight(),
				  BufferedImage.TYPE_INT_RGB);
		  g2d = bi.createGraphics();
		  g2d.drawImage(imgEmpty.getImage(), 0, 0, null);
		  pb = new ParameterBlock();
		  pb.addSource(bi);
		  image = JAI.create("multiplyconst", pb, null);
		  pb = new ParameterBlock();
		  pb.addSource(bi);
		  pb.add(0.0F);
		  pb.add(0.0F);
		  pb.add((float) (r *90*Math.PI/180));
		  pb.add(Interpolation.getInstance(
				    Interpolation.INTERP_NEAREST));
		  image = JAI.create("Rotate", pb,
		                                  null);
		  imgTrayEmpty[r] = new ImageIcon(image.getAsBufferedImage());
	  }

	  //original tray
	  imgTray = new ImageIcon[count+1][4][3];
	  
	  // Overlay position and size come from the settings as integers; missing or non-numeric text
	  // throws NumberFormatException.
	  int iconX = Integer.parseInt(getSets("disktray_ptX")); 
	  int iconY = Integer.parseInt(getSets("disktray_ptY")); 
	  int iconWidth = Integer.parseInt(getSets("disktray_ptWidth")); 
	  
	  ImageIcon imgOriginal = getImageIcon("disktray_Original");
	  
	  for (r = 0; r < 4; r++) {
	      for (s = 0; s < 3; s++) {
	    	    bi = new BufferedImage(imgOriginal.getIconWidth(), imgOriginal.getIconHeight(),
	    	        	        				  BufferedImage.TYPE_INT_RGB);
	    	    g2d = bi.createGraphics();
	    	    g2d.drawImage(imgOriginal.getImage(), 0, 0, null);
	    	    // Status 0 draws a green square and status 1 a red square at the configured point,
	    	    // each iconWidth on a side. Status 2 draws an orange cross made of two bars.
	    	    switch (s) {
	    	      case 0:
	    	        g2d.setColor(Color.GREEN);
	    	        g2d.fillRect(iconX,
	    				          iconY,
	    				          iconWidth,
	    				          iconWidth);
	    	        break;
	    	      case 1:
	    	        g2d.setColor(Color.red);
	    	        g2d.fillRect(iconX,
	    				          iconY,
	    				          iconWidth,
	    				          iconWidth);
	    			  break;
	    	      case 2:
	    	        g2d.setColor(Color.ORANGE);
	    	        // Example with iconX=iconY=10 and iconWidth=9: the vertical bar is at (13,7),
	    	        // 6 wide and 18 high, and the horizontal bar is at (7,13), 18 wide and 6 high.
	    	        g2d.fillRect(iconX+iconWidth/3,
	    	        		         iconY-iconWidth/3,
	    	        		         iconWidth*2/3,iconWidth*2);
	    	        g2d.fillRect(iconX-iconWidth/3,
	    	        		          iconY+iconWidth/3,
	    	        		          iconWidth*2,iconWidth*2/3);
	    	        break;

	    	      default:
	    	    	  break;
	    	    }

	    	    pb = new ParameterBlock();
	    	    pb.addSource(bi);
	    	    image = JAI.create("multiplyconst", pb, null);
	    	    pb = new ParameterBlock();
	    	    pb.addSource(bi);
	    	    pb.add(0.0F);
	    	    pb.add(0.0F);
	    	    pb.add((float) (r * 90 * Math.PI / 180));
	    	    pb.add(Interpolation.getInstance(
	    	    		    Interpolation.INTERP_NEAREST));
	    	    image = JAI.create("Rotate", pb, null);
	    	    // Colour index 0 holds the original artwork with overlays and no tint.
	    	    imgTray[0][r][s] = new ImageIcon(image.getAsBufferedImage());
	        }
	      }
	  
	  ImageIcon imgMask = getImageIcon("disktray_Mask");
	  
	  // Each band is scaled by one half, so adding two scaled images gives an even mix.
	  double[] constants = new double[] {
		        0.5, 0.5,
		        0.5};

		    ColorModel colorModel = null;
		    WritableRaster raster = null;
		    Vector targets = null;
		  
		  c=1;
		  // Each palette colour fills index c, starting at 1; for every rotation and status a
		  // tinted tray is built from the mask image.
		  while(colors.hasNext()){
			  Color color = (Color) colors.next();
				    for (r = 0; r < 4; r++) {
				      for (s = 0; s < 3; s++) {
				    	  bi = new BufferedImage(imgMask.getIconWidth(), imgMask.getIconHeight(),
				      	        	        				  BufferedImage.TYPE_INT_RGB);
				      	    g2d = bi.createGraphics();
				      	  g2d.setColor(color);
				      	  // A flat image of the palette colour at mask size, halved below.
				      	  g2d.fillRect(0,0,imgMask.getIconWidth(), imgMask.getIconHeight());
				      	  pb = new ParameterBlock();
					      pb.addSource(bi);
					      pb.add(constants);
					      image = JAI.create("multiplyconst", pb, null);
				      	  
					      targets = new Vector();
					      targets.add(image);
					      
					      bi = new BufferedImage(imgMask.getIconWidth(), imgMask.getIconHeight(),
				      	        	        				  BufferedImage.TYPE_INT_RGB);
				      	    g2d = bi.createGraphics();
				      	    // The mask artwork is drawn into a fresh buffer and passed through
				      	    // JAI, then wrapped back into a BufferedImage with the same colour
				      	    // model.
				      	    g2d.drawImage(imgMask.getImage(), 0, 0, null);
					      
					      pb = new ParameterBlock();
						  pb.addSource(bi);
						  image = JAI.create("multiplyconst", pb, null);

						    colorModel = image.getColorModel();
						    raster = image.
						        getAsBufferedImage().getRaster();

						    bi = new BufferedImage(colorModel, raster,
						                                    colorModel.
						                                    isAlphaPremultiplied(),
						                                    null);
						    pb = new ParameterBlock();
						      pb.addSource(bi);
						      pb.add(constants);
						      image = JAI.create("multiplyconst", pb, null);
						      targets.add(image);
						      
						      // blend the colour layer with the mask
						      pb = new ParameterBlock();
				    		  pb.addSource(targets);
				    		  // Adds the two halved layers pixel by pixel. For example, colour
				    		  // (255,0,0) over a mask pixel (100,100,100) gives about (177,50,50),
				    		  // which tints the mask toward the colour.
				    		  image = JAI.create("addcollection", pb, null);
				    		  
				    		  bi = image.getAsBufferedImage();
				    		  
				    		  g2d = bi.createGraphics();
				    		  // Same status overlay as the untinted trays, drawn on top of the
				    		  // blend so it is not tinted.
				    		  switch (s) {
					    	      case 0:
					    	        g2d.setColor(Color.GREEN);
					    	        g2d.fillRect(iconX,
					    				          iconY,
					    				          iconWidth,
					    				          iconWidth);
					    	        break;
					    	      case 1:
					    	        g2d.setColor(Color.red);
					    	        g2d.fillRect(iconX,
					    				          iconY,
					    				          iconWidth,
					    				          iconWidth);
					    			  break;
					    	      case 2:
					    	        g2d.setColor(Color.ORANGE);
					    	        g2d.fillRect(iconX+iconWidth/3,
					    	        		         iconY-iconWidth/3,
					    	        		         iconWidth*2/3,iconWidth*2);
					    	        g2d.fillRect(iconX-iconWidth/3,
					    	        		          iconY+iconWidth/3,
					    	        		          iconWidth*2,iconWidth*2/3);
					    	        break;

					    	      default:
					    	    	  break;
					    	    }
				    		  
					    	    pb = new ParameterBlock();
					    	    pb.addSource(bi);
					    	    image = JAI.create("multiplyconst", pb, null);
					    	    pb = new ParameterBlock();
					    	    pb.addSource(bi);
					    	    pb.add(0.0F);
					    	    pb.add(0.0F);
					    	    pb.add((float) (r * 90 * Math.PI / 180));
					    	    pb.add(Interpolation.getInstance(
					    	    		    Interpolation.INTERP_NEAREST));
					    	    image = JAI.create("Rotate", pb, null);
					    	    imgTray[c][r][s] = new ImageIcon(image.getAsBufferedImage());  
				      }
				    }
		    c++;
		  }
  }
  
  /**
   * Builds the frame in a fixed order. Tray images come first. Then the tree, its nodes and the
   * panes are built and given their listeners. Then come the split layout, tabs and menus, and
   * last the size, the clock thread and the divider positions.
   */
  private void jbInit() throws Exception {

	  // The argument is replaced by the palette size inside initTrayImages.
	  initTrayImages(32);

    
      NaviTreeRenderer renderer = new NaviTreeRenderer(this);

      titledBorder1 = new TitledBorder("");
      renderer.setBackgroundNonSelectionColor(mainBackground);
      renderer.setBackgroundSelectionColor(selectedBackground);

      // treeNode initialize
      rootNode = new DefaultMutableTreeNode(device);
      monitorNode = new DefaultMutableTreeNode(getProperty("arrayInfoString"));
      maintainNode = new DefaultMutableTreeNode(getProperty("maintainString"));
      cfgNode = new DefaultMutableTreeNode(getProperty("configString"));
      evtPane = new EvtPane(this);
      inforPane = new InfoTreePanel(this);

      treeModel = new DefaultTreeModel(rootNode);

      naviTree = new JTree(treeModel);
      ToolTipManager.sharedInstance().registerComponent(naviTree);
      // Single selection keeps one pane active at a time.
      naviTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                                    SINGLE_TREE_SELECTION);
      naviTree.addMouseListener(new MainFrame_naviTree_mouseAdapter(this));
      naviTree.addMouseMotionListener(new MainFrame_naviTree_mouseMotionAdapter(this));

      jSplitPane1.setContinuousLayout(true);
      jSplitPane1.setDividerSize(1);
   jSplitPane1.setLastDividerLocation((int) ( getHeight() * 0.9));
      
      
      jSplitPane2.setContinuousLayout(true);
      jSplitPane2.setDividerSize(1);


      TreeViewPane.getViewport().setBackground(mainBackground);
      naviTree.setBackground(mainBackground);

      naviTree.setAutoscrolls(false);

      this.addInternalFrameListener(new MainFrame_this_internalFrameAdapter(this));

      mnuHostDeviceInfor.setText(getProperty("menuSysHostInfor"));
      mnuHostDeviceInfor.addActionListener(new java.awt.event.ActionListener() {
    	    public void actionPerformed(ActionEvent e) {
    	      actionPerformed_MnuHostDeviceInfor(e);
    	    }
      });


      jTabbedPane1.setMinimumSize(new Dimension(100,60));

      labDatetime.setBorder(null);
      labDatetime.setDebugGraphicsOptions(0);
      labDatetime.setToolTipText("");
      labDatetime.setHorizontalAlignment(SwingConstants.TRAILING);
      labDatetime.setText(" ");
      labDatetime.setVerticalAlignment(SwingConstants.CENTER);
      labDatetime.setVerticalTextPosition(SwingConstants.CENTER);

      panStatusBar.setLayout(blaySbar);
      panStatusBar.setBorder(BorderFactory.createEtchedBorder());

      // The group nodes are attached before the three population methods run. Those methods are
      // called in monitor, maintain, configuration order because the monitor method clears the
      // Action menu.
      rootNode.add(monitorNode);
      rootNode.add(maintainNode);
      rootNode.add(cfgNode);

      addItemToMonitorNode();
      addItemToMaintainNode();
      addItemToConfigurationNode();


      naviTree.setCellRenderer(renderer);

      naviTree.addTreeSelectionListener(myTreeSelectionListener);

      contentPane = (JPanel) this.getContentPane();

      contentPane.setLayout(borderLayout1);
      getContentPane().setBackground(Color.white);

      jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jSplitPane1.setBackground(mainBackground);
      jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      jSplitPane2.setBackground(mainBackground);

      jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
      jTabbedPane1.setBackground(mainBackground);

      evtViewPane.removeAll();
      evtViewPane.setLayout(borderLayout2);

      configViewPane.removeAll();
      configViewPane.setLayout(borderLayout3);

      // A single click expands or collapses a node.
      naviTree.setToggleClickCount(1);
      // Layout: a vertical split has the tree and action view side by side on top (jSplitPane2)
      // and the tabbed pane below. The tabs are the event log and the configuration list, at
      // indexes 0 and 1, which setText relies on.
      contentPane.add(jSplitPane1, BorderLayout.CENTER);
      jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
      jSplitPane2.add(TreeViewPane, JSplitPane.TOP);
      TreeViewPane.getViewport().add(naviTree, null);
      jSplitPane2.add(actionViewPane, JSplitPane.BOTTOM);
      jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);

      
      jTabbedPane1.add(evtViewPane, getProperty("mainFrameEventLogListTitle"));
      jTabbedPane1.add(configViewPane, getProperty("mainFrameDeviceConfigurationList"));
      jSplitPane1.setOneTouchExpandable(true);
      jSplitPane2.setOneTouchExpandable(true);
      jSplitPane1.setDividerLocation(550);
      jSplitPane2.setDividerLocation(250);


      evtViewPane.add(evtPane, BorderLayout.CENTER);
      configViewPane.add(inforPane, BorderLayout.CENTER);

      contentPane.add(panStatusBar, BorderLayout.SOUTH);

      panStatusBar.add(labDatetime, BorderLayout.EAST);

      // The action view is emptied, then the environment pane is selected, which fires every
      // registered selection listener.
      actionViewPane.getViewport().removeAll();
      naviTree.setSelectionPath(new TreePath(envi.getRootNode().getPath()));

      mnuSystem.setText(getProperty("menuSystem"));
      mnuRefresh.setText(getProperty("menuRefresh"));
      mnuRefresh.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuRefresh(e);
             }
           });
      mnuSystem.add(mnuRefresh);
      mnuSystem.add(mnuHostDeviceInfor);
      
      mnuSysLogout.setText(getProperty("menuSysLogout"));
      mnuSysLogout.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
               actionPerformed_MnuSysLogout(e);
             }
           });
      mnuSystem.add(mnuSysLogout);
      menuBar.add(mnuSystem);
      
      mnuAction.setText(getProperty("menuAction"));
      mnuMonitoring.setText(getProperty("arrayInfoString"));
      mnuMaintenance.setText(getProperty("maintainString"));
      mnuConfiguration.setText(getProperty("configString"));
      mnuEnvironment.setText(getProperty("arrayEnvironmentString"));
      mnuJobStatus.setText(getProperty("arrayJobStatusString"));
      mnuLogicalDriveInfo.setText(getProperty("arrayLdInfoString"));
      mnuLogicalVolumeInfo.setText(getProperty("arrayLvInfoString"));
      mnuFibreChannelStatus.setText(getProperty("arrayFCStatusString"));
      mnuSysInfo.setText(getProperty("arraySystemInfoString"));
      mnuStatistics.setText(getProperty("arrayStatisticString"));
      mnuLogicalDrive.setText(getProperty("maintainLdString"));
      mnuDriveView.setText(getProperty("maintainPhyDriveString"));
      mnuScheduleList.setText(getProperty("configTaskListString"));
      mnuCreateLD.setText(getProperty("configCreateLdString"));
      mnuLogicalDriveCfg.setText(getProperty("configExistLdString"));
      mnuCreateLV.setText(getProperty("configCreateLvString"));
      mnuLogicalVolumeCfg.setText(getProperty("configExistLvString"));
      mnuHostChannel.setText(getProperty("configChannelString"));
      mnuMapLun.setText(getProperty("configHostLunMapString"));
      mnuParameter.setText(getProperty("configParameterString"));
      menuBar.add(mnuAction);

      // Command menu is in the bar but hidden.
      mnuCmd.setVisible(false);
      mnuCmd.setText(getProperty("menuCommand"));
      
      menuBar.add(mnuCmd);

      this.setJMenuBar(menuBar);

      // tree node row's height 
      naviTree.setRowHeight(naviTree.getRowHeight() + 10);

      // set Main Frame height
      Dimension screenSize = desk.getContentPane().getSize();
      setSize(screenSize);

      // The clock thread starts only after the UI exists, because updateTime writes labDatetime
      // and reads the device.
      threadTime = new Thread(this);
      threadTime.start();

      // Dividers are placed after setSize from the frame height; at height 1000 the last location
      // is 900 and the current one 618.
      jSplitPane1.setLastDividerLocation((int) ( (float) getHeight() * 0.9));
      jSplitPane1.setDividerLocation((int) ( (float) getHeight() * 0.618));
  }

  /**
   * Empty handlers for the mouse exit and move events on the navigation tree.
   */
  void naviTree_mouseExited(MouseEvent e) {
  }

  void naviTree_mouseMoved(MouseEvent e) {
  }

  /**
   * Handles device events. Code 902 stops the clock and, if the frame is visible and was not
   * already closed, asks whether to close; confirming with option 0 sets userClose and disposes.
   * Code 65537 reloads device state and refreshes each pane that already exists. Any exception is
   * printed, and other codes are ignored.
   */
  public void notifyCall(int eventCode, int from, int to) {
    try {
      switch (eventCode) {
        case 902:
           threadTime.interrupt();
           if (userClose)
			   break;

           // When the frame is hidden no dialog is shown; the clock has already stopped.
           if (!isVisible()) return;

           if (0 == msg.showConfirmDialog(getProperty("MessageCtlrDown"), getProperty("notificationDialogTitle_Warning"),
        		2,2)) {

        	   userClose = true;
        	   dispose();
           }
           break;
        case 65537:
      	// from and to are only printed.
      	System.err.println("ses update "+from+"->" +to);
          device.refreshSes();
          // Each pane is checked for null because events can arrive before jbInit has created it.
          if (envi != null) envi.refresh();
          if (panLdInfo != null) panLdInfo.refresh();
          if (systemInfoNode != null) systemInfoNode.setTableData();

          if(ldPane != null) ldPane.refresh();
          if(drivePane != null)drivePane.refresh();
          if(panScheduleList != null)
        	  panScheduleList.refresh();

          if(ldPane1 != null) ldPane1.refresh();
          if(ldCfgPane1 != null) ldCfgPane1.refresh();
          break;
        default:
          break;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Outside dummy mode, starts a MainFrameClosure21 worker on this frame; in dummy mode nothing
   * happens.
   */
  public void refresh() {
    if (!dummyMode){

    	SwingWorker worker = new MainFrameClosure21(this);
    	worker.start();

    }
  }


  /**
   * Clock loop. It updates the label and then sleeps until the next whole minute of the returned
   * time, and ends when interrupted.
   */
  public  void run() {
    long timeMiliSeconds = 0;
    long timeSeconds = 0;

    try {
      // wake up at the start of every controller minute until interrupted
      while (this != null) {
        timeMiliSeconds = updateTime();

        // Example: at 45 seconds past the minute, (ms/1000)%60 is 45, so it sleeps 15 seconds.
        // When the device lacks date/time support, updateTime returns 0 and the loop sleeps a full
        // 60 seconds.
        timeSeconds = 60 - timeMiliSeconds / 1000 % 60;
        Thread.sleep(timeSeconds * 1000);
      }
    }
    catch (InterruptedException ex) {
    }
  }


  /**
   * Passes the component and help topic to the desktop.
   */
  public void setHelpId(Component component, String targetId) {
	  desk.setHelpId(component,targetId);
  }


  /**
   * Re-reads every localized string for tabs, menus and group nodes, then calls setText on the
   * device and on every pane. Every pane except fibreNode must already exist. Each call grows the
   * tree row height by 10 more.
   */
  public void setText() {
    // tabpane control
    jTabbedPane1.setTitleAt(0, getProperty("mainFrameEventLogListTitle"));
    jTabbedPane1.setTitleAt(1, getProperty("mainFrameDeviceConfigurationList"));
    // main menu
    mnuSystem.setText(getProperty("menuSystem"));
    mnuSysLogout.setText(getProperty("menuSysLogout"));
    mnuRefresh.setText(getProperty("menuRefresh"));

    mnuAction.setText(getProperty("menuAction"));
    mnuMonitoring.setText(getProperty("arrayInfoString"));
    mnuMaintenance.setText(getProperty("maintainString"));
    mnuConfiguration.setText(getProperty("configString"));
    mnuEnvironment.setText(getProperty("arrayEnvironmentString"));
    mnuJobStatus.setText(getProperty("arrayJobStatusString"));
    mnuLogicalDriveInfo.setText(getProperty("arrayLdInfoString"));
    mnuLogicalVolumeInfo.setText(getProperty("arrayLvInfoString"));
    mnuFibreChannelStatus.setText(getProperty("arrayFCStatusString"));
    mnuSysInfo.setText(getProperty("arraySystemInfoString"));
    mnuStatistics.setText(getProperty("arrayStatisticString"));
    mnuLogicalDrive.setText(getProperty("maintainLdString"));
    mnuDriveView.setText(getProperty("maintainPhyDriveString"));
    mnuScheduleList.setText(getProperty("configTaskListString"));
    mnuCreateLD.setText(getProperty("configCreateLdString"));
    mnuLogicalDriveCfg.setText(getProperty("configExistLdString"));
    mnuCreateLV.setText(getProperty("configCreateLvString"));
    mnuLogicalVolumeCfg.setText(getProperty("configExistLvString"));
    mnuHostChannel.setText(getProperty("configChannelString"));
    mnuMapLun.setText(getProperty("configHostLunMapString"));
    mnuParameter.setText(getProperty("configParameterString"));

    //tree item
    mnuCmd.setVisible(false);
    mnuCmd.setText(getProperty("menuCommand"));
    // The group labels are what the renderer compares against getProperty, so these must be
    // updated when the language changes.
    monitorNode.setUserObject(getProperty("arrayInfoString"));
    maintainNode.setUserObject(getProperty("maintainString"));
    cfgNode.setUserObject(getProperty("configString"));

    device.setText();
    envi.setText();
    panLdInfo.setText();
    panLvInfo.setText();
    systemInfoNode.setText();
    // fibreNode exists only when the device has fibre channels.
    if(fibreNode != null)
    	fibreNode.setText();

    ldPane.setText();
    panStatistics.setText();
    panScheduleList.setText();
    jobStatusNode.setText();
    drivePane.setText();
    evtPane.setText();
    inforPane.setText();
    
    ldPane1.setText();
    ldCfgPane1.setText();
    lvPane.setText();
    lvPane1.setText();
    chlNode.setText();
    hostlunpanel.setText();
    paramNode.setText();
    naviTree.setRowHeight(naviTree.getRowHeight() + 10);
    
  }

  /**
   * Links the tree, clock label, menu bar and each pane to their help topics. It runs after
   * jbInit, so every pane it names already exists. The fibre channel pane gets its topic when it
   * is created.
   */
  void setThisHelp(){
	    this.setHelpId(naviTree,"NaviTree.navigateTree");
	    this.setHelpId(labDatetime,"MainFrame.labDatetime");
	    this.setHelpId(menuBar,"guiMenubar");
	    this.setHelpId(envi,"NaviTree.arrayInfo.enclosureViewPanel");
	    this.setHelpId(systemInfoNode,"NaviTree.arrayInfo.systemInfoPanel");
	    this.setHelpId(panLdInfo,"NaviTree.cfg.existLogicalDrivePanel");
	    this.setHelpId(panLvInfo,"NaviTree.cfg.existLogicalVolumePanel");
	    this.setHelpId(jobStatusNode,"NaviTree.arrayInfo.taskUnderProcessPanel");
	    this.setHelpId(panStatistics,"NaviTree.arrayInfo.statisticsPanel");
	    this.setHelpId(ldPane, "NaviTree.maintenace.logicalDrive");
	    this.setHelpId(drivePane,"NaviTree.maintenace.physicalDrv");
	    this.setHelpId(panScheduleList,"NaviTree.maintenace.taskSchedule");
	    this.setHelpId(ldPane1,"NaviTree.cfg.createLdPanel");
	    this.setHelpId(lvPane1,"NaviTree.cfg.createLvPanel");
	    this.setHelpId(ldCfgPane1,"NaviTree.cfg.existLogicalDrivePanel");
	    this.setHelpId(lvPane,"NaviTree.cfg.existLogicalVolumePanel");
	    this.setHelpId(chlNode,"hostChannelPanel");
	    this.setHelpId(hostlunpanel,"NaviTree.cfg.hostLUNMapping");
	    this.setHelpId(evtViewPane, "NaviTree.evtLogListPanel");
	    this.setHelpId(configViewPane, "NaviTree.configurationListPanel");
  }
  /**
   * Marks the close as done, unregisters the frame from the desktop's frame list and window menu,
   * and drops registered device events. It then stops the clock and closes the real device,
   * ignoring any exception from those steps.
   */
  public void this_internalFrameClosed(InternalFrameEvent e) {
    userClose = true;
    desk.allFrames.remove(this);
    desk.removeWinMenu(this);
    device.removeAllRegisterListenEvent();
    // stop thread
    try {
      threadTime.interrupt();

      device.realDevice.removeAllEvtListener();
      device.realDevice.close();
    }
    catch (Exception ee) {}

    // free memory
    System.gc();
  }

  /**
   * Asks the controller for its current time when date/time is supported and shows it with the
   * time zone in the status bar. It returns that time in milliseconds, or 0 when unsupported, and
   * the clock loop uses it to time its sleep.
   */
  public  long updateTime() {
    long timeMiliSeconds = 0;


    if(device.isSupportDateTime()) {
		device.ctlrParameter.updateTime();
		timeMiliSeconds = device.ctlrParameter.controllerParam.getDateTime();
		// Label text is the localized caption, " : ", the minute-precision time, and the zone
		// string in brackets.
		labDatetime.setText(getProperty("mainFrameCtlrTime")+" : " + sdf.format(new Date(
		timeMiliSeconds))+" [" + device.ctlrParameter.controllerParam.getTimeZoneString(device.ctlrParameter.controllerParam.getTimeZone()) +"]");
    }

    return timeMiliSeconds;

  }



  /**
   * Hides the Command menu whenever the tree selection changes.
   */
  class NaviTreeSelectionListener
      implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      mnuCmd.setVisible(false);
    }
  }

  /**
   * Chooses each row's icon and tooltip by comparing the node's text with localized property
   * strings, so lookups follow the current language. The three group nodes show a highlighted icon
   * while they or a node below them are selected, and are enabled by user level.
   */
  static class NaviTreeRenderer
      extends DefaultTreeCellRenderer {
    /**
     * Text of the last leaf rendered; it is overwritten on every leaf row.
     */
    public String leafString;
   private final MainFrame mainFrame;

    public NaviTreeRenderer(MainFrame mainFrame) {
    	this.mainFrame = mainFrame;
      leafString = "";
    }

    public Component getTreeCellRendererComponent(
        JTree tree, Object value, boolean sel,
        boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

      // The base renderer sets the label text and the default icons first; the code below
      // overrides icon, colour and tooltip.
      super.getTreeCellRendererComponent(tree, value, sel,
          expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

      if (sel) {
        // Selected rows use selectedForeground and others use mainForeground; both start white.
        setForeground(selectedForeground);
      }
      else {
        setForeground(mainForeground);
      }

      if (leaf && node != null) {
        leafString = node.getUserObject().toString();
      }
      
      // Leaf rows are matched in this order against the known pane labels; a leaf that matches
      // none falls through to the group tests and finally to the device branch.
      if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("arrayEnvironmentString"))) {
        setIcon(mainFrame.getImageIcon("arrayEnvironmentIcon"));
        // The product name from the settings is put in place of the "#RAIDWATCH#" marker.
        setToolTipText(mainFrame.getProperty("arrayEnvironmentToolTipString2").replaceAll("#RAIDWATCH#", mainFrame.getSets("productName")));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("arrayLdInfoString"))) {
        setIcon(mainFrame.getImageIcon("arrayLdInfoIcon"));
        setToolTipText(mainFrame.getProperty("arrayLdInfoToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("arrayLvInfoString"))) {
        setIcon(mainFrame.getImageIcon("arrayLvInfoIcon"));
        setToolTipText(mainFrame.getProperty("arrayLvInfoToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("maintainLdString"))) {
        setIcon(mainFrame.getImageIcon("maintainLogicalDriveIcon"));
        setToolTipText(mainFrame.getProperty("maintainLdToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("configExistLdString"))) {
        setIcon(mainFrame.getImageIcon("configExistLdIcon"));
        setToolTipText(mainFrame.getProperty("configExistLdToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("configCreateLdString"))) {
        setIcon(mainFrame.getImageIcon("configCreateLdIcon"));
        setToolTipText(mainFrame.getProperty("configCreateLdToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("arrayJobStatusString"))) {
        setIcon(mainFrame.getImageIcon("arrayJobStatusIcon"));
        setToolTipText(mainFrame.getProperty("arrayJobStatusToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("configExistLvString"))) {
        setIcon(mainFrame.getImageIcon("configExistLvIcon"));
        setToolTipText(mainFrame.getProperty("configExistLvToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("configCreateLvString"))) {
        setIcon(mainFrame.getImageIcon("configCreateLvIcon"));
        setToolTipText(mainFrame.getProperty("configCreateLvToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("maintainPhyDriveString"))) {
        setIcon(mainFrame.getImageIcon("maintainPhyDriveIcon"));
        setToolTipText(mainFrame.getProperty("maintainPhyDriveToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("configParameterString"))) {
        setIcon(mainFrame.getImageIcon("configParameterIcon"));
        setToolTipText(mainFrame.getProperty("configParameterToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("configHostLunMapString"))) {
        setIcon(mainFrame.getImageIcon("configHostLunMapIcon"));
        setToolTipText(mainFrame.getProperty("configHostLunMapToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("arraySystemInfoString"))) {
        setIcon(mainFrame.getImageIcon("arraySystemInfoIcon"));
        setToolTipText(mainFrame.getProperty("arraySystemInfoToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("configChannelString"))) {
        setIcon(mainFrame.getImageIcon("configHostChannelIcon"));
        setToolTipText(mainFrame.getProperty("configChannelToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(mainFrame.getProperty("arrayFCStatusString"))) {
        setIcon(mainFrame.getImageIcon("arrayFCStatusIcon"));
        setToolTipText(mainFrame.getProperty("arrayFCStatusToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("arrayStatisticString"))) {
        setIcon(mainFrame.getImageIcon("arrayStatisticsIcon"));
        setToolTipText(mainFrame.getProperty("arrayStatisticToolTipString"));
      }
      else if (leaf && node.getUserObject().equals(
          mainFrame.getProperty("configTaskListString"))) {
        setIcon(mainFrame.getImageIcon("scheduleIcon"));
        setToolTipText(mainFrame.getProperty("maintainTaskListToolTipString"));
      }
      
      else if (node.getUserObject().equals(mainFrame.getProperty("arrayInfoString"))) {
        setToolTipText(mainFrame.getProperty("arrayInfoToolTipString"));
        if (sel) {
          setIcon(mainFrame.getImageIcon("arrayInfoOverIcon"));
          mainFrame.naviTree.expandRow(row);
        }
        else {

          // Component 1 of the selection path is the group under the root, so the group keeps its
          // highlighted icon while any node beneath it is selected.
          if (mainFrame.naviTree.getSelectionPath() != null &&
              mainFrame.naviTree.getSelectionPath().getPathCount() >= 2 &&
              mainFrame.naviTree.getSelectionPath().getPathComponent(1) != null) {
            if (mainFrame.naviTree.getSelectionPath().getPathComponent(1).toString().
                equals(node.getUserObject().toString())) {
              setIcon(mainFrame.getImageIcon("arrayInfoOverIcon"));
            }
            else {
              setIcon(mainFrame.getImageIcon("arrayInfoIcon"));
            }

          }
          else {
            setIcon(mainFrame.getImageIcon("arrayInfoIcon"));
          }

        }

      }
      else if (node.getUserObject().equals(mainFrame.getProperty("maintainString"))) {
        setToolTipText(mainFrame.getProperty("maintainToolTipString"));
        if (sel) {
          setIcon(mainFrame.getImageIcon("maintainOverIcon"));
          mainFrame.naviTree.expandRow(row);
        }
        else {
          if ( (mainFrame.naviTree.getSelectionPath() == null) ||
              mainFrame.naviTree.getSelectionPath().getPathCount() < 2 ||
              mainFrame.naviTree.getSelectionPath().getPathComponent(1) == null) {
            setIcon(mainFrame.getImageIcon("maintainIcon"));
          }
          else if (mainFrame.naviTree.getSelectionPath().getPathComponent(1).toString().
                   equals(node.getUserObject().toString())) {
            setIcon(mainFrame.getImageIcon("maintainOverIcon"));
          }
          else {
            setIcon(mainFrame.getImageIcon("maintainIcon"));
          }
        }
      }
      else if (node.getUserObject().equals(mainFrame.getProperty("configString"))) {
        setToolTipText(mainFrame.getProperty("configToolTipString"));
        if (sel) {
          setIcon(mainFrame.getImageIcon("configOverIcon"));
          mainFrame.naviTree.expandRow(row);
        }
        else {
          if ( (mainFrame.naviTree.getSelectionPath() == null) ||
              mainFrame.naviTree.getSelectionPath().getPathCount() < 2 ||
              mainFrame.naviTree.getSelectionPath().getPathComponent(1) == null) {
            setIcon(mainFrame.getImageIcon("configIcon"));
          }
          else if (mainFrame.naviTree.getSelectionPath().getPathComponent(1).toString().
                   equals(node.getUserObject().toString())) {
            setIcon(mainFrame.getImageIcon("configOverIcon"));
          }
          else {
            setIcon(mainFrame.getImageIcon("configIcon"));
          }
        }
      }
      else {
        // Any other row is treated as the device root and shows the root's text as its tooltip.
        setIcon(mainFrame.getImageIcon("deviceIcon"));
        setToolTipText(mainFrame.rootNode.getUserObject().toString());
      }

      // enable each top-level node according to the user's level
      if (node.getUserObject().equals(mainFrame.getProperty("arrayInfoString"))) {
        if (mainFrame.UserLevel <= 2 && mainFrame.UserLevel >= 0){
            setEnabled(true);
        }

        else{
            setEnabled(false);
        }

      }
      else if (node.getUserObject().equals(mainFrame.getProperty("maintainString"))) {
        if (mainFrame.UserLevel <= 1 && mainFrame.UserLevel >= 0) {
          setEnabled(true);
        }
        else {
        	setEnabled(false);
        }

      }
      else if (node.getUserObject().equals(mainFrame.getProperty("configString"))) {
        if (mainFrame.UserLevel == 0)
          setEnabled(true);
        else
        	setEnabled(false);
      }
      // Sets the row height to a fixed 26 on every render, replacing the +10 changes made in
      // jbInit and setText.
      mainFrame.naviTree.setRowHeight(26);

      return this;
    }
  }


}
