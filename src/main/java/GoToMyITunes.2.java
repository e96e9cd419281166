import iTunes.def.IITPlaylist;
import iTunes.def.IITTrack;
import iTunes.def.InvalidControllerType;
import iTunes.def.JController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class GoToMyITunes extends JFrame implements LibraryPanelListener,
                MouseListener, MouseMotionListener {

        /**
         * Holds "?" until the constructor replaces it with the controller's version string, which
         * may be null.
         */
        public static String version = "?";
        /**
         * OS and user details are read once when the class loads and reused in the log and in
         * systemInfo.
         */
        public static final String osName = System.getProperty("os.name");
        public static final String osArch = System.getProperty("os.arch");
        public static final String osVersion = System.getProperty("os.version");
        public static final String userName = System.getProperty("user.name");
        public static MyLogger logger = null;
        private ImageIcon iconlSplash = null;
        private ImageIcon iconSplash = null;
        public ImageIcon iconITunes = null;
        private JMenuItem miniModeMenu = null;
        private JMenuItem viewITunesMenu = null;
        private JMenuItem openLibraryFolderMenu = null;
        private JMenuItem viewLibrariesUsedMenu = null;
        private JMenuItem showAllLogsMenu = null;
        private JMenuItem removeAllLogsMenu = null;
        private JMenuItem renameLibraryMenu = null;
        private JMenuItem removeLibraryMenu = null;
        private JPanel toolBarPanel = null;
        private JPanel topStatusPanel = null;
        private JTextField userTitleField = null;
        private JMenuBar menuBar = null;
        private JButton switchButton = null;
        private JButton newLibraryButton = null;
        /**
         * Shared and static. It stays null if JController throws InvalidControllerType, because
         * that exception is only printed.
         */
        public static JController controllerForiTunes = null;
        private boolean isFullScreen = false;
        private boolean needITunes = false;
        /**
         * These static flags are read by the constructor, so they must be set before a
         * GoToMyITunes is created. autoClean picks the log file name; silent, list and library
         * decide whether the window is shown.
         */
        public static boolean autoClean = false;
        public static boolean silent = false;
        public static boolean list = false;
        public static boolean library = false;
        /**
         * Read only when library is true. It is the path passed to startITunesSwitcher in that
         * mode.
         */
        public static String libraryPath = null;
        private boolean initiallyVisible = false;
        /**
         * Chooses between the 30-day trial clock and the activation check in the constructor.
         */
        public static boolean allowTrial = false;
        private boolean undecorated = false;
        /**
         * -1 means there is no stored position. Both this field and window_y must differ from -1
         * before setLocation is used.
         */
        private int window_x = -1;

        /**
         * Sends the window-close event to the owning frame's windowClosing with a null event. Any
         * code in windowClosing must therefore accept a null argument.
         */
        class DupeWindowAdapter extends WindowAdapter {
                GoToMyITunes adaptee;

                DupeWindowAdapter(GoToMyITunes _a) {
                        adaptee = _a;
                }

                public void windowClosing(WindowEvent ev) {
                        adaptee.windowClosing(null);
                }

        }

        private int window_y = -1;
        private static int zipCompressionLevel = 1;
        private static int zipCompressionLevelSelected = -1;
        private static int playlistSelection = -1;
        private static IITPlaylist playlistSelected = null;
        private static IITTrack[] playlistSelectedTracks = null;
        private static boolean askBeforeReceive = false;
        private static boolean replaceFile = true;
        private static boolean showTransferredFileFolder = true;
        private static boolean useFtpProxy = false;
        private static boolean useMulticastServer = false;
        public ArrayList addresses = new ArrayList();
        private static ArrayList libraryPanels = new ArrayList();
        private String currentLibraryName = null;
        private int libraryPanelCount = 0;
        private int libraryPanelHeight = 68;
        private int libraryPanelPad = 80;
        private int libraryPanelPadShort = 50;
        private String localAddress = null;
        public boolean keepOriginalLibraryUpdated = false;
        public long fileLimit = 0;
        private long trackSpaceUsedCount = 0;
        public boolean useFileLimit = false;
        public boolean showDemo = true;
        private StatusDialog statusDialogCurrent = null;
        private boolean ftpContinuous = true;
        private boolean stoppedTransfer = false;
        public boolean includeMemory = true;
        public boolean wasITunesRunning = false;
        public static boolean trialExpired = false;
        public String libraryXMLPath = null;
        public String libraryITLPath = null;
        private String defaultLibraryDescription = null;
        private String defaultLibraryITLPath = null;
        public String systemInfo = null;
        private static String[] itlNames = null;
        private static String[] itlDescriptions = null;
        private static String[] itlNamesSaved = null;
        private static String[] itlDescriptionsSaved = null;
        private static int itlListSelection = -1;
        private JComboBox itlList = null;
        public static StatusDialog statusDialog = null;
        private static int sendShiftCount = 80;
        private JLabel headingLabel = null;
        private JButton expandStatusButton = null;
        private JButton collapseStatusButton = null;
        private JPanel middleButtonPanel = null;
        private JPanel itlPanel = null;
        private JPanel solPanel = null;
        private JButton solButton = null;
        private JButton switchItlButton = null;
        private JButton defaultItlButton = null;
        private JButton shortCutButton = null;
        private JButton removeItlButton = null;
        private JButton renameCurrentLibraryButton = null;
        private JButton deleteItlButton = null;
        private JCheckBox iTunesFullscreenCheckbox = null;
        private JLabel solStatus = null;

        private JMenu editMenu = null;
        private JMenu helpMenu = null;

        private JLabel itlHeadingLabel = null;
        private boolean miniMode = false;

        private boolean askLibraryScan = false;
        public boolean iTunesFullScreen = false;

        private boolean findLibrariesCancelled = false;
        private boolean scanning = false;

        /**
         * Builds the menus and toolbar, connects to iTunes, and then either shows the interactive
         * window or carries out the command-line mode chosen by the static flags. A null argument
         * also brings up the splash screen first.
         */
        public GoToMyITunes(String arg) {
                super("Library Switcher");
                // Closing the window does nothing by itself. DupeWindowAdapter sends it to
                // windowClosing, the same path the File > Exit item uses.
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                // setUndecorated must run before the frame becomes displayable, because Swing
                // throws IllegalComponentStateException after that. That is why it happens here,
                // before any pack or show.
                if (undecorated) {
                        setUndecorated(true);
                }
                this.getContentPane().setLayout(new BorderLayout());
                setResizable(false);
                addMouseListener(this);
                addMouseMotionListener(this);
                addWindowListener(new DupeWindowAdapter(this));

                iconlSplash = new ImageIcon("images/libraryswitcher_256.png");
                iconSplash = new ImageIcon("images/libraryswitcher_32.png");
                this.setIconImage(iconSplash.getImage());

                // Shown before iTunes is contacted so the user sees progress. iconITunes is still
                // null at this point.
                statusDialog = StatusDialog
                                .showStatusDialog(
                                                this,
                                                "Library Switcher Initialization",
                                                "One moment please...&nbsp;&nbsp;Checking your iTunes access...",
                                                iconITunes, true);

                try {
                        // This is read before the controller is created, so the flag records
                        // whether iTunes was already running when this program started.
                        wasITunesRunning = Tools.isITunesRunning();
                        controllerForiTunes = new JController("itunes");
                        controllerForiTunes.minimizeiTunes(true);
                } catch (InvalidControllerType ex2) {
                        ex2.printStackTrace();
                }

                MemoryMonitor monitor = new MemoryMonitor(false, 1000, 10000);
                monitor.start();

                // The logger must exist before the first logger.info call below. Auto-clean runs
                // write to their own log file, separate from Results.log.
                if (!autoClean) {
                        logger = Tools.createAppendingLogger("Results.log",
                                        "Results.log");
                }
                else {
                        logger = Tools.createAppendingLogger(
                                        "AutoCleanResults.log",
                                        "AutoCleanResults.log");
                }

                logger.info("User is " + GoToMyITunes.userName);
                // The version may be null. The null branch below logs a warning, and in that case
                // systemInfo contains the text "null", because StringBuffer appends null strings
                // that way.
                version = controllerForiTunes.getVersion();
                StringBuffer sb = new StringBuffer();
                sb.append("User is ");
                sb.append(userName);
                sb.append(", iTunes version is ");
                sb.append(version);
                sb.append(", OS is ");
                sb.append(osName);
                sb.append(" ");
                sb.append(osVersion);
                sb.append("  ");
                sb.append(osArch);
                systemInfo = sb.toString();
                if (version != null) {
                        logger.info("iTunes " + version,
                                        includeMemory);
                }
                else {
                        logger.info("iTunes version is UNKNOWN!  iTunes error - check your iTunes installation!\n-->Make sure that you have the most recent version of iTunes installed!",
                                        includeMemory);
                }

                logger.info("User is " + GoToMyITunes.userName, includeMemory);
                libraryXMLPath = controllerForiTunes.getLibraryXMLPath();
                if (libraryXMLPath != null) {
                        logger.info("iTunes library XML path: "
                                        + libraryXMLPath, includeMemory);
                        // The ITL path is the XML path without its extension, as returned by
                        // getFullFilenameNoExt, plus ".itl". It is then passed through
                        // checkForOldLibraryNames in case the older library file name is missing.
                        libraryITLPath = Tools.getFullFilenameNoExt(
                                        libraryXMLPath) + ".itl";
                        if (libraryITLPath != null) {
                                libraryITLPath = checkForOldLibraryNames(libraryITLPath);
                                logger.info("iTunes library ITL path: "
                                                + libraryITLPath,
                                                includeMemory);
                                if (defaultLibraryITLPath == null) {
                                        // The default description is the last directory of the XML
                                        // path, and the default ITL path is the derived path
                                        // above.
                                        defaultLibraryDescription = Tools
                                                        .getLastDirectory(libraryXMLPath);
                                        defaultLibraryITLPath = libraryITLPath;
                                }

                        }

                }
                else {
                        logger.info("iTunes library XML path is UNKNOWN!  iTunes error - check your iTunes installation!\n-->Make sure that you have the most recent version of iTunes installed!",
                                        includeMemory);
                }
                // Preferences are loaded after the library paths are derived and before the window
                // position, miniMode and askLibraryScan fields are read below.
                loadPreferences();

                menuBar = new JMenuBar();

                // ---- begin "File" menu
                JMenu fileMenu = new JMenu("File");

                JMenuItem exitApp = new JMenuItem("Exit");
                exitApp.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                                // Exit follows the same windowClosing path as the window's close
                                // button.
                                windowClosing(null);
                        }
                });

                fileMenu.add(exitApp);
                menuBar.add(fileMenu);

                // ---- end "File" menu
                // ---- begin "Edit" menu
                editMenu = new JMenu("Edit");

                renameLibraryMenu = new JMenuItem("Rename library...");
                renameLibraryMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
                renameLibraryMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                renameCurrentLibrary();
                        }
                });
                // Starts disabled and stays that way through construction.
                renameLibraryMenu.setEnabled(false);
                editMenu.add(renameLibraryMenu);
                
                editMenu.addSeparator();
                
                removeLibraryMenu = new JMenuItem("Remove a library...");
                removeLibraryMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK));
                removeLibraryMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                removeLibrary();
                        }
                });
                // Starts disabled and stays that way through construction.
                removeLibraryMenu.setEnabled(false);
                editMenu.add(removeLibraryMenu);

                // ---- end "Edit" menu
                // ---- begin "View" menu
                JMenu viewMenu = new JMenu("View");
                menuBar.add(viewMenu);

                miniModeMenu = new JMenuItem("Enter Mini mode...");
                miniModeMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK));
                miniModeMenu.setEnabled(true);
                miniModeMenu.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                                // The same menu item toggles mini mode on and off, depending on
                                // the current miniMode flag.
                                if (!miniMode) {
                                        enterMiniMode(true);
                                } else {
                                        enterMiniMode(false);
                                }
                        }
                });
                viewMenu.add(miniModeMenu);
                
                viewMenu.addSeparator();
                
                viewITunesMenu = new JMenuItem("View iTunes...");
                viewITunesMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
                viewITunesMenu.setEnabled(true);
                viewITunesMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                // Any exception while checking for or starting iTunes is
                                // swallowed, so a failure here gives the user no message.
                                try {

                                        if (Tools.isITunesRunning()) {
                                                showITunes();
                                        }
                                        else {
                                                startITunes();
                                        }

                                } catch (Exception ex2) {
                                }
                        }
                });

                openLibraryFolderMenu = new JMenuItem(
                                "Open iTunes Music Library Folder...");
                openLibraryFolderMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
                openLibraryFolderMenu.setEnabled(true);
                openLibraryFolderMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                showLibraryFolderOnThread();
                        }
                });

                viewMenu.add(openLibraryFolderMenu);
                
                viewMenu.addSeparator();

                viewLibrariesUsedMenu = new JMenuItem(
                                "View list of libraries used...");
                viewLibrariesUsedMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK));
                viewLibrariesUsedMenu.setEnabled(true);
                viewLibrariesUsedMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                showLibraryList();
                        }
                });

                viewMenu.add(viewLibrariesUsedMenu);

                // view logs
                viewMenu.addSeparator();
                showAllLogsMenu = new JMenuItem("View Logs...");
                showAllLogsMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK));
                showAllLogsMenu.setEnabled(true);
                showAllLogsMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                showAllLogs();
                        }
                });
                viewMenu.add(showAllLogsMenu);
                removeAllLogsMenu = new JMenuItem("Remove All Logs...");
                removeAllLogsMenu.setAccelerator(KeyStroke.getKeyStroke(
                                KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK));
                removeAllLogsMenu.setEnabled(true);
                removeAllLogsMenu.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                removeAllLogs();
                        }
                });
                viewMenu.add(removeAllLogsMenu);
                // ---- end "View" menu
                helpMenu = new JMenu("Help");

                JMenuItem activate = new JMenuItem("Activate...");
                activate.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent e) {
                                trial(true);
                        }
                });

                JMenuItem comments = new JMenuItem(
                                "Submit a comment...");
                HelpDialog.addHelpListener(this, comments,
                                "http://softwarevendor.example/html/library_switcher_comments.html", false);
                JMenuItem problem = new JMenuItem(
                                "Submit a problem report...");
                HelpDialog
                                .addHelpListener(this, problem,
                                                "http://softwarevendor.example/html/library_switcher_problem_repor.html", false);
                JMenuItem update = new JMenuItem(
                                "Check for updates...");
                HelpDialog.addHelpListener(this, update,
                                "http://softwarevendor.example/html/library_switcher_check_for_upd.html?version=3.0", false);

                JMenuItem tutorial = new JMenuItem("Tutorial...");
                tutorial.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent arg0) {
                                showTutorial();
                        }
                });

                JMenuItem help = new JMenuItem(
                                "Library Switcher Help...");
                HelpDialog.addHelpListener(this, help,
                                "http://www.softwarevendor.example/html/library_switcher_help.html", false);

                JMenuItem website = new JMenuItem("Web Site...");
                HelpDialog.addHelpListener(this, website,
                                "http://www.softwarevendor.example", true);
                JMenuItem download = new JMenuItem(
                                "Download iTunes...");
                HelpDialog.addHelpListener(this, download,
                                "http://www.apple.com/itunes", true);
                
                JMenuItem openITunesMusicStoreHomePage = new JMenuItem("iTunes Music Store Home Page...");
                openITunesMusicStoreHomePage.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent arg0) {
                                gotoMusicStoreHomePageOnThread();
                        }
                });

                JMenuItem buy = null;
                buy = new JMenuItem(
                                "Buy Library Switcher for iTunes...");
                HelpDialog.addHelpListenerUsingIE(buy, "http://www.softwarevendor.example/html/product_catalog.html");

                JMenuItem trialPay = null;
                trialPay = new JMenuItem(
                                "Get Library Switcher for FREE!");
                trialPay.addActionListener(new ActionListener() {
                        
                        public void actionPerformed(ActionEvent arg0) {
                                showTrialPay();
                        }
                });
                
                JMenuItem about = new JMenuItem(
                                "About Library Switcher for iTunes...");
                about.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent arg1) {
                                showAboutInfo();
                        }
                });

                helpMenu.add(help);
                helpMenu.addSeparator();
                helpMenu.add(tutorial);
                helpMenu.addSeparator();
                helpMenu.add(comments);
                helpMenu.add(problem);
                helpMenu.addSeparator();
                helpMenu.add(update);
                helpMenu.addSeparator();
                helpMenu.add(download);
                helpMenu.addSeparator();
                helpMenu.add(website);
                menuBar.add(helpMenu);

                this.setJMenuBar(menuBar);

                JPanel rootPanel = new JPanel(new BorderLayout());
                if (undecorated) {
                        rootPanel.setOpaque(true);
                        rootPanel.setBorder(Borders.roundLineBorder);
                }

                FontMetrics metrics = rootPanel.getFontMetrics(rootPanel
                                .getFont());
                int height = metrics.getHeight();
                int width = metrics.getMaxAdvance();

                JPanel loweredPanel = new JPanel(new BorderLayout());
                loweredPanel.setBorder(Borders.loweredBorder);

                toolBarPanel = new JPanel(new BorderLayout());
                toolBarPanel.setBorder(Borders.emptyNoPaddedBorder);
                tbAddButtons(toolBarPanel);

                topStatusPanel = new JPanel(new BorderLayout());
                JPanel solStatusPanel = new JPanel(new BorderLayout());
                solStatusPanel.add(new JLabel("<html><b>Home page title:&nbsp;&nbsp;</b></html>"));
                // Starts out holding the frame title, "Library Switcher", and is 60 columns wide.
                userTitleField = new JTextField(getTitle(), 60);

                solStatusPanel.add(userTitleField);
                this.getContentPane().add(toolBarPanel, BorderLayout.CENTER);

                Dimension screenSize = Tools.getScreenSize();
                // The frame has a fixed 620x300 size because resizing is turned off above.
                setSize(new Dimension(620, 300));

                Tools.centerFrameOnScreen(this);

                // trial or activation code
                if (allowTrial) {
                        TrialClock.setDays(30);
                        trial();
                }
                else {
                        TrialClock.setDays(Integer.MAX_VALUE);
                        TrialDialog.checkActivation();
                        if (!TrialDialog.isActivated()) {
                                TrialDialog
                                                .trial(this,
                                                                "Library Switcher for iTunes",
                                                                "gotomyitunes.jar",
                                                                iconlSplash,
                                                                true);
                        }
                }

                // The purchase and activation items appear only while the program is not
                // activated. "About" is always added last, so it stays at the bottom of the Help
                // menu.
                if (!TrialDialog.isActivated()) {
                        helpMenu.addSeparator();
                        helpMenu.add(trialPay);
                        helpMenu.addSeparator();
                        helpMenu.add(activate);
                        helpMenu.add(buy);
                        helpMenu.addSeparator();
                }
                helpMenu.add(about);

                boolean doSplash = true;

                // if we have not done anything stuff for start up then
                // put up splash screen
                boolean exit = false;
                // The splash screen appears only when no argument is given. A true result from
                // splash() ends the program before the tray, window position and library search
                // are set up.
                if (arg == null) {
                        exit = splash();
                }

                // exit if request option with splash screen cancel
                if (exit) {
                        System.exit(0);
                }

                if (isFullScreen) {
                        enterFullScreen();
                }

                initSystemTray();

                // A saved position is used only when both coordinates differ from -1. Otherwise
                // the frame is centred.
                if (window_x != -1 && window_y != -1) {
                        setLocation(new Point(window_x, window_y));
                }
                else {
                        Tools.centerFrameOnScreen(this, 200);
                }

                // check command line options
                if (!silent && !list && !library) {
                        showDemo = true;
                }
                else {
                        showDemo = false;
                }

                if (showDemo) {
                        if (!doSplash) {
                                savePreferences();
                        }
                        else {
                                // The startup status dialog is closed only in interactive mode. In
                                // command-line modes it stays open past this point.
                                statusDialog.dispose();
                                statusDialog = null;
                        }

                }

                if (libraryXMLPath != null) {
                        // This derives the ITL path from the XML path in the same way as above. It
                        // is shown as the status text, and the ITL list is refreshed on its own
                        // thread so the constructor does not wait for it.
                        String path = Tools.getFullFilenameNoExt(libraryXMLPath) + ".itl";
                        if (path != null) {
                                path = checkForOldLibraryNames(path);
                                setStatus(path);
                                RefreshItlListInitThread refresh = new RefreshItlListInitThread(
                                                this);
                                refresh.start();
                        }
                        setStatus2(libraryXMLPath);
                }

                if (showDemo) {
                        if (miniMode) {
                                enterMiniMode(true);
                        }

                        if (askLibraryScan) {
                                solAskOnThread();
                        }

                }
                else {
                        if (list || library) {
                                // Builds the prompt title. Descriptions are counted only in list
                                // mode. For example, three descriptions give "Please select -
                                // iTunes Music Libraries (3)", and with none the count is left
                                // out.
                                StringBuffer message = new StringBuffer();
                                int listCount = 0;
                                int descriptionCount = 0;
                                if (list) {
                                        if (itlNames != null) {
                                                listCount = itlNames.length;
                                        }
                                        if (itlDescriptions != null) {
                                                descriptionCount = itlDescriptions.length;
                                        }
                                }
                                message.append("Please select - ");
                                if (descriptionCount == 0) {
                                        message.append("iTunes Music Libraries");
                                }
                                else if (descriptionCount >= 1) {
                                        message
                                                        .append("iTunes Music Libraries (");
                                        message.append(descriptionCount);
                                        message.append(")");
                                }

                                // List mode without library: the user picks from the saved ITL
                                // names. If there are none, the program shows an error and exits.
                                if (!library) {
                                        if (itlNames != null
                                                        && itlNames.length > 0) {
                                                // The list gets one extra leading entry for "exit".
                                                // With two known libraries, list2 holds three items:
                                                // index 0 is the exit entry and indexes 1 and 2 map
                                                // to itlNames[0] and itlNames[1].
                                                String[] list2 = new String[itlNames.length + 1];
                                                list2[0] = "[No Selection - exit]";
                                                for (int i = 1; i < list2.length; i++) {
                                                        list2[i] = itlNames[i - 1];
                                                }
                                                int selection = Tools
                                                                .displayLongMessage(
                                                                                this,
                                                                                list2,
                                                                                message
                                                                                                .toString(),
                                                                                list2.length);
                                                // Any result not above 0 means no library was
                                                // chosen. Otherwise it is shifted down by one to
                                                // undo the extra leading entry. For example, a
                                                // selection of 2 switches to itlNames[1].
                                                if (selection > 0) {
                                                        // entry 0 is the "no selection" item
                                                        selection--;
                                                        startITunesSwitcher(itlNames[selection]);
                                                }
                                                else {
                                                        Tools
                                                                        .displayErrorMessage(this,
                                                                                        "You did not select a library to switch to so Library Switcher is exiting!",
                                                                                        "Exit Library Switcher");
                                                        this.exitApp();
                                                }
                                        }
                                        else {
                                                Tools
                                                                .displayErrorMessage(
                                                                                this,
                                                                                "You currently do not have any libraries in your list!  Start Library Switcher normally and do a scan or select some libraries.",
                                                                                "Exit Library Switcher");
                                                this.exitApp();
                                        }

                                }
                                else {
                                        // Library mode: the given path is echoed to standard
                                        // output before it is checked.
                                        System.out.println("->" + libraryPath);
                                        boolean exists = Tools
                                                        .doesFileExist(libraryPath);
                                        if (LibraryPanel.isLibrary(libraryPath)
                                                        && exists || exists) {
                                                startITunesSwitcher(libraryPath);
                                        }
                                        else {
                                                if (exists) {
                                                        Tools
                                                                        .displayErrorMessage(
                                                                                        this,
                                                                                        "The library:\n"
                                                                                                        + libraryPath
                                                                                                        + " is not a valid library!",
                                                                                        "Exit Library Switcher");
                                                }
                                                else {
                                                        Tools
                                                                        .displayErrorMessage(
                                                                                        this,
                                                                                        "The library:\n"
                                                                                                        + libraryPath
                                                                                                        + " does not exist!",
                                                                                        "Exit Library Switcher");
                                                }
                                                this.exitApp();
                                        }

                                }
                        }
                        else {
                                // Silent mode switches without naming a library.
                                startITunesSwitcher(null);
                        }
                }

                // These buttons must already exist by this point. They are expected from
                // tbAddButtons during construction, and nothing else in this constructor assigns
                // them.
                switchButton.setEnabled(true);
                newLibraryButton.setEnabled(true);
                initiallyVisible = true;
                // needITunes starts false, so getITunes runs only if something earlier in
                // construction has set it.
                if (needITunes) {
                        getITunes();
                }

                // Only interactive mode makes the frame visible. Command-line modes keep it
                // hidden.
                if (showDemo) {
                        this.setVisible(true);
                }

                // The library search is started last, after the window may have been shown, and it
                // runs on a separate thread in every mode that reaches this line.
                findLibrariesOnThread(true);

        }

        /**
         * Returns the path unchanged when that file exists. Otherwise it looks for "itunes music
         * library" in a lower-cased copy, so the match ignores case, and replaces everything from
         * the first match to the end with "iTunes Library.itl". For example, "D:\Lib\iTunes Music
         * Library.itl" becomes "D:\Lib\iTunes Library.itl". If the phrase first appears in a
         * folder name, the later folders and the file name are dropped too. The replacement is
         * returned without checking that it exists. When there is no match, or any exception is
         * thrown, the input is returned.
         */
        public String checkForOldLibraryNames(String path) {
                String result = path;
                try {
                        // when the given library file is missing, fall back to the
                        // "iTunes Library.itl" name in the same folder
                        if (!Tools.doesFileExist(path)) {
                                // The index is found in the lower-cased copy but is used to cut
                                // the original string, so the original casing is kept for the part
                                // before the match.
                                int index = path.toLowerCase().indexOf("itunes music library");
                                if (index != -1) {
                                        result = path.substring(0, index) + "iTunes Library.itl";
                                }
                        }
                } catch (Exception ex) {
                }
                return result;
        }

}
