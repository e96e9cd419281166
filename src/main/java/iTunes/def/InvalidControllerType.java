package iTunes.def;

/**
 * Thrown by JController for a type of player that it has no controller for.
 */
public class InvalidControllerType extends Exception {

	public InvalidControllerType(String type) {
		super("No controller for: " + type);
	}
}
