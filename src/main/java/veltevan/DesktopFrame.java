/*
 * Builds the main desktop window, which hosts internal frames on a JDesktopPane, and owns the text
 * tables, settings, help and Window menu that those frames share. Each constructor first loads the
 * language and settings files, falling back to bundled defaults, and copies the configured colours
 * into MainFrame's static fields. It then installs the desktop manager, builds the menus and help,
 * shows the window and opens a login dialog. Internal frames join through the add*Frame methods,
 * which place them on the pane, in the Window menu and in allFrames. setLanguage later reloads the
 * text table and pushes it to this frame and to every registered frame through setText.
 */
package veltevan;

import helpUtil.IftHelp;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import veltevan.message.EventOption;
import veltevan.message.RootAgentLogDialog;
import veltevan.vds.VdsEventOption;

import tool.UnicodeProperties;

/**
 * Implements SetTextCall so that setLanguage can refresh this window's labels the same way it
 * refreshes the internal frames.
 */
public class DesktopFrame extends JFrame implements SetTextCall
{
    /**
     * The help object is only initialized when initHelp runs; setHelpId checks isLoadSucceeded
     * before using it.
     */
    IftHelp helpObj = new IftHelp();
    /**
     * customHelp holds the RaidHelp.ini read from the working directory or from the codebase;
     * defaultHelp holds the copy bundled with the classes; loadCustomHelp(String) looks in
     * customHelp first and then in defaultHelp.
     */
    UnicodeProperties customHelp = new UnicodeProperties();
    UnicodeProperties defaultHelp = new UnicodeProperties();

    /**
     * lang is the active text table and langDef the table loaded from the bundled language file;
     * initProperty and setLanguage make lang the same object as langDef.
     */
    public UnicodeProperties lang = new UnicodeProperties();
    public UnicodeProperties langDef = new UnicodeProperties();
    /**
     * sets holds customize.sets and setsDef holds the bundled default.sets; if customize.sets
     * cannot be read, sets becomes the same object as setsDef.
     */
    public Properties sets = new Properties();
    public Properties setsDef = new Properties();

    /**
     * Prefix used only in applet mode to build URLs for icons, help and settings; the no-argument
     * constructor leaves it empty.
     */
    public String codebase = "";
    JMenuBar sysMenuBar = new JMenuBar();
    JMenu sysMenu = new JMenu();
    JMenuItem openHostMenuItem = new JMenuItem();
    JMenuItem extMenuItem = new JMenuItem();
    JMenuItem initVdsMenuItem = new JMenuItem();
    JMenu winMenu = new JMenu();
    JMenu helpMenu = new JMenu();
    JMenuItem aboutMenuItem = new JMenuItem();
    JMenuItem whatMenuItem = new JMenuItem();
    JMenuItem topicMenuItem = new JMenuItem();
    JMenuItem nextWinMenuItem = new JMenuItem();
    JMenuItem tileWinMenuItem = new JMenuItem();
    JMenuItem casWinMenuItem = new JMenuItem();
    JMenuItem hideWinMenuItem = new JMenuItem();
    JMenu langMenu = new JMenu();
    JMenuItem langChineseMenuItem = new JMenuItem();
    JMenuItem langEnglishMenuItem = new JMenuItem();
    JMenuItem langJapanMenuItem = new JMenuItem();
    JMenuItem closeWinMenuItem = new JMenuItem();
    public EventOption evtOp;
    public VdsEventOption vdsEvtOp;
    /**
     * Every entry is cast to SetTextCall, Component and JInternalFrame in setLanguage, so anything
     * added here must be all three.
     */
    public ArrayList allFrames = new ArrayList();
    /**
     * Maps each registered internal frame to its Window-menu item so that removeWinMenu can find
     * and remove the item.
     */
    HashMap frameMenu = new HashMap();
    DesktopMgr deskMgr;
    public JDesktopPane deskPane;

    /**
     * Subfolder under gif/ that getImageIcon searches for bundled images.
     */
    public static String theme = "default_theme";

    /**
     * Indexes into the language array declared near setText; the order there must stay English,
     * Japanese, Chinese to match these values.
     */
    static final int ENGLISH_LANG = 0;
    static final int JAPAN_LANG = 1;
    static final int CHINESE_LANG = 2;
    boolean isApplet = false;

    /**
     * Cached Class objects, filled on first use by the inline null checks around classForName.
     */
    static Class desktopFrameClass;
    static Class mainFrameClass;


