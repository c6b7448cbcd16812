package app.search;

import android.os.Handler;
import android.os.Looper;

import app.locator.Finder;

import kotlin.Pair;
import kotlin.Triple;

import lib.base.TableDefinition;
import lib.flow.FlowFactory;
import lib.flow.MutableStateFlow;
import lib.flow.SessionFlow;

/**
 * The find-device search for one device: a BLE scan for its beacon. signalFlow carries the last
 * RSSI; nearbyFlow the estimate (latitude, longitude, radius in metres) around this phone, whose
 * radius is the distance the RSSI gives; targetFlow this phone's position. No location finder
 * feeds the positions here, so they stay 0.0 and the device's own reported location (in the
 * settings state) takes over where the view model has it.
 */
public final class FinderSession {
    /** RSSI at 1 m of the beacon (ADVERTISE_TX_POWER_HIGH) and the path-loss exponent. */
    public static final int RSSI_AT_ONE_METRE = -59;
    public static final double PATH_LOSS_EXPONENT = 2.0;
    /** Below any RSSI a scan reports: nothing heard yet. */
    public static final int NO_SIGNAL = -127;

    /** The session whose scan startScan restarts. */
    public static FinderSession current;

    public final String deviceId;
    public final MutableStateFlow<Integer> signal = FlowFactory.mutableStateFlow(NO_SIGNAL);
    public final SessionFlow<Integer> signalFlow = new SessionFlow<>(signal);
    public final MutableStateFlow<Object> nearby = FlowFactory.mutableStateFlow(new Triple<>(0.0, 0.0, 0.0));
    public final SessionFlow<Object> nearbyFlow = new SessionFlow<>(nearby);
    public final MutableStateFlow<Object> target = FlowFactory.mutableStateFlow(new Pair<>(0.0, 0.0));
    public final SessionFlow<Object> targetFlow = new SessionFlow<>(target);
    public TableDefinition primaryFinder;
    public TableDefinition secondaryFinder;

    public FinderSession(String deviceId) {
        this.deviceId = deviceId;
        Finder ble = new Finder(deviceId, this::onRssi);
        this.primaryFinder = new TableDefinition("ble", ble);
        current = this;
        ble.start();
    }

    /** Distance in metres for an RSSI by the log-distance path-loss model: -59 is 1 m, -79 10 m. */
    public static double distanceFor(int rssi) {
        return Math.pow(10.0, (RSSI_AT_ONE_METRE - rssi) / (10.0 * PATH_LOSS_EXPONENT));
    }

    public void onRssi(int rssi) {
        signal.setValue(rssi);
        Triple<?, ?, ?> estimate = (Triple<?, ?, ?>) nearby.getValue();
        nearby.setValue(new Triple<>(estimate.getFirst(), estimate.getSecond(), distanceFor(rssi)));
    }

    /**
     * Stops the scan of the current session for targetId and starts it again after delayMillis;
     * the signal is cleared meanwhile.
     */
    public static void startScan(int delayMillis, String targetId) {
        FinderSession session = current;
        if (session == null || !session.deviceId.equals(targetId)) {
            return;
        }
        Finder ble = (Finder) session.primaryFinder.second;
        ble.stop();
        session.signal.setValue(NO_SIGNAL);
        new Handler(Looper.getMainLooper()).postDelayed(ble::start, delayMillis);
    }
}
