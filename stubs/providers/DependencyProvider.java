// Stands for javax.inject.Provider under an invented name (providers.DependencyProvider), the same
// type as I4.a_2: get gives the provided object.
package providers;

public interface DependencyProvider extends I4.a_2 {
}
