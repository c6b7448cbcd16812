package app.sensor;

public final class ContinuationWrapper extends Q4.c_2 {
    public int label;
    public Object result;

    public final CollectorDispatch $tmp0;


    public ContinuationWrapper(CollectorDispatch flowDispatcher, O4.c_2 continuation) {
        super(continuation);
        this.$tmp0 = flowDispatcher;
    }

    // Stores the resume value, flags the continuation as resumed and re-enters the collector.
    @Override
    public final Object q(Object obj) {
        result = obj;
        // The sign bit is ORed in, so label keeps its lower bits alongside the resumed flag.
        label |= Integer.MIN_VALUE;
        return this.$tmp0.dispatch(null, this);
    }
}
