// Stand-in for the iTunes COM class factory (see IiTunes): one iTunes application per JVM,
// launched by the first call and again after it has quit.
package iTunes.def;

public abstract class ClassFactory {

	private static IiTunes app = null;

	public static synchronized IiTunes createiTunesApp() {
		if (app == null || !app.isRunning()) {
			app = new IiTunes();
		}
		return app;
	}

	static synchronized void ended(IiTunes quit) {
		if (app == quit) {
			app = null;
		}
	}
}
