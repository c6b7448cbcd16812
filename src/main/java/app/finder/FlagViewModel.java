/*
 * Holds one boolean flag flow that starts false, exposed under two field names that share the same
 * object.
 */
package app.finder;

import androidx.lifecycle.ViewModel;
import lib.flow.FlowFactory;
import lib.flow.MutableStateFlow;

public final class FlagViewModel extends ViewModel {
    public final MutableStateFlow enabledFlow = FlowFactory.mutableStateFlow(Boolean.FALSE);
    public final MutableStateFlow enabledState = enabledFlow;
}
