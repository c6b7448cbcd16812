/*
 * Plain mutable holder for a start time, an index and a count, with no logic.
 */
package app.battery.state;

public final class Sample {
    public long startTime;
    public int index;
    public int count;
}
