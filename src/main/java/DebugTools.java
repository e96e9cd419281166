/**
 * Debug output, printed only while debug is set.
 */
public class DebugTools {

	public static boolean debug = false;

	public static void debugOut(String message) {
		if (debug) {
			System.out.println("[debug] " + message);
		}
	}
}
