import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * A general status dialog class to display status to the user.
 */

public class StatusDialog extends JDialog implements WindowListener
{
    private static final int PROGRESS_UPDATE_DELAY = 500;

private static final int IMAGE_PAD = 160;

    private static int imageWidthMax = 600;
    private static int imageHeightMax = 600;

private static final String[] DEFAULT_QUANTITIES = { "1" };

    /**
     * Set only by the GoToMyITunes constructor and null for dialogs owned by a plain JFrame.
     * windowClosing checks for that null.
     */
    private GoToMyITunes dupeEliminator = null;
    private JProgressBar progressBar = null;
    private JLabel messageLabel = null;
    private JLabel messageLabelAdditional = null;
    private JLabel messageLabelAdditional2 = null;
    private String title = null;

    private long lastStatusUpdate = 0;
    private long lastAdditionalStatusUpdate = 0;
    private long lastAdditional2StatusUpdate = 0;

    /**
     * Default constructor;
     */

    public StatusDialog()
    {

    }

    /**
     * Creates a StatusDialog object and shows it immediately.
     *
     * @param modal Set to true to make the dialog modal.
     */

    public StatusDialog(GoToMyITunes parent,
                            String title,
                            String message,
                            boolean modal)
    {
        this(parent, title, message, null, modal, true);
    }

    /**
     * Creates a StatusDialog object.
     *
     * @param dupeEliminator The parent dialog.
     * @param title The title for the dialog.
     * @param message The message that will be displayed to describe the task to the user.
     * @param imageIcon The image icon to display.
     * @param modal Set to true to make the dialog modal.
     * @param showNow Set to true to show the dialog immediately.
     */

    public StatusDialog(GoToMyITunes dupeEliminator,
                            String title,
                            String message,
                            ImageIcon imageIcon,
                            boolean modal,
                            boolean showNow)
    {
        // If modal and showNow are both true, show() at the end blocks until the dialog closes.
        // The static factories always pass modal false, so they return at once.
        super(dupeEliminator, modal);

        setTitle(title);
        setResizable(true);
        // Closing disposes the dialog. windowClosing runs first and notifies the owner.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        this.title = title;
        this.dupeEliminator = dupeEliminator;

	// Both branches of the size test below set 660x100, so this flag does not change the result.
	boolean showProgressMeter = false;

        addWindowListener(this);

        setFont(new Font("MS Sans Serif", Font.BOLD, 14));
        getContentPane().setLayout(new BorderLayout());

        JPanel panel = new JPanel(new BorderLayout());

        // create the message label, put the message clearly in bold
        messageLabel = new JLabel("<html><b>" + message + "</b></html>");
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(messageLabel, BorderLayout.CENTER);

        // create the second line of message describing what's happening lower right now,
        // good for describing paths, names, etc.
        messageLabelAdditional = new JLabel("");
        messageLabelAdditional.setHorizontalAlignment(SwingConstants.CENTER);
        // The "second line" sits NORTH, above the bold main message; the third line sits SOUTH,
        // below it. The progress bar goes under the whole panel.
        panel.add(messageLabelAdditional, BorderLayout.NORTH);

        // create the third line of message describing what's happening lower right now
        messageLabelAdditional2 = new JLabel("");
        messageLabelAdditional2.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(messageLabelAdditional2, BorderLayout.SOUTH);

        getContentPane().add(panel, BorderLayout.CENTER);

        // create the progress bar so we can see how far along we are...
        progressBar = new JProgressBar(0, 100);
        progressBar.setVisible(true);
        // Starts as an indeterminate animation until setProgress is called.
        progressBar.setIndeterminate(true);
        getContentPane().add(progressBar, BorderLayout.SOUTH);

        // add the image panel to the West
        if (imageIcon != null) {
            getContentPane().add(new ImagePanel(imageIcon), BorderLayout.WEST);
        }
        
        // pack() makes the dialog displayable. The fixed setSize calls that follow replace the
        // packed size.
        pack();
        
        if (showProgressMeter) {
            setSize(new Dimension(660,100));
        }
        else {
            setSize(new Dimension(660, 100));
        }
        
        // This later call wins, so a dialog owned by GoToMyITunes ends up 470x100. The
        // JFrame-owned variant stays 660x100.
        setSize(new Dimension(470,100));
        
        // When the owner is on screen, centre over it, then shift 130 px down so a second status
        // dialog does not sit exactly on top of the first.
        if (dupeEliminator.isVisible()) {
            Tools.centerDialog(dupeEliminator, this);
            // move down a bit in case we have two dialogs open
            Point shifted = getLocation();
            shifted.y += 130;
            setLocation(shifted);
        }
        else {
            Dimension screenSize = Tools.getScreenSize();
            // Screen-centred fallback. Example: a 1280x1024 screen gives (1280 - 570) / 2 = 355
            // and (1024 - 100) / 2 = 462.
            int px = (screenSize.width - 570) / 2;
            int py = (screenSize.height - 100) / 2;
            setLocation(new Point(px, py));
        }
        
        Dimension screenSize = Tools.getScreenSize();
        Dimension dim = this.getSize();
        Point pt = this.getLocation();
        // Pulls the dialog left by its overhang. Example: x=1000, width 470, screen 1280 gives pad
        // 190, so x becomes 810. Only the right edge is checked.
        if (pt.x + dim.width > screenSize.width) {
            int pad = (pt.x + dim.width) - screenSize.width;
            pt.x = pt.x - pad;
            this.setLocation(pt);
        }
        
        if (showNow) {
            show();
        }
    }

