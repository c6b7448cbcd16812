/*
 * Plain mutable holder for a start time, index, enabled flag, count and elapsed time.
 */
package app.battery.state;

public final class Snapshot {
    public long startTime;
    public int index;
    public boolean enabled;
    public int count;
    public long elapsed;
}
