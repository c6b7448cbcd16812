/*
 * Backs a device-finder screen: it reads the target device id from saved state, builds a
 * FinderSession for it, and turns that session's signal, nearby and target flows, together with
 * the shared Bluetooth settings state, into shared state flows. The nearby and target states are
 * combined into a smoothed distance, which feeds the nearby flow (initially false) and the
 * direction flow, whose initial value comes from createUiState. A receiver for Bluetooth adapter
 * state changes is registered in the constructor and unregistered in onCleared, which also cancels
 * the private coroutine scope and stops the session's finders. reset cancels any search job, sets
 * all four visibility flags to false and starts a new scan for the same device id.
 */
package app.finder;

import app.network.LocationFlowCoroutine;

import app.network.ConnectionFlowWrapper;

import app.adminmode.SystemEventReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.devices2.DeviceStore;

import android.app.Application;
import net.quaritor.talrovex.utils.TalroVexUtils;
import net.quaritor.talrovex.utils.BluetoothUtils;

import org.slf4j.Logger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import r6.CoroutineLauncher;

import lib.flow.SessionFlow;
import lib.flow.SharingStrategy;
import lib.flow.MutableStateFlow;
import lib.flow.FlowFactory;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import app.sensor.CollectorDispatch;

import app.ui.support.ComposeSupport;

import app.coroutines2.SessionEventListener;

import lib.base.TableDefinition;
import kotlin.Triple;

import app.search.FinderSession;

import app.locator.Finder;

import net.quaritor.talrovex.utils.DeviceInfo;

import logging.LoggerHolder;

import runtime.Checks;

import app.theme.ColorStateListHelper;

public final class FinderViewModel extends ViewModel {

    /**
     * Empty string when the saved state has no deviceId entry; reset passes this value unchanged
     * to the scan.
     */
    public final String deviceId;
    public final FinderSession finder;
    public final SessionFlow signalStrength;
    public Job searchJob;
    public float bearing;
    /**
     * Writable source behind the read-only distance flow; starts at 0.0.
     */
    public final MutableStateFlow rawDistance;
    public final SessionFlow distance;
    public final SystemEventReceiver stateReceiver;
    public TableDefinition lastResult;
    public final SessionFlow btStateFlow;
    public final SessionFlow nearbyState;
    public final SessionFlow targetState;
    public final SessionEventListener scope;
    /**
     * Set once in the constructor from BluetoothUtils; false when that check throws.
     */
    public final MutableStateFlow btEnabled;
    public final SessionFlow smoothedDistance;
    public final SessionFlow nearby;
    /**
     * Each show flag is a writable boolean that starts false and is exposed read-only through the
     * matching Visible flow; reset sets all four back to false.
     */
    public final MutableStateFlow showArrow;
    public final SessionFlow arrowVisible;
    public final MutableStateFlow showDistance;
    public final SessionFlow distanceVisible;
    public final MutableStateFlow showTarget;
    public final SessionFlow targetVisible;
    public final MutableStateFlow showAlert;
    public final SessionFlow alertVisible;
    public final LoggerHolder logger = TalroVexUtils.createLogger(FinderViewModel.class);
    public final SessionFlow direction;

