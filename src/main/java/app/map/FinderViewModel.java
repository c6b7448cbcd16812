/*
 * Tracks a single beacon device for a screen. It reads the device id from saved state, starts a
 * DeviceFinder for it, and pairs each of the finder's two reading streams with the Bluetooth
 * adapter state. The two paired readings are joined into a distance stream. That stream feeds both
 * a readiness flag and signalInfo, a stream of DisplayInfo values built by buildDisplayInfo. The
 * constructor registers a receiver for adapter state broadcasts; onCleared stops the scanners and
 * unregisters it. Four boolean visibility flags are exposed through ServiceFlow wrappers, and
 * resetState clears them all and restarts the finder.
 */
package app.map;

import transforms.BufferConfig;
import transforms.PairFlow;

import app.debug.actions.BluetoothStateReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import compat.ReceiverCompat;
import combine.CombineFlow;
import mappers.FlowMapper;
import tuples.Measurement;
import tuples.ValueTuple;
import appstate.AppContextHolder;
import scanning.BeaconScanner;
import finder.DeviceFinder;
import runtime.Intrinsics;
import logging.LoggerHolder;
import bluetooth.BluetoothStateSource;

import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.utils.BluetoothUtils;
import net.quaritor.talrovex.utils.LoggerFactory;

import org.slf4j.Logger;

import coroutines.AppDispatchers;
import coroutines.CoroutineUtils;
import coroutines.DeferredRecord;

import contextutil.ContextFlags;
import flow.Deferred;
import flow.Flow;
import flow.FlowUtils;
import flow.ServiceFlow;
import flow.SharingStartedCompanion;

import scopes.CoroutineScope;

/**
 * All fields are assigned in the constructor in dependency order, and several stream fields are
 * read while later ones are built, so moving an assignment earlier can leave a later step reading
 * null.
 */
public final class FinderViewModel extends ViewModel {

    public final DeviceFinder beaconFinder;
    public final ServiceFlow primaryReading;
    public final ServiceFlow secondaryReading;
    public final ServiceFlow distance; // meters
    public final BluetoothStateReceiver btReceiver;
    public final ServiceFlow bluetoothState;
    public final CoroutineScope scope;

    public final ServiceFlow rssiState;

    public final ServiceFlow isReady;
    public float lastBearing = 0;

    /**
     * Writable source behind distanceState, starting at 0.0; distanceState wraps it for readers.
     */
    public final Deferred distanceFlow;
    public final ServiceFlow distanceState;

    public final LoggerHolder logger = LoggerFactory.forClass(FinderViewModel.class);
    public final String deviceId;

    public final Deferred btEnabledFlow;

    public final ServiceFlow signalInfo;

    public final Deferred dialogVisible;
    public final ServiceFlow dialogVisibleState;
    public final Deferred warningVisible;
    public final ServiceFlow warningVisibleState;
    public final Deferred errorVisible;
    public final ServiceFlow errorVisibleState;
    public final Deferred promptVisible;
    public final ServiceFlow promptVisibleState;

    /**
     * resetState cancels this job when it is set; null means there is nothing to cancel.
     */
    public DeferredRecord pendingJob = null;
    public ValueTuple tuple = null;

