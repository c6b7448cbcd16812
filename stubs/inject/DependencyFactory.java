// Stands for dagger.internal.Factory under an invented name (inject.DependencyFactory): a provider
// that Dagger generates for one binding.
package inject;

import providers.DependencyProvider;

public interface DependencyFactory extends DependencyProvider {
}
