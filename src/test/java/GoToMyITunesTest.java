import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.Test;

public class GoToMyITunesTest {

	@Test
	public void startsWithTheITunesLibraryInTheList() throws Exception {
		File home = ProgramDriver.freshITunesHome();

		GoToMyITunes window = ProgramDriver.start();

		File itl = new File(home, "iTunes Library.itl").getCanonicalFile();
		JComboBox list = ProgramDriver.components(window.getContentPane(), JComboBox.class).get(0);
		ProgramDriver.waitFor(() -> list.getItemCount() == 2);
		assertEquals(home.getName() + " - " + itl.getPath(), list.getItemAt(1));
		assertEquals(itl.getPath(), GoToMyITunes.LibraryPanel.getItlNames()[0]);
	}
}
