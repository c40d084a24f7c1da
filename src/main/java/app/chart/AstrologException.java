package app.chart;

/**
 * The constructor ignores its code, message and args, so the exception carries no message or
 * cause.
 */
public class AstrologException extends Exception {
	public AstrologException(String code, String message, Object... args) {}
}
