// Stands in for a library type R8 merged under the readable name binding.ValueBinder;
// ConfigRepository's loader form only holds it.
package binding;

public interface ValueBinder {
}
