/*
 * Displays one image centred in a panel and can print it scaled to the page width, with a title
 * label drawn above it. Constructors load the image either from a file through the toolkit or from
 * an ImageIcon through setImage. Both wait on a MediaTracker until loading finishes, so the width
 * and height read afterwards are known. paint centres the image using those stored sizes.
 * print(String) hands the panel to a PrinterJob, which calls back print(Graphics, PageFormat, int)
 * to draw the single page.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImagePanel2 extends JPanel
  implements Printable
{
  private JFrame parent = null;
  private Thumbnail thumbnail = null;
  private ImageIcon imageIcon = null;
  private Image image = null;
  private String title = null;
  private int imageWidth = 0;
  private int imageHeight = 0;

  private Color imageBackground = null;
  public ImagePanel2()
  {
  }
  public ImagePanel2(Color imageBackground) {
    this.imageBackground = imageBackground;
  }

  public ImagePanel2(JFrame parent, Color imageBackground) {
    this.parent = parent;
    this.imageBackground = imageBackground;
  }

  public ImagePanel2(JFrame parent, String filename) {
    // Takes the frame's background, so parent must not be null here.
    this(parent, filename, parent.getBackground());
  }

  public ImagePanel2(JFrame parent, String filename, Color imageBackground) {
    this.parent = parent;
    this.imageBackground = imageBackground;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    this.image = toolkit.getImage(filename);
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(this.image, 0);
    try {
      // If the wait is interrupted, the sizes stay 0 and the panel is not resized.
      tracker.waitForID(0);
      this.imageWidth = this.image.getWidth(null);
      this.imageHeight = this.image.getHeight(null);
      setSize(this.imageWidth, this.imageHeight);
    } catch (InterruptedException e) {
    }
  }

  public ImagePanel2(JFrame parent, Thumbnail thumbnail) {
    this(parent, thumbnail, null);
  }

  public ImagePanel2(JFrame parent, Thumbnail thumbnail, Color imageBackground) {
    // Shows the thumbnail's small image rather than the original; thumbnail must not be null.
    this(parent, thumbnail.getThumbnail(), imageBackground);
    this.thumbnail = thumbnail;
  }

  public ImagePanel2(ImageIcon image) {
    // The Color cast selects this constructor over the one taking a String tooltip, since null
    // fits both.
    this(null, image, (Color)null);
  }

  public ImagePanel2(JFrame parent, ImageIcon image) {
    this(parent, image, (Color)null);
  }

  public ImagePanel2(JFrame parent, ImageIcon image, String toolTipText) {
    this(parent, image, (Color)null);
    setToolTipText(toolTipText);
  }

  public ImagePanel2(JFrame parent, ImageIcon imageIcon, Color imageBackground) {
    this.parent = parent;
    this.imageBackground = imageBackground;
    setImage(imageIcon);
  }

  public Image getImage() {
    return this.image;
  }

  /**
   * Returns false if imageIcon is null or any step throws. Fields set before the failure keep
   * their new values; a null icon, for example, leaves imageIcon null and image unchanged. Setting
   * the preferred size as well lets layout managers size the panel to the image.
   */
  public boolean setImage(ImageIcon imageIcon) {
    boolean loaded = false;
    try {
      this.imageIcon = imageIcon;

      Toolkit.getDefaultToolkit();
      this.image = imageIcon.getImage();

      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(this.image, 0);
      tracker.waitForID(0);

      this.imageWidth = this.image.getWidth(null);
      this.imageHeight = this.image.getHeight(null);

      Dimension dimension = new Dimension(this.imageWidth, this.imageHeight);
      setSize(this.imageWidth, this.imageHeight);
      setPreferredSize(dimension);

      loaded = true;
    }
    catch (Exception e) {
    }
    return loaded;
  }

  /**
   * Overrides paint rather than paintComponent, so no background, border or children are drawn. A
   * 100 by 50 image in a 300 by 80 panel is drawn at (100, 15). When the image is larger than the
   * panel, that offset stays 0 and the image is cut off on the right or bottom.
   */
  public void paint(Graphics graphics) {
    if (this.image != null) {
      // centred in the panel, whatever part of it is repainted
      int width = getWidth();
      int height = getHeight();

      int x = 0; int y = 0;
      if (this.image != null) {
        if (this.imageWidth < width)
          x = (width - this.imageWidth) / 2;
        if (this.imageHeight < height) {
          y = (height - this.imageHeight) / 2;
        }

        graphics.drawImage(this.image, x, y, this);
      }
    }
  }

  /**
   * Stores the title for the page callback, then shows the print dialog. Returns true only when
   * the dialog was confirmed and printing raised no exception; errors are printed, not rethrown.
   */
  public boolean print(String title) {
    boolean printed = false;
    try {
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      printerJob.setJobName(title);

      this.title = title;

      printerJob.setPrintable(this);
      // a cancelled dialog prints nothing
      if (printerJob.printDialog()) {
        printerJob.print();

        printed = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return printed;
  }

  /**
   * Only page index 0 is drawn. A higher index returns 1 (NO_SUCH_PAGE), and 0 is PAGE_EXISTS,
   * which is also returned when an exception is swallowed. A panel at least as wide as the
   * imageable area is scaled down to fit, e.g. 1000 wide on 468 gives 0.468; narrower panels print
   * at 1.0.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    try {
      Graphics2D g2 = (Graphics2D)graphics;
      g2.setColor(Color.black);

      int lineHeight = g2.getFontMetrics().getHeight();
      g2.getFontMetrics().getDescent();
      double printableHeight = pageFormat.getImageableHeight() - lineHeight;
      double printableWidth = pageFormat.getImageableWidth();
      double width = getSize().width;
      double scale = 1.0D;
      if (width >= printableWidth) {
        scale = printableWidth / width;
      }

      JLabel label = new JLabel(this.title);
      Dimension labelSize = label.getSize();
      double labelHeight = labelSize.height;

      double scaledWidth = width * scale;
      Dimension size = getSize();
      double height = size.height;
      int pageCount = 1;

      if (pageIndex >= pageCount) {
        return 1;
      }

      // Moves the origin to the imageable area's corner, then down past the label and up by whole
      // pages before scaling.
      g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

      g2.translate(0.0D, labelHeight);

      g2.translate(0.0D, -pageIndex * height);

      g2.setClip(0, (int)(height * pageIndex), (int)Math.ceil(scaledWidth), (int)Math.ceil(height));

      g2.scale(scale, scale);

      paint(g2);

      // Undoing the scale and both vertical shifts returns to the imageable corner, where the
      // title label is drawn at the same scale.
      g2.scale(1.0D / scale, 1.0D / scale);

      g2.translate(0.0D, pageIndex * height);

      g2.translate(0.0D, -labelHeight);

      g2.setClip(0, 0, (int)Math.ceil(scaledWidth), (int)Math.ceil(labelHeight));

      g2.scale(scale, scale);
      label.paint(g2);
    }
    catch (Exception e)
    {
    }return 0;
  }
}
