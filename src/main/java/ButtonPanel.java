import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A centred row of buttons.
 */
public class ButtonPanel extends JPanel {

	public ButtonPanel() {
		super(new FlowLayout(FlowLayout.CENTER));
	}

	/**
	 * Adds a button with its mnemonic, tool tip and listener, and returns it.
	 */
	public JButton add(String text, char mnemonic, String toolTip, ActionListener listener) {
		JButton button = new JButton(text);
		button.setMnemonic(mnemonic);
		button.setToolTipText(toolTip);
		button.addActionListener(listener);
		add(button);
		return button;
	}
}
