package net.quaritor.talrovex.utils

/**
 * A span of time in epoch milliseconds, start inclusive and end inclusive, as the raw-data
 * collectors clear and collect it.
 */
data class TimeRange(@JvmField val startTime: Long, @JvmField val endTime: Long) {
    /** The same bounds under the names the collectors of the mABS battery read. */
    val start: Long get() = startTime
    val end: Long get() = endTime
}
