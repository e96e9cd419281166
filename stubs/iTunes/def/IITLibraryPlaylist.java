// Stand-in for iTunes' IITLibraryPlaylist (see IiTunes): the playlist of every track.
package iTunes.def;

import java.util.List;

public class IITLibraryPlaylist extends IITPlaylist {

	IITLibraryPlaylist(String name, List<IITTrack> items) {
		super(name, items);
	}
}
