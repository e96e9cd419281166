/*
 * Wraps one iTunes application object, created once in the constructor, behind plain Java calls
 * for playback, window control, library and playlist access, and store or device actions. Each
 * public method forwards to that object, or to a track or playlist argument, inside a try block,
 * either directly or through another method here. No exception leaves the class: queries return
 * null and actions return false when the call throws. Because the object sits in one field, a
 * failed construction leaves it null. Every later call then fails through a caught
 * NullPointerException instead of crashing the caller.
 */
package iTunes.def;

/**
 * Controller for the iTunes application; each call returns null or false
 * when the underlying iTunes call fails.
 */
public class iTunesController implements iTunesControllerInterface {

	private boolean debugOut = false;
	/**
	 * With both init flags on, construction always reports its outcome on System.err, whether it
	 * succeeded or failed.
	 */
	private boolean debugInit = true;
	private boolean debugInitEx = true;
	/**
	 * Off, so exceptions from forwarded calls are swallowed silently; set it to true to see stack
	 * traces whenever a method returns null or false.
	 */
	private boolean debugEx = false;
	
	/**
	 * Stays null if creation fails; no method checks for this, so the resulting null dereference
	 * is caught like any other failure.
	 */
	private IiTunes iTunes = null;
	
	/**
	 * Failure is not rethrown and the constructor always completes, so a working instance can only
	 * be told from a broken one by a later call such as isiTunesInstalled().
	 */
	public iTunesController() {
		try { 
			iTunes = ClassFactory.createiTunesApp();
			if(debugInit){
				System.err.println("[iTunesController] iTunes application initialized OK");
			}
		} catch(Exception e) {
			if(debugInitEx){
				System.err.println("[iTunesController] Error initializing iTunes application!  ERROR: " + e.getMessage());
			}
		}
	}
	
