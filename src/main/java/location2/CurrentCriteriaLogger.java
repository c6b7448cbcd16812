/*
 * Coroutine step that logs each criteria chosen by the kind 1 LazyLocationSource as it passes
 * toward the update request. The criteria is held in a field between creation and execution.
 */
package location2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import org.slf4j.Logger;

public final class CurrentCriteriaLogger extends Q4.i_2 implements Function2 {
    /**
     * Set by o on the new copy before q reads it; it stays null on the template instance created
     * in LazyLocationSource.
     */
    public Object criteria;
    public final AndroidLocationProvider owner;

    public CurrentCriteriaLogger(AndroidLocationProvider androidLocationProvider, Continuation continuation) {
        super(2, continuation);
        this.owner = androidLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LocationCriteria locationCriteria = (LocationCriteria) obj;
        // o builds a new instance bound to this criteria, so the shared template is never changed;
        // q then runs that instance.
        CurrentCriteriaLogger lambda = (CurrentCriteriaLogger) o((Continuation) obj2, locationCriteria);
        Unit unit = Unit.INSTANCE;
        lambda.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object obj) {
        CurrentCriteriaLogger lambda = new CurrentCriteriaLogger(this.owner, continuation);
        lambda.criteria = obj;
        return lambda;
    }

    @Override
    public final Object q(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        LocationCriteria locationCriteria = (LocationCriteria) this.criteria;
        Logger logger = (Logger) this.owner.logger.c;
        if (logger.isInfoEnabled()) {
            logger.info("currently used location criteria: " + locationCriteria);
        }
        return Unit.INSTANCE;
    }
}
