/*
 * A checked exception carrying a description, a cause, or both; each constructor passes its
 * arguments straight to Exception.
 */
package chat.service;

public final class SabhaServiceException extends Exception {
    public SabhaServiceException(String description) {
        super(description);
    }

    public SabhaServiceException(String description, Throwable cause) {
        super(description, cause);
    }

    public SabhaServiceException(Throwable cause) {
        super(cause);
    }
}
