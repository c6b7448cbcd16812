/*
 * Holds the suspended state of CellularNetworkProvider.retryWithDelay. When resumed, q saves the
 * result, sets the sign bit of label and re-enters retryWithDelay with this object, passing null
 * and zero for the other arguments.
 */
package app.network;

public final class MonitorContinuation extends Q4.c_2 {
    public final CellularNetworkProvider monitor;
    public Object result;
    public int label;

    public MonitorContinuation(CellularNetworkProvider cellularNetworkProvider, Q4.c_2 continuation) {
        super(continuation);
        this.monitor = cellularNetworkProvider;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CellularNetworkProvider.retryWithDelay(this.monitor, null, 0L, null, this);
    }
}
