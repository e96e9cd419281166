import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the extensions added to it (such as "zip"), in any case; folders
 * always show.
 */
public class ZIPFileFilter extends FileFilter {

	private ArrayList<String> extensions = new ArrayList<String>();
	private String description = null;

	public void addExtension(String extension) {
		extensions.add("." + extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
