/*
 * Wraps a ContinuationHandle, and toString shows the handle inside a fixed label.
 */
package app.coroutine;

import r6.ContinuationHandle;

public final class WaiterHolder {
    public final ContinuationHandle waiter;

    public WaiterHolder(ContinuationHandle waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }
}
