/*
 * Runs a blocking FTP server over a tree of FTPObject nodes and sends local files to other hosts
 * through an Apache Commons Net client. Startup follows a fixed order. It reads ftp.cfg for the
 * port and the virtual roots file, adds a node for each drive letter that is a directory and for
 * each virtual root, opens a ServerSocket, and then loops accepting connections. Each socket gets
 * its own FTPConnection thread, kept in a shared Vector. The static transferFile streams a file to
 * a remote host on the same configured port and keeps its progress and cancel flags in static
 * fields, so other threads can poll them or stop the transfer.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class FTPServer
{

	static public boolean debug = false;
	static public boolean startupDebug = true;

	static public boolean transferDebug = false;

	private static final String userName = System.getProperty("user.name");

	/**
	 * The seven-argument constructor rejects any buffer size below 1024.
	 */
	static private int DEFAULT_BUFFER_SIZE = 30000;
	/**
	 * Stays null if the local host lookup throws.
	 */
	static private String DEFAULT_IPADDRESS = null;
	static {
		try {
			DEFAULT_IPADDRESS = InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e) { }
	}
	final static public String NAME_PINGTEST = "pingtest.txt";
	/**
	 * transferFile treats any filename starting with this path as a ping test, which is neither
	 * reported as a transfer nor cancellable.
	 */
	final static public String FILENAME_PINGTEST = Tools.getFullFilename("./"+NAME_PINGTEST);

	private ServerSocket server = null;
	private Socket incoming = null;
	/**
	 * Holds the FTPConnection threads started by run. signalConnectionTerminated removes them,
	 * possibly from their own threads, and Vector's methods are synchronized.
	 */
	private Vector activeConnections = null;
	/**
	 * Set by the seven-argument constructor. transferFile sends all its status messages through
	 * it.
	 */
	public static GoToMyITunes tunezip = null;
	private boolean running = false;
	public static FTPServer ftpServer = null;
	private static String startupError = null;
	private static String transferError = null;

	private FTPObject rootObject = null;

	private String configurationFile = new String("./ftp.cfg");
	public String virtualRootsFile = new String("./ftpvirtualroots.cfg");

	/**
	 * Static, so a port read from the configuration changes both the listening socket and the port
	 * that transferFile connects to.
	 */
	private static int port = 21;

	private String outputDir = null;
	private String ipAddress = null;
	private FileOutputStream out = null;
	private Exception ex_error = null;
	private long bytesSent = 0, fileSize = 0;
	private int bufferSize = DEFAULT_BUFFER_SIZE; // buffer size for IO
	private boolean ftpStarted = false;
	public static String transferringFilename = null;
	public static boolean askBeforeReceive = false;
	public static boolean replaceFile = false;
	/**
	 * A real transfer sets canTransfer to true when it starts, stopTransfer clears it, and the
	 * send loop checks it before every chunk.
	 */
	public static boolean transferringFile = false, showTransferredFileFolder = false, canTransfer = false;

	/**
	 * Creates the server with the given folder as root and runs it until it stops.
	 * @param gtmitunes GoToMyITunes
	 * @param root The root folder.
	**/
	public FTPServer (GoToMyITunes gtmitunes, String root) {
		// The root folder is created if it is absent, so the root node always points at an
		// existing directory. The server's status is only reported after initialize succeeds.
		this.activeConnections = new Vector();
		File rootFile = new File(root);
		rootFile.mkdirs();
		this.rootObject = new FTPObject(root, rootFile, null);
		if (!this.initialize()) {
			throw new IllegalStateException("The FTP server could not listen on port "+port);
		}
		// Published before run, because run does not return until the accept loop ends.
		this.ftpServer = this;
		gtmitunes.setSOLok ("FTP Server is running.  [Root: "+root+" ip address: "+this.ipAddress+"]");
		this.run(); // hang here while running
	}
	/**
	 * Delegates with the default buffer size and all three transfer options off.
	 */
	public FTPServer (GoToMyITunes gtmitunes, String outputDir, String inAddress) throws Exception {
		this(gtmitunes, outputDir, inAddress, DEFAULT_BUFFER_SIZE, false, false, false);
	}
	/**
	 * Same as above, but with the caller's buffer size.
	 */
	public FTPServer (GoToMyITunes gtmitunes, String outputDir, String inAddress, int bufferSize) throws Exception {
		this(gtmitunes, outputDir, inAddress, bufferSize, false, false, false);
	}
	public FTPServer (GoToMyITunes gtmitunes, String outputDir, String inAddress, int bufferSize, boolean askBeforeReceive, boolean replaceFile, boolean showTransferredFileFolderInExplorer) throws Exception {

		tunezip = gtmitunes;
		this.outputDir = outputDir;
		// An UnknownHostException from this lookup propagates before any status is set.
		this.ipAddress = InetAddress.getLocalHost().getHostAddress();
		this.bufferSize = bufferSize;
		this.askBeforeReceive = askBeforeReceive;
		this.replaceFile = replaceFile;
		this.showTransferredFileFolder = showTransferredFileFolderInExplorer;

		tunezip.setSOLok();

		// Both checks report to the status line and then throw, before any server is created.
		if (outputDir == null) {
			tunezip.setSOLerror("Error starting FTP Server: output directory is null!");
			throw new Exception("The output directory: "+outputDir+" is invalid!  Reset and retry...");
		}
		if (bufferSize < 1024) {
			tunezip.setSOLerror("Error starting FTP Server: buffer sizeis < 1024 - "+bufferSize+"!");
			throw new Exception("The buffer size is < 1024!  Reset and retry...");
		}

		try {

			if (startupDebug) {
				System.out.println("[FTPServer] starting...");
				System.out.println("[FTPServer]   root/outputDir: "+outputDir);
				System.out.println("[FTPServer]   ipAddress: "+inAddress);
				System.out.println("[FTPServer]   bufferSize: "+bufferSize);
				System.out.println("[FTPServer]   askBeforeReceive: "+askBeforeReceive);
				System.out.println("[FTPServer]   replaceFile: "+replaceFile);
				System.out.println("[FTPServer]   showTransferredFileFolder: "+showTransferredFileFolder);
			}

			// Builds a second instance, whose constructor blocks in run. This constructor
			// therefore also returns only after that server stops.
			new FTPServer(tunezip, outputDir);

		}
		catch (Exception e) {
			// Kept in a static field for getStartupError, then rethrown to the caller.
			this.startupError = e.getMessage();
			tunezip.setSOLerror("Error starting FTP Server: "+startupError+"!");
			e.printStackTrace();
			throw e;
		}
	}

	public int getPort() {
		return this.port;
	}

	static public void setDebug (boolean inDebug) {
		debug = inDebug;
	}
	static public void setStartupDebug (boolean inDebug) {
		startupDebug = inDebug;
	}
	static public void setTransferDebug (boolean inDebug) {
		transferDebug = inDebug;
	}

	public void setAskBeforeReceive (boolean inAsk) {
		this.askBeforeReceive = inAsk;
		System.out.println("[FTPServer] askBeforeReceive? "+inAsk);
	}
	public void setReplaceFile (boolean replace) {
		this.replaceFile = replace;
		System.out.println("[FTPServer] replaceFile? "+replace);
	}
	public void setShowTransferredFileFolder (boolean show) {
		this.showTransferredFileFolder = show;
		System.out.println("[FTPServer] showTransferredFileFolder? "+show);
	}

	/**
	 * getConfiguration must run first, because it can change both the port and the virtual roots
	 * file that the later steps read. Any exception leaves success false, and the two-argument
	 * constructor turns that into an IllegalStateException.
	 */
	public boolean initialize(){

		boolean success = false;

		try {

			getConfiguration();
			addFileRoots(rootObject);
			addVirtualRoots(rootObject);
			server = new ServerSocket(port);
			// accept gives up after 100 ms, so run wakes up regularly to recheck its running flag.
			server.setSoTimeout(100);
			if (debug) {
				System.out.println("[FTPServer] startup> Server created.");
				System.out.println("[FTPServer] startup> Server: "+server);
			}
			success = true;

		}
		catch (Exception e) {

			System.out.println("[FTPServer] startup> Server creation failed.");
			System.out.println("    java error> "+e);

		}

		return success;
	}

	/**
	 * The file holds pairs of lines: a display name, then the path that the name maps to.
	 */
	private void addVirtualRoots(FTPObject parent) {

		BufferedReader br = null;
		String line = null;
		String name = null;
		String value = null;

		// open the file
		try {
			br = new BufferedReader(new FileReader(new File(virtualRootsFile)));
		}
		catch (Exception e) {
			System.out.println("[FTPServer] startup> Cannot read virtual roots file.");
		}

		// read the file
		try {
			while ((line = br.readLine()) != null) {
				// skip blank lines and commented lines

				if (line.trim().equalsIgnoreCase("") || line.startsWith(";")) {

					// ignore

				}
				else {

					// Blank and ';' lines are skipped only where a name is expected. The line
					// after a name is always taken as its path, and a name on the last line leaves
					// value null, which throws and ends the read.
					name = line;
					value = br.readLine();
					if (debug) {
						System.out.println("adding virtual root path: "+value);
					}

					// Only paths that exist become children of the root; any others are just
					// logged.
					if ((new File(value)).exists()) {

						parent.addChild(new FTPObject(name, new File(value),parent));

					}
					else {
						System.out.println("[FTPServer] startup> Unable to create virtual root linked to");
						System.out.println("             '"+value+"'.");
					}
				}
			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("[FTPServer] startup> Error reading virtual roots file");
		}


		return;

	}

	/**
	 * Probes drive letters C to Z and adds each one that is a directory as a child named like
	 * "Local Disk C".
	 */
	private void addFileRoots(FTPObject parent) {

		StringTokenizer st = new StringTokenizer("C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z",",",false);
		String token = null;
		File tempFile = null;

		while (st.hasMoreTokens()) {

			token = (st.nextToken());


			try {

				// Builds the path "C:\" for token C, and the same for each later letter.
				tempFile = new File(token+":\\");
				if (tempFile.isDirectory()) {

					parent.addChild(new FTPObject("Local Disk "+token, tempFile,parent));

				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}

		return;

	}

	/**
	 * Loops until running is false, turning every accepted socket into a started FTPConnection
	 * thread.
	 */
	public void run(){

		byte[] reply = new byte[7];

		running=true;

		if (startupDebug) {
			System.out.println("[FTPServer] startup> Configuration file: "+this.configurationFile);
			System.out.println("[FTPServer] startup> Server: "+server);
			System.out.println("[FTPServer] startup> Port: "+server.getLocalPort());
		}

		while(running) {
			try {
				incoming = server.accept();
				// Each connection gets the same root node for both FTPObject arguments.
				FTPConnection t = new FTPConnection(this,incoming,rootObject,rootObject);
				t.start();
				activeConnections.add(t);
			}
			catch(InterruptedIOException ex) {
				// The 100 ms accept timeout lands here as a SocketTimeoutException, which is an
				// InterruptedIOException, so the loop just goes round again.
				Thread.currentThread().yield();
			}
			catch(Exception e) {
				System.out.println("Incoming connection listening failed");
				e.printStackTrace();
			}
		}

		// Once the loop ends, the listening socket is closed, and the thread then waits five
		// seconds before returning.
		try {
			server.close();
		}
		catch (java.io.IOException e) {
			e.printStackTrace();
			System.out.println("IOException while closiong FTP server : "+e);
		}

		if (startupDebug) {
			System.out.println("[FTPServer] FTP Server ended on port : "+server.getLocalPort());
		}
		try {
			Thread.currentThread().sleep(5000);
		}
		catch (InterruptedException ie) { }

	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * canTransfer is static, so this stops whichever real transfer is running. Ping test transfers
	 * ignore the flag.
	 */
	public void stopTransfer() {
		this.canTransfer = false;
	}

	/**
	 * Each line is read as name:value. Only "port" and "virtualrootsfile" are recognised,
	 * case-insensitively, and other names are ignored.
	 */
	private void getConfiguration() {

		BufferedReader br = null;
		String line = null;
		String name = null;
		String value = null;
		StringTokenizer st = null;

		// open the file
		try {
			if (debug)
				System.out.println ("config file: "+Tools.getFullFilename(configurationFile));
			br = new BufferedReader(new FileReader(new File(configurationFile)));
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Cannot read configuration file, defaulting as many settings as possible");
			System.out.println(e);
		}

		// read the file
		try {
			while ((line = br.readLine()) != null) {

				st = new StringTokenizer(line, ":", false);
				// a blank line names no setting
				if (!st.hasMoreTokens())
					continue;
				name = st.nextToken();

				if (name.equalsIgnoreCase("port")) {

					value = st.nextToken();
					// "port:2121" sets port to 2121. The value is not trimmed, so a non-numeric
					// value, including one with a space after the colon, throws, and the outer
					// catch ends reading, which skips any later lines.
					port = new Integer(value).intValue();
					if (debug)
						System.out.println ("found port: "+port);


				}
				else
				if (name.equalsIgnoreCase("virtualrootsfile")) {

					// the rest of the line, as a path such as C:\ftp\roots.cfg holds a colon
					value = line.substring(line.indexOf(':') + 1);
					virtualRootsFile = value;
					if (debug)
						System.out.println ("found virtualRootsFile: "+virtualRootsFile);
				}

			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error reading configuration file, using defaults for all settings that could not be read");
		}


		return;

	}

	public FTPObject getRoot() {

		return rootObject;

	}

	/**
	 * Returns the live Vector itself, which connection threads may change at the same time.
	 */
	public Vector getActiveConnections() {
		return activeConnections;
	}

	public void signalConnectionTerminated(FTPConnection ftpc) {
		activeConnections.remove(ftpc);
	}

	public long getBytesSent() {
		return this.bytesSent;
	}
	public long getFileSize() {
		return this.fileSize;
	}

	public static String getStartupError() {
		return FTPServer.startupError;
	}
	public static String getTransferError() {
		return FTPServer.transferError;
	}

	public static boolean isTransferringFile() {
		return FTPServer.transferringFile;
	}

	public static String getTransferringFilename() {
		return FTPServer.transferringFilename;
	}

	/**
	 * Initiates a FTP connection to send the specified file to the specified remote host.
	 * @param file The path and filename to the file to send.
	 * @param remoteHost The IP or host name of the remote host to send the file to, ex. 192.168.0.100
	 */
	public static boolean transferFile (String file, String remoteHost) {

		// Note the order: the remote host comes before the file, and both the parent and the
		// dialog are null.
		return FTPServer.transferFile(null, null, remoteHost, file);

	}

	/**
	 * Initiates a FTP connection to send the specified file to the specified remote host.
	 * @param gtmitunes Parent of the message shown when the transfer is cancelled.
	 * @param dialog The dialog showing the progress, may be null.
	 * @param inHost The IP or host name of the remote host to send the file to, ex. 192.168.0.100
	 * @param filename The path and filename to the file to send.
	 */
	public static boolean transferFile (GoToMyITunes gtmitunes, StatusDialog dialog, String inHost, String filename) {

		org.apache.commons.net.ftp.FTPClient ftpc = null;
		java.io.InputStream is = null;
		java.io.OutputStream os = null;
		boolean success = false;
		boolean unpause = false;

		try {

			// A missing file returns false at once, before any shared transfer state is touched.
			if (!Tools.doesFileExist(filename)) {
				if (FTPServer.transferDebug)
					System.out.println("[FTPServer] The file: "+filename+" does not exist!");
				return success;
			}
			else {
				// Cleared so that getTransferError reflects only this transfer.
				FTPServer.transferError = null;
				// we only want to signal transferring a real file (i.e. not a pingtest)
				if (!filename.startsWith(FTPServer.FILENAME_PINGTEST)) {
					unpause = true;
					canTransfer = true;
				}
			}

			ftpc = new org.apache.commons.net.ftp.FTPClient();
			// Connects on the static port, which is the same one the local server listens on.
			ftpc.connect(inHost, port);

			java.io.File file = new java.io.File(filename);
			// The remote copy takes only the base name, so "C:\music\a.mp3" is stored as "a.mp3".
			String fileName = file.getName();

			// signal that we are sending the file
			if (unpause) {
				transferringFile = true;
				transferringFilename = filename;
			}

			if (FTPServer.transferDebug)
				System.out.println("[transferFile] sending the file: "+filename+" and storing remotely as: "+fileName);

			ftpc.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			is = new java.io.FileInputStream(filename);
			// Commons Net returns null here when the server refuses the STOR. That null selects
			// the error branch below.
			os = ftpc.storeFileStream(fileName);

			if (os != null) {

				StringBuffer sb = new StringBuffer();

				byte[] b = new byte[4 * 1024];
				int i = 0;
				long total = Tools.getFileSize(filename), read = 0, totalRead = 0;
				int percent = 0;

				int numMsgSent = 0;
				// Progress is reported once at least total/1000 bytes have been sent since the
				// last report. For 8,000,000 bytes that is every 8,000 bytes, which means every
				// second 4 KB read. Below 1,000 bytes it is every read.
				long numNotify = total / 1000;
				long alreadySentNotice = 0;

				sb.append("Sharing the file: ");
				sb.append(filename);
				sb.append(" with: ");
				sb.append(inHost);
				sb.append("...");
				if (dialog != null)
					dialog.setAdditionalMessage2(sb.toString());
				// A ping test (unpause false) always runs to end of file. A real transfer also
				// stops as soon as canTransfer is cleared.
				while (!unpause || unpause && canTransfer) {
					i = is.read(b);
					if (i != -1) {
						os.write(b, 0, i);
						totalRead += i;
						alreadySentNotice += i;
						if (alreadySentNotice >= numNotify) {
							alreadySentNotice = 0;
							// update our message status with how much we have read...
							tunezip.setSOLsending("Sent: "+totalRead+" bytes of "+total);
							// update progress
							if (dialog != null) {
								// For example, 2,000,000 of 8,000,000 bytes gives 25.
								percent = (int) (totalRead * 100 / total);
								sb.setLength(0);
								sb.append("[");
								sb.append(percent);
								sb.append("% done] ");
								sb.append("Sent: ");
								// The largest unit of which at least one whole is sent is chosen:
								// GB, then MB, otherwise raw bytes. The same rule applies to the
								// total below.
								double gb = totalRead/GoToMyITunes.GB;
								double mb = totalRead/GoToMyITunes.MB;
								if (gb >= 1)
									sb.append(GoToMyITunes.formatGB(gb));
								else if (mb >= 1)
									sb.append(GoToMyITunes.formatMB(mb));
								else
									sb.append(GoToMyITunes.formatB((int) totalRead));
								sb.append(" of ");
								gb = total/GoToMyITunes.GB;
								mb = total/GoToMyITunes.MB;
								if (gb >= 1)
									sb.append(GoToMyITunes.formatGB(gb));
								else if (mb >= 1)
									sb.append(GoToMyITunes.formatMB(mb));
								else
									sb.append(GoToMyITunes.formatB((int) total));
								if (dialog != null) {
									dialog.setMessage(sb.toString());
									dialog.setProgress(percent);
								}
							}
						}
					}
					else
						break;
				}
				// The last byte count is reported even when the loop stopped early.
				tunezip.setSOLsending("Sent: "+totalRead+" bytes of "+total);
				tunezip.setSOLok();

				// Commons Net needs the data stream closed before completePendingCommand reads the
				// server's final reply.
				if (is != null)
					is.close();
				if (os != null)
					os.close();

				// only report the final progress if the transfer was not cancelled
				if ((!unpause || unpause && canTransfer) && dialog != null) {
					sb.setLength(0);
					sb.append("Sent: ");
					double gb = totalRead/GoToMyITunes.GB;
					double mb = totalRead/GoToMyITunes.MB;
					if (gb >= 1)
						sb.append(GoToMyITunes.formatGB(gb));
					else if (mb >= 1)
						sb.append(GoToMyITunes.formatMB(mb));
					else
						sb.append(GoToMyITunes.formatB((int) totalRead));
					sb.append(" of ");
					gb = total/GoToMyITunes.GB;
					mb = total/GoToMyITunes.MB;
					if (gb >= 1)
						sb.append(GoToMyITunes.formatGB(gb));
					else if (mb >= 1)
						sb.append(GoToMyITunes.formatMB(mb));
					else
						sb.append(GoToMyITunes.formatB((int) total));
					dialog.setMessage(sb.toString());
					percent = (int) (totalRead * 100 / total);
					dialog.setProgress(percent);
					sb.setLength(0);
					sb.append("Shared the file: ");
					sb.append(filename);
					sb.append(" with: ");
					sb.append(inHost);
					sb.append(".");
					dialog.setAdditionalMessage(sb.toString());
					// Holds the dialog at its final state for two seconds before the transfer goes
					// on to its last steps.
					Tools.sleep(2000);
				}
				if (FTPServer.transferDebug)
					System.out.println("sent: " +totalRead+" bytes of "+total);
			}
			else {
				// only log if a dialog is open
				if (dialog != null) {
					StringBuffer sb = new StringBuffer();
					sb.append("Error sharing the file: ");
					sb.append(filename);
					sb.append(" with: ");
					sb.append(inHost);
					sb.append(".");
					sb.append("\nCould not connect to: ");
					sb.append(inHost);
					sb.append("!");
					dialog.setAdditionalMessage(sb.toString());
				}
			}

			// A STOR that the server refused has no pending reply to wait for; a file sent is
			// shared once the server says that it stored it.
			if (os != null && !ftpc.completePendingCommand()) {
				System.out.println("after completePendingCommand.");
			 	// A logout failure is recorded in transferError, but the method still returns
			 	// false here.
			 	if (!ftpc.logout()) {
			 		System.out.println("Failed to successfully logout from ftp server! Reply code: "+ftpc.getReplyCode());
					FTPServer.transferError = "Failed to successfully logout from ftp server! Reply code: "+ftpc.getReplyCode();
			 	}
			 	System.out.println("return here1.");
			 	// return here if we couldnt complete pending command
				return success;
			}
			else {
				// a transfer stopped through stopTransfer is not a file shared
				success = os != null && (!unpause || canTransfer);
				// A logout failure only sets transferError and does not change success.
				if (!ftpc.logout()) {
					System.out.println("Failed to successfully logout from ftp server! Reply code: "+ftpc.getReplyCode());
					FTPServer.transferError = "Failed to successfully logout from ftp server! Reply code: "+ftpc.getReplyCode();
				}
			}

			if (FTPServer.transferDebug)
				System.out.println("[transferFile] sent the file? "+success);

		}
		catch (Exception e) {
			// the caller handles the error through the returned status and the transfer error
			tunezip.setSOLerror("Error transferring the file: "+filename+"!  Error: "+e.getMessage());
			// Any exception leaves success false, and the message is kept for getTransferError.
			FTPServer.transferError = e.getMessage();
			e.printStackTrace();
		}
		finally {
			// Each resource is closed in its own try, so one failure does not stop the rest of the
			// cleanup. Streams already closed above are closed again harmlessly.
			try {
				if (os != null)
					os.close();
			}
			catch (Exception e) { }
			try {
				if (is != null)
					is.close();
			}
			catch (Exception e) { }
			try {
				if (ftpc != null && ftpc.isConnected()) {
					ftpc.disconnect();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			tunezip.setSOLok();

			// Ping tests never set these flags, so only real transfers clear them.
			if (unpause) {
				// set that we are no longer sending the file
				transferringFile = false;
				transferringFilename = null;
				// canTransfer is false only if stopTransfer ran. It is reset to true so the flag
				// no longer reads as cancelled, and the user is told the transfer was cancelled.
				if (!canTransfer) {
					canTransfer = true;
					StringBuffer sb = new StringBuffer();
					sb.append("Cancelled sharing the file: ");
					sb.append(filename);
					sb.append(" with: ");
					sb.append(inHost);
					sb.append("!");
					Tools.displayErrorMessage(gtmitunes, sb.toString(),
						"Transfer Cancelled");
				}
			}
		}

		return success;

	}

	/**
	 * Parses the given string, splitting it into a list of Strings and returning the list.
	 * @param s The string to parse.
	 * @param delim The delimiter characters, e.g. "," OR "-" OR ", |".
	 * @return String array object containing the delimited strings.
	 */
	private String[] getStringList(String s, String delim) {
		String[] ret = null;
		StringTokenizer st = null;
		ArrayList al = new ArrayList();

		try {
			// With delimiter "," the string "a, ,b" gives ["a","b"]. Tokens are trimmed and empty
			// ones dropped.
			st = new StringTokenizer(s, delim);
			String temp = null;
			while (st.hasMoreTokens()) {
				temp = st.nextToken().trim();
				if (temp.length() != 0) {
					al.add(temp);
				}
			}
			// If s is null, the tokenizer throws, the catch swallows it, and null is returned
			// instead of an array.
			ret = (String[])al.toArray(new String [] {});
		}
		catch (Exception e) {
			// swallow
		}

		return ret;
	}

}
