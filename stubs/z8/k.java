// Stands in for RecyclerView's AdapterHelper.Callback (R8 name z8.k); the callers only take it.
package z8;

public interface k {
}
