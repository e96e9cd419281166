import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A flat button showing an image, as a table cell shows artwork.
 */
public class MyButton extends JButton {

	public MyButton() {
		setBorder(Borders.noBorder);
		setContentAreaFilled(false);
	}

	public MyButton(ImageIcon icon) {
		this();
		setIcon(icon);
	}
}
