/*
 * Checks a two-row table as a text file, clipboard text and HTML. It then checks the thumbnail:
 * its scaling, the cell renderer that shows it, its JPEG copy, the centring of a picture in its
 * panel and the printing of a single page.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The table that saves, copies and mails its rows, and the thumbnails its cells show.
 */
public class TablePartsTest {

	private static JPrintableTable table() {
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Name", "Artist" }, 0);
		model.addRow(new Object[] { "So What", "Miles Davis" });
		model.addRow(new Object[] { "Respect", "Aretha Franklin" });
		return new JPrintableTable(null, model);
	}

	@Test
	public void printableTableSavesAndCopiesItsRowsAndMakesHtmlOfThem() throws Exception {
		JPrintableTable table = table();
		File file = File.createTempFile("table", ".txt");

		assertTrue(table.save(file.getPath()));
		// Every cell, the header included, is followed by a tab, so each line ends in one.
		assertArrayEquals(new String[] { "Name\tArtist\t", "So What\tMiles Davis\t", "Respect\tAretha Franklin\t" },
				Files.readAllLines(file.toPath()).toArray(new String[0]));

		// The clipboard gets the same lines, each ended by a newline; the system clipboard is not
		// available in a headless run.
		assertTrue(table.copy(""));
		assertEquals("Name\tArtist\t\nSo What\tMiles Davis\t\nRespect\tAretha Franklin\t\n",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// With these arguments getLines yields HTML: a heading from the title, a header row of th
		// cells and td cells for the rows.
		String html = String.join("", table.getLines(true, "Jazz", null, true, false));
		assertTrue(html.contains("<h2>Jazz</h2>"));
		assertTrue(html.contains("<tr><th>Name</th><th>Artist</th></tr>"));
		assertTrue(html.contains("<tr><td>Respect</td><td>Aretha Franklin</td></tr>"));
	}

	@Test
	public void thumbnailIsScaledShownAndSavedAsJpeg() throws Exception {
		ImageIcon picture = new ImageIcon(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB));
		// 100 by 50 scaled to 40 by 20 keeps the 2:1 ratio, and the thumbnail comes out exactly 40
		// by 20.
		Thumbnail thumbnail = Thumbnail.getThumbnail("cover", picture, 40, 20, true);
		assertEquals(40, thumbnail.getThumbnail().getIconWidth());
		assertEquals(20, thumbnail.getThumbnail().getIconHeight());

		MyButton cell = (MyButton) new ImageCellRenderer().getTableCellRendererComponent(new JTable(), thumbnail, false, false, 0, 0);
		assertSame(thumbnail.getThumbnail(), cell.getIcon());
		assertEquals("Click to full size picture...", cell.getToolTipText());
		// A null cell value gives a button with no icon.
		assertNull(((MyButton) new ImageCellRenderer().getTableCellRendererComponent(new JTable(), null, false, false, 0, 0)).getIcon());
		JTable rows = new JTable();
		MyButton selected = (MyButton) new ImageCellRenderer().getTableCellRendererComponent(rows, thumbnail, true, false, 0, 0);
		selected.setSize(60, 30);
		BufferedImage shown = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
		selected.paint(shown.createGraphics());
		// A selected cell is painted in the table's selection colour, read here at a pixel near
		// the corner.
		assertEquals(rows.getSelectionBackground().getRGB(), shown.getRGB(1, 1));

		File jpeg = File.createTempFile("cover", ".jpg");
		assertTrue(Thumbnail.saveThumbnail(jpeg.getPath(), 75, "cover", picture, 40, 20, false));
		BufferedImage saved = ImageIO.read(jpeg);
		assertEquals(40, saved.getWidth());
		assertEquals(20, saved.getHeight());

		// a picture file is centred in its panel, also when only a part of the panel is repainted
		File png = File.createTempFile("cover", ".png");
		BufferedImage white = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		white.createGraphics().fillRect(0, 0, 10, 10);
		ImageIO.write(white, "png", png);
		ImagePanel2 centred = new ImagePanel2(null, png.getPath(), Color.black);
		centred.setSize(50, 50);
		for (int clip : new int[] { 50, 30 }) {
			BufferedImage area = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = area.createGraphics();
			g.setClip(0, 0, clip, clip);
			centred.paint(g);
			// The 10 by 10 picture centred in 50 by 50 covers pixels 20 to 29, so (21, 21) is
			// white. With the clip cut to 30 by 30, the picture must still be drawn at the centre
			// of the whole panel, not of the clip.
			assertEquals(Color.white.getRGB(), area.getRGB(21, 21));
		}

		ImagePanel2 panel = new ImagePanel2(thumbnail.getThumbnail());
		BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, panel.print(page.createGraphics(), new PageFormat(), 0));
		// Only page index 0 exists.
		assertEquals(Printable.NO_SUCH_PAGE, panel.print(page.createGraphics(), new PageFormat(), 1));
	}
}
