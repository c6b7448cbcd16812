package app.settings.store;

/**
 * Immutable pair; both fields are set once in the constructor.
 */
public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(final String key, final String value) {
        super();
        Z4.k.f(key, "key");
        Z4.k.f(value, "value");
        this.key = key;
        this.value = value;
    }
}
