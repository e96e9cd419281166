// Stand-in for iTunes' IITTrack (see IiTunes): a track of the library that iTunes has open.
package iTunes.def;

public class IITTrack {

	IiTunes app = null;
	int trackID = 0;
	String name = null;
	String artist = null;
	String album = null;
	String genre = null;
	String kindAsString = null;
	int size = 0;
	String time = null;

	/**
	 * Non-file tracks all report URL here; iTunes reports each track's actual kind.
	 */
	public ITTrackKind kind() {
		return ITTrackKind.ITTrackKindURL;
	}

	public <T> T queryInterface(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	public void play() {
		app.playing(this);
	}

	public void delete() {
		app.remove(this);
	}

	public int trackID() {
		return trackID;
	}

	public String name() {
		return name;
	}

	public String artist() {
		return artist;
	}

	public String album() {
		return album;
	}

	public String genre() {
		return genre;
	}

	public String kindAsString() {
		return kindAsString;
	}

	public int size() {
		return size;
	}

	public String time() {
		return time;
	}
}
