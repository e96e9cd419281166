import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * The system clipboard.
 */
public class ClipboardTools {

	/**
	 * Puts the text on the clipboard; false where there is no clipboard.
	 */
	public static boolean setClipboardContents(String text) {
		try {
			StringSelection selection = new StringSelection(text);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
