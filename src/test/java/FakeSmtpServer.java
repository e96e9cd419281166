/*
 * Runs a minimal SMTP server on a free loopback port in a daemon thread started by the
 * constructor. For each client it records RCPT lines and the DATA lines up to the lone "." into
 * one string per message, and replies 250 to every other command.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An SMTP server on this machine for the tests: it takes every message and keeps its recipients
 * and data, one string a message.
 */
public class FakeSmtpServer extends Thread {

	private final ServerSocket server;
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public FakeSmtpServer() throws Exception {
		// Port 0 takes a free port, bound to loopback only; port() reports it.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		setDaemon(true);
		// Started here, so a client can connect as soon as the constructor returns.
		start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void run() {
		while (true) {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				StringBuilder message = new StringBuilder();
				out.print("220 localhost\r\n");
				out.flush();
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (line.toUpperCase().startsWith("RCPT")) {
						message.append(line).append('\n');
					} else if (line.equalsIgnoreCase("DATA")) {
						out.print("354 go on\r\n");
						out.flush();
						for (String data = in.readLine(); data != null && !data.equals("."); data = in.readLine()) {
							message.append(data).append('\n');
						}
						messages.add(message.toString());
						// Cleared so a second message in the same session starts empty.
						message.setLength(0);
					} else if (line.equalsIgnoreCase("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						break;
					}
					// Also serves as the reply after the "." that ends DATA; QUIT breaks out
					// before it.
					out.print("250 OK\r\n");
					out.flush();
				}
			} catch (Exception e) {
				// Any failure, including in accept, ends the thread.
				return;
			}
		}
	}
}
