import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A class that when created, displays an image as might be used in an "about..." box, or splash screen.
 * Provides a checkbox to persistently disable the image from being shown on subsequent
 * visits.
 */

public class SplashDialog extends JDialog implements ActionListener
{
    /**
     * Relative path, resolved against the working directory. Only the file's existence matters:
     * loadShowFlag never looks at its contents, so even an empty file hides the splash.
     */
    private static final String FILE_SHOWFLAG = "./config/donotshowsplash.cfg";
    private static final int IMAGE_PAD = 100;
    private JFrame parent = null;
    private static boolean debug = false;
    /**
     * Static, so once Cancel is pressed every SplashDialog reports exit. Nothing here resets it to
     * false.
     */
    private static boolean exitProgram = false;
    
	private JButton okButton = null;
	private JButton cancelButton = null;
	private ImageIcon iconSplash = null;
    
	/**
	 * Creates a new splash dialog.
     *
	 * @param parent The frame to place the splash dialog over.
	 * @param title The title to place in the title bar.
	 * @param image The image to display.
	 */
    
	public SplashDialog(JFrame parent,
                        String title,
                        ImageIcon image)
	{
        // Modal, so show() below blocks inside this constructor until the dialog is disposed. A
        // caller can read isExitProgram() as soon as the constructor returns.
        super(parent, true);
        this.parent = parent;
        
		// set the title
		setTitle(title);
        
		// set the layout manager
        getContentPane().setLayout(new BorderLayout());
        
		// add the image panel to the center of the content pane
        ImagePanel2 imagePanel = new ImagePanel2(parent, image);
        getContentPane().add(imagePanel, BorderLayout.CENTER);
		
		// the button/action panel
		JPanel panel = new JPanel(new BorderLayout());
		
		// the action button panel
		ButtonPanel buttons = new ButtonPanel();
		okButton = buttons.add("OK",'O',"Click to continue", this);
        
		// exit
		cancelButton = buttons.add("Cancel",'C',"Click to exit the program", this);
        
		// the panel for the checkbox
		JPanel checkPanel = new JPanel(new FlowLayout());
	    // The checkbox writes or deletes the flag file on every toggle, straight away. Pressing OK
	    // or Cancel afterwards does not undo it.
	    JCheckBox checkbox = new JCheckBox("Do not show this again");
	    checkbox.setToolTipText("Check to not show the spash window again");
	    checkbox.addActionListener(new ShowActionListener());
		checkPanel.add(checkbox);
        
        // add the buttons to the center
        panel.add(buttons, BorderLayout.CENTER);
        
        // add the checkbox to the South
		panel.add(checkPanel,BorderLayout.SOUTH);

        // add the panel
		getContentPane().add(panel, BorderLayout.SOUTH);
        
        // now that we've placed all our components and have established the size, we need
        // to determine if we need to display the splash screen at all...
		boolean loadFlag = loadShowFlag();
        
		// if the splash screen is to be shown, uncheck the checkbox
		if (loadFlag) {
			// Checkbox state mirrors the flag file: no file means shown and unchecked.
			checkbox.setSelected(false);
        }
		else {
			checkbox.setSelected(true);
        }
        
        if (debug) {
            System.out.println("show splash? " + loadFlag);
        }
        
        // if we're to show it, show it, otherwise just dispose of it...
        if (loadFlag) {
            // pack it
            pack();
            
            // center it
            centerDialog(this);
            
            // show it
            show();

            requestFocus();
        }
        else {
            // discard it
            dispose();
        }
	} // constructor
    
	/**
	 * Handle events from the dialog. This dialog only responds to OK/Cancel.
         * 
	 * @param e The action event.
	 */
    
	public void actionPerformed(ActionEvent e)
	{
		// Compared by identity with the two buttons; events from any other source are ignored.
		Object source = e.getSource();
        
		// if the user pressed ok, don't erase the setting, just quit...
		if (source == okButton) {
            dispose();
        }
		// otherwise, the user pressed cancel
		else if (source == cancelButton) {
            // mark we want to exit the program
            exitProgram = true;
            
            // The flag is set before dispose() so it is already true when the modal show() in the
            // constructor returns.
            dispose();
        }
	}
    
    /**
     * Method that permits the callee to test if the program is to exit.
     *
     * @return The exit flag. True if the program is to exit.
     */
    
    public boolean isExitProgram()
    {
        return(exitProgram);
    }
    
    /**
     * A class to handle the event of the user checking the "do not show splash screen" checkbox.
     */
    
    class ShowActionListener implements ActionListener
    {
        public ShowActionListener()
        {
            
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // get checkbox
			Object source = e.getSource();
			// The cast relies on this listener being registered only on the JCheckBox.
			JCheckBox box = (JCheckBox)source;
			boolean doNotShow = box.isSelected();
            if (debug) {
                System.out.println("doNotShow ?" + doNotShow);
            }
            
            if (doNotShow) {
                saveShowFlagToDisk(true);
            }
            else {
                saveShowFlagToDisk(false);
            }
        } // actionPerformed
    } // class ShowActionListener

