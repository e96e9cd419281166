import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A grid of rows and columns filled with labels in order.
 */
public class GridPanel extends JPanel {

	public GridPanel(int rows, int columns) {
		super(new GridLayout(rows, columns));
	}

	public JLabel addLabel(String text) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(JLabel.CENTER);
		add(label);
		return label;
	}
}
