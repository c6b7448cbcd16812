package net.quaritor.talrovex.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * The instant in the device's time zone, e.g. 2026-12-16 09:45:30 for "yyyy-MM-dd HH:mm:ss".
     * US digits whatever the locale, since the text goes into logs and file names.
     */
    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(millis))

    /** The name the screens call [formatDate] by. */
    @JvmStatic
    fun format(time: Long, pattern: String): String = formatDate(time, pattern)

    /**
     * The current time floored to a multiple of intervalMs, e.g. 10:40 with a 2-hour interval
     * gives 10:00 (in UTC, since the epoch is a multiple of every whole-hour interval).
     */
    @JvmStatic
    fun floorToInterval(intervalMs: Long): Long {
        val now = System.currentTimeMillis()
        return now - now % intervalMs
    }

    /** A stored time as the debug report shows it ("yyyy-MM-dd HH:mm:ss"); none gives "". */
    @JvmStatic
    fun formatTimestamp(millis: Long?): String =
        if (millis == null) "" else formatDate(millis, "yyyy-MM-dd HH:mm:ss")
}
