import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * UnZIP of an archive: its folders are made and its files written, into the folder chosen or the
 * original location, never above it; an archive that can't be read is reported.
 */
public class ArchiveTest {

	private static File zip(File folder, String... namesAndTexts) throws Exception {
		File zip = new File(folder, "songs.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndTexts[i]));
				out.write(namesAndTexts[i + 1].getBytes());
			}
		}
		return zip;
	}

	@Test
	public void anArchiveIsUnzippedWithItsFoldersAndNoEntryLandsAboveIt() throws Exception {
		ProgramDriver.freshITunesHome();
		GoToMyITunes window = ProgramDriver.start();
		File folder = Files.createTempDirectory("unzip").toFile();
		File into = new File(folder, "out");

		window.new UnZipThread(zip(folder, "Jazz/", "", "Jazz/Live/so what.mp3", "so what").getPath(), into.getPath(), false).run();
		assertArrayEquals("so what".getBytes(), Files.readAllBytes(new File(into, "Jazz/Live/so what.mp3").toPath()));

		// the original location of a relative entry is the working directory
		File escaped = new File("..", "escaped.mp3");
		window.new UnZipThread(zip(folder, "unzipped.mp3", "here", "../escaped.mp3", "above").getPath(), null, false).run();
		assertTrue(new File("unzipped.mp3").delete());
		assertFalse(escaped.exists());

		Thread missing = new Thread(window.new UnZipThread(new File(folder, "none.zip").getPath(), into.getPath(), false));
		missing.start();
		JDialog error = ProgramDriver.question();
		assertEquals("UnZIP Error", error.getTitle());
		ProgramDriver.click(error, "OK");
		missing.join(ProgramDriver.TIMEOUT);
	}
}
