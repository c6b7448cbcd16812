/*
 * Unchecked security failure thrown when a message signature is missing, invalid or cannot be
 * checked; the constructor that takes an int keeps only the message.
 */
package app.comm;

public final class CommSecurityException extends SecurityException {
    public CommSecurityException(String message) {
        super(message);
    }

    public CommSecurityException(String message, int marker) {
        super(message);
    }

    public CommSecurityException(Throwable cause) {
        super(cause);
    }
}
