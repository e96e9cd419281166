// Stand-in for iTunes, the Windows host program that the code reaches through its COM type
// library (iTunes.def.IiTunes). Not iTunes: one application per JVM, shown as a small "iTunes"
// window and listed as an "iTunes.exe" process while it runs, that opens one library at a time:
// an .itl file with its "iTunes Music Library.xml" beside it. The current library is kept in
// "iTunes Prefs.properties" in the folder named by the system property itunes.home (default
// <user.home>/iTunes), where an empty default library is made when none is there. Launched while
// Shift is being pressed, it asks "Choose iTunes Library" and opens, or makes, the library typed.
// A path typed there that names no .itl names the library's folder; a relative one is taken from
// the folder above the last library's, as iTunes' own dialog starts there.
package iTunes.def;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class IiTunes {

	public static final String VERSION = "7.0.2.16";
	public static final String XML_NAME = "iTunes Music Library.xml";
	public static final String ITL_NAME = "iTunes Library.itl";
	public static final String CHOOSER_TITLE = "Choose iTunes Library";
	private static final String PREFS_NAME = "iTunes Prefs.properties";
	private static final String KEY_LIBRARY = "library";
	/** How long a launch listens for Shift, and how recent a press before it still counts. */
	private static final long STARTUP_MS = 1500;

	private static volatile long lastShiftPress = 0;

	static {
		try {
			Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
				if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_SHIFT) {
					lastShiftPress = System.currentTimeMillis();
				}
			}, AWTEvent.KEY_EVENT_MASK);
		} catch (Throwable headless) {
		}
	}

	private volatile boolean running = true;
	private volatile File library = null;
	private Library data = null;
	private Process process = null;
	private JFrame window = null;
	private IITTrack current = null;

	IiTunes() {
		long launched = System.currentTimeMillis();
		try {
			process = new ProcessBuilder("bash", "-c", "exec -a iTunes.exe cat").start();
		} catch (IOException e) {
		}
		try {
			SwingUtilities.invokeAndWait(() -> {
				window = new JFrame("iTunes");
				window.add(new JLabel(" iTunes " + VERSION + " "));
				window.pack();
				window.setVisible(true);
			});
		} catch (Throwable headless) {
		}
		long left = launched + STARTUP_MS - System.currentTimeMillis();
		if (left > 0 && window != null) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
			}
		}
		if (lastShiftPress >= launched - STARTUP_MS && window != null) {
			SwingUtilities.invokeLater(this::showChooser);
		} else {
			open(lastLibrary());
		}
	}

	/** The stand-in's own folder: the system property itunes.home, or <user.home>/iTunes. */
	public static File home() {
		return new File(System.getProperty("itunes.home", System.getProperty("user.home") + File.separator + "iTunes"));
	}

	private static Properties prefs() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(home(), PREFS_NAME))) {
			p.load(in);
		} catch (IOException none) {
		}
		return p;
	}

	/** The library opened last, or at first the default one in the home folder. */
	private static File lastLibrary() {
		return new File(prefs().getProperty(KEY_LIBRARY, new File(home(), ITL_NAME).getPath()));
	}

	private void showChooser() {
		JDialog dialog = new JDialog(window, CHOOSER_TITLE);
		JTextField field = new JTextField(40);
		dialog.add(new JLabel(" Library file:"), "North");
		dialog.add(field);
		field.addActionListener(e -> {
			dialog.dispose();
			open(chosen(field.getText().trim()));
		});
		dialog.pack();
		dialog.setVisible(true);
		dialog.toFront();
		field.requestFocus();
	}

	/**
	 * The .itl that a path typed in the chooser names: a path that names no .itl names the
	 * library's folder, and a relative one is taken from the folder above the last library's.
	 */
	static File chosen(String typed) {
		File itl = new File(typed);
		if (!itl.isAbsolute()) {
			itl = new File(lastLibrary().getAbsoluteFile().getParentFile().getParentFile(), typed);
		}
		return itl.getName().toLowerCase().endsWith(".itl") ? itl : new File(itl, ITL_NAME);
	}

	/** Opens the library at itl, making an empty one there first when there is none. */
	private synchronized void open(File itl) {
		itl = itl.getAbsoluteFile();
		try {
			File xml = new File(itl.getParentFile(), XML_NAME);
			if (!itl.exists() || !xml.exists()) {
				Library.writeEmpty(itl, xml);
			}
			data = Library.read(xml);
			for (IITTrack t : data.library.items) {
				t.app = this;
			}
			library = itl;
			Properties p = prefs();
			p.setProperty(KEY_LIBRARY, itl.getPath());
			try (FileOutputStream out = new FileOutputStream(new File(home(), PREFS_NAME))) {
				p.store(out, "iTunes stand-in");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void check() {
		if (!running) {
			throw new IllegalStateException("The RPC server is unavailable: iTunes has quit");
		}
	}

	private synchronized Library data() {
		check();
		if (data == null) {
			throw new IllegalStateException("iTunes has no library open");
		}
		return data;
	}

	boolean isRunning() {
		return running;
	}

	public synchronized void quit() {
		check();
		running = false;
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
			}
		}
		if (window != null) {
			SwingUtilities.invokeLater(() -> {
				for (java.awt.Window w : window.getOwnedWindows()) {
					w.dispose();
				}
				window.dispose();
			});
		}
		ClassFactory.ended(this);
	}

	/** The XML of the library open now; null while none is, as when iTunes asks which to open. */
	public String libraryXMLPath() {
		check();
		File itl = library;
		return itl == null ? null : new File(itl.getParentFile(), XML_NAME).getPath();
	}

	public String version() {
		check();
		return VERSION;
	}

	public IITBrowserWindow browserWindow() {
		check();
		return new IITBrowserWindow(window);
	}

	public String currentStreamURL() {
		check();
		return null;
	}

	public IITLibraryPlaylist libraryPlaylist() {
		return data().library;
	}

	public IITSource librarySource() {
		return new IITSource(data().playlists);
	}

	public IITPlaylist createPlaylist(String name) {
		IITPlaylist playlist = new IITPlaylist(name, new ArrayList<IITTrack>());
		data().playlists.add(playlist);
		return playlist;
	}

	public IITTrack currentTrack() {
		check();
		return current;
	}

	synchronized void playing(IITTrack track) {
		check();
		current = track;
	}

	synchronized void remove(IITTrack track) {
		for (IITPlaylist p : data().playlists) {
			p.items.remove(track);
		}
		if (current == track) {
			current = null;
		}
	}

	public void playFile(String file) {
		check();
		for (IITTrack t : data().library.items) {
			IITFileOrCDTrack f = t.queryInterface(IITFileOrCDTrack.class);
			if (f != null && f.location() != null && new File(f.location()).equals(new File(file))) {
				current = t;
			}
		}
	}

	public void play() {
		check();
	}

	public void pause() {
		check();
	}

	public void playPause() {
		check();
	}

	public void resume() {
		check();
	}

	public void stop() {
		check();
		current = null;
	}

	public void backTrack() {
		step(0);
	}

	public void previousTrack() {
		step(-1);
	}

	public void nextTrack() {
		step(1);
	}

	private synchronized void step(int by) {
		List<IITTrack> items = data().library.items;
		int at = items.indexOf(current);
		if (at >= 0 && at + by >= 0 && at + by < items.size()) {
			current = items.get(at + by);
		}
	}

	public void fastForward() {
		check();
	}

	public void rewind() {
		check();
	}

	public void openURL(String url) {
		check();
	}

	public void gotoMusicStoreHomePage() {
		check();
	}

	public void updateIPod() {
		check();
	}
}
