// Stand-in for iTunes' IITPlaylistCollection (see IiTunes): indexes count from 1, as in COM.
package iTunes.def;

import java.util.ArrayList;
import java.util.List;

public class IITPlaylistCollection {

	private final List<IITPlaylist> items;

	IITPlaylistCollection(List<IITPlaylist> items) {
		this.items = new ArrayList<IITPlaylist>(items);
	}

	public int count() {
		return items.size();
	}

	public IITPlaylist item(int index) {
		return items.get(index - 1);
	}
}
