package net.quaritor.talrovex.utils;

import org.slf4j.LoggerFactory;

/**
 * Helpers shared across the agent.
 */
public final class TalroVexUtils {
    private TalroVexUtils() {
    }

    /**
     * A logger named after the class that owns it.
     */
    public static d3.c_2 createLogger(Class<?> owner) {
        return new d3.c_2(LoggerFactory.getLogger(owner));
    }

    public static long minutesToMillis(int minutes) {
        return minutes * 60_000L;
    }
}
