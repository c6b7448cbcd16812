/*
 * Runs as a one-shot task that logs, at debug level through the activity's logger, the NetworkInfo
 * held in the given state. Calling i builds a new instance via o with the passed continuation and
 * runs its q body with unit, so each call logs once, using the value read at that moment.
 */
package app.adminmode;

import R.R0_2;

import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.providers.network.NetworkInfo;

import org.slf4j.Logger;

import s2.h0_2;

public final class NetworkInfoLogger extends Q4.i_2 implements Y4.n_2 {
    public final TalroVexActivity activity;
    public final R0_2 networkInfoState;

    public NetworkInfoLogger(TalroVexActivity talroVexActivity, R0_2 stateHolder, O4.c_2 continuation) {
        super(2, continuation);
        this.activity = talroVexActivity;
        this.networkInfoState = stateHolder;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        r6.u_2 coroutineScope = (r6.u_2) obj;
        NetworkInfoLogger networkInfoLogger = (NetworkInfoLogger) o((O4.c_2) obj2, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        networkInfoLogger.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new NetworkInfoLogger(this.activity, this.networkInfoState, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        TalroVexActivity talroVexActivity = this.activity;
        R0_2 stateHolder = this.networkInfoState;
        d3.c_2 loggerHolder = talroVexActivity.logger;
        // The Logger is taken from the c field of the activity's logger holder.
        Logger component1 = (Logger) loggerHolder.c;
        // The message string is built, and the state read, only when debug logging is enabled.
        if (component1.isDebugEnabled()) {
            int stable = TalroVexActivity.$stable;
            component1.debug("Network info changed: " + (NetworkInfo) stateHolder.getValue());
        }
        return K4.u_2.a;
    }
}
