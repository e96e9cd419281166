/*
 * Table cell editor for a column whose values are cast to String. It supplies no editing
 * component, reports every cell editable, and keeps registered listeners in a list. Its inner
 * thread shows a status dialog, asks the shared iTunes controller to play a file location, and
 * records whether that returned without error.
 */
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

 public class CellEditor implements TableCellEditor {
	/** value of cell being edited */
	private Component cvalue = null;
	
	private ArrayList listeners = new ArrayList();

	/** the main application's listener */
	private GoToMyITunes dupeEliminator = null; 

	public CellEditor() {
		this(null);
	}

	public CellEditor(GoToMyITunes mainFrame) {
		dupeEliminator = mainFrame;
	}
	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int row,
												 int column) {
			
		// Throws ClassCastException if the value is neither a String nor null.
		String name = (String)value;

		// No component is returned, so the table has nothing to edit with.
		return(null);
	}

    public boolean isCellEditable(EventObject event) {
        return(true);
    }

	/**
	 * False keeps an edit-starting click from changing the selection.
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
         * The status dialog stays up while playFile runs. The result becomes true only if showing
         * the dialog and playFile both complete without throwing; any exception is swallowed and
         * leaves it false.
         */
        public void run() {
            StatusDialog dialog = null;
            try {
                dialog = StatusDialog.showStatusDialog(dupeEliminator, "Play Using iTunes", "One moment please.  Launching iTunes to play the file...");
                dialog.setAdditionalMessage2(location);
                GoToMyITunes.controllerForiTunes.playFile(location);
                result = true;
            } catch(Exception e) {
                // ignore exceptions
            }
            // Closes the dialog after the play attempt, whether it succeeded or failed.
            if(dialog != null) {
                dialog.dispose();
                dialog = null;
            }
        } 
		
        /**
         * Valid only after run has finished, for example after join.
         */
        public boolean getResult() {
            return(result);            
        }
    }
 }
