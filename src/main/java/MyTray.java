import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The program's icon in the system tray, with a menu that a click on the icon opens. Where the
 * desktop has no tray, the menu is built all the same and the icon is left out.
 */
public class MyTray {

	private TrayIcon trayIcon = null;
	private JPopupMenu menu = null;

	public MyTray(ImageIcon icon, String toolTip, String title) throws AWTException {
		menu = new JPopupMenu(title);
		trayIcon = new TrayIcon(icon.getImage(), toolTip);
		trayIcon.setImageAutoSize(true);
		trayIcon.addMouseListener(new MouseAdapter() {
			public void mouseReleased(final MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						menu.setLocation(e.getX(), e.getY());
						menu.setInvoker(menu);
						menu.setVisible(true);
					}
				});
			}
		});
		if (SystemTray.isSupported()) {
			SystemTray.getSystemTray().add(trayIcon);
		}
	}

	public JMenuItem addMenu(String text, ActionListener listener, ImageIcon icon) {
		JMenuItem item = new JMenuItem(text, icon);
		if (listener != null) {
			item.addActionListener(listener);
		}
		item.addActionListener(e -> menu.setVisible(false));
		menu.add(item);
		return item;
	}

	public JMenuItem addMenu(String text, ActionListener listener, ImageIcon icon, int mnemonic) {
		JMenuItem item = addMenu(text, listener, icon);
		item.setMnemonic(mnemonic);
		return item;
	}

	public void addSeparator() {
		menu.addSeparator();
	}
}
