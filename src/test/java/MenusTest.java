/*
 * Works the View and Help menus of one running program, clicking each item on the event thread,
 * and checks mini mode, clearing the log files and a refused activation. The three tests share one
 * window, and the mini mode test returns it to full size.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The View and Help menus of one running program: mini mode, Remove All Logs, and activation.
 */
public class MenusTest {

	private static GoToMyITunes window = null;

	@BeforeClass
	public static void start() throws Exception {
		ProgramDriver.freshITunesHome();
		window = ProgramDriver.start();
	}

	/**
	 * Queued with invokeLater because an item may open a modal dialog, which would hold this
	 * thread until it closed.
	 */
	private static void choose(String item) throws Exception {
		SwingUtilities.invokeLater(ProgramDriver.menuItem(window, item)::doClick);
	}

	@Test
	public void miniModeShrinksTheWindowAndBack() throws Exception {
		choose("Enter Mini mode...");
		ProgramDriver.waitFor(() -> window.getSize().equals(new Dimension(250, 120)));
		assertNotNull(ProgramDriver.button(window, "Switch"));
		// In mini mode the fourth menu of the bar is hidden.
		assertFalse(window.getJMenuBar().getMenu(3).isVisible());

		choose("Exit mini mode...");
		ProgramDriver.waitFor(() -> window.getSize().equals(new Dimension(620, 300)));
		assertNotNull(ProgramDriver.button(window, "Let's Switch"));
		// The item's text comes back with a lower-case m, and menuItem matches text exactly, so
		// the entry item is looked up by its new text.
		assertEquals("Enter mini mode...", ProgramDriver.menuItem(window, "Enter mini mode...").getText());
	}

	@Test
	public void removeAllLogsDeletesTheLogFiles() throws Exception {
		File logs = new File("logs");
		assertTrue(logs.listFiles((dir, name) -> name.endsWith(".log")).length > 0);

		choose("Remove All Logs...");
		ProgramDriver.answer(null, "Yes");

		// answer returns only after the confirmation closes, and the logs are gone by then, before
		// the closing message is acknowledged.
		assertEquals(0, logs.listFiles((dir, name) -> name.endsWith(".log")).length);
		ProgramDriver.answer(null, "OK");
	}

	@Test
	public void activationRefusesEveryKey() throws Exception {
		choose("Activate...");
		// The activation dialog is taken once it shows, has an Activate button and owns no
		// windows, so no message box is open over it.
		TrialDialog activation = ProgramDriver.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof TrialDialog && w.isShowing() && ((TrialDialog) w).getOwnedWindows().length == 0
						&& ProgramDriver.button(((TrialDialog) w).getContentPane(), "Activate") != null) {
					return (TrialDialog) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			ProgramDriver.components(activation.getContentPane(), JTextField.class).get(0).setText("someone");
			ProgramDriver.components(activation.getContentPane(), JPasswordField.class).get(0).setText("ABCD-1234-EFGH-5678");
		});
		ProgramDriver.click(activation.getContentPane(), "Activate");
		ProgramDriver.answer(null, "OK");

		assertFalse(TrialDialog.isActivated());
		assertNotNull(ProgramDriver.menuItem(window, "Buy Library Switcher for iTunes..."));
		choose("About Library Switcher for iTunes...");
		AboutDialog about = ProgramDriver.waitFor(() -> ProgramDriver.window(AboutDialog.class));
		assertTrue(ProgramDriver.components(about.getContentPane(), JLabel.class).stream()
				.anyMatch(label -> "<html><b>Unregistered</b></html>".equals(label.getText())));
	}
}
