package app.dds;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ClearCallbacksCoroutine extends Q4.i_2 implements Y4.n_2 {

    public ClearCallbacksCoroutine(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        r6.u_2 scope = (r6.u_2) obj;
        ClearCallbacksCoroutine coroutine = (ClearCallbacksCoroutine) o((O4.c_2) obj2, scope);
        kotlin.Unit unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new ClearCallbacksCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        s2.h0_2.Z(obj);
        LinkedHashMap linkedHashMap = DdsManager.entries;
        // An empty map skips the lock entirely. Otherwise the whole pass runs holding the map's
        // lock, the same one StartDdsCoroutine takes to add callbacks.
        if (!linkedHashMap.isEmpty()) {
            synchronized (linkedHashMap) {
                Iterable keys = (Iterable) linkedHashMap.keySet();
                Z4.k.f(keys, "<this>");
                // Runs the registered callbacks in ascending key order.
                Iterator it = L4.q_2.T0(keys, N4.a_2.d).iterator();
                while (it.hasNext()) {
                    int key = ((Number) it.next()).intValue();
                    Iterable iterable = (List) DdsManager.entries.get(key);
                    // A key with no list is skipped, and callbacks under one key run in their list
                    // order.
                    if (iterable != null) {
                        for (Y4.a_2 callback : (Iterable<Y4.a_2>) iterable) {
                            callback.a();
                        }
                    }
                }
            }
        }
        return K4.u_2.a;
    }
}
