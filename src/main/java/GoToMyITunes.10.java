import iTunes.def.IITPlaylist;
import iTunes.def.IITPlaylistCollection;
import iTunes.def.JController;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class GoToMyITunes extends JFrame
		implements LibraryPanelListener,
                   MouseListener,
                   MouseMotionListener {

	/**
	 * Shown in the title of the temporary-file erase dialog.
	 */
	public static final String userName    = System.getProperty("user.name");
	public              ImageIcon iconITunes = null;

	/**
	 * Used as the owner of the drive-selection dialog during a scan.
	 */
	private static GoToMyITunes parent = null;

	private JLabel statusLabel = null;

	private JButton tbbuttonHelp               = null;
	private JButton tbbuttonExit               = null;
	private JButton minimizeButton             = null;
	private JButton tbbuttonSearch             = null;
	private JButton tbbuttonFindDupes          = null;
	private JButton tbbuttonShowLibrary        = null;
	private JButton tbbuttonAutoClean = null;
	private JButton tbbuttonRemoveLibraryFileDupes = null;
	private JButton tbbuttonLaunchiTunes           = null;
	private JButton tbbuttoniTunesMusicStoreHomePage         = null;
	private JButton tbbuttonSyncIPod                = null;

	public static JController controllerForiTunes = null;

	private boolean showLibrary = false;

	public static boolean autoCleanNoExit = false;
	public static boolean list            = false;

	private int playlistCount = 0;

	private String zipFilename     = null;
	public  String libraryXMLPath  = null;

	private static String[] itlDescriptions              = null;
	private static String[] itlNamesSaved                = null;
	private static String[] itlDescriptionsSaved         = null;
	private        JComboBox    itlList                  = null;
	private        JButton      solButton                = null;
	private        JButton      switchItlButton          = null;
	private        JButton      shortCutButton           = null;
	private        JButton      removeItlButton          = null;
	private        JButton      renameCurrentLibraryButton          = null;
	private        JButton      deleteItlButton          = null;
	private        JLabel       solStatus                = null;

	public         boolean      iTunesFullScreen         = false;

	/**
	 * True while a FindLibrariesThread scan runs, from its start until run exits.
	 */
	private        boolean      scanning                 = false;

	/**
	 * Returns null, not an empty array, when the iTunes controller call fails. playlistCount keeps
	 * the last count read.
	 */
	public IITPlaylist[] getPlayLists() {
		ArrayList<IITPlaylist> itllist = new ArrayList<IITPlaylist>();

		IITPlaylistCollection itlpc         = null;
		IITPlaylist[]         itlpCols      = null;

		try {
			itlpc = controllerForiTunes.getLibrarySource().playlists();

			playlistCount = itlpc.count();

			// playlist collection items are 1-based
			for (int n = 1; n <= playlistCount; n++) {
				itllist.add(itlpc.item(n));
			}

			itlpCols = (IITPlaylist[])itllist.toArray(new IITPlaylist[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itlpCols;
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


	class ItlListItemListener implements ItemListener {

		public ItlListItemListener() {
		}

		public void itemStateChanged(ItemEvent itemEvent) {

			// JComboBox fires DESELECTED for the old item and SELECTED for the new one. Reacting
			// to SELECTED only handles each change once.
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				itlListSelected();
			}
		}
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
			} else if(object == tbbuttonSearch) {
				showSearch();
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


	class ShowExplorerThread extends Thread {

		public ShowExplorerThread() {
		}

		public void run() {

			try {
				showExplorer();
			}
			catch (Exception e) {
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


	class GotoMusicStoreHomePageThread extends Thread {
		private boolean result = false;

		public GotoMusicStoreHomePageThread() {
		}

		public void run() {
			try {
				result = controllerForiTunes.
						gotoMusicStoreHomePage();
			} catch (Exception e) {
			}
		}

		public boolean getResult() {
			return result;
		}
	}

	class LaunchITunesThread extends Thread {
		/**
		 * result stays false until run completes successfully, so read it only after the thread
		 * has finished.
		 */
		private boolean result = false;

		public LaunchITunesThread() {
		}

		public void run() {
			try {
				result = controllerForiTunes.
						launchiTunes();

				// Maximizing is only attempted after launchiTunes, and only when iTunesFullScreen
				// is set.
				if (iTunesFullScreen) {
					controllerForiTunes.maximizeiTunes(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean getResult() {
			return result;
		}
	}

	class ExecuteCommandThread extends Thread {
		private String args = null;

		public ExecuteCommandThread(String varName) {
			args = varName;
		}

		public void run() {
			Tools.launchIE(args);
		}
	}

	class SyncIPodThread extends Thread {
		private boolean result = false;

		public SyncIPodThread() {
		}

		public void run() {
			StatusDialog sDialog = null;
			try {
				sDialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "Syncing iPod",
						"<html>One moment please.&nbsp;&nbsp;Syncing iTunes Music Library with your iPod...</html>");

				result = controllerForiTunes.
						syncIPod();
			} catch (Exception e) {
			}

			// The status dialog stays up for 3 s after the sync call. This sleep runs on this
			// worker thread.
			if (sDialog != null) {
				Tools.sleep(3000);
				sDialog.dispose();
				sDialog = null;
			}
		}

		public boolean getResult() {
			return result;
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
	
		public FindLibrariesThread(boolean varName) {
			searchITunesOnly = varName;
		}

		public void run() {

			File[]   allProgramDriveRoots   = null;

			ArrayList<String>  not2var       = new ArrayList<String>();

			int       rootCount;

			int[]     localHarddriveRootsSelections = null;
			String[]  localHarddriveRoots;
			String[]  localHarddriveRootsSelections2;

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
				// Takes the first three characters of the status label as the drive, for example
				// "C:\" from "C:\Music\...". Shorter text throws, the catch below ends the scan,
				// and scanning is then cleared.
				String  systemDrive    = currentDirectory.substring(0, 3);

				// With no parent, the drive root is used. When the parent is the drive root
				// itself, the current directory is used instead.
				if (parentDrive == null) {
					parentDrive = systemDrive;
				}
				else if (parentDrive.equalsIgnoreCase(systemDrive)) {
					parentDrive = Tools.getCurrentDirectory(currentDirectory);
				}

				String   lRootValue = null;

				int n3 = 0;
				
				boolean checkSystemDrive = false;

				// only drives from C: onward are offered for scanning
				for (n = 0; n < rootCount; n++) {
					lRootValue = Tools.getFullFilename(allProgramDriveRoots[n]).substring(0, 3);

					if (lRootValue.equalsIgnoreCase("c:\\")) {
						checkSystemDrive = true;
					}

					if (checkSystemDrive) {
						not2var.add(lRootValue);

						if (lRootValue.equalsIgnoreCase(systemDrive)) {
							n3 = not2var.size() - 1;
						}
					}
				}

				localHarddriveRoots = (String[])not2var.toArray(new String[0]);

				if (searchITunesOnly) {
					localHarddriveRootsSelections2 = new String[1];
					localHarddriveRootsSelections2[0] = parentDrive;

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
						localHarddriveRootsSelections = Tools.displayLongMessages(parent, localHarddriveRoots, "Select hard drives to scan", n3);
					}
					while ((localHarddriveRootsSelections == null) || (localHarddriveRootsSelections.length <= 0));

					ArrayList<String> selectedRootsList = new ArrayList<String>();

					for (n = 0; n < localHarddriveRootsSelections.length; n++) {
						selectedRootsList.add(localHarddriveRoots[localHarddriveRootsSelections[n]]);
					}

					localHarddriveRootsSelections2 = (String[])selectedRootsList.toArray(new String[0]);
				}

				startMS = System.currentTimeMillis();
				currentMS = 0L;

				solButton.setText("Scanning");
				solButton.setToolTipText("Click to stop the scanning of your hard drives for iTunes Music Libraries...");
				solButton.setVisible(true);
				solStatus.setVisible(true);
				solStatus.setText("");

				setProgress(1);

				int count = localHarddriveRootsSelections2.length;

				for(int n5 = 0; n5 < count; n5++) {
					System.out.println("will scan the drive " + localHarddriveRootsSelections2[n5] + "...");
				}

				int   percent         = 100 / count;

				File searchFile       = new File(parentDrive);

				for (int n4 = 0; n4 < count; n4++) {
					// The drive number is passed 1-based (n4 + 1) together with the drive total.
					addDriveFiles(new File(localHarddriveRootsSelections2[n4]), localHarddriveRootsSelections2[n4], n4 + 1, count, true);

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

			String     fValue         = null;
			String     fLpValue       = null;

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

						libraryFileCount += addDriveFiles(files[m], drive, libraryFiles, count, total, false);
					}
					else {
						foundTotal++;

						fValue   = Tools.getFullFilename(files[m]);
						fLpValue = fValue.toLowerCase();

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
						if (!fLpValue.endsWith(".itl")
								|| (!fLpValue.endsWith("itunes library.itl") && !fLpValue.endsWith("itunes music library.itl"))
								|| Tools.isEmptyFile(fValue)) {
							continue;
						}

						lastDirectory = Tools.getLastDirectory(fValue);

						libraryFiles.add(fValue);
						libraryFileCount++;
						addCountTotal++;

						// The combo box gets a new entry only when LibraryPanel.addItlName returns
						// true.
						if (LibraryPanel.addItlName(lastDirectory, fValue)) {
							itlList.addItem(lastDirectory + " - " + fValue);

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

		public ItlFileFilter(boolean varName) {
			this(null, null, varName);
		}

		public ItlFileFilter(String extensionName, String extensionName2, boolean varName) {
			extension1 = extensionName;
			extension2 = extensionName2;
			includeDirectories = varName;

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

		public FindDupesThread(boolean showValue) {
			showLibrary = showValue;
		}

		public FindDupesThread(boolean showValue, int varName, String zipFilename, String pattern) {
			showLibrary = showValue;
			mode = varName;
			this.zipFilename = zipFilename;
			this.pattern = pattern;
		}

		public int getMode() {
			return mode;
		}

		public String getZipType() {
			return zipType;
		}
	}
	
}
