// Stand-in for iTunes' IITFileOrCDTrack (see IiTunes): a track kept as a file.
package iTunes.def;

public class IITFileOrCDTrack extends IITTrack {

	private final String location;
	private final long seasonNumber;

	IITFileOrCDTrack(String location, long seasonNumber) {
		this.location = location;
		this.seasonNumber = seasonNumber;
	}

	@Override
	public ITTrackKind kind() {
		return ITTrackKind.ITTrackKindFile;
	}

	public String location() {
		return location;
	}

	public int seasonNumber() {
		return (int) seasonNumber;
	}
}
