package app.dds;

public final class SuspendContinuation extends Q4.c_2 {
    public Object result;
    public int state;
    public final app.network.SwitchingSuspendFunction function;

    public SuspendContinuation(app.network.SwitchingSuspendFunction switchingSuspendFunction, O4.Continuation continuation) {
        super(continuation);
        this.function = switchingSuspendFunction;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // This sets the sign bit while keeping the lower bits, then re-enters function with this
        // same continuation.
        this.state |= Integer.MIN_VALUE;
        return this.function.invoke(null, this);
    }
}
