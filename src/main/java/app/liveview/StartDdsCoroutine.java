/*
 * Registers a listener under key 0 in DdsState.listeners and then starts DdsState with NORMAL
 * priority.
 */
package app.liveview;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

import app.debug.actions.SwitchFunction1;
import collectors.FunctionBridge;
import lambdas.SwitchFunction0;
import logging.LogHolder;

public final class StartDdsCoroutine extends Q4.i_2 implements Y4.n_2 {
    public StartDdsCoroutine(O4.c_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        StartDdsCoroutine coroutine = (StartDdsCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        DdsPriority priority = DdsPriority.NORMAL;
        return new StartDdsCoroutine(continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        LogHolder logHolder = DdsState.logHolder;
        DdsPriority ddsPriority = DdsPriority.NORMAL;
        Logger log = (Logger) logHolder.log;
        if (log.isInfoEnabled()) {
            log.info("DDS started with priority " + DdsPriority.NORMAL);
        }
        SwitchFunction0 listener = new SwitchFunction0(5);
        Map listeners;
        Map map = listeners = DdsState.listeners;
        // computeIfAbsent creates the key-0 list through SwitchFunction1(11) wrapped in
        // FunctionBridge only when the key is absent, so repeated starts append to one list. Each
        // start adds a new SwitchFunction0(5), so two starts leave two entries.
        synchronized (listeners) {
            Integer key = 0;
            SwitchFunction1 listFactory = new SwitchFunction1(11);
            ((List) map.computeIfAbsent(key, new FunctionBridge(listFactory, 2))).add(listener);
        }
        // The listener is registered under the map lock before start runs, so it is already in
        // place when DdsState starts.
        DdsState.start(ddsPriority);
        return K4.u_2.a;
    }
}