    public FinderViewModel(SavedStateHandle savedStateHandle) {
        Checks.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        CoroutineDispatcher dispatcherRef = r6.F_2.a;
        Checks.checkNotNullParameter(dispatcherRef, "dispatcher");
        // A missing deviceId does not fail construction; the session and later scans then use the
        // empty string.
        String savedDeviceId = (String) savedStateHandle.get("deviceId");
        this.deviceId = savedDeviceId == null ? "" : savedDeviceId;
        MutableStateFlow mutableStateFlow = FlowFactory.mutableStateFlow(0.0);
        this.rawDistance = mutableStateFlow;
        this.distance = new SessionFlow(mutableStateFlow);
        // This scope is built from the dispatcher and must be cancelled in onCleared; the stateIn
        // calls below share through Q_2.j(this) instead.
        this.scope = CoroutineLauncher.createScope(dispatcherRef);
        this.finder = new FinderSession(this.deviceId);
        this.signalStrength = this.finder.signalFlow;
        this.btStateFlow = new SessionFlow(DeviceStore.INSTANCE.getSettingsState());
        LocationFlowCoroutine nearbyTransform = new LocationFlowCoroutine(3, null, 3);
        SessionFlow nearbyFlow = this.finder.nearbyFlow;
        // The nearby and target flows are each combined with the Bluetooth settings state and kept
        // shared for 5000 ms after the last subscriber leaves; their initial values are read from
        // the session flows' current state, so the cast requires that state to be a
        // MutableStateFlow.
        this.nearbyState = FlowFactory.stateIn(new ConnectionFlowWrapper(this.btStateFlow, nearbyFlow, nearbyTransform), Q_2.j(this), SharingStrategy.whileSubscribed(5000L, 2), ((MutableStateFlow) nearbyFlow.state).getValue());
        LocationFlowCoroutine targetTransform = new LocationFlowCoroutine(3, null, 5);
        SessionFlow targetFlow = this.finder.targetFlow;
        this.targetState = FlowFactory.stateIn(new ConnectionFlowWrapper(this.btStateFlow, targetFlow, targetTransform), Q_2.j(this), SharingStrategy.whileSubscribed(5000L, 2), ((MutableStateFlow) targetFlow.state).getValue());
        // Defaults to false so a failed Bluetooth check leaves btEnabled false instead of aborting
        // construction.
        boolean bluetoothEnabled = false;
        try {
            bluetoothEnabled = BluetoothUtils.INSTANCE.isBluetoothEnabled();
        }
        catch (Exception exception) {
            LoggerHolder loggerHolder = this.logger;
            loggerHolder.getClass();
            Logger logger = (Logger)loggerHolder.delegate;
            if (logger.isErrorEnabled()) {
                logger.error("Failed to check BT state", (Throwable)exception);
            }
        }
        this.btEnabled = FlowFactory.mutableStateFlow((boolean)bluetoothEnabled);
        this.stateReceiver = new SystemEventReceiver(this, 2);
        LocationFlowCoroutine distanceTransform = new LocationFlowCoroutine(3, null, 4);
        // Distance here is derived from the nearby and target states, not from rawDistance; the
        // smoothed flow starts at 0.0 until it emits.
        ConnectionFlowWrapper connectionFlowWrapper = new ConnectionFlowWrapper(this.nearbyState, this.targetState, distanceTransform);
        this.smoothedDistance = FlowFactory.stateIn(CollectorDispatch.smoothed(connectionFlowWrapper), Q_2.j(this), SharingStrategy.whileSubscribed(5000L, (int)2), (Object)0.0);
        CompassArrowCoroutine compassArrowCoroutine = new CompassArrowCoroutine(this, null);
        Flow flowDispatcher = FlowKt.combine(this.btStateFlow, this.nearbyState, this.smoothedDistance, compassArrowCoroutine);
        this.nearby = FlowFactory.stateIn(flowDispatcher,Q_2.j(this), SharingStrategy.whileSubscribed(5000L, (int)2), false);
        this.showArrow = FlowFactory.mutableStateFlow((boolean)false);
        this.arrowVisible = new SessionFlow((MutableStateFlow)this.showArrow);
        this.showDistance = FlowFactory.mutableStateFlow((boolean)false);
        this.distanceVisible = new SessionFlow((MutableStateFlow)this.showDistance);
        this.showTarget = FlowFactory.mutableStateFlow((boolean)false);
        this.targetVisible = new SessionFlow((MutableStateFlow)this.showTarget);
        this.showAlert = FlowFactory.mutableStateFlow((boolean)false);
        this.alertVisible = new SessionFlow((MutableStateFlow)this.showAlert);
        // Runs on the private scope, so the collector lives until onCleared cancels that scope.
        CoroutineLauncher.launch(this.scope, null, new ChargeEventCollector(this, null), 3);
        try {
            Application talroVexApplication = ComposeSupport.getApplication();
            // A null application is reported through throwUninitialized; the catch below logs the
            // exception, so registration is skipped without failing the view model.
            if (talroVexApplication == null) {
                Checks.throwUninitialized("instance");
                throw null;
            }
            IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            int sdk = Build.VERSION.SDK_INT;
            // API 33 and up registers through DeviceInfo.registerReceiverCompat; lower levels pass
            // the flags from ColorStateListHelper.receiverFlags to registerReceiver directly.
            if (sdk >= 33) {
                DeviceInfo.registerReceiverCompat(talroVexApplication, this.stateReceiver, intentFilter);
            } else if (sdk >= 26) {
                talroVexApplication.registerReceiver(this.stateReceiver, intentFilter, ColorStateListHelper.receiverFlags((Context)talroVexApplication), null);
            } else {
                talroVexApplication.registerReceiver(this.stateReceiver, intentFilter, ColorStateListHelper.receiverFlags((Context)talroVexApplication), null);
            }
        }
        catch (Exception e) {
            LoggerHolder loggerHolder2 = this.logger;
            loggerHolder2.getClass();
            Logger logger2 = (Logger)loggerHolder2.delegate;
            if (logger2.isErrorEnabled()) {
                logger2.error("Failed to register BT receiver", (Throwable)e);
            }
        }
        SessionFlow signalStrength = this.signalStrength;
        SessionFlow smoothed = this.smoothedDistance;
        SessionFlow nearbyState = this.nearbyState;
        ArrowValueCoroutine arrowValueCoroutine = new ArrowValueCoroutine(this, null);
        Flow arrowValueDispatcher = FlowKt.combine(signalStrength, smoothed, nearbyState, arrowValueCoroutine);
        // This flow stops sharing as soon as it has no subscribers (0 ms); its initial value is
        // computed now from the current signal, the smoothed distance and the third element of the
        // nearby state, so that state must be a Triple whose third element is a number.
        this.direction = FlowFactory.stateIn(arrowValueDispatcher, Q_2.j(this), SharingStrategy.whileSubscribed(0L, 3), createUiState(((Number)this.signalStrength.getValue()).intValue(),
                ((Number)this.smoothedDistance.getValue()).doubleValue(),
                ((Number)((Triple)this.nearbyState.getValue()).getThird()).doubleValue()));
    }

