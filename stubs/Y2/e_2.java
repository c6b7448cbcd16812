// Stands in for an R8-merged RecyclerView helper class (R8 name Y2.e_2) built from an owner and
// a kind (AdapterHelper's op reorderer); the callers only construct it.
package Y2;

public class e_2 {
    public final Object owner;
    public final int kind;

    public e_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
