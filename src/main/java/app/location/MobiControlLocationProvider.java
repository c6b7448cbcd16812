/*
 * Location provider that feeds every subscriber from one shared upstream flow. The constructor
 * builds that upstream once. A lazily made source passes through transformLatest, buffer and
 * distinct, and is wrapped with start logging and a completion action. The result is shared in a
 * scope of its own. getLocationFlow wraps the shared flow for each caller: it adds the caller's
 * criteria to state when collection starts and runs a BufferConfig action on completion.
 * getCurrentLocation runs a one-shot lookup under a timeout. Availability depends only on the
 * agent service connection.
 */
package app.location;

import actions.BufferConfig;
import actions.CompletionAction;
import actions.LazyFlowFactory;

import collections.EmptyList;

import core.AppDispatchers;
import core.CoroutineUtils;

import coroutines.Continuation;

import flow.Deferred;
import flow.Flow;
import flow.Flows;
import flow.OnCompletionFlow;
import flow.OnStartFlow;
import flow.ProviderTransform;
import flow.ServiceChannel;
import flow.SharingStarted;

import helpers.Lazies;

import internal.CoroutineScope;

import jvm.Intrinsics;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.AgentService;
import net.quaritor.talrovex.utils.LoggerFactory;

import scheduling.DefaultDispatcher;
import scheduling.IoDispatcher;

import util.ContextFlags;

public final class MobiControlLocationProvider implements LocationProvider {
    public final LoggerHolder logger;
    public final ServiceChannel locationFlow;
    public final String name;
    /**
     * Criteria of active subscribers, starting as an empty list; subscribers append to it with
     * compare-and-set.
     */
    public final Deferred state;

    public MobiControlLocationProvider() {
        DefaultDispatcher dispatchers = AppDispatchers.DEFAULT;
        IoDispatcher dispatcher = IoDispatcher.INSTANCE;
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        this.logger = LoggerFactory.getLogger(MobiControlLocationProvider.class);
        // A new job combined with the IO dispatcher, so the shared flow runs in a scope of its
        // own, not tied to any caller.
        CoroutineScope scope = CoroutineUtils.createScope(ContextFlags.plus(CoroutineUtils.newJob(), dispatcher));
        this.name = "MobiControlLocationProvider";
        this.state = Flows.stateOf(EmptyList.INSTANCE);

        // getValue is called on the lazy at once, so the source is created during construction,
        // after state above is already set.
        Flow locationFlow = Flows.distinct(Flows.buffer(
                Flows.transformLatest((Flow) Lazies.lazy(new LazyFlowFactory(this, 15)).getValue(),
                        new ProviderTransform(7, null, this)),
        -1));

        LogStartedContinuation logStarted = new LogStartedContinuation(this, null);
        OnStartFlow combined = new OnStartFlow(logStarted, locationFlow);
        CompletionAction handler = new CompletionAction(8, null, this);
        // Every flow returned by getLocationFlow collects this one instance, so the upstream is
        // shared instead of being started once per caller.
        this.locationFlow = Flows.shareIn(
                new OnCompletionFlow(combined, handler),
                scope,
                new SharingStarted(5000L, 5000L),
                1
        );
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Object getCurrentLocation(Continuation continuation, LocationCriteria criteria) {
        long timeout = criteria.timeoutMillis;
        CurrentLocationContinuation block = new CurrentLocationContinuation(null, criteria, this);
        // A timeout of zero or less becomes 10000 ms. For example, criteria with timeoutMillis 0
        // wait at most 10000 ms, while 3000 waits 3000 ms.
        if (timeout <= 0) {
            timeout = 10000L;
        }
        return CoroutineUtils.runWithTimeout(timeout, block, continuation);
    }

    @Override
    public final boolean isAvailable() {
        AgentService service = AgentService.INSTANCE;
        // Only checks that a connection exists; unlike the fused provider, no permissions are
        // checked here.
        return AgentService.getConnection() != null;
    }

    @Override
    public final Flow getLocationFlow(LocationCriteria criteria) {
        SubscribeContinuation subscribe = new SubscribeContinuation(null, criteria, this);
        OnStartFlow combined = new OnStartFlow(subscribe, this.locationFlow);
        // Built for each call with that caller's criteria, so the completion action runs for each
        // collection of the returned flow.
        BufferConfig config = new BufferConfig(criteria, this, null, 10);
        return new OnCompletionFlow(combined, config);
    }
}
