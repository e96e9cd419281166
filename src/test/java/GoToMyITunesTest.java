/*
 * Checks that a fresh iTunes home lists its library second in the combo box, and that dragging the
 * window moves it by the pointer's travel.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GoToMyITunesTest {

	@Test
	public void startsWithTheITunesLibraryInTheList() throws Exception {
		File home = ProgramDriver.freshITunesHome();

		GoToMyITunes window = ProgramDriver.start();

		File itl = new File(home, "iTunes Library.itl").getCanonicalFile();
		JComboBox list = ProgramDriver.components(window.getContentPane(), JComboBox.class).get(0);
		// Filling the list takes time, so the test waits for two items.
		ProgramDriver.waitFor(() -> list.getItemCount() == 2);
		assertEquals(home.getName() + " - " + itl.getPath(), list.getItemAt(1));
		assertEquals(itl.getPath(), GoToMyITunes.LibraryPanel.getItlNames()[0]);

		// dragged by the pointer, the window keeps the pointer where it took hold of it
		Point start = window.getLocation();

		// Runs the drag listeners on the event thread and waits, so the location is read
		// afterwards.
		SwingUtilities.invokeAndWait(() -> {
			for (MouseMotionListener listener : window.getMouseMotionListeners()) {
				listener.mouseDragged(new MouseEvent(window, MouseEvent.MOUSE_DRAGGED, 0, 0, 10, 10, 0, false));
				listener.mouseDragged(new MouseEvent(window, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 25, 0, false));
			}
		});

		// The pointer moves from (10,10) to (30,25), so the window moves by (20,15).
		assertEquals(new Point(start.x + 20, start.y + 15), window.getLocation());
	}
}
