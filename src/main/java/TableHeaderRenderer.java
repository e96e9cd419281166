import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a column header of the track table; the sort orders it shows.
 */
public class TableHeaderRenderer extends DefaultTableCellRenderer {

	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
}
