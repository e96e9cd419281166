// Stand-in for iTunes' IITPlaylist (see IiTunes): a playlist of the library that iTunes has open.
package iTunes.def;

import java.util.List;

public class IITPlaylist {

	private final String name;
	final List<IITTrack> items;

	IITPlaylist(String name, List<IITTrack> items) {
		this.name = name;
		this.items = items;
	}

	public String name() {
		return name;
	}

	public IITTrackCollection tracks() {
		return new IITTrackCollection(items);
	}
}
