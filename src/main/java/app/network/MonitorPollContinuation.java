/*
 * Holds the suspended state of fetchCellIdForGeneration. When resumed, q saves the result, sets
 * the sign bit of label and re-enters that method with this object, passing null and zero for the
 * other arguments.
 */
package app.network;

public final class MonitorPollContinuation extends Q4.c_2 {
    public final CellularNetworkProvider monitor;
    public Object result;
    public int label;

    public MonitorPollContinuation(CellularNetworkProvider cellularNetworkProvider, Q4.c_2 continuation) {
        super(continuation);
        this.monitor = cellularNetworkProvider;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.monitor.fetchCellIdForGeneration(null, 0L, this);
    }
}
