/*
 * Renders table cells as a text field. Selected cells get bold Arial 14 and the table's selection
 * colors; other cells get the table's own font and colors. A String value is shown as is, and an
 * IITTrack is shown as text from the main frame's getTrackInfo.
 */
import iTunes.def.IITTrack;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class CellAlignRenderer extends JTextField implements TableCellRenderer {
	private GoToMyITunes dupeEliminator = null;
	private Font selectedTableFont = new Font("Arial", Font.BOLD, 14);
	private Color dupeColor = Color.red;
	private Color deadColor = Color.yellow;
	private int alignment = JTextField.CENTER;
	private int valignment = JTextField.CENTER;
	
	public CellAlignRenderer() {
		this(JTextField.CENTER);
	}
	
	public CellAlignRenderer(int align) {
		this(align, align);
	}
	
	/**
	 * Only the horizontal alignment is applied when a cell is rendered.
	 */
	public CellAlignRenderer(int halignment, int valignment) {
		setBorder(Borders.noBorder);
		this.alignment = halignment;
		this.valignment = valignment;
	}
	  
     /**
      * Must be called before any IITTrack cell is rendered, otherwise the getTrackInfo call meets
      * a null reference.
      */
     public void setListener(GoToMyITunes listener) {
		 dupeEliminator = listener;
     }
     
    public Component getTableCellRendererComponent(JTable table,
												   Object value,
						                           boolean isSelected,
						          		   		   boolean hasFocus,
												   int row,
												   int column) {
						                           
		// Font and colors are reset on every call because this one component is reused to paint
		// every cell.
		if(isSelected) {
			setFont(selectedTableFont);
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setFont(table.getFont());
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// Values of any other type, including null, show as empty text.
		String track = "";

		if(value instanceof String) {
			track = (String)value;
		}	
		else if(value instanceof IITTrack){
		    track = dupeEliminator.getTrackInfo((IITTrack)value);
		}
		setText(track);
		setHorizontalAlignment(alignment);

		// Returns this shared instance; the table paints it once and then reuses it for the next
		// cell.
		return(this);
	}
}
