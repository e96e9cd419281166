import java.io.File;
import java.util.ArrayList;

/**
 * A folder of the share server's tree: a name, the folder on disk it stands for, its parent, and
 * the folders added under it (drives and virtual roots).
 */
public class FTPObject {

	private String name = null;
	private File file = null;
	private FTPObject parent = null;
	private ArrayList<FTPObject> children = new ArrayList<FTPObject>();

	public FTPObject(String name, File file, FTPObject parent) {
		this.name = name;
		this.file = file;
		this.parent = parent;
	}

	public void addChild(FTPObject child) {
		children.add(child);
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}

	public FTPObject getParent() {
		return parent;
	}

	/** The child of that name, in any case; null for none. */
	public FTPObject getChild(String childName) {
		for (FTPObject child : children) {
			if (child.name.equalsIgnoreCase(childName)) {
				return child;
			}
		}
		return null;
	}
}
