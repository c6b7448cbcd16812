// Stands for kotlin.Unit under an invented readable name (lib.base): INSTANCE, the value a block
// returns. kotlin.Unit is final, so this is its own object; callers only return it.
package lib.base;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
