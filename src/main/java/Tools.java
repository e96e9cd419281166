import iTunes.def.JController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;


public class Tools {

  public static final boolean debug = false;
  
  public static final String TAG_DRIVE = "<drive>";
  public static final String TAG_WINDIR = "<windir>";
  public static final String DEFAULT_WINDIR = "c:/windows/system32";
  public static final String DEFAULT_IEDIR = "c:/Program Files/Internet Explorer";

  private static final String REGSVR32 = "regsvr32.exe";
  private static final String IE = "iexplore.exe";
  private static String TEMPLATE_FIND_WINDIR = TAG_DRIVE + "/windows/system32/" + REGSVR32;
  private static String TEMPLATE_FIND_WINDIR2 = TAG_DRIVE + "/windows/system32/";
  private static String TEMPLATE_FIND_IEDIR = TAG_DRIVE + "/Program Files/Internet Explorer/" + IE;
  private static String TEMPLATE_FIND_IEDIR2 = TAG_DRIVE + "/Program Files/Internet Explorer/";
  /**
   * Search order for findWindowsDir and findIEDir.
   */
  private static final String[] drives = {"c:","d:","e:","f:"};

  /**
   * 1024 × 1024 bytes.
   */
  private static final long ONE_MB = 1048576L;
  
  private static final String ITUNES_PROGNAME = "iTunes.exe";
  
  // indices into a program info entry
  private static final int IT_USERTIME=0;
  private static final int IT_KERNELTIME=1;
  private static final int IT_WS=2;
  private static final int IT_FAULTS=3;
  private static final int IT_COMMIT=4;
  private static final int IT_PRI=5;
  private static final int IT_HND=6;
  private static final int IT_THD=7;
  private static final int IT_PID=8;
  private static final int IT_NAME=9;
  /**
   * One past the last column index. getProgramInfo takes it to mean "return the whole entry".
   */
  private static final int IT_ALL=10;

  private static final String ITS_USERTIME="User Time";
  private static final String ITS_KERNELTIME="Kernel Time"; 
  private static final String ITS_WS="Ws";
  private static final String ITS_FAULTS="Faults";
  private static final String ITS_COMMIT="Commit";
  private static final String ITS_PRI="Pri";
  private static final String ITS_HND="Hnd";
  private static final String ITS_THD="Thd";
  private static final String ITS_PID="Pid";
  private static final String ITS_NAME="Name";
  
  /**
   * Same order as the IT_ indices, so requestDescriptions[IT_PID] is "Pid".
   */
  final static private String[] requestDescriptions = {
    ITS_USERTIME, ITS_KERNELTIME, ITS_WS, ITS_FAULTS, ITS_COMMIT,
    ITS_PRI, ITS_HND, ITS_THD, ITS_PID, ITS_NAME
  };

  
  // for elapsed time
  private static long startMS = 0L;
  
  // vars for returning values from the dialogs
  private static int theselection = -1;
  /**
   * The dialogs return results through these static fields, because their listeners are anonymous
   * classes.
   */
  private static int[] theselections = null;
  private static String theselection2 = null;
  private static String theselection2b = null;
  private static String inputValue = null;
  /** The index last selected in a list that a ListSelectionHandler watches; -1 for none. */
  public static int lastSelectedIndex = -1;
  
  // uppercase characters, mapped to the virtual keys in 'keys'
  private static char[] charsUpper = new char[] {
    'A','B','C','D','E','F','G',
    'H','I','J','K','L','M','N',
    'O','P','Q','R','S','T',
    'U','V','W','X','Y','Z',
    ':','\\',' ','.','!','&','[',']','+','\'','(',')',';',
    '_','=','-',
    '0','1','2','3','4','5','6','7','8','9',
    '/'
  };
  
  // lowercase characters, mapped to the virtual keys in 'keys'
  private static char[] charsLower = new char[] {
    'a','b','c','d','e','f','g',
    'h','i','j','k','l','m','n',
    'o','p','q','r','s','t',
    'u','v','w','x','y','z',
    ':','\\',' ','.','!','&','[',']','+','\'','(',')',';',
    '_','=','-',
    '0','1','2','3','4','5','6','7','8','9',
    '/'
  };
  
