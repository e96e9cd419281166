import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for list selections.
 */

final class ListSelectionHandler implements ListSelectionListener
{
    final JList list;

    /**
     * Creates a handler for the given list.
     *
     * @param list The list whose selection is tracked.
     */
    
    ListSelectionHandler(JList list)
    {
        this.list = list;
    }

    /**
     * Method to handle list selections. Stores the selected index in Tools.
     *
     * @param e The selection event.
     */

    public void valueChanged(ListSelectionEvent e)
    {
        // getSelectedIndex() returns -1 when the selection is cleared, so lastSelectedIndex
        // becomes -1 as well.
        Tools.lastSelectedIndex = list.getSelectedIndex();
    }
}
