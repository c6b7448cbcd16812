package net.quaritor.talrovex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the app's displays and messages.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Formats a time in epoch milliseconds with the given pattern, in the device's time zone.
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
