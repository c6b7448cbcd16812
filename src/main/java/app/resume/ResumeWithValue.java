package app.resume;

import Q4.c_2;

/**
 * Same scheme as ResumeAwait, but the result goes into value and runTimed is re-entered on target.
 */
public final class ResumeWithValue extends c_2 {
    public Object value;
    public int state;
    public final TimedTask target;

    public ResumeWithValue(TimedTask hcOnCall, c_2 continuation) {
        super(continuation);
        this.target = hcOnCall;
    }

    @Override // Q4.c_2
    public final Object q(Object obj) {
        this.value = obj;
        // mark the continuation as resumed before re-entering the suspending call
        this.state |= Integer.MIN_VALUE;
        return this.target.runTimed(0L, this);
    }
}
