package duration;

import app.common.DrawableHelper;
import app.ranges.Checksum;

/**
 * Durations are packed into a long: the value is shifted left by one, and the lowest bit
 * is set for a millisecond value and clear for a nanosecond value.
 */
public abstract class Duration implements Comparable {

    public static final int ZERO;
    public static final long NEGATIVE_INFINITY;
    public static final long POSITIVE_INFINITY;

    static {
        ZERO = 0;
        int unused = DurationSupport.state;
        POSITIVE_INFINITY = DrawableHelper.fromMillis(4611686018427387903L);
        NEGATIVE_INFINITY = DrawableHelper.fromMillis(-4611686018427387903L);
    }

    /** Combines a millisecond part and a nanosecond part, falling back to milliseconds when out of range. */
    public static final long normalize(long millis, long nanos) {
        // Example: millis = 5, nanos = 2_500_000 gives extraMillis = 2, totalMillis = 7 and a
        // result of (7_000_000 + 500_000) << 1 = 15_000_000. The nanosecond remainder keeps the
        // sign of nanos.
        long nanosPerMilli = 1000000;
        long extraMillis = nanos / nanosPerMilli;
        long totalMillis = millis + extraMillis;
        // Only this range of milliseconds still fits as nanoseconds once multiplied by one million
        // and shifted.
        if (-4611686018426L <= totalMillis && totalMillis < 4611686018427L) {
            int unused = DurationSupport.state;
            // The shift has lower precedence than + and *, so the whole nanosecond total is
            // shifted.
            return totalMillis * nanosPerMilli + (nanos - extraMillis * nanosPerMilli) << 1;
        }
        // Out-of-range totals lose their sub-millisecond part and are clamped to the same bounds
        // the infinities use.
        return DrawableHelper.fromMillis(Checksum.clamp(totalMillis, -4611686018427387903L, 4611686018427387903L));
    }

    public static final boolean isInfinite(long value) {
        return value == POSITIVE_INFINITY || value == NEGATIVE_INFINITY;
    }

    public static final long plus(long first, long second) {
        if (isInfinite(first)) {
            // XOR is negative only when the sign bits differ.
            if (isInfinite(second) && (second ^ first) < 0L) {
                throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
            }
            return first;
        }
        if (isInfinite(second)) {
            return second;
        }
        // The lowest bit selects the unit: 1 for milliseconds, 0 for nanoseconds.
        int unitBit = (int) first & 1;
        if (unitBit == ((int) second & 1)) {
            // The arithmetic shift keeps the sign. Each operand is below 2^62 in magnitude, so
            // this sum cannot overflow a long.
            long sum = (first >> 1) + (second >> 1);
            if (unitBit == 0) {
                // both values are in nanoseconds
                if (-4611686018426999999L <= sum && sum < 4611686018427000000L) {
                    int unused = DurationSupport.state;
                    return sum << 1;
                }
                // Integer division truncates toward zero and drops sub-millisecond precision.
                return DrawableHelper.fromMillis(sum / 1000000);
            }
            // both values are in milliseconds
            if (-4611686018426L <= sum && sum < 4611686018427L) {
                int unused = DurationSupport.state;
                return sum * 1000000 << 1;
            }
            return DrawableHelper.fromMillis(Checksum.clamp(sum, -4611686018427387903L, 4611686018427387903L));
        }
        // normalize takes the millisecond operand first, so the arguments are ordered by unit.
        if (unitBit == 1) {
            return normalize(first >> 1, second >> 1);
        }
        return normalize(second >> 1, first >> 1);
    }
}
