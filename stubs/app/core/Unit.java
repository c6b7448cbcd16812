// Stands in for kotlin.Unit under the readable name app.core.Unit: INSTANCE is kotlin.Unit's.
package app.core;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
