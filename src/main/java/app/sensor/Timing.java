/*
 * Three mutable millisecond timestamps, passed as the param of a kind-0 FlowDispatcher.
 */
package app.sensor;

public final class Timing {
    public long endMillis;
    public long startMillis;
    public long lastMillis;
}
