/*
 * Tracks the phone's location against the location a device reports. start publishes a LOCATION
 * StateEvent with a map built from the current and target Location objects. onScanRequest parses
 * the device's "lat,lon" text into targetLocation. It then re-arms one DispatchRunnable on
 * FixedTimeScheduler, with a delay chosen by the track mode in the settings. On the first request
 * after construction or stop, it also launches SignificantChangeCollector. stop clears the timer,
 * swaps in a fresh scope, clears started and resets both locations, so the next request relaunches
 * the collector.
 */
package app.watch;

import android.location.Location;

import app.coroutines2.SessionEventListener;
import app.devices.DeviceInfo;
import app.devices.SummaryDetail;
import app.devices2.DeviceStore;
import app.network.DispatchRunnable;

import bidi.UnreachableBranchException;

import coroutines.CollectSession;
import r6.CoroutineLauncher;

import dispatch.Dispatcher;

import events.StateEvent;

import lang.TableDefinition;

import logging.LoggerHolder;

import maps.MapOps;

import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import runtime.Checks;

import scan.ScanHandler;

import state.StateValue;

import tracking.LocationSource;

import util.text.NumberUtils;
import util.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class LocationTracker extends ScanHandler
{
    public final LoggerHolder log = TalroVexUtils.createLogger(LocationTracker.class);
    public final Object lock = new Object();
    /**
     * Starts as a placeholder with provider "NONE", time 0 and speed 0, and is reset in place by
     * stop.
     */
    public Location lastLocation;
    public SessionEventListener scope;
    public final Location targetLocation;
    /**
     * 60 000 ms, the timer delay used for track modes 0 and 1.
     */
    public final long timeoutMillis = 60000L;
    /**
     * Guards against launching a second collector. It is set only after the launch and cleared
     * only by stop.
     */
    public boolean started;
    /**
     * Holds the pending timer runnable. It is volatile so a write made on one thread is seen by
     * reads on another.
     */
    public volatile DispatchRunnable timeoutTask;

    public LocationTracker() {
        final Dispatcher dispatcher = CollectSession.dispatcher;
        final Location lastLocation2 = new Location("NONE");
        lastLocation2.setTime(0L);
        lastLocation2.setSpeed(0.0f);
        final Location targetLocation2 = new Location("NONE");
        targetLocation2.setTime(0L);
        targetLocation2.setSpeed(0.0f);
        Checks.checkNotNullParameter(dispatcher, "dispatcher");
        this.lastLocation = lastLocation2;
        this.scope = CoroutineLauncher.createScope(dispatcher);
        this.targetLocation = targetLocation2;
    }

    @Override
    public void start() {
        // The two keys keep this order in the LinkedHashMap: CurrentLocation first, then
        // TargetLocation.
        final TableDefinition[] array = { new TableDefinition("CurrentLocation", this.lastLocation), new TableDefinition("TargetLocation", this.targetLocation) };
        final LinkedHashMap linkedMap = MapOps.toLinkedMap(array);
        this.publish(new StateEvent("LOCATION", linkedMap));
    }

    @Override
    public void onScanRequest(final DeviceInfo deviceIn) {
        final String location = deviceIn.location;
        ArrayList<Double> doublesOrEmpty;
        if (location != null) {
            final ArrayList<Double> list = new ArrayList<Double>();
            for (String s : (Iterable<String>) StringUtils.split(location, new String[] { "," })) {
                final Double doubleOrNull = NumberUtils.toDoubleOrNull(s);
                if (doubleOrNull != null) {
                    list.add(doubleOrNull);
                }
            }
            doublesOrEmpty = list;
        }
        else {
            doublesOrEmpty = null;
        }
        // The track mode is read from the current value of the settings state before the location
        // is validated.
        final LocationSource trackMode = ((SummaryDetail) ((StateValue) DeviceStore.settingsState.flow).getValue()).trackMode;
        // A null location, or any count other than two numbers (for example "48.1" or "1,2,3"),
        // logs a warning and returns, leaving targetLocation and the timer untouched.
        if (doublesOrEmpty == null || doublesOrEmpty.size() != 2) {
            final Logger logger = (Logger) this.log.logger;
            if (logger.isWarnEnabled())
                logger.warn("Device location is invalid or unknown");
            return;
        }
        // The first number becomes the latitude and the second the longitude.
        final double doubleValue = doublesOrEmpty.get(0);
        final double doubleValue2 = doublesOrEmpty.get(1);
        this.targetLocation.setLatitude(doubleValue);
        this.targetLocation.setLongitude(doubleValue2);
        // Ordinal 2 arms the runnable with a 5000 ms delay, and ordinals 0 and 1 use
        // timeoutMillis. Any other ordinal throws UnreachableBranchException after targetLocation
        // has already been updated.
        switch (trackMode.ordinal()) {
            default: {
                throw new UnreachableBranchException(0);
            }
            case 2: {
                // Any pending task is passed to FixedTimeScheduler.execute and dropped before the
                // new one is stored, so the field holds at most one task.
                final DispatchRunnable timeoutTask = this.timeoutTask;
                if (timeoutTask != null) {
                    FixedTimeScheduler.execute(timeoutTask);
                }
                this.timeoutTask = null;
                FixedTimeScheduler.schedulePeriodic(
                        this.timeoutTask = new DispatchRunnable(deviceIn, 5, this), 5000L, 0L);
                break;
            }
            case 0:
            case 1: {
                final DispatchRunnable timeoutTask2 = this.timeoutTask;
                if (timeoutTask2 != null) {
                    FixedTimeScheduler.execute(timeoutTask2);
                }
                this.timeoutTask = null;
                FixedTimeScheduler.schedulePeriodic(
                        this.timeoutTask = new DispatchRunnable(deviceIn, 5, this), this.timeoutMillis, 0L);
                break;
            }
        }
        // Only the first request after construction or stop launches the collector. Later ones
        // just move the target and re-arm the timer.
        if (this.started) {
            return;
        }
        CoroutineLauncher.launch(this.scope, null, new SignificantChangeCollector(this, null), 3);
        this.started = true;
    }

    @Override
    public void stop() {
        // Clears the timeout task, cancels the scope and replaces it with a fresh one, and resets
        // both locations.
        final DispatchRunnable timeoutTask = this.timeoutTask;
        if (timeoutTask != null) {
            FixedTimeScheduler.execute(timeoutTask);
        }
        this.timeoutTask = null;
        // The cancelled scope is replaced so the next collector launch does not go to the scope
        // whose job was just cancelled.
        CoroutineLauncher.cancel(this.scope.job);
        this.scope = CoroutineLauncher.createScope(CollectSession.dispatcher);
        this.started = false;
        // Both objects are reset in place. targetLocation is final, so it cannot be replaced.
        this.lastLocation.reset();
        this.targetLocation.reset();
    }
}
