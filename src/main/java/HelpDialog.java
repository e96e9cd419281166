import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

/**
 * Opens a help or web page in the browser (Tools.launchIE); where no browser opens it, a message
 * gives the page's address.
 */
public class HelpDialog {

	/**
	 * Opens url at once. useIE names the browser the page wants; the system's browser opens both.
	 */
	public HelpDialog(JFrame parent, String url, boolean useIE) {
		if (!Tools.launchIE(url)) {
			Tools.displayMessage(parent, "No web browser could be opened here.\nThe page is at:\n" + url, "Help");
		}
	}

	/**
	 * Opens url whenever the item is chosen.
	 */
	public static void addHelpListener(final JFrame parent, AbstractButton item, final String url, final boolean useIE) {
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new HelpDialog(parent, url, useIE);
			}
		});
	}

	public static void addHelpListenerUsingIE(AbstractButton item, String url) {
		addHelpListener(null, item, url, true);
	}
}
