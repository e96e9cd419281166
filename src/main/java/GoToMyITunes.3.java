import iTunes.def.JController;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Main window for creating and switching iTunes libraries. It owns the system tray menu and the
 * shared iTunes controller.
 */
public class GoToMyITunes extends JFrame implements LibraryPanelListener,
                                                    MouseListener,
                                                    MouseMotionListener
{

   public final static String     userName                    = System.getProperty("user.name");
   /**
    * Resolves to "./logs/" under the working directory, so log actions depend on where the program
    * was started.
    */
   private static final String    LOGS_PREFIX = "." + File.separator + "logs" + File.separator;

   /*
    ---------------------------------------------------------------------
          Fields
    ---------------------------------------------------------------------
   */
   private ImageIcon           iconlSplash                    = null;
   private ImageIcon           iconSplash                     = null;
   public  ImageIcon           iconITunes                     = null;

   private JMenuItem           miniModeMenu                   = null;
   private JMenuItem           menuTrayHide                   = null;
   private JMenuItem           menuTrayProduct                = null;
   private JMenuItem           menuTrayExit                   = null;
   private JMenuItem           menuTrayAbout                  = null;
   private JMenuItem           menuTraySwitch                 = null;
   private JMenuItem           menuTrayNewLibrary             = null;

   private JButton             tbbuttonShowITunes               = null;
   private JButton             tbbuttonStopITunes             = null;
   private JButton             tbbuttonRestartITunes          = null;
   private JLabel              status2Label                   = null;
   public  JLabel              status3Label                   = null;

   private JButton             switchButton                   = null;
   private JButton             newLibraryButton               = null;
   private JButton             tutorialButton                 = null;

   /**
    * One controller is shared by this frame and its worker threads. restartITunes replaces it and
    * stopITunes clears it.
    */
   public  static JController  controllerForiTunes            = null;
   public  static boolean      silent                         = false;
   private        MyTray       trayMenu                       = null;
   public         boolean      showDemo                       = true;
   public         boolean      wasITunesRunning               = false;
   public         String       libraryXMLPath                 = null;
   private        String       defaultLibraryITLPath          = null;
   private static String[]     itlNames                       = null;
   private static String[]     itlDescriptions                = null;
   /**
    * -1 means no library is selected. createShortcut indexes itlNames and itlDescriptions with
    * this value.
    */
   private static int          itlListSelection               = -1;
   /**
    * The same value is passed both when switching libraries and when creating a new one.
    */
   private static int          sendShiftCount                 = 80;
   private JLabel              headingLabel                   = null;
   private JPanel              itlPanel                       = null;
   private JMenu               editMenu                       = null;
   private JMenu               helpMenu                       = null;
   /**
    * Kept in step with the layout applied by enterMiniMode.
    */
   private boolean             miniMode                       = false;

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
      boolean result = false;;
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
         wasITunesRunning  = Tools.isITunesRunning();;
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
         wasITunesRunning  = Tools.isITunesRunning();;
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
      boolean result = false;;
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
            sb.append(Base64.encodeString(itlPath));
            sb.append("\" /d:\"Switch to ");
            sb.append(itlDesc);
            String encodedStuff = Base64.encodeString(itlPath);
            System.err.println("[createShortcut] before decoded: " + itlPath);
            System.err.println("[createShortcut] encoded: " + encodedStuff);
            System.err.println("[createShortcut] decoded: " + Base64.decodeString(encodedStuff));
            if(defaultLibraryITLPath.equalsIgnoreCase(itlPath)){
               sb.append(" (default)");
            }
            sb.append("\"");
             result = Tools.executeCommandStr(sb.toString());
            sb.setLength(0);
            sb.append("<html>");
            sb.append("A desktop shortcut for: ");
            sb.append(itlDesc);
            sb.append(" was created.<br>");
            sb.append("</html>");
            Tools.displayMessage(this, sb.toString(), "Library Shortcut Created");
            result = true;
         }
      }catch(Exception ee){
         ee.printStackTrace();
      }
      return result;
   }



   public boolean startITunes()
   {
      boolean result = false;;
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
      boolean result = false;;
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
         controllerForiTunes  = new JController("itunes");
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
      boolean result = false;;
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
      boolean result = false;;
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

}
