// Stand-in for the FileDrop drag-and-drop helper (net.iharder.dnd), which no registry here
// serves: files dropped on the component are handed to the listener.
package net.iharder.dnd;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

public class FileDrop {

	public interface Listener {
		void filesDropped(File[] files);
	}

	public FileDrop(Component component, final Listener listener) {
		new DropTarget(component, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent event) {
				if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					event.rejectDrop();
					return;
				}
				event.acceptDrop(DnDConstants.ACTION_COPY);
				try {
					List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					listener.filesDropped(files.toArray(new File[0]));
					event.dropComplete(true);
				} catch (Exception e) {
					event.dropComplete(false);
				}
			}
		}, true);
	}
}
