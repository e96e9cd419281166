// Stand-in for iTunes' browser window (see IiTunes): the stand-in's own "iTunes" window.
package iTunes.def;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class IITBrowserWindow {

	/**
	 * Headless, the window is null and every call does nothing, unlike iTunes.
	 */
	private final JFrame window;

	IITBrowserWindow(JFrame window) {
		this.window = window;
	}

	public void minimized(boolean minimized) {
		state(minimized ? Frame.ICONIFIED : Frame.NORMAL);
	}

	public void maximized(boolean maximized) {
		state(maximized ? Frame.MAXIMIZED_BOTH : Frame.NORMAL);
	}

	public void visible(boolean visible) {
		if (window != null) {
			SwingUtilities.invokeLater(() -> window.setVisible(visible));
		}
	}

	private void state(int state) {
		if (window != null) {
			SwingUtilities.invokeLater(() -> window.setExtendedState(state));
		}
	}
}
