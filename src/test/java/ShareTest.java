import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A file shared with the share server on this machine (its port from ftp.cfg) arrives whole in
 * the receive folder that the server makes (a blank line of ftp.cfg is passed over, and a port
 * already taken starts no second server), a file that is there already is replaced only when
 * the user says so, and a file that the server could not store is not reported as shared.
 */
public class ShareTest {

	@Test
	public void aSharedFileArrivesWholeAndReplacesOnlyWhenAllowed() throws Exception {
		ProgramDriver.freshITunesHome();
		GoToMyITunes window = ProgramDriver.start();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
			Files.write(new File("ftp.cfg").toPath(), ("\nport:" + port).getBytes());
		}
		File share = new File(Files.createTempDirectory("share").toFile(), "ftp_transfers");
		window.new FTPServerThread(window, share.getPath(), "127.0.0.1", 30000, false, false, false).start();
		ProgramDriver.waitFor(() -> FTPServer.ftpServer != null && FTPServer.ftpServer.isRunning());
		assertEquals(port, FTPServer.ftpServer.getPort());

		// a second server finds the port taken: it ends, and the running one stays the server
		FTPServer running = FTPServer.ftpServer;
		Thread second = window.new FTPServerThread(window, share.getPath(), "127.0.0.1", 30000, false, false, false);
		second.start();
		second.join(10000);
		assertFalse(second.isAlive());
		assertSame(running, FTPServer.ftpServer);
		File file = new File(Files.createTempDirectory("send").toFile(), "songs.zip");
		byte[] bytes = new byte[300000];
		new Random(7).nextBytes(bytes);
		Files.write(file.toPath(), bytes);

		assertTrue(FTPServer.transferFile(window, null, "127.0.0.1", file.getPath()));
		assertArrayEquals(bytes, Files.readAllBytes(new File(share, "songs.zip").toPath()));

		Files.write(file.toPath(), "newer".getBytes());
		AtomicBoolean sent = new AtomicBoolean(true);
		Thread again = new Thread(() -> sent.set(FTPServer.transferFile(window, null, "127.0.0.1", file.getPath())));
		again.start();
		ProgramDriver.answer(null, "No");
		again.join(ProgramDriver.TIMEOUT);

		assertFalse(sent.get());
		assertArrayEquals(bytes, Files.readAllBytes(new File(share, "songs.zip").toPath()));

		new File(share, "songs.zip").delete();
		share.delete();
		assertFalse(FTPServer.transferFile(window, null, "127.0.0.1", file.getPath()));
	}
}
