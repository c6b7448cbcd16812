/*
 * Node in a linked list of fixed-size slot segments whose removal is driven by one packed atomic
 * counter. The high 16 bits count live pointers to the segment and the low bits count cleaned
 * slots. Once the counter equals getSegmentSize (no pointers, every slot cleaned) and a next
 * segment exists, the segment counts as removed.
 */
package app.coroutines2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import continuations.ExecutionContext;
import jobs.IncompleteMarker;

public abstract class Segment extends LinkedSegmentNode implements IncompleteMarker {
    // High 16 bits count pointers, low bits count cleaned slots.
    public static final AtomicIntegerFieldUpdater pointersUpdater = AtomicIntegerFieldUpdater.newUpdater(Segment.class,
            "cleanedAndPointers$volatile");
    private volatile int cleanedAndPointers$volatile;
    public final long id;

    public Segment(long j, Segment segment, int i) {
        super(segment);
        this.id = j;
        // Starts with i pointers already held, e.g. i = 2 stores 2 << 16 = 131072.
        this.cleanedAndPointers$volatile = i << 16;
    }

    @Override
    public final boolean isRemoved() {
        return pointersUpdater.get(this) == getSegmentSize() && getNext() != null;
    }

    public abstract int getSegmentSize();

    public final boolean acquirePointer() {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater;
        int i;
        do {
            atomicIntegerFieldUpdater = pointersUpdater;
            i = atomicIntegerFieldUpdater.get(this);
            if (i == getSegmentSize() && getNext() != null) {
                return false;
            }
        } while (!atomicIntegerFieldUpdater.compareAndSet(this, i, i + 65536));
        return true;
    }

    public abstract void clearSlot(int i, ExecutionContext coroutineContext);

    public final void markCleaned() {
        if (pointersUpdater.incrementAndGet(this) == getSegmentSize()) {
            remove();
        }
    }

    public final boolean releasePointer() {
        // True when dropping this pointer leaves the segment fully cleaned with no pointers and
        // not the tail, so it is now removable.
        return pointersUpdater.addAndGet(this, -65536) == getSegmentSize() && getNext() != null;
    }
}
