// Stands in for a library exception-wrapping callback (R8 name X1.e_2): e wraps an exception.
package X1;

public interface e_2 {
    Throwable e(Exception exception);
}
