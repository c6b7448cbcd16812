/*
 * Turns battery-changed broadcasts into BatteryData records and publishes them through a shared
 * state flow. While the flow is collected, a broadcast receiver feeds intents through
 * collectBatteryFlow into handleBatteryIntent. getState either returns that cached value or does a
 * one-off live read. Each intent is compared with the previous result in lastState, so the change
 * flags depend on intents being handled one at a time.
 */
package app.battery3

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.TalroVexUtils

class BatteryProviderImpl (internal val application: Application) : BatteryProvider {

    private val monitor = BatteryCurrentMonitor()
    private val clock = ElapsedRealtimeFunction.INSTANCE

    private val logger = TalroVexUtils.createLogger(BatteryProviderImpl::class.java)

    //last battery data read from an intent
    private val lastState = AtomicReference<BatteryData?>()
    private val batteryManager by lazy {
        logger.info("Battery Manager Instance Creation")
        application.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    }

    //state flow counter
    private val subscribers = AtomicInteger(0)

    /**
     * Serializes handleBatteryIntent, so reading lastState, updating the monitor and storing the
     * new result happen as one step for both receiver and polled intents.
     */
    private val mutex = Mutex()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val providerName = "AndroidBatteryProvider"

    override suspend fun getState(
        forceRefresh: Boolean,
        allowCached: Boolean
    ): BatteryData? {

        /* 1. Use cached only if listener exists and not forced */
        if (allowCached && subscribers.get() > 0 && !forceRefresh) {
            // The counter is updated by the single shared upstream, so it is 1 while sharing runs,
            // including the 5 s linger, rather than the number of collectors. A cached value with
            // no battery present falls through to a live read.
            val cached = stateFlow.value
            if (cached.isBatteryPresent) {
                return cached
            }
        }

        /* 2. No cache path → fetch live system state */
        return DeviceInfo.registerReceiverCompat(
            application,
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )?.let { intent ->
            handleBatteryIntent(intent, System.currentTimeMillis(), true)
        }
    }

    /**
     * The first collector starts the upstream, and it stops 5000 ms after the last one leaves.
     * conflate keeps only the newest pending intent when processing lags.
     */
    override val stateFlow: StateFlow<BatteryData> =
        flow {
            collectBatteryFlow(
                callbackFlow<Intent> { batteryReceiver(this) }.conflate(),
                this@BatteryProviderImpl,
                this
            )
        }
            .onStart { subscribers.incrementAndGet() }
            .onCompletion { subscribers.decrementAndGet() }
            .stateIn(
                scope,
                SharingStarted.WhileSubscribed(5000),
                runBlocking(scope.coroutineContext) {
                    // Runs during construction and blocks the constructing thread to seed the
                    // initial value. forceRefresh keeps getState off the cache path, which would
                    // read this not-yet-assigned flow.
                    batteryState(this@BatteryProviderImpl)
                }
            )

    override val lazyFlow by lazy {
        stateFlow.filter { it.isBatteryPresent }
    }

    internal suspend fun handleBatteryIntent(
        intent: Intent,
        time: Long,
        isPolled: Boolean
    ): BatteryData =
        mutex.withLock {
            // With no previous result, both old values are -1, so the first intent never reports a
            // level or plug change.
            val old = lastState.get()
            val oldLevel = old?.level ?: -1
            val oldPlug = old?.plugged ?: -1

            val present =
                intent.getBooleanExtra("present", true)

            val level =
                intent.getIntExtra("level", -1)

            // A missing battery or a level outside 0..100 yields EMPTY, which is also stored as
            // the previous state.
            if (!present || level < 0 || level >= 101)
                BatteryData.EMPTY.also(lastState::set)
            else{
                val plugged =
                    intent.getIntExtra("plugged", -1)
                val charge =
                    intent.getIntExtra("charge_counter", -1)

                val pluggedChanged =
                    oldPlug != -1 && oldPlug != plugged
                val levelChanged =
                    oldLevel != -1 && oldLevel != level
                val capacity =
                    readCapacity()

                // Example: a previous level of 57 and a new level of 56 calls updateIntervals(56,
                // 57, pluggedChanged, charge). An unchanged level leaves the monitor's intervals
                // as they were.
                if(levelChanged)
                    monitor.updateIntervals(
                        level,
                        oldLevel,
                        pluggedChanged,
                        charge
                    )

                // The interval fields are read under the monitor's lock after any update above.
                BatteryData(
                    DeviceIdentity.deviceId,
                    time,
                    isPolled,
                    level,
                    levelChanged,
                    plugged,
                    pluggedChanged,
                    intent.getIntExtra("health", -1),
                    intent.getIntExtra("temperature", -1),
                    intent.getIntExtra("status", -1),
                    true,
                    intent.getIntExtra("voltage", -1),
                    charge,
                    synchronized(monitor) { monitor.lastIntervalMs.get() },
                    synchronized(monitor) { monitor.lastIntervalPct.get() },
                    capacity,
                    0
                ).also(lastState::set)
            }
        }

    // the current is not read until the clock has passed three minutes
    fun readCapacity(): Int =
        if ((clock() as Long) < 180_000L)
            /**
             * Int.MIN_VALUE marks that there is no reading, and the lazy BatteryManager is not
             * created before then.
             */
            Int.MIN_VALUE
        else
            batteryManager.getIntProperty(
                BatteryManager.BATTERY_PROPERTY_CURRENT_NOW
            )
}
