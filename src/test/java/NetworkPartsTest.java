/*
 * Tests three network parts apart from the window: an HTTP server on a free local port that serves
 * files from the working directory and keeps a member list, the Subnet matching of addresses
 * against a mask, and a JGroups client that joins a cluster of its own and gets back its own
 * messages.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jgroups.Message;
import org.junit.Test;

/**
 * The HTTP server, the subnet rules and the cluster client, each through its own calls.
 */
public class NetworkPartsTest {

	@Test
	public void httpServerServesItsFilesAndKeepsItsMembers() throws Exception {
		int port;
		// Binding port 0 and closing the socket yields a port that was free a moment ago.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		HTTPServer server = new HTTPServer(port, null);
		String host = "127.0.0.1:" + port;
		// The server is used only once a connection to its port succeeds.
		ProgramDriver.waitFor(() -> {
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});

		byte[] image = new URL("http://" + host + "/images/controller.png").openStream().readAllBytes();
		assertArrayEquals(Files.readAllBytes(new File("images/controller.png").toPath()), image);
		try {
			// HttpURLConnection throws FileNotFoundException for a 404 answer, so reaching the
			// catch means the path that climbs above the root was refused.
			new URL("http://" + host + "/../pom.xml").openStream();
			throw new AssertionError("a file outside the root was served");
		} catch (FileNotFoundException outside) {
		}

		new URL("http://" + host + "/addmember.html?ip=10.0.0.6").openStream().close();
		assertTrue(server.sendAddMember("10.0.0.7", host));
		// Members are listed in the order they were added, whether by a plain HTTP request or
		// through sendAddMember.
		assertArrayEquals(new String[] { "10.0.0.6", "10.0.0.7" }, server.getMembers());
		assertTrue(server.sendRemoveMember("10.0.0.6", host));
		assertArrayEquals(new String[] { "10.0.0.7" }, server.getMembers());
		int closed;
		try (ServerSocket free = new ServerSocket(0)) {
			closed = free.getLocalPort();
		}
		// Nothing listens on the released port, so the send fails and returns false.
		assertFalse(server.sendAddMember("10.0.0.8", "127.0.0.1:" + closed));
	}

	@Test
	public void subnetHoldsTheAddressesUnderItsMask() throws Exception {
		Subnet bits = new Subnet("192.168.1.77/24");
		assertTrue(bits.isInSubnet(InetAddress.getByName("192.168.1.200")));
		assertFalse(bits.isInSubnet(InetAddress.getByName("192.168.2.1")));
		assertEquals("192.168.1.0/255.255.255.0", bits.toString());
		assertTrue(new Subnet("10.1.0.0/255.255.0.0").isInSubnet(InetAddress.getByName("10.1.9.9")));
		// With no mask the subnet holds one address, so a neighbour is outside; a /0 mask holds
		// every address.
		assertFalse(new Subnet("10.1.2.3").isInSubnet(InetAddress.getByName("10.1.2.4")));
		assertTrue(new Subnet("0.0.0.0/0").isInSubnet(InetAddress.getByName("10.1.2.4")));
		try {
			new Subnet("10.1/16");
			throw new AssertionError("a short address was taken");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void clusterClientReceivesWhatItSends() throws Exception {
		System.setProperty("jgroups.bind_addr", "127.0.0.1");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			List<Object> received = new CopyOnWriteArrayList<Object>();
			// A name made unique by the clock keeps other members out of this cluster; the
			// subclass records each message's object before the usual handling.
			JGroupsClient client = new JGroupsClient("switcher-test-" + System.nanoTime()) {
				public void receive(Message msg) {
					received.add(msg.getObject());
					super.receive(msg);
				}
			};
			assertTrue(client.start());
			ProgramDriver.waitFor(() -> printed.toString().contains("** view:"));

			ProgramDriver.waitFor(() -> client.send("hello members"));

			ProgramDriver.waitFor(() -> printed.toString().contains(": hello members"));
			File file = File.createTempFile("libraries", ".txt");
			Files.write(file.toPath(), "Jazz\nSoul\n".getBytes());
			assertTrue(client.sendFile(file.getPath()));
			ProgramDriver.waitFor(() -> received.stream().anyMatch(o -> o instanceof byte[] && Arrays.equals("Jazz\nSoul\n".getBytes(), (byte[]) o)));
			assertTrue(client.stop(3));
		} finally {
			System.setOut(out);
		}
	}
}