	public String getLibraryXMLPath() {
		
		String path = null;
		
		try {
			path = iTunes.libraryXMLPath();
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return path;
	}
	
	public boolean minimizeiTunes(boolean minimized) {
		
		boolean success = false;
		
		try {
			
			iTunes.browserWindow().minimized(minimized);
			// success is set only after the call returns, so true means no exception was thrown,
			// not that the window state was confirmed to change; the other boolean methods follow
			// the same pattern.
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean maximizeiTunes(boolean maximized) {
		
		boolean success = false;
		
		try {
			
			iTunes.browserWindow().maximized(maximized);
			success = true;
			
		} catch(Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return success;
	}
	
	public boolean setITunesVisible(boolean visible) {
		
		boolean success = false;
		
		try {
			
			iTunes.browserWindow().visible(visible);
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); }}
		
		return success;
	}
	
	public String getVersion() {
		
		String version = null;
		
		try {
			
			version = iTunes.version();
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return version;
	}
	
	public String getCurrentStreamURL() {
		
		String url = null;
		
		try {
			
			url = iTunes.currentStreamURL();
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return url;
	}
	
	public boolean isiTunesInstalled() {
		
		boolean success = false;
		
		try {
			
			// getVersion catches everything itself, so the result depends only on whether a
			// non-null version came back; true means the object was created and answered.
			String ver = getVersion();
			
			if (ver!=null){
				success = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	public boolean launchiTunes() {
		
		// Reuses playFile with an empty path: nothing is stripped, the empty string goes straight
		// to the playFile call, and the result reports only whether that call threw.
		return playFile("");
	}
	
	public boolean backTrack() {
		
		boolean success = false;
		
		try {
			
			iTunes.backTrack();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return success;
	}
	
	public boolean nextTrack() {
		
		boolean success = false;
		
		try {
			
			iTunes.nextTrack();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return success;
	}
	
	public boolean fastForward() {
		
		boolean success = false;
		
		try {
			
			iTunes.fastForward();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean pause() {
		
		boolean success = false;
		
		try {
			
			iTunes.pause ();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean play(){
		
		boolean success = false;
		
		try {
			
			iTunes.play ();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	/**
	 * Plays the given track
	 * 
	 * @param track the track to play
	 * @return true or false for success
	 */
	public boolean playTrack(IITTrack track) {
		
		boolean success = false;
		
		try {
			
			track.play();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	/**
	 * Plays the given file
	 * 
	 * @param file the file path, optionally prefixed with "file://localhost/"
	 * @return true or false for success
	 */
	public boolean playFile(String file) {
		
		boolean success = false;
		
		try {
			
			if(file.startsWith("file://localhost/")){
				file = file.substring("file://localhost/".length());
			}
			
			iTunes.playFile(file);
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean playPause() {
		
		boolean success = false;
		
		try {
			
			iTunes.playPause();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean openURL(String url) {
		
		boolean success = false;
		
		try {
			
			iTunes.openURL(url);
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean previousTrack() {
		
		boolean success = false;
		
		try {
			
			iTunes.previousTrack();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean resume() {
		
		boolean success = false;
		
		try {
			
			iTunes.resume();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean rewind() {
		
		boolean success = false;
		
		try {
			
			iTunes.rewind();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public boolean stop() {
		
		boolean success = false;
		
		try {
			
			iTunes.stop();
			success = true;
			
		} catch(Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	//Playlist methods
	
	/**
	 * Create a playlist with name playlistName
	 * 
	 * @param playlistName the name of the new playlist
	 * @return true or false if the operation was successfull
	 */
	public boolean createPlaylist(String playlistName) {
		
		boolean success = false;
		
		try {
			
			iTunes.createPlaylist(playlistName);
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	public IITLibraryPlaylist getLibraryPlaylist() {
		
		IITLibraryPlaylist playlist = null;
		
		try {
			
			playlist = iTunes.libraryPlaylist();
		
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return playlist;
	}
	
	public IITTrackCollection getLibraryPlaylistTracks() {
		
		IITTrackCollection collection = null;
		
		try {
			
			// If getLibraryPlaylist() returned null, the tracks() dereference throws and is
			// caught, so this method returns null too.
			collection = getLibraryPlaylist().tracks();
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return collection;
	}
	
	public IITTrackCollection getPlaylistTracks(IITPlaylist playlist) {
		
		IITTrackCollection collection = null;
		
		try {
			
			collection = playlist.tracks();
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); } }
		
		return collection;
	}
	
	/**
	 * Get an IITTrack object for a track on the library playlist
	 * 
	 * @param index the index of the track
	 * @return the track's object
	 */
	public IITTrack getTrackItem(int index) {
		
		IITTrack track = null;
		
		try {
			
			// The library playlist and its track collection are fetched afresh on every call; the
			// index goes to item() unchanged, and any failure there, including one raised by
			// item() itself, yields null.
			track = getLibraryPlaylist().tracks().item(index);
			
		} catch (Exception e) {	if(debugEx) { e.printStackTrace(); } }
		
		return track;
	}
	
	/**
	 * Remove a track from iTunes (remove it completely)
	 * 
	 * @param track the track object to remove
	 * @return true or false if the operation was successful
	 */
	public boolean removeTrackItem(IITTrack track) {
		
		boolean success = false;
		
		try {
			
			// Acts on the given track directly rather than through the application object; a null
			// track fails with a caught exception and returns false.
			track.delete();
			success = true;
			
		} catch (Exception e) {	if(debugEx) { e.printStackTrace(); } }
		
		return success;
	}
	
	/**
	 * Get the library source object
	 * @return IITSource for the library/current source
	 */
	public IITSource getLibrarySource() {
		
		IITSource source = null;
		
		try {
			
			source = iTunes.librarySource();
			
		} catch(Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return source;
	}
	
	public IITTrack getCurrentTrack() {
		
		IITTrack track = null;
		
		try {
			
			track = iTunes.currentTrack();
			
		} catch(Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return track;
	}
	
	public boolean gotoMusicStoreHomePage() {
		
		boolean success = false;
		
		try {
			
			iTunes.gotoMusicStoreHomePage();
			success = true;
			
		} catch (Exception e) {	if(debugEx) { e.printStackTrace(); }	}
		
		return success;
	}
	
	/**
	 * Sync the ipod 
	 * 
	 * @return true or false if the operation was successfull
	 */
	public boolean syncIPod() {
		
		boolean success = false;
		
		try {
			
			// Delegates to updateIPod(); true only means that call returned without throwing.
			iTunes.updateIPod();
			success = true;
			
		} catch (Exception e) { if(debugEx) { e.printStackTrace(); }	}
		
		return success;
	}
	
	/**
	 * Quit iTunes
	 * 
	 * @return true or false if the opperation was successfull
	 */
	public boolean quit() {
		
		boolean success = false;
		
		try {
			
			iTunes.quit();
			success = true;
			
		} catch (Exception e) {	if(debugEx) { e.printStackTrace(); }	}
		
		return success;
	}
}
