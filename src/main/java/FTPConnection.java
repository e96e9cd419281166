/*
 * Serves one control connection of the share server on its own thread: run reads command lines,
 * answers QUIT itself and passes every other command to answer. answer replies with a fixed code
 * or updates the connection's state. PORT, EPRT and PASV set where the next STOR's data connection
 * goes, CWD moves the current folder through the FTPObject tree, and store writes the received
 * bytes into a file in that folder. When the loop ends, by QUIT, closed input or an exception, the
 * socket is closed and the server is told.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * One client of the share server: answers the commands that FTPServer.transferFile sends (TYPE,
 * PORT or EPRT or PASV, STOR, QUIT, and the usual others) and stores each file sent in the
 * current folder, as the server's ask-before-receive, replace and show-folder settings say.
 */
public class FTPConnection extends Thread {

	private FTPServer server = null;
	private Socket socket = null;
	private FTPObject root = null;
	/**
	 * Current folder; CWD changes it and STOR writes into its folder on disk.
	 */
	private FTPObject cwd = null;
	private PrintWriter out = null;
	/**
	 * The client's data address from the last PORT or EPRT, used by store when no passive socket
	 * is open.
	 */
	private InetSocketAddress dataAddress = null;
	/**
	 * Opened by PASV; store accepts one data connection on it, then closes it and sets it back to
	 * null, so each passive transfer needs its own PASV.
	 */
	private ServerSocket passive = null;

	public FTPConnection(FTPServer server, Socket socket, FTPObject root, FTPObject cwd) {
		this.server = server;
		this.socket = socket;
		this.root = root;
		this.cwd = cwd;
	}

	public void run() {
		try {
			// ISO-8859-1 maps each byte to one char, so command lines are read byte for byte
			// whatever the client sends.
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			out = new PrintWriter(socket.getOutputStream(), true);
			reply("220 Library Switcher FTP Server ready");
			String line = null;
			while ((line = in.readLine()) != null) {
				int space = line.indexOf(' ');
				// The command is the text before the first space, in upper case; the rest,
				// trimmed, is the argument, or empty when there is no space.
				String command = (space == -1 ? line : line.substring(0, space)).toUpperCase();
				String argument = space == -1 ? "" : line.substring(space + 1).trim();
				if (command.equals("QUIT")) {
					reply("221 Goodbye");
					break;
				}
				answer(command, argument);
			}
		} catch (Exception e) {
			if (FTPServer.debug) {
				e.printStackTrace();
			}
		}
		try {
			socket.close();
		} catch (Exception e) {
		}
		// Reached after QUIT, end of input or any exception, and only once the socket is closed.
		server.signalConnectionTerminated(this);
	}

	private void reply(String text) {
		out.print(text + "\r\n");
		out.flush();
	}

	private void answer(String command, String argument) throws Exception {
		if (command.equals("USER")) {
			reply("331 Password required");
		} else if (command.equals("PASS")) {
			reply("230 Logged in");
		} else if (command.equals("SYST")) {
			reply("215 UNIX Type: L8");
		} else if (command.equals("TYPE") || command.equals("MODE") || command.equals("STRU")) {
			reply("200 " + command + " set to " + argument);
		} else if (command.equals("NOOP")) {
			reply("200 OK");
		} else if (command.equals("PWD")) {
			reply("257 \"" + path(cwd) + "\" is the current directory");
		} else if (command.equals("CWD")) {
			// "/" goes to root, ".." to the parent, and any other name to a child matched in any
			// case; root's parent is null, so ".." at root gets 550.
			FTPObject next = argument.equals("/") ? root : argument.equals("..") ? cwd.getParent() : cwd.getChild(argument);
			if (next == null) {
				reply("550 No such directory: " + argument);
			} else {
				cwd = next;
				reply("250 Directory changed to " + path(cwd));
			}
		} else if (command.equals("PORT")) {
			String[] n = argument.split(",");
			dataAddress = new InetSocketAddress(n[0] + "." + n[1] + "." + n[2] + "." + n[3],
					Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim()));
			reply("200 PORT command successful");
		} else if (command.equals("EPRT")) {
			String[] n = argument.split(argument.substring(0, 1), -1);
			dataAddress = new InetSocketAddress(n[2], Integer.parseInt(n[3]));
			reply("200 EPRT command successful");
		} else if (command.equals("PASV")) {
			// Port 0 lets the system pick a free port, on the local address the client reached;
			// the reply sends it back as high and low bytes.
			passive = new ServerSocket(0, 1, socket.getLocalAddress());
			byte[] a = socket.getLocalAddress().getAddress();
			int port = passive.getLocalPort();
			reply("227 Entering Passive Mode (" + (a[0] & 255) + "," + (a[1] & 255) + "," + (a[2] & 255) + ","
					+ (a[3] & 255) + "," + (port / 256) + "," + (port % 256) + ")");
		} else if (command.equals("STOR")) {
			store(argument);
		} else {
			reply("502 Command not implemented: " + command);
		}
	}

	private static String path(FTPObject folder) {
		// Builds the path from root down, each folder ending in a slash: root gives "/", and a
		// child Music of root gives "/Music/".
		return folder.getParent() == null ? "/" : path(folder.getParent()) + folder.getName() + "/";
	}

	private void store(String name) throws Exception {
		// Only the last part of the sent name is kept, so "a/../b.mp3" is written as b.mp3 in the
		// current folder.
		File file = new File(cwd.getFile(), new File(name).getName());
		// The ping test file skips both questions and the notice after the transfer.
		boolean pingTest = file.getName().equals(FTPServer.NAME_PINGTEST);
		String from = socket.getInetAddress().getHostAddress();
		if (!pingTest && FTPServer.askBeforeReceive
				&& !Tools.showConfirmMessage(FTPServer.tunezip, "Receive the file: " + file.getName() + " from: " + from + "?", "Receive File")) {
			reply("550 The file was refused");
			return;
		}
		if (!pingTest && file.exists() && !FTPServer.replaceFile
				&& !Tools.showConfirmMessage(FTPServer.tunezip, "The file: " + file + " already exists!\nReplace it?", "Replace File")) {
			reply("553 The file exists and was not replaced");
			return;
		}
		reply("150 Opening BINARY mode data connection for " + file.getName());
		// The 150 reply goes out before the data connection is made; an open PASV socket takes
		// precedence over a PORT or EPRT address.
		Socket data = passive != null ? passive.accept() : new Socket(dataAddress.getAddress(), dataAddress.getPort());
		try (InputStream is = data.getInputStream(); OutputStream os = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
				os.write(buffer, 0, n);
			}
		} finally {
			data.close();
			if (passive != null) {
				passive.close();
				passive = null;
			}
		}
		reply("226 Transfer complete");
		if (!pingTest && FTPServer.tunezip != null) {
			FTPServer.tunezip.receivedFile(file.getPath());
			if (FTPServer.showTransferredFileFolder) {
				Tools.executeCommandStr("explorer " + cwd.getFile().getPath(), true);
			}
		}
	}
}
