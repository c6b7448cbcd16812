/*
 * Keeps the resumed value in result, sets the top bit of label, and calls
 * CheckInController.collectCollectors with only itself; the three cursors, two iterators, counters
 * and owner are not read here.
 */
package app.liveview;

import java.util.Iterator;

import net.quaritor.talrovex.utils.Cursor;

public final class ResumeCollectorCallback extends Q4.c_2 {
    public Iterator second;
    public int count;
    public int index;
    public Object result;
    public int label;
    public Cursor first;
    public Object owner;
    public Iterator iterator;
    public Cursor third;

    public ResumeCollectorCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CheckInController controller = CheckInController.INSTANCE;
        return CheckInController.collectCollectors(this);
    }
}
