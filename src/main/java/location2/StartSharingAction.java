/*
 * Coroutine step that runs when the shared location pipeline in AndroidLocationProvider starts,
 * logging that sharing has begun; a matching handler in the provider's constructor logs the stop.
 */
package location2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import org.slf4j.Logger;

public final class StartSharingAction extends Q4.i_2 implements Function2 {
    public final AndroidLocationProvider owner;

    public StartSharingAction(AndroidLocationProvider androidLocationProvider, Continuation continuation) {
        super(2, continuation);
        this.owner = androidLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        u6.h_2 collector = u6.h_2.of((kotlinx.coroutines.flow.FlowCollector) obj);
        // Each start gets a new instance through o, and q then runs its single logging step
        // without suspending.
        StartSharingAction action = (StartSharingAction) o((Continuation) obj2, collector);
        Unit unit = Unit.INSTANCE;
        action.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object obj) {
        // The collector argument is not kept; only the owner is carried over.
        return new StartSharingAction(this.owner, continuation);
    }

    @Override
    public final Object q(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        Logger logger = (Logger) owner.logger.c;
        if (logger.isInfoEnabled()) {
            logger.info(owner.getName() + " Started location sharing");
        }
        return Unit.INSTANCE;
    }
}
