package app.battery3

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import app.battery2.BatteryCapacity
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.utils.TalroVexUtils

class BatteryCurrentMonitor(dispatcher: CoroutineDispatcher = Dispatchers.Default) {
    private val logger = TalroVexUtils.createLogger(BatteryCurrentMonitor::class.java)
    private val scope = CoroutineScope(dispatcher)
    internal val lastIntervalMs = AtomicLong(-1L)
    internal val lastIntervalPct = AtomicInteger(-1)
    private var monitorJob: Job? = null
    private val active = AtomicBoolean(false)
    private var accumulatedCharge = 0.0
    private var sampleCount = 0
    private val mutex = Mutex()
    private val stopMutex = Mutex()

    // Here is where we calculate the battery current value.
    fun startMonitoring(
        onCurrentMeasured: suspend () -> Int
    ) {
        // Returns immediately; the work runs on scope. The mutex serialises start and stop so that
        // at most one monitor job exists.
        scope.launch {
            // Use a mutex to avoid racing across multiple coroutines
            mutex.withLock {
                // Return if monitoring is already active
                if (monitorJob?.isActive == true) {
                    logger.debug { "Monitoring is already active." }
                    return@withLock
                }

                // Start a new coroutine to monitor current and update accumulated charge
                monitorJob = launch {
                    // Multipliers by Value
                    var cVal = 1000.0

                    try {
                        logger.info { "Started battery current monitoring" }

                        while (isActive) {
                            // Call the callback to get the measured current value
                            var batteryCurrent = onCurrentMeasured.invoke()

                            // Discard invalid current readings
                            if (batteryCurrent == Int.MIN_VALUE) {
                                stopMutex.withLock {
                                    active.set(false)
                                    accumulatedCharge = 0.0
                                    sampleCount = 0
                                }
                                delay(1000)
                                continue
                            }

                            // The first valid reading after an inactive period starts accumulation
                            // from zero.
                            stopMutex.withLock {
                                if (!active.getAndSet(true)) {
                                    accumulatedCharge = 0.0
                                    sampleCount = 0
                                }
                            }

                            // Tighten the Value Curves for Multiplier
                            if (cVal > 1 && abs(batteryCurrent) > 300000)
                                cVal = 1.0
                            else if (cVal > 10 && abs(batteryCurrent) > 30000)
                                cVal = 10.0
                            else if (cVal > 100 && abs(batteryCurrent) > 3000)
                                cVal = 100.0

                            // Accumulate the charge based on the measured current
                            stopMutex.withLock {
                                accumulatedCharge += ((batteryCurrent * cVal) / 3600)
                            }

                            // Delay for 1000ms before the next measurement
                            delay(1000)
                        }
                    } finally {
                        logger.info {
                            "Battery current monitoring coroutine stopped"
                        }
                    }
                }
            }
        }
    }


    // Function to stop monitoring battery current
    fun stopMonitoring() {
        // Asynchronous as well. Cancelling the job triggers its finally block, which logs the
        // stop.
        scope.launch {
            mutex.withLock {
                // Return if no monitoring job is active or if it's already canceled
                if (monitorJob?.isActive != true) {
                    return@withLock
                }

                // Cancel the monitoring job
                monitorJob?.cancel()
                monitorJob = null

                // Log that it was stopped
                logger.info { "Stopped battery current monitoring" }
            }
        }
    }

    // Estimates the interval from the charge accumulated since the level started changing.
    private fun updateEstimate(level: Int, previousLevel: Int) {
        val lastPercent = lastIntervalPct
        val lastMs = lastIntervalMs

        if (!active.get()) {
            lastMs.set(-1L)
            lastPercent.set(-1)
            return
        }

        // Nothing changes unless the level moved. A drop resets the counters. A rise adds the
        // gained percentage points to sampleCount.
        if (level != previousLevel) {
            if (previousLevel != -1) {
                if (level < previousLevel) {
                    sampleCount = 0
                    accumulatedCharge = 0.0
                } else {
                    sampleCount += (level - previousLevel)
                }
            }

            // Fewer than 5 gained points gives no estimate, which is signalled by -1 in both
            // fields.
            if (sampleCount < 5) {
                lastMs.set(-1L)
                lastPercent.set(-1)
                return
            }

            // Example: 10 points and accumulatedCharge 2000 give 100 / 10 * 2000 = 20000. abs
            // keeps the result positive for negative currents.
            val estimatedMs = abs((100.0 / sampleCount) * accumulatedCharge).toLong()
            lastMs.set(estimatedMs)
            lastPercent.set(sampleCount)
        }
    }

    /**
     * Updates or recalculates interval values based on battery state.
     */
    suspend fun updateIntervals(
        level: Int,
        previousLevel: Int,
        pluggedChanged: Boolean,
        current: Int
    ) {
        // Serialises concurrent updateIntervals calls with each other and with the monitor
        // coroutine's updates of the accumulated values.
        stopMutex.withLock {
            // Determine interval estimate based on available data
            val intervalMs = BatteryCapacity.getBatteryCapacity()?.let { total ->
                current.takeIf { it > 0 }?.toDouble()
                    ?.takeIf { it / total in 0.5..1.05 }
            } ?: 0.0

            if (intervalMs > 0) {
                // Case 1: Current-based estimation is valid
                if (level != previousLevel || pluggedChanged) {
                    // Example: level 50 and 3000 give 3000 / 0.5 = 6000. At level 0 the division
                    // yields Infinity, which toLong() turns into Long.MAX_VALUE.
                    val batteryPercent = level / 100.0
                    val estimatedMs = (intervalMs / batteryPercent).toLong()
                    lastIntervalMs.set(estimatedMs)
                    lastIntervalPct.set(level)
                }
            } else {
                // Case 2: Fallback to alternative estimator
                updateEstimate(level, previousLevel)
            }
        }
    }
}
