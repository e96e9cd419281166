import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JLabel;

/**
 * Counts the days of the trial from the day of the first start, kept in config/trial.cfg. A
 * trial of Integer.MAX_VALUE days is no trial at all. The clock shows the days left.
 */
public class TrialClock extends JLabel {

	private static final String FILE_TRIAL = "." + File.separator + "config" + File.separator + "trial.cfg";
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	private static int days = Integer.MAX_VALUE;

	public TrialClock() {
		long left = getDaysLeft();
		setText(left > 0 ? "<html><b>" + left + " trial days left&nbsp;&nbsp;</b></html>" : "<html><b>Trial expired&nbsp;&nbsp;</b></html>");
	}

	public static void setDays(int trialDays) {
		days = trialDays;
	}

	public static boolean isTrialVersion() {
		return days != Integer.MAX_VALUE;
	}

	/**
	 * Days left, counted in long arithmetic so that no trial length wraps.
	 */
	public static long getDaysLeft() {
		return (long) days - (System.currentTimeMillis() - getStart()) / ONE_DAY;
	}

	private static long getStart() {
		Properties p = new Properties();
		File file = new File(FILE_TRIAL);
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
			return Long.parseLong(p.getProperty("start"));
		} catch (Exception none) {
			long now = System.currentTimeMillis();
			p.setProperty("start", String.valueOf(now));
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				p.store(out, "trial");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return now;
		}
	}
}
