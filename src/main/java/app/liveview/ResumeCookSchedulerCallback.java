/*
 * Stores the resumed value, sets the top bit of label, and re-enters
 * CheckInController.scheduleCookers with false and itself.
 */
package app.liveview;

import java.util.Iterator;
import java.util.List;

import app.messages.CookedDataMessage;
import net.quaritor.talrovex.utils.Cursor;

public final class ResumeCookSchedulerCallback extends Q4.c_2 {
    public Object result;
    public int label;
    public List list;
    public Iterator iterator;
    public Cursor current;
    public Iterator nextIterator;
    public long time;
    public CheckInController owner;
    public Cursor first;
    public Z4.s_2 period;
    public CookedDataMessage scope;

    /**
     * Neither the constructor nor q sets the list, iterator, cursor, time, period or scope fields,
     * so they start as null or 0.
     */
    public ResumeCookSchedulerCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CheckInController controller = CheckInController.INSTANCE;
        return CheckInController.scheduleCookers(false, this);
    }
}
