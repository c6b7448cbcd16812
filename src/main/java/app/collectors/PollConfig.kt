package app.collectors

import java.util.concurrent.atomic.AtomicLong

/**
 * The mABS battery poll interval in milliseconds, set from the mabsCfg record's pollInterval (200
 * when it is missing or not a number). The battery collector samples at this interval, never
 * faster than 200 ms.
 */
object PollConfig {
    @JvmField
    val pollInterval = AtomicLong(200)
}
