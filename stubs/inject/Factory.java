// Stands for dagger.internal.Factory under a second invented name (inject.Factory), the same type
// as inject.DependencyFactory.
package inject;

public interface Factory extends DependencyFactory {
}
