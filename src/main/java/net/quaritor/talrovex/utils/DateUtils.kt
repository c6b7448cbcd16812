package net.quaritor.talrovex.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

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

    /** The device's current offset from UTC in hours, daylight saving included: +05:30 gives 5.5. */
    @JvmStatic
    fun getTimezoneOffsetHours(): Double {
        val tz = TimeZone.getDefault()
        return tz.getOffset(System.currentTimeMillis()) / 3_600_000.0
    }

    /** A duration (or an instant) as a UTC time of day, e.g. 3600000 gives "01:00:00". */
    @JvmStatic
    fun formatTimeOfDayUtc(millis: Long): String =
        SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
}
