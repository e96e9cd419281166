/*
 * Sends mail through an in-process fake SMTP server: plain info text, a table as HTML, and a
 * message with an attached file. Each check reads the raw message that the fake server recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * E-mail goes through the SMTP server that config/mail.cfg names.
 */
public class EmailerTest {

	/**
	 * Shared by all tests in the class, so its messages list grows across tests.
	 */
	private static FakeSmtpServer smtp = null;

	@BeforeClass
	public static void pointMailAtATestServer() throws Exception {
		smtp = new FakeSmtpServer();
		try (FileWriter cfg = new FileWriter(new File("config", "mail.cfg"))) {
			// Points mail at the fake server's loopback port and sets the sender that the first
			// test expects in the From header.
			cfg.write("mail.smtp.host=127.0.0.1\nmail.smtp.port=" + smtp.port() + "\nmail.from=switcher@localhost\n");
		}
		// Comes after the file is written, so the settings loaded are the fake server's.
		Emailer.refreshConfig();
	}

	@Test
	public void theProgramsInfoReachesTheRecipient() throws Exception {
		assertTrue(GoToMyITunes.emailInfo("user@localhost", "Libraries used", "Jazz and Soul", null));

		String message = smtp.messages.get(0);
		assertTrue(message.contains("RCPT TO:<user@localhost>"));
		assertTrue(message.contains("Subject: Libraries used"));
		assertTrue(message.contains("From: switcher@localhost"));
		assertTrue(message.contains("Content-Type: text/plain"));
		assertTrue(message.contains("Jazz and Soul"));
	}

	@Test
	public void aTableIsMailedAsHtml() throws Exception {
		ProgramDriver.freshITunesHome();
		GoToMyITunes window = ProgramDriver.start();
		javax.swing.table.DefaultTableModel model = new javax.swing.table.DefaultTableModel(new Object[] { "Library" }, 0);
		model.addRow(new Object[] { "Jazz" });
		// Counting messages first lets the test read its own message, whatever earlier tests sent.
		int before = smtp.messages.size();

		assertTrue(new JPrintableTable(window, model).email("user@localhost", "Libraries"));

		String message = smtp.messages.get(before);
		assertTrue(message.contains("RCPT TO:<user@localhost>"));
		assertTrue(message.contains("Subject: Libraries"));
		assertTrue(message.contains("Content-Type: text/html"));
		assertTrue(message.contains("<td>Jazz</td>"));
	}

	@Test
	public void anAttachmentTravelsWithTheBody() throws Exception {
		File attachment = File.createTempFile("libraries", ".txt");
		Files.write(attachment.toPath(), "Jazz\nSoul\n".getBytes());
		int before = smtp.messages.size();

		assertTrue(Emailer.sendEmailWithAttachment("switcher@localhost", "user@localhost", "List", "The list is attached.", attachment.getPath(), null));

		assertEquals(before + 1, smtp.messages.size());
		String message = smtp.messages.get(before);
		assertTrue(message.contains("The list is attached."));
		assertTrue(message.contains("filename=" + attachment.getName()));
		// The fake server joins received lines with '\n', so the attached text shows up with its
		// own line breaks.
		assertTrue(message.contains("Jazz\nSoul"));
	}
}
