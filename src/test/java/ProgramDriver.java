import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program as its users do (GoToMyITunes.main, in the working directory that the build
 * prepares) and works its windows: finds them and their components, clicks buttons.
 */
public class ProgramDriver {

	public static final long TIMEOUT = 60000;

	/**
	 * A fresh iTunes home for the stand-in, and no preferences of the user's yet. Its folder has a
	 * long name, as real library paths have: over 57 bytes, whose Base64 is longer than a line.
	 */
	public static File freshITunesHome() throws Exception {
		File home = new File(Files.createTempDirectory("music-libraries-of-the-switcher").toFile(), "iTunes");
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
		for (Window w : Window.getWindows()) {
			if (w instanceof GoToMyITunes) {
				return (GoToMyITunes) w;
			}
		}
		throw new AssertionError("no window");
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

	/** Makes a library as iTunes keeps one: an .itl with its XML beside it, in the folder. */
	public static File makeLibrary(File folder) throws Exception {
		folder.mkdirs();
		File itl = new File(folder, "iTunes Library.itl");
		Files.write(itl.toPath(), "itl".getBytes());
		Files.write(new File(folder, "iTunes Music Library.xml").toPath(), ("<?xml version=\"1.0\"?><plist version=\"1.0\"><dict>"
				+ "<key>Tracks</key><dict></dict><key>Playlists</key><array></array></dict></plist>").getBytes());
		return itl.getCanonicalFile();
	}

	/** The .itl of the library that the iTunes stand-in has open, or null. */
	public static File iTunesLibrary() {
		String xml = GoToMyITunes.controllerForiTunes == null ? null : GoToMyITunes.controllerForiTunes.getLibraryXMLPath();
		return xml == null ? null : new File(new File(xml).getParentFile(), "iTunes Library.itl");
	}

	/** Waits until iTunes has the library open and the window's status names it. */
	public static void waitForSwitch(GoToMyITunes window, File itl) throws Exception {
		waitFor(() -> itl.equals(iTunesLibrary()) && window.getTitle().endsWith(itl.getParentFile().getName()));
	}

	/** The question dialog showing now (an option pane), once it is up. */
	public static JDialog question() throws Exception {
		return waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !components((JDialog) w, JOptionPane.class).isEmpty()) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** Answers the question showing now: types the text (if any), then clicks the button. */
	public static void answer(String text, String button) throws Exception {
		JDialog dialog = question();
		if (text != null) {
			SwingUtilities.invokeAndWait(() -> components(dialog, JTextField.class).get(0).setText(text));
		}
		click(dialog, button);
		waitFor(() -> !dialog.isShowing());
	}

	/** Picks the entry of the list (or drop-down) in the question showing now, then clicks OK. */
	public static void pick(String entry) throws Exception {
		JDialog dialog = question();
		SwingUtilities.invokeAndWait(() -> {
			for (JList list : components(dialog, JList.class)) {
				list.setSelectedValue(entry, true);
			}
			for (JComboBox box : components(dialog, JComboBox.class)) {
				box.setSelectedItem(entry);
			}
		});
		click(dialog, "OK");
	}

	/** The menu bar's item with the text. */
	public static JMenuItem menuItem(JFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
					return menu.getItem(i);
				}
			}
		}
		return null;
	}
}