    public FinderViewModel(SavedStateHandle savedStateHandle) {

        // A missing deviceId entry becomes the empty string, so beaconFinder and resetState always
        // receive a non-null id.
        String id = (String) savedStateHandle.get("deviceId");
        this.deviceId = id == null ? "" : id;

        this.distanceFlow = FlowUtils.createMutable(0.0);

        this.distanceState = new ServiceFlow(distanceFlow);

        this.scope = CoroutineUtils.createScope(AppDispatchers.defaultDispatcher);

        // The finder must exist before rssiState and both reading pipelines, which all read its
        // streams.
        this.beaconFinder = new DeviceFinder(this.deviceId);

        this.rssiState = this.beaconFinder.rssiFlow;

        // Bluetooth adapter state
        this.bluetoothState = BluetoothStateSource.state;

        // Primary signal
        BufferConfig config1 = new BufferConfig(3, null, 3);

        // Pairs each primary reading with the current adapter state; config1 and config2 differ
        // only in their last argument, 3 versus 5.
        var primarytransform = new PairFlow(bluetoothState,
                beaconFinder.primaryReadings,
                config1);
        // Seeded with the primary source's current value, so the state already holds a reading
        // before the paired stream produces one.
        this.primaryReading = FlowUtils.stateIn(
                primarytransform,
                Q_2.j(this),
                SharingStartedCompanion.whileSubscribed(5000, 2),
                ((Deferred) beaconFinder.primaryReadings.source).getValue()
        );

        // Secondary signal
        BufferConfig config2 = new BufferConfig(3, null, 5);

        var secondarytransform = new PairFlow(bluetoothState,
                beaconFinder.secondaryReadings,
                config2);
        this.secondaryReading = FlowUtils.stateIn(
                secondarytransform,
                Q_2.j(this),
                SharingStartedCompanion.whileSubscribed(5000, 2),
                ((Deferred) beaconFinder.secondaryReadings.source).getValue()
        );


        // --- 2) Check platform Bluetooth state ---
        boolean btEnabled;
        // If the platform query throws, the failure is logged and Bluetooth is treated as off, so
        // construction goes on and btEnabledFlow starts at false.
        try {
            btEnabled = BluetoothUtils.isEnabled();
        } catch (Exception e) {
            Logger log = (Logger) this.logger.delegate;
            if (log.isErrorEnabled()) {
                log.error("Failed to check BT state", e);
            }
            btEnabled = false;
        }

        this.btEnabledFlow =  FlowUtils.createMutable(btEnabled);

        // --- 3) Create BT state receiver ---
        btReceiver = new BluetoothStateReceiver(this, 2);

        // --- 4) Combine signals into distance ---
        BufferConfig config3 = new BufferConfig(3, null, 4);

        // Both inputs are the adapter-aware state flows built above rather than the raw finder
        // streams, so this must come after primaryReading and secondaryReading.
        var parttwo = new PairFlow(
                this.primaryReading,
                this.secondaryReading,
                config3);


        // Reads 0.0 until the mapped pair yields a value.
        this.distance = FlowUtils.stateIn(new FlowMapper(parttwo, 3), Q_2.j(this),        SharingStartedCompanion.whileSubscribed(5000, 2), 0.0);

        // Needs distance to be built already; the readiness value stays false until the combined
        // stream yields one.
        this.isReady = FlowUtils.stateIn(
                new CombineFlow(
                        new Flow[]{this.bluetoothState, this.primaryReading, this.distance
                        },
                        5,
                        new BluetoothStateCollector(this, null)
                ),
                Q_2.j(this),
                SharingStartedCompanion.whileSubscribed(5000, 2),
                false
        );


        this.dialogVisible =  FlowUtils.createMutable(false);

        this.dialogVisibleState = new ServiceFlow(dialogVisible);

        this.warningVisible = FlowUtils.createMutable(false);

        this.warningVisibleState = new ServiceFlow(warningVisible);

        this.errorVisible = FlowUtils.createMutable(false);

        this.errorVisibleState = new ServiceFlow(errorVisible);

        this.promptVisible = FlowUtils.createMutable(false);

        this.promptVisibleState = new ServiceFlow(promptVisible);

        // Launched on the background scope only after every field has been assigned that the
        // action could reach through this ViewModel.
        CoroutineUtils.launch(scope,  null, null, new InitStateAction(this, null), 3);


        // --- 5) Register receiver with the application context ---
        try {
            // A missing application instance throws a NullPointerException here, which the catch
            // below logs instead of failing construction.
            TalroVexApplication app = AppContextHolder.instance;
            if (app == null) {
                Intrinsics.j("instance");
                throw null;
            }
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

            // Only Android 13 and later go through ReceiverCompat.register; earlier versions call
            // registerReceiver with the permission from ContextFlags.receiverPermission and a null
            // handler, so broadcasts arrive on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ (API 33)
                ReceiverCompat.register(app, btReceiver, filter);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Oreo through 12L (API 26–32)
                app.registerReceiver(
                        btReceiver,
                        filter,
                        ContextFlags.receiverPermission(app),
                        null
                );
            } else {
                // Below Oreo (API < 26)
                app.registerReceiver(
                        btReceiver,
                        filter,
                        ContextFlags.receiverPermission(app),
                        null
                );
            }


        } catch (Exception e) {
            // A registration failure is only logged, so the ViewModel still runs without
            // adapter-change broadcasts, and the later unregister in onCleared fails and is logged
            // too.
            Logger log = (Logger) logger.delegate;
            if (log.isErrorEnabled()) {
                log.error("Failed to register BT receiver", e);
            }
        }


        // Combine RSSI, distance and primary reading into the display info
        var readytransform = new ReadyStateAction(this, null);

