import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program as its users do (GoToMyITunes.main, in the working directory that the build
 * prepares) and works its windows: finds them and their components, clicks buttons.
 */
public class ProgramDriver {

	public static final long TIMEOUT = 60000;

	/** A fresh iTunes home for the stand-in, and no preferences of the user's yet. */
	public static File freshITunesHome() throws Exception {
		File home = Files.createTempDirectory("itunes").toFile();
		System.setProperty("itunes.home", home.getPath());
		new File("config", GoToMyITunes.userName + "_preferences.cfg").delete();
		return home;
	}

	/** Runs main with the arguments; with none, clicks OK on the splash. Returns the window. */
	public static GoToMyITunes start(final String... args) throws Exception {
		Thread main = new Thread(() -> GoToMyITunes.main(args), "main");
		main.start();
		if (args.length == 0) {
			click(waitFor(() -> window(SplashDialog.class)), "OK");
		}
		main.join(TIMEOUT);
		return waitFor(() -> window(GoToMyITunes.class));
	}

	public static <T> T waitFor(Supplier<T> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			T value = condition.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("timed out");
	}

	/** The showing window of the type, or null. */
	public static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	public static <T extends Component> List<T> components(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(components((Container) c, type));
			}
		}
		return found;
	}

	/** The button (or menu item) with the text, or null. */
	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : components(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** Clicks the button with the text, on the event thread, without waiting for its work. */
	public static void click(Container root, String text) throws Exception {
		AbstractButton b = waitFor(() -> button(root, text));
		SwingUtilities.invokeLater(b::doClick);
	}
}