    // Initial bearing in degrees [0, 360) from the first coordinate to the second.
    public static float bearingTo(double lat1, double lon1, double lat2, double lon2) {
        double lat1Rad = Math.toRadians(lat1);
        double lat2Rad = Math.toRadians(lat2);
        double deltaLon = Math.toRadians(lon2 - lon1);
        // y and x are the forward-azimuth terms; adding 360 before the modulo moves the atan2
        // result from (-180, 180] into [0, 360), so -90 becomes 270 and 90 stays 90.
        double y = Math.sin(deltaLon) * Math.cos(lat2Rad);
        double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.cos(deltaLon) * (Math.cos(lat2Rad) * Math.sin(lat1Rad));
        return (float)((Math.toDegrees(Math.atan2(y, x)) + 360.0D) % 360.0D);
    }

    /**
     * With fewer than 15 m and a signal above -100 the fixed close-range labels are used and the
     * angle is replaced by 0.0; a signal of exactly -100 at 10 m fails that test and goes to the
     * scaled branch. There 2500 m becomes 2.5 with the larger-unit label, 800 m stays 800 with the
     * other label, and the given angle is kept.
     */
    public static ProximityInfo createUiState(int signal, double meters, double angle) {
        if ((meters < 15.0D) && (signal > -100))
            return new ProximityInfo(signal, meters, 2131821019, 2131821012, 0.0D);
        // Distances of 1000 and more are scaled down by 1000 and use their own label.
        TableDefinition scaled = meters >= 1000.0D ? new TableDefinition(Double.valueOf(meters / 1000.0D), Integer.valueOf(2131820733)) : new TableDefinition(Double.valueOf(meters), Integer.valueOf(2131820732));
        // The pair holds the displayed value first and its label resource second.
        double d = ((Number)scaled.first).doubleValue();
        int label = ((Number)scaled.second).intValue();
        return new ProximityInfo(signal, d, label, 2131820982, angle);
    }

    @Override
    public final void onCleared() {
        // Cancelling the private scope first stops the collector launched in the constructor
        // before the finders are stopped.
        CoroutineScopeKt.cancel(this.scope, null);
        FinderSession finderSession = this.finder;
        TableDefinition pair = finderSession.primaryFinder;
        // primaryFinder must already be set; a null value is reported as uninitialized and throws
        // outside any try, so the secondary finder is not stopped and the receiver is not
        // unregistered.
        if (pair == null) {
            Checks.throwUninitialized("primaryFinder");
            throw null;
        } else {
            ((Finder)pair.second).stop();
            // The secondary finder is optional: both the pair and its second element may be null.
            TableDefinition pair2 = finderSession.secondaryFinder;
            if (pair2 != null) {
                Finder finder = (Finder)pair2.second;
                if (finder != null) {
                    finder.stop();
                }
            }

            // Unregistering sits in a try because registration in the constructor may have been
            // skipped; a failure here is only logged.
            try {
                Context context = ComposeSupport.getApplication();
                if (context == null) {
                    Checks.throwUninitialized("instance");
                    throw null;
                }
                context.unregisterReceiver(this.stateReceiver);
            } catch (Exception e) {
                LoggerHolder loggerHolder = this.logger;
                loggerHolder.getClass();
                Logger logger = (Logger)loggerHolder.delegate;
                if (logger.isErrorEnabled()) {
                    logger.error("Failed to unregister receiver", e);
                }
            }

        }
    }

    public final void reset() {
        // Any earlier search job is cancelled, but the searchJob field itself is left pointing at
        // it.
        Job entry = searchJob;
        if (entry != null) {
            entry.cancel(null);
        }

        // All four visibility flags return to false before the new scan starts.
        Boolean value = Boolean.FALSE;
        MutableStateFlow mutableStateFlow = this.showAlert;
        mutableStateFlow.updateState(null, value);
        mutableStateFlow = this.showArrow;
        mutableStateFlow.updateState(null, value);
        mutableStateFlow = this.showDistance;
        mutableStateFlow.updateState(null, value);
        mutableStateFlow = this.showTarget;
        mutableStateFlow.updateState(null, value);
        String deviceId = this.deviceId;
        // deviceId is never null after construction, so this check always passes; startScan is
        // called statically with 1000 and the stored id, not through this view model's finder
        // instance.
        Checks.checkNotNullParameter(deviceId, "targetId");
        FinderSession.startScan(1000, deviceId);
    }
}
