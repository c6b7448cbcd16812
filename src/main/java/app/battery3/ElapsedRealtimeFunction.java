/*
 * Wraps SystemClock.elapsedRealtime as a no-argument function object. INSTANCE is the one shared
 * reference, and a() returns the milliseconds since boot, boxed as a Long.
 */
package app.battery3;

import android.os.SystemClock;

public final class ElapsedRealtimeFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements Y4.a_2 {
    public static final ElapsedRealtimeFunction INSTANCE;

    static {
        // The arity, name and signature describe the referenced method. a() calls elapsedRealtime
        // directly and does not use them.
        INSTANCE = new ElapsedRealtimeFunction(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    public ElapsedRealtimeFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a() {
        return SystemClock.elapsedRealtime();
    }
}
