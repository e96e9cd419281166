/*
 * Calls Tools directly: running a command file, capturing a command's standard output, sending a
 * key, clearing an XML node, reading a file's bytes and saving a scaled image.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Tools' own rules: a command run from its file, a command's output, keys sent, and files that
 * are read, cleared or saved.
 */
public class ToolsTest {

	@Test
	public void commandsRunAndTheirOutputIsKeptWhole() throws Exception {
		File made = new File(Files.createTempDirectory("command").toFile(), "made");
		File command = File.createTempFile("command", ".cmd");
		// The command file holds one line that creates the file made.
		Files.write(command.toPath(), ("touch " + made.getPath()).getBytes());

		assertTrue(Tools.executeCommand(command.getPath()));
		// The created file is waited for, since it can appear after executeCommand has returned.
		ProgramDriver.waitFor(made::exists);
		// The captured output keeps its trailing newline.
		assertEquals("one\n", Tools.executeCommandStrGetStdOut("echo one", true));
		assertTrue(Tools.sendShiftVK(1, 10));
	}

	@Test
	public void filesAreReadClearedAndSaved() throws Exception {
		File xml = File.createTempFile("settings", ".xml");
		Files.write(xml.toPath(), "<settings><accounts><account>a</account></accounts><name>n</name></settings>".getBytes());

		assertTrue(Tools.xmlClearNode(xml, "accounts"));
		String cleared = new String(Files.readAllBytes(xml.toPath()));
		assertFalse(cleared.contains("<account>"));
		// The children of accounts go while its sibling name stays.
		assertTrue(cleared.contains("<name>n</name>"));
		assertArrayEquals(Files.readAllBytes(xml.toPath()), Tools.getFileBytes(xml.getPath()));

		File png = File.createTempFile("icon", ".png");
		assertTrue(Tools.saveImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), 4, 4, png.getPath()));
		// The 8 by 8 image is saved at 4 by 4.
		assertEquals(4, ImageIO.read(png).getWidth());
	}
}
