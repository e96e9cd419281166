package iTunes.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class JControllerTest {

	private JController controller = null;

	@After
	public void quitITunes() {
		if (controller != null) {
			controller.quit();
		}
	}

	@Test
	public void readsTheLibraryThatITunesOpens() throws Exception {
		File home = Files.createTempDirectory("itunes").toFile();
		System.setProperty("itunes.home", home.getPath());

		controller = new JController("itunes");

		assertEquals(new File(home, "iTunes Music Library.xml").getPath(), controller.getLibraryXMLPath());
		assertTrue(new File(home, "iTunes Library.itl").exists());
		assertEquals(IiTunes.VERSION, controller.getVersion());
		assertEquals(0, controller.getLibraryPlaylistTracks().count());
	}

	@Test
	public void callsFailOnceITunesHasQuit() throws Exception {
		System.setProperty("itunes.home", Files.createTempDirectory("itunes").toFile().getPath());
		controller = new JController("itunes");

		assertTrue(controller.quit());

		assertNull(controller.getLibraryXMLPath());
		assertFalse(controller.isiTunesInstalled());
		assertFalse(controller.quit());
		// A second quit has already answered false, so clearing the field keeps quitITunes from
		// quitting again.
		controller = null;
	}

	@Test(expected = InvalidControllerType.class)
	public void refusesAnotherPlayer() throws Exception {
		new JController("winamp");
	}
}
