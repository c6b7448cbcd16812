// Stands in for RecyclerView's AdapterHelper.UpdateOp (R8 name Z1.a_2); the callers only hold and
// pool it.
package Z1;

public class a_2 {
}
