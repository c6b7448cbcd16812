// Stands in for the library service exception (package V6) that LiveViewException extends.
package V6;

public class ServiceException extends Exception {
    public final ErrorCode errorCode;

    public ServiceException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ServiceException(String message) {
        super(message);
        this.errorCode = null;
    }

    public ServiceException(Throwable cause) {
        super(cause);
        this.errorCode = null;
    }
}
