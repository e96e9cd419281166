import iTunes.def.IITPlaylist;
import iTunes.def.IITTrack;
import iTunes.def.IITTrackCollection;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.JButton;
import javax.swing.JFrame;

public class GoToMyITunes extends JFrame implements LibraryPanelListener, MouseListener, MouseMotionListener {
  /**
   * This path is relative to the working directory, so free space is measured wherever the program
   * was started.
   */
  private static String zipDirectory = "." + File.separator + "zips";
  public static boolean autoClean = false;
  public static boolean autoCleanNoExit = false;
  public static boolean list = false;
  private boolean cancelFindDupesThread = false;
  /**
   * These are shared by every instance. getZipType and isInSelectedPlaylist read them, so they
   * must be set before those run.
   */
  private static IITPlaylist playlistSelected = null;
  private static IITTrack[] playlistSelectedTracks = null;
  private long trackSpaceUsedCount = 0L;
  private JButton solButton = null;

  /**
   * Worker thread that sizes and filters iTunes tracks by playlist type. Its loops stop early once
   * the outer cancelFindDupesThread flag is set.
   */
  final class FindDupesThread extends Thread {
    private boolean cancel = false;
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
          double freeSpaceGB = lFreeSpace/(1024D*1024D*1024D);
          double freeSpaceMB = lFreeSpace/(1024D*1024D);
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
          if (playlistType == 0 || playlistType == 1 || includeTrack(track, playlistType, specialFilePatterns)) {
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
          if (playlistType == 0 || playlistType == 1 || includeTrack(firstTrack, playlistType, specialFilePatterns)) {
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
        if (playlistType != 0 && playlistType != 1) {
          if (playlistType == 2) {
            include = isSong(track);
          } else if (playlistType == 3) {
            include = isPurchased(track);
          } else if (playlistType == 4) {
            include = isTvShow(track);
          } else if (playlistType == 5) {
            include = isVideo(track);
          } else if (playlistType == 6) {
            include = isPodcast(track);
          } else if (playlistType == 7) {
            // A comma in the pattern means a list, and the track matches if any entry matches.
            if (special.indexOf(",") != -1) {
              include = isSpecial(track, getStringList(special, ","));
            } else {
              include = isSpecial(track, special);
            }
          } else if (playlistType == 8) {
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
        int dotIndex = trackLocation.indexOf(".");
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
          dotIndex = trackLocation.indexOf(".");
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

  // ******************************************************
  // thread that removes dupes that user selected to remove
  // ******************************************************
  class RemoveLibraryFileDupesThread extends Thread {
    public RemoveLibraryFileDupesThread() {
    }
    /**
     * This removes each selected row's track from the library, optionally deletes its file, logs
     * every step, then updates the UI and auto-clean state.
     */
    @Override
    public void run() {
      Object o = null;
      int removed = 0;
      try {
        int pos = 0;
        int rows = 0;
        int total = 0;
        int index;
        com.markelsoft.jcontroller.IITTrack track = null;
        Object lock = null;
        StringBuffer sb = new StringBuffer();
        // The selected rows are read once, so selection changes during the run have no effect.
        int selectedRows[] = GoToMyITunes.this.iTunesLibraryPanel.getSelectedRows();
        int count = selectedRows.length;
        sb.setLength(0);
        sb.append("One moment please.  Removing ");
        sb.append(count);
        if (deadLinks) {
          sb.append(" dead link");
        } else {
          sb.append(" dupe");
        }
        sb.append(" entr");
        if (removed == 1) {
          sb.append("y");
        } else {
          sb.append("ies from iTunes Music Library...");
        }
        String title = null;
        if (deadLinks) {
          title = "Remove iTunes Music Library Dead Links";
        } else {
          title = "Remove iTunes Music Library Duplicates";
        }
        boolean enableCloseButton = true;
        // In either auto-clean mode the dialog cannot be closed and is placed in the lower-right
        // corner.
        if (autoClean || autoCleanNoExit) {
          enableCloseButton = false;
        }
        final StatusDialog sd = StatusDialog.showStatusDialog(GoToMyITunes.this, title, sb.toString(), statusDialogListener, enableCloseButton);
        if (autoClean || autoCleanNoExit) {
          Tools.lowerRightCornerOfDesktop(sd);
          sd.setVisible(true);
        }
        track = null;
        lock = null;
        rows = selectedRows.length;
        String lookupTrackID = null;
        String percentage;
        for (index=0;index<rows;index++) {
          track = getTrackForRow(selectedRows[index]);
          lookupTrackID = getTrackIDForRow(selectedRows[index]);
          sb.setLength(0);
          // The last row is forced to 100. For 4 rows, progress reads 0, 25, 50 and then 100.
          if (index == (rows-1)) {
            pos = 100;
          } else {
            pos = (int)(index*100/rows);
          }
          percentage = pos + "% done";
          sb.append("[");
          sb.append(percentage);
          sb.append("] ");
          if (pos < 100) {
            displayScanningArtifacts(percentage);
          } else {
            displayScanningArtifacts(null);
          }
          sb.append("Removing the track: ");
          sb.append(getTrackInfo(track));
          sd.setAdditionalMessage(sb.toString());
          // The location is read before the library entry is removed, because the physical delete
          // needs it afterwards.
          String location = track.getLocation();
          boolean removedITFileTrackObject = removeLibraryPlaylistTrackByTrackID(track, lookupTrackID);
          sb.append("->removed the track from the iTunes Music Library? ");
          sb.append(removedITFileTrackObject);
          outputLog.info(sb.toString());
          // A file is deleted from disk only after its library entry was removed.
          if (removedITFileTrackObject) {
            if (physicallyDeleteItunesMusicFiles) {
              sb.setLength(0);
              sb.append("Removing actual file: ");
              sb.append(location);
              try {
                boolean removedITFilePhysicallyFromDisk = Tools.deleteFile(location);
                sb.append("->removed file? ");
                sb.append(removedITFilePhysicallyFromDisk);
              } catch (Exception e) {
                sb.append("->removed file? false.  ERROR: ");
                sb.append(e.getMessage());
                e.printStackTrace();
              }
              outputLog.info(sb.toString());
            }
            // This counts library removals, whatever the outcome of the physical delete.
            removed++;
          }
        }
        // Each pause keeps the current message on screen for 3 seconds before the dialog is
        // disposed.
        Tools.sleep(3000);
        if (autoClean) {
          sd.setAdditionalMessage("AutoClean results have been logged to: " + outputLog.getFullFilename());
        } else {
          sd.setAdditionalMessage("Results have been logged to: " + outputLog.getFullFilename());
        }
        Tools.sleep(3000);
        sd.dispose();
        // The controls are switched over only when every selected row was removed.
        if (removed == selectedRows.length) {
          selectAllsJButton.setEnabled(false);
          solButton.setEnabled(false);
          clearjButton.setEnabled(false);
          closejButton.setEnabled(true);
          physicallyDeleteInfringingITunesFilesJCheckBox.setEnabled(false);
          excelJButton.setEnabled(true);
          sb.setLength(0);
          sb.append("Removed ");
          sb.append(removed);
          if (deadLinks) {
            sb.append(" dead link");
          } else {
            sb.append(" dupe");
          }
          sb.append(" entr");
          if (removed == 1) {
            sb.append("y");
          } else {
            sb.append("ies");
          }
          sb.append(".");
          if (!autoClean && !autoCleanNoExit) {
            Tools.displayMessage(GoToMyITunes.this, sb.toString());
          }
        } else {
          index = selectedRows.length-removed;
          sb.setLength(0);
          sb.append("An error was encountered removing ");
          sb.append(index);
          if (deadLinks) {
            sb.append(" dead link");
          } else {
            sb.append(" dupe");
          }
          sb.append(" entr");
          if (reportPhysicalDeleteErrors) {
            sb.append("An error was encountered removing ");
            sb.append(index);
            sb.append(" entr");
          }
          if (index == 1) {
            sb.append("y");
          } else {
            sb.append("ies");
          }
          sb.append(".");
          if (!autoClean && !autoCleanNoExit) {
            Tools.displayErrorMessage(GoToMyITunes.this, sb.toString());
          }
        }
      } catch (Exception e2) {
      }
      // The summary is logged even if the block above threw.
      if (removed != 1) {
        outputLog.info("Removed " + removed + " duplicate iTunes Music File entries");
      } else {
        outputLog.info("Removed " + removed + " duplicate iTunes Music File entry");
      }
      // Auto-clean without overrideChecks closes the window. autoCleanNoExit shows the frame again
      // and clears itself so it runs only once.
      if (autoClean || autoCleanNoExit) {
        waitingForAutoCleanToFinish = false;
        if (!overrideChecks && autoClean) {
          GoToMyITunes.this.windowClosing(null);
        } else if (autoCleanNoExit) {
          setVisible(true);
          autoCleanNoExit = false;
        }
      }
      // A rescan runs only when something was removed.
      if (removed != 0) {
        searchForDupesAgain();
      }
    }
  }
}
