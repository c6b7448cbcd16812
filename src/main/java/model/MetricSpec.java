package model;

/**
 * A metric the EventDispatcher routes events by; key names it.
 */
public final class MetricSpec {
    public final String key;

    public MetricSpec(String key) {
        this.key = key;
    }
}