  public static int getUpperVK(char ch) {
    // Linear scan. The first match wins, and -1 means there is no mapping.
    int vk = -1;
    try {
      for (int i=0; i < charsUpper.length; i++) {
        if (ch == charsUpper[i]) {
          vk = keys[i];
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return vk;
  }
  
  public static int getLowerVK(char ch) {
    int vk = -1;
    try {
      for (int i=0; i < charsLower.length; i++) {
        if (ch == charsLower[i]) {
          vk = keys[i];
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return vk;
  }
  
  public static Integer[] getVKs(String str) {
    // Characters without a mapping are skipped and logged, and order is kept. Example: "Ab?" gives
    // the keys for A and B. A null string gives null.
    Integer[] vks = null;
    ArrayList list = new ArrayList();
    try {
      char ch;
      int vk = -1;
      int high = (int) 'z';
      for (int i=0; i < str.length(); i++) {
        ch = str.charAt(i);
        
        // get the vk
        vk = getLowerVK(ch);
        if (vk == -1) {
          vk = getUpperVK(ch);
        }
        if (vk != -1) {
          list.add(new Integer(vk));
        } else {
          System.out.println("didn't find vk for: " + ch);
        }
      }
      vks = (Integer[]) list.toArray(new Integer[0]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return vks;
  }

  public static String[] getUsedIPAddresses() {
    String[] ips = null;
    
    try {
      ArrayList list = new ArrayList();
      String ip = null;
      StringBuffer sb = new StringBuffer();
      for (int i=1; i < 255; i++) {
        sb.setLength(0);
        sb.append("192.168.1.");
        sb.append(i);
        
        try {
          ip = sb.toString();
          
          // if ping works, ip is used, store
          if (ping(ip, 7)) {
            list.add(ip);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      ips = (String[]) list.toArray(new String[0]);
    } catch (Exception e) {
    }
    return ips;
  }
  
  private static boolean ping(String hostname, int port){
    boolean pingable = false;
    
    try {
      InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName(hostname),port);
      SocketChannel sock = SocketChannel.open();
      Selector selector = null;
      sock.configureBlocking(false);
      sock.connect(addr);
      try {
        // the connection is given a second to be made
        sock.register(selector = Selector.open(), SelectionKey.OP_CONNECT);
        if(selector.select(1000) > 0 && sock.finishConnect()){
          pingable = true;
        }
      } catch (IOException e){
      }
      // the socket is closed once, whatever the outcome
      sock.close();
    } catch (Exception e){}
    
    return pingable;
  }

  /*
   * checks a host by echoing a line over port 21
   */
  private static boolean pseudoPing(String hostname) {
    boolean pingable = false;
    
    try {
      Socket sock = new Socket(hostname,21);
      // The read timeout is 3 ms. A late reply raises SocketTimeoutException, which is caught and
      // gives false.
      sock.setSoTimeout(3);      
      DataInputStream in = new DataInputStream(sock.getInputStream());
      PrintStream out = new PrintStream(sock.getOutputStream());
      out.println("Hello");
      String result = in.readLine();
      if (result.equals("Hello")) {
        pingable = true;
      }
      sock.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return pingable;
  }
  
  /**
   * Example: {"a","b"} gives "'a'\n'b'" with no trailing newline. A null array gives "".
   */
  public static String getArrayAsStr(String[] strings) {
    int i;
    StringBuffer sb = new StringBuffer();
    
    try {
      int len = strings.length;
      for (i=0; i < len; i++) {
        sb.append("'");
        sb.append(strings[i]);
        sb.append("'");
        
        if (i < len-1) sb.append("\n");
      }
    } catch (Exception e) {}
    
    return sb.toString();
  }
  
  public static String b64Encode(String s) {
    String encStr = null;
    try {
      // The text is encoded with the platform default charset. Any failure gives null.
      byte[] ba = s.getBytes();
      encStr = java.util.Base64.getEncoder().encodeToString(ba);
    }
    catch (Exception e) {
    }
    return encStr;
  }
  
  public static String b64Decode(String s) {
    String decStr = null;
    try {
      byte[] ba = java.util.Base64.getMimeDecoder().decode(s);
      // The bytes are decoded with the platform default charset. Any failure gives null.
      decStr = new String(ba);
    }
    catch (Exception e) {
    }
    return decStr;
  }
  
  public static String showInputDialog(JFrame jf, String msg, String title) {
    String retStr = null;
    
    try {
      // The loop prompts again until the user cancels, which gives null, or enters non-blank text.
      // The returned text is not trimmed.
      while (true) {
        // by default, the input message is displayed.
        retStr = JOptionPane.showInputDialog(jf,msg,title,JOptionPane.INFORMATION_MESSAGE);
        
        // if the cancel button pressed, exit and return null.
        if (retStr == null) {
          break;
        }
        
        // if retStr was entered, exit and return non-null.
        if (retStr != null && retStr.trim().length() > 0) {
          break;
        }
        
        // reenter
        Tools.displayMessage(jf,msg,title);
      }
    }
    catch (Exception e) {
    }
    
    return retStr;
  }
  
  public static String showInputDialog(JFrame jf, String msg, String title, String initValue) {
    String retStr = null;
    
    try {
      while (true) {
        // by default, the input message is displayed.
        retStr = JOptionPane.showInputDialog(jf,title,initValue);
        
        // if the cancel button pressed, exit and return null.
        if (retStr == null) {
          break;
        }
        
        // if retStr was entered, exit and return non-null.
        if (retStr != null && retStr.trim().length() > 0) {
          break;
        }
        
        // reenter
        Tools.displayMessage(jf,msg,title);
      }
    }
    catch (Exception e) {
    }
    
    return retStr;
  }
  
  public static String showInputPatternDialog(JFrame jf, String msg) {
    String retStr = null;
    
    try {
      while (true) {
        // by default, the input message is displayed.
        retStr = JOptionPane.showInputDialog(
          msg
        );
        
        // if the cancel button pressed, exit and return null.
        if (retStr == null) {
          break;
        }
        
        // if retStr was entered, exit and return non-null.
        if (retStr != null && retStr.trim().length() > 0) {
          break;
        }
        
        // reenter
        Tools.displayMessage(
          jf,
          "Please enter a filename pattern for the files to zip.\n\nExamples:\n" +
          "1.) *.mp3\n" + 
          "2.)*.mp3,*.m4v,*.mov",
          msg
        );
      }
    }
    catch (Exception e) {
    }
    
    return retStr;
  }

  public static String showInputDialog2(JFrame jf, String msg, String title) {
    String retStr = null;
    
    try {
      // by default, the input message is displayed.
      retStr = JOptionPane.showInputDialog(jf,msg,title);
      // Cancel gives null, so length() throws and null is returned. Empty input also gives null,
      // while whitespace alone is returned as is.
      if (retStr.length() == 0) {
        retStr = null;
      }
    }
    catch (Exception e) {
    }
    
    return retStr;
  }
  
  public static String showInputDialogDetailed(JFrame jf, String title, String text, String initValue) {
    inputValue = null;
    
    try {
      JPanel jp = new JPanel(new BorderLayout());
      jp.add(new JLabel(text), BorderLayout.NORTH);
  
      // The result goes through the static inputValue. Cancel gives null.
      inputValue = (String)JOptionPane.showInputDialog(jf,jp,title,JOptionPane.PLAIN_MESSAGE,null,null,initValue);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return inputValue;
  }

  public static boolean showConfirmMessage(JFrame jf, String msg, String title) {
    boolean confirm = false;
    
    try {
    if (JOptionPane.showConfirmDialog(jf,msg,title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
      confirm = true;
    }
    }
    catch (Exception e) {
    }
    return confirm;
  }
  
  public static boolean showConfirmMessage2(JFrame jf, String msg, String title) {
    boolean confirm = false;
    try {
      if (JOptionPane.showConfirmDialog(jf,msg,title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        confirm = true;
      }
    }
    catch (Exception e) {
    }
    return confirm;
  }
  
  public static int showOptionMessage(JFrame jf, String[] options, String msg, String title) {
    int n = -1;
    
    try {
      n = JOptionPane.showOptionDialog(
        jf,
        msg,
        title,
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,
        options,
        options[0]
      );
    }
    catch (Exception e) {
    }
    return n;
  }
  
  public static int showOptionMessage2(JFrame jf, String[] options, String msg, String title) {
    int n = -1;
    
    try {
      n = JOptionPane.showOptionDialog(
        jf,
        msg,
        title,
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE,
        null,
        options,
        options[0]
      );
    }
    catch (Exception e) {
    }
    return n;
  }
  
  public static void displayMessage(JFrame jf, String msg) {
    displayMessage(jf, msg, "");
  }
  
  public static void displayMessage(JFrame jf, String msg, String title) {
    try {
      JOptionPane.showMessageDialog(
        jf, 
        msg,
        title,
        JOptionPane.INFORMATION_MESSAGE
      );
    }
    catch (Exception e) {
    }
  }
  
  public static int displayLongMessage(JFrame jf, String[] messages, String title) {
    return displayLongMessage(jf, messages, title, 10, false);  
  }
  
  public static int displayLongMessage(JFrame jf, String[] messages, String title, int visibleRowCount) {
    return displayLongMessage(jf, messages, title, visibleRowCount, false);  
  }
  
  public static int displayLongMessage(JFrame jf, String[] messages, String title, int visibleRowCount, boolean showAllLines) {
    int len;

    theselection = -1;
    try {
      final JList entries = new JList(messages);
      entries.setSelectedIndex(0); // for confirmation, go with first selection
      theselection = 0;
      // Anonymous listeners can only capture final locals, so the choice is passed back through a
      // static field. Nested calls to these dialogs would overwrite each other's result.
      entries.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent le) {
            theselection = entries.getSelectedIndex();
          }
        }
      );
      JScrollPane sp = new JScrollPane(entries, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      len = messages.length;
       
      // if less than visibleRowCount rows (messages) in data, then only make as many rows visible as there are messages to display
      if (!showAllLines && len < visibleRowCount) visibleRowCount = len;  
       
      entries.setVisibleRowCount(visibleRowCount);
      JOptionPane.showMessageDialog(
        jf, 
        sp, 
        title, 
        JOptionPane.INFORMATION_MESSAGE
      );
    }
    catch (Exception e) {
    }
    
    return theselection;
  }
  
  public static int[] displayLongMessages(JFrame jf, String[] messages, String title, int firstItemIndex) {
    return displayLongMessages(jf, messages, title, 10, false, firstItemIndex);  
  }
  
  public static int[] displayLongMessages(JFrame jf, String[] messages, String title, int visibleRowCount, boolean showAllLines, int firstItemIndex) {
    int len;

    theselections = null;
    try {
      final JList entries = new JList(messages);
      Dimension d = new Dimension(300,50);
      // The selection is set before the listener is added, so it is not reported. The result is
      // instead seeded with {firstItemIndex} below.
      entries.setSelectedIndex(firstItemIndex); // for confirmation, go with first selection
      entries.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      entries.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent le) {
            theselections = entries.getSelectedIndices();
          }
        }
      );
      theselections = new int[1];
      theselections[0] = firstItemIndex;
      JScrollPane sp = new JScrollPane(entries, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      len = messages.length;

      int x;
      JScrollBar sb = sp.getVerticalScrollBar();
      int maxVal = sb.getMaximum();
      // Example: firstItemIndex 10 sets the scrollbar to 14, capped at its maximum.
      x = firstItemIndex+4;
      if (x > maxVal) x = maxVal;
      sb.setValue(x);
      
      // if less than visibleRowCount rows (messages) in data, then only make as many rows visible as there are messages to display
      if (!showAllLines && len < visibleRowCount) visibleRowCount = len;  
       
      entries.setVisibleRowCount(visibleRowCount);
      JOptionPane.showMessageDialog(
        jf, 
        sp, 
        title, 
        JOptionPane.INFORMATION_MESSAGE
      );
    }
    catch (Exception e) {
    }
    
    return theselections;
  }
  
  
  public static void scrollToVisible(JList list, int index) {
    // The range runs from index to one past the highest selected row. The printed line is for
    // tracing only.
    Rectangle rect = list.getCellBounds(index,list.getMaxSelectionIndex()+1);
    list.scrollRectToVisible(rect);
    System.out.println("rect: " + rect);
  }

  public static String getInputFromList(JFrame jf, String[] entries, String msg, String title) {
    theselection2 = null;
    
    try {
      JPanel jp = new JPanel(new BorderLayout());
      final JComboBox jcb = new JComboBox(entries);
      jcb.setEditable(true);
      // Only a selection or edit that fires an action sets the result. If the combo box is never
      // touched, the result stays null.
      jcb.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            theselection2 = (String) jcb.getSelectedItem();
          }
        }
      );
      
      JTextArea jta = new JTextArea(msg);
      jta.setEditable(false);
      jp.add(jta, BorderLayout.NORTH);
      jp.add(jcb, BorderLayout.CENTER);
      JOptionPane.showMessageDialog(
        jf, 
        jp, 
        title,
        JOptionPane.INFORMATION_MESSAGE
      );
      // An empty edit counts as no selection.
      if (theselection2 != null && theselection2.length() == 0) {
        theselection2 = null;
      }
    
      System.out.println("input selection2: " + theselection2);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return theselection2;
  }
  
  public static String getInputFromList2(JFrame jf, String[] entries, String msg, String title) {
    theselection2b = null;
    
    try {
      JPanel jp = new JPanel(new BorderLayout());
      final JList entriesList = new JList(entries);
      entriesList.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent le) {
            theselection2b = (String) entriesList.getSelectedValue();
          }
        }
      );

      // show at most 50 rows at once
      int numSongs = entries.length;
      // Example: 120 entries show 50 rows. Fewer than 50 show all of them.
      int maxSongCount = numSongs;
      if (numSongs > 50) {
        maxSongCount = 50;
      }
      
      entriesList.setVisibleRowCount(maxSongCount);
      
      JTextArea jta = new JTextArea(msg);
      jta.setEditable(false);
      jp.add(jta, BorderLayout.NORTH);
      jp.add(entriesList, BorderLayout.CENTER);
      int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
      int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
      JScrollPane jsp = new JScrollPane(entriesList,v,h);
      
      JOptionPane.showMessageDialog(
        jf, 
        jsp, 
        title,
        JOptionPane.INFORMATION_MESSAGE
      );
      if (theselection2b != null && theselection2b.length() == 0) {
        theselection2b = null;
      }
    
      System.out.println("input selection2: " + theselection2b);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return theselection2b;
  }

  public static int displaySelectionsMessage(JFrame jf, String[] messages, String title, int defaultSelection, int visibleRowCount) {
    int len;
    int response;

    theselection = -1;
    try {
      final JList entries = new JList(messages);
      entries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // -1 means no row is preselected.
      if (defaultSelection != -1) {
        entries.setSelectedIndex(defaultSelection);
      }
      entries.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent le) {
            theselection = entries.getSelectedIndex();
          }
        }
      );
      JScrollPane sp = new JScrollPane(entries, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      len = messages.length;
       
      // if less than visibleRowCount rows (messages) in data, then only make as many rows visible as the number of messages to display
      if (len < visibleRowCount) visibleRowCount = len;  
      entries.setVisibleRowCount(visibleRowCount);
       
      // The dialog repeats until Cancel is pressed or a row is selected. Closing the window is not
      // Cancel, so the dialog reappears if nothing is selected.
      while (true) {
        response = JOptionPane.showConfirmDialog(
          jf,
          sp,
          title,
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE
        );
        theselection = entries.getSelectedIndex();
        
        // if cancel clicked, return -1.
        if (response == JOptionPane.CANCEL_OPTION) {
          theselection = -1;
          break;
        }
        
        if (theselection != -1) {
          break;
        }
        Tools.displayMessage(
          jf, 
          "Please select a playlist!",
          "Select Playlist"
        );
      }
    }
    catch (Exception e) {
    }
    
    return theselection;
  }

  public static void displayErrorMessage(JFrame jf, String msg) {
    displayErrorMessage(jf, msg, "");
  }
  
  public static void displayErrorMessage(JFrame jf, String msg, String title) {
    try {
      JOptionPane.showMessageDialog(
        jf, 
        msg,
        title,
        JOptionPane.ERROR_MESSAGE
      );
    }
    catch (Exception e) {
    }
  }

  public static void centerDialog(JFrame jf, JDialog jd) {
    Dimension dlgSize = jd.getSize();
    Point dlgXY = jd.getLocation();
    
    Dimension frameSize = jf.getSize();
    Point frameXY = jf.getLocation();
    
    int xMax=0;
    int yMax=0;
    
    // Example: a frame at (100,100) sized 800x600 and a 400x200 dialog give x 300.
    double dlgX = frameXY.getX() + (frameSize.getWidth() - dlgSize.getWidth())/2.0;
    if (dlgX < xMax) {
      dlgX = xMax;
    }
    
    // The dialog is clamped at 0 so it never starts above or left of the screen origin, even when
    // larger than the frame.
    double dlgY = frameXY.getY() + (frameSize.getHeight() - dlgSize.getHeight())/2.0;
    if (dlgY < yMax) {
      dlgY = yMax;
    }
    jd.setLocation((int)dlgX,(int)dlgY);
  }

  /* 
   * center any JFrame to any other JFrame as a 'anchor'
   */
  public static void centerFrame(JFrame frameAnchor, JFrame frameMove) {
    Dimension frameMoveSize = frameMove.getSize();
    Point frameMoveXY = frameMove.getLocation();
    
    Dimension anchorSize = frameAnchor.getSize();
    Point anchorXY = frameAnchor.getLocation();
    
    int xMax=0;
    int yMax=0;
    
    // The same centring and clamping as centerDialog.
    double frameMoveX = anchorXY.getX() + (anchorSize.getWidth() - frameMoveSize.getWidth())/2.0;
    if (frameMoveX < xMax) {
      frameMoveX = xMax;
    }
    
    double frameMoveY = anchorXY.getY() + (anchorSize.getHeight() - frameMoveSize.getHeight())/2.0;
    if (frameMoveY < yMax) {
      frameMoveY = yMax;
    }
    
    frameMove.setLocation((int)frameMoveX,(int)frameMoveY);
  }

  public static void centerDialogOnScreen(JDialog jd) {
    Dimension dlgSize = jd.getSize();
    Point dlgXY = jd.getLocation();
    
    Dimension screenSize = Tools.getScreenSize();
    Point screenXY = new Point(0,0);
    
    int xMax=0;
    int yMax=0;
    
    // There is no clamp here. A dialog larger than the screen gets negative coordinates.
    double dlgX = screenXY.getX() + (screenSize.getWidth() - dlgSize.getWidth())/2.0;
    
    double dlgY = screenXY.getY() + (screenSize.getHeight() - dlgSize.getHeight())/2.0;
    jd.setLocation((int)dlgX,(int)dlgY);
  }
  
  public static void centerFrameOnScreen(JFrame jf) {
    centerFrameOnScreen(jf, 0);
  }
  
  public static void centerFrameOnScreen(JFrame jf, int statusHeight) {
    Dimension frameSize = jf.getSize();
    Point frameXY = jf.getLocation();
    
    Dimension screenSize = Tools.getScreenSize();
    Point screenXY = new Point(0,0);
    
    int xMax=0;
    int yMax=0;
    
    double frameX = screenXY.getX() + (screenSize.getWidth() - frameSize.getWidth())/2.0;
    
    double frameY = screenXY.getY() + (screenSize.getHeight() - frameSize.getHeight())/2.0;
    // Example: a 1920x1080 screen and an 800x600 frame give (560,240). statusHeight 30 moves y to
    // 270. The size goes with the place, or a window manager may keep the size that a window that
    // can't be resized had before.
    jf.setBounds((int)frameX,(int)frameY+statusHeight,frameSize.width,frameSize.height);
  }
  
  public static boolean lowerRightCornerOfDesktop(JDialog jd) {
    boolean success = false;
    
    try {
      Dimension dlgSize = jd.getSize();
      Point dlgXY = jd.getLocation();
      
      GraphicsEnvironment  ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Rectangle r = ge.getMaximumWindowBounds();
      
      // The maximum window bounds leave out the taskbar. Example: bounds 1920x1040 at y 0 and a
      // 300x200 dialog give (1620,840).
      jd.setLocation(
        (int)(r.getWidth() - dlgSize.getWidth()),
        (int)(r.getY() + r.getHeight() - dlgSize.getHeight())
      );
      success = true;
    }
    catch (Exception e) {
    }
    return success;
  }
  
  public static boolean lowerRightCornerOfDesktop(JFrame jf) {
    boolean success = false;
    
    try {
      Dimension frameSize = jf.getSize();
      Point frameXY = jf.getLocation();
      
      GraphicsEnvironment  ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Rectangle r = ge.getMaximumWindowBounds();
      
      // the size goes with the place, as in centerFrameOnScreen
      jf.setBounds(
        (int)(r.getWidth() - frameSize.getWidth()),
        (int)(r.getY() + r.getHeight() - frameSize.getHeight()),
        frameSize.width, frameSize.height
      );
      success = true;
    }
    catch (Exception e) {
    }
    return success;
  }

  /*
   * moves the frame left of the visible desktop
   */
  public static boolean offDesktop(JFrame jf) {
    boolean success = false;
    
    try {
      Dimension frameSize = jf.getSize();
      Point frameXY = jf.getLocation();
      
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Rectangle r = ge.getMaximumWindowBounds();
            
      // Example: a 400-pixel-wide frame goes to x -500, fully off the left edge. y is the same as
      // for lowerRightCornerOfDesktop.
      jf.setLocation(
        (int)(0.0 - frameSize.getWidth() - 100),
        (int)(r.getY() + r.getHeight() - frameSize.getHeight())
      );
      success = true;
    }
    catch (Exception e) {
    }
    return success;
  }

  public static boolean offDesktop(JDialog jd) {
    boolean success = false;
    
    try {
      Dimension dlgSize = jd.getSize();
      Point dlgXY = jd.getLocation();
      
      GraphicsEnvironment  ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Rectangle r = ge.getMaximumWindowBounds();
      
      jd.setLocation(
        (int) (0.0 - dlgSize.getWidth() - 100),
        (int) (r.getY() + r.getHeight() - dlgSize.getHeight())
      );
      success = true;
    }
    catch (Exception e) {
    }
    return success;
  }
  
  public static boolean drawResizeSquare(Graphics g, int x, int y) {
    boolean success = false;
    
    try {
      int top = 0;
      int left = 0;
      
      int stepY = 4;
      int stepX = 4;
      
      // The squares sit on a 4-pixel grid, at (0,8), (4,4), (4,8), (8,0), (8,4) and (8,8).
      int top2 = top + stepY;
      int left2 = left + stepX;
      int top3 = top2 + stepY;
      int left3 = left2 + stepX;

      // white highlights, one pixel down and right of the grey squares
      draw3DSquare(g, left+1, top3+1);
      draw3DSquare(g, left2+1, top2+1);
      draw3DSquare(g, left2+1, top3+1);
      draw3DSquare(g, left3+1, top+1);
      draw3DSquare(g, left3+1, top2+1);
      draw3DSquare(g, left3+1, top3+1);

      // grey squares in a lower right triangle
      drawSquare(g, left, top3);
      drawSquare(g, left2, top2);
      drawSquare(g, left2, top3);
      drawSquare(g, left3, top);
      drawSquare(g, left3, top2);
      drawSquare(g, left3, top3);
      success = true;
    }
    catch (Exception e) {}
    return success;
  }
  
  public static boolean drawSquare(Graphics g, int x, int y) {
    boolean success = false;
    
    try {
      Color color = g.getColor();
      // The three near-identical greys fill all four pixels of a 2x2 square. The caller's colour
      // is restored afterwards.
      Color grey1 = new Color(0xb8,0xb4,0xa3);
      Color grey2 = new Color(0xb8,0xb4,0xa1);
      Color grey3 = new Color(0xb8,0xb5,0xa1);
      g.setColor(grey1);
      g.drawLine(x,y,x,y+1);
      g.setColor(grey2);
      g.drawLine(x+1,y,x+1,y);
      g.setColor(grey3);
      g.drawLine(x+1,y+1,x+1,y+1);
      g.setColor(color);
      success = true;
    }
    catch (Exception e) {
    }
    return success;
  }
  
  public static boolean draw3DSquare(Graphics g, int x, int y) {
    boolean success = false;
    
    try {
      Color color = g.getColor();
      g.setColor(new Color(0xff,0xff,0xff));
      g.fillRect(x,y,2,2);
      g.setColor(color);
      success = true;
    }
    catch (Exception e) {
    }
    return success;
  }
  
  public static Dimension getScreenSize() {
    return Toolkit.getDefaultToolkit().getScreenSize();
  }
  
  public static void iconify(JFrame jf) {
    jf.setState(Frame.ICONIFIED);
  }
  
  public static void deiconify(JFrame jf) {
    // Only the ICONIFIED bit is cleared, so a frame that was maximized comes back maximized.
    jf.setExtendedState(jf.getExtendedState() & ~JFrame.ICONIFIED);
  }
  
  public static boolean isMinimized(JFrame jf) {
    boolean isMinimized = false;
    if (jf.getState() == Frame.ICONIFIED) {
      isMinimized = true;
    }
    return isMinimized;
  }
  
  public static boolean isMaximized(JFrame jf) {
    boolean isMaximized= false;
    // This is an exact comparison, so any extra state bit makes it false.
    if (jf.getExtendedState() == Frame.MAXIMIZED_BOTH) {
      isMaximized = true;
    }
    return isMaximized;
  }
 
  public static void minimize(JFrame jf) {
    Tools.iconify(jf);
  }
  
  public static void maximize(JFrame jf) {
    jf.setExtendedState(Frame.MAXIMIZED_BOTH);
  }
  
  public static void restoreIfMinimized(JFrame jf) {
    if (Tools.isMinimized(jf)) {
      Tools.restore(jf);
    }
  }
  
  public static void restore(JFrame jf) {
    jf.setState(Frame.NORMAL);
  }

  public static String encodeURL(String str) {
    // The one-argument form uses the platform default encoding.
    return URLEncoder.encode(str);
  }
  
  public static String decodeURL(String str) {
    return URLDecoder.decode(str);
  }
  
  public static boolean saveIcon(ImageIcon ico, int w, int h, String filename) {
    return saveImage(ico.getImage(), w, h, filename);
  }
  
  public static boolean saveIcon(ImageIcon ico, int w, int h, File file) {
    return saveImage(ico.getImage(), w, h, file);
  }

  public static boolean saveImage(Image img, int w, int h, String filename) {
    boolean done = false;
    
    try {
      FileOutputStream fos = new FileOutputStream(filename);
      BufferedOutputStream bos = new BufferedOutputStream(fos);
      
      // TYPE_INT_RGB has no alpha channel, so any transparency in the source is lost.
      BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2d = (Graphics2D) bi.getGraphics();
      g2d.setRenderingHint(
        RenderingHints.KEY_INTERPOLATION, 
        RenderingHints.VALUE_INTERPOLATION_BILINEAR
      );
      g2d.setColor(Color.white);
      // The source is scaled to exactly w by h with bilinear interpolation, whatever its own
      // aspect ratio.
      g2d.drawImage(img, 0, 0, w, h, null);
      ImageIO.write(bi, "png", bos);
      bos.close();
      fos.close();
      done = true;
    }
    catch (Exception e) {
    }
    return done;
  }
  
  public static boolean saveImage(Image img, int w, int h, File file) {
    boolean done = false;
    
    try {
      FileOutputStream fos = new FileOutputStream(file);
      BufferedOutputStream bos = new BufferedOutputStream(fos);
      
      BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2d = (Graphics2D) bi.getGraphics();
      g2d.setRenderingHint(
        RenderingHints.KEY_INTERPOLATION, 
        RenderingHints.VALUE_INTERPOLATION_BILINEAR
      );
      g2d.setColor(Color.white);
      g2d.drawImage(img, 0, 0, w, h, null);
      ImageIO.write(bi, "png", bos);
      bos.close();
      fos.close();
      done = true;
    }
    catch (Exception e) {
    }
    return done;
  }
  
  public static boolean xmlClearNode(File file, String nodeName) {
    boolean done = false;
    
    try {
      // open up the xml file build
      SAXBuilder sb = new SAXBuilder(false); // '.false.' says don't validate file
      // don't resolve external entities
      sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document doc = sb.build(file);
      
      // get the root of the file build
      Element root = doc.getRootElement();
      {
        // Only the first direct child of the root with this name is cleared. Nested elements with
        // the same name are not searched.
        Element node = root.getChild(nodeName);
        if (node != null) {
          node.removeContent();
          // the cleared node is written back to the file
          FileOutputStream fos = new FileOutputStream(file);
          new XMLOutputter().output(doc, fos);
          fos.close();
          done = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }
  
  public static boolean saveFile(String filename, String[] data) {
    StringBuffer sb = new StringBuffer();
    for (String dataItem : data) {
      sb.append(dataItem);
    }
    // Items are joined with no separator, so callers must include their own line breaks.
    return saveFile(filename, sb.toString().getBytes());
  }
  
  public static boolean saveFile(String filename, String data) {
    return saveFile(filename, data.getBytes());
  }
  
  public static boolean saveFile(String filename, byte[] data) {
    boolean done = false;
    
    try {
      // The old file is removed first, so a failed write leaves no file rather than the old one.
      Tools.deleteFile(filename);
      OutputStream oStream = null;
      try {
        oStream = new FileOutputStream(filename);
        oStream.write(data);
        done = true;
      }
      catch (IOException i) {
      }
      finally {
        try {
          if (oStream != null) {
            oStream.close();
          }
        }
        catch (IOException i) {
        }
      }
    }
    catch (Exception e) {
    }
    return done;
  }

  public static String readFile(String filename) {
    String data = null;
    
    try {
      String[] contents = readFileLines(filename);
      StringBuffer sb = new StringBuffer();
      for (String line : contents) {
        // Lines are joined with no separator, so line breaks are lost. Example: a file "a\nb"
        // gives "ab".
        sb.append(line);
      }
      data = sb.toString();
    }
    catch (Exception e) {
    }
    return data;
  }
  
  public static String[] readFileLines(String filename) {
    String[] lines = null;
    
    try {
      ArrayList list = new ArrayList();
      InputStreamReader in = null;
      BufferedReader brIn = null;

      try {
        String line = null;
        in = new InputStreamReader(new FileInputStream(filename));
        brIn = new BufferedReader(in);
        
        try {
          // A read error part way through keeps the lines read so far. A file that cannot be
          // opened gives null.
          while ((line = brIn.readLine()) != null) {
            list.add(line);
          }
        } catch (Exception e) {
        }
        
        // convert list to lines
        lines = (String[]) list.toArray(new String[0]);
      } catch (IOException i) {
      } finally {
        try {
          if (brIn != null) {
            brIn.close();
          }
          if (in != null) {
            in.close();
          }
        } catch (IOException i) {
        }
      }
    } catch (Exception e) {
    }
    return lines;
  }

  public static String getCurrentDirectory() {
    String dir = null;
    try {
      File file = new File(".");
      dir = file.getAbsolutePath();
    }
    catch (Exception e) {
    }
    return dir;
  }

  public static String getTmpDir() {
    String tmpdir = null;
    try {
      tmpdir = System.getProperty("java.io.tmpdir");
    }
    catch (Exception e) {
    }
    return tmpdir;
  }
  
  /**
   * The count is of delete attempts, not successes.
   */
  public static long eraseTmpDirFiles() {
    long count = 0L;
    try {
      String tmpdir = System.getProperty("java.io.tmpdir");
      File dir = new File(tmpdir);
      File[] files = dir.listFiles();
      File file = null;
      for (int i=0; i < files.length; i++) {
        try {
          // The String overload deletes only the direct children of each entry. A directory nested
          // two levels deep stays non-empty, so its delete fails but is still counted.
          count += eraseTmpDirFiles(files[i].getCanonicalPath());
          files[i].delete();
          count += 1;
        }
        catch (Exception e) {
        }
      }
    }
    catch (Exception e) {
    }
    return count;
  }

  public static boolean eraseDirFiles(String dirName) {
    return eraseDirFiles(new File(dirName));
  }
  
  public static boolean eraseDirFiles(File dir) {
    boolean done = false;
    
    try {
      File[] files = getDirFiles(dir);
      boolean deleted;
      int len = files.length;
      int count = 0;
      for (int i=0; i < len; i++) {
        deleted = deleteFile(files[i]);
        if (deleted) {
          count++;
        }
      }
      if (count == len) {
        done = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }
  
  public static boolean eraseDirFiles(String dirName, String inputExt1, String inputExt2) {
    return eraseDirFiles(new File(dirName), inputExt1, inputExt2);
  }
  
  public static boolean eraseDirFiles(File dir, String inputExt1, String inputExt2) {
    boolean done = false;
    
    try {
      File[] files = getDirFiles(dir, inputExt1, inputExt2);
      boolean deleted;
      int len = files.length;
      int count = 0;
      for (int i=0; i < len; i++) {
        deleted = deleteFile(files[i]);
        if (deleted) {
          count++;
        }
      }
      if (count == len) {
        done = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }

  public static long eraseTmpDirFiles(String tmpdir) {
    long count = 0L;
    try {
      File dir = new File(tmpdir);
      File[] files = dir.listFiles();
      File file = null;
      for (int i=0; i < files.length; i++) {
        try {
          // Counted whether or not the delete worked.
          files[i].delete();
          count += 1;
        }
        catch (Exception e) {
        }
      }
    }
    catch (Exception e) {
    }
    return count;
  }
  
  public static File[] getDirFiles(File dir) {
    File[] files = null;
    try {
      ArrayList list = new ArrayList();
      File[] tmpFiles = dir.listFiles();
      
      for (int i=0; i < tmpFiles.length; i++) {
        list.add(tmpFiles[i]);
      }
      
      files = (File[]) list.toArray(new File[0]);
    }
    catch (Exception e) {
    }
    return files;
  }
  
  public static File[] getDirFiles(File dir, String inputExt) {
    File[] files = null;
    try {
      ArrayList list = new ArrayList();
      File file = null;
      File[] tmpFiles = dir.listFiles();
      String ext = null;
      inputExt = inputExt.toLowerCase();
      
      for (int i=0; i < tmpFiles.length; i++) {
        String tmp = getFullFilename(tmpFiles[i]);
        
        ext = tmp.toLowerCase();
        // The match is a case-insensitive suffix test on the canonical full path. ".mp3" matches
        // "Song.MP3", while "mp3" without the dot also matches "a.xmp3". A directory that cannot
        // be listed gives null.
        if (ext.endsWith(inputExt)) {
          list.add(tmpFiles[i]);
        }
      }
      
      files = (File[]) list.toArray(new File[0]);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return files;
  }
  
  public static File[] getDirFiles(File dir, String inputExt1, String inputExt2) {
    File[] files = null;
    try {
      ArrayList list = new ArrayList();
      File file = null;
      File[] tmpFiles = dir.listFiles();
      String ext = null;
      inputExt1 = inputExt1.toLowerCase();
      inputExt2 = inputExt2.toLowerCase();
      
      for (int i=0; i < tmpFiles.length; i++) {
        String tmp = getFullFilename(tmpFiles[i]);
        
        ext = tmp.toLowerCase();
        // The else-if keeps a file that matches both extensions from being listed twice in one
        // call.
        if (ext.endsWith(inputExt1)) {
          list.add(tmpFiles[i]);
        }
        else if (ext.endsWith(inputExt2)) {
          list.add(tmpFiles[i]);
        }
      }
      
      files = (File[]) list.toArray(new File[0]);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return files;
  }
  
  /*
   * returns an ArrayList of the full filenames of all files in and under 'dir',
   * recursing into subdirectories.
   */
  public static ArrayList getDirectoryFiles(File dir) {
    return getDirectoryFiles(dir, null);
  }
  
  public static ArrayList getDirectoryFiles(File dir, ArrayList list) {
    ArrayList files = list;
    try {
      File file = null;
      File[] tmpFiles = dir.listFiles();
      if (files == null) {
        files = new ArrayList();
      }
      
      for (int i=0; i < tmpFiles.length; i++) {
        // dir or not?
        if (tmpFiles[i].isDirectory()) {
          // Recursion fills the same list, so the caller's list is both filled and returned. Only
          // files are added, never directory names.
          getDirectoryFiles(tmpFiles[i], files);
        }
        else {
          files.add(Tools.getFullFilename(tmpFiles[i]));
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return files;
  }
  
  public static boolean deleteFile(String filename) {
    boolean done = false;
    
    try {
      File file = new File(filename);
      done = deleteFile(file);
    }
    catch (Exception e) {
    }
    
    return done;
  }
  
  public static boolean deleteFile(File file) {
    boolean done = false;
    
    try {
      file.delete();
      done = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return done;
  }
  
  public final static boolean areFilesEqual(String firstFile, String secondFile) {
    boolean isEqual = false;
    
    try {
      // Both files are read fully into memory before hashing. A missing or unreadable file gives
      // null bytes, update throws, and the result is false.
      MessageDigest md5Digest = MessageDigest.getInstance("MD5");
      MessageDigest md5Digest2 = MessageDigest.getInstance("MD5");
      
      // resets the digest
      md5Digest.digest();
      md5Digest2.digest();
      
      byte[] fbuf = getBytesFromFile(firstFile);
      byte[] fbuf2 = getBytesFromFile(secondFile);
      md5Digest.update(fbuf);
      byte[] file1 = md5Digest.digest();
      md5Digest2.update(fbuf2);
      byte[] file2 = md5Digest2.digest();
      
      if (Arrays.equals(file1,file2)) {
        isEqual = true;
      }
    }
    catch (Exception e) {
    }
    return isEqual;
  }

  public final static boolean isEmptyFile(String filename) {
    boolean isEmpty = false;
    
    try {
      // File.length returns 0 for a missing file, so a missing file counts as empty.
      if (getFileSize(filename) == 0) {
        isEmpty = true;
      }
    }
    catch (Exception e) {
    }
    return isEmpty;
  }
  
  public static boolean isDirEmpty(String dirName, String inputExt1, String inputExt2) {
    boolean isEmpty = false;
    
    try {
      isEmpty = isDirEmpty(new File(dirName),inputExt1,inputExt2);
    }
    catch (Exception e) {
    }
    return isEmpty;
  }
  
  public static boolean isDirEmpty(File dir, String inputExt1, String inputExt2) {
    boolean isEmpty = false;
    
    try {
      File[] files = getDirFiles(dir, inputExt1, inputExt2);
      // A missing or unreadable directory makes getDirFiles return null. The length access throws,
      // and the result is false, not empty.
      if (files.length == 0) {
        isEmpty = true;
      }
    }
    catch (Exception e) {
    }
    return isEmpty;
  }
  
  public static boolean isDirEmpty(String dirName) {
    boolean isEmpty = false;
    
    try {
      isEmpty = isDirEmpty(new File(dirName));
    }
    catch (Exception e) {
    }
    return isEmpty;
  }
  
  public static boolean isDirEmpty(File dir) {
    boolean isEmpty = false;
    
    try {
      File[] files = getDirFiles(dir);
      if (files.length == 0) {
        isEmpty = true;
      }
    }
    catch (Exception e) {
    }
    return isEmpty;
  }
  
  public final static long getFileSize(String filename) {
    // -1 is returned only when an exception is thrown. A missing file gives 0.
    long filesize = -1L;
    try {
      File f = new File(filename);
      filesize = f.length();
    }
    catch (Exception e) {
    }
    return filesize;
  }
  
  public final static long getFileSize(File file) {
    long filesize = -1L;
    try {
      filesize = file.length();
    }
    catch (Exception e) {
    }
    return filesize;
  }
  
  public static boolean doesFileExist(String filename) {
    boolean exists = false;
    
    try {
      File file = new File(filename);
      exists = file.exists();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return exists;
  }
  
  public static boolean doesFileExist(File file) {
    boolean exists = false;
    
    try {
      exists = file.exists();
    }
    catch (Exception e) {
    }
    
    return exists;
  }
  
  public static boolean doesDirExist(String dir) {
    boolean exists = false;
    
    try {
      File file = new File(dir);
      exists = file.exists();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return exists;
  }

  public static boolean createDir(String dir) {
    boolean created = false;
    
    try {
      File file = new File(dir);
      created = file.mkdir();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return created;
  }
  
  public static boolean deleteDir(String dir) {
    boolean deleted = false;
    
    try {
      File file = new File(dir);
      deleted = file.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return deleted;
  }
  
  // moves dir to newDir (Locations can be different, from & to).
  public static boolean renameDir(String dir, String newDir) {
    boolean renamed = false;
    
    try {
      renamed = renameDir(new File(dir),new File(newDir));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return renamed;
  }
  
  // moves dir to newDir (Locations can be different, from & to).
  public static boolean renameDir(File dir, File newDir) {
    boolean renamed = false;
    
    try {
      renamed = dir.renameTo(newDir);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return renamed;
  }
  
  // moves file to newFile (Locations can be different, from & to).
  public static boolean renameFile(String file, String newFile) {
    boolean renamed = false;
    
    try {
      renamed = renameFile(new File(file),new File(newFile));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return renamed;
  }
  
  // moves file to newFile (Locations can be different, from & to).
  public static boolean renameFile(File file, File newFile) {
    boolean renamed = false;
    
    try {
      renamed = file.renameTo(newFile);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return renamed;
  }

  public static boolean doesDirExist(File dir) {
    boolean exists = false;
    
    try {
      exists = dir.exists();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return exists;
  }

  public static boolean createDir(File dir) {
    boolean created = false;
    
    try {
      created = dir.mkdir();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return created;
  }
  
  public static boolean deleteDir(File dir) {
    boolean deleted = false;
    
    try {
      deleted = dir.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return deleted;
  }
  
  /*
   * return true if there is desiredFreeSpace free space on the drive specified
   */
  public static boolean hasDesiredFreeSpace(String filepath, long desiredFreeSpace) {
    boolean yesno = false;
    
    try {
      File f = new File(filepath);
      // getUsableSpace returns 0 for a path that does not exist, so the result is false unless
      // desiredFreeSpace is 0 or less.
      long space = getFreeSpace(filepath);
      if (space >= desiredFreeSpace) {
        yesno = true;
      }
    }
    catch (Exception e) {
    }

    return yesno;
  }

  public static String getFreeMemory() {
    String mem = null;
    
    try {
      Runtime r = Runtime.getRuntime();
      // Integer division rounds down. Example: 5,767,168 free bytes give "5MB". This is free
      // memory within the current heap only.
      mem = (r.freeMemory()/ONE_MB) + "MB";
    }
    catch (Exception e) {
    }
    
    return mem;
  }

  /*
   * get the usable space on the drive that filepath leads to
   */
  public static long getFreeSpace(String filepath) {
    long fs = -1L; // default to error
    
    try {
      File f = new File(filepath);
      fs = f.getUsableSpace();
    }
    catch (Exception e) {
    }
    
    return fs;
  }

  public static byte[] getBytesFromFile(String filename) {
    return getBytesFromFile(new File(filename));
  }
  
  public static byte[] getBytesFromFile(File file) {
    InputStream is = null;
    byte[] bytes = null;
    
    try {
      is = new FileInputStream(file);
     
      // Get the size of the file
      long length = file.length();
     
      // Create the byte array to hold the data
      bytes = new byte[(int)length];
      
      // Read in the bytes
      int offset = 0;
      int numRead = 0;
      // read may return fewer bytes than asked for, so the loop keeps reading until the array is
      // full or end of stream is reached.
      while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
        offset += numRead;
      }
      
      // Ensure all the bytes have been read in
      if (offset < bytes.length) {
        throw new IOException("Could not completely read file "+file.getName());
      }
      
      // Close the input stream and return bytes
      is.close();
    }
    catch (Exception e) {
      // Any failure, including a missing file, gives null rather than a partial array.
      bytes = null;
      e.printStackTrace();
    }
    
    return bytes;
  }
  
  public static boolean setBytesToFile(String filename, byte[] bytes) {
    return setBytesToFile(new File(filename), bytes);
  }
  
  public static boolean setBytesToFile(File file, byte[] bytes) {
    boolean done = false;
    OutputStream os = null;
    
    try {
      os = new FileOutputStream(file);
      os.write(bytes);
      os.close();
      done = true;
    }
    catch (Exception e) {
      os = null;
      e.printStackTrace();
    }
    
    return done;
  }

  // return's data in between startMarkerAt and endMarkerAt.  Doesn't include the markers
  public static String getFileData(File file, String startMarkerAt, String endMarkerAt) {
    String data = null;
    
    try {
      byte[] bytes = getBytesFromFile(file);
      String contents = new String(bytes);
      int startPos = contents.indexOf(startMarkerAt);
      if (startPos != -1) {
        // The end marker is searched only after the start marker, and only the first pair is used.
        // Example: contents "a[x]b" with markers "[" and "]" give "x". A missing marker gives
        // null.
        int endPos = contents.indexOf(endMarkerAt, startPos+startMarkerAt.length()); 
        if (endPos != -1) {
          data = contents.substring(startPos+startMarkerAt.length(),endPos);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return data;
  }
  
  // return whole data, with data in between startMarkerAt and endMarkerAt replaced with 'replacement'
  // doesn't write new file, just returns string with the replacement(s) performed
  public static String replaceFileData(File file, String startMarkerAt, String endMarkerAt, String replacement) {
    String newData = null;
    
    try {
      byte[] bytes = getBytesFromFile(file);
      String contents = new String(bytes);
      int startPos = contents.indexOf(startMarkerAt);
      if (startPos != -1) {
        int endPos = contents.indexOf(endMarkerAt, startPos+startMarkerAt.length()); 
        if (endPos != -1) {
          StringBuffer sb = new StringBuffer();
          // Both markers are kept and only the text between them is replaced. Example: "a[x]b"
          // with replacement "y" gives "a[y]b". Only the first pair is replaced, and a missing
          // marker gives null.
          sb.append(contents.substring(0,startPos+startMarkerAt.length()));
          sb.append(replacement);
          sb.append(contents.substring(endPos));
          newData = sb.toString();
          System.out.println("replace with: " + newData);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return newData;
  }
  
  // reads the file through a memory mapped channel
  public static byte[] getFileBytes(String fileName) throws IOException {
    byte[] ba = null;
    FileChannel fc = null;
    long fsize = 0L;

    try {
      fc = new FileInputStream(fileName).getChannel();
      fsize = fc.size();
      MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fsize);
      mbb.load(); // load into memory
      ba = new byte[(int) fsize];
      mbb.get(ba);
      return ba;
    } 
    catch (Exception e) {
      ba = null;
      e.printStackTrace();
    } 
     finally {
       if (fc != null) {
         fc.close();
       }
    }
    
    return ba;
  }

  
  public static final boolean copyFile(String sourceName, String destName) throws IOException {
    boolean done = false;
    FileChannel source = null;
    FileChannel destination = null;
    long size = 0L;

    try {
      if (Tools.doesFileExist(destName)) {  // file exists, get rid of it
        Tools.deleteFile(destName);
      }
      source = new FileInputStream(sourceName).getChannel();
      destination = new FileOutputStream(destName).getChannel();
        
      size = source.size();
      // The whole source is memory-mapped and written in one call, so the file must fit in a
      // single mapping.
      MappedByteBuffer bb = source.map(FileChannel.MapMode.READ_ONLY, 0, size);
      destination.write(bb);
      done = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (source != null) {
        source.close();
      }
      if (destination != null) {
        destination.close();
      }
    }
    return done;
  }

  
  public static boolean copyDirFilesUsingChannel(File dir) {
    return copyDirFilesUsingChannel(dir,null,null);
  }

  public static boolean copyDirFilesUsingChannel(File dir, String newDir, String inputExt) {
    boolean done = false;
    
    try {
      System.out.println("[copyDirFiles] --dir: " + dir + " ext: " + inputExt);
      File[] files = getDirFiles(dir,inputExt);
      File file = null;
      int fileCount = 0;
      
      if (files != null) {
        int len = files.length;
        System.out.println("[copyDirFiles] --found: " + len + " files...");
        for (int i=0; i < len; i++) {
          System.out.println("[copyDirFiles] --copy: " + files[i]);
          System.out.println("[copyDirFiles] --to: " + newDir);
          if (copyFile2(files[i], newDir)) {
            fileCount++;
          }
        }
        
        // This is true only when every file copied. An empty match counts as success.
        if (fileCount == len) {
          done = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }

  /*
   * backups ALL files in dir unless extensions are specified in which case
   * just BACKUP THOSE files.
   */
  public static boolean backupFilesUsingChannel(File dir, String destination, String inputExt1, String inputExt2) {
    boolean done = false;
    
    try {
      System.out.println("[copyDirFiles] --dir: " + dir);
      File[] files = null;
      File[] files1 = null;
      File[] files2 = null;
      File file = null;
      int fileCount = 0;
      boolean haveFiles1 = false;
      boolean haveFiles2 = false;
      
      if (inputExt1 != null) {
        files1 = getDirFiles(dir,inputExt1);
        if (files1 != null) {
          haveFiles1 = true;
        }
      }
      if (inputExt2 != null) {
        files2 = getDirFiles(dir,inputExt2);
        if (files2 != null) {
          haveFiles2 = true;
        }
      }
      // With both extensions null, every file in dir is copied.
      if (inputExt1 == null && inputExt2 == null) {
        files = getDirFiles(dir);
      }
      
      // combine the two sets of files in a single array
      if (haveFiles1 && haveFiles2) {
        ArrayList list = new ArrayList();
        int len1 = files1.length;
        int len2 = files2.length;
        for (int i=0; i < len1; i++) {
          list.add(files1[i]);
        }
        for (int j=0; j < len2; j++) {
          list.add(files2[j]);
        }
        files = (File[]) list.toArray(new File[0]);
      }
      else if (haveFiles1) {
        files = files1;
      }
      else if (haveFiles2) {
        files = files2;
      }
      
      if (files != null) {
        int len = files.length;
        System.out.println("[copyDirFiles] --found: " + len + " files...");
        for (int i=0; i < len; i++) {
          System.out.println("[copyDirFiles] --copy: " + files[i]);
          System.out.println("[copyDirFiles] --to: " + destination);
          if (copyFile2(files[i], destination)) {
            fileCount++;
          }
        }
        
        // This is true only if every copy succeeded. No matching files also gives true, because 0
        // equals 0.
        if (fileCount == len) {
          done = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }
  
  public static boolean restoreFilesUsingChannel(File dir, String destination) {
    boolean done = false;
    
    try {
      System.out.println("[restoreFilesUsingChannel] --dir: " + dir);
      File[] files = getDirFiles(dir);
      File file = null;
      int fileCount = 0;
      
      if (files != null) {
        int len = files.length;
        System.out.println("[restoreFilesUsingChannel] --found: " + len + " files...");
        for (int i=0; i < len; i++) {
          System.out.println("[restoreFilesUsingChannel] --copy: " + files[i]);
          System.out.println("[restoreFilesUsingChannel] --to: " + destination);
          if (copyFile2(files[i], destination)) {
            fileCount++;
          }
        }
        
        if (fileCount == len) {
          done = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }

  public static boolean copyFile2(File srcFile, String destPath) {
    boolean done = false;
    
    try {
      String srcFilename = getFullFilename(srcFile);
      // The source file's name is kept under destPath. Example: "d:\bak" and "a.mp3" give
      // "d:\bak\a.mp3".
      String destFilename = destPath + File.separator + srcFile.getName();
      System.out.println("[copyFile2] copy src: " + srcFilename + " to: " + destFilename);
      
      done = copyFileUsingChannel(srcFilename, destFilename);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return done;
  }
  
  public static boolean copyFile2(String source, String target) {
    boolean done = false;
    InputStream in = null;
    OutputStream out = null;
    byte[] buffer = null;
    
    /*
     * use the small buffer when the file is smaller than the big one,
     * and a buffer of the file size when it is smaller than the small one.
     */
    int bigBuff = 10240000;
    int smallBuff = 32000;
    
    int buffSize = bigBuff;
    try {
      System.out.println("start copy of: " + source + " to: " + target + " ...");
      if (Tools.doesFileExist(target)) {  // file exists, get rid of it
        Tools.deleteFile(target);
      }
      
      in = new BufferedInputStream(new FileInputStream(new File(source)));
      out = new BufferedOutputStream(new FileOutputStream(new File(target)));
      int avail = in.available();
      
      // Examples: 5,000 bytes available gives a 5,000-byte buffer, 1,000,000 gives 32,000, and
      // 20,000,000 gives 10,240,000. An empty file gives 32,000, because the second test needs
      // avail > 0.
      if (avail < buffSize) {
        buffSize = smallBuff;
      }
      if (avail < smallBuff && avail > 0) {  // if file is smaller than the buffer
        buffSize = avail;
      }
      buffer = new byte[buffSize];
      
      int count = 0;
      while((count = in.read(buffer, 0, buffSize)) != -1) {
        out.write(buffer, 0, count);
      }
      done = true;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception e) {
        }
      }
      if (out != null) {
        try {
          out.close();
        }
        catch (Exception e) {
        }
      }
    }
    return done;
  }

  public static boolean copyFile3(String source, String target) {
    return copyFileUsingChannel(source, target);
  }

  public static boolean copyFileUsingChannel(String from, String to) {
    boolean done = false;
    
    try {
      // The target is deleted first so a longer old file cannot leave trailing bytes after the
      // copy.
      if (Tools.doesFileExist(to)) {  // file exists, get rid of it
        Tools.deleteFile(to);
      }
      
      FileChannel fca = new FileInputStream(from).getChannel();
      FileChannel fcb = new FileOutputStream(to).getChannel();
      // 67,076,096 is 64 × 1,048,576 − 32,768. Example: a 157,286,400-byte file needs at least 3
      // transfers.
      int chunkSize = 67076096; // ~64MB per transfer
      long size = fca.size();
      long offset = 0;
      
      // transferTo may move fewer bytes than asked for, so the offset advances by what was
      // actually moved until the whole size is copied.
      while (offset < size) {
        offset += fca.transferTo(offset, chunkSize, fcb);
      }
      fca.close();
      fcb.close();
      done = true;
      System.out.println("[copyFileUsingChannel] copied: " + from + " to: " + to + " result? " + done);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return done;
  }

  public static String getFullFilename(String filenameStr) {
    String canonPath = null;
    
    try {
      File file = new File(filenameStr);
      canonPath = file.getCanonicalPath();
    }
    catch (Exception e) {
    }
    
    return canonPath;
  }
  
  public static String getName(String filenameStr) {
    String name = null;
    
    try {
      File file = new File(filenameStr);
      name = file.getName();
    }
    catch (Exception e) {
    }
    
    return name;
  }
  
  public static String getFullFilename(File file) {
    String canonPath = null;
    
    try {
      canonPath = file.getCanonicalPath();
    }
    catch (Exception e) {
    }
    
    return canonPath;
  }

  public final static String getFullFilenameNoExt(String filenameStr) {
    String path = null;
    String ext = null;
    
    try {
      path = getFullFilename(filenameStr);
      ext = getExt(filenameStr);
      if (ext != null) {
        // The path is cut at the first occurrence of the extension, which may fall in a directory
        // name. Example: "c:\old.mp3\x.mp3" gives "c:\old". A name without a dot gives the full
        // path.
        path = path.substring(0,path.indexOf(ext));
      }
    }
    catch (Exception e) {
    }
    
    return path;
  }
  
  public final static String getNameNoExt(String filenameStr) {
    String name = null;
    String ext = null;
    
    try {
      File file = new File(filenameStr);
      name = file.getName();
      ext = getExt(filenameStr);
      if (ext != null) {
        // The name is cut at the first occurrence of the extension. Example: "a.mp3.mp3" gives
        // "a".
        name = name.substring(0,name.indexOf(ext));
      }
    }
    catch (Exception e) {
    }
    
    return name;
  }
  
  public final static String getExt(String filenameStr) {
    String ext = null;
    
    try {
      File file = new File(filenameStr);
      String filename = file.getPath();
      // The extension includes the dot and is taken from the last dot anywhere in the path.
      // Example: "song.mp3" gives ".mp3". A dot only in a directory name gives everything from
      // that dot on. No dot at all gives null.
      ext = filename.substring(filename.lastIndexOf("."));
    }
    catch (Exception e) {
    }
    
    return ext;
  }

  public static String getFullPath(String filename) {
    String path = null;
    
    try {
      File file = new File(filename);
      String fullPath = file.getCanonicalPath();
      // Example: "c:\music\rock\a.mp3" gives "c:\music\rock", with no trailing separator.
      path = fullPath.substring(0,fullPath.lastIndexOf(File.separator));
    }
    catch (Exception e) {
    }
    
    return path;
  }
  
  public static String getCurrentDirectory(String filename) {
    String baseDir = null;
    
    try {
      File file = new File(filename);
      String fullPath = file.getCanonicalPath();
      int pos = fullPath.lastIndexOf(File.separator);
      // Example: "c:\music\a.mp3" gives "c:\music\".
      baseDir = fullPath.substring(0,pos) + File.separator;  // incl trailing separator
    }
    catch (Exception e) {
    }
    
    return baseDir;
  }
  
  public static String getLastDirectory(String filename) {
    String baseDir = null;
    
    try {
      File file = new File(filename);
      String fullPath = file.getCanonicalPath();
      String baseDirWithSep = fullPath.substring(0,fullPath.lastIndexOf(File.separator)); // excludes trailing separator
      
      // get the leaf name which is the base dir
      baseDir = baseDirWithSep.substring(baseDirWithSep.lastIndexOf(File.separator)+1); 
    }
    catch (Exception e) {
    }
    
    return baseDir;
  }
  
  public static String getLastDirectory(File file) {
    String baseDir = null;
    
    try {
      String fullPath = file.getCanonicalPath();
      String baseDirWithSep = fullPath.substring(0,fullPath.lastIndexOf(File.separator)); // excludes trailing separator
       
      // get the leaf name which is the base dir
      baseDir = baseDirWithSep.substring(baseDirWithSep.lastIndexOf(File.separator)+1); 
    }
    catch (Exception e) {
    }
    
    return baseDir;
  }
  
  public static String getParentDirectory(String filename) {
    String baseDir = null;
    
    try {
      // getFullPath strips the last component of the parent path. Example: "c:\music\rock\a.mp3"
      // gives "c:\music\". A name with no parent part makes getParentFile return null, so the
      // result is null.
      baseDir = getFullPath((new File(filename)).getParentFile());
      if (!baseDir.endsWith(File.separator)) baseDir += File.separator;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return baseDir;
  }

  public static String getFullPath(File file) {
    String path = null;
    
    try {
      String fullPath = file.getCanonicalPath();
      path = fullPath.substring(0,fullPath.lastIndexOf(File.separator));
    }
    catch (Exception e) {
    }
    
    return path;
  }
  
  public static void beep() {
    beep(1, 100);
  }
  
  public static void beep(int repeatCount) {
    beep(repeatCount, 100);
  }
  
  public static void beep(int repeatCount, int delayCount) {
    for (int i=0; i < repeatCount; i++) {
      // The method also sleeps after the last beep. Example: beep(3, 100) takes about 300 ms.
      Toolkit.getDefaultToolkit().beep();
      try {
        Thread.sleep(delayCount);
      }
      catch (InterruptedException e) {}
    }
  }

  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    }
    catch (InterruptedException e) {}
  }
  
  //---------------------------------------------
  // START CONTROLLER CODE
  //---------------------------------------------

  private static ImageIcon controllerImage = new ImageIcon("images/controller.png");
  /**
   * Static fields are set up in source order, so controllerImage must stay declared above this
   * line. This runs when Tools is first loaded, and it reads images/controller.png relative to the
   * working directory.
   */
  private static int[] imageData = getPixels(controllerImage); // pixels of controller.png
  
  /*
   * 
   * wait for 1 minute
   */
  public static boolean waitForControllerOnScreen() {
    // 60 seconds polled every 1000 ms gives up to 60 checks.
    return waitForControllerOnScreen(60, 1000);
  }
  
  /*
   * 
   * waits up to 'maxSec' seconds, looking every 'sleepMillis' milliseconds
   * for a controller
   */
  public static boolean waitForControllerOnScreen(int maxSec, long sleepMillis) {
    boolean found = false;
    try {
      long maxMillis = maxSec*1000L;
      while (true) {
        if (isControllerOnScreen()) {
          found = true;
          break;
        }
        sleep(sleepMillis);
        // Only sleep time is subtracted, so the time spent in each screen check adds to the total
        // wait.
        maxMillis -= sleepMillis;
        if (maxMillis <= 0L) break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return found;
  }

  /*
   * 
   * look for the controller image on the screen
   */
  public static boolean isControllerOnScreen() {
    boolean found = false;
    
    try {
      // get the screen pic
      int navWidth = controllerImage.getIconWidth();
      int navHeight = controllerImage.getIconHeight();
      
      java.awt.Dimension d = getScreenSize();
      Rectangle rect = new Rectangle(0,0,d.width,d.height);
      
      // The search starts at the screen centre minus half the image size. Example: a
      // 1920-pixel-wide screen and a 100-pixel-wide image give startX 910.
      int startX = (d.width/2)-(navWidth/2);
      int startY = (d.height/2)-(navHeight/2);
      System.out.println("start at " + startX + "," + startY);
      
      for (int x=startX; !found && x < d.width-navWidth; x++) {
        for (int y=startY; y < d.height-navHeight; y++) {
          if (compareScreenWithImage(controllerImage, x, y)) {
            System.out.println("compareScreenWithImage? yes");
            found = true;
            break;
          }
        }
      }  
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return found;
  }
  
  public static boolean compareScreenWithImage(ImageIcon image, int x, int y) {
    boolean isClose = false;
    try {
      Rectangle rect = new Rectangle(x,y,image.getIconWidth(),image.getIconHeight());
      int[] screen = getScreenCaptureData(rect);
      int len = imageData.length;
      
      System.out.println("using rect: " + rect);
      System.out.println("screenData: " + screen.length);
      System.out.println("imageData: " + imageData.length);
      
      isClose = true;
      
      // save the captured region
      String screenPNG = "controller/screenCapture-" + x + "," + y + ".png";
      saveScreenCaptureAsPNG(rect, screenPNG);
      
      // compare for certainty
      for (int i=0; i < len; i++) {
        if (screen[i] != imageData[i]) {
          isClose = false;
          break;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return isClose;
  }
  
  /*
   * 
   * get integer values for every element in the current screen capture pane (the whole panel).
   */
  public static int[] getScreenCaptureData() {
    int[] rgbData = null;
    try {
      java.awt.Dimension d = getScreenSize();
      Rectangle rect = new Rectangle(0,0,d.width,d.height);
      rgbData = getScreenCaptureData(rect);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return rgbData;
  }
  
  /*
   * 
   * get integer values for every element in the current screen capture pane for the rect passed
   */
  public static int[] getScreenCaptureData(Rectangle rect) {
    int[] rgbData = null;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);  // important
      BufferedImage bi = robot.createScreenCapture(rect);
      DataBuffer db = bi.getData().getDataBuffer();
      int size = db.getSize();
      rgbData = new int[size];
      
      // One int per data buffer element of the captured image.
      for (int i=0; i < size; i++) {
        rgbData[i] = db.getElem(i);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return rgbData;
  }
 
  /*
   * 
   * get the pixels from an ImageIcon
   */
  public static int[] getPixels(ImageIcon ii) {
    int[] imageData = null;
    try {
      int width = ii.getIconWidth();
      int height = ii.getIconHeight();
      Image image = ii.getImage();
      imageData = handlePixels(image, 0, 0, width, height);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return imageData;
  }
  
  public static void handleSinglePixel(int x, int y, int pixel) {
    // the channel values are extracted but not used
    int alpha = (pixel >> 24) & 0xff;
    int red =   (pixel >> 16) & 0xff;
    int green = (pixel >> 8)  & 0xff;
    int blue =  (pixel)       & 0xff;
  }

  public static int[] handlePixels(Image img, int x, int y, int w, int h) {
    int[] pixels = new int[w * h];
    PixelGrabber pg = new PixelGrabber(img, x, y, w, h, pixels, 0, w);
    try {
      pg.grabPixels();
    } 
    catch (InterruptedException e) {
      System.err.println("interrupted waiting for pixels!");
      // On interrupt or abort, the array is returned as far as it was filled, and the rest stays
      // zero.
      return pixels;
    }
    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("image fetch aborted or errored");
      return pixels;
    }
    for (int j = 0; j < h; j++) {
      for (int i = 0; i < w; i++) {
        // Pixels are stored row by row. Example: with w 3, the pixel at column 1, row 2 is
        // pixels[2*3+1] = pixels[7].
        handleSinglePixel(x+i, y+j, pixels[j * w + i]);
      }
    }
    return pixels;
  }

  /*
   * 
   * saves a JPG of the current desktop.  Not really for
   * controller usage, but the logic is similar enough.
   */
  public static boolean saveScreenCaptureAsJPG(String filename) {
    return saveScreenCaptureAsJPG(
      new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()), 
      filename
    );
  }
  
  public static boolean saveScreenCaptureAsJPG(Rectangle rect, String filename) {
    boolean saved = false;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);  // important
      BufferedImage screencapture = robot.createScreenCapture(rect);
      ImageIO.write(screencapture, "jpg", new File(filename));
      saved = true;
    } 
    catch(Exception e) {
    }

    return saved;
  }
  
  /*
   * 
   * saves a PNG of the current desktop.  Not really for
   * controller usage, but the logic is similar enough.
   */
  public static boolean saveScreenCaptureAsPNG(String filename) {
    return saveScreenCaptureAsPNG(
      new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()), 
      filename
    );
  }
  
  public static boolean saveScreenCaptureAsPNG(Rectangle rect, String filename) {
    boolean saved = false;
    
    try {
      Robot robot = new Robot();
      BufferedImage screencapture = robot.createScreenCapture(rect);
      ImageIO.write(screencapture, "png", new File(filename));
      saved = true;
    } 
    catch(Exception e) {
    }

    return saved;
  }

  
  // ---------------------------------------------
  // END CONTROLLER CODE
  // ---------------------------------------------

  public static boolean launchIE(String url) {
    boolean launched = false;
    try {
      Desktop desktop = Desktop.getDesktop();
      // Desktop.browse opens the system default browser, which may not be Internet Explorer. A
      // malformed URI or a platform without Desktop support gives false.
      desktop.browse(new URI(url));
      launched = true;
    }
    catch (Exception e) {
    }
    return launched;
  }
  
  public static boolean launchFile(String url) {
    boolean launched = false;
    try {
      Desktop desktop = Desktop.getDesktop();
      desktop.open(new File(url));
      launched = true;
    }
    catch (Exception e) {
    }
    return launched;
  }

  public static boolean launchITL(String itlFile) {
    boolean launched = false;
    
    try {
      Desktop desktop = Desktop.getDesktop();
      desktop.open(new File(itlFile));
      launched = true;
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return launched;
  }

  /*
   * return the stack trace as text, skipping the first two frames
   */
  public static String getStackTrace(Exception e) {
    StringBuffer sb = new StringBuffer();

    try {
      StackTraceElement[] ste = e.getStackTrace();
      StringBuffer sb2 = new StringBuffer();
      int lim = ste.length;
      // Frames 0 and 1 are skipped. Every line after the first is indented three spaces, and there
      // is no trailing newline. A trace with two frames or fewer gives "".
      for (int i=2; i < lim; i++) {
        sb2.setLength(0);
        if (i != 2) {
          sb.append("   ");
        }
        
        sb2.append(ste[i].getClassName());
        sb2.append(".");
        sb2.append(ste[i].getMethodName());
        sb2.append("() line ");
        sb2.append(ste[i].getLineNumber());
        sb.append(sb2.toString());
        if (i != lim-1) sb.append("\n");
      }
    }
    catch (Exception ee) {
    }
    
    return sb.toString();
  }

  /*
   * use the Java Robot() to send a string 
   * key by key as virtual keyboard keystrokes.
   */
  public static boolean sendVK(String vks) {
    boolean done = false;
    
    try {
      Robot robot = new Robot();
      char ch;
      int high = (int) 'z';
      int vk = -1; // virtual keyboard value
      int key = 0;
      // Each key is pressed, held a moment and released, without waiting for idle in between:
      // a key held down while the queue drains comes back repeated.
      robot.setAutoWaitForIdle(false);
      robot.setAutoDelay(10);
      for (int i=0; i < vks.length(); i++) {
        key = 0;
        ch = vks.charAt(i);
        
        // get the vk
        vk = getLowerVK(ch);
        if (vk == -1) {
          // If neither table has the character, vk stays -1. Robot.keyPress then throws
          // IllegalArgumentException, which is caught, and false is returned after the earlier
          // characters have already been typed.
          vk = getUpperVK(ch);
          key = KeyEvent.VK_SHIFT;
        }
          
        // The values 513, 517, 519, 522 and 523 are markers taken from 'keys', not real key codes.
        // They are sent here as shift plus a base key instead.
        if (vk == 513) { // ':'
          robot.keyPress(KeyEvent.VK_SHIFT);
          robot.keyPress(KeyEvent.VK_SEMICOLON);
          robot.keyRelease(KeyEvent.VK_SEMICOLON);
          robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        else if (vk == 517) { // '!'
          robot.keyPress(KeyEvent.VK_SHIFT);
          robot.keyPress(KeyEvent.VK_1);
          robot.keyRelease(KeyEvent.VK_1);
          robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        else if (vk == 519) { // '('
          robot.keyPress(KeyEvent.VK_SHIFT);
          robot.keyPress(KeyEvent.VK_9);
          robot.keyRelease(KeyEvent.VK_9);
          robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        else if (vk == 522) { // ')'
          robot.keyPress(KeyEvent.VK_SHIFT);
          robot.keyPress(KeyEvent.VK_0);
          robot.keyRelease(KeyEvent.VK_0);
          robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        else if (vk == 523) { // '_'
          robot.keyPress(KeyEvent.VK_SHIFT);
          robot.keyPress(KeyEvent.VK_MINUS);
          robot.keyRelease(KeyEvent.VK_MINUS);
          robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        else if (vk == 521) { // '+'
          robot.keyPress(KeyEvent.VK_SHIFT);
          robot.keyPress(KeyEvent.VK_EQUALS);
          robot.keyRelease(KeyEvent.VK_EQUALS);
          robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        else {
          if (key == KeyEvent.VK_SHIFT) {
            robot.keyPress(KeyEvent.VK_SHIFT);
          }
          robot.keyPress(vk);
          robot.keyRelease(vk);
          if (key == KeyEvent.VK_SHIFT) {
            robot.keyRelease(KeyEvent.VK_SHIFT);
          }
        }
      }
      done = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return done;
  }
  
  // virtual keys for the characters in charsUpper and charsLower
  private static int[] keys = new int[] {
    KeyEvent.VK_A,KeyEvent.VK_B,KeyEvent.VK_C,KeyEvent.VK_D,KeyEvent.VK_E,KeyEvent.VK_F,KeyEvent.VK_G,
    KeyEvent.VK_H,KeyEvent.VK_I,KeyEvent.VK_J,KeyEvent.VK_K,KeyEvent.VK_L,KeyEvent.VK_M,KeyEvent.VK_N,
    KeyEvent.VK_O,KeyEvent.VK_P,KeyEvent.VK_Q,KeyEvent.VK_R,KeyEvent.VK_S,KeyEvent.VK_T,
    KeyEvent.VK_U,KeyEvent.VK_V,KeyEvent.VK_W,KeyEvent.VK_X,KeyEvent.VK_Y,KeyEvent.VK_Z,
    513, // ':'
    KeyEvent.VK_BACK_SLASH,
    KeyEvent.VK_SPACE,
    KeyEvent.VK_PERIOD,
    517, // '!'
    KeyEvent.VK_AMPERSAND,
    KeyEvent.VK_OPEN_BRACKET,
    KeyEvent.VK_CLOSE_BRACKET,
    KeyEvent.VK_PLUS,
    KeyEvent.VK_QUOTE,
    519, // '('
    522, // ')'
    KeyEvent.VK_SEMICOLON,
    523, // '_'
    KeyEvent.VK_EQUALS,
    KeyEvent.VK_MINUS,
    KeyEvent.VK_0,KeyEvent.VK_1,KeyEvent.VK_2,KeyEvent.VK_3,KeyEvent.VK_4,KeyEvent.VK_5,KeyEvent.VK_6,
    KeyEvent.VK_7,KeyEvent.VK_8,KeyEvent.VK_9,
    KeyEvent.VK_SLASH
  };
  
  /*
   * 
   * send 1 tab key using the Java java.awt.Robot
   */
  public static boolean sendSingleTabVK() {
    return waitForVK(KeyEvent.VK_TAB, 1, VK_DELAY);
  }
  
  /*
   * 
   * send 'repeatCount' tab keys using the Java java.awt.Robot
   */
  public static boolean sendTabVK(int repeatCount) {
    return waitForVK(KeyEvent.VK_TAB, repeatCount, VK_DELAY);
  }
  
  /*
   * 
   * send 10 shift keys using the Java java.awt.Robot
   */
  public static boolean sendSingleShiftVK() {
    return waitForVK(KeyEvent.VK_SHIFT, 10, VK_DELAY);
  }
  
  /*
   * 
   * press the alt key using the Java java.awt.Robot
   */
  public static boolean sendSingleAltVK() {
    boolean done = false;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);
      robot.keyPress(KeyEvent.VK_ALT);
      done = true;
    }
    catch (Exception e) {
    }
    
    return done;
  }
  
  /*
   * 
   * send 1 alt/N key combination using the Java java.awt.Robot
   */
  public static boolean sendSingleAltN_VK() {
    boolean done = false;

    try {
      Robot robot = new Robot();
      robot.keyPress(KeyEvent.VK_ALT);
      robot.keyPress(KeyEvent.VK_N);
      robot.keyRelease(KeyEvent.VK_ALT);
      done = true;
    }
    catch (Exception e) {
    }
    
    return done;
  }
  
  /*
   * 
   * send 100 shift keys using the Java java.awt.Robot
   */
  public static boolean sendShiftVK() {
    return waitForVK(KeyEvent.VK_SHIFT, 100, VK_DELAY);
  }
  
  /*
   * 
   * press the shift key using the Java java.awt.Robot
   */
  public static boolean sendSingleShiftVKPress() {
    boolean done = false;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);
      // Shift stays held until sendSingleShiftVKRelease is called.
      robot.keyPress(KeyEvent.VK_SHIFT);
      done = true;
    }
    catch (Exception e) {
    }
    
    return done;
  }
  
  public static boolean sendSingleShiftVKRelease() {
    boolean done = false;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);
      robot.keyRelease(KeyEvent.VK_SHIFT);
      done = true;
    }
    catch (Exception e) {
    }
    
    return done;
  }
  
  /*
   * 
   * send 'count' shift keys
   */
  public static boolean sendShiftVK(int count) {
    return sendShiftVK(count,VK_DELAY);
  }
  
  public static boolean sendShiftVK(int count, JController controller) {
    return waitForVK(KeyEvent.VK_SHIFT, count, VK_DELAY, controller);
  }
  
  /*
   * 
   * send 'count' shift keys, holding each for 'min' milliseconds
   */
  public static boolean sendShiftVK(int count, int min) {
    return waitForVK(KeyEvent.VK_SHIFT, count, min);
  }
  
  public static boolean sendSingleEnterVK() {
    return waitForVK(KeyEvent.VK_ENTER, 1, VK_DELAY);
  }
  
  public static boolean sendEnterVK(int count) {
    return waitForVK(KeyEvent.VK_ENTER, count, VK_DELAY);
  }
  
  public static boolean singleVK(int vk) {
    // The key is held for 1 ms.
    return waitForVK(vk, 1, 1);
  }
  
  public static boolean waitForVK(int vk) {
    return waitForVK(vk,20,VK_DELAY);
  }
  
  public static boolean waitForVK(int vk, int count, int min) {
    return waitForVK(vk, count, min, null);
  }
  
  /**
   * The default hold time in ms for each key press sent by waitForVK.
   */
  private static  int VK_DELAY = 100;
  
  /*
   * 
   * press and release 'vk' 'count' times using the Java java.awt.Robot,
   * holding it for 'min' milliseconds each time
   */ 
  public static boolean waitForVK(int vk, int count, int min, JController controller) {
    boolean found = false;
    
    try {
      Robot robot = new Robot();
      // No waiting for idle after each event: the hold would grow past min and the key repeat.
      robot.setAutoWaitForIdle(false);
      
      // Each press is held min ms, with no pause between a release and the next press. Example:
      // count 3 with min 100 takes about 300 ms.
      while (count-- > 0) {
        robot.keyPress(vk);
        sleep(min);
        robot.keyRelease(vk);
      }
      found = true;
    }
    catch (Exception e) {
    }
    
    return found;
  }
  
  public static boolean sendMouseButton1Click() {
    boolean done = false;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);
      // This is a left click at the current pointer position.
      robot.mousePress(InputEvent.BUTTON1_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_MASK);
    }
    catch (Exception e) {
    }
    
    return done;
  }

  public static boolean sendMouseButton2Click() {
    boolean done = false;
    
    try {
      Robot robot = new Robot();
      robot.setAutoWaitForIdle(true);
      // BUTTON2 is the middle mouse button. The click lands wherever the pointer currently is.
      robot.mousePress(InputEvent.BUTTON2_MASK);
      robot.mouseRelease(InputEvent.BUTTON2_MASK);
    }
    catch (Exception e) {
    }
    
    return done;
  }

  public static String[] getStringList(String list, String tok) {
    String[] strings = null;
    ArrayList tmplist = new ArrayList();
    
    try {
      // Every character of tok acts as a delimiter, and runs of delimiters collapse. Example: "a
      // b" split on " " gives {"a","b"}. Tokens that are blank after trimming are dropped.
      StringTokenizer st = new StringTokenizer(list,tok);
      String tmp = null;
      while (st.hasMoreTokens()) {
        tmp = st.nextToken().trim();
        if (tmp.length() == 0) continue;
        tmplist.add(tmp);
      }
      strings = (String[]) tmplist.toArray(new String[0]);
    }
    catch (Exception e) {
    }
    
    return strings;
  }

  public static boolean waitForITunes() {
    return waitForITunes(1000, 30000, false);
  }
  
  public static boolean waitForITunes(long millis) {
    // A timeout of 1 gives exactly one check. If that check fails, the method sleeps millis once
    // and returns false.
    return waitForITunes(millis,1,false);
  }
  
  public static boolean waitForITunes(long millis, long timeout, boolean verbose) { 
    boolean found = false;
 
    // Defaults: polling every 1000 ms with a 30,000 ms timeout gives at most 30 checks. Time spent
    // running the process list is not subtracted from the timeout.
    while (timeout > 0){
      found = isITunesRunning();
      if (!found) {
        if (verbose) {
          System.out.println("[waitForITunes] waiting for iTunes to start...");
        }
        sleep(millis);
        timeout -= millis;
      }
      else {
        if (verbose) {
          System.out.println("[waitForITunes] iTunes is running.");
        }
        break;
      }
    }
    
    return found;
  }
  
  public static boolean waitForITunesToStop() {
    return waitForITunesToStop(1000, 30000, false);
  }
  
  public static boolean waitForITunesToStop(long millis) {
    // A timeout of 1 gives one check. The result is true when iTunes is still running.
    return waitForITunesToStop(millis,1,false);
  }
  
  public static boolean waitForITunesToStop(long millis, long timeout, boolean verbose) { 
    boolean found = false;
    
    while (timeout > 0){
      found = isITunesRunning();
      if (found) {
        if (verbose) {
          System.out.println("waiting for iTunes to stop...");
        }
        sleep(millis);
        timeout -= millis;
      }
      else {
        if (verbose) {
          System.out.println("iTunes is stopped.");
        }
        break;
      }
    }
    
    return found;
  }
  
  static public boolean onWindows7() {
    boolean onWindows7 = false;
    
    // This is an exact match on os.name, so every other Windows release uses the pstat.exe path.
    if (System.getProperty("os.name").equalsIgnoreCase("Windows 7")) {
      onWindows7 = true;
    }
    
    return onWindows7;
  }
  
  static public boolean isITunesRunning() {
    return isITunesRunning(false);
  }
  
  static public boolean isITunesRunning(boolean verbose) {
    return isProgramRunning(ITUNES_PROGNAME, verbose);
  }
  
  public static boolean isProgramRunning(String program) {
    return isProgramRunning(program, false);
  }
  
  public static boolean isProgramRunning(String program, boolean verbose) {
    boolean found = false;
    
    try {
      // list the running processes
      StringBuffer sb = new StringBuffer();
      String line = null;
      String commandLine;
      if (onWindows7()) {
        commandLine = "tasklist.exe";
      }
      else {
        // pstat.exe is expected in the current working directory.
        commandLine = getFullFilename("." + File.separator + "pstat.exe");
      }
      if (verbose) {
        System.out.println("[isProgramRunning] command: " + commandLine);
      }
      String stdoutPStat = executeCommandStrGetStdOut(commandLine,true);
      int startPos = -1;
      int endPos = 0;
      String scInfo = null;
      if (verbose) {
        System.out.println("[isProgramRunning] commandLine: " + commandLine);
        System.out.println("[isProgramRunning] -->stdout: " + stdoutPStat);
      }
      if (stdoutPStat != null) {
        scInfo = stdoutPStat;
        // Any case-insensitive substring of the whole output counts as a match, so a shorter name
        // such as "tunes.exe" also matches "iTunes.exe".
        if (scInfo.toLowerCase().indexOf(program.toLowerCase()) != -1) {
          found = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return found;
  }
  
  public static boolean isWindowRunning(String title) {
    return isWindowRunning(title,null);
  }
  
  public static boolean isWindowRunning(String title, String partialClassName) {
    return isWindowRunning(title, partialClassName,false);
  }
  
  public static boolean isWindowRunning(String title, String partialClassName, boolean verbose) {
    boolean found = false;
    
    try {
      // run EnumAll
      String commandLine = getFullFilename("." + File.separator + "enumall.exe");
      if (verbose) {
        System.out.println("[isWindowRunning] command: " + commandLine);
      }
      String stdoutEnumall = executeCommandStrGetStdOut(commandLine,true);
      if (verbose) {
        System.out.println("[isWindowRunning] commandLine: " + commandLine);
        System.out.println("[isWindowRunning] -->stdout: " + stdoutEnumall);
      }
      if (stdoutEnumall != null) {
        // A match on either the title or the class name is enough. A null argument is skipped.
        if ( /* we match on title or class name */ 
             (title != null && stdoutEnumall.toLowerCase().indexOf(title.toLowerCase()) != -1) ||
             (partialClassName != null && stdoutEnumall.toLowerCase().indexOf(partialClassName.toLowerCase()) != -1)
            ) {
          found = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return found;
  }

  public static String getITunesUserTime() {
    return getProgramUserTime(ITUNES_PROGNAME);
  }

  public static String getITunesKernelTime() {
    return getProgramKernelTime(ITUNES_PROGNAME);
  }
  
  public static long getITunesWs() {
    long ws = -1;
    
    try {
      // A missing entry or a non-numeric column makes parseLong throw, and -1 is returned.
      ws = Long.parseLong(getProgramWs(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return ws;
  }

  public static long getITunesFaults() {
    long faults = -1;
    
    try {
      faults = Long.parseLong(getProgramFaults(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return faults;
  }

  public static long getITunesCommit() {
    long commit = -1;
    
    try {
      commit = Long.parseLong(getProgramCommit(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return commit;
  }

  public static int getITunesPri() {
    int pri = -1;
    
    try {
      pri = Integer.parseInt(getProgramPri(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return pri;
  }

  public static int getITunesHnd() {
    int hnd = -1;
    
    try {
      hnd = Integer.parseInt(getProgramHnd(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return hnd;
  }

  public static int getITunesThd() {
    int thd = -1;
    
    try {
      thd = Integer.parseInt(getProgramThd(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return thd;
  }

  public static int getITunesPid() {
    int pid = -1;
    
    try {
      pid = Integer.parseInt(getProgramPid(ITUNES_PROGNAME));
    }
    catch (Exception e) {
    }
    
    return pid;
  }

  public static String getITunesName() {
    return getProgramName(ITUNES_PROGNAME);
  }

  public static String getITunesUserTime(String program) {
    String userTime = null;
    
    try {
      // The argument is an entry already taken from the process list, not a program name. It is
      // split on spaces and indexed by the IT_ columns.
      userTime = getStringList(program," ")[IT_USERTIME];
    }
    catch (Exception e) {
    }
    
    return userTime;
  }

  public static String getITunesKernelTime(String program) {
    String kernelTime = null;
    
    try {
      kernelTime = getStringList(program," ")[IT_KERNELTIME];
    }
    catch (Exception e) {
    }
    
    return kernelTime;
  }
  
  public static long getITunesWs(String program) {
    long ws = -1;
    
    try {
      ws = Long.parseLong(getStringList(program," ")[IT_WS]);
    }
    catch (Exception e) {
    }
    
    return ws;
  }

  public static long getITunesFaults(String program) {
    long faults = -1;
    
    try {
      faults = Long.parseLong(getStringList(program," ")[IT_FAULTS]);
    }
    catch (Exception e) {
    }
    
    return faults;
  }

  public static long getITunesCommit(String program) {
    long commit = -1;
    
    try {
      commit = Long.parseLong(getStringList(program," ")[IT_COMMIT]);
    }
    catch (Exception e) {
    }
    
    return commit;
  }

  public static int getITunesPri(String program) {
    int pri = -1;
    
    try {
      pri = Integer.parseInt(getStringList(program," ")[IT_PRI]);
    }
    catch (Exception e) {
    }
    
    return pri;
  }

  public static int getITunesHnd(String program) {
    int hnd = -1;
    
    try {
      hnd = Integer.parseInt(getStringList(program," ")[IT_HND]);
    }
    catch (Exception e) {
    }
    
    return hnd;
  }

  public static int getITunesThd(String program) {
    int thd = -1;
    
    try {
      thd = Integer.parseInt(getStringList(program," ")[IT_THD]);
    }
    catch (Exception e) {
    }
    
    return thd;
  }

  public static int getITunesPid(String program) {
    int pid = -1;
    
    try {
      pid = Integer.parseInt(getStringList(program," ")[IT_PID]);
    }
    catch (Exception e) {
    }
    
    return pid;
  }

  public static String getITunesName(String program) {
    String name = null;
    
    try {
      name = getStringList(program," ")[IT_NAME];
    }
    catch (Exception e) {
    }
    
    return name;
  }

  public static String getProgramUserTime(String program) {
    return getProgramInfo(program,IT_USERTIME);
  }

  public static String getProgramKernelTime(String program) {
    return getProgramInfo(program,IT_KERNELTIME);
  }
  
  public static String getProgramWs(String program) {
    return getProgramInfo(program,IT_WS);
  }

  public static String getProgramFaults(String program) {
    return getProgramInfo(program,IT_FAULTS);
  }

  public static String getProgramCommit(String program) {
    return getProgramInfo(program,IT_COMMIT);
  }

  public static String getProgramPri(String program) {
    return getProgramInfo(program,IT_PRI);
  }

  public static String getProgramHnd(String program) {
    return getProgramInfo(program,IT_HND);
  }

  public static String getProgramThd(String program) {
    return getProgramInfo(program,IT_THD);
  }

  public static String getProgramPid(String program) {
    return getProgramInfo(program,IT_PID);
  }

  public static String getProgramName(String program) {
    return getProgramInfo(program,IT_NAME);
  }

  public static String getITunesInfo() {
    return getProgramInfo(ITUNES_PROGNAME);
  }
  
  public static String getProgramInfo(String program) {
    return getProgramInfo(program,IT_ALL);
  }
  
  public static String getProgramInfo(String program, int index) {
    String itInfo = null;
    
    try {
      // list the running processes
      StringBuffer sb = new StringBuffer();
      String line = null;
      String commandLine;
      if (onWindows7()) {
        commandLine = "tasklist.exe";
      }
      else {
        commandLine = getFullFilename("." + File.separator + "pstat.exe");
      }
      String stdoutPStat = executeCommandStrGetStdOut(commandLine,true);
      int startPos = -1;
      int endPos = 0;
      String scInfo = null;
      if (stdoutPStat != null) {
        scInfo = stdoutPStat;
        if (scInfo.toLowerCase().indexOf(program.toLowerCase()) != -1) { // IGNORE CASE
          startPos = scInfo.toLowerCase().indexOf(program.toLowerCase()); // IGNORE CASE
          endPos = startPos+program.length(); // end of the program name
          // Start 52 characters before the name so the scan begins inside the same line, then walk
          // back to the newline before it. Example: a 10-character name found at index 300 gives
          // endPos 310 and a scan start of 248; if that line begins after a newline at 229, the
          // walk stops there. If a line has fewer than 52 characters before the name, the walk
          // starts in an earlier line, and that line's text becomes part of the entry.
          startPos -= 52; // step back into the line, then scan back to its start
          while (true) {
            if (startPos <= -1) {
              break;
            }
            else if (scInfo.charAt(startPos) == '\n') {
              break;
            }
            startPos--;
          }
          
          // this what we start from
          if (startPos < 0) startPos = 0;
          
          // The entry runs from the line start to the end of the program name, so any columns
          // after the name are left out. That is why IT_NAME, the last index, is the name token.
          // Only the first occurrence of the name in the output is used.
          String entry = scInfo.substring(startPos,endPos).trim(); // go from last \n to the end of the program name
          if (index == IT_ALL) {
            itInfo = entry;
          }
          else {
            // Tokens are split on spaces. An index past the last token throws, is caught, and
            // yields null. A name that contains spaces shifts every index.
            itInfo = getStringList(entry," ")[index];
          }
        }
      }
   }
   catch (Exception e) {
     e.printStackTrace();
   }

    return itInfo;
  }
  
  /*
   * execute the command line stored in a file
   */
  public static boolean executeCommand(String filename) {
    return executeCommand(filename, false, false);
  }

  public static boolean executeCommand(String filename, boolean waitForExit) {
    return executeCommand(filename, false, false, waitForExit);
  }
  
  public static boolean executeCommandOneTime(String filename) {
    return executeCommand(filename, true, false, true); // wait for exit, keep the file
  }

  public static boolean executeCommand(String filename, boolean removeFiles, boolean removeFilesOnDone) {
    return executeCommand(filename, removeFiles, removeFilesOnDone, false);
  }
  
  public static boolean executeCommand(String filename, boolean removeFiles, boolean removeFilesOnDone, boolean waitForExit) {
    boolean executed = false;
    
    try {
      // if the file doesn't exist, don't do it
      if (Tools.doesFileExist(filename)) {
        File cmdInputFile = new File(filename);
 
        // open the file.  this file holds the info for the actual command executable
        FileInputStream fis = new FileInputStream(cmdInputFile);
        String commandLine = null;
        // At most 30,000 bytes of the file are read as the command line. Unfilled bytes stay zero,
        // and trim removes them because it strips every character up to and including space.
        byte[] bytes = new byte[30000];
        int count = fis.read(bytes);
        fis.close();
        commandLine = new String(bytes);
        commandLine = commandLine.trim();
        // A command line starting with "." is resolved against the current working directory.
        if (commandLine.startsWith(".")) {
          commandLine = new File(commandLine).getCanonicalPath();
        }
        System.out.println("commandLine2: " + commandLine);
        CommandThread commandThread = new CommandThread(commandLine,true);
        int exitValue = 0;

        // the command always runs; only its exit is waited for
        commandThread.start();
        if (waitForExit) {
          // The join waits 20 * 10 * 1000 = 200,000 ms, that is 200 seconds. If the process is
          // still running then, the thread keeps going, and getExitValue returns whatever the
          // shared static holds at that moment.
          commandThread.join(20 * 10 * 1000);
          exitValue = commandThread.getExitValue();         
          System.out.println("-back from wait for commandThread. exitValue: " + exitValue);
        }
        // When waitForExit is false, exitValue stays 0 here, so the method reports success.
        if (exitValue == 0) {
          // The command file is deleted only when both removeFiles and removeFilesOnDone are true
          // and the exit value is 0.
          if (removeFilesOnDone && removeFiles) {
            Tools.deleteFile(cmdInputFile);
          }
          executed = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return executed;
  }
  
  /*
   * execute a complete string command line, no output file, return true if exit value 0
   */
  public static boolean executeCommandStr(String commandLine) {
    return executeCommandStr(commandLine, true);
  }
  
  public static boolean executeCommandStr(String commandLine, boolean waitForExit) {
    boolean executed = false;
    
    try {
      CommandThread commandThread = new CommandThread(commandLine,true);
      int exitValue = 0;
      
      // the command always runs; only its exit is waited for
      commandThread.start();
      if (waitForExit) {
        commandThread.join(20 * 10 * 1000);
        exitValue = commandThread.getExitValue();         
      }
      if (exitValue == 0) {
        executed = true;
      }
      else {
        System.out.println("Error executing the command: " + commandLine);
        System.out.println("->exitValue: " + exitValue);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return executed;
  }
  
  public static String executeCommandStrGetStdOut(String commandLine, boolean waitForExit) {
    String stdout = null;
    
    try {
      // Passing false makes the thread read stdout before waiting, which is what this method
      // returns.
      CommandThread commandThread = new CommandThread(commandLine,false);
      int exitValue = 0;
      
      // the command is only run when we wait for it
      if (waitForExit) {
        commandThread.start();
        commandThread.join(20 * 10 * 1000);
        exitValue = commandThread.getExitValue();         
      }
      // Stdout is returned only for exit value 0. A timeout or a non-zero exit gives null.
      if (exitValue == 0) {
        stdout = commandThread.getStdout();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return stdout;
  }
  
  /*
   * 
   * find the Windows system32 directory
   */
  public static String findWindowsDir() {
    String windir = null;
    
    try {
      File file = null;
      File tmpFile = null;
      String tmpWindir = null;
      int max = drives.length;
      for (int i=0; i < max; i++) {
        // The drives are tried in the order c:, d:, e:, f:, and the first one that has
        // system32/regsvr32.exe wins. The result keeps its trailing slash, for example
        // "d:/windows/system32/". If no drive has it, the result is null.
        tmpWindir = Template.getFromTemplate(TEMPLATE_FIND_WINDIR, TAG_DRIVE, drives[i]);
        tmpFile = new File(tmpWindir);
        if (tmpFile.exists()) {
          windir = Template.getFromTemplate(TEMPLATE_FIND_WINDIR2, TAG_DRIVE, drives[i]);
          break;
        }
      }
    }
    catch (Exception e) {
    }
    
    return windir;
  }
  
  /*
   * 
   * find the Internet Explorer dir
   */
  public static String findIEDir() {
    String iedir = null;
    
    try {
      File file = null;
      File tmpFile = null;
      String tmpIEdir = null;
      int max = drives.length;
      for (int i=0; i < max; i++) {
        // The same drive order as findWindowsDir applies. The first drive holding iexplore.exe
        // wins, and the result ends with a slash.
        tmpIEdir = Template.getFromTemplate(TEMPLATE_FIND_IEDIR, TAG_DRIVE, drives[i]);
        tmpFile = new File(tmpIEdir);
        if (tmpFile.exists()) {
          iedir = Template.getFromTemplate(TEMPLATE_FIND_IEDIR2, TAG_DRIVE, drives[i]);
          break;
        }
      }
    }
    catch (Exception e) {
    }
    
    return iedir;
  }


  /*
   * return true if the file exists, false if it doesn't.
   * be forewarned that it takes a while to get this back, so give 
   * it plenty of time to makeup it's mind.
   */
  public static boolean doesHttpFileExist(String urlStr) {
    boolean exists = false;
    
    try {
      URL url = new URL(urlStr);
      // Success means only that the stream opened. No content is read, and any error, including a
      // bad URL, gives false.
      InputStreamReader isr = new InputStreamReader(url.openStream());
      isr.close();
      exists = true;
    }
    catch (Exception e) {
    }
    return exists;
  }

  
  public static void showElapsedTime() {
    showElapsedTime(null);
  }

  public static void showElapsedTime(String comment) {
    showElapsedTime(comment,false);
  }

  /*
   * this routine show the milliseconds between each
   * pair of calls (the first is void)
   */
  public static void showElapsedTime(String comment, boolean seconds) {
    long tmp;
    long delta;
    
    try {
      tmp = System.currentTimeMillis();
      
      if (startMS == 0) {
        startMS = tmp;
      }
      // Since startMS starts at 0, the first call reports 0 ms.
      delta = tmp-startMS;
      if (seconds) {
        // Integer division. Example: 1999 ms prints "1 seconds".
        System.out.println("[" + comment + "] elapsed time: " + delta/1000 + " seconds");
      }
      else {
        System.out.println("[" + comment + "] elapsed time: " + delta + " ms");
      }
      
      // reset the next elapsed time start point
      startMS = tmp;
    } 
    catch (Exception e) {}
  }

  public static void resetElapsedTime() {
    try {
      // This starts a fresh interval without printing anything.
      startMS = System.currentTimeMillis();
    } 
    catch (Exception e) {}
  }
  
  /*
   * set the busy icon. This should be set prior to doing any work
   */
  public static void showWaitCursor(JFrame jf) {
    jf.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
  
  /*
   * set the arrow icon. This should be set after doing work
   */
  public static void showNormalCursor(JFrame jf) {
    // A null cursor makes the frame inherit its parent's cursor.
    jf.setCursor(null);
  }
  
  /*
 * quick method to ASCII a string
 */
public static char[] getCharArray(String s) {
  char[] result = null;
  
  try {
    // get the byte array
    byte[] ba = s.getBytes();
    
    // convert the bytes to a char array
    int len = ba.length;
    result = new char[len];
    for (int i=0; i < len; i++) {
      result[i] = (char)ba[i];
    }
  }
  catch (Exception e) {
    e.printStackTrace();
  }
  return result;
}

public static MyLogger createAppendingLogger(String filename, String path) {
  return createLogger(filename, path, true);
}

public static MyLogger createLogger(String filename, String path, boolean append) {
  MyLogger logger = null;
  
  try {
    Date rightnow = new Date();
     
    // Date.getMonth is 0-based and getYear counts from 1900, hence the +1 and +1900. The parts are
    // not zero-padded.
    String logFilename = "." + File.separator + "logs" + File.separator + (rightnow.getMonth()+1) + "-" + rightnow.getDate() + "-" + (rightnow.getYear()+1900) + "_" + filename;
     
    logger = new MyLogger(logFilename);
  }
  catch (Exception e) { // don't stop the world over a logging fault :(  just don't log
    e.printStackTrace();
  }
  
  return logger;
}

public static boolean addLogEntry(MyLogger logger, String message) {
  boolean done = false;
  
  try {
    logger.info(message);

    done = true;
  }
  catch (Exception e) {  // don't stop the world over a logging fault :(  just don't log
    e.printStackTrace();
  }

  return done;
}

public static String getMyIPAddress() {
  String ip = null;
  
  try {
    URL url = new URL("http://www.whatismyip.com/");
    InputStreamReader isr = new InputStreamReader(url.openStream());
    BufferedReader br = new BufferedReader(isr);
    
    String line = null;
    while ((line = br.readLine()) != null) {
      if (line.indexOf("Your IP Is") != -1) {
        // The last matching line wins. Its first 15 and last 5 characters are dropped. Example: a
        // 40-character line gives characters 15 to 34.
        ip = line.substring(15,line.length()-5);
      }
    }
    br.close();
  }
  catch (Exception e) {
  }
  
  return ip;
}

public static boolean sendFile(String host, String login, String passwd, String localFile, String rFile) {
  boolean sent = false;
  
  FTPClient ftp = null;
  FileInputStream fis = null;
  
  try {
    ftp = new FTPClient();
  
    ftp.connect(host);
    
    ftp.login(login, passwd);
    int result = ftp.getReplyCode();
    
    // The reply code checked here is the one from login. A rejected login skips the upload and
    // returns false.
    if (FTPReply.isPositiveCompletion(result)) {
      ftp.changeWorkingDirectory((new File(rFile)).getPath());
      fis = new FileInputStream(localFile);
      ftp.storeFile(rFile,fis);
      
      ftp.disconnect();
      fis.close();
      // Setting ftp to null after the explicit disconnect keeps the finally block from
      // disconnecting a second time.
      ftp = null;
      
      sent = true;
    }
  }
  catch (Exception e) {
  }
  finally {
    try {
      if (fis != null) {
        fis.close();
      }
    }
    catch (Exception e) {
    }
    try {
      if (ftp != null) {
        ftp.disconnect();
      }
    }
    catch (Exception e) {
    }
  }
  
  return sent;
}

public static boolean receiveFile(String host, String userID, String password, String remoteFile, String localFile) {
  boolean received = false;
  
  FTPClient ftp = null;
  InputStream in = null;
  FileOutputStream fos = null;
  // The download is copied in chunks of at most 32,000 bytes.
  byte[] bytes = new byte[32000];
  
  try {
    ftp = new FTPClient();

    ftp.connect(host);
    
    ftp.login(userID, password);
    int result = ftp.getReplyCode();
    
    if (FTPReply.isPositiveCompletion(result)) {
      ftp.changeWorkingDirectory((new File(remoteFile)).getPath());
      
      // get a stream for the remote file
      in = ftp.retrieveFileStream(remoteFile);
      
      // get a handle to local file to save to
      fos = new FileOutputStream(localFile);
      int avail;
      
      // we'll stream the file, to its end
      while ((avail = in.read(bytes)) != -1) {
        if (avail > 0) {
          fos.write(bytes, 0, avail);
        }
      }
      
      fos.close();
      
      in.close();
      // the file is received once the server says that the transfer is complete
      received = ftp.completePendingCommand();
      ftp.disconnect();
      in = null;
      // ftp and in are set to null so the finally block does not close them a second time.
      ftp = null;
    }
  }
  catch (Exception e) {
  }
  finally {
    try {
      if (in != null) {
        in.close();
      }
    }
    catch (Exception e) {
    }
    try {
      if (fos != null) {
        fos.close();
      }
    }
    catch (Exception e) {
    }
    try {
      if (ftp != null) {
        ftp.disconnect();
      }
    }
    catch (Exception e) {
    }
  }

  return received;
}

public static boolean createWaxPlayList(String outputFile, String[] entries, String[] songIDs) {
  return createWaxPlayList(outputFile, entries, songIDs, null);
}

public static boolean createWaxPlayList(String outputFile, String[] entries, String[] songIDs, int[] playCounts) {
  boolean done = false;
  FileOutputStream fos = null;

  StringBuffer sb = new StringBuffer();
  
  try {
    if (entries != null) {
      for (String entry : entries) {
        sb.append(entry);
        sb.append("\n");
      }
    }

    fos = new FileOutputStream(outputFile);

    // write the string buffer to the file.
    if (entries != null) {
      // With null entries, an empty file is still created and true is returned. Each entry is
      // written on its own line.
      fos.write((sb.toString()).getBytes());
    }
    
    fos.close();

    done = true;
  }
  catch (Exception e) {
  }
  finally {
    try {
      if (fos != null) {
        fos.close();
      }
    }
    catch (Exception e) {
    }
  }

  return done;
}

  public static boolean createAsxPlayList(String outputFile, String[] entries, String[] songIDs) {
    return createAsxPlayList(outputFile, entries, songIDs, null);
  }
  
  public static boolean createAsxPlayList(String outputFile, String[] entries, String[] songIDs, int[] playCounts) {
    boolean done = false;
    FileOutputStream fos = null;
    
    try {
      StringBuffer sb = new StringBuffer();
      int numEntries = entries.length;

      sb.append("<ASX VERSION=\"3\">\n");
        sb.append("<ENTRY>\n");
          for (int i=0; i < numEntries; i++) {
            sb.append("<REF HREF=\"");
            sb.append(entries[i]);
            sb.append("\">");
          }
        sb.append("</ENTRY>\n");
      sb.append("</ASX>\n");
          
      fos = new FileOutputStream(outputFile);
      
      // write the string buffer to the file.
      fos.write((sb.toString()).getBytes());
      
      fos.close();
      
      done = true;
    }
    catch (Exception e) {
    }
    finally {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception e) {
      }
    }
    
    return done;
  }

  public static boolean createM3UXmlPlayList(
      String playlist,
      String outputFile, 
      String[] entries,
      String[] songIDs, 
      Integer[] playCounts
   ) { 
     boolean done = false;
     FileOutputStream fos = null;
     
     try {
       StringBuffer sb = new StringBuffer();
       int numEntries = entries.length;
   
   /* create xml file contents */
   sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
   "<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\">\n");
   
   /* write a header */
   sb.append("<title>\n");
   sb.append(playlist);
   sb.append("</title>\n");
   
   /* write tracks */
   sb.append("<tracklist>\n");
   for (int i=0; i < numEntries; i++){
   
   sb.append("<track>");
   sb.append("<location>");
   sb.append(entries[i]);
   sb.append("</location>\n");
   
   sb.append("<title>"); 
   // songIDs must have at least as many elements as entries. Otherwise the index throws, is
   // caught, and no file is written.
   sb.append(songIDs[i]);
   sb.append("</title>\n");
   
   sb.append("</track>");
   }
   sb.append("</tracklist>\n");
   
   sb.append("</playlist>\n");
   
       // The file is opened only after the whole text is built, so an error while building leaves
       // any existing file untouched.
       fos = new FileOutputStream(outputFile);
       
       // write the string buffer to the file.
       fos.write((sb.toString()).getBytes());
       
       fos.close();
   
       done = true;
     }
     catch (Exception e) {
     }
     finally {
       try {
         if (fos != null) {
           fos.close();
         }
       }
       catch (Exception e) {
       }
     }
     
     return done;
   } 
   
  public static boolean createPlayList(String outputFile, String[] entries, String[] songIDs) {
    return createPlayList(outputFile, entries, songIDs, null);
  }
  
  public static boolean createPlayList(String outputFile, String[] entries, String[] songIDs, int[] playCounts) {
    boolean done = false;
    FileOutputStream fos = null;
    
    try {
      
      StringBuffer sb = new StringBuffer();
      int numEntries = entries.length;
      
      sb.append("[playlist]\n");
      sb.append("[NumberOfEntries=");
      // The count is entries.length. A null entries array throws before the file is opened.
      sb.append(numEntries);
      sb.append("\n");
      for (int i=0; i < numEntries; i++) {
        sb.append(entries[i]);
        sb.append("\n");
      }
      
      fos = new FileOutputStream(outputFile);
      
      // write the string buffer to the file.
      fos.write((sb.toString()).getBytes());
      
      fos.close();
      
      done = true;
    }
    catch (Exception e) {
    }
    finally {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception e) {
      }
    }
    
    return done;
  }

  /**
   * exitValue, stdoutStr and wait are static, so every CommandThread shares them. Each getter
   * returns whatever the most recent thread wrote, not a per-instance result.
   */
  static class CommandThread extends Thread {
    private String commandLine = null;
    private static String stdoutStr = null;
    private static int exitValue = -1;
    private static boolean wait = true;
    
    public CommandThread(
      String commandLine,
      boolean wait
    ) {
      this.commandLine = commandLine;
      // This sets the shared static flag, so building a new CommandThread also changes how any
      // thread that has not reached run() yet will behave.
      CommandThread.wait = wait;
    }
    
    public static int getExitValue() {
      return exitValue;
    }
    
    public static String getStdout() {
      return stdoutStr;
    }
    
    public void run() {
      try {
        StringBuffer sb = new StringBuffer();
        byte[] bytes = new byte[30000];
  
        Process p = Runtime.getRuntime().exec(commandLine);
        
        int exit = -1;
        if (p != null) {
          InputStream stdoutStream = p.getInputStream();
          // With wait true the process is waited on before its stdout is read. With wait false the
          // stdout is read to the end first and only then waited on, so a process that writes a
          // lot is not left blocked on a full pipe.
          if (wait) {
            p.waitFor();
            exitValue = p.exitValue();
          }
          
          // read the stdout of the process, only the bytes of each read
          int read;
          while ((read = stdoutStream.read(bytes)) > 0) {
            sb.append(new String(bytes, 0, read));
          }
          stdoutStream.close();
          p.waitFor();
          exitValue = p.exitValue();
        }
        // If exec or reading throws, this line is skipped and stdoutStr keeps the previous run's
        // value.
        stdoutStr = sb.toString();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
