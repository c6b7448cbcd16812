package net.quaritor.talrovex.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A time window: start inclusive, end exclusive, in epoch milliseconds. Collectors and cookers
 * work through it slice by slice.
 */
public final class TimeRange {
    public final long startTime;
    public final long endTime;
    /** The same bounds under the names the usage readers use. */
    public final long from;
    public final long to;

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.from = startTime;
        this.to = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStart() {
        return startTime;
    }

    public long getEnd() {
        return endTime;
    }

    /** The start, for Kotlin's destructuring (val (start, end) = range). */
    public long component1() {
        return startTime;
    }

    /** The end, for Kotlin's destructuring. */
    public long component2() {
        return endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    /**
     * How far before the start a value carried from the previous window may lie and still count:
     * one window length. Cookers read it as interval, lookback, maxGap or offset.
     */
    public long getInterval() {
        return getDuration();
    }

    public long getLookback() {
        return getDuration();
    }

    public long getMaxGap() {
        return getDuration();
    }

    public long getOffset() {
        return getDuration();
    }

    public List<TimeRange> split(long step) {
        return split(step, false);
    }

    /**
     * Cuts the window into slices of at most step ms. With alignToStep the cuts fall on multiples
     * of step (10:20-12:00 by one hour gives 10:20-11:00 and 11:00-12:00), otherwise every step from
     * the start. An empty window gives no slice.
     */
    public List<TimeRange> split(long step, boolean alignToStep) {
        List<TimeRange> slices = new ArrayList<>();
        long from = startTime;
        while (from < endTime) {
            long to = alignToStep ? (Math.floorDiv(from, step) + 1) * step : from + step;
            to = Math.min(to, endTime);
            slices.add(new TimeRange(from, to));
            from = to;
        }
        return slices;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimeRange && ((TimeRange) other).startTime == startTime
                && ((TimeRange) other).endTime == endTime;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(startTime) * 31 + Long.hashCode(endTime);
    }

    @Override
    public String toString() {
        return "TimeRange(start=" + startTime + ", end=" + endTime + ")";
    }
}
