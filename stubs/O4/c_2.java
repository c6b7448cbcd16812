// Stands for kotlin.coroutines.Continuation (R8 name O4.c_2); of() lets a real continuation pass
// where this name is expected.
package O4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface c_2<T> extends kotlin.coroutines.Continuation<T> {
    static c_2 of(Continuation continuation) {
        return continuation instanceof c_2 ? (c_2) continuation : new Of(continuation);
    }

    final class Of implements c_2 {
        private final Continuation continuation;

        Of(Continuation continuation) {
            this.continuation = continuation;
        }

        @Override
        public CoroutineContext getContext() {
            return continuation.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            continuation.resumeWith(result);
        }
    }
}
