import iTunes.def.IITLibraryPlaylist;
import iTunes.def.IITTrackCollection;
import iTunes.def.JController;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import iTunes.def.IITPlaylist;
import iTunes.def.IITTrack;
import iTunes.def.InvalidControllerType;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import java.awt.event.MouseEvent;
import javax.swing.JOptionPane;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import net.iharder.dnd.FileDrop;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import java.awt.Event;
import java.net.InetAddress;
import java.util.StringTokenizer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import iTunes.def.IITFileOrCDTrack;
import iTunes.def.ITTrackKind;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.Hashtable;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import iTunes.def.IITPlaylistCollection;
import java.net.Inet4Address;
import java.net.URLConnection;
import javax.swing.SwingUtilities;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Pattern;
import java.util.Random;
import java.util.zip.ZipInputStream;
import com.markelsoft.jwebserver.JWebServer;
import java.net.URLEncoder;


/**
 * Main window. It receives library panel events, and mouse and motion events, the latter feeding
 * the static drag fields.
 */
public class GoToMyITunes
	extends JFrame
	implements LibraryPanelListener, MouseListener, MouseMotionListener
{
	private static final boolean debug = false;

	/**
	 * Also spliced into MESSAGE_TRIAL at class initialization, so the message reads "30-day trial"
	 * and follows any change to this value.
	 */
	private static final int DAYS_TRIAL = 30;
	/**
	 * Integer.MAX_VALUE, so adding even one day to it in int arithmetic wraps to a negative
	 * number.
	 */
	private static final int DAYS_NOTRIAL = Integer.MAX_VALUE;

	private static final String MAIN_JAR = "gotomyitunes.jar";

	/**
	 * Milliseconds: 1000 is one second, and DEBUG_MEMORY_SLEEP is ten seconds.
	 */
	private static final int DEBUGMEMORY_FINE_SLEEP = (1 * 1000);
	private static final int DEBUG_MEMORY_SLEEP = 10 * 1000;

	/**
	 * Modes run 0 through 8 without gaps. Each one matches by name a current*Dir folder and a
	 * menuTrayZip* item below.
	 */
	private static final int MODE_ZIPBACKUP = 0;
	private static final int MODE_ZIPALL = 1;
	private static final int MODE_ZIPSONGS = 2;
	private static final int MODE_ZIPPURCHASED = 3;
	private static final int MODE_ZIPTVSHOWS = 4;
	private static final int MODE_ZIPVIDEOS = 5;
	private static final int MODE_ZIPPODCASTS = 6;
	private static final int MODE_ZIPSPECIAL = 7;
	private static final int MODE_ZIPPLAYLIST = 8;

	/**
	 * Also feeds APPLICATION_VERSION and SUBMIT_CHECKFORUPDATES_URL, so those change with it.
	 */
	private static final String VERSION = "3.0";
	/**
	 * VERSION and BUILD together make APPLICATION_VERSION read "Version 3.0 (build 130)".
	 */
	private static final String BUILD = "130";
	
	public static final String MSG_LIMITED_TRIAL = "This is a limited functionality trial copy.\n"
		+ "Please go to examplesoft.example and purchase to receive full functionality.\n"
		+ "Thank you.";

	/**
	 * One file.
	 */
	public static final int TRIAL_FILE_LIMIT = 1;

	private static final String SUBMIT_COMMENT_URL =
		"http://examplesoft.example/html/library_switcher_comments.html";

	private static final String SUBMIT_PROBLEM_URL =
		"http://examplesoft.example/html/library_switcher_problem_repor.html";

	/**
	 * Ends in "?version=3.0". It is built from VERSION when the class loads, so changing VERSION
	 * changes what this query sends.
	 */
	private static final String SUBMIT_CHECKFORUPDATES_URL =
		"http://examplesoft.example/html/library_switcher_check_for_upd.html?version=" + VERSION;

	private static final String HELP_URL =
		"http://www.examplesoft.example/html/library_switcher_help.html";

	private static final String TUTORIAL_URL =
		"http://help.examplesoft.example/page/Tutorial";

	private static final String WEBSITE_URL =
		"http://www.examplesoft.example";

	private static final String GETITUNES_URL =
		"http://www.apple.com/itunes";

	private static final String GETWINZIP_URL =
		"http://www.winzip.com";

	private static final String MESSAGE_TRIAL = "We appreciate your trust in downloading our product and hope"
		+ " you enjoy your " + DAYS_TRIAL + "-day trial version of our software\napplication.  Please view"
		+ " the program help and visit us online for our product catalog.";

	public static final String APPLICATION_TITLE = "Library Switcher for iTunes";
	public static final String APPLICATION_TITLE2 = "Library Switcher";

	/**
	 * Same text as APPLICATION_TITLE.
	 */
	private static final String APPLICATION_NAME = APPLICATION_TITLE;
	private static final String APPLICATION_VERSION = "Version " + VERSION + " (build " + BUILD + ")";
	private static final String APPLICATION_INFO = "Create and switch between multiple iTunes Music Libraries.";
	private static final String COMPANY_NAME = "ExampleSoft, Inc.";

	/**
	 * Mutable and separate from the constant VERSION. It holds "?" until assigned.
	 */
	public static String version = "?";

	/**
	 * These system properties are read once when the class loads, so later changes to them are not
	 * seen here.
	 */
	public final static String osName = System.getProperty("os.name");
	public final static String osArch = System.getProperty("os.arch");
	public final static String osVersion = System.getProperty("os.version");
	public final static String userName = System.getProperty("user.name");
	
	public final static String userHome = System.getProperty("user.home");
	private static final String tmpDir = System.getProperty("java.io.tmpdir");

	/**
	 * Relative to the process working directory, not to the jar or the user home. The same holds
	 * for the logs, zips, 7-Zip and ftp_transfers paths below.
	 */
	private static final String FILENAME_DEFAULT_PREFS = "." + File.separator + "config" + File.separator + "preferences.cfg";
	/**
	 * Per-user variant of FILENAME_DEFAULT_PREFS, e.g. ".\config\<user>_preferences.cfg" on
	 * Windows. It takes userName when the class loads.
	 */
	private static final String FILENAME_PREFS = "." + File.separator + "config" + File.separator + userName + "_preferences.cfg";
	/**
	 * Holds the same path as FILENAME_DEFAULT_PREFS.
	 */
	public static final String FILENAME_CONFIG = "." + File.separator + "config" + File.separator + "preferences.cfg";

	/**
	 * A leading separator fits appending to an existing folder path. The "2" variants have none
	 * and fit joining to a relative base.
	 */
	public static final String ARTWORK_DIR = File.separator + "artwork" + File.separator;
	public static final String ARTWORK_DIR2 = "artwork" + File.separator;
	public static final String ARTWORK_THUMBNAIL_DIR = File.separator + "artwork" + File.separator + "thumbnails" + File.separator;
	public static final String ARTWORK_THUMBNAIL_DIR2 = "artwork" + File.separator + "thumbnails" + File.separator;
	/**
	 * Always uses '/' whatever File.separator is. The other artwork constants follow the platform
	 * separator.
	 */
	public static final String ARTWORK_THUMBNAIL_DIR3 = "artwork/thumbnails/";

	/**
	 * Ends with a separator so a log name can be appended directly, e.g. "./logs/Results.log" with
	 * LOG_MAIN.
	 */
	private static final String LOGS_PREFIX = "." + File.separator + "logs" + File.separator;
	private static final String LOG_MAIN = "Results.log";
	private static final String LOG_AUTOCLEAN = "AutoCleanResults.log";
	
	/**
	 * Relative path to a Windows executable under the working directory.
	 */
	private static final String FILENAME_SEVENZIP = "." + File.separator + "7-Zip" + File.separator + "7zFM.exe"; 

	/**
	 * A double divisor keeps the fractional part, e.g. 1572864 / MB = 1.5, where dividing by the
	 * int MBI would give 1.
	 */
	public static final double MB = 1024.0 * 1024.0; // 1 megabytes
	public static final int MBI = 1 * 1024 * 1024; // 1 megabytes
	/**
	 * Long operands keep byte-count products from overflowing int, e.g. 4096 * ONE_MEG =
	 * 4294967296, which int could not hold.
	 */
	public static final long ONE_MEG = 1L * 1024L * 1024L; // 1 megabytes
	public static final double GB = 1024.0 * 1024.0 * 1024.0; // 1 gigabyte
	/**
	 * The product 1 * 1024 * 1024 * 1024 is computed in int, giving 1073741824, which still fits
	 * under Integer.MAX_VALUE (2147483647), and only then is widened to double; one more factor of
	 * 2 in int arithmetic would overflow before the widening.
	 */
	public static final double GBI = 1 * 1024 * 1024 * 1024; // 1 gigabyte

	private static final int DEFAULT_CELL_HEIGHT = 20;
	/**
	 * Static and mutable. It starts at DEFAULT_CELL_HEIGHT, 20.
	 */
	private static int cellHeight = DEFAULT_CELL_HEIGHT;

	/**
	 * Static, so sort column and direction are shared by every instance and persist as long as the
	 * class stays loaded. The default is artist, ascending.
	 */
	private static int sortedColumn = GoToMyITunes.COLUMN_ARTIST;
	private static int sortOrder = TableHeaderRenderer.ASCENDING;

	private static Font headingFont = new Font("Arial", Font.BOLD, 12);
	private static Font buttonFont = new Font("Arial", Font.BOLD, 14);
	private static Font toolBarOptionsFont = new Font("Helvetica", Font.PLAIN, 12);
	private static Font toolBarFont = new Font("Helvetica", Font.PLAIN, 12);
	private static Font tableFont = new Font("Arial", Font.PLAIN, 12);
	private static Font statusFont = new Font("Arial", Font.PLAIN, 10);
	private static Font status2Font = new Font("Arial", Font.PLAIN, 10);
	private static Font font12Plain = new Font("Arial", Font.PLAIN, 12);
	private static Font font14Plain = new Font("Arial", Font.PLAIN, 14);
	private static Font font12Bold = new Font("Arial", Font.BOLD, 12);
	private static Font font14Bold = new Font("Arial", Font.BOLD, 14);
	private static Font solFont = new Font("Helvetica", Font.BOLD, 10);

	private static HashMap originals = new HashMap();

	/**
	 * Null until assigned, and shared by all users of the class.
	 */
	public static MyLogger logger = null;

	public static Thumbnail dupeThumbnail = null;
	public static Thumbnail deadThumbnail = null;
	public static Thumbnail deadDupeThumbnail = null;
	public static Thumbnail originalThumbnail = null;
	public static Thumbnail noartworkThumbnail = null;
	public static Thumbnail artworkThumbnail = null;

	/**
	 * Column indices skip 7, 9 and 10, so the highest constant is not a column count.
	 */
	public static final int COLUMN_IMAGE = 0;
	public static final int COLUMN_ARTWORK = 1;
	public static final int COLUMN_TRACKID = 2;
	public static final int COLUMN_SONGNAME = 3;
	public static final int COLUMN_ARTIST = 4;
	public static final int COLUMN_KIND = 5;
	private static final int COLUMN_SIZE = 6;
	private static final int COLUMN_ALBUM = 8;
	public static final int COLUMN_TRACKINFO = 11;
	public static final int COLUMN_TRACK = 12;
	public static final int COLUMN_DUPETRACK = 13;

	private TrialDialog trialDialog = null;

	private ImageIcon iconlSplash = null;
	private ImageIcon iconSplash = null;
	private ImageIcon iconNewExisting = null;
	private ImageIcon iconOtherExisting = null;
	private ImageIcon iconNewEmpty = null;
	private ImageIcon iconPreferences = null;
	private ImageIcon iconDelete = null;
	private ImageIcon iconShowITunes = null;
	private ImageIcon iconStopITunes = null;
	private ImageIcon iconRestartITunes = null;
	private ImageIcon iconPrint = null;
	private ImageIcon iconPageSetup = null;
	private ImageIcon iconSave = null;
	private ImageIcon iconCopy = null;
	private ImageIcon iconEmail = null;
	private ImageIcon iconEmailInvite = null;
	private ImageIcon iconSelectAll = null;
	private ImageIcon iconSelectNone = null;
	private ImageIcon iconFindDupes = null;
	private ImageIcon iconSearch = null;
	private ImageIcon iconAutoClean = null;
	private ImageIcon iconRemoveLibraryDupes = null;
	private ImageIcon iconLaunchiTunes = null;
	private ImageIcon iconLaunchStore = null;
	private ImageIcon iconSongDetails = null;
	private ImageIcon iconPlay = null;
	private ImageIcon iconPause = null;
	private ImageIcon iconNext = null;
	private ImageIcon iconIPod = null;
	public ImageIcon iconITunes = null;
	private ImageIcon iconShowToolbar = null;
	private ImageIcon iconHideToolbar = null;
	private ImageIcon iconShowStatus = null;
	private ImageIcon iconHideStatus = null;
	private ImageIcon iconShowOnlyPodcasts = null;
	private ImageIcon iconShowOnlyDupes = null;
	private ImageIcon iconShowOnlyDead = null;
	private ImageIcon iconShowAll = null;
	private ImageIcon iconShowWebServer = null;
	private ImageIcon iconCollapse = null;
	private ImageIcon iconExpand = null;
	private ImageIcon iconSwitch = null;
	private ImageIcon iconNewLibrary = null;
	private ImageIcon iconTutorial = null;
	private ImageIcon iconBackup = null;
	private ImageIcon iconUnzip = null;
	private ImageIcon iconUnzipSmall = null;
	private ImageIcon iconAll = null;
	private ImageIcon iconSongs = null;
	private ImageIcon iconTvShows = null;
	private ImageIcon iconPurchased = null;
	private ImageIcon iconVideos = null;
	private ImageIcon iconPodcasts = null;
	private ImageIcon iconSpecial = null;
	private ImageIcon iconPlaylist = null;
	private ImageIcon iconSettings = null;
	private ImageIcon iconHelp = null;
	private ImageIcon iconExit = null;
	private ImageIcon iconGo = null;
	private ImageIcon iconStop = null;

	private ImageIcon iconSOLerror = null;
	private ImageIcon iconSOLok = null;
	private ImageIcon iconSOLsending = null;
	private ImageIcon iconSOLreceiving = null;

	private ImagePanel imageLogoPanel = null;

	private Vector columns = new Vector();

	private String currentStatus = "";

	private String dupeSelectionText = null;

	private JPanel tablePanel = null;

	private IITLibraryPlaylist libraryPlaylist = null;
	private IITTrackCollection tracks = null;

	private String[] songs = null;
	private String[] titles = null;
	private Integer[] songLengths = null;
	
	private String[] playlistNames = null;

	/**
	 * A single static slot, so only one frame can be referenced here at a time.
	 */
	private static GoToMyITunes parent = null;

	/**
	 * Each chooser is a separate instance created with the frame, so each keeps its own last
	 * directory and filters.
	 */
	private JFileChooser openFileChooser = new JFileChooser();
	private JFileChooser saveFileChooser = new JFileChooser();
	private JFileChooser saveFileChooser2 = new JFileChooser();
	private JFileChooser outputFileChooser = new JFileChooser();
	private JFileChooser browserFileChooser = new JFileChooser(); 
	private JFileChooser browserFileChooser2 = new JFileChooser();

	private static String zipDirectory = "." + File.separator + "zips";

	/**
	 * Building a File creates no directory on disk. These folders may not exist until something
	 * creates them.
	 */
	private static File currentDir = new File(zipDirectory);

	private static File currentBackupDir = new File(zipDirectory + File.separator + "backups");
	private static File currentAllDir = new File(zipDirectory + File.separator + "all");
	private static File currentSongsDir = new File(zipDirectory + File.separator + "songs");
	private static File currentVideosDir = new File(zipDirectory + File.separator + "videos");
	private static File currentTvShowsDir = new File(zipDirectory + File.separator + "tvshows");
	private static File currentPodcastsDir = new File(zipDirectory + File.separator + "podcasts");
	private static File currentPurchasedDir = new File(zipDirectory + File.separator + "purchased");
	private static File currentSpecialDir = new File(zipDirectory + File.separator + "special");
	private static File currentPlaylistDir = new File(zipDirectory + File.separator + "playlist");

	private static File currentUnzipDir = new File(zipDirectory + File.separator + "unzip");

	private static File currentFTPDir = new File("." + File.separator + "ftp_transfers");

	/**
	 * Static, so any synchronization on it spans all instances of the frame.
	 */
	private static Object transferLock = new Object();

	/** The share server; FTPServerThread hands it on. */
	public FTPServer ftpServer = null;
	private FTPServerThread ftpServerThread = null;
	private FTPTransferThread ftpTransferThread = null;
	/** Set when the user cancels a share transfer, and cleared after each transfer. */
	private boolean cancelled = false;
	/** The members list that the share monitors feed; the multicast server keeps it. */
	private MulticastServerThread multicastServer = new MulticastServerThread(this, null);

	/** The web server, and the pages and playlists that RefreshPlaylistsThread gives it. */
	private JWebServer webServer = null;
	private String htmlLogs = null;
	private IITPlaylistCollection iitTracks = null;
	private IITPlaylist[] savedPlaylists = null;
	private String[] currentSongURLs = null;
	private String[] currentPlaylistNames = null;
	private Integer[] currentSongTimes = null;
	/** The library's tracks in row order. */
	private ArrayList iITTracksAL = new ArrayList();

	private JProgressBar progressBar = null;

	private JPrintablePanel mainPanel = null;

	private JToolBar toolBar = null;

	private JCheckBoxMenuItem showOnlyPodcastsMenu = null;
	private JCheckBoxMenuItem showOnlyDupesMenu = null;
	private JCheckBoxMenuItem showOnlyDeadMenu = null;
	private JCheckBoxMenuItem showDupesMenu = null;
	private JMenuItem autoCleanMenu = null;
	private JMenuItem removeMenu = null;
	private JMenuItem refreshMenu = null;
	private JMenuItem refreshPlaylistsMenu = null;
	private JMenuItem collapseExpandMenu = null;
	private JMenuItem configMenu = null;
	private JMenuItem showZipFolderMenu = null;
	private JMenuItem sharingNamesUsedMenu = null;
	private JMenuItem showLastZipFolderMenu = null;
	private JMenuItem showFileTransferredFolderMenu = null;
	private JMenuItem showExplorerMenu = null;
	private JMenuItem sevenZipMenu = null;
	private JMenuItem showDemoMenu = null;
	private JMenuItem miniModeMenu = null;
	private JMenuItem viewITunesMenu = null;
	private JMenuItem openLibraryFolderMenu = null;
	private JMenuItem viewLibrariesUsedMenu = null;
	private JMenuItem showAllLogsMenu = null;
	private JMenuItem removeAllLogsMenu = null;
	private JMenuItem renameLibraryMenu = null;
	private JMenuItem removeLibraryMenu = null;
	private JMenuItem shareZipMenu = null; // share file
	private JMenuItem shareLastZipMenu = null;
	private JMenuItem shareZipUsingWebMenu = null;
	private JMenuItem webServerAddressMenu = null;
	private JCheckBoxMenuItem showToolbarMenu = null;
	private JCheckBoxMenuItem hideToolbarMenu = null;
	private JCheckBoxMenuItem showStatusAreaMenu = null;
	private JCheckBoxMenuItem hideStatusAreaMenu = null;
	private JMenuItem showSongDetailsMenu = null;
	private JMenuItem playMenu = null;
	private JMenuItem playNextMenu = null;
	private JMenuItem showAllArtworkMenu = null;
	private JMenuItem showSchedulerMenu = null;
	private JMenuItem showWebServerRemoteMenu = null;
	private JMenuItem showWebServerLocalMenu = null;
	private JMenuItem selectAllMenu = null;
	private JMenuItem selectNoneMenu = null;
	private JMenuItem lookNFeelMenu = null;

	private JMenuItem menuTrayHide = null;
	private JMenuItem menuTrayCollapseExpand = null;
	private JMenuItem menuTrayPreferences = null;
	private JMenuItem menuTrayAutoClean = null;
	private JMenuItem menuTrayViewLogs = null;
	private JMenuItem menuTrayViewConfig = null;
	private JMenuItem menuTrayViewServerAddress = null;
	private JMenuItem menuTrayEmailInvite = null;
	private JMenuItem menuTrayShowScheduler = null;
	private JMenuItem menuTrayShowWebServerRemote = null;
	private JMenuItem menuTrayShowWebServerLocal = null;
	private JMenuItem menuTrayRefresh = null;
	private JMenuItem menuTrayRefreshPlaylists = null;
	private JMenuItem menuTrayAll = null;
	private JMenuItem menuTrayPodcasts = null;
	private JMenuItem menuTrayDupes = null;
	private JMenuItem menuTrayDead = null;
	private JMenuItem menuTraySearch = null;
	private JMenuItem menuTrayStore = null;
	private JMenuItem menuTrayiTunes = null;
	private JMenuItem menuTraySync = null;
	private JMenuItem menuTrayProduct = null;
	private JMenuItem menuTrayExit = null;
	private JMenuItem menuTrayAbout = null;

	private JMenuItem menuTraySwitch = null;
	private JMenuItem menuTrayNewLibrary = null;
	private JMenuItem menuTrayShowTutorial = null;

	private JMenuItem menuTrayZipBackup = null;
	private JMenuItem menuTrayZipAll = null;
	private JMenuItem menuTrayZipSongs = null;
	private JMenuItem menuTrayZipPurchased = null;
	private JMenuItem menuTrayZipTvShows = null;
	private JMenuItem menuTrayZipVideos = null;
	private JMenuItem menuTrayZipPodcasts = null;
	private JMenuItem menuTrayZipSpecial = null;
	private JMenuItem menuTrayZipPlaylist = null;
	private JMenuItem menuTrayZipSettings = null;

	private JCheckBox includeArtworkCheckBox = null;
	public JCheckBox tbcheckboxAskBeforeReceive = null;
	public JCheckBox tbcheckboxReplaceFile = null;
	public JCheckBox tbcheckboxShowTransferredFileFolder = null;

	private JPanel toolBarPanel = null;
	private JPanel toolBarSubPanel = null;
	private JPanel topStatusPanel = null;
	private JPanel gridPanel = null;
	private JPanel padPanel = null;

	private JTextField userTitleField = null;

	private JButton topStatus = null;
	private JButton topStatus2 = null;

	private JButton tbbuttonAddExisting = null;
	private JButton tbbuttonAddOther = null;
	private JButton tbbuttonAddEmpty = null;
	private JButton tbbuttonRenameLibrary = null;
	private JButton tbbuttonRemove = null;

	private JButton tbbuttonShowITunes = null;
	private JButton tbbuttonStopITunes = null;
	private JButton tbbuttonRestartITunes = null;
	private JButton tbbuttonSOL = null;

	private JLabel ipAddressLabel = null;
	private JLabel ipAddressesLabel = null;
	private JLabel transferInfoLabel = null;

	private JLabel statusLabel = null;
	private JLabel status2Label = null;
	public JLabel status3Label = null;

	private String ipAddressStr = null;

	private String shareName = null;
	private String lastShareName = null;

	private JMenuBar menuBar = null;

	private JButton tbbuttonHelp = null;
	private JButton tbbuttonExit = null;
	private JButton switchButton = null;

	private JButton newLibraryButton = null;
	private JButton tutorialButton = null;
	private JButton minimizeButton = null;
	private JButton tbbuttonSave = null;
	private JButton tbbuttonPrint = null;
	private JButton tbbuttonCopy = null;
	private JButton tbbuttonEmail = null;
	private JButton tbbuttonEmailInvite = null;
	private JButton tbbuttonEmailLibrary = null;
	private JButton tbbuttonSelectAll = null;
	private JButton tbbuttonSelectNone = null;
	private JButton tbbuttonSelectDupes = null;
	private JButton tbbuttonShowOnlyPodcasts = null;
	private JButton tbbuttonShowOnlyDupes = null;
	private JButton tbbuttonShowOnlyDead = null;
	private JButton tbbuttonSearch = null;
	private JButton tbbuttonFindDupes = null;
	private JButton tbbuttonShowWebServer = null;
	private JButton tbbuttonShowLibrary = null;
	private JButton tbbuttonRefreshPlaylists = null;
	private JButton tbbuttonAutoClean = null;
	private JButton tbbuttonRemoveLibraryDupes = null;
	private JButton tbbuttonRemoveLibraryFileDupes = null;
	private JButton tbbuttonLaunchiTunes = null;
	private JButton tbbuttoniTunesMusicStoreHomePage = null;
	private JButton tbbuttonPlaySong = null;
	private JButton tbbuttonPlayNextSong = null;
	private JButton tbbuttonPlayRandomSong = null;
	private JButton tbbuttonFindFirstDupe = null;
	private JButton tbbuttonFindNextDupe = null;
	private JButton tbbuttonSyncIPod = null;
	private JButton tbbuttonShowSongDetails = null;
	private JButton tbbuttonCollapseExpand = null;
	private JMenuItem fullScreenMenu = null;

	private JPanel topPanel = null;
	private JPanel statusPanel = null;

	private JPanel holdPanel = null;

	private JPanel buttonPanel = null;

	private FindDupesThread findDupesThread = null;
	private FindLibrariesThread findLibrariesThread = null;

	public static JController controllerForiTunes = null;

	private Font menuFont = new Font("Helvetica", Font.PLAIN, 9);
	private Font buttonBoldFont = new Font("Helvetica", Font.BOLD, 11);
	private Font searchTextFont = new Font("Helvetica", Font.PLAIN, 11);

	private long lastTopStatusUpdate = 0;

	private long listCount = 0;
	private long podcastsCount = 0;
	private long dupeCount = 0;
	private long deadCount = 0;

	private long totalArtworkCount = 0;

	/**
	 * Byte totals are doubles, so sums past the int and long-friendly ranges stay representable
	 * and divisions by MB or GB keep fractions.
	 */
	private double totalBytes = 0;
	private double totalBytesDead = 0;
	private double totalGB = 0;
	private double totalMB = 0;
	private double totalGBDead = 0;
	private double totalMBDead = 0;
	private double grandTotalBytes = 0;
	private double grandTotalGB = 0;
	private double grandTotalMB = 0;
	private long grandTotalTime = 0;

	/**
	 * Static drag state, shared across instances and updated by the mouse listener callbacks this
	 * class implements.
	 */
	private static Point lastDragOffset = null;
	private static boolean dragging = false;

	/**
	 * A 3 by 3 layout gives 9 cells.
	 */
	private int buttonRows = 3;
	private int buttonColumns = 3;

	/** the column where the mouse occurred */
	public int mouse_x = -1;
	/** the row where the mouse occurred */
	public int mouse_y = -1;

	private int searchItems = 0;

	private int selectedRowCount = 0;

	private int totalColumnWidth = 0;

	/**
	 * -1 means no kind has been requested.
	 */
	private int kindRequested = -1;

	/**
	 * Public, static and mutable, so 8090 applies only until something reassigns it.
	 */
	public static int webServerPort = 8090;

	private boolean isFullScreen = false;

	private boolean showLibrary = false;

	private boolean needITunes = false;
	private boolean shouldNormalizeName = false;
	private boolean shouldTrimBraces = false;
	/**
	 * Unlike the neighboring flags, this defaults to true.
	 */
	private boolean removeActualFile = true;

	private boolean showingOnlyPodcasts = false;
	private boolean showingOnlyDupes = false;
	private boolean showingOnlyDead = false;

	private boolean showToolbar = true;
	private boolean showStatus = true;
	private boolean paused = false;

	/**
	 * Public static flags, so one setting applies to the whole process.
	 */
	public static boolean autoClean = false;
	public static boolean autoCleanNoExit = false;
	public static boolean silent = false;
	public static boolean list = false;
	public static boolean library = false;
	/**
	 * Stays null unless assigned.
	 */
	public static String libraryPath = null;

	private boolean autoOff = false;
	private boolean cleaning = false;
	private boolean initiallyVisible = false;
	private boolean expanded = false;

	/**
	 * Artwork is included by default, and the trial is not allowed by default.
	 */
	public static boolean includeArtwork = true;
	public static boolean allowTrial = false;

	/**
	 * Memory debugging is on while debug and debugMemoryFine are off.
	 */
	private static final boolean debugMemory = true;

	private boolean undecorated = false;

	private boolean cancelFindDupesThread = false;

	private boolean ftpServerEnabled = false;

	private int playlistCount = 0;

	private static final boolean debugMemoryFine = false;

	private Properties preferences = null;

	private MyTray trayMenu = null;

	/**
	 * Public static and false at load, so it reports a process-wide state.
	 */
	public static boolean readyState = false;

	public String userTitle = null;

	private String zipFilename = null;
	private String zipPattern = null;
	private String lastZipFilename = null;

	/**
	 * -1 means no stored x position.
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
                        controllerForiTunes = new JController(JController.TYPE_ITUNES);
                        controllerForiTunes.minimizeiTunes(true);
                } catch (InvalidControllerType ex2) {
                        ex2.printStackTrace();
                }

                MemoryMonitor monitor = new MemoryMonitor(false, DEBUGMEMORY_FINE_SLEEP, DEBUG_MEMORY_SLEEP);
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

                menuBar.add(editMenu);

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
                viewMenu.add(viewITunesMenu);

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
                                GETITUNES_URL, true);
                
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
                helpMenu.add(openITunesMusicStoreHomePage);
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

                RefreshItlListInitThread refresh = null;
                if (libraryXMLPath != null) {
                        // This derives the ITL path from the XML path in the same way as above. It
                        // is shown as the status text, and the ITL list is refreshed on its own
                        // thread while the constructor goes on; the library search waits for it.
                        String path = Tools.getFullFilenameNoExt(libraryXMLPath) + ".itl";
                        if (path != null) {
                                path = checkForOldLibraryNames(path);
                                setStatus(path);
                                refresh = new RefreshItlListInitThread(this);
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
                                        if (itlDescriptionsSaved != null) {
                                                descriptionCount = itlDescriptionsSaved.length;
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
                                                // With two known libraries, choices holds three items:
                                                // index 0 is the exit entry and indexes 1 and 2 map
                                                // to itlNames[0] and itlNames[1].
                                                String[] choices = new String[itlNames.length + 1];
                                                choices[0] = "[No Selection - exit]";
                                                for (int i = 1; i < choices.length; i++) {
                                                        choices[i] = itlNames[i - 1];
                                                }
                                                int selection = Tools
                                                                .displayLongMessage(
                                                                                this,
                                                                                choices,
                                                                                message
                                                                                                .toString(),
                                                                                choices.length);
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

                // The library search is started last, after the window may have been shown and
                // once the saved libraries are listed, so that their descriptions stand. It runs
                // on a separate thread in every mode that reaches this line.
                try {
                        if (refresh != null) {
                                refresh.join();
                        }
                } catch (InterruptedException e) {
                }
                findLibrariesOnThread(true);

        }

        /**
         * Returns the path unchanged when that file exists. Otherwise it looks for "itunes music
         * library" in a lower-cased copy, so the match ignores case, and replaces everything from
         * the last match to the end with "iTunes Library.itl". For example, "D:\Lib\iTunes Music
         * Library.itl" becomes "D:\Lib\iTunes Library.itl", and a folder named with the phrase
         * keeps its name. The replacement is returned without checking that it exists. When there
         * is no match, or any exception is thrown, the input is returned.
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
                                int index = path.toLowerCase().lastIndexOf("itunes music library");
                                if (index != -1) {
                                        result = path.substring(0, index) + "iTunes Library.itl";
                                }
                        }
                } catch (Exception ex) {
                }
                return result;
        }








   /**
    * Runs showLibraryFolder off the calling thread. Exceptions are dropped.
    */
   class ShowLibraryFolderThread extends Thread{
      public ShowLibraryFolderThread(){
         super();
      }
      public void run(){
         try{
            showLibraryFolder();
         }catch(Exception ee){
         }
      }
   }
   /**
    * Logs the current library's ITL and XML paths. Returns true only when an XML path was found,
    * either at once or, when wait is set, within the allowed lookups.
    */
   public boolean displayCurrentLibraryInfo(boolean afterSwitchToNewLibrary, boolean wait, int maxWaitCount){
      boolean result = false;
      try{
         String            itlPath           = null;
         String            xmlPath           = null;

         xmlPath = controllerForiTunes.getLibraryXMLPath();
         if((xmlPath == null) && wait){
            // Pre-decrement means maxWaitCount counts every lookup, including the first one above.
            // With maxWaitCount = 5 there are at most 4 more lookups, one second apart. A value of
            // 1 or less means no waiting at all.
            while((xmlPath == null) && (--maxWaitCount > 0)){
               System.out.println("[displayCurrentLibraryInfo] Waiting for XML path...");
               Tools.sleep(1000);
               xmlPath = controllerForiTunes.getLibraryXMLPath();
            }
         }

         if(xmlPath != null){
            // The ITL path is the XML path without its extension plus ".itl". For example,
            // "...\Library.xml" becomes "...\Library.itl" before old-name checking.
            itlPath     = Tools.getFullFilenameNoExt(xmlPath) + ".itl";
            itlPath     = checkForOldLibraryNames(itlPath);
            System.out.println("");
            System.out.println("[displayCurrentLibraryInfo] -----------------------------------------------------------------------------------");
            if(afterSwitchToNewLibrary){
               System.out.println("[displayCurrentLibraryInfo] Switched the iTunes Music Library to:");
            }else{
               System.out.println("[displayCurrentLibraryInfo] Current iTunes Music Library:");
            }
            System.out.println("[displayCurrentLibraryInfo]   -- ITL filename: "    + itlPath);
            System.out.println("[displayCurrentLibraryInfo]   -- XML filename: "    + xmlPath);
            System.out.println("[displayCurrentLibraryInfo] -----------------------------------------------------------------------------------");
            System.out.println("");
            result            = true;

         }
      }catch(Exception ee){
      }
      return result;
   }
   private boolean startITunesSwitcher(String switchToITLFilename)
   {
      boolean restart  = true;
      boolean result   = false;
      try{
         // This records whether iTunes was running before the LibraryPanel threads act on it.
         wasITunesRunning  = Tools.isITunesRunning();
         if(restart){
            LibraryPanel iTunesLibraryPanel = new LibraryPanel(this);
            // The ITL monitor thread is started before the switcher thread, so it is already
            // running when the switch begins.
            iTunesLibraryPanel.startITLMonitorOnThread();
            iTunesLibraryPanel.startITunesSwitcherOnThread(sendShiftCount, switchToITLFilename);
         }else{
            if(!showDemo){
               Tools.displayErrorMessage(this, "You chose to not restart iTunes so the Library Switcher is exiting!", "Exit Library Switcher");
               exitApp();
            }
         }
      }
      catch(Exception ee){
      }
      return result;
   }
   private boolean startITunesNewLibrary(String newITLFileName)
   {
      boolean restart  = true;
      boolean result   = false;
      try{
         wasITunesRunning  = Tools.isITunesRunning();
         if(restart){
            LibraryPanel iTunesLibraryPanel = new LibraryPanel(this);
            // The monitor is started before the new-library thread, in the same order as
            // startITunesSwitcher.
            iTunesLibraryPanel.startITLMonitorOnThread();
            iTunesLibraryPanel.startITunesNewLibraryOnThread(sendShiftCount, newITLFileName);
         }else{
            if(!showDemo){
               Tools.displayErrorMessage(this, "You chose to not restart iTunes so the Library Switcher is exiting!", "Exit Library Switcher");
               exitApp();
            }
         }
      }
      catch(Exception ee){
      }
      return result;
   }
   private boolean showLibraryFolderOnThread()
   {
      boolean result = false;
      try{
         // The folder is opened on its own thread so the calling thread does not wait on the
         // external command.
         new ShowLibraryFolderThread().start();
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   private boolean showLibraryFolder()
   {
      boolean result = false;
      try{
         // Opens Explorer on the folder of the current library XML path. Any failure, including a
         // null libraryXMLPath, returns false.
         String path = Tools.getFullPath(this.libraryXMLPath);
         Tools.executeCommandStr("explorer " + path, true);
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   private boolean showLibraryList()
   {
      boolean result = false;
      try{
         StringBuffer sb            = new StringBuffer();
         // These locals hide the static itlNames and itlDescriptions fields. This method lists the
         // arrays LibraryPanel returns now, while createShortcut indexes the static fields.
         String[]     itlNames        = LibraryPanel.getItlNames();
         String[]     itlDescriptions = LibraryPanel.getItlDescriptions();

         int len = itlNames.length;
         for(int ii=0; ii<len; ii++){
            // The inner try keeps the row when itlDescriptions is shorter than itlNames. That
            // entry is listed by name only instead of the whole list failing.
            try{
               if(itlDescriptions != null){
                  sb.append(itlDescriptions[ii]);
                  sb.append(" - ");
               }
            }catch(Exception ee){
            }
            sb.append(itlNames[ii]);
            sb.append("\n");
         }
         Tools.displayMessage(this, sb.toString(), "iTunes Music Libraries Used");
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   /**
    * Toggles between a compact 250x120 window in the lower-right corner and the full 620x300
    * window centred on screen. The same controls are hidden or restored each way. If any of them
    * is still null, the change stops part-way and false is returned.
    */
   private boolean enterMiniMode(boolean startMiniMode)
   {
      boolean result = false;
      try{
         if(startMiniMode){
            editMenu.setVisible(false);
            helpMenu.setVisible(false);
            headingLabel.setVisible(false);
            tutorialButton.setVisible(false);

            this.status2Label.setVisible(false);
            this.status3Label.setVisible(false);

            miniModeMenu.setText("Exit mini mode...");
            switchButton.setText("Switch");
            newLibraryButton.setText("New");
            this.itlPanel.setVisible(false);
            this.setSize(new Dimension(250, 120));
            // The mini title is the library folder name alone, while the full title prefixes it
            // with "Library Switcher - ". Both fall back to "Library Switcher" when no name is
            // found.
            String libraryName = Tools.getLastDirectory(this.libraryXMLPath);
            if(libraryName != null && (libraryName.length() > 0)){
               setTitle(libraryName);
            }else{
               setTitle("Library Switcher");
            }
            Tools.lowerRightCornerOfDesktop(this);
            miniMode = true;
         }else{
            editMenu.setVisible(true);
            helpMenu.setVisible(true);
            headingLabel.setVisible(true);
            tutorialButton.setVisible(true);

            this.status2Label.setVisible(true);
            this.status3Label.setVisible(true);

            miniModeMenu.setText("Enter mini mode...");
            switchButton.setText("Let's Switch");
            newLibraryButton.setText("New Library");
            this.itlPanel.setVisible(true);
            this.setSize(new Dimension(620, 300));
            String libraryName = Tools.getLastDirectory(this.libraryXMLPath);
            if(libraryName != null && (libraryName.length() > 0)){
               setTitle("Library Switcher - " + libraryName);
            }else{
               setTitle("Library Switcher");
            }
            Tools.centerFrameOnScreen(this, 200);
            miniMode = false;
         }
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   private boolean showTutorial()
   {
      boolean result = false;
      try{
         String address = "http://help.vendor.example/page/Tutorial";
         Tools.launchIE(address);
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   private boolean showAllLogs()
   {
      boolean result = false;
      try{
         String fullLogPath = Tools.getFullFilename(LOGS_PREFIX);
         Tools.executeCommandStr("explorer " + fullLogPath, true);
      }catch(Exception ee){
      }
      return result;
   }

   private boolean removeAllLogs()
   {
      boolean result        = false;
      int     removeCount   = 0;

      try{
         if(Tools.showConfirmMessage(this, "Are you sure you want to remove all of the logs?", "Remove Logs")){
            File        dir         = new File(LOGS_PREFIX);
            File[]      logFiles    = null;
            StringBuffer sb          = new StringBuffer();

            logFiles = dir.listFiles();
            // If the logs folder does not exist, listFiles returns null. The method then returns
            // false without showing a message.
            for(int ii=0, num=logFiles.length; ii<num; ii++){
               // let's remove any previous logs
               if(logFiles[ii].getName().endsWith(".log")){
                  logFiles[ii].delete();
                  removeCount++;
               }
            }
            if(removeCount > 0){
               sb.append("Removed ");
               sb.append(removeCount);
               sb.append(" log");
               sb.append(" file");
               // One file reads "Removed 1 log file." and three read "Removed 3 log files."
               if(removeCount > 1){
                  sb.append("s");
               }
               sb.append(".");
            }else{
               sb.append("No logs to remove.");
            }
            Tools.displayMessage(this, sb.toString(), "Remove All Logs");
            

            result = true;
         }
      }catch(Exception ee){
      }
      return result;
   }

   private void setTitleWithPctDone(String pctDoneStr)
   {
      StringBuffer sb        = new StringBuffer();
      boolean      isMinized = Tools.isMinimized(this);
      sb.append("Library Switcher for iTunes");
      sb.append(" [User is ");
      sb.append(userName);
      sb.append("]");
      // Progress is added only while the frame is hidden or minimized and the text is non-empty.
      // An example result is "Library Switcher for iTunes [User is <user>] - 40%".
      if((!isVisible() || isMinized) && (pctDoneStr != null) && (pctDoneStr.length() > 0)){
         sb.append(" - ");
         sb.append(pctDoneStr);
      }
      setTitle(sb.toString());
   }

   private boolean initSystemTray()
   {
      boolean result    = false;
      ImageIcon icon    = null;
      ImageIcon hideIcon= null;
      ImageIcon showIcon= null;
      try{
         hideIcon             = new ImageIcon("images/hide_24.png");
         showIcon             = new ImageIcon("images/restore_24.png");
         icon                 = new ImageIcon("images/mailinvite_24.png");
         ImageIcon newIcon    = new ImageIcon("images/preferences_24.png");
         ImageIcon dupes1Icon = new ImageIcon("images/dupes2_24.png");
         ImageIcon dupes2Icon = new ImageIcon("images/dupes2_24.png");
         ImageIcon deadIcon   = new ImageIcon("images/dead2_24.png");
         ImageIcon backupIcon = new ImageIcon("images/all_24.png");
         ImageIcon restoreIcon= new ImageIcon("images/all_24.png");
         ImageIcon showIPodIcon = new ImageIcon("images/show_scheduler_24.png");
         ImageIcon webIcon    = new ImageIcon("images/web_24.png");
         ImageIcon storeIcon  = new ImageIcon("images/store_24.png");
         iconITunes           = new ImageIcon("images/itunes_24.png");
         ImageIcon iPodIcon   = new ImageIcon("images/ipod_24.png");
         ImageIcon aboutIcon  = new ImageIcon("images/about_24.png");
         ImageIcon helpIcon   = new ImageIcon("images/help_24.png");
         ImageIcon exitIcon   = new ImageIcon("images/exit_24.png");
         ImageIcon minimizeIcon  = new ImageIcon("images/collapse_24.png");
         ImageIcon maximizeIcon  = new ImageIcon("images/expand_24.png");

         trayMenu             = new MyTray(iconSplash, "Library Switcher for iTunes", "Library Switcher for iTunes");
         menuTrayProduct      = trayMenu.addMenu("Library Switcher Help...", null, helpIcon,  KeyEvent.VK_H);
         HelpDialog.addHelpListener(this, menuTrayProduct, "http://www.vendor.example/html/library_switcher_help.html", false);
         trayMenu.addSeparator();

         menuTrayHide         = trayMenu.addMenu("Hide", null,  hideIcon,  KeyEvent.VK_H);
         menuTrayHide.addActionListener(
            new ActionListener(){
               public void actionPerformed(ActionEvent ee){
                  // The action depends on the item's current text, not on the frame's state.
                  // MinimizeMonitor receives this item and the hide/show icons, so the label and
                  // the action have to stay in step.
                  if("Hide".equalsIgnoreCase(menuTrayHide.getText())){
                     Tools.minimize(GoToMyITunes.this);
                  }else if("Show".equalsIgnoreCase(menuTrayHide.getText())){
                     // In silent mode the frame may never have been shown, so restoring alone
                     // would not make it appear. It is made visible first.
                     if(silent){
                        setVisible(true);
                     }
                     Tools.restore(GoToMyITunes.this);
                     requestFocus();
                  }
               }
            }
         );
         trayMenu.addSeparator();         

         menuTraySwitch           = trayMenu.addMenu("Let's Switch...", null, iconSplash,  KeyEvent.VK_S);
         menuTraySwitch.addActionListener(
            new ActionListener(){
               public void actionPerformed(ActionEvent ee){
                  Tools.restoreIfMinimized(GoToMyITunes.this);
                  requestFocus();
                  letsSwitch();
               }
            }
         );
         trayMenu.addSeparator();

         menuTrayNewLibrary        = trayMenu.addMenu("New Library...", null,  iconSplash,  KeyEvent.VK_N);
            menuTrayNewLibrary.addActionListener(
            new ActionListener(){
               public void actionPerformed(ActionEvent ee){
                  Tools.restoreIfMinimized(GoToMyITunes.this);
                  requestFocus();
                  letsCreateNewLibrary();
               }
            }
         );
         trayMenu.addSeparator();

         menuTrayAbout        = trayMenu.addMenu("About...", null, aboutIcon,  KeyEvent.VK_A);
         menuTrayAbout.addActionListener(
            new ActionListener(){
               public void actionPerformed(ActionEvent ee){
                  showAboutInfo();
               }
            }
         );
         trayMenu.addSeparator();

         menuTrayExit         = trayMenu.addMenu("Exit", null,  exitIcon);
         menuTrayExit.addActionListener(
            new ActionListener(){
               public void actionPerformed(ActionEvent ee){
                  // Exit from the tray passes a null event to windowClosing.
                  windowClosing(null);
               }
            }
         );
      
         // Started last, after menuTrayHide and the toolbar buttons it receives have been set.
         MinimizeMonitor minimizeMonitor = new MinimizeMonitor(this, menuTrayHide, tbbuttonShowITunes, tbbuttonStopITunes, tbbuttonRestartITunes, 1000, hideIcon, showIcon);
         minimizeMonitor.start();
         
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   private boolean showAboutInfo()
   {
      boolean result = false;
      try{
         String        titleStr          = "About";
         String        productNameStr    = "Library Switcher for iTunes";
         String        companyNameStr    = "Example Software, Inc.";
         String        versionStr        = "Version 3.0 (build 130)";
         String        disclaimerStr     = "Create and switch between multiple iTunes Music Libraries.";
         new AboutDialog(this, titleStr, productNameStr, companyNameStr, versionStr, disclaimerStr, iconlSplash);
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   private boolean showSummaryInfo()
   {
      boolean result = false;
      try{
         StringBuffer sb = new StringBuffer();
         sb.append("Quick Help Summary:\n\n");
         sb.append("Backup: backup your iTunes Music Library.\n");
         sb.append("UnZIP: unzip a zip archive into a directory.\n");
         sb.append("All: zip all iTunes Music Library entries.\n");
         sb.append("Songs:  zip iTunes Music Library songs.\n");
         sb.append("Purchased:  zip purchased iTunes Music Library tracks.\n");
         sb.append("TV Shows:  zip iTunes Music Library TV shows.\n");
         sb.append("Videos:  zip iTunes Music Library videos.\n");
         sb.append("Podcasts:  zip iTunes Music Library podcasts.\n");
         sb.append("Special:  zip iTunes Music Library matching a specific pattern.\n");
         sb.append("     Examples:\n");
         sb.append("        *.mp3        - zips all mp3 files\n");
         sb.append("        *.mp3, *.mov - zips all mp3 or mov files\n");
         sb.append("Playlist:  zip an iTunes Music Library playlist.\n");
         sb.append("Settings:  change settings such as zip folder location and compression level.\n\n");
         sb.append("Sharing:  Library Switcher has built-in file transfer support (FTP) and can transfer\n");
         sb.append("          any size file between two PCs that are running Library Switcher.\n\n");
         sb.append("          To transfer a zipped file, make sure TuneZIP is running on the PC\n");
         sb.append("          you are sending to then on the PC doing the sending click the Share menu.\n\n");
         sb.append("          You can also use the web to send large files using one of the\n");
         sb.append("          suggested web sites.\n");

         Tools.displayMessage(this, sb.toString(), "Quick Help Summary");
         repaint();
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   final boolean showLibraryWithDupesSelected()
   {
      boolean result = false;
      try{
         findDupesOnThread(true);
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   public void doubleClick(MouseEvent ee)
   {
   }
   public boolean refresh()
   {
      return showLibraryWithDupesSelected();
   }
   public boolean createShortcut()
   {
      boolean result = false;
      try{
         // itlListSelection must already point into both static arrays. While it is still -1 the
         // lookup throws, the trace is printed and false is returned with no dialog.
         String       itlPath     = itlNames[itlListSelection];
         String       itlDesc     = itlDescriptions[itlListSelection];
         String       shortcutExe = getFullFilename("." + File.separator + "shortcut.exe");
         StringBuffer sb          = new StringBuffer();
         String       lnkPath     = null;

         // Three gates run in order: the library file must exist, the shortcut must not already
         // exist, and the user must confirm. Only then is shortcut.exe run.
         if(!Tools.doesFileExist(itlPath)){
            sb.setLength(0);
            sb.append("<html>");
            sb.append("A desktop shortcut for:<br><b>");
            sb.append(itlDesc);
            sb.append("</b>" + " was not created because the library does not exist!<br>");
            sb.append("[<b>");
            sb.append(itlPath);
            sb.append("</b>]</html>");
            Tools.displayErrorMessage(this, sb.toString(), "The Library Does Not Exist");
            return result;
         }

         // The shortcut goes to "c:\Documents and Settings\<user>\Desktop\Switch to
         // <description>.lnk", with " (default)" added before ".lnk" for the default library.
         sb.append("c:\\Documents and Settings\\" + userName);
         sb.append("\\Desktop\\Switch to ");
         sb.append(itlDesc);
         // The comparison ignores case to match Windows path handling. It needs
         // defaultLibraryITLPath to be non-null, or the catch below ends the method.
         if(defaultLibraryITLPath.equalsIgnoreCase(itlPath)){
            sb.append(" (default)");
         }
         sb.append(".lnk");
         lnkPath     = sb.toString();
         if(Tools.doesFileExist(lnkPath)){
            sb.setLength(0);
            sb.append("<html>");
            sb.append("A desktop shortcut for:<br><b>");
            sb.append(itlDesc);
            sb.append("</b>" + " already exists!<br>");
            sb.append("[<b>");
            sb.append(itlPath);
            sb.append("</b>]</html>");
            Tools.displayErrorMessage(this, sb.toString(), "Library Shortcut Already Exists");
            return result;
         }

         sb.setLength(0);
         sb.append("<html>Are you sure you want to create a desktop shortcut for the library:<br><b>");
         sb.append(itlDesc);
         sb.append("</b>?<br>");
         sb.append("[<b>");
         sb.append(itlPath);
         sb.append("</b>]</html>");
         
         if(Tools.showConfirmMessage(this, sb.toString(), "Create Desktop Shortcut for Library")){
            String targetPath = "c:\\Program Files\\LibrarySwitcher\\LibrarySwitcher.exe";
            // If the 64-bit Program Files location holds no executable, the x86 location is used
            // without checking it.
            if(!Tools.doesFileExist(targetPath)){
               targetPath = "c:\\Program Files (x86)\\LibrarySwitcher\\LibrarySwitcher.exe";
            }
            sb.setLength(0);
            sb.append(shortcutExe);
            sb.append(" /f:\"");
            sb.append(lnkPath);
            sb.append("\" /a:c ");
            sb.append(" /t:\"");
            sb.append(targetPath);
            sb.append("\" ");
            sb.append(" /p:\"-librarydecode ");
            // Base64 output uses only letters, digits, '+', '/' and '='. A library path with
            // spaces or quotes therefore cannot break the quoted /p argument. The program reads it
            // back through the -librarydecode switch.
            sb.append(Tools.b64Encode(itlPath));
            sb.append("\" /d:\"Switch to ");
            sb.append(itlDesc);
            String encodedStuff = Tools.b64Encode(itlPath);
            System.err.println("[createShortcut] before decoded: " + itlPath);
            System.err.println("[createShortcut] encoded: " + encodedStuff);
            System.err.println("[createShortcut] decoded: " + Tools.b64Decode(encodedStuff));
            if(defaultLibraryITLPath.equalsIgnoreCase(itlPath)){
               sb.append(" (default)");
            }
            sb.append("\"");
             result = Tools.executeCommandStr(sb.toString()) && Tools.doesFileExist(lnkPath);
            sb.setLength(0);
            sb.append("<html>");
            sb.append("A desktop shortcut for: ");
            sb.append(itlDesc);
            sb.append(result ? " was created.<br>" : " was not created!<br>");
            sb.append("</html>");
            if (result) {
               Tools.displayMessage(this, sb.toString(), "Library Shortcut Created");
            } else {
               Tools.displayErrorMessage(this, sb.toString(), "Library Shortcut Not Created");
            }
         }
      }catch(Exception ee){
         ee.printStackTrace();
      }
      return result;
   }



   public boolean startITunes()
   {
      boolean result = false;
      try{
         // A fresh controller must be built before launching. If that fails, no launch thread is
         // started.
         if(restartITunes()){
            result = launchITunesOnThread();
         }
      }catch(Exception ee){
      }
      return result;
   }
   public boolean stopITunes()
   {
      boolean result = false;
      try{
         // The shared controller is cleared after quit. Later iTunes calls fail inside their catch
         // blocks until restartITunes builds a new one.
         result = controllerForiTunes.quit();
         controllerForiTunes = null;
      }catch(Exception ee){
      }
      return result;
   }
   public boolean showITunes()
   {
      boolean result = false;
      try{
         controllerForiTunes.maximizeiTunes(true);
         controllerForiTunes.setITunesVisible(true);
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   public boolean restartITunes()
   {
      boolean result = false;
      try{
         // The old controller is cleared before the new one is built. If the JController
         // constructor throws, the field is left null rather than holding the previous instance,
         // and the method returns false.
         controllerForiTunes  = null;
         controllerForiTunes  = new JController(JController.TYPE_ITUNES);
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   public boolean launchITunesOnThread()
   {
      boolean result = false;
      try{
         // The returned true means only that the thread started. The launch outcome is available
         // from LaunchITunesThread.getResult once run has finished.
         new LaunchITunesThread().start();
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   /**
    * Launches iTunes through the shared controller and maximizes it when the full-screen flag is
    * set. Failures are printed, not rethrown.
    */
   class LaunchITunesThread extends Thread{
      private boolean   result = false;
      public LaunchITunesThread(){
         super();
      }
      public void run(){
         try{
            result         = controllerForiTunes.launchiTunes();
            if(iTunesFullScreen){
               controllerForiTunes.maximizeiTunes(true);
            }
         }catch(Exception ee){
            ee.printStackTrace();
         }
      }
      public boolean getResult(){
         return result;
      }
   }
   private boolean syncIPodOnThread()
   {
      boolean result = false;
      try{
         new SyncIPodThread().start();
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   class SyncIPodThread extends Thread{
      private boolean   result = false;
      public SyncIPodThread(){
         super();
      }
      public void run(){
         StatusDialog sd      = null;
         try{
            sd = StatusDialog.showStatusDialog(GoToMyITunes.this, "Syncing iPod", "<html>One moment please.&nbsp;&nbsp;Syncing iTunes Music Library with your iPod...</html>");
            result = controllerForiTunes.syncIPod();
         }catch(Exception ee){
         }
         // The status dialog stays up 3 seconds after the sync call returns or fails, then it is
         // disposed. If the dialog could not be shown, nothing is disposed.
         if(sd != null){
            Tools.sleep(3000);
            sd.dispose();
            sd = null;
         }

      }
      /**
       * Holds the syncIPod result only after run has completed. Before that it is still false.
       */
      public boolean getResult(){
         return result;
      }
   }
   private boolean gotoMusicStoreHomePageOnThread()
   {
      boolean result = false;
      try{
         new GotoMusicStoreHomePageThread().start();
         result = true;
      }catch(Exception ee){
      }
      return result;
   }
   /**
    * Opens the store home page through the shared controller. The outcome is kept for getResult.
    */
   class GotoMusicStoreHomePageThread extends Thread{
      private boolean   result = false;
      public GotoMusicStoreHomePageThread(){
         super();
      }
      public void run(){
         try{
            result = controllerForiTunes.gotoMusicStoreHomePage();
         }catch(Exception ee){
         }
      }
      public boolean getResult(){
         return result;
      }
   }



	/**
	 * Returns true only once a new worker has been started; any exception before that returns
	 * false with no worker running.
	 */
	private boolean findDupesOnThread(boolean showLibrary) {
		boolean allIsWell			= false;
		try {
			this.showLibrary			=	showLibrary;
			
			// stop a running worker and give it a few seconds to finish
			if(findDupesThread != null && findDupesThread.isAlive()) 	{
				try {
					findDupesThread.cancel();
					// After the five second wait, a new worker starts even if the old one is still
					// alive.
					findDupesThread.join(5000);				
				}
				catch (Exception e) {
				
				}													
			}
			repaint();
			// An interrupt during this one second pause skips starting the worker.
			Thread.currentThread().sleep(1000);		
			findDupesThread = new FindDupesThread(showLibrary);
			findDupesThread.start();
			allIsWell = true;
		}
		catch (Exception e) {
		
		}
		return allIsWell;
	}

	private boolean zipOnThread(int zipRange, String extention) {
		return zipOnThread(zipRange, extention, null);
	}	

	private boolean zipOnThread(int zipRange, String extention, String path) {
		boolean allIsWell			= false;
		try {
			// Zip runs always set showLibrary to true, whatever it was before.
			showLibrary				=	true;
			
			// stop a running worker and give it a few seconds to finish
			if(findDupesThread != null && findDupesThread.isAlive()) 	{
				try {
					findDupesThread.cancel();
					findDupesThread.join(5000);				
				}
				catch (Exception e) {
				
				}													
			}
			repaint();
			Thread.currentThread().sleep(1000);		
			findDupesThread = new FindDupesThread(showLibrary, zipRange, extention, path);
			findDupesThread.start();
			allIsWell	= true;
		}
		catch (Exception e) {
		
		}
		return allIsWell;
	}
			
	public boolean showTrialPay() {
		boolean allIsWell 						= false;
		try {	
			Tools.launchIE("http://www.trialpay.com/stores/examplevendor/libraryswitcher?tid=YOUR_TRIALPAY_ID");
			allIsWell     = true;
		}
		catch (Exception e) {

		}
		return allIsWell;
	}

	public void trial() {
		trial(false);
	}

	// shows the trial clock in the toolbar while in trial, removes it otherwise
	public void trial(boolean suppressInfo) {
		trialDialog = TrialDialog.trial(this, "Library Switcher for iTunes", "gotomyitunes.jar", iconlSplash, suppressInfo);
		// In trial with suppressInfo set, the clock is neither added nor removed.
		if(!suppressInfo && TrialDialog.isTrial()) {
			toolBar.add(trialDialog.getTrialClock());
		}
		else if(!TrialDialog.isTrial()) {
			toolBar.remove(trialDialog.getTrialClock());
		}
	}

	public void removeTrial() {
		// Does nothing until trial() has created a dialog.
		if(toolBar != null && trialDialog != null) {
			toolBar.remove(trialDialog.getTrialClock());
		}
	}

	public void statusPanelClicked(MouseEvent event) {

	}

	public boolean showConfirmMessage(String message, String title) {
		boolean confirmed		= false;
		try {
		  int confirm = JOptionPane.showConfirmDialog(this,
												  														message,
																											title,
																  										JOptionPane.YES_NO_OPTION,
																      								JOptionPane.QUESTION_MESSAGE);
		  // Closing the dialog or choosing No both count as not confirmed.
		  if(confirm == JOptionPane.YES_OPTION) {
				confirmed	= true;
			}
		}
		catch (Exception e) {
		
		}
		return confirmed;
	}





	

	
	
	// Toolbar buttons

	
	

	
	

	// Default library information
	

	
	
	

	/**
	 * Forwards combo-box changes to itlListSelected.
	 */
	class ItlListItemListener implements ItemListener {

		public ItlListItemListener() {

		}

		public void itemStateChanged(ItemEvent e) {
			// A JComboBox fires DESELECTED for the old item and SELECTED for the new one on each
			// change. Filtering on SELECTED makes itlListSelected run once per change instead of
			// twice.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				itlListSelected();
			}
		}

	}
	
	// Builds the buttons, the library list and the status panels and adds them to the given panel
	private boolean tbAddButtons(JPanel panel) { 
		boolean bAdded = false;
		try {			
			// ImageIcon paths resolve against the working directory. A missing file gives an icon
			// with no image and throws no exception, so a bad path shows up only as a blank
			// button.
			iconSOLerror = new ImageIcon("images/solerror_24.png");					
			iconSOLok = new ImageIcon("images/solok_24.png");		
			iconSOLsending = new ImageIcon("images/sending_24.png");		
			iconSOLreceiving = new ImageIcon("images/receiving_24.png");		
			iconSwitch = new ImageIcon("images/switch_32.png");
			iconNewLibrary = new ImageIcon("images/newlibrary_32.png");			
			iconTutorial = new ImageIcon("images/tutorial_32.png");
			iconHelp = new ImageIcon("images/help_24.png");
			iconExit = new ImageIcon("images/exit_24.png");
			
			ToolbarActionListener toolbarActionListener = new ToolbarActionListener();

			// Create the toolbar
			Dimension dimension = new Dimension(800,40);
			toolBar = new  JToolBar();	
			toolBar.setPreferredSize(dimension);
		
			// Create panel for components in toolbar...
			buttonPanel = new JPanel(new BorderLayout());
			
			// Create side panels and a center panel for the buttons
			Dimension sidePanelSize = new Dimension(80,60);
			JPanel centerButtonWestPanel = new JPanel();				
			centerButtonWestPanel.setSize(sidePanelSize);
			centerButtonWestPanel.setPreferredSize(sidePanelSize);
			JPanel centerButtonEastPanel = new JPanel();				
			centerButtonEastPanel.setSize(sidePanelSize);
			centerButtonEastPanel.setPreferredSize(sidePanelSize);
			JPanel centerButtonPanel = new JPanel(new BorderLayout());				
			
			// Create panel for floating middle buttons
			middleButtonPanel = new JPanel(new GridLayout(1, 2, 0, 0));
			

			centerButtonPanel.add(middleButtonPanel, BorderLayout.CENTER);
			buttonPanel.add(centerButtonPanel, BorderLayout.CENTER);
			statusLabel= new JLabel("");
			statusLabel.setForeground(Color.yellow);
			statusLabel.setFont(statusFont);
			statusLabel.setBorder(Borders.emptyNoPaddedBorder);			
			statusLabel.setHorizontalAlignment(SwingConstants.LEFT);			
			
			status2Label= new JLabel("");
			status2Label.setForeground(Color.yellow);
			status2Label.setFont(statusFont);
			status2Label.setBorder(Borders.emptyNoPaddedBorder);
			status2Label.setHorizontalAlignment(SwingConstants.LEFT);	
			
			// systemInfo must be set before this method runs. If it is null, the label shows no
			// text and the tooltip reads "System info: null".
			status3Label = new JLabel(this.systemInfo);
			status3Label.setForeground(Color.white);
			status3Label.setFont(statusFont);
			status3Label.setBorder(Borders.emptyNoPaddedBorder);
			status3Label.setHorizontalAlignment(SwingConstants.LEFT);	
			status3Label.setToolTipText("System info: " + this.systemInfo);
			
			
			// Create buttons for the floating middle buttons
			
			
			// The Switch and New Library buttons start disabled and are not focusable. Their Alt
			// mnemonics still fire while they are enabled.
			switchButton = new JButton("Let's Switch",iconSplash);
			switchButton.setFont(buttonFont);				
			switchButton.setToolTipText("Click this button to start switching.  If no library is selected, the switcher options will be displayed.  Can also drop library .itl files here...");
			switchButton.setMnemonic(KeyEvent.VK_S);
			switchButton.setFocusable(false);
			
			switchButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					letsSwitch();
				}
			});	
			switchButton.setEnabled(false);
			
			// Add drag n' drop support
			new FileDrop( switchButton, new FileDrop.Listener()
			{   public void filesDropped( java.io.File[] files )
				{   
					acceptDroppedFiles(files);
				}   // end filesDropped
			}); // end FileDrop.Listener
			
			newLibraryButton = new JButton("New Library",iconNewLibrary);
			newLibraryButton.setFont(buttonFont);				
			newLibraryButton.setToolTipText("Click this button to create a new empty library in the current library directory...");
			newLibraryButton.setMnemonic(KeyEvent.VK_N);
			newLibraryButton.setFocusable(false);
			
			newLibraryButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					letsCreateNewLibrary();
				}
			});
			newLibraryButton.setEnabled(false);		
			
			headingLabel= new JLabel("Please make a selection...");
			headingLabel.setFont(headingFont);
			headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			Dimension headingSize = new Dimension(350,30);
			headingLabel.setSize(headingSize);
			headingLabel.setPreferredSize(headingSize);
			
			
		
			centerButtonPanel.add(headingLabel, BorderLayout.NORTH);
			
			itlPanel = new JPanel(new BorderLayout());				

			itlHeadingLabel = new JLabel("iTunes Music Libraries");
			itlHeadingLabel.setFont(headingFont);
			itlHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			Dimension itlHeadingLabelDim = new Dimension(350,30);
			itlHeadingLabel.setSize(itlHeadingLabelDim);
			itlHeadingLabel.setPreferredSize(itlHeadingLabelDim);
								
			itlPanel.add(itlHeadingLabel, BorderLayout.NORTH);
			
			itlList = new JComboBox();
			int listCount = 0;
			
			if (itlDescriptions !=null && itlNames != null) {
				itlList.addItem("[No Selection - show options when switch]");
				listCount = itlDescriptions.length;
				for (int i = 0; i < listCount; i++) {
					itlList.addItem(itlDescriptions[i] + " - " + itlNames[i]);
				}
				setHeading();
				
			} else {
				// The placeholder entry always sits at index 0, so a library at position i in
				// itlDescriptions and itlNames appears at combo index i + 1.
				itlList.addItem("[No Selection - show options when switch]");		
			}
			itlList.setFont(font12Plain);				
			itlList.setToolTipText("List of known iTunes Music Libraries.  To use one of these libraries, select the library then click Let's Switch.");
			itlList.addItemListener(new ItlListItemListener());
			
			// Show at most 25 rows in the drop-down
			if (listCount < 25) {
				itlList.setMaximumRowCount(listCount+1);
			} else {
				itlList.setMaximumRowCount(25);	
			}
			
			JScrollPane itlListScroller = new JScrollPane(itlList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
			itlPanel.add(itlList, BorderLayout.CENTER);	
			
					
			
			// Solution Panel
			solPanel = new JPanel(new GridLayout(2, 1, 0, 0));
			
			
			solButton = new JButton("Scan");	
			solButton.setToolTipText("Click to scan your hard drives for iTunes Music Libraries...");
			solButton.setFocusable(false);
			Dimension solButtonSize = new Dimension(110,14);
			solButton.setSize(solButtonSize);
			solButton.setPreferredSize(solButtonSize);
			solButton.setFont(solFont);					
			solButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// The scan is started through solAskOnThread, so the click handler returns
					// straight away.
					solAskOnThread();
				}
			}
			);
											
			solButton.setVisible(true);	
			solPanel.add(solButton);	
			

			solStatus = new JLabel();
			solStatus.setHorizontalAlignment(SwingConstants.CENTER);
			solStatus.setSize(solButtonSize);
			solStatus.setPreferredSize(solButtonSize);
			solStatus.setFont(solFont);		
			solStatus.setToolTipText("This shows: # libraries found - # files scanned");
			// The status label is shown only when askLibraryScan is false.
			if (askLibraryScan) {
				solStatus.setVisible(false);
			} else {							
				solStatus.setVisible(true);
			}
			
			solPanel.add(solStatus);	
			
			itlPanel.add(solPanel, BorderLayout.WEST);	
			
			// Six rows, filled top to bottom in add order: Switch, Default, Shortcut, Remove,
			// Delete, fullscreen.
			JPanel actionButtonPanel = new JPanel(new GridLayout(6, 1, 0, 0));
			
			
			renameCurrentLibraryButton = new JButton("Rename");	
			renameCurrentLibraryButton.setFocusable(false);
			renameCurrentLibraryButton.setToolTipText("Click to rename the selected library");
			Dimension renameCurrentLibraryButtonSize = new Dimension(80,14);
			renameCurrentLibraryButton.setSize(renameCurrentLibraryButtonSize);
			renameCurrentLibraryButton.setPreferredSize(renameCurrentLibraryButtonSize);
			renameCurrentLibraryButton.setFont(solFont);
			// Rename, Switch, Remove and Delete all start disabled.
			renameCurrentLibraryButton.setEnabled(false);

			
			renameCurrentLibraryButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					renameCurrentLibrary();
				}
			}
			);
			
			switchItlButton = new JButton("Switch");	
			switchItlButton.setFocusable(false);
			switchItlButton.setToolTipText("Click to switch to the selected library in the list");
			Dimension switchItlButtonSize = new Dimension(80,14);
			switchItlButton.setSize(switchItlButtonSize);
			switchItlButton.setPreferredSize(switchItlButtonSize);
			switchItlButton.setFont(solFont);
			switchItlButton.setEnabled(false);			
			
			switchItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					letsSwitch();
				}
			}
			);
						
			
			actionButtonPanel.add(switchItlButton);
			
			defaultItlButton = new JButton("Default");	
			defaultItlButton.setFocusable(false);
			defaultItlButton.setToolTipText("Click to use your default library");
			Dimension defaultItlButtonSize = new Dimension(80,14);
			defaultItlButton.setSize(defaultItlButtonSize);
			defaultItlButton.setPreferredSize(defaultItlButtonSize);
			defaultItlButton.setFont(solFont);	
			
			// Default and Shortcut are enabled only when a default library path is known.
			// StringBuffer writes a null description as the text "null" in the tooltip.
			if (defaultLibraryITLPath != null) {
				defaultItlButton.setEnabled(true);
				StringBuffer sb = new StringBuffer();
				sb.append("Click to use the library: ");
				sb.append(defaultLibraryDescription);
				sb.append(" [");
				sb.append(defaultLibraryITLPath);			
				sb.append("] as your default");
				defaultItlButton.setToolTipText(sb.toString());
			} else {
				defaultItlButton.setEnabled(false);
			}
			
			defaultItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					letsSwitchUsingDefaultLibrary();
				}
			}
			);
						
			
			actionButtonPanel.add(defaultItlButton);			
			
			
			shortCutButton = new JButton("Shortcut");	
			shortCutButton.setFocusable(false);
			shortCutButton.setToolTipText("Click to create a desktop shortcut for switching to the selected library");
			Dimension shortCutButtonSize = new Dimension(80,14);
			shortCutButton.setSize(shortCutButtonSize);
			shortCutButton.setPreferredSize(shortCutButtonSize);
			shortCutButton.setFont(solFont);	
			
			if (defaultLibraryITLPath != null) {
				shortCutButton.setEnabled(true);
				StringBuffer sb = new StringBuffer();
				sb.append("Click to create a desktop shortcut to switching to the library: ");
				sb.append(defaultLibraryDescription);
				sb.append(" [");
				sb.append(defaultLibraryITLPath);			
				sb.append("]");
				shortCutButton.setToolTipText(sb.toString());
			} else {
				shortCutButton.setEnabled(false);
			}
			
			shortCutButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					createShortcut();
				}
			}
			);
									
			
			actionButtonPanel.add(shortCutButton);

			
			removeItlButton = new JButton("Remove");	
			removeItlButton.setFocusable(false);
			removeItlButton.setToolTipText("Click to remove the selected library from the list");
			Dimension removeItlButtonsize = new Dimension(80,14);
			removeItlButton.setSize(removeItlButtonsize);
			removeItlButton.setPreferredSize(removeItlButtonsize);
			removeItlButton.setFont(solFont);
			removeItlButton.setEnabled(false);
			
			removeItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					removeItlList();
				}
			}
			);				
			actionButtonPanel.add(removeItlButton);
			
			
			deleteItlButton = new JButton("Delete");	
			deleteItlButton.setFocusable(false);
			deleteItlButton.setToolTipText("Click to delete the selected library");
			Dimension deleteItlButtonsize = new Dimension(80,14);
			deleteItlButton.setSize(deleteItlButtonsize);
			deleteItlButton.setPreferredSize(deleteItlButtonsize);
			deleteItlButton.setFont(solFont);
			deleteItlButton.setEnabled(false);
			
			deleteItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					deleteItlList();
				}
			}
			);				
			actionButtonPanel.add(deleteItlButton);
			
			
			
			iTunesFullscreenCheckbox = new JCheckBox("fullscreen", iTunesFullScreen);
			iTunesFullscreenCheckbox.setFocusable(false);
			iTunesFullscreenCheckbox.setToolTipText("Select to show iTunes fullscreen when starting iTunes");
			Dimension iTunesFullscreenCheckboxsize = new Dimension(80,14);
			iTunesFullscreenCheckbox.setSize(iTunesFullscreenCheckboxsize);
			iTunesFullscreenCheckbox.setPreferredSize(iTunesFullscreenCheckboxsize);
			iTunesFullscreenCheckbox.setFont(solFont);					
			iTunesFullscreenCheckbox.setEnabled(true);			
			
			iTunesFullscreenCheckbox.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// Copies the checkbox state into the public iTunesFullScreen field on every
					// click.
					iTunesFullScreen = iTunesFullscreenCheckbox.isSelected();
				}
			}
			);		
			actionButtonPanel.add(iTunesFullscreenCheckbox);
										
			itlPanel.add(actionButtonPanel, BorderLayout.EAST);	
			
			centerButtonPanel.add(itlPanel, BorderLayout.SOUTH);
			
								
			// Add buttons to the middle button panel
			middleButtonPanel.add(switchButton);
			
			// The tutorial button is created and wired here, but only switchButton and
			// newLibraryButton go into middleButtonPanel.
			tutorialButton = new JButton("View Tutorial...",iconTutorial);
			tutorialButton.setFont(buttonFont);				
			tutorialButton.setMnemonic(KeyEvent.VK_T);
			tutorialButton.setToolTipText("Click this button to view the Library Switcher tutorial...");
			tutorialButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					showTutorial();
				}
			});
			tutorialButton.setEnabled(true);		
			
			middleButtonPanel.add(newLibraryButton);
									
							
			// Create logo panel
			JPanel logoPanelOut = new JPanel(new BorderLayout());  
			JPanel logoPanelCenter = new JPanel(new BorderLayout());
			
			// Pad the image
			JPanel logoPanelTop = new JPanel();
			logoPanelTop.setPreferredSize(new Dimension(80,1));
			logoPanelCenter.add(logoPanelTop,BorderLayout.NORTH);			
			
			ImageIcon bannerIcon = new ImageIcon("images/banner.png");
			imageLogoPanel = new ImagePanel(bannerIcon);	
			imageLogoPanel.getButton().setToolTipText("Use the Easy Share menu or Drag n' Drop files to send here...");
	    logoPanelCenter.add(imageLogoPanel, BorderLayout.CENTER);
			
			// Pad the image
			JPanel logoPanelBottom = new JPanel();
			logoPanelBottom.setPreferredSize(new Dimension(40,20));
			logoPanelCenter.add(logoPanelBottom,BorderLayout.SOUTH);
			
			
			
			logoPanelOut.add(logoPanelCenter, BorderLayout.CENTER);

			
			JScrollPane scroller = new JScrollPane(buttonPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setWheelScrollingEnabled(true);
			// buttonPanel fills the centre of the caller's panel. The status row goes below it.
			panel.add(buttonPanel, BorderLayout.CENTER);
			
			
			statusPanel = new  JPanel(new BorderLayout());
			statusPanel.setBackground(Color.black);
			statusPanel.setForeground(Color.white);
			// Status lines stack top to bottom: statusLabel, then status2Label, then the system
			// info line.
			statusPanel.add(statusLabel, BorderLayout.NORTH);
			statusPanel.add(status2Label, BorderLayout.CENTER);		
			statusPanel.add(status3Label, BorderLayout.SOUTH);	
			
			
			// Expand and collapse act as one toggle, and exactly one of them is visible at a time.
			// Collapse starts visible because both extra status lines start shown.
			expandStatusButton = new JButton(new ImageIcon("images/expand_24.png"));
			expandStatusButton.setVisible(false);
			Dimension squareButtonSize = new Dimension(30,30);			
			expandStatusButton.setPreferredSize(squareButtonSize);
			expandStatusButton.setSize(squareButtonSize);			
			expandStatusButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// Toogle the button
					collapseStatusButton.setVisible(true);
					expandStatusButton.setVisible(false);
					status2Label.setVisible(true);
					status3Label.setVisible(true);
				}
			}
			);
			
			
			collapseStatusButton = new JButton(new ImageIcon("images/collapse_24.png"));
			collapseStatusButton.setVisible(true);
			collapseStatusButton.setPreferredSize(squareButtonSize);
			collapseStatusButton.setSize(squareButtonSize);
			
			collapseStatusButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// Toogle the button
					collapseStatusButton.setVisible(false);
					expandStatusButton.setVisible(true);
					status2Label.setVisible(false);
					status3Label.setVisible(false);
				}
			}
			);
						
				
			// Create panel for buttons
			holdPanel = new JPanel(new BorderLayout()); 
			
			// Add bar info label
			transferInfoLabel = new JLabel();
			// The transfer info label and the IP address label start hidden.
			transferInfoLabel.setVisible(false);
			transferInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
			holdPanel.add(transferInfoLabel, BorderLayout.WEST);			
			
			
			// Add IP addresses
			ipAddressesLabel = new JLabel();
			ipAddressesLabel.setVisible(false);						
			ipAddressesLabel.setHorizontalAlignment(SwingConstants.RIGHT);						
			holdPanel.add(ipAddressesLabel, BorderLayout.CENTER);						
		
			tbbuttonSOL = new JButton (iconSOLok);
			tbbuttonSOL.setToolTipText("");
			tbbuttonSOL.setPreferredSize(new Dimension(30,30));
			
			// Create panel for preference check boxes
			JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
			
			// Ask before receive
			tbcheckboxAskBeforeReceive = new JCheckBox("Ask before receive file", askBeforeReceive);
			tbcheckboxAskBeforeReceive.setVisible(true);
			tbcheckboxAskBeforeReceive.setFocusPainted(true);
			tbcheckboxAskBeforeReceive.setToolTipText("Select to ask if want to receive a file before receive a file...");
			tbcheckboxAskBeforeReceive.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					askBeforeReceive = tbcheckboxAskBeforeReceive.isSelected();
				}
			}
			);
			checkBoxPanel.add(tbcheckboxAskBeforeReceive);
			
			// Replace files without asking
			tbcheckboxReplaceFile = new JCheckBox("Replace existing files", replaceFile);
			tbcheckboxReplaceFile.setVisible(true);
			tbcheckboxReplaceFile.setFocusPainted(true);
			tbcheckboxReplaceFile.setToolTipText("Select to replace existing files without asking");
			tbcheckboxReplaceFile.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					replaceFile = tbcheckboxReplaceFile.isSelected();
				}
			}
			);
			checkBoxPanel.add(tbcheckboxReplaceFile);
			
			// Show transfer folder
			tbcheckboxShowTransferredFileFolder  = new JCheckBox("Show transfer folder", showTransferredFileFolder);
			tbcheckboxShowTransferredFileFolder.setVisible(true);
			tbcheckboxShowTransferredFileFolder.setFocusPainted(true);
			tbcheckboxShowTransferredFileFolder.setToolTipText("Select to show transfer folder when transfer is completed");
			tbcheckboxShowTransferredFileFolder.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					showTransferredFileFolder = tbcheckboxShowTransferredFileFolder.isSelected();
				}
			}
			);
			checkBoxPanel.add(tbcheckboxShowTransferredFileFolder);
			
			JPanel outerStatusPanel = new JPanel(new BorderLayout()); 
			
			outerStatusPanel.add(statusPanel, BorderLayout.CENTER);
			
			// The progress bar is indeterminate, so its 0 to 100 range is never used for display.
			// It stays hidden until shown elsewhere.
			progressBar = new JProgressBar(0, 100);
			progressBar.setVisible(false);
			progressBar.setIndeterminate(true);
			outerStatusPanel.add(progressBar, BorderLayout.SOUTH);													
										
			
			minimizeButton = new JButton(new ImageIcon("images/minimize_24.png"));
			minimizeButton.setSize(squareButtonSize);
			minimizeButton.setPreferredSize(squareButtonSize);
			
			minimizeButton.setDefaultCapable(false);
			minimizeButton.setToolTipText("Click to minimize the window");
			minimizeButton.setRequestFocusEnabled(false);
			// This is the only button in this method routed through the shared
			// ToolbarActionListener. The other buttons use their own inline listeners.
			minimizeButton.addActionListener(toolbarActionListener);
			
			outerStatusPanel.add(minimizeButton, BorderLayout.EAST);
						
						
			panel.add(outerStatusPanel, BorderLayout.SOUTH);
							
			bAdded = true;
		} catch ( Exception exception ) {
			exception.printStackTrace();
		} 
		return bAdded;
	}
	

    // icons

    // gui




    // threads

    // variables



    // variables

    // gui    
    // set when the user cancels a running library scan

    // thread classes 

    class RefreshItlListThread extends Thread {

        public RefreshItlListThread() {
        }

        /**
         * Runs refreshItlList off the caller's thread; exceptions are dropped.
         */
        public void run() {
            try {
                refreshItlList();
            } catch (Exception e) {
            }
        }
    }

    class SolAskThread extends Thread {

        private long delay = 0;

        public SolAskThread() {
            this(0);
        }

        public SolAskThread(long delay) {
            this.delay = delay;
        }

        /**
         * Waits delay ms, then asks on this thread; exceptions are dropped.
         */
        public void run() {
            try {
                Tools.sleep(delay);
                solAsk();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The include-artwork setting has changed; the log records it.
     */
    public void includeArtworkChange(boolean changed) {
        if (changed) {
            logger.info("Include artwork: " + includeArtwork, includeMemory);
        }
    }

    class CheckIncludeArtworkThread extends Thread {

        public CheckIncludeArtworkThread() {
        }

        /**
         * Acts only when the checkbox differs from the static includeArtwork, so repeated runs
         * with no change do nothing.
         */
        public void run() {
            try {
                boolean enabled = includeArtworkCheckBox.isSelected();
                if (enabled != includeArtwork) {
                    includeArtwork = enabled;
                    if (includeArtwork) {
                        includeArtworkCheckBox.setText("<html><b>Include Artwork</b></html>");
                    } else {
                        includeArtworkCheckBox.setText("<html><b>Include Artwork</b></html>");
                    }
                    includeArtworkChange(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean setHeading() {
        boolean success = false;
        try {
            String headingLabel = null;
            int count = 0;
            StringBuffer buffer = new StringBuffer();
            // This also refreshes the static description cache. With 0 libraries the heading has
            // no count; with 3 it reads "iTunes Music Libraries (3)". A null result throws and
            // leaves the heading unchanged.
            count = (itlDescriptions = LibraryPanel.getItlDescriptions()).length;
            if (count == 0) {
                buffer.append("iTunes Music Libraries");
            } else if (count >= 1) {
                buffer.append("iTunes Music Libraries (");
                buffer.append(count);
                buffer.append(")");
            }
            headingLabel = buffer.toString();
            itlHeadingLabel.setText(headingLabel);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public void setProgress(int value) {
        setProgress(value, false);
    }

    /**
     * Values 1 to 99 show the bar. Anything else, including 0 and 100, hides it and clears the
     * indeterminate mode set just above. For example, setProgress(50, true) shows a moving bar and
     * setProgress(100) hides it.
     */
    public void setProgress(int value, boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
        if (value > 0 && value < 100) {
            progressBar.setVisible(true);
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setVisible(false);
        }
        progressBar.setValue(value);
    }

    public boolean solAskOnThread() {
        return solAskOnThread(false);
    }

    /**
     * With delay the question is asked after 2000 ms. Either way it runs on a new thread, and true
     * means only that the thread started.
     */
    public boolean solAskOnThread(boolean delay) {
        boolean success = false;
        try {
            if (delay) {
                new SolAskThread(2000).start();
            } else {
                new SolAskThread().start();
            }
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean solAsk() {
        boolean success = false;
        try {
            String s = solButton.getText();
            String title = null;
            StringBuffer buffer = new StringBuffer();
            // The button text decides the mode: "Scan" in any case offers a scan, and any other
            // text is treated as a scan in progress.
            if ("Scan".equalsIgnoreCase(s)) {
                String[] options = new String[3];
                int count = 0;
                String statusText = statusLabel.getText();
                // If the status text is shorter than 3 characters, substring throws, and the
                // method returns false without asking.
                String statusDrive = statusText.substring(0, 3);
                String iTunesDir = Tools.getParentDirectory(libraryITLPath);
                // When the library's parent directory equals the first three characters of the
                // status text, the directory is taken from the full status text instead.
                if (iTunesDir.equalsIgnoreCase(statusDrive)) {
                    iTunesDir = Tools.getCurrentDirectory(statusText);
                }
                title = "Scan For Libraries";
                buffer.append("Would you like to scan your hard drives for iTunes Music Libraries?\n");
                buffer.append("You can scan your current iTunes Music Library hard drive or any of your hard drives.");
                if (iTunesDir != null) {
                    buffer.append("\nYour iTunes directory is ");
                    buffer.append(iTunesDir);
                }
                options[count++] = "Scan iTunes Library Directory";
                options[count++] = "Scan Specific Hard Drives";
                options[count++] = "No";
                int choice = Tools.showOptionMessage2(this, options, buffer.toString(), title);
                // Option 0 scans from the library directory and 1 scans chosen drives. Any other
                // result, including closing the dialog, does nothing.
                if (choice == 0) {
                    findLibrariesOnThread(true);
                } else if (choice == 1) {
                    findLibrariesOnThread();
                } else {
                    // cancelled
                }
            } else {
                title = "Finding Libraries";
                buffer.append("You are currently scanning your hard drives for iTunes Music Libraries.\n");
                buffer.append("Would you like to cancel the scanning?");
                // returns true if the running scan should be cancelled otherwise false
                boolean cancelled = Tools.showConfirmMessage(this, buffer.toString(), title);
                if (cancelled) {
                    // This relies on findLibrariesOnThread having set findLibrariesThread. Without
                    // it the call throws, the flag stays unset and false is returned.
                    findLibrariesThread.cancelIt();
                    findLibrariesCancelled = true;
                } else {
                    // do nothing 
                }
            }
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean renameCurrentLibrary() {
        boolean success = false;
        try {
            // itlListSelection is static and -1 means nothing is selected. It indexes itlNames and
            // itlDescriptions as cached at the last refresh, so it must be within their bounds.
            int indexSelected = itlListSelection;
            if (indexSelected != -1) {
                String title = null;
                String newDescription = null;
                String oldDescription = itlDescriptions[indexSelected];
                String currentItlPath = statusLabel.getText();
                String selectedItlPath = itlNames[indexSelected];
                String selectedItlDescription = itlDescriptions[indexSelected];
                // The current library is found by comparing, ignoring case, against the status
                // label text.
                if (selectedItlPath.equalsIgnoreCase(currentItlPath)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>The selected iTunes Music Library:<br><b>");
                    buffer.append(selectedItlDescription);
                    buffer.append("</b><br>[<b>");
                    buffer.append(selectedItlPath);
                    buffer.append("</b>]<br>");
                    buffer.append("is your current library which you can not renamed!<br><br>");
                    buffer.append("<b>Note:</b> if you switch to another library then this library can be renamed.<br></html>");
                    Tools.displayErrorMessage(this, buffer.toString(), "Library Rename Notice");
                    return success;
                } else {
                    // These freshly read names shadow the static cache, but the index used is
                    // still the one chosen against the cache.
                    String[] itlNames = LibraryPanel.getItlNames();
                    LibraryPanel.getItlDescriptions();
                    StringBuffer buffer = new StringBuffer();
                    boolean promptForDescription = true;
                    // The prompt repeats only while the entered description already exists in any
                    // case. Cancel (null) or a successful replace ends the loop.
                    while (promptForDescription) {
                        promptForDescription = false;
                        buffer.setLength(0);
                        buffer.append("<html>Please enter the new description for:<br><b>");
                        buffer.append(itlNames[indexSelected]);
                        buffer.append("</b></html>");
                        title = "Rename Library";
                        newDescription = Tools.showInputDialogDetailed(this, title, buffer.toString(), oldDescription);
                        if (newDescription == null) {
                            // cancelled rename
                        } else {
                            String description = newDescription;
                            String name = itlNames[indexSelected];
                            if (LibraryPanel.isLibraryAnyCase(description)) {
                                promptForDescription = true;
                                buffer.setLength(0);
                                buffer.append("<html>An iTunes Music Library with the description:<br>");
                                buffer.append(description);
                                buffer.append("<br>");
                                buffer.append("already exists!<br>");
                                buffer.append("Please enter a new description.<br></html>");
                                Tools.displayErrorMessage(this, buffer.toString(), "Library Rename Notice");
                            } else {
                                boolean replaceSuccessful = LibraryPanel.replaceItlDescription(indexSelected, newDescription);
                                if (replaceSuccessful) {
                                    refreshItlListOnThread();
                                }
                            }
                        }
                    }
                }
            } else {
                Tools.displayErrorMessage(this, "Please select a library...", "Library Selection");
            }
            // Returns true for every handled path, including cancel and no selection. It returns
            // false only when the current library is refused or an exception occurs.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }//renameCurrentLibrary

    public boolean removeItlList() {
        boolean success = false;
        try {
            int indexSelected = itlListSelection;
            if (indexSelected != -1) {
                String title = null;
                String currentItlPath = statusLabel.getText();
                String selectedItlPath = itlNames[indexSelected];
                String selectedItlDescription = itlDescriptions[indexSelected];
                if (selectedItlPath.equalsIgnoreCase(currentItlPath)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>The selected iTunes Music Library:<br><b>");
                    buffer.append(selectedItlDescription);
                    buffer.append("</b><br>[<b>");
                    buffer.append(selectedItlPath);
                    buffer.append("</b>]<br>");
                    buffer.append("is your current library which you can not removed!<br><br>");
                    buffer.append("<b>Note:</b> if you switch to another library then this library can be removed.<br></html>");
                    Tools.displayErrorMessage(this, buffer.toString(), "Library Remove Notice");
                    return success;
                } else {
                    // The path and description are re-read from the store so removal uses its
                    // values. The confirmation shows the combo box text instead.
                    String[] itlNames = LibraryPanel.getItlNames();
                    String[] itlDescriptions = LibraryPanel.getItlDescriptions();
                    String libraryDescription = (String) itlList.getSelectedItem();
                    selectedItlPath = itlNames[indexSelected];
                    selectedItlDescription = itlDescriptions[indexSelected];
                    // returns true if we should continue with the removal otherwise false
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>Are you sure you want to remove the library:<br><b>");
                    buffer.append(libraryDescription);
                    buffer.append("</b><br>from the library list?</html>");
                    title = "Remove Library From List";
                    boolean okContinue = Tools.showConfirmMessage(this, buffer.toString(), title);
                    if (okContinue) {
                        if (LibraryPanel.removeItlName(selectedItlDescription, selectedItlPath)) {
                            refreshItlListOnThread();
                        }
                    } else {
                        // cancelled 
                    }
                }
            } else {
                Tools.displayErrorMessage(this, "Please select a library...", "Library Selection");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }//removeItlList

    public boolean deleteItlList() {
        boolean success = false;
        try {
            int indexSelected = itlListSelection;
            if (indexSelected != -1) {
                String title = null;
                String currentItlPath = statusLabel.getText();
                String selectedItlPath = itlNames[indexSelected];
                String selectedItlDescription = itlDescriptions[indexSelected];
                if (selectedItlPath.equalsIgnoreCase(currentItlPath)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>The selected iTunes Music Library:<br><b>");
                    buffer.append(selectedItlDescription);
                    buffer.append("</b><br>[<b>");
                    buffer.append(selectedItlPath);
                    buffer.append("</b><br>");
                    buffer.append("is your current library which you can not delete!<br><br>");
                    buffer.append("<b>Note:</b> if you switch to another library then this library can be deleted.<br></html>");
                    Tools.displayErrorMessage(this, buffer.toString(), "Library Delete Notice");
                } else {
                    String[] itlNames = LibraryPanel.getItlNames();
                    String[] itlDescriptions = LibraryPanel.getItlDescriptions();
                    String libraryDescription = (String) itlList.getSelectedItem();
                    selectedItlPath = itlNames[indexSelected];
                    selectedItlDescription = itlDescriptions[indexSelected];
                    // returns true if we should continue with the delete otherwise false
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>Are you sure you want to permanently delete the library:<br><b>");
                    buffer.append(libraryDescription);
                    buffer.append("</b><br> and remove it from the library list?</html>");
                    title = "Delete Library";
                    boolean okContinue = Tools.showConfirmMessage(this, buffer.toString(), title);
                    if (okContinue) {
                        boolean okDeleteExistsAndRemoveFromTable = false;
                        // The folder to delete is the library's own folder, plus a trailing
                        // separator. For example, "/music/Jazz/iTunes Library.itl" gives
                        // "/music/Jazz/". Only .itl and .xml files are erased, and the folder
                        // itself goes only if nothing else is left in it.
                        String libraryDeleteFullDirPath = Tools.getFullPath(selectedItlPath) + File.separator;
                        boolean deleteDirExists = Tools.doesDirExist(libraryDeleteFullDirPath);
                        if (deleteDirExists) {
                            boolean erasedOK = false;
                            erasedOK = Tools.eraseDirFiles(libraryDeleteFullDirPath, ".itl", ".xml");
                            if (Tools.isDirEmpty(libraryDeleteFullDirPath)) {
                                Tools.deleteDir(libraryDeleteFullDirPath);
                            }
                            if (erasedOK) {
                                okDeleteExistsAndRemoveFromTable = true;
                            } else {
                            }
                        } else {
                            okDeleteExistsAndRemoveFromTable = true;
                        }
                        // The list entry is removed only if the erase reported success or the
                        // folder never existed. A partial erase leaves the entry in place, so the
                        // remaining files stay reachable.
                        if (okDeleteExistsAndRemoveFromTable) {
                            if (LibraryPanel.removeItlName(selectedItlDescription, selectedItlPath)) {
                                refreshItlListOnThread();
                                // This is the only place that returns true; cancel, refusal and no
                                // selection all return false.
                                success = true;
                            }
                        }
                    } else {
                    }
                }
            } else {
                Tools.displayErrorMessage(this, "Please select a library...", "Library Selection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }//deleteItlList 

    public boolean findLibrariesOnThread() {
        return findLibrariesOnThread(false);
    }

    /**
     * true limits the scan to the iTunes library directory. Each call replaces
     * findLibrariesThread, so a later cancel reaches only the newest scan.
     */
    public boolean findLibrariesOnThread(boolean fromLibraryDirectory) {
        boolean success = false;
        try {
            findLibrariesThread = new FindLibrariesThread(fromLibraryDirectory);
            findLibrariesThread.start();
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Returns true once the thread has started, not when the refresh completes.
     */
    public boolean refreshItlListOnThread() {
        boolean success = false;
        try {
            RefreshItlListThread thread = new RefreshItlListThread();
            thread.start();
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean refreshItlList() {
        boolean success = false;
        try {
            itlDescriptions = LibraryPanel.getItlDescriptions();
            itlNames = LibraryPanel.getItlNames();
            String listItem = null;
            // The selection is remembered before the list is cleared and restored by position
            // afterwards. After missing entries are dropped, that position may point at a
            // different entry. If it is past the end, JComboBox throws, the refresh stops before
            // setHeading and false is returned.
            int selectedIndex = itlList.getSelectedIndex();

            itlList.removeAllItems();
            if (itlDescriptions != null) {
                // The placeholder always sits in row 0, so library rows start at 1.
                listItem = "[No Selection - show options when switch]";
                itlList.addItem(listItem);
                int count = itlDescriptions.length;
                for (int i = 0; i < count; i++) {
                    if (Tools.doesFileExist(itlNames[i])) {
                        listItem = itlDescriptions[i] + " - " + itlNames[i];
                        itlList.addItem(listItem);
                    } else {
                        listItem = "The iTunes Music Library: " + itlNames[i] + " no longer exists!  Removing from the library list.";
                        System.err.println(listItem);
                        // The logger must be set before a refresh meets a missing file; a null
                        // logger aborts the refresh.
                        logger.info(listItem, includeMemory);
                        // Missing entries are removed from the store while the loop still walks
                        // the cached arrays. The arrays here are not re-read until the next
                        // refresh.
                        if (LibraryPanel.removeItlName(itlDescriptions[i], itlNames[i])) {
                            listItem = "-> removed from the library list.";
                        } else {
                            listItem = "-> error removing from the library list!";
                        }
                        System.err.println(listItem);
                        logger.info(listItem, includeMemory);
                    }
                }
                // One extra row is allowed for the placeholder, capped at 25. For example, 10
                // libraries give 11 rows and 30 give 25.
                if (count < 25) {
                    itlList.setMaximumRowCount(count + 1);
                } else {
                    itlList.setMaximumRowCount(25);
                }
                if (selectedIndex != -1) {
                    itlList.setSelectedIndex(selectedIndex);
                }
            }
            setHeading();
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean letsSwitch() {
        boolean success = false;
        try {
            String currentItlPath = null;
            String selectedItlPath = null;
            String selectedItlDescription = null;
            String title = null;
            int indexSelected = itlListSelection;
            if (indexSelected != -1) {
                currentItlPath = statusLabel.getText();
                selectedItlPath = itlNames[indexSelected];
                selectedItlDescription = itlDescriptions[indexSelected];
                if (selectedItlPath.equalsIgnoreCase(currentItlPath)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>The selected iTunes Music Library:<br><b>");
                    buffer.append(selectedItlDescription);
                    buffer.append("</b><br>[<b>");
                    buffer.append(selectedItlPath);
                    buffer.append("</b>]<br>");
                    buffer.append("is already your current library!</html>");
                    Tools.displayErrorMessage(this, buffer.toString(), "Library Selection Notice");
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>Are you sure you want to switch to the library:<br><b>");
                    buffer.append(selectedItlDescription);
                    buffer.append("</b>?<br>");
                    buffer.append("[<b>");
                    buffer.append(selectedItlPath);
                    buffer.append("</b>]</html>");
                    title = "Library Switching Notice";
                    boolean okContinue = Tools.showConfirmMessage(this, buffer.toString(), title);
                    if (okContinue) {
                        startITunesSwitcher(selectedItlPath);
                        success = true;
                    } else {
                        // cancelled 
                    }
                }
            } else {
                // With no selection the switcher is started with a null path, without asking for
                // confirmation.
                selectedItlPath = null;
                startITunesSwitcher(selectedItlPath);
                success = true;
            }
        } catch (Exception e) {
        }
        return success;
    }

    public boolean letsSwitchUsingDefaultLibrary() {
        boolean success = false;
        try {
            String title = null;
            String currentItlPath = statusLabel.getText();
            // defaultLibraryITLPath must be set; if it is null this throws and false is returned.
            if (defaultLibraryITLPath.equalsIgnoreCase(currentItlPath)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("<html>The selected iTunes Music Library:<br><b>");
                buffer.append(defaultLibraryDescription);
                buffer.append("</b><br>[<b>");
                buffer.append(defaultLibraryITLPath);
                buffer.append("</b>]<br>");
                buffer.append("is already your current library!</html>");
                Tools.displayErrorMessage(this, buffer.toString(), "Library Selection Notice");
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append("<html>Are you sure you want to switch to the default library:<br><b>");
                buffer.append(defaultLibraryDescription);
                buffer.append("</b>?<br>");
                buffer.append("[<b>");
                buffer.append(defaultLibraryITLPath);
                buffer.append("</b>]</html>");
                title = "Library Switching Notice";
                boolean okContinue = Tools.showConfirmMessage(this, buffer.toString(), title);
                if (okContinue) {
                    startITunesSwitcher(defaultLibraryITLPath);
                    success = true;
                } else {
                }
            }
        } catch (Exception e) {
        }
        return success;
    }

    public boolean letsCreateNewLibrary() {
        boolean success = false;
        try {
            String title = "New Library Name";
            String newDescription = Tools.showInputDialog(this,
                    "Please enter your new library name:", title);
            if (newDescription != null) {
                // The suffix is added unless "library" appears in any case. For example, "Jazz"
                // becomes "Jazz iTunes Music Library" and "My Library" is unchanged. The duplicate
                // check runs on the suffixed name.
                if (newDescription.toLowerCase().indexOf("library") == -1) {
                    newDescription += " iTunes Music Library";
                }
                if (!LibraryPanel.isLibraryAnyCase(newDescription)) {
                    String lastDirName = Tools.getLastDirectory(libraryXMLPath);
                    // The new library path is the last directory name of libraryXMLPath joined
                    // with the description.
                    startITunesNewLibrary(lastDirName + File.separator + newDescription);
                    success = true;
                } else {
                    Tools.displayErrorMessage(this,
                            "The specified library: "
                            + newDescription + " already exists!", "Create New Library");
                }
            }
        } catch (Exception e) {
        }
        return success;
    }

    public boolean removeLibrary() {
        boolean success = false;
        try {
            LibraryPanel libraryPanel = null;
            ArrayList list = new ArrayList();
            LibraryPanel aLibraryPanel = null;
            int count = 0;
            count = libraryPanels.size();
            for (int i = 0; i < count; i++) {
                aLibraryPanel = (LibraryPanel) libraryPanels.get(i);
                // Only libraries that are not original are offered for removal.
                if (!aLibraryPanel.isOriginalLibrary()) {
                    list.add(aLibraryPanel.getLibraryName());
                }
            }
            String[] notOriginalLibraryNames = (String[]) list.toArray(new String[0]);
            libraryPanel = LibraryPanel.removeLibrary(notOriginalLibraryNames);
            if (libraryPanel != null) {
                libraryPanels.remove(libraryPanel);
                libraryPanelCount = libraryPanels.size();
                if (libraryPanel != null) {
                    Tools.displayMessage(this, "Removed the library: " + libraryPanel.getLibraryName(), "Remove Library");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Matches the first panel whose name equals libraryName ignoring case. Returns null when
     * nothing matches or when a lookup throws.
     */
    public static LibraryPanel getLibraryPanel(String libraryName) {
        LibraryPanel libraryPanel = null;
        try {
            String currentLibraryName = null;
            LibraryPanel aLibraryPanel = null;
            int count = libraryPanels.size();
            for (int i = 0; i < count; i++) {
                aLibraryPanel = (LibraryPanel) libraryPanels.get(i);
                currentLibraryName = aLibraryPanel.getLibraryName();
                if (currentLibraryName.equalsIgnoreCase(libraryName)) {
                    libraryPanel = aLibraryPanel;
                    return libraryPanel;
                }
            }
        } catch (Exception e) {
            return libraryPanel;
        }
        return libraryPanel;
    }

    /**
     * This text is what switch, rename, remove, delete and drop compare against as the current
     * library path.
     */
    public void setStatus(String status) {
        statusLabel.setText(status);
        statusLabel.setToolTipText("Current library database filename: " + status);
    }

    public void setStatus2(String status2) {
        status2Label.setText(status2);
        status2Label.setToolTipText("Current library XML filename: " + status2);
    }

    public String getStatus2() {
        return status2Label.getText();
    }

    public void setStatus3(String status3) {
        status3Label.setText(status3);
        status3Label.setToolTipText("System info: " + status3);
    }

    public void setStatus4(String status4) {
    }

    public void libraryPanelStateChange(String libraryName) {
        System.out.println("libraryPanel state change for name: " + libraryName);
        // The remove menu is enabled whenever any panel exists. Rename and remove are disabled
        // only for the original library.
        if (libraryPanels.size() > 0) {
            removeLibraryMenu.setEnabled(true);
        } else {
            removeLibraryMenu.setEnabled(false);
        }
        if (LibraryPanel.isOriginalLibrary(libraryName)) {
            renameCurrentLibraryButton.setEnabled(false);
            removeItlButton.setEnabled(false);
            renameLibraryMenu.setEnabled(false);
        } else {
            renameCurrentLibraryButton.setEnabled(true);
            removeItlButton.setEnabled(true);
            renameLibraryMenu.setEnabled(true);
        }
    }

    public boolean addMember(String address) {
        return multicastServer.addMember(address);
    }

    public boolean removeMember(String address) {
        return multicastServer.removeMember(address);
    }

    public String[] getMembers(boolean includeBlank) {
        return multicastServer.getMembers(includeBlank);
    }

    /** The server that relays the members list; this program relays it through its own. */
    public MulticastServerThread getRepeater() {
        return multicastServer;
    }

    /** Whether the members come from another PC's relay; this program keeps its own list. */
    private boolean isRepeaterMode() {
        return false;
    }

    private boolean showZipFolder() {
        return refreshFolder(zipDirectory);
    }

    private boolean showZipFolder(String zipFilename) {
        return refreshFolder(Tools.getFullPath(zipFilename));
    }

    /** Shows the folder anew in Explorer. */
    private boolean refreshFolder(String folder) {
        return Tools.executeCommandStr("explorer " + folder, true);
    }

    /**
     * Builds the web server's home page: the playlists saved so far, each a link to its .m3u
     * file; until done it says that the playlists are being refreshed.
     */
    public void createHtmlLogs(boolean done) {
        StringBuffer page = new StringBuffer("<html><head><title>" + escapeHtml(getTitle()) + "</title></head><body><ul>");
        for (int i = 0; savedPlaylists != null && i < savedPlaylists.length; i++) {
            String name = savedPlaylists[i].name();
            page.append("<li><a href=\"" + name.replaceAll("'", "_").replaceAll(" ", "_") + ".m3u\">" + escapeHtml(name) + "</a></li>");
        }
        page.append(done ? "</ul>" : "</ul><p>Refreshing the playlists...</p>");
        htmlLogs = page.append("</body></html>").toString();
    }

    private IITTrack getTrackForRow(int row) {
        return (IITTrack) iITTracksAL.get(row);
    }

    public boolean acceptDroppedPictures(File[] draggedFiles) {
        boolean success = false;
        try {
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean acceptDroppedFiles(File[] draggedFiles) {
        boolean success = false;
        try {
            // Only the first dropped file is read, and an empty array makes the method return
            // false. The switch target is that file, described by its folder's name.
            File file = draggedFiles[0];
            String fullLibraryDirPath = Tools.getFullFilename(file);
            String lastDirName = Tools.getLastDirectory(fullLibraryDirPath);
            String currentItlPath = null;
            String selectedItlPath = null;
            String selectedItlDescription = null;
            String title = null;
            currentItlPath = statusLabel.getText();
            selectedItlPath = fullLibraryDirPath;
            selectedItlDescription = lastDirName;
            if (selectedItlPath.equalsIgnoreCase(currentItlPath)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("<html>The dropped iTunes Music Library:<br><b>");
                buffer.append(selectedItlDescription);
                buffer.append("</b><br>[<b>");
                buffer.append(selectedItlPath);
                buffer.append("</b>]<br>");
                buffer.append("is already your current library!</html>");
                Tools.displayErrorMessage(this, buffer.toString(), "Library Selection Notice");
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append("<html>Are you sure you want to switch to the library:<br><b>");
                buffer.append(selectedItlDescription);
                buffer.append("</b>?<br>");
                buffer.append("[<b>");
                buffer.append(selectedItlPath);
                buffer.append("</b>]</html>");
                title = "Library Switching Via Drop Notice";
                boolean okContinue = Tools.showConfirmMessage(this, buffer.toString(), title);
                if (okContinue) {
                    startITunesSwitcher(selectedItlPath);
                    success = true;
                } else {
                    // cancelled 
                }
            }
        } catch (Exception e) {
        }
        return success;
    }

    public void setTransferInfo(String transferInfo) {
        // null hides the label and clears its text; any other value shows it.
        if (transferInfo != null) {
            transferInfoLabel.setText(transferInfo);
            transferInfoLabel.setVisible(true);
        } else {
            transferInfoLabel.setText("");
            transferInfoLabel.setVisible(false);
        }
    }

    public void setSOLok() {
        setSOLok(null);
    }

    public void setSOLok(String tooltip) {
        // Does nothing until the toolbar button exists; a null tooltip clears the tooltip.
        if (tbbuttonSOL != null) {
            tbbuttonSOL.setIcon(iconSOLok);
            if (tooltip != null) {
                tbbuttonSOL.setToolTipText(tooltip);
            } else {
                tbbuttonSOL.setToolTipText("");
            }
        }
    }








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
                libraryPath = Tools.b64Decode(args[1]);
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
                        result = FTPServer.transferFile(parent, dlgStatus, sharingName, filename);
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

        // ----------------------------------------------------
        // The registry of known libraries: .itl paths and their descriptions, kept in step.
        private static final ArrayList<String> itlNamesList = new ArrayList<String>();
        private static final ArrayList<String> itlDescriptionsList = new ArrayList<String>();
        /** The library that the last switch left iTunes on; null until a switch ends. */
        private static String currentLibraryITLPath = null;

        /** Seconds the monitor waits for iTunes to open the library typed for it. */
        private static final int MONITOR_TIMEOUT = 60;

        private GoToMyITunes listener = null;
        private String switchToITL = null;
        private boolean newLibrary = false;
        private volatile boolean relaunched = false;

        /**
         * A panel that switches iTunes for the window it is given, and tells it when iTunes has
         * opened the library.
         */
        public LibraryPanel(GoToMyITunes listener) {
            this.listener = listener;
        }

        public static synchronized String[] getItlNames() {
            return itlNamesList.toArray(new String[0]);
        }

        public static synchronized String[] getItlDescriptions() {
            return itlDescriptionsList.toArray(new String[0]);
        }

        /** Adds a library; false when its path is already listed. */
        public static synchronized boolean addItlName(String description, String itlPath) {
            if (itlPath == null || isLibrary(itlPath)) {
                return false;
            }
            itlNamesList.add(itlPath);
            itlDescriptionsList.add(description);
            return true;
        }

        /** Removes the library listed under the path; false when it is not listed. */
        public static synchronized boolean removeItlName(String description, String itlPath) {
            int index = itlNamesList.indexOf(itlPath);
            if (index == -1) {
                return false;
            }
            itlNamesList.remove(index);
            itlDescriptionsList.remove(index);
            return true;
        }

        public static synchronized boolean replaceItlDescription(int index, String description) {
            if (index < 0 || index >= itlDescriptionsList.size()) {
                return false;
            }
            itlDescriptionsList.set(index, description);
            return true;
        }

        /** Whether the .itl path is listed. */
        public static synchronized boolean isLibrary(String itlPath) {
            return itlNamesList.contains(itlPath);
        }

        /** Whether a library is listed under the description, in any case. */
        public static synchronized boolean isLibraryAnyCase(String description) {
            return indexOfDescription(description) != -1;
        }

        private static int indexOfDescription(String description) {
            for (int i = 0; i < itlDescriptionsList.size(); i++) {
                if (itlDescriptionsList.get(i) != null && itlDescriptionsList.get(i).equalsIgnoreCase(description)) {
                    return i;
                }
            }
            return -1;
        }

        public static synchronized void clearLists() {
            itlNamesList.clear();
            itlDescriptionsList.clear();
        }

        /** The paths as the comma list that the preferences keep. */
        public static synchronized String getItlNamesListAsStr() {
            return String.join(",", itlNamesList);
        }

        /** The descriptions as the comma list that the preferences keep. */
        public static synchronized String getItlDescriptionsListAsStr() {
            return String.join(",", itlDescriptionsList);
        }

        public static String getCurrentLibraryITLPath() {
            return currentLibraryITLPath;
        }

        /**
         * The original library is the default one, that iTunes had when the program first ran;
         * it can be neither renamed nor removed.
         */
        public static synchronized boolean isOriginalLibrary(String libraryName) {
            int index = indexOfDescription(libraryName);
            return index != -1 && parent != null && itlNamesList.get(index).equalsIgnoreCase(parent.defaultLibraryITLPath);
        }

        public boolean isOriginalLibrary() {
            return isOriginalLibrary(name);
        }

        public String getLibraryName() {
            return name;
        }

        /**
         * Asks which of the named libraries to remove, takes it off the list of libraries, and
         * returns its panel; null when none is chosen.
         */
        public static LibraryPanel removeLibrary(String[] libraryNames) {
            if (libraryNames.length == 0) {
                Tools.displayMessage(parent, "There is no library that can be removed.", "Remove Library");
                return null;
            }
            String libraryName = Tools.getInputFromList(parent, libraryNames, "Please select the library to remove:", "Remove Library");
            LibraryPanel libraryPanel = getLibraryPanel(libraryName);
            if (libraryPanel != null) {
                synchronized (LibraryPanel.class) {
                    int index = indexOfDescription(libraryName);
                    if (index != -1) {
                        removeItlName(libraryName, itlNamesList.get(index));
                    }
                }
                parent.refreshItlListOnThread();
            }
            return libraryPanel;
        }

        /**
         * Watches iTunes on its own thread until it has been relaunched and reports the library
         * it opened; then the window and the log show that library.
         */
        public void startITLMonitorOnThread() {
            new Thread("ITLMonitor") {
                public void run() {
                    monitorITL();
                }
            }.start();
        }

        /**
         * Quits iTunes, waits until it has stopped, and relaunches it while pressing Shift
         * sendShiftCount times, so that iTunes asks which library to open; the .itl path given is
         * typed as the answer. With no path the user answers iTunes.
         */
        public void startITunesSwitcherOnThread(final int sendShiftCount, final String itl) {
            switchToITL = itl;
            new Thread("ITunesSwitcher") {
                public void run() {
                    switchITunes(sendShiftCount, itl);
                }
            }.start();
        }

        /** As startITunesSwitcherOnThread, answering iTunes with the path of a new library. */
        public void startITunesNewLibraryOnThread(int sendShiftCount, String itl) {
            newLibrary = true;
            startITunesSwitcherOnThread(sendShiftCount, itl);
        }

        private void switchITunes(int sendShiftCount, String itl) {
            try {
                logger.info((newLibrary ? "Creating the new library: " : "Switching to the library: ") + itl, true);
                if (controllerForiTunes != null) {
                    controllerForiTunes.quit();
                }
                Tools.waitForITunesToStop();
                Thread launcher = new Thread("ITunesLauncher") {
                    public void run() {
                        try {
                            controllerForiTunes = new JController(JController.TYPE_ITUNES);
                        } catch (InvalidControllerType e) {
                            e.printStackTrace();
                        }
                    }
                };
                launcher.start();
                Tools.sendShiftVK(sendShiftCount, controllerForiTunes);
                launcher.join();
                if (itl != null) {
                    // give iTunes' question the time to come up before it is answered
                    Tools.sleep(1000);
                    Tools.sendVK(itl);
                    Tools.sendSingleEnterVK();
                }
                if (listener.iTunesFullScreen) {
                    controllerForiTunes.maximizeiTunes(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            relaunched = true;
        }

        private void monitorITL() {
            String xmlPath = null;
            int wait = switchToITL != null ? MONITOR_TIMEOUT : Integer.MAX_VALUE;
            while (!relaunched) {
                Tools.sleep(500);
            }
            while (xmlPath == null && wait-- > 0) {
                xmlPath = controllerForiTunes == null ? null : controllerForiTunes.getLibraryXMLPath();
                if (xmlPath == null) {
                    Tools.sleep(1000);
                }
            }
            if (xmlPath == null) {
                logger.info("iTunes did not open the library: " + switchToITL, true);
                return;
            }
            final String itlPath = listener.checkForOldLibraryNames(Tools.getFullFilenameNoExt(xmlPath) + ".itl");
            String description = Tools.getLastDirectory(xmlPath);
            if (newLibrary) {
                addItlName(description, itlPath);
            }
            synchronized (LibraryPanel.class) {
                int index = itlNamesList.indexOf(itlPath);
                name = index != -1 ? itlDescriptionsList.get(index) : description;
            }
            currentLibraryITLPath = itlPath;
            listener.libraryXMLPath = xmlPath;
            listener.libraryITLPath = itlPath;
            if (switchToITL != null && !newLibrary && !new File(itlPath).equals(new File(switchToITL))) {
                logger.info("iTunes opened " + itlPath + " instead of " + switchToITL, true);
            }
            logger.info("Switched the iTunes Music Library to: " + itlPath, true);
            final String xml = xmlPath;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    listener.setTitle("Library Switcher - " + name);
                    listener.headingLabel.setText("Current library: " + name);
                    listener.setStatus(itlPath);
                    listener.setStatus2(xml);
                    listener.refreshItlList();
                    if (getLibraryPanel(name) == null) {
                        libraryPanels.add(LibraryPanel.this);
                    }
                    listener.libraryPanelStateChange(name);
                    if (statusDialog != null) {
                        statusDialog.dispose();
                        statusDialog = null;
                    }
                }
            });
            listener.displayCurrentLibraryInfo(true, false, 1);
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
    public boolean emailHtmlInfo(String from, String to, String subject, String html) {
        return Emailer.sendHtmlEmail(from, to, subject, html);
    }

    // ---------------------------------------------------------
    public static boolean emailInfo(String emailAddress, String subject, String message, String directory) {
        return email(emailAddress, subject, message, directory);
    }

    // ---------------------------------------------------------
    public static boolean email(String emailAddress, String subject, String message, String directory) {
        return Emailer.sendEmail(emailAddress, subject, message);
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
            new HelpDialog(this, GETITUNES_URL, true);
        } catch (Exception e) {
        }

        return status;
    }





	/**
	 * The selection is reset to -1 so that only slider movement in this dialog counts. Closing
	 * without moving it changes nothing. This returns true only when the level actually changes.
	 */
	private static boolean setZipCompressionLevel() {
		boolean changed = false;
		zipCompressionLevelSelected = -1;

		try {
			final JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 9);
			slider.setMajorTickSpacing(1);
			slider.setMinorTickSpacing(1);
			slider.setPaintTicks(true);
			slider.setToolTipText("Compression levels with 0 being no compression and 9 being the best and slowest commpression.  1 is the fastest speed-wise compression level.");

			// Create the label table
			Hashtable labelTable = new Hashtable();
			labelTable.put( new Integer( 0 ), new JLabel("None") );
			labelTable.put( new Integer( 5 ), new JLabel("Better") );
			labelTable.put( new Integer( 9 ), new JLabel("Best") );
			slider.setLabelTable( labelTable );
			slider.setPaintLabels(true);
			slider.setValue(zipCompressionLevel);

			slider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					zipCompressionLevelSelected = slider.getValue();
				}
			});

			JOptionPane.showMessageDialog(parent, slider, "Select Zip Compression Level", JOptionPane.INFORMATION_MESSAGE);

			if (zipCompressionLevelSelected != -1) {
				StringBuffer sBuff = new StringBuffer();

				if (zipCompressionLevelSelected != zipCompressionLevel) {
					sBuff.append("Zip compression level changed from: ");
					sBuff.append(String.valueOf(zipCompressionLevel));
					sBuff.append(" to: ");
					sBuff.append(String.valueOf(zipCompressionLevelSelected));

					zipCompressionLevel = zipCompressionLevelSelected;

					// Level 0 means no compression, so the note about formats that are already
					// compressed is shown only for levels 1 to 9.
					if (zipCompressionLevel > 0) {
						sBuff.append("\n\nNote:\n");
						sBuff.append("For compressed song and video file formats such as\n");
						sBuff.append("MP4, MP3, AAC and WAV a compression level > 0 may\n");
						sBuff.append("slow things down since these file formats are already\n");
						sBuff.append("compressed.");
					}

					Tools.displayMessage(parent, sBuff.toString(), "Zip Compression Level Set");
					changed = true;
				} else {
					sBuff.append("Zip compression level is already set to level: ");
					sBuff.append(String.valueOf(zipCompressionLevel));
					Tools.displayMessage(parent, sBuff.toString(), "Zip Compression Level Already Set");
				}
			}
		} catch (Exception e) {
		}

		return changed;
	}

	private boolean showExplorer() {
		boolean shown = false;

		try {
			Tools.executeCommandStr("explorer ", true);
		} catch (Exception ex) {
		}

		return shown;
	}

	private boolean showSevenZip() {
		boolean shown = false;

		try {
			Tools.executeCommandStr(Tools.getFullFilename(FILENAME_SEVENZIP), true);
		} catch (Exception ex) {
		}

		return shown;
	}

	class ShowExplorerThread extends Thread {

		public ShowExplorerThread() {
			super();
		}

		public void run() {
			try {
				showExplorer();
			} catch (Exception e) {
			}
		}

	}

	private boolean showExplorerOnThread() {
		boolean started = false;

		try {
			ShowExplorerThread see = new ShowExplorerThread();
			see.start();
			started = true;
		} catch (Exception ex) {
		}

		return started;
	}

	/**
	 * The first editor path that exists is used, otherwise a command found on PATH. The editor
	 * path is quoted because it contains spaces.
	 */
	private boolean showConfiguration() {
		boolean done = false;

		try {
			String filename = "C:\\Program Files\\Windows NT\\Accessories\\wordpad.exe";
			String filename2 = "D:\\Program Files\\Windows NT\\Accessories\\wordpad.exe";

			if (Tools.doesFileExist(filename)) {
				Tools.executeCommandStr("\"" + filename + "\" " + FILENAME_CONFIG);
			} else if (Tools.doesFileExist(filename2)) {
				Tools.executeCommandStr("\"" + filename2 + "\" " + FILENAME_CONFIG);
			} else {
				Tools.executeCommandStr("notepad " + FILENAME_CONFIG);
			}

			Tools.displayMessage(this, "Note: if you change the configuration, you must restart Library Switcher for iTunes to apply your changes!", "View Configuration");

			done = true;
		} catch (Exception ex) {
		}

		return done;
	}

	private boolean showScheduler() {
		boolean done = false;

		try {
			Tools.executeCommandStr("explorer /N,::{20D04FE0-3AEA-1069-A2D8-08002B30309D}\\::{21EC2020-3AEA-1069-A2DD-08002B30309D}\\::{D6277990-4C6A-11CF-8D87-00AA0060F5BF}");
		} catch (Exception ex) {
		}

		return done;
	}

	/**
	 * The per-user file is tried first. If it cannot be opened or read, the shared default file is
	 * loaded instead. The cursor is reset whether or not loading succeeds.
	 */
	private boolean loadPreferences() {
		boolean done = false;

		try {
			FileInputStream fis = null;
			preferences = null;
			preferences = new Properties();

			try {
				fis = new FileInputStream(FILENAME_PREFS);
				preferences.load(fis);
				String controller = preferences.getProperty("controller");
			} catch (Exception ex) {
				fis = new FileInputStream(FILENAME_DEFAULT_PREFS);
			}

			preferences.load(fis);
			currentLibraryName = preferences.getProperty("currentItlPath");

			fis.close();
			fis = null;

			String controller = preferences.getProperty("controller");

			if (controller != null) {
				try {
					// If controller cannot be parsed, sendShiftCount keeps its previous value,
					// which starts at 80.
					sendShiftCount = Integer.parseInt(controller);
				} catch (Exception ex) {
				}
			}

			String savedDefaultLibraryITLPath = preferences.getProperty("defaultLibraryITLPath");

			if (savedDefaultLibraryITLPath != null) {
				defaultLibraryITLPath = savedDefaultLibraryITLPath;
				defaultLibraryDescription = Tools.getLastDirectory(savedDefaultLibraryITLPath);
			}

			String itlNamesStr = preferences.getProperty("libraryITLsUsed");

			// Blank or missing lists leave the arrays as they were. Entries are comma separated,
			// for example "a.itl,b.itl".
			if ((itlNamesStr != null) && (itlNamesStr.trim().length() > 0)) {
				itlNames = Tools.getStringList(itlNamesStr, ",");
				itlNamesSaved = Tools.getStringList(itlNamesStr, ",");
			}

			String itlDescriptionsStr = preferences.getProperty("libraryITLsDescriptionsUsed");

			if ((itlDescriptionsStr != null) && (itlDescriptionsStr.trim().length() > 0)) {
				itlDescriptions = Tools.getStringList(itlDescriptionsStr, ",");
				itlDescriptionsSaved = Tools.getStringList(itlDescriptionsStr, ",");
			}

			if ("true".equalsIgnoreCase(preferences.getProperty("iTunesSessionValid"))) {
				trialExpired = true;
			} else {
				trialExpired = false;
			}

			// Any value other than a case-insensitive "true", including a missing key, gives
			// false.
			if ("true".equalsIgnoreCase(preferences.getProperty("miniMode"))) {
				miniMode = true;
			} else {
				miniMode = false;
			}

			if ("true".equalsIgnoreCase(preferences.getProperty("askLibraryScan"))) {
				askLibraryScan = true;
			} else {
				askLibraryScan = false;
			}

			if ("true".equalsIgnoreCase(preferences.getProperty("iTunesFullScreen"))) {
				iTunesFullScreen = true;
			} else {
				iTunesFullScreen = false;
			}

			window_x = Integer.parseInt(preferences.getProperty("window_x", "-1"));
			window_y = Integer.parseInt(preferences.getProperty("window_y", "-1"));

			done = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Tools.showNormalCursor(this);

		return done;
	}

	/**
	 * This always writes the per-user file, never the shared default. preferences must already be
	 * loaded, or the call fails and returns false.
	 */
	public boolean savePreferences() {
		boolean done = false;

		try {
			FileOutputStream fos = new FileOutputStream(FILENAME_PREFS);

			String currentLibraryITLPath = LibraryPanel.getCurrentLibraryITLPath();

			// The panel's current path wins over libraryITLPath. If both are null, the loaded
			// currentItlPath is kept.
			if (currentLibraryITLPath != null) {
				preferences.setProperty("currentItlPath", currentLibraryITLPath);
			} else if (libraryITLPath != null) {
				preferences.setProperty("currentItlPath", libraryITLPath);
			}

			if (defaultLibraryITLPath != null) {
				preferences.setProperty("defaultLibraryITLPath", defaultLibraryITLPath);
			}

			String itlNamesListAsStr = LibraryPanel.getItlNamesListAsStr();

			if (itlNamesListAsStr != null) {
				preferences.setProperty("libraryITLsUsed", itlNamesListAsStr);
			}

			String itlDescriptionsListAsStr = LibraryPanel.getItlDescriptionsListAsStr();

			if (itlDescriptionsListAsStr != null) {
				preferences.setProperty("libraryITLsDescriptionsUsed", itlDescriptionsListAsStr);
			}

			String iTunesSessionValid = "false";

			// The trialExpired flag is stored under the iTunesSessionValid key, where "true" means
			// trialExpired is true. loadPreferences reads it back the same way.
			if (trialExpired) {
				iTunesSessionValid = "true";
			}

			preferences.setProperty("iTunesSessionValid", iTunesSessionValid);

			if (miniMode) {
				preferences.setProperty("miniMode", "true");
			} else {
				preferences.setProperty("miniMode", "false");
			}

			// The askLibraryScan key is written from findLibrariesCancelled, not from the
			// askLibraryScan field that loadPreferences fills.
			if (findLibrariesCancelled) {
				preferences.setProperty("askLibraryScan", "true");
			} else {
				preferences.setProperty("askLibraryScan", "false");
			}

			if (iTunesFullScreen) {
				preferences.setProperty("iTunesFullScreen", "true");
			} else {
				preferences.setProperty("iTunesFullScreen", "false");
			}

			preferences.setProperty("window_x", String.valueOf(getX()));
			preferences.setProperty("window_y", String.valueOf(getY()));

			preferences.store(fos, "Library Switcher preferences - do not change or delete");
			fos.close();
			fos = null;
			done = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return done;
	}

	/**
	 * This capitalises the first letter of each word and lowercases the rest, with only ' '
	 * counting as a separator: "hELLO  wORLD" gives "Hello  World", keeping both spaces. A null
	 * input gives "".
	 */
	public String normalizeName(String str) {
		StringBuffer sBuff = new StringBuffer();

		try {
			char[] cStr = new char[str.length()];
			Character c = null;
			boolean lookForUpCase = true;
			str.getChars(0, str.length(), cStr, 0);

			for (int i = 0; i < cStr.length; i++) {
				c = new Character(cStr[i]);

				if (cStr[i] != ' ') {
					if (lookForUpCase) {
						if (!Character.isUpperCase(cStr[i])) {
							sBuff.append(Character.toUpperCase(cStr[i]));
						} else {
							sBuff.append(c.charValue());
						}

						lookForUpCase = false;
					} else if (Character.isUpperCase(cStr[i])) {
						sBuff.append(Character.toLowerCase(cStr[i]));
					} else {
						sBuff.append(c.charValue());
					}
				} else {
					sBuff.append(c.charValue());
					lookForUpCase = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sBuff.toString();
	}

	class MyFTPServerMonitorThread extends Thread {

		private GoToMyITunes parent = null;
		private String address = null;
		private long wait = 1000;


		public MyFTPServerMonitorThread(GoToMyITunes parent, String address, long wait) {
			super();

			this.parent = parent;
			this.address = address;
			this.wait = wait;
		}


		/**
		 * Presence is checked every wait milliseconds by transferring the ping test file. The loop
		 * ends only when an exception is thrown, such as an interrupt during sleep.
		 */
		public void run() {
			int loopCount = 0;

			try {
				while (true) {
					if (isRunningFTPServer(address)) {
						parent.addMember(address);
					} else {
						parent.removeMember(address);
					}

					sleep(wait);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public boolean isRunningFTPServer(String ipAddress) {
			boolean found = false;

			try {
				String file = FTPServer.FILENAME_PINGTEST;
				found = ftpServer.transferFile(parent, null, ipAddress, file);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return found;
		}

	}

	class MulticastServerThread extends Thread {

		private String MULTICAST_ADDR = "230.0.0.1";
		private int MULTICAST_PORT = 6666;
		private GoToMyITunes parent = null;
		private MulticastSocket socket = null;
		private ArrayList addresses = new ArrayList();
		private String group = null;
		private String localAddress = null;
		private boolean started = false;
		private boolean cancel = false;


		public MulticastServerThread(GoToMyITunes parent, String group) {
			super();

			this.parent = parent;
			this.group = group;
		}


		// a timeout of -1 waits until the server has started
		public void waitForServer(int timeoutInSeconds) {
			try {
				while (!started && ((timeoutInSeconds == -1) || (timeoutInSeconds > 0))) {
					Tools.sleep(1000);
					System.out.println("[MulticastServer] wait for server...");
					timeoutInSeconds--;
				}
			} catch (Exception ex) {
			}
		}


		/**
		 * started is set only after joinGroup succeeds. If the socket or group setup throws,
		 * waitForServer never sees it set.
		 */
		public void run() {
			InetAddress multicastAddress = null;
			InetAddress testAddress = null;

			try {
				System.out.println("[MulticastServer] starting...");
				localAddress = InetAddress.getLocalHost().getHostAddress();
				System.out.println("[MulticastServer] >>ipAddress: " + localAddress);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				socket = new MulticastSocket(MULTICAST_PORT);
				System.out.println("[MulticastServer] TTL: " + socket.getTimeToLive());
				multicastAddress = InetAddress.getByName(MULTICAST_ADDR);
				System.out.println("address is global? " + multicastAddress.isMCGlobal());
				testAddress = InetAddress.getByName("192.168.1.2");
				System.out.println("address is reachable? " + testAddress.isReachable(3000));
				socket.joinGroup(multicastAddress);
				System.out.println("[MulticastServer] started.");

				started = true;

				// cancel is checked only between receives, and receive blocks, so leaveGroup and
				// close run only after a datagram arrives with cancel set.
				while (!cancel) {
					// Datagrams longer than 256 bytes are cut to fit the buffer.
					byte[] buf = new byte[256];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					System.out.println("[MulticastServer] waiting for data...");
					socket.receive(packet);
					System.out.println("[MulticastServer] received data");

					// This decodes with the platform default charset, which matches getBytes in
					// sendData.
					String data = new String(packet.getData(), 0, packet.getLength());
					System.out.println("[MulticastServer] received: " + data);

					if (data.startsWith("ADD=")) {
						// 4 and 7 are the lengths of "ADD=" and "REMOVE=".
						String address = data.substring(4);

						if (address.equals(localAddress)) {
							System.out.println("[MulticastServer] >>is local ip address");
						}

						System.out.println("[MulticastServer] >>add: " + address);
						parent.addMember(address);
					} else if (data.startsWith("REMOVE=")) {
						String address = data.substring(7);

						if (address.equals(localAddress)) {
							System.out.println("[MulticastServer] >>is local ip address");
						}

						System.out.println("[MulticastServer] >>remove: " + address);
						parent.removeMember(address);
					}
				}

				socket.leaveGroup(multicastAddress);
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * This counts received entries only, duplicates included. The local address that
		 * getMembers adds is not counted.
		 */
		public int getMemberCount() {
			int count = 0;

			try {
				count = ((String[]) addresses.toArray(new String[0])).length;
			} catch (Exception ex) {
			}

			return count;
		}


		public String[] getMembers() {
			return getMembers(false);
		}


		/**
		 * The local address always comes first, or second when the blank entry is included. On
		 * failure this returns null.
		 */
		public String[] getMembers(boolean includeBlank) {
			String[] members = null;

			try {
				ArrayList list = new ArrayList();

				if (includeBlank) {
					list.add(" ");
				}

				list.add(localAddress);

				String[] tmp = (String[]) addresses.toArray(new String[0]);

				for (int count = 0; count < tmp.length; count++) {
					list.add(tmp[count]);
				}

				members = (String[]) list.toArray(new String[0]);
			} catch (Exception ex) {
			}

			return members;
		}


		/**
		 * addresses allows duplicates, and remove takes out only the first match. The "(local)"
		 * tag is added only when the whole list string equals the local address.
		 */
		public boolean addMember(String address) {
			boolean added = false;

			try {
				String membersStr = null;
				StringBuffer sBuff = new StringBuffer();

				addresses.add(address);
				membersStr = getListAsString(addresses, ",");

				// A null list string hides the label.
				if (membersStr != null) {
					sBuff.setLength(0);
					sBuff.append("<html><b>");
					sBuff.append("Switcheroo PCs found:</b> ");

					if (membersStr.equals(localAddress)) {
						membersStr += " (local)";
					}

					sBuff.append(escapeHtml(membersStr));
					sBuff.append(" on your network</html>");
					solStatus.setText(sBuff.toString());
					solStatus.setVisible(true);
				} else {
					solStatus.setText("");
					solStatus.setVisible(false);
				}

				added = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return added;
		}


		public boolean removeMember(String address) {
			boolean removed = false;

			try {
				String membersStr = null;
				StringBuffer sBuff = new StringBuffer();

				addresses.remove(address);
				membersStr = getListAsString(addresses, ",");

				if (membersStr != null) {
					sBuff.setLength(0);
					sBuff.append("<html><b>");
					sBuff.append("Switcheroo PCs found:</b> ");

					if (membersStr.equals(localAddress)) {
						membersStr += " (local)";
					}

					sBuff.append(escapeHtml(membersStr));
					sBuff.append(" on your network</html>");
					solStatus.setText(sBuff.toString());
					solStatus.setVisible(true);
				} else {
					solStatus.setText("");
					solStatus.setVisible(false);
				}

				removed = true;
			} catch (Exception ex) {
			}

			return removed;
		}

		public boolean sendAddMember(String address) {
			boolean sent = false;

			try {
				StringBuffer sBuff = new StringBuffer();
				sBuff.append("ADD=");
				sBuff.append(address);
				System.out.println("[MulticastServer] >>sending add member: " + address);
				sent = sendData(sBuff.toString());
				System.out.println("[MulticastServer] >>sent add member: " + address + " result? " + sent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return sent;
		}

		public boolean sendRemoveMember(String address) {
			boolean sent = false;

			try {
				StringBuffer sBuff = new StringBuffer();
				sBuff.append("REMOVE=");
				sBuff.append(address);
				System.out.println("[MulticastServer] >>sending remove member: " + address);
				sent = sendData(sBuff.toString());
				System.out.println("[MulticastServer] >>sent remove member: " + address + " result? " + sent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return sent;
		}

		public boolean sendData(String data) {
			return sendData(data.getBytes());
		}


		/**
		 * sent becomes true only after some datagram arrives back on this socket's own port
		 * within the receive timeout.
		 */
		public boolean sendData(byte[] data) {
			boolean sent = false;

			try {
				DatagramSocket so = new DatagramSocket();
				// A send that no member answers gives up after five seconds.
				so.setSoTimeout(5000);
				InetAddress ia = InetAddress.getByName(MULTICAST_ADDR);
				DatagramPacket dp = new DatagramPacket(data, data.length, ia, MULTICAST_PORT);
				System.out.println("[MulticastServer] >>send data: " + data);
				so.send(dp);
				System.out.println("[MulticastServer] >>getting data back...");
				byte[] buffer = new byte[1000];
				DatagramPacket bounce = new DatagramPacket(buffer, buffer.length);
				so.receive(bounce);
				System.out.println("[MulticastServer] >>got data back...");
				sent = true;
				System.out.println("[MulticastServer] >>sent data: " + data + " result? " + sent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return sent;
		}

	}

	/**
	 * Only file tracks have a location. Other kinds, or a failed lookup, give null.
	 */
	public static String getTrackLocation(IITTrack track) {
		String location = null;

		try {
			if (track.kind() == ITTrackKind.ITTrackKindFile) {
				IITFileOrCDTrack fileOrTrack = track.queryInterface(IITFileOrCDTrack.class);
				location = fileOrTrack.location();
			}
		} catch (Exception ex) {
		}

		return location;
	}

	public static String getTrackSeason(IITTrack track) {
		String season = null;

		try {
			if (track.kind() == ITTrackKind.ITTrackKindFile) {
				IITFileOrCDTrack fileOrTrack = track.queryInterface(IITFileOrCDTrack.class);
				// seasonNumber is converted to text, so a track without a season gives whatever
				// number the library reports, not null.
				season = String.valueOf(fileOrTrack.seasonNumber());
			}
		} catch (Exception ex) {
		}

		return season;
	}

	/**
	 * The result has the form "Artist - Title - Album". A missing album leaves a trailing " - ".
	 */
	public String getTrackInfo(IITTrack track) {
		StringBuffer sBuff = new StringBuffer(100);

		try {
			String artist = track.artist();
			String title = track.name();
			String album = track.album();

			if (artist != null) {
				sBuff.append(artist);
				sBuff.append(" - ");
			}

			if (title != null) {
				sBuff.append(title);
				sBuff.append(" - ");
			}

			if (album != null) {
				sBuff.append(album);
			}
		} catch (Exception ex) {
		}

		return sBuff.toString();
	}

	public String getTrackInfoPartial(IITTrack track) {
		StringBuffer sBuff = new StringBuffer();

		try {
			String artist = track.artist();
			String album = track.album();

			if (artist != null) {
				sBuff.append(artist);
				sBuff.append(" - ");
			}

			if (album != null) {
				sBuff.append(album);
			}

			// The title is used only when both artist and album are missing.
			if ((artist == null) && (album == null)) {
				String title = track.name();

				if (title != null) {
					sBuff.append(title);
				}
			}
		} catch (Exception ex) {
		}

		return sBuff.toString();
	}

	/**
	 * The search resumes after the inserted replacement, so replacement text that contains the
	 * target is not replaced again: replaceAll("aa", "a", "aa") gives "aaaa". The text must not be
	 * null, because the first indexOf runs before the try.
	 */
	public static String replaceAll(String text, String str2replace, String replacement) {
		String workStr = text;
		String before = null;
		String after = null;
		StringBuffer sBuff = null;
		int beginIndex = workStr.indexOf(str2replace);
		int endIndex = 0;

		try {
			while (beginIndex != -1) {
				endIndex = beginIndex + str2replace.length();
				before = workStr.substring(0, beginIndex);
				after = workStr.substring(endIndex, workStr.length());
				sBuff = new StringBuffer(before.length() + after.length() + replacement.length());
				sBuff.append(before).append(replacement).append(after);
				workStr = sBuff.toString();
				// continue searching after the inserted replacement
				beginIndex = workStr.indexOf(str2replace, beginIndex + replacement.length());
			}
		} catch (Exception ex) {
		}

		return workStr;
	}

	/**
	 * Member addresses come from the network and go into an HTML label, so markup characters are
	 * escaped: "a<b" becomes "a&lt;b". text must not be null.
	 */
	private static String escapeHtml(String text) {
		StringBuffer out = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);

			switch (ch) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(ch);
			}
		}

		return out.toString();
	}

	/**
	 * Both separators are mapped to the platform one, so on Windows "C:/Music\x" gives
	 * "C:\Music\x". A null input makes replaceAll throw, and this returns null.
	 */
	public static String normalizePath(String str) {
		String normal = null;

		try {
			normal = GoToMyITunes.replaceAll(str, "\\", File.separator);
			normal = GoToMyITunes.replaceAll(normal, "/", File.separator);
		} catch (Exception ex) {
		}

		return (normal);
	}

	public void mousePressed(MouseEvent e) {
		mouse_x = e.getX();
		mouse_y = e.getY();
	}

	public void mouseEntered(MouseEvent e) {
		lastDragOffset = null;
	}

	public void mouseExited(MouseEvent e) {
		lastDragOffset = null;
	}

	public void mouseReleased(MouseEvent e) {
		lastDragOffset = null;
	}










	public void mouseDragged(MouseEvent e) {
		Point p = new Point(e.getX(), e.getY());
		SwingUtilities.convertPointToScreen(p, this);
		int xPos = p.x;
		int yPos = p.y;

		dragging = true;
		// lastDragOffset is static and set on the first drag event only; the window is not moved
		// on that event. Later events keep the pointer at that offset from the window's corner.
		if (lastDragOffset != null) {
			Point newPosition = getLocation();
			newPosition.x = xPos - lastDragOffset.x;
			newPosition.y = yPos - lastDragOffset.y;
			this.setLocation(newPosition);
		} else {
			Point newPosition = getLocation();
			// Offset of the pointer from the window's top-left corner, e.g. window at (100, 50)
			// and pointer at screen (130, 60) give (30, 10).
			int xSub = xPos - newPosition.x;
			int ySub = yPos - newPosition.y;

			lastDragOffset = new Point(xSub, ySub);
			this.setLocation(newPosition);
		}
	}

	/**
	 * Starts an FTP server monitor for every address of the local subnet.
	 * <p>
	 */
	class FtpServerMonitorStarterThread extends Thread {
		private boolean result = false;

		public FtpServerMonitorStarterThread() {
		}

		public void run() {
			try {
				int start = 1;
				int end = 255;
				ArrayList hosts = new ArrayList();
				StringBuffer pingTestAddr = new StringBuffer();
				Inet4Address inetAddr = null;
				int portNo = 0;
				URLConnection urlConn = null;
				String host = null;
				String defaultHost = "192.168.1.";
				try {
					String myLocalHostAddress = InetAddress.getLocalHost().getHostAddress();
					int dotPos = myLocalHostAddress.lastIndexOf(".");
					if (dotPos != -1) {
						defaultHost = myLocalHostAddress.substring(0, dotPos + 1);
					}
				} catch (Exception e) {
				}

				// Covers host numbers 1 to 254 and skips .0 and .255.
				for (int index = start; index < end; index++) {
					pingTestAddr.setLength(0);
					pingTestAddr.append(defaultHost);
					pingTestAddr.append(index);

					host = pingTestAddr.toString();
					// One monitor thread per host, started 100 ms apart, so starting all 254 takes
					// about 25 seconds.
					FTPServerMonitorThread thread = new FTPServerMonitorThread(GoToMyITunes.this,
						host, 10000L);
					thread.start();
					Tools.sleep(100);
				}
				// Set only when every monitor was started.
				result = true; //assume no exeption
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Periodically looks up the addresses of the running FTP servers.
	 * <p>
	 */
	class GetFtpServerAddressesThread extends Thread {
		private GoToMyITunes parent = null;
		private boolean cancel = false;

		public GetFtpServerAddressesThread(GoToMyITunes parent) {
			this.parent = parent;
		}

		public void run() {
			try {
				String[] ftpServers = parent.getMembers(false);
				StringBuffer pingTestAddr = new StringBuffer();
				Inet4Address inetAddr = null;
				ArrayList list = new ArrayList();
				int count = 0;

				int sixtySecondsDelay = 60000;
				int tenSecondsDelay = 10000;
				// Polls every 60 seconds while servers are found and every 10 seconds while none
				// are.
				while (cancel == false) {
					ftpServers = parent.getMembers(false);
					list.clear();
					count = 0;
					if (ftpServers != null) {
						count = ftpServers.length;
					}

					if (count > 0) {
						int start = 0;
						int end = ftpServers.length;
						for (int index = start; index < end; index++) {
							list.add(ftpServers[index]);
						}
						// The address list is replaced only when more than one server is found;
						// with zero or one the previous list is kept.
						if (list.size() > 1) {
							// Assigns a new list instead of changing the old one, so readers
							// holding the old reference see it unchanged.
							this.parent.addresses = new ArrayList(list);
						}
					}

					if (count > 0) {
						Tools.sleep(sixtySecondsDelay);
					} else {
						Tools.sleep(tenSecondsDelay);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void cancel() {
			this.cancel = true;
		}
	}

	/**
	 * mouseMoved
	 * <p>
	 *
	 * @param e MouseEvent
	 */
	public void mouseMoved(MouseEvent e) {
		mouse_x = e.getX();
		mouse_y = e.getY();
	}

	/**
	 * mouseClicked
	 * <p>
	 *
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		mouse_x = e.getX();
		mouse_y = e.getY();
	}



	public boolean itlListSelected() {
		boolean result = false;
		try {

			int index = itlList.getSelectedIndex();
			// Entry 0 of the combo box is not a library, so combo index N maps to itlNames[N - 1].
			if (index > 0) {
				itlListSelection = index - 1;
				// Names and descriptions are reloaded from LibraryPanel on every selection.
				itlDescriptions = LibraryPanel.getItlDescriptions();
				itlNames = LibraryPanel.getItlNames();
				String mediaFolder = itlDescriptions[index - 1];
				String itlPathname = itlNames[index - 1];
				boolean ok = false;
				itlList.setToolTipText("Library: " + mediaFolder + " [" + itlPathname + "]");

				if (itlPathname != null) {
					ok = Tools.doesFileExist(itlPathname);
				}

				if (ok == false) {
					StringBuffer buffer = new StringBuffer();
					buffer.append("The selected iTunes Music Library: ");
					buffer.append("\n");
					if (mediaFolder != null) {
						buffer.append(mediaFolder);
						buffer.append(" - ");
					}
					buffer.append(itlPathname);
					buffer.append("\n");
					buffer.append("does not exist!");
					Tools.displayErrorMessage(this, buffer.toString(),
						"Library Selection Notice");
					// Resets to entry 0, which leaves the library buttons disabled.
					itlList.setSelectedIndex(0);
				} else {
					result = true;
				}
			} else {
				itlListSelection = -1;
				itlList.setToolTipText("List of known iTunes Music Libraries.  To use one of these libraries, select the library then click Let's Switch.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// While scanning, the buttons keep their state; otherwise they are enabled only for a
		// selected library whose file exists.
		if (scanning == false) {
			if (itlList.getSelectedIndex() > 0) {
				renameCurrentLibraryButton.setEnabled(result);
				switchItlButton.setEnabled(result);
				shortCutButton.setEnabled(result);
				removeItlButton.setEnabled(result);
				deleteItlButton.setEnabled(result);
			} else {
				renameCurrentLibraryButton.setEnabled(false);
				switchItlButton.setEnabled(false);
				shortCutButton.setEnabled(false);
				removeItlButton.setEnabled(false);
				deleteItlButton.setEnabled(false);
			}
		}
		return result;
	}

	/**
	 * Polls one address and adds or removes it as a member depending on
	 * whether its FTP server answers.
	 * <p>
	 */
	class CheckFTPServerThread extends Thread {
		private GoToMyITunes parent = null;
		private String host = null;
		private long delay = 1000;

		public CheckFTPServerThread(GoToMyITunes parent, String host,
			long delay) {
			this.parent = parent;
			this.host = host;
			this.delay = delay;
		}

		public void run() {
			try {
				int count = 0;

				// Polls until an exception, e.g. an interrupt during sleep, ends the thread;
				// membership is updated on every poll, even when unchanged.
				while (true) {
					if (isRunningFTPServer(host) == true) {
						parent.addMember(host);
					} else {
						parent.removeMember(host);
					}
					sleep(delay);
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Any exception during the ping-test transfer counts as no server.
		 */
		public boolean isRunningFTPServer(String host) { //both local and remote
			boolean isRunningFTPServer = false;
			try {
				//in the case of a remote machine...check if switcheroo server
				//is running remotely
				isRunningFTPServer = FTPServer.transferFile(parent, null, host,
						FTPServer.FILENAME_PINGTEST);
			} catch (Exception e) {
			}

			return isRunningFTPServer;
		}
	}

	class SetVisibleThread extends Thread {
		private GoToMyITunes parent = null;
		private long delay = 0;

		public SetVisibleThread(GoToMyITunes parent, long delay) {
			this.parent = parent;
			this.delay = delay;
		}

		public void run() {
			try {
				// Delay in milliseconds before the window is shown.
				Tools.sleep(delay);
				parent.setVisible(true);
			} catch (Exception e) {
			}
		}
	}

	class StartFTPMonitorsThread extends Thread {
		public StartFTPMonitorsThread() {
		}

		public void run() {
		}
	}

	/**
	 * Creates the FTP server in the background.
	 * <p>
	 */
	class FTPServerThread extends Thread {
		private GoToMyITunes parent = null;
		private FTPServer ftpServer = null;
		private FtpProxy ftpProxy = null;
		private String root = null;
		private String ipAddressStr = null;
		private int bufferSize = 0;
		private boolean askBeforeReceive = false;
		private boolean replaceFile = false;
		private boolean showTransferredFileFolder = false;

		public FTPServerThread(GoToMyITunes parent, String root,
			String ipAddressStr, int bufferSize, boolean askBeforeReceive,
			boolean replaceFile, boolean showTransferredFileFolder) {
			this.parent = parent;
			this.root = root;
			this.ipAddressStr = ipAddressStr;
			this.bufferSize = bufferSize;
			this.askBeforeReceive = askBeforeReceive;
			this.replaceFile = replaceFile;
			this.showTransferredFileFolder = showTransferredFileFolder;
			// The proxy is created only in proxy mode; if that fails the error is printed and
			// ftpProxy stays null.
			if (useFtpProxy) {
				try {
					this.ftpProxy = new FtpProxy();
					System.out.println("[FTPServer] ftpProxy: " + ftpProxy);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void run() {
			FTPServer result = null;
			try {
				this.ftpServer = new FTPServer(parent, root, ipAddressStr,
						bufferSize, askBeforeReceive, replaceFile,
						showTransferredFileFolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void init() {
			// Reads the static FTPServer.ftpServer, not the server this thread's run stored, so it
			// sees whichever server was created last.
			parent.ftpServer = FTPServer.ftpServer;
		}

		public FTPServer waitForFTPServer() {
			return waitForFTPServer(-1);
		}

		public FTPServer waitForFTPServer(int timeoutIterations) {
			return getFTPServer(timeoutIterations);
		}

		public FTPServer getFTPServer() {
			return getFTPServer(0);
		}

		/**
		 * A timeout of -1 polls forever, a positive count polls that many times one second apart,
		 * and 0 or any other negative value returns null at once after copying the static server
		 * into parent.ftpServer.
		 */
		public FTPServer getFTPServer(int timeoutIterations) {
			FTPServer ftpServer = null;
			parent.ftpServer = FTPServer.ftpServer;
			if ((timeoutIterations > 0) || (timeoutIterations == -1)) {
				while ((timeoutIterations == -1)
						|| ((timeoutIterations--) > 0)) {
					parent.ftpServer = FTPServer.ftpServer;
					if (parent.ftpServer == null) {
						Tools.sleep(1000);
					} else {
						return parent.ftpServer;
					}
				}
			} else {
				return ftpServer;
			}
			return ftpServer;
		}
	}

	class RefreshItlListInitThread extends Thread {
		private GoToMyITunes parent = null;

		public RefreshItlListInitThread(GoToMyITunes parent) {
			this.parent = parent;
		}

		public void run() {
			try {
				String mediaFolder = Tools.getLastDirectory(libraryXMLPath);

				if (mediaFolder != null) {
					mediaFolder = mediaFolder.trim();
				}

				// The title changes only for a non-blank folder name.
				if ((mediaFolder != null) && (mediaFolder.length() > 0)) {
					setTitle("Library Switcher - " + mediaFolder);
				}

				// Saved names are registered pair by pair, so the saved descriptions must be at
				// least as long as the saved names; without them the current system library is
				// registered instead.
				if ((itlNamesSaved != null) && (itlDescriptionsSaved != null)) {
					int len = itlNamesSaved.length;
					for (int index = 0; index < len; index++) {
						LibraryPanel.addItlName(itlDescriptionsSaved[index], itlNamesSaved[index]);
					}
					// The normal cursor is restored only in this branch.
					Tools.showNormalCursor(parent);
				} else { //default is current system one
					LibraryPanel.addItlName(mediaFolder, libraryITLPath);
				}

				refreshItlList();

				setHeading();
			} catch (Exception e) {
			}
		}
	}

	public String[] getPlayListNames() {
		String[] result = null;
		ArrayList playlistNamesList = new ArrayList();
		try {
			IITPlaylistCollection playListCollection = controllerForiTunes.getLibrarySource()
					.playlists();

			playlistCount = playListCollection.count();
			// The playlist collection is indexed from 1 to count inclusive.
			for (int index = 1; index <= playlistCount; index++) {
				playlistNamesList.add(playListCollection.item(index).name());
			}
			// Returns null, not an empty array, when reading the playlists fails.
			result = (String[]) playlistNamesList.toArray(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Threads FTP transfers.
	 * <p>
	 */
	class FTPTransferThread extends Thread {
		private GoToMyITunes parent = null;
		private String filename = null;
		private String ipAddressStr = null;
		private boolean useLastShareName = false;
		private boolean result = false;

		public FTPTransferThread(GoToMyITunes parent, String ipAddressStr, String filename, boolean useLastShareName) {
			this.parent = parent;
			this.ipAddressStr = ipAddressStr;
			this.filename = filename;
			this.useLastShareName = useLastShareName;
		}

		public void run() {
			StatusDialog statusDialog = null;
			try {
				StringBuffer buffer = new StringBuffer();
				Object obj = null;
				String[] members = null;

				if (useLastShareName == false) {
					// Clears the stored host unless this transfer reuses it.
					lastShareName = null; //reset each time you transfer...
				}
				// In repeater mode the destinations come from the repeater's members.
				if (isRepeaterMode() == true) {
					members = parent.getRepeater().getMembers(true);
				} else {
					members = parent.getMembers(true);
				}

				System.out.println("waiting to transfer: " + filename + "...");
				// Transfers run one at a time under the shared queue lock; the "waiting" line is
				// printed before the lock so a queued transfer shows in the log.
				synchronized (transferLock) {
					System.out.println(">>transferring: " + filename + "...");

					String pickedHost = null;
					// Prompts unless an earlier transfer in this share-name sequence already
					// stored a host to reuse.
					if ((useLastShareName == false) || ((useLastShareName == true) && (lastShareName == null))) {
						//no last share name yet, so ask the user for it...
						while (true) {
							buffer.setLength(0);
							buffer.append("You are sharing the ZIP file:\n");
							buffer.append(filename);
							buffer.append("\n\n");
							buffer.append("To acquire the destination's sharing name, start Switcheroo on\n");
							buffer.append("the other machine and check the status line at the bottom of\n");
							buffer.append("the window for sharing name.\n\n");
							buffer.append("Enter the destination sharing name: (ip address)");
							pickedHost = Tools.getInputFromList(parent,
								members, buffer.toString(),
								"Sending To Sharing Name");
							if (pickedHost != null) {
								pickedHost = pickedHost.trim();
								int lparenPos = pickedHost.indexOf(" (local)");
								if (lparenPos != -1) {
									pickedHost = pickedHost.substring(0,
											lparenPos);
								}
							}

							// Cancelling leaves pickedHost null, so the transfer below is skipped.
							if (pickedHost == null) {
								//user cancelled
								Tools.displayErrorMessage(parent,
									"You did not specify a destination sharing name to send to!\n"
											+ "The sharing is cancelled.",
									"Sending To Sharing Name");
								break;
							}

							if ((GoToMyITunes.this.ipAddressStr != null)
									&& pickedHost.equals(GoToMyITunes.this.ipAddressStr) == true) {
								//ask if they are sure...
								buffer.setLength(0);
								buffer.append("The sharing name selected is for your local machine!\n");
								buffer.append("This is a good way to test the file transfer...\n");
								buffer.append("Do you still want to continue and send to yourself?");
								String[] options = { "YES", "NO" };
								int answer = Tools.showOptionMessage2(parent, options,
										buffer.toString(), "WARNING");
								// Option index 1 is "NO"; the user is asked for a host again.
								if (answer == 1) { //NO
									continue;
								}
							}
							pickedHost = pickedHost.trim();
							if (isValidIPAddress(pickedHost) == true) {
								break;
							}
							buffer.setLength(0);
							buffer.append("The supplied sharing name: ");
							buffer.append(pickedHost);
							buffer.append(" is an invalid IP address!\n\n");
							buffer.append("Please enter a valid sharing name e.g. 203.0.113.22 .\n\n");
							buffer.append("To acquire the destination's sharing name, start Switcheroo on\n");
							buffer.append("the other machine and check the status line at the bottom of\n");
							buffer.append("the window for sharing name.");
							Tools.displayErrorMessage(parent, buffer.toString(), "Sharing name error!");
						}
					} else {
						pickedHost = lastShareName; //use same one as before
					}

					if (pickedHost != null) {
						String sharingName = pickedHost.trim();
						// Only the first host of a reuse sequence is stored; later transfers with
						// useLastShareName take it without asking.
						if ((useLastShareName == true) && (lastShareName == null)) {
							lastShareName = sharingName;
						}

						if (useLastShareName == false) {
							buffer.setLength(0);
							buffer.append("You (");
							buffer.append(this.ipAddressStr);
							buffer.append(") are sharing the file: ");
							buffer.append(filename);
							buffer.append("\nwith another PC (");
							buffer.append(sharingName);
							buffer.append(")");
							Tools.displayMessage(parent, buffer.toString(),
								"Sharing summary");
						}

						buffer.setLength(0);
						buffer.append("Sharing the file: ");
						buffer.append(filename);
						buffer.append(" with: ");
						buffer.append(sharingName);
						buffer.append("...");
						statusDialog = StatusDialog.showStatusDialog(parent, "Sharing File",
							buffer.toString(), iconSOLsending, true);
						// Checkbox states are copied into the static settings and pushed to the
						// server before every transfer, so changes apply to the next send.
						parent.askBeforeReceive = parent.tbcheckboxAskBeforeReceive
								.isSelected();
						parent.replaceFile = parent.tbcheckboxReplaceFile
								.isSelected();
						parent.showTransferredFileFolder = parent.tbcheckboxShowTransferredFileFolder
								.isSelected();
						// Waits up to 10 one-second polls for the shared server; getFTPServer
						// copies it into the outer ftpServer field, which the next lines use.
						ftpServerThread.waitForFTPServer(10);
						ftpServer.setAskBeforeReceive(parent.askBeforeReceive);
						ftpServer.setReplaceFile(parent.replaceFile);
						ftpServer.setShowTransferredFileFolder(parent.showTransferredFileFolder);
						result = ftpServer.transferFile(parent, statusDialog, sharingName, filename);
						// No error dialog for a user-cancelled transfer; the cancelled flag is
						// cleared after each transfer.
						if ((result == false) && (cancelled == false)) {
							buffer.setLength(0);
							buffer.append("An error was encountered transferring the file: ");
							buffer.append(filename);
							buffer.append("\n");
							buffer.append("to: ");
							buffer.append(sharingName);
							logger.info(buffer.toString());
							String errMsg = ftpServer.getTransferError();
							int port = ftpServer.getPort();
							if (errMsg != null) {
								// A connect timeout gets a firewall hint; any other error text is
								// shown as received.
								if (errMsg.contains("Connection timed out: connect") == true) {
									buffer.append("\n\n");
									buffer.append("Timed out trying to connect to: ");
									buffer.append(sharingName);
									buffer.append("!\n\n");
									buffer.append("Note: Make sure the other PC ");
									buffer.append("(");
									buffer.append(sharingName);
									buffer.append(") is running Switcheroo and that\n");
									buffer.append("port ");
									buffer.append(port);
									buffer.append(" (FTP port ");
									buffer.append(port);
									buffer.append(") is acessible/open (check your Firewall).");
								} else {
									buffer.append("\n\n");
									buffer.append("Error:\n");
									buffer.append(errMsg);
									buffer.append("\n\n");
									buffer.append("Note: Make sure the other PC ");
									buffer.append("(");
									buffer.append(sharingName);
									buffer.append(") is running Switcheroo and that\n");
									buffer.append("port ");
									buffer.append(port);
									buffer.append(" (FTP port ");
									buffer.append(port);
									buffer.append(") is acessible/open (check your Firewall).");
								}
							}
							Tools.displayErrorMessage(parent,
								buffer.toString(), "Transfer error!");
						} else {
							buffer.setLength(0);
							buffer.append("Transferred the file: ");
							buffer.append(filename);
							buffer.append(" to: ");
							buffer.append(sharingName);
							logger.info(buffer.toString());
						}
						cancelled = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after any exception, since the catch above does not return.
			parent.ftpTransferThread = null;
			if (statusDialog != null) {
				statusDialog.dispose();
			}
		}

		public boolean getResult() {
			return result;
		}

		public boolean isValidSharingNameSyntax(String sharingName) {
			boolean result = false;
			try {
				// True only if the name contains an underscore; a null name throws and yields
				// false.
				if (sharingName.indexOf("_") != -1) {
					result = true;
				}
			} catch (Exception e) {
			}
			return result;
		}

		public boolean isValidIPAddress(String ipAddressStr) {
			boolean result = false;
			try {
				// Needs at least three dot-separated parts before the lookup; getByName resolves
				// names that are not literal addresses, so this may query DNS.
				String[] items = getStringList(ipAddressStr, ".");
				int count = 0;
				if (items != null) {
					count = items.length;
				}
				if (count < 3) {
					return result; //false
				}
				InetAddress addr = null;
				addr = InetAddress.getByName(ipAddressStr);
				if (addr != null) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}













	/**
	 * Returns null, not an empty array, when the iTunes controller call fails. playlistCount keeps
	 * the last count read.
	 */
	public IITPlaylist[] getPlayLists() {
		ArrayList<IITPlaylist> playlistList = new ArrayList<IITPlaylist>();

		IITPlaylistCollection playlistCollection         = null;
		IITPlaylist[]         playlists      = null;

		try {
			playlistCollection = controllerForiTunes.getLibrarySource().playlists();

			playlistCount = playlistCollection.count();

			// playlist collection items are 1-based
			for (int n = 1; n <= playlistCount; n++) {
				playlistList.add(playlistCollection.item(n));
			}

			playlists = playlistList.toArray(new IITPlaylist[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return playlists;
	}

	public boolean initLibraryLists() {
		boolean success = false;

		try {
			itlList.removeAllItems();

            LibraryPanel.clearLists();

			// The placeholder always sits at index 0, and scan results are added after it.
			itlList.addItem("[No Selection - show options when switch]");

			if (libraryXMLPath != null) {
				String path = Tools.getLastDirectory(libraryXMLPath);

				if (path != null) {
					path = path.trim();
				}

				String itlName = Tools.getFullFilenameNoExt(libraryXMLPath) + ".itl";

				if (itlName != null) {
					itlName = checkForOldLibraryNames(itlName);

					// The saved names and descriptions are indexed in parallel. When both exist
					// they replace the single entry built from libraryXMLPath, and
					// itlDescriptionsSaved must be at least as long as itlNamesSaved.
					if ((itlNamesSaved != null) && (itlDescriptionsSaved != null)) {
						int length = itlNamesSaved.length;

						for (int n = 0; n < length; n++) {
							LibraryPanel.addItlName(itlDescriptionsSaved[n],
                                                    itlNamesSaved[n]);
						}
					}
					else {
						LibraryPanel.addItlName(path, itlName);
					}
				}
			}
		}
		catch (Exception e) {
		}

		return success;
	}



	class ToolbarActionListener implements ActionListener {

		public void actionPerformed(ActionEvent actionEvent) {
			Object object = actionEvent.getSource();

			if (object == minimizeButton) {
				if (!Tools.isMinimized(GoToMyITunes.this)) {
					Tools.minimize(GoToMyITunes.this);
				} else {
					Tools.restoreIfMinimized(GoToMyITunes.this);
					GoToMyITunes.this.requestFocus();
				}
			} else if(object == tbbuttonHelp) {
				new HelpDialog(GoToMyITunes.this, "http://www.switcher-help.example/html/library_switcher_help.html", false);
			} else if(object == tbbuttonExit) {
				// Exit goes through the same path as closing the window, with no event.
				windowClosing(null);
			} else if(object == tbbuttonFindDupes) {
				tbbuttonRemoveLibraryFileDupes.setToolTipText("Click to remove the selected iTunes Music Library entries and the associated file");

				showLibraryWithDupesSelected();
			} else if(object == tbbuttonShowLibrary) {
				findDupesOnThread(true);
			} else if (object == tbbuttonAutoClean) {
				// The frame is hidden and autoCleanNoExit is set before the duplicate search
				// starts, so the search sees the flag.
				setVisible(false);

				autoCleanNoExit = true;

				findDupesOnThread(true);
			} else if (object == tbbuttonLaunchiTunes) {
				launchITunesOnThread();
			} else if(object == tbbuttonSyncIPod) {
				syncIPodOnThread();
			} else if(object == tbbuttoniTunesMusicStoreHomePage) {
				gotoMusicStoreHomePageOnThread();
			} else if(object == itlList) {
			}
		}
	}

	class EraseTempFilesThread extends Thread {

		public EraseTempFilesThread() {
		}

		public void run() {
			StatusDialog sDialog = null;

			try {
				sDialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "Erase " +
							userName + "'s Windows temporary files", "One moment please.&nbsp;&nbsp;Erasing Windows temporary files...", iconITunes, true);

				long count = Tools.eraseTmpDirFiles();

				StringBuffer buffer = new StringBuffer();
				buffer.append("Erased ");
				buffer.append(count);
				// The plural is added for every count except 1: "Erased 1 file", "Erased 0 files".
				buffer.append(" file");

				if (count != 1) {
					buffer.append("s");
				}

				buffer.append(" from the Windows temporary directory: ");
				buffer.append(Tools.getTmpDir());

				sDialog.setMessage(buffer.toString());

				Tools.displayMessage(GoToMyITunes.this, buffer.toString(), "Erase Windows Temp Files");
			} catch (Exception e) {
			}

			// The dialog is disposed even when erasing fails, because the catch above swallows the
			// error.
			if (sDialog != null) {
				sDialog.dispose();
				sDialog = null;
			}
		}
	}



	class ShowSevenZipThread extends Thread {

		public ShowSevenZipThread() {
		}

		public void run() {

			try {
				showSevenZip();
			}
			catch (Exception e) {
			}
		}

	}


	class ExecuteCommandThread extends Thread {
		private String args = null;

		public ExecuteCommandThread(String args) {
			this.args = args;
		}

		public void run() {
			Tools.launchIE(args);
		}
	}

	final class FindLibrariesThread extends Thread {

		private boolean done            = false;
		private boolean cancelIt        = false;

		private long startMS       = 0L;
		private long currentMS     = 0L;
		private long elapsedMS     = 0L;
		private long foundTotal    = 0L;
		/**
		 * foundTotal counts every file examined and addCountTotal every library added. Neither is
		 * reset between drives.
		 */
		private long addCountTotal = 0L;

		private boolean searchITunesOnly = false;
	
		public FindLibrariesThread(boolean searchITunesOnly) {
			this.searchITunesOnly = searchITunesOnly;
		}

		public void run() {

			File[]   allProgramDriveRoots   = null;

			ArrayList<String>  driveRoots    = new ArrayList<String>();

			int       rootCount;

			int[]     localHarddriveRootsSelections = null;
			String[]  localHarddriveRoots;
			String[]  selectedHarddriveRoots;

			int n = 0;

			try {
				allProgramDriveRoots = File.listRoots();

				rootCount = allProgramDriveRoots.length;

				scanning = true;

				renameCurrentLibraryButton.setEnabled(false);
				removeItlButton.setEnabled(false);
				switchItlButton.setEnabled(false);
				deleteItlButton.setEnabled(false);
				removeItlButton.setToolTipText("");

				setProgress(0);

				String currentDirectory = statusLabel.getText();
				String parentDrive = Tools.getParentDirectory(currentDirectory);
				// Takes the root of the status label's path as the drive, for example "C:\" from
				// "C:\Music\..." or "/" from "/music/...". Empty text throws, the catch below ends
				// the scan, and scanning is then cleared.
				String  systemDrive    = new File(currentDirectory).toPath().getRoot().toString();

				// With no parent, the drive root is used. When the parent is the drive root
				// itself, the current directory is used instead.
				if (parentDrive == null) {
					parentDrive = systemDrive;
				}
				else if (parentDrive.equalsIgnoreCase(systemDrive)) {
					parentDrive = Tools.getCurrentDirectory(currentDirectory);
				}

				String   rootPath = null;

				int systemDriveIndex = 0;
				
				boolean checkSystemDrive = false;

				// only drives from C: (or the system drive) onward are offered for scanning
				for (n = 0; n < rootCount; n++) {
					rootPath = allProgramDriveRoots[n].getPath();

					if (rootPath.equalsIgnoreCase("c:\\") || rootPath.equalsIgnoreCase(systemDrive)) {
						checkSystemDrive = true;
					}

					if (checkSystemDrive) {
						driveRoots.add(rootPath);

						if (rootPath.equalsIgnoreCase(systemDrive)) {
							systemDriveIndex = driveRoots.size() - 1;
						}
					}
				}

				localHarddriveRoots = driveRoots.toArray(new String[0]);

				if (searchITunesOnly) {
					selectedHarddriveRoots = new String[1];
					selectedHarddriveRoots[0] = parentDrive;

					StringBuffer message = new StringBuffer();
					message.append("The current iTunes Library directory:\n");
					message.append(parentDrive);
					message.append("\n");
					message.append("will be scanned for libraries.");
				}
				else {
					// The prompt repeats until at least one drive is chosen. Closing the dialog
					// without a choice shows it again.
					do {
						localHarddriveRootsSelections = Tools.displayLongMessages(parent, localHarddriveRoots, "Select hard drives to scan", systemDriveIndex);
					}
					while ((localHarddriveRootsSelections == null) || (localHarddriveRootsSelections.length <= 0));

					ArrayList<String> selectedRootsList = new ArrayList<String>();

					for (n = 0; n < localHarddriveRootsSelections.length; n++) {
						selectedRootsList.add(localHarddriveRoots[localHarddriveRootsSelections[n]]);
					}

					selectedHarddriveRoots = selectedRootsList.toArray(new String[0]);
				}

				startMS = System.currentTimeMillis();
				currentMS = 0L;

				solButton.setText("Scanning");
				solButton.setToolTipText("Click to stop the scanning of your hard drives for iTunes Music Libraries...");
				solButton.setVisible(true);
				solStatus.setVisible(true);
				solStatus.setText("");

				setProgress(1);

				int count = selectedHarddriveRoots.length;

				for(int driveIndex = 0; driveIndex < count; driveIndex++) {
					System.out.println("will scan the drive " + selectedHarddriveRoots[driveIndex] + "...");
				}

				for (int driveIndex = 0; driveIndex < count; driveIndex++) {
					// The drive number is passed 1-based (driveIndex + 1) together with the drive total.
					addDriveFiles(new File(selectedHarddriveRoots[driveIndex]), selectedHarddriveRoots[driveIndex], driveIndex + 1, count, true);

					if (cancelIt) {
						break;
					}
				}

				solButton.setText("Scan");
				solButton.setToolTipText("Click to scan your hard drives for iTunes Music Libraries...");
				solButton.setVisible(true);
				solStatus.setVisible(true);

				// Index 0 of itlList is the "[No Selection ...]" placeholder. More than one item
				// means at least one library is listed.
				if (itlList.getItemCount() > 1) {
					renameCurrentLibraryButton.setEnabled(true);
					switchItlButton.setEnabled(true);
					shortCutButton.setEnabled(true);
					removeItlButton.setEnabled(true);
					deleteItlButton.setEnabled(true);
				}

				itlDescriptions = LibraryPanel.getItlDescriptions();

				setHeading();

				setProgress(100);

				scanning = false;

				// Button state finally follows the selection. With the placeholder selected,
				// actions on a library stay disabled.
				if (itlList.getSelectedIndex() > 0) {
					renameCurrentLibraryButton.setEnabled(true);
					switchItlButton.setEnabled(true);
					shortCutButton.setEnabled(true);
					removeItlButton.setEnabled(true);
					deleteItlButton.setEnabled(true);
				}
				else {
					renameCurrentLibraryButton.setEnabled(false);
					switchItlButton.setEnabled(false);
					shortCutButton.setEnabled(false);
					removeItlButton.setEnabled(false);
					deleteItlButton.setEnabled(false);
				}

				done = true;
			} catch(Exception e) {
				e.printStackTrace();
			}

			// Cleared again here so scanning is false even when the scan threw.
			scanning = false;
		}

		public long addDriveFiles(File file,
                                         String drive,
                                         int count,
                                         int total,
                                         boolean updateProgress) {
			return addDriveFiles(file, drive, null, count, total, updateProgress);
		}

		public long addDriveFiles(File           file,
                                         String         drive,
                                         ArrayList<String> libraryFiles,
                                         int            count,
                                         int            total,
                                         boolean        updateProgress) {

			long       libraryFileCount = 0;
			long       percent          = 0;

			File[]     files        = null;
			int        n            = 0;
			int        x            = 0;

			String     filePath      = null;
			String     lowerFilePath = null;

			String     lastDirectory = null;

			int        m               = 0;

			StringBuffer  message = new StringBuffer();

			try {
				// Dot animation: past 1 s one dot, past 2 s two, past 3 s three, and then the
				// clock restarts. The dots cycle roughly every three seconds.
				currentMS = System.currentTimeMillis();

				elapsedMS = currentMS - startMS;

				if (elapsedMS > (1000 * 3)) {
					solButton.setText("Scanning " + drive + "...");
					startMS = currentMS;
				}
				else if (elapsedMS > (1000 * 2)) {
					solButton.setText("Scanning " + drive + "..");
				}
				else if (elapsedMS > 1000) {
					solButton.setText("Scanning " + drive + ".");
				}

				// With no extensions given, this filter accepts every file and every directory.
				// The name test happens per file below.
				files = file.listFiles(new ItlFileFilter(true));

				// listFiles gives null for a non-directory or an unreadable folder, and the scan
				// skips it with a count of 0.
				if (files == null) {
					return libraryFileCount;
				}

				n = files.length;

				if ((files == null) || (files.length == 0)) {
					return libraryFileCount;
				}

				// One list is shared by the whole recursion. Only the top-level call
				// (updateProgress true) clears a list it is given, so nested calls add to the same
				// list.
				if (libraryFiles == null) {
					libraryFiles = new ArrayList<String>();
				}
				else if (updateProgress) {
					libraryFiles.clear();
				}

				for (m = 0; m < n; m++) {
					if (files[m].isDirectory()) {
						if (updateProgress) {
							// Progress for the top-level folder is based on m, the index among
							// that folder's entries. Deeper calls pass updateProgress false, so
							// only the top level moves the bar.
							percent = ((((m * 100) / n) * (count / total)));
							setProgress(((int)percent));
						}

						// A link to a folder is not followed: it can lead back up the drive.
						if (!java.nio.file.Files.isSymbolicLink(files[m].toPath())) {
							libraryFileCount += addDriveFiles(files[m], drive, libraryFiles, count, total, false);
						}
					}
					else {
						foundTotal++;

						filePath   = Tools.getFullFilename(files[m]);
						lowerFilePath = filePath.toLowerCase();

						message.setLength(0);

						// Status text reads "added - examined", for example "3 - 120". Both totals
						// run across every drive in this scan.
						message.append(addCountTotal);
						message.append(" - ");
						message.append(foundTotal);

						solStatus.setText(message.toString());

						currentMS = System.currentTimeMillis();

						elapsedMS = currentMS - startMS;

						if (elapsedMS > (1000 * 3)) {
							solButton.setText("Scanning " + drive + "...");
							startMS = currentMS;
						}
						else if (elapsedMS > (1000 * 2)) {
							solButton.setText("Scanning " + drive + "..");
						}
						else if (elapsedMS > 1000) {
							solButton.setText("Scanning " + drive + ".");
						}

						if (updateProgress) {
							percent = ((((m * 100) / n) * (count / total)));
							setProgress(((int)percent));
						}

						// Keeps only non-empty files whose lower-cased name ends in "itunes
						// library.itl" or "itunes music library.itl". Everything else counts as
						// examined but not added.
						if (!lowerFilePath.endsWith(".itl")
								|| (!lowerFilePath.endsWith("itunes library.itl") && !lowerFilePath.endsWith("itunes music library.itl"))
								|| Tools.isEmptyFile(filePath)) {
							continue;
						}

						lastDirectory = Tools.getLastDirectory(filePath);

						libraryFiles.add(filePath);
						libraryFileCount++;
						addCountTotal++;

						// The combo box gets a new entry only when LibraryPanel.addItlName returns
						// true.
						if (LibraryPanel.addItlName(lastDirectory, filePath)) {
							itlList.addItem(lastDirectory + " - " + filePath);

							x = itlList.getItemCount();

							setHeading();

							// The drop-down height follows the item count plus one, capped at 25
							// rows. For example, 4 items give 5 rows and 30 items give 25.
							if (x < 25) {
								itlList.setMaximumRowCount(x + 1);
							}
							else {
								itlList.setMaximumRowCount(25);
							}
						}

						message.setLength(0);

						message.append(addCountTotal);
						message.append(" - ");
						message.append(foundTotal);

						solStatus.setText(message.toString());

						currentMS = System.currentTimeMillis();

						elapsedMS = currentMS - startMS;

						if (elapsedMS > (1000 * 3)) {
							solButton.setText("Scanning " + drive + "...");
							startMS = currentMS;
						}
						else if (elapsedMS > (1000 * 2)) {
							solButton.setText("Scanning " + drive + "..");
						}
						else if (elapsedMS > 1000) {
							solButton.setText("Scanning " + drive + ".");
						}
					}

					// Cancelling breaks this level's loop. Each caller also checks cancelIt after
					// the recursive call returns, so the whole tree unwinds. Stopping waits for
					// the current entry to finish.
					if (cancelIt) {
						break;
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			currentMS = System.currentTimeMillis();

			elapsedMS = currentMS - startMS;

			if (elapsedMS > (1000 * 3)) {
				solButton.setText("Scanning " + drive + "...");
				startMS = currentMS;
			}
			else if (elapsedMS > (1000 * 2)) {
				solButton.setText("Scanning " + drive + "..");
			}
			else if (elapsedMS > 1000) {
				solButton.setText("Scanning " + drive + ".");
			}

			// The return value is replaced by the size of the shared list. At the top level it
			// therefore counts every library found on the drive, whatever the loop summed.
			if (libraryFiles != null) {
				libraryFileCount = libraryFiles.size();
			}

			return libraryFileCount;
		}

		public void cancelIt() {
			cancelIt = true;
		}

		public boolean isDone() {
			return done;
		}
	}


 class ShowZipFolderThread extends Thread {
	private String zipFilename = null;

	public ShowZipFolderThread() {
	}

	public ShowZipFolderThread(String zipFilename) {
		this.zipFilename = zipFilename;
	}

	public void run() {

		try {
			// With no zip file name given, showZipFolder is called without an argument.
			if (zipFilename == null) {
				showZipFolder();
			}
			else {
				showZipFolder(zipFilename);
			}
		}
		catch (Exception e) {
		}
	}
}

	class ItlFileFilter implements FileFilter {
		private String extension1        = null;
		private String extension2        = null;
		private String lowerName         = null;
		private boolean includeDirectories = false;

		public ItlFileFilter(boolean includeDirectories) {
			this(null, null, includeDirectories);
		}

		public ItlFileFilter(String extensionName, String extensionName2, boolean includeDirectories) {
			extension1 = extensionName;
			extension2 = extensionName2;
			this.includeDirectories = includeDirectories;

			if (extension1 != null) {
				extension1 = extension1.toLowerCase();
			}

			if (extension2 != null) {
				extension2 = extension2.toLowerCase();
			}
		}

		public boolean accept(File file) {
			boolean accepted = false;

			// Directories pass first when includeDirectories is set, whatever their name, so the
			// recursion can descend.
			if (includeDirectories && file.isDirectory()) {
				accepted = true;
			}
			else if ((extension1 == null) && (extension2 == null)) {
				accepted = true;
			}
			else {
				lowerName = file.getName().toLowerCase();

				if (lowerName.endsWith(extension1)) {
					accepted = true;
				}
				else if (lowerName.endsWith(extension2)) {
					accepted = true;
				}
			}

			return accepted;
		}
	}

	class FileListFilter implements FilenameFilter {
		private String extension = null;

		public FileListFilter(String extensionName) {
			extension = extensionName;
		}

		public boolean accept(File parent, String name) {
			boolean accepted = true;

			if (extension != null) {
				if (name.endsWith('.' + extension)) {
					accepted = true;
				}
			}

			return accepted;
		}
	}

	/**
	 * Worker thread that walks the iTunes library, or the playlist chosen in the library panel
	 * when mode is MODE_ZIPPLAYLIST, and writes every track whose file exists and passes
	 * includeTrack into one zip file, with progress shown in a StatusDialog. The fields cancel, showLibrary, mode,
	 * zipFilename and pattern are read as set when run starts; cancel is also polled while the run
	 * goes on.
	 */
	final class FindDupesThread extends Thread {

		private boolean    cancel           = false;
		private boolean    showLibrary      = false;

		/**
		 * Stays -1 when built with the one-argument constructor.
		 */
		private int        mode             = -1;

		private String     zipFilename      = null;
		private String     zipType          = null;

		private String     pattern          = null;

		public FindDupesThread(boolean showLibrary) {
			this.showLibrary = showLibrary;
		}

		public FindDupesThread(boolean showLibrary, int mode, String zipFilename, String pattern) {
			this.showLibrary = showLibrary;
			this.mode = mode;
			this.zipFilename = zipFilename;
			this.pattern = pattern;
		}

		public int getMode() {
			return mode;
		}

		public String getZipType() {
			return zipType;
		}

        public void run()
        {

            StatusDialog statusDialog = null;
            StringBuffer sb = new StringBuffer();
            StringBuffer elapsedSB = new StringBuffer(); // for hr/min/sec
            ZipOutputStream zos = null;
            final int BUFFER_SIZE = 2 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            long startTime = System.currentTimeMillis();
            long elapsedTime = 0;
            long currentTimeMillis = 0;
            int seconds = 0;
            int minutes = 0;
            int hours = 0;
            int pos = 0;
            boolean foundSpaceWarning = false;
            Exception zipError = null;

            try
            {
                // Both last-zip menus stay disabled while this zip is being written. They are
                // enabled again only after a run finishes with its completion message.
                cancelFindDupesThread = false;
                showLastZipFolderMenu.setEnabled(false);
                shareLastZipMenu.setEnabled(false);
                readyState = false;

                // The zip file is created before the status dialog exists. If creating it throws,
                // the outer catch runs with no dialog and zos still null.
                FileOutputStream fos = new FileOutputStream(zipFilename);
                zos = new ZipOutputStream(fos);
                // The default level of 1 favours speed over compression size.
                zos.setLevel(zipCompressionLevel);

                statusDialogCurrent = statusDialog;
                statusDialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "Processing " + userName + "'s iTunes Music Library", "One moment please.&nbsp;&nbsp;Initializing access to iTunes...", iconITunes, true);

                // In silent mode the dialog is moved to the lower right corner of the desktop and
                // shown explicitly.
                if (silent)
                {
                    Tools.lowerRightCornerOfDesktop(statusDialog);
                    statusDialog.setVisible(true);
                }

                libraryPlaylist = controllerForiTunes.getLibraryPlaylist();
                // mode 8 zips the playlist chosen in the library panel
                if (mode == MODE_ZIPPLAYLIST)
                {
                    // The panel's selection index starts at 0, while the playlists collection is
                    // indexed from 1, hence the + 1.
                    playlistSelected = controllerForiTunes.getLibrarySource().playlists().item(playlistSelection + 1);
                }

                zipType = getZipType(mode);
                String text = null;

                if (pattern != null)
                {
                    text = "Looking for '" + zipType + "' matching '" + pattern + "' in your iTunes Music Library...";
                }
                else
                {
                    text = "Looking for '" + zipType + "' in your iTunes Music Library...";
                }
                statusDialog.setMessage(text);

                // Up to 10 attempts, one second apart, because the track list request throws while
                // iTunes is busy. When all 10 fail, tracks keeps whatever it held before this
                // loop.
                int attempts = 10;
                while (true && attempts-- > 0)
                {
                    try
                    {
                        tracks = controllerForiTunes.getLibraryPlaylistTracks();
                        break;
                    }
                    catch (Exception e)
                    {
                        statusDialog.setAdditionalMessage2("Error acquiring the iTunes Music Library track list: iTunes is very busy.  Waiting for iTunes...");
                        Tools.sleep(1000);
                    }
                }

                IITTrack track = null;
                String location = null;
                String trackInfo = null;
                long trackSize = 0;
                int bytesRead = 0;
                long bytesWritten = 0;
                String buttonOption1 = null;
                String buttonOption2 = null;
                String buttonOption3 = null;
                String buttonOption4 = null;
                String[] buttonOptions = null;
                int buttonOptionHit = 0;
                String pctDone = null;
                String pctDoneMessage = null;
                // percent step at which the shown percentage is refreshed
                int pctChange = 5;
                long trackCount = 0;
                long zipCount = 0;

                // These totals are fields of the outer frame shared by every run, so each run
                // starts them from zero.
                podcastsCount = 0;
                dupeCount = 0;
                deadCount = 0;
                totalArtworkCount = 0;

                totalBytes = 0;
                totalBytesDead = 0;
                totalGB = 0;
                totalMB = 0;
                grandTotalBytes = 0;
                grandTotalGB = 0;
                grandTotalMB = 0;
                grandTotalTime = 0;

                try
                {

                    if (mode == MODE_ZIPPLAYLIST)
                    {
                        // For mode 8 the playlist's tracks are also copied, by play order, into
                        // playlistSelectedTracks. Items that throw are skipped, so the array can
                        // be shorter than originalListCount, although the message below reports
                        // originalListCount.
                        tracks = playlistSelected.tracks();
                        ArrayList<IITTrack> playlistTracks = new ArrayList<>();
                        int originalListCount = tracks.count();
                        statusDialog.setAdditionalMessage2("Acquiring " + playlistSelected.name() + " playlist tracks...");

                        for (int i = 1; i <= originalListCount; i++)
                        {
                            try
                            {
                                track = tracks.itemByPlayOrder(i);
                                playlistTracks.add(track);
                            }
                            catch (Exception e)
                            {
                                continue;
                            }
                        }

                        playlistSelectedTracks = playlistTracks.toArray(new IITTrack[0]);
                        statusDialog.setAdditionalMessage2("Acquired " + originalListCount + " tracks for the " + playlistSelected.name() + " playlist");
                        // tracks is the playlist's collection from here on, so the main loop and
                        // listCount cover only that playlist.
                        tracks = playlistSelected.tracks();

                    }

                }
                catch (Exception e)
                {
                    // A playlist failure is reported but does not stop the run. The loop then goes
                    // over whatever tracks holds at that point.
                    e.printStackTrace();
                    statusDialog.setAdditionalMessage2("Error processing playlist!");
                }

                // listCount bounds the main loop and is the divisor of the percentage. When it is
                // 0 the loop body never runs, so that division is never reached.
                listCount = tracks.count();

                final String checkFreeSpaceText = "Check Free Disk Space";
                String buttonText = null;

                buttonText = "Do you want to check that the necessary free disk space is available for zipping?";
                // The space check is optional. Answering No starts zipping with no check at all.
                if (JOptionPane.showConfirmDialog(parent,
                                                  buttonText,
                                                  checkFreeSpaceText,
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE
                                                 ) == JOptionPane.YES_OPTION)
                {

                    statusDialog.setAdditionalMessage2("Checking free disk space for zipping.  Please wait...");

                    // get free disk space
                    long freeDiskSpace = -1;
                    long requiredSpaceSizeFound = -1;
                    // A result of -1 means the free space of zipDirectory could not be found, and
                    // the check is then skipped.
                    freeDiskSpace = Tools.getFreeSpace(zipDirectory);
                    if (freeDiskSpace != -1)
                    {
                        // Zipped space
                        requiredSpaceSizeFound = getTrackSpaceUsed(tracks, mode, pattern, zipCompressionLevel);
                        if (this.cancel)
                        {
                            throw new Exception("Zip cancelled!");
                        }

                        // A shortfall sets foundSpaceWarning. The partial zip is then deleted
                        // after closing, and the completion message is skipped. The thrown
                        // exception jumps straight to the outer catch, so no track is zipped.
                        if (requiredSpaceSizeFound > freeDiskSpace)
                        {
                            foundSpaceWarning = true;
                            buttonText = null;
                            sb.setLength(0);
                            double gb = 0;
                            double mb = 0;
                            sb.append("Zipped space of ");
                            // Unit thresholds are binary: 1073741824 is 2^30 bytes per GB and
                            // 1048576 is 2^20 bytes per MB. For example 1610612736 bytes gives gb
                            // 1.5, shown as GB, and 524288 bytes gives mb 0.5, so it falls to
                            // formatB. The int cast is only reached below 1 MB, so it cannot
                            // overflow there.
                            gb = (double)requiredSpaceSizeFound / (double)1073741824;
                            mb = (double)requiredSpaceSizeFound / (double)1048576;
                            if (gb >= 1)
                            {
                                sb.append(formatGB(gb));
                            }
                            else if (mb >= 1)     //MB
                            {
                                sb.append(formatMB(mb));
                            }
                            else
                            {
                                sb.append(formatB((int)requiredSpaceSizeFound));
                            }
                            sb.append(" is needed and only ");
                            gb = (double)freeDiskSpace / (double)1073741824;
                            mb = (double)freeDiskSpace / (double)1048576;
                            if (gb >= 1)
                            {
                                sb.append(formatGB(gb));
                            }
                            else if (mb >= 1)     //MB
                            {
                                sb.append(formatMB(mb));
                            }
                            else
                            {
                                sb.append(formatB((int)freeDiskSpace));
                            }
                            sb.append(" is available!");
                            statusDialog.setAdditionalMessage2(sb.toString());
                            sb.append("\n\nPlease free up some disk and/or temp space.");
                            Tools.displayErrorMessage(parent, sb.toString(), "Disk Space Check");
                            throw new Exception(sb.toString());
                        }
                        else
                        {
                            sb.setLength(0);
                            sb.append("Zipped space of ");
                            double gb = 0;
                            double mb = 0;
                            gb = (double)requiredSpaceSizeFound / (double)1073741824;
                            mb = (double)requiredSpaceSizeFound / (double)1048576;
                            if (gb >= 1)
                            {
                                sb.append(formatGB(gb));
                            }
                            else if (mb >= 1)     //MB
                            {
                                sb.append(formatMB(mb));
                            }
                            else
                            {
                                sb.append(formatB((int)requiredSpaceSizeFound));
                            }
                            sb.append(" is needed (using a compression level of ");
                            sb.append(zipCompressionLevel);
                            sb.append(") and ");
                            gb = (double)freeDiskSpace / (double)1073741824;
                            mb = (double)freeDiskSpace / (double)1048576;
                            if (gb >= 1)
                            {
                                sb.append(formatGB(gb));
                            }
                            else if (mb >= 1)     //MB
                            {
                                sb.append(formatMB(mb));
                            }
                            else
                            {
                                sb.append(formatB((int)freeDiskSpace));
                            }
                            sb.append(" is available.\nYour disk space is fine.");
                            sb.append("\nFound ");
                            sb.append(trackSpaceUsedCount);
                            sb.append(" out of ");
                            sb.append(listCount);
                            sb.append(" track");
                            if (listCount != 1)
                            {
                                sb.append("s");
                            }
                            sb.append(" matching your criteria.");
                            statusDialog.setAdditionalMessage2(sb.toString());
                            Tools.displayMessage(parent, sb.toString(), "Disk Space Check");
                            sb.setLength(0);
                        }
                    }
                }

                dupeSelectionText = null;
                for (int i = 1; i <= listCount; i++)
                {

                    try
                    {

                        if (cancel || zipError != null)
                        {
                            break;
                        }

                        Vector selectedTerms = new Vector();
                        String selected = "";

                        track = tracks.itemByPlayOrder(i);

                        // Progress is long integer division, so it truncates: track 37 of 200
                        // gives 3700 / 200 = 18. The shown text changes only on a multiple of
                        // pctChange, so at 18 it still reads the last multiple, 15, while the bar
                        // itself moves to 18.
                        pos = (int)(trackCount * 100 / (listCount));

                        if ((trackCount == 0) || (pos % pctChange == 0))
                        {
                            pctDone = String.valueOf(pos);
                        }
                        if (trackCount > 0)
                        {
                            statusDialog.setProgress(pos);
                        }

                        if (!this.showLibrary)
                        {
                            trackCount++;
                        }

                        pctDoneMessage = pctDone + "% done";

                        location = getTrackLocation(track);
                        // Only tracks whose file exists on disk are considered for zipping. Others
                        // just advance the progress.
                        if (Tools.doesFileExist(location))
                        {


                            trackInfo = getTrackInfo(track);

                            pos = (int)(trackCount * 100 / (listCount));


                            if ((trackCount == 0) || (pos % pctChange == 0))
                            {
                                pctDone = String.valueOf(pos);
                            }
                            if (trackCount > 0)
                            {
                                statusDialog.setProgress(pos);
                            }

                            // Without showLibrary the track was already counted above.
                            if (this.showLibrary)
                            {
                                trackCount++;
                            }

                            //Include track
                            if (!includeTrack(track, this.mode, pattern))
                            {

                                pctDoneMessage = pos + "% done";

                                sb.setLength(0);

                                pctDoneMessage = pos + "% done";
                                sb.append("[");
                                sb.append(pctDoneMessage);
                                sb.append("] ");

                                setTitleWithPctDone(pctDoneMessage);
                                sb.append("Processed ");
                                sb.append(trackCount);
                                sb.append(" of ");
                                sb.append(listCount);
                                sb.append(" iTunes Library entries. [");
                                sb.append(zipCount);
                                if (zipCount == 1)
                                {
                                    sb.append(" entry");
                                }
                                else
                                {
                                    sb.append(" entries");
                                }
                                sb.append(" zipped]");
                                if (totalBytes > 0)
                                {
                                    sb.append(" (");
                                    if (totalGB >= 1)
                                    {
                                        sb.append(formatGB(totalGB));
                                    }
                                    else if (totalMB >= 1)     //MB
                                    {
                                        sb.append(formatMB(totalMB));
                                    }
                                    else
                                    {
                                        sb.append(formatB((int)totalBytes));
                                    }
                                    sb.append(") [");
                                    sb.append(getFreeSpaceStr());
                                    sb.append(" free]");
                                }
                                statusDialog.setAdditionalMessage(sb.toString());
                            }
                            else
                            {
                                // The track's own size is added to the totals before it is
                                // written. The totals shown are therefore uncompressed sizes of
                                // the selected tracks, not the size of the zip, and they include a
                                // track even if copying it fails.
                                trackSize = track.size();
                                totalBytes += trackSize;
                                totalGB = totalBytes / (double)1073741824;
                                totalMB = totalBytes / (double)1048576;

                                zipCount++;
                                bytesWritten = 0;
                                bytesRead = 0;
                                FileInputStream fileInputStream = new FileInputStream(location);
                                // A file that reports no available bytes gets no zip entry. It has
                                // already been added to zipCount and totalBytes above.
                                if (fileInputStream.available() != 0)
                                {
                                    try
                                    {
                                        // The entry name is the track's full location string as
                                        // returned for the track.
                                        zos.putNextEntry(new ZipEntry(location));
                                    }
                                    catch (IOException ioe)
                                    {

                                        ioe.printStackTrace();
                                        try
                                        {
                                            fileInputStream.close();
                                            fileInputStream = null;
                                        }
                                        catch (Exception e)
                                        {
                                        }

                                        // Tools.showOptionMessage returns the index of the pressed
                                        // button. Indexes 0 to 3 match the order of these four
                                        // options, and any other value is handled like Cancel ZIP.
                                        buttonOption1 = "Continue...";
                                        buttonOption2 = "Erase Windows temp files...";
                                        buttonOption3 = "Windows Explorer";
                                        buttonOption4 = "Cancel ZIP";
                                        buttonOptions = new String[4];
                                        buttonOptions[0] = buttonOption1;
                                        buttonOptions[1] = buttonOption2;
                                        buttonOptions[2] = buttonOption3;
                                        buttonOptions[3] = buttonOption4;



                                        sb.setLength(0);
                                        sb.append("An error occurred adding the file:").append("\n");
                                        sb.append(location).append("\n");
                                        sb.append("to the Zip file: ").append(this.zipFilename);
                                        if (!Tools.hasDesiredFreeSpace(location, trackSize))
                                        {
                                            sb.append("\n").append("\n").append("Please free up some disk space then click continue").append("\n");
                                        }
                                        else
                                        {
                                            sb.append("\n").append("\n").append("Please increase or clear out your Windows TEMP directory: ");
                                            sb.append(tmpDir).append(" then click continue").append("\n");
                                        }
                                        sb.append("OR").append("\n");
                                        sb.append("click Cancel ZIP to stop he zip process.").append("\n");
                                        sb.append("\n");
                                        sb.append("Error description:").append("\n");
                                        sb.append(ioe.getMessage());
                                        System.out.println(sb.toString());


                                        buttonOptionHit = Tools.showOptionMessage(
                                                             parent,
                                                             buttonOptions,
                                                             sb.toString(),
                                                             "Zip Write Error!");

                                        if (buttonOptionHit == 0)
                                        {
                                            statusDialog.setAdditionalMessage("Retrying...");
                                        }
                                        else if (buttonOptionHit == 1)
                                        {
                                            // run is called directly, not start, so erasing
                                            // happens on this worker thread and finishes before
                                            // the loop goes on.
                                            new EraseTempFilesThread().run();
                                        }
                                        else if (buttonOptionHit == 2)
                                        {
                                            showExplorerOnThread();
                                        }
                                        else
                                        {
                                            sb.setLength(0);
                                            sb.append("Stopping the zip process!").append("\n");
                                            sb.append("Was adding the file:").append("\n");
                                            sb.append(location);
                                            sb.append(" to the Zip file:").append("\n");
                                            sb.append(this.zipFilename);
                                            System.out.println(sb.toString());

                                            Tools.displayMessage(parent, sb.toString(), "Zip Process Stopped");
                                            // Cancel ZIP leaves the track loop only. The entries
                                            // written so far stay in the zip, which is still
                                            // closed below.
                                            break;
                                        }
                                        // Continue, and after erasing or Explorer, the same track is
                                        // tried again, counted once.
                                        trackCount--;
                                        zipCount--;
                                        totalBytes -= trackSize;
                                        i--;
                                        continue;
                                    }
                                    try
                                    {

                                        // read returns -1 at end of file. The file is copied in
                                        // chunks of up to BUFFER_SIZE bytes, and a write failure
                                        // stops copying this file only.
                                        while ((bytesRead = fileInputStream.read(buffer)) > 0)
                                        {
                                            try
                                            {
                                                zos.write(buffer, 0, bytesRead);
                                                bytesWritten += bytesRead;
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                zipError = e;
                                                break;
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // The entry must be closed before the next putNextEntry. This
                                    // also runs after a failed write, which then ends the zip as
                                    // failed.
                                    zos.closeEntry();
                                    fileInputStream.close();
                                    fileInputStream = null;

                                    sb.setLength(0);

                                    pctDoneMessage = pos + "% done";
                                    sb.append("[");
                                    sb.append(pctDoneMessage);
                                    sb.append("] ");

                                    setTitleWithPctDone(pctDoneMessage);
                                    sb.append("Processed ");
                                    sb.append(trackCount);
                                    sb.append(" of ");
                                    sb.append(listCount);
                                    sb.append(" iTunes Library entries. [");
                                    sb.append(zipCount);

                                    if (zipCount == 1)
                                    {
                                        sb.append(" entry");
                                    }
                                    else
                                    {
                                        sb.append(" entries");
                                    }
                                    sb.append(" zipped]");
                                    sb.append(" (");
                                    if (totalGB >= 1)
                                    {
                                        sb.append(formatGB(totalGB));
                                    }
                                    else if (totalMB >= 1)     //MB
                                    {
                                        sb.append(formatMB(totalMB));
                                    }
                                    else
                                    {
                                        sb.append(formatB((int)totalBytes));
                                    }
                                    sb.append(") [");
                                    sb.append(getFreeSpaceStr());
                                    sb.append(" free]");
                                    statusDialog.setAdditionalMessage(sb.toString());

                                    statusDialog.setAdditionalMessage2(trackInfo);

                                    // Elapsed time is built as hh:mm:ss. For example 3725000 ms
                                    // gives hours 1, leaving 125000 ms, so minutes 2, leaving 5000
                                    // ms, so seconds 5, shown as "01:02:05". Each part below 10
                                    // gets a leading zero, and hours of 100 or more print in full.
                                    elapsedSB.setLength(0);
                                    currentTimeMillis = System.currentTimeMillis();
                                    elapsedTime = currentTimeMillis - startTime;
                                    hours = (int)(elapsedTime / (60 * 60000));
                                    if (hours < 10)
                                    {
                                        elapsedSB.append("0");
                                    }
                                    elapsedSB.append(hours);
                                    elapsedSB.append(":");
                                    elapsedTime -= (hours * (60 * 60000));
                                    minutes = (int)(elapsedTime / 60000);
                                    if (minutes < 10)
                                    {
                                        elapsedSB.append("0");
                                    }
                                    elapsedSB.append(minutes);
                                    elapsedSB.append(":");
                                    elapsedTime -= (minutes * 60000);
                                    seconds = (int)(elapsedTime / 1000);
                                    if (seconds < 10)
                                    {
                                        elapsedSB.append("0");
                                    }
                                    elapsedSB.append(seconds);
                                    statusDialog.addToTitle(elapsedSB.toString());
                                }
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // update status information
                statusDialog.setProgress(100);

                //set elapsed time
                elapsedSB.setLength(0);
                currentTimeMillis = System.currentTimeMillis();
                elapsedTime = currentTimeMillis - startTime;
                hours = (int)(elapsedTime / (60 * 60000));
                if (hours < 10)
                {
                    elapsedSB.append("0");
                }
                elapsedSB.append(hours);
                elapsedSB.append(":");
                elapsedTime -= (hours * (60 * 60000));
                minutes = (int)(elapsedTime / 60000);
                if (minutes < 10)
                {
                    elapsedSB.append("0");
                }
                elapsedSB.append(minutes);
                elapsedSB.append(":");
                elapsedTime -= (minutes * 60000);
                seconds = (int)(elapsedTime / 1000);
                if (seconds < 10)
                {
                    elapsedSB.append("0");
                }
                elapsedSB.append(seconds);
                statusDialog.addToTitle(elapsedSB.toString());

                sb.setLength(0);
                pctDoneMessage = "100% done";
                sb.append("[");
                sb.append(pctDoneMessage);
                sb.append("] ");

                setTitleWithPctDone(null);
                sb.append("Processed ");
                sb.append(listCount);
                sb.append(" of ");
                sb.append(listCount);
                sb.append(" iTunes Library entries.");


                totalGB = totalBytes / (double)1073741824;
                totalMB = totalBytes / (double)1048576;

                sb.append(" (");

                if (totalGB >= 1)
                {
                    sb.append(formatGB(totalGB));
                }
                else if (totalMB >= 1)     //MB
                {
                    sb.append(formatMB(totalMB));
                }
                else
                {
                    sb.append(formatB((int)totalBytes));
                }
                sb.append(")");

                logger.info(sb.toString());
                statusDialog.setAdditionalMessage(sb.toString());

                statusDialog.setProgress(100);


            }
            catch (Exception e)
            {
                e.printStackTrace();
                zipError = e;
            }

            // The completion message is shown unless the run was cancelled or the space check
            // failed. After an error, or a zip that cannot be closed, the error is shown instead.
            if (!cancel && !foundSpaceWarning)
            {
                try
                {
                    if (zipError != null)
                    {
                        throw zipError;
                    }
                    zos.close();
                    elapsedSB.setLength(0);
                    currentTimeMillis = System.currentTimeMillis();
                    elapsedTime = currentTimeMillis - startTime;
                    hours = (int)(elapsedTime / (60 * 60000));
                    if (hours < 10)
                    {
                        elapsedSB.append("0");
                    }
                    elapsedSB.append(hours);
                    elapsedSB.append(":");
                    elapsedTime -= (hours * (60 * 60000));
                    minutes = (int)(elapsedTime / 60000);
                    if (minutes < 10)
                    {
                        elapsedSB.append("0");
                    }
                    elapsedSB.append(minutes);
                    elapsedSB.append(":");
                    elapsedTime -= (minutes * 60000);
                    seconds = (int)(elapsedTime / 1000);
                    if (seconds < 10)
                    {
                        elapsedSB.append("0");
                    }
                    elapsedSB.append(seconds);
                    statusDialog.addToTitle(elapsedSB.toString());

                    // The final status stays on screen for three seconds before the completion
                    // message appears.
                    Tools.sleep(3000);


                    sb.setLength(0);

                    sb.append("Zipped to: ");
                    sb.append(this.zipFilename);
                    statusDialog.setAdditionalMessage(sb.toString());


                    sb.append("\n").append("\n").append("File size: ");
                    if (totalGB >= 1)
                    {
                        sb.append(formatGB(totalGB));
                    }
                    else if (totalMB >= 1)     //MB
                    {
                        sb.append(formatMB(totalMB));
                    }
                    else
                    {
                        sb.append(formatB((int)totalBytes));
                    }
                    sb.append("\n").append("\n").append("Elapsed time: ");
                    sb.append(elapsedSB.toString());



                    Tools.displayMessage(GoToMyITunes.this, sb.toString(), "Zip Completed");

                    // lastZipFilename and the two menus are set only after the completion message,
                    // so those menus act only on a zip that finished.
                    lastZipFilename = this.zipFilename;


                    showLastZipFolderMenu.setEnabled(true);
                    shareLastZipMenu.setEnabled(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showLastZipFolderMenu.setEnabled(false);
                    shareLastZipMenu.setEnabled(false);
                    sb.setLength(0);
                    sb.append("Error zipping to: ");
                    sb.append(this.zipFilename);
                    sb.append(" Error: ");
                    sb.append(e.getMessage());
                    if (statusDialog != null)
                    {
                        statusDialog.setAdditionalMessage(sb.toString());
                    }
                    Tools.displayErrorMessage(GoToMyITunes.this, sb.toString(), "Zip Error");
                }
            }

            // Closing writes the zip's central directory, so it must happen before the file is
            // deleted or used.
            if (zos != null)
            {
                try
                {
                    zos.close();
                }
                catch (Exception e)
                {
                }

                // On a space shortfall the zip, opened at the start of the run, is deleted once it
                // is closed.
                if (foundSpaceWarning)
                {
                    Tools.deleteFile(this.zipFilename);
                }
                else
                {
                    Tools.sleep(3000);
                }

            }

            // The dialog is disposed even after an error, as long as it was created.
            if (statusDialog != null)
            {
                statusDialogCurrent = null;
                statusDialog.dispose();
                statusDialog = null;
            }
        }
    // free space left in the zip directory, formatted as GB, MB or bytes
    private String getFreeSpaceStr() {
      String freeSpace = null;
      try {
        StringBuffer sb = new StringBuffer(200);
        long lFreeSpace = Tools.getFreeSpace(zipDirectory);
        // A result of -1 means the free space is unknown, so the method returns null. It also
        // returns null on any exception.
        if (lFreeSpace != -1) {
          // For example, 1,610,612,736 bytes is shown as 1.5 GB. Values under 1 MB fit in an int,
          // so the byte cast cannot truncate.
          double freeSpaceGB = lFreeSpace / GB;
          double freeSpaceMB = lFreeSpace / MB;
          if (freeSpaceGB >= 1) {
            sb.append(formatGB(freeSpaceGB));
          } else if (freeSpaceMB >= 1) {
            sb.append(formatMB(freeSpaceMB));
          } else {
            sb.append(formatB((int)lFreeSpace));
          }
          freeSpace = sb.toString();
        }
      } catch (Exception e) {
      }
      return freeSpace;
    }

    // helper method can be used to get iTunes Music Library tracks space used
    private long getTrackSpaceUsed(IITTrackCollection tracks, int playlistType, String specialFilePatterns, int zipCompressionLevel) {
      // The result stays -1 only if counting the tracks throws. A later failure or a cancel
      // returns the partial sum.
      long spaceUsed = -1;
      try {
        Object o = null, sync = null;
        long trackSize;
        IITTrack track;
        long pos;
        long trackCount = tracks.count();
        double compressionFactor = 1D;
        trackSpaceUsedCount = 0;
        spaceUsed = 0;
        // One file is compressed as a sample, and every counted size is scaled by that one ratio,
        // so the total is an estimate. A null path or an empty file gives a factor of 1.
        compressionFactor = getCompressionFactor(getTrackLocation(getFirstTrack(tracks, playlistType, specialFilePatterns)), zipCompressionLevel);
        // Play-order positions are 1-based and the last one is inclusive. A count of 3 visits
        // positions 1, 2 and 3.
        for (pos = 1; pos <= trackCount; pos++) {
          if (cancelFindDupesThread) {
            break;
          }
          track = tracks.itemByPlayOrder(((int)pos));
          // count size of track (types 0 and 1 take every track)
          if (playlistType == MODE_ZIPBACKUP || playlistType == MODE_ZIPALL || includeTrack(track, playlistType, specialFilePatterns)) {
            // scale the size by the compression estimated from the first track
            trackSize = ((long)(track.size()*compressionFactor));
            spaceUsed+= trackSize;
            trackSpaceUsedCount++;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return spaceUsed;
    }

    // returns the first track that would be included, or null if none
    private IITTrack getFirstTrack(IITTrackCollection tracks, int playlistType, String specialFilePatterns) {
      IITTrack track = null;
      try {
        Object o = null;
        IITTrack firstTrack = null;
        long pos;
        long trackCount = tracks.count();
        for (pos = 1; pos <= trackCount; pos++) {
          if (cancelFindDupesThread) {
            break;
          }
          firstTrack = tracks.itemByPlayOrder(((int)pos));
          if (playlistType == MODE_ZIPBACKUP || playlistType == MODE_ZIPALL || includeTrack(firstTrack, playlistType, specialFilePatterns)) {
            return firstTrack;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return track;
    }
    
    // estimates the zip compression ratio by compressing the given file into a temp zip file
    private double getCompressionFactor(String filePath, int zipCompressionLevel) {
      double compressionFactor = 1D;
      ZipOutputStream zipOut = null;
      FileInputStream fin = null;
      try {
        if (filePath != null) {
          // The temp file is removed only when the JVM exits, so each call leaves one file until
          // then.
          File testFile = File.createTempFile("switcheroo", ".tmp");
          Object sync = null;
          byte buffer[] = new byte[1024];
          long totalSize = 0;
          int bytesInBuffer;
          testFile.deleteOnExit();
          zipOut = new ZipOutputStream(new FileOutputStream(testFile));
          // ZipOutputStream rejects levels outside 0 to 9 (and -1 for the default). The exception
          // is caught and the factor stays 1.
          zipOut.setLevel(zipCompressionLevel);
          ZipEntry entry = new ZipEntry(filePath);
          zipOut.putNextEntry(entry);
          fin = new FileInputStream(filePath);
          // If a write fails, reading stops, and the ratio is taken from the bytes written so far.
          while ((bytesInBuffer = fin.read(buffer)) > 0) {
            try {
              zipOut.write(buffer, 0, bytesInBuffer);
              totalSize += bytesInBuffer;
            } catch (Exception e) {
              e.printStackTrace();
              break;
            }
          }
          // The entry must be closed before getCompressedSize is read, because the compressed size
          // is only recorded on the entry when it is closed.
          zipOut.closeEntry();
          fin.close();
          fin = null;
          zipOut.close();
          if (totalSize > 0) {
            // For example, 3,800,000 compressed bytes out of 4,000,000 read gives 0.95.
            compressionFactor = (double)entry.getCompressedSize()/(double)totalSize;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (fin != null) {
          try {
            fin.close();
          } catch (Exception e1) {
          }
        }
        if (zipOut != null) {
          try {
            zipOut.close();
          } catch (Exception e2) {
          }
        }
      }
      return compressionFactor;
    }
    
    /**
     * returns a brief description of the playlist type or null if it cannot be determined
     * @param playlistType an integer value identifying the playlist type to get the name of (0 to 8)
     * @return String description of playlist type.  For example if playlistType=2 this method would return "Songs"
     */
    public String getZipType(int playlistType) {
      String type = null;
      try {
        if (playlistType == 0) {
          type = "all files";
        } else if (playlistType == 1) {
          type = "any files";
        } else if (playlistType == 2) {
          type = "Songs";
        } else if (playlistType == 3) {
          type = "purchased tracks";
        } else if (playlistType == 4) {
          type = "TV Shows";
        } else if (playlistType == 5) {
          type = "Videos";
        } else if (playlistType == 6) {
          type = "Podcasts";
        } else if (playlistType == 7) {
          type = "specific files";
        } else if (playlistType == 8) {
          type = GoToMyITunes.playlistSelected.name() + " playlist";
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return type;
    }

    // should current track be included?
    public boolean includeTrack(IITTrack track, int playlistType, String special) {
      boolean include = false;
      try {
        if (playlistType != MODE_ZIPBACKUP && playlistType != MODE_ZIPALL) {
          if (playlistType == MODE_ZIPSONGS) {
            include = isSong(track);
          } else if (playlistType == MODE_ZIPPURCHASED) {
            include = isPurchased(track);
          } else if (playlistType == MODE_ZIPTVSHOWS) {
            include = isTvShow(track);
          } else if (playlistType == MODE_ZIPVIDEOS) {
            include = isVideo(track);
          } else if (playlistType == MODE_ZIPPODCASTS) {
            include = isPodcast(track);
          } else if (playlistType == MODE_ZIPSPECIAL) {
            // A comma in the pattern means a list, and the track matches if any entry matches.
            if (special.indexOf(",") != -1) {
              include = isSpecial(track, getStringList(special, ","));
            } else {
              include = isSpecial(track, special);
            }
          } else if (playlistType == MODE_ZIPPLAYLIST) {
            include = true;
          }
        } else {
          include = true;
        }
      } catch (Exception e) {
      }
      return include;
    }
    
    public boolean isSong(IITTrack track) {
      boolean isSong = false;
      try {
        // Upper-casing makes the extension test case-insensitive.
        String location = getTrackLocation(track).toUpperCase();
        if (location.endsWith(".MP3") || location.endsWith(".M4P") || location.endsWith(".M4A") 
                || location.endsWith(".WAV") || location.endsWith(".WMA") || location.endsWith(".AAC"))  {
          isSong = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isSong;
    }
    
    public boolean isMovie(IITTrack track) {
      boolean isMovie = false;
      try {
        String kind = track.kindAsString();
        // This only matches kinds ending in "movie file". isVideo also accepts "video file".
        if (kind != null && kind.toLowerCase().endsWith("movie file")) {
          isMovie = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isMovie;
    }
    
    public boolean isPurchased(IITTrack track) {
      boolean isProtected = false;
      try {
        String kind = track.kindAsString();
        if (kind != null && kind.toLowerCase().indexOf("protected") != -1) {
          isProtected = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isProtected;
    }
    
    public boolean isTvShow(IITTrack track) {
      boolean isTvShow = false;
      try {
        String albumLC = null;
        int pos;
        String season = null;
        Object o = null;
        // A missing or failing album is treated as having no season, so the track is not a TV
        // show.
        try {
          albumLC = track.album().toLowerCase();
          pos = albumLC.indexOf("season");
          if (pos != -1) {
            season = albumLC.substring(pos);
          }
        } catch (Exception e) {
        }
        if (isVideo(track) && season != null) {
          isTvShow = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isTvShow;
    }
    
    private final boolean isPodcast(IITTrack track) {
      boolean isMovie = false;
      try {
        if ("Podcast".equalsIgnoreCase(track.genre())) {
          isMovie = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isMovie;
    }
    
    private final boolean isVideo(IITTrack track) {
      boolean isVideo = false;
      try {
        String kind = track.kindAsString();
        if (kind != null) {
          String kindLC = kind.toLowerCase();
          if (kindLC.endsWith("video file") || kindLC.endsWith("movie file")) {
            isVideo = true;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isVideo;
    }
    
    public boolean isPodcast(IITTrack track, String wildcardPattern) {
      boolean isPodcast = false;
      try {
        if ("Podcast".equalsIgnoreCase(track.genre())) {
          isPodcast = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isPodcast;
    }
    
    // true if the track location matches the supplied name.ext pattern
    public boolean isSpecial(IITTrack track, String wildcard) {
      boolean isSpecial = false;
      try {
        String trackLocation = getTrackLocation(track);
        String[] locationPieces = new String[2];
        String[] patternPieces = new String[2];
        boolean nameCheck = false;
        boolean extCheck = false;
        int dotIndex = trackLocation.lastIndexOf(".");
        int extIndex = wildcard.indexOf(".");
        if (dotIndex != -1) {
          locationPieces[0] = trackLocation.substring(0, dotIndex);
          locationPieces[1] = trackLocation.substring(dotIndex+1).toLowerCase();
        } else {
          locationPieces = new String[1];
          locationPieces[0] = trackLocation;
        }
        wildcard = wildcard.trim();
        // A lone "." or a pattern with no dot is treated as a name-only pattern.
        if (!".".equals(wildcard) && extIndex != -1) {
          patternPieces[0] = wildcard.substring(0, extIndex);
          patternPieces[1] = wildcard.substring(extIndex+1).toLowerCase();
        } else {
          patternPieces = new String[1];
          patternPieces[0] = wildcard;
        }
        // Both sides must have an extension for the extension to be compared. Otherwise only the
        // name part is checked against the whole location.
        if (patternPieces.length >= 2 && locationPieces.length >= 2) {
          try {
            if ("*".equals(patternPieces[0])) {
              nameCheck = true;
            } else {
              // An invalid regex throws PatternSyntaxException, which is caught, so that check
              // stays false.
              nameCheck = Pattern.matches(patternPieces[0], locationPieces[0]);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            if ("*".equals(patternPieces[1])) {
              extCheck = true;
            } else {
              extCheck = Pattern.matches(patternPieces[1], locationPieces[1]);
            }
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        } else if (patternPieces.length >= 1 && locationPieces.length >= 1) {
          extCheck = true;  // no extension, so force it through
          try {
            if ("*".equals(patternPieces[0])) {
              nameCheck = true;
            } else {
              nameCheck = Pattern.matches(patternPieces[0], locationPieces[0]);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (nameCheck && extCheck) {
          isSpecial = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isSpecial;
    }

    // true if the track location matches any of the supplied name.ext patterns
    public boolean isSpecial(IITTrack track, String[] wildcards) {
      boolean isSpecial = false;
      try {
        String trackLocation = getTrackLocation(track);
        int length = wildcards.length;
        String[] locationSplit = new String[2];
        String[] wildcardSplit = new String[2];
        boolean nameCheck = false;
        boolean extCheck = false;
        Object o = null;
        int dotIndex = -1;
        int extIndex = -1;
        String wildcard;
        for (int i=0;i<length;i++) {
          wildcard = wildcards[i];
          // The arrays and checks are reset on every pass so one pattern's result cannot carry
          // into the next.
          locationSplit = new String[2];
          wildcardSplit = new String[2];
          nameCheck = false;
          extCheck = false;
          dotIndex = trackLocation.lastIndexOf(".");
          extIndex = wildcard.indexOf(".");
          if (dotIndex != -1) {
            locationSplit[0] = trackLocation.substring(0, dotIndex);
            locationSplit[1] = trackLocation.substring(dotIndex+1).toLowerCase();
          } else {
            locationSplit = new String[1];
            locationSplit[0] = trackLocation;
          }
          wildcard = wildcard.trim();
          if (!".".equals(wildcard) && extIndex != -1) {
            wildcardSplit[0] = wildcard.substring(0, extIndex);
            wildcardSplit[1] = wildcard.substring(extIndex+1).toLowerCase();
          } else {
            wildcardSplit = new String[1];
            wildcardSplit[0] = wildcard;
          }
          if (wildcardSplit.length >= 2 && locationSplit.length >= 2) {
            try {
              if ("*".equals(wildcardSplit[0])) {
                nameCheck = true;
              } else {
                nameCheck = Pattern.matches(wildcardSplit[0], locationSplit[0]);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
              if ("*".equals(wildcardSplit[1])) {
                extCheck = true;
              } else {
                extCheck = Pattern.matches(wildcardSplit[1], locationSplit[1]);
              }
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          } else if (wildcardSplit.length >= 1 && locationSplit.length >= 1) {
            extCheck = true;  // no extension, so force it through
            try {
              if ("*".equals(wildcardSplit[0])) {
                nameCheck = true;
              } else {
                nameCheck = Pattern.matches(wildcardSplit[0], locationSplit[0]);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          if (nameCheck && extCheck) {
            isSpecial = true;
            break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return isSpecial;
    }
    
    public boolean isInSelectedPlaylist(IITTrack track) {
      boolean selected = false;
      IITTrack plTrack = null;
      try {
        Object o = null;
        // The length is read before the Library test, so playlistSelectedTracks must be non-null
        // even when Library is selected. Otherwise the result is false.
        int len = GoToMyITunes.playlistSelectedTracks.length;
        int trackID = track.trackID();
        IITPlaylist selectedPlaylist = GoToMyITunes.playlistSelected;
        // The playlist named "Library" counts as containing every track. Any other playlist is
        // scanned linearly by trackID.
        if ("Library".equalsIgnoreCase(selectedPlaylist.name())) {
          selected = true;
        } else {
          for (int i=0;i<len;i++) {
            try {
              if (GoToMyITunes.playlistSelectedTracks[i].trackID() == trackID) {
                selected = true;
                break;
              }
            } catch (Exception e) {
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return selected;
    }

    /**
     * Every line, including the last, is followed by "\n", whatever line endings the file had. A
     * file that cannot be opened gives null.
     */
    public String readFile(String filePath) {
      String contents = null;
      try {
        String lines[] = readFileLines(filePath);
        StringBuffer sb = new StringBuffer();
        for (String line:lines) {
          sb.append(line);
          sb.append("\n");
        }
        contents = sb.toString();
      } catch (Exception e) {
      }
      return contents;
    }
    
    public String[] readFileLines(String filePath) {
      String lines[] = null;
      try {
        ArrayList list = new ArrayList();
        String line;
        InputStreamReader stream = null;
        BufferedReader reader = null;
        try {
          Object o = null;
          // No charset is given, so the platform default encoding is used.
          stream = new InputStreamReader(new FileInputStream(filePath));
          reader = new BufferedReader(stream);
          try {
            while ((line = reader.readLine())!=null) {
              list.add(line);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // If reading fails partway, the lines read so far are still returned.
          lines = (String[])list.toArray(new String[0]);
        } catch (IOException ioe) {
          ioe.printStackTrace();
        } finally {
          try {
            if (reader!=null) {
              reader.close();
            }
            if (stream!=null) {
              stream.close();
            }
          } catch (IOException ioe1) {
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return lines;
    }
    
    public boolean isITunesBusy() {
      boolean busy = false;
      try {
      } catch (Exception e) {
        e.printStackTrace();
      }
      return busy;
    }
    
    public void cancel() {
      cancel = true;
      // This sets the shared outer flag, which the size and first-track loops poll. Nothing here
      // resets it.
      cancelFindDupesThread = true;
    }
  }

   /**
    * Class to handle processing of retrieving
    * CDDB info.
**/
   class ShowCDDBInfoThread
      extends Thread
   {
      /**
       * The result status.
      **/
      private boolean    result = false;

      /**
       * Constructor for the class that
       * sets the data used by the Thread.
       *
      **/
      public ShowCDDBInfoThread()
      {
         return;
      }

      /**
       * Method where processing occurs for Thread.
      **/
      public void run()
      {
         StatusDialog      dialog = null;

         try
         {
            dialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "Getting CDDB Info", "<html>One moment please.&nbsp;&nbsp;Acquiring CDDB information for all iTunes Music Library tracks...</html>");
         }
         catch (Exception exception)
         {
            exception.printStackTrace();
         }
         if (dialog != null)
         {
            dialog.dispose();
         }

         return;
      }

      /**
       * Method to return the result.
       *
       * @return The result status.
      **/
      public boolean getResult()
      {
         return(result);
      }


   } /* End class ShowCDDBInfoThread */


   /**
    * Class that handles processing of UnZIPing
    * a file.
**/
   class UnZipThread
      extends Thread
   {
      /**
       * The filename of the ZIP file
       * to UnZIP.
      **/
      private String     inputZipFilename = null;

      /**
       * The output directory to UnZIP the file
       * in to.
      **/
      private String     outputZipDirectory = null;

      /**
       * Status of file listing mode.
      **/
      private boolean    previewFileList = false,

      /**
       * The cancel status value.
      **/
                         cancel          = false;

      /**
       * Constructor for the class that
       * sets the data used by the Thread.
       *
       * @param inputZipFilename   The filename of the ZIP file
       *                           to UnZIP.
       * @param outputZipDirectory The output directory to UnZIP the file
       *                           in to.
       * @param previewFileList    Status of file listing mode.
      **/
      public UnZipThread(String inputZipFilename, String outputZipDirectory, boolean previewFileList)
      {
         this.inputZipFilename = inputZipFilename;
         this.outputZipDirectory = outputZipDirectory;
         this.previewFileList = previewFileList;
         return;
      }

      /**
       * Method where processing occurs for Thread.
      **/
      public void run()
      {
         StatusDialog         dialog = null;

         ZipInputStream       zis    = null;
         FileOutputStream     fos    = null;
         // Each entry is copied in chunks of at most 1024 bytes.
         final int            length = 1024;
         StringBuffer         buffer = new StringBuffer();
         String               name   = null,
                              block  = null;
         byte[]               data   = new byte[length];
         ZipEntry             entry  = null;
         int                  read   = 0;
         ArrayList            list   = new ArrayList();
         String               files[] = null;
         int                  ndx   = 0;

         try
         {
            if ( ! this.previewFileList )
            {
               buffer.append("Unzipping: ");
               buffer.append(this.inputZipFilename);
               buffer.append(" to: ");
               buffer.append(this.outputZipDirectory);
            }
            else
            {
               buffer.append("Previewing UnZIP file list for: ");
               buffer.append(this.inputZipFilename);
            }
            dialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "File UnZIP", buffer.toString(), iconITunes, true);
            // Closing zis in the cleanup below also closes this FileInputStream.
            zis = new ZipInputStream(new FileInputStream(this.inputZipFilename));

            while ( ! this.cancel )
            {
               try
               {
                  // An unreadable entry header ends the loop as though the archive had no more
                  // entries.
                  entry = zis.getNextEntry();
               }
               catch (Exception exception)
               {
                  break;
               }
               if (entry == null)
               {
                  break;
               }
               // Entry names use '/', as the directories are made at this system's separator.
               name = entry.getName().replace('/', File.separatorChar);

               //  Insure that the full path exists.

               if (this.outputZipDirectory != null)
               {
                  // Strips a drive prefix of three characters, for example "C:\dir\f.txt" becomes
                  // "dir\f.txt". An empty name makes substring(1) throw, which ends the whole run
                  // through the outer catch.
                  if (name.substring(1).startsWith(":"))
                  {
                     name = name.substring(3);
                  }
                  // Makes sure exactly one separator joins the output directory and the entry
                  // name.
                  if (! name.startsWith(File.separator))
                  {
                     name = File.separator + name;
                  }
                  block = this.outputZipDirectory + name;
               }
               else
               {
                  block = name;
               }
               if ( ! this.previewFileList )
               {
                  //  Skip entries that would land outside the output directory, or, for the
                  //  original file location, a relative entry outside the working directory.

                  if ((this.outputZipDirectory != null || ! new File(block).isAbsolute()) &&
                      ! new File(block).getCanonicalPath().startsWith(new File(this.outputZipDirectory != null ? this.outputZipDirectory : "").getCanonicalPath() + File.separator))
                  {
                     // The separator is appended to the canonical output directory so a sibling
                     // such as "/outside" cannot pass as a child of "/out". An entry that resolves
                     // to the directory itself is skipped too.
                     continue;
                  }

                  // Parent directories must exist before FileOutputStream can create the file.
                  createDirs(block);

                  // A directory entry only makes its directory.
                  if (entry.isDirectory())
                  {
                     Tools.createDir(block);
                     continue;
                  }

                  //  Delete the file if it exists.

                  if (Tools.doesFileExist(block))
                  {
                     // An existing file is removed so the entry is written fresh.
                     Tools.deleteFile(block);
                  }
               }

               //  Inform user of the processing.

               buffer.setLength(0);
               if (this.previewFileList)
               {
                  buffer.append("Found: ");
                  buffer.append(block);
                  dialog.setMessage(buffer.toString());

                  list.add(block);
               }
               else
               {
                  buffer.append("Unzipping: ");
                  buffer.append(name);
                  buffer.append(" into the directory: ");
                  if (this.outputZipDirectory != null)
                  {
                     buffer.append(this.outputZipDirectory);
                  }
                  else
                  {
                     buffer.append("Original file location");
                  }
                  fos = new FileOutputStream(block);

                  dialog.setMessage(buffer.toString());

                  // read returns -1 at the end of the current entry, which ends the copy for that
                  // entry only.
                  while  ((read = zis.read(data, 0, data.length)) > 0)
                  {
                     try
                     {
                        fos.write(data, 0, read);
                     }
                     catch (Exception exception)
                     {
                        exception.printStackTrace();

                        //  Inform user of the situation.

                        buffer.setLength(0);
                        buffer.append("Error unzipping: ");
                        buffer.append(entry.getName());
                        buffer.append(" into the directory: ");
                        if (this.outputZipDirectory != null)
                        {
                           buffer.append(this.outputZipDirectory);
                        }
                        else
                        {
                           buffer.append("Original file location");
                        }
                        buffer.append(" Error: ");
                        buffer.append(exception.getMessage());
                        dialog.setMessage(buffer.toString());

                        Tools.sleep(3000);

                        // After a write error the rest of this entry is dropped. The stream is
                        // still closed and the next entry is processed.
                        break;
                     }
                  }
                  fos.close();
                  // Cleared so the cleanup below does not close the same stream a second time.
                  fos = null;
               }
               ndx++;
            }

            //  Pause for a few seconds.

            Tools.sleep(3000);
         }
         catch (Exception exception)
         {
            //  Inform user of the failure. The folder below shows what was extracted so far.
            Tools.displayErrorMessage(GoToMyITunes.this, "Error unzipping: " + this.inputZipFilename + " Error: " + exception.getMessage(), "UnZIP Error");
         }

         // Only extraction changes the folder. In preview mode nothing is written.
         if ( ! this.previewFileList )
         {
            //  Refresh the folder.
            refreshFolder(this.outputZipDirectory);
         }

         // This cleanup runs whether the loop finished, was cancelled or threw.
         if (zis != null)
         {
            try{zis.close();}catch(Exception exc){}
         }
         if (fos != null)
         {
            try{fos.close();}catch(Exception exc){}
         }
         if (dialog != null)
         {
            dialog.dispose();
         }

         if (this.previewFileList)
         {
            // The preview list is shown even when reading stopped early. It is empty if no entries
            // were read.
            files = (String[])list.toArray(new String[0]);
            Tools.displayLongMessage(GoToMyITunes.this, files, "UnZIP Preview File List", 200);
         }

         return;
      }

      /**
       * Creates each parent directory of the given path.
       *
       * @param filename The filename.
       *
       * @return Always false.
      **/
      public boolean createDirs(String filename)
      {
         boolean     status = false;
         int         index  = 0;
         String      block  = null;

         try
         {
            // Each prefix of the path up to a separator is created in order, for example
            // "out/a/b.txt" creates "out" and then "out/a". The last component is treated as the
            // file name and is not created as a directory.
            index = filename.indexOf(File.separator);
            while (index != -1)
            {
               block = filename.substring(0, index);
               Tools.createDir(block);
               // The index is moved past the separator just found so the next search finds the
               // following one.
               index++;

               index = filename.indexOf(File.separator, index);
            }
         }
         catch (Exception exception)
         {
         }
         
         // Failures are swallowed and status is never set, so callers cannot tell whether the
         // directories were made.
         return(status);
      }

      /**
       * This cancels the processing of the thread.
      **/
      public void cancel()
      {
         this.cancel = true;
         return;
      }


   } /* End class UnZipThread */









   /**
    * This thread performs the logic of the actual refreshing of the playlists.
    */
   final class RefreshPlaylistsThread extends Thread
   {
      /** Flag indicating whether or not to cancel refresh. */
      private boolean cancel = false;

      /**
       * Constructor for the RefreshPlaylistsThread
       */
      public RefreshPlaylistsThread()
      {
      }

      /**
       * This overrides Thread.run() and is called to make the thread do something.
       */
      public void run()
      {
         StringBuffer buf = new StringBuffer();
         long startTime = System.currentTimeMillis();
         long now = 0;
         int hours = 0, minutes = 0, seconds = 0;
         StatusDialog statusDlg = null;

         try
         {
            // reset the ready state
            readyState = false;

            // show a status dialog while the library is processed
            if (!silent)
            {
               statusDlg = StatusDialog.showStatusDialog(GoToMyITunes.this, "Acquiring " + userName + "'s iTunes Music Library", "One moment please.&nbsp;&nbsp;Initializing access to iTunes...", iconITunes, true);
            }
            else
            {
               statusDlg = StatusDialog.showStatusDialog(GoToMyITunes.this, "Processing " + userName + "'s iTunes Music Library [Silent Mode]", "One moment please.&nbsp;&nbsp;Initializing access to iTunes...", iconITunes, false);
            }
            // In silent mode the dialog is moved to the lower right corner of the desktop and made
            // visible here.
            if (silent)
            {
               // position to the lower right corner
               Tools.lowerRightCornerOfDesktop(statusDlg);
               statusDlg.setVisible(true);
            }

            // now we need to access the user's iTunes library
            libraryPlaylist = controllerForiTunes.getLibraryPlaylist();

            // now tell the user that the library is being processed
            statusDlg.setMessage("Acquiring and processing your iTunes Music Library...");
            // indicate not ready, because we are preparing iTunes data
            JWebServer.indicateNotReady();
            try
            {
               createHtmlLogs(false);
               // clear the additional message of the status dialog
               statusDlg.setAdditionalMessage2("");
               // get the library playlists
               if (!cancel)
               {
                  // iitTracks is assigned before savePlaylists runs. saveLibraryPlaylist reads
                  // iITTracksAL and getTrackForRow instead.
                  iitTracks = controllerForiTunes.getLibrarySource().playlists();
                  savePlaylists(statusDlg);

                  buf.setLength(0);
                  now = System.currentTimeMillis();
                  // Elapsed time since startTime as zero-padded HH:MM:SS. For example, 3,725,000
                  // ms gives 1 h, then 125,000 ms gives 2 min, then 5,000 ms gives 5 s, so the
                  // title gets "01:02:05". Hours of 100 or more print three digits. This block is
                  // repeated after each stage, so each stamp is cumulative, not per stage.
                  hours = (int) ((now - startTime) / 3600000L);
                  if (hours < 10)
                  {
                     buf.append("0");
                  }
                  buf.append(hours);
                  buf.append(":");
                  minutes = (int) ((now - startTime - hours * 3600000L) / 60000L);
                  if (minutes < 10)
                  {
                     buf.append("0");
                  }
                  buf.append(minutes);
                  buf.append(":");
                  seconds = (int) ((now - startTime - hours * 3600000L - minutes * 60000L) / 1000L);
                  if (seconds < 10)
                  {
                     buf.append("0");
                  }
                  buf.append(seconds);
                  statusDlg.addToTitle(buf.toString());

                  // save the library playlist
                  saveLibraryPlaylist(statusDlg);

                  buf.setLength(0);
                  now = System.currentTimeMillis();
                  hours = (int) ((now - startTime) / 3600000L);
                  if (hours < 10)
                  {
                     buf.append("0");
                  }
                  buf.append(hours);
                  buf.append(":");
                  minutes = (int) ((now - startTime - hours * 3600000L) / 60000L);
                  if (minutes < 10)
                  {
                     buf.append("0");
                  }
                  buf.append(minutes);
                  buf.append(":");
                  seconds = (int) ((now - startTime - hours * 3600000L - minutes * 60000L) / 1000L);
                  if (seconds < 10)
                  {
                     buf.append("0");
                  }
                  buf.append(seconds);
                  statusDlg.addToTitle(buf.toString());
               }

               if (statusDlg != null)
               {
                  statusDlg.setMessage("Creating Home Page...");
               }

               // generate the HTML for output
               createHtmlLogs(true);

               // the frame title is used as the page title
               String fileName = getTitle();

               // save the file contents
               if (!cancel)
               {
                  // The frame title becomes the page title of both pages. The result for
                  // index.html is ignored, and only a failed save of musiclibrary.html (-1) is
                  // shown to the user.
                  Tools.saveFile("./Jetty/docroot/index.html", htmlLogs);
               }
               if (!cancel)
               {
                  if (!Tools.saveFile("./Jetty/docroot/musiclibrary.html", htmlLogs))
                  {
                     StringBuffer err = new StringBuffer();
                     err.append("Error saving html to the filename: ");
                     err.append("./Jetty/docroot/musiclibrary.html");
                     err.append("\nMake sure no other applications have the html file open AND");
                     err.append("\nthen click the Refresh button to try again.");
                     Tools.displayErrorMessage(GoToMyITunes.this, err.toString());
                  }
               }

               buf.setLength(0);
               now = System.currentTimeMillis();
               hours = (int) ((now - startTime) / 3600000L);
               if (hours < 10)
               {
                  buf.append("0");
               }
               buf.append(hours);
               buf.append(":");
               minutes = (int) ((now - startTime - hours * 3600000L) / 60000L);
               if (minutes < 10)
               {
                  buf.append("0");
               }
               buf.append(minutes);
               buf.append(":");
               seconds = (int) ((now - startTime - hours * 3600000L - minutes * 60000L) / 1000L);
               if (seconds < 10)
               {
                  buf.append("0");
               }
               buf.append(seconds);
               statusDlg.addToTitle(buf.toString());

               // close the status dialog
               if (statusDlg != null)
               {
                  statusDlg.dispose();
               }
            }
            catch (Exception e)
            {
               // Errors in the processing stages are only printed. Execution still falls through
               // to closing the dialog and the green icon, so the user can retry.
               e.printStackTrace();
            }
            if (statusDlg != null)
            {
               statusDlg.dispose();
            }

            // indicate we have finished processing
            setSOLok();
            // The HTML logs are created again after the dialog is gone, whether or not the stages
            // above succeeded.
            GoToMyITunes.this.createHtmlLogs(true);

         }
         catch (Exception e)
         {
            e.printStackTrace();
            // Access to the library failed: the dialog closes and the icon is green again, so
            // the user can retry.
            if (statusDlg != null)
            {
               statusDlg.dispose();
            }
            setSOLok();
         }
      }

      /**
       * Method savePlaylists saves the user's M3U playlists.
       */
      public boolean savePlaylists(StatusDialog statusDlg)
      {
         // Writes one .m3u and one .m3u_ file per iTunes playlist, with track URLs routed through
         // the web server's playSong action. Returns true unless the setup before the loop fails.
         boolean rc = false;
         Tools.resetElapsedTime();
         try
         {
            IITPlaylist[] playlists = getPlayLists();
            IITTrackCollection iitTrackCollection = null;
            ArrayList list = new ArrayList();
            StringBuffer line = new StringBuffer();
            String fileName = null;
            String baseURL = JWebServer.getBaseURL();

            // With zero playlists the loop body never runs, so the division in the progress update
            // is never reached.
            playlistCount = playlists.length;
            if (statusDlg != null)
            {
               statusDlg.setMessage("Creating " + playlistCount + " playlists...");
               statusDlg.setProgress(0);
            }
            currentSongURLs = null;
            currentPlaylistNames = null;
            currentSongTimes = null;

            for (int i = 0; i < playlistCount; i++)
            {
               try
               {
                  fileName = playlists[i].name();
                  iitTrackCollection = playlists[i].tracks();

                  ArrayList urlList = new ArrayList();
                  ArrayList songList = new ArrayList();
                  ArrayList timesList = new ArrayList();
                  // Items are fetched with indexes 1 through getCount(), inclusive, not from 0.
                  for (int t = 1; t <= iitTrackCollection.count(); t++)
                  {
                     IITTrack track = iitTrackCollection.item(t);
                     String songName = track.name();
                     String artist = track.artist();
                     String songDuration = track.time();

                     // discard songs whose files can't be found in the M3U playlists
                     String songLocation = getTrackLocation(track);
                     boolean exists = false;
                     if (songLocation != null && (songLocation.toLowerCase().startsWith("file://") ||
                     songLocation.toLowerCase().startsWith("http://")))
                     {
                        exists = Tools.doesHttpFileExist(songLocation);
                     }
                     else
                     {
                        exists = Tools.doesFileExist(songLocation);
                     }
                     if (!exists)
                     {
                        // skip this song, because it doesn't exist
                        continue;
                     }

                     // create the full song URL, since all songs are served
                     // the same way, through their locations:
                     line.setLength(0);
                     line.append(baseURL);
                     line.append("/index.html?action=playSong");
                     line.append("&songName=");
                     line.append(URLEncoder.encode(songName));
                     if (artist != null)
                     {
                        line.append("&artist=");
                        line.append(URLEncoder.encode(artist));
                     }
                     line.append("&song=");
                     if (songLocation == null)
                     {
                        songLocation = " ";
                     }
                     line.append(URLEncoder.encode(songLocation));

                     // add this name, url and duration to the arrays, which stay in step
                     songList.add(songName);
                     urlList.add(line.toString());
                     timesList.add(new Integer(getTime(songDuration)));
                  }

                  // save the final arrays of urls and their durations
                  currentSongURLs = (String[]) urlList.toArray(new String[0]);
                  currentPlaylistNames = (String[]) songList.toArray(new String[0]);
                  currentSongTimes = (Integer[]) timesList.toArray(new Integer[0]);

                  // replace apostrophes and spaces in the file name
                  try
                  {
                     // replaceAll takes a regular expression, but an apostrophe and a space have
                     // no special meaning in one. For example, "Don't Stop" becomes "Don_t_Stop".
                     fileName = fileName.replaceAll("'", "_");
                  }
                  catch (Exception e)
                  {
                  }
                  try
                  {
                     fileName = fileName.replaceAll(" ", "_");
                  }
                  catch (Exception e)
                  {
                  }

                  // save the playlist .m3u file
                  String fileName2 = "./Jetty/docroot/" + fileName + ".m3u";
                  System.out.println("creating the playlist file: " + fileName2 + " with " + currentSongURLs.length + " songs");
                  Tools.createWaxPlayList(fileName2,
                  currentSongURLs,
                  currentPlaylistNames,
                  null);
                  // also save the playlist with the .m3u_ extension
                  String fileName2b = "./Jetty/docroot/" + fileName + ".m3u_";
                  System.out.println("-->creating the playlist file: " + fileName2b + " with " + currentSongURLs.length + " songs");
                  if (Tools.createWaxPlayList(fileName2b,
                  currentSongURLs,
                  currentPlaylistNames,
                  null))
                  {
                     // only record the playlist if its .m3u_ file was created
                     list.add(playlists[i]);
                     line.setLength(0);
                     line.append("Created the playlist: ");
                     line.append(fileName);
                     line.append(" - ");
                     line.append(currentSongURLs.length);
                     line.append(" song");
                     if (currentSongURLs.length > 1)
                     {
                        line.append("s");
                     }
                     line.append(" [");
                     line.append(i + 1);
                     line.append(" of ");
                     line.append(playlistCount);
                     line.append("]");
                     statusDlg.setMessage(line.toString());
                  }

                  if (statusDlg != null)
                  {
                     // Progress is computed before counting the current playlist. With 4 playlists
                     // it reads 0, 25, 50, 75, and only the 100 set after the loop completes it.
                     statusDlg.setProgress(i * 100 / playlistCount);
                  }
               }
               catch (Exception e)
               {
               }
            }

            // savedPlaylists is only replaced when at least one playlist was recorded. Otherwise
            // it keeps whatever it held before.
            if (list.size() > 0)
            {
               savedPlaylists = (IITPlaylist[]) list.toArray(new IITPlaylist[0]);
            }

            // rc is true once the loop finishes, even if individual playlists were skipped.
            rc = true;

         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         if (statusDlg != null)
         {
            statusDlg.setProgress(100);
         }
         Tools.showElapsedTime("saved playlists.");
         return rc;
      }

      /**
       * Method saveLibraryPlaylist saves the user's library iTunes playlist.
       * @param statusDlg The status dialog used to show progress of the operation.
       */
      public boolean saveLibraryPlaylist(StatusDialog statusDlg)
      {
         // Writes Library.m3u and Library.m3u_ from all tracks in iITTracksAL, skipping tracks
         // whose files cannot be found.
         boolean rc = false;
         String originalPlaylistName = "Library";
         String playlistName = originalPlaylistName;
         Tools.resetElapsedTime();
         try
         {
            String[] names = null;
            String[] urls = null;
            Integer[] times = null;

            ArrayList urlList = new ArrayList();
            ArrayList songList = new ArrayList();
            ArrayList timesList = new ArrayList();
            StringBuffer line = new StringBuffer();
            String baseURL = JWebServer.getBaseURL();
            // With zero tracks the loop never runs, so t * 100 / size is never evaluated. Both
            // files are still attempted with empty arrays.
            int size = iITTracksAL.size();
            if (statusDlg != null)
            {
               statusDlg.setMessage("Creating the " + originalPlaylistName + " playlist...");
               statusDlg.setProgress(0);
            }

            System.out.println("there are " + size + " tracks in the library...");
            for (int t = 0; t < size; t = t + 1)
            {
               try
               {
                  IITTrack track = getTrackForRow(t);
                  String songName = track.name();
                  String artist = track.artist();
                  String songDuration = track.time();

                  // discard songs whose files can't be found in the M3U playlists
                  String songLocation = getTrackLocation(track);
                  boolean exists = false;
                  if (songLocation != null && (songLocation.toLowerCase().startsWith("file://") ||
                  songLocation.toLowerCase().startsWith("http://")))
                  {
                     exists = Tools.doesHttpFileExist(songLocation);
                  }
                  else
                  {
                     exists = Tools.doesFileExist(songLocation);
                  }
                  if (!exists)
                  {
                     // skip this song, because the file doesn't exist
                     continue;
                  }

                  // create the full song URL, since all songs are served
                  // the same way, through their locations:
                  line.setLength(0);
                  line.append(baseURL);
                  line.append("/index.html?action=playSong");
                  line.append("&songName=");
                  line.append(URLEncoder.encode(songName));
                  if (artist != null)
                  {
                     line.append("&artist=");
                     line.append(URLEncoder.encode(artist));
                  }
                  line.append("&song=");
                  if (songLocation == null)
                  {
                     songLocation = " ";
                  }
                  // leave the location out for pdf files
                  if (!songLocation.endsWith(".pdf"))
                  {
                     line.append(URLEncoder.encode(songLocation));
                  }
                  // collect the song name with its url
                  songList.add(songName);
                  urlList.add(line.toString());
                  timesList.add(new Integer(getTime(songDuration)));

                  // Progress is per track. For example, track 50 of 200 shows 25.
                  statusDlg.setProgress(t * 100 / size);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }

            // save the final arrays for this playlist and their durations
            names = (String[]) songList.toArray(new String[0]);
            urls = (String[]) urlList.toArray(new String[0]);
            times = (Integer[]) timesList.toArray(new Integer[0]);

            // replace apostrophes and spaces in the playlist name
            try
            {
               playlistName = playlistName.replaceAll("'", "_");
            }
            catch (Exception e)
            {
            }
            try
            {
               playlistName = playlistName.replaceAll(" ", "_");
            }
            catch (Exception e)
            {
            }

            // save the playlist .m3u file
            String fileName2 = "./Jetty/docroot/" + playlistName + ".m3u";
            System.out.println("creating the playlist file: " + fileName2 + " with " + urls.length + " songs");
            Tools.createWaxPlayList(fileName2,
            urls,
            names,
            null);


            // also save the playlist with the .m3u_ extension
            String fileName2b = "./Jetty/docroot/" + playlistName + ".m3u_";
            System.out.println("-->creating the playlist file: " + fileName2b + " with " + urls.length + " songs");
            // A false result from the .m3u_ write is reported as an empty playlist. rc is still
            // set to true below.
            if (Tools.createWaxPlayList(fileName2b,
            urls,
            names,
            null))
            {
               // report the created playlist
               line.setLength(0);
               line.append("Created the playlist: ");
               line.append(playlistName);
               line.append(" - ");
               line.append(urls.length);
               line.append(" song");
               if (urls.length > 1)
               {
                  line.append("s");
               }
               statusDlg.setMessage(line.toString());
            }
            else
            {
               statusDlg.setMessage("Did not create the empty playlist: " + playlistName + ".");
            }
            rc = true;
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         if (statusDlg != null)
         {
            statusDlg.setProgress(100);
         }
         Tools.showElapsedTime("saved " + originalPlaylistName + " playlist.");
         return rc;
      }

      /**
       * Cancels the playlist refreshing.
       */
      public void cancel()
      {
         this.cancel = true;
      }
   }

   /**
    * Resizes the outer frame to the given size when the thread runs, on this thread rather than
    * the caller's.
    */
   class ResizeOnThread extends Thread
   {
      private int width = 0;
      private int height = 0;

      public ResizeOnThread(int width, int height)
      {
         this.width = width;
         this.height = height;
      }

      public void run()
      {
         setSize(width, height);
      }
   }

   /**
    * Repeatedly minimizes iTunes so this window keeps the focus. The attempt runs 10 times with
    * delay milliseconds before each, so the thread lasts about 10 × delay.
    */
   class RequestFocusThread extends Thread
   {
      private long delay = 0;
      private JFrame frame = null;

      public RequestFocusThread(long delay, JFrame frame)
      {
         this.delay = delay;
         this.frame = frame;
      }

      public void run()
      {
         int numRetries = 10;
         // Post-decrement runs the body exactly 10 times, with numRetries going from 10 down to 1.
         while (numRetries-- > 0)
         {
            Tools.sleep(delay);
            // reclaim the focus back from iTunes
            try
            {
               // Failures are ignored so that later attempts still run.
               controllerForiTunes.minimizeiTunes(true);
            }
            catch (Exception e)
            {
            }
         }
      }
   }
   
   /**
    * Formats an int as a byte count with a " bytes" suffix. Returns null if formatting throws.
    */
   public static final String formatB(int value)
   {
      return (formatB(String.valueOf(value)));
   }

   /**
    * The value is reformatted by Formatter.formatAsInteger before the suffix is added. Any
    * exception is printed and null is returned.
    */
   public static final String formatB(String value)
   {
      String res = null;
      try
      {
         value = String.valueOf(Formatter.formatAsInteger(value));
         StringBuffer buf = new StringBuffer(100);
         buf.append(value);
         buf.append(" bytes");
         res = buf.toString();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return (res);
   }

   /**
    * The double is turned into its String form first, for example 1.5 becomes "1.5", and then
    * formatted as a MB value.
    */
   public static final String formatMB(double value)
   {
      return (formatMB(String.valueOf(value)));
   }

   /**
    * Returns null when formatAsDoubleStr throws, so callers must handle a null label.
    */
   public static final String formatMB(String value)
   {
      String res = null;
      try
      {
         value = String.valueOf(Formatter.formatAsDoubleStr(value));
         StringBuffer buf = new StringBuffer(100);
         buf.append(value);
         buf.append(" MB");
         res = buf.toString();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return (res);
   }

   public static final String formatGB(double value)
   {
      return (formatGB(String.valueOf(value)));
   }

   /**
    * Same as formatMB but with a " GB" suffix. Returns null on any formatting error.
    */
   public static final String formatGB(String value)
   {
      String res = null;
      try
      {
         value = String.valueOf(Formatter.formatAsDoubleStr(value));
         StringBuffer buf = new StringBuffer(100);
         buf.append(value);
         buf.append(" GB");
         res = buf.toString();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return (res);
   }

   /**
    * Inner class used to start the web server in its own thread.
    */
   class WebServerThread extends Thread
   {
      /**
       * Passed to startServer. It defaults to true if set directly, but the constructor always
       * overwrites it.
       */
      boolean remote = true;
      
      public WebServerThread(boolean remote)
      {
         this.remote = remote;
      }
      
      public void run()
      {
         try
         {
            System.out.println("web server port: " + webServerPort);
            // The port is read when the thread runs, so a change to webServerPort before start()
            // takes effect. Any failure while creating or starting the server goes to
            // webServerError and is also printed.
            webServer = JWebServer.createWebServer(webServerPort, false);
            webServer.startServer(remote);
         }
         catch (Exception e)
         {
            webServerError(e);
            e.printStackTrace();
         }
      }
   }


}
