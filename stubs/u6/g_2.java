// Stands in for kotlinx.coroutines.flow.Flow (R8 name u6.g_2): b is collect. A class written
// against this name implements b; of() lets a real flow pass where this name is expected.
package u6;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface g_2<T> extends Flow<T> {
    Object b(h_2 collector, O4.c_2 continuation);

    @Override
    default Object collect(FlowCollector collector, Continuation continuation) {
        return b(h_2.of(collector), O4.c_2.of(continuation));
    }

    static g_2 of(Flow flow) {
        return flow instanceof g_2 ? (g_2) flow : new Of(flow);
    }

    final class Of implements g_2 {
        private final Flow flow;

        Of(Flow flow) {
            this.flow = flow;
        }

        @Override
        public Object b(h_2 collector, O4.c_2 continuation) {
            return flow.collect(collector, continuation);
        }

        @Override
        public Object collect(FlowCollector collector, Continuation continuation) {
            return flow.collect(collector, continuation);
        }
    }
}
