package app.settings.codec;

/**
 * Pairs a class with an adapter; addBinding creates one per call.
 */
public final class TypeBinding {
    public Class type;
    public TypeAdapter adapter;

    public TypeBinding() {
    }
}
