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
}
