package app.battery

import net.quaritor.talrovex.utils.TimeRange

/**
 * The collector base: CookerController keeps the running collectors under it and calls name,
 * isExclusive, cleanupBefore(period) once when a collector is created, runSync(range) for each
 * collected slice, run(range) to clear old rows and reset() when the collector is dropped.
 *
 * cleanupBefore(period) is the collector's start: a continuous collector starts its stream with
 * the period ([start]), any other one runs its one-shot [afterCleanup]. reset() ends what start
 * began ([onStop]).
 */
abstract class SessionCoroutine {
    abstract val name: String

    /** Exclusive collectors collect every slice, the others only the last one. */
    open val isExclusive: Boolean
        get() = false

    /** Clears the collector's rows in range. */
    abstract suspend fun run(range: TimeRange)

    /** Collects one slice. */
    open suspend fun runSync(range: TimeRange) {
    }

    open suspend fun cleanupBefore(time: Long) {
        if (isContinuous()) {
            start(time)
        } else {
            afterCleanup(time)
        }
    }

    open fun isContinuous(): Boolean = true

    open suspend fun start(time: Long) {
    }

    open suspend fun afterCleanup(time: Long) {
    }

    open fun reset() {
        onStop()
    }

    open fun onStop() {
    }
}

/** The collector base under the name the Kotlin collectors and CookerController use. */
typealias StorageTask = SessionCoroutine
