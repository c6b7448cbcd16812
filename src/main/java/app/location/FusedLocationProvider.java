/*
 * Location provider backed by a fused location client that shares one upstream flow among all
 * subscribers. The constructor sets up a lazily built client and builds the upstream immediately.
 * The state-driven source from ProviderFactory passes through transformLatest, buffer and
 * distinct, is wrapped with start logging and a completion action, and is shared in a private IO
 * scope. getLocationFlow wraps that shared flow for each caller and adds the caller's criteria to
 * state when collection starts. getCurrentLocation runs a one-shot lookup under a timeout, and
 * only when isAvailable passes the Play services and permission checks.
 */
package app.location;

import actions.BufferConfig;
import actions.CompletionAction;

import base.Lazy;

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

import gms.PlayServices;
import gms.PlayServicesAvailability;

import helpers.Lazies;

import internal.CoroutineScope;

import jvm.Intrinsics;

import logging.LoggerHolder;

import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.utils.LoggerFactory;
import net.quaritor.talrovex.utils.SdkVersions;

import org.slf4j.Logger;

import scheduling.DefaultDispatcher;
import scheduling.IoDispatcher;

import util.ContextFlags;

public final class FusedLocationProvider implements LocationProvider {
    public final TalroVexApplication application;
    public final LoggerHolder logger;
    /**
     * Built by ProviderFactory index 0 on the first getValue, so no client exists until something
     * asks for it.
     */
    public final Lazy clientLazy;
    public final String tag;
    /**
     * Criteria of active subscribers, starting as an empty list; subscribers append to it with
     * compare-and-set, and ProviderFactory's source reads it.
     */
    public final Deferred state;
    public final ServiceChannel locationFlow;

    public FusedLocationProvider(TalroVexApplication application) {
        DefaultDispatcher dispatchers = AppDispatchers.DEFAULT;
        IoDispatcher dispatcher = IoDispatcher.INSTANCE;
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");

        this.application = application;
        this.logger = LoggerFactory.getLogger(FusedLocationProvider.class);

        // A new job combined with the IO dispatcher gives the shared flow a lifetime of its own,
        // not tied to any caller.
        CoroutineScope scope = CoroutineUtils.createScope(ContextFlags.plus(CoroutineUtils.newJob(), dispatcher));

        this.clientLazy = Lazies.lazy(new ProviderFactory(this, 0));
        this.tag = "FusedLocationProvider";
        this.state = Flows.stateOf(EmptyList.INSTANCE);

        // Index 1 of ProviderFactory gives the source read from state. getValue runs immediately,
        // so this must come after state is assigned above.
        Flow locationFlow = Flows.distinct(Flows.buffer(
                Flows.transformLatest((Flow) Lazies.lazy(new ProviderFactory(this, 1)).getValue(),
                        new ProviderTransform(4, null, this)),
                -1
        ));

        FusedLogStartedContinuation logStarted = new FusedLogStartedContinuation(this, null);
        OnStartFlow combined = new OnStartFlow(logStarted, locationFlow);
        CompletionAction handler = new CompletionAction(6, null, this);

        // All callers of getLocationFlow collect this single shared flow, so the upstream runs
        // once instead of once per subscriber.
        this.locationFlow = Flows.shareIn(
                new OnCompletionFlow(combined, handler),
                scope,
                new SharingStarted(5000L, 5000L),
                1
        );
    }

    @Override
    public final String getName() {
        return tag;
    }


    @Override
    public final Object getCurrentLocation(Continuation continuation, LocationCriteria criteria) {
        // When the provider is unavailable this returns null instead of throwing, so callers must
        // handle a null location; a warning is logged only if warn logging is on.
        if (!this.isAvailable()) {
            LoggerHolder logger = this.logger;
            if (((Logger) logger.delegate).isWarnEnabled()) {
                ((Logger) logger.delegate).warn("getCurrentLocation called but " + tag + " is not available.");
            }
            return null;
        }

        FusedCurrentLocationContinuation block = new FusedCurrentLocationContinuation(null, this, criteria);
        long timeout = criteria.timeoutMillis;
        // A zero or negative timeout becomes 10000 ms. For example, timeoutMillis 0 waits at most
        // 10000 ms, while 2500 waits 2500 ms.
        if (timeout <= 0) {
            timeout = 10000L;
        }

        return CoroutineUtils.runWithTimeout(timeout, block, continuation);
    }

    @Override
    public final boolean isAvailable() {
        PlayServicesAvailability availability = PlayServices.availability;
        int code = PlayServicesAvailability.VERSION_CODE;
        // Any result other than 0, the success code, makes the provider unavailable before
        // permissions are even checked.
        if (availability.check(this.application, code) != 0) {
            return false;
        }

        // Permissions are checked against the shared applicationContext, not the application given
        // to the constructor; if that context was never set, this throws instead of returning
        // false.
        TalroVexApplication context = LoggerFactory.applicationContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
            throw null;
        }

        // A nonzero result means the permission is not granted. Fine location is enough on its
        // own. Coarse location is checked only when fine is missing, and missing both makes the
        // provider unavailable.
        if (ContextFlags.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            TalroVexApplication coarse = LoggerFactory.applicationContext;
            if (coarse == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            if (ContextFlags.checkSelfPermission(coarse, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return false;
            }
        }

        // From API level 29 on, background location is also required, so a device at level 29 with
        // only foreground permission is reported unavailable.
        if (SdkVersions.isAtLeast(29)) {
            TalroVexApplication background = LoggerFactory.applicationContext;
            if (background == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            if (ContextFlags.checkSelfPermission(background, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final Flow getLocationFlow(LocationCriteria criteria) {
        FusedSubscribeContinuation subscribe = new FusedSubscribeContinuation(null, this, criteria);
        OnStartFlow combined = new OnStartFlow(subscribe, locationFlow);
        // Each call builds its own wrapper, so the subscribe step and the completion action run
        // once per collection of the returned flow.
        BufferConfig config = new BufferConfig(criteria, this, null, 7);
        return new OnCompletionFlow(combined, config);
    }
}
