// Stand-in for the maker's embedded web server (com.markelsoft.jwebserver), which can't be had:
// serves the files under ./Jetty/docroot on the port it is given. While the program prepares
// new pages (indicateNotReady), a file not written since then is answered 503.
package com.markelsoft.jwebserver;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class JWebServer {

	private static final File DOCROOT = new File("." + File.separator + "Jetty" + File.separator + "docroot");
	private static volatile long notReadySince = 0;
	private static volatile String baseURL = null;

	private final int port;
	private HttpServer server = null;

	private JWebServer(int port) {
		this.port = port;
	}

	public static JWebServer createWebServer(int port, boolean verbose) {
		return new JWebServer(port);
	}

	/** Serves the docroot: to every network when remote, else to this machine alone. */
	public void startServer(boolean remote) throws Exception {
		InetAddress address = remote ? null : InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(DOCROOT, path.endsWith("/") ? path + "index.html" : path).getCanonicalFile();
			int status = !file.getPath().startsWith(DOCROOT.getCanonicalPath()) || !file.isFile() ? 404
					: file.lastModified() < notReadySince ? 503 : 200;
			byte[] body = status == 200 ? Files.readAllBytes(file.toPath()) : ("" + status).getBytes();
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		baseURL = "http://" + (remote ? InetAddress.getLocalHost().getHostAddress() : "127.0.0.1") + ":" + port;
	}

	public static String getBaseURL() {
		return baseURL;
	}

	public static void indicateNotReady() {
		notReadySince = System.currentTimeMillis();
	}
}
