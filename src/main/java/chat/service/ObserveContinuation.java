/*
 * Saved state for a suspended SwitchingSuspendFunction.n call: q records the resumed result, sets
 * the sign bit of label to mark a resume, and calls n on the same provider again with itself.
 */
package chat.service;

import app.network.SwitchingSuspendFunction;

public final class ObserveContinuation extends Q4.c_2 {
    public Object result;
    public int label;
    public final SwitchingSuspendFunction provider;

    public ObserveContinuation(SwitchingSuspendFunction provider, O4.c_2 completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return provider.n(null, this);
    }
}
