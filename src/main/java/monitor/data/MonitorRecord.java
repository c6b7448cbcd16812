/*
 * Immutable values for one MonitorData row, built either with every field, as queryMonitorData
 * does, or with rowId 0 and a bit mask that drops optional values.
 */
package monitor.data;

/**
 * One row of the MonitorData table.
 */
public final class MonitorRecord {
    public final int rowId;
    public final int traceId;
    public final long timestamp;
    public final long valueLong;
    /**
     * These three values are boxed so that a NULL column can be held as null.
     */
    public final Double valueDouble;
    public final String valueString;
    public final Integer valueError;

    public MonitorRecord(final int rowId, int traceId, long timestamp, long valueLong, Double valueDouble, String valueString, Integer valueError) {
        this.rowId = rowId;
        this.traceId = traceId;
        this.timestamp = timestamp;
        this.valueLong = valueLong;
        this.valueDouble = valueDouble;
        this.valueString = valueString;
        this.valueError = valueError;
    }

    // Bits 4, 5 and 6 of nulls leave the double, string and error values null.
    public MonitorRecord(int traceId, long timestamp, long valueLong, Double valueDouble, String valueString, Integer valueError, int nulls) {
        // rowId is 0 here; for example nulls = 48 sets bits 4 and 5, so valueDouble and
        // valueString become null while valueError is kept, and other bits have no effect.
        this(
            0,
            traceId,
            timestamp,
            valueLong,
            (nulls & (1 << 4)) != 0 ? null : valueDouble,
            (nulls & (1 << 5)) != 0 ? null : valueString,
            (nulls & (1 << 6)) != 0 ? null : valueError);
    }
}
