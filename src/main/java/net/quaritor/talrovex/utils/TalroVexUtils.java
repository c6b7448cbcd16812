package net.quaritor.talrovex.utils;

import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

/**
 * Shared helpers: the logger holder for a class and time-unit conversions to milliseconds.
 */
public final class TalroVexUtils {
    private TalroVexUtils() {
    }

    public static d3.c_2 createLogger(Class<?> owner) {
        return new d3.c_2(LoggerFactory.getLogger(owner));
    }

    public static long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static long minutesToMillis(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }
}
