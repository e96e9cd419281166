import java.text.DecimalFormat;

/**
 * Formats numbers given as text for display: whole numbers with grouping, others with two
 * decimals.
 */
public class Formatter {

	public static String formatAsInteger(String value) {
		return new DecimalFormat("#,##0").format(Double.parseDouble(value));
	}

	public static String formatAsDoubleStr(String value) {
		return new DecimalFormat("#,##0.00").format(Double.parseDouble(value));
	}
}
