/*
 * Keeps a resume value and a state word for NetworkStateFlow.emit, and when q runs it calls emit
 * again with a null value and itself.
 */
package app.network;

public final class NetworkFlowContinuation extends Q4.c_2 {
    public Object result;
    public int state;
    public final NetworkStateFlow owner;

    public NetworkFlowContinuation(NetworkStateFlow networkStateFlow, O4.c_2 continuation) {
        super(continuation);
        this.owner = networkStateFlow;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // The sign bit added here leaves the low 31 bits of state as they were.
        this.state |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
