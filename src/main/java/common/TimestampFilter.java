/*
 * The history trim of the shared-topic readings: true for a reading taken before the cutoff, so
 * removeAll keeps the cutoff reading itself (the newest one already older than the history window,
 * the value in force when the window opens) and everything after it. A cutoff of 0 removes nothing.
 */
package common;

public final class TimestampFilter implements Y4.k {
    public final long cutoff;
    /** R8's id of the merged lambda (2 the readings, 3 the event readings); both trim alike. */
    public final int kind;

    public TimestampFilter(long cutoff, int kind) {
        this.cutoff = cutoff;
        this.kind = kind;
    }

    @Override
    public final Object k(Object p1) {
        return ((app.liveview.LiveViewData) p1).time < cutoff;
    }
}
