/*
 * Stacks an icon button above an optional centred caption in a borderless panel, and hands out
 * both through getters; getLabel returns null when no caption was given.
 */
import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImageButton extends JPanel
{
  private JButton button = null;
  private JLabel label = null;

  public ImageButton(ImageIcon imageIcon, String label, Font font) {
    setLayout(new BorderLayout());
    setBorder(Borders.emptyBorder);
    this.button = new JButton(imageIcon);
    add(this.button, "Center");
    if (label != null) {
      this.label = new JLabel(label);
      // 0 is SwingConstants.CENTER.
      this.label.setHorizontalAlignment(0);
      add(this.label, "South");
    }
    if (font != null)
      setFont(font);
  }

  public JButton getButton()
  {
    return this.button;
  }

  public JLabel getLabel() {
    return this.label;
  }
}
