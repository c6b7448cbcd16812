/*
 * Groups six small three-argument handlers selected by variant. h builds a fresh copy with the
 * same variant and the continuation from its third argument, runs the copy's q at once and returns
 * K4.u_2.a. In q, only variants 0, 4 and the default log anything, each to a different logger:
 * NetworkSharingProvider, BatteryDataCache or LocationManager2.
 */
package app.network;

import location2.LocationManager2;
import app.battery3.BatteryDataCache;
import app.battery3.MessageSupplier;

public final class StreamCoroutine extends Q4.i_2 implements Y4.o_2 {
    /**
     * This decides both which argument types h expects and which branch q takes; values above 4 or
     * below 0 behave as variant 5.
     */
    public final int variant;

    /**
     * The variant is stored after the base constructor runs. Every copy built in h() passes 3 for
     * arg.
     */
    public StreamCoroutine(int arg, O4.c_2 continuation, int i) {
        super(arg, continuation);
        this.variant = i;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                // Variants 0, 4 and 5 take a u6.h_2 and a Throwable. The throwable is not stored,
                // so q cannot see which error occurred.
                u6.h_2 suspendFunction = (u6.h_2) obj;
                Throwable th = (Throwable) obj2;
                O4.c_2 continuation = (O4.c_2) obj3;
                StreamCoroutine streamCoroutine = new StreamCoroutine(3, continuation, 0);
                K4.u_2 unit = K4.u_2.a;
                streamCoroutine.q(unit);
                return unit;
            case 1:
                r6.u_2 receiver = (r6.u_2) obj;
                // Reading .a unboxes a long from the j0.b_2, so a null second argument throws
                // NullPointerException here, before any copy exists.
                long offset = ((j0.b_2) obj2).a;
                O4.c_2 continuation2 = (O4.c_2) obj3;
                StreamCoroutine streamCoroutine2 = new StreamCoroutine(3, continuation2, 1);
                K4.u_2 unit2 = K4.u_2.a;
                streamCoroutine2.q(unit2);
                return unit2;
            case 2:
                r6.u_2 receiver2 = (r6.u_2) obj;
                // A null or non-Number second argument fails here, before any copy is built.
                float value = ((Number) obj2).floatValue();
                O4.c_2 continuation3 = (O4.c_2) obj3;
                StreamCoroutine streamCoroutine3 = new StreamCoroutine(3, continuation3, 2);
                K4.u_2 unit3 = K4.u_2.a;
                streamCoroutine3.q(unit3);
                return unit3;
            case 3:
                // Variant 3 expects a w.g0_2 receiver rather than the r6.u_2 that variants 1 and 2
                // take.
                w.g0_2 receiver3 = (w.g0_2) obj;
                long offset2 = ((j0.b_2) obj2).a;
                O4.c_2 continuation4 = (O4.c_2) obj3;
                StreamCoroutine streamCoroutine4 = new StreamCoroutine(3, continuation4, 3);
                K4.u_2 unit4 = K4.u_2.a;
                streamCoroutine4.q(unit4);
                return unit4;
            case 4:
                u6.h_2 suspendFunction2 = (u6.h_2) obj;
                Throwable th2 = (Throwable) obj2;
                O4.c_2 continuation5 = (O4.c_2) obj3;
                StreamCoroutine streamCoroutine5 = new StreamCoroutine(3, continuation5, 4);
                K4.u_2 unit5 = K4.u_2.a;
                streamCoroutine5.q(unit5);
                return unit5;
            // Unknown variants reach here and make a copy tagged 5, which q also routes to its
            // default branch.
            default:
                u6.h_2 suspendFunction3 = (u6.h_2) obj;
                Throwable th3 = (Throwable) obj2;
                O4.c_2 continuation6 = (O4.c_2) obj3;
                StreamCoroutine streamCoroutine6 = new StreamCoroutine(3, continuation6, 5);
                K4.u_2 unit6 = K4.u_2.a;
                streamCoroutine6.q(unit6);
                return unit6;
        }
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        // Every branch hands obj to s2.h0_2.Z first; the branches differ only in which log entry,
        // if any, follows.
        switch (this.variant) {
            case 0:
                s2.h0_2.Z(obj);
                // The log call gets a ScheduledTask object with tag 10 rather than a String;
                // CellInfoUpdateCoroutine passes tag 9 to the same logger.
                NetworkSharingProvider.LOG.debug(new ScheduledTask(10));
                return K4.u_2.a;
            case 1:
                // Variants 1 to 3 log nothing and return K4.u_2.a right after Z.
                s2.h0_2.Z(obj);
                return K4.u_2.a;
            case 2:
                s2.h0_2.Z(obj);
                return K4.u_2.a;
            case 3:
                s2.h0_2.Z(obj);
                return K4.u_2.a;
            case 4:
                s2.h0_2.Z(obj);
                // This entry is logged at info level, unlike the debug entries of variants 0 and
                // 5.
                BatteryDataCache.LOGGER.info(new MessageSupplier(0));
                return K4.u_2.a;
            default:
                s2.h0_2.Z(obj);
                LocationManager2.LOG.debug(new MessageSupplier(4));
                return K4.u_2.a;
        }
    }
}
