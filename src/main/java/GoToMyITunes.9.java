import iTunes.def.IITPlaylistCollection;
import iTunes.def.JController;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URLConnection;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GoToMyITunes extends JFrame implements LibraryPanelListener, MouseListener, MouseMotionListener {
	public static MyLogger logger = null;
	private static GoToMyITunes parent = null;

	public JCheckBox tbcheckboxAskBeforeReceive = null;
	public JCheckBox tbcheckboxReplaceFile = null;
	public JCheckBox tbcheckboxShowTransferredFileFolder = null;

	private String ipAddressStr = null;

	public static JController controllerForiTunes = null;
	private static Point lastDragOffset = null;
	private static boolean dragging = false;

	public int mouse_x = -1;
	public int mouse_y = -1;

	public static boolean list = false;

	private int playlistCount = 0;

	private static boolean askBeforeReceive = false;
	private static boolean replaceFile = true;
	private static boolean showTransferredFileFolder = true;

	public ArrayList addresses = new ArrayList();

	public void mouseDragged(MouseEvent e) {
		Point p = new Point(e.getX(), e.getY());
		SwingUtilities.convertPointToScreen(p, this);
		int xPos = p.x;
		int yPos = p.y;

		dragging = true;
		// lastDragOffset is static and set on the first drag event only; the window is not moved
		// on that event.
		if (lastDragOffset != null) {
			Point newPosition = getLocation();
			newPosition.x += xPos - lastDragOffset.x;
			newPosition.y += yPos - lastDragOffset.y;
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
						GoToMyITunes.getPortNo(), host, 10000L);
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
				String[] ftpServers = Tools.findFTPServerIPAddresses(parent,
						true);
				StringBuffer pingTestAddr = new StringBuffer();
				Inet4Address inetAddr = null;
				ArrayList list = new ArrayList();
				int count = 0;

				int sixtySecondsDelay = 60000;
				int tenSecondsDelay = 10000;
				// Polls every 60 seconds while servers are found and every 10 seconds while none
				// are.
				while (cancel == false) {
					ftpServers = Tools.findFTPServerIPAddresses(parent, true);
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

	private static String[] itlNames = null;
	private static String[] itlDescriptions = null;
	private static int itlListSelection = -1;

	private JComboBox itlList = null;
	private JButton switchItlButton = null;
	private JButton shortCutButton = null;
	private JButton removeItlButton = null;
	private JButton renameCurrentLibraryButton = null;
	private JButton deleteItlButton = null;
	/**
	 * Points to the Library.XML
	 * <P>
	 */
	public String libraryXMLPath = null;
	/**
	 * Points to the Library.ITL
	 * <P>
	 */
	public String libraryITLPath = null;
	private boolean scanning = false;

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

	class ShowLibraryFolderThread extends Thread {
		public ShowLibraryFolderThread() {
		}

		public void run() {
			try {
				showLibraryFolder();
			} catch (Exception e) {
			}
		}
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
	 * Refreshes the list of libraries in the background.
	 * <p>
	 */
	class RefreshItlListThread extends Thread {
		public RefreshItlListThread() {
		}

		public void run() {
			try {
				refreshItlList();
			} catch (Exception e) {
			}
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
			if (GoToMyITunes.isUsingProxy()) {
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

		public FTPServer waitForFTPServer(int timeoutInterations) {
			return getFTPServer(timeoutInterations);
		}

		public FTPServer getFTPServer() {
			return getFTPServer(0);
		}

		/**
		 * A timeout of -1 polls forever, a positive count polls that many times one second apart,
		 * and 0 or any other negative value returns null at once after copying the static server
		 * into parent.ftpServer.
		 */
		public FTPServer getFTPServer(int timeoutInterations) {
			FTPServer ftpServer = null;
			parent.ftpServer = FTPServer.ftpServer;
			if ((timeoutInterations > 0) || (timeoutInterations == -1)) {
				while ((timeoutInterations == -1)
						|| ((timeoutInterations--) > 0)) {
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

				// Saved names are registered pair by pair, so itlDescriptions must be at least as
				// long as itlNames; without them the current system library is registered instead.
				if ((itlNames != null) && (itlDescriptions != null)) {
					int len = itlNames.length;
					for (int index = 0; index < len; index++) {
						LibraryPanel.addItlName(itlDescriptions[index], itlNames[index]);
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

	class SolAskThread extends Thread {
		private long delay = 0;

		public SolAskThread() {
			// Asks with no delay.
			this(0);
		}

		public SolAskThread(long delay) {
			this.delay = delay;
		}

		public void run() {
			try {
				Tools.sleep(delay);
				solAsk();
			} catch (Exception e) {
			}
		}
	}

	class DupeWindowAdapter extends WindowAdapter {
		GoToMyITunes adaptee;

		DupeWindowAdapter(GoToMyITunes adaptee) {
			this.adaptee = adaptee;
		}

		public void windowClosing(WindowEvent e) {
			// Passes a null event to the window's own close handling.
			adaptee.windowClosing(null);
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
				synchronized (getSynchronizedQueue()) {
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
							buffer.toString(), getTaskPicturePath(), true);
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
				String[] items = split(ipAddressStr, ".");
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
}
