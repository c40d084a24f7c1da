package sdk.meizu.auth.exception;

/**
 * Phone-maker account sign-in SDK stand-in: an answer that can't be read.
 */
public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }
}
