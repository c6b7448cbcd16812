package app.network

import app.sensor.SensorProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/** Restarts the display info flow after a failure. */
internal fun Flow<Int>.retryDisplayInfo(monitor: SignalMonitor): Flow<Int> =
    retryWhen { cause, attempt -> monitor.retryWithDelay(cause, attempt, "display info flow") }

/** Restarts the signal strength flow after a failure. */
internal fun Flow<Int>.retrySignalStrength(monitor: SignalMonitor): Flow<Int> =
    retryWhen { cause, attempt -> monitor.retryWithDelay(cause, attempt, "signal strength flow") }

/** Logs a failed sensor flow and restarts it after one second. */
internal fun <T> Flow<T>.retrySensorFlow(provider: SensorProvider): Flow<T> =
    retryWhen { cause, attempt ->
        provider.logger.w(cause) { "Sensor flow failed: ${cause.message}. Retry attempt $attempt" }
        // The predicate is always true: the flow retries without limit at a fixed one-second
        // interval. attempt is only logged.
        delay(1000L)
        true
    }
