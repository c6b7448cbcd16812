/*
 * Starts battery collection for a provider. i builds a fresh instance for the given continuation
 * through o and runs q at once. q raises the provider's subscriber count and wraps the provider in
 * a CoroutineDispatchTask. It then hands that task, inside a MonitorLaunchLambda, to the
 * provider's BatteryCurrentMonitor on that monitor's scope, and logs the provider name at debug
 * level.
 */
package app.battery3;

import org.slf4j.Logger;

import app.battery.CoroutineDispatchTask;
import s2.h0_2;

public final class BatteryCollectionContinuation extends Q4.i_2 implements Y4.n_2 {
    public final BatteryProviderImpl manager;

    public BatteryCollectionContinuation(BatteryProviderImpl batteryProviderImpl, O4.c_2 continuation) {
        super(2, continuation);
        this.manager = batteryProviderImpl;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // The collector argument is cast but not kept, because o ignores its second argument.
        return ((BatteryCollectionContinuation) o((O4.c_2) obj2, (u6.h_2) obj)).q(
                K4.u_2.a
        );
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new BatteryCollectionContinuation(this.manager, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        BatteryProviderImpl manager = this.manager;
        // The count goes up before anything is launched, and nothing in this class lowers it
        // again.
        manager.subscribers.incrementAndGet();
        CoroutineDispatchTask task = new CoroutineDispatchTask(2, null, manager);
        BatteryCurrentMonitor batteryStats = manager.batteryStats;
        MonitorLaunchLambda launchLambda = new MonitorLaunchLambda(batteryStats, task, null);
        r6.x_2.s(batteryStats.scope, null, launchLambda, 3);
        Logger logger = (Logger) manager.logger.instance;
        // The guard keeps the message string from being built when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Starting battery collection using " + manager.providerName);
        }
        return K4.u_2.a;
    }
}
