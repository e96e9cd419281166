import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JFrame;

public class GoToMyITunes
   extends JFrame
   implements LibraryPanelListener, MouseListener, MouseMotionListener
{
   /**
    * Class to handle processing of playing a song
    * using iTunes.
**/
   class PlaySongThread
      extends Thread
   {
      /**
       * The result status.
      **/
      private boolean result = false;

      /**
       * The track ID value.
      **/
      private String trackID = null;

      /**
       * The iTunes track.
      **/
      private com.markelsoft.jcontroller.IITTrack track = null;

      /**
       * The track information.
      **/
      private String trackInfo = null;

      /**
       * The track index.
      **/
      private int trackIndex = 0;

      /**
       * Status of random play.
      **/
      private boolean random = false,

      /**
       * Status of play all.
      **/
                      all    = false,

      /**
       * The cancel status value.
      **/
                      cancel = false;


      /**
       * Constructor for the class that
       * sets the data used by the Thread.
       *
       * @param trackID   The track ID value.
       * @param track     The iTunes track.
       * @param trackInfo The track information.
       * @param trackIndex The track index.
       * @param random Status of random play.
       * @param all Status of play all.
      **/
      public PlaySongThread(String trackID, com.markelsoft.jcontroller.IITTrack track, String trackInfo, int trackIndex, boolean random, boolean all)
      {
         this.trackID = trackID;
         this.track = track;
         this.trackInfo = trackInfo;
         this.trackIndex = trackIndex;
         this.random = random;
         this.all = all;
         return;
      }

      /**
       * This cancels the processing of the thread.
      **/
      public void cancel()
      {
         cancel = true;
         return;
      }

      /**
       * Method where processing occurs for Thread.
      **/
      public void run()
      {
         // This local int holds the numeric id of the track being watched and hides the String
         // field trackID inside this method.
         int                      trackID = 0;
         StatusDialog             dialog  = null;

         try
         {
            //  Select the row that is playing the song.
            selectRow(trackIndex);

            //  Bring up the status window.

            dialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "Play Using iTunes", "One moment please.  Using iTunes to play the file...");
            dialog.setAdditionalMessage2(this.trackInfo);

            //  Play the track using iTunes.

            getITunesController().playTrack(track);

            //  If playing random songs get the next track
            //  to play.

            if (this.random)
            {
               //  Wait for the current song to end.
               while ( ! this.cancel &&
                       getITunesController().getCurrentTrack() == this.track )
               {
                  // Polls once a second until iTunes reports a different current track or cancel()
                  // is called.
                  Tools.sleep(1000);
               };
               //  Get a track to play.

               TrackTableModel      model   = getTrackTableModel();
               int                  count   = 0;

               count     = model.getRowCount();
               // The index is in the range 0 to count - 1. An empty table makes nextInt throw, and
               // the catch below skips the rest of this branch.
               this.trackIndex = (new Random()).nextInt(count);

               this.trackID  = getTrackIDForRow(this.trackIndex);
               // From here on this.track is the randomly chosen row, so the wait loop below
               // watches that track instead of the one passed in.
               this.track    = getTrackForRow(this.trackIndex);
            }
         }
         catch (Exception exception)
         {
         }
         
         // The dialog stays up for 2 seconds before it is disposed, even when playing failed.
         if (dialog != null)
         {
            Tools.sleep(2000);   // 2 seconds.
            dialog.dispose();
         }

         //  Wait for the track to play.
         try
         {
            // A null track throws here. That skips the wait, but the play controls below are still
            // reset.
            trackID = this.track.gettrackID();
            while ( ! this.cancel )
            {
               try
               {
                  // Errors while asking iTunes for the current track are ignored and polling goes
                  // on. Only a different track id or cancel ends the loop.
                  if (getITunesController().getCurrentTrack().gettrackID() != trackID)
                  {
                     break;
                  }
               }
               catch (Exception exception)
               {
               }
               Tools.sleep(1000);
            };
         }
         catch (Exception exception)
         {
         }

         //  Reset the play control buttons back
         //  to their original state.

         setControlState("Play", getPlayControl());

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


   } /* End class PlaySongThread */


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
            dialog = StatusDialog.showStatusDialog(GoToMyITunes.this, "File UnZIP", buffer.toString(), getStatusIcon(), true);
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
               name = entry.getName();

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
                  //  Skip entries that would land outside the output directory.

                  if (this.outputZipDirectory != null &&
                      ! new File(block).getCanonicalPath().startsWith(new File(this.outputZipDirectory).getCanonicalPath() + File.separator))
                  {
                     // The separator is appended to the canonical output directory so a sibling
                     // such as "/outside" cannot pass as a child of "/out". An entry that resolves
                     // to the directory itself is skipped too.
                     continue;
                  }

                  // Parent directories must exist before FileOutputStream can create the file.
                  createDirs(block);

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

            // Only extraction changes the folder. In preview mode nothing is written.
            if ( ! this.previewFileList )
            {
               //  Refresh the folder.
               refreshFolder(this.outputZipDirectory);
            }
         }
         catch (Exception exception)
         {
            //  Do nothing.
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


   public static boolean          list  = false;

}
