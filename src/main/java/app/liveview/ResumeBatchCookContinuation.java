/*
 * Saves the resumed value, sets the top bit of label, and re-enters CheckInController.processBatch
 * with false, nulls, zeros and itself.
 */
package app.liveview;

import java.util.Iterator;

public final class ResumeBatchCookContinuation extends Q4.c_2 {
    public Object result;
    public int label;
    public CheckInController owner;
    public Iterator iterator;
    public int count;
    public long timestamp;

    public ResumeBatchCookContinuation(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE keeps the low bits: a label of 2 becomes 0x80000002, a
        // negative int, and repeating the OR changes nothing.
        this.label |= Integer.MIN_VALUE;
        CheckInController controller = CheckInController.INSTANCE;
        return CheckInController.processBatch(false, null, 0, null, 0L, this);
    }
}
