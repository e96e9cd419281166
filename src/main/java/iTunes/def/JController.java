package iTunes.def;

/**
 * The controller for a player named by its type; "itunes" is the one type there is, and its
 * calls are made through iTunesController.
 */
public class JController extends iTunesController {

	public static final String TYPE_ITUNES = "itunes";

	/**
	 * The type is checked before the player is reached, so another type launches nothing.
	 */
	public JController(String type) throws InvalidControllerType {
		this(checkType(type));
	}

	private JController(boolean checked) {
		super();
	}

	private static boolean checkType(String type) throws InvalidControllerType {
		if (!TYPE_ITUNES.equalsIgnoreCase(type)) {
			throw new InvalidControllerType(type);
		}
		return true;
	}
}
