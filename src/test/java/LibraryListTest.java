/*
 * Runs one program against a library directory that all the tests share, in name order, so each
 * test starts from what the earlier ones left. Test a adds Blues by a scan, b switches to Soul and
 * renames Funk to Funk Classics, c and d take Blues and Disco away, e makes a shortcut for Funk
 * Classics and f removes Soul, the library b switched to. Run alone or reordered, the later tests
 * fail.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The library list of one running program: scan, rename, remove, delete, shortcut, and Edit >
 * Remove a library.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LibraryListTest {

	private static File music = null;
	private static GoToMyITunes window = null;
	private static JComboBox list = null;

	@BeforeClass
	public static void start() throws Exception {
		// Canonical, so that path() gives the same strings as the canonical paths that makeLibrary
		// returns.
		music = ProgramDriver.freshITunesHome().getParentFile().getCanonicalFile();
		for (String name : new String[] { "Soul", "Funk", "Disco" }) {
			ProgramDriver.makeLibrary(new File(music, name));
		}
		window = ProgramDriver.start();
		list = ProgramDriver.components(window.getContentPane(), JComboBox.class).get(0);
		// Startup is done once four names are listed, the three made above and one more, and the
		// Scan button carries the text Scan again.
		ProgramDriver.waitFor(() -> names().size() == 4 && "Scan".equals(ProgramDriver.button(window, "Scan").getText()));
	}

	private static List<String> names() {
		return Arrays.asList(GoToMyITunes.LibraryPanel.getItlNames());
	}

	private static String path(String name) {
		return new File(music, name + "/iTunes Library.itl").getPath();
	}

	/**
	 * Entries read description, dash, path. A non-editable combo box ignores an item it does not
	 * hold, so the assert fails when no such entry exists.
	 */
	private static void select(String description, String name) throws Exception {
		String entry = description + " - " + path(name);
		SwingUtilities.invokeAndWait(() -> list.setSelectedItem(entry));
		assertEquals(entry, list.getSelectedItem());
	}

	@Test
	public void a_scanFindsALibraryMadeInTheLibraryDirectory() throws Exception {
		ProgramDriver.makeLibrary(new File(music, "Blues"));
		// Both links lead back to the library directory, so a scan that follows them meets the
		// same folders again; the wait below still needs the scan to end.
		Files.createSymbolicLink(new File(music, "Back").toPath(), music.toPath());
		Files.createSymbolicLink(new File(music, "Back again").toPath(), music.toPath());

		ProgramDriver.click(window, "Scan");
		ProgramDriver.answer(null, "Scan iTunes Library Directory");

		ProgramDriver.waitFor(() -> names().contains(path("Blues")) && ProgramDriver.button(window, "Scan") != null);
		assertTrue(Arrays.asList(GoToMyITunes.LibraryPanel.getItlDescriptions()).contains("Blues"));
	}

	@Test
	public void b_renameChangesTheDescriptionOnly() throws Exception {
		select("Soul", "Soul");
		ProgramDriver.click(window, "Let's Switch");
		ProgramDriver.answer(null, "Yes");
		ProgramDriver.waitForSwitch(window, new File(path("Soul")));
		JMenuItem rename = ProgramDriver.menuItem(window, "Rename library...");
		ProgramDriver.waitFor(rename::isEnabled);

		select("Funk", "Funk");
		// doClick is queued rather than run with invokeAndWait, because the rename opens a modal
		// question that answer must close from this thread.
		SwingUtilities.invokeLater(rename::doClick);
		ProgramDriver.answer("Funk Classics", "OK");

		ProgramDriver.waitFor(() -> ((DefaultComboBoxModel) list.getModel()).getIndexOf("Funk Classics - " + path("Funk")) > 0);
		// Descriptions sit at the same index as their paths, so the path of Funk keeps its place
		// while only its description changes.
		assertEquals("Funk Classics", GoToMyITunes.LibraryPanel.getItlDescriptions()[names().indexOf(path("Funk"))]);
	}

	@Test
	public void c_removeTakesTheLibraryOffTheListAndKeepsItsFiles() throws Exception {
		select("Blues", "Blues");
		ProgramDriver.click(window, "Remove");
		ProgramDriver.answer(null, "Yes");

		ProgramDriver.waitFor(() -> !names().contains(path("Blues")));
		assertTrue(new File(path("Blues")).exists());
	}

	@Test
	public void d_deleteRemovesTheFilesAndTheFolder() throws Exception {
		select("Disco", "Disco");
		ProgramDriver.click(window, "Delete");
		ProgramDriver.answer(null, "Yes");

		ProgramDriver.waitFor(() -> !names().contains(path("Disco")));
		assertFalse(new File(music, "Disco").exists());
	}

	@Test
	public void e_shortcutSwitchesToTheLibraryThroughItsArguments() throws Exception {
		select("Funk Classics", "Funk");
		ProgramDriver.click(window, "Shortcut");
		ProgramDriver.answer(null, "Yes");
		ProgramDriver.answer(null, "OK");

		File link = new File("c:\\Documents and Settings\\" + GoToMyITunes.userName + "\\Desktop\\Switch to Funk Classics.lnk");
		Properties lnk = new Properties();
		lnk.load(Files.newInputStream(link.toPath()));
		String[] arguments = lnk.getProperty("Arguments").split(" ");
		assertEquals("-librarydecode", arguments[0]);
		// The temp folder name makes this path longer than 57 bytes, so its Base64 runs past 76
		// characters; the decode matches only when the whole encoding sits in this one argument.
		assertEquals(path("Funk"), Tools.b64Decode(arguments[1]));
	}

	@Test
	public void f_removeALibraryOffersTheLibrariesSwitchedTo() throws Exception {
		JMenuItem remove = ProgramDriver.menuItem(window, "Remove a library...");
		assertTrue(remove.isEnabled());

		SwingUtilities.invokeLater(remove::doClick);
		ProgramDriver.pick("Soul");

		ProgramDriver.waitFor(() -> !names().contains(path("Soul")));
		ProgramDriver.answer(null, "OK");
		assertTrue(ProgramDriver.components(window.getContentPane(), JLabel.class).stream().anyMatch(l -> path("Soul").equals(l.getText())));
	}
}