        // The initial value is computed right away from the current rssi, distance and primary
        // reading, so all three must already hold values. The primary reading is a Measurement
        // whose value is passed as the bearing argument. This stream uses whileSubscribed(0, 3)
        // instead of (5000, 2).
        this.signalInfo = FlowUtils.stateIn(
                new CombineFlow(
                        new Flow[]{
                                this.rssiState,
                                this.distance,
                                this.primaryReading
                        },
                        5,
                        readytransform
                ),
                Q_2.j(this),
                SharingStartedCompanion.whileSubscribed(0, 3),
                buildDisplayInfo(
                        ((Number) this.rssiState.getValue()).intValue(),
                        ((Number) this.distance.getValue()).doubleValue(),
                        ((Number) ((Measurement) this.primaryReading.getValue()).value).doubleValue())
        );


    }

    /**
     * Returns the initial bearing in degrees from point 1 to point 2 as atan2 of the east and
     * north components. atan2 gives -180 to 180, and adding 360 then taking % 360 maps that to [0,
     * 360). From (0, 0) to (0, 1), x is sin(1°) and y is 0, giving 90. A raw -90 becomes 270, and
     * identical points give 0.
     */
    public static float bearing(double lat1, double lon1, double lat2, double lon2) {
        double lat1Rad = Math.toRadians(lat1);
        double lat2Rad = Math.toRadians(lat2);
        double lonDiff = Math.toRadians(lon2 - lon1);

        double x = Math.sin(lonDiff) * Math.cos(lat2Rad);
        double y = Math.cos(lat1Rad) * Math.sin(lat2Rad) -
                Math.sin(lat1Rad) * Math.cos(lat2Rad) * Math.cos(lonDiff);

        double bearing = Math.atan2(x, y);
        bearing = (Math.toDegrees(bearing) + 360) % 360;

        return (float) bearing;
    }


    /**
     * Near means distance below 15.0 and rssi above -100: the distance is kept as given, two fixed
     * constants are used and the last argument is 0.0. Otherwise distances of 1000 or more are
     * divided by 1000, so 2500 becomes 2.5 with 2131820733. Smaller ones are kept, so 500 goes
     * with 2131820732, and the bearing argument is passed through. Distance 10 with rssi -110 is
     * far, because both conditions must hold.
     */
    public static DisplayInfo buildDisplayInfo(int rssi, double distance, double bearing) {

        ValueTuple vt;
        double dist = distance;
        double distInMeters;
        int percentage;
        int distanceText;
        double distanceDegrees;
        double accuracyMeters = 0.0;

        if (distance < 15.0 && rssi > -100) {
            distanceText = 2131821019;
            percentage = 2131821012;
            distInMeters = distance;
        } else {
            if (dist >= 1000.0) {
                distInMeters = dist / 1000.0;
                vt = new ValueTuple(distInMeters, 2131820733);
            } else {
                distInMeters = dist;
                vt = new ValueTuple(distInMeters, 2131820732);
            }

            // The tuple carries the scaled distance together with its constant, so both far
            // branches feed a single constructor call.
            double distance_in_meters = ((Number) vt.first).doubleValue();
            distanceText = ((Number) vt.second).intValue();
            percentage = 2131820982;

            distanceDegrees = bearing;
            // Call the 5-argument DisplayInfo constructor
            return new DisplayInfo(rssi, distance_in_meters, distanceText, percentage, distanceDegrees);
        }

        // Call the 5-argument DisplayInfo constructor
        return new DisplayInfo(rssi, distInMeters, distanceText, percentage, accuracyMeters);
    }

    @Override
    public final void onCleared() {

        // primaryFinder must be set; if it is null the method throws here. The secondary finder
        // and its scanner are optional and skipped when null.
        ValueTuple primary = this.beaconFinder.primaryFinder;
        if (primary == null) {
            Intrinsics.j("primaryFinder");
            throw null;
        }
        ((BeaconScanner) primary.second).stop();

        ValueTuple secondary = this.beaconFinder.secondaryFinder;
        if (secondary != null) {
            BeaconScanner scanner = (BeaconScanner) secondary.second;
            if (scanner != null) {
                scanner.stop();
            }
        }

        // Unregistering throws when the receiver was never registered, as happens when the
        // constructor's registration failed, so the error is caught and only logged.
        try {
            Context app = (Context)AppContextHolder.instance;
            if (app == null) {
                Intrinsics.j("instance");
                throw null;
            }

            app.unregisterReceiver(this.btReceiver);
        } catch (Exception e) {
            Logger log = (Logger) this.logger.delegate;
            if (log.isErrorEnabled()) {
                log.error("Failed to unregister receiver", e);
            }
        }
    }

    /**
     * Cancels any pending job and hides all four visibility flags, then restarts finding for the
     * same deviceId with 1000 as the first argument.
     */
    public final void resetState() {
        DeferredRecord job = this.pendingJob;
        if (job != null) {
            job.cancel(null);
        }

        Boolean hidden = false;
        this.promptVisible.updateState(null, hidden);
        this.dialogVisible.updateState(null, hidden);
        this.warningVisible.updateState(null, hidden);
        this.errorVisible.updateState(null, hidden);
        DeviceFinder.restart(1000, this.deviceId);
    }


}
