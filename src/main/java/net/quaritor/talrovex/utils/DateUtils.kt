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

    /** The fixed US locale of the app's machine-readable dates. */
    @JvmField
    val US_LOCALE: Locale = Locale.US

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /** The time-of-day part of a span, as HH:mm:ss in UTC (e.g. 90000000 ms gives 01:00:00). */
    @JvmStatic
    fun formatTimeOfDayUtc(millis: Long): String =
        SimpleDateFormat("HH:mm:ss", US_LOCALE).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            .format(Date(millis))

    /** The default zone's offset from UTC now, in hours (5.5 for UTC+05:30). */
    @JvmStatic
    fun getTimezoneOffsetHours(): Double =
        java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0
    /** The current time in milliseconds since the epoch. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
    /** A stored time as the debug report shows it ("yyyy-MM-dd HH:mm:ss"); none gives "". */
    @JvmStatic
    fun formatTimestamp(millis: Long?): String =
        if (millis == null) "" else formatDate(millis, "yyyy-MM-dd HH:mm:ss")

    /** A period as hours, minutes and seconds, e.g. 900000 ms gives "00:15:00". */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
