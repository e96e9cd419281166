/*
 * Switches three ways in turn, waiting after each for the open library and the window title: to
 * Jazz picked in the list, back to the library open at start through Default, and to Jazz again by
 * dropping its file on the window.
 */
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwitchTest {

	@Test
	public void switchesToTheSelectedTheDefaultAndADroppedLibrary() throws Exception {
		File home = ProgramDriver.freshITunesHome();
		File jazz = ProgramDriver.makeLibrary(new File(home, "Jazz"));
		GoToMyITunes window = ProgramDriver.start();
		File original = ProgramDriver.waitFor(ProgramDriver::iTunesLibrary);
		JComboBox list = ProgramDriver.components(window.getContentPane(), JComboBox.class).get(0);
		String entry = "Jazz - " + jazz.getPath();
		ProgramDriver.waitFor(() -> ((DefaultComboBoxModel) list.getModel()).getIndexOf(entry) > 0);

		SwingUtilities.invokeAndWait(() -> list.setSelectedItem(entry));
		ProgramDriver.click(window, "Let's Switch");
		ProgramDriver.answer(null, "Yes");
		ProgramDriver.waitForSwitch(window, jazz);

		ProgramDriver.click(window, "Default");
		ProgramDriver.answer(null, "Yes");
		ProgramDriver.waitForSwitch(window, original);

		// Queued, since the drop asks a question that answer then closes.
		SwingUtilities.invokeLater(() -> window.acceptDroppedFiles(new File[] { jazz }));
		ProgramDriver.answer(null, "Yes");
		ProgramDriver.waitForSwitch(window, jazz);
	}
}
