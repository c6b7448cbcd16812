/*
 * Supplies device locations from the platform LocationManager, both as a stream shared by all
 * observers and as a one-off fresh fix. Each observer's criteria are added to locationFlow by
 * SubscribeCriteriaJob. A lazily built flow picks the best of them and requests platform updates
 * for it, and that pipeline is shared through sharedLocationFlow in a scope built on the given
 * dispatcher. getFreshLocation checks isAvailable first, then runs a FreshLocationFetcher under a
 * timeout. The LocationManager itself is looked up on first use.
 */
package location2;

import android.location.LocationManager;
import android.os.Build;

import app.network.LocationFlowCoroutine;
import android.app.Application;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

import net.quaritor.talrovex.utils.DeviceInfo;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

public final class AndroidLocationProvider implements LocationSource2 {

    /**
     * Read by LazyLocationSource kind 0 to look up the LocationManager system service.
     */
    public final Application context;

    public final d3.c_2 logger;

    /**
     * Filled on the first getLocationManager call through LazyLocationSource kind 0, so
     * construction does not touch the system service.
     */
    public final K4.n_2 locationManagerLazy;

    public final String name;

    /**
     * Holds the criteria of the current observers; SubscribeCriteriaJob adds to it, and the kind 1
     * source derives the active criteria from it.
     */
    public final u6.g0_2 locationFlow;

    /**
     * One upstream for every observeLocation caller, so a single platform request serves all
     * observers.
     */
    public final u6.Q_2 sharedLocationFlow;


    public AndroidLocationProvider(
            Application talroVexApplication) {

        y6.e_2 scheduler = r6.F_2.a;
        y6.d_2 dispatcher = y6.d_2.d;
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");

        this.context = talroVexApplication;

        this.logger = TalroVexUtils.createLogger(AndroidLocationProvider.class);

        w6.c_2 scope = r6.x_2.a(u3.a_2.L(r6.x_2.b(), dispatcher));

        this.locationManagerLazy = s2.V_2.N(new LazyLocationSource(this, 0));

        this.name = "LocationManagerProvider";

        this.locationFlow = u6.n_2.c(L4.y_2.b);

        // Must follow the locationFlow assignment, because the kind 1 source reads that field
        // while this line runs.
        // For the latest best criteria, the platform's updates under it (LocationUpdatesRequest);
        // a new criteria cancels the request of the previous one.
        u6.g_2 flow = u6.n_2.l(u6.n_2.f(
                u6.n_2.t((u6.g_2) s2.V_2.N(new LazyLocationSource(this, 1)).getValue(),
                        (collector, criteria, continuation) -> FlowKt.emitAll((FlowCollector) collector,
                                FlowKt.callbackFlow(new LocationUpdatesRequest(this, (LocationCriteria) criteria)),
                                (Continuation) continuation)),
                -1));

        u6.s_2 pipeline = new u6.s_2(new StartSharingAction(this, null), flow);
        // The counterpart of StartSharingAction: logs when the shared pipeline stops.
        u6.q_2 flowWithHandler = new u6.q_2(pipeline, (collector, cause, continuation) -> {
            Logger logger = (Logger) this.logger.c;
            if (logger.isInfoEnabled()) {
                logger.info(getName() + " Stopped location sharing");
            }
            return Unit.INSTANCE;
        });
        this.sharedLocationFlow = u6.n_2.r(flowWithHandler, scope, new u6.d0_2(5000L, 5000L), 1);
    }

    // Requires fine or coarse location, background location on Android 10+, and an enabled location service
    @Override
    public boolean isAvailable() {
        Application applicationContext = TalroVexUtils.getApplicationContext();
        // Each permission check reads the application context again and fails with an
        // uninitialized-property error if it was never set.
        if (applicationContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
            throw null;
        }
        if (u3.a_2.j(applicationContext, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            applicationContext = TalroVexUtils.getApplicationContext();
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            if (u3.a_2.j(applicationContext, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return false;
            }
        }
        if (DeviceInfo.isAtLeastSdk(29)) {
            applicationContext = TalroVexUtils.getApplicationContext();
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            if (u3.a_2.j(applicationContext, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                return false;
            }
        }
        LocationManager locationManager = getLocationManager();
        // From API 28 the check is delegated to B1.i_2.o; below that the service counts as enabled
        // when either the network or the GPS provider is.
        return Build.VERSION.SDK_INT >= 28 ? B1.i_2.o(locationManager)
                : locationManager.isProviderEnabled("network") || locationManager.isProviderEnabled("gps");
    }

    @Override
    public u6.g_2 observeLocation(LocationCriteria criteria) {
        // SubscribeCriteriaJob runs first and adds the criteria to locationFlow before the shared
        // stream is collected; LocationFlowCoroutine is attached the same way as the stop logger
        // in the constructor.
        return new u6.q_2(
                new u6.s_2(new SubscribeCriteriaJob(null, criteria, this), this.sharedLocationFlow),
                new LocationFlowCoroutine(criteria, this, null, 8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getFreshLocation(LocationCriteria locationCriteria, Continuation continuation) {
        // When unavailable, no fetch is started: a warning is logged and null is returned.
        if (!isAvailable()) {
            d3.c_2 loggerHolder = this.logger;
            Logger logger = (Logger) loggerHolder.c;
            if (logger.isWarnEnabled()) {
                logger.warn("getFreshLocation called but " + this.getName() + " is not available.");
            }
            return null;
        } else {
            long timeout = locationCriteria.timeout;
            // A timeout of zero or less falls back to 10 000 ms; for example, criteria with
            // timeout 0 get 10 000, while criteria with 3000 keep 3000.
            if (timeout <= 0) {
                timeout = 10_000L;
            }
            FreshLocationFetcher fetcher = new FreshLocationFetcher(this, locationCriteria);
            return r6.x_2.B(timeout, fetcher, continuation);
        }
    }


    public final LocationManager getLocationManager() {
        return (LocationManager) this.locationManagerLazy.getValue();
    }

    /**
     * Returns a platform provider name for the accuracy, or null when fused, gps and network are
     * all off; fused is considered only from API 31.
     */
    public final String getProviderName(Accuracy accuracy) {
        boolean z = true;
        boolean isProviderEnabled = DeviceInfo.isAtLeastSdk(31) && getLocationManager().isProviderEnabled("fused");
        boolean isProviderEnabled2 = getLocationManager().isProviderEnabled("gps");
        boolean isProviderEnabled3 = getLocationManager().isProviderEnabled("network");
        switch (accuracy) {
            // HIGH prefers fused, then gps, then network.
            case HIGH:
                if (!isProviderEnabled) {
                    if (!isProviderEnabled2) {
                        z = false;
                    }
                    return z ? "gps" : isProviderEnabled3 ? "network" : null;
                }
                return "fused";
            // Every other accuracy prefers fused, then network, then gps; for example, below API
            // 31 with gps and network both on, HIGH yields gps and BALANCED yields network.
            default:
                if (isProviderEnabled) {
                    return "fused";
                }
                if (isProviderEnabled3) {
                    return "network";
                }
                if (!isProviderEnabled2) {
                    z = false;
                }
                return z ? "gps" : null;
        }
    }
}
