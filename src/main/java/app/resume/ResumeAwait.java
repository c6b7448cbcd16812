package app.resume;

import Q4.c_2;

/**
 * Resumption object for awaitTimed: q keeps the delivered result in input, then re-enters
 * awaitTimed with 0L.
 */
public final class ResumeAwait extends c_2 {
    public long value;
    public Object input;
    public int state;
    public final TimedTask target;

    public ResumeAwait(TimedTask hcOnCall, c_2 continuation) {
        super(continuation);
        this.target = hcOnCall;
    }

    @Override // Q4.c_2
    public final Object q(Object obj) {
        this.input = obj;
        // mark the continuation as resumed before re-entering the suspending call
        this.state |= Integer.MIN_VALUE;
        return TimedTask.awaitTimed(this.target, 0L, this);
    }
}
