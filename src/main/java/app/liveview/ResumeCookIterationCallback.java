/*
 * Saves the resumed value, sets label's top bit, and re-enters CheckInController.iterateCookers
 * with a null first argument and itself; owner, iterable and iterator are not read here.
 */
package app.liveview;

import java.util.Iterator;

public final class ResumeCookIterationCallback extends Q4.c_2 {
    public int label;
    public CheckInController owner;
    public Iterable iterable;
    public Iterator iterator;
    public Object result;

    public ResumeCookIterationCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CheckInController controller = CheckInController.INSTANCE;
        return CheckInController.iterateCookers(null, this);
    }
}
