// Stands in for kotlinx.coroutines.flow.FlowCollector (R8 name u6.h_2); of() lets a real collector
// pass where this name is expected.
package u6;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface h_2<T> extends FlowCollector<T> {
    /** n = emit, under the name the decompiled collectors implement. */
    default Object n(Object value, O4.c_2 continuation) {
        return emit((T) value, continuation);
    }

    @Override
    default Object emit(T value, Continuation<? super kotlin.Unit> continuation) {
        return n(value, O4.c_2.of(continuation));
    }

    static h_2 of(FlowCollector collector) {
        return collector instanceof h_2 ? (h_2) collector : new Of(collector);
    }

    final class Of implements h_2 {
        private final FlowCollector collector;

        Of(FlowCollector collector) {
            this.collector = collector;
        }

        @Override
        public Object emit(Object value, Continuation continuation) {
            return collector.emit(value, continuation);
        }
    }
}
