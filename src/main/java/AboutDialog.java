import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal about box with product details, registration state and, for unactivated copies, Buy
 * and Activate buttons. It centres itself on the parent frame and is shown from the constructor.
 */
public class AboutDialog extends JDialog implements ActionListener {
    private static final int IMAGE_PAD = 100;
    private static final String BUY_URL = "http://www.vendor.example/html/product_catalog.html#dupeeliminator";
	private static final String WARNING = "<html>Warning: this computer program is protected by copyright law and international<br>"
			+ "treaties.  Unauthorized reproduction of it may result in severe civil and criminal<br>"
			+ "penalties, and will be prosecuted to the maximum extent possible under the law.</html>";
      
    // allows us to return control to invoker
    private JFrame parent = null;
    
    // buttons we add to this dialog
    private JButton buyButton = null;
    private JButton activateButton = null;
    private JButton closeButton = null;

    /** shows the about dialog and listens for an event */
    public AboutDialog(JFrame parent,
                       String str,
                       String app,
                       String company,
                       String address,
                       String slogan,
                       ImageIcon image) {
                           
        // false makes the dialog non-modal, so the constructor returns right after show() and the
        // parent frame stays usable.
        super(parent, false); // non-modal dialog
        
        // save the main frame's reference in case it is needed here and keep control
        this.parent = parent;

        setTitle(str);
        getContentPane().setLayout(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        JPanel imgP = new ImagePanel(image);
        top.add(imgP, "Center");
        getContentPane().add(top, "Center");
        JPanel labelP = new JPanel(new BorderLayout());
        GridPanel gp = new GridPanel(4, 1);
        gp.addLabel("<html><b>" + app + "</b></html>");
        gp.addLabel(company);
        gp.addLabel(address);
        gp.addLabel("<html><i>" + slogan + "</i></html>");
        labelP.add(gp, "North");
        
        // Registration state is read once here, so the dialog does not refresh if activation
        // changes while it is open.
        boolean isActivated = TrialDialog.isActivated();
        String userid = TrialDialog.getActivateUserID();
        String key = TrialDialog.getActivateKey();
        
        JPanel regP = new JPanel(new BorderLayout());
        regP.setBorder(Borders.emptyBigPaddedBorder);
        JLabel regServiceL = new JLabel("<html><b>Registered to " + userid + " </b></html>");
        JLabel regName;
        
        if(isActivated) regName = new JLabel("<html><b>Registered to " + userid + " </b></html>");
        else regName = new JLabel("<html><b>Unregistered</b></html>");
        regName.setHorizontalAlignment(JLabel.CENTER);
        regP.add(regName, "North");
        
        // Buy and Activate buttons exist only for unactivated copies. Otherwise buyButton and
        // activateButton stay null, so actionPerformed can only match closeButton.
        if(!isActivated) {
            ButtonPanel buyActP = new ButtonPanel();
            buyButton = buyActP.add("<html><b>Buy " + app + "</b></html>", 'B', "Click to buy this product.", this);
            // the Buy button opens the product page in a web site dialog
            HelpDialog.addHelpListenerUsingIE(buyButton, BUY_URL);
            activateButton = buyActP.add("<html><b>Activate " + app + "</b></html>", 'A', "Click to activate this product.", this);
            regP.add(buyActP, "Center");
        }
        JLabel warning = new JLabel(WARNING); 
        warning.setHorizontalAlignment(JLabel.CENTER);
        regP.add(warning, "South");

        labelP.add(regP, "Center");
     
        ButtonPanel buttonP = new ButtonPanel();
        closeButton = buttonP.add("Close", 'C', "Click to close this window", this);
        labelP.add(buttonP, "South");
        
        getContentPane().add(labelP, "South");
        // pack() must come before centring, since centerDialog and the edge check below both use
        // the packed size.
        pack();
        
        centerDialog(this);
		Dimension screenSize = Tools.getScreenSize();
		Dimension size = getSize();
		Point location = getLocation();
		
		// Only the right edge is corrected here. A dialog 500 wide at x 900 on a 1280 wide screen
		// overhangs by 120 and moves to x 780. The top and left edges are clamped to 0 in
		// centerDialog.
		if((location.x+size.width) > screenSize.width) {
			// too wide, move left
			location.x -= ((location.x+size.width)-screenSize.width);
			setLocation(location);	
		}
        
        show();
        requestFocus();
    }
 
    public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();

		// Activate closes this dialog and then calls trial(true) on the parent, so the parent must
		// be a GoToMyITunes or the cast throws ClassCastException.
		if(o == activateButton) {
			dispose();
			((GoToMyITunes)parent).trial(true);
		} else if(o == buyButton) {
            // Opening the product page is left to the web site listener registered on this button
            // in the constructor, so here the dialog only closes.
            dispose();
		} else if(o == closeButton) {
			dispose();
		}
    }

    /** center the given dialog relative to its creator */
    public void centerDialog(JDialog c) {
        // get the size of the dialog
        Dimension myS = c.getSize();

        // get the size of the parent
        Dimension parentS = parent.getSize();
        Point parentP = parent.getLocation(); // this is the upper left of the main frame

        int x = 0;    
        int y = 0;

        // center dialog      
        double dx = parentP.getX() + ((parentS.getWidth() - myS.getWidth()) / 2);
        // Centring works in doubles and then truncates. A 300x200 dialog over an 800x600 parent at
        // (100, 50) lands at (350, 250). A dialog wider than a parent near the screen's left edge
        // gets a negative x, which is clamped to 0.
        x = (int) dx;
        if(x < 0) x = 0;

        double dy = parentP.getY() + ((parentS.getHeight() - myS.getHeight()) / 2);
        y = (int) dy;
        if(y < 0) y = 0;
            
        c.setLocation(x, y);
    }  

    /** center the given frame relative to its creator */
    public void centerFrame(JFrame c) {
        // get the size of the frame
        Dimension myS = c.getSize();

        // get the size of the parent
        Dimension parentS = parent.getSize();
        Point parentP = parent.getLocation(); // this is the upper left of the main frame

        int x = 0;    
        int y = 0;

        // center frame
        double dx = parentP.getX() + ((parentS.getWidth() - myS.getWidth()) / 2);
        // Same arithmetic as centerDialog, applied to a frame. The parent must be non-null.
        x = (int) dx;
        if(x < 0) x = 0;

        double dy = parentP.getY() + ((parentS.getHeight() - myS.getHeight()) / 2);
        y = (int) dy;
        if(y < 0) y = 0;
            
        c.setLocation(x, y);
    }
}
