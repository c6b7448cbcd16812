/*
 * Holds the suspended state of findStrongestCellTower, including the NetworkGeneration kept in
 * sample across the suspension. When resumed, q saves the result, sets the sign bit of label and
 * re-enters findStrongestCellTower with this object, passing null and zero for the other
 * arguments.
 */
package app.network;

import net.quaritor.talrovex.utils.NetworkGeneration;

public final class SampleContinuation extends Q4.c_2 {
    public final CellularNetworkProvider monitor;
    public NetworkGeneration sample;
    public Object result;
    public int label;

    public SampleContinuation(CellularNetworkProvider cellularNetworkProvider, Q4.c_2 continuation) {
        super(continuation);
        this.monitor = cellularNetworkProvider;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.monitor.findStrongestCellTower(null, 0L, this);
    }
}
