/*
 * Turns each call of h into a separate CookedDataCallback launched in
 * CheckInController.cookersScope. It passes along the Boolean and Message it receives, plus the
 * CookedDataMessage, cooker list and period fixed at construction.
 */
package app.liveview;

import java.util.List;

import app.messages.CookedDataMessage;
import app.messages.Message;

public final class CookerBatchRunnable implements Y4.n_2 {
    public final CookedDataMessage scope;
    public final List cookers;
    public final long periodMillis;

    public CookerBatchRunnable(CookedDataMessage cookedDataMessage, List list, long periodMillis) {
        this.scope = cookedDataMessage;
        this.cookers = list;
        this.periodMillis = periodMillis;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        // A null obj fails here when it is unboxed to boolean.
        boolean booleanValue = (Boolean) obj;
        Message message = (Message) obj2;
        w6.c_2 coroutineScope = CheckInController.cookersScope;
        if (coroutineScope == null) {
            Z4.k.j("cookersScope");
            throw null;
        }
        List list = this.cookers;
        long periodMillis = this.periodMillis;
        CookedDataMessage cookedData = this.scope;
        r6.A_2.u(coroutineScope, null, null, new CookedDataCallback(booleanValue, message, cookedData, list, periodMillis, null), 3);
        // Returns right after the launch without waiting for the callback; a null cookersScope
        // throws instead.
        return K4.u_2.a;
    }
}
