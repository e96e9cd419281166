/*
 * Renders table cells holding Thumbnail values as buttons showing the thumbnail image, coloured to
 * match the table's selection state. Each call builds a new MyButton; the renderer instance itself
 * is never returned. The static block loads two shared icons and their thumbnails when the class
 * is first loaded.
 */
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ImageCellRenderer extends MyButton
  implements TableCellRenderer
{
  private ImageIcon imageIcon = null;
  public static ImageIcon iconOriginal = null;
  public static ImageIcon iconDuplicate = null;
  public static Thumbnail thumbnailOriginal = null;
  public static Thumbnail thumbnailDuplicate = null;

  public ImageCellRenderer() {
    setBorder(Borders.noBorder);
  }

  static
  {
    // These paths resolve against the working directory.
    iconOriginal = new ImageIcon("images/original.gif");
    iconDuplicate = new ImageIcon("images/duplicate.gif");
    thumbnailOriginal = Thumbnail.getThumbnail("", iconOriginal, false);
    thumbnailDuplicate = Thumbnail.getThumbnail("", iconDuplicate, false);
  }

  /**
   * A value that is not a Thumbnail throws ClassCastException, and a null value gives an empty
   * button with default colours. The tooltip is set only when the thumbnail has an original image.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    MyButton button = null;
    if (value != null) {
      Thumbnail thumbnail = (Thumbnail)value;
      ImageIcon thumbnailIcon = null; ImageIcon originalIcon = null;
      if (thumbnail != null) {
        thumbnailIcon = thumbnail.getThumbnail();
        originalIcon = thumbnail.getOriginal();
      }
      if (thumbnailIcon != null)
        button = new MyButton(thumbnailIcon);
      else {
        button = new MyButton();
      }
      // the cell shown is the button, filled with the row's colours
      button.setOpaque(true);
      if (isSelected) {
        button.setForeground(table.getSelectionForeground());
        button.setBackground(table.getSelectionBackground());
      } else {
        button.setForeground(table.getForeground());
        button.setBackground(table.getBackground());
      }
      if (originalIcon != null) {
        button.setToolTipText("Click to full size picture...");
      }
    }
    else {
      button = new MyButton();
    }
    return button;
  }
}
