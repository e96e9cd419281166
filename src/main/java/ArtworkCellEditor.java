/*
 * Table cell editor for a column whose values are cast to Thumbnail. It supplies no editing
 * component, reports every cell editable, and keeps registered CellEditorListeners in a list. Its
 * inner thread shows a status dialog naming a location, then closes it and records whether that
 * succeeded.
 */
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

 public class ArtworkCellEditor implements TableCellEditor {
	/** value of cell being edited */
	private Component cvalue = null;
	
	private ArrayList listeners = new ArrayList();

	/** the main application's listener */
	private GoToMyITunes dupeEliminator = null; 

	public ArtworkCellEditor() {
		this(null);
	}

	public ArtworkCellEditor(GoToMyITunes mainFrame) {
		dupeEliminator = mainFrame;
	}
	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int row,
												 int column) {
			
		// Throws ClassCastException if the cell value is anything other than a Thumbnail or null.
		Thumbnail artwork = (Thumbnail)value;

		// Returning null means the table gets no component to edit with.
		return(null);
	}

    public boolean isCellEditable(EventObject event) {
        return(true);
    }

	/**
	 * Returning false keeps an edit-starting click from changing the table selection.
	 */
	public boolean shouldSelectCell(EventObject event) {
		return(false);
	}
	
    public Object getCellEditorValue() {
        return(cvalue);
    }

	public boolean stopCellEditing() {
		return(true);
	}

	public void cancelCellEditing() {
		// do nothing
	}

	public void addCellEditorListener(CellEditorListener listener) {
		listeners.add(listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listeners.remove(listener);
	}

    class PlayFileThread extends Thread {
        private boolean result = false;
        private String location = null;
        
        public PlayFileThread(String location) {
            this.location = location;
        }
        
        /**
         * The result is set to true only if the dialog opened and took the location without
         * throwing; any exception leaves it false.
         */
        public void run() {
            StatusDialog dialog = null;
            try {
                dialog = StatusDialog.showStatusDialog(dupeEliminator, "Play Using iTunes", "One moment please.  Launching iTunes to play the file...");
                dialog.setAdditionalMessage2(location);
				result = true;
            } catch(Exception e) {
                // ignore exceptions
            }
            // Runs whether or not an exception was thrown, so the status dialog never stays open.
            if(dialog != null) {
                dialog.dispose();
                dialog = null;
            }
        } 
		
        /**
         * Read this after run has finished, for example after join; before that it returns false.
         */
        public boolean getResult() {
            return(result);            
        }
    }
 }
