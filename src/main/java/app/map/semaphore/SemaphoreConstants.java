package app.map.semaphore;

import emoji.EmojiStringHolder;
import app.coroutines2.SystemProps;

/**
 * Holds the marker objects and sizes shared by the semaphore segments. Both sizes are read once at
 * class initialisation and stay fixed.
 */
public abstract class SemaphoreConstants {
    public static final EmojiStringHolder broken;
    public static final EmojiStringHolder cancelled;
    public static final int maxSpinCycles;
    public static final EmojiStringHolder permit;
    public static final int segmentSize;
    public static final EmojiStringHolder taken;

    static {
        maxSpinCycles = SystemProps.readInt(100, "kotlinx.coroutines.semaphore.maxSpinCycles", 12);
        permit = new EmojiStringHolder("PERMIT", 10);
        taken = new EmojiStringHolder("TAKEN", 10);
        broken = new EmojiStringHolder("BROKEN", 10);
        cancelled = new EmojiStringHolder("CANCELLED", 10);
        // Every segment's slot array is sized from this value, and getSegmentSize reports the same
        // value, so the two always agree.
        segmentSize = SystemProps.readInt(16, "kotlinx.coroutines.semaphore.segmentSize", 12);
    }
}
