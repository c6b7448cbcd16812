/*
 * Plain mutable holder for a start time and a count, with no logic.
 */
package app.battery.state;

public final class Tick {
    public long startTime;
    public int count;
}
