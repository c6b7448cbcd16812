// Stands for kotlin.Unit under the readable name base.UnitValue: INSTANCE = Unit.INSTANCE.
package base;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
