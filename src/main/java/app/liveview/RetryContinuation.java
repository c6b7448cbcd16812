/*
 * Resumes RetryHandler.handle: q stores the value in retryUrl, sets the top bit of result and
 * calls handle on owner with itself.
 */
package app.liveview;

import tasks.RetryHandler;

public final class RetryContinuation extends Q4.c_2 {
    public final RetryHandler owner;
    public int result;
    public Object retryUrl;

    public RetryContinuation(RetryHandler retryHandler, O4.c_2 c_2Var) {
        super(c_2Var);
        this.owner = retryHandler;
    }

    @Override // Q4.a_2
    public final Object q(Object obj) {
        this.retryUrl = obj;
        this.result |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
