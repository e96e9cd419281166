// Stand-in for iTunes' IITSource (see IiTunes): the library source and its playlists.
package iTunes.def;

import java.util.List;

public class IITSource {

	private final List<IITPlaylist> playlists;

	IITSource(List<IITPlaylist> playlists) {
		this.playlists = playlists;
	}

	public IITPlaylistCollection playlists() {
		return new IITPlaylistCollection(playlists);
	}
}
