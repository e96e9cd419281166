/*
 * Declares the operations a controller exposes: string queries about the application, boolean
 * actions for window, playback, store and device control, and accessors returning library,
 * playlist, track and source objects.
 */
package iTunes.def;

public interface iTunesControllerInterface {
	
	public abstract String getLibraryXMLPath();
	
	public abstract boolean minimizeiTunes(boolean minimize);
	
	public abstract boolean maximizeiTunes(boolean maximize);
	
	public abstract boolean setITunesVisible(boolean visible);
	
	public abstract String getVersion();
	
	public abstract String getCurrentStreamURL();
	
	/**
	 * iTunesController answers this by trying to read the version string, so it also reports
	 * whether the controller reached the application.
	 */
	public abstract boolean isiTunesInstalled();
	
	public abstract boolean launchiTunes();
	
	public abstract boolean backTrack();
	
	public abstract boolean nextTrack();
	
	public abstract boolean fastForward();
	
	public abstract boolean pause();
	
	public abstract boolean play();
	
	public abstract boolean playTrack(IITTrack track);
	
	public abstract boolean playFile(String file);
	
	public abstract boolean openURL(String url);
	
	public abstract boolean playPause();
	
	public abstract boolean previousTrack();
	
	public abstract boolean resume();
	
	public abstract boolean rewind();
	
	public abstract boolean stop();
	
	//Playlist methods
	
	public abstract IITLibraryPlaylist getLibraryPlaylist();
	
	public abstract IITTrackCollection getLibraryPlaylistTracks();
	
	public abstract IITTrackCollection getPlaylistTracks(IITPlaylist playlist);
	
	/**
	 * iTunesController resolves this index against the library playlist's track collection and
	 * returns null on any failure.
	 */
	public abstract IITTrack getTrackItem(int index);
	
	public abstract boolean removeTrackItem(IITTrack track);
	
	public abstract IITSource getLibrarySource();
	
	public abstract IITTrack getCurrentTrack();
	
	public abstract boolean gotoMusicStoreHomePage();
	
	public abstract boolean syncIPod();	
	
	public abstract boolean quit();	
}