    //Construct the DesktopFrame
    public DesktopFrame(boolean isApplet, String codeBase) {
        // Order matters: initProperty must come first because jbInit and the login title read
        // getProperty and getSets, and the pane and manager must exist before jbInit adds the
        // background label to deskPane. Any exception is printed and leaves the frame partly
        // built.
        try {
            this.isApplet = isApplet;
            this.codebase = codeBase;
            initProperty();
            deskPane = new JDesktopPane();
            setContentPane(deskPane);
            deskMgr = new DesktopMgr(this);
            deskPane.setDesktopManager(deskMgr);
            jbInit();
            // getSets returns "no-defined" for a missing key, so in applet mode help is set up
            // only when supportAppletHelp is exactly "true".
            if (!isApplet ||
                getSets("supportAppletHelp").equals("true") ) {
                initHelp();
           }
            this.setVisible(true);
            // Both option objects are created only after the frame is shown; setText calls into
            // them, so it needs both to be non-null.
            evtOp = new EventOption(this);
            vdsEvtOp = new VdsEventOption(this);
            // The title's #RAIDWATCH# token is replaced with the productName setting, and codeBase
            // is passed on, unlike the call in the no-argument constructor.
            new LoginDialog(this,
                            getProperty("mainFrameUserLoginDialogTitle2").
                            replaceAll("#RAIDWATCH#", getSets("productName")),
                            true,
                            codeBase);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Construct the DesktopFrame
    public DesktopFrame() {
        // Desktop form: isApplet stays false, codebase stays empty, and help is always
        // initialized.
        try {
            initProperty();
            deskPane = new JDesktopPane();
            setContentPane(deskPane);
            deskMgr = new DesktopMgr(this);
            deskPane.setDesktopManager(deskMgr);
            jbInit();
            initHelp();
            this.setVisible(true);
            evtOp = new EventOption(this);
            vdsEvtOp = new VdsEventOption(this);
            new LoginDialog(this,getProperty("mainFrameUserLoginDialogTitle2").replaceAll("#RAIDWATCH#",getSets("productName")),true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void aboutMenuItem_actionPerformed(ActionEvent e)
    {
      // Passes this frame to AboutFrame; the reference is not kept here.
      AboutFrame aboutFrame = new AboutFrame(this);
    }

    /**
     * Registers the dialog on the pane, in the Window menu and in allFrames so that it receives
     * language changes; unlike addMainFrame it neither shows nor selects the dialog.
     */
    public void addLogFrame(RootAgentLogDialog dialog) {
        deskPane.add(dialog);
        addWinMenu(dialog);
        allFrames.add(dialog);
    }


    /**
     * Builds a MainFrame from the login dialog, registers it in the same three places as
     * addLogFrame, then shows and selects it. A constructor failure propagates to the caller, but
     * a refused selection is only printed and the frame is still returned.
     */
    public MainFrame addMainFrame(LoginDialog dialog) throws Exception
    {
        MainFrame f = new MainFrame(this,dialog);
        deskPane.add(f);
        addWinMenu(f);
        allFrames.add(f);
        f.setVisible(true);

        try {
            f.setSelected(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Same steps as addMainFrame for a VdsMainFrame, whose constructor declares no checked
     * exception.
     */
    public VdsMainFrame addVdsMainFrame(LoginDialog dialog) {
        VdsMainFrame f = new VdsMainFrame(this,dialog);
        deskPane.add(f);
        addWinMenu(f);
        allFrames.add(f);
        f.setVisible(true);

        try {
            f.setSelected(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return f;
    }


    /**
     * Only MainFrame, RootAgentLogDialog and VdsMainFrame get a label: a MainFrame shows its
     * device's toString and the others show their title. MainFrame is tested first, so any
     * subclass of it would be labelled by its device.
     */
    public void addWinMenu(JInternalFrame f)
    {
        // Final copy so that the anonymous listener below can capture the frame.
        final JInternalFrame ff = f;
        JMenuItem item = null;

        if (f instanceof MainFrame) {
            item = new JMenuItem(((MainFrame)f).device.toString());
        } else if (f instanceof RootAgentLogDialog) {
            item = new JMenuItem( ((RootAgentLogDialog)f).getTitle());
        } else if (f instanceof VdsMainFrame) {
            item = new JMenuItem( ((VdsMainFrame)f).getTitle());
        }
        frameMenu.put(f,item);
        winMenu.add(item);
        // Clicking the item restores the frame if it is iconified and not closed, then selects it;
        // a refused selection is silently ignored.
        item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!ff.isClosed() && ff.isIcon())
                    try {
                    ff.setIcon(false);
                }
                catch(Exception ee) {
                    ee.printStackTrace();
                }
                try {
                    ff.setSelected(true);
                }
                catch(Exception ee) {
                }
            }
        });
    }

    void casWinMenuItem_actionPerformed(ActionEvent e) {
        deskMgr.cascadeFrame();
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
     * lookups that call this need no handler.
     */
    static Class classForName(String className )
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    void closeWinMenuItem1_actionPerformed(ActionEvent e) {
      deskMgr.closeAllFrame();
    }

    void extMenuItem_actionPerformed(ActionEvent e) {
      System.exit(0);
    }

    /**
     * Maps a controller slot to its display text: type 0 gives PrimaryController for idx 0 and
     * SecondaryController for any other idx; type 1 gives SlotAController or SlotBController the
     * same way. Example: type 1, idx 3 yields the text for SlotBController.
     */
    public String getCtlrAssignItem(int type, int idx) {
        String propName = null;
        switch(type) {
        case 0:
            if(idx == 0)
                propName = "PrimaryController";
            else
                propName = "SecondaryController";
            break;
        case 1:
            if(idx == 0)
                propName = "SlotAController";
            else
                propName = "SlotBController";
            break;
        default:
            break;
        }

        return getProperty(propName);

    }

    public IftHelp getHelpObj() {
	return helpObj;
    }
   /**
    * With a null iconPath, the path comes from the settings key propName. In applet mode it is
    * loaded from codebase plus the path. On the desktop, an existing file on disk is used;
    * otherwise the resource gif/<theme>/<path> beside DesktopFrame is loaded. Because getSets
    * never returns null, the lookup continues even for a missing key, using the text "no-defined"
    * as the path.
    */
   public ImageIcon getImageIcon(String propName, String iconPath) {

        ImageIcon icon = null;
        if (iconPath == null) {
            iconPath = getSets(propName);
        }
        if (iconPath != null ) {
            try {
                if( isApplet) {
                    icon =new ImageIcon(new URL(codebase + iconPath));
                }
                else {
                    if (new File(iconPath).isFile()) {
                        icon = new ImageIcon(iconPath);
                    }
                    else {
                    icon = new ImageIcon(
                            ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass)
                                    .getResource("gif/"+theme+"/" +iconPath));
                    }
                }
            }
            catch (Exception ex) {
                // A missing classpath resource yields a null URL, which makes the ImageIcon
                // constructor throw, so the failure ends up here and icon stays null.
                if (propName != null) {
                    System.err.println("icon ("+propName+") not found: "+ iconPath);
                } else {
                    System.err.println("icon not found: "+ iconPath);
                }
            }

            // ImageIcon reports a non-positive width when its image failed to load, so both a
            // missing and an unreadable image fall through to the default lookup.
            if ( icon == null || icon.getIconWidth() <= 0) {
                if (propName != null) {
                    // With a key, the fallback uses the bundled default.sets value for that key.
                    // Example: if mainFrameIcon is customized to a missing file, the value under
                    // mainFrameIcon in setsDef is tried under gif/<theme>/. Without a key, the
                    // same path is retried under the theme folder.
                    iconPath = "gif/"+ theme+"/"+setsDef.getProperty(propName);
                } else {
                    iconPath = "gif/"+theme+ "/" +iconPath;
                }
                try {
                    icon = new ImageIcon(((mainFrameClass == null)?mainFrameClass = classForName("veltevan.MainFrame"):mainFrameClass).getResource( iconPath ));
                } catch (Exception ex) {
                    if (propName != null) {
                        System.err.println("icon (" + propName + ") not found in default sets: "+ iconPath);
                    } else {
                        System.err.println("icon not found in default sets: "+ iconPath);
                    }
                }
            }
        }

        return icon;
   }


   /**
    * Looks the icon path up in the settings under propName.
    */
   public ImageIcon getImageIcon(String propName) {
       return getImageIcon(propName, null);
   }

    public String getProperty(String propName)
    {
        // Looks in lang, then langDef, then returns "no-defined", so callers never get null; since
        // lang and langDef are normally the same object, the middle step rarely changes the
        // result.
        return lang.getProperty(propName, langDef.getProperty(propName, "no-defined"));
    }

    public String getSets(String propName) {
        // Custom settings win over defaults, and a missing key yields "no-defined". Markers are
        // then expanded: "a#P#b#BR#c" becomes "a", two newlines, "b", a newline, "c".
        return sets.getProperty(propName, setsDef.getProperty(propName,"no-defined")).replaceAll("#P#","\n\n").replaceAll("#BR#","\n");
    }

    void hideWinMenuItem_actionPerformed(ActionEvent e) {
      deskMgr.hideFrame();
    }

    /**
     * Loads the help settings, then initializes the help set from the URL they name, and wires the
     * What's This and Help Topics items only if that succeeds. It always returns true, even when
     * help setup fails.
     */
    boolean initHelp() {
        // initial custom help setting
        try {
            if ( isApplet )
                customHelp.load(new URL(new URL(codebase),"/RaidHelp.ini").openStream());
            else {
                loadCustomIni(customHelp, defaultHelp, "RaidHelp.ini", null);
            }

        } catch(Exception e ){
            System.err.println("customize-help file not found, using default setting");
            // Fallback: loads the bundled RaidHelp.ini into customHelp itself.
            try {
                    customHelp.load( ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream("RaidHelp.ini") );
            }
            catch( Exception ex ) {
                ex.printStackTrace();
            }
        }
        //initial help object
        String helpsetURL = null;
        if ( isApplet ) {
            // In applet mode, the #CODEBASE# token in the configured URL is replaced with the
            // codebase string.
            helpsetURL = loadCustomHelp("helpAppletURL").replaceAll("#CODEBASE#", codebase );
        }
        else
            helpsetURL = loadCustomHelp("helpFileURL" );

        // A negative result from initialize means the help set could not be loaded; the menu items
        // are then left without help listeners.
        if (helpObj.initialize( helpsetURL ) < 0) {
            System.err.println("Initial Help failed: file "+loadCustomHelp("helpFile"));
        } else {

            //set help button
            try
            {
                if ( ( System.getProperty("os.name").toUpperCase()).equals("SUNOS") ) {
                    // on SunOS, tracking is skipped for Java 1.4.0
                    if ( !( System.getProperty("java.version").startsWith("1.4.0") ) ) {
                        whatMenuItem.addActionListener( helpObj.DisplayHelpAfterTracking( IftHelp.SECONDARY_WINDOW, null));
                    }
                }
                else {
                    whatMenuItem.addActionListener( helpObj.DisplayHelpAfterTracking( IftHelp.SECONDARY_WINDOW, null ) );
                }
            } catch(Exception e) {}
            // The help key on the root pane and the Help Topics item both open the page named by
            // helpIndexHTMLpage.
            helpObj.getHelpBroker().enableHelpKey(getRootPane(), loadCustomHelp("helpIndexHTMLpage"), null);
            helpObj.getHelpBroker().enableHelpOnButton(topicMenuItem, loadCustomHelp("helpIndexHTMLpage"), null);
        }

        return true;
    }

    /**
     * Instance field initializers run before any constructor body, so language and langType,
     * though declared later in the file, are already set here; at startup langType is 0 and the
     * English file is loaded.
     */
    public void initProperty() {

        try {
            langDef.load(((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream(language[langType]));
            setsDef.load(((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream("default.sets"));
            // lang now refers to the same object as langDef, so a later reload of langDef is
            // visible through lang as well.
            lang = langDef;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            // As in initHelp, the leading "/" resolves against the server root of the codebase in
            // applet mode; on the desktop the file is read from the working directory.
            if( isApplet )
                sets.load(new URL(new URL(codebase),"/customize.sets").openStream());
            else
                sets.load(new FileInputStream(new File("customize.sets")));
            System.out.println("customized-set file found.");
        }
        catch( Exception ex ) {
            System.out.println("customized-set file not found, use default sets.");
            // sets and setsDef become the same object, so getSets then reads only the defaults.
            sets = setsDef;
        }


        //setColor
        MainFrame.mainBackground = new Color(
           Integer.parseInt(getSets("mainBackgroundColor_R")),
           Integer.parseInt(getSets("mainBackgroundColor_G")),
           Integer.parseInt(getSets("mainBackgroundColor_B"))
        );
        MainFrame.secondBackground = new Color(
           Integer.parseInt(getSets("secondBackgroundColor_R")),
           Integer.parseInt(getSets("secondBackgroundColor_G")),
           Integer.parseInt(getSets("secondBackgroundColor_B"))
        );
        MainFrame.mainForeground = new Color(
           Integer.parseInt(getSets("mainForegroundColor_R")),
           Integer.parseInt(getSets("mainForegroundColor_G")),
           Integer.parseInt(getSets("mainForegroundColor_B"))
        );
        MainFrame.buttonColor = new Color(
           Integer.parseInt(getSets("buttonColor_R")),
           Integer.parseInt(getSets("buttonColor_G")),
           Integer.parseInt(getSets("buttonColor_B"))
        );
        MainFrame.selectedBackground = new Color(
           Integer.parseInt(getSets("SelectedBackgroundColor_R")),
           Integer.parseInt(getSets("SelectedBackgroundColor_G")),
           Integer.parseInt(getSets("SelectedBackgroundColor_B"))
        );
        MainFrame.selectedForeground = new Color(
           Integer.parseInt(getSets("SelectedForegroundColor_R")),
           Integer.parseInt(getSets("SelectedForegroundColor_G")),
           Integer.parseInt(getSets("SelectedForegroundColor_B"))
        );
        MainFrame.listSelectedForeground = new Color(
           Integer.parseInt(getSets("listSelectedForegroundColor_R")),
           Integer.parseInt(getSets("listSelectedForegroundColor_G")),
           Integer.parseInt(getSets("listSelectedForegroundColor_B"))
        );
        MainFrame.tableHeaderBackground = new Color(
           Integer.parseInt(getSets("tableHeaderBackgroundColor_R")),
           Integer.parseInt(getSets("tableHeaderBackgroundColor_G")),
           Integer.parseInt(getSets("tableHeaderBackgroundColor_B"))
        );
        MainFrame.tableHeaderForeground = new Color(
           Integer.parseInt(getSets("tableHeaderForegroundColor_R")),
           Integer.parseInt(getSets("tableHeaderForegroundColor_G")),
           Integer.parseInt(getSets("tableHeaderForegroundColor_B"))
        );
        MainFrame.tableRowBackground = new Color(
           Integer.parseInt(getSets("tableRowBackgroundColor_R")),
           Integer.parseInt(getSets("tableRowBackgroundColor_G")),
           Integer.parseInt(getSets("tableRowBackgroundColor_B"))
        );
        MainFrame.tableRowForeground = new Color(
           Integer.parseInt(getSets("tableRowForegroundColor_R")),
           Integer.parseInt(getSets("tableRowForegroundColor_G")),
           Integer.parseInt(getSets("tableRowForegroundColor_B"))
        );
      MainFrame.titleBackground = new Color(
          Integer.parseInt(getSets("titleBackgroundColor_R")),
          Integer.parseInt(getSets("titleBackgroundColor_G")),
          Integer.parseInt(getSets("titleBackgroundColor_B"))
      );
      MainFrame.titleForeground = new Color(
          Integer.parseInt(getSets("titleForegroundColor_R")),
          Integer.parseInt(getSets("titleForegroundColor_G")),
          Integer.parseInt(getSets("titleForegroundColor_B"))
      );
      MainFrame.frontViewBackground = new Color(
          Integer.parseInt(getSets("frontViewBackgroundColor_R")),
          Integer.parseInt(getSets("frontViewBackgroundColor_G")),
          Integer.parseInt(getSets("frontViewBackgroundColor_B"))
      );

        chkLdOp = new LdOpSetting();


        //class version info
        System.out.println(System.getProperty("java.version"));
        System.out.println(System.getProperty("os.name")+" "+System.getProperty("os.arch")+" "
			   +System.getProperty("os.version"));
        System.out.println("RAIDWatch "+getSets("mainVer")+"."+getSets("subVer"));


    }

    /**
     * Created at the end of initProperty, after the colours are set.
     */
    public LdOpSetting chkLdOp;

    void initVdsMenuItem_actionPerformed(ActionEvent e) {
        // Uses the VdsMainFrameUserLoginDialogTitle text and the four-argument LoginDialog
        // constructor.
        new LoginDialog(this,
                        getProperty("VdsMainFrameUserLoginDialogTitle"),
                        true,
                        true);
    }

    void jbInit() throws Exception {
        // The frame is first sized to the whole screen and then maximized; the background label
        // below takes its bounds from this size.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        this.setSize(screenSize);

        this.setTitle(getSets("productName"));
        this.setIconImage(getImageIcon("mainFrameIcon").getImage());

        // Enabling window events makes processWindowEvent receive the closing event even though no
        // WindowListener is registered.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setJMenuBar(sysMenuBar);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);


        sysMenu.setText(getProperty("menuSystem"));
        extMenuItem.setText(getProperty("menuSysExit"));
        openHostMenuItem.setText(getProperty("menuSysOpenHost"));
        initVdsMenuItem.setText(getProperty("initVdsMenuItem"));
        openHostMenuItem.addActionListener(new DesktopFrame_openHostMenuItem_actionAdapter(this));
        extMenuItem.addActionListener(new DesktopFrame_extMenuItem_actionAdapter(this));
        initVdsMenuItem.addActionListener(new DesktopFrame_initVdsMenuItem_actionAdapter(this));
        sysMenu.add(openHostMenuItem);
        // The VDS login item appears only on the desktop and only when supportVds is exactly
        // "true".
        if( getSets("supportVds").equals("true") && !isApplet) {
        sysMenu.add(initVdsMenuItem);
        }
        sysMenu.addSeparator();
        sysMenu.add(extMenuItem);

        winMenu.setText(getProperty("menuWindow"));
        nextWinMenuItem.setText(getProperty("menuWinNext"));
        nextWinMenuItem.addActionListener(new DesktopFrame_nextWinMenuItem_actionAdapter(this));
        tileWinMenuItem.setText(getProperty("menuWinTile"));
        tileWinMenuItem.addActionListener(new DesktopFrame_tileWinMenuItem_actionAdapter(this));
        casWinMenuItem.setText(getProperty("menuWinCascade"));
        casWinMenuItem.addActionListener(new DesktopFrame_casWinMenuItem_actionAdapter(this));
        hideWinMenuItem.setText(getProperty("menuWinHide"));
        hideWinMenuItem.addActionListener(new DesktopFrame_hideWinMenuItem_actionAdapter(this));
        closeWinMenuItem.setText(getProperty("menuWinClose"));
        closeWinMenuItem.addActionListener(new DesktopFrame_closeWinMenuItem_actionAdapter(this));
        winMenu.add(nextWinMenuItem);
        winMenu.add(tileWinMenuItem);
        winMenu.add(casWinMenuItem);
        winMenu.add(hideWinMenuItem);
        winMenu.add(closeWinMenuItem);
        winMenu.addSeparator();

        langMenu.setText(getProperty("languageMenu"));
        langChineseMenuItem.setText(getProperty("chineseMenuItem"));
        langEnglishMenuItem.setText(getProperty("englishMenuItem"));
        langJapanMenuItem.setText(getProperty("japanMenuItem"));
        langMenu.add(langEnglishMenuItem);
        langMenu.add(langJapanMenuItem);
        // Each language listener passes its index constant to setLanguage, which loads the
        // matching entry of the language array.
        langEnglishMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesktopFrame.this.setLanguage(ENGLISH_LANG);
            }
        });
        langChineseMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesktopFrame.this.setLanguage(CHINESE_LANG);
            }
        });
        langJapanMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesktopFrame.this.setLanguage(JAPAN_LANG);
            }
        });

        aboutMenuItem.addActionListener(new DesktopFrame_aboutMenuItem_actionAdapter(this));
        topicMenuItem.addActionListener(new DesktopFrame_topicMenuItem_actionAdapter(this));
        helpMenu.setText(getProperty("menuHelp"));
        aboutMenuItem.setText(getProperty("menuAbout"));
        whatMenuItem.setText(getProperty("menuWhat"));
        topicMenuItem.setText(getProperty("memuHelpTopic"));
        helpMenu.add(aboutMenuItem);
        // What's This and Help Topics are offered only outside applet mode; About is always shown.
        if (!isApplet) {
            helpMenu.add(whatMenuItem);
            helpMenu.add(topicMenuItem);
        }

        sysMenuBar.add(sysMenu);
        // The settings key is read exactly as spelled here, so the settings file must use the same
        // spelling.
        if(getSets("supprotMultiLanguage").equals("true")) {
            sysMenuBar.add(langMenu);
        }
        sysMenuBar.add(winMenu);
        sysMenuBar.add(helpMenu);

        //set the desktop background
        JLabel back = new JLabel(getImageIcon("desktopbackground"));
        back.setBounds(0,0,getSize().width,getSize().height);
        deskPane.add(back,new Integer(Integer.MIN_VALUE));
        deskPane.setBackground(Color.WHITE);
        this.setBackground(Color.WHITE);
    }

    /**
     * Reads only customHelp, guarding against null, and returns defaultStr when the key is absent.
     */
    public String loadCustomHelp(String strKey, String defaultStr) {
        String str = null;

        if (customHelp != null)
            str = customHelp.getProperty(strKey);

        if (str == null)
            str = defaultStr;

        return str;
    }

    /**
     * Returns the custom value, otherwise the bundled default, and null if neither table has the
     * key.
     */
    public String loadCustomHelp(String strKey) {
        String str = null;

        str = customHelp.getProperty(strKey, defaultHelp.getProperty(strKey));

        return str;
    }

    /**
     * Loads the file from the working directory into customObj and the bundled resource of the
     * same name into defaultObj, using charset when it is given. If that fails, the bundled
     * resource is copied into the working directory and then loaded into defaultObj. If the
     * bundled resource is also unreadable, the process exits with status -1.
     */
    void loadCustomIni( UnicodeProperties customObj, UnicodeProperties defaultObj, String filename, String charset )
    {
        try {

            if ( charset != null ) {
                customObj.load( new FileInputStream( filename ), charset );
                defaultObj.load( ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream( filename ), charset );
            }
            else {
                customObj.load( new FileInputStream( filename ) );
                defaultObj.load( ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream( filename ) );
            }
        }
        catch( Exception e ){
            System.out.println(filename + " not found, using default setting");
            try {
                InputStream  in = ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream( filename );

                // available() is used as the resource's total size, and the copy is written with a
                // single read and write.
                byte[] b = new byte[  in.available() ];
                in.read( b );
                in.close();

                FileOutputStream file = new FileOutputStream( filename );
                file.write( b );
                file.flush();
                file.close();

                if ( charset != null ) {
                    defaultObj.load( ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream( filename ), charset );
                    customObj = defaultObj;
                }
                else {
                    defaultObj.load( ((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream( filename ) );
                    customObj = defaultObj;
                }

            }
            catch( Exception ex ) {
                System.err.println( "Default "+ filename + " not found!");
                System.exit(-1);
            }
        }
    }

    void nextWinMenuItem_actionPerformed(ActionEvent e) {
        deskMgr.showNextFrame();
    }

    void openHostMenuItem_actionPerformed(ActionEvent e) {
        // The applet form passes codebase to the dialog; the desktop form uses the three-argument
        // constructor, as the constructors do.
        if(isApplet) {
            new LoginDialog(this,
                            getProperty("mainFrameUserLoginDialogTitle2").
                            replaceAll("#RAIDWATCH#", getSets("productName")),
                            true,codebase);
        } else {
            new LoginDialog(this,
                            getProperty("mainFrameUserLoginDialogTitle2").
                            replaceAll("#RAIDWATCH#", getSets("productName")),
                            true);
        }
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so that registered listeners still see the event; closing the
        // window then ends the whole process.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    public void removeWinMenu(JInternalFrame f) {
        // remove returns null for a frame that was never added, in which case nothing happens; the
        // frame stays in allFrames.
        JMenuItem item = (JMenuItem)frameMenu.remove(f);
        if (item != null )
            winMenu.remove(item);
    }

    public void setHelpId(Component component, String targetId) {
        // targetId is a key into the help settings, not a help ID itself; nothing is set when the
        // help set failed to load.
        if(helpObj.isLoadSucceeded())
            helpObj.setHelpIDString(component,loadCustomHelp(targetId));
    }

    public void setLanguage(int type) {
        // langType is stored before the load, so it keeps the new value even if loading fails; an
        // index outside 0 to 2 throws inside the try and is only printed.
        langType = type;

        try {
            langDef.load(((desktopFrameClass == null)?desktopFrameClass = classForName("veltevan.DesktopFrame"):desktopFrameClass).getResourceAsStream(language[langType]));
            System.out.println("set to:"+ language[langType]);
            lang = langDef;
            this.setText();
            // Each registered frame re-reads its text from the reloaded table and is repainted.
            Iterator i = allFrames.iterator();
            while(i.hasNext()) {
                Object c = i.next();
                ((SetTextCall)c).setText();
                ((Component)c).repaint();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        // The look and feel is refreshed on this frame and its menu bar at once, while each
        // internal frame is refreshed in its own task queued for later on the event thread.
        SwingUtilities.updateComponentTreeUI(this);
        SwingUtilities.updateComponentTreeUI(sysMenuBar);
        for( int i =0 ; i < allFrames.size() ; i++)
        {
            final JInternalFrame f = (JInternalFrame)allFrames.get(i);
            SwingUtilities.invokeLater(
                new FrameUpdate(f) {
                    public void run() {
                        SwingUtilities.updateComponentTreeUI(frame);
                    }
                }
            );
        }
    }

    /**
     * Index into language for the current table; 0 at startup, changed only by setLanguage.
     */
    int langType = 0;

    /**
     * Bundled language file names, in the same order as the ENGLISH_LANG, JAPAN_LANG and
     * CHINESE_LANG indexes.
     */
    String[] language = {"raidwatch.en.lang" , "raidwatch.jp.lang" , "raidwatch.tw.lang"};

    /**
     * Re-reads every menu label and the title from the current tables, then forwards the call to
     * both event option objects.
     */
    public void setText() {
        this.setTitle(getSets("productName"));
        sysMenu.setText(getProperty("menuSystem"));
        extMenuItem.setText(getProperty("menuSysExit"));
        openHostMenuItem.setText(getProperty("menuSysOpenHost"));
        initVdsMenuItem.setText(getProperty("initVdsMenuItem"));
        winMenu.setText(getProperty("menuWindow"));
        nextWinMenuItem.setText(getProperty("menuWinNext"));
        tileWinMenuItem.setText(getProperty("menuWinTile"));
        casWinMenuItem.setText(getProperty("menuWinCascade"));
        hideWinMenuItem.setText(getProperty("menuWinHide"));
        closeWinMenuItem.setText(getProperty("menuWinClose"));
        langMenu.setText(getProperty("languageMenu"));
        langChineseMenuItem.setText(getProperty("chineseMenuItem"));
        langEnglishMenuItem.setText(getProperty("englishMenuItem"));
        langJapanMenuItem.setText(getProperty("japanMenuItem"));
        helpMenu.setText(getProperty("menuHelp"));
        aboutMenuItem.setText(getProperty("menuAbout"));
        whatMenuItem.setText(getProperty("menuWhat"));
        topicMenuItem.setText(getProperty("memuHelpTopic"));
        evtOp.setText();
        vdsEvtOp.setText();
    }

    void tileWinMenuItem_actionPerformed(ActionEvent e) {
      deskMgr.tileFrame();
    }


    /**
     * Left empty; Help Topics is served by the listener that initHelp installs with
     * enableHelpOnButton.
     */
    void topicMenuItem_actionPerformed(ActionEvent e) {

    }
}


/**
 * Each adapter below holds the frame and forwards actionPerformed to one of its package-private
 * menu handlers.
 */
class DesktopFrame_openHostMenuItem_actionAdapter implements java.awt.event.ActionListener {
   DesktopFrame adaptee;

   DesktopFrame_openHostMenuItem_actionAdapter(DesktopFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.openHostMenuItem_actionPerformed(e);
   }
}

class DesktopFrame_extMenuItem_actionAdapter implements java.awt.event.ActionListener {
   DesktopFrame adaptee;

   DesktopFrame_extMenuItem_actionAdapter(DesktopFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.extMenuItem_actionPerformed(e);
   }
}

class DesktopFrame_initVdsMenuItem_actionAdapter implements java.awt.event.ActionListener {
   DesktopFrame adaptee;

   DesktopFrame_initVdsMenuItem_actionAdapter(DesktopFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.initVdsMenuItem_actionPerformed(e);
   }
}

class DesktopFrame_aboutMenuItem_actionAdapter implements java.awt.event.ActionListener {
   DesktopFrame adaptee;

   DesktopFrame_aboutMenuItem_actionAdapter(DesktopFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.aboutMenuItem_actionPerformed(e);
   }
}

/**
 * The handler it calls does nothing.
 */
class DesktopFrame_topicMenuItem_actionAdapter implements java.awt.event.ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_topicMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.topicMenuItem_actionPerformed(e);
    }
}

class DesktopFrame_nextWinMenuItem_actionAdapter implements java.awt.event.ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_nextWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.nextWinMenuItem_actionPerformed(e);
    }
}

class DesktopFrame_tileWinMenuItem_actionAdapter implements java.awt.event.ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_tileWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.tileWinMenuItem_actionPerformed(e);
    }
}

class DesktopFrame_hideWinMenuItem_actionAdapter implements java.awt.event.ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_hideWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.hideWinMenuItem_actionPerformed(e);
    }
}

class DesktopFrame_closeWinMenuItem_actionAdapter implements java.awt.event.ActionListener {
    DesktopFrame adaptee;

    DesktopFrame_closeWinMenuItem_actionAdapter(DesktopFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      // Calls closeWinMenuItem1_actionPerformed, which closes every frame through the desktop
      // manager.
      adaptee.closeWinMenuItem1_actionPerformed(e);
    }
}

class DesktopFrame_casWinMenuItem_actionAdapter implements java.awt.event.ActionListener {
   DesktopFrame adaptee;

   DesktopFrame_casWinMenuItem_actionAdapter(DesktopFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      // Cascades the internal frames through the desktop manager.
      adaptee.casWinMenuItem_actionPerformed(e);
   }
}
