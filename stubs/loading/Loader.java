// Stands in for a library type R8 merged under the readable name loading.Loader;
// ConfigRepository's loader form only holds it.
package loading;

public interface Loader {
}
