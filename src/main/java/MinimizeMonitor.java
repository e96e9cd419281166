import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * A daemon thread that keeps the tray's Hide/Show item in step with the window: "Show" with its
 * icon while the window is minimized or hidden, "Hide" with its icon while it is shown. The
 * iTunes buttons it is given may be null.
 */
public class MinimizeMonitor extends Thread {

	private JFrame frame = null;
	private JMenuItem hideItem = null;
	private long sleep = 1000;
	private ImageIcon hideIcon = null;
	private ImageIcon showIcon = null;

	public MinimizeMonitor(JFrame frame, JMenuItem hideItem, JButton showITunes, JButton stopITunes,
			JButton restartITunes, long sleep, ImageIcon hideIcon, ImageIcon showIcon) {
		super("MinimizeMonitor");
		this.frame = frame;
		this.hideItem = hideItem;
		this.sleep = sleep;
		this.hideIcon = hideIcon;
		this.showIcon = showIcon;
		setDaemon(true);
	}

	public void run() {
		while (true) {
			final boolean hidden = !frame.isVisible() || (frame.getExtendedState() & Frame.ICONIFIED) != 0;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					hideItem.setText(hidden ? "Show" : "Hide");
					hideItem.setIcon(hidden ? showIcon : hideIcon);
				}
			});
			Tools.sleep(sleep);
		}
	}
}
