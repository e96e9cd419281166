/*
 * Writes a preferences file before the program starts and checks that the list, descriptions and
 * window position are read back from it. It then removes a library, moves the window and exits,
 * and checks what the program saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PreferencesTest {

	@Test
	public void theListAndTheWindowPositionComeBackAndAreSavedOnExit() throws Exception {
		File music = ProgramDriver.freshITunesHome().getParentFile().getCanonicalFile();
		String soul = ProgramDriver.makeLibrary(new File(music, "Soul")).getPath();
		String funk = ProgramDriver.makeLibrary(new File(music, "Funk")).getPath();
		File file = new File("config", GoToMyITunes.userName + "_preferences.cfg");
		Properties saved = new Properties();
		// Paths and descriptions are two comma-separated lists matched by position.
		saved.setProperty("libraryITLsUsed", soul + "," + funk);
		saved.setProperty("libraryITLsDescriptionsUsed", "Soul Classics,Funk");
		saved.setProperty("window_x", "40");
		saved.setProperty("window_y", "30");
		saved.setProperty("defaultLibraryITLPath", soul);
		saved.store(new FileOutputStream(file), null);

		GoToMyITunes window = ProgramDriver.start();
		JComboBox list = ProgramDriver.components(window.getContentPane(), JComboBox.class).get(0);
		DefaultComboBoxModel model = (DefaultComboBoxModel) list.getModel();
		// Three names are the two saved and the home library; the model holds one entry more than
		// there are names, so the saved libraries take indexes 1 and 2.
		ProgramDriver.waitFor(() -> GoToMyITunes.LibraryPanel.getItlNames().length == 3 && model.getSize() == 4);
		assertEquals(1, model.getIndexOf("Soul Classics - " + soul));
		assertEquals(2, model.getIndexOf("Funk - " + funk));
		assertEquals(40, window.getX());
		assertEquals(30, window.getY());

		ProgramDriver.click(window, "Default");
		JOptionPane question = ProgramDriver.components(ProgramDriver.question(), JOptionPane.class).get(0);
		// The question names the default library by its folder, Soul, not by its saved
		// description.
		assertTrue(question.getMessage().toString().contains("default library:<br><b>Soul</b>?"));
		ProgramDriver.answer(null, "No");

		SwingUtilities.invokeAndWait(() -> list.setSelectedItem("Funk - " + funk));
		ProgramDriver.click(window, "Remove");
		ProgramDriver.answer(null, "Yes");
		ProgramDriver.waitFor(() -> model.getIndexOf("Funk - " + funk) == -1);
		SwingUtilities.invokeAndWait(() -> window.setLocation(70, 60));
		SwingUtilities.invokeLater(ProgramDriver.menuItem(window, "Exit")::doClick);
		// This exit choice saves the preferences and leaves the process, and so the test, running.
		ProgramDriver.answer(null, "Exit but leave Library Switcher for iTunes running");

		Properties stored = new Properties();
		stored.load(new FileInputStream(file));
		// Funk is gone and the home library follows Soul, described by its folder name.
		assertEquals(soul + "," + new File(music, "iTunes/iTunes Library.itl").getPath(), stored.getProperty("libraryITLsUsed"));
		assertEquals("Soul Classics,iTunes", stored.getProperty("libraryITLsDescriptionsUsed"));
		assertEquals("70", stored.getProperty("window_x"));
		assertEquals("60", stored.getProperty("window_y"));
	}
}
