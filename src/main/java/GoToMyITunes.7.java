import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import iTunes.def.JController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

//-----------------------------------------------------------------------------
public class GoToMyITunes extends JFrame implements LibraryPanelListener, MouseListener, MouseMotionListener {
    /**
     * Shared by every instance, because these are static. The default sort is column 4, ascending.
     */
    private static int sortedColumn = 4;
    private static int sortOrder = TableHeaderRenderer.ASCENDING;

    public static MyLogger logger = null;

    private ImageIcon iconlSplash = null;

    private ImageIcon iconSOLerror = null;
    private ImageIcon iconSOLsending = null;
    private ImageIcon iconSOLreceiving = null;

    private static GoToMyITunes parent = null;
    private JFileChooser saveFileChooser = new JFileChooser();
    private JFileChooser saveFileChooser2 = new JFileChooser();

    private static File currentDir = new File(zipDirectory);

    private JToolBar toolBar = null;

    private JPanel gridPanel = null;
    private JPanel padPanel = null;
    private JButton tbbuttonSOL = null;
    private String ipAddressStr = null;
    private JMenuItem fullScreenMenu = null;
    private FindDupesThread findDupesThread = null;
    public static JController controllerForiTunes = null;
    public static int webServerPort = 8090; // default
    private boolean isFullScreen = false;
    private boolean needITunes = false;
    public static boolean autoClean = false;
    public static boolean autoCleanNoExit = false;
    public static boolean silent = false;
    public static boolean list = false;
    public static boolean library = false;
    public static String libraryPath = null;
    private static int zipCompressionLevel = 1; // 1 (BEST_SPEED) to 9
                                                // (BEST_COMPRESSION)

    // ---------------------------------------------------------
    public void setSOLerror(String tip) {
        // Does nothing until the toolbar button exists, so it is safe to call before the toolbar
        // is built.
        if (tbbuttonSOL != null) {
            tbbuttonSOL.setIcon(iconSOLerror);
            tbbuttonSOL.setToolTipText(tip);
        }
    }

    // ---------------------------------------------------------
    public void setSOLsending(String tip) {
        if (tbbuttonSOL != null) {
            tbbuttonSOL.setIcon(iconSOLsending);
            tbbuttonSOL.setToolTipText(tip);
        }
    }

