import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows an image on a flat button, which callers reach through getButton (for its tool tip or
 * listeners). ImagePanel2 is its printable sibling.
 */
public class ImagePanel extends JPanel {

	private JButton button = null;

	public ImagePanel(ImageIcon image) {
		super(new BorderLayout());
		button = new JButton(image);
		button.setBorder(Borders.noBorder);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		add(button, BorderLayout.CENTER);
	}

	public JButton getButton() {
		return button;
	}
}
