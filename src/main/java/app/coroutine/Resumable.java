/*
 * Resumes a waiter with a value, or registers it in a select.
 */
package app.coroutine;

public interface Resumable {
    Object resumeWith(Object value);

    Object select(coroutines.Continuation continuation, Object select);
}
