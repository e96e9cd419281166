import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class GoToMyITunes extends JFrame implements LibraryPanelListener,
        MouseListener, MouseMotionListener {

    /**
     * Static and null until assigned; refreshItlList writes to it.
     */
    public static MyLogger logger = null;
    // icons
    private ImageIcon iconSOLok = null;

    // gui
    private JProgressBar progressBar = null;

    private JMenuItem renameLibraryMenu = null,
            removeLibraryMenu = null;
    private JButton tbbuttonRenameLibrary = null;
    private JButton tbbuttonRemove = null;
    private JButton tbbuttonSOL = null;

    private JLabel transferInfoLabel = null;
    private JLabel statusLabel = null;
    private JLabel status2Label = null;
    public JLabel status3Label = null;

    private JPanel buttonPanel = null;

    // threads
    private FindLibrariesThread findLibrariesThread = null;

    // variables
    public static boolean list = false;
    /**
     * Static, so the setting is shared by every instance.
     */
    public static boolean includeArtwork = true;

    /**
     * Static list of panels shared by every instance; removeLibrary and getLibraryPanel walk it.
     */
    private static ArrayList libraryPanels = new ArrayList();
    private int libraryPanelCount = 0;
    /**
     * Per-panel height and padding, in pixels, used to size the window in removeLibrary.
     */
    private int libraryPanelHeight = 68;
    private int libraryPanelPad = 80;
    private int libraryPanelPadShort = 50;
    public boolean includeMemory = true;

    public String libraryXMLPath = null;
    public String libraryITLPath = null;
    private String defaultLibraryDescription = null;
    private String defaultLibraryITLPath = null;

    // variables
    private static String[] itlNames = null;
    private static String[] itlDescriptions = null;
    /**
     * -1 means no library is selected.
     */
    private static int itlListSelection = -1;

    // gui    
    private JComboBox itlList = null;
    private JButton solButton = null;
    private JLabel itlHeadingLabel = null;
    // set when the user cancels a running library scan
    private boolean findLibrariesCancelled = false;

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

    class CheckIncludeArtworkThread extends Thread {

        public CheckIncludeArtworkThread() {
        }

        /**
         * Acts only when the checkbox differs from the static includeArtwork, so repeated runs
         * with no change do nothing.
         */
        public void run() {
            try {
                boolean enabled = checkIncludeArtwork.isSelected();
                if (enabled != includeArtwork) {
                    includeArtwork = enabled;
                    if (includeArtwork) {
                        checkIncludeArtwork.setText("<html><b>Include Artwork</b></html>");
                    } else {
                        checkIncludeArtwork.setText("<html><b>Include Artwork</b></html>");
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
                String[] ss = new String[3];
                int count = 0;
                String s2 = statusLabel.getText();
                // If the status text is shorter than 3 characters, substring throws, and the
                // method returns false without asking.
                String s1 = s2.substring(0, 3);
                String iTunesDir = Tools.getParentDirectory(libraryITLPath);
                // When the library's parent directory equals the first three characters of the
                // status text, the directory is taken from the full status text instead.
                if (iTunesDir.equalsIgnoreCase(s1)) {
                    iTunesDir = Tools.getCurrentDirectory(s2);
                }
                title = "Scan For Libraries";
                buffer.append("Would you like to scan your hard drives for iTunes Music Libraries?\n");
                buffer.append("You can scan your current iTunes Music Library hard drive or any of your hard drives.");
                if (iTunesDir != null) {
                    buffer.append("\nYour iTunes directory is ");
                    buffer.append(iTunesDir);
                }
                ss[count++] = "Scan iTunes Library Directory";
                ss[count++] = "Scan Specific Hard Drives";
                ss[count++] = "No";
                int result2 = Tools.showOptionMessage2(this, ss, buffer.toString(), title);
                // Option 0 scans from the library directory and 1 scans chosen drives. Any other
                // result, including closing the dialog, does nothing.
                if (result2 == 0) {
                    findLibrariesOnThread(true);
                } else if (result2 == 1) {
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
                        String libraryXmlDirPath = Tools.getFullPath(libraryXMLPath);
                        // The folder to delete is the XML directory's full path, plus the library
                        // description as a folder name, plus a trailing separator. For example,
                        // "/music" and "Jazz" give "/music/Jazz/". Only .itl and .xml files are
                        // erased, and the folder itself goes only if nothing else is left in it.
                        String libraryDeleteFullDirPath = libraryXmlDirPath + File.separator + selectedItlDescription + File.separator;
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
                // The grid row count is reset to the remaining panel count before the panel is
                // taken out. A count of 0 is accepted because the column count stays 1.
                buttonPanel.setLayout(new GridLayout(libraryPanelCount, 1, 0, 0));
                buttonPanel.remove(libraryPanel);
                Dimension dim = new Dimension(685, 74);
                // Height is 74 plus 68 per remaining panel, plus 80 padding for more than one
                // panel or 50 otherwise. For example, 3 panels give 74+204+80 = 358 and 1 panel
                // gives 74+68+50 = 192.
                dim.height += libraryPanelCount * libraryPanelHeight;
                if (libraryPanelCount > 1) {
                    dim.height += libraryPanelPad;
                } else {
                    dim.height += libraryPanelPadShort;
                }
                setSize(dim);
                if (libraryPanel != null) {
                    setStatus("Removed the library: " + libraryPanel.getLibraryName());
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
            tbbuttonRenameLibrary.setEnabled(false);
            tbbuttonRemove.setEnabled(false);
            renameLibraryMenu.setEnabled(false);
        } else {
            tbbuttonRenameLibrary.setEnabled(true);
            tbbuttonRemove.setEnabled(true);
            renameLibraryMenu.setEnabled(true);
        }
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
            // false. The switch target comes from itlListSelection; with -1 the lookup throws and
            // false is returned.
            File file = draggedFiles[0];
            String fullLibraryDirPath = Tools.getFullFilename(file);
            String lastDirName = Tools.getLastDirectory(fullLibraryDirPath);
            String currentItlPath = null;
            String selectedItlPath = null;
            String selectedItlDescription = null;
            String title = null;
            currentItlPath = statusLabel.getText();
            selectedItlPath = itlNames[itlListSelection];
            selectedItlDescription = itlDescriptions[itlListSelection];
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

} // end class
