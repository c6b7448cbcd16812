package net.quaritor.talrovex.utils;

import android.content.Context;

import org.slf4j.LoggerFactory;

/**
 * Helpers shared across the agent.
 */
public final class TalroVexUtils {
    /**
     * The application context, set once at start (NetworkStateHolder.start).
     */
    public static Context applicationContext;

    private TalroVexUtils() {
    }

    /**
     * A logger named after the class that owns it.
     */
    public static d3.c_2 createLogger(Class<?> owner) {
        return new d3.c_2(LoggerFactory.getLogger(owner));
    }

    /**
     * The Wi-Fi band of a frequency in MHz as an ordinal: 0 for 2.4 GHz, 1 for 5 GHz, 2 for 6 GHz
     * (the ranges WiFiInfo.frequencyBandGHz uses), -1 outside them.
     */
    public static byte frequencyToBandOrdinal(int frequency) {
        if (frequency >= 2400 && frequency <= 2500) {
            return 0;
        }
        if (frequency >= 5000 && frequency <= 5900) {
            return 1;
        }
        if (frequency >= 5925 && frequency <= 7125) {
            return 2;
        }
        return -1;
    }
}
