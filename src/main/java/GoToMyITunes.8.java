import iTunes.def.IITFileOrCDTrack;
import iTunes.def.IITTrack;
import iTunes.def.ITTrackKind;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GoToMyITunes extends JFrame implements LibraryPanelListener, MouseListener, MouseMotionListener {

	private static final String FILENAME_DEFAULT_PREFS = "." + File.separator + "config" + File.separator
			+ "preferences.cfg";
	private static final String FILENAME_PREFS = "." + File.separator + "config" + File.separator
			+ GoToMyITunes.userName + "_preferences.cfg";
	/**
	 * This is the same path as FILENAME_DEFAULT_PREFS, so showConfiguration opens the shared
	 * default file, not the per-user one.
	 */
	public static final String FILENAME_CONFIG = "." + File.separator + "config" + File.separator + "preferences.cfg";
	private static final String FILENAME_SEVENZIP = "." + File.separator + "7-Zip" + File.separator + "7zFM.exe";
	private static GoToMyITunes parent = null;
	private static Point lastDragOffset = null;
	public static boolean list = false;
	private static int zipCompressionLevel = 1;
	private static int zipCompressionLevelSelected = -1;
	public static boolean trialExpired = false;
	private static String[] itlNames = null;
	private static String[] itlDescriptions = null;
	private static String[] itlNamesSaved = null;
	private static String[] itlDescriptionsSaved = null;
	private static int sendShiftCount = 80;
	public int mouse_x = -1;
	public int mouse_y = -1;
	private Properties preferences = null;

	private String currentLibraryName = null;
	private String defaultLibraryITLPath = null;
	public String libraryITLPath = null;
	private JLabel solStatus = null;
	private boolean miniMode = false;
	private boolean askLibraryScan = false;
	public boolean iTunesFullScreen = false;
	private boolean findLibrariesCancelled = false;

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

			String defaultLibraryITLPath_ = preferences.getProperty("defaultLibraryITLPath");

			if (defaultLibraryITLPath_ != null) {
				defaultLibraryITLPath = defaultLibraryITLPath_;
			}

			String itlNames_ = preferences.getProperty("libraryITLsUsed");

			// Blank or missing lists leave the arrays as they were. Entries are comma separated,
			// for example "a.itl,b.itl".
			if ((itlNames_ != null) && (itlNames_.trim().length() > 0)) {
				itlNames = Tools.getStringList(itlNames_, ",");
				itlNamesSaved = Tools.getStringList(itlNames_, ",");
			}

			String itlNames_Descriptions = preferences.getProperty("libraryITLsDescriptionsUsed");

			if ((itlNames_Descriptions != null) && (itlNames_Descriptions.trim().length() > 0)) {
				itlDescriptions = Tools.getStringList(itlNames_Descriptions, ",");
				itlDescriptionsSaved = Tools.getStringList(itlNames_Descriptions, ",");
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
				membersStr = getMembersAsStr(addresses, ",");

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
				membersStr = getMembersAsStr(addresses, ",");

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
		 * sent becomes true only after some datagram arrives back on this socket's own port. No
		 * receive timeout is set.
		 */
		public boolean sendData(byte[] data) {
			boolean sent = false;

			try {
				DatagramSocket so = new DatagramSocket();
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
				IITFileOrCDTrack fileOrTrack = (IITFileOrCDTrack) track.queryInterface(IITFileOrCDTrack.class);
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
				IITFileOrCDTrack fileOrTrack = (IITFileOrCDTrack) track.queryInterface(IITFileOrCDTrack.class);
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

}
