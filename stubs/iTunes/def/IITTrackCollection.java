// Stand-in for iTunes' IITTrackCollection (see IiTunes): indexes count from 1, as in COM.
package iTunes.def;

import java.util.ArrayList;
import java.util.List;

public class IITTrackCollection {

	private final List<IITTrack> items;

	IITTrackCollection(List<IITTrack> items) {
		this.items = new ArrayList<IITTrack>(items);
	}

	public int count() {
		return items.size();
	}

	public IITTrack item(int index) {
		return items.get(index - 1);
	}

	public IITTrack itemByPlayOrder(int index) {
		return items.get(index - 1);
	}
}
