/*
 * A view model that adds no state or behavior to ViewModel.
 */
package app.finder;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
}
