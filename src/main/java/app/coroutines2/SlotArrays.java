/*
 * Holds two parallel arrays of the given size, values and their thread-local elements, sharing
 * indexes; the context argument is not stored.
 */
package app.coroutines2;

import continuations.ExecutionContext;
import jobs.ThreadLocalElement;

public final class SlotArrays {
    public final Object[] values;
    public final ThreadLocalElement[] handles;

    public SlotArrays(int size, ExecutionContext coroutineContext) {
        this.values = new Object[size];
        this.handles = new ThreadLocalElement[size];
    }
}
