import com.markelsoft.jwebserver.JWebServer;
import iTunes.def.IITTrackCollection;
import iTunes.def.JController;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URLEncoder;
import java.util.ArrayList;
import javax.swing.JFrame;

/**
 * Main window. It refreshes the iTunes library in a background thread, writes M3U playlists and
 * HTML pages into ./Jetty/docroot, and serves them through the embedded web server.
 */
public class GoToMyITunes extends JFrame implements LibraryPanelListener, MouseListener, MouseMotionListener
{
   private IITTrackCollection tracks = null;

   /** The controllerForiTunes object is used to access iTunes. */
   public static JController controllerForiTunes = null;

   /** The port that the web server uses. */
   public static int webServerPort = 8090;

   /** Flag used to indicate whether or not to show messages or not. */
   public static boolean silent = false;

   /** Flag indicating whether or not to list the iTunes playlists. */
   public static boolean list = false;

   /** State variable indicating whether or not the app is in the ready state. */
   public static boolean readyState = false;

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
               statusDlg = StatusDialog.showStatusDialog(GoToMyITunes.this, "Acquiring " + iTunesUserName + "'s iTunes Music Library", "One moment please.&nbsp;&nbsp;Initializing access to iTunes...", iconColor, true);
            }
            else
            {
               statusDlg = StatusDialog.showStatusDialog(GoToMyITunes.this, "Processing " + iTunesUserName + "'s iTunes Music Library [Silent Mode]", "One moment please.&nbsp;&nbsp;Initializing access to iTunes...", iconColor, false);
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
            libraryPlaylist = iTunesApp.getLibraryPlaylist();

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
                  iitTracks = iTunesApp.getLibrarySource().getPlaylists();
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
                  commands.saveHTML(fileName, "./Jetty/docroot/index.html", null, webServerAppRoot, webServerHighLogs, false, true);
               }
               if (!cancel)
               {
                  if (commands.saveHTML(fileName, "./Jetty/docroot/musiclibrary.html", null, webServerAppRoot, webServerHighLogs, false, false) == -1)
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
               // to the green icon and re-enabling Refresh, so the user can retry.
               e.printStackTrace();
            }

            // indicate we have finished processing
            iconLabel.setIcon(iconGreen);
            // The HTML logs are created again after the dialog is gone, whether or not the stages
            // above succeeded.
            GoToMyITunes.this.createHtmlLogs(true);

            // re-enable the refresh button
            refreshButton.setEnabled(true);
         }
         catch (Exception e)
         {
            e.printStackTrace();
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
            com.markelsoft.jcontroller.IITPlaylist[] playlists = getPlayLists();
            com.markelsoft.jcontroller.IITTrackCollection iitTrackCollection = null;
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
                  fileName = playlists[i].getName();
                  iitTrackCollection = playlists[i].getTracks();

                  ArrayList urlList = new ArrayList();
                  ArrayList songList = new ArrayList();
                  ArrayList timesList = new ArrayList();
                  // Items are fetched with indexes 1 through getCount(), inclusive, not from 0.
                  for (int t = 1; t <= iitTrackCollection.getCount(); t++)
                  {
                     com.markelsoft.jcontroller.IITTrack track = iitTrackCollection.getItem(t);
                     String songName = track.getName();
                     String artist = track.getArtist();
                     String songDuration = track.getTime();

                     // The name is recorded before the existence check, so songList keeps every
                     // track while urlList and timesList keep only tracks whose file was found.
                     // The arrays passed to createWaxPlayList can therefore differ in length.
                     songList.add(songName);

                     // discard songs whose files can't be found in the M3U playlists
                     String songLocation = track.getLocation();
                     boolean exists = false;
                     if (songLocation.toLowerCase().startsWith("file://") ||
                     songLocation.toLowerCase().startsWith("http://"))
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

                     // add this url and its duration to the arrays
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
               savedPlaylists = (com.markelsoft.jcontroller.IITPlaylist[]) list.toArray(new com.markelsoft.jcontroller.IITPlaylist[0]);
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
                  com.markelsoft.jcontroller.IITTrack track = getTrackForRow(t);
                  String songName = track.getName();
                  String artist = track.getArtist();
                  String songDuration = track.getTime();

                  // collect the song name
                  songList.add(songName);

                  // discard songs whose files can't be found in the M3U playlists
                  String songLocation = track.getLocation();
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
