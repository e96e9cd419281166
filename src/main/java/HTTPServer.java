/*
 * Runs a minimal HTTP/1.0 server on its own thread that serves files below the working directory
 * and keeps a list of member addresses. Peers join or leave that list through GET requests for
 * addmember.html or removemember.html with an ip= query, and sendAddMember and sendRemoveMember
 * make those same requests to a remote host with Commons HttpClient. The constructor starts the
 * thread at once, so run binds the port while the caller carries on. Each accepted connection is
 * handled to completion before the next accept. The member list is shared between the accept
 * thread and any caller of the member methods.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class HTTPServer extends Thread
{
  /**
   * Matched as prefixes of the path after its leading slash is dropped, so addmember.html?ip=...
   * selects the add branch.
   */
  private static final String FILE_ADDMEMBER = "addmember.html";
  private static final String FILE_REMOVEMEMBER = "removemember.html";
  private GoToMyITunes parent = null;
  /**
   * Member addresses in insertion order; duplicates are possible because addMember appends without
   * checking.
   */
  private ArrayList addresses = new ArrayList();

  private int port = 0;

  /**
   * The fields are assigned before start(), so the new thread sees port and parent.
   */
  public HTTPServer(int port, GoToMyITunes parent) {
    this.parent = parent;
    this.port = port;
    System.out.println("[HTTPServer] starting HTTP server on port: " + port);
    start();
  }

  /**
   * Counts by copying to an array and returns 0 if that copy throws.
   */
  public int getMemberCount()
  {
    int count = 0;
    try {
      count = ((String[])this.addresses.toArray(new String[0])).length;
    }
    catch (Exception e) {
    }
    return count;
  }

  public String[] getMembers() {
    return getMembers(false);
  }

  /**
   * Returns a new array each call; with insertBlank a single space comes first, e.g. members [a,
   * b] give [" ", a, b]. Returns null if the copy throws.
   */
  public String[] getMembers(boolean insertBlank) {
    String[] members = null;
    try {
      ArrayList list = new ArrayList();
      if (insertBlank) {
        list.add(" ");
      }
      String[] current = (String[])this.addresses.toArray(new String[0]);
      for (String address : current) {
        list.add(address);
      }
      members = (String[])list.toArray(new String[0]);
    }
    catch (Exception e) {
    }
    return members;
  }

  public boolean sendAddMember(String ip, String remoteHost)
  {
    boolean sent = false;
    try {
      HttpClient client = new HttpClient();
      StringBuffer buffer = new StringBuffer();
      buffer.append("http://");
      buffer.append(remoteHost);
      buffer.append("/");
      buffer.append("addmember.html?ip=");
      buffer.append(ip);
      String url = buffer.toString();

      GetMethod method = new GetMethod(url);

      // Retries up to 3 times, and not at all once the request has been sent.
      method.getParams().setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler(3, false));
      try
      {
        int status = client.executeMethod(method);
        if (status != 200) {
          System.err.println("Method failed: " + method.getStatusLine());
        }
        byte[] responseBody = method.getResponseBody();
        System.out.println(new String(responseBody));
        sent = true;
      }
      catch (HttpException httpException) {
        System.err.println("Fatal protocol violation: " + httpException.getMessage());
        httpException.printStackTrace();
      } catch (IOException ioException) {
        System.err.println("Fatal transport error: " + ioException.getMessage());
        ioException.printStackTrace();
      } finally {
        // Returns the connection to the client whatever the outcome.
        method.releaseConnection();
      }
    }
    catch (Exception e) {
    }
    return sent;
  }

  /**
   * Appends even when the address is already present, so repeated adds leave repeated entries.
   */
  public boolean addMember(String address)
  {
    boolean added = false;
    try {
      this.addresses.add(address);
      added = true;
    } catch (Exception e) {
    }
    return added;
  }

  /**
   * Same request and result rules as sendAddMember, aimed at removemember.html.
   */
  public boolean sendRemoveMember(String ip, String remoteHost)
  {
    boolean sent = false;
    try {
      HttpClient client = new HttpClient();
      StringBuffer buffer = new StringBuffer();
      buffer.append("http://");
      buffer.append(remoteHost);
      buffer.append("/");
      buffer.append("removemember.html?ip=");
      buffer.append(ip);
      String url = buffer.toString();

      GetMethod method = new GetMethod(url);

      method.getParams().setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler(3, false));
      try
      {
        int status = client.executeMethod(method);
        if (status != 200) {
          System.err.println("Method failed: " + method.getStatusLine());
        }
        byte[] responseBody = method.getResponseBody();
        System.out.println(new String(responseBody));
        sent = true;
      }
      catch (HttpException httpException) {
        System.err.println("Fatal protocol violation: " + httpException.getMessage());
        httpException.printStackTrace();
      } catch (IOException ioException) {
        System.err.println("Fatal transport error: " + ioException.getMessage());
        ioException.printStackTrace();
      } finally {
        method.releaseConnection();
      }
    }
    catch (Exception e) {
    }
    return sent;
  }

  /**
   * Drops only the first equal entry, and reports true even when the address was absent.
   */
  public boolean removeMember(String address)
  {
    boolean removed = false;
    try {
      this.addresses.remove(address);
      removed = true;
    } catch (Exception e) {
    }
    return removed;
  }

  private void log(String message) {
    System.out.println("[HTTPServer] " + message);
  }
  /**
   * If binding fails the thread ends and nothing is served. Otherwise it loops forever, handling
   * each connection inline, so a client that is slow to send its request line delays all later
   * ones.
   */
  public void run() {
    ServerSocket serverSocket = null;
    try {
      log("Trying to bind to localhost on port " + Integer.toString(this.port) + "...");
      serverSocket = new ServerSocket(this.port);
    } catch (Exception e) {
      log("Fatal Error:" + e.getMessage());
      return;
    }
    log("Server OK!");

    while (true) {
      log("Ready, Waiting for requests...");
      BufferedReader reader = null;
      DataOutputStream out = null;
      try {
        Socket socket = serverSocket.accept();
        InetAddress inetAddress = socket.getInetAddress();
        // getHostName may do a reverse name lookup before the request is read.
        log(inetAddress.getHostName() + " connected to server.");

        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

        out = new DataOutputStream(socket.getOutputStream());

        http_handler(reader, out);
      }
      catch (Exception e) {
        log("Error:" + e.getMessage());
      }
    }
  }

  /**
   * Reads only the request line; the remaining headers are not consumed. A method other than GET
   * or HEAD gets a 501 reply and the handler returns.
   */
  private void http_handler(BufferedReader reader, DataOutputStream out) {
    // 1 = GET, 2 = HEAD, 0 = anything else
    int method = 0;
    String path = new String();
    String query = new String();
    new String();

    new String();
    try {
      // At end of stream readLine gives null, which throws at the next line and is only logged.
      String requestLine = reader.readLine();
      String request = new String(requestLine);
      requestLine.toUpperCase();
      if (requestLine.startsWith("GET")) {
        method = 1;
      }
      if (requestLine.startsWith("HEAD")) {
        method = 2;
      }
      if (method == 0) {
        try
        {
          out.writeBytes(construct_http_header(501, 0));

          out.close();
          return;
        } catch (Exception e) {
          log("error:" + e.getMessage());
        }
      }
      int firstSpace = 0; int secondSpace = 0;

      // For GET /a.html HTTP/1.0 the spaces are at 3 and 11, so substring(5, 11) gives a.html.
      // With no second space, secondSpace stays 0, substring throws and path stays empty.
      for (int i = 0; i < request.length(); i++) {
        if ((request.charAt(i) == ' ') && (firstSpace != 0)) {
          secondSpace = i;
          break;
        }if ((request.charAt(i) == ' ') && (firstSpace == 0)) {
          firstSpace = i;
        }
      }
      // path between the two spaces, without the leading slash
      path = request.substring(firstSpace + 2, secondSpace);
    }
    catch (Exception e) {
      log("errorr" + e.getMessage());
    }

    String absolutePath = new File(path).getAbsolutePath();
    log("Client requested:" + absolutePath);

    FileInputStream in = null;
    try {
      // ipIndex stays -1 unless a member path carried ip=, so a member path without ip= falls
      // through to the file lookup.
      int ipIndex = -1; int queryIndex = -1;
      if (path.startsWith(FILE_ADDMEMBER)) {
        System.out.println("received an add member request");
        if ((queryIndex = path.indexOf("?")) != -1) {
          query = path.substring(queryIndex + 1);
          if ((ipIndex = query.indexOf("ip=")) != -1) {
            query = query.substring(ipIndex + 3).trim();
            System.out.println("add member: " + query);
            addMember(query);
          }
        }
      }
      else if (path.startsWith(FILE_REMOVEMEMBER)) {
        System.out.println("received an remove member request");
        if ((queryIndex = path.indexOf("?")) != -1) {
          query = path.substring(queryIndex + 1);
          if ((ipIndex = query.indexOf("ip=")) != -1) {
            query = query.substring(ipIndex + 3).trim();
            System.out.println("remove member: " + query);
            removeMember(query);
          }
        }
      }

      // a member request names no file: it is answered as done
      if (ipIndex != -1) {
        // Content type 5 reaches the default branch, so the reply announces text/html and has an
        // empty body.
        out.writeBytes(construct_http_header(200, 5));
        out.close();
        return;
      }
      // Both sides are canonicalised, so .. segments and symbolic links are resolved before the
      // containment test; e.g. ../secret.txt resolves outside the base directory and is refused
      // with a 404.
      File baseDirectory = new File("").getCanonicalFile();
      File requestedFile = new File(path).getCanonicalFile();
      if (!isWithinDirectory(baseDirectory, requestedFile)) {
        throw new IOException("File not found: " + path);
      }
      in = new FileInputStream(requestedFile);
    } catch (Exception e) {
      try {
        out.writeBytes(construct_http_header(404, 0));

        out.close();
      }
      catch (Exception closeException) {
      }
      log("error" + e.getMessage());
    }
    try {
      // the detected type is not used; the header always falls back to text/html
      int contentType = 0;
      if ((path.endsWith(".zip")) || (path.endsWith(".exe")) || (path.endsWith(".tar"))) {
        contentType = 3;
      }
      if ((path.endsWith(".jpg")) || (path.endsWith(".jpeg"))) {
        contentType = 1;
      }
      if (path.endsWith(".gif")) {
        contentType = 2;
      }
      // The header goes out before any file byte; for HEAD (method 2) only the header is sent.
      out.writeBytes(construct_http_header(200, 5));
      if (method == 1) {
        int b;
        while ((b = in.read()) != -1) {
          out.write(b);
        }
      }

      out.close();
      in.close();
    } catch (Exception e) {
    }
  }

  /**
   * Walks up the parent chain of file, comparing each ancestor with directory, and is also true
   * when file is the directory itself. File.equals compares paths as written, so both arguments
   * must be canonical. For example, /srv/www/a/b.html under /srv/www matches at its second parent.
   */
  private static boolean isWithinDirectory(File directory, File file) {
    for (File current = file; current != null; current = current.getParentFile()) {
      if (current.equals(directory)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the status line, Connection: close and Server headers, and the closing blank line. No
   * Content-Length is sent, so the client reads until the socket closes. A status not listed
   * leaves a status line of just HTTP/1.0. Type 0 adds no Content-Type, 1 adds image/jpeg, and any
   * value outside 0 to 3 adds text/html.
   */
  private String construct_http_header(int status, int contentType) {
    String header = "HTTP/1.0 ";
    switch (status) {
    case 200:
      header = header + "200 OK";
      break;
    case 400:
      header = header + "400 Bad Request";
      break;
    case 403:
      header = header + "403 Forbidden";
      break;
    case 404:
      header = header + "404 Not Found";
      break;
    case 500:
      header = header + "500 Internal Server Error";
      break;
    case 501:
      header = header + "501 Not Implemented";
    }

    header = header + "\r\n";
    header = header + "Connection: close\r\n";
    header = header + "Server: SimpleHTTPtutorial v0\r\n";
    switch (contentType)
    {
    case 0:
      break;
    case 1:
      header = header + "Content-Type: image/jpeg\r\n";
      break;
    case 2:
      header = header + "Content-Type: image/gif\r\n";
    case 3:
      header = header + "Content-Type: application/x-zip-compressed\r\n";
    default:
      header = header + "Content-Type: text/html\r\n"; break;
    }
    header = header + "\r\n";
    return header;
  }
}