    /**
     * Creates a StatusDialog object.
     *
     * @param parent The parent dialog.
     * @param title The title for the dialog.
     * @param message The message that will be displayed to describe the task to the user.
     * Set the initial value to something useful like "Scanning".
     * @param imageIcon The image icon to display.
     * @param modal Set to true to make the dialog modal.
     * @param showNow Set to true to show the dialog immediately.
     */
   
    public StatusDialog(JFrame parent,
                            String title,
                            String message,
                            ImageIcon imageIcon,
                            boolean modal,
                            boolean showNow)
    {
        super(parent, modal);

        setTitle(title);
        setResizable(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        this.title = title;

	boolean showProgressMeter = false;

        addWindowListener(this);

        setFont(new Font("MS Sans Serif", Font.BOLD, 14));
        getContentPane().setLayout(new BorderLayout());

        JPanel panel = new JPanel(new BorderLayout());

        // create the message label, put the message clearly in bold
        messageLabel = new JLabel("<html><b>" + message + "</b></html>");
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(messageLabel, BorderLayout.CENTER);

        // create the second line of message describing what's happening lower right now,
        // good for describing paths, names, etc.
        messageLabelAdditional = new JLabel("");
        messageLabelAdditional.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(messageLabelAdditional, BorderLayout.NORTH);

        // create the third line of message describing what's happening lower right now
        messageLabelAdditional2 = new JLabel("");
        messageLabelAdditional2.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(messageLabelAdditional2, BorderLayout.SOUTH);

        getContentPane().add(panel, BorderLayout.CENTER);

        // create the progress bar so we can see how far along we are...
        progressBar = new JProgressBar(0, 100);
        progressBar.setVisible(true);
        progressBar.setIndeterminate(true);
        getContentPane().add(progressBar, BorderLayout.SOUTH);

        // add the image panel to the West
        if (imageIcon != null) {
            getContentPane().add(new ImagePanel(imageIcon), BorderLayout.WEST);
        }
        
        pack();
        
        if (showProgressMeter) {
            setSize(new Dimension(660,100));
        }
        else {
            setSize(new Dimension(660, 100));
        }

        // parent must be non-null; isVisible() is called on it unconditionally.
        if (parent.isVisible()) {
            Tools.centerDialog(parent, this);
            // move down a bit in case we have two dialogs open
            Point shifted = getLocation();
            shifted.y += 130;
            setLocation(shifted);
        }
        else {
            Dimension screenSize = Tools.getScreenSize();
            int px = (screenSize.width - 570) / 2;
            int py = (screenSize.height - 100) / 2;
            setLocation(new Point(px, py));
        }

        Dimension screenSize = Tools.getScreenSize();
        Dimension dim = this.getSize();
        Point pt = this.getLocation();
        if (pt.x + dim.width > screenSize.width) {
            int pad = (pt.x + dim.width) - screenSize.width;
            pt.x = pt.x - pad;
            this.setLocation(pt);
        }

        if (showNow) {
            show();
        }
    }

    /**
     * Handler for windowActivated windowEvent. Empty handler.
     */

    public void windowActivated(WindowEvent e)
    {

    }

    /**
     * Handler for windowClosed windowEvent. Empty handler.
     */

    public void windowClosed(WindowEvent e)
    {

    }

    /**
     * Handler for the windowClosing windowEvent. Notifies the owning application.
     */

    public void windowClosing(WindowEvent e)
    {
        // dialogs created with a plain JFrame parent have no owning application to notify
        if (dupeEliminator != null) {
            // windowClosing fires on a user close request only, not when code calls dispose().
            dupeEliminator.statusDialogClosing();
        }
    }

    /**
     * Handler for windowDeactivated windowEvent. Empty handler.
     */

    public void windowDeactivated(WindowEvent e)
    {

    }

    /**
     * Handler for windowDeiconified windowEvent. Empty handler.
     */

    public void windowDeiconified(WindowEvent e)
    {

    }

    /**
     * Handler for windowIconified windowEvent. Empty handler.
     */

    public void windowIconified(WindowEvent e)
    {

    }

    /**
     * Handler for windowOpened windowEvent. Empty handler.
     */

    public void windowOpened(WindowEvent e)
    {

    }

    /**
     * Adds the specified text, separated by a dash, to the end of the title specified originally
     * in the constructor.
     *
     * @param text The text to add.
     */

    public void addToTitle(String text)
    {
        // Always built from the title saved in the constructor, so repeated calls replace the
        // suffix instead of stacking it.
        setTitle(title + " - " + text);
    }

    /**
     * Creates and displays a status dialog.
     *
     * @param title The title for the dialog.
     * @param message The message that will be displayed to describe the task to the user.
     */

    public static StatusDialog showStatusDialog(GoToMyITunes dupeEliminator, String title, String message)
    {
        // No image, non-modal, shown immediately.
        return(
	    showStatusDialog(dupeEliminator, title, message, null, true));
    }

    /**
     * Creates and displays a status dialog.
     *
     * @param title The title for the dialog.
     * @param message The message that will be displayed to describe the task to the user.
     */

    public static StatusDialog showStatusDialog(JFrame parent, String title, String message)
    {
        return(
            showStatusDialog(parent, title, message, null, true));
    }

    /**
     * Creates a non-modal status dialog and returns it, optionally showing it immediately.
     *
     * @param parent The parent dialog.
     * @param title The title for the dialog.
     * @param message The message that will be displayed to describe the task to the user.
     * Set the initial value to something useful like "Scanning".
     * @param imageIcon The image icon to display.
     * @param showNow Set to true to show the dialog immediately.
     * @return The new StatusDialog object, or null if it could not be created.
     */

    public static StatusDialog showStatusDialog(GoToMyITunes parent,
                                                    String title,
                                                    String message,
                                                    ImageIcon imageIcon,
                                                    boolean showNow)
    {
        StatusDialog statusDialog = null;

        try {
            // Any exception in construction, for example a null parent, yields null. Callers must
            // check for null.
            statusDialog = new StatusDialog(parent, title, message, imageIcon, false, showNow);
        }
        catch (Exception e) {
            statusDialog = null;
        }

        return(statusDialog);
    }

    /**
     * Creates a non-modal status dialog and returns it, optionally showing it immediately.
     *
     * @param parent The parent dialog.
     * @param title The title for the dialog.
     * @param message The message that will be displayed to describe the task to the user.
     * Set the initial value to something useful like "Scanning".
     * @param imageIcon The image icon to display.
     * @param showNow Set to true to show the dialog immediately.
     * @return The new StatusDialog object, or null if it could not be created.
     */

    public static StatusDialog showStatusDialog(JFrame parent,
                                                    String title,
                                                    String message,
                                                    ImageIcon imageIcon,
                                                    boolean showNow)
    {
        StatusDialog statusDialog = null;

        try {
            statusDialog = new StatusDialog(parent, title, message, imageIcon, false, showNow);
        }
        catch (Exception e) {
            statusDialog = null;
        }

        return(statusDialog);
    }

    /**
     * Sets the progress bar to indicate progress 0-100%.
     *
     * @param value The progress of the task, in percent.
     */

    public void setProgress(int value)
    {
        setProgress(value, false);
    }

    /**
     * Sets the progress bar to indicate progress 0-100%.
     *
     * @param value The progress of the task, in percent.
     * @param indeterminate Set to true if the progress value cannot be determined.
     */

    public void setProgress(int value, boolean indeterminate)
    {
        // Only values 1 to 99 show the bar. 0, 100 or anything outside that range hides it and
        // clears indeterminate mode, even when indeterminate was requested. setValue keeps the
        // model within 0..100.
        progressBar.setIndeterminate(indeterminate);
        if (value > 0 && value < 100) {
            progressBar.setVisible(true);
        }
        else {
            progressBar.setIndeterminate(false);
            progressBar.setVisible(false);
        }
        progressBar.setValue(value);
        DebugTools.debugOut("progress: " + value + "%");
    }

    /**
     * Sets the main message in the status dialog.
     *
     * @param message The text of the message.
     */

    public final void setMessage(String message)
    {
            String label = null;
            StringBuffer sb = new StringBuffer();
            sb.append("<html><b>");
            sb.append(message);
            sb.append("</b></html>");
            label = sb.toString();
            // The message is wrapped in HTML, so any markup characters in it, such as '<' in a
            // file name, are interpreted by the label. As Swing components, these setters belong
            // on the event dispatch thread.
            messageLabel.setText(label);
            lastStatusUpdate = System.currentTimeMillis();
    }

    /**
     * Method to add a message to the second line of status. Good for displaying names, paths,
     * etc.
     *
     * @param message The message to display.
     */

    public final void setAdditionalMessage(String message)
    {
        // Plain text, not wrapped in HTML like the main message.
        messageLabelAdditional.setText(message);
    }

    /**
     * Method to add a message to the third line of status. Good for displaying names, paths,
     * etc.
     *
     * @param message The message to display.
     */

    public final void setAdditionalMessage2(String message)
    {
        messageLabelAdditional2.setText(message);
    }
}
