import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends time-stamped lines to one log file, making its folder first. A fault in logging is
 * printed and the program goes on.
 */
public class MyLogger {

	private File file = null;

	public MyLogger(String filename) {
		file = new File(filename);
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
	}

	public void info(String message) {
		info(message, false);
	}

	/**
	 * With includeMemory, the free memory is written after the message.
	 */
	public synchronized void info(String message, boolean includeMemory) {
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(new Date() + " " + message + (includeMemory ? " [free memory " + Tools.getFreeMemory() + "]" : "")
					+ System.lineSeparator());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
