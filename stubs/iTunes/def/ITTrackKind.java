// Stand-in for iTunes' ITTrackKind (see IiTunes).
package iTunes.def;

public enum ITTrackKind {
	ITTrackKindFile, ITTrackKindURL
}
