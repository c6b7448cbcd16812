package app.map.semaphore;

import emoji.EmojiStringHolder;
import coroutines.CoroutineContext;
import app.coroutines2.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A semaphore segment with segmentSize slots, each updated atomically.
 */
public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        slots = new AtomicReferenceArray<>(SemaphoreConstants.segmentSize);
    }

    @Override
    public int getSegmentSize() {
        return SemaphoreConstants.segmentSize;
    }

    /**
     * The context parameter is not read. The slot receives the cancelled marker before markCleaned
     * runs, so the segment is marked only after the slot is already cancelled.
     */
    @Override
    public void clearSlot(int index, CoroutineContext context) {
        EmojiStringHolder cancelled = SemaphoreConstants.cancelled;
        slots.set(index, cancelled);
        markCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
