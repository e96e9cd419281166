/*
 * Starting the program with -librarydecode and a library path encoded by Tools.b64Encode switches
 * to that library while the window stays hidden.
 */
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

public class CommandLineTest {

	@Test
	public void theShortcutsArgumentSwitchesWithNoWindow() throws Exception {
		File home = ProgramDriver.freshITunesHome();
		File jazz = ProgramDriver.makeLibrary(new File(home, "Jazz"));

		GoToMyITunes window = ProgramDriver.start("-librarydecode", Tools.b64Encode(jazz.getPath()));

		ProgramDriver.waitForSwitch(window, jazz);
		assertFalse(window.isVisible());
	}
}
