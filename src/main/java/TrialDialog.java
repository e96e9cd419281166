import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The licence: while a trial runs it tells the days left, and it takes a user ID and key to
 * activate the product. Keys are issued with a purchase, and this copy holds none: every key is
 * refused, and the product stays unregistered.
 */
public class TrialDialog extends JDialog implements ActionListener {

	private static final String BUY_URL = "http://www.softwarevendor.example/html/product_catalog.html";

	private static boolean activated = false;
	private static String activateUserID = null;
	private static String activateKey = null;

	private JFrame parent = null;
	private String product = null;
	private TrialClock trialClock = null;
	private JTextField userIDField = new JTextField(20);
	private JPasswordField keyField = new JPasswordField(20);
	private ButtonPanel buttons = new ButtonPanel();
	private Object activateButton = null;
	private Object buyButton = null;
	private Object closeButton = null;

	private TrialDialog(JFrame parent, String product, ImageIcon icon, boolean activation) {
		super(parent, product, false);
		this.parent = parent;
		this.product = product;
		trialClock = new TrialClock();
		getContentPane().setLayout(new BorderLayout());
		if (icon != null) {
			getContentPane().add(new ImagePanel(icon), BorderLayout.WEST);
		}
		JPanel center = new JPanel(new GridLayout(0, 1));
		center.setBorder(Borders.emptyBigPaddedBorder);
		if (activation) {
			setTitle("Activate " + product);
			center.add(new JLabel("User ID:"));
			center.add(userIDField);
			center.add(new JLabel("Activation key:"));
			center.add(keyField);
			activateButton = buttons.add("Activate", 'A', "Click to activate this product.", this);
			closeButton = buttons.add("Cancel", 'C', "Click to close this window", this);
		} else {
			long left = TrialClock.getDaysLeft();
			center.add(new JLabel(left > 0 ? "<html>You have <b>" + left + "</b> days left in your trial of " + product + ".</html>"
					: "<html>Your trial of " + product + " has expired.</html>"));
			buyButton = buttons.add("Buy", 'B', "Click to buy this product.", this);
			activateButton = buttons.add("Activate", 'A', "Click to activate this product.", this);
			closeButton = buttons.add(left > 0 ? "Continue" : "Exit", 'C', "Click to close this window", this);
		}
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the trial's days with Buy and Activate, or with suppressInfo the activation form
	 * alone; returns the dialog, whose clock the caller may show.
	 */
	public static TrialDialog trial(JFrame parent, String product, String jar, ImageIcon icon, boolean suppressInfo) {
		TrialDialog dialog = new TrialDialog(parent, product, icon, suppressInfo);
		if (suppressInfo || (TrialClock.isTrialVersion() && !activated)) {
			dialog.setVisible(true);
		}
		return dialog;
	}

	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == activateButton && buyButton == null) {
			activate(userIDField.getText().trim(), new String(keyField.getPassword()).trim());
		} else if (o == activateButton) {
			dispose();
			trial(parent, product, null, null, true);
		} else if (o == buyButton) {
			Tools.launchIE(BUY_URL);
		} else if (o == closeButton) {
			dispose();
			if (buyButton != null && TrialClock.getDaysLeft() <= 0) {
				System.exit(0);
			}
		}
	}

	private void activate(String userID, String key) {
		if (isValidKey(userID, key)) {
			activated = true;
			activateUserID = userID;
			activateKey = key;
			dispose();
		} else {
			Tools.displayErrorMessage(parent, "The activation key is not valid for user ID '" + userID + "'.", "Activation Failed");
		}
	}

	/**
	 * No key is valid: this copy was not bought.
	 */
	private static boolean isValidKey(String userID, String key) {
		return false;
	}

	public static void checkActivation() {
		activated = isValidKey(activateUserID, activateKey);
	}

	public static boolean isActivated() {
		return activated;
	}

	/**
	 * In a trial: a trial version, not activated, with days left.
	 */
	public static boolean isTrial() {
		return TrialClock.isTrialVersion() && !activated && TrialClock.getDaysLeft() > 0;
	}

	public static String getActivateUserID() {
		return activateUserID;
	}

	public static String getActivateKey() {
		return activateKey;
	}

	public TrialClock getTrialClock() {
		return trialClock;
	}
}
