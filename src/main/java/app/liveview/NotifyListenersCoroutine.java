/*
 * Calls every listener stored in DdsState.listeners, one key at a time, while holding the map's
 * lock for the whole pass.
 */
package app.liveview;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class NotifyListenersCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        NotifyListenersCoroutine coroutine = (NotifyListenersCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new NotifyListenersCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        LinkedHashMap map = DdsState.listeners;
        // An empty map returns without taking the lock.
        if (!map.isEmpty()) {
            synchronized (map) {
                // Listeners are notified in ascending key order
                Iterable keys = (Iterable) map.keySet();
                // The key order comes from the list L4.q_2.U0 builds from the key set with
                // N4.a_2.d. The loop then walks that list and looks each key up again.
                Iterator it = L4.q_2.U0(keys, N4.a_2.d).iterator();
                while (it.hasNext()) {
                    int key = ((Number) it.next()).intValue();
                    Iterable list = (List) DdsState.listeners.get(key);
                    // A key with no list is skipped. Each listener's a() runs under the map lock,
                    // so registrations from other threads, such as StartDdsCoroutine's, wait until
                    // every listener has returned.
                    if (list != null) {
                        for (Y4.a_2 listener : (Iterable<Y4.a_2>) list) {
                            listener.a();
                        }
                    }
                }
            }
        }
        return K4.u_2.a;
    }

    public NotifyListenersCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
