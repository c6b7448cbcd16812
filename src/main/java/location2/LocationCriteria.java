/*
 * Immutable value giving how often to update, how accurately, and how long to wait. Defaults are a
 * five-minute HIGH criteria and a ten-minute BALANCED one, with a 10 000 ms timeout when none is
 * given. Equality, hashing and toString also include a fixed minimum distance of 0.0.
 */
package location2;

import kotlin.jvm.internal.Intrinsics;

import net.quaritor.talrovex.utils.TalroVexUtils;

import util.HashUtils;

import logging.LoggerHolder;

@SuppressWarnings("all")
public final class LocationCriteria {
    /**
     * In milliseconds; pickBestCriteria ignores values below 1000.
     */
    public final long interval;
    public final Accuracy accuracy;
    /**
     * In milliseconds; getFreshLocation replaces zero or negative values with 10 000.
     */
    public final long timeout;
    public static final LoggerHolder logger = TalroVexUtils.createLogger(LocationUtils.class);
    public static final LocationCriteria defaultCriteria = new LocationCriteria(TalroVexUtils.minutesToMillis(5), Accuracy.HIGH);
    public static final LocationCriteria balancedCriteria = new LocationCriteria(TalroVexUtils.minutesToMillis(10), Accuracy.BALANCED);

    static {
        TalroVexUtils.minutesToMillis(15);
    }

    public LocationCriteria(long interval, Accuracy accuracy) {
        this(interval, accuracy, 10_000L);
    }

    public LocationCriteria(long interval, Accuracy accuracy, long timeout) {
        this.interval = interval;
        this.accuracy = accuracy;
        this.timeout = timeout;
    }

    // bit 1 keeps the interval, bit 8 keeps the timeout (otherwise 5000 ms)
    public static LocationCriteria copy(LocationCriteria criteria, long interval, int mask) {
        // For example, copy(c, 2000, 8) keeps c's accuracy and timeout with interval 2000, while
        // copy(c, 2000, 0) also sets the timeout to 5000.
        if ((mask & 1) != 0) {
            interval = criteria.interval;
        }

        Accuracy accuracy = criteria.accuracy;

        long timeout = 5000L;
        if ((mask & 8) != 0) {
            timeout = criteria.timeout;
        }

        Intrinsics.checkNotNullParameter(accuracy, "accuracy");
        return new LocationCriteria(interval, accuracy, timeout);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LocationCriteria) {
                LocationCriteria criteria = (LocationCriteria) other;
                if (this.interval == criteria.interval) {
                    // Compares the fixed minimum distance with itself, so this test always passes
                    // and equality rests on interval, accuracy and timeout.
                    int result = Float.compare(0.0F, 0.0F);
                    if (result == 0 && this.accuracy == criteria.accuracy && this.timeout == criteria.timeout)
                        return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(interval);
        // Mixes in the same 0.0 minimum distance that toString reports, so equal values hash
        // alike.
        result = HashUtils.combineHash(0.0F, result * 31, 31);
        result = (result + accuracy.hashCode()) * 31 + Long.hashCode(timeout);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LocationCriteria(interval=").append(interval)
                .append(", minDistance=0.0, accuracy=").append(accuracy).append(", timeout=");
        return HashUtils.appendLongWithSuffix(timeout, ")", builder);
    }
}
