/*
 * Creates a library named Rock through New Library and checks that the program switches to it,
 * writes its XML and lists it under its folder name.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class NewLibraryTest {

	@Test
	public void newLibraryIsMadeAndListed() throws Exception {
		File home = ProgramDriver.freshITunesHome();
		GoToMyITunes window = ProgramDriver.start();

		ProgramDriver.click(window, "New Library");
		ProgramDriver.answer("Rock", "OK");

		// The folder name is the typed name plus " iTunes Music Library", inside the home folder.
		File rock = new File(home, "Rock iTunes Music Library/iTunes Library.itl").getCanonicalFile();
		ProgramDriver.waitForSwitch(window, rock);
		assertTrue(new File(rock.getParentFile(), "iTunes Music Library.xml").exists());
		assertTrue(Arrays.asList(GoToMyITunes.LibraryPanel.getItlNames()).contains(rock.getPath()));
		assertTrue(Arrays.asList(GoToMyITunes.LibraryPanel.getItlDescriptions()).contains("Rock iTunes Music Library"));
	}
}
