/*
 * Combines cancellation with the resume and select calls of Resumable.
 */
package app.coroutine;

import core.Cancellable;

public interface CancellableWaiter extends Cancellable, Resumable {

}
