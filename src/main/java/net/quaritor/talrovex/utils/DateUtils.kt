package net.quaritor.talrovex.utils

/**
 * Time helpers of the collectors.
 */
object DateUtils {
    /**
     * The current time floored to a multiple of intervalMs, e.g. 10:40 with a 2-hour interval
     * gives 10:00 (in UTC, since the epoch is a multiple of every whole-hour interval).
     */
    @JvmStatic
    fun floorToInterval(intervalMs: Long): Long {
        val now = System.currentTimeMillis()
        return now - now % intervalMs
    }
}
