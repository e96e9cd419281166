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

}
