package app.chart;

/**
 * The message is the given message with args formatted into it; the code is not kept.
 */
public class AstrologException extends Exception {
	public AstrologException(String code, String message, Object... args) {
		super(args.length == 0 ? message : String.format(message, args));
	}
}