    // ---------------------------------------------------------
    public void setSOLreceiving(String tip) {
        if (tbbuttonSOL != null) {
            tbbuttonSOL.setIcon(iconSOLreceiving);
            tbbuttonSOL.setToolTipText(tip);
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    public boolean splash() {
        // Returns false if the dialog throws, so startup goes on as if the user did not ask to
        // exit.
        boolean exit = false;
        try {
            SplashDialog dlg = new SplashDialog(this, "Welcome to Library Switcher for iTunes...", iconlSplash);
            exit = dlg.isExitProgram();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exit;
    }

    // ---------------------------------------------------------
    public void statusDialogClosing() {
        // give some time for the dialog to close - thread is probably still
        // running
        if ((findDupesThread != null) && (findDupesThread.isAlive())) {
            // Read the type before cancelling, so the message names the job that was stopped.
            try {
                String zipType = null;
                zipType = findDupesThread.getZipType();
                findDupesThread.cancel();
                // Waits at most 5 seconds. The "cancelled" message is shown whether or not the
                // thread has actually finished.
                findDupesThread.join(5000);

                StringBuffer sbMsg = new StringBuffer();
                sbMsg.append("Cancelled processing of ");
                sbMsg.append("'");
                sbMsg.append(zipType);
                sbMsg.append("'");

                Tools.displayMessage(this, sbMsg.toString(), "Processing Cancelled");
            } catch (Exception e) {
            }
        }
    }

    // ---------------------------------------------------------
    public void receivedFile(String filenameRecv) {
        // Logging is skipped until the logger is set.
        if (logger != null) {
            logger.info(filenameRecv);
        }
    }

    // ---------------------------------------------------------
    void windowClosing(Event e) {
        try {
            String[] options = { "OK", "Exit but leave Library Switcher for iTunes running", "Cancel" };

            StringBuffer sbMsg = new StringBuffer();
            sbMsg.append("Are you sure you want to exit ");
            sbMsg.append("Library Switcher for iTunes");
            sbMsg.append("?");

            // Choice 0 exits, choice 1 saves and minimizes while the process keeps running, and
            // anything else (Cancel or closing the dialog) does nothing.
            int choice = Tools.showOptionMessage2(this, options, sbMsg.toString(), "Exit");

            if (choice == 0) {
                // Preferences are saved before System.exit, because exit does not return and
                // nothing after it runs.
                savePreferences();
                setVisible(false);
                this.dispose();

                if (autoClean || autoCleanNoExit || needITunes || true) {
                    // leave iTunes running
                } else {
                    controllerForiTunes.quit();
                }

                System.exit(0);
            } else if (choice == 1) {
                savePreferences();
                Tools.minimize(this);
            }
        } catch (Exception e2) {
        }
    }

    // ---------------------------------------------------------
    void exitApp() {
        try {
            savePreferences();
            setVisible(false);
            this.dispose();

            System.exit(0);
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------
    public static void main(String[] args) {
        try {
            // The look and feel must be installed before any Swing component is created, so the
            // frame is built last. If this fails, the default look and feel stays.
            SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack("./lnf/aquathemepack.zip"));
            UIManager.setLookAndFeel("com.l2fprod.gui.plaf.skin.SkinLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String procArg0 = null;
        if (args.length > 0) {
            procArg0 = args[0];
        }

        // A non-numeric port makes parseInt throw out of main before the frame is built. Without a
        // value after the flag, the default port stays.
        if ("-webServerPort".equalsIgnoreCase(procArg0)) {
            if (args.length > 1) {
                webServerPort = Integer.parseInt(args[1]);
            }
        }

        // Only one mode is set. A "-silent" in args[2] wins over "-list", "-library" or
        // "-librarydecode" in args[0].
        if ("-silent".equalsIgnoreCase(procArg0)) {
            if (args.length > 0) {
                silent = true;
            }
        } else if (args.length > 2 && "-silent".equalsIgnoreCase(args[2])) {
            silent = true;
        } else if ("-list".equalsIgnoreCase(procArg0)) {
            if (args.length > 0) {
                list = true;
            }
        } else if ("-library".equalsIgnoreCase(procArg0)) {
            // Without a path after the flag, the library mode stays off.
            if (args.length > 1) {
                library = true;
                libraryPath = args[1];
            }
        } else if ("-librarydecode".equalsIgnoreCase(procArg0)) {
            if (args.length > 1) {
                library = true;
                libraryPath = Base64.decodeString(args[1]);
            }
        }

        parent = new GoToMyITunes(procArg0);
    }

    // ---------------------------------------------------------
    public String getStartingDirectory(String startingDirectory) {
        String fullFilename = null;
        try {
            File file = new File(startingDirectory);

            // Returns null if the path cannot be resolved.
            fullFilename = file.getCanonicalPath();
        } catch (Exception e) {
        }

        return fullFilename;
    }

    // ---------------------------------------------------------
    private int getTime(String time) {
        int ms = 0;
        try {
            // Expects "m:s". For example, "3:25" gives 3*60000 + 25*1000 = 205000 ms. A bad
            // minutes part gives 0. "3" alone throws on dur[1] after the minutes are added, so it
            // returns 180000.
            String[] dur = getStringList(time, ":");

            int minutesToMilliseconds = 1000 * 60;
            // An int overflows past about 35791 minutes.
            ms += Integer.parseInt(dur[0]) * minutesToMilliseconds;

            ms += Integer.parseInt(dur[1]) * 1000;
        } catch (Exception e) {
        }

        return ms;
    }

    // ---------------------------------------------------------
    public String getSavedFilenameFromUser(File defaultDirectory) {
        return getSavedFilenameFromUser(defaultDirectory, "");
    }

    // ---------------------------------------------------------
    public String getSavedFilenameFromUser(File defaultDirectory, String zipName) {
        String filename = null;

        try {

            ZIPFileFilter zff = new ZIPFileFilter();
            zff.addExtension("zip");
            zff.setDescription("ZIPs");

            saveFileChooser.setFileFilter(zff);
            saveFileChooser.setCurrentDirectory(defaultDirectory);

            // The chooser is reused, so the selection is always reset here. Otherwise the previous
            // file would be offered again.
            if (zipName != null) {
                saveFileChooser.setSelectedFile(new File(zipName));
            } else {
                saveFileChooser.setSelectedFile(new File(""));
            }

            saveFileChooser.setDialogTitle("Save ZIP as...");

            int returnVal = saveFileChooser.showSaveDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                /*
                 * gets the chosen file to save as in a string with the complete
                 * path.
                 */
                if (saveFileChooser.getSelectedFile() != null) {
                    File file = saveFileChooser.getSelectedFile();
                    if (file != null) {
                        filename = file.getCanonicalPath();
                        // The remembered directory is updated only when the user approves.
                        currentDir = saveFileChooser.getCurrentDirectory();
                    }
                }
            }

            if (filename != null) {
                // The extension check ignores case. ".zip" is added after canonicalizing, so the
                // existence check below uses the final name.
                if (!filename.toUpperCase().endsWith(".ZIP")) {
                    filename = filename + ".zip";
                }
            }

            if ((filename != null) && Tools.doesFileExist(filename)) {
                /* filename exist */
                String[] options = { "Yes", "No" };

                StringBuffer sbMsg = new StringBuffer();
                sbMsg.append("The specified file: ");
                sbMsg.append(filename);
                sbMsg.append(" already exists!");
                sbMsg.append("\n\n");
                sbMsg.append("Replace file?");

                int choice = Tools.showOptionMessage(this, options, sbMsg.toString(), "Replace Existing File");

                if (choice == 0) {
                    // "Yes" deletes the existing file right away, before anything new is written.
                    // "No" returns null, just as a cancel does.
                    Tools.deleteFile(filename);
                } else {
                    filename = null;
                }
            }

        } catch (Exception e) {
        }

        return filename;
    }

    // ---------------------------------------------------------
    class P2PServerThread extends Thread {
        private GoToMyITunes parent = null;
        private String filename = null;
        private String ipAddressStr = null;
        private boolean result = false;

        public P2PServerThread(GoToMyITunes parent, String ipAddressStr, String filename) {
            this.parent = parent;
            this.ipAddressStr = ipAddressStr;
            this.filename = filename;
        }

        // ----------------------------------------------------------
        public void run() {
            StatusDialog dlgStatus = null;

            try {
                StringBuffer sbMsg = new StringBuffer();

                // Loops only when the address is rejected. A cancel (null) or a completed attempt
                // leaves the loop.
                while (true) {
                    sbMsg.setLength(0);

                    sbMsg.append("You are sharing the ZIP file: ");
                    sbMsg.append(zipDirectory);
                    sbMsg.append("\n\n");
                    sbMsg.append("Enter the destination sharing name: (ip address)");
                    sbMsg.append("\n\n");
                    sbMsg.append("To acquire the destination's sharing name, start TuneZIP on\n");
                    sbMsg.append("the other machine and check the status line at the bottom of\n");
                    sbMsg.append("the window for sharing name.");

                    String sharingName = null;
                    sharingName = Tools.showInputDialog2(parent, sbMsg.toString(), "");

                    if (sharingName != null) {
                        sharingName = sharingName.trim();
                    }

                    // check syntax of sharing name
                    if (sharingName != null) {
                        if (!isValidIPAddress(sharingName)) {
                            sbMsg.setLength(0);
                            sbMsg.append("The supplied sharing name: ");
                            sbMsg.append(sharingName);
                            sbMsg.append(" is an invalid IP address!");
                            sbMsg.append("\n\n");
                            sbMsg.append("Please enter a valid sharing name e.g. 203.0.113.22 .");
                            sbMsg.append("\n\n");
                            sbMsg.append("To acquire the destination's sharing name, start TuneZIP on\n");
                            sbMsg.append("the other machine and check the status line at the bottom of\n");
                            sbMsg.append("the window for sharing name.");
                            Tools.displayErrorMessage(parent, sbMsg.toString(), "Sharing name error!");
                            continue;
                        }
                    }

                    if (sharingName != null) {
                        sharingName = sharingName.trim();

                        sbMsg.setLength(0);
                        sbMsg.append("You (");
                        sbMsg.append(ipAddressStr);
                        sbMsg.append(") are sharing the file: ");
                        sbMsg.append(filename);
                        sbMsg.append("\nwith another PC (");
                        sbMsg.append(sharingName);
                        sbMsg.append(")");
                        Tools.displayMessage(parent, sbMsg.toString(), "Sharing summary");

                        // The result stays false unless this line is reached and the transfer
                        // reports success.
                        result = p2p.transferFile(parent, dlgStatus, sharingName, filename);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dlgStatus != null) {
                dlgStatus.dispose();
            }
        }

        // -----------------------------------------------------------
        public boolean getResult() {
            return result;
        }

        // -----------------------------------------------------------
        public boolean isValidSharingNameSyntax(String sharingName) {
            boolean valid = false;
            try {
                // True only if the name contains an underscore. A null name gives false.
                if (sharingName.indexOf("_") != -1) {
                    valid = true;
                }
            } catch (Exception e) {
            }

            return valid;
        }

        // -----------------------------------------------------------
        public boolean isValidIPAddress(String ipAddress) {
            boolean valid = false;
            try {
                String[] list = getStringList(ipAddress, ".");

                int length = 0;
                if (list != null) {
                    length = list.length;
                }

                System.out.println("ipAddress? '" + ipAddress + "'");

                // Needs at least 3 non-empty dot-separated parts. For example, "203.0.113" and a
                // hostname like "a.b.c" both pass this step.
                if (length >= 3) {
                    System.out.println("is valid.");
                } else {
                    return valid;
                }

                System.out.println("valid ip address now check on network...");

                // May do a DNS lookup and block this thread. An unknown host throws and gives
                // false.
                InetAddress ia = InetAddress.getByName(ipAddress);
                if (ia != null) {
                    valid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return valid;
        }

    }

    // ---------------------------------------------------------
    public String getSavedFilenameFromUser2(File defaultDirectory) {
        return getSavedFilenameFromUser2(defaultDirectory, "");
    }

    // ---------------------------------------------------------
    public String getSavedFilenameFromUser2(File defaultDirectory, String zipName) {
        String filename = null;

        try {

            ZIPFileFilter zff = new ZIPFileFilter();
            zff.addExtension("zip");
            zff.setDescription("Backups");

            // This uses a separate chooser from the ZIP dialog, so each keeps its own filter,
            // directory and selection.
            saveFileChooser2.setFileFilter(zff);
            saveFileChooser2.setCurrentDirectory(defaultDirectory);

            if (zipName != null) {
                saveFileChooser2.setSelectedFile(new File(zipName));
            } else {
                saveFileChooser2.setSelectedFile(new File(""));
            }

            saveFileChooser2.setDialogTitle("Save backup as...");

            int returnVal = saveFileChooser2.showSaveDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                /*
                 * gets the chosen file to save as in a string with the complete
                 * path.
                 */
                if (saveFileChooser2.getSelectedFile() != null) {
                    File file = saveFileChooser2.getSelectedFile();
                    if (file != null) {
                        filename = file.getCanonicalPath();
                        // The remembered directory is shared with the ZIP dialog, because
                        // currentDir is one static field.
                        currentDir = saveFileChooser2.getCurrentDirectory();

                        System.out.println("You chose to save to the backup file: " + filename
                                + " using a compression level of " + zipCompressionLevel);
                    }
                }
            }

            if (filename != null) {
                if (!filename.toUpperCase().endsWith(".ZIP")) {
                    filename = filename + ".zip";
                }
            }

            if ((filename != null) && Tools.doesFileExist(filename)) {
                /* filename exist */
                String[] options = { "Yes", "No" };

                StringBuffer sbMsg = new StringBuffer();
                sbMsg.append("The specified file: ");
                sbMsg.append(filename);
                sbMsg.append(" already exists!");
                sbMsg.append("\n\n");
                sbMsg.append("Replace file?");

                int choice = Tools.showOptionMessage(this, options, sbMsg.toString(), "Replace Existing File");

                if (choice == 0) {
                    // As in the ZIP dialog, the existing file is deleted as soon as "Yes" is
                    // chosen.
                    Tools.deleteFile(filename);
                } else {
                    filename = null;
                }
            }

        } catch (Exception e) {
        }

        return filename;
    }

    // ---------------------------------------------------------
    public void webServerError(Exception e) {
        StringBuffer sbMsg = new StringBuffer();
        sbMsg.append("Error starting Web Server!  Please check the following:");
        sbMsg.append("\n");
        sbMsg.append("1. Make sure iPlayAnywhere for iTunes is not already running");
        sbMsg.append("\n");
        sbMsg.append("2. Make sure the port: ");
        // The message shows the port currently in use, which may have come from the command line.
        sbMsg.append(webServerPort);
        sbMsg.append(" is available");
        sbMsg.append("\n");
        sbMsg.append("   If the port is not available, change the Library Switcher for iTunes configuration");
        sbMsg.append("\n");
        sbMsg.append("   file: ./config/preferences.cfg or ./config/{username}.cfg 'webServerPort=8090'");
        sbMsg.append("\n");
        sbMsg.append("   entry to an available port");
        sbMsg.append("\n");
        sbMsg.append("3. If you are using a **firewall make sure access to the port is available and/or");
        sbMsg.append("\n");
        sbMsg.append("you are using port forwarding.");
        sbMsg.append("\n");
        sbMsg.append("**port forwarding can be configured using your routers browser interface");
        sbMsg.append("\n\n");
        String errMsg = sbMsg.toString();

        Tools.displayErrorMessage(this, errMsg, "Web Server Start Error");
    }

    // ---------------------------------------------------------
    class LibraryPanel extends JPanel {
        private final int maxIconHeight = 60;
        private final int maxIconWidth = 60;

        private ImageIcon icon = null;

        private String libraryDir = Tools.getFullFilename("." + java.io.File.separator + "iTunesLibraries");
        /**
         * Field initializers run before the constructor body, so these defaults are built from
         * GoToMyITunes.userName as it stands when the panel is created.
         */
        private String libraryPath = ("C:" + java.io.File.separator + "Documents and Settings" + java.io.File.separator
                + GoToMyITunes.userName + java.io.File.separator + "My Documents" + java.io.File.separator + "My Music" + java.io.File.separator);
        private String libraryFilename = libraryPath + java.io.File.separator + "iTunes Music Library.xml";
        private String libraryDatabasePattern = libraryPath + java.io.File.separator + "My Music" + java.io.File.separator + "*.itl";

        private String name = null;
        private ImagePanel iconPanel = null;
        private JLabel nameLabel = null;

        private Border defaultBorder = null;

        private boolean selected = false;

        public LibraryPanel(String iconFilename, String name) {
            this(new ImageIcon(iconFilename), name);
        }

        public LibraryPanel(ImageIcon icon, String name) {
            this.icon = icon;
            this.name = name;

            // Captured before any setBorder call, so deselecting can restore the original border.
            defaultBorder = getBorder();

            setLayout(new BorderLayout());

            int width = icon.getIconWidth();
            int height = icon.getIconHeight();

            // Each side is clamped on its own. For example, 120x40 becomes 60x40 and 40x40 stays
            // 40x40.
            if (width > maxIconWidth) {
                width = maxIconWidth;
            }
            if (height > maxIconHeight) {
                height = maxIconHeight;
            }

            Thumbnail thumbnail = Thumbnail.getThumbnail("", icon, width, height, false);
            ImageIcon thumbnailIcon = thumbnail.getThumbnail();

            iconPanel = new ImagePanel(thumbnailIcon);
            add(iconPanel, BorderLayout.WEST);

            nameLabel = new JLabel(name);

            nameLabel.setHorizontalAlignment(JLabel.LEFT);
            add(nameLabel, BorderLayout.CENTER);
        }

        public LibraryPanel(ImageIcon icon, String name, String libraryFilename, String libraryDatabasePattern,
                boolean libraryDirs) {
            this(icon, name);

            // Overrides the defaults but leaves libraryPath at its default. Only the setters
            // re-derive it.
            this.libraryFilename = libraryFilename;
            this.libraryDatabasePattern = libraryDatabasePattern;

            if (libraryDirs) {
                // The result of initDir is not checked, so the panel is built even if the folders
                // cannot be created.
                initDir(name);
            }
        }

        // ----------------------------------------------------
        private boolean initDir(final String imageName) {
            boolean status = false;
            try {
                File file = null;

                boolean statusUser = false;
                boolean statusImage = false;

                // Creates <libraryDir>/<userName> first, then <libraryDir>/<userName>/<imageName>.
                // Returns true only if both exist afterwards. Any exception gives false.
                String dirUser = libraryDir + java.io.File.separator + GoToMyITunes.userName;
                File fileUser = new File(dirUser);

                System.out.println("initDir userName: " + Tools.getFullFilename(fileUser));

                if (!Tools.doesDirExist(fileUser)) {
                    statusUser = Tools.createDir(fileUser);
                } else {
                    statusUser = true;
                }

                String dirImage = libraryDir + java.io.File.separator + GoToMyITunes.userName + java.io.File.separator
                        + imageName;
                file = new File(dirImage);

                System.out.println("initDir name: " + Tools.getFullFilename(file));

                if (!Tools.doesDirExist(file)) {
                    statusImage = Tools.createDir(file);
                } else {
                    statusImage = true;
                }

                if (statusUser && statusImage) {
                    status = true;
                }
            } catch (Exception e) {
            }
            return status;
        }

        // ----------------------------------------------------
        public boolean makeCurrentLibrary() {
            boolean status = false;
            try {

                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        // ------------------------------------------
        public ImageIcon getIcon() {
            return icon;
        }

        // ------------------------------------------
        @Override
        public String getName() {
            return name;
        }

        // ------------------------------------------
        public boolean isSelected() {
            return selected;
        }

        // ----------------------------------------
        public void setIcon(ImageIcon icon) {
            // Only the stored icon changes. The thumbnail shown was built in the constructor and
            // stays as it was.
            this.icon = icon;
        }

        // ----------------------------------------
        public void setIcon(String iconFilename) {
            icon = new ImageIcon(iconFilename);
        }

        // ----------------------------------------
        public void setSelected(boolean selected) {
            // The border is the only visual sign of selection.
            this.selected = selected;
            if (selected) {
                setBorder(Borders.etchedBorder);
            } else {
                setBorder(defaultBorder);
            }
        }

        // ----------------------------------------
        public String getLibraryFilename() {
            return libraryFilename;
        }

        // ----------------------------------------
        public void setLibraryFilename(String libraryFilename) {
            this.libraryFilename = libraryFilename;

            File file = new File(libraryFilename);
            // Keeps libraryPath in step with the library file.
            this.libraryPath = Tools.getFullPath(file);
        }

        // ----------------------------------------
        public String getLibraryDatabasePattern() {
            return libraryDatabasePattern;
        }

        // ----------------------------------------
        public void setLibraryDatabasePattern(String libraryDatabasePattern) {
            this.libraryDatabasePattern = libraryDatabasePattern;
            try {
                // libraryPath becomes everything before the last separator. For example, "C:\x\My
                // Music\*.itl" gives "C:\x\My Music". With no separator, substring throws and
                // libraryPath keeps its old value.
                int end = libraryDatabasePattern.lastIndexOf(java.io.File.separator);
                this.libraryPath = libraryDatabasePattern.substring(0, end);
            } catch (Exception e) {
            }
        }

    }

    // ---------------------------------------------------------
    private int getTimeInSeconds(String time) {
        int seconds = 0;
        try {
            String[] dur = getStringList(time, ":");

            // "3:25" gives 205 and "3" gives 180, because the minutes are added before dur[1]
            // fails. A bad minutes part gives 0.
            seconds += Integer.parseInt(dur[0]) * 60;
            seconds += Integer.parseInt(dur[1]);
        } catch (Exception e) {
        }

        return seconds;
    }

    // ---------------------------------------------------------
    private ArrayList getListForString(String string, String delim) {
        // Returns null rather than an empty list when there are no items or on failure.
        ArrayList list = null;
        try {
            ArrayList temp = new ArrayList();
            String[] items = getStringList(string, delim);
            int length = items.length;

            for (int i = 0; i < length; i++) {
                temp.add(items[i]);
            }

            if (length > 0) {
                list = temp;
            }
        } catch (Exception e) {
        }

        return list;
    }

    // ---------------------------------------------------------
    private String getListAsString(ArrayList list, String delim) {
        // Joins with the delimiter between items only. For example, [a,b,c] with "," gives
        // "a,b,c". An empty or null list gives null.
        String stringList = null;
        try {
            StringBuffer sbMsg = new StringBuffer();
            String[] items = (String[]) list.toArray(new String[] {});

            int length = items.length;

            for (int i = 0; i < length; i++) {
                sbMsg.append(items[i]);
                if (i < (length - 1)) {
                    sbMsg.append(delim);
                }
            }

            if (length > 0) {
                stringList = sbMsg.toString();
            }
        } catch (Exception e) {
        }

        return stringList;
    }

    // ---------------------------------------------------------
    private String[] getStringList(String string, String delim) {
        String[] strings = null;

        ArrayList list = new ArrayList();

        try {
            // The delimiter is a set of single characters, not one string. Tokens are trimmed and
            // empty ones dropped. A null input makes the tokenizer throw, and null is returned.
            StringTokenizer items = new StringTokenizer(string, delim);
            String item = null;

            while (items.hasMoreTokens()) {
                item = items.nextToken().trim();
                if (item.length() == 0) {
                    continue;
                }

                list.add(item);
            }

            // All-delimiter input gives an empty array, not null.
            strings = (String[]) list.toArray(new String[] {});
        } catch (Exception e) {
        }

        return strings;
    }

    // ---------------------------------------------------------
    private void delay(long ms) {
        try {
            Thread thread = Thread.currentThread();
            // sleep is static and always pauses the current thread. An interrupt ends the pause
            // early and is swallowed.
            thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------
    public void enterFullScreen() {
        try {
            // Throws if the menu is not built yet, so nothing changes before the exception is
            // caught.
            fullScreenMenu.getText();

            boolean showCaption = false;

            Tools.maximize(this);

            fullScreenMenu.setText("Exit Full Screen");

            toolBar.setVisible(showCaption);
            gridPanel.setVisible(showCaption);
            padPanel.setVisible(true);
            Dimension d = padPanel.getSize();
            // Keeps a 20-pixel strip visible once the toolbar and grid are hidden.
            d.height = 20;
            padPanel.setPreferredSize(d);

            isFullScreen = true;
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------
    public void exitFullScreen() {
        try {
            // Throws if the menu is not built yet, so nothing changes before the exception is
            // caught.
            fullScreenMenu.getText();

            boolean showCaption = true;

            Tools.restore(this);

            fullScreenMenu.setText("Full Screen");

            toolBar.setVisible(showCaption);
            gridPanel.setVisible(showCaption);
            padPanel.setVisible(false);

            isFullScreen = false;
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------
    public boolean toggleControlsWindow() {
        boolean status = false;
        try {
            String caption = fullScreenMenu.getText();
            // The menu caption is the full-screen state. These strings must match the ones set in
            // enterFullScreen and exitFullScreen.
            if ("Full Screen".equalsIgnoreCase(caption)) {
                enterFullScreen();
            } else if ("Exit Full Screen".equalsIgnoreCase(caption)) {
                exitFullScreen();
            }
        } catch (Exception e) {
        }

        return status;
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    /* begin item selection section implementation */
    // -------------------------------------------------------------------------------------------------------------------------------------

    // ------------------------
    public int getSortColumn() {
        return sortedColumn;
    }

    // ------------------------
    public void setSortedColumn(int column) {
        GoToMyITunes.sortedColumn = column;
    }

    // ---------------------------------------------------------
    public boolean logWebServerInfo(String ipAddress, String url) {
        boolean status = false;

        try {
            // With no logger set, this throws, is caught, and returns false.
            logger.info("[From " + ipAddress + "] request: " + url);

            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    // ------------------------
    public int getSortOrder() {
        return sortOrder;
    }

    // ------------------------
    public void toggleSortOrder() {
        // Only the two known orders are flipped. Any other value is left unchanged.
        if (sortOrder == TableHeaderRenderer.ASCENDING) {
            sortOrder = TableHeaderRenderer.DESCENDING;
        } else if (sortOrder == TableHeaderRenderer.DESCENDING) {
            sortOrder = TableHeaderRenderer.ASCENDING;
        }
    }

    // ------------------------
    public boolean getSelectedMode(int column, TableHeaderRenderer renderer) {
        boolean selectedMode = false;

        return selectedMode;
    }

    // ------------------------
    /* end item selection section implementation */
    // ------------------------

    // ---------------------------------------------------------
    public static boolean emailInfo(String emailAddress, String subject, String message, String directory) {
        return email(emailAddress, subject, message, directory);
    }

    // ---------------------------------------------------------
    public static boolean email(String emailAddress, String subject, String message, String directory) {
        return Emailer.sendEmail(emailAddress, subject, message, directory);
    }

    // ---------------------------------------------------------
    public static String getFullFilename(String filename) {
        String fullFilename = null;
        try {
            File file = new File(filename);

            // Returns null if the path cannot be resolved or the name is null.
            fullFilename = file.getCanonicalPath();
        } catch (Exception e) {
        }

        return fullFilename;
    }

    // ---------------------------------------------------------
    public static String getCurrentDirectory() {
        String directory = null;
        try {
            File file = new File(".");

            directory = file.getCanonicalPath();
        } catch (Exception e) {
        }

        return directory;
    }

    // ------------------------------------------------------------
    private boolean getITunes() {
        boolean status = false;

        try {
            BrowserDialog dlg = new BrowserDialog(this, "Download iTunes", "http://www.apple.com/itunes");
        } catch (Exception e) {
        }

        return status;
    }

    // ------------------------------------------------------------
    private boolean showSearch() {
        boolean status = false;

        try {

            SearchDialog searchDialog = new SearchDialog(this, "Search");
            status = true;
        } catch (Exception e) {
        }

        return status;
    }

}
//-----------------------------------------------------------------------------
