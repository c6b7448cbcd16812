/*
 * Resumes StartupMode.collect: q keeps the value in input, sets label's top bit and calls collect
 * on source with itself and a null first argument.
 */
package app.liveview;

import app.liveview.session.JobInfo;

public final class CollectContinuation extends Q4.c_2 {
    public JobInfo event;
    public Object input;
    public int label;
    public final StartupMode source;

    public CollectContinuation(StartupMode startupMode, O4.c_2 c_2Var) {
        super(c_2Var);
        this.source = startupMode;
    }

    @Override // Q4.a_2
    public final Object q(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