    /**
     * Saves flag to disk indicating whether the user wants the splash screen to
	 * be shown on startup.
     *
	 * @param doNotShow True if the splash screen is not to be shown on startup.
     * @return True if the operation was successful
	 */
    
    public boolean saveShowFlagToDisk(boolean doNotShow)
	{
		boolean success = false;
		
		try {
			System.out.println("saving do not show flag to disk...");
			
            if (doNotShow) {
                // This literal path must stay the same as FILE_SHOWFLAG or loadShowFlag will not
                // find the file. If ./config does not exist the stream cannot be opened; the catch
                // then makes the method return false.
                FileOutputStream fos = new FileOutputStream(new File("./config/donotshowsplash.cfg"));
                fos.write("donotshowsplash".getBytes());
                fos.close();
                if (debug) {
                    System.out.println("Saved do not show splash flag");
                }
            }
            else {
                // otherwise, delete the flag completely
                deleteShowFlagFromDisk();
            }
            
            // mark it
			success = true;
		}
		catch (Exception ee) {
			ee.printStackTrace();
		}
		
		return(success);
	} // saveShowFlag

    /**
	 * Loads the flag from disk indicating whether to show splash screen on startup
     * 
	 * @return True if should show, false if should not show.
	 */
    
    public boolean loadShowFlag()
	{
		boolean showFlag = true;
		byte[] inBuffer = new byte[100];
		
		try {
			// Any failure, such as a missing file or a missing directory, leaves showFlag true, so
			// the splash is shown by default. At most 100 bytes are read and the data is
			// discarded.
			FileInputStream fis = new FileInputStream(new File(FILE_SHOWFLAG));
			fis.read(inBuffer);
			fis.close();
			showFlag = false;
		}
		catch (Exception e) {
			// for anything, default show flag = true, meaning permission to show splash screen
		}
		
		return(showFlag);
	} // loadShowFlag
	
    /**
     * Deletes the show splash flag if it exists on disk.
     *
     * @return True if the flag was deleted, false otherwise. Note that this call
     * will also return false if the flag did not exist. Use <code>loadShowFlag()</code>
     * to explicitly check for the existence of the flag.
     */
    
    public boolean deleteShowFlagFromDisk()
    {
        boolean success = false;
        
        try {
            if (debug) {
                System.out.println("deleting do not show show splash flag from disk...");
            }
            
            // File.delete() returns false rather than throwing when the file does not exist.
            success = (new File(FILE_SHOWFLAG)).delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return(success);
    } // deleteShowFlag
	
    /**
     * Centers a dialog over it's parent
     *
     * @param obj The object centered over our parent window
     */
    
    public void centerDialog(JDialog obj)
    {
        Dimension childDim = obj.getSize();
        Point childLoc = obj.getLocation();
        
        // Uses the parent passed to the constructor, which must be non-null here.
        Dimension parentDim = parent.getSize();
        Point parentLoc = parent.getLocation();
        
        int childLeft = 0;
        int childTop = 0;
        
        // Example: parent at x=100 and 800 wide, dialog 300 wide, gives 100 + (800 - 300) / 2 =
        // 350. A result left of or above the screen origin is clamped to 0. The right and bottom
        // edges are not checked.
        childLeft = (int)(parentLoc.getX() + ((parentDim.getWidth() - childDim.getWidth()) / 2));
        if (childLeft < 0) {
            childLeft = 0;
        }
        
        childTop = (int)(parentLoc.getY() + ((parentDim.getHeight() - childDim.getHeight()) / 2));
        if (childTop < 0) {
            childTop = 0;
        }
        
        obj.setLocation(childLeft, childTop);
    }
    
    /**
     * Centers a frame over it's parent
     *
     * @param obj The object centered over our parent window
     */
    
    public void centerFrame(JFrame obj)
    {
        // Same arithmetic as centerDialog, and also centres over this dialog's parent, not over
        // the frame's own owner.
        Dimension childDim = obj.getSize();
        Point childLoc = obj.getLocation();
        
        Dimension parentDim = parent.getSize();
        Point parentLoc = parent.getLocation();
        
        int childLeft = 0;
        int childTop = 0;
        
        childLeft = (int)(parentLoc.getX() + ((parentDim.getWidth() - childDim.getWidth()) / 2));
        if (childLeft < 0) {
            childLeft = 0;
        }
        
        childTop = (int)(parentLoc.getY() + ((parentDim.getHeight() - childDim.getHeight()) / 2));
        if (childTop < 0) {
            childTop = 0;
        }
        
        obj.setLocation(childLeft, childTop);
    }
    
    /**
     * Sets the debugging mode for this object.
     *
     * @param debug True if debugging for this object is to be turned on. False if off.
     */
    
    public static void setDebug(boolean debug)
    {
        // Static, so it switches debug output for every SplashDialog.
        SplashDialog.debug = debug;
    }
}
