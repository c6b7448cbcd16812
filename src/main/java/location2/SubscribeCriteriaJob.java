/*
 * Coroutine step that runs when a caller starts observing. It adds the caller's criteria to the
 * provider's locationFlow, so the best-criteria selection accounts for it, then logs the
 * subscription.
 */
package location2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import org.slf4j.Logger;

public final class SubscribeCriteriaJob extends Q4.i_2 implements Function2 {
    /**
     * May be null; in that case nothing is added to the list and only the log line runs.
     */
    public final LocationCriteria criteria;

    public final AndroidLocationProvider owner;

    public SubscribeCriteriaJob(Continuation continuation, LocationCriteria locationCriteria, AndroidLocationProvider androidLocationProvider) {
        super(2, continuation);
        this.criteria = locationCriteria;
        this.owner = androidLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        u6.h_2 collector = u6.h_2.of((kotlinx.coroutines.flow.FlowCollector) obj);
        SubscribeCriteriaJob subscribeCriteriaJob = (SubscribeCriteriaJob) o((Continuation) obj2, collector);
        Unit unit = Unit.INSTANCE;
        subscribeCriteriaJob.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object obj) {
        // Each run copies criteria and owner into a new instance; the collector is dropped.
        return new SubscribeCriteriaJob(continuation, criteria, owner);
    }

    @Override
    public final Object q(Object obj) {
        LocationCriteria locationCriteria;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);

        locationCriteria = criteria;
        if (locationCriteria != null) {
            // add the criteria to the provider's active list atomically
            u6.g0_2 flow = owner.locationFlow;
            Object value;
            // If the list changes between the read and the update, the loop reads it again and
            // rebuilds, so concurrent subscriptions are not lost.
            do {
                value = flow.getValue();
            } while (!flow.h(value, L4.q_2.L0(locationCriteria, (List) value)));
        }

        Logger logger = (Logger) owner.logger.c;
        if (logger.isInfoEnabled()) {
            logger.info("Subscribed for location with criteria: " + locationCriteria);
        }

        return Unit.INSTANCE;
    }
}
