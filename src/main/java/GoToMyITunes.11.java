import iTunes.def.IITLibraryPlaylist;
import iTunes.def.IITPlaylist;
import iTunes.def.IITTrack;
import iTunes.def.IITTrackCollection;
import iTunes.def.JController;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class GoToMyITunes
    extends JFrame
    implements LibraryPanelListener, MouseListener, MouseMotionListener
{

    public static final String userName = System.getProperty("user.name");

    /**
     * Named in the zip write error message as the temp folder to clear.
     */
    private static final String tmpDir = System.getProperty("java.io.tmpdir");

    public static MyLogger logger = null;

    public ImageIcon iconITunes = null;
    private String dupeSelectionText = null;
    private IITLibraryPlaylist libraryPlaylist = null;
    private IITTrackCollection tracks = null;
    private static GoToMyITunes parent = null;
    /**
     * Relative to the working directory. It is the folder whose free space is checked before
     * zipping.
     */
    private static String zipDirectory = "." + File.separator + "zips";
    private JMenuItem showLastZipFolderMenu = null;
    private JMenuItem shareLastZipMenu = null;
    public static JController controllerForiTunes = null;
    private long listCount = 0;
    private long podcastsCount = 0;
    private long dupeCount = 0;
    private long deadCount = 0;
    private long totalArtworkCount = 0;

    private double totalBytes = 0;
    private double totalBytesDead = 0;
    private double totalGB = 0;
    private double totalMB = 0;
    private double grandTotalBytes = 0;
    private double grandTotalGB = 0;
    private double grandTotalMB = 0;
    private long grandTotalTime = 0;

    private boolean showLibrary = false;
    public static boolean silent = false;
    public static boolean list = false;
    private boolean cancelFindDupesThread = false;
    public static boolean readyState = false;
    private String zipFilename = null;
    private String lastZipFilename = null;
    private static int zipCompressionLevel = 1;

    private static int playlistSelection = -1;
    private static IITPlaylist playlistSelected = null;
    private static IITTrack[] playlistSelectedTracks = null;
    private long trackSpaceUsedCount = 0;

    private StatusDialog statusDialogCurrent = null;

    /**
     * Worker thread that walks the iTunes library, or the playlist chosen in the library panel
     * when mode is 8, and writes every track whose file exists and passes includeTrack into one
     * zip file, with progress shown in a StatusDialog. The fields cancel, showLibrary, mode,
     * zipFilename and pattern are read as set when run starts; cancel is also polled while the run
     * goes on.
     */
    final class FindDupesThread
    extends Thread
    {

        private boolean cancel = false;
        private boolean showLibrary = false;
        private int mode = -1;
        private String zipFilename = null;
        private String zipType = null;
        private String pattern = null;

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
                if (mode == 8)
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
                String pctDone2 = null;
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

                    if (mode == 8)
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

                        playlistSelectedTracks = (IITTrack[])playlistTracks.toArray(new IITTrack[0]);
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

                        if (cancel)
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

                        pctDone2 = pctDone + "% done";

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

                            trackCount++;

                            //Include track
                            if (!includeTrack(track, this.mode, pattern))
                            {

                                pctDone2 = pos + "% done";

                                sb.setLength(0);

                                pctDone2 = pos + "% done";
                                sb.append("[");
                                sb.append(pctDone2);
                                sb.append("] ");

                                setTitleWithPctDone(pctDone2);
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
                                            continue;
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
                                                break;
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // The entry must be closed before the next putNextEntry. This
                                    // also runs after a failed write, so a partly copied file
                                    // stays in the zip.
                                    zos.closeEntry();
                                    fileInputStream.close();
                                    fileInputStream = null;

                                    sb.setLength(0);

                                    pctDone2 = pos + "% done";
                                    sb.append("[");
                                    sb.append(pctDone2);
                                    sb.append("] ");

                                    setTitleWithPctDone(pctDone2);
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
                pctDone2 = "100% done";
                sb.append("[");
                sb.append(pctDone2);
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

                if (totalGB > 0)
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
            }

            // The completion message is shown unless the run was cancelled or the space check
            // failed. This also happens after an exception caught by the outer catch.
            if (!cancel && !foundSpaceWarning)
            {
                try
                {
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
                    statusDialog.setAdditionalMessage(sb.toString());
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
    }


}// End GoToMyITunes class
