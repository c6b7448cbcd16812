/*
 * Forwards attachSegment to the wrapped CancellableContinuation, so that continuation can be
 * passed wherever a ContinuationHandle is expected.
 */
package app.coroutine;

import app.coroutines2.Segment;
import r6.CancellableContinuation;
import r6.ContinuationHandle;

public final class DelegatingBuffer implements ContinuationHandle {
    public final CancellableContinuation delegate;

    public DelegatingBuffer(CancellableContinuation delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void attachSegment(Segment segment, int index) {
        this.delegate.attachSegment(segment, index);
    }
}
