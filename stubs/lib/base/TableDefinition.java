// Stands for kotlin.Pair under an invented readable name (lib.base): first and second.
package lib.base;

public final class TableDefinition {
    public final Object first;
    public final Object second;

    public TableDefinition(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
