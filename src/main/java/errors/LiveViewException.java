/*
 * Subclass of ServiceException whose three constructors pass an error code, message and cause, a
 * message alone, or a cause alone straight to the parent; it also holds one shared static
 * LocationUtils.
 */
package errors;

import V6.ServiceException;
import V6.ErrorCode;

import location2.LocationUtils;

public final class LiveViewException extends ServiceException {

  public static final LocationUtils serializer = new LocationUtils();

  public LiveViewException(ErrorCode errorCode, String str, Throwable th) {
    super(errorCode, str, th);
  }

  public LiveViewException(String str) {
    super(str);
  }

  public LiveViewException(Throwable th) {
    super(th);
  }
}
