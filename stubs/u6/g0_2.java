// Stands in for kotlinx.coroutines.flow.StateFlowImpl (R8 name u6.g0_2), the state behind a
// stateIn flow; only getValue is read here.
package u6;

import kotlinx.coroutines.flow.StateFlow;

public final class g0_2 {
    private final StateFlow state;

    public g0_2(StateFlow state) {
        this.state = state;
    }

    public Object getValue() {
        return state.getValue();
    }
}
